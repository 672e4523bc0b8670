/*
 * Drives the forgot-password screen the way a user reaches it, from the login screen's link, and
 * checks the three answers to an address: a known one, an unknown one, and a malformed one. The
 * REST server started by the base records the mails it sends and the requests it gets, which is
 * how each test shows what reached the server.
 */
package com.velbevex.servicetracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

public class ForgotPasswordTest extends AppTestBase {

    /** Opens the screen from the login screen's link and sends the address typed. */
    private ForgotPasswordActivity send(String email) {
        LoginActivity login = openLogin().get();
        login.findViewById(R.id.txtForgotPassword).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Fails here, rather than later with a cast or null error, if the link opened some other
        // screen.
        assertEquals(ForgotPasswordActivity.class.getName(), intent.getComponent().getClassName());
        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.txtEmailForgotPassword)).setText(email);
        screen.findViewById(R.id.btnSendForgotPassword).performClick();
        return screen;
    }

    @Test
    public void knownAddressGetsTheMailAndTheLoginScreen() {
        send("ayse@example.com");

        waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.mailSent), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Only the server's own list shows that the mail went to this exact address.
        assertEquals(Arrays.asList("ayse@example.com"), rest.sentPasswordMails());
    }

    @Test
    public void unknownAddressGetsTheErrorMessage() {
        send("nobody@example.com");

        waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.unexpected_error), ShadowToast.getTextOfLatestToast());
        // No new screen means the user stays on the form after the error.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void malformedAddressIsRefusedBeforeAnythingIsSent() {
        send("ayse.example.com");
        // The refusal is shown through the main looper, so it is run before the dialog is read.
        idle();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(app.getString(R.string.enterValidEmail),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // An empty request list shows the address was rejected on the phone before any call was
        // made.
        assertEquals(Collections.emptyList(), rest.requests());
    }
}
