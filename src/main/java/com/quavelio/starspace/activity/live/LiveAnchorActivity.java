/*
 * Runs the publishing side of a mobile live broadcast: it owns the camera preview, drives the
 * streaming SDK, and takes a broadcast through cover setup, push-address lookup, stream
 * connection, a server start notice, live time and a server stop notice. Static open methods put a
 * FROM code and extras in the Intent, and onCreate and onNewIntent pass them to setView, which
 * picks an entry path. Progress is held in liveState: each failure is recorded through showRetry,
 * and reTry resumes from the stored step. A LiveAnchorFragment shows the live UI, while
 * MobileLiveControlWindow callbacks handle viewer moderation, follow and chat.
 */
package com.quavelio.starspace.activity.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hyphenate.easeui.bean.ChatUserInfo;
import com.hyphenate.easeui.ui.ChatActivity;
import com.alnolia.phone.util.ScreenUtil;
import com.seu.magicfilter.display.MagicCameraDisplay;
import com.quavelio.livestream.liveplay.LivePlayBuild;
import com.quavelio.livestream.liveplay.LivePlayConfig;
import com.quavelio.livestream.liveplay.LivePlaySDK;
import com.quavelio.livestream.utils.DeviceUtil;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.activity.CStarHomeActivity;
import com.quavelio.starspace.activity.CropImgActivity;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.app.AppInfoManager;
import com.quavelio.starspace.bean.live.MobileLivePushAddr;
import com.quavelio.starspace.bean.live.SetDeleteMonitorBean;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.bean.live.control.Anchor;
import com.quavelio.starspace.bean.live.control.Audience;
import com.quavelio.starspace.event.CropBitmapEvent;
import com.quavelio.starspace.event.LiveEvent;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.RtnStringCallback;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.http.busimanager.MobileLiveManager;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.module.fandom.ui.UserHomeFm;
import com.quavelio.starspace.module.live.model.CyberStar;
import com.quavelio.starspace.module.star.home.StarHomeAct;
import com.quavelio.starspace.ui.GuideView;
import com.quavelio.starspace.ui.MobileLiveCoverView;
import com.quavelio.starspace.ui.MobileLiveEndView;
import com.quavelio.starspace.ui.control.LiveControlListWindow;
import com.quavelio.starspace.ui.control.MobileLiveControlWindow;
import com.quavelio.starspace.utils.NetworkUtil;
import com.quavelio.starspace.utils.StringUtils;
import com.quavelio.starspace.utils.location.LocationUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

import utils.ui.ToastUtil;
import utils.ui.TwoButtonDialog;

public class LiveAnchorActivity extends BaseActivity implements LivePlaySDK.CameraListener, LivePlaySDK.NetWorkListener,
        LivePlaySDK.RtmpServerListener, StarLiveFragment.LiveFloatingViewListener,
        MobileLiveCoverView.CoverViewOnclickListener, MobileLiveControlWindow.IControlWindow,
        MobileLiveControlWindow.IControlWindowListener {

    //用户从封面页打开直播页
    public final static int SET_COVER = 0;
    /**
     * FROM codes that the open methods write into the Intent; setView acts on SET_COVER,
     * MESSAGE_PUSH, ONLY_ID, SAVE_STATE and VIDEODETAIL, and any other value adds no view.
     */
    public final static int MESSAGE_PUSH = 3;
    public final static int SET_APPOINTMENT = 2;
    public final static int LIVING_LIST = 5;
    public static final int VIDEODETAIL = 7;
    public static final int ONLY_ID = 8;
    public static final int SAVE_STATE = 6;
    public static final int STAR_LIVING = 4;

    /**
     * Intent extra key for the entry code; onCreate reads it with default -1, onNewIntent with
     * default 0, which is SET_COVER.
     */
    public static final String FROM = "from";

    /**
     * Request codes for onActivityResult: an album pick returns under ALBUMS_CODE and leads to a
     * crop launched with REQUEST_CODE_CROP.
     */
    public static final int REQUEST_CODE_CROP = 200;
    public static final int ALBUMS_CODE = 100;

    /**
     * Values of liveState. The three failure codes and LIVING_PAUSE are stored by showRetry and
     * select the step reTry repeats; back handling closes directly only in BEFORE_LIVE and
     * END_LIVE and otherwise asks for confirmation.
     */
    private static final int BEFORE_LIVE = 10;
    private static final int PUSH_FAILED = 11;
    private static final int NOTICE_FAILED = 13;
    private static final int GET_PUSH_FAILED = 14;
    private static final int LIVING = 20;
    private static final int LIVING_PAUSE = 25;
    private static final int END_LIVE = 30;

    /**
     * Detail of the current broadcast; its seqId keys every server call and report, so those
     * methods need it set first. It is the only field kept in onSaveInstanceState.
     */
    VideoDetail mVideodata;
    GuideView guideView;
    /**
     * Built once in initCarmera; the RTMP push URL is written into it before each LivePlaySDK
     * start.
     */
    LivePlayConfig livePlayConfig;
    /**
     * Push target from getPushAddr or the VIDEODETAIL extra; null means a push URL must still be
     * fetched, and its streamId, or "" when null, goes into the start and stop notices.
     */
    MobileLivePushAddr pushAddr;
    FrameLayout fl_root;

    /**
     * Entry code read from the Intent, or SAVE_STATE when restored from a saved bundle.
     */
    private int state = 0;
    private LiveAnchorFragment liveAnchorFragment;
    /**
     * Set by initFragment; showEndView removes the fragment only when this is non-null.
     */
    private FragmentTransaction transaction;
    private int liveState = BEFORE_LIVE;
    private MobileLiveControlWindow controlWindow;
    private CyberStar cyberStar;
    private Anchor anchor;
    MobileLiveCoverView coverView;

    MobileLiveEndView mEndView;

    /**
     * Set just before launching the cropper so the resume and pause around that hop leave the SDK
     * running; onPause clears it.
     */
    private boolean isCroping = false;

    /**
     * True once the server accepted the start notice, or when an existing broadcast is resumed;
     * onConnectSucc then skips the notice and goes straight to LIVING.
     */
    private boolean has_record = false;

    /**
     * Set by onConnectFailed so the next onStreamFinish reports the failure and offers a retry
     * once.
     */
    private boolean mConnectFailed = false;
    /**
     * Created during construction, so it handles messages on the main thread; endLive posts
     * through it, and message 1 is the one-hour background timeout armed in onPause.
     */
    Handler mLiveHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Message 1 ends the broadcast on the server only if it is still LIVING when the
            // message fires; onResume cancels it when the user returns in time.
            if (msg.what == 1){
                if (liveState == LIVING){
                    stopRecord();
                }
            }
        }
    };

    /**
     * Entry from the cover page. Sets the push type first, then passes only non-empty ids and a
     * non-zero cover resource; the SET_COVER branch of setView reads them back, taking 0 when
     * coverPath is absent.
     */
    public static void openLiveAnchorActivity(Context context, int cover, String groupId,
                                              String schId, MobileLiveManager.PushLiveType type) {
        MobileLiveManager.type = type;
        Intent liveIntent = new Intent(context, LiveAnchorActivity.class);
        if (!TextUtils.isEmpty(groupId)) {
            liveIntent.putExtra("groupId", groupId);
        }
        if (cover != 0) {
            liveIntent.putExtra("coverPath", cover);
        }
        if (!TextUtils.isEmpty(schId)) {
            liveIntent.putExtra("schId", schId);
        }
        liveIntent.putExtra(FROM, SET_COVER);
        context.startActivity(liveIntent);
    }

    /**
     * Entry with a known detail and push address; setView stores both and routes on the detail's
     * status without a network lookup.
     */
    public static void openLiveAnchorActivity(VideoDetail videoDetail, MobileLivePushAddr mobileLivePushAddr, Context context) {
        MobileLiveManager.setLiveType(videoDetail);
        Intent liveIntent = new Intent(context, LiveAnchorActivity.class);
        liveIntent.putExtra(FROM, VIDEODETAIL);
        liveIntent.putExtra("videoDetail", videoDetail);
        liveIntent.putExtra("pushAddr", mobileLivePushAddr);
        context.startActivity(liveIntent);
    }

    /**
     * Entry from a pushed message: only the video id travels and setView fetches the detail.
     * FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an activity.
     */
    public static void openMobileLiveActivity(Context context, String videoId) {
        Intent intent = new Intent();
        intent.setClass(context, LiveAnchorActivity.class);
        intent.putExtra(FROM, MESSAGE_PUSH);
        intent.putExtra("videoId", videoId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same as openMobileLiveActivity but tagged ONLY_ID; setView handles both codes in the same
     * branch.
     */
    public static void openMobileLiveActivityWithOnlyId(Context context, String videoId) {
        Intent intent = new Intent();
        intent.setClass(context, LiveAnchorActivity.class);
        intent.putExtra(FROM, ONLY_ID);
        intent.putExtra("videoId", videoId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Devices without record support get a toast and the activity finishes before any listener or
     * control window is set up. Otherwise the preview is created first, so it becomes child 0 of
     * fl_root, which setView keeps.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_anchor);
        fl_root = (FrameLayout) findViewById(R.id.fl_mobile_content);
        if (!LivePlaySDK.getInstance().isSupportRecordMode()) {
            ToastUtil.showToast("当前手机不支持直播！！！");
            LivePlaySDK.getInstance().stop();
            finish();
        } else {
            initCarmera();
            // -1 marks a missing FROM extra; only then is a saved detail used, turning the entry
            // into SAVE_STATE. With no saved detail the code stays -1 and setView adds nothing.
            state = getIntent().getIntExtra(FROM, -1);
            if (state == -1 && savedInstanceState != null) {
                mVideodata = savedInstanceState.getParcelable("videoData");
                if (mVideodata != null) {
                    state = SAVE_STATE;
                }
            }
            // The control window must exist before setView, because later callbacks fill and show
            // it.
            controlWindow = new MobileLiveControlWindow(this);
            controlWindow.addControlListener(this);
            setView(state, getIntent());
        }

    }

    /**
     * Adds the SDK's SurfaceView as the first child of fl_root, registers this activity for RTMP,
     * camera and network callbacks, then configures the SDK. The preview height takes off the
     * status bar and adds the navigation bar, e.g. 1920 - 72 + 126 = 1974 pixels. Filter 1 turns
     * beauty on from the start, the same value beautySwitch(true) sets.
     */
    private void initCarmera() {
        SurfaceView mSurfaceView = LivePlaySDK.getInstance().getSurfaceView(this);
        fl_root.addView(mSurfaceView);
        LivePlaySDK.getInstance().setRtmpServerListener(this);
        LivePlaySDK.getInstance().setCameraListener(this);
        LivePlaySDK.getInstance().setNetWorkListener(this);
        // 进行一些配置
        livePlayConfig = LivePlayBuild.getInstance().setLivePlayMode(2).setContext(this)
                .setFrontCamera(true).setSurfaceView(mSurfaceView)
                .setSurfacePreviewSize(DeviceUtil.getScreenWidth(), DeviceUtil.getScreenHeight() - DeviceUtil.getStatusHeight() + ScreenUtil.getNavigationBarHeight(getApplicationContext()))
                .build();
        LivePlaySDK.getInstance().onCreate(livePlayConfig);
        MagicCameraDisplay magicDisplay = LivePlaySDK.getInstance().getMagicCameraDisplay();
        if (magicDisplay != null) {
            magicDisplay.setFilter(1);
        }
        // 退到后台不会断开视频连接
        LivePlaySDK.getInstance().disConnectRtmpServerWhenOnPause(false);
        // 停止时不关闭预览
        LivePlaySDK.getInstance().stopPreviewWhenStop(false);
    }

    /**
     * Rebuilds the screen for an entry code. Children are removed from the last down to index 1,
     * keeping the preview at index 0; going backwards keeps the remaining indexes valid while
     * removing. stop() then ends any running push before the chosen path starts.
     */
    public void setView(int state, Intent data) {
        if (fl_root != null) {
            // 保留第一个子视图（预览），从后往前移除其余视图
            for (int i = fl_root.getChildCount() - 1; i >= 1; i--) {
                fl_root.removeViewAt(i);
            }
        }
        LivePlaySDK.getInstance().stop();
        switch (state) {
            case VIDEODETAIL:
                mVideodata = data.getParcelableExtra("videoDetail");
                pushAddr = data.getParcelableExtra("pushAddr");
                resetLiveStatus();
                break;
            case ONLY_ID:
            case MESSAGE_PUSH:
                String videoId = data.getStringExtra("videoId");
                if (!TextUtils.isEmpty(videoId))
                    queryVideoDetail(videoId);
                break;
            // A restored broadcast continues at once; has_record is set here so the next
            // connection skips the server start notice.
            case SAVE_STATE:
                continueLiving();
                has_record = true;
                break;
            // 从封面页进入直播页
            case SET_COVER:
                // The cover receives the group, cover resource and schedule id; this activity is
                // its click listener, so startLive(boolean, VideoDetail) decides whether to go
                // live.
                coverView = new MobileLiveCoverView(this);
                long groupId = StringUtils.getParam("groupId", getIntent());
                int path = getIntent().getIntExtra("coverPath", 0);
                String schId = getIntent().getStringExtra("schId");
                coverView.setDefultCover(groupId, path, schId);
                fl_root.addView(coverView);
                coverView.setCoverViewOnclickListener(this);
                break;
        }
    }


    /**
     * Network fetch for the MESSAGE_PUSH and ONLY_ID entries. On error only a toast appears and
     * the screen keeps just the preview; on success the detail is stored and the push type updated
     * before routing.
     */
    private void queryVideoDetail(String videoId) {
        LiveManager.queryVideoDetail(videoId, new RespCallback<VideoDetail>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.showToast(R.string.net_error_mobile_live, Gravity.CENTER);
            }

            @Override
            public void onSuccess(VideoDetail videoDetail) {
                mVideodata = videoDetail;
                MobileLiveManager.setLiveType(mVideodata);
                resetLiveStatus();
            }
        });
    }


    /**
     * Routes on the detail's status: 1 opens the fragment in mode 1 and waits for a start request;
     * 2 resumes an ongoing broadcast in mode 2; any other value stops the SDK and closes the
     * activity. Requires mVideodata to be non-null.
     */
    private void resetLiveStatus() {
        if (mVideodata.status == 1) {
            initFloatView();
        } else if (mVideodata.status == 2) {
            continueLiving();
            has_record = true;
        } else {
            LivePlaySDK.getInstance().stop();
            finish();
        }
    }


    /**
     * Replaces the fragment in the content container with a new LiveAnchorFragment carrying the
     * detail and a source mode (1 for a status-1 detail, 2 for a resumed broadcast, 3 when started
     * from the cover). commitAllowingStateLoss lets this run from network callbacks after the
     * state was saved. Callers set the floating-view listener right after, using the field
     * assigned here.
     */
    private void initFragment(VideoDetail videoDetail, int source) {
        transaction = getSupportFragmentManager().beginTransaction();
        liveAnchorFragment = new LiveAnchorFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("VideoDetail", videoDetail);
        bundle.putInt("type", source);
        liveAnchorFragment.setArguments(bundle);
        liveAnchorFragment.setControlWindow(this);
        transaction.replace(R.id.fl_mobile_content, liveAnchorFragment);
        transaction.commitAllowingStateLoss();
    }

    private void initFloatView() {
        initFragment(mVideodata, 1);
        liveAnchorFragment.setLiveFloatingViewListener(LiveAnchorActivity.this);
    }

    /**
     * Resuming does not start pushing by itself: with a push address it preloads the URL and shows
     * the retry UI in PUSH_FAILED, so the user's retry calls start(); without one the retry
     * fetches an address first. A restored activity arrives here with pushAddr null, since only
     * the detail is saved.
     */
    private void continueLiving() {
        initFragment(mVideodata, 2);
        liveAnchorFragment.setLiveFloatingViewListener(LiveAnchorActivity.this);
        if (pushAddr == null) {
            showRetry(GET_PUSH_FAILED);
        } else {
            livePlayConfig.setRtmp_url_tcp(pushAddr.pushStreamAddr);
            showRetry(PUSH_FAILED);
        }
    }


    /**
     * Switches the fragment to its living look with a connecting notice. A null detail leaves only
     * that UI change. A known push address starts the SDK at once; otherwise getPushAddr fetches
     * one and starts on success. The result returns through onConnectSucc or onConnectFailed.
     */
    private void startStarLive(VideoDetail videoDetail) {
        liveAnchorFragment.setLiving();
        liveAnchorFragment.setLiveNotice(R.string.mobile_connect_ser);
        liveAnchorFragment.showDiamond();
        if (videoDetail != null) {
            mVideodata = videoDetail;
            if (pushAddr == null) {
                getPushAddr();
            } else {
                livePlayConfig.setRtmp_url_tcp(pushAddr.pushStreamAddr);
                LivePlaySDK.getInstance().start();
            }
        }
    }

    /**
     * Asks the server for push addresses for the current seqId and uses the first. An error, a
     * null or empty list, or a business code each leave liveState at GET_PUSH_FAILED, so reTry
     * calls this method again. Each outcome is reported with a suffix such as "00" or the business
     * code, plus the network state.
     */
    private void getPushAddr() {
        report(MobileLiveManager.kReportCodePLGetPushURL + NetworkUtil.getNetWorkState());
        MobileLiveManager.getPushAddr(mVideodata.seqId, new RespCallback<List<MobileLivePushAddr>>() {
            @Override
            public void onError(Exception e) {
                showRetry(GET_PUSH_FAILED);
                ToastUtil.showToast(R.string.live_net_error_star, Gravity.CENTER);
                report(MobileLiveManager.kReportCodePLGetPushURL + "00" + "_" + NetworkUtil.getNetWorkState());
            }

            @Override
            public void onSuccess(List<MobileLivePushAddr> data) {
                if (data != null && data.size() > 0) {
                    pushAddr = data.get(0);
                    livePlayConfig.setRtmp_url_tcp(pushAddr.pushStreamAddr);
                    report(MobileLiveManager.kReportCodePLPushStream + "00" + "_" + NetworkUtil.getNetWorkState());
                    LivePlaySDK.getInstance().start();
                } else {
                    ToastUtil.showMessage("没有可用的推流地址！");
                    showRetry(GET_PUSH_FAILED);
                }
            }

            @Override
            public void onBusiness(int code) {
                report(MobileLiveManager.kReportCodePLGetPushURL + code + "_" + NetworkUtil.getNetWorkState());
                showRetry(GET_PUSH_FAILED);
            }
        });
    }


    @Override
    public Camera.Size getCustomPreviewSize(int previewType, List<Camera.Size> previewsSizes) {
        return null;
    }

    /**
     * Only marks the failure and reports "22"; the retry UI appears later in onStreamFinish, which
     * checks this flag.
     */
    @Override
    public void onConnectFailed() {
        ToastUtil.showToast(R.string.net_error_mobile_live, Gravity.CENTER);
        mConnectFailed = true;
        report(MobileLiveManager.kReportCodePLPushStream + "22" + "_" + NetworkUtil.getNetWorkState());
    }

    /**
     * Once the stream connects, a first broadcast still needs the server start notice, unless
     * already LIVING. With has_record set the notice is skipped and the live state, guide and
     * timer start directly. Every connection is reported with "11".
     */
    @Override
    public void onConnectSucc() {
        mConnectFailed = false;
        liveAnchorFragment.setLiveNotice(R.string.live_get_camera_micro);
        if (!has_record) {
            if (liveState != LIVING)
                startRecord();
        } else {
            liveAnchorFragment.setLiveNotice(R.string.living_is_start_soon);
            hideNotice();
            liveState = LIVING;
            isShowGuide();
            liveAnchorFragment.startLiveTime();
        }

        report(MobileLiveManager.kReportCodePLPushStream + "11" + "_" + NetworkUtil.getNetWorkState());
    }

    private void hideNotice() {
        liveAnchorFragment.setLiveNotice("");
    }

    /**
     * Only an active broadcast reacts: the push stops and a PUSH_FAILED retry is offered, which
     * calls start() again. Before going live a network drop is ignored here.
     */
    @Override
    public void netWorkDisconnected() {
        if (liveState == LIVING) {
            LivePlaySDK.getInstance().stop();
            showRetry(PUSH_FAILED);
        }
    }

    @Override
    public void netWorkConnected(boolean isConnected) {
    }


    @Override
    public void onNetWorkBad() {
        ToastUtil.showToast("网络环境不好哦，检查一下网络吧");
    }

    /**
     * Tells the server the broadcast began, sending seqId, the stream id and the province and
     * city. The reply's rtn decides: 0 sets has_record and enters LIVING with guide and timer;
     * 500, 4019 (with a permission toast) and any other code, as well as a network error or
     * unparseable JSON, leave liveState at NOTICE_FAILED so reTry sends the notice again. getInt
     * throws when rtn is missing, which lands in the catch.
     */
    private void startRecord() {
        report(MobileLiveManager.kReportCodePLNotiStart + NetworkUtil.getNetState());
        String streamId = pushAddr == null ? "" : pushAddr.streamId + "";
        String location = LocationUtil.getProvinceAndCity(SZApp.getAppContext());
        MobileLiveManager.startRecord(mVideodata.seqId, streamId, location, new RtnStringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showToast(R.string.net_error_mobile_live, Gravity.CENTER);
                showRetry(NOTICE_FAILED);
                report(MobileLiveManager.kReportCodePLNotiStart + "00" + "_" + NetworkUtil.getNetState());
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int rtn = json.getInt("rtn");
                    report(MobileLiveManager.kReportCodePLNotiStart + rtn + "_" + NetworkUtil.getNetState());
                    if (rtn == 0) {
                        has_record = true;
                        liveAnchorFragment.setLiveNotice(R.string.living_is_start_soon);
                        hideNotice();
                        liveState = LIVING;
                        isShowGuide();
                        liveAnchorFragment.startLiveTime();
                    } else if (rtn == 500) {
                        showRetry(NOTICE_FAILED);
                        hideNotice();
                    } else if (rtn == 4019) {
                        ToastUtil.showMessage("没有权限");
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
        });

    }

    /**
     * Shows the swipe guide only until it has been dismissed once; the seen flag is kept by
     * AppInfoManager.
     */
    private void isShowGuide() {
        if (!AppInfoManager.getInstance(getApplicationContext()).getLiveGuideInfo()) {
            showGuideView();
        }
    }

    /**
     * The guide covers the whole root above the preview. A right fling removes it, saves the seen
     * flag and lets the fragment switch its pager.
     */
    private void showGuideView() {
        guideView = new GuideView(getApplicationContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        guideView.setLayoutParams(params);
        guideView.setImageResource(R.mipmap.live_guide_pic);
        guideView.setScaleType(ImageView.ScaleType.CENTER);
        guideView.setBackgroundColor(getResources().getColor(R.color.live_guide_bg));
        fl_root.addView(guideView);

        guideView.setRightFlingListener(new GuideView.RightFlingListener() {
            @Override
            public void rightFling() {
                if (guideView != null) {
                    fl_root.removeView(guideView);
                    AppInfoManager.getInstance(getApplicationContext()).saveLiveGuideInfo(true);
                    liveAnchorFragment.switchViewPager();
                }
            }
        });
    }


    /**
     * Start request with no new detail: it reuses mVideodata and does nothing while that is null.
     */
    @Override
    public void startLive() {
        if (mVideodata != null) {
            startStarLive(mVideodata);
            if (liveAnchorFragment != null) {
                liveAnchorFragment.reSureGift(mVideodata.seqId);
            }
        }
    }

    /**
     * Result from the cover: true swaps the cover for a fragment in mode 3 and begins pushing with
     * the detail the cover supplied; false closes the activity. startStarLive stores a non-null
     * detail in mVideodata, so reSureGift then reads that seqId.
     */
    @Override
    public void startLive(boolean isStart, VideoDetail videoDetail) {
        if (isStart) {
            fl_root.removeView(coverView);
            coverView = null;
            initFragment(videoDetail, 3);
            liveAnchorFragment.setLiveFloatingViewListener(LiveAnchorActivity.this);
            startStarLive(videoDetail);
            if (liveAnchorFragment != null) {
                liveAnchorFragment.reSureGift(mVideodata.seqId);
            }
        } else {
            LivePlaySDK.getInstance().stop();
            finish();
        }
    }

    /**
     * Ends the broadcast by posting to the main-thread handler: state becomes END_LIVE, a
     * LiveEvent(true) goes out on EventBus, the end view shows with endType and the push stops. No
     * stop notice is sent to the server on this path, unlike stopRecord.
     */
    @Override
    public void endLive(int endType) {
        if (mLiveHandler != null) {
            mLiveHandler.post(new Runnable() {
                @Override
                public void run() {
                    liveState = END_LIVE;
                    EventBus.getDefault().post(new LiveEvent(true));
                    showEndView(endType);
                    LivePlaySDK.getInstance().stop();
                }
            });
        }
    }


    /**
     * Same rule as onBackPressed, for the back control inside the live UI.
     */
    @Override
    public void backPressed() {
        if (liveState == BEFORE_LIVE || liveState == END_LIVE) {
            LivePlaySDK.getInstance().stop();
            finish();
        } else {
            exitPressed();
        }
    }

    /**
     * Disables the cover's switch button while the camera flips; switchCameraFinished enables it
     * again.
     */
    @Override
    public void cameraSwitch() {
        LivePlaySDK.getInstance().switchCamera();
        if (coverView != null) {
            coverView.setCamerSwitchAble(false);

        }
    }

    /**
     * Filter 1 turns beauty on and 0 turns it off; devices without support only get a toast.
     */
    @Override
    public void beautySwitch(boolean isOpen) {

        if (LivePlaySDK.getInstance().isSupportMagicCamera()) {
            LivePlaySDK.getInstance().getMagicCameraDisplay().setFilter(isOpen ? 1 : 0);
        } else {
            ToastUtil.showToast("该手机不支持美颜效果");
        }
    }


    /**
     * Confirmation before ending. The right button stops the push and sends the stop notice; the
     * left button leaves the broadcast running.
     */
    private void exitPressed() {
        showTwoBtnDialog(null, "确定结束本次直播吗？", R.string.cancel, R.string.sure, false, new TwoButtonDialog.DialogClickListener() {

            @Override
            public void onClick(boolean isLeftBtnClick, View v) {
                if (!isLeftBtnClick) {
                    LivePlaySDK.getInstance().stop();
                    stopRecord();
                }
            }
        });

    }

    /**
     * Sends the stop notice with seqId and stream id behind a loading view that cannot be
     * cancelled. On a network error the loading view closes and liveState is left as it was, so
     * the user can end again. Any response, even unparseable, counts as ended: rtn is only
     * reported (optInt gives 0 when absent), then END_LIVE, the event and the end view follow.
     */
    private void stopRecord() {
        showLoading("结束中", false);
        report(MobileLiveManager.kReportCodePLNotiEnd + NetworkUtil.getNetState());
        String streamId = pushAddr == null ? "" : pushAddr.streamId + "";
        MobileLiveManager.stopRecord(mVideodata.seqId, streamId, new RtnStringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                endLoading();
                ToastUtil.showToast(R.string.live_net_error_star, Gravity.CENTER);
                report(MobileLiveManager.kReportCodePLNotiEnd + "00" + "_" + NetworkUtil.getNetState());
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int rtn = json.optInt("rtn");
                    report(MobileLiveManager.kReportCodePLNotiEnd + rtn + "_" + NetworkUtil.getNetState());
                } catch (Exception e) {
                }
                endLoading();
                liveState = END_LIVE;
                EventBus.getDefault().post(new LiveEvent(true));
                showEndView(0);
            }
        });
    }


    /**
     * Removes the fragment, then covers the root with the end view filled from the fragment's
     * time, audience, diamond and like counts, read after the removal. For busiType 6 or a creator
     * of type 4, and only with a creator set, the end view also gets the video id and creator
     * info; type 1 makes it query the detail again.
     */
    private void showEndView(int type) {
        if (liveAnchorFragment != null && transaction != null) {
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(liveAnchorFragment);
            transaction.commitAllowingStateLoss();
        }

        mEndView = new MobileLiveEndView(this);
        mEndView.setData(liveAnchorFragment.getTime(), (liveAnchorFragment.getAudience()),
                liveAnchorFragment.getDiamond(), liveAnchorFragment.getLike());
        if (mVideodata.busiType == 6 || (mVideodata.createUser != null && mVideodata.createUser.getType() == 4)) {
            if (mVideodata.createUser != null) {
                mEndView.setVedioId(mVideodata.seqId);
                mEndView.setStarInfo(mVideodata.createUser.portrait,
                        mVideodata.createUser.getNickname(), mVideodata.createUser.getUid() + "");
                if (type == 1) {
                    mEndView.queryVideoDetail(mVideodata.seqId);
                }
                mEndView.setIllegalDeleteInfo(type, true);
            }
        }
        fl_root.addView(mEndView);
    }

    /**
     * Stores the failed step in liveState and shows the fragment's retry UI; reTry reads the
     * stored step. Needs liveAnchorFragment to exist.
     */
    private void showRetry(int failureType) {
        liveState = failureType;
        liveAnchorFragment.showRetry();
    }

    /**
     * Repeats the step that failed. LIVING_PAUSE resumes the SDK only with a network connection
     * and returns to LIVING; without one it shows the retry again. In other states only the
     * fragment's living look is set.
     */
    @Override
    public void reTry() {
        liveAnchorFragment.setLiving();
        switch (liveState) {
            case PUSH_FAILED:
                liveAnchorFragment.setLiveNotice(R.string.mobile_connect_ser);
                LivePlaySDK.getInstance().start();
                break;
            case GET_PUSH_FAILED:
                liveAnchorFragment.setLiveNotice(R.string.mobile_connect_ser);
                getPushAddr();
                break;
            case NOTICE_FAILED:
                liveAnchorFragment.setLiveNotice(R.string.mobile_connect_ser);
                startRecord();
                break;
            case LIVING_PAUSE:
                if (NetworkUtil.isNetworkConnected()) {
                    LivePlaySDK.getInstance().onResume();
                    liveState = LIVING;
                } else {
                    showRetry(LIVING_PAUSE);
                    ToastUtil.showToast(R.string.net_error_mobile_live, Gravity.CENTER);
                }
                break;
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    /**
     * Before going live or after the end the activity closes at once; in any other state the user
     * confirms first, since ending sends the stop notice.
     */
    @Override
    public void onBackPressed() {
        if (liveState == BEFORE_LIVE || liveState == END_LIVE) {
            LivePlaySDK.getInstance().stop();
            finish();
        } else {
            exitPressed();
        }
    }

    /**
     * Re-enables the switch buttons that cameraSwitch disabled, on the fragment and the cover when
     * present.
     */
    @Override
    public void switchCameraFinished() {
        if (liveAnchorFragment != null) {
            liveAnchorFragment.setCamerSwitchAble(true);
        }
        if (coverView != null) {
            coverView.setCamerSwitchAble(true);
        }
    }

    /**
     * Pending handler messages are dropped first so the one-hour timeout cannot run stopRecord
     * after destruction; then the SDK is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (mLiveHandler != null){
            mLiveHandler.removeCallbacksAndMessages(null);
        }
        LivePlaySDK.getInstance().onDestroy();
        super.onDestroy();

    }

    /**
     * Returning cancels the one-hour timeout. The SDK resumes unless the broadcast is in
     * LIVING_PAUSE, where reTry resumes it, or a crop hop is in progress.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mLiveHandler.hasMessages(1)){
            mLiveHandler.removeMessages(1);
        }
        if (LIVING_PAUSE != liveState && !isCroping)
            LivePlaySDK.getInstance().onResume();
    }

    /**
     * While LIVING, going to the background arms the timeout: 1000 * 60 * 60 = 3,600,000 ms, one
     * hour. The SDK pauses unless a crop is being launched; that single skipped pause also clears
     * isCroping.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (liveState == LIVING){
            mLiveHandler.sendEmptyMessageDelayed(1,1000 *60 *60);
        }
        if (!isCroping) {
            LivePlaySDK.getInstance().onPause();
        } else {
            isCroping = false;
        }
    }

    /**
     * A broadcast that leaves the screen becomes LIVING_PAUSE with the retry UI, so coming back
     * needs a retry before the SDK resumes.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (liveState == LIVING) {
            showRetry(LIVING_PAUSE);
        }
    }

    /**
     * Only the detail survives recreation; onCreate uses it when the new Intent has no FROM extra.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("videoData", mVideodata);
        super.onSaveInstanceState(outState);
    }

    /**
     * A new launch of the running activity rebuilds the screen; a missing FROM defaults to 0, the
     * cover path.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        state = intent.getIntExtra(FROM, 0);
        setView(state, intent);
    }

    public VideoDetail getVideoDetail() {
        return mVideodata;
    }

    /**
     * Saves an app-state report key under the current seqId; mVideodata must be set.
     */
    public void report(String key) {
        MobileLiveManager.saveAppState(mVideodata.seqId, key);
    }

    /**
     * Opens the info window for a tapped user. For type 4 the profile is fetched, kept in
     * cyberStar for follow and chat, copied into a reused Anchor and shown as window type 0; other
     * users are fetched as Audience with the signed-in user's uid, tagged with userId and shown as
     * window type 2.
     */
    @Override
    public void showControlWindow(int from, final long userId, final int type) {
        if (type == 4) {
            LiveManager.getCyberStarInfo(userId, new RespCallback<CyberStar>() {

                @Override
                public void onSuccess(CyberStar data) {
                    setCyberStar(data);
                    if (anchor == null) {
                        anchor = new Anchor();
                    }
                    anchor.id = data.getUserId();
                    anchor.signature = data.getSignature();
                    anchor.region = data.getDistrict();
                    anchor.followCount = data.getFollowedWangHongsCount();
                    anchor.sex = data.getSex();
                    anchor.portrait = data.getUserImg();
                    anchor.giftCount = data.getDiamonds();
                    anchor.fansCount = data.getFansCount();
                    anchor.name = data.getNickName();
                    // Any non-zero follow flag counts as followed.
                    anchor.hasFollowed = data.getIsFollowed() != 0;
                    controlWindow.setData(0, anchor);
                    controlWindow.showInCenter(getWindow().getDecorView());
                }
            });
        } else {
            LiveManager.getAudienceInfo(userId, Global.getUser().getUid(), new RespCallback<Audience>() {

                @Override
                public void onSuccess(Audience data) {
                    if (data != null) {
                        data.id = userId;
                        controlWindow.setData(2, data);
                        controlWindow.showInCenter(getWindow().getDecorView());
                    }
                }
            });
        }
    }

    @Override
    public void onHomeclick(int type, long id) {
        if (type == 1) {
            StarHomeAct.openStarHomeAct(this, id);
        } else if (type == 4) {
            Intent starHomeIntent = new Intent(this, CStarHomeActivity.class);
            starHomeIntent.putExtra("starIdLong", id);
            startActivity(starHomeIntent);
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("userId", id);
            PublicFmActivity.openFragment(this, UserHomeFm.class, bundle);
        }
    }

    /**
     * isControl is the current state, so the request sends 0 to remove and 1 to set, and the
     * window changes to !isControl. A 4059 business code shows the limit toast. The creator uid
     * comes from mVideodata.createUser, which must be set.
     */
    @Override
    public void onSetControlClick(final long userId, final boolean isControl) {
        LiveManager.setCyberStarLiveControl(mVideodata.createUser.getUid(), userId, isControl ? 0 : 1,
                new RespCallback<SetDeleteMonitorBean>() {
                    @Override
                    public void onSuccess(SetDeleteMonitorBean data) {
                        if (data != null) {
                            if (isControl) {
                                ToastUtil.showToast(R.string.delete_control_success, Gravity.CENTER);
                            } else {
                                ToastUtil.showToast(R.string.set_control_success, Gravity.CENTER);
                            }
                            controlWindow.updateWindow(11, userId, !isControl);
                        }
                    }

                    @Override
                    public void onBusiness(int rtn) {
                        super.onBusiness(rtn);
                        if (rtn == 4059) {
                            ToastUtil.showToast(R.string.control_upper_limit, Gravity.CENTER);
                        }
                    }

                });
    }

    /**
     * Bans (1) or unbans (0) a user, then updates the window and its control text. seqId must be a
     * decimal string, since Long.parseLong throws otherwise. 4054 and 4055 show the already-banned
     * toast, 4053 the no-authority toast.
     */
    @Override
    public void onBanClick(final long userId, boolean isBaned, final boolean isBan) {
        if (mVideodata != null && mVideodata.createUser != null) {
            LiveManager.banUser(Long.parseLong(mVideodata.seqId), mVideodata.createUser.getUid(),
                    userId, isBan ? 1 : 0, new RespCallback<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            controlWindow.updateWindow(10, userId, isBan);
                            controlWindow.changeControlText(isBan);
                        }

                        @Override
                        public void onBusiness(int rtn) {
                            super.onBusiness(rtn);
                            if (rtn == 4054 || rtn == 4055) {
                                ToastUtil.showToast(R.string.already_ban);
                            } else if (rtn == 4053) {
                                ToastUtil.showToast(R.string.no_ban_authority);
                            }
                        }
                    });
        }
    }

    /**
     * Uses the id of the profile from the last type-4 lookup rather than starId; nothing happens
     * before that lookup succeeded.
     */
    @Override
    public void onFollowClick(long starId, boolean isFollowing) {
        if (cyberStar != null) {
            StarManager.followWHStar(cyberStar.getUserId(), isFollowing, new RespCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    controlWindow.updateWindow(12, cyberStar.getUserId(), isFollowing);
                }
            });
        }
    }

    /**
     * Opens a chat with the last looked-up profile, tagged with type 4; nothing happens before a
     * lookup.
     */
    @Override
    public void onChatClick(long starId) {
        if (cyberStar != null) {
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("user_info", new ChatUserInfo(cyberStar.getUserId() + "", cyberStar.getNickName(),
                    cyberStar.getUserImg(), cyberStar.getSignature(), 4));
            startActivity(intent);
        }
    }

    /**
     * Lists the creator's control members; needs mVideodata with createUser set.
     */
    @Override
    public void onControlListClick() {
        LiveControlListWindow controlListWindow = new LiveControlListWindow(this);
        controlListWindow.setStarId(mVideodata.createUser.getUid());
        controlListWindow.show();
    }

    public void setCyberStar(CyberStar cyberStar) {
        this.cyberStar = cyberStar;
    }

    @Override
    public void onStreamStartReconnect() {

    }

    @Override
    public void onStreamReconnectSuccess() {

    }

    /**
     * A failed reconnect only stops the push; the retry UI comes through onStreamFinish when
     * onConnectFailed was seen.
     */
    @Override
    public void onStreamReconnectFail() {
        LivePlaySDK.getInstance().stop();
    }

    /**
     * Acts only after onConnectFailed: reports "33", clears the flag so the retry is offered once,
     * and enters PUSH_FAILED.
     */
    @Override
    public void onStreamFinish() {
        if (mConnectFailed) {
            report(MobileLiveManager.kReportCodePLPushStream + "33" + "_" + NetworkUtil.getNetWorkState());
            mConnectFailed = false;
            showRetry(PUSH_FAILED);
        }
    }

    /**
     * Posted to the root view so the toast and dialog run on the main thread; the push then stops.
     * The flag selects the camera or the microphone message.
     */
    @Override
    public void permissionDeny(boolean isCameraPermission) {
        fl_root.post(new Runnable() {
            @Override
            public void run() {
                if (isCameraPermission) {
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

    /**
     * Forwards zoom changes to the fragment when it exists.
     */
    @Override
    public void zoomRatio(int ratio, int rationType) {
        if (liveAnchorFragment != null) {
            liveAnchorFragment.setFoucsZoom(ratio, rationType);
        }
    }

    /**
     * An album pick opens the cropper: user type 4 gets a 1:1 crop at 720, others a 9:16 crop at
     * the screen width. isCroping is set before launching so the resume and pause around it skip
     * the SDK. The crop result path goes out as a CropBitmapEvent tagged 0 for type 4 and 2
     * otherwise.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == ALBUMS_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                isCroping = true;
                if (Global.getUserType() == 4) {
                    CropImgActivity.launch(this, 2, uri.toString(), 1.0f, REQUEST_CODE_CROP, 720);
                } else {
                    // 设置想要的大小
                    CropImgActivity.launch(this, 2, uri.toString(),
                            9f / 16f, REQUEST_CODE_CROP, ScreenUtil.getScreenWidth(getApplicationContext()));
                }
            }
        } else if (requestCode == REQUEST_CODE_CROP && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                final String filePath = data.getStringExtra("last_crop_img_path");
                if (Global.getUserType() == 4) {
                    EventBus.getDefault().post(new CropBitmapEvent(filePath, 0));
                } else {
                    EventBus.getDefault().post(new CropBitmapEvent(filePath, 2));
                }
            }
        }
    }
}
