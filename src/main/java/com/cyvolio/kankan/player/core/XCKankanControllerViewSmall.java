/*
 * Drives the small-window video controller: it binds the views from its layout, sends clicks on
 * the back area, title, play/pause and fullscreen buttons to mMediaPlayerController, and keeps the
 * seek bar and time labels in step with playback. The seek bar has 1000 steps, and progress is
 * always handled as a fraction of the duration. Timer ticks and drag callbacks share
 * mVideoProgressTrackingTouch, which stops progress from being overwritten while the user drags.
 * Free-preview time is checked through handler message 105, which is reposted every second until
 * the position passes the free limit. Only the Context-only constructor inflates the layout and
 * runs initViews then initListeners.
 */
package com.cyvolio.kankan.player.core;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavelio.a.R;
import com.cyvolio.kankan.player.util.KankanPlayerUtils;
import com.cyvolio.kankan.player.widget.KankanVideoSeekBar;

public class XCKankanControllerViewSmall extends XCKankanControllerViewBase implements View.OnClickListener {

	
	/**
	 * If OnExtraPauseClickLis returns true, onTouchEvent returns false and does not pass the event
	 * to the base class.
	 */
	public interface OnExtraPauseTouch {
		boolean OnExtraPauseClickLis(MotionEvent event);
	}
	
	private Context mContext;
	private RelativeLayout mLyControllerTop, mLyControllerBottom;
	private RelativeLayout mLyBack;
	private ImageView mIvBack, mIvVideoPlayback, mIvVideoFullScreen;
	private TextView mTvTitle;
	
	/**
	 * 播放进度条
	 */
	KankanVideoSeekBar mSeekBarVideoProgress;
	
	/**
	 * 播放进度条最大值
	 */
	int mSeekBarVideoProgressMax;
	/**
	 * Seek-bar step where the free content ends, computed each time a drag starts.
	 */
	int limtProgress;
	
	private TextView mCurrentProgressTv,mDurationTv;
	private OnExtraPauseTouch mOnExtraPauseTouch ;
	
	/**
	 * 加大SEEKBAR的触摸范围
	 */
	private void enlargeSeekBar() {
		// Accepts touches inside the bar's horizontal span and up to 50 px above or below it, then
		// moves the touch onto the bar's vertical center. Example: with hit rect left=20, top=100,
		// bottom=140, a touch at (120,60) becomes (100,120); a touch at y=40 is rejected.
		mLyControllerBottom.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				Rect r = new Rect();
				mSeekBarVideoProgress.getHitRect(r);
				
				//空余处的不处理  
                if (event.getX() < r.left || event.getX() > r.right || event.getY() < (r.top - 50) || event.getY() > (r.bottom + 50)) {  
                    // Returning false leaves the touch unhandled, so it can go to other handlers.
                    return false;  
                }  
                  
                //在Y轴做延长处理  
                float y = r.top + r.height() / 2;  
                // The seek bar reads coordinates in its own space, so x is measured from its left
                // edge and clamped to 0..width.
                float x = event.getX() - r.left;  
                if (x < 0) {  
                    x = 0;  
                } else if (x > r.width()) {  
                    x = r.width();  
                }  
                  
                //再次组装事件，交给SeekBar处理  
                MotionEvent me = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), x, y, event.getMetaState());  
                return mSeekBarVideoProgress.onTouchEvent(me);				
			}
		});
	}
	
	public boolean dispatchKeyEvent(KeyEvent event){
		return super.dispatchKeyEvent(event);
	}

	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}
	
	public void hideBackIv(){
		if (mLyBack.getVisibility() != View.GONE) {
			mLyBack.setVisibility(View.GONE);
		}
	}
	
	public void hidePauseBtn() {
		mIvVideoPlayback.setVisibility(View.GONE);
	}
	
	
	public void hideVideoFullScreenIV() {
		mIvVideoFullScreen.setVisibility(View.GONE);
	}
	
	
	
	@Override
	protected void initListeners() {
		mLyBack.setOnClickListener(this);
		mTvTitle.setOnClickListener(this);
		mIvVideoPlayback.setOnClickListener(this);

		mIvVideoFullScreen.setOnClickListener(this);
		
		// seekbar drag/touch listener
		mSeekBarVideoProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			// Calls show() again on each change the user makes while the controller is visible.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (fromUser && isShowing()) {
					show();
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Free fraction times the bar maximum, for example 30000 ms free of 120000 ms
				// gives 0.25 × 1000 = 250.
				int duration = mMediaPlayerController.getDuration();				
		        float freeContentPercentage = mVideoFreetime/(float)duration;
		        mSeekBarVideoProgressMax =  mSeekBarVideoProgress.getMax();
		        limtProgress = (int)(freeContentPercentage*mSeekBarVideoProgressMax);
				// While this is true, updateVideoProgress and playFreeVideoTime leave the bar's
				// progress alone.
				mVideoProgressTrackingTouch = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
				mVideoProgressTrackingTouch = false;
				final int progress = seekBar.getProgress();
				final int mSeekBarMax = seekBar.getMax();
				// Progress 0 does no seek. Example: 500 of 1000 on a 120000 ms video seeks to
				// 60000 and then starts playback.
				if (progress > 0 && progress <=mSeekBarMax) {
					final int position = (int) ((progress / (float) mSeekBarMax) * mMediaPlayerController.getDuration());
					mMediaPlayerController.seekTo(position);
					mMediaPlayerController.start();
				}

			}
		});
	}
	
	@Override
	protected void initViews() {
		mLyControllerTop= (RelativeLayout) findViewById(R.id.layout_controller_top);
		mLyBack = (RelativeLayout)findViewById(R.id.layout_back);
		mIvBack = (ImageView)findViewById(R.id.iv_back);
		mTvTitle = (TextView)findViewById(R.id.tv_title);
		
		mLyControllerBottom = (RelativeLayout)findViewById(R.id.layout_controller_bottom);
		mSeekBarVideoProgress = (KankanVideoSeekBar)findViewById(R.id.seekbar_video_progress);
		mIvVideoPlayback = (ImageView)findViewById(R.id.iv_video_playback);

		mIvVideoFullScreen = (ImageView)findViewById(R.id.iv_video_fullscreen);
		// A maximum of 1000 makes each step one thousandth of the duration.
		mSeekBarVideoProgress.setMax(1000);
		mSeekBarVideoProgress.setProgress(0);
		
		mCurrentProgressTv=(TextView)findViewById(R.id.video_current_progress_tv);
		mDurationTv=(TextView)findViewById(R.id.video_duration_tv);
		
		enlargeSeekBar();
	}

	public XCKankanControllerViewSmall(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;

	}

	public XCKankanControllerViewSmall(Context context) {
		super(context);
		this.mContext = context;
		// Views must be found before initListeners runs, because it attaches listeners to those
		// fields.
		mLayoutInflater.inflate(R.layout.kankan_player_controller_small, this);
		initViews();	
		initListeners();
	}

	public XCKankanControllerViewSmall(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		// The back area and the title both call onBackPress(1).
		if (id == mLyBack.getId() || id == mTvTitle.getId() ) {
			mMediaPlayerController.onBackPress(1);
		}
		else if (id == mIvVideoPlayback.getId()) {
			// onPauseBtn is called before the playing state is read. Playing leads to pause(true)
			// and show(0); stopped leads to start() and show().
			mMediaPlayerController.onPauseBtn();
			if (mMediaPlayerController.isPlaying()) {
				mMediaPlayerController.pause(true);
				show(0);
			} else {
				mMediaPlayerController.start();
				show();
			}
		}

		else if (id == mIvVideoFullScreen.getId()) {
			
			mMediaPlayerController.onOrientationLandspace();
		}
		
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	void onGestureDoubleTap() {
	}

	@Override
	void onHide() {
		// INVISIBLE hides the bars but keeps their layout space.
		mMediaPlayerController.onControllerHide(1);
		mLyControllerTop.setVisibility(View.INVISIBLE);
		mLyControllerBottom.setVisibility(View.INVISIBLE);
		mMediaPlayerController.hide();
	}
	
	public void onPlay(){
		if (!mMediaPlayerController.isPlaying()) {
			mMediaPlayerController.start();
			show();
		} 
	}

	@Override
	void onShow() {
	    // For live content the bars are not made visible, but the controller's show() is still
	    // called.
	    if(!mIsLive){
	        mMediaPlayerController.onControllerShow(1);
	        mLyControllerTop.setVisibility(View.VISIBLE);
	        mLyControllerBottom.setVisibility(View.VISIBLE);
		}
		mMediaPlayerController.show();
	}

	@Override
	void onTimerTicker() {
		int currentPosition = mMediaPlayerController.getCurrentPosition();
		int duration = mMediaPlayerController.getDuration();
		// Checking duration>0 avoids dividing by zero. The labels and bar change only while the
		// player is playing.
		if (duration>0 && currentPosition<=duration) {
			final float progress = (float) currentPosition / duration;
			if (mMediaPlayerController.isPlaying()) {
				mCurrentProgressTv.setText(KankanPlayerUtils.getVideoDisplayTime(currentPosition));
				mDurationTv.setText(KankanPlayerUtils.getVideoDisplayTime(duration));
				updateVideoProgress(progress);
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mOnExtraPauseTouch!=null && mOnExtraPauseTouch.OnExtraPauseClickLis(event)) {
			return false;
		}
		else
		{
			return super.onTouchEvent(event);
		}
	}

	/**
	 * Once the position reaches videoFreetime, it sets the done flag, cancels pending checks,
	 * seeks to the end, starts playback and moves the bar to the free point. Example: a free time
	 * of 30000 with a position of 12000 reposts the check; a position of 30500 seeks.
	 */
	@Override
	void playFreeVideoTime(int videoFreetime) {
		this.mVideoFreetime = videoFreetime;
		if (mMediaPlayerController!=null) {
			int currentPosition = mMediaPlayerController.getCurrentPosition();
			int duration = mMediaPlayerController.getDuration();
			if (duration>0 && currentPosition<=duration) {
				if(currentPosition>=videoFreetime ) {
					isCommpletFreeTime = true;
					mHandler.removeMessages(105);
					mMediaPlayerController.seekTo(duration);
					mMediaPlayerController.start();
					
					final float progress = (float) videoFreetime / duration;
					int rateProgress = (int)(progress * mSeekBarVideoProgress.getMax());

					if (!mVideoProgressTrackingTouch) {
						mSeekBarVideoProgress.setProgress( rateProgress);
					}
					
				}
				else
				{
					isCommpletFreeTime = false;
				}

			}
		}
			
		// keep polling every second until the free time has been played
		if(!isCommpletFreeTime){
			Message msg = mHandler.obtainMessage();
			msg.what = 105;
			// arg1 carries the free time so the next check can use it.
			msg.arg1 = videoFreetime;
			mHandler.sendMessageDelayed(msg, 1000);			
		}
		
	}

	@Override
	public void removeHandleCurrentPositionMsg() {
		// Cancels any pending free-time check posted by playFreeVideoTime.
		mHandler.removeMessages(105);
	}
	
	public void setOnExtraPauseTouch(OnExtraPauseTouch onExtraPauseTouch) {
		mOnExtraPauseTouch = onExtraPauseTouch;
	}
	
	public void setSeekBarEable(boolean enalbe)
	{
		mSeekBarVideoProgress.setEnabled(enalbe);
	}

	@Override
	public void show(int timeout) {
		super.show(timeout);
		// Makes the play button visible again on every show, even after hidePauseBtn.
		mIvVideoPlayback.setVisibility(View.VISIBLE);
	}
	
	public void showBackIv(){
		if (mLyBack.getVisibility() != View.VISIBLE) {
			mLyBack.setVisibility(View.VISIBLE);
		}
	}
	
	
	public void updateFloatVideoTitle(final String videoTitle) {
		if (!TextUtils.isEmpty(videoTitle)) {
			mTvTitle.setText(videoTitle);
			// Unlike updateVideoTitle, this also allows the title two lines.
			mTvTitle.setMaxLines(2);
		}
	}
	
	public void updateScreenState(boolean bFull) {
		if (bFull) {
			mIvVideoFullScreen.setImageResource(R.drawable.ic_play_controller_fullscreen_normal_in);
		} else {
			mIvVideoFullScreen.setImageResource(R.drawable.ic_play_controller_fullscreen_normal);
		}
	}

	
	/**
	 * 更新视频播放暂停。
	 * @param isPlay
	 */
	public void updateVideoPlaybackState(boolean isPlay) {
		// The selected state always follows isPlay, but the icon changes only when canPause or
		// canStart allows it.
		if (isPlay) {
			mIvVideoPlayback.setSelected(true);
			if (mMediaPlayerController.canPause()) {
				mIvVideoPlayback.setImageResource(R.drawable.player_controller_video_pause_small_selector);
			}
			
		} else {
			mIvVideoPlayback.setSelected(false);
			if (mMediaPlayerController.canStart()) {
				mIvVideoPlayback.setImageResource(R.drawable.player_controller_video_playback_small_selector);
			}
		}

	}

	
	public void updateVideoProgress(float progress){
		// Values outside 0..1 are ignored. Example: 0.4567 gives step 456.
		if (progress<0.0f || progress>1.0f) {
			return;
		}
		int rateProgress = (int) (progress * mSeekBarVideoProgress.getMax());

		if (!mVideoProgressTrackingTouch) {
			mSeekBarVideoProgress.setProgress(rateProgress);
			
			// At exactly 1.0, both labels show the duration.
			if (progress==1.0f) {
				mDurationTv.setText(KankanPlayerUtils.getVideoDisplayTime(mMediaPlayerController.getDuration()));
				mCurrentProgressTv.setText(KankanPlayerUtils.getVideoDisplayTime(mMediaPlayerController.getDuration()));
			}
			
		}

	}
	/**
	 * Unlike updateVideoProgress, this always rewrites both labels, using the current position,
	 * whether or not the player is playing.
	 */
	public void updateVideoProgressOnHide(float progress){
		if (progress<0.0f || progress>1.0f) {
			return;
		}
		int rateProgress = (int) (progress * mSeekBarVideoProgress.getMax());

		if (!mVideoProgressTrackingTouch) {
			mSeekBarVideoProgress.setProgress(rateProgress);
			
			mDurationTv.setText(KankanPlayerUtils.getVideoDisplayTime(mMediaPlayerController.getDuration()));
			mCurrentProgressTv.setText(KankanPlayerUtils.getVideoDisplayTime(mMediaPlayerController.getCurrentPosition()));
			
		}

	}
	

	
	public void updateVideoTitle(final String videoTitle) {
		if (!TextUtils.isEmpty(videoTitle)) {
			// An empty or null title leaves the current text unchanged.
			mTvTitle.setText(videoTitle);
		}
	}
}
