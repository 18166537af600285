/*
 * Immutable notice carrying the id of a gift whose unzip has finished.
 */
package com.quavelio.starspace.event;

/**
 * Description: 礼物解压完成 通知
 */

public class GiftUnzipEvent {
    private final String giftId;

    public GiftUnzipEvent(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftId() {
        return giftId;
    }
}
