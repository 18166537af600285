/*
 * Star event carrying a Star and a type code of 513, 514 or 515, each derived from the private
 * base 512.
 */
package com.quavelio.starspace.event;

import com.quavelio.starspace.module.star.model.Star;

/**
 * 明星相关的事件定义.
 */
public class StarEvent extends BaseEvent {
    private static final int EVENT_STAR = 512;//明星全局事件

    public static final int EVENT_STAR_FOLLOW = EVENT_STAR + 1; // 明星关注事件
    public static final int EVENT_STAR_OFFLINE = EVENT_STAR + 2; // 明星下线事件
    public static final int EVENT_STAR_CHECK = EVENT_STAR + 3; // 明星后台审核状态事件

    public Star star;

    public StarEvent(int eventType, Star star) {
        this.star = star;
        this.eventType = eventType;
    }
}
