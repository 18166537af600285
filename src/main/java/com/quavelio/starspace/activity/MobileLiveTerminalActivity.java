/*
 * Plays one mobile live video in a full-screen player and lays a two-page pager over it: an empty
 * first page and an interactive UI fragment, which is shown first. A model is built from the
 * launch intent or from saved state. The activity waits until both the fragment reports it is
 * ready and the model reports init done, then showData picks a path from the video status:
 * before-live tip, live playback, end view, or a hand-off to the replay screen. Model callbacks
 * that touch views are wrapped in runOnUiThread, so they may arrive on any thread. The activity
 * forwards remote comments, gifts, questions and host messages to the fragment. It sends local
 * likes to the server in batches, and spreads remote like counts out as timed bubbles and counter
 * updates. Diamond payments set the static payByWx flag, which onResume checks when the user comes
 * back.
 */
package com.quavelio.starspace.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alnolia.phone.util.DateUtil;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.activity.pay.ComboSelectActivity;
import com.quavelio.starspace.adapter.PublicFmPagerAdapter;
import com.quavelio.starspace.app.AppInfoManager;
import com.quavelio.starspace.bean.Diamond;
import com.quavelio.starspace.bean.live.Gift;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.bean.live.VideoQue;
import com.quavelio.starspace.bean.live.result.GiftResult;
import com.quavelio.starspace.bean.live.result.SeqIdResult;
import com.quavelio.starspace.bean.live.result.TypeComm;
import com.quavelio.starspace.bean.live.result.TypeGift;
import com.quavelio.starspace.bean.live.result.TypeHost;
import com.quavelio.starspace.bean.live.result.TypeLiveControl;
import com.quavelio.starspace.bean.live.result.TypeQue;
import com.quavelio.starspace.bean.live.result.VideoCommentsResult;
import com.quavelio.starspace.bean.live.result.VipResult;
import com.quavelio.starspace.contracts.MobileLiveLiveTerminalContract;
import com.quavelio.starspace.event.LiveEvent;
import com.quavelio.starspace.event.NetworkEvent;
import com.quavelio.starspace.event.PayVipEvent;
import com.quavelio.starspace.fragment.mobile_live.MobileLiveBlankFragment;
import com.quavelio.starspace.fragment.mobile_live.MobileLiveUserUIFragment;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.http.busimanager.StatApi;
import com.quavelio.starspace.models.MobileLiveTerminalVideoDetailModel;
import com.quavelio.starspace.module.star.model.Star;
import com.quavelio.starspace.module.star.util.StarUtil;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.CustomScrollViewPager;
import com.quavelio.starspace.ui.GuideView;
import com.quavelio.starspace.ui.LiveHostView;
import com.quavelio.starspace.ui.liveview.GiftListDigHelper;
import com.quavelio.starspace.utils.DisplayUtil;
import com.quavelio.starspace.utils.NetworkUtil;
import com.quavelio.starspace.utils.PayUtils;
import com.quavelio.starspace.utils.ShareUtil;
import com.quavelio.starspace.utils.image.ImageLoader;
import com.cyvolio.kankan.player.core.playview.XCKanKanPlayViewBaseFullScreen;
import com.cyvolio.kankan.player.core.playview.XCMobileLiveView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import utils.AppUtils;
import utils.ui.ActionSheetDialog;
import utils.ui.TwoButtonDialog;

public class MobileLiveTerminalActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        MobileLiveLiveTerminalContract.Presenter, MobileLiveUserUIFragment.UIPrepareListener, GiftListDigHelper.IGiftListDigLis, ShareUtil.ShareListener,
        XCMobileLiveView.IOptionOnOtherSmallController, ActionSheetDialog.ItemClickListener, XCKanKanPlayViewBaseFullScreen.IWaterMark,
        XCKanKanPlayViewBaseFullScreen.OnRefuseUseMobileNetWorkListener {

    protected static final String TAG = "MobileLiveTerminal";
    /**
     * Intent extra that holds the video id; initModel and onNewIntent read it together with the
     * video detail extra, and either one is enough to open a video.
     */
    public static final String INTENT_KRY_VIDEO_ID = "videoId";
    public static final String INTENT_KEY_VIDEO_DETAIL = "videoDetail";
    /**
     * Bundle key written by onSaveInstanceState; on recreation initModel uses this saved detail
     * instead of the detail in the intent.
     */
    public static final String SAVED_VIDEO_DETAIL = "saved_videoDetail";
    /**
     * Upper bound on the like bubbles that one timer tick in onPriseCountChanged may draw, and a
     * factor in the cap on the total bubbles for one update.
     */
    public static final int MAX_PRISE_ANIMATION = 10;
    /**
     * Once the model's local like count reaches this, handlePrise sends the likes right away
     * instead of waiting for the 1.5 s debounce.
     */
    public static final int MAX_LOCAL_PRISE_COUNT = 100;
    /**
     * Static, so it is shared by every instance; set when the WX payment path starts, so onResume
     * can ask whether payment finished, and cleared on destroy, on switching video, or when the
     * user confirms.
     */
    public static boolean payByWx = false;
    /**
     * Index 0 is the blank page and index 1 is the UI fragment; the pager opens on index 1, so the
     * blank page is only reached by swiping or through the guide.
     */
    protected final ArrayList<Fragment> fmList = new ArrayList<>(2);
    /**
     * Page titles for the adapter, in the same order as fmList.
     */
    protected final List<String> titleList = Arrays.asList("blank", "ui");
    protected XCMobileLiveView player;
    protected FrameLayout mLiveRootView;
    protected LiveHostView live_host_view;
    protected ImageView iv_player_pause, iv_exit, iv_watermark_live;
    protected FrameLayout fl_tip_before_live;
    protected GuideView guide;
    protected CustomScrollViewPager toggle_view_pager;
    protected TextView tv_moblie_live_tip;
    /**
     * Used only to measure host message text when showHostMsg sizes the host banner.
     */
    protected final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    protected MobileLiveTerminalVideoDetailModel model;
    /**
     * Two readiness flags: whichever callback (onUIPrepared or onVideoInitCompleted) comes second
     * calls showData, so the order the two arrive in does not matter.
     */
    protected boolean uiPrepared, modelPrepared;
    protected MobileLiveUserUIFragment uiFragment;
    /**
     * Created with the activity, so runnables posted here run on the main thread; the like
     * debounce, the remote like ticks and the delayed finish calls all go through it.
     */
    protected final Handler handler = new Handler();
    /**
     * Replay position saved in onPause and consumed once by play(), which seeks to it and then
     * sets it back to 0.
     */
    protected int position;
    /**
     * Built on first use and then reused, so removeCallbacks in clearHandler and handlePrise can
     * find the same instances that were posted.
     */
    protected Runnable priseTask, remotePriseTask, remotePriseTaskPoster;
    protected PayUtils payUtils;
    /**
     * The diamond package chosen in onConfirmBuyDiamond; onClicked falls back to the model's
     * default diamond if none was picked.
     */
    protected Diamond choosenDiamond;
    private String mLiveFrom = "other";
    /**
     * Wall-clock seconds at the last onResume; onPause and onVideoStatusChanged subtract it from
     * the current time to report how long the video was watched.
     */
    protected long entranceTime;
    /**
     * Recreated on each remote like update after the old one is shut down, so only one schedule of
     * remote like ticks runs at a time.
     */
    protected ScheduledExecutorService scheduledExecutor;
    protected int priseAnimTaskSeed;
    /**
     * Remote like state: priseCountTaskSeed is the count added per tick, bubbleTaskCount is the
     * bubbles still to draw, updateRemotePriseCount is the remote likes not yet added to the shown
     * count, lastHeart is the time of the previous update in ms, and heart is the gap between
     * updates in ms.
     */
    protected long priseCountTaskSeed, bubbleTaskCount, updateRemotePriseCount, lastHeart, heart;
    /**
     * Y position reported by the player through onHostLayout; layWaterMark uses it as the
     * watermark's top margin.
     */
    protected float hostY;
    protected RelativeLayout rl_vip_container;
    CommonEmptyView emptyView;
    /**
     * Set once the end of the live is seen; it stops onPause from sending a second viewing-time
     * report after the end was already reported.
     */
    protected boolean liveEnd = false;


    /**
     * Called when a VIP purchase event arrives, to take away the paywall panel that showData put
     * up.
     */
    private void hideBuyVip() {
        if (rl_vip_container != null) {
            rl_vip_container.setVisibility(View.GONE);
        }
    }

    /**
     * Needs model to be set by initModel first, because the fragment is created for the model's
     * video id; the fragment gets this activity as both presenter and prepare listener, which
     * later leads to onUIPrepared.
     */
    private void initFragment() {
        uiFragment = MobileLiveUserUIFragment.newInstance(model.getVideoId());
        uiFragment.setPresenter(this);
        uiFragment.setUiPrepareListener(this);
        MobileLiveBlankFragment fragment = MobileLiveBlankFragment.newInstance();
        fmList.add(fragment);
        fmList.add(uiFragment);
        PublicFmPagerAdapter adapter = new PublicFmPagerAdapter(getSupportFragmentManager(), fmList, titleList);
        toggle_view_pager.setAdapter(adapter);
        toggle_view_pager.setCurrentItem(1);
        toggle_view_pager.addOnPageChangeListener(this);
        player.setIWaterMark(this);
    }

    /**
     * Builds the model from the intent, preferring a saved detail over the intent's detail; the
     * activity closes only when there is neither a video id nor a detail, and either one alone is
     * enough. The model reports back to this activity through its callbacks.
     */
    private void initModel(Intent intent, Bundle savedInstanceState) {
        if (intent == null) {
            finish();
            return;
        }
        String videoId = intent.getStringExtra(INTENT_KRY_VIDEO_ID);
        VideoDetail videoDetail = intent.getParcelableExtra(INTENT_KEY_VIDEO_DETAIL);
        if (savedInstanceState != null && savedInstanceState.getParcelable(SAVED_VIDEO_DETAIL) != null) {
            videoDetail = savedInstanceState.getParcelable(SAVED_VIDEO_DETAIL);
        }
        if (TextUtils.isEmpty(videoId)) {
            if (videoDetail == null) {
                finish();
                return;
            }
        }

        model = new MobileLiveTerminalVideoDetailModel(videoId, videoDetail, this);
        model.init();
    }

    /**
     * onHostLayout can arrive before these views exist and only store hostY, so the watermark is
     * placed here if a position is already known.
     */
    private void initView() {
        mLiveRootView = (FrameLayout) findViewById(R.id.live_root);
        player = (XCMobileLiveView) findViewById(R.id.video);
        toggle_view_pager = (CustomScrollViewPager) findViewById(R.id.toggle_view_pager);
        iv_exit = (ImageView) findViewById(R.id.ib_exit);
        iv_watermark_live = (ImageView) findViewById(R.id.iv_watermark_live);
        live_host_view = (LiveHostView) findViewById(R.id.live_host_view);
        if (hostY > 0) {
            layWaterMark();
        }
        iv_player_pause = (ImageView) findViewById(R.id.iv_player_pause);
        tv_moblie_live_tip = (TextView) findViewById(R.id.tv_mobile_live_tip);
        fl_tip_before_live = (FrameLayout) findViewById(R.id.fl_tip_before_live);
        rl_vip_container = (RelativeLayout) findViewById(R.id.rl_vip_container);
        guide = (GuideView) findViewById(R.id.live_guide);
        player.setIOptionOnOtherSmallController(this);
        player.setOnRefuseUseMobileNetWorkListener(this);
        // Moves the video surface down by 141 dp, as converted by DisplayUtil.dip2px.
        player.setSurfaceViewTopMargin(DisplayUtil.dip2px(141));
    }

    /**
     * Opens the in-app web page for buying privileges, passing the star id both as a request
     * parameter and as an extra, with privilege set to 1.
     */
    private void launchBuyVipActivity() {
        Intent intent = new Intent(this, WebPageActivity.class);
        ArrayList<String> params = new ArrayList<>();
        params.add("starUserId=" + model.getStarId());
        params.add("privilege=" + 1);
        intent.putStringArrayListExtra("params", params);
        intent.putExtra("starId", model.getStarId());
        intent.putExtra("url", "http://app.example/app/privileges.html");
        intent.putExtra("from", "jx");
        startActivity(intent);

    }

    private void loadDiamondList() {
    }

    private void onChangeToPause() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showPauseUI(null);
            }
        });
    }

    /**
     * Only the last host message in the batch is shown. Width is dip2px of the measured text width
     * plus the marquee paddings plus 25 dp, capped at 220 dp. For example, at density 2 with text
     * measured at 100, paddings of 10 and 10: 200 + 20 + 50 = 270 px, which is under the 440 px
     * cap. The message's ti value times 1000 is passed along with the text.
     */
    private void showHostMsg(List<TypeHost> typeHostList) {
        if (typeHostList == null || typeHostList.size() == 0) {
            return;
        }
        live_host_view.setVisibility(View.VISIBLE);
        TypeHost host = typeHostList.get(typeHostList.size() - 1);
        final String hostMsg = host.co;
        if (!TextUtils.isEmpty(hostMsg)) {
            int width = DisplayUtil.dip2px(textPaint.measureText(hostMsg)) + live_host_view.getMarqueePaddingLeft()
                    + live_host_view.getMarqueePaddingRight() + DisplayUtil.dip2px(25.0F);
            final ViewGroup.LayoutParams layoutParams = live_host_view.getLayoutParams();
            int w = Math.min(width, DisplayUtil.dip2px(220.0F));
            layoutParams.width = w;
            live_host_view.setLayoutParams(layoutParams);
            live_host_view.setMsgTxt(hostMsg, (host.ti * 1000));
        }
    }

    private void showPauseUI(String currentVideoPauseTxt) {
    }

    /**
     * Called by the centre pause icon; it simply runs play() again with the current model state.
     */
    private void tryPlayAgain() {
        play();
    }

    /**
     * Cancels a pending local like submit and any queued remote like tick; the callers submit or
     * reset like state themselves afterwards.
     */
    protected void clearHandler() {
        handler.removeCallbacks(priseTask);
        handler.removeCallbacks(remotePriseTask);
    }

    @Override
    public VideoDetail getCVideoDetail() {
        return model.getVideoDetail();
    }

    @Override
    public int getCurrentPosition() {
        // Play length from the model, cut down to int.
        return (int) model.getVideoPlayLen();
    }

    @Override
    public GiftResult getGiftResult() {
        return model.getGiftList();
    }

    @Override
    public String getStarName() {
        return model.getStarName();
    }

    @Override
    public VideoDetail getVideoDetail() {
        return getCVideoDetail();
    }

    // 点击事件的统一处理方法
    public void handleClick(View v) {
        // Back and exit both just finish; the end report and like flush happen in onDestroy.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_player_pause:
                tryPlayAgain();
                break;
            case R.id.ib_exit:
                finish();
                break;
            case R.id.bt_buy_vip:
                // 购买vip
                launchBuyVipActivity();
                break;
            case R.id.fl_root_ui_fragment:

                // A tap on the fragment's root area counts as one like.
                handlePrise();
                break;
            case R.id.iv_share:
                uiFragment.showShareDlg(model.getVideoDetail(), this, this);
                break;
            // 点击显示评论列表
            case R.id.iv_show_comment:
                // Toggles the list: from comments it switches to questions, passing whether a
                // non-star user is watching a live video; otherwise it shows the comments.
                if (uiFragment.isCommentState()) {
                    uiFragment.showQuestions(!Global.getUser().isStar() && model.isLiving());
                } else {
                    uiFragment.showComments();
                }
                break;
            case R.id.iv_edit_comment:
                // In comment mode the edit button opens the emoji keyboard; in question mode it
                // runs the question permission checks instead.
                if (uiFragment.isCommentState()) {
                    uiFragment.showEmojiKeyBoard();
                } else {
                    // 点击弹出提问框
                    handleQuestion();
                }
                break;
            case R.id.iv_gift:
                // 点击弹出礼物列表
                handleSendGift();
                break;
            default:
                break;
        }
    }

    /**
     * Adds the comment to the list and hides the keyboard before the server call, so the user sees
     * it at once; the result comes back through onCommentSuccess or onCommentIllegaled.
     */
    @Override
    public void handleComment(String commentContent) {
        uiFragment.addNewComment(commentContent);
        uiFragment.hideEmojiKeyBoard();
        model.sendComment(commentContent);
    }

    /**
     * Ignored until the model exists, allows likes, and the UI is ready. The count shown is the
     * model's current count minus remote likes not yet played out, so the counter never jumps
     * ahead of its bubbles.
     */
    @Override
    public void handlePrise() {
        if (model == null || !model.praisable() || !uiPrepared) {
            return;
        }
        model.prise();
        // 显示动画
        uiFragment.showPriseAnimation();
        // 显示点赞数
        uiFragment.showPriseCount(model.getCurrentPriseCount() - updateRemotePriseCount);

        if (priseTask == null) {
            priseTask = new Runnable() {
                @Override
                public void run() {
                    model.submitMyPrise2Server();
                }
            };
        }

        // Debounce: each tap cancels the pending submit and posts it again, so likes go out 1.5 s
        // after the last tap. Once the model holds 100 or more unsent likes they go out at once,
        // e.g. the hundredth rapid tap submits without waiting.
        handler.removeCallbacks(priseTask);
        if (model.getPriseCount() >= MAX_LOCAL_PRISE_COUNT) {
            handler.post(priseTask);
        } else {
            handler.postDelayed(priseTask, 1500L);
        }

    }

    @Override
    public void handleQuestion() {
        // Ask auth state 2 shows the no-permission dialog, 3 opens the keyboard, 4 shows the
        // already-asked toast, and 100 fetches the ask state again without any visible feedback.
        switch (model.getAskTimeState()) {
            case BEFORE:
                // 尚未开始
                showToast(R.string.txt_before_ask);
                break;
            case ING:
                switch (model.getAskAuthState()) {
                    case 2:
                        // 无权限
                        uiFragment.showNoAuthDlg();
                        break;
                    case 3:
                        uiFragment.showEmojiKeyBoard();
                        break;
                    case 4:
                        // 已经提问过
                        uiFragment.showAskedToast();
                        break;
                    case 100:
                        // 出错重新获取
                        model.fetchAskState();
                    default:
                        break;
                }
                break;
            case END:
                // 提问结束
                showToast(R.string.txt_end_ask);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleSendGift() {
        // A null gift list means it is still loading; otherwise the send-gift time state decides
        // between a toast and the gift popup.
        if (model.getGiftList() == null) {
            showToast(R.string.toast_loading_gift_list);
        } else {
            switch (model.getSendGiftState()) {
                case BEFORE:
                    // 尚未开始
                    showToast(R.string.toast_before_gift);
                    break;
                case ING:
                    uiFragment.showGiftListPop(model.getStarId(), this);
                    break;
                case END:
                    showToast(R.string.toast_gift_is_end);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void hideTipTxt() {
        if (tv_moblie_live_tip != null) {
            // Only the text colour changes, so the tip view stays in the layout with its size;
            // showTipTxt turns it back to white.
            tv_moblie_live_tip.setTextColor(getResources().getColor(R.color.transparent));
        }
    }

    @Override
    public void hideWaterMark() {
        if (iv_watermark_live != null) {
            iv_watermark_live.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The order matters: views first, because initLoading adds to mLiveRootView; the loading
     * overlay before the model, which may call back soon; the model before the fragments, which
     * need its video id. EventBus registration is undone in onDestroy.
     */
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mobile_live_terminal);
        EventBus.getDefault().register(this);
        initView();
        initLoading(getIntent(), savedInstanceState);
        initModel(getIntent(), savedInstanceState);
        initFragment();
        loadDiamondList();
    }

    /**
     * Puts a full-screen loading view over the root. Retry rebuilds the model from the original
     * intent and saved state, but only when the network is available; otherwise the tap does
     * nothing.
     */
    protected void initLoading(final Intent intent, final Bundle savedInstanceState) {
        emptyView = new CommonEmptyView(this);
        mLiveRootView.addView(emptyView);
        emptyView.showBack();
        emptyView.showLoading();//转圈圈
        emptyView.setRefreshListener(new CommonEmptyView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (NetworkUtil.isNetworkAvailable(SZApp.getAppContext())) {
                    emptyView.showLoading();//转圈圈
                    initModel(intent, savedInstanceState);
                }

            }
        });
        emptyView.setBackClickListener(new CommonEmptyView.OnBackClickListener() {

            @Override
            public void onBack() {
                finish();
            }
        });


    }

    /**
     * Assumes the watermark's parent is a RelativeLayout; hostY is truncated to whole pixels.
     */
    protected void layWaterMark() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_watermark_live
                .getLayoutParams();
        layoutParams.topMargin = (int) hostY;
        iv_watermark_live.setLayoutParams(layoutParams);
    }

    @Override
    public void loadHistoryComments(String lastSeqId, String videoId, boolean order) {
        model.loadHistoryComments(lastSeqId, videoId, order);
    }

    @Override
    public void loadHistoryQuestions(String lastSeqId, String videoId, boolean order) {
        model.loadHistoryQuestions(lastSeqId, videoId, order);
    }

    /**
     * The count argument is not used; the formatted value is read from the model on the calling
     * thread and shown on the UI thread. The isDestroyed check only runs on API 17 and above,
     * where that method exists.
     */
    @Override
    public void onAudienceCountChanged(int count) {
        final String result = model.getFormatAudience();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
                    return;
                }
                uiFragment.showVideoAudience(result);
            }
        });
    }

    @Override
    public void onClicked(int which, Object object) {
        long payId = Math.abs(new Random().nextLong());
        payUtils = new PayUtils(this, payId, 1);
        if (choosenDiamond == null) {
            choosenDiamond = LiveManager.getDefaultDiamond(model.getDiamondInfo().diamondPrices);
        }
        switch (which) {
            case 1:
                payByWx = true;
                showLoading("下单中", false);
                payUtils.payDiamondByWX(choosenDiamond.productId, choosenDiamond.price);
                break;
            default:
                payByWx = false;
                showLoading("下单中", false);
                payUtils.payDiamondByZFB(choosenDiamond.productId, choosenDiamond.price);
                break;
        }
    }

    @Override
    public void onCommentFailed() {
    }

    @Override
    public void onCommentIllegaled(int result, SeqIdResult res) {
        uiFragment.hideEmojiKeyBoard();
        switch (result) {
            case 502:
                String msg = getString(R.string.tip_content_sensitive_words).replace("{0}", res.key);
                uiFragment.showBuinessTip(msg);
                break;
            case 503:
                final Dialog dialog = new Dialog(this, R.style.style_black_dialog);
                dialog.setContentView(R.layout.t_black_dialog);
                final TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
                final TextView content = (TextView) dialog.findViewById(R.id.dialog_content);
                final TextView ok = (TextView) dialog.findViewById(R.id.ok);
                title.setVisibility(View.GONE);
                content.setText(R.string.dia_confirm_user_hasban);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case 4013:
                String confirm = getString(R.string.dia_confirm_user_hasblack);
                showBlockedConfirm(confirm);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCommentSuccess(String comment) {
        model.addCommentCount(1);
    }

    @Override
    public void onConfirmBuyDiamond(Diamond diamond) {
        this.choosenDiamond = diamond;
        uiFragment.showPayDlg(this);
    }

    @Override
    public void onConfirmBuyStarVip() {
        Intent intent = new Intent(this, ComboSelectActivity.class);
        intent.putExtra("starId", model.getStarId());
        startActivity(intent);
        StatApi.reportPayVipEvent(this, "home", "mxzb", "6", null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The source label for view reports stays "other" unless the intent gives a non-empty one.
        String liveFrom = getIntent().getStringExtra("liveFromStr");
        if (!TextUtils.isEmpty(liveFrom)) {
            mLiveFrom = liveFrom;
        }
        init(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        model.destroy();
        uiFragment.onPresenterDestroy();
        if (scheduledExecutor != null) {
            scheduledExecutor.shutdownNow();
        }
        payByWx = false;
        player.onDestroy();
        clearHandler();
        if (model.getVideoDetail() != null) {
            model.submitMyPrise2Server();
            LiveEvent liveEvent = new LiveEvent(model.getVideoId(), model.getPlayNum(), model.getViewNum(), model.getComments(), (int) model.getLikes(), model.getVideoStatus(), model.getEndPlayLenFromServer(), model.getAudience());
            EventBus.getDefault().post(liveEvent);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    @Override
    public void onDiamondChanged(String diamond) {
    }

    @Override
    public void onEnterLiveSuccess(Object o) {
    }

    /**
     * Runs on the posting thread under this EventBus naming; it removes the paywall and lets the
     * model handle the new VIP state.
     */
    public void onEvent(PayVipEvent payVipEvent) {
        hideBuyVip();
        model.onNewVip(payVipEvent);

    }

    /**
     * Delivered on the main thread. Losing the network drops the socket and clears remaining
     * bubbles. Any connection type or a switch rebuilds the socket, but only when the model has a
     * playable video.
     */
    public void onEventMainThread(NetworkEvent event) {
        switch (event.eventType) {
            case NetworkEvent.TYPE_NONE:
                if (model != null) {
                    model.disconnIOSocket();
                }
                bubbleTaskCount = 0;
                break;
            case NetworkEvent.TYPE_MOBILE:
            case NetworkEvent.TYPE_WIFI:
            case NetworkEvent.TYPE_SWITCH:
                if (model != null && model.videoAvailable()) {
                    model.disconnIOSocket();
                    model.buildSocketConnection();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHostLayout(float y) {
        hostY = y;
        if (iv_watermark_live != null) {
            layWaterMark();
        }
    }

    @Override
    public void onLoadAskStateBusiness() {
        showToast(R.string.fail_get_ask_state);
    }

    @Override
    public void onLoadAskStateError() {
        showToast(R.string.fail_get_ask_state);
    }

    @Override
    public void onLoadDiamondInfoError() {
        showToast(R.string.toast_load_diamond_info_error);
    }

    @Override
    public void onLoadDiamondInfoSuccess(VipResult o) {
        model.setDiamondInfo(o);
        uiFragment.showDiamondDlg(o);
    }

    @Override
    public void onLoadGiftListError() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);

    }

    @Override
    public void onLoadGiftListSuccess() {
        if (model.isLiving() || model.isPause()) {
            uiFragment.initGiftHelper(model.getStarId(), this);
        }
    }

    @Override
    public void onLoadHistoryCommentsError() {
    }

    @Override
    public void onLoadHistoryCommentsException(Exception e) {
    }

    @Override
    public void onLoadHistoryCommentsSuccess(VideoCommentsResult result, boolean order) {
        uiFragment.addHistoryComment(result, order);
    }

    @Override
    public void onLoadHistoryQuestionsError() {
    }

    @Override
    public void onLoadHistoryQuestionsException(Exception e) {
    }

    @Override
    public void onLoadHistoryQuestionsSuccess(List<VideoQue> result, boolean order) {
        uiFragment.addHistoryQuestions(result, order);
    }

    @Override
    public void onLoadVideoDiamondsSuccess(String result) {
        uiFragment.hideLoading();
        if (toggle_view_pager == null || uiFragment == null) {
            return;
        }
        showEnd();
    }

    @Override
    public void onNewCommentList(List<TypeComm> commentList) {
        final ArrayList comments = model.transferRemoteComments(commentList);
        model.addCommentCount(comments.size());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uiFragment.addRemoteCommentList(comments);
            }
        });
    }

    @Override
    public void onNewControlList(List<TypeLiveControl> controlList) {
    }

    @Override
    public void onNewGiftList(List<TypeGift> giftList) {
        if (model.getGiftList() != null) {
            uiFragment.addGiftAnimation(giftList);
            final List comments = model.transferGiftList(giftList);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uiFragment.tryInitGiftHelper(model.getStarId(), MobileLiveTerminalActivity.this);
                    uiFragment.showGiftAnimation();
                    uiFragment.addRemoteCommentList(comments);
                }
            });
        }
    }

    @Override
    public void onNewHostMsg(final List<TypeHost> typeHostList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showHostMsg(typeHostList);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String videoId = intent.getStringExtra(MobileLiveTerminalActivity.INTENT_KRY_VIDEO_ID);
        VideoDetail detail = intent.getParcelableExtra(MobileLiveTerminalActivity.INTENT_KEY_VIDEO_DETAIL);
        if (TextUtils.isEmpty(videoId) && detail == null) {
            finish();
            return;
        }

        String id;
        if (!TextUtils.isEmpty(videoId)) {
            id = videoId;
        } else {
            id = detail.seqId;
        }

        if (model.getVideoId().equals(id)) {
            showToast(R.string.toast_show_same_mobile_live);
        } else {
            model.destroy();
            payByWx = false;
            if (scheduledExecutor != null) {
                scheduledExecutor.shutdownNow();
            }
            bubbleTaskCount = 0;
            updateRemotePriseCount = 0;
            lastHeart = 0;
            // Clearing modelPrepared while uiPrepared stays true means the next
            // onVideoInitCompleted from the new model calls showData directly.
            modelPrepared = false;
            clearHandler();
            if (model.getVideoDetail() != null) {
                LiveEvent liveEvent = new LiveEvent(model.getVideoId(), model.getPlayNum(), model.getViewNum(), model.getComments(), (int) model.getLikes(), model.getVideoStatus(), model.getEndPlayLenFromServer(), model.getAudience());
                EventBus.getDefault().post(liveEvent);
            }
            if (priseTask != null) {
                handler.removeCallbacks(priseTask);
                model.submitMyPrise2Server();
            }

            uiFragment.showLoadingView();
            initModel(intent, null);
            uiFragment.reset(model.getVideoId());
        }

    }

    @Override
    public void onNewQuestion(List<TypeQue> remoteQuestions) {
        final List questions = model.transferRemoteQuestions(remoteQuestions);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uiFragment.addRemoteQueList(questions);
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                resetPagerScrollFlag();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        endLoading();
        if (player != null) {
            player.onPause();
            player.destroySurface();
            if (model.videoAvailable() && model.isReplay()) {
                position = player.getCurrentPosition();
            }
        }
        if (!liveEnd) {
            long current = System.currentTimeMillis() / 1000;
            VideoDetail videoDetail = model.getVideoDetail();
            if (videoDetail != null) {
                StatApi.reportVVEvent(this, videoDetail.starActiveIds, videoDetail.seqId, 2, current - entranceTime,
                        "sdjs", mLiveFrom);

            }
        }
    }

    @Override
    public void onPlayAddressChanged() {
        if (model.isLiving()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    play();
                }
            });
        }
    }

    @Override
    public void onPlayLenChanged(int playLen) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uiFragment.showVideoPlayLen(model.getFormatPlayLen());
            }
        });

    }

    @Override
    public void onPlayTimeChanged() {
        if (tv_moblie_live_tip != null && model.isBeforeLive()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String tip = model.getCurrentStar().getNickName() + "已将直播开始时间调整为\n"
                            + DateUtil.formatDate(model.getPlayTime(), "yyyy-MM-dd HH:mm") + "\n请耐心等候哦。";
                    tv_moblie_live_tip.setText(tip);
                }
            });
        }
    }

    @Override
    public void onPriseCountChanged(long retryTime) {
        if (scheduledExecutor != null) {
            scheduledExecutor.shutdownNow();
        }
        if (lastHeart == 0) {

            heart = 15000L;
            lastHeart = System.currentTimeMillis();
        } else {
            long now = System.currentTimeMillis();
            long skip = now - lastHeart;
            heart = skip;
            lastHeart = now;
        }

        updateRemotePriseCount = model.updateRemotePriseCount(uiFragment.getCurrentShowingPriseCount());
        if (updateRemotePriseCount > 0) {
            // Tick interval is heart divided by pending likes, kept between 200 and 1000 ms.
            // Example: heart 15000 with 300 pending gives 50, raised to 200.
            int intermediateTime = (int) Math.min(1000L,
                    Math.max(200L, (heart / updateRemotePriseCount)));
            // heart 时间内按 intermediateTime 间隔执行的次数
            int suppose = (int) Math.ceil((heart + 0f) / intermediateTime);
            // Whole ticks that fit in heart, rounded down, so bubbles finish before the next
            // update. With 15000 and 200 both counts are 75. If heart is shorter than one interval
            // this is 0, no bubbles are allowed, and nothing is scheduled.
            int leastSuppose = (int) Math.floor((heart + 0f) / intermediateTime);
            // Total bubbles are capped at 10 per tick; in the example min(300, 10 * 75) = 300.
            bubbleTaskCount = Math.min(updateRemotePriseCount, MAX_PRISE_ANIMATION * leastSuppose);

            // When pending likes fit in one per tick, each tick adds one. Otherwise each tick adds
            // floor(300 / 75) = 4 to the count and draws min(10, 4) = 4 bubbles, so 75 ticks use
            // up all 300.
            if (updateRemotePriseCount <= suppose) {
                priseCountTaskSeed = 1;
                priseAnimTaskSeed = 1;
            } else {
                priseCountTaskSeed = (long) Math.floor((0.0 + updateRemotePriseCount) / suppose);
                priseAnimTaskSeed = (int) Math.min(MAX_PRISE_ANIMATION,
                        (long) Math.floor((0.0 + updateRemotePriseCount) / leastSuppose));
            }

            if (bubbleTaskCount > 0) {
                if (remotePriseTask == null) {
                    // Each tick draws at most the per-tick number of bubbles, never more than
                    // remain. It also adds at most the per-tick count, shown as the model's count
                    // minus what is still pending, so the counter climbs step by step toward the
                    // model's total.
                    remotePriseTask = new Runnable() {
                        @Override
                        public void run() {
                            int animPrise = (int) Math.min(priseAnimTaskSeed, bubbleTaskCount);
                            long countPrise = Math.min(priseCountTaskSeed, updateRemotePriseCount);
                            if (animPrise > 0) {
                                uiFragment.showPriseAnimation(animPrise);
                                bubbleTaskCount -= animPrise;
                            }

                            if (countPrise > 0) {
                                updateRemotePriseCount -= countPrise;
                                if (model != null) {
                                    uiFragment.showPriseCount(model.getCurrentPriseCount() - updateRemotePriseCount);
                                }
                            }
                        }
                    };
                }

                // A fresh executor is needed because the old one was shut down; its thread only
                // hands each tick to the main handler, since remotePriseTask touches views and the
                // shared counters.
                scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
                if (remotePriseTaskPoster == null) {
                    remotePriseTaskPoster = new Runnable() {
                        @Override
                        public void run() {
                            handler.post(remotePriseTask);
                        }
                    };
                }
                if (!scheduledExecutor.isShutdown()) {
                    scheduledExecutor.scheduleAtFixedRate(remotePriseTaskPoster, 0, intermediateTime,
                            TimeUnit.MILLISECONDS);
                }
            }

        }
    }

    @Override
    public void onQuestionFailed(final String question) {
        showTwoBtnDialog(null, getResources().getString(R.string.fail_send_question), R.string.cancel, R.string.confirm,
                true, new TwoButtonDialog.DialogClickListener() {
                    @Override
                    public void onClick(boolean isLeft, View v) {
                        if (!isLeft) {
                            submitQuestion(question, false);

                        }
                    }
                });
    }

    @Override
    public void onQuestionIllegaled(int result, SeqIdResult res, final String question) {
        String msg;
        switch (result) {
            case 502:
                msg = getString(R.string.tip_content_sensitive_words).replace("{0}", res.key);
                break;
            case 4015:
                msg = getString(R.string.txt_has_asked);
                break;
            case 4013:
                String confirm = getString(R.string.dia_confirm_user_hasblack);
                showBlockedConfirm(confirm);
                return;
            case 503:
                final Dialog dialog = new Dialog(this, R.style.style_black_dialog);
                dialog.setContentView(R.layout.t_black_dialog);
                final TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
                final TextView content = (TextView) dialog.findViewById(R.id.dialog_content);
                final TextView ok = (TextView) dialog.findViewById(R.id.ok);
                title.setVisibility(View.GONE);
                content.setText(R.string.dia_confirm_user_hasban);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                msg = "";
                break;
            default:
                msg = "";
                break;
        }
        if (!TextUtils.isEmpty(msg)) {
            uiFragment.showBuinessTip(msg);
        } else {
            onQuestionFailed(question);
        }
    }

    @Override
    public void onQuestionSuccess(String question) {
        uiFragment.addNewQue(question, model.getStarId() + "", model.getStarName());
        model.hasAsked();
    }

    @Override
    public void onRefuse() {
        setCenterPauseVisiable(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        entranceTime = System.currentTimeMillis() / 1000;
        if (player != null) {
            player.createSurface();
        }
        if (payByWx) {
            showTwoBtnDialog(null, this.getString(R.string.has_pay_over), R.string.cancel, R.string.sure, false,
                    new TwoButtonDialog.DialogClickListener() {
                        @Override
                        public void onClick(boolean isLeft, View v) {
                            if (!isLeft && payUtils != null) {
                                payUtils.checkServerPayRes(5);
                                showLoading("查询中", false);
                                payByWx = false;
                            }
                        }
                    });
        }
        AppUtils.dismissKeyboard(this);
        player.registerReceiver();
        play();
    }

    @Override
    public void onRevisePlayLenFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toggle_view_pager == null || uiFragment == null) {
                    return;
                }
                uiFragment.clear();
                showEnd();
            }
        });

    }

    @Override
    public void onRevisePlayLenSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toggle_view_pager == null || uiFragment == null) {
                    return;
                }
                uiFragment.clear();
                showEnd();
            }
        });

    }

    @Override
    public void onRevisePlayTimeFailed() {
        model.resetPlayLen();
        onRevisePlayTimeSuccess();
    }

    @Override
    public void onRevisePlayTimeSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (model.isTimerStarted()) {
                    uiFragment.showLivingUI();
                } else {
                    uiFragment.initUI(model.getCreatorIcon(), model.getVideoTitle(), model.getFormatAudience(),
                            model.getLikes(), model.getFormatPlayLen(), model.getGiftBtnVisibility(), View.VISIBLE,
                            model.getStarName(), showQueEmpty());
                    uiFragment.showLivingUI();
                }
                play();
            }
        });
        model.startPlayClock();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(SAVED_VIDEO_DETAIL, model.getVideoDetail());
    }

    @Override
    public void onSelectedDiamond(Diamond diamond) {

    }

    @Override
    public void onShareFailed() {

    }

    @Override
    public void onShareSuccess() {
    }

    @Override
    public void onTimeOutStateWaiting() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLiveBeforeTip(model.getBeforeLiveServerTip(), 1, model.getCurrentStar(),
                        model.getPlayTime());
            }
        });

    }

    @Override
    public void onUIPrepared() {
        uiPrepared = true;
        if (modelPrepared) {
            showData();
        }
    }

    @Override
    public void onVideoInitCompleted() {
        modelPrepared = true;
        if (uiPrepared) {
            showData();
        }

    }

    @Override
    public void onVideoInitFailed() {
        if (uiPrepared) {
            uiFragment.hideLoading();
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
        if (NetworkUtil.isNetworkConnected()) {
            showToast(R.string.net_error_mobile_live);
        } else {
            showToast(R.string.svr_resp_svr_error);
        }

    }

    @Override
    public void onVideoPauseTxtChanged(final String currentVideoPauseTxt) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showPauseUI(currentVideoPauseTxt);
            }
        });

    }

    @Override
    public void onVideoStatusChanged(int oldStatus, int currentStatus) {

        if (oldStatus != 3 && currentStatus == 3) {
            liveEnd = true;
            VideoDetail videoDetail = model.getVideoDetail();
            if (videoDetail != null) {
                long current = System.currentTimeMillis() / 1000;
                StatApi.reportVVEvent(this, videoDetail.starActiveIds, videoDetail.seqId, 2, current - entranceTime,
                        "zbjs", mLiveFrom);
            }
        }
        switch (model.getVideoStatus()) {
            case 1:
                model.resetPlayLen();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uiFragment.showVideoPlayLen(model.getFormatPlayLen());
                    }
                });
                break;
            case 2:
                model.revisePlayTime();
                model.loadGiftList();
                break;
            case 3:
            case 4:
                model.revisePlayLen();
                break;
            default:
                break;
        }
        // After any status change the pager's swipe flag is recomputed, and it returns to the UI
        // page unless the video is live.
        if (toggle_view_pager != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resetPagerScrollFlag();
                    if (!model.isLiving()) {
                        toggle_view_pager.setCurrentItem(1);
                    }
                }
            });

        }
    }

    @Override
    public void onWaitTipChanged(final String waitTip) {
        if (tv_moblie_live_tip != null && model.isBeforeLive() && !TextUtils.isEmpty(waitTip)
                && !tv_moblie_live_tip.getText().equals(waitTip)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_moblie_live_tip.setText(waitTip);
                }
            });
        }
    }

    /**
     * Hides the before-live tip while live, then stops if there is nothing to play or the live has
     * ended. An unprepared player is destroyed before a new path is set. The path comes from the
     * model's address for definition 1, and the cover image loads later from the share image.
     */
    protected void play() {
        if (fl_tip_before_live != null && model.isLiving()) {
            fl_tip_before_live.setVisibility(View.GONE);
        }

        if (!model.videoAvailable()) {
            return;
        }
        if (model.isEndLiving()) {
            return;
        }
        if (!player.isPrepared() && player != null) {
            player.onDestroy();
        }
        player.setVideoPath(model.getPlayAddrByDef(1), 1f, Global.getUser().getUid() + "");
        player.setLiveStates(model.isBeforeLive(), model.isEndLiving(), model.isLiving());

        ImageLoader.displayAsBitmap(this, new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                MobileLiveTerminalActivity.this.player.setCover(bitmap, true);
            }
        }, model.getShareImg());

        // Replay: if the player is playing or prepared, it pauses and seeks to the saved position
        // (used once) or the current one; otherwise it prepares without autostart, as far as the
        // false flag shows.
        if (model.isReplay()) {
            if (player.isPlaying() || player.isPrepared()) {
                player.onPause();
                if (position != 0) {
                    player.setCurrentPosition(position);
                    position = 0;
                } else {
                    player.setCurrentPosition(player.getCurrentPosition());
                }

            } else {

                player.prepare(false);
            }
        } else {
            // Before the live, after it, or while paused, nothing is prepared and cover and buffer
            // views are hidden. An ended own live fetches diamonds first, which leads to showEnd;
            // others show the end view at once. Only a running live calls prepare(true).
            if (model.isBeforeLive() || model.isEndLiving() || model.isPause()) {
                player.hideCover();
                player.hideBufferView();
                if (uiFragment != null && model.isEndLiving()) {
                    if (model.isMyLive()) {
                        model.fetchVideoDiamonds();
                    } else {
                        showEnd();
                    }
                }

            } else {
                player.prepare(true);
            }
        }
    }

    @Override
    public void prepareStart() {
        if (iv_player_pause != null) {
            iv_player_pause.setVisibility(View.GONE);
        }
    }

    @Override
    public void prepared() {

    }

    /**
     * Swiping to the blank page is allowed only while the live has not ended and the video is not
     * a replay.
     */
    protected void resetPagerScrollFlag() {
        toggle_view_pager.setTouchScrollable(!model.isEndLiving() && !model.isReplay());
    }

    @Override
    public void sendGiftFailed(final Gift choosenGift) {
        showTwoBtnDialog(null, getResources().getString(R.string.fail_send_gift), R.string.cancel,
                R.string.send_again, true, new TwoButtonDialog.DialogClickListener() {
                    @Override
                    public void onClick(boolean isLeft, View v) {
                        if (!isLeft) {
                            uiFragment.trySendGiftAgain(choosenGift);
                        }
                    }
                });
    }

    @Override
    public void sendGiftSuccess(Gift choosenGift) {
        uiFragment.addNewComment(model.transferGift(choosenGift));
    }


    @Override
    public void setCenterPauseVisiable(int visiable) {
        if (model == null || !model.isPause()) {
            iv_player_pause.setVisibility(visiable);
            if (visiable == View.VISIBLE) {
                player.hideLoading();
            }
        }
    }

    @Override
    public void setSeekBarEable(boolean enable) {

    }

    /**
     * The before-live tip background is the share image, set when it finishes loading; the view is
     * null-checked at that point.
     */
    protected void setTipBg() {
        ImageLoader.displayAsBitmap(this, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                if (fl_tip_before_live != null) {
                    fl_tip_before_live.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }
        }, model.getShareImg());
    }

    protected void showBuyVip() {
        if (rl_vip_container != null) {
            rl_vip_container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs once the UI and the model are both ready. A destroyed activity is skipped. With no
     * network, an error is shown, and its retry goes back through initModel. Paid content the user
     * cannot read shows the VIP panel and stops before entering the live.
     */
    protected void showData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
            return;
        }

        if (!NetworkUtil.isNetworkConnected()) {
            emptyView.showError(R.mipmap.net_error);
            return;
        }
        emptyView.hideLoading();//隐藏加载图
        uiFragment.hideLoading();


        if (!model.isFree() && !StarUtil.starContentReadable()) {
            // 未购买过vip
            showBuyVip();
            return;
        }


        // The shown like count starts from the server's likes, so later remote updates are
        // measured against it; a model data exception closes the screen after one second.
        uiFragment.setCurrentShowingPriseCount(model.getLikes());
        model.enterLive();
        if (model.dataHasException()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        } else {
            emptyView.hideLoading();
            setTipBg();
            // Status 1 and 2 connect the socket and load gifts. 1 shows the before-live tip with
            // an empty audience and play length. 2 starts the play clock and playback. 3 ends the
            // live view, fetching diamonds first for the viewer's own live. 4 hands the video id
            // to the replay activity and closes this one.
            switch (model.getVideoStatus()) {
                case 1:
                    showGuide();
                    model.loadGiftList();
                    iv_exit.setVisibility(View.VISIBLE);
                    model.buildSocketConnection();
                    showLiveBeforeTip(model.getBeforeLiveServerTip(), model.getLiveTimeOutState(), model.getCurrentStar(), model.getPlayTime());
                    uiFragment.initUI(model.getCreatorIcon(), model.getVideoTitle(), "", model.getLikes(), "",
                            model.getGiftBtnVisibility(), View.GONE, model.getStarName(), showQueEmpty());
                    break;
                case 2:
                    showGuide();
                    iv_exit.setVisibility(View.VISIBLE);
                    model.buildSocketConnection();
                    model.initPlayLen();
                    model.loadGiftList();
                    model.startPlayClock();
                    uiFragment.initUI(model.getCreatorIcon(), model.getVideoTitle(), model.getFormatAudience(),
                            model.getLikes(), model.getFormatPlayLen(), model.getGiftBtnVisibility(), View.VISIBLE,
                            model.getStarName(), showQueEmpty());
                    uiFragment.showLivingUI();
                    play();
                    break;
                case 3:
                    if (model.isMyLive()) {
                        model.fetchVideoDiamonds();
                    } else {
                        showEnd();
                    }
                    break;
                case 4:
                    showToast(R.string.toast_live_has_replay);
                    Intent intent = new Intent(this, MobileReLiveUserActivity.class);
                    intent.putExtra("liveFromStr", "other");
                    intent.putExtra("videoId", model.getVideoId());
                    startActivity(intent);
                    finish();
                    break;
            }
            resetPagerScrollFlag();
        }
    }

    /**
     * Marks the end so onPause sends no further viewing report, removes live controls, and
     * destroys and hides the player. End stats are then shown on the UI page; the own-live flag
     * passed along is forced to false when the user type is 1.
     */
    protected void showEnd() {
        liveEnd = true;
        iv_exit.setVisibility(View.GONE);
        fl_tip_before_live.setVisibility(View.GONE);
        iv_player_pause.setVisibility(View.GONE);
        if (live_host_view != null) {
            live_host_view.reset();
        }
        if (player != null) {
            player.destroy();
            player.setVisibility(View.INVISIBLE);
        }
        if (toggle_view_pager == null || uiFragment == null) {
            return;
        }
        toggle_view_pager.setCurrentItem(1);
        resetPagerScrollFlag();

        boolean creator = Global.getUserType() == 1;
        uiFragment.showEndView(model.getVideoPlayLenString(), model.getFormatViewNum(), model.getDiamonds(),
                model.getFormatLikes(), model.getScreenShot(), creator ? false : model.isMyLive(),
                model.getVideoDetail());
    }

    /**
     * The guide shows unless the saved flag says it was already seen. A right fling hides it,
     * moves the pager to the blank page and saves the flag, so it appears only once.
     */
    protected void showGuide() {
        guide.setVisibility(View.VISIBLE);
        if (AppInfoManager.getInstance(getApplicationContext()).getLiveGuideInfo()) {
            guide.setVisibility(View.GONE);
        } else {
            guide.setRightFlingListener(new GuideView.RightFlingListener() {
                @Override
                public void rightFling() {
                    if (guide != null) {
                        guide.setVisibility(View.GONE);
                        if (toggle_view_pager != null) {
                            toggle_view_pager.setCurrentItem(0);
                        }
                        AppInfoManager.getInstance(getApplicationContext()).saveLiveGuideInfo(true);
                    }
                }
            });
        }
    }

    /**
     * A non-empty server tip is shown as given. Otherwise timeout state 0 shows the start time
     * with a wait message, 1 adds the star's nickname, and any other state leaves the text
     * unchanged.
     */
    public void showLiveBeforeTip(String beforeLiveTip, int liveTimeOutState, Star star, long playTime) {
        uiFragment.hideToggleBtn();
        fl_tip_before_live.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(beforeLiveTip)) {
            tv_moblie_live_tip.setText(beforeLiveTip);
        } else {
            switch (liveTimeOutState) {
                case 0:
                    String waitUpdate = "直播于" + DateUtil.formatDate(playTime, "yyyy-MM-dd HH:mm")
                            + "开始\n再等一下下就好啦！";
                    tv_moblie_live_tip.setText(waitUpdate);
                    break;
                case 1:
                    String invalid = "直播于" + DateUtil.formatDate(playTime, "yyyy-MM-dd HH:mm") + "开始\n"
                            + star.getNickName() + "正在飞快赶来的路上";
                    tv_moblie_live_tip.setText(invalid);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean showQueEmpty() {
        return !Global.getUser().isStar() && (model.isLiving() || model.isPause());
    }

    @Override
    public void showTipTxt() {
        if (tv_moblie_live_tip != null) {
            tv_moblie_live_tip.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void showWaterMark() {
        if (iv_watermark_live != null) {
            iv_watermark_live.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void submitQuestion(String question, boolean isCheck) {
        model.sendQuestion(question, isCheck);
        uiFragment.hideEmojiKeyBoard();
    }

    @Override
    public void topup() {
        model.fetchDiamondPriceInfo();
    }

    @Override
    public void updateMyPrise2Server() {
        model.submitMyPrise2Server();
    }

    @Override
    public void updateVideoPlaybackState(boolean isPlaying) {
    }

    @Override
    public void updateVideoProgress(boolean isReflash) {

    }


}
