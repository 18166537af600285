/*
 * Wraps the backend's star, moment, schedule, follow, material and lucky-bag endpoints as static
 * calls that return nothing and report through the caller's RespCallback. Most methods copy their
 * arguments into a string map and hand it, an endpoint URL and the callback to ApiClient.get or
 * ApiClient.postForm. They often leave a key out when the caller passes PARAM_NONE, null, 0 or a
 * non-positive number. Short overloads fill in defaults such as PARAM_NONE, PAGE_SIZE or fixed
 * flags and delegate to a fuller variant. The nested response classes type the callback results,
 * and the cancel methods pass groups of the same endpoint URLs to ApiClient.cancel so a screen can
 * drop its outstanding calls.
 */
package com.quavelio.starspace.http.busimanager;

import com.hyphenate.easeui.bean.ChatUserInfo;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.activity.schedule.VideoList;
import com.quavelio.starspace.bean.Card;
import com.quavelio.starspace.bean.LuckyBag;
import com.quavelio.starspace.bean.Material;
import com.quavelio.starspace.bean.MaterialImg;
import com.quavelio.starspace.bean.ScheduleComment;
import com.quavelio.starspace.bean.StarDirection;
import com.quavelio.starspace.bean.StarMessage;
import com.quavelio.starspace.bean.UpdateVipTitleResult;
import com.quavelio.starspace.bean.UploadItem;
import com.quavelio.starspace.bean.VipInfo;
import com.quavelio.starspace.bean.schedule.ScheduleImg;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.module.act.model.StarAct;
import com.quavelio.starspace.module.editor.model.EditorContent;
import com.quavelio.starspace.module.live.model.CyberstarListInfo;
import com.quavelio.starspace.module.moment.model.Comment;
import com.quavelio.starspace.module.moment.model.Moment;
import com.quavelio.starspace.module.star.model.Fans;
import com.quavelio.starspace.module.star.model.Star;
import com.quavelio.starspace.module.star.model.StarContent;
import com.quavelio.starspace.utils.encrypteTool.MD5Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds only static request methods, constants and nested response types; the private constructor
 * below keeps it from being instantiated. No mutable static state is shared between calls.
 */
public class StarManager {

    private static final String TAG = StarManager.class.getSimpleName();

    private StarManager() {
    }

    /**
     * Sentinel for optional string arguments: a method that sees it leaves the matching key out of
     * the request. Pass it rather than null, because most checks call equals on the argument
     * itself, and a null argument there throws NullPointerException before any request is made.
     */
    public static final String PARAM_NONE = "NONE";

    // 服务器错误
    public static final int SVR_RESP_NOT_AUTHORITY = 1001; // 没有权限
    public static final int SVR_RESP_NOT_SELF = 1002; // 操作别人的特别关注
    public static final int SVR_RESP_OVER_FOLLOW = -2;
    // 主播日程相关
    public static final int SVR_RESP_STAR_OFFLINE = 1001; // 主播不在线
    /**
     * SVR_RESP_STAR_OFFLINE above has the same value as SVR_RESP_NOT_AUTHORITY, so a numeric
     * comparison matches both; which meaning applies depends on which endpoint answered.
     */
    public static final int SVR_RESP_NO_VIP = 1403;

    public static final int SVR_RESP_CANNOT_DEL_STAR_CONTENT = 1405;

    /**
     * Base URLs; most endpoint constants below append a path to one of these, so changing a base
     * moves every endpoint built on it.
     */
    public static final String HEAD_STAR_STAR = "http://backend.example/star";
    public static final String HEAD_STAR_MOMENT = "http://backend.example/dynamics";
    public static final String HEAD_MOMENT_COMMENT = "http://backend.example/commentDynamics";
    public static final String HEAD_STAR_DIRS = "http://backend.example/starSchedule";
    public static final String HEAD_STAR_ACTIVITY = "http://backend.example/starActivity";

    /**
     * These URL strings are both the request targets and the values handed to ApiClient.cancel by
     * the cancel methods, so renaming or rebuilding one changes both uses together.
     */
    public static final String GET_ALL_STAR = HEAD_STAR_STAR + "/getStarList2";
    public static final String GET_FOLLOWED_STARS = HEAD_STAR_STAR + "/getFollowedStarList";
    public static final String GET_FOLLOWED_WANGHONG_LIST = HEAD_STAR_STAR + "/getFollowedWangHongList";
    public static final String GET_FOLLOWED_WANGHONG_ID_LIST = HEAD_STAR_STAR + "/getFollowedWangHongIDList";
    public static final String FOLLOW_STAR = HEAD_STAR_STAR + "/followStar";
    public static final String FOLLOW_MULTIPLE_STARS = HEAD_STAR_STAR + "/bacthFollowStar";
    public static final String GET_STAR_INFO = HEAD_STAR_STAR + "/getStarInfo";
    public static final String GET_USEFUL_PLATE = "http://backend.example/vip/getVipTitles";
    public static final String SET_USER_PLATE = "http://backend.example/vip/updateVipTitle";
    public static final String GET_STAR_FANS_LIST = HEAD_STAR_STAR + "/getFansList";
    public static final String GET_CHAT_USER_INFO = HEAD_STAR_STAR + "/getUserInfoLightList";
    public static final String SEARCH_WANGHONG_LIST = HEAD_STAR_STAR + "/searchWangHongList";

    public static final String GET_STAR_HOME_CONTENTS = "http://backend.example/starHome/getStarHomeList2";
    public static final String GET_EDITOR_HOME_CONTENTS = "http://backend.example/starHome/getEditorHomeList";
    /**
     * Private because only relateDynamicToStar sends to it and only cancelRelateStarPageRequest
     * cancels it.
     */
    private static final String RELATE_EDITOR_DYNAMIC_TO_STAR = "http://backend.example/starHome/relatedEditorDynamicToStar";


    public static final String GET_ALL_ACTS = "http://backend.example/actList/getActList";

    public static final String GET_STAR_MOMENTS = HEAD_STAR_MOMENT + "/getStarHomeDynamicsList";
    public static final String DELETE_MOMENT = HEAD_STAR_MOMENT + "/deleteDynamic";
    public static final String GET_MOMENT_DETAIL = HEAD_STAR_MOMENT + "/getDynamicDetail";
    public static final String GET_MOMENT_DETAIL2 = HEAD_STAR_MOMENT + "/getDynamicDetail2";
    public static final String LIKE_MOMENT = HEAD_STAR_MOMENT + "/likes";
    public static final String SEND_MOMENT = HEAD_STAR_MOMENT + "/publicStarDynamics";
    public static final String GET_MATERIAL_IMAGE = HEAD_STAR_MOMENT + "/getStarMaterialImages";
    public static final String GET_MATERIAL_VIDEO_SCREENSHOTS = HEAD_STAR_MOMENT + "/getStarMaterialVideoScreenShots";
    public static final String GET_MATERIAL_FOLDER = HEAD_STAR_MOMENT + "/getStarMaterial";

    public static final String COMMENT_MOMENT = HEAD_MOMENT_COMMENT + "/commentDynamics";
    public static final String GET_MOMENT_COMMENTS = HEAD_MOMENT_COMMENT + "/getCommentsList";
    public static final String DELETE_MOMENT_COMMENT = HEAD_MOMENT_COMMENT + "/deleteComment";

    public static final String GET_STAR_DIRS_LIST = HEAD_STAR_DIRS + "/getStarScheduleList";
    public static final String GET_STAR_NEXT_SCHEDULE = HEAD_STAR_DIRS + "/getNextSchedule";

    public static final String GET_STAR_ACTS = HEAD_STAR_ACTIVITY + "/getStarActivityList";

    public static final String GET_SCHEDULE_VIDEOS = HEAD_STAR_DIRS + "/getScheduleVideos";  // 日程视频彩蛋
    public static final String GET_STAR_SCHEDULE_DEATAIL = HEAD_STAR_DIRS + "/getStarScheduleDetail"; //查询主播日程详情
    public static final String GET_STAR_SCHEDULE_COMMENTS_LIST = HEAD_STAR_DIRS + "/getCommentsList"; //查询主播日程评论列表
    public static final String COMMENT_STAR_SCHEDULE = HEAD_STAR_DIRS + "/commentSchedule"; //回复主播日程
    public static final String DELETE_STAR_SCHEDULE_COMMENT = HEAD_STAR_DIRS + "/deleteComment"; //删除主播日程评论
    public static final String RELOAD_WHITE_USER = HEAD_STAR_DIRS + "/reloadWhiteUser"; //更新白名单
    public static final String PRESS_NOTICE_BUTTON = HEAD_STAR_DIRS + "/remindSchedule"; //好友上上线提示用户
    public static final String REPORT_PLAY_NUM = HEAD_STAR_DIRS + "/reportPlayNum"; //上报视频播放次数

    public static final String DELETE_SCHEDULE_PICTURE = HEAD_STAR_DIRS + "/deleteScheduleMaterial";
    public static final String GET_SCHEDULE_IMAGES = HEAD_STAR_DIRS + "/getScheduleImages";
    public static final String ADD_SCHEDULE_MATERIAL = HEAD_STAR_DIRS + "/addScheduleMaterial";

    public static final String GET_ALL_UNREAD_MSG = "http://backend.example/dynamics/getAllUnreadNum";

    // 幸运红包
    public static final String CHECK_HOME_BAG = "http://backend.example/operationPostion/getOperationContents";
    /**
     * The star-wall and support endpoints reuse the HEAD_STAR_STAR base, unlike CHECK_HOME_BAG
     * just above, which is a full literal URL.
     */
    public static final String GET_STAR_WALL = HEAD_STAR_STAR + "/getStarWall";
    public static final String GET_SUPPORT_COUNT = HEAD_STAR_STAR + "/getSupportCount";
    public static final String SUPPORT_STAR = HEAD_STAR_STAR + "/supportStar";

    /**
     * Default page length for the paged calls that take no pageSize argument (fans, moments,
     * moment comments, acts, star home, star acts and the short schedule-comment call); methods
     * that take pageSize ignore it.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Links or unlinks an editor dynamic and a star's page in one POST; the same endpoint serves
     * both directions and only the operate value differs.
     */
    public static void relateDynamicToStar(long relatedId, long starUserId, boolean cancel,
                                           RespCallback<Object> callback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("relatedId", String.valueOf(relatedId));
        reqParams.put("starUserId", String.valueOf(starUserId));
        // cancel=true sends operate -1 to undo the link; false sends 1 to create it.
        if (cancel) {
            reqParams.put("operate", "-1");
        } else {
            reqParams.put("operate", "1");
        }
        ApiClient.postForm(RELATE_EDITOR_DYNAMIC_TO_STAR, reqParams, callback);
    }

    /**
     * The isVip flag is always sent as 0 here; callers cannot change it.
     */
    public static void fetchUnReadMsg(RespCallback<List<StarMessage>> callback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("isVip", "0");
        ApiClient.get(GET_ALL_UNREAD_MSG, reqParams, callback);
    }

    /**
     * Result of getMomentComments; total is a separate count from the size of the comments page.
     */
    public static class MomentCommentsResp {
        public List<Comment> comments;
        public int total;
    }

    public static class MomentDetailResp {
        public static final int MODE_MOOD = 1;//只获取心情
        public static final int MODE_DEFAULT = 0;
        /**
         * MODE_UNDEFINED is the value at which getMomentDetail and getMomentDetail2 omit the mode
         * key from the request altogether.
         */
        public static final int MODE_UNDEFINED = -1;  // attention: 此处不可修改数值，保证-1~1的映射
        public Moment dynamic;
        public List<Fans> likesList;
    }

    /**
     * Result type for sendMoment and every sendImageMoment and sendVideoMoment overload that wraps
     * it.
     */
    public static class SendMomentResp {
        public String dynamicId;
        public String key;
    }

    public class StarMomentResp {
        public List<Moment> dynamics;
        public int total;
    }

    public static class StarFansResp {
        public List<Fans> FansList;
    }

    public static class EditorHomeContentResp {
        public List<Moment> publishingList;
        public List<EditorContent> starHomeList;
    }
    public static class StarHomeContentResp {
        public List<StarAct> starActList;
        public List<StarContent> starHomeList;
    }

    /**
     * Result of getStarActs; for paging, getStarActs takes minId as a string, and PARAM_NONE there
     * asks for the first page.
     */
    public static class StarActsResp {
        public List<StarAct> activities;
        public long minId; // 下一页
    }

    /**
     * 所有关注的用户ID返回结构
     */
    public static class AllFollowedIdsResp {
        public List<String> starsList; // 关注的人

    }

    public static class FoStarsResp {
        public List<Star> starsList;
    }

    public static class FoCyberstarsResp {
        public List<CyberstarListInfo> starsList;
    }

    public class AllStarResp {
        public List<Star> starsList; // 所有主播信息
        public List<Star> signsList; // 重点推荐主播。结构体与starList一致
    }

    /**
     * Shared by getStarDirList and getStarNextSchedule, so either call may fill only part of these
     * fields.
     */
    public static class DirListResp {
        public List<StarDirection> scheduleList;
        public List<String> months;
        public StarDirection nextSchedule;
    }

    /**
     * Result of getScheduleDetail; isWhiteUser is an int flag, not a boolean.
     */
    public static class DirDetailResp {
        public StarDirection starSchedule;
        public int isWhiteUser;
    }

    public static class ScheduleCommentResp {
        public List<ScheduleComment> comments;
        public int total;
    }

    public class ScheduleAddImgResp{
        List<String> imgList;
    }

    /**
     * Result of getScheduleImages, whose minId argument is a long that is always sent, unlike the
     * PARAM_NONE-guarded cursors elsewhere.
     */
    public class ScheduleImgResp{
        public List<ScheduleImg> imgs;
        public long minId;
    }

    public class ScheduleVideoResp {
        public List<VideoList> list;
    }

    public static class LuckyBagResp {
        public List<LuckyBag> contents;
        public LuckyBagConfig config;
    }

    /**
     * The lucky-bag act of a star's page: the H5 page it opens.
     */
    public static class LuckyBagConfig {
        /**
         * Private with only a getter, so callers can read the link but not set it.
         */
        private String actHref;

        public String getActHref() {
            return actHref;
        }
    }

    public static class StarGalleryResp {
        public List<Card> starsList;
    }

    public static class SupportCountResp {
        public int num;
    }

    /**
     * Passes each listed URL to ApiClient.cancel; GET_ALL_STAR covers both getAllStar overloads,
     * since they share that URL.
     */
    public static void cancelRelateStarPageRequest() {
        ApiClient.cancel(GET_ALL_STAR);
        ApiClient.cancel(RELATE_EDITOR_DYNAMIC_TO_STAR);
    }

    /**
     * Covers the calls a star home screen makes: star info, lucky bag check (both checkBag
     * overloads and checkHomeBag use CHECK_HOME_BAG), unread count and home contents.
     */
    public static void cancelStarHomeRequest() {
        ApiClient.cancel(GET_STAR_INFO);
        ApiClient.cancel(CHECK_HOME_BAG);
        ApiClient.cancel(GET_ALL_UNREAD_MSG);
        ApiClient.cancel(GET_STAR_HOME_CONTENTS);
    }

    /**
     * DELETE_MOMENT is also cancelled by cancelMomentRequest, so either screen's cancel drops a
     * pending deleteMoment from the other.
     */
    public static void cancelEditorHomeRequest() {
        ApiClient.cancel(GET_EDITOR_HOME_CONTENTS);
        ApiClient.cancel(DELETE_MOMENT);
    }

    public static void cancelMomentRequest() {
        ApiClient.cancel(GET_STAR_MOMENTS);
        ApiClient.cancel(DELETE_MOMENT);
    }

    /**
     * Adds images to a schedule in one POST; the URL list becomes a single comma-joined imgUrl
     * value.
     */
    public static void scheduleAddImg(List<String> imgUrl, String scheduleId,long starUserId, RespCallback<ScheduleAddImgResp> callback){
        Map<String, String> reqParams = new HashMap<>();
        if (imgUrl != null && imgUrl.size() > 0) {
            StringBuffer pictureBuffer = new StringBuffer();
            for (String pic : imgUrl) {
                pictureBuffer.append(pic).append(",");
            }
            // The loop appends a comma after every entry and substring drops the last one, so
            // ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg"; the size check above keeps this from
            // running on an empty buffer, and a null or empty list simply leaves imgUrl out.
            reqParams.put("imgUrl", pictureBuffer.substring(0, pictureBuffer.length() - 1));
        }
        reqParams.put("scheduleId", scheduleId);
        // starUserId is sent only when positive; 0 or a negative value leaves the key out.
        if(starUserId>0){
            reqParams.put("starUserId",starUserId+"");
        }
        ApiClient.postForm(ADD_SCHEDULE_MATERIAL, reqParams, callback);
    }

    /**
     * The dynamicId argument is sent under the key scheduleId; minId and pageSize are always sent,
     * with no PARAM_NONE check, so a first page needs a starting minId chosen by the caller.
     */
    public static void getScheduleImages(String dynamicId, long minId, int pageSize, RespCallback<ScheduleImgResp> callback){
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("scheduleId", dynamicId);
        reqParams.put("minId",minId+"");
        reqParams.put("pageSize",pageSize+"");
        ApiClient.postForm(GET_SCHEDULE_IMAGES,reqParams,callback);
    }

    /**
     * The first argument goes out under the key seqid and the second under scheduleId;
     * resourceType is always 1 here.
     */
    public static void deleteSchedulePic(String starUserId,String dynamicId, RespCallback<JSONObject> callback){
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("seqid", starUserId);
        reqParams.put("scheduleId",dynamicId);
        reqParams.put("resourceType","1");
        ApiClient.postForm(DELETE_SCHEDULE_PICTURE,reqParams,callback);
    }
    /**
     *  日程视频彩蛋
     * @param dynamicId
     * @param callback
     */
    public static void getScheduleVideos(String dynamicId, RespCallback<ScheduleVideoResp> callback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("scheduleId",dynamicId);
        ApiClient.postForm(GET_SCHEDULE_VIDEOS, reqParams, callback);
    }
    /**
     *  查询主播日程详情
     * @param dirId
     * @param callback
     */
    public static void getScheduleDetail(long dirId,long starUserId, RespCallback<DirDetailResp> callback) {
        // Sent as GET: dirId goes out as seqid and starUserId as userId.
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("seqid", String.valueOf(dirId));
        reqParams.put("userId",starUserId+"");
        ApiClient.get(GET_STAR_SCHEDULE_DEATAIL, reqParams, callback);
    }

    /**
     * 查询主播日程评论列表
     *
     * @param dirId     日程id
     * @param starUserId starUserId
     * @param callback  回调
     */
    public static void getScheduleCommentsList(long dirId, long starUserId, RespCallback<ScheduleCommentResp> callback) {
        // First page of PAGE_SIZE comments with neither cursor set, since both are PARAM_NONE.
        getScheduleCommentsList(dirId, starUserId, PAGE_SIZE, PARAM_NONE, PARAM_NONE, callback);
    }

    /**
     * 查询主播日程评论列表
     *
     * @param scheduleId            日程id
     * @param userId                starUserId
     * @param pageSize              pageSize
     * @param followMinId followminId
     * @param historyMinId historyMinId
     * @param callback  回调
     */
    public static void getScheduleCommentsList(long scheduleId, long userId, int pageSize, String followMinId, String historyMinId,
                                                 RespCallback<ScheduleCommentResp> callback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("scheduleId", String.valueOf(scheduleId));
        reqParams.put("userId", String.valueOf(userId));
        reqParams.put("pageSize", String.valueOf(pageSize));
        // followMinId is sent under the key maxId and historyMinId under minId; each is skipped
        // when it equals PARAM_NONE, so passing ("12", NONE) sends maxId=12 only.
        if (!PARAM_NONE.equals(followMinId)) reqParams.put("maxId", String.valueOf(followMinId));
        // Unlike the line above, this calls equals on the argument, so historyMinId must not be
        // null.
        if (!historyMinId.equals(PARAM_NONE)) reqParams.put("minId", String.valueOf(historyMinId));
        ApiClient.postForm(GET_STAR_SCHEDULE_COMMENTS_LIST, reqParams, callback);
    }

    /**
     * 回复主播日程
     *
     * @param scheduleId              日程id
     * @param starUserId              starUserId
     * @param content             内容
     * @param replyCommentId      回复的评论id
     * @param replyCommentUserId  回复的评论userID
     * @param callback            回调
     */
    public static void commentSchedule(long scheduleId, long starUserId, String content,
                                        String replyCommentId, String replyCommentUserId, RespCallback<Object> callback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("scheduleId", String.valueOf(scheduleId));
        reqParams.put("starUserId", String.valueOf(starUserId));
        reqParams.put("content", content);
        // replyCommentId and replyCommentUserId must be non-null; PARAM_NONE for either drops its
        // key, which is how the short overload below posts a top-level comment.
        if (!replyCommentId.equals(PARAM_NONE)) reqParams.put("replyCommentId", replyCommentId);
        if (!replyCommentUserId.equals(PARAM_NONE)) {
            reqParams.put("replyCommentUserId", replyCommentUserId);
        }
        ApiClient.postForm(COMMENT_STAR_SCHEDULE, reqParams, callback);
    }

    /**
     * 回复主播日程
     *
     * @param scheduleId          日程id
     * @param starUserId          starUserId
     * @param content             内容
     * @param callback            回调
     */
    public static void commentSchedule(long scheduleId, long starUserId, String content,
                                       RespCallback<Object> callback) {
        commentSchedule(scheduleId, starUserId, content, PARAM_NONE, PARAM_NONE, callback);
    }

    /**
     * 删除主播日程评论
     *
     * @param scheduleId        日程ID
     * @param starUserId        starUserId
     * @param seqid             评论seqid
     * @param callback          回调
     */
    public static void deleteScheduleComment(long scheduleId, long starUserId, String seqid,
                                           RespCallback<Object> callback) {
        // Comment ids travel as strings under seqid, while scheduleId and starUserId are converted
        // from long.
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("scheduleId", String.valueOf(scheduleId));
        reqParams.put("starUserId", String.valueOf(starUserId));
        reqParams.put("seqid", seqid);
        ApiClient.postForm(DELETE_STAR_SCHEDULE_COMMENT, reqParams, callback);
    }

    /**
     * 更新白名单
     *
     * @param dirId       日程ID
     * @param callback  回调
     */
    public static void reloadWhiteuser(String dirId,
                                            RespCallback<Object> callback) {
        Map<String, String> reqParams = new HashMap<>();
        // The dirId argument is sent under the key userId over GET.
        reqParams.put("userId", dirId);
        ApiClient.get(RELOAD_WHITE_USER, reqParams, callback);
    }

    /**
     * Same DirListResp type as getStarDirList, but sent with userId only and no year or month.
     */
    public static void getStarNextSchedule(long starUserId, RespCallback<DirListResp> callback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("userId", String.valueOf(starUserId));
        ApiClient.get(GET_STAR_NEXT_SCHEDULE, reqParams, callback);
    }

    /**
     * 好友上上线提示用户 GET
     *
     * @param scheduleId  日程ID
     * @param type        是否选中 0 未选中 1 选中
     */
    public static void remindSchedule(String scheduleId,int type,RespCallback<Object> callback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("scheduleId", scheduleId);
        // type is sent as given; the doc above gives 0 for unchecked and 1 for checked.
        reqParams.put("type", String.valueOf(type));
        ApiClient.get(PRESS_NOTICE_BUTTON,reqParams,callback);
    }

    /**
     *  上报视频播放次数
     * @param scheduleId
     * @param videoId
     * @param callback
     */
    public static void reportPlayNum(String scheduleId,String videoId, RespCallback<Object> callback) {
        // Reported over GET, with both ids sent as given.
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("scheduleId",scheduleId);
        reqParams.put("videoId",videoId);
        ApiClient.get(REPORT_PLAY_NUM,reqParams,callback);
    }

    /**
     * 删除主播动态的评论
     *
     * @param dynamicId      动态id
     * @param commentId      评论id
     * @param respCallback   回调
     */
    public static void deleteComment(String dynamicId, String commentId,
                                     RespCallback<Object> respCallback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("dynamicId", dynamicId);
        // The comment id is sent under seqid, matching the key that deleteScheduleComment uses for
        // schedule comments.
        reqParams.put("seqid", commentId);
        ApiClient.postForm(DELETE_MOMENT_COMMENT, reqParams, respCallback);
    }

    /**
     * 删除主播动态
     *
     * @param dynamicId    动态id
     * @param respCallback 回调
     */
    public static void deleteMoment(String dynamicId,
                                    RespCallback<Object> respCallback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("dynamicId", dynamicId);
        // type is always 3 for this delete; the caller supplies only the dynamic id.
        reqParams.put("type", "3");
        ApiClient.postForm(DELETE_MOMENT, reqParams, respCallback);
    }

    /**
     * 赞动态
     *
     * @param dynamicId    动态id
     * @param isLike       true or false
     * @param respCallback 回调
     */
    public static void likeMoment(long starUserId, String dynamicId, boolean isLike,
                                  RespCallback<Object> respCallback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("starUserId", String.valueOf(starUserId));
        reqParams.put("dynamicId", dynamicId);
        // true sends oper 1 and false sends 2; no other value is possible.
        reqParams.put("oper", isLike ? "1" : "2");
        ApiClient.postForm(LIKE_MOMENT, reqParams, respCallback);
    }

    /**
     * 评论动态
     *
     * @param dynamicId             动态id
     * @param starUserId            starUserId
     * @param content               评论内容
     * @param replyCommentId (NONE也被传进来过，其效果等同于null)     回复的评论id
     * @param replyCommentUserId(NONE也被传进来过，其效果等同于null) 回复的评论userID
     * @param respCallback          回调
     */
    public static void commentMoment(String dynamicId, long starUserId, String content,
                                     String replyCommentId, String replyCommentUserId, RespCallback<Object> respCallback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("dynamicId", dynamicId);
        reqParams.put("starUserId", String.valueOf(starUserId));
        reqParams.put("content", content);
        // Both reply ids must be non-null; PARAM_NONE leaves the key out, as in commentSchedule.
        if (!replyCommentId.equals(PARAM_NONE)) reqParams.put("replyCommentId", replyCommentId);
        if (!replyCommentUserId.equals(PARAM_NONE)) {
            reqParams.put("replyCommentUserId", replyCommentUserId);
        }

        ApiClient.postForm(COMMENT_MOMENT, reqParams, respCallback);
    }

    /**
     * 获取主播活动详情
     *
     * @param minId        从该id开始获取下PAGE_SIZE个，为NONE时默认从最新（originTime）开始获取下PAGE_SIZE个动态
     * @param respCallback 回调
     */
    public static void getAllActs(String minId, RespCallback respCallback) {
        Map<String, String> reqParams = new HashMap<>();
        // minId must be non-null; PARAM_NONE requests the newest page. The callback is a raw
        // RespCallback, so its result type is not checked at compile time.
        if (!minId.equals(PARAM_NONE)) reqParams.put("minId", minId);
        reqParams.put("pageSize", String.valueOf(PAGE_SIZE));
        ApiClient.get(GET_ALL_ACTS, reqParams, respCallback);
    }

    /**
     * 请求更多主播动态评论
     *
     * @param starId       starId
     * @param minId        从该id开始获取下PAGE_SIZE个，为NONE时默认从最新（originTime）开始获取下PAGE_SIZE个动态
     * @param respCallback 回调
     */
    public static void getMomentComments(long starId, String dynamicId,
                                         String minId, RespCallback<MomentCommentsResp> respCallback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("starUserId", String.valueOf(starId));
        reqParams.put("dynamicId", dynamicId);
        reqParams.put("pageSize", String.valueOf(PAGE_SIZE));
        // Page length is fixed at PAGE_SIZE; minId must be non-null, and PARAM_NONE requests the
        // first page.
        if (!minId.equals(PARAM_NONE)) reqParams.put("minId", minId);
        ApiClient.get(GET_MOMENT_COMMENTS, reqParams, respCallback);
    }

    /**
     * 获取主播当前../starHome，获取主播动态详情
     *
     * @param mode          0为获取全部，1为只获取心情,2视频,3图片，-1为不设置
     * @param likesListSize likeListCont
     * @param respCallback  回调
     */
    @Deprecated
    public static void getMomentDetail(long starId, String dynamicId, int mode, int likesListSize,
                                       RespCallback<MomentDetailResp> respCallback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("starUserId", String.valueOf(starId));
        reqParams.put("dynamicId", dynamicId);
        reqParams.put("likesListCount", String.valueOf(likesListSize));
        // Any mode other than -1 is sent, including values the MODE constants do not name, such as
        // 2 or 3 from the doc above.
        if (mode != MomentDetailResp.MODE_UNDEFINED) {
            reqParams.put("mode", String.valueOf(mode));
        }
        ApiClient.postForm(GET_MOMENT_DETAIL, reqParams, respCallback);
    }

    public static void getMomentDetail2(long starId, String dynamicId, int mode, int likesListSize,
                                       RespCallback<MomentDetailResp> respCallback) {
        // Builds exactly the same parameters as the deprecated getMomentDetail and differs only in
        // posting to GET_MOMENT_DETAIL2.
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("starUserId", String.valueOf(starId));
        reqParams.put("dynamicId", dynamicId);
        reqParams.put("likesListCount", String.valueOf(likesListSize));
        if (mode != MomentDetailResp.MODE_UNDEFINED) {
            reqParams.put("mode", String.valueOf(mode));
        }
        ApiClient.postForm(GET_MOMENT_DETAIL2, reqParams, respCallback);
    }

    /**
     * 获取主播当前/starHome，获取主播动态信息
     *
     * @param starId       starUserId
     * @param minId        不为NONE，则从该id开始获取下PAGE_SIZE个
     * @param respCallback 回调
     */
    public static void getStarMoments(long starId, String materialNumber, String minId,
                                      RespCallback<StarMomentResp> respCallback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("starUserId", String.valueOf(starId));
        reqParams.put("pageSize", String.valueOf(PAGE_SIZE));
        // materialNumber is sent under the key resourceType; both it and minId must be non-null,
        // with PARAM_NONE omitting the key.
        if (!materialNumber.equals(PARAM_NONE)) reqParams.put("resourceType", materialNumber);
        if (!minId.equals(PARAM_NONE)) reqParams.put("minId", String.valueOf(minId));

        ApiClient.postForm(GET_STAR_MOMENTS, reqParams, respCallback);
    }

    /**
     * 获取主播当前/starHome，获取主播动态信息
     *
     * @param starId       starUserId
     * @param materialNumber 0是全部，1是图，2是视频，3是心情
     * @param respCallback 回调
     */
    public static void getStarMoments(long starId, String materialNumber,
                                      RespCallback<StarMomentResp> respCallback) {
        // First page: minId is PARAM_NONE, so no cursor is sent.
        getStarMoments(starId, materialNumber, PARAM_NONE, respCallback);
    }

    /**
     * 获取当前主播../starHome，首页
     *
     * @param starId       starUserId
     * @param respCallback 回调
     */
    public static void getStarHomeContents(long starId, String minId,
                                           RespCallback<StarHomeContentResp> respCallback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("userId", String.valueOf(starId));
        reqParams.put("pageSize", String.valueOf(PAGE_SIZE));
        // A fresh code value is taken from MD5Utils.getRequestStr on every call, so two calls do
        // not share a value unless that helper returns the same string.
        reqParams.put("code", MD5Utils.getRequestStr());
        if (!minId.equals(PARAM_NONE)) reqParams.put("minId", String.valueOf(minId));
        ApiClient.postForm(GET_STAR_HOME_CONTENTS, reqParams, respCallback);
    }

    /**
     * 获取当前主播／starHome，首页
     *
     * @param starId       starUserId
     * @param respCallback 回调
     */
    public static void getStarHomeContents(long starId,
                                           RespCallback<StarHomeContentResp> respCallback) {
        // First page of the star home, with no minId cursor.
        getStarHomeContents(starId, PARAM_NONE, respCallback);
    }

    /**
     * ##获取当前编辑部账号／starHome，首页
     *
     * @param starId       starUserId
     * @param respCallback 回调
     */
    public static void getEditorHomeContents(long starId, String minId, long position, int pageSize,
                                           RespCallback<EditorHomeContentResp> respCallback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("userId", String.valueOf(starId));
        reqParams.put("pageSize", String.valueOf(pageSize));
        reqParams.put("code", MD5Utils.getRequestStr());
        if (!minId.equals(PARAM_NONE)) reqParams.put("minId", String.valueOf(minId));
        // position is always sent, and pageSize comes from the caller rather than PAGE_SIZE.
        reqParams.put("position", String.valueOf(position));

        ApiClient.postForm(GET_EDITOR_HOME_CONTENTS, reqParams, respCallback);
    }

    /**
     * 获取当前主播／starHome，顶部活动tab
     *
     * @param starId       starUserId
     * @param respCallback 回调
     */
    public static void getStarActs(long starId, String minId,
                                   RespCallback<StarActsResp> respCallback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("userId", String.valueOf(starId));
        reqParams.put("pageSize", String.valueOf(PAGE_SIZE));
        // Same paging rule as the other PARAM_NONE-cursor calls: minId must be non-null, and NONE
        // omits it.
        if (!minId.equals(PARAM_NONE)) reqParams.put("minId", String.valueOf(minId));

        ApiClient.postForm(GET_STAR_ACTS, reqParams, respCallback);
    }


    /**
     * 获取我关注的主播
     *
     * @param starId       starUserId
     * @param respCallback 回调
     */
    public static void getFoStars(long starId, int page, int pageSize,
                                  RespCallback<FoStarsResp> respCallback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("userId", String.valueOf(starId));
        reqParams.put("pageSize", String.valueOf(pageSize));
        // Uses page-number paging rather than a minId cursor; getAllFoStars passes 1 for the first
        // page.
        reqParams.put("pageNo", String.valueOf(page));

        ApiClient.get(GET_FOLLOWED_STARS, reqParams, respCallback);
    }
    public static void getFoCyberstars(long starId, int page, int pageSize,
                                  RespCallback<FoCyberstarsResp> respCallback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("userId", String.valueOf(starId));
        reqParams.put("pageSize", String.valueOf(pageSize));
        reqParams.put("pageNo", String.valueOf(page));

        // Identical parameters to getFoStars, but sent to the followed-WangHong list endpoint with
        // a different result type.
        ApiClient.get(GET_FOLLOWED_WANGHONG_LIST, reqParams, respCallback);
    }


    /**
     * 获取我关注的主播
     *
     * @param starId       starUserId
     * @param respCallback 回调
     */
    public static void getAllFollowedIds(long starId, RespCallback<AllFollowedIdsResp> respCallback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("userId", String.valueOf(starId));

        // The URL is built here rather than taken from a constant, so none of the cancel methods
        // in this class reaches this request.
        ApiClient.get(HEAD_STAR_STAR + "/getFollowedStarUserIdList", reqParams, respCallback);
    }

    /**
     * 获取我关注的所有主播
     *
     * @param starId       starUserId
     * @param respCallback 回调
     */
    public static void getAllFoStars(long starId, RespCallback<FoStarsResp> respCallback) {
        // Asks for page 1 with Integer.MAX_VALUE as the page size, so the whole followed list
        // comes back as one page.
        getFoStars(starId, 1, Integer.MAX_VALUE, respCallback);
    }
    public static void getAllFoCyberstars(long starId, RespCallback<FoCyberstarsResp> respCallback) {
        // Same one-page trick as getAllFoStars, for the followed-WangHong list.
        getFoCyberstars(starId, 1, Integer.MAX_VALUE, respCallback);
    }


    /**
     * 关注/取消关注主播
     *
     * @param starId       starUserId
     * @param respCallback 回调
     */
    public static void followStar(long starId, boolean isFollow, RespCallback<Object> respCallback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("starUserId", String.valueOf(starId));
        // true sends type 1 (follow) and false sends -1 (unfollow).
        reqParams.put("type", isFollow ? "1" : "-1");
        ApiClient.postForm(FOLLOW_STAR, reqParams, respCallback);
    }

    /**
     * 关注网红允许回调
     *
     * @param starId       starUserId
     * @param respCallback 回调
     */
    public static void followWHStar(long starId, int type,  RespCallback<Object> respCallback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("starUserId", String.valueOf(starId));
        reqParams.put("type", String.valueOf(type));
        // Uses the same FOLLOW_STAR endpoint as followStar; the type is sent as given.
        ApiClient.postForm(FOLLOW_STAR, reqParams, respCallback);
    }

    /**
     * 关注网红
     *
     * @param starId       starUserId
     * @param respCallback 回调
     */
    public static void followWHStar(long starId, boolean isFollow, RespCallback<Object> respCallback) {
        // The boolean form maps true to 2 and false to -2, which keeps these values apart from the
        // 1 and -1 that followStar sends.
        followWHStar(starId, isFollow ? 2 : -2, respCallback);
    }

    /**
     * 批量关注主播
     *
     * @param starIds      starUserIds
     * @param respCallback 回调
     */
    public static void followMultipleStars(List<String> starIds, RespCallback<Object> respCallback) {
        Map<String, String> reqParams = new HashMap<>();
        StringBuilder idsBuilder = new StringBuilder();
        for (String id : starIds) {
            idsBuilder.append(id).append(",");
        }
        // The ids are comma-joined and the trailing comma is trimmed, so ["3","8"] becomes "3,8".
        // starIds must be non-null and non-empty: an empty list leaves an empty builder, and
        // substring(0, -1) throws StringIndexOutOfBoundsException.
        reqParams.put("starUserIds", idsBuilder.substring(0, idsBuilder.length() - 1));
        ApiClient.postForm(FOLLOW_MULTIPLE_STARS, reqParams, respCallback);
    }

    /**
     * 获取所有主播信息
     *
     * @param isOutterFlag onlySign参数
     * @param respCallback 回调
     */
    public static void getAllStar(int isOutterFlag, RespCallback<AllStarResp> respCallback) {
        Map<String, String> reqParams = new HashMap<>();
        // Page size is fixed at 500 and the int is sent as onlySign.
        reqParams.put("pageSize", "500");
        reqParams.put("onlySign", String.valueOf(isOutterFlag));
        ApiClient.postForm(GET_ALL_STAR, reqParams, respCallback);
    }

    public static void getAllStar(RespCallback<AllStarResp> respCallback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("pageSize", "500");
        // Same request without the onlySign key.
        ApiClient.postForm(GET_ALL_STAR, reqParams, respCallback);
    }

    public static void getChatUserInfoByIds(String accountIds, RespCallback<List<ChatUserInfo>> respCallback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("uids", accountIds);
        ApiClient.postForm(GET_CHAT_USER_INFO, reqParams, respCallback);
    }

    /**
     * Joins the ids and delegates to the string overload; for ["u1","u2"] it sends uids "u1,u2".
     */
    public static void getChatUserInfoByIds(List<String> accountIds, RespCallback<List<ChatUserInfo>> respCallback) {
        StringBuffer ids = new StringBuffer();
        if (accountIds != null && !accountIds.isEmpty()) {
            for (String id : accountIds) {
                ids.append(id + ",");
            }
            getChatUserInfoByIds(ids.substring(0, ids.length() - 1), respCallback);
        } else {
            // With a null or empty list no request is made, and onSuccess(null) runs at once on
            // the calling thread, so callers must handle a null result.
            respCallback.onSuccess(null);
        }
    }

    /**
     * 获取当前主播的信息
     *
     * @param respCallback 回调
     */
    public static void getStarInfo(long starId, RespCallback<Star> respCallback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("userId", String.valueOf(starId));
        ApiClient.postForm(GET_STAR_INFO, reqParams, respCallback);
    }

    /**
     * 获取可选的vip称号
     *
     * @param respCallback 回调
     */
    public static void getStarPlate(RespCallback respCallback) {
        // Posts with no parameters map at all.
        ApiClient.postForm(GET_USEFUL_PLATE, respCallback);
    }

    /**
     * 获取当前主播vip等级信息
     *
     * @param respCallback 回调
     */
    public static void getVipInfo(RespCallback<VipInfo> respCallback) {
        // Posts with no parameters to a literal URL that is not among this class's constants, so
        // no cancel method covers it.
        ApiClient.postForm("http://community.example/fansForumUser/getUserVipInfo", respCallback);
    }

    /**
     * 设置当前主播的vid标识
     *
     * @param id           id
     * @param respCallback 回调
     */
    public static void setUserStarPlate(long id, RespCallback<UpdateVipTitleResult> respCallback) {
        Map<String, String> reqParams = new HashMap<>();
        // The id is sent under the key title.
        reqParams.put("title", String.valueOf(id));
        ApiClient.postForm(SET_USER_PLATE, reqParams, respCallback);
    }

    /**
     * 获取当前主播的粉丝信息
     *
     * @param starId       starId
     * @param respCallback 回调
     */
    public static void getStarFans(long starId, RespCallback<StarFansResp> respCallback) {
        getStarFans(starId, PARAM_NONE, respCallback);
    }

    /**
     * 获取当前主播的粉丝信息
     *
     * @param starId       starId
     * @param minId        不为NONE，表明从该id开始获取下PAGE_SIZE个
     * @param respCallback 回调
     */
    public static void getStarFans(long starId, String minId, RespCallback<StarFansResp> respCallback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("starUserId", String.valueOf(starId));
        reqParams.put("pageSize", String.valueOf(PAGE_SIZE));
        // minId must be non-null; PARAM_NONE requests the first PAGE_SIZE fans.
        if (!minId.equals(PARAM_NONE)) reqParams.put("minId", String.valueOf(minId));

        ApiClient.postForm(GET_STAR_FANS_LIST, reqParams, respCallback);
    }

    /**
     * 获取当前主播的日程列表
     *
     * @param year         年
     * @param month        月
     * @param starId       starId
     * @param respCallback 回调
     */
    public static void getStarDirList(int year, int month, long starId, RespCallback<DirListResp> respCallback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("year", String.valueOf(year));
        reqParams.put("month", String.valueOf(month));
        reqParams.put("userId", String.valueOf(starId));
        // Sent as GET with year, month and userId all required.
        ApiClient.get(GET_STAR_DIRS_LIST, reqParams, respCallback);
    }

    /**
     * 获取自己上传的内容
     *
     * @param type         0：全部，1：图，2：视频
     * @param pageSize
     * @param respCallback 回调
     */
    public static void getStarMaterial(int type, String minId, int pageSize, RespCallback<List<Material>> respCallback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("type", String.valueOf(type));
        reqParams.put("pageSize", String.valueOf(pageSize));
        // type follows the doc above; minId must be non-null, and PARAM_NONE omits it.
        if (!minId.equals(PARAM_NONE)) reqParams.put("minId", String.valueOf(minId));
        ApiClient.postForm(GET_MATERIAL_FOLDER, reqParams, respCallback);
    }

    /**
     * 获取上传过的图片素材
     *
     * @param number       number
     * @param minId        最后一个记录的当前minId
     * @param pageSize     pageSize
     * @param respCallback 回调
     */
    public static void getMaterialImgs(long number, String minId, int pageSize, RespCallback<List<MaterialImg>> respCallback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("number", String.valueOf(number));
        reqParams.put("pageSize", String.valueOf(pageSize));
        // number is always sent, and minId is dropped when it equals PARAM_NONE.
        if (!minId.equals(PARAM_NONE)) reqParams.put("minId", minId);
        ApiClient.postForm(GET_MATERIAL_IMAGE, reqParams, respCallback);
    }

    /**
     * 获取上传过的视频素材
     *
     * @param videoId      videoId
     * @param respCallback 回调
     */
    public static void getMaterialVideoScreenshots(String videoId, RespCallback<List<String>> respCallback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("videoId", String.valueOf(videoId));
        ApiClient.get(GET_MATERIAL_VIDEO_SCREENSHOTS, reqParams, respCallback);
    }

    /**
     * 从已发送成功的消息体中分发Moment
     *
     * @param item
     * @param respCallback
     */
    public static void sendImageMoment(UploadItem item, RespCallback<SendMomentResp> respCallback) {
        // Material image URLs come first and local images after them, and that order becomes the
        // order of picUrl in the post.
        List<String> imgs = new ArrayList<>();
        imgs.addAll(item.getMaterialImgs());
        imgs.addAll(item.getLocalImg());
        // resourceType 1 with no material number, no video and isPublic false, so publicType is
        // sent as 0; width and height go out only if both are positive.
        sendMoment(item.getContent(), 1, imgs, null,
                item.getImgWidth(), item.getImgHeight(), 0, null, false, respCallback);
    }

    /**
     * 编写图文动态
     *
     * @param content      动态内容
     * @param imagesUrl    动态中包括的图片链接
     * @param respCallback 回调
     */
    public static void sendImageMoment(String content, List<String> imagesUrl, int w, int h,
                                       RespCallback<SendMomentResp> respCallback) {
        sendMoment(content, 1, imagesUrl, null, w, h,
                0, null, false, respCallback);
    }

    /**
     * 编写视频动态
     *
     * @param content      动态内容
     * @param videoId      动态中包括的视频素材id
     * @param screenShot   视频screenshot
     * @param respCallback 回调
     */
    public static void sendVideoMoment(String content, long videoId, String screenShot,
                                       RespCallback<SendMomentResp> respCallback) {
        // resourceType 2 with no pictures and zero size, so picUrl, originalW and originalH are
        // all omitted; isPublic is false, so publicType is 0.
        sendMoment(content, 2, null, null, 0, 0,
                videoId, screenShot, false, respCallback);
    }

    public static void sendVideoMoment(String content, long videoId, String screenShot,boolean isPublic,
                                       RespCallback<SendMomentResp> respCallback) {
        sendMoment(content, 2, null, null, 0, 0,
                videoId, screenShot, isPublic, respCallback);
    }
    /**
     * 具柄发送Moment的基础API
     *
     * @param content
     * @param resourceType
     * @param picUrl
     * @param materialNumber
     * @param originalW
     * @param originalH
     * @param videoId
     * @param screenshot
     * @param respCallback
     */
    public static void sendMoment(String content, int resourceType, List<String> picUrl, String materialNumber,
                                  int originalW, int originalH, long videoId, String screenshot,
                                  boolean isPublic, RespCallback<SendMomentResp> respCallback) {
        // Common builder for every moment post: content and resourceType are always sent, and
        // every other key is added only when its argument is set.
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("content", content);
        reqParams.put("resourceType", String.valueOf(resourceType));
        // Same comma-join as scheduleAddImg: ["p1","p2"] becomes "p1,p2", and a null or empty list
        // leaves picUrl out.
        if (picUrl != null && picUrl.size() > 0) {
            StringBuffer pictureBuffer = new StringBuffer();
            for (String pic : picUrl) {
                pictureBuffer.append(pic).append(",");
            }
            reqParams.put("picUrl", pictureBuffer.substring(0, pictureBuffer.length() - 1));
        }
        if (materialNumber != null) {
            reqParams.put("materialNumber", materialNumber);
        }
        // Both sides must be positive; a width of 0 with any height drops both keys.
        if (originalW > 0 && originalH > 0) {
            reqParams.put("originalW", String.valueOf(originalW));
            reqParams.put("originalH", String.valueOf(originalH));
        }

        // 按用户类型映射发布来源
        int from = 0;
        // The current user's type picks from: 1 maps to 0, 2 to 1 and 4 to 2; any other type keeps
        // the default 0, so a type-3 user posts with from=0 just like type 1.
        switch (Global.getUser().getType()) {
            case 1:
                from = 0;
                break;
            case 2:
                from = 1;
                break;
            case 4:
                from = 2;
                break;
            default:
                break;
        }
        reqParams.put("from", String.valueOf(from));


        // A videoId of 0 means no video and leaves the key out.
        if (videoId != 0) reqParams.put("videoId", String.valueOf(videoId));
        if (screenshot != null) reqParams.put("screenshot", screenshot);
        // The two halves cover an empty and a non-empty picture list, each ANDed with isPublic, so
        // publicType is 1 exactly when isPublic is true, whatever picUrl holds.
        if((picUrl==null||picUrl.size()==0)&&isPublic||(picUrl!=null&&picUrl.size() !=0&&isPublic)){
            reqParams.put("publicType", "1");
        }else{
            reqParams.put("publicType", "0");
        }

        ApiClient.postForm(SEND_MOMENT, reqParams, respCallback);
    }

    /**
     * 检查是否有需要领取的红包
     *
     * @param respCallback 回调
     */
    public static void checkBag(int fromPage, RespCallback<LuckyBagResp> respCallback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("fromPage", String.valueOf(fromPage));
        // fromPage is caller-chosen and luckbagVersion is always 2 here.
        reqParams.put("luckbagVersion", "2");
        //获取新的红包数据接口
        ApiClient.postForm(CHECK_HOME_BAG, reqParams, respCallback);
    }

    /**
     * 检查是否有需要领取的红包
     *
     * @param respCallback 回调
     */
    public static void checkBag(long starUserId, RespCallback<LuckyBagResp> respCallback) {
        // Overload choice rests on the argument type: an int goes to the fromPage version above,
        // and a long goes here. This one sends fromPage 1 plus starUserId, with no luckbagVersion.
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("starUserId", String.valueOf(starUserId));
        reqParams.put("fromPage", "1");
        ApiClient.postForm(CHECK_HOME_BAG, reqParams, respCallback);
    }

    /**
     * 搜索网红
     */
    public static void searchWangHongList(String idOrName, int pageNo, int pageSize, RespCallback<FoCyberstarsResp> respCallBack) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("idOrName", idOrName);
        reqParams.put("pageSize", String.valueOf(pageSize));
        reqParams.put("pageNo", String.valueOf(pageNo));
        ApiClient.postForm(SEARCH_WANGHONG_LIST, reqParams, respCallBack);
    }

    /**
     * 搜索网红取消
     */
    public static void cancelSearchWangHong() {
        ApiClient.cancel(SEARCH_WANGHONG_LIST);
    }

    /**
     * 检查明星主页是否有需要领取的红包（同 checkBag(starUserId)）
     */
    public static void checkHomeBag(long starUserId, RespCallback<LuckyBagResp> respCallback) {
        // Delegates straight to checkBag(long), so it sends the same request and is cancelled with
        // it by cancelStarHomeRequest.
        checkBag(starUserId, respCallback);
    }

    /**
     * 明星墙：选择关注明星的卡片
     */
    public static void getStarGallery(RespCallback<StarGalleryResp> respCallback) {
        // Passes null rather than an empty map for parameters.
        ApiClient.get(GET_STAR_WALL, null, respCallback);
    }

    public static void cancelStarWallRequest() {
        // Cancels only the star-wall request; getSupportCount and supportStar use their own URLs
        // and are not affected.
        ApiClient.cancel(GET_STAR_WALL);
    }

    /**
     * 待入驻明星的支持人数
     */
    public static void getSupportCount(long starUserId, RespCallback<SupportCountResp> respCallback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("starUserId", String.valueOf(starUserId));
        // The count is read over GET, while supportStar below posts the same starUserId key as a
        // form.
        ApiClient.get(GET_SUPPORT_COUNT, reqParams, respCallback);
    }

    /**
     * 支持待入驻明星
     */
    public static void supportStar(long starUserId, RespCallback<Object> respCallback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("starUserId", String.valueOf(starUserId));
        ApiClient.postForm(SUPPORT_STAR, reqParams, respCallback);
    }
}
