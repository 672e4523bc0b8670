/*
 * Drives the drawer screens that exchange data with the REST server: password change, suggestions
 * and announcements, plus the help page reached from the login screen's settings. Most tests log
 * in through openFromDrawer. It opens the map, fires a drawer menu item, checks the intent that
 * starts and builds that activity. The tests then type, click and wait on toasts, alerts or view
 * visibility. Comparing the server's request count before and after proves that rejected input
 * sends nothing. Logins are replayed against the server to check which PIN it now accepts.
 */
package com.velbevex.servicetracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.Preference;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.velbevex.servicetracking.ProgramCache.UserPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

/** The screens of the drawer that talk to the REST server: password, suggestions, announcements. */
public class AccountScreensTest extends AppTestBase {

    /** Logs in as ayse and opens a screen from the map's drawer. */
    private <T extends Activity> T openFromDrawer(int item, Class<T> screen) {
        // Logs in with the test account and takes the map activity.
        MapActivity map = openMap("ayse", "1234").get();
        ((NavigationView) map.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // The drawer action only starts an intent, which the test picks up and builds into the
        // target screen itself.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Lets the screen's startup work run before the caller reads it.
        idle();
        return activity;
    }

    /** Taps the field, which takes the focus, and types the text. */
    private static void type(Activity screen, int field, String text) {
        EditText edit = screen.findViewById(field);
        edit.requestFocus();
        // Robolectric keeps the activity's current focus apart from the views' own
        shadowOf(screen).setCurrentFocus(edit);
        edit.setText(text);
    }

    private static String alertMessage() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Only the most recent alert is read, so each check follows the step that raised it.
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    private void changePassword(PasswordChangeActivity screen, String old, String pin, String again) {
        type(screen, R.id.txtOldPassword, old);
        type(screen, R.id.txtNewPassword, pin);
        type(screen, R.id.txtNewPasswordAgain, again);
        // Idling after Save lets the alert, or the request, get under way before the caller
        // asserts.
        screen.findViewById(R.id.btnSave).performClick();
        idle();
    }

    @Test
    public void passwordRulesAreCheckedBeforeAnythingIsSent() {
        PasswordChangeActivity screen = openFromDrawer(R.id.menu_change_password, PasswordChangeActivity.class);
        // The request count before any attempt; it must not change.
        int calls = rest.requests().size();

        // The old PIN is right, but "567" has three digits and is refused as invalid.
        changePassword(screen, "1234", "567", "567");
        assertEquals(screen.getString(R.string.invalidPassword), alertMessage());
        // A four-digit new PIN, but the wrong old one.
        changePassword(screen, "4321", "5678", "5678");
        assertEquals(screen.getString(R.string.oldPasswordMismatch), alertMessage());
        // The right old PIN, but the two new entries differ.
        changePassword(screen, "1234", "5678", "8765");
        assertEquals(screen.getString(R.string.passwordMismatch), alertMessage());
        // None of the three attempts reached the server.
        assertEquals(calls, rest.requests().size());
    }

    @Test
    public void aChangedPasswordIsTheOneTheNextLoginNeeds() {
        PasswordChangeActivity screen = openFromDrawer(R.id.menu_change_password, PasswordChangeActivity.class);

        changePassword(screen, "1234", "7777", "7777");

        // The screen finishes once the server has answered.
        waitFor("the answer", screen::isFinishing);
        assertEquals(screen.getString(R.string.passwordChangedSuccesfully), ShadowToast.getTextOfLatestToast());
        // The new PIN is also kept in the user preferences.
        assertEquals("7777", UserPreference.instance.getUserPIN());
        // The old PIN is now refused with status -1 and the new one is accepted with 0.
        assertEquals(-1, loginStatus("ayse", "1234"));
        assertEquals(0, loginStatus("ayse", "7777"));
    }

    /**
     * Calls the login endpoint directly on this thread, sending the MD5 of the PIN, and returns
     * the status from the response body.
     */
    private int loginStatus(String user, String pin) {
        try {
            return Repository.instance().getApiService().login(user, com.velbevex.servicetracking.rest.ApiClient.convertToMd5(pin), "SHUTTLE")
                    .execute().body().getStatus();
        } catch (java.io.IOException e) {
            // A network failure fails the test.
            throw new AssertionError(e);
        }
    }

    @Test
    public void anEmptySuggestionIsNotSent() {
        ContactActivity screen = openFromDrawer(R.id.menu_suggestions, ContactActivity.class);
        int calls = rest.requests().size();

        // Spaces alone count as an empty suggestion.
        type(screen, R.id.description, "   ");
        screen.findViewById(R.id.btnSend).performClick();
        idle();

        assertEquals(screen.getString(R.string.send_button_alert_dialog_message), alertMessage());
        assertEquals(calls, rest.requests().size());
    }

    @Test
    public void aSuggestionReachesTheOperatorAndTheFieldClears() {
        ContactActivity screen = openFromDrawer(R.id.menu_suggestions, ContactActivity.class);

        type(screen, R.id.description, "Servis bugün 10 dakika geç kaldı.");
        screen.findViewById(R.id.btnSend).performClick();

        // Sending happens in the background, so the test waits for the toast.
        waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.message_sent), ShadowToast.getTextOfLatestToast());
        // The server records the message prefixed with 501 and a colon.
        assertEquals(Collections.singletonList("501: Servis bugün 10 dakika geç kaldı."), rest.contactMessages());
        // The field is cleared after a successful send.
        assertEquals("", ((EditText) screen.findViewById(R.id.description)).getText().toString());
    }

    @Test
    public void announcementsAreListedAndARowOpensItsDetails() {
        AnnouncementActivity screen = openFromDrawer(R.id.announcements, AnnouncementActivity.class);
        ListView list = screen.findViewById(R.id.lvAnnouncement);
        // Announcements load in the background, so the test waits until both rows are present.
        waitFor("the announcements", () -> list.getAdapter().getCount() == 2);

        // The list shows times as today's date in dd/MM/yyyy followed by the time of day.
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(today + " 08:00:00", ((TextView) row.findViewById(R.id.time)).getText().toString());
        assertEquals("Hoş geldiniz", ((TextView) row.findViewById(R.id.subject)).getText().toString());
        // The progress bar is hidden once loading is done.
        assertEquals(View.GONE, screen.findViewById(R.id.progressBarAnnouncement).getVisibility());

        // Clicking the second row starts the details screen, whose intent is built into an
        // activity below.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent intent = shadowOf(app).getNextStartedActivity();
        AnnouncementsDetailsActivity details = Robolectric.buildActivity(AnnouncementsDetailsActivity.class, intent).setup().get();
        assertEquals(Arrays.asList("Güzergah değişikliği", today + " 09:30:00",
                        "Meydan durağı yol çalışması nedeniyle 100 m ileriye alındı."),
                Arrays.asList(text(details, R.id.txtAnnouncementSubject), text(details, R.id.txtAnnouncementDate),
                        text(details, R.id.txtAnnouncementMessage)));
    }

    @Test
    public void noAnnouncementsShowTheBlankView() {
        // Empties the server's announcement data before the screen asks for it.
        while (data.announcements().size() > 0) {
            data.announcements().remove(0);
        }
        AnnouncementActivity screen = openFromDrawer(R.id.announcements, AnnouncementActivity.class);

        waitFor("the answer", () -> screen.findViewById(R.id.blank).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.lvAnnouncement).getVisibility());
    }

    @Test
    public void aServerFailureShowsTheErrorToast() {
        MapActivity map = openMap("ayse", "1234").get();
        // The server is stopped after login, so only the announcements request fails.
        rest.stop();
        ((NavigationView) map.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.announcements, 0);
        AnnouncementActivity screen = Robolectric.buildActivity(AnnouncementActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        waitFor("the failure", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.announcement_network_error), ShadowToast.getTextOfLatestToast());
        // The blank view is shown in place of the list.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.blank).getVisibility());
    }

    @Test
    public void helpOpensFromTheLoginScreensSettingsAndItsButtonClosesIt() {
        // The settings open from the login screen's preferences button, without logging in.
        openLogin().get().findViewById(R.id.btnPreferences).performClick();
        PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ListView rows = settings.getListView();
        int row = 0;
        // Scans the rows by title until it finds the help row, since its position is not fixed.
        while (!app.getString(R.string.pref_help).equals(((Preference) rows.getAdapter().getItem(row)).getTitle())) {
            row++;
        }
        // The item click needs the row view, its position and its id, as a real tap supplies them.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, rows.getAdapter().getItemId(row));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        // The content frame's first child is the help layout's root. Its first child is the text
        // and its second is the closing button.
        View root = ((android.view.ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        TextView text = (TextView) ((android.view.ViewGroup) root).getChildAt(0);
        assertEquals(help.getString(R.string.help_text), text.getText().toString());

        ((android.view.ViewGroup) root).getChildAt(1).performClick();

        assertTrue(help.isFinishing());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
