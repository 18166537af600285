/*
 * Resolves one advertisement item to a local file path on a background thread and reports the path
 * with a status code to its OnLoadListener on the UI thread. NET items are fetched through a fresh
 * BaseCacheUtil; LOCAL and other types pass their URL through unchanged.
 */
package com.alnolia.phone.advertisement.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.alnolia.exception.InsufficientStorageException;
import com.alnolia.logging.Log;
import com.alnolia.phone.data.advertisement.Advertisement;

import java.io.File;
import java.io.IOException;

/**
 * Downloads the file of an image advertisement item.
 */
public class DownloadImageAdItemTask extends
		AsyncTask<Advertisement.Item, Void, String> {

	/**
	 * Stays -1 when no download is attempted (missing item, empty URL, non-NET type); a NET cache
	 * hit yields 0 from the fresh BaseCacheUtil.
	 */
	private int mHttpStatus = -1;
	// load listener
	private OnLoadListener mOnLoadListener;
	// the context
	private Context mContext;

	public DownloadImageAdItemTask(Context context, OnLoadListener listener) {
		this.mContext = context;
		this.mOnLoadListener = listener;
	}

	@Override
	protected String doInBackground(Advertisement.Item... aItem) {
		String filename = null;

		if (aItem == null || aItem[0] == null) {
			return filename;
		}

		String url = aItem[0].fileUrl;

		try {
			// if url is empty, do not load file
			if (!TextUtils.isEmpty(url)) {
				BaseCacheUtil baseCacheUtil = new BaseCacheUtil();
				switch (aItem[0].urlType) {
				case NET:
					File file = baseCacheUtil.downloadFile(mContext, url);
					// get http status
					mHttpStatus = baseCacheUtil.getHttpStatus();
					// A null file means the download failed, so the path stays null while the
					// status keeps whatever the connection returned.
					if (file != null) {
						filename = baseCacheUtil.getDownedCacheFileName(
								mContext, url);
					}
					break;
				case LOCAL:
					filename = url;
					break;
				default:
					filename = url;
					break;
				}
			} else {
				filename = url;
			}
		} catch (IOException e) {
			// An IOException is reported as status 204 and insufficient storage as 507; the
			// returned path is whatever was set before the failure.
			Log.e(e.toString());
			// download failed
			mHttpStatus = 204;
		} catch (InsufficientStorageException e) {
			Log.e(e.toString());
			// insufficient storage
			mHttpStatus = 507;
		}
		return filename;
	}

	@SuppressLint("InlinedApi")
	public void execute(Advertisement.Item aAdvertisementItem) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			super.execute(aAdvertisementItem);
		} else {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					aAdvertisementItem);
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if (mOnLoadListener != null) {
			mOnLoadListener.onCompleted(mHttpStatus, result);
		}
	}

	/**
	 * interface for load ad service
	 * 
	 */
	public interface OnLoadListener {
		public void onCompleted(int httpStatus, String adFileName);
	}
}
