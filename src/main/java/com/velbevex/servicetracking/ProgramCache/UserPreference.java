/*
 * Keeps server settings and the user's name and PIN in the default SharedPreferences, reached
 * through the single static instance. The static block runs when the class is first used. It loads
 * defaults from R.xml.preferences and binds appPreferences using UserData.applicationContext, so
 * that context must be set before anything touches this class. An exception from init is only
 * recorded, and in that case appPreferences stays null. The server getters fall back to Settings
 * values, and the user getters fall back to null. Each setter writes one key and commits it.
 * getSessionId derives the session from the stored name and PIN.
 */
package com.velbevex.servicetracking.ProgramCache;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velbevex.servicetracking.R;
import com.velbevex.servicetracking.rest.ApiClient;
import com.velbevex.servicetracking.utils.Settings;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Ayarları burada depolarız
 */
public class UserPreference {
    //region variables
    private SharedPreferences appPreferences = null;
    //endregion

    //region constants
    public static final UserPreference instance;

    /**
     * These strings are the keys under which the values are saved. Renaming one makes earlier
     * saved values unreachable.
     */
    private static final String KEY_SERVERADDRESS = "serverHost";
    private static final String KEY_SERVERPORT = "serverPort";
    private static final String KEY_BASE_URL = "baseUrl";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_USERPIN = "userPIN";
    private static final String KEY_COLUMNPREFERENCES = "columnPreferences";
    //endregion

    //region init
    static {
        /**
         * Burada ayarları devreye alıyoruz
         */
        PreferenceManager.setDefaultValues(UserData.applicationContext, R.xml.preferences, true);
        // The instance has to exist before init runs, because init assigns into
        // instance.appPreferences.
        instance = new UserPreference();
        try {
            init(UserData.applicationContext);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
    //endregion

    //region methods
    /**
     * Varsayılan SharedPreferences nesnesini yükler
     *
     * @param context android context
     */
    private static void init(Context context) throws Exception {
        instance.appPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns the saved base URL, or Settings.getServiceUrl() when none has been stored yet.
     */
    public String getBaseUrl(){
        return this.appPreferences.getString(KEY_BASE_URL,
                Settings.getServiceUrl());
    }

    public String getServerAddress() {
        return this.appPreferences.getString(KEY_SERVERADDRESS,
                Settings.getMapServerUrl());
    }

    /**
     * The port is always read as a String, because setServerPort stores it as one.
     */
    public String getServerPort() {
        return this.appPreferences.getString(KEY_SERVERPORT,
                Settings.getMapServerPort());
    }

    public String getColumnPreferences() {
        return this.appPreferences.getString(KEY_COLUMNPREFERENCES,
                null);
    }

    public String getUserName() {
        return this.appPreferences.getString(KEY_USERNAME,
                null);
    }

    /**
     * Returns null when no PIN has been stored or after forgetUser.
     */
    public String getUserPIN() {
        return this.appPreferences.getString(KEY_USERPIN,
                null);
    }


    public void setServerAddress(String serverAddress) {
        // commit writes to storage synchronously before returning, so the value is persisted when
        // the method returns.
        SharedPreferences.Editor editor = this.appPreferences.edit();
        editor.putString(KEY_SERVERADDRESS, serverAddress);
        editor.commit();
    }

    public void setBaseUrl(String baseUrl){
        SharedPreferences.Editor editor = this.appPreferences.edit();
        editor.putString(KEY_BASE_URL, baseUrl);
        editor.commit();

    }

    public void setServerPort(int serverPort) {
        SharedPreferences.Editor editor = this.appPreferences.edit();
        // getServerPort okurken String beklediği için String olarak saklanır
        editor.putString(KEY_SERVERPORT, String.valueOf(serverPort));
        editor.commit();
    }


    public void setUserName(String userName) {
        SharedPreferences.Editor editor = this.appPreferences.edit();
        editor.putString(KEY_USERNAME, userName);
        editor.commit();
    }

    /**
     * Kullanıcının parolası da depolanır
     */
    public void setUserPIN(String userPIN) {
        SharedPreferences.Editor editor = this.appPreferences.edit();
        editor.putString(KEY_USERPIN, userPIN);
        editor.commit();
    }

    public void setColumnPrefernces(String str) {
        SharedPreferences.Editor editor = this.appPreferences.edit();
        editor.putString(KEY_COLUMNPREFERENCES, str);
        editor.commit();
    }

    /**
     * Oturum kapatıldığında yapılacak olan işlemler
     */
    public static void forgetUser() {
        // Putting null through the editor removes the key, so getUserName and getUserPIN return
        // their null defaults afterwards.
        instance.setUserName(null);
        instance.setUserPIN(null);
    }

    /**
     * The id is recomputed on every call from the currently stored name and PIN, so it follows a
     * password change.
     */
    public static String getSessionId() {
        return ApiClient.getSessionId(instance.getUserName(), instance.getUserPIN());
    }
    //endregion
}
