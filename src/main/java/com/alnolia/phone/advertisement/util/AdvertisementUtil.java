package com.alnolia.phone.advertisement.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alnolia.logging.Log;
import com.alnolia.phone.advertisement.util.LoadAdvertisementTask.OnLoadAdListener;
import com.alnolia.phone.advertisement.view.AdWebViewActivity;
import com.alnolia.phone.app.KankanPlayerSDK;
import com.alnolia.phone.data.advertisement.Advertisement;
import com.alnolia.phone.util.Util;

// manage the advertisement
public class AdvertisementUtil {

	/**
	 * Lazily created by getInstance under the class lock; every caller shares this one object and
	 * its single task slot.
	 */
	private static AdvertisementUtil instance;

	/**
	 * last time report start statistics
	 */
	private long mLastStartReportTime = 0;

	/**
	 * last time report end statistics
	 */
	private long mLastEndReportTime = 0;

	/**
	 * the LoadAdvertisementTask
	 */
	private LoadAdvertisementTask mLoadAdvertisementTask;

	/**
	 * the advertisement of the last lookup, see getLastAdvertisement
	 */
	private Advertisement mLastAdvertisement;

	/**
	 * the api of statistic advert login success
	 */
	private static final String LOGIN_OK_STATISTIC_URL = "http://stats.example/UClick?gs=cmGeneral&entryid=crossDevicesAndroid&location=&ext1=%s&ext10=%s&ext2=%s";

	/**
	 * private constructor
	 */
	private AdvertisementUtil() {
	}

	/**
	 * @return AdvertisementUtil instance
	 */
	public synchronized static AdvertisementUtil getInstance() {
		if (instance == null) {
			instance = new AdvertisementUtil();
		}
		return instance;
	}

	/**
	 * get sync movie advertisement
	 * 
	 * @param movie_id
	 * @param onLoadAdListener
	 */
	private void getSyncMovieAdvertisement(int movie_id, String userType,
			String timestamp, OnLoadAdListener onLoadAdListener) {

		Log.d("getSyncMovieAdvertisement");

		// Only one load runs at a time. cancel(true) stops the earlier AsyncTask from reaching
		// onPostExecute, so the earlier listener gets no result.
		if (mLoadAdvertisementTask != null) {
			mLoadAdvertisementTask.cancel(true);
			mLoadAdvertisementTask = null;
		}

		// The 0 in the rid position marks an online flash load; only the offline path passes a
		// real rid.
		mLoadAdvertisementTask = new LoadAdvertisementTask(
				Integer.toString(movie_id), userType, timestamp, 0,
				onLoadAdListener);
		mLoadAdvertisementTask.execute(Advertisement.AdType.FLASH_AD);
	}

	/**
	 * get sync offline movie advertisement
	 * 
	 * @param movie_id
	 * @param rid
	 * @param onLoadAdListener
	 */
	private void getSyncOfflineMovieAdvertisement(int movie_id, int rid,
			String userType, String timestamp, OnLoadAdListener onLoadAdListener) {

		Log.d("getSyncOfflineMovieAdvertisement");

		if (mLoadAdvertisementTask != null) {
			mLoadAdvertisementTask.cancel(true);
			mLoadAdvertisementTask = null;
		}

		mLoadAdvertisementTask = new LoadAdvertisementTask(
				Integer.toString(movie_id), userType, timestamp, rid,
				onLoadAdListener);
		mLoadAdvertisementTask.execute(Advertisement.AdType.OFFLINE_AD);
	}

	/**
	 * isDownloadApp whether to download the app
	 * 
	 * @param advertisement
	 * @return true: to download the apk ;
	 */
	private boolean isDownloadApp(Advertisement advertisement, int adIndex) {
		// Returns false for a null ad, null items or an index past the end. A negative index is
		// not checked here; clickAdvertisement clamps it to 0 first.
		if (advertisement != null
				&& advertisement.items != null
				&& advertisement.items.length > adIndex) {
			String clickAction = advertisement.items[adIndex].clickLink;
			// The match is case-sensitive and ignores surrounding spaces: "x/app.apk " counts as a
			// download, "x/app.APK" does not.
			if (!TextUtils.isEmpty(clickAction)
					&& clickAction.trim().endsWith(".apk")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * open advertisment web view activity
	 * 
	 * @param context
	 * @param advertisement
	 */
	private void openAdWebView(Context context, Advertisement advertisement, int adIndex) {
		Bundle bundle = new Bundle();
		// Extras are looked up by key, so these exact strings, including the spelling
		// "advertisment", must match whatever reads the intent.
		bundle.putSerializable("advertisment", advertisement);
		bundle.putInt("current_ad_index", adIndex);
		Intent intent = new Intent(context, AdWebViewActivity.class);
		intent.putExtras(bundle);
		// FLAG_ACTIVITY_NEW_TASK is not set, so context should be an Activity; Android refuses
		// this start from other contexts.
		context.startActivity(intent);
	}

	/**
	 * cancel load advertisement task
	 */
	public void cancelLoadAdvertisementTask() {
		if (mLoadAdvertisementTask != null) {
			mLoadAdvertisementTask.cancel(true);
			mLoadAdvertisementTask = null;
		}
	}

	/**
	 * when advertisement clicked
	 * 
	 * @param context
	 * @param advertisement
	 */
	public synchronized void clickAdvertisement(Context context,
			Advertisement advertisement, int adIndex) {
		Log.d("clickAdvertisement.init");
		// Calling the next overload takes the same lock again, which is allowed because Java
		// monitors are reentrant.
		clickAdvertisement(context, advertisement, adIndex, true);
		Log.d("clickAdvertisement.end");
	}

	/**
	 * when advertisement clicked
	 * 
	 * @param context
	 * @param advertisement
	 * @param canJumpPage
	 *            whether the ad page may be opened
	 */
	public synchronized void clickAdvertisement(Context context,
			Advertisement advertisement, int adIndex, boolean canJumpPage) {
		Log.d("clickAdvertisement.init canJumpPage = %s", canJumpPage);
		clickAdvertisement(context, advertisement, adIndex, canJumpPage, null);
		Log.d("clickAdvertisement.end canJumpPage = %s", canJumpPage);

	}
	
	/**
	 * when advertisement clicked
	 * 
	 * @param context
	 * @param advertisement
	 * @param canJumpPage
	 *            whether the ad page may be opened
	 */
	public synchronized void clickAdvertisement(Context context,
			Advertisement advertisement, int adIndex, boolean canJumpPage, OnClickAdListener listener) {

		// check adIndex
		if(adIndex < 0){
			adIndex = 0;
		}
		Log.d("clickAdvertisement.init canJumpPage = %s,listener = %s", canJumpPage, listener == null);
		// The listener is told before any page opens. A download link never opens the web view,
		// even when canJumpPage is true.
		boolean isDownloadApp = isDownloadApp(advertisement, adIndex);
		if (listener != null) {
			listener.onClicked(isDownloadApp);
		}
		if (!isDownloadApp && canJumpPage) {
			// webview
			openAdWebView(context, advertisement, adIndex);
		}
		Log.d("clickAdvertisement.end canJumpPage = %s,listener = %s", canJumpPage, listener == null);
	}

	/**
	 * advertisement dis appeared
	 * 
	 * @param advertisement
	 */
	public void endAdvertisementStatistics(Advertisement advertisement,
			int adIndex) {

		Log.d("endPlayAdvertisement.init");

		long currentTime = System.currentTimeMillis();
		// The stored time changes only on the first call or after more than 100 ms. Calls at 1000,
		// 1050 and 1120 leave 1000, 1000, then 1120.
		if (mLastEndReportTime == 0
				|| (currentTime - mLastEndReportTime) > 100) {
			mLastEndReportTime = currentTime;
		}

		Log.d("endPlayAdvertisement.end");
	}

	/**
	 * get cached advertisement
	 */
	public Advertisement getCachedAdvertisement(Advertisement advertisement) {
		Log.d("getCachedAdvertisement");
		return AdvertisementCacheUtil.getInstance().getCachedAdvertisement(
				KankanPlayerSDK.instance().app(), advertisement);
	}

	/**
	 * get movie advertisement
	 * 
	 * @param movie_rid
	 * @param movie_category
	 * @param movie_name
	 * @return advertisement or null
	 */
	public Advertisement getMovieAdvertisement(String movie_rid,
			String movie_category, String movie_name) {

		Log.d("getMovieAdvertisement.init");

		// The result is null in every case, so callers must handle null.
		Advertisement adAdvertisement = null;

		return adAdvertisement;
	}

	/**
	 * getMoviePauseAdvertisement
	 * 
	 * @param movie_rid
	 * @param movie_category
	 * @param movie_name
	 * @return advertisement / null
	 */
	public Advertisement getMoviePauseAdvertisement(String movie_rid,
			String movie_category, String movie_name) {

		Log.d("getMoviePauseAdvertisement.start");

		Advertisement adAdvertisement = null;

		Log.d("getMoviePauseAdvertisement.end");
		return adAdvertisement;

	}

	/**
	 * get sync movie advertisement
	 * 
	 * @param rid
	 * @param rid2
	 * @param category
	 * @param onLoadAdListener
	 */
	public void getSyncMovieAdvertisement(int rid, int rid2, String category,
			String name, boolean isOffline, OnLoadAdListener onLoadAdListener) {

		Log.d("getSyncMovieAdvertisement isOfflineAd = %s", isOffline);

		// Offline loads request OFFLINE_AD with rid2 as the rid. Otherwise FLASH_AD is requested
		// and rid2 is ignored.
		if (isOffline) {
			getSyncOfflineMovieAdvertisement(rid, rid2, category, name,
					onLoadAdListener);
		} else {
			getSyncMovieAdvertisement(rid, category, name, onLoadAdListener);
		}
	}

	/**
	 * Same lookup as the OnLoadAdListener form. The result is kept for getLastAdvertisement, and
	 * the listener is told once the lookup has finished, with or without an ad.
	 */
	public void getSyncMovieAdvertisement(int rid, int rid2, String category,
			String name, boolean isOffline, final IGetMovieAdvertisementTaskListener listener) {
		getSyncMovieAdvertisement(rid, rid2, category, name, isOffline, new OnLoadAdListener() {
			@Override
			public void OnStarted() {
			}

			@Override
			public void OnCompleted(Advertisement ad) {
				mLastAdvertisement = ad;
				if (listener != null) {
					listener.onGetAD();
				}
			}
		});
	}

	/**
	 * The advertisement found by the last lookup made with an IGetMovieAdvertisementTaskListener,
	 * or null when none was found.
	 */
	public Advertisement getLastAdvertisement() {
		return mLastAdvertisement;
	}

	/**
	 * Told when a movie advertisement lookup has finished.
	 */
	public interface IGetMovieAdvertisementTaskListener {
		void onGetAD();
	}

	/**
	 * getSyncMoviePauseAdvertisement
	 * 
	 * @param movie_id
	 * @param category
	 * @param name
	 * @param onLoadAdPauseListener
	 */
	public void getSyncMoviePauseAdvertisement(String movie_id,
			String category, String name,
			OnLoadAdListener onLoadAdPauseListener) {
		Log.d("getSyncMoviePauseAdvertisement");
		// Pause loads share the single task slot, so starting one cancels any pending flash or
		// offline load.
		if (mLoadAdvertisementTask != null) {
			mLoadAdvertisementTask.cancel(true);
			mLoadAdvertisementTask = null;
		}

		mLoadAdvertisementTask = new LoadAdvertisementTask(movie_id, category,
				name, 0, onLoadAdPauseListener);
		mLoadAdvertisementTask.execute(Advertisement.AdType.PAUSE_IMG_AD);

	}

	/**
	 * @param occid
	 *            occid in http USER_ID
	 */
	public void reportLoginOkStatistic(Context context, String occid) {
		// The arguments fill ext1, ext10 and ext2 in that order.
		String url = String.format(LOGIN_OK_STATISTIC_URL, occid,
				Util.getAndroidId(context), Util.getClientVersion(context));

	}

	/**
	 * advertisement appeared
	 * 
	 * @param advertisement
	 */
	public void startAdvertisementStatistics(Advertisement advertisement,
			int adIndex) {

		Log.d("startPlayAdvertisement.init");

		long currentTime = System.currentTimeMillis();
		// Same 100 ms rule as endAdvertisementStatistics, with its own timestamp.
		if (mLastStartReportTime == 0
				|| (currentTime - mLastStartReportTime) > 100) {
			mLastStartReportTime = currentTime;
		}

		Log.d("startPlayAdvertisement.end");

	}

	/**
	 * interface for click ad Listener
	 * 
	 */
	public interface OnClickAdListener {
		public void onClicked(boolean isDownloadApk);
	}
}
