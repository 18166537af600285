/*
 * Serializable movie record that also builds request and image URLs. The static builders pick a
 * path segment ("movie", "video" or "music") and a mod value from the numeric type, using
 * MovieType.isShortVideo and the codes 101 to 106. They fill DETAIL_TEMPLATE_URL with "az" plus
 * the device OS release and the client version. Poster methods choose poster, v_poster or flvs.img
 * and resolve relative paths against a per-type image template.
 */
package com.alnolia.phone.data;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alnolia.data.MovieType;
import com.alnolia.phone.util.Util;

import java.io.Serializable;
import java.util.Locale;

public class Movie implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private static final String NEWS_POSTER_TEMPLATE_URL = "http://img.videoapp.example/video/250x188%s";
	private static final String MTV_POSTER_TEMPLATE_URL = "http://img.videoapp.example/music/250x188%s";
	private static final String POSTER_TEMPLATE_URL = "http://images.videoapp.example/gallery%s";
	/**
	 * Placeholders in order: movie id, path segment, mod, os tag, OS release, client version.
	 */
	private static final String DETAIL_TEMPLATE_URL = "http://api.pad.videoapp.example/api.php?movieid=%s&type=%s&mod=%s&os=%s&osver=%s&productver=%s";
	private static final String VIP_TEMPLATE_URL = "http://busi.vip.videoapp.example/movie/getMovieInfo?movieId=%s&s=250x350&userId=%s";
	private static final String VIP_EPISODE_TEMPLATE_URL = "http://auth.vip.videoapp.example/vod/getSubMovieInfo?movieId=%s";
	private static final String MOVIE_COMMENT_URL = "http://comments.videoapp.example/weibo_list_android.json";

	public int id;
	public String movie_id;
	public String actorName;
	public String directorName;
	public String[] tags;
	public String[] actors;
	public String[] directors;
	public int type;
	public int movie_type;
	public int productId;
	
	public double price;
	public int saleTime;		//使用期限
	public int validTime;		//有效期限
	public int expiresTime;		//截止日期
	public String area;
	public String poster;
	public String intro;
	public String title;
	public String label;
	/**
	 * Stays -1 until set; only the value 1 counts as finished in isUpdateFinished.
	 */
	public int isFinished = -1;
	public String year;
	public String versionInfo;
	public String can_be_downloaded;
	
	private String v_poster;

	public int episodeCount;	//子剧集的个数
	public int totalEpisodeCount;
	
	public String singleIntro;
	public String attract;
	public double score;
	
	public int displayType; 	//前端显示的子类型
	public int displayType2;	//前端显示的子类型
	public boolean isTrailer;
	private boolean downloadable;
	
	/**
	 * 是否可下载
	 */
	public boolean isDownloadable() {
		return downloadable;
	}
	
	/**
	 * When present with an img, it overrides poster in getShortVideoPosterUrl.
	 */
	public FLV flvs;//有些数据有flvs有些数据没有flvs
	
	/**
	 * The VIP check runs first, so a VIP id always gets the VIP URL carrying the user, whatever
	 * the type. Short types 101, 102, 104, 105 and 106 use "video", 103 uses "music", and any
	 * other short type returns null. An exception while reading the client version is caught and
	 * also yields null.
	 */
	public static String getDetailUrlFromId(Context context, String user,
			int movieType, int id, boolean isVip) {
		try {
			String os = android.os.Build.VERSION.RELEASE;
			String ver = Util.getClientVersion(context);

			// vip影片
			if (isVip) {
				return String.format(Locale.US, VIP_TEMPLATE_URL, id, user);
			}

			if (!MovieType.isShortVideo(movieType)) {
				// 点播影片
				return String.format(Locale.US, DETAIL_TEMPLATE_URL, id, "movie", "detail", "az", os, ver);
			} else {
				// 新闻
				if (101 == movieType
						|| 102 == movieType
						|| 104 == movieType
						|| 105 == movieType || 106 == movieType) {
					return String.format(Locale.US, DETAIL_TEMPLATE_URL, id,
							"video", "detail", "az", os, ver);
				} else if (103 == movieType) {
					return String.format(Locale.US, DETAIL_TEMPLATE_URL, id,
							"music", "detail", "az", os, ver);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Short-video types get no episode URL (null); VIP ids use the sub-movie template, which takes
	 * only the id. Unlike getDetailUrlFromId there is no try/catch, so exceptions propagate.
	 */
	public static String getEpisodesUrlFromId(Context context, int movieType,
			int id, boolean isVip) {
		String os = android.os.Build.VERSION.RELEASE;
		String ver = Util.getClientVersion(context);
		String mod = isVip ? "vip_subdetail" : "subdetail";
		// 非新闻类
		if (!MovieType.isShortVideo(movieType)) {
			if (isVip) {
				return String.format(Locale.US, VIP_EPISODE_TEMPLATE_URL, id);
			} else {
				return String.format(Locale.US, DETAIL_TEMPLATE_URL, id,
						"movie", mod, "az", os, ver);
			}
		}

		return null;
	}

	// 获取推荐影片的URL
	public static String getMovieRecommendUrl(Context context, int movieid,
			int movieType) {
		String os = android.os.Build.VERSION.RELEASE;
		String type;
		String ver = Util.getClientVersion(context);
		String format = "http://api.pad.videoapp.example/api.php?movieid=%s&type=%s&mod=%s&os=%s&osver=%s&productver=%s";
		// 103 is tested before isShortVideo, so music wins over the generic "video" segment; mod
		// is always "relate".
		if (103 == movieType) {
			type = "music";
		} else {
			if (MovieType.isShortVideo(movieType)) {
				type = "video";
			} else {
				type = "movie";
			}
		}

		return String.format(Locale.US, format, movieid, type, "relate", "az",
				os, ver);
	}
	
	/**
	 * An empty poster falls back to v_poster with a leading slash so it is treated as relative;
	 * the type field picks the template.
	 */
	public String getPosterUrl() {
		// 短影片和点播影片区分
		String temp;
		if (TextUtils.isEmpty(poster)) {
			temp = "/" + v_poster;
		} else {
			temp = poster;
		}
		return getPosterUrl(temp, type);
	}

	/**
	 * Same fallback as getPosterUrl, but a non-null flvs.img overrides both and the caller
	 * supplies the type code.
	 */
	public String getShortVideoPosterUrl(int mt) {
		// 短影片和点播影片区分
		String temp;
		if (TextUtils.isEmpty(poster)) {
			temp = "/" + v_poster;
		} else {
			temp = poster;
		}
		
		// VIP短视频图像路径
		if (null != flvs && null != flvs.img) {
			temp = flvs.img;
		}
		
		return getPosterUrl(temp, mt);
	}
	
	public static String getPosterUrl(String poster, int movieType) {
		// 短影片和点播影片区分
		String temp = null;
		// 非相对路径原样返回
		if (null == poster || !poster.startsWith("/")) {
			return poster;
		}

		String template = POSTER_TEMPLATE_URL;
		// 101, 102, 104, 105 and 106 share the news template, 103 uses the music one, and anything
		// else uses the gallery one.
		switch (movieType) {
		case 101:
			template = NEWS_POSTER_TEMPLATE_URL;
			break;
		case 103:
			template = MTV_POSTER_TEMPLATE_URL;
			break;
		case 102:
			template = NEWS_POSTER_TEMPLATE_URL;
			break;
		case 104:
			template = NEWS_POSTER_TEMPLATE_URL;
			break;
		case 105:
		case 106:
			template = NEWS_POSTER_TEMPLATE_URL;
			break;

		default:
			template = POSTER_TEMPLATE_URL;
			break;
		}

		// The earlier guard guarantees a leading slash, so both branches format the chosen
		// template; for example "/a.jpg" with type 103 becomes the music template followed by
		// "/a.jpg".
		if (MovieType.isShortVideo(movieType)) {
			// 新闻
			if (poster.startsWith("/")) {
				temp = String.format(Locale.US, template, poster);
			}
		} else {
			// 点播影片
			if (poster.startsWith("/")) {
				temp = String.format(Locale.US, template, poster);
			} else {
				temp = null;
			}
		}

		return temp;
	}

	public boolean isUpdateFinished() {
		return isFinished == 1 ? true : false;
	}


}
