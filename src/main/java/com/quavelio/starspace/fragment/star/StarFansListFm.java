/*
 * Shows a star's fans in a list with pull-to-refresh and load-more. onCreateView inflates the
 * layout, reads the star id, sets a screen-filling loading/empty view as the list header and
 * starts a first fetch; both swipe gestures stay off until that fetch answers. onRefresh fetches
 * again and replaces the list, while onLoadMore sends the last fan's seqid as a cursor and appends
 * the next page. mData is the same list the adapter reads, so each change to it is followed by
 * notifyDataSetChanged. Tapping a fan opens a user or star home page, chosen by the fan's user
 * type.
 */
package com.quavelio.starspace.fragment.star;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.MainActivity;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.activity.StarHomeActivity;
import com.quavelio.starspace.adapter.FansListAdapter;
import com.quavelio.starspace.adapter.FansListAdapter.FansListListener;
import com.quavelio.starspace.bean.Fans;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.module.fandom.ui.UserHomeFm;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.http.busimanager.StarManager.StarFansResp;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.TitleView;

import java.util.ArrayList;

import utils.DpUtils;
import utils.ui.ActionSheetDialog;
import utils.ui.ActionSheetItem;
import utils.ui.ClickCallback;

/**
 * 明星粉丝列表
 */
public class StarFansListFm extends BaseFragment implements OnLoadMoreListener, OnRefreshListener, FansListListener {

    @Bind(R.id.fans_list)
    ListView mFansList;
    @Bind(R.id.swipe_layout)
    SwipeLayout mSwipeLayout;
    @Bind(R.id.title_view)
    TitleView mTitleView;

    FansListAdapter mAdapter;
    ArrayList<Fans> mData;
    CommonEmptyView mEmptyView;

    private long mStarId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_star_fans, container, false);
        ButterKnife.bind(this, view);

        // getArguments() is used without a null check, so the fragment must be created with
        // arguments; a missing "starId" gives 0.
        mStarId = getArguments().getLong("starId", 0);
        // This one list instance goes to the adapter below, so later code clears and refills it
        // and never replaces it.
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

        // The empty view lives in a list header, sized to the screen height minus the action bar
        // and the status bar. For example, 1920 - 112 - 72 gives 1736 px, which fills the visible
        // area under the title.
        View header = View.inflate(getActivity(), R.layout.view_common_list_empty, null);
        mEmptyView = (CommonEmptyView) header.findViewById(R.id.empty);
        int otherHeight = DpUtils.getScreenHeight(getActivity()) - (int) getResources().getDimension(R.dimen.abc_action_bar_default_height_material) -
                DpUtils.getStatusBarHeight(getActivity().getWindow().getDecorView().getRootView());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, otherHeight);
        mEmptyView.setLayoutParams(params);
        // The header is added before setAdapter, which older Android ListView versions require.
        mFansList.addHeaderView(header);

        mAdapter = new FansListAdapter(getActivity(), mData, this);
        mFansList.setAdapter(mAdapter);

        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);
        // With both gestures off, no refresh or load-more request can overlap this first fetch;
        // recover turns them back on.
        mSwipeLayout.setRefreshEnabled(false);
        mSwipeLayout.setLoadMoreEnabled(false);

        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showLoading();
        StarManager.getStarFans(mStarId, new RespCallback<StarFansResp>() {

            // Re-enables both gestures and ends the loading state. The business, error and success
            // paths call it.
            private void recover() {
                endLoading();
                mSwipeLayout.setRefreshEnabled(true);
                mSwipeLayout.setLoadMoreEnabled(true);
            }

            @Override
            public void onBusiness(int bizCode) {
                super.onBusiness(bizCode);
                recover();
                showSvrError();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                recover();
                showError(e);
            }

            @Override
            public void onSuccess(StarFansResp resp) {
                recover();
                mEmptyView.hideLoading();
                mEmptyView.setVisibility(View.GONE);
                // mData is still empty here, because the gestures were off until recover ran, so
                // appending gives just the first page.
                mData.addAll(resp.FansList);
                mAdapter.notifyDataSetChanged();
            }
        });

        return view;
    }

    @Override
    public void onLoadMore() {
        // "NONE" is sent as the cursor when the list is empty. Otherwise the last fan's seqid is
        // sent; a last seqid of 4821 becomes "4821".
        String seqId = "NONE";
        if (mData.size() > 0) {
            Fans f = mData.get(mData.size() - 1);
            seqId = String.valueOf(f.getSeqid());
        }

        StarManager.getStarFans(mStarId, seqId, new RespCallback<StarFansResp>() {

            private void recover() {
                mSwipeLayout.setLoadingMore(false);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                recover();
                showError(e);
            }

            @Override
            public void onSuccess(StarFansResp resp) {
                mEmptyView.setVisibility(View.GONE);
                mData.addAll(resp.FansList);
                mAdapter.notifyDataSetChanged();

                // An empty page sets noMore(true), and any fans in the page clear it.
                if (resp.FansList.size() > 0) {
                    mSwipeLayout.noMore(false);
                } else {
                    mSwipeLayout.noMore(true);
                }
                recover();
            }
        });
    }

    @Override
    public void onRefresh() {
        StarManager.getStarFans(mStarId, new RespCallback<StarFansResp>() {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                recover();
                showError(e);
            }

            // Only the refresh spinner is stopped here; the gestures were already enabled by the
            // first fetch.
            private void recover() {
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(StarFansResp resp) {
                recover();
                mEmptyView.setVisibility(View.GONE);
                // clear comes before addAll, so a refresh replaces the whole list instead of
                // appending duplicates.
                mData.clear();
                mData.addAll(resp.FansList);
                mAdapter.notifyDataSetChanged();
                // noMore is reset so that load-more works again after a page marked the end.
                mSwipeLayout.noMore(false);
            }
        });
    }

    final void showError(Exception e) {
        e.printStackTrace();

        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showError(R.drawable.img_error, getString(R.string.common_error_txt));
    }

    final void showSvrError() {
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showError(R.drawable.img_empty_offtopic, getString(R.string.common_data_empty_txt));
    }

    @Override
    public void openHomePage(Fans f) {
        // User types 0, 2 and 3 open UserHomeFm with "userId". Type 1 opens StarHomeActivity with
        // the same id as "starId". Any other value does nothing.
        switch (f.getUserType()) {
            case 0:
            case 2:
            case 3:
                Bundle bundle = new Bundle();
                bundle.putLong("userId", f.getUserId());
                PublicFmActivity.openFragment(this, UserHomeFm.class, bundle);
                break;
            case 1:
                Intent it = new Intent(getActivity(), StarHomeActivity.class);
                it.putExtra("starId", f.getUserId());
                startActivity(it);
                break;
        }
    }

    final void showMoreOption() {
        ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
        dialog.items = new ActionSheetItem[]{
                new ActionSheetItem(R.string.back_home_page, 0)
        };
        // There is only one item, so the callback ignores which item was clicked and always
        // returns to the main screen.
        dialog.clickCallback = new ClickCallback() {
            @Override
            public void onClicked(int menuResId, Object item) {
                MainActivity.backToMain(getActivity());
            }
        };
        dialog.show();
    }

}
