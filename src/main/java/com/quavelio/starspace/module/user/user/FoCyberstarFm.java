/*
 * Shows the cyber stars followed by the user whose id arrives in the fragment arguments, as a
 * paged vertical list with pull-to-refresh and load-more. initData fetches the first page through
 * StarManager.getFoCyberstars and replaces the list's contents, while onLoadMore appends later
 * pages to the same list the adapter reads. A CommonEmptyView laid over the root shows the
 * loading, empty and error states, and its retry listener is swapped after an error. EventBus
 * follow and unfollow events edit the list in place, so the fragment registers in onCreate and
 * unregisters in onDestroy.
 */
package com.quavelio.starspace.module.user.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.CStarHomeActivity;
import com.quavelio.starspace.adapter.FoCyberstarListInfoAdapter;
import com.quavelio.starspace.event.CStarEvent;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.module.live.model.CyberStar;
import com.quavelio.starspace.module.live.model.CyberstarListInfo;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.utils.NetworkUtil;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;

/**
 * A single onRefresh method serves both the swipe layout's and the empty view's refresh listener
 * interfaces, because both declare the same no-argument signature.
 */
public class FoCyberstarFm extends BaseFragment implements OnLoadMoreListener, OnRefreshListener, FoCyberstarListInfoAdapter.FoCyberstarListClickListener, CommonEmptyView.OnRefreshListener {


    @Bind(R.id.root)
    FrameLayout mRoot;
    @Bind(R.id.title)
    TitleView mTitleView;
    @Bind(R.id.swipe_layout)
    SwipeLayout mSwipeLayout;
    @Bind(R.id.swipe_target)
    RecyclerView mCyberstarList;
    private View mRootView;
    /**
     * Shared with the adapter built in initViews. The list object is edited in place and never
     * replaced, so each change must be followed by notifyDataSetChanged.
     */
    private LinkedList<CyberstarListInfo> mCyberstarListInfos = new LinkedList<CyberstarListInfo>();
    /**
     * The page last requested: initData resets it to START_PAGE and onLoadMore advances it.
     */
    private int pageNo;
    private static final int START_PAGE = 1;
    private static final int PAGESIZE = 15;
    private FoCyberstarListInfoAdapter mAdapter;
    /**
     * Id of the user whose followed stars are listed. It is read from the starIdLong argument and
     * stays 0 when the fragment has no arguments.
     */
    private long mUserID;
    private CommonEmptyView mEmptyView;


    /**
     * Stops whichever swipe indicator is running and hides the empty view's loading state. Because
     * each indicator is checked first, the same call can end a first load, a refresh or a
     * load-more.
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

    /**
     * Requests page START_PAGE and replaces the whole list with it. The first load,
     * pull-to-refresh and the empty-view retry all come through here.
     */
    private void initData() {
        pageNo = START_PAGE;
        StarManager.getFoCyberstars(mUserID, pageNo, PAGESIZE, new RespCallback<StarManager.FoCyberstarsResp>() {
            @Override
            public void onSuccess(StarManager.FoCyberstarsResp resp) {
                // An empty first page clears the rows already in the list and ends the loading
                // state before the empty view is shown.
                if (resp.starsList == null || resp.starsList.size() == 0) {
                    mCyberstarListInfos.clear();
                    mAdapter.notifyDataSetChanged();
                    endLoadingEverything();
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.showEmpty();
                    return;
                }

                if (resp.starsList != null) {
                    mCyberstarListInfos.clear();
                    mCyberstarListInfos.addAll(resp.starsList);
                    mAdapter.notifyDataSetChanged();
                }

                endLoadingEverything();
            }

            @Override
            public void onError(Exception e) {
                endLoadingEverything();

                // The error view covers the list, and from now on its retry goes through
                // mRefreshListener.
                showNetError();
            }

            @Override
            public void onBusiness(int resolveCode) {
                super.onBusiness(resolveCode);
                endLoadingEverything();
                showSvrError();
            }
        });

    }

    /**
     * Uses the ButterKnife-bound fields, so it must run after bind in onCreateView. It also
     * creates mAdapter and mEmptyView, which the initData callbacks rely on.
     */
    private void initViews() {
        mTitleView.setBtnLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        mSwipeLayout.setLoadMoreEnabled(true);
        mSwipeLayout.setRefreshEnabled(true);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);

        mCyberstarList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new FoCyberstarListInfoAdapter(getActivity(), mCyberstarListInfos, this);
        mCyberstarList.setAdapter(mAdapter);

        mEmptyView = new CommonEmptyView(getActivity());
        mEmptyView.setEmpty(R.mipmap.img_empty_no_moment, R.string.empty_no_followed_wanghong);
        mEmptyView.setRefreshListener(this);
        // Added last to the FrameLayout root, so the empty view draws above the list. It shows
        // loading until the first response arrives.
        mRoot.addView(mEmptyView);
        mEmptyView.showLoading();
    }

    private void showNetError() {
        mEmptyView.setError(R.mipmap.net_error, getString(R.string.net_error));
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showError();
        // Replaces the fragment itself as the retry listener, so later retries check the network
        // and show loading before reloading.
        mEmptyView.setRefreshListener(mRefreshListener);
    }

    private void showSvrError() {
        mEmptyView.setError(R.mipmap.empty_server_error, getString(R.string.svr_resp_svr_error));
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showError();
        mEmptyView.setRefreshListener(mRefreshListener);
    }


    /**
     * Converts the star and inserts it at index 0, so a newly followed star appears at the top of
     * the list.
     */
    public void handleFollowCStar(CyberStar star) {
        CyberstarListInfo cyberstarListInfo = transforCyberStarToCyberstarListInfo(star);
        mCyberstarListInfos.add(0,cyberstarListInfo);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Removes the first row whose user id equals the star's; when no row matches, the list and
     * adapter are left untouched. The match is only removed after the loop has ended, so the list
     * is not changed while it is being iterated.
     */
    public void handleUnFollowCStar(CyberStar star) {
        CyberstarListInfo cyberstarListInfo = null;
        for (CyberstarListInfo each : mCyberstarListInfos) {
            if (each.getUserId() == star.getUserId()) {
                cyberstarListInfo = each;
                break;
            }
        }
        if (cyberstarListInfo != null) {
            mCyberstarListInfos.remove(cyberstarListInfo);
            mAdapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered until onDestroy, which is the span during which onEventMainThread may
        // edit the list.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserID = bundle.getLong("starIdLong");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fm_fo_cyberstar, container, false);
        // Must run before initViews, which reads the fields this call fills.
        ButterKnife.bind(this, mRootView);
        initViews();
        initData();
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request is sent. After a refresh pageNo is 1, so the first load-more
        // asks for page 2 with PAGESIZE 15.
        pageNo++;
        StarManager.getFoCyberstars(mUserID, pageNo, PAGESIZE, new RespCallback<StarManager.FoCyberstarsResp>() {
            @Override
            public void onSuccess(StarManager.FoCyberstarsResp resp) {
                // An empty page is treated as the end: the indicator stops, noMore(true) is set,
                // and the list keeps its current rows.
                if (resp.starsList == null || resp.starsList.size() == 0) {
                    mSwipeLayout.setLoadingMore(false);
                    mSwipeLayout.noMore(true);
                    return;
                }

                mCyberstarListInfos.addAll(resp.starsList);
                mAdapter.notifyDataSetChanged();
                mSwipeLayout.setLoadingMore(false);
            }

            @Override
            public void onError(Exception e) {
                endLoadingEverything();

                showNetError();
            }

            @Override
            public void onBusiness(int resolveCode) {
                super.onBusiness(resolveCode);
                endLoadingEverything();
                showSvrError();
            }
        });

    }


    @Override
    public void onRefresh() {
        // Both swipe-down and the empty view's first retry land here and reload from the first
        // page.
        initData();
    }

    @Override
    public void onStarClick(CyberstarListInfo info) {
        Intent intent = new Intent(getActivity(), CStarHomeActivity.class);
        // Uses the same starIdLong key this fragment reads its own user id from.
        intent.putExtra("starIdLong", info.getUserId());
        getActivity().startActivity(intent);
    }

    /**
     * Copies the user id, diamonds, fan count, nick name, signature and image into a new
     * CyberstarListInfo; any other fields keep their defaults.
     */
    public CyberstarListInfo transforCyberStarToCyberstarListInfo(CyberStar cyberStar) {
        CyberstarListInfo cyberstarListInfo = new CyberstarListInfo();
        cyberstarListInfo.setUserId(cyberStar.getUserId());
        cyberstarListInfo.setDiamonds(cyberStar.getDiamonds());
        cyberstarListInfo.setFansCount(cyberStar.getFansCount());
        cyberstarListInfo.setNickName(cyberStar.getNickName());
        cyberstarListInfo.setSignature(cyberStar.getSignature());
        cyberstarListInfo.setUserImg(cyberStar.getUserImg());
        return cyberstarListInfo;
    }

    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // When NetworkUtil.ifNetworkErrorToast() returns true, the retry is dropped and the
            // error view stays shown.
            if (NetworkUtil.ifNetworkErrorToast()) {
                return;
            }
            mEmptyView.showLoading();
            initData();
        }
    };



    /**
     * The onEventMainThread name makes EventBus deliver this on the main thread, so the adapter
     * can be touched directly. Other event types, and events without a star, are ignored.
     */
    public void onEventMainThread(CStarEvent event) {
        if (event.getCyberStar() == null) {
            return;
        }
        switch (event.getEventType()) {
            case 769: // followed a cyber star
                handleFollowCStar(event.getCyberStar());
                break;
            case 770: // unfollowed a cyber star
                handleUnFollowCStar(event.getCyberStar());
                break;
        }
    }
}
