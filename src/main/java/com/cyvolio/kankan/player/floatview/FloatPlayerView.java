/*
 * Hosts a small floating video player built from an inflated layout: a video view, a buffering
 * indicator, a thin progress bar, a small controller and a seek view. prepare(data) stores the
 * data and starts a FloatPlayVideoHelper. When the helper succeeds and the hard-decoder dialog
 * completes, playVideoInner picks the player implementation and hands the path to the video view.
 * The player listeners then move mVideoState, seek to any saved position, start a one-second
 * ticker that fills the progress bar, and report to IPlayerViewCallback; completion and errors
 * tear playback down. The public lifecycle methods act only while the view is attached to a
 * window, and start() also arms a connectivity receiver that swaps playback for a retry layout
 * when the network drops.
 */
package com.cyvolio.kankan.player.floatview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnolia.logging.Log;
import com.alnolia.phone.network.NetworkHelper;
import com.alnolia.phone.player.IVideoItem;
import com.alnolia.phone.util.Util;
import com.quavelio.a.R;
import com.quavelio.ttkankan.player.event.FullScreenEvent;
import com.quavelio.player.WakeLocker;
import com.cyvolio.kankan.player.config.LogConfig;
import com.cyvolio.kankan.player.core.KankanControllerViewBase;
import com.cyvolio.kankan.player.core.KankanControllerViewSmall;
import com.cyvolio.kankan.player.core.KankanVideoView;
import com.cyvolio.kankan.player.mediaplayer.IMediaPlayer;
import com.cyvolio.kankan.player.mediaplayer.MediaPlayerFactory;
import com.cyvolio.kankan.player.util.KankanHardDecoderUtil;
import com.cyvolio.kankan.player.util.KankanPlayerUtils;
import com.cyvolio.kankan.player.widget.KankanBufferingView;
import com.cyvolio.kankan.player.widget.KankanSeekView;

import de.greenrobot.event.EventBus;

public class FloatPlayerView extends RelativeLayout {
    /**
     * Handler message code for the progress ticker; each tick reschedules itself every 1000 ms, so
     * the progress bar refreshes about once per second.
     */
    private static final int   MSG_TIMER_TICKER          = 101;
    private static final int   TIMER_TICKER_INTERVAL_DEFAULT     = 1000;

    /**
     * Playback states kept in mVideoState; isVideoReadyState counts PREPARED and STARTED as ready,
     * and that check gates network-loss handling and the indeterminate buffering style.
     */
    private final int VIDEO_STATE_IDLE = 0x00000000;

	private final int VIDEO_STATE_PREPARING = 0x00000001;
	
	private final int VIDEO_STATE_PREPARED = 0x00000002;

	private final int VIDEO_STATE_STARTED = 0x00000003;
    //初始化时
    private final int POSITION_WHEN_PREPARED_TYPE_UNKNOWN = -1;
    //onPause或setCurrentPosition时
    private final int POSITION_WHEN_PREPARED_TYPE_ONPAUSE = 0;


    /**
     * The codes that reach IPlayerViewCallback.onError overlap across sources: 0 means null data,
     * 1 means an empty or unusable url, 2 means a helper check-info failure, but player errors
     * pass the player's what value and request failures pass the helper's code.
     */
    private final int ERROR_SOURCE_DEFAULT = 0;

    /**
     * 错误来源
     */
    private final int ERROR_SOURCE_MEDIAPLAYER_ONERROR =  1;

    private final int ERROR_SOURCE_VIDEO_INFO_REQUEST_TASK =  2;

    /**
     * 错误码
     */
    private final int ERROR_CODE_DEFAULT_PLAYER_DATA_NULL = 0;

    private final int ERROR_CODE_DEFAULT_TARGET_URL_NULL  = 1;

    private final int ERROR_CODE_DEFAULT_CHECK_INFO_ERROR  = 2;

    /**
     * Quit values passed to quitHandleInner by the completion listener.
     */
    private final int QUIT_SOURCE_DEFAULT = 0;

    /**
     * 退出来源
     */
    private final int QUIT_SOURCE_ONCOMPLETE = 1;

    private final int QUIT_CODE_DEFAULT = 0;

    /**
     * Set by casting the constructor context, so the view must be created with an Activity; used
     * for system services and, through its application context, for receivers.
     */
    private Activity                    mActivity;
    /**
     * Non-null only while audio focus is held; requestAudioFocus and abandonAudioFocus use it as
     * their flag.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;

    private BroadcastReceiver mConnectivityReceiver;
    private FloatPlayVideoHelper mFloatPlayVideoHelper;
    /**
     * Data from the last prepare call, read for the title, the full-screen event, the retry
     * re-prepare and the onComplete callback.
     */
    FloatVideoData mFloatVideoData;
    private BroadcastReceiver mHeadsetPlugReceiver;
    KankanControllerViewSmall mKanKanControllerViewSmall;
    KankanBufferingView      mKankanBufferingView;
    private KankanSeekView mKankanSeekView;

    KankanVideoView          mKankanVideoView;
    private LayoutInflater      mLayoutInflater;

    /**
     * Gate for showLoading: the buffering view only becomes visible while this is true, so paths
     * that clear it also keep later showLoading calls from showing it.
     */
    boolean mIsLoadingFromNet = false;
    private Class<? extends IMediaPlayer> mMediaPlayerClazz;

    /**
     * Playback position in milliseconds captured when the network is lost; the retry button turns
     * it into the seek target of the next prepare.
     */
    int mNetWorkErrorPosition;

    ProgressBar              mPbVideoProgress;

    IPlayerViewCallback      mPlayerViewCallback;

    LinearLayout mRetryLy ;

    private TextView mRetryTv;
    private ViewGroup           mRootView;
    private WifiManager         mWifiManager;
    private int                 mWifiState;
    private volatile int        mVideoState = VIDEO_STATE_IDLE;
    private boolean             mAttachedToWindow = false;
    /**
     * When false, ticks keep being rescheduled but the progress bar is left unchanged.
     */
    boolean mNeedTimerTicker = true;
    private boolean             mIsTimerTickerStarted = false;
    /**
     * Starts true, so the first onResume starts playback; onResume clears it after starting and
     * onPause sets it again only if the player was playing. A headset plug-in resumes playback
     * only while it is true.
     */
    boolean                     mPlayingWhenPause = true;
    /**
     * Seek target in milliseconds applied once in onPrepared and then cleared; zero means there is
     * none.
     */
    long                        mPositionWhenPrepared = 0;
    private int                         mPositionWhenPreparedType = POSITION_WHEN_PREPARED_TYPE_UNKNOWN;
    /**
     * Filled from the device support check in init; when false, playVideoInner reports error code
     * 1 instead of playing.
     */
    private boolean                     mSupportCustomPlayerPerformance = true;

    /**
     * Created without an explicit Looper, so it runs on the looper of the thread that builds the
     * view. Each tick posts the next one whatever mNeedTimerTicker says, so the loop only ends
     * when stopTimerTicker removes the pending message.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIMER_TICKER: {
                    if (mNeedTimerTicker) {
                        onTimerTicker();
                    }
                    sendEmptyMessageDelayed(MSG_TIMER_TICKER, TIMER_TICKER_INTERVAL_DEFAULT);
                    break;
                }
                default:
                    break;
            }
        }
    };

    private IMediaPlayer.OnPreparingListener mOnPreparingListener = new IMediaPlayer.OnPreparingListener() {
        @Override
        public void onPreparing(IMediaPlayer mp) {
            if (LogConfig.LOG_DEBUG_MODE) {
                Log.d("IMediaPlayer onPreparing");
            }
            setVideoState(VIDEO_STATE_PREPARING);
        }
    };

    /**
     * The state is set first so isVideoReadyState is already true for the UI calls that follow.
     * With a saved position, for example 45000 ms from onPause, the player seeks there and the
     * field is cleared so a later prepare does not reuse it.
     */
    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp, int prepared) {
            if (LogConfig.LOG_DEBUG_MODE) {
                Log.d("IMediaPlayer onPrepared");
            }
            setVideoState(VIDEO_STATE_PREPARED);
            //pause，重新prepare的情况
            if (mPositionWhenPrepared > 0) {
                mMediaPlayerController.seekTo((int) mPositionWhenPrepared);
                mPositionWhenPrepared = 0;
            }

            if(mFloatVideoData != null && mFloatVideoData.getTitle() != null){
                mKanKanControllerViewSmall.updateVideoTitle(mFloatVideoData.getTitle());
            }

            // Cleared before hideLoading so a following showLoading keeps the buffering view
            // hidden until info code 701 sets it again.
            mIsLoadingFromNet = false;
            hideLoading();
            startTimerTicker();
            showVideoProgress();
            if(mPlayerViewCallback != null){
                mPlayerViewCallback.onPrepared(mFloatVideoData);
            }
        }
    };

    /**
     * Percentages outside 1..100 are shown as 0: for example 0 or 150 display 0, while 57 displays
     * 57.
     */
    private IMediaPlayer.OnPlaybackBufferingUpdateListener mOnPlaybackBufferingUpdateListener = new IMediaPlayer.OnPlaybackBufferingUpdateListener() {
        @Override
        public void onPlaybackBufferingUpdate(IMediaPlayer mp, int percent) {
            if (percent <= 0 || percent > 100) {
                mKankanBufferingView.setBufferingProgress(0);
            } else {
                 mKankanBufferingView.setBufferingProgress(percent);
            }
        }
    };

    /**
     * The state returns to IDLE before quitHandleInner destroys the video view and calls
     * onComplete.
     */
    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            if (LogConfig.LOG_DEBUG_MODE) {
                Log.d("IMediaPlayer onCompletion");
            }
            setVideoState(VIDEO_STATE_IDLE);
            quitHandleInner(QUIT_SOURCE_ONCOMPLETE, QUIT_CODE_DEFAULT, null);
        }
    };

    /**
     * Every info code returns true, including those that are ignored.
     */
    private IMediaPlayer.OnInfoListener     mOnInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            switch (what) {
                // 开始缓冲
                case 701: {
                    mIsLoadingFromNet = true;
                    showLoading();
                    break;
                }

                // 缓冲结束
                case 702: {
                    mIsLoadingFromNet = false;
                    hideLoading();
                    break;
                }

                default:
                    break;
            }
            return true;
        }
    };

    /**
     * The state returns to IDLE, then errorHandleInner destroys the video view and passes the
     * player's what value to onError as the code.
     */
    private IMediaPlayer.OnErrorListener    mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            if (LogConfig.LOG_DEBUG_MODE) {
                Log.d("IMediaPlayer onCompletion");
            }
            setVideoState(VIDEO_STATE_IDLE);
            errorHandleInner(ERROR_SOURCE_MEDIAPLAYER_ONERROR, what, null);
            return true;
        }
    };

    private IMediaPlayer.OnSurfaceListener mOnSurfaceListener = new IMediaPlayer.OnSurfaceListener() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (LogConfig.LOG_DEBUG_MODE) {
                Log.d("IMediaPlayer surfaceCreated");
            }
        }

        // After the surface is gone the state is IDLE, so network-loss handling skips this view;
        // loading, the progress bar and the ticker are all shut down.
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (LogConfig.LOG_DEBUG_MODE) {
                Log.d("IMediaPlayer surfaceDestroyed");
            }
            setVideoState(VIDEO_STATE_IDLE);
            hideLoading();
            hideVideoProgress();
            stopTimerTicker();
        }
    };

    /**
     * Adapter the small controller calls to drive playback. Only play, pause, seek, position,
     * duration, buffering percentage and the full-screen request do any work; every other query
     * returns false, 0 or null, and the other callbacks do nothing.
     */
    KankanControllerViewBase.MediaPlayerController mMediaPlayerController = new KankanControllerViewBase.MediaPlayerController() {
        @Override
        public boolean canBackward() {
            return false;
        }

        @Override
        public boolean canForward() {
            return false;
        }

        @Override
        public boolean canNext() {
            return false;
        }

        @Override
        public boolean canPause() {
            return true;
        }

        @Override
        public boolean canPrev() {
            return false;
        }

        @Override
        public boolean canStart() {
            return true;
        }

        @Override
        public boolean dlna(IVideoItem videoItem) {
            return false;
        }

        @Override
        public boolean download(IVideoItem videoItem) {
            return false;
        }

        @Override
        public boolean follow(IVideoItem videoItem) {
            return false;
        }

        @Override
        public int getBufferingPercentage() {
            return mKankanVideoView.getBufferPercentage();
        }

        @Override
        public int getCurrentPosition() {
            return mKankanVideoView.getCurrentPosition();
        }

        @Override
        public int getDuration() {
            return mKankanVideoView.getDuration();
        }

        @Override
        public IMediaPlayer getMediaPlayer() {
            return null;
        }

        @Override
        public int getPlayMode() {
            return 0;
        }

        @Override
        public boolean isAdvanceVideo(IVideoItem item) {
            return false;
        }

        @Override
        public boolean isAdvertiseMode() {
            return false;
        }

        @Override
        public boolean isDownloaded(IVideoItem videoItem) {
            return false;
        }

        @Override
        public boolean isFollowed() {
            return false;
        }

        @Override
        public boolean isLiked() {
            return false;
        }

        @Override
        public boolean isPlaying() {
            return mKankanVideoView.isPlaying();
        }

        @Override
        public boolean isShared() {
            return false;
        }

        @Override
        public boolean like(IVideoItem videoItem) {
            return false;
        }

        @Override
        public boolean next() {
            return false;
        }

        @Override
        public void onBackPress(int mode) {
        }

        // The thin progress bar and the controller swap visibility: the bar shows only while the
        // controller is hidden.
        @Override
        public void onControllerHide(int mode) {
            mPbVideoProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onControllerShow(int mode) {
            mPbVideoProgress.setVisibility(View.GONE);
        }

        @Override
        public void onEpisodeChange(IVideoItem old, IVideoItem newOne) {
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onPlay() {

        }

        @Override
        public void onRequestLockMode(boolean isEnable) {
        }

        // Mode 0 posts a FullScreenEvent on the default EventBus carrying the current position,
        // title and url. mFloatVideoData is dereferenced here, so prepare must have run first.
        @Override
        public void onRequestPlayMode(int mode) {
            // 0：请求全屏播放
            if (mode == 0) {
               FullScreenEvent event = new FullScreenEvent();
               event.currentPlayPosition = mMediaPlayerController.getCurrentPosition();
               event.title = mFloatVideoData.getTitle();
               event.resUrl = mFloatVideoData.getTargetUrl();
               EventBus.getDefault().post(event);
            }
        }

        @Override
        public void onVideoPreparing() {
        }

        // canPause always returns true. The wake lock is released, the controller shows the paused
        // state and the buffering view is hidden.
        @Override
        public void pause(boolean userRequest) {
            if (canPause()) {
                mKankanVideoView.pause();
                WakeLocker.release();
                mKanKanControllerViewSmall.updateVideoPlaybackState(false);
                hideLoading();
            }
        }

        @Override
        public boolean playVideo(IVideoItem videoItem, int postion, boolean isAutoNext) {
            return false;
        }

        @Override
        public boolean playVideoAdvertisement(IVideoItem videoItem, int postion,
                                              boolean isAutoNext) {
            return false;
        }

        @Override
        public boolean prev() {
            return false;
        }

        @Override
        public void seekTo(int pos) {
            mKankanVideoView.seekTo(pos);
        }

        @Override
        public boolean share(IVideoItem videoItem) {
            return false;
        }

        // canStart always returns true. After starting, showLoading shows the buffering view only
        // if mIsLoadingFromNet is set, with an indeterminate style while the video is not ready.
        @Override
        public void start() {
            if (canStart()) {
                mKankanVideoView.start();
                WakeLocker.acquire();
                mKanKanControllerViewSmall.updateVideoPlaybackState(true);
                showLoading();
            }
        }

        @Override
        public boolean supportCaption() {
            return false;
        }

        @Override
        public boolean supportDlna() {
            return false;
        }

        @Override
        public boolean supportDownload(IVideoItem videoItem) {
            return false;
        }

        @Override
        public boolean supportEpisode() {
            return false;
        }

        @Override
        public boolean supportFollow() {
            return false;
        }

        @Override
        public boolean supportLike() {
            return false;
        }

        @Override
        public boolean supportMore() {
            return false;
        }

        @Override
        public boolean supportQuality() {
            return false;
        }

        @Override
        public boolean supportShare() {
            return false;
        }

        @Override
        public boolean supportVolume() {
            return false;
        }

        @Override
        public void updateNoticeView(boolean gone) {
        }
    };

    /**
     * Every constructor runs init, which throws for a null context and fails its Activity cast for
     * any other kind of context.
     */
    public FloatPlayerView(Context context){
        super(context);
        init(context);
    }

    public FloatPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Does nothing unless focus is held; clearing the listener lets the next requestAudioFocus
     * request focus again.
     */
    private void abandonAudioFocus() {
        if (mAudioFocusChangeListener != null) {
            AudioManager am = (AudioManager) (mActivity.getSystemService(Context.AUDIO_SERVICE));
            am.abandonAudioFocus(mAudioFocusChangeListener);
            mAudioFocusChangeListener = null;

            if (LogConfig.LOG_DEBUG_MODE) {
                Log.d("abandonAudioFocus");
            }
        }
    }

    /**
     * 退出时错误处理
     *
     */
    final void errorHandleInner(int errorSource, int errorCode, Object errorExtra) {
    	if(LogConfig.LOG_DEBUG_MODE){
    		Log.d("errorHandleInner");
    	}
          // Playback is torn down and the wake lock is released before onError runs, which gets
          // the code and a null message.
          mKankanVideoView.destroy();
          WakeLocker.release();
         if(mPlayerViewCallback != null){
             mPlayerViewCallback.onError(errorCode,null);
         }
    }

    /**
     * Only changes visibility; callers that also want later showLoading calls suppressed clear
     * mIsLoadingFromNet themselves.
     */
    final void hideLoading() {
        if (mKankanBufferingView.getVisibility() == View.VISIBLE) {
            mKankanBufferingView.setVisibility(View.GONE);
        }
    }

    final void hideVideoProgress() {
        if (mPbVideoProgress.getVisibility() == View.VISIBLE) {
            mPbVideoProgress.setVisibility(View.GONE);
        }
    }

    private void init(Context context) {
        if (context == null) {
            throw new NullPointerException("Context can't be null!");
        }

        setBackgroundColor(0xff000000);
        mActivity = (Activity) context;
        mLayoutInflater = LayoutInflater.from(context);
        // Existing children are removed before the layout is inflated into this view; with a
        // non-null root, inflate attaches the layout and returns that root, so mRootView is this
        // view.
        removeAllViews();
        mRootView = (ViewGroup) mLayoutInflater.inflate(R.layout.kankan_player_float_view, this);
        mKankanVideoView = (KankanVideoView) mRootView.findViewById(R.id.kankan_video_view);
        mKankanBufferingView = (KankanBufferingView) mRootView.findViewById(R.id.kankan_buffering_view);
        mPbVideoProgress = (ProgressBar) mRootView.findViewById(R.id.pb_video_progress);
        mKanKanControllerViewSmall = (KankanControllerViewSmall) mRootView.findViewById(R.id.floatview_controller_view_small);
        mKankanSeekView = (KankanSeekView) mRootView.findViewById(R.id.kankan_widget_seek_view);
        // All player listeners are attached here, before any path is set, so the first prepare
        // already reports its state changes.
        mKankanVideoView.setOnPreparingListener(mOnPreparingListener);
        mKankanVideoView.setOnPreparedListener(mOnPreparedListener);
        mKankanVideoView.setOnPlaybackBufferingUpdateListener(mOnPlaybackBufferingUpdateListener);
        mKankanVideoView.setOnCompletionListener(mOnCompletionListener);
        mKankanVideoView.setOnInfoListener(mOnInfoListener);
        mKankanVideoView.setOnErrorListener(mOnErrorListener);
        mKankanVideoView.setOnSurfaceListener(mOnSurfaceListener);
        mWifiManager = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);
        mSupportCustomPlayerPerformance = Util.isKankanPlayerSupportedDevice();

        // The controller drives playback through mMediaPlayerController, takes seek gestures only
        // from the seek view, and starts hidden with its back button hidden.
        mKanKanControllerViewSmall.setMediaPlayerController(mMediaPlayerController);
        mKanKanControllerViewSmall.setNeedGestureDetector(true);
        mKanKanControllerViewSmall.setGestureView(mKankanSeekView,null,null);//不响应中间和底部栏出的手势
        mKanKanControllerViewSmall.setNeedGestureAction(false, false, false);
        mKanKanControllerViewSmall.hide();
        mKanKanControllerViewSmall.hideBackIv();

        //如果网络中断，则加载按钮
        mRetryLy = (LinearLayout) mRootView.findViewById(R.id.retry_ly);
        mRetryTv = (TextView) mRootView.findViewById(R.id.retry_tv);
        mRetryLy.setVisibility(View.GONE);
    }

    final void initVideoProgress(){
        mPbVideoProgress.setProgress(0);
    }

    /**
     * Maps position to bar progress. For example, 30000 ms of a 120000 ms video gives 0.25, and
     * with a bar max of 100 the progress becomes 25. Nothing changes while the duration is 0 or
     * negative or the position runs past it.
     */
    final void onTimerTicker() {
        int currentPos = mMediaPlayerController.getCurrentPosition();
        int duration = mMediaPlayerController.getDuration();
        if (duration <= 0 || currentPos > duration) {
            return;
        }

        float percent = (float) currentPos / (float) duration;
        // Also catches a negative position, which the first check lets through.
        if (percent < 0 || percent > 1) {
            return;
        }
        int progress = (int) (percent * mPbVideoProgress.getMax());
        mPbVideoProgress.setProgress(progress);
    }

    /**
     * A null argument reports error code 0 and returns false. Otherwise the wake lock is taken and
     * a helper starts; its four callbacks report check-info errors as code 2, report request
     * failures with the helper's code, reset the UI while it prepares, and play on success. The
     * true result only means the helper was started.
     */
    private boolean playVideo(final FloatVideoData floatVideoData) {
        if (floatVideoData == null) {
            errorHandleInner(ERROR_SOURCE_DEFAULT, ERROR_CODE_DEFAULT_PLAYER_DATA_NULL, null);
            return false;
        }
        //从点击到真正的播放可能有一个短暂的延时，在这期间加载
        WakeLocker.acquire();
        // A new helper replaces the previous reference on every call; the previous one is stopped
        // first, so stop() in release and onDestroy covers the only running helper.
        if (mFloatPlayVideoHelper != null) {
            mFloatPlayVideoHelper.stop();
        }
        mFloatPlayVideoHelper = new FloatPlayVideoHelper(getContext(), floatVideoData);
        mFloatPlayVideoHelper.start(new FloatPlayVideoHelper.IPlayVideoCallback() {
            @Override
            public void onPlayVideoCheckInfoError() {
                if (LogConfig.LOG_DEBUG_MODE) {
                    Log.d("PlayVideoHelper onPlayVideoCheckInfoError");
                }
                hideLoading();
                //NOTE:第二个参数为ERROR_CODE_DEFAULT_CHECK_INFO_ERROR，代表的是PlayerData信息错误
                errorHandleInner(ERROR_SOURCE_DEFAULT, ERROR_CODE_DEFAULT_CHECK_INFO_ERROR, null);
            }

            @Override
            public void onPlayVideoFailure(int errorCode) {
                if (LogConfig.LOG_DEBUG_MODE) {
                    Log.d("PlayVideoHelper onPlayVideoFailure");
                }
                hideLoading();
                //第二个参数为请求视频信息失败的错误码
                errorHandleInner(ERROR_SOURCE_VIDEO_INFO_REQUEST_TASK, errorCode, null);
            }

            @Override
            public void onPlayVideoPreparing() {
                if (LogConfig.LOG_DEBUG_MODE) {
                    Log.d("PlayVideoHelper onPlayVideoPreparing");
                }

                // Tears down any previous playback and puts the UI into loading: indeterminate
                // buffering shown, bar reset to 0 and hidden, ticker stopped. onPrepared undoes
                // each of these.
                setVideoState(VIDEO_STATE_IDLE);
                mKankanVideoView.destroy();
                mKankanBufferingView.setBufferingProgress(-1);
                mIsLoadingFromNet = true;
                showLoading();
                initVideoProgress();
                hideVideoProgress();
                stopTimerTicker();
            }

            @Override
            public void onPlayVideoSuccess() {
                if (LogConfig.LOG_DEBUG_MODE) {
                    Log.d("PlayVideoHelper onPlayVideoSuccess");
                }
                // Playback begins only when the dialog's listener reports onCompleted, and then
                // with the floatVideoData captured here, not the mFloatVideoData field.
                KankanHardDecoderUtil.showUseHardDecoderDialog(getContext(), new KankanHardDecoderUtil.OnChooseListener() {
                    @Override
                    public void onCompleted() {
                        playVideoInner(floatVideoData);
                    }
                });
            }
        });
        return true;
    }

    /**
     * 播放影片
     */
    final void playVideoInner(FloatVideoData data) {
        // Three paths report error code 1: an empty target url, a device without custom-player
        // support, and an empty result from prepareVideoPath. Only the remaining path sets the
        // factory's type 1 implementation and the path on the video view.
        if (data == null) {
            errorHandleInner(ERROR_SOURCE_DEFAULT, ERROR_CODE_DEFAULT_PLAYER_DATA_NULL, null);
            //异常情况
        } else {
            String targetUrlVod = data.getTargetUrl();//未判断地址是否为空
            if (LogConfig.LOG_DEBUG_MODE) {
                Log.d("playVideoInner targetUrlVod(uncheck) = " + targetUrlVod);
            }
            if (TextUtils.isEmpty(targetUrlVod)) {
                errorHandleInner(ERROR_SOURCE_DEFAULT, ERROR_CODE_DEFAULT_TARGET_URL_NULL, null);
            } else {
                if (mSupportCustomPlayerPerformance) {
                    mMediaPlayerClazz = MediaPlayerFactory.createMediaPlayerImpl(1);
                    if (LogConfig.LOG_DEBUG_MODE) {
                        Log.d("playVideoInner mMediaPlayerClazz = " + mMediaPlayerClazz);
                    }
                    // The url is rewritten before use and checked again, because the rewritten
                    // value can be empty.
                    targetUrlVod = KankanPlayerUtils.prepareVideoPath(targetUrlVod);
                    if (LogConfig.LOG_DEBUG_MODE) {
                        Log.d("playVideoInner targetUrlVod(checked) = " + targetUrlVod);
                    }
                    if(!TextUtils.isEmpty(targetUrlVod)){
                        mKankanVideoView.setMediaPlayerImpl(mMediaPlayerClazz);
                        mKankanVideoView.setVideoPath(targetUrlVod);
                    } else {
                        errorHandleInner(ERROR_SOURCE_DEFAULT, ERROR_CODE_DEFAULT_TARGET_URL_NULL, null);
                    }
                } else {
                    errorHandleInner(ERROR_SOURCE_DEFAULT, ERROR_CODE_DEFAULT_TARGET_URL_NULL, null);
                }
            }
        }
    }

    /**
     * 退出处理
     *
     */
    final void quitHandleInner(int quitSource, int quitCode, Object extra) {
    	if(LogConfig.LOG_DEBUG_MODE){
    		Log.d("quitHandleInner");
    	}
          // The same teardown as errorHandleInner, but the callback is onComplete with the current
          // mFloatVideoData.
          mKankanVideoView.destroy();
          WakeLocker.release();
         if(mPlayerViewCallback != null){
             mPlayerViewCallback.onComplete(mFloatVideoData);
         }
    }

    /**
     * Creates and registers at most one receiver; the null check makes repeated start() calls
     * harmless. The receiver is registered on the application context, and
     * unregisterConnectivityReceiver uses the same context.
     */
    private void registerConnectivityReceiver() {
        if (mConnectivityReceiver == null) {
            mConnectivityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if(NetworkHelper.getInstance().isNetworkAvailable()){

                    } else {
                        // Loss handling is posted to mHandler so it runs on the handler's thread.
                        // It acts only while the video is ready, saving the position, releasing
                        // playback and showing the retry layout.
                        mHandler.post(new Runnable() {
                             @Override
                             public void run() {

                                  if(isVideoReadyState()){
                                      mNetWorkErrorPosition = mMediaPlayerController.getCurrentPosition();
                                      // release also unregisters this receiver, so after one loss
                                      // it stays inactive until start() registers a new one; the
                                      // retry path does that.
                                      release();
                                      mRetryLy.setVisibility(VISIBLE);
                                  }

                             }
                         });


                    }
                }
            };



            try {
            	mActivity.getApplicationContext().registerReceiver(mConnectivityReceiver,
                        new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            	Log.d("registerConnectivityReceiver");
            } catch (Exception e) {
            	e.printStackTrace();
            }

            // The retry hides the retry layout, shows indeterminate loading and checks the network
            // after 1000 ms. If the network is back and data exists it re-prepares and starts;
            // otherwise the retry layout returns and loading is hidden.
            mRetryTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                     mRetryLy.setVisibility(View.GONE);
                    mIsLoadingFromNet = true;
                    showLoading();
                    mKankanBufferingView.setBufferingProgress(-1);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // (播放器显示出来的情况下) 是否有网络可用，没有显示网络中断
                            if (NetworkHelper.getInstance().isNetworkAvailable()) {
                                if(mFloatVideoData != null){
                                    // For example, a drop at 62000 ms is saved in
                                    // mNetWorkErrorPosition, becomes mPositionWhenPrepared here,
                                    // and onPrepared then seeks to 62000.
                                    setPositionWhenPrepared(mNetWorkErrorPosition, POSITION_WHEN_PREPARED_TYPE_ONPAUSE);
                                    prepare(mFloatVideoData) ;
                                    start();
                                }

                            } else {
                                mRetryLy.setVisibility(View.VISIBLE);
                                mIsLoadingFromNet = false;
                                hideLoading();
                            }
                        }
                    }, 1000);
                }
            });


        }
    }

    /**
     * The state extra is 1 when a headset is plugged in and 0 when it is removed; a missing extra
     * gives -1 and is ignored. Plugging in resumes playback only if it is stopped and
     * mPlayingWhenPause is set; unplugging pauses without touching that flag.
     */
    private void registerHeadsetPlugReceiver() {
        if (mHeadsetPlugReceiver == null) {
            mHeadsetPlugReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    int state = intent.getIntExtra("state", -1);
                    switch (state) {
                        case 1:
                            //插入耳机
                            if (!mMediaPlayerController.isPlaying()) {
                                if (mPlayingWhenPause) {
                                    mMediaPlayerController.start();
                                }
                            }
                            break;
                        case 0:
                            //拔出耳机
                            if (mMediaPlayerController.isPlaying()) {
                                mMediaPlayerController.pause(false);
                            }
                            break;
                        default:
                            break;
                    }
                }
            };

            try {
            	mActivity.getApplicationContext().registerReceiver(mHeadsetPlugReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
            	if(LogConfig.LOG_DEBUG_MODE){
            		Log.d("registerHeadsetPlugReceiver");
            	}
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
    }

    /**
     * Requests transient focus on the music stream once; every case of the focus listener only
     * breaks, so focus changes leave playback unchanged.
     */
    private void requestAudioFocus() {
        if (mAudioFocusChangeListener == null) {
            AudioManager am = (AudioManager) (mActivity.getSystemService(Context.AUDIO_SERVICE));
            mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        //失去焦点并且很可能很长时间都不会回来了
                        case AudioManager.AUDIOFOCUS_LOSS:
                            break;
                        //失去焦点并且可能只是短暂性的失去，紧接着就会回来
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            break;
                        //回到焦点 ，went back to focus
                        case AudioManager.AUDIOFOCUS_GAIN:
                            break;
                        default:
                            break;
                    }
                }
            };
            am.requestAudioFocus(mAudioFocusChangeListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

            if (LogConfig.LOG_DEBUG_MODE) {
                Log.d("requestAudioFocus");
            }
        }
    }

    /**
     * 是否需要TimerTicker
     *
     * @param needTimerTicker
     */
    private void setNeedTimerTicker(boolean needTimerTicker) {
        mNeedTimerTicker = needTimerTicker;
    }

    /**
     * @param position
     * @param positionType {@link #POSITION_WHEN_PREPARED_TYPE_ONPAUSE} {@link #POSITION_WHEN_PREPARED_TYPE_UNKNOWN}
     */
    private void setPositionWhenPrepared(long position, int positionType) {
    	// Negative positions are ignored. Zero is stored, but onPrepared only seeks when the value
    	// is greater than zero.
    	if(position >= 0){
    		mPositionWhenPrepared = position;
            mPositionWhenPreparedType = positionType;
    	}
    }

    final void setVideoState(int state) {
        mVideoState = state;
    }

    /**
     * While the video is not ready, the indicator switches to the no-progress style even if it is
     * already visible; it becomes visible only when mIsLoadingFromNet is true.
     */
    final void showLoading() {
        if (!isVideoReadyState()) {
            //显示缓冲动画，但是不显示缓冲的进度
            mKankanBufferingView.setBufferingProgress(-1);
        }
        if (mKankanBufferingView.getVisibility() != View.VISIBLE) {
            if (mIsLoadingFromNet) {
            	mKankanBufferingView.setVisibility(View.VISIBLE);
            }
        }
    }

    final void showVideoProgress() {
    	if (mPbVideoProgress.getVisibility() != View.VISIBLE){
    		mPbVideoProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The flag keeps a second loop from starting, and removing pending messages leaves exactly one
     * tick queued; the first tick runs at once.
     */
    final void startTimerTicker() {
        if (!mIsTimerTickerStarted) {
            mIsTimerTickerStarted = true;
            mHandler.removeMessages(MSG_TIMER_TICKER);
            mHandler.sendEmptyMessage(MSG_TIMER_TICKER);
        }
    }

    /**
     * Removing the pending message ends the self-rescheduling loop in mHandler.
     */
    final void stopTimerTicker() {
        if (mIsTimerTickerStarted) {
            mIsTimerTickerStarted = false;
            mHandler.removeMessages(MSG_TIMER_TICKER);
        }
    }

    /**
     * The field is cleared only if unregistering succeeds; after a failure it stays set, so
     * registerConnectivityReceiver will not create a new receiver.
     */
    private void unregisterConnectivityReceiver() {
        if (mConnectivityReceiver != null) {
            try {
            	mActivity.getApplicationContext().unregisterReceiver(mConnectivityReceiver);
            	mConnectivityReceiver = null;
            	Log.d("unregisterConnectivityReceiver");
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
    }

    private void unregisterHeadsetPlugReceiver() {
        if (mHeadsetPlugReceiver != null) {
            try {
            	mActivity.getApplicationContext().unregisterReceiver(mHeadsetPlugReceiver);
            	mHeadsetPlugReceiver = null;
            	if(LogConfig.LOG_DEBUG_MODE){
            		Log.d("unregisterHeadsetPlugReceiver");
            	}
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The controller field is set at construction, so this always returns the video view's
     * position.
     */
    public int getCurrentPosition() {
        if (mMediaPlayerController != null) {
            return mMediaPlayerController.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Reports false while detached, without asking the player.
     */
    public boolean isPlaying() {
        boolean isPlaying = false;
        if (mAttachedToWindow) {
            if (LogConfig.LOG_DEBUG_MODE) {
                Log.d("isPlaying()");
            }
            isPlaying = mMediaPlayerController.isPlaying();
        }
        return isPlaying;
    }

    /**
     * True only for PREPARED or STARTED.
     */
    public boolean isVideoReadyState() {
        return ((mVideoState == VIDEO_STATE_PREPARED) || (mVideoState == VIDEO_STATE_STARTED));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachedToWindow = true;
        if (LogConfig.LOG_DEBUG_MODE) {
            Log.d("onAttachedToWindow");
        }
    }

    /**
     * Like release, including unregistering the connectivity receiver; does nothing while detached.
     */
    public void onDestroy() {
        if (mAttachedToWindow) {
            if (LogConfig.LOG_DEBUG_MODE) {
                Log.d("onDestroy");
            }
            // The headset receiver, audio focus and wake lock are not touched here; onPause
            // handles the first two.
            if (mFloatPlayVideoHelper != null) {
                mFloatPlayVideoHelper.stop();
            }
            mKankanVideoView.destroy();
            unregisterConnectivityReceiver();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag is cleared before super runs, so the public lifecycle methods stop acting as
        // soon as detaching begins.
        mAttachedToWindow = false;
        super.onDetachedFromWindow();
        if (LogConfig.LOG_DEBUG_MODE) {
            Log.d("onDetachedFromWindow");
        }
    }

    public void onPause() {
        if (mAttachedToWindow) {
            if (LogConfig.LOG_DEBUG_MODE) {
                Log.d("onPause");
            }
            //onPause之前保存已经播放的position，继而可以通过onResume重新prepare，start
            setPositionWhenPrepared(mMediaPlayerController.getCurrentPosition(), POSITION_WHEN_PREPARED_TYPE_ONPAUSE);
            abandonAudioFocus();
            unregisterHeadsetPlugReceiver();
            // mPlayingWhenPause is only raised here, so the next onResume restarts playback only
            // if it was playing now, or if no resume has happened yet.
            if (mMediaPlayerController.isPlaying()) {
                mMediaPlayerController.pause(false);
                mPlayingWhenPause = true;
            }
            WakeLocker.release();
        }
    }

    public void onResume() {
        if (mAttachedToWindow) {
            if (LogConfig.LOG_DEBUG_MODE) {
                Log.d("onResume");
            }
            requestAudioFocus();
            registerHeadsetPlugReceiver();
            // Without this flag, a user pause would be undone by every resume.
            if (mPlayingWhenPause) {
                mMediaPlayerController.start();
                mPlayingWhenPause = false;
            }
            // A video that is not ready gets the loading flag so showLoading displays buffering. A
            // ready one keeps its own position, so the saved seek target is dropped.
            if (!isVideoReadyState()) {
                mIsLoadingFromNet = true;
            } else {
                mPositionWhenPrepared = 0;
            }
            showLoading();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Also unregisters the connectivity receiver, so a network drop while paused shows no retry;
     * mPlayingWhenPause is left as it is.
     */
    public void pause() {
        if (mAttachedToWindow) {
            if (LogConfig.LOG_DEBUG_MODE) {
                Log.d("pause()");
            }
            mMediaPlayerController.pause(false);
            unregisterConnectivityReceiver();
        }
    }

    /**
     * Returns false while detached or for null data. true only means the helper was started, not
     * that playback will succeed; a visible retry layout is hidden first.
     */
    public boolean prepare(FloatVideoData floatVideoData) {
        boolean result = false;
        if (mAttachedToWindow) {
            if (LogConfig.LOG_DEBUG_MODE) {
                Log.d("prepare()");
            }
            this.mFloatVideoData = floatVideoData;
            if(mRetryLy != null && mRetryLy.isShown()){
                mRetryLy.setVisibility(View.GONE);
            }
            result = playVideo(floatVideoData);
        }
        return result;
    }

    /**
     * Stops the helper, destroys playback and stops network monitoring; the wake lock and headset
     * receiver are left as they are.
     */
    public void release() {
        if (mAttachedToWindow) {
            if(LogConfig.LOG_DEBUG_MODE){
            	Log.d("release()");
        	}
            if(mFloatPlayVideoHelper != null){
            	mFloatPlayVideoHelper.stop();
            }
            mKankanVideoView.destroy();

            //停止监听网络变化
            unregisterConnectivityReceiver();
        }
    }

    /**
     * 记录prepared后需要跳转到的播放时间点
     *
     * @param position
     */
    public void setCurrentPosition(int position) {
        if (mMediaPlayerController != null) {
            setPositionWhenPrepared(position , POSITION_WHEN_PREPARED_TYPE_ONPAUSE);
        }
    }

    public void setPlayerViewCallback(IPlayerViewCallback playerViewCallback) {
        this.mPlayerViewCallback = playerViewCallback;
    }

    /**
     * Starts playback through the controller, then registers the connectivity receiver; the
     * receiver's null check prevents double registration.
     */
    public void start() {
        if (mAttachedToWindow) {
            if(LogConfig.LOG_DEBUG_MODE){
            	Log.d("start()");
        	}
        	mMediaPlayerController.start();
            registerConnectivityReceiver();
        }
    }

    /**
     * 切换小幕布控制器的显示隐藏
     */
    public void toggleKanKanVideoController() {
        // Shows the controller only when it is hidden, and hides it in every other case.
        if (mKankanVideoView != null && !mKanKanControllerViewSmall.isShowing()) {
            mKanKanControllerViewSmall.show();
        } else {
            mKanKanControllerViewSmall.hide();
        }
    }

    /**
     * 更新小幕布视频标题
     *
     * @param title
     */
    public void updateKankanSmallTitle(String title) {
        // Null titles are ignored; otherwise the controller also gets the current position so its
        // progress matches the new title.
        if (title != null) {
            mKanKanControllerViewSmall.updateFloatVideoTitle(title);
            mKanKanControllerViewSmall.updateVideoProgress(mMediaPlayerController.getCurrentPosition());
        }
    }

    /**
     * Receives results from this view: onComplete after the player completes, onError with a code
     * and a null message after any failure, and onPrepared with the current data once the player
     * is prepared.
     */
    public interface IPlayerViewCallback {
        void onComplete(FloatVideoData floatVideoData);

        void onError(int errorCode, String errorMessage);
        
        void onFinish();
        
        void onPrepared(FloatVideoData floatVideoData);
    }

}
