/*
 * Shows a paged ranking list for one user id passed in the intent, loaded through
 * LiveManager.getCyberStarFansRank. loadData fetches page START_PAGE and replaces the list, while
 * onLoadMore fetches pageNum and appends to it. pageNum is the shared cursor: it is reset to 1 on
 * each first-page success and advanced on each non-empty further page. Loading, empty and error
 * states go to mEmptyView, whose retry listener is swapped to mRefreshListener after any error.
 */
package com.quavelio.starspace.activity;

import android.os.Bundle;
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
 * Function:星钻排行
 */
public class DevoteSDiamoodRankActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        OnLoadMoreListener, OnRefreshListener, CommonEmptyView.OnRefreshListener {

    private SwipeLayout mSwipeLayout;
    private CommonEmptyView mEmptyView;
    private SDiamoodAdapter mSDiamoodAdapter;
    /**
     * 0 when the starIdLong extra is missing; it is sent unchanged with every page request.
     */
    private long mStarId;
    /**
     * Next page onLoadMore will request: a first-page success sets it to 1 and each non-empty
     * further page adds 1, so after pages 0, 1 and 2 it is 3.
     */
    private int pageNum = 0; //请求的页码

    public static final int START_PAGE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devote_sdiamood_rank);
        //观察对象的id
        mStarId = getIntent().getLongExtra("starIdLong", 0);
        initView();
        // The first request shows its loading state in the empty view, not in the swipe layout.
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showLoading();
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CSFans fn = mSDiamoodAdapter.getItem(position);
        // Positions map straight to adapter items, as no header views are added to the list here.
        UserUtil.jumpToHome(this, fn.getUi(), fn.getUt());
    }

    /**
     * One method serves both the swipe layout's pull-to-refresh and the empty view's retry, since
     * both interfaces declare onRefresh(); either way it reloads from the first page.
     */
    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onLoadMore() {
        LiveManager.getCyberStarFansRank(mStarId, pageNum, new RespCallback<LiveManager.CSFansRankResp>() {
            @Override
            public void onSuccess(LiveManager.CSFansRankResp resp) {
                if (resp.fn != null && resp.fn.size() != 0) {
                    // The cursor advances only when a page brought rows; an empty or null page
                    // marks the list as having no more and keeps pageNum.
                    pageNum++;
                    mSDiamoodAdapter.addAll(resp.fn);
                    mSwipeLayout.setLoadingMore(false);
                } else {
                    mSwipeLayout.noMore(true);
                    mSwipeLayout.setLoadingMore(false);
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // On failure only the load-more spinner stops; pageNum and the list stay as they
                // were, so the next load-more asks for the same page.
                mSwipeLayout.setLoadingMore(false);
            }

            @Override
            public void onBusiness(int code) {
                super.onBusiness(code);
                mSwipeLayout.setLoadingMore(false);
            }
        });
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.title);
        titleView.setBtnLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSwipeLayout = (SwipeLayout) findViewById(R.id.swipe_layout);
        ListView listView = (ListView) findViewById(R.id.swipe_target);
        mEmptyView = (CommonEmptyView) findViewById(R.id.empty_view);
        mEmptyView.setEmpty(R.mipmap.no_gift,R.string.txt_no_gifts);
        mEmptyView.setRefreshListener(this);

        mSDiamoodAdapter = new SDiamoodAdapter(this, null);
        listView.setAdapter(mSDiamoodAdapter);
        listView.setOnItemClickListener(this);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);
    }

    private void loadData() {
        LiveManager.getCyberStarFansRank(mStarId, START_PAGE, new RespCallback<LiveManager.CSFansRankResp>() {
            @Override
            public void onSuccess(LiveManager.CSFansRankResp resp) {
                // An empty first page clears any rows left from earlier loads and shows the empty
                // state.
                if (resp.fn == null || resp.fn.size() == 0) {
                    endLoadingEverything();
                	mEmptyView.setVisibility(View.VISIBLE);
                	mEmptyView.showEmpty();
                    mSDiamoodAdapter.clear();
                } else {
                    pageNum = START_PAGE + 1;  //设置下页翻页的页码
                    mSDiamoodAdapter.replaceAll(resp.fn);
                    endLoadingEverything();
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                endLoadingEverything();
                showError(e);
            }

            @Override
            public void onBusiness(int code) {
                super.onBusiness(code);
                endLoadingEverything();
                showSvrError();
            }
        });
    }

    private void endLoadingEverything() {
        // Each end call is guarded by its own state, so any response can call this, whichever
        // gesture started the request.
        if (mSwipeLayout.isLoadingMore()) {
            mSwipeLayout.endLoadMore();
        }
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.endRefresh();
        }
        mEmptyView.hideLoading();
    }

    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Retries only when ifNetworkErrorToast returns false; otherwise nothing is requested.
            if (!NetworkUtil.ifNetworkErrorToast()) {
            	mEmptyView.showLoading();
                loadData();
            }
        }
    };

    //服务器错误处理
    private void showSvrError() {
    	mEmptyView.setVisibility(View.VISIBLE);
    	mEmptyView.showError(R.mipmap.empty_server_error, getString(R.string.svr_resp_svr_error));
    	// After an error, retry from the empty view goes through mRefreshListener, which shows
    	// loading and checks the network, instead of the activity's onRefresh set in initView.
    	mEmptyView.setRefreshListener(mRefreshListener);
    }

    //网络错误处理
    private void showError(Exception e) {
        e.printStackTrace();
    	mEmptyView.setVisibility(View.VISIBLE);
    	mEmptyView.showError(R.mipmap.net_error, getString(R.string.svr_resp_offline));
    	mEmptyView.setRefreshListener(mRefreshListener);
    }
}
