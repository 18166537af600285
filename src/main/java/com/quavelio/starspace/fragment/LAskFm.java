/*
 * Shows the questions of one live and sends new ones, keeping the list in one direction set by
 * isBottomNew. Rows come from four paths. loadData loads the first page over HTTP. onRefresh and
 * onLoadMore page older rows. Socket pushes arrive through askHandler and go transformEntity, then
 * eliminateList, into newQueList, and updateUI moves them into the adapter. A sent question goes
 * sendQuestion, then addOwnQuestion, straight into the adapter, which is why eliminateList drops
 * the user's own rows from pushes. setVideoId and setVideoStatus must run before onCreateView,
 * since the first load and the swipe setup read them there.
 */
package com.quavelio.starspace.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.adapter.AskAdapter;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.bean.live.VideoQue;
import com.quavelio.starspace.bean.live.result.SeqIdResult;
import com.quavelio.starspace.bean.live.result.TypeQue;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.module.fandom.ui.UserHomeFm;
import com.quavelio.starspace.module.star.home.StarHomeAct;
import com.quavelio.starspace.module.star.model.Star;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.EmojiColumn;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.utils.DisplayUtil;
import com.quavelio.starspace.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import utils.ui.ToastUtil;

/**
 * The questions tab of a studio live: the questions asked to the live's stars, and the input to
 * ask one. With more than one star on the live, the star is picked from a pop-up first, and the
 * question starts with "@" and the star's name.
 */
public class LAskFm extends AbsFm implements OnLoadMoreListener, OnRefreshListener {
    /**
     * Not bound from the layout: it is created in onCreateView and shows loading, error with
     * retry, or empty over the list.
     */
    CommonEmptyView emptyView;
    @Bind(R.id.swipe_layout)
    SwipeLayout mSwipeLayout;
    @Bind(R.id.swipe_target)
    ListView mListView;
    @Bind(R.id.emojiColumn)
    EmojiColumn emojiColumn;
    @Bind(R.id.root)
    FrameLayout root;

    private AskAdapter mAdapter;
    /**
     * Handed to the adapter at creation; rows are changed through mAdapter.
     */
    private List<VideoQue> queList = new ArrayList<VideoQue>();
    /**
     * Staging list filled by transformEntity and emptied by every updateUI call, even when nothing
     * is shown.
     */
    private List<VideoQue> newQueList = new ArrayList<VideoQue>();
    /**
     * Latest socket batch; eliminateList removes rows from it in place, so the list sent in
     * msg.obj is changed.
     */
    private List<TypeQue> typeQueList = null;
    private String videoId = null;
    /**
     * Only stored; its effect is through isBottomNew. The default "-1" leaves isBottomNew true.
     */
    private String videoStatus = "-1";
    /**
     * Newest questions at the bottom, except for status "4" (replay), where the newest are on top.
     */
    private boolean isBottomNew = true;
    private VideoDetail videoDetail;
    /**
     * May stay null; sendQuestion then passes a null detail and position 0 to getDistance.
     */
    public IGetExtValue mIGetExtValue;
    /**
     * The star picked in the pop-up; the question goes to it.
     */
    private Star choosenStar;
    /**
     * Non-null only from showStarPop until dismissPop, which resets it.
     */
    private PopupWindow starPop;

    /**
     * Values the host activity provides: the live's detail and the player position, from which
     * the distance sent with each message is computed.
     */
    public interface IGetExtValue {
        VideoDetail getCVideoDetail();

        int getCurrentPosition();
    }

    /**
     * msg.obj carries the recent questions of the live (a List of TypeQue).
     */
    private Handler askHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            typeQueList = (List<TypeQue>) msg.obj;
            // Order matters: transformEntity fills newQueList from this batch, and updateUI then
            // moves it into the adapter.
            transformEntity();
            updateUI();
        }
    };

    /**
     * Takes no arguments; the video id, status and value provider come through the setters.
     */
    public static LAskFm newInstance() {
        return new LAskFm();
    }

    public Handler getAskHandler() {
        return askHandler;
    }

    public void setIGetExtValue(IGetExtValue mIGetExtValue) {
        this.mIGetExtValue = mIGetExtValue;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoStatus(String videoStatus) {
        this.videoStatus = videoStatus;
        // Example: "4" gives false; any other value, null included, gives true. The swipe layout
        // is set up only in onCreateView, so a later call does not change paging direction.
        isBottomNew = !"4".equals(videoStatus);
    }

    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Reloads only when ifNetworkErrorToast returns false; otherwise the error view stays.
            if (!NetworkUtil.ifNetworkErrorToast()) {
                emptyView.showLoading();
                loadData();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_live_ask, container, false);
        ButterKnife.bind(this, view);
        // The host activity must be a LiveActivity, or this cast throws. The detail may still be
        // null here; targetStar reads it again.
        videoDetail = ((LiveActivity) getActivity()).getActDetail();
        emptyView = new CommonEmptyView(getActivity());
        emptyView.setEmpty(R.mipmap.live_no_comment, R.string.empty);
        // Added last, so the FrameLayout draws it above the list.
        root.addView(emptyView);
        emptyView.showLoading();

        mAdapter = new AskAdapter(mAppContext, R.layout.item_live_ask, queList);
        mAdapter.setImgClickListener(new AskAdapter.OnImgClickListener() {
            @Override
            public void onImgClick(VideoQue item) {
                // userType "1" opens the star's home page; any other user opens the fan profile.
                if ("1".equals(item.userType)) {
                    // Long.valueOf throws NumberFormatException when userId is not a number.
                    StarHomeAct.openStarHomeAct(getActivity(), Long.valueOf(item.userId));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putLong("userId", Long.valueOf(item.userId));
                    PublicFmActivity.openFragment(getActivity(), UserHomeFm.class, bundle);
                }
            }
        });
        mListView.setDivider(null);
        mListView.setAdapter(mAdapter);
        // Reads isBottomNew, which is why setVideoStatus must come first.
        initSwipeLayoutByStatus();
        setListeners();
        loadData();
        return view;
    }

    @Override
    public void onDestroyView() {
        dismissPop();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        askHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initSwipeLayoutByStatus() {
        // Live: pull down fetches older rows above. Replay: pull up fetches older rows below.
        if (isBottomNew) {
            mSwipeLayout.setRefreshEnabled(true);
            mSwipeLayout.setLoadMoreEnabled(false);
            mSwipeLayout.setOnRefreshListener(this);
        } else {
            mSwipeLayout.setRefreshEnabled(false);
            mSwipeLayout.setLoadMoreEnabled(true);
            mSwipeLayout.setOnLoadMoreListener(this);
        }
    }

    /**
     * First page of questions. A network error shows the retry view.
     */
    private void loadData() {
        // No id is passed, unlike in paging, so this asks for the first page.
        LiveManager.queryVideoQuestions(videoId, "13", null, null, new RespCallback<List<VideoQue>>() {
            @Override
            public void onError(Exception e) {
                if (emptyView != null) {
                    emptyView.showError();
                    emptyView.setRefreshListener(mRefreshListener);
                }
            }

            @Override
            public void onSuccess(List<VideoQue> list) {
                if (mAdapter == null) {
                    return;
                }
                // Sorted before the adapter is cleared and filled, so the rows arrive in order.
                sortQueList(list);
                mAdapter.clear();
                if (list != null) {
                    mAdapter.addAll(list);
                }
                if (mAdapter.getCount() == 0) {
                    emptyView.showEmpty();
                } else {
                    emptyView.hideLoading();
                    // Jumps to the newest row. Example: 20 rows while live gives position 19; a
                    // replay gives 0.
                    mListView.setSelectionFromTop(isBottomNew ? mAdapter.getCount() - 1 : 0, 0);
                }
            }
        });
    }

    /**
     * Sorts by createTime, oldest first, when the newest belong at the bottom; a replay keeps the
     * server's order. A missing createTime counts as 0.
     */
    private void sortQueList(List<VideoQue> list) {
        if (list == null || list.size() == 0 || !isBottomNew) {
            return;
        }
        Collections.sort(list, new Comparator<VideoQue>() {
            @Override
            public int compare(VideoQue lhs, VideoQue rhs) {
                // Long.valueOf throws NumberFormatException on a non-numeric createTime; null is
                // first turned into "0".
                return LiveManager.compareResult(Long.valueOf(null == lhs.createTime ? "0" : lhs.createTime),
                        Long.valueOf(null == rhs.createTime ? "0" : rhs.createTime));
            }
        });
    }

    private void setListeners() {
        // Caps a question at 50 characters in the input.
        emojiColumn.setMaxLenth(50);
        emojiColumn.showSend();
        emojiColumn.setSendClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = emojiColumn.getEditStr();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                Star star = targetStar();
                // Also null when the live has no stars; showStarPop then returns at once and
                // nothing is sent.
                if (star == null) {
                    // More than one star and none picked yet: the question waits for the pick.
                    showStarPop();
                    return;
                }
                // The text stays in the input until this point, so the pop-up path keeps it for
                // the next tap.
                sendQuestion(content, star);
            }
        });
        // A touch on the list only collapses the emoji and keyboard panel; the list still scrolls.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    emojiColumn.clickOutPart();
                    dismissPop();
                }
                // False leaves the event to the ListView, so scrolling still works.
                return false;
            }
        });
    }

    /**
     * The only star of the live, or the one picked in the pop-up; null while a pick is needed.
     */
    private Star targetStar() {
        if (videoDetail == null) {
            // Read again because the activity may not have had the detail when the view was
            // created.
            videoDetail = ((LiveActivity) getActivity()).getActDetail();
        }
        if (videoDetail == null || videoDetail.activeStars == null || videoDetail.activeStars.isEmpty()) {
            return null;
        }
        if (videoDetail.activeStars.size() == 1) {
            return videoDetail.activeStars.get(0);
        }
        // The pick persists, so later questions go to the same star without the pop-up.
        return choosenStar;
    }

    /**
     * Lists the live's stars above the input. Picking one puts "@name " in front of the question.
     */
    private void showStarPop() {
        if (videoDetail == null || videoDetail.activeStars == null || videoDetail.activeStars.isEmpty()) {
            return;
        }
        // Closes any earlier pop-up first, so only one is ever showing.
        dismissPop();
        LinearLayout list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(getResources().getColor(android.R.color.white));
        // 10dp is both the item padding and the horizontal offset from the input.
        int padding = DisplayUtil.dip2px(10);
        for (final Star star : videoDetail.activeStars) {
            TextView item = new TextView(getActivity());
            item.setText("@" + star.getNickName());
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choosenStar = star;
                    String content = emojiColumn.getEditStr();
                    String at = "@" + star.getNickName() + " ";
                    // Example: picking Ann with "hi" gives "@Ann hi"; picking Ann again leaves it;
                    // picking Bob then gives "@Bob @Ann hi".
                    if (content == null || !content.startsWith(at)) {
                        emojiColumn.setEditStr(at + (content == null ? "" : content));
                    }
                    dismissPop();
                    // The question is not sent here; the user taps send again, and targetStar then
                    // returns the pick.
                    emojiColumn.focusEdit();
                }
            });
            list.addView(item);
        }
        starPop = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the pop-up take touches and the back key.
        starPop.setFocusable(true);
        // A background lets a touch outside the pop-up dismiss it.
        starPop.setBackgroundDrawable(new ColorDrawable(0));
        int[] location = new int[2];
        emojiColumn.getLocationInWindow(location);
        // Measured before showing so its height is known. y is the input's top minus that height,
        // placing it just above. Example: input at 1500 with a 300px list puts it at 1200.
        list.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        starPop.showAtLocation(emojiColumn, Gravity.LEFT | Gravity.TOP, location[0] + padding,
                location[1] - list.getMeasuredHeight());
    }

    /**
     * Closes the star pop-up if it is showing.
     */
    public void dismissPop() {
        if (starPop != null && starPop.isShowing()) {
            starPop.dismiss();
        }
        // Reset even when it was not showing, so a stale window is never reused.
        starPop = null;
    }

    private void sendQuestion(final String content, final Star star) {
        // Cleared before the request, so a rejected question is not kept in the field.
        emojiColumn.clearContent();
        emojiColumn.clickOutPart();
        VideoDetail detail = null;
        int mPosition = 0;
        if (null != mIGetExtValue) {
            detail = mIGetExtValue.getCVideoDetail();
            mPosition = mIGetExtValue.getCurrentPosition();
        }
        // The target is the star's uid as a string; the distance comes from the host's detail and
        // player position.
        LiveManager.sendQuestion(videoId, "" + star.getUid(), content, "" + LiveManager.getDistance(detail, mPosition),
                new RespCallback<SeqIdResult>() {
                    @Override
                    public void onBusiness(int code, SeqIdResult data) {
                        // Fragment detached: nothing to show.
                        if (getActivity() == null) {
                            return;
                        }
                        switch (code) {
                            // 502 names the sensitive words in data.key; 4015 means this question
                            // was asked already; 503 means the user is banned, 4013 blocked.
                            case 502:
                                // The "{0}" in the string is replaced by the words from data.key;
                                // codes not listed here show nothing.
                                ToastUtil.show(getString(R.string.tip_content_sensitive_words).replace("{0}", data.key));
                                break;
                            case 4015:
                                ToastUtil.show(getString(R.string.txt_has_asked));
                                break;
                            case 503:
                                final Dialog dialog = new Dialog(getActivity(), R.style.style_black_dialog);
                                dialog.setContentView(R.layout.t_black_dialog);
                                TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
                                TextView dialog_content = (TextView) dialog.findViewById(R.id.dialog_content);
                                TextView ok = (TextView) dialog.findViewById(R.id.ok);
                                dialog_title.setVisibility(View.GONE);
                                dialog_content.setText(R.string.dia_confirm_user_hasban);
                                ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                                break;
                            case 4013:
                                ((LiveActivity) getActivity()).showBlockedConfirm(getString(R.string.dia_confirm_user_hasblack));
                                break;
                        }
                    }

                    @Override
                    public void onSuccess(SeqIdResult data) {
                        // The own question is shown at once; the socket echo of it is filtered
                        // out in eliminateList.
                        addOwnQuestion(content, star, data == null ? null : data.seqId);
                    }
                });
    }

    private void addOwnQuestion(String content, Star star, String seqId) {
        User user = Global.getUser();
        if (user == null || mAdapter == null) {
            return;
        }
        VideoQue que = new VideoQue();
        que.seqid = seqId;
        que.userId = user.getUid() + "";
        que.userType = user.getType() + "";
        que.vipLevel = user.vipLevel;
        que.userNickName = user.getNickname();
        que.userImg = user.getPortrait();
        que.content = content;
        // Local time in milliseconds, kept numeric so sortQueList can parse it.
        que.createTime = System.currentTimeMillis() + "";
        que.targetStarId = star.getUid() + "";
        que.targetStarName = star.getNickName();
        que.vedioId = videoId;
        // Placed at the newest end for the current direction, and the list jumps there.
        if (isBottomNew) {
            mAdapter.add(que);
            mListView.setSelectionFromTop(mAdapter.getCount() - 1, 0);
        } else {
            mAdapter.add(0, que);
            mListView.setSelectionFromTop(0, 0);
        }
        // The list now has at least this row, so the empty or loading view goes away.
        emptyView.hideLoading();
    }

    /**
     * Drops the questions of the logged-in user: those are already shown by addOwnQuestion.
     */
    private void eliminateList() {
        User u = Global.getUser();
        if (u == null) {
            return;
        }
        Iterator<TypeQue> it = typeQueList.iterator();
        while (it.hasNext()) {
            // Matched by user id only, so every row by this user in the batch is dropped.
            if (u.getUid() == it.next().ui) {
                it.remove();
            }
        }
    }

    /**
     * TypeQue (from the live socket) to VideoQue (the list's rows), into newQueList.
     */
    private void transformEntity() {
        // An empty batch leaves newQueList empty; updateUI then returns.
        if (typeQueList == null || typeQueList.size() == 0) {
            return;
        }
        eliminateList();
        for (TypeQue tempQue : typeQueList) {
            VideoQue vq = new VideoQue();
            // Numbers become strings by concatenation. targetStarId and vedioId stay unset here,
            // unlike addOwnQuestion.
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

    private void updateUI() {
        // Cleared on this path too, so rows never pile up for a later call.
        if (newQueList.size() == 0 || mAdapter == null) {
            newQueList.clear();
            return;
        }
        // Past the browse limit the list starts over with the new rows.
        if (mAdapter.getCount() + newQueList.size() > Global.ONCE_BROWSE_MAX_COUNT) {
            mAdapter.clear();
        }
        // Checked before adding, because adding changes the count and the end position.
        boolean atEnd = isBottomNew
                ? mListView.getLastVisiblePosition() >= mAdapter.getCount() - 1
                : mListView.getFirstVisiblePosition() == 0;
        if (isBottomNew) {
            mAdapter.addAll(newQueList);
        } else {
            mAdapter.addAll(0, newQueList);
        }
        newQueList.clear();
        emptyView.hideLoading();
        // The list follows the new rows only when the user was looking at the newest ones.
        if (atEnd) {
            mListView.smoothScrollToPosition(isBottomNew ? mAdapter.getCount() - 1 : 0);
        }
    }

    /**
     * Older questions above the first row (live: pull down).
     */
    @Override
    public void onRefresh() {
        // The seqid of the top row marks where older rows start; with no rows it is null, as in
        // the first load.
        String minId = mAdapter != null && mAdapter.getCount() > 0 ? mAdapter.getItem(0).seqid : null;
        LiveManager.queryVideoQuestions(videoId, "13", null, minId, new RespCallback<List<VideoQue>>() {
            @Override
            public void onError(Exception e) {
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(List<VideoQue> list) {
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }
                // Nothing older: the list stays as it is.
                if (list == null || list.size() == 0 || mAdapter == null) {
                    return;
                }
                sortQueList(list);
                // Prepended above the current rows; the scroll position is not moved.
                mAdapter.addAll(0, list);
                emptyView.hideLoading();
            }
        });
    }

    /**
     * Older questions below the last row (replay: pull up).
     */
    @Override
    public void onLoadMore() {
        // The bottom row holds the oldest seqid in replay order.
        String minId = mAdapter != null && mAdapter.getCount() > 0 ? mAdapter.getItem(mAdapter.getCount() - 1).seqid : null;
        LiveManager.queryVideoQuestions(videoId, "13", null, minId, new RespCallback<List<VideoQue>>() {
            @Override
            public void onError(Exception e) {
                if (mSwipeLayout != null) {
                    mSwipeLayout.setLoadingMore(false);
                }
            }

            @Override
            public void onSuccess(List<VideoQue> list) {
                if (mSwipeLayout != null) {
                    mSwipeLayout.setLoadingMore(false);
                }
                if (list == null || list.size() == 0 || mAdapter == null) {
                    return;
                }
                // Appended in server order, since replays are not sorted.
                mAdapter.addAll(list);
                emptyView.hideLoading();
            }
        });
    }

    /**
     * emojiColumn is null before the view exists or after unbinding.
     */
    public void hideEmoji() {
        if (null != emojiColumn) {
            emojiColumn.clickOutPart();
        }
    }

    /**
     * Jumps to the newest question, after pending layout (called when the landscape chat sent a
     * message).
     */
    public void synchNewMsg() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListView != null && mAdapter != null && mAdapter.getCount() > 0) {
                    // 400ms lets pending layout finish before jumping to the newest row.
                    mListView.setSelectionFromTop(isBottomNew ? mAdapter.getCount() - 1 : 0, 0);
                }
            }
        }, 400);
    }
}
