/*
 * Notifies a CustomClickListener on every ACTION_DOWN inside the layout, before the event reaches
 * any child, and then dispatches it normally. Unlike the frame-layout variant there is no movement
 * test, so a press that turns into a scroll or drag still counts.
 */
package com.quavelio.starspace.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 界面拦截器
 *
 */
public class CatchClickRelativeLayout extends RelativeLayout {
    private float x, y;
    private long downTime;
    private CustomClickListener customClickListener;
    private static final long THRESHOLD_MILLIS = 100;

    public CatchClickRelativeLayout(Context context) {
        super(context);
    }

    public CatchClickRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CatchClickRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CatchClickRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch(ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Fires on the press itself, so the callback runs even if the touch is later
                // cancelled. A null listener means nothing is notified.
                if (customClickListener != null){
                    customClickListener.onCustomClick();
                }
                break;
        }
        // Returning the parent's result leaves children free to consume the same touch.
        return super.dispatchTouchEvent(ev);
    }

    public void setCustomClickListener(CustomClickListener customClickListener)
    {
        this.customClickListener = customClickListener;
    }

    public interface CustomClickListener{
        void onCustomClick();
    }
}
