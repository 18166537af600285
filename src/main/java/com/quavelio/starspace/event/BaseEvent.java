/*
 * Base class holding the int event type, which subclasses set and receivers branch on.
 */
package com.quavelio.starspace.event;

/**
 * Description: 事件基类,定义了一些基本属性
 */
public class BaseEvent {
    public int eventType;

    public int getEventType() {
        return eventType;
    }
}
