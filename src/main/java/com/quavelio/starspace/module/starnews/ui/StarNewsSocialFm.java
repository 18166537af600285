/*
 * Shows one star user's social feed in a pull-to-refresh list that loads more pages, and keeps
 * like and comment counts current through EventBus. onCreateView binds the views, builds the empty
 * view and adapter, then requests the first page. A refresh repeats that request and replaces the
 * list, while onLoadMore appends the next page using minId from the last response. Until a page
 * with items arrives, the list stays hidden behind CommonEmptyView's loading, empty or error
 * state. A tap on a row or its comment opens StarSNSDetailActivity, and a like call toggles the
 * item locally and posts an event that this fragment handles to redraw.
 */
package com.quavelio.starspace.module.starnews.ui;

import android.content.Context;
import android.content.Intent;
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

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quavelio.starspace.R;
import com.quavelio.starspace.event.SNSInfoEvent;
import com.quavelio.starspace.fragment.AbsFm;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.module.starnews.model.SNSListInfo;
import com.quavelio.starspace.module.starnews.request.StarNewsApi;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.utils.NetworkUtil;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;

import utils.ui.ToastUtil;

/**
 * Description：星人空间星间新闻，社交圈
 */
public class StarNewsSocialFm extends AbsFm implements OnLoadMoreListener, OnRefreshListener,
        SNSListAdapter.SNSItemClickListener {

    /**
     * 空白视图
     */
    private CommonEmptyView commonEmptyView;

    @Bind(R.id.starnews_social_root_layout)
    FrameLayout emptyFrameLayout;

    @Bind(R.id.swipe_layout)
    SwipeLayout mSwipeLayout;

    @Bind(R.id.swipe_target)
    RecyclerView mListView;

    LinearLayoutManager layoutManager;

    private long starUserId;
    /**
     * Owned here and shared with mAdapter by reference, so every change must be followed by an
     * adapter notify call.
     */
    private LinkedList<SNSListInfo> staSNSList;

    private SNSListAdapter mAdapter;

    /**
     * Sent as the start id of the next onLoadMore request; it stays null until a response with
     * items sets it.
     */
    private String minId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with unregister in onDestroy; while registered, EventBus delivers SNSInfoEvent to
        // onEventMainThread on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.fm_starnews_social_layout, container, false);
        ButterKnife.bind(this, contentView);

        initView();

        requestData();

        return contentView;
    }

    private void initView() {
        // getArguments() must be non-null here; Bundle.getLong returns 0 if the key is missing.
        starUserId = getArguments().getLong("starUserId");

        staSNSList = new LinkedList<>();
        commonEmptyView = new CommonEmptyView(getActivity());
        commonEmptyView.setEmpty(R.mipmap.img_empty_no_moment, R.string.empty_sns_no_data);
        emptyFrameLayout.addView(commonEmptyView);
        // The list stays hidden behind the loading state until requestData's onSuccess receives a
        // page with items and makes it visible.
        mSwipeLayout.setVisibility(View.INVISIBLE);
        commonEmptyView.showLoading();

        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);

        mAdapter = new SNSListAdapter(getActivity(), staSNSList);
        mAdapter.setSNSItemClickListener(this);

        layoutManager = new LinearLayoutManager(getActivity());
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(mAdapter);

        ((DefaultItemAnimator) mListView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * Finds the item by snsId and copies comments, likes and isLiked from the event, stopping at
     * the first match; an event with a null snsInfo or no matching item changes nothing.
     */
    public void onEventMainThread(SNSInfoEvent event) {

        switch (event.eventType) {
            //更新评论，点赞
            case 259:

                if (event.snsInfo != null) {
                    for (SNSListInfo info : staSNSList) {
                        if (info.snsId.equals(event.snsInfo.snsId)) {
                            info.comments = event.snsInfo.comments;
                            info.likes = event.snsInfo.likes;
                            info.isLiked = event.snsInfo.isLiked;

                            mAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }

                break;
        }
    }

    private void requestData() {

        // A refresh always asks with "0", while onLoadMore passes the saved minId, so this call
        // restarts the list and onSuccess replaces its contents.
        StarNewsApi.requestNewsSocialList(starUserId, "0", new RespCallback<StarNewsApi.StarSNSListResp>() {
            private void recover() {
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onBusiness(int code) {
                super.onBusiness(code);

                // Every branch stops the refresh indicator. Only code 500 installs
                // mRefreshListener so the error view can retry. Code 15 shows the empty state, and
                // other codes only hide loading, which leaves the list hidden if no page has
                // loaded yet.
                switch (code) {
                    case 15:

                        commonEmptyView.showEmpty();
                        recover();
                        break;
                    case 500:

                        commonEmptyView.showError(R.mipmap.empty_server_error, getString(R.string.tip_server_error));
                        commonEmptyView.setRefreshListener(mRefreshListener);
                        recover();
                        break;
                    default:

                        commonEmptyView.hideLoading();
                        recover();
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // Any exception shows the default error state with a retry handler.
                commonEmptyView.showError();
                commonEmptyView.setRefreshListener(mRefreshListener);
                recover();
            }

            @Override
            public void onSuccess(StarNewsApi.StarSNSListResp resp) {

                // An empty page shows the empty state but leaves minId and staSNSList unchanged,
                // so rows loaded earlier are not cleared.
                if(resp.data == null || resp.data.size() == 0){
                    commonEmptyView.showEmpty();
                    recover();
                    return;
                }

                recover();
                minId = resp.minId;
                commonEmptyView.hideLoading();
                mSwipeLayout.setVisibility(View.VISIBLE);
                // Clearing before addAll makes a refresh replace the list rather than extend it.
                staSNSList.clear();
                staSNSList.addAll(resp.data);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        StarNewsApi.cancelSNSListRequest();
        super.onDestroy();
    }

    /**
     * 网络不可用刷新listener
     */
    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Retries only when ifNetworkErrorToast returns false, and shows the loading state
            // again before requesting.
            if(!NetworkUtil.ifNetworkErrorToast()){
                commonEmptyView.showLoading();
                requestData();
            }
        }
    };

    @Override
    public void onRefresh() {
        requestData();
    }

    @Override
    public void onLoadMore() {

        // Failures only stop the load-more indicator; minId and the list stay as they were, so the
        // next load-more asks with the same minId.
        StarNewsApi.requestNewsSocialList(starUserId, minId, new RespCallback<StarNewsApi.StarSNSListResp>() {
            private void recover() {
                mSwipeLayout.setLoadingMore(false);
            }

            @Override
            public void onBusiness(int code) {
                super.onBusiness(code);
                recover();
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                recover();
            }

            @Override
            public void onSuccess(StarNewsApi.StarSNSListResp resp) {
                recover();

                // An empty page marks the end with noMore(true) and keeps minId, so no items are
                // added.
                if(resp.data == null || resp.data.size() <= 0){
                    mSwipeLayout.noMore(true);
                    return;
                }else {
                    minId = resp.minId;
                }

                mSwipeLayout.noMore(false);
                staSNSList.addAll(resp.data);
                // The start index is the old size. Example: 10 rows plus 5 new gives size 15, so
                // the inserted range starts at 15 - 5 = 10 with a count of 5.
                mAdapter.notifyItemRangeInserted(staSNSList.size() - resp.data.size(), resp.data.size());
            }
        });
    }

    @Override
    public void onItemClick(SNSListInfo data) {
        Intent intent = new Intent(getActivity(), StarSNSDetailActivity.class);

        // The detail screen gets the item's own starUserId and snsId; onCommentClick sends the
        // same extras plus forCommentBool.
        intent.putExtra("starUserId", data.starUserId);
        intent.putExtra("snsId", data.snsId);
        startActivity(intent);
    }

    @Override
    public void onCommentClick(SNSListInfo data) {
        Intent intent = new Intent(getActivity(), StarSNSDetailActivity.class);
        intent.putExtra("forCommentBool", true);
        intent.putExtra("starUserId", data.starUserId);
        intent.putExtra("snsId", data.snsId);
        startActivity(intent);
    }

    @Override
    public void onLikeClick(final SNSListInfo data, final View clickView) {

        // Long.parseLong throws NumberFormatException if snsId is not a decimal number.
        StarNewsApi.starSNSDetailLike(data.starUserId, Long.parseLong(data.snsId), new RespCallback<Object>() {
            @Override
            public void onSuccess(Object o) {

                // The toggle reads the item's isLiked when the response arrives. A value of 1
                // means liked, so the like is removed: isLiked becomes 0 and likes drops by 1.
                if (data.isLiked == 1) {
                    data.isLiked = 0;
                    data.likes -= 1;
                } else {
                    data.isLiked = 1;
                    data.likes += 1;
                }

                // This fragment's onEventMainThread receives the event, finds the item by snsId
                // and redraws the list.
                EventBus.getDefault().post(new SNSInfoEvent(259, data));
            }

            @Override
            public void onBusiness(int code) {
                switch (code){
                    case 14:
                        ToastUtil.show("你的点赞过于频繁");
                        break;
                    case 15:
                        ToastUtil.show("星闻已被删除");
                        // The item stays in staSNSList; the redraw only refreshes the rows as they
                        // are.
                        mAdapter.notifyDataSetChanged();
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
            }
        });
    }

}
