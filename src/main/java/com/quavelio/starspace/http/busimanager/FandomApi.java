/*
 * Wraps each fan-group forum and followed-star HTTP endpoint in a static method that copies its
 * arguments into a fresh String-to-String map and hands that map, a URL constant and the caller's
 * RespCallback to ApiClient.get or ApiClient.postForm. Numbers and boxed ids are turned into text
 * with String.valueOf, so results reach the caller only through the callback. The URL constants
 * are also what the cancel groups pass to ApiClient.cancel, so cancelling works per endpoint, not
 * per caller. Several senders and the blacklist helpers delegate to one shared method that fixes a
 * type or operation code, and the nested classes describe response shapes.
 */
package com.quavelio.starspace.http.busimanager;

import android.text.TextUtils;

import com.quavelio.starspace.bean.Blacklist;
import com.quavelio.starspace.bean.PagedBean;
import com.quavelio.starspace.bean.Star;
import com.quavelio.starspace.bean.fandom.BannerInfo;
import com.quavelio.starspace.bean.fandom.BaseStarUserBean;
import com.quavelio.starspace.bean.fandom.FandomComment;
import com.quavelio.starspace.bean.fandom.FandomHeadBean;
import com.quavelio.starspace.bean.fandom.ForumInfo;
import com.quavelio.starspace.bean.fandom.StarTopicListBean;
import com.quavelio.starspace.bean.fandom.TopicBean;
import com.quavelio.starspace.bean.fandom.TopicListBean;
import com.quavelio.starspace.bean.fandom.UserPermissionInfo;
import com.quavelio.starspace.bean.fandom.UserSignIn;
import com.quavelio.starspace.bean.fandom.VipListInfo;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RespCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static members; the private constructor below keeps it from being instantiated. Every
 * method returns void, and its result is delivered through the RespCallback argument.
 */
public class FandomApi {
    /**
     * Each URL is both the request target and the key later passed to ApiClient.cancel. Changing a
     * URL therefore also changes what the matching cancel group targets.
     */
    public static final String FANDOM_HOME = "http://forum.api.example/fansGroup/getFansGroupDetail";
    public static final String FANDOM_HOME_TOPICLIST = "http://forum.api.example/fansForumTopic/getTopicsListByGroupId2";
    public static final String FANDOM_HOME_STAR_TOPICS = "http://forum.api.example/fansForumTopic/getStarTopicList";
    public static final String FANDOM_HOME_FORUM = "http://forum.api.example/fansForumUser/getAllAdminInfo";
    public static final String FANDOM_HOME_SIGN_IN = "http://forum.api.example/fansForumUser/userSignIn";
    public static final String FANDOM_HOME_PERSONAL_TOPICS = "http://forum.api.example/fansForumUser/getAllTopicForUser";
    /**
     * FANDOM_HOME_PERSONAL_STARS and the two constants after it use the star service host, while
     * the rest use the forum host.
     */
    public static final String FANDOM_HOME_PERSONAL_STARS = "http://idol.api.example/star/getFollowedStarList";
    public static final String FANDOM_HOME_PERSONAL_STARS_USERID = "http://idol.api.example/star/getFollowedStarUserIdList";
    public static final String FANDOM_HOME_PERSONAL = "http://idol.api.example/star/getBaseStarUserInfo";
    public static final String SEND_TOPIC = "http://forum.api.example/fansForumTopic/releaseTopic";
    public static final String GET_TOPIC_COMMENTS = "http://forum.api.example/fansForumTopic/getAllComments";
    public static final String GET_TOPIC_INFO = "http://forum.api.example/fansForumTopic/getTopicBaseInfo";
    public static final String GET_USER_PERMISSION = "http://forum.api.example/fansForumUser/getFansUserPermissionInfo";
    public static final String GET_USER_PERMISSION_TYPE = "http://forum.api.example/fansForumUser/getUserPermissionType";
    public static final String RELEASE_TOPIC_COMMENT = "http://forum.api.example/fansForumTopic/releaseComment";
    public static final String UPDATE_TOPIC_STATE = "http://forum.api.example/fansForumTopic/updateTopicState";
    public static final String UPDATE_COMMENT_STATE = "http://forum.api.example/fansForumTopic/updateCommentState";
    public static final String LIKE_TOPIC = "http://forum.api.example/fansForumTopic/likes";
    public static final String LIGHT_TOPIC = "http://forum.api.example/fansForumTopic/lightTopic";
    public static final String UNLIGHT_TOPIC = "http://forum.api.example/fansForumTopic/unlightTopic";
    public static final String SHARE_TOPIC = "http://forum.api.example/fansForumTopic/shareTopic";
    public static final String STICK_TOPIC = "http://forum.api.example/fansForumTopic/stickTopic";
    public static final String UNSTICK_TOPIC = "http://forum.api.example/fansForumTopic/unStickTopic";
    public static final String CHECK_CONTENT = "http://forum.api.example/fansForumTopic/checkContent";
    public static final String FANDOM_HOME_BANNER = "http://forum.api.example/fansForumTopic/getFandomBanner";
    public static final String CHECK_USER_ISBLACK = "http://forum.api.example/fansForumUser/isBlackUser";
    public static final String GET_BLACKLIST = "http://forum.api.example/fansForumUser/getFansGroupBlackUsers";
    public static final String OPER_BLACK_USER = "http://forum.api.example/fansForumUser/operBlackUser";

    /**
     * SENDING_TOPIC_PAGE_SIZE is not read by any method in this class. Several methods here send
     * the literal "20" instead of this constant.
     */
    public static final int SENDING_TOPIC_PAGE_SIZE = 20;
    /**
     * requestStarTopicData always sends this value as pageSize. The caller cannot choose the page
     * size for that request.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * 普通用户的用户权限类型
     */
    public static final int USER_NORMAL_TYPE = -1;

    /**
     * 超级管理的用户权限类型
     */
    public static final int USER_SUPERMANAGE_TYPE = 0;

    /**
     * 镇长用户权限类型
     */
    public static final int USER_LEADER_TYPE = 1;

    /**
     * 副镇长用户权限类型
     */
    public static final int USER_MINLEADER_TYPE = 2;

    /**
     * 镇员的用户权限类型
     */
    public static final int USER_MINISTER_TYPE = 3;

    /** 拉取关注明星列表每页的条目数 */
    public static final int PAGE_STARS_SIZE = 9;

    /**
     * Blocks construction so the class is used only through its static methods.
     */
    private FandomApi() {
    }

    /*** 封装的接口 ***/

    public static void cancelFandomRequest() {
        // UPDATE_TOPIC_STATE appears here and in two other groups because deleteTopic posts to it.
        // Cancelling any of these groups targets that endpoint, whichever screen sent the delete.
        ApiClient.cancel(FANDOM_HOME);
        ApiClient.cancel(FANDOM_HOME_TOPICLIST);
        ApiClient.cancel(CHECK_USER_ISBLACK);
        ApiClient.cancel(UPDATE_TOPIC_STATE);
        ApiClient.cancel(FANDOM_HOME_BANNER);
    }

    /**
     * Targets only the admin-list request sent by requestForumData.
     */
    public static void cancelForumRequest() {
        ApiClient.cancel(FANDOM_HOME_FORUM);
    }

    /**
     * Cancels the same two endpoints as cancelUserTopicRequest. A change to one group usually
     * belongs in the other too.
     */
    public static void cancelTopicListRequest() {
        ApiClient.cancel(FANDOM_HOME_PERSONAL_TOPICS);
        ApiClient.cancel(UPDATE_TOPIC_STATE);
    }

    /**
     * Pairs with requestStarTopicData.
     */
    public static void cancelStarTopicListRequest() {
        ApiClient.cancel(FANDOM_HOME_STAR_TOPICS);
    }

    /**
     * Pairs with requestPersnalStarsData and getUserAllFoStars, which both post to
     * FANDOM_HOME_PERSONAL_STARS.
     */
    public static void cancelFollowStarsRequest() {
        ApiClient.cancel(FANDOM_HOME_PERSONAL_STARS);
    }

    /**
     * Covers the personal home request plus the blacklist and permission-type calls that can be
     * issued from the same place. Note that operBlack posts to OPER_BLACK_USER.
     */
    public static void cancelUserHomemRequest() {
        ApiClient.cancel(FANDOM_HOME_PERSONAL);
        ApiClient.cancel(OPER_BLACK_USER);
        ApiClient.cancel(GET_USER_PERMISSION_TYPE);
    }

    /**
     * Same endpoints as cancelTopicListRequest.
     */
    public static void cancelUserTopicRequest() {
        ApiClient.cancel(FANDOM_HOME_PERSONAL_TOPICS);
        ApiClient.cancel(UPDATE_TOPIC_STATE);
    }

    /**
     * Groups the endpoints used by topic detail: base info, comment pages, permissions, posting
     * and deleting comments, lighting and sticking.
     */
    public static void cancelFandomDetailRequest() {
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

    /**
     * 查询主题详情
     * 
     * @param groupId
     * @param topicId
     * @param callback
     */
    public static void getTopicInfo(String groupId, String topicId, RespCallback<TopicBean> callback) {
        // Sent with GET, unlike most calls here, and always adds login "1" alongside the two ids.
        Map<String, String> params = new HashMap<String, String>();
        params.put("groupId", groupId);
        params.put("topicId", topicId);
        params.put("login", "1");

        ApiClient.get(GET_TOPIC_INFO, params, callback);
    }

    /**
     * 获取主题评论
     * 
     * @param groupId
     * @param topicId
     * @param minId
     *            获取minId 之前的评论
     * @param callback
     */
    public static void getTopicComments(String groupId, String topicId, String minId,
            RespCallback<PagedBean<FandomComment>> callback) {
        // minId is the paging cursor for older comments, and the page size is fixed at the text
        // "20". A null minId is put in the map as null rather than as text.
        Map<String, String> params = new HashMap<String, String>();
        params.put("groupId", groupId);
        params.put("topicId", topicId);
        params.put("minId", minId);
        params.put("pageSize", "20");
        ApiClient.get(GET_TOPIC_COMMENTS, params, callback);
    }

    /**
     * 查询从maxId开始（包含maxId）的主题评论
     * 
     * @param groupId
     * @param topicId
     * @param maxId
     * @param callback
     */
    public static void getAnchorComments(String groupId, String topicId, String maxId,
            RespCallback<PagedBean<FandomComment>> callback) {
        // Asks the same comment endpoint from maxId onward, with includeMaxId "1" so the anchor
        // comment itself is part of the page. This lets a view open scrolled to one comment.
        Map<String, String> params = new HashMap<String, String>();
        params.put("groupId", groupId);
        params.put("topicId", topicId);
        params.put("maxId", maxId);
        params.put("includeMaxId", "1");
        params.put("pageSize", "20");
        ApiClient.get(GET_TOPIC_COMMENTS, params, callback);
    }

    /**
     * 查询用户对应的权限信息<br>
     * 
     * @param callback
     */
    public static void getUserPermission(RespCallback<List<UserPermissionInfo>> callback) {
        // Sends no parameters of its own and uses the GET overload without a map. The response is
        // parsed as a list of UserPermissionInfo.
        ApiClient.get(GET_USER_PERMISSION, callback);
    }

    /**
     * 获取用户在粉丝团的权限信息<br>
     * 
     * @param userId
     * @param callback
     */
    public static void getUserPermissionType(long userId, RespCallback<Integer> callback) {
        // The primitive userId is converted with String.valueOf, so it can never be sent as
        // "null". The Integer result is expected to be one of the USER_*_TYPE codes declared
        // above.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", String.valueOf(userId));
        ApiClient.postForm(GET_USER_PERMISSION_TYPE, params, callback);
    }

    /**
     * 用户评论接口<br>
     * 
     * @param groupId
     * @param topicId
     * @param commentId
     * @param replyToUserId
     * @param commentContent
     * @param callback
     */
    public static void replyComment(String groupId, String topicId, String commentId, String replyToUserId,
            String commentContent, RespCallback<Object> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("groupId", groupId);
        params.put("topicId", topicId);
        // TextUtils.isEmpty is true for both null and "". As a result, commentId and replyToUserId
        // are left out entirely when absent, and a post without a target sends only the group,
        // topic and content.
        if (!TextUtils.isEmpty(commentId)) {
            params.put("commentId", commentId);
        }
        if (!TextUtils.isEmpty(replyToUserId)) {
            params.put("replyToUserId", replyToUserId);
        }
        // commentContent is put in unchecked. checkContent is the separate call that screens text
        // before posting.
        params.put("commentContent", commentContent);
        ApiClient.postForm(RELEASE_TOPIC_COMMENT, params, callback);
    }

    /**
     * 删除用户主题
     * 
     * @param groupId
     * @param topicId
     * @param callback
     */
    public static void deleteTopic(String groupId, String topicId, RespCallback<Object> callback) {
        // Posts to the shared UPDATE_TOPIC_STATE endpoint, which is why three cancel groups
        // include it.
        Map<String, String> params = new HashMap<String, String>();
        params.put("groupId", groupId);
        params.put("topicId", topicId);
        params.put("type", "1"); // 1-删除主题
        ApiClient.postForm(UPDATE_TOPIC_STATE, params, callback);
    }

    /**
     * 删除用户评论
     * 
     * @param groupId
     * @param commentId
     * @param topicId
     * @param callback
     */
    public static void deleteComment(String groupId, String commentId, String topicId, RespCallback<Object> callback) {
        // The argument order is groupId, commentId, topicId. Callers must not swap the two ids,
        // since both are Strings and the compiler cannot catch the mix-up.
        Map<String, String> params = new HashMap<String, String>();
        params.put("groupId", groupId);
        params.put("commentId", commentId);
        params.put("topicId", topicId);
        params.put("type", "2"); // 2- 删除评论
        ApiClient.postForm(UPDATE_COMMENT_STATE, params, callback);
    }

    /**
     * 点赞
     * 
     * @param groupId
     * @param topicId
     * @param oper
     * @param callback
     */
    public static void likeTopic(String groupId, String topicId, int oper, RespCallback<Object> callback) {
        // oper is forwarded as its decimal text with no range check. Its meaning is decided
        // entirely by the server.
        Map<String, String> params = new HashMap<String, String>();
        params.put("groupId", groupId);
        params.put("topicId", topicId);
        params.put("oper", String.valueOf(oper));
        ApiClient.postForm(LIKE_TOPIC, params, callback);
    }

    /**
     * 亮帖
     * 
     * @param groupId
     * @param topicId
     * @param callback
     */
    public static void lightTopic(String groupId, String topicId, RespCallback<Object> callback) {
        // lightTopic and unLightTopic send identical parameters; only the endpoint differs.
        Map<String, String> params = new HashMap<String, String>();
        params.put("groupId", groupId);
        params.put("topicId", topicId);
        ApiClient.postForm(LIGHT_TOPIC, params, callback);
    }

    /**
     * 取消亮帖
     * 
     * @param groupId
     * @param topicId
     * @param callback
     */
    public static void unLightTopic(String groupId, String topicId, RespCallback<Object> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("groupId", groupId);
        params.put("topicId", topicId);
        ApiClient.postForm(UNLIGHT_TOPIC, params, callback);
    }

    /**
     * 分享
     * 
     * @param groupId
     * @param topicId
     */
    public static void shareTopic(String groupId, String topicId) {
        // Takes no callback and passes null to postForm, so the caller gets nothing back from a
        // share.
        Map<String, String> params = new HashMap<String, String>();
        params.put("groupId", groupId);
        params.put("topicId", topicId);
        ApiClient.postForm(SHARE_TOPIC, params, null);
    }

    /**
     * 置顶
     * 
     * @param groupId
     * @param topicId
     * @param callback
     */
    public static void stickTopic(String groupId, String topicId, RespCallback<Object> callback) {
        // stickTopic and unStickTopic send identical parameters and differ only in endpoint. Both
        // are in the detail cancel group.
        Map<String, String> params = new HashMap<String, String>();
        params.put("groupId", groupId);
        params.put("topicId", topicId);
        ApiClient.postForm(STICK_TOPIC, params, callback);
    }

    /**
     * 取消置顶
     * 
     * @param groupId
     * @param topicId
     * @param callback
     */
    public static void unStickTopic(String groupId, String topicId, RespCallback<Object> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("groupId", groupId);
        params.put("topicId", topicId);
        ApiClient.postForm(UNSTICK_TOPIC, params, callback);
    }

    /**
     * 发套图帖
     * 
     * @param groupId
     * @param content
     * @param result
     *            图片地址
     * @param callback
     */
    public static void sendImageTopic(String groupId, String content, List<String> result,
            RespCallback<SendTopicResp> callback) {
        // Uses topicType 1 with videoId 0 and a null screenshot. sendTopic then omits both video
        // parameters and sends only the joined picture list.
        sendTopic(groupId, 1, content, 0, null, result, callback);
    }

    /**
     * 发帖<br>
     * picture（套图）包含文本加图片，video（视频）包含文本加视频<br>
     * 套图发帖，picUrl传入套图图片地址，地址之间用","分割
     * 
     * @param groupId
     * @param topicType
     *            topic类型
     * @param content
     * @param videoId
     *            为0时不传
     * @param videoUrl
     *            视频截图，为null时不传
     * @param picUrl
     * @param callback
     */
    public static void sendTopic(String groupId, int topicType, String content, long videoId, String videoUrl,
            List<String> picUrl, RespCallback<SendTopicResp> callback) {
        // Always sends groupId, topicType and content. The other three parameters are added only
        // when present.
        Map<String, String> params = new HashMap<String, String>();
        params.put("groupId", groupId);
        params.put("topicType", String.valueOf(topicType));
        params.put("content", content);
        // Zero is the "no video" value, so a real video must have a nonzero id to be sent.
        if (videoId != 0)
            params.put("videoId", String.valueOf(videoId));
        if (videoUrl != null)
            params.put("screenshot", videoUrl);
        // The size check does two things: an empty list adds no picUrl at all, and the substring
        // below never runs on an empty buffer, where length minus one would be -1.
        if (picUrl != null && picUrl.size() > 0) {
            StringBuffer builder = new StringBuffer();
            for (String url : picUrl) {
                builder.append(url).append(",");
            }
            new StringBuilder("sendTopic picUrlBuilder=").append(builder.toString());
            // Each url is followed by a comma, and the last one is trimmed here. For example,
            // ["a.jpg","b.jpg"] builds "a.jpg,b.jpg," and sends "a.jpg,b.jpg".
            params.put("picUrl", builder.substring(0, builder.length() - 1));
        }
        ApiClient.postForm(SEND_TOPIC, params, callback);
    }

    /**
     * 发布视频
     * 
     * @param groupId
     * @param content
     * @param videoId
     * @param thumbImage
     * @param callback
     */

    public static void sendVideoTopic(String groupId, String content, long videoId, String thumbImage,
            RespCallback<SendTopicResp> callback) {
        // Uses topicType 2 with a null picture list, so only the video id and the thumbImage sent
        // as screenshot are added.
        sendTopic(groupId, 2, content, videoId, thumbImage, null, callback);
    }

    /**
     * groupId is a boxed Long, so a null id goes through String.valueOf(Object) and is sent as the
     * text "null" rather than failing.
     */
    public static void requestFandomData(Long groupId, RespCallback<FandomHeadBean> result) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", String.valueOf(groupId));
        ApiClient.postForm(FANDOM_HOME, params, result);
    }

    /**
     * Unlike the other list calls, the caller supplies pageSize here. minId and maxId are always
     * both sent, and a null cursor becomes the text "null".
     */
    public static void requestTopicListData(Long groupId, int pageSize, int pageNo, Long minId, Long maxId,
            RespCallback<TopicListBean> req) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("groupId", String.valueOf(groupId));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageNo", String.valueOf(pageNo));
        params.put("minId", String.valueOf(minId));
        params.put("maxId", String.valueOf(maxId));
        ApiClient.postForm(FANDOM_HOME_TOPICLIST, params, req);
    }

    /**
     * pageSize is pinned to PAGE_SIZE (10). userId and login are boxed, so null values are sent as
     * "null".
     */
    public static void requestStarTopicData(Long groupId, int pageNo, Long userId, Long login,
            RespCallback<StarTopicListBean> req) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("groupId", String.valueOf(groupId));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        params.put("pageNo", String.valueOf(pageNo));
        params.put("userId", String.valueOf(userId));
        params.put("login", String.valueOf(login));
        ApiClient.postForm(FANDOM_HOME_STAR_TOPICS, params, req);
    }

    /**
     * Fetches the group's admin list. Its only parameter is the group id.
     */
    public static void requestForumData(Long groupId, RespCallback<List<ForumInfo>> result) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", String.valueOf(groupId));
        ApiClient.postForm(FANDOM_HOME_FORUM, params, result);
    }

    /**
     * 粉丝团签到
     * 
     * @param groupId
     * @param userId
     * @param result
     */
    public static void requestFandomUserSignIn(Long groupId, Long userId, RespCallback<UserSignIn> result) {
        // Both ids are boxed and converted the same way, so a missing user id reaches the server
        // as "null".
        Map<String, String> params = new HashMap<>();
        params.put("groupId", String.valueOf(groupId));
        params.put("userId", String.valueOf(userId));
        ApiClient.postForm(FANDOM_HOME_SIGN_IN, params, result);
    }

    public static void requestPersnalTopicData(int pageNo, Long minId, Long maxId, Long userId, Long login,
            RespCallback<TopicListBean> callback) {
        // Fixes pageSize at "20" and sends both cursors plus the viewed user and login flag. The
        // same endpoint is cancelled by two groups.
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageSize", "20");
        params.put("pageNo", String.valueOf(pageNo));
        params.put("minId", String.valueOf(minId));
        params.put("maxId", String.valueOf(maxId));
        params.put("userId", String.valueOf(userId));
        params.put("login", String.valueOf(login));
        ApiClient.postForm(FANDOM_HOME_PERSONAL_TOPICS, params, callback);
    }

    public static void requestPersnalStarsData(Long userId, int pageNo, int pageSize,
            RespCallback<AllStarResp> callback) {
        // Page number and size come from the caller. For example, paging with PAGE_STARS_SIZE asks
        // for 9 stars per page.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", String.valueOf(userId));
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        ApiClient.postForm(FANDOM_HOME_PERSONAL_STARS, params, callback);
    }

    /** 获取该用户关注的所有明星 */
    public static void getUserAllFoStars(long userId, RespCallback<AllStarResp> callback) {
        // Requests page 1 with Integer.MAX_VALUE as the page size, sent as "2147483647", so a
        // single request asks for every followed star. The long userId is autoboxed to the Long
        // parameter.
        requestPersnalStarsData(userId, 1, Integer.MAX_VALUE, callback);
    }

    public static void requestPersnalHomeData(Long userId, RespCallback<PersnalHomeResp> callback) {
        // The reply is mapped to PersnalHomeResp, which holds the base profile and the VIP list.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", String.valueOf(userId));
        ApiClient.postForm(FANDOM_HOME_PERSONAL, params, callback);
    }

    /**
     * 发送内容给后台，进行检查
     * 
     * @param content
     * @param callback
     */
    public static void checkContent(String content, RespCallback<CheckContentResp> callback) {
        // Sends the raw text for screening. A matched word comes back in CheckContentResp.key.
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        ApiClient.postForm(CHECK_CONTENT, params, callback);
    }

    /**
     * 获取banner
     * 
     * @param groupId
     * @param callback
     */
    public static void requestFandomBannerData(Long groupId, RespCallback<FandomBannerResp> callback) {
        // The banner list arrives wrapped in FandomBannerResp.data rather than as a bare list.
        Map<String, String> params = new HashMap<>();
        params.put("groupId", String.valueOf(groupId));
        ApiClient.postForm(FANDOM_HOME_BANNER, params, callback);
    }

    /**
     * 查看用户是否被拉黑<br>
     * 
     * @param userId
     * @param callback
     */
    public static void checkUserIsblack(Long userId, RespCallback<Object> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // The result type is Object, so the caller reads whatever the callback hands it to decide
        // the blacklist status.
        params.put("userId", String.valueOf(userId));
        ApiClient.postForm(CHECK_USER_ISBLACK, params, callback);
    }

    /**
     * 查看黑名单
     * 
     * @param pageNo
     *            页码
     * @param callback
     */
    public static void getBlacklist(int pageNo, RespCallback<PagedBean<Blacklist>> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // Sent with GET and a fixed page size of 20. The group is not passed as a parameter.
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", "20");

        ApiClient.get(GET_BLACKLIST, params, callback);
    }

    /**
     * 拉黑或解除拉黑
     * 
     * @param userId
     *            用户ID
     * @param operType
     *            拉黑，解除拉黑<br/>
     *            操作类型 0：解除绑定，其他：绑定
     * @param callback
     */
    public static void operBlack(long userId, int operType, RespCallback<Object> callback) {
        // operType is sent as its decimal text. blackUser and unBindBlack are the two fixed-value
        // wrappers around this method.
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("operType", String.valueOf(operType));

        ApiClient.postForm(OPER_BLACK_USER, params, callback);
    }

    /**
     * 拉黑
     * 
     * @param userId
     * @param callback
     */
    public static void blackUser(long userId, RespCallback<Object> callback) {
        // Passes 1, which the documented rule treats as adding to the blacklist, since any value
        // other than 0 does.
        operBlack(userId, 1, callback);
    }

    /**
     * 解除拉黑
     * 
     * @param userId
     * @param callback
     */
    public static void unBindBlack(long userId, RespCallback<Object> callback) {
        // Passes 0, the one value documented as removing the user from the blacklist.
        operBlack(userId, 0, callback);
    }

    /**
     * Response shape for requestPersnalStarsData and getUserAllFoStars, carrying the followed
     * stars in starsList.
     */
    public class AllStarResp {
        public List<Star> starsList;
    }

    /**
     * 描述：敏感词检查service返回数据模型<br>
     */
    public static class CheckContentResp {
        /**
         * 敏感词
         */
        public String key;
    }

    /**
     * Wraps the banner list returned by requestFandomBannerData.
     */
    public static class FandomBannerResp {
        public List<BannerInfo> data;
    }

    /**
     * Result of requestPersnalHomeData. The capitalized field names are kept as they stand.
     */
    public static class PersnalHomeResp {
        public BaseStarUserBean BaseStarUser;
        public List<VipListInfo> VipList;
    }

    /**
     * Result of sendTopic and its image and video wrappers.
     */
    public static class SendTopicResp {
        /*** 敏感词 ***/
        public String key;
        /**
         * Holds the id of the topic returned by the send call.
         */
        public long topicId;
    }
}
