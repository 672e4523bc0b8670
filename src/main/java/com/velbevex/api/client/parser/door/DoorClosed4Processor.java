/*
 * Configures DoorProcessor with the sensor 4 door-closed title string and alarm type; the shared
 * processing builds and publishes the Alarm.
 */
package com.velbevex.api.client.parser.door;

import com.velbevex.api.R;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.model.Alarm;

/**
 * C625: the door of sensor 4 was closed.
 */
public class DoorClosed4Processor extends DoorProcessor {

    public DoorClosed4Processor(VelbevexClient client) {
        super(client, R.string.KAPI_KAPANDI_SENSOR_4, Alarm.AlarmType.DoorClosed4);
    }
}
