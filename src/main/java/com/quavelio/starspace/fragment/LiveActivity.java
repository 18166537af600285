/*
 * Runs a screen that plays one star video and wraps the player with status-dependent controls, a
 * tabbed area of question, comment and ranking fragments, a landscape chat overlay, a gift popup
 * and a like counter. Startup runs getParams, then getVideoId, then either getVideoDetail over the
 * network or a parcelled detail, and then initDetail. initDetail checks access, loads the gift
 * catalog, joins the live, opens the message socket, sizes the player, builds the tabs and starts
 * playback. Socket messages flow through dealMsg, which keeps the latest list of each message
 * type, updates the host banner and the counters, and forwards questions, comments and gifts to
 * the fragments' handlers. A status change from that feed rebuilds the player. Like taps are
 * batched to the server, while remote like totals are counted up gradually by a scheduled ticker
 * that posts to the main-thread handler.
 */
package com.quavelio.starspace.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alnolia.phone.util.ScreenUtil;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.activity.WebPageActivity;
import com.quavelio.starspace.activity.pay.ComboSelectActivity;
import com.quavelio.starspace.activity.personcenter.BuyMoreVipActivity;
import com.quavelio.starspace.adapter.PopGiftAdapter;
import com.quavelio.starspace.adapter.PublicFmPagerAdapter;
import com.quavelio.starspace.bean.Diamond;
import com.quavelio.starspace.bean.live.Gift;
import com.quavelio.starspace.bean.live.GiftSonGif;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.bean.live.result.GiftResult;
import com.quavelio.starspace.bean.live.result.LMsgResult;
import com.quavelio.starspace.bean.live.result.PriseStatusResult;
import com.quavelio.starspace.bean.live.result.SeqIdResult;
import com.quavelio.starspace.bean.live.result.TypeComm;
import com.quavelio.starspace.bean.live.result.TypeGift;
import com.quavelio.starspace.bean.live.result.TypeHost;
import com.quavelio.starspace.bean.live.result.TypeQue;
import com.quavelio.starspace.bean.live.result.TypeStatus;
import com.quavelio.starspace.bean.live.result.TypeVideo;
import com.quavelio.starspace.bean.live.result.VipResult;
import com.quavelio.starspace.dialog.DiamondListDlg;
import com.quavelio.starspace.dialog.ResolutionDlg;
import com.quavelio.starspace.event.FileDownloadEvent;
import com.quavelio.starspace.event.FileProgressEvent;
import com.quavelio.starspace.event.LiveEvent;
import com.quavelio.starspace.event.NetworkEvent;
import com.quavelio.starspace.event.NotificationEvent;
import com.quavelio.starspace.fragment.star.NoVipFm;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.RtnStringCallback;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.http.busimanager.StatApi;
import com.quavelio.starspace.module.star.model.Star;
import com.quavelio.starspace.module.star.util.StarUtil;
import com.quavelio.starspace.ui.BubbleLikeView;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.MarqueeTextView;
import com.quavelio.starspace.ui.liveview.GiftListDigHelper;
import com.quavelio.starspace.utils.AnimationUtil;
import com.quavelio.starspace.utils.DisplayUtil;
import com.quavelio.starspace.utils.MyAnimationDrawable;
import com.quavelio.starspace.utils.NetworkUtil;
import com.quavelio.starspace.utils.PayUtils;
import com.quavelio.starspace.utils.ShareUtil;
import com.quavelio.starspace.utils.image.ImageLoader;
import com.cyvolio.kankan.player.core.playview.PlayerViewCallback;
import com.cyvolio.kankan.player.core.playview.XCKanKanPlayViewBase;
import com.cyvolio.kankan.player.core.playview.XCLivePlayview;

import de.greenrobot.event.EventBus;

import io.socket.client.Socket;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import utils.AppUtils;
import utils.NumberFormatter;
import utils.TimeUtils2;
import utils.ui.ActionSheetDialog;
import utils.ui.MenuItem;
import utils.ui.TwoButtonDialog;
import utils.ui.ToastUtil;

/**
 * Implements Runnable so that run() can be posted to hide the host message banners once the
 * marquee finishes. It also serves as the callback for the player, marquee, share, dialog and
 * fragment listeners.
 */
public class LiveActivity extends BaseActivity implements
        DialogInterface.OnDismissListener, View.OnClickListener, Animation.AnimationListener, LAskFm.IGetExtValue, LCommentFm
        .OnGoPageListener, MarqueeTextView.MarqueeListener,
        ShareUtil.ShareListener, PlayerViewCallback, XCKanKanPlayViewBase.OnRefuseUseMobileNetWorkListener,
        XCLivePlayview.OnCenterPauseBtnListener, Runnable {

    private static final String SPACE_12 = "            ";
    /**
     * Bundle key under which onSaveInstanceState stores the current VideoDetail. getVideoId reads
     * it back, and it takes priority over the intent's copy when no videoId extra is present.
     */
    public static final String SAVED_VIDEO_DETAIL = "saved_videoDetail";


    /**
     * Ticker that animates the remote like count. It is replaced on every remote update, so any
     * previous instance is shut down first, and onDestroy shuts it down as well.
     */
    private ScheduledExecutorService scheduledExecutor;

    /**
     * Once this many local like taps are pending, handlePrise submits them at once instead of
     * waiting for the 1.5 s debounce.
     */
    private static final int MAX_LOCAL_PRISE_COUNT = 100;

    @Bind(R.id.rl_video)
    RelativeLayout rl_video;
    @Bind(R.id.mContainer)
    FrameLayout mContainer;
    @Bind(R.id.mPager)
    ViewPager mPager;
    @Bind(R.id.tl_tabs)
    TabLayout tl_tabs;
    /**
     * Has no binding; findViews looks it up. It marks the selected tab and is moved by
     * initIndicator.
     */
    private ImageView indicator;

    @Bind(R.id.live_share)
    TextView live_share;
    @Bind(R.id.ll_top)
    LinearLayout ll_top;
    @Bind(R.id.ll_right)
    LinearLayout ll_right;
    @Bind(R.id.ll_back)
    LinearLayout ll_back;
    @Bind(R.id.ll_back_right)
    LinearLayout ll_back_right;

    @Bind(R.id.ll_top_onplaycomplete)
    TextView ll_top_onplaycomplete;
    @Bind(R.id.live_definition)
    TextView live_definition;
    @Bind(R.id.live_like)
    TextView live_like;
    @Bind(R.id.live_full)
    TextView live_full;
    @Bind(R.id.live_chat)
    TextView live_chat;
    @Bind(R.id.imgLike)
    ImageView imgLike;
    /**
     * The player view. Its callbacks (onPrepared, onFinish, onError, hide, show,
     * onOrientationChanged) come back to this activity.
     */
    @Bind(R.id.video)
    XCLivePlayview mVideoView;

    @Bind(R.id.rl_host_v)
    RelativeLayout rl_host_v;
    @Bind(R.id.rl_host_h)
    RelativeLayout rl_host_h;
    @Bind(R.id.root)
    RelativeLayout root;
    @Bind(R.id.host_msg_h)
    MarqueeTextView host_msg_h;
    @Bind(R.id.host_msg_v)
    MarqueeTextView host_msg_v;
    @Bind(R.id.live_icon)
    TextView live_icon;
    @Bind(R.id.live_user)
    TextView live_user; //正在观看人数
    @Bind(R.id.live_like_s)
    TextView live_like_s; //点赞数
    @Bind(R.id.live_time) TextView live_time;
    @Bind(R.id.live_icon_back)
    TextView live_icon_back;
    @Bind(R.id.live_like_s_back)
    TextView live_like_s_back;

    @Bind(R.id.live_back)
    TextView live_back;

    @Bind(R.id.bubble_view)
    BubbleLikeView bubble_view;

    @Bind(R.id.live_gift)
    TextView live_gift;

    /**
     * Shown through mIWaterMark only while the video status is 2.
     */
    @Bind(R.id.iv_watermark_live)
    ImageView iv_watermark;

    /**
     * The four fragments are created once in init and reused whenever the tab set is rebuilt after
     * a status change.
     */
    private LAskFm askFm;
    private LCommentFm commentFm;
    private LRankFm rankFm;
    private LLandscapeFm landscapeFm;
    /**
     * Created for each payment choice in showPayDlg. onResume uses it to ask the server for the
     * payment result.
     */
    PayUtils payUtils;
    private int sWidth;
    /**
     * Gift popup. It stays null until loadGiftList succeeds, so the gift button checks for null
     * before using it.
     */
    private PopupWindow pop;


    CommonEmptyView emptyView;
    private Socket socket;

    /**
     * 1 while the landscape chat container is visible and 0 otherwise. locateWithoutMsgDlg uses it
     * to place the host banner, and onRestart uses it to restore the container.
     */
    private int chatState = 0;
    /**
     * String form of videoDetail.status, "-1" before any detail has loaded. It is compared against
     * "1" to "4" throughout, and updataVideoStatus keeps the previous value in oldStatus.
     */
    private String videoStatus = "-1";


    /**
     * These six lists hold the entries of the most recent socket message only. dealMsg replaces
     * all of them on each message.
     */
    private List<TypeQue> typeQueList = null;
    private List<TypeGift> typeGiftList = null;
    private List<TypeComm> typeCommList = null;
    private List<TypeVideo> typeVideoList = null;
    private List<TypeStatus> typeStatusList = null;
    private List<TypeHost> typeHostsList = null;

    //UI相关
    private float hToW = 1;
    private TypeHost typeHost;


    private DiamondListDlg diamondListDlg = null;
    private ResolutionDlg defDlg;
    /**
     * Set while a send-gift request is in flight, so repeated taps are ignored until a callback
     * clears it.
     */
    private boolean sendGifting;
    /**
     * Set only through setVipResult. The diamond dialog and payment sheet need it; showDiamondDlg
     * returns early while it is null.
     */
    private VipResult vipResult;
    private Diamond choosenDiamoind;

    /**
     * Becomes true when showHost displays non-empty text and false when the marquee finishes.
     * showHostMsg and the chat toggle only touch the banner while it is true.
     */
    private boolean isShowHostMsg = false;
    /**
     * Cached result of getRequestedOrientation. 0 is the platform's landscape constant and 1 is
     * portrait, and the code branches on those two values.
     */
    private int orientation = 0;

    /**
     * Definition (resolution) choice, starting at 1. It is passed to ResolutionDlg and to the
     * LiveManager address lookups in getPlayAddrByDef.
     */
    private int defIndex = 1;
    /**
     * Time of the previous remote like update. 0 means none yet, and onPriseCountChanged then
     * assumes a 20 s interval.
     */
    private long lastHeart;
    /**
     * Used only by showHost to measure the host message text.
     */
    private final Paint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These three counts are reported in the LiveEvent posted from onDestroy.
     */
    private int likeCount = 0;//当前点赞数
    private int viewCount = 0;//观看人数
    private int commentCount = 0;//评论数
    private Star choosenStar;
    private Gift choosenGift;

    /**
     * Retry listener used after the detail request fails. Unlike the one in initLoading, it
     * re-runs only getVideoDetail, and only when the network check does not report an error.
     */
    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (!NetworkUtil.ifNetworkErrorToast()) {
                // 继续请求数据
                emptyView.showLoading();
                getVideoDetail();
            }
        }
    };

    /**
     * Must run after setContentView. It looks up the indicator and the online-count view, which
     * have no bindings, and re-fetches three views that ButterKnife already bound.
     */
    private void findViews() {
        live_like = (TextView) findViewById(R.id.live_like);
        live_full = (TextView) findViewById(R.id.live_full);
        live_chat = (TextView) findViewById(R.id.live_chat);
        live_online_count = (TextView) findViewById(R.id.live_online_count);
        indicator = (ImageView) findViewById(R.id.iv_indicator);

    }

    /**
     * Every button shares this activity's onClick, which switches on the view id. The player's
     * receiver and mobile-network refusal listener are registered here too.
     */
    private void setListener() {
        live_definition.setOnClickListener(this);
        live_like.setOnClickListener(this);
        live_full.setOnClickListener(this);
        live_chat.setOnClickListener(this);
        live_back.setOnClickListener(this);
        ll_top_onplaycomplete.setOnClickListener(this);
        live_gift.setOnClickListener(this);
        live_share.setOnClickListener(this);

        if (mVideoView != null) {
            mVideoView.registerReceiver();
            mVideoView.setOnRefuseUseMobileNetWorkListener(this);
        }

    }

    /**
     * The empty view is added last to root so it covers the screen while loading or on error. Its
     * retry restarts getParams with the original saved state, but only when the network is
     * available; its back button closes the screen.
     */
    private void initLoading(final Bundle savedInstanceState) {
        emptyView = new CommonEmptyView(this);
        root.addView(emptyView);
        emptyView.showLoading();
        emptyView.showBack();
        emptyView.setRefreshListener(new CommonEmptyView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtil.isNetworkAvailable(SZApp.getAppContext())) {
                    emptyView.showLoading();
                    getParams(savedInstanceState);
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
     * Created once in initPopupWindow over the gift catalog. The download and progress events
     * refresh it through GiftListDigHelper.
     */
    private PopGiftAdapter popGiftAdapter;

    /**
     * Static and assigned in onStart. fillContainer relies on it, so the landscape overlay can
     * only be filled after onStart has run.
     */
    private static FragmentManager fragmentManager;
    private ArrayList<Fragment> fmList;
    private List<String> titleList;
    private int initIndex;
    private FragmentPagerAdapter mPagerAdapter;
    /**
     * Comes from the intent extra, or from videoDetail.seqId when the detail is passed in
     * directly.
     */
    private String videoId = null;
    private String starId = null;
    private VideoDetail videoDetail;
    /**
     * Replay position saved in onPause while the status is 4. play consumes it once, seeking there
     * and resetting it to 0.
     */
    private int position = 0;
    //playable video address
    private String path;
    private String giftId;
    private GiftResult giftResult;

    /**
     * Local like taps not yet sent. submitMyPrise2Server folds them into the detail's like total
     * and resets this to 0.
     */
    private int priseCount;

    /**
     * Status value before the latest socket status entry. updateUIByStatusChange uses it to detect
     * transitions.
     */
    private String oldStatus;

    /**
     * The order matters. EventBus registers first, ButterKnife binds before any bound view is
     * used, and btns is filled before updateLLRight hides its members. initLoading runs before
     * getParams because getParams calls emptyView. Marquee speed example: on a density-3 screen
     * dip2px(14) gives 42 px, so 42 * 3 / 40 = 3.15, which ceils to 4.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_live);
        ButterKnife.bind(this);
        bubble_view.setBubbleGravity(Gravity.END, 0);
        bubble_view.setBubbleFlyPadding(0, ScreenUtil.dip2px(20.0F, this));
        host_msg_h.setOnMarqueeListener(this);
        host_msg_v.setOnMarqueeListener(this);
        host_msg_h.setSpeed((int) Math.ceil(DisplayUtil.dip2px(14.0F) * 3.0F / 40.0F));
        host_msg_v.setSpeed((int) Math.ceil(DisplayUtil.dip2px(14.0F) * 3.0F / 40.0F));
        btns.add(live_full);
        btns.add(live_chat);
        btns.add(live_share);
        btns.add(live_gift);
        btns.add(live_like);
        initLoading(savedInstanceState);
        findViews();
        getParams(savedInstanceState);
        setListener();
    }

    /**
     * Puts the indicator under the centre of the current tab, shifted left by 5dp. Example: a 1080
     * px screen with 3 tabs on item 1 gives 1080 * 3 / 6 = 540 minus 5dp. While the pager scrolls,
     * the margin follows the fractional page: with width 360, page 0 at offset 0.5 gives 360 * 1.0
     * = 360 minus 5dp.
     */
    private void initIndicator() {
        RelativeLayout.LayoutParams relyLearn = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        relyLearn.leftMargin = DisplayUtil.getScreenWidth() * (mPager.getCurrentItem() * 2 + 1) / (mPager.getAdapter().getCount() * 2) - DisplayUtil.dip2px(5);
        indicator.setLayoutParams(relyLearn);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int width = DisplayUtil.getScreenWidth() / mPager.getAdapter().getCount();
                RelativeLayout.LayoutParams relyLearn = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
                relyLearn.leftMargin = (int) (width * (position + positionOffset + 0.5) - DisplayUtil.dip2px(5));
                indicator.setLayoutParams(relyLearn);
            }

            @Override
            public void onPageSelected(int position) {
                // Leaving page 0 closes the question fragment's popup. Selecting index 2 loads
                // ranking data lazily; index 2 holds the ranking tab when the question tab is
                // present.
                if (position != 0 && askFm != null) {
                    askFm.dismissPop();
                }
                AppUtils.dismissKeyboard(LiveActivity.this);
                if (position == 2 && rankFm != null) {
                    rankFm.loadData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    /**
     * With no network it only shows the error view, whose retry calls back here. Otherwise it
     * hides the loader and resolves the video id.
     */
    public void getParams(Bundle savedInstanceState) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            emptyView.showError();
        } else {
            emptyView.hideLoading();
            getVideoId(savedInstanceState);
        }
    }

    /**
     * One active star gives question and comment tabs; more than one adds the ranking tab.
     * initIndex 1 opens on the comment tab. It returns without changes when the detail or its star
     * list is null.
     */
    private void tabsNoStart() {
        if (videoDetail == null || videoDetail.activeStars == null) {
            return;
        }
        fmList.clear();
        titleList.clear();

        if (videoDetail.activeStars.size() == 1) {
            fmList.add(askFm);
            fmList.add(commentFm);

            titleList.add(getString(R.string.title_ask));
            titleList.add(getString(R.string.title_comment));
        } else {
            fmList.add(askFm);
            fmList.add(commentFm);
            fmList.add(rankFm);

            titleList.add(getString(R.string.title_ask));
            titleList.add(getString(R.string.title_comment));
            titleList.add(getString(R.string.title_live_rank));
        }
        initIndex = 1;
    }

    /**
     * Builds the same tab set and initial index as tabsNoStart, under the same one-star versus
     * multi-star rule.
     */
    private void tabsStarting() {
        if (videoDetail == null || videoDetail.activeStars == null) {
            return;
        }
        fmList.clear();
        titleList.clear();

        if (videoDetail.activeStars.size() == 1) {
            fmList.add(askFm);
            fmList.add(commentFm);

            titleList.add(getString(R.string.title_ask));
            titleList.add(getString(R.string.title_comment));

        } else {
            fmList.add(askFm);
            fmList.add(commentFm);
            fmList.add(rankFm);

            titleList.add(getString(R.string.title_ask));
            titleList.add(getString(R.string.title_comment));
            titleList.add(getString(R.string.title_live_rank));
        }
        initIndex = 1;
    }

    private void tabsFinished() {
        tabsBackToSee();
    }

    /**
     * The question tab appears only when questionNum is not "0". initIndex is set to wherever the
     * comment tab lands, 1 or 0. The ranking tab follows only for more than one star. An empty
     * star list leaves the previous lists untouched.
     */
    private void tabsBackToSee() {
        if (videoDetail == null || videoDetail.activeStars == null || videoDetail.activeStars.size() == 0) {
            return;
        }
        fmList.clear();
        titleList.clear();

        if (!("0").equals(videoDetail.questionNum)) {
            fmList.add(askFm);
            titleList.add(getString(R.string.title_ask));
            initIndex = 1;
        } else {
            initIndex = 0;
        }

        fmList.add(commentFm);
        titleList.add(getString(R.string.title_comment));

        if (videoDetail.activeStars != null && videoDetail.activeStars.size() > 1) {
            fmList.add(rankFm);
            titleList.add(getString(R.string.title_live_rank));

        }
    }

    /**
     * Buttons that updateLLRight hides together before it re-shows the ones each status needs.
     */
    private final List<View> btns = new ArrayList<>();

    /**
     * setEventNum runs first so the counters are seeded even when the screen then closes. Paid
     * content the user cannot read opens the purchase screen and finishes. Inconsistent data
     * closes the screen after one second. currentShowingPriseCount is seeded before any remote
     * offset is computed. The status string is set before init because init passes it to the
     * fragments and picks the tabs with it, and initVideoScale runs before play because play
     * passes hToW.
     */
    private void initDetail() {
        setEventNum();
        //是否开通vip
        if (!videoDetail.isFree() && !StarUtil.starContentReadable()) {
            List<Star> starList = Collections.emptyList();
            showBuyVip(starList);
            finish();
            return;
        }

        if (LiveManager.dataHasException(videoDetail)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
            return;
        }
        currentShowingPriseCount = videoDetail.getLikes();

        if (goH5Page()) {
            return;
        }

        // Status 4 needs no gift catalog, so the loader is hidden here; otherwise loadGiftList
        // hides it once the catalog arrives.
        if (4 == videoDetail.status) {
            emptyView.hideLoading();
        } else {
            //请求数据
            loadGiftList();
        }
        // The result of this enter call is ignored either way.
        LiveManager.enterLive(videoId, new RespCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onError(Exception e) {

            }
        });
        videoStatus = videoDetail.status + "";

        fetchPriseState();
        initVideoScale();
        connVideoServer();
        updatePlayerUI();
        init();
        play();
    }

    // A not yet started live with a placeholder page opens that page instead of the player. Returns
    // whether it did, in which case this screen closes.
    private boolean goH5Page() {
        // All four conditions must hold: status 1, a market block, a placeholder URL, and a switch
        // time later than now minus Global.tolerance. The star extra takes the first active star,
        // so the star list must not be empty.
        if (videoDetail.status == 1 && videoDetail.market != null
                && !TextUtils.isEmpty(videoDetail.market.getPlaceholderH5Url())
                && videoDetail.market.getH5OrPlayChangeTimePoint() > System.currentTimeMillis() - Global.tolerance) {
            Intent intent = new Intent(this, WebPageActivity.class);
            intent.putExtra("url", videoDetail.market.getPlaceholderH5Url());
            intent.putExtra("starId", "" + videoDetail.activeStars.get(0).getUid());
            startActivity(intent);
            finish();
            return true;
        }
        return false;
    }

    /**
     * Opens NoVipFm for the given star through PublicFmActivity and closes this screen.
     */
    private void goBuyVipFm(long starId) {
        Bundle bundle = new Bundle();
        bundle.putLong("starId", starId);
        PublicFmActivity.openFragment(this, NoVipFm.class, bundle);
        finish();
    }

    /**
     * Does nothing while videoId is empty. A successful request stores the detail and runs
     * initDetail. Both a transport error and a business error show the error view, swap in
     * mRefreshListener, and toast a server error or a mobile network error depending on
     * connectivity.
     */
    private void getVideoDetail() {
        if (!TextUtils.isEmpty(videoId)) {
            LiveManager.queryVideoDetail(videoId, new RespCallback<VideoDetail>() {
                @Override
                public void onSuccess(VideoDetail result) {
                    videoDetail = result;
                    initDetail();
                }

                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    emptyView.showError();
                    emptyView.setRefreshListener(mRefreshListener);
                    if (NetworkUtil.isNetworkConnected()) {
                        ToastUtil.showRes(R.string.tip_server_error);
                    } else {
                        ToastUtil.showRes(R.string.net_error_mobile_live);
                    }

                }

                @Override
                public void onBusiness(int errcode) {
                    emptyView.showError();
                    emptyView.setRefreshListener(mRefreshListener);
                    if (NetworkUtil.isNetworkConnected()) {
                        ToastUtil.showRes(R.string.tip_server_error);
                    } else {
                        ToastUtil.showRes(R.string.net_error_mobile_live);
                    }
                    super.onBusiness(errcode);
                }

            });
        }
    }

    /**
     * A videoId extra leads to a network fetch. Without one, the parcelled detail is used, a
     * saved-state copy overrides the intent copy, and its seqId becomes videoId. Nothing happens
     * when neither source yields a detail.
     */
    private void getVideoId(Bundle savedInstanceState) {

        Intent intent = getIntent();
        if (intent != null) {
            videoId = intent.getStringExtra("videoId");
            starId = intent.getStringExtra("starId");

            if (!TextUtils.isEmpty(videoId)) {
                getVideoDetail();
            } else {
                videoDetail = intent.getParcelableExtra("videoDetail");
                if (savedInstanceState != null && savedInstanceState.getParcelable
                        (SAVED_VIDEO_DETAIL) != null)
                    videoDetail = savedInstanceState.getParcelable(SAVED_VIDEO_DETAIL);
                if (videoDetail != null) {
                    videoId = videoDetail.seqId;
                    initDetail();
                }
            }

        }
    }

    /**
     * getPlayAddrByDef fills path only for statuses 2 and 4, so statuses 1 and 3 keep the earlier
     * path. The cover image loads asynchronously and is set when ready. setLiveStates takes its
     * flags in the order recording, replay, living.
     */
    private void play() {
        if (videoDetail != null) {
            if (mVideoView == null || !mVideoView.isPrepared())
                mVideoView.onDestroy();

            getPlayAddrByDef();
            boolean isRecording = 1 == videoDetail.status;
            boolean isLiving = 2 == videoDetail.status;
            boolean isReclay = 3 == videoDetail.status;
            mVideoView.setPlayerViewCallback(this);
            mVideoView.setOnCenterPauseBtnListener(this);
            mVideoView.setVideoPath(path, hToW, "" + Global.getUser().getUid());
            mVideoView.setLiveStates(isRecording, isReclay, isLiving);
            mVideoView.setIsLiveActivity(true);

            ImageLoader.displayAsBitmap(this, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                    mVideoView.setCover(bitmap);

                }
            }, videoDetail.screenshot);
            mVideoView.setIWaterMark(mIWaterMark);

            // Status 4: a player that is neither playing nor prepared is prepared without
            // auto-start. Otherwise it pauses and seeks to the saved position, or else re-applies
            // its current one, which covers returning from onStop. Statuses 1 and 3 only hide the
            // buffer view, and every other status prepares with auto-start.
            if (4 == videoDetail.status) {
                if (!mVideoView.isPlaying() && !mVideoView.isPrepared()) {
                    mVideoView.prepare(false);
                } else {
                    mVideoView.onPause();
                    if (position != 0) {
                        mVideoView.setCurrentPosition(position);
                        position = 0;
                    } else {
                        mVideoView.setCurrentPosition(mVideoView.getCurrentPosition());
                    }
                }
            } else if (1 == videoDetail.status || 3 == videoDetail.status) {
                mVideoView.hideBufferView();
            } else {
                mVideoView.prepare(true);
            }

        }
    }

    /**
     * encodeParam is expected as width and height joined by a capital X. For example "1280X720"
     * gives hToW = 720 / 1280 = 0.5625, and on a 1080 px wide screen the video box becomes 1080 by
     * 607. An empty encodeParam leaves the layout and hToW as they are.
     */
    private void initVideoScale() {
        if (videoDetail == null || TextUtils.isEmpty(videoDetail.encodeParam)) {
            return;
        }
        String[] arr = videoDetail.encodeParam.split("X");
        int wPixels = Integer.valueOf(arr[0]);
        int hPixels = Integer.valueOf(arr[1]);
        hToW = (float) hPixels / (float) wPixels;
        sWidth = ScreenUtil.getScreenW(this);
        imgShouldHeight = (int) (sWidth * hToW);
        LinearLayout.LayoutParams linl = (LinearLayout.LayoutParams) rl_video.getLayoutParams();
        linl.width = sWidth;
        linl.height = imgShouldHeight;
        rl_video.setLayoutParams(linl);
    }

    /**
     * Pixel height given to the video box by initVideoScale.
     */
    private int imgShouldHeight;

    /**
     * 通过网络请求，加载礼物数据
     */
    private void loadGiftList() {
        // A request failure toasts by connectivity and closes the screen after one second.
        LiveManager.queryGifts(videoDetail.seqId, new RtnStringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (NetworkUtil.isNetworkConnected()) {
                    ToastUtil.showRes(R.string.tip_server_error);
                } else {
                    ToastUtil.showRes(R.string.net_error_mobile_live);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }

            @Override
            public void onResponse(String response) {
                // Gifts with atype 3 may carry a zipList JSON string. It is parsed into ZipBean
                // entries and attached as a GiftSonGif before downloads start for the whole list.
                Type type = new TypeToken<GiftResult>() {
                }.getType();
                Gson gson = new Gson();
                try {
                    giftResult = gson.fromJson(response, type);

                    if (giftResult.data != null && giftResult.data.size() > 0) {
                        for (int i = 0; i < giftResult.data.size(); i++) {
                            if (giftResult.data.get(i) != null && giftResult.data.get(i).getAtype() == 3) {
                                if (!TextUtils.isEmpty(giftResult.data.get(i).getZipList())) {
                                    Type zipListType = new TypeToken<List<GiftSonGif.ZipBean>>() {
                                    }.getType();
                                    List<GiftSonGif.ZipBean> zipList = gson.fromJson(giftResult.data.get(i).getZipList(), zipListType);
                                    GiftSonGif giftSonGif = new GiftSonGif();
                                    giftSonGif.sonList = zipList;
                                    giftResult.data.get(i).setSonGif(giftSonGif);
                                }
                            }
                        }
                    }

                    GiftListDigHelper.tryToDownLoadGifts(giftResult.data);

                } catch (Exception e) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                }

                // Only rtn 0 hides the loader and builds the gift popup; any other value leaves
                // pop null.
                if (giftResult != null && giftResult.rtn == 0) {

                    emptyView.hideLoading();
                    initPopupWindow();
                }
            }
        });
    }


    /**
     * The null checks mean the fragments survive repeated calls. titleList is recreated each time
     * and the tab methods clear fmList, so a status outside 1 to 4 leaves the pager empty. The
     * rank fragment learns at creation whether gifting is currently open.
     */
    private void init() {

        if (fmList == null) {
            fmList = new ArrayList<>();
        }
        if (askFm == null) {
            askFm = LAskFm.newInstance();
            askFm.setVideoStatus(videoStatus);
            askFm.setVideoId(videoId);
            askFm.setIGetExtValue(this);
        }
        if (commentFm == null) {
            commentFm = LCommentFm.newInstance();
            commentFm.setVideoStatus(videoStatus);
            commentFm.setVideoId(videoId);
            commentFm.setGoListener(this);
            commentFm.setIGetExtValue(this);
        }
        if (rankFm == null) {
            rankFm = LRankFm.newInstance();
            rankFm.setVideoStatus(videoStatus);
            rankFm.setGiftState(videoDetail.getGiftState() == VideoDetail.TIME_STATE.ING);
            rankFm.setVideoId(videoId);
            rankFm.setIGetExtValue(this);
        }
        if (landscapeFm == null) {
            landscapeFm = LLandscapeFm.newInstance();
            landscapeFm.setVideoId(videoId);
            landscapeFm.setIGetExtValue(this);
        }
        titleList = new ArrayList<>();

        if ("1".equals(videoStatus)) {
            tabsNoStart();
        } else if ("2".equals(videoStatus)) {
            tabsStarting();
        } else if ("3".equals(videoStatus)) {
            tabsFinished();
        } else if ("4".equals(videoStatus)) {
            tabsBackToSee();
        }
        mPagerAdapter =
                new PublicFmPagerAdapter(getSupportFragmentManager(), fmList, titleList);

        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(initIndex);
        // A limit of 2 keeps up to three tabs alive, so the fragments' handlers stay valid while
        // another tab is shown.
        mPager.setOffscreenPageLimit(PRELOAD_PAGE_COUNT);
        tl_tabs.setupWithViewPager(mPager);
        initIndicator();
    }


    /**
     * Called from the comment fragment. It switches to the given page and hands the gift list to
     * the ranking fragment.
     */
    @Override
    public void onPage(int page, List<Gift> objects) {
        mPager.setCurrentItem(page);
        rankFm.setGiftList(objects);
    }

    /**
     * Each call registers a new listener for videoId. The socket it reports is kept so that
     * onDestroy and network changes can disconnect it.
     */
    private void connVideoServer() {
        LiveManager.receiveMsg(videoId, new LiveManager.OnReceiveMsgListener() {
            @Override
            public void onReceiveMsg(LMsgResult result) {
                // isDestroyed exists only from API 17, so older devices always process the
                // message.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed())
                    dealMsg(result);
            }

            @Override
            public void onSocketInit(Socket socket) {
                LiveActivity.this.socket = socket;
            }

        });
    }

    /**
     * The lists are swapped wholesale, then the host banner, counters, fragment dispatch and
     * status update run in that order. View changes go through runOnUiThread, so this method does
     * not need to run on the main thread.
     */
    private void dealMsg(LMsgResult result) {
        if (result == null)
            return;

        typeQueList = null;
        typeGiftList = null;
        typeCommList = null;
        typeVideoList = null;
        typeStatusList = null;
        typeHostsList = null;

        typeQueList = result.typeQueList;
        typeGiftList = result.typeGiftList;
        typeCommList = result.typeCommList;
        typeVideoList = result.typeVideoList;
        typeStatusList = result.typeStatusList;
        typeHostsList = result.typeHostsList;

        updateHostMsg();

        updateUIPars();

        //dispatch msg
        dispatchMsg();

        //update play state
        updataVideoStatus();
    }

    /**
     * Only the last status entry counts. videoStatus is saved into oldStatus before it is
     * overwritten so the transition can be seen, and the three tab fragments get the new value.
     */
    private void updataVideoStatus() {
        if (typeStatusList == null || typeStatusList.size() == 0) {
            return;
        }
        final TypeStatus typeStatus = typeStatusList.get(typeStatusList.size() - 1);
        oldStatus = videoStatus;
        videoStatus = typeStatus.st + "";
        askFm.setVideoStatus(videoStatus);
        commentFm.setVideoStatus(videoStatus);
        rankFm.setVideoStatus(videoStatus);
        updateUIByStatusChange(typeStatus);
    }

    /**
     * Only the moves from -1 or 1 to 2 and from 2 to 3 rebuild the player UI and restart playback;
     * other transitions change nothing on screen. oldStatus is read when the runnable runs, not
     * when it is posted.
     */
    private void updateUIByStatusChange(final TypeStatus typeStatus) {
        //主线程
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (("-1").equals(oldStatus) || "1".equals(oldStatus)) {
                    if (2 == typeStatus.st) {
                        videoStatus = "2";
                        videoDetail.status = 2;
                        updatePlayerUI();
                        play();

                    }
                }
                if (("2").equals(oldStatus)) {
                    if (3 == typeStatus.st) {
                        videoStatus = "3";
                        videoDetail.status = 3;
                        updatePlayerUI();
                        play();
                    }
                }

            }
        });

    }

    /**
     * The last video entry supplies audience, view and comment counts on the main thread. The like
     * total is stored and the count-up scheduled directly on the calling thread.
     */
    private void updateUIPars() {
        if (typeVideoList != null && typeVideoList.size() != 0) {
            final TypeVideo typeVideo = typeVideoList.get(typeVideoList.size() - 1);
            //主线程
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String audienceStr = NumberFormatter.formatInteger(Long.valueOf(typeVideo.au));
                    live_user.setText(audienceStr);
                    viewCount = typeVideo.vn;
                    commentCount = typeVideo.cn;
                }
            });
            videoDetail.setLikes(typeVideo.pn);
            onPriseCountChanged(typeVideo.pn);
        }
    }

    /**
     * Number of likes added per tick of the remote count-up.
     */
    private long priseCountTaskSeed;

    // Spreads the difference to the remote like count over the time since the last update.
    private void onPriseCountChanged(int remotePriseCount) {
        // Shutting down the old ticker leaves at most one count-up running.
        if (scheduledExecutor != null) {
            scheduledExecutor.shutdownNow();
        }
        long interval;
        if (lastHeart == 0L) {
            interval = 20000L;
            lastHeart = System.currentTimeMillis();
        } else {
            long now = System.currentTimeMillis();
            interval = now - lastHeart;
            lastHeart = now;
        }
        // Gap between the target (remote plus unsent local likes) and what is displayed. Example:
        // a first update with interval 20000 and a gap of 50 gives period min(1000, max(200, 400))
        // = 400, steps 50, seed 1, so 50 ticks of 1 over 20 s. A gap of 500 gives period 200,
        // steps 100, seed ceil(500 / 100) = 5.
        remotePriseCountOffset = priseCount + remotePriseCount - currentShowingPriseCount;
        if (remotePriseCountOffset > 0L) {
            int period = (int) Math.min(1000L, Math.max(200L, interval / remotePriseCountOffset));
            int steps = (int) Math.ceil((interval + 0.0F) / period);
            if (remotePriseCountOffset <= steps) {
                priseCountTaskSeed = 1L;
            } else {
                priseCountTaskSeed = (long) Math.ceil((remotePriseCountOffset + 0.0) / steps);
            }
            if (remotePriseTask == null) {
                remotePriseTask = new Runnable() {
                    @Override
                    public void run() {
                        // Each tick removes up to seed from the gap and shows likes plus local
                        // minus the gap. Because setLikes already holds the remote total, the
                        // display ends at remote plus local when the gap reaches 0.
                        long step = Math.min(priseCountTaskSeed, remotePriseCountOffset);
                        if (step > 0L) {
                            remotePriseCountOffset = remotePriseCountOffset - step;
                            showPriseCount(videoDetail.getLikes() + priseCount - remotePriseCountOffset);
                        }
                    }
                };
            }
            // A shut-down executor cannot take new tasks, so each update creates a new one. The
            // poster hops onto the main handler because the tick changes views.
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
                scheduledExecutor.scheduleAtFixedRate(remotePriseTaskPoster, 0L, period, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Questions, gifts and comments go out in that order.
     */
    private void dispatchMsg() {
        sendQueMsg();
        sendGiftMsg();
        sendCommMsg();
    }

    /**
     * The question fragment gets the list with the default what value. Unless the status is 4, the
     * landscape fragment gets it with what 3. Across these senders, what 1 marks comments, 2 gifts
     * and 3 questions.
     */
    private void sendQueMsg() {
        if (typeQueList != null && typeQueList.size() != 0 && askFm != null) {
            Message msgAsk = askFm.getAskHandler().obtainMessage();
            msgAsk.obj = typeQueList;
            askFm.getAskHandler().sendMessage(msgAsk);
            if (4 != videoDetail.status) {
                Message msgLand = landscapeFm.getLandHandler().obtainMessage();
                msgLand.what = 3;
                msgLand.obj = typeQueList;
                landscapeFm.getLandHandler().sendMessage(msgLand);
            }
        }
    }

    /**
     * Requires the gift catalog to be loaded. LiveManager.inflateRemoteGift receives the incoming
     * entries with the catalog before they are forwarded. The landscape copy is skipped for status
     * 4, and nothing is sent at all while commentFm is null.
     */
    private void sendGiftMsg() {
        if (typeGiftList != null && typeGiftList.size() != 0 && giftResult != null && giftResult.data != null) {
            LiveManager.inflateRemoteGift(typeGiftList, giftResult.data);

            if (commentFm != null) {
                Message msgComm = commentFm.getCommHandler().obtainMessage();
                msgComm.what = 2;
                msgComm.obj = typeGiftList;
                commentFm.getCommHandler().sendMessage(msgComm);
                if (4 != videoDetail.status) {
                    Message msgLand = landscapeFm.getLandHandler().obtainMessage();
                    msgLand.what = 2;
                    msgLand.obj = typeGiftList;
                    landscapeFm.getLandHandler().sendMessage(msgLand);
                }
            }
        }
    }

    /**
     * Comments go to the comment fragment with what 1, and to the landscape fragment too except
     * for status 4.
     */
    private void sendCommMsg() {
        if (typeCommList != null && typeCommList.size() != 0 && commentFm != null) {
            //评论
            Message msgComm = commentFm.getCommHandler().obtainMessage();
            msgComm.what = 1;
            msgComm.obj = typeCommList;
            commentFm.getCommHandler().sendMessage(msgComm);
            if (4 != videoDetail.status) {
                Message msgLand = landscapeFm.getLandHandler().obtainMessage();
                msgLand.what = 1;
                msgLand.obj = typeCommList;
                landscapeFm.getLandHandler().sendMessage(msgLand);
            }
        }
    }

    /**
     * Keeps the latest host message. Portrait (1) shows the vertical banner; anything else shows
     * the horizontal one and positions it for the chat state. Both marquees receive the text so
     * that an orientation switch shows the same message.
     */
    private void updateHostMsg() {
        if (typeHostsList == null || typeHostsList.isEmpty()) {
            return;
        }
        typeHost = typeHostsList.get(typeHostsList.size() - 1);
        //主线程
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ((1 == getRequestedOrientation())) {
                    rl_host_v.setVisibility(View.VISIBLE);
                    rl_host_h.setVisibility(View.GONE);
                } else {
                    rl_host_h.setVisibility(View.VISIBLE);
                    rl_host_v.setVisibility(View.GONE);
                    locateWithoutMsgDlg();
                }
                showHost(typeHost, host_msg_v);
                showHost(typeHost, host_msg_h);
            }

        });

    }

    /**
     * Applies the per-status layout, then shows or hides the definition picker for the same
     * status.
     */
    private void updatePlayerUI() {
        if ("1".equals(videoStatus)) {
            videoNoStart();
        } else if ("2".equals(videoStatus)) {
            videoStarting();
        } else if ("3".equals(videoStatus)) {
            videoFinished();
        } else if ("4".equals(videoStatus)) {
            videoBackSee();
        }
        setLiveDefinition();
    }

    /**
     * updateDividerUI runs after the visibility changes because it reads them.
     */
    private void videoNoStart() {
        live_icon.setBackgroundResource(R.mipmap.ic_star_content_live);
        live_user.setVisibility(View.GONE);
        live_online_count.setVisibility(View.GONE);
        updateDividerUI();
        live_time.setVisibility(View.GONE);
        live_like_s.setVisibility(View.VISIBLE);
        showPriseCount(Long.valueOf(videoDetail.likes));
    }

    /**
     * The audience figure adds 1 to the detail's count, so "99" is displayed as 100 through
     * NumberFormatter. likes must parse as an integer.
     */
    private void videoStarting() {
        if (videoDetail == null)
            return;

        live_icon.setBackgroundResource(R.mipmap.ic_live_playing);
        live_icon.setVisibility(View.VISIBLE);
        live_online_count.setVisibility(View.VISIBLE);
        updateDividerUI();
        String audienceStr = NumberFormatter.formatInteger(Long.valueOf(videoDetail.audience) + 1L);
        live_user.setText(audienceStr);
        likeCount = Integer.valueOf(videoDetail.likes);
        showPriseCount(likeCount);
        live_time.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the left back bar for the right-side one, hides full screen, shows the replay-specific
     * icon and like views, and lifts the right column by 30dp.
     */
    private void videoBackSee() {

        ll_back.setVisibility(View.GONE);
        ll_back_right.setVisibility(View.VISIBLE);
        live_full.setVisibility(View.GONE);
        live_icon_back.setVisibility(View.VISIBLE);
        live_like_s_back.setVisibility(View.VISIBLE);
        likeCount = Integer.valueOf(videoDetail.likes);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ll_right.getLayoutParams();
        lp.bottomMargin = DisplayUtil.dip2px(30);
        ll_right.setLayoutParams(lp);

        showPriseCount(likeCount);
    }

    /**
     * Hides the audience count, keeps the like count, and hides the timer.
     */
    private void videoFinished() {
        live_user.setVisibility(View.GONE);
        updateDividerUI();
        live_like_s.setVisibility(View.VISIBLE);
        likeCount = Integer.valueOf(videoDetail.likes);
        showPriseCount(likeCount);

        live_icon.setBackgroundResource(R.mipmap.ic_live_playing);
        live_time.setVisibility(View.GONE);
        updateDividerUI();
    }

    private TextView live_online_count;
    @Bind(R.id.divider_online_like)
    View divider_online_like;
    /**
     * The divider appears only when both the like count and the online count are visible.
     */
    private void updateDividerUI() {
        int visibility = (live_like_s.getVisibility() == View.VISIBLE && live_online_count.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE;
        divider_online_like.setVisibility(visibility);
    }

    /**
     * Hides the definition picker when the list of addresses for the current status has fewer than
     * two entries. Status 4 counts backPlayAddr; the other three count playAddr. Any other status
     * with a non-null playAddr shows it.
     */
    private void setLiveDefinition() {
        if (videoDetail == null || videoDetail.playAddr == null
                || (1 == videoDetail.status && (videoDetail.playAddr.size() < 2))
                || (2 == videoDetail.status && (videoDetail.playAddr.size() < 2))
                || (3 == videoDetail.status && (videoDetail.playAddr.size() < 2))
                || (4 == videoDetail.status && videoDetail.backPlayAddr.size() < 2)) {
            live_definition.setVisibility(View.GONE);
        } else {
            live_definition.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In landscape (0) back only returns to portrait. Otherwise it reports leaving, ignoring the
     * response, and closes.
     */
    private void goBack() {

        orientation = getRequestedOrientation();
        if (orientation == 0) {
            mVideoView.requestLandScapeToPartrait();
            updateLLRight();
            return;
        }
        LiveManager.leaveLive(videoId, new RespCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
            }
        });
        finish();
    }

    /**
     * The player asks for the watermark to be shown or hidden; showing it happens only during
     * status 2.
     */
    private XCKanKanPlayViewBase.IWaterMark mIWaterMark = new XCKanKanPlayViewBase.IWaterMark() {

        @Override
        public void showWaterMark() {
            if (iv_watermark != null
                    && videoDetail != null
                    && 2 == videoDetail.status) {
                iv_watermark.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void hideWaterMark() {
            if (iv_watermark != null) {
                iv_watermark.setVisibility(View.GONE);
            }
        }
    };

    /**
     * With the chat open (chatState 1) the horizontal banner sits above the chat container with a
     * 24dp left and 5dp bottom margin. Otherwise it sits at the parent's bottom-left with a 5dp
     * left margin.
     */
    private void locateWithoutMsgDlg() {
        rl_host_v.setVisibility(View.GONE);
        rl_host_h.setVisibility(View.VISIBLE);
        if (1 == chatState) {
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                    .WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rllp.addRule(RelativeLayout.ABOVE, R.id.mContainer);
            rllp.setMargins(DisplayUtil.dip2px(24), 0, 0, DisplayUtil.dip2px(5));
            rl_host_h.setLayoutParams(rllp);
        } else {
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                    .WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            rllp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            rllp.setMargins(DisplayUtil.dip2px(5), 0, 0, 0);
            rl_host_h.setLayoutParams(rllp);
        }
    }

    /**
     * Puts the landscape fragment into the chat container. commitAllowingStateLoss lets this run
     * even after state has been saved, for example from the delayed onRestart work.
     */
    private void fillContainer() {
        FragmentTransaction ft;
        ft = fragmentManager.beginTransaction();
        ft.replace(R.id.mContainer, landscapeFm);
        ft.commitAllowingStateLoss();
    }

    public int getChatVisibility() {
        return mContainer.getVisibility();
    }


    /**
     * Saves the detail so that getVideoId can rebuild from it without a network call.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelable(SAVED_VIDEO_DETAIL, videoDetail);

    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Raises only the count reported in the closing LiveEvent.
     */
    public void addCommentCount() {
        commentCount++;
    }

    /**
     * Finds the gift of a received gift message in the gift list and returns a copy
     * carrying the sender's nickname.
     */
    public Gift findGift(TypeGift typeGift) {
        // Matches the gift id as a string. It returns null when the catalog is missing or nothing
        // matches, and keeps searching when a match fails to clone.
        Gift gift = null;
        if (giftResult != null && giftResult.data != null) {
            for (Gift g : giftResult.data) {
                if (("" + typeGift.gi).equals(g.getGiftId())) {
                    gift = (Gift) g.clone();
                    if (gift != null) {
                        gift.setGiveNickName(typeGift.nn);
                        break;
                    }
                }
            }
        }
        return gift;
    }

    public LAskFm getAskFm() {
        return askFm;
    }

    public LCommentFm getCommentFm() {
        return commentFm;
    }

    public LLandscapeFm getLandscapeFm() {
        return landscapeFm;
    }

    /**
     * Playback finished: shows the bar whose click runs goBack.
     */
    @Override
    public void onFinish(int message) {
        ll_top_onplaycomplete.setVisibility(View.VISIBLE);

    }

    @Override
    public void onPrepared() {
        ll_top_onplaycomplete.setVisibility(View.GONE);
        if (emptyView != null) {
            emptyView.hideLoading();
        }
    }

    /**
     * The text comes from videoDetail.playTime less Global.tolerance, not from the time argument,
     * and is shown only during status "2".
     */
    @Override
    public void onUpdateTimeByTimer(int time) {
        if ("2".equals(videoStatus)) {
            String str = TimeUtils2.formatDuration(videoDetail.playTime - Global.tolerance);
            live_time.setText(str);
        }
    }

    /**
     * INVISIBLE keeps the top and right bars' space, so the layout does not jump when the controls
     * return.
     */
    @Override
    public void hide() {
        ll_top.setVisibility(View.INVISIBLE);
        ll_right.setVisibility(View.INVISIBLE);
    }

    @Override
    public void show() {
        if (commentFm != null)
            commentFm.hideKeyBoard();
        ll_top.setVisibility(View.VISIBLE);
        ll_right.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * With at most one active star, or exactly one star not yet bought, it opens the combo page
     * for that star. Otherwise every unbought star's uid goes to the multi-purchase page; for
     * example, three stars with two unbought pass those two uids. Nothing opens while the detail
     * is null.
     */
    private void showBuyVip(List<Star> starInfos) {
        if (videoDetail != null) {
            Intent intent;
            if (videoDetail.activeStars.size() <= 1 ||

                    (1 == LiveManager.getNoBuyMembers(videoDetail.activeStars, starInfos).size())) {
                intent = new Intent(this, ComboSelectActivity.class);
                long sId = videoDetail.activeStars.size() > 1 ? ((Star) LiveManager
                        .getNoBuyMembers(videoDetail.activeStars, starInfos).get(0)).getUid
                                () : videoDetail
                        .activeStars.get(0).getUid();
                intent.putExtra("starId", sId);
                StatApi.reportPayVipEvent(this, "tt", "gfzb", "6", null);
            } else {
                List tempList = LiveManager.getNoBuyMembers(videoDetail.activeStars, starInfos);
                long[] starList = new long[tempList.size()];

                for (int i = 0; i < starList.length; i++) {
                    starList[i] = ((Star) tempList.get(i)).getUid();
                }
                intent = new Intent(this, BuyMoreVipActivity.class);
                intent.putExtra("from", "xq");
                intent.putExtra("starList", starList);
            }
            startActivity(intent);
        }
    }

    @Override
    public int getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }

    @Override
    public boolean hideEmojiEditView() {
        return false;
    }

    public VideoDetail getActDetail() {
        return videoDetail;
    }

    /**
     * The gift goes to the first active star, with a distance that LiveManager.getDistance derives
     * from the current playback position.
     */
    private void sendGift(final Gift choosenGift) {

        if (sendGifting)
            return;

        sendGifting = true;

        LiveManager.sengGift("" + videoDetail.activeStars.get(0).getUid(), choosenGift.getGiftId(), videoId,
                "" + LiveManager.getDistance(videoDetail, mVideoView.getCurrentPosition()), new
                        RespCallback<SeqIdResult>() {

                            @Override
                            public void onSuccess(SeqIdResult seqId) {
                                sendGifting = false;
                                // Only a positive seqId counts as success: the selection is reset,
                                // send is disabled, the price is taken from the stored balance,
                                // the effect plays, both fragments show the gift, and the popup
                                // closes.
                                if (Long.valueOf(seqId.seqId) > 0) {
                                    popGiftAdapter.setSelectPos(-1);
                                    btnClickState(holder.btnSend, false);
                                    LiveManager.updateUserBalance(Integer.valueOf(choosenGift.price));
                                    //显示礼物特效
                                    if (!TextUtils.isEmpty(choosenGift.zipUrl)) {
                                        MyAnimationDrawable.animateFileManually(choosenGift, imgLike,
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        imgLike.setBackgroundResource(0);
                                                        imgLike.setVisibility(View.VISIBLE);

                                                    }
                                                }, new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        delayDismiss(imgLike, 10);
                                                    }
                                                });
                                    } else {
                                        MyAnimationDrawable.animateRawManually(AnimationUtil.getAnimResId
                                                (choosenGift.getGiftId()), imgLike, new Runnable() {
                                            @Override
                                            public void run() {
                                                imgLike.setBackgroundResource(0);
                                                imgLike.setVisibility(View.VISIBLE);

                                            }
                                        }, new Runnable() {
                                            @Override
                                            public void run() {
                                                delayDismiss(imgLike, 300);
                                            }
                                        });
                                    }
                                    landscapeFm.updateCurrGift(choosenGift, choosenStar);
                                    if (commentFm != null)
                                        commentFm.updateCurrGift(choosenGift, choosenStar);
                                    dismissPop();
                                }

                            }

                            @Override
                            public void onBusiness(int errcode) {
                                sendGifting = false;
                                // Code 4014 means too few diamonds and only toasts. Every other
                                // business code, like transport errors, offers a retry.
                                switch (errcode) {
                                    case 4014:
                                        ToastUtil.showText(getString(R.string.tip_diamond_not_enough));
                                        break;
                                    default:
                                        handleSendGiftFailed(choosenGift);


                                }
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                sendGifting = false;

                                handleSendGiftFailed(choosenGift);

                                super.onError(call, e);
                            }
                        });

    }

    /**
     * The retry sends the same gift again; sendGifting is already false by the time this dialog
     * shows.
     */
    private void handleSendGiftFailed(final Gift choosenGift) {
        showTwoBtnDialog(null, getResources().getString(R.string.fail_send_gift),
                R.string.cancel, R.string.send_again, true, new TwoButtonDialog.DialogClickListener() {
                    @Override
                    public void onClick(boolean isCancel, View view) {
                        if (!isCancel) {
                            sendGift(choosenGift);
                        }
                    }
                });
    }

    /**
     * Clears both the background drawable and its resource id before hiding, so nothing from the
     * last animation frame remains.
     */
    private void delayDismiss(final ImageView imageView, long delay) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    imageView.setBackgroundDrawable(null);
                                    imageView.setBackgroundResource(0);
                                    imageView.setVisibility(View.GONE);
                                }
                            }

                , delay);
    }


    /**
     * Picks the address for the current definition: live addresses for status 2 and replay
     * addresses for status 4. Other statuses leave path unchanged.
     */
    public void getPlayAddrByDef() {
        if (2 == videoDetail.status) {
            path = LiveManager.getAddrByDef(videoDetail.playAddr, defIndex);
        } else if (4 == videoDetail.status) {
            path = LiveManager.getBackAddrByDef(videoDetail.backPlayAddr, defIndex);
        }
    }


    @Override
    public void onClick(View v) {

        // Emoji panels in every fragment close before any button action runs.
        if (askFm != null) {
            askFm.hideEmoji();
        }
        if (commentFm != null) {
            commentFm.hideEmoji();
        }
        if (landscapeFm != null) {
            landscapeFm.hideEmoji();
        }
        switch (v.getId()) {
            case R.id.live_back:
            case R.id.ll_top_onplaycomplete:
                goBack();
                break;
            case R.id.live_definition:
                //分辨率设置

                defDlg = new ResolutionDlg(this, defIndex, new ResolutionDlg.OnSelectBtnListener() {
                    @Override
                    public void onSelectBtn(int pos) {
                        defIndex = pos;
                        play();
                    }
                });

                defDlg.show();
                defDlg.setOnDismissListener(this);
                break;
            case R.id.live_share: {
                int requestedOrientation = getRequestedOrientation();
                // Passes whether the screen is landscape so the share UI can adapt.
                ShareUtil.shareLive(this, videoDetail, requestedOrientation == 0);
                ShareUtil.setListener(this);
                break;
            }
            case R.id.live_full:
                mVideoView.requestPartraitTolandScape();
                updateLLRight();
                break;
            case R.id.live_like:
                handlePrise(); //点赞
                break;
            // Toggles the chat container and its icon and records the state in chatState. The host
            // banner is repositioned only while a host message is showing.
            case R.id.live_chat:
                if (mContainer.getVisibility() == View.VISIBLE) {
                    mContainer.setVisibility(View.INVISIBLE);
                    live_chat.setBackgroundResource(R.mipmap.live_chat);
                    chatState = 0;
                } else {
                    mContainer.setVisibility(View.VISIBLE);
                    live_chat.setBackgroundResource(R.mipmap.live_chat_press);
                    chatState = 1;
                }

                if (isShowHostMsg) {
                    locateWithoutMsgDlg();
                    showHost(typeHost, host_msg_h);
                }
                break;

            case R.id.live_gift:
                if (videoDetail == null) {
                    showToast(R.string.toast_loading_video_detail);
                    return;
                }
                // The popup path applies only to a single active star. With several stars it
                // returns to portrait and, after 300 ms, opens the tab after the comment tab.
                if (1 == videoDetail.activeStars.size()) {
                    choosenStar = videoDetail.activeStars.get(0);
                    // The gift panel exists only once the gift list has loaded.
                    if (pop == null) {
                        showToast(R.string.toast_loading_gift_list);
                        return;
                    }

                    if (pop.isShowing()) {
                        dismissPop();
                    } else {
                        orientation = getRequestedOrientation();
                        // Before or after the gifting window only a toast appears: centred in
                        // landscape (0) and plain in portrait (1). The popup opens only while
                        // gifting is open.
                        switch (videoDetail.getGiftState()) {
                            case BEFORE:
                                switch (orientation) {
                                    case 0:

                                        showToastInCenter(R.string.toast_before_gift);
                                        break;
                                    case 1:
                                        showToast(R.string.toast_before_gift);
                                        break;
                                }

                                break;
                            case ING:
                                pop.showAtLocation(rl_video, Gravity.RIGHT, 0, 0);
                                break;
                            case END:
                                switch (orientation) {
                                    case 0:

                                        showToastInCenter(R.string.toast_gift_is_end);
                                        break;
                                    case 1:
                                        showToast(R.string.toast_gift_is_end);
                                        break;
                                }

                                break;
                        }

                    }
                } else {
                    mVideoView.requestLandScapeToPartrait();
                    updateLLRight();
                    mPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPager.setCurrentItem(initIndex + 1);

                        }
                    }, 300);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Only checks for a non-null result; its content is not read before the like icon is
     * refreshed.
     */
    private void fetchPriseState() {
        if (videoId != null) {
            LiveManager.priseStatus(videoId, new RespCallback<PriseStatusResult>() {
                @Override
                public void onSuccess(PriseStatusResult result) {
                    if (result != null) {
                        updateLiveLikeBtn();
                    }
                }
            });
        }
    }


    /**
     * Posts run() to hide the banners and clears the showing flag.
     */
    @Override
    public void onMarqueeFinish() {
        handler.post(this);
        isShowHostMsg = false;
    }

    @Override
    public void onNoMarquee() {
    }

    @Override
    public void onOrientationChanged(boolean isLand) {
        updateLLRight();
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragmentManager = getSupportFragmentManager();
    }

    /**
     * The surface is recreated for the player. payByWx is set when WeChat payment is chosen; on
     * return the user confirms, and the server is asked for the result with argument 5. play runs
     * on every resume, which lets a replay continue from its saved position.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null)
            mVideoView.createSurface();
        if (payByWx) {
            showTwoBtnDialog(null, getString(R.string.has_pay_over),
                    R.string.cancel, R.string.sure, false, new TwoButtonDialog.DialogClickListener() {
                        @Override
                        public void onClick(boolean isCancel, View view) {

                            if (!isCancel && payUtils != null) {
                                payUtils.checkServerPayRes(5);
                                showLoading("查询中", false);
                                payByWx = false;
                            }
                        }
                    });
        }


        play();

    }

    /**
     * A live stream (status 2) gets errorInner instead of a pause. Other statuses pause, release
     * the surface and, for status 4, remember the position.
     */
    @Override
    protected void onPause() {
        super.onPause();
        endLoading();

        if (videoDetail != null && 2 == videoDetail.status) {
            mVideoView.errorInner();
        } else if (mVideoView != null) {
            mVideoView.onPause();
            mVideoView.destroySurface();
            if (videoDetail != null && 4 == videoDetail.status) {
                position = mVideoView.getCurrentPosition();
            }
        }
    }

    /**
     * The text is black in both states; only the background differs between enabled and disabled.
     */
    private void btnClickState(TextView btn, boolean state) {
        btn.setEnabled(state);
        if (state) {
            btn.setTextColor(getResources().getColor(R.color.black));
            btn.setBackgroundResource(R.drawable.round_corner_yellow_dark);
        } else {
            btn.setTextColor(getResources().getColor(R.color.black));
            btn.setBackgroundResource(R.drawable.round_corner_yellow);
        }
    }

    /**
     * Marking a replay as prepared makes the next play() take the pause-and-seek branch instead of
     * preparing from scratch.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (videoDetail != null && 4 == videoDetail.status && mVideoView != null) {
            mVideoView.setPrepared(true);
        }
        hide();
    }

    /**
     * The socket, ticker and pending count-up task go first, then the player. With a detail
     * present, unsent likes are submitted and a LiveEvent carries the counts; an empty playNum is
     * sent as 0.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        LiveManager.disConnIOSocket(socket);
        // The like-count ticker stops with the screen.
        if (scheduledExecutor != null) {
            scheduledExecutor.shutdownNow();
        }
        handler.removeCallbacks(remotePriseTask);

        mVideoView.onDestroy();
        payByWx = false;
        EventBus.getDefault().unregister(this);

        if (videoDetail != null) {
            submitMyPrise2Server();
            EventBus.getDefault().post(new LiveEvent(videoId, !TextUtils.isEmpty(videoDetail.playNum) ? Integer
                    .parseInt(videoDetail.playNum) : 0, viewCount, commentCount, likeCount, videoDetail.status,
                    videoDetail.playLen));
        }

    }

    @Override
    public void onShareSuccess() {

    }

    @Override
    public void onShareFailed() {
    }

    /**
     * The popup is 102dp wide and full height. A background drawable plus outside-touchable lets a
     * tap outside close it.
     */
    private void initPopupWindow() {

        View view = LayoutInflater.from(this).inflate(R.layout.pop_gift_list, null);
        //配置popupWindow


        pop = new PopupWindow(view, ScreenUtil.dip2px(102, this), WindowManager.LayoutParams.MATCH_PARENT);

        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setAnimationStyle(R.anim.act_in_screen_r_to_l);

        pop.setOutsideTouchable(true);
        pop.setFocusable(true);

        // Closing the popup clears the chosen gift, resets the adapter and the send button, and
        // restores the navigation bar for the orientation.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                giftId = "";
                choosenGift = null;
                popGiftAdapter.reset();
                btnClickState(holder.btnSend, false);
                orientation = getRequestedOrientation();
                if (ScreenUtil.checkDeviceHasNavigationBar(getApplicationContext())) {
                    if (orientation == 0) {
                        mVideoView.hideNavigationBar();
                    } else {
                        mVideoView.showNavigationBar();
                    }
                }
            }
        });

        // The holder is made once, but its views are re-fetched from each new popup layout.
        if (holder == null) {
            holder = new Holder();
        }

        holder.gift_list = (ListView) view.findViewById(R.id.gift_list);
        holder.btnSend = (TextView) view.findViewById(R.id.btnSend);
        btnClickState(holder.btnSend, false);
        if (popGiftAdapter == null) {
            popGiftAdapter = new PopGiftAdapter(this, R.layout.dlg_gift_item, giftResult.data);
        }
        holder.gift_list.setDividerHeight(0);
        holder.gift_list.setAdapter(popGiftAdapter);

        holder.gift_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {//gift
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Gift gift = (Gift) popGiftAdapter.getItem(position);

                // A gift can be chosen only once its animation assets are ready, and choosing one
                // enables Send.
                if (gift.isAnimReady()) {
                    choosenGift = gift;
                    popGiftAdapter.setSelectPos(position);

                    giftId = choosenGift.getGiftId();
                    popGiftAdapter.notifyDataSetChanged();
                    btnClickState(holder.btnSend, true);
                }
            }
        });

        holder.btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Too few diamonds opens the top-up prompt. A gift still downloading returns early
                // and keeps the popup open. Otherwise the gift is sent, and the popup closes after
                // the prompt or the send.
                if (LiveManager.isDiamondNotEnough(choosenGift)) {
                    showTipDlg();
                } else if (!GiftListDigHelper.checkGiftAndDownloadNecessary(choosenGift)) {
                    return;
                } else {
                    sendGift(choosenGift);
                }

                dismissPop();
            }
        });

    }

    /**
     * Losing the network drops the socket. Any connected state, or a switch between networks,
     * drops it and opens a fresh one.
     */
    public void onEventMainThread(NetworkEvent event) {
        int evType = event.eventType;
        switch (evType) {
            case NetworkEvent.TYPE_NONE:
                LiveManager.disConnIOSocket(socket);
                break;
            case NetworkEvent.TYPE_MOBILE:
            case NetworkEvent.TYPE_WIFI:
            case NetworkEvent.TYPE_SWITCH:
                LiveManager.disConnIOSocket(socket);
                connVideoServer();
                break;
        }
    }

    /**
     * Confirming closes the popup, returns to portrait and opens the diamond list.
     */
    private void showTipDlg() {
        TwoButtonDialog tipDialog = new TwoButtonDialog(this,
                null, getString(R.string.tip_no_enough_diamond), R.string.cancel, R.string.tip_topup, new
                TwoButtonDialog.DialogClickListener() {
                    @Override
                    public void onClick(boolean isCancel, View view) {
                        if (!isCancel) {
                            dismissPop();
                            mVideoView.requestLandScapeToPartrait();
                            updateLLRight();
                            topup();
                        }
                    }
                });
        tipDialog.show();
    }


    /**
     * Requires pop to exist, which is true only after the gift catalog has loaded.
     */
    private void dismissPop() {
        pop.dismiss();
    }

    public void topup() {
        showDiamondDlg();

    }

    /**
     * Landscape (0): buttons become 40dp and the bubble moves near mid-screen. The gift button
     * shows for users whose type is not 1 outside replay, chat, like and share show by status, and
     * the chat container is hidden, sized and filled with the landscape fragment. Portrait:
     * buttons are 30dp, the bubble sits 80dp down, the back bars switch by status, and fullscreen
     * is cleared. Both then refresh the banner, the definition picker and the keyboard.
     */
    private void updateLLRight() {
        orientation = getRequestedOrientation();
        if (orientation == 0) {
            reSetBtnSize(true);
            if (bubble_view != null) {
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) bubble_view.getLayoutParams();
                param.topMargin = DisplayUtil.getScreenWidth() / 2 - DisplayUtil.dip2px(20);
                bubble_view.setLayoutParams(param);
            }
            live_definition.setBackgroundResource(R.mipmap.live_definition_horizon);
            live_share.setBackgroundResource(R.mipmap.live_share_horizon);

            for (View btn : btns) {
                btn.setVisibility(View.GONE);
            }
            // The buttons are already hidden, so a missing detail leaves them all hidden.
            if (videoDetail == null)
                return;

            if (Global.getUser().getType() != 1 && videoDetail.status != 4) {
                live_gift.setVisibility(View.VISIBLE);
            } else {
                live_gift.setVisibility(View.GONE);

            }

            live_back.setVisibility(View.VISIBLE);

            ll_top_onplaycomplete.setVisibility(View.GONE);

            switch (videoDetail.status) {
                case 1:
                case 2:
                    live_chat.setVisibility(View.VISIBLE);
                    live_like.setVisibility(View.VISIBLE);
                    live_share.setVisibility(View.VISIBLE);
                    //切换聊天图标
                    if (mContainer.getVisibility() == View.VISIBLE) {
                        live_chat.setBackgroundResource(R.mipmap.live_chat_press);
                    } else {
                        live_chat.setBackgroundResource(R.mipmap.live_chat);
                    }

                    break;
                case 3:

                    live_share.setVisibility(View.VISIBLE);
                    live_like.setVisibility(View.VISIBLE);
                    live_chat.setVisibility(View.VISIBLE);
                    //切换聊天图标
                    if (mContainer.getVisibility() == View.VISIBLE) {
                        live_chat.setBackgroundResource(R.mipmap.live_chat_press);
                    } else {
                        live_chat.setBackgroundResource(R.mipmap.live_chat);
                    }
                    break;
                case 4:

                    live_share.setVisibility(View.VISIBLE);
                    live_like.setVisibility(View.VISIBLE);
                    live_full.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            mContainer.setVisibility(View.GONE);
            initContainerScale();
            fillContainer();
            updateLiveLikeBtn();
        } else {
            reSetBtnSize(false);
            if (bubble_view != null) {
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) bubble_view.getLayoutParams();
                param.topMargin = DisplayUtil.dip2px(80);
                bubble_view.setLayoutParams(param);
            }
            live_definition.setBackgroundResource(R.mipmap.live_definition);
            live_share.setBackgroundResource(R.mipmap.live_share);
            for (View btn : btns) {
                btn.setVisibility(View.GONE);
            }
            if (videoDetail == null)
                return;

            ll_top_onplaycomplete.setVisibility(View.GONE);
            switch (videoDetail.status) {
                case 1:
                case 2:
                    ll_back.setVisibility(View.VISIBLE);
                    ll_back_right.setVisibility(View.GONE);
                    live_like.setVisibility(View.VISIBLE);
                    live_share.setVisibility(View.VISIBLE);
                    live_full.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    live_share.setVisibility(View.VISIBLE);
                    live_like.setVisibility(View.VISIBLE);

                    live_full.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    live_share.setVisibility(View.VISIBLE);
                    live_like.setVisibility(View.VISIBLE);
                    live_full.setVisibility(View.GONE);
                    ll_back.setVisibility(View.GONE);
                    ll_back_right.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

            mContainer.setVisibility(View.GONE);
            // On devices with a navigation bar, portrait shows it and lets the window resize
            // around the keyboard.
            if (ScreenUtil.checkDeviceHasNavigationBar(getApplicationContext())) {
                mVideoView.showNavigationBar();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            updateLiveLikeBtn();


        }
        showHostMsg();
        setLiveDefinition();
        AppUtils.dismissKeyboard(this);
    }

    /**
     * Always uses the pressed like icon; only the orientation chooses between its two variants.
     */
    private void updateLiveLikeBtn() {
        orientation = getRequestedOrientation();

        if (orientation == 0) {
            live_like.setBackgroundResource(R.mipmap.live_like_horizon_press);
        } else {
            live_like.setBackgroundResource(R.mipmap.live_like_vertical_press);
        }
    }

    /**
     * Acts only while a host message is showing. Landscape resets chatState to 0 because
     * updateLLRight has just hidden the chat container.
     */
    private void showHostMsg() {
        if (typeHostsList == null || typeHostsList.size() == 0 || !isShowHostMsg) {
            return;
        }
        typeHost = typeHostsList.get(typeHostsList.size() - 1);
        if (1 == getRequestedOrientation()) {
            rl_host_h.setVisibility(View.GONE);
            rl_host_v.setVisibility(View.VISIBLE);
        } else {
            rl_host_v.setVisibility(View.GONE);
            rl_host_h.setVisibility(View.VISIBLE);

            chatState = 0;
            locateWithoutMsgDlg();
        }
    }

    /**
     * Sets five buttons to the same square size; for example, 40dp on a density-3 screen is 120 by
     * 120 px.
     */
    private void reSetBtnSize(boolean isLand) {
        int pixel = DisplayUtil.dip2px(isLand ? 40 : 30);
        ViewGroup.LayoutParams param = live_share.getLayoutParams();
        param.height = pixel;
        param.width = pixel;
        live_share.setLayoutParams(param);
        param = live_definition.getLayoutParams();
        param.height = pixel;
        param.width = pixel;
        live_definition.setLayoutParams(param);
        param = live_like.getLayoutParams();
        param.height = pixel;
        param.width = pixel;
        live_like.setLayoutParams(param);
        param = live_chat.getLayoutParams();
        param.height = pixel;
        param.width = pixel;
        live_chat.setLayoutParams(param);

        param = live_gift.getLayoutParams();
        param.height = pixel;
        param.width = pixel;
        live_gift.setLayoutParams(param);
    }

    /**
     * The landscape chat container is half the screen width and two thirds of its height, so 1920
     * by 1080 becomes 960 by 720.
     */
    private void initContainerScale() {
        ViewGroup.LayoutParams param = mContainer.getLayoutParams();
        param.width = ScreenUtil.getScreenW(this) / 2;
        param.height = ScreenUtil.getScreenH(this) * 2 / 3;
        mContainer.setLayoutParams(param);
    }

    @Override
    public void onBeforeLandScapeToPartrait() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }


    /**
     * Runs when the definition dialog closes. The navigation bar is hidden in landscape and shown
     * in portrait, and landscape player parameters are re-applied.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        orientation = getRequestedOrientation();
        if (ScreenUtil.checkDeviceHasNavigationBar(getApplicationContext())) {
            if (orientation == 0) {
                mVideoView.hideNavigationBar();
            } else {
                mVideoView.showNavigationBar();
            }
        }

        if (orientation == 0) {
            mVideoView.setLandScapeParams();
        }
    }


    /**
     * Static so the flag set when leaving for WeChat is still set when onResume runs.
     */
    public static boolean payByWx = false;

    /**
     * After a return in landscape, rebuilds the landscape layout 500 ms later and restores the
     * chat container from chatState.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        orientation = getRequestedOrientation();
        if (orientation == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mVideoView.requestPartraitTolandScape();
                    updateLLRight();
                    hide();
                    if (chatState == 0) {
                        mContainer.setVisibility(View.INVISIBLE);
                    } else {
                        mContainer.setVisibility(View.VISIBLE);
                    }
                }
            }, 500);
        }

    }

    @Override
    public void onError(int message, String errorMessage) {
        ll_top_onplaycomplete.setVisibility(View.VISIBLE);

    }

    private static final int PAY_BY_ZFB = 0;
    private static final int PAY_BY_WX = 1;


    /**
     * Restarts playback from the centre pause button and re-applies landscape parameters when
     * needed.
     */
    @Override
    public void onCenterPauseBtn() {
        play();
        orientation = getRequestedOrientation();
        if (orientation == 0) {
            mVideoView.setLandScapeParams();
        }

    }

    /**
     * The user declined mobile data, so buffering stops and the centre pause button is shown.
     */
    @Override
    public void onRefuse() {
        mVideoView.hideBufferView();
        mVideoView.getmXControllerViewSmall().showCenterPause();
    }

    /**
     * Besides returning whether gifting is open now, it pushes that value to the ranking fragment.
     */
    public boolean isGiftTime() {
        boolean giftTime = false;
        if (videoDetail != null) {
            if (videoDetail.getGiftState() == VideoDetail.TIME_STATE.ING) {
                giftTime = true;
            }

            if (rankFm != null) {
                rankFm.setGiftState(giftTime);
            }
        }

        return giftTime;
    }


    @Override
    public VideoDetail getCVideoDetail() {
        return videoDetail;
    }

    public GiftResult getGiftResult() {
        return giftResult;
    }

    /**
     * An entering notification tears down the player and closes the screen.
     */
    public void onEvent(NotificationEvent event) {
        if (event.enter) {
            if (mVideoView != null) {
                mVideoView.onDestroy();
            }
            finish();
        }

    }

    @Override
    public void run() {
        if (rl_host_h != null && rl_host_h.getVisibility() == View.VISIBLE) {
            rl_host_h.setVisibility(View.GONE);
        }
        if (rl_host_v != null && rl_host_v.getVisibility() == View.VISIBLE) {
            rl_host_v.setVisibility(View.GONE);

        }
    }

    /**
     * Download and progress events are ignored until the gift catalog exists; after that
     * GiftListDigHelper updates the catalog and adapter.
     */
    public void onEvent(FileDownloadEvent event) {
        if (giftResult == null) {
            return;
        }
        GiftListDigHelper.handleGiftDownloadEvent(event, giftResult.data, popGiftAdapter);
    }

    public void onEvent(FileProgressEvent event) {
        if (giftResult == null) {
            return;
        }
        GiftListDigHelper.handleGiftProgressEvent(event, giftResult.data, popGiftAdapter);
    }

    public void showPayDlg() {

        MenuItem[] menuItems = {new MenuItem(R.string.pos_pay_ali, 0), new MenuItem(R.string.pos_pay_we, 1),};

        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this);
        actionSheetDialog.itemClickListener = new ActionSheetDialog.ItemClickListener() {
            @Override
            public void onClicked(int pos, Object value) {
                // Each payment gets a new PayUtils with a random request code. When the user
                // picked no package, LiveManager chooses a default from vipResult. Position 1 sets
                // payByWx so that onResume asks about the result.
                long requestCode = Math.abs(new Random().nextLong());
                payUtils = new PayUtils(LiveActivity.this, requestCode, 1);
                if (choosenDiamoind == null) {
                    choosenDiamoind = LiveManager.getDefaultDiamond(vipResult.diamondPrices);
                }
                if (pos == 1) {
                    payByWx = true;
                    showLoading("下单中", false);
                    payUtils.payDiamondByWX(choosenDiamoind.productId, choosenDiamoind.price);
                } else {
                    payByWx = false;
                    showLoading("下单中", false);
                    payUtils.payDiamondByZFB(choosenDiamoind.productId, choosenDiamoind.price);
                }
            }
        };
        actionSheetDialog.menuItems = menuItems;
        actionSheetDialog.show();
    }

    /**
     * Needs vipResult. The selected package is remembered, and OK moves on to the payment sheet.
     */
    public void showDiamondDlg() {
        if (vipResult == null) {
            return;
        }

        diamondListDlg = new DiamondListDlg(this, vipResult.diamondPrices);
        diamondListDlg.show();

        diamondListDlg.setdListener(new DiamondListDlg.DiamondSelectListener() {
            @Override
            public void onDiamondSelected(Diamond val, int pos) {
                choosenDiamoind = val;
            }
        });

        diamondListDlg.setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                diamondListDlg.dismiss();
                showPayDlg();

            }
        });
    }

    /**
     * The counts arrive as strings; if any of the three fails to parse, all three become 0.
     */
    private void setEventNum() {
        if (videoDetail != null) {
            try {
                likeCount = Integer.valueOf(videoDetail.likes);
                viewCount = Integer.valueOf(videoDetail.viewNum);
                commentCount = Integer.valueOf(videoDetail.comments);
            } catch (Exception e) {
                likeCount = 0;
                viewCount = 0;
                commentCount = 0;
            }
        }
    }

    /**
     * Written on the main thread by the ticks and by onPriseCountChanged, and read from the same
     * places.
     */
    private volatile long remotePriseCountOffset;

    /**
     * Debounced submission of local likes, created once and reposted on each tap.
     */
    private Runnable priseTask;

    private Runnable remotePriseTask;

    private Runnable remotePriseTaskPoster;

    /**
     * Created with the activity, so it runs on the main thread. The ticker and the like debounce
     * post to it.
     */
    private final Handler handler = new Handler();

    /**
     * Last like count shown; onPriseCountChanged measures the remote gap from it.
     */
    private volatile long currentShowingPriseCount;

    /**
     * Each tap bumps the local count, shows a bubble, and displays likes plus local minus the
     * remote gap; for example 200 + 3 - 0 shows 203. The pending submit is pushed back to 1.5 s
     * after the last tap, or sent at once at 100 pending.
     */
    private void handlePrise() {
        if (praisable()) {
            ++priseCount;
            showPriseAnimation(1);
            showPriseCount(videoDetail.getLikes() + priseCount - remotePriseCountOffset);
            if (priseTask == null) {
                priseTask = new Runnable() {
                    @Override
                    public void run() {
                        submitMyPrise2Server();
                    }
                };
            }
            handler.removeCallbacks(priseTask);
            if (priseCount >= MAX_LOCAL_PRISE_COUNT) {
                handler.post(priseTask);
            } else {
                handler.postDelayed(priseTask, 1500L);
            }
        }
    }

    private boolean praisable() {
        return videoDetail != null;
    }

    private void showPriseAnimation(int type) {
        if (bubble_view != null)
            bubble_view.showBubble(type);
    }

    /**
     * Folds the local taps into the detail's like total and resets them whatever the server
     * replies.
     */
    private void submitMyPrise2Server() {
        if (priseCount != 0) {
            LiveManager.mobileLivePrise(videoId, priseCount, new RespCallback() {
                @Override
                public void onResponse(Object o) {
                }

                @Override
                public void onSuccess(Object o) {
                }
            });
            videoDetail.setLikes(videoDetail.getLikes() + priseCount);
            priseCount = 0;

        }
    }

    /**
     * For status 4 the replay label shows the number; other statuses use the live label.
     */
    private void showPriseCount(long priseCount) {
        currentShowingPriseCount = priseCount;
        if (4 == videoDetail.status) {
            live_like_s_back.setText(NumberFormatter.formatInteger(priseCount));
        } else {
            live_like_s.setText(NumberFormatter.formatInteger(priseCount));
        }
    }

    private void showHost(TypeHost typeHost, MarqueeTextView view) {
        String msgContent = typeHost.co;
        if (!TextUtils.isEmpty(msgContent)) {

            // Width is the dip2px of the measured text plus padding, capped at 220dp. The ti field
            // is multiplied by 1000 for setText, so 5 becomes 5000.
            int pixel = DisplayUtil.dip2px(textPaint.measureText(msgContent)) + view.getPaddingLeft() + view
                    .getPaddingRight();
            ViewGroup.LayoutParams param = view.getLayoutParams();
            param.width = Math.min(DisplayUtil.dip2px(220), pixel);
            view.setLayoutParams(param);

            isShowHostMsg = true;
            view.setText(msgContent, typeHost.ti * 1000);
        }

    }

    /**
     * Views of the current gift popup that the send and dismiss logic needs.
     */
    class Holder {
        TextView btnSend;
        ListView gift_list;
    }

    private Holder holder;

    private static int PRELOAD_PAGE_COUNT = 2;

    /**
     * The only setter for vipResult, which the diamond and payment dialogs need.
     */
    public void setVipResult(VipResult result) {
        vipResult = result;
    }
}
