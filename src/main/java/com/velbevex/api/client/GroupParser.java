/*
 * Builds DeviceGroup objects from comma-split group-definition lines and keeps those lines as text
 * for the cache. Each addGroup call walks fixed-size records: an n record puts a known device in a
 * group, and a g record names a group and links it under a parent. It then folds nested groups
 * into their ancestors, so each group holds its descendants' devices, and registers any new
 * non-empty groups. initEnd comes after the addGroup calls; it hands the accumulated groups to
 * GroupFactory and, when no definition existed, also stores the buffered lines.
 */
package com.velbevex.api.client;

import com.velbevex.api.ApiCache;
import com.velbevex.api.data.GroupFactory;
import com.velbevex.api.map.MapObject;
import com.velbevex.api.model.Device;
import com.velbevex.api.model.DeviceGroup;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class GroupParser
{
    private class Group
    {
        String name;
        /**
         * Zero means top-level; a group that is referenced as a parent before its own g record
         * arrives starts as an unnamed placeholder.
         */
        int parentId;
        Hashtable<String, MapObject> nodes = new Hashtable<>();
        Vector<Group> children = new Vector<>();
    }

    private final Vector<DeviceGroup> deviceGroups = new Vector<>();

    private final StringBuffer buffer = new StringBuffer();

    GroupParser()
    {
    }

    public void initEnd(boolean existsDefinition)
    {
        GroupFactory.initUserDefinedGroups(deviceGroups);
        if (!existsDefinition) {
            // Removes the CRLF that addGroup appends after the last line.
            if (buffer.length() >= 2) {
                buffer.setLength(buffer.length() - 2);
            }
            ApiCache.instance.setGroupDefinitions(buffer.toString());
        }
    }

    public void addGroup(String[] eachLine)
    {
        int startIndex;
        int step;
        try {
            if (eachLine.length <= 1) {
                return;
            }

            // Field 1 is the index of the first record and field 2 the record size; a missing or
            // non-numeric value ends the call.
            startIndex = Integer.parseInt(eachLine[1]);
            if (startIndex > eachLine.length) {
                return;
            }

            step = Integer.parseInt(eachLine[2]);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        Vector<Integer> groupIds = new Vector<>();
        Hashtable<Integer, Group> groups = new Hashtable<>();

        DeviceGroup allDevices = GroupFactory.getAllDevicesGroup();

        // i is advanced before each bound check, so with start 3 and step 6 the records begin at
        // 3, 9, 15. Within a record, offset 0 holds the group id, 3 a device node or group name, 4
        // the kind, and 5 a group or parent id.
        for (int i = startIndex - step; (i += step) < eachLine.length; ) {
            if (eachLine[i + 4].equals("n")) {

                Device device = allDevices.getDevice(eachLine[i + 3]);
                if (device == null) {
                    continue;
                }

                try {
                    int groupId = Integer.parseInt(eachLine[i + 5]);

                    Group group = groups.get(groupId);
                    if (group == null) {
                        group = new Group();
                        groups.put(groupId, group);
                        groupIds.add(groupId);
                    }
                    group.nodes.put(device.node, device);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (eachLine[i + 4].equals("g")) {
                try {
                    int groupId = Integer.parseInt(eachLine[i]);

                    Group group = groups.get(groupId);
                    if (group == null) {
                        group = new Group();
                        groups.put(groupId, group);
                        groupIds.add(groupId);
                    }

                    group.parentId = Integer.parseInt(eachLine[i + 5]);
                    group.name = eachLine[i + 3];

                    if (group.parentId != 0) {
                        Group parentGroup = groups.get(group.parentId);

                        if (parentGroup == null) {
                            parentGroup = new Group();
                            groups.put(group.parentId, parentGroup);
                            groupIds.add(group.parentId);
                        }

                        parentGroup.children.addElement(group);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Any other kind ends the call, so nothing from this line is registered or
                // buffered.
                return;
            }
        }

        // Merge leaf children's devices into their parents until no nested children remain
        for (boolean finished = false; !finished; ) {
            finished = true;

            Enumeration<Group> enumeration = groups.elements();
            while (enumeration.hasMoreElements()) {
                Group editGroup = enumeration.nextElement();
                int i = editGroup.children.size();
                while (--i >= 0) {
                    Group group = editGroup.children.elementAt(i);
                    if (group.children.size() != 0) {
                        finished = false;
                        break;
                    }

                    Enumeration<MapObject> nodesEnumeration = group.nodes.elements();
                    while (nodesEnumeration.hasMoreElements()) {
                        Device device = (Device) nodesEnumeration.nextElement();
                        editGroup.nodes.put(device.node, device);
                    }
                }
                editGroup.children.setSize(i + 1);
            }
        }

        // Walks groupIds so that groups register in first-seen order rather than Hashtable order;
        // duplicates are judged by DeviceGroup's equals.
        for (int i = 0; i < groupIds.size(); ++i) {
            Group group = groups.get(groupIds.get(i));
            if (group.nodes.size() > 0 && !deviceGroups.contains(new DeviceGroup(group.name, group.nodes))) {
                deviceGroups.addElement(new DeviceGroup(group.name, group.nodes));
            }
        }

        // Rejoins the line with commas and ends it with CRLF, so the buffer holds one definition
        // line per call.
        buffer.append(eachLine[0]);
        for (int i = 0; ++i < eachLine.length; ) {
            buffer.append(',');
            buffer.append(eachLine[i]);
        }
        buffer.append("\r\n");
    }
}
