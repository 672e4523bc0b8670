/*
 * Applies a live position or status packet to a known device. process finds the device.
 * setProperties then stores the date and either the GPS fields or a null update, and re-evaluates
 * the device's state. If the state changed it moves the device to another group, and finally it
 * notifies listeners. Packets tagged C649 carry two extra leading fields, so every index after the
 * tag is shifted by an offset of 2.
 */
package com.velbevex.api.client.parser.packet;

import com.velbevex.api.ApiData;
import com.velbevex.api.R;
import com.velbevex.api.client.AlarmProcessor;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.client.PacketProcessor;
import com.velbevex.api.data.GroupFactory;
import com.velbevex.api.model.Alarm;
import com.velbevex.api.model.Device;

public class DeviceUpdateProcessor extends PacketProcessor {

	private final static int INDEX_PACKET = 0;
	private final static int INDEX_TIMEDIFF = 1;
	private final static int INDEX_PACKETTYPE = 2;
	/**
	 * These indexes count from the tag; the offset is added at each use.
	 */
	private final static int INDEX_LON = 4;
	private final static int INDEX_LAT = 5;
	private final static int INDEX_SPEED = 6;
	private final static int INDEX_COURSE = 7;
	private final static int INDEX_ODOMETER = 8;
	private final static int INDEX_STANDSTILL = 11;
	private final static int INDEX_IDLING = 12;
	private final static int INDEX_IGNITION = 13;
	private final static int INDEX_ROUTE = 27;
	private final static int INDEX_DRIVERGSM = 53;

	private final static int INDEX_DIU = 15;

	private final static int INDEX_FUELPERCENT = 30;
	private final static int INDEX_FUELLITER = 31;

	public DeviceUpdateProcessor (VelbevexClient client) {
		super(client);
	}

	@SuppressWarnings("unchecked")
	public void process(String[] packets) throws Exception {
		int offset = 0;
		if (packets[INDEX_PACKET].equals("C649")) {
			offset = 2;
		}
		// The device id is at field 1 plus the offset, so it is field 1 normally and field 3 for
		// C649.
		Device device = GroupFactory.getAllDevicesGroup().getDevice(packets[INDEX_PACKET + offset + 1]);
		if (device == null) {
			return;
		}
		setProperties(device, packets, offset);
	}

	private void setProperties(Device device, String[] packets, int offset) throws Exception {
		if (packets[INDEX_PACKET].equals("C649")) {
			// Read from field 1 with no offset, which holds the time difference only in C649
			// packets.
			device.timeDiffInSeconds = extractLong(packets, INDEX_TIMEDIFF);
		}
		device.date = ApiData.formatDate(packets[INDEX_PACKET + offset + 3]);
		if (!containsPosition(packets, offset)) {
			device.updateNull(device.date);
		} else {
			extractGpsPackets(packets, device, offset);
			device.lastGpsDate = ApiData.formatDate(packets[INDEX_PACKET + offset + 3]);
		}
		device.setState();
		// Compared after setState; the group move happens only when the state differs from
		// previousState.
		if (device.previousState != device.state) {
			GroupFactory.moveDeviceGroup(device);
		}
		mClient.notifyListeners(device);
	}

	@Override
	public boolean isValid(String[] packets) {
		return packets.length >= 4;
	}

	private boolean containsPosition(String[] packets, int offset) {
		// The packet-type slot holding NULL means no position. Otherwise both latitude and
		// longitude must be non-empty.
		if (!packets[INDEX_PACKET + offset + 2].equals("NULL")) {
			if (packets[INDEX_PACKET + offset + INDEX_LAT] == null || packets[INDEX_PACKET + offset + INDEX_LAT].length() <= 0) {
				return false;
			}
			if (packets[INDEX_PACKET + offset + INDEX_LON] == null || packets[INDEX_PACKET + offset + INDEX_LON].length() <= 0) {
				return false;
			}
			return true;
		}
		return false;
	}

	private void extractGpsPackets(String[] packets, Device device, int offset) throws Exception {
		setDeviceProperties(packets, device, offset);
		parseInnerPacket(packets, offset);
		// MARK packets only set the lastPacket text, and every other type may raise an alarm.
		if (!packets[INDEX_PACKET + offset + INDEX_PACKETTYPE].equals("MARK")) {
			createAlarmPacket(device, packets, offset);
		} else {
			device.lastPacket = ApiData.applicationContext.getString(R.string.KONUM_BILGISI);
		}
	}

	private void findCanbusPackets(String[] packets) {
	}

	@SuppressWarnings("unchecked")
	private void parseInnerPacket(String[] packets, int offset) throws Exception {
		// Runs only when field 32 after the offset is present and non-empty. The processor for the
		// packet type validates the full packet, but its process receives a four-field array of
		// type, device id, date and that field.
		if (packets.length > INDEX_PACKET + offset + 32
			&& packets[INDEX_PACKET + offset + 32].length() > 0) {
			PacketProcessor processor = mClient.packetDefinitions.get(packets[INDEX_PACKET + offset + INDEX_PACKETTYPE]);
			if (processor != null && processor.isValid(packets)) {
				processor.process(new String[]{
				                      packets[INDEX_PACKET + offset + INDEX_PACKETTYPE],
				                      packets[INDEX_PACKET + offset + 1],
				                      packets[INDEX_PACKET + offset + 3],
				                      packets[INDEX_PACKET + offset + 32]
				                  });
			}
		}
	}

	private void setDeviceProperties(String[] packets, Device device, int offset) {
		device.address = extractAddress(packets, offset);
		device.standStill = extractInt(packets, INDEX_PACKET + offset + INDEX_STANDSTILL);
		device.idling = extractInt(packets, INDEX_PACKET + offset +INDEX_IDLING);
		device.ignition = extractInt(packets, INDEX_PACKET + offset + INDEX_IGNITION);
		device.fuelLevelPercent = extractFloat(packets, INDEX_PACKET + offset + INDEX_FUELPERCENT);
		device.fuelLevelLiter = extractFloat(packets, INDEX_PACKET + offset + INDEX_FUELLITER);
		device.speed = extractFloat(packets, INDEX_PACKET + offset + INDEX_SPEED);
		device.setCourse(extractFloat(packets, INDEX_PACKET + offset + INDEX_COURSE));
		device.odometer = extractFloat(packets, INDEX_PACKET + offset + INDEX_ODOMETER);
		device.driverGSM = extractString(packets, INDEX_PACKET + offset + INDEX_DRIVERGSM);
		device.routeName = extractString(packets, INDEX_PACKET + offset + INDEX_ROUTE);
		device.scDriver = extractString(packets, INDEX_PACKET + offset + INDEX_DIU);
		device.setPosition(extractPosition(packets, offset));
	}

	@SuppressWarnings("unchecked")
	private void createAlarmPacket(Device device, String[] packets, int offset) {
		// Packet types with no alarm processor leave lastPacket unchanged.
		AlarmProcessor processor = mClient.alarmDefinitions.get(
		                               packets[INDEX_PACKET + offset + INDEX_PACKETTYPE]
		                           );
		if (processor != null) {
			Alarm alarm = processor.createAlarm(device, device.getDate(), packets);
			ApiData.addAlarm(alarm);
			device.lastPacket = alarm.type;
			mClient.notifyListeners(alarm);
		}
	}

	private com.zennonix.location.Position extractPosition(String[] packets, int offset) {
		// Unparsable coordinates give a null position instead of an exception. Position takes
		// latitude first.
		try {
			return new com.zennonix.location.Position(
			           Double.parseDouble(packets[offset + INDEX_LAT]),
			           Double.parseDouble(packets[offset + INDEX_LON])
			       );
		} catch (Exception e) {
			return null;
		}
	}

	private String extractAddress(String[] packets, int offset) {
		StringBuffer buffer = new StringBuffer();
		// Address parts are fields 17 to 25 after the offset, or up to the packet's end if it is
		// shorter. For example, offset 0 and 30 fields give an end of 26, so indexes 17 to 25 are
		// scanned.
		int end = 25;
		if (packets.length > INDEX_PACKET + offset + end) {
			end = INDEX_PACKET + offset + end + 1;
		} else {
			end = packets.length;
		}
		// Starts one before the first part, because both loops pre-increment.
		int index =	INDEX_PACKET + offset + 16;
		while(++index < end) {
			if (packets[index].length() != 0) {
				buffer.append(packets[index]);
				break;
			}
		}
		// After the first non-empty part, each further non-empty part is added after ", ", and
		// empty fields are skipped.
		while(++index < end) {
			if (packets[index].length() != 0) {
				buffer.append(", ");
				buffer.append(packets[index]);
			}
		}
		return buffer.toString();
	}
}
