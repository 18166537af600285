/*
 * Blacklist event that stores one of two type codes, 768 or 769, in the inherited event type.
 */
package com.quavelio.starspace.event;

/**
 * desc: 黑名单改变事件
 */
public class BlackListEvent extends BaseEvent {
    public final static int LOADBLFROMSERVER = 768; //从服务端拉取黑名单数据
    public final static int BL_CHANGE = 769;
    public BlackListEvent(int eventType){
        this.eventType=eventType;
    }
}
