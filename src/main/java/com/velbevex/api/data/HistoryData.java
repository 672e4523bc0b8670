/*
 * Holds one recorded point of a device's past track as a map object, with speed, odometer,
 * temperature, fuel, driver and ignition data. The no-argument constructor marks every value as
 * missing, using -1 for ints, NaN for floats and empty strings. The full constructor stores its
 * values, sets position and course through MapObject, works out a moving or stopped state from
 * speed, and picks the icon from that state. Both constructors set an empty unique id.
 */
package com.velbevex.api.data;

import com.zennonix.location.Position;
import com.velbevex.api.R;
import com.velbevex.api.map.MapObject;
import com.velbevex.api.model.DeviceStates;

import java.util.Date;

public class HistoryData extends MapObject {
	private static final long serialVersionUID = 3510965684456225700L;
	public final int no;
	public final int idling;
	public final int ignition;
	public final int standStill;
	public final float odometer;
	public final float temperature;
	public final float speed;
	public final float fuelLevelLiter;
	public final float fuelLevelPercent;
	public final String address;
	public final String scDriver;
	public final String type;
	public final Date date;
	/**
	 * state is the only field that is not final; the no-argument constructor leaves it null.
	 */
	public DeviceStates state;
	
	
	public HistoryData() {
		no = -1;
		type = "";
		date = null;
		speed = Float.NaN;
		odometer = Float.NaN;
		address = "";
		temperature = Float.NaN;
		scDriver = "";
		standStill = -1;
		ignition = -1;
		idling = -1;
		fuelLevelPercent = Float.NaN;
		fuelLevelLiter = Float.NaN;
		
		setUniqueId("");
	}
	
	
	public HistoryData(final int no, final String type, final Date date, final Position position, float speed,
					   float course, final float odometer, final String address, final float temperature, final String scDriver,
					   final int standStill, final int ignition, final int idling, final float fuelLevelPercent, final float fuelLevelLiter) {
		this.no = no;
		this.type = type;
		this.date = date;
		
		this.setPosition(position);
		this.speed = speed;
		this.setCourse(course);
		
		this.odometer = odometer;
		this.address = address;
		this.temperature = temperature;
		this.scDriver = scDriver;
		this.standStill = standStill;
		this.ignition = ignition;
		this.idling = idling;
		this.fuelLevelPercent = fuelLevelPercent;
		this.fuelLevelLiter = fuelLevelLiter;
		
		
		// Set History Data State
		if(this.speed != 0.0f && !Float.isNaN(this.speed)) {
			state = DeviceStates.Moving;
		}
		else {
			state = DeviceStates.Stopped;	
		}
		
		setIconId();

        // Empty unique id
		setUniqueId("");
	}
	
	
	
	public void setIconId() {
		// The icon is not updated by itself: after changing state, call this again. Moving gets
		// the blue icon and every other state gets red.
		switch(state) {
			case Moving:
				super.setIconId(R.drawable.device__blue);
				break;
				
			default:
				super.setIconId(R.drawable.device__red);
				break;
		}
	}
	
	
	public boolean isContentValid() {
		return true;
	}
}
