/*
 * Carries the remaining balance and a signed change exactly as passed: the constructor's second
 * argument goes into changed, and only currentDiamond has a setter.
 */
package com.quavelio.starspace.event;

/**
 * desc: 钻石数变化通知,全局统一管理
 */
public class DiamondChangeEvent {


    /**
     * 当前剩余钻石数
     */
    public int currentDiamond;
    /**
     * 数量更新，如花费了500钻石，则更新为500
     * changed>0为增加
     * changed<0为减少
     */
    public int changed;

    public DiamondChangeEvent(int current, int update) {
        this.currentDiamond = current;
        this.changed = update;
    }

    public int getCurrentDiamond() {
        return currentDiamond;
    }

    public void setCurrentDiamond(int currentDiamond) {
        this.currentDiamond = currentDiamond;
    }
}
