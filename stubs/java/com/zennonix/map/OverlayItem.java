// Stand-in for part of the com.zennonix map SDK, whose sources are not in this project.
package com.zennonix.map;

import com.zennonix.event.EventListener;
import com.zennonix.event.EventSource;
import com.zennonix.event.EventType;
import com.zennonix.exception.APIException;
import com.zennonix.location.Position;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** One marker of an ItemizedOverlay, found again by its key; a tap on it reaches its touch listeners. */
public class OverlayItem implements EventSource {

	public interface TouchEventListener extends EventListener {
		void onTouchEvent(EventSource source);
	}

	Position position;
	final Icon icon;
	final String key;
	final String title;
	final RotationTilt rotationTilt;
	private Object associatedObject;
	final List<TouchEventListener> touchListeners = new CopyOnWriteArrayList<TouchEventListener>();

	/** An item without a key, such as a route stop. */
	public OverlayItem(Position position, Icon icon, String title, RotationTilt rotationTilt) {
		this(position, icon, null, title, rotationTilt);
	}

	public OverlayItem(Position position, Icon icon, String key, String title, RotationTilt rotationTilt) {
		this.position = position;
		this.icon = icon;
		this.key = key;
		this.title = title;
		this.rotationTilt = rotationTilt;
	}

	public void setAssociatedObject(Object object) {
		associatedObject = object;
	}

	public Object getAssociatedObject() {
		return associatedObject;
	}

	public void setPosition(Position position) {
		this.position = position;
	}

	public Icon getIcon() {
		return icon;
	}

	@Override
	public void addEventListener(int type, EventListener listener) throws APIException {
		if (!isSupportedEventListener(type, listener)) {
			throw new APIException("not valid event type/listener pair.");
		}
		touchListeners.add((TouchEventListener) listener);
	}

	@Override
	public boolean isSupportedEventListener(int type, EventListener listener) {
		return type == EventType.TOUCH && listener instanceof TouchEventListener;
	}

	@Override
	public void removeAllEventListeners(int type) {
		if (type == EventType.TOUCH) {
			touchListeners.clear();
		}
	}

	@Override
	public void removeEventListener(int type, EventListener listener) throws APIException {
		if (!isSupportedEventListener(type, listener)) {
			throw new APIException("not valid event type/listener pair.");
		}
		touchListeners.remove(listener);
	}
}
