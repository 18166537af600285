/*
 * Shows one fan-group topic with its images or video above a paged comment list, and lets the user
 * like, share, comment, reply, and, when the server grants permission, stick, highlight or delete
 * the topic or its comments. onCreate reads the topic from the intent and builds the views, then
 * onRefresh starts two independent requests: the topic details fill the list header, and the
 * comments fill the adapter, either from the first page or anchored on one comment. mTopic is
 * shared state that the callbacks read and mutate, and postEvent stamps it with the local read
 * count before broadcasting it over EventBus. The EmojiColumn editor and the CommentBoxView bar
 * take turns being visible, and resetInput is the common path that collapses the editor and brings
 * the bar back.
 */
package com.quavelio.starspace.module.fandom.ui;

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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.alnolia.phone.util.ScreenUtil;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.activity.PlayerAct;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.bean.PagedBean;
import com.quavelio.starspace.event.TopicEvent;
import com.quavelio.starspace.fragment.PicPlayerFm;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StatApi;
import com.quavelio.starspace.module.fandom.model.FandomComment;
import com.quavelio.starspace.module.fandom.model.TopicBean;
import com.quavelio.starspace.module.fandom.model.UserPermissionInfo;
import com.quavelio.starspace.module.fandom.request.FandomApi;
import com.quavelio.starspace.module.fandom.ui.adpter.FandomCommentsAdapter;
import com.quavelio.starspace.module.starnews.model.ImgInfo;
import com.quavelio.starspace.module.starnews.widget.NineGridViewAdapter;
import com.quavelio.starspace.ui.CommentBoxView;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.EmojiColumn;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.ui.LikeView;
import com.quavelio.starspace.ui.NineGridView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.TimeRuleView;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.ui.user.UserLogo;
import com.quavelio.starspace.ui.user.UserNameView;
import com.quavelio.starspace.ui.user.UserPlateView;
import com.quavelio.starspace.utils.NetworkUtil;
import com.quavelio.starspace.utils.ShareUtil;
import com.quavelio.starspace.utils.StringUtils;
import com.quavelio.starspace.utils.SystemUtils;
import com.quavelio.starspace.utils.UserUtil;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;

import utils.AppUtils;
import utils.ui.ActionSheetDialog;
import utils.ui.TwoButtonDialog;
import utils.ui.ToastUtil;
import utils.ui.MenuItem;

/**
 * One instance acts as click, touch, swipe refresh and load-more listener, as the adapter's
 * comment callback and as the comment box listener, so every user entry point ends up in a method
 * of this class.
 */
public class TopicDetailActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, OnLoadMoreListener, OnRefreshListener, FandomCommentsAdapter.CommentsClickListener, CommentBoxView.CommentBoxListener
{
    /**
     * Menu ids are wrapped in MenuItem and handed back by ActionSheetDialog to its
     * itemClickListener, whose switch picks the action. Topic ids and comment ids go to separate
     * sheets but are still distinct from each other.
     */
    public static final int ID_TOPIC_STICK = 256;
    public static final int ID_TOPIC_LIGHT = 257;
    public static final int ID_TOPIC_DELETE = 258;
    public static final int ID_BACK_TO_HOME = 512;
    public static final int ID_COMMENT_COPY = 2721;
    public static final int ID_COMMENT_REPLY = 2722;
    public static final int ID_COMMENT_DELETE = 2723;

    private TitleView titleView;
    LinearLayout mContentLayout;
    FrameLayout mEmptyLayout;
    CommentBoxView commentBoxView;
    EmojiColumn mEmojiEditor;
    SwipeLayout mSwipeLayout;
    ListView mListView;
    ImageButton imgMore;

    private View headView;
    private UserLogo mPortrait;
    private UserNameView mNickname;
    private UserPlateView mUserPlateView;
    private TimeRuleView mTimeRuleView;
    private NineGridView nineGridView;
    private EmojiTextView tvContent;
    private TextView tvPageView;
    private LinearLayout commentLayout;  //评论图标父布局

    /**
     * The adapter keeps a reference to mComments. The list is only cleared, appended to or trimmed
     * in place, never reassigned, so a notifyDataSetChanged after each change keeps the adapter in
     * step.
     */
    private FandomCommentsAdapter mAdapter;
    private ArrayList<FandomComment> mComments;

    /**
     * Non-null while the editor is in reply mode. sendComment sends its commentId and userId with
     * the text, and resetInput drops it.
     */
    private FandomComment replyComment;
    /**
     * Set by the anchored comment load when an entry's commentId matches the anchor id. When
     * nothing matches it keeps its previous value, which is null on the first load.
     */
    private FandomComment comment;//用来突出显示一条评论
    /**
     * A new dialog is created and assigned each time either action sheet opens.
     */
    private ActionSheetDialog confirmDialog;
    private TopicBean mTopic;
    /**
     * Stays null until the first successful permission fetch. onMoreClick and onCommentClick then
     * reuse it, and while it is null they fetch it first.
     */
    private List<UserPermissionInfo> mPermissionList = null;
    /**
     * Compared with the topic's userId, so the stick, highlight and permission-based delete
     * entries are left out when the topic's author equals this id.
     */
    private Long starId;//明星Id
    /**
     * When non-empty and not "0", refreshComments loads the page around this comment instead of
     * the first page. It is set to null after the first anchored load, so later refreshes fall
     * back to the first page.
     */
    private String commentId = null;
    /**
     * onRefresh raises this only after starting its requests, so their callbacks see 1 on the
     * first load and 2 or more on later pull-to-refresh loads. Error callbacks skip the default
     * RespCallback error handling while the value is 1.
     */
    private int onRefreshCount = 0;
    private CommonEmptyView commonEmptyView;

    /**
     * Read from the "forCommentBool" extra; true opens the screen with the editor showing and
     * focused instead of the comment bar.
     */
    private boolean forComment; //是否是点击评论进入
    /**
     * Index in mComments of the anchor comment, set during the anchored load and passed to
     * locationLVItem.
     */
    private int newsPosition;
    /**
     * Set when the topic request reports code 15, and it keeps the anchored load from also showing
     * the "comment deleted" toast.
     */
    private boolean isTopicDelete = false;
    /**
     * Footer shown when the topic has no comments; it is created on demand and dropped again by
     * showEmptyCommentTip.
     */
    private View mEmptyCommentTip;
    /**
     * Local read count. It starts from the intent topic, onRefresh adds one, setTopicData
     * overwrites it with the server value, and postEvent copies it back into mTopic before each
     * broadcast.
     */
    private int topicReadNum; //话题阅读量

    @Override
    protected void onCreate(Bundle savedInstanceState){

        // Steps run in order: initData must fill mTopic before onRefresh sends requests with its
        // ids, and initView must create the views that onRefresh and the forComment block touch.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fandom_topic_detail);

        forComment = getIntent().getBooleanExtra("forCommentBool", false);

        initData();
        initView();
        // Besides loading, this first call raises topicReadNum by one and leaves onRefreshCount at
        // 1, which puts the first load's errors into the quiet mode.
        onRefresh();// 刷新数据

        // Swaps the comment bar for the editor and focuses its text field. onResume then sees the
        // focus and opens the keyboard.
        if(forComment){
            mEmojiEditor.setVisibility(View.VISIBLE);
            commentBoxView.setVisibility(View.GONE);
            mEmojiEditor.getEditText().requestFocus();
        }
    }

    /**
     * When no parcelable topic was passed, a bare TopicBean holding only groupId and topicId is
     * enough for the requests. Its other fields stay at their defaults until refreshTopic replaces
     * mTopic with the server copy.
     */
    private void initData(){

        mComments = new ArrayList<>();
        mTopic = (TopicBean) getIntent().getParcelableExtra("topic");
        starId = StringUtils.getParam("starId", getIntent());
        if(mTopic == null){
            mTopic = new TopicBean();
            mTopic.groupId = getIntent().getStringExtra("groupId");
            mTopic.topicId = getIntent().getStringExtra("topicId");
        }
        topicReadNum = mTopic.readNum;
        // The anchor id comes from the passed topic, so only callers that supply a topic with a
        // commentId open on a specific comment.
        commentId = mTopic.commentId;
    }

    /**
     * Finds the views, shows a loading state in place of the hidden content, adds the topic header
     * to the list and wires every listener to this activity.
     */
    private void initView(){

        titleView = (TitleView) findViewById(R.id.id_topic_detail_back);
        imgMore = (ImageButton) findViewById(R.id.btn_title_bar_right);
        mEmptyLayout = (FrameLayout) findViewById(R.id.empty_detail_fl);
        mContentLayout = (LinearLayout) findViewById(R.id.content_detail_ll);
        commentBoxView = (CommentBoxView) findViewById(R.id.id_comment_box_topic);
        mEmojiEditor = (EmojiColumn) findViewById(R.id.emoji_editor);
        mSwipeLayout = (SwipeLayout) findViewById(R.id.swipe_layout);
        mListView = (ListView) findViewById(R.id.swipe_target);
        // The more button stays hidden until a comment response arrives, and the content stays
        // invisible with the loading view showing until the topic request succeeds.
        imgMore.setVisibility(View.GONE);
        commonEmptyView = new CommonEmptyView(getApplicationContext());
        // The empty view is set up with the "topic deleted" art and text here; refreshTopic's
        // showEmpty calls later display exactly this.
        commonEmptyView.setEmpty(R.mipmap.empty_not_happy, R.string.empty_topic_has_delete);
        mEmptyLayout.addView(commonEmptyView);
        mContentLayout.setVisibility(View.INVISIBLE);
        commonEmptyView.showLoading();

        // The header is added before setAdapter, which older ListView versions require. From here
        // on, list position 0 is the header and comment i sits at position i + 1.
        headView = View.inflate(this, R.layout.layout_fandom_topic_detail_header, null);
        headView.setOnClickListener(this);
        headView.findViewById(R.id.rl_rootofhead).setOnClickListener(this);
        mListView.addHeaderView(headView);
        mPortrait = (UserLogo) headView.findViewById(R.id.portrait);
        mNickname = (UserNameView) headView.findViewById(R.id.nickname);
        mUserPlateView = (UserPlateView) headView.findViewById(R.id.user_plate);
        mTimeRuleView = (TimeRuleView) headView.findViewById(R.id.tv_time);
        nineGridView = (NineGridView) headView.findViewById(R.id.topic_nine_grid);
        tvContent = (EmojiTextView) headView.findViewById(R.id.tv_content);
        tvPageView = (TextView) headView.findViewById(R.id.tv_page_view);
        commentLayout = (LinearLayout) headView.findViewById(R.id.ll_comment_layout);

        titleView.setBtnLeftOnClick(this);
        imgMore.setOnClickListener(this);
        mPortrait.setOnClickListener(this);
        mNickname.setOnClickListener(this);
        commentBoxView.setListener(this);
        // Touches on the header and on the list both go to onTouch, which collapses the input
        // before the touch does anything else.
        headView.setOnTouchListener(this);
        mListView.setOnTouchListener(this);

        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);

        // Empty text is ignored. The send button is disabled here, and sendComment's callbacks
        // turn it back on in the business-error, error and success paths.
        mEmojiEditor.setSendClick(new View.OnClickListener() {
            @Override
            public void onClick(View view){

                if(mEmojiEditor.getEditStr() != null && mEmojiEditor.getEditStr().length() > 0){
                    mEmojiEditor.setBtnSendEnable(false);
                    sendComment();// 发表评论

                }
            }
        });

        mEmojiEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus){

                if(hasFocus && mEmojiEditor != null){
                    mEmojiEditor.focusEdit();
                }
            }
        });

        // The adapter gets the shared mComments list and reports taps on comments and user names
        // back through onCommentClick and onUserClick.
        mAdapter = new FandomCommentsAdapter(mComments, this);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Opens the topic action sheet. If permissions are not cached yet they are fetched first;
     * permissionTask calls back only on success, so a failed fetch shows nothing and the next tap
     * tries again.
     */
    private void onMoreClick(){

        if(mPermissionList != null){
            handleMoreClick();
        } else {
            permissionTask(new PermissionAsync() {
                @Override
                public void onEnd(List<UserPermissionInfo> list){
                    handleMoreClick();
                }
            });
        }
    }

    /**
     * Entries go into a SparseArray keyed 1 to 4, which fixes their order (stick, highlight,
     * delete, back to home) whatever the insertion order is, and lets both delete sources share
     * key 3. For example, an author without group permissions sees [delete, back to home], and a
     * moderator on someone else's topic may see all four.
     */
    private void handleMoreClick(){

        confirmDialog = new ActionSheetDialog(TopicDetailActivity.this);
        SparseArray<MenuItem> list = new SparseArray<MenuItem>();
        // 群主权限和管理员权限
        for(UserPermissionInfo permissionInfo : mPermissionList){
            if(!permissionInfo.groupId.equals(mTopic.groupId) && permissionInfo.type != 1000){
                continue;
            }

            if(permissionInfo.stick == 1 && mTopic.userId.longValue() != starId.longValue()){
                // The label follows the current state: when hot is 1 the entry offers to cancel
                // sticking, and the click handler checks hot again to pick the request.
                list.put(1, new MenuItem(mTopic.hot == 1 ? R.string.stick_cancel : R.string.stick, ID_TOPIC_STICK));
            }
            if(permissionInfo.light == 1 && mTopic.userId.longValue() != starId.longValue()){
                list.put(2, new MenuItem(mTopic.isLight == 1 ? R.string.light_cancel : R.string.light, ID_TOPIC_LIGHT));
            }
            if(permissionInfo.deltopic == 1 && mTopic.userId.longValue() != starId.longValue()){
                list.put(3, new MenuItem(R.string.delete, ID_TOPIC_DELETE));
            }
            break;
        }

        // 自己发送的话题可以删除自己
        if(mTopic.userId.longValue() == Global.getUser().getUid()){
            list.put(3, new MenuItem(R.string.delete, ID_TOPIC_DELETE));
        }
        // 返回首页
        list.put(4, new MenuItem(R.string.back_home, ID_BACK_TO_HOME));

        // display dialog
        MenuItem[] items = new MenuItem[list.size()];
        // valueAt walks the keys in ascending order, which turns the sparse keys into a dense
        // array in display order.
        for(int i = 0; i < list.size(); ++i){
            items[i] = list.valueAt(i);
        }

        confirmDialog.items = items;

        confirmDialog.itemClickListener = new ActionSheetDialog.ItemClickListener() {
            @Override
            public void onClicked(int id, Object data){

                switch (id){
                    case ID_TOPIC_STICK:
                        if(mTopic.hot == 1){
                            unStickTopic();
                        } else {
                            stickTopic();
                        }
                        break;
                    case ID_TOPIC_LIGHT:
                        if(mTopic.isLight == 1){
                            unLightTopic();
                        } else {
                            lightTopic();
                        }
                        break;
                    case ID_TOPIC_DELETE:
                        showTwoBtnDialog(null, getString(R.string.dia_content_del_detail_topic),
                                R.string.cancel, R.string.confirm, true, new TwoButtonDialog.DialogClickListener() {
                                    @Override
                                    public void onClick(boolean isLeft, View v) {
                                        // The right-hand button confirms, so only that button
                                        // sends the delete request.
                                        if (!isLeft) {
                                            deleteTopic();
                                        }
                                    }
                                });
                        break;
                    case ID_BACK_TO_HOME:
                        HomeAct.backToMain(TopicDetailActivity.this);
                        break;
                }
            }
        };
        confirmDialog.show();
    }

    /**
     * Callers make sure mPermissionList is loaded first. Keys fix the order reply, copy, delete:
     * the comment's author sees [copy, delete], and anyone else sees reply and copy plus delete
     * only with the delcomment permission.
     */
    private void handleClickComment(FandomComment curComment){

        confirmDialog = new ActionSheetDialog(this);
        SparseArray<MenuItem> list = new SparseArray<MenuItem>();

        // 群主权限
        for(UserPermissionInfo permissionInfo : mPermissionList){

            if(!permissionInfo.groupId.equals(mTopic.groupId) && permissionInfo.type != 1000){
                continue;
            }

            if(permissionInfo.delcomment == 1){ // 有删除评论的权限
                list.put(3, new MenuItem(R.string.delete, ID_COMMENT_DELETE));
            }
            break;
        }

        // 评论的发布人
        if(Global.getUser().uid == curComment.userId){
            list.put(3, new MenuItem(R.string.delete, ID_COMMENT_DELETE));
        } else {
            list.put(1, new MenuItem(R.string.reply, ID_COMMENT_REPLY));
        }
        list.put(2, new MenuItem(R.string.copy, ID_COMMENT_COPY));

        MenuItem[] items = new MenuItem[list.size()];
        for(int i = 0; i < list.size(); ++i){
            items[i] = list.valueAt(i);
        }

        confirmDialog.items = items;

        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.setCancelable(true);
        confirmDialog.itemClickListener = new ActionSheetDialog.ItemClickListener() {
            @Override
            public void onClicked(int id, Object data){

                switch (id){
                    case ID_COMMENT_COPY:
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the raw comment text as plain-text clip data with no label.
                        ClipData clip = ClipData.newPlainText(null, curComment.commentContent);
                        clipboard.setPrimaryClip(clip);
                        break;
                    case ID_COMMENT_REPLY:
                        // Switches to reply mode: the bar is hidden, any draft is cleared and the
                        // hint names the comment's author. resetInput later undoes all of this.
                        replyComment = curComment;
                        commentBoxView.setVisibility(View.GONE);
                        mEmojiEditor.clearContent();
                        mEmojiEditor.setHint(getString(R.string.reply) + " @ " + curComment.userName);
                        mEmojiEditor.focusEdit();
                        break;
                    case ID_COMMENT_DELETE:
                        deleteComment(curComment);
                        break;
                }
            }
        };
        confirmDialog.show();
    }

    /**
     * Paging works by cursor. The id of the last loaded comment is the cursor, and "0" is sent
     * when the list is empty, the same value refreshComments uses for the first page.
     */
    private void loadMoreComments(){

        String lastId = mComments.size() > 0 ? mComments.get(mComments.size() - 1).commentId : "0";
        FandomApi.getTopicComments(mTopic.groupId, mTopic.topicId, lastId, new RespCallback<PagedBean<FandomComment>>() {
            @Override
            public void onError(Exception ex){

                super.onError(ex);
                // 恢复
                if(mSwipeLayout != null){
                    mSwipeLayout.endLoadMore();
                }
            }

            @Override
            public void onSuccess(PagedBean<FandomComment> respBean){

                mSwipeLayout.endLoadMore();
                // The cases are checked in order, so an empty page marks the end even when
                // totalNum is 0. A page with data but totalNum 0 turns load-more off and shows the
                // empty tip. Otherwise the data is appended and the count updated.
                if(respBean.data.size() == 0){
                    mSwipeLayout.noMore(true);
                } else if(respBean.totalNum == 0){
                    mSwipeLayout.setLoadMoreEnabled(false);
                    showEmptyCommentTip(true);
                } else {
                    mComments.addAll(respBean.data);
                    mAdapter.notifyDataSetChanged();
                    // 更新评论数
                    mTopic.commentNum = respBean.totalNum;
                    commentBoxView.setComments(mTopic.commentNum);
                    postEvent(262);
                }
            }
        });
    }

    /**
     * Code 14 gets the same local update and event as success, so the flag ends up in the
     * requested state either way. Code 15 posts 261 and closes the screen, 501 shows the blocked
     * dialog, and other codes are ignored.
     */
    private void lightTopic(){

        FandomApi.lightTopic(mTopic.groupId, mTopic.topicId, new RespCallback<Object>() {
            @Override
            public void onBusiness(int errCode){

                switch (errCode){
                    case 14:
                        showToast("话题已被加精");
                        mTopic.isLight = 1;
                        postEvent(258);
                        break;
                    case 15:
                        showToast("该话题已被删除");
                        postEvent(261);
                        finish();
                        break;
                    case 501:
                        showBlockedConfirm(getString(R.string.dia_confirm_user_hasblack));
                        break;
                    case 2014:
                        showToast("没有权限");
                        break;
                }
            }

            @Override
            public void onSuccess(Object respBean){

                showToast("加精成功");
                mTopic.isLight = 1;
                postEvent(258);
            }
        });
    }

    /**
     * Mirrors lightTopic: code 14 and success both set isLight to 0 and post 258.
     */
    private void unLightTopic(){

        FandomApi.unLightTopic(mTopic.groupId, mTopic.topicId, new RespCallback<Object>() {
            @Override
            public void onBusiness(int errCode){

                switch (errCode){
                    case 14:
                        showToast("话题已被取消加精");
                        mTopic.isLight = 0;
                        postEvent(258);
                        break;
                    case 15:
                        showToast("该话题已被删除");
                        postEvent(261);
                        finish();
                        break;
                    case 501:
                        showBlockedConfirm(getString(R.string.dia_confirm_user_hasblack));
                        break;
                    case 2014:
                        showToast("无权操作");
                        break;
                }
            }

            @Override
            public void onSuccess(Object respBean){

                showToast("取消成功");
                mTopic.isLight = 0;
                postEvent(258);
            }
        });
    }

    private void jump2UserHome(long uid, int type){

        UserUtil.jumpToHome(this, uid, type);
    }

    /*****
     * 置顶话题
     */
    private void stickTopic(){

        FandomApi.stickTopic(mTopic.groupId, mTopic.topicId,
                new RespCallback<Object>() {
                    @Override
                    public void onBusiness(int errCode){

                        switch (errCode){
                            case 14:
                                showToast("话题已被置顶");
                                mTopic.hot = 1; // 1表示置顶
                                postEvent(257);
                                break;
                            case 15:
                                showToast("该话题已被删除");
                                postEvent(261);
                                finish();
                                break;
                            case 501:
                                showBlockedConfirm(getString(R.string.dia_confirm_user_hasblack));
                                break;
                            case 2001:
                                showBlockedConfirm(getString(R.string.maximum_stick_topic));
                                break;
                            case 2014:
                                showToast("没有权限");
                                break;
                        }
                    }

                    @Override
                    public void onSuccess(Object respBean){

                        showToast("置顶成功");
                        mTopic.hot = 1; // 1表示置顶
                        postEvent(257);
                    }
                });
    }

    /*****
     * 取消置顶话题
     */
    private void unStickTopic(){

        // Code 14 and success both clear the hot flag, so the menu label switches back to "stick"
        // on the next open.
        FandomApi.unStickTopic(mTopic.groupId, mTopic.topicId,
                new RespCallback<Object>() {

                    @Override
                    public void onBusiness(int errCode){

                        switch (errCode){
                            case 14:
                                showToast("话题已被取消置顶");
                                mTopic.hot = 0; // 0表示未置顶
                                postEvent(257);
                                break;
                            case 15:
                                showToast("该话题已被删除");
                                postEvent(261);
                                finish();
                                break;
                            case 501:
                                showBlockedConfirm(getString(R.string.dia_confirm_user_hasblack));
                                break;
                            case 2014:
                                showToast("没有权限");
                                break;
                        }
                    }

                    @Override
                    public void onSuccess(Object respBean){

                        showToast("取消成功");
                        mTopic.hot = 0; // 0表示未置顶
                        postEvent(257);
                    }
                });
    }

    /**
     * Success posts 261 and closes at once. Codes 15 and 2006 go through topicHadDelete instead,
     * which posts 263 and closes one second later.
     */
    private void deleteTopic(){

        FandomApi.deleteTopic(mTopic.groupId, mTopic.topicId, new RespCallback<Object>() {

            @Override
            public void onBusiness(int errCode){

                switch (errCode){
                    case 10:
                        showToast("无权操作");
                        break;
                    case 15:
                        topicHadDelete();
                        break;
                    case 501:
                        showBlockedConfirm(getString(R.string.dia_confirm_user_hasblack));
                        break;
                    case 2006:
                        showToast("话题已被删除");
                        topicHadDelete();
                        break;
                    case 2013:
                        showToast("明星内容，删除不了哦");
                        break;
                    case 2014:
                        showToast("无权操作");
                        break;
                }
            }

            @Override
            public void onSuccess(Object respBean){

                showToast("删除成功");
                postEvent(261);
                finish();
            }
        });
    }

    /**
     * Closing is delayed by 1000 ms through the list view's handler, so whatever was shown just
     * before, such as a toast or the empty view, stays visible for that second before finish.
     */
    private void topicHadDelete(){
        
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                //通知首页此话题已被删除
                postEvent(263);
                finish();
            }
        }, 1000L);
    }

    /**
     * The comment is removed locally both on success and on code 2007, so a comment that is
     * already gone on the server also leaves the list. Code 15 closes the screen.
     */
    private void deleteComment(final FandomComment delComment){

        FandomApi.deleteComment(delComment.groupId, delComment.commentId, delComment.topicId,
                new RespCallback<Object>() {
                    @Override
                    public void onBusiness(int errCode){

                        switch (errCode){
                            case 15:
                                topicHadDelete();
                                break;
                            case 501:
                                showBlockedConfirm(getString(R.string.dia_confirm_user_hasblack));
                                break;
                            case 2014:
                                showToast("无权操作");
                                break;
                            case 2013:
                                showToast("明星内容，删除不了哦");
                                break;
                            case 2007:
                                showToast("评论已被删除");
                                removeComment(delComment);
                                break;
                        }
                    }

                    @Override
                    public void onSuccess(Object respBean){

                        removeComment(delComment);
                    }
                });
    }

    /**
     * Loads comments in one of two modes. The first-page mode replaces the list and scrolls either
     * to the top or, after posting, to the first comment. The anchored mode loads the page around
     * commentId and scrolls to that comment. isAfterComment is true only when called from
     * sendComment's success.
     */
    private void refreshComments(final boolean isAfterComment){

        if(commentId == null || TextUtils.isEmpty(commentId) || "0".equals(commentId)){
            FandomApi.getTopicComments(mTopic.groupId, mTopic.topicId, "0", new RespCallback<PagedBean<FandomComment>>() {
                @Override
                public void onError(Exception ex){
                    // The more button is shown even on failure, so it becomes usable once any
                    // comment response has arrived.
                    imgMore.setVisibility(View.VISIBLE);
                    if(onRefreshCount != 1){
                        super.onError(ex);
                    }
                    recover();
                }

                @Override
                public void onSuccess(PagedBean<FandomComment> respBean){

                    imgMore.setVisibility(View.VISIBLE);
                    // A total of zero turns off load-more and shows the footer tip, and any other
                    // total turns load-more back on and removes the tip.
                    if(respBean.totalNum == 0){
                        mSwipeLayout.setLoadMoreEnabled(false);
                        showEmptyCommentTip(true);
                    } else {
                        mSwipeLayout.setLoadMoreEnabled(true);
                        showEmptyCommentTip(false);
                    }

                    mComments.clear();
                    mComments.addAll(respBean.data);
                    mAdapter.notifyDataSetChanged();
                    // 更新评论数
                    mTopic.commentNum = respBean.totalNum;
                    commentBoxView.setComments(mTopic.commentNum);

                    mSwipeLayout.setRefreshEnabled(true);
                    // After posting, locationLVItem(0) brings the first comment into view.
                    // commentId is already empty here, so that method selects position
                    // headerViewsCount.
                    if(isAfterComment){
                        if (mComments.size() > 0)
                            locationLVItem(0);
                        else
                            mListView.setSelection(0);
                    } else {
                        mListView.setSelection(0);
                    }
                    // 通知首页更新评论数-刷新评论需要重新进行排序
                    postEvent(262);
                }

                // Turns swipe refresh and load-more back on after a failed load.
                private void recover(){

                    if(mSwipeLayout != null){
                        mSwipeLayout.setRefreshEnabled(true);
                        mSwipeLayout.setLoadMoreEnabled(true);
                    }
                }
            });
        } else {
            // The anchored request passes the anchor id instead of a paging cursor.
            FandomApi.getAnchorComments(mTopic.groupId, mTopic.topicId, commentId, new RespCallback<PagedBean<FandomComment>>() {
                @Override
                public void onError(Exception ex){
                    imgMore.setVisibility(View.VISIBLE);
                    recover();
                }

                @Override
                public void onSuccess(PagedBean<FandomComment> data){
                    imgMore.setVisibility(View.VISIBLE);
                    // If the anchor page is empty, fall back to the first page. commentId is
                    // cleared first so the nested call takes the first-page branch. This
                    // callback then returns without going further.
                    if(data.data == null || data.data.size() == 0){
                        commentId = null;
                        refreshComments(false);
                        return;
                    }

                    if(data.totalNum == 0){
                        mSwipeLayout.setLoadMoreEnabled(false);
                        showEmptyCommentTip(true);
                    } else {
                        mSwipeLayout.setLoadMoreEnabled(true);
                        showEmptyCommentTip(false);
                    }

                    mComments.clear();
                    mComments.addAll(data.data);
                    mAdapter.notifyDataSetChanged();
                    // 更新评论数
                    mTopic.commentNum = data.totalNum;
                    commentBoxView.setComments(mTopic.commentNum);

                    recover();
                    //判断是否找到评论
                    int commentCount = mComments.size();
                    if(commentCount > 0){
                        for(int i = 0; i < commentCount; i++){
                            if(commentId != null && commentId.equals(mComments.get(i).commentId)){
                                comment = mComments.get(i);
                                newsPosition = i;
                            }
                        }
                    }
                    // locationLVItem runs before commentId is cleared, so it still sees a
                    // non-empty anchor and uses newsPosition. Clearing afterwards makes the next
                    // refresh take the first-page branch.
                    if(commentCount > 0 && mComments.contains(comment)){  //找到评论
                        locationLVItem(newsPosition);   //定位到该评论
                        commentId = null;  //已经定位成功并定位过一次后就不用再定位
                    } else {
                        mListView.setSelection(0);
                        commentId = null;
                    }

                    // The toast is skipped when the topic itself is known to be deleted, since
                    // refreshTopic is already closing the screen in that case.
                    if(!mComments.contains(comment) && !isTopicDelete){  //没找到评论
                        showToast("该条评论已被删除");
                    }

                }

                private void recover(){

                    if(mSwipeLayout != null){
                        mSwipeLayout.setRefreshEnabled(true);
                        mSwipeLayout.setLoadMoreEnabled(true);
                    }
                }
            });
        }
    }

    /**
     * 定位到LV指定的position位置
     */
    public void locationLVItem(int newsPosition){

        int paramWidth = ScreenUtil.getScreenWidth(this) - ScreenUtil.dip2px(10.0F, this);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(paramWidth, View.MeasureSpec.AT_MOST);
        int allHeight = mContentLayout.getHeight() - mEmojiEditor.getHeight();

        View view = mAdapter.getView(newsPosition, null, mListView);
        view.measure(widthSpec, 0);
        int itemHeight = view.getMeasuredHeight();
        // With no anchor (after posting a comment) the target is always the first comment at
        // headerViewsCount, and the index argument is ignored. With an anchor, the index is added
        // to the header count.
        if(commentId == null || TextUtils.isEmpty(commentId) || "0".equals(commentId)){
            mListView.setSelectionFromTop(mListView.getHeaderViewsCount(), allHeight - itemHeight);
        } else {
            mListView.setSelectionFromTop(mListView.getHeaderViewsCount() + newsPosition, allHeight - itemHeight);
        }
    }

    /**
     * Loads the topic header data. Every outcome ends the pull-to-refresh spinner. The content
     * layout becomes visible only on success, so until then the empty view shows loading, error or
     * "deleted".
     */
    private void refreshTopic(){

        FandomApi.getTopicInfo(mTopic.groupId, mTopic.topicId, new RespCallback<TopicBean>() {
            @Override
            public void onBusiness(int errCode){

                mSwipeLayout.endRefresh();
                commonEmptyView.hideLoading();
                switch (errCode){
                    // Code 15 marks the topic deleted, shows the empty view prepared in initView
                    // and closes after a second. Code 500 shows the server-error view with a retry
                    // hook. Other codes only hide the loading indicator.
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

            @Override
            public void onError(Exception ex){

                if(mSwipeLayout != null){
                    mSwipeLayout.endRefresh();
                }
                // On the first load the default error handling is skipped, and the error view with
                // its retry listener reports the failure instead.
                if(onRefreshCount != 1){
                    super.onError(ex);
                }

                if(commonEmptyView != null){
                    commonEmptyView.showError();
                    commonEmptyView.setRefreshListener(mRefreshListener);
                }

            }

            @Override
            public void onSuccess(TopicBean respBean){
                mSwipeLayout.endRefresh();
                if(respBean == null){
                    commonEmptyView.showEmpty();
                    return;
                }
                // mTopic is replaced with the server copy, so every later action and broadcast
                // uses the server's values.
                mTopic = respBean;
                setTopicData();
                commonEmptyView.hideLoading();
                mContentLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Binds the header views from mTopic. Type 2 topics are shown as a single video cover (the
     * screenshot), and other types show every entry of imageUrls. A single image gets a fixed 90dp
     * size.
     */
    private void setTopicData(){

        mPortrait.setPortrait(mTopic.userImage, mTopic.userType);
        mNickname.setNickname(mTopic.userName, mTopic.userType, mTopic.vipLevel);
        mUserPlateView.setPlate(mTopic.vipTitle);
        mTimeRuleView.setTime(mTopic.time);
        tvPageView.setText(getString(R.string.format_pv, mTopic.readNum + ""));
        // Takes over the server's read count, replacing the local value that onRefresh raised.
        topicReadNum = mTopic.readNum;

        if(mTopic.topicContent == null || mTopic.topicContent.equals("")){
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setEText(mTopic.topicContent);
        }
        commentBoxView.setComments(mTopic.commentNum);
        commentBoxView.setLikes(mTopic.likesNum, mTopic.isLiked);

        ArrayList<String> imgStrings = new ArrayList<>();
        ArrayList<ImgInfo> imgInfos = new ArrayList<>();
        // For video the list holds exactly one entry, the screenshot, and each entry's isVideo
        // flag is set from the same topicType test.
        imgStrings.addAll(mTopic.topicType == 2 ? Collections.singletonList(mTopic.screenshot) : Arrays.asList(mTopic.imageUrls));
        for(String imgURL : imgStrings){
            ImgInfo imgInfo = new ImgInfo();
            imgInfo.url = imgURL;
            if(mTopic.topicType == 2){
                imgInfo.isVideo = true;
            }
            imgInfos.add(imgInfo);
        }

        if(imgInfos.size() == 1){
            nineGridView.setSingleImageSize(ScreenUtil.dip2px(90.0F, this));
        }
        nineGridView.setAdapter(new NineGridViewAdapter(this, imgInfos) {

            @Override
            public void onDisplayImage(Context context, ImageView imageView, String url){

                // Image loads are skipped once the activity is destroyed. isDestroyed exists only
                // from API 17 (JELLY_BEAN_MR1), hence the version check.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && TopicDetailActivity.this.isDestroyed())
                    return;

                if(imageView != null && !TextUtils.isEmpty(url)){
                    // A URL ending in .gif or .GIF is shown as a bitmap through
                    // displayGifAsBitmap, and video covers use the video default options.
                    if(!nineGridView.isVedio()){
                        if(url.endsWith(".gif") || url.endsWith(".GIF"))
                            ImageLoader.displayGifAsBitmap(imageView, url, DisplayConfig.get1To1DefImgOptions());
                        else
                            ImageLoader.display(imageView, url, DisplayConfig.get1To1DefImgOptions());
                    } else {
                        ImageLoader.display(imageView, url, DisplayConfig.getDefVideoCoverOptions());
                    }
                }
            }

            @Override
            public void onImageItemOnClick(Context context, int index, List<ImgInfo> imgInfos){

                super.onImageItemOnClick(context, index, imgInfos);
                // While the editor is open, a tap on an image only collapses the input and opens
                // nothing.
                if(mEmojiEditor.isContainerVisible() || mEmojiEditor.getEditText().hasFocus()){
                    resetInput();
                    return;
                }

                if(1 == mTopic.topicType){
                    PicPlayerFm.show(TopicDetailActivity.this, mTopic.imageUrls, index);

                } else if(2 == mTopic.topicType){
                    Intent it = new Intent(TopicDetailActivity.this, PlayerAct.class);
                    if(!TextUtils.isEmpty(mTopic.encodeParam)){
                        // encodeParam is split on "X" as width then height. For example "720X1280"
                        // gives width 720 and height 1280, so hToW is 1280/720 ≈ 1.78. The extra
                        // is left out when either side is 0 or there are fewer than two parts.
                        String[] arr = mTopic.encodeParam.split("X");
                        if(arr.length > 1){
                            int width = Integer.parseInt(arr[0]);
                            int height = Integer.parseInt(arr[1]);
                            if(width != 0 && height != 0){
                                it.putExtra("hToW", (float) height / (float) width);
                            }
                        }
                    }
                    it.putExtra("path", mTopic.flvPlayaddr);
                    it.putExtra("screenshot", mTopic.screenshot);
                    startActivity(it);
                }
            }
        });

        // Broadcasts with type 262 each time the header is bound, with the read count stamped in
        // by postEvent.
        postEvent(262);
    }

    /**
     * On success the result is copied into a new cached list before calling back. No error handler
     * is overridden here, so a failed fetch leaves the cache null and never calls result.
     */
    private void permissionTask(final PermissionAsync result){

        FandomApi.getUserPermission(new RespCallback<List<UserPermissionInfo>>() {
            @Override
            public void onSuccess(List<UserPermissionInfo> respBean){

                mPermissionList = new ArrayList<>();
                mPermissionList.addAll(respBean);
                result.onEnd(respBean);
            }
        });
    }

    @Override
    protected void onResume(){

        // If the editor still has focus (for example when opened with forComment), the keyboard is
        // requested through post so the call waits until the field can take it.
        super.onResume();
        EditText edit = mEmojiEditor.getEditText();
        if(edit.hasFocus()){
            edit.post(new Runnable() {
                @Override
                public void run(){

                    SystemUtils.showKeyboard(TopicDetailActivity.this, edit);
                }
            });

        }
    }

    @Override
    protected void onStop(){

        // The keyboard is dismissed before super.onStop so it does not stay open over the next
        // screen.
        AppUtils.dismissKeyboard(this);
        super.onStop();
    }

    @Override
    protected void onDestroy(){

        // Pending detail requests are cancelled before the activity is torn down.
        FandomApi.cancelFandomDetailRequest();
        super.onDestroy();
    }

    /**
     * Toggles the like state. The LikeView is enabled again in every outcome. On success the count
     * moves by one and isLiked takes the operation value. For example, liked with 10 likes becomes
     * 9 with isLiked 2, and since only 1 counts as liked, the next tap likes again.
     */
    @Override
    public void onLikeClick(final LikeView likeView){

        int operation = 1; // 1：点赞、2：取消赞
        if(mTopic.isLiked == 1){
            operation = 2;
        }

        final int currOper = operation;

        FandomApi.likeTopic(mTopic.groupId, mTopic.topicId, operation, new RespCallback<Object>() {

            @Override
            public void onBusiness(int code){

                likeView.setEnabled(true);
                switch (code){
                    case 14:
                        ToastUtil.show("你的点赞过于频繁");
                        break;
                    // Here code 15 only broadcasts 261 and shows a toast, and the screen stays
                    // open.
                    case 15:
                        EventBus.getDefault().post(new TopicEvent(261, mTopic));
                        ToastUtil.show("话题已被删除");
                        break;
                }
            }

            @Override
            public void onError(Exception ex){

                likeView.setEnabled(true);
                super.onError(ex);
            }

            @Override
            public void onSuccess(Object respBean){

                likeView.setEnabled(true);
                if(currOper == 1){
                    mTopic.likesNum += 1;
                } else {
                    mTopic.likesNum -= 1;
                }
                mTopic.isLiked = currOper;
                likeView.updateLike(mTopic.likesNum, mTopic.isLiked);
                // Posts directly instead of through postEvent, so readNum is not restamped for
                // this event.
                EventBus.getDefault().post(new TopicEvent(262, mTopic));//通知首页更新
            }
        });
    }

    @Override
    public void onShareClick(){
        // Records the share in stats, opens the share sheet and tells the server about the share,
        // in that order, without waiting for any result.
        StatApi.reportFunctionEvent(this, "fq", "xq", "5", null);
        ShareUtil.shareTopic(this, mTopic.starName, mTopic);
        FandomApi.shareTopic(mTopic.groupId, mTopic.topicId);
    }

    @Override
    public void onCommentCountClick(){

        // Position 1 is the first row after the single header; it is placed below the top by the
        // measured height of the header's comment layout.
        mListView.setSelectionFromTop(1, commentLayout.getMeasuredHeight());
    }

    @Override
    public void onCommentBoxClick(){

        // Shows and focuses the editor at once and hides the bar; resetInput brings the bar back.
        mEmojiEditor.focusEditWithNoDelay();
        commentBoxView.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh(){

        // Each manual or first refresh counts as one more read before both requests go out. The
        // server value from setTopicData later replaces it.
        topicReadNum++;
        refreshTopic();
        refreshComments(false);
        onRefreshCount++;
    }

    @Override
    public void onLoadMore(){

        loadMoreComments();
    }

    @Override
    public void onClick(View v){

        // A tap on the header only collapses an open editor.
        if(v == headView){
            if(mEmojiEditor.isContainerVisible() || mEmojiEditor.getEditText().hasFocus()){
                resetInput();
            }
            return;
        }

        switch (v.getId()){
            case R.id.btn_title_bar_left:
                finish();
                break;
            case R.id.btn_title_bar_right:
                if(mEmojiEditor.isContainerVisible() || mEmojiEditor.getEditText().hasFocus()){
                    resetInput();
                    // runOnUiThread runs the action at once when already on the main thread, as
                    // click handlers are, so the menu opens right after the input collapses.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run(){
                            onMoreClick();
                        }
                    });

                } else {
                    onMoreClick();
                }
                break;
            case R.id.portrait:
            case R.id.nickname:
                // With the editor open, the first tap only collapses the input, and a second tap
                // opens the profile.
                if(mEmojiEditor.isContainerVisible() || mEmojiEditor.getEditText().hasFocus()){
                    resetInput();
                    break;
                }
                jump2UserHome(mTopic.userId, mTopic.userType);
                break;
            case R.id.rl_rootofhead:
                if(mEmojiEditor.isContainerVisible() || mEmojiEditor.getEditText().hasFocus()){
                    resetInput();
                }
                break;
        }
    }

    /**
     * With the editor open, a tap on a comment only collapses the input. Otherwise the editor
     * state is updated, permissions are loaded if needed, and the comment action sheet opens.
     */
    @Override
    public void onCommentClick(FandomComment comment){

        if(mEmojiEditor.isContainerVisible() || mEmojiEditor.getEditText().hasFocus()){
            resetInput();
            return;
        }
        // just change the state
        mEmojiEditor.focusChange();

        // The lambda-free anonymous class captures the comment parameter, so the sheet opens for
        // the tapped comment even after the permission fetch returns.
        if(mPermissionList != null){
            handleClickComment(comment);
        } else {
            permissionTask(new PermissionAsync() {
                @Override
                public void onEnd(List<UserPermissionInfo> list){
                    handleClickComment(comment);
                }
            });
        }
    }

    @Override
    public void onUserClick(FandomComment comment){

        // Same gating as onCommentClick: with the editor open, the tap only collapses it instead
        // of opening the commenter's profile.
        if(mEmojiEditor.isContainerVisible() || mEmojiEditor.getEditText().hasFocus()){
            resetInput();
            return;
        }
        mEmojiEditor.focusChange();
        jump2UserHome(comment.userId, comment.userType);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event){

        // Input is collapsed on every touch. The touch is consumed only if the editor is still
        // visible or focused after that, and a consumed touch does not reach list scrolling or
        // clicks.
        resetInput();
        return mEmojiEditor.isContainerVisible() || mEmojiEditor.getEditText().hasFocus();
    }

    /**
     * Updates count and list together. Once the last loaded comment is removed, the first page is
     * loaded again, which can bring in older comments or show the empty tip.
     */
    private void removeComment(FandomComment comment){

        mTopic.commentNum--;
        commentBoxView.setComments(mTopic.commentNum);
        // Removal goes by equals, so it depends on how FandomComment defines equality.
        mComments.remove(comment);
        mAdapter.notifyDataSetChanged();

        if(mComments.size() == 0){
            refreshComments(false);
        }
        // 通知首页更新评论数
        postEvent(262);
    }

    private void sendComment(){

        String replyCommentId = null;
        String usrId = null;

        // In reply mode the target comment's id and author id are sent. A plain comment sends both
        // as null.
        if(replyComment != null){
            replyCommentId = replyComment.commentId;
            usrId = String.valueOf(replyComment.userId);
        }

        FandomApi.replyComment(mTopic.groupId, mTopic.topicId,
                replyCommentId, usrId, mEmojiEditor.getEditStr(),
                new RespCallback<Object>() {

                    @Override
                    public void onBusiness(int errCode){

                        mEmojiEditor.setBtnSendEnable(true);
                        switch (errCode){
                            case 15:
                                topicHadDelete();
                                break;
                            case 501:
                                showBlockedConfirm(getString(R.string.dia_confirm_user_hasblack));
                                break;
                            case 502:
                                showToast(getString(R.string.sensitive_word));
                                break;
                            case 503:
                                // Codes 15 and 501 reuse the shared handlers, 502 shows the
                                // sensitive-word toast, and 503 builds a one-button dialog that
                                // shows the ban message and dismisses itself on OK.
                                final Dialog blackDialog = new Dialog(TopicDetailActivity.this, R.style.style_black_dialog);
                                blackDialog.setContentView(R.layout.t_black_dialog);
                                TextView tvTitle = (TextView) blackDialog.findViewById(R.id.dialog_title);
                                // This local tvContent shadows the header field of the same name
                                // and refers only to the dialog's text view.
                                TextView tvContent = (TextView) blackDialog.findViewById(R.id.dialog_content);
                                TextView tvOk = (TextView) blackDialog.findViewById(R.id.ok);

                                tvTitle.setVisibility(View.GONE);
                                tvContent.setText(R.string.dia_confirm_user_hasban);

                                tvOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v){

                                        blackDialog.dismiss();
                                    }
                                });

                                blackDialog.show();
                                break;
                        }
                    }

                    @Override
                    public void onAfter(){

                        TopicDetailActivity.this.endLoading();
                    }

                    @Override
                    public void onBefore(Request request){

                        // onBefore and onAfter bracket the request with the activity's loading
                        // indicator, which is shown with empty text.
                        TopicDetailActivity.this.showLoading("");
                    }

                    @Override
                    public void onError(Exception ex){

                        mEmojiEditor.setBtnSendEnable(true);
                        super.onError(ex);
                    }

                    @Override
                    public void onSuccess(Object respBean){

                        // After success, both the topic and the comments are reloaded.
                        // isAfterComment = true scrolls to the first comment, and resetInput then
                        // brings back the bar, since the text was just cleared.
                        mEmojiEditor.setBtnSendEnable(true);
                        mEmojiEditor.clearContent();
                        refreshTopic();
                        refreshComments(true);
                        resetInput();
                    }
                });
    }

    /**
     * Callback for permissionTask. It receives the fresh server list, though the shown callers
     * read the cached mPermissionList instead.
     */
    public interface PermissionAsync{
        void onEnd(List<UserPermissionInfo> list);
    }

    /*****
     * 隐藏键盘工具条
     */
    private void resetInput(){

        AppUtils.dismissKeyboard(this);

        if(replyComment != null){
            commentBoxView.setVisibility(View.VISIBLE);
            mEmojiEditor.setHint(R.string.comment_hint_hint);

            replyComment = null;
            mEmojiEditor.clearContent();
        }
        mEmojiEditor.focusChange();
        String editStr = mEmojiEditor.getEditStr();
        if(!mEmojiEditor.isFocus() && TextUtils.isEmpty(editStr)){
            commentBoxView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Retry hook for the error view. It stops when the network check fails, and otherwise undoes
     * the increments onRefresh is about to make. For example, onRefreshCount goes 1 → 0 → 1, so
     * the quiet first-load error mode still holds, and the read count ends unchanged.
     */
    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (NetworkUtil.ifNetworkErrorToast())
                return;
            commonEmptyView.showLoading();
            topicReadNum--; //就是刷新，阅读数不增加
            TopicDetailActivity.this.onRefreshCount--;
            TopicDetailActivity.this.onRefresh();
        }
    };

    /**
     * 显示评论为空的标签View
     */
    private void showEmptyCommentTip(boolean isShow){
        if (isShow){
            if (mEmptyCommentTip ==null){
                mEmptyCommentTip = View.inflate(this, R.layout.view_empty_comment,null);
                mListView.addFooterView(mEmptyCommentTip,null,false);
            }
        }else {
            if (mEmptyCommentTip != null){
                mListView.removeFooterView(mEmptyCommentTip);
                mEmptyCommentTip = null;
            }
        }
    }

    /**
     * 发送事件到首页做更新话题数据
     */
    private void postEvent(int eventType){
        mTopic.readNum = topicReadNum;
        EventBus.getDefault().post(new TopicEvent(eventType, mTopic));//通知首页更新
    }
}
