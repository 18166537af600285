/*
 * A full-screen video player view that inflates its own layout, registers itself as every listener
 * of the embedded video view, and drives the controller, cover image, loading view and buffering
 * view from player callbacks. Playback begins with prepare: after a hard-decoder choice dialog,
 * doPrepare checks the network and may ask about mobile data. It then calls playVideo and
 * playVideoInner, which hand a player implementation and URL to the video view and start it. A
 * shared MediaPlayerState holds the ready, complete, surface-destroyed, left-button-pause and
 * start-after-pause flags that pause, resume, both broadcast receivers and the button handlers
 * read and write. The host activity must call onResume and onPause in pairs so receivers and audio
 * focus are registered and released, and subclasses supply the orientation layout hooks.
 */
package com.cyvolio.kankan.player.core.playview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.cyvolio.kankan.player.core.videoview.XCKanKanVideoViewFullScreen;
import com.cyvolio.kankan.player.mediaplayer.IMediaPlayer;
import com.cyvolio.kankan.player.mediaplayer.MediaPlayerFactory;
import com.cyvolio.kankan.player.util.KankanAdaptationUtils;
import com.cyvolio.kankan.player.util.KankanHardDecoderUtil;
import com.cyvolio.kankan.player.util.KankanPlayerUtils;
import com.cyvolio.kankan.player.widget.KankanBufferingView;
import com.cyvolio.kankan.player.widget.KankanImageView;
import com.cyvolio.kankan.player.widget.KankanLoadingView;

import java.lang.reflect.Field;
import java.util.Locale;

import utils.AppUtils;
import utils.ui.ToastUtil;

/**
 * Every constructor funnels into init, which requires an Activity context; subclasses implement
 * only initOrientationLandspace, PartraitTolandScape and landScapeToPartrait.
 */
public abstract class XCKanKanPlayViewBaseFullScreen extends RelativeLayout implements
        OnBaseWidgeClickListener,
        IMediaPlayerControl,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPlaybackBufferingUpdateListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnSurfaceListener,
        IMediaPlayer.OnVideoPlayingListener,
        IMediaPlayer.OnVideoRenderListener {
    private static final String TAG = "PlayViewBaseFullScreen";
    private volatile boolean mNeedAutoPlay = false;//是否需要进入后自动播放
    private volatile boolean mNeedGesture = false;//是否开启手势操作
    /**
     * Passed to KankanPlayerUtils in playVideoInner to choose the loading display mode; init sets
     * it to 1 again whenever the styleable lookup succeeds.
     */
    private volatile int mPlayMode = 1;
    /**
     * Set once the connectivity receiver has shown the mobile-data prompt and cleared whenever
     * wifi is enabling, enabled or disabling, so the prompt is shown once per drop to mobile data.
     */
    private volatile boolean mMobileNetworkNotified = false;//通知移动网络使用情况
    /**
     * Becomes true only after doPrepare has started the first play, so connectivity broadcasts
     * before that never prompt about mobile data.
     */
    private volatile boolean mCanMobileNetworkNotify = false;//是否可以通知移动网络使用情况
    /**
     * Computed in init from the device check and the adaptation check; when false, playVideo
     * answers an empty path with a toast instead of playing.
     */
    protected boolean mSupportKankanPlayer = true;//是否支持kankan播放器
    private BroadcastReceiver mConnectivityReceiver;//网络改变的广播器
    private BroadcastReceiver mHeadsetPlugReceiver;//插拔耳机的广播器
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;//声音焦点监听器
    protected XCKanKanVideoViewFullScreen mIMediaPlayerControl;//视频框
    protected XControllerViewSmall mXControllerViewSmall;
    protected KankanImageView mKankanImageView;
    protected KankanBufferingView mKankanBufferingView;
    protected KankanLoadingView mKankanLoadingView;
    private IWaterMark mIWaterMark;//设置的水印接口
    private WifiManager mWifiManager;//wifi管理器
    private int mWifiState;//手机wifi状态
    protected Activity mActivity;
    private Window mWindow;
    private WindowManager.LayoutParams mWindowLayoutParams;
    protected String path;
    protected boolean isPartraitTolandScape = false;
    /**
     * Height-to-width ratio stored by setVideoPath; a value of 0 makes both orientation request
     * methods return after switching orientation without calling the subclass layout hook.
     */
    protected float hToW = 1;
    protected boolean isLiving = false;
    protected boolean isLiveActivity = false;
    protected PlayerViewCallback mPlayerViewCallback;
    protected MediaPlayerState mMediaPlayerState;
    private Class<? extends IMediaPlayer> mMediaPlayerImpl;
    /**
     * Lets the very first start skip the controller mode change; every later start switches the
     * controller to mode 12.
     */
    protected boolean isFirStTimeStart = true;
    protected ViewGroup.LayoutParams originalParentParams;
    protected ImageView bgImg;
    protected TextView bgBlur;
    /**
     * Background resource read from the PlayerView styleable; it stays 0 when the lookup fails.
     */
    private int mBackground;
    /**
     * Image shown behind the video only while the video view is smaller than the screen in width
     * or height.
     */
    private ImageView bgPlayer;

    public XCKanKanPlayViewBaseFullScreen(Context context) {
        super(context);
        init(context, null, -1);
    }

    public XCKanKanPlayViewBaseFullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1);
    }

    public XCKanKanPlayViewBaseFullScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Requires an Activity because the window, system services and finish all come from it; a null
     * context throws NullPointerException and any non-Activity context throws
     * IllegalArgumentException.
     */
    protected void init(Context context, AttributeSet attrs, int defStyle) {
        if (context == null) {
            throw new NullPointerException("Context can't be null!");
        }
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("Context must be activity!");
        }
        try {
            // Looks up the PlayerView styleable array by reflection; if the field is absent the
            // exception is only printed, mBackground stays 0 and the view falls back to a black
            // background.
            Field field = R.styleable.class.getDeclaredField("PlayerView");
            Object o = field.get(null);
            // Only an int array can be passed to obtainStyledAttributes, so a field of any other
            // type is skipped.
            if (o.getClass().isArray()) {
                TypedArray a = context.obtainStyledAttributes(attrs, (int[]) o);
                mBackground = a.getResourceId(R.styleable.PlayerView_plbackground, -1);
                mPlayMode = 1;
                // Returns the TypedArray to the framework; it must not be read after this call.
                a.recycle();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        mMediaPlayerState = new MediaPlayerState();
        mNeedAutoPlay = PreferenceManager.instance(context).retriveEnterDetailAutoPlayPreference();
        mNeedGesture = PreferenceManager.instance(context).getGestureState();
        mActivity = (Activity) context;
        mWindow = mActivity.getWindow();
        mWindowLayoutParams = mWindow.getAttributes();
        mWifiManager = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);
        // Resource ids are positive, so both the -1 default from getResourceId and the untouched 0
        // select the black background.
        if(mBackground > 0){
            setBackgroundResource(mBackground);
        } else {
            setBackgroundColor(Color.BLACK);
        }

        // Inflates into this view, so the findViewById calls below search the inflated children;
        // bgImg and bgBlur are looked up inside the cover image view.
        LayoutInflater.from(getContext()).inflate(R.layout.xc_player_main_view_full_screen, this);
        mIMediaPlayerControl = findViewById(R.id.kankan_video_view);
        bgPlayer = findViewById(R.id.bg_player);
        mXControllerViewSmall = findViewById(R.id.kankan_controller_view_small);
        mKankanImageView = findViewById(R.id.kankan_image_view);
        bgImg = mKankanImageView.findViewById(R.id.bgImg);
        bgBlur = mKankanImageView.findViewById(R.id.bgBlur);
        mKankanBufferingView = findViewById(R.id.kankan_buffering_view);
        mKankanLoadingView = findViewById(R.id.kankan_loading_view);

        // Every player callback is routed to this view, which is how the IMediaPlayer listener
        // methods further down get called.
        mIMediaPlayerControl.setOnBufferingUpdateListener(this);
        mIMediaPlayerControl.setOnCompletionListener(this);
        mIMediaPlayerControl.setOnErrorListener(this);
        mIMediaPlayerControl.setOnPreparedListener(this);
        mIMediaPlayerControl.setmOnVideoRenderListener(this);
        mIMediaPlayerControl.setOnSurfaceListener(this);
        mIMediaPlayerControl.setOnInfoListener(this);
        mIMediaPlayerControl.setOnPlaybackBufferingUpdateListener(this);
        mIMediaPlayerControl.setOnVideoPlayingListener(this);
        // Example: on a 1080x1920 screen, a video view laid out at 1080x608 leaves bgPlayer
        // visible; it is hidden only when both the laid-out width and height reach the screen
        // size.
        mIMediaPlayerControl.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (bgPlayer != null) {
                    bgPlayer.setVisibility(AppUtils.getScreenHeight() <= bottom - top
                            && AppUtils.getScreenWidth() <= right - left ? View.GONE : View.VISIBLE);
                }
            }
        });
        // The controller calls back into this view both as its media control and for its button
        // clicks, then starts hidden until playback shows it.
        mXControllerViewSmall.setIMediaPlayerControl(this);
        mXControllerViewSmall.setOnBaseWidgeClickListener(this);
        mXControllerViewSmall.setNeedGestureDetector(true);
        mXControllerViewSmall.hide();

        boolean hardDevice = Util.isKankanPlayerSupportedDevice();
        boolean supportKanKanPlayerPara = KankanAdaptationUtils.supportKankanPlayer();
        // The player is treated as supported only when both the device check and the adaptation
        // check pass.
        mSupportKankanPlayer = hardDevice && supportKanKanPlayerPara;
    }

    /**
     * Captures width and height only on the first call, so later calls keep the first size even
     * after the layout params change; getLayoutParams must already be non-null, which means the
     * view has to be attached to a parent first.
     */
    public void initOriginalParentParams() {
        if (null == originalParentParams) {
            originalParentParams = new ViewGroup.LayoutParams(getLayoutParams().width,
                    getLayoutParams().height);
        }
    }

    public interface IWaterMark {
        void showWaterMark();

        void hideWaterMark();
    }

    public void setIWaterMark(IWaterMark iWaterMark) {
        mIWaterMark = iWaterMark;
    }

    /**
     * Returns false only when playback has completed and the controller's centre pause button is
     * showing; that pair marks the finished screen, which canHide, onBtnResume and onVideoRender
     * leave untouched.
     */
    public boolean isNotCompleteMode() {
        return !mMediaPlayerState.isComplete() || !mXControllerViewSmall.isCenterPauseShowing();
    }

    public boolean isPrepared() {
        return mMediaPlayerState.isVideoReady();
    }

    @Override
    public boolean canPause() {
        return mIMediaPlayerControl.canPause();
    }

    @Override
    public boolean canStart() {
        return true;
    }

    @Override
    public boolean canHide() {
        // While the controller shows only its centre button it must stay on screen, so hiding is
        // refused.
        if (mXControllerViewSmall.isOnlyCenterBtn) {
            return false;
        }
        return isNotCompleteMode();
    }

    @Override
    public void show() {
        // show and hide are only forwarded to the callback; with no callback set they do nothing.
        if (mPlayerViewCallback != null) {
            mPlayerViewCallback.show();
        }
    }

    @Override
    public void hide() {
        if (mPlayerViewCallback != null) {
            mPlayerViewCallback.hide();
        }
    }

    @Override
    public void release(boolean cleartargetstate) {
    }

    @Override
    public void destroy() {
        // Destroys the video view first, then removes pending controller handler messages; the
        // controller is null-checked but the video view is not.
        mIMediaPlayerControl.destroy();
        if (mXControllerViewSmall != null) {
            mXControllerViewSmall.clearHandlerMessage();
        }
    }

    public void errorInner() {
        errorInner("");
    }

    /**
     * Puts the view into its error state: marks it not ready, destroys the player, hides the
     * overlays and controller, shows the cover and reports code -1 with msg to the callback before
     * releasing the wake lock. Reached from onError, from playVideoInner when nothing can be
     * played, and from onInfo when buffering starts with no network.
     */
    public void errorInner(String msg) {
        mMediaPlayerState.setIsVideoReady(false);
        mIMediaPlayerControl.destroy();
        mKankanBufferingView.hide();
        mKankanLoadingView.hide();
        mXControllerViewSmall.hide();
        // Mode 13 is the controller mode this class sets only on errors.
        mXControllerViewSmall.changeControllerMode(13);
        showImageView();
        if (mPlayerViewCallback != null) {
            mPlayerViewCallback.onError(-1, msg);
        }
        WakeLocker.release();
    }

    @Override
    public void onBackPress(int orientation) {
        // Pauses only when playing or prepared, which also drops audio focus and both receivers,
        // then finishes the activity whatever orientation is passed in.
        if (isPlaying() || mMediaPlayerState.isVideoReady()) {
            onPause();
        }
        mActivity.finish();
    }

    /**
     * Registers audio focus and both receivers, then resumes only if the last pause did not come
     * from the left pause button, so a pause chosen by the user survives leaving and returning.
     */
    public void onResume() {
        registerReceiver();
        if (!mMediaPlayerState.isLeftBtnPause()) onBtnResume();
    }

    /**
     * Undoes onResume: hides the watermark, drops audio focus and both receivers, then pauses
     * through onBtnPause so the playback position is saved.
     */
    public void onPause() {
        if (mIWaterMark != null) mIWaterMark.hideWaterMark();
        abandonAudioFocus();
        unregisterConnectivityReceiver();
        unregisterHeadsetPlugReceiver();
        onBtnPause();
    }

    public void onDestroy(){
        destroy();
    }

    /**
     * Saves the position only when it is positive, so pausing before playback has begun keeps
     * whatever was saved earlier; for example, pausing at 42000 stores 42000 for onBtnResume.
     */
    public void onBtnPause() {
        if (getCurrentPosition() > 0) {
            positionWhenOnPause = getCurrentPosition();
        }
        showImageView();
        mKankanBufferingView.hide();
        mKankanLoadingView.hide();
        mXControllerViewSmall.updateVideoPlaybackState(false);
        // pause acts on the player only while it is playing, but it releases the wake lock in
        // every case.
        pause();
    }

    /**
     * -1 means no saved position; onBtnPause sets it and onBtnResume resets it to -1 after use.
     */
    int positionWhenOnPause = -1;

    /**
     * Does nothing on the finished screen. Otherwise it hides the overlays and restores any saved
     * position: with the surface destroyed it goes through setCurrentPosition, which skips
     * completed media; with a live surface it seeks and starts directly.
     */
    public void onBtnResume() {
        if (isNotCompleteMode()) {
            mKankanImageView.hide();
            mKankanBufferingView.hide();
            mKankanLoadingView.hide();
            if (positionWhenOnPause > 0) {
                if (mMediaPlayerState.isSurfaceDestroy()) {
                    setCurrentPosition(positionWhenOnPause);
                } else {
                    seekTo(positionWhenOnPause);
                    start();
                }
                // Clearing start-after-pause stops the headset receiver and resume from starting
                // playback a second time.
                mMediaPlayerState.setIsStartAfterPause(false);
            }
            // Cleared even when nothing was restored, so an old position cannot be applied by a
            // later resume.
            positionWhenOnPause = -1;
        }
    }

    /**
     * Acquires the wake lock before any check; the early return releases it itself, and a failure
     * in playVideoInner releases it through errorInner.
     */
    @Override
    public boolean playVideo(int playType) {
        WakeLocker.acquire();
        boolean isPlayVideoSuccess;
        String targetUrl = path;
        // Only an unsupported device with no path takes this exit: it shows a toast, releases the
        // wake lock and returns true even though nothing plays.
        if (!mSupportKankanPlayer) {
            Log.d("设备不支持kankan播放器架构");
            if (TextUtils.isEmpty(targetUrl)) {
                Util.showToast(mActivity, getResources().getString(R.string.player_low_device_supported), Toast.LENGTH_LONG);
                WakeLocker.release();
                isPlayVideoSuccess = true;
                return isPlayVideoSuccess;
            }
        }

        Log.d("播放类型:网络视频");
        // The extension checks below only log the format; each branch passes 1 to the factory, as
        // does the low-end case, so the chosen implementation does not vary with the URL.
        mMediaPlayerImpl = MediaPlayerFactory.createMediaPlayerImpl(1);
        if (!TextUtils.isEmpty(targetUrl)) {
            if (targetUrl.toLowerCase(Locale.US).endsWith(".xv")) {
                Log.d("播放类型:xv视频");
                mMediaPlayerImpl = MediaPlayerFactory.createMediaPlayerImpl(1);
            } else if (targetUrl.toLowerCase(Locale.US).endsWith(".flv")) {
                Log.d("播放类型:flv视频");
                mMediaPlayerImpl = MediaPlayerFactory.createMediaPlayerImpl(1);
            } else if (targetUrl.toLowerCase(Locale.US).endsWith(".mkv")) {
                Log.d("播放类型:mkv视频");
                mMediaPlayerImpl = MediaPlayerFactory.createMediaPlayerImpl(1);
            } else if (targetUrl.toLowerCase(Locale.US).endsWith(".rmvb")) {
                Log.d("播放类型:rmvb视频");
                mMediaPlayerImpl = MediaPlayerFactory.createMediaPlayerImpl(1);
            } else if (targetUrl.toLowerCase(Locale.US).endsWith(".avi")) {
                Log.d("播放类型:avi视频");
                mMediaPlayerImpl = MediaPlayerFactory.createMediaPlayerImpl(1);
            } else if (targetUrl.toLowerCase(Locale.US).endsWith(".mp4")) {
                Log.d("播放类型:mp4视频");
                mMediaPlayerImpl = MediaPlayerFactory.createMediaPlayerImpl(1);
            } else {
                Log.d("播放类型:未知格式");
                mMediaPlayerImpl = MediaPlayerFactory.createMediaPlayerImpl(1);
            }
        }

        if (!mSupportKankanPlayer) {
            Log.d("播放类型:低端机播放架构模式");
            mMediaPlayerImpl = MediaPlayerFactory.createMediaPlayerImpl(1);
        }
        // playType only selects the loading tip: 2 shows the switching text and every other value
        // the loading text. Within this class, 0 is passed for the first play and 3 for replays.
        if (playType == 0) {
            Log.d("playType>>首次播放");
            mKankanLoadingView.setLoadingTip(getResources().getString(R.string.player_video_loading));
        } else if (playType == 2) {
            Log.d("playType>>切换清晰度");
            mKankanLoadingView.setLoadingTip(getResources().getString(R.string.player_video_switching));
        } else if (playType == 3) {
            Log.d("playType>>完成后重播");
            mKankanLoadingView.setLoadingTip(getResources().getString(R.string.player_video_loading));
        } else if (playType == 4) {
            Log.d("playType>>错误后重播");
            mKankanLoadingView.setLoadingTip(getResources().getString(R.string.player_video_loading));
        } else if (playType == 5) {
            Log.d("playType>>DLNA进入时播放");
            mKankanLoadingView.setLoadingTip(getResources().getString(R.string.player_video_loading));
        } else if (playType == 6) {
            Log.d("playType>>DLNA退出时播放");
            mKankanLoadingView.setLoadingTip(getResources().getString(R.string.player_video_loading));
        } else {
            Log.d("playType>>未知播放");
            mKankanLoadingView.setLoadingTip(getResources().getString(R.string.player_video_loading));
        }
        Log.d("播放>>url origin = %s ", targetUrl);
        Log.d("播放>>MediaPlayerImpl >> %s ", mMediaPlayerImpl.toString());
        isPlayVideoSuccess = playVideoInner(targetUrl);

        return isPlayVideoSuccess;
    }

    /**
     * Succeeds only with a non-empty URL, a player implementation and a non-empty result from
     * prepareVideoPath; any failure goes to errorInner.
     */
    private boolean playVideoInner(String targetUrl) {
        boolean isPlayVideoSuccess = false;
        if (!TextUtils.isEmpty(targetUrl) && mMediaPlayerImpl != null) {
            isPlayVideoSuccess = true;
            // Ready stays false until onPrepared sets it, so the centre button reloads rather than
            // just starting during this window.
            mMediaPlayerState.setIsVideoReady(false);
            mXControllerViewSmall.hide();
            mKankanBufferingView.hide();
            mKankanImageView.hide();
            if (KankanPlayerUtils.isPlayModeFullScreenType(mPlayMode)) {//全屏播放
                mKankanLoadingView.setLoadingDisplayMode(true);
            } else if (KankanPlayerUtils.isPlayModeWindowType(mPlayMode)) {//窗口播放
                mKankanLoadingView.setLoadingDisplayMode(false);
            } else if (KankanPlayerUtils.isPlayModeMiniWindowType(mPlayMode)) {
                mKankanLoadingView.setLoadingDisplayMode(false);
            }
            // The cover and loader stay up until buffering ends, a frame renders or preparation
            // completes.
            showImageView();
            mKankanBufferingView.setBufferingProgress(-1);
            showLoading();
            String url = KankanPlayerUtils.prepareVideoPath(targetUrl);
            if (!TextUtils.isEmpty(url)) {
                Log.d("播放(普通)>>url target = %s ", url);
                // The implementation is set before the path, and start follows at once; start also
                // clears the complete flag, re-enables seeking and shows the pause button.
                mIMediaPlayerControl.setMediaPlayerImpl(mMediaPlayerImpl);
                mIMediaPlayerControl.setVideoPath(url, isLiving);
                start();
                mXControllerViewSmall.playFreeVideoTime(0);
            } else {
                isPlayVideoSuccess = false;
            }
        }
        if (!isPlayVideoSuccess) errorInner("");
        return isPlayVideoSuccess;
    }

    /**
     * Each helper does nothing if its listener or receiver already exists, so repeated onResume
     * calls do not register anything twice.
     */
    public void registerReceiver() {
        requestAudioFocus();
        registerHeadsetPlugReceiver();
        registerConnectivityReceiver();
    }

    /**
     * Requests transient focus on the music stream through the SDK application context; the
     * listener field doubles as the flag that focus is held, and the listener ignores focus
     * changes. With no application available nothing is requested.
     */
    private void requestAudioFocus() {
        if (mAudioFocusChangeListener == null) {
            if (KankanPlayerSDK.instance().app() != null) {
                AudioManager am = (AudioManager) KankanPlayerSDK.instance().app().getSystemService(Context.AUDIO_SERVICE);
                mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int focusChange) {
                    }
                };
                am.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
        }
    }

    /**
     * Clearing the listener lets the next requestAudioFocus ask again.
     */
    private void abandonAudioFocus() {
        if (mAudioFocusChangeListener != null && KankanPlayerSDK.instance().app() != null) {
            AudioManager am = (AudioManager) KankanPlayerSDK.instance().app().getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(mAudioFocusChangeListener);
            mAudioFocusChangeListener = null;
            Log.d("abandonAudioFocus");
        }
    }

    /**
     * Headset state 0 means unplugged and 1 means plugged. Unplugging pauses only playback that
     * was not already paused. Plugging in restarts only playback that pause() stopped. The
     * unplugged state handed over when onResume registers the receiver is no unplug, so it does
     * not pause what onBtnResume restarts.
     */
    private void registerHeadsetPlugReceiver() {
        if (mHeadsetPlugReceiver == null) {
            mHeadsetPlugReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A missing extra yields -1, which matches neither branch and is ignored.
                    int state = intent.getIntExtra("state", -1);
                    if (state == 0 && !isInitialStickyBroadcast()) {
                        if (isPlaying() && !mMediaPlayerState.isStartAfterPause()) {
                            pause();
                        }
                    } else if (state == 1) {
                        if (!isPlaying() && mMediaPlayerState.isStartAfterPause()) {
                            start();
                            mMediaPlayerState.setIsStartAfterPause(false);
                        }
                    }
                }
            };
            // Registered on the application context, so unregistering must use that same context.
            // A failed registration is only printed, and the field stays set, so later calls do
            // not retry.
            try {
                mActivity.getApplicationContext().registerReceiver(mHeadsetPlugReceiver, new IntentFilter(
                        Intent.ACTION_HEADSET_PLUG));
                Log.d("registerHeadsetPlugReceiver");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void unregisterHeadsetPlugReceiver() {
        if (mHeadsetPlugReceiver != null) {
            try {
                mActivity.getApplicationContext().unregisterReceiver(mHeadsetPlugReceiver);
                // The field is cleared only after a successful unregister, so after a failed call
                // the next registerHeadsetPlugReceiver does nothing.
                mHeadsetPlugReceiver = null;
                Log.d("unregisterHeadsetPlugReceiver");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void registerConnectivityReceiver() {
        if (mConnectivityReceiver == null) {
            mConnectivityReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    // Any wifi state other than disabled or unknown counts as wifi and re-arms the
                    // mobile-data prompt. Every other broadcast goes through the mobile-data and
                    // no-network checks below.
                    mWifiState = mWifiManager.getWifiState();
					if (mWifiState == WifiManager.WIFI_STATE_ENABLING || mWifiState == WifiManager.WIFI_STATE_ENABLED
							|| mWifiState == WifiManager.WIFI_STATE_DISABLING) {
						mMobileNetworkNotified = false;
					} else {
						NetworkHelper netShare = NetworkHelper.getInstance();
						// Prompts only after the first play has allowed it and only if no prompt
						// has been shown since wifi was last seen.
						if (mCanMobileNetworkNotify && !mMobileNetworkNotified) {
							boolean isPlayDialogShowing = netShare.isPlayDialogShowing();
							boolean isDownloadDialogShowing = netShare.isDownloadDialogShowing();
							// Returns while another network dialog or the centre pause screen is
							// up, leaving mMobileNetworkNotified false so a later broadcast can
							// still prompt.
							if (isPlayDialogShowing || isDownloadDialogShowing || mXControllerViewSmall.isCenterPauseShowing()) {
                                return;
                            }
							boolean isMobileNetwork = netShare.isMobileNetwork();
							boolean mobileNetworkNotShowAgain = !PreferenceManager.instance(context).getNetWorkWarning();
							PreferenceManager.instance(context).retriveMobileDownloadPreference();
							if (isMobileNetwork) {
								// Playback is paused before asking only when the network-warning
								// preference is on; the dialog is requested in both cases.
								if (!mobileNetworkNotShowAgain) {
									Log.d("mConnectivityReceiver 询问是否继续");
									pause();
								}
								// Accepting restarts playback and clears start-after-pause because
								// it is running again; refusing only notifies the refuse listener,
								// if one is set.
								netShare.newAccessNetwork(mActivity, 0, new Runnable() {

									@Override
									public void run() {
										start();
										mMediaPlayerState.setIsStartAfterPause(false);
									}
								}, new Runnable() {

									@Override
									public void run() {
										if (null != onRefuseUseMobileNetWorkListener) {
											onRefuseUseMobileNetWorkListener.onRefuse();
										}
									}
								});
								// Marked as soon as the prompt is requested, before any answer, so
								// further broadcasts do not stack more prompts.
								mMobileNetworkNotified = true;
                                return;
							}
						}
						// Reached when no prompt was shown; with no network at all, the pause is
						// posted to mHandler and runs on the thread that built this view.
						if (!netShare.isNetworkAvailable()) {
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
            try {
                mActivity.getApplicationContext().registerReceiver(mConnectivityReceiver,
                        new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                Log.d("registerConnectivityReceiver");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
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

    /**
     * Switches to the finished screen: complete is set, ready is cleared, progress is pinned to
     * the end, seeking is disabled, the pause button is hidden and the controller goes to mode 11.
     * The centre button then replays through playVideo(3).
     */
    @Override
    public void onCompletion(IMediaPlayer mp) {
        mMediaPlayerState.setIsComplete(true);
        mMediaPlayerState.setIsVideoReady(false);
        mXControllerViewSmall.updateVideoProgress(1.0f);
        mXControllerViewSmall.updateVideoProgress(true);
        showImageView();
        mKankanBufferingView.hide();
        mKankanLoadingView.hide();
        mXControllerViewSmall.setSeekBarEable(false);
        // 完成不显示暂停
        mXControllerViewSmall.setPauseBtnVisiAble(View.GONE);
	    mXControllerViewSmall.changeControllerMode(11);
	    WakeLocker.release();
    }

    @Override
    public boolean onError(IMediaPlayer mp, int errCode, int subCode) {
        // errCode and subCode reach the callback as one string joined by a comma; for example, 1
        // and -5 become "1,-5".
        errorInner(errCode + "," + subCode);
        mMediaPlayerState.setIsVideoReady(false);
        ToastUtil.showMessage(getContext().getString(R.string.video_exist_problem));
        return true;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Always returns true; only the buffering start and end codes change the view, and 1002
        // only logs its subtype.
        switch (what) {
            case 701://开始缓冲
                Log.d("IMediaPlayer.MEDIA_INFO_BUFFERING_START");
                mLoadingFromNet = true;
                boolean isVideoReady = mMediaPlayerState.isVideoReady();
                // Before the first frame is ready the cover stays under the loader; during
                // playback only the loader is shown over the video.
                if (!isVideoReady) {
                    showImageView();
                }
                mKankanBufferingView.setBufferingProgress(-1);
                showLoading();
                // Buffering with no network at all goes straight to the error state instead of
                // waiting.
                if (!NetworkHelper.getInstance().isNetworkAvailable()) {
                    ToastUtil.showMessage(getContext().getString(R.string.svr_resp_offline));
                    mKankanBufferingView.hide();
                    errorInner("");
                }
                break;
            case 702://结束缓冲
                Log.d("IMediaPlayer.MEDIA_INFO_BUFFERING_END");
                mLoadingFromNet = false;
                mKankanImageView.hide();
                mKankanBufferingView.hide();
                mKankanLoadingView.hide();
                break;
            case 1002:
                Log.d("IMediaPlayer.MEDIA_INFO_VIDEO_PLAYING_START");
                switch (extra) {
                    case 0://首次播放
                        Log.d("IMediaPlayer.BUFFERING_TYPE_FIRST");
                        break;
                    case 1://seek
                        Log.d("IMediaPlayer.BUFFERING_TYPE_SEEK");
                        break;
                    case 2:
                        Log.d("IMediaPlayer.BUFFERING_TYPE_INTERRUPT");
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onPlaybackBufferingUpdate(IMediaPlayer mp, int second) {
        // Values from 1 to 100 are shown as progress and also hide the cover; 0, negatives and
        // anything above 100 set the display to 0. For example, 37 shows 37 and 150 shows 0.
        if (second > 0 && second <= 100) {
            mKankanImageView.hide();
            mKankanBufferingView.setBufferingProgress(second);
        } else {
            mKankanBufferingView.setBufferingProgress(0);
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp, int precost) {
        // precost is not used; all the work happens in invokeByPlayType.
        invokeByPlayType();
    }

    /**
     * handleMessage is empty; the handler is used only to post runnables from the connectivity
     * receiver.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    private boolean mLoadingFromNet = false;

    private void invokeByPlayType() {
        // Pauses when the screen is off at prepare time. It then hides the loaders, shows the
        // watermark and marks the video ready, which lets the centre button resume with start
        // instead of a reload.
        if (!WakeLocker.isScreenOn() && canPause()) pause();
        mKankanBufferingView.hide();
        mKankanLoadingView.hide();
        if (mIWaterMark != null) mIWaterMark.showWaterMark();
        mMediaPlayerState.setIsVideoReady(true);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Only clears the flag; playback is restored later by onBtnResume, which checks this flag.
        mMediaPlayerState.setIsSurfaceDestroy(false);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Marking the surface gone and the video not ready sends onBtnResume down the
        // setCurrentPosition path and makes the centre button reload through playVideo(3).
        mMediaPlayerState.setIsSurfaceDestroy(true);
        mMediaPlayerState.setIsVideoReady(false);
        mXControllerViewSmall.hide();
        mKankanBufferingView.hide();
        showImageView();
    }

    /**
     * Called by setVideoPath with the new ratio before the overlays are re-centred.
     */
    abstract void initOrientationLandspace(float hToW);

    @Override
    public void onOrientationLandspace() {
    }


	public void requestLandScapeToPartrait() {
		// Acts only when the activity is locked to landscape: it sets portrait, loading style 1, a
		// non-full-screen controller, and clears the full-screen flag. A ratio of 0 stops there;
		// otherwise, or when the activity was not in landscape, the subclass hook
		// landScapeToPartrait runs.
		if (mActivity.getRequestedOrientation() == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			mActivity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			mKankanBufferingView.changeLoadingStyle(1);
			mXControllerViewSmall.updateScreenState(false);
			mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			if(0.0f == hToW)return;
		}
        landScapeToPartrait(hToW);
    }

    public void requestPartraitTolandScape() {
        // Mirror of requestLandScapeToPartrait for portrait to landscape, using loading style 0, a
        // full-screen controller and the full-screen window flag.
        if (mActivity.getRequestedOrientation() == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mActivity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mKankanBufferingView.changeLoadingStyle(0);
            mXControllerViewSmall.updateScreenState(true);
            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if(0.0f == hToW)return;
        }
        PartraitTolandScape(hToW);
    }

    public abstract void PartraitTolandScape(float f);

    public abstract void landScapeToPartrait(float f);

    @Override
    public void pause() {
        // Only a playing player is paused and marked start-after-pause, which lets resume and a
        // headset plug-in start it again.
        if (isPlaying()) {
            mIMediaPlayerControl.pause();
            hideLoading();
            mMediaPlayerState.setIsStartAfterPause(true);
        }
        WakeLocker.release();
    }

    public void showLoading() {
        mKankanBufferingView.show();
    }

    public void hideLoading() {
        mKankanBufferingView.hide();
    }

    @Override
    @Deprecated
    public void resume() {
        // Starts only what pause stopped, then clears the flag so a second call does nothing.
        if (mMediaPlayerState.isStartAfterPause()) {
            start();
            mMediaPlayerState.setIsStartAfterPause(false);
        }
    }

    @Override
    public int getDuration() {
        return mIMediaPlayerControl.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mIMediaPlayerControl.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        mIMediaPlayerControl.seekTo(pos);
    }

    @Override
    public void start() {
        // Always starts the player and takes the wake lock, even if it is already playing. It also
        // clears complete, so isNotCompleteMode becomes true, re-enables seeking and shows the
        // pause button.
        if (!isFirStTimeStart) {
            mXControllerViewSmall.changeControllerMode(12);
        } else {
            isFirStTimeStart = false;
        }
        mMediaPlayerState.setIsComplete(false);
        mXControllerViewSmall.setSeekBarEable(true);
        mIMediaPlayerControl.start();
        mXControllerViewSmall.updateVideoPlaybackState(true);
        mXControllerViewSmall.setPauseBtnVisiAble(View.VISIBLE);
    	WakeLocker.acquire();
    }

    @Override
    public boolean isPlaying() {
        return mIMediaPlayerControl == null ? false : mIMediaPlayerControl.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return mIMediaPlayerControl.getBufferPercentage();
    }

    public void setVideoPath(String localurl, float hToW, String userId) {
        // The ratio and user id are always updated, but an empty localurl keeps the previous path.
        // The ratio reaches the subclass hook before the four overlays are re-centred.
        this.hToW = hToW;
        MediaStastic.setValue("mUserid", userId);
        if (!TextUtils.isEmpty(localurl)) path = localurl;

        initOrientationLandspace(hToW);
        rePositionViewToCenter(mKankanImageView);
        rePositionViewToCenter(mKankanBufferingView);
        rePositionViewToCenter(mKankanLoadingView);
        rePositionViewToCenter(mXControllerViewSmall);
    }

    public void showImageView() {
        mKankanImageView.show();
    }

    private void rePositionViewToCenter(View view) {
        // Replaces the view's params with MATCH_PARENT centred in this RelativeLayout, dropping
        // any margins or rules set earlier.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        param.addRule(CENTER_IN_PARENT);
        view.setLayoutParams(param);
    }

    /**
     * 点击OnlyCenterHolder暂停键
     */
    @Override
    public void onCenterPauseBtn() {
        // Without network only a toast is shown. Finished media replays with play type 3;
        // otherwise a prepared video resumes with start, and an unprepared one, such as after the
        // surface was destroyed, is reloaded.
        if (!NetworkHelper.getInstance().isNetworkAvailable()) {
            ToastUtil.showMessage(getContext().getString(R.string.svr_resp_offline));
            return;
        }
        if (mMediaPlayerState.isComplete()) {
            playVideo(3);
        } else {
            if (mMediaPlayerState.isVideoReady()) {
                start();
            } else {
                playVideo(3);
            }
            // Clearing start-after-pause keeps the headset receiver from starting playback again;
            // the overlays are hidden and the full controller shown.
            mMediaPlayerState.setIsStartAfterPause(false);
            mKankanImageView.hide();
            mKankanBufferingView.hide();
            mKankanLoadingView.hide();
            mXControllerViewSmall.show();
        }
    }

    /**
     * 点击OnlyLeftHolder暂停键
     */
    @Override
    public void onLeftPauseBtn() {
        // When playing, it records a pause chosen by the user so onResume will not resume, saves
        // the position through onBtnPause and clears start-after-pause so a headset plug-in cannot
        // restart playback. It also hides the cover that onBtnPause showed.
        if (isPlaying()) {
            mMediaPlayerState.setIsLeftBtnPause(true);
            onBtnPause();
            mMediaPlayerState.setIsStartAfterPause(false);
            mKankanImageView.hide();
            mKankanBufferingView.hide();
            mKankanLoadingView.hide();
            mXControllerViewSmall.updateVideoPlaybackState(false);
            mXControllerViewSmall.show(0);
        } else {
            // Resuming clears the user-pause flag: finished media replays, a saved position goes
            // through onBtnResume, and otherwise playback simply starts.
            mMediaPlayerState.setIsLeftBtnPause(false);
            if (mMediaPlayerState.isComplete()) {
                playVideo(3);
            } else {
                if (positionWhenOnPause > 0) {
                    onBtnResume();
                } else {
                    start();
                }
                mMediaPlayerState.setIsStartAfterPause(false);
                mKankanImageView.hide();
                mKankanBufferingView.hide();
                mKankanLoadingView.hide();
                mXControllerViewSmall.updateVideoPlaybackState(true);
                mXControllerViewSmall.show();
            }
        }
    }

    @Override
    public void seekToScrollStop() {
    }

    @Override
    public void onUpdateTimeByTimer(int delta) {
    }

    public void setPlayerViewCallback(PlayerViewCallback playerViewCallback) {
        mPlayerViewCallback = playerViewCallback;
    }

    public XControllerViewSmall getmXControllerViewSmall() {
        return mXControllerViewSmall;
    }

    public void setCurrentPosition(int currentPosition) {
        // Ignored once playback has completed; otherwise it seeks and starts, so the position
        // takes effect together with a start.
        if (!mMediaPlayerState.isComplete()) {
            seekTo(currentPosition);
            start();
        }
    }

    @Override
    public boolean isPlayingAdvertisement() {
        return false;
    }

    public void createSurface() {
        mIMediaPlayerControl.setOnWindowVisibilityChanged(View.VISIBLE);
    }

    public void destroySurface() {
        mIMediaPlayerControl.setOnWindowVisibilityChanged(View.INVISIBLE);
    }

    @Override
    public void onVideoRender(IMediaPlayer iMediaPlayer) {
        // Hides the cover when a frame renders, except on the finished screen, where the cover
        // stays over the last frame.
        if (isNotCompleteMode()) {
            mKankanImageView.hide();
        }
    }

    public void setCoverImg(int resId) {
        bgImg.setImageResource(resId);
    }

    public void setBlur() {
        bgBlur.setBackgroundResource(R.color.transparent_bg);
    }

    public void setCover(Bitmap bitmap, boolean isMyCollection) {
        bgImg.setImageBitmap(bitmap);
        // The bitmap also goes to the image behind the video, but only when isMyCollection is
        // true.
        if (isMyCollection) {
            bgPlayer.setImageBitmap(bitmap);
        }
    }

    public void hideNavigationBar() {
        // Acts only on devices with a navigation bar. From API 16 it combines hide-navigation,
        // full-screen and stable-layout flags; it adds immersive sticky from API 19, or low
        // profile before that. Below API 16 only low profile is set. It then sets the full-screen
        // window flag.
        if (ScreenUtil.checkDeviceHasNavigationBar(mActivity.getApplicationContext())) {
            int flag = 0;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                flag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            } else {
                flag |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
            }
            View decorView = mWindow.getDecorView();
            decorView.setSystemUiVisibility(flag);
            mWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void showNavigationBar() {
        // Resets all system UI flags to visible, which also drops any immersive flags set by
        // hideNavigationBar, and clears the full-screen window flag.
        if (ScreenUtil.checkDeviceHasNavigationBar(mActivity.getApplicationContext())) {
            View decorView = mWindow.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void setSurfaceViewTopMargin(int topMargin) {
        // The top margin is passed to the video view only when it exists.
        if (mIMediaPlayerControl != null) {
            mIMediaPlayerControl.setTopMargin(topMargin);
        }
    }

    public interface OnRefuseUseMobileNetWorkListener {
        void onRefuse();
    }

    private OnRefuseUseMobileNetWorkListener onRefuseUseMobileNetWorkListener;

    public void setOnRefuseUseMobileNetWorkListener(OnRefuseUseMobileNetWorkListener onRefuseUseMobileNetWorkListener) {
        this.onRefuseUseMobileNetWorkListener = onRefuseUseMobileNetWorkListener;
    }

    /**
     * Entry point for playback: it shows the hard-decoder dialog, and once a choice is made it
     * runs doPrepare and then calls the callback's onPrepared. That call comes right after
     * doPrepare returns, which can be before a mobile-data answer or the player's own onPrepared.
     */
    public void prepare(final boolean needAutoStart) {
        if (mActivity != null) {
            KankanHardDecoderUtil.showUseHardDecoderDialog(mActivity, new KankanHardDecoderUtil.OnChooseListener() {
                @Override
                public void onCompleted() {
                    doPrepare(needAutoStart);
                    if (mPlayerViewCallback != null) {
                        mPlayerViewCallback.onPrepared();
                    }
                }
            });
        }
    }

    private void doPrepare(boolean needAutoStart) {
            // The cover and loader are shown first; with an empty path nothing else happens.
            showImageView();
            mKankanBufferingView.setBufferingProgress(-1);
            showLoading();
        if (!TextUtils.isEmpty(path)) {
            // Initialises NetworkHelper from the SDK application if that has not yet been done.
            if(NetworkHelper.getInstance() == null){
                NetworkHelper.init(KankanPlayerSDK.instance().app());
            }
            if(!NetworkHelper.getInstance().isNetworkAvailable()){
                showImageView();
                mKankanBufferingView.hide();
                ToastUtil.showMessageRes(R.string.svr_resp_offline);
            } else {
                // 需要时先询问是否允许使用移动网络播放
                if (NetworkHelper.getInstance().needNextNetworkAccessInteract()) {
                    mKankanBufferingView.hide();
                    // Resets mobile play access before asking. The accept runnable starts the
                    // first play and enables later mobile prompts; the refuse runnable only
                    // notifies the listener.
                    NetworkHelper.getInstance().setMobileNetworkPlayAccess(false);
                    NetworkHelper.getInstance().accessNetwork(getContext(), 0,
                            new Runnable() {
                                @Override
                                public void run() {
                                    firstPlayVideo(0, needAutoStart);
                                    // Set after the first play so the connectivity receiver
                                    // prompts only once playback has begun.
                                    mCanMobileNetworkNotify = true;
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    if (null != onRefuseUseMobileNetWorkListener) {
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
    }

    private void firstPlayVideo(int playType, boolean needAutoStart) {
        playVideo(playType);
        // Without auto start the video is still loaded, then pause is requested and the cover is
        // shown over it.
        if (!needAutoStart) {
            pause();
            showImageView();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A callback that hides its emoji editor consumes the touch. Otherwise touches reach the
        // children normally while the centre pause button shows, and go straight to the
        // controller, which has gesture detection on, the rest of the time.
        if (mPlayerViewCallback != null && mPlayerViewCallback.hideEmojiEditView()) {
            return true;
        }
        if (isLiveActivity) {
            return mXControllerViewSmall.isCenterPauseShowing() ? super.dispatchTouchEvent(ev) : mXControllerViewSmall.dispatchTouchEvent(ev);
        } else {
            return mXControllerViewSmall.isCenterPauseShowing() ? super.dispatchTouchEvent(ev) : mXControllerViewSmall.dispatchTouchEvent(ev);
        }
    }
}
