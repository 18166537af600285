/*
 * Plays a URI through an IMediaPlayer created by reflection from the class given to
 * setMediaPlayerImpl, but only once a URI, a surface holder and that class are all present.
 * openVideo runs from setVideoURI, surfaceCreated and resume, and it drops any previous player
 * first. Two fields drive the state: mCurrentState follows what the player has reached, and
 * mTargetState holds what callers asked for, so a start or seekTo issued during preparation is
 * replayed in the prepared callback. Internal listeners update this state and the video size, then
 * forward each event to the optional external listener. When the surface is destroyed the player
 * is released and the position is kept in mSeekWhenPrepared for the next open.
 */
package com.cyvolio.kankan.player.core.videoview;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alnolia.logging.Log;
import com.cyvolio.kankan.player.mediaplayer.IMediaPlayer;

/**
 * 视频显示视图：持有一个 IMediaPlayer（由 setMediaPlayerImpl 指定实现类），在显示面可用时
 * 打开视频，并把播放器事件转给外部监听器。状态机与 android.widget.VideoView 相同。
 */
public class XCKanKanVideoView extends SurfaceView implements IMediaPlayerControl {

	/**
	 * States move from IDLE to PREPARING to PREPARED, then to PLAYING, PAUSED or
	 * PLAYBACK_COMPLETED; in ERROR, IDLE and PREPARING, isInPlaybackState is false.
	 */
	private static final int STATE_ERROR = -1;
	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PREPARED = 2;
	private static final int STATE_PLAYING = 3;
	private static final int STATE_PAUSED = 4;
	private static final int STATE_PLAYBACK_COMPLETED = 5;

	/** 播放内核的出错码：打开视频失败 */
	private static final int MEDIA_ERROR_UNKNOWN = 1;

	private Uri mUri;
	private boolean mIsLive;
	/**
	 * Instantiated through its no-argument constructor by openVideo; while it is null, openVideo
	 * returns without doing anything.
	 */
	private Class<? extends IMediaPlayer> mMediaPlayerImpl;
	private IMediaPlayer mMediaPlayer;
	private SurfaceHolder mSurfaceHolder;

	/**
	 * mCurrentState is what the player has reached; mTargetState is what callers last asked for,
	 * applied once preparation ends.
	 */
	private int mCurrentState = STATE_IDLE;
	private int mTargetState = STATE_IDLE;
	/**
	 * Position in milliseconds to seek to after the next prepare; 0 means there is no pending
	 * seek.
	 */
	private int mSeekWhenPrepared;
	/**
	 * Last percent from the player's buffering callback, reset to 0 on each open and on destroy.
	 */
	private int mCurrentBufferPercentage;

	/**
	 * These stay 0 until the player reports a size, and onMeasure falls back to default measuring
	 * while either is 0.
	 */
	protected int mVideoWidth;
	protected int mVideoHeight;
	/** 视频在父布局中的上边距与左边距 */
	protected int topMargin;
	protected int leftMargin;

	private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
	private IMediaPlayer.OnCompletionListener mOnCompletionListener;
	private IMediaPlayer.OnErrorListener mOnErrorListener;
	private IMediaPlayer.OnInfoListener mOnInfoListener;
	private IMediaPlayer.OnPlaybackBufferingUpdateListener mOnPlaybackBufferingUpdateListener;
	private IMediaPlayer.OnPreparedListener mOnPreparedListener;
	private IMediaPlayer.OnPreparingListener mOnPreparingListener;
	private IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
	private IMediaPlayer.OnVideoRenderListener mOnVideoRenderListener;
	private IMediaPlayer.OnSurfaceListener mOnSurfaceListener;
	private IMediaPlayer.OnVideoPlayingListener mOnVideoPlayingListener;

	public XCKanKanVideoView(Context context) {
		super(context);
		initVideoView();
	}

	public XCKanKanVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initVideoView();
	}

	public XCKanKanVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initVideoView();
	}

	private void initVideoView() {
		mVideoWidth = 0;
		mVideoHeight = 0;
		// Registering the callback is what lets surfaceCreated store the holder and open the
		// video; without it openVideo never passes its guard.
		getHolder().addCallback(mSHCallback);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		mCurrentState = STATE_IDLE;
		mTargetState = STATE_IDLE;
	}

	/**
	 * 按视频宽高比在给定空间内取最大尺寸；尺寸未知时与默认测量相同。
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
		int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
		if (mVideoWidth > 0 && mVideoHeight > 0) {
			// Compares the two aspect ratios by cross-multiplying, with no float division.
			// Example: a 1920x1080 video in a 1000x1000 space gives 1920*1000 > 1000*1080, so
			// height becomes 1000*1080/1920 = 562 (integer division) and width stays 1000.
			if (mVideoWidth * height > width * mVideoHeight) {
				height = width * mVideoHeight / mVideoWidth;
			} else if (mVideoWidth * height < width * mVideoHeight) {
				// Here the space is wider than the video. Example: a 1080x1920 video in 1000x1000
				// gives width 1000*1080/1920 = 562.
				width = height * mVideoWidth / mVideoHeight;
			}
		}
		setMeasuredDimension(width, height);
	}

	/* ------------------------------ 数据源 ------------------------------ */

	public void setMediaPlayerImpl(Class<? extends IMediaPlayer> impl) {
		mMediaPlayerImpl = impl;
	}

	/**
	 * @param path   本地路径或网络地址
	 * @param isLive 是否直播：直播不能暂停以外的拖动
	 */
	public void setVideoPath(String path, boolean isLive) {
		// Set before setVideoURI, so the flag already matches the new source when the player is
		// opened.
		mIsLive = isLive;
		setVideoURI(Uri.parse(path));
	}

	public void setVideoURI(Uri uri) {
		mUri = uri;
		// A new source drops any pending seek from the previous one, so it starts from the
		// beginning.
		mSeekWhenPrepared = 0;
		// May return without opening if there is no surface or implementation yet; surfaceCreated
		// or resume opens it later.
		openVideo();
		requestLayout();
		invalidate();
	}

	public boolean isLive() {
		return mIsLive;
	}

	private void openVideo() {
		// The URI and the implementation class must be set as well. setMediaPlayerImpl does not
		// call openVideo, so call it before the URI or the surface arrives, or call resume
		// afterwards.
		if (mUri == null || mSurfaceHolder == null || mMediaPlayerImpl == null) {
			// 显示面创建后再打开
			return;
		}
		// Drops the old player but keeps mTargetState, so a start requested earlier still applies
		// after the new player prepares.
		release(false);
		try {
			// newInstance needs an accessible no-argument constructor; if it fails, the catch
			// below handles it.
			mMediaPlayer = mMediaPlayerImpl.newInstance();
			mMediaPlayer.init(getContext());
			mMediaPlayer.setOnPreparedListener(mPreparedListener);
			mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
			mMediaPlayer.setOnCompletionListener(mCompletionListener);
			mMediaPlayer.setOnErrorListener(mErrorListener);
			mMediaPlayer.setOnInfoListener(mInfoListener);
			mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
			mMediaPlayer.setOnPlaybackBufferingUpdateListener(mPlaybackBufferingUpdateListener);
			mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
			mMediaPlayer.setOnVideoRenderListener(mVideoRenderListener);
			mCurrentBufferPercentage = 0;
			mMediaPlayer.setDataSource(getContext(), mUri, null);
			mMediaPlayer.setDisplay(mSurfaceHolder);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setScreenOnWhilePlaying(true);
			// The preparing listener runs after the data source and display are set, just before
			// prepareAsync.
			if (mOnPreparingListener != null) {
				mOnPreparingListener.onPreparing(mMediaPlayer);
			}
			mMediaPlayer.prepareAsync();
			mCurrentState = STATE_PREPARING;
		} catch (Exception ex) {
			Log.w(ex, "Unable to open content: %s", mUri);
			mCurrentState = STATE_ERROR;
			mTargetState = STATE_ERROR;
			// Errors go through the internal error listener, which also reaches the external one;
			// mMediaPlayer is null here if newInstance itself threw.
			mErrorListener.onError(mMediaPlayer, MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	/* ------------------------------ 内核事件 ------------------------------ */

	private final IMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
		@Override
		public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
			// The size is read from the player, not from the callback arguments; a 0 dimension
			// leaves the holder and the layout unchanged.
			mVideoWidth = mp.getVideoWidth();
			mVideoHeight = mp.getVideoHeight();
			if (mVideoWidth != 0 && mVideoHeight != 0) {
				getHolder().setFixedSize(mVideoWidth, mVideoHeight);
				requestLayout();
			}
		}
	};

	private final IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(IMediaPlayer mp, int prepared) {
			// PREPARED is set before the external listener runs, so that listener already sees
			// isInPlaybackState as true and can call getDuration or seekTo.
			mCurrentState = STATE_PREPARED;
			mVideoWidth = mp.getVideoWidth();
			mVideoHeight = mp.getVideoHeight();
			if (mOnPreparedListener != null) {
				mOnPreparedListener.onPrepared(mMediaPlayer, prepared);
			}
			// Replays a seek requested before preparation; seekTo now reaches the player and
			// clears the pending value.
			int seekToPosition = mSeekWhenPrepared;
			if (seekToPosition != 0) {
				seekTo(seekToPosition);
			}
			if (mVideoWidth != 0 && mVideoHeight != 0) {
				getHolder().setFixedSize(mVideoWidth, mVideoHeight);
				requestLayout();
			}
			// A start called before preparation only set mTargetState; playback actually starts
			// here.
			if (mTargetState == STATE_PLAYING) {
				start();
			}
		}
	};

	private final IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(IMediaPlayer mp) {
			mCurrentState = STATE_PLAYBACK_COMPLETED;
			// The target also becomes completed, so a later reopen through openVideo prepares
			// without starting.
			mTargetState = STATE_PLAYBACK_COMPLETED;
			if (mOnCompletionListener != null) {
				mOnCompletionListener.onCompletion(mMediaPlayer);
			}
		}
	};

	private final IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(IMediaPlayer mp, int what, int extra) {
			Log.d("Error: %d,%d", what, extra);
			// With both states at ERROR, isInPlaybackState is false, so start, pause and seekTo
			// stop reaching the player.
			mCurrentState = STATE_ERROR;
			mTargetState = STATE_ERROR;
			if (mOnErrorListener != null) {
				// The external listener's return value is passed back; with no listener the error
				// counts as handled.
				return mOnErrorListener.onError(mMediaPlayer, what, extra);
			}
			return true;
		}
	};

	private final IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(IMediaPlayer mp, int what, int extra) {
			if (mOnInfoListener != null) {
				return mOnInfoListener.onInfo(mp, what, extra);
			}
			return true;
		}
	};

	private final IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(IMediaPlayer mp, int percent) {
			// Stored for getBufferPercentage before forwarding.
			mCurrentBufferPercentage = percent;
			if (mOnBufferingUpdateListener != null) {
				mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
			}
		}
	};

	private final IMediaPlayer.OnPlaybackBufferingUpdateListener mPlaybackBufferingUpdateListener = new IMediaPlayer.OnPlaybackBufferingUpdateListener() {
		@Override
		public void onPlaybackBufferingUpdate(IMediaPlayer mp, int percent) {
			if (mOnPlaybackBufferingUpdateListener != null) {
				mOnPlaybackBufferingUpdateListener.onPlaybackBufferingUpdate(mp, percent);
			}
		}
	};

	private final IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
		@Override
		public void onSeekComplete(IMediaPlayer mp) {
			if (mOnSeekCompleteListener != null) {
				mOnSeekCompleteListener.onSeekComplete(mp);
			}
		}
	};

	private final IMediaPlayer.OnVideoRenderListener mVideoRenderListener = new IMediaPlayer.OnVideoRenderListener() {
		@Override
		public void onVideoRender(IMediaPlayer mp) {
			if (mOnVideoRenderListener != null) {
				mOnVideoRenderListener.onVideoRender(mp);
			}
		}
	};

	/* ------------------------------ 显示面 ------------------------------ */

	private final SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
			if (mOnSurfaceListener != null) {
				mOnSurfaceListener.surfaceChanged(holder, format, w, h);
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// The holder must be stored before openVideo, because its guard requires it.
			mSurfaceHolder = holder;
			openVideo();
			if (mOnSurfaceListener != null) {
				mOnSurfaceListener.surfaceCreated(holder);
			}
		}

		/**
		 * The player goes with the surface. Outside an advertisement the position is kept, so the
		 * video reopens where it was when the surface comes back.
		 */
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Both values are read before release; after release isInPlaybackState is false and
			// the player's position can no longer be read.
			boolean playingAd = mOnVideoPlayingListener != null && mOnVideoPlayingListener.isPlayingAdvertisement();
			// Example: if the surface is destroyed at 42000 ms while playing, position is 42000;
			// if the player is still preparing, the earlier pending seek is kept instead.
			int position = isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : mSeekWhenPrepared;
			if (mOnSurfaceListener != null) {
				mOnSurfaceListener.surfaceDestroyed(holder);
			}
			// Cleared so that openVideo waits for the next surfaceCreated.
			mSurfaceHolder = null;
			// release(true) also resets mTargetState to IDLE, so when the surface returns the
			// video prepares but does not start until start is called again.
			release(true);
			// Assigned after release, which leaves this field alone; if an advertisement was
			// playing, the reopened video starts from 0.
			mSeekWhenPrepared = playingAd ? 0 : position;
		}
	};

	/**
	 * 显示面的可见性：VISIBLE 时创建显示面（随后打开视频），INVISIBLE/GONE 时销毁显示面。
	 */
	public void setOnWindowVisibilityChanged(int visibility) {
		setVisibility(visibility);
	}

	/* ------------------------------ 控制 ------------------------------ */

	@Override
	public void release(boolean cleartargetstate) {
		// With no player, nothing changes, including mTargetState.
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
			mMediaPlayer.release();
			// Nulling the field makes isInPlaybackState false and makes getBufferPercentage return
			// 0.
			mMediaPlayer = null;
			mCurrentState = STATE_IDLE;
			if (cleartargetstate) {
				mTargetState = STATE_IDLE;
			}
		}
	}

	/**
	 * 停止并释放播放器，清除视频地址；再次播放需要重新 setVideoPath。
	 */
	@Override
	public void destroy() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
		}
		release(true);
		// Clearing the URI makes later resume or surfaceCreated calls return early in openVideo.
		mUri = null;
		mSeekWhenPrepared = 0;
		mCurrentBufferPercentage = 0;
	}

	@Override
	public void start() {
		if (isInPlaybackState()) {
			mMediaPlayer.start();
			mCurrentState = STATE_PLAYING;
		}
		// The target is set even when the player is not ready, so the prepared callback starts
		// playback later.
		mTargetState = STATE_PLAYING;
	}

	@Override
	public void pause() {
		if (isInPlaybackState()) {
			// Only a player that reports it is playing gets pause; in every case the target
			// becomes PAUSED, which cancels a pending auto-start.
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
				mCurrentState = STATE_PAUSED;
			}
		}
		mTargetState = STATE_PAUSED;
	}

	@Override
	public void resume() {
		// Opens a new player from the stored URI, starting at mSeekWhenPrepared; it does nothing
		// while the URI, surface or implementation is missing.
		openVideo();
	}

	@Override
	public int getDuration() {
		if (isInPlaybackState()) {
			return mMediaPlayer.getDuration();
		}
		// Returns -1 while the duration is unknown, whereas getCurrentPosition falls back to 0.
		return -1;
	}

	@Override
	public int getCurrentPosition() {
		if (isInPlaybackState()) {
			return mMediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	/**
	 * 未准备好时记下位置，准备完成后再跳转。
	 */
	@Override
	public void seekTo(int msec) {
		if (isInPlaybackState()) {
			mMediaPlayer.seekTo(msec);
			mSeekWhenPrepared = 0;
		} else {
			mSeekWhenPrepared = msec;
		}
	}

	@Override
	public boolean isPlaying() {
		return isInPlaybackState() && mMediaPlayer.isPlaying();
	}

	@Override
	public int getBufferPercentage() {
		// Depends only on whether a player exists, not on its state, so the value is also
		// available during preparation.
		if (mMediaPlayer != null) {
			return mCurrentBufferPercentage;
		}
		return 0;
	}

	@Override
	public boolean canPause() {
		return isInPlaybackState();
	}

	public boolean isInPlaybackState() {
		// True only for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED, and only while a player
		// exists.
		return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
				&& mCurrentState != STATE_PREPARING;
	}

	/**
	 * Returns null before the first successful open and after release.
	 */
	protected IMediaPlayer getIMediaPlayer() {
		return mMediaPlayer;
	}

	/* ------------------------------ 监听器 ------------------------------ */

	public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener l) {
		mOnBufferingUpdateListener = l;
	}

	public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
		mOnCompletionListener = l;
	}

	public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
		mOnErrorListener = l;
	}

	public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
		mOnInfoListener = l;
	}

	public void setOnPlaybackBufferingUpdateListener(IMediaPlayer.OnPlaybackBufferingUpdateListener l) {
		mOnPlaybackBufferingUpdateListener = l;
	}

	public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	public void setOnPreparingListener(IMediaPlayer.OnPreparingListener l) {
		mOnPreparingListener = l;
	}

	public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener l) {
		mOnSeekCompleteListener = l;
	}

	public void setmOnVideoRenderListener(IMediaPlayer.OnVideoRenderListener l) {
		mOnVideoRenderListener = l;
	}

	public void setOnSurfaceListener(IMediaPlayer.OnSurfaceListener l) {
		mOnSurfaceListener = l;
	}

	/**
	 * Read only in surfaceDestroyed, to decide whether the position is kept.
	 */
	public void setOnVideoPlayingListener(IMediaPlayer.OnVideoPlayingListener l) {
		mOnVideoPlayingListener = l;
	}
}
