/*
 * Image view that always shows the role drawable and selects its appearance through the drawable
 * level, starting at level 0.
 */
package com.quavelio.starspace.ui.user;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quavelio.starspace.R;

public class UserRole extends ImageView {

    public UserRole(Context context) {
        super(context);
        init();
    }

    public UserRole(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserRole(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public UserRole(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setImageResource(R.drawable.role);
        setRole(0);
    }

    public void setRole(int role) {
        // The role number becomes the image level, so the drawable's own levels decide what each
        // role value shows.
        setImageLevel(role);
    }
}
