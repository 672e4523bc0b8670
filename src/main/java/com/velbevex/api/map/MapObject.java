/*
 * Abstract serializable base for anything drawn on the map, holding its position, label, icon id,
 * course and the selected and hidden flags. Calling setPosition or setMapCoordDirty raises a dirty
 * flag that this class never clears.
 */
package com.velbevex.api.map;

import com.zennonix.location.Position;

import java.io.Serializable;

public abstract class MapObject implements Serializable {
	
	public static final int DISAPPEAR_ICON_ID = -99999;
	private static final long serialVersionUID = -1513536655331549291L;
	private String mUniqueId = null;
	private String mLabelText = null;
	private Position mPosition = null;
	private boolean mSelected = false;
	private boolean mMapDirty = false;
	private boolean mHidden = false;
	private int mIconId = 0;
	/**
	 * NaN means the heading is unknown, and VelbevexIconManager then draws no arrow.
	 */
	public float mCourse = Float.NaN;
	
	/**
	 * Returns a fresh Position built from the stored latitude and longitude, so changes to the
	 * result do not reach the stored position.
	 */
	public Position getPosition() {
		if(mPosition == null){
			return null;
		}
		return new Position(mPosition.getLat(), mPosition.getLon());
	}

	/**
	 * Keeps the caller's Position object itself, unlike the copying getter.
	 */
	public void setPosition(Position position) {
		mPosition = position;
		mMapDirty = true;
	}
	
	public void setMapCoordDirty() {
		mMapDirty = true;
	}
	
	public boolean isMapCoordDirty(){
		return mMapDirty;
	}
	
	public void setSelected(boolean selected) {
		mSelected = selected;
	}

	public boolean isSelected() {
		return mSelected;
	}

	public void setHidden(boolean hidden) {
		mHidden = hidden;
	}

	public boolean isHidden() {
		return mHidden;
	}

	public void setIconId(int id) {
		mIconId = id;
	}
	public int getIconId(){
		return mIconId;
	}

	public void setUniqueId(String id) {
		this.mUniqueId = id;
	}
	
	public String getUniqueId(){
		return mUniqueId;
	}
	
	public String getLabelText() {
		return mLabelText;
	}

	public void setLabelText(String txt) {
		mLabelText = txt;
	}

	public void setCourse(float course){
		mCourse = course;
	}

	public float getCourse() {
		return mCourse;
	}
}
