/*
 * Event about a virtual star that pairs a CyberStar with a type code.
 */
package com.quavelio.starspace.event;

import com.quavelio.starspace.module.live.model.CyberStar;

/**
 * Description:虚拟人偶像事件
 */
public class CStarEvent extends BaseEvent {
    /**
     * Private base value; the public codes are 769 follow, 770 unfollow and 771 reset.
     * BlackListEvent uses the same numbers, so receivers must check the class before the code.
     */
    private static final int EVENT_WH = 768; //虚拟人偶像事件全局的
    public static final int EVENT_WH_FOLLOW = EVENT_WH + 1; //虚拟人关注事件
    public static final int EVENT_WH_UNFOLLOW = EVENT_WH + 2; //虚拟人取消关注事件
    public static final int EVENT_WH_RESET_INFO = EVENT_WH + 3; //虚拟人明星信息重置事件
    private CyberStar cyberStar;

    public CStarEvent(CyberStar cyberStar, int eventType) {
        this.cyberStar = cyberStar;
        this.eventType = eventType;
    }

    public CyberStar getCyberStar() {
        return cyberStar;
    }
}
