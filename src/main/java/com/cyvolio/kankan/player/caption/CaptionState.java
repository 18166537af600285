package com.cyvolio.kankan.player.caption;

/**
 * 字幕的加载与下载状态。
 */
public enum CaptionState {
	/** 没有字幕 */
	No_Captions,
	/** 字幕已关闭 */
	Close_Captions,
	/** 字幕加载成功 */
	Load_Success,
	/** 字幕加载失败 */
	Load_Fail,
	/** 字幕下载成功 */
	Download_Success,
	/** 字幕下载失败 */
	Download_Fail,
	/** 不支持的字幕文件类型 */
	No_FileType
}
