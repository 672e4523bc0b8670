package com.velbevex.common.controls.extendedlist;

import java.util.List;
import java.util.Vector;

/**
 * {@link ExtendedList} sınıfının filtre işlemlerini yapan bir filtreleme yöneticisi
 * sınıfıdır.
 * 
 * @param <T>
 *            Satırların nesne tipi için jenerik parametre.
 */
public class FilterManager<T>
{
	/**
	 * A non-null value means a filter is active. It holds the full row set while adapter.rows
	 * holds only the matches.
	 */
	private List<T> mSearchRows = null;
	private ExtendedList<T> mList = null;
	private Class<?> mLastFilteredColumn = null;
	private String mLastFilteredText = null;

	/**
	 * Belirli bir liste bileşeni nezdinde filtre yöneticiyi oluşturur
	 * 
	 * @param list
	 *            {@link ExtendedList} tipinden bileşen
	 */
	public FilterManager(ExtendedList<T> list)
	{
		this.mList = list;
	}

	/**
	 * Liste filtreleme işlemini bu metoda gelen parametrelere göre gerçekleştirir.
	 * 
	 * İlk parametre, filtrelenecek kolonun sınıfı.
	 * 
	 * İkinci parametre ve ilk parametrenin beraber oluşturduğu kolonda aranacak olan metin
	 * değeri.
	 * 
	 * Metinde başa göre aramak ve büyük küçük harfe duyarsız işlem yapmakta.
	 * 
	 * @param headerType
	 *            Filtrenin kolon için header tipi
	 * @param containsText
	 *            Kolondaki filtre değeri
	 */
	public void filter(Class<?> headerType, String containsText)
	{
		mLastFilteredColumn = headerType;
		mLastFilteredText = containsText;

		// Null or empty text removes the filter. Otherwise the full set is captured only on the
		// first filter, so a new text is checked against all rows, not just the previous matches.
		if ((containsText == null || containsText.length() == 0))
		{
			clearFilter();
		}
		else if ((containsText != null && containsText.length() > 0))
		{
			bindSearchRows();
			filterWithText(headerType, containsText, mSearchRows);
		}
	}

	/**
	 * Liste filtrelenmiş ise tüm satırlar listeye geri yüklenir ve filtre kaldırılır.
	 * Aksi halde herhangi bir işlem yapmaz.
	 */
	public void clearFilter()
	{
		if (isFiltered())
		{
			// Restores a copy of the full set. Any sorting done while filtered is lost.
			mList.adapter.rows = new Vector<T>(mSearchRows);
			mSearchRows.clear();
			mSearchRows = null;
			mList.postChanged();
		}
	}

	/**
	 * Bu metot dışarıdan filtrelenecek liste içeriğinin geçildiği metottur.
	 * 
	 * @param rows
	 * @see ExtendedList#changeRowsContent(List)
	 */
	public void setRows(List<T> rows)
	{
		// Has an effect only while filtered. A copy of the new data becomes the full set, so
		// clearing the filter leaves the caller's list as it is, and the last column and text are
		// applied again.
		if (isFiltered())
		{
			mSearchRows = new Vector<T>(rows);
			filterWithText(mLastFilteredColumn, mLastFilteredText, mSearchRows);
		}
	}

	/**
	 * Listenin filtrelenmiş olup olmadığını döner
	 * 
	 * @return
	 */
	public boolean isFiltered()
	{
		return !(mSearchRows == null);
	}

	/**
	 * aktif listeyi filtre listesine bağlar
	 */
	private void bindSearchRows()
	{
		if (mSearchRows == null)
			mSearchRows = new Vector<T>(mList.adapter.rows);
	}

	/**
	 * Edits adapter.rows in place: matching rows that are missing are appended, and rows that no
	 * longer match are removed. Rows that stay keep their order.
	 */
	private void filterWithText(Class<?> headerType, String containsText, List<T> rows)
	{
		int columnIndex = findColumnIndex(headerType);

		for (T rowElement : rows)
		{
			setFilteredRows(rowElement, containsText, columnIndex);
		}

		mList.postChanged();
	}

	private void setFilteredRows(T rowElement, String containsText, int headerIndex)
	{
		String textValue = mList.columns.get(headerIndex).getCellContent(rowElement);
		// The match is a case-insensitive prefix test. For example, "an" matches "Ankara".
		boolean isContains = textValue.toLowerCase().startsWith(containsText.toLowerCase());

		if (isContains && !mList.adapter.rows.contains(rowElement))
		{
			mList.adapter.rows.add(rowElement);

		}
		else if (!isContains && mList.adapter.rows.contains(rowElement))
		{
			mList.adapter.rows.remove(rowElement);
		}
	}

	/**
	 * Returns the first column whose class is exactly headerType, or -1 if none matches.
	 */
	private int findColumnIndex(Class<?> headerType)
	{
		int headerIndex = 0;
		for (SortableColumn column : mList.columns)
		{
			if (column.getClass() == headerType)
			{
				return headerIndex;
			}
			headerIndex++;
		}
		return -1;
	}
}
