/*
 * Shows one news item with its comment thread and lets the user like, share, comment, reply to,
 * copy and delete comments. onCreate binds views and builds a header holding the article body,
 * which sits above the comments in one RecyclerView. It then issues the article and first-page
 * comment requests back to back. The article response reveals the content area, and the comment
 * response installs the adapter. Paging, posting and deleting change the shared comments list and
 * newsInfo counters, then refresh the adapter or reload the first page. Results are broadcast as
 * NewsEvent objects on EventBus.
 */
package com.quavelio.starspace.module.headlines.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.event.NewsEvent;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StatApi;
import com.quavelio.starspace.module.fandom.model.UserPermissionInfo;
import com.quavelio.starspace.module.fandom.request.FandomApi;
import com.quavelio.starspace.module.headlines.model.CommentsInfo;
import com.quavelio.starspace.module.headlines.model.NewsInfo;
import com.quavelio.starspace.module.headlines.request.HeadLineApi;
import com.quavelio.starspace.module.starnews.request.StarNewsApi;
import com.quavelio.starspace.ui.CommentBoxView;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.EmojiColumn;
import com.quavelio.starspace.ui.LikeView;
import com.quavelio.starspace.ui.MixtureTextView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.utils.FormatUtil;
import com.quavelio.starspace.utils.NetworkUtil;
import com.quavelio.starspace.utils.ShareUtil;
import com.quavelio.starspace.utils.StringUtils;
import com.quavelio.starspace.utils.UserUtil;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import utils.AppUtils;
import utils.ui.ActionSheetDialog;
import utils.ui.MenuItem;
import utils.ui.ToastUtil;

/**
 * Acts as the touch, refresh, load-more, comment-box and comment-item listener for its own views,
 * so all user input ends up in the methods below.
 */
public class NewsDetailActivity extends BaseActivity implements View.OnTouchListener, OnRefreshListener, OnLoadMoreListener, CommentBoxView.CommentBoxListener, NewsCommentAdapter.CommentsClickListener {

    /**
     * Action ids carried by the menu items built in handleClickComment and matched in its dialog
     * callback; they only need to differ from each other.
     */
    public static final int ID_COMMENT_COPY = 0xAAA1;
    public static final int ID_COMMENT_REPLY = 0xAAA2;
    public static final int ID_COMMENT_DELETE = 0xAAA3;
    @Bind(R.id.news_detail_title)
    TitleView titleView;
    @Bind(R.id.swipe_layout)
    SwipeLayout mSwipeLayout;
    @Bind(R.id.swipe_target)
    RecyclerView mListView;
    @Bind(R.id.news_comment_box)
    CommentBoxView commentBoxView;
    //底部发表评论
    @Bind(R.id.emoji_editor) EmojiColumn mEmojiEditor;
    @Bind(R.id.empty_detail_fl) FrameLayout mEmptyLayout;
    @Bind(R.id.news_content_detail_ll) LinearLayout mContentLayout;

    private NewsCommentAdapter mAdapter;
    /**
     * Kept as a field because jump-to-comment, post-comment and comment-count scrolling all go
     * through it.
     */
    LinearLayoutManager layoutManager;

    /**
     * These header views are found inside headView by hand rather than bound, so unbind leaves
     * them set.
     */
    MixtureTextView mMixTvContent;
    LinearLayout commentTitleLayout;
    TextView newsTitle;
    TextView newsFrom;
    CircleImageView mFromLogo;
    TextView newsTime;
    View headView;
    //无评论视图
    private View mEmptyCommentTip;
    /**
     * Article from the latest detail response; like, post and delete actions update its comments,
     * likes and isLiked fields in place, and it is sent with each NewsEvent.
     */
    private NewsInfo newsInfo;
    /**
     * List handed to the adapter through setData; load-more appends to it and removeComment
     * removes from it before notifying the adapter.
     */
    List<CommentsInfo> comments;
    /**
     * Non-null while the editor is in reply mode; sendComment sends its id and user id, and
     * resetInput clears it.
     */
    private CommentsInfo replyComment;//回复该评论
    private long starUserId;
    private String newsId;
    private CommonEmptyView mEmptyView;

    public interface PermissionAsync {
        void onEnd(List<UserPermissionInfo> permissionList);
    }

    /**
     * Filled on the first successful fetch in permissionTask; while it is null, every comment tap
     * triggers a fetch.
     */
    private List<UserPermissionInfo> mPermissionList = null;
    /**
     * Comment to jump to, read from the intent; it is cleared once the targeted load finds it,
     * misses it or returns nothing, so later reloads use the plain first page.
     */
    private String commentId = null;
    /**
     * Page-level loading, error and empty view covering the whole content area, unlike mEmptyView,
     * which sits in the header and only reports that there are no comments.
     */
    private CommonEmptyView commonEmptyView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headlines_detail);
        ButterKnife.bind(this);
        // initView must run before requestData because it reads the ids from the intent and
        // creates the views the request callbacks touch.
        initView();
        requestData();
    }

    @Override
    protected void onDestroy() {
        // The pending detail request is cancelled before unbinding, because its callbacks use
        // bound views such as mSwipeLayout.
        HeadLineApi.cancelNewsDetailRequest();
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    private void initView() {
        // Both ids are read before any request; newsId is later parsed as a long when posting a
        // comment and when closing on deletion.
        starUserId = StringUtils.getParam("starUserId", getIntent());
        newsId = getIntent().getStringExtra("newsId");
        commentId = getIntent().getStringExtra("commentId");
        titleView.setTitle("");
        titleView.setBtnLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Created with the application context and added to mEmptyLayout, it shows loading until
        // the detail request settles.
        commonEmptyView = new CommonEmptyView(getApplicationContext());
        commonEmptyView.setEmpty(R.mipmap.empty_not_happy, R.string.empty_topic_has_delete);
        mEmptyLayout.addView(commonEmptyView);
        // The content stays invisible, under the loading indicator, until requestNewsDetail
        // succeeds.
        mContentLayout.setVisibility(View.INVISIBLE);
        commonEmptyView.showLoading();
        mAdapter = new NewsCommentAdapter(this);
        mAdapter.setmListener(this);
        layoutManager = new LinearLayoutManager(this);
        mListView.setLayoutManager(layoutManager);

        // The header is inflated against mListView without attaching and becomes the adapter's
        // first item, which is why comment index j is treated as list position j + 1 elsewhere.
        headView = LayoutInflater.from(this).inflate(R.layout.layout_news_detail_header, mListView, false);
        mMixTvContent = (MixtureTextView) headView.findViewById(R.id.mix_tv_content);
        commentTitleLayout = (LinearLayout) headView.findViewById(R.id.ll_comment_layout);
        newsFrom = (TextView) headView.findViewById(R.id.tv_news_from);
        mFromLogo = (CircleImageView) headView.findViewById(R.id.iv_news_from_logo);
        newsTime = (TextView) headView.findViewById(R.id.tv_news_time);
        newsTitle = (TextView) headView.findViewById(R.id.tv_news_title);
        mEmptyView = (CommonEmptyView) headView.findViewById(R.id.empty_view);
        mAdapter.addHeadView(headView);


        commentBoxView.setListener(this);
        // Because the list, header and article body share one touch handler, tapping anywhere in
        // the content first closes the editor.
        mListView.setOnTouchListener(this);
        headView.setOnTouchListener(this);
        mMixTvContent.setOnTouchListener(this);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);

        mEmojiEditor.setSendClick(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Empty input never reaches sendComment, so a send tap with nothing typed does
                // nothing.
                if (mEmojiEditor.getEditStr() != null && mEmojiEditor.getEditStr().length() > 0) {
                    sendComment();
                }
            }
        });
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Passes focus on to the editor's own text field whenever the editor view itself
                // gains focus.
                if (hasFocus && mEmojiEditor != null) {
                    mEmojiEditor.focusEdit();
                }

            }
        };
        mEmojiEditor.setOnFocusChangeListener(focusChangeListener);
    }

    /**
     * Returns the view's height as of its last layout, or 0 if it has not been laid out; the
     * listener it registers only removes itself on the next layout pass and does not change the
     * returned value.
     */
    private int getViewHight(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        return view.getHeight();
    }

    private void requestData() {
        // Also used by pull-to-refresh and the error retry, so both article and comments are
        // always reloaded together.
        requestNewsDetail();
        requestComments(false);
    }

    private void requestNewsDetail() {
        HeadLineApi.requestNewsDetail(starUserId, newsId, new RespCallback<HeadLineApi.NewsResp>() {
            @Override
            public void onSuccess(HeadLineApi.NewsResp resp) {
                // A pull-to-refresh also ends up here, so the refresh indicator is stopped on
                // success.
                mSwipeLayout.endRefresh();
                commonEmptyView.hideLoading();
                mContentLayout.setVisibility(View.VISIBLE);
                fillHeadData(resp);
            }

            @Override
            public void onError(Exception e) {
                commonEmptyView.showError();
                // An error replaces the loading view with an error view whose retry runs
                // mRefreshListener.
                commonEmptyView.setRefreshListener(mRefreshListener);
            }

            @Override
            public void onBusiness(int status) {
                super.onBusiness(status);
                // Status 15 starts the delayed close through postNewsDeletedEvent and shows an
                // empty state meanwhile; any other status shows the server-error view with retry.
                switch (status) {
                    case 15:
                        postNewsDeletedEvent();
                        if (commonEmptyView != null) {
                            commonEmptyView.hideLoading();
                            commonEmptyView.setEmpty(R.string.svr_resp_no_data);
                            commonEmptyView.showEmpty();
                            commonEmptyView.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        commonEmptyView.showError(R.mipmap.empty_server_error, getString(R.string.tip_server_error));
                        commonEmptyView.setRefreshListener(mRefreshListener);
                        break;
                }
            }
        });
    }

    private void fillHeadData(HeadLineApi.NewsResp resp) {
        // A response without news keeps the previously loaded newsInfo, so a refresh does not
        // replace the header data with nothing.
        if (resp.news != null) newsInfo = resp.news;
        if (!TextUtils.isEmpty(newsInfo.fromimg)) {
            ImageLoader.display(mFromLogo, newsInfo.fromimg, DisplayConfig.getDefImgCoverOptions());
        }
        newsFrom.setText(newsInfo.from);
        if (newsInfo.ptime != null)
            newsTime.setText(FormatUtil.formatTime(newsInfo.ptime));
        newsTitle.setText(newsInfo.title);
        commentBoxView.setComments(newsInfo.comments);
        commentBoxView.setLikes(newsInfo.likes, newsInfo.isLiked);
        fillNewsContent(newsInfo);
        // Broadcasts the refreshed article, with its current comment and like counts, to EventBus
        // subscribers.
        postEvent(257);
    }


    private void fillNewsContent(NewsInfo newsInfo) {
        if (mMixTvContent != null) mMixTvContent.parserText(newsInfo);
    }

    /**
     * 重新加载记录
     */
    private void requestComments(final boolean isAfterComment) {
        // An empty or "0" commentId means there is no jump target, so the first page is requested
        // with last id 0 and target 0.
        if (TextUtils.isEmpty(commentId) || "0".equals(commentId)) {
            HeadLineApi.requestNewsDetailComments(starUserId, newsId, 0l, 0, new RespCallback<HeadLineApi.NewsCommentsResp>() {
                @Override
                public void onSuccess(HeadLineApi.NewsCommentsResp resp) {
                    recover();
                    // Load more is enabled only when the server reports a non-zero total, and the
                    // header's no-comments tip mirrors that.
                    if (resp.total == 0) {
                        mSwipeLayout.setLoadMoreEnabled(false);
                        showEmptyCommentTip(true);
                    } else {
                        mSwipeLayout.setLoadMoreEnabled(true);
                        showEmptyCommentTip(false);
                    }
                    if (comments != null) {
                        comments.clear();
                    }
                    comments = resp.comments;
                    // The list, including the article header, has no adapter until a comment
                    // response arrives.
                    mListView.setAdapter(mAdapter);
                    mAdapter.setData(comments);
                    // After posting, a non-empty list is positioned by locationLVItem; an empty
                    // one goes back to the top.
                    if (isAfterComment) {
                        if (comments.size() > 0) {
                            locationLVItem();
                        } else {
                            layoutManager.scrollToPosition(0);
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    recover();
                }

                private void recover() {
                    mSwipeLayout.setRefreshing(false);
                }
            });
        } else {
            // The request uses one less than the target id, while the loop below looks for
            // commentId itself: for commentId "42" the request sends 41 and the match tests 41 + 1
            // == 42.
            final long targetId = Long.parseLong(commentId) - 1;
            HeadLineApi.requestNewsDetailComments(starUserId, newsId, 0l, targetId, new RespCallback<HeadLineApi.NewsCommentsResp>() {
                @Override
                public void onSuccess(HeadLineApi.NewsCommentsResp resp) {
                    recover();
                    // An empty targeted page drops the target and falls back to the plain
                    // first-page load, recursing once with commentId now null.
                    if (resp.comments == null || resp.comments.size() == 0) {
                        commentId = null;
                        requestComments(false);
                        return;
                    }
                    if (resp.total == 0) {
                        mSwipeLayout.setLoadMoreEnabled(false);
                        showEmptyCommentTip(true);
                    } else {
                        mSwipeLayout.setLoadMoreEnabled(true);
                        showEmptyCommentTip(false);
                    }
                    comments = resp.comments;
                    mListView.setAdapter(mAdapter);
                    mAdapter.setData(comments);
                    int size = comments.size();
                    boolean findTar = false;
                    if (size > 0) {
                        for (int j = 0; j < size; j++) {
                            // A match scrolls to j + 1 because the header takes position 0;
                            // commentId is cleared so a later refresh does not jump again.
                            if (targetId + 1 == comments.get(j).commentId) {
                                findTar = true;
                                layoutManager.scrollToPosition(j + 1);
                                commentId = null;
                                break;
                            }
                        }
                    }
                    // When the target is not in the returned page, the list returns to the top and
                    // a toast says the comment was deleted.
                    if (!findTar) {
                        commentId = null;
                        layoutManager.scrollToPosition(0);
                        showToast("该条评论已被删除");
                    }
                }

                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    recover();
                }

                private void recover() {
                    mSwipeLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Retry hook for the page-level error view; it shows loading and reloads everything only when
     * NetworkUtil.ifNetworkErrorToast returns false.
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

    @Override
    public void onRefresh() {
        requestData();
    }

    private void loadMoreComments() {
        // Paging is keyed by the last loaded comment's id; with nothing loaded it stays 0, giving
        // the same arguments as the first-page load.
        long lastId = 0;
        if (comments != null && comments.size() > 0) {
            lastId = comments.get(comments.size() - 1).commentId;
        }
        HeadLineApi.requestNewsDetailComments(starUserId, newsId, lastId, 0, new RespCallback<HeadLineApi.NewsCommentsResp>() {
            @Override
            public void onSuccess(HeadLineApi.NewsCommentsResp resp) {
                if (resp != null) {
                    if (resp.comments != null && resp.comments.size() > 0) {
                        // An empty page marks the end with noMore(true), and any non-empty page
                        // clears that flag.
                        mSwipeLayout.noMore(false);
                    } else {
                        mSwipeLayout.noMore(true);
                    }
                    mSwipeLayout.setLoadingMore(false);
                    // A total of 0 empties the local list, disables load more and shows the
                    // no-comments tip.
                    if (resp.total == 0) {
                        mSwipeLayout.setLoadMoreEnabled(false);
                        showEmptyCommentTip(true);
                        comments.clear();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        if (resp.comments != null && resp.comments.size() > 0) {
                            comments.addAll(resp.comments);
                            // Insertion starts one past the old size to skip the header: with 20
                            // old and 10 new comments, size is 30, so positions 21 to 30 are
                            // reported.
                            mAdapter.notifyItemRangeInserted(comments.size() - resp.comments.size() + 1, resp.comments.size());
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // On error only the load-more indicator is reset, and only while the activity is
                // still alive.
                if (!isFinishingOrDestroyed()) {
                    mSwipeLayout.setLoadingMore(false);
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        loadMoreComments();
    }

    /**
     * Toggles the no-comments tip inside the header; showing it also sets its image and text each
     * time.
     */
    private void showEmptyCommentTip(boolean visiable) {
        if (visiable) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setEmpty(R.mipmap.img_empty_no_comment, R.string.txt_no_comment);
            mEmptyView.showEmpty();
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Bound by the view binder to the title bar's left button; it finishes the activity directly.
     */
    @OnClick(R.id.btn_title_bar_left)
    void onBack() {
        finish();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch first closes the keyboard and reply mode; the touch is then consumed if the
        // emoji panel is still visible or the edit text still has focus.
        resetInput();
        return mEmojiEditor.isContainerVisible() || mEmojiEditor.getEditText().hasFocus();
    }


    @Override
    public void onCommentBoxClick() {
        // Tapping the collapsed comment box swaps it for the editor; resetInput shows it again
        // once the editor is empty and unfocused.
        mEmojiEditor.focusEditWithNoDelay();
        commentBoxView.setVisibility(View.GONE);
    }

    @Override
    public void onShareClick() {
        StatApi.reportFunctionEvent(NewsDetailActivity.this, "xw", "xq", "5", String.valueOf(starUserId));
        // The shared text comes from the rendered body and overwrites newsInfo.content before
        // ShareUtil reads it.
        newsInfo.content = mMixTvContent.getShareContent();
        ShareUtil.shareNews(this, newsInfo);
    }

    @Override
    public void onCommentCountClick() {
        // Position 1 is the first comment after the header; the offset used is the comment title
        // layout's current height.
        layoutManager.scrollToPositionWithOffset(1, getViewHight(commentTitleLayout));
    }

    @Override
    public void onLikeClick(final LikeView likeView) {
        // When isLiked is 1 the request sends 2, otherwise 1; on success isLiked takes the sent
        // value, so liking then unliking leaves it at 2 and the next tap sends 1 again.
        int operation = newsInfo.isLiked == 1 ? 2 : 1;
        final int finalOperation = operation;
        HeadLineApi.newsDetailLike(newsInfo.starUserId, newsInfo.newsId, operation, new RespCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                // Every outcome re-enables likeView, but the counter changes only on success, by
                // one in the direction that was sent.
                likeView.setEnabled(true);
                if (finalOperation == 1) {
                    newsInfo.likes++;
                } else {
                    newsInfo.likes--;
                }
                newsInfo.isLiked = finalOperation;
                likeView.updateLike(newsInfo.likes, newsInfo.isLiked);
            }

            @Override
            public void onBusiness(int status) {
                likeView.setEnabled(true);
                // Status 15 starts the delayed close with a toast; status 14 only shows a toast;
                // other statuses are ignored.
                switch (status) {
                    case 15:
                        postNewsDeletedEvent();
                        ToastUtil.show("星闻已被删除");
                        break;
                    case 14:
                        ToastUtil.show("你的点赞过于频繁");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                likeView.setEnabled(true);
                super.onError(e);
            }
        });
    }

    @Override
    public void onCommentClick(final CommentsInfo comment) {
        // While the user is typing, a tap on a comment only closes the input instead of opening
        // the menu.
        if (mEmojiEditor.isContainerVisible() || mEmojiEditor.getEditText().hasFocus()) {
            resetInput();
            return;
        }
        mEmojiEditor.focusChange();
        // With permissions already cached the menu opens at once; otherwise it opens only after a
        // successful fetch, and not at all if the fetch fails.
        if (mPermissionList != null) {
            handleClickComment(comment);
        } else {
            permissionTask(new PermissionAsync() {
                @Override
                public void onEnd(List<UserPermissionInfo> permissionList) {
                    handleClickComment(comment);
                }
            });
        }
    }

    @Override
    public void onUserClick(CommentsInfo userInfo) {
        if (mEmojiEditor.isContainerVisible() || mEmojiEditor.getEditText().hasFocus()) {
            resetInput();
            return;
        }
        // Same input guard as onCommentClick before opening the author's home page.
        mEmojiEditor.focusChange();
        jump2UserHome(userInfo.userId, userInfo.userType);
    }

    private void jump2UserHome(long id, int type) {
        UserUtil.jumpToHome(this, id, type);
    }

    private void handleClickComment(final CommentsInfo curComment) {
        final ActionSheetDialog dialog = new ActionSheetDialog(this);
        // 以键排序菜单项：回复、复制、删除
        SparseArray<MenuItem> items = new SparseArray<>();
        // Only the first permission entry of type 1000 is checked; a delcomment of 1 there adds
        // delete for any comment.
        for (UserPermissionInfo permission : mPermissionList) {
            if (permission.type == 1000) {
                if (permission.delcomment == 1) {
                    items.put(3, new MenuItem(R.string.delete, ID_COMMENT_DELETE));
                }
                break;
            }
        }
        // The comment's own author gets delete and never reply, others get reply. Key 3 may
        // already be set by the loop above, and put then replaces it. Own comment gives copy,
        // delete; another user's comment with delete permission gives reply, copy, delete.
        if (Global.getUser().uid == curComment.userId) {
            items.put(3, new MenuItem(R.string.delete, ID_COMMENT_DELETE));
        } else {
            items.put(1, new MenuItem(R.string.reply, ID_COMMENT_REPLY));
        }
        items.put(2, new MenuItem(R.string.copy, ID_COMMENT_COPY));
        // valueAt walks the keys in ascending order, so the sparse keys become a dense array in
        // menu order.
        MenuItem[] menuItems = new MenuItem[items.size()];
        for (int i = 0; i < items.size(); i++) {
            menuItems[i] = items.valueAt(i);
        }
        dialog.menuItems = menuItems;
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.listener = new ActionSheetDialog.ItemClickListener() {
            @Override
            public void onClicked(int id, Object data) {
                switch (id) {
                    case ID_COMMENT_COPY:
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the comment text as plain text with a null label.
                        clipboard.setPrimaryClip(ClipData.newPlainText(null, curComment.content));
                        break;
                    case ID_COMMENT_REPLY:
                        // Enters reply mode: remember the target, hide the comment box, clear the
                        // draft and put the target's nickname in the hint before focusing.
                        replyComment = curComment;
                        commentBoxView.setVisibility(View.GONE);
                        mEmojiEditor.clearContent();
                        mEmojiEditor.setHint(getString(R.string.reply) + " @ " + curComment.commentNickName);
                        mEmojiEditor.focusEdit();
                        break;
                    case ID_COMMENT_DELETE:
                        deleteComment(curComment);
                        break;
                }
            }
        };
        dialog.show();
    }

    private void permissionTask(final PermissionAsync result) {
        FandomApi.getUserPermission(new RespCallback<List<UserPermissionInfo>>() {
            @Override
            public void onSuccess(List<UserPermissionInfo> userPermissionInfos) {
                // A fresh copy of the result is cached, while the callback receives the server's
                // list itself.
                mPermissionList = new ArrayList<>();
                mPermissionList.addAll(userPermissionInfos);
                result.onEnd(userPermissionInfos);
            }
        });
    }

    /**
     * 删除评论
     */
    private void deleteComment(final CommentsInfo delComment) {
        // The news id sent to the server comes from the comment itself rather than from newsId.
        String newsIdStr = String.valueOf(delComment.snsIdOrNewsId);
        StarNewsApi.deleteNewsComment(delComment.starUserId, delComment.commentId, newsIdStr, new RespCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                removeComment(delComment);
                showToast("删除成功");
            }

            @Override
            public void onBusiness(int status) {
                // Status 2007 removes the comment locally as success does. 501 asks for a block
                // confirmation, 14, 2014 and -1 show toasts, 15 starts the delayed close, and any
                // other status does nothing.
                switch (status) {
                    case 501:
                        showBlockedConfirm(getString(R.string.dia_confirm_user_hasblack));
                        break;
                    case 14:
                        showToast(getString(R.string.toast_resp_frequent));
                        break;
                    case 15:
                        postNewsDeletedEvent();
                        showToast(getString(R.string.star_news_deleted));
                        break;
                    case 2007:
                        //评论已经被删除
                        showToast(getString(R.string.toast_comment_deleted));
                        removeComment(delComment);
                        break;
                    case 2014:
                        //没有权限删除评论
                        showToast(getString(R.string.toast_delete_comment_refused));
                        break;
                    case -1:
                        showToast(getString(R.string.toast_resp_fail));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 延迟关闭页面并发送星闻删除事件
     */
    private void postNewsDeletedEvent() {
        // titleView is null after unbind, so nothing is scheduled once the activity has been torn
        // down.
        if (titleView != null) {
            // After one second the page finishes and posts event 258 with a NewsInfo carrying only
            // starUserId and the parsed newsId.
            titleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NewsDetailActivity.this.finish();
                    NewsInfo newsInfo = new NewsInfo();
                    newsInfo.starUserId = starUserId;
                    newsInfo.newsId = Long.parseLong(newsId);
                    EventBus.getDefault().post(new NewsEvent(258, newsInfo));
                }
            }, 1000);
        }
    }


    /**
     * 删除列表中的评论
     */
    private void removeComment(CommentsInfo delComment) {
        // The displayed count drops by one before the search, so it falls even when the comment is
        // not in the loaded list.
        newsInfo.comments--;
        commentBoxView.setComments(newsInfo.comments);
        CommentsInfo info;
        for (int i = 0; i < comments.size(); i++) {
            info = comments.get(i);
            if (info.equals(delComment)) {
                comments.remove(i);
                // The adapter position is i + 1 because of the header; only the first equal entry
                // is removed.
                mAdapter.notifyItemRemoved(i + 1);
                break;
            }
        }
        // Removing the last loaded comment reloads the first page, which either brings in more
        // comments or shows the empty tip.
        if (comments.size() == 0) {
            requestComments(false);
        }
        postEvent(257);
    }


    private void resetInput() {
        // The keyboard is always dismissed, but reply mode is undone only when a reply target is
        // set, which also discards the draft.
        AppUtils.dismissKeyboard(this);
        if (replyComment != null) {
            commentBoxView.setVisibility(View.VISIBLE);
            mEmojiEditor.setHint(R.string.comment_hint_hint);
            replyComment = null;
            mEmojiEditor.clearContent();
        }
        if (mEmojiEditor != null) {
            mEmojiEditor.focusChange();
        }
        // The comment box comes back only when the editor has neither focus nor text, so a
        // half-typed comment keeps the editor showing.
        if (mEmojiEditor != null && !mEmojiEditor.isFocus() && TextUtils.isEmpty(mEmojiEditor.getEditStr())) {
            commentBoxView.setVisibility(View.VISIBLE);
        }
    }

    private void postEvent(int event) {
        // Posts the current newsInfo object, so subscribers see its counters as they are at that
        // moment.
        EventBus.getDefault().post(new NewsEvent(event, newsInfo));
    }

    private void sendComment() {
        AppUtils.dismissKeyboard(this);
        // Both ids stay 0 when no reply target is set; a set replyComment turns the post into a
        // reply to that comment and its author.
        long replyCommentId = 0, replyUserId = 0;
        if (replyComment != null) {
            replyCommentId = replyComment.commentId;
            replyUserId = replyComment.userId;
        }
        HeadLineApi.replyNewsComment(Long.parseLong(newsId), starUserId, mEmojiEditor.getEditStr(), replyCommentId, replyUserId, new RespCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                // On success the draft is cleared and reply mode ends. The count rises by one, and
                // the first page is reloaded with isAfterComment true so locationLVItem positions
                // the list.
                mEmojiEditor.clearContent();
                commentBoxView.setVisibility(View.VISIBLE);
                resetInput();
                newsInfo.comments++;
                commentBoxView.setComments(newsInfo.comments);
                requestComments(true);
            }

            @Override
            public void onBusiness(int status) {
                // 502 shows a toast, 503 a one-button dialog with the dia_confirm_user_hasban
                // text, 501 the block confirmation, and 15 the delayed close. 2007 removes the
                // reply target from the list if one is set.
                switch (status) {
                    case 502:
                        showToast(getString(R.string.sensitive_word));
                        break;
                    case 503:
                        final Dialog blackDialog = new Dialog(NewsDetailActivity.this, R.style.style_black_dialog);
                        blackDialog.setContentView(R.layout.t_black_dialog);
                        TextView title = (TextView) blackDialog.findViewById(R.id.dialog_title);
                        TextView content = (TextView) blackDialog.findViewById(R.id.dialog_content);
                        TextView commit = (TextView) blackDialog.findViewById(R.id.ok);
                        title.setVisibility(View.GONE);
                        content.setText(R.string.dia_confirm_user_hasban);
                        commit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                blackDialog.dismiss();
                            }
                        });
                        blackDialog.show();
                        break;
                    case 501:
                        showBlockedConfirm(getString(R.string.dia_confirm_user_hasblack));
                        break;
                    case 15:
                        postNewsDeletedEvent();
                        showToast(getString(R.string.star_news_deleted));
                        break;
                    case 2007:
                        //评论已经被删除
                        showToast(getString(R.string.toast_comment_deleted));
                        if (replyComment != null) removeComment(replyComment);
                        break;
                }
            }

            @Override
            public void onBefore(Request request) {
                // A loading indicator covers the request from onBefore until onAfter.
                showLoading("");
            }

            @Override
            public void onAfter() {
                endLoading();
            }
        });
    }

    public void locationLVItem() {
        // Offset is content height minus editor height minus the first comment's height: with
        // 1600, 120 and 200 px, result is 1480 and offsetY is 1280, so position 1's top lands 1280
        // px below the list top.
        int itemPosition = 1; //从顶部起第几个item
        int rl_hight = mContentLayout.getHeight();
        int edt_hight = mEmojiEditor.getHeight();

        int itemHight = mAdapter.getChildViewHeight(itemPosition, mListView);

        int result = rl_hight - edt_hight;
        int offsetY = result - itemHight;
        layoutManager.scrollToPositionWithOffset(itemPosition, offsetY);
    }
}
