/*
 * Extends the nickname view with an icon drawn right of the text: a VIP level badge for type 3, an
 * official-user icon for type 2, and none otherwise. setNicknameAndColor takes an explicit colour
 * resource and only honours the editor icon.
 */
package com.quavelio.starspace.ui.user;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.quavelio.starspace.R;

public class UserNameView extends UserNickname {

    public UserNameView(Context context) {
        super(context);
    }

    public UserNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UserNameView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The superclass constructor calls this override, so the 5 px icon padding applies for every
     * constructor.
     */
    protected void init() {
        super.init();
        setCompoundDrawablePadding(5);
    }

    protected void setEditor() {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_official_user, 0);
    }

    public void setNickname(String nickname, int type, int vipLevel) {
        // The superclass sets the text and type colour first; this method then only changes the
        // right-hand icon.
        super.setNickname(nickname, type);

        if (type == 3) {//vip
            setVipLevel(vipLevel);
        }else if(type == 2){
            setEditor();
        } else {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * color is a colour resource id, resolved through getColor. Type 3 gets no VIP badge on this
     * path.
     */
    public void setNicknameAndColor(String nickname, int type,int color) {
        setText(nickname);
        setTextColor(getColor(color));
        if (type == 2){
            setEditor();
        }else {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    protected void setVipLevel(int vipLevel) {
        // Levels outside 1 to 7 keep 0, which clears the right drawable.
        int vipResId = 0;
        switch (vipLevel) {
            case 1:
                vipResId = R.mipmap.ic_vip_1;
                break;
            case 2:
                vipResId = R.mipmap.ic_vip_2;
                break;
            case 3:
                vipResId = R.mipmap.ic_vip_3;
                break;
            case 4:
                vipResId = R.mipmap.ic_vip_4;
                break;
            case 5:
                vipResId = R.mipmap.ic_vip_5;
                break;
            case 6:
                vipResId = R.mipmap.ic_vip_6;
                break;
            case 7:
                vipResId = R.mipmap.ic_vip_7;
                break;

        }
        setCompoundDrawablesWithIntrinsicBounds(0, 0, vipResId, 0);
    }
}
