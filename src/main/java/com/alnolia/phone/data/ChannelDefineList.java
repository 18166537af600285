/*
 * Holds channel identifiers as strings, in array order.
 */
package com.alnolia.phone.data;

/**
 * 服务端定义的频道顺序。
 */
public class ChannelDefineList {
	public String[] channels;
}
