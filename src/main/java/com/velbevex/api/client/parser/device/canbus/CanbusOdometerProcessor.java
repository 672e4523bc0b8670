/*
 * Parses a canbusOdometer message whose fields arrive as a string array. With no listener it keeps
 * the latest date and value on the matching device and notifies the client. With a listener it
 * returns them in a new CanbusInfo without storing them.
 */
package com.velbevex.api.client.parser.device.canbus;

import com.velbevex.api.ApiData;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.client.PacketProcessor;
import com.velbevex.api.data.GroupFactory;
import com.velbevex.api.model.CanbusInfo;
import com.velbevex.api.model.Device;

/*
Canbus Odometer
 */
public class CanbusOdometerProcessor extends PacketProcessor {

	/**
	 * Positions in the split message: 1 is the device id, 3 the date, 56 the value.
	 */
	private static final int INDEX_DEVICE = 1;
	private static final int INDEX_DATE = 3;
	private static final int INDEX_VALUE = 56;

	public CanbusOdometerProcessor(VelbevexClient client) {
		super(client);
	}

	@Override
	public boolean isValid(String[] message) {
		return message.length >= 4;
	}

	@Override
	public void process(String[] message) throws Exception {
		// A missing device stops processing in both modes, including a request.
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
			// Created once per device and then reused for each later reading.
			if (device.canbusOdometer == null) {
				device.canbusOdometer = new CanbusInfo();
			}
		}
		// set
		{
			device.canbusOdometer.setCanbusDate(ApiData.formatDate(message[INDEX_DATE]));
			device.canbusOdometer.setCanbusValue(extractFloat(message, INDEX_VALUE));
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
