/*
 * Holds one ticket's id, name, type, expiry text and status code.
 */
package com.alnolia.phone.data;

/**
 * 一张观影券。
 */
public class TicketInfo {
	public String ticketId;
	public String ticketName;
	public int ticketType;
	public String expireDate;
	public int status;
}
