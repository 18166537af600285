/*
 * Row of the caption_list_records table, describing one subtitle for a video file, read and
 * written through BaseDao. isDownloading has no DbField, so it is never stored or loaded.
 */
package com.alnolia.data.local;

/**
 * 视频的一条字幕记录：字幕名、来源 id 与地址、本地文件，以及选中与下载状态。
 */
public class CaptionListRecord extends BaseInfo {

	/** 视频文件名，字幕按它归属 */
	@DbField(name = "filename", type = DbField.DataType.TEXT)
	public String filename;

	/** 字幕名（含扩展名，如 xxx.srt） */
	@DbField(name = "sname", type = DbField.DataType.TEXT)
	public String sname;

	/** 字幕 id，本地或“无字幕”项为 null */
	@DbField(name = "scid", type = DbField.DataType.TEXT)
	public String scid;

	/** 字幕下载地址 */
	@DbField(name = "surl", type = DbField.DataType.TEXT)
	public String surl;

	/** 下载后的本地路径 */
	@DbField(name = "filepath", type = DbField.DataType.TEXT)
	public String filepath;

	/** 1 为当前选中 */
	@DbField(name = "is_selected", type = DbField.DataType.INTEGER)
	public int isSelected;

	/** 0 未下载，1 已下载，2 下载失败 */
	@DbField(name = "is_downloaded", type = DbField.DataType.INTEGER)
	public int isDownloaded;

	/** 正在下载（只在内存中） */
	public boolean isDownloading;

	@Override
	public String toString() {
		// surl and isDownloading are left out, so they do not appear in logs.
		return "CaptionListRecord[id=" + id + ", filename=" + filename + ", sname=" + sname + ", scid=" + scid
				+ ", filepath=" + filepath + ", isSelected=" + isSelected + ", isDownloaded=" + isDownloaded + "]";
	}
}
