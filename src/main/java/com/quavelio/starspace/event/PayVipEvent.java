/*
 * Event naming, by id and name, the star whose level is refreshed after a VIP purchase.
 */
package com.quavelio.starspace.event;

/**
 * Description: 购买VIP刷新偶像等级事件
 */
public class PayVipEvent {

    public long starId;
    public String name;
    /**
     * Static, so every instance shares it, and no constructor sets it.
     */
    public static String portrait;

    public PayVipEvent(long starId, String name) {
        this.starId = starId;
        this.name = name;
    }

    public PayVipEvent() {
    }

    public String getName() {
        return name;

    }

    public long getStarId() {
        return starId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStarId(long starId) {
        this.starId = starId;
    }
}
