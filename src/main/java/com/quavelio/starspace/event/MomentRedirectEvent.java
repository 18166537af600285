/*
 * Event carrying the id of the star whose moment page is to be opened.
 */
package com.quavelio.starspace.event;

/**
 * Description:跳转偶像星球 事件
 */

public class MomentRedirectEvent {
    private long starId;

    public MomentRedirectEvent(long starId) {
        this.starId = starId;
    }

    public long getStarId() {
        return starId;
    }

}
