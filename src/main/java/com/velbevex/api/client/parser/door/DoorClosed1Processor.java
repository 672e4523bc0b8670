/*
 * Hands DoorProcessor the sensor 1 door-closed title string and alarm type; that class reads node
 * and date and notifies observers.
 */
package com.velbevex.api.client.parser.door;

import com.velbevex.api.R;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.model.Alarm;

/**
 * C622: the door of sensor 1 was closed.
 */
public class DoorClosed1Processor extends DoorProcessor {

    public DoorClosed1Processor(VelbevexClient client) {
        super(client, R.string.KAPI_KAPANDI_SENSOR_1, Alarm.AlarmType.DoorClosed1);
    }
}
