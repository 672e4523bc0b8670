/*
 * Exercises the tracking library end to end under Robolectric. connect() fetches a session id from
 * the local REST server, logs in through ApiMain against the local tracking server with the single
 * node 864001, and registers an observer that records every notification. The tests then drive
 * VelbevexClient requests, the map views and the online stream, waiting with waitFor on values
 * that callbacks set on other threads. Alarms, POIs, history rows and canbus values are checked
 * against the fixed data those servers answer with, so changing that data means changing the
 * numbers asserted here.
 */
package com.velbevex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.FrameLayout;

import com.velbevex.api.client.OnHistoryDataListener;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.client.VelbevexHttpRequestListener;
import com.velbevex.api.client.parser.poi.AddPoiPacketProcessor;
import com.velbevex.api.client.parser.poi.PoiListPacketProcessor;
import com.velbevex.api.data.GroupFactory;
import com.velbevex.api.data.HistoryData;
import com.velbevex.api.data.RouteFactory;
import com.velbevex.api.map.VelbevexMap;
import com.velbevex.api.map.history.VelbevexHistoryMap;
import com.velbevex.api.map.listener.BaseMapListener;
import com.velbevex.api.map.listener.CurrentLocationListener;
import com.velbevex.api.model.Alarm;
import com.velbevex.api.model.CanbusInfo;
import com.velbevex.api.model.Device;
import com.velbevex.api.model.DeviceGroup;
import com.velbevex.api.model.Poi;
import com.velbevex.api.model.UserRights;
import com.velbevex.common.network.VelbevexClientOnlineConnection;
import com.velbevex.servicetracking.AppTestBase;
import com.velbevex.servicetracking.rest.ApiClient;
import com.zennonix.location.Position;
import com.zennonix.map.MapView;
import com.zennonix.map.OverlayItem;
import com.zennonix.map.OverlayItems;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * com.velbevex.api in a caller's hands: log in with a session id from the REST service, then use
 * VelbevexClient and the map views against the tracking stand-in.
 */
public class TrackingLibraryTest extends AppTestBase {

    private VelbevexClient client;
    private Device vehicle;
    /**
     * Every object the client passes to observers, in arrival order; a copy-on-write list because
     * callbacks add to it while the test thread reads it.
     */
    private final List<Object> notifications = new CopyOnWriteArrayList<>();

    @Before
    public void connect() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Points Retrofit at the local REST server; updateBaseUrl adds the trailing slash and
        // drops a client cached for another URL.
        ApiClient.updateBaseUrl("http://127.0.0.1:" + rest.port());
        // The passenger call sends HTTP basic credentials for ayse:1234 and returns the comms
        // session id that the tracking login below needs.
        String session = ApiClient.getClient().getPassenger(ApiClient.getSessionId("ayse", "1234"), "501")
                .execute().body().getResult().getCommsSessionId();
        ApiDefaults defaults = new ApiDefaults();
        defaults.setServerAddress("127.0.0.1");
        defaults.setServerPort(tracking.port());
        defaults.setUsername("ayse");
        defaults.setSessionId(session);
        // A one-element array, because the anonymous listener can only write through an
        // effectively final local.
        boolean[] success = new boolean[1];
        // Login receives this one-node list, and the keep-alive test later builds its stream URL
        // from the same ApiData.nodes.
        ApiData.nodes = new ArrayList<>(Collections.singletonList("864001"));
        new ApiMain(app).Login(defaults, new LoginListener() {
            public void onSuccess() {
                success[0] = true;
            }

            public void onError(int errorCode, String error) {
            }
        }, ApiData.nodes);
        // Login answers on another thread; waitFor polls until onSuccess has run, and with onError
        // left empty a failed login leaves this wait unfinished.
        waitFor("the login", () -> success[0]);
        client = ApiData.velbevexClient;
        // Records everything the client notifies, alarms and updated devices alike; alarms() later
        // filters the alarms out.
        client.addObserver((observable, data) -> notifications.add(data));
        // Looked up after login, once the all-devices group holds the node.
        vehicle = GroupFactory.getAllDevicesGroup().getDevice("864001");
    }

    /**
     * Parses a compact timestamp in the default time zone, used both for requests and for expected
     * row dates.
     */
    private static Date at(String yyyyMMddHHmmss) throws Exception {
        return new SimpleDateFormat("yyyyMMddHHmmss").parse(yyyyMMddHHmmss);
    }

    /** Collects what an OnHistoryDataListener gets. */
    private static class HistoryRows implements OnHistoryDataListener {
        /**
         * Both lists are copy-on-write and the flags volatile, because the listener runs on
         * another thread while waitFor reads them from the test thread.
         */
        final List<HistoryData> rows = new CopyOnWriteArrayList<>();
        final List<Integer> moved = new CopyOnWriteArrayList<>();
        volatile boolean received;
        volatile String error;

        public void onHistoryDataReceived(Vector<HistoryData> historyData) {
            rows.addAll(historyData);
            received = true;
        }

        /**
         * Keeps only the index, which the playback test checks for count and order.
         */
        public void onMapObjectMoved(HistoryData data, int index) {
            moved.add(index);
        }

        public void onError(String errorCode) {
            error = errorCode;
        }
    }

    @Test
    public void deviceHistoryRowsReachTheListener() throws Exception {
        HistoryRows history = new HistoryRows();

        client.requestDeviceHistory(vehicle, at("20240115080000"), at("20240115083000"), history);

        waitFor("the history", () -> history.received);
        // The half-hour window gives 17 rows, and row 16 is dated 08:16, so the rows stop well
        // inside the window.
        assertEquals(17, history.rows.size());
        HistoryData first = history.rows.get(0);
        // Rows are numbered from 1, while list positions and playback indices start at 0.
        assertEquals(1, first.no);
        assertEquals(at("20240115080000"), first.date);
        assertEquals(41.0060, first.getPosition().getLat(), 1e-6);
        assertEquals(28.9750, first.getPosition().getLon(), 1e-6);
        assertEquals(38.5f, first.speed, 0f);
        assertEquals("Atatürk Blv. 1, Fatih, İstanbul", first.address);
        assertEquals(at("20240115081600"), history.rows.get(16).date);
        assertEquals(41.0115, history.rows.get(16).getPosition().getLat(), 1e-6);
    }

    @Test
    public void historyRangeBoundsTheRowsAndAFailureReachesTheListener() throws Exception {
        HistoryRows fiveMinutes = new HistoryRows();
        client.requestDeviceHistory(vehicle, at("20240115080000"), at("20240115080500"), fiveMinutes);
        waitFor("the history", () -> fiveMinutes.received);
        // With both ends included, 08:00 to 08:05 yields six rows, one for each minute from 08:00
        // through 08:05.
        assertEquals(6, fiveMinutes.rows.size());

        // With the tracking server stopped the request cannot connect; the error string arrives
        // through onError and no rows arrive.
        tracking.stop();
        HistoryRows failed = new HistoryRows();
        client.requestDeviceHistory(vehicle, at("20240115080000"), at("20240115083000"), failed);
        waitFor("the error", () -> failed.error != null);
        assertEquals("ConnectionFailedError", failed.error);
        assertFalse(failed.received);
    }

    @Test
    public void historyMapPlaysEachPointOnceAcrossPausesAndChangesSpeed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VelbevexHistoryMap map = new VelbevexHistoryMap(activity);
        activity.setContentView(map);
        HistoryRows shown = new HistoryRows();
        map.setHistoryDataListener(shown);

        map.requestDeviceHistory(vehicle, at("20240115080000"), at("20240115083000"));
        // Loading the history moves to the first point at once, index 0, before any play.
        waitFor("the first point", () -> !shown.moved.isEmpty());
        assertEquals(Collections.singletonList(0), shown.moved);
        // The history map zooms to level 16 for playback.
        assertEquals(16f, map.getMapView().getZoomLevel(), 0f);

        // Two accelerations give the 200 ms step named in the assertion message, so one second of
        // looper time adds about five moves to the initial one; 5 to 7 allows for where the steps
        // fall.
        map.accelerate();
        map.accelerate();
        map.play();
        assertTrue(map.isPlaying());
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1000));
        int played = shown.moved.size();
        assertTrue("moves at 200 ms a step: " + shown.moved, played >= 5 && played <= 7);
        // The centre follows the last moved index along a climb of 0.0010 in latitude over four
        // rows: index 6 expects 41.0060 + 0.0010 × 1.5 = 41.0075, within 0.0005.
        assertEquals(41.0060 + (41.0070 - 41.0060) * (shown.moved.get(played - 1) / 4.0),
                map.getMapView().getCenterPosition().getLat(), 0.0005);

        // While paused, another second of looper time must add no move.
        map.pause();
        assertFalse(map.isPlaying());
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(played, shown.moved.size());

        // Decelerates until the slowest speed, however many presses that takes from the faster
        // setting.
        while (!map.isMinSpeed()) {
            map.decelerate();
        }
        map.play();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // At the slowest speed one second of looper time yields exactly two further moves.
        assertEquals(played + 2, shown.moved.size());

        // to the last point, each once and in order
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(30));
        List<Integer> each = new ArrayList<>();
        for (int i = 0; i < shown.rows.size(); i++) {
            each.add(i);
        }
        // Pausing and changing speed neither repeat nor skip a point: the indices are exactly 0 to
        // n-1, and playback stops after the last.
        assertEquals(each, shown.moved);
        assertFalse(map.isPlaying());
    }

    @Test
    public void aRouteIsDrawnAsAPolylineWithTheListenersCallbacks() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VelbevexMap map = new VelbevexMap(activity);
        activity.setContentView(map);
        List<String> calls = new CopyOnWriteArrayList<>();
        map.setListener(new BaseMapListener() {
            public void onZoomEnd(MapView mapView, int zoomLevel) {
            }

            public void onRouteRequested() {
                calls.add("requested");
            }

            public void onRouteRequestFinished(int result, Exception exception) {
                calls.add("finished " + result);
            }

            public void onMapError(int level, String message) {
            }

            public void onDeviceUpdated(Device device) {
            }

            public void onMapObjectSelected(boolean selected, Object object) {
            }
        });

        // Requests the route stored under R300 in RouteFactory.routes; the map draws it as a shape
        // named ROUTE.
        map.requestRoute(RouteFactory.routes.get("R300"));

        waitFor("the route", () -> calls.contains("finished 0"));
        // The listener hears requested before finished, and only those two calls, with result 0 on
        // this path.
        assertEquals(Arrays.asList("requested", "finished 0"), calls);
        assertNotNull(map.getMapView().getShapesByName("ROUTE"));
        // R300 has five points after the request.
        assertEquals(5, RouteFactory.routes.get("R300").getPoints().size());
        // The map centres on the middle of the route's latitude span, (41.0060 + 41.0115) / 2 =
        // 41.00875.
        assertEquals((41.0060 + 41.0115) / 2, map.getMapView().getCenterPosition().getLat(), 1e-6);
    }

    @Test
    public void poisAreListedWithTheirAddressesAndCentroids() throws Exception {
        client.requestPoiList();
        // poiList is static on the processor and filled from the POI answer; waitFor watches its
        // size.
        waitFor("the POIs", () -> PoiListPacketProcessor.poiList.size() == 2);
        Poi office = PoiListPacketProcessor.poiList.get(0);
        assertEquals("Merkez Ofis", office.getName());
        assertEquals("Karaköy, İstanbul", office.getAddress());
        // GeoPoint x holds the latitude and y the longitude of the polygon centroid.
        assertEquals(41.0115, office.getPolyPoints().x, 1e-6);
        assertEquals(28.9818, office.getPolyPoints().y, 1e-6);
        // The second POI's centroid x is 0, GeoPoint's default value.
        assertEquals(0, PoiListPacketProcessor.poiList.get(1).getPolyPoints().x, 0);
    }

    @Test
    public void anAddedPoiWithASpaceInItsNameFollowsInTheList() throws Exception {
        // Registered before the request, so a broadcast that arrives quickly is still caught.
        List<Intent> added = received(AddPoiPacketProcessor.POI_ADDED);
        // The space in the name must survive the round trip, and the coordinates sent as strings
        // come back as doubles in the broadcast.
        client.requestAddPoi("Okul Kapısı", "41.0105", "28.9800", "1", "3", "10");
        waitFor("the new POI", () -> !added.isEmpty());
        assertEquals("Okul Kapısı", added.get(0).getStringExtra(AddPoiPacketProcessor.KEY_POI_NAME));
        assertEquals(41.0105, added.get(0).getDoubleExtra(AddPoiPacketProcessor.KEY_POI_LAT, 0), 1e-9);
        assertEquals(28.9800, added.get(0).getDoubleExtra(AddPoiPacketProcessor.KEY_POI_LON, 0), 1e-9);

        client.requestPoiList();
        waitFor("the POIs", () -> PoiListPacketProcessor.poiList.size() == 3);
        // The new POI is appended as the third entry of the list.
        assertEquals("Okul Kapısı", PoiListPacketProcessor.poiList.get(2).getName());
    }

    @Test
    public void addressUserRightsStoredPacketAndCurrentLocationAreAnswered() throws Exception {
        // The address answer arrives as a broadcast whose address_info extra holds the text.
        List<Intent> addresses = received("com.velbevex.api.ADDRESS_SEARCH_BROADCAST");
        client.requestAddressOfLatLon(41.0081, 28.9771, 1);
        waitFor("the address", () -> !addresses.isEmpty());
        assertEquals("Meydan, Fatih, İstanbul", addresses.get(0).getStringExtra("address_info"));

        // Reset to 0 first, so reaching 1 proves that the answer to requestUserRights was applied.
        UserRights.setDefineMapObject(0);
        client.requestUserRights();
        waitFor("the rights", () -> UserRights.getDefineMapObject() == 1);

        List<Object> stored = new CopyOnWriteArrayList<>();
        // Collects both the data object and the final status code, so the order of the two can be
        // checked.
        VelbevexHttpRequestListener storedListener = new VelbevexHttpRequestListener() {
            public void onDataReceived(Object object) {
                stored.add(object);
            }

            public void onStarted() {
            }

            public void onFinished(int statusCode, Exception exception) {
                stored.add(statusCode);
            }
        };
        client.requestPacketFromDb("864001", at("20240115080000"), "C835", storedListener);
        // One CanbusInfo then the status code, hence two entries.
        waitFor("the stored packet", () -> stored.size() == 2);
        assertEquals(38.5f, ((CanbusInfo) stored.get(0)).getCanbusValue(), 0f);
        assertEquals(at("20240115080000"), ((CanbusInfo) stored.get(0)).getCanbusDate());
        assertEquals(VelbevexHttpRequestListener.STATUS_CODE_SUCCESS, stored.get(1));

        // a live canbus value still goes to the device, not to the request's listener
        waitFor("the live speed", () -> vehicle.canbusSpeed != null && vehicle.canbusSpeed.getCanbusValue() == 41.0f);
        // Still two: the live value did not reach storedListener.
        assertEquals(2, stored.size());
        // a type that the vehicle never sent: an empty answer, which is no failure
        stored.clear();
        client.requestPacketFromDb("864001", at("20240115080000"), "C838", storedListener);
        waitFor("the empty answer", () -> stored.size() == 1);
        // Only the status arrives, and it is success.
        assertEquals(VelbevexHttpRequestListener.STATUS_CODE_SUCCESS, stored.get(0));

        // Cleared so that earlier notifications of the vehicle cannot satisfy the wait.
        notifications.clear();
        client.requestCurrentLocation(vehicle);
        waitFor("the location", () -> notifications.contains(vehicle));
        assertNotNull(vehicle.getPosition());
    }

    @Test
    public void currentLocationShowsOnTheMapThroughTheListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VelbevexMap map = new VelbevexMap(activity);
        activity.setContentView(map);
        List<String> calls = new ArrayList<>();
        map.setCurrentLocationListener(new CurrentLocationListener() {
            public void onLocationRequested() {
                calls.add("requested");
            }

            public void onLocationResponse() {
                calls.add("response");
            }

            public void onLocationServicesStatusChanged(boolean disabled) {
                calls.add("services " + disabled);
            }
        });
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS enabled, so showCurrentLocation starts listening instead of reporting disabled
        // services.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        map.showCurrentLocation(true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(41.0100);
        here.setLongitude(28.9800);
        shadowOf(locations).simulateLocation(here);
        // Runs the main-thread work posted by the location callback before the assertions.
        idle();

        // The listener hears the request and then the response, and nothing about the services.
        assertEquals(Arrays.asList("requested", "response"), calls);
        assertTrue(map.isShowingCurrentLocation());
        assertEquals(41.0100, map.getMapView().getCenterPosition().getLat(), 1e-9);
        // Centred on the simulated fix at zoom level 17.
        assertEquals(17f, map.getMapView().getZoomLevel(), 0f);

        map.hideCurrentLocation();
        assertFalse(map.isShowingCurrentLocation());

        // every provider off: the listener hears it, and only a caller who asks gets the dialog
        for (String provider : locations.getAllProviders()) {
            shadowOf(locations).setProviderEnabled(provider, false);
        }
        calls.clear();
        map.showCurrentLocation(false);
        // Asked with false, the map shows no dialog, yet its listener still hears the disabled
        // state.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        map.showCurrentLocation(true);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Both calls, with false and with true, report disabled services to the listener.
        assertEquals(Arrays.asList("services true", "services true"), calls);
    }

    @Test
    public void aMapFromALayoutShowsTheDevicesAndLetsGoOfItsZoomControlsAndTheClient() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Waits for a position so the vehicle can be placed on the new map.
        waitFor("the vehicle's position", () -> vehicle.getPosition() != null);
        // built as a layout builds it, showDevices left at its default
        VelbevexMap map = new VelbevexMap(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(map);
        idle();
        // The Devices overlay holds exactly the one vehicle, keyed by its node.
        assertEquals(Arrays.asList("864001"), keys(map));

        // a touch shows the zoom controls, which go before their hide is due
        map.enableZoomControls(true);
        map.getMapView().executeTouchListeners(vehicle.getPosition());
        map.enableZoomControls(false);
        // Three seconds of main-looper time let any pending hide run after the controls were
        // disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // Replacing the content view detaches the map, which removes exactly one observer from the
        // client.
        int observers = client.countObservers();
        activity.setContentView(new FrameLayout(activity));
        assertEquals(observers - 1, client.countObservers());

        // with no initial screen from the server the map still has its devices overlay
        Position initial = ApiData.getInitialMapScreen();
        // Cleared through reflection, since the setter takes coordinates and cannot set null.
        ReflectionHelpers.setStaticField(ApiData.class, "initialMapScreen", null);
        try {
            VelbevexMap unplaced = new VelbevexMap(activity);
            // hidden first, as the map screen does, so that a packet read meanwhile adds no item
            unplaced.hideAllDevices();
            unplaced.showDevice("864001");
            assertEquals(Arrays.asList("864001"), keys(unplaced));
        } finally {
            // Restored in finally, because ApiData is static and shared with the other tests.
            ApiData.setInitialMapScreen(initial.getLat(), initial.getLon());
        }
    }

    @Test
    public void aClosedKeepAliveStreamStaysClosed() throws Exception {
        List<String> packets = new CopyOnWriteArrayList<>();
        VelbevexClientOnlineConnection stream = new VelbevexClientOnlineConnection(true) {
            public void onBound() {
            }

            public void onReceive(String message) {
                packets.add(message);
            }

            public void onFailed() {
            }
        };
        // Opens the online stream with the URL the client builds for the logged-in node list.
        stream.openHttpSocket("127.0.0.1", tracking.port(), client.createOnlineRequestUrl(ApiData.nodes));
        waitFor("the stream", () -> !packets.isEmpty());

        stream.close();
        // past the next heartbeat, at which a reconnect would open the stream again
        Thread.sleep(6000);
        // Anything received before the clear is ignored; a further second of silence shows that no
        // reconnect reopened the stream.
        packets.clear();
        Thread.sleep(1000);
        assertEquals(Collections.emptyList(), packets);
    }

    /**
     * Keys of the items in the map's Devices overlay, in overlay order.
     */
    private static List<String> keys(VelbevexMap map) {
        List<String> keys = new ArrayList<>();
        for (OverlayItem item : OverlayItems.of(map.getMapView().getOverlaysByName("Devices"))) {
            keys.add(OverlayItems.key(item));
        }
        return keys;
    }

    @Test
    public void streamEventsUpdateTheDeviceAndReachObserversAsAlarms() {
        // The stream carries five events for the vehicle; the wait ends when all five have arrived
        // as alarms.
        waitFor("the events", () -> alarms().size() == 5);

        List<Alarm.AlarmType> types = new ArrayList<>();
        for (Alarm alarm : alarms()) {
            types.add(alarm.alarmType);
            assertEquals(vehicle, alarm.device);
        }
        // The alarm types arrive in stream order, the door pair among them coming from the
        // DoorProcessor subclasses.
        assertEquals(Arrays.asList(Alarm.AlarmType.ContactTurnedOn, Alarm.AlarmType.TemperatureAlarm1,
                Alarm.AlarmType.DoorOpened1, Alarm.AlarmType.DoorClosed1, Alarm.AlarmType.CrashG), types);
        // Non-alarm values of the same stream land on the device itself.
        assertEquals(9.5f, vehicle.getTemperature1(), 0f);
        assertEquals(62.5f, vehicle.canbusFuelLevelPercent.getCanbusValue(), 0f);
        assertEquals(1450f, vehicle.canbusEngineSpeed.getCanbusValue(), 0f);
        assertTrue(notifications.contains(vehicle));
        // ApiData.alarms holds the same five, as DoorProcessor calls ApiData.addAlarm before
        // notifyListeners.
        assertEquals(5, ApiData.alarms.size());
    }

    @Test
    public void devicesAreIndexedFromZeroComparedByNodeAndSerializedWithTheirGroup() throws Exception {
        List<Integer> indices = new ArrayList<>();
        // Only the smallest and the largest index are checked, which must be 0 and size − 1.
        for (Device device : GroupFactory.getAllDevicesGroup().getContent()) {
            indices.add(device.index);
        }
        Collections.sort(indices);
        assertEquals(0, (int) indices.get(0));
        assertEquals(indices.size() - 1, (int) indices.get(indices.size() - 1));
        // equals must handle null and return false.
        assertFalse(vehicle.equals(null));
        // A list holding the node string does not contain the device, so equals does not accept a
        // bare node id.
        assertFalse(Arrays.asList("864001").contains(vehicle));

        // Waited for so that canbusSpeed is set before the group is serialized.
        waitFor("a canbus value", () -> vehicle.canbusSpeed != null);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Serializing the whole group carries the device with it; the copy is then looked up by
        // node.
        new ObjectOutputStream(bytes).writeObject(GroupFactory.getAllDevicesGroup());
        DeviceGroup copy = (DeviceGroup) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(vehicle.canbusSpeed.getCanbusValue(), copy.getDevice("864001").canbusSpeed.getCanbusValue(), 0f);
    }

    /**
     * Filters the recorded notifications down to alarms, keeping their arrival order.
     */
    private List<Alarm> alarms() {
        List<Alarm> alarms = new ArrayList<>();
        for (Object data : notifications) {
            if (data instanceof Alarm) {
                alarms.add((Alarm) data);
            }
        }
        return alarms;
    }

    /** The broadcasts of an action that arrive from now on. */
    private List<Intent> received(String action) {
        List<Intent> intents = new CopyOnWriteArrayList<>();
        // Registered on the application context and kept for the rest of the test.
        app.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                intents.add(intent);
            }
        }, new IntentFilter(action));
        return intents;
    }
}
