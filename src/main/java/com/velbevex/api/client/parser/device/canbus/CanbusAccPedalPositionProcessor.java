/*
 * Turns a message split into string fields into a canbusAccPedalPosition reading. process finds
 * the device by field 1. With no listener set it updates the device's stored CanbusInfo and
 * notifies the client; otherwise it hands a fresh CanbusInfo to the listener alone.
 */
package com.velbevex.api.client.parser.device.canbus;

import com.velbevex.api.ApiData;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.client.PacketProcessor;
import com.velbevex.api.data.GroupFactory;
import com.velbevex.api.model.CanbusInfo;
import com.velbevex.api.model.Device;

/*
Canbus Acc Pedal Position
 */
public class CanbusAccPedalPositionProcessor extends PacketProcessor {

	private static final int INDEX_DEVICE = 1;
	private static final int INDEX_DATE = 3;
	private static final int INDEX_VALUE = 56;

	public CanbusAccPedalPositionProcessor(VelbevexClient client) {
		super(client);
	}

	/**
	 * Checks only for four fields, which is enough to reach the device and date positions.
	 */
	@Override
	public boolean isValid(String[] message) {
		return message.length >= 4;
	}

	@Override
	public void process(String[] message) throws Exception {
		// An unknown device id returns null here, and the message is then ignored by both
		// branches.
		Device device = GroupFactory.getAllDevicesGroup().getDevice(message[INDEX_DEVICE]);
		// current
		if (device != null && mListener == null)
			setCurrentValues(device, message);
		// requested
		else if (device != null && mListener != null)
			setRequestedValues(message);
	}

	private void setCurrentValues(Device device, String[] message) throws Exception {
		// lazy init
		{
			// Created on the first reading and then reused, so later messages overwrite the same
			// object.
			if (device.canbusAccPedalPosition == null) {
				device.canbusAccPedalPosition = new CanbusInfo();
			}
		}
		// set
		{
			device.canbusAccPedalPosition.setCanbusDate(ApiData.formatDate(message[INDEX_DATE]));
			device.canbusAccPedalPosition.setCanbusValue(extractFloat(message, INDEX_VALUE));
		}
		// notify
		mClient.notifyListeners(device);
	}

	private void setRequestedValues(String[] message) throws Exception {
		CanbusInfo canbus = new CanbusInfo();
		canbus.setCanbusDate(ApiData.formatDate(message[INDEX_DATE]));
		canbus.setCanbusValue(extractFloat(message, INDEX_VALUE));
		mListener.onDataReceived(canbus);
	}
}
