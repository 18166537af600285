/*
 * Converts between channel keys, display labels and numeric movie type codes. The string constants
 * are the channel keys. TYPE_NAMES maps a key to its Chinese label, and MOVIE_TYPES maps a key to
 * a numeric code. getMovieType turns a key into a code, getName(int) turns a code back into a key,
 * and getName(String) turns a key into its label. TV and TELEPLAY share the key "teleplay", so
 * they behave identically everywhere.
 */
package com.alnolia.phone.data;

import java.util.HashMap;
import java.util.Map;

public class ChannelType {

    // 电影
    public final static String MOVIE = "movie";
    // 电视剧
    public final static String TELEPLAY = "teleplay";
    // 电视剧
    public final static String TV = "teleplay";
    // 综艺
    public final static String VARIETY_SHOW = "tv";
    // 动漫
    public final static String ANIME = "anime";
    // vip
    public final static String VIP = "vip";
    // 新闻
    public final static String NEWS = "video";
    // 纪录片
    public final static String DOCUMENTARY = "documentary";
    // 公开课
    public final static String OPEN_COURSES = "lesson";
    // 微电影
    public final static String VMOVIE = "vmovie";
    // MTV
    public final static String MTV = "mtv";
    // 片花
    public final static String VIDEO_CLIPS = "ph";
    // 娱乐
    public final static String ENTERTAINMENT = "yule";
    // 1080P 电影
    public final static String MOVIE_1080 = "1080";
    // DTS 电影
    public final static String DTS = "dts";

    // 排行
    public final static String RANKING="ranking" ;

    // 自定义
    public final static String CUSTOM = "add_custom";

    // 未知
    public final static String UNKNOWN = "";
    
    // 搞笑
    public final static String JOKE = "joke";

    // 体育
    public final static String SPORTS = "sports";
    
    // 时尚
    public final static String FASHION = "fashion";

    /**
     * Keyed by channel key; RANKING, CUSTOM and UNKNOWN have no entry, so getName(String) yields
     * "" for them.
     */
    private final static Map<String, String> TYPE_NAMES = new HashMap<String, String>();

    static {
        TYPE_NAMES.put(MOVIE, "电影");
        TYPE_NAMES.put(TELEPLAY, "电视剧");
        TYPE_NAMES.put(VARIETY_SHOW, "综艺");
        TYPE_NAMES.put(ANIME, "动漫");
        TYPE_NAMES.put(VIP, "电影院");
        TYPE_NAMES.put(NEWS, "视频快报");
        TYPE_NAMES.put(DOCUMENTARY, "纪录片");
        TYPE_NAMES.put(OPEN_COURSES, "公开课");
        TYPE_NAMES.put(MTV, "MTV");
        TYPE_NAMES.put(VIDEO_CLIPS, "片花");
        TYPE_NAMES.put(ENTERTAINMENT, "娱乐");
        TYPE_NAMES.put(VMOVIE, "微电影");
        TYPE_NAMES.put(MOVIE_1080, "1080P");
        TYPE_NAMES.put(DTS, "DTS");
        TYPE_NAMES.put(SPORTS, "体育");
        TYPE_NAMES.put(JOKE, "搞笑");
        TYPE_NAMES.put(FASHION, "时尚");
    }

    /**
     * Long-form channels get codes 1 to 7 and short-form ones get 101 to 105; VIP, VIDEO_CLIPS,
     * MOVIE_1080, DTS, RANKING, CUSTOM and FASHION have no entry.
     */
    private static final Map<String, Integer> MOVIE_TYPES = new HashMap<String, Integer>();
    static {
        MOVIE_TYPES.put(MOVIE, 1);// 电影
        MOVIE_TYPES.put(TELEPLAY, 2);// 电视剧
        MOVIE_TYPES.put(VARIETY_SHOW, 3);// 综艺
        MOVIE_TYPES.put(ANIME, 4);// 动漫
        MOVIE_TYPES.put(NEWS, 102);// 新闻
        MOVIE_TYPES.put(DOCUMENTARY, 5);// 纪录片
        MOVIE_TYPES.put(OPEN_COURSES, 6);// 公开课
        MOVIE_TYPES.put(VMOVIE, 7);// 微电影
        MOVIE_TYPES.put(MTV, 103); // MTV
        MOVIE_TYPES.put(ENTERTAINMENT, 101); // 娱乐
        MOVIE_TYPES.put(JOKE, 105); // 搞笑
        MOVIE_TYPES.put(SPORTS, 104); // 体育
        // The empty UNKNOWN key maps explicitly to -1, matching the fallback in getMovieType.
        MOVIE_TYPES.put(UNKNOWN, -1);
    }

    public static int getMovieType(String channel) {
        // Checking containsKey before get avoids unboxing a null Integer; a null or unmapped key
        // gives -1, so "yule" gives 101 and "1080" gives -1.
        return channel != null && MOVIE_TYPES.containsKey(channel) ? MOVIE_TYPES.get(channel) : -1;
    }

    /**
     * Returns a channel key, not a display label, mostly as the inverse of MOVIE_TYPES; code 8
     * maps to FASHION, which MOVIE_TYPES has no code for, and any unlisted code such as 106 gives
     * UNKNOWN.
     */
    public static String getName(int type) {
        String channel;
        switch (type) {
        case -1:
            channel = UNKNOWN;
            break;
        case 1:
            channel = MOVIE;
            break;
        case 2:
            channel = TELEPLAY;
            break;
        case 3:
            channel = VARIETY_SHOW;
            break;
        case 4:
            channel = ANIME;
            break;
        case 5:
            channel = DOCUMENTARY;
            break;
        case 6:
            channel = OPEN_COURSES;
            break;
        case 7:
            channel = VMOVIE;
            break;
        case 8:
            channel = FASHION;
            break;
        case 101:
            channel = ENTERTAINMENT;
            break;
        case 102:
            channel = NEWS;
            break;
        case 103:
            channel = MTV;
            break;
        case 104:
            channel = SPORTS;
            break;
        case 105:
            channel = JOKE;
            break;
        default:
            channel = UNKNOWN;
            break;
        }

        return channel;
    }

    public static String getName(String channel) {
        String name = TYPE_NAMES.get(channel);

        // HashMap.get accepts null, so a null or unmapped key falls through to "" rather than
        // null.
        return name == null ? "" : name;
    }

}
