/*
 * Shows the comments of one schedule entry in a recycler list and lets the user post, reply to,
 * copy and delete comments. The schedule seqid and user id come from the fragment arguments, and
 * each StarManager callback updates mScheduleComments, a list shared with ScheduleCommentsAdapter.
 * That adapter is wrapped by a SmartRecyclerAdapter, which carries the empty-state footer.
 * onCreateView must inflate mRootView before onActivityCreated builds the views and loads the
 * first page. A local comment count is pushed to the host through OnCommentListener after each
 * change, and paging is on only when both the host and the latest response allow it.
 */
package com.quavelio.starspace.activity.schedule;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.recycler.smart.adapter.SmartRecyclerAdapter;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.adapter.star.ScheduleCommentsAdapter;
import com.quavelio.starspace.bean.ScheduleComment;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.http.busimanager.StarManager.ScheduleCommentResp;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import utils.AppUtils;
import utils.ui.ActionSheetDialog;
import utils.ui.MenuItem;

public class ScheduleCommentsFm extends BaseFragment implements OnLoadMoreListener, ScheduleCommentsAdapter.CommentListListener {

    private RecyclerView mRecyclerView;
    private ScheduleCommentsAdapter mAdapter;
    private SwipeLayout mSwipeLayout;
    /**
     * Set by the host through setCanLoadMore; paging is on only when this flag and mLoadMoreEnable
     * are both true.
     */
    private boolean mCanLoadMore = false;
    /**
     * Last value requested by a server response, kept so that setCanLoadMore can apply it again
     * later.
     */
    private boolean mLoadMoreEnable = false;
    private SmartRecyclerAdapter mSmartRecyclerAdapter;
    private List<ScheduleComment> mScheduleComments;
    /**
     * Menu ids for the action sheet built in handleClickComment and matched in its click listener.
     */
    public static final int ID_COMMENT_COPY = 0xAAA1;
    public static final int ID_COMMENT_REPLY = 0xAAA2;
    public static final int ID_COMMENT_DELETE = 0xAAA3;
    /**
     * Time of the last accepted load-more in milliseconds, used by onLoadMore to drop triggers
     * that come less than 800 ms apart.
     */
    private long mPreLoadMoreTime = 0;
    private OnCommentListener mCommentListener;
    private CommonEmptyView mEmptyCommentTip;
    /**
     * When non-empty and not "0", requestComments fetches the page around this comment and scrolls
     * to it; it is set back to null after that attempt.
     */
    private String commentId = null;
    private String mSeqid;
    private long mUserId;
    /**
     * Local comment total: each first-page response overwrites it, a local add or delete moves it
     * by one, and onCommentEnd reports it.
     */
    private int mCommentCount;
    private View mRootView;
    /**
     * Comment chosen as the reply target; sendComment sends its seqid and author as the reply ids
     * and clears it after success.
     */
    private ScheduleComment mReplyComment;

    /**
     * Deletes on the server first; the local list changes only in onSuccess or on code 2007, whose
     * toast says the comment is already deleted, so both paths drop it locally.
     */
    private void deleteComment(final ScheduleComment delComment) {

        StarManager.deleteScheduleComment(delComment.getScheduleId(), mUserId, String
                .valueOf(delComment.getSeqid()), new RespCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                removeComment(delComment);
                showToast("删除成功");
            }

            @Override
            public void onBusiness(int code) {
                // The other codes handled here (-1, 501, 14, 2014 and 15) only show a message and
                // leave the list as it is.
                switch (code) {
                    case -1: {
                        showToast(getString(R.string.toast_resp_fail));

                    }
                    break;
                    case 501: {
                        showBlockedConfirm(getString(R.string.dia_confirm_user_hasblack));
                    }
                    break;
                    case 14: {
                        showToast(getString(R.string.toast_resp_frequent));

                    }
                    break;
                    case 2007: {
                        showToast(getString(R.string.toast_comment_deleted));
                        removeComment(delComment);
                    }
                    break;
                    case 2014: {
                        showToast(getString(R.string.toast_delete_comment_refused));
                    }
                    break;
                    case 15: {
                        showToast(getString(R.string.star_news_deleted));
                    }
                    break;
                    default:
                        break;
                }

            }
        });
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read again here, as in onCreate and onCreateView; newInstance stores them
        // under these keys.
        mSeqid = getArguments().getString("mSeqid");
        mUserId = getArguments().getLong("mUserId");
        // initView needs mRootView from onCreateView and must run before initData, whose callbacks
        // use mSwipeLayout, mAdapter and the list.
        initView();
        initData();
    }

    private void initData() {
        requestComments(false);
    }

    private void removeComment(ScheduleComment comment) {
        // The count drops and the host is told before the list changes; the decrement happens even
        // if the object is not in the list.
        mCommentCount--;
        if (mCommentListener != null) {
            mCommentListener.onCommentEnd(true,mCommentCount);
        }
        mScheduleComments.remove(comment);
        mAdapter.notifyDataSetChanged();
        // Once the last shown comment is gone, the first page is fetched again to fill the list
        // from the server.
        if (mScheduleComments.size() == 0){
            requestComments(false);
        }
    }

    private void loadMoreComments() {
        // The offset sent is the seqid of the last loaded comment, e.g. a list ending at seqid 57
        // sends "57", and an empty list sends "0"; the page size is 10.
        long offset = mScheduleComments.size() > 0 ? mScheduleComments.get(mScheduleComments.size() - 1)
                .getSeqid() : 0;
        StarManager.getScheduleCommentsList(Long.parseLong(mSeqid), mUserId, 10, "NONE", String.valueOf
                (offset), new RespCallback<ScheduleCommentResp>() {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                // Stops the load-more spinner on failure so the user can trigger it again.
                mSwipeLayout.setLoadingMore(false);
            }

            @Override
            public void onSuccess(ScheduleCommentResp scheduleCommentResp) {
                // An empty page marks the end of data in the swipe layout; a non-empty page keeps
                // it open for another pull.
                if (scheduleCommentResp.comments.size() > 0) {
                    mSwipeLayout.noMore(false);
                } else {
                    mSwipeLayout.noMore(true);
                }
                mSwipeLayout.endLoadMore();
                // A total of zero turns paging off and shows the empty footer instead of
                // appending.
                if (scheduleCommentResp.total == 0) {
                    updateLoadMoreEnable(false);
                    showEmptyCommentTip(true);
                } else {
                    mScheduleComments.addAll(scheduleCommentResp.comments);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here too so the ids are set before any view exists.
        mSeqid = getArguments().getString("mSeqid");
        mUserId = getArguments().getLong("mUserId");
    }

    private void initView() {
        mSwipeLayout = (SwipeLayout) mRootView.findViewById(R.id.swipe_layout);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.swipe_target);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL,
                false));

        // The adapter gets this list by reference; later code changes it in place and calls
        // notifyDataSetChanged instead of replacing it.
        mScheduleComments = new ArrayList<>();
        mAdapter = new ScheduleCommentsAdapter(getActivity(), mScheduleComments, this);

        // Built once, and attached as a footer of the wrapper adapter only when
        // showEmptyCommentTip(true) runs.
        mEmptyCommentTip = new CommonEmptyView(getContext());
        mEmptyCommentTip.setEmpty(R.mipmap.no_priase, R.string.schedule_without_comments);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams
                .MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        mEmptyCommentTip.setGravity(13);
        mEmptyCommentTip.setLayoutParams(params);

        // showList installs the wrapper adapter that showEmptyCommentTip needs later.
        showList();
        mSwipeLayout.setRefreshEnabled(false);
        mSwipeLayout.setOnLoadMoreListener(this);
        // Load-more stays off until a first-page response calls updateLoadMoreEnable.
        mSwipeLayout.setLoadMoreEnabled(false);
    }

    /**
     * Stores the keys read in onCreate, onCreateView and onActivityCreated; seqId must parse as a
     * long, because each request calls Long.parseLong on it.
     */
    public static ScheduleCommentsFm newInstance(String seqId, long userId) {
        Bundle args = new Bundle();
        ScheduleCommentsFm fm = new ScheduleCommentsFm();
        args.putString("mSeqid", seqId);
        args.putLong("mUserId", userId);
        fm.setArguments(args);
        return fm;
    }

    private void showList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // The wrapper adds footer support around mAdapter, and the recycler is given the wrapper
        // rather than mAdapter.
        mSmartRecyclerAdapter = new SmartRecyclerAdapter(mAdapter);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mSmartRecyclerAdapter);
    }

    private void updateLoadMoreEnable(boolean isLoadMoreEnable) {
        mLoadMoreEnable = isLoadMoreEnable;
        // Both flags must be true: if a response enables paging while the host has set
        // mCanLoadMore to false, paging stays off until setCanLoadMore(true).
        if (mCanLoadMore && isLoadMoreEnable) {
            mSwipeLayout.setLoadMoreEnabled(true);
        } else {
            mSwipeLayout.setLoadMoreEnabled(false);
        }

    }

    @Override
    public void onCommentClicked(ScheduleComment comment) {
        // The host is told before the action sheet opens.
        if (mCommentListener != null) {
            mCommentListener.onCommentStart();
        }
        handleClickComment(comment);
    }

    @Override
    public void onUserClicked(long userId, int userType) {
        // The host is told before the user's home page opens.
        if (mCommentListener != null) {
            mCommentListener.onCommentStart();
        }
        jump2UserHome(userId, userType);
    }

    private void jump2UserHome(long uId, int type) {
        UserUtil.jumpToHome(getContext(), uId, type);
    }

    private void handleClickComment(ScheduleComment comment) {
        final ScheduleComment curComment = comment;
        ActionSheetDialog dialog = new ActionSheetDialog(mRootView.getContext());
        SparseArray<MenuItem> menuItems = new SparseArray<>();
        // Role 1000 gets delete on any comment; an author gets delete on their own comment, and
        // everyone else gets reply instead.
        if (Global.getUser().roleType == 1000) {
            menuItems.put(3, new MenuItem(R.string.delete, ID_COMMENT_DELETE));
        }
        //我的评论
        if (Global.getUser().uid == comment.getCommentUserId()) {
            menuItems.put(3, new MenuItem(R.string.delete, ID_COMMENT_DELETE));
        } else {
            menuItems.put(1, new MenuItem(R.string.reply, ID_COMMENT_REPLY));
        }
        menuItems.put(2, new MenuItem(R.string.copy, ID_COMMENT_COPY));


        // SparseArray keeps keys sorted, so this loop yields reply, copy, delete in that order,
        // and a second put at key 3 overwrites the first. Example: role 1000 on another user's
        // comment gives reply, copy, delete; any user on their own comment gives copy, delete.
        MenuItem[] items = new MenuItem[menuItems.size()];
        for (int i = 0; i < menuItems.size(); i++) {
            items[i] = menuItems.valueAt(i);
        }
        dialog.items = items;
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.listener = new ActionSheetDialog.ItemClickListener() {
            @Override
            public void onClicked(int mid, Object obj) {
                switch (mid) {
                    //回复

                    case ID_COMMENT_REPLY: {
                        // Only remembers the target and tells the host; sendComment posts the
                        // reply later.
                        mReplyComment = curComment;
                        if (mCommentListener != null) {
                            mCommentListener.onCommentReply(curComment.getCommentNickName());
                        }
                    }
                    break;
                    //复制
                    case ID_COMMENT_COPY:
                        // Copies the comment text to the clipboard as plain text with no label.
                        ClipboardManager cmb = (ClipboardManager) mRootView.getContext().getSystemService
                                (Context.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText(null, curComment.getContent()));
                        break;
                    //删除
                    case ID_COMMENT_DELETE:
                        deleteComment(curComment);
                        break;
                    default:
                        break;
                }
            }
        };
        dialog.show();
    }

    public void locationLVItem(final int productionItem) {
        mRecyclerView.smoothScrollToPosition(productionItem);
    }


    public void sendComment(String content) {
        // A comment that is not a reply sends "0" for both reply ids.
        long replyCmdId = 0;
        long replyUserId = 0;
        if (mReplyComment != null) {
            replyCmdId = mReplyComment.getSeqid();
            replyUserId = mReplyComment.getCommentUserId();
        }
        StarManager.commentSchedule(Long.parseLong(mSeqid), mUserId, content, String
                .valueOf(replyCmdId), String.valueOf(replyUserId), new RespCallback<Object>() {
            @Override
            public void onBefore(Request request) {
            }

            @Override
            public void onAfter() {
                endLoading();
            }

            @Override
            public void onSuccess(Object o) {
                // mReplyComment is still set at this point, so the toast can tell a new comment
                // from a reply before it is cleared.
                if (mReplyComment == null) {
                    showToast(R.string.fandom_reply_comment_success);
                } else {
                    showToast(R.string.fandom_reply_recomment_success);
                }
                mReplyComment = null;
                mCommentCount++;
                if (mCommentListener != null) {
                    mCommentListener.onCommentEnd(true,mCommentCount);
                }

                // Reloads the first page and scrolls to the top so the new comment shows.
                requestComments(true);
            }

            @Override
            public void onBusiness(int code) {
                // On failure mReplyComment is kept, except in case 2007, so the next send still
                // targets the same comment.
                switch (code) {
                    case -1:
                        showToast(R.string.svr_resp_fail);
                        break;
                    case 501:
                        showBlockedConfirm(getString(R.string.dia_confirm_user_hasblack));
                        // The count is unchanged; the host is only told that the attempt ended.
                        if (mCommentListener != null) {
                            mCommentListener.onCommentEnd(true,mCommentCount);
                        }
                        break;
                    case 502:
                        showToast(R.string.svr_resp_illegal_word);
                        break;
                    case 503: {
                        // Same dialog as showBlockedConfirm, but built from getActivity() with a
                        // fixed text resource.
                        final Dialog dialog = new Dialog(getActivity(), R.style.style_black_dialog);
                        dialog.setContentView(R.layout.t_black_dialog);
                        TextView tv_title = (TextView) dialog.findViewById(R.id.dialog_title);
                        TextView tv_content = (TextView) dialog.findViewById(R.id.dialog_content);
                        TextView tv_ok = (TextView) dialog.findViewById(R.id.ok);
                        tv_title.setVisibility(View.GONE);
                        tv_content.setText(R.string.dia_confirm_user_hasban);
                        tv_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                    break;
                    case 2007: {
                        showToast(getString(R.string.toast_comment_deleted));
                        // The reply target no longer exists on the server, so it is removed
                        // locally, which reloads the first page if the list becomes empty.
                        if (mReplyComment != null) {
                            removeComment(mReplyComment);
                        }
                        mReplyComment = null;
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fm_schedule_comment, container, false);
        mSeqid = getArguments().getString("mSeqid");
        mUserId = getArguments().getLong("mUserId");
        return mRootView;
    }

    public void setCommentListener(OnCommentListener listener) {
        this.mCommentListener = listener;
    }

    private void requestComments(final boolean isAfterComment) {

        // Two modes: with a target commentId, it fetches 20 comments from commentId + 1 and
        // scrolls to the target; otherwise it fetches 10 with offset "NONE".
        if (!TextUtils.isEmpty(commentId) && !"0".equals(commentId)) {
            // cId is the target plus one, so cId - 1 below is the target seqid: commentId "42"
            // sends offset "43" and matches seqid 42.
            final long cId = (Long.parseLong(commentId) + 1);
            StarManager.getScheduleCommentsList(Long.parseLong(mSeqid), mUserId, 20, "NONE", String.valueOf
                    (Long.parseLong(commentId) + 1), new RespCallback<ScheduleCommentResp>() {

                private void recover() {
                    mSwipeLayout.setRefreshing(false);
                }

                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    recover();
                }

                @Override
                public void onSuccess(ScheduleCommentResp scheduleCommentResp) {
                    recover();

                    // An empty result clears commentId and issues a plain first-page request.
                    if (scheduleCommentResp.comments == null || scheduleCommentResp.comments.size() == 0) {
                        commentId = null;
                        requestComments(false);
                    }
                    if (scheduleCommentResp.total == 0) {
                        updateLoadMoreEnable(false);
                        showEmptyCommentTip(true);
                    } else {
                        updateLoadMoreEnable(true);
                        showEmptyCommentTip(false);
                    }

                    // The server total replaces any local changes to the count.
                    mCommentCount = scheduleCommentResp.total;

                    if (mCommentListener != null) {
                        mCommentListener.onCommentEnd(true,mCommentCount);
                    }

                    // The list is replaced, not appended, so each call resets paging to this first
                    // page.
                    if (mScheduleComments != null) {
                        mScheduleComments.clear();
                        mScheduleComments.addAll(scheduleCommentResp.comments);
                    }
                    mAdapter.notifyDataSetChanged();
                    // scroll to the comment given by commentId
                    int len = mScheduleComments.size();
                    boolean isFindedComment = false;
                    if (len > 0) {
                        for (int i = 0; i < len; i++) {
                            if (cId - 1 == mScheduleComments.get(i).getSeqid()) {
                                // A match at list index i scrolls the recycler to position i + 1.
                                locationLVItem(i + 1);
                                commentId = null;
                                isFindedComment = true;
                                break;
                            }
                        }
                    }

                    // If the target is not in the result, the list scrolls to the top and a toast
                    // is shown.
                    if (!isFindedComment) {
                        commentId = null;
                        locationLVItem(0);
                        showToast("该条评论已被删除");
                    }
                }
            });
        } else {
            StarManager.getScheduleCommentsList(Long.parseLong(mSeqid), mUserId, 10, "NONE", "NONE", new RespCallback<ScheduleCommentResp>() {
                private void recover() {
                    mSwipeLayout.setRefreshing(false);
                }


                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    recover();
                }

                @Override
                public void onSuccess(ScheduleCommentResp scheduleCommentResp) {
                    recover();

                    if (scheduleCommentResp.total == 0) {
                        updateLoadMoreEnable(false);
                        showEmptyCommentTip(true);
                    } else {
                        updateLoadMoreEnable(true);
                        showEmptyCommentTip(false);
                    }

                    mCommentCount = scheduleCommentResp.total;
                    if (mCommentListener != null) {
                        mCommentListener.onCommentEnd(true,mCommentCount);
                    }

                    if (mScheduleComments != null) {
                        mScheduleComments.clear();
                        mScheduleComments.addAll(scheduleCommentResp.comments);
                    }
                    mAdapter.notifyDataSetChanged();
                    // It jumps to the top only after a comment is posted; an empty list uses an
                    // instant scroll instead of a smooth one.
                    if (isAfterComment) {
                        int len = mScheduleComments.size();
                        if (len > 0) {
                            locationLVItem(0);
                        } else {
                            mRecyclerView.scrollToPosition(0);
                        }
                    }
                }
            });
        }
    }


    /**
     * Sets or removes the footer on the wrapper, then notifies the wrapper so the change shows.
     */
    private void showEmptyCommentTip(boolean isShow) {
        if (isShow) {
            mEmptyCommentTip.showEmpty();
            mSmartRecyclerAdapter.setFooterView(mEmptyCommentTip);
        } else {
            mSmartRecyclerAdapter.removeFooterView();
        }
        mSmartRecyclerAdapter.notifyDataSetChanged();
    }

    public void setCanLoadMore(boolean enable) {
        this.mCanLoadMore = enable;
        // Before initView runs, the flag is only stored; updateLoadMoreEnable applies it after the
        // next first-page response.
        if (mSwipeLayout != null) {
            updateLoadMoreEnable(mLoadMoreEnable);
            // Turning paging off also ends any load-more in progress.
            if (!enable) {
                mSwipeLayout.endLoadMore();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * One-button dialog with the given text and no title; the button only dismisses it.
     */
    public void showBlockedConfirm(String content) {
        final Dialog dialog = new Dialog(getContext(), R.style.style_black_dialog);
        dialog.setContentView(R.layout.t_black_dialog);
        TextView tv_title = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView tv_content = (TextView) dialog.findViewById(R.id.dialog_content);
        TextView tv_ok = (TextView) dialog.findViewById(R.id.ok);
        tv_title.setVisibility(View.GONE);
        tv_content.setText(content);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onLoadMore() {
        // Debounce: a trigger 500 ms after the last accepted one is closed at once with
        // endLoadMore and sends no request, while one 900 ms later goes through.
        long now = System.currentTimeMillis();
        if (now - mPreLoadMoreTime < 800) {
            mSwipeLayout.endLoadMore();
            return;
        }
        mPreLoadMoreTime = now;

        loadMoreComments();
    }

    /**
     * Reloads the first page; it is not an interface override, and pull-to-refresh is disabled in
     * initView.
     */
    public void onRefresh() {
        requestComments(false);
    }

    @Override
    public void onStop() {
        // Hides the soft keyboard when the fragment stops.
        AppUtils.dismissKeyboard(getActivity());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Asks ApiClient to cancel calls to the four endpoints this screen uses.
        ApiClient.cancel("http://svr.example/starSchedule/getStarScheduleDetail");
        ApiClient.cancel("http://svr.example/starSchedule/getCommentsList");
        ApiClient.cancel("http://svr.example/starSchedule/commentSchedule");
        ApiClient.cancel("http://svr.example/starSchedule/deleteComment");
        super.onDestroy();
    }

}
