/*
 * Result event for a payment made in a web page, carrying a channel code and a result code.
 */
package com.quavelio.starspace.event;

/**
 * Description: H5支付结果刷新的通知事件
 */
public class H5PayEvent {
    public static final String ZFB_PAY = "N1";
    public static final String WX_PAY = "W1";
    public static final int SUCCESS = 0;
    public static final int FAILED = 1;
    /**
     * Set to -1, so it differs from both SUCCESS (0) and FAILED (1).
     */
    public static final int UNKNOW = -1;
    public String type;//N1=支付宝 W1=微信
    public int payRes;//SUCCESS FAILED

    public H5PayEvent(String type, int payRes) {
        this.payRes = payRes;
        this.type = type;
    }
}
