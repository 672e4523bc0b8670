/*
 * Gives DoorProcessor the title string and alarm type for a closed door on sensor 2; parsing and
 * notification happen there.
 */
package com.velbevex.api.client.parser.door;

import com.velbevex.api.R;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.model.Alarm;

/**
 * C623: the door of sensor 2 was closed.
 */
public class DoorClosed2Processor extends DoorProcessor {

    public DoorClosed2Processor(VelbevexClient client) {
        super(client, R.string.KAPI_KAPANDI_SENSOR_2, Alarm.AlarmType.DoorClosed2);
    }
}
