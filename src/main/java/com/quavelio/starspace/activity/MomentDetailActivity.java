/*
 * Shows a single moment: a list header with author, text, view and like counts, an image pager or
 * a video player, and a strip of up to five likers, followed by a paged comment list and an input
 * bar for commenting and replying. onCreate reads the moment from the intent and binds views.
 * setContent then builds the header and calls setMainData and loadMomentInfo. A successful detail
 * load replaces mMoment and calls setComment, which in certain-comment mode can chain into
 * certainComment until the wanted comment is found. Pull-to-refresh and load-more re-run the
 * StarManager requests, whose callbacks update mComments, mLiker and their adapters. While
 * mIsPopping or the open editor marks the input as active, most click handlers only collapse the
 * input.
 */
package com.quavelio.starspace.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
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
import com.alnolia.phone.network.NetworkHelper;
import com.alnolia.phone.player.IVideoItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.adapter.MomentCommentsAdapter;
import com.quavelio.starspace.adapter.MomentCommentsAdapter.CommentListListener;
import com.quavelio.starspace.bean.Comment;
import com.quavelio.starspace.bean.Fans;
import com.quavelio.starspace.bean.Moment;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.event.MomentEvent;
import com.quavelio.starspace.event.NetworkEvent;
import com.quavelio.starspace.event.NotificationEvent;
import com.quavelio.starspace.event.PayVipEvent;
import com.quavelio.starspace.fragment.PicPlayerFm;
import com.quavelio.starspace.fragment.star.NoVipFm;
import com.quavelio.starspace.module.star.home.StarHomeFm;
import com.quavelio.starspace.module.fandom.ui.UserHomeFm;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.http.busimanager.StarManager.MomentCommentsResp;
import com.quavelio.starspace.http.busimanager.StarManager.MomentDetailResp;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.EmojiColumn;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.ui.user.UserPortrait;
import com.quavelio.starspace.utils.ImgLoader;
import com.quavelio.starspace.utils.ShareUtil;
import com.quavelio.starspace.utils.TimeUtils;
import com.cyvolio.kankan.player.core.control.OnBaseWidgeClickListener;
import com.cyvolio.kankan.player.core.playview.PlayerViewCallback;
import com.cyvolio.kankan.player.core.playview.XCMomentPlayview;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import utils.KeyboardUtil;
import utils.DpUtils;
import utils.ui.ActionSheetDialog;
import utils.ui.ActionSheetItem;
import utils.ui.ClickCallback;
import utils.ui.ConfirmListener;

public class MomentDetailActivity extends BaseActivity implements OnPageChangeListener, OnTouchListener, OnScrollListener, OnLoadMoreListener,
        OnRefreshListener, CommentListListener, PlayerViewCallback {
    /**
     * Entry modes come from the intent's "mode" extra. MOOD changes the detail request flag, MOOD
     * and HOME add one view locally, and CERTAIN scrolls to the comment named by the "commentId"
     * extra.
     */
    public static final int ENTER_MODE_DEFAULT = 0;
    public static final int ENTER_MODE_MOOD = 1;
    public static final int ENTER_MODE_CERTAIN = 2;
    public static final int ENTER_MODE_NOTIFICATION = 3;
    public static final int ENTER_MODE_HOME = 4;

    /**
     * Ids for the moment's overflow menu built in moreOption.
     */
    private static final int ITEM_HOME = 128;
    private static final int ITEM_DELETE = 136;
    private static final int ITEM_SHARE = 137;
    /**
     * Ids for the per-comment action sheet built in onCommentClicked(Comment).
     */
    public static final int ID_COPY = 2721;
    public static final int ID_REPLY = 2722;
    public static final int ID_DELETE = 2723;

    @Bind(R.id.toolbar_title)
    TitleView mTitleView;
    @Bind(R.id.eswipe)
    SwipeLayout mSwipeLayout;
    @Bind(R.id.edit_column)
    EmojiColumn mEmojiEditor;
    @Bind(R.id.book_at_bottom)
    TextView mBottomLikeBtn;
    @Bind(R.id.toolbar_frame)
    View mToolbarFrame;
    @Bind(R.id.stub_error)
    CommonEmptyView mDelView;
    @Bind(R.id.fl_rootview)
    FrameLayout fl_rootview;
    @Bind(R.id.fl_parent_view)
    FrameLayout fl_parent_view;
    @Bind(R.id.frame_content)
    LinearLayout frame_content;
    @Bind(R.id.toolbar_voice)
    TextView tv_momemt_detail;
    @Bind(R.id.eswipe_target)
    ListView mListView;

    /**
     * Like icon inside the list header, found in setContent. mBottomLikeBtn is its counterpart in
     * the bottom bar, and resetLike keeps both on the same drawable.
     */
    ImageView mContentLikeBtn;

    /**
     * Replaced by the server copy on each detail load or refresh. ImgViewAdapter reads it through
     * the activity, so it needs no reference of its own.
     */
    Moment mMoment;
    /**
     * Holds the comment being replied to while the input is open. After a send succeeds, it holds
     * a locally built copy of the sent comment so refreshComments can find and scroll to it;
     * refreshComments then sets it back to null.
     */
    Comment mReplyComment;
    /**
     * Seq id of the comment to scroll to in CERTAIN mode, as a decimal string. It is compared
     * against String.valueOf of each seq id and parsed with Long.parseLong.
     */
    String mCertainId;

    /**
     * Backing list of MomentCommentsAdapter. It is cleared, appended to and removed from in place,
     * so the adapter keeps the same list object, and each change is followed by
     * notifyDataSetChanged.
     */
    LinkedList<Comment> mComments;
    /**
     * Server total from the last comment response. delComment lowers it locally, and
     * setCommentCount displays it.
     */
    int mCommentCount;
    CommonEmptyView mEmptyView;
    /**
     * Likers, newest first after a local like. UserGridAdapter shows only the first five.
     */
    LinkedList<Fans> mLiker;
    UserGridAdapter mLikerAdapter;
    MomentCommentsAdapter mCommentAdapter;

    private ImageView mAvatarImg;
    private TextView mNameTxt;
    private TextView mTimeTxt;
    private EmojiTextView mContentTxt;
    TextView mCountTxt;
    View mLikeOccupier;

    /**
     * Shared scratch rectangle. It is filled with frame_content's hit rect after first layout,
     * then overwritten by each getLocalVisibleRect call in isPlayerScreenVisible.
     */
    Rect mRect = new Rect();
    /**
     * True while the comment input was opened by a touch or a reply. The next tap on the list, the
     * header or a menu collapses the input and clears the flag instead of doing its normal action.
     */
    boolean mIsPopping = false;
    TextView mLikeTxt;
    int mMode = ENTER_MODE_DEFAULT;
    ImageView mVipContentImg;


    XCMomentPlayview mPlayerView;
    private RelativeLayout rl_player;
    private RelativeLayout rl_player_parent;

    /**
     * Stays 0 until playVideo parses encodeparam. onOrientationChanged treats 0 like a square when
     * it sizes the inline player.
     */
    private float hToW;//高宽比
    private boolean isPause = false;
    /**
     * Set once the first detail request has answered in any way. The delayed loading indicator in
     * onCreate checks it.
     */
    boolean isLoaded = false;
    private TextView mCommentsTxt;

    private TextView mViewTxt;

    ViewPager mImgPager;
    /**
     * Paging cursor for loadMoreComments. It starts as "NONE" from onCreate and then becomes the
     * seq id of the last loaded comment.
     */
    private String mMinId;


    @SuppressLint("InflateParams")
    private void setContent() {
        mLiker = new LinkedList<>();
        mLikerAdapter = new UserGridAdapter(this);
        mCommentCount = 0;
        mComments = new LinkedList<>();
        mCommentAdapter = new MomentCommentsAdapter(this, mComments, this);

        /** 添加列表头部**/
        View header = LayoutInflater.from(this).inflate(R.layout.header_moment_detail, null);
        // The header is added before setAdapter and takes list position 0. This is why every
        // scroll to a comment uses its list index plus one.
        mListView.addHeaderView(header);
        mListView.setAdapter(mCommentAdapter);


        mAvatarImg = (ImageView) header.findViewById(R.id.img_user);
        // With the input open, the tap only collapses it. Otherwise it opens StarHomeFm for the
        // moment's author, with mode 1.
        mAvatarImg.setOnClickListener(v -> {
                    if (mIsPopping || mEmojiEditor.isContainerVisible()) {
                        mIsPopping = false;
                        resetInput();
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putLong("starId", mMoment.getUserId());
                    bundle.putInt("mode", 1);
                    PublicFmActivity.openFragment(MomentDetailActivity.this, StarHomeFm.class, bundle);
                }
        );
        /***用户昵称**/
        mNameTxt = (TextView) header.findViewById(R.id.txt_star_name);
        /***用户发布的时间**/
        mTimeTxt = (TextView) header.findViewById(R.id.txt_update_time);
        mViewTxt = (TextView) header.findViewById(R.id.txt_views);

        mContentTxt = (EmojiTextView) header.findViewById(R.id.txt_star_moment);
        // Liker grid inside the header, driven by mLikerAdapter over mLiker.
        GridView likeGrid = (GridView) header.findViewById(R.id.grid_liked_like);
        mContentLikeBtn = (ImageView) header.findViewById(R.id.like_img);
        mCommentsTxt = (TextView) header.findViewById(R.id.txt_hot_comments);
        mEmptyView = (CommonEmptyView) header.findViewById(R.id.stub_empty);
        mVipContentImg = (ImageView) header.findViewById(R.id.vip_content_img);
        /**点赞**/
        mLikeOccupier = header.findViewById(R.id.org_like_holder);

        //视频的父布局
        rl_player = (RelativeLayout) header.findViewById(R.id.rl_video_player);
        rl_player_parent = (RelativeLayout) header.findViewById(R.id.rl_player_parent);
        mPlayerView = (XCMomentPlayview) header.findViewById(R.id.xc_video_player);
        // Player widget events go to mOnBaseWidgeClickListener. Player state callbacks are set
        // later in playVideo.
        mPlayerView.setOnBaseWidgeClickListener(mOnBaseWidgeClickListener);

        mImgPager = (ViewPager) header.findViewById(R.id.img_pager_moment);
        // Makes the pager square: its height equals the screen width in pixels.
        mImgPager.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DpUtils.getScreenWidth(this)));

        mLikeTxt = (TextView) header.findViewById(R.id.star_moment_liked);
        // Counter for the image pager, showing "current/total". Only image moments with more than
        // one picture make it visible.
        mCountTxt = (TextView) header.findViewById(R.id.txt_star_moment_local);
        likeGrid.setAdapter(mLikerAdapter);
        /**设置基本数据**/
        setMainData();
        /**加载动态详情**/
        loadMomentInfo();
    }

    /**
     * Each string field is applied only when it is non-null, so a bare Moment built from intent
     * ids leaves the laid-out text alone. The view count and like text are always written; for
     * example, 12 likes give "12" followed by the add_like string.
     */
    final void setMainData() {
        String ic = mMoment.getUserImg();
        if (ic != null) {
            ImageLoader.getInstance().displayImage(ic, mAvatarImg, ImgLoader.getStarPortraitOptions());
        }

        String name = mMoment.getNickName();
        if (name != null) {
            mNameTxt.setText(name);
        }
        String time = mMoment.getCreateTime();
        if (time != null) {
            mTimeTxt.setText(TimeUtils.formatTime(time));
        }
        int views = mMoment.getViews();
        mViewTxt.setText(String.valueOf(views));
        String moment = mMoment.getContent();
        if (moment != null) {
            mContentTxt.setEText(moment);
        }

        resetLike();
        String like = mMoment.getLikes() + getString(R.string.add_like);
        mLikeTxt.setText(like);
    }

    /**
     * Clears the loaded comments, hides the comment heading and redraws the list. Each member is
     * null-checked before use.
     */
    final void showError(Exception e) {
        e.printStackTrace();
        if (mComments != null) {
            mComments.clear();
        }
        if (mCommentsTxt != null) {
            mCommentsTxt.setVisibility(View.GONE);
        }
        if (mCommentAdapter != null) {
            mCommentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Pops the view: alpha goes from 0.7 to 1 while both scales run 1.5, 1, 0.8, 1, over 500 ms on
     * an accelerating curve.
     */
    final void showLikeAnimation(View v) {
        ObjectAnimator al = ObjectAnimator.ofFloat(v, View.ALPHA, 0.7F, 1F);
        ObjectAnimator sx = ObjectAnimator.ofFloat(v, View.SCALE_X, 1.5F, 1F, 0.8F, 1F);
        ObjectAnimator sy = ObjectAnimator.ofFloat(v, View.SCALE_Y, 1.5F, 1F, 0.8F, 1F);

        AnimatorSet as = new AnimatorSet();
        as.setDuration(500);
        as.setInterpolator(new AccelerateInterpolator());
        as.playTogether(al, sx, sy);
        as.setTarget(v);
        as.start();
    }

    /**
     * Collapses the input through clickOutPart. Text and hint are reset only when a reply target
     * is set, so an unsent top-level comment stays in the box.
     */
    final void resetInput() {
        if (mEmojiEditor != null) {
            if (mReplyComment != null) {
                EditText editText = mEmojiEditor.getEditText();
                editText.setText("");
                editText.setHint(R.string.moment_comment_tip);
                mReplyComment = null;
            }

            mEmojiEditor.clickOutPart();
        }
    }

    /**
     * Chooses like_on or like from mMoment.isLike for both buttons. The bottom drawable gets
     * explicit bounds because setCompoundDrawables draws nothing without them.
     */
    final void resetLike() {
        int resId = R.drawable.like;
        if (mMoment.isLike()) {
            resId = R.drawable.like_on;
        }
        mContentLikeBtn.setImageResource(resId);

        Drawable img = getResources().getDrawable(resId);
        if (img != null) {
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        }
        mBottomLikeBtn.setCompoundDrawables(img, null, null, null);
        // Re-registered on every call. With the input open, the tap only collapses it.
        mContentLikeBtn.setOnClickListener(v -> {
            if (mIsPopping || mEmojiEditor.isContainerVisible()) {
                mIsPopping = false;
                resetInput();
                return;
            }
            likeMoment();
        });
        // The placeholder width follows the like count, capped at five to match the grid: 7 likes
        // with a 30 px dimension give 5 × 30 = 150 px.
        int likeNum = mMoment.getLikes();
        if (likeNum > 5) {
            likeNum = 5;
        }
        ViewGroup.LayoutParams lp = mLikeOccupier.getLayoutParams();
        float dim = getResources().getDimension(R.dimen.moment_item_like_img_width);
        lp.width = (int) (likeNum * dim);
        mLikeOccupier.setLayoutParams(lp);
    }

    /**
     * Shows the thumbs_up_list label, a space and mCommentCount. It does nothing before the header
     * exists.
     */
    final void setCommentCount() {
        if (mCommentsTxt != null) {
            String text = getString(R.string.thumbs_up_list) + " " + mCommentCount;
            mCommentsTxt.setText(text);
        }
    }

    /**
     * Posts the editor text as a reply when mReplyComment is set, passing its seq id and author
     * id, or as a top-level comment otherwise. On success, both branches build a local Comment
     * with seq id -1 from the current user and the sent text, keep it in mReplyComment, and clear
     * the input. They then post TYPE_ADD_COMMENT and reload the first page through
     * refreshComments, which uses that copy to scroll to the new comment.
     */
    final void sendComment() {
        if (mReplyComment != null) {
            StarManager.commentMoment(mMoment.getDynamicId(), mMoment.getUserId(), mEmojiEditor.getEditStr(), String.valueOf(mReplyComment.getSeqid()),
                    String.valueOf(mReplyComment.getCommentUserId()), new RespCallback<Object>() {
                        @Override
                        public void onSuccess(Object obj) {
                            Comment c = new Comment();
                            c.setSeqid(-1);
                            // Global.getUser is dereferenced directly, so a signed-in user is
                            // assumed once the server accepted the comment.
                            User user = Global.getUser();
                            c.setCommentNickName(user.nickname);
                            c.setCommentUserId(user.getUid());
                            c.setCommentUserImg(user.getPortrait());
                            c.setUserType(user.getType());
                            c.setCreateTime(String.valueOf(System.currentTimeMillis()));
                            if (mEmojiEditor != null) {
                                // Read before resetInput below, which empties the edit text.
                                c.setContent(mEmojiEditor.getEditStr());
                            }
                            // The reply fields still come from the previous target, which is
                            // replaced by c only after resetInput has cleared the input.
                            c.setReplyCommentNickName(mReplyComment.getCommentNickName());
                            c.setReplyCommentId(mReplyComment.getSeqid());
                            c.setReplyCommentUserId(mReplyComment.getCommentUserId());
                            c.setReplyCommentUserImg(mReplyComment.getCommentUserImg());
                            resetInput();
                            mReplyComment = c;
                            showToast(R.string.comment_send_succ);
                            EventBus.getDefault().post(new MomentEvent(mMoment.getUserId(), MomentEvent.TYPE_ADD_COMMENT, mMoment));

                            refreshComments();
                        }

                        @Override
                        public void onError(Exception e) {
                            super.onError(e);
                            showError(e);
                        }

                        @Override
                        public void onBusiness(int code) {
                            // Code -1 shows the network toast. 501 shows the blocked-content
                            // dialog and empties the input. 502 shows a toast, and 1403 opens the
                            // no-VIP page. Other codes are ignored.
                            switch (code) {
                                case -1:
                                    showToast(R.string.e_network);
                                    break;
                                case 501:
                                    showBlockedConfirm(getString(R.string.block_content_body));
                                    if (mEmojiEditor != null) {
                                        mEmojiEditor.clearContent();
                                    }
                                    break;
                                case 502:
                                    showToast(R.string.block_server_body);
                                    break;
                                case 1403:
                                    noVip();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        } else {
            StarManager.commentMoment(mMoment.getDynamicId(), mMoment.getUserId(), mEmojiEditor.getEditStr(), new RespCallback<Object>() {
                        @Override
                        public void onSuccess(Object obj) {
                            Comment c = new Comment();
                            c.setSeqid(-1);
                            User user = Global.getUser();
                            c.setCommentNickName(user.nickname);
                            c.setCommentUserId(user.getUid());
                            c.setCommentUserImg(user.getPortrait());
                            c.setUserType(user.getType());
                            if (mEmojiEditor != null) {
                                c.setContent(mEmojiEditor.getEditStr());
                            }
                            c.setCreateTime(String.valueOf(System.currentTimeMillis()));
                            // Kept so refreshComments can match the sent comment by author and
                            // text.
                            mReplyComment = c;

                            if (mEmojiEditor != null) {
                                EditText editText = mEmojiEditor.getEditText();
                                editText.setText("");
                                editText.setHint(R.string.moment_comment_tip);
                                mEmojiEditor.clickOutPart();
                            }
                            showToast(R.string.comment_send_succ);
                            EventBus.getDefault().post(new MomentEvent(mMoment.getUserId(), MomentEvent.TYPE_ADD_COMMENT, mMoment));

                            refreshComments();
                        }

                        @Override
                        public void onError(Exception e) {
                            super.onError(e);
                            showError(e);
                        }

                        @Override
                        public void onBusiness(int code) {
                            switch (code) {
                                case -1:
                                    showToast(R.string.e_network);
                                    break;
                                case 501:
                                    showBlockedConfirm(getString(R.string.block_content_body));
                                    if (mEmojiEditor != null) {
                                        mEmojiEditor.clearContent();
                                    }
                                    break;
                                case 502:
                                    showToast(R.string.block_server_body);
                                    break;
                                case 1403:
                                    noVip();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
            );
        }
    }

    /**
     * Fetches the page after the last loaded comment. A last entry whose seq id is -1 is not used
     * as a cursor, so mMinId keeps its previous value, which is "NONE" on the first call.
     */
    private void loadMoreComments() {
        if (mComments.size() > 0) {
            long seqId = mComments.getLast().getSeqid();
            if (seqId != -1) {
                mMinId = String.valueOf(seqId);
            }
        }
        StarManager.getMomentComments(mMoment.getUserId(), mMoment.getDynamicId(), mMinId, new RespCallback<MomentCommentsResp>() {
            @Override
            public void onBusiness(int code) {
                recover();
                switch (code) {
                    case 15:
                        onMomentDel();
                        break;
                    case 1403:
                        noVip();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                recover();
                e.printStackTrace();
            }

            @Override
            public void onSuccess(MomentCommentsResp resp) {
                // A trailing entry with seq id -1 makes this page replace the list instead of
                // extending it.
                if (mComments.size() > 0) {
                    if (mComments.getLast().getSeqid() == -1) {
                        mComments.clear();
                    }
                }
                // A total of 0 shows the empty view, and nothing is appended.
                if (resp.total > 0) {
                    mComments.addAll(resp.comments);
                } else {
                    showNoComment();
                }
                recover();

                mCommentCount = resp.total;
                setCommentCount();
                mCommentAdapter.notifyDataSetChanged();
                if (mSwipeLayout != null) {
                    // An empty page turns on the no-more state of the swipe layout; any non-empty
                    // page turns it off.
                    if (resp.comments.size() > 0) {
                        mSwipeLayout.noMore(false);
                    } else {
                        mSwipeLayout.noMore(true);
                    }
                }
            }

            // Stops the load-more spinner and hides the empty view once any comment is present.
            private void recover() {
                if (mSwipeLayout != null) {
                    mSwipeLayout.setLoadingMore(false);
                }
                if (mComments.size() > 0) {
                    if (mEmptyView != null) {
                        mEmptyView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Called by setComment when the wanted comment was not on the first page. The cursor is the
     * seq id of the last loaded comment, and pages are fetched until the wanted one is loaded.
     * mCertainId must hold a decimal long, or parseLong throws. The page is appended, not replaced.
     */
    final void certainComment() {
        StarManager.getMomentComments(mMoment.getUserId(), mMoment.getDynamicId(), String.valueOf(mComments.getLast().getSeqid()),
                new RespCallback<MomentCommentsResp>() {
                    @Override
                    public void onSuccess(MomentCommentsResp resp) {
                        // Called first so the loading overlay is gone before a possible recursive
                        // call.
                        recover();
                        if (resp.total > 0) {
                            mComments.addAll(resp.comments);
                        } else {
                            showNoComment();
                        }
                        mCommentCount = resp.total;
                        setCommentCount();
                        mCommentAdapter.notifyDataSetChanged();
                        // Searches the whole list, not only the new page. On a match, the list
                        // scrolls to index plus one for the header, and the mode drops back to
                        // default, which ends the chain.
                        for (Comment cc : mComments) {
                            if (String.valueOf(cc.getSeqid()).equals(mCertainId)) {
                                mListView.smoothScrollToPosition(mComments.indexOf(cc) + 1);
                                mMode = ENTER_MODE_DEFAULT;
                                break;
                            }
                        }
                        if (mMode == ENTER_MODE_CERTAIN) {// no comment found
                            // Keeps paging while the page was non-empty and the last loaded seq id
                            // is still above the wanted one, for example last 120 and wanted 95.
                            // Otherwise the comment is reported as deleted and the mode resets.
                            if (resp.comments.size() > 0 && mComments.getLast().getSeqid() > Long.parseLong(mCertainId)) {
                                certainComment();
                            } else {
                                showToast(R.string.toast_comment_deleted);
                                mMode = ENTER_MODE_DEFAULT;
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        recover();
                        showError(e);
                    }

                    @Override
                    public void onBusiness(int code) {
                        recover();
                        if (code == 1403) {
                            noVip();
                        }
                    }

                    // Re-enables the refresh and load-more that setComment disabled, and hides the
                    // loading overlay.
                    private void recover() {
                        if (mSwipeLayout != null) {
                            mSwipeLayout.setRefreshEnabled(true);
                            mSwipeLayout.setLoadMoreEnabled(true);
                        }
                        if (mDelView != null) {
                            mDelView.hideLoading();
                            mDelView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Reloads the first page, replacing mComments, and resets the no-more state so load-more works
     * again. It is called by pull-to-refresh and after a successful send.
     */
    final void refreshComments() {
        StarManager.getMomentComments(mMoment.getUserId(), mMoment.getDynamicId(), new RespCallback<MomentCommentsResp>() {
            @Override
            public void onSuccess(MomentCommentsResp resp) {
                recover();
                mComments.clear();
                if (resp.total > 0) {
                    mComments.addAll(resp.comments);
                } else {
                    showNoComment();
                }
                mCommentCount = resp.total;
                setCommentCount();
                mCommentAdapter.notifyDataSetChanged();
                if (mSwipeLayout != null) {
                    mSwipeLayout.noMore(false);
                }

                if (mReplyComment != null) {
                    for (Comment c : mComments) {
                        // Finds the just-sent comment by author id and text, because the local
                        // copy has no server seq id. The first match wins.
                        if (c.getCommentUserId() == mReplyComment.getCommentUserId() &&
                                c.getContent().equals(mReplyComment.getContent())) {
                            final Comment curComment = c;
                            // The scroll runs 500 ms later and checks mListView again, since
                            // unbind may have cleared the field by then.
                            mListView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mListView != null) {
                                        mListView.smoothScrollToPosition(mComments.indexOf(curComment) + 1);
                                    }
                                }
                            }, 500);
                            break;
                        }
                    }
                    // Cleared whether or not a match was found, so a later refresh does not
                    // scroll.
                    mReplyComment = null;
                }
            }

            @Override
            public void onError(Exception e) {
                recover();
                showError(e);
                mReplyComment = null;
            }

            // Stops the pull-to-refresh spinner and hides the empty view. onSuccess calls this
            // before showNoComment, so an empty result still ends with the empty view shown.
            private void recover() {
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }
                if (mEmptyView != null) {
                    mEmptyView.hideLoading();
                    mEmptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 加载详情
     */
    private void loadMomentInfo() {
        // The flag is 1 for MOOD entry and 0 otherwise. refreshMomentInfo sends -1 instead.
        StarManager.getMomentDetail(mMoment.getUserId(), mMoment.getDynamicId(), (mMode == ENTER_MODE_MOOD) ? 1 : 0,
                new RespCallback<MomentDetailResp>() {
                    @Override
                    public void onSuccess(MomentDetailResp resp) {
                        // The old view count is read before mMoment is replaced. MOOD and HOME
                        // entries store it plus one, so 41 becomes 42; other modes keep the
                        // server's count.
                        int view = mMoment.getViews();
                        isLoaded = true;
                        recover();
                        mMoment = resp.dynamic;
                        if (mMode == ENTER_MODE_MOOD || mMode == ENTER_MODE_HOME) {
                            mMoment.setViews(view + 1);
                        }
                        mLiker.clear();
                        mLiker.addAll(resp.likesList);
                        mLikerAdapter.notifyDataSetChanged();
                        setMainData();
                        // The VIP badge shows only for moments that are not free.
                        mVipContentImg.setVisibility(mMoment.isFree() ? View.GONE : View.VISIBLE);
                        // Resource type 2 shows the player and starts it. Any other type shows the
                        // image pager, with a "1/n" counter only when there is more than one
                        // image.
                        if (mMoment.getResourceType() == 2) {//视频
                            mCountTxt.setVisibility(View.GONE);
                            mPlayerView.setVisibility(View.VISIBLE);
                            mImgPager.setVisibility(View.GONE);
                            playVideo();

                        } else {
                            int num = mMoment.getImgList().size();
                            if (num > 1) {
                                mCountTxt.setVisibility(View.VISIBLE);
                                String count = "1/" + num;
                                mCountTxt.setText(count);
                            } else {
                                mCountTxt.setVisibility(View.GONE);
                            }
                            mImgPager.setVisibility(View.VISIBLE);
                            // A new adapter is created on each load, so getCount reads the
                            // replaced mMoment's image list.
                            ImgViewAdapter adapter = new ImgViewAdapter(MomentDetailActivity.this);
                            mImgPager.setAdapter(adapter);
                            mImgPager.addOnPageChangeListener(MomentDetailActivity.this);
                            mPlayerView.setVisibility(View.GONE);

                        }


                        if (mMoment.getResourceType() == 1) {
                            mTitleView.setTitle(R.string.publish_img);
                        } else if (mMoment.getResourceType() == 2) {
                            mTitleView.setTitle(R.string.string_video_title);
                        }

                        /***更新浏览数**/
                        EventBus.getDefault().post(new MomentEvent(mMoment.getUserId(), MomentEvent.TYPE_VIEW, mMoment));
                        resetLike();
                        // Comments load only after the detail succeeds. The error and
                        // business-code paths leave the comment list empty.
                        setComment();
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        isLoaded = true;
                        recover();
                        showNetError();
                    }

                    @Override
                    public void onBusiness(int code) {
                        // isLoaded is set on every outcome, so a delayed loading indicator that
                        // has not yet fired stays hidden.
                        isLoaded = true;
                        recover();
                        switch (code) {
                            case 500:
                                showSvrError();
                                break;
                            case 15:
                                onMomentDel();
                                break;
                            case 1403:
                                noVip();
                                break;
                            default:
                                break;
                        }
                    }

                    // Hides the loading overlay. The error or deleted views shown next reuse the
                    // same mDelView.
                    private void recover() {
                        mDelView.hideLoading();
                        mDelView.setVisibility(View.GONE);

                    }
                });
    }

    final void setComment() {
        // Refresh and load-more stay off until this first-page request answers. recover turns them
        // back on, and certainComment does so again if it is chained.
        mSwipeLayout.setRefreshEnabled(false);
        mSwipeLayout.setLoadMoreEnabled(false);
        StarManager.getMomentComments(mMoment.getUserId(), mMoment.getDynamicId(), new RespCallback<MomentCommentsResp>() {
            @Override
            public void onSuccess(MomentCommentsResp resp) {
                recover();
                if (resp.total > 0) {
                    mComments.addAll(resp.comments);
                } else {
                    showNoComment();
                }
                mCommentCount = resp.total;
                setCommentCount();
                mCommentAdapter.notifyDataSetChanged();
                // In CERTAIN mode, scrolls to the comment whose seq id equals mCertainId.
                if (mMode == ENTER_MODE_CERTAIN) {
                    for (Comment cc : mComments) {
                        if (String.valueOf(cc.getSeqid()).equals(mCertainId)) {
                            mListView.smoothScrollToPosition(mComments.indexOf(cc) + 1);
                            mMode = ENTER_MODE_DEFAULT;
                            break;
                        }
                    }
                    if (mMode == ENTER_MODE_CERTAIN) {// no comment found
                        // If nothing loaded, or the last loaded seq id is already below the wanted
                        // one (for example last 100 and wanted 150), the comment is taken as
                        // deleted. Otherwise certainComment fetches further pages.
                        if (mComments.size() == 0) {
                            showToast(R.string.toast_comment_deleted);
                            mMode = ENTER_MODE_DEFAULT;
                        } else {
                            Comment l = mComments.get(mComments.size() - 1);
                            if (l.getSeqid() < Long.parseLong(mCertainId)) {
                                showToast(R.string.toast_comment_deleted);
                                mMode = ENTER_MODE_DEFAULT;
                            } else {
                                certainComment();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                recover();
                showError(e);
                // A failure clears the comment list and also shows the full-screen offline error.
                showNetError();
            }

            @Override
            public void onBusiness(int code) {
                recover();
                switch (code) {
                    case 500:
                        showSvrError();
                        break;
                    case 1403:
                        noVip();
                        break;
                    default:
                        break;
                }
            }

            private void recover() {
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshEnabled(true);
                    mSwipeLayout.setLoadMoreEnabled(true);
                }
                if (mDelView != null) {
                    mDelView.hideLoading();
                    mDelView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows the in-header empty view with the no-comments picture and text.
     */
    final void showNoComment() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setEmpty(R.drawable.bg_no_adattention_article, R.string.label_hot_fans_no_comments_empty);
            mEmptyView.showEmpty();
        }
    }

    /**
     * Full-screen offline error in mDelView. showSvrError below differs only in picture and text.
     */
    final void showNetError() {
        if (mDelView != null) {
            mDelView.setVisibility(View.VISIBLE);
            mDelView.showError(R.mipmap.net_error, getString(R.string.svr_resp_offline));
        }
    }

    final void showSvrError() {
        if (mDelView != null) {
            mDelView.setVisibility(View.VISIBLE);
            mDelView.showError(R.mipmap.empty_server_error, getString(R.string.svr_resp_svr_error));
        }
    }

    /**
     * Deletes by the comment's own dynamic id and seq id. On success it removes that object from
     * mComments and lowers mCommentCount, clamped at 0, so 1 becomes 0 and the empty view shows.
     * It also lowers the moment's comment total and posts TYPE_DEL_COMMENT.
     */
    final void delComment(Comment cm) {
        StarManager.deleteComment(cm.getDynamicId(), String.valueOf(cm.getSeqid()),
                new RespCallback<Object>() {
                    @Override
                    public void onSuccess(Object obj) {
                        mComments.remove(cm);
                        mCommentAdapter.notifyDataSetChanged();
                        mCommentCount--;
                        mCommentCount = mCommentCount > 0 ? mCommentCount : 0;
                        setCommentCount();
                        if (mCommentCount <= 0) {
                            showNoComment();
                        }
                        mMoment.setComments(mMoment.getComments() - 1);
                        EventBus.getDefault().post(new MomentEvent(mMoment.getUserId(), MomentEvent.TYPE_DEL_COMMENT, mMoment));
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onBusiness(int code) {
                        switch (code) {
                            case -1:
                                showToast(R.string.e_network);
                                break;
                            // Codes 1001, 1002 and 1405 all show the e_resource toast; other codes
                            // are ignored.
                            case 1001:
                            case 1002:
                                showToast(R.string.e_resource);
                                break;
                            case 1405:
                                showToast(R.string.e_resource);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Shows the moment-deleted message in mDelView, then one second later finishes and posts
     * TYPE_DEL. The delay is posted on mTitleView, so nothing is scheduled if it is null.
     */
    final void onMomentDel() {
        if (mDelView != null) {
            mDelView.hideLoading();
            mDelView.setEmpty(R.string.label_moment_del);
            mDelView.showEmpty();
            mDelView.setVisibility(View.VISIBLE);
        }
        if (mTitleView != null) {
            mTitleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                    EventBus.getDefault().post(new MomentEvent(mMoment.getUserId(), MomentEvent.TYPE_DEL, mMoment));
                }
            }, 1000);
        }
    }


    /***
     * 刷新动态详情
     */
    private void refreshMomentInfo() {
        // Pull-to-refresh version of loadMomentInfo. It applies the same header update but sends
        // -1 as the flag, always adds one view, and handles only codes 15 and 1403. It does not
        // reload comments, which onRefresh fetches separately.
        StarManager.getMomentDetail(mMoment.getUserId(), mMoment.getDynamicId(), -1,
                new RespCallback<MomentDetailResp>() {
                    @Override
                    public void onSuccess(MomentDetailResp resp) {
                        // Read before mMoment is replaced: 41 local views become 42, whatever
                        // count the server returns.
                        int views = mMoment.getViews() + 1;

                        mMoment = resp.dynamic;
                        mMoment.setViews(views);

                        mLiker.clear();
                        mLiker.addAll(resp.likesList);
                        mLikerAdapter.notifyDataSetChanged();
                        setMainData();
                        mVipContentImg.setVisibility(mMoment.isFree() ? View.GONE : View.VISIBLE);


                        if (mMoment.getResourceType() == 2) {//视频
                            mCountTxt.setVisibility(View.GONE);
                            mPlayerView.setVisibility(View.VISIBLE);
                            mImgPager.setVisibility(View.GONE);
                            playVideo();

                        } else {
                            int num = mMoment.getImgList().size();
                            if (num > 1) {
                                mCountTxt.setVisibility(View.VISIBLE);
                                String count = "1/" + num;
                                mCountTxt.setText(count);
                            } else {
                                mCountTxt.setVisibility(View.GONE);
                            }
                            mImgPager.setVisibility(View.VISIBLE);
                            ImgViewAdapter adapter = new ImgViewAdapter(MomentDetailActivity.this);
                            mImgPager.setAdapter(adapter);
                            mImgPager.addOnPageChangeListener(MomentDetailActivity.this);
                            mPlayerView.setVisibility(View.GONE);
                        }

                        if (mMoment.getResourceType() == 1) {
                            mTitleView.setTitle(R.string.publish_img);
                        } else if (mMoment.getResourceType() == 2) {
                            mTitleView.setTitle(R.string.string_video_title);
                        }

                        /***更新浏览数**/
                        EventBus.getDefault().post(new MomentEvent(mMoment.getUserId(), MomentEvent.TYPE_VIEW, mMoment));
                        resetLike();
                    }

                    @Override
                    public void onBusiness(int code) {
                        switch (code) {
                            case 15:
                                onMomentDel();
                                break;
                            case 1403:
                                noVip();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /***点赞**/
    @OnClick(R.id.like_img)
    public void likeMoment() {
        // With the input open, the tap only collapses it. Otherwise the request asks for the
        // opposite of the current like state.
        if (mIsPopping || mEmojiEditor.isContainerVisible()) {
            mIsPopping = false;
            resetInput();
            return;
        }
        boolean like;
        like = !mMoment.isLike();
        StarManager.likeMoment(mMoment.getUserId(), mMoment.getDynamicId(), like, new RespCallback<Object>() {
            @Override
            public void onSuccess(Object obj) {
                // The like flag flips only after the server accepts, and the count then moves by
                // one in the same direction.
                mMoment.setIsLikes(mMoment.isLike() ? 0 : 1);
                resetLike();

                showLikeAnimation(mBottomLikeBtn);
                showLikeAnimation(mContentLikeBtn);

                if (mMoment.isLike()) {
                    mMoment.setLikes(mMoment.getLikes() + 1);
                } else {
                    mMoment.setLikes(mMoment.getLikes() - 1);
                }
                // Clamped at 0 for display. The text and placeholder width repeat resetLike's rule
                // of at most five icons.
                int like = mMoment.getLikes();
                if (like < 0) {
                    like = 0;
                }
                String likeStr = like + getString(R.string.add_like);
                int count = like;
                if (count > 5) {
                    count = 5;
                }

                ViewGroup.LayoutParams lp = mLikeOccupier.getLayoutParams();
                float dim = getResources().getDimension(R.dimen.moment_item_like_img_width);
                lp.width = (int) (count * dim);
                mLikeOccupier.setLayoutParams(lp);
                mLikeTxt.setText(likeStr);

                // A new like puts the current user at the front of mLiker. An unlike removes
                // entries carrying the user's id.
                User user = Global.getUser();
                if (mMoment.isLike()) {
                    Fans u = new Fans();
                    u.setUserId(user.getUid());
                    u.setNickName(user.getNickname());
                    u.setSex(user.sex);
                    u.setUserImg(user.getPortrait());
                    u.setUserType(user.type);
                    mLiker.addFirst(u);
                } else {
                    for (int i = 0; i < mLiker.size(); i++) {
                        Fans live = mLiker.get(i);
                        if (live.getUserId() == user.getUid()) {
                            mLiker.remove(i);
                        }
                    }
                }
                mLikerAdapter.notifyDataSetChanged();
                // Posts event type 3 after a like and 4 after an unlike.
                EventBus.getDefault().post(new MomentEvent(mMoment.getUserId(), mMoment.isLike() ? 3 : 4, mMoment));
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                e.printStackTrace();
            }

            @Override
            public void onBusiness(int code) {
                switch (code) {
                    case -1:
                        showToast(R.string.e_network);
                        break;
                    case 14:
                        showToast(R.string.svr_resp_frequent);
                        break;
                    // Code 15 only shows a toast here, while the detail loaders call onMomentDel
                    // for it.
                    case 15:
                        showToast(R.string.ok_moment_del);
                        break;
                    case 1403:
                        noVip();
                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moment_detail);
        // Registered here and unregistered in onDestroy. The onEvent and onEventMainThread methods
        // receive the posts.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        // Shows the loading state only when the detail has not answered within 500 ms.
        mDelView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLoaded && mDelView != null) {
                    mDelView.setVisibility(View.VISIBLE);
                    mDelView.showLoading();
                }
            }
        }, 500);

        Intent intent = getIntent();
        // Uses a full Moment parcel when present. Otherwise it builds one from the starId extra
        // (default 0) and the momentId extra, which the detail request later replaces.
        mMoment = intent.getParcelableExtra("moment");
        mMode = intent.getIntExtra("mode", ENTER_MODE_DEFAULT);
        mCertainId = intent.getStringExtra("commentId");
        mMinId = "NONE";
        if (mMoment == null) {
            mMoment = new Moment();
            mMoment.setUserId(intent.getLongExtra("starId", 0));
            mMoment.setDynamicId(intent.getStringExtra("momentId"));
        }
        // This view only triggers the player's landscape switch.
        tv_momemt_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayerView.onOrientationLandspace();
            }
        });
        mTitleView.setBtnLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleView.setBtnRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any playing video is paused first. If the input is open, it is collapsed before
                // the menu opens.
                if (mPlayerView != null && mPlayerView.isPlaying()) {
                    mPlayerView.pauseOnBtnClick();
                }
                if (mIsPopping || mEmojiEditor.getEditText().hasFocus()) {
                    resetInput();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            moreOption();
                        }
                    });
                } else {
                    moreOption();
                }
            }
        });

        // Title shown until the detail answers. Type 0 gets a blank title.
        if (mMoment.getResourceType() == 1) {
            mTitleView.setTitle(R.string.publish_img);
        } else if (mMoment.getResourceType() == 2) {
            mTitleView.setTitle(R.string.string_video_title);
        } else if (mMoment.getResourceType() == 0) {

            mTitleView.setTitle(" ");
        }

        // The activity handles list touches (collapsing the input) and scrolling (toolbar and
        // video pause).
        mListView.setOnTouchListener(this);
        mListView.setOnScrollListener(this);

        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);

        // Touches on the editor or its text field only mark the input as open. They return false,
        // so the views still handle the touch.
        mEmojiEditor.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mIsPopping = true;
                return false;
            }
        });

        mEmojiEditor.getEditText().setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mIsPopping = true;
                return false;
            }
        });

        mEmojiEditor.setSendClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends only non-null, non-empty text.
                if (mEmojiEditor.getEditStr() != null) {
                    if (mEmojiEditor.getEditStr().length() > 0) {
                        sendComment();
                    }
                }
            }
        });


        mEmojiEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // focusEdit is skipped within 1300 ms of the last collapse by
                    // hideEmojiEditView, so that collapse is not undone at once. A playing video
                    // is paused whenever the input gains focus.
                    if ((System.currentTimeMillis() - preClickTime) > 1300) {
                        mEmojiEditor.focusEdit();
                    }

                    if (mPlayerView != null && mPlayerView.isPlaying()) {
                        mPlayerView.pauseOnBtnClick();
                    }
                }
            }
        });
        // Must come after the intent parsing and listener setup. It builds the header and starts
        // the detail request.
        setContent();

        // Posted so the hit rect is read after the first layout pass.
        frame_content.post(new Runnable() {
            @Override
            public void run() {
                frame_content.getHitRect(mRect);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    /**
     * 播放器是否在屏幕上可见
     */
    public boolean isPlayerScreenVisible() {
        // getLocalVisibleRect returns false when no part of the player is on screen, and it writes
        // its result into mRect.
        return mPlayerView != null && mPlayerView.getLocalVisibleRect(mRect);
    }

    /**
     * 评论输入框是否在显示，是则收起
     */
    @Override
    public boolean hideEmojiEditView() {
        boolean showing = mEmojiEditor.isContainerVisible() || mEmojiEditor.getEditText().hasFocus();
        // Reports whether the input was open, but collapses it only if more than 1300 ms have
        // passed since the previous collapse, and it records this collapse time.
        if (showing && System.currentTimeMillis() - preClickTime > 1300) {
            preClickTime = System.currentTimeMillis();
            resetInput();
        }
        return showing;
    }

    final void playVideo() {//播放视频
        // Runs only when the player is not already playing. The previous player state is released
        // before the new path and cover are set.
        if (mPlayerView != null && (!mPlayerView.isPlaying())) {
            mPlayerView.onDestroy();

            mPlayerView.setPlayerViewCallback(this);
            mPlayerView.setVideoPath(mMoment.getPlayaddr(), hToW, Global.getUser().getUid() + "");
            mPlayerView.setCoverUrl(mMoment.getScreenshot());


            // encodeparam is split on "X" into width and height, and both parts must parse as
            // integers. For example, "1280X720" gives hToW = 720 / 1280 = 0.5625; a zero side
            // leaves hToW unchanged.
            if (!TextUtils.isEmpty(mMoment.getEncodeparam())) {
                String encodeparam = mMoment.getEncodeparam();
                String substring[] = encodeparam.split("X");
                if (substring.length > 1) {
                    int width = Integer.parseInt(substring[0]);
                    int height = Integer.parseInt(substring[1]);
                    if (width != 0 && height != 0) {
                        hToW = height / (float) width;
                    }
                }
            }
            // The path is set again so the player receives the ratio just parsed, then
            // prepare(true) starts loading.
            mPlayerView.setVideoPath(mMoment.getPlayaddr(), hToW, Global.getUser().getUid() + "");
            mPlayerView.prepare(true);

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (isPause) {//回到当前界面时再播放视频
            // Resumes only video moments, and only while a network is available.
            if (mMoment.getResourceType() == 2 && NetworkHelper.getInstance().isNetworkAvailable()) {//视频
                mPlayerView.onResume();
            }
        }
        isPause = false;


    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayerView != null && mPlayerView.isPlaying()) {
            mPlayerView.onPause();
        }
        // Tells onResume that the player may need resuming.
        isPause = true;
    }


    @Override
    protected void onStop() {
        // Hides the soft keyboard whenever the screen stops.
        KeyboardUtil.hideKeyboard(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the player, stops event delivery and clears bound fields, then cancels the
        // pending detail, comment-list, delete and comment requests by their endpoint.
        mPlayerView.onDestroy();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        ApiClient.cancel("http://api.example/dynamics/getDynamicDetail");
        ApiClient.cancel("http://api.example/commentDynamics/getCommentsList");
        ApiClient.cancel("http://api.example/dynamics/deleteDynamic");
        ApiClient.cancel("http://api.example/commentDynamics/commentDynamics");
        super.onDestroy();

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every list touch collapses the input. The touch that ends an open-input state is
        // consumed, so it neither scrolls nor clicks.
        resetInput();
        if (mIsPopping) {
            mIsPopping = false;
            return true;
        }
        return false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The toolbar frame shows only once the header has scrolled off (first visible item past
        // 0) and the input is closed. A playing video pauses once no part of it is visible.
        if (mIsPopping || firstVisibleItem <= 0) {
            mToolbarFrame.setVisibility(View.GONE);
        } else {
            mToolbarFrame.setVisibility(View.VISIBLE);
        }
        boolean visible = isPlayerScreenVisible();
        if (!visible && mPlayerView != null && mPlayerView.isPlaying()) {
            mPlayerView.pauseOnBtnClick();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The video pauses once it has scrolled fully off screen.
        if ((scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_IDLE)) {//惯性滚动或静止
            boolean visible = isPlayerScreenVisible();
            if (!visible && mPlayerView != null && mPlayerView.isPlaying()) {
                mPlayerView.pauseOnBtnClick();
            }
        }
    }


    @Override
    public void onRefresh() {
        // Reloads both the detail and the first comment page. onEventMainThread(PayVipEvent) also
        // calls it.
        refreshMomentInfo();
        refreshComments();
    }

    @Override
    public void onLoadMore() {
        loadMoreComments();
    }


    /**
     * 评论的操作菜单：回复、复制、删除
     */
    @Override
    public void onCommentClicked(final Comment c) {
        if (mIsPopping || mEmojiEditor.isContainerVisible()) {
            mIsPopping = false;
            resetInput();
            return;
        }
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        User user = Global.getUser();
        // The moment's owner, or roleType 1000, on someone else's comment gets reply, copy and
        // delete. The comment's author gets copy and delete. Anyone else, including no signed-in
        // user, gets reply and copy.
        if (user != null && (user.getUid() == mMoment.getUserId() || user.roleType == 1000) && user.getUid() != c.getCommentUserId()) {
            dialog.items = new ActionSheetItem[]{
                    new ActionSheetItem(R.string.label_comment_reply_header, ID_REPLY),
                    new ActionSheetItem(R.string.copy, ID_COPY),
                    new ActionSheetItem(R.string.delete, ID_DELETE)
            };
        } else if (user != null && user.getUid() == c.getCommentUserId()) {
            dialog.items = new ActionSheetItem[]{
                    new ActionSheetItem(R.string.copy, ID_COPY),
                    new ActionSheetItem(R.string.delete, ID_DELETE)
            };
        } else {
            dialog.items = new ActionSheetItem[]{
                    new ActionSheetItem(R.string.label_comment_reply_header, ID_REPLY),
                    new ActionSheetItem(R.string.copy, ID_COPY)
            };
        }
        dialog.listener = new ClickCallback() {
            @Override
            public void onClicked(int id, Object extra) {
                switch (id) {
                    case ID_DELETE:
                        delComment(c);
                        break;
                    case ID_REPLY:
                        // Reply hides the toolbar, empties the input, sets the target with a
                        // "reply name：" hint, and marks the input open so the next tap outside
                        // collapses it.
                        mToolbarFrame.setVisibility(View.GONE);
                        mEmojiEditor.clearContent();
                        mReplyComment = c;
                        mEmojiEditor.getEditText().setHint(getString(R.string.label_comment_reply_header) + " "
                                + c.getCommentNickName() + "："
                        );
                        mIsPopping = true;
                        mEmojiEditor.focusEdit();
                        break;
                    case ID_COPY:
                        // Copies the comment's text to the system clipboard.
                        ClipboardManager board = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        board.setText(c.getContent());
                        break;
                }
            }
        };
        dialog.show();
    }

    @OnClick(R.id.btn_comment)
    public void onCommentClicked() {
        // Opens the input for commenting. mReplyComment is left as it is, so an earlier reply
        // target would still be used by sendComment.
        mIsPopping = true;
        mToolbarFrame.setVisibility(View.GONE);
        mEmojiEditor.focusEdit();
    }

    final void moreOption() {
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        List<ActionSheetItem> sheets = new ArrayList<>();
        // Delete appears only for the moment's owner and share only for free moments; back-to-home
        // is always last.
        if (Global.getUser().getUid() == mMoment.getUserId()) {
            sheets.add(new ActionSheetItem(R.string.delete, ITEM_DELETE));
        }
        if (mMoment.isFree()) {
            sheets.add(new ActionSheetItem(R.string.share, ITEM_SHARE));
        }
        sheets.add(new ActionSheetItem(R.string.back_to_home_title, ITEM_HOME));
        dialog.items = sheets.toArray(new ActionSheetItem[sheets.size()]);
        dialog.listener = new ClickCallback() {
            @Override
            public void onClicked(int id, Object extra) {
                switch (id) {
                    case ITEM_DELETE:
                        showTwoBtnDialog(null, getString(R.string.prompt_delete_moment), R.string.cancel, R.string.sure, true, new ConfirmListener() {
                            @Override
                            public void onClick(boolean left, View v) {
                                // left is the cancel button, so only the sure button deletes.
                                if (!left) {
                                    deleteMoment();
                                }
                            }
                        });
                        break;
                    case ITEM_HOME:
                        MainActivity.backToMain(MomentDetailActivity.this);
                        break;
                    case ITEM_SHARE:
                        ShareUtil.shareMoment(MomentDetailActivity.this, mMoment);
                        break;
                }
            }
        };
        dialog.show();
    }

    final void deleteMoment() {
        // On success, posts TYPE_DEL and finishes. Code 15 shows a toast and posts TYPE_DEL but
        // keeps the screen open.
        StarManager.deleteMoment(mMoment.getDynamicId(), new RespCallback<Object>() {
            @Override
            public void onSuccess(Object obj) {
                EventBus.getDefault().post(new MomentEvent(mMoment.getUserId(), MomentEvent.TYPE_DEL, mMoment));
                finish();
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                e.printStackTrace();
            }

            @Override
            public void onBusiness(int code) {
                switch (code) {
                    case 15:
                        showToast(R.string.ok_moment_del);
                        EventBus.getDefault().post(new MomentEvent(mMoment.getUserId(), MomentEvent.TYPE_DEL, mMoment));
                        break;
                    case 1001:
                    case 1002:
                        showToast(R.string.e_server);
                        break;
                    case -1:
                        showToast(R.string.e_network);
                        break;
                    case 38:
                        showToast(R.string.e_network);
                        break;
                    case 1403:
                        noVip();
                        break;
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the player first; when the player returns true, the key is consumed there.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mPlayerView == null) {
                return super.onKeyDown(keyCode, event);
            } else {
                return mPlayerView.onVideoActBack() ? true : super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * EventBus delivers plain String posts here on the posting thread, and "back pressed" closes
     * the screen.
     */
    public void onEvent(String eventName) {
        if (eventName.equals("back pressed")) {
            finish();
        }
    }

    /**
     * An entering notification releases the player and closes this screen.
     */
    public void onEvent(NotificationEvent event) {
        if (event.enter) {
            if (mPlayerView != null) {
                mPlayerView.onDestroy();
            }
            this.finish();
        }
    }

    /**
     * Time of the last collapse done by hideEmojiEditView, used by both 1300 ms checks.
     */
    private long preClickTime = 0;
    /**
     * Player widget callbacks. Every can/play query answers false. Landscape, seek-stop and both
     * pause buttons collapse an open input.
     */
    private OnBaseWidgeClickListener mOnBaseWidgeClickListener = new OnBaseWidgeClickListener() {

        @Override
        public boolean playVideo(int position) {
            return false;
        }

        @Override
        public boolean canStart() {
            return false;
        }

        @Override
        public boolean canPause() {
            return false;
        }

        @Override
        public boolean canHide() {
            return false;
        }

        @Override
        public void hide() {
        }

        @Override
        public void show() {
        }

        @Override
        public void onBackPress(int id) {
        }

        @Override
        public void onOrientationLandspace() {

            if (mEmojiEditor != null && (mEmojiEditor.hasFocus() || mEmojiEditor.isContainerVisible())) {
                resetInput();
            }
        }

        @Override
        public void onUpdateTimeByTimer(int position) {

        }

        @Override
        public void seekToScrollStop() {
            if (mEmojiEditor != null && (mEmojiEditor.hasFocus() || mEmojiEditor.isContainerVisible())) {
                resetInput();
            }
        }


        @Override
        public void onLeftPauseBtn() {
            if (mEmojiEditor != null && (mEmojiEditor.hasFocus() || mEmojiEditor.isContainerVisible())) {
                resetInput();
            }
        }

        @Override
        public void onCenterPauseBtn() {
            if (mEmojiEditor != null && (mEmojiEditor.hasFocus() || mEmojiEditor.isContainerVisible())) {
                resetInput();
            }
        }
    };

    @Override
    public void onBeforeLandScapeToPartrait() {
        // Undoes the non-landscape branch of onOrientationChanged: hides the overlay button, moves
        // rl_player back under rl_player_parent and reattaches fl_rootview.
        tv_momemt_detail.setVisibility(View.GONE);
        fl_parent_view.removeView(rl_player);
        rl_player_parent.addView(rl_player);
        fl_parent_view.addView(fl_rootview);
    }

    @Override
    public void onOrientationChanged(boolean isLand) {
        // With isLand false, the player container is resized to fill the screen, and rl_player
        // moves out of the header into fl_parent_view in place of fl_rootview.
        if (!isLand) {
            // Ratios above 1 and exactly 1 both get screen width by screen height plus navigation
            // bar. Wider videos get screen width plus navigation bar by screen height.
            if (hToW > 1) {//竖屏视频，充满屏幕
                ViewGroup.LayoutParams lp = rl_player_parent.getLayoutParams();
                lp.width = DpUtils.getScreenWidth(this.getApplicationContext());
                lp.height = DpUtils.getScreenHeight(this.getApplicationContext()) + DpUtils.getNavigationBarHeight(getApplicationContext());
                rl_player_parent.setLayoutParams(lp);
                if (DpUtils.hasNavigationBar(getApplicationContext())) {
                    mPlayerView.hideNavigationBar();
                }
            } else if (hToW == 1) {//正方形
                ViewGroup.LayoutParams lp = rl_player_parent.getLayoutParams();
                lp.width = DpUtils.getScreenWidth(this.getApplicationContext());
                lp.height = DpUtils.getScreenHeight(this.getApplicationContext()) + DpUtils.getNavigationBarHeight(getApplicationContext());
                rl_player_parent.setLayoutParams(lp);
                if (DpUtils.hasNavigationBar(getApplicationContext())) {
                    mPlayerView.hideNavigationBar();
                }
            } else {//横屏
                ViewGroup.LayoutParams lp = rl_player_parent.getLayoutParams();
                lp.width = DpUtils.getScreenWidth(this) + DpUtils.getNavigationBarHeight(getApplicationContext());
                lp.height = DpUtils.getScreenHeight(this);
                rl_player_parent.setLayoutParams(lp);
                if (DpUtils.hasNavigationBar(getApplicationContext())) {
                    mPlayerView.hideNavigationBar();
                }
            }

            tv_momemt_detail.setVisibility(View.VISIBLE);
            rl_player_parent.removeView(rl_player);
            fl_parent_view.removeView(fl_rootview);
            fl_parent_view.addView(rl_player);
            // Keeps the overlay button above the moved player.
            tv_momemt_detail.bringToFront();
        } else {
            if (DpUtils.hasNavigationBar(getApplicationContext())) {
                mPlayerView.showNavigationBar();
            }
            // Back inline, a ratio of 1 or more, or an unparsed 0, gives a square of screen width.
            // Otherwise the height is the width times hToW, for example 1080 × 0.5625 = 607.
            if (hToW >= 1 || hToW <= 0) {
                ViewGroup.LayoutParams lp = rl_player_parent.getLayoutParams();
                lp.width = DpUtils.getScreenWidth(this);
                lp.height = DpUtils.getScreenWidth(this);
                rl_player_parent.setLayoutParams(lp);
            } else {
                ViewGroup.LayoutParams lp = rl_player_parent.getLayoutParams();
                lp.width = DpUtils.getScreenWidth(this);
                lp.height = (int) (DpUtils.getScreenWidth(getApplication()) * hToW);
                rl_player_parent.setLayoutParams(lp);
            }
        }
    }


    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void onPrepared(IVideoItem playVideoItem) {

    }

    @Override
    public void onFinish(int finishReason) {

    }

    /**
     * Opens the no-VIP page for this moment's author.
     */
    public void noVip() {
        Bundle bundle = new Bundle();
        bundle.putLong("starId", mMoment.getUserId());
        PublicFmActivity.openFragment(this, NoVipFm.class, bundle);
    }


    /**
     * A VIP purchase for this moment's author reloads the detail and comments on the main thread.
     */
    public void onEventMainThread(PayVipEvent payVipEvent) {
        if (payVipEvent.getStarId() == mMoment.getUserId()) {
            onRefresh();
        }
    }

    /**
     * Reports a switch to Wi-Fi to NetworkHelper.
     */
    public void onEventMainThread(NetworkEvent networkEvent) {
        if (networkEvent.getEventType() == NetworkEvent.TYPE_WIFI) {
            NetworkHelper.getInstance().doNetChangedToWife();
        }
    }


    /**
     * Pages through mMoment's image list, read through the activity on each call. Each page is a
     * new ImageView tagged with its position, and a tap opens PicPlayerFm at that position unless
     * it only collapses the input.
     */
    static class ImgViewAdapter extends PagerAdapter implements View.OnClickListener {
        final MomentDetailActivity activity;

        ImgViewAdapter(MomentDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // Zero pages when the image list is null.
            return activity.mMoment.getImgList() != null ? activity.mMoment.getImgList().size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are the views themselves, as returned by instantiateItem.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(activity);
            image.setBackgroundResource(R.drawable.bg_pic_default);
            ImageLoader.getInstance().displayImage(activity.mMoment.getImgList().get(position),
                    image, ImgLoader.getDefImgCoverOptions());
            container.addView(image);
            image.setTag(position);
            image.setOnClickListener(this);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void onClick(View view) {
            if (activity.mIsPopping || activity.mEmojiEditor.isContainerVisible()) {
                activity.mIsPopping = false;
                activity.resetInput();
                return;
            }
            // The tag set in instantiateItem gives the tapped page's index.
            int position = (int) view.getTag();
            List<String> value = activity.mMoment.getImgList();
            PicPlayerFm.show(activity, (ArrayList) value, position);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // The counter is 1-based: position 2 of 4 images shows "3/4". Single-image moments are not
        // updated.
        if (mMoment != null && mMoment.getImgList().size() > 1) {
            List<String> value = mMoment.getImgList();
            String count = String.valueOf(position + 1) + "/" + value.size();
            mCountTxt.setText(count);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onUpdateTimeByTimer(int i) {

    }

    @Override
    public void onError(int i, String s) {

    }

    /**
     * Grid of at most five likers from mLiker. Each portrait is tagged with its position, and a
     * click maps that index back into mLiker and calls onUserClicked.
     */
    static class UserGridAdapter extends BaseAdapter implements View.OnClickListener {
        final MomentDetailActivity activity;

        UserGridAdapter(MomentDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return activity.mLiker != null ? (activity.mLiker.size() > 5 ? 5 : activity.mLiker.size()) : 0;
        }

        @Override
        public Object getItem(int position) {
            return activity.mLiker.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            // Reuses a recycled cell and only rebinds its portrait, tag and listener.
            if (v == null) {
                v = LayoutInflater.from(activity).inflate(R.layout.item_grid_live_liker, parent, false);
            }
            UserPortrait portraitView = (UserPortrait) v.findViewById(R.id.img_user);
            portraitView.setTag(position);
            portraitView.setOnClickListener(this);
            Fans liver = (Fans) getItem(position);
            portraitView.setPortrait(liver.getUserImg(), liver.getUserType());
            return v;
        }

        @Override
        public void onClick(View v) {
            if (activity.mIsPopping || activity.mEmojiEditor.isContainerVisible()) {
                activity.mIsPopping = false;
                activity.resetInput();
                return;
            }
            int index = (int) v.getTag();
            Fans liker = activity.mLiker.get(index);
            activity.onUserClicked(liker.getUserId(), liker.getUserType());
        }
    }

    @Override
    public void onUserClicked(long userId, int type) {
        // With the input open, the tap only collapses it. Type 1 opens StarHomeActivity with
        // starId; any other type opens UserHomeFm with userId.
        if (mIsPopping || mEmojiEditor.isContainerVisible()) {
            mIsPopping = false;
            resetInput();
            return;
        }
        Bundle bundle = new Bundle();
        switch (type) {
            case 1:
                Intent intent = new Intent(this, StarHomeActivity.class);
                intent.putExtra("starId", userId);
                startActivity(intent);
                break;
            default:
                bundle.putLong("userId", userId);
                PublicFmActivity.openFragment(this, UserHomeFm.class, bundle);
                break;
        }
    }
}
