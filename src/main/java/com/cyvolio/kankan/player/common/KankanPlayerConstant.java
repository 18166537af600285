/*
 * Holds shared constants: an int code for progress updates and string keys for launch arguments.
 * The VIDEO_ keys are the ones KankanEpisodeFactory reads to build a cloud EpisodeList, so
 * changing a key string changes which Bundle entry that factory looks up.
 */
package com.cyvolio.kankan.player.common;

public class KankanPlayerConstant {

    public static final int PLAYER_UPDATE_PROGRESS = 0x01;

    public static final String NEED_SAVE_RECORD = "need_save_record";
    /** 是否是站内跳转 */
    public static final String INNER_LAUNCH_PLAYER = "inner_launch_player";
    /** 外部跳转是否有效 */
    public static final String VALID_LAUNCH_PLAYER = "valid_launch_player";
    
    public static final String VIDEO_ID = "video_id";
    public static final String VIDEO_CID = "cid";
    public static final String VIDEO_GCID = "gcid";
    public static final String VIDEO_DISPLAY_TITLE = "video_display_title";
    public static final String VIDEO_URL_QUALITY_LOW = "video_url_quality_low";
    public static final String VIDEO_URL_QUALITY_SMOOTH_320P =
        "video_url_quality_smooth_320p";
    public static final String VIDEO_URL_QUALITY_NORMAL_480P =
        "video_url_quality_normal_480p";
    public static final String VIDEO_URL_QUALITY_HIGH_720P =
        "video_url_quality_high_720p";
    public static final String VIDEO_URL_QUALITY_SUPER_1080P =
        "video_url_quality_super_1080p";
    
}
