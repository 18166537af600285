/*
 * Runs the viewer screen of a star's mobile live broadcast. `init` builds the views, creates the
 * video-detail model from the intent and sets up a two-page pager whose second page is the live UI
 * fragment. `showData` then picks a path from the video status: a pre-live tip, live playback, the
 * end screen or a hand-off to replay. Model callbacks for gifts, barrage, control messages, fan
 * ranks and play-time revision wrap their UI work in `runOnUiThread`, so they can arrive on any
 * thread. The star's profile is loaded into `cyberStar` and used for chat, the anchor card and
 * follow events. Follow, ban and share requests update the detail's `whAttr`, the fragment and the
 * control window, and network and follow changes arrive through EventBus.
 */
package com.quavelio.starspace.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.bean.ChatUserInfo;
import com.hyphenate.easeui.ui.ChatActivity;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.adapter.PublicFmPagerAdapter;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.bean.live.Gift;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.bean.live.control.Anchor;
import com.quavelio.starspace.bean.live.control.Audience;
import com.quavelio.starspace.bean.live.result.SeqIdResult;
import com.quavelio.starspace.bean.live.result.TypeBarrageGift;
import com.quavelio.starspace.bean.live.result.TypeContribution;
import com.quavelio.starspace.bean.live.result.TypeFansItem;
import com.quavelio.starspace.bean.live.result.TypeGift;
import com.quavelio.starspace.bean.live.result.TypeLiveControl;
import com.quavelio.starspace.contracts.MobileLiveLiveTerminalContract;
import com.quavelio.starspace.event.CStarEvent;
import com.quavelio.starspace.event.LiveEvent;
import com.quavelio.starspace.event.NetworkEvent;
import com.quavelio.starspace.fragment.mobile_live.CyberStarMobileLiveUserUIFragment;
import com.quavelio.starspace.fragment.mobile_live.MobileLiveBlankFragment;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.models.CyberStarMobileLiveTerminalVideoDetailModel;
import com.quavelio.starspace.module.fandom.ui.UserHomeFm;
import com.quavelio.starspace.module.live.model.CSFans;
import com.quavelio.starspace.module.live.model.CyberStar;
import com.quavelio.starspace.module.star.home.StarHomeAct;
import com.quavelio.starspace.module.star.util.StarUtil;
import com.quavelio.starspace.ui.CustomScrollViewPager;
import com.quavelio.starspace.ui.GuideView;
import com.quavelio.starspace.ui.LiveHostView;
import com.quavelio.starspace.ui.control.LiveDiamoodRankWindow;
import com.quavelio.starspace.ui.control.MobileLiveControlWindow;
import com.quavelio.starspace.utils.DisplayUtil;
import com.quavelio.starspace.utils.NetworkUtil;
import com.cyvolio.kankan.player.core.playview.XCMobileLiveView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

import utils.ui.ToastUtil;

/**
 * Implements the fragment's presenter contract and both control-window interfaces. The same
 * instance is passed to the UI fragment as presenter and as control window, and it is also
 * registered as the window's listener.
 */
public class CyberStarMobileLiveTerminalActivity extends MobileLiveTerminalActivity implements
        MobileLiveLiveTerminalContract.CyberStarLivePresenter,
        MobileLiveControlWindow.IControlWindow,
        MobileLiveControlWindow.IControlWindowListener {

    private static final String TAG = "CSTerminalActivity";

    /**
     * Amount passed to `LiveManager.updateUserBalance` each time a paid barrage succeeds in
     * `onBarrageSuccess`.
     */
    private static final int DANMUPRICE = 1;

    /**
     * Created once in `initView` and reused for both the anchor card and the audience cards.
     * `updateWindow` keeps its state in step after follow and ban results.
     */
    private MobileLiveControlWindow controlWindow;
    /**
     * `getAnchor` needs this to be non-null. `showControlWindow` and `onChatClick` check for null
     * before using it.
     */
    private CyberStar cyberStar;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Has three outcomes: the network error view with no connection, the VIP purchase view for
     * content the user cannot read, or the normal path that enters the live and branches on the
     * video status.
     */
    @Override protected void showData() {
        if(!NetworkUtil.isNetworkConnected()) {
            emptyView.showError(R.mipmap.net_error);
        } else {
            emptyView.hideLoading();
            uiFragment.hideLoading();
            // The second clause only matters for paid content. It passes when
            // `StarUtil.starContentReadable()` is true; otherwise `showBuyVip` runs instead of
            // entering the live.
            if(model.isFree() || (!model.isFree() && StarUtil.starContentReadable())) {
                uiFragment.setCurrentShowingPriseCount(model.getLikes());
                model.enterLive();
                // When the model reports bad data after `enterLive`, the activity closes one
                // second later through the shared handler instead of right away.
                if(model.dataHasException()) {
                    handler.postDelayed(new Runnable() {
                        @Override public void run() {
                            finish();
                        }
                    }, 1000);
                } else {
                    emptyView.hideLoading();
                    // These two values are read once here and passed to `initUI` for both status 1
                    // and status 2.
                    boolean isFousec = getCVideoDetail().whAttr.isIsFollowed();
                    int diamonds = getCVideoDetail().whAttr.getDiamonds();
                    setTipBg();
                    // cyberStar is assigned only here, asynchronously. Until then the chat and
                    // the anchor card do nothing, and follow events carry a null star.
                    LiveManager.getCyberStarInfo(model.getStarId(), new RespCallback<CyberStar>() {
                        @Override
                        public void onSuccess(CyberStar cyberStar) {
                            CyberStarMobileLiveTerminalActivity.this.cyberStar = cyberStar;
                        }
                    });
                    // 0未知,1直播前,2直播中,3已结束,4回放中
                    switch(model.getVideoStatus()) {
                        // Before playback starts, the socket and gift list are prepared and the
                        // tip is shown. `initUI` gets empty audience and play-length strings plus
                        // `View.GONE`, and `play` is not called.
                        case 1:
                            showGuide();
                            model.loadGiftList();
                            iv_exit.setVisibility(View.VISIBLE);
                            model.buildSocketConnection();
                            showLiveBeforeTip(model.getBeforeLiveServerTip(),
                                    model.getLiveTimeOutState(), model.getCurrentStar(), model.getPlayTime());
                            //播放之前初始化
                            ((CyberStarMobileLiveUserUIFragment) uiFragment).initUI(
                                    model.getStarId() + "",
                                    String.valueOf(diamonds),
                                    isFousec,
                                    model.getCreatorIcon(),
                                    model.getStarName(),
                                    "",
                                    model.getLikes(),
                                    "",
                                    model.getGiftBtnVisibility(),
                                    View.GONE,
                                    model.getStarName(),
                                    showQueEmpty());
                            break;
                        // The play length is initialised before the clock starts so the formatted
                        // length passed to `initUI` is ready. The single-fan rank request later
                        // answers through `onSingleFansRankInit`.
                        case 2:
                            showGuide();
                            iv_exit.setVisibility(View.VISIBLE);

                            model.buildSocketConnection();
                            model.initPlayLen();
                            model.loadGiftList();
                            model.startPlayClock();
                            ((CyberStarMobileLiveTerminalVideoDetailModel) model).getSingleFansRank();
                            ((CyberStarMobileLiveUserUIFragment) uiFragment).initUI(
                                    model.getStarId() + "",
                                    String.valueOf(diamonds),
                                    isFousec,
                                    model.getCreatorIcon(),
                                    model.getStarName(),
                                    model.getFormatAudience(),
                                    model.getLikes(),
                                    model.getFormatPlayLen(),
                                    model.getGiftBtnVisibility(),
                                    View.VISIBLE,
                                    model.getStarName(),
                                    showQueEmpty());
                            uiFragment.showLivingUI();
                            play();
                            break;
                        // The broadcast owner gets a diamond fetch, while every other viewer goes
                        // straight to the end screen.
                        case 3:
                            if(model.isMyLive()) {
                                model.fetchVideoDiamonds();
                            } else {
                                showEnd();
                            }
                            break;
                        // Opens the replay screen with this video id and `liveFromStr` set to
                        // "other", then closes this activity.
                        case 4:
                            showToast(R.string.toast_live_has_replay);
                            Intent intent = new Intent(this, MobileReLiveUserActivity.class);
                            intent.putExtra("liveFromStr", "other");
                            intent.putExtra("videoId", model.getVideoId());
                            startActivity(intent);
                            finish();
                            //被换成回放了的时候，跳转到回放界面
                            break;
                    }
                    // Runs after every status, including values the switch does not match, which
                    // change nothing else.
                    resetPagerScrollFlag();

                }
            } else {
                showBuyVip();
            }

        }

    }

    /**
     * Lets a running instance switch to another live. The id comes from the extra or, failing
     * that, from `videoDetail.seqId`. The same id only shows a toast. An ended live is replaced by
     * a fresh activity. Otherwise the current model is torn down and rebuilt in place.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        String videoId = intent.getStringExtra("videoId");
        VideoDetail videoDetail = intent.getParcelableExtra("videoDetail");

        if(TextUtils.isEmpty(videoId) && videoDetail == null) {
            finish();
            return;
        }

        if(TextUtils.isEmpty(videoId)) {
            videoId = videoDetail.seqId;
        }

        // A repeat request for the video already open keeps the current session untouched.
        if(model.getVideoId().equals(videoId)) {
            showToast(R.string.toast_show_same_mobile_live);
            return;
        }

        // Once the live has ended, a new activity instance is started rather than resetting this
        // one.
        if(liveEnd) {
            finish();
            Intent newIntent = new Intent(this, CyberStarMobileLiveTerminalActivity.class);
            newIntent.putExtra("videoId", videoId);
            startActivity(newIntent);
            return;
        }

        // The old model is destroyed and the per-session flags are cleared before the replacement
        // model is built at the end of this method.
        model.destroy();
        payByWx = false;
        bubbleTaskCount = 0;
        modelPrepared = false;
        clearHandler();
        // The `LiveEvent` carries the old video's counters and status, and is posted only when its
        // detail was loaded.
        if(model.getVideoDetail() != null) {
            EventBus.getDefault().post(
                    new LiveEvent(model.getVideoId(),
                            model.getPlayNum(),
                            model.getViewNum(),
                            model.getComments(),
                            (int) model.getLikes(),
                            model.getVideoStatus(),
                            model.getEndPlayLenFromServer(),
                            model.getAudience())
            );
        }
        if(scheduledExecutor != null && !scheduledExecutor.isShutdown()) {
            scheduledExecutor.shutdownNow();
        }
        // Clearing every handler message also drops `priseTask`. It is then posted once more so it
        // runs one final time.
        handler.removeCallbacksAndMessages(null);
        if(priseTask != null) {
            handler.removeCallbacks(priseTask);
            handler.post(priseTask);
        }
        uiFragment.showLoadingView();
        // Passing a null bundle means no saved detail can override the new intent. The fragment is
        // reset with the new model's video id.
        initModel(intent, null);
        uiFragment.reset(model.getVideoId());
    }

    /**
     * `initModel` runs before `initFragment` because the fragment is created with
     * `model.getVideoId()`. EventBus registration comes first so the event handlers are live from
     * the start.
     */
    @Override public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cyber_star_mobile_live_terminal);
        EventBus.getDefault().register(this);
        initView();
        initLoading(getIntent(), savedInstanceState);
        initModel(getIntent(), savedInstanceState);
        initFragment();
        loadDiamondList();
    }

    private void loadDiamondList() {
    }

    /**
     * `iv_watermark_live` is looked up before the `hostY` check because `layWaterMark` reads and
     * writes its layout params.
     */
    private void initView() {
        mLiveRootView = (FrameLayout) findViewById(R.id.live_root);
        player = (XCMobileLiveView) findViewById(R.id.video);
        toggle_view_pager = (CustomScrollViewPager) findViewById(R.id.toggle_view_pager);
        iv_exit = (ImageView) findViewById(R.id.ib_exit);
        iv_watermark_live = (ImageView) findViewById(R.id.iv_watermark_live);
        live_host_view = (LiveHostView) findViewById(R.id.live_host_view);
        if(hostY > 0) {
            layWaterMark();
        }
        iv_player_pause = (ImageView) findViewById(R.id.iv_player_pause);
        tv_moblie_live_tip = (TextView) findViewById(R.id.tv_mobile_live_tip);
        fl_tip_before_live = (FrameLayout) findViewById(R.id.fl_tip_before_live);
        rl_vip_container = (RelativeLayout) findViewById(R.id.rl_vip_container);
        guide = (GuideView) findViewById(R.id.live_guide);
        player.setIOptionOnOtherSmallController(this);
        player.setOnRefuseUseMobileNetWorkListener(this);
        ((XCMobileLiveView) player).setSurfaceViewTopMargin(
                DisplayUtil.dip2px(141.0F));
        // The window keeps this activity as its listener, so `onBanClick`, `onFollowClick`,
        // `onChatClick` and the others land here.
        controlWindow = new MobileLiveControlWindow(this);
        controlWindow.addControlListener(this);
    }

    /**
     * Page 0 is a blank fragment and page 1 is the live UI. `setCurrentItem(1)` opens on the UI
     * page, and page changes are reported back to this activity.
     */
    private void initFragment() {
        uiFragment = CyberStarMobileLiveUserUIFragment.newInstance(model.getVideoId());
        uiFragment.setPresenter(this);
        uiFragment.setControlWindow(this);
        uiFragment.setUiPrepareListener(this);
        MobileLiveBlankFragment blankFragment = MobileLiveBlankFragment.newInstance();
        fmList.add(blankFragment);
        fmList.add(uiFragment);
        PublicFmPagerAdapter pagerAdapter =
                new PublicFmPagerAdapter(getSupportFragmentManager(), fmList, titleList);
        toggle_view_pager.setAdapter(pagerAdapter);
        toggle_view_pager.setCurrentItem(1);
        toggle_view_pager.addOnPageChangeListener(this);
        player.setIWaterMark(this);
    }

    /**
     * A detail saved under "saved_videoDetail" in the instance state takes priority over the
     * intent's detail. Either a video id or a detail must be present, or the activity finishes
     * without a model.
     */
    private void initModel(Intent intent, Bundle savedInstanceState) {
        if(intent == null) {
            finish();
            return;
        }

        String videoId = intent.getStringExtra("videoId");
        VideoDetail videoDetail = intent.getParcelableExtra("videoDetail");
        if(savedInstanceState != null && savedInstanceState.getParcelable("saved_videoDetail") != null) {
            videoDetail = savedInstanceState.getParcelable("saved_videoDetail");
        }

        if(TextUtils.isEmpty(videoId) && videoDetail == null) {
            finish();
            return;
        }

        model =
                new CyberStarMobileLiveTerminalVideoDetailModel(videoId, videoDetail, this);
        model.init();
    }

    /**
     * Nothing opens until the model's gift list has loaded. After that, the send state alone
     * decides between a toast and the gift popup.
     */
    @Override public void handleSendGift() {

        if(model.getGiftList() == null) {
            showToast(R.string.toast_loading_gift_list);
            return;
        }

        switch(model.getSendGiftState()) {
            case BEFORE:
                showToast(R.string.toast_before_gift);
                break;
            case ING:
                uiFragment.showGiftListPop(model.getStarId(), this);
                break;
            case END:
                showToast(R.string.toast_gift_is_end);
                break;
        }
    }

    /**
     * A banned user only gets a toast. With danmu mode off the text goes through the superclass as
     * an ordinary comment. With danmu on, a VIP with remaining free barrage sends at no cost, and
     * everyone else needs a balance above 1.
     */
    @Override public void handleComment(String text) {
        if(getCVideoDetail().whAttr.isBanned()) {
            ToastUtil.showRes(R.string.you_have_be_baned);
        } else {
            if(((CyberStarMobileLiveUserUIFragment) uiFragment).getDanmuState()) {
                //vip 使用允许n次用户级别弹幕
                if(Global.getUser().isVip()
                        && getCVideoDetail().barrage > 0) {
                    ((CyberStarMobileLiveTerminalVideoDetailModel) model).sendBarrage(
                            model.getStarId() + "", text);
                } else //普通用户需要带起价格吧
                {
                    // With a balance of exactly 1 the not-enough-diamond toast is shown, so a send
                    // needs at least 2.
                    if(Global.getUser().balance > 1) {
                        ((CyberStarMobileLiveTerminalVideoDetailModel) model).sendBarrage(
                                model.getStarId() + "", text);
                    } else {
                        ToastUtil.showRes(R.string.tip_no_enough_diamond);
                    }
                }
            } else {
                super.handleComment(text);
            }
        }
    }

    /**
     * Places the watermark one and a half of its own heights below `hostY`. For example, `hostY`
     * 200 with height 41 gives 200 + 61.5 = 261.5, which the int cast truncates to 261.
     */
    @Override protected void layWaterMark() {
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) iv_watermark_live.getLayoutParams();

        layoutParams.topMargin = (int) (hostY + (layoutParams.height * 1.5));
        iv_watermark_live.setLayoutParams(layoutParams);
    }

    @Override public void onSetControlClick(long controlId, boolean isControl) {
    }

    /**
     * Refuses to ban yourself or a user flagged as followed. It then calls `banUser` with the
     * video id parsed as a long and `isBaned` sent as 1 or 0. The business codes 4054, 4055 and
     * 4053 each map to their own toast, and on success the window is updated with type 10.
     */
    @Override public void onBanClick(final long id, boolean isFollowed, final boolean isBaned) {

        if(id == Global.getUser().uid) {
            ToastUtil.show(getString(R.string.can_not_ban_self));
            return;
        }

        if(isFollowed) {
            ToastUtil.show(getString(R.string.can_not_ban_control));
            return;
        }
        // `Long.parseLong` throws `NumberFormatException` if the video id is not decimal digits.
        LiveManager.banUser(Long.parseLong(model.getVideoId()), model.getStarId(), id,
                isBaned ? 1 : 0, new RespCallback<Object>() {
                    @Override public void onBusiness(int code) {
                        super.onBusiness(code);
                        switch(code) {
                            case 4054:
                                ToastUtil.show(getString(R.string.response_has_ban));
                                break;
                            case 4055:
                                ToastUtil.show(getString(R.string.response_has_not_ban));
                                break;
                            case 4053:
                                ToastUtil.show(
                                        getString(R.string.response_no_permission_ban));
                                break;
                        }
                    }

                    @Override public void onSuccess(Object result) {
                        controlWindow.updateWindow(10, id, isBaned);
                    }
                });
    }

    /**
     * `followId` is not used; the follow always applies to the current broadcast's star.
     */
    @Override public void onFollowClick(final long followId, final boolean isFollowed) {
        addFocusState(isFollowed);
    }

    /**
     * Local state changes only in `onSuccess`. On a success it updates `whAttr`, the fragment, the
     * control window (type 12) and posts a `CStarEvent`. A failed request leaves all of them
     * unchanged.
     */
    @Override public void addFocusState(final boolean isFocus) {
        StarManager.followWHStar(model.getStarId(), isFocus, new RespCallback<Object>() {
            @Override public void onSuccess(Object result) {
                getCVideoDetail().whAttr.setIsFollowed(isFocus);
                ((CyberStarMobileLiveUserUIFragment) uiFragment).setFocusState(isFocus);
                controlWindow.updateWindow(12, model.getStarId(), isFocus);
                postFollowEvent(isFocus);
            }
        });
    }

    /**
     * `starType` 1 opens the star home with `starId`, and 4 opens the home of this broadcast's
     * star through `openWhHomePage`, ignoring `starId`. Any other value opens `UserHomeFm` with
     * `starId` under the "userId" key.
     */
    @Override public void onHomeclick(int starType, long starId) {
        if(starType == 1) {
            StarHomeAct.openStarHomeAct(this, starId);
        } else if(starType == 4) {
            openWhHomePage();
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("userId", starId);
            PublicFmActivity.openFragment(this, UserHomeFm.class, bundle);
        }
    }

    /**
     * `chatId` is not used. The chat target is always the loaded `cyberStar`, with its user id as
     * a string and 4 as the last `ChatUserInfo` argument.
     */
    @Override public void onChatClick(long chatId) {
        if(cyberStar == null) {
            return;
        }
        Intent intent = new Intent(CyberStarMobileLiveTerminalActivity.this, ChatActivity.class);
        intent.putExtra("user_info",
                new ChatUserInfo("" + cyberStar.getUserId(), cyberStar.getNickName(),
                        cyberStar.getUserImg(), cyberStar.getSignature(),
                        4));
        startActivity(intent);
    }

    /**
     * Builds the anchor card from `cyberStar`'s profile fields plus the follow, banned and monitor
     * flags from the current detail's `whAttr`. The caller must make sure `cyberStar` is loaded.
     */
    public Anchor getAnchor() {
        Anchor result = new Anchor();
        result.id = cyberStar.getUserId();
        result.signature = cyberStar.getSignature();
        result.region = cyberStar.getDistrict();
        result.followCount = cyberStar.getFollowedWangHongsCount();
        result.sex = cyberStar.getSex();
        result.portrait = cyberStar.getUserImg();
        result.giftCount = cyberStar.getDiamonds();
        result.fansCount = cyberStar.getFansCount();
        result.name = cyberStar.getNickName();
        result.hasFollowed = model.getVideoDetail().whAttr.isFollowed();
        result.isBanned = model.getVideoDetail().whAttr.isBanned();
        result.isMonitor = model.getVideoDetail().whAttr.isMonitor();
        return result;
    }

    /**
     * Window type 0 shows the anchor card from cached data. Any other type fetches the audience
     * member by `id`, then shows data type 3 when the current user has the monitor flag and 1
     * otherwise. A null audience result shows nothing.
     */
    @Override public void showControlWindow(int windowType, final long id, int extra) {
        if(windowType == 0) {
            if(cyberStar == null) {
                return;
            }
            controlWindow.setData(0, getAnchor());
            controlWindow.showInCenter(getWindow().getDecorView());
        } else {
            LiveManager.getAudienceInfo(id, model.getStarId(), new RespCallback<Audience>() {
                @Override public void onSuccess(Audience audience) {
                    if(audience != null) {
                        // The requested id is written onto the result before it reaches the
                        // window.
                        audience.id = id;
                        if(model.getVideoDetail().whAttr.isMonitor()) {
                            controlWindow.setData(3, audience);
                        } else {
                            controlWindow.setData(1, audience);
                        }
                        controlWindow.showInCenter(getWindow().getDecorView());
                    }
                }
            });
        }
    }

    @Override public void openWhHomePage() {
        Intent intent = new Intent(CyberStarMobileLiveTerminalActivity.this, CStarHomeActivity.class);
        intent.putExtra("starIdLong", model.getStarId());
        startActivity(intent);
    }

    @Override public void openWhDiamondRank() {
        new LiveDiamoodRankWindow(this, model.getStarId()).show();
    }

    /**
     * Asks the server to ban this star's live. Codes 4018, 4003 and 4009 each show their own
     * toast, success and network error show their own toasts, and nothing local changes.
     */
    @Override public void banWH() {
        LiveManager.banWHStar(model.getStarId(), model.getVideoId(), new RespCallback<Object>() {

            @Override public void onBusiness(int code) {
                super.onBusiness(code);
                switch(code) {
                    case 4018:
                        ToastUtil.show(getString(R.string.response_no_permission_ban_live));
                        break;
                    case 4003:
                        ToastUtil.show(getString(R.string.response_video_not_exist));
                        break;
                    case 4009:
                        ToastUtil.show(getString(R.string.response_cstar_not_exist));
                        break;
                }
            }

            @Override public void onSuccess(Object result) {
                ToastUtil.showRes(R.string.live_ban_success);
            }

            @Override public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtil.showRes(R.string.live_ban_failed);
            }
        });
    }

    @Override public void onControlListClick() {

    }

    /**
     * Can be called off the main thread; the diamond text is set inside `runOnUiThread`.
     */
    @Override public void onDiamondChanged(final String diamonds) {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                ((CyberStarMobileLiveUserUIFragment) uiFragment).setDiamondCount(diamonds);
            }
        });
    }

    /**
     * Incoming gifts are ignored until the model's gift list has loaded. Gifts whose `ui` matches
     * the logged-in user are dropped, but with no user every gift is kept. `at` == 1 goes to the
     * sequence map and the rest are normal gifts. For example, one own gift, one `at` 1 and one
     * `at` 0 from others give one sequence entry and one normal gift.
     */
    @Override public void onNewGiftList(List<TypeGift> giftList) {
        final List normalGift = new ArrayList<>();
        List sequenceGift = new ArrayList<>();
        if(model.getGiftList() != null) {
            for(int i = 0; i < giftList.size(); i++) {
                //不处理自己送出的礼物
                if(Global.getUser() == null || giftList.get(i).ui != Global.getUser().getUid()) {
                    if(giftList.get(i).at == 1) {
                        sequenceGift.add(giftList.get(i));
                    } else {
                        normalGift.add(giftList.get(i));
                    }
                }
            }
            // `addGiftAnimation` runs on the calling thread. Helper setup, the animation start and
            // the comment lines are posted to the UI thread and skipped when the list is empty.
            uiFragment.addGiftAnimation(normalGift);
            final List typeComms = model.transferGiftList(normalGift);
            final HashMap sequenceMap = getSeqMap(sequenceGift);
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    if(normalGift.size() > 0) {
                        uiFragment.tryInitGiftHelper(model.getStarId(),
                                CyberStarMobileLiveTerminalActivity.this);
                        uiFragment.showGiftAnimation();
                        uiFragment.addRemoteCommentList(typeComms);
                    }
                    if(sequenceMap.size() > 0) {
                        ((CyberStarMobileLiveUserUIFragment) uiFragment).addRemoteSequenceGift(sequenceMap);
                    }
                }
            });
        }
    }

    /**
     * Every control message becomes a comment line. Messages whose `ui` equals the current user's
     * uid also update this user's own flags first, through `handleControlMsg`.
     */
    @Override public void onNewControlList(List<TypeLiveControl> typeLiveControl) {
        final List commList = new ArrayList<>();
        for(TypeLiveControl control : typeLiveControl) {
            //判断是否是自己的禁言信息
            if(control.ui == Global.getUser().getUid()) {
                handleControlMsg(control);
            }
            commList.add(model.transferRemoteControlsMsg(control));
        }
        runOnUiThread(new Runnable() {
            @Override public void run() {
                uiFragment.addRemoteCommentList(commList);
            }
        });
    }

    /**
     * Maps `ty` 0 to 3 onto the `whAttr` banned and monitor flags; any other `ty` changes nothing.
     */
    public void handleControlMsg(TypeLiveControl control) {
        switch(control.ty) {
            case 0:
                //被取消禁言
                getCVideoDetail().whAttr.setBanned(false);
                break;
            case 1:
                //被设置为不能发言
                getCVideoDetail().whAttr.setBanned(true);
                break;
            // The monitor flag set and cleared here is what `showControlWindow` reads to choose
            // audience card type 3 over 1.
            case 2:
                getCVideoDetail().whAttr.setMonitor(true);
                break;
            case 3:
                getCVideoDetail().whAttr.setMonitor(false);
                break;

        }
    }

    /**
     * Reads only the first element's `fn` list. A null list leaves the ranking unchanged.
     */
    @Override public void onNewFansContribution(List<TypeContribution> data) {
        final List<TypeFansItem> fansList = data.get(0).fn;
        if(fansList != null) {
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    ((CyberStarMobileLiveUserUIFragment) uiFragment).updateFansContribution(fansList);
                }
            });
        }
    }

    @Override public void onNewBarrage(final List<TypeBarrageGift> barrageList) {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                ((CyberStarMobileLiveUserUIFragment) uiFragment).addRemoteBarrage(
                        barrageList);
            }
        });
    }

    /**
     * Shows the barrage locally first, then settles its cost using the same test as
     * `handleComment`. A VIP with free barrage left has the count reduced; for example, 1 becomes
     * 0, and the next barrage takes the paid branch. Everyone else is charged `DANMUPRICE`.
     */
    @Override public void onBarrageSuccess(String name, String barrage, String level) {
        ((CyberStarMobileLiveUserUIFragment) uiFragment).addNewBarrage(name, barrage,
                level);
        if(Global.getUser().isVip()
                && getCVideoDetail().barrage > 0) {

            getCVideoDetail().barrage--;
            ((CyberStarMobileLiveUserUIFragment) uiFragment).updateFreeDanmuCount();
        } else {
            LiveManager.updateUserBalance(DANMUPRICE);
        }
    }

    @Override public void onBarrageFailed() {

    }

    @Override public void onBarrageIllegaled(int code, SeqIdResult result) {

    }

    /**
     * `initUI` runs only when the model's timer has not started yet; living UI and playback then
     * always follow. `startPlayClock` is called after the UI work is handed over. On the main
     * thread the Runnable runs first, but from another thread the two may happen in either order.
     */
    @Override public void onRevisePlayTimeSuccess() {
        // 校准播放时间后才可以启动播放器
        runOnUiThread(new Runnable() {
            @Override public void run() {
                if(!model.isTimerStarted()) {
                    boolean isFousec = getCVideoDetail().whAttr.isIsFollowed();
                    int diamonds = getCVideoDetail().whAttr.getDiamonds();
                    ((CyberStarMobileLiveUserUIFragment) uiFragment).initUI(
                            model.getStarId() + "",
                            String.valueOf(diamonds),
                            isFousec,
                            model.getCreatorIcon(),
                            model.getStarName(),
                            model.getFormatAudience(),
                            model.getLikes(),
                            model.getFormatPlayLen(),
                            model.getGiftBtnVisibility(),
                            View.VISIBLE,
                            model.getStarName(),
                            showQueEmpty());
                }
                uiFragment.showLivingUI();

                play();
            }
        });
        model.startPlayClock();
    }

    /**
     * Answers the `getSingleFansRank` request made for a live video in `showData`, converting the
     * result to the type the fragment displays.
     */
    @Override
    public void onSingleFansRankInit(List<CSFans> data) {
        List<TypeFansItem> fansItems = transforCsFansToTypeFansItem(data);
        if(fansItems != null) {
            ((CyberStarMobileLiveUserUIFragment) uiFragment).updateFansContribution(fansItems);
        }
    }

    /**
     * Copies each `CSFans` field one to one, narrowing `rk` to int. Empty input gives an empty
     * list, and the result is never null.
     */
    public List<TypeFansItem> transforCsFansToTypeFansItem(List<CSFans> data) {
        List<TypeFansItem> result = new ArrayList<>();
        for(CSFans fans : data) {
            TypeFansItem typeFansItem = new TypeFansItem();
            typeFansItem.dm = fans.getDm();
            typeFansItem.ia = fans.getIa();

            typeFansItem.nn = fans.getNn();
            typeFansItem.rk = ((int) fans.getRk());
            typeFansItem.se = fans.getSe();
            typeFansItem.ui = fans.getUi();
            typeFansItem.ut = fans.getUt();
            typeFansItem.vl = fans.getVl();
            result.add(typeFansItem);
        }
        return result;
    }

    /**
     * Any change between mobile, wifi or a switch rebuilds the socket for an available video. It
     * disconnects first so only one connection remains. Losing the network only disconnects and
     * resets the bubble count.
     */
    @Override public void onEventMainThread(NetworkEvent networkEvent) {
        switch(networkEvent.eventType) {
            case NetworkEvent.TYPE_MOBILE:
            case NetworkEvent.TYPE_WIFI:
            case NetworkEvent.TYPE_SWITCH:
                if(model != null && model.videoAvailable()) {
                    model.disconnIOSocket();
                    model.buildSocketConnection();
                }
                break;
            case NetworkEvent.TYPE_NONE:
                if(model != null) {
                    model.disconnIOSocket();
                }
                bubbleTaskCount = 0;
                break;
        }
    }

    @Override public void onShareFailed() {

    }

    /**
     * Reports the share with the detail's `playLen` and `seqId`; the server result is ignored.
     */
    @Override public void onShareSuccess() {
        LiveManager.shareWH(getCVideoDetail().playLen, getCVideoDetail().seqId,
                new RespCallback<Object>() {
                    @Override public void onSuccess(Object result) {

                    }
                });
    }

    /**
     * The event type is picked from `isFollow`. The `CStarEvent` handler below ignores events
     * whose star is null, including this activity's own events sent before the profile loads.
     */
    public void postFollowEvent(boolean isFollow) {
        EventBus.getDefault().post(new CStarEvent(cyberStar,
                isFollow ? 769
                        : 770));
    }

    /**
     * Gifts with `atype` 1 take the sequence path to the fragment. Every other gift uses the
     * superclass handling.
     */
    @Override public void sendGiftSuccess(final Gift gift) {
        if(gift.getAtype() == 1) {
            addNewSequenceGift(gift);
        } else {
            super.sendGiftSuccess(gift);
        }
    }

    //收到连送礼物
    @Override public void addNewSequenceGift(Gift gift) {
        if(uiFragment != null) {
            ((CyberStarMobileLiveUserUIFragment) uiFragment).addNewSequenceGift(gift);

        }
    }

    /**
     * Failures of `atype` 1 gifts are dropped with no superclass handling.
     */
    @Override public void sendGiftFailed(Gift gift) {
        if(gift.getAtype() != 1) {
            super.sendGiftFailed(gift);
        }
    }

    /**
     * Follow state changes for this star made elsewhere update the fragment and the window type 12
     * without a network call. Events for other stars are ignored.
     */
    public void onEventMainThread(CStarEvent event) {
        //只处理当前主播的关注事件
        if(event.getCyberStar() != null && event.getCyberStar().getUserId() == model.getStarId()) {
            switch(event.getEventType()) {

                case CStarEvent.EVENT_WH_FOLLOW:
                    ((CyberStarMobileLiveUserUIFragment) uiFragment).setFocusState(true);
                    controlWindow.updateWindow(12, model.getStarId(), true);
                    break;
                case CStarEvent.EVENT_WH_UNFOLLOW:
                    ((CyberStarMobileLiveUserUIFragment) uiFragment).setFocusState(false);
                    controlWindow.updateWindow(12, model.getStarId(), false);
                    break;
            }
        }

    }

    @Override public void onPlayLenChanged(int playLen) {

    }

    /**
     * Empty input gives an empty map, so `onNewGiftList` then posts no sequence gifts.
     */
    public HashMap<String, List<TypeGift>> getSeqMap(List<TypeGift> list) {

        // Gifts are grouped by ui and gi as decimal text joined by an underscore, so ui 12 with
        // gi 3 gives key "12_3". Each LinkedList keeps arrival order.
        HashMap<String, List<TypeGift>> sequenceMap = new HashMap<>();
        for(int i = 0; i < list.size(); i++) {
            TypeGift gift = list.get(i);
            String string = "" + gift.ui + "_" + gift.gi;

            if(sequenceMap.containsKey(string)) {
                sequenceMap.get(string).add(gift);
            } else {
                List<TypeGift> items = new LinkedList<>();
                items.add(gift);
                sequenceMap.put(string, items);
            }
        }
        return sequenceMap;
    }

    @Override public String getVideoPosition() {
        return model.getVideoPosition();
    }

    /**
     * Returns the creator user held by the model, not the `cyberStar` profile.
     */
    @Override public User getWHInfo() {
        return model.getCreator();
    }
}
