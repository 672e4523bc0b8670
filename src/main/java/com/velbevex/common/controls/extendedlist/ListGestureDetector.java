/*
 * Turns horizontal flings into SwipeListener calls; ExtendedList uses these to page its columns.
 */
package com.velbevex.common.controls.extendedlist;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class ListGestureDetector extends GestureDetector.SimpleOnGestureListener
{

	private static final int SWIPE_MIN_DISTANCE = 70;
	private static final int SWIPE_MAX_OFF_PATH = 90;
	private static final int SWIPE_THRESHOLD_VELOCITY = 70;
	private SwipeListener listener = null;

	public void setListener(SwipeListener listener)
	{
		this.listener = listener;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		// A fling that drifts more than 90 px vertically is not counted as a swipe. For example, a
		// drift of 100 px returns false here.
		if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
			return false;

		// right to left swipe
		if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
		{
			if (this.listener != null)
				this.listener.rightToLeftSwipe();

			// Returns true even when no listener is set, so the fling still counts as handled.
			return true;
		}
		else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
		{
			if (this.listener != null)
				this.listener.leftToRightSwipe();
			return true;
		}

		return false;
	}

}
