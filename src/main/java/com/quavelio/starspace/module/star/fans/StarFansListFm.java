/*
 * Fragment that lists a star's fans, opened through PublicFmActivity with the star id in its
 * arguments. When the view is created it builds a header holding a full-height empty view, shows a
 * loading state there and fetches the first page. Pull-to-refresh and load-more stay disabled
 * until that request succeeds or fails with an exception. Refresh replaces the shared list, and
 * load-more appends the page after the last fan's seqid. Failures turn the empty view into an
 * error state whose retry repeats the first load, and tapping a fan opens that user's home page.
 */
package com.quavelio.starspace.module.star.fans;

import android.content.Context;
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
import com.alnolia.phone.util.ScreenUtil;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.module.star.model.Fans;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.utils.NetworkUtil;
import com.quavelio.starspace.utils.UserUtil;

import java.util.ArrayList;

import utils.ui.ActionSheetDialog;
import utils.ui.MenuItem;

/**
 * 描述：明星空间-明星粉丝列表
 */
public class StarFansListFm extends BaseFragment implements
        OnLoadMoreListener, OnRefreshListener, FansListAdapter.FansListListener {
    @Bind(R.id.title) TitleView mTitleView;
    @Bind(R.id.swipe_layout) SwipeLayout mSwipeLayout;
    @Bind(R.id.swipe_target) RecyclerView mFansList;

    // LinearLayoutManager，线性布局
    LinearLayoutManager layoutManager;

    private CommonEmptyView mEmptyView;
    private FansListAdapter mAdapter;
    /**
     * Backing list shared with the adapter; every change to it here is followed by an adapter
     * notify call.
     */
    private ArrayList<Fans> mData;
    /**
     * Read from the starId argument, and 0 when the argument is absent.
     */
    private long mStarId;

    /**
     * Fm的打开接口
     */
    public static void openStarFansListFm(Context context, long starId) {
        Bundle bundle = new Bundle();
        // This key must match the one read in onCreateView.
        bundle.putLong("starId", starId);
        PublicFmActivity.openFragment(context, StarFansListFm.class, bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_star_fans_list, container, false);
        ButterKnife.bind(this, view);

        // 主页id
        mStarId = getArguments().getLong("starId", 0);

        mData = new ArrayList<>();

        mTitleView.setBtnLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        mTitleView.setBtnRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreOption();
            }
        });

        // 占位
        View headView = View.inflate(getActivity(), R.layout.layout_star_fans_list, null);
        mEmptyView = (CommonEmptyView) headView.findViewById(R.id.empty_view);
        // The height is the screen height minus the toolbar and the status bar, so the loading and
        // empty view fills the visible area under the title while the list has no fan rows.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(getActivity())
                - (int) getResources().getDimension(R.dimen.toolbar_height) - ScreenUtil.getStatusBarHeight(getActivity().getWindow().getDecorView().getRootView()));
        mEmptyView.setLayoutParams(params);

        mAdapter = new FansListAdapter(getActivity(), mData, this);
        // The header sits at position 0, so fan rows start at position 1.
        mAdapter.addHeadView(headView);

        // 设置LayoutManager为LinearLayoutManager
        layoutManager = new LinearLayoutManager(getActivity());
        mFansList.setLayoutManager(layoutManager);
        mFansList.setAdapter(mAdapter);

        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);
        // Both gestures stay off until loadData's recover enables them, so they cannot run
        // alongside the first load.
        mSwipeLayout.setRefreshEnabled(false);
        mSwipeLayout.setLoadMoreEnabled(false);

        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showLoading();

        loadData();

        return view;
    }

    /**
     * 列表请求数据
     */
    private void loadData() {
        StarManager.getStarFans(mStarId, new RespCallback<StarManager.StarFansResp>() {
            @Override
            public void onSuccess(StarManager.StarFansResp data) {

                recover();

                mEmptyView.hideLoading();
                mEmptyView.setVisibility(View.GONE);

                // Replaces rather than appends, because a retry may run while data is already shown.
                mData.clear();
                mData.addAll(data.FansList);
                mAdapter.notifyDataSetChanged();
            }

            /**
             * 拉粉丝列表业务错误
             */
            @Override
            public void onBusiness(int code) {
                super.onBusiness(code);

                // Shows the server-error state, whose retry button runs loadData again.
                showSvrError();

                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);

                recover();
                showError(e);
            }

            private void recover() {
                endLoading();
                mSwipeLayout.setRefreshEnabled(true);
                mSwipeLayout.setLoadMoreEnabled(true);
            }
        });
    }

    /**
     * 业务错误展示
     */
    private void showSvrError() {
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showError(R.mipmap.empty_server_error, getString(R.string.svr_resp_svr_error));
        mEmptyView.setRefreshListener(mRefreshListener);
    }

    /**
     * 错误展示
     */
    private void showError(Exception e) {
        // Skipped when the fragment has no host activity, because getString throws on a detached
        // fragment.
        if (getActivity() != null) {
            e.printStackTrace();
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.showError(R.mipmap.net_error, getString(R.string.svr_resp_offline));
            mEmptyView.setRefreshListener(mRefreshListener);
        }
    }

    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Retries only when ifNetworkErrorToast returns false, and the loading state is shown
            // again before the request.
            if (!NetworkUtil.ifNetworkErrorToast()) {
                mEmptyView.showLoading();
                loadData();
            }
        }
    };


    /**
     * 右上角显示操作列表
     */
    private void showMoreOption() {
        ActionSheetDialog coverMenu = new ActionSheetDialog(getActivity());
        coverMenu.menuItems = new MenuItem[]{
                new MenuItem(R.string.back_home, 0)
        };
        coverMenu.itemClickListener = new ActionSheetDialog.ItemClickListener() {
            @Override
            public void onClicked(int option, Object extra) {
                HomeAct.backToMain(getActivity());
            }
        };
        coverMenu.show();
    }

    @Override
    public void onLoadMore() {
        // The cursor is the last loaded fan's seqid, or the literal NONE when nothing has been
        // loaded.
        String pos = "NONE";
        if (mData.size() > 0) {
            pos = String.valueOf(mData.get(mData.size() - 1).getSeqid());
        }
        StarManager.getStarFans(mStarId, pos, new RespCallback<StarManager.StarFansResp>() {
            @Override
            public void onSuccess(StarManager.StarFansResp data) {

                mEmptyView.setVisibility(View.GONE);

                mData.addAll(data.FansList);
                // The start index adds one for the header row. Example: with 20 fans loaded and 10
                // more arriving, the size becomes 30, so the range starts at 30 - 10 + 1 = 21 and
                // covers adapter positions 21 to 30.
                mAdapter.notifyItemRangeInserted(mData.size() - data.FansList.size() + 1, data.FansList.size());

                // An empty page sets noMore so the layout stops offering load-more, and any
                // non-empty page clears it again.
                if (data.FansList.size() > 0) {
                    mSwipeLayout.noMore(false);
                } else {
                    mSwipeLayout.noMore(true);
                }

                recover();
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);

                recover();
                showError(e);
            }

            private void recover() {
                // Stops the load-more indicator on both success and failure; the refresh state is
                // left alone.
                mSwipeLayout.setLoadingMore(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        StarManager.getStarFans(mStarId, new RespCallback<StarManager.StarFansResp>() {
            @Override
            public void onSuccess(StarManager.StarFansResp data) {

                recover();
                mEmptyView.setVisibility(View.GONE);

                // Refresh replaces the list, and the noMore(false) below lets load-more work again
                // after an earlier end of list.
                mData.clear();
                mData.addAll(data.FansList);
                mAdapter.notifyDataSetChanged();

                mSwipeLayout.noMore(false);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);

                recover();
                showError(e);
            }

            private void recover() {
                mSwipeLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void openHomePage(Fans data) {
        UserUtil.jumpToHome(getContext(), data.getUserId(), data.getUserType());
    }
}
