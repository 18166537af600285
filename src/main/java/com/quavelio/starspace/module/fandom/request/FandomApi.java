/*
 * Wraps the fan-group forum and idol endpoints as static helpers that share no state between
 * calls. Each request method builds a fresh String-to-String parameter map, turns ids and numbers
 * into text with String.valueOf, and hands the map, the endpoint constant and the caller's
 * RespCallback to ApiClient as a form POST or a GET. Results reach the caller only through that
 * callback, typed by the response class the caller picks, including the small nested holders. The
 * cancel methods pass groups of the same endpoint constants to ApiClient.cancel, so related calls
 * can be dropped together.
 */
package com.quavelio.starspace.module.fandom.request;

import android.text.TextUtils;

import com.quavelio.starspace.bean.Blacklist;
import com.quavelio.starspace.bean.PagedBean;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.module.fandom.model.BannerInfo;
import com.quavelio.starspace.module.fandom.model.BaseStarUserBean;
import com.quavelio.starspace.module.fandom.model.ConfineUser;
import com.quavelio.starspace.module.fandom.model.FandomComment;
import com.quavelio.starspace.module.fandom.model.FandomHeadBean;
import com.quavelio.starspace.module.fandom.model.ForumInfo;
import com.quavelio.starspace.module.fandom.model.StarTopicListBean;
import com.quavelio.starspace.module.fandom.model.TopicBean;
import com.quavelio.starspace.module.fandom.model.TopicListBean;
import com.quavelio.starspace.module.fandom.model.UserPermissionInfo;
import com.quavelio.starspace.module.fandom.model.UserSignIn;
import com.quavelio.starspace.module.fandom.model.UserVips;
import com.quavelio.starspace.module.fandom.model.VipListInfo;
import com.quavelio.starspace.module.star.model.Star;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each endpoint string below is used twice: as the address a request method sends to, and as the
 * argument the cancel methods give to ApiClient.cancel, so changing one constant affects both the
 * request and its cancellation.
 */
public class FandomApi {

    //粉团相关
    // 获取粉团详情
    public static final String FANDOM_HOME = "http://forum.host.example/fansGroup/getFansGroupDetail";
    // 获取粉团圈子讨论列表
    public static final String FANDOM_HOME_TOPICLIST = "http://forum.host.example/fansForumTopic/getTopicsListByGroupId2";
    // 获取偶像圈子的所有帖子
    public static final String FANDOM_HOME_STAR_TOPICS = "http://forum.host.example/fansForumTopic/getStarTopicList";
    // "我的"信息
    public static final String FANDOM_HOME_PERSONAL = "http://idol.host.example/star/getBaseStarUserInfo";
    // 用户关注的偶像列表
    public static final String FANDOM_HOME_PERSONAL_STARS = "http://idol.host.example/star/getFollowedStarList";
    // 用户发布的帖子列表
    public static final String FANDOM_HOME_PERSONAL_TOPICS = "http://forum.host.example/fansForumUser/getAllTopicForUser";
    // 粉团管理
    public static final String FANDOM_HOME_FORUM = "http://forum.host.example/fansForumUser/getAllAdminInfo";
    // 非法字检查
    public static final String CHECK_CONTENT = "http://forum.host.example/fansForumTopic/checkContent";
    // 发布帖子
    public static final String SEND_TOPIC = "http://forum.host.example/fansForumTopic/releaseTopic";
    // 置顶帖子
    public static final String STICK_TOPIC = "http://forum.host.example/fansForumTopic/stickTopic";
    // 取消置顶帖子
    public static final String UNSTICK_TOPIC = "http://forum.host.example/fansForumTopic/unStickTopic";
    //删除帖子
    public static final String UPDATE_TOPIC_STATE = "http://forum.host.example/fansForumTopic/updateTopicState";
    //帖子点亮
    public static final String LIGHT_TOPIC = "http://forum.host.example/fansForumTopic/lightTopic";
    //取消点亮
    public static final String UNLIGHT_TOPIC = "http://forum.host.example/fansForumTopic/unlightTopic";
    //分享帖子
    public static final String SHARE_TOPIC = "http://forum.host.example/fansForumTopic/shareTopic";
    //拉黑用户，解除拉黑用户
    public static final String OPER_BLACK_USER = "http://forum.host.example/fansForumUser/operBlackUser";
    //更新评论状态
    public static final String UPDATE_COMMENT_STATE = "http://forum.host.example/fansForumTopic/updateCommentState";
    //喜欢帖子，取消喜欢帖子
    public static final String LIKE_TOPIC = "http://forum.host.example/fansForumTopic/likes";
    // 回复帖子评论
    public static final String RELEASE_TOPIC_COMMENT = "http://forum.host.example/fansForumTopic/releaseComment";
    // 用户签到
    public static final String FANDOM_HOME_SIGN_IN = "http://forum.host.example/fansForumUser/userSignIn";
    // 粉团banner
    public static final String FANDOM_HOME_BANNER = "http://forum.host.example/fansForumTopic/getFandomBanner";
    // 获取用户对圈子的管理权限
    public static final String GET_USER_PERMISSION = "http://forum.host.example/fansForumUser/getFansUserPermissionInfo";
    // 获取用户对圈子的管理权限类型
    public static final String GET_USER_PERMISSION_TYPE = "http://forum.host.example/fansForumUser/getUserPermissionType";
    //帖子详情基本信息
    public static final String GET_TOPIC_INFO = "http://forum.host.example/fansForumTopic/getTopicBaseInfo";
    //帖子评论
    public static final String GET_TOPIC_COMMENTS = "http://forum.host.example/fansForumTopic/getAllComments";
    //禁言用户
    public static final String HANDLE_SPEECH = "http://forum.host.example/fansForumUser/confineUser";
    //粉团黑名单
    public static final String GET_BLACKLIST = "http://forum.host.example/fansForumUser/getFansGroupBlackUsers";
    //检查用户是否被拉黑
    public static final String CHECK_USER_ISBLACK = "http://forum.host.example/fansForumUser/isBlackUser";
    //获取用户的VIP信息
    public static final String GET_USER_VIP_IDS = "http://forum.host.example/fansForumUser/getUserVipIds";
    /**
     * Response holder for the followed-star calls (requestPersnalStarsData and getUserAllFoStars);
     * starsList carries the stars returned.
     */
    public class AllStarResp {
        public List<Star> starsList;
    }

    /**
     * Result of checkContent, holding one key string from the server.
     */
    public static class CheckContentResp {
        public String key;
    }

    /**
     * Result of sendTopic, sendImageTopic and sendVideoTopic: a topic id and a key string from the
     * server.
     */
    public static class SendTopicResp {
        public long topicId;
        public String key;
    }

    /**
     * Result of requestFandomBannerData; the banner list arrives under data.
     */
    public static class FandomBannerResp {
        public List<BannerInfo> data;
    }

    /**
     * Result of requestPersnalHomeData: the base user record plus a list of VIP entries, each a
     * parcelable VipListInfo.
     */
    public static class PersnalHomeResp {
        public BaseStarUserBean BaseStarUser;
        public List<VipListInfo> VipList;
    }

    public static final int PAGE_SIZE = 10;
    public static final int PAGE_STARS_SIZE = 9;
    /**
     * SENDING_TOPIC_PAGE_SIZE (20) is the page size sent by the personal-topic, comment,
     * anchor-comment and blacklist calls.
     */
    public static final int SENDING_TOPIC_PAGE_SIZE = 20;
    public static final int USER_NORMAL_TYPE = -1;
    public static final int USER_SUPERMANAGE_TYPE = 0;
    public static final int USER_LEADER_TYPE = 1;
    public static final int USER_MINLEADER_TYPE = 2;
    public static final int USER_MINISTER_TYPE = 3;

    /**
     * Private so the class is used only through its static members.
     */
    private FandomApi() {
    }

    /**
     * 取消粉团首页请求
     */
    public static void cancelFandomRequest() {
        // Besides the home detail, topic list, banner and black-user check, this also cancels
        // UPDATE_TOPIC_STATE, the endpoint deleteTopic posts to, so a pending delete started from
        // the home screen is dropped as well.
        ApiClient.cancel(FANDOM_HOME);
        ApiClient.cancel(FANDOM_HOME_TOPICLIST);
        ApiClient.cancel(CHECK_USER_ISBLACK);
        ApiClient.cancel(UPDATE_TOPIC_STATE);
        ApiClient.cancel(FANDOM_HOME_BANNER);
    }

    /**
     * 取消用户帖子请求
     */
    public static void cancelUserTopicRequest() {
        // Cancels the same two endpoints as cancelTopicListRequest: the user's topic list and any
        // pending deleteTopic call.
        ApiClient.cancel(FANDOM_HOME_PERSONAL_TOPICS);
        ApiClient.cancel(UPDATE_TOPIC_STATE);
    }

    /**
     * 取消帖子列表请求
     */
    public static void cancelTopicListRequest() {
        ApiClient.cancel(FANDOM_HOME_PERSONAL_TOPICS);
        ApiClient.cancel(UPDATE_TOPIC_STATE);
    }

    /**
     * 取消管理请求
     */
    public static void cancelForumRequest() {
        // Covers only requestForumData.
        ApiClient.cancel(FANDOM_HOME_FORUM);
    }

    /**
     * 取消关注偶像列表请求
     */
    public static void cancelFollowStarsRequest() {
        // Covers requestPersnalStarsData and getUserAllFoStars, which share this endpoint.
        ApiClient.cancel(FANDOM_HOME_PERSONAL_STARS);
    }

    public static void cancelStarTopicListRequest() {
        {
            // Covers requestStarTopicData only.
            ApiClient.cancel(FANDOM_HOME_STAR_TOPICS);
        }
    }

    public static void cancelUserHomemRequest() {
        {
            // Stops the personal home load, any blackUser or unBindBlack call, and
            // getUserPermissionType.
            ApiClient.cancel(FANDOM_HOME_PERSONAL);
            ApiClient.cancel(OPER_BLACK_USER);
            ApiClient.cancel(GET_USER_PERMISSION_TYPE);
        }
    }

    public static void cancelFandomDetailRequest() {
        {
            // Covers the topic detail calls; GET_TOPIC_COMMENTS serves both getTopicComments and
            // getAnchorComments, so both are cancelled. LIKE_TOPIC and SHARE_TOPIC are not in this
            // list.
            ApiClient.cancel(GET_TOPIC_INFO);
            ApiClient.cancel(GET_TOPIC_COMMENTS);
            ApiClient.cancel(GET_USER_PERMISSION);
            ApiClient.cancel(RELEASE_TOPIC_COMMENT);
            ApiClient.cancel(UPDATE_COMMENT_STATE);
            ApiClient.cancel(LIGHT_TOPIC);
            ApiClient.cancel(UNLIGHT_TOPIC);
            ApiClient.cancel(STICK_TOPIC);
            ApiClient.cancel(UNSTICK_TOPIC);
        }
    }

    public static void requestFandomData(Long groupId, RespCallback<FandomHeadBean> callback) {
        Map<String, String> params = new HashMap<>();
        // String.valueOf on a null Long yields the text "null", so a missing id is sent as that
        // word rather than left out; the same holds for every Long parameter converted this way
        // below.
        params.put("groupId", String.valueOf(groupId));
        ApiClient.postForm(FANDOM_HOME, params, callback);
    }

    public static void requestStarTopicData(Long groupId, int pageNumber, Long userId, Long login, RespCallback<StarTopicListBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", String.valueOf(groupId));
        // The page size is fixed at 10 here; the caller chooses only the page number.
        params.put("pageSize", String.valueOf(10));
        params.put("pageNo", String.valueOf(pageNumber));
        params.put("userId", String.valueOf(userId));
        params.put("login", String.valueOf(login));
        ApiClient.postForm(FANDOM_HOME_STAR_TOPICS, params, callback);
    }

    public static void requestTopicListData(Long groupId, int pageNumber, int page, Long min, Long max, RespCallback<TopicListBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", String.valueOf(groupId));
        // pageNumber supplies pageSize and page supplies pageNo; min and max go out as minId and
        // maxId, and a null bound becomes the text "null".
        params.put("pageSize", String.valueOf(pageNumber));
        params.put("pageNo", String.valueOf(page));
        params.put("minId", String.valueOf(min));
        params.put("maxId", String.valueOf(max));
        ApiClient.postForm(FANDOM_HOME_TOPICLIST, params, callback);
    }


    public static void requestPersnalHomeData(Long userId, final RespCallback<PersnalHomeResp> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        ApiClient.postForm(FANDOM_HOME_PERSONAL, params, callback);
    }


    public static void requestPersnalStarsData(Long userId, int pageNumber, int page, final RespCallback<AllStarResp> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        // The mapping is the reverse of requestTopicListData: pageNumber goes to pageNo and page
        // to pageSize. getUserAllFoStars relies on this order when it passes (1,
        // Integer.MAX_VALUE).
        params.put("pageNo", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(page));
        ApiClient.postForm(FANDOM_HOME_PERSONAL_STARS, params, callback);
    }


    public static void requestPersnalTopicData(int page, Long minId, Long maxId, Long userId, Long login, RespCallback<TopicListBean> callback) {
        Map<String, String> params = new HashMap<>();
        // Page size is always SENDING_TOPIC_PAGE_SIZE, so each page holds up to 20 topics; minId,
        // maxId, userId and login are sent as text, with null giving "null".
        params.put("pageSize", String.valueOf(SENDING_TOPIC_PAGE_SIZE));
        params.put("pageNo", String.valueOf(page));
        params.put("minId", String.valueOf(minId));
        params.put("maxId", String.valueOf(maxId));
        params.put("userId", String.valueOf(userId));
        params.put("login", String.valueOf(login));
        ApiClient.postForm(FANDOM_HOME_PERSONAL_TOPICS, params, callback);
    }

    public static void requestFandomBannerData(Long groupId, final RespCallback<FandomBannerResp> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", String.valueOf(groupId));
        ApiClient.postForm(FANDOM_HOME_BANNER, params, callback);
    }

    public static void requestForumData(Long groupId, final RespCallback<List<ForumInfo>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", String.valueOf(groupId));
        ApiClient.postForm(FANDOM_HOME_FORUM, params, callback);
    }

    public static void requestFandomUserSignIn(Long groupId, Long userId, final RespCallback<UserSignIn> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", String.valueOf(groupId));
        params.put("userId", String.valueOf(userId));
        ApiClient.postForm(FANDOM_HOME_SIGN_IN, params, callback);
    }

    /**
     * 发布帖子
     */

    public static void sendTopic(String groupId, int type, String content, long videoId, String uploadPicsUrl, List<String> picsUrl, final RespCallback<SendTopicResp> callback) {
        // Optional parts are added only when present, so the server sees just groupId, topicType
        // and content for a plain text post.
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("topicType", String.valueOf(type));
        params.put("content", content);
        // A videoId of 0 means no video and the key is left out; sendImageTopic passes 0 for this
        // reason.
        if (videoId != 0) {
            params.put("videoId", String.valueOf(videoId));
        }
        // The screenshot is sent only when not null; sendImageTopic passes null, sendVideoTopic
        // passes the caller's value.
        if (uploadPicsUrl != null) {
            params.put("screenshot", uploadPicsUrl);
        }
        // The size check skips both null and empty lists, so the trim below always has at least
        // one trailing comma to remove.
        if (picsUrl != null && picsUrl.size() > 0) {
            StringBuilder picUrlBuilder = new StringBuilder();
            for (String url : picsUrl) {
                // Each URL is followed by a comma; for ["a.jpg", "b.jpg"] the builder holds
                // "a.jpg,b.jpg," at this point.
                picUrlBuilder.append(url).append(",");
            }
            // Dropping the last character removes the trailing comma, giving "a.jpg,b.jpg"; a
            // single URL "a.jpg" becomes just "a.jpg".
            params.put("picUrl", picUrlBuilder.substring(0, picUrlBuilder.length() - 1));
        }
        ApiClient.postForm(SEND_TOPIC, params, callback);
    }

    public static void sendImageTopic(String groupId, String content, List<String> picsUrl, final RespCallback<SendTopicResp> callback) {
        // Image posts use topicType 1 with no video id and no screenshot.
        sendTopic(groupId, 1, content, 0, null, picsUrl, callback);
    }

    public static void sendVideoTopic(String groupId, String content, long videoId, String uploadPicsUrl, final RespCallback<SendTopicResp> callback) {
        // Video posts use topicType 2 and never send a picture list.
        sendTopic(groupId, 2, content, videoId, uploadPicsUrl, null, callback);
    }

    public static void checkContent(String content, final RespCallback<CheckContentResp> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        // The content is posted as-is; the checkContent result comes back through the callback.
        ApiClient.postForm(CHECK_CONTENT, params, callback);
    }

    public static void stickTopic(String groupId, String topicId, final RespCallback<Object> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("topicId", topicId);
        ApiClient.postForm(STICK_TOPIC, params, callback);
    }

    public static void unStickTopic(String groupId, String topicId, final RespCallback<Object> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("topicId", topicId);
        ApiClient.postForm(UNSTICK_TOPIC, params, callback);
    }

    public static void deleteTopic(String groupId, String topicId, final RespCallback<Object> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("topicId", topicId);
        // Deletion goes through the general topic-state endpoint with a fixed type of "1"; that
        // value is what makes this call a delete.
        params.put("type", "1");
        ApiClient.postForm(UPDATE_TOPIC_STATE, params, callback);
    }

    public static void lightTopic(String groupId, String topicId, final RespCallback<Object> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("topicId", topicId);
        // lightTopic and unLightTopic send identical parameters and differ only in endpoint.
        ApiClient.postForm(LIGHT_TOPIC, params, callback);
    }

    public static void unLightTopic(String groupId, String topicId, final RespCallback<Object> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("topicId", topicId);
        ApiClient.postForm(UNLIGHT_TOPIC, params, callback);
    }

    public static void shareTopic(String groupId, String topicId) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("topicId", topicId);
        // The null callback means the caller never learns whether the share call succeeded or
        // failed.
        ApiClient.postForm(SHARE_TOPIC, params, null);
    }

    public static void operBlack(long userId, int type, final RespCallback<Object> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        // The caller's type goes out as operType; blackUser sends 1 and unBindBlack sends 0 on the
        // same endpoint.
        params.put("operType", String.valueOf(type));
        ApiClient.postForm(OPER_BLACK_USER, params, callback);
    }

    public static void blackUser(long userId, final RespCallback<Object> callback) {
        operBlack(userId, 1, callback);
    }

    public static void unBindBlack(long userId, final RespCallback<Object> callback) {
        operBlack(userId, 0, callback);
    }

    public static void deleteComment(String groupId, String commentId, String topicId, final RespCallback<Object> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("commentId", commentId);
        params.put("topicId", topicId);
        // The comment-state endpoint receives a fixed type of "2" for deletions.
        params.put("type", "2");
        ApiClient.postForm(UPDATE_COMMENT_STATE, params, callback);
    }

    public static void likeTopic(String groupId, String topicId, int oper, final RespCallback<Object> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("topicId", topicId);
        // oper is passed through unchanged, so one method serves both liking and undoing a like,
        // with the caller choosing the value.
        params.put("oper", String.valueOf(oper));
        ApiClient.postForm(LIKE_TOPIC, params, callback);
    }

    public static void replyComment(String groupId, String topicId, String commentId, String toUserId, String content, final RespCallback<Object> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("topicId", topicId);
        // TextUtils.isEmpty treats both null and "" as absent, so commentId is left out in either
        // case.
        if (!TextUtils.isEmpty(commentId)) {
            params.put("commentId", commentId);
        }

        if (!TextUtils.isEmpty(toUserId)) {
            // The target user is sent as replyToUserId only when given; with both optional ids
            // empty the request carries just group, topic and content.
            params.put("replyToUserId", toUserId);
        }
        params.put("commentContent", content);
        ApiClient.postForm(RELEASE_TOPIC_COMMENT, params, callback);
    }

    public static void getUserPermission(RespCallback<List<UserPermissionInfo>> callback) {
        // A GET with no parameters; cancelFandomDetailRequest is what cancels it.
        ApiClient.get(GET_USER_PERMISSION, callback);
    }

    public static void getUserPermissionType(long userId, RespCallback<Integer> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        // The result arrives as a single Integer through the callback.
        ApiClient.postForm(GET_USER_PERMISSION_TYPE, params, callback);
    }

    public static void getTopicInfo(String groupId, String topicId, RespCallback<TopicBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("topicId", topicId);
        // login is fixed at "1" here, while the list methods take login from the caller.
        params.put("login", "1");
        ApiClient.get(GET_TOPIC_INFO, params, callback);
    }

    public static void getTopicComments(String groupId, String topicId, String lastId, RespCallback<PagedBean<FandomComment>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("topicId", topicId);
        // lastId is put into the map directly, so a null lastId stays null in the map instead of
        // becoming the text "null" as with String.valueOf elsewhere.
        params.put("minId", lastId);
        params.put("pageSize", String.valueOf(SENDING_TOPIC_PAGE_SIZE));
        ApiClient.get(GET_TOPIC_COMMENTS, params, callback);
    }


    /**
     * Unlike the other user calls, userId here is an int.
     */
    public static void handleSpeech(int userId, int operType, final RespCallback<ConfineUser> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        // confineType and videoId are fixed, so only the user and operType vary between calls.
        params.put("confineType", "1");
        params.put("operType", String.valueOf(operType));
        params.put("videoId", "0");
        ApiClient.postForm(HANDLE_SPEECH, params, callback);
    }

    public static void getBlacklist(int pageNumber, RespCallback<PagedBean<Blacklist>> callback) {
        Map<String, String> params = new HashMap<>();
        // Pages are numbered by the caller; each holds up to 20 entries.
        params.put("pageNo", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(SENDING_TOPIC_PAGE_SIZE));
        ApiClient.get(GET_BLACKLIST, params, callback);
    }

    public static void getUserAllFoStars(long userId, RespCallback<AllStarResp> callback) {
        // pageNo 1 with pageSize Integer.MAX_VALUE (2147483647) asks for the whole followed-star
        // list as one page.
        requestPersnalStarsData(userId, 1, Integer.MAX_VALUE, callback);
    }

    public static void getAnchorComments(String groupId, String topicId, String lastId, RespCallback<PagedBean<FandomComment>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("topicId", topicId);
        // Same endpoint as getTopicComments, but lastId is sent as maxId with includeMaxId set to
        // "1", so the page is bounded from the opposite side and the comment with that id is
        // included itself.
        params.put("maxId", lastId);
        params.put("includeMaxId", "1");
        params.put("pageSize", String.valueOf(SENDING_TOPIC_PAGE_SIZE));
        ApiClient.get(GET_TOPIC_COMMENTS, params, callback);
    }

    public static void checkUserIsblack(Long userId, final RespCallback<Object> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        // The callback is typed Object, so the answer is not parsed into a specific class here.
        ApiClient.postForm(CHECK_USER_ISBLACK, params, callback);
    }

    public static void getUserVipIds(final RespCallback<UserVips> callback) {
        // Posts with no parameter map at all; the result is parsed into UserVips.
        ApiClient.postForm(GET_USER_VIP_IDS, callback);
    }

}
