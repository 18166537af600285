/*
 * An ImageView for the yearly VIP icon, with an int overload that only swaps the image and a
 * boolean overload that also toggles visibility.
 */
package com.quavelio.starspace.ui.user;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quavelio.starspace.R;

public class UserYearVip extends ImageView {

    public UserYearVip(Context context) {
        super(context);
        init();
    }

    public UserYearVip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserYearVip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(21)
    public UserYearVip(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    /**
     * Uses the boolean overload, so at runtime the view starts hidden with no image, while the
     * layout editor shows the icon.
     */
    private void init() {
        setYearTag(isInEditMode());
    }

    /**
     * @param tag 1, 年费, 其他值清除图标
     */
    public void setYearTag(int tag) {
        if (tag == 1) {
            setImageResource(R.mipmap.ic_vip_year);
            return;
        }
        setImageResource(0);
    }

    public void setYearTag(boolean isYear) {
        if (isYear) {
            setImageResource(R.mipmap.ic_vip_year);
            setVisibility(VISIBLE);
        } else {
            setImageResource(0);
            setVisibility(GONE);
        }
    }

}
