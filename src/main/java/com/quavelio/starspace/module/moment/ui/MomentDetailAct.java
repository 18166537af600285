/*
 * Shows one moment (a post with a picture or a video) together with its like list and its paged
 * comments, and lets the user like it, comment, reply, copy or delete comments, delete their own
 * moment, follow the author and share. onCreate runs initData (reads the intent into mMoment and
 * mMode and creates the player and picture managers), then bindViews, then paints the intent data
 * at once while the detail and comment requests run side by side. The StarManager callbacks then
 * update the shared fields mMoment, mComments, mLikers and mCommentCount. Failure codes from every
 * request go through dispatchBusiness, keyed by the request URL. Changes are sent to other screens
 * as MomentEvent posts on EventBus.
 */
package com.quavelio.starspace.module.moment.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.alnolia.phone.network.NetworkHelper;
import com.alnolia.phone.util.ScreenUtil;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.activity.pay.ComboSelectActivity;
import com.quavelio.starspace.bean.IsSpeechBanned;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.db.DaoManager;
import com.quavelio.starspace.db.StarDaoHelper;
import com.quavelio.starspace.event.MomentEvent;
import com.quavelio.starspace.event.NetworkEvent;
import com.quavelio.starspace.event.NotificationEvent;
import com.quavelio.starspace.event.PayVipEvent;
import com.quavelio.starspace.event.StarEvent;
import com.quavelio.starspace.fragment.star.NoVipFm;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.http.busimanager.StatApi;
import com.quavelio.starspace.module.fandom.ui.UserHomeFm;
import com.quavelio.starspace.module.moment.model.Comment;
import com.quavelio.starspace.module.moment.model.Moment;
import com.quavelio.starspace.module.star.home.StarHomeAct;
import com.quavelio.starspace.module.star.model.Fans;
import com.quavelio.starspace.module.star.model.Star;
import com.quavelio.starspace.module.star.util.StarUtil;
import com.quavelio.starspace.module.user.request.UserApi;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.EmojiColumn;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.user.UserLogo;
import com.quavelio.starspace.ui.user.UserNameView;
import com.quavelio.starspace.utils.FormatUtil;
import com.quavelio.starspace.utils.MessageHelper;
import com.quavelio.starspace.utils.NetworkUtil;
import com.quavelio.starspace.utils.ShareUtil;
import com.quavelio.starspace.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

import utils.ui.ActionSheetDialog;
import utils.ui.MenuItem;
import utils.ui.TwoButtonDialog;

/**
 * One activity instance is the single listener for clicks, focus, touch, swipe refresh and
 * load-more, comment and avatar callbacks, the emoji keyboard popping up and action-sheet item
 * clicks, so onClick and onClicked dispatch on view id and menu id.
 */
public class MomentDetailAct extends BaseActivity implements View.OnClickListener,
		View.OnFocusChangeListener, View.OnTouchListener, OnLoadMoreListener,
		OnRefreshListener, MomentCommentAdapter.CommentListener,
		MomentLikeAdapter.LikeAvatarListener, EmojiColumn.OnPopKeyboardListener,ActionSheetDialog.ItemClickListener {

	/**
	 * Menu item ids given to MenuItem and switched on in onClicked; they only need to differ from
	 * each other.
	 */
	private final static int ID_COPY = 2721;
	private final static int ID_REPLY = 2722;
	private final static int ID_DELETE_COMMENT = 2723;
	private final static int ID_DELETE_MOMENT = 2724;
	private static final int ID_HOME = 2725;
	/**
	 * Display modes computed by setRightBtn: hide both right-hand controls, show only the more
	 * icon, or show only the follow button.
	 */
	private final static int DONT_SHOW_TYPE = 1;
	private final static int MORE_SHOW_TYPE = 2;
	private final static int FOLLOW_SHOW_TYPE = 3;


	/**
	 * Values of the "mode" intent extra. Only MOOD changes the detail request (it sends flag 1),
	 * and only CERTAIN triggers scrolling to one comment; any other value behaves like DEFAULT in
	 * this class.
	 */
	public final static int ENTER_MODE_DEFAULT = 0;
	public final static int ENTER_MODE_MOOD = 1;
	public final static int ENTER_MODE_CERTAIN = 2;
	public final static int ENTER_MODE_NOTIFICATION = 3;
	public final static int ENTER_MODE_HOME = 4;
	/**
	 * Makes sure the free-video stat is reported at most once per activity, even though
	 * getMomentData runs again on every refresh.
	 */
	private boolean hasReported = false;

	/**
	 * Created in initData and bound to views in bindViews, so initData must run first.
	 */
	private MomentPlayerManager mPlayerManager;
	private MomentPicManager mPicManager;
	private EmojiColumn mEmojiColumn;
	private TextView mCommentBtn;
	private UserLogo mAvatarImg;
	private ImageView mStarTag;
	private UserNameView mNameTxt;
	private TextView mLikeBtn;
	private View mShareBtn;
	private EmojiTextView mContentTxt;
	private TextView mTimeTxt;
	private TextView mTxtSin;


	private SwipeLayout mSwipeLayout;
	private RecyclerView mCommentList;
	private MomentCommentAdapter mCommentAdapter;
	/**
	 * The same list object is handed to mCommentAdapter, so it is changed in place and followed by
	 * notifyDataSetChanged. The scroll code treats adapter position 0 as the header, so comment i
	 * sits at position i + 1.
	 */
	private LinkedList<Comment> mComments;
	/**
	 * Starts from the server's total in each comment response; after a local delete it is
	 * decremented and clamped at 0.
	 */
	private int mCommentCount;
	private View mBottomBar;
	/**
	 * Paging cursor for getComments. Null means the first page ("NONE" is sent) and the list is
	 * replaced. A seqid string means a page after that cursor, whose items are appended; the
	 * response then resets it to null.
	 */
	private String mMinId;
	private View mHeaderView;


	private MomentLikeAdapter mLikerAdapter;
	private View mMask;
	private View mViewById;
	private CommonEmptyView mEmptyView;
	private CommonEmptyView mDelView;

	private int mMode;
	private boolean mHasMoment;
	private ImageView mImgRight;
	private TextView mTvRight;
	private RecyclerView mLikeList;
	/**
	 * Number of liker avatars (38dp each) that fit beside 76dp of margins. Example: a 1080px-wide
	 * screen at density 3 gives (1080 - 228) / 114 = 7.
	 */
	private int mLikerColumns;
	private LinkedList<Fans> mLikers;
	/**
	 * Set after the picture or video is first shown, so later detail reloads do not restart the
	 * media.
	 */
	private boolean mContentLoaded;
	/**
	 * Set by every detail callback; the 500ms check in onCreate reads it to decide whether to show
	 * the loading view.
	 */
	private boolean mIsLoaded;
	/**
	 * seqid of the comment to scroll to in CERTAIN mode; mShouldCertainAgain allows exactly one
	 * extra page load to find it.
	 */
	private String mCertainId;
	private boolean mShouldCertainAgain;
	private Comment mReplyComment;
	private LinearLayoutManager mCommentsManager;
	/**
	 * Guards against a second like request while one is still in flight; each callback clears it.
	 */
	private boolean mIsLiking;
	private Moment mMoment;
	private String mFrom;

	/**
	 * The header is inflated without a parent (hence the lint suppression) and handed to
	 * MomentCommentAdapter, so it scrolls as row 0 of the comment list. This needs mComments,
	 * mLikers, mLikerColumns and both managers from initData.
	 */
	@SuppressLint("InflateParams")
	private void bindViews() {
		mSwipeLayout = (SwipeLayout) findViewById(R.id.swipe_layout);
		mCommentList = (RecyclerView) findViewById(R.id.swipe_target);
		mHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_moment_detail, null);
		mCommentAdapter = new MomentCommentAdapter(mHeaderView, this, mComments, this);
		mCommentsManager = new LinearLayoutManager(this);
		mCommentList.setLayoutManager(mCommentsManager);
		mCommentList.setAdapter(mCommentAdapter);

		mEmojiColumn = (EmojiColumn) findViewById(R.id.emoji_editor);
		mBottomBar = findViewById(R.id.frame_toolbar);
		mCommentBtn = (TextView) findViewById(R.id.btn_comment_count);
		mLikeBtn = (TextView) findViewById(R.id.btn_like);
		mShareBtn = findViewById(R.id.btn_share);
		mAvatarImg = (UserLogo) findViewById(R.id.img_avatar);
		mStarTag= (ImageView) findViewById(R.id.star_tag);
		mNameTxt = (UserNameView) findViewById(R.id.txt_name);
		mTimeTxt = (TextView) findViewById(R.id.txt_time);
		// The content, like list and txt_gin views live in the detached header, so they are looked
		// up on mHeaderView rather than on the activity.
		mContentTxt = (EmojiTextView) mHeaderView.findViewById(R.id.txt_content);
		mLikeList = (RecyclerView) mHeaderView.findViewById(R.id.grid_like);
		mTxtSin = (TextView) mHeaderView.findViewById(R.id.txt_gin);

		mLikeList.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
		mLikerAdapter = new MomentLikeAdapter(this, mLikers, this, mLikerColumns);
		mLikeList.setAdapter(mLikerAdapter);
		// Both empty views share the id empty_view. The activity lookup gives the full-screen one
		// used for loading, errors and deletion; the header lookup gives the one used only for the
		// "no comments" state.
		mDelView= (CommonEmptyView) findViewById(R.id.empty_view);

		mEmptyView = (CommonEmptyView) mHeaderView.findViewById(R.id.empty_view);
		mCommentBtn.setOnClickListener(this);
		mLikeBtn.setOnClickListener(this);
		mShareBtn.setOnClickListener(this);
		mAvatarImg.setOnClickListener(this);
		mNameTxt.setOnClickListener(this);
		ImageView backBtn = (ImageView) findViewById(R.id.btn_title_left);
		backBtn.setClickable(true);
		backBtn.setOnClickListener(this);
		mTvRight= (TextView) findViewById(R.id.follow_btn);
		mImgRight= (ImageView) findViewById(R.id.iv_right_more);
		mTvRight.setOnClickListener(this);
		mImgRight.setOnClickListener(this);
		mEmojiColumn.setSendClick(this);
		mEmojiColumn.setOnPopKeyboardListener(this);
		mEmojiColumn.setOnFocusChangeListener(this);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setOnLoadMoreListener(this);

		// Full-size transparent overlay on top of the moment content. onPopKeyboard shows it and
		// resetInput hides it, so a tap outside the editor (onClick on mMask) closes the input.
		mMask = new View(this);
		mMask.setVisibility(View.GONE);
		mMask.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT));
		ViewGroup vg= (android.view.ViewGroup) this.findViewById(R.id.fl_moment_content);
		vg.addView(mMask);
		mViewById=findViewById(R.id.fl_moment_content);
		mMask.setOnClickListener(this);

		mPlayerManager.bindViews(findViewById(R.id.fl_parent_view), mHeaderView);
		mPicManager.bindViews(mHeaderView);
		mPicManager.setBecomeVipClickListener(this);
		// Runs last because its callback touches mEmojiColumn.
		checkPermission();
	}

	/**
	 * Looks for the loaded comment whose seqid equals mCertainId and scrolls to it after 400ms,
	 * giving the adapter time to lay out the new rows. If it is missing and the last loaded seqid
	 * is at least the target, it loads one more page from just past the target. Example: target
	 * 500, last loaded 520 → mMinId becomes "501", the next page is appended, and this method runs
	 * again with retries off, so a second miss shows the deleted-comment toast. mCertainId must be
	 * numeric here, because Long.parseLong throws otherwise.
	 */
	private void certainComment() {
		boolean isExist = false;
		final Comment comment;
		for (Comment c : mComments) {
			if (String.valueOf(c.getSeqid()).equals(mCertainId)) {
				comment = c;
				isExist = true;
				mCommentList.postDelayed(new Runnable() {

					@Override
					public void run() {
						mCommentList.smoothScrollToPosition(mComments.indexOf(comment) + 1);
					}
				}, 400);
				break;
			}
		}
		if (isExist) {
			mMode = ENTER_MODE_DEFAULT;
		} else {
			if(mShouldCertainAgain && mComments.size()!=0 && 
					(mComments.get(mComments.size()-1).getSeqid() >= Long.parseLong(mCertainId))) {
				mMinId = String.valueOf(Long.parseLong(mCertainId)+1);
				mShouldCertainAgain = false;
				getComments();
			} else {
				showToast(R.string.txt_comment_deleted);
				mMode = ENTER_MODE_DEFAULT;
				mShouldCertainAgain = false;
			}
		}

	}

	/**
	 * The comment entry button has no click listener until the speech-ban check answers. A network
	 * error enables it anyway; a ban disables it and hides the emoji editor.
	 */
	private void checkPermission() {
		final TextView tvComment = (TextView) findViewById(R.id.btn_comment);
		UserApi.isSpeechBaned(new RespCallback<IsSpeechBanned>() {
			@Override
			public void onError(Call call, Exception e) {
				tvComment.setEnabled(true);
				tvComment.setOnClickListener(MomentDetailAct.this);
			}
			@Override
			public void onSuccess(IsSpeechBanned data) {
				// isDestroyed exists only from API 17, so older devices skip the destroyed check.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed()){
					if (data.confined == 1) {
						tvComment.setText("已被禁言，稍后将自动恢复");
					tvComment.setEnabled(false);
					mEmojiColumn.setVisibility(View.GONE);
				} else {
					tvComment.setEnabled(true);
					tvComment.setOnClickListener(MomentDetailAct.this);
				}
				}

			}
		});
	}

	/**
	 * Parses encodeparam "WIDTHXHEIGHT" into height / width. Example: "720X1280" gives 1280 / 720
	 * ≈ 1.78. It returns 0 when the value is empty, has no "X" or has a zero side; non-numeric
	 * parts throw NumberFormatException.
	 */
	private float countHtoW(Moment moment) {
		float wh = 0;
		if (!TextUtils.isEmpty(moment.getEncodeparam())) {
			String[] split = moment.getEncodeparam().split("X");
			if (split.length > 1) {

				int width = Integer.parseInt(split[0]);
				int height = Integer.parseInt(split[1]);
				if (width != 0 && height != 0) {
					wh = (float) height / width;
				}
			}
		}
		return wh;

	}

	private void copyToClipboard(String str) {
		ClipboardManager clip = (ClipboardManager) MomentDetailAct.this
				.getSystemService(CLIPBOARD_SERVICE);
		clip.setText(str);
	}

	/**
	 * The delete request gets the comment's moment id and seqid. On success the list, counter,
	 * player height and event state are all updated locally, without reloading the page.
	 */
	private void delComment(final Comment comment) {
		StarManager.deleteComment(comment.getDynamicId(),
				String.valueOf(comment.getSeqid()),
				new RespCallback<Object>() {

					@Override
					public void onError(Exception e) {
						super.onError(e);
						showError(e);
					}

					@Override
					public void onBusiness(int code) {
						super.onBusiness(code);
						dispatchBusiness(code, "http://api.moments.example/commentDynamics/deleteComment");
					}

					@Override
					public void onSuccess(Object data) {
						mComments.remove(comment);
						if (countHtoW(mMoment) > 0) {
							// The player is sized to fill what the estimated content leaves of the
							// screen. Example at density 3 on a 1920px screen: maxH = 1920 - 282 =
							// 1638. Content 300 + gin 60 + likes 114 + two comments 420 = 894.
							// With a default height of 600, 894 + 600 < 1638, so the free space is
							// 744. That is used unless it exceeds maxHeight.
							final int maxH = ScreenUtil.getScreenH(SZApp.getAppContext()) - ScreenUtil.dip2px(94, SZApp.getAppContext());
							int likeH = mLikers.size() != 0 ? ScreenUtil.dip2px(38, SZApp.getAppContext()) : 0;
							int commentH = mComments.size() * ScreenUtil.dip2px(70, SZApp.getAppContext());
							final int measuredHeight = mContentTxt.getHeight() + mTxtSin.getHeight() + likeH + commentH;

							if (measuredHeight + mPlayerManager.mDefaultPlayerHeight < maxH) {
								if (maxH - measuredHeight > mPlayerManager.maxHeight) {
									mPlayerManager.setPlayerHeight(mPlayerManager.maxHeight);
								} else {
									mPlayerManager.setPlayerHeight(maxH - measuredHeight);
								}
							} else {
								mPlayerManager.setPlayerHeight(mPlayerManager.mDefaultPlayerHeight);
							}
						}

						mCommentAdapter.notifyDataSetChanged();
						mCommentCount--;
						if(mCommentCount<=0){
							mCommentCount=0;
						}
						mCommentBtn.setText(FormatUtil.formatLikeNum(mCommentCount));
						// When the last loaded comment is gone, the comments are fetched again, so
						// either the next comments appear or showNoComment runs.
						if(mComments.size()==0){
							getComments();
						}else{
							mPlayerManager.setCommentStatus();
						}
						mMoment.setComments(mCommentCount);
						// Type 2 is the MomentEvent this class posts after a comment deletion,
						// carrying the updated comment count.
						EventBus.getDefault().post(
								new MomentEvent(
										mMoment.getUserId(),
										2, mMoment));
					}

				});
	}

	/**
	 * On success it posts a type 0 MomentEvent and closes the screen.
	 */
	private void delMoment() {
		StarManager.deleteMoment(mMoment.getDynamicId(),
				new RespCallback<Object>() {

					@Override
					public void onError(Exception e) {
						super.onError(e);
						showError(e);
					}

					@Override
					public void onBusiness(int code) {
						super.onBusiness(code);
						dispatchBusiness(code, "http://api.moments.example/dynamics/deleteDynamic");
					}

					@Override
					public void onSuccess(Object data) {
						EventBus.getDefault().post(
								new MomentEvent(
										mMoment.getUserId(),
										0, mMoment));

						finish();
					}

				});
	}

	/**
	 * Every failure first ends all loading and refresh indicators, then picks a reaction from the
	 * request URL and the code. For the detail and comment-list requests, 15 leads to
	 * momentAlreadyDel, 1403 to noVip and anything else to the server-error view. For the other
	 * requests, unlisted codes do nothing further, and an unknown URL only ends loading.
	 */
	private void dispatchBusiness(int code, String url) {
		endLoadingEverything();
		switch (url) {
			case "http://api.moments.example/dynamics/getDynamicDetail":
				switch (code) {
					case 15:
						momentAlreadyDel();
						break;
					case 1403:
						noVip();
						break;
					default:
						showSvrError();
						break;
				}
				break;
			case "http://api.moments.example/commentDynamics/getCommentsList":
				switch (code) {
					case 15:
						momentAlreadyDel();
						break;
					case 1403:
						noVip();
						break;
					default:
						showSvrError();
						break;
				}
				break;
			case "http://api.moments.example/commentDynamics/commentDynamics":
				// sendComment disabled the send button, so it is enabled again here whatever the
				// code is.
				mEmojiColumn.setBtnSendEnable(true);
				switch (code) {
					case -1:
						showToast(R.string.svr_resp_fail);
						break;
					case 15:
						showToast(R.string.svr_resp_no_such_moment);
						EventBus.getDefault().post(
								new MomentEvent(
										mMoment.getUserId(),
										0,
										mMoment));
						break;
					case 501:
						showBlockedConfirm(getString(R.string.dia_confirm_user_hasblack));
						mEmojiColumn.clearContent();
						break;
					case 502:
						showToast(R.string.svr_resp_illegal_word);
						break;
					case 1403:
						noVip();
						break;
					default:
						break;
				}
				break;
			case "http://api.moments.example/commentDynamics/deleteComment":
				switch (code) {
					case -1:
						showToast(R.string.svr_resp_fail);
						break;
					case 1001:
					case 1002:
						showToast(R.string.svr_resp_cannot_del_comment);
						break;
					case 1405:
						showToast(R.string.svr_resp_cannot_del_comment);
						break;
					default:
						break;
				}
				break;
			case "http://api.moments.example/dynamics/likes":
				switch (code) {
					case -1:
						showToast(R.string.svr_resp_fail);
						break;
					case 14:
						showToast(R.string.svr_resp_frequent);
						break;
					case 15:
						showToast(R.string.svr_resp_no_such_moment);
						EventBus.getDefault().post(
								new MomentEvent(
										mMoment.getUserId(),
										0,
										mMoment));
						break;
					case 1403:
						noVip();
						break;
					default:
						break;
				}
				break;
			case "http://api.moments.example/dynamics/deleteDynamic":
				switch (code) {
					case -1:
					case 38:
						showToast(R.string.svr_resp_fail);
						break;
					case 15:
						showToast(R.string.svr_resp_no_such_moment);
						EventBus.getDefault().post(
								new MomentEvent(
										mMoment.getUserId(),
										0,
										mMoment));
						break;
					case 1001:
					case 1002:
						showToast(R.string.svr_resp_cannot_del_moment);
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Tips are hidden when the moment is free, has free time left or StarUtil says star content is
	 * readable; otherwise the VIP tip is shown over the picture.
	 */
	private void displayImg() {
		mPicManager.display(mMoment);
		if(mMoment.isFree() || mMoment.getFreeTime() > 0 || StarUtil.starContentReadable()){
			mPicManager.hideTips(mMoment.isFree(),mMoment.getFreeTime());
		}else {
			mPicManager.showTips();
		}
		mPlayerManager.hideVipTips();
	}

	/**
	 * Unlike hideLoading, this also clears the header's empty view and ends any swipe refresh or
	 * load-more in progress.
	 */
	private void endLoadingEverything() {
		mEmptyView.hideLoading();
		mEmptyView.setVisibility(View.GONE);

		mDelView.hideLoading();
		mDelView.setVisibility(View.GONE);

		if (mSwipeLayout.isRefreshing()) {
			mSwipeLayout.endRefresh();
		}
		if (mSwipeLayout.isLoadingMore()) {
			mSwipeLayout.endLoadMore();
		}
	}
	/**
	 * On success it does not end loading itself; freshStarInfo does that after it stores the star.
	 * Code -1 and any unlisted code show the generic failure toast.
	 */
	private void followStar() {
		StarManager.followStar(mMoment.getUserId(), true, new RespCallback<Object>() {
			@Override
			public void onBusiness(int code) {
				super.onBusiness(code);
				switch (code) {
					case -2:
						showToast(R.string.toast_at_most_20_star);
						break;
					case 14:
						showToast(R.string.svr_resp_frequent);
						break;
					case 15:
					case 1001:
						showToast(R.string.dia_content_star_offline);
						break;
					case -1:
					default:
						showToast(R.string.svr_resp_fail);
						break;
				}
				endLoading();
			}

			@Override
			public void onError(Exception e) {
				super.onError(e);
				endLoading();
			}

			@Override
			public void onSuccess(Object data) {
				freshStarInfo(mMoment.getUserId());
			}
		});
	}

	/**
	 * The cursor is sent as "NONE" for a first page. The response both fills the list and drives
	 * the follow-up steps: it updates the count, scrolls to the top after a send, and continues
	 * the CERTAIN-mode search.
	 */
	private void getComments() {
		String minId = mMinId == null ? "NONE" : mMinId;
		StarManager.getMomentComments(mMoment.getUserId(),
				mMoment.getDynamicId(), minId,
				new RespCallback<StarManager.MomentCommentsResp>() {

					@Override
					public void onError(Exception e) {
						super.onError(e);
						showError(e);
					}

					@Override
					public void onBusiness(int code) {
						super.onBusiness(code);
						dispatchBusiness(code, "http://api.moments.example/commentDynamics/getCommentsList");
					}

					@Override
					public void onSuccess(StarManager.MomentCommentsResp data) {
						// The empty view is shown only when the response is empty and it is a first
						// page or nothing is loaded. An empty later page keeps the earlier comments.
						if ((data.comments == null || data.comments.size() == 0) 
								&& (mComments.size() == 0 || mMinId == null)) {
							showNoComment();
						} else {
							mEmptyView.setVisibility(View.GONE);
						}

						// Consumes the cursor: a paged response is appended and the cursor goes
						// back to null, while a first-page response replaces the whole list.
						if (mMinId != null) {
							mMinId = null;
						} else {
							mComments.clear();
						}
						if (data.comments != null && data.comments.size() > 0) {
							mComments.addAll(data.comments);
							mCommentAdapter.notifyDataSetChanged();
							// An empty page turns load-more off; a non-empty one turns it back on.
							mSwipeLayout.noMore(false);
						} else {
							mCommentAdapter.notifyDataSetChanged();
							mSwipeLayout.noMore(true);
						}
						if (mSwipeLayout.isRefreshing()) {
							mSwipeLayout.endRefresh();
						}

						if (mSwipeLayout.isLoadingMore()) {
							mSwipeLayout.endLoadMore();
						}
						mCommentCount = data.total;
						mCommentBtn.setText(FormatUtil
								.formatLikeNum(mCommentCount));
						// Set by a successful send, so the new comment is brought into view once.
						if (mShouldRoll2First) {
							if (mMoment != null && mMoment.getResourceType() == 2) {
								// Only video that is taller than wide (ratio above 1) is resized
								// here; the sizing rule is the same as in delComment.
								if (countHtoW(mMoment) > 1) {
									int maxH = ScreenUtil.getScreenH(SZApp.getAppContext()) - ScreenUtil.dip2px(94, SZApp.getAppContext());
									int likeH = mLikers.size() != 0 ? ScreenUtil.dip2px(38, SZApp.getAppContext()) : 0;
									int commentH = mComments.size() * ScreenUtil.dip2px(70, SZApp.getAppContext());
									final int measuredHeight = mContentTxt.getHeight() + mTxtSin.getHeight() + likeH + commentH;

									if (measuredHeight + mPlayerManager.mDefaultPlayerHeight < maxH) {
										if (maxH - measuredHeight > mPlayerManager.maxHeight) {
											mPlayerManager.setPlayerHeight(mPlayerManager.maxHeight);
										} else {
											mPlayerManager.setPlayerHeight(maxH - measuredHeight);
										}
									} else {
										mPlayerManager.setPlayerHeight(mPlayerManager.mDefaultPlayerHeight);
									}
								}
								// Places the header so that 16:9 of the screen width plus 42dp of
								// its bottom stays visible. Example: width 1080, density 3 → 607 +
								// 126 = 733; with a 2000px header the top goes to -1267, so the
								// comments start below the last 733px of the header.
								mCommentsManager.scrollToPositionWithOffset(0, -mHeaderView.getHeight() + ScreenUtil.getScreenW(SZApp.getAppContext()) * 9 / 16 + ScreenUtil.dip2px(42, SZApp.getAppContext()));
								mPlayerManager.setCommentStatus();
							} else {
								mCommentList.scrollToPosition(1);
							}

							mShouldRoll2First = false;
						}
						// In CERTAIN mode every page, including the one certainComment requests,
						// is searched again until the comment is found or the mode is reset.
						if (mMode == ENTER_MODE_CERTAIN) {
							certainComment();
						}
					}

				});
	}

	/**
	 * Sends 1 as the enter flag only for MOOD mode. Every callback hides the loading view and sets
	 * mIsLoaded, so the delayed loading view from onCreate is skipped once any answer has arrived.
	 */
	private void getMomentData() {
		int enterMode = mMode == ENTER_MODE_MOOD ? 1 : 0;
		StarManager.getMomentDetail2(mMoment.getUserId(),
				mMoment.getDynamicId(), enterMode, mLikerColumns,
				new RespCallback<StarManager.MomentDetailResp>() {

					@Override
					public void onError(Exception e) {
						super.onError(e);
						hideLoading();
						mIsLoaded = true;
						showError(e);
					}

					@Override
					public void onBusiness(int code) {
						super.onBusiness(code);
						hideLoading();
						mIsLoaded = true;
						dispatchBusiness(code, "http://api.moments.example/dynamics/getDynamicDetail");
					}

					@Override
					public void onSuccess(StarManager.MomentDetailResp data) {
						hideLoading();
						mIsLoaded = true;
						if (mHasMoment) {
							// When the screen was opened with a full Moment, the view count shown
							// is the locally known count plus one, replacing the server's value.
							data.dynamic.setViews(mMoment.getViews()+1);
						}
						mMoment = data.dynamic;
						setMomentData();
						// Media starts only on the first successful load, so a pull-to-refresh
						// keeps the current picture or playback.
						if (!mContentLoaded) {
							switch (mMoment.getResourceType()) {
								case 1:
									displayImg();
									break;
								case 2:
									playVideo();
									break;
								default:
									break;
							}
							MessageHelper.getInstance(MomentDetailAct.this).asyncFetch();
							mContentLoaded = true;
						}
						mLikers.clear();
						mLikers.addAll(data.likesList);
						setLikeStatus();
						EventBus.getDefault().post(
								new MomentEvent(
										mMoment.getUserId(),
										5, mMoment));

						// The free-video stat needs a non-empty source, a paid moment with free
						// time left, and no earlier report.
						if(!TextUtils.isEmpty(mFrom) && !mMoment.isFree()
								&& mMoment.getFreeTime() > 0
								&& !hasReported){
							StatApi.reportFreeVideoEvent(getApplicationContext(),mFrom);
							hasReported = true;
						}
					}

				});
	}

	private void hideLoading() {
		mDelView.hideLoading();
		mDelView.setVisibility(View.GONE);
	}

	/**
	 * Registers for EventBus here; onDestroy unregisters. With no parcelled moment, it builds an
	 * id-only Moment from the "starId" and "momentId" extras, which is what the id-based
	 * openMomentDetailAct overload puts in.
	 */
	private void initData() {
		EventBus.getDefault().register(this);
		mComments = new LinkedList<>();
		mLikers = new LinkedList<>();
		mLikerColumns = (ScreenUtil.getScreenW(this) - ScreenUtil.dip2px(76, this)) / ScreenUtil.dip2px(38, this);
		Intent intent = getIntent();
		mMode = intent.getIntExtra("mode", ENTER_MODE_DEFAULT);
		mMoment = intent.getParcelableExtra("moment");
		mFrom=intent.getStringExtra("from");
		if (mMoment == null) {
			mMoment = new Moment();
			mMoment.setUserId(StringUtils.getParam("starId", intent));
			mMoment.setDynamicId(intent.getStringExtra("momentId"));
			mHasMoment = false;
		} else {
			mHasMoment = true;
		}
		if (mMode == ENTER_MODE_CERTAIN) {
			// The target comment id is read only in CERTAIN mode; mShouldCertainAgain allows one
			// extra page load in certainComment.
			mCertainId = intent.getStringExtra("commentId");
			mShouldCertainAgain = true;
		}
		mPlayerManager = new MomentPlayerManager(this);
		// Marks that the user went to buy VIP from the player, so onResume refreshes the page on
		// return.
		mPlayerManager.addGoToVipListener(new MomentPlayerManager.GoToVipListener() {
			@Override
			public void toOpenVip() {
				isGoToVip=true;
			}
		});
		mPicManager = new MomentPicManager(this);
	}

	/**
	 * Requests the opposite of the current like state. Only after success does it flip the flag,
	 * change the count by one, add the current user to the front of the likers or remove their
	 * entries, animate the button and post MomentEvent 3 (like) or 4 (unlike).
	 */
	private void likeMoment() {
		if(!mIsLiking){
			mIsLiking = true;
			StarManager.likeMoment(mMoment.getUserId(),
					mMoment.getDynamicId(), !mMoment.isLike(),
					new RespCallback<Object>() {

						@Override
						public void onError(Exception e) {
							super.onError(e);
							mIsLiking = false;
						}

						@Override
						public void onBusiness(int code) {
							super.onBusiness(code);
							mIsLiking = false;
							dispatchBusiness(code, "http://api.moments.example/dynamics/likes");
						}

						@Override
						public void onSuccess(Object data) {
							mIsLiking = false;
							// Flips the flag first, so every later isLike call in this callback
							// reads the new state.
							mMoment.setIsLikes(mMoment.isLike() ? 0 : 1);

							if (mMoment.isLike()) {
								mMoment.setLikes(mMoment.getLikes() + 1);
							} else {
								mMoment.setLikes(mMoment.getLikes() - 1);
							}
							User user = Global.getUser();

							if (mMoment.isLike()) {
								Fans fans = new Fans();
								fans.setUserId(user.getUid());
								fans.setNickName(user.getNickname());
								fans.setSex(user.sex);
								fans.setUserImg(user.getPortrait());
								fans.setUserType(user.getType());
								mLikers.addFirst(fans);
							} else {
								for (int i = 0; i < mLikers.size(); i++) {
									if (mLikers.get(i).getUserId() == user.getUid()) {
										mLikers.remove(i);
									}
								}
							}
							setLikeStatus();
							showLikeAnimation(mLikeBtn);
							mLikerAdapter.setLikeCount(mMoment.getLikes());
							EventBus.getDefault().post(
									new MomentEvent(
											mMoment.getUserId(),
											mMoment.isLike() ? 3 : 4,
											mMoment));
						}

					});
		}
	}

	/**
	 * Shows the "no data" message on the full-screen view, then after 1s closes the activity and
	 * posts a type 0 MomentEvent so other lists can drop the moment.
	 */
	private void momentAlreadyDel() {
		if (mDelView != null) {
			mDelView.hideLoading();
			mDelView.setEmpty(R.string.svr_resp_no_data);
			mDelView.showEmpty();
			mDelView.setVisibility(View.VISIBLE);
		}
		if (mSwipeLayout != null) {
			mSwipeLayout.postDelayed(new Runnable() {

				@Override
				public void run() {
					finish();
					EventBus.getDefault().post(
							new MomentEvent(
									mMoment.getUserId(),
									0, mMoment));
				}
			}, 1000);
		}
	}

	/**
	 * starId is put as a string because initData reads it with StringUtils.getParam; this overload
	 * leaves mHasMoment false.
	 */
	public static void openMomentDetailAct(Context context, long starId,
			String momentId, int enterMode,String from) {
		Intent intent = new Intent(context, MomentDetailAct.class);
		intent.putExtra("starId", String.valueOf(starId));
		intent.putExtra("momentId", momentId);
		intent.putExtra("mode", enterMode);
		intent.putExtra("from",from);
		context.startActivity(intent);
	}

	/**
	 * Passing the full Moment lets setMomentData paint it before the detail request returns, and
	 * sets mHasMoment.
	 */
	public static void openMomentDetailAct(Context context, Moment moment,
                                           int enterMode,String from) {
		Intent intent = new Intent(context, MomentDetailAct.class);
		intent.putExtra("moment", moment);
		intent.putExtra("mode", enterMode);
		intent.putExtra("from",from);
		context.startActivity(intent);
	}

	private void openStarHome(long userId) {
		StarHomeAct.openStarHomeAct(this, userId);
	}

	private void openUserHome(long userId) {
		Bundle bundle = new Bundle();
		bundle.putLong("userId", userId);
		PublicFmActivity.openFragment(this, UserHomeFm.class, bundle);
	}

	/**
	 * Besides pausing playback, it closes the comment input when the mask is up or the editor has
	 * focus, so the action sheet does not open over the keyboard.
	 */
	private void playerPause() {
		mPlayerManager.pause();
		if(mMask.getVisibility() == View.VISIBLE
				|| mEmojiColumn.getEditText().hasFocus()) {
			resetInput();
		}
	}

	private void playVideo() {
		mPicManager.hide();
		mPlayerManager.initPlayer(mMoment);
		mPlayerManager.play(mMoment);
	}

	/**
	 * Disables send until a result arrives. A reply sends the target comment's seqid and author
	 * id, while a top-level comment sends "NONE" for both.
	 */
	private void sendComment() {
		mEmojiColumn.setBtnSendEnable(false);
		String commentId = mReplyComment == null ? "NONE" : String
				.valueOf(mReplyComment.getSeqid());
		String commentUserId = mReplyComment == null ? "NONE" : String
				.valueOf(mReplyComment.getCommentUserId());
		StarManager.commentMoment(mMoment.getDynamicId(),
				mMoment.getUserId(), mEmojiColumn.getEditStr(),
				commentId, commentUserId, new RespCallback<Object>() {

					@Override
					public void onError(Exception e) {
						super.onError(e);
						mEmojiColumn.setBtnSendEnable(true);
						showError(e);
					}

					@Override
					public void onBusiness(int code) {
						super.onBusiness(code);
						// Code 503 shows a one-button dialog, but it still goes on to
						// dispatchBusiness, which re-enables the send button.
						if(503==code){
							final Dialog blackDialog = new Dialog(MomentDetailAct.this, R.style.style_black_dialog);
							blackDialog.setContentView(R.layout.t_black_dialog);
							TextView title=(TextView)blackDialog.findViewById(R.id.dialog_title);
							TextView content=(TextView)blackDialog.findViewById(R.id.dialog_content);
							TextView buttom=(TextView)blackDialog.findViewById(R.id.ok);
							title.setVisibility(View.GONE);
							content.setText(R.string.dia_confirm_user_hasban);
							buttom.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									blackDialog.dismiss();
								}
							});
							blackDialog.show();
						}
						dispatchBusiness(code, "http://api.moments.example/commentDynamics/commentDynamics");
					}

					@Override
					public void onSuccess(Object data) {
						mEmojiColumn.setBtnSendEnable(true);
						if (mReplyComment != null) {
							mReplyComment = null;
						}
						// Tells resetInput to empty the editor, which it otherwise keeps as a
						// draft.
						mShouldClearInput = true;
						resetInput();
						showToast(R.string.fandom_reply_comment_success);
						EventBus.getDefault().post(
								new MomentEvent(
										mMoment.getUserId(),
										1,
										mMoment));
						// Reloads the comments with the current cursor and asks the response to
						// scroll the new comment into view.
						mShouldRoll2First = true;
						getComments();
					}

				});
	}

	/**
	 * Refreshes the like count, the liked or unliked icon and the liker strip. Bounds are set
	 * because setCompoundDrawables draws with the drawable's existing bounds.
	 */
	private void setLikeStatus() {
		mLikeBtn.setText(FormatUtil.formatLikeNum(mMoment.getLikes()));
		int resId =mMoment.isLike()?R.mipmap.like_selected_detail_icy3: R.mipmap.like_detail_icw3;
		Drawable drawable = getResources().getDrawable(resId);
		if(drawable != null){
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		}
		mLikeBtn.setCompoundDrawables(drawable,null, null, null);

		mLikeList.setVisibility(mLikers.size()>0 ? View.VISIBLE : View.GONE);
		mLikerAdapter.notifyDataSetChanged();
		mLikerAdapter.setLikeCount(mMoment.getLikes());
	}

	/**
	 * Runs first with the intent data, which may be an id-only Moment (hence the null checks), and
	 * again after each detail load. The star tag is only ever made visible here, never hidden.
	 */
	private void setMomentData() {
		String imgUrl = mMoment.getUserImg();
		if (imgUrl != null) {
			mAvatarImg.setPortrait(imgUrl, 0);
		}
		if(mMoment.getUserType()==1){
			mStarTag.setVisibility(View.VISIBLE);
		}
		String name = mMoment.getNickName();
		if (name != null) {
			mNameTxt.setNickname(name, mMoment.getUserType(), 0);
		}
		String time = mMoment.getCreateTime();
		if (time != null) {
			mTimeTxt.setText(FormatUtil.formatTime(time));
		}
		mMoment.getViews();
		String content = mMoment.getContent();
		if (content != null) {
			mContentTxt.setEText(content);
		}
		setLikeStatus();
		// Sharing is offered only for free moments or moments with free time left; onClick checks
		// the same condition again.
		mShareBtn.setVisibility(mMoment.isFree()
				|| mMoment.getFreeTime() > 0 ? View.VISIBLE : View.GONE);
		setRightBtn();

		if (mMoment.isFree()
				|| StarUtil.starContentReadable()|| mMoment.getFreeTime() > 0) {
			if(mMoment.getResourceType() == 1){
				if(mPicManager != null){
					mPicManager.hideTips(mMoment.isFree(),mMoment.getFreeTime());
				}
			} else {
				if(mPlayerManager != null){
					mPlayerManager.hideVipTips();
				}
			}
		}

	}

	/**
	 * Shows the "more" button for the author, the follow button for an unfollowed star, or neither.
	 */
	private void setRightBtn() {
		int flag;
		if (Global.getUser().getUid() == mMoment.getUserId()) {
			flag = MORE_SHOW_TYPE;
		} else {
			// Follow state is checked only when getFrom() is "0", against the followed stars
			// stored in the local StarDao, not against the server.
			if("0".equals(mMoment.getFrom())){
				List<Star> stars = StarDaoHelper.getFollowStars(DaoManager.getInstance(this).getSession().getStarDao());
				boolean isFollow = false;
				for (Star star : stars) {
					if (star.getUid() == mMoment.getUserId()) {
						isFollow=true;
						break;
					}
				}
				if(isFollow){
					flag = DONT_SHOW_TYPE;
				}else {
					flag = FOLLOW_SHOW_TYPE;
				}
			}else{
				flag = DONT_SHOW_TYPE;
			}
		}
		switch (flag) {
			case DONT_SHOW_TYPE: {
				mTvRight.setVisibility(View.GONE);
				mImgRight.setVisibility(View.GONE);
				break;
			}
			case FOLLOW_SHOW_TYPE: {
				mTvRight.setVisibility(View.VISIBLE);
				mImgRight.setVisibility(View.GONE);
				break;
			}
			case MORE_SHOW_TYPE: {
				mTvRight.setVisibility(View.GONE);
				mImgRight.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	/**
	 * Turns any request exception into the full-screen offline view, with a retry wired to
	 * mRefreshListener.
	 */
	private void showError(Exception e) {
		e.printStackTrace();
		endLoadingEverything();
		showNetError();
	}

	/**
	 * Hides the bottom bar and focuses the editor. When replying, it also clears any draft and
	 * sets the hint to the reply target's nickname.
	 */
	private void showInput() {
		mBottomBar.setVisibility(View.GONE);
		mEmojiColumn.focusEdit();
		if (mReplyComment != null) {
			mEmojiColumn.clearContent();
			mEmojiColumn.setHint(getString(R.string.reply) + " "
					+ mReplyComment.getCommentNickName() + "：");
		}
	}

	/**
	 * A 400ms pop: scale goes 1.3 → 1.0 → 0.8 → 1.0 while alpha rises from 0.7, with all three
	 * animations played together.
	 */
	private void showLikeAnimation(View target) {
		ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA, 0.7f,
				1.0f);
		ObjectAnimator scX = ObjectAnimator.ofFloat(target, View.SCALE_X, 1.3f,
				1.0f, 0.8f, 1.0f);
		ObjectAnimator scY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 1.3f,
				1.0f, 0.8f, 1.0f);

		AnimatorSet animSet = new AnimatorSet();
		animSet.setDuration(400);
		animSet.setInterpolator(new AccelerateInterpolator());
		animSet.playTogether(alpha, scX, scY);
		animSet.setTarget(target);
		animSet.start();
	}

	private void showMoreOption() {
		ActionSheetDialog dialog = new ActionSheetDialog(this);
		List<MenuItem> items = new ArrayList<>();
		// setRightBtn shows the more icon only to the author, so the only item this sheet can hold
		// is delete moment.
		if (Global.getUser().getUid() == mMoment.getUserId()) {
			items.add(new MenuItem(R.string.delete, ID_DELETE_MOMENT));
		}
		MenuItem[] menuItems = items.toArray(new MenuItem[items.size()]);
		dialog.menuItems = menuItems;
		dialog.itemClickListener = this;
		dialog.show();
	}

	private void showMyLoading() {
		mDelView.setVisibility(View.VISIBLE);
		mDelView.showLoading();

	}

	/**
	 * Both error views hook the same retry listener, which reloads the detail and the comments.
	 */
	private void showNetError() {
		mDelView.setVisibility(View.VISIBLE);
		mDelView.showError(R.mipmap.net_error, 
				getString(R.string.svr_resp_offline));
		mDelView.setRefreshListener(mRefreshListener);
	}

	private void showNoComment() {
		mEmptyView.setVisibility(View.VISIBLE);
		mEmptyView.setEmpty(R.mipmap.img_empty_no_comment, R.string.txt_no_comment);
		mEmptyView.showEmpty();
	}

	private void showSvrError() {
		mDelView.setVisibility(View.VISIBLE);
		mDelView.showError(R.mipmap.empty_server_error, 
				getString(R.string.svr_resp_svr_error));
		mDelView.setRefreshListener(mRefreshListener);
	}

	/****
	 * 关注成功后刷新一下下星球状态
	 */
	public void freshStarInfo(long uid) {
		// Stores the returned star in the local StarDao so that setRightBtn now finds it followed
		// and hides the follow button, and posts StarEvent 513. Every path ends loading.
		StarManager.getStarInfo(uid, new RespCallback<Star>() {

			@Override
			public void onError(Exception e) {
				super.onError(e);
				endLoading();
			}

			@Override
			public void onBusiness(int code) {
				super.onBusiness(code);
				endLoading();
			}

			@Override
			public void onSuccess(Star data) {
				showToast("关注成功");
				StarDaoHelper.insertStar(DaoManager.getInstance(MomentDetailAct.this).getSession().getStarDao(), data);
				EventBus.getDefault().post(new StarEvent(513, data));
				setRightBtn();
				endLoading();
			}
		});
	}

	/**
	 * True while the editor has focus or its emoji container is open; resetInput does nothing
	 * otherwise.
	 */
	public boolean isShowingInput() {
		return mEmojiColumn != null
				&& (mEmojiColumn.hasFocus() || mEmojiColumn.isContainerVisible());
	}

	/**
	 * Opens the NoVipFm page for the moment's author id.
	 */
	public void noVip() {
		Bundle bundle = new Bundle();
		bundle.putLong("starId", mMoment.getUserId());
		PublicFmActivity.openFragment(this, NoVipFm.class, bundle);
	}

	/**
	 * User type 1 opens the star home page; any other type opens the user home page. The Fans
	 * overload below follows the same rule.
	 */
	@Override
	public void onAvatarClick(Comment comment) {
		switch (comment.getUserType()) {
			case 1:
				openStarHome(comment.getCommentUserId());
				break;
			default:
				openUserHome(comment.getCommentUserId());
				break;
		}
	}

	@Override
	public void onAvatarClick(Fans fans) {
		switch(fans.getUserType()){
			case 1:
				openStarHome(fans.getUserId());
				break;
			default:
				openUserHome(fans.getUserId());
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// If the player manager consumes the back key, the activity stays open.
		if(mPlayerManager != null && mPlayerManager.dispatchKeyEvent()) {
			return;
		}

		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// A mask tap closes the input; the mask has no id in this switch, so nothing else runs.
		if(v == mMask){
			resetInput();
		}
		switch (v.getId()) {
			case R.id.btn_title_left:
				finish();
				break;
			case R.id.img_avatar:
			case R.id.txt_name:
				if (mMoment.getUserType() == 1) {
					openStarHome(mMoment.getUserId());
				} else {
					openUserHome(mMoment.getUserId());
				}
				break;
			case R.id.follow_btn:{
				followStar();
				break;
			}
			case R.id.iv_right_more:
				playerPause();
				showMoreOption();
				break;
			case R.id.btn_comment:
				showInput();
				break;
			case R.id.btn_comment_count:		//评论
				// For non-video moments it scrolls the header to 42dp from the top. For video it
				// first resizes the player from the player list's scrollable distance (range -
				// extent). Example: 2400 - 1800 = 600. If that exceeds the default height, the
				// default is used; otherwise the height becomes maxHeight - 600.
				if (mMoment == null || mMoment.getResourceType() != 2 || mPlayerManager.mRecyclerView == null) {
					mCommentsManager.scrollToPositionWithOffset(0, ScreenUtil.dip2px(42, this));
				} else {
					final int scroll = mPlayerManager.mRecyclerView.computeVerticalScrollRange() - mPlayerManager.mRecyclerView.computeVerticalScrollExtent();
					if (scroll > mPlayerManager.mDefaultPlayerHeight) {
						mPlayerManager.setPlayerHeight(mPlayerManager.mDefaultPlayerHeight);
						mCommentsManager.scrollToPositionWithOffset(0, -mPlayerManager.mDefaultPlayerHeight + ScreenUtil.dip2px(42, this));
					} else {
						mPlayerManager.setPlayerHeight(mPlayerManager.maxHeight - scroll);
						mCommentsManager.scrollToPositionWithOffset(0, -mPlayerManager.mDefaultPlayerHeight + ScreenUtil.dip2px(42, this));

					}
				}
				break;
			case R.id.btn_like:
				likeMoment();
				break;
			case R.id.btn_share:
				// The share stat is reported on every tap, before the null and free checks.
				StatApi.reportFunctionEvent(this, "dt", "xq", "5", String.valueOf(mMoment.getUserId()));
				if(mMoment != null){
					if(mMoment.isFree() || mMoment.getFreeTime() > 0){
						ShareUtil.shareMoment(this, mMoment);
					}
				}
			  break;
			// Clicked from the picture manager's VIP tip (registered in bindViews). It also sets
			// isGoToVip, so onResume reloads the page on return.
			case R.id.img_become_vip:
				startActivity(new Intent(this,ComboSelectActivity.class));
				isGoToVip=true;
				StatApi.reportPayVipEvent(this, "tt", "tpdt", "6", null);
				break;
			case R.id.btnSend:
				sendComment();
				break;
		}
	}

	@Override
	public void onClicked(int id, Object data) {
		// Items from showMoreOption carry no data, so the cast gives null there, and comment is
		// only used by the comment ids.
		Comment comment = (Comment) data;
		switch (id) {
			case ID_COPY:
				copyToClipboard(comment.getContent());
				break;

			case ID_REPLY:
				mReplyComment = comment;
				mShouldClearInput = true;
				showInput();
				break;

			case ID_DELETE_COMMENT:
				delComment(comment);
				break;

			case ID_DELETE_MOMENT:
				showTwoBtnDialog(null, getString(R.string.dia_content_del_moment),
						R.string.cancel, R.string.confirm, true,
                        new TwoButtonDialog.DialogClickListener() {
                            @Override
                            public void onClick(boolean btnLeft, View v) {
                                // The right-hand (confirm) button is the one that deletes.
                                if (!btnLeft) {
                                    delMoment();
                                }
                            }
                        });
				break;
			case ID_HOME:
				HomeAct.backToMain(this);
				break;
		}
	}

	/**
	 * Signed out → reply and copy. Own comment → copy and delete. Moment author, or roleType 1000,
	 * on someone else's comment → reply, copy and delete. Anyone else → reply and copy.
	 */
	@Override
	public void onCommentClick(Comment comment) {
		ActionSheetDialog dialog = new ActionSheetDialog(this);

		MenuItem[] items;
		User user = Global.getUser();
		if (user == null || ((user.getUid() != mMoment.getUserId()) 
				&& user.roleType != 1000) || 
				user.getUid() == comment.getCommentUserId()) {
			if (user != null && user.getUid() == comment.getCommentUserId()) {
				items = new MenuItem[] { new MenuItem(R.string.copy, ID_COPY,
						comment), new MenuItem(R.string.delete,
						ID_DELETE_COMMENT, comment) };
			} else {
				items = new MenuItem[] { new MenuItem(R.string.reply, ID_REPLY,
						comment), new MenuItem(R.string.copy, ID_COPY, comment) };
			}
		} else {
			items = new MenuItem[] { new MenuItem(R.string.reply, ID_REPLY,
					comment), new MenuItem(R.string.copy, ID_COPY, comment),
					new MenuItem(R.string.delete, ID_DELETE_COMMENT, comment) };
		}
		dialog.menuItems = items;
		dialog.itemClickListener = this;
		dialog.show();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_moment_detail);
		// initData must precede bindViews (lists, column count and managers), and setMomentData
		// shows the intent data before the two requests run in parallel. The loading view appears
		// only if the detail has not answered within 500ms.
		initData();
		bindViews();
		setMomentData();
		getMomentData();
		getComments();
		getWindow().getDecorView().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (!mIsLoaded) {
					showMyLoading();
				}
				
			}
		}, 500);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Releases the player and cancels pending requests by their URL tags, so late callbacks do
		// not touch views that are gone.
		mPlayerManager.destroyPlayer();
		ApiClient.cancel("http://api.moments.example/dynamics/getDynamicDetail2");
		ApiClient.cancel("http://api.moments.example/commentDynamics/getCommentsList");
	}

	/**
	 * EventBus 2 calls onEvent on the posting thread. A notification event with enter set closes
	 * this screen after releasing the player.
	 */
	public void onEvent(NotificationEvent event) {
		if (event.enter) {
			mPlayerManager.destroyPlayer();
			finish();
		}
	}

	/**
	 * Any component can close this screen by posting the exact string "back pressed".
	 */
	public void onEvent(String event) {
		if (event.equals("back pressed")) {
			finish();
		}
	}

	public void onEventMainThread(NetworkEvent event) {
		// onEventMainThread runs on the UI thread; only network event type 1 is passed on to
		// NetworkHelper.
		if (event.getEventType() == 1) {
			NetworkHelper.getInstance().doNetChangedToWife();
		}
	}
	public void onEventMainThread(PayVipEvent event) {
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus is passed to the editor only if the player's last click was more than 1300ms ago.
		// Example: a click 500ms ago leaves the focus change ignored.
		if(hasFocus) {
			long span = System.currentTimeMillis() - mPlayerManager.getPreClickTime();
			if(span > 1300) {
				mEmojiColumn.focusEdit();
			}
		}
	}

	@Override
	public void onLoadMore() {
		// Uses the last loaded seqid as the cursor. With an empty list the cursor is left
		// unchanged, which is usually null, so the first page loads again.
		if (mComments.size() > 0) {
			mMinId = String.valueOf(mComments.getLast().getSeqid());
		}
		getComments();
	}

	@Override
	public void onPopKeyboard() {
		mMask.setVisibility(View.VISIBLE);
	}

	/**
	 * 刷新页面
	 */
	@Override
	public void onRefresh() {
		// Reloads the detail and resets the cursor so the comments are replaced. onResume also
		// calls this after a VIP purchase trip.
		getMomentData();
		mMinId = null;
		getComments();
	}

	/**
	 * The onResume that follows onCreate only clears this flag, so the page is not reloaded right
	 * after it opens.
	 */
	private boolean isFirstIn = true;


	public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {

		@Override
		public void onRefresh() {
			// Retries only when ifNetworkErrorToast returns false; the view shows its own loading
			// state because the detail callbacks hide it.
			if (!NetworkUtil.ifNetworkErrorToast()) {
				mDelView.showLoading();
				getMomentData();
				getComments();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only on a return visit after a VIP button was used (isGoToVip), then clears the
		// flag so later resumes do not reload.
		if(!isFirstIn && isGoToVip){
			onRefresh();
			isGoToVip=false;
		}else {
			isFirstIn=false;
		}
	}

	private boolean isGoToVip=false;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Closes the input and returns true, so the touch is consumed.
		resetInput();
		return true;
	}

	/**
	 * Always drops the reply target and restores the default hint. The text is cleared only when
	 * mShouldClearInput is set, and the bottom bar comes back only when the editor is empty, so a
	 * draft keeps the editor in its place.
	 */
	public void resetInput() {
		if (isShowingInput()) {
			mReplyComment = null;
			mEmojiColumn.setHint(R.string.hint_moment_comment);
			if (mShouldClearInput) {
				mEmojiColumn.setEditStr("");
				mShouldClearInput = false;
			}
			
			mEmojiColumn.clickOutPart();
			String editStr = mEmojiColumn.getEditStr();
			if (TextUtils.isEmpty(editStr)) {
				mBottomBar.setVisibility(View.VISIBLE);
			}
			mMask.setVisibility(View.GONE);
		}
	}
	/**
	 * Set after choosing reply or sending a comment; resetInput reads it once and clears it.
	 */
	private boolean mShouldClearInput;
   
	/**
	 * Set by a successful send and consumed by the next comment response to scroll the new comment
	 * into view.
	 */
	private boolean mShouldRoll2First;
}
