/*
 * Groups devices under a name in a Hashtable keyed by each device's node, optionally tagged with a
 * DeviceStates value. Adds, removes and lookups synchronize on lockObject. getContent and
 * getContentArray hand out copies, while enumerate returns an enumeration over the table itself.
 */
package com.velbevex.api.model;

import com.velbevex.api.map.MapObject;
import com.velbevex.api.map.MapObjectGroup;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class DeviceGroup implements MapObjectGroup, Serializable {

    private static final long serialVersionUID = -3943217269797503070L;
    /**
     * Guards deviceData in the synchronized methods. An empty array, which serializes with the
     * group, where a plain Object does not.
     */
    private Object lockObject = null;
    private final String groupName;
    private final Hashtable<String, MapObject> deviceData;
    private final DeviceStates systemDefinedGroupState;

    public DeviceGroup(final String groupName) {
        lockObject = new Object[0];
        this.groupName = groupName;
        this.deviceData = new Hashtable<>();
        // Undefined is the group state when none is given.
        this.systemDefinedGroupState = DeviceStates.Undefined;
    }

    public DeviceGroup(final String groupName, final DeviceStates systemDefinedGroupState) {
        lockObject = new Object[0];
        this.groupName = groupName;
        this.deviceData = new Hashtable<>();
        this.systemDefinedGroupState = systemDefinedGroupState;
    }

    public DeviceGroup(final String groupName, final Hashtable<String, MapObject> deviceData) {
        lockObject = new Object[0];
        this.groupName = groupName;
        // The given table is stored as is, so later changes through either reference show up in
        // both.
        this.deviceData = deviceData;
        this.systemDefinedGroupState = DeviceStates.Undefined;
    }

    public DeviceStates getGroupState() {
        return this.systemDefinedGroupState;
    }

    @Override
    public int getCount() {
        synchronized(lockObject) {
            return deviceData.size();
        }
    }

    @Override
    public Enumeration<MapObject> enumerate() {
        // The lock covers only creating the enumeration; iterating it happens after the lock is
        // released.
        synchronized (lockObject) {
            return deviceData.elements();
        }
    }

    public String getName() {
        return this.groupName;
    }

    public Device getDevice(final String uniqueId) {
        synchronized(lockObject) {
            // Returns null for an unknown id. The cast expects every stored value to be a Device,
            // which holds when entries come from addDevice.
            return (Device) deviceData.get(uniqueId);
        }
    }

    /**
     * Walks the elements under lockObject, so no device is added or removed meanwhile.
     */
    public void setHidden(final boolean hidden) {
        synchronized (lockObject) {
            Enumeration<MapObject> enumeration = deviceData.elements();

            // The pre-increment starts i at 0 and runs size() times, one nextElement per stored
            // device.
            for (int i = -1; ++i < deviceData.size(); ) {
                ((Device) enumeration.nextElement()).setHidden(hidden);
            }
        }
    }

    public Device[] getContentArray() {
        synchronized (lockObject) {
            Enumeration<MapObject> enumeration = deviceData.elements();
            // Sized under the same lock as the enumeration, so the element count matches the array
            // length.
            Device[] devices = new Device[deviceData.size()];

            for (int i = -1; ++i < devices.length; ) {
                devices[i] = (Device) enumeration.nextElement();
            }

            return devices;
        }
    }

    public Vector<Device> getContent() {
        // A new Vector is built on each call, so changing it does not change the group.
        Vector<Device> result = new Vector<>();
        Enumeration<MapObject> enumeration = deviceData.elements();

        while(enumeration.hasMoreElements()) {
            result.add((Device) enumeration.nextElement());
        }

        return result;
    }

    public void addDevice(final Device device) {
        synchronized (lockObject) {
            // Keyed by node, so adding a device whose node is already present replaces the earlier
            // entry.
            deviceData.put(device.node, device);
        }
    }

    public void removeDevice(final Device device) {
        synchronized (lockObject) {
            // Removal and contains also go by node, so any Device with the same node matches.
            deviceData.remove(device.node);
        }
    }

    public void removeAll() {
        synchronized(lockObject) {
            deviceData.clear();
        }
    }

    public boolean contains(final Device device) {
        synchronized(lockObject) {
            return deviceData.containsKey(device.node);
        }
    }
}
