/*
 * Lists a star's activities and pages more of them from the server through swipe gestures.
 * onCreateView reads the star id, backs the list with mActs through the adapter, and makes a first
 * fetch with both gestures disabled. Refresh refetches the first page and replaces the list.
 * Load-more asks for entries after the last loaded activity and appends them. Every path changes
 * mActs, then notifies the adapter, and reports failures through one error dialog.
 */
package com.quavelio.starspace.fragment.star;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quavelio.starspace.R;
import com.quavelio.starspace.adapter.StarActAdapter;
import com.quavelio.starspace.bean.StarAct;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.http.busimanager.StarManager.StarActsResp;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.TitleView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class StarActFm extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {

    @Bind(R.id.swipe_layout)
    SwipeLayout mSwipeLayout;
    @Bind(R.id.list_view)
    ListView mListView;
    @Bind(R.id.title_view)
    TitleView titleView;
    /**
     * Read from the "starId" argument. Every request in this class is made for it.
     */
    private long mStarId;

    /**
     * Changed in place by all three fetch paths, each followed by notifyDataSetChanged on the
     * adapter built from it.
     */
    List<StarAct> mActs;
    StarActAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fm_star_act, container, false);
        ButterKnife.bind(this, contentView);
        // getArguments() must be non-null here, or this throws. A missing key yields 0.
        mStarId = getArguments().getLong("starId");
        mActs = new ArrayList<>();
        titleView.setBtnLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);
        mAdapter = new StarActAdapter(getActivity(), mActs);
        mListView.setAdapter(mAdapter);

        showLoading("");
        // Both gestures stay off during the first load so no refresh or load-more overlaps it.
        // recover() turns them back on after success or failure.
        mSwipeLayout.setRefreshEnabled(false);
        mSwipeLayout.setLoadMoreEnabled(false);
        StarManager.getStarActs(mStarId, new RespCallback<StarActsResp>() {

            private void recover() {
                mSwipeLayout.setRefreshEnabled(true);
                mSwipeLayout.setLoadMoreEnabled(true);
                endLoading();
            }

            @Override
            public void onError(Call call, Exception e) {
                recover();
                showError(e);
            }

            @Override
            public void onSuccess(StarActsResp respObj) {
                mActs.addAll(respObj.activities);
                mAdapter.notifyDataSetChanged();
                recover();
            }
        });
        return contentView;
    }

    @Override
    public void onLoadMore() {
        // An empty list sends the marker "NONE". Otherwise the id of the last loaded activity,
        // such as the third of three, is the paging cursor.
        String lastActId = "NONE";
        if (mActs.size() > 0) {
            lastActId = mActs.get(mActs.size() - 1).getActId();
        }
        StarManager.getStarActs(mStarId, lastActId, new RespCallback<StarActsResp>() {

            private void recover() {
                // The response may arrive after unbind has cleared mSwipeLayout, so the reset is
                // skipped then.
                if (mSwipeLayout != null) {
                    mSwipeLayout.setLoadingMore(false);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                recover();
                showError(e);
            }

            @Override
            public void onSuccess(StarActsResp respObj) {
                mActs.addAll(respObj.activities);
                mAdapter.notifyDataSetChanged();
                recover();
            }

        });
    }

    @Override
    public void onRefresh() {
        StarManager.getStarActs(mStarId, new RespCallback<StarActsResp>() {

            private void recover() {
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                recover();
                showError(e);
            }

            @Override
            public void onSuccess(StarActsResp respObj) {
                // Clearing before adding makes a refresh replace the list. On failure, the old
                // entries stay.
                mActs.clear();
                mActs.addAll(respObj.activities);
                mAdapter.notifyDataSetChanged();
                recover();
            }
        });
    }

    /**
     * Logs the stack trace and shows the same message whatever the exception type.
     */
    final void showError(Exception e) {
        e.printStackTrace();
        showErrorDialog(R.string.err_get_starAct_failed);
    }
}
