/*
 * States a tracked device can be in; setIconId maps them to map icons.
 */
package com.velbevex.api.model;

public enum DeviceStates {
    Undefined,
    Moving,
    Stopped,
    CommError,
    Missing,
    GpsError
}
