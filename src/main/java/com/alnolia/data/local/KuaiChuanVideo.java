/*
 * Row of kuai_chuan_videos, holding a received file's required path and its display name.
 */
package com.alnolia.data.local;

/**
 * 通过快传收到的视频文件。
 */
public class KuaiChuanVideo extends BaseInfo {

	@DbField(isNull = false, name = "path", type = DbField.DataType.TEXT)
	public String path;

	@DbField(name = "name", type = DbField.DataType.TEXT)
	public String name;
}
