/*
 * Lists live videos for one topic, whose name arrives as an intent extra and is sent with every
 * request. onCreate binds views, sets up the list and adapter, adds a CommonEmptyView to the root
 * and loads the first 20 items. A pull-down refresh repeats that request and replaces the list,
 * while load-more sends the last item's priority and seqId as a cursor and appends the results.
 * Failures appear on the CommonEmptyView with a retry, while an empty result shows the layout's
 * bound empty placeholder instead. Tapping an item opens the live view, and tapping an avatar
 * opens the creator's home page.
 */
package com.quavelio.starspace.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.activity.CStarHomeActivity;
import com.quavelio.starspace.adapter.CyberStarLivePageAdapter;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.http.busimanager.MobileLiveManager;
import com.quavelio.starspace.http.callback.MultiItemRtnCallback;
import com.quavelio.starspace.http.parser.MultiItem;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class TopicLiveActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener, CommonEmptyView.OnRefreshListener {

    /**
     * Shared by openTopicLiveActivityWithTopic, which writes the extra, and onCreate, which reads
     * it.
     */
    private static final String INTENT_KEY_TOPIC = "topic";

    @Bind(R.id.topic_live_title)
    TitleView topicLiveTitle;
    @Bind(R.id.swipe_target)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipe_layout)
    SwipeLayout mSwipeLayout;
    @Bind(R.id.empty_img)
    ImageView emptyImg;
    @Bind(R.id.empty_tv)
    TextView emptyTv;
    @Bind(R.id.empty_layout)
    LinearLayout emptyLayout;
    @Bind(R.id.root)
    FrameLayout root;

    /**
     * Created in code rather than bound, so it stays null until initEmptyView runs. Every callback
     * that touches it relies on onCreate having called that first.
     */
    public CommonEmptyView emptyView;

    /**
     * Handed to the adapter when it is built, so it must be changed in place and followed by
     * notifyDataSetChanged.
     */
    public List<MultiItem> livePages;
    public CyberStarLivePageAdapter mAdapter;
    private String topic;

    CyberStarLivePageAdapter.CyberStarLiveListItemOnClickListener homeActListener = new CyberStarLivePageAdapter.CyberStarLiveListItemOnClickListener() {
        @Override
        public void onTopicClick(VideoDetail vo) {

        }

        @Override
        public void onAvatarClick(VideoDetail vo) {
            // Opens the creator's home page, passing their uid under the key starIdLong.
            long uid = vo.createUser.getUid();
            Intent i = new Intent(TopicLiveActivity.this,
                    CStarHomeActivity.class);
            i.putExtra("starIdLong", uid);
            startActivity(i);
        }


        @Override
        public void onItemClick(VideoDetail vo) {
            openAct(vo);
        }
    };

    /**
     * Retry handler installed by both error views. It reloads only when ifNetworkErrorToast
     * reports no network error, and it shows the loading state first.
     */
    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            boolean error = NetworkUtil.ifNetworkErrorToast();
            if (!error) {
                emptyView.showLoading();
                TopicLiveActivity.this.loadData();
            }
        }
    };

    /**
     * Stops whichever swipe animation is running and hides the empty view entirely, leaving room
     * for the list or for an error state shown right after.
     */
    private void endLoadingEveryThing() {
        if (mSwipeLayout.isLoadingMore()) {
            mSwipeLayout.endLoadMore();
        }
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.endRefresh();
        }
        emptyView.hideLoading();
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Uses topic for the title, so onCreate must read the extra before calling this.
     */
    private void init() {
        topicLiveTitle.setBtnLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topicLiveTitle.setTitle(topic);
        livePages = new ArrayList<>();
        mSwipeLayout.setLoadMoreEnabled(true);
        mSwipeLayout.setRefreshEnabled(true);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CyberStarLivePageAdapter(this, livePages, homeActListener, false);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * The view is added to the already bound root and starts in its loading state, which lasts
     * until the first response.
     */
    private void initEmptyView() {
        emptyView = new CommonEmptyView(this);
        emptyView.setEmpty(R.string.empty);
        emptyView.setRefreshListener(this);
        root.addView(emptyView);
        emptyView.showLoading();
    }

    private void loadData() {
        // First-page request: the fourth and fifth arguments are null where onLoadMore passes its
        // cursor.
        LiveManager.pageCyberStarLiveVedio("-1", "20", null, null, null, topic, new MultiItemRtnCallback() {
            @Override
            public void onBusiness(int code) {
                super.onBusiness(code);
                endLoadingEveryThing();
                showSvrError();
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                endLoadingEveryThing();
                showNetError();
            }

            // Any success clears the loading view. A non-null result replaces the items and tells
            // the swipe layout there is no more to load when it is empty, and the bound
            // placeholder shows whenever the list ends up empty.
            @Override
            public void onSuccess(List<MultiItem> rsp) {
                emptyView.hideLoading();
                emptyView.setVisibility(View.GONE);
                if (rsp != null) {
                    setEmptyVisible(View.GONE);
                    livePages.clear();
                    livePages.addAll(rsp);
                    mAdapter.notifyDataSetChanged();
                    mSwipeLayout.noMore(rsp.isEmpty());
                }
                if (livePages == null || livePages.isEmpty()) {
                    setEmptyVisible(View.VISIBLE);
                }
                mSwipeLayout.setRefreshing(false);
            }
        });
    }

    private void openAct(VideoDetail vo) {
        MobileLiveManager.jumpToLive(vo, this, "other");
    }


    /**
     * Entry point used when a topic tile is tapped. The topic string becomes the title and is sent
     * with every request.
     */
    public static void openTopicLiveActivityWithTopic(Context ctx, String topic) {
        Intent i = new Intent(ctx, TopicLiveActivity.class);
        i.putExtra(INTENT_KEY_TOPIC, topic);
        ctx.startActivity(i);
    }

    /**
     * Both error views set their image and text before showing, then switch the retry listener to
     * mRefreshListener so that a retry checks the network first.
     */
    private void showNetError() {
        emptyView.setError(R.mipmap.net_error, TopicLiveActivity.this
                .getString(R.string.net_error));
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showError();
        emptyView.setRefreshListener(mRefreshListener);
    }

    private void showSvrError() {
        emptyView.setError(R.mipmap.empty_server_error, this
                .getString(R.string.svr_resp_svr_error));
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showError();
        emptyView.setRefreshListener(mRefreshListener);
    }

    /**
     * Order matters: views must be bound before init sets the title from topic, and the empty view
     * needs the bound root before loadData's callbacks can update it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_live);
        ButterKnife.bind(this);
        topic = getIntent().getStringExtra(INTENT_KEY_TOPIC);
        init();
        initEmptyView();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onLoadMore() {
        // Page on from the priority and seqId of the last loaded item
        String lastPriority = null;
        String lastSeqId = null;
        // The cursor is taken only when a last item exists. priority is turned into a string, so 3
        // becomes "3", and seqId is sent only for VideoDetail items. With no usable last item both
        // stay null, which makes the call the same as a first-page request.
        if (mAdapter != null && mAdapter.getItemCount() > 0 && null != mAdapter.getItem(mAdapter.getItemCount() - 1)) {
            MultiItem mi = mAdapter.getItem(mAdapter.getItemCount() - 1);
            lastPriority = mi.priority + "";
            if (mi.vo instanceof VideoDetail) {
                lastSeqId = ((VideoDetail) mi.vo).seqId;
            }
        }

        LiveManager.pageCyberStarLiveVedio("-1", "20", null, lastPriority, lastSeqId, topic, new MultiItemRtnCallback() {
            @Override
            public void onBusiness(int code) {
                super.onBusiness(code);
                mSwipeLayout.setLoadingMore(false);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                mSwipeLayout.setLoadingMore(false);
                emptyView.showError();
            }

            @Override
            public void onSuccess(List<MultiItem> rsp) {
                if (rsp != null) {
                    // Items are appended, and an empty result tells the swipe layout there is
                    // nothing more to load.
                    livePages.addAll(rsp);
                    mAdapter.notifyDataSetChanged();
                    mSwipeLayout.noMore(rsp.size() == 0);
                }
                mSwipeLayout.setLoadingMore(false);
            }

        });
    }

    @Override
    public void onRefresh() {

        // Same request as loadData, but on success only the bound placeholder changes; the
        // CommonEmptyView is not hidden here.
        LiveManager.pageCyberStarLiveVedio("-1", "20", null, null, null, topic, new MultiItemRtnCallback() {
            @Override
            public void onBusiness(int code) {
                super.onBusiness(code);
                mSwipeLayout.setRefreshing(false);
                mSwipeLayout.setLoadingMore(false);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                mSwipeLayout.setRefreshing(false);
                emptyView.showError();
            }

            @Override
            public void onSuccess(List<MultiItem> rsp) {
                if (rsp != null) {
                    livePages.clear();
                    livePages.addAll(rsp);
                    mAdapter.notifyDataSetChanged();
                    mSwipeLayout.noMore(rsp.isEmpty());
                    setEmptyVisible(View.GONE);
                }
                if (livePages == null || livePages.isEmpty()) {
                    setEmptyVisible(View.VISIBLE);
                }
                mSwipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Toggles only the layout's bound placeholder, never the CommonEmptyView.
     */
    public void setEmptyVisible(int visibile) {
        emptyLayout.setVisibility(visibile);
    }
}
