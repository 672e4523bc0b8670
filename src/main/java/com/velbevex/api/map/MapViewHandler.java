/*
 * Android Handler that forwards each message to a VelbevexBaseMap held only weakly; once the map
 * is collected, messages are dropped.
 */
package com.velbevex.api.map;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class MapViewHandler extends Handler {

	private final WeakReference<VelbevexBaseMap> mBaseMap;
	
	MapViewHandler(VelbevexBaseMap baseMap) {
		super();
		mBaseMap = new WeakReference<VelbevexBaseMap>(baseMap);
	}
	
	@Override
	public void handleMessage(Message msg) {
		VelbevexBaseMap baseMap = mBaseMap.get();
		if(baseMap != null)
			baseMap.handleMessage(msg);
	}
}
