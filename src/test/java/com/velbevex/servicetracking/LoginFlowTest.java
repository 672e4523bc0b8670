/*
 * Runs the login screen against the REST and tracking servers that the base starts, and checks the
 * result of each way a login can go: empty fields, wrong PIN, a tracking port that is blank or a
 * tracking server that refuses the session, a forced update, and servers typed in by hand in the
 * preferences. Where a login reaches the servers, the ordered list of REST paths that the server
 * recorded shows how far the login got. A successful login always runs "login", "passengers" and
 * "passengers/501" in that order. The first step fails with only "login".
 */
package com.velbevex.servicetracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Collections;

import standin.RestStandIn;
import standin.TrackingStandIn;

public class LoginFlowTest extends AppTestBase {

    @Test
    public void loginWithEmptyPinAsksToFillAllFields() {
        LoginActivity login = openLogin().get();
        typeAndLogin(login, "ayse", "");

        // The check happens before any network call, so the error can be read at once, with no
        // waiting.
        assertEquals(login.getString(R.string.LUTFEN_TUM_ALANLARI_DOLDURUNUZ), errorText(login));
        assertEquals(Collections.emptyList(), rest.requests());
    }

    @Test
    public void rightNameAndPinOpenTheMap() {
        ActivityController<LoginActivity> login = openLogin();
        typeAndLogin(login.get(), "ayse", "1234");

        assertEquals(MapActivity.class.getName(), waitForStart().getComponent().getClassName());
        // The exact order shows that the passenger list is fetched and then one passenger's
        // record, 501, once the login succeeds.
        assertEquals(Arrays.asList("login", "passengers", "passengers/501"), rest.requests());
    }

    @Test
    public void wrongPinShowsTheWrongUserMessageAndUnlocksTheForm() {
        LoginActivity login = openLogin().get();
        typeAndLogin(login, "ayse", "9999");

        // The Login button comes back only when the answer has been handled, so its visibility is
        // the signal to wait for.
        waitFor("the answer", () -> login.findViewById(R.id.btnLogin).getVisibility() == View.VISIBLE);
        assertEquals(login.getString(R.string.yanlis_kullanici_adi_sifre), errorText(login));
        assertEquals(View.VISIBLE, login.findViewById(R.id.inputFields).getVisibility());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.progressBar).getVisibility());
        assertEquals(Arrays.asList("login"), rest.requests());
    }

    @Test
    public void anEmptyTrackingPortShowsAnErrorAndUnlocksTheForm() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("serverPort", "").commit();
        LoginActivity login = openLogin().get();
        typeAndLogin(login, "ayse", "1234");

        waitFor("the form", () -> login.findViewById(R.id.btnLogin).getVisibility() == View.VISIBLE);
        assertEquals(login.getString(R.string.unexpected_error), errorText(login));
        // All three REST calls succeed, so the failure comes from the blank tracking port and not
        // from the login itself.
        assertEquals(Arrays.asList("login", "passengers", "passengers/501"), rest.requests());
    }

    @Test
    public void trackingServerRefusingTheSessionShowsItsError() throws Exception {
        // a tracking server that trusts the sessions of another REST server only
        tracking.stop();
        // This tracking server checks sessions against a second REST server that never issued any,
        // so the session from the one the app uses is refused.
        tracking = new TrackingStandIn(data, new RestStandIn(data, 0)::isIssuedSession, 0, 300);
        tracking.start();
        // The new tracking server has a new free port, so the preference must point at it before
        // the login screen reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("serverPort", String.valueOf(tracking.port())).commit();
        LoginActivity login = openLogin().get();
        typeAndLogin(login, "ayse", "1234");

        waitFor("the refusal", () -> login.findViewById(R.id.btnLogin).getVisibility() == View.VISIBLE);
        assertEquals(login.getString(com.velbevex.api.R.string.KULLANICI_ADI_VEYA_SIFRE_HATALI), errorText(login));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void remoteMinimumAboveFourteenAsksForAnUpdate() throws Exception {
        File config = File.createTempFile("remote-config", ".properties");
        try (FileWriter out = new FileWriter(config)) {
            // A minimum version code of 15 is what the test name calls above fourteen.
            out.write("min_app_version_code=15\n");
        }
        System.setProperty("remoteconfig.file", config.getPath());
        try {
            openLogin();
        } finally {
            // Cleared in a finally block, so that a failed open can't leave the forced minimum set
            // for the next test.
            System.clearProperty("remoteconfig.file");
        }

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MaterialDialog && dialog.isShowing());
        assertEquals(app.getString(R.string.updateRequired), ((MaterialDialog) dialog).getTitleView().getText().toString());
        // Not cancellable, so the user can't dismiss the update prompt and go on.
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void serversSetInPreferencesAreTheOnesTheNextLoginUses() {
        // The ports are read before the preferences are cleared, because clearing them removes the
        // values the base wrote.
        int trackingPort = tracking.port();
        int restPort = rest.port();
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        ActivityController<LoginActivity> login = openLogin();

        login.get().findViewById(R.id.btnPreferences).performClick();
        Intent preferences = shadowOf(app).getNextStartedActivity();
        assertEquals(PreferencesActivity.class.getName(), preferences.getComponent().getClassName());
        // Paused as a phone would pause it while the preferences screen is in front, and resumed
        // below once that screen is gone.
        login.pause();
        ActivityController<PreferencesActivity> screen = Robolectric.buildActivity(PreferencesActivity.class, preferences).setup();
        edit(screen.get(), "serverHost", "127.0.0.1");
        edit(screen.get(), "serverPort", String.valueOf(trackingPort));
        edit(screen.get(), "baseUrl", "http://127.0.0.1:" + restPort);
        screen.pause().stop().destroy();
        login.resume();
        idle();
        // A second user logs in, so a map start can only come from the servers just typed in.
        typeAndLogin(login.get(), "mehmet", "5678");

        assertEquals(MapActivity.class.getName(), waitForStart().getComponent().getClassName());
    }

    /** Taps the preference, types the value into its dialog and taps OK. */
    private static void edit(PreferencesActivity screen, String key, String value) {
        // Finds the row by key and not by position, so reordering the preferences doesn't break
        // the test; a missing key ends in the AssertionError below.
        ListView list = screen.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof EditTextPreference && key.equals(((EditTextPreference) item).getKey())) {
                // The click is what opens the preference's dialog, so getDialog and getEditText
                // below are only usable after it.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                EditTextPreference preference = (EditTextPreference) item;
                preference.getEditText().setText(value);
                ((AlertDialog) preference.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    private Intent waitForStart() {
        // A one-element array, since a lambda can't assign a local variable but can set an element
        // of one.
        Intent[] next = new Intent[1];
        waitFor("a new screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String errorText(LoginActivity login) {
        return ((TextView) login.findViewById(R.id.error_text)).getText().toString();
    }
}
