/*
 * Hosts the app's bottom-tab home screen: a FragmentTabHost with five fragment tabs whose tags are
 * the localized titles built in initTabTitle, which must run before init because the tab specs and
 * the tab-change listener both key on those titles. onCreate wires views, tabs, listeners and the
 * report receiver, then picks the start tab. It also schedules an update check, a polling loop
 * that waits for the ad flag before handling delayed push messages and uploads, and several
 * one-off prompts. Later intents arrive through onNewIntent, event-bus message events drive the
 * red dot on the last tab, and onDestroy undoes the bus and receiver registrations.
 */
package com.quavelio.starspace.activity.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.easeui.utils.MessageUtils;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.activity.DiamondRemainActivity;
import com.quavelio.starspace.activity.live.LiveAnchorActivity;
import com.quavelio.starspace.app.AppInfoManager;
import com.quavelio.starspace.bean.DialogModel;
import com.quavelio.starspace.bean.MonthlyLoginResult;
import com.quavelio.starspace.bean.UploadItem;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.db.LocalUploadManager;
import com.quavelio.starspace.db.MessageDao;
import com.quavelio.starspace.event.LiveEvent;
import com.quavelio.starspace.event.MessageEvent;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.RtnStringCallback;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.http.busimanager.MobileLiveManager;
import com.quavelio.starspace.http.busimanager.StatApi;
import com.quavelio.starspace.module.boot.data.DataSource;
import com.quavelio.starspace.module.live.model.CyberStar;
import com.quavelio.starspace.module.moment.ui.StarMomentFm;
import com.quavelio.starspace.receiver.JPushReceiver;
import com.quavelio.starspace.receiver.ReportReceiver;
import com.quavelio.starspace.service.UploadService;
import com.quavelio.starspace.ui.GuidePop;
import com.quavelio.starspace.utils.DisplayUtil;
import com.quavelio.starspace.utils.NetworkUtil;
import com.quavelio.starspace.utils.StringUtils;
import com.quavelio.starspace.utils.version.UpdatePresenter;

import de.greenrobot.event.EventBus;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

import utils.AppUtils;
import utils.ui.ToastUtil;
import utils.ui.TwoButtonDialog;

public class HomeAct extends BaseActivity
{
    /**
     * Intent actions handled in onNewIntent: the first opens a star's moment page from the
     * "starId" extra, the second switches to the heart tab.
     */
    public static final String ACTION_MOMENT_REDIRECT = "com.quavelio.starspace.action.MOMENT_REDIRECT";
    public static final String ACTION_BACK_HOME       = "com.quavelio.starspace.action.BACK_HOME";

    /** 启动HomeActivity */
    public static void jumpToHome(Activity activity)
    {
        // Does nothing on a null activity. NEW_TASK together with CLEAR_TASK drops any existing
        // task, so this home screen becomes the only activity in a fresh task.
        if (null != activity) {
            Intent intent = new Intent(activity, HomeAct.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            activity.startActivity(intent);

            // 重载动画
            activity.overridePendingTransition(R.anim.fade_in_to_home, R.anim
                    .fade_out_to_home);
        }
    }

    public static void backToMain(Context context)
    {

        // With CLEAR_TOP and SINGLE_TOP, an existing home instance is kept and the activities
        // above it are finished. The intent then reaches onNewIntent, where ACTION_BACK_HOME
        // selects the heart tab.
        Intent intent = new Intent(context, HomeAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction(ACTION_BACK_HOME);
        context.startActivity(intent);
    }

    /**
     * Bottom bar container, package-visible because the upgrade callbacks read it. Its post() runs
     * pop-ups on the main thread, and hideTab and showTab slide it.
     */
    LinearLayout tabHostLayout;

    private FragmentTabHost       tabHost;
    private LayoutInflater        inflater;
    private User                  mUser;
    private ReportReceiver        reportReceiver;

    /**
     * fms, imgs and txs are parallel arrays indexed by tab position 0..4. All three must keep the
     * same length and order, since init and getTabItemView read them with one index.
     */
    private Class<?>[]            fms;

    private int[]                 imgs;
    private String[]              txs;

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long                  firstBackTime;
    Toast                         toast;
    private Handler               handler;

    /** 底部tab */
    enum Index
    {
        /**
         * Ordinals are used as tab positions: heart (2) is the default for type-1 users and the
         * ACTION_BACK_HOME target, and mine (4) carries the message dot. getTabItemView uses the
         * constant name at each position as the label's content description.
         */
        headlines,
        activity,
        heart,
        live, mine
    }

    public HomeAct()
    {
        super();
        fms = new Class<?>[]{HHeadLinesFm.class, HLiveFm.class,
                             HHomeFm.class, HActivityFm.class, HMineFm.class};

        imgs = new int[]{R.drawable.home_headlines, R.drawable.home_live,
                         R.drawable.home_heart,
                         R.drawable.home_activity, R.drawable.home_mine};

        // Only allocated here; the titles are filled by initTabTitle in onCreate, because string
        // resources need the context that is not yet attached while the constructor runs.
        txs = new String[5];

        handler = new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Registered first so that onEventMainThread receives message events; it is unregistered
        // in onDestroy.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_home);

        // Must precede init, because the tab specs are tagged with these titles.
        initTabTitle();

        // findViews supplies tabHost and the inflater that init and getTabItemView use, so the
        // order of these calls is fixed.
        findViews();
        init();
        setListeners();
        registerStatRc();

        // Tab position requested by the launching intent's "select" parameter, or -1 when absent.
        long which = StringUtils.getParam("select", getIntent(), -1);

        //获取当前登录身份
        mUser = Global.getUser();
        // Start tab is the requested position if given, otherwise headlines (0), or heart (2) for
        // a type-1 user. For example, no "select" and type 1 gives tab 2, while select=3 gives tab
        // 3 for any user.
        long def = Index.headlines.ordinal();
        if (null != mUser && mUser.getType() == 1) {// 类型为1的用户默认进入第三个tab
            def = Index.heart.ordinal();
        }

        tabHost.setCurrentTab((int) (which == -1 ? def : which));

        //检查更新
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Runs once, 5 seconds after onCreate.
                UpdatePresenter updatePresenter = new UpdatePresenter(HomeAct.this, 3);
                updatePresenter.getVersionInfo();

            }
        }, 5000);

        // 首页处理
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Polls once a second, first run after 1 second, until Global.ADFinished is set.
                // Only then are delayed push messages handled and the upload service started; for
                // example, if the flag flips at 3.4 s, the work happens on the 4 s run.
                if (Global.ADFinished) {
                    if (JPushReceiver.hasDelayMsg()) {
                        JPushReceiver.handleDelayMsg(getApplicationContext());
                    }
                    startUploadService();
                } else {
                    // Re-posts this same runnable, so the check repeats every second until the
                    // flag is set.
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);

        handleExperienceVipTip();

        /** 处理未结束的直播 */
        handleHaveLive();

        // Runs the unread-count check once at startup, so the dot on the mine tab reflects
        // messages that arrived before the bus registration.
        onEventMainThread(new MessageEvent(MessageEvent.EVENT_CHAT_MESSAGE_RECEIVE));


        // showGuide is skipped when uploads are pending, the same condition that makes the polling
        // loop start the upload service.
        showGuide();
    }

    private void handleHaveLive() {
        //只处理类型为4的用户
        if (null == mUser || mUser.getType() != 4) {
            return;
        }

        LiveManager.getCyberStarInfo(mUser.getUid(), new RespCallback<CyberStar>() {
            @Override
            public void onSuccess(final CyberStar data) {
                // Prompts only when the server reports isLive 1 together with a live id other than
                // "0".
                if (data.getIsLive() == 1 && !"0".equals(data.getLiveVid())) {
                    //入口是直播中，出口是：1.进入直播页 2.结束直播，界面停留在首页
                    showTwoBtnDialog(null, getString(R.string.have_unfinished_live),
                            R.string.cancel, R.string.confirm, true,
                            new TwoButtonDialog.DialogClickListener() {
                                @Override
                                public void onClick(boolean isRight, View view) {
                                    // The left (cancel) button reopens the live room with the
                                    // existing id; the right (confirm) button ends the live.
                                    if (!isRight) {
                                        LiveAnchorActivity.openMobileLiveActivityWithOnlyId(HomeAct.this, data
                                                .getLiveVid());
                                    } else {
                                        // Records the end request, as the report code plus the
                                        // current network state, before calling stopRecord.
                                        MobileLiveManager.saveAppState(data.getLiveVid(),
                                                MobileLiveManager.kReportCodePLNotiEnd +
                                                        NetworkUtil.getNetState());
                                        MobileLiveManager.stopRecord(data.getLiveVid(), "",
                                                new RtnStringCallback() {
                                                    @Override
                                                    public void onError(Call request,
                                                            Exception e) {
                                                        // On a network error, loading ends, a toast is
                                                        // shown, and the state is saved with an extra "00_"
                                                        // marker in place of a server return code.
                                                        endLoading(); //结束loading
                                                        ToastUtil.showToast(R.string
                                                                .live_net_error_star, Gravity
                                                                .CENTER);
                                                        MobileLiveManager.saveAppState(data
                                                                .getLiveVid(),
                                                                MobileLiveManager
                                                                        .kReportCodePLNotiEnd +
                                                                        "00_"
                                                                        + NetworkUtil.getNetState());
                                                    }

                                                    @Override
                                                    public void onResponse(String response) {
                                                        try {
                                                            // The saved state appends the server's rtn code and
                                                            // the network state. If the response is not valid
                                                            // JSON, the exception is swallowed and no state is
                                                            // saved, but loading still ends.
                                                            JSONObject jsonObject = new
                                                                    JSONObject(
                                                                    response);
                                                            int rtn = jsonObject.optInt("rtn");
                                                            MobileLiveManager.saveAppState
                                                                    ((data
                                                                                    .getLiveVid()
                                                                            ), MobileLiveManager
                                                                            .kReportCodePLNotiEnd +
                                                                            rtn + "_" +
                                                                            NetworkUtil.getNetState());
                                                        } catch (Exception e) {
                                                        }
                                                        endLoading();                   //结束loading
                                                        // LiveEvent(true) is posted once stopRecord
                                                        // responds, whatever rtn the server returned.
                                                        EventBus.getDefault().post(new
                                                                LiveEvent(true));
                                                    }
                                                });
                                    }
                                }
                            }, true);
                }
            }
        });
    }

    /**
     * 体验卡引导弹框，已安装应用则不需要提示
     */
    private void handleExperienceVipTip() {
        // The tip is fetched only when AppInfoManager reports not installed. It is shown only when
        // the returned dialog type is positive, using its msg as the text.
        boolean isInstalled = AppInfoManager.getInstance(getApplicationContext()).isInstalled();
        if (!isInstalled) {
            DataSource.getExperienceVipAct(new RespCallback<DialogModel>() {
                @Override
                public void onSuccess(DialogModel dialogModel) {
                    if (dialogModel.type > 0) {
                        showExperienceVipTip(dialogModel.msg);
                    }
                }
            });

        }
    }

    private void showGuide() {
        // Guides are only for logged-in users of type 0 or 3, and not while upload tasks are
        // pending.
        if (null == Global.getUser()) {
            return;
        }
        int type = Global.getUser().getType();
        if (type != 0 && type != 3) {
            return;
        }

        if (hasUnfinishedUploadTask()) {
            return;
        }

        // Created here but configured and shown inside tabHostLayout.post, so the UI work runs on
        // the main thread after the server callback.
        final GuidePop pop = new GuidePop(this);

        if (Global.getUser().isVip()) {
            DataSource.isFirstMonthlyLogin(new RespCallback<MonthlyLoginResult>() {
                @Override
                public void onSuccess(final MonthlyLoginResult monthlyLoginResult) {
                    // Shows the pop only when rtn is 0 and errMsg is non-empty. errMsg becomes the
                    // pop content, and the pop's button opens DiamondRemainActivity.
                    if (monthlyLoginResult.rtn == 0) {
                        if (!TextUtils.isEmpty(monthlyLoginResult.errMsg)) {
                            tabHostLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    pop.setType(2);
                                    pop.setContent(monthlyLoginResult.errMsg);
                                    pop.setOnBtnClickListener(new GuidePop.OnGuidePopBtnClickListener() {
                                        @Override
                                        public void onClick() {
                                            pop.dismiss();
                                            Intent intent = new Intent(HomeAct.this, DiamondRemainActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    pop.showPop(getWindow().getDecorView());
                                }
                            });
                        }
                    } else {
                        AppInfoManager.getInstance(getApplicationContext()).getHasGuideVip();
                    }
                }
            });
        } else {
            AppInfoManager.getInstance(getApplicationContext()).getHasGuideNormal();
        }
    }

    /** 检查上传任务，有任务就开上传服务 */
    private void startUploadService() {
        // Starts UploadService with the startup action only when the local upload map has entries.
        if (hasUnfinishedUploadTask()) {
            Intent intent = new Intent(this, UploadService.class);
            intent.setAction("com.quavelio.starspace.action.UPLOAD_APP_STARTUP");
            startService(intent);
        }
    }

    /** 检查是否有未完成的上传任务 */
    public boolean hasUnfinishedUploadTask() {
        // A null map counts the same as an empty one: no unfinished task.
        Map<String, UploadItem> map = LocalUploadManager.getInstance(SZApp.getAppContext()).getUploadItemMap();
        boolean result = false;
        if (map != null && map.size() != 0) {
            result = true;
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不调用super，不保存实例状态
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String action = intent.getAction();

        // A "select" value of 0 or more switches tab even when the intent has no action; for
        // example, select=4 opens the mine tab.
        long which = StringUtils.getParam("select", intent, -1);
        if (which >= 0 && null != tabHost) {
            tabHost.setCurrentTab((int) which);
        }

        // Intents without an action stop here and do not replace getIntent().
        if (action == null || action.isEmpty()) return;

        // Stored before dispatch because momentRedirect reads the "starId" extra through
        // getIntent().
        setIntent(intent);
        switch (action) {
            case ACTION_MOMENT_REDIRECT:
                momentRedirect();
                break;
            case ACTION_BACK_HOME:
                switchTab(Index.heart.ordinal());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations from onCreate and registerStatRc. unregisterReceiver needs the
        // same receiver instance that was registered there.
        EventBus.getDefault().unregister(this);

        // 停止平台上报
        ReportReceiver.stopReport();
        // 取消上报统计数据的receiver
        unregisterReceiver(reportReceiver);

        // Cleared so that showMsgNotice and switchTab, which check for null, do nothing after
        // destruction.
        tabHost = null;
        super.onDestroy();
    }

    /**
     * Called by EventBus on the main thread. Any of the four message events recomputes both
     * counts, the chat SDK unread total and the MessageDao total. The dot shows when either is
     * above zero; for example, 0 chats and 3 notices shows it.
     */
    public void onEventMainThread(MessageEvent messageEvent) {
        switch (messageEvent.eventType) {
            case MessageEvent.EVENT_MESSAGE_NOTICE_NEW:
            case MessageEvent.EVENT_MESSAGE_NOTICE_READ:
            case MessageEvent.EVENT_CHAT_MESSAGE_RECEIVE:
            case MessageEvent.EVENT_CHAT_MESSAGE_READ:
                int unReadCount = MessageUtils.getUnreadMsgCountTotal();
                int allUnReadCount = MessageDao.getInstance().getTotalMessage();
                if (unReadCount > 0 || allUnReadCount > 0) {
                    showMsgNotice(true);
                } else {
                    showMsgNotice(false);
                }
                break;
            default:
                break;
        }
    }

    private void findViews() {
        // tabhost and tabcontent are the platform ids that FragmentTabHost setup and addTab work
        // with.
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHostLayout = (LinearLayout) findViewById(R.id.tab_host_layout);
        inflater = LayoutInflater.from(this);
    }

    private void init() {
        if (tabHost != null) {
            // setup must run before any addTab; fragments go into the android.R.id.tabcontent
            // container.
            tabHost.setup(this, getSupportFragmentManager(),
                    android.R.id.tabcontent);
            tabHost.getTabWidget().setDividerDrawable(null);

            int size = fms.length;
            // Cleared first so that a repeated init does not duplicate tabs.
            tabHost.clearAllTabs();
            for (int i = 0; i < size; ++i) {
                // Each tab is tagged with its title txs[i], which is the string the tab-change
                // listener receives.
                TabHost.TabSpec spec = tabHost.newTabSpec(txs[i])
                        .setIndicator(getTabItemView(i));
                tabHost.addTab(spec, fms[i], null);
            }
        }
    }

    private View getTabItemView(int pos) {

        // Each call inflates a fresh indicator with no parent, since every tab needs its own view.
        View view = inflater.inflate(R.layout.template_bottom, null);

        ImageView img = (ImageView) view.findViewById(R.id.img);
        TextView btn = (TextView) view.findViewById(R.id.btn);


        img.setImageResource(imgs[pos]);
        // The content description uses the Index constant name at the same position, while the
        // visible text is the localized title.
        btn.setContentDescription(Index.values()[pos].name());
        btn.setText(txs[pos]);

        return view;
    }


    private void setListeners() {
        if (tabHost != null) {
            tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String title) {
                    if (title != null) {
                        // Matches the tab tag against the titles and reports a stat event for each
                        // tab. The first tab reports twice, once with "all" and once with no
                        // sub-key, and an unknown tag reports "wrong".
                        if (title.equals(txs[0])) {
                            StatApi.reportFunctionEvent(HomeAct.this, "tt", "all", "1", null);
                            StatApi.reportFunctionEvent(HomeAct.this, "tt", null, "1", null);
                        } else if (title.equals(txs[1])) {
                            StatApi.reportFunctionEvent(HomeAct.this, "cx", null, "1", null);
                        } else if (title.equals(txs[2])) {
                            StatApi.reportFunctionEvent(HomeAct.this, "home", null, "1", null);
                        } else if (title.equals(txs[3])) {
                            StatApi.reportFunctionEvent(HomeAct.this, "act", null, "1", null);
                            if (AppInfoManager.getInstance(getApplicationContext()).getHasGuideNormal()
                                    && !AppInfoManager.getInstance(getApplicationContext()).getHasGuideAct()) {
                            }
                        } else if (title.equals(txs[4])) {
                            StatApi.reportFunctionEvent(HomeAct.this, "grzx", null, "1", null);
                        } else {
                            StatApi.reportFunctionEvent(HomeAct.this, "wrong", null, "1", null);
                        }
                    }
                }
            });
        }
    }

    private void showMsgNotice(boolean show) {
        if (null != tabHost) {
            // Index.mine.ordinal() is 4, the last tab's indicator; its notice_point view comes
            // from the template_bottom layout.
            View view = tabHost.getTabWidget().getChildTabViewAt(Index.mine.ordinal());
            view.findViewById(R.id.notice_point).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void switchTab(int pos) {
        if (null != tabHost) {
            tabHost.setCurrentTab(pos);
        }
    }

    private void initTabTitle() {
        txs[0] = getString(R.string.home_icon_headline);
        txs[1] = getString(R.string.home_icon_live);
        txs[2] = getString(R.string.home_icon_heart);
        txs[3] = getString(R.string.home_icon_activity);
        txs[4] = getString(R.string.home_icon_mine);
    }

    public void momentRedirect() {
        // Long.valueOf throws when the extra is missing or not numeric, so senders of
        // ACTION_MOMENT_REDIRECT must supply a numeric starId.
        String starId = getIntent().getStringExtra("starId");
        StarMomentFm.openStarMomentFm(this, Long.valueOf(starId));

    }

    @Override
    public void onBackPressed()
    {
        // The exit toast is created once and reused across presses.
        if (toast == null) {
            toast = showToastCanCancel(R.string.toast_confirm_exit);
        }

        long cur = System.currentTimeMillis();
        // Two presses within 2 seconds exit. For example, presses at 0 ms and 1500 ms exit, while
        // a second press at 2500 ms only re-shows the toast and restarts the window.
        if (cur - firstBackTime > 2000L) {
            firstBackTime = cur;

            // Refreshes the toast's tv_text from resources before each show.
            View layout = toast.getView();
            if (null != layout) {
                TextView textView = (TextView) layout.findViewById(R.id.tv_text);
                textView.setText(AppUtils.getString(R.string.toast_confirm_exit));
            }
            toast.show();
        } else {
            super.onBackPressed();

            // After the normal back handling, the toast is cancelled and Global.exitApp runs 100
            // ms later on the handler.
            toast.cancel();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Global.exitApp(getApplicationContext());
                }
            }, 100);

        }

    }

    private void showExperienceVipTip(String msg) {
        // Plain dialog with 50% dim; the confirm button only dismisses it.
        final Dialog dialog = new Dialog(this, R.style.dialog_style_dim_3);
        dialog.setContentView(R.layout.dialog_vip_exp_tip);
        dialog.getWindow().setDimAmount(0.5f);
        View confirmBtn = dialog.findViewById(R.id.btn_confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView textView = (TextView) dialog.findViewById(R.id.tv_content);
        textView.setText(msg);
        dialog.show();
    }

    public void hideTab() {
        // Slides the bar down by its own height, off the bottom edge, decelerating; showTab moves
        // it back to 0, accelerating. Before the first layout the height is 0, so hiding then has
        // no visible effect.
        tabHostLayout.animate().translationY(tabHostLayout.getHeight()).setInterpolator(new
                DecelerateInterpolator(2f));
    }

    public void showTab() {
        tabHostLayout.animate().translationY(0).setInterpolator(new
                AccelerateInterpolator(2f));
    }

    /**
     * 指引动画 指向底部tab之一的活动tab
     */
    private void addGuideMask() {

        // Inflated against the decor view for its layout params, but attached only at the end,
        // after its children are positioned.
        final View mask = LayoutInflater.from(HomeAct.this)
                .inflate(R.layout.guide_mask_activity, (ViewGroup) getWindow().getDecorView(), false);
        // Measuring with UNSPECIFIED gives the children their natural size, so the arrow view can
        // be centred before any layout pass.
        mask.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec
                .UNSPECIFIED));
        View top = mask.findViewById(R.id.guide_activity_free);
        View bottom = mask.findViewById(R.id.guide_iknow);
        int[] loc = new int[2];
        // Positions are derived from the tab content's top on screen. For example, tab content at
        // y 100, toolbar height 120 and arrow height 200 put the arrow at 210 and the button at
        // 450.
        findViewById(android.R.id.tabcontent).getLocationOnScreen(loc);
        int top_height = (int) getResources().getDimension(R.dimen.toolbar_height);
        int freeWidth = top.getMeasuredWidth();
        int freeHeight = top.getMeasuredHeight();

        FrameLayout.LayoutParams topLp = (FrameLayout.LayoutParams) top.getLayoutParams();
        topLp.topMargin = loc[1] + top_height - 10;
        // Centres the arrow horizontally, shifted right by 30 px; the button's left edge sits at
        // the screen centre.
        topLp.leftMargin = DisplayUtil.getScreenWidth() / 2 - freeWidth / 2+30;
        FrameLayout.LayoutParams btlp = (FrameLayout.LayoutParams) bottom.getLayoutParams();
        btlp.topMargin = loc[1] + top_height + freeHeight + 30;
        btlp.leftMargin = DisplayUtil.getScreenWidth() / 2;
        // The empty click listener makes the mask consume taps, so views below it get none; only
        // the bottom button removes it.
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getWindow().getDecorView()).removeView(mask);
            }
        });

        ((ViewGroup) getWindow().getDecorView()).addView(mask);
    }

    private void registerStatRc() {

        // 开启平台上报
        ReportReceiver.startReport(this);

        // 注册上报统计数据的receiver
        IntentFilter filter = new IntentFilter();
        // The receiver for this action lives as long as the activity and is unregistered in
        // onDestroy.
        filter.addAction("android.intent.action.REPORT_DATA");
        reportReceiver = new ReportReceiver();

        // Reporting starts before the receiver is registered, and exit data is reported right
        // after registration.
        registerReceiver(reportReceiver, filter);
        // 上报退出统计数据
        ReportReceiver.reportExitData();
    }
}
