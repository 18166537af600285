/*
 * Shows a role icon from one level-list drawable, where the image level picks the icon. A role of
 * -1 hides the view entirely.
 */
package com.quavelio.starspace.ui.user;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quavelio.starspace.R;

public class UserRoleView extends ImageView {

    public UserRoleView(Context context) {
        super(context);
        init();
    }

    public UserRoleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserRoleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UserRoleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {
        setImageResource(R.drawable.level_admin);
        // The layout editor previews role 1; at run time it starts at 0, which is shown rather
        // than hidden.
        setRole(isInEditMode() ? 1 : 0);
    }

    public void setRole(int role) {
        // -1 means no role and collapses the view. Any other value is used as the image level, and
        // the view is made visible again.
        if (role == -1) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            setImageLevel(role);
        }
    }
}
