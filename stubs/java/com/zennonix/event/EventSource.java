// Stand-in for part of the com.zennonix map SDK, whose sources are not in this project.
package com.zennonix.event;

import com.zennonix.exception.APIException;

public interface EventSource {
	void addEventListener(int type, EventListener listener) throws APIException;

	boolean isSupportedEventListener(int type, EventListener listener);

	void removeAllEventListeners(int type);

	void removeEventListener(int type, EventListener listener) throws APIException;
}
