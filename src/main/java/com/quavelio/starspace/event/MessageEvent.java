/*
 * Message event whose payload depends on the constructor used: a star, a conversation id, an
 * unread count or nothing. Fields the chosen constructor does not set keep their defaults. The
 * type codes fall into two groups: star read codes starting at 1536, and notice and chat codes
 * starting at 3072.
 */
package com.quavelio.starspace.event;

import com.quavelio.starspace.module.star.model.Star;

/**
 * Description:消息事件. <br/>
 */
public class MessageEvent extends BaseEvent {
    public String conversationId;//stringify conversation id

    private static final int EVENT_MESSAGE = 768; //消息红点点事件
    /**
     * 768 + 768 gives 1536, and the next three codes are 1537 to 1539, so this group ends well
     * before 3072.
     */
    public static final int EVENT_STAR_UNREAD_MSG = EVENT_MESSAGE + 768; //明星未读消息统计
    public static final int EVENT_STAR_ACT_READ = EVENT_MESSAGE + 769; //明星活动阅读消息事件
    public static final int EVENT_STAR_MOOD_READ = EVENT_MESSAGE + 770; //明星心情阅读消息事件
    public static final int EVENT_STAR_FANDOM_READ = EVENT_MESSAGE + 771; //明星粉圈阅读消息事件

    public static final int EVENT_MESSAGE_NOTICE = 3072;//星编通知消息.
    public static final int EVENT_MESSAGE_NOTICE_NEW = EVENT_MESSAGE_NOTICE + 1;//新的通知消息.
    public static final int EVENT_MESSAGE_NOTICE_READ = EVENT_MESSAGE_NOTICE + 2;//通知消息已读.

    /**
     * The chat codes 3075 to 3078 follow directly after the notice codes 3072 to 3074.
     */
    public static final int EVENT_CHAT_MESSAGE_RECEIVE = 3075;//消息回调 - 收到新消息
    public static final int EVENT_CHAT_MESSAGE_SEND = 3076;//消息回调 - 发出新消息
    public static final int EVENT_CHAT_MESSAGE_READ = 3077;//会话列表 - 会话已读
    public static final int EVENT_CHAT_MESSAGE_DELETE = 3078;//会话列表 - 会话已删除

    public int count;//未读消息数目.
    public Star star;

    public MessageEvent(int eventType, Star star) {
        this.eventType = eventType;
        this.star = star;
    }

    public MessageEvent(int eventType, String conversationId) {
        this.eventType = eventType;
        this.conversationId = conversationId;
    }

    /**
     * Only this constructor sets count; the others leave it at 0.
     */
    public MessageEvent(int eventType, int count) {
        this.eventType = eventType;
        this.count = count;
    }

    public MessageEvent(int eventType) {
        this.eventType = eventType;
    }
}
