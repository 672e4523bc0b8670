// Stand-in for part of the com.zennonix map SDK, whose sources are not in this project.
package com.zennonix.event;

import com.zennonix.exception.APIException;

public class EventRegistry {
	public static void addEventListener(EventSource source, int type, EventListener listener) throws APIException {
		source.addEventListener(type, listener);
	}
}
