/*
 * Shows the questions of a live video in a pull-to-refresh ListView. loadData asks for questions
 * using currSeqId, sorts them by create time and appends them; onRefresh asks using the adapter's
 * getMinId value and inserts the result at the top. Lists of TypeQue posted to askHandler are
 * filtered, converted to VideoQue by transformEntity and appended by updateUI, which may clear the
 * list, scrolls and updates currSeqId. Views are bound in onCreateView and listeners in
 * onViewCreated, so loadData, onRefresh and handler messages need the view to exist first.
 */
package com.quavelio.starspace.ui.liveview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.adapter.MobileLiveAskForStar;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.bean.live.VideoQue;
import com.quavelio.starspace.bean.live.result.TypeQue;
import com.quavelio.starspace.fragment.AbsContentFm;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.ui.SwipeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 提问面板,主要是请求数据展示数据
 */
public class MobileLiveAskFm extends AbsContentFm implements OnRefreshListener {
    private ListView                   mListView;
    private MobileLiveAskForStar       mAdapter;

    private String                     videoId;

    /**
     * Raw questions from the last handler message; eliminateList removes entries from this list in
     * place, so it must support removal through its iterator.
     */
    private List<TypeQue>              typeQueList     = null;
    /**
     * Staging list: transformEntity appends converted questions, and updateUI moves them into the
     * adapter and then clears it.
     */
    private List<VideoQue>             newQueList      = new ArrayList<VideoQue>();
    private List<VideoQue>             oldQueList;

    private VideoDetail                videoDetail;
    // 空提示
    private TextView                   mTvEmpty;
    // 空数据时默认显示
    private String                     defaultTip;

    private SwipeLayout                swipeLayout;


    /**
     * Seq id of the last adapter row, set in updateUI and sent as the third argument of
     * queryVideoQuestions in loadData; onRefresh sends null there.
     */
    private String                     currSeqId       = null;
    private boolean                    hasMaxHeight;
    public Handler                     askHandler;
    /**
     * This list is handed to the adapter in onCreateView; reassigning the field later in loadData
     * does not change the list the adapter holds.
     */
    private List<VideoQue>             queList         = new CopyOnWriteArrayList<VideoQue>();

    public MobileLiveAskFm() {
        // Created with the no-argument constructor, so the handler binds to the looper of the
        // thread that constructs the fragment, and updateUI runs there while touching views.
        askHandler = new Handler() {
            @SuppressWarnings("unchecked")
            public void handleMessage(Message msg) {
                if (msg != null) {
                    // The cast is unchecked, so a sender must put a List of TypeQue in obj; a null
                    // obj makes transformEntity return at once.
                    typeQueList = (List<TypeQue>) msg.obj;
                    transformEntity();
                    updateUI();
                }
            }
        };
    }

    /**
     * 剔除自己提问过的数据
     */
    private void eliminateList() {

        User u = Global.getUser();
        if (u != null) {
            // Removing through the iterator lets entries be dropped while walking the list without
            // a ConcurrentModificationException.
            Iterator<TypeQue> it = typeQueList.iterator();
            TypeQue temp;
            while (it.hasNext()) {
                temp = it.next();
                // Questions whose ui equals the logged-in user's uid are dropped; with no user
                // logged in, nothing is removed.
                if (u.getUid() == temp.ui) {
                    it.remove();
                }
            }
        }
    }

    private void hideEmpty() {
        if (mTvEmpty != null) {
            mTvEmpty.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 排序列表 按照时间排序
     */
    private void sortQueList() {
        // Sorting is skipped for a null or empty list and when the video status is 4, so the
        // server order is kept then.
        if (oldQueList == null || oldQueList.size() == 0 || (videoDetail != null && videoDetail.status == 4)) {
            return;
        }
        Collections.sort(oldQueList, new Comparator<VideoQue>() {
            @Override
            public int compare(VideoQue lhs, VideoQue rhs) {
                // A null create time counts as 0, while a non-numeric one makes Long.valueOf throw
                // NumberFormatException.
                String lhsCreateTime = lhs.createTime == null ? "0" : lhs.createTime;
                String rhsCreateTime = rhs.createTime == null ? "0" : rhs.createTime;
                return LiveManager.compareResult(Long.valueOf(lhsCreateTime), Long.valueOf(rhsCreateTime));
            }
        });
    }

    /**
     * stop SwipeLayout refresh state
     */
    private void stopRefresh() {
        // Posted through the view with a 100 ms delay, so the indicator is cleared on the UI
        // thread even when a response callback calls this.
        swipeLayout.postDelayed(new Runnable() {
            public void run() {
                swipeLayout.setRefreshing(false);
            }
        }, 100);
    }

    public String getVideoId() {
        return videoId;
    }
    /**
     * 实体转换 TypeQue--》VideoQue
     */
    private void transformEntity() {
        // Returns for a null or empty list, and again below if filtering out the user's own
        // questions leaves nothing.
        if (typeQueList == null || typeQueList.size() == 0) {
            return;
        }
        eliminateList();
        if (typeQueList.size() == 0) {
            return;
        }
        int size = typeQueList.size();
        TypeQue tempQue;
        for (int i = 0; i < size; i++) {
            tempQue = typeQueList.get(i);
            VideoQue vq = new VideoQue();
            // si, ui, ut and tm become text by string concatenation, because VideoQue keeps them
            // as strings.
            vq.seqid = tempQue.si + "";
            vq.userId = tempQue.ui + "";
            vq.userType = tempQue.ut + "";
            vq.vipLevel = tempQue.vl;
            vq.userNickName = tempQue.nn;
            vq.userImg = LiveManager.getImgUrl(tempQue.ia, tempQue.ui);
            vq.content = tempQue.co;
            vq.targetStarName = tempQue.ts;
            vq.createTime = tempQue.tm + "";
            newQueList.add(vq);
        }

    }

    /**
     * 更新UI
     */
    private void updateUI() {
        if (newQueList == null || newQueList.size() == 0) {
            return;
        }
        hideEmpty();

        // 超过多少条就会抛弃
        int overCount = mAdapter.getCount() + newQueList.size() - Global.ONCE_BROWSE_MAX_COUNT;
        // 是否在底部，观察ListView之前位置
        boolean isBottom = mListView.getLastVisiblePosition() == (mAdapter.getCount() - 1);
        // When the combined count would pass the limit, the whole adapter is cleared, not trimmed;
        // with a limit of 200, 195 rows shown and 10 new, overCount is 5 and only the 10 new
        // questions remain.
        if (overCount > 0) {
            mAdapter.clear();
        }
        mAdapter.addAll(newQueList);

        // If the user was at the bottom before the add, the list scrolls to the new last row at
        // once; otherwise the same scroll runs after 6 seconds.
        if (isBottom) {
            mListView.smoothScrollToPositionFromTop(mAdapter.getCount() - 1, 0);
        } else {
            askHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // onDestroy drops this runnable through removeCallbacksAndMessages if it has
                    // not yet run.
                    if (mListView != null && mAdapter != null) {
                        mListView.smoothScrollToPositionFromTop(mAdapter.getCount() - 1, 0);
                    }
                }
            },
                    6000L);
        }
        // 设置最后一个seqId
        if ((mAdapter.getCount() - 1) >= 0) {
            // After a clear, this is the last question of the new batch, so the next loadData
            // request starts from it.
            VideoQue lastQue = mAdapter.getItem(mAdapter.getCount() - 1);
            if (lastQue != null) {
                currSeqId = lastQue.seqid;
            }
        }
        // 最后清除临时数据
        newQueList.clear();
    }

    public void loadData(VideoDetail videoDetail) {
        this.videoDetail = videoDetail;
        // The detail is stored before the checks, so sortQueList and onRefresh see it even when no
        // request is made for a missing seqId or status 1.
        if (videoDetail == null || TextUtils.isEmpty(videoDetail.seqId) || this.videoDetail.status == 1) {
            return;
        }
        videoId = videoDetail.seqId;
        LiveManager.queryVideoQuestions(videoId, "13", currSeqId, null,
                                        new RespCallback<List<VideoQue>>() {
                                            @Override
                                            public void onError(Exception e) {
                                                stopRefresh();
                                            }

                                            @Override
                                            public void onSuccess(final List<VideoQue> list) {
                                                // An empty result leaves the list as it is and,
                                                // unlike onError, does not stop the refresh
                                                // indicator.
                                                if (list == null || list.size() == 0) {
                                                    return;
                                                }

                                                oldQueList = null;
                                                oldQueList = list;

                                                sortQueList();
                                                queList = oldQueList;
                                                // The sorted batch is appended after any rows
                                                // already shown, and the list then scrolls to the
                                                // last row.
                                                mAdapter.addAll(oldQueList);
                                                hideEmpty();
                                                // 底部
                                                mListView.smoothScrollToPositionFromTop(mAdapter.getCount() - 1, 0);
                                            }
                                        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mobilelive_ask_list, container, false);
        mListView = (ListView) v.findViewById(R.id.swipe_target);
        mTvEmpty = (TextView) v.findViewById(R.id.tv_empty);
        swipeLayout = (SwipeLayout) v.findViewById(R.id.swipe_layout);

        mAdapter = new MobileLiveAskForStar(queList);
        mListView.setAdapter(mAdapter);
        mListView.setDivider(null);
        return v;
    }

    @Override
    public void onDestroy() {
        if (askHandler != null) {
            // Clears pending messages and delayed scroll runnables, so none of them runs after the
            // fragment is destroyed.
            askHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }


    @Override
    public void onRefresh() {

        if (videoDetail != null) {
            // The stored detail's seqId wins over any id given through setVideoId.
            videoId = videoDetail.seqId;
        }
        // videoId为空 取消刷新
        if (TextUtils.isEmpty(videoId)) {
            stopRefresh();
            return;
        }
        // 适配器为空时不传最小id
        String minSeqId = null;
        if (mAdapter == null) {

        } else if (mAdapter.getCount() > 0) {
            // With rows shown, the value from getMinId is sent as the fourth argument; an empty
            // adapter sends an empty string, and a missing adapter sends null.
            minSeqId = mAdapter.getMinId();
        } else {
            minSeqId = "";
        }
        LiveManager.queryVideoQuestions(videoId, "13", null, minSeqId,
                                        new RespCallback<List<VideoQue>>() {
                                            @Override
                                            public void onError(Exception e) {
                                                stopRefresh();
                                            }

                                            @Override
                                            public void onSuccess(final List<VideoQue> list) {
                                                // The indicator is stopped before the result is
                                                // checked, so every successful response ends the
                                                // refresh.
                                                stopRefresh();
                                                if (list == null || list.size() == 0) {
                                                    return;
                                                }
                                                oldQueList = list;
                                                if (oldQueList.size() == 0) {
                                                    stopRefresh();
                                                    return;
                                                } else {
                                                    // 排序列表 按照时间排序
                                                    sortQueList();
                                                    if (mAdapter != null) {
                                                        // Older results go above the rows already shown, and
                                                        // currSeqId is left unchanged.
                                                        mAdapter.addAll(0, oldQueList);
                                                        hideEmpty();
                                                    }

                                                }
                                            }
                                        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Only pull-to-refresh is enabled; newer questions come in through loadData and
        // askHandler, not through load-more.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setRefreshEnabled(true);
        // 有默认提示时显示
        if (!TextUtils.isEmpty(defaultTip)) {
            showEmptyTip(defaultTip);
        }
    }

    /**
     * 设置默认的空显示提示
     */
    public void setDefaultEmptyTip(String defaultTip) {
        // The tip shows at creation only if it is set before onViewCreated; after that,
        // showEmptyTip has to be called directly.
        this.defaultTip = defaultTip;
    }

    public void setVideoId(String videoId) {
        // onRefresh overwrites this whenever a video detail has been stored.
        this.videoId = videoId;
    }

    public void showEmptyTip(String txt) {
        // Does nothing until onCreateView has bound mTvEmpty.
        if (mTvEmpty != null) {
            mTvEmpty.setVisibility(View.VISIBLE);
            mTvEmpty.setText(txt);
        }
    }



}
