/*
 * Shows the ranking list returned by LiveManager.getCStarRank50 in a pull-to-refresh list.
 * onCreate shows the empty view's spinner and starts the load. Every callback first stops both the
 * pull and the empty-view spinners, then fills the adapter or shows an empty, offline or
 * server-error state. The error states attach a retry listener that reloads. Load-more is turned
 * off, and tapping a row opens CStarHomeActivity for that star.
 */
package com.quavelio.starspace.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quavelio.starspace.R;
import com.quavelio.starspace.adapter.CStarAdapter;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.utils.NetworkUtil;

public class CStarRankActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        OnLoadMoreListener, OnRefreshListener {

    private CommonEmptyView mEmptyView;
    /**
     * Retry reloads only when NetworkUtil.ifNetworkErrorToast returns false, showing the spinner
     * again first.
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
    private SwipeLayout mSwipeLayout;
    private CStarAdapter mCStarAdapter;

    /**
     * Runs on every outcome so neither the pull indicator nor the empty-view spinner stays on.
     */
    private void endLoadingEverything() {
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.endRefresh();
        }
        mEmptyView.hideLoading();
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
        // Starts with no data; loadData fills it through replaceAll.
        mCStarAdapter = new CStarAdapter(CStarRankActivity.this, null);
        listView.setAdapter(mCStarAdapter);

        listView.setOnItemClickListener(this);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);
    }

    private void loadData() {
        LiveManager.getCStarRank50(new RespCallback<LiveManager.CStarRankResp>() {
            @Override
            public void onBusiness(int code) {
                super.onBusiness(code);
                endLoadingEverything();
                showSvrError();
            }

            @Override
            public void onError(Exception exception) {
                super.onError(exception);
                endLoadingEverything();
                showError(exception);
            }

            @Override
            public void onSuccess(LiveManager.CStarRankResp resp) {
                // A null or empty rank list is handled like an empty result: spinners stop, the
                // empty state shows and the adapter is cleared.
                if (resp.rank != null && resp.rank.size() != 0) {
                    mCStarAdapter.replaceAll(resp.rank);
                    endLoadingEverything();
                } else {
                    endLoadingEverything();
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.showEmpty();
                    mCStarAdapter.clear();
                }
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cstar_rank);
        initView();
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showLoading();
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, CStarHomeActivity.class);
        // The row position goes straight to the adapter, since no header views are added to this
        // ListView.
        intent.putExtra("starIdLong", mCStarAdapter.getItem(position).getStarId());
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        // The whole list arrives in one request, so load-more at once reports no more items and
        // stops its indicator.
        mSwipeLayout.noMore(true);
        mSwipeLayout.setLoadingMore(false);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the full list; there is no paging.
        loadData();
    }

}
