/*
 * Plain data holder for two text fields describing a membership upgrade and its payment.
 */
package com.alnolia.phone.data;

/**
 * 会员的附加信息。
 */
public class VipExtra {
	public String upgradeType;
	public String payName;
}
