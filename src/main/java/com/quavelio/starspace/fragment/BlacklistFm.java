/*
 * Shows the user's blacklist as a paged list with an empty/loading overlay, and lets the user lift
 * a block on one entry after confirming. Pull-to-refresh and load-more both call loadMore, which
 * requests page currentPage. On a non-empty page it appends rows to mBlacklists, the list shared
 * with the adapter, and advances the page. onViewCreated must run first, because it builds the
 * list, adapter and overlay that every callback uses; onActivityCreated then sets the swipe layout
 * refreshing. A confirmed unblock calls the server, then drops the rows and reloads from page one.
 */
package com.quavelio.starspace.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quavelio.starspace.R;
import com.quavelio.starspace.adapter.BlacklistAdapter;
import com.quavelio.starspace.bean.Blacklist;
import com.quavelio.starspace.bean.PagedBean;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.FandomApi;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.DividerItemDecoration;
import com.quavelio.starspace.ui.SwipeLayout;

import okhttp3.Call;
import okhttp3.Request;

import utils.ui.ConfirmListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 拉黑
 */

public class BlacklistFm extends BaseFragment
        implements OnLoadMoreListener, OnRefreshListener, BlacklistAdapter.OnUnbindListener {

    @Bind(R.id.mSwipeLayout)
    SwipeLayout mSwipeLayout;

    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @Bind(R.id.fl_activity_blacklist)
    FrameLayout fl_activity_blacklist;

    /**
     * This is the adapter's backing list: the same instance is handed to BlacklistAdapter, so it
     * is changed in place and followed by notifyDataSetChanged, and it is not replaced after
     * onViewCreated.
     */
    List<Blacklist> mBlacklists;

    BlacklistAdapter mAdapter;

    /**
     * Counts loadMore calls. While it is 1 (the first request), a network error only switches the
     * overlay to its error state, without calling the base onError.
     */
    int onRefreshCount = 0;

    /**
     * Next page to request, starting at 1. It advances only when a page comes back non-empty, so
     * an empty page is asked for again on the next load-more.
     */
    int currentPage = 1;

    CommonEmptyView commonEmptyView;

    @OnClick(R.id.iv_back_left)
    void onBack() {
        finish();
    }

    /**
     * Asks the server to unblock the entry at position, identified by its uid. The loading
     * indicator spans the request through onBefore and onAfter. Both a success and business code
     * 2005 (user already unblocked) remove the row locally; -1 and unknown codes show a failure
     * toast.
     */
    final void unBindUser(final int position) {

        FandomApi.unBindBlack(mBlacklists.get(position).uid, new RespCallback<Object>() {


            @Override
            public void onBefore(Request request) {
                showLoading("");
            }

            @Override
            public void onAfter() {
                endLoading();
            }

            @Override
            public void onSuccess(Object result) {
                showToast("解除成功");
                unBindSucceed(position);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(e);
            }

            @Override
            public void onBusiness(int code) {
                switch (code) {
                    case -1:
                        showToast("操作失败");
                        break;
                    // 2003 is ignored without any message.
                    case 2003:
                        break;
                    case 2005:
                        showToast("用户已解除拉黑");
                        unBindSucceed(position);
                        break;
                    case 2014:
                        showToast("没有权限");
                        break;
                    default:
                        showToast("操作失败");
                        break;
                }
            }
        });

    }

    /**
     * 解绑成功了可以删除了
     */
    final void unBindSucceed(int position) {
        // The row is removed and then the whole list is emptied, so the size check below always
        // holds: the page resets to 1 and loadMore fetches the list again from the start.
        // noMore(false) lifts an earlier end-of-list state so loading more works again.
        mBlacklists.remove(position);
        mBlacklists.clear();
        mAdapter.notifyDataSetChanged();
        mSwipeLayout.noMore(false);
        if (mBlacklists.size() == 0) {
            currentPage = 1;
            loadMore();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_activity_blacklist, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the bound views. The mSwipeLayout null checks in loadMore's callbacks
        // rely on this to ignore responses that arrive after the view is gone.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The overlay is laid over the list container and starts in the loading state; the first
        // response then decides between error, empty or hidden.
        commonEmptyView = new CommonEmptyView(getActivity().getApplicationContext());
        commonEmptyView.setEmpty(R.drawable.empty_nolalist, R.string.nopullblack);
        fl_activity_blacklist.addView(commonEmptyView);

        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);
        mSwipeLayout.setRefreshEnabled(true);
        mSwipeLayout.setLoadMoreEnabled(true);


        mBlacklists = new ArrayList<>();

        mAdapter = new BlacklistAdapter(mBlacklists, this);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        commonEmptyView.showLoading();


    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Posted, so setRefreshing runs from the view's message queue after this callback returns
        // rather than during it.
        mSwipeLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeLayout.setRefreshing(true);
            }
        });
    }


    /**
     * Shared by refresh and load-more, so both append the requested page to the existing rows
     * rather than replacing them.
     */
    private void loadMore() {
        onRefreshCount++;

        FandomApi.getBlacklist(currentPage, new RespCallback<PagedBean<Blacklist>>() {
            @Override
            public void onAfter() {
                // Whichever gesture started the request, both spinners are ended, and
                // pull-to-refresh is then turned off, so after a response only load-more or an
                // unblock fetches again.
                if (mSwipeLayout == null) {
                    return;
                }
                mSwipeLayout.endLoadMore();
                mSwipeLayout.endRefresh();
                //关闭刷新
                mSwipeLayout.setRefreshEnabled(false);
            }

            @Override
            public void onError(Exception e) {
                if (onRefreshCount != 1) {
                    super.onError(e);
                }
                commonEmptyView.showError();
            }

            @Override
            public void onBusiness(int code) {
                switch (code) {
                    // 500 switches the overlay to a server-error image with a slow-network hint;
                    // 1024 adds a toast, and every other code just hides the loading state.
                    case 500:
                        commonEmptyView.showError(R.mipmap.empty_server_error, getString(R.string.network_slow_hint));
                        break;
                    case 1024:
                        showToast("没有权限操作");
                        // falls through to hide the loading view
                    default:
                        commonEmptyView.hideLoading();
                        break;
                }
            }

            @Override
            public void onSuccess(PagedBean<Blacklist> bean) {
                // If nothing was loaded yet, an empty page shows the empty overlay; otherwise it
                // marks the end of the list. Example: page 3 comes back empty with 40 rows shown,
                // so noMore(true) is called and currentPage stays 3.
                if (mSwipeLayout == null) {
                    return;
                }

                //判断是否没数据了
                if (bean.data.size() == 0) {
                    if (mBlacklists.size() == 0) {
                        commonEmptyView.resume();
                        commonEmptyView.showEmpty();
                    } else {
                        mSwipeLayout.noMore(true);
                    }
                } else {
                    commonEmptyView.hideLoading();
                    mBlacklists.addAll(bean.data);
                    mAdapter.notifyDataSetChanged();
                    // Example: page 1 returns 20 rows, so the list holds 20 and currentPage
                    // becomes 2 for the next load-more.
                    currentPage++;
                }

            }

        });


    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    @Override
    public void onRefresh() {
        loadMore();
    }

    @Override
    public void onUnbind(final int position) {
        // Asks for confirmation first; only a non-cancel click sends the unblock request for that
        // position.
        showTwoBtnDialog(null, getString(R.string.clear_black), 0, 0, true, new ConfirmListener() {
            @Override
            public void onClick(boolean isCancle, View v) {
                if (!isCancle) {
                    unBindUser(position);
                }
            }
        });
    }
}
