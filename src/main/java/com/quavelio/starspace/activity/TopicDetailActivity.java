/*
 * Shows one fandom topic and its comment list. The topic arrives as an intent extra; onRefresh
 * then requests fresh topic data and the first comment page, and the results fill a list header
 * and the comments adapter. If the topic carries an anchor comment id, the first comment load
 * instead asks for the page around that comment and scrolls to it. The topic menu and the comment
 * menus are built from the user's permission list, which is fetched on first use and cached.
 * Changes to the topic are broadcast as TopicEvent codes on EventBus, and most taps first dismiss
 * an open emoji editor instead of acting.
 */
package com.quavelio.starspace.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.adapter.FandomCommentsAdapter;
import com.quavelio.starspace.adapter.ThumbnailAdapter;
import com.quavelio.starspace.bean.PagedBean;
import com.quavelio.starspace.bean.fandom.FandomComment;
import com.quavelio.starspace.bean.fandom.TopicBean;
import com.quavelio.starspace.bean.fandom.UserPermissionInfo;
import com.quavelio.starspace.event.TopicEvent;
import com.quavelio.starspace.fragment.PicPlayerFm;
import com.quavelio.starspace.module.fandom.ui.UserHomeFm;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.FandomApi;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.EmojiColumn;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.ui.NoScrollGridView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.TimeRuleView;
import com.quavelio.starspace.ui.TopicLikeView;
import com.quavelio.starspace.ui.user.UserNickname;
import com.quavelio.starspace.ui.user.UserPortrait;
import com.quavelio.starspace.utils.ShareUtil;

import de.greenrobot.event.EventBus;

import okhttp3.Request;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import utils.DpUtils;
import utils.KeyboardUtil;
import utils.ui.ActionSheetDialog;
import utils.ui.ActionSheetItem;
import utils.ui.ClickCallback;
import utils.ui.ConfirmListener;

/**
 * The activity itself is the listener for header clicks, list and header touches, thumbnail grid
 * taps, pull-to-refresh and load-more, comment row callbacks and the like button.
 */
public class TopicDetailActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener,
        OnLoadMoreListener, OnRefreshListener, FandomCommentsAdapter.CommentsClickListener, NoScrollGridView.OnTouchInvalidPositionListener, TopicLikeView.OnTopicLickViewClick {
    /**
     * Menu ids are given to each ActionSheetItem and come back in ClickCallback.onClicked to
     * identify the chosen entry. Topic actions use the 0x100 and 0x200 values, and comment actions
     * use the 0xAA1 to 0xAA3 values.
     */
    public static final int ID_TOPIC_STICK = 0x100;
    public static final int ID_TOPIC_LIGHT = 0x101;
    public static final int ID_TOPIC_DELETE = 0x102;
    public static final int ID_BACK_TO_HOME = 0x200;
    public static final int ID_COMMENT_COPY = 0xAA1;
    public static final int ID_COMMENT_REPLY = 0xAA2;
    public static final int ID_COMMENT_DELETE = 0xAA3;
    /**
     * Anchor comment id, copied from the intent topic in onCreate. While it is non-empty and not
     * "0", refreshComments loads the page around it. It is set to null after the first anchored
     * load, so later refreshes start from the top.
     */
    String commentId = null;
    /**
     * Anchor comment found by the last anchored load, with its index in mComments. If the anchor
     * is not found, both keep their previous values, which start as null and 0.
     */
    FandomComment comment;
    int newsPosition;
    /**
     * When non-null, sendComment posts the text as a reply to this comment. The reply menu entry
     * sets it, and resetInput clears it.
     */
    FandomComment replyComment;
    /**
     * Incremented at the end of onRefresh, so responses to the first refresh see 1 and skip the
     * base class onError handling, showing only the error view.
     */
    int onRefreshCount = 0;
    /**
     * Null until permissionTask succeeds. Null means the list has not been fetched yet, so menu
     * handlers fetch it before building a menu.
     */
    List<UserPermissionInfo> mPermissionList = null;
    @Bind(R.id.swipe_layout)
    SwipeLayout mSwipeLayout;
    @Bind(R.id.listview)
    ListView mListView;
    @Bind(R.id.emoji_editor)
    EmojiColumn mEmojiEditor;
    @Bind(R.id.more)
    ImageButton imgMore;
    @Bind(R.id.empty)
    FrameLayout mEmptyLayout;
    @Bind(R.id.view_content)
    LinearLayout mContentLayout;
    /**
     * Current topic. It comes from the intent, is replaced by each successful refreshTopic, is
     * changed in place by the stick and light actions, and is sent with every posted event.
     */
    TopicBean mTopic;
    TextView tvCommentsNum;
    CommonEmptyView commonEmptyView;
    private EmojiTextView tvContent;
    private TextView tvPageView;
    private TimeRuleView mTimeRuleView;
    private UserPortrait mPortrait;
    private UserNickname mNickname;
    private ThumbnailAdapter mThumbnailAdapter;
    private NoScrollGridView mThumbnailGrid;
    private View mEmptyCommentTip;
    private ArrayList<String> mThumbnails;
    /**
     * Backing list of the adapter. It is cleared and refilled in place, so the adapter keeps the
     * same reference.
     */
    ArrayList<FandomComment> mComments;
    FandomCommentsAdapter mAdapter;
    private View headView;
    private TopicLikeView mLikeView;
    String lastCommentTime;
    /**
     * Read from the intent with 0 as the default. The stick, light and moderator delete entries
     * are offered only when the topic's author differs from this id.
     */
    private Long starId;
    private ActionSheetDialog confirmDialog;
    /**
     * Local read count. It starts from the intent topic's readNum and grows by one for each
     * onRefresh. It is shown in the header and copied into mTopic.readNum before every event is
     * posted.
     */
    private int topicReadNum;
    /**
     * Set when a refresh reports code 15. It suppresses the "comment deleted" toast for an anchor
     * that vanished with its topic.
     */
    boolean isTopicDelete = false;
    /**
     * After a new comment is posted and the list is reloaded, this handler scrolls the newest
     * comments into the space above the editor. Row height is estimated by measuring adapter row 0
     * with unspecified size, so every row is assumed to be that tall. Any failure, including the
     * reflective call, is caught and only printed.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            //跳转到可见软键盘上头
            try {
                // Usable height is the swipe layout minus the editor minus a 30dp allowance. For
                // example, a 1000px layout with a 200px editor and 30dp = 90px at 3x density
                // leaves 710px.
                int commentViewHeight = DpUtils.dp2px(30f, TopicDetailActivity.this);
                int availableHeight = mSwipeLayout.getHeight() - mEmojiEditor.getHeight() - commentViewHeight;


                View v = mAdapter.getView(0, null, mListView);
                // measure(0, 0) passes MeasureSpec.UNSPECIFIED for both axes, so the row reports
                // its natural height regardless of the list's width.
                v.measure(0, 0);
                int itemHeight = v.getMeasuredHeight();


                int allHeight = mAdapter.getCount() * itemHeight;
                // trackMotionScroll is a non-public AbsListView method, so it is reached through
                // reflection. The same value is passed as both its delta arguments.
                Method trackMotionScroll = AbsListView.class.getDeclaredMethod("trackMotionScroll", int.class, int.class);
                trackMotionScroll.setAccessible(true);
                // Example with 710px available and 80px rows: 20 comments give 1600px, which is
                // more than 710, so the list scrolls by 710. With 5 comments the total is 400px,
                // so the other branch scrolls by 4 × 80 = 320.
                if (allHeight > availableHeight) {
                    trackMotionScroll.invoke(mListView, availableHeight, availableHeight);
                } else {
                    int index = mAdapter.getCount() - 1;
                    // A single comment gives index 0, so no scroll is made.
                    if (index > 0) {
                        trackMotionScroll.invoke(mListView, itemHeight * index, itemHeight * index);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Scrolls so that the anchor comment at position msg.what ends up above the editor. It uses
     * the same height estimate as mHandler. showCount is how many rows fit in the usable height.
     */
    Handler mScrollToAnchorHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int pos = msg.what;
            //跳转到可见软键盘上头
            try {
                int commentViewHeight = DpUtils.dp2px(30f, TopicDetailActivity.this);
                int availableHeight = mSwipeLayout.getHeight() - mEmojiEditor.getHeight() - commentViewHeight;

                View v = mAdapter.getView(0, null, mListView);
                v.measure(0, 0);
                int itemHeight = v.getMeasuredHeight();


                int count = mAdapter.getCount();
                // If the measured row height is 0, this division throws, and the catch below
                // leaves the list where setSelection put it.
                int showCount = availableHeight / itemHeight;

                int allCount = showCount + 1;
                int totalCount = mAdapter.getCount();
                Method trackMotionScroll = AbsListView.class.getDeclaredMethod("trackMotionScroll", int.class, int.class);
                trackMotionScroll.setAccessible(true);
                int lastPosition = totalCount - 1;
                // Example with 710px available and 80px rows: showCount is 8 and allCount is 9.
                // With 20 comments and anchor 3, 19 − 3 = 16 ≥ 9, so the list scrolls by the full
                // 710. With anchor 15, 4 < 9, so it scrolls by (20 − 15 − 1) × 80 = 320.
                if (lastPosition - pos >= allCount) {
                    trackMotionScroll.invoke(mListView, availableHeight, availableHeight);
                } else {
                    int index = mAdapter.getCount() - 1;
                    if (index > 0) {
                        // When the anchor is the last comment there is nothing below it, and no
                        // scroll is made.
                        if (lastPosition > pos) {
                            trackMotionScroll.invoke(mListView, Math.abs((totalCount - pos - 1) * itemHeight), Math.abs((totalCount - pos - 1) * itemHeight));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Puts the screen into its loading state: content is hidden and the empty view shows loading
     * until refreshTopic succeeds. It then builds the topic header and adds it to the list before
     * setAdapter. Platform versions that reject headers added after an adapter need that order.
     */
    private void initView() {
        // Hidden until a comments response arrives. Every refreshComments callback makes it
        // visible again.
        imgMore.setVisibility(View.GONE);
        commonEmptyView = new CommonEmptyView(getApplicationContext());
        commonEmptyView.setEmpty(R.mipmap.empty_not_happy, R.string.empty_topic_gone);
        mEmptyLayout.addView(commonEmptyView);
        mContentLayout.setVisibility(View.INVISIBLE);
        commonEmptyView.showLoading();
        headView = View.inflate(this, R.layout.layout_topic_head, null);
        headView.setOnClickListener(this);
        headView.findViewById(R.id.ll_topic_content).setOnClickListener(this);
        mListView.addHeaderView(headView);
        mPortrait = (UserPortrait) ButterKnife.findById(headView, R.id.portrait);
        mNickname = (UserNickname) ButterKnife.findById(headView, R.id.nickname);
        mTimeRuleView = (TimeRuleView) ButterKnife.findById(headView, R.id.timerule_view_topic);
        mThumbnailGrid = (NoScrollGridView) ButterKnife.findById(headView, R.id.grid_thumbnail);
        mThumbnailGrid.setOnTouchInvalidPositionListener(this);
        tvContent = (EmojiTextView) ButterKnife.findById(headView, R.id.topic_content);
        tvPageView = (TextView) ButterKnife.findById(headView, R.id.tv_page_view);
        mLikeView = (TopicLikeView) ButterKnife.findById(headView, R.id.topic_like_view);
        tvCommentsNum = (TextView) ButterKnife.findById(headView, R.id.tv_comments_num);
        mPortrait.setOnClickListener(this);
        mNickname.setOnClickListener(this);
        ButterKnife.findById(headView, R.id.ll_topic_share).setOnClickListener(this);
        headView.setOnTouchListener(this);
        mComments = new ArrayList<>();
        // The adapter is built over mComments, so later changes to that list need only
        // notifyDataSetChanged.
        mAdapter = new FandomCommentsAdapter(mComments, this);
        mListView.setAdapter(mAdapter);
        mListView.setOnTouchListener(this);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);
        mListView.setOnTouchListener(this);
        mEmojiEditor.setSendClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty or null editor text does not send anything.
                if (mEmojiEditor.getEditStr() != null && mEmojiEditor.getEditStr().length() > 0)
                    sendComment();
            }
        });

        mEmojiEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // Focus on the editor container is passed to its inner edit field.
                    mEmojiEditor.focusEdit();
                }
            }
        });
    }

    @OnClick(R.id.back)
    void onBack() {
        finish();
    }

    /**
     * Marks the topic as featured. Success and code 14, which reports it is already featured, both
     * set isLight to 1 and post event 258 so listeners see the same state. Code 15 posts 261 and
     * closes the screen, code 2014 reports missing permission, and 501 shows the blocked dialog.
     * Other business codes do nothing in this override.
     */
    final void lightTopic() {
        FandomApi.lightTopic(mTopic.groupId, mTopic.topicId, new RespCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                showToast("加精成功");
                mTopic.isLight = 1;
                postEvent(258);
            }

            @Override
            public void onBusiness(int code) {
                switch (code) {
                    case 14: {
                        showToast("话题已被加精");
                        mTopic.isLight = 1;
                        postEvent(258);
                        break;
                    }
                    case 15: {
                        showToast("该话题已被删除");
                        postEvent(261);
                        finish();
                        break;
                    }
                    case 2014: {
                        showToast("没有权限");
                        break;
                    }
                    case 501:
                        showBlockedConfirm(getString(R.string.msg_blocked_by_system));
                        break;
                }
            }
        });
    }

    /**
     * Expects mPermissionList to be loaded, which onMoreClick ensures. Only the first permission
     * entry that matches the topic's group, or has type 1000, is used, because the loop breaks
     * after it.
     */
    final void handleMoreClick() {
        confirmDialog = new ActionSheetDialog(this);
        // Menu entries are keyed 1 to 4. SparseArray.valueAt walks keys in ascending order, so the
        // menu always reads stick, light, delete, back to home whatever the insertion order.
        // Putting key 3 twice leaves a single delete entry.
        SparseArray<ActionSheetItem> menuItems = new SparseArray<>();
        for (UserPermissionInfo userPermissionInfo : mPermissionList) {
            if (userPermissionInfo.groupId.equals(mTopic.groupId) || userPermissionInfo.type == 1000) {
                if (userPermissionInfo.stick == 1 && mTopic.userId.longValue() != starId.longValue())
                    menuItems.put(1, new ActionSheetItem(mTopic.hot == 1 ? R.string.topic_action_unstick : R.string.topic_action_stick, ID_TOPIC_STICK));
                if (userPermissionInfo.light == 1 && mTopic.userId.longValue() != starId.longValue())
                    menuItems.put(2, new ActionSheetItem(mTopic.isLight == 1 ? R.string.topic_action_unlight : R.string.topic_action_light, ID_TOPIC_LIGHT));
                if (userPermissionInfo.deltopic == 1 && mTopic.userId.longValue() != starId.longValue()) {
                    menuItems.put(3, new ActionSheetItem(R.string.delete, ID_TOPIC_DELETE));
                }
                break;
            }
        }
        // The topic's author can always delete it, even with no matching permission entry.
        if (mTopic.userId.longValue() == Global.getUser().getUid()) {
            menuItems.put(3, new ActionSheetItem(R.string.delete, ID_TOPIC_DELETE));
        }
        // Back to home is always present, so the menu is never empty. For example, a moderator
        // with stick and delete rights, looking at another user's topic, sees stick or unstick,
        // delete, and back to home.
        menuItems.put(4, new ActionSheetItem(R.string.back_to_home, ID_BACK_TO_HOME));
        ActionSheetItem[] items = new ActionSheetItem[menuItems.size()];
        for (int i = 0; i < menuItems.size(); i++) {
            items[i] = menuItems.valueAt(i);
        }
        confirmDialog.items = items;
        confirmDialog.onClickCallback = new ClickCallback() {
            @Override
            public void onClicked(int id, final Object data) {
                switch (id) {
                    // Whether stick or unstick is sent is decided from mTopic at tap time, so the
                    // action matches the label shown.
                    case ID_TOPIC_STICK:
                        if (mTopic.hot == 1)
                            unStickTopic();
                        else
                            stickTopic();
                        break;
                    case ID_TOPIC_LIGHT:
                        if (mTopic.isLight == 1)
                            unLightTopic();
                        else
                            lightTopic();
                        break;
                    case ID_TOPIC_DELETE: {
                        // Topic deletion needs confirmation. A cancelled dialog returns without
                        // calling the server.
                        showTwoBtnDialog(null, getString(R.string.dialog_topic_delete), R.string.cancel, R.string.confirm, true, new ConfirmListener() {
                            @Override
                            public void onClick(boolean cancelled, View view) {
                                if (cancelled)
                                    return;
                                deleteTopic();
                            }
                        });
                        break;
                    }
                    case ID_BACK_TO_HOME:
                        MainActivity.backToMain(TopicDetailActivity.this);
                        break;
                }
            }
        };
        confirmDialog.show();
    }

    /**
     * Builds the long-press style menu for one comment. Delete comes from the first matching
     * permission entry or from owning the comment. Reply is offered only for other users'
     * comments, and copy is always offered. Keys order the result as reply, copy, delete. Your own
     * comment shows copy and delete; a moderator viewing someone else's comment sees reply, copy
     * and delete.
     */
    final void handleClickComment(final FandomComment comment) {
        confirmDialog = new ActionSheetDialog(this);
        SparseArray<ActionSheetItem> menuItems = new SparseArray<>();
        for (UserPermissionInfo userPermissionInfo : mPermissionList) {
            if (userPermissionInfo.groupId.equals(mTopic.groupId) || userPermissionInfo.type == 1000) {
                if (userPermissionInfo.delcomment == 1)
                    menuItems.put(3, new ActionSheetItem(R.string.delete, ID_COMMENT_DELETE));
                break;
            }
        }

        if (Global.getUser().uid == comment.userId) {
            menuItems.put(3, new ActionSheetItem(R.string.delete, ID_COMMENT_DELETE));
        } else {
            menuItems.put(1, new ActionSheetItem(R.string.reply, ID_COMMENT_REPLY));
        }

        menuItems.put(2, new ActionSheetItem(R.string.copy, ID_COMMENT_COPY));

        ActionSheetItem[] items = new ActionSheetItem[menuItems.size()];
        for (int i = 0; i < menuItems.size(); i++) {
            items[i] = menuItems.valueAt(i);
        }
        confirmDialog.items = items;
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.setCancelable(true);
        confirmDialog.onClickCallback = new ClickCallback() {
            @Override
            public void onClicked(int id, Object data) {
                switch (id) {
                    case ID_COMMENT_COPY:
                        ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        // Copies only the comment text, with a null clip label.
                        clip.setPrimaryClip(ClipData.newPlainText(null, comment.commentContent));
                        break;
                    case ID_COMMENT_DELETE:
                        deleteComment(comment);
                        break;
                    case ID_COMMENT_REPLY:
                        // Starts a reply. It remembers the target for sendComment, discards any
                        // draft, shows "@ name" as the hint and focuses the input.
                        replyComment = comment;
                        mEmojiEditor.clearContent();
                        mEmojiEditor.setHint(getString(R.string.reply) + " @ " + comment.userName);
                        mEmojiEditor.focusEdit();
                        break;
                }

            }
        };
        confirmDialog.show();
    }

    /**
     * Mirror of stickTopic. Success and code 14, which reports the topic is already unstuck, both
     * clear hot and post event 257. The other codes are handled as in lightTopic.
     */
    final void unStickTopic() {
        FandomApi.unStickTopic(mTopic.groupId, mTopic.topicId, new RespCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                showToast("取消成功");
                mTopic.hot = 0;
                postEvent(257);
            }

            @Override
            public void onBusiness(int code) {
                switch (code) {
                    case 14: {
                        showToast("话题已被取消置顶");
                        mTopic.hot = 0;
                        postEvent(257);
                        break;
                    }
                    case 15: {
                        showToast("该话题已被删除");
                        postEvent(261);
                        finish();
                        break;
                    }
                    case 2014: {
                        showToast("没有权限");
                        break;
                    }
                    case 501:
                        showBlockedConfirm(getString(R.string.msg_blocked_by_system));
                        break;
                }
            }
        });
    }

    /**
     * Mirror of lightTopic. Success and code 14 both clear isLight and post 258. Here code 2014
     * shows a different no-permission text.
     */
    final void unLightTopic() {
        FandomApi.unLightTopic(mTopic.groupId, mTopic.topicId, new RespCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                showToast("取消成功");
                mTopic.isLight = 0;
                postEvent(258);

            }

            @Override
            public void onBusiness(int code) {
                switch (code) {
                    case 14: {
                        showToast("话题已被取消加精");
                        mTopic.isLight = 0;
                        postEvent(258);
                        break;
                    }
                    case 15: {
                        showToast("该话题已被删除");
                        postEvent(261);
                        finish();
                        break;
                    }
                    case 2014: {
                        showToast("无权操作");
                        break;
                    }
                    case 501:
                        showBlockedConfirm(getString(R.string.msg_blocked_by_system));
                        break;
                }
            }
        });
    }

    /**
     * Posts the editor text as a top-level comment when replyComment is null. Otherwise it sends
     * that comment's id and its author's id as a string. The local commentId hides the anchor
     * field of the same name. A loading indicator is shown between onBefore and onAfter.
     */
    final void sendComment() {
        String commentId = null;
        String replyId = null;
        if (null != replyComment) {
            commentId = replyComment.commentId;
            replyId = String.valueOf(replyComment.userId);
        }
        FandomApi.replyComment(mTopic.groupId, mTopic.topicId, commentId, replyId, mEmojiEditor.getEditStr(), new RespCallback<Object>() {
            @Override
            public void onBefore(Request request) {
                showLoading("");
            }

            @Override
            public void onAfter() {
                endLoading();

            }

            @Override
            public void onSuccess(Object o) {
                mEmojiEditor.clearContent();
                // The toast is chosen before resetInput clears replyComment; reversing these steps
                // would always report a plain comment.
                if (replyComment == null)
                    showToast(R.string.message_comment_success);
                else
                    showToast(R.string.reply_success);
                refreshTopic();
                // Passing true makes a non-anchored reload scroll to the newest comments through
                // mHandler.
                refreshComments(true);
                resetInput();
            }

            @Override
            public void onBusiness(int code) {
                switch (code) {
                    // Code 502 means the user is blocked and only shows a toast. Code 15 means the
                    // topic is gone and closes the screen after a delay.
                    case 502: {
                        showToast(getString(R.string.toast_be_blocked));
                        break;
                    }
                    case 15: {
                        topicHadDelete();
                        break;
                    }
                    case 501: {
                        showBlockedConfirm(getString(R.string.msg_blocked_by_system));
                        break;
                    }
                }
            }
        });
    }

    /**
     * Reloads the topic header. A null body shows the empty state. Otherwise mTopic is replaced,
     * the header is redrawn and the content is revealed. The anchor id was copied out in onCreate,
     * so replacing mTopic does not affect it. Every path ends the pull-to-refresh spinner.
     */
    final void refreshTopic() {
        FandomApi.getTopicInfo(mTopic.groupId, mTopic.topicId, new RespCallback<TopicBean>() {
            @Override
            public void onSuccess(TopicBean topicBean) {
                mSwipeLayout.endRefresh();
                if (topicBean == null) {
                    commonEmptyView.showEmpty();
                } else {
                    mTopic = topicBean;
                    setTopicData();
                    commonEmptyView.hideLoading();
                    mContentLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Exception e) {
                mSwipeLayout.endRefresh();
                // During the first refresh the base error handling is skipped, and only the error
                // view is shown.
                if (onRefreshCount != 1)
                    super.onError(e);
                commonEmptyView.showError();
            }

            @Override
            public void onBusiness(int code) {
                mSwipeLayout.endRefresh();
                commonEmptyView.hideLoading();
                switch (code) {
                    // Code 15 marks the topic deleted, shows the empty state, and closes the
                    // screen after one second.
                    case 15:
                        isTopicDelete = true;
                        commonEmptyView.resume();
                        commonEmptyView.showEmpty();
                        topicHadDelete();
                        break;

                    case 500:
                        commonEmptyView.showError(R.mipmap.empty_server_error, getString(R.string.text_error_net_title));
                        break;
                }

            }
        });
    }

    /**
     * Loads comments by one of two paths. If the anchor id is still set, it loads the page around
     * that comment and scrolls to it. Otherwise it loads from cursor "0", the same cursor
     * loadMoreComments uses for an empty list. afterComment matters only on the second path, where
     * it scrolls to the newest comments instead of the top.
     */
    final void refreshComments(boolean afterComment) {
        if (commentId != null && !TextUtils.isEmpty(commentId) && !"0".equals(commentId)) {
            FandomApi.getAnchorComments(mTopic.groupId, mTopic.topicId, commentId, new RespCallback<PagedBean<FandomComment>>() {
                @Override
                public void onSuccess(PagedBean<FandomComment> commentPagedBean) {
                    imgMore.setVisibility(View.VISIBLE);
                    // An empty anchor page drops the anchor and starts a plain reload. This
                    // callback still runs on with the empty page, and the plain reload's result
                    // replaces the list when it arrives.
                    if (commentPagedBean.data == null || commentPagedBean.data.size() == 0) {
                        commentId = null;
                        refreshComments(false);
                    }

                    // A total of zero disables load-more and adds the empty-comments footer. Any
                    // other total removes the footer.
                    if (commentPagedBean.totalNum == 0) {
                        mSwipeLayout.setLoadMoreEnabled(false);
                        showEmptyCommentTip(true);
                    } else {
                        mSwipeLayout.setLoadMoreEnabled(true);
                        showEmptyCommentTip(false);
                    }

                    mComments.clear();
                    if (commentPagedBean.data != null)
                        mComments.addAll(commentPagedBean.data);
                    mAdapter.notifyDataSetChanged();
                    // The comment count is taken from the server total, not from the size of the
                    // page.
                    mTopic.commentNum = commentPagedBean.totalNum;
                    tvCommentsNum.setText(String.valueOf(mTopic.commentNum));
                    recover();
                    int size = mComments.size();
                    if (size > 0) {
                        // Selecting newsPosition + 1 skips the header row. The id is cleared on a
                        // match, so no later row can match again, and it is cleared after the loop
                        // as well, so the anchor is used only once.
                        for (int i = 0; i < size; i++) {
                            if (commentId != null && commentId.equals(mComments.get(i).commentId)) {
                                comment = mComments.get(i);
                                newsPosition = i;
                                mListView.setSelection(newsPosition + 1);
                                commentId = null;
                            }
                        }
                    }
                    commentId = null;
                    // The anchor index travels as msg.what to mScrollToAnchorHandler.
                    final Message mes = new Message();
                    mes.what = newsPosition;
                    // contains depends on FandomComment's equality. If the anchor is not in this
                    // page, the list just shows its top.
                    if (size <= 0 || (mComments.contains(comment) == false)) {
                        mListView.setSelection(0);
                    } else {
                        // A one-shot layout listener removes itself on first call and then posts
                        // the anchor scroll, so the fine adjustment runs after the setSelection
                        // below has been laid out. removeOnGlobalLayoutListener exists from API
                        // 16, and older versions use the deprecated name.
                        mListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                                    mListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                } else {
                                    mListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                }
                                mScrollToAnchorHandler.sendMessage(mes);
                            }
                        });
                        mListView.setSelection(newsPosition + mListView.getHeaderViewsCount());
                    }

                    // The toast appears when the anchor is missing from the page, unless the whole
                    // topic was reported deleted.
                    if (!mComments.contains(comment) && !isTopicDelete) {
                        showToast("该条评论已被删除");
                    }
                }

                @Override
                public void onError(Exception e) {
                    imgMore.setVisibility(View.VISIBLE);
                    recover();
                }

                private void recover() {
                    mSwipeLayout.setRefreshEnabled(true);
                    mSwipeLayout.setLoadMoreEnabled(true);
                }
            });

        } else {
            // Plain path: "0" requests the first page.
            FandomApi.getTopicComments(mTopic.groupId, mTopic.topicId, "0", new RespCallback<PagedBean<FandomComment>>() {
                @Override
                public void onError(Exception e) {
                    imgMore.setVisibility(View.VISIBLE);
                    if (onRefreshCount != 1)
                        super.onError(e);
                    recover();
                }

                @Override
                public void onSuccess(PagedBean<FandomComment> commentPagedBean) {
                    imgMore.setVisibility(View.VISIBLE);
                    if (commentPagedBean.totalNum == 0) {
                        mSwipeLayout.setLoadMoreEnabled(false);
                        showEmptyCommentTip(true);
                    } else {
                        mSwipeLayout.setLoadMoreEnabled(true);
                        showEmptyCommentTip(false);
                    }

                    mComments.clear();
                    // Refills the same list in place so the adapter's reference stays valid.
                    mComments.addAll(commentPagedBean.data);
                    mAdapter.notifyDataSetChanged();
                    mTopic.commentNum = commentPagedBean.totalNum;
                    if (mComments.size() > 0)
                        lastCommentTime = mComments.get(0).time;
                    tvCommentsNum.setText(String.valueOf(mTopic.commentNum));
                    mSwipeLayout.setRefreshEnabled(true);
                    // After posting, the first comment row is selected (index equal to the header
                    // count) and mHandler fine-scrolls once layout completes. Otherwise, or with
                    // no comments, the list goes to the top.
                    if (afterComment) {
                        if (mComments.size() > 0) {
                            mListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                                        mListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    } else {
                                        mListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                    mHandler.sendEmptyMessage(1);
                                }
                            });
                            mListView.setSelection(mListView.getHeaderViewsCount());
                        } else {
                            mListView.setSelection(0);
                        }
                    } else {
                        mListView.setSelection(0);
                    }
                    // Broadcasts the topic, now carrying the new comment total, as event 262.
                    postEvent(262);
                }

                private void recover() {
                    // The null check covers the case where ButterKnife.unbind in onDestroy has
                    // already cleared the field.
                    if (null != mSwipeLayout) {
                        mSwipeLayout.setRefreshEnabled(true);
                        mSwipeLayout.setLoadMoreEnabled(true);
                    }
                }
            });
        }
    }

    @Override
    public void onUserClick(FandomComment bean) {
        if (mEmojiEditor.isContainerVisible() || mEmojiEditor.getEditText().hasFocus()) {
            resetInput();
        } else {
            mEmojiEditor.focusChange();
            jump2UserHome(bean.userId, bean.userType);
        }
    }

    /**
     * userType 1 opens StarHomeActivity with a "starId" extra. Any other type opens UserHomeFm
     * inside PublicFmActivity with a "userId" argument.
     */
    private void jump2UserHome(long userId, int userType) {
        Bundle bundle = new Bundle();
        switch (userType) {
            case 1:
                Intent starHomeIntent = new Intent(this, StarHomeActivity.class);
                starHomeIntent.putExtra("starId", userId);
                startActivity(starHomeIntent);
                break;
            default:
                bundle.putLong("userId", userId);
                PublicFmActivity.openFragment(this, UserHomeFm.class, bundle);
        }
    }

    @Override
    public void onCommentClick(final FandomComment bean) {
        if (mEmojiEditor.isContainerVisible() || mEmojiEditor.getEditText().hasFocus()) {
            resetInput();
        } else {
            mEmojiEditor.focusChange();
            if (mPermissionList != null) {
                handleClickComment(bean);
            } else {
                permissionTask(new PermissionAsync() {
                    @Override
                    public void onEnd(List<UserPermissionInfo> userPermissionInfos) {
                        handleClickComment(bean);
                    }
                });
            }
        }
    }

    /**
     * Success posts 261 and closes at once. Codes 2006 and 15 both mean the topic is gone and
     * close after a delay through topicHadDelete with event 263. Codes 10 and 2014 report missing
     * permission, and 2013 refuses to delete star content.
     */
    final void deleteTopic() {
        FandomApi.deleteTopic(mTopic.groupId, mTopic.topicId, new RespCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                showToast("删除成功");
                postEvent(261);
                finish();
            }

            @Override
            public void onBusiness(int code) {
                switch (code) {
                    case 10: {
                        showToast("无权操作");
                        break;
                    }
                    case 2006: {
                        showToast("话题已被删除");
                        topicHadDelete();
                        break;
                    }
                    case 15: {
                        topicHadDelete();
                        break;
                    }
                    case 2013: {
                        showToast("明星内容，删除不了哦");
                        break;
                    }
                    case 2014: {
                        showToast("无权操作");
                        break;
                    }
                    case 501:
                        showBlockedConfirm(getString(R.string.msg_blocked_by_system));
                        break;
                }
            }
        });
    }

    /**
     * Uses the group and topic ids stored on the comment itself. Code 2007, meaning the comment is
     * already deleted, is treated like success and removes it locally.
     */
    final void deleteComment(final FandomComment bean) {
        FandomApi.deleteComment(bean.groupId, bean.commentId, bean.topicId, new RespCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                removeComment(bean);
            }

            @Override
            public void onBusiness(int code) {
                switch (code) {
                    case 2007: {
                        showToast("评论已被删除");
                        removeComment(bean);
                        break;
                    }
                    case 15: {
                        topicHadDelete();
                        break;
                    }
                    case 2013: {
                        showToast("明星内容，删除不了哦");
                        break;
                    }
                    case 2014: {
                        showToast("无权操作");
                        break;
                    }
                    case 501:
                        showBlockedConfirm(getString(R.string.msg_blocked_by_system));
                        break;
                }
            }
        });
    }

    /**
     * Updates the count locally instead of refetching, for example 5 becomes 4. Once the last
     * loaded comment is removed, a plain reload runs to fetch the next page or show the empty
     * footer.
     */
    final void removeComment(final FandomComment bean) {
        mTopic.commentNum -= 1;
        tvCommentsNum.setText(String.valueOf(mTopic.commentNum));
        mComments.remove(bean);
        mAdapter.notifyDataSetChanged();
        if (mComments.size() == 0) {
            refreshComments(false);
        }

    }

    final void onMoreClick() {
        // Same lazy permission fetch as onCommentClick.
        if (mPermissionList != null) {
            handleMoreClick();
        } else {
            permissionTask(new PermissionAsync() {
                @Override
                public void onEnd(List<UserPermissionInfo> userPermissionInfos) {
                    handleMoreClick();
                }
            });
        }
    }

    /**
     * Caches a copy of the returned list before calling back. Only onSuccess is overridden, so on
     * failure async is never called and mPermissionList stays null.
     */
    private void permissionTask(final PermissionAsync async) {
        FandomApi.getUserPermission(new RespCallback<List<UserPermissionInfo>>() {
            @Override
            public void onSuccess(List<UserPermissionInfo> userPermissionInfos) {
                mPermissionList = new ArrayList<>();
                mPermissionList.addAll(userPermissionInfos);
                async.onEnd(userPermissionInfos);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // A tap on the header background only closes an open editor.
        if (view == headView) {
            if (mEmojiEditor.isContainerVisible() || mEmojiEditor.getEditText().hasFocus()) {
                resetInput();
            }
        } else {
            switch (view.getId()) {
                case R.id.portrait:
                case R.id.nickname:
                    if (mEmojiEditor.isContainerVisible() || mEmojiEditor.getEditText().hasFocus()) {
                        resetInput();
                    } else {
                        jump2UserHome(mTopic.userId, mTopic.userType);
                    }
                    // switch to user home
                    break;
                case R.id.ll_topic_content:
                    if (mEmojiEditor.isContainerVisible() || mEmojiEditor.getEditText().hasFocus()) {
                        resetInput();
                    }
                    break;
                // Share opens the share sheet and also reports the share to the server. With the
                // editor open, it only closes the editor.
                case R.id.ll_topic_share:
                    if (mEmojiEditor.isContainerVisible() || mEmojiEditor.getEditText().hasFocus()) {
                        resetInput();
                    } else {
                        ShareUtil.shareTopic(this, mTopic.starName, mTopic);
                        FandomApi.shareTopic(mTopic.groupId, mTopic.topicId);
                    }
                    break;
            }
        }
    }

    /**
     * Order matters here. The intent topic must be present and is read first. Views are bound
     * before initView uses them, and the anchor id is copied before onRefresh, because
     * refreshComments reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTopic = getIntent().getParcelableExtra("topic");
        starId = getIntent().getLongExtra("starId", 0);
        topicReadNum = mTopic.readNum;
        setContentView(R.layout.activity_topic_detail);
        ButterKnife.bind(this);
        initView();
        commentId = mTopic.commentId;
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        // Asks FandomApi to cancel the detail requests before the bound views are cleared.
        FandomApi.cancelFandomDetailRequest();
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * Handles taps on header thumbnails. topicType 1 opens the image viewer at the tapped index.
     * topicType 2 starts the video player. Other types do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (mEmojiEditor.isContainerVisible() || mEmojiEditor.getEditText().hasFocus()) {
            resetInput();
        } else {
            if (1 == mTopic.topicType) {
                PicPlayerFm.show(this, mTopic.imageUrls, i);
            } else if (2 == mTopic.topicType) {
                Intent playIntent = new Intent(this, PlayerAct.class);
                if (!TextUtils.isEmpty(mTopic.encodeParam)) {
                    // encodeParam is split on "X" into two integers, and hToW is the second
                    // divided by the first. For example, "1280X720" gives 720 / 1280 = 0.5625. A
                    // zero in either part leaves the extra out. A non-numeric part throws
                    // NumberFormatException, which is not caught here.
                    String[] p = mTopic.encodeParam.split("X");
                    if (p.length > 1) {
                        int valueOne = Integer.parseInt(p[0]);
                        int valueTwo = Integer.parseInt(p[1]);
                        if (valueOne != 0 && valueTwo != 0) {
                            float hToW = (float) valueTwo / valueOne;
                            playIntent.putExtra("hToW", hToW);
                        }
                    }
                }
                playIntent.putExtra("path", mTopic.flvPlayaddr);
                playIntent.putExtra("screenshot", mTopic.screenshot);
                startActivity(playIntent);
            }
        }
    }

    @Override
    public void onLoadMore() {
        loadMoreComments();
    }

    @OnClick(R.id.more)
    void onMore() {
        if (mEmojiEditor.isContainerVisible() || mEmojiEditor.getEditText().hasFocus()) {
            resetInput();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onMoreClick();
                }
            });
        } else {
            onMoreClick();
        }
    }

    /**
     * Issues both requests and then bumps the counters. Responses handled after this returns
     * already see the new onRefreshCount and read count. For example, an intent readNum of 10 is
     * shown as 11 after the first load.
     */
    @Override
    public void onRefresh() {
        refreshTopic();
        refreshComments(false);
        onRefreshCount += 1;
        topicReadNum += 1;
    }

    @Override
    protected void onStop() {
        KeyboardUtil.hideKeyboard(this);
        super.onStop();
    }

    /**
     * Pages by the id of the last loaded comment, or from "0" when none are loaded. The local
     * commentId hides the anchor field. An empty page marks the end with noMore. A zero total
     * disables load-more and shows the footer. Otherwise the page is appended and event 262 is
     * posted.
     */
    private void loadMoreComments() {
        String commentId = "0";
        if (mComments.size() > 0)
            commentId = mComments.get(mComments.size() - 1).commentId;
        FandomApi.getTopicComments(mTopic.groupId, mTopic.topicId, commentId, new RespCallback<PagedBean<FandomComment>>() {
            @Override
            public void onSuccess(PagedBean<FandomComment> commentPagedBean) {
                mSwipeLayout.endLoadMore();
                if (commentPagedBean.data.size() == 0) {
                    mSwipeLayout.noMore(true);
                } else {
                    if (commentPagedBean.totalNum == 0) {
                        mSwipeLayout.setLoadMoreEnabled(false);
                        showEmptyCommentTip(true);
                    } else {
                        mComments.addAll(commentPagedBean.data);
                        mAdapter.notifyDataSetChanged();
                        mTopic.commentNum = commentPagedBean.totalNum;
                        tvCommentsNum.setText(String.valueOf(mTopic.commentNum));
                        postEvent(262);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                mSwipeLayout.endLoadMore();
            }
        });
    }

    /**
     * Redraws the header from mTopic and is called after each successful refreshTopic. Video
     * topics, type 2, show their screenshot as the thumbnail, and other topics show
     * thumbImageUrls. Exactly four image URLs switch the grid to two columns, giving a 2×2 layout.
     * The thumbnail adapter is rebuilt on each call.
     */
    final void setTopicData() {
        mNickname.setNickname(mTopic.userName, mTopic.userType);
        mTimeRuleView.setTime(mTopic.time);
        mPortrait.setPortrait(mTopic.userImage, mTopic.userType);
        if (null == mTopic.topicContent || mTopic.topicContent.equals("")) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setEText(mTopic.topicContent);
        }
        tvPageView.setText(getString(R.string.format_read_num, topicReadNum));
        tvCommentsNum.setText(String.valueOf(mTopic.commentNum));
        mLikeView.setLike(mTopic);
        mLikeView.setOnTopicLickViewClick(this);
        mThumbnails = new ArrayList<>();
        mThumbnails.addAll(mTopic.topicType == 2 ? Arrays.asList(mTopic.screenshot) : Arrays.asList(mTopic.thumbImageUrls));
        mThumbnailAdapter = new ThumbnailAdapter(mThumbnails, mTopic.topicType == 2);
        if (mTopic.thumbImageUrls.length == 4) {
            mThumbnailAdapter.imgSizeIsFour(true);
            mThumbnailGrid.setNumColumns(2);
        }
        mThumbnailGrid.setAdapter(mThumbnailAdapter);
        mThumbnailGrid.setOnItemClickListener(this);
        postEvent(262);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        resetInput();
        return mEmojiEditor.isContainerVisible() || mEmojiEditor.getEditText().hasFocus();
    }

    @Override
    public boolean onTouchInvalidPosition(int motionEvent) {
        if (mEmojiEditor.isContainerVisible() || mEmojiEditor.getEditText().hasFocus()) {
            resetInput();
        }
        return false;
    }

    final void postEvent(int event) {
        // The local read count is copied into the topic before every event, so listeners receive
        // the count this screen shows.
        mTopic.readNum = topicReadNum;
        EventBus.getDefault().post(new TopicEvent(event, mTopic));
    }

    /**
     * Hides the keyboard. If a reply was in progress, it restores the default hint, forgets the
     * target and discards the draft. A plain comment draft is kept.
     */
    final void resetInput() {
        KeyboardUtil.hideKeyboard(this);
        if (replyComment != null) {
            mEmojiEditor.setHint(R.string.send_message_hint);
            replyComment = null;
            mEmojiEditor.clearContent();
        }
        mEmojiEditor.focusChange();
    }

    /**
     * Waits 1000 ms, leaving the toast or empty state on screen, then posts event 263 and closes.
     */
    final void topicHadDelete() {
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                postEvent(263);
                finish();
            }
        }, 1000L);
    }

    /**
     * Same pattern as lightTopic for sticking a topic, with code 2001 added, which shows the
     * stick-limit dialog.
     */
    final void stickTopic() {
        FandomApi.stickTopic(mTopic.groupId, mTopic.topicId, new RespCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                showToast("置顶成功");
                mTopic.hot = 1;
                postEvent(257);
            }

            @Override
            public void onBusiness(int code) {
                switch (code) {
                    case 14: {
                        showToast("话题已被置顶");
                        mTopic.hot = 1;
                        postEvent(257);
                        break;
                    }
                    case 15: {
                        showToast("该话题已被删除");
                        postEvent(261);
                        finish();
                        break;
                    }
                    case 2014: {
                        showToast("没有权限");
                        break;
                    }
                    case 501:
                        showBlockedConfirm(getString(R.string.msg_blocked_by_system));
                        break;
                    case 2001:
                        showBlockedConfirm(getString(R.string.msg_topic_stick_limit));
                        break;
                }
            }
        });
    }

    @Override
    public boolean onTopicLick(View view) {
        boolean likeEnabled = true;
        if (mEmojiEditor.isContainerVisible() || mEmojiEditor.getEditText().hasFocus()) {
            resetInput();
            likeEnabled = false;
        }
        return likeEnabled;
    }

    /**
     * The footer is inflated once and kept until comments exist, then removed and dropped.
     * Repeated calls with the same value change nothing. The footer is added as not selectable.
     */
    final void showEmptyCommentTip(boolean empty) {
        if (empty) {
            if (mEmptyCommentTip == null) {
                mEmptyCommentTip = View.inflate(this, R.layout.view_empty_comments, null);
                mListView.addFooterView(mEmptyCommentTip, null, false);
            }
        } else {
            if (mEmptyCommentTip != null) {
                mListView.removeFooterView(mEmptyCommentTip);
                mEmptyCommentTip = null;
            }
        }
    }


    /**
     * Called after the permission list has been cached, and only when the fetch succeeds.
     */
    public interface PermissionAsync {
        void onEnd(List<UserPermissionInfo> userPermissionInfos);
    }
}
