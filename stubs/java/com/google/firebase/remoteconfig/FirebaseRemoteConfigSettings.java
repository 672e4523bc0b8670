// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry here serves.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
	private final boolean developerModeEnabled;

	private FirebaseRemoteConfigSettings(boolean developerModeEnabled) {
		this.developerModeEnabled = developerModeEnabled;
	}

	/** In developer mode fetches skip the cache. */
	public boolean isDeveloperModeEnabled() {
		return developerModeEnabled;
	}

	public static class Builder {
		public FirebaseRemoteConfigSettings build() {
			return new FirebaseRemoteConfigSettings(false);
		}
	}
}
