/*
 * Screen that lists the activities of one star, read from the starId argument, with
 * pull-to-refresh and load-more paging. getData asks StarManager for a page, using mMinId as the
 * cursor: a refresh sends "NONE" and replaces the list, while a load-more sends the last cursor
 * and adds to the list. StarActAdapter wraps the same mActs list, so each response changes it and
 * calls notifyDataSetChanged. CommonEmptyView covers the list with loading, empty or error states,
 * and its retry listener calls getData again. Tapping an act opens its URL in WebPageActivity.
 */
package com.quavelio.starspace.module.act.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.activity.WebPageActivity;
import com.quavelio.starspace.event.PayVipEvent;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.module.act.model.StarAct;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.utils.MessageHelper;
import com.quavelio.starspace.utils.NetworkUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class StarActFm extends BaseFragment implements OnLoadMoreListener, OnRefreshListener, StarActAdapter.ActListener {

    private View mRootView;
    private List<StarAct> mActs;
    private StarActAdapter mAdapter;
    private SwipeLayout mSwipeLayout;
    private CommonEmptyView mEmptyView;

    private long mStarId;
    /**
     * Set by onLoadMore when rows exist, and cleared by onRefresh or by a successful load-more
     * response. The error callbacks leave it as it was.
     */
    private boolean mShouldLoadMore;
    /**
     * Paging cursor: "NONE" for a first-page request, otherwise the minId string from the last
     * successful response.
     */
    private String mMinId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so PayVipEvent reaches this fragment for
        // its whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Returns the cached view, so showing the fragment again neither inflates the layout again
        // nor starts another request.
        if (mRootView != null) {
            return mRootView;
        }

        mRootView = inflater.inflate(R.layout.fm_star_act, container, false);

        // initData must come before bindView because the adapter is built around mActs.
        initData();
        bindView();

        // Shows the loading overlay until one of the callbacks calls endLoadingEverything.
        showLoading();
        getData();

        return mRootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the list request by its URL when the fragment is destroyed.
        ApiClient.cancel("http://svr.star.example/starActivity/getStarActivityList");
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(PayVipEvent event) {

        // Rebinds every row so the rows are drawn again after the event.
        mAdapter.notifyDataSetChanged();
    }

    private void initData() {
        mActs = new LinkedList<>();
        // Bundle.getLong returns 0 when the key is missing; openStarActFm always supplies starId.
        mStarId = getArguments().getLong("starId");
    }

    private void bindView() {
        mSwipeLayout = (SwipeLayout) mRootView.findViewById(R.id.swipe_layout);
        RecyclerView swipeTarget = (RecyclerView) mRootView.findViewById(R.id.swipe_target);
        swipeTarget.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new StarActAdapter(getActivity(), mActs, this);
        swipeTarget.setAdapter(mAdapter);

        TitleView title = (TitleView) mRootView.findViewById(R.id.title);
        mEmptyView = (CommonEmptyView) mRootView.findViewById(R.id.empty_view);

        title.setBtnLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);

    }

    private void getData() {

        // Example: on first load or on refresh mShouldLoadMore is false, so the cursor becomes
        // "NONE". After a load-more it stays at the value the last response stored, for example
        // "120".
        mMinId = (mShouldLoadMore) ? mMinId : "NONE";
        StarManager.getStarActs(mStarId, mMinId, new RespCallback<StarManager.StarActsResp>() {
            @Override
            public void onSuccess(StarManager.StarActsResp resp) {

                // 不是加载更多要清空列表
                if (!mShouldLoadMore) {
                    // A refresh or first load drops the old rows before the new page is added, so
                    // no duplicates build up.
                    mActs.clear();
                } else {
                    mShouldLoadMore = false;
                }

                // Stores the cursor from the server for the next load-more, even when this page is
                // empty.
                mMinId = String.valueOf(resp.minId);
                if (resp.activities != null) {
                    mActs.addAll(resp.activities);
                }

                mAdapter.notifyDataSetChanged();
                // A null or empty page tells the swipe layout there is nothing more to load.
                boolean ifNoMore = resp.activities == null || resp.activities.size() == 0;
                mSwipeLayout.noMore(ifNoMore);

                // 加载完毕要将状态回复
                endLoadingEverything();

                // 加载完毕，判断数据是为空，则显示空白页面
                if (mActs.size() == 0) {
                    // endLoadingEverything has just hidden the overlay, so showEmpty makes it
                    // visible again.
                    showEmpty();
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // Errors leave mActs as they are, so rows already loaded stay under the error
                // overlay.
                endLoadingEverything();
                showNetError();
            }

            @Override
            public void onBusiness(int rescode) {
                super.onBusiness(rescode);
                endLoadingEverything();
                showSvrError();
            }
        });
    }


    /**
     * Ends whichever swipe gesture is active and hides the overlay. Every callback calls it first,
     * before it shows any empty or error state.
     */
    private void endLoadingEverything() {

        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.endRefresh();
        }

        if (mSwipeLayout.isLoadingMore()) {
            mSwipeLayout.endLoadMore();
        }

        mEmptyView.hideLoading();
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMore() {
        // 注意加载更多和刷新的逻辑
        if (mActs.size() > 0) {
            // Falls back to the last row's actId only while no cursor has been stored.
            if (mMinId == null) {
                mMinId = mActs.get(mActs.size() - 1).getActId();
            }

            mShouldLoadMore = true;
        }

        // With no rows, mShouldLoadMore is not set here, so this request normally fetches a first
        // page instead of the next one.
        getData();
    }

    @Override
    public void onRefresh() {
        // Resets paging so getData sends "NONE" and the response replaces the list.
        mShouldLoadMore = false;
        getData();
    }

    @Override
    public void onActClick(StarAct act) {

        openAct(act);
    }


    private void openAct(StarAct act) {
        Intent webPage = new Intent(getActivity(), WebPageActivity.class);
        webPage.putExtra("url", act.getActiveUrl());

        webPage.putExtra("starId", mStarId);
        // Uses the same key as the line before, so this String value replaces the long one in the
        // Intent extras.
        webPage.putExtra("starId", String.valueOf(mStarId));

        ArrayList<String> params = new ArrayList<>();
        // Also passes the star id as a "starid=" string in the params list.
        params.add("starid=" + mStarId);
        webPage.putStringArrayListExtra("params", params);

        startActivity(webPage);

        // 获取最新消息
        MessageHelper.getInstance(getContext().getApplicationContext()).asyncFetch();
    }


    /**
     * 打开明星活动
     */
    public static void openStarActFm(Context context, long starId) {
        Bundle b = new Bundle();
        // Key must match the one initData reads.
        b.putLong("starId", starId);
        PublicFmActivity.openFragment(context, StarActFm.class, b);
    }

    private void showLoading() {
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showLoading();
    }

    /**
     * 空页面
     */
    private void showEmpty() {
        mEmptyView.setEmpty(R.mipmap.empty_not_happy, R.string.txt_no_acts);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showEmpty();
    }


    /**
     * 显示网络错误页面
     */
    private void showNetError() {
        mEmptyView.setError(R.mipmap.net_error, getString(R.string.net_error));
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showError();

        // Sets the retry listener so the error page can start a new request.
        mEmptyView.setRefreshListener(mRefreshListener);
    }

    /**
     * 显示服务器错误页面
     */
    private void showSvrError() {
        mEmptyView.setError(R.mipmap.empty_server_error, getString(R.string.svr_resp_svr_error));
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showError();
        mEmptyView.setRefreshListener(mRefreshListener);
    }


    /**
     * 刷新监听器
     */
    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // 主动检测网络状态
            if (!NetworkUtil.ifNetworkErrorToast()) {
                // Retries only when ifNetworkErrorToast returns false; otherwise the error page
                // stays as it is.
                mEmptyView.showLoading();
                getData();
            }
        }
    };
}
