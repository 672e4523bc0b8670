/*
 * Exercises the reusable widgets of com.velbevex.common inside a Robolectric activity: the
 * extended list with its paged, sortable, filterable columns, the carousel, the date selector, the
 * text progress bar, the password field, the int preference and the range seek bar. Before every
 * test, openScreen builds a fresh blank activity. Where sizes matter, show lays the widget out at
 * a fixed 320 by 470 px. The widget is then driven with clicks, focus changes or synthetic touch
 * streams from swipe and drag. Results are read back as texts, layout rules and the resource ids
 * that drawables were created from. The tree helpers walk views depth first, so the asserted text
 * orders follow child order.
 */
package com.velbevex.common.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velbevex.common.R;
import com.velbevex.common.controls.carouselview.CarouselView;
import com.velbevex.common.controls.carouselview.CarouselViewItem;
import com.velbevex.common.controls.dateselector.DateSelector;
import com.velbevex.common.controls.edittext.PasswordEditText;
import com.velbevex.common.controls.extendedlist.ExtendedList;
import com.velbevex.common.controls.extendedlist.SortableColumn;
import com.velbevex.common.controls.preference.IntEditTextPreference;
import com.velbevex.common.controls.rangeseekbar.RangeSeekBar;
import com.velbevex.common.controls.textprogressbar.TextProgressBar;
import com.velbevex.servicetracking.PreferencesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.DateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;
import java.util.function.Function;

/** The controls of com.velbevex.common in a caller's screen, with their resources at the ids common.R fixes. */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    /**
     * The host for each test's widgets. It is rebuilt before every test, so no view, focus or
     * dialog carries over from one test to the next.
     */
    private Activity activity;

    @Before
    public void openScreen() {
        // setup() takes the activity through create, start and resume, so views placed in it can
        // take focus and dialogs can be shown.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void show(View view) {
        // The content view's layout params and the measure below both use 320 by 470 px, so the
        // list's column paging always works against the same width.
        activity.setContentView(view, new ViewGroup.LayoutParams(320, 470));
        // Measuring and laying out by hand gives the views their real sizes at once, and the touch
        // coordinates used by swipe and drag depend on those sizes.
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 470);
        // Runs the work already posted to the main looper, so the test reads the views after they
        // have been filled in.
        shadowOf(activity.getMainLooper()).idle();
    }

    /** A vehicle row of the list. */
    static class Vehicle {
        final String plate;
        final String driver;
        /**
         * Not final, so a test can change a row's speed in place and then ask the list to redraw
         * that row.
         */
        int speed;
        final String city;

        Vehicle(String plate, String driver, int speed, String city) {
            this.plate = plate;
            this.driver = driver;
            this.speed = speed;
            this.city = city;
        }

        @Override
        public String toString() {
            // A column keyed by Vehicle::toString therefore shows the plate.
            return plate;
        }
    }

    /** A column that shows one value of a vehicle and sorts by it in the list's direction. */
    static class VehicleColumn extends SortableColumn {
        /**
         * Picks the value this column shows and sorts by; both the Integer speeds and the String
         * texts are Comparable.
         */
        private final Function<Vehicle, Comparable<?>> key;

        VehicleColumn(Context context, String name, Function<Vehicle, Comparable<?>> key) {
            // Uses a width hint of 100. With four such columns on the 320 px screen, the first
            // page in these tests shows only three of them.
            this(context, name, 100, key);
        }

        VehicleColumn(Context context, String name, int widthHint, Function<Vehicle, Comparable<?>> key) {
            super(context, name, widthHint);
            this.key = key;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public Comparator<Object> getLesser() {
            // Compares the two rows' keys and flips the sign when the column is not ascending, so
            // one comparator serves both directions. For speeds 38 and 52, the result is negative
            // when ascending and positive when descending. The raw Comparable cast is needed
            // because the key type is erased here.
            return (a, b) -> (isAscendingOrdered() ? 1 : -1) * ((Comparable) key.apply((Vehicle) a)).compareTo(key.apply((Vehicle) b));
        }

        @Override
        public String getCellContent(Object object) {
            // String.valueOf turns the Integer speed 38 into "38", which is the text the row
            // assertions expect.
            return String.valueOf(key.apply((Vehicle) object));
        }
    }

    /** The list filters by a column's class, so the driver column has its own. */
    static class DriverColumn extends VehicleColumn {
        DriverColumn(Context context) {
            // Keyed by the driver's name, so filter(DriverColumn.class, ...) matches against that
            // name.
            super(context, "Sürücü", vehicle -> vehicle.driver);
        }
    }

    /**
     * Builds the four-column, three-row list shared by the list tests and lays it out at 320 px.
     * The rows stay in the order added until they are sorted or filtered.
     */
    private ExtendedList<Vehicle> vehicleList() {
        ExtendedList<Vehicle> list = new ExtendedList<>(activity);
        list.setColumns(new Vector<>(Arrays.asList(new VehicleColumn(activity, "Plaka", vehicle -> vehicle.plate),
                new DriverColumn(activity), new VehicleColumn(activity, "Hız", vehicle -> vehicle.speed),
                new VehicleColumn(activity, "Şehir", vehicle -> vehicle.city))));
        // The speeds 38, 52 and 0 give distinct ascending and descending orders. The drivers "Ali
        // Veli" and "alper Kaya" share a start that differs only in case, which the filter test
        // relies on.
        list.addRows(Arrays.asList(new Vehicle("34 ABC 001", "Ali Veli", 38, "İstanbul"),
                new Vehicle("06 XYZ 002", "Hasan Demir", 52, "Ankara"),
                new Vehicle("35 KLM 003", "alper Kaya", 0, "İzmir")));
        show(list);
        return list;
    }

    /**
     * Reads the adapter's current rows directly, so the result reflects sorting and filtering
     * rather than what the ListView has drawn so far.
     */
    private static List<String> plates(ExtendedList<Vehicle> list) {
        List<String> plates = new ArrayList<>();
        for (Vehicle vehicle : list.adapter.rows) {
            plates.add(vehicle.plate);
        }
        return plates;
    }

    /**
     * Returns the first TextView in the header tree whose text equals name. It returns null when
     * that column is not on the current page.
     */
    private static TextView headerCell(ExtendedList<Vehicle> list, String name) {
        List<View> views = new ArrayList<>();
        collect(list.header, views);
        for (View view : views) {
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(name)) {
                return (TextView) view;
            }
        }
        return null;
    }

    /**
     * Gathers the text of every TextView under the given view in depth-first order, which matches
     * the on-screen column order. The separator ImageViews are skipped.
     */
    private static List<String> texts(View row) {
        List<View> views = new ArrayList<>();
        collect(row, views);
        List<String> texts = new ArrayList<>();
        for (View view : views) {
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /**
     * A pre-order walk: each group is added before its children, and the recursion goes to any
     * depth.
     */
    private static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    @Test
    public void extendedListShowsColumnsAndSortsByATappedHeader() {
        ExtendedList<Vehicle> list = vehicleList();

        // the fixed first column and as many of the others as fit in 320 px
        assertNotNull(headerCell(list, "Plaka"));
        assertNotNull(headerCell(list, "Sürücü"));
        assertNotNull(headerCell(list, "Hız"));
        // The four 100 px hints do not all fit, so Şehir is left off the first page.
        assertNull(headerCell(list, "Şehir"));
        // The ListView is the list's third child. Its first drawn row shows only the three visible
        // columns, with the speed turned into "38" by getCellContent.
        assertEquals(Arrays.asList("34 ABC 001", "Ali Veli", "38"), texts(((ListView) list.getChildAt(2)).getChildAt(0)));
        // Index 2 of the compound drawables is the right-hand one. The last visible column carries
        // the "next" marker because Şehir lies beyond it.
        assertEquals(R.drawable.extendedlist__headernext,
                shadowOf(headerCell(list, "Hız").getCompoundDrawables()[2]).getCreatedFromResId());
        // The header's second child is the separator image between the first two header cells.
        assertEquals(R.drawable.headerseparatorimage,
                shadowOf(((ImageView) list.header.getChildAt(1)).getDrawable()).getCreatedFromResId());

        // The first tap sorts by speed ascending: 0, 38, 52.
        headerCell(list, "Hız").performClick();
        assertEquals(Arrays.asList("35 KLM 003", "34 ABC 001", "06 XYZ 002"), plates(list));
        // A second tap on the same header reverses the order to 52, 38, 0.
        headerCell(list, "Hız").performClick();
        assertEquals(Arrays.asList("06 XYZ 002", "34 ABC 001", "35 KLM 003"), plates(list));

        ListView rows = (ListView) list.getChildAt(2);
        // Asks the adapter for a fresh view of row 0, so the cell separator is checked without
        // depending on which rows the ListView has drawn.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(R.drawable.cellseparatorimage,
                shadowOf(((ImageView) ((ViewGroup) row).getChildAt(1)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void extendedListFiltersByTheStartOfAColumnIgnoringCase() {
        ExtendedList<Vehicle> list = vehicleList();

        // Matching is on the start of the driver's name, ignoring case. "AL" keeps "Ali Veli" and
        // "alper Kaya" and drops "Hasan Demir".
        list.filter(DriverColumn.class, "AL");
        assertEquals(Arrays.asList("34 ABC 001", "35 KLM 003"), plates(list));
        // "ali" matches "Ali Veli" but not "alper", whose third letter is p.
        list.filter(DriverColumn.class, "ali");
        assertEquals(Arrays.asList("34 ABC 001"), plates(list));
        // An empty text brings back all three rows in their original order. Each call therefore
        // filters the full set rather than the previous result.
        list.filter(DriverColumn.class, "");
        assertEquals(Arrays.asList("34 ABC 001", "06 XYZ 002", "35 KLM 003"), plates(list));
    }

    @Test
    public void extendedListPagesColumnsOnASwipeAndReportsADoubleTap() {
        ExtendedList<Vehicle> list = vehicleList();
        ListView rows = (ListView) list.getChildAt(2);

        // A right-to-left swipe pages the other columns forward: Plaka stays, Şehir comes in and
        // Sürücü goes.
        swipe(rows, 250, 50);
        assertNotNull(headerCell(list, "Şehir"));
        assertNull(headerCell(list, "Sürücü"));
        // columns hidden to the left are marked on the first visible one
        assertEquals(R.drawable.extendedlist__headerprev,
                shadowOf(headerCell(list, "Hız").getCompoundDrawables()[0]).getCreatedFromResId());
        // a changed row is rewritten in place, in the columns shown
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The row view is taken after the swipe's delayed work has run, then kept across the
        // update to show that the same view is rewritten.
        View first = rows.getChildAt(0);
        // Changes the row object in place; updateRow receives that same object.
        list.adapter.rows.get(0).speed = 45;
        list.updateRow(list.adapter.rows.get(0));
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The texts follow the second page's columns: the plate, the new speed 45 and the city.
        assertEquals(Arrays.asList("34 ABC 001", "45", "İstanbul"), texts(first));
        // A left-to-right swipe pages back to the first set of columns.
        swipe(rows, 50, 250);
        assertNotNull(headerCell(list, "Sürücü"));

        List<Object> doubleTapped = new ArrayList<>();
        // The listener receives the tapped row object, which is collected here.
        list.setDoubleTapListener(doubleTapped::add);
        // A single item click on its own is not reported.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        assertTrue(doubleTapped.isEmpty());
        // A second click on the same position counts as a double tap and reports the row at index
        // 1.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        assertEquals(Arrays.asList(list.adapter.rows.get(1)), doubleTapped);
    }

    @Test
    public void extendedListFillsEachPageWithTheColumnsThatFit() {
        ExtendedList<Vehicle> list = vehicleList();
        ListView rows = (ListView) list.getChildAt(2);
        // Five columns with the driver first, so the column fixed on every page is Sürücü rather
        // than Plaka.
        list.setColumns(new Vector<>(Arrays.asList(new DriverColumn(activity),
                new VehicleColumn(activity, "Plaka", vehicle -> vehicle.plate), new VehicleColumn(activity, "Hız", vehicle -> vehicle.speed),
                new VehicleColumn(activity, "Şehir", vehicle -> vehicle.city), new VehicleColumn(activity, "Araç", Vehicle::toString))));
        // The fixed column plus two others fill the first page. The header separators are
        // ImageViews, so only the titles appear in the texts.
        assertEquals(Arrays.asList("Sürücü", "Plaka", "Hız"), texts(list.header));

        swipe(rows, 250, 50);
        // The second page keeps Sürücü and shows the remaining Şehir and Araç.
        assertEquals(Arrays.asList("Sürücü", "Şehir", "Araç"), texts(list.header));
        swipe(rows, 50, 250);
        assertEquals(Arrays.asList("Sürücü", "Plaka", "Hız"), texts(list.header));

        // a column that comes out as wide as the first one
        list.setColumns(new Vector<>(Arrays.asList(new VehicleColumn(activity, "Plaka", vehicle -> vehicle.plate),
                new DriverColumn(activity),
                new VehicleColumn(activity, "Hız", 116, vehicle -> vehicle.speed), new VehicleColumn(activity, "Şehir", vehicle -> vehicle.city))));
        // With Hız's hint raised from 100 to 116, the first page still holds Plaka, Sürücü and
        // Hız.
        assertEquals(Arrays.asList("Plaka", "Sürücü", "Hız"), texts(list.header));
    }

    /**
     * Sends a down at fromX, five moves 10 ms apart, then an up at toX after 60 ms, all at y 50.
     * From 250 to 50, the moves land at 210, 170, 130, 90 and 50.
     */
    private static void swipe(View view, float fromX, float toX) {
        long time = 1000;
        // Every event shares the down time of 1000 ms, and the event times rise from it, so the
        // view sees a single continuous gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, 50, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, toX, 50, 0));
    }

    @Test
    public void carouselViewStacksItsItemsInTheChosenDirection() {
        // An attribute set naming the vertical direction, as a layout file would.
        AttributeSet vertical = Robolectric.buildAttributeSet().addAttribute(R.attr.direction, "vertical").build();
        CarouselView carousel = new CarouselView(activity, vertical);
        CarouselViewItem first = new CarouselViewItem(activity);
        // The first item takes its text from a string resource; the second keeps its defaults.
        first.setTextResId(com.velbevex.servicetracking.R.string.OK);
        carousel.setAdapter(Arrays.asList(first, new CarouselViewItem(activity)), null);

        assertTrue(carousel.getChildAt(0) instanceof ScrollView);
        // The scroll view holds one LinearLayout with one child per item.
        LinearLayout items = (LinearLayout) ((ViewGroup) carousel.getChildAt(0)).getChildAt(0);
        assertEquals(LinearLayout.VERTICAL, items.getOrientation());
        assertEquals(2, items.getChildCount());
        // The string resource's text appears on the item's button.
        assertEquals("Tamam", first.getButton().getText().toString());
        // Without the direction attribute, the carousel scrolls horizontally.
        assertTrue(new CarouselView(activity, Robolectric.buildAttributeSet().build()).getChildAt(0) instanceof HorizontalScrollView);
    }

    @Test
    public void dateSelectorStartsOnYesterdayAndTakesTheDatePicked() {
        // "yesterday" preselects the day before today.
        AttributeSet yesterday = Robolectric.buildAttributeSet().addAttribute(R.attr.dateSelection, "yesterday").build();
        DateSelector selector = new DateSelector(activity, yesterday);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        // DateFormat.getDateInstance() formats in the default locale's medium style, and the
        // selector's text must match it.
        assertEquals(DateFormat.getDateInstance().format(day.getTime()), selector.getText().toString());

        // The click opens a DatePickerDialog, which is fetched as the latest dialog shown.
        selector.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, Calendar.JANUARY, 15);
        // Pressing the positive button hands the picked date back to the selector.
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();

        // set leaves the time of day unchanged, but only the date part is formatted, so the
        // comparison is not affected.
        day.set(2024, Calendar.JANUARY, 15);
        assertEquals(DateFormat.getDateInstance().format(day.getTime()), selector.getText().toString());
        Calendar picked = Calendar.getInstance();
        // getSelectedDate returns a Date, read through a Calendar to get the day of the month.
        picked.setTime(selector.getSelectedDate());
        assertEquals(15, picked.get(Calendar.DATE));
    }

    @Test
    public void textProgressBarPlacesItsTextWhereTheLayoutSays() {
        // The text comes from a string resource and is placed to the left of the bar.
        AttributeSet left = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.text, "@string/loading")
                .addAttribute(R.attr.textPosition, "left").build();
        TextProgressBar bar = new TextProgressBar(activity, left);

        // Child 0 is the progress bar and child 1 is the text.
        TextView text = (TextView) bar.getChildAt(1);
        assertEquals("Yükleniyor…", text.getText().toString());
        int[] rules = ((RelativeLayout.LayoutParams) text.getLayoutParams()).getRules();
        // RelativeLayout's rules array is indexed by verb and holds the anchor's id, here the
        // bar's id.
        assertEquals(bar.getChildAt(0).getId(), rules[RelativeLayout.LEFT_OF]);
        // Changing the position at run time rewrites the same text view's rules and puts it below
        // the bar.
        bar.setTextPosition(TextProgressBar.POSITION_BOTTOM);
        assertEquals(bar.getChildAt(0).getId(), ((RelativeLayout.LayoutParams) text.getLayoutParams()).getRules()[RelativeLayout.BELOW]);
    }

    @Test
    public void passwordEditTextMasksAndEmptiesOnFocus() {
        LinearLayout screen = new LinearLayout(activity);
        EditText other = new EditText(activity);
        PasswordEditText pin = new PasswordEditText(activity, null);
        screen.addView(other);
        screen.addView(pin);
        // The two fields are shown so they can take focus.
        show(screen);

        pin.setText("1234");
        assertTrue(pin.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Focus goes to the other field first, so the pin's request is a real change of focus.
        other.requestFocus();
        pin.requestFocus();
        // Gaining focus emptied the field, so the earlier "1234" is gone.
        assertEquals("", pin.getText().toString());
    }

    @Test
    public void intEditTextPreferenceStoresAnInt() {
        // The preference is added to a real settings screen so that its value is written to the
        // default shared preferences.
        PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        IntEditTextPreference refresh = new IntEditTextPreference(settings);
        refresh.setKey("refreshSeconds");
        settings.getPreferenceScreen().addPreference(refresh);

        refresh.setText("45");

        // getInt throws ClassCastException for a value stored as a string, so passing here proves
        // the value was stored as an int.
        assertEquals(45, PreferenceManager.getDefaultSharedPreferences(settings).getInt("refreshSeconds", 0));
        assertEquals("45", refresh.getText());
        // a cleared field keeps the stored value
        refresh.setText("");
        assertEquals(45, PreferenceManager.getDefaultSharedPreferences(settings).getInt("refreshSeconds", 0));
    }

    /** A bar 332 px wide: 16 px of thumb at each end leave 300 px for the values. */
    private RangeSeekBar<Integer> rangeSeekBar(int max, List<String> reported) {
        // Values run from 0 to max. The first report, "25-100", shows the maximum thumb starting
        // at max.
        RangeSeekBar<Integer> bar = new RangeSeekBar<>(0, max, activity);
        LinearLayout screen = new LinearLayout(activity);
        // At 332 px wide, a thumb sits at x = 16 + 300 × value / max.
        screen.addView(bar, new LinearLayout.LayoutParams(332, LinearLayout.LayoutParams.WRAP_CONTENT));
        show(screen);
        // Each change is appended to reported as "min-max".
        bar.setOnRangeSeekBarChangeListener((seekBar, min, top) -> reported.add(min + "-" + top));
        return bar;
    }

    @Test
    public void rangeSeekBarReportsTheRangeItsThumbsChoose() {
        List<String> reported = new ArrayList<>();
        RangeSeekBar<Integer> bar = rangeSeekBar(100, reported);

        // Dragging from 16 to 91 moves the minimum 75 px in, which is 25 of 100.
        drag(bar, 16, 91);
        // Dragging from 316 to 166 moves the maximum to 150 px in, which is 50.
        drag(bar, 316, 166);
        // the minimum thumb stops at the maximum one
        drag(bar, 91, 300);

        // At 300 the minimum would be about 95, but it is held at the maximum of 50.
        assertEquals(Arrays.asList("25-100", "25-50", "50-50"), reported);
        assertEquals(Integer.valueOf(50), bar.getSelectedMinValue());
        assertEquals(Integer.valueOf(50), bar.getSelectedMaxValue());
    }

    @Test
    public void rangeSeekBarThumbsOnOneValueMoveTheWayTheyAreDragged() {
        List<String> reported = new ArrayList<>();
        RangeSeekBar<Integer> bar = rangeSeekBar(120, reported);
        // reported ends up holding only the three drags, so these setters report nothing.
        bar.setSelectedMinValue(30);
        bar.setSelectedMaxValue(30);

        // 30 of 120 lies at 16 + 75 px
        drag(bar, 91, 16);
        // Dragging from the left end back to 91 returns the minimum to 30.
        drag(bar, 16, 91);
        // Both thumbs again sit on 30, and a drag to the right moves the maximum: 150 px in is 60
        // of 120.
        drag(bar, 91, 166);

        assertEquals(Arrays.asList("0-30", "30-30", "30-60"), reported);
    }

    private static void drag(View view, float fromX, float toX) {
        // Half of the laid-out height, so the touches fall inside the bar vertically.
        float y = view.getHeight() / 2f;
        // A down, a single move and an up; the value reported comes from the move's x.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, y, 0));
    }
}
