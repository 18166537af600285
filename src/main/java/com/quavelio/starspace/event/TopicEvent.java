/*
 * Topic event with an optional TopicBean and a type code from 257 to 265; the topic-only
 * constructor leaves the type at 0.
 */
package com.quavelio.starspace.event;

import com.quavelio.starspace.module.fandom.model.TopicBean;

/**
 * Description: 最新/更新/删除 推送话题信息事件
 */
public class TopicEvent extends BaseEvent {

    private static final int EVENT_TOPIC = 256;//话题事件

    public static final int EVENT_STICK_TOPIC = EVENT_TOPIC + 1;//置顶话题
    public static final int EVENT_LIGHT_TOPIC = EVENT_TOPIC + 2;//点亮话题
    public static final int EVENT_CANCEL_LIGHT_TOPIC = EVENT_TOPIC + 3;//取消点亮话题
    public static final int EVENT_ADD_TOPIC = EVENT_TOPIC + 4;//新增话题
    public static final int EVENT_DELETE_TOPIC = EVENT_TOPIC + 5;//删除话题
    public static final int EVENT_UPDATE_TOPIC = EVENT_TOPIC + 6;//更新话题
    public static final int EVENT_ISEMPTY_TOPIC = EVENT_TOPIC + 7;//删除为空
    /**
     * TOPIC_COUNT_CHANGED is 265 and NO_ANY_TOPIC is 264. The constants are not declared in
     * numeric order, so check the values, not their position, before adding a new one.
     */
    public static final int TOPIC_COUNT_CHANGED = EVENT_TOPIC + 9;//话题数量发生变化
    public static final int NO_ANY_TOPIC = EVENT_TOPIC + 8;//登陆成功后 没有返回任何话题.

    public TopicBean topic;
    /**
     * No constructor sets this, so callers assign it separately from the event type.
     */
    public int changeCount;//1 为最新 Topic  -1为跟新Topic， 0 为 话题为空，

    public TopicEvent(TopicBean topic) {
        this.topic = topic;
    }

    public TopicEvent(int eventType, TopicBean topic) {
        this.eventType = eventType;
        this.topic = topic;
    }

    public TopicEvent(int eventType) {
        this.eventType = eventType;
    }
}
