/*
 * Plain field holder for a member's level, growth value and expiry text.
 */
package com.alnolia.phone.data;

/**
 * 会员的绿钻（成长值）信息。
 */
public class Beryl {
	public int level;
	public int growth;
	public String expireDate;
}
