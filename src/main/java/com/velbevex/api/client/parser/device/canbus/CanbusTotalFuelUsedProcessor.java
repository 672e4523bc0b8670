/*
 * Handles canbusTotalFuelUsed messages that arrive as string arrays. Each message resolves a
 * device from field 1. With no listener the device's CanbusInfo is filled and mClient notifies its
 * listeners. With a listener, a new CanbusInfo carrying the same date and value goes to
 * mListener.onDataReceived.
 */
package com.velbevex.api.client.parser.device.canbus;

import com.velbevex.api.ApiData;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.client.PacketProcessor;
import com.velbevex.api.data.GroupFactory;
import com.velbevex.api.model.CanbusInfo;
import com.velbevex.api.model.Device;

/*
Canbus Total Fuel Used
 */
public class CanbusTotalFuelUsedProcessor extends PacketProcessor {

	/**
	 * Fixed field positions: device at 1, date at 3, float value at 56.
	 */
	private static final int INDEX_DEVICE = 1;
	private static final int INDEX_DATE = 3;
	private static final int INDEX_VALUE = 56;

	public CanbusTotalFuelUsedProcessor(VelbevexClient client) {
		super(client);
	}

	@Override
	public boolean isValid(String[] message) {
		return message.length >= 4;
	}

	@Override
	public void process(String[] message) throws Exception {
		// An id absent from the all-devices group ends processing silently.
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
			// Created on first use, so later messages update one shared object.
			if (device.canbusTotalFuelUsed == null) {
				device.canbusTotalFuelUsed = new CanbusInfo();
			}
		}
		// set
		{
			device.canbusTotalFuelUsed.setCanbusDate(ApiData.formatDate(message[INDEX_DATE]));
			device.canbusTotalFuelUsed.setCanbusValue(extractFloat(message, INDEX_VALUE));
		}
		// notify
		mClient.notifyListeners(device);
	}

	/**
	 * A request path that reads the message but stores nothing on the device.
	 */
	private void setRequestedValues(String[] message) throws Exception {
		CanbusInfo canbus = new CanbusInfo();
		canbus.setCanbusDate(ApiData.formatDate(message[INDEX_DATE]));
		canbus.setCanbusValue(extractFloat(message, INDEX_VALUE));
		mListener.onDataReceived(canbus);
	}
}
