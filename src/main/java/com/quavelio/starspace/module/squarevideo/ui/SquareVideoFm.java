/*
 * Fragment that shows one video category as a two-column grid with pull-to-refresh and load-more.
 * onCreate reads the category from the arguments. onCreateView inflates and binds the views,
 * builds the adapter over the shared mVideoList, adds an empty-state view and calls loadData.
 * Refresh replaces the list from page 0; load-more appends the page held in pageNo. Both paths
 * update the same list the adapter reads, then notify it. An EventBus subscription, registered in
 * onCreateView and removed in onDestroy, patches entries in place when a video is updated
 * elsewhere.
 */
package com.quavelio.starspace.module.squarevideo.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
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
import com.quavelio.starspace.activity.shortvideo.ShortVideoDetailActivity;
import com.quavelio.starspace.bean.VideoInfo;
import com.quavelio.starspace.event.UpdateVideoInfoEvent;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.ShortVideoManager;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.utils.NetworkUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SquareVideoFm extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {
    private static final String TAG = "SquareVideoFm";
    /**
     * Message code posted to handler when the page becomes visible to the user.
     */
    public static final int SET_NEWLIST = 0;
    Context mContext;
    /** video data list */
    private ArrayList<VideoInfo> mVideoList;
    private String mText;
    private int mCategoryId;
    /** recyclerView */
    @Bind(R.id.swipe_target) RecyclerView mRecyclerView;
    /** content root */
    @Bind(R.id.root) FrameLayout mRootFrameLayout;
    /** video list adapter */
    private SquareVideoListAdapter mAdapter;

    View mRootView;

    @Bind(R.id.swipe_layout) SwipeLayout mSwipeLayout;
    private CommonEmptyView emptyView;
    /** 页码 */
    private int pageNo;

    /**
     * 初始化主界面数据
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Missing arguments fall back to an empty name and category 0, and category 0 is still
        // sent to the server.
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        mText = bundle != null ? bundle.getString("name") : "";
        mCategoryId = bundle != null ? bundle.getInt("category", 0) : 0;
    }

    private void init() {
        pageNo = 1;
        mVideoList = new ArrayList<>();
        // Passing mVideoList rather than a copy is what lets later list edits show up after
        // notifyDataSetChanged.
        mAdapter = new SquareVideoListAdapter(getActivity(), mVideoList, mListener);
        mSwipeLayout.setLoadMoreEnabled(true);
        mSwipeLayout.setRefreshEnabled(true);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * 初始化空界面
     */
    private void initEmptyView() {
        // The empty view covers the grid and shows a spinner until the first response hides it.
        emptyView = new CommonEmptyView(getActivity());
        emptyView.setEmpty(R.mipmap.img_empty_no_moment, R.string.nothing_is_here);
        mRootFrameLayout.addView(emptyView);
        emptyView.showLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the cached root skips re-registering on EventBus and rebinding. It also skips
        // a second loadData when the fragment's view is rebuilt.
        if (mRootView != null) {
            return mRootView;
        }

        // Registered once here and unregistered in onDestroy, not onDestroyView, so events keep
        // updating mVideoList while the view is cached.
        EventBus.getDefault().register(this);
        mRootView = inflater.inflate(R.layout.fm_square_video_channel, container, false);
        ButterKnife.bind(this, mRootView);
        init();
        initEmptyView();
        loadData();

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The no-argument Handler uses the looper of the thread that constructed the fragment, so
     * messages from the worker thread below arrive back on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SET_NEWLIST:

                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void setUserVisibleHint(boolean mVisibleToUser) {

        // With data present the message is posted at once; with an empty list it is posted from a
        // new thread after a 2 ms sleep.
        if (mVisibleToUser) {
            if ((mVideoList != null) && (mVideoList.size() != 0)) {
                handler.obtainMessage(SET_NEWLIST).sendToTarget();
            } else {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        handler.obtainMessage(SET_NEWLIST).sendToTarget();
                    }
                }).start();
            }
        }

        super.setUserVisibleHint(mVisibleToUser);
    }

    /**
     * Retry from the error view: it reloads only when ifNetworkErrorToast returns false, showing
     * the spinner first.
     */
    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (!NetworkUtil.ifNetworkErrorToast()) {
                emptyView.showLoading();
                loadData();
            }
        }
    };

    /**
     * Finds the first entry with the same videoId and copies the new values into that existing
     * object, so adapter positions stay unchanged. The loop stops after one match.
     */
    public void onEvent(UpdateVideoInfoEvent event) {
        for (VideoInfo info : mVideoList) {
            if (event.newVideoInfo.getVideoId() == info.getVideoId()) {
                info.setCategory(event.newVideoInfo.getCategory());
                info.setCommentNum(event.newVideoInfo.getCommentNum());
                info.setDetail(event.newVideoInfo.getDetail());
                info.setImgUrl(event.newVideoInfo.getImgUrl());
                info.setIsLike(event.newVideoInfo.getIsLike());
                info.setLikeNum(event.newVideoInfo.getLikeNum());
                info.setPlayLen(event.newVideoInfo.getPlayLen());
                info.setSubtitle(event.newVideoInfo.getSubtitle());
                info.setTitle(event.newVideoInfo.getTitle());
                info.setUrlFlv(event.newVideoInfo.getUrlFlv());
                info.setViewNum(event.newVideoInfo.getViewNum());
                // mAdapter is null between onDestroyView and the next successful load, so the
                // notify is skipped then.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    /**
     * Switches the empty view from its initial message to the no-data message for this category.
     */
    private void showNoVideo() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setEmpty(R.mipmap.img_empty_no_moment, R.string.no_this_type_data);
        emptyView.showEmpty();
    }

    /**
     * A null activity means the fragment is detached, and getString would then throw.
     */
    private void showNetError() {
        if (getActivity() == null) {
            return;
        }

        // 如果是网络错误，显示异常 UI
        if (mVideoList.size() <= 0){
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showError(R.mipmap.net_error, getString(R.string.net_error));
            emptyView.setRefreshListener(mRefreshListener);
        }
    }

    private void showSvrError() {
        if (getActivity() == null) {
            return;
        }

        // 如果是服务器错误，且列表为空，显示服务器错误 UI
        if (mVideoList.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showError(R.mipmap.empty_server_error, getString(R.string.svr_resp_svr_error));
            emptyView.setRefreshListener(mRefreshListener);
        }
    }

    /**
     * Always requests page 0 and replaces the whole list. For example, after success pageNo is 1,
     * so the next load-more asks for page 1 and moves pageNo to 2 if that page has items.
     */
    private void loadData() {
        ShortVideoManager.getVideoListByCategory(mCategoryId, 0, new RespCallback<ShortVideoManager.ShortVideoInfoResp>() {
            @Override
            public void onBusiness(int resultCode) {
                super.onBusiness(resultCode);
                // Both failure paths stop any spinner and hide the empty view first; the error
                // helper then re-shows it only if the list is empty.
                endLoadingEverything();
                showSvrError();
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                endLoadingEverything();
                showNetError();
            }

            @Override
            public void onSuccess(ShortVideoManager.ShortVideoInfoResp response) {
                pageNo = 1;
                mSwipeLayout.setRefreshing(false);
                emptyView.hideLoading();
                emptyView.setVisibility(View.GONE);
                if ((response != null) && (response.videoList != null) && response.videoList.size() != 0) {
                    mVideoList.clear();
                    mVideoList.addAll(response.videoList);
                    if (mAdapter == null) {
                        mAdapter = new SquareVideoListAdapter(getActivity(), mVideoList, mListener);
                        mRecyclerView.setAdapter(mAdapter);
                    }
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    // An empty or null response clears any previous items before showing the
                    // no-data view.
                    mVideoList.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    showNoVideo();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        StringBuilder builder = new StringBuilder();
        builder.append("channel_id = ");
        builder.append(mCategoryId);
        // Dropping the adapter here is why both success callbacks recreate it when it is null.
        mAdapter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        StringBuilder builder = new StringBuilder();
        builder.append("channel_id = ");
        builder.append(mCategoryId);
    }

    /**
     * Ends whichever swipe gesture is active and hides the empty view's spinner, whether refresh
     * or load-more started the request.
     */
    private void endLoadingEverything() {
        if (mSwipeLayout.isLoadingMore()) {
            mSwipeLayout.endLoadMore();
        }
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.endRefresh();
        }
        emptyView.hideLoading();
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        // Kept so the item click listener can open the detail screen with this context.
        mContext = context;
        super.onAttach(context);
    }

    SquareVideoListAdapter.SquareVideoListener mListener = new SquareVideoListAdapter.SquareVideoListener() {

        @Override
        public void onItemClick(VideoInfo info) {
            ShortVideoDetailActivity.OpenActivity(mContext, info);
        }
    };

    @Override
    public void onLoadMore() {
        // Requests pageNo and advances it only when the page has items. An empty page leaves
        // pageNo unchanged and sets noMore(true). Failures just stop the load-more spinner, so the
        // same page is retried next time.
        ShortVideoManager.getVideoListByCategory(mCategoryId, pageNo, new RespCallback<ShortVideoManager.ShortVideoInfoResp>() {
            @Override
            public void onError(Exception e) {
                super.onError(e);

                mSwipeLayout.setLoadingMore(false);
            }

            @Override
            public void onBusiness(int resultCode) {
                super.onBusiness(resultCode);
                mSwipeLayout.setLoadingMore(false);
            }

            @Override
            public void onSuccess(ShortVideoManager.ShortVideoInfoResp response) {
                if ((response != null) && (response.videoList != null) && response.videoList.size() != 0) {
                    pageNo++;
                    mVideoList.addAll(response.videoList);
                    if (mAdapter == null) {
                        mAdapter = new SquareVideoListAdapter(getActivity(), mVideoList, mListener);
                        mRecyclerView.setAdapter(mAdapter);
                    }
                    mAdapter.notifyDataSetChanged();
                    // This branch runs only for a non-empty page, so the argument here is false.
                    mSwipeLayout.noMore((response.videoList.size() != 0) ? false : true);
                } else {
                    mSwipeLayout.noMore(true);
                }

                mSwipeLayout.setLoadingMore(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        loadData();
    }
}
