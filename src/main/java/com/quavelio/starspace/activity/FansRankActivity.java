/*
 * Shows the fans of one star, whose id arrives in the intent, as a list with pull-to-refresh and
 * pull-up paging. The first load and each refresh fetch the list again and replace the adapter's
 * contents. Load-more asks for the entries after the last loaded item's sequence id and appends
 * them. The empty view reports loading, emptiness, network errors and server errors, and its retry
 * reruns the first-page load after a network check.
 */
package com.quavelio.starspace.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quavelio.starspace.R;
import com.quavelio.starspace.adapter.FansAdapter;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.module.star.model.Fans;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.utils.NetworkUtil;
import com.quavelio.starspace.utils.UserUtil;

public class FansRankActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, OnLoadMoreListener, OnRefreshListener, CommonEmptyView.OnRefreshListener {

    ListView mFansList;
    SwipeLayout mSwipeLayout;

    private CommonEmptyView mEmptyView;
    private FansAdapter mAdapter;

    private long mStarId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_rank);
        // A missing extra yields star id 0, which is still sent to the server.
        mStarId = getIntent().getLongExtra(IntentConstants.STAR_ID_LONG, 0);
        initView();

        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.setEmpty(R.string.txt_list_no_fans);
        // At first the activity itself handles retry, so a tap on the empty view goes to onRefresh
        // and reloads without the network check that mRefreshListener adds after an error.
        mEmptyView.setRefreshListener(this);
        mEmptyView.showLoading();
        loadData();
    }

    private void initView() {
        TitleView mTitle = (TitleView) findViewById(R.id.title);
        mTitle.setBtnLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEmptyView = (CommonEmptyView) findViewById(R.id.empty_view);
        mSwipeLayout = (SwipeLayout) findViewById(R.id.swipe_layout);
        mFansList = (ListView) findViewById(R.id.swipe_target);
        mAdapter = new FansAdapter(this, R.layout.item_fans_list);
        mFansList.setAdapter(mAdapter);
        mFansList.setOnItemClickListener(this);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);
    }

    private void loadData() {
        StarManager.getStarFans(mStarId, new RespCallback<StarManager.StarFansResp>() {
            @Override
            public void onSuccess(StarManager.StarFansResp result) {
                // A null or empty list also clears the adapter, so a refresh that returns nothing
                // removes the fans shown before.
                if (result.FansList == null || result.FansList.size() == 0) {
                    endLoadingEverything();
                    // 设置空界面
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.showEmpty();
                    mAdapter.clear();
                } else {
                    mAdapter.replaceAll(result.FansList);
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
            public void onBusiness(int errorCode) {
                super.onBusiness(errorCode);
                endLoadingEverything();
                showSvrError();
            }
        });
    }


    private void showError(Exception e) {
        e.printStackTrace();
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showError(R.mipmap.net_error, getString(R.string.svr_resp_offline));
        mEmptyView.setRefreshListener(mRefreshListener);
    }

    private void showSvrError() {
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showError(R.mipmap.empty_server_error, getString(R.string.svr_resp_svr_error));
        mEmptyView.setRefreshListener(mRefreshListener);
    }

    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (NetworkUtil.ifNetworkErrorToast()) {
                return;
            }
            mEmptyView.showLoading();
            loadData();
        }
    };

    /**
     * Each check guards its end call, so this one helper serves the first load, pull-to-refresh
     * and retry alike.
     */
    private void endLoadingEverything() {
        if (mSwipeLayout.isLoadingMore()) {
            mSwipeLayout.endLoadMore();
        }
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.endRefresh();
        }
        mEmptyView.hideLoading();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item at the clicked position supplies the user id and type used to open that user's
        // home page.
        final Fans fans = mAdapter.getItem(position);
        UserUtil.jumpToHome(FansRankActivity.this, fans.getUserId(), fans.getUserType());
    }

    @Override
    public void onLoadMore() {
        // The cursor is the sequence id of the last loaded fan, or the literal NONE when the list
        // is empty; with three fans whose last seqid is 57, start becomes 57.
        String start = "NONE";
        if (mAdapter.getCount() > 0) {
            start = String.valueOf(mAdapter.getItem(mAdapter.getCount() - 1).getSeqid());
        }
        StarManager.getStarFans(mStarId, start, new RespCallback<StarManager.StarFansResp>() {
            @Override
            public void onSuccess(StarManager.StarFansResp result) {
                if (result.FansList == null || result.FansList.size() == 0) {
                    // An empty page switches the layout to its no-more state, and the loading flag
                    // is cleared on every outcome.
                    mSwipeLayout.noMore(true);
                } else {
                    mAdapter.addAll(result.FansList);
                }
                mSwipeLayout.setLoadingMore(false);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                mSwipeLayout.setLoadingMore(false);
            }

            @Override
            public void onBusiness(int errorCode) {
                super.onBusiness(errorCode);
                mSwipeLayout.setLoadingMore(false);
            }
        });
    }
    /**
     * This single method serves both the swipe layout's pull-to-refresh and the empty view's
     * initial retry, since both interfaces declare onRefresh.
     */
    @Override
    public void onRefresh() {
        loadData();
    }
}
