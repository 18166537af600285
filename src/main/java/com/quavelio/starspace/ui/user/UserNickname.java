/*
 * Single-line, centred TextView that shows a nickname with a colour chosen by user type.
 * Subclasses extend init and setNickname, and the constructors call init.
 */
package com.quavelio.starspace.ui.user;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.User;

public class UserNickname extends TextView {

    public UserNickname(Context context) {
        super(context);
        init();
    }

    public UserNickname(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserNickname(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UserNickname(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    protected int getColor(@ColorRes int color) {
        // Resolves the colour with a null theme, so theme-dependent colour attributes are not
        // applied.
        return ResourcesCompat.getColor(getResources(), color, null);
    }

    protected void init() {
        setSingleLine(true);
        setGravity(Gravity.CENTER);
        setTextColor(getColor(R.color.color_333336));
    }

    protected void setNickname(String nickname, int type) {
        int color;

        setText(nickname);

        // Types 1, 2 and any unknown value all use the normal colour; only 3 uses the VIP colour.
        switch (type) {
            case 1://普通用户
            default:
                color = getColor(R.color.color_333336);
                break;
            case 2://可编辑
                color = getColor(R.color.color_333336);
                break;
            case 3://vip
                color = getColor(R.color.text_vip);
                break;
        }

        setTextColor(color);
    }

    public void setUser(User user) {
        // The user must not be null, because its fields are read directly.
        setNickname(user.getNickname(), user.getType());
    }

}
