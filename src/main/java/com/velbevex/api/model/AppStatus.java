/*
 * Lifecycle stages of the app: started, initializing, running, reconnecting, destroying.
 */
package com.velbevex.api.model;

public enum AppStatus {
    APP_STARTED,
    APP_INITING,
    APP_RUNNING,
    APP_DESTROYING,
    APP_RECONNECTING
}
