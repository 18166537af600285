/*
 * Shows a user's nickname and picks its text color from a numeric user type: type 3 gets the VIP
 * color, and every other value gets the normal color.
 */
package com.quavelio.starspace.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.User;

public class UserNickname extends TextView {

    private final int normalColor = R.color.color_3336;

    private final int vipColor = R.color.text_vip;

    public UserNickname(Context context) {
        super(context);
    }

    public UserNickname(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserNickname(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UserNickname(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Sets the text, then the color. Cases 1 and default both use normalColor, so only timeleap 3
     * changes the look. For example, 3 gives text_vip and 2 gives color_3336. The color is reset
     * on every call, so reused views never keep an earlier VIP color.
     */
    public void setNickname(String nickname, int timeleap ) {
        setText(nickname);
        switch (timeleap) {
            case 1:
                setTextColor(getResources().getColor(normalColor));
                break;
            case 3:
                setTextColor(getResources().getColor(vipColor));
                break;
            default:
                setTextColor(getResources().getColor(normalColor));
                break;
        }
    }

    /**
     * Reads the nickname field and getType() from the user, so user must not be null.
     */
    public void setUser(User user) {
        setNickname(user.nickname,user.getType());
    }

}
