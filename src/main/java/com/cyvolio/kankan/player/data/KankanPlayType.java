/*
 * Integer codes for why playback starts: a new video, an episode or quality switch, a replay after
 * completion or error, or entering or leaving TV playback. -1 marks an unknown reason.
 */
package com.cyvolio.kankan.player.data;

public class KankanPlayType {

    /**未知播放*/
    public static final int PLAYTYPE_UNKNOWN_PLAY  = -1;
    /**新的视频播放*/
    public static final int PLAYTYPE_NEW_PLAY = 0;
    /**切换剧集播放*/
    public static final int PLAYTYPE_EPISODE_CHANGED_PLAY  = 1;
    /**切换清晰度播放*/
    public static final int PLAYTYPE_QUALITY_CHANGED_PLAY  = 2;
    /**播放结束重新播放*/
    public static final int PLAYTYPE_COMPLETION_REPLAY = 3;
    /**错误后重新播放*/
    public static final int PLAYTYPE_ERROR_REPLAY = 4;
    /**进入TV播放*/
    public static final int PLAYTYPE_DLNA_ENTER_PLAY = 5;
    /**退出TV播放*/
    public static final int PLAYTYPE_DLNA_EXIT_PLAY = 6;

}
