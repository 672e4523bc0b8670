package com.velbevex.common.controls.extendedlist;

/**
 * Satırların gösterim tiplerini belirtir.
 * <p>
 * <b>Header</b> Başlık satırı olduğunu belirtir.
 * <p>
 * <b>Selected</b> Seçili bir satırı temsil eder.
 * <p>
 * <b>Normal</b> Normal veri satırı olduğunu belirtir.
 */
public enum RowType {
	/**
	 * RowView picks the row background and the text colour and shadow from this value.
	 */
	Header,
	Selected,
	Normal
}
