/*
 * Holds a user's orders, each with an id, product id and name, and creation time.
 */
package com.alnolia.phone.data;

/**
 * 用户的订单列表。
 */
public class OrderList {
	public Order[] orders;

	public static class Order {
		public String orderId;
		public int productId;
		public String productName;
		public String createTime;
	}
}
