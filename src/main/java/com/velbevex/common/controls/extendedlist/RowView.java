package com.velbevex.common.controls.extendedlist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevex.common.R;

import java.util.List;
import java.util.Vector;

/**
 * Liste üzerinde gösterilecek satır elemanlarını temsil eden ViewGroup sınıfıdır.
 * <p>
 * Satır elemanları için tasarım parametrelerini belirler.
 * @see RowType
 */
public class RowView extends LinearLayout {
    /**
     * Child view ids are this offset plus the view index plus a running count; for viewIndex 2 the
     * first cell gets id 1112.
     */
    private static final int ID_OFFSET = 1109;

    protected RowType rowType = RowType.Normal;
    protected int sequence = 0;
    protected Drawable viewSeperator = null;
    protected List<SortableColumn> columns = null;
    protected Object contentObject = null;
    protected Vector<Float> cellWidths = null;
    protected boolean mIsInitialized = false;
    protected LinearLayout mSecondColumnContainer = null;
    private int mVisibleColumnSize = 0;
    private float mResolution = 1;

    public RowView(Context context) {
        super(context);
        setStyles();
    }

    public RowView(Context context, RowType rowType) {
        super(context);
        this.rowType = rowType;
        setStyles();
    }

    /**
     * Satır elemanlarını oluşturur.
     */
    public void createColumns(int viewIndex, Vector<Float> cellWidths, List<SortableColumn> columns, float resolution) {
        mResolution = resolution;
        // Resetting sequence on every call makes the ids of a rebuilt row start again from the
        // same value.
        sequence = ID_OFFSET + viewIndex;
        this.columns = columns;
        this.cellWidths = cellWidths;

        // On reuse only the second-column container is rebuilt; the first cell and its separator
        // from the first build are kept, the cell taking the new text and width.
        if (mIsInitialized) {
            // Starts at 1 to count the kept first cell; iterateColumns adds one for each further
            // cell.
            mVisibleColumnSize = 1;
            TextView first = (TextView) getChildAt(0);
            first.setText(getColumnContentViaIndex(0));
            first.setLayoutParams(new LinearLayout.LayoutParams((int) ((cellWidths.size() == 0) ? 0 : cellWidths.get(0)), LayoutParams.MATCH_PARENT));
            // initial column have created, update second columns
            updateColumns(viewIndex);
        } else {
            // create  both initial and second columns
            viewSeperator = getResources().getDrawable(R.drawable.cellseparatorimage);
            createInitialViews(viewIndex);
        }

        mIsInitialized = true;
    }

    /**
     * Satır elemanlarını, satıra özel bir veri nesnesi görüntülemek üzere oluşturur.
     */
    public void createColumns(int viewIndex, Vector<Float> cellWidths, List<SortableColumn> columns, Object contentObject, float resolution) {
        // Set before building so getColumnContentViaIndex reads cell text from this object.
        this.contentObject = contentObject;
        createColumns(viewIndex, cellWidths, columns, resolution);
    }

    /**
     * RowView nesnesinde görünür olan satır hücreleri.
     */
    public int getVisibleColumnSize() {
        // Counts the first cell plus every cell added in the second container.
        return mVisibleColumnSize;
    }

    protected void createInitialViews(int viewIndex) {
        mVisibleColumnSize = 0;

        // Clears any earlier children so a full rebuild never duplicates cells.
        removeAllViews();
        addViews(viewIndex);
    }

    private void updateColumns(int viewIndex) {
        mSecondColumnContainer.removeAllViews();
        iterateColumns(mSecondColumnContainer, viewIndex);
    }

    private void addViews(int viewIndex) {
        mVisibleColumnSize++;
        // The first cell always shows column 0; its width is cellWidths[0], or 0 when the list is
        // empty.
        addTextColumn(this, 0, (cellWidths.size() == 0) ? 0 : (cellWidths.get(0)), getSequence());
        addView(createSeperator());

        mSecondColumnContainer = createSecondColumnLayout();
        addView(mSecondColumnContainer);

        iterateColumns(mSecondColumnContainer, viewIndex);
    }

    private void setStyles() {
        switch (rowType) {
            case Header:
                setBackgroundResource(R.color.header_view_bgcolor);
                break;
            case Selected:
                setBackgroundResource(R.color.selected_view_bgcolor);
                break;
            default:
                setBackgroundResource(R.drawable.darkgrey);
                break;
        }
    }

    /**
     * viewIndex is used as the column index of the first cell here, so viewIndex 1 shows columns
     * 1, 2, and so on. The first width, that of the first cell, is skipped by its place, so an
     * equal width further on still gets its cell.
     */
    private void iterateColumns(LinearLayout parent, int viewIndex) {
        for (int i = 0; i < cellWidths.size(); i++) {
            float width = cellWidths.get(i);
            if (i != 0) {
                // The float width is cast to int, so the fractional part is dropped.
                addColumnAndSeperator(parent, viewIndex, (int) width);

                mVisibleColumnSize++;
                viewIndex++;
            }
        }
    }

    private void addColumnAndSeperator(LinearLayout parent, int columnIndex, int width) {
        addTextColumn(parent, columnIndex, width, getSequence());

        // No separator follows the last cell. Its place in the list is the count of cells made
        // before it.
        if (!isLast(cellWidths, mVisibleColumnSize)) {
            parent.addView(createSeperator());
        }
    }

    private boolean isLast(List<?> columnList, int place) {
        return place == columnList.size() - 1;
    }

    /**
     * Pre-increment, so the first id handed out is ID_OFFSET + viewIndex + 1.
     */
    private int getSequence() {
        return ++sequence;
    }

    private LinearLayout createSecondColumnLayout() {
        /*second columns container*/
        LinearLayout secondColContainer = new LinearLayout(getContext());
        secondColContainer.setOrientation(LinearLayout.HORIZONTAL);
        secondColContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        return secondColContainer;
    }

    protected TextView addTextColumn(LinearLayout parent, int columnIndex, float width, int id) {
        TextView text = new TextView(getContext());
        // The appearance is applied before setTextColumnStyle, so the colours set there take
        // precedence.
        text.setTextAppearance(getContext(), R.style.Animations_PopUpMenu_Center);
        text.setText(getColumnContentViaIndex(columnIndex));

        setTextColumnStyle(text);
        text.setLayoutParams(new LinearLayout.LayoutParams((int) width, LayoutParams.MATCH_PARENT));
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setSingleLine();
        text.setId(id);
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without end. It only scrolls on selected views, which
        // setTextColumnStyle selects for Header and Selected rows.
        text.setMarqueeRepeatLimit(-1);

        parent.addView(text);

        return text;
    }

    private void setTextColumnStyle(TextView text) {
        switch (rowType) {
            // No break here: a Header row gets the shadow and then also the white, selected text
            // of Selected.
            case Header:
                text.setShadowLayer(1.1f, 1, 1, Color.DKGRAY);
            case Selected:
                text.setTextColor(Color.WHITE);
                text.setSelected(true);
                break;
            default:
                text.setTextColor(Color.BLACK);
                text.setSelected(false);
                break;
        }
    }

    private View createSeperator() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(viewSeperator);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The separator is 2 units wide scaled by resolution; a resolution of 1.5 gives 3 px.
        imageView.setLayoutParams(new LinearLayout.LayoutParams((int) (2 * mResolution), LayoutParams.MATCH_PARENT));

        return imageView;
    }

    private String getColumnContentViaIndex(int index) {
        try {
            // Header rows show the column name; other rows ask the column to format contentObject.
            return (rowType == RowType.Header)
                    ? this.columns.get(index).name
                    : this.columns.get(index).getCellContent(contentObject);
        } catch (Exception e) {
            // Any failure, such as null columns, an index past the end or an exception from
            // getCellContent, shows an empty cell.
            return "";
        }
    }

}
