/*
 * Full-width popup that slides in at the bottom of the screen and wraps a TimePicker. The
 * constructor and resetDate both preset the picker from today's month and the day before today.
 * setDefault replaces that preset, and picked dates reach the listener passed to
 * setDatePickListener.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.quavelio.starspace.R;

import java.util.Calendar;

public class DatePopup extends PopupWindow {

    private TimePicker mTimePicker;

    public DatePopup(Context context) {
        super(context);
        mTimePicker = new TimePicker(context);
        Calendar now = Calendar.getInstance();
        // On the first of a month the day argument passed is 0.
        mTimePicker.setDefaultDay(18, now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH) - 1);
        setContentView(mTimePicker);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.AnimBottom);
        // A background drawable is set so that touches outside the popup, enabled above, can
        // dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
    }


    public void resetDate() {
        Calendar now = Calendar.getInstance();
        // Guards the picker, which the constructor always creates.
        if (mTimePicker != null) {
            mTimePicker.setDefaultDay(18, now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH) - 1);
        }

    }

    public void setDatePickListener(TimePicker.TimePickerListener listener) {
        mTimePicker.setTimePickerListener(listener);
    }

    public void setDefault(int year, int month, int day) {
        mTimePicker.setDefaultDay(year,month,day);
    }

    public void setDefault(String year, String month, String day) {
        mTimePicker.setDefaultDay(year,month,day);
    }

    public void showAt(View root){
        showAtLocation(root,Gravity.BOTTOM,0,0);
    }
}
