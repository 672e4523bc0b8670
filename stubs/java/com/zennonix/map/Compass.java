// Stand-in for part of the com.zennonix map SDK, whose sources are not in this project.
package com.zennonix.map;

import com.zennonix.event.EventListener;
import com.zennonix.event.EventSource;

import java.util.ArrayList;
import java.util.List;

/** The compass rose in a corner of the map; MapConfig switches it off. */
public class Compass {

	/** Corners, in the order of CONFIG.COMPASS_PLACE_LOCATION 0..3. */
	public enum PlaceLocation { TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }

	public interface TouchEventListener extends EventListener {
		void onTouchEvent(EventSource source);
	}

	private PlaceLocation placeLocation;
	private final List<EventListener> listeners = new ArrayList<EventListener>();

	public void setPlaceLocation(PlaceLocation placeLocation) {
		this.placeLocation = placeLocation;
	}

	public void addEventListener(int type, EventListener listener) {
		listeners.add(listener);
	}
}
