/*
 * SNS data event with an optional SNSListInfo and a type code of 257, 258 or 259; the payload-only
 * constructor leaves the type at 0.
 */
package com.quavelio.starspace.event;

import com.quavelio.starspace.module.starnews.model.SNSListInfo;

/**
 * Description: 添加/更新/删除 SNS信息事件
 */
public class SNSInfoEvent extends BaseEvent {

    private static final int EVENT_SNS = 256;//SNS事件
    public static final int EVENT_ADD_SNS = EVENT_SNS + 1;// 添加SNS数据
    public static final int EVENT_DELETE_SNS = EVENT_SNS + 2;//删除SNS数据
    public static final int EVENT_UPDATE_SNS = EVENT_SNS + 3;//更新SNS数据

    public SNSListInfo snsInfo; //SNS消息体
    /**
     * No constructor sets this, so callers assign it. Its values form a separate scheme from the
     * event type.
     */
    public int changeCount;//1 为最新 SNS  -1为跟新SNS ，0 为 删除SNS

    public SNSInfoEvent(SNSListInfo snsInfo) {
        this.snsInfo = snsInfo;
    }

    public SNSInfoEvent(int eventType, SNSListInfo snsInfo) {
        this.eventType = eventType;
        this.snsInfo = snsInfo;
    }

    public SNSInfoEvent(int eventType) {
        this.eventType = eventType;
    }
}
