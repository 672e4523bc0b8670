/*
 * Signs the user in once the required permissions, a network connection and a remotely set minimum
 * version allow it, then opens the map screen. onResume starts the sequence: it checks or requests
 * permissions, checks connectivity and fetches remote config, then calls init, which submits
 * stored credentials on its own when both fields are filled. Each submission saves the
 * credentials, hides the form with lock and chains loginToServer, getLoads, getLoadInfo and login,
 * each starting the next only on success. Every failure writes errorText and calls unlock; final
 * success arrives through onSuccess or onError.
 */
package com.velbevex.servicetracking;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velbevex.api.ApiData;
import com.velbevex.api.ApiDefaults;
import com.velbevex.api.ApiMain;
import com.velbevex.api.LoginListener;
import com.velbevex.common.util.UiUtils;
import com.velbevex.servicetracking.ProgramCache.UserData;
import com.velbevex.servicetracking.ProgramCache.UserPreference;
import com.velbevex.servicetracking.dto.LoginResponseDTO;
import com.velbevex.servicetracking.dto.PassengerInfoDTO;
import com.velbevex.servicetracking.dto.PassengerListDTO;
import com.velbevex.servicetracking.rest.ApiClient;
import com.velbevex.servicetracking.utils.AppSettings;
import com.velbevex.servicetracking.utils.Settings;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements LoginListener so that ApiMain.Login, called from login, reports its outcome back
 * through onSuccess or onError.
 */
public class LoginActivity extends AppCompatActivity implements LoginListener {

    /**
     * View references are assigned in findControls and are null until it runs after
     * setContentView.
     */
    private EditText userName, userPIN;
    private TextView errorText, forgotPasswordText;
    private Button loginButton;
    private ProgressBar loginProgress;
    private ImageButton btnPreference;
    private View inputFields;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * Remote config key read after each successful fetch and compared with the literal 14 in
     * getRemoteConfigsAndCheckVersion.
     */
    private static final String FIREBASE_MIN_APP_VERSION_CODE_KEY = "min_app_version_code";
    /**
     * Built lazily and reused, so repeated version checks on each resume never stack several
     * dialogs.
     */
    private MaterialDialog mUpdateRequiredDialog;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Installs the AppSettings instance before anything else runs, including super.onCreate.
        Settings.setSettings(new AppSettings(this));
        // Orientation and soft-input mode are applied before super.onCreate and before the layout
        // is inflated.
        setWindowProperties();
        super.onCreate(savedInstanceState);
        // Stores the application context in static UserData for code outside this activity.
        UserData.applicationContext = getApplicationContext();
        // A saved server address beginning with the older host prefix is rewritten, so the base
        // URL set just below already uses the replacement host.
        if(UserPreference.instance.getServerAddress().startsWith("map.tracker"))
            UserPreference.instance.setServerAddress("node.tracker.example");

        // The same call is repeated in switchLoginView, because the preferences screen can change
        // the address between creation and submission.
        Repository.instance().setApiBaseUrl(UserPreference.instance.getBaseUrl());
        setContentView(R.layout.activity_login);

        // findControls must run before fillInputFields, which sets text and listeners on the views
        // it finds.
        findControls();
        fillInputFields();

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Settings are built with library defaults only; developer mode is read back from them
        // when fetching.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the preferences or forgot-password
        // screens, so the whole check-and-login sequence repeats each time.
        if (checkPermissions()) {
            if (isNetworkConnected()) {
                getRemoteConfigsAndCheckVersion();
            } else {
                // Without a network the form is shown with a toast; nothing retries until the next
                // resume or a button tap.
                unlock();
                Toast.makeText(getBaseContext(), R.string.checkInternetConnection, Toast.LENGTH_LONG).show();
            }
        } else {
            // The result arrives asynchronously; init runs only if every permission is granted,
            // otherwise nothing further happens and the form stays as laid out.
            getPermissionsFromUser();
        }
    }

    /**
     * Fetches the firebase configs. If the minimum app version set there is higher than the current
     * app version, shows the update dialog; otherwise initializes the login.
     */
    private void getRemoteConfigsAndCheckVersion() {
        // Cache age in seconds: 36000 means fetched values count as fresh for ten hours; developer
        // mode drops it to 0 so each fetch goes to the server.
        long cacheExpiration = 36000;
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // Fetched values are activated before reading so getLong sees the new
                            // value rather than the previously active one.
                            mFirebaseRemoteConfig.activateFetched();
                            long minAppVersion = mFirebaseRemoteConfig.getLong(FIREBASE_MIN_APP_VERSION_CODE_KEY);
                            // Any remote minimum above 14 blocks login behind the update dialog;
                            // for example 15 shows the dialog, while 14, or an unset key that
                            // getLong returns as 0, goes on to init.
                            if(14<minAppVersion)
                                showUpdateDialog();
                            else {
                                init();
                                checkErrorText();
                            }
                        } else {
                            // A failed fetch never attempts login; the form is reopened with a
                            // generic error.
                            errorText.setText(R.string.unexpected_error);
                            unlock();
                        }
                    }
                });
    }

    /**
     * Shows a non-cancelable dialog that leads the user to the store page of the app.
     */
    private void showUpdateDialog() {
        if (mUpdateRequiredDialog == null) {
            mUpdateRequiredDialog = new MaterialDialog.Builder(this)
                    .title(R.string.updateRequired)
                    .content(R.string.updateRequiredMessage)
                    .positiveText(R.string.googlePlay)
                    .cancelable(false)
                    .iconRes(R.drawable.warning_icon_popup)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            try {
                                // Tries the store app's market URI first and falls back to the web
                                // page when no app can handle it.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.velbevex.servicetracking")));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.velbevex.servicetracking")));
                            }
                            // The dialog can't be cancelled, but after returning from the store
                            // the next resume fetches again and shows it once more if the version
                            // is still too low.
                            dialog.dismiss();
                        }
                    }).build();
        }
        if (!mUpdateRequiredDialog.isShowing()) {
            mUpdateRequiredDialog.show();
        }
    }

    private void getPermissionsFromUser() {
        // Requests the same five permissions that checkPermissions tests; the two lists must be
        // kept identical or the prompt would repeat or be skipped.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            init();
                            checkErrorText();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues the request without showing any rationale to the user.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * True only when all five permissions report PERMISSION_GRANTED.
     */
    public boolean checkPermissions() {
        int fineLocation = getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocation = getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        int internet = getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.INTERNET);
        int writeStorage = getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int networkState = getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);
        return fineLocation == PackageManager.PERMISSION_GRANTED
                && coarseLocation == PackageManager.PERMISSION_GRANTED
                && internet == PackageManager.PERMISSION_GRANTED
                && writeStorage == PackageManager.PERMISSION_GRANTED
                && networkState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Check if internet connection exists
     *
     * @return internet connection status.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // True whenever any active network exists; it does not confirm that the server is
        // reachable.
        return (cm != null && cm.getActiveNetworkInfo() != null);
    }

    private void checkErrorText() {
        // Called after init, so an "Error" extra overrides whatever init put in errorText.
        if (getIntent().getStringExtra("Error") != null) {
            errorText.setText(getIntent().getStringExtra("Error"));
        }
    }

    private void setWindowProperties() {
        // Phones are locked to portrait and resize for the keyboard; tablets keep their default
        // behaviour.
        if (!UiUtils.isHoneycombTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    private void init() {
        // Any extras at all, not only an error, stop the automatic login: for example, when
        // launched back from MapActivity with an ERROR extra, that message is shown and the form
        // unlocked instead of reusing the stored credentials.
        if (getIntent().getExtras() != null) {
            errorText.setText(getIntent().getExtras().getString(MapActivity.ERROR));
            unlock();
            return;
        }
        // A blank field leaves the form open; with both filled, the stored values are submitted
        // without a tap.
        if (hasEmptyField()) {
            unlock();
        } else {
            switchLoginView();
        }
    }

    private void findControls() {
        inputFields = findViewById(R.id.inputFields);
        userName = findViewById(R.id.userName);
        userPIN = findViewById(R.id.pin);
        //Set default typeface.
        userPIN.setTypeface(Typeface.DEFAULT);
        //Mask the PIN characters.
        userPIN.setTransformationMethod(new PasswordTransformationMethod());
        loginButton = findViewById(R.id.btnLogin);
        errorText = findViewById(R.id.error_text);
        loginProgress = findViewById(R.id.progressBar);
        btnPreference = findViewById(R.id.btnPreferences);
        btnPreference.setOnClickListener(onPreferenceClick);
        forgotPasswordText = findViewById(R.id.txtForgotPassword);
        // Adds the underline flag to the existing paint flags rather than replacing them.
        forgotPasswordText.setPaintFlags(forgotPasswordText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        forgotPasswordText.setOnClickListener(mForgotTextOnClicked);
    }

    /**
     * Prefills from saved preferences; the keyboard is hidden when both fields are filled because
     * init may log in without input.
     */
    private void fillInputFields() {
        loginButton.setOnClickListener(loginButtonListener);
        userName.setText(UserPreference.instance.getUserName());
        userPIN.setText(UserPreference.instance.getUserPIN());

        if (hasEmptyField()) {
            userName.requestFocus();
        } else {
            hideKeyboard();
        }
    }

    private void switchLoginView() {
        hideKeyboard();
        // lock hides the button before any request starts, so the form can't be resubmitted while
        // the chain runs.
        lock();
        // Credentials and base URL are saved before the requests because getDefaults and the
        // repository read them back from preferences.
        UserPreference.instance.setUserName(userName.getText().toString());
        UserPreference.instance.setUserPIN(userPIN.getText().toString());
        Repository.instance().setApiBaseUrl(UserPreference.instance.getBaseUrl());
        loginToServer();
    }

    /**
     * Final step: stores the node list in static ApiData.nodes and hands it to ApiMain.Login with
     * this activity as listener. Any exception thrown synchronously, including
     * NumberFormatException from the port parsed in getDefaults, is recorded to Crashlytics and
     * shown as a generic error.
     */
    private void login(ArrayList<String> portList) {
        try {
            ApiData.nodes = portList;
            ApiMain main = new ApiMain(this);
            main.Login(getDefaults(), this, portList);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            errorText.setText(getString(R.string.unexpected_error));
            unlock();
        }
    }

    @Override
    public void onSuccess() {
        Intent i = new Intent(this, MapActivity.class);
        // Clears any activities above an existing MapActivity and finishes this one, so back
        // navigation does not return to the login form.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    @Override
    public void onError(int code, String message) {
        // View updates are posted to the UI thread whatever thread the listener is called on.
        runOnUiThread(() -> {
            errorText.setText(message);
            unlock();
        });
    }

    /**
     * Whitespace counts as content, so a username of one space passes this check.
     */
    private boolean hasEmptyField() {
        return userName.getText() == null || userName.getText().length() == 0
                || userPIN.getText() == null || userPIN.getText().toString().length() == 0;
    }

    private void lock() {
        // The error text is cleared before hiding, so a stale message is gone if the form returns
        // without a new one.
        errorText.setText(null);
        loginProgress.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.INVISIBLE);
        inputFields.setVisibility(View.INVISIBLE);
        loginButton.setVisibility(View.INVISIBLE);
        btnPreference.setVisibility(View.INVISIBLE);
        forgotPasswordText.setVisibility(View.INVISIBLE);
    }

    private void unlock() {
        // errorText is not cleared here, so the message set just before each call stays visible.
        loginProgress.setVisibility(View.INVISIBLE);
        errorText.setVisibility(View.VISIBLE);
        inputFields.setVisibility(View.VISIBLE);
        loginButton.setVisibility(View.VISIBLE);
        btnPreference.setVisibility(View.VISIBLE);
        forgotPasswordText.setVisibility(View.VISIBLE);
    }

    /**
     * Reads preferences and UserData.mSessionId, so it is complete only after getLoadInfo has
     * stored the session id; the saved port must parse as an integer or Integer.valueOf throws.
     */
    public static ApiDefaults getDefaults() {
        ApiDefaults defaults = new ApiDefaults();
        defaults.setServerAddress(UserPreference.instance.getServerAddress());
        defaults.setServerPort(Integer.valueOf(UserPreference.instance.getServerPort()));
        defaults.setUsername(UserPreference.instance.getUserName());
        defaults.setSessionId(UserData.mSessionId);
        return defaults;
    }

    private OnClickListener loginButtonListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (hasEmptyField()) {
                // A manual tap with an empty field shows a message and leaves the form as it is.
                errorText.setText(getString(R.string.LUTFEN_TUM_ALANLARI_DOLDURUNUZ));
            } else {
                switchLoginView();
            }
        }
    };

    private OnClickListener onPreferenceClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(LoginActivity.this, PreferencesActivity.class));
        }
    };

    private void loginToServer() {
        if (isNetworkConnected()) {
            // Tags crash reports with the entered username.
            FirebaseCrashlytics.getInstance().setUserId("Username: " + userName.getText().toString());
            // The PIN is passed through ApiClient.convertToMd5 and sent with the fixed client type
            // "SHUTTLE".
            Repository.instance().getApiService().login(userName.getText().toString(), ApiClient.convertToMd5(userPIN.getText().toString()), "SHUTTLE").enqueue(new retrofit2.Callback<LoginResponseDTO>() {
                @Override
                public void onResponse(Call<LoginResponseDTO> call, Response<LoginResponseDTO> response) {
                    if (ApiClient.checkServerError(response)) {
                        // After checkServerError accepts the response, status 0 means success; any
                        // other status is reported as a wrong username or PIN.
                        if (response.body().getStatus().intValue() == 0) {
                            // The public-user flag and group logo are kept in static UserData
                            // before the next request.
                            UserData.isPublicUser =  response.body().isPublicUser();
                            UserData.userGroupLogo = response.body().userGroupLogo;
                            getLoads();
                        } else {
                            errorText.setText(R.string.yanlis_kullanici_adi_sifre);
                            unlock();
                        }
                    } else {
                        errorText.setText(getString(R.string.unexpected_error));
                        FirebaseCrashlytics.getInstance().recordException(new Throwable("LoginToServer ErrorCode:" + response.code()));
                        unlock();
                    }
                }

                @Override
                public void onFailure(Call<LoginResponseDTO> call, Throwable t) {
                    errorText.setText(getString(R.string.unexpected_error));
                    FirebaseCrashlytics.getInstance().recordException(t);
                    unlock();
                    t.printStackTrace();
                }
            });
        } else {
            unlock();
            Toast.makeText(getBaseContext(), R.string.checkInternetConnection, Toast.LENGTH_LONG).show();
        }
    }

    private void getLoads() {
        // The session id is derived from the current field text through ApiClient, not from
        // UserData.mSessionId.
        Repository.instance().getApiService().getPassangerList(getSessionId()).enqueue(new retrofit2.Callback<PassengerListDTO>() {
            @Override
            public void onResponse(Call<PassengerListDTO> call, Response<PassengerListDTO> response) {
                if (ApiClient.checkServerError(response)) {
                    if (response.body().getStatus().intValue() == 0) {
                        // Only the first entry is used: results with ids 42 and 57 give loadId
                        // "42". An empty list ends the chain with a generic error.
                        if (response.body().getResult().size() != 0) {
                            UserData.loadId = String.valueOf(response.body().getResult().get(0).getId().intValue());
                            getLoadInfo();
                        } else {
                            errorText.setText(getString(R.string.unexpected_error));
                            FirebaseCrashlytics.getInstance().recordException(new Throwable("getLoads Response body result.size =0"));
                            unlock();
                        }

                    } else {
                        errorText.setText(getString(R.string.unexpected_error));
                        FirebaseCrashlytics.getInstance().recordException(new Throwable("getLoads Status Error, Status: " + response.body().getStatus()));
                        unlock();
                    }
                } else {
                    errorText.setText(getString(R.string.unexpected_error));
                    FirebaseCrashlytics.getInstance().recordException(new Throwable("getLoads ErrorCode: " + response.code()));
                    unlock();
                }
            }

            @Override
            public void onFailure(Call<PassengerListDTO> call, Throwable t) {
                errorText.setText(getString(R.string.unexpected_error));
                t.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(t);
                unlock();
            }
        });
    }

    private String getSessionId() {
        return ApiClient.getSessionId(userName.getText().toString(), userPIN.getText().toString());
    }

    private void getLoadInfo() {
        // Requests the details for the load chosen in getLoads, using the loadId just stored.
        Repository.instance().getApiService().getPassenger(getSessionId(), UserData.loadId).enqueue(new retrofit2.Callback<PassengerInfoDTO>() {
            @Override
            public void onResponse(Call<PassengerInfoDTO> call, Response<PassengerInfoDTO> response) {
                if (ApiClient.checkServerError(response)) {
                    if (response.body().getStatus().intValue() == 0) {
                        // A load with no routes ends the chain with the no-route message rather
                        // than a generic one.
                        if (response.body().getResult().getRoutes().size() > 0) {
                            UserData.mLoadInfoResult = response.body().getResult();
                            // The route list is reset to a new empty list on each successful
                            // login.
                            UserData.mAvaibleRouteList = new ArrayList<>();
                            // This communications session id is what getDefaults reads when login
                            // builds the ApiDefaults.
                            UserData.mSessionId = response.body().getResult().getCommsSessionId();
                            ArrayList<String> portList = new ArrayList<>();
                            // One node per route in route order; duplicate nodes are kept.
                            for (int i = 0; i < UserData.mLoadInfoResult.getRoutes().size(); i++) {
                                portList.add(UserData.mLoadInfoResult.getRoutes().get(i).getVehicleDeviceNode());
                            }
                            login(portList);
                        } else {
                            errorText.setText(getString(R.string.noRouteInfo));
                            FirebaseCrashlytics.getInstance().recordException(new Throwable("getLoadsInfo No Route Found Error"));
                            unlock();
                        }
                    } else {
                        errorText.setText(getString(R.string.unexpected_error));
                        FirebaseCrashlytics.getInstance().recordException(new Throwable("getLoadsInfo Status Error, Status:" + response.body().getStatus()));
                        unlock();
                    }
                } else {
                    errorText.setText(getString(R.string.unexpected_error));
                    FirebaseCrashlytics.getInstance().recordException(new Throwable("getLoadsInfo ErrorCode: " + response.code()));
                    unlock();
                }
            }

            @Override
            public void onFailure(Call<PassengerInfoDTO> call, Throwable t) {
                errorText.setText(getString(R.string.unexpected_error));
                unlock();
                FirebaseCrashlytics.getInstance().recordException(t);
                t.printStackTrace();
            }
        });
    }

    private void hideKeyboard() {
        // Null checks let this run safely even before findControls has assigned the fields; each
        // field's window token is used in turn.
        if (userName != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(userName.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (userPIN != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(userPIN.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private View.OnClickListener mForgotTextOnClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
        }
    };
}
