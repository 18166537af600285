/*
 * Shows a pull-to-refresh, load-more list of mixed home activity items, with an optional lucky-bag
 * button above it. onCreateView builds the view once. getData then fetches a page from
 * StarManager.getAllActs using the mMinId cursor, and getBag checks for a lucky bag. A refresh
 * clears the cursor, while load-more sets it from the last item's priority. Results go into
 * mContents, which HomeActAdapter renders, and every callback ends the swipe indicators before
 * showing the list, an empty state or an error in mEmptyView. EventBus events patch items in
 * mContents in place, and item clicks reported by the adapter open the matching detail screen.
 */
package com.quavelio.starspace.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BasicActivity;
import com.quavelio.starspace.activity.WebPageActivity;
import com.quavelio.starspace.adapter.HomeActAdapter;
import com.quavelio.starspace.bean.Banner;
import com.quavelio.starspace.bean.LuckyBag;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.event.LiveEvent;
import com.quavelio.starspace.event.PayVipEvent;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.MobileLiveManager;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.http.callback.MultiItemRtnCallback;
import com.quavelio.starspace.http.parser.MultiItem;
import com.quavelio.starspace.module.act.model.StarAct;
import com.quavelio.starspace.module.fandom.model.TopicBean;
import com.quavelio.starspace.module.fandom.ui.TopicDetailActivity;
import com.quavelio.starspace.module.headlines.ui.NewsDetailActivity;
import com.quavelio.starspace.module.moment.model.Moment;
import com.quavelio.starspace.module.moment.ui.MomentDetailAct;
import com.quavelio.starspace.module.star.model.Star;
import com.quavelio.starspace.module.star.util.StarUtil;
import com.quavelio.starspace.module.starnews.model.NewsListInfo;
import com.quavelio.starspace.module.starnews.model.SNSListInfo;
import com.quavelio.starspace.module.starnews.ui.StarSNSDetailActivity;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.utils.MessageHelper;
import com.quavelio.starspace.utils.NetworkUtil;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HActivityFm extends BaseFragment implements View.OnClickListener, OnLoadMoreListener,
        OnRefreshListener, HomeActAdapter.HomeActListener {

    private SwipeLayout mSwipeLayout;
    private CommonEmptyView mEmptyView;

    private HomeActAdapter mAdapter;
    /**
     * Shared with HomeActAdapter, which is built over this same list; it is created once in
     * initData and afterwards only changed in place, followed by an adapter notify.
     */
    private LinkedList<MultiItem> mContents;
    /**
     * Paging cursor: null means the next getData loads the first page, onLoadMore sets it to the
     * last item's priority, and a successful load sets it back to null.
     */
    private String mMinId;
    private ImageView mBagBtn;
    /**
     * Bag from the latest successful check; it is non-null exactly while mBagBtn is shown.
     */
    private LuckyBag mBag;

    /**
     * Kept across view recreation so that onCreateView can return the same tree without reloading.
     */
    private View mRootView;

    /**
     * Needs mRootView inflated and mContents created first, because the adapter is built over that
     * list.
     */
    private void bindViews() {
        mSwipeLayout = (SwipeLayout) mRootView.findViewById(R.id.swipe_layout);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);

        RecyclerView rvView = (RecyclerView) mRootView.findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rvView.setLayoutManager(manager);
        mAdapter = new HomeActAdapter(getActivity(), mContents, this);
        rvView.setAdapter(mAdapter);
        mBagBtn = (ImageView) mRootView.findViewById(R.id.btn_bag);
        mBagBtn.setOnClickListener(this);
        mEmptyView = (CommonEmptyView) mRootView.findViewById(R.id.empty_view);
    }

    /**
     * Called at the start of each callback outcome; since it hides mEmptyView, any empty or error
     * state must be shown after it, not before.
     */
    private void endLoadingEveryThing() {
        if (mSwipeLayout.isLoadingMore()) {
            mSwipeLayout.endLoadMore();
        }
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.endRefresh();
        }
        mEmptyView.hideLoading();
        mEmptyView.setVisibility(View.GONE);
    }


    private void getData() {
        // "NONE" asks for the first page and makes a successful load replace the list
        mMinId = mMinId == null ? "NONE" : mMinId;
        // Captured because mMinId can change while the request is in flight, for example through a
        // refresh or load-more, and the callback must know which page this response answers.
        final String cursor = mMinId;
        StarManager.getAllActs(mMinId, new MultiItemRtnCallback() {
            @Override
            public void onBusiness(int retCode) {
                super.onBusiness(retCode);
                // On a server failure code mMinId keeps its value, so a retry from the error view
                // repeats the same request.
                endLoadingEveryThing();
                showSvrError();
            }

            @Override
            public void onError(Exception error) {
                super.onError(error);
                endLoadingEveryThing();
                showNetError();
            }

            @Override
            public void onSuccess(List<MultiItem> list) {
                // Example: a refresh sends "NONE", so the old items are cleared before the new
                // page is added; a load-more cursor such as "120" appends instead.
                if (cursor.equals("NONE")) {
                    mContents.clear();
                }
                if (list != null) {
                    mContents.addAll(list);
                }
                mAdapter.notifyDataSetChanged();
                // Reset so that the next plain getData, such as a retry, starts from the first
                // page.
                mMinId = null;
                // A null or empty page turns off further load-more.
                mSwipeLayout.noMore(list == null || list.size() == 0);
                endLoadingEveryThing();
                // Only an empty total list shows the empty state; an empty later page leaves the
                // existing items in view.
                if (mContents.size() == 0) {
                    showEmpty();
                }
            }
        });
    }

    /**
     * Any failure, or a response with no bags, hides the button and clears mBag; otherwise only
     * the first bag in the list is used.
     */
    private void getBag() {
        StarManager.checkBag(4, new RespCallback<StarManager.LuckyBagResp>() {
            @Override
            public void onBusiness(int retCode) {
                mBag = null;
                mBagBtn.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception error) {
                mBag = null;
                mBagBtn.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(StarManager.LuckyBagResp resp) {
                List<LuckyBag> luckyBagList = resp.contents;
                if (luckyBagList != null && luckyBagList.size() > 0) {
                    mBag = luckyBagList.get(0);
                    mBagBtn.setVisibility(View.VISIBLE);
                    // Icons ending in ".gif" or ".GIF" go through displayGif; any other extension
                    // or letter case uses display.
                    if (mBag.getIcon().endsWith(".gif") || mBag.getIcon().endsWith(".GIF")) {
                        ImageLoader.displayGif(mBagBtn, mBag.getIcon(),
                                DisplayConfig.getDefImgCoverOptions());
                    } else {
                        ImageLoader.display(mBagBtn, mBag.getIcon(),
                                DisplayConfig.getDefImgCoverOptions());
                    }
                } else {
                    mBag = null;
                    mBagBtn.setVisibility(View.GONE);
                }
            }
        });
    }


    private void initData() {
        mContents = new LinkedList<MultiItem>();
        mMinId = null;
    }

    private void openBag() {
        // Only reachable from mBagBtn, which is visible only while mBag is set.
        StarUtil.openLuckyBag(getActivity(), mBag);
    }

    private void showEmpty() {
        mEmptyView.setEmpty(R.mipmap.empty_not_happy, R.string.txt_no_acts);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showEmpty();
    }

    private void showLoading() {
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showLoading();
    }

    private void showNetError() {
        mEmptyView.setError(R.mipmap.net_error, getString(R.string.net_error));
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showError();
        mEmptyView.setRefreshListener(mRefreshListener);
    }

    private void showSvrError() {
        mEmptyView.setError(R.mipmap.empty_server_error,
                getString(R.string.svr_resp_svr_error));
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showError();
        mEmptyView.setRefreshListener(mRefreshListener);
    }

    /**
     * Opens the act URL in WebPageActivity, passing the star id both as a plain extra and as a
     * "starid=<id>" entry in the params list (user id 42 gives "starid=42"), tagged with a "from"
     * source, and then asks MessageHelper to fetch in the background.
     */
    @Override
    public void onActClicked(StarAct act) {
        Intent intent = new Intent(getActivity(), WebPageActivity.class);
        intent.putExtra("url", act.getActiveUrl());
        intent.putExtra("starId", String.valueOf(act.getUserId()));
        List<String> userId = new ArrayList<>();
        userId.add("starid=" + act.getUserId());
        intent.putExtra("from", "dbhlact");
        // The cast holds because userId was created as an ArrayList.
        intent.putStringArrayListExtra("params", (ArrayList<String>) userId);
        startActivity(intent);
        MessageHelper.getInstance(getContext().getApplicationContext()).asyncFetch();

    }

    /**
     * Sends the same extras as onActClicked except "from", and skips the message fetch.
     */
    @Override
    public void onBannerClicked(Banner banner) {
        Intent intent = new Intent(getActivity(), WebPageActivity.class);
        intent.putExtra("url", banner.getActiveUrl());
        intent.putExtra("starId", String.valueOf(banner.getUserId()));
        List<String> userId = new ArrayList<>();
        userId.add("starid=" + banner.getUserId());
        intent.putStringArrayListExtra("params", (ArrayList<String>) userId);
        getActivity().startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bag:
                openBag();

                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; EventBus delivers LiveEvent and PayVipEvent to the
        // public onEvent methods below.
        EventBus.getDefault().register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the cached view is returned as it is, so initData, getData and getBag do
        // not run again.
        if (mRootView != null) {
            return mRootView;
        }

        mRootView = inflater.inflate(R.layout.fm_home_activity, container, false);
        // Order matters: mContents must exist before bindViews hands it to the adapter, and the
        // views must be bound before showLoading, getData and getBag touch them.
        initData();
        bindViews();
        showLoading();
        getData();
        getBag();
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels pending requests to the act-list endpoint.
        ApiClient.cancel("http://svr.api.example/actList/getActList");
    }

    /**
     * A refresh event reloads the whole list. Otherwise each type 4 item, which carries a
     * VideoDetail, whose seqId equals the event's video id gets its status, counts and play length
     * copied from the event, with the counts stored as strings. The adapter is redrawn once after
     * the loop.
     */
    public void onEvent(LiveEvent event) {
        if (event.refresh()) {
            onRefresh();
        } else {
            for (MultiItem each : mContents) {
                if (each.type == 4) {
                    VideoDetail detail = (VideoDetail) each.vo;
                    if (detail.seqId.equals(event.getVideoId())) {
                        detail.status = event.getStatus();
                        detail.comments = String.valueOf(event.getComments());
                        detail.likes = String.valueOf(event.getLikes());
                        detail.viewNum = String.valueOf(event.getViews());
                        // Cast to int to fit the playLen field.
                        detail.playLen = (int) event.getVideoPlayLen();
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks current items as VIP: type 2 items hold a StarAct whose flag is set to 1, and type 4
     * items hold a VideoDetail whose activeStars each get the flag. Other types are left
     * unchanged.
     */
    public void onEvent(PayVipEvent event) {
        for (MultiItem each : mContents) {
            switch (each.type) {
                case 2:
                    StarAct mData = (StarAct) each.vo;
                    mData.setIsVip(1);
                    break;
                case 4:
                    VideoDetail detail = (VideoDetail) each.vo;
                    List<Star> activeStars = detail.activeStars;
                    for (Star star : activeStars) {
                        star.setIsVip(1);
                    }
                    break;
                default:
                    break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Retry handler attached by showNetError and showSvrError. It reloads only when
     * NetworkUtil.ifNetworkErrorToast() returns false, and it keeps the current cursor.
     */
    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (!NetworkUtil.ifNetworkErrorToast()) {
                mEmptyView.showLoading();
                getData();
            }
        }
    };

    @Override
    public void onLiveClicked(VideoDetail video) {
        MobileLiveManager.jumpToLive(video, (BasicActivity) getActivity(), "other");
    }

    @Override
    public void onLoadMore() {
        // The last item's priority becomes the cursor for the next request; for example, a last
        // priority of 57 sends "57", and the response is appended because it is not "NONE".
        mMinId = String.valueOf(mContents.getLast().priority);
        getData();
    }

    @Override
    public void onMomentClicked(Moment moment) {
        MomentDetailAct.openMomentDetailAct(getActivity(), moment, 4, "act");

    }

    @Override
    public void onNewsClicked(NewsListInfo news) {
        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
        intent.putExtra("starUserId", news.starUserId + "");
        intent.putExtra("newsId", news.newsId);
        startActivity(intent);
    }

    /**
     * Clears the cursor so getData() starts from the first page, and the lucky bag is checked
     * again.
     */
    @Override
    public void onRefresh() {
        mMinId = null;
        getData();
        getBag();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSnsClicked(SNSListInfo sns) {

        Intent intent = new Intent(getActivity(), StarSNSDetailActivity.class);
        intent.putExtra("starUserId", sns.starUserId);
        intent.putExtra("snsId", sns.snsId);
        startActivity(intent);

    }

    @Override
    public void onTopicClicked(TopicBean topic) {
        Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
        // Passes the whole topic bean as an extra rather than just an id.
        intent.putExtra("topic", topic);
        startActivity(intent);
    }
}
