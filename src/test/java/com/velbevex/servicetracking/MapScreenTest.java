/*
 * Logs in through the real screens and checks what the map screen shows and does: route stops and
 * the vehicle as map markers, the info bar fed by the tracking stream, tapping to select, route
 * time windows, the ways back to the login screen, the choice of map layer, switching routes, and
 * the drawer. Native graphics mode makes the marker bitmaps real drawings, so colours and the
 * selection ring are read straight from their pixels. The route and time-of-day data are shared
 * with the servers that the base starts. Changing them before a login changes what both servers
 * answer. Helpers at the end read the markers from the overlay named "Devices" and tap screens,
 * menus and list dialogs as a finger would.
 */
package com.velbevex.servicetracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.velbevex.api.ApiCache;
import com.velbevex.api.ApiData;
import com.velbevex.api.data.GroupFactory;
import com.velbevex.api.map.VelbevexMap;
import com.velbevex.api.model.Device;
import com.velbevex.servicetracking.ProgramCache.UserData;
import com.velbevex.servicetracking.ProgramCache.UserPreference;
import com.velbevex.servicetracking.slidingmenu.SlidingMenuAdapter;
import com.velbevex.servicetracking.slidingmenu.SlidingMenuItem;
import com.zennonix.location.Position;
import com.zennonix.map.ItemizedOverlay;
import com.zennonix.map.MapView;
import com.zennonix.map.OverlayItem;
import com.zennonix.map.OverlayItems;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapScreenTest extends AppTestBase {

    /**
     * Expected pixel colours at the marker sample point used by centerColor: the departure stop, a
     * middle stop and the arrival stop.
     */
    private static final int DEPARTURE_GREEN = Color.rgb(0x43, 0xA0, 0x47);
    private static final int STOP_GREY = Color.rgb(0x54, 0x6E, 0x7A);
    private static final int ARRIVAL_PINK = Color.rgb(0xD8, 0x1B, 0x60);

    @Test
    public void loginShowsTheRouteStopsAndTheSelectedVehicleWithItsInfoBar() {
        MapActivity map = openMap("ayse", "1234").get();

        List<OverlayItem> items = items(map);
        // The stops come first in route order, and the vehicle, listed by its plate, comes last.
        assertEquals(Arrays.asList("Ev Durağı", "Meydan", "Köprü", "Merkez Ofis", "34 ABC 001"), titles(items));
        assertEquals(DEPARTURE_GREEN, centerColor(items.get(0)));
        assertEquals(STOP_GREY, centerColor(items.get(1)));
        // Item 2 is a middle stop like item 1, so it is not checked again.
        assertEquals(ARRIVAL_PINK, centerColor(items.get(3)));
        assertEquals("864001", OverlayItems.key(items.get(4)));
        assertEquals("864001", ApiData.selectedDevice.node);
        assertTrue(hasSelectionRing(items.get(4)));
        MapView mapView = mapView(map).getMapView();
        // Login zooms to level 16 on the selected vehicle.
        assertEquals(16f, mapView.getZoomLevel(), 0f);
        // focused on the vehicle, which the stream may have moved on a little since
        assertEquals(OverlayItems.position(items.get(4)).getLat(), center(mapView).getLat(), 0.002);
        assertEquals(OverlayItems.position(items.get(4)).getLon(), center(mapView).getLon(), 0.002);
        assertEquals(View.VISIBLE, map.findViewById(R.id.infoBar).getVisibility());
        assertEquals("Ali Veli", text(map, R.id.driverName));
        assertEquals("(34 ABC 001)", text(map, R.id.vehiclePlate));
        assertNull(toolbarMenu(map).findItem(R.id.routeList));
    }

    @Test
    public void streamUpdatesMoveTheVehicleAndRefreshTheInfoBar() {
        MapActivity map = openMap("ayse", "1234").get();
        OverlayItem vehicle = items(map).get(4);

        // Each wait follows the next stream packet in turn: first address, a move north, the
        // moving speed, then the next address.
        waitFor("the first position", () -> text(map, R.id.txtVehicleAddress).equals("Atatürk Blv. 1, Fatih, İstanbul"));
        waitFor("a move", () -> OverlayItems.position(vehicle).getLat() > 41.0060);
        waitFor("the moving speed", () -> text(map, R.id.vehicleSpeed).equals("Hız : 38.5 km/s | "));
        waitFor("the next address", () -> text(map, R.id.txtVehicleAddress).equals("Vatan Cd. 7, Fatih, İstanbul"));
        // The last-fix time has the form dd/MM/yyyy HH:mm:ss after its label, so any valid time
        // passes.
        assertTrue(text(map, R.id.vehicleLastGpsDateTime).matches("Son Konum Zamanı : \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(OverlayItems.position(vehicle).getLon() > 28.9750);
    }

    @Test
    public void tappingTheMapUnselectsTheVehicleAndTappingItSelectsItAgain() {
        MapActivity map = openMap("ayse", "1234").get();
        OverlayItem vehicle = items(map).get(4);
        // Child 0 of the map view takes the touches, so taps go to it.
        View tiles = mapView(map).getMapView().getChildAt(0);

        // 5 px in from the bottom-left corner is far from the vehicle, which the map centres on,
        // so the tap lands on empty map.
        tap(map, tiles, 5, tiles.getHeight() - 5);
        assertEquals(View.INVISIBLE, map.findViewById(R.id.infoBar).getVisibility());
        assertNull(ApiData.selectedDevice);
        assertFalse(hasSelectionRing(vehicle));

        // The middle of the tiles is where the vehicle sits after centring, so this tap hits its
        // marker.
        tap(map, tiles, tiles.getWidth() / 2, tiles.getHeight() / 2);
        assertEquals(View.VISIBLE, map.findViewById(R.id.infoBar).getVisibility());
        assertEquals("864001", ApiData.selectedDevice.node);
        assertTrue(hasSelectionRing(vehicle));
    }

    @Test
    public void routeWindowsCountToTheSecond() throws Exception {
        // 12:00:42 lies in a window that starts at 12:00:41
        data.setTimeOfDay("120042");
        // The window starts one second before the time of day, so a match at minute level would
        // still fail to show the route.
        setWindow("ayse", "120041", "235959");

        MapActivity map = openMap("ayse", "1234").get();

        assertEquals("864001", UserData.vehicleNode);
        // 5 items: the four stops and the vehicle.
        assertEquals(5, items(map).size());
    }

    @Test
    public void noRouteInItsWindowHidesTheVehicleAndWarns() throws Exception {
        data.setTimeOfDay("120000");
        // 12:00:00 lies outside 07:00–09:00, so no route is active at login.
        setWindow("ayse", "070000", "090000");

        MapActivity map = openMap("ayse", "1234").get();

        assertEquals(Collections.emptyList(), items(map));
        assertNull(UserData.vehicleNode);
        assertEquals(map.getString(R.string.uyari_zaman_araligi), alertMessage());
    }

    @Test
    public void theWindowsEndReloadsThePassengerAndHidesTheVehicle() throws Exception {
        data.setTimeOfDay("120000");
        // The window ends 8 seconds after the time of day, so the end is reached while the test
        // waits.
        setWindow("ayse", "110000", "120008");
        MapActivity map = openMap("ayse", "1234").get();
        assertEquals(5, items(map).size());

        // A second "passengers/501" request is the reload that the end of the window triggers.
        waitFor("the reload", () -> Collections.frequency(rest.requests(), "passengers/501") == 2);
        waitFor("the warning", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(Collections.emptyList(), items(map));
        assertEquals(map.getString(R.string.uyari_zaman_araligi), alertMessage());

        // the hidden vehicle is no longer selected, so its moves leave the map where it is
        assertNull(ApiData.selectedDevice);
        MapView mapView = mapView(map).getMapView();
        Position before = center(mapView);
        // Two moves show that the vehicle keeps getting positions while the map stays put. Each
        // pass keeps the latitude in a new final local so the lambda can compare against it.
        for (int move = 0; move < 2; move++) {
            double lat = vehicle("864001").getPosition().getLat();
            waitFor("a move", () -> vehicle("864001").getPosition().getLat() != lat);
        }
        // Delta 0: the centre must not move at all.
        assertEquals(before.getLat(), center(mapView).getLat(), 0);
        assertEquals(before.getLon(), center(mapView).getLon(), 0);
    }

    @Test
    public void aScreenClosedBeforeTheWindowsEndRunsNoReload() throws Exception {
        LoginActivity login = openLogin().get();
        // The time is set after the login screen opens but before the typing, so the login that
        // follows sees the new window.
        data.setTimeOfDay("120000");
        setWindow("ayse", "110000", "120012");
        typeAndLogin(login, "ayse", "1234");
        // The map is destroyed before the window ends at 12:00:12, so any reload after that would
        // come from a screen that is already closed.
        openStartedMap().pause().stop().destroy();

        // The strings compare lexicographically, which matches time order since both share the
        // same date-then-time digit layout. The loop sleeps until two seconds past the window's
        // end.
        while (data.timestamp().compareTo(data.today() + "120014") < 0) {
            Thread.sleep(100);
        }
        // Only the login's own request was made, so no reload ran after the screen closed.
        assertEquals(1, Collections.frequency(rest.requests(), "passengers/501"));
    }

    @Test
    public void aVehicleUnknownToTheTrackingServerSendsBackToLoginWithTheMessage() {
        MapActivity map = openMap("zeynep", "2468").get();

        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(map.isFinishing());
        // The stored user name is cleared, so the app won't log in again on its own.
        assertNull(UserPreference.instance.getUserName());
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        idle();
        // The message is read from the new login screen, which shows the error passed in its
        // intent.
        assertEquals("Bağlandığınız sunucuda aracınız bulunmamaktadır. Lütfen servis firmanizla iletişime geçiniz.",
                ((TextView) screen.findViewById(R.id.error_text)).getText().toString());
    }

    @Test
    public void theStreamEndingSendsBackToLoginWithTheError() {
        MapActivity map = openMap("ayse", "1234").get();

        // Stopping the tracking server ends the stream under an open map.
        tracking.stop();

        Intent[] login = new Intent[1];
        waitFor("the login screen", () -> (login[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), login[0].getComponent().getClassName());
        // The error reaches the login screen as the MapActivity.ERROR extra of its intent.
        assertEquals(app.getString(com.velbevex.api.R.string.BILINMEYEN_SUNUCU_HATASI), login[0].getStringExtra(MapActivity.ERROR));
        assertTrue(map.isFinishing());
    }

    @Test
    public void mapLayerChoiceAndTrafficAreKeptAcrossScreens() {
        ActivityController<MapActivity> controller = openMap("ayse", "1234");
        MapActivity map = controller.get();
        ImageView traffic = map.findViewById(R.id.trafficIcon);

        traffic.performClick();
        // The icon's tint shows the traffic state: green when on, white when off, both as MULTIPLY
        // filters.
        assertEquals(tint(map, R.color.trafficIconGreenTint), traffic.getColorFilter());
        drawer(map, R.id.menu_map_selection);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("Velbevex Harita", "Google Harita", "Google Uydu"), strings(dialog.getItems()));
        // Row 1 is "Google Harita", which, as asserted below, selects layer 4 as the base.
        pick(dialog, 1);

        // the traffic layer stays on over the new base map
        assertEquals(Arrays.asList(ApiData.mapLayers.get(6), ApiData.mapLayers.get(4)), ApiCache.instance.getMapLayers());
        assertEquals(ApiData.mapLayers.get(4), OverlayItems.selectedBaseLayer());

        controller.pause().stop().destroy();
        // A new map screen made from the same intent has to get the choices from what was stored,
        // not from the old screen.
        MapActivity again = Robolectric.buildActivity(MapActivity.class, map.getIntent()).setup().get();
        idle();
        ImageView trafficAgain = again.findViewById(R.id.trafficIcon);
        assertEquals(tint(again, R.color.trafficIconGreenTint), trafficAgain.getColorFilter());
        assertEquals(ApiData.mapLayers.get(4), OverlayItems.selectedBaseLayer());
        drawer(again, R.id.menu_map_selection);
        // The layer dialog opens with the stored choice, row 1, already selected.
        assertEquals(1, ((MaterialDialog) ShadowDialog.getLatestDialog()).getSelectedIndex());
        ShadowDialog.getLatestDialog().dismiss();

        trafficAgain.performClick();
        assertEquals(tint(again, R.color.trafficIconWhiteTint), trafficAgain.getColorFilter());
        // Turning traffic off leaves only the base layer.
        assertEquals(Collections.singletonList(ApiData.mapLayers.get(4)), ApiCache.instance.getMapLayers());
    }

    @Test
    public void pickingTheOtherRouteMovesTheStopsAndTheVehicle() throws InterruptedException {
        MapActivity map = openMap("mehmet", "5678").get();
        // Three stops and the vehicle of the first route.
        assertEquals(Arrays.asList("Park Durağı", "Çarşı", "Fabrika", "34 XYZ 002"), titles(items(map)));

        toolbarMenu(map).performIdentifierAction(R.id.routeList, 0);
        idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("Gidiş", "Dönüş"), strings(dialog.getItems()));
        // Waiting for 44.0 km/s makes sure that the first vehicle's data is showing before the
        // switch.
        waitFor("the first vehicle's speed", () -> text(map, R.id.vehicleSpeed).equals("Hız : 44.0 km/s | "));
        // a packet of the first vehicle, read on the stream's thread just before the pick
        Thread packet = new Thread(() -> map.onDeviceUpdated(vehicle("864002")));
        packet.start();
        packet.join();
        pick(dialog, 1);

        // the info bar shows the new vehicle at once, not the old one until the next packet
        assertEquals("Hız : 41.0 km/s | ", text(map, R.id.vehicleSpeed));
        assertEquals(vehicle("864003").getAddress(), text(map, R.id.txtVehicleAddress));

        List<OverlayItem> items = items(map);
        assertEquals(Arrays.asList("Fabrika Kapısı", "Park Durağı", "Fabrika", "34 KLM 003"), titles(items));
        assertEquals(DEPARTURE_GREEN, centerColor(items.get(1)));
        // Item 0 is not checked for colour, only items 1 and 2.
        assertEquals(DEPARTURE_GREEN, centerColor(items.get(2)));
        assertEquals("864003", UserData.vehicleNode);
        assertEquals("Cem Arslan", text(map, R.id.driverName));

        // the routes picked in turn while the stream's thread reads the picked vehicle's packets
        for (int i = 0; i < 4; i++) {
            // Routes 0, 1, 0, 1 in turn, each with the vehicle that route uses.
            int route = i % 2;
            String node = route == 0 ? "864002" : "864003";
            AtomicBoolean picking = new AtomicBoolean(true);
            AtomicInteger read = new AtomicInteger();
            Thread packets = new Thread(() -> {
                // Keeps feeding map updates from another thread until the pick is done, so that
                // the pick always overlaps them.
                while (picking.get()) {
                    mapView(map).update(null, vehicle(node));
                    read.incrementAndGet();
                }
            });
            packets.start();
            // At least one update must have run before the pick, or there would be no overlap to
            // test.
            waitFor("the vehicle's packets", () -> read.get() > 0);
            toolbarMenu(map).performIdentifierAction(R.id.routeList, 0);
            idle();
            pick((MaterialDialog) ShadowDialog.getLatestDialog(), route);
            picking.set(false);
            // Joined before counting, so no update is still running while the items are read.
            packets.join();
            // three stops and the vehicle, once
            assertEquals(4, items(map).size());
        }
    }

    @Test
    public void drawerItemsOpenTheirScreensAndExitForgetsTheUser() {
        MapActivity map = openMap("ayse", "1234").get();

        drawer(map, R.id.menu_about);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        // The About dialog shows the app name and version as its title.
        assertEquals("Servis Takip 1.4", shadowOf(about).getTitle().toString());
        assertEquals(map.getString(R.string.all_right_reserved), alertMessage());
        about.dismiss();
        drawer(map, R.id.menu_change_password);
        assertEquals(PasswordChangeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        drawer(map, R.id.menu_suggestions);
        assertEquals(ContactActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        drawer(map, R.id.announcements);
        assertEquals(AnnouncementActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        drawer(map, R.id.menu_exit);
        assertTrue(map.isFinishing());
        // Exit clears both the stored user name and the PIN.
        assertNull(UserPreference.instance.getUserName());
        assertNull(UserPreference.instance.getUserPIN());
    }

    @Test
    public void slidingMenuRowsComeFromTheirLayouts() {
        MapActivity map = openMap("ayse", "1234").get();
        // The adapter is built by hand with one row of each layout type, so each row's layout can
        // be checked alone.
        SlidingMenuAdapter menu = new SlidingMenuAdapter(map);
        menu.add(new SlidingMenuItem("Harita", SlidingMenuAdapter.HEADER_TYPE));
        menu.add(new SlidingMenuItem("Velbevex", null, SlidingMenuAdapter.MAP_TYPE, ApiData.mapLayers.get(0).toString(), 0));
        menu.add(new SlidingMenuItem("Google", null, SlidingMenuAdapter.MAP_TYPE, ApiData.mapLayers.get(4).toString(), 0));
        menu.add(new SlidingMenuItem(map.getString(R.string.menu_map_traffic), null, SlidingMenuAdapter.CONTENT_TYPE, 0));
        FrameLayout parent = new FrameLayout(map);

        assertEquals("Harita", ((TextView) menu.getView(0, null, parent).findViewById(R.id.row_header)).getText().toString());
        View velbevex = menu.getView(1, null, parent);
        assertEquals("Velbevex", ((TextView) velbevex.findViewById(R.id.row_map)).getText().toString());
        // The check mark shows on the row for layer 0 and stays gone on the one for layer 4.
        assertEquals(View.VISIBLE, velbevex.findViewById(R.id.checkImage).getVisibility());
        assertEquals(View.GONE, menu.getView(2, null, parent).findViewById(R.id.checkImage).getVisibility());
        View traffic = menu.getView(3, null, parent);
        Switch trafficSwitch = traffic.findViewById(R.id.trafficSwitch);
        assertEquals(View.VISIBLE, trafficSwitch.getVisibility());
        assertFalse(trafficSwitch.isChecked());

        trafficSwitch.setChecked(true);
        idle();
        // The switch announces its change as an app broadcast; the newest one sent is taken.
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(SlidingMenuAdapter.mTrafficSwitchChanged, sent.getAction());
        assertTrue(sent.getBooleanExtra(SlidingMenuAdapter.mBooleanTrafficSwitch, false));
    }

    private void setWindow(String user, String start, String end) {
        // Changes the first route of the user's passenger record in the shared data; the REST
        // server reads it on the next request, so this must run before that user logs in.
        JsonObject route = data.passengerByUsername(user).getAsJsonArray("Routes").get(0).getAsJsonObject();
        route.addProperty("Start", start);
        route.addProperty("End", end);
    }

    private static Device vehicle(String node) {
        return GroupFactory.getAllDevicesGroup().getDevice(node);
    }

    private static Menu toolbarMenu(MapActivity map) {
        return ((Toolbar) map.findViewById(R.id.toolbar)).getMenu();
    }

    private static VelbevexMap mapView(MapActivity map) {
        return map.findViewById(R.id.map);
    }

    private static List<OverlayItem> items(MapActivity map) {
        ItemizedOverlay devices = mapView(map).getMapView().getOverlaysByName("Devices");
        // Copied into a new list, so the snapshot stays fixed while the overlay changes.
        return new ArrayList<>(OverlayItems.of(devices));
    }

    private static List<String> titles(List<OverlayItem> items) {
        List<String> titles = new ArrayList<>();
        for (OverlayItem item : items) {
            titles.add(OverlayItems.title(item));
        }
        return titles;
    }

    private static List<String> strings(List<CharSequence> items) {
        List<String> strings = new ArrayList<>();
        for (CharSequence item : items) {
            strings.add(item.toString());
        }
        return strings;
    }

    private static int centerColor(OverlayItem item) {
        Bitmap image = OverlayItems.image(item);
        // Samples the middle column at three quarters of the height, where the fill colour is,
        // e.g. pixel (24, 36) of a 48×48 icon.
        return image.getPixel(image.getWidth() / 2, image.getHeight() * 3 / 4);
    }

    /** The amber ring that the selected vehicle's icon carries at its edge. */
    private static boolean hasSelectionRing(OverlayItem vehicle) {
        Bitmap image = OverlayItems.image(vehicle);
        // Pixel 2 in from the left edge, at mid-height, is clear unless the ring is drawn there.
        return Color.alpha(image.getPixel(2, image.getHeight() / 2)) != 0;
    }

    private static Position center(MapView mapView) {
        try {
            return mapView.getCenterPosition();
        } catch (Exception e) {
            // Rethrown unchecked, so lambdas and asserts can call it.
            throw new AssertionError(e);
        }
    }

    private static String text(MapActivity map, int id) {
        CharSequence text = ((TextView) map.findViewById(id)).getText();
        // A view with no text yet gives an empty string, so equals checks in waits don't fail on
        // null.
        return text == null ? "" : text.toString();
    }

    private static String alertMessage() {
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static PorterDuffColorFilter tint(MapActivity map, int color) {
        // The same kind of filter the screen puts on the traffic icon, so the two compare as
        // equal.
        return new PorterDuffColorFilter(map.getColor(color), PorterDuff.Mode.MULTIPLY);
    }

    /** Taps a drawer item as a user does. */
    private static void drawer(MapActivity map, int item) {
        NavigationView navigation = map.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** Taps a row of a list dialog. */
    private static void pick(MaterialDialog dialog, int row) {
        RecyclerView list = dialog.getRecyclerView();
        // A dialog's list isn't laid out on its own here, and rows that aren't laid out have no
        // view holder, so it is measured 480 wide and up to 800 tall before the row is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
    }

    /** A finger down and up at x, y of the view. */
    private static void tap(MapActivity map, View view, int x, int y) {
        int[] at = new int[2];
        // Event coordinates are window-relative, so the view's place in the window is added to x
        // and y.
        view.getLocationInWindow(at);
        long time = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        // The up event keeps the same down time and comes 50 ms later, which reads as a tap, not a
        // long press.
        map.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
        idle();
    }
}
