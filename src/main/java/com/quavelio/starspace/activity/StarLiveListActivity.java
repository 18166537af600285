/*
 * Shows a pull-to-refresh, load-more list of live pages fetched 20 at a time from LiveManager,
 * plus a lucky-bag button that appears only when a bag is available. onCreate binds the views,
 * builds the adapter over the shared livePages list and overlays an empty view in its loading
 * state, then requests the first page and the bag. Refresh replaces livePages and load more
 * appends to it, each then notifying the adapter. EventBus events patch items in place, and taps
 * on items go through homeActListener, which puts paid content behind a VIP dialog.
 */
package com.quavelio.starspace.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quavelio.starspace.R;
import com.quavelio.starspace.adapter.HomeActAdapter;
import com.quavelio.starspace.adapter.LivePageAdapter;
import com.quavelio.starspace.bean.Banner;
import com.quavelio.starspace.bean.LuckyBag;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.event.LiveEvent;
import com.quavelio.starspace.event.PayVipEvent;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.LiveManager;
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
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.utils.MessageHelper;
import com.quavelio.starspace.utils.NetworkUtil;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * SwipeLayout calls onRefresh and onLoadMore on this activity because init registers it as both
 * listeners.
 */
public class StarLiveListActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    @Bind(R.id.title_view)
    TitleView title_view;

    @Bind(R.id.root)
    FrameLayout root;

    @Bind(R.id.swipe_layout)
    SwipeLayout mSwipeLayout;

    @Bind(R.id.swipe_target)
    RecyclerView mRecyclerView;

    @Bind(R.id.btn_bag)
    ImageView mBagBtn;

    private LivePageAdapter mAdapter;

    /**
     * The adapter is built over this list in init; every callback changes it in place and then
     * notifies the adapter.
     */
    private List<MultiItem> livePages;

    private CommonEmptyView emptyView;

    private View mRootView;

    /**
     * Holds the first bag from the latest checkBag response, or null when there was none or the
     * request failed; openBag passes it on as is.
     */
    private LuckyBag                    mBag;

    private static Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_live);
        // Undone in onDestroy; EventBus finds onEvent and onEventMainThread by their names.
        EventBus.getDefault().register(this);
        // Must run before init and initEmptyView, which use the bound title, swipe layout, list
        // and root views.
        ButterKnife.bind(this);
        // Static so this instance can be reached through getContext(). Each new instance replaces
        // the previous one, and onDestroy clears its own.
        mContext = this;
        // init must come before loadData so that livePages and mAdapter exist when the first page
        // arrives.
        init();
        initEmptyView();
        loadData();
        getBag();
    }

    public static void openActivity(@NonNull Context context) {
        context.startActivity(
                new Intent(context, StarLiveListActivity.class));
    }

    private void getBag() {
        // Any outcome other than a non-empty list hides the button and clears mBag, so the button
        // is visible only while mBag holds a bag.
        StarManager.checkBag(3, new RespCallback<StarManager.LuckyBagResp>() {
            @Override
            public void onSuccess(StarManager.LuckyBagResp resp) {
                List<LuckyBag> bags = resp.contents;
                if (bags != null && bags.size() > 0) {
                    mBag = bags.get(0);
                    mBagBtn.setVisibility(View.VISIBLE);
                    // Only a lower-case or upper-case .gif suffix takes the animated path; an icon
                    // ending in ".Gif" goes through the plain display call.
                    if(mBag.getIcon().endsWith(".gif") || mBag.getIcon().endsWith(".GIF")){
                        ImageLoader.displayGif(mBagBtn,mBag.getIcon(), DisplayConfig.getDefImgCoverOptions());
                    }else{
                        ImageLoader.display(mBagBtn,mBag.getIcon(), DisplayConfig.getDefImgCoverOptions());
                    }
                } else {
                    mBag = null;
                    mBagBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBusiness(int rtn) {
                mBag = null;
                mBagBtn.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                mBag = null;
                mBagBtn.setVisibility(View.GONE);
            }
        });
    }
    private void init() {
        livePages = new ArrayList<>();
        // Both gestures are switched on here; further pages depend on noMore, which the load
        // callbacks set.
        mSwipeLayout.setLoadMoreEnabled(true);
        mSwipeLayout.setRefreshEnabled(true);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new LivePageAdapter(this, livePages, homeActListener);
        mRecyclerView.setAdapter(mAdapter);
        title_view.setBtnLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StarLiveListActivity.this.finish();
            }
        });
    }

    /**
     * The empty view is added on top of root and stays in its loading state until loadData's
     * callback hides it or switches it to an error.
     */
    private void initEmptyView() {
        emptyView = new CommonEmptyView(this);
        emptyView.setEmpty(R.string.empty);
        root.addView(emptyView);
        emptyView.showLoading();
    }


    private void loadData() {
        // Same request as onRefresh with no cursor; unlike onRefresh it also drives the empty view
        // on success and on failure.
        LiveManager.pageLiveVedio("-1", "20", null, null, new MultiItemRtnCallback() {
            @Override
            public void onSuccess(List<MultiItem> rtnList) {
                // When rtnList is null the items are left as they are and the empty view keeps its
                // loading state, while the refresh indicator is still cleared.
                if (rtnList != null) {
                    emptyView.hideLoading();
                    emptyView.setVisibility(View.GONE);
                    livePages.clear();
                    livePages.addAll(rtnList);
                    mAdapter.notifyDataSetChanged();
                    // An empty first page marks the list as having no more items, which stops
                    // further load-more.
                    mSwipeLayout.noMore(rtnList.isEmpty());
                }
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onBusiness(int rtn) {
                super.onBusiness(rtn);
                // Both indicators are stopped and the empty view reset before showSvrError or
                // showNetError shows it again with an error.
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
    }

    /**
     * Each indicator is ended only when it is running.
     */
    private void endLoadingEveryThing() {
        if (mSwipeLayout.isLoadingMore()) {
            mSwipeLayout.endLoadMore();
        }
        if (mSwipeLayout.isRefreshing())
            mSwipeLayout.endRefresh();
        emptyView.hideLoading();
        emptyView.setVisibility(View.GONE);
    }

    private void showNetError() {
        emptyView.setError(R.mipmap.net_error, getString(R.string.net_error));
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showError();
        // Both error states attach mRefreshListener, so a retry from the empty view reruns
        // loadData.
        emptyView.setRefreshListener(mRefreshListener);
    }

    private void showSvrError() {
        emptyView.setError(R.mipmap.empty_server_error, getString(R.string.svr_resp_svr_error));
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showError();
        emptyView.setRefreshListener(mRefreshListener);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mContext == this) {
            mContext = null;
        }
    }

    /**
     * Per the casts, type 2 items hold a StarAct and type 4 items a VideoDetail whose active stars
     * are each marked VIP; other types are left alone, and the whole list is then redrawn.
     */
    public void onEvent(PayVipEvent pve) {
        for (MultiItem item : livePages) {
            switch (item.type) {
                case 2:
                    ((StarAct)item.vo).setIsVip(1);
                    break;
                case 4:
                    for (Star star : ((VideoDetail)item.vo).activeStars) {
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
     * A refresh event reloads the first page; any other event copies its counts into the first
     * item of view type 5 whose seqId equals the event's video id.
     */
    public void onEventMainThread(LiveEvent event) {
        if (event.refresh()) {
            onRefresh();
        } else {
            int itemCount = mAdapter.getItemCount();
            for (int i = 0; i < itemCount; i++) {
                int type = mAdapter.getItemViewType(i);
                // view type 5 holds a VideoDetail
                if (5 == type) {
                    VideoDetail vd = (VideoDetail) mAdapter.getItem(i).vo;
                    if (TextUtils.equals(event.getVideoId(), vd.seqId)) {
                        // Counts are kept as strings, so 120 views is stored as "120".
                        vd.viewNum = event.getViews() + "";
                        vd.status = event.getStatus();
                        vd.comments = event.getComments() + "";
                        vd.likes = event.getLikes() + "";
                        mAdapter.notifyDataSetChanged();
                        // Only the first matching video is updated.
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
        // The cursor is the last item's priority as a string, for example "57" when the last item
        // has priority 57; it is null when there is no adapter or no items yet.
        String currSeq = mAdapter == null ? null : mAdapter.getItemCount() > 0 ? mAdapter.getItem(mAdapter.getItemCount() - 1).priority + "" : null;
        LiveManager.pageLiveVedio("-1", "20", null, currSeq, new MultiItemRtnCallback() {
            @Override
            public void onSuccess(List<MultiItem> rtnList) {
                if (rtnList != null) {
                    livePages.addAll(rtnList);
                    mAdapter.notifyDataSetChanged();
                    // A page with no items marks the end, so load-more stops.
                    mSwipeLayout.noMore(rtnList.size() == 0);
                }
                mSwipeLayout.setLoadingMore(false);
            }

            @Override
            public void onBusiness(int rtn) {
                super.onBusiness(rtn);
                // A business failure only stops the indicator; the items already loaded stay.
                mSwipeLayout.setLoadingMore(false);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                mSwipeLayout.setLoadingMore(false);
                emptyView.showError();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Replaces the list with a fresh first page; unlike loadData it leaves the empty view
        // alone on success.
        LiveManager.pageLiveVedio("-1", "20", null, null, new MultiItemRtnCallback() {
            @Override
            public void onSuccess(List<MultiItem> rtnList) {
                if (rtnList != null) {
                    livePages.clear();
                    livePages.addAll(rtnList);
                    mAdapter.notifyDataSetChanged();
                    mSwipeLayout.noMore(rtnList.isEmpty());
                }
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onBusiness(int rtn) {
                super.onBusiness(rtn);
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                mSwipeLayout.setRefreshing(false);
                emptyView.showError();
            }
        });
        // The bag is checked again on every refresh, whatever the outcome of the list request.
        getBag();
    }


    /**
     * Returns the most recently created instance that has not been destroyed since, or null.
     */
    public static Context getContext() {
        return mContext;
    }

    private void insistVip(VideoDetail vd) {
        // Takes the first active star; onLiveClicked calls this only when activeStars is
        // non-empty.
        Star s = vd.activeStars.get(0);
        StarUtil.showVipDialog(this, s.getUid(), s.getNickName(), "tt", "mxzblb_zb");
    }

    private void openAct(VideoDetail vd) {
        MobileLiveManager.jumpToLive(vd, this, "other");
    }

    /**
     * Reached from both this annotation and the listener that the view binder sets on btn_bag.
     */
    @OnClick(R.id.btn_bag)
    public void openBag() {
        StarUtil.openLuckyBag(this, mBag);
    }

    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // When ifNetworkErrorToast returns true the retry stops here and the empty view keeps
            // its error state.
            if (NetworkUtil.ifNetworkErrorToast()) {
                return;
            }
            emptyView.showLoading();
            loadData();
        }
    };

    HomeActAdapter.HomeActListener homeActListener = new HomeActAdapter.HomeActListener() {

        @Override
        public void onLiveClicked(VideoDetail vd) {
            // The VIP dialog appears only when isFree is not "1", there is at least one active
            // star, and starContentReadable is false. For example isFree "0" with one star and
            // unreadable content shows the dialog; a null isFree also counts as not free.
            if (!TextUtils.equals("1", vd.isFree) && vd.activeStars != null && vd.activeStars.size() != 0 && !StarUtil.starContentReadable()) {
                insistVip(vd);
            } else {
                openAct(vd);
            }
        }

        @Override
        public void onBannerClicked(Banner bannerItem) {
            Intent in = new Intent(StarLiveListActivity.this,
                    WebPageActivity.class);
            // The WebPageActivity extras are the banner URL, the star id as a string and a params
            // list with one "starid=<id>" entry.
            in.putExtra("url", bannerItem.getActiveUrl());
            in.putExtra("starId", bannerItem.getUserId() + "");
            ArrayList<String> params = new ArrayList<>();
            params.add("starid=" + bannerItem.getUserId());
            in.putStringArrayListExtra("params", params);
            StarLiveListActivity.this.startActivity(in);
        }

        @Override
        public void onNewsClicked(NewsListInfo info) {
            Intent intent = new Intent(StarLiveListActivity.this, NewsDetailActivity.class);
            intent.putExtra("starUserId", info.starUserId + "");
            intent.putExtra("newsId", info.newsId);
            startActivity(intent);
        }

        @Override
        public void onActClicked(StarAct act) {
            // A paid act with unreadable content gets the VIP dialog; otherwise it opens in
            // WebPageActivity and MessageHelper starts an async fetch.
            if (!act.isFree() && !StarUtil.starContentReadable()) {
                StarUtil.showVipDialog(StarLiveListActivity.this, act.getUserId(), act.getNickName(), 2, "tt", "mxzblb_hd");
            } else {
                Intent in = new Intent(StarLiveListActivity.this, WebPageActivity.class);
                in.putExtra("url", act.getActiveUrl());
                in.putExtra("starId", act.getUserId() + "");
                ArrayList<String> params = new ArrayList<>();
                params.add("starid=" + act.getUserId());
                in.putExtra("from", "dbhlact");
                in.putStringArrayListExtra("params", params);
                startActivity(in);
                MessageHelper.getInstance(StarLiveListActivity.this.getApplicationContext()).asyncFetch();
            }
        }

        @Override
        public void onSnsClicked(SNSListInfo info) {
            Intent intent = new Intent(StarLiveListActivity.this, StarSNSDetailActivity.class);
            // starUserId goes in as its own type here, whereas onNewsClicked converts it to a
            // string first.
            intent.putExtra("starUserId", info.starUserId);
            intent.putExtra("snsId", info.snsId);
            startActivity(intent);
        }

        @Override
        public void onTopicClicked(TopicBean topic) {
            Intent intent = new Intent(StarLiveListActivity.this, TopicDetailActivity.class);
            intent.putExtra("topic", topic);
            startActivity(intent);
        }

        @Override
        public void onMomentClicked(Moment item) {
            MomentDetailAct.openMomentDetailAct(StarLiveListActivity.this, item, 4, "mxzb");
        }

    };
}
