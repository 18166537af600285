/*
 * String keys for Intent extras passed between activities, with a suffix naming the value type.
 * STAR_ID_LONG and the starId key are different strings, so sender and reader must use the same
 * constant.
 */
package com.quavelio.starspace.activity;

/**
 * 常量
 */
public interface IntentConstants {

    String FOR_COMMENT_BOOL = "forCommentBool";


    String LIVE_FROM_STR = "liveFromStr";

    /**
     * 头像缩略图url，用于传递图像.
     */
    String SMALL_AVATAR_URL_Str = "smallAvatarUrlStr";
    /**
     * 头像大图的url,用于传递图像.
     */
    String BIG_AVATAR_URL_Str = "bigAvatarUrlStr";

    /**
     * 图像bitmap,用于传递图像.
     */
    String BITMAP_OBJ = "bitmapObj";

    /**
     * 明星id
     */
    String STAR_ID_LONG = "starIdLong";

    /**
     * 明星id
     */
    String INTENT_KEY_OPERATE_MONITOR_PARAM_STARID = "starId";

}
