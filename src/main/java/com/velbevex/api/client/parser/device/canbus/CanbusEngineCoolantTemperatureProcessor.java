/*
 * Reads a device's canbusEngineCoolantTemperature from a message split into string fields: field 1
 * names the device, field 3 holds the date and field 56 the float value. process picks the path:
 * without a listener it updates and announces the device, and with one it answers only that
 * listener.
 */
package com.velbevex.api.client.parser.device.canbus;

import com.velbevex.api.ApiData;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.client.PacketProcessor;
import com.velbevex.api.data.GroupFactory;
import com.velbevex.api.model.CanbusInfo;
import com.velbevex.api.model.Device;

/*
Canbus Engine Coolant Temperature
 */
public class CanbusEngineCoolantTemperatureProcessor extends PacketProcessor {

	private static final int INDEX_DEVICE = 1;
	private static final int INDEX_DATE = 3;
	private static final int INDEX_VALUE = 56;

	public CanbusEngineCoolantTemperatureProcessor(VelbevexClient client) {
		super(client);
	}

	@Override
	public boolean isValid(String[] message) {
		return message.length >= 4;
	}

	@Override
	public void process(String[] message) throws Exception {
		// Unknown device ids give null and both branches are skipped, so nothing is stored or
		// sent.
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
			// Lazily created, so a device that never reports this value keeps null.
			if (device.canbusEngineCoolantTemperature == null) {
				device.canbusEngineCoolantTemperature = new CanbusInfo();
			}
		}
		// set
		{
			device.canbusEngineCoolantTemperature.setCanbusDate(ApiData.formatDate(message[INDEX_DATE]));
			device.canbusEngineCoolantTemperature.setCanbusValue(extractFloat(message, INDEX_VALUE));
		}
		// notify
		mClient.notifyListeners(device);
	}

	/**
	 * The device is left untouched on this path.
	 */
	private void setRequestedValues(String[] message) throws Exception {
		CanbusInfo canbus = new CanbusInfo();
		canbus.setCanbusDate(ApiData.formatDate(message[INDEX_DATE]));
		canbus.setCanbusValue(extractFloat(message, INDEX_VALUE));
		mListener.onDataReceived(canbus);
	}
}
