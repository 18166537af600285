/*
 * Headline event with an optional NewsInfo and a type code of 257 or 258.
 */
package com.quavelio.starspace.event;

import com.quavelio.starspace.module.headlines.model.NewsInfo;

/**
 * Description: 最新/更新/删除 推送头条信息事件
 */
public class NewsEvent extends BaseEvent {

    private static final int EVENT_NEWS = 256;//头条事件

    public static final int EVENT_UPDATE_NEWS = EVENT_NEWS + 1;// 头条 更新头条 头条详情界面
    public static final int EVENT_ISEMPTY_NEWS = EVENT_NEWS + 2;//更新为空

    public NewsInfo newsInfo;
    /**
     * No constructor sets this, so callers assign it after construction.
     */
    public int changeCount;//1 为最新 头条  -1为更新头条 ，0 为 头条为空，

    /**
     * Leaves eventType at 0, which matches neither code.
     */
    public NewsEvent(NewsInfo newsInfo) {
        this.newsInfo = newsInfo;
    }

    public NewsEvent(int eventType, NewsInfo newsInfo) {
        this.eventType = eventType;
        this.newsInfo = newsInfo;
    }

    public NewsEvent(int eventType) {
        this.eventType = eventType;
    }
}
