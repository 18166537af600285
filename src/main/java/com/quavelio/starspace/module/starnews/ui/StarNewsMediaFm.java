/*
 * Shows the media news list for one star user inside a pull-to-refresh layout, with an empty-state
 * view covering the list until data arrives. onCreateView binds the views, builds the adapter with
 * a header and requests the first page with a last id of 0. onRefresh repeats that request, while
 * onLoadMore asks for the page after the last loaded newsId and appends it. The fragment also
 * listens on EventBus so it can patch an item's comment and view counts in place. A row click
 * opens a detail screen.
 */
package com.quavelio.starspace.module.starnews.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.quavelio.starspace.event.NewsEvent;
import com.quavelio.starspace.fragment.AbsFm;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StatApi;
import com.quavelio.starspace.module.headlines.ui.NewsDetailActivity;
import com.quavelio.starspace.module.starnews.model.NewsListInfo;
import com.quavelio.starspace.module.starnews.request.StarNewsApi;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.utils.NetworkUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import utils.Preferences;

public class StarNewsMediaFm extends AbsFm implements OnLoadMoreListener,
        OnRefreshListener, StarNewsMediaAdapter.NewsItemClickListener {

    private CommonEmptyView commonEmptyView;
    @Bind(R.id.swipe_layout)
    SwipeLayout mSwipeLayout;
    @Bind(R.id.swipe_target)
    RecyclerView mListView;
    LinearLayoutManager layoutManager;
    @Bind(R.id.starnews_media_root_layout)
    FrameLayout emptyFrameLayout;
    private StarNewsMediaAdapter mediaAdapter;
    private List<NewsListInfo> newsList;
    private long starUserId;
    /**
     * Serves as the retry action of the empty view. When NetworkUtil.ifNetworkErrorToast() returns
     * false, it shows loading and reruns the first-page request.
     */
    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {

        @Override
        public void onRefresh() {
            if (!NetworkUtil.ifNetworkErrorToast()) {
                commonEmptyView.showLoading();
                requestData();
            }
        }
    };

    private void initView() {
        // Reads the star id that StarNewsFm put in the bundle it shares with both child fragments.
        starUserId = getArguments().getLong("starUserId");

        commonEmptyView = new CommonEmptyView(getActivity());
        commonEmptyView.setEmpty(R.mipmap.img_empty_no_moment, R.string.empty_news_no_data);
        emptyFrameLayout.addView(commonEmptyView);
        // The list stays invisible behind the loading state until requestData receives a non-empty
        // first page.
        mSwipeLayout.setVisibility(View.INVISIBLE);
        commonEmptyView.showLoading();
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);
        mediaAdapter = new StarNewsMediaAdapter(getActivity());
        mediaAdapter.setNewsItemClickListener(this);
        View view = View.inflate(getActivity(), R.layout.headline_title_headview, null);
        // The header is added before setAdapter, so the first count and view-type queries already
        // include it.
        mediaAdapter.addHeadView(view);
        layoutManager = new LinearLayoutManager(getActivity());
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(mediaAdapter);
    }

    private void requestData() {

        // The initial load and pull-to-refresh both pass 0 as the last id.
        StarNewsApi.requestNewsList(starUserId, 0L, new RespCallback<StarNewsApi.NewsMediaResp>() {
            private void recover() {
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onBusiness(int code) {
                super.onBusiness(code);
                recover();
                commonEmptyView.showError();
                // The retry listener is attached only on failure, so from then on the error view
                // can run mRefreshListener.
                commonEmptyView.setRefreshListener(mRefreshListener);
            }

            @Override
            public void onError(Exception error) {
                super.onError(error);
                recover();
                commonEmptyView.showError();
                commonEmptyView.setRefreshListener(mRefreshListener);

            }

            @Override
            public void onSuccess(StarNewsApi.NewsMediaResp resp) {
                // A null response, a null list and an empty list all end in the empty state. Only
                // a non-empty list reveals the swipe layout and replaces the adapter data.
                if (resp != null && resp.news != null
                        && resp.news.size() != 0) {
                    recover();
                    commonEmptyView.hideLoading();
                    mSwipeLayout.setVisibility(View.VISIBLE);
                    // This same list object goes to the adapter, so later appends and the event
                    // handler work on the list the adapter shows.
                    newsList = resp.news;
                    if (newsList != null && newsList.size() > 0) {
                        mediaAdapter.setData(newsList);
                    } else {
                        commonEmptyView.showEmpty();
                    }
                } else {
                    recover();
                    commonEmptyView.showEmpty();
                }
            }

        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration lasts from onAttach to onDestroy, which is longer than the view's life.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_starnews_media_layout, container, false);
        ButterKnife.bind(this, view);
        initView();
        requestData();
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Also cancels any outstanding media list request before the fragment goes away.
        StarNewsApi.cancelMediaListRequest();
        super.onDestroy();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(NewsEvent event) {
        switch (event.eventType) {
            case 257:
                if (event.newsInfo != null && newsList != null) {
                    int index = 0;
                    for (NewsListInfo info : newsList) {
                        if (info.newsId.equals(String.valueOf(event.newsInfo.newsId))) {
                            info.comments = event.newsInfo.comments;
                            info.views++;
                            // position in the adapter is shifted by the head view
                            mediaAdapter.notifyItemChanged(index + 1);
                            break;
                        }
                        index++;
                    }
                }
                break;
        }
    }

    @Override
    public void onLoadMore() {
        long lastNetId = 0;
        // With no loaded items, lastNetId stays 0, the same value as a first-page request.
        // Otherwise the last item's newsId is parsed with Long.parseLong, which throws
        // NumberFormatException if it is not numeric.
        if (newsList.size() > 0) {
            lastNetId = Long.parseLong(newsList.get(newsList.size() - 1).newsId);
        }
        StarNewsApi.requestNewsList(starUserId, lastNetId, new RespCallback<StarNewsApi.NewsMediaResp>() {
            private void recover() {
                mSwipeLayout.setLoadingMore(false);
            }

            @Override
            public void onBusiness(int code) {
                super.onBusiness(code);
                // Only codes other than 15 and 500 hide the loading view; every code ends the
                // load-more indicator.
                switch (code) {
                    case 15:
                        commonEmptyView.showEmpty();
                        recover();
                        break;
                    case 500:
                        commonEmptyView.showError(R.mipmap.empty_server_error, getString(R.string.tip_server_error));
                        recover();
                        break;
                    default:
                        commonEmptyView.hideLoading();
                        recover();
                }
            }

            @Override
            public void onError(Exception error) {
                super.onError(error);
                commonEmptyView.showError();
                recover();
            }

            @Override
            public void onSuccess(StarNewsApi.NewsMediaResp newsMediaResp) {
                recover();
                if (newsMediaResp.news != null && newsMediaResp.news.size() > 0) {
                    // noMore(false) re-enables loading more after an earlier empty page has set it
                    // to true.
                    mSwipeLayout.noMore(false);
                    // the adapter shares newsList, so appending keeps both in step
                    mediaAdapter.appendDatas(newsMediaResp.news);
                } else {
                    // A null or empty next page marks the end of the list.
                    mSwipeLayout.noMore(true);
                }
            }
        });
    }

    @Override
    public void onNewsItemClick(NewsListInfo newsInfo) {
        // The stored entry makes the adapter draw this title in the read color the next time the
        // row is bound.
        new Preferences(getActivity()).put(newsInfo.newsId, newsInfo.newsId);
        StatApi.reportFunctionEvent(getActivity(), "xw", "xq", "2", String.valueOf(newsInfo.starUserId));

        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
        intent.putExtra("newsId", newsInfo.newsId);
        intent.putExtra("starUserId", "" + newsInfo.starUserId);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from the start and replaces the adapter data through setData
        // instead of appending.
        requestData();
    }

}
