/*
 * Shows one fan group's page: a header with the group icon, name and fan and topic counts, an
 * optional horizontal banner strip, and a paged list of topics followed by this user's pending
 * uploads for the group. requestData runs first and fills the header; the topic list then splits
 * each page into the star's posts and everyone else's by comparing authors with the header's
 * starId, so the header bean must be loaded before any topic page is sorted. onRefresh reloads all
 * three parts, and onLoadMore appends later pages after the last page's minId. EventBus handlers
 * and the adapter callbacks patch the shared mTopics list in place, using adapter position i + 1
 * because the adapter holds one header view. The title bar fades from transparent to opaque as
 * that header scrolls away.
 */
package com.quavelio.starspace.module.fandom.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.alnolia.phone.util.ScreenUtil;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.activity.PlayerAct;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.activity.SendingActivity;
import com.quavelio.starspace.activity.WebPageActivity;
import com.quavelio.starspace.app.AppInfoManager;
import com.quavelio.starspace.bean.IsSpeechBanned;
import com.quavelio.starspace.bean.UploadItem;
import com.quavelio.starspace.db.LocalUploadManager;
import com.quavelio.starspace.event.NetworkEvent;
import com.quavelio.starspace.event.TopicEvent;
import com.quavelio.starspace.event.UploadProgressEvent;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.fragment.PicPlayerFm;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StatApi;
import com.quavelio.starspace.module.fandom.model.BannerInfo;
import com.quavelio.starspace.module.fandom.model.FandomHeadBean;
import com.quavelio.starspace.module.fandom.model.TopicBean;
import com.quavelio.starspace.module.fandom.model.TopicListBean;
import com.quavelio.starspace.module.fandom.request.FandomApi;
import com.quavelio.starspace.module.fandom.ui.adpter.BannerListAdapter;
import com.quavelio.starspace.module.fandom.ui.adpter.FandomTopicAdpter;
import com.quavelio.starspace.module.star.fans.StarFansListFm;
import com.quavelio.starspace.module.user.request.UserApi;
import com.quavelio.starspace.service.UploadService;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.NavigationHorizontalScrollView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.utils.FormatUtil;
import com.quavelio.starspace.utils.MessageHelper;
import com.quavelio.starspace.utils.NetworkUtil;
import com.quavelio.starspace.utils.ShareUtil;
import com.quavelio.starspace.utils.StringUtils;
import com.quavelio.starspace.utils.UserUtil;
import com.quavelio.starspace.utils.image.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

import utils.ui.ActionSheetDialog;
import utils.ui.MenuItem;
import utils.ui.ToastUtil;
import utils.ui.TwoButtonDialog;

/**
 * 粉圈
 */
public class FandomHomeFm extends BaseFragment implements View.OnClickListener,
        OnLoadMoreListener, OnRefreshListener, BannerListAdapter.BannerItemClickListener, FandomTopicAdpter.TopicItemClickListener,
        ActionSheetDialog.ItemClickListener {

    /**
     * True while the scroll offset is below the header image height; the opaque-title branch of
     * updateTitle runs once when the offset crosses the image height and then clears this flag.
     */
    boolean updateTitle;
    RelativeLayout titleLayout;
    TextView titleTxt;

    View title_line;

    ImageView backImg;
    ImageView moreImg;
    SwipeLayout mSwipeLayout;
    RecyclerView mContentList;

    FrameLayout emptyFrameLayout;

    RelativeLayout contentLayoutRoot;
    ImageView sendTopic;//发帖子
    private TextView mFansCountTxt;//粉丝
    private TextView mFansTopicTxt;//粉圈讨论
    LinearLayoutManager layoutManager;


    /**
     * Backing list handed to the adapter in initListener, so every change here must be followed by
     * a notify call at list index + 1 to skip the header row.
     */
    private LinkedList<TopicBean> mTopics;

    private View headView;//列表头部
    private ImageView mStarDisplayImg;//头部图片
    private TextView mNameTxt;//名字（粉圈名字）

    /**
     * Last topic page received; onLoadMore reads its minId and pageNo to ask for the next page,
     * and a first-page load or refresh replaces it.
     */
    private TopicListBean topicListBean; //分页数据
    /**
     * Read from the fragment arguments on each requestData call and used as the key for every
     * request; local uploads match it by comparing String.valueOf(groupId) with their string
     * groupId.
     */
    private Long groupId;
    private String groupName;
    /**
     * Captured once in onCreateView and compared with the star's id after an upload finishes to
     * pick the scroll target.
     */
    private Long userId;//登录账号的id
    private FandomHeadBean mFandomHeadBean;
    private FandomTopicAdpter mAdapter;

    private CommonEmptyView commonEmptyView;//空视图
    private LinearLayout fansTopicLayout;
    private List<TopicBean> topicData;
    private RelativeLayout starTopicLayout;
    private List<TopicBean> starTopics;
    private List<TopicBean> userTopics;
    /**
     * Pending uploads that belong to this group, rebuilt from scratch on every getUploadingTopic
     * call; a failed refresh checks its size to decide whether to toast an error.
     */
    private ArrayList<TopicBean> localList;
    private LinearLayout bannerLayout;
    private LinearLayout bannerOrStarLayout;
    private NavigationHorizontalScrollView bannerScrollview;
    private BannerListAdapter bannerAdapter;
    private TextView starName;
    private View gapView;
    /**
     * Number of topics with hot == 1 on the first page; passed to the adapter and used in the
     * post-upload scroll offset.
     */
    private int hotCount = 0;
    /**
     * Number of first-page topics with status 0; only used to compute the post-upload scroll
     * position.
     */
    private int backDealNum=0;
    /**
     * Star-authored topics on the first page, capped at 2 after sorting, so the adapter and the
     * scroll math never count more than two.
     */
    private int starTopicNum = 0;
    /**
     * Stores each group's name under its group id string when a pending upload is shown.
     */
    AppInfoManager sp = AppInfoManager.getInstance(SZApp.getAppContext());
    /**
     * Set in onResume and cleared just before sendTopic runs, so only one composer opens per
     * resume however many times the button is tapped.
     */
    private boolean sendTopicClick;
    /**
     * Ids of the two action-sheet items built in onClick; onClicked switches on them.
     */
    public final int REQUEST_CODE_SHARE = 202;
    public final int REQUEST_CODE_TAKE_MANAGE = 203;
    FrameLayout emptyContainer;
    /**
     * Inflated lazily by showEmptyCommentTip; while non-null it is attached to emptyContainer.
     */
    private View mEmptyCommentTip;

    /**
     * Registers for EventBus here and unregisters in onDestroy, so the onEventMainThread handlers
     * below receive events for the whole attached lifetime.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: initView builds headView and the empty view, initListener needs
        // headView to create the adapter, and requestData needs both the empty view and the
        // adapter.
        View v = inflater.inflate(R.layout.fragment_fandom_home, container, false);
        userId = Global.getUser().getUid();
        initView(v);
        initListener();
        requestData();
        return v;
    }

    /**
     * mAdapter exists only after onCreateView, and FandomApi is asked to cancel its pending
     * requests before the view state is released.
     */
    @Override
    public void onDestroy() {
        mAdapter.unregisterSendings();
        EventBus.getDefault().unregister(this);
        FandomApi.cancelFandomRequest();
        super.onDestroy();
    }

    /**
     * The lists are created before onCreateView so initListener can hand mTopics to the adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTopics = new LinkedList<TopicBean>();
        starTopics = new ArrayList<TopicBean>();
        userTopics = new ArrayList<TopicBean>();
    }

    /**
     * Adds the loading empty view over the page and hides the content root; only a successful head
     * response reveals the content again.
     */
    private void initHeadView() {
        commonEmptyView = new CommonEmptyView(getActivity());
        commonEmptyView.setEmpty(R.mipmap.empty_not_happy, R.string.empty_fandom_nodata);
        emptyFrameLayout.addView(commonEmptyView);
        contentLayoutRoot.setVisibility(View.INVISIBLE);
        commonEmptyView.showLoading();
        // Inflated without a parent because the adapter adds it as its header row.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_fans_head, null);
        mStarDisplayImg = (ImageView) headView.findViewById(R.id.layout_fans_head_img);
        mNameTxt = (TextView) headView.findViewById(R.id.layout_fans_starname_tv);
        mFansCountTxt = (TextView) headView.findViewById(R.id.layout_fans_tv);
        mFansTopicTxt = (TextView) headView.findViewById(R.id.layout_fans_topic_tv);
        LinearLayout topic_tv_ll = (LinearLayout) headView.findViewById(R.id.ll_fans_topic_tv);
        LinearLayout tv_root = (LinearLayout) headView.findViewById(R.id.ll_fans_tv);
        starTopicLayout = (RelativeLayout) headView.findViewById(R.id.star_topic_layout);
        fansTopicLayout = (LinearLayout) headView.findViewById(R.id.fans_topic_layout);
        bannerLayout = (LinearLayout) headView.findViewById(R.id.banner_layout_root);
        bannerOrStarLayout = (LinearLayout) headView.findViewById(R.id.star_topic_banner_layout);
        starName = (TextView) headView.findViewById(R.id.star_name_tv);
        gapView = headView.findViewById(R.id.fans_title_gap);
        bannerScrollview = (NavigationHorizontalScrollView) headView.findViewById(R.id.horizontal_banner_scrollview);
        emptyContainer = (FrameLayout) headView.findViewById(R.id.fl_empty_container);
        // The fan count, topic count and star-topic row all route to onClick.
        tv_root.setOnClickListener(this);
        topic_tv_ll.setOnClickListener(this);
        starTopicLayout.setOnClickListener(this);
    }

    /**
     * Finds the page views, builds the header, then posts updateTitle so its first run happens
     * after layout, when view heights are no longer zero.
     */
    private void initView(View v) {
        titleLayout = (RelativeLayout) v.findViewById(R.id.fl_fandom_title);
        titleTxt = (TextView) v.findViewById(R.id.layout_fans_title);
        title_line = v.findViewById(R.id.fandom_title_line);
        backImg = (ImageView) v.findViewById(R.id.layout_fans_back_deep);
        moreImg = (ImageView) v.findViewById(R.id.layout_fans_more_deep);
        mSwipeLayout = (SwipeLayout) v.findViewById(R.id.swipe_layout);
        mContentList = (RecyclerView) v.findViewById(R.id.swipe_target);
        emptyFrameLayout = (FrameLayout) v.findViewById(R.id.fl_fandom_root);
        contentLayoutRoot = (RelativeLayout) v.findViewById(R.id.fl_fandom_content_root);
        sendTopic = (ImageView) v.findViewById(R.id.fl_image);
        initHeadView();
        v.post(new Runnable() {
            @Override
            public void run() {
                updateTitle();
            }
        });
    }


    /**
     * Wires the page buttons, creates the topic adapter around mTopics with the header, and
     * attaches the banner adapter.
     */
    private void initListener() {
        backImg.setOnClickListener(this);
        moreImg.setOnClickListener(this);
        sendTopic.setOnClickListener(this);
        mAdapter = new FandomTopicAdpter(getActivity(), mTopics);
        mAdapter.addHeadView(headView);
        layoutManager = new LinearLayoutManager(getActivity());
        mContentList.setLayoutManager(layoutManager);
        // Change animations are turned off so notifyItemChanged, used for likes and counts,
        // redraws a row in place without the default cross-fade.
        mContentList.setAdapter(mAdapter);

        ((DefaultItemAnimator) mContentList.getItemAnimator()).setSupportsChangeAnimations(false);
        bannerAdapter = new BannerListAdapter(getActivity());
        bannerAdapter.setBannerItemClickListener(this);
        bannerScrollview.setAdapter(bannerAdapter);
        mAdapter.setTopicItemClickListener(this);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);
        // Pull-to-refresh and load-more stay off until the first topic request finishes; its
        // recover() turns both on.
        mSwipeLayout.setRefreshEnabled(false);
        mSwipeLayout.setLoadMoreEnabled(false);
        setListViewOnScroll();
    }

    /**
     * 获取本地上传数据
     */
    private void getUploadingTopic() {
        List<TopicBean> topicList = LocalUploadManager.getInstance(SZApp.getAppContext()).getLocalTopicList();
        String userImage = Global.getUser().getPortrait();
        String userName = Global.getUser().getNickname();
        int userType = Global.getUser().getType();
        Long userIdl = Global.getUser().getUid();
        for (TopicBean bean : topicList) {
            bean.userImage = userImage;
            bean.userName = userName;
            bean.userType = userType;
            bean.userId = userIdl;
            bean.topicId = "";
        }
        // Rebuilt on each call; when nothing matches, an empty list is passed to the adapter,
        // which replaces any earlier local rows.
        localList = new ArrayList<>();
        if (topicList.size() > 0) {
            for (TopicBean bean : topicList) {
                // Only uploads for this group are kept, and each kept one hides the empty tip
                // because the list now has at least one row.
                if (String.valueOf(groupId).equals(bean.groupId)) {
                    showEmptyCommentTip(false);
                    // Reads mFandomHeadBean.starId, so this must run after the header loads. A
                    // pending star post shows the star row and hides the fans row; otherwise the
                    // star row follows the page's hasStarTopic flag.
                    if (bean.userId.longValue() == mFandomHeadBean.starId.longValue()) {
                        fansTopicLayout.setVisibility(View.GONE);
                        starTopicLayout.setVisibility(View.VISIBLE);
                    } else {
                        if (topicListBean != null && topicListBean.hasStarTopic == 1) {
                            starTopicLayout.setVisibility(View.VISIBLE);
                        } else {
                            starTopicLayout.setVisibility(View.GONE);
                        }
                    }
                    if (groupName != null) {
                        bean.groupName = groupName;
                        sp.put(String.valueOf(groupId), bean.groupName);
                    }
                    localList.add(bean);
                }
            }
        }
        mAdapter.setLocalTopic(localList);
    }

    /**
     * Reads groupId from the arguments and loads the banner and the header; the retry listener
     * calls this again.
     */
    private void requestData() {
        groupId = StringUtils.getParam("groupId", getArguments());
        // The banner and head requests are sent together, and each callback updates only its own
        // part of the screen; the topic list is asked for once the head (with the star's id) is in.
        FandomApi.requestFandomBannerData(groupId, new RespCallback<FandomApi.FandomBannerResp>() {
            @Override
            public void onError(Exception e) {
                commonEmptyView.showError();
                commonEmptyView.setRefreshListener(mRefreshListener);
            }

            @Override
            public void onSuccess(FandomApi.FandomBannerResp bannerListBean) {
                // A null or empty banner list hides the strip; otherwise old child views are
                // removed before new data is set so a reload does not stack duplicates.
                if (bannerListBean == null || bannerListBean.data.size() <= 0) {
                    bannerLayout.setVisibility(View.GONE);
                } else {
                    bannerScrollview.removeChildViews();
                    bannerLayout.setVisibility(View.VISIBLE);
                    bannerAdapter.setData(bannerListBean.data);
                }
            }
        });
        FandomApi.requestFandomData(groupId, new RespCallback<FandomHeadBean>() {
            @Override
            public void onBusiness(int errcode) {
                // Code 15 shows the plain empty state and 500 a server-error state with retry. Any
                // other code only hides the spinner, and the content root stays invisible because
                // only onSuccess reveals it.
                switch (errcode) {
                    case 15:
                        commonEmptyView.showEmpty();
                        break;
                    case 500:
                        commonEmptyView.showError(R.mipmap.empty_server_error, getString(R.string.tip_server_error));
                        commonEmptyView.setRefreshListener(mRefreshListener);
                        break;
                    default:
                        commonEmptyView.hideLoading();
                }
            }

            @Override
            public void onError(Exception e) {
                commonEmptyView.showError();
                commonEmptyView.setRefreshListener(mRefreshListener);
            }

            @Override
            public void onSuccess(final FandomHeadBean resp) {
                // The more button appears on any success, even with a null body.
                moreImg.setVisibility(View.VISIBLE);
                if (resp == null) {
                    commonEmptyView.showEmpty();
                    return;
                } else {
                    setHeadData(resp);
                    contentLayoutRoot.setVisibility(View.VISIBLE);
                    requestTopics();
                }
            }
        });
    }

    /**
     * Loads the first page: 20 topics, page 1, with both time cursors 0.
     */
    private void requestTopics() {
        FandomApi.requestTopicListData(groupId, 20, 1, 0L, 0L, new RespCallback<TopicListBean>() {

            // Runs on every outcome and enables refresh and load-more, which initListener left
            // off.
            private void recover() {
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshEnabled(true);
                    mSwipeLayout.setLoadMoreEnabled(true);
                }
            }

            @Override
            public void onBusiness(int errcode) {
                super.onBusiness(errcode);
                commonEmptyView.hideLoading();
                recover();
                // Code 15 shows the no-topics tip and still merges local uploads, so pending posts
                // appear on an otherwise empty group.
                switch (errcode) {
                    case 15:
                        showEmptyCommentTip(true);
                        getUploadingTopic();
                        break;
                }

            }

            @Override
            public void onError(Exception e) {
                commonEmptyView.showError();
                commonEmptyView.setRefreshListener(mRefreshListener);
                recover();
            }

            @Override
            public void onSuccess(TopicListBean resp) {
                commonEmptyView.hideLoading();
                MessageHelper.getInstance(getContext().getApplicationContext()).asyncFetch();
                moreImg.setVisibility(View.VISIBLE);
                topicListBean = resp;
                topicData = resp.data;
                // A null or empty page shows the empty tip, which also disables load-more.
                if (resp.data == null || resp.data.size() == 0) {
                    showEmptyCommentTip(true);
                } else {
                    showEmptyCommentTip(false);
                }

                // Counters and lists are reset first so a repeated call does not add to the
                // previous page's totals.
                hotCount = 0;
                starTopicNum = 0;
                backDealNum = 0;
                starTopics.clear();
                userTopics.clear();
                mTopics.clear();
                if (topicData != null && topicData.size() > 0) {
                    // groupName ends as the last topic's group name. Each topic counts toward
                    // hotCount if hot and backDealNum if status is 0, then goes to the star or
                    // user list by author id.
                    for (TopicBean bean : topicData) {
                        groupName = bean.groupName;
                        if (bean.hot == 1) {
                            hotCount++;
                        }
                        if (bean.status == 0) {
                            backDealNum++;
                        }
                        if (bean.userId.longValue() == mFandomHeadBean.starId.longValue()) {
                            starTopics.add(bean);
                            starTopicNum++;
                        } else {
                            userTopics.add(bean);
                        }
                    }
                }
                // Star posts go first, each group keeping server order. Example: page [U1, S1, U2,
                // S2, S3] gives mTopics [S1, S2, S3, U1, U2], starTopicNum 3, S3 at index 2 gets
                // the fansFirstTopic mark, and the count is then capped to 2.
                mTopics.addAll(starTopics);
                mTopics.addAll(userTopics);
                if (mTopics != null && mTopics.size() > 0 && starTopicNum > 0) {
                    mTopics.get(starTopicNum - 1).fansFirstTopic = "fansFirstTopic";
                }
                //帖子板块 头布局星话题和粉丝话题的显示
                starTopicNum = starTopicNum >= 2 ? 2 : starTopicNum;
                // When the group reports star topics, the star row always shows, with the gap view
                // only if this page has none; otherwise the star row shows only if this page has
                // star posts. The fans row shows exactly when the page has no star posts.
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
                // The adapter gets the counts and star id before notifyDataSetChanged so rows bind
                // with the new values.
                mAdapter.setHotCount(hotCount);
                mAdapter.setFandomStarId(mFandomHeadBean.starId);
                mAdapter.setStarTopicCount(starTopicNum);
                mAdapter.notifyDataSetChanged();
                recover();
                // Runs last, so any pending upload for this group can override the star and fans
                // row visibility set above.
                getUploadingTopic();
            }
        });
    }

    /**
     * Stores the header bean that all later starId comparisons read, and fills the header and
     * title.
     */
    private void setHeadData(FandomHeadBean resp) {
        mFandomHeadBean = resp;
        // A null or empty icon URL shows the bundled placeholder instead of loading an image.
        if (this.mFandomHeadBean.groupIcon == null || this.mFandomHeadBean.groupIcon.equals("")) {
            mStarDisplayImg.setImageResource(R.mipmap.holder_fandom_2top);
        } else {
            ImageLoader.display(mStarDisplayImg, this.mFandomHeadBean.groupIcon);
        }
        mNameTxt.setText(this.mFandomHeadBean.groupName);
        titleTxt.setText(this.mFandomHeadBean.groupName);
        starName.setText(getString(R.string.star_topic_title, this.mFandomHeadBean.starName));
        // Fan and topic counts go through formatFansNum; the topic count is decremented locally on
        // deletes and shown again with the same formatter.
        mFansCountTxt.setText(FormatUtil.formatFansNum(this.mFandomHeadBean.fans));
        mFansTopicTxt.setText(FormatUtil.formatFansNum(this.mFandomHeadBean.topics));
    }

    /**
     * 重新上传
     */
    @Override
    public void reUpload(final TopicBean data) {
        if (NetworkUtil.isNetworkAvailable(SZApp.getAppContext())) {
            UploadItem uploadItem = new UploadItem(2);
            int type = data.topicType;
            uploadItem.setCreateTime(data.time);
            uploadItem.setType(type);
            uploadItem.setFandomId(String.valueOf(groupId));
            switch (type) {
                // Image topic: paths starting with "file" become local images and those starting
                // with "http" material images. Example: a file path whose file exists plus an http
                // URL gives one local and one material image; any non-http path whose file is gone
                // sets delete.
                case 1:
                    String[] normal = data.thumbImageUrls;
                    List<String> local = new ArrayList<>();
                    boolean delete = false;
                    for (String url : normal) {
                        if (!url.startsWith("http") && !fileIsExists(url)) {
                            delete = true;
                        }
                        if (url.startsWith("file")) {
                            local.add(url);
                        }
                    }
                    uploadItem.setLocalImgs(local);
                    ArrayList<String> http = new ArrayList<>();
                    for (String url : normal) {
                        if (url.startsWith("http")) {
                            http.add(url);
                        }
                    }
                    if (delete) {
                        // If any local image is gone the upload is not retried; the dialog offers
                        // to delete the record, and removal runs only when the callback reports
                        // alertWhich false.
                        showTwoBtnDialog(null, getString(R.string.dia_content_del_topic_img_haddetel), R.string.cancel, R.string.delete, true, new TwoButtonDialog.DialogClickListener() {
                            @Override
                            public void onClick(boolean alertWhich, View dialog) {
                                if (!alertWhich) {
                                    LocalUploadManager.getInstance(getActivity()).remove(data.time);
                                    int index = mTopics.indexOf(data);
                                    mTopics.remove(data);
                                    // Index + 1 accounts for the header row.
                                    mAdapter.notifyItemRemoved(index + 1);
                                }
                            }
                        });
                        return;
                    }
                    uploadItem.setMaterialImgs(http);
                    break;
                case 2:
                    // Video topic: the local video file must still exist, and videoId must be a
                    // decimal string because Long.parseLong throws on anything else.
                    if (!fileIsExists(data.mp4Playaddr)) {
                        showTwoBtnDialog(null, getString(R.string.dia_content_del_topic_video_haddetel), R.string.cancel, R.string.delete, true, new TwoButtonDialog.DialogClickListener() {
                            @Override
                            public void onClick(boolean alertWhich, View dialog) {
                                if (!alertWhich) {
                                    LocalUploadManager.getInstance(getActivity()).remove(data.time);
                                    int index = mTopics.indexOf(data);
                                    mTopics.remove(data);
                                    mAdapter.notifyItemRemoved(index + 1);
                                }
                            }
                        });
                        return;
                    }
                    uploadItem.setLocalVideo(data.mp4Playaddr);
                    uploadItem.setVideoId(Long.parseLong(data.videoId));
                    uploadItem.setLocalCover(data.screenshot);
                    break;
            }
            // Topic types other than 1 and 2 set no media and go up with content only.
            uploadItem.setContent(data.topicContent);
            Intent intent = new Intent(getActivity(), UploadService.class);
            intent.setAction("com.quavelio.starspace.action.UPLOAD_AGAIN");
            intent.putExtra("item", uploadItem);
            getActivity().startService(intent);
            onRefresh();
        } else {
            ToastUtil.showResText(R.string.svr_resp_offline_old);
        }

    }

    /**
     * 判断本地图片是否被删除
     */
    public boolean fileIsExists(String strFile) {
        boolean filter = false;
        try {
            String fileName = strFile;
            if (fileName.startsWith("file://")) {
                fileName = fileName.substring(7);
            }
            File f = new File(fileName);
            if (f.exists()) {
                filter = true;
            }
        } catch (Exception e) {

        }
        return filter;
    }


    /**
     * Ignored once the fragment is detached. Image topics open the picture viewer at the tapped
     * index; video topics open the player.
     */
    @Override
    public void onImageClick(TopicBean bean, int position) {
        if (!isAdded()) return;
        if (1 == bean.topicType) {
            PicPlayerFm.show(getContext(), bean.imageUrls, position);
        } else if (2 == bean.topicType) {
            Intent intent = new Intent(getContext(), PlayerAct.class);
            // encodeParam is split on "X": "720X1280" gives w 720 and h 1280, so hToW is about
            // 1.78. The ratio is skipped when there are fewer than two parts or either side is 0.
            if (!TextUtils.isEmpty(bean.encodeParam)) {
                String[] split = bean.encodeParam.split("X");
                if (split.length > 1) {
                    int w = Integer.parseInt(split[0]);
                    int h = Integer.parseInt(split[1]);
                    if (w != 0 && h != 0) {
                        intent.putExtra("hToW", (float) h / w);
                    }
                }
            }
            intent.putExtra("path", bean.flvPlayaddr);
            intent.putExtra("screenshot", bean.screenshot);
            startActivity(intent);
        }
    }

    /**
     * 跳转到讨论详情
     */
    @Override
    public void onTopicItemClick(TopicBean bean) {
        StatApi.reportFunctionEvent(getActivity(), "fq", "xq", "2", String.valueOf(mFandomHeadBean.starId));
        if (bean.status == 1) {
            Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
            intent.putExtra("topic", bean);
            intent.putExtra("starId", mFandomHeadBean.starId + "");
            startActivity(intent);
        }
    }

    /**
     * 跳到讨论详情，聚焦到评论
     */
    @Override
    public void onCommentClick(TopicBean bean) {
        StatApi.reportFunctionEvent(getActivity(), "fq", "xq", "2", String.valueOf(mFandomHeadBean.starId));
        if (bean.status == 1) {
            {
                Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
                intent.putExtra("forCommentBool", true);
                intent.putExtra("topic", bean);
                intent.putExtra("starId", mFandomHeadBean.starId + "");
                startActivity(intent);
            }
        }
    }

    /**
     * Returns the view's current height at once, which is 0 before the first layout. The
     * registered listener only removes itself on the next layout and does not change the result.
     */
    private int getViewHight(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16, so older versions use the
                // deprecated name.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        return view.getHeight();
    }

    /**
     * A liked topic (isLiked 1) sends 2 to unlike, anything else sends 1 to like; the local count
     * and flag change only after the server succeeds.
     */
    @Override
    public void onLikeClick(final TopicBean data) {
        final int like = data.isLiked == 1 ? 2 : 1;
        final int operation = like;// 1:点赞 2:取消赞
        FandomApi.likeTopic(data.groupId, data.topicId, like, new RespCallback<Object>() {
            @Override
            public void onBusiness(int errcode) {
                switch (errcode) {
                    case 14:
                        ToastUtil.showText("你的点赞过于频繁");
                        break;
                    // Code 15 posts event 261, whose handler in this class removes the topic from
                    // the list.
                    case 15:
                        EventBus.getDefault().post(new TopicEvent(261, data));
                        ToastUtil.showText("话题已被删除");
                        break;
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (operation == 1) {
                    data.isLiked = 1;
                    data.likesNum++;
                } else {
                    data.isLiked = 0;
                    data.likesNum--;
                }
                // The row at index + 1 is redrawn, and event 262 carries the new counts to other
                // listeners; this class's own 262 handler copies the same values back onto this
                // bean.
                int position = mTopics.indexOf(data);
                mAdapter.notifyItemChanged(position + 1);
                EventBus.getDefault().post(new TopicEvent(262, data));
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
            }
        });
    }

    /**
     * Recomputes the title bar state on every scroll step.
     */
    private void setListViewOnScroll() {
        if (mContentList != null) {
            mContentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    FandomHomeFm.this.updateTitle();
                }
            });
        }
    }

    /**
     * Retry action of the error view: only when ifNetworkErrorToast returns false does it show
     * loading and rerun the full first load.
     */
    public com.quavelio.starspace.ui.CommonEmptyView.OnRefreshListener mRefreshListener = new com.quavelio.starspace.ui.CommonEmptyView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (!NetworkUtil.ifNetworkErrorToast()) {
                commonEmptyView.showLoading();
                requestData();
            }
        }
    };


    /**
     * While the offset is below the header image height the bar starts transparent with dark
     * icons. With maxDistant = header height - title height - banner height, alpha = (topImg -
     * maxDistant / 3) / (0.67 * maxDistant) * 255 over the last two thirds.
     */
    private void updateTitle() {
        int distance = mContentList.computeVerticalScrollOffset();
        if (getActivity() != null) {
            if (distance < mStarDisplayImg.getHeight()) {
                updateTitle = true;
                backImg.setImageResource(R.mipmap.back_deep_ic);
                moreImg.setImageResource(R.mipmap.more_deep_ic);
                if (titleLayout != null) {
                    titleLayout.setBackgroundColor(getResources().getColor(R.color.title_btn_forum));
                    titleLayout.getBackground().setAlpha(0);
                }
                titleTxt.setVisibility(View.INVISIBLE);
                title_line.setVisibility(View.INVISIBLE);
                if (headView != null) {
                    int top = headView.getTop();
                    int topImg = -top;
                    int maxDistant = headView.getHeight() - getViewHight(titleLayout) - bannerOrStarLayout.getHeight();
                    // Example: maxDistant 600 and topImg 400 give (400 - 200) / 402 * 255, about
                    // 126. At topImg 600 the formula gives about 253, and the branch below then
                    // sets 255.
                    if (topImg <= maxDistant && topImg > maxDistant / 3) {
                        float fa = (float) (topImg - maxDistant / 3);
                        float fl = (float) (0.67 * maxDistant);
                        float f = fa / fl * 255;
                        titleLayout.getBackground().setAlpha((int) f);
                        titleTxt.setVisibility(View.VISIBLE);
                        title_line.setVisibility(View.VISIBLE);
                        backImg.setImageResource(R.mipmap.nav_back);
                        moreImg.setImageResource(R.mipmap.star_detail_more_ic);
                        titleLayout.invalidate();
                    }
                    if (topImg >= maxDistant) {
                        title_line.setVisibility(View.VISIBLE);
                        backImg.setImageResource(R.mipmap.nav_back);
                        moreImg.setImageResource(R.mipmap.star_detail_more_ic);
                        titleLayout.getBackground().setAlpha(255);
                        titleTxt.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Past the image height the bar is forced opaque with light icons, but only once
                // per crossing, guarded by updateTitle.
                if (distance >= mStarDisplayImg.getHeight() && updateTitle) {
                    updateTitle = false;
                    titleLayout.getBackground().setAlpha(255);
                    title_line.setVisibility(View.VISIBLE);
                    backImg.setImageResource(R.mipmap.nav_back);
                    moreImg.setImageResource(R.mipmap.star_detail_more_ic);
                    titleTxt.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The more button opens an action sheet whose item ids come back through onClicked.
        switch (v.getId()) {
            case R.id.layout_fans_more_deep:
                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity());
                MenuItem[] menuItems = new MenuItem[]{
                        new MenuItem(R.string.btn_fandom_share, REQUEST_CODE_SHARE),
                        new MenuItem(R.string.btn_fandom_manage, REQUEST_CODE_TAKE_MANAGE)};
                actionSheetDialog.itemClickListener = this;
                actionSheetDialog.menuItems = menuItems;
                actionSheetDialog.show();
                break;
            case R.id.layout_fans_back_deep:
                getActivity().onBackPressed();
                break;
            case R.id.ll_fans_tv:
                StarFansListFm.openStarFansListFm(getActivity(), mFandomHeadBean.starId);
                break;
            case R.id.ll_fans_topic_tv:
                // Scrolls so the list starts just below the title bar: header top 0, image height
                // 500 and title height 150 scroll 350 px.
                mContentList.smoothScrollBy(0, headView.getTop() + mStarDisplayImg.getHeight() - titleLayout.getHeight());
                break;
            case R.id.fl_image:
                // The composer button first asks whether the user is banned; confined == 1 shows
                // the ban message, otherwise sendTopic runs if the one-per-resume flag is still
                // set.
                UserApi.isSpeechBaned(new RespCallback<IsSpeechBanned>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showError(e);
                    }

                    @Override
                    public void onSuccess(IsSpeechBanned isSpeechBanned) {
                        if (isSpeechBanned.confined == 1) {
                            showMessageDialogConfirm("因不当言论，已被管理员禁言，稍后自动恢复。申诉可发送邮件至 support@appeal.example");
                            return;
                        } else {
                            if (sendTopicClick) {
                                sendTopicClick = false;
                                sendTopic();
                            }
                        }
                    }
                });
                break;
            case R.id.star_topic_layout:
                // groupId is unboxed by putLong, so it must be set, which requestData does.
                Bundle bundle = new Bundle();
                bundle.putLong("groupId", groupId);
                bundle.putLong("starId", mFandomHeadBean.starId);
                bundle.putString("starName", mFandomHeadBean.starName);
                PublicFmActivity.openFragment(this, StarTopicFm.class, bundle);
                break;
            // This button lives inside the empty tip and goes straight to sendTopic under the same
            // flag.
            case R.id.sending_topic_img:
                if (sendTopicClick) {
                    sendTopicClick = false;
                    sendTopic();
                }
                break;
        }
    }

    /**
     * Needs network; the server's blacklist check must succeed before the composer opens with
     * purpose 2 and this groupId, and code 1 shows the blacklisted dialog.
     */
    private void sendTopic() {
        if (NetworkUtil.isNetworkAvailable(SZApp.getAppContext())) {
            FandomApi.checkUserIsblack(Global.getUser().uid, new RespCallback<Object>() {
                @Override
                public void onBusiness(int errcode) {
                    switch (errcode) {
                        case 1:
                            showMessageDialogConfirmWithoutTitle(getString(R.string.dia_confirm_user_hasblack));
                            break;
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    Intent intent = new Intent(getActivity(), SendingActivity.class);
                    intent.putExtra("purpose", 2);
                    intent.putExtra("groupId", groupId);
                    startActivity(intent);
                }
            });
        } else {
            ToastUtil.showResText(R.string.svr_resp_offline_old);
        }
    }


    /**
     * Null beans are ignored; otherwise the author's home opens according to userId and userType.
     */
    @Override
    public void onLogoAndNickClick(TopicBean bean) {
        //进入用户主页
        if (bean != null) {
            jump2UserHome(bean.userId, bean.userType);
        }
    }

    private void jump2UserHome(long userId, int userType) {
        UserUtil.jumpToHome(getActivity(), userId, userType);
    }

    /**
     * Sends banner, header and topic requests together without waiting; the topic callback sorts
     * by the starId already loaded. Banner and header failures fall back to the default handlers
     * and leave the current screen as it is.
     */
    @Override
    public void onRefresh() {
        FandomApi.requestFandomBannerData(groupId, new RespCallback<FandomApi.FandomBannerResp>() {
            @Override
            public void onError(Exception e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(FandomApi.FandomBannerResp bannerListBean) {
                if (bannerListBean == null || bannerListBean.data.size() <= 0) {
                    bannerLayout.setVisibility(View.GONE);
                } else {
                    bannerScrollview.removeChildViews();
                    bannerLayout.setVisibility(View.VISIBLE);
                    bannerAdapter.setData(bannerListBean.data);
                }
            }
        });
        FandomApi.requestFandomData(groupId, new RespCallback<FandomHeadBean>() {
            @Override
            public void onError(Exception e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(final FandomHeadBean resp) {
                if (resp != null) {
                    setHeadData(resp);
                }
            }
        });

        FandomApi.requestTopicListData(groupId, 20, 1, 0L, 0L, new RespCallback<TopicListBean>() {
            // Only stops the refresh spinner; refresh and load-more stay enabled.
            private void recover() {
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }
            }

            @Override
            public void onBusiness(int errcode) {
                recover();
                // Code 15 keeps any topics already shown. Only when the list is empty are local
                // uploads merged, both header rows hidden and the empty tip shown.
                switch (errcode) {
                    case 15:
                        if (mTopics.size() == 0) {
                            getUploadingTopic();
                            fansTopicLayout.setVisibility(View.GONE);
                            starTopicLayout.setVisibility(View.GONE);
                            if (mTopics.size() == 0) {
                                showEmptyCommentTip(true);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        break;
                }
            }

            // Local uploads are still merged, and the error toast appears only when there are none
            // to show.
            @Override
            public void onError(Exception e) {
                getUploadingTopic();
                if (localList == null || localList.size() == 0) {
                    showError(e);
                }
            }

            // Same sorting and row visibility as the first load. A null body keeps the previous
            // topicData, which is sorted again.
            @Override
            public void onSuccess(TopicListBean resp) {
                hotCount = 0;
                starTopicNum=0;
                backDealNum=0;
                recover();
                if (resp != null) {
                    topicListBean = resp;
                    topicData = resp.data;
                    if (resp.data == null || resp.data.size() == 0) {
                        showEmptyCommentTip(true);
                    } else {
                        showEmptyCommentTip(false);
                    }
                }
                if (starTopics != null) {
                    starTopics.clear();
                }
                if (userTopics != null) {
                    userTopics.clear();
                }
                if (topicData != null && topicData.size() > 0) {
                    for (TopicBean bean : topicData) {
                        groupName = bean.groupName;
                        if (bean.hot == 1) {
                            hotCount++;
                        }
                        if (bean.status==0){
                            backDealNum++;
                        }
                        if (bean.userId.longValue() == mFandomHeadBean.starId.longValue()) {
                            starTopicNum++;
                            starTopics.add(bean);
                        } else {
                            userTopics.add(bean);
                        }
                    }
                }
                mTopics.clear();
                if (starTopics != null) {
                    mTopics.addAll(starTopics);
                }
                if (userTopics != null) {
                    mTopics.addAll(userTopics);
                }
                if (mTopics != null && mTopics.size() > 0 && starTopicNum > 0) {
                    mTopics.get(starTopicNum - 1).fansFirstTopic = "fansFirstTopic";
                }
                //帖子板块 头布局星话题和粉丝话题的显示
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
                mAdapter.setStarTopicCount(starTopicNum);
                mAdapter.notifyDataSetChanged();
                // Clears the end-of-list state that an earlier load-more may have set.
                mSwipeLayout.noMore(false);
                getUploadingTopic();

            }
        });
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Before any page has loaded it asks for page 1 with cursor 0; otherwise it continues from
        // the previous page's minId, which must parse as a long, and pageNo + 1.
        int pageNo = 1;
        Long lastTime = 0L;
        if (topicListBean != null) {
            lastTime = Long.parseLong(topicListBean.minId);
            pageNo = topicListBean.pageNo + 1;
        }
        FandomApi.requestTopicListData(groupId, 20, pageNo, lastTime, 0L, new RespCallback<TopicListBean>() {
            private void recover() {
                if (mSwipeLayout != null) {
                    mSwipeLayout.setLoadingMore(false);
                }
            }

            @Override
            public void onBusiness(int errcode) {
                // Code 15 marks the end of the list so the load-more footer stops offering more.
                recover();
                switch (errcode) {
                    case 15:
                        recover();
                        mSwipeLayout.noMore(true);// 到达最底部，不显示更多
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                recover();
                showError(e);
            }

            // New topics are appended as they come, not re-sorted into star and user groups, and
            // the stored page advances for the next load.
            @Override
            public void onSuccess(TopicListBean resp) {
                recover();
                if (resp != null) {
                    topicListBean = resp;
                    topicData = resp.data;
                    if (resp.data.size() == 0) {
                        mSwipeLayout.noMore(true);// 到达最底部，不显示更多
                    } else {
                        mSwipeLayout.noMore(false);// 复位
                    }
                    mTopics.addAll(topicData);
                    // Insert start counts the header: 20 existing plus 20 new gives size 40, so
                    // the range starts at position 21, which is list index 20 + 1.
                    mAdapter.notifyItemRangeInserted(mTopics.size() - topicData.size() + 1, topicData.size());// 更新部分数据
                }
            }
        });
    }

    /**
     * Logs the exception and shows the generic offline toast.
     */
    private void showError(Exception e) {
        e.printStackTrace();
        ToastUtil.showResText(R.string.svr_resp_offline_old);
    }

    /**
     * On upload type 1 a refresh is sent, and the list scrolls at once using the current counts,
     * before the refresh answers.
     */
    public void onEventMainThread(UploadProgressEvent event) {
        if (event.getType() == 1) {
            onRefresh();
            // If the current user is the star, it scrolls to position 1, the first row under the
            // header. Otherwise the target is hotCount + starTopicNum + backDealNum + 1; example
            // hot 0, star 2, status-0 1 gives position 4 with title height + 30 dp offset.
            if (userId.longValue() == mFandomHeadBean.starId.longValue()) {
                layoutManager.scrollToPositionWithOffset(1, getViewHight(titleLayout) + ScreenUtil.dip2px(30.0F, getActivity()));
            } else if (hotCount == 0) {
                layoutManager.scrollToPositionWithOffset(hotCount + starTopicNum + backDealNum+ 1, getViewHight(titleLayout) + ScreenUtil.dip2px(30.0F, getActivity()));
            } else {
                // 定位到发出的评论
                layoutManager.scrollToPositionWithOffset(hotCount + starTopicNum + backDealNum + 1, getViewHight(titleLayout));
            }
            // The list is now scrolled past the header, so the bar is set fully opaque directly.
            titleLayout.getBackground().setAlpha(255);
            title_line.setVisibility(View.VISIBLE);
            backImg.setImageResource(R.mipmap.nav_back);
            moreImg.setImageResource(R.mipmap.star_detail_more_ic);
            titleTxt.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 257 refreshes and scrolls to the top, 258 copies isLight onto the matching topic, and 262
     * copies comment, read and like counts onto it. Matches use topicId, and only the first match
     * is changed.
     */
    public void onEventMainThread(TopicEvent event) {
        switch (event.eventType) {
            case 257:
                onRefresh();
                mContentList.smoothScrollToPosition(0);
                break;
            case 258:
                int index = 0;
                for (TopicBean bean : mTopics) {
                    if (bean.topicId.equals(event.topic.topicId)) {
                        bean.isLight = event.topic.isLight;
                        mAdapter.notifyItemChanged(index + 1);
                        break;
                    }
                    index++;
                }
                break;
            // Removes the match and decrements the topic count; the loop breaks right after
            // remove, which the for-each iterator requires. A removed star post or an emptied list
            // triggers a full refresh.
            case 261:// 删除帖子
                int pos = 0;
                for (TopicBean bean : mTopics) {
                    if (bean.topicId.equals(event.topic.topicId)) {
                        mTopics.remove(bean);
                        mFandomHeadBean.topics--;
                        mFansTopicTxt.setText(FormatUtil.formatFansNum(mFandomHeadBean.topics));
                        mAdapter.notifyItemRemoved(pos + 1);
                        if (bean.userId.longValue() == mFandomHeadBean.starId.longValue()) {
                            onRefresh();
                        }
                        if (mTopics == null || mTopics.size() == 0) {
                            onRefresh();
                        }
                        break;
                    }
                    pos++;
                }
                break;
            case 262:
                TopicBean data = event.topic;
                if (data != null) {
                    int pos2 = 0;
                    for (TopicBean bean : mTopics) {
                        if (bean.topicId.equals(data.topicId)) {
                            bean.commentNum = data.commentNum;
                            bean.readNum = data.readNum;
                            bean.likesNum = data.likesNum;
                            bean.isLiked = data.isLiked;
                            mAdapter.notifyItemChanged(pos2 + 1);
                            break;
                        }
                        pos2++;
                    }
                }
                break;
            case 263:
                // The removal runs after a one-second delay. It looks topics up in mTopics, so the
                // index matches the adapter position.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        int pos3 = 0;
                        for (TopicBean bean : mTopics) {
                            // event.topic is read when the Runnable runs, a second after the event
                            // arrived.
                            if (bean.topicId.equals(event.topic.topicId)) {
                                mTopics.remove(bean);
                                mFandomHeadBean.topics--;
                                mFansTopicTxt.setText(FormatUtil.formatFansNum(mFandomHeadBean.topics));
                                mAdapter.notifyItemRemoved(pos3 + 1);
                                break;
                            }
                            pos3++;
                        }

                    }
                }, 1000L);

                break;
        }
    }

    /**
     * Event type -1 turns every topic with status -1 into status -2 and redraws each changed row.
     */
    public void onEventMainThread(NetworkEvent event) {
        if (event.getEventType() == -1) {
            int pos = 0;
            for (TopicBean bean : mTopics) {
                if (bean.status == -1) {
                    bean.status = -2;//处于失败状态
                    mAdapter.notifyItemChanged(pos + 1);
                }
                pos++;
            }
        }

    }


    /**
     * After confirmation (alertWhich false) it deletes the local record keyed by creation time,
     * drops the row, refreshes, and posts event 261 so other screens drop it too.
     */
    @Override
    public void delTopic(final TopicBean data) {
        showTwoBtnDialog(null, getString(R.string.dia_content_del_topic), R.string.cancel, R.string.confirm, true, new TwoButtonDialog.DialogClickListener() {
            @Override
            public void onClick(boolean alertWhich, View dialog) {
                if (!alertWhich) {
                    LocalUploadManager.getInstance(getActivity()).remove(data.time);
                    int index = mTopics.indexOf(data);
                    mTopics.remove(data);
                    mAdapter.notifyItemRemoved(index + 1);
                    onRefresh();
                    EventBus.getDefault().post(new TopicEvent(261, data));
                }
            }
        });
    }

    @Override
    public void delFailTopic(final TopicBean topic) {
        // Asks the server to delete the topic; each known error code shows its own message, and
        // 501 shows the blacklisted dialog.
        FandomApi.deleteTopic(topic.groupId, topic.topicId, new RespCallback<Object>() {
            @Override
            public void onBusiness(int errcode) {
                switch (errcode) {
                    case 2006:
                        showToast("话题已被删除");
                        break;
                    case 10:
                        showToast("无权操作");
                        break;
                    case 2014:
                        showToast("无权操作");
                        break;
                    case 2013:
                        showToast("明星内容，删除不了哦");
                        break;
                    case 501:
                        showMessageDialogConfirmWithoutTitle(getString(R.string.dia_confirm_user_hasblack));
                        break;
                }
            }

            @Override
            public void onSuccess(Object result) {
                showToast("删除成功");
                // Index + 1 below accounts for the header row.
                int index = mTopics.indexOf(topic);
                mTopics.remove(topic);
                // The stored count is decremented and the header shows the new value.
                mFandomHeadBean.topics--;
                mFansTopicTxt.setText(FormatUtil.formatFansNum(mFandomHeadBean.topics));
                mAdapter.notifyItemRemoved(index + 1);
            }
        });

    }


    /**
     * The adapter asks for a reload after an upload changes; a full refresh rebuilds both server
     * and local rows.
     */
    @Override
    public void uploadRefresh(TopicBean data) {
        onRefresh();
    }

    @Override
    public void onResume() {
        // Re-arms the composer buttons each time the page comes back.
        super.onResume();
        sendTopicClick = true;
    }


    /**
     * Share passes the loaded header bean; manage opens the management screen for this groupId.
     */
    @Override
    public void onClicked(int id, Object tag) {
        switch (id) {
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

    /**
     * A banner without href opens topic detail when topicId is not 0, using a TopicBean with only
     * groupId and topicId; starId is added only once the header has loaded. With href, the URL
     * opens in the web page screen.
     */
    @Override
    public void onBannerItemClick(BannerInfo info) {
        if (info.href == null || info.href.equals("")) {
            if (info.topicId != 0) {
                Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
                TopicBean bean = new TopicBean();
                bean.groupId = String.valueOf(info.fandomId);
                bean.topicId = String.valueOf(info.topicId);
                if (mFandomHeadBean != null) {
                    intent.putExtra("starId", "" + mFandomHeadBean.starId);
                }
                intent.putExtra("topic", bean);
                startActivity(intent);
            }
            return;
        }
        Intent intent = new Intent(getActivity(), WebPageActivity.class);
        intent.putExtra("url", info.href);
        startActivity(intent);
    }

    /**
     * Showing inflates the tip once and swaps the floating send button for the tip's own button.
     * Hiding removes it and sets it to null, so the next show inflates a new one.
     */
    private void showEmptyCommentTip(boolean show) {
        if (show) {
            if (mEmptyCommentTip == null) {
                mEmptyCommentTip = LayoutInflater.from(getContext()).inflate(R.layout.view_empty_comment, emptyContainer, false);
                ImageView emptyImg = ((ImageView) mEmptyCommentTip.findViewById(R.id.empty_img));
                ImageView sendingImg = ((ImageView) mEmptyCommentTip.findViewById(R.id.sending_topic_img));
                emptyImg.setImageResource(R.mipmap.empty_not_happy);
                emptyImg.setVisibility(View.GONE);
                sendingImg.setVisibility(View.VISIBLE);
                sendTopic.setVisibility(View.GONE);
                ((TextView) mEmptyCommentTip.findViewById(R.id.empty_tv)).setText(getString(R.string.txt_no_topics));
                sendingImg.setOnClickListener(this);
                emptyContainer.addView(mEmptyCommentTip);
            }
        } else {
            sendTopic.setVisibility(View.VISIBLE);
            if (mEmptyCommentTip != null) {
                emptyContainer.removeView(mEmptyCommentTip);
                mEmptyCommentTip = null;
            }
        }
        // Load-more is on exactly when the tip is hidden, so an empty group never pages.
        mSwipeLayout.setLoadMoreEnabled(!show);// 无评论时不显示分页
    }
}
