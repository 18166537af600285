/*
 * An ImageView that shows the official-user badge only for user type 2; for any other type it
 * clears its image and collapses with GONE.
 */
package com.quavelio.starspace.ui.user;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quavelio.starspace.R;

public class UserTypeView extends ImageView {

    public UserTypeView(Context context) {
        super(context);
        init();
    }

    public UserTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserTypeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(21)
    public UserTypeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    /**
     * Outside the layout editor nothing is set here, so the view keeps its XML image and
     * visibility until setUserType is called; the editor preview shows the badge.
     */
    private void init() {
        if (isInEditMode()) {
            setUserType(2);
        }
    }

    /**
     * @param type 2, 官方用户; 其他值隐藏
     */
    public void setUserType(int type) {
        // Only an exact 2 shows the badge; every other value, including 0 and negatives, falls
        // through to the hide path.
        if (type == 2) {
            setVisibility(VISIBLE);
            setImageResource(R.mipmap.ic_official_user);
            return;
        }
        setImageResource(0);
        setVisibility(GONE);
    }

}
