/*
 * Copies a tree of files from the app's assets into a directory on disk and reports each outcome
 * as an int code. copyResource drives the normal path. It looks for a marker file in the
 * destination, and if the marker is absent it clears the directory with rdDir, walks the assets
 * with xcopy and then writes the marker with addEndFile, but only after the walk returned 0. xcopy
 * and xcopy2 recurse through asset paths, building source and destination names in step, and hand
 * single files to copyOneFile. A recursive walk stops at the first nonzero code and passes it up.
 */
package com.alnolia.util;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies resource files from the assets to a directory.
 * 
 * Return codes: 0 success, -1 directory could not be created or file could
 * not be deleted, -5 path is not a directory, -9 I/O error.
 */
public class AssetFiles {
	/**
	 *  end_file's name
	 */
	final String END_RES_FILE = "end_1_4_4_B.dat";

	
	/**
	 * Writes a one-byte file named END_RES_FILE into destPlace; needCopyResourceFile treats its
	 * presence as "already copied". Returns 0, or -9 if it cannot be opened or written.
	 */
	private int addEndFile(String destPlace) {
		int errorno = 0;
		try {
			FileOutputStream fos = new FileOutputStream(destPlace + "/"
					+ END_RES_FILE);
			try {
				fos.write(0);
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			errorno = -9;
		}
		return errorno;
	}

	/**
	 * copy one file
	 */
	public static int copyOneFile(AssetManager am, String srcFile,
			String destFile) {
		// Streams the asset into destFile in 8 KB chunks and returns 0, or -9 on any I/O failure,
		// including an asset that cannot be opened.
		int errorno = 0;
		byte[] buffer = null;
		FileOutputStream fileoutputstream = null;
		InputStream is = null;

		try {
			File destfile = new File(destFile);
			if (destfile.exists()) {
				// The result of delete is not checked.
				destfile.delete();
			}
			is = am.open(srcFile);
			buffer = new byte[8192];
			// An empty asset still creates an empty file.
			fileoutputstream = new FileOutputStream(destFile);
			int lenght;
			while ((lenght = is.read(buffer)) != -1) {
				fileoutputstream.write(buffer, 0, lenght);
			}
		} catch (IOException e) {
			errorno = -9;
		} finally {
			// Errors raised while closing are only printed and leave the returned code unchanged.
			try {
				if (fileoutputstream != null) {
					fileoutputstream.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return errorno;
	}

	/**
	 * Works one level deep: root entries starting with "gougou" are copied as files, and the
	 * direct children of entries accepted by isOurResourceDir are copied into matching
	 * subdirectories. Only a failed listing (-9) or a failed destDir creation (-1) changes the
	 * result.
	 */
	private int fastXcopy(AssetManager am, String srcDir, String destDir) {
		int errorno = 0;
		String[] files;
		try {
			files = am.list(srcDir);
			errorno = mkDir(destDir);
			if (errorno != 0) {
				return errorno;
			}

			for (int i = 0; i < files.length; i++) {

				if (files[i].startsWith("gougou")) {
					copyOneFile(am, files[i], destDir + "/" + files[i]);
					continue;
				}

				if (!isOurResourceDir(files[i])) {
					continue;
				}

				mkDir(destDir + "/" + files[i]);
				String[] otherfiles = am.list(files[i]);
				for (int j = 0; j < otherfiles.length; j++) {
					if (isAndroidSBFile(files[i], otherfiles[j])) {
						continue;
					}
					String srcfile = files[i] + "/" + otherfiles[j];
					copyOneFile(am, srcfile, destDir + "/" + srcfile);
				}
			}
			return 0;
		} catch (IOException e1) {
			return -9;
		}
	}

	/**
	 * True for names under "images" that start with "android" or "combobox", which fastXcopy
	 * skips.
	 */
	private boolean isAndroidSBFile(String srcDir, String filename) {
		return (srcDir.equals("images") && (filename.startsWith("android") || filename
				.startsWith("combobox")));
	}

	/**
	 * Recursively copy resource files from assets to the specified directory
	 */
	public static int xcopy(AssetManager am, String srcDir, String desDir) {
		int errorno = 0;
		try {
			// A path containing a dot counts as a file, so "js/app.js" is copied directly.
			// "kankan.html" goes to the directory branch, where isOurResourceDir rejects it and
			// returns 0, so it is not copied.
			if (srcDir.contains(".") && !srcDir.equals("kankan.html")) {
				errorno = copyOneFile(am, srcDir, desDir);
			} else {
				if (isOurResourceDir(srcDir) == false) {
					return errorno;
				}

				// Forbidden copy images / directory
				if (srcDir.compareTo("images") == 0
						&& desDir.substring(0, desDir.indexOf("images") - 1)
								.endsWith("resource")) {
					// Reached for a destination such as "/x/resource/images", whose text before
					// "/images" ends with "resource"; that subtree is left out with code 0.
					return errorno;
				}

				File f1 = new File(desDir);
				if (!f1.exists()) {
					if (!f1.mkdirs()) {
						errorno = -1;
						return errorno;
					}
				}
				String[] file = am.list(srcDir);

				for (int i = 0; i < file.length; i++) {
					if (file[i].equalsIgnoreCase("")) {
						continue;
					}
					// At the asset root no slash is added, so "" plus "www" gives "www", and one
					// level down gives "www/js".
					String newsrc = "";
					if (!srcDir.equals("")) {
						newsrc = srcDir + "/";
					} else {
						newsrc = srcDir;
					}
					newsrc = newsrc + file[i];

					String newdes;
					// Avoids a doubled slash when desDir already ends with one.
					if (desDir.endsWith("/")) {
						newdes = desDir + file[i];
					} else {
						newdes = desDir + "/" + file[i];
					}
					// Errors from a subdirectory or from a file copy stop the walk.
					if ((errorno = xcopy(am, newsrc, newdes)) != 0) {
						return errorno;
					}
				}
				return 0;
			}
		} catch (IOException e1) {
			return -9;
		}
		return errorno;
	}

	/**
	 * Like xcopy but without name filters: a path ending in ".so" is copied as a file, any other
	 * path is listed and recursed into, and a missing destination directory is created unless its
	 * name ends in ".so".
	 */
	public static int xcopy2(AssetManager am, String srcDir, String desDir) {
		try {
			File f1 = new File(desDir);
			if (!f1.exists()) {
				if (!desDir.endsWith(".so")) {
					if (!f1.mkdirs()) {
						return -1;
					}
				}
			}

			if (srcDir.endsWith(".so")) {
				copyOneFile(am, srcDir, desDir);
			} else {
				int errorno = 0;
				String[] file = am.list(srcDir);

				for (int i = 0; i < file.length; i++) {
					if (file[i].equalsIgnoreCase("")) {
						continue;
					}
					String newsrc = "";
					if (!srcDir.equals("")) {
						newsrc = srcDir + "/";
					} else {
						newsrc = srcDir;
					}
					newsrc = newsrc + file[i];

					String newdes;
					if (desDir.endsWith("/")) {
						newdes = desDir + file[i];
					} else {
						newdes = desDir + "/" + file[i];
					}
					if ((errorno = xcopy2(am, newsrc, newdes)) != 0) {
						return errorno;
					}
				}
			}
			return 0;
		} catch (IOException e1) {
			return -9;
		}
	}

	/**
	 * "www", "" and "FlvPlayer" must match exactly, while the rest are substring tests, so "json"
	 * passes through its "js" part.
	 */
	private static boolean isOurResourceDir(String dir) {
		// 判断该目录是否包含我们所需要的文件
		return (dir.equals("www") || dir.equals("")
				|| dir.equals("FlvPlayer") || dir.contains("images")
				|| dir.contains("js") || dir.contains("swf")
				|| dir.contains("css") || dir.contains("scripts") || dir
				.contains("mobilethunder")) ? true : false;
	}

	/**
	 * copy resource files to the specified directory
	 */
	public int copyResource(AssetManager am, String destDir) {
		int errorno = 0;
		if (needCopyResourceFile(destDir) == true) {
			// Clearing first leaves only files from this copy behind.
			errorno = rdDir(destDir);
			if (errorno == 0) {
				if ((errorno = xcopy(am, "", destDir)) == 0) {
					errorno = addEndFile(destDir);
				}
			}
		}
		return errorno;
	}

	/**
	 * Create folder
	 */
	public int mkDir(String destDir) {
		// Returns 0 whenever the path exists, whether it is a directory or not.
		File f1 = new File(destDir);
		if (!f1.exists()) {
			if (!f1.mkdirs()) {
				return -1;
			}
		}
		return 0;
	}

	/**
	 * Whether to update resource files
	 */
	public boolean needCopyResourceFile(String destDir) {
		File file = new File(destDir + "/" + END_RES_FILE);
		return (file.exists()) ? false : true;
	}

	/**
	 * Deletes depth-first and returns 0 if the path is absent, -5 if it is not a directory, and -1
	 * at the first file that cannot be deleted.
	 */
	public int rdDir(String delDir) {
		File file = new File(delDir);
		if (file.exists()) {
			if (file.isDirectory()) {
				String[] arr = file.list();
				for (int i = 0; i < arr.length; i++) {
					File fileopt = new File(delDir + "/" + arr[i]);
					if (fileopt.isDirectory()) {
						int del = rdDir(delDir + "/" + arr[i]);
						if (del != 0) {
							return del;
						}
					} else {
						if (!fileopt.delete()) {
							return -1;
						}
					}
				}
			} else {
				return -5;
			}
			// Runs after all children are gone; its result is not used.
			file.delete();
		}
		return 0;
	}

	public static void removeDir(File file) {
	}
}
