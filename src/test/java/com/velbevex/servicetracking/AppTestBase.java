package com.velbevex.servicetracking;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.google.firebase.FirebaseApp;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;
import com.velbevex.api.ApiData;
import com.velbevex.api.data.GroupFactory;
import com.velbevex.api.model.Device;
import com.velbevex.servicetracking.ProgramCache.UserData;
import com.velbevex.servicetracking.ProgramCache.UserPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import standin.RestStandIn;
import standin.StandInData;
import standin.TrackingStandIn;

/**
 * Starts the REST and tracking stand-ins on free loopback ports and points the app's preferences
 * at them, as a user does in PreferencesActivity. The process-wide state that a new app process
 * would start without is reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE};

    static {
        // As on a phone, so that Retrofit hands its callbacks to the main thread.
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected Application app;
    protected StandInData data;
    protected RestStandIn rest;
    protected TrackingStandIn tracking;

    @Before
    public void startStandIns() throws Exception {
        app = RuntimeEnvironment.getApplication();
        FirebaseApp.initializeApp(app);
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
        UserData.applicationContext = app;
        ReflectionHelpers.callStaticMethod(UserPreference.class, "init", ReflectionHelpers.ClassParameter.from(Context.class, app));
        UserData.vehicleNode = null;
        UserData.mSelectedRoute = null;
        UserData.mLoadInfoResult = null;
        UserData.mSessionId = null;

        data = StandInData.load();
        rest = new RestStandIn(data, 0);
        rest.start();
        tracking = new TrackingStandIn(data, rest::isIssuedSession, 0, 300);
        tracking.start();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("serverHost", "127.0.0.1")
                .putString("serverPort", String.valueOf(tracking.port()))
                .putString("baseUrl", "http://127.0.0.1:" + rest.port())
                .commit();
    }

    @After
    public void stopStandIns() {
        ApiData.dispose();
        tracking.stop();
        rest.stop();
        FirebaseApp.clearInstancesForTest();
    }

    /** Opens the login screen and grants the permissions that it asks for, as a user does. */
    protected ActivityController<LoginActivity> openLogin() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        idle();
        Intent dexter = shadowOf(app).getNextStartedActivity();
        if (dexter != null && dexter.getComponent().getClassName().equals(DexterActivity.class.getName())) {
            login.pause();
            DexterActivity permissions = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
            idle();
            shadowOf(app).grantPermissions(PERMISSIONS);
            int[] granted = new int[PERMISSIONS.length];
            permissions.onRequestPermissionsResult(42, PERMISSIONS, granted);
            idle();
            login.resume();
            idle();
        }
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the permission dialogs that were shown
        }
        return login;
    }

    /** Logs in as a user does and opens the map screen that the login starts. */
    protected ActivityController<MapActivity> openMap(String user, String pin) {
        typeAndLogin(openLogin().get(), user, pin);
        return openStartedMap();
    }

    /** Opens the map screen once a login has started it. */
    protected ActivityController<MapActivity> openStartedMap() {
        Intent[] next = new Intent[1];
        waitFor("the map screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        // a phone takes a moment to open the next screen, time in which the stream brings the
        // vehicles' last positions
        waitFor("the vehicles' positions", () -> {
            for (String node : ApiData.nodes) {
                Device device = GroupFactory.getAllDevicesGroup().getDevice(node);
                if (device != null && device.getPosition() == null) {
                    return false;
                }
            }
            return true;
        });
        ActivityController<MapActivity> map = Robolectric.buildActivity(MapActivity.class, next[0]).setup();
        idle();
        return map;
    }

    /** Types the user name and PIN and taps Login. */
    protected void typeAndLogin(Activity login, String user, String pin) {
        ((EditText) login.findViewById(R.id.userName)).setText(user);
        ((EditText) login.findViewById(R.id.pin)).setText(pin);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /** Runs the main looper until the condition holds; the servers answer on other threads. */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
