package com.quavelio.starspace.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

/**
 * 开关按钮（设置页）：the settings switch (utils.ui.switchbutton.SwitchButton) with the back
 * (track) picture, the thumb size and the slide time set from code. A slide time of 1 ms or less
 * moves the thumb at once, without the slide.
 */
public class SwitchButton extends utils.ui.switchbutton.SwitchButton {

    private long mAnimationDuration = 250;

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A round white thumb of the given width and height (px).
     */
    public void setThumbSize(PointF size) {
        GradientDrawable thumb = new GradientDrawable();
        thumb.setShape(GradientDrawable.OVAL);
        thumb.setColor(Color.WHITE);
        thumb.setSize((int) size.x, (int) size.y);
        setThumbDrawable(thumb);
    }

    public void setBackDrawable(Drawable drawable) {
        setTrackDrawable(drawable);
    }

    public void setAnimationDuration(long duration) {
        mAnimationDuration = duration;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (mAnimationDuration <= 1) {
            // ends the thumb's slide at once
            jumpDrawablesToCurrentState();
        }
    }
}
