/*
 * Which device field names a device on the map; node is the fallback.
 */
package com.velbevex.api.model;

public enum DeviceTrackingChoice
{
    TRACKING_CHOICE_NODE,
    TRACKING_CHOICE_PLATE,
    TRACKING_CHOICE_DRIVER,
    TRACKING_CHOICE_CREW
}
