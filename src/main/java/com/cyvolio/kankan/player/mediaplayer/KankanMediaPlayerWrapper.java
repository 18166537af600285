/*
 * Adapts the library MediaPlayer to the app's IMediaPlayer interface. Most methods forward to the
 * single wrapped player. Each listener setter installs a library-side adapter that re-reports
 * events with this wrapper as the source. Some calls catch library exceptions and only log them.
 * init(Context) must run before anything else.
 */
package com.cyvolio.kankan.player.mediaplayer;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

import com.alnolia.logging.Log;
import com.alnolia.media.MediaPlayer;

import java.io.IOException;
import java.util.Map;

public class KankanMediaPlayerWrapper implements IMediaPlayer {

	/**
	 * Null until init(Context) runs. Every other method dereferences it, so any call made before
	 * init throws NullPointerException.
	 */
	private MediaPlayer mMediaPlayer;
	
	@Override
	public void enableVideoHardwareDecoder(boolean isUseHardwareDecoder) {
		// Any exception is logged at error level and swallowed, so the caller cannot tell whether
		// the decoder setting took effect.
		try {
			mMediaPlayer.enableVideoHardwareDecoder(isUseHardwareDecoder);
		} catch (Exception e) {
			Log.e(e.toString());
		}
	}

	@Override
	public int getCurrentPosition() {
		return mMediaPlayer.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return mMediaPlayer.getDuration();
	}

	@Override
	public int getVideoHeight() {
		return mMediaPlayer.getVideoHeight();
	}

	@Override
	public int getVideoWidth() {
		return mMediaPlayer.getVideoWidth();
	}

	@Override
	public void init(Context context) {
		mMediaPlayer = new MediaPlayer(context);
	}

	@Override
	public boolean isPlaying() {
		return mMediaPlayer.isPlaying();
	}

	@Override
	public boolean isVideoHardwareDecoderSupported() {
		// Defaults to false, so a failed query reads the same as "not supported".
		boolean ret = false;
		try {
			ret = mMediaPlayer.isVideoHardwareDecoderSupported();
		} catch (Exception e) {
			Log.e(e.toString());
		}
		return ret;
	}

	@Override
	public boolean isVideoHardwareDecoderUsed() {
		// As with the support query, a failure reports "not used".
		boolean ret = false;
		try {
			ret = mMediaPlayer.isVideoHardwareDecoderUsed();
		} catch (Exception e) {
			Log.e(e.toString());
		}
		return ret;
	}

	@Override
	public void pause() {
		mMediaPlayer.pause();
	}

	@Override
	public void prepare() {
		mMediaPlayer.prepare();
	}

	@Override
	public void prepareAsync() {
		mMediaPlayer.prepareAsync();
	}

	@Override
	public void release() {
		mMediaPlayer.release();
	}

	@Override
	public void reset() {
		mMediaPlayer.reset();
	}

	@Override
	public void seekTo(int pos) {
		mMediaPlayer.seekTo(pos);
	}

	@Override
	public void setAudioStreamType(int audioStream) {
		// Failures here, in setDisplay and in setScreenOnWhilePlaying are only logged at debug
		// level and then ignored.
		try {
			mMediaPlayer.setAudioStreamType(audioStream);
        } catch (Exception e) {
    		Log.d(e.toString());
        }
	}

	@Override
	public void setDataSource(Context context, Uri uri, Map<String, String> headers)
			throws IOException {
		// Unlike the guarded setters, exceptions from the library propagate. The declared
		// IOException reaches the caller.
		mMediaPlayer.setDataSource(context, uri, headers);
	}

	@Override
	public void setDataStream(long streamLength, long playPos, long readBufferingPercentage) {
		mMediaPlayer.setDataStream(streamLength, playPos, readBufferingPercentage);
	}

	@Override
	public void setDisplay(SurfaceHolder sh) {
        try {
        	mMediaPlayer.setDisplay(sh);
        } catch (Exception e) {
    		Log.d(e.toString());
        }
	}

	@Override
	public void setLiveSource(String channel, String[] urls, String[] key) {
		mMediaPlayer.setLiveSource(channel, urls, key);
	}

	@Override
	public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
    	// Each listener setter follows this pattern. An adapter is always installed, even for a
    	// null listener, and it does nothing in that case. Events pass
    	// KankanMediaPlayerWrapper.this instead of the library player, so callers only ever see
    	// IMediaPlayer.
    	mMediaPlayer.setOnBufferingUpdateListener(new com.alnolia.media.MediaPlayer.OnBufferingUpdateListener() {
    		public void onBufferingUpdate(com.alnolia.media.MediaPlayer mp, int percent) {
    			if (listener != null) {
    				listener.onBufferingUpdate(KankanMediaPlayerWrapper.this, percent);
    			}
    		}
    		
    	});
	}

	@Override
	public void setOnCompletionListener(final OnCompletionListener listener) {
    	mMediaPlayer.setOnCompletionListener(new com.alnolia.media.MediaPlayer.OnCompletionListener() {
    		public void onCompletion(com.alnolia.media.MediaPlayer mp) {
    			if (listener != null) {
    				listener.onCompletion(KankanMediaPlayerWrapper.this);
    			}
    		}
    	});
	}

	@Override
	public void setOnErrorListener(final OnErrorListener listener) {
    	mMediaPlayer.setOnErrorListener(new com.alnolia.media.MediaPlayer.OnErrorListener() {
    		public boolean onError(com.alnolia.media.MediaPlayer mp, int framework_err, int impl_err) {
    			// With no listener, true is returned, so the library sees the error as handled.
    			return listener != null ? listener.onError(KankanMediaPlayerWrapper.this, framework_err, impl_err) : true;
    		}
    	});
	}

	@Override
	public void setOnInfoListener(final OnInfoListener listener) {
    	mMediaPlayer.setOnInfoListener(new com.alnolia.media.MediaPlayer.OnInfoListener() {
    		public boolean onInfo(com.alnolia.media.MediaPlayer mp, int what, int extra) {
    			// As with errors, a missing listener makes the info event count as handled.
    			return listener != null ? listener.onInfo(KankanMediaPlayerWrapper.this, what, extra) : true;
    		}
    	});
	}

	@Override
	public void setOnPlaybackBufferingUpdateListener(final OnPlaybackBufferingUpdateListener listener) {
    	mMediaPlayer.setOnPlaybackBufferingUpdateListener(new com.alnolia.media.MediaPlayer.OnPlaybackBufferingUpdateListener() {
    		public void onPlaybackBufferingUpdate(com.alnolia.media.MediaPlayer mp, int percent) {
    			if (listener != null) {
    				listener.onPlaybackBufferingUpdate(KankanMediaPlayerWrapper.this, percent);
    			}
    		}
    	});
	}

	@Override
	public void setOnPreparedListener(final OnPreparedListener listener) {
    	mMediaPlayer.setOnPreparedListener(new com.alnolia.media.MediaPlayer.OnPreparedListener() {
    		// The library's prepared int is passed through unchanged.
    		public void onPrepared(com.alnolia.media.MediaPlayer mp, int prepared) {
    			if (listener != null) {
    				listener.onPrepared(KankanMediaPlayerWrapper.this, prepared);
    			}
    		}
    	});
	}

	@Override
	public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
    	mMediaPlayer.setOnSeekCompleteListener(new com.alnolia.media.MediaPlayer.OnSeekCompleteListener() {
    		public void onSeekComplete(com.alnolia.media.MediaPlayer mp) {
    			if (listener != null) {
    				listener.onSeekComplete(KankanMediaPlayerWrapper.this);
    			}
    		}
    	});
	}

	@Override
	public void setOnVideoRenderListener(final OnVideoRenderListener listener) {
    	mMediaPlayer.setOnVideoRenderListener(new com.alnolia.media.MediaPlayer.OnVideoRenderListener() {
    		public void onVideoRender(com.alnolia.media.MediaPlayer mp) {
    			if (listener != null) {
    				listener.onVideoRender(KankanMediaPlayerWrapper.this);
    			}
    		}
    	});
	}

	@Override
	public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
    	mMediaPlayer.setOnVideoSizeChangedListener(new com.alnolia.media.MediaPlayer.OnVideoSizeChangedListener() {
    		public void onVideoSizeChanged(com.alnolia.media.MediaPlayer mp, int width, int height) {
    			if (listener != null) {
    				listener.onVideoSizeChanged(KankanMediaPlayerWrapper.this, width, height);
    			}
    		}
    	});
	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
        try {
        	mMediaPlayer.setScreenOnWhilePlaying(screenOn);
        } catch (Exception e) {
        	Log.d(e.toString());
        }
	}

	@Override
	public void start() {
		mMediaPlayer.start();
	}

	@Override
	public void stop() {
		mMediaPlayer.stop();
	}
	
}
