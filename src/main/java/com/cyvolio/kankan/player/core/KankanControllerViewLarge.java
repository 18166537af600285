/*
 * Builds and drives the full-size player controller overlay: a top bar with title, episode,
 * caption and mini-window buttons, a bottom bar with play, next and quality, a seek bar with time
 * labels, a lock widget, a volume widget, and popups for quality, episode, caption, actions and
 * episode download. Each user action is forwarded to the inherited mMediaPlayerController, usually
 * after reading or moving the inherited mVideoPlayList. The web-playlist actions (next, quality
 * change, episode change) first pass through the same mobile-network gate in NetworkHelper. The
 * base class calls onShow, onHide, onTimerTicker and playFreeVideoTime, which redraw the bars from
 * the shared flags mScreenLock and mVideoProgressTrackingTouch. initViews must run before
 * initListeners, because the listeners are attached to the views and popups that initViews
 * creates. The mini-window button checks the MIUI floating-window permission before it tears down
 * the player view and sends the user to the home screen.
 */
package com.cyvolio.kankan.player.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alnolia.data.local.CaptionListRecord;
import com.alnolia.phone.network.NetworkHelper;
import com.alnolia.phone.player.IVideoItem;
import com.alnolia.phone.player.IVideoPlayList;
import com.alnolia.phone.util.KanKanDialog;
import com.alnolia.phone.util.PreferenceManager;
import com.alnolia.phone.util.Util;
import com.quavelio.a.R;
import com.cyvolio.kankan.player.audio.AudioManagerFactory;
import com.cyvolio.kankan.player.audio.IAudioManager;
import com.cyvolio.kankan.player.caption.CaptionState;
import com.cyvolio.kankan.player.caption.LoadCaptionTask;
import com.cyvolio.kankan.player.data.KankanVideoQuality;
import com.cyvolio.kankan.player.util.KankanPlayerUtils;
import com.cyvolio.kankan.player.util.KankanUIUtils;
import com.cyvolio.kankan.player.widget.KankanCaptionPopupView;
import com.cyvolio.kankan.player.widget.KankanControllerVolumeView;
import com.cyvolio.kankan.player.widget.KankanEpisodeDownloadPopupView;
import com.cyvolio.kankan.player.widget.KankanEpisodePopupView;
import com.cyvolio.kankan.player.widget.KankanLockView;
import com.cyvolio.kankan.player.widget.KankanMorePopupView;
import com.cyvolio.kankan.player.widget.KankanPowerView;
import com.cyvolio.kankan.player.widget.KankanQualityPopupView;
import com.cyvolio.kankan.player.widget.KankanTimerView;
import com.cyvolio.kankan.player.widget.KankanVideoSeekBar;
import com.cyvolio.kankan.player.widget.KankanWifiView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * mMediaPlayerController, mVideoPlayList, mHandler, mScreenLock, mVideoProgressTrackingTouch,
 * mLayoutInflater, mHostWindow and mDeviceNavigationBarExist are declared in the base class and
 * shared with it. This class reads and writes them but does not create them.
 */
public class KankanControllerViewLarge extends KankanControllerViewBase implements
        View.OnClickListener {

    /**
     * Inside this class this nested interface hides the package-level one of the same simple name.
     * That is why the super-interface has to be written with its full name.
     */
    public static interface LoadCaptionListener extends com.cyvolio.kankan.player.core.LoadCaptionListener {

        /**
         * The only implementation here, mLoadCaptionListener, leaves this empty.
         */
        void loadStart();

        /**
         * The implementation acts only on No_Captions and Load_Success; any other state is
         * ignored.
         */
        void loadFinish(CaptionState state);

    }

    private static final String MSG_FLOAT_WINDOW_SHOW = "FloatingWindow";

    private Context mContext;


    /**
     * Replaced on every caption tap that has no cached records. loadFinish reads the loaded
     * captions back from this field, not from its argument.
     */
    LoadCaptionTask mLoadCaptionTask;
    private Intent mPlayerInitIntent;
    private String mUserid;

    private RelativeLayout mLyControllerTop;
    private RelativeLayout mLyBack;
    private ImageView mIvBack;
    private TextView mTvTitle;
    RelativeLayout mLyEpisodeSelect;
    TextView mIvEpisodeSelect;
    RelativeLayout mLyCaptionSelect;
    TextView mIvCaptionSelect;
    private RelativeLayout mMiniToWindow;
    private TextView mMiniWindowText;
    private RelativeLayout mLyWifi;
    private KankanWifiView mWidgetWifiView;
    private RelativeLayout mLyPower;
    private KankanPowerView mWidgetPowerView;
    private RelativeLayout mLyTimer;
    private KankanTimerView mWidgetTimerView;

    private RelativeLayout mLyControllerBottom;
    private ImageView mIvVideoPlayback;
    private ImageView mIvVideoNext;
    private RelativeLayout mIvVideoPlayPause;
    private LinearLayout mLyVideoExtraInfo;
    RelativeLayout mLyQuality;
    private TextView mTvQuality;

    private KankanLockView mKankanLockView;

    private RelativeLayout mLyVideoProgressController;
    private KankanVideoSeekBar mSeekBarVideoProgress;
    private TextView mTvVideoCurrentTime;
    private TextView mTvVideoTotalTime;

    /**
     * These popups are created in code by initViews rather than found in the layout. onHide closes
     * each one that is still showing.
     */
    KankanQualityPopupView mQualityPopupView;
    KankanEpisodePopupView mEpisodePopupView;
    private KankanCaptionPopupView mCaptionPopupView;
    KankanMorePopupView mMorePopupView;
    private KankanControllerVolumeView mWidgetControllerVolumeView;

    private KankanEpisodeDownloadPopupView mEpisodeDownloadPopupView;

    /**
     * Set through setPlayerView and null until then. showMiniWindow and updateDataFromMiniWindow
     * do nothing while it is null.
     */
    private KankanPlayerView mPlayerView;
    /**
     * Receives caption choices from the caption popup; the call is skipped while this is null.
     */
    KankanPlayerView$Callback mCallback;
    private OnGuestureChangeListener mOnGuestureChangeListener;

    /**
     * Built lazily by the first showDialog1080PTip call and reused after that.
     */
    KanKanDialog mDialog1080PTip;
    /**
     * Overwritten by each showDialog1080PTip call. The positive button applies whatever value is
     * stored here when it is pressed.
     */
    private KankanVideoQuality mPending1080PQuality;

    /**
     * The constructors that take attributes do not inflate anything. When the view comes from XML,
     * onFinishInflate binds the views and listeners instead.
     */
    public KankanControllerViewLarge(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public KankanControllerViewLarge(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * onFinishInflate does not run for a view built in code. This constructor therefore inflates
     * its own layout into itself and binds views and listeners directly, in that order.
     */
    public KankanControllerViewLarge(Context context) {
        super(context);
        mContext = context;
        mLayoutInflater.inflate(R.layout.kankan_player_controller_large, this);
        initViews();
        initListeners();
    }

    /**
     * A double tap asks the controller for play mode 1.
     */
    @Override
    void onGestureDoubleTap() {
        mMediaPlayerController.onRequestPlayMode(1);
    }

    /**
     * Every key event goes only to the volume widget, and its result becomes this view's result.
     * The normal ViewGroup dispatch to a focused child is skipped.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return mWidgetControllerVolumeView.dispatchKeyEvent(event);
    }

    /**
     * 分发触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * A percent outside 0..1 is ignored completely, time labels included. The bar is scaled
     * against its max of 1000, so 0.25 gives progress 250. The bar is left alone while the user
     * drags it, but the labels still update. The labels come from the controller's own position
     * and duration, not from percent.
     */
    public void updateVideoProgress(float percent) {
        if (percent >= 0 && percent <= 1) {
            int progress = (int) (mSeekBarVideoProgress.getMax() * percent);
            if (!mVideoProgressTrackingTouch) {
                mSeekBarVideoProgress.setProgress(progress);
            }

            int currentPosition = mMediaPlayerController.getCurrentPosition();
            int duration = mMediaPlayerController.getDuration();
            if (duration > 0 && currentPosition <= duration) {
                mTvVideoCurrentTime.setText(KankanPlayerUtils
                        .getVideoDisplayTime(currentPosition));
                mTvVideoTotalTime.setText(KankanPlayerUtils
                        .getVideoDisplayTime(duration));
            }

        }
    }

    /**
     * 视频左上角title的显示
     *
     * @param title
     */
    public void updateVideoTitle(String title) {
        // A null or empty title keeps the title that is already shown.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
    }

    /**
     * 视频暂停或者播放按钮的显示
     */
    public void updateVideoPlaybackState(boolean isVideoPlaying) {
        // The selected state always follows isVideoPlaying. The icon changes only when the
        // controller reports it can pause or start; otherwise the previous icon stays.
        if (isVideoPlaying) {
            mIvVideoPlayback.setSelected(true);
            if (mMediaPlayerController.canPause()) {
                mIvVideoPlayback
                        .setImageResource(R.drawable.player_controller_video_pause_selector);
            }
        } else {
            mIvVideoPlayback.setSelected(false);
            if (mMediaPlayerController.canStart()) {
                mIvVideoPlayback
                        .setImageResource(R.drawable.player_controller_video_playback_selector);
            }
        }
    }

    /**
     * The guard prevents division by zero and keeps the fraction in range. For example, position
     * 30000 of duration 120000 gives 0.25, which becomes bar progress 250.
     */
    @Override
    void onTimerTicker() {
        int currentPosition = mMediaPlayerController.getCurrentPosition();
        int duration = mMediaPlayerController.getDuration();
        if (duration > 0 && currentPosition <= duration) {
            updateVideoProgress((float)currentPosition/duration);
        }
    }

    /**
     * The caption button is shown only while the controller supports captions; otherwise it is
     * GONE, so it also gives up its layout space.
     */
    public void updateVIdeoCaptionState() {
        if (mMediaPlayerController.supportCaption()) {
            mLyCaptionSelect.setVisibility(View.VISIBLE);
        } else {
            mLyCaptionSelect.setVisibility(View.GONE);
        }
    }

    public void updateVideoLikeOrFollowState() {
        boolean isSupportLike = mMediaPlayerController.supportLike();
        boolean isSupportFollow = mMediaPlayerController.supportFollow();

        boolean isLiked = mMediaPlayerController.isLiked();
        boolean isFollowed = mMediaPlayerController.isFollowed();

    }

    public void updateVideoShareState() {
        boolean isSupportShare = mMediaPlayerController.supportShare();

    }

    public void updateVideoMoreState() {
        updateVideoLikeOrFollowState();
        boolean isSupportMore = mMediaPlayerController.supportMore();
        if (isSupportMore) {
            updateVideoLikeOrFollowState();
            updateVideoShareState();
        }
    }

    /**
     * mVideoPlayList must be non-null whenever episodes are supported. The episode button shows
     * only for more than one item. In every branch the title gets a transparent background and
     * stays clickable; onClick sends title taps to back navigation.
     */
    public void updateVideoEpisodeState() {
        boolean isSupportEpisode = mMediaPlayerController.supportEpisode();
        if (isSupportEpisode) {
            if (mVideoPlayList.getPlayItemSizes() > 1) {
                mTvTitle.setBackgroundResource(android.R.color.transparent);
                mTvTitle.setClickable(true);
                mLyEpisodeSelect.setVisibility(View.VISIBLE);
                mLyEpisodeSelect.setClickable(true);
            } else {
                mTvTitle.setBackgroundResource(android.R.color.transparent);
                mTvTitle.setClickable(true);
                mLyEpisodeSelect.setVisibility(View.GONE);
            }
        } else {
            mTvTitle.setClickable(true);
            mTvTitle.setBackgroundResource(android.R.color.transparent);
            mLyEpisodeSelect.setVisibility(View.GONE);
        }
    }

    /**
     * The next button's enabled state follows canNext on every call.
     */
    public void updateVideoNextState() {
        boolean canNext = mMediaPlayerController.canNext();
        if (canNext) {
            mIvVideoNext.setEnabled(true);
        } else {
            mIvVideoNext.setEnabled(false);
        }
    }

    /**
     * The current play item must exist whenever quality is supported. The label keeps its old text
     * if the current profile flag converts to null. The background uses the options selector only
     * when the item lists at least one profile, and the none selector otherwise.
     */
    public void updateVideoQualityState() {
        boolean isSupportQuality = mMediaPlayerController.supportQuality();
        if (isSupportQuality) {
            KankanVideoQuality quality = KankanVideoQuality
                    .convertFlag2Quality(mVideoPlayList.getCurrentPlayItem()
                            .getProfile());
            if (quality != null) {
                mTvQuality.setText(quality.getProfileName());
            }

            if (mVideoPlayList.getCurrentPlayItem().getProfiles() != null
                    && mVideoPlayList.getCurrentPlayItem().getProfiles().size() > 0) {
                mLyQuality.setBackgroundResource(R.drawable.player_controller_options_selector);
            } else {
                mLyQuality.setBackgroundResource(R.drawable.player_controller_options_none_selector);
            }
            mLyQuality.setVisibility(View.VISIBLE);
        } else {
            mLyQuality.setVisibility(View.GONE);
        }
    }

    public void updateVideoVolumeState() {

    }

    /**
     * Only looks up views and builds popups; no listeners are attached here. initListeners depends
     * on every field set here, including the popups created below.
     */
    @Override
    protected void initViews() {
        mLyControllerTop = (RelativeLayout) findViewById(R.id.layout_controller_top);
        mLyBack = (RelativeLayout) findViewById(R.id.layout_back);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mLyEpisodeSelect = (RelativeLayout) findViewById(R.id.layout_select_episode);
        mIvEpisodeSelect = (TextView) findViewById(R.id.text_select_episode);
        mLyCaptionSelect = (RelativeLayout) findViewById(R.id.layout_select_caption);
        mIvCaptionSelect = (TextView) findViewById(R.id.text_select_caption);
        mMiniToWindow = (RelativeLayout) findViewById(R.id.layout_mini_window);
        mMiniWindowText = (TextView) findViewById(R.id.text_mini_window);
        mLyWifi = (RelativeLayout) findViewById(R.id.layout_wifi);
        mWidgetWifiView = (KankanWifiView) findViewById(R.id.widget_wifi);
        mLyPower = (RelativeLayout) findViewById(R.id.layout_power);
        mWidgetPowerView = (KankanPowerView) findViewById(R.id.widget_power);
        mLyTimer = (RelativeLayout) findViewById(R.id.layout_timer);
        mWidgetTimerView = (KankanTimerView) findViewById(R.id.widget_timer);
        mLyControllerBottom = (RelativeLayout) findViewById(R.id.layout_controller_bottom);
        mIvVideoPlayback = (ImageView) findViewById(R.id.iv_video_playback);
        mIvVideoNext = (ImageView) findViewById(R.id.iv_video_next);
        mIvVideoPlayPause = (RelativeLayout) findViewById(R.id.layout_video_pause);
        mLyVideoExtraInfo = (LinearLayout) findViewById(R.id.layout_video_extra_info);
        mLyQuality = (RelativeLayout) findViewById(R.id.layout_quality);
        mTvQuality = (TextView) findViewById(R.id.tv_quality);

        mKankanLockView = (KankanLockView) findViewById(R.id.widget_lock_view);

        mLyVideoProgressController = (RelativeLayout) findViewById(R.id.layout_video_progress_controller);
        mSeekBarVideoProgress = (KankanVideoSeekBar) findViewById(R.id.seekbar_video_progress);

        mTvVideoCurrentTime = (TextView) findViewById(R.id.tv_video_current_time);
        mTvVideoTotalTime = (TextView) findViewById(R.id.tv_video_total_time);

        // Every progress calculation in this class scales against getMax(), so this value sets the
        // bar's resolution: 1000 steps, one per 0.1 percent.
        mSeekBarVideoProgress.setMax(1000);
        mSeekBarVideoProgress.setProgress(0);

        // The popups take the context only; they are not children of this layout.
        mQualityPopupView = new KankanQualityPopupView(getContext());
        mEpisodePopupView = new KankanEpisodePopupView(getContext());
        mCaptionPopupView = new KankanCaptionPopupView(getContext());
        mMorePopupView = new KankanMorePopupView(getContext());
        mEpisodeDownloadPopupView = new KankanEpisodeDownloadPopupView(
                getContext());
        mWidgetControllerVolumeView = (KankanControllerVolumeView) findViewById(R.id.widget_controller_volume);
    }

    public void setPlayerView(KankanPlayerView playerView) {
        mPlayerView = playerView;
    }

    public void setCallback(KankanPlayerView$Callback callback) {
        mCallback = callback;
    }

    /**
     * Each of these nine views reports clicks to onClick, which tells them apart by view id.
     */
    @Override
    protected void initListeners() {
        mLyBack.setOnClickListener(this);
        mIvVideoPlayPause.setOnClickListener(this);
        mIvVideoPlayback.setOnClickListener(this);
        mIvVideoNext.setOnClickListener(this);
        mLyQuality.setOnClickListener(this);
        mTvTitle.setOnClickListener(this);
        mLyCaptionSelect.setOnClickListener(this);
        mLyEpisodeSelect.setOnClickListener(this);
        mMiniToWindow.setOnClickListener(this);

        mSeekBarVideoProgress
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                            int progress, boolean fromUser) {
                        // Only changes made by the user count. While the controller is visible,
                        // each one calls show() again.
                        if (fromUser) {
                            if (isShowing()) {
                                show();
                            }
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // While this is true, updateVideoProgress and playFreeVideoTime stop
                        // moving the bar, so timer ticks cannot pull the thumb away from the
                        // finger.
                        mVideoProgressTrackingTouch = true;
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // The tracking flag is cleared first so timer updates move the bar again.
                        // Progress from 0 to max seeks; releasing at 0 goes back to the start. For
                        // example, 500 of 1000 with a duration of 1800000 seeks to 900000.
                        // start() always follows, so a release also resumes a paused video.
                        mVideoProgressTrackingTouch = false;
                        int progress = seekBar.getProgress();
                        int total = seekBar.getMax();

                        if (progress >= 0 && progress <= total) {
                            float percent = (float) progress / total;
                            int position = (int) (percent * mMediaPlayerController.getDuration());
                            mMediaPlayerController.seekTo(position);
                            mMediaPlayerController.start();
                        }
                    }
                });

        // The quality popup reports the chosen quality here. The same callback is also called
        // directly by the 1080P tip dialog's confirm button.
        mQualityPopupView.setCallback(new KankanQualityPopupView.Callback() {

            @Override
            public void onQualitySelected(final KankanVideoQuality quality) {
                // The popup is hidden before anything else, so it closes even when the choice
                // turns out to need no change.
                mQualityPopupView.hide();

                final IVideoItem currentPlayItem = mVideoPlayList
                        .getCurrentPlayItem();
                // Nothing happens for a null quality, a missing current item, or the profile that
                // is already playing.
                if (quality
                        == null
                        || currentPlayItem == null
                        || currentPlayItem.getProfile() == quality
                                .getProfile()) {
                    return;
                }

                boolean isWebType = KankanPlayerUtils.isVideoPlayListWebType(mVideoPlayList);
                // 如果是无网络类型,那么不需要再询问用户了
                boolean needInteract = isWebType && NetworkHelper.getInstance()
                        .needNextNetworkAccessInteract();

                // When the mobile-network prompt is needed, playback pauses and mobile access is
                // reset to false before asking. The first runnable applies the new profile and
                // replays the item; the second only resumes playback.
                if (needInteract) {
                    mMediaPlayerController.pause(false);
                    // 暂停后直接触发一次网络判断
                    NetworkHelper.getInstance().setMobileNetworkPlayAccess(
                            false);

                    NetworkHelper.getInstance().accessNetwork(getContext(), 0,
                            new Runnable() {

                                @Override
                                public void run() {
                                    currentPlayItem.setProfile(quality
                                            .getProfile());
                                    mMediaPlayerController
                                            .playVideoAdvertisement(
                                                    currentPlayItem, 2,
                                                    false);
                                }
                            }, new Runnable() {

                                @Override
                                public void run() {
                                    mMediaPlayerController.start();
                                }
                            });
                } else {
                    // In both paths setProfile runs before playVideoAdvertisement, so the replayed
                    // item already carries the new profile.
                    currentPlayItem.setProfile(quality.getProfile());
                    mMediaPlayerController.playVideoAdvertisement(
                            currentPlayItem, 2, false);
                }
            }

            @Override
            public void onPopupViewDismiss() {
                // Dismissing the popup clears the quality button's selected look. If the
                // controller is still visible, it is shown again.
                mLyQuality.setSelected(false);

                if (isShowing()) {
                    show();
                }
            }
        });

        mCaptionPopupView
                .setCallback(new KankanCaptionPopupView.Callback() {

                    @Override
                    public void onCaptionSelected(
                            CaptionListRecord captionItem) {
                        // Selection is only forwarded to the callback; this callback does not hide
                        // the caption popup itself.
                        if(mCallback != null) {
                            mCallback.onCaptionSelected(captionItem);
                        }
                    }

                    @Override
                    public void onPopupViewDismiss() {
                        mLyCaptionSelect.setSelected(false);
                        mIvCaptionSelect.setSelected(false);

                        if (isShowing()) {
                            show();
                        }
                    }
                });
        mEpisodePopupView
                .setCallback(new KankanEpisodePopupView.Callback() {

                    @Override
                    public void onEpisodeSelected(
                            final IVideoItem newEpisode) {
                        // Cached captions are cleared on any pick, even the current episode. This
                        // makes the next caption tap load captions again instead of reusing
                        // another episode's list.
                        mEpisodePopupView.hide();
                        clearCaption();

                        final IVideoItem currentPlayItem = mVideoPlayList
                                .getCurrentPlayItem();
                        // Nothing is played for a null item or for the episode that is already
                        // current.
                        if (currentPlayItem != null
                                && newEpisode != null
                                && newEpisode.getVideoItemIndex() != currentPlayItem
                                        .getVideoItemIndex()) {

                            // 如果是无网络类型,那么不需要再询问用户了
                            boolean isWebType = KankanPlayerUtils.isVideoPlayListWebType(mVideoPlayList);
                            boolean needInteract = isWebType && NetworkHelper
                                    .getInstance()
                                    .needNextNetworkAccessInteract();

                            if (needInteract) {
                                mMediaPlayerController.pause(false);
                                // 暂停后直接触发一次网络判断
                                NetworkHelper.getInstance()
                                        .setMobileNetworkPlayAccess(false);

                                NetworkHelper
                                        .getInstance()
                                        .accessNetwork(
                                                getContext(),
                                                0,
                                                new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        // The current item is read when the runnable runs,
                                                        // not when the popup was tapped.
                                                        IVideoItem current = mVideoPlayList
                                                                .getCurrentPlayItem();
                                                        IVideoItem next = mVideoPlayList
                                                                .getPlayItemByIndex(newEpisode
                                                                        .getVideoItemIndex());
                                                        // onEpisodeChange must come before
                                                        // moveToPlayItemByIndex. At that point the list
                                                        // still reports the old item as current, so the
                                                        // controller receives both the old and the new item.
                                                        mMediaPlayerController
                                                                .onEpisodeChange(
                                                                        current,
                                                                        next);
                                                        // moveToPlayItemByIndex returns the item that is now
                                                        // current, and that item is the one passed to
                                                        // playVideoAdvertisement.
                                                        next = mVideoPlayList
                                                                .moveToPlayItemByIndex(newEpisode
                                                                        .getVideoItemIndex());
                                                        mMediaPlayerController
                                                                .playVideoAdvertisement(
                                                                        next,
                                                                        1,
                                                                        true);
                                                    }
                                                },
                                                new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        mMediaPlayerController
                                                                .start();
                                                    }
                                                });
                            } else {
                                IVideoItem current = mVideoPlayList
                                        .getCurrentPlayItem();
                                IVideoItem next = mVideoPlayList
                                        .getPlayItemByIndex(newEpisode
                                                .getVideoItemIndex());
                                mMediaPlayerController.onEpisodeChange(
                                        current, next);
                                next = mVideoPlayList
                                        .moveToPlayItemByIndex(newEpisode
                                                .getVideoItemIndex());
                                mMediaPlayerController
                                        .playVideoAdvertisement(next, 1,
                                                true);
                            }
                        }
                    }

                    @Override
                    public void onPopupViewDismiss() {
                        mLyEpisodeSelect.setSelected(false);
                        mIvEpisodeSelect.setSelected(false);

                        if (isShowing()) {
                            show();
                        }
                    }
                });
        // Like, follow and share each close the popup and act on the current play item. Their
        // boolean arguments are not read.
        mMorePopupView
                .setCallback(new KankanMorePopupView.Callback() {

                    @Override
                    public void onLikeSelected(boolean isLike) {
                        mMorePopupView.hide();
                        mMediaPlayerController
                                .like(mVideoPlayList
                                        .getCurrentPlayItem());
                    }

                    @Override
                    public void onFollowSelected(boolean isFollow) {
                        mMorePopupView.hide();
                        mMediaPlayerController
                                .follow(mVideoPlayList
                                        .getCurrentPlayItem());
                    }

                    @Override
                    public void onShareSelected(boolean isShare) {
                        mMorePopupView.hide();
                        mMediaPlayerController
                                .share(mVideoPlayList
                                        .getCurrentPlayItem());
                    }

                    @Override
                    public void onPopupViewDismiss() {

                        if (isShowing()) {
                            show();
                        }
                    }
                });
        mKankanLockView.setCallback(new KankanLockView.Callback() {

            @Override
            public void onActionLockMode(boolean lockMode) {
                // The flag is stored before show(), so onShow already sees the new lock state when
                // it decides which bars to hide.
                mScreenLock = lockMode;
                mMediaPlayerController.onRequestLockMode(mScreenLock);
                show();
            }
        });

        mEpisodeDownloadPopupView
                .setCallback(new KankanEpisodeDownloadPopupView.Callback() {

                    @Override
                    public void onEpisodeSelected(final IVideoItem item) {
                        // Without a play list the tap is ignored. An item that is already
                        // downloaded shows a toast instead of starting again. Otherwise the
                        // download runs through NetworkHelper's access check of type 1.
                        if (mVideoPlayList == null) {
                            return;
                        }

                        if (mMediaPlayerController.isDownloaded(item)) {
                            Util.showToast(
                                    getContext(),
                                    getResources().getString(
                                            R.string.player_download_task_exist),
                                    Toast.LENGTH_SHORT);
                        } else {
                            NetworkHelper.getInstance().accessNetwork(
                                    getContext(), 1, new Runnable() {

                                        @Override
                                        public void run() {
                                            mMediaPlayerController
                                                    .download(item);
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onPopupViewDismiss() {

                        if (isShowing()) {
                            show();
                        }
                    }
                });
        mWidgetControllerVolumeView
                .setCallback(new KankanControllerVolumeView.Callback() {

                    @Override
                    public void onVolumeProgressChanged(
                            IAudioManager audioManager, float progress) {
                    }
                });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // built from XML (kankan_player_core_view): bind the views and listeners now
        initViews();
        initListeners();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public interface OnGuestureChangeListener {

        void onVolumeChanged();

        void onLightChanged();

        void onPlayProgressChanged();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by comparing ids with the bound fields, so each of these views needs a
        // distinct id in the layout.
        int id = v.getId();
        // 返回
        if (id == mLyBack.getId() || id == mTvTitle.getId()) {
            // Both the back area and the title lead to onBackPress(0).
            mMediaPlayerController.onBackPress(0);

            // 播放
        } else if (id == mIvVideoPlayback.getId()
                || id == mIvVideoPlayPause.getId()) {
            // Playing means pause(true), then show() when locked or show(0) when unlocked.
            // Otherwise playback starts and show() is called.
            if (mMediaPlayerController.isPlaying()) {

                mMediaPlayerController.pause(true);
                if (mScreenLock) {
                    show();
                } else {
                    show(0);
                }
            } else if (!mMediaPlayerController.isPlaying()) {

                mMediaPlayerController.start();
                show();
            }
            // 下一集
        } else if (id == mIvVideoNext.getId()) {

            // 如果是无网络类型,那么不需要再询问用户了
            boolean isWebType = KankanPlayerUtils.isVideoPlayListWebType(mVideoPlayList);
            // This is the same network gate used by quality and episode changes. Without a prompt,
            // next() is called at once.
            boolean needInteract = isWebType && NetworkHelper.getInstance()
                    .needNextNetworkAccessInteract();

            if (needInteract) {
                mMediaPlayerController.pause(false);
                // 暂停后直接触发一次网络判断
                NetworkHelper.getInstance().setMobileNetworkPlayAccess(false);

                NetworkHelper.getInstance().accessNetwork(getContext(), 0,
                        new Runnable() {

                            @Override
                            public void run() {
                                mMediaPlayerController.next();
                            }
                        }, new Runnable() {

                            @Override
                            public void run() {
                                mMediaPlayerController.start();
                            }
                        });
            } else {
                mMediaPlayerController.next();
            }

        } else if (id == mLyQuality.getId()) {
            showQualityPopWindow();
        } else if (id == mLyEpisodeSelect.getId()) {
            // The episode popup opens only for a non-empty play list.
            if (mVideoPlayList != null
                    && mVideoPlayList.getPlayItemSizes() > 0) {
                showEpisodePopWindow();
            }
        } else if (id == mLyCaptionSelect.getId()) {
            // Records cached in the popup are reused when there are any. Otherwise a new
            // LoadCaptionTask is started, and it reports back through mLoadCaptionListener.
            if (mCaptionPopupView != null) {
                List<CaptionListRecord> records = mCaptionPopupView.getCurrentRecords();
                if (records != null && records.size() > 0 ) {
                    showCaptionPopWindow(records);
                    return;
                }
            }
            mLoadCaptionTask = new LoadCaptionTask(getContext(), mVideoPlayList, mLoadCaptionListener);
            mLoadCaptionTask.execute();
        } else if (id == mMiniToWindow.getId()) {

            final Context context = getContext();

            // getMiuiIntent returns null when no MIUI permission editor resolves. In that case, or
            // when the floating-window op is allowed, the switch happens at once. Otherwise the
            // user sees a toast, and the editor opens with request code 2 only if the context is
            // an Activity.
            Intent intent = getMiuiIntent(context);
            if(intent == null || isMiuiFloatWindowOpAllowed(context)) {
                switchToMiniWindow();
            }  else {
                Toast.makeText(context.getApplicationContext(), "请在应用设置中打开悬浮窗权限", Toast.LENGTH_LONG).show();

                if(context instanceof Activity){
                    Activity activity = (Activity)context;
                    try {
                        activity.startActivityForResult(intent, 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }
    /**
     * Field initializers run before the constructor bodies, so this listener already exists when
     * initListeners or a caption tap uses it.
     */
    private LoadCaptionListener mLoadCaptionListener = new LoadCaptionListener() {

        @Override
        public void loadStart() {
        }

        @Override
        public void loadFinish(CaptionState state) {
            List<CaptionListRecord> records = null;
            // No_Captions and a successful load with an empty or null list show the same toast;
            // only a non-empty list opens the popup.
            if (state == CaptionState.No_Captions) {
                Toast.makeText(getContext(), "本片没有字幕", Toast.LENGTH_SHORT).show();
            } else if (state == CaptionState.Load_Success) {
                records = mLoadCaptionTask.getVideoCaptions();
                if (records == null || records.size() <= 0) {
                    Toast.makeText(getContext(), "本片没有字幕", Toast.LENGTH_SHORT).show();
                } else {
                    showCaptionPopWindow(records);
                }
            }
        }
    };

    /**
     * 弹出字幕选择框
     *
     * @param
     */
    final void showCaptionPopWindow(List<CaptionListRecord> records) {
        // The width is half of the display's heightPixels, and X lines the popup's right edge up
        // with this view's right edge. For example, heightPixels 1080 and width 1920 give a width
        // of 540 at X 1380. Y sits just below the back layout's position on screen.
        int controllerHeight = getMeasuredHeight();
        int topControllerHeight = mLyControllerTop.getMeasuredHeight();
        int captionIconY = KankanUIUtils.getYLocationOnScreen(mLyBack);

        int captionPopupWindowWidth = (int) (getContext().getResources()
                .getDisplayMetrics().heightPixels * 0.50f);
        int captionPopupWindowHeight = getMeasuredHeight()
                - mLyBack.getMeasuredHeight();

        int captionPopupWindowX = getMeasuredWidth() - captionPopupWindowWidth;
        int captionPopupWindowY = captionIconY + mLyBack.getMeasuredHeight();

        mCaptionPopupView.show(mLyCaptionSelect, records,
                captionPopupWindowX, captionPopupWindowY,
                captionPopupWindowWidth);
        mLyCaptionSelect.setSelected(true);
        mIvCaptionSelect.setSelected(true);

        // While the popup is open the controller is shown with show(0), the same call the episode
        // and quality popups use.
        show(0);
    }

    /**
     * Only drops the cached records, so the next caption tap loads them again.
     */
    public void clearCaption() {
        if(mCaptionPopupView != null) {
            mCaptionPopupView.clearCurrentRecords();
        }
    }

    /**
     * 弹出剧集选择框
     */
    private void showEpisodePopWindow() {

        // The height is the controller height minus the top bar, capped at the controller height
        // minus the back layout. For example, 1080 - 150 = 930 against 1080 - 120 = 960 keeps 930;
        // with a back layout of 200, the cap of 880 wins.
        int topControllerHeight = mLyControllerTop.getMeasuredHeight();
        int movieIconY = KankanUIUtils.getYLocationOnScreen(mLyBack);
        int episodePopupWindowWidth = (int) (getContext().getResources()
                .getDisplayMetrics().heightPixels * 0.50f);
        int episodePopupWindowHeight = getMeasuredHeight()
                - topControllerHeight;
        int hideHeight = getMeasuredHeight() - mLyBack.getMeasuredHeight();
        if (hideHeight < episodePopupWindowHeight) {
            episodePopupWindowHeight = hideHeight;
        }
        // Width and position follow the same rules as the caption popup: half of heightPixels,
        // right-aligned, below the back layout.
        int episodePopupWindowX = getMeasuredWidth()
                - episodePopupWindowWidth;
        int episodePopupWindowY = movieIconY
                + mLyBack.getMeasuredHeight();

        mEpisodePopupView.show(mLyEpisodeSelect, mVideoPlayList, episodePopupWindowX,
                episodePopupWindowY, episodePopupWindowWidth,
                episodePopupWindowHeight);
        mLyEpisodeSelect.setSelected(true);
        mIvEpisodeSelect.setSelected(true);

        show(0);
    }

    /**
     * Pauses and then destroys the attached player view; with no player view it does nothing.
     */
    private void showMiniWindow() {
        if (mPlayerView != null) {
            mPlayerView.onPause();
            mPlayerView.onDestroy();
        }
    }

    private void showQualityPopWindow() {
        // Returns without showing anything when there is no list, no current item, or a null
        // profile set. Profile flags that do not convert to a known quality are dropped. If none
        // convert, nothing is shown.
        if (mVideoPlayList == null
                || mVideoPlayList.getCurrentPlayItem() == null) {
            return;
        }

        Set<Integer> profiles = mVideoPlayList.getCurrentPlayItem()
                .getProfiles();
        if (profiles == null) {
            return;
        }

        List<KankanVideoQuality> videoQualities = new ArrayList<KankanVideoQuality>();
        KankanVideoQuality currentQuality = KankanVideoQuality
                .convertFlag2Quality(mVideoPlayList.getCurrentPlayItem()
                        .getProfile());
        KankanVideoQuality itemQuality = null;
        for (Integer item : profiles) {
            itemQuality = KankanVideoQuality.convertFlag2Quality(item);
            if (itemQuality != null) {
                videoQualities.add(itemQuality);
            }
        }

        if (videoQualities.size() > 0) {
            int qualityPopupWindowWidth = getResources()
                    .getDimensionPixelOffset(
                            R.dimen.controller_player_quality_window_width);
            // Each row is the item height plus 2dp, and 20dp is added once. For example, at
            // density 2 with 80px rows, three qualities give (80 + 4) * 3 + 40 = 292px.
            int qualityPopupWindowHeight = getResources()
                    .getDimensionPixelOffset(
                            R.dimen.controller_player_quality_item_height)
                    + KankanUIUtils.dip2px(getContext(), 2);
            qualityPopupWindowHeight *= videoQualities.size();
            qualityPopupWindowHeight += KankanUIUtils.dip2px(getContext(), 20);

            // 相对某个View动态计算出的偏移量:保证弹出的对话框,总是在中间
            int layoutQualityWidth = mLyQuality.getMeasuredWidth();
            // This centres the popup over the button: a 300px popup over a 100px button gives an
            // offset of -100. A popup narrower than the button gives a positive offset.
            int xOffset = -(qualityPopupWindowWidth - layoutQualityWidth) / 2;
            int layoutQualityX = KankanUIUtils.getXLocationOnScreen(mLyQuality);
            int layoutQualityY = KankanUIUtils.getYLocationOnScreen(mLyQuality);
            layoutQualityX += xOffset;
            // Subtracting the full popup height places the popup directly above the quality
            // button.
            layoutQualityY -= qualityPopupWindowHeight;

            mQualityPopupView.show(mLyQuality, videoQualities, currentQuality,
                    layoutQualityX, layoutQualityY, qualityPopupWindowWidth,
                    qualityPopupWindowHeight);
            mLyQuality.setSelected(true);

            show(0);
        }
    }

    /**
     * 切换到浮动窗口
     */
    private void switchToMiniWindow() {
        // The mini-window button stops taking clicks until updateWindowClickState(true) is called.
        // The player view is torn down next, and then the home screen is launched.
        updateWindowClickState(false);

        showMiniWindow();

        Intent startMain = new Intent("android.intent.action.MAIN");
        startMain.addCategory("android.intent.category.HOME");
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context, which is not an Activity.
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().getApplicationContext().startActivity(startMain);

    }

    /**
     * Public so the host can make the mini-window button clickable again after switchToMiniWindow
     * disabled it.
     */
    public void updateWindowClickState(boolean clickable) {
        mMiniToWindow.setClickable(clickable);
    }

    /**
     * 播放位置超过给定时长时跳到结尾,否则一秒后再检查
     */
    @Override
    void playFreeVideoTime(int overSpan) {
        boolean done = false;

        // With no controller, zero duration, or a position past the duration, done stays false and
        // the check is posted again.
        if (mMediaPlayerController != null) {
            int currentPosition = mMediaPlayerController.getCurrentPosition();
            int duration = mMediaPlayerController.getDuration();
            if (duration > 0 && currentPosition <= duration) {
                // Once the position passes overSpan, pending message 105 is removed, and playback
                // seeks to the duration and starts. The bar is set to the overSpan fraction, not
                // to the end: 300000 of 1200000 gives 250.
                if (currentPosition > overSpan) {
                        mHandler.removeMessages(105);
                        mMediaPlayerController.seekTo(duration);
                        mMediaPlayerController.start();
                        int progress = (int) (mSeekBarVideoProgress.getMax() * (((float) overSpan)
                                / duration));
                        if (!mVideoProgressTrackingTouch) {
                            mSeekBarVideoProgress.setProgress(progress);
                        }
                        done = true;
                }
            }
        }

        if (!done) {
            // Message 105 carries overSpan in arg1, so the next check a second later uses the same
            // limit.
            Message msg = mHandler.obtainMessage();
            msg.what = 105;
            msg.arg1 = overSpan;
            mHandler.sendMessageDelayed(msg, 1000);
        }
    }

    @Override
    void onHide() {
        // INVISIBLE rather than GONE keeps each bar's layout space, so the measured sizes read by
        // the popup methods do not change.
        mMediaPlayerController.onControllerHide(0);
        mLyControllerTop.setVisibility(View.INVISIBLE);
        mLyControllerBottom.setVisibility(View.INVISIBLE);
        mLyVideoProgressController.setVisibility(View.INVISIBLE);

        // Every popup that is still open is closed, so none outlives the hidden controller.
        if (mQualityPopupView.isShowing()) {
            mQualityPopupView.hide();
        }
        if(mEpisodePopupView.isShowing()) {
            mEpisodePopupView.hide();
        }
        if(mCaptionPopupView.isShowing()) {
            mCaptionPopupView.hide();
        }
        if (mMorePopupView.isShowing()) {
            mMorePopupView.hide();
        }
        if (mEpisodeDownloadPopupView.isShowing()) {
            mEpisodeDownloadPopupView.hide();
        }

        // The system UI is hidden only when the device has a navigation bar and the play mode
        // counts as full screen.
        if (mDeviceNavigationBarExist && KankanPlayerUtils.isPlayModeFullScreenType(mMediaPlayerController.getPlayMode())) {
            KankanUIUtils.hideSystemUI(mHostWindow, true);
        }


        mKankanLockView.hide();
    }

    @Override
    void onShow() {
        mMediaPlayerController.onControllerShow(0);

        // The lock widget is always shown, so the user can unlock while every bar stays hidden.
        mKankanLockView.show();
        if (mScreenLock) {
            mLyControllerTop.setVisibility(View.INVISIBLE);
            mLyControllerBottom.setVisibility(View.INVISIBLE);
            mLyVideoProgressController.setVisibility(View.INVISIBLE);
            mWidgetControllerVolumeView.setVisibility(View.INVISIBLE);
        } else {
            mLyControllerTop.setVisibility(View.VISIBLE);
            // A new audio manager is created from the current media player each time the
            // controller is shown unlocked, so the volume widget reflects the player in use now.
            IAudioManager audioManager = AudioManagerFactory.createAudioManager(mMediaPlayerController.getMediaPlayer());
            mWidgetControllerVolumeView.update(audioManager);
            mWidgetControllerVolumeView.setVisibility(View.VISIBLE);
            // The bottom bar and seek bar stay hidden while the download, episode or caption popup
            // is open. The quality popup is not checked, so the bottom bar stays visible under it.
            if (mEpisodeDownloadPopupView.isShowing() || mEpisodePopupView.isShowing() || mCaptionPopupView.isShowing()) {
                mLyControllerBottom.setVisibility(View.INVISIBLE);
                mLyVideoProgressController.setVisibility(View.INVISIBLE);
            } else {
                mLyControllerBottom.setVisibility(View.VISIBLE);
                mLyVideoProgressController.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void removeHandleCurrentPositionMsg() {
        // Removing message 105 ends the repeating check that playFreeVideoTime posts.
        mHandler.removeMessages(105);
    }

    /**
     * The dialog is built once and reused. A confirm applies the quality of the latest call.
     */
    public void showDialog1080PTip(final KankanVideoQuality quality) {
        // The value is stored before the dialog is built or shown, so the reused dialog's confirm
        // button always applies the latest request.
        mPending1080PQuality = quality;
        if (mDialog1080PTip == null) {
            mDialog1080PTip = new KanKanDialog.Builder(
                    getContext())
                    .setTitle("提示")
                    .setMessage(R.string.tip_1080_first_tip)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Confirm saves that the tip was seen. It then sends the
                                    // pending quality through the quality popup's own callback, so
                                    // it follows the same network gate and replay path as a choice
                                    // made in the popup.
                                    PreferenceManager.instance(getContext())
                                            .saveTip1080P(true);

                                    mQualityPopupView.getCallback()
                                            .onQualitySelected(mPending1080PQuality);
                                }
                            })
                    .setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mDialog1080PTip.dismiss();
                                }
                            }).create();
            // Back and outside touches cannot close the dialog; only its two buttons can.
            mDialog1080PTip.setCancelable(false);
            mDialog1080PTip.setCanceledOnTouchOutside(false);
        }
        mDialog1080PTip.show();
    }

    /**
     * Forwards the restored list, position and auto-play flag to the player view; it does nothing
     * until setPlayerView has been called.
     */
    public void updateDataFromMiniWindow(IVideoPlayList videoPlayList,
                                         int playPosition, boolean autoPlay) {
        if (mPlayerView != null) {
            mPlayerView.onResumeFromMiniWindow(videoPlayList, playPosition,
                                               autoPlay);
        }
    }

    public void setPlayerInitIntentData(Intent mPlayerInitIntent) {
        this.mPlayerInitIntent = mPlayerInitIntent;
    }

    /**
     * 获取Miui浮动窗口的设置页面
     */
    public static Intent getMiuiIntent(Context context) {
        PackageInfo pkgInfo = null;
        // The intent is built for the MIUI permission editor: first the settings-package component
        // with the uid extra, then, if that does not resolve, the security-center component with
        // the package-name extra added.
        Intent it = new Intent("miui.intent.action.APP_PERM_EDITOR");
        try {
            pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.getMessage();
        }
        it.setClassName("com.android.settings", "com.miui.securitycenter.permission.AppPermissionsEditor");
        it.putExtra("extra_package_uid", pkgInfo.applicationInfo.uid);

        if(!isIntentAvailable(context, it)) {
            it.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            it.putExtra("extra_pkgname", context.getPackageName());
        }
        // Only an intent that resolves to some activity is returned; onClick treats null as
        // meaning no editor exists.
        if(isIntentAvailable(context, it)){
            return it;
        }else{
            return null;
        }
    }


    @TargetApi(19)
    public static boolean isMiuiFloatWindowOpAllowed(Context context) {
        // From API 19 this checks app op 24 through checkOp; below that it tests one bit of the
        // application flags.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? checkOp(context, 24) : ((context.getApplicationInfo().flags & 0x8000000) != 0);
    }

    /**
     * 检查应用程序是否有某项功能的权限
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean checkOp(Context context, int op) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Class clazz = manager.getClass();
            try {
                // The int-op overload of checkOp is found by reflection. Binder.getCallingUid()
                // gives this process's own uid when it is not handling a binder call.
                Method method = clazz.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                int result = (Integer) method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
                // Only MODE_ALLOWED counts. Any reflection failure, including an exception thrown
                // inside checkOp, falls through to false, as do API levels below 19.
                return result == AppOpsManager.MODE_ALLOWED;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 判断Intent是否存在
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        // A null intent is treated as unavailable; otherwise the intent is available when at least
        // one activity resolves it.
        if(intent == null) {
            return false;
        }
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_ACTIVITIES).size() > 0;
    }
}
