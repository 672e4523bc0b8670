/*
 * Holds the settings for one carousel button and builds the Button from them lazily on the first
 * getButton call; later calls return that same Button. Settings must be made before that first
 * call, because changes made afterwards are stored but never copied to the existing button.
 */
package com.velbevex.common.controls.carouselview;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class CarouselViewItem {
	/**
	 * Marks a resource field as not set; createButton skips any field that still holds this value.
	 */
	public static final int INVALID_RESOURCE_ID = -9999;
	
	private Context mContext;
	private Button mButton;
	
	private int mBackgroundResId = INVALID_RESOURCE_ID;
	private int mTextResId = INVALID_RESOURCE_ID;
	private int mTextColorResId = INVALID_RESOURCE_ID;
	private int mViewId = 0;
	
	private View.OnClickListener mOnClickListener = null;
	
	public CarouselViewItem(Context context) {
		mContext = context;
	}
	
	private void createButton() {				
		mButton = new Button(mContext);
		mButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// The item's own listener, possibly null, is applied here; CarouselView.setAdapter only
		// replaces it when it is null.
		mButton.setOnClickListener(getOnClickListener());
		
		if (getBackgroundResId() != INVALID_RESOURCE_ID) {
			mButton.setBackgroundResource(getBackgroundResId());
		}
		if (getTextResId() != INVALID_RESOURCE_ID) {
			mButton.setText(getTextResId());
		}
		if (getTextColorResId() != INVALID_RESOURCE_ID) {
			// the stored value is a color resource id, resolve it to a color
			mButton.setTextColor(mContext.getResources().getColor(getTextColorResId()));
		}
		// Without a setViewId call the button gets id 0.
		mButton.setId(getViewId());
	}
	
	public Button getButton() {
		if (mButton == null) {
			createButton();
		}
		return mButton;
	}
	
	/**
	 * Requires getButton to have run first; before that mButton is null and this throws a
	 * NullPointerException.
	 */
	public void setButtonSelected(boolean selected) {
		mButton.setSelected(selected);
	}
	
	public void setBackgroundResId(int backgroundResId) {
		mBackgroundResId = backgroundResId;
	}
	
	public int getBackgroundResId() {
		return mBackgroundResId;
	}
	
	public void setTextResId(int textResId) {
		mTextResId = textResId;
	}
	
	public int getTextResId() {
		return mTextResId;
	}
	
	public void setTextColorResId(int textColorResId) {
		mTextColorResId = textColorResId;
	}
	
	public int getTextColorResId() {
		return mTextColorResId;
	}
	
	public void setViewId(int viewId) {
		mViewId = viewId;
	}
	
	public int getViewId() {
		return mViewId;
	}
	
	public void setOnClickListener(View.OnClickListener clickListener) {
		mOnClickListener = clickListener;
	}
	
	public View.OnClickListener getOnClickListener() {
		return mOnClickListener;
	}
}
