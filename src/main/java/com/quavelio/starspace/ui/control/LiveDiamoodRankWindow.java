/*
 * Shows a dialog with a paged rank of fans for one star, where tapping a row calls
 * UserUtil.jumpToHome for that entry. Only the constructor that takes a star id starts the first
 * load; the others just build the views. loadData always fetches the first page and replaces the
 * rows, while onLoadMore fetches the page held in pageNum and appends to them, so pageNum is the
 * state linking the two. Pull-to-refresh and the empty view's retry both go back to loadData;
 * failures of the first page show an error in the empty view, but a failed load-more only stops
 * its spinner.
 */
package com.quavelio.starspace.ui.control;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quavelio.starspace.R;
import com.quavelio.starspace.adapter.SDiamoodAdapter;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.module.live.model.CSFans;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.utils.NetworkUtil;
import com.quavelio.starspace.utils.UserUtil;

/**
 * Implements two listener interfaces that each declare onRefresh; the single onRefresh method
 * serves both the swipe layout's pull-to-refresh and the empty view's retry.
 */
public class LiveDiamoodRankWindow extends Dialog implements AdapterView.OnItemClickListener, OnLoadMoreListener,
        OnRefreshListener, CommonEmptyView.OnRefreshListener {
    public static final int START_PAGE = 0;
    private Context context;
    private SwipeLayout mSwipeLayout;
    private CommonEmptyView mEmptyView;
    private SDiamoodAdapter mSDiamoodAdapter;
    private long mStarId;
    /**
     * Page index the next load-more asks for; a successful non-empty first-page load sets it to 1
     * and each non-empty load-more adds 1.
     */
    private int pageNum = START_PAGE;

    public LiveDiamoodRankWindow(Context context) {
        this(context, R.style.ControlDialog);
    }

    public LiveDiamoodRankWindow(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);

    }

    /**
     * this(context) runs initView first, so the views exist before loadData is called with the
     * given star id.
     */
    public LiveDiamoodRankWindow(Context context, long starId) {
        this(context);
        this.mStarId = starId;
        loadData();

    }

    private void initView(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.activity_devote_sdiamood_rank, null);
        TitleView titleView = (TitleView) rootView.findViewById(R.id.title);
        titleView.setBtnLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mSwipeLayout = (SwipeLayout) rootView.findViewById(R.id.swipe_layout);
        ListView listView = (ListView) rootView.findViewById(R.id.swipe_target);
        mEmptyView = (CommonEmptyView) rootView.findViewById(R.id.empty_view);
        // The empty icon and text are set here, and the view starts in its loading state until the
        // first response.
        mEmptyView.setEmpty(R.mipmap.no_gift, R.string.txt_no_gifts);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showLoading();
        mEmptyView.setRefreshListener(this);
        // The adapter starts with no data; rows arrive through replaceAll and addAll.
        mSDiamoodAdapter = new SDiamoodAdapter(context, null);
        listView.setAdapter(mSDiamoodAdapter);
        listView.setOnItemClickListener(this);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);


        super.setContentView(rootView);
    }

    /**
     * Ends whichever of the swipe layout's load-more and refresh animations is running, then hides
     * the empty view's loading state; every first-page callback calls it.
     */
    private void endLoadingEverything() {
        if (mSwipeLayout.isLoadingMore())
            mSwipeLayout.endLoadMore();
        if (mSwipeLayout.isRefreshing())
            mSwipeLayout.endRefresh();
        mEmptyView.hideLoading();
    }

    private void loadData() {
        // Always requests START_PAGE, whatever pageNum holds, so a pull-to-refresh restarts
        // paging.
        LiveManager.getCyberStarFansRank(mStarId, START_PAGE, new RespCallback<LiveManager.CSFansRankResp>() {
            @Override
            public void onBusiness(int status) {
                super.onBusiness(status);
                endLoadingEverything();
                showSvrError();
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                endLoadingEverything();
                showError(e);
            }

            @Override
            public void onSuccess(LiveManager.CSFansRankResp starCountResp) {
                // No fans on the first page: the adapter is cleared and the empty state shown, and
                // pageNum is left as it was.
                if (starCountResp.fn == null || starCountResp.fn.size() == 0) {
                    endLoadingEverything();
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.showEmpty();
                    mSDiamoodAdapter.clear();
                } else {
                    // the first page was reloaded, so the next page follows it
                    pageNum = START_PAGE + 1;
                    // noMore(false) re-enables load-more in case an earlier load-more had reached
                    // the end.
                    mSwipeLayout.noMore(false);
                    mSDiamoodAdapter.replaceAll(starCountResp.fn);
                    endLoadingEverything();
                }
            }
        });
    }

    private void showError(Exception e){
        e.printStackTrace();
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showError(R.mipmap.net_error, context.getString(R.string.svr_resp_offline));
        mEmptyView.setRefreshListener(mRefreshListener);

    }

    private void showSvrError() {
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showError(R.mipmap.empty_server_error, context.getString(R.string.svr_resp_svr_error));
        mEmptyView.setRefreshListener(mRefreshListener);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        CSFans item = mSDiamoodAdapter.getItem(position);
        // The tapped entry's getUi and getUt values are passed to UserUtil.jumpToHome.
        UserUtil.jumpToHome(context, item.getUi(), item.getUt());
    }


    @Override
    public void onLoadMore() {
        // Requests the page in pageNum; e.g. after a first-page load pageNum is 1, a non-empty
        // reply appends its rows and moves it to 2, while an error or business failure leaves it
        // at 1 so the next load-more asks for the same page.
        LiveManager.getCyberStarFansRank(mStarId, pageNum, new RespCallback<LiveManager.CSFansRankResp>() {
            @Override
            public void onBusiness(int status) {
                super.onBusiness(status);
                mSwipeLayout.setLoadingMore(false);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                mSwipeLayout.setLoadingMore(false);
            }

            @Override
            public void onSuccess(LiveManager.CSFansRankResp starCountResp) {
                if (starCountResp.fn == null || starCountResp.fn.size() == 0) {
                    // An empty page marks the end, so the swipe layout stops offering load-more
                    // until the next successful first-page load calls noMore(false).
                    mSwipeLayout.noMore(true);
                    mSwipeLayout.setLoadingMore(false);
                } else {
                    pageNum++;
                    mSDiamoodAdapter.addAll(starCountResp.fn);
                    mSwipeLayout.setLoadingMore(false);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        loadData();
    }


    /**
     * Installed by showError and showSvrError: retries only when NetworkUtil.ifNetworkErrorToast()
     * returns false, and shows the loading state before reloading.
     */
    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (!NetworkUtil.ifNetworkErrorToast()) {
                mEmptyView.showLoading();
                loadData();
            }
        }
    };

}
