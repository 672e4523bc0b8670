package com.velbevex.api.map;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;

import com.zennonix.event.EventSource;
import com.zennonix.exception.APIException;
import com.zennonix.location.Position;
import com.velbevex.api.ApiData;
import com.velbevex.api.R;
import com.velbevex.api.data.GroupFactory;
import com.velbevex.api.map.listener.BaseMapListener;
import com.velbevex.api.map.util.ClosestZoom;
import com.velbevex.api.model.DeviceGroup;

import java.util.Observable;

/**
 * Map view that owns an VelbevexDevicesOverlay and forwards device operations to it.
 */
public class VelbevexMap extends VelbevexBaseMap {

	// --------------------------
	// Static Fields & Constants
	// --------------------------
	protected static final boolean DEFAULT_INITDEVICES = true;
	protected static final int INITIAL_SCREEN_ZOOM = 6;

	// ------------------
	// Instance Fields
	// ------------------
	protected VelbevexDevicesOverlay mVelbevexDevicesOverlay = null; ///< Used for device drawings on map.


	// --------------
	// Constructor
	// --------------

	public VelbevexMap(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs);
	}

	public VelbevexMap(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public VelbevexMap(Context context) {
		super(context);
		// Without attributes, DEFAULT_INITDEVICES tells whether devices are loaded at once.
		init(DEFAULT_INITDEVICES);
	}

	// --------------
	// Initialization
	// --------------

	protected void init(boolean loadDevices) {
		// Exceptions are printed, not rethrown. The overlay is created first, so a failing
		// setCenter leaves the map at its default centre with its overlay.
		try {
			mVelbevexDevicesOverlay = new VelbevexDevicesOverlay(this.getContext(), this);

			setCenter();

			if (loadDevices == true) {
				mVelbevexDevicesOverlay.initDevices();
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	protected void init(AttributeSet attrs) {
		TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.Device);
		boolean initDevices = a.getBoolean(R.styleable.Device_showDevices, true);
		a.recycle();
		init(initDevices);
	}


	// --------------
	//	Termination
	// --------------

	@Override
	protected void onDetachedFromWindow() {
		// The overlay can be null if init failed. It is closed before the superclass detaches.
		if (mVelbevexDevicesOverlay != null) {
			mVelbevexDevicesOverlay.close();
		}

		super.onDetachedFromWindow();
	}

	private void setCenter() throws APIException {
		// Picks the zoom at which the configured width in metres fits across the screen at the
		// initial centre's latitude.
		int screenWidth = getMapView().getDisplaySize().x;
		double screenCenterLat = ApiData.getInitialMapScreen().getLat();
		int meterToFit = (int) ApiData.getInitialMapScreenZoomMeters();
		int closestZoom = ClosestZoom.getClosestZoom(meterToFit, screenCenterLat, screenWidth);

		getMapView().centerOnPosition(ApiData.getInitialMapScreen(), closestZoom);
	}


	// -----------------------------------
	// Methods VelbevexDevicesOverlay Wraps 
	// -----------------------------------

	@Override
	public void setListener(BaseMapListener listener) {
		super.setListener(listener);
		// Needs the overlay created in init. The superclass receives the listener first, so both
		// hold the same one.
		mVelbevexDevicesOverlay.setMapListener(listener);
	}

	public void focusDevice(String imei) throws APIException {
		mVelbevexDevicesOverlay.focusDevice(imei);
	}

	public void focusSelectedDevice() {
		mVelbevexDevicesOverlay.focusSelectedDevice();
	}

	/**
	 * Shows all the devices in the specified group.
	 * @param selectedGroup The group in which devices to be shown.
	 */
	public void changeSelectedGroup(DeviceGroup selectedGroup) {
		// A null group is ignored. Otherwise the current selection is cleared before the group
		// changes, so no device from the old group stays selected.
		if (selectedGroup != null) {
			if (ApiData.selectedDevice != null) {
				ApiData.selectedDevice.setSelected(false);
				ApiData.selectedDevice = null;
			}
			GroupFactory.setSelectedGroup(selectedGroup);
			mVelbevexDevicesOverlay.initDevices();
			focusDevices();
		}
	}

	/**
	 * Focus the map to all of the devices in the group.
	 */
	public void focusDevices() {
		mVelbevexDevicesOverlay.focusDevices();
	}

	public void showDevice(String imei) throws APIException {
		mVelbevexDevicesOverlay.showDevice(imei);
	}

	public void hideDevice(String imei) {
		mVelbevexDevicesOverlay.hideDevice(imei);
	}

	public void hideAllDevices() {
		mVelbevexDevicesOverlay.hideAllDevices();
	}

	public void setDeviceSelected(String imei) {
		mVelbevexDevicesOverlay.setDeviceSelected(imei);
	}

	@Override
	public void onTouchEvent(EventSource eventSource, Position position) {
		// Any touch on the map clears the overlay's selected item.
		mVelbevexDevicesOverlay.unselectOverlayItem();
	}

	@Override
	protected void mapUpdate(Observable observable, Object data) {
		try {
			// Only MapObject updates are handled. A selected object keeps the map centred on it as
			// it moves.
			if (data instanceof MapObject) {
				MapObject mapObject = (MapObject) data;
				mVelbevexDevicesOverlay.updateMapObject(mapObject);
				if (mapObject.isSelected()) {
					getMapView().centerOnPosition(mapObject.getPosition());
				}
			}
		} catch (APIException e) {
			// Failures here are only logged at debug level.
			Log.d("mapUpdate", e.getMessage());
		}
	}
}
