/*
 * Asks the server to mail a password reset to an address the user enters. A click shows the
 * progress dialog and checks the text against Android's e-mail pattern. It then either enqueues
 * the request or hides the dialog and shows a warning alert. A response with status 0 gives a
 * toast and opens LoginActivity. Other statuses, rejected responses and failures give an error
 * toast and a Crashlytics report. The single mProgressDialog created in onCreate is shared by
 * showProgress, hideProgress and onDestroy.
 */
package com.velbevex.servicetracking;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbevex.servicetracking.dto.BaseResponseDTO;
import com.velbevex.servicetracking.rest.ApiClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity {
    protected ProgressDialog mProgressDialog;
    private TextView mTxtEmailForgotPassword;
    private Button mBtnSendForgotPassword;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /** on create */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // create view
        setContentView(R.layout.activity_forgot_password);
        ButterKnife.bind(this);
        mToolbar.setTitle("");
        // Created before any click, because showProgress, hideProgress and onDestroy all use this
        // one dialog.
        mProgressDialog = new ProgressDialog(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findControls();
    }

    @Override
    protected void onDestroy() {
        // The dialog's window goes with the screen.
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * show progress
     */
    private void showProgress() {
        // Nothing is shown once the activity is finishing; runOnUiThread runs the body at once
        // when already on the UI thread and posts it otherwise.
        if (!isFinishing()) {
            // Any exception thrown while scheduling or showing is ignored, so the click handling
            // carries on.
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.show();
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /** hide progress */
    public void hideProgress() {
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog is dismissed and then hidden inside the null check, and only
                    // while the activity is not finishing.
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog.hide();
                    }
                }
            });
        }
    }

    /**
     * find controls
     */
    private void findControls() {
        mTxtEmailForgotPassword = findViewById(R.id.txtEmailForgotPassword);
        mBtnSendForgotPassword = findViewById(R.id.btnSendForgotPassword);
        mBtnSendForgotPassword.setOnClickListener(mBtnSendOnClicked);
    }

    private View.OnClickListener mBtnSendOnClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Progress appears before the address is checked, so the invalid-address branch below
            // must hide it again.
            showProgress();
            // matches() needs the whole text to fit the pattern, so an address with a leading or
            // trailing space is rejected.
            if (android.util.Patterns.EMAIL_ADDRESS.matcher(mTxtEmailForgotPassword.getText().
                    toString()).matches()) {
                Call<BaseResponseDTO> forgotPasswordMailCall =
                        Repository.instance().getApiService()
                                .sendForgotPasswordMail(mTxtEmailForgotPassword.getText().toString());
                forgotPasswordMailCall.enqueue(new Callback<BaseResponseDTO>() {
                    @Override
                    public void onResponse(Call<BaseResponseDTO> call,
                                           Response<BaseResponseDTO> response) {
                        // The dialog is hidden before branching, so every response path closes it.
                        hideProgress();
                        if (ApiClient.checkServerError(response)){
                            if (response.body().getStatus().intValue() == 0) {
                                Toast.makeText(getApplicationContext(),
                                        getString(R.string.mailSent), Toast.LENGTH_SHORT).show();
                                // LoginActivity is started without finishing this screen, so this
                                // screen stays beneath it.
                                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                            } else {
                                FirebaseCrashlytics.getInstance().recordException(new Throwable(
                                        "forgotPassword Status Error, Status: " +
                                                response.body().getStatus()));
                                Toast.makeText(getBaseContext(), R.string.unexpected_error,
                                        Toast.LENGTH_LONG).show();
                            }
                        } else {
                            FirebaseCrashlytics.getInstance().recordException(new Throwable(
                                    "forgotPassword ErrorCode: " + response.code()));
                            Toast.makeText(getBaseContext(), R.string.unexpected_error,
                                    Toast.LENGTH_LONG).show();
                        }}

                    @Override
                    public void onFailure(Call<BaseResponseDTO> call, Throwable t) {
                        Toast.makeText(getBaseContext(), R.string.unexpected_error,
                                Toast.LENGTH_LONG).show();
                        FirebaseCrashlytics.getInstance().recordException(t);
                            // The failure path also closes the progress dialog, after the toast
                            // and the report.
                            hideProgress();

                    }
                });
            } else {
                // The request is never sent for an invalid address; the dialog is closed and a
                // warning alert is shown instead.
                hideProgress();
                buildAlert(getString(R.string.warning),
                        getString(R.string.enterValidEmail));
            }
        }
    };

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow acts as back.
        onBackPressed();
        return true;
    }

    /**
     * Build and show a simple alert with the given title and message
     */
    private void buildAlert(String title, String message) {
        // The dialog is cancelable, so back or a tap outside also closes it; the OK listener is
        // empty, so the button only dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.OK,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
