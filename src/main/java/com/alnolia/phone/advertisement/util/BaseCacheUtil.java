/*
 * Caches advertisement files on disk under names derived from their URLs: downloadFile fetches a
 * URL into a temporary file and renames it to its final cache name, and the getCached methods
 * decode that final file into a Drawable or Bitmap without downloading. Every name is getCacheDir
 * plus a URL-derived name, so a download and a later lookup with the same URL meet at the same
 * path. Each instance keeps the status code of its last connection for getHttpStatus.
 */
package com.alnolia.phone.advertisement.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.alnolia.caching.CacheUtils;
import com.alnolia.logging.Logger;
import com.alnolia.util.FileUtility;
import com.alnolia.util.StringEx;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseCacheUtil {
	protected String CACHE_DIR = "Images";
	protected String CACHE_FILENAME_PREFIX = "cache_";
	private static final String DOWNING_CACHE_FILENAME_PREFIX = "temp_";

	private static final Logger LOG = Logger.getLogger(BaseCacheUtil.class);

	/**
	 * Stays 0 until this instance opens a connection, so on a new instance a cache hit in
	 * downloadFile leaves it at 0.
	 */
	private int mHttpStatus;

	public BaseCacheUtil() {
	}

	/**
	 * Returns the cached file, downloading it only when the final name is absent; returns null for
	 * a null or empty URL or when the download throws an IOException.
	 */
	public File downloadFile(Context context, String url)
			throws UnsupportedEncodingException {
		if (StringEx.isNullOrEmpty(url)) {
			return null;
		}

		FileUtility.createDirectoryIfNotExist(getCacheDir(context));

		File downloadFile = new File(getDownedCacheFileName(context, url));
		if (!downloadFile.exists()) {
			File downingFile = new File(getDowningCacheFileName(context, url));
			LOG.debug("download {}.", url);
			CacheUtils.disableConnectionReuseIfNecessary();
			HttpURLConnection urlConnection = null;
			BufferedInputStream in = null;
			BufferedOutputStream out = null;
			try {
				URL urlObj = new URL(url);
				urlConnection = (HttpURLConnection) urlObj.openConnection();
				mHttpStatus = urlConnection.getResponseCode();
				in = new BufferedInputStream(urlConnection.getInputStream(),
						8192);
				// Bytes are written to the temp_ name and renamed to the final name only after the
				// copy completes and the stream is closed, so a download cut short by an
				// IOException is not renamed into place.
				out = new BufferedOutputStream(new FileOutputStream(downingFile), 8192);
				int data;
				while ((data = in.read()) != -1) {
					out.write(data);
				}
				out.close();
				out = null;
				downingFile.renameTo(downloadFile);
			} catch (final IOException e) {
				LOG.warn("download failed. err={}", e);
				return null;
			} finally {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
				if (in != null) {
					try {
						in.close();
					} catch (final IOException e) {
						LOG.warn(e);
					}
				}
				if (out != null) {
					try {
						out.close();
					} catch (final IOException e) {
						LOG.warn(e);
					}
				}
			}
		}
		return downloadFile;
	}

	/**
	 * Picks the external cache dir when external storage is mounted or is not removable (&& binds
	 * before ||), otherwise the internal cache dir; CACHE_DIR is appended to either.
	 */
	public String getCacheDir(Context context) {
		String cacheDir;

		// Check if media is mounted or storage is built-in, if so, try and use
		// external cache dir
		// otherwise use internal cache dir
		final String cachePath = Environment.getExternalStorageState() != null
				&& Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)
				|| !CacheUtils.isExternalStorageRemovable() ? CacheUtils
				.getExternalCacheDir(context).getPath() : context.getCacheDir()
				.getPath();

		cacheDir = cachePath + File.separator + CACHE_DIR;

		return cacheDir;
	}

	public Drawable getCachedDrawable(Context context, String url) {
		try {
			String filename = getDownedCacheFileName(context, url);
			return Drawable.createFromPath(filename);

		} catch (UnsupportedEncodingException e) {
			LOG.error(e.toString());
		} catch(OutOfMemoryError e) {
			LOG.error(e.toString());
			Runtime.getRuntime().gc();
		}

		return null;
	}

	public Drawable getCachedDrawableFromLocalPath(Context context,
			String localPath) {
		try {
			return Drawable.createFromPath(localPath);
		} catch (Exception e) {
			LOG.error(e.toString());
		} catch(OutOfMemoryError e) {
			LOG.error(e.toString());
			Runtime.getRuntime().gc();
		}
		return null;
	}

	public Bitmap getCachedImage(Context context, String url) {
		try {
			String filename = getDownedCacheFileName(context, url);
			return BitmapFactory.decodeFile(filename);

		} catch (UnsupportedEncodingException e) {
			LOG.error(e.toString());
		} catch(OutOfMemoryError e) {
			LOG.error(e.toString());
			Runtime.getRuntime().gc();
		}

		return null;
	}

	public Bitmap getCachedImageFromLocalPath(Context context, String localPath) {
		try {
			return BitmapFactory.decodeFile(localPath);
		} catch (Exception e) {
			LOG.error(e.toString());
		} catch(OutOfMemoryError e) {
			LOG.error(e.toString());
			Runtime.getRuntime().gc();
		}
		return null;
	}

	public String getDownedCacheFileName(Context context, String url)
			throws UnsupportedEncodingException {
		String newUrl = url.replace("http://", "");
		Pattern pattern = Pattern.compile("^(\\d+)(.*)");
		Matcher m1 = pattern.matcher(newUrl);
		if (m1.matches()) {
			newUrl = m1.group(2).replaceFirst(".", "");
		}
		return getCacheDir(context)
				+ File.separator
				+ CACHE_FILENAME_PREFIX
				+ URLEncoder.encode(newUrl.replace("*", ""), "UTF-8");
	}

	/**
	 * The temp name encodes the whole URL with its scheme and a different prefix, so it never
	 * equals the final name and only the rename turns it into a cache hit.
	 */
	public String getDowningCacheFileName(Context context, String url)
			throws UnsupportedEncodingException {
		return getCacheDir(context)
				+ File.separator
				+ DOWNING_CACHE_FILENAME_PREFIX
				+ URLEncoder.encode(url.replace("*", ""),
						"UTF-8");
	}

	/**
	 * get the http status
	 * 
	 * @return http status
	 */
	public int getHttpStatus() {
		return mHttpStatus;
	}
}
