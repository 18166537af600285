/*
 * Home fragment that shows a paged list of live videos under a header holding a looping banner and
 * a horizontal topic strip, with a lucky-bag button and rank, search and start/apply buttons
 * above. onCreateView builds the view once and caches it. It then runs init to create the lists
 * and adapters and wire the listeners, initEmptyView to add a loading overlay, and loadData to
 * fetch the first page, banner, bag and topics. Every network callback and event handler reads the
 * fields init creates. Pull-to-refresh, and a resume after 30 minutes, re-fetch everything through
 * onRefresh, while onLoadMore appends a page keyed by the last item. EventBus events edit list and
 * banner entries in place.
 */
package com.quavelio.starspace.activity.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BasicActivity;
import com.quavelio.starspace.activity.CStarHomeActivity;
import com.quavelio.starspace.activity.CStarRankActivity;
import com.quavelio.starspace.activity.CStarSearchActivity;
import com.quavelio.starspace.activity.CyberStarApplyActivity;
import com.quavelio.starspace.activity.WebPageActivity;
import com.quavelio.starspace.activity.live.LiveAnchorActivity;
import com.quavelio.starspace.activity.live.TopicActivity;
import com.quavelio.starspace.activity.live.TopicLiveActivity;
import com.quavelio.starspace.adapter.CyberStarLivePageAdapter;
import com.quavelio.starspace.adapter.live.LiveTopicAdapter;
import com.quavelio.starspace.bean.LuckyBag;
import com.quavelio.starspace.bean.live.LiveTopicBean;
import com.quavelio.starspace.bean.live.RespLiveTopicBean;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.event.DeleteLiveEvent;
import com.quavelio.starspace.event.LiveEvent;
import com.quavelio.starspace.event.MomentEvent;
import com.quavelio.starspace.event.TopicEvent;
import com.quavelio.starspace.fragment.AbsFm;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.http.busimanager.MobileLiveManager;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.http.busimanager.StatApi;
import com.quavelio.starspace.http.callback.MultiItemRtnCallback;
import com.quavelio.starspace.http.parser.MultiItem;
import com.quavelio.starspace.module.fandom.model.TopicBean;
import com.quavelio.starspace.module.fandom.ui.TopicDetailActivity;
import com.quavelio.starspace.module.headlines.model.HLListInfo;
import com.quavelio.starspace.module.headlines.ui.NewsDetailActivity;
import com.quavelio.starspace.module.moment.model.Moment;
import com.quavelio.starspace.module.moment.ui.MomentDetailAct;
import com.quavelio.starspace.module.star.util.StarUtil;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.SwipeHeadView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.looppager.ILooperPagerClickListener;
import com.quavelio.starspace.ui.looppager.LooperPagerBar;
import com.quavelio.starspace.ui.recyclerview.HideShowScrollListener;
import com.quavelio.starspace.utils.NetworkUtil;
import com.quavelio.starspace.utils.TimeUtils;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import utils.Preferences;
import utils.ui.ToastUtil;

/**
 * This fragment is itself the click, refresh, load-more, empty-view retry and banner-tap listener
 * for its own views.
 */
public class HLiveFm extends AbsFm implements View.OnClickListener,
        OnLoadMoreListener, OnRefreshListener,
        CommonEmptyView.OnRefreshListener, ILooperPagerClickListener {
    /**
     * These fields are package-private because the generated ViewBinder assigns them directly
     * during ButterKnife.bind.
     */
    @Bind(R.id.root)
    FrameLayout root;
    @Bind(R.id.swipe_layout)
    SwipeLayout mSwipeLayout;
    @Bind(R.id.swipe_target)
    RecyclerView mRecyclerView;
    @Bind(R.id.btn_bag)
    ImageView mBagBtn;
    @Bind(R.id.cyber_live_header_layout)
    LinearLayout headerLayout;
    @Bind(R.id.empty_layout)
    LinearLayout emptyLayout;

    @Bind(R.id.cstar_rank)
    ImageButton mCstarRank;
    @Bind(R.id.cstar_start_or_request)
    ImageButton mCstarStartOrRequest;
    @Bind(R.id.cstar_search_wh)
    LinearLayout mCstarSearch;


    /**
     * Overlay added on top of root that switches between loading and error states and calls back
     * when the user retries.
     */
    private CommonEmptyView emptyView;
    /**
     * Holds the inflated layout once it exists. A later onCreateView returns it unchanged, so
     * setup and the first load run only once per fragment instance.
     */
    private View mRootView;
    /**
     * The first bag from the last successful bag check, or null when none was found or the check
     * failed.
     */
    private LuckyBag mBag;
    /**
     * The backing list given to mAdapter. It is only ever changed in place and followed by
     * notifyDataSetChanged, so the adapter and this field always share one list.
     */
    private List<MultiItem> livePages;

    private CyberStarLivePageAdapter mAdapter;
    private HideShowScrollListener onHideShowScrollListener;
    private LooperPagerBar mCyberBanner;

    /**
     * Replaced on every banner fetch. Delete events remove entries from it and hand the shortened
     * list back to mCyberBanner.
     */
    private List<HLListInfo> mBannerList;

    private LinearLayout topicLayout;
    private RecyclerView recyclerTopic;
    private RelativeLayout topicMoreLayout;

    private LiveTopicAdapter liveTopicAdapter;
    /**
     * The backing list of liveTopicAdapter, refilled in place by getTopicData. The topic click
     * handler indexes into it by position.
     */
    private List<LiveTopicBean> topics;

    /**
     * Whole minutes since the epoch at the last onPause. It stays 0 until the fragment has paused
     * once.
     */
    private long lastPauseTime = 0;


    @Override
    public void onClick(View v) {
        // Handles the three header buttons and the topic "more" row. Each case starts another
        // screen, and the first three report a stat event first.
        switch (v.getId()) {
            case R.id.cstar_rank:
                StatApi.reportFunctionEvent(getContext(), "cx", "phb", "1", null);
                startActivity(new Intent(getContext(), CStarRankActivity.class));
                break;
            //搜索主播入口
            case R.id.cstar_search_wh:
                StatApi.reportFunctionEvent(getActivity(), "cx", "ssrk", "1", null);
                Intent searchAllIntent = new Intent(getActivity(), CStarSearchActivity.class);
                getActivity().startActivity(searchAllIntent);
                break;
            //申请开播和开播入口
            case R.id.cstar_start_or_request:
                // A user type of 4 goes straight to starting a star live broadcast. Any other type
                // is sent to the apply screen. Each branch reports its own stat key.
                if (Global.getUserType() == 4) {
                    StatApi.reportFunctionEvent(getActivity(), "cx", "sqzb", "1", null);
                    LiveAnchorActivity.openLiveAnchorActivity(getActivity(), 0, "", "", MobileLiveManager.PushLiveType.STAR_LIVE);
                } else {
                    StatApi.reportFunctionEvent(getActivity(), "cx", "bzb", "1", null);
                    Intent intent = new Intent(getActivity(), CyberStarApplyActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.topic_more_layout://话题更多
                Intent intent = new Intent(getActivity(), TopicActivity.class);
                getActivity().startActivity(intent);
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached root view is reused, which also keeps this fragment from registering with
        // EventBus a second time.
        if (mRootView != null) {
            return mRootView;
        } else {
            EventBus.getDefault().register(this);
            mRootView = inflater.inflate(R.layout.fm_home_live, container, false);
            // Binding has to come before init, which reads the bound views.
            ButterKnife.bind(this, mRootView);
            // The order matters: init creates livePages, mAdapter and mCyberBanner, initEmptyView
            // creates emptyView, and loadData's callbacks use all of them.
            init();
            initEmptyView();
            loadData();
            getBag();
        }
        return mRootView;
    }

    private void initEmptyView() {
        emptyView = new CommonEmptyView(getActivity());
        emptyView.setEmpty(R.string.empty);
        // At first a retry goes to this fragment's onRefresh. showNetError and showSvrError later
        // swap in mRefreshListener.
        emptyView.setRefreshListener(this);
        // Added as the last child of root, so it draws over the list. It stays in the loading
        // state until loadData answers.
        root.addView(emptyView);
        emptyView.showLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered here rather than when the view is destroyed, matching the single
        // registration made alongside the cached root view.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Removes the list entry whose seqId matches the deleted video's id, then refreshes the
     * adapter. A null event, or a list not yet created, is ignored.
     */
    public void onEventMainThread(DeleteLiveEvent event) {
        if (event == null) {
            return;
        }
        String seqId = event.getVideoId();
        if (livePages == null) {
            return;
        }
        for (int i = 0; i < livePages.size(); i++) {
            VideoDetail item = (VideoDetail) livePages.get(i).vo;
            if (item.seqId.equals(seqId)) {
                // Removing an entry shifts later items down, so the loop stops at the first match
                // instead of going on with shifted indexes.
                livePages.remove(i);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * A refresh event reloads everything. Otherwise the matching video's counters and status are
     * copied from the event.
     */
    public void onEventMainThread(LiveEvent event) {
        if (event.refresh()) {
            onRefresh();
            return;
        }
        // Scans by adapter position and reads as a VideoDetail only the positions whose view type
        // is 1000. The first match ends the scan.
        int itemCount = mAdapter.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            int type = mAdapter.getItemViewType(i);
            if (1000 == type) {
                MultiItem multiItem = mAdapter.getItem(i);
                VideoDetail videoDetail = (VideoDetail) multiItem.vo;
                if (TextUtils.equals(event.getVideoId(), videoDetail.seqId)) {
                    // The counts are stored as strings, so each number is appended to an empty
                    // string.
                    videoDetail.viewNum = "" + event.getViews();
                    videoDetail.status = event.getStatus();
                    videoDetail.comments = "" + event.getComments();
                    videoDetail.likes = "" + event.getLikes();
                    videoDetail.audience = "" + event.getAudience();
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * On a moment delete, removes the banner entry whose relatedId equals the moment's dynamic id.
     * Other event types are ignored.
     */
    public void onEventMainThread(MomentEvent event) {
        Moment moment = event.getMoment();
        switch (event.getType()) {
            case MomentEvent.TYPE_DEL:
                if (moment != null && mBannerList != null) {
                    // The match is found first and removed after the loop, because removing from
                    // the list inside a for-each loop would throw ConcurrentModificationException.
                    HLListInfo remove = null;
                    for (HLListInfo listInfo : mBannerList) {
                        if (listInfo.relatedId.equals(moment.getDynamicId())) {
                            remove = listInfo;
                            break;
                        }
                    }
                    if (remove != null) {
                        mBannerList.remove(remove);
                        // A banner list that is now empty hides the banner instead of being passed
                        // on.
                        if (mBannerList != null && mBannerList.size() > 0) {
                            mCyberBanner.setHLBanner(mBannerList);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mCyberBanner.setVisibility(View.GONE);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Does the same banner pruning as the moment handler, but matches on the deleted topic's id.
     */
    public void onEventMainThread(TopicEvent event) {
        TopicBean topic = event.topic;
        switch (event.eventType) {
            case TopicEvent.EVENT_DELETE_TOPIC://删除话题
                if (topic != null && mBannerList != null) {
                    HLListInfo remove = null;
                    for (HLListInfo hlListInfo : mBannerList) {
                        if (hlListInfo.relatedId.equals(topic.topicId)) {
                            remove = hlListInfo;
                            break;
                        }
                    }
                    if (remove != null) {
                        mBannerList.remove(remove);
                        if (mBannerList != null && mBannerList.size() > 0) {
                            mCyberBanner.setHLBanner(mBannerList);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mCyberBanner.setVisibility(View.GONE);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Sets up both swipe gestures and the adapter. It then inflates a header holding the banner
     * and topic strip, adds it to the adapter, and only after that attaches the adapter to the
     * list.
     */
    private void init() {
        livePages = new ArrayList<MultiItem>();
        topics = new ArrayList<>();
        mSwipeLayout.setLoadMoreEnabled(true);
        mSwipeLayout.setRefreshEnabled(true);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // homeActListener is a field initializer, so it already exists by the time onCreateView
        // calls init.
        mAdapter = new CyberStarLivePageAdapter(getActivity(), livePages, homeActListener);

        // Inflated without a parent because it is handed to the adapter as a header rather than
        // attached here.
        View bannerLayout = LayoutInflater.from(getContext()).inflate(R.layout.cyber_star_recycler_header,
                null);
        mCyberBanner = (LooperPagerBar) bannerLayout.findViewById(R.id.cyber_banner);
        mCyberBanner.onResume();
        mCyberBanner.setImageListener(this);


        topicLayout = (LinearLayout) bannerLayout.findViewById(R.id.topic_layout);
        topicMoreLayout = (RelativeLayout) bannerLayout.findViewById(R.id.topic_more_layout);
        // The "more" row goes through this fragment's onClick under the topic_more_layout id.
        topicMoreLayout.setOnClickListener(this);

        recyclerTopic = (RecyclerView) bannerLayout.findViewById(R.id.recycler_topic);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerTopic.setLayoutManager(linearLayoutManager);
        liveTopicAdapter = new LiveTopicAdapter(getActivity(), topics);
        // Opens the topic live screen for the tapped topic's title, using the position directly as
        // an index into topics.
        liveTopicAdapter.setOnItemClickLitener(new LiveTopicAdapter.OnItemClickLitener() {//跳转到话题直播
            @Override
            public void onItemClick(View view, int position) {
                LiveTopicBean liveTopicBean = topics.get(position);
                if (liveTopicBean != null) {
                    TopicLiveActivity.openTopicLiveActivityWithTopic(getActivity(), liveTopicBean.getTitle());
                }
            }
        });
        recyclerTopic.setAdapter(liveTopicAdapter);
        mAdapter.addHeaderView(bannerLayout);
        mRecyclerView.setAdapter(mAdapter);

        // Hides the swipe layout's own pull header and forwards its move, complete and refresh
        // callbacks to mAdapter, which shows the pull state instead.
        mSwipeLayout.getHeadView().setSwipeVisibility(View.GONE);
        mSwipeLayout.getHeadView().setOnMoveLiveListener(new SwipeHeadView.OnMoveLiveListener() {
            @Override
            public void onComplete() {
                mAdapter.setHeadOnComplete();
            }

            @Override
            public void onMove(int offset, boolean isComplete, boolean automatic) {
                mAdapter.setHeadOnMove(offset, isComplete, automatic);
            }

            @Override
            public void onRefresh() {
                mAdapter.setHeadOnRefresh();
            }
        });

        // Shows the refreshing state for the first load that loadData starts. loadData's success
        // callback turns it off.
        mSwipeLayout.setRefreshing(true);
        onHideShowScrollListener = new HideShowScrollListener() {
            @Override
            public void onHide() {
                // Slides the header up by its full height and asks the host to hide its tabs. The
                // cast requires the host activity to be a HomeAct.
                headerLayout.animate().translationY(-headerLayout.getHeight()).setInterpolator(new AccelerateInterpolator(2));
                ((HomeAct) getActivity()).hideTab();
            }

            @Override
            public void onShow() {
                showHideTab();
            }


        };
        mRecyclerView.addOnScrollListener(onHideShowScrollListener);
        // These three buttons use this fragment's onClick rather than ButterKnife click bindings.
        mCstarRank.setOnClickListener(this);
        mCstarStartOrRequest.setOnClickListener(this);
        mCstarSearch.setOnClickListener(this);
    }

    /**
     * Moves the header back to offset 0 and asks the HomeAct host to show its tabs. It is used by
     * the scroll listener's onShow and by onPause.
     */
    private void showHideTab() {
        headerLayout.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
        ((HomeAct) getActivity()).showTab();
    }

    @Override
    public void onResume() {
        super.onResume();
        mCyberBanner.onResume();
        //如果时间过去大于30分钟则刷新页面
        long currentTime = System.currentTimeMillis() / 1000 / 60;
        // Both times are in whole minutes. For example, 1700000000000 ms becomes 1700000000 s and
        // then 28333333 minutes, which is compared with lastPauseTime against a 30-minute limit.
        if (TimeUtils.isOverMinLoadTime(lastPauseTime, currentTime, 30)) {
            // Scrolls to the top and shows the spinner before reloading, so the fresh first page
            // appears from its start.
            mRecyclerView.scrollToPosition(0);
            mSwipeLayout.setRefreshing(true);
            onRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mCyberBanner.onPause();
        // Brings the header and tabs back before leaving, and marks the scroll listener's controls
        // as visible to match.
        showHideTab();
        if (onHideShowScrollListener != null) {
            onHideShowScrollListener.setControlsVisible(true);
        }
        lastPauseTime = System.currentTimeMillis() / 1000 / 60;
    }

    @Override
    public void onLoadMore() {
        // Builds the paging cursor from the last adapter item: its priority and, if it holds a
        // VideoDetail, its seqId. With no adapter or no items, both stay null.
        String dateTime = null;
        String priority = null;
        if (mAdapter == null) {
            dateTime = null;
            priority = null;

        } else if (mAdapter.getItemCount() > 0) {
            int count = mAdapter.getItemCount();
            // Reads the last position. For example, with 11 items it reads position 10; if that
            // item is not a video, only priority is sent.
            MultiItem multiItem = mAdapter.getItem(count - 1);
            if (multiItem != null) {
                priority = "" + multiItem.priority;

                Object vo = multiItem.vo;
                if (vo instanceof VideoDetail) {
                    VideoDetail videoDetail = (VideoDetail) vo;
                    dateTime = videoDetail.seqId;
                }
            }
        }
        // Asks for a page of 10, passing the cursor built above.
        LiveManager.pageCyberStarLiveVedio("-1", "10", null, priority, dateTime,
                null, new MultiItemRtnCallback() {
                    @Override
                    public void onSuccess(List<MultiItem> result) {
                        if (result != null) {
                            livePages.addAll(result);
                            mAdapter.notifyDataSetChanged();
                            // An empty page tells the swipe layout that there is nothing more to
                            // load.
                            mSwipeLayout.noMore(result.size() == 0);
                        }
                        // Loading-more is switched off on success, on a business code and on error
                        // alike, so the footer does not stay stuck.
                        mSwipeLayout.setLoadingMore(false);
                    }

                    @Override
                    public void onBusiness(int code) {
                        super.onBusiness(code);
                        mSwipeLayout.setLoadingMore(false);
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        mSwipeLayout.setLoadingMore(false);
                        // A load-more error puts the overlay into its error state even when items
                        // are already listed.
                        emptyView.showError();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Starts four requests: the first page with no cursor, the banner, the bag and the topics.
        // Each callback updates only its own part of the screen.
        LiveManager.pageCyberStarLiveVedio("-1", "10", null, null, null, null, new MultiItemRtnCallback() {

            @Override
            public void onSuccess(List<MultiItem> result) {
                if (result != null) {
                    // Replaces the contents in place, so the adapter keeps the same backing list.
                    livePages.clear();
                    livePages.addAll(result);
                    mAdapter.notifyDataSetChanged();
                    mSwipeLayout.noMore(result.isEmpty());
                    setEmptyVisible(View.GONE);
                }
                // This check runs even when result is null, so a null reply over an empty list
                // still shows the empty layout.
                if (livePages == null || livePages.isEmpty()) {
                    setEmptyVisible(View.VISIBLE);
                }
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onBusiness(int code) {
                super.onBusiness(code);
                mSwipeLayout.setRefreshing(false);
                // A business code also ends loading-more, in case a load-more request was running
                // when the refresh began.
                mSwipeLayout.setLoadingMore(false);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                mSwipeLayout.setRefreshing(false);
                emptyView.showError();
            }
        });

        LiveManager.getLiveBanner(new RespCallback<LiveManager.LiveFmBannerResp>() {
            @Override
            public void onSuccess(LiveManager.LiveFmBannerResp result) {
                // isDetached keeps the banner from being updated after the fragment has left its
                // activity.
                if (!isDetached() && result != null) {
                    mBannerList = result.bannerList;
                    if (mBannerList != null && mBannerList.size() > 0) {
                        mCyberBanner.setHLBanner(mBannerList);
                        mCyberBanner.setVisibility(View.VISIBLE);
                    } else {
                        mCyberBanner.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                mCyberBanner.setVisibility(View.GONE);
            }
        });

        getBag();
        getTopicData();
    }


    /**
     * The first load. It works like onRefresh, but on success it also removes the loading overlay,
     * and on failure it turns the overlay into a network or server error screen whose retry runs
     * loadData again.
     */
    private void loadData() {
        LiveManager.pageCyberStarLiveVedio("-1", "10", null, null, null, null, new MultiItemRtnCallback() {
            @Override
            public void onSuccess(List<MultiItem> result) {
                if (result != null) {
                    // The overlay is taken down only when a result arrives. A null result leaves
                    // it in the loading state.
                    emptyView.hideLoading();
                    emptyView.setVisibility(View.GONE);
                    setEmptyVisible(View.GONE);
                    livePages.clear();
                    livePages.addAll(result);
                    mAdapter.notifyDataSetChanged();
                    mSwipeLayout.noMore(result.isEmpty());
                }
                if (livePages == null || livePages.isEmpty()) {
                    setEmptyVisible(View.VISIBLE);
                }
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onBusiness(int code) {
                super.onBusiness(code);
                // Ends both swipe states and hides the overlay, then showSvrError shows it again
                // with the server error.
                endLoadingEveryThing();
                showSvrError();

            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                endLoadingEveryThing();
                showNetError();
            }
        });

        LiveManager.getLiveBanner(new RespCallback<LiveManager.LiveFmBannerResp>() {

            @Override
            public void onSuccess(LiveManager.LiveFmBannerResp result) {
                if (!isDetached() && result != null) {
                    mBannerList = result.bannerList;
                    if (mBannerList != null && mBannerList.size() > 0) {
                        mCyberBanner.setHLBanner(mBannerList);
                        mCyberBanner.setVisibility(View.VISIBLE);
                    } else {
                        mCyberBanner.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                if (!isDetached()) {
                    mCyberBanner.setVisibility(View.GONE);
                }
            }
        });

        getBag();
        getTopicData();

    }


    /**
     * Ends only the swipe states that are running, then hides the overlay and its loading state.
     */
    private void endLoadingEveryThing() {
        if (mSwipeLayout.isLoadingMore()) {
            mSwipeLayout.endLoadMore();
        }
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.endRefresh();
        }
        emptyView.hideLoading();
        emptyView.setVisibility(View.GONE);
    }

    private void showNetError() {
        // Skipped when no activity is attached, because getString needs one to reach the
        // resources.
        if (getActivity() != null) {
            emptyView.setError(R.mipmap.net_error, getString(R.string.net_error));
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showError();
            // From now on a retry goes through mRefreshListener, which checks the network before
            // calling loadData.
            emptyView.setRefreshListener(mRefreshListener);
        }
    }

    private void showSvrError() {
        if (getActivity() != null) {
            emptyView.setError(R.mipmap.empty_server_error, getString(R.string.svr_resp_svr_error));
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showError();
            emptyView.setRefreshListener(mRefreshListener);
        }
    }

    /**
     * Item callbacks from the list adapter. A video opens its live screen, its topic opens the
     * topic live screen, and its avatar opens the star's home screen by uid.
     */
    CyberStarLivePageAdapter.CyberStarLiveListItemOnClickListener homeActListener
            = new CyberStarLivePageAdapter.CyberStarLiveListItemOnClickListener() {
        @Override
        public void onItemClick(VideoDetail liveVideo) {
            openAct(liveVideo);
        }

        @Override
        public void onTopicClick(VideoDetail video) {
            if (video != null) {
                TopicLiveActivity.openTopicLiveActivityWithTopic(getActivity(), video.topic);
            }
        }

        @Override
        public void onAvatarClick(VideoDetail video) {
            long starId = video.createUser.getUid();

            Intent intent = new Intent(getContext(), CStarHomeActivity.class);
            // The star id is passed as a long under the key starIdLong.
            intent.putExtra("starIdLong", starId);
            startActivity(intent);
        }
    };


    private void openAct(VideoDetail liveVideo) {
        // The cast requires the host to be a BasicActivity.
        MobileLiveManager.jumpToLive(liveVideo, (BasicActivity)getActivity(), "other");
    }


    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // When the network check returns true, the overlay stays as it is. Otherwise it goes
            // back to loading and repeats the first load.
            if (NetworkUtil.ifNetworkErrorToast()) {
                return;
            }
            emptyView.showLoading();
            loadData();
        }
    };

    @OnClick(R.id.btn_bag)
    public void openBag() {
        // mBag is passed as it is, including null when no bag was found or the check failed.
        StarUtil.openLuckyBag(getActivity(), mBag);
    }


    @Override
    public void onImageClick(View view, Object item, int position) {
        if (item == null || !(item instanceof HLListInfo)) {
            return;
        }
        HLListInfo listInfo = (HLListInfo) item;
        // The stat key is "lb" plus the 1-based slot, so a tap at position 0 reports lb1.
        StatApi.reportFunctionEvent(getContext(), "cx", "lb" + (position + 1), "1", String.valueOf(listInfo.userId));
        Preferences preferences = new Preferences(getActivity());
        // Stores relatedId as both the key and the value.
        preferences.put(listInfo.relatedId, listInfo.relatedId);
        switch (listInfo.type) {
            // Routes by type. Type 4 opens the entry's live video if the entry is free or StarUtil
            // allows the content, and shows the VIP dialog otherwise.
            case 4:
                //直播
                if (listInfo.isFree == 1 || StarUtil.starContentReadable()) {
                    MobileLiveManager.jumpToLive(listInfo.live, (BasicActivity)getActivity(), "other");
                } else {
                    insistVip(listInfo, "cx_zb");
                }
                break;
            case 1://动态
                MomentDetailAct.openMomentDetailAct(getActivity(), listInfo.userId, listInfo.relatedId, 0, "cxzb");
                break;
            case 6://头条
                StatApi.reportFunctionEvent(getActivity(), "tt", "xq", "2", null);
                Intent newIntent = new Intent(getActivity(), NewsDetailActivity.class);
                newIntent.putExtra("newsId", listInfo.relatedId);
                newIntent.putExtra("starUserId", listInfo.userId + "");
                startActivity(newIntent);
                break;
            case 3://跳转url
                // A URL containing outlink=1 opens in an external viewer. Any other URL, including
                // null, loads in WebPageActivity.
                if (listInfo.activeUrl != null && listInfo.activeUrl.contains("outlink=1")) {
                    openOutLink(getContext(),listInfo.activeUrl);
                } else {
                    Intent intent = new Intent(getActivity(), WebPageActivity.class);
                    intent.putExtra("url", listInfo.activeUrl);
                    getActivity().startActivity(intent);
                }
                break;
            // Applies the same free/VIP check as type 4, then the same outlink rule, adding
            // from=ttact for pages shown in the app.
            case 2:
                //活动
                if (listInfo.isFree == 1 || StarUtil.starContentReadable()) {
                    if (listInfo.activeUrl != null && listInfo.activeUrl.contains("outlink=1")) {
                        openOutLink(getContext(),listInfo.activeUrl);
                    } else {
                        Intent intent = new Intent(getActivity(), WebPageActivity.class);
                        intent.putExtra("url", listInfo.activeUrl);
                        intent.putExtra("from", "ttact");
                        startActivity(intent);
                    }
                } else {
                    insistVip(listInfo, "cx_hd");
                }
                break;
            // Builds a TopicBean carrying only the topic id and the fandom id for the detail
            // screen.
            case 5://话题
                Intent intent = new Intent(getActivity(), TopicDetailActivity.class);

                TopicBean action = new TopicBean();
                action.topicId = listInfo.relatedId;
                action.groupId = listInfo.fandomId;
                intent.putExtra("topic", action);
                startActivity(intent);
                break;
            // Any other type does nothing beyond the stat report and the preference write above.
            default:
                break;

        }
    }

    /**
     * Shows the VIP dialog for the entry's user, with from naming where it was opened.
     */
    private void insistVip(HLListInfo listInfo, String from) {
        StarUtil.showVipDialog(getActivity(), listInfo.userId, listInfo.nickName, "cx", from);
    }

    //打开外部链接
    private void openOutLink(Context context,String outLink){
        // A failure to start the ACTION_VIEW intent, such as no app handling the URI, becomes a
        // toast instead of a crash.
        try{
            Intent intent=new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(outLink));
            context.startActivity(intent);
        }catch (Exception e){
            ToastUtil.show("打开页面失败");
        }
    }
    /**
     * Checks for bags with argument 3. The first bag returned becomes mBag and its icon is shown
     * on the bag button. An empty list, a business code or an error clears mBag and hides the
     * button.
     */
    private void getBag() {
        StarManager.checkBag(3, new RespCallback<StarManager.LuckyBagResp>() {
            @Override
            public void onSuccess(StarManager.LuckyBagResp result) {
                List<LuckyBag> list = result.contents;
                if (list != null && list.size() > 0) {
                    mBag = list.get(0);
                    mBagBtn.setVisibility(View.VISIBLE);
                    // Icons ending in .gif or .GIF load as animations; every other icon loads as a
                    // still image.
                    if (mBag.getIcon().endsWith(".gif") || mBag.getIcon().endsWith(".GIF")) {
                        ImageLoader.displayGif(mBagBtn, mBag.getIcon(), DisplayConfig.getDefImgCoverOptions());
                    } else {
                        ImageLoader.display(mBagBtn, mBag.getIcon(), DisplayConfig.getDefImgCoverOptions());
                    }
                } else {
                    mBag = null;
                    mBagBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBusiness(int code) {
                mBag = null;
                mBagBtn.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                mBag = null;
                // On error, mBag is always cleared, but the button is touched only while the
                // fragment is still attached.
                if (!isDetached()) {
                    mBagBtn.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 获取话题数据
     */
    private void getTopicData() {
        // Fetches up to 10 live topics with arguments 2 and 0 and refills topics in place.
        LiveManager.getLiveTopicList(2, 0, 10, new RespCallback<RespLiveTopicBean>() {
            @Override
            public void onSuccess(RespLiveTopicBean liveTopicRes) {
                if (liveTopicRes != null) {
                    topics.clear();
                    topics.addAll(liveTopicRes.getTopics());
                    liveTopicAdapter.notifyDataSetChanged();
                }
                // Visibility follows the list as it now stands. A null reply keeps the previous
                // topics, and the strip stays shown if any remain.
                if (topics == null || topics.size() == 0) {
                    topicLayout.setVisibility(View.GONE);//话题布局
                } else {
                    topicLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                if (!isDetached()) {
                    topicLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Toggles the layout's own emptyLayout, which is separate from the emptyView overlay.
     */
    private void setEmptyVisible(int visible) {
        emptyLayout.setVisibility(visible);
    }
}
