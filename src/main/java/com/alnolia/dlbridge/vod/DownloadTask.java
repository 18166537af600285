/*
 * Plain mutable holder for a task id string and three int values.
 */
package com.alnolia.dlbridge.vod;

public class DownloadTask {
	public String taskid;
	public int task;
	public int fn_read_addr;
	public int fn_seek_addr;
}
