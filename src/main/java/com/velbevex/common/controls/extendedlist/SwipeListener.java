/*
 * Two callbacks for a horizontal swipe, one per direction.
 */
package com.velbevex.common.controls.extendedlist;

public interface SwipeListener {
	public void rightToLeftSwipe();

	public void leftToRightSwipe();
}
