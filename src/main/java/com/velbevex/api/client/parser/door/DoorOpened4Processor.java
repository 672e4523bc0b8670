/*
 * Configures DoorProcessor with the sensor 4 door-opened title string and alarm type; the shared
 * processing builds and publishes the Alarm.
 */
package com.velbevex.api.client.parser.door;

import com.velbevex.api.R;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.model.Alarm;

/**
 * C621: the door of sensor 4 was opened.
 */
public class DoorOpened4Processor extends DoorProcessor {

    public DoorOpened4Processor(VelbevexClient client) {
        super(client, R.string.KAPI_ACILDI_SENSOR_4, Alarm.AlarmType.DoorOpened4);
    }
}
