/*
 * Static wrappers around ApiClient.postForm for the headline feed and the news detail endpoints.
 * Each method builds a HashMap of string form fields and posts it to one of the URL constants. The
 * parsed result goes to a RespCallback typed by one of the nested response holders, or by Object
 * when no model is used. The same URL constants are passed to ApiClient.cancel, so the cancel
 * methods choose requests by endpoint URL. Paged requests send HEADLINE_ALL_LIST_PAGE_SIZE
 * together with a minId cursor.
 */
package com.quavelio.starspace.module.headlines.request;

import com.quavelio.starspace.bean.VideoInfo;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.module.headlines.model.CommentsInfo;
import com.quavelio.starspace.module.headlines.model.HLListInfo;
import com.quavelio.starspace.module.headlines.model.HeadLineBean;
import com.quavelio.starspace.module.headlines.model.NewsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HeadLineApi {

    //头条--全部接口
    public static final String HEADLINE_ALL_LIST = "http://api.headline.example/headLine/getHeadlineList";

    //头条--关注接口
    public static final String HEADLINE_FOCUS_LIST = "http://api.headline.example/headLine/getFocusHeadLineList";

    //头条轮播图接口
    public static final String HEADLINE_ALL_BANNER = "http://api.headline.example/headLine/getHeadLineBannerList";

    //全部推荐视频接口
    public static final String HEADLINE_ALL_RECOMMEND = "http://api.headline.example/shortVideo/getFrontPageVideos";
    /**
     * The four star news endpoints: like, comment or reply, detail, and comment list. All four are
     * cancelled together by cancelNewsDetailRequest.
     */
    public static final String STAR_NEWS_DETAIL_LIKE = "http://api.headline.example/starNews/likes";
    public static final String STAR_NEWS_DETAIL_COMMENTORREPLY = "http://api.headline.example/starNews/commentNews";
    public static final String STAR_NEWS_DETAIL = "http://api.headline.example/starNews/getNewsDetail";
    public static final String STAR_NEWS_DETAIL_COMMENTS = "http://api.headline.example/starNews/getCommentsList";
    /**
     * 头条全部列表每页请求数量
     */
    public static final long HEADLINE_ALL_LIST_PAGE_SIZE = 10;
    /**
     * The zero long; it matches the 0 that requestNewsDetailComments accepts as the default for
     * minId and maxId.
     */
    public static final long PARAM_NONE = 0;

    /**
     * 取消头条全部请求
     */
    public static void cancelHeadLineAllRequest() {
        // Cancels only the list and banner endpoints; HEADLINE_ALL_RECOMMEND is not passed to
        // cancel here.
        ApiClient.cancel(HEADLINE_ALL_LIST);
        ApiClient.cancel(HEADLINE_ALL_BANNER);
    }

    /**
     * 取消头条关注列表请求
     */
    public static void cancelHeadLineFocusRequest() {
        ApiClient.cancel(HEADLINE_FOCUS_LIST);
    }

    /**
     * Cancels the detail and comment fetches, and also any like or comment post still pending.
     */
    public static void cancelNewsDetailRequest() {
        ApiClient.cancel(STAR_NEWS_DETAIL);
        ApiClient.cancel(STAR_NEWS_DETAIL_COMMENTS);
        ApiClient.cancel(STAR_NEWS_DETAIL_COMMENTORREPLY);
        ApiClient.cancel(STAR_NEWS_DETAIL_LIKE);
    }

    /**
     * 喜新闻/干货点赞
     *
     * @param starUserId 真实明星ID
     * @param newsId     新闻ID
     * @param oper       操作类型 1点赞 0取消
     * @param callback
     */
    public static void newsDetailLike(long starUserId, long newsId,
                                      int oper, RespCallback<Object> callback) {
        // Every value goes through String.valueOf. Example: starUserId 12, newsId 345 and oper 1
        // post starUserId="12", newsId="345", oper="1".
        HashMap<String, String> param = new HashMap<>();
        param.put("starUserId", String.valueOf(starUserId));
        param.put("newsId", String.valueOf(newsId));
        param.put("oper", String.valueOf(oper));
        ApiClient.postForm(STAR_NEWS_DETAIL_LIKE, param, callback);
    }

    /**
     * 喜新闻/干货评论/回复
     *
     * @param newsId             新闻ID
     * @param starUserId         真实明星ID
     * @param content            评论或回复内容
     * @param replyCommentId     被回复评论ID（针对干货类，新闻回复默认填0）
     * @param replyCommentUserId 被回复用户ID（针对干货类，新闻回复默认填点击发布的作者ID）
     * @param callback
     */
    public static void replyNewsComment(long newsId, long starUserId, String content,
                                        long replyCommentId, long replyCommentUserId, RespCallback<Object> callback) {
        // content is the only value not passed through String.valueOf; it is put into the map
        // exactly as given.
        HashMap<String, String> param = new HashMap<>();
        param.put("newsId", String.valueOf(newsId));
        param.put("starUserId", String.valueOf(starUserId));
        param.put("content", content);
        param.put("replyCommentId", String.valueOf(replyCommentId));
        param.put("replyCommentUserId", String.valueOf(replyCommentUserId));
        ApiClient.postForm(STAR_NEWS_DETAIL_COMMENTORREPLY, param, callback);
    }

    /**
     * 获取头条--全部列表
     *
     * @param minId    最小ID
     * @param callback
     */
    //minId请求开始的ID；每页数量：10；向后翻页
    public static void requestHeadLineAllList(long minId, RespCallback<HeadLineAllResp> callback) {
        // Example: minId 0 posts pageSize="10" and minId="0"; the next page is asked for by
        // passing a new minId.
        HashMap<String, String> param = new HashMap<>();
        param.put("pageSize", String.valueOf(HEADLINE_ALL_LIST_PAGE_SIZE));
        param.put("minId", String.valueOf(minId));
        ApiClient.postForm(HEADLINE_ALL_LIST, param, callback);
    }

    /**
     * 获取头条--全部轮播图
     *
     * @param callback
     */
    public static void requestHeadLineBanner(RespCallback<HeadLineBannerResp> callback) {
        HashMap<String, String> param = new HashMap<>();
        // login is always sent as 1, whatever the real session state is.
        param.put("login", "1");//0游客  1登录
        ApiClient.postForm(HEADLINE_ALL_BANNER, param, callback);
    }

    /**
     * 获取头条--关注列表
     *
     * @param minId    最小ID
     * @param callback
     */
    //minId请求开始的ID；每页数量：10；向后翻页
    public static void requestHeadLineFocusList(long minId, RespCallback<HeadLineBean> callback) {
        // Posts the same fields as the all list, but the response is parsed into HeadLineBean with
        // its topList and headLineList.
        HashMap<String, String> param = new HashMap<>();
        param.put("pageSize", String.valueOf(HEADLINE_ALL_LIST_PAGE_SIZE));
        param.put("minId", String.valueOf(minId));
        ApiClient.postForm(HEADLINE_FOCUS_LIST, param, callback);
    }

    /**
     * 获取头条--全部推荐列表
     *
     * @param callback
     */
    public static void requestHeadLineRecommend(RespCallback<HeadLineRecommendVideosResp> callback) {
        HashMap<String, String> param = new HashMap<>();
        // No form fields are added; an empty map is posted.
        ApiClient.postForm(HEADLINE_ALL_RECOMMEND, param, callback);
    }

    /**
     * 获得新闻详情
     *
     * @param starUserId 用户好友关系
     * @param newsId     新闻ID
     * @param callback
     */
    public static void requestNewsDetail(long starUserId, String newsId, RespCallback<NewsResp> callback) {
        HashMap<String, String> param = new HashMap<>();
        param.put("starUserId", String.valueOf(starUserId));
        // newsId is passed through as the given String, unlike the long IDs in the other methods.
        param.put("newsId", newsId);
        ApiClient.postForm(STAR_NEWS_DETAIL, param, callback);
    }

    /**
     * 获得新闻评论或者微博的回复
     *
     * @param starUserId     评论者和被评论者的关系
     * @param newsIdOrSNSIds 新闻ID或微博ID
     * @param minId          最小ID--0为默认
     * @param maxId          最大ID--0为默认
     * @param callback
     */
    public static void requestNewsDetailComments(long starUserId, String newsIdOrSNSIds,
                                                 long minId, long maxId,
                                                 RespCallback<NewsCommentsResp> callback) {
        HashMap<String, String> param = new HashMap<>();
        param.put("starUserId", String.valueOf(starUserId));
        param.put("newsIdOrSNSId", newsIdOrSNSIds);
        // The key is spelled pagesize in lowercase here, while the list requests use pageSize. The
        // value reuses HEADLINE_ALL_LIST_PAGE_SIZE, so changing that constant also changes the
        // comment page size.
        param.put("pagesize", String.valueOf(HEADLINE_ALL_LIST_PAGE_SIZE));
        param.put("minId", String.valueOf(minId));
        param.put("maxId", String.valueOf(maxId));
        ApiClient.postForm(STAR_NEWS_DETAIL_COMMENTS, param, callback);
    }

    /**
     * 头条--全部列表接口ModelBean
     */
    public class HeadLineAllResp {
        /**
         * The response holders are inner (non-static) classes, so creating one with new needs an
         * enclosing HeadLineApi instance.
         */
        public List<HLListInfo> headLineList;
    }

    /**
     * 头条--轮播图接口ModelBean
     */
    public class HeadLineBannerResp {
        /**
         * Banner entries reuse HLListInfo, the same model as the feed items.
         */
        public List<HLListInfo> bannerList;
    }

    /**
     * 头条--推荐视频接口ModelBean
     */
    public class HeadLineRecommendVideosResp {
        /**
         * The recommended short videos come back as VideoInfo entries.
         */
        public List<VideoInfo> videoList;
    }

    /**
     * 新闻接口ModelBean
     */
    public class NewsResp {
        /**
         * A single news detail object, not a list.
         */
        public NewsInfo news;
    }

    /**
     * 新闻评论接口ModelBean
     */
    public class NewsCommentsResp {
        /**
         * total is a separate count field, set apart from the size of the comments page.
         */
        public int total;
        /**
         * comments starts as an empty list, so a holder made with new never has a null list before
         * it is filled.
         */
        public List<CommentsInfo> comments = new ArrayList<>();
    }
}
