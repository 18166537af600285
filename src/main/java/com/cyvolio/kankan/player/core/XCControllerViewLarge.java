/*
 * Runs the large player controller overlay. It inflates the controller layout, binds its views to
 * click, seek-bar and popup callbacks, and turns those events into calls on the inherited
 * mMediaPlayerController. Visibility follows the base show and hide cycle through onShow and
 * onHide, and both respect the screen-lock flag set from the lock view. onTimerTicker and
 * updateVideoProgress map playback time onto a seek bar with a maximum of 1000. playFreeVideoTime
 * re-posts handler message 105 every second to cap playback at a time limit, and static helpers
 * check the overlay-window app op and find a permission-editor intent before switching to the mini
 * window.
 */
package com.cyvolio.kankan.player.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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
import com.cyvolio.kankan.player.widget.KankanLockView;
import com.cyvolio.kankan.player.widget.KankanMorePopupView;
import com.cyvolio.kankan.player.widget.KankanPowerView;
import com.cyvolio.kankan.player.widget.KankanQualityPopupView;
import com.cyvolio.kankan.player.widget.KankanTimerView;
import com.cyvolio.kankan.player.widget.KankanVideoSeekBar;
import com.cyvolio.kankan.player.widget.KankanWifiView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import utils.ui.TwoButtonDialog;

/**
 * onClick handles clicks on this class's own buttons and tells them apart by view id. Only the
 * single-argument constructor inflates the layout and wires the views here.
 */
public class XCControllerViewLarge extends XCKankanControllerViewBase implements View.OnClickListener {
    TextView mIvCaptionSelect;
    RelativeLayout mLyQuality;
    RelativeLayout mLyCaptionSelect;
    KankanQualityPopupView mQualityPopupView;
    KankanMorePopupView mMorePopupView;
    KankanCaptionPopupView mCaptionPopupView;
    LoadCaptionTask mLoadCaptionTask;
    Dialog mDialog1080PTip;
    /**
     * Holds the quality waiting on the 1080P tip dialog. The dialog is built once and its
     * listeners read this field, so each call to showDialog1080PTip applies the quality passed
     * most recently.
     */
    private KankanVideoQuality mPending1080PQuality;
    private KankanControllerVolumeView mWidgetControllerVolumeView;
    private RelativeLayout mLyControllerTop;
    private RelativeLayout mLyControllerBottom;
    private RelativeLayout mLyEpisodeSelect;
    private TextView mIvEpisodeSelect;
    private RelativeLayout mLyWifi;
    private RelativeLayout mLyPower;
    private RelativeLayout mLyTimer;
    private RelativeLayout mLyBack;
    private RelativeLayout mLyVideoProgressController;
    private RelativeLayout mMiniToWindow;
    private TextView mMiniWindowText;
    private RelativeLayout mIvVideoPlayPause;
    private ImageView mIvBack;
    private ImageView mIvVideoPlayback;
    private ImageView mIvVideoNext;
    private LinearLayout mLyVideoExtraInfo;
    private TextView mTvTitle;
    private TextView mTvQuality;
    private TextView mTvVideoCurrentTime;
    private TextView mTvVideoTotalTime;
    private KankanLockView mKankanLockView;
    private KankanVideoSeekBar mSeekBarVideoProgress;
    private KankanPowerView mWidgetPowerView;
    private KankanTimerView mWidgetTimerView;
    private KankanWifiView mWidgetWifiView;
    private KankanEpisodeDownloadPopupView mEpisodeDownloadPopupView;
    private Intent mPlayerInitIntent;
    /**
     * switchToMiniWindow pauses and destroys this player view, and updateDataFromMiniWindow
     * resumes it. Both skip it when it is null.
     */
    private XCPlayerView mPlayerView;
    /**
     * When loading succeeds with at least one record, this opens the caption popup. No_Captions,
     * or a success with no records, shows a toast saying the video has no captions. Any other
     * state returns with no feedback. The records are read from mLoadCaptionTask, so that task
     * must be set before loadFinish runs with Load_Success.
     */
    private KankanControllerViewLarge.LoadCaptionListener mLoadCaptionListener = new KankanControllerViewLarge.LoadCaptionListener() {
        @Override
        public void loadStart() {
        }

        @Override
        public void loadFinish(CaptionState state) {
            boolean success = false;
            switch (state) {
                case No_Captions:
                    break;

                case Load_Success:
                    List<CaptionListRecord> mRecords = mLoadCaptionTask.getVideoCaptions();
                    if (mRecords != null && mRecords.size() > 0) {
                        showCaptionPopWindow(mRecords);
                        success = true;
                    }
                    break;

                default:
                    return;
            }

            if (!success) {
                Toast.makeText(getContext(), "本片没有字幕", Toast.LENGTH_SHORT).show();
            }

        }
    };
    /**
     * Outer player callback that receives caption choices from the caption popup. When it is null,
     * those choices are dropped.
     */
    XCPlayerView.Callback mCallback;

    /**
     * The order matters: the layout must be inflated before initViews can find its views, and
     * initListeners uses the views and popups that initViews assigns.
     */
    public XCControllerViewLarge(Context context) {
        super(context);

        mLayoutInflater.inflate(R.layout.kankan_player_controller_large, this);
        initViews();
        initListeners();
    }

    public XCControllerViewLarge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XCControllerViewLarge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Calls AppOpsManager.checkOp(int, int, String) by reflection, passing Binder.getCallingUid()
     * and this package name, and returns true only when the result equals MODE_ALLOWED. Below API
     * 19, or when the method is missing, inaccessible or throws, it prints the stack trace and
     * returns false.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean checkOp(Context context, int op) {
        // Check if we are running KitKat or greater
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class<? extends AppOpsManager> managerClass = manager.getClass();
                Method method = managerClass.getDeclaredMethod("checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
                int property = (int) method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
                return AppOpsManager.MODE_ALLOWED == property;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Builds an intent for a permission-editor activity. It first targets a component in the
     * settings package with the app uid extra. If that does not resolve, it retargets a second
     * component and adds the package-name extra. Returns null when neither resolves, and the
     * mini-window button then switches without any permission prompt.
     */
    public static Intent getMiuiIntent(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        PackageInfo mPackageInfo = null;
        try {
            mPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            String msg = e.getMessage();
        }

        intent.setClassName("com.android.settings", "com.miui.securitycenter.permission.AppPermissionsEditor");
        intent.putExtra("extra_package_uid", mPackageInfo.applicationInfo.uid);//Uid

        // The uid extra set for the first component stays on the intent after it is retargeted.
        if (!isIntentAvailable(context, intent)) {
            intent.setClassName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", context.getPackageName());
        }
        if (isIntentAvailable(context, intent)) {
            return intent;
        }
        return null;
    }

    /**
     * Returns true when at least one activity resolves for the intent. A null intent counts as
     * unavailable.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        if (intent == null) return false;
        List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
        if (resolveInfo.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * From API 19 this asks checkOp about op 24. Older releases instead test whether bit 27 of the
     * application flags is set.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isMiuiFloatWindowOpAllowed(Context context) {
        return Build.VERSION.SDK_INT >= 19 ? checkOp(context, 24 /*AppOpsManager.OP_SYSTEM_ALERT_WINDOW*/) : (context.getApplicationInfo().flags & 1 << 27) == 1 << 27;
    }

    /**
     * Sizes the caption popup to half the screen height and places its x at the controller's
     * measured width minus that height. Its y is the bottom edge of the back button on screen. For
     * example, a 1920-wide controller on a 1080-pixel-high screen gives a height of 540 and an x
     * of 1380. The caption selector and its label stay selected until the popup's dismiss callback
     * clears them.
     */
    final void showCaptionPopWindow(List<CaptionListRecord> records) {

        int controllerHeight = getMeasuredHeight();
        int controllerTopHeight = mLyControllerTop.getMeasuredHeight();
        int backY = KankanUIUtils.getYLocationOnScreen(mLyBack);
        int s = getContext().getResources().getDisplayMetrics().heightPixels;
        controllerHeight = getMeasuredHeight();
        int height = (int) (s * 0.5);
        int backHeight = mLyBack.getMeasuredHeight();
        int width = getMeasuredWidth();
        int location = width - height;

        mCaptionPopupView.show(mLyCaptionSelect, records,
                location, backY + mLyBack.getMeasuredHeight(), height);
        mLyCaptionSelect.setSelected(true);
        mIvCaptionSelect.setSelected(true);
        show(0);

    }


    /**
     * Marks the episode selector and its label selected, then calls show(0).
     */
    private void showEpisodePopWindow() {
        int controllerHeight = getMeasuredHeight();
        int controllerTopHeight = mLyControllerTop.getMeasuredHeight();
        int backY = KankanUIUtils.getYLocationOnScreen(mLyBack);
        int s = getContext().getResources().getDisplayMetrics().heightPixels;
        controllerHeight = getMeasuredHeight();
        int height = controllerHeight - (backY + mLyBack.getMeasuredHeight());
        int backHeight = mLyBack.getMeasuredHeight();
        int width = getMeasuredWidth();
        mLyEpisodeSelect.setSelected(true);
        mIvEpisodeSelect.setSelected(true);
        show(0);

    }

    /**
     * Pauses and then destroys the player view, in that order, before the app is sent to the home
     * screen.
     */
    private void showMiniWindow() {
        if (mPlayerView != null) {
            mPlayerView.onPause();
            mPlayerView.onDestroy();
        }
    }

    /**
     * Disables the mini-window button so it cannot be pressed again during the switch, releases
     * the player view, then starts the home activity. FLAG_ACTIVITY_NEW_TASK is needed because the
     * activity is started from the application context, not from an Activity.
     */
    private void switchToMiniWindow() {
        updateWindowClickState(false);
        showMiniWindow();
        Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
        mHomeIntent.addCategory(Intent.CATEGORY_HOME);
        mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.getContext().getApplicationContext().startActivity(mHomeIntent);
    }

    /**
     * Empties the caption popup's current records when the popup exists.
     */
    public void clearCaption() {
        if (this.mCaptionPopupView != null) {
            mCaptionPopupView.clearCurrentRecords();
        }
    }

    /**
     * Every key event goes only to the volume view, and its return value decides whether the event
     * is consumed. The base dispatch is never called, so key events do not reach other child views
     * this way.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return mWidgetControllerVolumeView.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * The button stays gone until the next show(int), which makes it visible again.
     */
    public void hidePauseBtn() {
        mIvVideoPlayPause.setVisibility(GONE);
    }

    @Override
    protected void initListeners() {
        mLyBack.setOnClickListener(this);
        mIvVideoPlayPause.setOnClickListener(this);
        mIvVideoPlayback.setOnClickListener(this);
        mIvVideoNext.setOnClickListener(this);
        mLyQuality.setOnClickListener(this);
        mTvTitle.setOnClickListener(this);
        mLyCaptionSelect.setOnClickListener(this);
        mMiniToWindow.setOnClickListener(this);
        mSeekBarVideoProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only changes made by the user on a visible controller call show(). Changes set
                // from code by updateVideoProgress therefore do not re-show it.
                if (fromUser && isShowing()) {
                    show();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While this flag is true, updateVideoProgress and playFreeVideoTime leave the
                // thumb alone, so periodic updates do not fight the user's drag.
                mVideoProgressTrackingTouch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mVideoProgressTrackingTouch = false;
                int progress = seekBar.getProgress();
                int maxProgress = seekBar.getMax();
                // Progress 0 seeks to the start, so dragging fully to the start goes back there. For
                // example, 250 of 1000 on a 600000 ms video seeks to 150000 ms. Playback is then
                // started even if it was paused.
                if (progress >= 0 && progress <= maxProgress) {
                    float percent = progress / (float) maxProgress;
                    int playTime = (int) (percent * mMediaPlayerController.getDuration());
                    mMediaPlayerController.seekTo(playTime);
                    mMediaPlayerController.start();
                }
            }
        });

        mQualityPopupView.setCallback(new KankanQualityPopupView.Callback() {
            @Override
            public void onQualitySelected(KankanVideoQuality quality) {
            }

            @Override
            public void onPopupViewDismiss() {
                // Clears the quality selector's highlight when its popup closes, and re-shows the
                // controller only if it is still visible.
                mLyQuality.setSelected(false);
                if (isShowing()) {
                    show();
                }
            }
        });

        mCaptionPopupView.setCallback(new KankanCaptionPopupView.Callback() {
            @Override
            public void onCaptionSelected(CaptionListRecord record) {
                // Forwards the chosen caption record to the outer callback when one is set.
                if (mCallback != null) {
                    mCallback.onCaptionSelected(record);
                }
            }

            @Override
            public void onPopupViewDismiss() {
                // Clears both highlights that showCaptionPopWindow set.
                mLyCaptionSelect.setSelected(false);
                mIvCaptionSelect.setSelected(false);
                if (isShowing()) {
                    show();
                }
            }
        });

        mMorePopupView.setCallback(new KankanMorePopupView.Callback() {
            @Override
            public void onLikeSelected(boolean isLike) {
                // Each action in the more popup only closes the popup.
                mMorePopupView.hide();
            }

            @Override
            public void onFollowSelected(boolean isFollow) {
                mMorePopupView.hide();
            }

            @Override
            public void onShareSelected(boolean isShare) {
                mMorePopupView.hide();
            }

            // As with the other popups, closing this one re-shows the controller only if it is
            // still visible.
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
                // mScreenLock is shared state. While it is set, onShow hides every control except
                // the lock view, and the pause branch of onClick calls show() instead of show(0).
                mScreenLock = lockMode;
                mMediaPlayerController.onRequestLockMode(mScreenLock);
                show();
            }
        });

        mEpisodeDownloadPopupView.setCallback(new KankanEpisodeDownloadPopupView.Callback() {
            @Override
            public void onEpisodeSelected(IVideoItem item) {

            }

            @Override
            public void onPopupViewDismiss() {
                if (isShowing()) {
                    show();
                }
            }
        });

        mWidgetControllerVolumeView.setCallback(new KankanControllerVolumeView.Callback() {
            @Override
            public void onVolumeProgressChanged(IAudioManager audioManager, float progress) {
            }
        });
    }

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
        // The seek bar counts in thousandths of the duration. updateVideoProgress,
        // playFreeVideoTime and onStopTrackingTouch all scale against this maximum, so a quarter
        // of the video maps to 250.
        mSeekBarVideoProgress.setMax(1000);
        mSeekBarVideoProgress.setProgress(0);
        // The four popups are created in code, not found in the layout. initListeners sets their
        // callbacks and onHide dismisses any that are showing.
        mQualityPopupView = new KankanQualityPopupView(getContext());
        mCaptionPopupView = new KankanCaptionPopupView(getContext());
        mMorePopupView = new KankanMorePopupView(getContext());
        mEpisodeDownloadPopupView = new KankanEpisodeDownloadPopupView(getContext());
        mWidgetControllerVolumeView = (KankanControllerVolumeView) findViewById(R.id.widget_controller_volume);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // The back layout and the title both call onBackPress(0).
        if (viewId == mLyBack.getId()) {
            // 返回
            mMediaPlayerController.onBackPress(0);
        } else if (viewId == mTvTitle.getId()) {
            mMediaPlayerController.onBackPress(0);
        } else if (viewId == mIvVideoPlayback.getId() || viewId == mIvVideoPlayPause.getId()) {
            // Pausing calls show() when the screen is locked and show(0) otherwise. Starting
            // always calls show().
            if (mMediaPlayerController.isPlaying()) {
                mMediaPlayerController.pause(false);
                if (mScreenLock) {
                    show();
                } else {
                    show(0);
                }
            } else if (!mMediaPlayerController.isPlaying()) {
                mMediaPlayerController.start();
                show();
            }
        } else if (viewId == mIvVideoNext.getId()) {
            // When the network helper requires a prompt, playback is paused, mobile-network play
            // access is turned off, and accessNetwork receives two runnables: one moves to the
            // next video and the other resumes the current one. Without a prompt it moves to the
            // next video directly.
            final NetworkHelper networkHelper = NetworkHelper.getInstance();
            boolean dialogShow = networkHelper.needNextNetworkAccessInteract();
            if (dialogShow) {
                mMediaPlayerController.pause(false);
                networkHelper.setMobileNetworkPlayAccess(false);
                networkHelper.accessNetwork(getContext(), 0
                        , new Runnable() {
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
        } else if (viewId == mMiniToWindow.getId()) {
            // The permission editor opens with request code 2 only when an editor intent exists
            // and the overlay op is not allowed, and only after a toast asking for the
            // floating-window permission. If the context is not an Activity, nothing is launched
            // after that toast. With no editor intent, or with the op allowed, the controller
            // switches to the mini window at once.
            Context context = this.getContext();
            Intent intent = getMiuiIntent(context);
            if (intent != null && !isMiuiFloatWindowOpAllowed(context)) {
                Toast.makeText(context.getApplicationContext(), "请在应用设置中打开悬浮窗权限", Toast.LENGTH_LONG).show();
                if (context instanceof Activity) {
                    try {
                        Activity activity = (Activity) context;
                        activity.startActivityForResult(intent, 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                switchToMiniWindow();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    void onGestureDoubleTap() {
        // A double tap requests play mode 1 from the media controller.
        mMediaPlayerController.onRequestPlayMode(1);
    }

    @Override
    void onHide() {
        // Notifies the media controller, hides the three bars with INVISIBLE (which keeps their
        // layout size), and dismisses every open popup.
        mMediaPlayerController.onControllerHide(0);
        mLyControllerTop.setVisibility(INVISIBLE);
        mLyControllerBottom.setVisibility(INVISIBLE);
        mLyVideoProgressController.setVisibility(INVISIBLE);
        if (mQualityPopupView.isShowing()) {
            mQualityPopupView.hide();
        }
        if (mCaptionPopupView.isShowing()) {
            mCaptionPopupView.hide();
        }
        if (mMorePopupView.isShowing()) {
            mMorePopupView.hide();
        }
        if (mEpisodeDownloadPopupView.isShowing()) {
            mEpisodeDownloadPopupView.hide();
        }
        // System UI is hidden again only when the device has a navigation bar and the current play
        // mode counts as full screen.
        if (mDeviceNavigationBarExist) {
            if (KankanPlayerUtils.isPlayModeFullScreenType(mMediaPlayerController.getPlayMode())) {
                KankanUIUtils.hideSystemUI(mHostWindow, true);
            }
        }
        mKankanLockView.hide();
    }

    @Override
    void onShow() {
        mMediaPlayerController.onControllerShow(0);
        // The lock view is shown in both branches, so a locked screen can still be unlocked
        // through it.
        mKankanLockView.show();

        if (mScreenLock) {
            mLyControllerTop.setVisibility(INVISIBLE);
            mLyControllerBottom.setVisibility(INVISIBLE);
            mLyVideoProgressController.setVisibility(INVISIBLE);
            mWidgetControllerVolumeView.setVisibility(INVISIBLE);
        } else {
            mLyControllerTop.setVisibility(VISIBLE);

            // A new audio manager is built from the current media player on every show, and the
            // volume view is updated from it.
            IAudioManager audioManager = AudioManagerFactory.createAudioManager(mMediaPlayerController.getMediaPlayer());
            mWidgetControllerVolumeView.update(audioManager);
            mWidgetControllerVolumeView.setVisibility(VISIBLE);
            mLyControllerBottom.setVisibility(VISIBLE);
            mLyVideoProgressController.setVisibility(VISIBLE);
        }
    }

    @Override
    void onTimerTicker() {
        // Converts the position to a fraction of the duration; for example, 150000 ms of 600000 ms
        // gives 0.25. A zero duration, or a position past the end, skips the update and so avoids
        // dividing by zero.
        int currentTime = mMediaPlayerController.getCurrentPosition();
        int duration = mMediaPlayerController.getDuration();
        if (duration > 0 && currentTime <= duration) {
            updateVideoProgress(currentTime / (float) duration);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Caps playback at millis. Once the position passes it, pending 105 messages are removed,
     * playback seeks to the duration and starts, and the thumb is set to the limit's share of the
     * maximum. For example, millis 360000, duration 600000 and position 360500 put the thumb at
     * 600 of 1000.
     */
    @Override
    void playFreeVideoTime(int millis) {
        boolean isFinish = false;
        if (mMediaPlayerController != null) {
            int currentTime = mMediaPlayerController.getCurrentPosition();
            int duration = mMediaPlayerController.getDuration();
            if (duration > 0 && currentTime <= duration) {
                if (currentTime > millis) {
                    isFinish = true;
                    mHandler.removeMessages(105);
                    mMediaPlayerController.seekTo(duration);
                    mMediaPlayerController.start();

                    int finishPos = (int) (((float) millis / duration) * mSeekBarVideoProgress.getMax());
                    if (!mVideoProgressTrackingTouch) {
                        mSeekBarVideoProgress.setProgress(finishPos);
                    }
                }
            }
        }
        // When the limit has not been passed, including when the controller is null or the
        // duration is zero, message 105 is posted again after 1000 ms with millis in arg1. Each
        // call schedules at most one follow-up.
        if (!isFinish) {
            Message freeMessage = mHandler.obtainMessage();
            freeMessage.what = 105;
            freeMessage.arg1 = millis;
            mHandler.sendMessageDelayed(freeMessage, 1000);
        }
    }

    @Override
    public void removeHandleCurrentPositionMsg() {
        // Cancels the follow-up scheduled by playFreeVideoTime, which uses the same what value,
        // 105.
        mHandler.removeMessages(105);
    }

    public void setCallback(XCPlayerView.Callback callback) {
        this.mCallback = callback;
    }

    public void setPlayerInitIntentData(Intent intent) {
        mPlayerInitIntent = intent;
    }

    public void setPlayerView(XCPlayerView playerView) {
        mPlayerView = playerView;
    }

    @Override
    public void show(int timeout) {
        super.show(timeout);
        // Every show makes the play/pause button visible again, undoing hidePauseBtn.
        mIvVideoPlayPause.setVisibility(VISIBLE);
    }

    public void showDialog1080PTip(final KankanVideoQuality kankanVideoQuality) {
        mPending1080PQuality = kankanVideoQuality;
        // The dialog is built once, cannot be cancelled or dismissed by touching outside, and is
        // reused on later calls.
        if (mDialog1080PTip == null) {
            mDialog1080PTip = new KanKanDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage(R.string.tip_1080_first_tip)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PreferenceManager.instance(getContext()).saveTip1080P(true);
                            mQualityPopupView.getCallback().onQualitySelected(mPending1080PQuality);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mDialog1080PTip.dismiss();
                        }
                    })
                    .createSDialog(R.string.cancel,R.string.ok, new TwoButtonDialog.DialogClickListener() {
                        // mDialog1080PTip is assigned the dialog returned by createSDialog. Its
                        // listener always dismisses the dialog. Only when yes is false does it
                        // record that the 1080P tip was seen and pass the pending quality to the
                        // quality popup's callback.
                        @Override
                        public void onClick(boolean yes, View view) {
                            mDialog1080PTip.dismiss();

                            if (!yes) {
                                PreferenceManager.instance(getContext()).saveTip1080P(true);
                                mQualityPopupView.getCallback().onQualitySelected(mPending1080PQuality);
                            }
                        }
                    }, false);
            mDialog1080PTip.setCancelable(false);
            mDialog1080PTip.setCanceledOnTouchOutside(false);
        }
        mDialog1080PTip.show();
    }

    /**
     * 从小窗口恢复播放
     */
    public void updateDataFromMiniWindow(IVideoPlayList videoPlayList, int index, boolean force) {
        // Only index and force are forwarded, and only when a player view is set.
        if (mPlayerView != null) {
            mPlayerView.onResumeFromMiniWindow( index, force);
        }
    }


    public void updateVIdeoCaptionState() {
        // GONE removes the caption selector from the layout when the current video does not
        // support captions.
        if (mMediaPlayerController.supportCaption()) {
            mLyCaptionSelect.setVisibility(VISIBLE);
        } else {
            mLyCaptionSelect.setVisibility(GONE);
        }
    }

    public void updateVideoLikeOrFollowState() {
        boolean supportLike = mMediaPlayerController.supportLike();
        boolean supportFollow = mMediaPlayerController.supportFollow();
        boolean liked = mMediaPlayerController.isLiked();
        boolean followed = mMediaPlayerController.isFollowed();
    }

    public void updateVideoMoreState() {
        updateVideoLikeOrFollowState();
        if (mMediaPlayerController.supportMore()) {
            updateVideoLikeOrFollowState();
            updateVideoShareState();
        }
    }

    public void updateVideoNextState() {
        if (mMediaPlayerController.canNext()) {
            mIvVideoNext.setEnabled(true);
        } else {
            mIvVideoNext.setEnabled(false);
        }
    }

    /**
     * With forcePause, the button is marked selected and changes to the pause image only when
     * canPause is true. Otherwise it is unselected and changes to the playback image only when
     * canStart is true. When the matching check fails, the previous image stays.
     */
    public void updateVideoPlaybackState(boolean forcePause) {
        if (forcePause) {
            mIvVideoPlayback.setSelected(true);
            if (mMediaPlayerController.canPause()) {
                mIvVideoPlayback.setImageResource(R.drawable.player_controller_video_pause_selector);
            }
        } else {
            mIvVideoPlayback.setSelected(false);
            if (mMediaPlayerController.canStart()) {
                mIvVideoPlayback.setImageResource(R.drawable.player_controller_video_playback_selector);
            }
        }
    }

    public void updateVideoProgress(float progress) {
        // A fraction outside 0 to 1 is ignored, which leaves both the thumb and the time labels as
        // they were.
        if (progress < 0.0f || progress > 1.0f) {
            return;
        }

        // For example, 0.25 with a maximum of 1000 gives 250. The thumb moves only while the user
        // is not dragging it.
        int targetProgress = (int) (mSeekBarVideoProgress.getMax() * progress);
        if (!mVideoProgressTrackingTouch) {
            mSeekBarVideoProgress.setProgress(targetProgress);
        }

        // The time labels come from the player's own position and duration, not from progress.
        // They are skipped when the duration is zero or the position is past it.
        int currentTime = mMediaPlayerController.getCurrentPosition();
        int duration = mMediaPlayerController.getDuration();
        if (duration > 0 && currentTime <= duration) {
            mTvVideoCurrentTime.setText(KankanPlayerUtils.getVideoDisplayTime(currentTime));
            mTvVideoTotalTime.setText(KankanPlayerUtils.getVideoDisplayTime(duration));
        }
    }

    public void updateVideoShareState() {
        boolean supportShare = mMediaPlayerController.supportShare();
    }

    public void updateVideoTitle(String videoTitle) {
        // A null or empty title keeps the previous one.
        if (!TextUtils.isEmpty(videoTitle)) {
            mTvTitle.setText(videoTitle);
        }
    }

    public void updateWindowClickState(boolean canClick) {
        // switchToMiniWindow passes false, and nothing in this class passes true, so re-enabling
        // the button is up to a caller.
        mMiniToWindow.setClickable(canClick);
    }

    /**
     * Three notifications with no arguments, so a receiver must read the new state itself.
     */
    public interface OnGuestureChangeListener {
        void onLightChanged();

        void onPlayProgressChanged();

        void onVolumeChanged();
    }
}
