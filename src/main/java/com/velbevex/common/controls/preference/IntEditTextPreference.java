package com.velbevex.common.controls.preference;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

/**
 * Uygulamanın ayarlar ekranında integer değer alınması için kullanılan nesnedir.
 * <p>
 * EditText bileşeni gibi çalışır ancak tek fark, integer değer almasıdır.
 * Kullandığı Preference nesnesinden türediğinden dolayı değişen değer otomatik olarak kaydedilir
 * ve uygulamanın herhangi bir yerinden ulaşılabilir.
 */
public class IntEditTextPreference extends EditTextPreference {

	public IntEditTextPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IntEditTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IntEditTextPreference(Context context) {
		super(context);
	}

	@Override
	protected String getPersistedString(String defaultReturnValue) {
		// The value is stored as an int. When nothing is stored, "-1" is shown and
		// defaultReturnValue is ignored.
		return String.valueOf(getPersistedInt(-1));
	}

	@Override
	protected boolean persistString(String value) {
		// Empty or non-numeric text, or a value outside int range, is not stored; the stored int
		// stays.
		try {
			return persistInt(Integer.valueOf(value));
		} catch (NumberFormatException e) {
			return false;
		}
	}

}
