/*
 * Creates media player implementations from an integer type code. Only MEDIAPLAYER_KANKAN maps to
 * an implementation, KankanMediaPlayerWrapper. Other codes yield null.
 */
package com.cyvolio.kankan.player.mediaplayer;

public class MediaPlayerFactory {
	/** 内置播放器*/
	public static final int MEDIAPLAYER_KANKAN = 1;
	/** DLNA播放器*/
	public static final int MEDIAPLAYER_DLNA = 2;
	
	/**
	 * Instantiates through reflection with the no-arg constructor. A reflection failure prints its
	 * stack trace and returns null, as does any type other than MEDIAPLAYER_KANKAN, including
	 * MEDIAPLAYER_DLNA. The returned wrapper still needs init(Context).
	 */
	public static IMediaPlayer createMediaPlayer(int type) {
		IMediaPlayer mediaPlayerImpl = null;
		if (type == MEDIAPLAYER_KANKAN) {
			try {
				mediaPlayerImpl = KankanMediaPlayerWrapper.class.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return mediaPlayerImpl;
	}

	/**
	 * Returns the implementation class without creating it, or null for any type other than
	 * MEDIAPLAYER_KANKAN.
	 */
	public static Class<? extends IMediaPlayer> createMediaPlayerImpl(int type) {
		Class<? extends IMediaPlayer> clazz = null;
		if (type == MEDIAPLAYER_KANKAN) {
			clazz = KankanMediaPlayerWrapper.class;
		}
		return clazz;
	}

}
