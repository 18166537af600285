/*
 * Builds form parameters for star news and star social posts (SNS), covering list pages, detail,
 * likes, comments, replies and comment state changes, and posts them through ApiClient.postForm to
 * fixed endpoint constants. Each request method fills a new HashMap of string values and passes
 * the caller's RespCallback straight through, so the response arrives in the type that callback
 * declares. The cancel methods pass the same endpoint constants to ApiClient.cancel. The nested
 * classes describe response payloads.
 */
package com.quavelio.starspace.module.starnews.request;

import android.text.TextUtils;

import com.quavelio.starspace.bean.PagedBean;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.module.starnews.model.NewsListInfo;
import com.quavelio.starspace.module.starnews.model.SNSListInfo;
import com.quavelio.starspace.module.starnews.model.StarSNSComment;

import java.util.HashMap;
import java.util.List;

public class StarNewsApi {

    public static final String STAR_NEWS_LIST = "http://api.service.example/starNews/getStarNewsList";
    public static final String STAR_NEWS_SOCIAL_LIST = "http://api.service.example/starSNS/getStarSNSList";
    public static final String STAR_SNS_DETAIL_LIKE = "http://api.service.example/starSNS/likeStarSNSInfo";
    public static final String STAR_SNS_DETAIL = "http://api.service.example/starSNS/getStarSNSDetail";
    public static final String STAR_SNS_COMMENT_LIST = "http://api.service.example/starSNS/getStarSNSCommentList";
    public static final String STAR_SNS_COMMENT_RELEASE = "http://api.service.example/starSNS/commentStarSNSInfo";
    public static final String STAR_SNS_COMMENT_STATE_UPDATE = "http://api.service.example/starSNS/updateStarSNSCommentState";
    public static final String STAR_NEWS_COMMENT_DELETE = "http://api.service.example/starNews/deleteComment";

    public static final long STARNEWS_PAGE_SIZE = 10;
    /**
     * Holds the same string as STAR_SNS_COMMENT_STATE_UPDATE, so updateStarSNSCommentState and
     * starSNSCommentDeleteOrRecover post to one endpoint.
     */
    public static final String STAR_SNS_COMMENT_DELETE_OR_RECOVER = "http://api.service.example/starSNS/updateStarSNSCommentState";

    /**
     * Sent as the literal "0" wherever a bound is left unset, for example maxId in
     * requestNewsSocialList.
     */
    public static final long PARAM_NONE = 0;

    /**
     * Pages the news list using minId as the cursor and asks for STARNEWS_PAGE_SIZE items, which
     * is sent as "10".
     */
    public static void requestNewsList(long starUserId, long minId, final RespCallback<NewsMediaResp> callback) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("starUserId", String.valueOf(starUserId));
        // Fixed at "-1" for every call, so callers cannot filter by resource type.
        map.put("resourceType", "-1");
        map.put("pageSize", String.valueOf(StarNewsApi.STARNEWS_PAGE_SIZE));
        map.put("minId", String.valueOf(minId));

        ApiClient.postForm(STAR_NEWS_LIST, map, callback);
    }

    /**
     * Takes minId as a String and adds it unchanged, while maxId is pinned to PARAM_NONE.
     */
    public static void requestNewsSocialList(long starUserId, String minId, final RespCallback<StarSNSListResp> callback) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("starUserId", String.valueOf(starUserId));
        map.put("minId", minId);
        map.put("maxId", String.valueOf(PARAM_NONE));
        map.put("pageSize", String.valueOf(STARNEWS_PAGE_SIZE));

        ApiClient.postForm(STAR_NEWS_SOCIAL_LIST, map, callback);
    }

    public static void starSNSDetailLike(long userId, long snsId, RespCallback<Object> callback) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("starUserId", String.valueOf(userId));
        map.put("snsId", String.valueOf(snsId));

        ApiClient.postForm(STAR_SNS_DETAIL_LIKE, map, callback);
    }

    /**
     * snsId arrives as a String and is put into the map unconverted, while userId is turned into
     * text.
     */
    public static void requestStarSNSDetail(long userId, String snsId, final RespCallback<StarSNSDetailResp> callback) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("starUserId", String.valueOf(userId));
        map.put("snsId", snsId);

        ApiClient.postForm(STAR_SNS_DETAIL, map, callback);
    }

    /**
     * Fetches comments that follow the offset cursor, which is sent as minId, while maxId and
     * includeMaxId stay "0". For example, includeMinId 1 is sent as "1".
     */
    public static void requestStarSNSComments(long userId, String snsId, String offset, int includeMinId, final RespCallback<PagedBean<StarSNSComment>> callback) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("starUserId", String.valueOf(userId));
        map.put("snsId", snsId);
        map.put("pageSize", String.valueOf(STARNEWS_PAGE_SIZE));
        map.put("maxId", "0");
        map.put("minId", offset);
        map.put("includeMinId", String.valueOf(includeMinId));
        map.put("includeMaxId", "0");

        ApiClient.postForm(STAR_SNS_COMMENT_LIST, map, callback);
    }

    /**
     * Posts a comment and turns it into a reply only when reply ids are given. TextUtils.isEmpty
     * treats both null and "" as empty, so a plain comment sends just starUserId, snsId and
     * content.
     */
    public static void replyStarSNSComment(long userId, String snsId, String content, String replyCommentId, String replyCommentUserId, final RespCallback<Object> callback) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("starUserId", String.valueOf(userId));
        map.put("snsId", snsId);
        map.put("content", content);
        if (!TextUtils.isEmpty(replyCommentId)) {
            map.put("replyCommentId", replyCommentId);
        }
        if (!TextUtils.isEmpty(replyCommentUserId)) {
            map.put("replyCommentUserId", replyCommentUserId);
        }

        ApiClient.postForm(STAR_SNS_COMMENT_RELEASE, map, callback);
    }

    /**
     * Sends a state change for one comment, where the meaning of type is defined by the server.
     */
    public static void updateStarSNSCommentState(long userId, String snsId, String commentId, int type, final RespCallback<Object> callback) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("starUserId", String.valueOf(userId));
        map.put("snsId", snsId);
        map.put("commentId", commentId);
        map.put("type", String.valueOf(type));

        ApiClient.postForm(STAR_SNS_COMMENT_STATE_UPDATE, map, callback);
    }

    /**
     * Converts the numeric commentId to text but passes newsIdOrSNSId through as given, so one
     * call covers either kind of parent.
     */
    public static void deleteNewsComment(long userId, long commentId, String newsIdOrSNSId, final RespCallback<Object> callback) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("starUserId", String.valueOf(userId));
        map.put("commentId", String.valueOf(commentId));
        map.put("newsIdOrSNSId", newsIdOrSNSId);

        ApiClient.postForm(STAR_NEWS_COMMENT_DELETE, map, callback);
    }

    /**
     * Uses the same fields and endpoint as updateStarSNSCommentState but takes numeric ids and
     * converts them. For example, resId 42 becomes snsId "42".
     */
    public static void starSNSCommentDeleteOrRecover(long starUserId, long resId, long commentId, int type, final RespCallback<Object> callback) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("starUserId", String.valueOf(starUserId));
        map.put("snsId", String.valueOf(resId));
        map.put("commentId", String.valueOf(commentId));
        map.put("type", String.valueOf(type));

        ApiClient.postForm(STAR_SNS_COMMENT_DELETE_OR_RECOVER, map, callback);
    }

    public static void cancelMediaListRequest(){
        ApiClient.cancel(STAR_NEWS_LIST);
    }
    /**
     * Cancels the detail, comment list, reply and comment state endpoints together, but leaves
     * like and comment delete requests running.
     */
    public static void cancelSNSDetailRequest(){
        ApiClient.cancel(STAR_SNS_DETAIL);
        ApiClient.cancel(STAR_SNS_COMMENT_LIST);
        ApiClient.cancel(STAR_SNS_COMMENT_RELEASE);
        ApiClient.cancel(STAR_SNS_COMMENT_STATE_UPDATE);
    }
    public static  void cancelSNSListRequest(){
        ApiClient.cancel(STAR_NEWS_SOCIAL_LIST);
    }

    /**
     * Non-static inner class, so creating it with new needs an enclosing StarNewsApi instance.
     */
    public class NewsMediaResp {
        public List<NewsListInfo> news;

    }

    /**
     * The minId and maxId cursors are Strings, the same type requestNewsSocialList takes for
     * minId, so a returned cursor can be passed back to fetch the next page.
     */
    public class StarSNSListResp {
        public List<SNSListInfo> data;
        public int pageSize;
        public String minId;
        public String maxId;
    }

    public class StarSNSDetailResp {
        public SNSListInfo data;

    }

    /**
     * Pairs a comment list with a total count, while requestStarSNSComments delivers its results
     * as PagedBean of StarSNSComment.
     */
    public class StarSNSCommentsResp {
        public List<StarSNSComment> comments;
        public int total;

    }
}
