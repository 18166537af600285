/*
 * Checks float-window video data and reports the result through an optional callback. start
 * reports preparing, then success if a target URL is set or failure otherwise, all within the
 * call. A flag makes later starts do nothing until stop clears it.
 */
package com.cyvolio.kankan.player.floatview;

import android.content.Context;
import android.text.TextUtils;

public class FloatPlayVideoHelper {

    public static interface IPlayVideoCallback {
        public void onPlayVideoFailure(int errorCode);

        public void onPlayVideoCheckInfoError();

        public void onPlayVideoSuccess();

        public void onPlayVideoPreparing();
    }

    private Context mContext;
    private FloatVideoData mFloatVideoData;
    private boolean mRunnable;

    public FloatPlayVideoHelper(Context context, FloatVideoData data) {
        mContext = context;
        mFloatVideoData = data;
    }

    /**
     * Null data reports only a check-info error and skips preparing. Failure always carries code
     * 0, and a null callback still sets the flag.
     */
    public void start(IPlayVideoCallback callback) {
        if (!mRunnable) {
            mRunnable = true;
        } else {
            return;
        }
        if (mFloatVideoData == null) {
            if (callback != null)
                callback.onPlayVideoCheckInfoError();
            return;
        }
        if (callback != null)
            callback.onPlayVideoPreparing();
        if (!TextUtils.isEmpty(mFloatVideoData.getTargetUrl())) {
            if (callback != null)
                callback.onPlayVideoSuccess();
        } else {
            if (callback != null)
                callback.onPlayVideoFailure(0);
        }
    }

    public void stop() {
        mRunnable = false;
    }

}
