/*
 * Carries the number of selected pictures; getPicNum returns mNum unchanged.
 */
package com.quavelio.starspace.activity.schedule;

/**
 * @Description: 选中的图片个数的通知事件
 */
public class PicNumEvent {
    public int mNum;

    public PicNumEvent(int num) {
        mNum = num;
    }

    public int getPicNum() {
        return mNum;
    }
}
