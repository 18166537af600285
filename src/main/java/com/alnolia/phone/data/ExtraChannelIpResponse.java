package com.alnolia.phone.data;

/**
 * 当前网络位置能否显示额外频道：canShow 为 1 时显示。
 */
public class ExtraChannelIpResponse {
	public int canShow;
}
