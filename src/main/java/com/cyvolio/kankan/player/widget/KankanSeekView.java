/*
 * Displays the target time while the user drags horizontally to seek. onGestureSeekBegin records
 * the start, total and free-play times. Each onGestureSeekChange adds drag distance, converts it
 * to milliseconds once it passes the touch slop, clamps it, updates the forward or rewind label
 * and shows the overlay. onGestureSeekFinish returns the result and resets the state. Showing and
 * hiding go through a Handler, and each show schedules its own hide.
 */
package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.a.R;
import com.cyvolio.kankan.player.core.KankanControllerViewLarge;
import com.cyvolio.kankan.player.util.KankanPlayerUtils;

public class KankanSeekView extends RelativeLayout {
	private static final int DEFAULT_TIMEOUT = 1000; 
	private static final int LEVEL_SEEK = 3600;
	/**
	 * A drag across the full window width moves the target by this many milliseconds.
	 */
	private static final int MAX_SEEK_DURATION = 120000;
	
	private static final int MSG_SHOW = 0;
	private static final int MSG_HIDE = 1;
	
	private static final int MSG_PARAM_HIDE_NO_ANIMATION = 100;
	/**
	 * The target is held this far before the end of the video.
	 */
	private static final int SEEK_END_DELAY_TIME = 2000;
	
	private static final int SEEK_STATE_NONE = 0;
	// 快进
	private static final int SEEK_STATE_FORWARD = 1; 
	// 快退
	private static final int SEEK_STATE_BACK = 2; 
	
	private Context mContext;
	private TextView mTvSeekCurrentPosition;
	private TextView mTvSeekTotalPosition;
	
	private RelativeLayout mLayoutSeekState;
	private TextView mTvSeekStateFastForward;
	private TextView mTvSeekStateRewind;
	
	/**
	 * The system touch slop in pixels. Smaller accumulated drags do not move the target.
	 */
	private float mMinSeekDistance;
	private volatile int mSeekState = SEEK_STATE_NONE;
	private int mInitPosition = -1;
	private int mTotalPosition = -1;
	private int mSeekPosition = -1;
	private boolean mIsPlayAll;
	private int mFreePlayTime = -1;
	Animation mAnimationHide;
	KankanControllerViewLarge.OnGuestureChangeListener mOnGuestureChangeListener;
	
	public KankanSeekView(Context context) {
		super(context);
		init(context);
	}
	
	public KankanSeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public KankanSeekView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		mContext = context;
		// Inflated with no parent, then added centred with wrap_content params. The children
		// therefore exist from construction onward.
		View seekView = LayoutInflater.from(mContext).inflate(R.layout.kankan_player_seek_view, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(seekView, params);
		mMinSeekDistance = ViewConfiguration.get(mContext).getScaledTouchSlop();
		
		// The animated hide fades to half opacity over 300 ms. The listener then sets the view to
		// GONE.
		mAnimationHide = new AlphaAnimation(1f, 0.5f);
		mAnimationHide.setInterpolator(new AccelerateInterpolator());
		mAnimationHide.setDuration(300);
		mAnimationHide.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				setVisibility(View.GONE);
			}
		});
	}
	
	private void show() {
		show(DEFAULT_TIMEOUT);
	}
	
	/**
	 * Each call cancels any pending hide and schedules a new one without animation. Calls during a
	 * drag keep the overlay up until the timeout passes after the last change.
	 */
	private void show(int timeout) {
		mHandler.sendEmptyMessage(MSG_SHOW);
		
		mHandler.removeMessages(MSG_HIDE);
		
		if (timeout > 0) {
			Message message = mHandler.obtainMessage(MSG_HIDE);
			message.arg1 = MSG_PARAM_HIDE_NO_ANIMATION;
			mHandler.sendMessageDelayed(message, timeout);
            
		}
	}
	
	public void hide(boolean noAnimation) {
		// A false argument leaves arg1 at its default, so the handler fades the view out instead
		// of hiding it at once.
		Message message = mHandler.obtainMessage(MSG_HIDE);
		if (noAnimation) {
			message.arg1 = MSG_PARAM_HIDE_NO_ANIMATION;
		}
		mHandler.sendMessage(message);
	}
	
	public boolean isShowing() {
		return (getVisibility() == View.VISIBLE);
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the view.
	 * Visibility changes run on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW:
				if (mOnGuestureChangeListener != null) 
					mOnGuestureChangeListener.onLightChanged();
				setVisibility(View.VISIBLE);
				break;
			case MSG_HIDE:
				// Cancels any running fade so a new hide does not race an earlier one.
				clearAnimation();
				if (msg.arg1 == MSG_PARAM_HIDE_NO_ANIMATION) {
					setVisibility(View.GONE);
				} else {
					startAnimation(mAnimationHide);
				}
				break;
			}
		};
	};
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// These lookups run only when the view comes from XML inflation. Built in code, the fields
		// stay null.
		mLayoutSeekState = (RelativeLayout)findViewById(R.id.layout_seek_status);
		mTvSeekStateFastForward = (TextView)findViewById(R.id.tv_seek_status_fastforward);
		mTvSeekStateRewind = (TextView)findViewById(R.id.tv_seek_status_rewind);
		mTvSeekCurrentPosition = (TextView)findViewById(R.id.tv_seek_current_position);
		mTvSeekTotalPosition = (TextView)findViewById(R.id.tv_seek_total_position);
	}
	
	/**
	 * 
	 * @param initPosition
	 *        当前播放位置
	 * @param totalPosition
	 *        当前播放的视频总时长
	 * @param freePlayTime
	 *        免费时长
	 * @param isPlayAll
	 *        是否完整播放
	 */
	public void onGestureSeekBegin(int initPosition, int totalPosition,
			int freePlayTime, boolean isPlayAll) {
		// Invalid arguments are ignored and the earlier state is kept. freePlayTime must be
		// positive even when isPlayAll is true.
		if (initPosition >= 0 && totalPosition >= 0
				&& initPosition <= totalPosition && freePlayTime > 0) {
			mInitPosition = initPosition;
			mTotalPosition = totalPosition;
			mSeekPosition = initPosition;
			mFreePlayTime = freePlayTime;
			mIsPlayAll = isPlayAll;
			mSeekState = SEEK_STATE_NONE;
			
			mTvSeekTotalPosition.setText(KankanPlayerUtils.getVideoDisplayTime(totalPosition));
		}
	}
	// 累积移动的水平距离
	private float mTotalDeltaSeekDistance = 0f;
	public void onGestureSeekChange(float distanceX, float windowWidth) {
		// Drag distance adds up across calls and is reset only after it is applied, so several
		// moves below the slop still add up. Example: width 1080 with 54 px accumulated adds
		// 54/1080*120000 = 6000 ms. The compound assignment truncates the result to int.
		mTotalDeltaSeekDistance += distanceX;
		if (Math.abs(mTotalDeltaSeekDistance) >= mMinSeekDistance) {
			mSeekPosition += mTotalDeltaSeekDistance/windowWidth*MAX_SEEK_DURATION;
			
			// Direction is judged against the start position, not the previous step. A target
			// equal to the start counts as rewind.
			if (mSeekPosition > mInitPosition) {
				// 快进
				if (mSeekState != SEEK_STATE_FORWARD) {
					mSeekState = SEEK_STATE_FORWARD;
					if (mTvSeekStateRewind.getVisibility() == View.VISIBLE) {
						mTvSeekStateRewind.setVisibility(View.INVISIBLE);
					}
					if (mTvSeekStateFastForward.getVisibility() != View.VISIBLE) {
						mTvSeekStateFastForward.setVisibility(View.VISIBLE);
					}
				}
			} else {
				// 快退
				if (mSeekState != SEEK_STATE_BACK) {
					mSeekState = SEEK_STATE_BACK;
					if (mTvSeekStateFastForward.getVisibility() == View.VISIBLE) {
						mTvSeekStateFastForward.setVisibility(View.INVISIBLE);
					}
					if (mTvSeekStateRewind.getVisibility() != View.VISIBLE) {
						mTvSeekStateRewind.setVisibility(View.VISIBLE);
					}
				}
			}
			
			// Example: total 60000 clamps the target to at most 58000. A total of 1500 gives -500,
			// which becomes 0.
			if (mSeekPosition < 0) {
				mSeekPosition = 0;
			} else if (mSeekPosition >= mTotalPosition - SEEK_END_DELAY_TIME) {
				mSeekPosition = mTotalPosition - SEEK_END_DELAY_TIME;
				if (mSeekPosition <= 0) {
					mSeekPosition = 0;
				}
			}

			if (mIsPlayAll) {
				mTvSeekCurrentPosition.setText(KankanPlayerUtils.getVideoDisplayTime(mSeekPosition));
			} else {
				// Only the displayed time is capped at the free-play time. mSeekPosition itself is
				// not capped, so the value returned can be larger.
				if (mSeekPosition < mFreePlayTime) {
					mTvSeekCurrentPosition.setText(KankanPlayerUtils.getVideoDisplayTime(mSeekPosition));
				} else {
					mTvSeekCurrentPosition.setText(KankanPlayerUtils.getVideoDisplayTime(mFreePlayTime));
				}
			}
			mTotalDeltaSeekDistance = 0f;
			show();
		}
	}
	
	public int onGestureSeekFinish() {
		// Returns -1 if no begin call was accepted. mFreePlayTime and mIsPlayAll are left
		// unchanged.
		int retval = mSeekPosition;
		mTotalDeltaSeekDistance = 0f;
		mInitPosition = -1;
		mTotalPosition = -1;
		mSeekPosition = -1;
		mSeekState = SEEK_STATE_NONE;
		return retval;
	}
	
	public void setOnGuestureChangeListener(KankanControllerViewLarge.OnGuestureChangeListener listener) {
		mOnGuestureChangeListener = listener;
	}
	
	
}
