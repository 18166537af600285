/*
 * Shows the stars that one user follows in a grid, loaded once from the server when the view is
 * built. onCreateView binds the views and then runs three steps in a fixed order: initView reads
 * the user id and gives the adapter the shared mStars list, initEmptyView hides the grid behind a
 * loading placeholder, and requestData fetches the stars, appends them to mStars and shows the
 * grid. Tapping an item opens that star's home screen. onDestroyView unbinds the views and cancels
 * the follow-stars request.
 */
package com.quavelio.starspace.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.StarHomeActivity;
import com.quavelio.starspace.adapter.StarSelectAdapter;
import com.quavelio.starspace.bean.Star;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.FandomApi;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

import utils.ui.ToastHelper;

/**
 * Star列表Fragment
 */
public class UserStarsFm extends BaseFragment implements StarSelectAdapter.StarSelectListener {

    @Bind(R.id.gv_user_center_stars)
    GridView mGridView;
    @Bind(R.id.fl_empty_user_star)
    FrameLayout emptyFrameLayout;
    @Bind(R.id.swipe_layout)
    SwipeLayout mSwipeLayout;

    StarSelectAdapter mAdapter;
    /**
     * This is the list handed to the adapter; requestData appends to it and then notifies the
     * adapter, and onFollow indexes into it by grid position.
     */
    List<Star> mStars;
    CommonEmptyView commonEmptyView;

    private Long userId;
    private int pageNo = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.f_user_center_stars, container, false);
        ButterKnife.bind(this, view);

        // initView must run first because requestData needs userId, and the callbacks need
        // mAdapter. commonEmptyView must exist before any callback arrives.
        initView();
        initEmptyView();
        requestData();
        return view;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        FandomApi.cancelFollowStarsRequest();
        super.onDestroyView();
    }

    /**
     * 初始化空view
     */
    private void initEmptyView() {
        commonEmptyView = new CommonEmptyView(getActivity());
        commonEmptyView.setEmpty(R.mipmap.no_star_tag, R.string.f_user_center_stars_empty);
        emptyFrameLayout.addView(commonEmptyView);
        // The grid stays invisible until a non-empty result arrives, so only the placeholder shows
        // while loading.
        mSwipeLayout.setVisibility(View.INVISIBLE);
        commonEmptyView.showLoading();
    }


    private void initView() {
        Bundle arguments = getArguments();
        // Requires the fragment's arguments to be set. If the "userId" key is missing, Bundle
        // returns 0.
        userId = arguments.getLong("userId");
        // Pull-to-refresh and load-more are both off, so the single request in onCreateView is the
        // only load.
        mSwipeLayout.setRefreshEnabled(false);
        mSwipeLayout.setLoadMoreEnabled(false);
        mStars = new ArrayList<>();
        mAdapter = new StarSelectAdapter(getActivity(), mStars, this);
        mGridView.setAdapter(mAdapter);
    }


    private void requestData() {
        FandomApi.getUserAllFoStars(userId, new RespCallback<FandomApi.AllStarResp>() {

            @Override
            public void onSuccess(FandomApi.AllStarResp data) {
                for (Star star : data.starsList) {
                    // Every returned star is marked with isFollowed 0 before it is shown.
                    star.setIsFollowed(0);
                }
                // An empty list keeps the grid hidden and switches the placeholder to its empty
                // state.
                if (data == null || data.starsList.size() == 0) {
                    commonEmptyView.showEmpty();
                } else {
                    mSwipeLayout.setVisibility(View.VISIBLE);
                    commonEmptyView.hideLoading();
                    mStars.addAll(data.starsList);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Exception e) {
                commonEmptyView.showError();
                showError(e);
            }

            @Override
            public void onBusiness(int code) {
                switch (code) {
                    // Business code 15 shows the empty state. Any other code only hides the
                    // loading indicator, which leaves the grid invisible.
                    case 15:
                        commonEmptyView.showEmpty();
                        break;
                    default:
                        commonEmptyView.hideLoading();
                        break;
                }
            }
        });
    }

    final void showError(Exception e) {
        e.printStackTrace();
        ToastHelper.showToast(R.string.common_fetch_data_fail);
    }

    @Override
    public void onFollow(int position, View itemView, TextView hitView) {

        // The position indexes mStars, the same list the adapter shows, so it maps straight to the
        // tapped star.
        Long starId = mStars.get(position).getUid();
        Intent intent = new Intent(getActivity(), StarHomeActivity.class);
        intent.putExtra("starId", starId);
        startActivity(intent);
    }


}
