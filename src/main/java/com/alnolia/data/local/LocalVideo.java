/*
 * Row of local_videos for one found file. status starts at 1 and stays 1 when a read row holds
 * NULL there.
 */
package com.alnolia.data.local;

/**
 * 扫描到的本地视频文件。
 */
public class LocalVideo extends BaseInfo {

	@DbField(isNull = false, name = "path", type = DbField.DataType.TEXT)
	public String path;

	@DbField(name = "name", type = DbField.DataType.TEXT)
	public String name;

	/** 1 为可用 */
	@DbField(name = "status", type = DbField.DataType.INTEGER)
	public int status = 1;
}
