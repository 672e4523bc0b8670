/*
 * A RelativeLayout holding an indeterminate ProgressBar centred in the layout and a white TextView
 * placed beside it. Both constructors call init first, which creates the bar and then the text.
 * Only after that do the styled attributes get applied, because setText, setTextColor and
 * setTextPosition do nothing while either child is null. setTextPosition replaces the layout
 * params of both children on each call. It anchors the text to the bar, or the bar to the text,
 * through the two fixed view IDs.
 */
package com.velbevex.common.controls.textprogressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevex.common.R;

/**
 * Metin alanı olan ProgressBar bileşenidir.
 * <p>
 * Default olarak text alanının konumu sağ tarafta olur. Ayrıca text alanının
 * konumu değiştirilebilir.
 */
public class TextProgressBar extends RelativeLayout {
	/**
	 * These IDs must match the setId calls, since the BELOW, LEFT_OF and RIGHT_OF rules in
	 * addLayoutRules find the children by them.
	 */
	private static final int ID_PROGRESSBAR = 9990;

	private static final int ID_TEXTVIEW = 9991;

	public static final int POSITION_TOP = 0;
	public static final int POSITION_BOTTOM = 1;
	public static final int POSITION_LEFT = 2;
	public static final int POSITION_RIGHT = 3;

	private TextView mText = null;
	private ProgressBar mProgressBar = null;

	public TextProgressBar(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init();
		// init runs before the attributes are read, so the null guards in setTextPosition and
		// setText let the XML values through.
		TypedArray a = context.obtainStyledAttributes(attributeSet,
				R.styleable.TextProgressBar);

		// POSITION_RIGHT is used when the attribute is absent.
		int position = a
				.getInt(R.styleable.TextProgressBar_textPosition, POSITION_RIGHT);
		// A value of 0 means no text resource was given, and the text then stays empty.
		int textId = a.getResourceId(R.styleable.TextProgressBar_text, 0);

		setTextPosition(position);
		if (textId != 0) {
			setText(context.getString(textId));
		}

		a.recycle();
	}

	/**
	 * Built in code, the bar keeps the layout from createText, with the text to the right of the
	 * bar.
	 */
	public TextProgressBar(Context context) {
		super(context);
		init();
	}

	/**
	 * Text alanına text olarak istenen değeri atar.
	 * @param value Atanacak değer.
	 */
	public void setText(CharSequence value) {
		if (mText != null) {
			mText.setText(value);
		}
	}

	public void setTextColor(int color){
		if (mText != null) {
			mText.setTextColor(color);
		}
	}

	/**
	 * Text alanı konumunu değiştirir. 
	 * @param position 	TextProgressBar.POSITION_TOP<br />
	 * 					TextProgressBar.POSITION_BOTTOM<br />
	 * 					TextProgressBar.POSITION_LEFT<br />
	 * 					TextProgressBar.POSITION_RIGHT<br />
 	 */
	public void setTextPosition(int position) {
		if (mText != null && mProgressBar != null) {

			// New params are made on each call because RelativeLayout rules add up on a params
			// object, and rules left from an earlier position would still apply.
			RelativeLayout.LayoutParams progressBarLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			progressBarLayoutParams.addRule(CENTER_IN_PARENT);

			RelativeLayout.LayoutParams textViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			addLayoutRules(position, textViewLayoutParams, progressBarLayoutParams);

			mText.setLayoutParams(textViewLayoutParams);
			mProgressBar.setLayoutParams(progressBarLayoutParams);
		}
	}

	private void addLayoutRules(int position, RelativeLayout.LayoutParams textViewLayoutParams, RelativeLayout.LayoutParams progressBarLayoutParams) {
		// Any other value adds no rule for the text, so it sits at the layout's top-left while the
		// bar stays centred.
		switch (position) {
		case POSITION_TOP:
			textViewLayoutParams.addRule(CENTER_HORIZONTAL);
			// For top, the bar is moved below the text; the text has no vertical rule and stays at
			// the top edge.
			progressBarLayoutParams.addRule(BELOW, ID_TEXTVIEW);
			break;

		case POSITION_BOTTOM:
			textViewLayoutParams.addRule(CENTER_HORIZONTAL);
			textViewLayoutParams.addRule(BELOW, ID_PROGRESSBAR);
			break;

		case POSITION_LEFT:
			textViewLayoutParams.addRule(CENTER_VERTICAL);
			textViewLayoutParams.addRule(LEFT_OF, ID_PROGRESSBAR);
			break;

		case POSITION_RIGHT:
			textViewLayoutParams.addRule(CENTER_VERTICAL);
			textViewLayoutParams.addRule(RIGHT_OF, ID_PROGRESSBAR);
			break;
		}
	}

	private void init() {
		createProgressBar();
		createText();
	}

	private void createProgressBar() {
		RelativeLayout.LayoutParams progressBarLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		progressBarLayoutParams.addRule(CENTER_IN_PARENT);

		mProgressBar = new android.widget.ProgressBar(getContext());
		mProgressBar.setLayoutParams(progressBarLayoutParams);
		mProgressBar.setIndeterminate(true);
		mProgressBar.setId(ID_PROGRESSBAR);

		addView(mProgressBar);
	}

	private void createText() {
		RelativeLayout.LayoutParams textViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Close to POSITION_RIGHT, but this uses full height and CENTER_IN_PARENT rather than
		// CENTER_VERTICAL.
		textViewLayoutParams.addRule(RIGHT_OF, ID_PROGRESSBAR);
		textViewLayoutParams.addRule(CENTER_IN_PARENT);

		mText = new TextView(getContext());
		mText.setId(ID_TEXTVIEW);
		mText.setLayoutParams(textViewLayoutParams);
		mText.setTextColor(Color.WHITE);

		addView(mText);
	}

}
