/*
 * Event about one moment in a star's feed, carrying the star id, an action type and the moment. It
 * does not extend BaseEvent and keeps its own type field.
 */
package com.quavelio.starspace.event;

import com.quavelio.starspace.module.moment.model.Moment;

/**
 * Description:星球相关的事件. <br/>
 * 包括;删除, 评论-添加/删除, 点赞/取消, 浏览 等事件.
 */
public class MomentEvent {

    private int type;
    private long starId;
    private Moment moment;

    /**
     * Action codes run from 0 to 5; the constructor stores any int without checking it.
     */
    public static final int TYPE_DEL = 0;
    public static final int TYPE_ADD_COMMENT = 1;
    public static final int TYPE_DEL_COMMENT = 2;
    public static final int TYPE_LIKE = 3;
    public static final int TYPE_UNLIKE = 4;
    public static final int TYPE_VIEW = 5;
    public MomentEvent(long starId, int type, Moment moment) {
        this.starId = starId;
        this.type = type;
        this.moment = moment;
    }

    public Moment getMoment() {
        return moment;
    }

    public long getStarId() {
        return starId;
    }

    public int getType() {
        return type;
    }

}
