/*
 * Downloads, on a background thread, the file of every item of one advertisement whose URL type is
 * NET, through the AdvertisementCacheUtil singleton; other items are skipped. When the work ends,
 * onPostExecute passes the movie id given to setOnLoadDataListener on to that listener, so the
 * listener must be set before the task finishes.
 */
package com.alnolia.phone.advertisement.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.alnolia.logging.Logger;
import com.alnolia.phone.data.advertisement.Advertisement;
import com.alnolia.phone.data.advertisement.Advertisement.AdvertisementUrlType;
import com.alnolia.phone.data.advertisement.Advertisement.Item;

/**
 * Downloads the files of an advertisement's network items.
 */
public class DownloadAdvertisementTask extends
		AsyncTask<Advertisement, Void, Void> {

	private Logger LOG = Logger.getLogger(DownloadAdvertisementTask.class);
	
	// listener for load data
	private OnLoadDataListener mListener;
	// movie id
	private String mMovieId;
	private Context mContext;
	
	public DownloadAdvertisementTask(Context context) {
		this.mContext = context;
	}

	@Override
	protected Void doInBackground(Advertisement... aAdvertisement) {
		if (aAdvertisement != null && aAdvertisement.length > 0
				&& aAdvertisement[0] != null) {
			Item[] items = aAdvertisement[0].items;
			if (items != null) {
				try {
					// One try wraps the whole loop, so an exception on any item is logged and the
					// remaining items are not downloaded.
					for (Item item : items) {
						if (item.urlType == AdvertisementUrlType.NET) {
							AdvertisementCacheUtil.getInstance()
									.downloadFile(mContext, item.fileUrl);
						}
					}
				} catch (Exception e) {
					LOG.e(e.toString());
				}
			}
		}
		return null;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void execute(Advertisement aAdvertisement) {

		// Before Honeycomb plain execute is used; from Honeycomb on, the thread pool executor lets
		// this task run alongside other AsyncTasks instead of waiting behind them on the serial
		// default.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			super.execute(aAdvertisement);
		} else {
			super.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					aAdvertisement);
		}

	}

	@Override
	protected void onPostExecute(Void result) {
		if (mListener != null) {
			mListener.onCompleted(mMovieId);
		}
	}
	
	public void setOnLoadDataListener(String movieId, OnLoadDataListener listener) {
		this.mMovieId = movieId;
		this.mListener = listener;
	}

	/**
	 * interface for load ad service
	 * 
	 */
	public interface OnLoadDataListener {
		public void onCompleted(String movieId);
	}

	public enum REQEUST_TYPE {

		// down request.
		DOWN,

		// click request.
		CLICK,

		// start request.
		START,

		// end request.
		END
	}

}
