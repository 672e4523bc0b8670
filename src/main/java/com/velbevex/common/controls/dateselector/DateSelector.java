/*
 * A button that shows a date and opens a date picker when tapped. The chosen date is held in
 * mCalendar, and every path that changes it (setToday, setYesterday, onDateSet) renders the text
 * again in the locale's default date format. init must run before setAttributes, because the
 * attribute handling needs the formatter and a calendar already set to today.
 */
package com.velbevex.common.controls.dateselector;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.velbevex.common.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateSelector extends Button implements View.OnClickListener,
		DatePickerDialog.OnDateSetListener {

	private Calendar mCalendar = null;
	private DateFormat mFormatter = null;

	private static final int TODAY = 0;
	private static final int YESTERDAY = 1;

	public DateSelector(Context context) {
		super(context);
		init();
	}

	public DateSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

		setAttributes(context, attrs);
	}

	private void setAttributes(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.DateSelector);
		int chosenDate = ta.getInt(R.styleable.DateSelector_dateSelection, TODAY);

		switch (chosenDate) {
		case TODAY:
			setToday();
			break;
		// Because init already set today, this gives the day before; any other value leaves today
		// in place.
		case YESTERDAY:
			setYesterday();
			break;
		default:
			break;		
		}

		ta.recycle();
	}

	private void init() {
		mCalendar = Calendar.getInstance();
		mFormatter = DateFormat.getDateInstance();

		setToday();

		setOnClickListener(this);
	}

	public void setToday() {
		mCalendar = Calendar.getInstance();

		setText(mFormatter.format(mCalendar.getTime()));
	}

	/**
	 * Steps back one day from the date currently held, not from today, so two calls go back two
	 * days.
	 */
	public void setYesterday() {
		mCalendar.add(Calendar.DATE, -1);

		setText(mFormatter.format(mCalendar.getTime()));
	}

	public Date getSelectedDate() {
		return mCalendar.getTime();
	}

	@Override
	public void onClick(View v) {
		// Calendar.MONTH is zero-based, as DatePickerDialog expects, so the month passes through
		// unchanged here and in onDateSet.
		DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
				this, mCalendar.get(Calendar.YEAR),
				mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DATE));

		datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getContext()
				.getString(android.R.string.ok), datePickerDialog);
		datePickerDialog.show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		mCalendar.set(Calendar.YEAR, year);
		mCalendar.set(Calendar.MONTH, month);
		mCalendar.set(Calendar.DATE, day);

		setText(mFormatter.format(mCalendar.getTime()));
	}
}
