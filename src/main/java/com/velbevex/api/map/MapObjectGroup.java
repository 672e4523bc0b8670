/*
 * Read-only view of a set of map objects, with a count.
 */
package com.velbevex.api.map;

import java.util.Enumeration;

public interface MapObjectGroup {
	
	public Enumeration<MapObject> enumerate();
	
	int getCount();
}
