/*
 * Hosts one video surface plus a fixed stack of overlays (watermark, trial banner, buffering,
 * loading, advertisement, cover, captions, bottom notice, gesture indicators) and one of two
 * controllers, chosen by play mode. init reads the styled play and lock modes and the user
 * preferences, inflates a layout, moves its children into this view, and wires the media-player
 * listeners and the shared MediaPlayerController adapter. Playback runs from prepare, to
 * doPrepare's network check, to firstPlayVideo; playAdvertisement, quitAdvertisement and
 * playVideoInner then switch between ad playback and the main video. The host must call onResume,
 * onPause and onDestroy, which acquire and release audio focus, the orientation sensor, broadcast
 * receivers, the report task and the wake lock, and which save play records. Flags such as
 * mAdvertisementMode, mDlnaMode and mVideoReady decide which overlay gets touches and whether a
 * record is written.
 */
package com.cyvolio.kankan.player.core;

import com.quavelio.player.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alnolia.data.MovieType;
import com.alnolia.data.local.LocalPlayRecord;
import com.alnolia.data.local.LocalPlayRecordDao;
import com.alnolia.data.local.PlayRecord;
import com.alnolia.data.local.PlayRecordDao;
import com.alnolia.logging.Log;
import com.alnolia.phone.advertisement.util.AdvertisementUtil;
import com.alnolia.phone.advertisement.util.VideoListAdvertisementUtil;
import com.alnolia.phone.advertisement.util.offline.OfflineAdInfoDaoImpl;
import com.alnolia.phone.app.KankanPlayerSDK;
import com.alnolia.phone.data.advertisement.Advertisement;
import com.alnolia.phone.network.NetworkHelper;
import com.alnolia.phone.player.IVideoItem;
import com.alnolia.phone.player.IVideoPlayList;
import com.alnolia.phone.player.LocalVideoPlayItem;
import com.alnolia.phone.player.LocalVideoPlayList;
import com.alnolia.phone.player.WebVideoPlayItem;
import com.alnolia.phone.player.WebVideoPlayList;
import com.alnolia.phone.util.PreferenceManager;
import com.alnolia.phone.util.Util;
import com.alnolia.uikit.DialogHelper;
import com.alnolia.util.StringEx;
import com.quavelio.player.WakeLocker;
import com.cyvolio.kankan.player.caption.CaptionTextView;
import com.cyvolio.kankan.player.mediaplayer.IMediaPlayer;
import com.cyvolio.kankan.player.mediaplayer.MediaPlayerFactory;
import com.cyvolio.kankan.player.util.KankanAdaptationUtils;
import com.cyvolio.kankan.player.util.KankanHardDecoderUtil;
import com.cyvolio.kankan.player.util.KankanP2SAddressTask;
import com.cyvolio.kankan.player.util.KankanPlayerUtils;
import com.cyvolio.kankan.player.util.KankanUIUtils;
import com.cyvolio.kankan.player.widget.KankanAdvertisementView;
import com.cyvolio.kankan.player.widget.KankanBannerView;
import com.cyvolio.kankan.player.widget.KankanBufferingView;
import com.cyvolio.kankan.player.widget.KankanCoverView;
import com.cyvolio.kankan.player.widget.KankanLightView;
import com.cyvolio.kankan.player.widget.KankanLoadingView;
import com.cyvolio.kankan.player.widget.KankanNoticeView;
import com.cyvolio.kankan.player.widget.KankanSeekView;
import com.cyvolio.kankan.player.widget.KankanVolumeView;
import com.cyvolio.kankan.player.widget.KankanWatermarkView;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Timer;

/**
 * A RelativeLayout that must be built with an Activity context, because init casts the context to
 * get the window and to request orientations. Most fields are package-visible so the companion
 * listener, runnable and adapter classes built from this instance can read and change them.
 */
public class KankanPlayerView extends RelativeLayout {

	private static final String TAG = "KankanPlayerView";
	
	/**
	 * Milliseconds (60000 ms is 60 s) between play-record reports. It is used whenever the stored
	 * preference interval is zero or negative.
	 */
	private static final int REPORT_INTERVAL_DEFAULT = 60000;
	/**
	 * Restored playback starts this many milliseconds before the saved position, and never below
	 * 0. A saved 65000 resumes at 60000, and a saved 3000 resumes at 0.
	 */
	private static final int PLAY_RECORD_RESTORE_OFFSET = 5000;
	static final int P2S_ADDRESS_RETRY_MAX_COUNT = 3;
	
	/**
	 * These are constant variables, so doScreenOrientationRotate can use them as switch case
	 * labels even though they are instance fields. UNKNOWN is only the starting value. FLAT is the
	 * value used when the sensor gives no quadrant and when the listener is disabled.
	 */
	private final int SCREEN_ORIENTATION_UNKNOWN = -2;
	private final int SCREEN_ORIENTATION_FLAT = -1;
	private final int SCREEN_ORIENTATION_PORTRAIT_NORMAL = 0;
	private final int SCREEN_ORIENTATION_LANDSCAPE_INVERTED = 90;
	private final int SCREEN_ORIENTATION_PORTRAIT_INVERTED = 180;
	private final int SCREEN_ORIENTATION_LANDSCAPE_NORMAL = 270;
	
	private LayoutInflater mLayoutInflater;
	private ViewGroup mRootView;
	
	/**
	 * Always the constructor's context, because init rejects any context that is not an Activity.
	 */
	Activity mActivity;
	private Window mWindow;
	private WindowManager.LayoutParams mWindowLayoutParams;
	WifiManager mWifiManager;
	
	/**
	 * The views below are found in the inflated layout and then re-parented directly under this
	 * view by init.
	 */
	KankanVideoView mKankanVideoView;
	private KankanWatermarkView mKankanWatermarkView;
	KankanBannerView mKankanBannerView;
	KankanBufferingView mKankanBufferingView;
	KankanLoadingView mKankanLoadingView;
	KankanAdvertisementView mKankanAdvertisementView;
	KankanCoverView mKankanCoverView;
	KankanControllerViewLarge mKankanControllerViewLarge;
	KankanControllerViewSmall mKankanControllerViewSmall;
	CaptionTextView mCaptionTextView;
	private KankanNoticeView mKankanBottomNoticeView;
	private KankanSeekView mKankanSeekView;
	private KankanLightView mKankanLightView;
	private KankanVolumeView mKankanVolumeView;
	
	private RelativeLayout.LayoutParams mKankanPlayerPauseAdViewParams;
	/**
	 * Also gets a right or bottom margin equal to the navigation bar height, so the large
	 * controller stays clear of the bar in full screen.
	 */
	private RelativeLayout.LayoutParams mKankanControllerViewLargeParams;
	private RelativeLayout.LayoutParams mKankanControllerViewSmallParams;
	/**
	 * Gets the same navigation-bar margins as the large controller parameters, both in init and in
	 * doScreenOrientationRotate.
	 */
	private RelativeLayout.LayoutParams mKankanControllerViewDlnaParams;
	private RelativeLayout.LayoutParams mKanKanDlnaViewParams;
	
	AlertDialog mExitDlnaAlertDialog;
	
	/**
	 * Set only through setVideoPlayList, which rejects null. quitInner, changeEpisode and
	 * playVideoInner dereference it without checking, so it must be set before any of them run.
	 */
	IVideoPlayList mVideoPlayList;
	/**
	 * quitAdvertisement hands this item back to the controller together with
	 * mAdvertisementPlayType to continue after an ad.
	 */
	IVideoItem mAdvertisementVideoPlayItem;

	/**
	 * playVideoInner refuses to play while this is null. playAdvertisement replaces it with the
	 * Kankan implementation before it plays a video ad.
	 */
	Class<? extends IMediaPlayer> mMediaPlayerImpl;
	
	/**
	 * requestPlayMode changes nothing and returns false while the parameters for the target mode
	 * are still null.
	 */
	ViewGroup.LayoutParams mLayoutParamWindowMode;
	ViewGroup.LayoutParams mLayoutParamFullScreenMode;
	
	/**
	 * Optional. Every call site checks it for null first.
	 */
	KankanPlayerView$PlayerViewCallback mPlayerViewCallback;
	
	private Timer mTimer;
	private KankanPlayerView$PlayTimerTask mPlayTimerTask;
	/** The advertisement played before the video, set by PlayerControllerAdapter; null when there is none. */
	IVideoItem mAdvertisementVideoItem;
	
	/**
	 * Stays -1 until init reads the stored preference. doPrepare applies it to a web item only
	 * when it is above 0.
	 */
	private volatile int mInitVideoProfile = -1;
	/**
	 * Used by the no-argument prepare and copied into mAdvertisementPlayType's sibling flag
	 * mAutoPlaySaveRecord during init.
	 */
	private volatile boolean mNeedAutoPlay = false;
	private volatile boolean mNeedGesture = false;
	volatile boolean mNeedWindowFullScreenRotateChange = false;
	
	private boolean mIsLogin;
	
	volatile int mScreenOrientation = SCREEN_ORIENTATION_UNKNOWN;
	
	/**
	 * Read from the playmode attribute, with 1 as the attribute default. It stays 0 if the
	 * attribute lookup fails or holds a value other than 0, 1 or 2. It is compared only through
	 * the KankanPlayerUtils mode checks.
	 */
	volatile int mPlayMode = 0;
	/**
	 * In full-screen mode, Back then ends the player through the callback instead of dropping to
	 * window mode 1.
	 */
	volatile boolean mLockMode = false;
	/**
	 * While set, Back, Menu and Search key events are consumed and do nothing.
	 */
	volatile boolean mScreenLockMode = false;
	/**
	 * While set, buffering and loading overlays are skipped, playVideoInner failures raise no
	 * error cover, ad touches and volume keys are not routed, and savePlayRecord returns early.
	 */
	volatile boolean mDlnaMode = false;
	/**
	 * Set by playAdvertisement and cleared by quitAdvertisement. While true, records are not saved
	 * and the watermark is not shown on rotation.
	 */
	volatile boolean mAdvertisementMode = false;
	boolean mAdvertisementExist = false;
	int mAdvertisementPlayType = 0;
	/**
	 * Cleared whenever an ad or video starts loading. dispatchTouchEvent forwards touches to the
	 * banner, notice or controllers only while it is true.
	 */
	boolean mVideoReady = false;
	/**
	 * savePlayRecord writes nothing until this is true.
	 */
	boolean mVideoPrepared = false;
	boolean mVideoStarted = false;
	
	/**
	 * Always true in the shown code, so the connectivity receiver follows onResume and onPause.
	 */
	private boolean mIsOnlinePlaybackMode = true;
	
	/**
	 * Navigation-bar margins are applied only on API 16 and later.
	 */
	private boolean mCanLayoutSystemUI;
	private boolean mDeviceNaturalOrientationLandscape = false;
	boolean mDeviceNavigationBarExist = false;
	
	private boolean mNeedSavePlayRecord = true;
	boolean mNeedRestorePlayRecord = true;
	
	/**
	 * Set by onPause when it paused active playback, or forced by reOnResume. onResume restarts
	 * playback and clears it.
	 */
	boolean mStartAfterPause = false;
	private boolean mShowWatermark = true;
	/**
	 * Starts as a copy of mNeedAutoPlay, so a player that did not auto-play saves no record until
	 * changeEpisode sets it to true.
	 */
	boolean mAutoPlaySaveRecord = true;
	
	int mP2SAddressTaskRetryCount = 0;
	boolean mSupportKankanPlayer = true;
	KankanP2SAddressTask mKankanP2SAddressTask = new KankanP2SAddressTask();
	
	/**
	 * onPause stores the player position here. Both ad branches in playAdvertisement reset it to
	 * 0.
	 */
	int mPauseVideoPosition = 0;
	int mChangeQualityPosition = 0;
	int mChangeDlnaPosition = 0;
	int mEnterDlnaPosition = 0;
	int mResumeFromMiniWindow = 0;
	
	volatile boolean mWindowActived = false;
	private OrientationEventListener mOrientationEventListener;
	private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;
	private BroadcastReceiver mHeadsetPlugReceiver;
	private BroadcastReceiver mTimeTickReceiver;
	private BroadcastReceiver mConnectivityReceiver;
	
	volatile boolean mCanMobileNetworkNotify = false;
	volatile boolean mMobileNetworkNotified = false;
	
	int mWifiState;
	
	/**
	 * 1 puts the navigation-bar height into right margins, and 2 puts it into bottom margins. Any
	 * other value adds no margin.
	 */
	private int mDeviceNavigationType = 0;
	/**
	 * Measured in init only when starting in full screen. doScreenOrientationRotate measures it
	 * later if it is still 0 or less.
	 */
	private int mNavigationBarHeightFullScreenMode;
	private boolean mIsShowBack;
	boolean mConsumeAutoStart = false;
	/**
	 * The movie id of the last short video whose record was saved, or -1 if there is none.
	 * checkShortRecord uses it to keep only one short-video record.
	 */
	private int mShortMovieId = -1;
	boolean mLoadingFromNet = false;

	/**
	 * Runs mReportTaskRunnable after mReportInterval. startReportTask posts it and stopReportTask
	 * removes it.
	 */
	Handler mHandler = new KankanPlayerView$LogHandler(this);
	
	int mReportInterval = REPORT_INTERVAL_DEFAULT;
	private Runnable mReportTaskRunnable = new KankanPlayerView$ReportRunnable(this);
	
	boolean mNetWorkDisconnected = false;
	String mReferer;
	private String mOtherReferer;
	private String mPlayFromPlateName;
	
	/**
	 * Each listener is built around this view, and init registers them all on mKankanVideoView.
	 */
	IMediaPlayer.OnPreparedListener mOnPreparedListener = new KankanPlayerView$PreparedListener(this);
	
	IMediaPlayer.OnCompletionListener mOnCompletionListener = new KankanPlayerView$CompletionListener(this);
	
	IMediaPlayer.OnInfoListener mOnInfoListener = new KankanPlayerView$InfoListener(this);
	
	IMediaPlayer.OnPlaybackBufferingUpdateListener mOnPlaybackBufferingUpdateListener = new KankanPlayerView$BufferingUpdateListener(this);
	
	IMediaPlayer.OnErrorListener mOnErrorListener = new KankanPlayerView$ErrorListener(this);
	
	IMediaPlayer.OnSurfaceListener mOnSurfaceListener = new KankanPlayerView$SurfaceListener(this);

	/**
	 * The single controller shared by the video view, both controller views and this class.
	 * Playback commands go through it instead of the video view.
	 */
	KankanControllerViewBase.MediaPlayerController mMediaPlayerController = new PlayerControllerAdapter(this);
	
	/**
	 * stopTimer removes its pending messages whose what is 1.
	 */
	Handler mCallBackHandler = new KankanPlayerView$CaptionHandler(this);
	
	/**
	 * Each constructor delegates to init. -1 stands for "no default style", and init does not use
	 * defStyle when it reads attributes.
	 */
	public KankanPlayerView(Context context) {
		super(context);
		init(context, null, -1);
	}

	public KankanPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, -1);
	}

	public KankanPlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}
	
	/**
	 * Does nothing unless focus was requested through requestAudioFocus. Clearing the listener
	 * lets the next onResume request focus again.
	 */
	private void abandonAudioFocus() {
		if (mAudioFocusChangeListener != null && KankanPlayerSDK.instance().app() != null) {
			AudioManager mAudioManager = (AudioManager) KankanPlayerSDK.instance().app().getSystemService(Context.AUDIO_SERVICE);
			mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
			mAudioFocusChangeListener = null;
			Log.d("abandonAudioFocus");
		}
	}

	/**
	 * Keeps at most one short-video play record. If the id saved last differs from the record's
	 * movie id, the older record is deleted. With mShortMovieId 12 and record.movieId 15, movie 12
	 * is deleted and 15 is remembered. Other video types are left alone.
	 */
	private void checkShortRecord(int videoType, PlayRecordDao dao, PlayRecord record) {
		if (MovieType.isShortVideo(videoType)) {
			if (mShortMovieId > 0 && mShortMovieId != record.movieId) {
				dao.deleteByMovieId(mShortMovieId);
			}
			mShortMovieId = record.movieId;
		}
	}
	
	/*package*/ int convertActualOrientation2ScreenOrientation(int actualOrientation) {
		int convertedOrientation = SCREEN_ORIENTATION_UNKNOWN;
		if ((actualOrientation >= 315 && actualOrientation <= 359)
				|| (actualOrientation >= 0 && actualOrientation < 45)) {
			convertedOrientation = SCREEN_ORIENTATION_PORTRAIT_NORMAL;
			if (mDeviceNaturalOrientationLandscape) {
				convertedOrientation = SCREEN_ORIENTATION_LANDSCAPE_NORMAL;
			}
		} else if (actualOrientation >= 45 && actualOrientation < 135) {
			convertedOrientation = SCREEN_ORIENTATION_LANDSCAPE_INVERTED;
			if (mDeviceNaturalOrientationLandscape) {
				convertedOrientation = SCREEN_ORIENTATION_PORTRAIT_NORMAL;
			}
		} else if (actualOrientation >= 135 && actualOrientation < 225) {
			convertedOrientation = SCREEN_ORIENTATION_PORTRAIT_INVERTED;
			if (mDeviceNaturalOrientationLandscape) {
				convertedOrientation = SCREEN_ORIENTATION_LANDSCAPE_INVERTED;
			}
		} else if (actualOrientation >= 225 && actualOrientation < 315) {
			convertedOrientation = SCREEN_ORIENTATION_LANDSCAPE_NORMAL;
			if (mDeviceNaturalOrientationLandscape) {
				convertedOrientation = SCREEN_ORIENTATION_PORTRAIT_INVERTED;
			}
		} else {
			convertedOrientation = SCREEN_ORIENTATION_FLAT;
		}

		return convertedOrientation;
	}


	/**
	 * The orientation is set to FLAT only when a listener exists.
	 */
	private void disableOrientationEventListener() {
		if (mOrientationEventListener != null) {
			mOrientationEventListener.disable();
			mScreenOrientation = SCREEN_ORIENTATION_FLAT;
		}
	}

	/*package*/ void doPrepare(final boolean autoPlay) {
		
		// Kept so later callbacks can tell whether this preparation was meant to start playback.
		mConsumeAutoStart = autoPlay;
		
		mKankanBufferingView.setBufferingProgress(-1);
		mKankanBufferingView.show();
		
		if (KankanPlayerUtils.isVideoPlayListAvailable(mVideoPlayList)) {
			final IVideoItem currentPlayItem = mVideoPlayList.getCurrentPlayItem();
			if (KankanPlayerUtils.isVideoPlayItemAvailable(currentPlayItem)) {
				if (KankanPlayerUtils.isVideoPlayItemWebType(currentPlayItem)) {
					Log.d("首次网络视频播放,根据设置清晰度优先选择");
					Log.d("mInitVideoProfile >> %d ", mInitVideoProfile);
					// A preference of -1 or 0 leaves the item's own profile unchanged.
					if (mInitVideoProfile > 0) {
						currentPlayItem.setProfile(mInitVideoProfile);
					}
				}
				
				mKankanLoadingView.setLoadingTitle(currentPlayItem.getDisplayTitle());
				
				// NetworkHelper is created on first use from the SDK's application context.
				if (NetworkHelper.getInstance() == null) {
					NetworkHelper.init(KankanPlayerSDK.instance().app());
				}
				
				if (NetworkHelper.getInstance().isNetworkAvailable()) {
					// Mobile playback access is turned off, then the user is asked. The continue
					// runnable carries the item and the autoPlay flag, and the decline runnable
					// handles a refusal. mCanMobileNetworkNotify is not set on this path.
					if (KankanPlayerUtils.isVideoPlayListWebType(mVideoPlayList) && NetworkHelper.getInstance().needNextNetworkAccessInteract()) {
						NetworkHelper.getInstance().setMobileNetworkPlayAccess(false);
						NetworkHelper.getInstance().accessNetwork(getContext(), 0,
								new KankanPlayerView$ContinueToPlayRunnable(this, currentPlayItem, autoPlay),
								new KankanPlayerView$DeclineRunnable(this));
					} else {
						firstPlayVideo(currentPlayItem, 0, false, autoPlay);
						// Set only after playback was handed to the controller directly.
						mCanMobileNetworkNotify = true;
					}
				} else {
					mKankanCoverView.changeCover2NetMode();
					mKankanCoverView.show();
					mKankanBufferingView.hide();
				}
			}
		}
	}

	/*package*/ void doScreenOrientationRotate(int orientation) {
		
		switch (orientation) {
		case SCREEN_ORIENTATION_PORTRAIT_NORMAL:
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case SCREEN_ORIENTATION_LANDSCAPE_INVERTED:
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			if (mDeviceNavigationBarExist) {
				// The bar height is measured lazily, once, in full screen. Once it is positive
				// this block is skipped, so margins are not applied again.
				if (mNavigationBarHeightFullScreenMode <= 0 && KankanPlayerUtils.isPlayModeFullScreenType(mPlayMode)) {
					mNavigationBarHeightFullScreenMode = KankanUIUtils.getNavigationBarHeight(mWindow);
					mDeviceNavigationType = KankanUIUtils.getDeviceNavigationType(mWindow);
					if (mCanLayoutSystemUI && mNavigationBarHeightFullScreenMode > 0) {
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
			break;
		case SCREEN_ORIENTATION_PORTRAIT_INVERTED:
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
			break;
		case SCREEN_ORIENTATION_LANDSCAPE_NORMAL:
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			if (mDeviceNavigationBarExist) {
				if (mNavigationBarHeightFullScreenMode <= 0 && KankanPlayerUtils.isPlayModeFullScreenType(mPlayMode)) {
					mNavigationBarHeightFullScreenMode = KankanUIUtils.getNavigationBarHeight(mWindow);
					mDeviceNavigationType = KankanUIUtils.getDeviceNavigationType(mWindow);
					if (mCanLayoutSystemUI && mNavigationBarHeightFullScreenMode > 0) {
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
			break;
		}

		// Full screen uses the full-screen loading layout and shows the watermark only when it is
		// allowed and no ad is playing. Window mode always hides the watermark.
		if (KankanPlayerUtils.isPlayModeFullScreenType(mPlayMode)) {
			mKankanLoadingView.setLoadingDisplayMode(true);
			if (mShowWatermark && !mAdvertisementMode) {
				mKankanWatermarkView.show();
			}
		} else if (KankanPlayerUtils.isPlayModeWindowType(mPlayMode)) {
			mKankanLoadingView.setLoadingDisplayMode(false);
			mKankanWatermarkView.hide();
		}
	}


	/**
	 * Sensors that cannot report orientation leave the listener off, and mScreenOrientation then
	 * keeps its last value.
	 */
	private void enableOrientationEventListener() {
		if (mOrientationEventListener != null && mOrientationEventListener.canDetectOrientation()) {
			mOrientationEventListener.enable();
		}
	}
	
	/*package*/ void errorInner(String errorMsg) {
		
		// Order matters: the player is destroyed before the error cover is shown.
		// mPlayerViewCallback is optional and is called only when it has been set. The wake lock
		// is released last.
		Log.d("errorInner");
		
		mKankanVideoView.destroy();
		mKankanControllerViewLarge.hide();
		mKankanControllerViewSmall.hide();
		mKankanCoverView.changeCover2ErrorMode(errorMsg);
		mKankanCoverView.show();
		
		if (mPlayerViewCallback != null) {
			mPlayerViewCallback.onError(-1, errorMsg);
		}
		
		WakeLocker.release();
	}
	
	/*package*/ void firstPlayVideo(IVideoItem item, int code, boolean arg2, boolean autoPlay) {
		
		// mAdvertisementExist is set only when the global pre-video ad has a first item with a
		// non-empty file URL. This method never sets it back to false.
		Advertisement preVideoAdvertisement = VideoListAdvertisementUtil.getInstance().getVideoAdvertisement(getContext());
		if (preVideoAdvertisement != null) {
			if (preVideoAdvertisement != null && preVideoAdvertisement.items.length > 0 && !TextUtils.isEmpty(preVideoAdvertisement.items[0].fileUrl)) {
				mAdvertisementExist = true;
			}
		}
		
		mMediaPlayerController.playVideo(item, code, arg2);
		
		// Without autoPlay, the item is still loaded but paused at once behind the wait cover, so
		// the user starts it from there.
		if (!autoPlay) {
			mMediaPlayerController.pause(false);
			mKankanCoverView.changeCover2WaitMode();
			mKankanCoverView.show();
		}
	}
	
	/**
	 * Throws NullPointerException for a null context and IllegalArgumentException for a context
	 * that is not an Activity, before any state is touched.
	 */
	private void init(Context context, AttributeSet attrs, int defStyle) {
		
		if (context == null) {
			throw new NullPointerException("Context can't be null!");
		}
		
		if (!(context instanceof Activity)) {
			throw new IllegalArgumentException("Context must be activity!");
		}
		
		try {
			int playMode = 1;
			boolean lockMode = false;
			
			// the styleable array is looked up by name
			Field styleableObj = R.styleable.class.getDeclaredField("PlayerView");
			Object obj = styleableObj.get(null);
			if (obj.getClass().isArray()) {
				TypedArray typedArray = context.obtainStyledAttributes(attrs, (int[]) obj);
				playMode = typedArray.getInt(R.styleable.PlayerView_playmode, 1);
				// A playmode attribute of 2 gives mPlayMode 2. A value such as 5 matches no branch
				// and leaves 0.
				if (playMode == 0) {
					mPlayMode = 0;
				} else if (playMode == 1) {
					mPlayMode = 1;
				} else if (playMode == 2) {
					mPlayMode = 2;
				}
				lockMode = typedArray.getBoolean(R.styleable.PlayerView_lockmode, false);
				mLockMode = lockMode;
				typedArray.recycle();
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		
		// Preferences are read once per view. Later changes reach this player only if it is
		// rebuilt.
		mInitVideoProfile = PreferenceManager.instance(context).retrivePlayProfilePreference();
		mNeedAutoPlay = PreferenceManager.instance(context).retriveEnterDetailAutoPlayPreference();
		mNeedGesture = PreferenceManager.instance(context).getGestureState();
		mNeedWindowFullScreenRotateChange = PreferenceManager.instance(context).retrivePortraitExitPlayScreenPreference();
		Log.d("mInitVideoProfile,mNeedAutoPlay,mNeedGesture,mNeedWindowFullScreenRotateChange = "
				+ mInitVideoProfile + "-" + mNeedAutoPlay + "-" + mNeedGesture + "-" + mNeedWindowFullScreenRotateChange);
		
		mLayoutInflater = LayoutInflater.from(context);
        
		mActivity = (Activity) context;
		mWindow = mActivity.getWindow();
		mWindowLayoutParams = mWindow.getAttributes();
		
		mWifiManager = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);
		
		setBackgroundColor(Color.BLACK);
		
		mDeviceNavigationBarExist = KankanUIUtils.hasNavigationBar(mWindow);
		
		mDeviceNaturalOrientationLandscape = KankanUIUtils.getDeviceNaturalOrientation(mWindow) == 1;
		
		mCanLayoutSystemUI = KankanAdaptationUtils.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
		
		// In window mode the bar height is not measured here. doScreenOrientationRotate or
		// requestPlayMode handles it later.
		if (mDeviceNavigationBarExist && KankanPlayerUtils.isPlayModeFullScreenType(mPlayMode)) {
			mNavigationBarHeightFullScreenMode = KankanUIUtils.getNavigationBarHeight(mWindow);
			mDeviceNavigationType = KankanUIUtils.getDeviceNavigationType(mWindow);
		}
		
		// Inflated without a parent. Each child is later detached from mRootView because a View
		// can have only one parent, and addView throws IllegalStateException otherwise.
		mRootView = (ViewGroup) mLayoutInflater.inflate(R.layout.kankan_player_core_view, null);
		
		mKankanVideoView = (KankanVideoView) mRootView.findViewById(R.id.kankan_video_view);
		mKankanWatermarkView = (KankanWatermarkView) mRootView.findViewById(R.id.kankan_watermark_view);
		mKankanBannerView = (KankanBannerView) mRootView.findViewById(R.id.kankan_banner_view);
		mKankanBufferingView = (KankanBufferingView) mRootView.findViewById(R.id.kankan_buffering_view);
		mKankanLoadingView = (KankanLoadingView) mRootView.findViewById(R.id.kankan_loading_view);
		mKankanAdvertisementView = (KankanAdvertisementView) mRootView.findViewById(R.id.kankan_advertisement_view);
		mKankanAdvertisementView.setPlayMode(mPlayMode);
		mKankanCoverView = (KankanCoverView) mRootView.findViewById(R.id.kankan_covering_view);
		mKankanControllerViewLarge = (KankanControllerViewLarge) mRootView.findViewById(R.id.kankan_controller_view_large);
		mKankanControllerViewLarge.setPlayerView(this);
		mKankanControllerViewSmall = (KankanControllerViewSmall) mRootView.findViewById(R.id.kankan_controller_view_small);
		// The caption view is centred at the bottom. layoutParams3 is the same object.
		RelativeLayout.LayoutParams layoutparam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutparam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutparam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		RelativeLayout.LayoutParams layoutParams3 = layoutparam;
		mCaptionTextView = (CaptionTextView) mRootView.findViewById(R.id.captionTextView);
		
		mKankanControllerViewLarge.setCallback(new KankanPlayerView$CaptionSelectCallback(this));
		
		// The bottom notice spans the full width along the bottom edge.
		RelativeLayout.LayoutParams bottomNoticeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
				
		bottomNoticeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mKankanBottomNoticeView = (KankanNoticeView) mRootView.findViewById(R.id.kankan_controller_bottom_notice_view);
		mKankanBottomNoticeView.init();
		
		mKankanSeekView = (KankanSeekView) mRootView.findViewById(R.id.kankan_widget_seek_view);
		mKankanLightView = (KankanLightView) mRootView.findViewById(R.id.kankan_widget_light_view);
		mKankanVolumeView = (KankanVolumeView) mRootView.findViewById(R.id.kankan_widget_volume_view);
		
		mKankanVideoView.setOnPreparedListener(mOnPreparedListener);
		mKankanVideoView.setOnPlaybackBufferingUpdateListener(mOnPlaybackBufferingUpdateListener);
		mKankanVideoView.setOnCompletionListener(mOnCompletionListener);
		mKankanVideoView.setOnInfoListener(mOnInfoListener);
		mKankanVideoView.setOnErrorListener(mOnErrorListener);
		mKankanVideoView.setOnSurfaceListener(mOnSurfaceListener);
		mKankanVideoView.setMediaPlayerController(mMediaPlayerController);
		
		RelativeLayout.LayoutParams videoViewLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		videoViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		RelativeLayout.LayoutParams watermarkViewLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The watermark is pinned to the video view's top-left corner by view id.
		watermarkViewLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, mKankanVideoView.getId());
		watermarkViewLayoutParams.addRule(RelativeLayout.ALIGN_TOP, mKankanVideoView.getId());
		mKankanWatermarkView.hide();
		
		RelativeLayout.LayoutParams bannerViewLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		bannerViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mKankanBannerView.setCallback(new KankanPlayerView$BannerCallback(this));
		mKankanBannerView.hide();
				
		RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams5.addRule(RelativeLayout.CENTER_IN_PARENT);
		mKankanBufferingView.hide();

		RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams6.addRule(RelativeLayout.CENTER_IN_PARENT);

		RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams7.addRule(RelativeLayout.CENTER_IN_PARENT);

		mKankanAdvertisementView.setCallback(new KankanPlayerView$AdvertisementCallback(this));
		mKankanAdvertisementView.hide();
		
		RelativeLayout.LayoutParams coverViewLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		coverViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		mKankanCoverView.setCallback(new KankanPlayerView$CoverCallback(this));
		mKankanCoverView.hide();
		
		mKankanControllerViewLarge.setMediaPlayerController(mMediaPlayerController);
		mKankanControllerViewLarge.setHostWindow(mWindow);
		mKankanControllerViewLarge.setDeviceNavigationBarExist(mDeviceNavigationBarExist);
		mKankanControllerViewLarge.setNeedGestureDetector(true);
		mKankanControllerViewLarge.setNeedGestureAction(mNeedGesture, mNeedGesture, mNeedGesture);
		mKankanControllerViewLarge.setGestureView(mKankanSeekView, mKankanLightView, mKankanVolumeView);
		
		mKankanControllerViewLargeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mKankanControllerViewLargeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mKankanControllerViewLargeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The large controller's margin logic runs again for the DLNA parameters at 633.
		if (mDeviceNavigationBarExist && mCanLayoutSystemUI && mNavigationBarHeightFullScreenMode > 0) {
			if (mDeviceNavigationType == 1) {
				mKankanControllerViewLargeParams.rightMargin = mNavigationBarHeightFullScreenMode;
			} else if (mDeviceNavigationType == 2) {
				mKankanControllerViewLargeParams.bottomMargin = mNavigationBarHeightFullScreenMode;
			}
		}
		
		mKankanControllerViewSmall.setMediaPlayerController(mMediaPlayerController);
		mKankanControllerViewSmall.setHostWindow(mWindow);
		mKankanControllerViewSmall.setDeviceNavigationBarExist(mDeviceNavigationBarExist);
		mKankanControllerViewSmall.setNeedGestureDetector(true);
		mKankanControllerViewSmall.setGestureView(mKankanSeekView, null, null);
		mKankanControllerViewSmall.setNeedGestureAction(mNeedGesture, mNeedGesture, mNeedGesture);
		mKankanControllerViewSmallParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		mKanKanDlnaViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mKankanControllerViewDlnaParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT );
		
		mKankanControllerViewDlnaParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mKankanControllerViewDlnaParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		if (mDeviceNavigationBarExist && mCanLayoutSystemUI && mNavigationBarHeightFullScreenMode > 0) {
			if (mDeviceNavigationType == 1) {
				mKankanControllerViewDlnaParams.rightMargin = mNavigationBarHeightFullScreenMode;
			} else if (mDeviceNavigationType == 2) {
				mKankanControllerViewDlnaParams.bottomMargin = mNavigationBarHeightFullScreenMode;
			}
		}

		// Any existing children are cleared so only the fixed stack below is attached.
		this.removeAllViews();
		
		mRootView.removeView(mKankanVideoView);
		mRootView.removeView(mKankanWatermarkView);
		mRootView.removeView(mKankanBannerView);
		mRootView.removeView(mKankanBufferingView);
		mRootView.removeView(mKankanLoadingView);
		mRootView.removeView(mKankanAdvertisementView);
		mRootView.removeView(mKankanCoverView);
		mRootView.removeView(mKankanControllerViewLarge);
		mRootView.removeView(mKankanControllerViewSmall);
		mRootView.removeView(mCaptionTextView);
		mRootView.removeView(mKankanBottomNoticeView);
		mRootView.removeView(mKankanSeekView);
		mRootView.removeView(mKankanLightView);
		mRootView.removeView(mKankanVolumeView);
		
		// The add order sets the drawing order. The video is at the bottom, the gesture indicators
		// are above the overlays, and the controller added afterwards is on top.
		this.addView(mKankanVideoView, videoViewLayoutParams);
		this.addView(mKankanWatermarkView, watermarkViewLayoutParams);
		this.addView(mKankanBannerView, bannerViewLayoutParams);
		this.addView(mKankanBufferingView, layoutParams5);
		this.addView(mKankanLoadingView, layoutParams6);
		this.addView(mKankanAdvertisementView, layoutParams7);
		this.addView(mKankanCoverView, coverViewLayoutParams);
		this.addView(mCaptionTextView, layoutParams3);
		this.addView(mKankanBottomNoticeView, bottomNoticeParams);
		this.addView(mKankanSeekView);
		this.addView(mKankanLightView);
		this.addView(mKankanVolumeView);
		
		// Only the controller for the current mode is attached. requestPlayMode later swaps one
		// for the other. Full screen also sets fullscreen and no-limits window flags, and switches
		// off the ad's full-screen button.
		if (KankanPlayerUtils.isPlayModeFullScreenType(mPlayMode)) {
			this.addView(mKankanControllerViewLarge, mKankanControllerViewLargeParams);
			mKankanControllerViewLarge.hide();
			
			mWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
					| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			
			mKankanAdvertisementView.setAdvertisementFullScreenAble(false);
		} else if (KankanPlayerUtils.isPlayModeWindowType(mPlayMode)) {
			this.addView(mKankanControllerViewSmall, mKankanControllerViewSmallParams);
			mKankanControllerViewSmall.hide();
		}

		// Posted, so it runs later on the main thread instead of inside the constructor.
		this.post(new KankanPlayerView$LayoutParamsRunnable(this));
			
		boolean kankanPlayerSupportedDevice = Util.isKankanPlayerSupportedDevice();
		boolean supportKankanPlayer = KankanAdaptationUtils.supportKankanPlayer();
		// The Kankan player counts as supported only when both the device check and the adaptation
		// check pass.
		mSupportKankanPlayer = kankanPlayerSupportedDevice && supportKankanPlayer;
		mAutoPlaySaveRecord = mNeedAutoPlay;
		
		// The system UI visibility listener is installed only when a navigation bar was detected.
		if (mDeviceNavigationBarExist) {
			initSystemUIVisibilityListener();
		}
		initOrientationEventListener(context);
	}

	/**
	 * Created once. The rate 3 is SensorManager.SENSOR_DELAY_NORMAL.
	 */
	private void initOrientationEventListener(Context context) {
		if (context != null && mOrientationEventListener == null) {
			mOrientationEventListener = new KankanPlayerView$ScreenOrientationListener(this, context, 3);
			enableOrientationEventListener();
		}
	}

	private void initSystemUIVisibilityListener() {
		// setOnSystemUiVisibilityChangeListener exists only from API 14.
		if (KankanAdaptationUtils.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			mWindow.getDecorView().setOnSystemUiVisibilityChangeListener(new KankanPlayerView$SystemUiVisibilityListener(this));
		}
	}

	/**
	 * The index and error codes are not used. The failure is posted so it is handled on a later
	 * main-thread turn.
	 */
	void onPlayAdFail(int advertisementIndex, int what, int extra) {
		post(new KankanPlayerView$AdFailRunnable(this));
	}

	void onVideoBegin() {

	}
	
	void onVideoEnd() {

	}

	/*package*/ void playAdvertisement(int index) {
		
		Log.d("playAdvertisement.index=" + index);
		
		// The ad view's timer is stopped before it moves to the new index.
		mKankanAdvertisementView.stopUpdateTimer();
		String url = mKankanAdvertisementView.moveToAdvertisementByIndex(index);
		String target = KankanPlayerUtils.prepareVideoPath(url);
		Log.d("KankanAdvertisement originUrl = " + url);
		Log.d("KankanAdvertisement targetUrl = " + target);
		Log.d("KankanAdvertisement index = " + index);
		
		boolean isFlv = !TextUtils.isEmpty(target) && target.toLowerCase(Locale.US).endsWith(".flv");
		if (isFlv) {
			mPauseVideoPosition = 0;
			mAdvertisementMode = true;
			mVideoReady = false;
			
			mKankanLoadingView.hide();
			mKankanBannerView.hide();
			mKankanCoverView.hide();
			mKankanBufferingView.hide();
			mKankanWatermarkView.hide();
			mKankanControllerViewSmall.hide();
			mKankanControllerViewLarge.hide();
			
			// Stops the controllers from appearing during the ad. quitAdvertisement turns them
			// back on.
			mKankanControllerViewSmall.setShowValid(false);
			mKankanControllerViewLarge.setShowValid(false);
			
			mKankanAdvertisementView.show();
			mKankanAdvertisementView.showVideoAdView();
			mKankanAdvertisementView.showAdvertisementLoading();
			
			mMediaPlayerImpl = MediaPlayerFactory.createMediaPlayerImpl(MediaPlayerFactory.MEDIAPLAYER_KANKAN);
			
			Log.d("播放(广告)>>url target = %s ", target);
			
			mKankanVideoView.setMediaPlayerImpl(mMediaPlayerImpl);
			mKankanVideoView.setVideoPath(target);
			mMediaPlayerController.start();
		} else {
			boolean isImage = !TextUtils.isEmpty(target) && (target.toLowerCase(Locale.US).endsWith(".png")
					|| target.toLowerCase(Locale.US).endsWith(".jpg")
					|| target.toLowerCase(Locale.US).endsWith(".gif"));
			
			if (isImage) {
				
				mMediaPlayerController.pause(false);
				
				mPauseVideoPosition = 0;
				mAdvertisementMode = true;
				mVideoReady = false;
				
				mKankanLoadingView.hide();
				mKankanBannerView.hide();
				mKankanCoverView.hide();
				mKankanBufferingView.hide();
				mKankanWatermarkView.hide();
				mKankanControllerViewSmall.hide();
				mKankanControllerViewLarge.hide();
				
				mKankanControllerViewSmall.setShowValid(false);
				mKankanControllerViewLarge.setShowValid(false);
				
				mKankanAdvertisementView.show();
				mKankanAdvertisementView.loadImageAdView();
				mKankanAdvertisementView.showAdvertisementLoading();
			} else {
				
				onPlayAdFail(mKankanAdvertisementView.getCurrentAdvertisementIndex(), 100, 0);
				quitAdvertisement();
			}
		}
	}

	/*package*/ boolean playVideoInner(String url) {
		boolean playVideoResult = true;
		mKankanBottomNoticeView.init();
		mKankanVideoView.setOnVideoPlayingListener(new KankanPlayerView$VideoPlayingListener(this));
		if (!TextUtils.isEmpty(url) && mMediaPlayerImpl != null) {
			mVideoReady = false;
			
			mKankanControllerViewLarge.hide();
			mKankanControllerViewSmall.hide();
			mKankanBufferingView.hide();
			mKankanCoverView.hide();
			// Trial lists with a free item show the upsell banner in window mode, and in full
			// screen only when there is no navigation bar. All other cases hide it.
			if (mVideoPlayList != null && mVideoPlayList.isTry() && mVideoPlayList.getCurrentPlayItem().isFree()) {
				if (KankanPlayerUtils.isPlayModeWindowType(mPlayMode)) {
					mKankanBannerView.show();
				} else if (KankanPlayerUtils.isPlayModeFullScreenType(mPlayMode) && !mDeviceNavigationBarExist) {
					mKankanBannerView.show();
				}
			}
			else {
				mKankanBannerView.hide();
			}
			
			if (mShowWatermark && KankanPlayerUtils.isPlayModeFullScreenType(mPlayMode)) {
				mKankanWatermarkView.show();
			}
			mKankanAdvertisementView.hide();
			
			if (!mDlnaMode) {
				if (KankanPlayerUtils.isPlayModeFullScreenType(mPlayMode)) {
					mKankanLoadingView.setLoadingDisplayMode(true);
				} else if (KankanPlayerUtils.isPlayModeWindowType(mPlayMode)) {
					mKankanLoadingView.setLoadingDisplayMode(false);
				} else if (KankanPlayerUtils.isPlayModeMiniWindowType(mPlayMode)) {
					mKankanLoadingView.setLoadingDisplayMode(false);
				}
				mKankanBufferingView.setBufferingProgress(-1);
				mKankanBufferingView.show();
			}
			
			// Web .mp4 URLs, when a referer is set and is not "108", are first resolved by the
			// address task. The video view is destroyed first so nothing keeps playing while the
			// task runs.
			if (url.toLowerCase(Locale.US).endsWith(".mp4")
					&& KankanPlayerUtils.isVideoPlayItemWebType(mVideoPlayList.getCurrentPlayItem())
					&& mReferer != null && !mReferer.equals("108")) {
				
				mKankanP2SAddressTask.setCallback(new KankanPlayerView$P2SAddressCallback(this, url));
				mKankanVideoView.destroy();
				mKankanP2SAddressTask.startTask(url);
			} else {
				
				String target = KankanPlayerUtils.prepareVideoPath(url);
				
				if (!TextUtils.isEmpty(target)) {
					Log.d("播放(普通)>>url target = %s ", target);
					
					mKankanVideoView.setMediaPlayerImpl(mMediaPlayerImpl);
					mKankanVideoView.setVideoPath(target);
					mMediaPlayerController.start();
					
					// The free length is in seconds and becomes milliseconds, so 300 becomes
					// 300000. The small controller always stores it, but a countdown starts only
					// for items that are not isPlayAll, on the controller of the current mode.
					int videoFreeTime = ((IVideoItem) mVideoPlayList.getCurrentPlayItem()).getFreePlayLength() * 1000;
					mKankanControllerViewSmall.mVideoFreetime = videoFreeTime;
					if (KankanPlayerUtils.isPlayModeFullScreenType(mPlayMode) && (!mVideoPlayList.getCurrentPlayItem().isPlayAll())) {
						mKankanControllerViewLarge.playFreeVideoTime(videoFreeTime);
					} else if (KankanPlayerUtils.isPlayModeWindowType(mPlayMode) && (!mVideoPlayList.getCurrentPlayItem().isPlayAll())) {
						mKankanControllerViewSmall.playFreeVideoTime(videoFreeTime);
					}
				} else {
					playVideoResult = false;
				}
			}
		} else {
			playVideoResult = false;
		}
		
		if (!playVideoResult && !mDlnaMode) {
			errorInner("");
		}
		
		return playVideoResult;
	}


	/*package*/ void quitAdvertisement() {
		Log.d("quitAdvertisement");
		mAdvertisementMode = false;
		mKankanAdvertisementView.hide();
		mKankanAdvertisementView.stopUpdateTimer();
		mKankanAdvertisementView.hideAdvertisementLoading();
		mKankanAdvertisementView.resetAdvertisementDuration();
		mKankanAdvertisementView.resetAdvertisementVolume();
		mKankanControllerViewSmall.setShowValid(true);
		mKankanControllerViewLarge.setShowValid(true);
		mMediaPlayerController.playVideoAdvertisement(mAdvertisementVideoPlayItem, mAdvertisementPlayType, false);
	}

	/*package*/ void quitInner() {
		Log.d("quitInner");
		if (mKankanControllerViewLarge != null) {
			mKankanControllerViewLarge.hide();
		}
		if (null != mKankanControllerViewSmall) {
			mKankanControllerViewSmall.hide();
		}

		boolean complete = false;
		if (mVideoPlayList.isTry() && mVideoPlayList.getCurrentPlayItem().isFree()) {
			complete = true;
			mKankanCoverView.updateBuyVipState(complete, mIsLogin);
		}
		else {
			boolean complte = !mVideoPlayList.getCurrentPlayItem().isPlayAll() && mKankanControllerViewSmall.isCommpletFreeTime;
			
			if(complte){
				mKankanCoverView.updateBuyVipState(true, mIsLogin);
				mKankanControllerViewSmall.isCommpletFreeTime = false;
			}else{
				complete = false;
				mKankanCoverView.updateBuyVipState(complete, mIsLogin);
			}
		}
		
		mKankanCoverView.changeCover2CompleteMode();
		mKankanCoverView.show();
		
		WakeLocker.release();
	}

	/**
	 * Registered on the application context. The null check stops a repeated onResume from
	 * registering twice. The field is set before registration, and unregisterConnectivityReceiver
	 * clears it only after a successful unregister.
	 */
	private void registerConnectivityReceiver() {
		if (mConnectivityReceiver == null) {
			mConnectivityReceiver = new KankanPlayerView$ConnectivityReceiver(this);
			try {
				mActivity.getApplicationContext().registerReceiver(mConnectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
				Log.d("registerConnectivityReceiver");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Follows the same pattern as the connectivity receiver, for headset plug events.
	 */
	private void registerHeadsetPlugReceiver() {
		if (mHeadsetPlugReceiver == null) {
			mHeadsetPlugReceiver = new KankanPlayerView$HeadsetPlugReceiver(this);
			try {
				mActivity.getApplicationContext().registerReceiver(mHeadsetPlugReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
				Log.d("registerHeadsetPlugReceiver");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Follows the same pattern for the once-a-minute time-tick broadcast. No method shown here
	 * calls it.
	 */
	private void registerTimeTickReceiver() {
		if (mTimeTickReceiver == null) {
			mTimeTickReceiver = new KankanPlayerView$TimeTickReceiver(this);
			try {
				mActivity.getApplicationContext().registerReceiver(mTimeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
				Log.d("registerTimeTickReceiver");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Requests transient focus on STREAM_MUSIC only if no request is outstanding and the SDK
	 * application exists. The stored listener is what abandonAudioFocus later releases.
	 */
	private void requestAudioFocus() {
		if (mAudioFocusChangeListener == null) {
			if (KankanPlayerSDK.instance().app() != null) {
				AudioManager mAudioManager = (AudioManager) KankanPlayerSDK.instance().app().getSystemService(Context.AUDIO_SERVICE);
				
				mAudioFocusChangeListener = new KankanPlayerView$AudioFocusChangeListener(this);
				mAudioManager.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			}
		}
	}
	
	/*package*/ int restorePlayRecord() {
		int currentPosition = 0;
		
		if (KankanPlayerUtils.isVideoPlayListWebType(mVideoPlayList)) {
			if (mVideoPlayList.isTry() && mVideoPlayList.getCurrentPlayItem().isFree()) {
				
			} else {
				WebVideoPlayList webPlayList = (WebVideoPlayList) mVideoPlayList;
				WebVideoPlayItem webPlayItem = webPlayList.getCurrentPlayItem();
				if (webPlayItem != null) {
					PlayRecordDao playRecordDao = new PlayRecordDao();
					PlayRecord playRecord = playRecordDao.getPlayRecord(
							MovieType.isShortVideo(webPlayItem.getMovieType()) ? webPlayItem.getCurrentPart().id : webPlayItem.getMovieId(), webPlayItem.getIndex(),
							webPlayItem.getCurrentPartIndex());
					if (!playRecord.isNewRecord()) {
						if (playRecord.isFinished()) {
							currentPosition = 0;
						} else {
							currentPosition = playRecord.position - PLAY_RECORD_RESTORE_OFFSET;
							if (currentPosition < 0) {
								currentPosition = 0;
							}
						}
						return currentPosition;
					}
				}
			}
		} else if (KankanPlayerUtils.isVideoPlayListLocalType(mVideoPlayList)) {
			LocalVideoPlayList localPlayList = (LocalVideoPlayList) mVideoPlayList;
			LocalVideoPlayItem localPlayItem = localPlayList.getCurrentPlayItem();
			if (localPlayItem != null) {
				LocalPlayRecordDao localPlayRecordDao = new LocalPlayRecordDao();
				LocalPlayRecord localPlayRecord = localPlayRecordDao.getLocalPlayRecord(localPlayItem.getDefaultPlayUrl());
				
				if (!localPlayRecord.isNewRecord()) {
					if (localPlayRecord.isFinished()) {
						currentPosition = 0;
					} else {
						currentPosition = localPlayRecord.position - PLAY_RECORD_RESTORE_OFFSET;
						if (currentPosition < 0) {
							currentPosition = 0;
						}
					}
					return currentPosition;
				}
			}
		}
		// Only the fall-through paths that return 0 reach this log.
		Log.d("restorePlayRecord position = %d ", currentPosition);
		
		return currentPosition;
	}

	/*package*/ void savePlayRecord() {

		if (!mNeedSavePlayRecord || !mAutoPlaySaveRecord || !mVideoPrepared || mAdvertisementMode || mDlnaMode) {
			return;
		}
		
		if (KankanPlayerUtils.isVideoPlayListWebType(mVideoPlayList)) {
			if (mVideoPlayList.isTry() && mVideoPlayList.getCurrentPlayItem().isFree()) {
				
			} else {
				WebVideoPlayList webPlayList = (WebVideoPlayList) mVideoPlayList;
				WebVideoPlayItem webPlayItem = webPlayList.getCurrentPlayItem();
				
				if (webPlayItem != null) {
					PlayRecordDao playRecordDao = new PlayRecordDao();
					PlayRecord currentRecord = null;
					if(MovieType.isShortVideo(webPlayItem.getMovieType())) {
						// The 0 passed here matches the isOnline value of 0 written below, so the
						// lookup finds the record this method saves.
						currentRecord = playRecordDao.getPlayRecordByIsOnline(
								webPlayItem.getCurrentPart().id, 
								0, webPlayItem.getIndex(), webPlayItem.getCurrentPartIndex()
								);
					}else {
						currentRecord = playRecordDao.getPlayRecordByIsOnline(
								webPlayItem.getMovieId(), 
								0, webPlayItem.getIndex(),
								webPlayItem.getCurrentPartIndex());
					}
					
					// An existing record for the same episode and part is left untouched while the
					// player reports no duration, so a saved position is not overwritten by one
					// that is not yet valid.
					if (!(currentRecord.isNewRecord()) && (currentRecord.index == webPlayItem.getIndex())
							&& (currentRecord.partIndex == webPlayItem.getCurrentPartIndex()) && (mMediaPlayerController.getDuration() <= 0)) {
						return;
					}
					// Must run before the fields are overwritten, because it reads the movie id
					// that the DAO lookup returned.
					checkShortRecord(webPlayItem.getMovieType(), playRecordDao, currentRecord);
					currentRecord.index = webPlayItem.getIndex();
					currentRecord.partIndex = webPlayItem.getCurrentPartIndex();
					
					if (MovieType.isShortVideo(webPlayItem.getMovieType())) {
						currentRecord.name = webPlayItem.getVideoSubName();
					} else {
						currentRecord.name = webPlayItem.getVideoName();
					}
					
					currentRecord.subName = webPlayItem.getVideoSubName();
					currentRecord.type = webPlayItem.getMovieType();
					currentRecord.position = mMediaPlayerController.getCurrentPosition();
					currentRecord.duration = mMediaPlayerController.getDuration();
					currentRecord.productId = webPlayItem.getProductId();
					currentRecord.subid = webPlayItem.getCurrentPart().id;
					currentRecord.isOnline = 0;
					currentRecord.photoGallery = webPlayItem.getCurrentPart().screen_shot;
					
					// Falls back to the poster when the part has no screenshot, for both null and
					// empty values.
					if (StringEx.isNullOrEmpty(currentRecord.photoGallery)) {
						currentRecord.photoGallery = webPlayItem.getPosterUrl();
					}
					
					playRecordDao.save(currentRecord);
					Log.d("savePlayRecord web = %s ", currentRecord.toString());
				}
			}

		} else if (KankanPlayerUtils.isVideoPlayListLocalType(mVideoPlayList)) {
			LocalVideoPlayList localPlayList = (LocalVideoPlayList) mVideoPlayList;
			LocalVideoPlayItem localPlayItem = localPlayList.getCurrentPlayItem();
			if (localPlayItem != null) {
				LocalPlayRecordDao localPlayRecordDao = new LocalPlayRecordDao();
				LocalPlayRecord currentRecord = localPlayRecordDao.getLocalPlayRecord(localPlayItem.getDefaultPlayUrl());
			
				// Local records are written when new, or when the player reports a positive
				// duration.
				if (currentRecord.isNewRecord() || mMediaPlayerController.getDuration() > 0) {
					currentRecord.name = localPlayItem.getDisplayTitle();
					currentRecord.position = mMediaPlayerController.getCurrentPosition();
					currentRecord.duration = mMediaPlayerController.getDuration();
					currentRecord.videoSize = localPlayItem.getmSize();
					localPlayRecordDao.save(currentRecord);
					Log.d("savePlayRecord local = %s ", currentRecord.toString());
				}
				
				// The stored offline ad info for this movie part is deleted whether or not the
				// record was written.
				if (localPlayList.needLoadOfflineAd()) {
					OfflineAdInfoDaoImpl offlineAdInfoDaoImpl = new OfflineAdInfoDaoImpl();
					offlineAdInfoDaoImpl.delete(localPlayItem.getVideoMovieId(), localPlayItem.getVideoPartId());
				}
			}
		}
	}
	
	/**
	 * Reads the referer extras into fields that playVideoInner checks later. The referers "106",
	 * "105" and "108" turn the watermark off for the life of this view, because nothing sets
	 * mShowWatermark back to true.
	 */
	public void setIntentInfo(Intent intent){
		mKankanControllerViewSmall.hideVideoFullScreenIV();
		mIsShowBack = intent.getBooleanExtra("isShowBack", false);
		if(mIsShowBack){
			mKankanControllerViewSmall.showBackIv();
		}
		mReferer = intent.getStringExtra("referer");
		mOtherReferer = intent.getStringExtra("other_referer");
		
		if (mReferer != null && (mReferer.equals("106") || mReferer.equals("105") 
				|| mReferer.equals("108"))) {
			mShowWatermark = false;
		}
		
		if (mShowWatermark && KankanPlayerUtils.isPlayModeFullScreenType(mPlayMode)) {
			mKankanWatermarkView.show();
		}
	}
	
	void showToast(String errorMsg) {
		DialogHelper.showToast(this.getContext(), errorMsg);
	}

	/**
	 * The preference is in seconds, so 30 gives 30000 ms and 0 or a negative value gives the 60000
	 * ms default. One delayed post is made here.
	 */
	private void startReportTask() {
		int interval = PreferenceManager.instance(this.getContext()).getPlayRecordInterval();
		if (interval > 0) {
			mReportInterval = interval * 1000;
		} else {
			mReportInterval = REPORT_INTERVAL_DEFAULT;
		}
		
		mHandler.postDelayed(mReportTaskRunnable, mReportInterval);
		Log.d("startReportTask");
	}

	/**
	 * Removes every pending post of the report runnable.
	 */
	private void stopReportTask() {
		mHandler.removeCallbacks(mReportTaskRunnable);
		Log.d("stopReportTask");
	}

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

	/*package*/ void updateVideoInfo2Controller() {
		if (mVideoPlayList != null) {
			IVideoItem playItem = mVideoPlayList.getCurrentPlayItem();
			if (playItem != null) {
				String displayTitle = playItem.getDisplayTitle();
				mKankanControllerViewSmall.updateVideoTitle(displayTitle);
				mKankanControllerViewLarge.updateVideoTitle(displayTitle);
				mKankanControllerViewLarge.updateVideoNextState();
				mKankanControllerViewLarge.updateVideoQualityState();
				mKankanControllerViewLarge.updateVideoEpisodeState();
				mKankanControllerViewLarge.updateVideoVolumeState();
				mKankanControllerViewLarge.updateVideoMoreState();
				mKankanControllerViewLarge.updateVIdeoCaptionState();
				mKankanCoverView.updateVideoTitle(displayTitle);
			}
		}
	}

	/**
	 * Positions outside 0 to size-1 are ignored, so with 10 items 9 is accepted and 10 is not. The
	 * controller is told about the change before the list cursor moves, so from is still the
	 * previous item. Type 1 restarts through the ad path.
	 */
	public void changeEpisode(int position) {
		if (position >= 0 && position <= mVideoPlayList.getPlayItemSizes() - 1) {
			
			if (!mAutoPlaySaveRecord) {
				mAutoPlaySaveRecord = true;
			}
			
			IVideoItem from = mVideoPlayList.getCurrentPlayItem();
			IVideoItem to = mVideoPlayList.getPlayItemByIndex(position);
			mMediaPlayerController.onEpisodeChange(from, to);
			
			IVideoItem to2 = mVideoPlayList.moveToPlayItemByIndex(position);
			mMediaPlayerController.playVideoAdvertisement(to2, 1, false);
		}
	}

	/**
	 * Used for switching. It hides every overlay, resets the ad view's state, and shows the
	 * buffering view with the new title and a switching tip.
	 */
	public void changePlayerViewToLoading(String title) {
		if (mKankanControllerViewLarge != null) {
			mKankanControllerViewLarge.hide();
		}
		if (mKankanControllerViewSmall != null) {
			mKankanControllerViewSmall.hide();
		}
		
		mKankanBufferingView.hide();
		mKankanCoverView.hide();
		
		mKankanBannerView.hide();
		mKankanWatermarkView.hide();
		mKankanAdvertisementView.hide();
		mKankanAdvertisementView.initAdvertisement();
		mKankanAdvertisementView.resetAdvertisementDuration();
		mKankanAdvertisementView.stopUpdateTimer();

		mKankanLoadingView.setLoadingTitle(title);
		mKankanLoadingView.setLoadingTip(getResources().getString(R.string.player_video_switching));
		mKankanBufferingView.setBufferingProgress(-1);
		mKankanBufferingView.show();
	}

	/**
	 * Either controller may be absent. Each one present drops its queued messages.
	 */
	public void clearControllerHandlerMessage() {
		if (mKankanControllerViewLarge != null) {
			mKankanControllerViewLarge.clearHandlerMessage();
		}
		if (mKankanControllerViewSmall != null) {
			mKankanControllerViewSmall.clearHandlerMessage();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handle = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (mVideoPlayList != null) {
				if (mScreenLockMode) {
					handle = true;
				} else {
					if (!KankanPlayerUtils.isFullScreenMode()) {
						if (KankanPlayerUtils.isPlayModeFullScreenType(mPlayMode)) {
							if (mLockMode) {
								if (mPlayerViewCallback != null) {
									mPlayerViewCallback.onFinish(mPlayMode);
								}
							} else {	
								mMediaPlayerController.onRequestPlayMode(1);
							}
							handle = true;
						} else if (KankanPlayerUtils.isPlayModeWindowType(mPlayMode)) {
							if (mPlayerViewCallback != null) {
								mPlayerViewCallback.onFinish(mPlayMode);
							}
							handle = true;
						}
					}
				}
			}
		} else if (event.getAction() == KeyEvent.ACTION_UP && (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
					|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_MUTE)) {
			
			// Volume key releases during a non-DLNA ad let the ad view update its volume display.
			if (mAdvertisementMode && !mDlnaMode) {
				mKankanAdvertisementView.onVolumeChanged();
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU || event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
			
			if (mScreenLockMode) {
				handle = true;
			}
		}
		return handle;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean consumed = true;
		
		if (mKankanCoverView.isShowing()) {
			consumed = mKankanCoverView.dispatchTouchEvent(event);
		} else if (mKankanAdvertisementView.isShowing() && !mDlnaMode) {
			consumed = mKankanAdvertisementView.dispatchTouchEvent(event);
		} else if (mVideoReady && !mKankanCoverView.isShowing()) {
			// touches the banner consumes are not passed on to the controllers
			boolean passOn = true;
			if ((mVideoPlayList != null) && mVideoPlayList.isTry()
					&& (mVideoPlayList.getCurrentPlayItem().isFree()) && !mDlnaMode && mKankanBannerView.isShowing()) {
				passOn = !mKankanBannerView.dispatchTouchEvent(event);
			}
			
			if (passOn) {
				if (mKankanBottomNoticeView.isShowing()) {
					consumed = mKankanBottomNoticeView.dispatchTouchEvent(event);
				} else {
					if (KankanPlayerUtils.isPlayModeFullScreenType(mPlayMode)) {
						consumed = mKankanControllerViewLarge.dispatchTouchEvent(event);
					} else if (KankanPlayerUtils.isPlayModeWindowType(mPlayMode)) {
						consumed = mKankanControllerViewSmall.dispatchTouchEvent(event);
					}
				}
			}
		}
		
		return consumed;
	}

	/**
	 * Returns 0 when no controller is set, instead of asking the player.
	 */
	public int getCurrentPosition() {
		return mMediaPlayerController != null ? mMediaPlayerController.getCurrentPosition() : 0;
	}

	public KankanControllerViewBase.MediaPlayerController getMediaPlayerController() {
		return mMediaPlayerController;
	}

	public int getPlayMode() {
		return mPlayMode;
	}

	public boolean isPlayingAdvertisement() {
		return mAdvertisementMode;
	}

	/**
	 * Stops the address task and the video view, and writes a last play record. It also clears the
	 * global ad state, so the next player does not reuse this one's pre-video, pause-image or
	 * show-ad settings.
	 */
	public void onDestroy() {
		Log.d("onDestroy");
		mKankanP2SAddressTask.stopTask();
		mKankanVideoView.destroy();
		savePlayRecord();
		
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
	}

	/**
	 * Releases the resources onResume takes. The record is saved before the pause so the
	 * still-playing position is stored. Outside DLNA, mStartAfterPause is set only when something
	 * was actually playing, so a user-paused video stays paused after onResume.
	 */
	public void onPause() {
		stopTimer();
		
		Log.d("onPause");
		
		mWindowActived = false;
		
		mKankanBufferingView.setBufferingProgress(-1);
		
		mPauseVideoPosition = mMediaPlayerController.getCurrentPosition();
		abandonAudioFocus();
		disableOrientationEventListener();
		stopReportTask();
		unregisterHeadsetPlugReceiver();
		
		if (mIsOnlinePlaybackMode) {
			unregisterConnectivityReceiver();
		}
		
		savePlayRecord();
		
		if (!mDlnaMode) {
			if (mMediaPlayerController.isPlaying()) {
				mMediaPlayerController.pause(false);
				mStartAfterPause = true;
			}
		}
		
		if (mAdvertisementMode && !mDlnaMode) {
			mKankanAdvertisementView.onPause();
		}

		WakeLocker.release();
	}

	/**
	 * Reverses onPause. Playback restarts only if onPause paused it or reOnResume forced it, and
	 * an ad in progress resumes its own timer.
	 */
	public void onResume() {
		Log.d("onResume");

		mWindowActived = true;
		
		requestAudioFocus();
		enableOrientationEventListener();
		startReportTask();
		registerHeadsetPlugReceiver();
		
		if (mIsOnlinePlaybackMode) {
			registerConnectivityReceiver();
		}
		
		if (mStartAfterPause) {
			mMediaPlayerController.start();
			mStartAfterPause = false;
		}
		if (mAdvertisementMode && !mDlnaMode) {
			mKankanAdvertisementView.onResume();
		}
	}
	
	/**
	 * setVideoPlayList throws for a null list or item. The current item is then restarted through
	 * the ad path with type 1.
	 */
	public void onResumeFromMiniWindow(IVideoPlayList videoPlayList, int resumeFromMiniWindow, boolean restorePlayRecord) {
		setVideoPlayList(videoPlayList);
		mResumeFromMiniWindow = resumeFromMiniWindow;
		
		IVideoItem moveToPlayItem = mVideoPlayList.getCurrentPlayItem();
		mMediaPlayerController.playVideoAdvertisement(moveToPlayItem, 1, false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}

	/**
	 * Uses the auto-play preference read during init.
	 */
	public void prepare() {
		prepare(mNeedAutoPlay);
	}

	/**
	 * Does nothing without an activity. The autoPlay flag goes to the listener of the
	 * decoder-choice dialog.
	 */
	public void prepare(final boolean autoPlay) {
		if (mActivity != null) {
			KankanHardDecoderUtil.showUseHardDecoderDialog(mActivity, new KankanPlayerView$DecoderChooseListener(this, autoPlay));
		}
	}
	
	/**
	 * Forces playback to start on resume even if onPause found nothing playing.
	 */
	public void reOnResume() {
		mStartAfterPause = true;
		
		onResume();
	}

	/**
	 * Returns false when the mode is unchanged, when the target's layout parameters are still
	 * null, or when the target is neither full screen nor window. On a switch it swaps the
	 * attached controller, applies the stored layout parameters, updates the banner, ad and window
	 * flags, and shows or hides the system UI. mPlayMode is updated last, so the checks during the
	 * switch still see the old mode.
	 */
	public boolean requestPlayMode(int playMode) {	
		boolean requestOk = false;
		
		if (mPlayMode != playMode) {
			if (KankanPlayerUtils.isPlayModeFullScreenType(playMode)) {
				if (mLayoutParamFullScreenMode != null) {
					this.removeView(mKankanControllerViewSmall);
					this.addView(mKankanControllerViewLarge, mKankanControllerViewLargeParams);
					this.setLayoutParams(mLayoutParamFullScreenMode);
					mKankanControllerViewLarge.hide();
					mKankanControllerViewSmall.hide();
					
					if (mVideoPlayList != null && (mVideoPlayList.isTry() && mVideoPlayList.getCurrentPlayItem().isFree())) {
						if (mDeviceNavigationBarExist) {
							mKankanBannerView.hide();
						} else {
							mKankanBannerView.show();
						}
					}
					
					mKankanAdvertisementView.setAdvertisementFullScreenAble(false);
					// In full screen the ad view is given the navigation bar height. In window
					// mode it is given 0.
					int navigationBarHeight = KankanUIUtils.getNavigationBarHeight(mWindow);
					mKankanAdvertisementView.setViewPlayMode(navigationBarHeight);
					
					mKankanControllerViewLarge.updateVideoMoreState();
					
					if (mPlayerViewCallback != null) {
						mPlayerViewCallback.hideViews();
					}
					
					mWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
							| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
					
					if (mDeviceNavigationBarExist) {
						KankanUIUtils.hideSystemUI(mWindow, true);
					}
					
					mPlayMode = playMode;
					
					requestOk = true;
				}
			} else if (KankanPlayerUtils.isPlayModeWindowType(playMode)) {
				if (mLayoutParamWindowMode != null) {
					this.removeView(mKankanControllerViewLarge);
					this.addView(mKankanControllerViewSmall, mKankanControllerViewSmallParams);
					this.setLayoutParams(mLayoutParamWindowMode);
					mKankanControllerViewLarge.hide();
					mKankanControllerViewSmall.hide();
					
					if (mVideoPlayList != null && (mVideoPlayList.isTry() && mVideoPlayList.getCurrentPlayItem().isFree())) {
						mKankanBannerView.show();
					}
					
					mKankanAdvertisementView.setAdvertisementFullScreenAble(true);
					int navigationBarHeight = 0;
					mKankanAdvertisementView.setViewPlayMode(navigationBarHeight);
					
					if (mPlayerViewCallback != null) {
						mPlayerViewCallback.restoreViews();
					}

					mWindow.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
							| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
					
					if (mDeviceNavigationBarExist) {
						KankanUIUtils.showSystemUI(mWindow, false);
					}
					
					mPlayMode = playMode;
					
					requestOk = true;
				}
			}
		}
		return requestOk;
	}

	/**
	 * Goes through the controller so its handling of the mode change runs, instead of calling
	 * requestPlayMode directly.
	 */
	public void requestPlayerMode(int playMode) {
		mMediaPlayerController.onRequestPlayMode(playMode);
	}

	/**
	 * msec is passed to the controller's seekTo unchanged.
	 */
	public void setCurrentPosition(int msec) {
		if (mMediaPlayerController != null) {
			mMediaPlayerController.seekTo(msec);
		}
	}
	
	public void setPlayerViewCallback(KankanPlayerView$PlayerViewCallback callback) {
		this.mPlayerViewCallback = callback;
	}
	
	/**
	 * Throws NullPointerException for a null list or a null current item. The loading view uses
	 * its plain style for trial free items and authority movies. The ad view is initialised only
	 * when the Kankan player is supported, the list has an episode list and the first ad URL is
	 * valid.
	 */
	public void setVideoPlayList(IVideoPlayList videoPlayList) {
		if (videoPlayList == null || videoPlayList.getCurrentPlayItem() == null) {
			throw new NullPointerException("IVideoPlayList object can't be null !!!");
		}
		
		this.mVideoPlayList = videoPlayList;
		mKankanControllerViewLarge.setVideoPlayList(this.mVideoPlayList);
		mKankanControllerViewSmall.setVideoPlayList(this.mVideoPlayList);
		
		IVideoItem videoPlayItem = this.mVideoPlayList.getCurrentPlayItem();
		String dispTitle = videoPlayItem.getDisplayTitle();
		mKankanCoverView.updateVideoTitle(dispTitle);
		mKankanLoadingView.setLoadingTitle(dispTitle);
		
		if ((mVideoPlayList.isTry() && videoPlayItem.isFree()) || mVideoPlayList.isAuthorityMovie()) {
			mKankanLoadingView.setLoadingStyle(false);
		}
		
		if (mVideoPlayList.isTry() && videoPlayItem.isFree()) {
			mKankanBannerView.show();
			mKankanCoverView.updateBuyVipState(true, mIsLogin);
		}
		else {
			mKankanCoverView.updateBuyVipState(false, mIsLogin);
		}

		if (mSupportKankanPlayer) {
			if ((mVideoPlayList.getEpisodeList() != null) && (VideoListAdvertisementUtil.getInstance().isVideoAdvertisementPlayUrlValid(0))) {
				mAdvertisementExist = true;
				mKankanAdvertisementView.initAdvertisement();
				mKankanAdvertisementView.resetAdvertisementDuration();
			}
		}
	}

	/**
	 * Any earlier timer and task are cancelled first, so only one schedule is ever active. The new
	 * task runs at once and then every 1000 ms on the Timer's own background thread.
	 */
	protected void startTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		
		if (mPlayTimerTask != null) {
			mPlayTimerTask.cancel();
			mPlayTimerTask = null;
		}
		mTimer = new Timer();
		mPlayTimerTask = new KankanPlayerView$PlayTimerTask(this);
		mTimer.schedule(mPlayTimerTask, 0, 1000);
	}
	
	/**
	 * Besides cancelling the timer, this drops mCallBackHandler messages with what 1 that were
	 * already queued.
	 */
	protected void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		
		if (mPlayTimerTask != null) {
			mPlayTimerTask.cancel();
			mPlayTimerTask = null;
		}
		
		mCallBackHandler.removeMessages(1);
	}

}
