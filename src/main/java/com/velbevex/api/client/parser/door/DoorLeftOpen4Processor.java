package com.velbevex.api.client.parser.door;

import com.velbevex.api.R;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.model.Alarm;

/**
 * C629: the door of sensor 4 was left open.
 */
public class DoorLeftOpen4Processor extends DoorProcessor {

    public DoorLeftOpen4Processor(VelbevexClient client) {
        super(client, R.string.KAPI_ACIK_KALDI_SENSOR_4, Alarm.AlarmType.DoorLeftOpen4);
    }
}
