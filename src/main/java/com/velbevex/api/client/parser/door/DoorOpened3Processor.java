/*
 * Supplies DoorProcessor with the sensor 3 door-opened title and alarm type, which it turns into
 * an Alarm for ApiData and observers.
 */
package com.velbevex.api.client.parser.door;

import com.velbevex.api.R;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.model.Alarm;

/**
 * C620: the door of sensor 3 was opened.
 */
public class DoorOpened3Processor extends DoorProcessor {

    public DoorOpened3Processor(VelbevexClient client) {
        super(client, R.string.KAPI_ACILDI_SENSOR_3, Alarm.AlarmType.DoorOpened3);
    }
}
