package com.quavelio.starspace.ui;

import android.view.ViewTreeObserver;

/**
 * Sizes UserPortrait's badges to the portrait once its size is known, just before its first
 * draw: the "V" badge gets a third of the width and height, the VIP badge is 2/7 of the height
 * high and twice that wide. It then removes itself, so later layouts keep these sizes, and skips
 * that one frame so the next one draws with the new sizes.
 */
class PortraitPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    private final UserPortrait portrait;

    PortraitPreDrawListener(UserPortrait portrait) {
        this.portrait = portrait;
    }

    @Override
    public boolean onPreDraw() {
        int width = portrait.getMeasuredWidth();
        int height = portrait.getMeasuredHeight();
        if (portrait.avatarVBadge != null) {
            UserPortrait.setViewSize(portrait.avatarVBadge, width / 3, height / 3);
        }
        if (portrait.vipBadge != null) {
            int vipHeight = height * 2 / 7;
            UserPortrait.setViewSize(portrait.vipBadge, vipHeight * 2, vipHeight);
        }
        portrait.getViewTreeObserver().removeOnPreDrawListener(this);
        return false;
    }
}
