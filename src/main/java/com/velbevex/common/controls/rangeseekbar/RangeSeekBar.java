/*
 * Draws a gray track, a colored span between two thumb bitmaps, and lets the user drag either
 * thumb. Thumb positions are kept as fractions 0..1 of the track; toScreenX and
 * toNormalized(float) map them to pixels, while toNormalized(T) and toValue map them to numbers of
 * the caller's type. A down event picks a thumb through pressedThumb, moves update that thumb's
 * fraction, and only the up event reports the range to the listener. Setters and drags both clamp
 * so the minimum fraction never exceeds the maximum.
 */
package com.velbevex.common.controls.rangeseekbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.velbevex.common.R;

/**
 * Seek bar with two thumbs that choose a range between an absolute minimum and maximum. The chosen
 * values are reported to the listener when a thumb is released.
 *
 * @param <T> Integer, Long, Short, Byte, Float or Double
 */
public class RangeSeekBar<T extends Number> extends View {

	private static final int LINE_COLOR = Color.GRAY;
	private static final int RANGE_COLOR = Color.rgb(30, 136, 229);

	private final Bitmap mThumbImage;
	private final Bitmap mThumbPressedImage;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final T mAbsoluteMinValue;
	private final T mAbsoluteMaxValue;
	/**
	 * The bounds are kept as doubles so every mapping uses double arithmetic whatever T is;
	 * toValue converts the result back to T.
	 */
	private final double mAbsoluteMin;
	private final double mAbsoluteMax;

	/** Positions of the thumbs on the bar, 0 at the absolute minimum and 1 at the maximum. */
	private double mNormalizedMin = 0d;
	private double mNormalizedMax = 1d;

	/**
	 * TRUE while the minimum thumb is dragged, FALSE for the maximum one, null when no drag is in
	 * progress.
	 */
	private Boolean mPressedMinThumb = null;
	/** Both thumbs were under the touch: the drag's direction from mDownX chooses one. */
	private boolean mThumbsTogether = false;
	private float mDownX;
	private OnRangeSeekBarChangeListener<T> mListener = null;

	public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
		super(context);
		// Only the minimum's type is checked, and toValue picks the result's boxing type from the
		// minimum alone.
		if (!(absoluteMinValue instanceof Integer || absoluteMinValue instanceof Long || absoluteMinValue instanceof Short
				|| absoluteMinValue instanceof Byte || absoluteMinValue instanceof Float || absoluteMinValue instanceof Double)) {
			throw new IllegalArgumentException("Unsupported number type " + absoluteMinValue.getClass().getName());
		}
		mAbsoluteMinValue = absoluteMinValue;
		mAbsoluteMaxValue = absoluteMaxValue;
		mAbsoluteMin = absoluteMinValue.doubleValue();
		mAbsoluteMax = absoluteMaxValue.doubleValue();
		mThumbImage = BitmapFactory.decodeResource(getResources(), R.drawable.seekbar_thumb_normal);
		mThumbPressedImage = BitmapFactory.decodeResource(getResources(), R.drawable.seekbar_thumb_pressed);
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		mListener = listener;
	}

	public T getSelectedMinValue() {
		return toValue(mNormalizedMin);
	}

	public T getSelectedMaxValue() {
		return toValue(mNormalizedMax);
	}

	/** The minimum thumb never passes the maximum one. */
	public void setSelectedMinValue(T value) {
		// Clamped to the current maximum, so asking for a minimum above it parks both thumbs
		// together instead of crossing them.
		mNormalizedMin = Math.min(toNormalized(value), mNormalizedMax);
		invalidate();
	}

	public void setSelectedMaxValue(T value) {
		mNormalizedMax = Math.max(toNormalized(value), mNormalizedMin);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no width constraint the bar asks for eight thumb widths; the height is always the
		// thumb bitmap's.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? mThumbImage.getWidth() * 8 : MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, mThumbImage.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		// The stroke is a third of half the height, e.g. 10 px for a 60 px tall view.
		mPaint.setStrokeWidth(centerY / 3);
		mPaint.setColor(LINE_COLOR);
		canvas.drawLine(toScreenX(0), centerY, toScreenX(1), centerY, mPaint);
		mPaint.setColor(RANGE_COLOR);
		canvas.drawLine(toScreenX(mNormalizedMin), centerY, toScreenX(mNormalizedMax), centerY, mPaint);
		// The pressed bitmap goes to whichever thumb mPressedMinThumb names; with null both thumbs
		// use the normal one.
		drawThumb(canvas, toScreenX(mNormalizedMin), Boolean.TRUE.equals(mPressedMinThumb));
		drawThumb(canvas, toScreenX(mNormalizedMax), Boolean.FALSE.equals(mPressedMinThumb));
	}

	private void drawThumb(Canvas canvas, float screenX, boolean pressed) {
		canvas.drawBitmap(pressed ? mThumbPressedImage : mThumbImage, screenX - mThumbImage.getWidth() / 2f,
				(getHeight() - mThumbImage.getHeight()) / 2f, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = event.getX();
				mPressedMinThumb = pressedThumb(mDownX);
				if (mPressedMinThumb == null) {
					// A touch beside or between the thumbs is left to View, so the bar does not
					// claim that gesture.
					return super.onTouchEvent(event);
				}
				setPressed(true);
				invalidate();
				return true;
			case MotionEvent.ACTION_MOVE:
				moveThumb(event.getX());
				return true;
			case MotionEvent.ACTION_UP:
				// Only a gesture that began on a thumb reports, and the listener hears the range
				// once per release, not during moves.
				if (mPressedMinThumb != null) {
					moveThumb(event.getX());
					mPressedMinThumb = null;
					setPressed(false);
					invalidate();
					if (mListener != null) {
						mListener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
					}
				}
				return true;
			// A cancelled drag keeps the position reached so far but tells the listener nothing.
			case MotionEvent.ACTION_CANCEL:
				mPressedMinThumb = null;
				setPressed(false);
				invalidate();
				return true;
			default:
				return true;
		}
	}

	/** TRUE for the minimum thumb, FALSE for the maximum one, null when the touch is on neither. */
	private Boolean pressedThumb(float touchX) {
		float halfThumb = mThumbImage.getWidth() / 2f;
		boolean onMin = Math.abs(touchX - toScreenX(mNormalizedMin)) <= halfThumb;
		boolean onMax = Math.abs(touchX - toScreenX(mNormalizedMax)) <= halfThumb;
		mThumbsTogether = onMin && onMax;
		// When both thumbs are hit the minimum wins here, and mThumbsTogether lets moveThumb
		// switch to the maximum on a rightward drag.
		return onMin ? Boolean.TRUE : onMax ? Boolean.FALSE : null;
	}

	private void moveThumb(float touchX) {
		if (mPressedMinThumb == null) {
			return;
		}
		// Decided once, at the first move away from the down point; a touch that never moves keeps
		// the minimum thumb.
		if (mThumbsTogether && touchX != mDownX) {
			// toward lower values the minimum thumb, toward higher ones the maximum thumb
			mPressedMinThumb = touchX < mDownX;
			mThumbsTogether = false;
		}
		if (mPressedMinThumb) {
			mNormalizedMin = Math.min(toNormalized(touchX), mNormalizedMax);
		} else {
			mNormalizedMax = Math.max(toNormalized(touchX), mNormalizedMin);
		}
		invalidate();
	}

	private float toScreenX(double normalized) {
		float padding = mThumbImage.getWidth() / 2f;
		// Half a thumb of padding at each end keeps thumbs inside the view: thumb 40 px and view
		// 440 px give padding 20, track 400, so 0.25 maps to x 120.
		return (float) (padding + normalized * (getWidth() - 2 * padding));
	}

	private double toNormalized(float screenX) {
		float padding = mThumbImage.getWidth() / 2f;
		double width = getWidth() - 2 * padding;
		// Inverse of toScreenX, clamped to 0..1: x 120 gives (120 - 20) / 400 = 0.25; a view no
		// wider than one thumb yields 0.
		return width <= 0 ? 0d : Math.min(1d, Math.max(0d, (screenX - padding) / width));
	}

	private double toNormalized(T value) {
		// An empty range would divide by zero, so every value maps to the left end.
		if (mAbsoluteMax == mAbsoluteMin) {
			return 0d;
		}
		return Math.min(1d, Math.max(0d, (value.doubleValue() - mAbsoluteMin) / (mAbsoluteMax - mAbsoluteMin)));
	}

	@SuppressWarnings("unchecked")
	private T toValue(double normalized) {
		// Linear back-mapping: range 0..10 at 0.333 gives 3.33, which an Integer bar rounds to 3.
		double value = mAbsoluteMin + normalized * (mAbsoluteMax - mAbsoluteMin);
		if (mAbsoluteMinValue instanceof Integer) {
			return (T) Integer.valueOf((int) Math.round(value));
		} else if (mAbsoluteMinValue instanceof Long) {
			return (T) Long.valueOf(Math.round(value));
		} else if (mAbsoluteMinValue instanceof Short) {
			return (T) Short.valueOf((short) Math.round(value));
		} else if (mAbsoluteMinValue instanceof Byte) {
			return (T) Byte.valueOf((byte) Math.round(value));
		} else if (mAbsoluteMinValue instanceof Float) {
			return (T) Float.valueOf((float) value);
		}
		return (T) Double.valueOf(value);
	}
}
