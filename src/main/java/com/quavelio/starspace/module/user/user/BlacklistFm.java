/*
 * Shows a paged list of blacklisted users and lets the user remove entries. onViewCreated wires
 * the adapter over mBlacklists and adds an empty-state view on top of the frame. Refresh,
 * load-more and the empty view's retry all call loadMore, which requests currentPage, appends the
 * results, and advances the page only when the page is non-empty. Removing an entry goes through a
 * confirmation dialog and then unBindBlack; after success the list is emptied and reloaded from
 * page 1.
 */
package com.quavelio.starspace.module.user.user;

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
import com.quavelio.starspace.bean.Blacklist;
import com.quavelio.starspace.bean.PagedBean;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.module.fandom.request.FandomApi;
import com.quavelio.starspace.module.user.adapter.BlacklistAdapter;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.DividerItemDecoration;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import utils.ui.TwoButtonDialog;

public class BlacklistFm extends BaseFragment implements OnLoadMoreListener, OnRefreshListener, BlacklistAdapter.OnUnbindListener {


    @Bind(R.id.swipe_target)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipe_layout)
    SwipeLayout mSwipeLayout;

    private List<Blacklist> mBlacklists;
    private BlacklistAdapter mAdapter;

    private CommonEmptyView commonEmptyView;
    @Bind(R.id.fl_activity_blacklist)
    FrameLayout fl_activity_blacklist;
    /**
     * Incremented on every loadMore call; it is read only to tell the first load apart in onError.
     */
    private int onRefreshCount = 0;
    /**
     * The next page to request. It starts at 1, grows only after a non-empty page arrives, and
     * goes back to 1 in unBindSucceed.
     */
    private int currentPage = 1;
    /**
     * Attached to the empty view after a failed load. If the network check passes, it shows
     * loading and retries the same currentPage.
     */
    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (NetworkUtil.ifNetworkErrorToast()) {
                return;
            }
            commonEmptyView.showLoading();
            loadMore();

        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_blacklist, null);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The empty view sits inside the frame and starts in its loading state until the first
        // response changes it.
        commonEmptyView = new CommonEmptyView(getActivity().getApplicationContext());
        commonEmptyView.setEmpty(R.mipmap.ic_blacklist_empty, R.string.empty_black_lisk);
        fl_activity_blacklist.addView(commonEmptyView);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);
        mSwipeLayout.setRefreshEnabled(true);
        mSwipeLayout.setLoadMoreEnabled(true);

        // The adapter holds this same list instance, so the later addAll, remove and clear calls
        // on mBlacklists only show up after notifyDataSetChanged.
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
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posting delays setRefreshing until the swipe layout has been through its layout pass.
        mSwipeLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeLayout.setRefreshing(true);
            }
        });
    }

    private void loadMore() {
        // Counting before the request means the first call's onError sees a count of 1.
        onRefreshCount++;
        FandomApi.getBlacklist(currentPage, new RespCallback<PagedBean<Blacklist>>() {
            @Override
            public void onBusiness(int respCode) {
                // A 1024 code shows a toast and hides loading, 500 switches to the server-error
                // image, and any other code just hides loading.
                switch (respCode) {
                    case 1024:
                        showToast("没有权限操作");
                        commonEmptyView.hideLoading();
                        break;
                    case 500:
                        //服务器错误
                        commonEmptyView.showError(R.mipmap.empty_server_error, getString(R.string.tip_server_error));
                        break;
                    default:
                        commonEmptyView.hideLoading();
                        break;
                }
            }

            @Override
            public void onSuccess(PagedBean<Blacklist> pagedBean) {
                // A null field means ButterKnife.unbind has already run, so the response is
                // dropped.
                if (mSwipeLayout == null) {
                    return;
                }
                // An empty page shows the empty state if nothing is loaded yet; otherwise it marks
                // the list as finished. In either case currentPage stays where it is.
                if (pagedBean.data.size() == 0) {
                    if (mBlacklists.size() == 0) {
                        commonEmptyView.resume();
                        commonEmptyView.showEmpty();
                    } else {
                        mSwipeLayout.noMore(true);
                    }
                } else {
                    commonEmptyView.hideLoading();
                    mBlacklists.addAll(pagedBean.data);
                    mAdapter.notifyDataSetChanged();
                    // For example, if page 1 returns 20 rows, the list grows by 20 and the next
                    // call asks for page 2.
                    currentPage++;
                }
            }

            @Override
            public void onError(Exception e) {
                // RespCallback's default handling is skipped only for the very first load; every
                // failure still shows the error view with the retry listener.
                if (onRefreshCount != 1) {
                    super.onError(e);
                }
                commonEmptyView.showError();
                commonEmptyView.setRefreshListener(mRefreshListener);
            }

            @Override
            public void onAfter() {
                if (mSwipeLayout == null) {
                    return;
                }
                mSwipeLayout.endLoadMore();
                mSwipeLayout.endRefresh();
                // Pull-to-refresh is turned off after any load finishes, successful or not, so
                // later loading happens only through load-more or the retry listener.
                mSwipeLayout.setRefreshEnabled(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        loadMore();
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    @OnClick(R.id.btn_title_bar_left)
    void onBack() {
        finish();
    }

    @Override
    public void onUnbind(final int pos) {
        // The removal runs only after the user confirms; cancelling the dialog leaves the list
        // unchanged.
        showTwoBtnDialog(null, getString(R.string.dia_content_del_black),0,0,true,new TwoButtonDialog.DialogClickListener() {
            @Override
            public void onClick(boolean isCancle, View view) {
                if (!isCancle) {
                    unBindUser(pos);
                }
            }
        });
    }

    private void unBindUser(final int pos) {
        // The uid is read from the item at pos when the request is sent, so pos has to still point
        // at the same entry at that moment.
        FandomApi.unBindBlack(mBlacklists.get(pos).uid, new RespCallback<Object>() {
            @Override
            public void onBefore(Request request) {
                showLoading("");
            }

            @Override
            public void onAfter() {
                endLoading();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(e);

            }

            @Override
            public void onSuccess(Object o) {
                showToast("解除成功");
                unBindSucceed(pos);
            }

            @Override
            public void onBusiness(int code) {
                // Code 2005 is treated like success and removes the row, 2003 does nothing, 2014
                // shows its own toast, and -1 and unknown codes show the failure toast.
                switch (code) {
                    case 2005:
                        showToast("用户已解除拉黑");
                        unBindSucceed(pos);
                        break;
                    case -1:
                        showToast("操作失败");
                        break;
                    case 2014:
                        showToast("没有权限");
                        break;
                    case 2003:
                        break;
                    default:
                        showToast("操作失败");
                        break;
                }
            }
        });
    }

    private void unBindSucceed(int position) {
        // Because the list is cleared right after the removal, its size is always 0 here. For
        // example, removing position 1 of 3 rows leaves 0 rows, resets currentPage to 1, and
        // loadMore fetches the list again from the start.
        mBlacklists.remove(position);
        mBlacklists.clear();
        mAdapter.notifyDataSetChanged();
        // Resets the finished flag set by an earlier empty page, so load-more works again after
        // the reload.
        mSwipeLayout.noMore(false);
        if (mBlacklists.size() == 0) {
            currentPage = 1;
            loadMore();
        }
    }
}
