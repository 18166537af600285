/*
 * Shows one fandom group's home screen: a list header with the group's icon, name, fan and topic
 * counts and a horizontal banner strip, then a paged topic list with the star's own topics placed
 * before everyone else's, while the current user's pending local uploads go to the adapter
 * separately. onCreateView binds views, builds the header, wires listeners and then calls
 * requestData. Page one, on first load and on every refresh, is split by comparing each topic's
 * userId with mFandomHeadBean.starId, so the header response must be in place before the list is
 * built. onLoadMore appends later pages unsplit, and EventBus events posted elsewhere edit mTopics
 * in place, followed by notifyDataSetChanged.
 */
package com.quavelio.starspace.fragment.fandom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.activity.SendingActivity;
import com.quavelio.starspace.activity.TopicDetailActivity;
import com.quavelio.starspace.activity.WebPageActivity;
import com.quavelio.starspace.adapter.BannerListAdapter;
import com.quavelio.starspace.adapter.FandomTopicAdpter;
import com.quavelio.starspace.app.AppInfoManager;
import com.quavelio.starspace.bean.UploadItem;
import com.quavelio.starspace.bean.fandom.BannerInfo;
import com.quavelio.starspace.bean.fandom.FandomHeadBean;
import com.quavelio.starspace.bean.fandom.TopicBean;
import com.quavelio.starspace.bean.fandom.TopicListBean;
import com.quavelio.starspace.db.LocalUploadManager;
import com.quavelio.starspace.event.NetworkEvent;
import com.quavelio.starspace.event.TopicEvent;
import com.quavelio.starspace.event.UploadProgressEvent;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.fragment.star.StarFansListFm;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.FandomApi;
import com.quavelio.starspace.http.busimanager.FandomApi.FandomBannerResp;
import com.quavelio.starspace.service.UploadService;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.NavigationHorizontalScrollView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.utils.MessageHelper;
import com.quavelio.starspace.utils.NetworkUtil;
import com.quavelio.starspace.utils.ShareUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import utils.DpUtils;
import utils.ui.ActionSheetDialog;
import utils.ui.ActionSheetItem;
import utils.ui.ClickCallback;
import utils.ui.ConfirmListener;
import utils.ui.ToastHelper;

/**
 * Acts as the listener for its own clicks, list scrolling, the swipe layout's refresh and
 * load-more, banner and topic item callbacks and the action sheet; initHeadView, initListener and
 * the moreImg click register it.
 */
public class FandomHomeFm extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener,
        OnLoadMoreListener, OnRefreshListener, BannerListAdapter.BannerItemClickListener,
        FandomTopicAdpter.TopicItemClickListener, ClickCallback {

    @Bind(R.id.swipe_layout)
    SwipeLayout mSwipeLayout;
    @Bind(R.id.content_list)
    ListView mContentList;
    @Bind(R.id.emptyFrameLayout)
    FrameLayout emptyFrameLayout;
    @Bind(R.id.content_layout_root)
    RelativeLayout contentLayoutRoot;
    @Bind(R.id.backImg)
    ImageView backImg;
    @Bind(R.id.moreImg)
    ImageView moreImg;
    @Bind(R.id.send_topic)
    ImageView sendTopic;
    @Bind(R.id.title_line)
    View title_line;
    @Bind(R.id.title_layout)
    RelativeLayout titleLayout;
    @Bind(R.id.title_txt)
    TextView titleTxt;
    /**
     * Spacer in the header, toggled only when the topic page has hasStarTopic set to 1: shown when
     * no star topic came back, hidden otherwise.
     */
    View gapView;
    private View headView;
    private ImageView mStarDisplayImg;
    private TextView mNameTxt;
    private TextView starName;
    private TextView mFansCountTxt;
    private TextView mFansTopicTxt;
    private LinearLayout topicLayout;
    LinearLayout fansTopicLayout;
    private LinearLayout fansLayout;
    LinearLayout starTopicLayout;
    LinearLayout bannerLayout;
    private LinearLayout bannerOrStarLayout;
    NavigationHorizontalScrollView bannerScrollview;
    private View mEmptyCommentTip;
    FandomHeadBean mFandomHeadBean;
    // A first topic page that came before the header, laid out when the header arrives.
    RespCallback<TopicListBean> pendingTopics;
    /**
     * The page that arrived together with pendingTopics; the header callback passes it to the
     * parked callback's onSuccess.
     */
    TopicListBean pendingTopicList;
    /**
     * Built over mTopics in initListener; every edit of mTopics in this class is followed by
     * notifyDataSetChanged.
     */
    FandomTopicAdpter mAdapter;
    BannerListAdapter bannerAdapter;
    CommonEmptyView commonEmptyView;
    /**
     * Most recent page received, whether from the first load, a refresh or load-more; onLoadMore
     * reads minId and pageNo from it to ask for the next page.
     */
    TopicListBean topicListBean;
    /**
     * Display order: the star's topics from page one, then the other users' topics, then each
     * later page appended as it arrives.
     */
    LinkedList<TopicBean> mTopics;
    /**
     * starTopics and userTopics are the two buckets for page one; topicData is the raw list of the
     * latest page.
     */
    List<TopicBean> starTopics, userTopics, topicData;
    /**
     * Read from the fragment arguments in requestData; used in every request and compared as a
     * string against the groupIds of local uploads.
     */
    Long groupId;
    /**
     * Taken from the last topic of a page; getUploadingTopic copies it onto local topics and
     * stores it in sp under the group id.
     */
    String groupName;
    /**
     * Current user's uid, read in onCreateView; compared with starId when an upload starts to pick
     * the scroll target.
     */
    private Long userId;
    /**
     * Re-armed in onResume and cleared on each send tap, so only one tap reaches sendTopic until
     * the fragment resumes again.
     */
    private boolean sendTopicClick;//防止重复打开发帖页面
    /**
     * Per-page counters: topics with hot 1, topics with status 0, and star versus other authors.
     * starTopicNum is capped at 2 after the list is built, and hotCount + starTopicNum +
     * backDealNum becomes the adapter's insert position.
     */
    int hotCount = 0, backDealNum = 0, starTopicNum = 0, userTopicNum = 0;
    /**
     * Key-value store used here only to remember the group name under String.valueOf(groupId).
     */
    AppInfoManager sp = AppInfoManager.getInstance(SZApp.getAppContext());


    /**
     * Item codes for the more-menu action sheet; the dialog hands them back as the first argument
     * of onClicked.
     */
    public final int REQUEST_CODE_SHARE = 0xCA;
    public final int REQUEST_CODE_TAKE_MANAGE = 0xCB;


    /**
     * The framework re-creates fragments through a public no-argument constructor, so this one
     * must stay.
     */
    public FandomHomeFm() {
    }

    /**
     * The three lists are created here, before onCreateView, because initListener hands mTopics to
     * the adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTopics = new LinkedList<TopicBean>();
        starTopics = new ArrayList<TopicBean>();
        userTopics = new ArrayList<TopicBean>();
    }

    /**
     * Order matters: views must be bound before initHeadView uses them, and the adapter and
     * listeners from initListener must exist before requestData's callbacks arrive.
     * Global.getUser() must return a logged-in user.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fm_fandom_home, container, false);
        userId = Global.getUser().getUid();
        ButterKnife.bind(this, v);
        initHeadView();
        initListener();
        requestData();
        return v;
    }

    /**
     * Shows a loading placeholder and hides the content root until header data arrives. The header
     * becomes the list's first row, so position 0 is the header; onScroll and the scroll targets
     * of position 1 and above rely on that.
     */
    private void initHeadView() {

        commonEmptyView = new CommonEmptyView(getActivity());
        commonEmptyView.setEmpty(R.drawable.icon_loading,
                R.string.cm_boz_empty_loading_txt);
        emptyFrameLayout.addView(commonEmptyView);
        contentLayoutRoot.setVisibility(View.INVISIBLE);
        commonEmptyView.showLoading();

        headView = LayoutInflater.from(getActivity()).inflate(
                R.layout.head_fandom_home, null);
        mContentList.addHeaderView(headView);

        mStarDisplayImg = (ImageView) headView.findViewById(R.id.img_star_display);
        mNameTxt = (TextView) headView.findViewById(R.id.star_name);
        mFansCountTxt = (TextView) headView.findViewById(R.id.txt_fans_count);
        mFansTopicTxt = (TextView) headView.findViewById(R.id.txt_topic_count);
        topicLayout = (LinearLayout) headView.findViewById(R.id.layout_topic);
        fansLayout = (LinearLayout) headView.findViewById(R.id.layout_fans);
        starTopicLayout = (LinearLayout) headView.findViewById(R.id.star_topic_layout);
        fansTopicLayout = (LinearLayout) headView.findViewById(R.id.fans_topic_layout);
        bannerLayout = (LinearLayout) headView.findViewById(R.id.banner_layout);
        bannerOrStarLayout = (LinearLayout) headView.findViewById(R.id.banner_or_star_layout);
        starName = (TextView) headView.findViewById(R.id.star_name_txt);
        gapView = headView.findViewById(R.id.gap_view);
        bannerScrollview = (NavigationHorizontalScrollView) headView.findViewById(R.id.banner_scrollview);
        fansLayout.setOnClickListener(this);
        topicLayout.setOnClickListener(this);
        starTopicLayout.setOnClickListener(this);
    }

    /**
     * Pull-to-refresh and load-more start disabled; only the recover helper of the first topic
     * request turns them on, so neither gesture runs before that request has answered.
     */
    private void initListener() {
        backImg.setOnClickListener(this);
        moreImg.setOnClickListener(this);
        sendTopic.setOnClickListener(this);
        mAdapter = new FandomTopicAdpter(getActivity(), mTopics);
        mContentList.setAdapter(mAdapter);
        bannerAdapter = new BannerListAdapter(getActivity());
        bannerAdapter.setBannerItemClickListener(this);
        bannerScrollview.setAdapter(bannerAdapter);
        mAdapter.setTopicItemClickListener(this);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);
        mSwipeLayout.setRefreshEnabled(false);
        mSwipeLayout.setLoadMoreEnabled(false);
        setListViewOnScroll();
    }

    /**
     * Three independent requests: banners, header data and the first topic page. The topic
     * callback reads mFandomHeadBean.starId, which only setHeadData sets from the fandom data
     * response; a topic page that comes first waits for it.
     */
    private void requestData() {
        // Bundle.getLong returns 0 when the key is missing, so the caller must pass groupId.
        groupId = getArguments().getLong("groupId");
        // The banner result only toggles the banner strip; it does not touch the loading
        // placeholder or the topic list.
        FandomApi.requestFandomBannerData(groupId, new RespCallback<FandomBannerResp>() {
            @Override
            public void onError(Exception exp) {
                super.onError(exp);
            }

            @Override
            public void onSuccess(FandomBannerResp resp) {
                // A non-null response must carry a non-null data list; with one or more banners
                // the strip is cleared and refilled, otherwise it is hidden.
                if (resp != null && resp.data.size() > 0) {
                    bannerScrollview.removeChildViews();
                    bannerLayout.setVisibility(View.VISIBLE);
                    bannerAdapter.setData(resp.data);

                } else {
                    bannerLayout.setVisibility(View.GONE);
                }
            }
        });
        FandomApi.requestFandomData(groupId, new RespCallback<FandomHeadBean>() {
            @Override
            public void onError(Exception e) {
                // A failed header request leaves the content root invisible and swaps the loading
                // view for the error view.
                commonEmptyView.showError();
            }

            @Override
            public void onSuccess(FandomHeadBean data) {
                moreImg.setVisibility(View.VISIBLE);
                if (data == null) {
                    commonEmptyView.showEmpty();
                } else {
                    // setHeadData stores mFandomHeadBean first, which is what lets a parked topic
                    // page be laid out below.
                    setHeadData(data);
                    commonEmptyView.hideLoading();
                    contentLayoutRoot.setVisibility(View.VISIBLE);
                    // The field is cleared before the replay so the stored callback runs once;
                    // because mFandomHeadBean is now set, the replay goes straight to building the
                    // list.
                    if (pendingTopics != null) {
                        RespCallback<TopicListBean> topics = pendingTopics;
                        pendingTopics = null;
                        topics.onSuccess(pendingTopicList);
                    }
                }
            }

            @Override
            public void onBusiness(int code) {
                // Business codes from the header request: 15 shows the empty view, 500 the network
                // error view, and any other code only hides the loading indicator while the
                // content root stays invisible.
                switch (code) {
                    case 15:
                        commonEmptyView.showEmpty();
                        break;
                    case 500:
                        commonEmptyView.showError(R.drawable.icon_network_error, getString(R.string.cm_show_network_txt));
                        break;
                    default:
                        commonEmptyView.hideLoading();
                        break;
                }

            }
        });
        // First page: page size 20, page number 1, and 0 in the slot where onLoadMore passes the
        // last page's minId.
        FandomApi.requestTopicListData(groupId, 20, 1, 0L, 0L, new RespCallback<TopicListBean>() {
            @Override
            public void onSuccess(TopicListBean data) {
                if (mFandomHeadBean == null) {
                    // The topics are split by the star's id, which comes with the header.
                    pendingTopics = this;
                    // Both the callback and its data are kept; nothing else in this callback runs
                    // until the header callback replays them.
                    pendingTopicList = data;
                    return;
                }
                MessageHelper.getInstance(getContext().getApplicationContext()).asyncFetch();
                setListViewOnScroll();
                moreImg.setVisibility(View.VISIBLE);
                if (data != null) {
                    topicListBean = data;
                    topicData = data.data;
                }
                // The empty tip shows when the page, its list or its entries are missing;
                // showEmptyCommentTip also switches load-more off or on.
                if (data == null || data.data == null || data.data.size() == 0) {
                    showEmptyCommentTip(true);
                } else {
                    showEmptyCommentTip(false);
                }
                // Splits the page by author. Example: five topics where only the second and fourth
                // are the star's give starTopics [t1, t3], userTopics [t0, t2, t4] and
                // starTopicNum 2. groupName ends as the last topic's name. userId and starId must
                // both be non-null for the unboxed comparison.
                if (topicData != null && topicData.size() > 0) {
                    for (TopicBean info : topicData) {
                        groupName = info.groupName;
                        if (info.hot == 1) {
                            hotCount++;
                        }
                        if (info.status == 0) {
                            backDealNum++;
                        }
                        if (info.userId.longValue() == mFandomHeadBean.starId.longValue()) {
                            starTopics.add(info);
                            starTopicNum++;
                        } else {
                            userTopics.add(info);
                            userTopicNum++;
                        }
                    }
                }
                // Star topics go first, so with three of them the marker below lands on index 2,
                // the last star topic, just before the first other user's topic.
                mTopics.addAll(starTopics);
                mTopics.addAll(userTopics);
                if (mTopics != null && mTopics.size() > 0 && starTopicNum > 0) {
                    mTopics.get(starTopicNum - 1).fansFirstTopic = "fansFirstTopic";
                }

                // The cap comes after the marker, so the marker uses the full count while the
                // adapter and the header see at most 2.
                starTopicNum = starTopicNum >= 2 ? 2 : starTopicNum;
                // The star section shows when the server sets hasStarTopic or the page had star
                // topics; the gap spacer changes only under the flag. The fans section is shown
                // exactly when no star topic was counted.
                if (topicListBean != null && topicListBean.hasStarTopic == 1) {
                    starTopicLayout.setVisibility(View.VISIBLE);
                    if (starTopicNum > 0) {
                        gapView.setVisibility(View.GONE);
                    } else {
                        gapView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (starTopicNum > 0) {
                        starTopicLayout.setVisibility(View.VISIBLE);
                    } else {
                        starTopicLayout.setVisibility(View.GONE);
                    }
                }

                if (starTopicNum > 0) {
                    fansTopicLayout.setVisibility(View.GONE);
                } else {
                    fansTopicLayout.setVisibility(View.VISIBLE);
                }
                mAdapter.setHotCount(hotCount);
                mAdapter.setFandomStarId(mFandomHeadBean.starId);
                mAdapter.setStarTopicCount(starTopicNum);
                // Example: one hot topic, three star topics capped to 2 and one status-0 topic
                // give an insert position of 4.
                mAdapter.setInsertPosition(hotCount + starTopicNum + backDealNum);

                mAdapter.notifyDataSetChanged();
                // Both gestures are turned on once the list is built; the local uploads are then
                // handed to the adapter.
                recover();
                getUploadingTopic();
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                recover();
            }

            // Code 15 is handled like an empty page: the empty tip shows and local uploads are
            // still listed. Refresh and load-more are turned on for every outcome.
            @Override
            public void onBusiness(int code) {
                super.onBusiness(code);
                recover();
                switch (code) {
                    case 15:
                        showEmptyCommentTip(true);
                        getUploadingTopic();
                        break;
                }
            }

            // Shared by all three outcomes of the first topic request.
            private void recover() {
                mSwipeLayout.setRefreshEnabled(true);
                mSwipeLayout.setLoadMoreEnabled(true);
            }
        });
    }

    /**
     * Runs only with a network connection; a server check on the current user decides whether the
     * posting screen opens.
     */
    private void sendTopic() {
        if (NetworkUtil.isNetworkAvailable(SZApp.getAppContext())) {
            FandomApi.checkUserIsblack(Global.getUser().uid,
                    new RespCallback<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            Intent intent = new Intent(getActivity(), SendingActivity.class);
                            intent.putExtra("purpose", 2);
                            intent.putExtra("groupId", groupId);
                            startActivity(intent);
                        }

                        @Override
                        public void onBusiness(int retCode) {
                            // Return code 1 shows the black-list dialog; other codes do nothing
                            // here.
                            switch (retCode) {
                                case 1:
                                    showMessageDialogConfirmWithoutTitle(getString(R.string.cm_black_list_tips));
                                    break;
                            }
                        }
                    });
        } else {
            ToastHelper.showToast(R.string.cm_txt_error_network);
        }
    }

    /*设置头部信息*/
    void setHeadData(FandomHeadBean mFandomHeadBean) {
        // Stored before anything else: topic callbacks, click handlers and event handlers all read
        // mFandomHeadBean, and a non-null value ends the parking of the first topic page.
        this.mFandomHeadBean = mFandomHeadBean;
        // A null or empty icon URL falls back to the bundled icon_fandom image.
        if (this.mFandomHeadBean.groupIcon != null && !this.mFandomHeadBean.groupIcon.equals("")) {
            ImageLoader.getInstance().displayImage(this.mFandomHeadBean.groupIcon, mStarDisplayImg);
        } else {
            mStarDisplayImg.setImageResource(R.drawable.icon_fandom);
        }
        mNameTxt.setText(this.mFandomHeadBean.groupName);
        titleTxt.setText(this.mFandomHeadBean.groupName);
        starName.setText(this.mFandomHeadBean.starName + getString(R.string.cm_group_top_title));
        // Counts are turned into text by concatenation with a trailing space.
        mFansCountTxt.setText(this.mFandomHeadBean.fans + " ");
        mFansTopicTxt.setText(this.mFandomHeadBean.topics + " ");
    }

    /**
     * Registers this fragment as the list's scroll listener; calling it again only re-registers
     * the same listener.
     */
    void setListViewOnScroll() {
        mContentList.setOnScrollListener(this);
    }

    /**
     * Footer tip for an empty topic list. It is built once and kept in mEmptyCommentTip, so
     * repeated true calls add nothing; false removes it and drops the reference so the next true
     * builds a fresh one. The floating send button is hidden while the tip shows, because the
     * tip's own button goes through the same onClick path. Load-more is on exactly when the tip is
     * not requested.
     */
    void showEmptyCommentTip(boolean needShow) {
        if (needShow) {
            if (mEmptyCommentTip == null) {
                mEmptyCommentTip = View.inflate(getActivity(), R.layout.lay_empty_tip, null);
                ImageView tipImg = (ImageView) mEmptyCommentTip.findViewById(R.id.empty_tip_img);
                ImageView tipBtn = (ImageView) mEmptyCommentTip.findViewById(R.id.btn_empty_tip);
                tipImg.setImageResource(R.drawable.icon_loading);
                tipImg.setVisibility(View.GONE);
                tipBtn.setVisibility(View.VISIBLE);
                sendTopic.setVisibility(View.GONE);
                TextView tipTxt = (TextView) mEmptyCommentTip.findViewById(R.id.txt_empty_tip);
                tipTxt.setText(getString(R.string.cm_txt_fandom_empty_tips));
                tipBtn.setOnClickListener(this);
                // Added as a non-selectable footer with no data object.
                mContentList.addFooterView(mEmptyCommentTip, null, false);
            }
        } else {
            sendTopic.setVisibility(View.VISIBLE);
            if (mEmptyCommentTip != null) {
                mContentList.removeFooterView(mEmptyCommentTip);
                mEmptyCommentTip = null;
            }
        }
        mSwipeLayout.setLoadMoreEnabled(!needShow);
    }


    /**
     * Prints the trace and shows the generic network-error toast.
     */
    void showError(Exception e) {
        e.printStackTrace();
        ToastHelper.showToast(R.string.cm_txt_error_network);
    }

    /**
     * Fades in the title bar as the header scrolls away. While the header is the first visible
     * row, the bar is first reset to transparent with the title hidden, then top is compared with
     * MAXTOP. Between MAXTOP/3 and MAXTOP the alpha ramps; at or past MAXTOP, or once any later
     * row is first, the bar is fully opaque and bt_back_black and btn_detail_more replace the
     * light icons.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (firstVisibleItem == 0) {
            backImg.setImageResource(R.drawable.bt_brief_back);
            moreImg.setImageResource(R.drawable.bt_more);
            titleLayout.getBackground().setAlpha(0);
            titleTxt.setVisibility(View.INVISIBLE);
            title_line.setVisibility(View.INVISIBLE);
            View firstView = view.getChildAt(0);
            if (firstView != null) {
                // getTop turns negative once the header moves up, so top grows from 0 as the user
                // scrolls down.
                int top = -firstView.getTop();
                int itemHight = firstView.getHeight();
                int titleHight = getViewHight(titleLayout);
                int TabHight = bannerOrStarLayout.getHeight();
                // Example: header 900, title bar 150 and bannerOrStarLayout 150 give MAXTOP 600
                // and MAXTOP/3 = 200 by integer division. At top 400 the alpha is (400 - 200) /
                // 402 ≈ 0.497, so 126; at 600 the ramp gives 253 and the block below sets 255.
                // getViewHight can return 0 before the first layout, which makes MAXTOP larger.
                final int MAXTOP = firstView.getHeight() - getViewHight(titleLayout) - bannerOrStarLayout.getHeight();
                if (top <= MAXTOP && top > MAXTOP / 3) {
                    float alphaValue = (float) (top - MAXTOP / 3) / (float) (MAXTOP * 0.67);
                    titleLayout.getBackground().setAlpha((int) (255 * alphaValue));
                    titleTxt.setVisibility(View.VISIBLE);
                    title_line.setVisibility(View.VISIBLE);
                    backImg.setImageResource(R.drawable.bt_back_black);
                    moreImg.setImageResource(R.drawable.btn_detail_more);
                    titleLayout.invalidate();
                }
                if (top >= MAXTOP) {
                    title_line.setVisibility(View.VISIBLE);
                    backImg.setImageResource(R.drawable.bt_back_black);
                    moreImg.setImageResource(R.drawable.btn_detail_more);
                    titleLayout.getBackground().setAlpha(255);
                    titleTxt.setVisibility(View.VISIBLE);
                }
            }
        } else if (firstVisibleItem > 0) {
            titleLayout.getBackground().setAlpha(255);
            title_line.setVisibility(View.VISIBLE);
            backImg.setImageResource(R.drawable.bt_back_black);
            moreImg.setImageResource(R.drawable.btn_detail_more);
            titleTxt.setVisibility(View.VISIBLE);
        } else {
            titleLayout.getBackground().setAlpha(0);
            titleTxt.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Re-arms the send guard each time the fragment resumes, such as on return from
     * SendingActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        sendTopicClick = true;
    }

    /**
     * One slot shared by every getViewHight call whatever view is passed; every call here passes
     * titleLayout, so it holds the title bar height, and 0 until a layout pass has finished after
     * a call.
     */
    int VIEWHIGHT;

    // 返回上次布局时记录的高度，并在下次布局完成后更新
    private int getViewHight(final View view) {
        // Each call adds a listener that removes itself on its first layout callback; the value
        // returned is whatever the last completed callback stored.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                VIEWHIGHT = view.getHeight();
            }
        });
        return VIEWHIGHT;
    }

    /**
     * send_topic and btn_empty_tip share the sendTopicClick guard. layout_fans and
     * star_topic_layout read mFandomHeadBean, so they rely on the header response. layout_topic
     * scrolls so position 1, the first row after the header, sits below the title bar plus
     * bannerLayout when no star topic is counted, or plus bannerOrStarLayout otherwise.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImg:
                getActivity().onBackPressed();
                break;
            case R.id.send_topic:
                if (sendTopicClick) {
                    sendTopicClick = false;
                    sendTopic();
                }
                break;
            case R.id.btn_empty_tip:
                if (sendTopicClick) {//防止重复打开发帖页面
                    sendTopicClick = false;
                    sendTopic();
                }
                break;
            case R.id.moreImg:
                // The two items carry REQUEST_CODE_SHARE and REQUEST_CODE_TAKE_MANAGE, which the
                // dialog returns to onClicked because its clickCallback is this fragment.
                ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
                ActionSheetItem[] items = {new ActionSheetItem(R.string.cm_action_share, REQUEST_CODE_SHARE),
                        new ActionSheetItem(R.string.cm_action_edit_label, REQUEST_CODE_TAKE_MANAGE)};
                dialog.clickCallback = FandomHomeFm.this;
                dialog.items = items;
                dialog.show();


                break;
            case R.id.layout_fans:
                Bundle bdFans = new Bundle();
                bdFans.putLong("starId", mFandomHeadBean.starId);
                PublicFmActivity.openFragment(this, StarFansListFm.class, bdFans);
                break;
            case R.id.layout_topic://滚动到话题列表
                if (starTopicNum == 0) {
                    mContentList.smoothScrollToPositionFromTop(1, getViewHight(titleLayout) + bannerLayout.getHeight());
                } else {
                    mContentList.smoothScrollToPositionFromTop(1, getViewHight(titleLayout) + bannerOrStarLayout.getHeight());
                }
                break;
            case R.id.star_topic_layout:
                Bundle bdSt = new Bundle();
                bdSt.putLong("groupId", groupId);
                bdSt.putLong("starId", mFandomHeadBean.starId);
                bdSt.putString("starName", mFandomHeadBean.starName);
                PublicFmActivity.openFragment(this, StarTopicFm.class, bdSt);
                break;
        }
    }


    /**
     * Requests the page after the last one received, with its pageNo + 1 and its minId, a numeric
     * string, as the last id; before any page it asks for page 1 with id 0. Example: a last page
     * with pageNo 3 and minId "1050" leads to page 4 with last id 1050. Results are appended
     * without the star and fans split.
     */
    @Override
    public void onLoadMore() {
        long lastId = 0;
        int lastNum = 1;
        if (topicListBean != null) {
            lastId = Long.parseLong(topicListBean.minId);
            lastNum = topicListBean.pageNo + 1;
        }
        FandomApi.requestTopicListData(groupId, 20, lastNum, lastId, 0L, new RespCallback<TopicListBean>() {
            @Override
            public void onSuccess(TopicListBean data) {
                recover();
                // A non-null page must carry a non-null list, since addAll runs on it; an empty
                // list ends paging through noMore(true).
                if (data != null) {
                    topicListBean = data;
                    topicData = data.data;
                    mTopics.addAll(topicData);
                    mAdapter.notifyDataSetChanged();
                    if (data.data.size() == 0) {
                        mSwipeLayout.noMore(true);
                    } else {
                        mSwipeLayout.noMore(false);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                recover();
                showError(e);
            }

            // Code 15 also ends paging; every outcome stops the load-more spinner.
            @Override
            public void onBusiness(int code) {
                recover();
                switch (code) {
                    case 15:
                        recover();
                        mSwipeLayout.noMore(true);
                        break;
                }
            }

            private void recover() {
                mSwipeLayout.setLoadingMore(false);
            }

        });
    }

    /**
     * Reloads banners, header and page one. Unlike requestData nothing is parked here: the topic
     * callback reads starId from the mFandomHeadBean already held, and a refreshed header replaces
     * it only when non-null.
     */
    @Override
    public void onRefresh() {
        FandomApi.requestFandomBannerData(groupId, new RespCallback<FandomBannerResp>() {
            @Override
            public void onError(Exception exp) {
                super.onError(exp);
            }

            @Override
            public void onSuccess(FandomBannerResp resp) {
                if (resp != null && resp.data.size() > 0) {
                    bannerScrollview.removeChildViews();
                    bannerLayout.setVisibility(View.VISIBLE);
                    bannerAdapter.setData(resp.data);

                } else {
                    bannerLayout.setVisibility(View.GONE);
                }
            }
        });
        FandomApi.requestFandomData(groupId, new RespCallback<FandomHeadBean>() {
            @Override
            public void onError(Exception exp) {
                super.onError(exp);
            }

            @Override
            public void onSuccess(FandomHeadBean data) {
                if (data != null) {
                    setHeadData(data);
                }
            }
        });

        FandomApi.requestTopicListData(groupId, 20, 1, 0L, 0L, new RespCallback<TopicListBean>() {
            @Override
            public void onSuccess(TopicListBean data) {
                recover();
                // The empty tip is decided before the new page is stored; a null page keeps the
                // previous topicListBean and topicData, and the list is rebuilt from those.
                if (data == null || data.data == null || data.data.size() == 0) {
                    showEmptyCommentTip(true);
                } else {
                    showEmptyCommentTip(false);
                }
                if (data != null) {
                    topicListBean = data;
                    topicData = data.data;
                }
                // Counters and buckets are reset before the split, so each refresh rebuilds
                // mTopics from this page alone instead of adding to earlier counts.
                if (mTopics != null) {
                    mTopics.clear();
                }
                hotCount = 0;
                starTopicNum = 0;
                userTopicNum = 0;
                backDealNum = 0;
                if (starTopics != null) {
                    starTopics.clear();
                }
                if (userTopics != null) {
                    userTopics.clear();
                }
                // Same split, marker and cap of 2 as the first-load callback in requestData.
                if (topicData != null && topicData.size() > 0) {
                    for (TopicBean info : topicData) {
                        groupName = info.groupName;
                        if (info.hot == 1) {
                            hotCount++;
                        }
                        if (info.status == 0) {
                            backDealNum++;
                        }
                        if (info.userId.longValue() == mFandomHeadBean.starId.longValue()) {
                            starTopicNum++;
                            starTopics.add(info);
                        } else {
                            userTopicNum++;
                            userTopics.add(info);
                        }
                    }
                }
                mTopics.addAll(starTopics);
                mTopics.addAll(userTopics);
                if (mTopics != null && mTopics.size() > 0 && starTopicNum > 0) {
                    mTopics.get(starTopicNum - 1).fansFirstTopic = "fansFirstTopic";
                }

                starTopicNum = starTopicNum >= 2 ? 2 : starTopicNum;
                if (topicListBean.hasStarTopic == 1) {
                    starTopicLayout.setVisibility(View.VISIBLE);
                    if (starTopicNum > 0) {
                        gapView.setVisibility(View.GONE);
                    } else {
                        gapView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (starTopicNum > 0) {
                        starTopicLayout.setVisibility(View.VISIBLE);
                    } else {
                        starTopicLayout.setVisibility(View.GONE);
                    }
                }

                if (starTopicNum > 0) {
                    fansTopicLayout.setVisibility(View.GONE);
                } else {
                    fansTopicLayout.setVisibility(View.VISIBLE);
                }
                mAdapter.setHotCount(hotCount);
                mAdapter.setFandomStarId(mFandomHeadBean.starId);
                mAdapter.setInsertPosition(hotCount + starTopicNum + backDealNum);
                mAdapter.setStarTopicCount(starTopicNum);
                mAdapter.notifyDataSetChanged();
                // A fresh page one re-opens paging after an earlier noMore(true).
                mSwipeLayout.noMore(false);
                getUploadingTopic();
            }

            @Override
            public void onError(Exception e) {
                recover();
                showError(e);
            }

            @Override
            public void onBusiness(int code) {
                recover();
                switch (code) {
                    case 15:
                        // Code 15 with an empty adapter lists the local uploads and hides both
                        // header topic sections; with rows present only a redraw happens.
                        if (mAdapter.getCount() == 0) {
                            getUploadingTopic();
                            fansTopicLayout.setVisibility(View.GONE);
                            starTopicLayout.setVisibility(View.GONE);
                        }
                        mAdapter.notifyDataSetChanged();
                        break;
                }
            }

            // Stops the pull-to-refresh spinner on every outcome.
            private void recover() {
                mSwipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Nothing to do on scroll-state changes; the title bar work is all in onScroll.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Banner taps: a non-empty href opens WebPageActivity with it; otherwise a non-zero topicId
     * opens the topic, as a TopicBean whose groupId and topicId are the string forms of fandomId
     * and topicId. With neither, nothing happens.
     */
    @Override
    public void onBannerItemClick(BannerInfo binfo) {
        if (binfo.href == null || binfo.href.equals("")) {
            if (binfo.topicId != 0) {
                Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
                TopicBean topicBean = new TopicBean();
                topicBean.groupId = String.valueOf(binfo.fandomId);
                topicBean.topicId = String.valueOf(binfo.topicId);
                intent.putExtra("topic", topicBean);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(getActivity(), WebPageActivity.class);
            intent.putExtra("url", binfo.href);
            startActivity(intent);
        }


    }

    /**
     * Only topics with status 1 open the detail screen, which also receives the star's id; any
     * other status is ignored here.
     */
    @Override
    public void onTopicItemClick(TopicBean topicBean) {
        if (topicBean.status == 1) {
            Intent mainIntent = new Intent(getActivity(), TopicDetailActivity.class);
            mainIntent.putExtra("topic", topicBean);
            mainIntent.putExtra("starId", mFandomHeadBean.starId);
            startActivity(mainIntent);
        }
    }

    /**
     * Rebuilds an upload from a topic that failed to post, hands it to UploadService and
     * refreshes. Type 1 checks each image, type 2 needs the local video file and a videoId that
     * parses as a long, and other types carry only the shared fields and the content.
     */
    @Override
    public void reUpload(final TopicBean topicBean) {
        // topicBean 中的原始素材可能是本地文件或URL
        if (NetworkUtil.isNetworkAvailable(SZApp.getAppContext())) {
            UploadItem item = new UploadItem(2);
            int postTopicType = topicBean.topicType;
            item.setCreateTime(topicBean.time);
            item.setType(postTopicType);
            item.setFandomId(String.valueOf(groupId));
            switch (postTopicType) {
                case 1:
                    String[] imgs = topicBean.thumbImageUrls;
                    List<String> localImages = new ArrayList<>();
                    boolean needShowExitDialog = false;
                    for (int i = 0; i < imgs.length; i++) {
                        String img = imgs[i];
                        // Example: a file-prefixed path to a deleted image sets the flag, so the
                        // dialog shows and the retry stops; an existing file-prefixed path goes to
                        // localImages and an http entry to materialImages, while an existing bare
                        // path with neither prefix lands in neither list.
                        if (!img.startsWith("http") && !fileIsExists(img)) {
                            needShowExitDialog = true;
                        }
                        if (img.startsWith("file")) {
                            localImages.add(img);
                        }
                    }
                    item.setLocalImgs(localImages);
                    ArrayList<String> materialImages = new ArrayList<>();
                    for (int i = 0; i < imgs.length; i++) {
                        String img = imgs[i];
                        if (img.startsWith("http")) {
                            materialImages.add(img);
                        }
                    }
                    if (needShowExitDialog) {
                        String msg = getString(R.string.cm_txt_err_topic_not_exsit_other);
                        // Quit removes the local record keyed by the topic's time and the row
                        // itself; cancel leaves both.
                        showTwoBtnDialog(null, msg, R.string.cancel, R.string.quit, true, new ConfirmListener() {
                            @Override
                            public void onClick(boolean isCancel, View v) {
                                if (!isCancel) {
                                    LocalUploadManager.getInstance(getActivity()).remove(topicBean.time);
                                    mTopics.remove(topicBean);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                        return;
                    }
                    item.setMaterialImgs(materialImages);
                    break;
                case 2:
                    String videoP = topicBean.mp4Playaddr;
                    if (!fileIsExists(videoP)) {
                        String msg = getString(R.string.cm_txt_err_topic_not_exsit);
                        showTwoBtnDialog(null, msg, R.string.cancel, R.string.quit, true, new ConfirmListener() {
                            @Override
                            public void onClick(boolean isCancel, View v) {
                                if (!isCancel) {
                                    LocalUploadManager.getInstance(getActivity()).remove(topicBean.time);
                                    mTopics.remove(topicBean);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                        return;
                    }
                    item.setLocalVideo(topicBean.mp4Playaddr);
                    item.setVideoId(Long.parseLong(topicBean.videoId));
                    item.setLocalCover(topicBean.screenshot);
                    break;
            }
            item.setContent(topicBean.topicContent);
            Intent intentUpload = new Intent(getActivity(), UploadService.class);
            intentUpload.setAction("com.quavelio.starspace.action.UPLOAD_AGAIN");
            intentUpload.putExtra("item", item);
            // The refresh right after starting the service reloads the list, local uploads
            // included.
            getActivity().startService(intentUpload);
            onRefresh();
        } else {
            ToastHelper.showToast(R.string.cm_txt_error_network);
        }
    }

    /**
     * The topic callback interface requires this method; no scrolling is done here.
     */
    @Override
    public void scrollToPosition(int pos) {

    }



    /**
     * Asks for confirmation, then drops the local record keyed by the topic's time and the row,
     * and refreshes so counts and header sections are rebuilt.
     */
    @Override
    public void delTopic(final TopicBean bean) {
        showTwoBtnDialog(null, getString(R.string.cm_txt_fandom_home_del_tips), R.string.cancel, R.string.ok, true, new ConfirmListener() {
            @Override
            public void onClick(boolean isCancel, View v) {
                if (!isCancel) {
                    LocalUploadManager.getInstance(getActivity()).remove(bean.time);
                    mTopics.remove(bean);
                    mAdapter.notifyDataSetChanged();
                    onRefresh();
                }
            }
        });
    }

    /**
     * Deletes a topic on the server. Codes 10 and 2014 show a no-permission toast, 501 the
     * black-list dialog, 2006 a topic-already-deleted toast and 2013 a toast that star content
     * cannot be deleted. On success the row is removed and the header topic count drops by one.
     */
    @Override
    public void delFailTopic(final TopicBean bean) {
        FandomApi.deleteTopic(bean.groupId, bean.topicId, new RespCallback<Object>() {
            @Override
            public void onBusiness(int retCode) {
                switch (retCode) {
                    case 10:
                        showToast("无权操作");
                        break;
                    case 501:
                        showMessageDialogConfirmWithoutTitle(getString(R.string.cm_black_list_tips));
                        break;
                    case 2006:
                        showToast("话题已被删除");
                        break;
                    case 2014:
                        showToast("无权操作");
                        break;
                    case 2013:
                        showToast("明星内容，删除不了哦");
                        break;
                }
            }

            @Override
            public void onSuccess(Object data) {
                showToast("删除成功");
                mTopics.remove(bean);
                mFandomHeadBean.topics = mFandomHeadBean.topics - 1;
                mFansTopicTxt.setText("" + mFandomHeadBean.topics);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Any upload-state change reloads everything through onRefresh.
     */
    @Override
    public void uploadRefresh(TopicBean bean) {
        onRefresh();
    }

    /**
     * Collects the current user's pending local topics for this group and passes them, possibly an
     * empty list, to the adapter via setLocalTopic. Each stored topic is first stamped with the
     * user's portrait, nickname, type and uid and a blank topicId. A match hides the empty tip and
     * resets the header sections: if the current user is the star the star section shows,
     * otherwise it follows hasStarTopic.
     */
    void getUploadingTopic() {
        List<TopicBean> topicBeans = LocalUploadManager.getInstance(SZApp.getAppContext()).getLocalTopicList();
        String userImage = Global.getUser().getPortrait();
        String userName = Global.getUser().getNickname();
        int userType = Global.getUser().getType();
        // Shadows the userId field; both come from Global.getUser().getUid().
        Long userId = Global.getUser().getUid();
        for (TopicBean topicBean : topicBeans) {
            topicBean.userImage = userImage;
            topicBean.userName = userName;
            topicBean.userType = userType;
            topicBean.userId = userId;
            topicBean.topicId = "";
        }

        List<TopicBean> topicBeansTmp = new ArrayList<>();
        if (topicBeans != null && topicBeans.size() != 0) {
            for (TopicBean topicBean : topicBeans) {
                // Groups match by string: a groupId of 42 matches a stored groupId of "42".
                if (String.valueOf(groupId).equals(topicBean.groupId)) {
                    showEmptyCommentTip(false);
                    // Every local topic was stamped with the current user's uid above, so this
                    // tests whether the current user is the star.
                    if (topicBean.userId.longValue() == mFandomHeadBean.starId.longValue()) {
                        fansTopicLayout.setVisibility(View.GONE);
                        starTopicLayout.setVisibility(View.VISIBLE);
                    } else {
                        if (topicListBean != null && topicListBean.hasStarTopic == 1) {
                            starTopicLayout.setVisibility(View.VISIBLE);
                        } else {
                            starTopicLayout.setVisibility(View.GONE);
                        }
                    }
                    // The name is copied and saved under the group id only once a topic page has
                    // set groupName.
                    if (groupName != null) {
                        topicBean.groupName = groupName;
                        sp.put(String.valueOf(groupId), topicBean.groupName);
                    }
                    topicBeansTmp.add(topicBean);
                }
            }
        }
        mAdapter.setLocalTopic(topicBeansTmp);
    }

    public boolean fileIsExists(String strFile) {
        try {
            if (strFile.startsWith("file://")) {
                strFile = strFile.substring(7);
            }
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Registers for the onEventMainThread handlers below, which EventBus delivers on the main
     * thread; onDestroy unregisters.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters from the bus before ButterKnife.unbind nulls the bound views, so no event
     * handler is delivered after that; pending fandom requests are cancelled next and
     * super.onDestroy comes last.
     */
    @Override
    public void onDestroy() {
        mAdapter.unregisterSendings();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        FandomApi.cancelFandomRequest();

        super.onDestroy();
    }

    /**
     * Applies topic changes made on other screens to mTopics, matching rows by topicId.
     */
    public void onEventMainThread(final TopicEvent event) {
        switch (event.eventType) {
            case TopicEvent.EVENT_STICK_TOPIC:
                onRefresh();
                mContentList.smoothScrollToPosition(0);
                break;
            case TopicEvent.EVENT_DELETE_TOPIC:
                // The removal through the list inside the iterator loop is followed at once by
                // break, so the iterator never advances after the change.
                Iterator<TopicBean> removeIt = mTopics.iterator();
                while (removeIt.hasNext()) {
                    TopicBean temp = removeIt.next();
                    if (temp.topicId.equals(event.topic.topicId)) {
                        mTopics.remove(temp);
                        mFandomHeadBean.topics = mFandomHeadBean.topics - 1;
                        mFansTopicTxt.setText(mFandomHeadBean.topics + " ");
                        mAdapter.notifyDataSetChanged();
                        // Removing one of the star's topics, or the last row, triggers a full
                        // refresh so header sections and counters are rebuilt.
                        if (temp.userId.longValue() == mFandomHeadBean.starId.longValue()) {
                            onRefresh();
                        }
                        if (mTopics == null || mTopics.size() == 0) {
                            onRefresh();
                        }
                        break;
                    }
                }
                break;
            case TopicEvent.EVENT_LIGHT_TOPIC:
                Iterator<TopicBean> it = mTopics.iterator();
                while (it.hasNext()) {
                    TopicBean temp = it.next();
                    if (temp.topicId.equals(event.topic.topicId)) {
                        temp.isLight = event.topic.isLight;
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
            // 263 removes the matching topic after a 1000 ms delay. It searches mTopics, the whole
            // list.
            case TopicEvent.EVENT_ISEMPTY_TOPIC:
                // Handler() binds to the looper of the calling thread, the main thread here, so
                // the delayed removal runs there. The break after the removal keeps the for-each
                // loop from going on over the changed list.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (TopicBean temp : mTopics) {
                            if (temp.topicId.equals(event.topic.topicId)) {
                                mTopics.remove(temp);
                                mFandomHeadBean.topics = mFandomHeadBean.topics - 1;
                                mFansTopicTxt.setText(mFandomHeadBean.topics + " ");
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }, 1000);
                break;
            case TopicEvent.EVENT_UPDATE_TOPIC:
                // Copies only the comment, read and like counts onto the matching row.
                TopicBean topicBean = event.topic;
                if (topicBean != null) {
                    for (TopicBean temp : mTopics) {
                        if (temp.topicId.equals(topicBean.topicId)) {
                            temp.commentNum = topicBean.commentNum;
                            temp.readNum = topicBean.readNum;
                            temp.likesNum = topicBean.likesNum;
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }

                }
                break;
        }
    }

    /**
     * When an upload starts, scrolls to where the new post is expected, then refreshes. If the
     * current user is the star, the target is position 1, the first row after the header.
     * Otherwise it is the insert position plus one for the header row: hot 1, star 2 and status-0
     * 0 give position 4. The offset is the title bar height, plus 30 dp when hotCount is 0.
     */
    public void onEventMainThread(UploadProgressEvent event) {
        if (event.getType() == UploadProgressEvent.TYPE_START) {
            if (userId.longValue() == mFandomHeadBean.starId.longValue()) {
                mContentList.smoothScrollToPositionFromTop(1, getViewHight(titleLayout) + DpUtils.dp2px(30, getActivity()));
            } else {
                if (hotCount == 0) {
                    mContentList.smoothScrollToPositionFromTop(hotCount + starTopicNum + backDealNum + 1, getViewHight(titleLayout) + DpUtils.dp2px(30, getActivity()));
                } else {
                    mContentList.smoothScrollToPositionFromTop(hotCount + starTopicNum + backDealNum + 1, getViewHight(titleLayout));
                }
            }
            onRefresh();
        }
    }

    /**
     * When connectivity is lost, each row with status -1 is changed to status -2 and the list is
     * redrawn.
     */
    public void onEventMainThread(NetworkEvent event) {
        if (event.getEventType() == NetworkEvent.TYPE_NONE) {
            Iterator<TopicBean> it = mTopics.iterator();
            while (it.hasNext()) {
                TopicBean temp = it.next();
                if (temp.status == -1) {
                    temp.status = -2;
                }
            }
            mAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Handles the action sheet codes: share passes the header bean to ShareUtil, and manage opens
     * FansForumManageFm for this groupId; other codes are ignored.
     */
    @Override
    public void onClicked(int x, Object object) {
        switch (x) {
            case REQUEST_CODE_SHARE:
                ShareUtil.shareFandom(getActivity(), mFandomHeadBean);

                break;
            case REQUEST_CODE_TAKE_MANAGE:
                Bundle bundle = new Bundle();
                bundle.putLong("groupId", groupId);
                PublicFmActivity.openFragment(this, FansForumManageFm.class, bundle);

                break;
        }
    }
}
