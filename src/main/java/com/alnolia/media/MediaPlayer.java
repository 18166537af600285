/*
 * Wraps a native playback engine in an Android-style player API. Each control call passes straight
 * to a private native method. Events travel the other way: the engine calls the static
 * postEventFromNative, which turns each event into a Message on an EventHandler bound to the
 * creating thread's looper, or the main looper, so listeners run on that thread. Start, pause,
 * stop, reset, release, and completion or error events also drive the shared wake-lock and
 * keep-screen-on state through stayAwake. release clears every listener and pending message before
 * the engine object is freed.
 */
package com.alnolia.media;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * kankan 播放内核（libmediaplayer_jni）的 Java 端。解码与渲染都在内核中完成；内核通过
 * postEventFromNative 把事件送回，这里再在创建播放器的线程上分发给各个监听器。
 */
public class MediaPlayer {

	static {
		// The library must load before native_init or any other native method can bind. Both run
		// once, when the class is first initialised.
		System.loadLibrary("mediaplayer_jni");
		native_init();
	}

	/* 内核送出的事件 */
	private static final int MEDIA_NOP = 0;
	/**
	 * These codes arrive as the what argument of postEventFromNative, and handleMessage switches
	 * on them. Any code not handled there falls to the default branch and is dropped.
	 */
	private static final int MEDIA_PREPARED = 1;
	private static final int MEDIA_PLAYBACK_COMPLETE = 2;
	private static final int MEDIA_BUFFERING_UPDATE = 3;
	private static final int MEDIA_SEEK_COMPLETE = 4;
	private static final int MEDIA_SET_VIDEO_SIZE = 5;
	private static final int MEDIA_PLAYBACK_BUFFERING_UPDATE = 6;
	private static final int MEDIA_VIDEO_RENDER = 7;
	private static final int MEDIA_TIMED_TEXT = 99;
	private static final int MEDIA_ERROR = 100;
	private static final int MEDIA_INFO = 200;

	/** 未知错误 */
	public static final int MEDIA_ERROR_UNKNOWN = 1;
	/** 内核进程异常 */
	public static final int MEDIA_ERROR_SERVER_DIED = 100;

	public static final int MEDIA_INFO_UNKNOWN = 1;
	/** 开始缓冲 */
	public static final int MEDIA_INFO_BUFFERING_START = 701;
	/** 缓冲结束 */
	public static final int MEDIA_INFO_BUFFERING_END = 702;
	/** 开始播放画面，extra 为缓冲类型 */
	public static final int MEDIA_INFO_VIDEO_PLAYING_START = 1002;

	/**
	 * These buffering types are carried in extra of MEDIA_INFO_VIDEO_PLAYING_START. The Java side
	 * only passes them through to onInfo.
	 */
	public static final int BUFFERING_TYPE_FIRST = 0;
	public static final int BUFFERING_TYPE_SEEK = 1;
	public static final int BUFFERING_TYPE_INTERRUPT = 2;

	/** 内核对象的句柄，由 native_setup 写入 */
	@SuppressWarnings("unused")
	private long mNativeContext;

	/**
	 * Only getContext reads this; setWakeMode uses the context passed to it instead.
	 */
	private final Context mContext;
	/**
	 * Set by setDisplay and kept only to toggle keep-screen-on. setSurface clears it, so a bare
	 * Surface never gets that toggle.
	 */
	private SurfaceHolder mSurfaceHolder;
	/**
	 * Null until setWakeMode runs. While it is null, stayAwake skips lock handling but still
	 * updates the screen flag.
	 */
	private PowerManager.WakeLock mWakeLock;
	/**
	 * The screen stays on only while both this caller choice and mStayAwake, the playing state set
	 * by stayAwake, are true.
	 */
	private boolean mScreenOnWhilePlaying;
	private boolean mStayAwake;
	/**
	 * This is null only when neither looper exists; postEventFromNative then drops every event.
	 */
	private EventHandler mEventHandler;

	/**
	 * Each listener is null until set and is reset to null by release. handleMessage checks for
	 * null before every call.
	 */
	private OnPreparedListener mOnPreparedListener;
	private OnCompletionListener mOnCompletionListener;
	private OnBufferingUpdateListener mOnBufferingUpdateListener;
	private OnPlaybackBufferingUpdateListener mOnPlaybackBufferingUpdateListener;
	private OnSeekCompleteListener mOnSeekCompleteListener;
	private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
	private OnVideoRenderListener mOnVideoRenderListener;
	private OnTimedTextListener mOnTimedTextListener;
	private OnErrorListener mOnErrorListener;
	private OnInfoListener mOnInfoListener;

	public MediaPlayer(Context context) {
		mContext = context;
		Looper looper;
		// The calling thread's looper is preferred so callbacks return to the thread that created
		// the player. A thread without a looper falls back to the main thread.
		if ((looper = Looper.myLooper()) != null) {
			mEventHandler = new EventHandler(this, looper);
		} else if ((looper = Looper.getMainLooper()) != null) {
			mEventHandler = new EventHandler(this, looper);
		} else {
			mEventHandler = null;
		}
		// native_setup runs last so the handler already exists when the engine can first post. It
		// receives a WeakReference, which postEventFromNative later unwraps.
		native_setup(new WeakReference<MediaPlayer>(this), context);
	}

	/* ----------------------------- 数据源 ----------------------------- */

	public void setDataSource(String path) throws IOException, IllegalArgumentException, IllegalStateException {
		_setDataSource(path, null, null);
	}

	public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException,
			IllegalStateException {
		setDataSource(context, uri, null);
	}

	/**
	 * A file or content-less uri is played from its path; any other scheme is handed to the
	 * engine as the whole uri text together with the request headers.
	 */
	public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException,
			IllegalArgumentException, IllegalStateException {
		// A null uri throws before the engine is touched.
		if (uri == null) {
			throw new IllegalArgumentException("uri is null");
		}
		String scheme = uri.getScheme();
		if (scheme == null || scheme.equals("file")) {
			_setDataSource(uri.getPath(), null, null);
			return;
		}
		String[] keys = null;
		String[] values = null;
		// Headers are flattened into parallel arrays in map iteration order, so keys[i] pairs with
		// values[i]. For example, {A=1} gives keys ["A"] and values ["1"]. A null or empty map
		// sends null for both.
		if (headers != null && !headers.isEmpty()) {
			keys = new String[headers.size()];
			values = new String[headers.size()];
			int i = 0;
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				keys[i] = entry.getKey();
				values[i] = entry.getValue();
				i++;
			}
		}
		_setDataSource(uri.toString(), keys, values);
	}

	/**
	 * 播放一路直播：频道名、候选地址与对应的密钥。
	 */
	public void setLiveSource(String channel, String[] urls, String[] keys) {
		_setLiveSource(channel, urls, keys);
	}

	/**
	 * 以数据流方式播放：流总长、起播位置与读缓冲百分比。
	 */
	public void setDataStream(long streamLength, long playPos, long readBufferingPercentage) {
		_setDataStream(streamLength, playPos, readBufferingPercentage);
	}

	/* ----------------------------- 显示 ----------------------------- */

	public void setDisplay(SurfaceHolder sh) {
		mSurfaceHolder = sh;
		// A null holder clears the engine surface as well as the stored holder.
		Surface surface = sh != null ? sh.getSurface() : null;
		_setVideoSurface(surface);
		// Reapplies keep-screen-on to the new holder so it matches the current playing state.
		updateSurfaceScreenOn();
	}

	public void setSurface(Surface surface) {
		// Any holder is forgotten, so later updateSurfaceScreenOn calls do nothing for a bare
		// Surface.
		mSurfaceHolder = null;
		_setVideoSurface(surface);
		updateSurfaceScreenOn();
	}

	public void setScreenOnWhilePlaying(boolean screenOn) {
		// Only a change triggers an update; setting the same value again does nothing.
		if (mScreenOnWhilePlaying != screenOn) {
			mScreenOnWhilePlaying = screenOn;
			updateSurfaceScreenOn();
		}
	}

	public void setWakeMode(Context context, int mode) {
		// A replaced lock keeps its held state: the old lock is released if it was held, and the
		// new lock is acquired in that case.
		boolean washeld = false;
		if (mWakeLock != null) {
			if (mWakeLock.isHeld()) {
				washeld = true;
				mWakeLock.release();
			}
			mWakeLock = null;
		}
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// ON_AFTER_RELEASE is always OR-ed into the caller's mode, and the class name serves as
		// the lock tag.
		mWakeLock = pm.newWakeLock(mode | PowerManager.ON_AFTER_RELEASE, MediaPlayer.class.getName());
		// The lock is not reference counted, so one release undoes any number of acquires.
		// stayAwake still checks isHeld before each call.
		mWakeLock.setReferenceCounted(false);
		if (washeld) {
			mWakeLock.acquire();
		}
	}

	/**
	 * This is the single place where play state changes the wake lock and screen flag. It is
	 * called with true only by start, and with false by pause, stop, reset, release and the
	 * completion or error events.
	 */
	private void stayAwake(boolean awake) {
		if (mWakeLock != null) {
			if (awake && !mWakeLock.isHeld()) {
				mWakeLock.acquire();
			} else if (!awake && mWakeLock.isHeld()) {
				mWakeLock.release();
			}
		}
		// The flag is stored even with no lock, so keep-screen-on still follows playback.
		mStayAwake = awake;
		updateSurfaceScreenOn();
	}

	private void updateSurfaceScreenOn() {
		if (mSurfaceHolder != null) {
			// The screen is kept on only when both flags are true; with no holder, nothing
			// changes.
			mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
		}
	}

	/* ----------------------------- 播放控制 ----------------------------- */

	public void prepare() throws IllegalStateException {
		_prepare();
	}

	public void prepareAsync() throws IllegalStateException {
		_prepareAsync();
	}

	public void start() throws IllegalStateException {
		// Wake state is taken before the engine starts. pause and stop drop it before the engine
		// is called.
		stayAwake(true);
		_start();
	}

	public void pause() throws IllegalStateException {
		stayAwake(false);
		_pause();
	}

	public void stop() throws IllegalStateException {
		stayAwake(false);
		_stop();
	}

	public void seekTo(int msec) throws IllegalStateException {
		_seekTo(msec);
	}

	/**
	 * 重置到未设置数据源的状态，未送达的事件一并丢弃。
	 */
	public void reset() {
		// The queue is cleared after _reset, so events posted by the old source, even during the
		// reset, are dropped. Listeners stay set for the next source.
		stayAwake(false);
		_reset();
		if (mEventHandler != null) {
			mEventHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * 释放内核对象；之后不再送出任何事件。
	 */
	public void release() {
		stayAwake(false);
		updateSurfaceScreenOn();
		// Listeners are nulled and the queue emptied before _release. A message posted afterwards
		// finds every listener null and calls none.
		mOnPreparedListener = null;
		mOnBufferingUpdateListener = null;
		mOnPlaybackBufferingUpdateListener = null;
		mOnCompletionListener = null;
		mOnSeekCompleteListener = null;
		mOnErrorListener = null;
		mOnInfoListener = null;
		mOnVideoSizeChangedListener = null;
		mOnVideoRenderListener = null;
		mOnTimedTextListener = null;
		if (mEventHandler != null) {
			mEventHandler.removeCallbacksAndMessages(null);
		}
		_release();
	}

	public void setAudioStreamType(int streamtype) {
		_setAudioStreamType(streamtype);
	}

	/**
	 * 选择轨道：type 为轨道类型（1 为音频），index 为该类型中的序号，例如双声道直播的左右声道。
	 */
	public void selectTrack(int type, int index) {
		_selectTrack(type, index);
	}

	public void enableVideoHardwareDecoder(boolean enable) {
		_enableVideoHardwareDecoder(enable);
	}

	public boolean isVideoHardwareDecoderSupported() {
		// This is a static device query through Util and does not depend on this player's state.
		// isVideoHardwareDecoderUsed asks the engine object instead.
		return Util.isVideoHardwareDecoderSupported();
	}

	public boolean isVideoHardwareDecoderUsed() {
		return _isVideoHardwareDecoderUsed();
	}

	public native boolean isPlaying();

	public native int getCurrentPosition();

	public native int getDuration();

	public native int getVideoWidth();

	public native int getVideoHeight();

	public Context getContext() {
		return mContext;
	}

	@Override
	protected void finalize() throws Throwable {
		// native_finalize runs when the collector reclaims the player, and super.finalize runs
		// even if it throws.
		try {
			native_finalize();
		} finally {
			super.finalize();
		}
	}

	/* ----------------------------- 内核接口 ----------------------------- */

	private static native void native_init();

	private native void native_setup(Object mediaplayer_this, Context context);

	private native void native_finalize();

	private native void _setDataSource(String path, String[] keys, String[] values) throws IOException;

	private native void _setLiveSource(String channel, String[] urls, String[] keys);

	private native void _setDataStream(long streamLength, long playPos, long readBufferingPercentage);

	private native void _setVideoSurface(Surface surface);

	private native void _prepare();

	private native void _prepareAsync();

	private native void _start();

	private native void _pause();

	private native void _stop();

	private native void _seekTo(int msec);

	private native void _reset();

	private native void _release();

	private native void _setAudioStreamType(int streamtype);

	private native void _selectTrack(int type, int index);

	private native void _enableVideoHardwareDecoder(boolean enable);

	private native boolean _isVideoHardwareDecoderUsed();

	/**
	 * 内核线程调用：把事件转到播放器所在线程。
	 */
	@SuppressWarnings({ "unused", "unchecked" })
	private static void postEventFromNative(Object mediaplayer_ref, int what, int arg1, int arg2, Object obj) {
		// Runs on an engine thread with the WeakReference given to native_setup; if the player has
		// been collected, the event is dropped. what, arg1, arg2 and obj are copied unchanged into
		// the Message.
		MediaPlayer mp = ((WeakReference<MediaPlayer>) mediaplayer_ref).get();
		if (mp == null) {
			return;
		}
		if (mp.mEventHandler != null) {
			Message m = mp.mEventHandler.obtainMessage(what, arg1, arg2, obj);
			mp.mEventHandler.sendMessage(m);
		}
	}

	/**
	 * The class is static and holds the player weakly, so queued messages do not keep the player
	 * alive.
	 */
	private static class EventHandler extends Handler {
		private final WeakReference<MediaPlayer> mPlayer;

		EventHandler(MediaPlayer mp, Looper looper) {
			super(looper);
			mPlayer = new WeakReference<MediaPlayer>(mp);
		}

		@Override
		public void handleMessage(Message msg) {
			MediaPlayer mp = mPlayer.get();
			if (mp == null) {
				return;
			}
			switch (msg.what) {
			case MEDIA_PREPARED:
				if (mp.mOnPreparedListener != null) {
					mp.mOnPreparedListener.onPrepared(mp, msg.arg1);
				}
				return;
			case MEDIA_PLAYBACK_COMPLETE:
				if (mp.mOnCompletionListener != null) {
					mp.mOnCompletionListener.onCompletion(mp);
				}
				// The wake lock is dropped after the listener runs, even when no listener is set.
				mp.stayAwake(false);
				return;
			case MEDIA_BUFFERING_UPDATE:
				if (mp.mOnBufferingUpdateListener != null) {
					mp.mOnBufferingUpdateListener.onBufferingUpdate(mp, msg.arg1);
				}
				return;
			case MEDIA_PLAYBACK_BUFFERING_UPDATE:
				if (mp.mOnPlaybackBufferingUpdateListener != null) {
					mp.mOnPlaybackBufferingUpdateListener.onPlaybackBufferingUpdate(mp, msg.arg1);
				}
				return;
			case MEDIA_SEEK_COMPLETE:
				if (mp.mOnSeekCompleteListener != null) {
					mp.mOnSeekCompleteListener.onSeekComplete(mp);
				}
				return;
			case MEDIA_SET_VIDEO_SIZE:
				if (mp.mOnVideoSizeChangedListener != null) {
					mp.mOnVideoSizeChangedListener.onVideoSizeChanged(mp, msg.arg1, msg.arg2);
				}
				return;
			case MEDIA_VIDEO_RENDER:
				if (mp.mOnVideoRenderListener != null) {
					mp.mOnVideoRenderListener.onVideoRender(mp);
				}
				return;
			case MEDIA_TIMED_TEXT:
				if (mp.mOnTimedTextListener != null) {
					// Only a String payload becomes a TimedText, and it has null bounds. Any other
					// payload reaches the listener as null.
					TimedText text = msg.obj instanceof String ? new TimedText((String) msg.obj, null) : null;
					mp.mOnTimedTextListener.onTimedText(mp, text);
				}
				return;
			case MEDIA_ERROR:
				// An error that is not handled, because there is no listener or the listener
				// returns false, is also reported as completion. For example, with only a
				// completion listener set, onCompletion runs. The wake lock is dropped either way.
				boolean errorWasHandled = false;
				if (mp.mOnErrorListener != null) {
					errorWasHandled = mp.mOnErrorListener.onError(mp, msg.arg1, msg.arg2);
				}
				if (mp.mOnCompletionListener != null && !errorWasHandled) {
					mp.mOnCompletionListener.onCompletion(mp);
				}
				mp.stayAwake(false);
				return;
			case MEDIA_INFO:
				if (mp.mOnInfoListener != null) {
					// The boolean returned by onInfo is ignored.
					mp.mOnInfoListener.onInfo(mp, msg.arg1, msg.arg2);
				}
				return;
			case MEDIA_NOP:
			default:
				return;
			}
		}
	}

	/* ----------------------------- 监听器 ----------------------------- */

	public void setOnPreparedListener(OnPreparedListener listener) {
		// Each setter replaces the previous listener, and null stops that callback. handleMessage
		// drops events whose listener is null, so set listeners before starting playback.
		mOnPreparedListener = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		mOnBufferingUpdateListener = listener;
	}

	public void setOnPlaybackBufferingUpdateListener(OnPlaybackBufferingUpdateListener listener) {
		mOnPlaybackBufferingUpdateListener = listener;
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		mOnSeekCompleteListener = listener;
	}

	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		mOnVideoSizeChangedListener = listener;
	}

	public void setOnVideoRenderListener(OnVideoRenderListener listener) {
		mOnVideoRenderListener = listener;
	}

	public void setOnTimedTextListener(OnTimedTextListener listener) {
		mOnTimedTextListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	public void setOnInfoListener(OnInfoListener listener) {
		mOnInfoListener = listener;
	}

	public interface OnPreparedListener {
		/**
		 * prepared is msg.arg1 exactly as the engine posted it.
		 */
		void onPrepared(MediaPlayer mp, int prepared);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnPlaybackBufferingUpdateListener {
		void onPlaybackBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnSeekCompleteListener {
		void onSeekComplete(MediaPlayer mp);
	}

	public interface OnVideoSizeChangedListener {
		/**
		 * width is arg1 and height is arg2 of MEDIA_SET_VIDEO_SIZE.
		 */
		void onVideoSizeChanged(MediaPlayer mp, int width, int height);
	}

	public interface OnVideoRenderListener {
		void onVideoRender(MediaPlayer mp);
	}

	public interface OnTimedTextListener {
		void onTimedText(MediaPlayer mp, TimedText text);
	}

	public interface OnErrorListener {
		/**
		 * Return true to mark the error handled; returning false also triggers onCompletion.
		 */
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnInfoListener {
		/**
		 * handleMessage ignores this return value.
		 */
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}
}
