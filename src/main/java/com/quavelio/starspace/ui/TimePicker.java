/*
 * A year–month–day wheel picker. The constructor fills the three wheels and gives them one shared
 * selection listener, which pulls the day back when it is past the end of the chosen month. Cancel
 * and confirm clicks go to the registered TimePickerListener, and confirm passes the selected
 * texts unchanged. The wheels are looked up in init, so every other method depends on it running
 * first.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.starspace.R;

import java.util.ArrayList;
import java.util.Calendar;

public class TimePicker extends LinearLayout implements View.OnClickListener {

	TimePickerListener listener;

	private MyWheelView mWheelYear;

	private MyWheelView mWheelMonth;

	private MyWheelView mWheelDay;

	public interface TimePickerListener {

		public void sure(String year, String month, String day);

		public void cancel();
	}

	class MyOnSelectListener implements MyWheelView.OnSelectListener {

		/**
		 * Ignores id and text and reads all three wheels, so stopping on any wheel re-checks the
		 * whole combination.
		 */
		@Override
		public void endSelect(int id, String text) {
			String month = mWheelMonth.getSelectedText();
			String day = mWheelDay.getSelectedText();
			// setDefault positions count from zero in the "1"–"31" list, so 29 selects "30" when
			// day 31 meets April, June, September or November.
			String year = mWheelYear.getSelectedText();
			// 按月份修正超出的日期
			if ("31".equals(day)
					&& ("4".equals(month) || "6".equals(month)
							|| "9".equals(month) || "11".equals(month))) {
				// 4.6.9.11
				// 30天
				mWheelDay.setDefault(29);
			}

			// Leap rule is divisible by 4, except centuries not divisible by 400. Example: 1900
			// gets 28 days, so position 27 ("28"). 2000 gets 29 days, so position 28 ("29") unless
			// "28" is already shown.
			if (("31".equals(day) || "30".equals(day) || "29".equals(day) || "28"
					.equals(day)) && "2".equals(month)) {
				// 2月
				int year_value = Integer.parseInt(year);
				if (year_value % 4 == 0) {
					if (year_value % 100 == 0) {
						if (year_value % 400 == 0) {
							// 29天
							if (!"28".equals(day)) {
								mWheelDay.setDefault(28);
							}
						} else {
							// 28天
							mWheelDay.setDefault(27);
						}
					} else {
						// 29天
						if (!"28".equals(day)) {
							mWheelDay.setDefault(28);
						}
					}
				} else {
					// 28天
					mWheelDay.setDefault(27);
				}
			}
		}

		@Override
		public void selecting(int id, String text) {
		}

	}

	public TimePicker(Context context) {
		super(context);
		init();
	}

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Always 31 entries; shorter months are handled by the listener's clamping, not by shrinking
	 * this list.
	 */
	private ArrayList<String> getDayData() {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 1; i < 32; i++) {
			list.add(String.valueOf(i));
		}
		return list;
	}

	private ArrayList<String> getMonthData() {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 1; i <= 12; i++) {
			list.add(String.valueOf(i));
		}
		return list;
	}

	/**
	 * Newest first: index 0 is the current year and the last entry is 1900, which the String
	 * overload of setDefaultDay relies on.
	 */
	private ArrayList<String> getYearData() {
		ArrayList<String> list = new ArrayList<String>();
		int year = Calendar.getInstance().get(Calendar.YEAR);
		for (int i = year; i > 1899; i--) {
			list.add(String.valueOf(i));
		}
		return list;
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_time_picker,
				this);

		mWheelYear = (MyWheelView) findViewById(R.id.year);
		mWheelMonth = (MyWheelView) findViewById(R.id.month);
		mWheelDay = (MyWheelView) findViewById(R.id.day);

		TextView mTxtCancel = (TextView) findViewById(R.id.tv_cancel);
		TextView mTxtSure = (TextView) findViewById(R.id.tv_sure);

		mTxtCancel.setOnClickListener(this);
		mTxtSure.setOnClickListener(this);

		mWheelYear.setData(getYearData());
		mWheelMonth.setData(getMonthData());
		mWheelDay.setData(getDayData());
		MyOnSelectListener mListener = new MyOnSelectListener();
		mWheelDay.setOnSelectListener(mListener);
		mWheelYear.setOnSelectListener(mListener);
		mWheelMonth.setOnSelectListener(mListener);
	}

	@Override
	public void onClick(View v) {
		// Independent checks; with no listener set, both buttons do nothing.
		if (v.getId() == R.id.tv_cancel && listener != null) {
			listener.cancel();
		}

		if (v.getId() == R.id.tv_sure && listener != null) {
			listener.sure(mWheelYear.getSelectedText(),
					mWheelMonth.getSelectedText(), mWheelDay.getSelectedText());
		}
	}

	/**
	 * 设置默认日期
	 */
	public void setDefaultDay(int year, int month, int day) {
		// Arguments go straight to setDefault as positions, with no conversion, so they must be
		// zero-based indexes.
		mWheelYear.setDefault(year);
		mWheelMonth.setDefault(month);
		mWheelDay.setDefault(day);
	}

	/**
	 * 设置默认日期
	 */
	public void setDefaultDay(String year, String month, String day) {
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		// Example: a year three below the current year maps to position 3 in the descending list.
		mWheelYear.setDefault(currentYear - Integer.parseInt(year));

		// 月份从指定的月份item开始算 从0开始
		mWheelMonth.setDefault(Integer.parseInt(month) - 1);

		// 日期默认算法同月份 day都是从1开始
		mWheelDay.setDefault(Integer.parseInt(day) - 1);
	}

	public void setTimePickerListener(TimePickerListener listener) {
		this.listener = listener;
	}
}
