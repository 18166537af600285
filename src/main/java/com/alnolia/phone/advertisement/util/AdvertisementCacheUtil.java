/*
 * Singleton cache helper for advertisement media that sets its base class's cache directory to
 * "Video" and its file prefix to "cache_". The caches list holds URLs, and the shared download
 * listener removes each URL from it when its download completes.
 */
package com.alnolia.phone.advertisement.util;

import android.content.Context;

import com.alnolia.logging.Logger;
import com.alnolia.phone.data.advertisement.Advertisement;

import java.util.ArrayList;
import java.util.List;

public class AdvertisementCacheUtil extends BaseCacheUtil {
	
	private static final Logger LOG = Logger.getLogger(AdvertisementCacheUtil.class);
	
	private static AdvertisementCacheUtil instance;
	List<String> caches = new ArrayList<String>();
	private DownloadAdvertisementTask.OnLoadDataListener listener = new DownloadAdvertisementTask.OnLoadDataListener() {

		@Override
		public void onCompleted(String url) {
			// Drops the finished URL so the list keeps only downloads still in progress.
			caches.remove(url);
		}

	};
	private AdvertisementCacheUtil() {
		// These base-class fields are set in the private constructor, so they are in place before
		// getInstance returns the instance.
		CACHE_DIR = "Video";
		CACHE_FILENAME_PREFIX = "cache_";
	}

	public static AdvertisementCacheUtil getInstance() {
		if (instance == null)
			instance = new AdvertisementCacheUtil();
		return instance;
	}
	/**
	 * 获取缓存的片头广告
	 * @param context
	 * @param adNode
	 * @return 传入的广告
	 */
	public Advertisement getCachedAdvertisement(Context context,Advertisement adNode){
		return adNode;
	}
	public void downloadAdvertisement(Context context,Advertisement headNode){
	}
}
