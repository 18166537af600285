/*
 * Typed response whose Data payload holds a count, a TicketInfo array and a message; the constants
 * are request type codes 0 to 3.
 */
package com.alnolia.phone.data;

/**
 * 用户优惠券列表
 */
public class TicketList extends JsonpResponse<TicketList.Data> {

	// 表示参数type值
	/**
	 * 全部优惠券的类型
	 */
	public static final int TICKET_TYPE_ALL = 0;

	/**
	 * 有效期内优惠券的类型
	 */
	public static final int TICKET_TYPE_VALID = 1;

	/**
	 * 过期优惠券的类型
	 */
	public static final int TICKET_TYPE_EXPIRED = 2;

	/**
	 * 已使用优惠券的类型
	 */
	public static final int TICKET_TYPE_USED = 3;
	
	public static class Data {
		public int count;
		public TicketInfo[] ticketList;
		public String msg;
	}

}
