/*
 * Builds a strip of buttons that scrolls in one direction. The constructor reads the direction
 * attribute and wraps an inner LinearLayout in a vertical or horizontal scroll view. setAdapter
 * later fills that inner layout with the buttons of CarouselViewItem objects. The inner layout is
 * created during construction, so setAdapter can rely on it being present.
 */
package com.velbevex.common.controls.carouselview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.velbevex.common.R;

import java.util.List;

public class CarouselView extends LinearLayout {

	/**
	 * These match LinearLayout's HORIZONTAL and VERTICAL orientation values, which lets setLayout
	 * pass the attribute value straight to setOrientation.
	 */
	private static final int HORIZONTAL = 0;
	private static final int VERTICAL = 1;

	private LinearLayout mContainer = null;

	public CarouselView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	/**
	 * Appends each item's button, so calling this again adds the items a second time. A button
	 * that already has a parent cannot be added again. A button with no listener of its own takes
	 * the given one.
	 */
	public void setAdapter(List<CarouselViewItem> daysList, OnClickListener l) {
		for (CarouselViewItem day : daysList) {
			if (day.getOnClickListener() == null) {
				day.getButton().setOnClickListener(l);
			}
			mContainer.addView(day.getButton());

		}
	}
	
	private void init(AttributeSet attrs) {
		TypedArray ta = getContext().obtainStyledAttributes(attrs,
				R.styleable.CarouselView);

		// A missing attribute gives horizontal, and getScrollView also falls back to horizontal
		// for any value other than VERTICAL.
		int direction = ta.getInt(R.styleable.CarouselView_direction, HORIZONTAL);
		FrameLayout scrollView = getScrollView(direction);

		ta.recycle();

		setLayout(direction, scrollView);
	}

	private FrameLayout getScrollView(int direction) {
		if (direction == VERTICAL) {
			return new ScrollView(getContext());
		}
		return new HorizontalScrollView(getContext());
	}

	private void setLayout(int direction, FrameLayout scrollView) {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = 14;
				
		mContainer = new LinearLayout(getContext());

		scrollView.setLayoutParams(layoutParams);
		mContainer.setOrientation(direction);
		mContainer.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Leaves 10 pixels of space below the buttons.
		mContainer.setPadding(0, 0, 0, 10);
		
		scrollView.addView(mContainer);
			
		addView(scrollView);
	}

}
