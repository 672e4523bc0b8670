/*
 * A password field that masks what is typed and clears it whenever the field gains focus while
 * visible, so returning to the field always starts empty.
 */
package com.velbevex.common.controls.edittext;

import android.content.Context;
import android.graphics.Typeface;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public class PasswordEditText extends EditText implements View.OnFocusChangeListener {

	public PasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setTypeface(Typeface.DEFAULT);
		setTransformationMethod(new PasswordTransformationMethod());
		setOnFocusChangeListener(this);
	}
	
	// ----------------- Implementation for OnFocusChangeListener --------------------------
	@Override
	public void onFocusChange(View v, boolean hasFocus) {		
		// A field that is not visible keeps its text when it gains focus.
		if (hasFocus && getVisibility() == View.VISIBLE) {
			setText(null);
		}
	}	
}
