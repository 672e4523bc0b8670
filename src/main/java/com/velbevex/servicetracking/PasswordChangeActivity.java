/*
 * Lets the signed-in user change their password. Three masked fields are checked on the device,
 * then the old and new values go to the server through the Repository API service. When the server
 * answers with status 0, the stored PIN is replaced and the screen closes. onCreate calls
 * findControls, which wires the fields and the save button. The save listener runs
 * isPasswordValid, then compares the old password with the stored PIN, then compares the new
 * password with its repeat. The first failing check shows its own warning through buildAlert and
 * no request is sent. Server and network failures show a toast and are recorded in Crashlytics.
 */
package com.velbevex.servicetracking;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbevex.servicetracking.ProgramCache.UserPreference;
import com.velbevex.servicetracking.dto.BaseResponseDTO;
import com.velbevex.servicetracking.dto.PasswordDTO;
import com.velbevex.servicetracking.rest.ApiClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PasswordChangeActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;


    //region variable
    private TextView txtOldPassword = null;
    private TextView txtNewPassword = null;
    private TextView txtNewPasswordAgain = null;
    private Button btnSave = null;
    //endregion

    //region event handler
    /**
     * Şifre kaydet butonu
     */
    private View.OnClickListener onBtnSaveClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each check shows its own alert before returning false, and the nesting stops at the
            // first failure, so the user sees only one warning at a time.
            if (isPasswordValid(txtOldPassword, txtNewPassword, txtNewPasswordAgain)) {
                // The typed old password must exactly equal the PIN held in UserPreference.
                // Passing true makes a mismatch show the old-password message instead of the
                // repeat-mismatch one.
                if(comparePasswords(txtOldPassword.getText().toString(),UserPreference.instance.getUserPIN().toString(),true))
                    if(comparePasswords(txtNewPassword.getText().toString(), txtNewPasswordAgain.getText().toString(),false)){
                        PasswordDTO passwordDTO = new PasswordDTO();
                        // Both values go through ApiClient.convertToMd5 before sending. The local
                        // comparison above works on the text as typed.
                        passwordDTO.setOldPassword(ApiClient.convertToMd5(txtOldPassword.getText().toString()));
                        passwordDTO.setNewPassword(ApiClient.convertToMd5(txtNewPassword.getText().toString()));
                        // The call is queued and the callback runs later. That is why the callback
                        // reads the new password from the text field again rather than using a
                        // copy taken here.
                        Repository.instance().getApiService().setNewPassword(UserPreference.getSessionId(),passwordDTO).enqueue(new Callback<BaseResponseDTO>() {
                            @Override
                            public void onResponse(Call<BaseResponseDTO> call, Response<BaseResponseDTO> response) {
                                // The body's status is read only when checkServerError accepts the
                                // response. Status 0 means success, and any other value is logged
                                // together with that status.
                                if (ApiClient.checkServerError(response)) {
                                    if (response.body().getStatus() == 0) {
                                        // The new PIN is saved before finish because getSessionId
                                        // builds later session ids from the stored user name and
                                        // PIN.
                                        UserPreference.instance.setUserPIN(txtNewPassword.getText().toString());
                                        Toast.makeText(getApplicationContext(), getString(R.string.passwordChangedSuccesfully), Toast.LENGTH_LONG).show();
                                        finish();
                                    }else{
                                        Toast.makeText(getApplicationContext(), getString(R.string.unexpected_error), Toast.LENGTH_LONG).show();
                                        FirebaseCrashlytics.getInstance().recordException(new Throwable("changePassword Status Error, Status:" + response.body().getStatus()));
                                    }
                                }else {
                                    Toast.makeText(getApplicationContext(), getString(R.string.unexpected_error), Toast.LENGTH_LONG).show();
                                    FirebaseCrashlytics.getInstance().recordException(new Throwable("changePassword ErrorCode: " + response.code()));
                                }
                            }

                            // Reached when no usable HTTP response arrives. The throwable itself
                            // is recorded instead of a made-up one.
                            @Override
                            public void onFailure(Call<BaseResponseDTO> call, Throwable t) {
                                Toast.makeText(getApplicationContext(), getString(R.string.unexpected_error), Toast.LENGTH_LONG).show();
                                FirebaseCrashlytics.getInstance().recordException(t);

                            }
                        });
                    }
            }
        }
    };

    /**
     *Action bar üzerindeki icon listener
     */
    private View.OnClickListener mActionBarIconClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    //endregion

    //region event override
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_change);
        ButterKnife.bind(this);

        // An empty title keeps the toolbar free of text. getSupportActionBar is used only after
        // setSupportActionBar has installed the toolbar, since it would have no action bar to
        // return before that.
        mToolbar.setTitle("");
        this.setSupportActionBar(mToolbar);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must come after setContentView, because findViewById needs the inflated layout.
        findControls();
    }

    /**
     * The toolbar's up arrow does the same as the back button and reports the event as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    //endregion

    //region methods
    /**
     * Bu fonksyon initialize esnasında activity içindeki tüm kontrollerin referanslarını bulur
     */
    private void findControls() {
        txtOldPassword = this.findViewById(R.id.txtOldPassword);
        txtNewPassword = this.findViewById(R.id.txtNewPassword);
        txtNewPasswordAgain = this.findViewById(R.id.txtNewPasswordAgain);

        // Every field gets the default typeface and a password transformation, so typed characters
        // are shown masked.
        txtOldPassword.setTypeface(Typeface.DEFAULT);
        txtNewPassword.setTypeface(Typeface.DEFAULT);
        txtNewPasswordAgain.setTypeface(Typeface.DEFAULT);
        txtOldPassword.setTransformationMethod(new PasswordTransformationMethod());
        txtNewPassword.setTransformationMethod(new PasswordTransformationMethod());
        txtNewPasswordAgain.setTransformationMethod(new PasswordTransformationMethod());
        btnSave = this.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(onBtnSaveClicked);
    }

    /**
     * Parolanın uzunluğunu kontrol eden fonksyon
     */
    private boolean isPasswordValid(TextView oldPassword, TextView newPassword, TextView newPasswordAgain) {
        // All three fields need at least 4 characters. For example, an old value of "1234" with a
        // new value of "abc" fails because "abc" has 3, and one common warning covers whichever
        // field is short.
        if (oldPassword.getText() != null && oldPassword.getText().length() >= 4
                && newPassword.getText() != null && newPassword.getText().length() >= 4
                && newPasswordAgain.getText() != null && newPasswordAgain.getText().length() >= 4) {
            return true;
        }

        buildAlert(getString(R.string.warning), getString(R.string.invalidPassword));
        return false;
    }

    /**
     * Uses exact, case-sensitive equality. On a mismatch the flag picks the message: true gives
     * oldPasswordMismatch, false gives passwordMismatch.
     */
    private boolean comparePasswords(String password,String passwordAgain, boolean isOldPassword){
        if(!password.equals(passwordAgain)){
            buildAlert(getString(R.string.warning), getString(isOldPassword?R.string.oldPasswordMismatch:R.string.passwordMismatch));
            return false;
        }else{
            return true;
        }
    }

    /**
     * show returns at once, so the caller goes on to return false while the dialog stays up. The
     * OK button only closes the dialog.
     */
    private void buildAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(title)
                .setMessage(message)
                .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }
    //endregion

}
