package com.cyvolio.kankan.player.core;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.RectF;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alnolia.data.MovieType;
import com.alnolia.data.local.PlayRecord;
import com.alnolia.data.local.PlayRecordDao;
import com.alnolia.logging.Log;
import com.alnolia.media.MediaStastic;
import com.alnolia.phone.advertisement.util.AdvertisementUtil;
import com.alnolia.phone.advertisement.util.VideoListAdvertisementUtil;
import com.alnolia.phone.app.KankanPlayerSDK;
import com.alnolia.phone.data.advertisement.Advertisement;
import com.alnolia.phone.network.NetworkHelper;
import com.alnolia.phone.player.IVideoItem;
import com.alnolia.phone.util.PreferenceManager;
import com.alnolia.phone.util.Util;
import com.alnolia.uikit.DialogHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavelio.a.R;
import com.quavelio.player.WakeLocker;
import com.cyvolio.kankan.player.caption.CaptionTextView;
import com.cyvolio.kankan.player.mediaplayer.IMediaPlayer;
import com.cyvolio.kankan.player.util.KankanAdaptationUtils;
import com.cyvolio.kankan.player.util.KankanHardDecoderUtil;
import com.cyvolio.kankan.player.util.KankanP2SAddressTask;
import com.cyvolio.kankan.player.util.KankanPlayerUtils;
import com.cyvolio.kankan.player.util.KankanUIUtils;
import com.cyvolio.kankan.player.widget.KankanAdvertisementView;
import com.cyvolio.kankan.player.widget.KankanBufferingView;
import com.cyvolio.kankan.player.widget.KankanCoverView;
import com.cyvolio.kankan.player.widget.KankanImageView;
import com.cyvolio.kankan.player.widget.KankanLightView;
import com.cyvolio.kankan.player.widget.KankanLoadingView;
import com.cyvolio.kankan.player.widget.KankanNoticeView;
import com.cyvolio.kankan.player.widget.KankanVolumeView;
import com.cyvolio.kankan.player.widget.KankanWatermarkView;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import utils.ui.ToastUtil;
import com.alnolia.phone.util.ScreenUtil;

/**
 * The view must be created with an Activity context, and its play mode and lock mode come from the
 * PlayerView XML attributes; its public methods change views directly, so Android requires callers
 * to use the main thread.
 */
public class XCPlayerView extends RelativeLayout {
    private static final String TAG = "XCPlayerView";

    /**
     * Number of extra address lookups playVideoInner allows after a failure. With 3, the counter
     * goes 0→1→2→3 across three failed retries, and the fourth failure resets it and calls
     * errorInner, so one path gets at most four lookups.
     */
    private static final int P2S_ADDRESS_RETRY_MAX_COUNT = 3;
    private static final int PLAY_RECORD_RESTORE_OFFSET = 5000;
    /**
     * Report interval in milliseconds, used when the stored play-record interval preference is
     * zero or negative; otherwise startReportTask multiplies the preference, which is in seconds,
     * by 1000.
     */
    private static final int REPORT_INTERVAL_DEFAULT = 60000;

    /**
     * Taken from the constructor's context, which init requires to be an Activity; used for the
     * window, orientation requests and isFinishing checks, and its application context registers
     * the receivers.
     */
    Activity mActivity = null;
    WifiManager mWifiManager;
    int mWifiState;

    /**
     * Copied from the intent's "referer" extra in setIntentInfo; a non-null value other than "108"
     * sends .mp4 paths through the address lookup, and "105", "106" or "108" turn the watermark
     * off.
     */
    String mReferer;
    private String mOtherReferer;
    /* 播放来源板块*/
    private String mPlayFromPlateName;

    private LayoutInflater mLayoutInflater = null;
    private ViewGroup mRootView = null;
    XCKankanVideoView mKankanVideoView = null;//视频播放View
    private KankanWatermarkView mKankanWatermarkView = null;//水印View
    KankanImageView mKankanImageView = null;//预览图View
    KankanBufferingView mKankanBufferingView = null;//进度View
    KankanLoadingView mKankanLoadingView = null;//开始播放之前的Loading提示Ｖｉｅｗ
    private KankanAdvertisementView mKankanAdvertisementView = null;//广告View
    KankanCoverView mKankanCoverView = null;//覆盖层，控制页面显示逻辑
    XCControllerViewLarge mKankanControllerViewLarge = null;//播放控制条，全屏播放模式下使用
    XCKankanControllerViewSmall mKankanControllerViewSmall = null;//播放控制条，窗口播放模式下使用
    CaptionTextView mCaptionTextView = null;
    private KankanNoticeView mKankanBottomNoticeView = null;// 播放控制条顶部广告提示view
    private KankanLightView mKankanLightView;
    private KankanVolumeView mKankanVolumeView;

    private RelativeLayout.LayoutParams mKankanControllerViewLargeParams = null;
    private RelativeLayout.LayoutParams mKankanControllerViewDlnaParams = null;
    private RelativeLayout.LayoutParams mKankanControllerViewSmallParams = null;
    private RelativeLayout.LayoutParams mKanKanDlnaViewParams = null;
    private RelativeLayout.LayoutParams mKankanPlayerPauseAdViewParams = null;

    AlertDialog mExitDlnaAlertDialog;

    private Timer mTimer;
    private PlayTimerTask mPlayTimerTask;
    /**
     * Free-play length in seconds, read from the video view the first time onPrepared fires;
     * playVideoInner passes whatever value is held when it runs, converted to milliseconds for the
     * small controller.
     */
    private int freePlayLength;
    /**
     * Preference snapshots taken once in init; later changes to the stored preferences do not
     * reach this view instance.
     */
    private volatile int mInitVideoProfile = -1;
    private volatile boolean mNeedAutoPlay = false;
    private volatile boolean mNeedGesture = false;
    volatile boolean mNeedWindowFullScreenRotateChange = false;
    /**
     * Last orientation code applied by the rotation runnable. It starts at
     * SCREEN_ORIENTATION_UNKNOWN and is set to SCREEN_ORIENTATION_FLAT when the listener is
     * disabled, so after a resume the first real reading differs from it and is applied again.
     */
    volatile int mScreenOrientation = -2;
    /**
     * The four rotation codes are degree values, and the two negative codes can never equal a
     * rotation, so comparisons against mScreenOrientation stay unambiguous.
     */
    private final int SCREEN_ORIENTATION_UNKNOWN = -2;
    private final int SCREEN_ORIENTATION_FLAT = -1;
    private final int SCREEN_ORIENTATION_PORTRAIT_NORMAL = 0;
    private final int SCREEN_ORIENTATION_LANDSCAPE_INVERTED = 90;
    private final int SCREEN_ORIENTATION_PORTRAIT_INVERTED = 180;
    private final int SCREEN_ORIENTATION_LANDSCAPE_NORMAL = 270;
    /**
     * Current play mode: 0, 1 or 2 from the XML attribute, and afterwards changed only by
     * requestPlayMode after a controller swap succeeds; KankanPlayerUtils decides which values
     * count as full-screen or window types.
     */
    volatile int mPlayMode = 0;
    /**
     * From the lockmode XML attribute. When set, back in a full-screen-type mode finishes through
     * the callback instead of requesting mode 1, and the system UI listener lets the bars show
     * instead of hiding them again.
     */
    volatile boolean mLockMode = false;
    /**
     * While true, sensor readings do not rotate the screen and the back key is not handled by this
     * view.
     */
    volatile boolean mScreenLockMode = false;

    private boolean mAdvertisementExist = false;
    private int mAdvertisementPlayType = 0;

    private IVideoItem mAdvertisementVideoPlayItem;
    /**
     * mVideoReady is true from onPrepared until completion, the next playVideoInner or
     * setPrepared(false), and it gates touch routing and the timer's sampling; mVideoPrepared
     * becomes true on the first onPrepared and stays true, so later prepares take the
     * seek-and-start branch.
     */
    boolean mVideoReady = false;
    boolean mVideoPrepared = false;
    boolean mVideoStarted = false;

    private boolean mIsOnlinePlaybackMode = true;
    private boolean mNeedSavePlayRecord = false;
    private boolean mIsLogin;
    private boolean mIsShowBack;
    boolean mNeedRestorePlayRecord = true;
    /**
     * Set when onPause or an orientation toggle paused a playing video that should resume;
     * onResume and the first onPrepared start playback and clear it, and a play tap clears it
     * after starting on its own.
     */
    boolean mStartAfterPause = false;
    private boolean mShowWatermark = true;
    private boolean mAutoPlaySaveRecord = true;

    /**
     * Consecutive failed address lookups for the current path; reset to 0 on success and after the
     * final failure.
     */
    int mP2SAddressTaskRetryCount = 0;

    private BroadcastReceiver mHeadsetPlugReceiver;
    private BroadcastReceiver mConnectivityReceiver;
    private BroadcastReceiver mTimeTickReceiver;
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;

    boolean mSupportKankanPlayer = true;
    Class<? extends IMediaPlayer> mMediaPlayerImpl;
    String path;
    /**
     * Position to resume from. onPause, playVideo and the reconnect handler set it; a non-first
     * onPrepared seeks to it when positive and then clears it, and completion and a logged-in try
     * action also clear it.
     */
    int mPauseVideoPosition = 0;
    int mChangeQualityPosition = 0;
    int mChangeDlnaPosition =0;
    int mEnterDlnaPosition = 0;
    int mResumeFromMiniWindow = 0;
    boolean mNetWorkDisconnected = false;
    /**
     * One lookup task serves the whole life of the view: each .mp4 play replaces its callback
     * before starting it, and onDestroy stops it.
     */
    KankanP2SAddressTask mKankanP2SAddressTask = new KankanP2SAddressTask();

    /**
     * True between a resume that is not after completion and the next onPause.
     */
    volatile boolean mWindowActived = false;
    /**
     * Becomes true once playback has been started directly from doPrepare or after an
     * advertisement failure.
     */
    volatile boolean mCanMobileNetworkNotify = false;
    volatile boolean mMobileNetworkNotified = false;

    private Window mWindow;
    private WindowManager.LayoutParams mWindowLayoutParams;

    private int mDeviceNavigationType = 0;

    private OrientationEventListener mOrientationEventListener;
    OrientationListener mOrientationListener;
    PlayerViewCallback mPlayerViewCallback;

    /**
     * Window-mode params are whatever the parent assigned, captured by the runnable posted in
     * init, and full-screen params are a plain match-parent pair. Both stay null until that
     * runnable runs, and requestPlayMode does nothing for a mode whose params are still null.
     */
    ViewGroup.LayoutParams mLayoutParamWindowMode;
    ViewGroup.LayoutParams mLayoutParamFullScreenMode;

    private boolean mConsumeAutoStart = false;

    /**
     * Navigation bar height used as a margin on the large and DLNA controller params. init
     * measures it only for full-screen-type modes; otherwise the first landscape rotation measures
     * it while it is still zero or less.
     */
    private int mNavigationBarHeightFullScreenMode;

    private boolean mCanLayoutSystemUI;

    private boolean mDeviceNavigationBarExist;

    private boolean mDeviceNaturalOrientationLandscape;

    private boolean isLiveBeforeStatus = false ;
    private boolean isLiveEndStatus = false ;
    /**
     * Height-to-width ratio of the video area, 1 by default. Below 1 the portrait height is screen
     * width times the ratio, e.g. 1080 × 0.5625 = 607.5, stored as 607 after the int cast.
     */
    private float hToW = 1f;
    /**
     * Container resized together with this view by the orientation and scale methods, set through
     * setHToW. Only the two setOrientationLandspace methods check it for null, so it must be set
     * before setLayoutScale or requestInitLayout run.
     */
    private ViewGroup parentView;
    /**
     * True while the view has its portrait layout; setOrientationLandspace() flips it, and the
     * message-0 handler flips it before delegating.
     */
    private boolean isLandScapeToPartrait  = true;
    /**
     * Selects the layout variant used when resizing: true by default, and replaced by the
     * three-argument setHToW.
     */
    boolean isTopicNoVideo = true;
    /**
     * Size from before the first enlargement. PartraitTolandScape captures it from the container,
     * or setMeLayoutScale from this view, only while it is null, and portrait restoring reads it.
     */
    private ViewGroup.LayoutParams originalParentParams;

    boolean isLive = false ;

    private String coverUrl;
    private ImageView bgImg;
    private boolean isLiveActivity = false;
    /**
     * Movie id of the short video last recorded through checkShortRecord; -1 means none yet.
     */
    private int mShortMovieId = -1;
    IWaterMark mIWaterMark;
    boolean mLoadingFromNet = false;
    /**
     * One-shot permission: when set, the next landscape request through
     * setOrientationLandspace(boolean) rotates instead of finishing a non-live activity, and the
     * flag is cleared.
     */
    private boolean isForceRequestLand = false;
    private boolean needShowBackWhenComplete; // 播放结束时是否需要显示返回
    /**
     * Set on completion and cleared by start. While set, onResume redraws the completion cover and
     * returns without resuming, and a touch on the visible small controller makes getPausePotision
     * return true.
     */
    boolean isComplete = false;

    int mReportInterval = REPORT_INTERVAL_DEFAULT;
    /**
     * Holds the position between the onPause call and the restore inside
     * setOrientationLandspace(); zeroed once it is restored.
     */
    private int currentPosition = 0;

    /**
     * Main-thread handler whose message 0 toggles the portrait flag and applies the orientation;
     * the message has no effect when isTopicNoVideo is true.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The branch runs only when isTopicNoVideo is false, so the delegated call
                    // always receives false; the flag is flipped before the call.
                    if (!isTopicNoVideo) {
                        isLandScapeToPartrait = !isLandScapeToPartrait;
                        setOrientationLandspace(isTopicNoVideo);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Repeats every mReportInterval milliseconds by posting itself again on mHandler;
     * startReportTask schedules the first run, and stopReportTask removes the pending run, which
     * ends the chain.
     */
    private Runnable mReportTaskRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(this, mReportInterval);
        }
    };

    /**
     * All three constructors delegate to init, which throws unless the context is an Activity.
     */
    public XCPlayerView(Context context) {
        super(context);
        init(context, null, -1);
    }

    public XCPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1);
    }

    public XCPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Builds the view once: reads XML and preference settings, detects navigation bar geometry,
     * inflates the children and moves them into this view with params built here, wires listeners
     * and controllers, and attaches the controller bar that matches the initial play mode.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        // 获取播放器界面启动模式:全屏、窗口
        if (context == null) {
            throw new NullPointerException("Context can't be null!");
        }
        // The activity is cast and kept for its window, requested orientation and finishing state,
        // so any other context is rejected here instead of failing later.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("Context must be activity!");
        }
        // The styleable array is looked up by reflection; if the field is absent, the exception is
        // printed and the defaults remain: play mode 0 and lock mode off.
        try {
            Field playerView = R.styleable.class.getDeclaredField("PlayerView");

            Object o = playerView.get(null);
            if (o.getClass().isArray()) {
                TypedArray array = context.obtainStyledAttributes(attrs, (int[]) o);
                // An absent attribute yields 1; any value other than 0, 1 or 2 leaves mPlayMode at
                // its initial 0.
                int playModeValue = array.getInt(R.styleable.PlayerView_playmode, 1);
                if (playModeValue == 0) {
                    mPlayMode = 0;
                } else if (playModeValue == 1) {
                    mPlayMode = 1;
                } else if (playModeValue == 2) {
                    mPlayMode = 2;
                }
                mLockMode = array.getBoolean(R.styleable.PlayerView_lockmode, false);
                // TypedArray instances are pooled by the framework and must be recycled after
                // reading.
                array.recycle();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        // Reads stored settings: initial profile, auto-play on entering the detail page, gesture
        // support, and whether window mode follows sensor rotation.
        mInitVideoProfile = PreferenceManager.instance(context).retrivePlayProfilePreference();
        mNeedAutoPlay = PreferenceManager.instance(context).retriveEnterDetailAutoPlayPreference();
        mNeedGesture = PreferenceManager.instance(context).getGestureState();
        mNeedWindowFullScreenRotateChange = PreferenceManager.instance(context).retrivePortraitExitPlayScreenPreference();
        Log.d("mInitVideoProfile,mNeedAutoPlay,mNeedGesture,mNeedWindowFullScreenRotateChange = "+mInitVideoProfile + "-"+ mNeedAutoPlay + "-" + mNeedGesture + "-" + mNeedWindowFullScreenRotateChange);
        mLayoutInflater = LayoutInflater.from(context);

        mActivity = (Activity) context;
        mWindow = mActivity.getWindow();
        mWindowLayoutParams = mWindow.getAttributes();
        mWifiManager = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);

        setBackgroundColor(Color.BLACK);

        // Navigation bar presence and natural orientation feed
        // convertActualOrientation2ScreenOrientation and the controller margins; system UI layout
        // flags are used only from API 16 (Jelly Bean) on.
        mDeviceNavigationBarExist = KankanUIUtils.hasNavigationBar(mWindow);
        mDeviceNaturalOrientationLandscape = KankanUIUtils.getDeviceNaturalOrientation(mWindow) == Surface.ROTATION_90;
        mCanLayoutSystemUI = KankanAdaptationUtils.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
        // Bar height and type are measured up front only for full-screen-type modes; other modes
        // measure them on the first landscape rotation.
        if (mDeviceNavigationBarExist && KankanPlayerUtils.isPlayModeFullScreenType(mPlayMode)) {
            mNavigationBarHeightFullScreenMode = KankanUIUtils.getNavigationBarHeight(mWindow);
            mDeviceNavigationType = KankanUIUtils.getDeviceNavigationType(mWindow);
        }

        // Inflated without a parent: the layout only supplies child instances, which are detached
        // below and re-added to this view with params built here.
        mRootView = (ViewGroup) mLayoutInflater.inflate(R.layout.xc_player_core_view, null);

        mKankanVideoView = (XCKankanVideoView) mRootView.findViewById(R.id.kankan_video_view);
        mKankanWatermarkView = (KankanWatermarkView) mRootView.findViewById(R.id.kankan_watermark_view);
        mKankanImageView = (KankanImageView) mRootView.findViewById(R.id.kankan_image_view);
        // The background image lives inside the preview view, and setCoverUrl loads images into
        // it.
        bgImg = (ImageView) mKankanImageView.findViewById(R.id.bgImg);
        mKankanBufferingView = (KankanBufferingView) mRootView.findViewById(R.id.kankan_buffering_view);
        mKankanLoadingView = (KankanLoadingView) mRootView.findViewById(R.id.kankan_loading_view);
        mKankanAdvertisementView = (KankanAdvertisementView) mRootView.findViewById(R.id.kankan_advertisement_view);
        mKankanAdvertisementView.setPlayMode(mPlayMode);
        mKankanCoverView = (KankanCoverView) mRootView.findViewById(R.id.kankan_covering_view);
        mKankanControllerViewLarge = (XCControllerViewLarge) mRootView.findViewById(R.id.kankan_controller_view_large);
        mKankanControllerViewLarge.setPlayerView(this);
        mKankanControllerViewSmall = (XCKankanControllerViewSmall) mRootView.findViewById(R.id.kankan_controller_view_small);
        // Caption params centre the captions at the bottom; the caption view is re-added with them
        // below.
        LayoutParams captionLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        captionLP.addRule(CENTER_HORIZONTAL);
        captionLP.addRule(ALIGN_PARENT_BOTTOM);
        mCaptionTextView = (CaptionTextView) mRootView.findViewById(R.id.captionTextView);

        // The VIP label in the large controller opens the offer page with the full-screen mode
        // constant whatever the current mode.
        mKankanControllerViewLarge.setCallback(new ControllerViewLarge.Callback() {
            @Override
            public void onClickVipLabel() {
                if (mPlayerViewCallback != null) {
                    mPlayerViewCallback.openVipOfferPage(PlayerViewCallback.PLAY_MODE_FULL_SCREEN);
                }
            }
        });

        LayoutParams noticeLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        noticeLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        mKankanBottomNoticeView = (KankanNoticeView) mRootView.findViewById(R.id.kankan_controller_bottom_notice_view);
        mKankanBottomNoticeView.init();

        mKankanLightView = (KankanLightView) mRootView.findViewById(R.id.kankan_widget_light_view);
        mKankanVolumeView = (KankanVolumeView) mRootView.findViewById(R.id.kankan_widget_volume_view);

        // Listeners are wired before anything plays, so the first prepare, buffering, completion
        // or error event from the video view reaches this class.
        mKankanVideoView.setOnPreparedListener(mOnPreparedListener);
        mKankanVideoView.setOnPlaybackBufferingUpdateListener(mOnPlaybackBufferingUpdateListener);
        mKankanVideoView.setOnCompletionListener(mOnCompletionListener);
        mKankanVideoView.setOnInfoListener(mOnInfoListener);
        mKankanVideoView.setOnErrorListener(mOnErrorListener);
        mKankanVideoView.setOnSurfaceListener(mOnSurfaceListener);
        mKankanVideoView.setMediaPlayerController(mMediaPlayerController);

        // Params for re-adding the children: the video fills and centres, the watermark pins to
        // the video's top-left corner, the preview fills, and buffering, loading and advertisement
        // views centre.
        LayoutParams videoLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        LayoutParams waterMarkLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        waterMarkLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, mKankanVideoView.getId());
        waterMarkLayoutParams.addRule(RelativeLayout.ALIGN_TOP, mKankanVideoView.getId());
        // Of these overlays only the preview image starts shown; watermark, buffering and
        // advertisement start hidden.
        mKankanWatermarkView.hide();

        LayoutParams imgLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        imgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        LayoutParams imgLayoutFullParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imgLayoutFullParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        mKankanImageView.show();

        LayoutParams bufferingLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bufferingLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mKankanBufferingView.hide();

        LayoutParams loadingLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        loadingLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        LayoutParams advertisementParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        advertisementParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mKankanAdvertisementView.hide();

        LayoutParams controllerSmallLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        controllerSmallLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Cover actions become host callback requests; only the try action acts on its own, and
        // only when the user is logged in.
        mKankanCoverView.setCallback(new CoverView.Callback() {
            @Override
            public void onAfterClickTry() {
                // A logged-in try clears the preview position and the network flag and prepares
                // again with auto start; otherwise the host is asked to open login.
                if (mIsLogin) {
                    mPauseVideoPosition = 0;//预览结束，清空播放时间
                    mNetWorkDisconnected = false;
                    mLoadingFromNet = true;
                    prepare(true, false);
                } else {
                    if (mPlayerViewCallback != null) {
                        mPlayerViewCallback.openLoginActivity(mPlayMode);
                    }
                }
            }

            @Override
            public void onClickTryLink() {
                if (mPlayerViewCallback != null) {
                    mPlayerViewCallback.openVipOfferPage(PlayerViewCallback.PLAY_MODE_FULL_SCREEN);
                }
            }

            @Override
            public void onClickTryFinish() {
                if (mPlayerViewCallback != null) {
                    mPlayerViewCallback.onFinish(mPlayMode);
                }
            }

            @Override
            public void onClickNeedLogin() {
                if (mPlayerViewCallback != null) {
                    mPlayerViewCallback.openLoginActivity(mPlayMode);
                }
            }

            @Override
            public void onRetry() {
                if (mPlayerViewCallback != null) {
                    mPlayerViewCallback.onFinish(mPlayMode);
                }
            }

            @Override
            public void onOtherEvent(int code, String msg) {
                if (mPlayerViewCallback != null) {
                    mPlayerViewCallback.onFinish(mPlayMode);
                }
            }

            @Override
            public void onAutoPlayNext() {
                if (mPlayerViewCallback != null) {
                    mPlayerViewCallback.onPlayNext(mPlayMode);
                }
            }

            @Override
            public void onShowAWithTrysee() {

            }
        });

        // At this point needShowBackWhenComplete still holds its default false, because no setter
        // can run before the constructor finishes.
        mKankanCoverView.needShowBackWhenComplete(needShowBackWhenComplete);
        mKankanCoverView.hide();

        // init controller
        mKankanControllerViewLarge.setMediaPlayerController(mMediaPlayerController);
        mKankanControllerViewLarge.setHostWindow(mWindow);
        mKankanControllerViewLarge.setDeviceNavigationBarExist(mDeviceNavigationBarExist);
        mKankanControllerViewLarge.setNeedGestureDetector(true);
        // Gesture detection is switched on for the bar, and all three gesture actions follow the
        // single stored gesture preference.
        mKankanControllerViewLarge.setNeedGestureAction(mNeedGesture, mNeedGesture, mNeedGesture);
        mKankanControllerViewLargeParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mKankanControllerViewLargeParams.addRule(ALIGN_PARENT_LEFT);
        mKankanControllerViewLargeParams.addRule(ALIGN_PARENT_TOP);
        // For navigation type 1 the bar height becomes a right margin and for type 2 a bottom
        // margin, e.g. a 126 px bar of type 1 gives rightMargin 126; any other type leaves both
        // margins at 0.
        if (mDeviceNavigationBarExist && mCanLayoutSystemUI) {
            if (mNavigationBarHeightFullScreenMode > 0) {
                if (mDeviceNavigationType == 1) {
                    mKankanControllerViewLargeParams.rightMargin = mNavigationBarHeightFullScreenMode;
                } else if (mDeviceNavigationType == 2) {
                    mKankanControllerViewLargeParams.bottomMargin = mNavigationBarHeightFullScreenMode;
                }
            }
        }

        // init controller
        mKankanControllerViewSmall.setMediaPlayerController(mMediaPlayerController);
        mKankanControllerViewSmall.setHostWindow(mWindow);
        mKankanControllerViewSmall.setDeviceNavigationBarExist(mDeviceNavigationBarExist);
        mKankanControllerViewSmall.setNeedGestureDetector(true);
        mKankanControllerViewSmall.setNeedGestureAction(mNeedGesture, mNeedGesture, mNeedGesture);
        mKankanControllerViewSmallParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        // The DLNA params get the same navigation margins as the large controller params, and
        // doScreenOrientationRotate updates both together.
        mKanKanDlnaViewParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        mKankanControllerViewDlnaParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mKankanControllerViewDlnaParams.addRule(ALIGN_PARENT_LEFT);
        mKankanControllerViewDlnaParams.addRule(ALIGN_PARENT_TOP);
        if (mDeviceNavigationBarExist && mCanLayoutSystemUI) {
            if (mNavigationBarHeightFullScreenMode > 0) {
                if (mDeviceNavigationType == 1) {
                    mKankanControllerViewDlnaParams.rightMargin = mNavigationBarHeightFullScreenMode;
                } else if (mDeviceNavigationType == 2) {
                    mKankanControllerViewDlnaParams.bottomMargin = mNavigationBarHeightFullScreenMode;
                }
            }
        }
        // A view can have only one parent, so each child is removed from the inflated root before
        // addView; adding it while still attached throws IllegalStateException.
        this.removeAllViews();
        mRootView.removeView(mKankanVideoView);
        mRootView.removeView(mKankanWatermarkView);
        mRootView.removeView(mKankanImageView);
        mRootView.removeView(mKankanBufferingView);
        mRootView.removeView(mKankanLoadingView);
        mRootView.removeView(mKankanAdvertisementView);
        mRootView.removeView(mKankanCoverView);
        mRootView.removeView(mKankanControllerViewLarge);
        mRootView.removeView(mKankanControllerViewSmall);
        mRootView.removeView(mCaptionTextView);
        mRootView.removeView(mKankanBottomNoticeView);
        mRootView.removeView(mKankanLightView);
        mRootView.removeView(mKankanVolumeView);

        // Add order sets drawing order, later children drawing above earlier ones: video lowest,
        // then preview, watermark, buffering, loading, advertisement, cover, captions, notice,
        // light and volume.
        this.addView(mKankanVideoView, videoLayoutParams);
        this.addView(mKankanImageView, imgLayoutFullParams);
        this.addView(mKankanWatermarkView, waterMarkLayoutParams);
        this.addView(mKankanBufferingView, bufferingLayoutParams);
        this.addView(mKankanLoadingView, loadingLayoutParams);
        this.addView(mKankanAdvertisementView, advertisementParams);
        this.addView(mKankanCoverView, controllerSmallLayoutParams);
        this.addView(mCaptionTextView, captionLP);
        this.addView(mKankanBottomNoticeView, noticeLayoutParams);
        this.addView(mKankanLightView);
        this.addView(mKankanVolumeView);

        // Only one controller bar is attached at a time, and requestPlayMode swaps them later;
        // full-screen types also set the fullscreen and no-limits window flags here.
        if (KankanPlayerUtils.isPlayModeFullScreenType(mPlayMode)) {
            this.addView(mKankanControllerViewLarge, mKankanControllerViewLargeParams);
            mKankanControllerViewLarge.hide();
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            mKankanAdvertisementView.setAdvertisementFullScreenAble(false);

        } else if (KankanPlayerUtils.isPlayModeWindowType(mPlayMode)) {
            this.addView(mKankanControllerViewSmall, mKankanControllerViewSmallParams);
            mKankanControllerViewSmall.hide();
        }

        // Posted so it runs after this view has been attached and given layout params by its
        // parent; until then getLayoutParams can return null.
        post(new Runnable() {
            @Override
            public void run() {
                mLayoutParamWindowMode = getLayoutParams();
                mLayoutParamFullScreenMode = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
        });
        // The player counts as supported only when both the device check and the system-version
        // check pass.
        boolean supportHardPlayer = Util.isKankanPlayerSupportedDevice();
        boolean systemVersion = KankanAdaptationUtils.supportKankanPlayer();
        mSupportKankanPlayer = supportHardPlayer && systemVersion;
        mAutoPlaySaveRecord = mNeedAutoPlay;

        // The system UI listener only manages the navigation bar, so devices without one do not
        // install it.
        if (mDeviceNavigationBarExist) {
            initSystemUIVisibilityListener();
        }
    }


    /**
     * Enlarges the container and this view for landscape. Topic layouts save the container's size
     * once and become screen width by screen height, with the navigation bar height added to the
     * width in live activities. Other layouts keep screen width with match-parent height for
     * ratios of 1 or more, and below 1 add the bar height to the width, e.g. 1920 + 126 = 2046 by
     * 1080.
     */
    private void PartraitTolandScape(boolean isTopicNoVideo) {
        if (isTopicNoVideo) {
            ViewGroup.LayoutParams fullParams = parentView.getLayoutParams();
            // Saved only while null, so repeated toggles keep the pre-enlargement size instead of
            // an enlarged one.
            if (originalParentParams == null) {
                originalParentParams = new ViewGroup.LayoutParams(
                        fullParams.width,fullParams.height);
            }
            fullParams.width = ScreenUtil.getScreenWidth(getContext()) +
                    (isLiveActivity?ScreenUtil.getNavigationBarHeight(getContext()):0);
            fullParams.height = ScreenUtil.getScreenHeight(getContext());
            parentView.setLayoutParams(fullParams);

            ViewGroup.LayoutParams fullxcplayerParams = getLayoutParams();
            fullxcplayerParams.width = ScreenUtil.getScreenWidth(getContext()) +
                    (isLiveActivity?ScreenUtil.getNavigationBarHeight(getContext()):0);
            fullxcplayerParams.height = ScreenUtil.getScreenHeight(getContext());
            setLayoutParams(fullxcplayerParams);
        } else {
            if (hToW > 1) {
                ViewGroup.LayoutParams fullParams = parentView.getLayoutParams();
                fullParams.width = ScreenUtil.getScreenWidth(getContext());
                fullParams.height = LayoutParams.MATCH_PARENT;
                parentView.setLayoutParams(fullParams);

                ViewGroup.LayoutParams fullParams2 = getLayoutParams();
                fullParams2.width = ScreenUtil.getScreenWidth(getContext());
                fullParams2.height = LayoutParams.MATCH_PARENT;
                setLayoutParams(fullParams2);
            } else if (hToW == 1) {
                ViewGroup.LayoutParams fullParams = parentView.getLayoutParams();
                fullParams.width = ScreenUtil.getScreenWidth(getContext());
                fullParams.height = LayoutParams.MATCH_PARENT;
                parentView.setLayoutParams(fullParams);

                ViewGroup.LayoutParams fullParams2 = getLayoutParams();
                fullParams2.width = ScreenUtil.getScreenWidth(getContext());
                fullParams2.height = LayoutParams.MATCH_PARENT;
                setLayoutParams(fullParams2);
            } else {
                ViewGroup.LayoutParams fullParams = parentView.getLayoutParams();
                fullParams.width = ScreenUtil.getScreenWidth(getContext()) + ScreenUtil.getNavigationBarHeight(getContext());
                fullParams.height = ScreenUtil.getScreenHeight(getContext());
                parentView.setLayoutParams(fullParams);

                ViewGroup.LayoutParams fullParams2 = getLayoutParams();
                fullParams2.width = ScreenUtil.getScreenWidth(getContext()) + ScreenUtil.getNavigationBarHeight(getContext());
                fullParams2.height = ScreenUtil.getScreenHeight(getContext());
                setLayoutParams(fullParams2);
            }
        }
    }

    /**
     * Gives up the audio focus taken by requestAudioFocus; does nothing when no listener is held
     * or the SDK has no application object.
     */
    private void abandonAudioFocus() {
        if (mAudioFocusChangeListener != null && KankanPlayerSDK.instance().app() != null) {
            AudioManager am = (AudioManager) KankanPlayerSDK.instance().app().getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(mAudioFocusChangeListener);

            // 指向null，否则再次调用requestAudioFocus会导致回调失效
            mAudioFocusChangeListener = null;
            Log.d("abandonAudioFocus");
        }
    }

    /**
     * For short videos, deletes the previously recorded short video whenever a different id is
     * recorded, so only the latest one recorded here remains. E.g. with mShortMovieId 12 and
     * record 34, id 12 is deleted and 34 stored; the first call, with -1, deletes nothing.
     */
    private void checkShortRecord(int movieType, PlayRecordDao dao, PlayRecord record) {
        if (MovieType.isShortVideo(movieType)) {
            if (mShortMovieId > 0 && mShortMovieId != record.movieId) {
                dao.deleteByMovieId(mShortMovieId);
            }
            mShortMovieId = record.movieId;
        }
    }


    /**
     * Maps a sensor angle to an orientation code in 90-degree sectors centred on 0, 90, 180 and
     * 270, swapping portrait and landscape when the device's natural orientation is landscape.
     * E.g. 100 gives SCREEN_ORIENTATION_LANDSCAPE_INVERTED on a natural-portrait device and
     * SCREEN_ORIENTATION_PORTRAIT_NORMAL on a natural-landscape one.
     */
    final int convertActualOrientation2ScreenOrientation(int actualOrientation) {
        int screenOrientation = SCREEN_ORIENTATION_FLAT;
        if ((actualOrientation >= 315 && actualOrientation <= 359)
                || (actualOrientation >= 0 && actualOrientation < 45)) {
            screenOrientation = mDeviceNaturalOrientationLandscape ? SCREEN_ORIENTATION_LANDSCAPE_NORMAL : SCREEN_ORIENTATION_PORTRAIT_NORMAL;

        } else if (actualOrientation >= 45 && actualOrientation < 135) {
            screenOrientation = mDeviceNaturalOrientationLandscape ? SCREEN_ORIENTATION_PORTRAIT_NORMAL : SCREEN_ORIENTATION_LANDSCAPE_INVERTED;

        } else if (actualOrientation >= 135 && actualOrientation < 225) {
            screenOrientation = mDeviceNaturalOrientationLandscape ? SCREEN_ORIENTATION_LANDSCAPE_INVERTED : SCREEN_ORIENTATION_PORTRAIT_INVERTED;

        } else if (actualOrientation >= 225 && actualOrientation < 315) {
            screenOrientation = mDeviceNaturalOrientationLandscape ? SCREEN_ORIENTATION_PORTRAIT_INVERTED : SCREEN_ORIENTATION_LANDSCAPE_NORMAL;

        } else {
            // OrientationEventListener reports -1, ORIENTATION_UNKNOWN, when the device lies flat;
            // that value and any other outside 0–359 end here.
            screenOrientation = SCREEN_ORIENTATION_FLAT;
        }
        return screenOrientation;
    }

    /**
     * Resetting to FLAT means the first reading after the listener is enabled again always differs
     * from the stored code and gets applied.
     */
    private void disableOrientationEventListener() {
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
            mScreenOrientation = SCREEN_ORIENTATION_FLAT;
        }
    }

    /**
     * Runs after the decoder dialog: shows preview and buffering, then branches on the network.
     * Offline shows the network cover and a toast; a network needing user consent shows the cover
     * and, unless recoveryUI is set, asks for access and plays once it is granted; otherwise it
     * plays directly. With an empty path only the preview and buffering views change.
     */
    final void doPrepare(boolean autoStart, boolean recoveryUI) {
        // Records the auto-start choice for this attempt.
        mConsumeAutoStart = autoStart;
        mKankanImageView.show();
        mKankanBufferingView.setBufferingProgress(-1);
        mKankanBufferingView.show();

        if (!TextUtils.isEmpty(path)) {
            // NetworkHelper is created here with the application context if nothing has
            // initialised it yet.
            if (NetworkHelper.getInstance() == null) {
                NetworkHelper.init(KankanPlayerSDK.instance().app());
            }
            if (!NetworkHelper.getInstance().isNetworkAvailable()) {
                mKankanImageView.show();
                mKankanCoverView.changeCover2NetMode();
                mKankanCoverView.show();
                mKankanBufferingView.hide();
                ToastUtil.show(R.string.svr_resp_offline);
            } else if (NetworkHelper.getInstance().needNextNetworkAccessInteract()) {
                mKankanCoverView.show();
                mKankanBufferingView.hide();
                // 主动去播放 recoveryUI
                if (recoveryUI == false) {
                    // Mobile play access is cleared before access is requested; the callback plays
                    // from mPauseVideoPosition only when access is granted, otherwise the cover
                    // stays.
                    NetworkHelper.getInstance().setMobileNetworkPlayAccess(false);
                    NetworkHelper.getInstance().accessNetwork(getContext(), 0, new NetAccessManager.Callback() {

                        @Override
                        public void onNetAccessResult(boolean accessed) {
                            if (accessed) {
                                firstPlayVideo(mPauseVideoPosition, autoStart);
                            }
                        }
                    }, new NetAccessManager.Info() {

                        @Override
                        public void onOfflineResult(boolean offline, boolean noWifi) {
                            if (offline) {
                                // The toast appears only while the activity is alive and not
                                // embedded as a child activity.
                                if (mActivity != null && !mActivity.isFinishing() && !mActivity.isChild()) {
                                    ToastUtil.show(R.string.svr_resp_offline);
                                }
                            }

                        }
                    });
                }
            } else {
                firstPlayVideo(mPauseVideoPosition, autoStart);
                // The mobile-network notice is allowed only after playback has started on a usable
                // network.
                mCanMobileNetworkNotify = true;
            }
        }
    }

    /**
     * Applies an orientation code: each of the four rotations requests the matching activity
     * orientation, and any other code skips straight to the loading and watermark update at the
     * end.
     */
    final void doScreenOrientationRotate(int orientation) {
        switch (orientation) {
            case SCREEN_ORIENTATION_PORTRAIT_NORMAL:
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case SCREEN_ORIENTATION_LANDSCAPE_INVERTED:
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                // The first landscape rotation in a full-screen-type mode measures the navigation
                // bar while its height is still unknown, and copies it into both controller
                // margins by navigation type, as init does.
                if (mDeviceNavigationBarExist && mNavigationBarHeightFullScreenMode <= 0) {
                    if (KankanPlayerUtils.isPlayModeFullScreenType(mPlayMode)) {
                        mNavigationBarHeightFullScreenMode = KankanUIUtils.getNavigationBarHeight(mWindow);
                        mDeviceNavigationType = KankanUIUtils.getDeviceNavigationType(mWindow);
                        if (mCanLayoutSystemUI) {
                            if (mNavigationBarHeightFullScreenMode > 0) {
                                if (mDeviceNavigationType == 1) {
                                    mKankanControllerViewLargeParams.rightMargin = mNavigationBarHeightFullScreenMode;
                                    mKankanControllerViewDlnaParams.rightMargin = mNavigationBarHeightFullScreenMode;
                                } else if (mDeviceNavigationType == 2) {
                                    mKankanControllerViewLargeParams.bottomMargin = mNavigationBarHeightFullScreenMode;
                                    mKankanControllerViewDlnaParams.bottomMargin = mNavigationBarHeightFullScreenMode;
                                }
                            }
                        }
                    }
                }
                break;
            case SCREEN_ORIENTATION_PORTRAIT_INVERTED:
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                break;
            case SCREEN_ORIENTATION_LANDSCAPE_NORMAL:
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                if (mDeviceNavigationBarExist && mNavigationBarHeightFullScreenMode <= 0) {
                    if (KankanPlayerUtils.isPlayModeFullScreenType(mPlayMode)) {
                        mNavigationBarHeightFullScreenMode = KankanUIUtils.getNavigationBarHeight(mWindow);
                        mDeviceNavigationType = KankanUIUtils.getDeviceNavigationType(mWindow);
                        if (mCanLayoutSystemUI) {
                            if (mNavigationBarHeightFullScreenMode > 0) {
                                if (mDeviceNavigationType == 1) {
                                    mKankanControllerViewLargeParams.rightMargin = mNavigationBarHeightFullScreenMode;
                                    mKankanControllerViewDlnaParams.rightMargin = mNavigationBarHeightFullScreenMode;
                                } else if (mDeviceNavigationType == 2) {
                                    mKankanControllerViewLargeParams.bottomMargin = mNavigationBarHeightFullScreenMode;
                                    mKankanControllerViewDlnaParams.bottomMargin = mNavigationBarHeightFullScreenMode;
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }

        // Full-screen types get the full-screen loading display and, when enabled, the watermark;
        // window types get the window loading display and no watermark.
        if (KankanPlayerUtils.isPlayModeFullScreenType(mPlayMode)) {
            mKankanLoadingView.setLoadingDisplayMode(true);
            if (mShowWatermark) {
                mKankanWatermarkView.show();
            }
        } else if (KankanPlayerUtils.isPlayModeWindowType(mPlayMode)) {
            mKankanLoadingView.setLoadingDisplayMode(false);
            mKankanWatermarkView.hide();
        }
    }

    /**
     * Widens the container to screen width without changing its height, and tells the small
     * controller it is in full-screen state.
     */
    private void drawLayoutScale() {
        ViewGroup.LayoutParams fullParams = parentView.getLayoutParams();
        fullParams.width = ScreenUtil.getScreenWidth(getContext());
        parentView.setLayoutParams(fullParams);
        mKankanControllerViewSmall.updateScreenState(true);
    }

    /**
     * The sensor listener is enabled only when the device can report orientation.
     */
    private void enableOrientationEventListener() {
        if (mOrientationEventListener != null && mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        }
    }

    /**
     * Destroys the player and shows the error cover with the message over the preview, hides both
     * controller bars, reports code -1 to the host, and releases the wake lock.
     */
    final void errorInner(String errorMsg) {
        Log.d("errorInner");
        mKankanVideoView.destroy();

        mKankanControllerViewLarge.hide();
        mKankanControllerViewSmall.hide();

        mKankanImageView.show();
        mKankanCoverView.changeCover2ErrorMode(errorMsg);
        mKankanCoverView.show();
        if (mPlayerViewCallback != null) {
            mPlayerViewCallback.onError(-1,errorMsg);
        }
        WakeLocker.release();
    }


    /**
     * Marks whether a playable advertisement exists, then plays the path from pos through the
     * controller. Without auto start it pauses at once and shows the waiting cover over the
     * preview.
     */
    final void firstPlayVideo(int pos, boolean autoStart) {
        Advertisement advertisement = VideoListAdvertisementUtil.getInstance().getVideoAdvertisement(XCPlayerView.this.getContext());
        // No advertisement, an empty item array or an empty first URL each leave the flag
        // unchanged.
        if (advertisement != null && advertisement.items.length > 0 && !TextUtils.isEmpty(advertisement.items[0].fileUrl)) {
            mAdvertisementExist = true;
        }

        mMediaPlayerController.playVideo(pos);
        // Pausing right after playVideo leaves the source loaded, so a later play tap can start it
        // without preparing again.
        if (!autoStart) {
            mMediaPlayerController.pause(false);
            mKankanImageView.show();
            mKankanCoverView.changeCover2WaitMode();
            mKankanCoverView.show();
        }
    }

    /**
     * Creates the sensor listener once and enables it. Each reading becomes an orientation code;
     * flat readings are dropped, window mode without rotate-follow only moves the code from
     * unknown to portrait, and readings are dropped while no callback is set, the screen is locked
     * or the activity is finishing.
     */
    private void initOrientationEventListener(Context context) {
        if (context != null && mOrientationEventListener == null) {
            mOrientationEventListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int orientation) {
                    final int screenOrientation = convertActualOrientation2ScreenOrientation(orientation);
                    if (screenOrientation == SCREEN_ORIENTATION_FLAT) {
                        return;
                    }
                    // In window mode with rotate-follow off nothing rotates; only the first
                    // reading moves the stored code from unknown to portrait.
                    if (!mNeedWindowFullScreenRotateChange && KankanPlayerUtils.isPlayModeWindowType(mPlayMode)) {
                        if (mScreenOrientation == SCREEN_ORIENTATION_UNKNOWN) {
                            mScreenOrientation = SCREEN_ORIENTATION_PORTRAIT_NORMAL;
                        }
                        return;
                    }

                    if (mPlayerViewCallback == null || mScreenLockMode) {
                        return;
                    }
                    if (mActivity == null || mActivity.isFinishing()) {
                        return;
                    }

                    // 在主线程中处理旋屏
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the main thread because the activity may have begun
                            // finishing since the reading; an equal code means that rotation is
                            // already applied.
                            if (mActivity.isFinishing() || mScreenOrientation == screenOrientation) {
                                return;
                            }
                            mScreenOrientation = screenOrientation;
                            doScreenOrientationRotate(screenOrientation);
                        }
                    });
                }
            };
            enableOrientationEventListener();
        }
    }

    /**
     * Reacts when system bars reappear: in an unlocked full-screen-type mode with the large
     * controller hidden, the bars are hidden again and the controller margins are set to 0 so it
     * spans the whole screen; otherwise the bars are shown.
     */
    @TargetApi(14)
    private void initSystemUIVisibilityListener() {
        if (KankanAdaptationUtils.SDK_INT >= 14) {
            mWindow.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // If any of the three hide flags is clear, some system bar is visible; if all
                    // three are set, the bars are simply hidden again.
                    if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0
                            || (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0
                            || (visibility & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == 0) {
                        if (!mLockMode && KankanPlayerUtils.isPlayModeFullScreenType(mPlayMode) && (mKankanControllerViewLarge == null || mKankanControllerViewLarge.getVisibility() == View.GONE)) {
                            KankanUIUtils.hideSystemUI(mWindow, true);
                            if (mKankanControllerViewLarge != null) {
                                mKankanControllerViewLargeParams.rightMargin = 0;
                                mKankanControllerViewLargeParams.bottomMargin = 0;
                                invalidate();
                            }
                        } else {
                            KankanUIUtils.showSystemUI(mWindow, false);
                        }
                    } else {
                        KankanUIUtils.hideSystemUI(mWindow, true);
                    }

                }
            });
        }
    }

    /**
     * Restores portrait sizing. Topic layouts use screen width with the saved height for ratios
     * above 1, otherwise the saved size, or width times ratio if none was saved. Other layouts use
     * a square of screen width for ratios of 1 or more, else width times ratio, e.g. 1080 × 0.75 =
     * 810.
     */
    private void landScapeToPartrait(boolean isTopicNoVideo) {
        if (isTopicNoVideo) {
            // This branch reads originalParentParams without a null check, so an earlier
            // PartraitTolandScape or setMeLayoutScale must have saved it.
            if (hToW > 1) {
                ViewGroup.LayoutParams partraitParams = parentView.getLayoutParams();
                partraitParams.width = ScreenUtil.getScreenWidth(getContext());
                partraitParams.height = originalParentParams.height;
                parentView.setLayoutParams(partraitParams);

                ViewGroup.LayoutParams partraitxcplayerParams = getLayoutParams();
                partraitxcplayerParams.width = ScreenUtil.getScreenWidth(getContext());
                partraitxcplayerParams.height = originalParentParams.height;
                setLayoutParams(partraitxcplayerParams);
            } else {
                if (originalParentParams != null) {
                    ViewGroup.LayoutParams partraitParams = parentView.getLayoutParams();
                    partraitParams.width = originalParentParams.width;
                    partraitParams.height = originalParentParams.height;
                    parentView.setLayoutParams(partraitParams);

                    ViewGroup.LayoutParams partraitParams2 = getLayoutParams();
                    partraitParams2.width = originalParentParams.width;
                    partraitParams2.height = originalParentParams.height;
                    setLayoutParams(partraitParams2);
                } else {
                    ViewGroup.LayoutParams partraitParams = parentView.getLayoutParams();
                    partraitParams.width = ScreenUtil.getScreenWidth(getContext());
                    partraitParams.height = (int) (partraitParams.width * hToW);
                    parentView.setLayoutParams(partraitParams);

                    ViewGroup.LayoutParams partraitParams2 = getLayoutParams();
                    partraitParams2.width = ScreenUtil.getScreenWidth(getContext());
                    partraitParams2.height = (int) (partraitParams2.width * hToW);
                    setLayoutParams(partraitParams2);
                }
            }
        } else {
            if (hToW >= 1) {
                ViewGroup.LayoutParams partraitParams = parentView.getLayoutParams();
                partraitParams.width = ScreenUtil.getScreenWidth(getContext());
                partraitParams.height = ScreenUtil.getScreenWidth(getContext());
                parentView.setLayoutParams(partraitParams);

                ViewGroup.LayoutParams partraitParams2 = getLayoutParams();
                partraitParams2.width = ScreenUtil.getScreenWidth(getContext());
                partraitParams2.height = ScreenUtil.getScreenWidth(getContext());
                setLayoutParams(partraitParams2);
            } else {
                ViewGroup.LayoutParams partraitParams = parentView.getLayoutParams();
                partraitParams.width = ScreenUtil.getScreenWidth(getContext());
                partraitParams.height = (int) (ScreenUtil.getScreenWidth(getContext()) * hToW);
                parentView.setLayoutParams(partraitParams);

                ViewGroup.LayoutParams partraitParams2 = getLayoutParams();
                partraitParams2.width = ScreenUtil.getScreenWidth(getContext());
                partraitParams2.height = (int) (ScreenUtil.getScreenWidth(getContext()) * hToW);
                setLayoutParams(partraitParams2);
            }
        }
    }

    /**
     * Posts to the main thread: drops the cached video advertisement, plays the main video from 0
     * with the auto-play preference, and allows the mobile-network notice.
     */
    private void onPlayAdFail(int playMode, int errorCode, int current) {
        post(new Runnable() {
            @Override
            public void run() {
                VideoListAdvertisementUtil.getInstance().setVideoAdvertisement(null);
                firstPlayVideo(0, mNeedAutoPlay);
                mCanMobileNetworkNotify = true;
            }
        });
    }

    /**
     * Hook run when the video view reports playback began; playVideoInner installs the listener
     * that calls it, and onVideoEnd below likewise.
     */
    final void onVideoBegin() {
    }

    final void onVideoEnd() {
    }

    /**
     * Resets the loading UI, then either resolves a .mp4 address through the lookup task, retrying
     * on failure, or prepares the path locally and starts at once. Returns false and shows the
     * error cover when the path is empty, no media player implementation is set, or local
     * preparation yields an empty path; the lookup branch returns true before its result is known.
     */
    final boolean playVideoInner(final String videoPath) {
        boolean bRet = true;
        mKankanBottomNoticeView.init();
        mKankanVideoView.setOnVideoPlayingListener(new VideoView.VideoPlayingListener() {
            @Override
            public void onVideoBegin() {
                XCPlayerView.this.onVideoBegin();
            }

            @Override
            public void onVideoEnd() {
                XCPlayerView.this.onVideoEnd();
            }
        });
        if (!TextUtils.isEmpty(videoPath) && mMediaPlayerImpl != null) {
            // Not ready until the next onPrepared, so touches take the default dispatch and the
            // timer stops sampling positions.
            mVideoReady = false;

            mKankanControllerViewLarge.hide();
            mKankanControllerViewSmall.hide();
            mKankanBufferingView.hide();
            // The preview is hidden with the other overlays and then shown again below, together
            // with a restarted buffering indicator.
            mKankanImageView.hide();
            mKankanCoverView.hide();
            if (mShowWatermark && KankanPlayerUtils.isPlayModeFullScreenType(mPlayMode)) {
                mKankanWatermarkView.show();
            }
            mKankanAdvertisementView.hide();
            if (KankanPlayerUtils.isPlayModeFullScreenType(mPlayMode)) {
                mKankanLoadingView.setLoadingDisplayMode(true);
            } else if (KankanPlayerUtils.isPlayModeWindowType(mPlayMode)) {
                mKankanLoadingView.setLoadingDisplayMode(false);
            } else if (KankanPlayerUtils.isPlayModeMiniWindowType(mPlayMode)) {
                mKankanLoadingView.setLoadingDisplayMode(false);
            }
            mKankanImageView.show();
            mKankanBufferingView.setBufferingProgress(-1);
            mKankanBufferingView.show();
            // Only .mp4 paths, compared case-insensitively, with a referer set and not "108" go
            // through the address lookup.
            if (videoPath.toLowerCase(Locale.US).endsWith(".mp4") && mReferer != null
                    && !mReferer.equals("108")) {
                mKankanP2SAddressTask.setCallback(new KankanP2SAddressTask.Callback() {
                    @Override
                    public void onGetP2SAddressTaskResult(KankanP2SAddressTask task, final String result, final boolean success) {
                        // On success the resolved address replaces path before the player is given
                        // it, and the retry counter is reset.
                        if (success) {
                            mP2SAddressTaskRetryCount = 0;
                            path = result;
                            mKankanVideoView.setMediaPlayerImpl(mMediaPlayerImpl);
                            mKankanVideoView.setVideoPath(path, isLive);
                            mMediaPlayerController.start();
                        } else if (mP2SAddressTaskRetryCount < P2S_ADDRESS_RETRY_MAX_COUNT) {
                            mP2SAddressTaskRetryCount++;
                            // Each retry runs the whole method again, resetting the UI and
                            // installing a fresh callback before the lookup restarts.
                            playVideoInner(videoPath);
                        } else {
                            mP2SAddressTaskRetryCount = 0;
                            errorInner("");
                        }
                    }
                });
                // The current player is destroyed before the lookup starts, so the previous source
                // stops while the address resolves.
                mKankanVideoView.destroy();
                mKankanP2SAddressTask.startTask(videoPath);
            } else {
                // Other paths go through prepareVideoPath, and an empty result counts as a
                // failure.
                String targetPath = KankanPlayerUtils.prepareVideoPath(videoPath);
                if (!TextUtils.isEmpty(targetPath)) {
                    Log.d("播放(普通)>>url target = %s ", targetPath);
                    mKankanVideoView.setMediaPlayerImpl(mMediaPlayerImpl);
                    mKankanVideoView.setVideoPath(targetPath, isLive);
                    mMediaPlayerController.start();
                    // freePlayLength is in seconds and the small controller field takes
                    // milliseconds, e.g. 30 becomes 30000.
                    mKankanControllerViewSmall.mVideoFreetime = freePlayLength * 1000;
                    if (KankanPlayerUtils.isPlayModeFullScreenType(mPlayMode)) {
                        mKankanControllerViewLarge.playFreeVideoTime(freePlayLength);
                    } else if (KankanPlayerUtils.isPlayModeWindowType(mPlayMode)) {
                        mKankanControllerViewSmall.playFreeVideoTime(freePlayLength);
                    }
                } else {
                    bRet = false;
                }
            }
        } else {
            bRet = false;
        }
        if (!bRet) {
            // 直接失败
            errorInner("");
        }
        return bRet;
    }

    /**
     * Shows the completion state: progress set to the end, controllers shown with pause buttons
     * hidden, the completion cover over the preview, the resume position cleared and isComplete
     * set so onResume does not restart playback.
     */
    final void quitInner() {
        Log.d("quitInner");
        mKankanControllerViewLarge.updateVideoProgress(1.0f);
        mKankanControllerViewSmall.updateVideoProgress(1.0f);
        hidePauseBtn(true);

        mKankanImageView.show();

        mKankanCoverView.changeCover2CompleteMode();
        mKankanCoverView.show();
        mKankanBufferingView.hide();

        // The small controller's seek bar is disabled once playback has completed.
        mKankanControllerViewSmall.setSeekBarEable(false);
        mPauseVideoPosition = 0;//播放完成，清空位置
        isComplete = true;
        WakeLocker.release();
    }

    /**
     * Watches connectivity while in online mode. Losing the network sets a flag; the first
     * available event after a loss saves the position if playing and calls prepare again with the
     * auto-play preference.
     */
    private void registerConnectivityReceiver() {
        if (mConnectivityReceiver == null) {
            mConnectivityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                        NetworkHelper helper = NetworkHelper.getInstance();
                        // Events are ignored until NetworkHelper exists, which doPrepare creates
                        // if needed.
                        if (helper == null) {
                            return;
                        }
                        if (!helper.isNetworkAvailable()) {
                            mNetWorkDisconnected = true;
                        } else if (mNetWorkDisconnected) {
                            mNetWorkDisconnected = false;
                            if (XCPlayerView.this.isPlaying()) { // 播放器正在准备中，可能还不能获取到是否playing状态
                                mPauseVideoPosition = getCurrentPosition();
                            }
                            prepare();
                        }
                    }
                }
            };
            try {
                // Registered on the application context, which outlives the activity, so
                // unregisterConnectivityReceiver in onPause must balance it; the null check above
                // prevents a second registration, and a failed registration is printed while the
                // receiver object is kept.
                mActivity.getApplicationContext().registerReceiver(mConnectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
                Log.d("registerConnectivityReceiver");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pauses a playing video when the headset is unplugged; the headset broadcast's "state" extra
     * is 0 when unplugged.
     */
    private void registerHeadsetPlugReceiver() {
        if (mHeadsetPlugReceiver == null) {
            mHeadsetPlugReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (mActivity != null) {
                        if (intent.hasExtra("state")) {
                            // 耳机拔出时暂停播放
                            if (intent.getIntExtra("state", 0) == 0) {
                                if (mMediaPlayerController.isPlaying()) {
                                    mMediaPlayerController.pause(false);
                                    mKankanControllerViewSmall.onExtraPause();
                                }
                            }
                        }
                    }
                }
            };
            try {
                mActivity.getApplicationContext().registerReceiver(mHeadsetPlugReceiver, new IntentFilter("android.intent.action.HEADSET_PLUG"));
                Log.d("registerHeadsetPlugReceiver");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Refreshes the time text in both controllers; the system sends the time tick broadcast once a
     * minute, and only to receivers registered at runtime like this one.
     */
    private void registerTimeTickReceiver() {
        if (mTimeTickReceiver == null) {
            mTimeTickReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (Intent.ACTION_TIME_TICK.equals(action)) {
                        mKankanControllerViewLarge.updateVideoTimeStr();
                        mKankanControllerViewSmall.updateVideoTimeStr();
                    }
                }
            };
            try {
                mActivity.getApplicationContext().registerReceiver(mTimeTickReceiver, new IntentFilter("android.intent.action.TIME_TICK"));
                Log.d("registerTimeTickReceiver");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests transient audio focus on the music stream, keeping the listener so
     * abandonAudioFocus can return it. A permanent or transient loss pauses a playing video and
     * updates the controllers.
     */
    private void requestAudioFocus() {
        if (mAudioFocusChangeListener == null) {
            new StringBuilder("KankanPlayerSDK.instance():").append(KankanPlayerSDK.instance());
            new StringBuilder("KankanPlayerSDK.instance().app():").append(KankanPlayerSDK.instance().app());
            if (KankanPlayerSDK.instance().app() != null) {
                AudioManager am = (AudioManager) KankanPlayerSDK.instance().app().getSystemService(Context.AUDIO_SERVICE);
                new StringBuilder("KankanPlayerSDK.instance().app() AudioManager am：").append(am);
                mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                    public void onAudioFocusChange(int focusChange) {
                        Log.d("onAudioFocusChange");
                        if (focusChange == AudioManager.AUDIOFOCUS_LOSS
                                || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                            if (mMediaPlayerController.isPlaying()) {
                                mMediaPlayerController.pause(false);
                                mKankanControllerViewSmall.onExtraPause();
                                if (mActivity != null) {
                                    // runOnUiThread runs the update at once when already on the UI
                                    // thread and posts it otherwise.
                                    mActivity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            hidePauseBtn(false);
                                        }
                                    });
                                }
                            }
                        }
                    }
                };
                am.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
        }
    }

    final void showToast(String info) {
        DialogHelper.showToast(getContext(), info);
    }

    /**
     * Starts the report chain: a positive stored interval in seconds becomes milliseconds, e.g. 30
     * becomes 30000, while zero or negative falls back to REPORT_INTERVAL_DEFAULT.
     */
    private void startReportTask() {
        int userSettingReportInterval = PreferenceManager.instance(getContext()).getPlayRecordInterval();

        if (userSettingReportInterval > 0) {
            mReportInterval = userSettingReportInterval * 1000;
        } else {
            mReportInterval = REPORT_INTERVAL_DEFAULT;
        }

        mHandler.postDelayed(mReportTaskRunnable, mReportInterval);
        Log.d("startReportTask");
    }

    /**
     * Removes the pending report run; since each run only schedules the next, removing the pending
     * one stops the chain.
     */
    private void stopReportTask() {
        mHandler.removeCallbacks(mReportTaskRunnable);
        Log.d("stopReportTask");
    }

    /**
     * The field is cleared only after a successful unregister, so a failed attempt keeps the
     * reference and the next call tries again; the other two unregister methods follow the same
     * pattern.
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
                Log.d("unregisterHeadsetPlugReceiver");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void unregisterTimeTickReceiver() {
        if (mTimeTickReceiver != null) {
            try {
                mActivity.getApplicationContext().unregisterReceiver(mTimeTickReceiver);
                mTimeTickReceiver = null;
                Log.d("unregisterTimeTickReceiver");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pushes title and state to both controllers and the cover; every title is set to an empty
     * string here.
     */
    final void updateVideoInfo2Controller() {
        mKankanControllerViewSmall.updateVideoTitle("");
        mKankanControllerViewLarge.updateVideoTitle("");
        mKankanControllerViewLarge.updateVideoNextState();
        mKankanControllerViewLarge.updateVideoMoreState();
        mKankanControllerViewLarge.updateVIdeoCaptionState();

        mKankanCoverView.updateVideoTitle("");
    }


    /**
     * Switches to a loading state for a new video: hides every overlay, resets the advertisement
     * view and its timer, gives the loading view the new title and a switching tip, and restarts
     * the buffering indicator.
     */
    public void changePlayerViewToLoading(String videoTitle) {
        mKankanControllerViewLarge.hide();
        mKankanControllerViewSmall.hide();
        mKankanBufferingView.hide();
        mKankanImageView.hide();
        mKankanCoverView.hide();
        mKankanWatermarkView.hide();
        mKankanAdvertisementView.hide();
        mKankanAdvertisementView.initAdvertisement();
        mKankanAdvertisementView.resetAdvertisementDuration();
        mKankanAdvertisementView.stopUpdateTimer();
        mKankanLoadingView.setLoadingTitle(videoTitle);
        mKankanLoadingView.setLoadingTip(getResources().getString(R.string.player_video_switching));
        mKankanBufferingView.setBufferingProgress(-1);
        mKankanBufferingView.show();
    }


    /**
     * Clears queued handler messages in whichever controllers exist; onDestroy calls it.
     */
    public void clearControllerHandlerMessage() {
        if (mKankanControllerViewLarge != null) {
            mKankanControllerViewLarge.clearHandlerMessage();
        }
        if (mKankanControllerViewSmall != null) {
            mKankanControllerViewSmall.clearHandlerMessage();
        }
    }

    /**
     * Handles back presses only when a path is set, the screen is not locked and the global
     * full-screen flag is off. In a full-screen-type mode it finishes through the callback when
     * locked and requests mode 1 otherwise; in a window-type mode it finishes through the
     * callback.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (!TextUtils.isEmpty(path)) {
                    if (!mScreenLockMode && !KankanPlayerUtils.isFullScreenMode()) {
                        if (KankanPlayerUtils.isPlayModeFullScreenType(mPlayMode)) {
                            if (mLockMode) {
                                if (mPlayerViewCallback != null) {
                                    mPlayerViewCallback.onFinish(mPlayMode);
                                }
                            } else {
                                mMediaPlayerController.onRequestPlayMode(1);
                            }
                        } else if (KankanPlayerUtils.isPlayModeWindowType(mPlayMode)) {
                            if (mPlayerViewCallback != null) {
                                mPlayerViewCallback.onFinish(mPlayMode);
                            }
                        }
                    }
                }
            }
        }
        // Returns false without calling the superclass, so child views never receive key events
        // and the key stays unconsumed for the activity.
        return false;
    }

    /**
     * While the cover is hidden, touches go straight to the notice view when it shows, otherwise
     * to the controller of the current mode, bypassing normal child dispatch. Live activities
     * route this way even before the video is ready; others need mVideoReady.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isLiveActivity) {
            if (!mKankanCoverView.isShowing()) {
                if (mKankanBottomNoticeView.isShowing()) {
                    return mKankanBottomNoticeView.dispatchTouchEvent(ev);
                } else if (KankanPlayerUtils.isPlayModeFullScreenType(mPlayMode)) {
                    return mKankanControllerViewLarge.dispatchTouchEvent(ev);
                } else if (KankanPlayerUtils.isPlayModeWindowType(mPlayMode)) {
                    return mKankanControllerViewSmall.dispatchTouchEvent(ev);
                }
            }
        } else {
            if (mVideoReady && !mKankanCoverView.isShowing()) {
                if (mKankanBottomNoticeView.isShowing()) {
                    return mKankanBottomNoticeView.dispatchTouchEvent(ev);
                } else if (KankanPlayerUtils.isPlayModeFullScreenType(mPlayMode)) {
                    return mKankanControllerViewLarge.dispatchTouchEvent(ev);
                } else if (KankanPlayerUtils.isPlayModeWindowType(mPlayMode)) {
                    return mKankanControllerViewSmall.dispatchTouchEvent(ev);
                }
            }
        }
        // When the cover shows, or the player is not ready outside live activities, standard
        // ViewGroup dispatch applies.
        return super.dispatchTouchEvent(ev);
    }

    public void errorInner() {
        errorInner("");
    }

    /**
     * Reads from the shared controller, which uses the video view's extended position call; 0 when
     * the controller is null.
     */
    public int getCurrentPosition() {
        int currentPosition = 0;
        if (mMediaPlayerController != null) {
            currentPosition = mMediaPlayerController.getCurrentPosition();
        }
        return currentPosition;
    }

    public XCKankanControllerViewBase.XCMediaPlayerController getMediaPlayerController() {
        return mMediaPlayerController;
    }


    /**
     * Hit-tests a square of ScreenUtil.dip2px(45f) offset by ScreenUtil.dip2px(22f) from the small controller's centre, while
     * the cover is showing. A tap inside plays if ready, or prepares otherwise. Returns true when
     * the touch should be handled elsewhere: outside the square, or on the small controller after
     * completion.
     */
    public boolean getPausePotision(MotionEvent ev) {
        // Stays false when the tap lands inside the square or neither visibility case applies.
        boolean need = false;
        if (mKankanControllerViewSmall.getVisibility() == View.VISIBLE && mKankanCoverView.getVisibility() == View.VISIBLE) {
            // Integer division halves the width before the pixel offset is subtracted; e.g. a 720
            // px controller with dip2px(22f) = 66 and dip2px(45f) = 135 gives a square from x 294
            // to 429.
            float playX = mKankanControllerViewSmall.getWidth() / 2 - ScreenUtil.dip2px(22f, mActivity);
            float playY = mKankanControllerViewSmall.getHeight() / 2 - ScreenUtil.dip2px(22f, mActivity);
            float playWidth = ScreenUtil.dip2px(45f, mActivity);
            float playHeight = ScreenUtil.dip2px(45f, mActivity);
            RectF rect = new RectF(playX, playY, playX + playWidth, playY + playHeight);
            if (rect.contains((int) ev.getX(), (int) ev.getY())) {
                if (mVideoReady) {
                    if (mKankanControllerViewSmall != null) {
                        mKankanControllerViewSmall.onPlay();
                        mStartAfterPause = false;
                    }
                } else {
                    prepare();
                }
            } else {
                need = true;
            }
        } else {
            // With the cover hidden, only a visible small controller after completion reports the
            // touch for handling elsewhere.
            if (mKankanControllerViewSmall.getVisibility() == View.VISIBLE && isComplete) {
                need = true;
            }
        }
        return need;
    }

    public int getPlayMode() {
        return mPlayMode;
    }

    public void hideBufferView() {
        mKankanBufferingView.hide();
    }

    /**
     * Shows both controllers, sets the small bar's progress for its hidden state, then either
     * hides both pause buttons or hides the cover.
     */
    public void hidePauseBtn(boolean isHide) {
        mKankanControllerViewLarge.show(0);
        mKankanControllerViewSmall.show(0);
        int currentPos = mMediaPlayerController.getCurrentPosition();
        int duration = mMediaPlayerController.getDuration();
        // Requires a positive duration and a position not past it, keeping the fraction in 0–1;
        // e.g. 30000 of 120000 gives 0.25.
        if (duration > 0 && currentPos <= duration) {
            float progress = (float) currentPos / (float) duration;
            mKankanControllerViewSmall.updateVideoProgressOnHide(progress);
        }
        if (isHide) {
            mKankanControllerViewLarge.hidePauseBtn();
            mKankanControllerViewSmall.hidePauseBtn();
        } else {
            mKankanCoverView.hide();
        }
    }

    /**
     * Records whether the host is a live activity; for non-live hosts the small controller's extra
     * pause and play are mirrored to the large controller while mPlayMode equals
     * PLAY_MODE_FULL_SCREEN.
     */
    public void isLiveActivity(boolean isLive) {
        this.isLiveActivity = isLive;
        if(!isLive) {
            mKankanControllerViewSmall.setOnExtraPauseTouch(new KankanControlerViewSmall.OnExtraPauseTouchListener() {
                @Override
                public void onPlay() {
                    if (PlayerViewCallback.PLAY_MODE_FULL_SCREEN == mPlayMode) {
                        mKankanControllerViewLarge.onExtraPlay();
                    }
                }

                @Override
                public void onPause() {
                    if (PlayerViewCallback.PLAY_MODE_FULL_SCREEN == mPlayMode) {
                        mKankanControllerViewLarge.onExtraPause();
                    }
                }
            });
        }
    }

    /**
     * Read by setVideoPath, so the live-status setters must run before it for the small controller
     * to switch to live mode.
     */
    public void isLiveBeforeStatus(boolean isLiveBeforeStatus){
        this.isLiveBeforeStatus = isLiveBeforeStatus;
    }

    public void isLiveEndStatus(boolean isLiveEndStatus){
        this.isLiveEndStatus = isLiveEndStatus;
    }

    public boolean isPlaying() {
        return mMediaPlayerController.isPlaying();
    }

    public boolean isPlayingAdvertisement() {
        return false;
    }

    /**
     * Returns mVideoReady, which onPrepared sets and completion, playVideoInner and setPrepared
     * clear.
     */
    public boolean isPrepared() {
        return mVideoReady;
    }

    /**
     * Releases playback resources: timer, lookup task and video view, then clears the shared
     * advertisement state and queued controller messages; receivers and audio focus are released
     * in onPause instead.
     */
    public void onDestroy() {
        Log.d("onDestroy");
        stopTimer();
        mKankanP2SAddressTask.stopTask();
        mKankanVideoView.destroy();
        // The advertisement utilities are singletons, so their cached advertisements and show flag
        // outlive this view unless cleared here.
        VideoListAdvertisementUtil.getInstance().setVideoAdvertisement(null);
        VideoListAdvertisementUtil.getInstance().setPauseImgAdvertisement(null);
        VideoListAdvertisementUtil.getInstance().setNeedShowAd(false);
        AdvertisementUtil.getInstance().cancelLoadAdvertisementTask();

        clearControllerHandlerMessage();

    }

    public void onDetailFragmentInfoChanged() {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Counterpart of onResume: saves the position, releases audio focus, the orientation listener,
     * the report task and receivers, pauses a playing video and marks it to resume, then releases
     * the wake lock.
     */
    public void onPause() {
        stopTimer();
        Log.d("onPause");

        if (mIWaterMark != null) {
            mIWaterMark.hideWaterMark();
        }

        mWindowActived = false;
        mKankanImageView.hide();
        mKankanBufferingView.setBufferingProgress(-1);
        // Taken before pausing, so it records where playback stood at this moment.
        mPauseVideoPosition = mMediaPlayerController.getCurrentPosition();
        abandonAudioFocus();
        disableOrientationEventListener();
        stopReportTask();
        unregisterHeadsetPlugReceiver();
        // The connectivity receiver exists only in online playback mode, so it is only
        // unregistered in that mode.
        if (mIsOnlinePlaybackMode) {
            unregisterConnectivityReceiver();
        }

        if (mMediaPlayerController.isPlaying()) {
            mMediaPlayerController.pause(false);
            mStartAfterPause = true;
        }
        WakeLocker.release();
    }

    /**
     * Acquires again what onPause released and restarts playback that onPause paused; after
     * completion it only redraws the completion cover and acquires nothing.
     */
    public void onResume() {
        Log.d("onResume");
        if(isComplete){
            // Complete时不自动resume
            mKankanImageView.show();
            mKankanCoverView.changeCover2CompleteMode();
            mKankanCoverView.show();
            mKankanBufferingView.hide();
            return;
        }

        mWindowActived = true;

        requestAudioFocus();
        enableOrientationEventListener();
        startReportTask();
        registerHeadsetPlugReceiver();
        if (mIsOnlinePlaybackMode) {
            registerConnectivityReceiver();
        }

        // 确实是否需要恢复播放
        if (mStartAfterPause) {
            // Playback restarts only if it was running when it was paused.
            mMediaPlayerController.start();
            mStartAfterPause = false;
        }

    }

    /**
     * Stores the mini-window play mode.
     */
    public void onResumeFromMiniWindow(final int miniPlayMode, boolean isMiniWindowMultiInstances) {
        mResumeFromMiniWindow = miniPlayMode;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * When the layout is not a topic layout and currently landscape, toggles back to portrait and
     * returns true; otherwise it does nothing and returns false.
     */
    public boolean onVideoActBack() {
        boolean flag = false;
        if (!isTopicNoVideo) {
            if (!isLandScapeToPartrait) {
                flag = true;
                setOrientationLandspace();
            }
        }
        return flag;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Prepares with the stored auto-play preference and without the recovery flag.
     */
    public void prepare() {
        prepare(mNeedAutoPlay, false);
    }

    /**
     * Shows the hard-decoder choice through KankanHardDecoderUtil and runs doPrepare with the
     * given flags from its selection callback; without an activity nothing happens.
     */
    public void prepare(final boolean autoStart, final boolean recoveryUI) {
        if (mActivity != null) {
            KankanHardDecoderUtil.showUseHardDecoderDialog(mActivity, new KankanHardDecoderUtil.OnUseHardDecoderSelectedListener() {
                @Override
                public void onUseHardDecoderSelected(boolean useHardDecoder) {
                    doPrepare(autoStart, recoveryUI);
                }
            });
        }
    }

    /**
     * Marks playback to resume even if onPause did not pause it, then runs onResume.
     */
    public void reOnResume() {
        mStartAfterPause = true;
        onResume();
    }

    /**
     * Sizes the container and this view for portrait when the ratio is below 1, e.g. width 1080 ×
     * 0.5625 gives height 607; ratios of 1 or more leave the sizes unchanged.
     */
    public void requestInitLayout() {
        if (!(hToW >= 1)) {
            ViewGroup.LayoutParams partraitParams = parentView.getLayoutParams();
            partraitParams.width = ScreenUtil.getScreenWidth(getContext());
            partraitParams.height = (int) (ScreenUtil.getScreenWidth(getContext()) * hToW);
            parentView.setLayoutParams(partraitParams);

            ViewGroup.LayoutParams partraitParams2 = getLayoutParams();
            partraitParams2.width = ScreenUtil.getScreenWidth(getContext());
            partraitParams2.height = (int) (ScreenUtil.getScreenWidth(getContext()) * hToW);
            setLayoutParams(partraitParams2);
        }
    }

    /**
     * Switches between full-screen and window types by swapping the attached controller bar,
     * layout params, window flags, system UI and advertisement mode, then records the mode.
     * Returns true only after a switch; the same mode, a type that is neither, or params not yet
     * captured by init's posted runnable give false.
     */
    public boolean requestPlayMode(int playMode) {
        boolean result = false;
        if (mPlayMode != playMode) {
            if (KankanPlayerUtils.isPlayModeFullScreenType(playMode)) {
                if (mLayoutParamFullScreenMode != null) {
                    this.removeView(mKankanControllerViewSmall);
                    this.addView(mKankanControllerViewLarge, mKankanControllerViewLargeParams);
                    setLayoutParams(mLayoutParamFullScreenMode);
                    mKankanControllerViewLarge.hide();
                    mKankanControllerViewSmall.hide();
                    mKankanAdvertisementView.setAdvertisementFullScreenAble(false);
                    mKankanAdvertisementView.setViewPlayMode(KankanUIUtils.getNavigationBarHeight(mWindow));
                    mKankanControllerViewLarge.updateVideoMoreState();
                    if (mPlayerViewCallback != null) mPlayerViewCallback.hideViews();
                    //全屏Activity添加全屏Flag
                    mWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

                    if (mDeviceNavigationBarExist) {
                        KankanUIUtils.hideSystemUI(mWindow, true);
                    }
                    mPlayMode = playMode;
                    result = true;
                }
            } else if (KankanPlayerUtils.isPlayModeWindowType(playMode)) {
                if (mLayoutParamWindowMode != null) {
                    this.removeView(mKankanControllerViewLarge);
                    this.addView(mKankanControllerViewSmall, mKankanControllerViewSmallParams);
                    setLayoutParams(mLayoutParamWindowMode);
                    mKankanControllerViewLarge.hide();
                    mKankanControllerViewSmall.hide();
                    mKankanAdvertisementView.setAdvertisementFullScreenAble(true);
                    mKankanAdvertisementView.setViewPlayMode(0);
                    if (mPlayerViewCallback != null)
                        mPlayerViewCallback.restoreViews();
                    mWindow.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);//退出全屏

                    if (mDeviceNavigationBarExist) {
                        KankanUIUtils.showSystemUI(mWindow, false);
                    }

                    mPlayMode = playMode;
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Goes through the controller, which ignores a request for the current mode before calling
     * requestPlayMode.
     */
    public void requestPlayerMode(int playMode) {
        mMediaPlayerController.onRequestPlayMode(playMode);
    }

    /**
     * Stores the URL and loads it into the preview background with ImageLoader.
     */
    public void setCoverUrl(String url) {
        coverUrl = url;
        ImageLoader.getInstance().displayImage(url,bgImg);
    }

    /**
     * Seeks and then starts, so the call also resumes a paused video.
     */
    public void setCurrentPosition(int currentPosition) {
        if (mMediaPlayerController != null) {
            mMediaPlayerController.seekTo(currentPosition);
            mMediaPlayerController.start();
        }
    }

    /**
     * Stores the ratio and prepares again with auto start and the recovery flag set, so a network
     * needing consent shows the cover without asking.
     */
    public void setFullScreenWEqualsH(float w2h){
        hToW = w2h;
        prepare(true, true);
    }

    /**
     * Stores the container that the orientation and scale methods resize alongside this view.
     */
    public void setHToW(ViewGroup parentView1, float hToW) {
        this.parentView = parentView1;
    }

    /**
     * Also sets the topic-layout flag that chooses between the resizing variants.
     */
    public void setHToW(ViewGroup parentView, float hToW,boolean isTopicNoVideo) {
        this.parentView = parentView;
        this.isTopicNoVideo = isTopicNoVideo;
    }

    /**
     * Held so onPause can ask the host to hide its watermark.
     */
    public void setIWaterMark(IWaterMark iWaterMark) {
        this.mIWaterMark = iWaterMark;
    }

    // 详情页 设置 相关信息
    public void setIntentInfo(Intent intent) {
        // Reads launch options: controller init data, online mode when PLAY_MODE is 0, record
        // saving, login state, and whether the full-screen and back buttons show.
        if (intent != null) {
            mKankanControllerViewLarge.setPlayerInitIntentData(intent);
            // An absent PLAY_MODE extra yields -1, which is not online mode, so onResume and
            // onPause then skip the connectivity receiver.
            mIsOnlinePlaybackMode = intent.getIntExtra("PLAY_MODE", -1) == 0;
            mNeedSavePlayRecord = intent.getBooleanExtra("add_to_play_record", false);
            mIsLogin = intent.getBooleanExtra("isLogin", false);
            if (intent.getBooleanExtra("isDisappearFullScreenBtn", false)) {
                mKankanControllerViewSmall.hideVideoFullScreenIV();
            }

            mIsShowBack = intent.getBooleanExtra("isShowBack", false);
            if (mIsShowBack) {
                mKankanControllerViewSmall.showBackIv();
            }
            mReferer = intent.getStringExtra("referer");
            mOtherReferer = intent.getStringExtra("other_referer");
            // Referers "105", "106" or "108" turn the watermark off; the check below shows it only
            // in full-screen-type modes while it is still on.
            if (mReferer != null && (mReferer.equals("106") || mReferer.equals("105") || mReferer.equals("108"))) {
                mShowWatermark = false;
            }
        }
        if (mShowWatermark && KankanPlayerUtils.isPlayModeFullScreenType(mPlayMode)) {
            mKankanWatermarkView.show();
        }

    }

    public void setIsForceRequestLand(boolean isForceRequestLand) {
        this.isForceRequestLand = isForceRequestLand;
    }

    /**
     * Stores the ratio, sets the window fullscreen flag and, only when the activity requests
     * portrait, widens the container through drawLayoutScale.
     */
    public void setLayoutScale(float scale) {
        hToW = scale;
        Window localWindow = mActivity.getWindow();
        localWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            drawLayoutScale();
        }
    }

    /**
     * Stores the ratio and mirrors the small controller's extra pause and play to the large
     * controller in full-screen mode; for ratios of 1 or more it saves this view's size once and
     * makes it a square of screen width.
     */
    public void setMeLayoutScale(float scale) {
        hToW = scale;
        mKankanControllerViewSmall.setOnExtraPauseTouch(new KankanControlerViewSmall.OnExtraPauseTouchListener() {
            @Override
            public void onPause() {
                if (PlayerViewCallback.PLAY_MODE_FULL_SCREEN == mPlayMode) {
                    mKankanControllerViewLarge.onExtraPause();
                }
            }

            @Override
            public void onPlay() {
                if (PlayerViewCallback.PLAY_MODE_FULL_SCREEN == mPlayMode) {
                    mKankanControllerViewLarge.onExtraPlay();
                }
            }
        });
        if (scale >= 1) {
            if (originalParentParams == null) {
                originalParentParams = new ViewGroup.LayoutParams(
                        getLayoutParams().width,getLayoutParams().height);
            }
            ViewGroup.LayoutParams partraitParams = getLayoutParams();
            partraitParams.width = ScreenUtil.getScreenWidth(getContext());
            partraitParams.height = ScreenUtil.getScreenWidth(getContext());
            setLayoutParams(partraitParams);
        }
    }

    public void setNeedShowBackWhenComplete(boolean needShowBackWhenComplete) {
        this.needShowBackWhenComplete = needShowBackWhenComplete;
    }


    /**
     * Toggles portrait and landscape. It pauses through onPause, keeps the position, changes the
     * requested orientation only for ratios below 1, sets the fullscreen flag and sizes, and
     * notifies the listener. When a listener exists, a nonzero position is restored with onResume
     * plus a seek, and position 0 runs prepare with auto start.
     */
    public void setOrientationLandspace() {
        if (mActivity != null && parentView != null) {
            onPause();
            currentPosition = getCurrentPosition();
            if (!isLandScapeToPartrait) {
                if (hToW < 1) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                isLandScapeToPartrait = true;
                mKankanControllerViewSmall.updateScreenState(false);
                Window localWindow = mActivity.getWindow();
                localWindow.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // A zero ratio skips the resize, the listener calls and the restore in the
                // portrait branch.
                if (0.0f != hToW) {
                    if (mOrientationListener != null)
                        mOrientationListener.onBeforeLandScapeToPartrait();
                    landScapeToPartrait(isTopicNoVideo);
                    if (mOrientationListener != null) {
                        mOrientationListener.onOrientationChanged(isLandScapeToPartrait);

                        if (currentPosition != 0) {
                            onResume();
                            setCurrentPosition(currentPosition);
                            currentPosition = 0;
                        } else {
                            prepare(true, false);
                        }
                    }
                }
            } else {
                if (hToW < 1) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                isLandScapeToPartrait = false;
                mKankanControllerViewSmall.updateScreenState(true);
                Window localWindow = mActivity.getWindow();
                localWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                PartraitTolandScape(isTopicNoVideo);
                if (mOrientationListener != null) {
                    mOrientationListener.onOrientationChanged(isLandScapeToPartrait);

                    if (currentPosition != 0) {
                        onResume();
                        setCurrentPosition(currentPosition);
                        currentPosition = 0;
                    } else {
                        prepare(true, false);
                    }
                }
            }
        }
    }

    /**
     * Applies an orientation without toggling. If landscape is already requested, a non-live
     * activity is paused if needed and finished, while a live one returns to portrait. Otherwise a
     * non-live activity finishes unless isForceRequestLand is set, which is consumed, and the view
     * then goes landscape full screen, hiding the full-screen button when the argument is true.
     */
    public void setOrientationLandspace(boolean topicNoVideo) {
        if (mActivity != null && parentView != null) {
            if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                if (!isLiveActivity) {
                    if (mActivity != null) {
                        if (isPlaying() || isPrepared()) {
                            onPause();
                        }
                        mActivity.finish();
                    }
                } else {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mKankanControllerViewSmall.updateScreenState(false);
                    Window localWindow = mActivity.getWindow();
                    localWindow.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    if (0.0f != hToW) {
                        landScapeToPartrait(isTopicNoVideo);
                        if (mOrientationListener != null) {
                            mOrientationListener.onOrientationChanged(true);
                        }
                    }
                }
            } else {
                if (!isLiveActivity && mActivity != null) {
                    if (isPlaying() || isPrepared()) {
                        onPause();
                    }
                    if (!this.isForceRequestLand) {
                        mActivity.finish();
                        return;
                    }
                    this.isForceRequestLand = false;
                }
                if(topicNoVideo){
                    mKankanControllerViewSmall.hideVideoFullScreenIV();
                }
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mKankanControllerViewSmall.updateScreenState(true);
                Window localWindow = mActivity.getWindow();
                localWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                PartraitTolandScape(isTopicNoVideo);
                if (mOrientationListener != null) {
                    mOrientationListener.onOrientationChanged(false);
                }
            }
        }
    }

    public void setPlayerViewCallback(PlayerViewCallback playerViewCallback) {
        mPlayerViewCallback = playerViewCallback;
    }

    /**
     * Sets mVideoReady directly, which also gates touch routing and the timer's sampling.
     */
    public void setPrepared(boolean isPrePared) {
        mVideoReady = isPrePared;
    }

    //提前准备好
    public void setVideoPath(String key,boolean isLive,String userid) {
        // Records the user id in MediaStastic. An empty key keeps the previous path, and live
        // flags from this call or the live-status setters switch the small controller to live mode
        // and hide it.
        MediaStastic.setValue("mUserid", userid);
        if (!TextUtils.isEmpty(key))  path = key;
        this.isLive = isLive;

        if (mKankanControllerViewSmall != null && (isLive || isLiveBeforeStatus || isLiveEndStatus)) {
            mKankanControllerViewSmall.setLive(true);
            mKankanControllerViewSmall.hide();
        }

    }

    /**
     * Replaces the sensor listener; enabling and disabling act on whichever instance is held.
     */
    public void setmOrientationEventListener(OrientationEventListener mOrientationEventListener) {
        this.mOrientationEventListener = mOrientationEventListener;
    }

    public void setmOrientationListener(OrientationListener mOrientationListener) {
        this.mOrientationListener = mOrientationListener;
    }

    /**
     * Restarts the one-second sampling: any earlier timer and task are cancelled first so only one
     * runs, then the task runs at once and every 1000 ms.
     */
    protected void startTimer() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        if (null != mPlayTimerTask) {
            mPlayTimerTask.cancel();
            mPlayTimerTask = null;
        }
        mTimer = new Timer();
        mPlayTimerTask = new PlayTimerTask(this);
        mTimer.schedule(mPlayTimerTask, 0, 1000);
    }

    /**
     * Stops playback in the video view without changing the overlays.
     */
    public void stop() {
        mKankanVideoView.stopPlay();
    }

    /**
     * Cancels timer and task, then drops any pending message 1 on the callback handler.
     */
    public void stopTimer() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        if (null != mPlayTimerTask) {
            mPlayTimerTask.cancel();
            mPlayTimerTask = null;
        }
        mCallBackHandler.removeMessages(1);
    }

    public void updateScreenDirection(boolean isPlay) {
        if (mKankanControllerViewSmall != null) {
            mKankanControllerViewSmall.updateScreenState(isPlay);
        }

    }

    /**
     * Hides preview and buffering, shows the current mode's controller and the back button if
     * requested, hides the cover, refreshes titles and the notice view, and sizes the video. The
     * first prepare starts only if a resume is pending and reads the free-play length; later
     * prepares seek to a positive saved position, start and clear it.
     */
    IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Once the activity is finishing, the event is ignored and mVideoReady stays
            // unchanged.
            if (!mActivity.isFinishing()) {
                mKankanImageView.hide();
                mKankanBufferingView.hide();
                if (KankanPlayerUtils.isPlayModeWindowType(mPlayMode)) {
                    mKankanControllerViewSmall.show(0);
                } else if (KankanPlayerUtils.isPlayModeFullScreenType(mPlayMode)) {
                    mKankanControllerViewLarge.show(0);
                }
                if (mIsShowBack) {
                    mKankanControllerViewSmall.showBackIv();
                }
                mKankanCoverView.hide();

                updateVideoInfo2Controller();

                mKankanBottomNoticeView.init();

                mKankanVideoView.setPlayerVideoSize();

                if (mVideoPrepared) {
                    if (mPauseVideoPosition > 0) {
                        mMediaPlayerController.seekTo(mPauseVideoPosition);
                    }
                    mMediaPlayerController.start();
                    mPauseVideoPosition = 0;
                } else {
                    mVideoPrepared = true;

                    if (mStartAfterPause) {
                        mMediaPlayerController.start();
                        mStartAfterPause = false;
                    }

                    freePlayLength = mKankanVideoView.freePlayLength();
                    Log.d("freePlayTime = " + freePlayLength + " seconds.");
                }

                mVideoReady = true;

            }
        }
    };

    /**
     * Clears readiness and, if the activity is still alive, shows the completion state.
     */
    IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            mVideoReady = false;
            if (mActivity != null && !mActivity.isFinishing()) {
                quitInner();
            }
        }
    };

    /**
     * Reports every info event as handled without acting on it.
     */
    IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extrainfo) {
            return true;
        }
    };

    /**
     * Forwards the buffering percent to the indicator while the activity is alive and not a child
     * activity.
     */
    IMediaPlayer.OnPlaybackBufferingUpdateListener mOnPlaybackBufferingUpdateListener = new IMediaPlayer.OnPlaybackBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            android.util.Log.d(TAG, "onBufferingUpdate: percent=" + percent);
            if (mActivity != null && !mActivity.isFinishing() && !mActivity.isChild()) {
                mKankanBufferingView.setBufferingProgress(percent);
            }
        }
    };

    /**
     * Logs the error codes and, while the activity is alive and not a child, shows the default
     * error message; returns true in every case.
     */
    IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        public boolean onError(IMediaPlayer mp, final int what, int extra) {
            android.util.Log.d(TAG, "mOnErrorListener what = " + what + " extra = " + extra);
            if (mActivity != null && !mActivity.isFinishing() && !mActivity.isChild()) {
                errorInner(mActivity.getString(R.string.player_error_default));
            }
            return true;
        }
    };

    /**
     * Applies the video size again when the surface changes while a ready video is playing.
     */
    IMediaPlayer.OnSurfaceListener mOnSurfaceListener = new IMediaPlayer.OnSurfaceListener() {

        @Override
        public void onSurfaceChanged() {
            if (mVideoReady && isPlaying()) {
                if (mKankanVideoView != null) {
                    mKankanVideoView.setPlayerVideoSize();
                }
            }
        }
    };

    /**
     * Shared controller for both controller bars and the video view; transport actions go through
     * it to the video view, and start also clears completion and hides the pause buttons.
     */
    XCKankanControllerViewBase.XCMediaPlayerController mMediaPlayerController = new XCKankanControllerViewBase.XCMediaPlayerController() {

        @Override
        public boolean isPlaying() {
            return mKankanVideoView.isPlaying();
        }

        @Override
        public void start() {
            if (mKankanVideoView == null) {
                return;
            }
            // Cleared before starting, so a later onResume treats the video as active again.
            isComplete = false;
            mKankanVideoView.start();
            hidePauseBtn(true);

        }

        // 点击播放按钮 页面数据赋值
        @Override
        public void onPlay(boolean isLoadingFromNet) {
            // A play tap clears the network flag; with a path it starts directly, without one it
            // runs prepare. The small controller then shows only its pause icon on tablets and
            // hides its extra pause otherwise.
            mNetWorkDisconnected = false;
            if(!TextUtils.isEmpty(path)) {
                start();
                mLoadingFromNet = isLoadingFromNet;
                mStartAfterPause = false;
            } else {
                mLoadingFromNet = false;
                prepare();
            }
            if (KankanUIUtils.isDeviceTablet(getContext())) {
                mKankanControllerViewSmall.onlyShowPauseIv();
            } else {
                mKankanControllerViewSmall.hideExtraPause();
            }
        }

        @Override
        public void onPause() {
            if (mKankanVideoView == null) {
                return;
            }
            pause(false);
        }

        @Override
        public void onRequestPlayMode(int playerMode) {
            if (playerMode == mPlayMode) {
                return;
            }
            requestPlayMode(playerMode);
        }

        @Override
        public void onRequestPlayerFullScreen() {
            if (mPlayerViewCallback != null) {
                mPlayerViewCallback.openPlayViewFullScreen();
            }
        }

        @Override
        public void onRequestPlayerWindow() {
            if (mPlayerViewCallback != null) {
                mPlayerViewCallback.openPlayViewWindow();
            }
        }

        @Override
        public void onFullScreenPause() {
            pause(false);
        }

        // Seeks and then starts, so seeking also resumes playback.
        @Override
        public void onRequestSeekTo(int currentPosition) {
            seekTo(currentPosition);
            start();
        }

        @Override
        public void onChangeDefinition(int definition) {

        }

        @Override
        public void seekTo(int position) {
            mKankanVideoView.seekTo(position);

        }

        // Uses the video view's extended position call, while PlayTimerTask reads the plain one.
        @Override
        public int getCurrentPosition() {
            return mKankanVideoView.getCurrentPositionEx();
        }

        @Override
        public int getDuration() {
            return mKankanVideoView.getDuration();
        }

        @Override
        public void pause(boolean clearControllerZorder) {
            mKankanVideoView.pause(clearControllerZorder);
        }

        // Stores the start position, which a non-first onPrepared seeks to, then plays the current
        // path.
        @Override
        public void playVideo(int pos) {
            mPauseVideoPosition = pos;
            playVideoInner(path);
        }
    };

    /**
     * Bound to the looper of the thread that constructs the view. Message 4 from PlayTimerTask
     * carries the sampled position in arg1 and is turned into an empty message 1, whose case does
     * nothing; stopTimer removes pending 1 messages.
     */
    @SuppressLint("HandlerLeak")
    Handler mCallBackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    break;

                case 4:
                    sendEmptyMessage(1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Static task holding an explicit view reference; it runs on the Timer's thread, reads view
     * fields only, and hands results to the main thread through mCallBackHandler.
     */
    public static class PlayTimerTask extends TimerTask {
        int position = 0;
        XCPlayerView mcallback;

        public PlayTimerTask(XCPlayerView callback) {
            mcallback = callback;
        }

        @Override
        public void run() {
            // Samples only while the video is ready; otherwise it resends the last sampled value,
            // 0 before the first sample.
            if (mcallback.mVideoReady) {
                position = mcallback.mKankanVideoView.getCurrentPosition();
            }
            mcallback.mCallBackHandler.sendMessage(mcallback.mCallBackHandler.obtainMessage(4, position, 0));
        }
    }

    /**
     * Host hook that onPause calls to hide the host's watermark.
     */
    public interface IWaterMark {
        void hideWaterMark();
    }

    /** The callback that notifies the player view state or command changed. */
    public interface PlayerViewCallback {

        /** After entered full screen mode .*/
        public static final int PLAY_MODE_FULL_SCREEN = 1;
        /** After exit full screen mode .*/
        public static final int PLAY_MODE_WINDOW = 0;

        /** Hide other views. */
        public void hideViews();

        /** Restore other views. */
        public void restoreViews();

        /**
         * Receives code -1 and the message from errorInner.
         */
        public void onError(int code, String message);

        /**
         * Called with the current play mode from back presses, the cover's finish, retry and
         * other-event actions, and the locked full-screen back case.
         */
        public void onFinish(int playMode);

        public void onFinish();

        /**
         * Called when the cover auto-plays the next item.
         */
        public void onPlayNext(int playMode);

        public void disableScreenRotate();

        /**
         * Requested by the controllers; this class only forwards the request.
         */
        public void openPlayViewFullScreen();

        public void openPlayViewWindow();

        public void openPlayview();

        /**
         * Called by the try action when not logged in and by the cover's login prompt.
         */
        public void openLoginActivity(int playMode);

        /**
         * Every call in this class passes PLAY_MODE_FULL_SCREEN.
         */
        public void openVipOfferPage(int playMode);

        public void onMiniWindowStateChange(boolean show);

        /** 气泡提示 监听 */
        public void onAdvertisementHasMask();

        public void onVideoBegin();
        public void onVideoEnd();

        /**
         * No-op implementation, so a host can override only the callbacks it needs.
         */
        public static class Adapter implements PlayerViewCallback {

            @Override
            public void hideViews() {
            }

            @Override
            public void restoreViews() {
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onFinish(int playMode) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onPlayNext(int playMode) {

            }

            @Override
            public void disableScreenRotate() {
            }

            @Override
            public void openPlayViewFullScreen() {
            }

            @Override
            public void openPlayViewWindow() {
            }

            @Override
            public void openPlayview() {
            }

            @Override
            public void openLoginActivity(int playMode) {
            }

            @Override
            public void openVipOfferPage(int playMode) {
            }

            @Override
            public void onAdvertisementHasMask() {
            }

            @Override
            public void onMiniWindowStateChange(boolean show) {

            }


            @Override
            public void onVideoBegin() {
            }

            @Override
            public void onVideoEnd() {
            }
        }
    }

    /**
     * onBeforeLandScapeToPartrait runs just before portrait resizing in the toggling
     * setOrientationLandspace; onOrientationChanged then receives true for portrait and false for
     * landscape.
     */
    public static interface OrientationListener {
        void onOrientationChanged(boolean landScapeToPartrait);

        void onBeforeLandScapeToPartrait();
    }
}
