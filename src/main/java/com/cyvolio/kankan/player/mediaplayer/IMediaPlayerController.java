package com.cyvolio.kankan.player.mediaplayer;

/**
 * 控制视频播放的操作。
 */
public interface IMediaPlayerController {
    /**
     * 开始播放视频。
     */
    void start();
    /**
     * 暂停播放视频。
     */
    void pause(boolean isForUser);
    
    /**
     * 上一个视频
     * @return 当前视频还有上一个时返回true，否则返回false。
     */
    boolean prev();
    /**
     * 播放下一个视频。
     * @return 当前视频还有下一个时返回true。否则返回false。
     */
    boolean next();

    /**
     * 返回当前视频的播放点
     */
    int getCurrentPosition();
    /**
     * 跳转到视频指定的时刻。
     */
    void seekTo(int pos);

    /**
     * 返回当前视频是否在播放。
     */
    boolean isPlaying();
    /**
     * 返回当前视频缓冲进度百分比。
     */
    int getBufferingPercentage();

    /**
     * 此用户是否可以暂停/播放视频。
     */
    boolean canPause();
    /**
     * 是否可以后退。
     */
    boolean canBackward();
    /**
     * 是否可以快进。
     */
    boolean canForward();
	/**
	 * 此用户是否可以启动播放
	 */
	boolean canStart();
	/**
	 * 是否可以播放上一个视频
	 */
	boolean canPrev();
	/**
	 * 	是否可以播放下一个视频
	 */
	boolean canNext();
	
	/**
	 * 播放视频
	 */
	void onPlay();
	/**播放暂停*/
	void onPause();
	/**
	 * 此视频总时间
	 */
	int getDuration();
}
