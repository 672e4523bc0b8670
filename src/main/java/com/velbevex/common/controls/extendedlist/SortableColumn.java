package com.velbevex.common.controls.extendedlist;

import android.content.Context;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * RowView üzerinde gösterilecek satır hücre elemanını temsil eden soyut sınıftır.
 * <p>
 * Alt sınıflar tarafından içeriği doldurulduğundan dolayı, sıralama işlemleri de bu sınıf üzerinden gerçekleştirilir.
 */
public abstract class SortableColumn extends Column {
	public static final String DEFAULT_CULTURE = "tr";
	public final static int ORDERED_DESC = 0;
	public final static int ORDERED_ASC = 1;

	/**
	 * Static, so every column shares one sort direction, and toggling on any column flips it for
	 * all of them.
	 */
	private static int orderBy = ORDERED_DESC;
	/**
	 * Shared Turkish-locale collator that subclasses can use for text comparison.
	 */
	protected static Collator collator = Collator.getInstance(new Locale(
			DEFAULT_CULTURE));

	public SortableColumn(Context context, int resId, int widthPercentage) {
		super(context, resId, widthPercentage);
		this.equivalentHistoryColumn = null;
	}

	public SortableColumn(Context context, int resId, int widthPercentage,
			SortableColumn equivalentHistoryColumn) {
		super(context, resId, widthPercentage);
		this.equivalentHistoryColumn = equivalentHistoryColumn;
	}

	public SortableColumn(Context context, String text, int widthPercentage) {
		super(context, text, widthPercentage);
		this.equivalentHistoryColumn = null;
	}

	public SortableColumn(Context context, String text,
			int widthPercentage, SortableColumn equivalentHistoryColumn) {
		super(context, text, widthPercentage);
		this.equivalentHistoryColumn = equivalentHistoryColumn;
	}

	private SortableColumn equivalentHistoryColumn = null;

	public SortableColumn getHistoryColumn() {
		return equivalentHistoryColumn;
	}

	/**
	 * Karşılaştırma yapacak olan delegate döndürülür.
	 * 
	 * @return Karşılaştırma yapacak olan delegate döndürülür.
	 */
	public abstract Comparator<Object> getLesser();

	/**
	 * Liste nesnelerindeki herbir elemanın görünecek olduğu değeri döndürür.
	 */
	public abstract String getCellContent(Object object);

	public Comparator<Object> getCompareFunction() {
		// Each call flips the shared direction before returning the comparator; from the initial
		// DESC, the first call gives ascending. Callers read the direction back with
		// isAscendingOrdered.
		orderBy = orderBy == ORDERED_ASC ? ORDERED_DESC : ORDERED_ASC;
		return getLesser();
	}

	/**
	 * Sıralama işleminin artan mı azalan mı olduğunu bildirir.
	 */
	public boolean isAscendingOrdered() {
		return (orderBy == ORDERED_ASC);
	}

	@Override
	public String toString() {
		return this.name;
	}

}
