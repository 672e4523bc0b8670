package com.velbevex.common.controls.rangeseekbar;

/**
 * T is the type of the minimum and maximum values reported by the seek bar.
 */
public interface OnRangeSeekBarChangeListener<T> {
	/**
	 * Triggered when a value has changed.
	 */
	public void onRangeSeekBarValuesChanged(RangeSeekBar<?> seekBar,
			T minValue, T maxValue);
}
