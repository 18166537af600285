/*
 * Creates a directory path on demand; a null path returns false, and so does a path that already
 * names a regular file.
 */
package com.alnolia.util;

import java.io.File;

/**
 * 文件工具。
 */
public final class FileUtility {

	private FileUtility() {
	}

	/**
	 * 目录不存在时创建（连同上级目录），返回目录最终是否存在。
	 */
	public static boolean createDirectoryIfNotExist(String path) {
		if (path == null) {
			return false;
		}
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}
}
