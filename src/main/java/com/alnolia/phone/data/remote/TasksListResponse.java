/*
 * Remote response carrying one device's download tasks in the tasks array.
 */
package com.alnolia.phone.data.remote;

/**
 * 远程设备上的任务列表。
 */
public class TasksListResponse extends RemoteResponse {
	public Task[] tasks;
}
