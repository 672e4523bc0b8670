// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry here serves.
// fetch() reads the values from a properties file, stubs/remote-config.properties unless the system
// property "remoteconfig.file" names another; activateFetched() makes them current. A key that is
// missing reads 0, as in Firebase.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FirebaseRemoteConfig {

	private static FirebaseRemoteConfig instance;

	private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
	private Properties fetched;
	private Properties active = new Properties();

	public static synchronized FirebaseRemoteConfig getInstance() {
		if (instance == null) {
			instance = new FirebaseRemoteConfig();
		}
		return instance;
	}

	public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
		this.settings = settings;
	}

	public FirebaseRemoteConfigInfo getInfo() {
		return new FirebaseRemoteConfigInfo() {
			@Override
			public FirebaseRemoteConfigSettings getConfigSettings() {
				return settings;
			}
		};
	}

	/** Reads the properties file; the task fails when it cannot be read. */
	public Task<Void> fetch(long cacheExpirationSeconds) {
		Properties values = new Properties();
		try (InputStream in = new FileInputStream(System.getProperty("remoteconfig.file", "stubs/remote-config.properties"))) {
			values.load(in);
		} catch (IOException e) {
			return Tasks.forException(e);
		}
		fetched = values;
		return Tasks.forResult(null);
	}

	/** Makes the last fetched values current; false when nothing new was fetched. */
	public boolean activateFetched() {
		if (fetched == null) {
			return false;
		}
		active = fetched;
		fetched = null;
		return true;
	}

	public long getLong(String key) {
		try {
			return Long.parseLong(active.getProperty(key, "0").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
