/*
 * Resource ids for nickname colours and level-list drawables. The star and editor colours reuse
 * the normal colour, and only VIP differs.
 */
package com.quavelio.starspace.ui.user;

import com.quavelio.starspace.R;

public class Const {

    // 用于控制文本颜色
    protected static final int NICKNAME_COLOR_NORMAL = R.color.color_333336;
    protected static final int NICKNAME_COLOR_STAR = NICKNAME_COLOR_NORMAL;
    protected static final int NICKNAME_COLOR_VIP = R.color.text_vip;
    protected static final int NICKNAME_COLOR_EDITOR = NICKNAME_COLOR_NORMAL;
    protected static final int LEVEL_GENDER = R.drawable.level_gender;
    protected static final int LEVEL_ROLE = R.drawable.level_admin;
    protected static final int LEVEL_VIP = R.drawable.level_vip;
}
