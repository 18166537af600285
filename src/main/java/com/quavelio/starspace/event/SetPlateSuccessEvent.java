/*
 * Event with no payload; receiving it is the whole signal.
 */
package com.quavelio.starspace.event;

/**
 * Description: 免费抽取成功通知事件
 */

public class SetPlateSuccessEvent {
    public SetPlateSuccessEvent() {

    }
}
