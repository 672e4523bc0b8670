package com.velbevex.servicetracking;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Edits the server settings (serverHost, serverPort, baseUrl) in the default shared preferences
 * that UserPreference reads. LoginActivity reads them again when it resumes.
 */
public class PreferencesActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
