/*
 * Shows the videos of one schedule entry in a two-column grid, loaded with
 * StarManager.getScheduleVideos for the seqId passed through newInstance. The list mDatas backs
 * ScheduleVideoAdapter, which is wrapped in an EmptyViewRecyclerAdapter so an empty-state view can
 * be swapped in when a response has no items. onRefresh loads the list on start and on refresh
 * events, and loadMore runs when the SwipeLayout asks for more. Live counter updates from the
 * EventBus are copied into the matching item. An item click either opens a live room after an
 * access check or starts PlayerAct for a recorded video.
 */
package com.quavelio.starspace.activity.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.recycler.empty.adapter.EmptyViewRecyclerAdapter;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BasicActivity;
import com.quavelio.starspace.activity.PlayerAct;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.event.LiveEvent;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.MobileLiveManager;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.module.star.util.StarUtil;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.SwipeLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ScheduleVideoFm extends BaseFragment implements OnLoadMoreListener, ScheduleVideoAdapter.ScheduleVideoListener{
    private View mRootView;

    /**
     * Schedule id read from the arguments; each request in this class is sent for it.
     */
    private String seqId;
    private long userId;

    private SwipeLayout mSwipeLayout;
    private RecyclerView mRecyclerView;

    /**
     * This list instance is handed to mAdapter; the methods below change it in place and then
     * notify the adapter, so the field must not be pointed at a new list.
     */
    private List<VideoList> mDatas;
    private ScheduleVideoAdapter mAdapter;

    /**
     * Wraps mAdapter and is what the RecyclerView shows; empty-view changes are notified on this
     * wrapper.
     */
    private EmptyViewRecyclerAdapter mSmartRecyclerAdapter;

    /**
     * Load-more turns on only when both this flag and mCanLoadMore are true; see
     * updateLoadMoreEnable.
     */
    private boolean mLoadMoreEnable;
    private boolean mCanLoadMore;
    private CommonEmptyView mEmptyVideoTips;
    /**
     * 是否正在显示空view
     */
    private boolean mIsShowEmpty;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fm_schedule_video, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments come from newInstance and are read before initView and initData because the
        // first request needs seqId.
        seqId = getArguments().getString("seqId");
        userId = getArguments().getLong("userId");
        initView();
        initData();
        // Registered after the first load starts and unregistered in onDestroy, so LiveEvents
        // reach this fragment between those two points.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void onItemClick(ScheduleVideoDetail detail) {
        // A videoId of 0 is handled as a live entry; any other id is a recorded video played in
        // PlayerAct.
        if(detail.videoId==0) {
            // Access is granted by the first check that passes: a free item, then
            // StarUtil.allContentReadable, then the user's VIP flag.
            boolean canLook = detail.isFree();
            if(!canLook) {
                canLook = StarUtil.allContentReadable();
            }
            if(!canLook) {
                canLook = Global.getUser().isVip();
            }

            if(canLook)
            {
                MobileLiveManager.jumpToLive(detail,(BasicActivity)getActivity(),"other");
            }else {//展示开通vip对话框
                StarUtil.showVipDialog(getActivity(),detail.activeStars.get(0).getUid(),detail.activeStars.get(0).getNickName(),2,"home","xc_sp");
            }

        }else {
            // The play is reported before the player opens, and the report callback ignores its
            // result.
            reportPlayNum(String.valueOf(detail.videoId));
            Intent intent = new Intent(getContext(), PlayerAct.class);
            String path = detail.playaddr;
            String img = detail.screenshot;
            intent.putExtra("path",path);
            intent.putExtra("screenshot",img);

            String parm = detail.encodeParam;
            // encodeParam is read as width, 'X', height; for example "1280X720" gives toW 1280 and
            // toH 720.
            String[] split = parm.split("X");

            int toW = Integer.valueOf(split[0]);
            int toH = Integer.valueOf(split[1]);

            // With both sides non-zero the height-to-width ratio is passed, 720 / 1280 = 0.5625 in
            // the example; a zero side leaves the extra out.
            if (toW!=0&&toH!=0) {
                float v = (float) toH / (float) toW;
                intent.putExtra("hToW",v);
            }

            startActivity(intent);
        }
    }

    @Override
    public void onLoadMore() {
        loadMore();

    }

    /**
     * The keys set here are the ones onActivityCreated reads back.
     */
    public static ScheduleVideoFm newInstance(String seqId,long userId) {
        ScheduleVideoFm scheduleVideoFm = new ScheduleVideoFm();
        Bundle bundle = new Bundle();
        bundle.putString("seqId",seqId);
        bundle.putLong("userId", userId);
        scheduleVideoFm.setArguments(bundle);
        return scheduleVideoFm;
    }

    /**
     * Creates the list, the adapter and, through showGrid, the wrapper that showEmptyViedoTip
     * uses, so it must run before any request returns. Refresh and load-more both start disabled
     * on the swipe layout.
     */
    private void initView() {
        mSwipeLayout = (SwipeLayout) mRootView.findViewById(R.id.swipe_layout);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.swipe_target);
        mDatas  = new ArrayList<>();
        mAdapter = new ScheduleVideoAdapter(getActivity(),mDatas,this);
        mEmptyVideoTips = new CommonEmptyView(getContext());
        //初始化空view
        mEmptyVideoTips.setEmpty(R.mipmap.no_priase,R.string.schedule_without_videos);
        mEmptyVideoTips.setGravity(13);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.MATCH_PARENT);
        mEmptyVideoTips.setLayoutParams(params);
        showGrid();
        mIsShowEmpty = true;
        mSwipeLayout.setRefreshEnabled(false);
        mSwipeLayout.setLoadMoreEnabled(false);
        mSwipeLayout.setOnLoadMoreListener(this);

    }
    /**
     * 展示空的提示
     */
    private void showEmptyViedoTip(boolean isShowEmpty){
        // The empty view is added to the wrapper rather than to mAdapter, which is why the wrapper
        // is the adapter notified afterwards.
        if(isShowEmpty) {
            mEmptyVideoTips.showEmpty();
            mSmartRecyclerAdapter.addEmptyView(mEmptyVideoTips);
        }else {
            mSmartRecyclerAdapter.removeEmptyView();
        }
        mSmartRecyclerAdapter.notifyDataSetChanged();
        mIsShowEmpty = isShowEmpty;
    }
    /**
     * 更新是否可以加载更多状态
     */
    private void updateLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
        // Example: setCanLoadMore(true) while mLoadMoreEnable is still false keeps load-more off.
        if (mCanLoadMore && mLoadMoreEnable) {
            mSwipeLayout.setLoadMoreEnabled(true);
        } else {
            mSwipeLayout.setLoadMoreEnabled(false);
        }
    }
    private void  showGrid(){
        // mAdapter must already exist here, since the wrapper is built around it.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mSmartRecyclerAdapter = new EmptyViewRecyclerAdapter(mAdapter);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mSmartRecyclerAdapter);
    }

    private void initData() {
        onRefresh();
    }



    /**
     * EventBus calls this on the main thread. A refresh event reloads the whole list; otherwise
     * only the first item whose detail seqId equals the event's video id is updated, and the loop
     * stops there.
     */
    public void onEventMainThread(LiveEvent event){
        if(event.refresh()) {
            onRefresh();
            return;
        }

        for(VideoList videoList:mDatas) {
            VideoDetail videoDetail = videoList.vo;
            if(videoDetail!=null&& event.getVideoId().equals(videoDetail.seqId)) {
                videoDetail.playNum = event.getPlayNum()+"";
                videoDetail.viewNum = String.valueOf(event.getViews());
                videoDetail.status = event.getStatus();
                videoDetail.comments = String.valueOf(event.getComments());
                videoDetail.likes = String.valueOf(event.getLikes());
                videoDetail.playLen = (int) event.getVideoPlayLen();
                // Both viewNum and audience take the event's view count.
                videoDetail.audience = String.valueOf(event.getViews());
                // The adapter is told only while the fragment is resumed; the copied values stay
                // in mDatas either way.
                if(isResumed()) {
                    mAdapter.refreshLives(event);
                }
                return;
            }
        }
    }

    private void loadMore() {
        StarManager.getScheduleVideos(seqId, new RespCallback<StarManager.ScheduleVideoResp>() {
            @Override
            public void onBusiness(int code, StarManager.ScheduleVideoResp data) {
                super.onBusiness(code, data);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onSuccess(StarManager.ScheduleVideoResp data) {
                // The load-more indicator is ended first, so it stops even when the response is
                // empty and nothing is appended.
                mSwipeLayout.endLoadMore();
                if(data.list == null || data.list.isEmpty()) {
                    return ;
                }
                mDatas.addAll(data.list);
                mAdapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * 获取赛程数据
     *
     */
    public void onRefresh() {
         StarManager.getScheduleVideos(seqId, new RespCallback<StarManager.ScheduleVideoResp>() {

            @Override
             public void onSuccess(StarManager.ScheduleVideoResp data) {
                // A null or empty list shows the empty view and returns before the clear, so items
                // already in mDatas stay there.
                if(data.list ==null || data.list.isEmpty()) {
                    showEmptyViedoTip(true);
                    return ;
                }
                // A non-empty response removes the empty view and replaces the whole list.
                showEmptyViedoTip(false);
                mDatas.clear();
                mDatas.addAll(data.list);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onBusiness(int code, StarManager.ScheduleVideoResp data) {
                super.onBusiness(code, data);
            }
        });
    }
    private void reportPlayNum(String id) {
        StarManager.reportPlayNum(seqId, id, new RespCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
            }
        });
    }
    /**
     * Re-applies the stored mLoadMoreEnable so the swipe layout reflects the new combination at
     * once.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
        updateLoadMoreEnable(mLoadMoreEnable);
    }
}
