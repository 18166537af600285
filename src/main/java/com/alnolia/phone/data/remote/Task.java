/*
 * Plain data for one remote download task: its identity, address, state, progress and two times.
 */
package com.alnolia.phone.data.remote;

/**
 * 远程设备上的一个下载任务。
 */
public class Task {
	public String id;
	public String name;
	public String url;
	public int state;
	public int progress;
	/** 创建、完成时间（接口给毫秒数，列表读出后换成文字） */
	public String createTime;
	public String completeTime;
}
