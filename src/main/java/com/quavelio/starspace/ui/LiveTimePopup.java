/*
 * Full-width popup holding a TimePicker that is given the current date. Picks reach the listener
 * passed to setDatePickListener. It is focusable and outside-touchable with an opaque white
 * background, so a tap outside dismisses it.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.time_picker.TimePicker;

import java.util.Date;

public class LiveTimePopup extends PopupWindow {

    private TimePicker mTimePicker;

    public LiveTimePopup(Context context) {
        super(context);
        mTimePicker = new TimePicker(context);
        mTimePicker.showData(new Date(), 14);
        setContentView(mTimePicker);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.AnimBottom);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    public void setDatePickListener(TimePicker.OnPickListener listener){
       mTimePicker.setOnPickListener(listener);
    }

    /**
     * Anchored at the bottom of the window that holds view, with no offset.
     */
    public void showAt(View view){
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

}
