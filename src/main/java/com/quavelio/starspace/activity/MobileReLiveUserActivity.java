/*
 * Shows one mobile live or replay video with an option overlay. onCreate wires the views, adds a
 * loading view to the root and then reads the intent. The video detail comes from a server query
 * by "videoId" or, when no id is given, from a parcelable "videoDetail" extra. initDetail then
 * tells the server about the entry, sets up the overlay and starts playback. Player callbacks are
 * forwarded to the overlay. Lifecycle methods pause and resume the surface, report watch time for
 * status 4, and on destroy post a LiveEvent with updated counters.
 */
package com.quavelio.starspace.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alnolia.phone.network.NetworkHelper;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.event.LiveEvent;
import com.quavelio.starspace.event.NotificationEvent;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.http.busimanager.StatApi;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.EmojiColumn;
import com.quavelio.starspace.ui.liveview.MobileReLiveOptionView;
import com.quavelio.starspace.utils.NetworkUtil;
import com.quavelio.starspace.utils.image.ImageLoader;
import com.cyvolio.kankan.player.core.playview.XCMobileLiveView;

import de.greenrobot.event.EventBus;

import utils.ui.ToastUtil;

public class MobileReLiveUserActivity extends BaseActivity implements XCMobileLiveView.IOptionOnOtherSmallController {
    private EmojiColumn mEmojiColumn;
    private XCMobileLiveView mVideoView;

    private MobileReLiveOptionView mMobileReLiveOptionView;

    CommonEmptyView emptyView;

    /**
     * Epoch seconds set in each onResume; onPause subtracts it to get the seconds watched, e.g.
     * resume at 1000 and pause at 1090 reports 90.
     */
    private long mEntranceTime;
    /**
     * Source tag sent with the watch-time report; the "liveFromStr" extra replaces it, and onPause
     * resets it to "other", so only the first report carries the passed source.
     */
    private String mLiveFrom = "other";

    private String videoId = null;
    private String starId = null;

    private String path;
    /**
     * Definition index handed to both address lookups in getPlayAddrByDef; nothing shown changes
     * it from 1.
     */
    private int    defIndex = 1;

    private ViewGroup rootView;
    private boolean   isPause = false;

    private VideoDetail videoDetail;

    /**
     * Does nothing for an empty id; on success stores the detail and continues in initDetail, on
     * failure only shows a toast.
     */
    private void getVideoDetail() {
        if (!TextUtils.isEmpty(videoId)) {
            LiveManager.queryVideoDetail(videoId, new RespCallback<VideoDetail>() {
                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    ToastUtil.showToast(R.string.net_error_mobile_live);
                }

                @Override
                public void onSuccess(VideoDetail object) {
                    videoDetail = object;
                    initDetail();
                }
            });
        }
    }

    private void getVideoId() {
        Intent intent = getIntent();
        if (null != intent) {
            videoId = intent.getStringExtra("videoId");
            starId = intent.getStringExtra("starId");
            // With no network only the error image is shown, and the refresh listener retries;
            // otherwise the id is preferred and the parcelable detail is the fallback.
            if (!NetworkUtil.isNetworkConnected()) {
                emptyView.showError(R.mipmap.net_error);
            } else {
                emptyView.hideLoading();
                if (!TextUtils.isEmpty(videoId)) {
                    getVideoDetail();
                } else {
                    videoDetail = intent.getParcelableExtra("videoDetail");
                    if (videoDetail != null) {
                        initDetail();
                    }
                }
            }
        }
    }

    private void initDetail() {
        // Overwrites both ids from the detail; activeStars must hold at least one entry or get(0)
        // throws.
        starId = videoDetail.activeStars.get(0).getUid() + "";
        videoId = videoDetail.seqId;
        // When LiveManager flags the detail, the overlay and player are never set up.
        if (!LiveManager.dataHasException(videoDetail)) {
            if (videoDetail.whAttr != null) {
                mMobileReLiveOptionView.setIsBaned(videoDetail.whAttr.isBanned());
            }
            // The entry call's result is ignored either way.
            LiveManager.enterLive(videoId, new RespCallback<Object>() {
                @Override
                public void onError(Exception e) {
                    super.onError(e);
                }

                @Override
                public void onSuccess(Object object) {
                }
            });
            // videoDetail is already non-null here; the portrait is empty when there is no
            // creator.
            String portrait = (videoDetail != null && videoDetail.createUser != null) ? videoDetail.createUser.getPortrait()
                    : "";
            mMobileReLiveOptionView.setViewParams(videoDetail, videoId, portrait, mVideoView);
            play();
        }
    }

    private void initLoading() {
        emptyView = new CommonEmptyView(this);
        rootView.addView(emptyView);
        emptyView.showBack();
        emptyView.showLoading();

        emptyView.setRefreshListener(new CommonEmptyView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtil.isNetworkAvailable(SZApp.getAppContext())) {
                    emptyView.showLoading();
                    getVideoId();
                }
            }
        });

        emptyView.setBackClickListener(new CommonEmptyView.OnBackClickListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
    }

    private void play() {
        if (videoDetail != null) {
            // A player that has not finished preparing is torn down before it gets the new path.
            if (null != mVideoView && !mVideoView.isPrepared()) {
                mVideoView.onDestroy();
            }
            getPlayAddrByDef();
            // Status 2 counts as a prepared replay; setLiveStates gets status==1, status==3 and
            // this flag.
            boolean isReplayPrepared = videoDetail.status == 2;
            mVideoView.setVideoPath(path, 1.0f, Global.getUser().getUid() + "");
            mVideoView.setLiveStates(videoDetail.status == 1, videoDetail.status == 3, isReplayPrepared);
            mVideoView.setBlur();
            // The cover arrives asynchronously from shareImg and may land after prepare has
            // started.
            ImageLoader.displayAsBitmap(this, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    mVideoView.setCover(bitmap, false);
                }

            }, videoDetail.shareImg);
            mVideoView.prepare(true);
        }
    }

    /**
     * Status 2 takes playAddr and status 4 takes backPlayAddr, both at defIndex; any other status
     * leaves path as it was, which is null on first load.
     */
    public void getPlayAddrByDef() {
        if (2 == videoDetail.status) {
            path = LiveManager.getAddrByDef(videoDetail.playAddr, defIndex);
        } else if (4 == videoDetail.status) {
            path = LiveManager.getBackAddrByDef(videoDetail.backPlayAddr, defIndex);
        }
    }

    @Override
    public void onBackPressed() {
        // The overlay handles back itself; the default back runs only when it is absent.
        if (mMobileReLiveOptionView != null) {
            mMobileReLiveOptionView.exitPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_mobile_relive);
        // The source tag is read before views are bound and before the detail is loaded.
        String liveFrom = getIntent().getStringExtra("liveFromStr");
        if (!TextUtils.isEmpty(liveFrom)) {
            mLiveFrom = liveFrom;
        }
        mMobileReLiveOptionView = (MobileReLiveOptionView) findViewById(R.id.ll_mobileliveoptionview);
        mEmojiColumn = (EmojiColumn) findViewById(R.id.emoji_editor);
        mVideoView = (XCMobileLiveView) findViewById(R.id.video);
        // Routes player callbacks to this activity's interface methods, and from there to the
        // overlay.
        mVideoView.setIOptionOnOtherSmallController(this);
        rootView = (ViewGroup) findViewById(R.id.root_view);
        // Must run before getVideoId, which uses emptyView right away.
        initLoading();
        getVideoId();
    }

    /**
     * If an id is set but the detail never loaded, this destroys the player and option view and
     * returns without posting the event.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (!TextUtils.isEmpty(videoId)) {
            if (videoDetail == null) {
                mVideoView.onDestroy();
                mMobileReLiveOptionView.onDestroy();
                super.onDestroy();
                return;
            }
            // The overlay's handler is cleared and a delayed task is posted before the LiveEvent
            // goes out; counters are parsed from strings, empty ones default to 0, and viewNum
            // gains one, so "41" becomes 42 and an empty value becomes 1.
            mMobileReLiveOptionView.clearHandler();
            mMobileReLiveOptionView.postDelayTask();
            //发送Event
            EventBus.getDefault().post(new LiveEvent(videoId,
                    TextUtils.isEmpty(videoDetail.playNum) ? 0 : Integer.valueOf(videoDetail.playNum),
                    TextUtils.isEmpty(videoDetail.viewNum) ? 1 : Integer.valueOf(videoDetail.viewNum) + 1,
                    TextUtils.isEmpty(videoDetail.comments) ? 0 : Integer.valueOf(videoDetail.comments),
                    TextUtils.isEmpty(videoDetail.likes) ? 0 : Integer.valueOf(videoDetail.likes), videoDetail.status,
                    videoDetail.playLen));
        }
        mVideoView.onDestroy();
        mMobileReLiveOptionView.onDestroy();
        super.onDestroy();
    }

    public void onEvent(NotificationEvent mNotificationEvent) {
        if (mNotificationEvent.enter) {
            if (mVideoView != null) {
                mVideoView.onDestroy();
            }
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only status 4 pauses the player, frees the surface and reports watch time; isPause and
        // the source reset happen for every status.
        if (videoDetail!=null&&4==videoDetail.status){
            mVideoView.onPause();
            mVideoView.destroySurface();
            long esiteValue = System.currentTimeMillis() / 1000;
            StatApi.reportVVEvent(this, videoDetail.starActiveIds, videoDetail.seqId, 4, (esiteValue - mEntranceTime), "sdjs", mLiveFrom);
        }
        isPause = true;
        mLiveFrom = "other";
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mVideoView) {
            mVideoView.createSurface();
        }
        // Playback resumes only after a real pause and only when the network is available; the
        // surface is recreated either way.
        if (isPause) {
            if (NetworkHelper.getInstance().isNetworkAvailable()) {
                mVideoView.onResume();
            }
        }
        isPause = false;
        // Fullscreen is cleared and set again on every resume.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The flag is cleared and then set again.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mMobileReLiveOptionView.dissmissPop();
        // Starts the timing window that the next onPause reports.
        mEntranceTime = System.currentTimeMillis() / 1000;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mMobileReLiveOptionView.dealWindowFocusChanged(hasFocus);
    }

    @Override
    public void updateVideoProgress(boolean systemTime) {
        mMobileReLiveOptionView.updateVideoProgress(systemTime);
    }

    @Override
    public void updateVideoPlaybackState(boolean btnStateVisiable) {
        mMobileReLiveOptionView.updateVideoPlaybackState(btnStateVisiable);
    }

    @Override
    public void setCenterPauseVisiable(int visiable) {
        mMobileReLiveOptionView.setImgCenterPauseVisiable(visiable);
    }

    @Override
    public void prepared() {
        // Forwards readiness to the overlay's handler as message 1.
        mMobileReLiveOptionView.mHandler.sendEmptyMessage(1);
    }

    @Override
    public void prepareStart() {
        // A new prepare drops every message still pending on the overlay's handler.
        mMobileReLiveOptionView.mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setSeekBarEable(boolean enable) {
        mMobileReLiveOptionView.setSeekBarEable(enable);
    }
}
