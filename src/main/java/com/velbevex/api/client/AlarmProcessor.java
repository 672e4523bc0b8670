/*
 * Turns a device, a time and raw attribute fields into an Alarm.
 */
package com.velbevex.api.client;

import com.velbevex.api.model.Alarm;
import com.velbevex.api.model.Device;

import java.util.Date;

public interface AlarmProcessor {
	public Alarm createAlarm (Device device, Date date, String[] attrs);
}
