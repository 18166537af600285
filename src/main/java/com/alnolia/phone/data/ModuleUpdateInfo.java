/*
 * Holds the update flag, version, download address and md5 digest of a module.
 */
package com.alnolia.phone.data;

/**
 * 下载引擎模块的更新信息。
 */
public class ModuleUpdateInfo {
	public int needUpdate;
	public String version;
	public String url;
	public String md5;
}
