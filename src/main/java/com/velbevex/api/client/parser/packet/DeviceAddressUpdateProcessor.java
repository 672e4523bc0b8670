/*
 * Updates a known device's address from a packet that holds the device id in field 1 and address
 * parts after it, then notifies listeners. Packets for unknown ids are ignored.
 */
package com.velbevex.api.client.parser.packet;

import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.client.PacketProcessor;
import com.velbevex.api.data.GroupFactory;
import com.velbevex.api.model.Device;

public class DeviceAddressUpdateProcessor extends PacketProcessor {

	public DeviceAddressUpdateProcessor(VelbevexClient client) {
		super(client);
	}

	public void process(String[] packets) throws Exception {
		Device device = GroupFactory.getAllDevicesGroup().getDevice(packets[1]);
		if (device == null) {
			return;
		}
		StringBuffer buffer = new StringBuffer();
		int index = 1;
		// The first loop keeps the first non-empty part from field 2 on, and the second loop adds
		// each later non-empty part after ", ". For example, the parts "", Main St, "" and City
		// give Main St, City, and parts that are all empty give an empty address.
		while (++index < packets.length) {
			if (packets[index].length() != 0) {
				buffer.append(packets[index]);
				break;
			}
		}
		while (++index < packets.length) {
			if (packets[index].length() != 0) {
				buffer.append(", ");
				buffer.append(packets[index]);
			}
		}
		device.updateAddress(buffer.toString());
		mClient.notifyListeners(device);
	}

	public boolean isValid(String[] packets) {
		return packets.length >= 2;
	}

}
