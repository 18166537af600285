/*
 * Drives the on-screen layer of a mobile live-stream viewer: it inflates the layout, hosts a
 * comment fragment and a question fragment in one container and switches between them, and sends
 * text from an emoji input popup to the presenter as comments or questions. The presenter is
 * injected through setPresenter and is called back for likes, comments, questions, purchases and
 * tip-text visibility. Incoming gifts are queued in newGiftList and played one after another, and
 * remote comments are buffered and shown three per second, with a pause after each local comment.
 * The required order is newInstance, onCreate (reads videoId), onCreateView (finds views) and
 * onViewCreated (builds the popup and child fragments). setControlWindow and setUiPrepareListener
 * must come before onViewCreated to take effect.
 */
package com.quavelio.starspace.fragment.mobile_live;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.bean.Diamond;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.bean.live.Gift;
import com.quavelio.starspace.bean.live.VideoComments;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.bean.live.VideoQue;
import com.quavelio.starspace.bean.live.result.TypeGift;
import com.quavelio.starspace.bean.live.result.TypeHost;
import com.quavelio.starspace.bean.live.result.VideoCommentsResult;
import com.quavelio.starspace.bean.live.result.VipResult;
import com.quavelio.starspace.contracts.MobileLiveLiveTerminalContract;
import com.quavelio.starspace.dialog.DiamondListDlg;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.models.MobileLiveTerminalVideoDetailModel;
import com.quavelio.starspace.ui.CatchClickFrameLayout;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.EmojiColumn;
import com.quavelio.starspace.ui.LiveHostView;
import com.quavelio.starspace.ui.LiveTitleView;
import com.quavelio.starspace.ui.MobileLiveEndView;
import com.quavelio.starspace.ui.PopWinWithEmojiColumn;
import com.quavelio.starspace.ui.control.MobileLiveControlWindow;
import com.quavelio.starspace.ui.giftshow.BubbleStarView;
import com.quavelio.starspace.ui.giftshow.GiftShowView;
import com.quavelio.starspace.ui.liveview.GiftListDigHelper;
import com.quavelio.starspace.utils.DisplayUtil;
import com.quavelio.starspace.utils.ShareUtil;
import com.quavelio.starspace.utils.image.ImageLoader;
import com.cyvolio.kankan.player.core.playview.XCKanKanPlayViewBaseFullScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import utils.image2.BoxBlur;
import utils.ui.ActionSheetDialog;
import utils.ui.MenuItem;
import utils.ui.ToastUtil;
import utils.ui.TwoButtonDialog;

/**
 * 直播答岛UI相关fragment
 */
public class MobileLiveUserUIFragment extends BaseFragment implements TextWatcher,
        PopupWindow.OnDismissListener, MobileLiveCommentFragment.InfoProvider,
        EmojiColumn.OnMaxLengthListener, PopWinWithEmojiColumn.OnLayoutChangeListener,
        XCKanKanPlayViewBaseFullScreen.IWaterMark{
    private static final String TAG = "MobileLiveUserUIFm";
    /**
     * Argument key under which newInstance stores the video id and onCreate reads it back.
     */
    protected static final String VIDEO_ID = "videoId";

/**
 * 直播评论进入动画
 */
protected static final int COMMENTS_IN_ANIM = R.anim.comment_enter_anim;
/**
 * 直播评论退出动画
 */
protected static final int COMMENTS_OUT_ANIM = R.anim.comment_exit_anim;
/**
 * 直播提问进入动画
 */
protected static final int QUES_IN_ANIM = R.anim.qus_enter_anim;
/**
 * 直播提问退出动画
 */
protected static final int QUES_OUT_ANIM = R.anim.ques_exit_anim;

    /**
     * Length of the pause in remote comment display after a local comment; pauseRemoteCommentsTask
     * reschedules resetPauseSwitchTask with this delay.
     */
    public static final int REMOTE_COMMENTS_PAUSE_MILLIS = 2000;
    /**
     * 弹幕最大输入字数
     */
    public static final int COMMENT_MAX_LENGTH = 50;
    /**
     * 提问最大输入字数
     */
    public static final int QUESTION_MAX_LENGTH = 50;
    /**
     * 12个空格
     */
    public static final String SPACE_12 = "            ";

    /**
     * 上下文环境
     */
    protected Context context;
    /**
     * 直播界面主体
     */
    protected View rootView;
    /**
     * 翻页管理
     */
    protected FragmentManager fm;
    /**
     * 评论fragment
     */
    protected MobileLiveCommentFragment commFm;
    /**
     * 问题fragment
     */
    protected MobileLiveQueFragment queFm;
    /**
     * 礼物动画
     */
    protected GiftShowView imgLike;
    /**
     * Receives the like star animations; onViewCreated sizes it to half the screen height tall and
     * a quarter of the screen height wide.
     */
    protected BubbleStarView bubble_view;
    /**
     * 礼物动画任务
     */
    protected Runnable giftAnimatioTask;
    /**
     * 显示错误信息
     */
    protected CommonEmptyView emptyView;

    /**
     * 送礼小助手
     */
    protected GiftListDigHelper mGiftListDigHelper;
    /**
     * 最新收到的礼物
     */
    protected final LinkedList<TypeGift> newGiftList = new LinkedList<>();

    /**
     * 标题View
     */
    protected LiveTitleView title;
    /**
     * 显示评论图标
     */
    protected ImageView iv_show_comment;
    /**
     * 用户评论和问题的输入框
     */
    protected ImageView iv_edit_comment;
    /**
     * 视频id
     */
    protected String videoId;

    /**
     * 星球礼物按钮
     */
    protected ImageView iv_gift;

    /**
     * Only hideWaterMark changes this view; showWaterMark leaves it as it is.
     */
    protected ImageView iv_watermark_live;

    /**
     * 评论的布局框
     */
    protected CatchClickFrameLayout fl_pager;
    /**
     * 结束界面
     */
    protected MobileLiveEndView mobile_end_view;

    /**
     * 整个界面的根布局
     */
    protected FrameLayout fl_root;

    /**
     * presenter对象
     */
    protected MobileLiveLiveTerminalContract.Presenter presenter;

    /**
     * 表情显示栏
     */
    protected EmojiColumn emoji_editor;
    /**
     * 表情输入栏弹框
     */
    protected PopWinWithEmojiColumn popEditor;
    /**
     * 钻石购买对话框
     */
    protected DiamondListDlg diamondListDlg;
    /**
     * 选中的钻石
     */
    protected Diamond choosedDiamond;

    /**
     * 非会员提问购买对话框
     */
    protected TwoButtonDialog buyVipDialog;

    /**
     * 装评论和问题的容器
     */
    protected RelativeLayout rl_container;
    /**
     * 评论输入框和评论切换按钮
     */
    protected RelativeLayout ll_commentandquest;

    /**
     * 控制窗口
     */
    protected MobileLiveControlWindow.IControlWindow controlWindow;

    /**
     * UI准备完成的监听
     */
    protected UIPrepareListener uiPrepareListener;
    /**
     * 应该显示的点赞
     */
    protected long currentShowingPriseCount;

    /**
     * Throttle timestamps for showPriseAnimation; endTime starts at 0, so the first call always
     * adds a star.
     */
    long currentTime,endTime;

    /**
     * 房长系统通知显示区
     */
    protected LiveHostView live_host_view;

    /**
     * 房长系统通知显示区容器
     */
    protected RelativeLayout rl_host_container;

    /**
     * 房长系统通知显示区容器Y值
     */
    protected float rl_host_containerY;

    /**
     * 测量房长通知文字宽度用的画笔
     */
    protected final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 结束界面数据
     *
     * @param coverpic   开播封面地址
     * @param nickName   开播人的昵称
     * @param starUid    开播人的id
     * @param viewNum    观看人数
     * @param isIllegal  是否是违规的
     * @param videoDetail 专场直播的详情
     */
    public void setEndViewData(String coverpic, String nickName, String
            starUid, String viewNum, boolean isIllegal, VideoDetail videoDetail) {
        // An illegal end gets the four-argument form with star id and view count. Otherwise
        // busiType 6 gets the nickname only and any other type gets cover plus nickname.
        // videoDetail is dereferenced on this path and again below, so it must not be null.
        if (isIllegal) {
            mobile_end_view.setData(coverpic, nickName, starUid, viewNum);
        } else {
            if (videoDetail.busiType == 6) {
                mobile_end_view.setData(nickName);
            } else {
                mobile_end_view.setData(coverpic, nickName);
            }
        }

        //专场
        if (videoDetail.createUser!= null && (videoDetail.busiType == 6 || videoDetail.createUser.getType() == 4)){
            // Star info is added only when a creator is present and the video is busiType 6 or the
            // creator has type 4. An end type of 1 additionally triggers a detail query by seqId.
            mobile_end_view.setStarInfo(videoDetail.createUser.portrait,videoDetail.createUser.getNickname(),videoDetail.createUser.getUid()+"");
            mobile_end_view.setVedioId(videoDetail.seqId);
            mobile_end_view.setIllegalDeleteInfo(videoDetail.getEndType(),isIllegal);
            if (videoDetail.getEndType() == 1){
                mobile_end_view.queryVideoDetail(videoDetail.seqId);
            }
        }

    }


    /**
     * 调整高度
     */
    protected int commentDistanceToBottom = 0;

    /**
     * 显示房长系统通知
     *
     * @param lst
     */
    public void showHostMsg(List<TypeHost> lst) {
        // A null or empty batch returns before any change, so the previous message and visibility
        // stay as they are.
        if (lst == null || lst.size() == 0) {
            return;
        }

        // The view is made visible before the content check. A last entry with empty content
        // therefore leaves it visible showing whatever text it had.
        live_host_view.setVisibility(View.VISIBLE);

        // Only the newest entry of the batch is displayed; earlier entries in the same list are
        // skipped.
        TypeHost host = lst.get(lst.size() - 1);

        String content = host.co;
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The width is the measured text width passed through dip2px, plus both marquee paddings
        // and 25dp, capped at 220dp. Example: at density 2 a converted width of 150px plus
        // paddings of 10px each plus 50px gives 220px, well under the 440px cap.
        int width = DisplayUtil.dip2px(textPaint.measureText(content));

        int realL = width + live_host_view.getMarqueePaddingLeft() + live_host_view.getMarqueePaddingRight() + DisplayUtil.dip2px(25);

        ViewGroup.LayoutParams params = live_host_view.getLayoutParams();
        params.width = Math.min(realL, DisplayUtil.dip2px(220));
        live_host_view.setLayoutParams(params);
        // ti is treated as seconds and converted to milliseconds for the marquee duration.
        live_host_view.setMsgTxt(content, host.ti * 1000);
    }

    /**
     * 按文字长度延时隐藏规则显示区
     */
    private void showRule(final RelativeLayout rl_host, String content) {
        // Content longer than 15 characters stays for (length - 15) / 3 + 2 seconds, truncated to
        // int; anything shorter or empty stays 5 seconds. Example: 30 characters gives 15 / 3 + 2
        // = 7 seconds, and 16 characters gives 2.33, truncated to 2.
        int seconds = !TextUtils.isEmpty(content) && content.length() > 15 ? (int) ((content.length() - 15.0F) / 3.0F + 2.0F) : 5;
        rl_host.postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_host.setVisibility(View.GONE);
            }
        }, seconds * 1000);
    }

    /**
     * 添加礼物
     *
     * @param gifts
     */
    public void addGiftAnimation(List<TypeGift> gifts) {
        // Any exception thrown while filtering is caught silently, and the rest of that batch is
        // not queued.
        try {
            User user = Global.getUser();

            // Without a logged-in user nothing is queued, because the own-gift check needs a uid.
            if (null != user) {
                int size;
                for (TypeGift gift : gifts) {
                    //如果是自己送的礼物不做展示
                    if (user.getUid() == gift.ui) {
                        continue;
                    }
                    size = newGiftList.size();
                    // The queue holds at most 7 gifts, and gifts arriving while it is full are
                    // discarded. Each accepted gift goes to the head, and showGiftAnimation also
                    // takes from the head, so the newest gift plays first.
                    if (size < 7) {
                        newGiftList.add(0, gift);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    
    /**
     * Must be set before onViewCreated, which invokes the listener once and then clears it.
     */
    public void setUiPrepareListener(UIPrepareListener uiPrepareListener) {
        this.uiPrepareListener = uiPrepareListener;
    }

    /**
     * Without a GiftShowView nothing can be animated, so one queued gift is dropped per call to
     * keep the queue from filling.
     */
    public void showGiftAnimation() {
        if (null == imgLike) {
            if (newGiftList.size() > 0) {
                newGiftList.remove(0);
            }
        } else {
            // The task is built once and reused, so its completion callback can post this same
            // instance again.
            if (null == giftAnimatioTask) {
                giftAnimatioTask = new Runnable() {
                    @Override
                    public void run() {
                        if (newGiftList.size() > 0) {
                            TypeGift newestTypeGift = newGiftList.remove(0);
                            // The head gift is removed before its animation starts. On completion
                            // the callback posts the task again after 300ms while gifts remain,
                            // which chains the gifts so that each plays only after the previous
                            // one finishes.
                            mGiftListDigHelper.showRemoteGiftAnimation(newestTypeGift, new Runnable() {
                                @Override
                                public void run() {
                                    if (null != imgLike && newGiftList.size() > 0) {
                                        imgLike.postDelayed(giftAnimatioTask, 300);
                                    }
                                }
                            });
                        }
                    }
                };
            }
            // Each call posts another run of the shared task, and that run takes the current head
            // gift whether or not a chain is already in progress.
            imgLike.post(giftAnimatioTask);
        }
    }

    /**
     * After durationMillis, clears the image view's background through both the drawable and the
     * resource setter, then hides it.
     */
    private void delayDismiss(final ImageView tv, int durationMillis) {
        tv.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv.setBackgroundDrawable(null);
                tv.setBackgroundResource(0);
                tv.setVisibility(View.GONE);
            }
        }, durationMillis);
    }


    /**
     * 声明一个局部变量把id传到评论和问题界面
     *
     * @param playerId 视频id
     */
    public static MobileLiveUserUIFragment newInstance(String playerId) {
        // The id travels in the arguments bundle rather than a field, so onCreate can read it back
        // in the new fragment.
        MobileLiveUserUIFragment fragment = new MobileLiveUserUIFragment();
        Bundle bundle = new Bundle();
        bundle.putString(VIDEO_ID, playerId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // Stored for later dialog and gift-helper construction, which run outside the lifecycle
        // callbacks.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //对视频id的初始化
        if (null != getArguments()) {
            // Without arguments videoId stays null, and initFragment passes that null to both
            // child fragments.
            videoId = getArguments().getString(VIDEO_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mobile_live_user_ui, container, false);

        // The title and the other views must be bound before onViewCreated, which uses them.
        initTitle(rootView);

        initView(rootView);

        // Deferred to a later handler message. A height read here would still be 0, because no
        // layout pass has measured ll_commentandquest yet.
        handler.post(new Runnable() {
            @Override
            public void run() {
                initViewLocation();
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The star bubbles start 80 units in from their origin.
        bubble_view.setOffSetX(20 * 4);

        // The popup is built from the application context, not the hosting activity.
        popEditor = new PopWinWithEmojiColumn(SZApp.getAppContext());
        popEditor.setOnLayoutChangeListener(this);
        popEditor.setOnDismissListener(this);

        emoji_editor = popEditor.getEmojiColumn();

        emoji_editor.setOnMaxLengthListener(this);
        // The editor starts in comment mode with the comment limit; showQuestions and showComments
        // swap the hint and the limit.
        emoji_editor.setMaxLenth(COMMENT_MAX_LENGTH);

        emoji_editor.addTextChangedListener(this);
        // Send starts disabled; afterTextChanged enables it once the trimmed text is non-empty.
        emoji_editor.setBtnSendEnable(false);

        // Both dimensions derive from screen height. Example: a 1920px-tall screen gives a
        // 960px-high, 480px-wide bubble area.
        bubble_view.getLayoutParams().height = DisplayUtil.getScreenHeight() / 2;
        bubble_view.getLayoutParams().width = DisplayUtil.getScreenHeight() / 4;

        View.OnClickListener sendClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input does nothing and leaves the editor untouched.
                if (null == emoji_editor.getEditStr() || emoji_editor.getEditStr().length() <= 0) {
                    return;
                }
                // The text is trimmed and the editor cleared before the presenter check, so input
                // is discarded even when no presenter is set.
                String editStr = emoji_editor.getEditStr().trim();
                emoji_editor.clearContent();
                 if(null != presenter){
                    // Comment or question is decided by which child fragment is visible, not by
                    // the editor's own state.
                    if(isCommentState()){
                        boolean danmuState = emoji_editor.getDanmuState();
                        //转交presenter去处理评论
                        if(danmuState){
                            //点击发送之后，如果是弹幕,则收起键盘
                            MobileLiveUserUIFragment.this.hideEmojiKeyBoard();
                        }
                        // In danmu mode the keyboard is hidden first, so the comment is handed
                        // over with the popup already closed.
                        presenter.handleComment(editStr);

                    }else{
                        //对输入的的问题进行提交广播
                        presenter.submitQuestion(editStr, true);
                    }
                }
            }
        };

        // Taps on the comment area are reported to the presenter as likes.
        fl_pager.setCustomClickListener(new CatchClickFrameLayout.CustomClickListener() {
            @Override
            public void onCustomClick() {
                if(null != presenter){
                    presenter.handlePrise();
                }
            }
        });

        emoji_editor.setSendClick(sendClick);

        // commFm receives controlWindow here, so setControlWindow has to run before this point or
        // the comment fragment gets null.
        initFragment();

        emoji_editor.setHint(R.string.mobile_live_comment_hint);
        //开始显示loading
        emptyView.showLoading();
        //调用回调
        if (null != uiPrepareListener) {
            // Cleared after the call, so a later view recreation does not notify the listener
            // again.
            uiPrepareListener.onUIPrepared();
            uiPrepareListener = null;
        }
    }

    /**
     * 初始化界面控件
     */
    protected void initView(View rootView) {
        // Binds the layout's views to fields; most other methods assume these are non-null.
        live_host_view = (LiveHostView) rootView.findViewById(R.id.live_host_view);
        iv_show_comment = (ImageView) rootView.findViewById(R.id.iv_show_comment);
        rl_host_container = (RelativeLayout) rootView.findViewById(R.id.rl_host_container);
        // A one-shot global layout listener captures the container's Y position once it has been
        // laid out.
        rl_host_container.getViewTreeObserver().addOnGlobalLayoutListener(new
                ViewTreeObserver
                        .OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //只监听一次
                        rl_host_container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        //获取位置大小信息
                        rl_host_containerY = rl_host_container.getY();
                        // The Y position is forwarded only when a presenter exists and the
                        // position is non-zero; onActivityCreated repeats the forward for a value
                        // already captured.
                        if(presenter != null && rl_host_containerY!= 0)
                        presenter.onHostLayout(rl_host_containerY);
                    }
                });
        iv_edit_comment = (ImageView) rootView.findViewById(R.id.iv_edit_comment);
        iv_gift = (ImageView) rootView.findViewById(R.id.iv_gift);
        iv_watermark_live = (ImageView) rootView.findViewById(R.id.iv_watermark_live);
        fl_root = (FrameLayout) rootView.findViewById(R.id.fl_root_ui_fragment);
        rl_container = (RelativeLayout) rootView.findViewById(R.id.rl_container);
        imgLike = (GiftShowView) rootView.findViewById(R.id.imgLike);
        bubble_view = (BubbleStarView) rootView.findViewById(R.id.bubble_view);
        mobile_end_view = (MobileLiveEndView) rootView.findViewById(R.id.mobile_end_view);
        emptyView = (CommonEmptyView) rootView.findViewById(R.id.empty_view);
        fl_pager = (CatchClickFrameLayout) rootView.findViewById(R.id.fl_pager);
        ll_commentandquest = (RelativeLayout) rootView.findViewById(R.id.ll_commentandquest);

    }

    /**
     * 整体的上下margin
     */
    public void initViewLocation() {
        // Sets the default bottom gap as input bar height plus 30dp. Example: a 120px bar at
        // density 3 gives 120 + 90 = 210px, which onPause, onDismiss and onLayoutChange all
        // restore.
        commentDistanceToBottom = ll_commentandquest.getHeight() + DisplayUtil.dip2px(30);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fl_pager.getLayoutParams();
        params.bottomMargin = commentDistanceToBottom;
        fl_pager.setLayoutParams(params);
        // Runs the subclass hook after every margin change so dependent views can follow.
        initOtherViewLocation();
    }

    /**
     * 留出来给子类做处理
     */
    public void initOtherViewLocation() {
    }

    /**
     * 初始化标题
     *
     * @param rootView
     */
    protected void initTitle(View rootView) {
        // Binds the title view that initUI, showPriseCount and the audience and time setters write
        // to.
        title = (LiveTitleView) rootView.findViewById(R.id.lt_mobilelive_title);
    }

    /**
     * 初始化评论和提问的fm,并加入管理机制
     */
    public void initFragment() {
        // Both children go into the same container; questions start hidden and comments shown.
        // Each setCustomAnimations call applies to the operations after it.
        // commitAllowingStateLoss keeps the commit from throwing once state has been saved.
        fm = getChildFragmentManager();
        //初始化
        commFm = MobileLiveCommentFragment.newInstance(videoId);
        queFm = MobileLiveQueFragment.newInstance(videoId);
        // Both children query this fragment as InfoProvider, and getShowEmpty and getStarName call
        // the presenter without a null check.
        commFm.setInfoProvider(this);
        commFm.setIControlWindow(controlWindow);
        queFm.setInfoProvider(this);
        //加入管理机制
        fm.beginTransaction().add(R.id.fl_pager,
                commFm).add(R.id.fl_pager,
                queFm).setCustomAnimations(QUES_IN_ANIM,
                QUES_OUT_ANIM).hide(queFm).setCustomAnimations(COMMENTS_IN_ANIM, COMMENTS_OUT_ANIM).show(commFm).commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Repeats the host-layout forward in case the Y position was captured before the presenter
        // could receive it.
        if(presenter != null && rl_host_containerY != 0) {
            presenter.onHostLayout(rl_host_containerY);
        }
    }

    /**
     * Read only by initFragment, so it affects only child fragments created after this call.
     */
    public void setControlWindow(MobileLiveControlWindow.IControlWindow controlWindow) {
        this.controlWindow = controlWindow;
    }

    public void initGiftHelper(long zhiboId, GiftListDigHelper.IGiftListDigLis listener) {
        // The helper captures the videoId current at creation; reset changes videoId but keeps the
        // existing helper.
        mGiftListDigHelper = new GiftListDigHelper(context, imgLike, videoId, zhiboId);
        mGiftListDigHelper.setIGiftListDigLis(listener);
        mGiftListDigHelper.initGiftDlg();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Restores the default bottom gap so the comment area does not stay raised for a keyboard
        // that is gone after pausing.
        if (fl_pager != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fl_pager.getLayoutParams();
            params.setMargins(0, 0, 0, commentDistanceToBottom);
            fl_pager.setLayoutParams(params);
            initOtherViewLocation();
        }
        super.onPause();
    }

    @Override
    public void onDismiss() {
        if (fl_pager != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fl_pager.getLayoutParams();
            params.setMargins(0, 0, 0, commentDistanceToBottom);
            fl_pager.setLayoutParams(params);
            //隐藏表情框的时候，显示文字
            if (null != presenter) {
                presenter.showTipTxt();
            }
            initOtherViewLocation();
        }
    }

    /**
     * 输入框布局变化时，根据键盘高度调整评论区的位置
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom) {
        // Keyboard height is the screen height minus the popup's top minus 45dp. Example: screen
        // 1920, top 1000, density 3 gives 1920 - 1000 - 135 = 785. That lies between 480 (a
        // quarter) and 1152 (1920 / 5 * 3 in integer division), so the margin becomes 785 + 45 +
        // bar height.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fl_pager.getLayoutParams();
        params.setMargins(0, 0, 0, commentDistanceToBottom);
        int keyboardHeight = DisplayUtil.getScreenHeight() - top - DisplayUtil.dip2px(45);
        if (keyboardHeight > DisplayUtil.getScreenHeight() / 4 && keyboardHeight < DisplayUtil.getScreenHeight() / 5 * 3) {
            params.setMargins(0, 0, 0, keyboardHeight + DisplayUtil.dip2px(15) + ll_commentandquest.getHeight());
            if (null != presenter) {
                presenter.hideTipTxt();
            }
        } else {
            // Values outside that band are treated as no keyboard, so the default gap and the tip
            // text return.
            params.setMargins(0, 0, 0, commentDistanceToBottom);
            if (null != presenter) {
                presenter.showTipTxt();
            }
        }
        fl_pager.setLayoutParams(params);
        initOtherViewLocation();
    }

    /**
     * 页面reset
     */
    public void reset(String id) {
        // Prepares the page for a new video: closes the popup, drops pending gifts and the diamond
        // choice, and rebinds both child fragments. It requires onViewCreated to have created
        // commFm and queFm.
        onPresenterDestroy();
        newGiftList.clear();
        choosedDiamond = null;
        videoId = id;
        commFm.reset(videoId);
        queFm.reset(videoId);
    }

    /**
     * 设置presenter
     *
     * @param presenter 直播的presenter对象
     */
    public void setPresenter(MobileLiveLiveTerminalContract.Presenter presenter) {
        // Many calls, including getShowEmpty, getStarName and the dialog callbacks, use the
        // presenter without a null check, so it must be set before they can run.
        this.presenter = presenter;
    }

    public long getCurrentShowingPriseCount() {
        return currentShowingPriseCount;
    }

    public void setCurrentShowingPriseCount(long currentShowingPriseCount) {
        this.currentShowingPriseCount = currentShowingPriseCount;
    }

    /**
     * 更新点赞数目
     *
     * @param luckCount 显示的
     */
    public void showPriseCount(long luckCount) {
        // A detached fragment ignores the update, so the stored count is not changed either.
        if (getActivity() == null) {
            return;
        }
        //内部记录跟新的值为最新的点赞
        this.currentShowingPriseCount = luckCount;
        // The raw count is stored; only the title receives the formatted string.
        title.setPriseCount(MobileLiveTerminalVideoDetailModel.formatCurrentPriseCount(luckCount));
    }

    /**
     * 显示点赞的动画
     */
    public void showPriseAnimation() {
        //每秒 10 条出现动画
        if (bubble_view != null) {
            // At most one star is added per 100ms, about ten per second. endTime advances only
            // when a star is added, so calls inside the window are dropped rather than delayed.
            currentTime = System.currentTimeMillis();
            if (currentTime - endTime > 100){
                bubble_view.addStarView();
                endTime = System.currentTimeMillis();
            }

        }

    }
    /**
     * 显示累计点赞的动画
     */
    public void showPriseAnimation(long priseCount) {
        if (bubble_view != null) {
            // The long count is narrowed to int, so values outside the int range wrap.
            bubble_view.addStarView((int) priseCount);
        }

    }

    /**
     * 隐藏水印标记
     */
    @Override
    public void hideWaterMark() {
        if (null != iv_watermark_live) {
            iv_watermark_live.setVisibility(View.GONE);
        }
    }

    /**
     * 不显示水印标记，空实现
     */
    @Override
    public void showWaterMark() {
    }

    /**
     * 更改背景
     *
     * @param bgbitmap 切换的背景图
     */
    public void changeBg(Bitmap bgbitmap) {
        // Sets the supplied bitmap as the root background; play and showLivingUI later replace it
        // with transparent.
        if (fl_root != null) {
            fl_root.setBackgroundDrawable(new BitmapDrawable(bgbitmap));
        }
    }

    /**
     * 播放时更改背景图属性
     */
    public void play() {
        if (fl_root != null) {
            fl_root.setBackgroundColor(SZApp.getAppContext().getResources().getColor(R.color.transparent));
        }
    }

    /**
     * 显示直播中的界面
     */
    public void showLivingUI() {
        // Unlike play, this has no null check and needs the views bound by onCreateView.
        fl_root.setBackgroundColor(SZApp.getAppContext().getResources().getColor(R.color.transparent));
        iv_show_comment.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Releases the gift helper and stops the bubble animation; both can be absent if the view
        // was never built.
        super.onDestroy();
        if (null != mGiftListDigHelper) {
            mGiftListDigHelper.destroy();
        }
        if(bubble_view != null){
            bubble_view.stop();
        }
    }

    /**
     * 播放器清理的时候要做的事情
     */
    public void clear() {
        // Detaches the comment container and pager from the root; the guard tests rl_container and
        // fl_root only.
        if (fl_root != null && rl_container != null) {
            fl_root.removeView(rl_container);
            fl_root.removeView(fl_pager);
        }
    }

    /**
     * 给其他子类使用
     */
    public void onPresenterDestroy() {
        // Hook for subclasses; the base version only closes the input popup, which also re-shows
        // the tip text.
        dismissPopEditor();
    }

    /**
     * 显示点赞的礼物对话框
     */
    public void showGiftListPop(long zhiboId, GiftListDigHelper.IGiftListDigLis listener) {
        // The helper is created on first use; later calls reuse it and ignore the zhiboId and
        // listener passed in.
        if (null == mGiftListDigHelper) {
            initGiftHelper(zhiboId, listener);
        }
        mGiftListDigHelper.showGiftDlg();
    }

    /**
     * Same lazy creation as showGiftListPop, without opening the dialog.
     */
    public void tryInitGiftHelper(long zhiboId, GiftListDigHelper.IGiftListDigLis listener) {
        if (null == mGiftListDigHelper) {
            initGiftHelper(zhiboId, listener);
        }
    }

    /**
     * Does nothing until a gift helper exists.
     */
    public void trySendGiftAgain(Gift toSendGift) {
        if (null != mGiftListDigHelper) {
            mGiftListDigHelper.trySendGiftAgain(toSendGift);
        }
    }

    /**
     * 显示视频的在线人数
     */
    public void showVideoAudience(String audienceNum) {
        // Null-guarded, unlike showVideoPlayLen below, which requires the title to be bound.
        if (title != null) {
            title.setAudienceNum(audienceNum);
        }
    }

    public void showVideoPlayLen(String playLen) {
        title.setLiveTime(playLen);
    }

    /**
     * 展示提问界面，显示键盘
     */
    public void showQuestions(boolean canAsk) {
        // Hides comments and shows questions, each with its own animation pair, then switches the
        // editor to the question hint and limit.
        fm.beginTransaction().setCustomAnimations(COMMENTS_IN_ANIM, COMMENTS_OUT_ANIM).hide(commFm).setCustomAnimations(QUES_IN_ANIM, QUES_OUT_ANIM).show(queFm).commitAllowingStateLoss();
        // 更新提示
        if (null != emoji_editor) {
            emoji_editor.setHint(R.string.tip_hit_ta_ask);
            emoji_editor.setMaxLenth(QUESTION_MAX_LENGTH);
        }

        // Flip effect: rotate to 90 degrees, where the icon is edge-on, swap the image, then
        // rotate from 270 to 360 so the new icon turns to face the viewer. This first half has no
        // setDuration, so it uses the ObjectAnimator default of 300ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(iv_show_comment, "rotationY", 0F, 90F);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The icon changes to the comment icon, so the button now offers the way back to
                // comments.
                iv_show_comment.setImageResource(R.mipmap.mobile_live_comment);
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(iv_show_comment, "rotationY", 270F, 360F);
                animator1.setDuration(150L);
                animator1.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();

        // 显示编辑框
        iv_edit_comment.setVisibility(canAsk ? View.VISIBLE : View.INVISIBLE);
        // Question history is reloaded every time the question view opens.
        queFm.loadHistory();
    }

    /**
     * 显示评论和输入框
     */
    public void showComments() {
        // Mirror of showQuestions: hides questions and shows comments, then restores the comment
        // hint and limit.
        fm.beginTransaction().setCustomAnimations(QUES_IN_ANIM, QUES_OUT_ANIM).hide(queFm).setCustomAnimations(COMMENTS_IN_ANIM, COMMENTS_OUT_ANIM).show(commFm).commitAllowingStateLoss();
        // 重置键盘提示语
        if (null != emoji_editor) {
            emoji_editor.setHint(R.string.mobile_live_comment_hint);
            emoji_editor.setMaxLenth(COMMENT_MAX_LENGTH);
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(iv_show_comment, "rotationY", 0F, 90F);
        animator.setDuration(150L);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // After the edge-on point the button shows the ask icon, offering a switch to
                // questions.
                iv_show_comment.setImageResource(R.mipmap.mobile_live_ask);
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(iv_show_comment, "rotationY", 270F, 360F);
                animator1.setDuration(150L);
                animator1.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();

        // 显示编辑框
        iv_edit_comment.setVisibility(View.VISIBLE);

    }


    /**
     * 显示提问菜单
     */
    public void showEmojiKeyBoard() {
        // Anchors the popup at the bottom of rootView and focuses the edit field at once to bring
        // up the keyboard.
        if (null != popEditor) {
            popEditor.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            emoji_editor.setVisibility(View.VISIBLE);
            //键盘弹出的时候不设置延迟
            emoji_editor.focusEditWithNoDelay();
        }
    }

    /**
     * 隐藏表情键盘
     */
    public void hideEmojiKeyBoard() {
        // Clears and hides the editor before dismissing; the dismissal then triggers onDismiss,
        // which restores the margin.
        if (null != emoji_editor) {
            emoji_editor.clickOutPart();
            emoji_editor.clearContent();
            emoji_editor.setVisibility(View.GONE);
        }
        if (null != popEditor) {
            popEditor.dismiss();
        }
    }

    /**
     * 消失编辑菜单框
     */
    public void dismissPopEditor() {
        // Shows the tip text through the presenter whether or not the popup was open.
        if (null != popEditor) {
            popEditor.dismiss();
        }
        if (null!= presenter){
            presenter.showTipTxt();
        }
    }

    public void showAskedToast() {
        ToastUtil.showRes(R.string.txt_has_asked);
    }

    public void showBuinessTip(String tip) {
        ToastUtil.showText(tip);
    }

    /**
     * Routes info updates to both child fragments; only the question fragment receives the
     * talk-grant flag.
     */
    @Override
    public void onInfoChanged(String code, boolean isTalkGrant) {
        if (null != queFm) {
            queFm.onNewInfo(code, isTalkGrant);
        }
        if (null != commFm) {
            commFm.onNewInfo(code);
        }
    }

    @Override
    public boolean getShowEmpty() {
        // Answered by the presenter, which must already be set.
        return presenter.showQueEmpty();
    }

    @Override
    public String getStarName() {
        return presenter.getStarName();
    }

    /**
     * 显示结束界面
     */
    public void showEndView(String coverpic, String nickName, String userIdNo, String
            viewNum, String blurPicUrl, boolean isIllegal, VideoDetail videoDetail) {
        // Hides the live layers, input and gift dialog before showing the end screen on top.
        if (null != rl_container) {
            rl_container.setVisibility(View.INVISIBLE);
            fl_pager.setVisibility(View.INVISIBLE);
        }
        if (null != emoji_editor) {
            emoji_editor.clickOutPart();
            emoji_editor.setVisibility(View.GONE);
        }
        if (null != mGiftListDigHelper) {
            mGiftListDigHelper.dismissDlg();
        }
        if (null != mobile_end_view) {
            //高斯模糊的回调
            SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                    //压缩bitmap
                    float factor = (DisplayUtil.getScreenHeight() + 0.0f) / DisplayUtil.getScreenWidth();
                    int newWidth, newHeight;
                    if (bitmap.getWidth() * factor < bitmap.getHeight()) {
                        newWidth = bitmap.getWidth();
                        newHeight = (int) (bitmap.getWidth() * factor + 0.5f);
                    } else {
                        newHeight = bitmap.getHeight();
                        newWidth = (int) (bitmap.getHeight() / factor + 0.5f);
                    }
                    Bitmap cropBmp = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - newWidth) / 2, (bitmap.getHeight() - newHeight) / 2, newWidth, newHeight);

                    int w, h;
                    // 图片宽高度
                    w = cropBmp.getWidth();
                    h = cropBmp.getHeight();
                    // Two equal-sized pixel buffers let each blur pass read one array and write
                    // the other.
                    int[] dataIn = new int[w * h];
                    int[] dataOut = new int[w * h];
                    Bitmap bitmapBg = null;
                    bitmapBg = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    // 将drawable 转化为 bitmap
                    cropBmp.getPixels(dataIn, 0, w, 0, 0, w, h);

                    // 高斯模糊处理的像素半径
                    final int radius = 7;
                    // The constant is used as the iteration count. Each iteration calls
                    // blurTranspose twice with width and height swapped, moving the data from
                    // dataIn to dataOut and back.
                    for (int i = 0; i < radius; i++) {
                        BoxBlur.blurTranspose(dataIn, dataOut, w, h);
                        BoxBlur.blurTranspose(dataOut, dataIn, h, w);
                    }
                    // The copyColumns pair also swaps dimensions and ends with the result in
                    // dataIn, which is what gets written to bitmapBg.
                    BoxBlur.copyColumns(dataIn, dataOut, w, h);
                    BoxBlur.copyColumns(dataOut, dataIn, h, w);
                    bitmapBg.setPixels(dataIn, 0, w, 0, 0, w, h);
                    mobile_end_view.setBackgroundDrawable(new BitmapDrawable(SZApp.getAppContext().getResources(), bitmapBg));
                }
            };
            // The image loads asynchronously, so the end view is shown and filled first and its
            // blurred background arrives later.
            ImageLoader.displayAsBitmap(getContext(), target, blurPicUrl);
            setEndViewData(coverpic, nickName, userIdNo, viewNum, isIllegal, videoDetail);
            mobile_end_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示支付框
     *
     * @param listener
     */
    public void showPayDlg(ActionSheetDialog.ItemClickListener listener) {
        // Offers two entries with ids 0 and 1; the given listener handles the click.
        MenuItem[] items = new MenuItem[]{new MenuItem(R.string.pos_pay_ali, 0), new MenuItem(R.string.pos_pay_we, 1)};
        ActionSheetDialog dialog = new ActionSheetDialog(context);
        dialog.itemClickListener = listener;
        dialog.menuItems = items;
        dialog.show();
    }

    /**
     * 显示钻石购买框
     *
     * @param mRspsData
     */
    public void showDiamondDlg(VipResult mRspsData) {
        // A null result does nothing. Otherwise a new dialog is built on every call from that
        // result's diamond price list.
        if (mRspsData != null) {
            diamondListDlg = new DiamondListDlg(context, mRspsData.diamondPrices);

            diamondListDlg.show();

            diamondListDlg.setdListener(new DiamondListDlg.DiamondSelectListener() {
                @Override
                public void onDiamondSelected(Diamond d, int index) {
                    // The choice is reported to the presenter at once and kept for the confirm
                    // button. It persists across dialogs until reset clears it, so confirming
                    // without a new selection sends the previous choice or null.
                    presenter.onSelectedDiamond(d);
                    choosedDiamond = d;
                }
            });

            diamondListDlg.setOnOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    diamondListDlg.dismiss();

                    presenter.onConfirmBuyDiamond(choosedDiamond);
                }
            });
        }

    }

    /**
     * 分享弹出菜单
     *
     * @param videoDetail
     * @param act
     * @param listener
     */
    public void showShareDlg(VideoDetail videoDetail, Activity act, ShareUtil.ShareListener listener) {
        // Opens the share menu for this video and registers the listener for share results.
        ShareUtil.shareMobileLive(act, videoDetail, false);
        ShareUtil.setListener(listener);
    }


    /**
     * 显示无权限提问的购买对话框
     */
    public void showNoAuthDlg() {
        // The dialog is built once, and its message is chosen by the user's VIP status at that
        // moment; later calls reuse that message.
        if (null == buyVipDialog) {
            String msg = "";
            if (Global.getUser() != null && Global.getUser().isVip()) {
                msg = context.getResources().getString(R.string.txt_pay_live_more);
            } else {
                msg = context.getResources().getString(R.string.txt_pay_to_ask);
            }
            buyVipDialog = new TwoButtonDialog(context, "", msg, R
                    .string.txt_mobile_live_no_auth_ask_left, R.string.txt_open_member, new TwoButtonDialog.DialogClickListener() {
                @Override
                public void onClick(boolean isCancel, View v) {
                    buyVipDialog.dismiss();
                    // Only the confirm button starts the VIP purchase; cancel just closes the
                    // dialog.
                    if (!isCancel) {
                        presenter.onConfirmBuyStarVip();
                    }
                }
            }, false);
        }
        buyVipDialog.show();
    }

    public void hideToggleBtn() {
        // GONE removes the toggle from the layout; nothing in this class shows it again.
        if (iv_show_comment != null)
            iv_show_comment.setVisibility(View.GONE);
    }

    public void showLoadingView() {
        // Makes the empty view visible and puts it back into its loading state.
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showLoading();
        }
    }

    public void hideLoading() {
        if (emptyView != null) {
            // Posted so the hide runs on the view's next pass through the message queue, even when
            // called off the main thread.
            emptyView.post(new Runnable() {
                @Override
                public void run() {
                    emptyView.hideLoading();
                }
            });
        }
    }

    public boolean isCommentState() {
        // Before initFragment has run there is no commFm, so this reports question mode.
        return commFm != null && !commFm.isHidden();
    }

    public void addNewComment(String content) {
        //本端弹幕不受通道限制，直接加入到显示队列中去
        pauseRemoteCommentsTask();
        if (null != commFm) {
            commFm.addNewComment(content);
        }
    }

    public void addNewComment(VideoComments comments) {
        //本端弹幕不受通道限制，直接加入到显示队列中去
        pauseRemoteCommentsTask();
        if (null != commFm) {
            commFm.addNewComment(comments);
        }
    }

    /**
     * Does nothing until the question fragment exists.
     */
    public void addNewQue(String content, String avatar, String uid) {
        if (null != queFm) {
            queFm.addNewQue(content, avatar, uid);
        }
    }

    /**
     * 以下操作的话要暂停远程接受评论任务
     */
    private void pauseRemoteCommentsTask() {
        //暂停接受远程评论
        handler.removeCallbacks(remoteCommentsTask);
        // While paused, addRemoteCommentList only refills the buffer; resetPauseSwitchTask
        // restarts the draining.
        paused = true;
        // Earlier pending resets are removed. In a burst of local comments, the pause
        // therefore ends REMOTE_COMMENTS_PAUSE_MILLIS after the last one.
        handler.removeCallbacks(resetPauseSwitchTask);
        handler.postDelayed(resetPauseSwitchTask, REMOTE_COMMENTS_PAUSE_MILLIS);
    }

    /**
     * 加入用户历史评论
     *
     * @param video 评论信息
     */
    public void addHistoryComment(VideoCommentsResult video, boolean facillow) {
        // Delegates to the comment fragment, which must already exist.
        commFm.addHistoryComment();
    }

    /**
     * 加入用户历史问题
     *
     * @param historyQuests 提问信息
     * @param inRangeOf24h  是否在最近24小时
     */
    public void addHistoryQuestions(List<VideoQue> historyQuests, boolean inRangeOf24h) {
    }

    /**
     * 加入需要远程显示的评论集合
     *
     * @param comments
     */
    public void addRemoteCommentList(List<VideoComments> comments) {
        // Does nothing on an empty batch or before the comment fragment exists.
        if (null == comments || comments.isEmpty() || null == commFm) {
            return;
        }
        //先暂停当先评论的显示任务
        handler.removeCallbacks(remoteCommentsTask);
        // A new batch replaces the buffer, so comments from the previous batch not yet shown are
        // discarded.
        remoteComments.clear();
        remoteComments.addAll(comments);
        // The draining task is created once and reused for every batch.
        if (null == remoteCommentsTask) {
            remoteCommentsTask = new Runnable() {
                @Override
                public void run() {
                    // The task stops rescheduling itself once the buffer is empty; the next batch
                    // or the end of a pause starts it again.
                    if (null == commFm || remoteComments.size() <= 0) {
                        return;
                    }
                    //任务进入执行，则可以处理收取到的评论
                    Iterator<VideoComments> it = remoteComments.iterator();
                    // Takes up to three comments from the front of the buffer per run. Example: 7
                    // comments are shown 3, 3 and 1 at 0, 1 and 2 seconds, and a fourth run at 3
                    // seconds finds the buffer empty and stops.
                    List<VideoComments> showingList = new ArrayList<>();
                    while (it.hasNext()) {
                        //每次最多选出三条评论来展示
                        VideoComments commentsItem = it.next();
                        //首先对该item删除
                        it.remove();
                        showingList.add(commentsItem);
                        if (showingList.size() >= 3) {
                            break;
                        }
                    }

                    // The sort runs before the list is handed to commFm.
                    Collections.sort(showingList, new Comparator<VideoComments>() {
                        @Override
                        public int compare(VideoComments lhs, VideoComments o2) {
                            // Comments are ordered by createTime parsed as a long, with null
                            // treated as 0; a non-numeric createTime makes Long.valueOf throw.
                            return LiveManager.compareResult(Long.valueOf(lhs.createTime == null ? "0" : lhs.createTime), Long.valueOf(o2.createTime == null ? "0" : o2.createTime));
                        }
                    });
                    //转交给fm的添加接口
                    commFm.addRemoteCommentList(showingList);
                    //一秒后继续处理剩余的评论
                    handler.postDelayed(this, 1000);
                }
            };
        }
        //未暂停时立即执行任务
        if (!paused) {
            // While paused the task is not posted; resetPauseSwitchTask posts it when the pause
            // ends.
            handler.postDelayed(remoteCommentsTask, 0);
        }
    }

    // 弹幕处理；由于紧邻叠加动画停顿了2秒，没有弹幕时需要继续下一个评论队列
    protected Runnable remoteCommentsTask;
    /**
     * Set by pauseRemoteCommentsTask and cleared by resetPauseSwitchTask; read on the handler's
     * thread.
     */
    protected boolean paused;
    /**
     * Buffer of remote comments waiting for display, refilled by addRemoteCommentList and drained
     * three at a time.
     */
    protected final Vector<VideoComments> remoteComments = new Vector<>();

    /**
     * 启动暂停标志位置位的task
     */
    protected final Runnable resetPauseSwitchTask = new Runnable() {
        @Override
        public void run() {
            // Ends the pause and restarts draining immediately with whatever is left in the
            // buffer.
            paused = false;
            handler.postDelayed(remoteCommentsTask, 0);
        }
    };

    /**
     * 加入远程的问题
     *
     * @param remoteQues 远程的问题
     */
    public void addRemoteQueList(List<VideoQue> remoteQues) {
        // Passes the questions straight to the question fragment, which must already exist.
        queFm.addRemoteQueList(remoteQues);
    }

    /**
     * 初始化直播界面的标题等信息
     */
    public void initUI(String coverpic, String title, String viewNum, long luckCount, String playTime, int iv_visible, int status, String code, boolean isTalkGrant) {
        //标题头的赋值放到最开始
        this.title.setLiveMode(status);
        // Fills the title with cover, title text, audience, like count and play time.
        this.title.setPicAndTitle(coverpic, title);
        this.title.setAudienceNum(viewNum);
        showPriseCount(luckCount);
        this.title.setLiveTime(playTime);
        // iv_visible is a View visibility constant applied as given to the gift button.
        iv_gift.setVisibility(iv_visible);
        // Passes the info code to both child fragments, as onInfoChanged does.
        if (queFm != null) {
            queFm.onNewInfo(code, isTalkGrant);
        }
        if (commFm != null)
            commFm.onNewInfo(code);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only input counts as empty, so send stays disabled until visible text is
        // typed.
        String inputStr = s.toString().trim();
        // 输入内容去掉空格后为空时，禁用发送按钮
        if(null != emoji_editor && null != emoji_editor.getEditText()){
            if(TextUtils.isEmpty(inputStr)){
                emoji_editor.setBtnSendEnable(false);
            }else {
                emoji_editor.setBtnSendEnable(true);
            }
        }
    }

    /**
     * Fired by the emoji column when input reaches the current limit, 50 in both comment and
     * question mode.
     */
    @Override
    public void onMaxLength(int maxLength) {
        //toast提示
        showToast(R.string.toast_text_max_length);
    }

    /**
     * 提供更新Ui的渠道
     */
    public interface UIPrepareListener {
        /**
         * UI准备完成时回调
         */
        void onUIPrepared();
    }
}
