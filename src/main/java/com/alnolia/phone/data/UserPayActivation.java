/*
 * Carries an order's message, id, type, and start and expire dates as the data of a JsonpResponse
 * envelope.
 */
package com.alnolia.phone.data;

/**
 * @description: 充值
 */
public class UserPayActivation extends JsonpResponse<UserPayActivation.Data>{

    /**
     * @description: 充值码激活
     */
    public class Data {
        public String msg;
        public String orderId;
        public int orderType;
        public String startDate;
        public String expireDate;
    }
}
