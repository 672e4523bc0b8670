/*
 * Gives DoorProcessor the title string and alarm type for an opened door on sensor 2; parsing and
 * notification happen there.
 */
package com.velbevex.api.client.parser.door;

import com.velbevex.api.R;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.model.Alarm;

/**
 * C619: the door of sensor 2 was opened.
 */
public class DoorOpened2Processor extends DoorProcessor {

    public DoorOpened2Processor(VelbevexClient client) {
        super(client, R.string.KAPI_ACILDI_SENSOR_2, Alarm.AlarmType.DoorOpened2);
    }
}
