/*
 * A TextView whose string setters format the text with FormatUtil before showing it: setDateTime
 * uses formatDateTime, while setText(String) and setTime both use formatTime.
 */
package com.quavelio.starspace.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quavelio.starspace.utils.FormatUtil;

public class TimeRuleView extends TextView {

	public TimeRuleView(Context context) {
		super(context);
	}

	public TimeRuleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimeRuleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public TimeRuleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public void setDateTime(String dateTime){
		super.setText(FormatUtil.formatDateTime(dateTime));
	}

	/**
	 * Overloads rather than overrides TextView's setText(CharSequence), so only calls whose
	 * argument is typed String get formatted.
	 */
	public void setText(String text) {
		super.setText(FormatUtil.formatTime(text));
	}
	
	public void setTime(String dateTime) {
		super.setText(FormatUtil.formatTime(dateTime));   
	}
}
