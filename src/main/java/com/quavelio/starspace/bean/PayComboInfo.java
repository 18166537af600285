/*
 * Plain holder pairing a description with an int flag; the two-argument constructor sets both.
 */
package com.quavelio.starspace.bean;

public class PayComboInfo {
    public String des;
    public int isRecommend;

    public PayComboInfo() {
    }

    public PayComboInfo(String des, int isRecommend) {
        this.des = des;
        this.isRecommend = isRecommend;
    }

}
