/*
 * Hands DoorProcessor the sensor 1 door-opened title string and alarm type; that class reads node
 * and date and notifies observers.
 */
package com.velbevex.api.client.parser.door;

import com.velbevex.api.R;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.model.Alarm;

/**
 * C618: the door of sensor 1 was opened.
 */
public class DoorOpened1Processor extends DoorProcessor {

    public DoorOpened1Processor(VelbevexClient client) {
        super(client, R.string.KAPI_ACILDI_SENSOR_1, Alarm.AlarmType.DoorOpened1);
    }
}
