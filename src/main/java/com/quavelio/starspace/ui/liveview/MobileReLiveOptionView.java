/*
 * Drives the on-screen controls over a mobile live or replay video: it inflates the layout, wires
 * taps to likes, play/pause, sharing, following and comment entry, and feeds comments into a
 * scrolling barrage. setViewParams must run first, because it supplies the player, video data and
 * id that many handlers dereference. It also builds the seek helper that calls onShowBarrage as
 * playback advances. A Handler loop on message 1 polls the server every 10 s for comments near the
 * current second into barrageList, and dealMsg moves matching entries from that list into the
 * BarrageView. Likes are counted locally and sent in one delayed batch, and window-focus changes
 * pause and resume playback.
 */
package com.quavelio.starspace.ui.liveview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.alnolia.phone.network.NetworkHelper;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.activity.DevoteSDiamoodRankActivity;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.bean.live.VideoInfoAttr;
import com.quavelio.starspace.bean.live.result.DanmuBean;
import com.quavelio.starspace.bean.live.result.SeqIdResult;
import com.quavelio.starspace.http.Resp;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.BarrageManager;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.ui.CenterImageSpan;
import com.quavelio.starspace.ui.EmojiColumn;
import com.quavelio.starspace.ui.LiveTitleView;
import com.quavelio.starspace.ui.PopWinWithEmojiColumn;
import com.quavelio.starspace.ui.barrage.BarrageView;
import com.quavelio.starspace.ui.giftshow.BubbleStarView;
import com.quavelio.starspace.utils.DisplayUtil;
import com.quavelio.starspace.utils.FaceParser;
import com.quavelio.starspace.utils.FormatUtil;
import com.quavelio.starspace.utils.ShareUtil;
import com.quavelio.starspace.utils.SystemUtils;
import com.quavelio.starspace.utils.image.CircleDrawable;
import com.quavelio.starspace.utils.image.ImageLoader;
import com.quavelio.starspace.utils.image.ImageSize;
import com.cyvolio.kankan.player.core.playview.XCMobileLiveView;
import com.cyvolio.kankan.player.widget.KankanVideoSeekBar;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import utils.AppUtils;
import utils.NumberFormatter;
import utils.ui.ToastUtil;

/**
 * [移动回顾回放的手势操作]
 */
public class MobileReLiveOptionView extends LinearLayout implements View.OnClickListener, PopWinWithEmojiColumn.OnLayoutChangeListener, MobileReliveSeekHelper.OnShowBarrageListener {
	private static final String TAG = MobileReLiveOptionView.class.getSimpleName();
	/**
	 * Horizontal touch positions recorded on press and release over the barrage strip; their
	 * difference decides, in the touch listener, whether the gesture was a tap.
	 */
	private float x1;
	private float x2;
	private EmojiColumn mEmojiColumn;
	private Activity mActivity;
	private TextView tv_star_live_diamond_num;
	private LinearLayout ll_diamond_num;
	
	private ImageView imgCenterPause;
	private View ll_commentandquest;
	private LiveTitleView mLiveTitleView;
	/**
	 * 根布局
	 */
	private RelativeLayout rootView;
	/**
	 * 重播按钮
	 */
	private View rl_replay;
	/**
	 * 进度条
	 */
	private KankanVideoSeekBar mKankanVideoSeekBar;
	private TextView video_current_progress_tv;
	private TextView video_duration_tv;
	private ImageView iv_video_playback;
	private ImageView iv_share;
	private ImageView iv_edit_comment;
	private ImageView iv_show_comment;
	
	/**
	 * Player handed in by setViewParams; it is null until then, and isPlaying() treats null as not
	 * playing.
	 */
	private XCMobileLiveView mIMediaPlayerControl;
	private VideoDetail live;
	/**
	 * Play state pushed in by updateVideoPlaybackState, kept apart from isPlaying(), which queries
	 * the player; addMyCommToBarrage and dealMsg read this field instead.
	 */
	private boolean isPlaying;
	/**
	 * Created in setViewParams; it drives the seek bar and time labels and calls onShowBarrage as
	 * progress updates arrive.
	 */
	private MobileReliveSeekHelper mMobileReliveSeekHelper;
	/**
	 * 专门用来显示弹幕和评论的 View
	 */
	private BarrageView barrageView;
	private BubbleStarView bubble;
	/**
	 * 弹幕横向滚动条
	 */
	private HorizontalScrollView hsv_danmu;
	
	private PopWinWithEmojiColumn pop;
	/**
	 * True while the comment popup is up; relocatDanmakuView reads it to choose the raised
	 * margins.
	 */
	private boolean isPopWindowShowUp;
	private String videoId;
	/**
	 * 待显示的弹幕/评论数据
	 */
    private List<DanmuBean> barrageList = new Vector<>();
	/**
	 * 是否显示评论
	 */
	private boolean mShowComment = true;
	/**
	 * 是否被禁言
	 */
	private boolean isBaned;
	/**
	 * 延迟提交点赞的任务
	 */
    private Runnable priseTask;
	/**
	 * Likes tapped since the last batch was sent; priseTask sends this count and resets it to 0.
	 */
	private int priseCount;
	/**
	 * Built lazily once in praiseBtn and reused for every batched like request.
	 */
	private RespCallback<Object> priseCallBack;
	
	/**
	 * 状态栏下拉时，当前的播放状态
	 */
	private boolean mIsPlayingBeforeStatusBarPullDown;
	/**
	 * 标记当前失去焦点是否不是因为状态栏下拉
	 */
	private boolean mLoseFocusNotByStatusBar;

	public MobileReLiveOptionView(Context context) {
		this(context, null);
	}
	
	public MobileReLiveOptionView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * Both shorter constructors end here, so the layout is inflated and wired whichever one is
	 * used.
	 */
	public MobileReLiveOptionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * 初始化
	 */
	private void init(Context context) {
		// The cast requires the view to be created with an Activity context; any other context
		// throws ClassCastException here.
		mActivity = (Activity) context;
		LayoutInflater.from(context).inflate(R.layout.view_mobilereliveoption, this);

		rootView = (RelativeLayout) findViewById(R.id.rootView);
        barrageView = (BarrageView) findViewById(R.id.mobile_danmakuView);
		hsv_danmu = (HorizontalScrollView) findViewById(R.id.hsv_danmu);
		// The barrage view is made 2000 dp wide inside the horizontal scroll view so long rows of
		// comments have room; the cast assumes its parent is a FrameLayout.
		FrameLayout.LayoutParams barrageParams = (FrameLayout.LayoutParams) barrageView.getLayoutParams();
		barrageParams.width = DisplayUtil.dip2px(2000);
		barrageView.setLayoutParams(barrageParams);
		ll_commentandquest = findViewById(R.id.ll_commentandquest);
		rl_replay = findViewById(R.id.rl_replay);

		bubble = (BubbleStarView) findViewById(R.id.bubble_view);
		bubble.setOffSetX(100);
		// The like bubble area is half the screen height tall and a quarter of the screen height
		// wide; both sizes are derived from the height.
		bubble.getLayoutParams().height = DisplayUtil.getScreenHeight() / 2;
		int w = DisplayUtil.getScreenHeight() / 4;
		bubble.getLayoutParams().width = w;
		
		mLiveTitleView = (LiveTitleView) findViewById(R.id.lt_mobilelive_title);
		findViewById(R.id.ib_exit).setOnClickListener(this);
		imgCenterPause = (ImageView) findViewById(R.id.imgCenterPause);
		imgCenterPause.setOnClickListener(this);
		mLiveTitleView.setIconClickListener(this);
		mLiveTitleView.setFocusClickListener(this);
		
		mKankanVideoSeekBar = (KankanVideoSeekBar) findViewById(R.id.seekbar_video_progress);
		// Progress runs on a 0..1000 scale and the bar starts disabled; setViewParams disables it
		// again, so dragging stays off.
		mKankanVideoSeekBar.setMax(1000);
		mKankanVideoSeekBar.setProgress(0);
		setSeekBarEable(false);
		iv_video_playback = (ImageView) findViewById(R.id.iv_video_playback);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_edit_comment = (ImageView) findViewById(R.id.iv_edit_comment);
		iv_show_comment = (ImageView) findViewById(R.id.iv_show_comment);
		video_current_progress_tv = (TextView) findViewById(R.id.video_current_progress_tv);
		video_duration_tv = (TextView) findViewById(R.id.video_duration_tv);
		ll_diamond_num = (LinearLayout) findViewById(R.id.ll_diamond_num);
		tv_star_live_diamond_num = (TextView) findViewById(R.id.tv_star_live_diamond_num);
		ll_diamond_num.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		iv_video_playback.setOnClickListener(this);
		iv_edit_comment.setOnClickListener(this);
		iv_show_comment.setOnClickListener(this);
		
		// The popup hosts the comment and emoji column; its layout changes call back
		// onLayoutChange to move the barrage strip.
		pop = new PopWinWithEmojiColumn(getContext());
		pop.setOnLayoutChangeListener(this);
		// Tapping the popup's background closes the keyboard if it is shown, dismisses the popup,
		// and reports a bottom of 50 dp so the barrage strip drops back down.
		pop.getRootView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//隐藏键盘
				if (DisplayUtil.isKeyBoardShowing(getContext())) {
					SystemUtils.dismissKeyboard(getContext(), pop.getContentView());
					isPopWindowShowUp = false;
					relocatDanmakuView(null, 0, 0, 0, DisplayUtil.dip2px(50));
				}
				pop.dismiss();
				if (pop.getOnLayoutChangeListener() != null) {
					pop.getOnLayoutChangeListener().onLayoutChange(v, 0, 0, 0, DisplayUtil.dip2px(50));
				}
			}
		});
		// The column's send button goes to mOnSendClickListener.
		mEmojiColumn = pop.getEmojiColumn();
		mEmojiColumn.setSendClick(mOnSendClickListener);
		isPopWindowShowUp = false;
		rootView.setOnClickListener(this);
		
		
		// 防止弹幕滚动条上面的父类点赞事件
		hsv_danmu.setOnTouchListener(new OnTouchListener() {
			// Returning true consumes the gesture so it does not reach the parent rootView, whose
			// click would also count a like. A release within 5 px of the press is treated as a
			// tap instead: it calls praiseBtn and returns false. Example: press at x=100 and
			// release at x=103 gives a like; release at x=140 does not.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//当手指按下的时候
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					x1 = event.getX();
				}
				//当手指离开的时候
				if (event.getAction() == MotionEvent.ACTION_UP) {
					x2 = event.getX();
					if (Math.abs(x1 - x2) < 5) {
						praiseBtn();
						return false;
					}
				}
				return true;
			}
		});
	}
	
	/**
	 * Asks the player directly; with no player set yet it returns false.
	 */
	private boolean isPlaying() {
		if (mIMediaPlayerControl != null && mIMediaPlayerControl.isPlaying()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * When paused with the centre pause icon showing and no network, only an offline toast is
	 * shown; otherwise the player's left pause button handling toggles playback.
	 */
	private void onPauseBtnClk() {
		if (!isPlaying() && imgCenterPause.getVisibility() == View.VISIBLE
				&& !NetworkHelper.getInstance().isNetworkAvailable()) {
			ToastUtil.showToast(getContext().getString(R.string.svr_resp_offline));
		} else if (mIMediaPlayerControl != null) {
			mIMediaPlayerControl.onLeftPauseBtn();
		}
	}
	
	/**
	 * 显示/隐藏
	 */
	private void toggleVisibleView() {
		// While the input is open (focused, or with its emoji container shown), a tap only closes
		// the input; the barrage toggles only once the input is closed. The edit button's
		// visibility serves as the current show/hide state.
		if (mEmojiColumn.getVisibility() == View.VISIBLE && (mEmojiColumn.getEditText().hasFocus() ||
				                                             mEmojiColumn.isContainerVisible())) {
			resetInput();
		} else {
			if (iv_edit_comment.getVisibility() == View.VISIBLE) {
				iv_edit_comment.setVisibility(View.GONE);
				mEmojiColumn.setVisibility(View.GONE);
				iv_show_comment.setBackgroundResource(R.mipmap.mobile_live_comment);
				// Setting mShowComment false ends the fetch loop at its next tick and makes
				// dealMsg stop releasing items.
				barrageView.setVisibility(View.INVISIBLE);
				mShowComment = false;
			} else {
				iv_edit_comment.setVisibility(View.VISIBLE);
				iv_show_comment.setBackgroundResource(R.mipmap.mobile_live_view_show);
				barrageView.setVisibility(View.VISIBLE);
				mShowComment = true;
				// Showing restarts the fetch loop at once, because the handler stops rescheduling
				// itself while comments are hidden.
				mHandler.sendEmptyMessage(1);
			}
		}
	}
	
	/**
	 * Forwarded to the seek helper; does nothing before setViewParams has created it.
	 */
	public void updateVideoProgress(boolean isPlayFinished) {
		if (mMobileReliveSeekHelper != null) {
			mMobileReliveSeekHelper.updateVideoProgress(isPlayFinished);
		}
	}
	
	/**
	 * Only starts when the player reports it is not already playing; dealWindowFocusChanged uses
	 * this to resume.
	 */
	private void startPlay() {
		if (!isPlaying()) {
			mIMediaPlayerControl.startPlay();
		}
	}
	
	private void pausePlay() {
		if (isPlaying()) {
			mIMediaPlayerControl.pausePlay();
		}
	}
	
	/**
	 * Drops everything pending on this view's handler, including the like batch and the fetch
	 * loop, then clears the seek helper's handler and stops the bubble animation. Unsent likes are
	 * lost unless postDelayTask ran first.
	 */
	public void onDestroy() {
		if (mMobileReliveSeekHelper != null) {
			mMobileReliveSeekHelper.clearHandler();
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		if (bubble != null) {
			bubble.stop();
		}
	}
	
	/**
	 * {退出}
	 */
	public void exitPressed() {
		if (mActivity != null && !mActivity.isFinishing()) {
			mActivity.finish();
		}
	}
	
	/**
	 * Unlike onDestroy, removes only the pending like batch and the fetch-loop message, leaving
	 * other posted runnables such as the delayed restart from updateVideoPlaybackState.
	 */
	public void clearHandler() {
		if (mHandler != null) {
			mHandler.removeCallbacks(priseTask);
			mHandler.removeMessages(1);
		}
	}
	
	/**
	 * Shows or hides the seek bar, replay area and comment bar together; hideEmoji passes VISIBLE
	 * to bring them back after input closes.
	 */
	private void onEmojiViewShow(int visibility) {
		mKankanVideoSeekBar.setVisibility(visibility);
		rl_replay.setVisibility(visibility);		
		ll_commentandquest.setVisibility(visibility);
	}
	
	/**
	 * 重置输入状态
	 */
	private void resetInput() {
		// Closes the keyboard, restores the default hint and empties the text; this assumes the
		// view's context is an Activity.
		AppUtils.dismissKeyboard((Activity) getContext());
		mEmojiColumn.setHint(R.string.live_comment_hint);
		mEmojiColumn.clearContent();
		mEmojiColumn.focusChange();
	}
	
	/**
	 * 将自己评论的消息添加到弹幕中
	 */
	private void addMyCommToBarrage(String content) {
		// Own comments use type 1 (plain white text) and distance -1, which dealMsg matches at any
		// position and fetchDanmuData keeps when it replaces the list.
		DanmuBean danmuBean = new DanmuBean();
		danmuBean.setContent(content);
		danmuBean.setDanMuType(1);
		danmuBean.setDistance(-1);
		// While paused, the comment is queued at the front so it shows first once the seek helper
		// calls onShowBarrage again; while playing, it is drawn at once.
		if (!isPlaying) {
			barrageList.add(0, danmuBean);
		} else {
			addComment(danmuBean);
		}
	}
	
	/**
	 * 点赞
	 */
	private void praiseBtn() {
		/**{点赞}*/
		if (null != live) {
			// The on-screen count grows immediately, while the server only receives the batched
			// total later.
			priseCount ++;
			live.setLikes(live.getLikes() + 1);
			long likes = live.getLikes();
			// From 100000 likes upward the count is formatted by FormatUtil.transfor; below that
			// by NumberFormatter, e.g. 99999 is passed as a plain integer.
			if (likes >= 100000) {
				String praise = FormatUtil.transfor(likes);
				mLiveTitleView.setPriseCount(praise);
			} else {
				String praise = NumberFormatter.formatInteger(Long.valueOf(live.likes));
				mLiveTitleView.setPriseCount(praise);
			}
		
			// 气泡点赞
			bubble.addStarView();
			
			if (priseCallBack == null) {
				priseCallBack = new RespCallback<Object>() {
					@Override
					public void onSuccess(Object o) {
						new Gson().toJson(o);
					}

					@Override
					public void onBusiness(int resultCode) {
					}

					@Override
					public void onResponse(Resp<Object> o) {
						new Gson().toJson(o);
					}
				};
			}
			
			if (priseTask == null) {
				priseTask = new Runnable() {
					@Override
					public void run() {
						if (priseCount != 0) {
							LiveManager.mobileLivePrise(videoId, priseCount, priseCallBack);
							priseCount = 0;
						}
					}
				};
			}
			
			// Each tap cancels the pending send and reschedules it 1.5 s later, so a burst becomes
			// one request. Example: five taps 0.3 s apart send priseCount 5 once, 1.5 s after the
			// last tap, then reset it to 0.
			mHandler.removeCallbacks(priseTask);
			mHandler.postDelayed(priseTask,1500);
		}
	}
	
	/**
	 * 发送评论
	 */
	private View.OnClickListener mOnSendClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A banned user only gets a toast; the popup stays open.
			if (isBaned) {
				ToastUtil.showToast(R.string.you_have_be_baned);
			} else {
				final EmojiColumn column = pop.getEmojiColumn();
				final String content = column.getEditStr();
				// Empty input skips sending but still falls through to close the popup below.
				if (column.getEditStr()!=null && content.length() > 0) {
					// The comment goes to the server only when the position is past 0 and not
					// beyond the duration, tagged with LiveManager.getDistance for that position.
					// The reply arrives later, after the comment has already been added to the
					// local barrage.
					int playProgress = mIMediaPlayerControl.getCurrentPosition();
					
					/**{评论}*/
					if (playProgress > 0 && playProgress <= mIMediaPlayerControl.getDuration()) {
						LiveManager.sendComment(videoId, content, "" + LiveManager.getDistance(live, playProgress),
								new RespCallback<SeqIdResult>() {
									@Override
									public void onSuccess(SeqIdResult result) {
										// comments is stored as a string: "12" becomes "13", while
										// a value that does not parse, such as "", is reset to
										// "1".
										try {
											//提交评论成功后，评论数加1
											live.comments = Integer.valueOf(live.comments) + 1 + "";
										}catch(Exception e) {
											//如果从服务放回来的数据不符合规范则评论数初始化为1
											live.comments = "1";
										}

										column.clearContent();
										column.clickOutPart();
									}
									
									@Override
									public void onBusiness(int code, SeqIdResult result) {
										// Code 502 shows a sensitive-word tip with result.key in
										// place of {0}; 503 shows a dialog with the
										// dia_confirm_user_hasban text. Every code then clears and
										// collapses the input.
										if(502 == code) {
											String tip = mActivity.getString(R.string.tip_content_sensitive_words)
													.replace("{0}", result.key);
											ToastUtil.showToast(tip);
										} else if (503 == code) {
											final Dialog blackDialog = new Dialog(getContext(), R.style
													.style_black_dialog);
											blackDialog.setContentView(R.layout.t_black_dialog);
											TextView title = (TextView) blackDialog.findViewById(R.id.dialog_title);
											TextView message = (TextView) blackDialog.findViewById(R.id.dialog_content);
											TextView ok = (TextView) blackDialog.findViewById(R.id.ok);

											title.setVisibility(View.GONE);
											message.setText(R.string.dia_confirm_user_hasban);
											ok.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View view) {
													blackDialog.dismiss();
												}
											});
											blackDialog.show();
										}

										column.clearContent();
										column.clickOutPart();
									}
									
									@Override
									public void onError(Exception exception) {
										column.clearContent();
										column.clickOutPart();
									}
								}
						);
					} else {
						column.clearContent();
						column.clickOutPart();
					}
					/*评论后添加到弹幕列表里面*/
					addMyCommToBarrage(content);
					/*评论发送后直接关闭输入法*/
					hideEmoji.run();
				}
				
				// Reached on any send by a user who is not banned, with or without text.
				// isPopWindowShowUp is cleared before onLayoutChange so relocatDanmakuView picks
				// the lowered margins.
				dissmissPop();
				isPopWindowShowUp = false;
				onLayoutChange(v, 0, 0, 0, DisplayUtil.dip2px(50));
			}
		}
	};
	
	public void setSeekBarEable(boolean enable) {
		if (mKankanVideoSeekBar != null) {
			mKankanVideoSeekBar.setEnabled(enable);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_exit:
			exitPressed();
			break;
		// A tap on the empty area of this view counts as a like.
		case R.id.rootView:
			praiseBtn();
			break;
		case R.id.ll_diamond_num:
			// Opens the diamond ranking for the video's creator, passing the uid under the key
			// starIdLong.
			Intent intent = new Intent(mActivity, DevoteSDiamoodRankActivity.class);
			intent.putExtra("starIdLong", live.createUser.getUid());
			mActivity.startActivity(intent);
			break;
		case R.id.tv_focus:
			// Follows only when not yet followed; with no attribute data the tap does nothing. On
			// success the follow button is hidden.
			VideoInfoAttr whAttr = live.getWhAttr();
			if (whAttr != null) {
				boolean followed = whAttr.isIsFollowed();
				if (!followed) {
					StarManager.followWHStar(live.createUser.getUid(), followed ? false : true, new RespCallback<Object>() {
						@Override
						public void onSuccess(Object o) {
							mLiveTitleView.setFocusVisible(View.INVISIBLE);
						}
						
						@Override
						public void onError(Exception e) {
							super.onError(e);
						}
					});
				}
			}

			break;
		case R.id.imgCenterPause:
			mIMediaPlayerControl.onCenterPauseBtn();
			break;
		case R.id.iv_video_playback:
			onPauseBtnClk();
			break;
		case R.id.iv_edit_comment:
			// Set before showing so layout callbacks from the popup see it as open.
			// mLoseFocusNotByStatusBar keeps the focus loss from the popup and keyboard from
			// pausing playback.
			isPopWindowShowUp = true;
			pop.showAtLocation(MobileReLiveOptionView.this, Gravity.BOTTOM, 0, 0);
			mEmojiColumn.setVisibility(View.VISIBLE);
			mEmojiColumn.focusEditWithNoDelay();
			mLoseFocusNotByStatusBar = true;
			break;
		case R.id.iv_show_comment:
			toggleVisibleView();
			break;
		case R.id.iv_share: {
			/*分享*/
			ShareUtil.shareMobileLive(mActivity, live, false);
			// Marks the coming focus loss from the share screen as not a status-bar pull, so
			// playback is not paused.
			mLoseFocusNotByStatusBar = true;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Closes the input and brings the seek bar, replay and comment bars back; it runs right after
	 * a comment is sent.
	 */
	private Runnable hideEmoji = new Runnable() {
		@Override
		public void run() {
			resetInput();
			mEmojiColumn.setVisibility(View.GONE);
			onEmojiViewShow(View.VISIBLE);
		}
	};
	
	/**
	 * On focus loss, records whether the video was playing and pauses unless the loss was flagged
	 * by the comment popup or sharing. On focus return, resumes if it had been playing and clears
	 * the flag. Example: pulling down the status bar mid-play pauses, and closing it resumes.
	 */
	public void dealWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			if (mIsPlayingBeforeStatusBarPullDown) {
				startPlay();
			}
			
			mLoseFocusNotByStatusBar = false;
		} else {
			mIsPlayingBeforeStatusBarPullDown = isPlaying();
			
			if (!mLoseFocusNotByStatusBar) {
				pausePlay();
			}
		}
	}
	
	/**
	 * The keyboard dismissal runs even when the popup is not showing; only the dismiss call is
	 * guarded.
	 */
	public void dissmissPop() {
		SystemUtils.dismissKeyboard(getContext(), pop.getEmojiColumn().getEditText());
		if (pop.isShowing()) {
			pop.dismiss();
		}
	}
	
	/**
	 * The icon swap is guarded by canPause/canStart, so the old icon stays if the player refuses.
	 * One second later the fetch loop restarts; if not playing, handleMessage does nothing and the
	 * loop stays stopped.
	 */
	public void updateVideoPlaybackState(boolean mPlayerIsPlaying) {
		isPlaying = mPlayerIsPlaying;
		if (mIMediaPlayerControl != null) {
			if (isPlaying) {
				if (mIMediaPlayerControl.canPause()) {
					iv_video_playback.setImageResource(R.mipmap.mobile_live_praise_replay);
				}
			} else {
				if (mIMediaPlayerControl.canStart()) {
					iv_video_playback.setImageResource(R.mipmap.mobile_live_praise_pause);
				}
			}
			
			if (mHandler != null) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Clears any pending message 1 on this handler before sending it again, so
						// a restart never leaves two fetch loops running.
						mHandler.removeMessages(1);
						mHandler.sendEmptyMessage(1);
					}
				}, 1000);
			}
		}
	}
	
	/**
	 * Sends pending likes now instead of after the delay; the delayed copy still queued then finds
	 * priseCount 0 and sends nothing. It does nothing if no like was ever tapped.
	 */
	public void postDelayTask() {
		if (priseTask != null) {
			if (mHandler != null) {
				mHandler.post(priseTask);
			}
		}
	}
	
	/**
	 * Must be called before playback, like, follow or comment handling, which read the live data,
	 * videoId and player set here. Each call builds a new seek helper bound to the current seek
	 * bar and labels.
	 */
	public void setViewParams(final VideoDetail live, String videoId, String videoPicUrl, final XCMobileLiveView mIMediaPlayerControl) {
		this.live = live;
		this.videoId = videoId;
		this.mIMediaPlayerControl = mIMediaPlayerControl;
		setOnClickListener(this);
		mEmojiColumn.setMaxLenth(50);
		mEmojiColumn.setHint(R.string.mobile_live_comment_hint);
		/*设置进度条不可以拖动*/
		setSeekBarEable(false);
		
		// likes is a string: a non-numeric value makes Integer.valueOf throw
		// NumberFormatException, and an empty one leaves priseCount unchanged.
		if (!TextUtils.isEmpty(live.likes)) {
			live.priseCount = Integer.valueOf(live.likes);
		}
		mLiveTitleView.setLikesNum(live.priseCount);
		mLiveTitleView.setLiveMode(8);
		VideoInfoAttr whAttr = live.getWhAttr();
		if (whAttr != null) {
			boolean followed = whAttr.isIsFollowed();
			User u = live.getCreateUser();
			// When the viewer is the creator, the follow state is forced to true; the view count
			// passed to the title is getViewNum() plus one.
			if (null != u && u.getUid() == Global.getUser().getUid()) {
                followed = true;
			}

			mLiveTitleView.setDiamondNum(whAttr.getDiamonds(), live.getViewNum() + 1, followed);
			tv_star_live_diamond_num.setText(whAttr.getDiamonds() + "");
		}
		
		// busiType 1 takes the replay branch, which prefixes the title and hides the diamond area.
		// Any other value shows the creator's nickname, hides the star image, and needs
		// getCreateUser() to be non-null.
		if(live.busiType == 1) {
			//点播/回放
			String title = "[回看]" + live.title;
			mLiveTitleView.setPicAndTitle(videoPicUrl, title);
			ll_diamond_num.setVisibility(View.GONE);
		} else {
			//直播
			mLiveTitleView.setPicAndTitle(videoPicUrl, live.getCreateUser().getNickname());
			mLiveTitleView.setStarImgVisible(View.GONE);
		}
		
		mMobileReliveSeekHelper = new MobileReliveSeekHelper(mKankanVideoSeekBar, mIMediaPlayerControl, video_current_progress_tv, video_duration_tv);
		mMobileReliveSeekHelper.setmOnShowBarrageListener(this);
	}
	
	/**
	 * The popup reports its bounds here as the keyboard or emoji panel opens and closes.
	 */
	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom) {
		// 获取焦点跟失去焦点的时候会在此回调并传入参数
		relocatDanmakuView(v, left, top, right, bottom);
	}
	
	/**
	 * Only bottom is used. With the popup up, the margins are top 170 px and bottom minus 50;
	 * otherwise top 0 and bottom as given. If bottom equals the screen height, a third of the
	 * screen height is used instead, e.g. 640 on a 1920 px screen.
	 */
	private void relocatDanmakuView(View v, int left, int top, int right, int bottom) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hsv_danmu.getLayoutParams();
		if (isPopWindowShowUp) {
			params.setMargins(0, 170, 0, bottom == DisplayUtil.getScreenHeight() ? DisplayUtil.getScreenHeight() * 1 / 3 : bottom - 50) ;
		} else {
			params.setMargins(0, 0, 0, bottom == DisplayUtil.getScreenHeight() ? DisplayUtil.getScreenHeight() * 1 / 3 : bottom);
		}
		hsv_danmu.setLayoutParams(params);
	}
	
	/*******************************************
	 *               传弹幕模块 Handler
	 ********************************************/
	public Handler mHandler = new Handler() {
		// Message 1 drives comment fetching: while playing with comments shown, it requests page
		// size "10" from the current second (65,400 ms gives 65) and reschedules itself in 10 s.
		// Otherwise it does not reschedule, so the loop ends until toggleVisibleView or
		// updateVideoPlaybackState sends message 1 again.
		public void handleMessage(Message msg) {
			if (mIMediaPlayerControl != null) {
				final int progress = mIMediaPlayerControl.getCurrentPosition() / 1000;
				if (progress >= 0) {
					if (isPlaying() && mShowComment) {
						fetchDanmuData(videoId, progress, "10");
						mHandler.sendEmptyMessageDelayed(1, 10000);
					}
				}
			}
		}
	};
	
	public void setIsBaned(boolean isBaned) {
		this.isBaned = isBaned;
	}
	
	public void setImgCenterPauseVisiable(int visible) {
		imgCenterPause.setVisibility(visible);
	}
	
	/**
	 * The seek helper calls this with the position in ms and the duration; an empty list is
	 * skipped.
	 */
	@Override
	public void onShowBarrage(int playProgress, int mDuration) {
		if (barrageList.size() != 0) {
			dealMsg(barrageList, playProgress, mDuration);
		}
	}

	/**
	 * The position is rounded to the nearest second: 12,499 ms gives 12 and 12,500 ms gives 13.
	 * Entries whose distance equals that second, or is -1, are drawn and removed through the
	 * iterator. The loop stops at the first match found while paused or hidden, leaving the rest
	 * queued.
	 */
	private void dealMsg(List<DanmuBean> datas, int nProgress, int duration) {
		int videoProgress = (int)((nProgress + 500) / 1000);
		for (Iterator<DanmuBean> iterator = datas.iterator(); iterator.hasNext();) {
			DanmuBean danmu = iterator.next();
			if (videoProgress == danmu.getDistance() || -1 == danmu.getDistance()) {
				if (!isPlaying || !mShowComment) {
					break;
				}
				addComment(danmu);
				iterator.remove();
			}
		}
	}
	
	/**
	 * Empty content is ignored. Type 1 draws white text and 3 yellow text; 2 and 4 draw an avatar
	 * plus text; any other type is dropped.
	 */
	public void addComment(DanmuBean danmu) {
		if (!TextUtils.isEmpty(danmu.getContent())) {
			switch (danmu.getDanMuType()) {
			case 1: {
                /*普通弹幕*/
				SpannableStringBuilder sp5 = new SpannableStringBuilder();
				sp5.append(danmu.getContent());
				sp5 = FaceParser.getExpressionString(sp5, 1);
				barrageView.generateItem(sp5, R.color.white_text);
				break;
				}
			case 2:
			case 4: {
				/*带用户头像的弹幕*/
				String content = "X" + "  " + danmu.getContent();
				// The leading X is a placeholder that the avatar span later covers at 0..1. The
				// highlight starts at the first match of its text, or at 0 if there is none; with
				// no highlight text, indexOf("") is 0 and the span is empty. Example: "X  Tom: hi"
				// with highlight "Tom" colours 3..6.
				int start = content.indexOf(TextUtils.isEmpty(danmu.getHighLightText()) ? "" : danmu.getHighLightText());
				if (-1 == start) {
					start = 0;
				}
				final SpannableStringBuilder sp = FaceParser.getExpressionString(new SpannableStringBuilder().append(content), 1);
				sp.setSpan(new ForegroundColorSpan(SZApp.getAppContext().getResources()
								.getColor(R.color.name_6989b7)), start, start + (TextUtils.isEmpty
						(danmu.getHighLightText()) ? 0 : danmu.getHighLightText().length()), Spanned
						.SPAN_INCLUSIVE_EXCLUSIVE);

				//设置图片的大小
				final ImageSize mImageSize = new ImageSize(BarrageManager.getFontSize(28), BarrageManager.getFontSize
						(28));
				// The avatar is square, sized by BarrageManager.getFontSize(28). The item is added
				// only after the avatar loads, or the default portrait on failure, so it may
				// appear after items queued later.
				SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>(mImageSize.getWidth(), mImageSize.getHeight()) {
					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
						if (resource != null) {
							showSPWithImage(resource, mImageSize, sp);
						}
					}

					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						super.onLoadFailed(e, errorDrawable);
						Bitmap bitmap = ((BitmapDrawable) getContext().getResources().getDrawable(R.mipmap
								.default_portrait_small)).getBitmap();
						showSPWithImage(bitmap, mImageSize, sp);
					}
				};
				ImageLoader.displayAsBitmap(mActivity, target, danmu.getUserImg());
				break;
			}
			case 3: {
				SpannableStringBuilder sp6 = new SpannableStringBuilder();
				sp6.append(danmu.getContent());
				sp6 = FaceParser.getExpressionString(sp6, 1);
				barrageView.generateItem(sp6, R.color.yellow_ffd00c);
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Covers the first character of the text with the round avatar, centred by CenterImageSpan,
	 * and passes the item to the barrage view in yellow.
	 */
	private void showSPWithImage(Bitmap resource, ImageSize imageSize, SpannableStringBuilder spanner) {
		Drawable drawable = new CircleDrawable(resource, 0x00000000, 0f);
		drawable.setBounds(0, 0, imageSize.getWidth(), imageSize.getHeight());
		CenterImageSpan span = new CenterImageSpan(drawable);
		spanner.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		barrageView.generateItem(spanner, R.color.yellow_ffd00c);
	}

	/**
	 * [存放弹幕列表]
	 */
	private void fetchDanmuData(String vid, final int currentTime, String pageSize) {
		// A null or empty response leaves barrageList untouched. Otherwise own pending comments
		// (distance -1) are kept, the fetched items appended, and the new Vector replaces the
		// field, so unshown fetched items from the previous round are discarded.
		BarrageManager.requestDanmuDate(vid, currentTime, pageSize, new RespCallback<List<DanmuBean>>() {
			@Override
			public void onSuccess(List<DanmuBean> danmakuData) {
				if (null == danmakuData || danmakuData.size() == 0) {
					return;
				}

				// 保留自己发送的评论，再追加新获取的弹幕
				List<DanmuBean> temBarrData = new Vector<>();
				for (int i = 0; i < barrageList.size(); i ++) {
					if (-1 == barrageList.get(i).getDistance()) {
						temBarrData.add(barrageList.get(i));
					}
				}
				barrageList = temBarrData;
				barrageList.addAll(danmakuData);
			}
			
			@Override
			public void onError(Exception exception) {
				super.onError(exception);
			}
		});
	}
}
