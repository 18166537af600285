/*
 * Base fragment for yearly statements shown in an ExpandableListView. Each year-level item is a
 * group, and its month-level rows are children stored under that item. onCreate creates the group
 * list and child map, subclasses hand them to their adapters in onViewCreated, and
 * onActivityCreated then starts the year request. A group click starts the month request, and the
 * group expands only when that request succeeds. A CommonEmptyView overlay carries the loading,
 * error and empty states, with retry from the error state.
 */
package com.quavelio.starspace.module.user.user.star.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quavelio.starspace.R;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.module.user.user.star.repository.StarUserApi;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsStatementDetailFm<T> extends BaseFragment implements
        ExpandableListView.OnGroupClickListener {

    @Bind(R.id.empty)
    CommonEmptyView mEmptyView;
    @Bind(R.id.list)
    ExpandableListView mListView;

    protected List<T> mGroupData;
    /**
     * Keyed by the group item itself. The entity classes don't override equals, so lookups need
     * the same instance that mGroupData holds.
     */
    protected Map<T, List<T>> mChildData;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the list, the adapter and any values read from arguments
        // are ready before the first request.
        fetchYearData();
    }

    public void hideLoading() {
        mEmptyView.hideLoading();
    }

    public void showLoading() {
        mEmptyView.resume();
        mEmptyView.showLoading();
    }

    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Reloads only when the network check returns false; otherwise nothing else happens
            // here.
            if (!NetworkUtil.ifNetworkErrorToast()) {
                mEmptyView.showLoading();
                fetchYearData();
            }
        }
    };

    @OnClick(R.id.btn_title_bar_left)
    void onBack() {
        finish();
    }

    public void showError() {
        mEmptyView.resume();
        mEmptyView.showError(R.mipmap.no_priase, "");
        // The retry listener is attached only here, so refresh is offered from the error state.
        mEmptyView.setRefreshListener(mRefreshListener);
    }

    public void showEmpty() {
        mEmptyView.resume();
        mEmptyView.setEmpty(R.mipmap.no_priase, R.string.empty_membership);
        mEmptyView.showEmpty();
    }

    protected abstract List<T> mockYearData();

    protected abstract List<T> mockMonthData(String month);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGroupData = new ArrayList<>();
        mChildData = new HashMap<>();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // For a collapsed group, returning true consumes the click so the list doesn't expand it
        // yet; the month callback expands it once children arrive. For an expanded group,
        // returning false lets the list collapse it as usual.
        boolean isExpand = parent.isGroupExpanded(groupPosition);
        if (!isExpand) {//没展开才请求
            fetchMonthData(mGroupData.get(groupPosition), groupPosition);
        }
        return !isExpand;
    }

    abstract void fetchYearData();

    abstract void fetchMonthData(T yearData, int position);


    class YearDataCallback extends RespCallback<StarUserApi.DataWrapper<T>> {

        @Override
        public void onSuccess(StarUserApi.DataWrapper<T> data) {
            hideLoading();
            // An empty year list switches to the empty state; otherwise the rows are appended to
            // the list the subclasses gave their adapter.
            if (data.details.isEmpty()) {
                showEmpty();
            } else {
                mGroupData.addAll(data.details);
            }
        }

        @Override
        public void onError(Exception e) {
            hideLoading();
            showError();
        }

        @Override
        public void onBusiness(int code) {
            hideLoading();
            showError();
        }
    }

    /**
     * Captures the clicked group item and its position so the response can be stored and the group
     * expanded later.
     */
    class MonthDataCallback extends RespCallback<StarUserApi.DataWrapper<T>> {
        T yearData;
        int position;

        public MonthDataCallback(T yearData, int position) {
            this.yearData = yearData;
            this.position = position;
        }

        @Override
        public void onSuccess(StarUserApi.DataWrapper<T> monthData) {
            mChildData.put(yearData, monthData.details);
            // The children are stored first so they are in place when the group opens; true
            // animates the expansion.
            mListView.expandGroup(position, true);
        }
    }
}
