/*
 * Supplies DoorProcessor with the sensor 3 door-closed title and alarm type, which it turns into
 * an Alarm for ApiData and observers.
 */
package com.velbevex.api.client.parser.door;

import com.velbevex.api.R;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.model.Alarm;

/**
 * C624: the door of sensor 3 was closed.
 */
public class DoorClosed3Processor extends DoorProcessor {

    public DoorClosed3Processor(VelbevexClient client) {
        super(client, R.string.KAPI_KAPANDI_SENSOR_3, Alarm.AlarmType.DoorClosed3);
    }
}
