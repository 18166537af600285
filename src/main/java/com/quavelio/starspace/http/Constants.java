/*
 * Holds the server endpoint strings, request timeouts and the User-Agent header value as static
 * constants. Four private host bases are joined with paths to form public endpoint constants, and
 * a few endpoints carry their own full address or a port. Every value except USER_AGENT is a
 * compile-time constant, which callers copy into their own class files. Several endpoints end in
 * an open query parameter, and the caller must append its value.
 */
package com.quavelio.starspace.http;

import com.quavelio.starspace.SZApp;

import utils.AgentUtil;

/**
 * Holds only static constants and no instance state.
 */
public class Constants {
    /**
     * A full address that is not built from any host base, so changing a host constant leaves it
     * unchanged.
     */
    public static final String REPLAY_SHARE_URL = "http://vstar.alnolia.com/app/promotion.html";

    /**
     * Private bases that code outside this class reaches only through the public aliases below; a
     * host changed here flows into every endpoint built from that base.
     */
    private static final String _SERVER_HOST_FANS = "http://svr.fans.vip.alnolia.com";
    private static final String _SERVER_HOST_STAR = "http://svr.star.vip.alnolia.com";
    private static final String _SERVER_HOST_PAY = "http://svr.mall.vip.alnolia.com";
    private static final String _SERVER_HOST_IMAGE = "http://svr.image.vip.alnolia.com";

    /**
     * These aliases re-export the private bases. Since they are compile-time constants, callers
     * hold inlined copies, and a change here takes effect only after those callers are recompiled.
     */
    public static final String SERVER_URL_FANS = _SERVER_HOST_FANS;
    public static final String SERVER_URL_STAR = _SERVER_HOST_STAR;
    public static final String SERVER_URL_IMAGE = _SERVER_HOST_IMAGE;

    /**
     * Built on the fan base with a fixed path and no query suffix.
     */
    public static final String CHECK_VERSION = _SERVER_HOST_FANS + "/system/getLatestVersion";

    /**
     * Unlike the string constants around it, this value is not inlined. It is computed once when
     * Constants is initialized, which also calls SZApp.getAppContext() at that moment, and the
     * text then stays fixed for the rest of the process.
     */
    public static final String USER_AGENT = "StarZone/2.9.1("
                    + AgentUtil.getAgent(SZApp.getAppContext()) + ")";

    /**
     * A plain literal that is not tied to any host and is not appended to any endpoint in this
     * class.
     */
    public static final String SERVER_VERSION = "2.7";

    /**
     * Public alias of the pay base. PAY_SURE_SERVER, USER_PAYLIST, NEW_VIP_CENTER, ACTIVATION_CODE
     * and the LIVE_GET_VERIFY_VIP_FORANDROID endpoints are built from it.
     */
    public static final String SERVER_HOST_PAY = _SERVER_HOST_PAY;
    /**
     * Ends with an empty type= parameter, so the caller must append the type value before sending
     * the request.
     */
    public static final String MessageList_INFO = SERVER_URL_FANS + "/fansForumUser/getMessageNotifyList?type=";
    public static final String GET_MESSAGE_NOTIFY_NUMS = SERVER_URL_FANS + "/fansForumUser/getMessageNotifyNums";
    public static final String UPDATE_MESSAGE_STATE = SERVER_URL_FANS + "/fansForumUser/updateMessageNotifyStatus";
    // 钻石充值记录
    public static final String DIAMOND_RECORDS = SERVER_URL_FANS + "/fansForumUser/getUserDiamondBalance?pageSize=20&pageNo=";
    // 获取当前热搜明星的列表
    public static final String HOT_STAR_SEARCH_LIST = SERVER_URL_STAR + "/starInfoSearch/getHotStarInfoSearchList";
    /**
     * Uses the fan base, while NOT_BUY_STARINFO on the next line uses the star base, so the two
     * lists come from different hosts.
     */
    public static final String ALL_BUY_STARINFO = SERVER_URL_FANS + "/fansForumUser/getUserVipInfo";// 获取当前已购买明星VIP的列表
    public static final String NOT_BUY_STARINFO = SERVER_URL_STAR + "/star/getNotBuyStarList";// 获取当前未购买明星VIP的列表
    /**
     * Another full address that is not derived from a host base, like REPLAY_SHARE_URL.
     */
    public static final String STAR_SHARE_URL = "http://vstar.alnolia.com/h5/act/sharelive/index.html"; // 直播分享地址
    /**
     * Built on SERVER_HOST_PAY, so it moves with the pay host.
     */
    public static final String NEW_VIP_CENTER = SERVER_HOST_PAY + "/vipPriviledge/getVipCenter";// vip中心数据
    /**
     * Also built on SERVER_HOST_PAY.
     */
    public static final String ACTIVATION_CODE = SERVER_HOST_PAY + "/pay/useTicket";// 激活码

    /**
     * Each evaluates to 15000 as a long. Keeping three separate constants lets the connect, read
     * and write limits be changed independently.
     */
    public static final long CONN_TIMEOUT = 15 * 1000;
    public static final long READ_TIMEOUT = 15 * 1000;
    public static final long WRITE_TIMEOUT = 15 * 1000;

    /**************************** 支付接口 ****************************/
    // 验证
    public static final String PAY_SURE_SERVER = SERVER_HOST_PAY + "/pay/verifyOrder?rand=";

    // 提交订单
    public static final String USER_PAYLIST = SERVER_HOST_PAY + "/pay/submit";

    // 上传图片和视频
    public static final String UPLOAD_GET_VIDEO_ID = SERVER_URL_STAR + "/dynamics/uploadVideo";
    /**
     * Appends port 8088 to the image base, so this endpoint follows a change to that host but
     * keeps its own port.
     */
    public static final String UPLOAD_POST_IMAGE = SERVER_URL_IMAGE + ":8088/image/upload";
    /**
     * A separate host and port that are not built from any base, so changes to the host constants
     * do not reach it.
     */
    public static final String UPLOAD_POST_VIDEO = "http://upload.video.vip.alnolia.com:9096/upload";
    //网红获取生码token及溢出码
    public static final String LIVE_GET_TOKEN_NODE = "http://connect.ichat.alnolia.com/star/connect.json";

    // 用户验证VIP接口
    public static final String LIVE_GET_VERIFY_VIP_FORANDROID = SERVER_HOST_PAY + "/mobile/verifyVipForAndroid";

    // 大咖,路人验证接口
    public static final String LIVE_GET_VERIFY_VIP_FORANDROID_NEW = SERVER_HOST_PAY + "/mobile/verifyVipForAndroidNew";


    // 获取直播列表接口(大咖，路人共用)
    public static final String LIVE_GET_PAGE_LIVE_VEDIO = SERVER_URL_STAR + "/live/pageLiveVedio2";

    // 获取评论列表
    public static final String LIVE_GET_QUERY_VEDIO_COMMENTS = SERVER_URL_STAR + "/live/queryLiveVedioComments";

    // 获取明星提问列表
    public static final String LIVE_GET_QUERY_VEDIO_QUESTIONS = SERVER_URL_STAR + "/live/queryLiveVedioQuestions";

    // 发表评论
    public static final String LIVE_GET_SEND_COMMENT = SERVER_URL_STAR + "/live/sendComment";

    // 给明星送礼物
    public static final String LIVE_GET_SEND_GIFT_TO_STAR = SERVER_URL_STAR + "/live/sendGiftToStar";

    // 给明星发弹幕
    public static final String LIVE_GET_SEND_BARRAGE = SERVER_URL_STAR + "/live/sendBarrageToStar";

    // 给点赞
    public static final String LIVE_GET_PRISE = SERVER_URL_STAR + "/live/prise";

    // 取消点赞
    public static final String LIVE_GET_PRISE_CANCEL = SERVER_URL_STAR + "/live/priseCancel";

    // 问明星问题
    public static final String LIVE_GET_SEND_QUESTION = SERVER_URL_STAR + "/live/sendQuestion";

    // 直播分享
    public static final String LIVE_SHARE_WH = SERVER_URL_STAR + "/live/shareLive";

    // 根据直播id明星及拉流地址信息
    public static final String LIVE_GET_VEDIO_DETAIL = SERVER_URL_STAR + "/live/getLiveVedioDetail";
    /**
     * Same path as LIVE_GET_VEDIO_DETAIL, but written as a full address with its own scheme
     * instead of being built from SERVER_URL_STAR.
     */
    public static final String LIVE_GET_VEDIO_DETAIL_STAR = "https://svr.star.vip.alnolia.com/live/getLiveVedioDetail";

    // 根据直播id获取直播间点赞数
    public static final String LIVE_GET_PRISE_STATUS_FOR_VEDIO = SERVER_URL_STAR + "/live/priseStatusForVedio";

    // 查询用户可激活的明星
    public static final String LIVE_GET_USER_CAN_ACTIVE_STAR = SERVER_URL_STAR + "/live/queryUserCanActiveStars";

    // 管理员禁用用户
    public static final String LIVE_BAN_USER = SERVER_URL_STAR + "/live/BanLiveUser";

    // 用户进房间
    public static final String LIVE_GET_ENTER_LIVE = SERVER_URL_STAR + "/live/enterLive";

    // 用户退出直播间
    public static final String LIVE_GET_LEAVE_LIVE = SERVER_URL_STAR + "/live/leaveLive";

    // 获取当前直播间观众列表信息
    public static final String LIVE_GET_AUD_INFO = SERVER_URL_STAR + "/live/GetLiveAudienceInfo";

    // 获取网红王牌明星贡献排行榜
    public static final String LIVE_GET_QUERY_CSTAR_FANS_RANK = SERVER_URL_STAR + "/live/getValuableFansRank";

    // 获取直播间礼物列表
    public static final String LIVE_GET_QUERY_GIFTS = SERVER_URL_STAR + "/live/queryGiftsByVedioId";
    // 获取某直播间明星消费榜和钻石榜
    public static final String LIVE_GET_QUERY_STAR_GIFT_RANK = SERVER_URL_STAR + "/live/queryStarGiftRank";

    // 获取网红榜
    public static final String LIVE_GET_QUERY_CSTAR_DIAMOOD_RANK = SERVER_URL_STAR + "/live/getWanghongRankOnPage";

    // 根据明星id 获取明星/网红 肖像信息
    public static final String LIVE_GET_QUERY_CSTAR_INFO = SERVER_URL_STAR + "/star/getWangHongInfo";

    // 查询某直播话题帖子
    public static final String LIVE_GET_TOPIC_LIST = SERVER_URL_STAR + "/live/getLiveTopicsOnPage";

    // 设置/取消 管理员
    public static final String LIVE_SET_CONTROL = SERVER_URL_STAR + "/live/LiveMonitor";

    // 获取所有合法管理员列表
    public static final String LIVE_GET_LIVE_MONITORS_LIST = SERVER_URL_STAR + "/live/GetLiveMonitors";

    // 网红申请开通直播功能
    public static final String LIVE_APPLY_HOST = SERVER_URL_STAR + "/live/applyLiveHost";
    // 删除网红直播
    public static final String LIVE_DELETE_CYBER_RADIO = SERVER_URL_STAR + "/live/delWangHongLive";

    // 网红主播 直播封禁
    public static final String LIVE_BAN_WH = SERVER_URL_STAR + "/live/banLive";

    // 未启用
    public static final String LIVE_REPORT = "";

    // 网红直播banner
    public static final String CYBER_LIVE_BANNER_LIST = SERVER_URL_STAR + "/live/getWangHongBannerList";

    // 获取正式直播直播地址
    public static final String GET_STAR_PUSH_ADDR = "https://svr.star.vip.alnolia.com/starLive/getStarLivePushAddr";

    // 星曰查询可以播出的预告列表
    public static final String GET_RESERVED_LIVE_VIDEO = SERVER_URL_STAR + "/starLive/getReservedLiveVideo";

    // 明星直播点赞
    public static final String MOBILE_LIVE_GET_PRISE = SERVER_URL_STAR + "/starLive/prise";

    // 获取新版明星天二级列表
    public static final String CYBER_STAR_LIVE_GET_PAGE_LIVE_VEDIO = SERVER_URL_STAR + "/live/pageLiveVedioList";

    /**
     * Shares the starLive path prefix on the star base with STAR_END_LIVE, STAR_MODIFY_START_TIME
     * and BUILD_STAR_LIVE.
     */
    public static final String STAR_START_LIVE = SERVER_URL_STAR + "/starLive/startLiveVedio";
    /**
     * This constant and the two after it share the starInfoSearch prefix with
     * HOT_STAR_SEARCH_LIST.
     */
    public static final String SYNC_STAR_LIST_URL = SERVER_URL_STAR + "/starInfoSearch/getStarInfoSearchList";
    public static final String VOTE_STAR = SERVER_URL_STAR + "/starInfoSearch/applyBuildStarHomePage";
    public static final String STAR_SEARCH_SYNC_VOTE_INFO = SERVER_URL_STAR + "/starInfoSearch/hasApplyHomePage";

    // 星曰中的弹幕数据
    public static final String STAR_DANMU_QUERY = SERVER_URL_STAR + "/starLive/queryDanMuData";
    /**
     * The four enterCode endpoints here share one prefix on the star base and take no query
     * suffix.
     */
    public static final String BIND_ENTER_CODE = SERVER_URL_STAR + "/enterCode/bindEnterCode";
    public static final String VALIDATE_ENTER_CODE = SERVER_URL_STAR + "/enterCode/validateEnterCode";
    public static final String GET_ATTENDER_NUM = SERVER_URL_STAR + "/enterCode/getAttenderNum";
    public static final String VALIDATE_ACCOUNT = SERVER_URL_STAR + "/enterCode/validateAccount";

    /**
     * Another starLive endpoint on the star base.
     */
    public static final String STAR_MODIFY_START_TIME = SERVER_URL_STAR + "/starLive/modifyStarLive";

    // 创建明星直播
    public static final String BUILD_STAR_LIVE = SERVER_URL_STAR + "/starLive/buildStarLiveVedio";
    /**
     * Shares the starLive prefix with BUILD_STAR_LIVE just above it.
     */
    public static final String FINISH_BUILD = SERVER_URL_STAR + "/starLive/finishBuild";

    // 素材封面
    public static final String MATERIAL_COVER = SERVER_URL_STAR + "/dynamics/getStarMaterialVideoScreenShots";
    /**
     * Also under the starLive prefix on the star base.
     */
    public static final String STAR_END_LIVE = SERVER_URL_STAR + "/starLive/endLiveVedio";


    // 意见反馈
    public static final String SUGGESTION_FEEDBACK = SERVER_URL_STAR + "/feedback/submitFeedBack";
    // 获取直播推送设置
    public static final String GET_USER_PUSH_SET_URL = SERVER_URL_STAR + "/userMsgPushSet/getUserPushSet";
    // 设置星曰直播推送设置
    public static final String USER_PUSH_SET_URL = SERVER_URL_STAR + "/userMsgPushSet/userPushSet";

    /**
     * Built on the star base with a fixed path and no query suffix.
     */
    public static final String TEST_CODE = SERVER_URL_STAR + "/testCode/test";

    // 首页运营位
    public static final String GET_SIDEBAR_OPERATION = SERVER_URL_STAR + "/starConfig/getSidebarOperation";

    // 获取系统时间
    public static final String SYS_GET_SERVER_TIME = SERVER_URL_STAR + "/star/getCurrentTimeMillis";

    // 用户月度登录信息
    public static final String CHECK_MONTHLY_LOGIN = SERVER_URL_STAR + "/vip/getUserMonthlyLoginInfo";
}
