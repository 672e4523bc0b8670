/*
 * Holds the device groups in static state shared by the whole app. There are five system groups
 * named from localized strings: index 0 is the all-devices group and the other four match one
 * device state each. There are also user-defined groups copied from a vector, and a currently
 * selected group. initSystemDefinedGroups must run before getAllDevicesGroup or moveDeviceGroup,
 * because both index an array that stays null until then. moveDeviceGroup moves a device between
 * state groups when its state changes; it never touches the all-devices group.
 */
package com.velbevex.api.data;

import android.content.Context;

import com.velbevex.api.R;
import com.velbevex.api.model.Device;
import com.velbevex.api.model.DeviceGroup;
import com.velbevex.api.model.DeviceStates;

import java.util.Vector;

public class GroupFactory {
	/**
	 * These constants are the slots in systemDefinedDeviceGroups, and removeFromGroup and
	 * setDeviceGroup rely on each state mapping to its own slot.
	 */
	public static final int TUM_ARACLAR					  = 0;
	public static final int HAREKETLI_ARACLAR			  = 1;
	public static final int DURAN_ARACLAR				  = 2;
	public static final int GPS_SINYALI_ALAMAYAN_ARACLAR  = 3;
	public static final int KONUM_BILGISI_ALINAMAYAN_ARACLAR = 4;
	
	private static DeviceGroup[] systemDefinedDeviceGroups;
	private static DeviceGroup[] userDefinedDeviceGroups;
	private static DeviceGroup selectedGroup;
	
	
	public static DeviceGroup[] getSystemDefinedGroups() {
		return systemDefinedDeviceGroups;
	}
	
	
	public static DeviceGroup[] getUserDefinedGroups() {
		return userDefinedDeviceGroups;
	}
	
	
	public static DeviceGroup getAllDevicesGroup() {
		return systemDefinedDeviceGroups[0];
	}
	
	
	public static void setSelectedGroup(DeviceGroup deviceGroup) {
		selectedGroup = deviceGroup;
	}
	
	
	public static DeviceGroup getSelectedGroup() {
		return selectedGroup;
	}
	
	
	public static void initSystemDefinedGroups(Context context) {
		systemDefinedDeviceGroups = new DeviceGroup[5];
		
		systemDefinedDeviceGroups[TUM_ARACLAR] = new DeviceGroup(context.getString(R.string.TUM_ARACLAR));
		systemDefinedDeviceGroups[HAREKETLI_ARACLAR] = new DeviceGroup(context.getString(R.string.HAREKETLI_ARACLAR), DeviceStates.Moving);
		systemDefinedDeviceGroups[DURAN_ARACLAR] = new DeviceGroup(context.getString(R.string.DURAN_ARACLAR), DeviceStates.Stopped);
		systemDefinedDeviceGroups[GPS_SINYALI_ALAMAYAN_ARACLAR] = new DeviceGroup(context.getString(R.string.GPS_SINYALI_ALAMAYAN_ARACLAR), DeviceStates.GpsError);
		systemDefinedDeviceGroups[KONUM_BILGISI_ALINAMAYAN_ARACLAR] = new DeviceGroup(context.getString(R.string.KONUM_BILGISI_ALINAMAYAN_ARACLAR), DeviceStates.CommError);
		
		// Each call rebuilds all five groups and resets the selection to the all-devices group,
		// which drops any earlier selection.
		selectedGroup = systemDefinedDeviceGroups[TUM_ARACLAR];
	}
	
	
	public static void moveDeviceGroup(Device device) {
		// The device is taken out of the group for previousState before it is added to the group
		// for getState(). If both states are the same, it is removed and added back to one group.
		removeFromGroup(device);
		setDeviceGroup(device);
	}
	
	
	public static void initUserDefinedGroups(Vector<DeviceGroup> allDeviceGroups) {
		userDefinedDeviceGroups = new DeviceGroup[allDeviceGroups.size()];
		
		// Each element is copied to the same index, so order is kept whatever the loop direction;
		// an empty vector gives a zero-length array.
		for(int f_Index = allDeviceGroups.size() - 1; f_Index >= 0; f_Index--) {
			userDefinedDeviceGroups[f_Index] = allDeviceGroups.elementAt(f_Index);
		}
	}
	
	
	private static void removeFromGroup(Device device) {
		// A state not listed in these cases changes no group, and setDeviceGroup does the same, so
		// such a device stays only in the all-devices group.
		switch(device.previousState) {
			case Moving:
				systemDefinedDeviceGroups[HAREKETLI_ARACLAR].removeDevice(device);
				break;
			
			case Stopped:
				systemDefinedDeviceGroups[DURAN_ARACLAR].removeDevice(device);
				break;
			
			case GpsError:
				systemDefinedDeviceGroups[GPS_SINYALI_ALAMAYAN_ARACLAR].removeDevice(device);
				break;
				
			case CommError:
				systemDefinedDeviceGroups[KONUM_BILGISI_ALINAMAYAN_ARACLAR].removeDevice(device);
				break;
		}
	}
	
	
	private static void setDeviceGroup(Device device) {
		switch(device.getState()) {
			case Moving:
				systemDefinedDeviceGroups[HAREKETLI_ARACLAR].addDevice(device);
				break;
			
			case Stopped:
				systemDefinedDeviceGroups[DURAN_ARACLAR].addDevice(device);
				break;
			
			case GpsError:
				systemDefinedDeviceGroups[GPS_SINYALI_ALAMAYAN_ARACLAR].addDevice(device);
				break;
				
			case CommError:
				systemDefinedDeviceGroups[KONUM_BILGISI_ALINAMAYAN_ARACLAR].addDevice(device);
				break;
		}
	}
}
