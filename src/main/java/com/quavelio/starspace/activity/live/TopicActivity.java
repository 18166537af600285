/*
 * Shows a two-column grid of live topics and lets the user refresh it, load more of it, or open
 * one topic. onCreate binds views, builds the adapter over a shared list and requests the first
 * batch of 20. A pull-down refresh repeats that request and replaces the list; load-more asks
 * again, passing the current list size, and appends the results. Results, failures and empty
 * results drive both the grid's visibility and a CommonEmptyView that shows loading, empty or
 * error states and offers a retry. Every request callback returns early once the activity is
 * finishing or destroyed.
 */
package com.quavelio.starspace.activity.live;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.adapter.live.LiveTopicAdapter;
import com.quavelio.starspace.adapter.live.TopicAdapter;
import com.quavelio.starspace.bean.live.LiveTopicBean;
import com.quavelio.starspace.bean.live.RespLiveTopicBean;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class TopicActivity extends BaseActivity implements OnLoadMoreListener,
        OnRefreshListener, CommonEmptyView.OnRefreshListener {

    @Bind(R.id.swipe_layout)
    SwipeLayout mSwipeLayout;
    @Bind(R.id.swipe_target)
    RecyclerView topicRecycler;
    @Bind(R.id.topic_title)
    TitleView topicTitle;
    @Bind(R.id.empty_view)
    CommonEmptyView mEmptyView;

    private TopicAdapter topicAdapter;
    /**
     * The same list object the adapter renders: callbacks change it in place and then call
     * notifyDataSetChanged, and click positions index straight into it. Assigning a new list here
     * would leave the adapter showing the old one.
     */
    private List<LiveTopicBean> topics;
    /**
     * Retry handler that the error paths install on the empty view in place of the activity
     * itself. It reloads only when ifNetworkErrorToast reports no network error, and it shows the
     * loading state first.
     */
    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            boolean error = NetworkUtil.ifNetworkErrorToast();
            if (!error) {
                mEmptyView.showLoading();
                getTopicData();
            }
        }
    };

    /**
     * Only hides the empty view's spinner. Callers stop the swipe layout's refresh or load-more
     * animation separately.
     */
    private void endLoadingEverything(){
        mEmptyView.hideLoading();
    }

    /**
     * Passes 0 as the second argument and 20 as the third. onLoadMore makes the same call with the
     * current list size as the second argument, so this one always fetches from the top.
     */
    private void getTopicData() {
        LiveManager.getLiveTopicList(0, 0, 20, new RespCallback<RespLiveTopicBean>() {

            @Override
            public void onBusiness(int code) {
                super.onBusiness(code);
                if (isFinishingOrDestroyed()) {
                    return;
                }
                endLoadingEverything();
                TopicActivity.this.showSvrError();
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                if (!isFinishingOrDestroyed()) {
                    topicRecycler.setVisibility(View.GONE);
                    mSwipeLayout.setRefreshing(false);
                    endLoadingEverything();
                    TopicActivity.this.showError(e);
                }
            }

            @Override
            public void onSuccess(RespLiveTopicBean resp) {
                if (resp == null || isFinishingOrDestroyed()) {
                    return;
                }
                // A non-empty result replaces the whole list. A null or empty one shows the empty
                // state and hides the grid, which leaves the old items in the list but not on
                // screen.
                if (resp.getTopics() != null && resp.getTopics().size() != 0) {
                    topics.clear();
                    topics.addAll(resp.getTopics());
                    topicAdapter.notifyDataSetChanged();
                    topicRecycler.setVisibility(View.VISIBLE);
                    endLoadingEverything();
                    mSwipeLayout.setRefreshing(false);
                } else {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.showEmpty();
                    topicRecycler.setVisibility(View.GONE);
                    mSwipeLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Must run after ButterKnife.bind because every line here uses the bound fields. The activity
     * itself starts as the empty view's refresh listener, so a retry goes through onRefresh
     * without a network check until an error swaps in mRefreshListener.
     */
    private void initView() {
        topicTitle.setBtnLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSwipeLayout.setLoadMoreEnabled(true);
        mSwipeLayout.setRefreshEnabled(true);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.setEmpty(R.mipmap.no_priase, R.string.no_topic);
        mEmptyView.setRefreshListener(this);
        mEmptyView.showLoading();
        topics = new ArrayList<>();
        topicRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        topicAdapter = new TopicAdapter(this, topics);
        topicAdapter.setOnItemClickLitener(new LiveTopicAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // position comes from the adapter built over topics, so it indexes this list
                // directly. A null entry is ignored rather than opening an activity without a
                // title.
                LiveTopicBean topic = topics.get(position);
                if (topic != null) {
                    TopicLiveActivity.openTopicLiveActivityWithTopic(TopicActivity.this, topic.getTitle());
                }
            }
        });
        topicRecycler.setAdapter(topicAdapter);
    }

    /**
     * Besides showing the offline message, switches the retry listener to mRefreshListener so that
     * later retries check the network first.
     */
    private void showError(Exception e) {
        e.printStackTrace();
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showError(R.mipmap.net_error, getString(R.string.svr_resp_offline));
        mEmptyView.setRefreshListener(mRefreshListener);
    }

    private void showSvrError() {
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showError(R.mipmap.empty_server_error, getString(R.string.svr_resp_svr_error));
        mEmptyView.setRefreshListener(mRefreshListener);
    }

    /**
     * Order matters: bind fills the view fields, initView needs those fields and creates the list
     * and adapter, and only then may getTopicData start a request whose callbacks use both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        ButterKnife.bind(this);
        initView();
        getTopicData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound view fields. The request callbacks check
        // isFinishingOrDestroyed before they touch views.
        ButterKnife.unbind(this);
    }

    @Override
    public void onLoadMore() {
        // The next request passes the count already loaded: after one full batch of 20 it passes
        // 20, and after 40 it passes 40.
        int currentItem;
        if (topics != null && topics.size() > 0) {
            currentItem = topics.size();
        } else {
            currentItem = 0;
        }
        LiveManager.getLiveTopicList(0, currentItem, 20, new RespCallback<RespLiveTopicBean>() {
            @Override
            public void onBusiness(int code) {
                super.onBusiness(code);
                if (isFinishingOrDestroyed()) {
                    return;
                }
                endLoadingEverything();
                showSvrError();
                mSwipeLayout.setLoadingMore(false);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                if (!isFinishingOrDestroyed()) {
                    // A failed load-more hides the grid, including items already loaded, and puts
                    // the error state with its retry in its place.
                    topicRecycler.setVisibility(View.GONE);
                    endLoadingEverything();
                    mSwipeLayout.setLoadingMore(false);
                    showError(e);
                }
            }

            @Override
            public void onSuccess(RespLiveTopicBean resp) {
                if (resp == null || isFinishingOrDestroyed()) {
                    return;
                }
                // New items are appended, and an empty result adds nothing. The empty state then
                // appears only if the list was already empty, for example when the first request
                // returned no topics.
                if (resp.getTopics() != null && resp.getTopics().size() > 0) {
                    topics.addAll(resp.getTopics());
                    topicAdapter.notifyDataSetChanged();
                    topicRecycler.setVisibility(View.VISIBLE);
                    endLoadingEverything();
                }
                if (topics == null || topics.size() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.showEmpty();
                    topicRecycler.setVisibility(View.GONE);
                }
                mSwipeLayout.setLoadingMore(false);
            }
        });
    }

    /**
     * A pull-down refresh, and a tap on the empty view while the activity is still its listener,
     * both reload the first batch.
     */
    @Override
    public void onRefresh() {
        getTopicData();
    }

}
