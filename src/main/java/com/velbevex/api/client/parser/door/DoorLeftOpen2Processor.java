package com.velbevex.api.client.parser.door;

import com.velbevex.api.R;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.model.Alarm;

/**
 * C627: the door of sensor 2 was left open.
 */
public class DoorLeftOpen2Processor extends DoorProcessor {

    public DoorLeftOpen2Processor(VelbevexClient client) {
        super(client, R.string.KAPI_ACIK_KALDI_SENSOR_2, Alarm.AlarmType.DoorLeftOpen2);
    }
}
