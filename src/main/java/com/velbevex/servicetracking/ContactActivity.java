/*
 * Lets the user type a message and send it to the server along with the session id and
 * UserData.loadId. onCreate binds the toolbar, looks up the message field and send button, then
 * wires the button. A blank message opens a fixed alert; otherwise the message is sent
 * asynchronously and the field is cleared at once, without waiting for the reply. The reply only
 * produces a toast and, on success, stores the public-user flag.
 */
package com.velbevex.servicetracking;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbevex.servicetracking.ProgramCache.UserData;
import com.velbevex.servicetracking.ProgramCache.UserPreference;
import com.velbevex.servicetracking.dto.BaseResponseDTO;
import com.velbevex.servicetracking.rest.ApiClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactActivity extends AppCompatActivity{

    private EditText editMessage;
    private Button btnSend;
    private String mFullName;
    private String mEmail;
    private String mAddress;
    private String mTelNo;
    private String mSubject;
    private String mMessage;
    private TabHost mTabHost;
    private static final int DIFFERENCE = 400;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * On Create
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // create view
        setContentView(R.layout.activity_contact);
        // Must follow setContentView so that mToolbar is bound before it is used below.
        ButterKnife.bind(this);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);        // find controls
        // Must run before createAlertDialogForSend, which hands btnSend to showAlertDialog;
        // otherwise btnSend would still be null there.
        findControls();
        // Create Alertdialog for Send button
        createAlertDialogForSend(R.string.send_button_dialog_title,
                R.string.send_button_alert_dialog_message, R.string.send_button_alert_dialog_ok);
        // make the window background transparent
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Create Alert Dialog For Send
     * @param titleID titleID
     * @param messageId messageId
     * @param buttonTextId buttonTextId
     */
    private void createAlertDialogForSend(int titleID,
                                         int messageId, int buttonTextId) {
        // One builder is kept by the click listener and shown again for every blank send; the null
        // neutral listener only closes the dialog.
        AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
        alertBox.setTitle(titleID);
        alertBox.setMessage(messageId);
        alertBox.setNeutralButton(buttonTextId, null);
        showAlertDialog(alertBox, btnSend);
    }

    /**
     * Sets the send button to show the alert when the message is empty,
     * otherwise to send the message.
     * @param alertBox alert shown for an empty message
     * @param button send button
     */
    private void showAlertDialog(final AlertDialog.Builder alertBox, Button button) {
        // The keyboard is hidden after either branch, whether the alert was shown or the message
        // was sent.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasEmptyField()) {
                    alertBox.show();
                } else {
                    // getContactFormInfo reads the field's text before clearFields empties it;
                    // swapping the two would send an empty message.
                    getContactFormInfo();
                    clearFields();
                }
                hideKeypad();
            }
        });
    }

    /**
     * clear all the fields
     */
    private void clearFields() {
        editMessage.setText(null);
    }


    /**
     * send contact form
     */
    private void getContactFormInfo() {
        // The message text is read at the moment the call is built, so later edits to the field do
        // not affect this request.
        Call<BaseResponseDTO> contactAppCall =
                Repository.instance().getApiService().sendContactForm(
                        UserPreference.getSessionId(), UserData.loadId, editMessage.getText().toString());
        contactAppCall.enqueue(new Callback<BaseResponseDTO>() {
            @Override
            public void onResponse(Call<BaseResponseDTO> call, Response<BaseResponseDTO> response) {
                // Without braces, the first else pairs with the status test and the second with
                // checkServerError. A rejected response therefore reports its HTTP code, while a
                // status other than 0 reports that status.
                if (ApiClient.checkServerError(response))
                if (response.body().getStatus().intValue() == 0) {
                    // On success the server's public-user flag is stored in the shared UserData.
                    UserData.isPublicUser = response.body().isPublicUser();
                   Toast.makeText(getApplicationContext(), R.string.message_sent,
                           Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getBaseContext(), R.string.unexpected_error,
                            Toast.LENGTH_LONG).show();
                    FirebaseCrashlytics.getInstance().recordException(new Throwable("sendSuggestion Status Error: " +
                            "Status:" + response.body().getStatus()));
                }
                else {
                    Toast.makeText(getBaseContext(), R.string.unexpected_error,
                            Toast.LENGTH_LONG).show();
                    FirebaseCrashlytics.getInstance().recordException(new Throwable("sendSuggestion ErrorCode:" + response.code()));
                }
            }

            @Override
            public void onFailure(Call<BaseResponseDTO> call, Throwable t) {
                Toast.makeText(getBaseContext(), R.string.unexpected_error,
                        Toast.LENGTH_LONG).show();
                FirebaseCrashlytics.getInstance().recordException(t);
            }
        });
    }

    /**
     * Hide Keypad
     */
    private void hideKeypad() {
        // Hides the soft keyboard for the focused view's window; HIDE_NOT_ALWAYS leaves it open if
        // the user had opened it explicitly.
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(
                getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * find controls
     */
    private void findControls() {
        editMessage = findViewById(R.id.description);
        btnSend = findViewById(R.id.btnSend);
    }

    /**
     * check all fields
     * @return true if the message is empty or blank
     */
    private boolean hasEmptyField(){
       // Returns true when the text is null, empty or only whitespace; for example, three spaces
       // trim to length 0, so the alert is shown.
       return (!(editMessage.getText() != null &&
                editMessage.getText().toString().trim().length() != 0));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow acts as back.
        onBackPressed();
        return true;
    }

}
