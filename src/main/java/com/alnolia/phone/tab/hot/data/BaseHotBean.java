/*
 * Shared result code and message fields of the hot-list responses.
 */
package com.alnolia.phone.tab.hot.data;

/**
 * 热点接口应答的公共部分。
 */
public class BaseHotBean {
	public int rtn;
	public String msg;
}
