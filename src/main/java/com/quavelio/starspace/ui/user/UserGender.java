/*
 * Shows a gender icon taken from one level-list drawable, where the image level selects the icon.
 * setGender passes its argument directly as that level.
 */
package com.quavelio.starspace.ui.user;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quavelio.starspace.R;

public class UserGender extends ImageView {

    public UserGender(Context context) {
        super(context);
        init();
    }

    public UserGender(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserGender(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UserGender(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {
        setImageResource(R.drawable.level_gender);
        // The layout editor previews level 1; at run time the view starts at level 0.
        setImageLevel(isInEditMode() ? 1 : 0);
    }

    public void setGender(int gender) {
        // The number is not checked; which icon each level shows is decided by the level_gender
        // drawable.
        setImageLevel(gender);
    }
}
