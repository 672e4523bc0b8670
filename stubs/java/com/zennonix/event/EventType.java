// Stand-in for part of the com.zennonix map SDK, whose sources are not in this project.
package com.zennonix.event;

/** Event ids; MapView.EventType adds 3 to 8. */
public class EventType {
	public static final int TOUCH = 1;
}
