/*
 * Event pairing an int type with a boolean enter flag; both are public and set by the constructor.
 */
package com.quavelio.starspace.event;

/**
 * desc: 个人中心入口
 */
public class NotificationEvent {
    public int type;
    public boolean enter;

    public NotificationEvent(int type, boolean enter) {
        this.type = type;
        this.enter = enter;
    }

}
