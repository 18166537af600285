/*
 * Carries balance, frozen amount, message, two status chars and an id string in a JsonpResponse
 * envelope; Gson accepts the char fields only from one-character strings.
 */
package com.alnolia.phone.data;

/**
 * @description 迅雷券兑换检查
 */
public class UserThunderNum extends JsonpResponse<UserThunderNum.Data> {

    public static class Data {
        public float balance_value;
        public float froze_value;
        public String msg;
        public char userstatus;
        public char is_success;
        public String xunleiid;
    }
}
