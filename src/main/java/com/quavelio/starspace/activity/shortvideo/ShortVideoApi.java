/*
 * Static wrappers around the short-video HTTP endpoints. Each call turns its arguments into a
 * string map and sends it through ApiClient as a GET or a form POST, with the RespCallback typed
 * to one of the inner response classes. The cancel methods pass the same URL constants to
 * ApiClient.cancel, so a request and its cancellation must name the same constant. The response
 * holders are non-static inner classes, so an instance belongs to an enclosing ShortVideoApi
 * object.
 */
package com.quavelio.starspace.activity.shortvideo;

import com.quavelio.starspace.bean.ShortVideoCommentInfo;
import com.quavelio.starspace.bean.VideoInfo;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RespCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortVideoApi {

	/**
	 * 获取短视频首页
	 */
	public static final String SHORT_VIDEO_GET_CATEGORY = "http://api.example/shortVideo/getFrontPageVideos";
	/**
	 * 获取短视频评论
	 */
	public static final String SHORT_VIDEO_GET_COMMENTS = "http://api.example/shortVideo/getVideoComment";
	/**
	 * 获取更多视频
	 */
	public static final String SHORT_VIDEO_GET_MORE_VIDEO = "http://api.example/shortVideo/getMoreVideos";
	/**
	 * 获取短视频详情
	 */
	public static final String SHORT_VIDEO_GET_VIDEO_DETAIL = "http://api.example/shortVideo/getVideoDetails";
	/**
	 * 评论短视频
	 */
	public static final String SHORT_VIDEO_COMMENT_VIDEO = "http://api.example/shortVideo/commentVideo";
	/**
	 * 点赞
	 */
	public static final String SHORT_VIDEO_UPATE_LIKE_STATUS = "http://api.example/shortVideo/updateLikeStatus";
	/**
	 * 删除评论
	 */
	public static final String SHORT_VIDEO_DELETE_COMMENT = "http://api.example/shortVideo/deleteVideoComment";
	/**
	 * 增加视频的播放次数
	 */
	public static final String SHORT_VIDEO_ADD_PLAYCORD = "http://api.example/shortVideo/addPlayRecord";

	/**
	 * 普通用户是否可以禁言其他用户
	 */
	public static final String IS_SPEECH_BAN = "http://api.example/shortVideo/isSpeechBanned";
	/**
	 * 禁言其他用户
	 */
	public static final String SPEECH_BAN = "http://api.example/shortVideo/speechBan";

	/**
	 * PAGE_NUM is public and not final, so any caller can change the value every other reader
	 * sees; none of the methods here read it.
	 */
	public static int PAGE_NUM = 10;

	/**
	 * 禁言
	 */
	public static void SpeechBan(int targetId, int needBan, int videoId, RespCallback<Object> requestCallback) {
		// Every value travels as a string; for example, needBan 1 is sent as "1".
		HashMap<String, String> para = new HashMap<String, String>();
		para.put("targetId", String.valueOf(targetId));
		para.put("needBan", String.valueOf(needBan));
		para.put("videoId", String.valueOf(videoId));
		// This is a form POST; cancellation goes through CancelSpeechBanApi, not
		// CancelShortVideoPageApi.
		ApiClient.postForm(SPEECH_BAN, para, requestCallback);
	}

	public static void CancelSpeechBanApi() {
		ApiClient.cancel(SPEECH_BAN);
	}

	/**
	 * 增加短视频播放记录
	 */
	public static void AddPlayRecord(int videoId, RespCallback<PlayCountResp> requestCallback) {
		HashMap<String, String> para = new HashMap<String, String>();
		para.put("videoId", String.valueOf(videoId));
		// The play-record request has its own cancel method and is left out of
		// CancelShortVideoPageApi.
		ApiClient.postForm(SHORT_VIDEO_ADD_PLAYCORD, para, requestCallback);
	}

	public static void CancelRecordPlay() {
		ApiClient.cancel(SHORT_VIDEO_ADD_PLAYCORD);
	}

	/**
	 * 普通用户是否可以禁言其他用户
	 */
	public static void SpeechBanAble(RespCallback<SpeechBanAbleResp> requestCallback) {
		// The request takes no parameters, so the GET carries only the URL.
		ApiClient.get(IS_SPEECH_BAN, requestCallback);
	}

	public static void CancelSpeechbanAbleApi() {
		ApiClient.cancel(IS_SPEECH_BAN);
	}

	/**
	 * 获取短视频详情
	 * 
	 * @param videoId
	 * @param requestCallback
	 */
	public static void GetVideoDetails(int videoId, RespCallback<VideoDetailResp> requestCallback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("videoId", String.valueOf(videoId));
		// GetVideoDetails is called by ShortVideoDetailActivity.OpenActivity, which cancels this
		// endpoint first.
		ApiClient.get(SHORT_VIDEO_GET_VIDEO_DETAIL, params, requestCallback);

	}

	public static void CancelShortVideoDetail() {
		ApiClient.cancel(SHORT_VIDEO_GET_VIDEO_DETAIL);
	}

	/**
	 * 获取视频评论
	 * 
	 * @param videoId
	 * @param pageNo
	 * @param perPage
	 * @param commentId
	 * @param requestCallback
	 */
	public static void GetVideoComment(int videoId, int pageNo, int perPage, int commentId,
			RespCallback<ShortVideoCommentResp> requestCallback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("videoId", String.valueOf(videoId));
		params.put("pageNo", String.valueOf(pageNo));
		params.put("perPage", String.valueOf(perPage));
		// A commentId of 0 means "none", so the key is omitted rather than sent as "0". For
		// example, (5, 1, 10, 0) sends only videoId=5, pageNo=1 and perPage=10.
		if (commentId != 0) {
			params.put("commentId", String.valueOf(commentId));
		}
		ApiClient.get(SHORT_VIDEO_GET_COMMENTS, params, requestCallback);

	}

	/**
	 * 获取更多视频
	 * 
	 * @param videoId
	 * @param page
	 * @param requestCallback
	 */
	public static void GetMoreVideos(int videoId, int page, String verify_sessionid, RespCallback<MoreVideoResp> requestCallback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("videoId", String.valueOf(videoId));
		// String.valueOf on a null String yields the text "null", so a null session id is sent as
		// that word, not left out.
		params.put("verify_sessionid", String.valueOf(verify_sessionid));
		params.put("verify_userid", String.valueOf(page));
		// These two keys are sent with fixed values on every call.
		params.put("clientoperationid", "21");
		params.put("verify_type", "1");

		ApiClient.get(SHORT_VIDEO_GET_MORE_VIDEO, params, requestCallback);

	}

	/**
	 * 评论短视频接口
	 * 
	 * @param videoId
	 * @param targetId
	 * @param targetCommentId
	 * @param content
	 * @param requestCallback
	 */
	public static void CommentVideo(int videoId, int targetId, int targetCommentId, String content, RespCallback<CommentVideoResp> requestCallback) {
		HashMap<String, String> para = new HashMap<String, String>();
		para.put("videoId", String.valueOf(videoId));
		para.put("targetId", String.valueOf(targetId));
		// targetId and targetCommentId are always sent, even when 0, unlike commentId in
		// GetVideoComment. content is put in unchanged.
		para.put("targetCommentId", String.valueOf(targetCommentId));
		para.put("content", content);
		ApiClient.postForm(SHORT_VIDEO_COMMENT_VIDEO, para, requestCallback);

	}

	/**
	 * This cancels six page endpoints: comments, more videos, detail, comment, like and delete.
	 * The play-record and speech-ban endpoints keep their own cancel methods.
	 */
	public static void CancelShortVideoPageApi() {
		ApiClient.cancel(SHORT_VIDEO_GET_COMMENTS);
		ApiClient.cancel(SHORT_VIDEO_GET_MORE_VIDEO);
		ApiClient.cancel(SHORT_VIDEO_GET_VIDEO_DETAIL);
		ApiClient.cancel(SHORT_VIDEO_COMMENT_VIDEO);
		ApiClient.cancel(SHORT_VIDEO_UPATE_LIKE_STATUS);
		ApiClient.cancel(SHORT_VIDEO_DELETE_COMMENT);
	}

	/**
	 * 点赞
	 * 
	 * @param videoId
	 * @param requestCallback
	 */
	public static void UpdateLikeStatus(int videoId, RespCallback<UpdateLikes> requestCallback) {
		HashMap<String, String> para = new HashMap<String, String>();
		// Only videoId is sent, with no desired like state; the reply type carries a like count.
		para.put("videoId", String.valueOf(videoId));
		ApiClient.postForm(SHORT_VIDEO_UPATE_LIKE_STATUS, para, requestCallback);

	}

	/**
	 * 删除评论
	 * 
	 * @param videoId
	 * @param commentId
	 * @param requestCallback
	 */
	public static void DeleteVideoComment(int videoId, long commentId, RespCallback<Object> requestCallback) {
		HashMap<String, String> para = new HashMap<String, String>();
		para.put("videoId", String.valueOf(videoId));
		// Here commentId is a long, while GetVideoComment takes an int.
		para.put("commentId", String.valueOf(commentId));
		ApiClient.postForm(SHORT_VIDEO_DELETE_COMMENT, para, requestCallback);
	}

	/**
	 * The fields are package-private, so only code in this package can read likeNum.
	 */
	public class UpdateLikes {
		int likeNum;
	}

	public class VideoDetailResp {
		public VideoInfo videoItem;
	}

	public class MoreVideoResp {
		/**
		 * The list starts out empty when the object is constructed.
		 */
		public List<VideoInfo> videoList = new ArrayList<VideoInfo>();
	}

	public class ShortVideoCommentResp {
		public int pageNo;
		public int perPage;
		public int commentNum;
		/**
		 * pageNo and perPage sit next to the list, so a caller can match a page of comments to the
		 * request that produced it.
		 */
		public List<ShortVideoCommentInfo> commentList = new ArrayList<ShortVideoCommentInfo>();
	}

	public class CommentVideoResp {
		int commentNum;
		ShortVideoCommentInfo commentItem;
	}

	public class PlayCountResp {
		int viewNum;
	}

	public class SpeechBanAbleResp {
		int bannedUser;
	}
}
