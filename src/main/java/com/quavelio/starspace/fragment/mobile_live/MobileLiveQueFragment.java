/*
 * Shows the question list for one live video in a ListView whose newest entries sit at the bottom.
 * loadHistory fetches the history once per video through LiveManager.queryVideoQuestions, orders
 * it by createTime and appends it to the adapter. Later server batches come in through
 * addRemoteQueList, and the user's own questions through addNewQue. Pull-to-refresh pages older
 * questions in at the top, using the adapter's minimum id as the cursor. A blank header view is
 * resized from the measured item heights so that a short list stays at the bottom. Refresh stays
 * off until the first history load finishes.
 */
package com.quavelio.starspace.fragment.mobile_live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.adapter.MobileLiveAskAdapter;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.bean.live.VideoQue;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MobileLiveQueFragment extends BaseFragment implements AbsListView.OnScrollListener, OnLoadMoreListener, OnRefreshListener, MobileLiveAskAdapter.OnNotifyListener {

    private static final String SHOW_EMPTY = "showempty";

    private static final String STAR_NAME = "star_name";

    /**
     * Bundle key under which newInstance stores the video id and onCreate reads it back.
     */
    private static final String VIDEO_ID = "videoId";

    /**
     * Last first-visible position passed to the adapter, so onScroll forwards only actual changes.
     */
    private int currentFirstVisibleItem;

    /**
     * True only when the last history query returned at least one question; onRefresh pages older
     * questions only in that case.
     */
    private boolean existHistory;

    /**
     * Set once the header has been clamped to its 1-pixel floor; after that, scrollToBottom stops
     * measuring items.
     */
    private boolean hasMaxHeight;

    /**
     * Gates addRemoteQueList: batches arriving before the history query finishes are dropped.
     * reset clears it so the next video loads again.
     */
    private boolean historyLoaded;

    /**
     * Keeps loadHistory from starting a second query while one is still in flight.
     */
    private boolean historyLoading;

    private MobileLiveCommentFragment.InfoProvider infoProvider;

    private View ivHead;

    private ListView lv;

    private MobileLiveAskAdapter mAdapter;

    /**
     * Backing list passed to the adapter in onViewCreated. addNewQue puts questions here directly
     * while the adapter does not exist yet.
     */
    private final List<VideoQue> queList = new ArrayList<>();

    /**
     * Single reusable runnable for addRemoteQueList; scrollBottomTaskPosted keeps at most one copy
     * pending on the handler.
     */
    private Runnable scrollBottomTask;

    private boolean scrollBottomTaskPosted;

    private String starName;

    private SwipeLayout swipeLayout;

    private TextView tv_empty;

    private String videoId;

    private void initView(View rootView) {
        this.lv = (ListView) rootView.findViewById(R.id.swipe_target);
        this.swipeLayout = (SwipeLayout) rootView.findViewById(R.id.swipe_layout);
        this.tv_empty = (TextView) rootView.findViewById(R.id.tv_empty);
    }

    /**
     * The video id goes into the arguments Bundle so Android restores it when it recreates the
     * fragment; onCreate reads it back.
     */
    public static MobileLiveQueFragment newInstance(String videoId) {
        MobileLiveQueFragment fragment = new MobileLiveQueFragment();
        Bundle args = new Bundle();
        args.putString(VIDEO_ID, videoId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Posting defers the scroll until the ListView has handled the layout work already queued, so
     * the new count is in place.
     */
    private void postLvSelection() {
        this.lv.post(new Runnable() {
            @Override
            public void run() {
                scrollToBottom();
            }
        });
    }

    /**
     * The header takes ListView position 0, so adapter count n is also the position of the last
     * question. For example, with 3 questions the positions are header 0 and items 1 to 3, and n =
     * 3 selects the last item.
     */
    private void scrollToBottom() {
        int n = this.mAdapter.getCount();
        this.lv.setSelectionFromTop(n, 0);
        this.lv.setSelection(n);
        if (!this.hasMaxHeight) {
            setListViewHeightBasedOnChildren(this.lv);
        }
    }

    // Shrinks the blank header by the height of the items so that they sit at the bottom of the list
    private void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null && listAdapter.getCount() != 0) {

            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                // Passing a null convertView makes the adapter build a new row for every item just
                // to measure it, so each call costs work in proportion to the list size.
                View listItem = listAdapter.getView(i, null, listView);
                if (listItem != null) {
                    // A measure spec of 0 is UNSPECIFIED in both directions, so each row reports
                    // its natural height.
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight() + listItem.getPaddingTop() + listItem.getPaddingBottom();
                }
            }
            // n rows have n - 1 dividers between them. onViewCreated sets the divider height to 0,
            // so this normally adds nothing.
            totalHeight += listView.getDividerHeight() * (listAdapter.getCount() - 1);


            ViewGroup.LayoutParams params = this.ivHead.getLayoutParams();
            // The new height is 195dp in pixels plus the current header height minus the items'
            // total. For example, with 585 px, a 100 px header and 900 px of rows, 585 + 100 - 900
            // = -215, which clamps to 1.
            params.height = Math.max(DisplayUtil.dip2px(195.0f) + params.height - totalHeight, 1);
            this.ivHead.setLayoutParams(params);
            this.hasMaxHeight = params.height == 1;
        }
    }




    /**
     * The tip needs a star name and permission from infoProvider, which must already be set
     * because it is dereferenced here. It is shown only while the list is empty.
     */
    private void showEmpty() {
        if (!TextUtils.isEmpty(this.starName) && this.infoProvider.getShowEmpty() && (this.mAdapter == null || this.mAdapter.getCount() == 0)) {
            showEmptyTip("做第一个让" + this.starName + "翻牌的幸运粉丝吧！");
        }
    }

    /**
     * Orders by createTime parsed as a long, so every createTime here must hold a decimal number.
     * Unlike the comparator in addRemoteQueList, this one has no fallback for null.
     */
    private void sortQueList(List<VideoQue> list) {
        Collections.sort(list, new Comparator<VideoQue>() {
            public int compare(VideoQue lhs, VideoQue rhs) {
                return LiveManager.compareResult(Long.valueOf(lhs.createTime), Long.valueOf(rhs.createTime));
            }
        });
    }

    /**
     * Waits 100 ms before ending the refresh animation. It then selects position 0 with a top
     * offset of count - 1 pixels.
     */
    private void stopRefresh() {
        this.swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(false);
                lv.setSelectionFromTop(0, mAdapter.getCount() - 1);
            }
        }, 100);
    }

    /**
     * Nothing is added when no user is logged in. createTime is the current epoch time in
     * milliseconds as a string, so it compares numerically with server times.
     */
    public void addNewQue(String textQue, String starId, String starName) {
        VideoQue videoAsk = new VideoQue();
        User user = Global.getUser();
        if (user != null) {
            videoAsk.userId = user.getUid() + "";
            videoAsk.userNickName = user.getNickname();
            videoAsk.userImg = user.getPortrait();
            videoAsk.userType = user.getType() + "";
            videoAsk.vipLevel = user.vipLevel;
            videoAsk.content = textQue;
            videoAsk.createTime = System.currentTimeMillis() + "";
            videoAsk.targetStarId = starId;
            videoAsk.targetStarName = starName;
            // Before onViewCreated there is no adapter, so the question goes into queList, which
            // the adapter later wraps. Afterwards it is appended and the list scrolls to the
            // bottom.
            if (this.mAdapter == null) {
                this.queList.add(videoAsk);
            } else {
                this.mAdapter.add(videoAsk);
                scrollToBottom();
            }
        }
    }

    /**
     * Handles server batches after history is loaded. A missing createTime counts as "0", so such
     * questions sort first.
     */
    public void addRemoteQueList(List<VideoQue> list) {
        boolean notify = true;
        boolean bottom;
        if (this.historyLoaded) {
            Collections.sort(list, new Comparator<VideoQue>() {
                public int compare(VideoQue lhs, VideoQue rhs) {
                    return LiveManager.compareResult(Long.valueOf(lhs.createTime == null ? "0" : lhs.createTime), Long.valueOf(rhs.createTime == null ? "0" : rhs.createTime));
                }
            });
            if (this.mAdapter != null) {
                //如果最后可见项是最后一项，说明列表已经在底部
                bottom = this.lv.getLastVisiblePosition() >= this.lv.getCount() - 1;
                this.mAdapter.filterData(list);
                // While the fragment is hidden, rows are added without notifying the adapter and
                // no scroll is scheduled.
                if (isHidden()) {
                    notify = false;
                }
                this.mAdapter.addAll(list, notify);
                if (!isHidden()) {
                    if (this.scrollBottomTask == null) {
                        this.scrollBottomTask = new Runnable() {
                            @Override
                            public void run() {
                                scrollToBottom();
                                scrollBottomTaskPosted = false;
                            }
                        };
                    }
                    // If a scroll is already pending, this batch schedules none. Otherwise the
                    // list jumps at once when it was at the bottom, or after 10000 ms when it was
                    // not.
                    if (!this.scrollBottomTaskPosted) {
                        this.handler.removeCallbacks(this.scrollBottomTask);
                        this.scrollBottomTaskPosted = true;
                        if (bottom) {
                            this.handler.post(this.scrollBottomTask);
                        } else {
                            this.handler.postDelayed(this.scrollBottomTask, 10000);
                        }
                    }
                }
            }
        }
    }

    public MobileLiveCommentFragment.InfoProvider getInfoProvider() {
        return this.infoProvider;
    }

    /**
     * The adapter is refreshed on every call, but the query starts only when history is neither
     * loaded nor loading. All three callbacks mark it loaded and re-enable refresh, which
     * onViewCreated disabled.
     */
    public void loadHistory() {
        if (this.mAdapter != null) {
            this.mAdapter.notifyDataSetChanged();
        }
        if (!this.historyLoaded && !this.historyLoading) {
            this.historyLoading = true;
            LiveManager.queryVideoQuestions(this.videoId, "13", null, null, new RespCallback<List<VideoQue>>() {
                @Override
                public void onBusiness(int result) {
                    super.onBusiness(result);
                    MobileLiveQueFragment.this.historyLoaded = true;
                    MobileLiveQueFragment.this.historyLoading = false;
                    MobileLiveQueFragment.this.swipeLayout.setRefreshEnabled(true);
                    MobileLiveQueFragment.this.showEmpty();
                }

                public void onError(Exception e) {
                    MobileLiveQueFragment.this.historyLoaded = true;
                    MobileLiveQueFragment.this.historyLoading = false;
                    MobileLiveQueFragment.this.swipeLayout.setRefreshEnabled(true);
                    MobileLiveQueFragment.this.showEmpty();
                }

                public void onSuccess(List<VideoQue> list) {
                    MobileLiveQueFragment.this.swipeLayout.setRefreshEnabled(true);
                    MobileLiveQueFragment.this.historyLoaded = true;
                    MobileLiveQueFragment.this.historyLoading = false;
                    // An empty result clears existHistory, so later pull-to-refresh calls skip the
                    // network.
                    if (list == null || list.size() == 0) {
                        MobileLiveQueFragment.this.existHistory = false;
                        MobileLiveQueFragment.this.showEmpty();
                        return;
                    }
                    MobileLiveQueFragment.this.existHistory = true;
                    MobileLiveQueFragment.this.sortQueList(list);
                    if (MobileLiveQueFragment.this.mAdapter != null) {
                        MobileLiveQueFragment.this.mAdapter.filterData(list);
                        MobileLiveQueFragment.this.mAdapter.addAll(list);
                        // The 100 ms delay gives the list time to lay out the new rows before
                        // scrolling.
                        MobileLiveQueFragment.this.lv.postDelayed(new Runnable() {
                            public void run() {
                                MobileLiveQueFragment.this.scrollToBottom();
                            }
                        }, 100);
                    }
                }
            });
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.videoId = getArguments().getString(VIDEO_ID);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mobile_live_que, container, false);
        initView(view);
        return view;
    }

    public void onLoadMore() {
    }

    /**
     * Stores the star name and checks again whether the empty tip applies.
     */
    public void onNewInfo(String starName, boolean showEmpty) {
        this.starName = starName;
        showEmpty();
    }

    @Override
    public void onNotify(int event) {
        if (this.tv_empty != null)
            if (this.mAdapter.getCount() > 0)
                this.tv_empty.setVisibility(View.GONE);
            else if (this.infoProvider.getShowEmpty()) {
                this.showEmpty();
            }
    }

    public void onRefresh() {
        // Without a video id or any history there is nothing older to fetch, so the refresh
        // animation just ends.
        if (TextUtils.isEmpty(this.videoId) || !this.existHistory) {
            this.lv.setSelectionFromTop(0, this.mAdapter.getCount() - 1);
            stopRefresh();
            return;
        }
        String currentMaxId;
        // Choosing the cursor: null when there is no adapter, the adapter's minimum id when it has
        // rows, and an empty string when it is empty.
        if (this.mAdapter == null) {
            currentMaxId = null;
        } else if (this.mAdapter.getCount() > 0) {
            currentMaxId = this.mAdapter.getMinId(true);
        } else {
            currentMaxId = "";
        }
        LiveManager.queryVideoQuestions(this.videoId, "13", null, currentMaxId, new RespCallback<List<VideoQue>>() {
            @Override
            public void onBusiness(int result) {
                super.onBusiness(result);
                MobileLiveQueFragment.this.stopRefresh();
            }

            public void onError(Exception e) {
                MobileLiveQueFragment.this.lv.setSelectionFromTop(0, MobileLiveQueFragment.this.mAdapter.getCount() - 1);
                MobileLiveQueFragment.this.stopRefresh();
            }

            public void onSuccess(List<VideoQue> list) {
                if (list != null && list.size() != 0) {
                    if (list.size() == 0) {
                        MobileLiveQueFragment.this.lv.setSelectionFromTop(0, MobileLiveQueFragment.this.mAdapter.getCount() - 1);
                        MobileLiveQueFragment.this.stopRefresh();
                        return;
                    }
                    MobileLiveQueFragment.this.sortQueList(list);
                    if (MobileLiveQueFragment.this.mAdapter != null) {
                        // The older page is sorted and inserted at the front, so the existing rows
                        // move down below it.
                        MobileLiveQueFragment.this.mAdapter.addAll(0, list);
                        MobileLiveQueFragment.this.lv.setSelectionFromTop(0, MobileLiveQueFragment.this.mAdapter.getCount() - 1);
                    }
                }
                MobileLiveQueFragment.this.stopRefresh();
            }
        });
    }

    /**
     * The adapter is told only when the first visible row changes, not on every scroll pixel.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem != this.currentFirstVisibleItem) {
            this.currentFirstVisibleItem = firstVisibleItem;
            this.mAdapter.setFirstVisibleItem(firstVisibleItem, visibleItemCount);
        }
    }

    /**
     * The adapter learns whether a fling is in progress, and runs its alpha animation once
     * scrolling stops.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        boolean fling;
        if (scrollState == SCROLL_STATE_FLING) {
            fling = true;
        } else {
            fling = false;
        }
        this.mAdapter.setScrollFling(fling);
        if (scrollState == SCROLL_STATE_IDLE) {
            this.mAdapter.showAlphaAnim();
        }
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Load-more stays disabled throughout. Refresh stays off until loadHistory's callback
        // turns it on.
        this.swipeLayout.setOnLoadMoreListener(this);
        this.swipeLayout.setOnRefreshListener(this);
        this.swipeLayout.setLoadMoreEnabled(false);
        this.swipeLayout.setRefreshEnabled(false);
        this.mAdapter = new MobileLiveAskAdapter(getActivity(), R.layout.item_mobile_live_ask, this.queList);
        View headView = View.inflate(getActivity(), R.layout.blank_header_view, null);
        this.ivHead = headView.findViewById(R.id.iv_head_view);
        // The header is added before setAdapter, which older ListView versions require. ivHead is
        // kept so setListViewHeightBasedOnChildren can resize it.
        this.lv.addHeaderView(headView);
        this.lv.setAdapter(this.mAdapter);
        this.lv.setDividerHeight(0);
        this.lv.setOnScrollListener(this);
        this.mAdapter.setNotifyListener(this);
    }

    /**
     * Clears the rows and clears historyLoaded, so the next loadHistory call queries the new
     * video.
     */
    public void reset(String videoId) {
        this.mAdapter.clear();
        this.videoId = videoId;
        this.historyLoaded = false;
    }

    public void setInfoProvider(MobileLiveCommentFragment.InfoProvider infoProvider) {
        this.infoProvider = infoProvider;
    }

    /**
     * The tip is shown only when the list has no rows; an existing tip is never hidden here.
     */
    public void showEmptyTip(String tip) {
        if (this.tv_empty != null && (this.mAdapter == null || this.mAdapter.getCount() <= 0)) {
            this.tv_empty.setVisibility(View.VISIBLE);
            this.tv_empty.setText(tip);
        }
    }
}
