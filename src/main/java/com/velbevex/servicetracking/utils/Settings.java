/*
 * Static front for one AppSettings instance, so code without a Context can read configuration.
 * setSettings must run before any getter. Each getter calls straight through to the stored
 * instance and throws NullPointerException while none is set. A later setSettings call replaces
 * the instance.
 */
package com.velbevex.servicetracking.utils;

public class Settings {
    private static AppSettings mSettings;

    public static void setSettings(AppSettings appSettings) {
        mSettings = appSettings;
    }

    public static boolean isLinkButtonVisible() {
        return mSettings.isLinkButtonVisible();
    }

    public static boolean isPoweredByImageVisible() {
        return mSettings.isPoweredByImageVisible();
    }

    public static boolean isMenuActivityVisible() {
        return mSettings.isMenuActivityVisible();
    }

    public static String getServiceUrl() {
        return mSettings.getServiceUrl();
    }

    public static String getMapServerUrl() {
        return mSettings.getMapServerUrl();
    }

    public static String getMapServerPort() {
        return mSettings.getMapServerPort();
    }
}
