/*
 * Process-wide holder for the current pause image ad and video ad. It keeps each ad's item count
 * and summed item times, recomputed whenever that ad is set. Most accessors hold the instance
 * lock, so a reader sees an ad and its derived numbers together. It also keeps the current movie's
 * id, channel and label, and the show-ad flag written by LoadAdvertisementTask.
 */
package com.alnolia.phone.advertisement.util;

import android.content.Context;
import android.text.TextUtils;

import com.alnolia.phone.app.KankanPlayerSDK;
import com.alnolia.phone.data.advertisement.Advertisement;
import com.alnolia.phone.data.advertisement.Advertisement.AdType;
import com.alnolia.phone.data.advertisement.Advertisement.Item;

public class VideoListAdvertisementUtil {

    private static VideoListAdvertisementUtil instance;
    private Advertisement mPauseImgAdvertisement;
    private Advertisement mVideoAdvertisement;
    /**
     * Number of items in mVideoAdvertisement, or 0 when there is none; kept in step by
     * setVideoAdvertisement.
     */
    private int mVideoAdvertisementLength = 0;
    /**
     * Sum of the adTime values of the video ad's items, or 0 when there is no ad.
     */
    private int mVideoAdvertisementDuration = 0;
    private int mPauseAdvertisementLength = 0;
    private int mPauseAdvertisementDuration = 0;

    /**
     * Slots 0, 1 and 2 hold the movie id, channel and label. The array itself is returned by the
     * getter, so every caller shares and can change it.
     */
    private String[] mCurrentMovieInfo = new String[3];

    private boolean isNeedShowAd = true;

    private VideoListAdvertisementUtil() {
    }

    public static synchronized VideoListAdvertisementUtil getInstance() {
        if (instance == null) {
            instance = new VideoListAdvertisementUtil();
        }
        return instance;
    }

    public String[] getCurrentMovieInfo() {
        return mCurrentMovieInfo;
    }

    /**
     * Returns the adTime of the item at index. It returns 0 when there is no pause ad or when
     * index is not below the item count; for example, with 2 items, index 2 gives 0.
     */
    public synchronized int getCurrentPauseImgAdvertisementDuration(int index) {
        int time = 0;
        if (hasPauseAdvertisement()) {
            if (index < mPauseAdvertisementLength) {
                time = mPauseImgAdvertisement.items[index].adTime;
            }
        }
        return time;
    }

    public synchronized Advertisement getPauseImgAdvertisement() {
        return mPauseImgAdvertisement;
    }

    public synchronized int getPauseImgAdvertisementDuration() {
        // A zero total, from no ad or from items whose times add to 0, is reported as 30. The 30
        // is also stored, so it stays until setPauseImgAdvertisement recomputes the total.
        if (mPauseAdvertisementDuration == 0) {
            mPauseAdvertisementDuration = 30;
        }
        return mPauseAdvertisementDuration;
    }

    public synchronized int getPauseImgAdvertisementLength() {
        return mPauseAdvertisementLength;
    }

    public synchronized Advertisement getVideoAdvertisement(Context context) {
        // The stored video ad is replaced by whatever AdvertisementUtil returns for it. Length and
        // duration are not recomputed here.
        mVideoAdvertisement = AdvertisementUtil.getInstance().getCachedAdvertisement(mVideoAdvertisement);
        return mVideoAdvertisement;
    }

    public synchronized int getVideoAdvertisementDuration() {
        return mVideoAdvertisementDuration;
    }

    public synchronized int getVideoAdvertisementLength() {
        return mVideoAdvertisementLength;
    }

    public synchronized boolean hasPauseAdvertisement() {
        return mPauseImgAdvertisement != null
                && mPauseImgAdvertisement.items != null
                && mPauseImgAdvertisement.items.length > 0;
    }

    public synchronized boolean hasVideoAdvertisement() {
        return mVideoAdvertisement != null && mVideoAdvertisement.items != null
                && mVideoAdvertisement.items.length > 0;
    }

    public boolean isNeedShowAd() {
        return isNeedShowAd;
    }

    /**
     * True only when the stored video ad carries the OFFLINE_AD tag, as set by
     * LoadAdvertisementTask and OfflineAdInfoDaoImpl.
     */
    public synchronized boolean isOfflineAd() {
        return mVideoAdvertisement != null && AdType.OFFLINE_AD == mVideoAdvertisement.mAdType;
    }

    public synchronized boolean isVideoAdvertisementPlayUrlValid(int index) {
        // Requires a video ad, an index below its item count and a non-empty fileUrl. Offline
        // items whose cached file was missing have fileUrl "" and fail this check.
        return hasVideoAdvertisement() && mVideoAdvertisement.items.length > index
                && !TextUtils.isEmpty(mVideoAdvertisement.items[index].fileUrl);
    }
    
    public void setCurrentMovieInfo(String movieId, String channel, String label) {
        mCurrentMovieInfo[0] = movieId;
        mCurrentMovieInfo[1] = channel;
        mCurrentMovieInfo[2] = label;
    }

    public void setNeedShowAd(boolean isNeedShowAd) {
        this.isNeedShowAd = isNeedShowAd;
    }

    public synchronized void setPauseImgAdvertisement(Advertisement ad) {
        mPauseImgAdvertisement = ad;
        // For example, items with adTime 5 and 10 give length 2 and duration 15. A null ad or one
        // with no items sets both to 0.
        if (hasPauseAdvertisement()) {
            mPauseAdvertisementLength = mPauseImgAdvertisement.items.length;
            mPauseAdvertisementDuration = 0;
            for (Item item : mPauseImgAdvertisement.items) {
                mPauseAdvertisementDuration += item.adTime;
            }
        } else {
            mPauseAdvertisementDuration = 0;
            mPauseAdvertisementLength = 0;
        }
    }

    public void setVideoAdvertisement(Advertisement ad) {
        // The lock covers only the field updates. The download request below runs after the lock
        // is released and receives the same ad, which may be null.
        synchronized (this) {
            mVideoAdvertisement = ad;
            if (hasVideoAdvertisement()) {
                mVideoAdvertisementLength = mVideoAdvertisement.items.length;
                mVideoAdvertisementDuration = 0;
                for (Item item : mVideoAdvertisement.items) {
                    mVideoAdvertisementDuration += item.adTime;
                }
            } else {
                mVideoAdvertisementDuration = 0;
                mVideoAdvertisementLength = 0;
            }
        }
        AdvertisementCacheUtil.getInstance().downloadAdvertisement(
                KankanPlayerSDK.instance().app(), ad);
    }

}
