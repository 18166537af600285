package com.quavelio.starspace.bean;

/**
 * One line of the diamond statement. opType: 0 top-up, 1 refund, 2 spending, 3 gift, 5 expiry.
 */
public class DiamondDetail {
    public int value;
    public String comment;
    public String opTime;
    public int opType;
}
