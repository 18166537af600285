/*
 * Manages the video player at the top of a moment detail screen: it places the player above a
 * RecyclerView, sizes it from the video's aspect ratio, and shows free, limited-time or VIP
 * overlays. bindViews must run first, because it finds the views and registers the listeners that
 * every other method relies on; play then loads one moment. Scroll and pull-to-refresh events
 * shrink or shift the player, and the player-view callback handles fullscreen entry and exit by
 * saving and restoring the container's layout params. The moment type chosen in play is kept in
 * currentMomontType and read again when playback finishes, starts or is refused on mobile data.
 */
package com.quavelio.starspace.module.moment.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alnolia.phone.util.ScreenUtil;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.pay.ComboSelectActivity;
import com.quavelio.starspace.http.busimanager.StatApi;
import com.quavelio.starspace.module.moment.model.Moment;
import com.quavelio.starspace.module.star.util.StarUtil;
import com.quavelio.starspace.ui.SwipeHeadView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.utils.image.ImageLoader;
import com.cyvolio.kankan.player.core.control.OnBaseWidgeClickListener;
import com.cyvolio.kankan.player.core.playview.PlayerViewCallback;
import com.cyvolio.kankan.player.core.playview.XCKanKanPlayViewBase;
import com.cyvolio.kankan.player.core.playview.XCMomentPlayview;

public class MomentPlayerManager implements View.OnClickListener, XCKanKanPlayViewBase.OnRefuseUseMobileNetWorkListener,
        XCKanKanPlayViewBase.OnStartPlayVideoLstener {
    private static final String TAG = "MomentPlayerManager";

    /**
     * Overlay modes passed to setLimitType; any value other than the VIP and limit modes hides
     * every overlay.
     */
    public static final int TYPE_DONT_SHOW = 11;

    public static final int TYPE_VIP_SHOW  = 12;

    public static final int TYPE_LIMIT_SHOW  = 13;


    /**
     * Moment access kinds kept in currentMomontType, set in play and read by the playback
     * callbacks.
     */
    public static final int MOMONT_IS_FREE = 1;//免费动态

    public static final int MOMONT_IS_LIMIT = 2;//限免动态

    public static final int MOMONT_IS_VIP = 3;//会员动态

    private XCMomentPlayview mPlayerView;

    private FrameLayout mBottomBar;

    private View mTitleBar;

    /**
     * 全屏状态
     * true : 全屏
     * false : 非全屏
     */
    private boolean mIsFullScreen;

    /**
     * Player height at full screen width, derived in play from the height-to-width ratio and
     * capped at the screen width.
     */
    public int maxHeight;

    /**
     * 当前的播放区域高度
     */
    private int subHeight;

    /**
     * 从全屏向竖屏切换时原来的topmargin值
     */
    private int mLastTopMargin;

    /**
     * Container width and height saved when entering fullscreen; restoring is skipped while either
     * is still 0.
     */
    private int mLastWidth;

    private int mLastHeight;

    private View mFSBackBtn;

    /**
     * 播放View容器
     */
    private View playerContainer;

    public RecyclerView mRecyclerView;

    /**
     * 控制播放控制区域的的高度使其循序 滑动
     */
    private View mPlayerViewSub;

    private RelativeLayout mFrameContent;

    private View mVipTips;

    private ImageView mIvLimit;

    private ImageView mLimitVideoVip;

    private TextView mTvMark;

    private LinearLayout mLlLimitContainer;

    private int mScreenWidth;

    private int mScreenHeight;

    /**
     * Collapsed player height: 16:9 of the screen width (1080 px gives 1080*9/16 = 607). play
     * lowers it to maxHeight when the video is shorter, and nothing raises it again.
     */
    public int mDefaultPlayerHeight;

    private int mScreenNavigationBar;

    private MomentDetailAct mActivity;

    /**
     * Time of the last input reset in hideEmojiEditView, used to throttle resets to one per 1300
     * ms.
     */
    private long preClickTime = 0;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private GoToVipListener mListener;

    public MomentPlayerManager(MomentDetailAct activity) {
        mActivity = activity;

        mScreenWidth = ScreenUtil.getScreenW(mActivity);
        mScreenHeight = ScreenUtil.getScreenHeight(mActivity);
        mScreenNavigationBar = ScreenUtil.getNavigationBarHeight(mActivity);
        mDefaultPlayerHeight = mScreenWidth * 9 / 16;
    }

    /**
     * 会员状态
     */
    private int currentMomontType = MOMONT_IS_FREE;

    /**
     * 视频显示页面回调
     * 包括手势等操作
     * 横竖屏切换
     */
    private PlayerViewCallback mPlayerViewCallback = new PlayerViewCallback() {
        // Undoes the chrome changes made on entering fullscreen: the fullscreen back button is
        // hidden and the title and bottom bars come back.
        @Override
        public void onBeforeLandScapeToPartrait() {

            mFSBackBtn.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.VISIBLE);
            mBottomBar.setVisibility(View.VISIBLE);
            mPlayerView.setCanPaseEvent(true);
        }


        // Returns whether input was showing even when the reset is skipped because the last one
        // was under 1300 ms ago.
        @Override
        public boolean hideEmojiEditView() {

            //播放手势或者弹半屏时候隐藏emojiEditView
            boolean isShowing = mActivity.isShowingInput();
            if (isShowing && System.currentTimeMillis() - preClickTime > 1300) {
                preClickTime = System.currentTimeMillis();
                mActivity.resetInput();
            }
            return isShowing;
        }


        // Enters fullscreen when called with false while not fullscreen, and leaves it when called
        // with true while fullscreen; other combinations change nothing.
        @Override
        public void onOrientationChanged(boolean isLandspace) {
            if (!isLandspace && !mIsFullScreen) {
                //rlContainer ： 容器View
                ViewGroup.MarginLayoutParams rlContainerLayoutParams = (ViewGroup.MarginLayoutParams) playerContainer.getLayoutParams();
                //player ： 播放区域View
                ViewGroup.LayoutParams playerLayoutParams = mPlayerView.getLayoutParams();

                int reduntantMargin = 0;
                //进入全屏下状态时储存原来View的大小以及位置
                mLastTopMargin = rlContainerLayoutParams.topMargin;
                mLastWidth = rlContainerLayoutParams.width;
                mLastHeight = rlContainerLayoutParams.height;

                rlContainerLayoutParams.topMargin = reduntantMargin;
                // A ratio of 1 or more (portrait or square video, such as 1080x1920 giving 1.78)
                // fills the screen without rotating the activity.
                if (hToW >= 1.0f) {
                    //竖屏
                    playerLayoutParams.width = rlContainerLayoutParams.width = mScreenWidth;
                    playerLayoutParams.height = rlContainerLayoutParams.height = mScreenHeight + mScreenNavigationBar;
                    playerContainer.setLayoutParams(rlContainerLayoutParams);
                    mPlayerView.setLayoutParams(playerLayoutParams);


                    if (ScreenUtil.checkDeviceHasNavigationBar(mActivity)) {
                        mPlayerView.hideNavigationBar();
                    }
                } else {
                    // Landscape video: the activity is forced to landscape, so the player gets
                    // swapped dimensions; with a 1080x1920 screen and a 120 px navigation bar it
                    // becomes 2040 wide and 1080 high.
                    rlContainerLayoutParams.width = playerLayoutParams.height = mScreenWidth;
                    rlContainerLayoutParams.height = playerLayoutParams.width = mScreenHeight + mScreenNavigationBar;
                    mPlayerView.setLayoutParams(playerLayoutParams);
                    playerContainer.setLayoutParams(rlContainerLayoutParams);

                    if (ScreenUtil.checkDeviceHasNavigationBar(mActivity)) {
                        mPlayerView.hideNavigationBar();
                    }

                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                }

                mFSBackBtn.setVisibility(View.VISIBLE);
                mTitleBar.setVisibility(View.GONE);
                mBottomBar.setVisibility(View.GONE);


                // Marks the small controller as fullscreen and, with setCanPaseEvent(false),
                // changes how the player view handles events while fullscreen.
                mPlayerView.getmXControllerViewSmall().updateScreenState(true);

                mPlayerView.setCanPaseEvent(false);
                mFSBackBtn.bringToFront();
                mIsFullScreen = true;
            } else if (isLandspace && mIsFullScreen) {

                if (ScreenUtil.checkDeviceHasNavigationBar(mActivity)) {
                    mPlayerView.showNavigationBar();
                }
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                //缩小
                if (mLastWidth != 0 && mLastHeight != 0) {
                    ViewGroup.MarginLayoutParams rlContainerLayoutParams = (ViewGroup.MarginLayoutParams) playerContainer.getLayoutParams();
                    ViewGroup.LayoutParams playerLayoutParams = mPlayerView.getLayoutParams();
                    playerLayoutParams.width = rlContainerLayoutParams.width = mLastWidth;
                    playerLayoutParams.height = rlContainerLayoutParams.height = mLastHeight;
                    rlContainerLayoutParams.topMargin = mLastTopMargin;

                    mPlayerView.setLayoutParams(playerLayoutParams);
                    playerContainer.setLayoutParams(rlContainerLayoutParams);

                }

                mPlayerView.getmXControllerViewSmall().updateScreenState(false);
                mIsFullScreen = false;
            }
        }

        @Override
        public void show() {
            // Overlay shows and hides toggle the back button only in fullscreen; in portrait it
            // stays hidden.
            if (mFSBackBtn != null && mIsFullScreen) {   //横屏显示返回按钮
                mFSBackBtn.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void hide() {
            if (mFSBackBtn != null && mIsFullScreen) {  //横屏隐藏返回按钮
                mFSBackBtn.setVisibility(View.GONE);
            }

        }

        @Override
        public void onPrepared() {

        }

        // When playback ends, the badge for the moment type shows again: limit badge for limited
        // moments, VIP badge for non-star users on VIP moments, nothing for free ones.
        @Override
        public void onFinish(int arg1) {

            if (currentMomontType == MOMONT_IS_LIMIT) {
                setLimitType(TYPE_LIMIT_SHOW, 0);
            } else if (currentMomontType == MOMONT_IS_VIP) {
                if (Global.getUser().isStar()) {
                    setLimitType(TYPE_DONT_SHOW, 0);
                } else {
                    setLimitType(TYPE_VIP_SHOW, 0);
                }
            }
        }


        @Override
        public void onUpdateTimeByTimer(int arg0) {

        }

        @Override
        public void onError(int arg0, String arg1) {

        }


    };

    private static final int SCROLL_TIME = 300;

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        // Collapses the player from maxHeight toward mDefaultPlayerHeight as the list scrolls,
        // while the first item is visible.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy == 0 || mIsFullScreen) {
                return;
            }
            int scrooll = mRecyclerView.computeVerticalScrollOffset();
            LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

            // Example: maxHeight 1080 and default 607 give a collapse range of 473; an offset of
            // 200 gives 880 px, and an offset of 500 falls through to 607.
            if (manager.findFirstVisibleItemPosition() == 0 && maxHeight > mDefaultPlayerHeight && scrooll < (maxHeight - mDefaultPlayerHeight)) {

                subHeight = maxHeight - scrooll;

            } else if (manager.findFirstVisibleItemPosition() == 0 && scrooll < (maxHeight - mDefaultPlayerHeight)) {
                // 高度保持不变
            } else {
                subHeight = mDefaultPlayerHeight;
            }
            // Applied on every non-zero vertical scroll outside fullscreen, even when the height
            // has not changed.
            setPlayerHeight(subHeight);

        }
    };
    /**
     * Pull-to-refresh header movement moves the player frame down by the same amount through its
     * top margin.
     */
    private SwipeHeadView.OnMoveLiveListener mMoveLiveListener = new SwipeHeadView.OnMoveLiveListener() {
        @Override
        public void onMove(int y, boolean isComplete, boolean automatic) {
            setPlayerMove(y);
        }

        @Override
        public void onRefresh() {

        }

        @Override
        public void onComplete() {

        }
    };


    /**
     * Only fills the duration label; play does the loading.
     */
    void initPlayer(Moment momont) {
        mPlayerView.getmXControllerViewSmall().setDurationTv(momont.getPlaylen());
    }

    /**
     * Null-safe, so it can run before bindViews has created the player view.
     */
    void destroyPlayer() {
        if (mPlayerView != null) {
            mPlayerView.onPause();
            mPlayerView.onDestroy();
        }
    }

    /**
     * Ignored in fullscreen so the header drag cannot shift a fullscreen player.
     */
    private void setPlayerMove(int topMargin) {
        if (!mIsFullScreen) {

            RelativeLayout.LayoutParams rlContainerLayoutParams = (RelativeLayout.LayoutParams) mFrameContent.getLayoutParams();
            rlContainerLayoutParams.topMargin = topMargin;
            mFrameContent.setLayoutParams(rlContainerLayoutParams);
        }
    }

    /**
     * 视频的高宽比例
     * 用于定义videoview的高度
     */

    private float hToW;

    /**
     * Controller interactions such as pause, seek or rotate each dismiss any open input; the can*
     * and playVideo hooks all answer false.
     */
    private OnBaseWidgeClickListener mOnBaseWidgetClickListener = new OnBaseWidgeClickListener() {
        @Override
        public void onLeftPauseBtn() {
            mActivity.resetInput();

        }

        @Override
        public void show() {

        }

        @Override
        public void hide() {

        }

        @Override
        public boolean canHide() {
            return false;
        }

        @Override
        public boolean canStart() {
            return false;
        }

        @Override
        public void onOrientationLandspace() {
            mActivity.resetInput();

        }

        @Override
        public void onCenterPauseBtn() {
            mActivity.resetInput();
        }

        @Override
        public void onBackPress(int screenState) {

        }

        @Override
        public void onUpdateTimeByTimer(int msec) {

        }

        @Override
        public boolean canPause() {
            return false;
        }

        @Override
        public void seekToScrollStop() {
            mActivity.resetInput();
        }


        @Override
        public boolean playVideo(int msec) {
            return false;
        }
    };


    /**
     * Must run before play, pause, setPlayerHeight and the listeners, which all dereference the
     * views found here.
     */
    public void bindViews(View contentView, View playerSubView) {
        mFSBackBtn = contentView.findViewById(R.id.btn_back_full_screen);
        mTitleBar = contentView.findViewById(R.id.moment_detail_title_bar);
        mBottomBar = (FrameLayout) contentView.findViewById(R.id.fl_moment_bottom_bar);
        mPlayerViewSub = playerSubView.findViewById(R.id.player_view_sub);
        mFrameContent = (RelativeLayout) contentView.findViewById(R.id.view_container);
        mPlayerView = new XCMomentPlayview(mActivity);
        // The player is added to the frame before the overlay layout is inflated into it, so the
        // overlay is drawn above the video.
        mFrameContent.addView(mPlayerView);

        // With a root given, inflate attaches the layout and returns the root, so the lookups
        // below search the whole frame.
        View inflate = View.inflate(mActivity, R.layout.moment_player, mFrameContent);
        playerContainer = inflate.findViewById(R.id.player_container);
        mVipTips = playerContainer.findViewById(R.id.vip_tips);
        mTvMark = (TextView) playerContainer.findViewById(R.id.tv_mark);
        mIvLimit = (ImageView) playerContainer.findViewById(R.id.iv_limit);
        mLimitVideoVip = (ImageView) playerContainer.findViewById(R.id.limit_video_vip);
        mLlLimitContainer = (LinearLayout) playerContainer.findViewById(R.id.ll_limit_container);

        playerContainer.findViewById(R.id.become_vip).setOnClickListener(this);
        mFSBackBtn.setOnClickListener(this);
        mPlayerView.setOnBaseWidgeClickListener(mOnBaseWidgetClickListener);

        mPlayerView.setOnRefuseUseMobileNetWorkListener(this);
        mPlayerView.setStartPlayVideoListener(this);

        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.swipe_target);
        mRecyclerView.addOnScrollListener(mOnScrollListener);

        SwipeLayout mSwipeLayout = (SwipeLayout) contentView.findViewById(R.id.swipe_layout);
        mSwipeLayout.getHeadView().setOnMoveLiveListener(mMoveLiveListener);
        // The player starts hidden with no list padding until play shows it.
        hidePlayer();
    }

    /**
     * The VIP button opens package selection, notifies the listener and sends a stat event; the
     * fullscreen back button asks the player to switch orientation, as dispatchKeyEvent does.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.become_vip:
                Intent intent = new Intent(mActivity, ComboSelectActivity.class);
                mActivity.startActivity(intent);
                if (mListener != null) {
                    mListener.toOpenVip();
                }
                StatApi.reportPayVipEvent(mActivity, "home", "spdt", "6", null);
                break;
            case R.id.btn_back_full_screen:
                mPlayerView.onOrientationLandspace();
                break;
        }
    }


    public interface GoToVipListener {
        void toOpenVip();
    }


    /**
     * Holds one listener; a later call replaces the earlier one.
     */
    public void addGoToVipListener(GoToVipListener listener) {
        this.mListener = listener;

    }

    /**
     * Does nothing before bindViews or while a video is playing, so a second call cannot interrupt
     * the current playback.
     */
    public void play(Moment moment) {
        if (mPlayerView == null || mPlayerView.isPlaying()) {
            return;
        }

        dispalyPlayer();
        // The same view instance is reused for each moment: it is torn down, given the callback
        // again and resumed before the new path is set.
        mPlayerView.onDestroy();

        mPlayerView.setPlayerViewCallback(mPlayerViewCallback);
        mPlayerView.onResume();

        SimpleTarget<Bitmap> imageViewTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> bitmapGlideAnimation) {
                mPlayerView.setCover(resource);
            }
        };
        ImageLoader.displayAsBitmap(mActivity, imageViewTarget, moment.getScreenshot());

        // The encode parameter is split on "X" into width and height, so "1280X720" gives 720/1280
        // = 0.5625. When it is missing or has a zero side, hToW keeps its last value (0 before any
        // video). A part that is not a number makes parseInt throw.
        if (!TextUtils.isEmpty(moment.getEncodeparam())) {
            String[] param = moment.getEncodeparam().split("X");
            if (param != null && param.length > 1) {
                int w = Integer.parseInt(param[0]);
                int h = Integer.parseInt(param[1]);
                if (w != 0 && h != 0) {
                    hToW = h / (float) w;
                }
            }
        }

        mPlayerView.setVideoPath(moment.getPlayaddr(), hToW, "" + Global.getUser().getUid());

        // Rounds to the nearest pixel: 1080 * 0.5625 + 0.5 = 608. A tall video at 1.78 would give
        // 1922, capped to 1080, so the player is at most square.
        maxHeight = (int) (mScreenWidth * hToW + 0.5f);
        if (maxHeight > mScreenWidth) {
            maxHeight = mScreenWidth;
        }
        // The spacer view and the player container both start at full height; onScrolled shrinks
        // them later.
        subHeight = maxHeight;

        ViewGroup.LayoutParams layoutParams2 = mPlayerViewSub.getLayoutParams();
        if (layoutParams2 != null) {
            layoutParams2.height = subHeight;
        } else {
            layoutParams2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, subHeight);
        }
        mPlayerViewSub.setLayoutParams(layoutParams2);


        // Keeps the collapsed height no larger than the full height, so the collapse range in
        // onScrolled never goes negative.
        mDefaultPlayerHeight = maxHeight > mDefaultPlayerHeight ? mDefaultPlayerHeight : maxHeight;

        ViewGroup.LayoutParams layoutParams1 = playerContainer.getLayoutParams();
        if (layoutParams1 != null) {
            layoutParams1.height = subHeight;
        } else {
            layoutParams1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, subHeight);
        }
        playerContainer.setLayoutParams(layoutParams1);


        // Free moments play with no badge. A positive free time marks the moment limited and shows
        // hours rounded up (5400 s is 1.5 h, shown as 2). Readable star content plays, with the
        // VIP badge for non-stars. Otherwise the cover stays and the clickable VIP tips overlay
        // blocks playback.
        if (moment.isFree()) {
            setLimitType(TYPE_DONT_SHOW, 0);
            mPlayerView.prepare(true);
            mVipTips.setVisibility(View.GONE);
            currentMomontType = MOMONT_IS_FREE;
        } else {
            // currentMomontType stays VIP for both the readable and the locked branch; only free
            // and limited moments change it.
            long freeTime = moment.getFreeTime();
            currentMomontType = MOMONT_IS_VIP;
            if (freeTime > 0) {
                int ceil = (int) Math.ceil(freeTime / 60f / 60f);
                setLimitType(TYPE_LIMIT_SHOW, ceil);
                mPlayerView.prepare(true);
                mVipTips.setVisibility(View.GONE);
                currentMomontType = MOMONT_IS_LIMIT;
            } else if (StarUtil.starContentReadable()) {
                if (Global.getUser().isStar()) {//去掉贵人标记
                    setLimitType(TYPE_DONT_SHOW, 0);
                } else {
                    setLimitType(TYPE_VIP_SHOW, 0);
                }
                mPlayerView.prepare(true);
                mVipTips.setVisibility(View.GONE);
                mVipTips.setClickable(false);// 播放状态下vip提示图层不可点击
            } else {
                setLimitType(TYPE_DONT_SHOW, 0);
                mPlayerView.showImageView();
                mVipTips.setVisibility(View.VISIBLE);
                mVipTips.setClickable(true);
            }
        }
    }

    void setCommentStatus() {

    }

    /**
     * Pauses only an active playback, as if the pause button were pressed.
     */
    void pause() {
        if (mPlayerView != null && mPlayerView.isPlaying()) {
            mPlayerView.pauseOnBtnClick();
        }
    }

    public long getPreClickTime() {
        return preClickTime;
    }

    /**
     * Returns true, meaning the key is consumed, only in fullscreen, where it starts the exit;
     * otherwise the activity handles it.
     */
    boolean dispatchKeyEvent() {
        //处理设备虚拟键
        if (mIsFullScreen) {
            mPlayerView.onOrientationLandspace();
            return true;
        }
        return false;
    }

    /**
     * Declining mobile data restores the same badges that onFinish shows.
     */
    @Override
    public void onRefuse() {
        if (currentMomontType == MOMONT_IS_LIMIT) {
            setLimitType(TYPE_LIMIT_SHOW, 0);
        } else if (currentMomontType == MOMONT_IS_VIP) {
            if (Global.getUser().isStar()) {
                setLimitType(TYPE_DONT_SHOW, 0);
            } else {
                setLimitType(TYPE_VIP_SHOW, 0);
            }
        }
    }

    /**
     * Hides the limit and VIP badges once limited or VIP video starts playing.
     */
    @Override
    public void startPlayVideo() {
        if (currentMomontType == MOMONT_IS_LIMIT || currentMomontType == MOMONT_IS_VIP) {
            setLimitType(TYPE_DONT_SHOW, 0);
        }
    }


    /**
     * Pads the list by whatever subHeight holds at the time; play calls this before it computes
     * the new height, so the first play pads by 0.
     */
    private void dispalyPlayer() {
        mPlayerView.setVisibility(View.VISIBLE);
        mRecyclerView.setPadding(0, subHeight, 0, 0);
    }

    /**
     * Resizes the container and the player view together; both must already have layout params.
     */
    public void setPlayerHeight(int height) {
        ViewGroup.LayoutParams layoutParams = playerContainer.getLayoutParams();
        layoutParams.height = height;
        ViewGroup.LayoutParams layoutParams2 = mPlayerView.getLayoutParams();
        layoutParams2.height = height;
        playerContainer.setLayoutParams(layoutParams);
        mPlayerView.setLayoutParams(layoutParams2);
    }

    private void hidePlayer() {
        mPlayerView.setVisibility(View.GONE);
        mRecyclerView.setPadding(0, 0, 0, 0);
    }

    /**
     * Does nothing while playing, so badges never cover a running video. A duration of 0 keeps the
     * existing label text and only toggles visibility.
     */
    private void setLimitType(int type, int duration) {
        if (mPlayerView.isPlaying()) {
            return;
        }
        switch (type) {
            case TYPE_VIP_SHOW:
                mIvLimit.setVisibility(View.GONE);
                mTvMark.setVisibility(View.GONE);
                mLimitVideoVip.setVisibility(View.VISIBLE);
                mLlLimitContainer.setVisibility(View.GONE);
                break;
            case TYPE_LIMIT_SHOW:
                mIvLimit.setVisibility(View.VISIBLE);
                mTvMark.setVisibility(View.VISIBLE);
                mLimitVideoVip.setVisibility(View.GONE);
                if (duration != 0) {
                    mTvMark.setText(" " + mActivity.getString(R.string.limit_the_remaining_time, duration));
                }
                mLlLimitContainer.setVisibility(View.VISIBLE);
                break;
            default:
                mLlLimitContainer.setVisibility(View.GONE);
                mLimitVideoVip.setVisibility(View.GONE);
                mTvMark.setVisibility(View.GONE);
                mIvLimit.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Removes the locked overlay and starts playback: the VIP badge is shown first for VIP
     * moments, then the video is prepared, or replayed from 0 if it is already prepared.
     */
    public void hideVipTips() {
        if (mVipTips != null && mPlayerView != null) {
            if (currentMomontType == MOMONT_IS_VIP) {
                setLimitType(TYPE_VIP_SHOW, 0);
            }
            mVipTips.setVisibility(View.GONE);
            if (!mPlayerView.isPlaying()) {
                if (!mPlayerView.isPrepared()) {
                    mPlayerView.prepare(true);
                } else {
                    mPlayerView.playVideo(0);
                }
            }
        }
    }
}
