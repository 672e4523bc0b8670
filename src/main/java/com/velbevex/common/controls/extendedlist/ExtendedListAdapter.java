package com.velbevex.common.controls.extendedlist;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * ExtendedList nesnesinin kullandığı adapter sınıfıdır. {@link RowView},
 * {@link SortableColumn} ve ExtendedList ile tamamlanmaktadır.
 */

public class ExtendedListAdapter<T> extends BaseAdapter
{

	private List<SortableColumn> columns = null;
	private Context context = null;
	private float mResolution = 1f;

	/**
	 * Seçilmiş olan öğenin benzersiz ID'si
	 */
	public String selectedId = null;

	/**
	 * Adapter'in sorumlu olduğu ve gösterilmesi gereken filtrelenmiş {@link ExtendedList}
	 * 'e gönderilecek satırlar.
	 */
	public List<T> rows = null;

	/**
	 * Index 0 holds the fixed column's width, followed by one entry per visible column from
	 * columnStartId.
	 */
	public Vector<Float> cellWidths = null;

	/**
	 * Adapter'de her bir elemanın varsayılan yüksekliği
	 */
	public int itemHeight = 0;
	/**
	 * Başlangıç kolonu
	 */
	public int columnStartId = 0;
	/**
	 * Bitiş kolonu
	 */
	public int columnEndId = 0;
	public int displayWidth = 0;

	public ExtendedListAdapter(Context context, int width, int height, float resolution)
	{
		super();
		mResolution = resolution;
		this.context = context;
		this.itemHeight = getPreferredListItemHeight();
		cellWidths = new Vector<Float>();
		this.displayWidth = width;
	}

	/**
	 * Öğe sayısını döner.
	 */
	@Override
	public int getCount()
	{
		// rows must be set before the list asks for a count.
		return rows.size();
	}

	/**
	 * Belirli bir konumdaki öğeyi döndürür.
	 */
	@Override
	public Object getItem(int position)
	{
		return rows.get(position);
	}

	/**
	 * Konumu öğe ID'si olarak döndürür
	 */
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Belirli bir konumdaki bir öğenin görünümü döndürür. Listede o konum için zaten bir
	 * satır görünümü varsa o döndürülür, yoksa yeni bir {@link RowView} oluşturulur.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		T rowObject = rows.get(position);
		// Returns the child already on screen at this position, ignoring convertView. A new
		// RowView is built only when no child exists at that slot.
		View returnView = ((ListView) parent).getChildAt(position - ((ListView) parent).getFirstVisiblePosition());

		if (returnView != null)
		{
			return returnView;
		}

		return createNewRow(rowObject);
	}

	/**
	 * Parametre olarak gelen obje için seçili bir hücre mi yoksa normal hücre mi
	 * gerektiğine karar verir ve ilgili oluşturma metoduna yönlendirir.
	 * 
	 * @param rowObject
	 * @return
	 */
	private View createNewRow(Object rowObject)
	{
		if (isSelectedRow(rowObject))
		{
			return createNewSelectedRow(rowObject);
		}
		else
		{
			return createNewNormalRow(rowObject);
		}
	}

	private View createNewSelectedRow(Object rowObject)
	{
		RowView returnView = new RowView(context, RowType.Selected);
		returnView.setMinimumHeight(itemHeight);
		returnView.createColumns(columnStartId, cellWidths, columns, rowObject, mResolution);
		return returnView;
	}

	private View createNewNormalRow(Object rowObject)
	{
		RowView returnView = new RowView(context);
		returnView.setMinimumHeight(itemHeight);
		returnView.createColumns(columnStartId, cellWidths, columns, rowObject, mResolution);
		return returnView;
	}

	/**
	 * İlgili obje mevcut seçilmiş objeye denk mi diye bakar. Eğer denk ise true döner.
	 * Aksi halde false döner.
	 * 
	 * @param rowObject
	 * @return
	 */
	public boolean isSelectedRow(Object rowObject)
	{
		// Matches by toString, the same id that ExtendedList stores in selectedId.
		String rowObjectId = rowObject.toString();

		if (selectedId != null && selectedId.equals(rowObjectId))
		{
			return true;
		}

		return false;
	}

	/**
	 * İlgili pozisyonda olan bir hücreyi seçili hale getirmek için kullanılan metottur.
	 * Şu an listeyi NotifyDataSetChanged üzerinden yeniden hesaplatır.
	 * 
	 * @param position
	 * @param withListView
	 * @param className
	 */
	public void selectSingleRow(int position, ListView withListView, String className)
	{
		// The arguments are not used. Every row is rebuilt so only the selected one is drawn as
		// selected.
		notifyDataSetChanged();
	}

	/**
	 * Belirli bir konumdaki bir öğenin görünümünü tüm liste öğelerini yeniden
	 * oluşturmadan güncellemek için kullanılır.
	 * 
	 * @param itemView
	 * @param position
	 */
	public void updateSingleRow(View itemView, int position)
	{

		try
		{
			T rowObject = rows.get(position);

			// Expects the fixed column's text at id 1110 + columnStartId and column k's text at
			// 1111 + k. For example, columnStartId 3 reads id 1113, then 1114 for column 3 and on
			// for each further visible column. If any step throws, the row keeps its old text.
			int id = 1110 + this.columnStartId;

			((TextView) itemView.findViewById(id)).setText(this.columns.get(0).getCellContent(rowObject));

			for (int i = this.columnStartId - 1; i < this.columnStartId + cellWidths.size() - 2; ++i)
			{
				((TextView) itemView.findViewById(++id)).setText(columns.get(i + 1).getCellContent(rowObject));
			}
		}
		catch (Exception e)
		{

		}
	}

	public void setRows(List<T> data, List<SortableColumn> columns)
	{
		this.rows = data;
		this.columns = columns;
	}

	public void sortBySelection(SortableColumn column)
	{
		// Sorts adapter.rows in place. While a filter is active, only the filtered rows are
		// reordered.
		Collections.sort(this.rows, column.getCompareFunction());
		notifyDataSetChanged();
	}

	private int getPreferredListItemHeight()
	{
		TypedValue typedValue = new TypedValue();
		((Activity) context).getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, typedValue, true);
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return TypedValue.complexToDimensionPixelSize(typedValue.data, metrics);
	}

	public int incrementCellWeight(int id, Vector<Integer> weights)
	{
		// Divides as float, then rounds to the nearest. For example, displayWidth 480, weights[0] 80
		// and weights[id] 3 give 400·3/480 = 2.5, rounded to 3.
		return Math.round((float) (this.displayWidth - weights.get(0)) * weights.get(id) / this.displayWidth);
	}

}
