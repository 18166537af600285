/*
 * Finds storage roots: the primary shared storage when it is mounted and not removable, and the
 * first mounted removable volume among the app's external file directories, with the app-specific
 * tail cut off. Both lookups ask the system on every call and return null when nothing matches.
 */
package com.alnolia.phone.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 存储卡挂载信息：内置卡（不可移除的主存储）和外置卡（可移除的存储）的根路径。
 */
public class Dev_MountInfo {

	private static Dev_MountInfo sInstance;

	/**
	 * 一个挂载点。
	 */
	public static class DevInfo {
		private final String path;

		public DevInfo(String path) {
			this.path = path;
		}

		public String getPath() {
			return path;
		}
	}

	public static synchronized Dev_MountInfo getInstance() {
		if (sInstance == null) {
			sInstance = new Dev_MountInfo();
		}
		return sInstance;
	}

	/**
	 * 内置存储：已挂载的主外部存储，且不可移除。
	 */
	public DevInfo getInternalInfo(Context context) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		if (Environment.isExternalStorageRemovable()) {
			return null;
		}
		File dir = Environment.getExternalStorageDirectory();
		return dir == null ? null : new DevInfo(dir.getPath());
	}

	/**
	 * 外置存储：第一个已挂载的可移除存储卷的根路径。
	 */
	public DevInfo getExternalInfo(Context context) {
		if (context == null) {
			return null;
		}
		// One entry per storage volume; an entry can be null when that volume is not available,
		// hence the skip below.
		File[] dirs = context.getExternalFilesDirs(null);
		if (dirs == null) {
			return null;
		}
		for (File dir : dirs) {
			if (dir == null) {
				continue;
			}
			try {
				if (Environment.isExternalStorageRemovable(dir)
						&& Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
					String path = dir.getPath();
					// Example: /storage/card/Android/data/pkg/files becomes /storage/card; a path
					// without the marker, or with it at position 0, is kept whole.
					int index = path.indexOf("/Android/data/");
					return new DevInfo(index > 0 ? path.substring(0, index) : path);
				}
			} catch (IllegalArgumentException e) {
				// not a storage volume path
			}
		}
		return null;
	}
}
