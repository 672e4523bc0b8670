/*
 * Shows devices and other map objects as icons on a VelbevexBaseMap, in one clustered overlay
 * named "Devices", where each item is keyed by its object's unique id. initDevices fills the
 * overlay from the selected group. updateMapObject applies each incoming change by adding,
 * updating or removing the object's item, and hideDevice, showDevice and hideAllDevices change
 * what is drawn. Selection is kept in ApiData.selectedDevice, and the selected and unselected
 * items have their icons rebuilt so they show the change. The public constructor registers a
 * broadcast receiver, so close has to be called when the overlay is discarded.
 */
package com.velbevex.api.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.zennonix.event.EventSource;
import com.zennonix.exception.APIException;
import com.zennonix.map.Icon;
import com.zennonix.map.ItemizedOverlay;
import com.zennonix.map.MapView;
import com.zennonix.map.OverlayItem;
import com.zennonix.map.RotationTilt;
import com.zennonix.util.XYInteger;
import com.velbevex.api.ApiData;
import com.velbevex.api.data.GroupFactory;
import com.velbevex.api.map.listener.BaseMapListener;
import com.velbevex.api.model.Device;

import java.util.Enumeration;

public class VelbevexDevicesOverlay extends ItemizedOverlay implements OverlayItem.TouchEventListener
{

	protected static final int CLUSTER_BGCOLOR = Color.GRAY;

	/**
	 * Zoom level used whenever the map is focused on one device.
	 */
	public static final int SELECTED_MAP_OBJECT_ZOOM = 16;

	public static final String KEY_MAPOBJECTFILTER = "com.velbevex.api.MAP_OBJECT_FILTER";

	private Context mContext = null;
	private VelbevexIconManager mIconManager = null;
	private VelbevexBaseMap mVelbevexMap = null;
	private BaseMapListener mMapListener = null;

	protected static final String NAME_DEVICESOVERLAY = "Devices";

	/**
	 * Sets only the overlay name; mContext stays null until the public constructor fills it in.
	 */
	private VelbevexDevicesOverlay(String name) throws APIException
	{
		super(name);
		mContext = null;
	}

	/**
	 * Unregisters the receiver from the public constructor; Android throws
	 * IllegalArgumentException when a receiver is unregistered twice.
	 */
	public void close()
	{
		if(mContext != null)
			mContext.unregisterReceiver(mapObjectSelectedReceiver);
	}

	/**
	 * mVelbevexMap must be set before addOverlays, which adds this overlay to that map.
	 */
	public VelbevexDevicesOverlay(Context context, VelbevexBaseMap velbevexMap) throws APIException
	{

		this(NAME_DEVICESOVERLAY);
		mContext = context;
		mIconManager = new VelbevexIconManager(context);

		mVelbevexMap = velbevexMap;
		addOverlays();
		mContext.registerReceiver(mapObjectSelectedReceiver, new IntentFilter(KEY_MAPOBJECTFILTER));
	}

	protected void addOverlays() throws APIException
	{
		setClusterTextOffsetRelativeTo(OffsetReference.BOTTOM_LEFT);
		setClusterBackgroundColor(CLUSTER_BGCOLOR);

		this.setClustering(true);
		mVelbevexMap.getMapView().addOverlay(this);
		mVelbevexMap.refresh();
	}

	public void setMapListener(BaseMapListener listener)
	{
		mMapListener = listener;
	}

	public VelbevexIconManager getIconManager()
	{
		return mIconManager;
	}

	/**
	 * The device is marked hidden even when it has no item, so later updates do not add one for
	 * it.
	 */
	public synchronized void hideDevice(String id)
	{
		Device device = GroupFactory.getAllDevicesGroup().getDevice(id);

		if(device == null)
			return;

		OverlayItem overlay = getViaKey(device.getUniqueId());
		device.setHidden(true);

		if(overlay != null)
		{
			this.remove(overlay);
			mVelbevexMap.refresh();
		}
	}

	public synchronized void hideAllDevices()
	{
		// A hidden device must not stay selected, or mapUpdate keeps centring the map on it.
		if(ApiData.selectedDevice != null)
		{
			ApiData.selectedDevice.setSelected(false);
			ApiData.selectedDevice = null;
		}
		clear();
		GroupFactory.getAllDevicesGroup().setHidden(true);
	}

	public void setDeviceSelected(String id)
	{
		Device device = GroupFactory.getAllDevicesGroup().getDevice(id);

		if(device == null || device.getUniqueId() == null)
			return;

		OverlayItem overlay = getViaKey(device.getUniqueId());

		if(overlay != null)
			selectOverlayItem(overlay);

	}

	/**
	 * Clears the hidden flag before adding the item, so later packets update the item instead of
	 * skipping the device.
	 */
	public synchronized void showDevice(String id) throws APIException
	{
		Device device = GroupFactory.getAllDevicesGroup().getDevice(id);

		if(device != null)
		{
			device.setHidden(false);
			addOverlayItemIfHasLonLat(device);
			focusDevice(id);
		}
	}

	public void focusDevice(String id) throws APIException
	{

		Device device = GroupFactory.getAllDevicesGroup().getDevice(id);

		if(device == null || device.getPosition() == null)
			return;

		mVelbevexMap.focusTo(SELECTED_MAP_OBJECT_ZOOM, device.getPosition());
	}

	/**
	 * Each element is cast to Device, so the selected group must hold only devices; clear runs
	 * first, so the overlay ends with one item for each positioned device.
	 */
	public synchronized void initDevices()
	{
		Enumeration<MapObject> enumerator = GroupFactory.getSelectedGroup().enumerate();
		clear();

		while(enumerator.hasMoreElements())
		{
			Device device = (Device) enumerator.nextElement();
			addOverlayItemIfHasLonLat(device);
		}
	}

	/**
	 * Does nothing when no device is selected or the selected device has no position.
	 */
	public void focusSelectedDevice()
	{    
		if(ApiData.selectedDevice == null || ApiData.selectedDevice.getPosition() == null)
			return;

		try
		{
			mVelbevexMap.focusTo(SELECTED_MAP_OBJECT_ZOOM, ApiData.selectedDevice.getPosition());
		} catch(APIException e) {
		}
	}

	public void focusDevices()
	{
		try
		{
			mVelbevexMap.getMapView().focusItemizedOverlay(this);
		} catch(APIException e) {
		}
	}

	/**
	 * Objects without a position get no item, and an APIException is dropped.
	 */
	protected void addOverlayItemIfHasLonLat(MapObject mapObject)
	{
		try
		{
			if(mapObject.getPosition() == null)
				return;

			addOverlayItem(mapObject);
		} catch(APIException e) {
		}
	}

	/**
	 * The item key is the object's unique id, which getViaKey later uses to find it.
	 */
	public void addOverlayItem(MapObject mapObject) throws APIException
	{
		int iconId = mapObject.getIconId();

		// objects with icon id -99999 are not drawn
		if(iconId == MapObject.DISAPPEAR_ICON_ID)
			return;

		RotationTilt rotationTilt = new RotationTilt(RotationTilt.RotateReference.MAP, RotationTilt.TiltReference.SCREEN);
		Bitmap iconImage = mIconManager.createIconImage(mapObject);
		Icon icon = new Icon(iconImage);

		OverlayItem overlayItem = new OverlayItem(null, icon, mapObject.getUniqueId(), mapObject.getLabelText(),
				rotationTilt);

		overlayItem.setAssociatedObject(mapObject);
		overlayItem.addEventListener(MapView.EventType.TOUCH, this);

		updateOverlayItem(iconImage, overlayItem, mapObject);

		addOverlayItem(overlayItem);
	}

	/**
	 * The offset is half the icon size, so the icon is centred on the position; a 32x48 image gets
	 * the offset (16, 24).
	 */
	private void updateOverlayItem(Bitmap iconImage, OverlayItem overlayItem, MapObject mapObject) throws APIException
	{
		overlayItem.setPosition(mapObject.getPosition());

		overlayItem.getIcon().setImage(iconImage);
		overlayItem.getIcon().setSize(new XYInteger(iconImage.getWidth(), iconImage.getHeight()));
		overlayItem.getIcon().setOffset(new XYInteger(iconImage.getWidth() / 2, iconImage.getHeight() / 2));
	}

	/**
	 * Rebuilds the icon from the object's current state, which is how a change in selection shows
	 * on the map.
	 */
	private void updateOverlayItem(OverlayItem overlayItem, MapObject mapObject) throws APIException
	{
		if(overlayItem == null || mapObject == null)
		{
			Log.e("updateOverlayItem", "item or mapObject is null");
			return;
		}

		Bitmap iconImage = mIconManager.createIconImage(mapObject);

		updateOverlayItem(iconImage, overlayItem, mapObject);
	}

	public void updateMapObject(MapObject mapObject) throws APIException
	{
		if(mapObject instanceof Device)
		{
			Device vehicle = (Device) mapObject;

			checkDeviceState(vehicle);

			if(mMapListener != null)
				mMapListener.onDeviceUpdated(vehicle);
		} else
		{
			OverlayItem item = getViaKey(mapObject.getUniqueId());
			setOverlayItem(item, mapObject);
		}

		mVelbevexMap.refresh();
	}

	/**
	 * Runs on the client's thread for each packet. It and the methods that clear, show or hide
	 * devices on the UI thread hold the overlay's lock, so they take turns: a packet adds no item
	 * for a hidden device, and showDevice, which is for a hidden one, adds its only item.
	 */
	private synchronized void checkDeviceState(Device device) throws APIException
	{
		OverlayItem item = getViaKey(device.getUniqueId());

		if(GroupFactory.getSelectedGroup().contains(device))
			setOverlayItem(item, device);
		// device is no longer in the selected group, so its overlay is removed
		else if(item != null)
			this.remove(item);

		mVelbevexMap.refresh();
	}

	/**
	 * Cases: an item whose object has the disappear icon is removed; any other existing item is
	 * updated; with no item, a visible object is added, and addOverlayItem still skips one with
	 * the disappear icon; with no item, a hidden object gets none.
	 */
	private void setOverlayItem(OverlayItem item, MapObject mapObject) throws APIException
	{
		if(mapObject.getIconId() == MapObject.DISAPPEAR_ICON_ID && item != null)
		{
			this.remove(item);
			return;
		}

		if(item != null)
			updateOverlayItem(item, mapObject);
		else if(!mapObject.isHidden()) // if overlay is not created it is
										// created here
			addOverlayItem(mapObject);
	}

	@Override
	public void onTouchEvent(EventSource source)
	{
		selectOverlayItem((OverlayItem) source);
	}

	/**
	 * The previous selection is cleared first, so at most one device is selected; the item's
	 * object must be a Device.
	 */
	private void selectOverlayItem(OverlayItem item)
	{
		unselectOverlayItem();

		ApiData.selectedDevice = (Device) item.getAssociatedObject();
		ApiData.selectedDevice.setSelected(true);

		try
		{
			updateOverlayItem(item, (MapObject) item.getAssociatedObject());
			mVelbevexMap.refresh();
		} catch(APIException e) {
			Log.e("selectOverlayItem", e.getMessage());
		}

		if(mMapListener != null)
			mMapListener.onMapObjectSelected(true, item);
	}

	/**
	 * Refreshes the map even when nothing was selected.
	 */
	public void unselectOverlayItem()
	{
		if(ApiData.selectedDevice != null)
		{
			ApiData.selectedDevice.setSelected(false);
			OverlayItem item = getViaKey(ApiData.selectedDevice.getUniqueId());

			if(item != null)
			{
				try
				{
					updateOverlayItem(item, (MapObject) item.getAssociatedObject());
				} catch(APIException e)
				{
					e.printStackTrace();
				}
			}

			ApiData.selectedDevice = null;

			if(mMapListener != null)
				mMapListener.onMapObjectSelected(false, item);
		}

		mVelbevexMap.refresh();
	}

	/**
	 * On a KEY_MAPOBJECTFILTER broadcast this reports a deselection with a null item to the
	 * listener; ApiData.selectedDevice is not changed.
	 */
	private BroadcastReceiver mapObjectSelectedReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent)
		{
			if(mMapListener != null)
				mMapListener.onMapObjectSelected(false, null);
		}
	};
}
