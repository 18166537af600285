/*
 * Hosts a video player inside a RelativeLayout: it inflates a video view, a small controller, a
 * cover image and buffering and loading overlays, registers itself as the video view's listener
 * for buffering, completion, error, info, prepare, render, seek, surface and playing events, and
 * drives all of them from one shared MediaPlayerState. Playback starts with prepare, which shows a
 * hardware-decoder dialog, then goes through doPrepare's network checks, firstPlayVideo and
 * playVideo into playVideoInner, which sets the path and calls start. The host must call onResume
 * and onPause so the receivers and audio focus are registered and released in pairs. The position
 * is saved on pause or surface loss and restored by onBtnResume. Subclasses supply the orientation
 * layouts.
 */
package com.cyvolio.kankan.player.core.playview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnolia.logging.Log;
import com.alnolia.media.MediaStastic;
import com.alnolia.phone.app.KankanPlayerSDK;
import com.alnolia.phone.network.NetworkHelper;
import com.alnolia.phone.util.PreferenceManager;
import com.alnolia.phone.util.ScreenUtil;
import com.alnolia.phone.util.Util;
import com.quavelio.player.R;
import com.quavelio.player.WakeLocker;
import com.cyvolio.kankan.player.core.control.OnBaseWidgeClickListener;
import com.cyvolio.kankan.player.core.control.XControllerViewSmall;
import com.cyvolio.kankan.player.core.videoview.IMediaPlayerControl;
import com.cyvolio.kankan.player.core.videoview.XCKanKanVideoView;
import com.cyvolio.kankan.player.mediaplayer.IMediaPlayer;
import com.cyvolio.kankan.player.mediaplayer.MediaPlayerFactory;
import com.cyvolio.kankan.player.util.KankanAdaptationUtils;
import com.cyvolio.kankan.player.util.KankanHardDecoderUtil;
import com.cyvolio.kankan.player.util.KankanPlayerUtils;
import com.cyvolio.kankan.player.widget.KankanBufferingView;
import com.cyvolio.kankan.player.widget.KankanImageView;
import com.cyvolio.kankan.player.widget.KankanLoadingView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.Locale;

import utils.ui.ToastUtil;

/**
 * 播放器基类
 */
public abstract class XCKanKanPlayViewBase extends RelativeLayout implements OnBaseWidgeClickListener, IMediaPlayerControl, IMediaPlayer.OnBufferingUpdateListener,
		IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPlaybackBufferingUpdateListener,
		IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnSurfaceListener, IMediaPlayer.OnVideoPlayingListener,
		IMediaPlayer.OnVideoRenderListener {

	private static final String TAG = "XCKanKanPlayViewBase";

	public interface OnRefuseUseMobileNetWorkListener{
		public void onRefuse();
	}
	
	/**
	 * Called when the user declines the mobile-network prompt, either before first play in
	 * doPrepare or after a network change in the connectivity receiver. Null means a refusal does
	 * nothing further.
	 */
	private OnRefuseUseMobileNetWorkListener onRefuseUseMobileNetWorkListener;
	
	public void setOnRefuseUseMobileNetWorkListener(OnRefuseUseMobileNetWorkListener onRefuseUseMobileNetWorkListener){
		this.onRefuseUseMobileNetWorkListener = onRefuseUseMobileNetWorkListener;
	}
	
	/**
	 * Set at the end of init from the device check and the version check together. When false,
	 * playVideo refuses an empty path with a toast; a non-empty path is still played.
	 */
	protected boolean mSupportKankanPlayer = true; // 是否支持kankan播放器架构

	protected Activity mActivity;

	/*--- View层Widget元素 ---*/
	protected XCKanKanVideoView mIMediaPlayerControl; // 播放器
	/**
	 * Receives every touch event while the centre pause button is hidden (see dispatchTouchEvent),
	 * and gets this view as its IMediaPlayerControl.
	 */
	protected XControllerViewSmall mXControllerViewSmall; // 控制界面
	/**
	 * The cover layer: it is shown whenever playback is not drawing frames and hidden once
	 * buffering ends or a frame renders. bgImg and bgBlur are found inside it.
	 */
	protected KankanImageView mKankanImageView;
	protected ImageView bgImg;
	protected TextView bgBlur;
	/** 缓冲生命周期View */
	protected KankanBufferingView mKankanBufferingView;
	/** 加载生命周期View */
	protected KankanLoadingView mKankanLoadingView;

	/**
	 * Picked again by playVideo on every call and handed to the video view just before
	 * setVideoPath. playVideoInner treats null as an error.
	 */
	private Class<? extends IMediaPlayer> mMediaPlayerImpl; // 播放器impl

	/** 页面回调接口 */
	protected PlayerViewCallback mPlayerViewCallback;

	/**
	 * Shared flags read and written across the callbacks: ready, complete, surface destroyed,
	 * left-button pause, and start-after-pause. The last one is true only when pause() actually
	 * stopped playback.
	 */
	protected MediaPlayerState mMediaPlayerState; // MediaPlayer状态

	/**
	 * Written only by the connectivity receiver, which compares it with the WifiManager states
	 * there.
	 */
	private int mWifiState;

	protected boolean isPartraitTolandScape = false; // 竖屏变横屏

	protected ViewGroup.LayoutParams originalParentParams;

	/* -------- 音频焦点、耳机与网络变化 ----------- */
	private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;
	private BroadcastReceiver mConnectivityReceiver;
	private BroadcastReceiver mHeadsetPlugReceiver;
	private WifiManager mWifiManager;

	/* ---- Data Beans ------ */
	protected String path; // 视频路径
	/**
	 * Height-to-width ratio passed to the orientation hooks. A value of 0 makes the two
	 * orientation requests return early after they switch orientation.
	 */
	protected float hToW = 1f;
	protected boolean isLiving = false; // 是否是直播
	protected boolean isLiveActivity = false; // 是否是直播Activity界面

	protected boolean isFirStTimeStart = true;

	/**
	 * -1 means there is no position to restore. A position is saved only when the current position
	 * is above 0, and onBtnResume always resets it to -1.
	 */
	int positionWhenOnPause = -1;

	/* ---流内嵌界面属性 --- */
	private int mBackground; // 背景资源
	/**
	 * Both values are read from preferences in init. They are volatile, as are the mobile-network
	 * flags below, which the connectivity receiver reads and writes.
	 */
	private volatile boolean mNeedAutoPlay = false;
	private volatile boolean mNeedGesture = false;
	/**
	 * init sets this to 1 again whichever attribute was read. playVideoInner uses it to choose the
	 * loading display mode.
	 */
	private volatile int mPlayMode = 1;
	/**
	 * True once a mobile-network change has been handled. A Wi-Fi broadcast clears it, so each
	 * switch from Wi-Fi to mobile is handled once.
	 */
	private volatile boolean mMobileNetworkNotified = false;
	/**
	 * Turned on only after doPrepare has started the first play. Until then the connectivity
	 * receiver never shows the mobile warning.
	 */
	private volatile boolean mCanMobileNetworkNotify = false;
	private OnStartPlayVideoLstener mOnStartPlayVideoLstener;

	/** 是否为第一次prepare */
	private boolean isFirstTimePrepare = true;

	/**
	 * 上次prepare时是否需要自动播放
	 */
	private boolean lastNeedAutoStart;
	/**
	 * Set true on the buffering-start info and false on buffering-end.
	 */
	private boolean mLoadingFromNet = false; // 是否在网络加载

	private Window mWindow;

	private WindowManager.LayoutParams mWindowLayoutParams;

	// 是否需要处理水印遮罩
	private IWaterMark mIWaterMark;

	// 用于展示水印的接口
	public interface IWaterMark {
		public void hideWaterMark();

		public void showWaterMark();
	}

	/**
	 * @param context
	 *            context
	 */
	public XCKanKanPlayViewBase(Context context) {
		super(context);
		init(context, null, -1);
	}

	/**
	 * @param context
	 *            context
	 * @param attrs
	 *            attrs
	 */
	public XCKanKanPlayViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, -1);
	}

	/**
	 * @param context  context
	 * @param attrs     attrs
	 * @param defStyle  defStyle
	 */
	public XCKanKanPlayViewBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	/**
	 * A non-null listener means focus is still held. Clearing it lets the next requestAudioFocus
	 * ask again. If the SDK has no app, the listener is kept and focus is not abandoned.
	 */
	private void abandonAudioFocus() {
		if (mAudioFocusChangeListener == null) {
			return;
		}
		if (KankanPlayerSDK.instance().app() != null) {
			AudioManager am = (AudioManager) KankanPlayerSDK.instance()
					.app().getSystemService(Context.AUDIO_SERVICE);
			// Abandon audio focus
			am.abandonAudioFocus(mAudioFocusChangeListener);
			mAudioFocusChangeListener = null;
			Log.d("abandonAudioFocus");
		}
	}

	/**
	 * 是否可以隐藏控制器
	 * @return canHide
	 */
	@Override
	public boolean canHide() {
		// A controller that shows only its centre button is never hidden. Otherwise hiding is
		// blocked only in the completed-with-centre-pause state.
		if (mXControllerViewSmall.isOnlyCenterBtn) {
			return false;
		}
		return isNotCompleteMode();
	}

	/**
	 * 是否可以暂停
	 * @return canPause
	 */
	@Override
	public boolean canPause() {
		return mIMediaPlayerControl.canPause();
	}

	/**
	 * 是否可以开始
	 * @return canStart
	 */
	@Override
	public boolean canStart() {
		// Always true, so the controller may start in every state.
		return true;
	}

	/**
	 * Forwards VISIBLE to the video view's window-visibility handling; destroySurface below sends
	 * INVISIBLE.
	 */
	public void createSurface() {
		mIMediaPlayerControl.setOnWindowVisibilityChanged(VISIBLE);
	}

	/**
	 *  开始控制器销毁的生命周期
	 */
	@Override
	public void destroy() {
		// The video view is destroyed without a null check; only the controller is checked before
		// its pending handler messages are cleared.
		mIMediaPlayerControl.destroy();
		if (null != mXControllerViewSmall) {
			mXControllerViewSmall.clearHandlerMessage();
		}
	}

	public void destroySurface() {
		mIMediaPlayerControl.setOnWindowVisibilityChanged(INVISIBLE);
	}

	/**
	 * Saves the auto-start flag so onLeftPauseBtn can retry with the same choice when nothing is
	 * prepared yet. The cover and buffering overlay appear before any check, so they stay shown
	 * when the path is empty.
	 */
	private void doPrepare(boolean needAutoStart) {
		lastNeedAutoStart = needAutoStart;
		showImageView();
		mKankanBufferingView.setBufferingProgress(-1);
		mKankanBufferingView.show();

		if (!TextUtils.isEmpty(path)) {
			// NetworkHelper is created lazily from the SDK application, because the checks below
			// need an instance.
			if (NetworkHelper.getInstance() == null) {
				NetworkHelper.init(KankanPlayerSDK.instance().app());
			}

			// Offline playback is refused only for remote paths. For example, "/sdcard/a.mp4"
			// still plays while offline, but an http URL shows the offline toast instead.
			if (!NetworkHelper.getInstance().isNetworkAvailable() && !isLocalVideo(path)) {
				showImageView();
				hideLoading();
				ToastUtil.showResToast(com.quavelio.player.R.string.svr_resp_offline);
			}
			// 检测联网交互
			else if (NetworkHelper.getInstance().needNextNetworkAccessInteract()) {
				hideLoading();

				// Mobile play access is cleared before the prompt. The first Runnable runs when
				// the user accepts and the second when the user refuses.
				NetworkHelper.getInstance().setMobileNetworkPlayAccess(false);
				NetworkHelper.getInstance().accessNetwork(getContext(), 0, new Runnable() {

					@Override
					public void run() {
						// Mobile-change warnings are enabled only after the first play has been
						// started, in this branch and in the direct branch below.
						firstPlayVideo(0, needAutoStart);
						mCanMobileNetworkNotify = true;
					}
				}, new Runnable() {

					@Override
					public void run() {
						if (onRefuseUseMobileNetWorkListener!=null) {
							onRefuseUseMobileNetWorkListener.onRefuse();
						}
					}
				});
			} else {
				firstPlayVideo(0, needAutoStart);
				mCanMobileNetworkNotify = true;
			}
		}
	}

	/**
	 * 手势传递
	 * @param ev ev
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While the callback reports that it hid the emoji input, the touch is consumed and goes
		// no further.
		if (mPlayerViewCallback != null && mPlayerViewCallback.hideEmojiEditView()) {
			return true;// 正在显示表情输入框，只消耗掉点击事件
		}
		// Both branches route the same way. While the centre pause button is hidden, the
		// controller gets the event directly and the RelativeLayout's own child dispatch is
		// skipped; while it is showing, normal dispatch runs.
		if (isLiveActivity) {
			if (!mXControllerViewSmall.isCenterPauseShowing()) {
				return mXControllerViewSmall.dispatchTouchEvent(ev);
			} else {
				return super.dispatchTouchEvent(ev);
			}
		} else {
			if (!mXControllerViewSmall.isCenterPauseShowing()) {
				return mXControllerViewSmall.dispatchTouchEvent(ev);
			} else {
				return super.dispatchTouchEvent(ev);
			}
		}
	}

	/**
	 * 出错
	 */
	public void errorInner() {
		// Delegates with an empty message, so the callback receives onError(-1, "").
		errorInner("");
	}

	/**
	 * 出错
	 */
	public void errorInner(String error) {
		// Marks the player not ready before it is destroyed. isPrepared then returns false, and
		// onLeftPauseBtn falls back to doPrepare instead of calling start.
		mMediaPlayerState.setIsVideoReady(false);
		mIMediaPlayerControl.destroy();
		hideLoading();
		mKankanLoadingView.hide();
		mXControllerViewSmall.hide();
		// Puts the controller in mode 13, a different mode from completion's 11 and start's 12.
		mXControllerViewSmall.changeControllerMode(13);
		showImageView();
		if (mPlayerViewCallback != null) {
			mPlayerViewCallback.onError(-1, error);
		}
		WakeLocker.release();
	}

	/**
	 * Playback is always started first. When auto-start is off, pause() follows, but it pauses
	 * only if isPlaying already reports true; otherwise it only releases the wake lock. The cover
	 * is shown again either way.
	 */
	private void firstPlayVideo(int playType, boolean needAutoStart) {
		playVideo(playType);
		if (!needAutoStart) {
			pause();
			showImageView();
		}
	}

	/**
	 * 缓存状态
	 */
	@Override
	public int getBufferPercentage() {
		return mIMediaPlayerControl.getBufferPercentage();
	}

	/**
	 * 当前播放位置
	 */
	@Override
	public int getCurrentPosition() {
		return mIMediaPlayerControl.getCurrentPosition();
	}

	/**
	*  视频长度
	*/
	@Override
	public int getDuration() {
		return mIMediaPlayerControl.getDuration();
	}

	public XControllerViewSmall getmXControllerViewSmall() {
		return mXControllerViewSmall;
	}

	/**
	 * Hides only the buffering overlay. The loading view has to be hidden separately, which is why
	 * most callers also call mKankanLoadingView.hide().
	 */
	private void hideLoading() {
		mKankanBufferingView.hide();
	}

	@Override
	public void hide() {
		// The call is skipped when no callback has been set.
		if (mPlayerViewCallback != null) {//防止回调接口宿主对象丢失而抛出的空指针异常
			mPlayerViewCallback.hide();
		}
	}
	/**
	* 隐藏页面底部虚拟按键
	*/
	@SuppressLint("InlinedApi")
	public void hideNavigationBar() {
		// 没有虚拟按键
		if (!ScreenUtil.checkDeviceHasNavigationBar(mActivity.getApplicationContext())) {
			// Devices without a navigation bar keep their system UI flags unchanged.
			return;
		}
		// The flags are built by SDK level. API 17 gets the layout and hide flags plus
		// LOW_PROFILE; API 21 gets the same layout and hide flags plus IMMERSIVE_STICKY. Below API
		// 16 only LOW_PROFILE is set.
		int uiOption = 0;
		// 如果是4.1以上版本
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN;
		}
		// 如果是4.4以上版本
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		}
		// 4.4以前版本
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			uiOption |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}
		// FLAG_FULLSCREEN is added on every SDK level once the visibility flags are applied;
		// showNavigationBar clears both again.
		mWindow.getDecorView().setSystemUiVisibility(uiOption);
		mWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Called by every constructor. The context must be an Activity, because the window, the system
	 * services and finish() are all taken from it.
	 */
	protected void init(Context context, AttributeSet attrs, int defStyle) {
		if (context == null) {
			throw new NullPointerException("Context can't be null!");
		}
		if (!(context instanceof Activity)) {
			throw new IllegalArgumentException("Context must be activity!");
		}
		// The PlayerView attribute array is looked up by reflection. If the field is missing or
		// not an int array, mBackground stays 0 and the view falls back to a black background.
		try {// 反射获取 styleable
			Class<?> tStyleableClass = R.styleable.class;
			Field tPlayerViewField = tStyleableClass.getDeclaredField("PlayerView");
			Object tPlayerViewObj = tPlayerViewField.get(null);
			if (tPlayerViewObj.getClass().isArray()) {
				int[] tPlayerView = (int[]) tPlayerViewObj;
				TypedArray tArray = context.obtainStyledAttributes(attrs, tPlayerView);

				// -1 is the default when the attribute is absent. It fails the mBackground > 0
				// check below, so a black background is used.
				mBackground = tArray.getResourceId(R.styleable.PlayerView_plbackground, -1);
				mPlayMode = 1;
				tArray.recycle();
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		/* 获取窗口性质 */
		mMediaPlayerState = new MediaPlayerState();
		// The auto-play and gesture preferences are read once here; later changes to them are not
		// picked up by this view.
		mNeedAutoPlay = PreferenceManager.instance(context).retriveEnterDetailAutoPlayPreference();
		mNeedGesture = PreferenceManager.instance(context).getGestureState();
		mActivity = (Activity) context;
		mWindow = mActivity.getWindow();
		mWindowLayoutParams = mWindow.getAttributes();
		mWifiManager = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);
		if (mBackground > 0) {
			setBackgroundResource(mBackground);
		} else {
			setBackgroundColor(Color.BLACK);
		}
		// Inflation must happen before the findViewById calls below; until then all the child
		// fields are null.
		LayoutInflater.from(getContext()).inflate(R.layout.xc_player_main_view, this);
		/* 获取控件实例 */
		mIMediaPlayerControl = (XCKanKanVideoView) findViewById(R.id.kankan_video_view);
		mXControllerViewSmall = (XControllerViewSmall) findViewById(R.id.kankan_controller_view_small);
		mKankanImageView = (KankanImageView) findViewById(R.id.kankan_image_view);
		bgImg = (ImageView)mKankanImageView.findViewById(R.id.bgImg);
		bgBlur = (TextView)mKankanImageView.findViewById(R.id.bgBlur);
		mKankanBufferingView = (KankanBufferingView) findViewById(R.id.kankan_buffering_view);
		mKankanLoadingView = (KankanLoadingView) findViewById(R.id.kankan_loading_view);
		// 设置监听
		mIMediaPlayerControl.setOnBufferingUpdateListener(this);
		mIMediaPlayerControl.setOnCompletionListener(this);
		mIMediaPlayerControl.setOnErrorListener(this);
		mIMediaPlayerControl.setOnPreparedListener(this);
		mIMediaPlayerControl.setmOnVideoRenderListener(this);
		mIMediaPlayerControl.setOnSeekCompleteListener(this);
		mIMediaPlayerControl.setOnSurfaceListener(this);
		mIMediaPlayerControl.setOnInfoListener(this);
		mIMediaPlayerControl.setOnPlaybackBufferingUpdateListener(this);
		mIMediaPlayerControl.setOnVideoPlayingListener(this);

		// The controller's play and pause requests come back through this view's start and pause,
		// which keep the shared state in step. Its gesture detector is turned off here regardless
		// of mNeedGesture.
		mXControllerViewSmall.setIMediaPlayerControl(this);
		mXControllerViewSmall.setOnBaseWidgeClickListener(this);
		mXControllerViewSmall.setNeedGestureDetector(false);

		/* 判断是否支持kankan播放器架构 */
		boolean bReleaseDevice_isOk = Util.isKankanPlayerSupportedDevice();
		boolean bReleaseVersion_isOk = KankanAdaptationUtils.supportKankanPlayer();
		// Both checks must pass. For example, a supported device on an unsupported version gives
		// false.
		mSupportKankanPlayer = (true == bReleaseDevice_isOk) && (true == bReleaseVersion_isOk);
	}
	/**
	 * 初始化横屏布局
	 * @param hToW 横屏布局比例 （h为高度、w为宽度）
	 */
	abstract void initOrientationLandspace(float hToW);

	/**
	 * Needs layout params to be present, so it must be called after this view has been added to a
	 * parent. Only the first call records them; later calls keep the first size.
	 */
	public void initOriginalParentParams() {
		// 保存默认界面的ViewGroup.LayoutParams
		if (originalParentParams == null) {
			originalParentParams =
					new ViewGroup.LayoutParams(getLayoutParams().width, getLayoutParams().height);
		}
	}

	/**
	* 是否不完整
	*/
	public boolean isNotCompleteMode() {
		// Returns false only when playback has completed and the centre pause button is showing.
		// Every other combination counts as not complete.
		if (mMediaPlayerState.isComplete() && mXControllerViewSmall.isCenterPauseShowing()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	* 是否正在播放
	*/
	@Override
	public boolean isPlaying() {
		return mIMediaPlayerControl.isPlaying();
	}

	@Override
	public boolean isPlayingAdvertisement() {
		return false;
	}

	/**
	 * 页面是否初始化完成
	 * @return isPrepared
	 */
	public boolean isPrepared() {
		return mMediaPlayerState.isVideoReady();
	}

	public abstract void landScapeToPartrait(float hToW);

	private boolean isLocalVideo(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		return path.startsWith("/");
	}

	/**
	 * Runs when the player reports prepared. If the screen is off, a playing video is paused at
	 * once, but it is still marked ready below so resume logic can start it later.
	 */
	private void invokeByPlayType() {
		if (!WakeLocker.isScreenOn()) {
			if ( canPause()) {
				pause();
			}
		}
		hideLoading();
		mKankanLoadingView.hide();
		
		// The watermark appears only once playback is prepared; onPause hides it again.
		if(mIWaterMark != null) {
			mIWaterMark.showWaterMark();
		}

		mMediaPlayerState.setIsVideoReady(true);
	}

	@Override
	public void onBackPress(int playType) {
		// onPause runs only while playing or prepared, so receivers and audio focus are released
		// before the activity finishes.
		if (isPlaying() || mMediaPlayerState.isVideoReady()) {// 播放中或者页面已准备完成暂停
			onPause();
		}
		mActivity.finish();
	}

	/**
	 * 暂停按钮点击
	 */
	public void onBtnPause() {
		// Positions of 0 or below are not saved, so a pause at the very start leaves nothing to
		// restore.
		if (getCurrentPosition() > 0) {
			positionWhenOnPause = getCurrentPosition();
		}
		showImageView();
		hideLoading();
		mKankanLoadingView.hide();
		mXControllerViewSmall.updateVideoPlaybackState(false);
		pause();
	}

	/**
	 * Does nothing in the completed-with-centre-pause state, which leaves a finished video at its
	 * end instead of seeking back.
	 */
	public void onBtnResume() {
		if (!isNotCompleteMode()) {
			return;
		}
		mKankanImageView.hide();
		hideLoading();
		mKankanLoadingView.hide();
		// Both branches seek and start. The destroyed-surface branch goes through
		// setCurrentPosition, which skips both once playback has completed.
		if (positionWhenOnPause > 0) {
			// 如果onSureaceDestroy() 不能 seek,因为surface 都销毁了，需要等待surfaceCreate()，才可以进行SeekTo()
			if (mMediaPlayerState.isSurfaceDestroy()) {
				setCurrentPosition(positionWhenOnPause);
			} else {
				seekTo(positionWhenOnPause);
				start();
			}
			// Clears the flag so the headset receiver and resume() do not start playback a second
			// time.
			mMediaPlayerState.setIsStartAfterPause(false);
		}
		// Runs even when nothing was restored, so each saved position is used at most once.
		positionWhenOnPause = -1;
	}

	@Override
	public void onBufferingUpdate(IMediaPlayer mp, int percent) {

	}

	/**
	* 中间播放按钮
	*/
	@Override
	public void onCenterPauseBtn() {
		// Local files may replay while offline; remote paths only show the offline toast.
		if (NetworkHelper.getInstance().isNetworkAvailable() || isLocalVideo(path)) {
			// A completed video is replayed from the beginning with play type 3 and skips the
			// overlay and controller updates in the else branch.
			if (mMediaPlayerState.isComplete()) {
				playVideo(3);
			} else {
				// A ready player is only started again. An unprepared one goes through the whole
				// playVideo path.
				if (mMediaPlayerState.isVideoReady()) {
					start();
				} else {
					playVideo(3);
				}
				mMediaPlayerState.setIsStartAfterPause(false);
				mKankanImageView.hide();
				hideLoading();
				mKankanLoadingView.hide();
				// 显示用户操作界面
				mXControllerViewSmall.show();
			}
		} else {
			ToastUtil.showToast(getContext().getString(R.string.svr_resp_offline));
		}
	}

	/**
	 * 播放完成回调
	 */
	@Override
	public void onCompletion(IMediaPlayer mp) {
		// 视频播放完成事件
		mMediaPlayerState.setIsComplete(true);
		// Clearing ready after completion sends the next left-button press to playVideo(3) through
		// the complete check.
		mMediaPlayerState.setIsVideoReady(false);
		// Both progress calls move the controller to the end, so the bar reads 100% even if the
		// last progress tick came earlier.
		mXControllerViewSmall.updateVideoProgress(1.0f);
		mXControllerViewSmall.updateVideoProgress(true);
		showImageView();
		hideLoading();
		mKankanLoadingView.hide();
		// The seek bar is disabled until buffering ends on a new play, because the 702 info case
		// re-enables it.
		mXControllerViewSmall.setSeekBarEable(false);
		mXControllerViewSmall.setPauseBtnVisiAble(GONE);
		mXControllerViewSmall.changeControllerMode(11);
		// The callback receives 11, the same value as the controller mode set just above.
		if (mPlayerViewCallback != null) {
			mPlayerViewCallback.onFinish(11);
		}
		WakeLocker.release();
	}

	/**
	* 页面销毁
	*/
	public void onDestroy() {
		destroy();
	}

	/**
	* 出错回调
	*/
	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra) {
		// The player's two codes are joined into the message. For example, what 1 and extra -1004
		// give "1,-1004".
		errorInner(what + "," + extra);
		mMediaPlayerState.setIsVideoReady(false);
		ToastUtil.showToast(getContext().getString(R.string.video_exist_problem));
		return true;
	}

	/**
	 * 播放信息回调
	 */
	@Override
	public boolean onInfo(IMediaPlayer mp, int what, int extra) {
		// Returns true for every code. 701 and 702 mark buffering start and end, and 1002 marks
		// the start of video playing, as the log lines name them.
		switch (what) {
		case 701:
			Log.d("IMediaPlayer.MEDIA_INFO_BUFFERING_START");
			// The cover is shown only before first readiness. A stall during playback keeps the
			// last frame and shows only the buffering overlay.
			mLoadingFromNet = true;
			if (!mMediaPlayerState.isVideoReady()) {
				showImageView();
			}
			mKankanBufferingView.setBufferingProgress(-1);
			mXControllerViewSmall.setSeekBarEable(false);
			// While the centre pause button is showing, the buffering overlay stays hidden so it
			// does not cover the button.
			if (mXControllerViewSmall.isCenterPauseShowing()) {
				hideLoading();
			} else {
				mKankanBufferingView.show();
			}
			// Losing the network during a remote stall is handled as a playback error, which
			// destroys the player.
			if (!NetworkHelper.getInstance().isNetworkAvailable() && !isLocalVideo(path)) {
				ToastUtil.showToast(getContext().getString(R.string.svr_resp_offline));
				hideLoading();
				errorInner("");
			}
			break;
		// Buffering end clears every overlay and lets the user seek again.
		case 702:
			Log.d("IMediaPlayer.MEDIA_INFO_BUFFERING_END");
			mLoadingFromNet = false;
			mKankanImageView.hide();
			hideLoading();
			mKankanLoadingView.hide();
			mXControllerViewSmall.setSeekBarEable(true);
			break;
		// The extra value is only logged. Re-showing a controller that is already visible is the
		// only visible effect of this code.
		case 1002:
			Log.d("IMediaPlayer.MEDIA_INFO_VIDEO_PLAYING_START");
			switch (extra) {
			case 0:
				Log.d("IMediaPlayer.BUFFERING_TYPE_FIRST");
				break;
			case 1:
				Log.d("IMediaPlayer.BUFFERING_TYPE_SEEK");
				break;
			case 2:
				Log.d("IMediaPlayer.BUFFERING_TYPE_INTERRUPT");
				break;
			default:
				break;
			}

			if (mXControllerViewSmall.isShowing()) {
				mXControllerViewSmall.show();
			}
			break;
		default:
			break;
		}

		return true;
	}

	/**
	* 左下角按钮
	*/
	@Override
	public void onLeftPauseBtn() {
		// A left-button pause sets the left-button flag, so onResume will not restart playback by
		// itself.
		if (isPlaying()) {
			mMediaPlayerState.setIsLeftBtnPause(true);
			onBtnPause();
			mMediaPlayerState.setIsStartAfterPause(false);
			mKankanImageView.hide();
			hideLoading();
			mKankanLoadingView.hide();
			mXControllerViewSmall.updateVideoPlaybackState(false);
			mXControllerViewSmall.show(0);
		} else {
			// Either the view is marked ready or the video view reports that it is in a playback
			// state; otherwise nothing is prepared and doPrepare runs again.
			if (isPrepared() || mIMediaPlayerControl.isInPlaybackState()) {
				mMediaPlayerState.setIsLeftBtnPause(false);
				if (mMediaPlayerState.isComplete()) {
					playVideo(3);
				} else {
					// A saved position goes through onBtnResume to seek back. Without one, start
					// continues from wherever the player stands.
					if (positionWhenOnPause > 0) {
						onBtnResume();
					} else {
						start();
					}
					mMediaPlayerState.setIsStartAfterPause(false);
					mKankanImageView.hide();
					hideLoading();
					mKankanLoadingView.hide();
					mXControllerViewSmall.updateVideoPlaybackState(true);
					// 显示用户操作界面
					mXControllerViewSmall.show();
				}
			} else {
				// Uses the auto-start choice saved by the last doPrepare; it is false if doPrepare
				// has never run.
				doPrepare(lastNeedAutoStart);
			}
		}
	}

	/**
	 * 横屏
	 */
	@Override
	public void onOrientationLandspace() {
	}

	/**
	 * Undoes what onResume's registerReceiver set up. It then pauses through onBtnPause, which
	 * saves the position for onResume to restore.
	 */
	public void onPause() {
		if (mIWaterMark != null) {
			mIWaterMark.hideWaterMark();
		}
		abandonAudioFocus();
		unregisterConnectivityReceiver();
		unregisterHeadsetPlugReceiver();
		onBtnPause();
	}

	@Override
	public void onPlaybackBufferingUpdate(IMediaPlayer mp, int percent) {
		// Only 1 to 100 counts as progress and hides the cover. Values of 0, negatives and values
		// above 100, such as 150, all reset the overlay to 0.
		if (percent > 0 && percent <= 100) {
			mKankanImageView.hide();
			mKankanBufferingView.setBufferingProgress(percent);
		} else {
			mKankanBufferingView.setBufferingProgress(0);
		}
	}

	/**
	 * The width argument is not used; readiness is handled entirely in invokeByPlayType.
	 */
	@Override
	public void onPrepared(IMediaPlayer mp,int width) {
		invokeByPlayType();
	}

	/**
	 * Receivers and audio focus are registered before resuming. A pause made with the left button
	 * is left paused until the user presses it again.
	 */
	public void onResume() {
		registerReceiver();
		if (!mMediaPlayerState.isLeftBtnPause()) {
			onBtnResume();
		}
	}

	@Override
	public void onSeekComplete(IMediaPlayer mp) {

	}

	@Override
	public void onUpdateTimeByTimer(int hideTime) {

	}

	@Override
	public void onVideoRender(IMediaPlayer mp) {
		// Rendered frames hide the cover except in the completed-with-centre-pause state, where
		// the cover stays up.
		if (isNotCompleteMode()) {
			mKankanImageView.hide();
		}
	}

	@Override
	public void pause() {
		// The start-after-pause flag is set only when playback was actually stopped. The headset
		// receiver and resume() rely on that flag to restart only what was paused here.
		if (isPlaying() == true) {
			mIMediaPlayerControl.pause();
			mMediaPlayerState.setIsStartAfterPause(true);
		}
		// The wake lock is released even when nothing was playing; start and playVideo acquire it
		// again.
		WakeLocker.release();
	}

	@Override
	public boolean playVideo(int playType) {

		boolean ret = true;

		// The wake lock is taken before any check, so the early return below leaves it held.
		WakeLocker.acquire();

		String videoPath = path;
		// On an unsupported device with an empty path, the user gets a toast and the method
		// returns true without playing.
		if (!mSupportKankanPlayer) {
			Log.d("设备不支持kankan播放器架构");
			if (TextUtils.isEmpty(videoPath) == true) {
				Util.showToast(mActivity,
						getResources().getString(R.string.player_low_device_supported), Toast.LENGTH_LONG);
				return ret;
			}
		}

		// ////////////////////////// 根据播放类型 选择播放架构 //////////////////////////
			Log.d("播放类型:网络视频");
			// 默认是kankan播放器架构
			mMediaPlayerImpl = MediaPlayerFactory.createMediaPlayerImpl(1);
			// Every branch below passes 1 to the factory, so the extension changes only the log
			// line, and a null or empty path keeps the default chosen above.
			if (TextUtils.isEmpty(videoPath) == false) {
				if (videoPath.toLowerCase(Locale.US).endsWith(".xv")) {
					Log.d("播放类型:xv视频");
					mMediaPlayerImpl = MediaPlayerFactory.createMediaPlayerImpl(1);
				} else if (videoPath.toLowerCase(Locale.US).endsWith(".flv")) {
					Log.d("播放类型:flv视频");
					mMediaPlayerImpl = MediaPlayerFactory.createMediaPlayerImpl(1);
				} else if (videoPath.toLowerCase(Locale.US).endsWith(".mkv")) {
					Log.d("播放类型:mkv视频");
					mMediaPlayerImpl = MediaPlayerFactory.createMediaPlayerImpl(1);
				} else if (videoPath.toLowerCase(Locale.US).endsWith(".rmvb")) {
					Log.d("播放类型:rmvb视频");
					mMediaPlayerImpl = MediaPlayerFactory.createMediaPlayerImpl(1);
				} else if (videoPath.toLowerCase(Locale.US).endsWith(".avi")) {
					Log.d("播放类型:avi视频");
					mMediaPlayerImpl = MediaPlayerFactory.createMediaPlayerImpl(1);
				} else if (videoPath.toLowerCase(Locale.US).endsWith(".mp4")) {
					Log.d("播放类型:mp4视频");
					mMediaPlayerImpl = MediaPlayerFactory
							.createMediaPlayerImpl(1);
				} else {
					Log.d("播放类型:未知格式");
					mMediaPlayerImpl = MediaPlayerFactory
							.createMediaPlayerImpl(1);
				}
			}

		// //////////////////// 老的兼容播放架构分流 ///////////////////////////

		if (mSupportKankanPlayer == false) {
			// Unsupported devices also pass 1 to the factory, so they end up with the same
			// implementation choice.
			Log.d("播放类型:低端机播放架构模式");
			mMediaPlayerImpl = MediaPlayerFactory
					.createMediaPlayerImpl(1);
		}

		// Only play type 2 changes the loading text, to the switching message. Types 0 and 3 to 6,
		// and any other value, all use the loading message.
		switch (playType) {
		case 0:
			Log.d("playType>>首次播放");
			mKankanLoadingView.setLoadingTip(getResources().getString(R.string.player_video_loading));
			break;
		case 2:
			Log.d("playType>>切换清晰度");
			mKankanLoadingView.setLoadingTip(getResources().getString(R.string.player_video_switching));
			break;
		case 3:
			Log.d("playType>>完成后重播");
			mKankanLoadingView.setLoadingTip(getResources().getString(R.string.player_video_loading));
			break;
		case 4:
			Log.d("playType>>错误后重播");
			mKankanLoadingView.setLoadingTip(getResources().getString(R.string.player_video_loading));
			break;
		case 5:
			Log.d("playType>>DLNA进入时播放");
			mKankanLoadingView.setLoadingTip(getResources().getString(R.string.player_video_loading));
			break;
		case 6:
			Log.d("playType>>DLNA退出时播放");
			mKankanLoadingView.setLoadingTip(getResources().getString(R.string.player_video_loading));
			break;
		default:
			Log.d("playType>>未知播放");
			mKankanLoadingView.setLoadingTip(getResources().getString(R.string.player_video_loading));
			break;
		}

		Log.d("播放>>url origin = %s ", videoPath);
		Log.d("播放>>MediaPlayerImpl >> %s ", mMediaPlayerImpl.toString());

		// The result comes only from playVideoInner, apart from the early return above.
		ret = playVideoInner(videoPath);
		return ret;
	}

	/**
	 * 流播放的正式开始播放方法。
	 */
	private boolean playVideoInner(String path) {
		// An empty path or a missing implementation reports an error and returns false before any
		// overlay is touched.
		if (TextUtils.isEmpty(path) || mMediaPlayerImpl == null) {
			errorInner("");
			return false;
		}
		// Readiness is cleared so that isPrepared stays false until the player reports prepared
		// again.
		mMediaPlayerState.setIsVideoReady(false);

		hideLoading();
		mKankanImageView.hide();
		// Full-screen play modes get the full-screen loading layout. Window and mini-window modes
		// share the other layout, and a mode matching none of the three leaves it unchanged.
		if (KankanPlayerUtils.isPlayModeFullScreenType(mPlayMode)) {
			mKankanLoadingView.setLoadingDisplayMode(true);
		} else if (KankanPlayerUtils.isPlayModeWindowType(mPlayMode)) {
			mKankanLoadingView.setLoadingDisplayMode(false);
		} else if (KankanPlayerUtils.isPlayModeMiniWindowType(mPlayMode)) {
			mKankanLoadingView.setLoadingDisplayMode(false);
		}

		showImageView();
		mKankanBufferingView.setBufferingProgress(-1);
		mKankanBufferingView.show();
		// 播放类型为普通播放
		final String finalPath = KankanPlayerUtils.prepareVideoPath(path);
		// If path preparation yields nothing, the view reports an error instead of playing an
		// empty path.
		if (TextUtils.isEmpty(finalPath) == false) {
			Log.d("播放(普通)>>url target = %s ", finalPath);
			// The implementation must be set before setVideoPath so the new path opens with it.
			mIMediaPlayerControl.setMediaPlayerImpl(mMediaPlayerImpl);
			mIMediaPlayerControl.setVideoPath(finalPath, isLiving);
			// start() runs right after the path is set, so firstPlayVideo's pause comes afterwards
			// when auto-start is off.
			start();
			mXControllerViewSmall.playFreeVideoTime(0);
		} else {
			errorInner("");
			return false;
		}
		return true;
	}

	/**
	 * 弹出硬解码选择框，选择完成后准备播放
	 * @param needAutoStart needAutoStart
	 */
	public void prepare(final boolean needAutoStart) {
		// Without an activity nothing happens, and the callback is never told.
		if (mActivity != null) {
			KankanHardDecoderUtil.showUseHardDecoderDialog(mActivity, new KankanHardDecoderUtil.OnChooseListener() {
				@Override
				public void onCompleted() {
					doPrepare(needAutoStart);

					// onPrepared here fires as soon as doPrepare returns. That is not when the
					// media player reports prepared, which arrives through
					// onPrepared(IMediaPlayer, int).
					if (mPlayerViewCallback != null) {
						mPlayerViewCallback.onPrepared();
					}
				}
			});
		}
	}

	private void rePositionViewToCenter(View view) {
		// Inside this RelativeLayout subclass, LayoutParams resolves to
		// RelativeLayout.LayoutParams, which makes the CENTER_IN_PARENT rule valid. Any earlier
		// size on the child is replaced by MATCH_PARENT.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		view.setLayoutParams(layoutParams);
	}

	/**
	 * Each step is guarded by a null check on its own field, so repeated onResume calls do not
	 * register twice.
	 */
	public void registerReceiver() {
		requestAudioFocus();
		registerHeadsetPlugReceiver();
		registerConnectivityReceiver();
	}

	private void registerConnectivityReceiver() {

		// A receiver is created and registered only when none exists. Unregistering sets the field
		// back to null, which allows the next registration.
		if (mConnectivityReceiver == null) {
			mConnectivityReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// The Wi-Fi state is read at the time of the broadcast, not taken from the
					// intent.
					mWifiState = mWifiManager.getWifiState();
					if (mWifiState == WifiManager.WIFI_STATE_ENABLED
							|| mWifiState == WifiManager.WIFI_STATE_ENABLING
							|| mWifiState == WifiManager.WIFI_STATE_DISABLING) {
						// A Wi-Fi broadcast allows the warning again, so the next switch to mobile
						// is checked afresh.
						mMobileNetworkNotified = false;
					} else {
						NetworkHelper instance = NetworkHelper.getInstance();
						// Nothing is shown before the first play has started, or when this change
						// has already been handled.
						if (mCanMobileNetworkNotify && !mMobileNetworkNotified) {
							// 手机弹出网络提示框
							boolean playState = instance.isPlayDialogShowing();
							boolean downloadState = instance.isDownloadDialogShowing();

							// The method returns without marking the change as handled, so a later
							// broadcast can still show the warning once the dialogs or the centre
							// pause button are gone.
							if (playState || downloadState
									|| mXControllerViewSmall.isCenterPauseShowing()) {
								// 正在显示播放或缓存的网络提示框
								return;
							}

							boolean isMobileNetwork = instance.isMobileNetwork();

							// The warning is shown when getNetWorkWarning returns true, because
							// needShowWarning is its negation and the prompt runs when
							// needShowWarning is false.
							boolean needShowWarning = !PreferenceManager.instance(context).getNetWorkWarning();
							PreferenceManager.instance(context)
									.retriveMobileDownloadPreference();// 缓存设置
							if (isMobileNetwork) {
								if (!needShowWarning) {
									Log.d("mConnectivityReceiver 询问是否继续");
									// Playback is paused before the prompt. Accepting restarts it
									// and clears the start-after-pause flag so the headset
									// receiver does not start it again.
									pause();
									instance.newAccessNetwork(mActivity,
											0,
											new Runnable() {
												@Override
												public void run() {
													start();
													mMediaPlayerState.setIsStartAfterPause(false);
												}
											},
											new Runnable() {
												@Override
												public void run() {
													if (onRefuseUseMobileNetWorkListener!=null) {
														onRefuseUseMobileNetWorkListener.onRefuse();
													}
												}
											}
									);
								}
								// Any mobile change is marked handled whether or not the prompt
								// appeared. The return also skips the offline pause below.
								mMobileNetworkNotified = true;
								return;
							}
						}
						// The offline pause is posted to mHandler, so it runs on the thread whose
						// looper that handler uses.
						if (!instance.isNetworkAvailable()) {
							// 断网时暂停
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									pause();
								}
							});
						}
					}
				}
			};
			// Registration goes through the application context, so it must be matched by
			// unregisterConnectivityReceiver. A failure is only printed and leaves the field set.
			try {
				mActivity.getApplicationContext().registerReceiver(mConnectivityReceiver,
						new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
				Log.d("registerConnectivityReceiver");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void registerHeadsetPlugReceiver() {
		if (mHeadsetPlugReceiver == null) {
			mHeadsetPlugReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// A missing "state" extra gives -1, which matches neither branch.
					int state = intent.getIntExtra("state", -1);
					if (state == 0 && !isInitialStickyBroadcast()) {// 断开耳机
						// Headset state 0 is unplugged and 1 is plugged in; a missing extra gives
						// -1 and neither branch runs. Unplugging pauses only playback that was not
						// already paused, and plugging in restarts only playback that pause()
						// stopped. The unplugged state handed over when onResume registers the
						// receiver is no unplug, so it does not pause what onBtnResume restarts.
						if (isPlaying() && !mMediaPlayerState.isStartAfterPause()) {
							pause();
						}
					} else if (state == 1) {// 插入耳机
						// Plugging the headset back in resumes only playback that pause() stopped;
						// a video paused with the left button is also covered by this flag.
						if (!isPlaying() && mMediaPlayerState.isStartAfterPause()) {
							start();
							mMediaPlayerState.setIsStartAfterPause(false);
						}
					}
				}
			};
			try {
				mActivity.getApplicationContext().registerReceiver(mHeadsetPlugReceiver,
						new IntentFilter("android.intent.action.HEADSET_PLUG"));
				Log.d("registerHeadsetPlugReceiver");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A Handler with no looper argument binds to the looper of the thread that constructs this
	 * view. It has no messages of its own and is used only to post the offline pause.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};

	@Override
	public void release(boolean clearTargetState) {

	}

	/**
	 * 横屏转竖屏.
	 */
	public void requestLandScapeToPartrait() {
		// 切换默认界面为竖屏模式
		if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			// The loading style and the controller screen state change together with the
			// orientation request, so the controller matches the new orientation.
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			mKankanBufferingView.changeLoadingStyle(1);
			mXControllerViewSmall.updateScreenState(false);
			// 窗口模式下应取消全屏标志
			mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// With a ratio of 0, the portrait layout hook is skipped after switching. If the
			// orientation was not landscape, the hook runs anyway.
			if (0.0F == hToW) {
				return;
			}
		}
		landScapeToPartrait(hToW);
	}

	/**
	 * 竖屏转横屏
	 */
	public void requestPartraitTolandScape() {
		// Mirrors requestLandScapeToPartrait. For example, if the orientation is already
		// landscape, PartraitTolandScape(hToW) runs without any change of flags.
		if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			mKankanBufferingView.changeLoadingStyle(0);
			mXControllerViewSmall.updateScreenState(true);
			// 横屏时设置全屏标志
			mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			if (0.0F == hToW) {
				return;
			}
		}
		PartraitTolandScape(hToW);
	}

	public abstract void PartraitTolandScape(float hToW);

	@Override
	@Deprecated
	public void resume() {
		// Starts only playback that pause() stopped, then clears the flag so a second call does
		// nothing.
		if (mMediaPlayerState.isStartAfterPause()) {
			start();
			mMediaPlayerState.setIsStartAfterPause(false);
		}
	}

	/**
	 * 跳转到指定时间
	 * @param msec msec
	 */
	@Override
	public void seekTo(int msec) {
		mIMediaPlayerControl.seekTo(msec);
	}

	@Override
	public void seekToScrollStop() {

	}

	public void setBlur() {
		bgBlur.setBackgroundResource(R.color.transparent_bg);
	}

	public void setCover(Bitmap cover) {
		bgImg.setImageBitmap(cover);
	}

	public void setCoverImg(int resId) {
		bgImg.setImageResource(resId);
	}

	/**
	 * Loads the cover picture from its URL into the cover image.
	 */
	public void setCoverUrl(String url) {
		ImageLoader.getInstance().displayImage(url, bgImg);
	}

	/**
	 * 未播放完成时跳转到指定位置并开始播放
	 * @param position position
	 */
	public void setCurrentPosition(int position) {
		// A completed video is left at its end; callers need playVideo to replay it.
		if (!mMediaPlayerState.isComplete()) {
			seekTo(position);
			start();
		}
	}

	public void setIWaterMark(IWaterMark iWaterMark) {
		this.mIWaterMark = iWaterMark;
	}

	public void setPlayerViewCallback(PlayerViewCallback listener) {
		mPlayerViewCallback = listener;
	}
	public void setStartPlayVideoListener(OnStartPlayVideoLstener listener) {
		mOnStartPlayVideoLstener = listener;
	}

	public void setTitle(String title) {
		mXControllerViewSmall.setTitle(title);
	}


	/**
	 * 设置url
	 *
	 * @param path 播放路径
	 * @param hToW 播放视频的高度和宽度的比例
	 * @param userid 用户id
	 */
	public void setVideoPath(String path, float hToW, String userid) {
		// The ratio and user id are always stored, but an empty path keeps the previous path.
		this.hToW = hToW;
		MediaStastic.setValue("mUserid", userid);
		if (!TextUtils.isEmpty(path)) {
			this.path = path;
		}
		// The landscape layout hook runs before the children are re-centred, and each child then
		// gets MATCH_PARENT centred parameters.
		initOrientationLandspace(hToW);
		rePositionViewToCenter(mIMediaPlayerControl);
		rePositionViewToCenter(mKankanImageView);
		rePositionViewToCenter(mKankanBufferingView);
		rePositionViewToCenter(mKankanLoadingView);
		rePositionViewToCenter(mXControllerViewSmall);
	}

	@Override
	public void show() {
		if (mPlayerViewCallback != null) {//防止回调接口宿主对象丢失而抛出的空指针异常
			mPlayerViewCallback.show();
		}
	}

	/**
	 * Shows the cover layer. onVideoRender and the buffering-end info hide it once frames are
	 * drawing.
	 */
	public void showImageView() {
		mKankanImageView.show();
	}

	public void showNavigationBar() {
		// Reverses hideNavigationBar on devices that have a navigation bar, clearing the UI flags
		// and the full-screen flag.
		if (!ScreenUtil.checkDeviceHasNavigationBar(mActivity.getApplicationContext())) {
			return;
		}
		mWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		mWindow.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void start() {
		// Mode 12 is set and the completion flag cleared before the player starts, so
		// isNotCompleteMode is true again during playback.
		mXControllerViewSmall.changeControllerMode(12);
		mMediaPlayerState.setIsComplete(false);
		mIMediaPlayerControl.start();
		mXControllerViewSmall.updateVideoPlaybackState(true);
		mXControllerViewSmall.setPauseBtnVisiAble(VISIBLE);
		// The wake lock is taken on every start; pause, completion and errors release it.
		WakeLocker.acquire();
		if (null != mOnStartPlayVideoLstener){
			mOnStartPlayVideoLstener.startPlayVideo();
		}
	}

	private void requestAudioFocus() {
		// Focus is requested only when no listener is held, so repeated onResume calls make no
		// further requests.
		if (mAudioFocusChangeListener == null) {
			new StringBuilder("KankanPlayerSDK.instance():").append(KankanPlayerSDK.instance());
			new StringBuilder("KankanPlayerSDK.instance().app():").append(KankanPlayerSDK.instance().app());
			if (KankanPlayerSDK.instance().app() != null) {
				AudioManager am = (AudioManager) KankanPlayerSDK.instance().app()
						.getSystemService(Context.AUDIO_SERVICE);
				new StringBuilder("KankanPlayerSDK.instance().app() AudioManager am：").append(am);
				// The listener ignores every focus change; it exists so abandonAudioFocus can hand
				// the same object back.
				mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
					@Override
					public void onAudioFocusChange(int focusChange) {
					}
				};
				// Request audio focus for playback
				am.requestAudioFocus(mAudioFocusChangeListener,
						// Use the music stream.
						AudioManager.STREAM_MUSIC,
						// Request transient focus.
						AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
	}

	/**
	 * Clearing the flag lets onBtnResume seek directly again.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mMediaPlayerState.setIsSurfaceDestroy(false);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The position is saved before the surface goes, and onBtnResume later restores it by
		// seeking.
		if (getCurrentPosition() > 0) {
			positionWhenOnPause = getCurrentPosition();
		}
		// Marking the view not ready sends the next left-button press to doPrepare unless the
		// video view still reports a playback state.
		mMediaPlayerState.setIsSurfaceDestroy(true);
		mMediaPlayerState.setIsVideoReady(false);
		mXControllerViewSmall.updateVideoPlaybackState(false);
		mXControllerViewSmall.show(0);
		hideLoading();
		showImageView();
	}

	private void unregisterConnectivityReceiver() {
		if (mConnectivityReceiver != null) {
			try {
				mActivity.getApplicationContext().unregisterReceiver(mConnectivityReceiver);
				// The field is cleared only after a successful unregister. If the call throws, the
				// field stays set and registerConnectivityReceiver will not register again.
				mConnectivityReceiver = null;
				Log.d("unregisterConnectivityReceiver");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Follows the same pattern as unregisterConnectivityReceiver: the field is set to null only
	 * after the application context accepts the unregister.
	 */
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

	public interface OnStartPlayVideoLstener{
		public void startPlayVideo();
	}

}
