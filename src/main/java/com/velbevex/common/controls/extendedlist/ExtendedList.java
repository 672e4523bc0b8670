package com.velbevex.common.controls.extendedlist;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velbevex.common.R;
import com.velbevex.common.controls.extendedlist.listener.OnListItemDoubleTapListener;

import java.util.List;
import java.util.Vector;

/**
 * İçinde listelerin animasyonla güncellenebildiği ve başlık hücrelerine göre
 * sıralanabildiği bir liste kontrolüdür. Sıralama işlemleri için
 * {@link SortableColumn} sınıfından kalıtılmış sınıflar kullanır.
 * 
 * @param <T>
 */
public class ExtendedList<T> extends LinearLayout implements AdapterView.OnItemClickListener, View.OnClickListener,
		AdapterView.OnItemSelectedListener, SwipeListener, ViewTreeObserver.OnGlobalLayoutListener,
		AbsListView.OnScrollListener
{

	/**
	 * The delay is longer than DEFAULT_ANIMATION_DURATION (50 ms against 35 ms), so a row's texts
	 * are rewritten only after its slide-out has finished.
	 */
	private static final int DEFAULT_ANIMATION_DELAY = 50;
	private static final int DEFAULT_ANIMATION_DURATION = 35;
	/**
	 * Two clicks on the selected row less than 300 ms apart count as a double tap.
	 */
	private static final int DOUBLE_CLICK_TIME_DIFF = 300;
	public ExtendedListAdapter<T> adapter = null;
	public HeaderRowView header = null;
	public Vector<SortableColumn> columns = null;
	private OnListItemDoubleTapListener mDoubleTapListener = null;

	private ListView list = null;

	private AdapterView.OnItemClickListener mItemClickListener = null;
	private GestureDetector gestureDetector = null;
	private FilterManager<T> mFilterManager = null;
	private long mOnItemClickTime = 0;
	private float mCellSeperatorWidth = 2f;
	private int parentWidth = 0;
	private boolean mSortEnabled = true;
	private boolean stopSmoothScroll = false;

	public View.OnTouchListener onTouchListener = new View.OnTouchListener()
	{
		public boolean onTouch(View v, MotionEvent event)
		{
			// Every touch goes through the gesture detector so swipes can page columns. Returning
			// false still lets the list scroll and deliver clicks.
			if (gestureDetector.onTouchEvent(event))
			{
			}
			return false;
		}
	};
	private final Object mLock = new Object();

	public ExtendedList(Context context)
	{
		super(context);
		this.init(context);

	}

	public ExtendedList(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.init(context);

	}

	private void init(Context context)
	{
		// Converts 2 dp to pixels. For example, density 1.5 gives a 3 px separator.
		mCellSeperatorWidth = mCellSeperatorWidth * getResources().getDisplayMetrics().density;

		mFilterManager = new FilterManager<T>(this);

		this.setOrientation(LinearLayout.VERTICAL);

		createInnerControls(context);

		this.setOnTouchListener(onTouchListener);

		configureControl(context);

		// The control has no width yet during construction, so column bounds are first computed
		// here on the first layout pass.
		getViewTreeObserver().addOnGlobalLayoutListener(this);

	}

	/**
	 * Recomputes only when the width differs from adapter.displayWidth, so repeated layout passes
	 * at the same width do not rebuild rows. The current start column is kept.
	 */
	private void onSizeChanged()
	{
		parentWidth = getWidth();

		if (parentWidth != adapter.displayWidth)
		{
			adapter.displayWidth = parentWidth;

			if (columns != null)
				setColumnStartIdAndCalculateBounds(adapter.columnStartId);

			adapter.notifyDataSetChanged();

		}
	}

	/**
	 * Sıralama işleminin açık(true) olup olmamasını ayarlar.
	 * 
	 * @param enabled
	 */
	public void setSortEnabled(boolean enabled)
	{
		mSortEnabled = enabled;
	}

	/**
	 * Liste kaydırılırken uygulanan sürtünme değerini ayarlar. Yüksek değerler
	 * fırlatma sonrası kaydırmayı daha çabuk durdurur.
	 * 
	 * @param value
	 */
	public void setFriction(float value)
	{
		list.setFriction(value);
	}

	private void createInnerControls(Context context)
	{
		createListView(context);

		// init gesture for header row
		ListGestureDetector gestureListener = new ListGestureDetector();
		gestureListener.setListener(this);
		gestureDetector = new GestureDetector(context, gestureListener);

		// Control calculation and Initialization
		adapter = new ExtendedListAdapter<T>(getContext(), getWidth(), getHeight(), getResources().getDisplayMetrics().density);

		// create header Row
		header = new HeaderRowView(context, this);
		header.setMinimumHeight(adapter.itemHeight);

	}

	private void configureControl(Context context)
	{
		this.setBackgroundColor(Color.WHITE);
		ImageView headerSeperator = new ImageView(context);
		headerSeperator.setImageResource(R.drawable.extendedlist__cellbackground);
		headerSeperator.setScaleType(ImageView.ScaleType.FIT_XY);

		// In this vertical layout the header sits on top, then the separator, then the list.
		this.addView(header);
		this.addView(headerSeperator);
		this.addView(list);
	}

	private void createListView(Context context)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		list = (ListView) inflater.inflate(R.layout.extendedlist__view, null);

		list.setOnItemClickListener(this);
		list.setOnTouchListener(this.onTouchListener);
		list.setOnItemClickListener(this);
		list.setOnItemSelectedListener(this);
		list.setOnScrollListener(this);
	}

	/**
	 * Parametre ile gelen T tipindeki nesnenin bind edildiği hücreyi günceller. Eğer
	 * İlgili hücre ile ListView'deki hücreler örtüşüyorsa bu hücre animasyonla yeniden
	 * oluşturulur. Aksi taktirde(Gerek yoksa) hücre nesnesi yenilemez.
	 * 
	 * @param data
	 */
	public void updateRow(T data)
	{
		synchronized (mLock)
		{
			int position = adapter.rows.indexOf(data);
			// Converts a row index into a child index. For example, with first visible position 10
			// and no header views, row 12 is child 2. Rows that are off screen, and data not found
			// (index -1), fail the check below.
			int visualPosition = position - (list.getFirstVisiblePosition() - list.getHeaderViewsCount());

			if (visualPosition >= 0 && visualPosition < list.getChildCount())
			{
				final View itemView = list.getChildAt(visualPosition);

				if (itemView != null)
					animateView(itemView, position);
			}
		}
	}

	/**
	 * Slides the row out, then rewrites its cells in place after DEFAULT_ANIMATION_DELAY instead
	 * of rebuilding the whole list.
	 */
	private void animateView(final View itemView, final int position)
	{
		itemView.startAnimation(createRowAnimation());
		list.postDelayed(new Runnable()
		{
			public void run()
			{
				adapter.updateSingleRow(itemView, position);
				itemView.invalidate();
			}
		}, DEFAULT_ANIMATION_DELAY);
	}

	private Animation createRowAnimation()
	{
		// Moves the row horizontally by the full display width, so it slides off to the right.
		Animation hideHorizontalAnim = new TranslateAnimation(0.0f, adapter.displayWidth, 0.0f, 0.0f);
		hideHorizontalAnim.setDuration(DEFAULT_ANIMATION_DURATION);
		return hideHorizontalAnim;
	}

	/**
	 * Filtreyi temizler ve listedeki tüm satırları kaldırır.
	 */
	public void removeRows()
	{
		synchronized (mLock)
		{
			// The filter must be cleared first: clearFilter puts the full row set back into
			// adapter.rows, so clearing the rows before it would leave them restored.
			mFilterManager.clearFilter();
			adapter.rows.clear();
			postChanged();
		}
	}

	public void addRow(T data)
	{
		synchronized (mLock)
		{
			adapter.rows.add(data);
			postChanged();
		}
	}

	/**
	 * adapter.rows stays null until this method or changeRowsContent has run, so the other row
	 * methods expect one of them to be called first. This is where the adapter is attached to the
	 * list.
	 */
	public void addRows(List<T> data)
	{
		synchronized (mLock)
		{
			adapter.setRows(new Vector<T>(data), columns);
			list.setAdapter(adapter);
		}
	}

	/**
	 * Eğer gönderilen liste filtrelenmiş ise filtreye hakim olan ve filtrelenmiş listeye
	 * sahip filtreleme yöneticisine ait metoda yönlendirme yapar. Aksi halde adaptördeki
	 * satırları değiştirir.
	 * 
	 * @param data
	 */
	public void changeRowsContent(List<T> data)
	{
		synchronized (mLock)
		{
			// A copy, so later changes to the caller's list do not reach the rows.
			Vector<T> rows = new Vector<T>(data);

			if (!mFilterManager.isFiltered())
			{
				// When not filtered, the new rows are shown as they are. When filtered, they
				// become the full set and the filter is applied to them again.
				adapter.setRows(rows, columns);
			}
			else
			{
				// Filtreleme atanmış olan bir listede gelen veriler filtreye göre
				// filtreli listeye eklenir veya listeden çıkarılır
				mFilterManager.setRows(rows);
			}

			postChanged();
		}
	}

	/**
	 * veri sağlayısı olan thread'den adapterin notifyDatasetChanged metodunun çağırılması
	 * gerektiğinde kullanılır. listede yapılan son değişikliklere göre adapterin
	 * notifyDatasetchanged metodunu UI threadde çalışacak biçimde çağırır
	 */
	public void postChanged()
	{
		// Posted to the list's queue, so notifyDataSetChanged runs on the UI thread even when
		// called from a data thread.
		list.post(new Runnable()
		{
			public void run()
			{
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Listedeki bir item'ı seçili hale getirir.
	 * 
	 * @param position
	 */
	public void selectItem(int position)
	{
		synchronized (mLock)
		{
			// The position indexes the current (possibly filtered) rows. A position outside them
			// makes get throw.
			T selectedObject = adapter.rows.get(position);

			if (selectedObject != null)
			{
				// Selection is kept by toString id, not by position, so it survives sorting and
				// filtering. Rows with equal toString all show as selected.
				adapter.selectedId = this.getUniqueId(selectedObject);
				list.smoothScrollToPosition(position);
				adapter.selectSingleRow(position, list, selectedObject.getClass().getName());
			}
		}
	}

	/**
	 * Gönderilen objenin benzersiz ID'sine göre hücre seçili hale getirilir.
	 * 
	 * @param object
	 */
	public void selectItem(Object object)
	{
		if (object != null)
		{
			// Does not lock or look up rows. An object that is not in the list only changes
			// selectedId.
			adapter.selectedId = getUniqueId(object);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Listede bulunan ilk hücreyi seçer
	 */
	public void selectFirstItem()
	{
		synchronized (mLock)
		{
			// Throws on an empty list.
			T selectedObject = adapter.rows.get(0);

			if (selectedObject != null)
			{
				adapter.selectedId = getUniqueId(selectedObject);
				adapter.notifyDataSetChanged();
				list.setSelection(0);

				// The next scroll state change snaps the list back to row 0 and clears this flag.
				stopSmoothScroll = true;
			}
		}
	}

	/**
	 * o objesinin benzersiz bir ID'si üretilir. şu anki formatı : o.toString()
	 * 
	 * @param o
	 * @return
	 */
	private String getUniqueId(Object o)
	{
		return o.toString();
	}

	/**
	 * Listeyi belirli bir kolon üzerinde filtreler. Filtreleme işleminin detayı ve
	 * controlü FilterManager sınıfı üzerindendir.
	 * 
	 * @param column
	 * @param text
	 */
	public void filter(Class<?> column, String text)
	{
		synchronized (mLock)
		{
			mFilterManager.filter(column, text);
		}
	}

	/**
	 * Tüm seçilmiş itemleri seçim dışı yapar
	 */
	public void deSelectItems()
	{
		adapter.selectedId = null;
		postChanged();
	}

	/**
	 * Liste üzerinde tıklanan öğelere dinleme eklemek için kullanılır
	 * 
	 * @param listener
	 *            Dinleyici
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
	{
		mItemClickListener = listener;
	}

	/**
	 * Seçili satıra kısa sürede tekrar tıklanırsa çift tıklama dinleyicisini çağırır,
	 * aksi halde satırı seçer ve tıklama dinleyicisine iletir.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// A double tap needs the row to be already selected, a double-tap listener, and a previous
		// click under 300 ms ago. A double tap returns early, so the click time is not updated and
		// the click listener is not called.
		synchronized (mLock)
		{
			long refTime = System.currentTimeMillis();

			T selectedObject = adapter.rows.get(position);
			String uniqueId = getUniqueId(selectedObject);

			if (adapter.isSelectedRow(selectedObject) && mDoubleTapListener != null && System.currentTimeMillis() - mOnItemClickTime < DOUBLE_CLICK_TIME_DIFF)
			{
				mDoubleTapListener.onDoubleTapped(selectedObject);
				return;

			}

			if (!adapter.isSelectedRow(selectedObject))
			{
				adapter.selectedId = uniqueId;
				adapter.selectSingleRow(position, list, selectedObject.getClass().getName());
			}

			mOnItemClickTime = refTime;

			if (mItemClickListener != null)
				mItemClickListener.onItemClick(parent, view, position, id);
		}
	}

	public void onClick(View v)
	{
		if (!mSortEnabled)
			return;

		if (v.getTag() != null && v.getTag() instanceof SortableColumn)
		{
			adapter.sortBySelection((SortableColumn) v.getTag());
		}
	}

	/**
	 * Parametre olarak Column(Kolon) tipinde bir nesne listesi alır ve bu kolonları
	 * ayarlar.
	 * 
	 * @param columns
	 *            Kolon nesnelerinin listesi
	 */
	public void setColumns(Vector<SortableColumn> columns)
	{
		// Column 0 always stays visible, so at least one more column is needed to page through.
		// Null or an already-set instance is ignored.
		if (columns == null)
			return;

		if (this.columns == columns)
			return;
		if (columns.size() < 2)
			return;
		this.columns = columns;
		setColumnStartIdAndCalculateBounds(1);
	}

	private void decideColumnStartId(int startId)
	{
		// Keeps the start index within [1, size-1], because index 0 is the fixed column.
		if (startId < 1)
		{
			this.adapter.columnStartId = 1;
		}
		else if (startId > columns.size() - 1)
		{
			this.adapter.columnStartId = columns.size() - 1;
		}
		else
		{
			this.adapter.columnStartId = startId;
		}
	}

	private void decideColumnEndId(int endId)
	{
		if (endId < 1)
		{
			this.adapter.columnEndId = 1;
		}
		else if (endId > columns.size() - 1)
		{
			this.adapter.columnEndId = columns.size() - 1;
		}
		else
		{
			this.adapter.columnEndId = endId;
		}
	}

	/**
	 * Fixes the start column and adds columns to its right while col0 + visible columns + one
	 * separator each fit in parentWidth. For example, with parentWidth 480, density 1.5, separator
	 * 3, col0 hint 100 (150 px) and start hint 80 (120 px), the width is 273. A next column with
	 * hint 100 adds 153 to reach 426 and fits; a following column with hint 60 would reach 519, so
	 * it does not.
	 */
	private void setColumnStartIdAndCalculateBounds(int startId)
	{
		decideColumnStartId(startId);

		this.adapter.columnEndId = this.adapter.columnStartId;
		float currentWidth = (columns.get(0).widthHint * getResources().getDisplayMetrics().density)
				+ (columns.get(this.adapter.columnStartId).widthHint * getResources().getDisplayMetrics().density) + mCellSeperatorWidth;

		currentWidth = calculateColumnWidthsByEndId(currentWidth, mCellSeperatorWidth);

		// Endid ekledikten sonra endid'nin büyüklüğünün kolon toplamını geçme olasılığı
		// vardır
		this.adapter.columnEndId--;

		// When the right edge is reached, columns left of the start are added too, into the width
		// that is left, and the increment undoes the loop's last step.
		if (isLastColumn())
		{
			calculateColumnWidthsByStartId(currentWidth, mCellSeperatorWidth);
			this.adapter.columnStartId++;
		}

		generateColumns();
	}

	/**
	 * Mirror of setColumnStartIdAndCalculateBounds: fixes the end column and grows to the left. If
	 * it reaches column 1, it fills to the right as well.
	 */
	private void setColumnEndIdAndCalculateBounds(int endId)
	{
		decideColumnEndId(endId);

		this.adapter.columnStartId = this.adapter.columnEndId;

		float currentWidth = (columns.get(0).widthHint * getResources().getDisplayMetrics().density)
				+ (columns.get(this.adapter.columnEndId).widthHint * getResources().getDisplayMetrics().density) + mCellSeperatorWidth;

		currentWidth = calculateColumnWidthsByStartId(currentWidth, mCellSeperatorWidth);

		// StartId azaltıldıktan sonra sığmayan kolonda kalmış olabilir
		this.adapter.columnStartId++;

		if (adapter.columnStartId == 1)
		{
			calculateColumnWidthsByEndId((int) currentWidth, mCellSeperatorWidth);
			this.adapter.columnEndId--;
		}

		generateColumns();
	}

	/**
	 * Returns the width with the columns added, for a fill to the other side.
	 */
	private float calculateColumnWidthsByStartId(float currentWidth, float spaceBetweenCells)
	{
		// Dikkat: EndId burada hesap içine katılmamaktadır.
		while ((--adapter.columnStartId) > 0)
		{
			Column c = columns.get(adapter.columnStartId);

			if ((currentWidth + (c.widthHint * getResources().getDisplayMetrics().density) + spaceBetweenCells) <= parentWidth)
				currentWidth += c.widthHint * getResources().getDisplayMetrics().density + spaceBetweenCells;
			else
				break;
		}
		return currentWidth;
	}

	/**
	 * Returns the width with the columns added, for a fill to the other side.
	 */
	private float calculateColumnWidthsByEndId(float currentWidth, float spaceBetweenCells)
	{
		// endId ekledikçe kaç sütunun header rowa sığabileceğini bulmuş olur
		while ((++adapter.columnEndId) < columns.size())
		{
			Column c = columns.get(adapter.columnEndId);

			if (currentWidth + (c.widthHint * getResources().getDisplayMetrics().density) + spaceBetweenCells <= parentWidth)
				currentWidth += c.widthHint * getResources().getDisplayMetrics().density + spaceBetweenCells;
			else
				break;
		}
		return currentWidth;
	}

	private boolean isLastColumn()
	{
		return adapter.columnEndId == this.columns.size() - 1;
	}

	private void generateColumns()
	{
		adapter.cellWidths.removeAllElements();
		adapter.cellWidths.add(columns.get(0).widthHint * getResources().getDisplayMetrics().density);

		// Each visible column has one separator before it. With parentWidth 480, two visible columns,
		// separator 3 and col0 150, this gives 480 - 2 · 3 - 150 = 324.
		float remainWidth = parentWidth - (adapter.columnEndId - adapter.columnStartId + 1) * mCellSeperatorWidth
				- (columns.get(0).widthHint * getResources().getDisplayMetrics().density);

		float totalCellWidthHint = 0;

		for (int i = adapter.columnStartId; i <= adapter.columnEndId; ++i)
		{
			totalCellWidthHint += columns.get(i).widthHint * getResources().getDisplayMetrics().density;
		}

		// Scales the hints so the visible columns share remainWidth. For example, hints 80 and 100
		// (120 and 150 px) give 324/270 = 1.2, so the first cell is (int)(80·1.2·1.5) = 144.
		float multiplier = remainWidth / totalCellWidthHint;

		float remainToFill = remainWidth;

		for (int i = adapter.columnStartId; i < adapter.columnEndId; ++i)
		{
			float cellWidthHint = (int) ((columns.get(i).widthHint) * multiplier * getResources().getDisplayMetrics().density);

			adapter.cellWidths.add(cellWidthHint);
			remainToFill -= cellWidthHint;
		}

		// Son kolon kalan genişliğin tamamını alır
		adapter.cellWidths.add(remainToFill);

		header.createColumns(adapter.columnStartId, adapter.cellWidths, columns, getResources().getDisplayMetrics().density);
		adapter.notifyDataSetChanged();
	}

	private void nextColumns()
	{
		// Pages forward so the new start is one past the current end. Nothing happens once the
		// last column is visible.
		if (this.adapter.columnEndId + 1 < this.columns.size())
			setColumnStartIdAndCalculateBounds(this.adapter.columnEndId + 1);
	}

	private void prevColumns()
	{
		// Pages back so the new end is one before the current start. Nothing happens when the
		// start is column 1.
		if (this.adapter.columnStartId - 1 > 0)
			setColumnEndIdAndCalculateBounds(this.adapter.columnStartId - 1);
	}

	public void setDoubleTapListener(OnListItemDoubleTapListener listener)
	{
		mDoubleTapListener = listener;
	}

	public void onItemSelected(AdapterView<?> adapter, View view, int position, long id)
	{

	}

	public void onNothingSelected(AdapterView<?> parent)
	{

	}

	public void rightToLeftSwipe()
	{
		nextColumns();
	}

	public void leftToRightSwipe()
	{
		prevColumns();
	}

	public void onGlobalLayout()
	{
		onSizeChanged();
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{

	}

	/**
	 * Kaydırma durumu değiştiğinde stopSmoothScroll true ise listenin ilk iteme
	 * konumlanması garantilenir ve bayrak sıfırlanır.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Consumed once: any scroll that is still in progress ends at the first row.
		if (stopSmoothScroll)
		{
			list.setSelection(0);
			stopSmoothScroll = false;

		}

	}
}
