/*
 * Drives the all-headlines screen: a pull-to-refresh RecyclerView whose adapter has one head view
 * (banner pager, recommended videos, latest live item) above a paged list of headline items.
 * onCreateView inflates once, wires views in initView and calls requestData. requestData fires
 * five independent requests whose callbacks fill the header parts, the list and the bag button and
 * set the shared CommonEmptyView. Refresh, the empty view's retry and a return after a long pause
 * rerun it, while load-more appends pages keyed by seqId. EventBus handlers patch or drop items,
 * and clicks route by info.type.
 */
package com.quavelio.starspace.module.headlines.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BasicActivity;
import com.quavelio.starspace.activity.StarLiveListActivity;
import com.quavelio.starspace.activity.WebPageActivity;
import com.quavelio.starspace.bean.LuckyBag;
import com.quavelio.starspace.bean.VideoInfo;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.event.MomentEvent;
import com.quavelio.starspace.event.NewsEvent;
import com.quavelio.starspace.event.TopicEvent;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.ApiClient;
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
import com.quavelio.starspace.module.headlines.request.HeadLineApi;
import com.quavelio.starspace.module.live.widget.LiveItemView;
import com.quavelio.starspace.module.moment.model.Moment;
import com.quavelio.starspace.module.moment.ui.MomentDetailAct;
import com.quavelio.starspace.module.star.util.StarUtil;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.RecommendView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.looppager.ILooperPagerClickListener;
import com.quavelio.starspace.ui.looppager.LooperPagerBar;
import com.quavelio.starspace.ui.textview.SpaceTextView;
import com.quavelio.starspace.utils.NetworkUtil;
import com.quavelio.starspace.utils.TimeUtils;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import utils.Preferences;

/**
 * Serves as the swipe layout's refresh and load-more listener, the adapter's item-click listener
 * and the banner pager's image-click listener.
 */
public class HeadLinesAllFm extends BaseFragment implements OnLoadMoreListener, OnRefreshListener, HeadLineAdapter.HeadLinesItemClickListener, ILooperPagerClickListener {

    /**
     * The four bound fields are filled by HeadLinesAllFm$$ViewBinder when onCreateView calls
     * ButterKnife.bind, and btn_bag also routes its clicks to onBagClick.
     */
    @Bind(R.id.swipe_layout)
    SwipeLayout mSwipeLayout;
    @Bind(R.id.swipe_target)
    RecyclerView mListView;
    @Bind(R.id.headline_all_root_layout)
    FrameLayout emptyFrameLayout;

    @Bind(R.id.btn_bag)
    ImageView mBagBtn;

    /**
     * Placeholder added into emptyFrameLayout; it shows loading, empty or error states while
     * mSwipeLayout is hidden, and its retry runs mRefreshListener.
     */
    private CommonEmptyView commonEmptyView;
    private HeadLineAdapter mAdapter;
    /**
     * Holds the last first page returned by requestList; the adapter reads mHeadLines instead.
     */
    private List<HLListInfo> mHLDatas;
    /**
     * Inflated once and returned again by later onCreateView calls, so the view tree and loaded
     * data are kept rather than rebuilt.
     */
    private View mRootView;
    private LooperPagerBar mLooperBar;
    /**
     * Banner items shown in mLooperBar; the event handlers search it when an id is not in the
     * list, so requestBanner resets it to an empty list before each request.
     */
    private ArrayList<HLListInfo> bannerList;
    private ArrayList<VideoInfo> recommendList;

    LinearLayoutManager linearLayoutManager;
    RecommendView recommendView;
    private LinearLayout hlLineLayout;
    private LiveItemView liveItemView;
    /**
     * Minutes since the epoch at the last onPause; onResume compares it with the current minute.
     */
    private long lastPauseTime = 0;

    /**
     * First lucky bag from requestLuckBag, or null; it is set or cleared together with mBagBtn's
     * visibility.
     */
    private LuckyBag mBag;
    /**
     * The list given to the adapter. An item at index i sits at adapter position i + 1 after the
     * head view, which is why the notifications below add one.
     */
    private LinkedList<HLListInfo> mHeadLines;

    /**
     * Retry handler for the empty view: it shows loading and re-requests everything only when
     * NetworkUtil.ifNetworkErrorToast() returns false.
     */
    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // 判断是否有网
            if (!NetworkUtil.ifNetworkErrorToast()) {
                commonEmptyView.showLoading();
                requestData();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A kept root skips inflation, binding and the data request, so they run once per fragment
        // instance.
        if (mRootView != null) {
            return mRootView;
        }
        mRootView = inflater.inflate(R.layout.fm_headlines_all_layout, container, false);
        // Binding must come before initView, which uses mSwipeLayout, mListView and
        // emptyFrameLayout right away.
        ButterKnife.bind(this, mRootView);
        initView();
        requestData();
        return mRootView;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here and unregistered in onDestroy; the onEventMainThread methods receive
        // posts in between.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        // Both lists are created before the adapter so it is built on a non-null list.
        mHeadLines = new LinkedList<>();
        mHLDatas = new ArrayList<>();

        commonEmptyView = new CommonEmptyView(getActivity());
        commonEmptyView.setEmpty(R.mipmap.img_empty_no_moment, R.string.empty_head_focus_no_data);
        emptyFrameLayout.addView(commonEmptyView);
        // The list stays invisible behind the loading view until requestList succeeds and makes it
        // visible.
        mSwipeLayout.setVisibility(View.INVISIBLE);
        commonEmptyView.showLoading();

        // Header holding the looper bar, recommended videos and live row; it becomes the adapter's
        // head view below.
        View httHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.head_headlines_layout, null);
        SpaceTextView starLiveTv = (SpaceTextView) httHeadView.findViewById(R.id.star_live_tv);
        starLiveTv.setText(getResources().getString(R.string.head_news_live));
        starLiveTv.setLetterSpacing(5f);

        SpaceTextView starNewsTv = (SpaceTextView) httHeadView.findViewById(R.id.star_news);
        starNewsTv.setText(getResources().getString(R.string.head_news_star_title));
        starNewsTv.setLetterSpacing(5f);
        mLooperBar = (LooperPagerBar) httHeadView.findViewById(R.id.id_looper_pager_bar);
        mLooperBar.setIndicatorLayout(2);
        mLooperBar.setTitleType(2);
        mLooperBar.onResume();
        mLooperBar.setImageListener(this);

        recommendView = (RecommendView) httHeadView.findViewById(R.id.hl_recommend_views);
        hlLineLayout = (LinearLayout) httHeadView.findViewById(R.id.hl_line_layout);

        liveItemView = (LiveItemView) httHeadView.findViewById(R.id.headline_live_item);

        // The "more" link reports a stat event and opens the live list screen.
        httHeadView.findViewById(R.id.hl_live_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatApi.reportFunctionEvent(getContext(),"tt","gdzb","1",null);
                StarLiveListActivity.openActivity(getContext());
            }
        });

        // The adapter shares mHeadLines, and the header is added before the adapter is attached to
        // the RecyclerView.
        mAdapter = new HeadLineAdapter(getActivity(), mHeadLines);
        mAdapter.addHeadView(httHeadView);
        mAdapter.setHeadLinesItemClickListener(this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        mListView.setLayoutManager(linearLayoutManager);
        mListView.setAdapter(mAdapter);
        // Both swipe directions call back into this fragment: onRefresh reloads everything,
        // onLoadMore appends a page.
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);
        mSwipeLayout.setRefreshEnabled(true);
        mSwipeLayout.setLoadMoreEnabled(true);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Pending headline-list and operation-contents requests are cancelled before the fragment
        // is destroyed.
        HeadLineApi.cancelHeadLineAllRequest();
        ApiClient.cancel("http://api.example/operationPostion/getOperationContents");
        super.onDestroy();
    }

    /**
     * Starts five requests with no ordering between them. The banner, recommend and live callbacks
     * and requestList can all set commonEmptyView, so whichever runs last decides its state.
     */
    private void requestData() {
        requestBanner();
        requestRecommendVideoList();
        requestRecentLive();
        requestList();
        requestLuckBag();
    }

    /**
     * requestBanner
     */
    private void requestBanner() {

        // An empty list here gives the event handlers' banner loops something to walk before the
        // first response arrives.
        bannerList = new ArrayList<>();

        HeadLineApi.requestHeadLineBanner(new RespCallback<HeadLineApi.HeadLineBannerResp>() {
            @Override
            public void onSuccess(HeadLineApi.HeadLineBannerResp rsp) {
                // A null response leaves the banner as the empty list set above.
                if (rsp != null) {
                    bannerList = (ArrayList) rsp.bannerList;
                    mLooperBar.setHLBanner(bannerList);
                }

            }

            @Override
            public void onBusiness(int errno) {
                super.onBusiness(errno);
                // errno 15 shows the empty state, and 500 shows a server-error view with retry.
                // Any other code just hides the loading view.
                switch (errno) {
                    case 15:
                        commonEmptyView.showEmpty();
                        break;
                    case 500:
                        commonEmptyView.showError(R.mipmap.empty_server_error, getString(R.string.tip_server_error));
                        commonEmptyView.setRefreshListener(mRefreshListener);
                        break;
                    default:
                        commonEmptyView.hideLoading();
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                // Any failure shows the generic error view and attaches the retry listener.
                commonEmptyView.showError();
                commonEmptyView.setRefreshListener(mRefreshListener);
            }
        });
    }

    @OnClick(R.id.btn_bag)
    public void onBagClick() {
        // Passes mBag as requestLuckBag last set it.
        StarUtil.openLuckyBag(getActivity(), mBag);
    }

    // a moment was deleted: drop it from the list or the banner
    public void onEventMainThread(MomentEvent event) {
        Moment moment = event.getMoment();
        HLListInfo hlListInfo;
        // Counts the list items passed so far. It is bumped before notifying, so a match at list
        // index 2 is removed at adapter position 3.
        int position = 0;
        int type = event.getType();
        switch (type) {
            // Only type 0 with a non-null moment is handled; anything else does nothing.
            case 0:
                if (null != moment) {
                    for (Iterator<HLListInfo> iterator = mHeadLines.iterator(); iterator.hasNext(); ) {
                        hlListInfo = iterator.next();
                        if (hlListInfo.relatedId.equals(moment.getDynamicId())) {
                            // Removing through the list while its iterator is open works here
                            // because the method returns at once, before the iterator is used
                            // again.
                            mHeadLines.remove(hlListInfo);
                            position++;
                            mAdapter.notifyItemRemoved(position);
                            return;
                        }
                        position++;
                    }

                    // Not in the list, so the banner is searched. position is never bumped in this
                    // loop, so a banner match redraws adapter position 0, the head view.
                    position = 0;
                    for (Iterator<HLListInfo> iterator = bannerList.iterator(); iterator.hasNext(); ) {
                        hlListInfo = iterator.next();
                        if (hlListInfo.relatedId.equals(moment.getDynamicId())) {
                            bannerList.remove(hlListInfo);
                            mLooperBar.setHLBanner(bannerList);
                            mAdapter.notifyItemChanged(position);
                            return;
                        }

                    }
                }
            default:
                break;
        }
    }

    // news details event
    public void onEventMainThread(NewsEvent newsEvent) {
        switch (newsEvent.eventType) {
            // Event type 257 with a news item: the first list item whose relatedId equals the news
            // id as a string takes the event's comment count and one more view. It is then redrawn
            // at pos + 1.
            case 257:
                if (newsEvent.newsInfo != null) {
                    int pos = 0;
                    for (HLListInfo info : mHeadLines) {
                        if (info.relatedId.equals(String.valueOf(newsEvent.newsInfo.newsId))) {
                            info.comments = newsEvent.newsInfo.comments;
                            info.views += 1;
                            mAdapter.notifyItemChanged(pos + 1);
                            break;
                        }
                        pos++;
                    }
                }
                break;
        }
    }

    // topic comment count changed or topic deleted
    public void onEventMainThread(TopicEvent topicEvent) {
        int pos = 0;
        TopicBean topicBean = topicEvent.topic;
        switch (topicEvent.eventType) {
            // Type 262 copies the topic's comment count onto the first matching list item and
            // redraws it at pos + 1.
            case 262:
                if (topicBean != null) {
                    for (pos = 0; pos < mHeadLines.size(); pos++) {
                        HLListInfo info = mHeadLines.get(pos);
                        if (info.relatedId.equals(topicBean.topicId)) {
                            info.comments = topicBean.commentNum;
                            mAdapter.notifyItemChanged(pos + 1);
                            break;
                        }
                    }
                }
                break;

            // Type 261 removes the first matching list item. If none matches, it removes the
            // matching banner item, resets the banner and redraws adapter position 0.
            case 261:
                if (topicBean != null) {
                    pos = 0;
                    for (pos = 0; pos < mHeadLines.size(); pos++) {
                        HLListInfo info = mHeadLines.get(pos);
                        if (info.relatedId.equals(topicBean.topicId)) {
                            mHeadLines.remove(info);
                            mAdapter.notifyItemRemoved(pos + 1);
                            return;
                        }
                    }

                    pos = 0;
                    for (Iterator<HLListInfo> iterator = bannerList.iterator(); iterator.hasNext(); ) {
                        HLListInfo info = iterator.next();
                        if (info.relatedId.equals(topicBean.topicId)) {
                            bannerList.remove(info);
                            mLooperBar.setHLBanner(bannerList);
                            mAdapter.notifyItemChanged(pos);
                            return;
                        }

                    }
                }
                break;
        }
    }

    /**
     * requestList
     */
    private void requestList() {
        // Always asks for the first page (seqId 0) and replaces the list, so it serves both the
        // first load and pull-to-refresh.
        HeadLineApi.requestHeadLineAllList(0, new RespCallback<HeadLineApi.HeadLineAllResp>() {
            // Stops both spinners, since this request can follow a pull-to-refresh or a
            // resume-triggered refresh.
            private void recover() {
                mSwipeLayout.setRefreshing(false);
                mSwipeLayout.setLoadingMore(false);
            }

            @Override
            public void onSuccess(HeadLineApi.HeadLineAllResp rsp) {

                // A null or empty first page stops the spinners and shows the empty view without
                // touching the list.
                if (rsp == null || rsp.headLineList == null || rsp.headLineList.size() == 0) {
                    recover();
                    commonEmptyView.showEmpty();
                    return;
                }
                recover();
                if (rsp != null) {
                    // Cleared and refilled in place, since the adapter was built with this same
                    // list.
                    mHeadLines.clear();
                    mHLDatas = rsp.headLineList;
                    mHeadLines.addAll(mHLDatas);
                    mAdapter.notifyDataSetChanged();

                    commonEmptyView.hideLoading();// 加载成功，隐藏加载框
                    mSwipeLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Exception e) {
                // Failures only stop the spinners; the items already shown stay.
                super.onError(e);
                recover();
            }

            @Override
            public void onBusiness(int errno) {
                super.onBusiness(errno);
                recover();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The next page is requested after the last loaded item's seqId. An empty list falls back
        // to 0, the first page.
        final long seqId = mHeadLines.size() > 0 ? (mHeadLines.get(mHeadLines.size() - 1).seqId) : 0;
        HeadLineApi.requestHeadLineAllList(seqId, new RespCallback<HeadLineApi.HeadLineAllResp>() {
            private void recover() {
                mSwipeLayout.setLoadingMore(false);
            }

            @Override
            public void onSuccess(HeadLineApi.HeadLineAllResp rsp) {
                recover();
                // An empty page marks that there is no more data; a non-empty one clears that
                // mark.
                if (rsp.headLineList == null || rsp.headLineList.size() <= 0) {
                    mSwipeLayout.noMore(true);
                    return;
                }
                mSwipeLayout.noMore(false);
                mHeadLines.addAll(rsp.headLineList);
                // The range starts at the first new item's adapter position. With 20 items loaded
                // and 10 returned, the size is 30, so the insert starts at 30 - 10 + 1 = 21 and
                // covers 10 items; the +1 skips the head view.
                mAdapter.notifyItemRangeInserted(mHeadLines.size() - rsp.headLineList.size() + 1, rsp.headLineList.size());
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                recover();
            }

            @Override
            public void onBusiness(int errno) {
                super.onBusiness(errno);
                recover();
            }
        });
    }

    /**
     * onRefresh
     */
    @Override
    public void onRefresh() {
        // Reloads the banner, recommendations, live item, first page and bag, not just the list.
        requestData();
    }

    @Override
    public void onItemClick(HLListInfo info) {
        // Every click, whatever its type, first stores relatedId under itself in Preferences.
        Preferences preferences = new Preferences(getActivity());
        preferences.put(info.relatedId,info.relatedId);
        Intent intent;
        // Types 1, 2 and 4 open only when isFree == 1 or StarUtil.starContentReadable() is true;
        // otherwise the VIP dialog opens with a stat item for that type. Types 3, 5, 6 and 7 open
        // without that check, and any other type only records the preference.
        switch (info.type) {
            case 1:
                if (info.isFree == 1 || StarUtil.starContentReadable()) {
                    MomentDetailAct.openMomentDetailAct(getActivity(), info.userId, info.relatedId, 0, "tthd");
                } else {
                    insistVip(info, "ttlist_dt");
                }
                break;
            case 2:
                if (info.isFree == 1 || StarUtil.starContentReadable()) {
                    intent = new Intent(getActivity(), WebPageActivity.class);
                    intent.putExtra("url", info.activeUrl);
                    intent.putExtra("from", "ttact");
                    startActivity(intent);
                } else {
                    insistVip(info, "ttlist_hd");
                    showToast("不是是该明星的VIP");
                }
                break;
            case 3:
                intent = new Intent(getActivity(), WebPageActivity.class);
                intent.putExtra("url", info.activeUrl);
                getActivity().startActivity(intent);
                break;
            case 4:
                if (info.isFree == 1 || StarUtil.starContentReadable()) {
                    MobileLiveManager.jumpToLive(info.live, (BasicActivity) getActivity(), "other");
                } else {
                    insistVip(info, "ttlist_zb");
                }
                break;
            case 5:
                // The topic screen gets a TopicBean built from relatedId and fandomId.
                TopicBean topicBean = new TopicBean();
                topicBean.topicId = info.relatedId;
                topicBean.groupId = info.fandomId;
                Intent intentTopic = new Intent(getActivity(), TopicDetailActivity.class);
                intentTopic.putExtra("topic", topicBean);
                startActivity(intentTopic);
                break;
            // Types 6 and 7 open the same news detail screen; only type 6 reports a stat event
            // first.
            case 6:
                StatApi.reportFunctionEvent(getActivity(),"tt","xq","2",null);
                intentTopic = new Intent(getActivity(), NewsDetailActivity.class);
                intentTopic.putExtra("newsId", info.relatedId);
                intentTopic.putExtra("starUserId", "" + info.userId);
                startActivity(intentTopic);
                break;
            case 7:
                intentTopic = new Intent(getActivity(), NewsDetailActivity.class);
                intentTopic.putExtra("newsId", info.relatedId);
                intentTopic.putExtra("starUserId", "" + info.userId);
                startActivity(intentTopic);
                break;

        }
    }

    @Override
    public void onImageClick(View view, Object data, int hlpbs) {
        // Banner pages carry untyped data; anything that is not an HLListInfo is ignored.
        if (data == null || !(data instanceof HLListInfo)) return;
        HLListInfo info = (HLListInfo) data;

        StatApi.reportFunctionEvent(getContext(), "tt", null, "1", String.valueOf(info.userId));
        // The banner index is reported starting at one, so hlpbs 0 reports "lb1".
        StatApi.reportFunctionEvent(getContext(), "tt", "lb" + (hlpbs + 1), "1", String.valueOf(info.userId));

        Intent intent;
        // Unlike onItemClick, type 1 opens without the VIP check, types 2 and 3 can leave the app,
        // and type 7 only shows a toast.
        switch (info.type) {
            case 1:
                MomentDetailAct.openMomentDetailAct(getActivity(), info.userId, info.relatedId, 0, "ttlb");
                break;
            case 2:
                if (info.isFree == 1 || StarUtil.starContentReadable()) {
                    // A URL containing "outlink=1" goes to the system viewer through openOutLink
                    // instead of the in-app web page.
                    if (info.activeUrl != null && info.activeUrl.contains("outlink=1")) {
                        openOutLink(getContext(), info.activeUrl);
                    } else {
                        intent = new Intent(getActivity(), WebPageActivity.class);
                        intent.putExtra("url", info.activeUrl);
                        intent.putExtra("from", "ttact");
                        startActivity(intent);
                    }

                } else {
                    insistVip(info, "ttlb_hd");
                }
                break;
            case 4:
                if (info.isFree == 1 || StarUtil.starContentReadable()) {
                    MobileLiveManager.jumpToLive(info.live, (BasicActivity) getActivity(), "other");
                } else {
                    insistVip(info, "ttlb_zb");
                }
                break;
            case 3:
                if (info.activeUrl != null && info.activeUrl.contains("outlink=1")) {
                    openOutLink(getContext(), info.activeUrl);
                } else {
                    intent = new Intent(getActivity(), WebPageActivity.class);
                    intent.putExtra("url", info.activeUrl);
                    startActivity(intent);
                }
                break;
            case 5:
                TopicBean topicBean = new TopicBean();
                topicBean.topicId = String.valueOf(info.relatedId);
                topicBean.groupId = info.fandomId;
                Intent intentTopic = new Intent(getActivity(), TopicDetailActivity.class);
                intentTopic.putExtra("topic", topicBean);
                startActivity(intentTopic);
                break;
            case 6:
                intentTopic = new Intent(getActivity(), NewsDetailActivity.class);
                intentTopic.putExtra("newsId", info.relatedId);
                intentTopic.putExtra("starUserId", "" + info.userId);
                startActivity(intentTopic);
                break;
            case 7:
                showToast("详情页编写中。。。");
                break;
        }
    }

    /**
     * Opens url with an implicit ACTION_VIEW intent through ctx, so the system picks the handling
     * app.
     */
    private void openOutLink(Context ctx, String url) {
        Intent action = new Intent();
        action.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse(url);
        action.setData(uri);
        ctx.startActivity(action);
    }

    /**
     * 开通VIP
     */
    private void insistVip(HLListInfo info, String statItem) {
        // Shows the VIP dialog for the item's star (userId, nickName) with source "tt" and the
        // caller's stat item.
        StarUtil.showVipDialog(getActivity(), info.userId, info.nickName, "tt", statItem);
    }

    private void requestRecommendVideoList() {

        recommendList = new ArrayList<>();

        HeadLineApi.requestHeadLineRecommend(new RespCallback<HeadLineApi.HeadLineRecommendVideosResp>() {
            @Override
            public void onSuccess(HeadLineApi.HeadLineRecommendVideosResp rsp) {
                // The recommend row is hidden on a null response, a null or empty list, a business
                // error or a failure. Otherwise it is filled with the videos.
                if (rsp != null) {
                    recommendList = (ArrayList) rsp.videoList;

                    if (null == recommendList || recommendList.isEmpty()) {
                        recommendView.setVisibility(View.GONE);
                    } else {
                        recommendView.initRecommendViews(recommendList);
                    }
                } else {
                    recommendView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onBusiness(int errno) {
                super.onBusiness(errno);
                // Hides the recommend row, then maps errno to the empty view the same way
                // requestBanner does.
                recommendView.setVisibility(View.GONE);
                switch (errno) {
                    case 15:
                        commonEmptyView.showEmpty();
                        break;
                    case 500:
                        commonEmptyView.showError(R.mipmap.empty_server_error, getString(R.string.tip_server_error));
                        commonEmptyView.setRefreshListener(mRefreshListener);
                        break;
                    default:
                        commonEmptyView.hideLoading();
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                recommendView.setVisibility(View.GONE);
                commonEmptyView.showError();
                commonEmptyView.setRefreshListener(mRefreshListener);
            }
        });
    }

    /**
     * 请求最新的直播
     */
    private void requestRecentLive() {
        // Asks LiveManager for live videos and shows only the first record, cast to VideoDetail,
        // in the header's live row.
        LiveManager.pageLiveVedio("-1", "1", null, null, new MultiItemRtnCallback() {
            @Override
            public void onSuccess(List<MultiItem> records) {

                // No records, or a null first record, hides the whole live section (hlLineLayout).
                if (records != null && !records.isEmpty()) {
                    final VideoDetail videoDetail = (VideoDetail) records.get(0).vo;
                    if (videoDetail == null) {
                        hlLineLayout.setVisibility(View.GONE);
                    } else {
                        hlLineLayout.setVisibility(View.VISIBLE);
                        liveItemView.setLiveData(videoDetail);
                        liveItemView.setLiveItemRadius(R.dimen.star_content_radius);
                        liveItemView.hideBottom();
                        liveItemView.setBottomTextAlignLeft();
                        // The click handler is replaced on each success and captures this
                        // response's videoDetail.
                        liveItemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StatApi.reportFunctionEvent(getContext(),"tt","zb","1",null);
                                // The fragment's context is cast to BasicActivity because
                                // jumpToLive takes one.
                                MobileLiveManager.jumpToLive(videoDetail, (BasicActivity) HeadLinesAllFm.this.getContext(), "other");
                            }
                        });
                    }
                } else {
                    hlLineLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception e) {
                hlLineLayout.setVisibility(View.GONE);
                commonEmptyView.showError();
                commonEmptyView.setRefreshListener(mRefreshListener);
            }

            @Override
            public void onBusiness(int errno) {
                super.onBusiness(errno);
                hlLineLayout.setVisibility(View.GONE);
                switch (errno) {
                    case 15:
                        commonEmptyView.showEmpty();
                        break;
                    case 500:
                        commonEmptyView.showError(R.mipmap.empty_server_error, getString(R.string.tip_server_error));
                        commonEmptyView.setRefreshListener(mRefreshListener);
                        break;
                    default:
                        commonEmptyView.hideLoading();
                        break;
                }
            }
        });
    }


    @Override
    public void onPause(){
        super.onPause();
        // Stored in whole minutes: milliseconds / 1000 / 60.
        lastPauseTime = System.currentTimeMillis() / 1000 / 60;
        // The banner pager is paused here and resumed in onResume.
        mLooperBar.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mLooperBar.onResume();
        long now = System.currentTimeMillis() / 1000 / 60;
        // When TimeUtils.isOverMinLoadTime returns true for the pause minute, the current minute
        // and 30, it jumps to the top, shows the refresh spinner and reloads everything.
        // requestList's callback later stops the spinner.
        if(TimeUtils.isOverMinLoadTime(lastPauseTime, now, 30)){
            linearLayoutManager.scrollToPosition(0);
            mSwipeLayout.setRefreshing(true);
            onRefresh();
        }

    }

    private void requestLuckBag() {
        // Asks StarManager.checkBag with 2; the first bag returned, if any, becomes mBag and its
        // icon is shown on mBagBtn.
        StarManager.checkBag(2, new RespCallback<StarManager.LuckyBagResp>() {
            @Override
            public void onSuccess(StarManager.LuckyBagResp rsp) {
                List<LuckyBag> bags = rsp.contents;
                if (bags != null && bags.size() > 0) {
                    mBag = bags.get(0);
                    mBagBtn.setVisibility(View.VISIBLE);
                    // Icons ending in exactly ".gif" or ".GIF" load as animated GIFs; any other
                    // ending, including mixed case, loads as a still image.
                    if (mBag.getIcon().endsWith(".gif") || mBag.getIcon().endsWith(".GIF")) {
                        ImageLoader.displayGif(mBagBtn, mBag.getIcon(), DisplayConfig.getDefImgCoverOptions());
                    } else {
                        ImageLoader.display(mBagBtn, mBag.getIcon(), DisplayConfig.getDefImgCoverOptions());
                    }
                } else {
                    // An empty or null list, a failure and a business error all clear mBag and
                    // hide the button, keeping the two in step.
                    mBag = null;
                    mBagBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception e) {
                mBag = null;
                mBagBtn.setVisibility(View.GONE);
            }

            @Override
            public void onBusiness(int errno) {
                mBag = null;
                mBagBtn.setVisibility(View.GONE);
            }
        });
    }

}
