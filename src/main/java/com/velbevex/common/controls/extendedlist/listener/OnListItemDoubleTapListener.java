/*
 * One callback, onDoubleTapped, given the item's data as Object.
 */
package com.velbevex.common.controls.extendedlist.listener;

public interface OnListItemDoubleTapListener {
	public void onDoubleTapped(Object data);
}
