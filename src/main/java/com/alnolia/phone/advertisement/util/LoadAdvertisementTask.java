/*
 * Loads one advertisement off the UI thread for a movie part and stores it in the
 * VideoListAdvertisementUtil singleton, calling an optional listener before the work starts and
 * with the result afterwards. Callers choose the ad kind through execute(AdType), which sets
 * mAdType before starting. The background step records the device's show-ad flag and then does one
 * of three things: it clears the video ad for flash ads, fetches a pause image ad, or builds an
 * offline ad from local records. The listener receives null for flash ads and whenever nothing is
 * found.
 */
package com.alnolia.phone.advertisement.util;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import com.alnolia.phone.advertisement.util.offline.OfflineAdInfoDaoImpl;
import com.alnolia.phone.data.advertisement.Advertisement;
import com.alnolia.phone.data.advertisement.Advertisement.AdType;
import com.alnolia.phone.util.Util;

public class LoadAdvertisementTask extends
        AsyncTask<Void, Void, Advertisement> {

    public interface OnLoadAdListener {

        void OnCompleted(Advertisement ad);

        void OnStarted();
    }

    private OnLoadAdListener mListener;
    private String mMovieId;
    private String mChannel;
    private String mLabel;

    private int mPartId;

    /**
     * Used as the kind when the task is started with plain execute() rather than execute(AdType).
     */
    private AdType mAdType = AdType.FLASH_AD;

    public LoadAdvertisementTask(String movieId, String channel,
            String label, int partId, OnLoadAdListener listener) {
        this.mMovieId = movieId;
        this.mChannel = channel;
        this.mLabel = label;
        this.mPartId = partId;
        this.mListener = listener;
	}
	
	@Override
	protected Advertisement doInBackground(Void... params) {
        Advertisement ad = null;
        // Stored on the singleton for all kinds, but only the offline branch below consults it.
        boolean needShowAd = Util.isSupportedDevice();
        VideoListAdvertisementUtil.getInstance().setNeedShowAd(needShowAd);
        switch (mAdType) {
            case FLASH_AD:
                // No ad is loaded for flash ads: the stored video ad is cleared, which resets its
                // length and duration to zero, and the task returns null.
                VideoListAdvertisementUtil.getInstance().setVideoAdvertisement(
                        null);
                break;
            case PAUSE_IMG_AD:
                ad = AdvertisementUtil.getInstance().getMoviePauseAdvertisement(mMovieId,
                        mChannel, mLabel);
                // The type is tagged here so later checks on the stored ad see which kind it is.
                if (ad != null) {
                    ad.mAdType = AdType.PAUSE_IMG_AD;
                }
                VideoListAdvertisementUtil.getInstance().setPauseImgAdvertisement(ad);
                break;
            case OFFLINE_AD:
                // On unsupported devices the lookup is skipped, so ad stays null and the call
                // below clears any stored video ad.
                if (needShowAd) {
                    ad = new OfflineAdInfoDaoImpl().getOfflineAd(mMovieId,
                            mPartId);
                    if (ad != null) {
                        ad.mAdType = AdType.OFFLINE_AD;
                    }
                }
                VideoListAdvertisementUtil.getInstance().setVideoAdvertisement(ad);
                break;
            default:
                break;
        }
        return ad;
	}

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void execute(AdType type) {
        this.mAdType = type;
        // From Honeycomb on, plain execute() runs tasks one at a time on a serial executor. The
        // thread pool lets this load run alongside other tasks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            super.execute();
        } else {
            super
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

	@Override
	protected void onPostExecute(Advertisement result) {
        // The listener is optional, so a null listener just skips the callback.
        if (mListener != null) {
            mListener.OnCompleted(result);
        }
	}

    @Override
    protected void onPreExecute() {
        if (mListener != null) {
            mListener.OnStarted();
        }
    }
}
