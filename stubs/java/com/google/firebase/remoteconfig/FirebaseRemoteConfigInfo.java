// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry here serves.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigInfo {
	FirebaseRemoteConfigSettings getConfigSettings();
}
