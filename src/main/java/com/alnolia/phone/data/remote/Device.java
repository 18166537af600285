/*
 * Plain data for one bound download device, with its pid, name and online flag.
 */
package com.alnolia.phone.data.remote;

/**
 * 绑定的远程下载设备。
 */
public class Device {
	public String pid;
	public String name;
	/** 最近登录时间（接口给毫秒数，列表读出后换成文字） */
	public String lastLoginTime;
	public int online;
}
