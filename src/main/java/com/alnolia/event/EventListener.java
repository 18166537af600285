/*
 * Callback with one method that receives the sending object and an event type string.
 */
package com.alnolia.event;

/**
 * EventCenter 的监听者：收到发出者与事件类型。
 */
public interface EventListener {
	void onEvent(Object caller, String type);
}
