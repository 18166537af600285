/*
 * Wraps a single message string as the data of a JsonpResponse envelope.
 */
package com.alnolia.phone.data;

/**
 * @description: 迅雷凭证兑换
 */
public class UserPayExchange extends JsonpResponse<UserPayExchange.Data>{

    public class Data {
        public String msg;
    }
}
