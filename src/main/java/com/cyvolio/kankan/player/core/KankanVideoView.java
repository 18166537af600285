/*
 * Keeps its own info and preparing listeners installed on the base video view. Public setters only
 * store a caller's listener, and the internal listeners forward to it after notifying the
 * controller or the playing listener.
 */
package com.cyvolio.kankan.player.core;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvolio.kankan.player.core.videoview.XCKanKanVideoView;
import com.cyvolio.kankan.player.mediaplayer.IMediaPlayer;

/**
 * KankanPlayerView 与小窗播放使用的视频视图。在 XCKanKanVideoView 之上：开始准备时通知控制器
 * （onVideoPreparing），开始出画面时（MEDIA_INFO_VIDEO_PLAYING_START）通知 OnVideoPlayingListener。
 */
public class KankanVideoView extends XCKanKanVideoView {

	/**
	 * 视频开始出画面时调用，currentTime 为当时的播放位置（毫秒）。
	 */
	public interface OnVideoPlayingListener {
		void onVideoPlaying(long currentTime);
	}

	private KankanControllerViewBase.MediaPlayerController mMediaPlayerController;
	private OnVideoPlayingListener mOnVideoPlayingListener;
	private IMediaPlayer.OnInfoListener mUserInfoListener;
	private IMediaPlayer.OnPreparingListener mUserPreparingListener;

	public KankanVideoView(Context context) {
		super(context);
		init();
	}

	public KankanVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public KankanVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Registered through super, so the overridden setter below does not replace it. The result
		// is the caller's listener's result, or true when none is set.
		super.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(IMediaPlayer mp, int what, int extra) {
				if (what == IMediaPlayer.MEDIA_INFO_VIDEO_PLAYING_START && mOnVideoPlayingListener != null) {
					// The position is read when the start event arrives, not when playback was
					// requested.
					mOnVideoPlayingListener.onVideoPlaying(getCurrentPosition());
				}
				return mUserInfoListener == null || mUserInfoListener.onInfo(mp, what, extra);
			}
		});
		// The controller hears about preparing before the caller's listener does.
		super.setOnPreparingListener(new IMediaPlayer.OnPreparingListener() {
			@Override
			public void onPreparing(IMediaPlayer mp) {
				if (mMediaPlayerController != null) {
					mMediaPlayerController.onVideoPreparing();
				}
				if (mUserPreparingListener != null) {
					mUserPreparingListener.onPreparing(mp);
				}
			}
		});
	}

	public void setMediaPlayerController(KankanControllerViewBase.MediaPlayerController controller) {
		mMediaPlayerController = controller;
	}

	public void setVideoPath(String path) {
		// Passes false as the second argument of the base two-argument setVideoPath.
		setVideoPath(path, false);
	}

	public IMediaPlayer getMediaPlayer() {
		return getIMediaPlayer();
	}

	@Override
	public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
		// Stores the listener only; the internal listener installed in init calls it after
		// handling playing start.
		mUserInfoListener = l;
	}

	@Override
	public void setOnPreparingListener(IMediaPlayer.OnPreparingListener l) {
		// Stores the listener only; the internal preparing listener calls it after the controller.
		mUserPreparingListener = l;
	}

	public void setOnVideoPlayingListener(OnVideoPlayingListener l) {
		mOnVideoPlayingListener = l;
	}
}
