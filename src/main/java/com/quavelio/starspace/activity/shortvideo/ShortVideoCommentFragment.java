/*
 * Shows one short video's detail page: a list header holding the title, play count and a grid of
 * related videos, followed by a paged comment list with a bottom comment box, emoji editor, like
 * and share actions. requestData starts the related-video request and the first comment page
 * together. Each request records its status in its own field, and handleEmptyView reads both to
 * hide the loading overlay or show an error page. Tapping a related video makes it the current
 * video, clears the list state and reloads. mReplyCommentID and TaskHandler scroll the list to a
 * target comment once its page has loaded.
 */
package com.quavelio.starspace.activity.shortvideo;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.adapter.ShortVideoAdapter;
import com.quavelio.starspace.bean.ShortVideoCommentInfo;
import com.quavelio.starspace.bean.VideoInfo;
import com.quavelio.starspace.event.UpdateVideoInfoEvent;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.module.fandom.model.UserPermissionInfo;
import com.quavelio.starspace.module.fandom.request.FandomApi;
import com.quavelio.starspace.module.user.AccountManager;
import com.quavelio.starspace.ui.CommentBoxView;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.EmojiColumn;
import com.quavelio.starspace.ui.LikeView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.utils.NetworkUtil;
import com.quavelio.starspace.utils.ShareUtil;
import com.quavelio.starspace.utils.UserUtil;
import com.quavelio.starspace.utils.image.ImageLoader;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import utils.AppUtils;
import utils.ui.ActionSheetDialog;
import utils.ui.MenuItem;

public class ShortVideoCommentFragment extends BaseFragment {

    /**
     * Action ids stored in each MenuItem built by handleCommentData and matched in the action
     * sheet's click switch, so the three values must stay distinct.
     */
    public static final int ID_COMMENT_COPY = 0xaaa1;

    public static final int ID_COMMENT_REPLY = 0xaaa2;

    public static final int ID_COMMENT_DELETE = 0xaaa3;

    /**
     * Called with a related video when it is tapped, before this fragment switches its own state
     * to that video.
     */
    interface OnPlayListener {
        void play(VideoInfo info);
    }

    /**
     * Callback that permissionTask runs after the permission list has been fetched and cached in
     * mPermissionList.
     */
    public interface PermissionAsync {
        abstract void onEnd(List<UserPermissionInfo> mShortVideoList);
    }

    ViewGroup mRootView;
    private View mEmptyCommentTip;
    private CommentBoxView mCommentBoxView;
    private EmojiColumn mEmojiEditor;
    private FrameLayout mButtomFrameLayout;
    private TextView mShortVideoTitle;
    private TextView mShortVideoPlayCount;
    private TextView mCommentHeader;
    private ListView mCommentListView;
    private CommonEmptyView mCommonEmptyView;
    private GridLayout mVideoMoreList;
    private SwipeLayout mCommentSwipeLayout;
    /**
     * Null means permissions have not been fetched yet; handleCommentClick fetches them on first
     * use and reuses the cached list after that.
     */
    private List<UserPermissionInfo> mPermissionList = null;
    /**
     * Both statuses start at REQUEST_START. Each request callback moves its own status to success
     * or error, and handleEmptyView compares the two.
     */
    private int mRelativeResponseStatus = REQUEST_START;
    private int mCommentResponseStatus = REQUEST_START;
    /**
     * Comments currently loaded, in display order and handed to the adapter through setData. Pages
     * are appended, a newly sent comment goes in at index 0, and deleted comments are removed.
     */
    private List<ShortVideoCommentInfo> mCommentList = new ArrayList<>();
    /**
     * Set when the emoji editor pops the keyboard and cleared when dispatchTouchEvent consumes a
     * touch to close the input.
     */
    private boolean mKeyBroadShowing = false;

    private static final int REQUEST_START = 0x11;  //开始请求
    private static final int REQUEST_ING = 0x12;  //正在请求
    private static final int REQUEST_SUCCESS = 0x13;  //请求成功
    private static final int REQUEST_ERROR = 0x14;  //请求失败

    private ShortVideoAdapter mShortVideoAdapter;
    /**
     * Index of the next comment page to request. It is 0 after a refresh or clearAllState, goes up
     * after each successful non-empty page, and handleReplyComment can overwrite it.
     */
    private int mCurPageN = 0;
    /**
     * Id of the comment to scroll to after loading, with 0 meaning none. It is sent with every
     * comment request until handleReplyComment sets it back to 0.
     */
    private int mReplyCommentID;
    private VideoInfo mVideoInfo;
    /**
     * Non-null while the user is replying to this comment, which makes sendComment send its ids. A
     * successful send or resetInput sets it back to null.
     */
    private ShortVideoCommentInfo mReplyComment;
    /**
     * The handler keeps only a weak reference, so a queued scroll message does not keep the
     * fragment reachable.
     */
    private TaskHandler mHandler = new TaskHandler(new WeakReference<>(this));
    private OnPlayListener mOnPlayListener;

    /**
     * Treats each message's what value as a ListView position and scrolls the comment list to it.
     */
    private static class TaskHandler extends Handler {
        private WeakReference<ShortVideoCommentFragment> weakReference;

        public TaskHandler(WeakReference<ShortVideoCommentFragment> weakReference) {
            this.weakReference = weakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            // If the fragment has been collected or its list is not built, the message is dropped.
            ShortVideoCommentFragment fragment = weakReference.get();
            if (fragment != null && fragment.mCommentListView != null) {
                // The header view is position 0, so what = 1 puts the first comment at an offset
                // equal to the comment header's current height.
                fragment.mCommentListView.setSelectionFromTop(msg.what, fragment.getViewHight(fragment.mCommentHeader));
            }
        }
    }

    /**
     * Returns the view's height at the time of the call, which is 0 before the first layout. The
     * listener removes itself on the next global layout and has no effect on the returned value.
     */
    private int getViewHight(View view) {
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        return view.getHeight();
    }

    private void initData() {
        Bundle arguments = getArguments();
        // Arguments must have been set, because getArguments() returns null otherwise. A missing
        // "replyCommentID" reads as 0, meaning no scroll target.
        mVideoInfo = arguments.getParcelable("videoInfo");
        mReplyCommentID = arguments.getInt("replyCommentID");
    }

    private void initView(ViewGroup root) {
        // The header is inflated without a parent and added to the list, so it scrolls with the
        // comments and occupies position 0.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.layout_shortvideo_detail, null);
        mShortVideoTitle = (TextView) headView.findViewById(R.id.short_video_detail_title);
        mShortVideoPlayCount = (TextView) headView.findViewById(R.id.item_short_video_more_play_count);
        mVideoMoreList = (GridLayout) headView.findViewById(R.id.short_video_more_list_ll);
        mCommentHeader = (TextView) headView.findViewById(R.id.short_video_more_comment);
        mCommentListView = (ListView) root.findViewById(R.id.swipe_target);
        mCommentSwipeLayout = (SwipeLayout) root.findViewById(R.id.swipe_layout);
        // This runs before initListener sets the adapter, because older platform versions of
        // ListView accept header views only before setAdapter.
        mCommentListView.addHeaderView(headView);

        mCommentBoxView = (CommentBoxView) root.findViewById(R.id.short_video_comment_box);
        mEmojiEditor = (EmojiColumn) root.findViewById(R.id.emoji_editor);
        mButtomFrameLayout = (FrameLayout) root.findViewById(R.id.frame_bottom);
        // Added last to the root so it sits above the other children while loading or showing an
        // error.
        mCommonEmptyView = new CommonEmptyView(SZApp.getAppContext());
        root.addView(mCommonEmptyView);
    }

    private void initListener() {
        mCommentBoxView.setCCountShow(true);
        mCommentBoxView.setLikeShow(true);
        mCommentBoxView.setShareShow(true);
        mCommentBoxView.setListener(new CommentBoxView.CommentBoxListener() {
            @Override
            public void onCommentBoxClick() {
                // Opening the editor hides the comment box; resetInput and a successful send show
                // it again.
                mEmojiEditor.focusEditWithNoDelay();
                mCommentBoxView.setVisibility(View.GONE);
            }

            @Override
            public void onCommentCountClick() {
                if (mCommentListView != null) {
                    // Position 1 is the first row after the header, so this scrolls to the newest
                    // comments.
                    mHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onLikeClick(LikeView likeView) {
                updateLike(likeView);
            }

            @Override
            public void onShareClick() {
                if (getActivity() != null) {
                    ShareUtil.shareVideoInfo(getActivity(), mVideoInfo);
                }
            }
        });

        mEmojiEditor.setSendClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input is ignored and nothing is sent.
                if (mEmojiEditor.getEditStr() != null && mEmojiEditor.getEditStr().length() > 0) {
                    sendComment(mEmojiEditor.getEditStr());
                }
            }
        });
        mEmojiEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus && mEmojiEditor != null) {
                    mEmojiEditor.focusEdit();
                }
            }
        });

        mEmojiEditor.setOnPopKeyboardListener(new EmojiColumn.OnPopKeyboardListener() {
            @Override
            public void onPopKeyboard() {
                // Lets dispatchTouchEvent know that a touch above the input area should close it.
                mKeyBroadShowing = true;
            }
        });

        mCommentSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Loading more requests page mCurPageN and appends it without clearing the list.
                requestCommentData(false);
            }
        });
        mCommentSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restores the default page size of 10 and page 0, undoing any
                // page size and number that handleReplyComment took from the server.
                ShortVideoApi.PAGE_NUM = 10;
                mCurPageN = 0;
                requestCommentData(true);
            }
        });

        //初始化数据并且设置adapter
        mShortVideoAdapter = new ShortVideoAdapter(getContext(), R.layout.item_fandom_topic_comment);
        mCommentListView.setAdapter(mShortVideoAdapter);

        mShortVideoAdapter.setmListener(new ShortVideoAdapter.CommentsClickListener() {
            @Override
            public void onCommentClick(ShortVideoCommentInfo curComment) {
                handleCommentClick(curComment);
            }

            @Override
            public void onUserClick(ShortVideoCommentInfo curComment) {
                handleUserClick(curComment);
            }
        });


        mCommonEmptyView.setEmpty(R.mipmap.empty_not_happy, R.string.empty_topic_has_delete);
        mCommonEmptyView.setRefreshListener(new CommonEmptyView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reruns both requests unless NetworkUtil.ifNetworkErrorToast() returns true.
                if (!NetworkUtil.ifNetworkErrorToast()) {
                    requestData();
                }
            }
        });
        // Fills the header and comment box from the video passed in the arguments.
        initVideoInfoStatus();
    }

    /**
     * 用户点击的时候
     */
    private void handleUserClick(ShortVideoCommentInfo curComment) {
        // While the editor panel is open or the text field has focus, a tap on a user only closes
        // the input; otherwise it opens that user's home page.
        if (mEmojiEditor.isContainerVisible() || mEmojiEditor.getEditText().hasFocus()) {
            resetInput();
        } else {
            mEmojiEditor.focusChange();
            jump2UserHome(curComment.getSrcId(), curComment.getSrcUserType());
        }
    }

    private void jump2UserHome(long uid, int userType) {
        UserUtil.jumpToHome(getContext(), uid, userType);
    }

    /**
     * 用户点击某一条评论
     *
     * @param curComment 被点击的评论
     */
    private void handleCommentClick(ShortVideoCommentInfo curComment) {
        // 如果有控件处于FOCUS状态则取消焦点
        if (!mEmojiEditor.isContainerVisible() && !mEmojiEditor.getEditText().hasFocus()) {
            // The condition is the reverse of handleUserClick's: the menu opens only when no input
            // is open, and otherwise the tap just closes the input.
            mEmojiEditor.focusChange();

            // Permissions are fetched once. Only permissionTask's onSuccess calls onEnd, so if the
            // fetch fails no menu opens and the next tap tries again.
            if (mPermissionList != null) {
                handleCommentData(curComment);
            } else {
                permissionTask(new PermissionAsync() {
                    @Override
                    public void onEnd(List<UserPermissionInfo> mShortVideoList) {
                        handleCommentData(curComment);
                    }
                });
            }
        } else {
            resetInput();
        }
    }

    /**
     * SparseArray keeps its keys sorted and valueAt walks them in ascending order, so the menu
     * always reads Reply (1), Copy (2), Delete (3) for whichever items are present. For example, a
     * user with delete rights viewing someone else's comment gets Reply, Copy and Delete; on their
     * own comment anyone gets Copy and Delete.
     */
    private void handleCommentData(final ShortVideoCommentInfo curComment) {
        if (this.getActivity() != null) {
            final ActionSheetDialog mWindow = new ActionSheetDialog(this.getActivity());

            final SparseArray<MenuItem> arr = new SparseArray<>();
            // Only the first permission entry of type 1000 is checked, and the loop stops there
            // whether or not it grants comment deletion.
            for (UserPermissionInfo permission : mPermissionList) {
                if (permission.type == 1000) {
                    if (permission.delcomment == 1) {
                        arr.put(3, new MenuItem(R.string.delete, ID_COMMENT_DELETE));
                    }
                    break;
                }
            }

            // Your own comment is always deletable and never offers Reply. Putting key 3 again
            // replaces an identical Delete item.
            if (Global.getUser().uid == curComment.getSrcId()) {
                arr.put(3, new MenuItem(R.string.delete, ID_COMMENT_DELETE));
            } else {
                arr.put(1, new MenuItem(R.string.reply, ID_COMMENT_REPLY));
            }

            arr.put(2, new MenuItem(R.string.copy, ID_COMMENT_COPY));

            MenuItem[] items = new MenuItem[arr.size()];
            for (int i = 0; i < arr.size(); i++) {
                items[i] = arr.valueAt(i);
            }
            mWindow.menuItems = items;
            mWindow.setCanceledOnTouchOutside(true);
            mWindow.setCancelable(true);
            mWindow.itemClickListener = new ActionSheetDialog.ItemClickListener() {
                @Override
                public void onClicked(int key, Object value) {
                    switch (key) {
                        case ID_COMMENT_COPY:
                            // Copies the comment text to the system clipboard as plain text with
                            // no label.
                            ClipboardManager clipboard = (ClipboardManager) SZApp.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText(null, curComment.getContent());
                            clipboard.setPrimaryClip(clip);
                            showToast(getString(R.string.copy_to_system_clip));
                            break;
                        case ID_COMMENT_REPLY:
                            // Enters reply mode: the target comment is stored for sendComment, the
                            // box is hidden, the old text is cleared and the hint names the
                            // author.
                            mReplyComment = curComment;
                            mCommentBoxView.setVisibility(View.GONE);
                            mEmojiEditor.clearContent();
                            mEmojiEditor.setHint(getString(R.string.reply) + " @ " + curComment.getSrcNick());
                            mEmojiEditor.focusEdit();
                            break;
                        case ID_COMMENT_DELETE:
                            deleteComment(curComment);
                            break;
                    }

                }
            };
            mWindow.show();
        }
    }

    /**
     * 删除某一条评论
     *
     * @param delComment 被删除的评论
     */

    private void deleteComment(final ShortVideoCommentInfo delComment) {
        // Without a current video nothing is sent and no message is shown.
        if (mVideoInfo == null) {
            String errMsg = getString(R.string.toast_resp_fail);
            return;
        }
        ShortVideoApi.DeleteVideoComment(mVideoInfo.getVideoId(), delComment.getSrcCommentId(), new RespCallback<Object>() {
            @Override
            public void onSuccess(Object mShortVideoList) {
                showToast(getString(R.string.toast_comment_deleted));
                // The comment is removed locally only after the server confirms the delete;
                // business codes 1 to 3 only show a toast.
                removeComment(delComment);
            }

            @Override
            public void onBusiness(int code) {
                switch (code) {
                    case 1:
                        showToast(getString(R.string.toast_resp_fail));
                        break;
                    case 2:
                        showToast(getString(R.string.toast_delete_not_exit));
                        break;
                    case 3:
                        showToast(getString(R.string.toast_delete_comment_refused));
                        break;
                }
            }
        });
    }

    /**
     * Decreases the stored comment count by one and removes the comment from the list. For
     * example, a count of 5 becomes 4 and the box shows 4. The box is updated only when the new
     * count is not negative.
     */
    private void removeComment(ShortVideoCommentInfo delComment) {
        //视频的评论数减一
        if (mVideoInfo != null) {
            int commentCount = mVideoInfo.getCommentNum() - 1;
            mVideoInfo.setCommentNum(commentCount);
            if (commentCount >= 0) {
                mCommentBoxView.setComments(commentCount);
            }
        }

        // The comment is removed from both mCommentList and the adapter's data, matched with
        // equals, before the adapter is refreshed.
        mCommentList.remove(delComment);
        mShortVideoAdapter.getData().remove(delComment);
        mShortVideoAdapter.notifyDataSetChanged();
        // When the last comment goes, the empty-comment footer is shown.
        if (mCommentList.size() == 0) {
            showEmptyCommentTip(true);
        }
    }


    /**
     * 获取权限信息并执行权限请求后的任务
     *
     * @param result 权限请求后的任务实现
     */

    private void permissionTask(final PermissionAsync result) {
        FandomApi.getUserPermission(new RespCallback<List<UserPermissionInfo>>() {
            @Override
            public void onSuccess(List<UserPermissionInfo> mShortVideoList) {
                // The cache gets its own list of the response items, while onEnd receives the
                // response list itself.
                mPermissionList = new ArrayList<>();
                mPermissionList.addAll(mShortVideoList);
                result.onEnd(mShortVideoList);
            }
        });
    }

    /**
     * Joins title and subtitle with a space, so "Title" and "Sub" become "Title Sub". The subtitle
     * is ignored when the title is empty, and in that case the old header text stays.
     */
    private void initVideoInfoStatus() {
        if (mVideoInfo != null) {
            if (!TextUtils.isEmpty(mVideoInfo.getTitle())) {
                String title = mVideoInfo.getTitle();
                if (!TextUtils.isEmpty(mVideoInfo.getSubtitle())) {
                    title = mVideoInfo.getTitle() + " " + mVideoInfo.getSubtitle();
                }

                mShortVideoTitle.setText(title);
            }
            mCommentBoxView.setComments(mVideoInfo.getCommentNum());
            mCommentBoxView.setLikes(mVideoInfo.getLikeNum(), mVideoInfo.getIsLike());
        }
        // Resets the static page size shared with ShortVideoApi to 10 for the current video.
        ShortVideoApi.PAGE_NUM = 10;
    }

    /**
     * Resets paging and empties the related grid, so a new video's related items are not appended
     * to the old ones.
     */
    private void clearAllState() {
        mCommentList.clear();
        mCurPageN = 0;
        mCommentSwipeLayout.setLoadMoreEnabled(true);
        mShortVideoAdapter.setData(mCommentList);
        mShortVideoAdapter.notifyDataSetChanged();
        mVideoMoreList.removeAllViews();
    }

    /**
     * Shows the loading overlay and resets both statuses before starting both requests. The
     * overlay hides only after both succeed, as handleEmptyView decides.
     */
    private void requestData() {
        mCommonEmptyView.showLoading();
        mCommonEmptyView.setVisibility(View.VISIBLE);
        mRelativeResponseStatus = REQUEST_START;
        mCommentResponseStatus = REQUEST_START;
        requestRelativeData();
        requestCommentData(true);
    }

    private void requestRelativeData() {
        mRelativeResponseStatus = REQUEST_ING;
        // Without a video the request is skipped and the error page is shown at once.
        if (mVideoInfo == null) {
            mRelativeResponseStatus = REQUEST_ERROR;
            handleEmptyView();
            return;
        }
        int uid = (int) Global.getUser().uid;
        String session = AccountManager.getInstance(getActivity()).getSession();
        ShortVideoApi.GetMoreVideos(mVideoInfo.getVideoId(), uid, session, new RespCallback<ShortVideoApi.MoreVideoResp>() {
            @Override
            public void onSuccess(ShortVideoApi.MoreVideoResp resp) {
                mRelativeResponseStatus = REQUEST_SUCCESS;
                // Runs before the empty check, so an empty related list still counts as success
                // for the overlay.
                handleEmptyView();
                if (resp == null || resp.videoList == null || resp.videoList.isEmpty()) {
                    return;
                }
                handleMoreShortVideoList(resp.videoList);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                mRelativeResponseStatus = REQUEST_ERROR;
                handleEmptyView();
            }

            @Override
            public void onBusiness(int code) {
                super.onBusiness(code);
                // Code 0 is not treated as an error here.
                if (code != 0) {
                    mRelativeResponseStatus = REQUEST_ERROR;
                    handleEmptyView();
                }
            }
        });
    }

    /**
     * Inflates one cell per related video and appends it to the grid. Nothing is removed here, so
     * callers clear the grid first through clearAllState.
     */
    private void handleMoreShortVideoList(List<VideoInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            final VideoInfo videoInfo = list.get(i);
            ViewGroup vg = (ViewGroup) LayoutInflater.from(SZApp.getAppContext()).inflate(R.layout.item_short_video_more_list, null);
            RoundedImageView imageView = (RoundedImageView) vg.findViewById(R.id.item_short_video_more_img);
            TextView titleView = (TextView) vg.findViewById(R.id.item_short_video_more_title);
            TextView playCount = (TextView) vg.findViewById(R.id.item_short_video_more_play_count);

            ImageLoader.display(imageView, videoInfo.getImgUrl());
            if (!TextUtils.isEmpty(videoInfo.getTitle())) {
                String title = videoInfo.getTitle();
                if (!TextUtils.isEmpty(videoInfo.getSubtitle())) {
                    title = videoInfo.getTitle() + " " + videoInfo.getSubtitle();
                }

                titleView.setText(title);
            } else {
                titleView.setText(null);
            }

            // Shows the raw view count with no formatting.
            playCount.setText(String.valueOf(videoInfo.getViewNum()));

            vg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleMoreShortVideoClick(videoInfo);
                }
            });
            mVideoMoreList.addView(vg);
        }
    }

    /**
     * Notifies the listener first, then makes the tapped video current, resets list and header
     * state, and reloads both requests. mReplyCommentID is left as it is, so a target set by
     * onRefreshView still applies to the new video.
     */
    private void handleMoreShortVideoClick(VideoInfo videoInfo) {
        if (mOnPlayListener != null) {
            mOnPlayListener.play(videoInfo);
        }
        mVideoInfo = videoInfo;
        clearAllState();
        initVideoInfoStatus();
        requestData();
    }

    /**
     * isRefresh is true for the initial load and for pull-to-refresh, which replace the list; it
     * is false for load-more, which appends.
     */
    private void requestCommentData(final boolean isRefresh) {
        mCommentResponseStatus = REQUEST_ING;
        // Without a video no request is sent. The related status is set to error, and
        // handleEmptyView then shows the error page.
        if (mVideoInfo == null) {
            mRelativeResponseStatus = REQUEST_ERROR;
            handleEmptyView();
            return;
        }
        // Sends the video id, page index, page size and the reply target id, which is 0 when there
        // is none.
        ShortVideoApi.GetVideoComment(mVideoInfo.getVideoId(), mCurPageN, ShortVideoApi.PAGE_NUM, mReplyCommentID, new RespCallback<ShortVideoApi.ShortVideoCommentResp>() {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                mCommentSwipeLayout.setRefreshing(false);
                mCommentSwipeLayout.setLoadingMore(false);
                mCommentResponseStatus = REQUEST_ERROR;
                // With isRefresh true, handleEmptyView skips the error page, so a failed refresh
                // leaves the existing rows in place.
                handleEmptyView(isRefresh);
                // The empty footer appears only when the adapter holds no rows after the failure.
                boolean emptyTip = mShortVideoAdapter.getCount() == 0;
                showEmptyCommentTip(emptyTip);
            }

            @Override
            public void onBusiness(int code) {
                super.onBusiness(code);
                if (code != 0) {
                    mCommentSwipeLayout.setRefreshing(false);
                    mCommentSwipeLayout.setLoadingMore(false);
                    mCommentResponseStatus = REQUEST_ERROR;
                    handleEmptyView(isRefresh);
                    boolean emptyTip = mShortVideoAdapter.getCount() == 0;
                    showEmptyCommentTip(emptyTip);
                }
            }

            @Override
            public void onSuccess(ShortVideoApi.ShortVideoCommentResp resp) {
                mCommentResponseStatus = REQUEST_SUCCESS;
                handleEmptyView(isRefresh);
                // An empty page marks the end of the comments for the swipe layout; a non-empty
                // page allows loading more.
                if (resp.commentList.size() > 0) {
                    mCommentSwipeLayout.noMore(false);
                } else {
                    mCommentSwipeLayout.noMore(true);
                }
                mCommentSwipeLayout.setRefreshing(false);
                mCommentSwipeLayout.setLoadingMore(false);
                // Refresh results replace the loaded comments instead of being appended.
                if (isRefresh) {
                    mCommentList.clear();
                    mShortVideoAdapter.removeAll();
                    mShortVideoAdapter.notifyDataSetChanged();
                }
                // For example, an empty first page with no rows disables load-more and shows the
                // footer. An empty later page goes to the else branch: it hides the footer, still
                // increments mCurPageN and adds nothing.
                if (resp.commentList.size() == 0 && mShortVideoAdapter.getCount() == 0) {
                    mCommentSwipeLayout.setLoadMoreEnabled(false);
                    showEmptyCommentTip(true);
                } else {
                    showEmptyCommentTip(false);
                    mCurPageN++;
                    mCommentList.addAll(resp.commentList);
                    mShortVideoAdapter.setData(mCommentList);
                    mShortVideoAdapter.notifyDataSetChanged();

                    // Runs after the rows are in the adapter, so the scroll position it computes
                    // matches what is shown.
                    handleReplyComment(resp);
                }
            }
        });
    }

    private void handleEmptyView() {
        handleEmptyView(false);
    }

    private void handleEmptyView(boolean isRefresh) {
        if (getActivity() != null) {
            // The overlay hides only when both requests have succeeded; while either is still in
            // flight it keeps loading.
            if (mRelativeResponseStatus == REQUEST_SUCCESS && mCommentResponseStatus == REQUEST_SUCCESS) {
                mCommonEmptyView.hideLoading();
            } else if ((mRelativeResponseStatus == REQUEST_ERROR || mCommentResponseStatus == REQUEST_ERROR)
                    && !isRefresh) {
                // The error image and text depend on whether the network is available at that
                // moment.
                if (!NetworkUtil.isNetworkAvailable(SZApp.getAppContext())) {
                    mCommonEmptyView.showError(R.mipmap.net_error, getString(R.string.net_error));
                } else {
                    mCommonEmptyView.showError(R.mipmap.empty_server_error, getString(R.string.svr_resp_svr_error));
                }

            }
        }
    }


    /**
     * Closes the keyboard before the request. Outside reply mode cid and uid stay 0, which sends a
     * top-level comment; in reply mode they carry the target comment's ids.
     */
    private void sendComment(String content) {
        AppUtils.dismissKeyboard(getActivity());
        if (mVideoInfo == null) {
            String errMsg = getString(R.string.svr_resp_fail);
            showToast(errMsg);
            return;
        }
        int cid = 0;
        int uid = 0;
        if (mReplyComment != null) {
            cid = mReplyComment.getSrcCommentId();
            uid = (int) mReplyComment.getSrcId();
        }

        ShortVideoApi.CommentVideo(mVideoInfo.getVideoId(), uid, cid, content, new RespCallback<ShortVideoApi.CommentVideoResp>() {
            @Override
            public void onSuccess(ShortVideoApi.CommentVideoResp resp) {
                if (getActivity() != null) {
                    mEmojiEditor.clearContent();
                    mCommentBoxView.setVisibility(View.VISIBLE);
                    resetInput();
                    // A negative count from the server is ignored, leaving the stored count and
                    // the box unchanged.
                    if (resp.commentNum >= 0) {
                        mVideoInfo.setCommentNum(resp.commentNum);
                        mCommentBoxView.setComments(resp.commentNum);
                        // This fragment is registered too, so onEventMainThread also receives this
                        // event for the same video id.
                        EventBus.getDefault().post(new UpdateVideoInfoEvent(mVideoInfo));
                    }
                    mReplyComment = null;
                    // The new comment goes first in the list, and the what = 1 scroll below brings
                    // it into view just under the header.
                    mCommentList.add(0, resp.commentItem);
                    mShortVideoAdapter.setData(mCommentList);
                    mShortVideoAdapter.notifyDataSetChanged();
                    showEmptyCommentTip(mCommentList.size() <= 0);

                    if (mCommentListView != null) {
                        mHandler.sendEmptyMessage(1);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
            }

            @Override
            public void onBusiness(int code) {
                super.onBusiness(code);
                // Code 0 shows a success toast. Code 2007 means the replied-to comment no longer
                // exists, so it is also removed locally when mReplyComment is still set.
                switch (code) {
                    case 0:
                        showToast(getString(R.string.fandom_reply_comment_success));
                        break;
                    case 1:
                    case 500:
                        showToast(getString(R.string.svr_resp_fail));
                        break;
                    case 2007:
                        showToast(getString(R.string.toast_comment_deleted));
                        if (mReplyComment != null) {
                            removeComment(mReplyComment);
                        }
                        break;
                    case 501:
                        // The host activity must be a BaseActivity, otherwise this cast throws.
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).showBlockedConfirm(getString(R.string.dia_confirm_user_hasban));
                        }
                        break;
                    case 15:
                        showToast(getString(R.string.empty_fandom_nodata));
                        break;
                    case 502:
                        showToast(getString(R.string.sensitive_word));
                        break;
                    case 503:
                        // Shows the same ban message as code 501, but in a local dialog with its
                        // title hidden and an OK button that dismisses it.
                        final Dialog mDialog = new Dialog(getActivity(), R.style.style_black_dialog);
                        mDialog.setContentView(R.layout.t_black_dialog);
                        TextView title = (TextView) mDialog.findViewById(R.id.dialog_title);
                        TextView content = (TextView) mDialog.findViewById(R.id.dialog_content);
                        TextView ok = (TextView) mDialog.findViewById(R.id.ok);
                        title.setVisibility(View.GONE);
                        content.setText(R.string.dia_confirm_user_hasban);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mDialog.dismiss();
                            }
                        });
                        mDialog.show();
                        break;
                }
            }
        });
    }

    /**
     * pos counts comments up to and including the target, which equals its list position because
     * the header is position 0. For example, a match at the third comment gives pos 3. With no
     * match, pos ends at the list size, which is the last comment's row.
     */
    private void handleReplyComment(ShortVideoApi.ShortVideoCommentResp resp) {
        int pos = 0;
        for (ShortVideoCommentInfo comment : mCommentList) {
            pos++;
            if (mReplyCommentID == comment.getSrcCommentId()) {
                break;
            }
        }

        // Runs once per requested reply target. The id is zeroed so later pages and refreshes do
        // not scroll again. Paging then follows the server's page size and number, and mCurPageN
        // moves to the page after resp.pageNo.
        if (mReplyCommentID != 0) {
            mReplyCommentID = 0;
            // The server's page size and number replace the local paging, so the next load-more
            // asks for the page after the one holding the target.
            ShortVideoApi.PAGE_NUM = resp.perPage;
            mCurPageN = resp.pageNo + 1;
            if (mCommentListView != null) {
                mHandler.sendEmptyMessage(pos);
            }
        }
    }

    /**
     * Closes the keyboard. In reply mode it also leaves that mode by restoring the hint, clearing
     * the text and showing the box. After that, the box is shown whenever the editor is unfocused
     * and empty.
     */
    private void resetInput() {
        AppUtils.dismissKeyboard(getActivity());

        if (mReplyComment != null) {
            mCommentBoxView.setVisibility(View.VISIBLE);
            mEmojiEditor.setHint(R.string.comment_hint_hint);
            mReplyComment = null;
            mEmojiEditor.clearContent();
        }

        if (mEmojiEditor != null) {
            mEmojiEditor.focusChange();
        }

        if (mEmojiEditor != null) {
            String content = mEmojiEditor.getEditStr();
            if (!mEmojiEditor.isFocus() && TextUtils.isEmpty(content)) {
                mCommentBoxView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The footer is inflated and added once and removed when not needed; a null reference means it
     * is not attached. It is added as not selectable, so taps on it do nothing.
     */
    private void showEmptyCommentTip(boolean empty) {
        if (empty) {
            if (mEmptyCommentTip == null) {
                mEmptyCommentTip = View.inflate(SZApp.getAppContext(), R.layout.view_empty_comment, null);
                mCommentListView.addFooterView(mEmptyCommentTip, null, false);
            }
        } else {
            if (mEmptyCommentTip != null) {
                mCommentListView.removeFooterView(mEmptyCommentTip);
                mEmptyCommentTip = null;
            }
        }
    }

    /**
     * Waits for the server before changing anything, then flips the like state locally. For
     * example, isLike 0 with 9 likes becomes isLike 1 with 10. The server's likeNum only decides
     * whether the view is updated, and the event is posted either way.
     */
    private void updateLike(final LikeView likeView) {
        if (mVideoInfo == null) {
            String errMsg = getString(R.string.svr_resp_fail);
            showToast(errMsg);
            return;
        }
        ShortVideoApi.UpdateLikeStatus(mVideoInfo.getVideoId(), new RespCallback<ShortVideoApi.UpdateLikes>() {
            @Override
            public void onSuccess(ShortVideoApi.UpdateLikes mShortVideoList) {
                //点赞操作
                mVideoInfo.setIsLike(mVideoInfo.getIsLike() == 0 ? 1 : 0);
                int likeCount = mVideoInfo.getLikeNum();
                if (mVideoInfo.getIsLike() == 1) {
                    likeCount++;
                } else {
                    likeCount--;
                }
                mVideoInfo.setLikeNum(likeCount);
                EventBus.getDefault().post(new UpdateVideoInfoEvent(mVideoInfo));
                if (mShortVideoList.likeNum >= 0) {
                    likeView.updateLike(mVideoInfo.getLikeNum(), mVideoInfo.getIsLike());
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                showToast(getString(R.string.svr_resp_fail));
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is built once and kept. Later calls return the same view without
        // initialising it again or registering with EventBus a second time.
        if (mRootView == null) {
            mRootView = (ViewGroup) inflater.inflate(R.layout.fm_shortvideo_detail, container, false);
            initData();
            initView(mRootView);
            initListener();
            requestData();

            // Registration is undone in onDestroy, not onDestroyView, so events can still arrive
            // while the view is detached.
            EventBus.getDefault().register(this);
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending short-video API calls are cancelled here and in onDestroyView.
        ShortVideoApi.CancelShortVideoPageApi();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ShortVideoApi.CancelShortVideoPageApi();
    }

    //隐藏表情面板和键盘
    public void hideKeyBroadAndEmoj() {
        if (mEmojiEditor != null) {
            mEmojiEditor.clickOutPart();
        }
        AppUtils.dismissKeyboard(getActivity());
    }

    /**
     * The host passes touches in along with a top offset. While the keyboard flag is set, a touch
     * above the bottom bar's top plus the offset plus 70 px closes the input and is consumed. For
     * example, a bar top of 1500 and an offset of 200 give a threshold of 1770, so a touch at y =
     * 1000 is consumed.
     */
    public boolean dispatchTouchEvent(MotionEvent ev, int top) {
        if (mKeyBroadShowing) {
            if (ev.getY() < (mButtomFrameLayout.getTop() + top + 70)) {
                resetInput();
                mKeyBroadShowing = false;
                return true;
            }
        }
        return false;
    }

    private void setViewNum(int viewNum) {
        if (mShortVideoPlayCount != null) {
            // Writes the count followed by a fixed text suffix, and does nothing before the header
            // is inflated.
            mShortVideoPlayCount.setText(viewNum + "播放数");
        }
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread method name.
     * Events for any other video id are ignored, and a matching event replaces mVideoInfo with the
     * event's object.
     */
    public void onEventMainThread(UpdateVideoInfoEvent event) {
        if (mVideoInfo == null || event == null || event.newVideoInfo == null || event.newVideoInfo.getVideoId() != mVideoInfo.getVideoId()) {
            return;
        }

        mVideoInfo = event.newVideoInfo;
        setViewNum(mVideoInfo.getViewNum());
    }

    /**
     * The target id is stored before switching, so the new video's first comment page scrolls to
     * that comment.
     */
    public void onRefreshView(VideoInfo videoInfo, int replyCommentID) {
        mReplyCommentID = replyCommentID;
        handleMoreShortVideoClick(videoInfo);
    }

    public void setOnPLayListener(OnPlayListener onPLayListener) {
        this.mOnPlayListener = onPLayListener;
    }
}
