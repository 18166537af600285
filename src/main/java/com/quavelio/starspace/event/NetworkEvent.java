/*
 * Network state event whose inherited event type holds one of four codes, from -1 to 2.
 */
package com.quavelio.starspace.event;

/**
 * Description:网络事件. <br/>
 */
public class NetworkEvent extends BaseEvent {

    public static final int TYPE_NONE = -1;//没网络
    public static final int TYPE_MOBILE = 0;//移动网络
    public static final int TYPE_WIFI = 1;//wifi
    public static final int TYPE_SWITCH = 2;//网络切换

    public NetworkEvent(int eventType) {
        this.eventType = eventType;
    }
}
