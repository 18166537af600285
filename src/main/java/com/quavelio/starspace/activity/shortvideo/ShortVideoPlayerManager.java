/*
 * Wraps an XCShortVideoPlayerView for a short-video page. The constructor inserts the player into
 * a given root layout, finds that layout's title bar, back button and top controller, and
 * registers a callback so the player can toggle their visibility. play() loads a VideoInfo: it
 * sets the title, the stream, a blurred cover and the bitmap cover, starts preparation and records
 * the play on the server. The remaining public methods forward surface and lifecycle calls to the
 * player, and OnShortManagerListener receives back presses and keyboard-hide requests.
 */
package com.quavelio.starspace.activity.shortvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.quavelio.livestream.utils.DeviceUtil;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.VideoInfo;
import com.quavelio.starspace.event.UpdateVideoInfoEvent;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.utils.image.ImageLoader;
import com.cyvolio.kankan.player.core.playview.PlayerViewCallback;
import com.cyvolio.kankan.player.core.playview.XCShortVideoPlayerView;

import de.greenrobot.event.EventBus;

public class ShortVideoPlayerManager {

    /**
     * Optional listener set through setOnHideKeyBroadListener; every use checks for null, so it
     * may stay unset.
     */
    private OnShortManagerListener mOnShortManagerListener;

    /**
     * Last orientation reported by the player; read by the back button and by play() to decide
     * whether the title shows.
     */
    private boolean mISLandScape = false;
    private ViewGroup mRootView;
    private TextView mTitleView;
    private Context mContext;

    private XCShortVideoPlayerView mXCShortVideoPlayerView;
    private RelativeLayout mVideoTopControllerRl;
    private RelativeLayout mVideoTopBackRl;

    /**
     * Only onOrientationChanged, hide and show act; the other player events are ignored here.
     */
    private PlayerViewCallback mPlayerViewCallBack = new PlayerViewCallback() {

        @Override
        public boolean hideEmojiEditView() {
            return false;
        }

        @Override
        public void onBeforeLandScapeToPartrait() {

        }

        @Override
        public void onError(int what, String msg) {

        }

        @Override
        public void onFinish(int code) {

        }

        @Override
        public void onOrientationChanged(boolean isLandscape) {
            // The keyboard is hidden only when the player returns to portrait; the title bar then
            // shows in landscape and hides in portrait, the same rule play() applies.
            if (mOnShortManagerListener != null) {
                if (!isLandscape) {
                    mOnShortManagerListener.onhideKeyBroad();
                }
            }
            mISLandScape = isLandscape;
            if (mISLandScape) {
                mTitleView.setVisibility(View.VISIBLE);
            } else {
                mTitleView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPrepared() {
        }

        @Override
        public void onUpdateTimeByTimer(int currentPosTime) {
        }

        @Override
        public void hide() {
            // INVISIBLE rather than GONE keeps the top controller's space in the layout while it
            // is hidden.
            mVideoTopControllerRl.setVisibility(View.INVISIBLE);
        }

        @Override
        public void show() {
            mVideoTopControllerRl.setVisibility(View.VISIBLE);
        }
    };

    public ShortVideoPlayerManager(Context context, ViewGroup rootView) {
        mRootView = rootView;
        mContext = context;
        init();
    }

    private void init() {
        mXCShortVideoPlayerView = new XCShortVideoPlayerView(mContext);
        // The player is full screen width at a 16:9 ratio; a 1080 px screen gives 1080 * 9 / 16 =
        // 607 px height (integer division drops the .5).
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                DeviceUtil.getScreenWidth(), DeviceUtil.getScreenWidth() * 9 / 16);
        // Index 0 puts the player beneath every existing child, so the top controller and title in
        // the root layout draw over the video.
        mRootView.addView(mXCShortVideoPlayerView, 0, params);
        mXCShortVideoPlayerView.setPlayerViewCallback(mPlayerViewCallBack);
        // The root layout must contain these ids; the casts and the click listener below assume
        // they are found.
        mVideoTopControllerRl = (RelativeLayout) mRootView
                .findViewById(R.id.short_video_layout_controller_top);
        mVideoTopBackRl = (RelativeLayout) mRootView
                .findViewById(R.id.short_video_layout_back);
        mVideoTopBackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In landscape, back first asks the player to return to portrait; only in portrait
                // is the press passed to the listener.
                if (mISLandScape) {
                    mXCShortVideoPlayerView.requestLandScapeToPartrait();
                } else {
                    if (mOnShortManagerListener != null)
                        mOnShortManagerListener.onBack();
                }
            }
        });
        mTitleView = (TextView) (mRootView.findViewById(R.id.short_video_play_title));
    }

    public void createSurface() {
        mXCShortVideoPlayerView.createSurface();
    }

    /**
     * Besides releasing the player, this cancels any pending play-record request started by
     * play().
     */
    public void destroy() {
        mXCShortVideoPlayerView.onDestroy();
        ShortVideoApi.CancelRecordPlay();
    }

    public void destroySurface() {
        mXCShortVideoPlayerView.destroySurface();
    }

    public void pause() {
        mXCShortVideoPlayerView.onPause();
    }

    public void play(final VideoInfo videoInfo) {
        // An empty title leaves the previous text and visibility as they were.
        if (!TextUtils.isEmpty(videoInfo.getTitle())) {
            mTitleView.setText(videoInfo.getTitle() + " " + videoInfo.getSubtitle());
            if (mISLandScape) {
                mTitleView.setVisibility(View.VISIBLE);
            } else {
                mTitleView.setVisibility(View.GONE);
            }
        }
        // The current user's uid is passed as a string; Global.getUser() must be non-null here.
        mXCShortVideoPlayerView
                .setVideoPath(videoInfo.getUrlFlv(), 0.5f, "" + Global.getUser().getUid());
        // The blur shows until Glide delivers the cover bitmap asynchronously to setCover.
        mXCShortVideoPlayerView.setBlur();
        final SimpleTarget<Bitmap> target =
                new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        mXCShortVideoPlayerView.setCover(resource);
                    }
                };
        ImageLoader.displayAsBitmap(mContext, target, videoInfo.getImgUrl());
        mXCShortVideoPlayerView.prepare(true);

        // The server's count is applied only when it is non-zero; the updated VideoInfo is then
        // broadcast over EventBus so other screens can refresh.
        ShortVideoApi.AddPlayRecord(videoInfo.getVideoId(), new RespCallback<ShortVideoApi.PlayCountResp>() {
            @Override
            public void onSuccess(ShortVideoApi.PlayCountResp resp) {
                if (resp != null && resp.viewNum != 0) {
                    videoInfo.setViewNum(resp.viewNum);
                    EventBus.getDefault().post(new UpdateVideoInfoEvent(videoInfo));
                }
            }
        });

    }

    public void resume() {
        mXCShortVideoPlayerView.onResume();
    }

    public void setOnHideKeyBroadListener(OnShortManagerListener mOnHideKeyBroadListener) {
        this.mOnShortManagerListener = mOnHideKeyBroadListener;
    }

    interface OnShortManagerListener {
        void onhideKeyBroad();

        void onBack();
    }
}
