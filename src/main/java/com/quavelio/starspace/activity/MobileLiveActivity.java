/*
 * Runs a phone camera live broadcast through LivePlaySDK. onCreate builds the camera preview once,
 * then setView picks how to start from the intent's FROM code: a cover setup screen, a lookup by
 * video id, a passed VideoDetail, or a resume from saved state. To go live, the activity gets an
 * RTMP push address and starts the stream. When the SDK reports a connection, it sends a
 * start-record notice to the server before marking the live as running. The liveState field is a
 * state machine shared by callbacks, lifecycle methods and reTry, which uses it to choose the step
 * to repeat. Ending sends a stop-record notice and swaps the floating overlay for a summary view.
 */
package com.quavelio.starspace.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alnolia.phone.util.ScreenUtil;
import com.seu.magicfilter.display.MagicCameraDisplay;
import com.quavelio.livestream.liveplay.LivePlayBuild;
import com.quavelio.livestream.liveplay.LivePlayConfig;
import com.quavelio.livestream.liveplay.LivePlaySDK;
import com.quavelio.livestream.utils.DeviceUtil;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.app.AppInfoManager;
import com.quavelio.starspace.bean.live.MobileLivePushAddr;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.event.CropBitmapEvent;
import com.quavelio.starspace.event.LiveEvent;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.RtnStringCallback;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.http.busimanager.MobileLiveManager;
import com.quavelio.starspace.ui.CyberStarLiveFloatingView;
import com.quavelio.starspace.ui.GuideView;
import com.quavelio.starspace.ui.MobileLiveCoverView;
import com.quavelio.starspace.ui.MobileLiveEndView;
import com.quavelio.starspace.ui.StarLiveFloatingView;
import com.quavelio.starspace.utils.NetworkUtil;
import com.quavelio.starspace.utils.StringUtils;
import com.quavelio.starspace.utils.location.LocationUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

import utils.TimeUtils2;
import utils.ui.ToastUtil;
import utils.ui.TwoButtonDialog;

public class MobileLiveActivity extends BaseActivity implements LivePlaySDK.CameraListener, LivePlaySDK
        .NetWorkListener, LivePlaySDK.RtmpServerListener, MobileLiveCoverView.CoverViewOnclickListener,
        StarLiveFloatingView.LiveFloatingViewListener {
    /**
     * Intent extra key read by onCreate and onNewIntent. Its value is one of the public codes
     * below and picks the branch in setView, which only handles SET_COVER, MESSAGE_PUSH, ONLY_ID,
     * VIDEODETAIL and SAVE_STATE.
     */
    public static final String FROM = "from";
    public static final int SET_COVER = 0;
    public static final int MESSAGE_PUSH = 3;
    public static final int SET_APPOINTMENT = 2;
    public static final int LIVING_LIST = 5;
    public static final int STAR_LIVING = 4;
    public static final int ONLY_ID = 8;

    /**
     * Values of liveState. The three failure codes and LIVING_PAUSE are also retry targets:
     * showRetry stores them in liveState, and reTry switches on them to repeat that step.
     */
    private static final int BEFORE_LIVE = 10;
    private static final int LIVING = 20;
    private static final int LIVING_PAUSE = 25;
    private static final int END_LIVE = 30;
    private static final int NOTICE_FAILED = 13;
    private static final int PUSH_FAILED = 11;
    private static final int GET_PUSH_FAILED = 14;

    /**
     * SAVE_STATE is never read from an intent; onCreate sets it itself when the activity is
     * recreated with a saved VideoDetail. ALBUMS_CODE and REQUEST_CODE_CROP are request codes
     * matched in onActivityResult.
     */
    public static final int SAVE_STATE = 6;
    public static final int ALBUMS_CODE = 100;
    public static final int VIDEODETAIL = 7;
    /**
     * Last FROM code seen; in onCreate, -1 means the intent carried none.
     */
    private int state = 0;

    /**
     * Starts at BEFORE_LIVE, so a back press before streaming just stops the SDK and finishes
     * without a confirm dialog.
     */
    private int liveState = BEFORE_LIVE;

    /**
     * Details of the current live. Its seqId feeds every report and server call, so those paths
     * expect a setView branch or startLive to have filled it first.
     */
    VideoDetail mVideodata;
    /**
     * First push address from the server or from the VIDEODETAIL intent. While it is null,
     * startStarLive fetches one and continueLiving puts up a GET_PUSH_FAILED retry instead of
     * pushing.
     */
    MobileLivePushAddr pushAddr;
    public static final int REQUEST_CODE_CROP = 200;
    /**
     * Shown only before the live; startLive removes it and sets it to null once the live is
     * accepted.
     */
    MobileLiveCoverView coverView;
    /**
     * Live overlay built by initFloatView, continueLiving or startLive; most callbacks here write
     * their status notice and retry button to it.
     */
    StarLiveFloatingView floatView;

    MobileLiveEndView mEndView;

    GuideView guideView;

    FrameLayout fl_root;

    /**
     * Set just before the crop screen is launched. While it is true, onResume skips the SDK
     * resume; the next onPause then skips the SDK pause and clears the flag.
     */
    private boolean isCroping = false;

    //判断是否已经发送通知了
    private boolean has_record = false;

    //直播中切到后台超时后结束直播的Handler
    Handler mLiveHandler = new Handler() {
        // Message 1 is queued only by onPause, with a one-hour delay, and removed by onResume and
        // onDestroy.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The stop is skipped if the live was already ended or is waiting on a failure retry.
                    if (liveState == LIVING || liveState == LIVING_PAUSE) {
                        // Stops the push first, then stopRecord sends the end notice; on the
                        // server's reply it sets END_LIVE and shows the summary view.
                        LivePlaySDK.getInstance().stop();
                        stopRecord();
                    }
                default:
                    break;
            }
        }
    };
    /**
     * Built once in initCarmera. Each path writes the push URL into it with setRtmp_url_tcp before
     * calling LivePlaySDK.start.
     */
    LivePlayConfig livePlayConfig;
    /**
     * Set by onConnectFailed and cleared by onConnectSucc. onStreamFinish shows a PUSH_FAILED
     * retry only while it is set, and clears it so one failed connect gives one retry prompt.
     */
    private boolean mConnectFailed = false;

    //结束直播的点击事件
    @Override
    public void endLive() {
        if (mLiveHandler != null) {
            // Posting through the handler runs the teardown on the main looper the activity was
            // built on. Unlike stopRecord, this path sends no stop notice to the server and leaves
            // liveState as it is.
            mLiveHandler.post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new LiveEvent(true));
                    showEndView();
                    LivePlaySDK.getInstance().stop();
                }
            });

        }
    }

    //点击切换camera摄像头
    @Override
    public void cameraSwitch() {
        // Both switch buttons stay disabled until switchCameraFinished re-enables them, which
        // blocks a second switch during one already in progress.
        LivePlaySDK.getInstance().switchCamera();
        if (floatView != null) {
            floatView.setCamerSwitchAble(false);
        }
        if (coverView != null) {
            coverView.setCamerSwitchAble(false);
        }
    }

    //开启美颜
    @Override
    public void beautySwitch(boolean select) {
        // Selected maps to filter 1 and unselected to 0; initCarmera applies 1 at startup when the
        // display exists.
        if (LivePlaySDK.getInstance().isSupportMagicCamera()) {
            LivePlaySDK.getInstance().getMagicCameraDisplay().setFilter(select ? 1 : 0);
        } else {
            ToastUtil.showToastInfo("该手机不支持美颜效果");
        }

    }

    //退出按钮点击事件
    @Override
    public void backPressed() {
        // Same rule as onBackPressed: close at once before or after the live, otherwise ask for
        // confirmation.
        if (liveState == BEFORE_LIVE || liveState == END_LIVE) {
            LivePlaySDK.getInstance().stop();
            finish();
        } else {
            exitPressed();
        }
    }


    //初始化相机
    private void initCarmera() {
        //创建 surfaceview
        SurfaceView surfaceView = LivePlaySDK.getInstance().getSurfaceView(this);
        // The preview surface is added first, at index 0 of fl_root; setView removes every child
        // above that index and keeps this one.
        fl_root.addView(surfaceView);

        // Camera, network and RTMP events from the SDK all arrive through these three listeners on
        // this activity.
        LivePlaySDK.getInstance().setRtmpServerListener(this);
        LivePlaySDK.getInstance().setCameraListener(this);
        LivePlaySDK.getInstance().setNetWorkListener(this);
        //LivePlaySDK配置初始化
        livePlayConfig = LivePlayBuild.getInstance()
                .setLivePlayMode(2)//设置直播模式
                .setContext(this)//上下文
                .setFrontCamera(true)//设置前置摄像
                .setSurfaceView(surfaceView)//设置surfaceview
                .setSurfacePreviewSize(DeviceUtil.getScreenWidth(), DeviceUtil.getScreenHeight() - DeviceUtil.getStatusHeight() + ScreenUtil
                        .getNavigationBarHeight(getApplicationContext()))//预览大小
                .build();
        // The preview height is the screen height minus the status bar plus the navigation bar;
        // for example, 1920 − 60 + 126 gives 1986 px at a width of 1080.
        LivePlaySDK.getInstance().onCreate(livePlayConfig);
        MagicCameraDisplay magicCameraDisplay = LivePlaySDK.getInstance().getMagicCameraDisplay();
        // The display may be null, so the default filter is applied only when it exists.
        if (magicCameraDisplay != null) {
            magicCameraDisplay.setFilter(1);
        }


        // The SDK is told to keep its RTMP connection and preview across pause and stop. The
        // activity handles backgrounding itself, through the one-hour timer and the LIVING_PAUSE
        // retry.
        LivePlaySDK.getInstance().disConnectRtmpServerWhenOnPause(false);
        LivePlaySDK.getInstance().stopPreviewWhenStop(false);
    }


    @Override
    public Camera.Size getCustomPreviewSize(int type, List<Camera.Size> supportedPreviewSizes) {
        // Returns null for every type, so no custom preview size is supplied.
        return null;
    }

    //设置悬浮层
    private void initFloatView() {
        // Used for a live that has not started (status 1). User type 4 gets the CyberStar overlay
        // titled with the creator's nickname; others get the star overlay titled with the live's
        // title. The diamond counter stays hidden until startStarLive shows it.
        if (Global.getUserType() == 4) {
            floatView = new CyberStarLiveFloatingView(this);
            floatView.setTitleInfo(mVideodata.createUser.getPortrait(), mVideodata.createUser.getNickname());
        } else {
            floatView = new StarLiveFloatingView(this);
            floatView.setTitleInfo(mVideodata.createUser.getPortrait(), mVideodata.title);
        }
        fl_root.addView(floatView);
        floatView.setLiveFloatingViewListener(this);
        floatView.setAppiontmentData(mVideodata.playTime);
        floatView.setVideoId(mVideodata.seqId);
        floatView.hideDiamond();
        floatView.getHistoryComment(mVideodata);
        floatView.setAudNum(mVideodata.getAums(), mVideodata.getLikes());
        //弹出引导页信息
        isShowGuide();
    }

    //判断是否已经引导过
    private void isShowGuide() {
        // The guide appears until its flag is saved, which happens only when the user flings it
        // away in showGuideView.
        if (!AppInfoManager.getInstance(getApplicationContext()).getLiveGuideInfo()) {
            showGuideView();
        }
    }

    /**
     * Used for MESSAGE_PUSH and ONLY_ID. On success the details are stored, the live type is
     * registered, and resetLiveStatus picks the route; on error only a toast is shown, and the
     * activity stays on the bare preview.
     */
    private void queryVideoDetail(String liveId) {
        LiveManager.queryVideoDetail(liveId, new RespCallback<VideoDetail>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.showToast(R.string.net_error_mobile_live, Gravity.CENTER);
            }

            @Override
            public void onSuccess(VideoDetail data) {
                mVideodata = data;
                MobileLiveManager.setLiveType(mVideodata);
                resetLiveStatus();
            }
        });
    }

    /**
     * Status 1 builds the pre-live overlay, status 2 rejoins a running live, and any other status
     * stops the SDK and closes. Setting has_record means onConnectSucc will skip startRecord and
     * go straight to LIVING.
     */
    private void resetLiveStatus() {
        if (mVideodata.status == 1) {
            initFloatView();
        } else if (mVideodata.status == 2) {
            continueLiving();
            //选择直播状态通道是经过已经发送通知的
            has_record = true;
        } else {
            LivePlaySDK.getInstance().stop();
            finish();
        }
    }

    /**
     * Rebuilds the overlay in living mode with a reconnect notice and a start time of playTime +
     * Global.tolerance. It does not push by itself: it only shows a retry, so the user's tap sends
     * reTry to either fetch an address (GET_PUSH_FAILED) or call start (PUSH_FAILED).
     */
    private void continueLiving() {
        if (Global.getUserType() == 4) {
            floatView = new CyberStarLiveFloatingView(this);
            ((CyberStarLiveFloatingView) floatView).setCyberStarId("" + mVideodata.createUser.getUid());
            ((CyberStarLiveFloatingView) floatView).setLiveDate(TimeUtils2.getCurrentDate());
            floatView.setTitleInfo(mVideodata.createUser.getPortrait(), mVideodata.createUser.getNickname());
        } else {
            floatView = new StarLiveFloatingView(this);
            floatView.setTitleInfo(mVideodata.createUser.getPortrait(), mVideodata.title);
        }

        fl_root.addView(floatView);
        floatView.setLiveFloatingViewListener(this);
        floatView.setVideoId(mVideodata.seqId);
        floatView.setLiving();
        floatView.setLiveNotice("正在尝试重连");
        floatView.setStarStartLiveTime(mVideodata.playTime + Global.tolerance);
        floatView.tempLikeNum = mVideodata.getLikes();
        floatView.getHistoryComment(mVideodata);
        floatView.setAudNum(mVideodata.getAums(), mVideodata.getLikes());
        if (pushAddr == null) {
            showRetry(GET_PUSH_FAILED);
        } else {
            // livePlayConfig exists here because onCreate runs initCarmera before setView.
            livePlayConfig.setRtmp_url_tcp(pushAddr.pushStreamAddr);
            showRetry(PUSH_FAILED);
        }

    }

    private void exitPressed() {
        // Only the right button (left == false) ends the live: it stops the push, then sends the
        // stop notice; the left button just closes the dialog.
        showTwoBtnDialog(null, "确定结束本次直播吗？", R.string.cancel, R.string.sure, false, new TwoButtonDialog
                .DialogClickListener() {
            @Override
            public void onClick(boolean left, View v) {
                if (!left) {
                    LivePlaySDK.getInstance().stop();
                    stopRecord();
                }
            }
        });
    }

    //结束直播信息
    private void showEndView() {
        // The overlay is removed from the layout, but its time, audience, diamond and like values
        // are still read into the summary. The creator's info is added for busiType 6 or a creator
        // of type 4.
        if (floatView != null) {
            fl_root.removeView(floatView);
        }
        mEndView = new MobileLiveEndView(this);
        mEndView.setData(floatView.getTime(), floatView.getAudience(), floatView.getDiamond(), floatView.getLike());
        if (mVideodata.busiType == 6 || (mVideodata.createUser != null && mVideodata.createUser.getType() == 4)) {
            if (mVideodata.createUser != null) {
                mEndView.setStarInfo(mVideodata.createUser.portrait, mVideodata.createUser.getNickname(), mVideodata
                        .createUser.getUid() + "");
            }
        }
        fl_root.addView(mEndView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picked album image goes on to the crop screen: user type 4 crops at 1.0 (square),
        // others at 9/16. isCroping is set first so the pause around the crop screen leaves the
        // SDK alone.
        if (requestCode == ALBUMS_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                isCroping = true;
                if (Global.getUserType() == 4) {

                    CropImgActivity.launch(this, 2, uri.toString(), 1.0F,
                            REQUEST_CODE_CROP, ScreenUtil.getScreenWidth(getApplicationContext()));
                } else {
                    CropImgActivity.launch(this, 2, uri.toString(), 9f / 16f,
                            REQUEST_CODE_CROP, ScreenUtil.getScreenWidth(getApplicationContext()));
                }
            }
        } else if (requestCode == REQUEST_CODE_CROP && resultCode == RESULT_OK) {
            if (data != null) {
                // The cropped file path is posted on EventBus with code 0 for user type 4 and 2
                // otherwise, for whichever subscriber handles CropBitmapEvent.
                String croppedPath = data.getStringExtra("last_crop_img_path");
                if (Global.getUserType() == 4) {
                    EventBus.getDefault().post(new CropBitmapEvent(croppedPath, 0));
                } else {
                    EventBus.getDefault().post(new CropBitmapEvent(croppedPath, 2));
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        // While live, paused or in any failure state, the user must confirm in exitPressed; only
        // BEFORE_LIVE and END_LIVE close at once.
        if (liveState == BEFORE_LIVE || liveState == END_LIVE) {
            LivePlaySDK.getInstance().stop();
            finish();
        } else {
            exitPressed();
        }
    }

    @Override
    public void netWorkDisconnected() {
        //判断是否已经连接成功
        if (liveState == LIVING) {
            LivePlaySDK.getInstance().stop();
            showRetry(PUSH_FAILED);
        }
    }

    @Override
    public void netWorkConnected(boolean b) {

    }

    @Override
    public void onNetWorkBad() {
        ToastUtil.showToastInfo("网络环境不好哦，检查一下网络吧");
    }

    @Override
    public void onConnectFailed() {
        ToastUtil.showToast(R.string.net_error_mobile_live, Gravity.CENTER);
        // Reports the push-stream code with "22_" and the network state; the flag lets
        // onStreamFinish turn the coming stream end into a retry prompt.
        mConnectFailed = true;
        report(MobileLiveManager.kReportCodePLPushStream + "22_" + NetworkUtil.getNetWorkState());
    }

    @Override
    public void onConnectSucc() {
        mConnectFailed = false;
        // The UI work is posted to floatView so it runs on the UI thread. On a first start, the
        // start notice is sent unless the live is already LIVING. When the notice was sent earlier
        // (has_record), the live goes straight to LIVING, the timer starts, and the guide may
        // appear.
        floatView.post(new Runnable() {
            @Override
            public void run() {
                floatView.setLiveNotice(R.string.live_get_camera_micro);
                //判断是否有键通知已经成功
                if (!has_record) {
                    //判断通道是否已开启
                    if (liveState != LIVING) {
                        startRecord();
                    }
                } else {
                    floatView.setLiveNotice(R.string.living_is_start_soon);
                    hideNotice();
                    liveState = LIVING;
                    isShowGuide();
                    floatView.startLiveTime();
                }
            }
        });
        // The "11_" code records a successful push connection.
        report(MobileLiveManager.kReportCodePLPushStream + "11_" + NetworkUtil.getNetWorkState());
    }

    @Override
    public void onStreamStartReconnect() {
    }

    @Override
    public void onStreamReconnectSuccess() {
    }

    @Override
    public void onStreamFinish() {
        //推流连接失败后流结束时提示重试
        if (mConnectFailed) {
            // The "33_" code records the stream ending after a failed connect.
            report(MobileLiveManager.kReportCodePLPushStream + "33_" + NetworkUtil.getNetWorkState());
            mConnectFailed = false;
            floatView.post(new Runnable() {
                @Override
                public void run() {
                    showRetry(PUSH_FAILED);
                }
            });
        }
    }

    @Override
    public void onStreamReconnectFail() {
        // A failed reconnect stops the push without changing liveState or showing a retry.
        LivePlaySDK.getInstance().stop();
    }

    @Override
    public void permissionDeny(boolean permissionCamera) {
        // Posted to fl_root so the toast and dialog run on the UI thread. The flag picks the
        // camera message when true and the microphone message when false, and the push is stopped
        // either way.
        fl_root.post(new Runnable() {
            @Override
            public void run() {
                if (permissionCamera) {
                    ToastUtil.showToast(R.string.open_camera_failed, Gravity.CENTER);
                    showMessageDialog("手机摄像头权限未开启!请在系统设置中开启摄像头权限", true);
                } else {
                    ToastUtil.showToast(R.string.open_microphone_failed, Gravity.CENTER);
                    showMessageDialog("手机麦克风权限未开启!请在系统设置中开启麦克风权限", true);
                }
                LivePlaySDK.getInstance().stop();
            }
        });
    }

    @Override
    public void zoomRatio(int maxZoom, int currentZoom) {
        StringBuilder sb = new StringBuilder();
        sb.append("maxZoom=").append(maxZoom).append("currentZoom=").append(currentZoom);
        if (floatView != null) {
            floatView.setFoucsZoom(maxZoom, currentZoom);
        }
    }

    @Override
    public void switchCameraFinished() {
        // Re-enables the switch buttons that cameraSwitch disabled.
        if (floatView != null) {
            floatView.setCamerSwitchAble(true);
        }
        if (coverView != null) {
            coverView.setCamerSwitchAble(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_live);
        fl_root = (FrameLayout) findViewById(R.id.fl_mobile_content);
        // Devices without record-mode support finish before any camera or view setup.
        if (!LivePlaySDK.getInstance().isSupportRecordMode()) {
            ToastUtil.showToastInfo("当前手机不支持直播！！！");
            LivePlaySDK.getInstance().stop();
            finish();
            return;
        }
        // Must run before setView, because the live paths write the push URL into livePlayConfig.
        initCarmera();
        state = getIntent().getIntExtra(FROM, -1);
        // When the intent carries no FROM but the system restored a VideoDetail, the live resumes
        // as SAVE_STATE. With no saved data, state stays -1, and setView only clears overlays and
        // stops the SDK.
        if (state == -1 && savedInstanceState != null) {
            mVideodata = savedInstanceState.getParcelable("videoData");
            if (mVideodata != null) {
                state = SAVE_STATE;
            }
        }
        setView(state, getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The default here is 0, not -1, so a new intent without FROM is treated as SET_COVER and
        // shows the cover screen.
        state = intent.getIntExtra(FROM, 0);
        setView(state, intent);
    }

    public void setView(int state, Intent data) {
        if (fl_root != null) {
            //保留第一个子View（预览画面），移除其余
            for (int i = fl_root.getChildCount() - 1; i >= 1; i--) {
                // Counts down from the top so each removal leaves lower indexes valid; index 0,
                // the preview, is kept.
                fl_root.removeViewAt(i);
            }
        }

        // Any running push is stopped before the new branch sets up its own start path.
        LivePlaySDK.getInstance().stop();
        switch (state) {
            case SAVE_STATE:
                // After recreation pushAddr is null, because only videoData is saved, so
                // continueLiving shows the GET_PUSH_FAILED retry.
                continueLiving();
                //选择直播状态通道是经过已经发送通知的
                has_record = true;
                break;
            case MESSAGE_PUSH:
            case ONLY_ID:
                String videoId = data.getStringExtra("videoId");
                // A missing or empty id leaves the screen on the bare preview.
                if (!TextUtils.isEmpty(videoId)) {
                    queryVideoDetail(videoId);
                }
                break;
            case VIDEODETAIL:
                // This intent carries both the details and an optional push address; when the
                // address is present, the resume path can push without fetching one.
                mVideodata = data.getParcelableExtra("videoDetail");
                pushAddr = data.getParcelableExtra("pushAddr");
                resetLiveStatus();
                break;
            case SET_COVER:
                coverView = new MobileLiveCoverView(this);
                // The cover view is set up from the groupId parameter, the int coverPath extra (0
                // when absent) and the schId extra.
                long uid = StringUtils.getParam("groupId", data);
                int coverPath = data.getIntExtra("coverPath", 0);
                String schid = data.getStringExtra("schId");
                coverView.setDefultCover(uid, coverPath, schid);
                fl_root.addView(coverView);
                coverView.setCoverViewOnclickListener(this);
                break;
            default:

                break;
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the video details are kept; pushAddr and liveState start fresh after recreation.
        outState.putParcelable("videoData", mVideodata);
        super.onSaveInstanceState(outState);
    }

    public VideoDetail getVideoDetail() {
        return mVideodata;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back within the hour cancels the auto-end timer armed in onPause.
        if (mLiveHandler.hasMessages(1)) {
            mLiveHandler.removeMessages(1);
        }
        // The SDK resume is skipped in LIVING_PAUSE, where reTry resumes it after checking the
        // network, and while the crop screen is being entered.
        if (LIVING_PAUSE != liveState && !isCroping) {
            LivePlaySDK.getInstance().onResume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (liveState == LIVING) {
            // The one-hour timer (60 * 60 * 1000 = 3,600,000 ms) is armed only while LIVING, and
            // onResume cancels it. When it fires, the handler ends the live only if liveState is
            // still LIVING or LIVING_PAUSE at that moment.
            mLiveHandler.sendEmptyMessageDelayed(1, 60 * 60 * 1000);
        }
        if (!isCroping) {
            LivePlaySDK.getInstance().onPause();
        } else {
            isCroping = false;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Trace: backgrounding during LIVING first arms the timer in onPause, then this sets
        // LIVING_PAUSE. Because the handler also accepts LIVING_PAUSE, the live still ends an hour
        // later if the user never returns.
        if (liveState == LIVING) {
            showRetry(LIVING_PAUSE);
        }
    }

    @Override
    protected void onDestroy() {
        if (mLiveHandler != null) {
            // Drops the pending auto-end message and any posted runnables before the SDK is
            // destroyed.
            mLiveHandler.removeCallbacksAndMessages(null);
        }
        LivePlaySDK.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void startLive(boolean ok, VideoDetail videoDetail) {
        // Called from the cover view: on success the cover is replaced by a live overlay and the
        // push begins; on failure the activity closes.
        if (ok) {
            fl_root.removeView(coverView);
            coverView = null;
            if (Global.getUserType() == 4) {
                floatView = new CyberStarLiveFloatingView(this);
                ((CyberStarLiveFloatingView) floatView).setCyberStarId("" + Global.getUser().getUid());
                ((CyberStarLiveFloatingView) floatView).setLiveDate(TimeUtils2.getCurrentDate());
            } else {
                floatView = new StarLiveFloatingView(this);
            }

            fl_root.addView(floatView);
            floatView.setLiveFloatingViewListener(this);
            floatView.setVideoId(videoDetail.seqId);
            startStarLive(videoDetail);
        } else {
            LivePlaySDK.getInstance().stop();
            finish();
        }
    }

    private void showRetry(int state) {
        // Records which step failed, so reTry knows what to repeat, and shows the retry button.
        liveState = state;
        floatView.showRetry();
    }

    @Override
    public void reTry() {
        // Each case repeats only the step that failed: fetching the address, sending the start
        // notice, or starting the push.
        floatView.setLiving();
        switch (liveState) {
            //重新获取推流地址
            case GET_PUSH_FAILED:
                floatView.setLiveNotice(R.string.mobile_connect_ser);
                getPushAddr();
                break;
            //重新发送开播通知
            case NOTICE_FAILED:
                floatView.setLiveNotice(R.string.mobile_connect_ser);
                startRecord();
                break;
            //重新推流
            case PUSH_FAILED:
                floatView.setLiveNotice(R.string.mobile_connect_ser);
                LivePlaySDK.getInstance().start();
                break;
            case LIVING_PAUSE:
                // Resuming from the background requires a network connection; without one, the
                // retry stays up with the same state.
                if (NetworkUtil.isNetworkConnected()) {
                    LivePlaySDK.getInstance().onResume();
                    liveState = LIVING;
                } else {
                    showRetry(LIVING_PAUSE);
                    ToastUtil.showToast(R.string.net_error_mobile_live, Gravity.CENTER);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void startLive() {
        // Starts with the stored details; does nothing until mVideodata is set.
        if (mVideodata != null) {
            startStarLive(mVideodata);
            if (floatView != null) {
                floatView.reSureGift(mVideodata.seqId);
            }
        }
    }

    private void startStarLive(VideoDetail videoDetail) {
        // The overlay switches to living mode and shows the diamond counter even when videoDetail
        // is null. Only non-null details lead to a push, using the known address directly or
        // fetching one first.
        floatView.setLiving();
        floatView.setLiveNotice(R.string.mobile_connect_ser);
        floatView.showDiamond();
        if (videoDetail != null) {
            mVideodata = videoDetail;
            if (Global.getUserType() == 4) {
                floatView.setTitleInfo(mVideodata.createUser.getPortrait(), mVideodata.createUser.getNickname());
            } else {
                floatView.setTitleInfo(mVideodata.createUser.getPortrait(), mVideodata.title);
            }

            if (pushAddr == null) {
                getPushAddr();
            } else {
                livePlayConfig.setRtmp_url_tcp(pushAddr.pushStreamAddr);
                LivePlaySDK.getInstance().start();
            }
        }
    }

    private void getPushAddr() {
        // Fetches addresses for the live's seqId and uses the first one in the list. An empty
        // list, a network error or a business code each show a GET_PUSH_FAILED retry, with the
        // reports marked "00_", "00_" and the rtn code.
        report(MobileLiveManager.kReportCodePLGetPushURL + NetworkUtil.getNetWorkState());
        MobileLiveManager.getPushAddr(mVideodata.seqId, new RespCallback<List<MobileLivePushAddr>>() {
            @Override
            public void onSuccess(List<MobileLivePushAddr> pushAddrs) {
                if (pushAddrs != null && pushAddrs.size() > 0) {
                    pushAddr = pushAddrs.get(0);
                    livePlayConfig.setRtmp_url_tcp(pushAddr.pushStreamAddr);
                    report(MobileLiveManager.kReportCodePLPushStream + "00" + "_" + NetworkUtil.getNetWorkState());
                    LivePlaySDK.getInstance().start();
                } else {
                    ToastUtil.showToastError("没有可用的推流地址！");
                    showRetry(GET_PUSH_FAILED);
                }

            }

            @Override
            public void onError(Exception e) {
                showRetry(GET_PUSH_FAILED);
                ToastUtil.showToast(R.string.live_net_error_star, Gravity.CENTER);
                report(MobileLiveManager.kReportCodePLGetPushURL + "00_" + NetworkUtil.getNetWorkState());
            }

            @Override
            public void onBusiness(int rtn) {
                report(MobileLiveManager.kReportCodePLGetPushURL + rtn + "_" + NetworkUtil.getNetWorkState());
                showRetry(GET_PUSH_FAILED);
            }
        });
    }

    private void startRecord() {
        report(MobileLiveManager.kReportCodePLNotiStart + NetworkUtil.getNetState());
        // The stream id is sent as an empty string when no push address is known.
        String streamId = pushAddr == null ? "" : pushAddr.streamId + "";
        // The third argument to startRecord is the location string from LocationUtil.
        String nickName = LocationUtil.getProvinceAndCity(this);
        MobileLiveManager.startRecord(mVideodata.seqId, streamId, nickName, new RtnStringCallback() {
            @Override
            public void onResponse(String response) {
                int rtn = 1;
                try {
                    JSONObject json = new JSONObject(response);
                    rtn = json.getInt("rtn");
                    report(MobileLiveManager.kReportCodePLNotiStart + rtn + "_" + NetworkUtil.getNetState());
                    // Only rtn 0 starts the live: it sets has_record and LIVING and starts the
                    // timer. Every other rtn gives a NOTICE_FAILED retry, and 4019 also shows a
                    // toast. A response that does not parse gives the retry but leaves the notice
                    // text in place.
                    if (rtn == 0) {
                        has_record = true;
                        floatView.setLiveNotice(R.string.living_is_start_soon);
                        hideNotice();
                        liveState = LIVING;
                        isShowGuide();
                        floatView.startLiveTime();

                    } else if (rtn == 500) {
                        showRetry(NOTICE_FAILED);
                        hideNotice();
                    } else if (rtn == 4019) {
                        ToastUtil.showToastError("没有权限");
                        hideNotice();
                        showRetry(NOTICE_FAILED);
                    } else {
                        showRetry(NOTICE_FAILED);
                        hideNotice();
                    }
                } catch (Exception e) {
                    showRetry(NOTICE_FAILED);
                }
            }

            @Override
            public void onError(Call call, Exception exception) {
                ToastUtil.showToast(R.string.net_error_mobile_live, Gravity.CENTER);
                showRetry(NOTICE_FAILED);
                report(MobileLiveManager.kReportCodePLNotiStart + "00_" + NetworkUtil.getNetState());
            }
        });
    }

    private void hideNotice() {
        // Clears the overlay notice 1.5 s later, so the last status stays readable briefly.
        floatView.postDelayed(new Runnable() {
            @Override
            public void run() {
                floatView.setLiveNotice("");
            }
        }, 1500);
    }


    private void stopRecord() {
        // The loading dialog is not cancellable while the stop notice is in flight.
        showLoading("结束中", false);
        report(MobileLiveManager.kReportCodePLNotiEnd + NetworkUtil.getNetState());
        String streamId = pushAddr == null ? "" : pushAddr.streamId + "";
        MobileLiveManager.stopRecord(mVideodata.seqId, streamId, new RtnStringCallback() {
            @Override
            public void onResponse(String response) {
                // Any reply ends the live, whatever its rtn and even if it does not parse; optInt
                // yields 0 when "rtn" is missing.
                try {
                    JSONObject json = new JSONObject(response);
                    int rtn = json.optInt("rtn");
                    report(MobileLiveManager.kReportCodePLNotiEnd + rtn + "_" + NetworkUtil.getNetState());
                } catch (Exception e) {

                }
                endLoading();
                liveState = END_LIVE;
                //通知直播已结束
                EventBus.getDefault().post(new LiveEvent(true));
                showEndView();

            }

            @Override
            public void onError(Call call, Exception exception) {
                // On a network error liveState stays unchanged, so a later back press still opens
                // the confirm dialog and can send the stop notice again.
                endLoading();
                ToastUtil.showToast(R.string.live_net_error_star, Gravity.CENTER);
                report(MobileLiveManager.kReportCodePLNotiEnd + "00_" + NetworkUtil.getNetState());
            }
        });
    }

    public void report(String code) {
        // Every report is filed under the current live's seqId.
        MobileLiveManager.saveAppState(mVideodata.seqId, code);
    }

    private void showGuideView() {
        // The guide is a full-screen view added on top of the overlay. A right fling removes it,
        // saves the flag so isShowGuide skips it from then on, and switches the overlay's pager.
        guideView = new GuideView(getApplicationContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        guideView.setLayoutParams(layoutParams);
        guideView.setImageResource(R.mipmap.live_guide_pic);
        guideView.setScaleType(ImageView.ScaleType.CENTER);
        guideView.setBackgroundColor(getResources().getColor(R.color.live_guide_bg));
        fl_root.addView(guideView);
        guideView.setRightFlingListener(new GuideView.RightFlingListener() {
            @Override
            public void rightFling() {
                if (guideView != null) {
                    fl_root.removeView(guideView);
                    //保存
                    AppInfoManager.getInstance(getApplicationContext()).saveLiveGuideInfo(true);
                    floatView.switchViewPager();
                }
            }
        });
    }
}
