/*
 * Defines the operations and callbacks a playback engine offers, so that the player view can drive
 * any implementation through one interface. XCKanKanVideoView calls init, then the listener
 * setters, setDataSource, setDisplay and prepareAsync, and finally reset followed by release.
 * Events come back through the nested listener interfaces, each registered by its own setter. The
 * MEDIA_INFO_* and BUFFERING_TYPE_* constants give the meaning of the what and extra values passed
 * to OnInfoListener.
 */
package com.cyvolio.kankan.player.mediaplayer;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

/**
 * 播放器接口：播放界面只通过它操作具体的播放内核（见 MediaPlayerFactory）。
 */
public interface IMediaPlayer {

	/** 开始缓冲 */
	int MEDIA_INFO_BUFFERING_START = 701;
	/** 缓冲结束 */
	int MEDIA_INFO_BUFFERING_END = 702;
	/** 开始出画面，extra 为 BUFFERING_TYPE_* */
	int MEDIA_INFO_VIDEO_PLAYING_START = 1002;

	/** 首次缓冲 */
	int BUFFERING_TYPE_FIRST = 0;
	/** 拖动后的缓冲 */
	int BUFFERING_TYPE_SEEK = 1;
	/** 播放中断后的缓冲 */
	int BUFFERING_TYPE_INTERRUPT = 2;

	/**
	 * The player view calls this first on each new instance, before setting listeners or a source.
	 */
	void init(Context context);

	/**
	 * May throw IOException; the player view catches any exception here and reports it through its
	 * error path.
	 */
	void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException;

	void setDataStream(long streamLength, long playPos, long readBufferingPercentage);

	void setLiveSource(String channel, String[] urls, String[] key);

	void setDisplay(SurfaceHolder sh);

	void setAudioStreamType(int audioStream);

	void setScreenOnWhilePlaying(boolean screenOn);

	void prepare();

	/**
	 * Returns before preparation ends; completion arrives through OnPreparedListener, and only
	 * after that does the player view pass playback calls on.
	 */
	void prepareAsync();

	void start();

	void pause();

	void stop();

	void seekTo(int pos);

	/**
	 * The player view calls reset and then release when it drops an instance.
	 */
	void reset();

	void release();

	boolean isPlaying();

	int getCurrentPosition();

	int getDuration();

	int getVideoWidth();

	int getVideoHeight();

	void enableVideoHardwareDecoder(boolean isUseHardwareDecoder);

	boolean isVideoHardwareDecoderSupported();

	boolean isVideoHardwareDecoderUsed();

	void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

	void setOnCompletionListener(OnCompletionListener listener);

	void setOnErrorListener(OnErrorListener listener);

	void setOnInfoListener(OnInfoListener listener);

	void setOnPlaybackBufferingUpdateListener(OnPlaybackBufferingUpdateListener listener);

	void setOnPreparedListener(OnPreparedListener listener);

	void setOnSeekCompleteListener(OnSeekCompleteListener listener);

	void setOnVideoRenderListener(OnVideoRenderListener listener);

	void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

	interface OnBufferingUpdateListener {
		void onBufferingUpdate(IMediaPlayer mp, int percent);
	}

	interface OnCompletionListener {
		void onCompletion(IMediaPlayer mp);
	}

	interface OnErrorListener {
		/**
		 * Returning true marks the error as handled; the player view returns true itself when it
		 * has no outer listener.
		 */
		boolean onError(IMediaPlayer mp, int what, int extra);
	}

	interface OnInfoListener {
		boolean onInfo(IMediaPlayer mp, int what, int extra);
	}

	interface OnPlaybackBufferingUpdateListener {
		void onPlaybackBufferingUpdate(IMediaPlayer mp, int percent);
	}

	interface OnPreparedListener {
		/**
		 * The player view passes prepared through unchanged to its own listener.
		 */
		void onPrepared(IMediaPlayer mp, int prepared);
	}

	/** 开始准备（设置数据源之后、prepareAsync 之前）时通知 */
	interface OnPreparingListener {
		void onPreparing(IMediaPlayer mp);
	}

	interface OnSeekCompleteListener {
		void onSeekComplete(IMediaPlayer mp);
	}

	interface OnVideoRenderListener {
		void onVideoRender(IMediaPlayer mp);
	}

	interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(IMediaPlayer mp, int width, int height);
	}

	/** 视频显示面的创建、变化与销毁 */
	interface OnSurfaceListener {
		void surfaceCreated(SurfaceHolder holder);

		void surfaceChanged(SurfaceHolder holder, int format, int width, int height);

		void surfaceDestroyed(SurfaceHolder holder);
	}

	/** 播放视图询问当前是否在播放广告 */
	interface OnVideoPlayingListener {
		/**
		 * If this returns true when the surface is destroyed, the player view discards the saved
		 * position.
		 */
		boolean isPlayingAdvertisement();
	}
}
