/*
 * Shows one SNS post with its comments and lets the user like and share the post and comment on
 * it, and reply to, copy or delete comments. onCreate reads the post id and an optional anchor
 * comment id from the intent, then onRefresh loads the post through refreshSns and the comments
 * through refreshComments. setSnsData fills a list header with the post, and the comment adapter
 * fills the rows below it. Pull-to-refresh repeats onRefresh, and loadMoreComments pages onward
 * using the last page's minId as a cursor. The emoji editor and the comment box swap visibility,
 * and most taps first close an open editor through resetInput instead of acting.
 */
package com.quavelio.starspace.module.starnews.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.alnolia.phone.util.ScreenUtil;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.activity.PlayerAct;
import com.quavelio.starspace.bean.PagedBean;
import com.quavelio.starspace.event.SNSInfoEvent;
import com.quavelio.starspace.fragment.PicPlayerFm;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.module.fandom.model.UserPermissionInfo;
import com.quavelio.starspace.module.fandom.request.FandomApi;
import com.quavelio.starspace.module.starnews.model.ImgInfo;
import com.quavelio.starspace.module.starnews.model.SNSListInfo;
import com.quavelio.starspace.module.starnews.model.StarSNSComment;
import com.quavelio.starspace.module.starnews.request.StarNewsApi;
import com.quavelio.starspace.module.starnews.widget.NineGridViewAdapter;
import com.quavelio.starspace.ui.CommentBoxView;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.EmojiColumn;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.ui.LikeView;
import com.quavelio.starspace.ui.NineGridView;
import com.quavelio.starspace.ui.NoScrollGridView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.TimeRuleView;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.ui.user.UserLogo;
import com.quavelio.starspace.ui.user.UserNameView;
import com.quavelio.starspace.utils.NetworkUtil;
import com.quavelio.starspace.utils.ShareUtil;
import com.quavelio.starspace.utils.UserUtil;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import utils.AppUtils;
import utils.ui.ActionSheetDialog;
import utils.ui.MenuItem;
import utils.ui.ToastUtil;

/**
 * The activity is its own listener for clicks, touches, list items, refresh, load-more, comment
 * rows, the comment box and touches on blank grid space, so all these callbacks share the editor
 * state and the loaded mSNSInfo.
 */
public class StarSNSDetailActivity extends BaseActivity implements View.OnClickListener,
        View.OnTouchListener, AdapterView.OnItemClickListener, OnLoadMoreListener,
        OnRefreshListener, StarSNSCommentAdapter.CommentsClickListener, CommentBoxView.CommentBoxListener,
        NoScrollGridView.OnTouchInvalidPositionListener {

    @Bind(R.id.title)
    TitleView mTitleView;

    @Bind(R.id.swipe_layout)
    SwipeLayout mSwipeLayout;

    @Bind(R.id.swipe_target)
    ListView mListView;

    @Bind(R.id.emoji_editor)
    EmojiColumn mEmojiEditor;

    @Bind(R.id.empty_detail_fl)
    FrameLayout mEmptyLayout;

    @Bind(R.id.content_detail_ll)
    LinearLayout mContentLayout;


    private UserNameView mNickname;
    private View mEmptyCommentTip;
    /**
     * Backing list of the adapter. refreshComments replaces its contents and loadMoreComments
     * appends to it, each followed by notifyDataSetChanged.
     */
    private ArrayList<StarSNSComment> mComments;
    private UserLogo mPortrait;
    private TimeRuleView mTimeRuleView;
    private ImageView mIvSNSFrom;
    private NineGridView mThumbGrid;
    private EmojiTextView tvContent;
    private StarSNSCommentAdapter mAdapter;
    private EmojiTextView tvContentOrigin;
    //origin sns
    private RelativeLayout mLlSNSOrigin;
    /**
     * Header row of mListView that holds the post itself; it is the only header added here, so
     * comment rows start at list position 1.
     */
    private View headView;
    private RelativeLayout commentLayout;

    /**
     * Null until refreshSns succeeds. setSnsData and most handlers read it, so they depend on the
     * detail having loaded.
     */
    private SNSListInfo mSNSInfo;

    private String mSnsId;
    /**
     * Last page returned by the server; its minId is the cursor for the next loadMoreComments
     * call.
     */
    private PagedBean<StarSNSComment> commnetsData;
    /**
     * Comment being replied to, or null when the editor posts a top-level comment. It is set from
     * the action sheet and cleared by resetInput.
     */
    private StarSNSComment replyComment;


    private NineGridView mThumbGridOrigin;
    private CommonEmptyView commonEmptyView;

    /**
     * Anchor comment found in the loaded page and its index, used to scroll to it.
     */
    private StarSNSComment comment;
    /**
     * Id of a comment to scroll to, taken from the intent. Null, empty or "0" all mean no anchor,
     * and locationLVItem clears it after one use.
     */
    private String commentId = null;
    private int newsPosition;

    @Bind(R.id.id_comment_box_sns)
    CommentBoxView commentBoxView;
    /**
     * When true, the screen opens with the emoji editor showing instead of the comment box.
     */
    private boolean forComment;

    /**
     * Defaults to 0 when the intent carries no starUserId extra.
     */
    private Long starUserId;

    /**
     * Menu item ids that the action sheet in handleClickComment reports back on a tap.
     */
    public static final int ID_COMMENT_COPY = 0xaa1;
    public static final int ID_COMMENT_REPLY = 0xaa2;
    public static final int ID_COMMENT_DELETE = 0xaa3;
    /**
     * Counts onRefresh calls. While it equals 1, the error callbacks of the first load skip the
     * default error handling.
     */
    private int onRefreshCount = 0;
    /**
     * Loaded on the first comment tap and reused on later taps.
     */
    private List<UserPermissionInfo> mPermissionList = null;
    /**
     * Set when the post is reported deleted; it holds back the deleted-comment toast while the
     * page closes.
     */
    private boolean isTopicDelete = false;


    /**
     * Continuation used by permissionTask once the permission list arrives.
     */
    public interface PermissionAsync {
        void onEnd(List<UserPermissionInfo> result);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before the layout is set so that the loading started below can use
        // the ids. The forCommentBool extra selects the open-editor start.
        starUserId = getIntent().getLongExtra("starUserId", 0);
        mSnsId = getIntent().getStringExtra("snsId");
        commentId = getIntent().getStringExtra("commentId");
        forComment = getIntent().getBooleanExtra("forCommentBool", false);
        setContentView(R.layout.activity_sns_detail);
        // Binding must come before initView, which uses the bound views.
        ButterKnife.bind(this);
        initView();
        // Starts the first load of the post and its comments, which also brings onRefreshCount to
        // 1.
        onRefresh();
        // Shows the editor, hides the comment box and focuses the text field so typing can start
        // at once.
        if (forComment) {
            mEmojiEditor.setVisibility(View.VISIBLE);
            commentBoxView.setVisibility(View.GONE);
            mEmojiEditor.getEditText().requestFocus();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending detail and permission requests are cancelled before the views are unbound.
        StarNewsApi.cancelSNSDetailRequest();
        ApiClient.cancel("http://svr.fans.example/fansForumUser/getFansUserPermissionInfo");
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Hides the soft keyboard whenever the screen stops being visible.
        AppUtils.dismissKeyboard(this);
        super.onStop();
    }

    @OnClick(R.id.btn_title_bar_left)
    void onBack() {
        finish();
    }

    private void initView() {
        // Until the detail loads, the content is invisible and the empty view shows a loading
        // state. refreshSns later reveals the content or shows the deleted or error state.
        commonEmptyView = new CommonEmptyView(getApplicationContext());
        commonEmptyView.setEmpty(R.mipmap.empty_not_happy,R.string.empty_topic_has_delete);
        mEmptyLayout.addView(commonEmptyView);
        mContentLayout.setVisibility(View.INVISIBLE);
        commonEmptyView.showLoading();

        // The post sits in a list header so that it scrolls together with the comments.
        headView = View.inflate(this, R.layout.layout_sns_detail_header, null);
        //head click
        headView.setOnClickListener(this);
        headView
                .findViewById(R.id.rl_rootofhead)
                .setOnClickListener(this);
        mListView.addHeaderView(headView);
        commentLayout = (RelativeLayout) ButterKnife.findById(headView, R.id.rl_comment_layout);
        mPortrait = (UserLogo) ButterKnife.findById(headView, R.id.portrait);
        mNickname = (UserNameView) ButterKnife.findById(headView, R.id.nickname);
        mTimeRuleView = (TimeRuleView) ButterKnife.findById(headView, R.id.tv_time);
        mIvSNSFrom = (ImageView) ButterKnife.findById(headView, R.id.iv_sns_from);
        mThumbGrid = (NineGridView) ButterKnife.findById(headView, R.id.gv_thumbnail);
        mThumbGridOrigin = (NineGridView) ButterKnife.findById(headView, R.id.gv_thumbnail_origin);
        tvContent = (EmojiTextView) ButterKnife.findById(headView, R.id.tv_content);
        tvContentOrigin = (EmojiTextView) ButterKnife.findById(headView, R.id.tv_content_origin);
        mLlSNSOrigin = (RelativeLayout) ButterKnife.findById(headView, R.id.ll_sns_origin);


        mPortrait.setOnClickListener(this);
        mNickname.setOnClickListener(this);
        mIvSNSFrom.setOnClickListener(this);

        // Touches on the header and on the list go to onTouch, which closes the editor.
        headView.setOnTouchListener(this);

        mComments = new ArrayList<>();
        mAdapter = new StarSNSCommentAdapter(mComments, this);
        mListView.setAdapter(mAdapter);
        mListView.setOnTouchListener(this);


        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);
        mListView.setOnTouchListener(this);
        commentBoxView.setListener(this);


        // Sends only when the editor holds some text.
        mEmojiEditor.setSendClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mEmojiEditor.getEditStr())
                        && mEmojiEditor.getEditStr().length() > 0) {
                    sendComment();
                }
            }
        });
        // When the editor gains focus, it hands focus on to its own text input through focusEdit.
        mEmojiEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mEmojiEditor.focusEdit();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // A tap on the header itself only closes an open editor.
        if (v == headView) {
            if (mEmojiEditor.isContainerVisible() || mEmojiEditor.getEditText().hasFocus()) {
                resetInput();
            }
            return;
        }
        // For the other views the action runs only while the editor is closed; otherwise the tap
        // just closes the editor.
        switch (v.getId()) {
            case R.id.btn_share://分享
                if (!mEmojiEditor.isContainerVisible() && !mEmojiEditor.getEditText().hasFocus()) {
                    ShareUtil.shareSNS(this, mSNSInfo);
                } else
                    resetInput();
                break;
            case R.id.portrait:
            case R.id.nickname:
                if (!mEmojiEditor.isContainerVisible() && !mEmojiEditor.getEditText().hasFocus())
                    jump2UserHome(mSNSInfo.starUserId, 1);
                else
                    resetInput();
                break;
            case R.id.rl_rootofhead:
                if (mEmojiEditor.isContainerVisible() || mEmojiEditor.getEditText().hasFocus()) {
                    resetInput();
                }
                break;
        }

    }




    private void deleteComment(final StarSNSComment delComment) {
        // Asks the server to set the comment's state to 2, and on success removes the comment
        // locally and shows a toast.
        StarNewsApi.updateStarSNSCommentState(starUserId, mSnsId,
                String.valueOf(delComment.commentId), 2, new RespCallback<Object>() {

                    @Override
                    public void onSuccess(Object bean) {
                        removeComment(delComment);
                        showToast("删除成功");
                    }

                    @Override
                    public void onBusiness(int code) {
                        // Code 2007 also removes the comment locally, because the server reports
                        // it already gone. The other codes only show a message or the blocked-user
                        // dialog.
                        switch (code) {
                            case 1014:
                                showToast(R.string.svr_resp_no_such_moment);
                                break;
                            case 2007:
                                showToast(R.string.toast_comment_deleted);
                                removeComment(delComment);
                                break;
                            case 2014:
                                showToast(R.string.toast_delete_permission_refused);
                                break;
                            case 501:
                                showBlockedConfirm(getString(R.string.dia_confirm_user_hasblack));
                                break;
                        }
                    }
                });
    }

    /**
     * Keeps the post's counter, the comment box count and the list in step with one another.
     */
    private void removeComment(StarSNSComment comment) {
        mSNSInfo.comments--;
        commentBoxView.setComments(mSNSInfo.comments);
        mComments.remove(comment);
        mAdapter.notifyDataSetChanged();

        // When the last loaded comment is gone, the first page is fetched again, which can bring
        // up the empty tip.
        if (mComments.size() == 0) {
            refreshComments(false);
        }

        // Broadcasts the updated post with code 259, as the other comment changes here do.
        postEvent(259);
    }

    private void jump2UserHome(long userId, int userType) {
        UserUtil.jumpToHome(this, userId, userType);
    }

    /*
    * parameter:boolean
    * true : called after a comment was sent
    * */

    private void refreshComments(final boolean isAfterComment) {
        // Without an anchor, the first page is fetched from cursor "0" with flag 0. With an
        // anchor, commentId and flag 1 are sent, and the returned page is searched for that
        // comment.
        if (commentId == null || TextUtils.isEmpty(commentId) || "0".equals(commentId)) {
            StarNewsApi.requestStarSNSComments(starUserId, mSnsId, "0", 0,
                    new RespCallback<PagedBean<StarSNSComment>>() {

                @Override
                public void onSuccess(PagedBean<StarSNSComment> bean) {

                    commnetsData = bean;

                    // A page size of 0 means there are no comments, so load-more is disabled and
                    // the empty tip is added as a footer.
                    if (bean.pageSize == 0) {
                        mSwipeLayout.setLoadMoreEnabled(false);
                        showEmptyCommentTip(true);
                    } else {
                        mSwipeLayout.setLoadMoreEnabled(true);
                        showEmptyCommentTip(false);
                    }
                    mComments.clear();
                    mComments.addAll(bean.data);
                    mAdapter.notifyDataSetChanged();
                    commentBoxView.setComments(mSNSInfo.comments);
                    mSwipeLayout.setRefreshEnabled(true);
                    // After a send, the list scrolls to the first comment through
                    // locationLVItem(0); with no comments it returns to the header.
                    if (isAfterComment) {
                        if (mComments.size() > 0) {
                            //set the selection to the last comment
                            locationLVItem(0);
                        } else {
                            mListView.setSelection(0);
                        }
                    }
                    postEvent(259);
                }

                @Override
                public void onBusiness(int code) {
                }

                @Override
                public void onError(Exception ex) {
                    // During the first load the default error handling is skipped, and refreshSns
                    // shows the page-level error view instead.
                    if (onRefreshCount != 1)
                        super.onError(ex);
                    if (mSwipeLayout != null) {
                        mSwipeLayout.setRefreshEnabled(true);
                        mSwipeLayout.setLoadMoreEnabled(true);
                    }
                }
            });
        } else {
            StarNewsApi.requestStarSNSComments(starUserId, mSnsId, commentId, 1,
                    new RespCallback<PagedBean<StarSNSComment>>() {

                @Override
                public void onSuccess(PagedBean<StarSNSComment> bean) {

                    int size = bean.data.size();
                    commnetsData = bean;

                    // An empty result drops the anchor and reloads the plain first page.
                    if (bean.data == null || bean.data.size() == 0) {
                        commentId = null;
                        refreshComments(false);
                    }
                    if (bean.totalNum == 0) {
                        mSwipeLayout.setLoadMoreEnabled(false);
                    } else {
                        mSwipeLayout.setLoadMoreEnabled(true);
                        showEmptyCommentTip(false);
                    }

                    mComments.clear();
                    mComments.addAll(bean.data);
                    mAdapter.notifyDataSetChanged();
                    if (size > 0) {
                        // Scans the page for the row whose id matches the anchor and records that
                        // row and its index; if several match, the last one wins.
                        for (int i = 0; i < size; i++) {
                            if (commentId != null && commentId.equals(String.valueOf(mComments.get(i).commentId))) {
                                comment = mComments.get(i);
                                newsPosition = i;
                            }
                        }

                    }
                    // Scrolls to the anchor only if it is in this page; otherwise the list shows
                    // its top, including the header.
                    if (size > 0 && mComments.contains(comment)) {
                        //set the selection to the last comment
                        locationLVItem(newsPosition);
                    } else {
                        //在跳转过来的时候 评论不足一页时，或者未找到指定的评论时，需要显示列表头
                        mListView.setSelection(0);
                    }
                    // If the anchor wasn't found, it is cleared and a toast says the comment was
                    // deleted, unless the whole post is closing as deleted.
                    if (!mComments.contains(comment) && !isTopicDelete) {
                        commentId = null;
                        showToast("该条评论已被删除");
                    }
                    if (mSwipeLayout != null) {
                        mSwipeLayout.setRefreshEnabled(true);
                        mSwipeLayout.setLoadMoreEnabled(true);
                    }
                }

                @Override
                public void onError(Exception ex) {
                    if (mSwipeLayout != null) {
                        mSwipeLayout.setRefreshEnabled(true);
                        mSwipeLayout.setLoadMoreEnabled(true);
                    }
                }
            });
        }

    }

    private void loadMoreComments() {
        // The next page starts from the previous page's minId, or from "0" when no page has loaded
        // yet.
        String minId = commnetsData != null ? commnetsData.minId : "0";
        StarNewsApi.requestStarSNSComments(starUserId, mSnsId, minId, 0,
                new RespCallback<PagedBean<StarSNSComment>>() {

                    @Override
                    public void onError(Exception ex) {
                        super.onError(ex);
                        if (mSwipeLayout != null) {
                            mSwipeLayout.endLoadMore();
                        }
                    }

                    @Override
                    public void onSuccess(PagedBean<StarSNSComment> bean) {
                        // An empty page marks the end, so the layout stops offering more.
                        if (bean.data.size() > 0) {
                            mSwipeLayout.noMore(false);
                        } else {
                            mSwipeLayout.noMore(true);
                        }
                        mSwipeLayout.setLoadingMore(false);
                        commnetsData = bean;
                        mComments.addAll(bean.data);
                        mAdapter.notifyDataSetChanged();
                        commentBoxView.setComments(mSNSInfo.comments);
                        postEvent(259);
                    }
                });
    }

    public void locationLVItem(final int pos) {
        // Measures the target row off-screen, using the screen width minus 10 dp as the upper
        // bound for its width. A height spec of 0 leaves its height unconstrained.
        final int width = ScreenUtil.getScreenWidth(this) - ScreenUtil.dip2px(10, this);
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.AT_MOST);
        // Visible height available to the list: the content area minus the editor below it.
        final int headerHight = mContentLayout.getHeight() - mEmojiEditor.getHeight();
        final View view = mAdapter.getView(pos, null, mListView);
        view.measure(widthSpec, 0);
        final int viewHeight = view.getMeasuredHeight();
        // Captured before commentId is cleared below, because the posted runnable runs later.
        final boolean noAnchor = commentId == null || TextUtils.isEmpty(commentId) || "0".equals(commentId);
        // Posting waits until the list has laid out the new data. With no anchor, the first
        // comment row is targeted, otherwise row pos after the headers. The offset puts the row's
        // bottom headerHight pixels down; for example, headerHight 1500 and viewHeight 300 put the
        // row's top at 1200.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                if (noAnchor) {
                    mListView.setSelectionFromTop(mListView.getHeaderViewsCount(), headerHight - viewHeight);
                } else {
                    mListView.setSelectionFromTop(pos + mListView.getHeaderViewsCount(), headerHight - viewHeight);
                }

            }
        });
        // The anchor is used only once, so later refreshes load the plain first page.
        commentId = null;
    }

    /**
     * Hides the keyboard and leaves reply mode, restoring the comment box, the default hint and an
     * empty editor.
     */
    private void resetInput() {
        AppUtils.dismissKeyboard(StarSNSDetailActivity.this);
        if (replyComment != null) {
            commentBoxView.setVisibility(View.VISIBLE);
            mEmojiEditor.setHint(R.string.comment_hint_hint);
            replyComment = null;
            mEmojiEditor.clearContent();
        }
        // The comment box also returns when the editor has lost focus and holds no draft; a draft
        // keeps the box hidden.
        if (mEmojiEditor != null) {
            mEmojiEditor.focusChange();
            String content = mEmojiEditor.getEditStr();
            if (!mEmojiEditor.isFocus() && TextUtils.isEmpty(content)) {
                commentBoxView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 发送评论
     */
    private void sendComment() {
        // These locals shadow the anchor field. Both stay null for a top-level comment.
        String commentId = null;
        String commentUserId = null;
        if (replyComment != null) {
            commentId = String.valueOf(replyComment.commentId);
            commentUserId = String.valueOf(replyComment.userId);
        }
        StarNewsApi.replyStarSNSComment(starUserId, mSnsId, mEmojiEditor.getEditStr(), commentId, commentUserId, new RespCallback<Object>() {

            // endLoading here and showLoading in onBefore bracket the request.
            @Override
            public void onAfter() {
                endLoading();
            }

            @Override
            public void onBefore(Request request) {
                showLoading("");
            }

            @Override
            public void onSuccess(Object bean) {
                mEmojiEditor.clearContent();
                // The toast picks top-level or reply wording from replyComment, which resetInput
                // clears only afterwards.
                if (replyComment == null) {
                    showToast(R.string.fandom_reply_comment_success);
                } else {
                    showToast(R.string.fandom_reply_recomment_success);
                }
                // Reloads the post, whose data includes the comment count, and then the comment
                // list, before leaving reply mode.
                refreshSns();
                refreshComments(true);
                resetInput();
            }

            @Override
            public void onBusiness(int code) {
                switch (code) {
                    case 501:
                        showBlockedConfirm(getString(R.string.dia_confirm_user_hasblack));
                        break;
                    case 502:
                        showToast(getString(R.string.sensitive_word));
                        break;
                    // Code 503 shows a one-button dialog without a title. Code 15 closes the page,
                    // as for a deleted post.
                    case 503:
                        final Dialog dialog = new Dialog(StarSNSDetailActivity.this, R.style.style_black_dialog);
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
                    case 15:
                        topicHadDelete();
                        break;

                }
            }
        });
    }

    private void setSnsData() {


        // The title prefix is picked from sns_type by type minus 101, so type 103 takes the third
        // entry.
        mTitleView.setTitle(getResources().getStringArray(R.array.sns_type)
                [mSNSInfo.type - 101]+getString(R.string.txt_sns_title_part));
        mNickname.setNickname(mSNSInfo.starUserName, 1, 0);
        mTimeRuleView.setTime(mSNSInfo.releaseTime);
        mPortrait.setStarPortrait(mSNSInfo.starUserImg, mSNSInfo.isSign == 1);
        ImageLoader.display(mIvSNSFrom, mSNSInfo.typeUrl, DisplayConfig.getDefImgCoverOptions());
        // An original post shows its own content in tvContent. A reshared one shows the reshare
        // title there and the shared content in tvContentOrigin. Blank text hides the matching
        // view.
        if (mSNSInfo.isOrigin == 1) {
            if (mSNSInfo.content != null && !mSNSInfo.content.equals("")) {
                tvContent.setEText(mSNSInfo.content);
            } else {
                tvContent.setVisibility(View.GONE);
            }
        } else {
            if ((mSNSInfo.reshipTitle != null && !mSNSInfo.reshipTitle.equals(""))) {
                tvContent.setEText(mSNSInfo.reshipTitle);
            } else {
                tvContent.setVisibility(View.GONE);
            }
            if (mSNSInfo.content != null && !mSNSInfo.content.equals("")) {
                tvContentOrigin.setEText(mSNSInfo.content);
            } else {
                tvContentOrigin.setVisibility(View.GONE);
            }
        }
        commentBoxView.setComments(mSNSInfo.comments);
        commentBoxView.setLikes(mSNSInfo.likes, mSNSInfo.isLiked);

        //list
        final List<ImgInfo> originList = new ArrayList<>();
        List<ImgInfo> imgList = new ArrayList<>();
        List<ImgInfo> videoList = new ArrayList<>();

        //video cover info
        if (mSNSInfo.contentType == 3) {
            // For a video, one cover item is built from the screenshot. An encodeparam such as
            // "640X360" splits into width "640" and height "360", and a value without two parts
            // leaves the size unset.
            ImgInfo imgInfo = new ImgInfo();
            imgInfo.url = mSNSInfo.screenshot;
            String[] encode = TextUtils.isEmpty(mSNSInfo.encodeparam) ? new String[0] : mSNSInfo.encodeparam.split("X");
            if (encode.length > 1) {
                imgInfo.width = encode[0];
                imgInfo.height = encode[1];
            }
            imgInfo.isVideo = true;
            videoList.add(imgInfo);
        }

        //add image list
        switch (mSNSInfo.contentType) {
            // contentType 2 uses the image list, 3 only the video cover, and 4 the images followed
            // by the cover; any other type leaves both lists empty.
            case 2:
                originList.addAll(mSNSInfo.originalInfos);
                imgList.addAll(mSNSInfo.originalInfos);
                break;
            case 3:
                originList.addAll(videoList);
                imgList.addAll(videoList);
                break;
            case 4:
                originList.addAll(mSNSInfo.originalInfos);
                originList.addAll(videoList);
                imgList.addAll(mSNSInfo.originalInfos);
                imgList.addAll(videoList);
                break;
        }
        // Only a single item with a known size changes the single-image layout. Square gives 228
        // dp at ratio 1.0, wider (e.g. 800 by 600) gives 228 dp at 1.33, and taller gives 170 dp
        // at 0.75. Both grids are set because only one of them is shown.
        if (imgList.size() > 0) {
            if (imgList.size() == 1) {
                String width = imgList.get(0).width;
                String height = imgList.get(0).height;
                if (width != null && !width.equals("") && height != null && !height.equals("")) {
                    float widthFlo = Float.parseFloat(imgList.get(0).width);
                    float heightFlo = Float.parseFloat(imgList.get(0).height);
                    if (widthFlo == heightFlo) {
                        mThumbGrid.setSingleImageSize(ScreenUtil.dip2px(228, this));
                        mThumbGrid.setSingleImageRatio(1.0f);
                        mThumbGridOrigin.setSingleImageSize(ScreenUtil.dip2px(228, this));
                        mThumbGridOrigin.setSingleImageRatio(1.0f);
                    } else if (widthFlo > heightFlo) {
                        mThumbGrid.setSingleImageSize(ScreenUtil.dip2px(228, this));
                        mThumbGrid.setSingleImageRatio(1.33f);
                        mThumbGridOrigin.setSingleImageSize(ScreenUtil.dip2px(228, this));
                        mThumbGridOrigin.setSingleImageRatio(1.33f);
                    } else if (widthFlo < heightFlo) {
                        mThumbGrid.setSingleImageSize(ScreenUtil.dip2px(170, this));
                        mThumbGrid.setSingleImageRatio(0.75f);
                        mThumbGridOrigin.setSingleImageSize(ScreenUtil.dip2px(170, this));
                        mThumbGridOrigin.setSingleImageRatio(0.75f);
                    }
                }
            }
        }


        // Original posts fill mThumbGrid and hide the reshare block; reshared posts hide
        // mThumbGrid and fill mThumbGridOrigin.
        if (mSNSInfo.isOrigin == 1) {
            mLlSNSOrigin.setVisibility(View.GONE);
            if (mSNSInfo.contentType == 2 || mSNSInfo.contentType == 3 || mSNSInfo.contentType == 4) {
                mThumbGrid.setAdapter(new NineGridViewAdapter(this, imgList) {
                    @Override
                    public void onDisplayImage(Context context, ImageView imageView, String url) {
                        if (!mThumbGrid.isVedio()) {
                            // GIF urls, matched by extension in either case, load through the
                            // GIF-as-bitmap path. Video covers use the video cover options
                            // instead.
                            boolean isGif = url.endsWith(".gif") || url.endsWith(".GIF");
                            if (isGif) {
                                ImageLoader.displayGifAsBitmap(imageView, url, DisplayConfig.get1To1DefImgOptions());
                            } else {
                                ImageLoader.display(imageView, url, DisplayConfig.get1To1DefImgOptions());
                            }
                        } else {
                            ImageLoader.display(imageView, url, DisplayConfig.getDefVideoCoverOptions());
                        }
                    }

                    @Override
                    public void onImageItemOnClick(Context context, final int index, List<ImgInfo> urlList) {
                        super.onImageItemOnClick(context, index, urlList);
                        // Types 2 and 4 open the picture viewer over every url in originList at
                        // the tapped index; type 3 opens the player.
                        if (mSNSInfo.contentType == 2 || mSNSInfo.contentType == 4) {
                            List<String> picList = new ArrayList<String>();
                            for (ImgInfo img : originList) {
                                picList.add(img.url);
                            }
                            PicPlayerFm.show(StarSNSDetailActivity.this, (ArrayList<String>) picList, index);
                        } else {
                            Intent intent = new Intent(StarSNSDetailActivity.this, PlayerAct.class);
                            if (!TextUtils.isEmpty(mSNSInfo.encodeparam)) {
                                String[] array = mSNSInfo.encodeparam.split("X");

                                if (array.length > 1) {
                                    int width = Integer.parseInt(array[0]);
                                    int height = Integer.parseInt(array[1]);
                                    if (width != 0 && height != 0) {
                                        // hToW is height over width, so "640X360" gives 360 / 640
                                        // = 0.5625. A zero width or height leaves the extra out.
                                        intent.putExtra("hToW", (float) height / width);
                                    }
                                }
                            }
                            intent.putExtra("path", mSNSInfo.playaddr);
                            intent.putExtra("screenshot", mSNSInfo.screenshot);
                            startActivity(intent);
                        }
                    }
                });
            } else {
                mThumbGrid.setVisibility(View.GONE);
            }
        } else {
            mLlSNSOrigin.setVisibility(View.VISIBLE);
            mThumbGrid.setVisibility(View.GONE);
            if (mSNSInfo.contentType == 2 || mSNSInfo.contentType == 3 || mSNSInfo.contentType == 4) {
                // Same adapter as above, bound to the reshare grid.
                mThumbGridOrigin.setAdapter(new NineGridViewAdapter(this, imgList) {
                    @Override
                    public void onDisplayImage(Context context, ImageView imageView, String url) {
                        if (!mThumbGridOrigin.isVedio()) {
                            boolean isGif = url.endsWith(".gif") || url.endsWith(".GIF");
                            if (isGif) {
                                ImageLoader.displayGifAsBitmap(imageView, url, DisplayConfig.get1To1DefImgOptions());
                            } else {
                                ImageLoader.display(imageView, url, DisplayConfig.get1To1DefImgOptions());
                            }
                        } else {
                            ImageLoader.display(imageView, url, DisplayConfig.getDefVideoCoverOptions());
                        }
                    }

                    @Override
                    public void onImageItemOnClick(Context context, final int index, List<ImgInfo> urlList) {
                        super.onImageItemOnClick(context, index, urlList);
                        if (mSNSInfo.contentType == 2 || mSNSInfo.contentType == 4) {
                            List<String> picList = new ArrayList<String>();
                            for (ImgInfo img : originList) {
                                picList.add(img.url);
                            }
                            PicPlayerFm.show(StarSNSDetailActivity.this, (ArrayList<String>) picList, index);
                        } else {
                            Intent intent = new Intent(StarSNSDetailActivity.this, PlayerAct.class);
                            if (!TextUtils.isEmpty(mSNSInfo.encodeparam)) {

                                String[] array = mSNSInfo.encodeparam.split("X");

                                if (array.length > 1) {
                                    int width = Integer.parseInt(array[0]);
                                    int height = Integer.parseInt(array[1]);
                                    if (width != 0 && height != 0) {
                                        intent.putExtra("hToW", (float) height / width);
                                    }
                                }
                            }
                            intent.putExtra("path", mSNSInfo.playaddr);
                            intent.putExtra("screenshot", mSNSInfo.screenshot);
                            startActivity(intent);
                        }
                    }
                });
            } else {
                mThumbGridOrigin.setVisibility(View.GONE);
            }
        }

        // Every broadcast carries the current mSNSInfo as rendered.
        postEvent(259);

    }

    private void permissionTask(final PermissionAsync result) {
        // Stores the list for reuse and then continues with the result; the continuation runs only
        // from onSuccess.
        FandomApi.getUserPermission(new RespCallback<List<UserPermissionInfo>>() {
            @Override
            public void onSuccess(List<UserPermissionInfo> data) {
                mPermissionList = new ArrayList<>();
                mPermissionList.addAll(data);
                result.onEnd(data);
            }
        });
    }

    /**
     * call back method for item click with reply, deletion & copy operation
     */
    private void handleClickComment(final StarSNSComment curComment) {

        ActionSheetDialog dlg = new ActionSheetDialog(this);
        SparseArray<MenuItem> temp = new SparseArray<>();
        // Only the first entry of type 1000 is checked, and a delcomment flag of 1 on it adds the
        // delete item.
        for (UserPermissionInfo info : mPermissionList) {
            if (info.type != 1000)
                continue;
            if (info.delcomment == 1) {
                temp.put(3, new MenuItem(R.string.delete, ID_COMMENT_DELETE));
            }
            break;
        }
        // The user's own comment always offers delete instead of reply; another user's comment
        // offers reply.
        if (Global.getUser().uid == curComment.userId) {
            temp.put(3, new MenuItem(R.string.delete, ID_COMMENT_DELETE));
        } else {
            temp.put(1, new MenuItem(R.string.reply, ID_COMMENT_REPLY));
        }
        // SparseArray keeps its keys sorted, so the menu reads reply, copy, delete for keys 1, 2,
        // 3. Putting key 3 twice still leaves a single delete item.
        temp.put(2, new MenuItem(R.string.copy, ID_COMMENT_COPY));
        MenuItem[] items = new MenuItem[temp.size()];
        for (int i = 0; i < temp.size(); i++) {
            items[i] = temp.valueAt(i);
        }
        dlg.menuItems = items;
        dlg.setCanceledOnTouchOutside(true);
        dlg.setCancelable(true);
        dlg.itemClickListener = new ActionSheetDialog.ItemClickListener() {

            @Override
            public void onClicked(int id, Object plusObj) {
                // Reply mode stores the target, hides the comment box and prompts with the
                // target's nickname. Copy puts the comment text on the clipboard as plain text.
                switch (id) {
                    case ID_COMMENT_REPLY:
                        replyComment = curComment;
                        commentBoxView.setVisibility(View.GONE);
                        mEmojiEditor.clearContent();
                        mEmojiEditor.setHint(getString(R.string.reply) + " @ " + curComment.commentNickName);
                        mEmojiEditor.focusEdit();
                        break;
                    case ID_COMMENT_COPY:
                        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, curComment.content));
                        break;
                    case ID_COMMENT_DELETE:
                        deleteComment(curComment);
                        break;
                }
            }
        };
        dlg.show();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean isTouchListView = false;
        // isDestroyed exists only from API 17, so older devices skip that check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed()) {
            resetInput();
            // The touch is consumed when the editor is still open after resetInput, so the list
            // does not act on it.
            isTouchListView = mEmojiEditor.isContainerVisible() || mEmojiEditor.getEditText().hasFocus();
        }


        return isTouchListView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Acts only when the editor is closed. Type 2 opens originalInfos at the row position, and
        // type 3 plays the video with the same hToW rule as the grid.
        if (!mEmojiEditor.isContainerVisible() && !mEmojiEditor.getEditText().hasFocus()) {
            if (2 == mSNSInfo.contentType) {   // 图集
                List<String> pics = new ArrayList<String>();
                if (mSNSInfo.originalInfos != null) {
                    for (ImgInfo img : mSNSInfo.originalInfos) {
                        pics.add(img.url);
                    }
                }
                PicPlayerFm.show(StarSNSDetailActivity.this, (ArrayList<String>) pics, position);
            } else if (3 == mSNSInfo.contentType) {  // 视频
                Intent intent = new Intent(StarSNSDetailActivity.this, PlayerAct.class);
                if (!TextUtils.isEmpty(mSNSInfo.encodeparam)) {

                    String[] array = mSNSInfo.encodeparam.split("X");

                    if (array.length > 1) {
                        int width = Integer.parseInt(array[0]);
                        int height = Integer.parseInt(array[1]);
                        if (width != 0 && height != 0) {
                            intent.putExtra("hToW", (float) height / width);
                        }
                    }
                }
                intent.putExtra("path", mSNSInfo.playaddr);
                intent.putExtra("screenshot", mSNSInfo.screenshot);
                startActivity(intent);
            }
        } else {
            resetInput();
        }
    }

    @Override
    public void onRefresh() {
        // Each refresh reloads both the post and the comments; the count rises only after both
        // requests have been started.
        refreshSns();
        refreshComments(false);
        onRefreshCount++;
    }

    @Override
    public void onLoadMore() {
        loadMoreComments();
    }

    @Override
    public void onLikeClick(final LikeView likeView) {
        // snsId is parsed as a long, so it must hold only digits.
        StarNewsApi.starSNSDetailLike(mSNSInfo.starUserId, Long.parseLong(mSNSInfo.snsId), new RespCallback<Object>() {

            @Override
            public void onSuccess(Object bean) {
                likeView.setEnabled(true);
                // The toggle follows the view's current state, and the local likes count moves by
                // one to match. The view is re-enabled in every outcome.
                if (likeView.getIsLiked()) {
                    likeView.setIsLiked(false);
                    mSNSInfo.isLiked = 0;
                    mSNSInfo.likes--;
                } else {
                    mSNSInfo.isLiked = 1;
                    likeView.setIsLiked(true);
                    mSNSInfo.likes++;
                }
                likeView.updateLike(mSNSInfo.likes, mSNSInfo.isLiked);
                EventBus.getDefault().post(new SNSInfoEvent(259, mSNSInfo));
            }

            @Override
            public void onError(Exception ex) {
                likeView.setEnabled(true);
                super.onError(ex);
            }

            @Override
            public void onBusiness(int code) {
                likeView.setEnabled(true);
                switch (code) {

                    case 14://点赞频繁
                        ToastUtil.show("你的点赞过于频繁");
                        break;
                    case 15:
                        ToastUtil.show("星闻已被删除");
                        break;
                }
            }
        });
    }

    @Override
    public void onCommentCountClick() {
        // Position 1 is the first comment after the header, and the offset keeps it below a band
        // as tall as the header's comment bar.
        mListView.setSelectionFromTop(1, commentLayout.getMeasuredHeight());
    }

    @Override
    public void onCommentBoxClick() {
        // Opening the editor hides the comment box; resetInput brings it back.
        mEmojiEditor.focusEditWithNoDelay();
        commentBoxView.setVisibility(View.GONE);
    }

    @Override
    public void onShareClick() {
        ShareUtil.shareSNS(this, mSNSInfo);
    }

    @Override
    public boolean onTouchInvalidPosition(int motionEvent) {
        // A tap on blank grid space closes an open editor.
        if (mEmojiEditor.isContainerVisible() || mEmojiEditor.getEditText().hasFocus()) {
            resetInput();
        }
        return false;
    }

    @Override
    public void onCommentClick(final StarSNSComment comment) {
        if (!mEmojiEditor.isContainerVisible() && !mEmojiEditor.getEditText().hasFocus()) {
            mEmojiEditor.focusChange();
            // The first tap loads the permissions and builds the menu when they arrive; later taps
            // reuse the stored list.
            if (mPermissionList != null) {
                handleClickComment(comment);
            } else {
                permissionTask(new PermissionAsync() {
                    @Override
                    public void onEnd(List<UserPermissionInfo> result) {
                        handleClickComment(comment);
                    }
                });
            }
        } else {
            resetInput();
        }
    }

    @Override
    public void onUserClick(StarSNSComment comment) {
        if (!mEmojiEditor.isContainerVisible() && !mEmojiEditor.getEditText().hasFocus()) {
            mEmojiEditor.focusChange();
            jump2UserHome(comment.userId, comment.userType);
        } else {
            resetInput();
        }
    }

    private void showEmptyCommentTip(boolean show) {
        if (show) {
            // The footer is inflated once and added as non-selectable. Hiding it removes it and
            // drops the reference, so it can be added again later.
            if (mEmptyCommentTip == null) {
                mEmptyCommentTip = View.inflate(this, R.layout.view_empty_comment, null);
                mListView.addFooterView(mEmptyCommentTip, null, false);
            }
        } else {
            if (mEmptyCommentTip != null) {
                mListView.removeFooterView(mEmptyCommentTip);
                mEmptyCommentTip = null;
            }
        }
    }


    private void refreshSns() {
        // Nothing is requested when snsId is empty, so the page stays in its loading state.
        if (!TextUtils.isEmpty(mSnsId)) {
            StarNewsApi.requestStarSNSDetail(starUserId, mSnsId, new RespCallback<StarNewsApi.StarSNSDetailResp>() {

                @Override
                public void onSuccess(StarNewsApi.StarSNSDetailResp result) {
                    mSwipeLayout.endRefresh();
                    // A null result shows the empty view; otherwise the post is rendered and the
                    // content is revealed.
                    if (result == null) {
                        commonEmptyView.showEmpty();

                    } else {
                        mSNSInfo = result.data;
                        setSnsData();
                        commonEmptyView.hideLoading();
                        mContentLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(Exception ex) {
                    if (mSwipeLayout != null) {
                        mSwipeLayout.endRefresh();
                    }
                    // As in refreshComments, the default error handling is skipped during the
                    // first load. The retry listener on the error view restarts the load.
                    if (onRefreshCount != 1)
                        super.onError(ex);
                    if (commonEmptyView != null) {
                        commonEmptyView.showError();
                        commonEmptyView.setRefreshListener(mRefreshListener);
                    }
                }

                @Override
                public void onBusiness(int code) {
                    mSwipeLayout.endRefresh();
                    commonEmptyView.hideLoading();
                    switch (code) {
                        // Code 15 marks the post deleted, shows the empty view and closes the page
                        // after a second. Code 500 shows a server-error view with retry.
                        case 15:
                            isTopicDelete = true;
                            commonEmptyView.resume();
                            commonEmptyView.showEmpty();
                            topicHadDelete();
                            break;
                        case 500:
                            commonEmptyView.showError(R.mipmap.empty_server_error, getString(R.string.tip_server_error));
                            commonEmptyView.setRefreshListener(mRefreshListener);
                            break;
                    }
                }
            });
        }
    }

    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Retries only when the network check returns false. The decrement cancels the
            // increment in onRefresh, so the count stays at its first-load value.
            if(!NetworkUtil.ifNetworkErrorToast()){
                commonEmptyView.showLoading();
                onRefreshCount--;
                StarSNSDetailActivity.this.onRefresh();
            }
        }
    };

    private void postEvent(int eventCode) {
        EventBus.getDefault().post(new SNSInfoEvent(eventCode, mSNSInfo));
    }

    /**
     * Notifies listeners and closes the page after a short delay.
     */
    private void topicHadDelete() {
        // After 1000 ms, posts code 263 with the current post and finishes the activity.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                postEvent(263);
                StarSNSDetailActivity.this.finish();
            }
        }, 1000);
    }
}
