/*
 * Response whose data carries a date string and a Beryl.
 */
package com.alnolia.phone.data;

public class VipState extends JsonpResponse<VipState.Data> {
    public static class Data {
        public String curDate;
        public Beryl beryl;
    }
}
