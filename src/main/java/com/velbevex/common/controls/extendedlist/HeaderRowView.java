/*
 * Builds the header row of an ExtendedList as a RowView of the Header type. Each header cell is
 * made by the base class, then gets the click listener passed at construction and is tagged with
 * its SortableColumn, so ExtendedList.onClick can sort by the tapped column. Arrow drawables on
 * the edge cells show when more columns lie to the left or right, which a swipe brings into view.
 */
package com.velbevex.common.controls.extendedlist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevex.common.R;

/**
 * {@link ExtendedList} bileşeni için başlık satırını simgeleyen bir sınıftır.
 * 
 */
public class HeaderRowView extends RowView
{
	private View.OnClickListener mClickListener = null;

	/**
	 * Belirlenen context ve dinleyici için bir satır nesnesini başlatır.
	 * 
	 * @param context
	 *            Contex nesnesi
	 * @param listener
	 *            Click eventı için dinleyici
	 */
	public HeaderRowView(Context context, View.OnClickListener listener)
	{
		super(context, RowType.Header);
		mClickListener = listener;
	}

	/**
	 * The header divider drawable is assigned before the base class builds the initial views.
	 */
	protected void createInitialViews(int columnStartId)
	{
		// Divider
		viewSeperator = getResources().getDrawable(R.drawable.headerseparatorimage);
		super.createInitialViews(columnStartId);
	}

	protected TextView addTextColumn(LinearLayout layout, int columnId, float cellWidth, int id)
	{
		TextView headerCell = super.addTextColumn(layout, columnId, cellWidth, id);
		if (mClickListener != null)
			headerCell.setOnClickListener(mClickListener);

		// ExtendedList.onClick sorts only when a view's tag is a SortableColumn, so this tag is
		// what makes the header cell sortable.
		headerCell.setTag(columns.get(columnId));

		setColumnIndicators(columnId, layout, headerCell);
		return headerCell;

	}

	private void setColumnIndicators(int columnId, LinearLayout layout, TextView headerCell)
	{
		Drawable leftArrow = null;
		Drawable rightArrow = null;

		boolean isFirstIndicatorColumn = isFirstIndicatorColumn(columnId, layout, headerCell);
		boolean isLastIndicatorColumn = isLastIndicatorColumn(columnId, layout, headerCell);

		// A cell can get both arrows at once. For example, with 6 columns, a cell for column 3
		// that is the layout's first child gets a left arrow, because column 1 is the first column
		// that scrolls and column 0 stays fixed.
		if (isFirstIndicatorColumn && isLastIndicatorColumn)
		{
			leftArrow = getResources().getDrawable(R.drawable.extendedlist__headerprev);
			rightArrow = getResources().getDrawable(R.drawable.extendedlist__headernext);
		}
		else if (isFirstIndicatorColumn)
		{
			leftArrow = getResources().getDrawable(R.drawable.extendedlist__headerprev);
			rightArrow = null;
		}
		else if (isLastIndicatorColumn)
		{
			rightArrow = getResources().getDrawable(R.drawable.extendedlist__headernext);
			leftArrow = null;
		}

		headerCell.setCompoundDrawablesWithIntrinsicBounds(leftArrow, null, rightArrow, null);
	}

	private boolean isFirstIndicatorColumn(int columnId, LinearLayout layout, View view)
	{
		return columnId > 1 && layout.indexOfChild(view) == 0 && getVisibleColumnSize() < columns.size();
	}

	/**
	 * The right arrow is never shown on the last column, since nothing lies beyond it.
	 */
	private boolean isLastIndicatorColumn(int columnId, LinearLayout layout, View view)
	{
		return columnId > 0 && getVisibleColumnSize() == (cellWidths.size() - 1) && getVisibleColumnSize() < columns.size()
				&& columnId < (columns.size() - 1);
	}
}
