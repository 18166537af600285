/*
 * Builds analytics reports as maps of short "u"-keyed parameters and either sends them at once
 * through ApiClient or queues them in the shared listTask list. Function clicks, free-video
 * events, VIP entry reports and live-share reports are queued in listTask. Launch, register and
 * login reports and video-play (VV) reports go out immediately as GET requests, and
 * reportDeviceInfo posts a form. Every report map is a TreeMap, so its keys are ordered as
 * strings. The nested PayVipSrc holds the last VIP entry point, so reportPayVipEvent must run
 * before reportPayVipSucEvent can report anything.
 */
package com.quavelio.starspace.http.busimanager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.utils.JPushUtil;
import com.quavelio.starspace.utils.apk.ChannelUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import utils.PhoneUtils;

public class StatApi {
    public static final String BASE_URL_STAT = "http://vipstat.example/vip";
    public static final String BASE_URL_STAT_LAUNCH_LOGIN = "http://vipstat.launch.example/";

    /******************************************************************************************/
    public static final String DEFAULT_KEY = "u";
    /**
     * Value of the "u" key for launch, register and login reports; function and share reports use
     * REPORT_DEFAULT_VALUE and play reports use VV_VALUE instead.
     */
    public static final String DEFAULT_VALUE = "xckk_star_upv";
    /**
     * Same key string as APP_FUNCTION_ONE: launch and login reports put the install channel under
     * it, while function reports put the first-level function there.
     */
    public static final String CHANNEL_KEY = "u1";
    /*一级功能*/
    public static final String APP_FUNCTION_ONE = "u1";
    /*二级功能*/
    public static final String APP_FUNCTION_TWO = "u2";
    public static final String TIME_STAMP_KEY = "u4";
    public static final String STAR_ID_KEY = "u5";
    public static final String EVENT_TYPE_KEY = "u6";
    public static final String USER_ID_KEY = "u7";
    public static final String DEVICE_ID_KEY = "u8";
    public static final String DEVICE_OS_KEY = "u9";
    /**
     * Same key string as APP_USERACT_KEY: function reports fill it with APP_USERACT_VALUE, and
     * launch and login reports fill it with the caller's source when one is given.
     */
    private static final String THIRD_CHANNEL_KEY = "u11";

    public static final String APP_VERSION_CODE_KEY = "u10";

    /**
     * Event-type codes written under EVENT_TYPE_KEY; reportFreeVideoEvent always uses
     * EVENT_TYPE_EIGHT and reportShareLiveEvent always uses EVENT_TYPE_FIVE.
     */
    public static final String EVENT_TYPE_LAUNCH = "1";//打开接口
    public static final String EVENT_TYPE_REGIST = "2";//注册接口    
    public static final String EVENT_TYPE_LOGIN = "3";//登录接口
    public static final String EVENT_TYPE_FORE = "4";//前台运行接口
    public static final String EVENT_TYPE_FIVE = "5";//分享接口
    public static final String EVENT_TYPE_SIX = "6";//点赞接口
    public static final String EVENT_TYPE_SEVEN = "7";//收藏接口
    public static final String EVENT_TYPE_EIGHT = "8";//点击或退出接口
    /***************************************************************/
    public static final String EVENT_TYPE_ONE = "1";//登陆动作
    public static final String EVENT_TYPE_TWO = "2";//注册动作
    public static final String EVENT_TYPE_THREE = "3";
    /*第三方登录与注册*/
    public static final String QQ_LOGIN_VALUE = "qqdl";
    public static final String QQ_REGISTER_VALUE = "qqzc";
    public static final String WEIBO_LOGIN_VALUE = "wbdl";
    public static final String WEIBO_REGISTER_VALUE = "wbzc";
    public static final String WE_CHAT_LOGIN_VALUE = "wxdl";
    public static final String WE_CHAT_REGISTER_VALUE = "wxzc";
    /**
     * Value of the "u" key for function-click and live-share reports.
     */
    public static final String REPORT_DEFAULT_VALUE = "xckk_star_uact";
    public static final String ANDROID_OS_VALUE = "android";
    public static final String HOME_VALUE = "home";
    public static final String HOME_QHTJ_VALUE = "qhtj";
    public static final String HOME_MTBD_VALUE = "mtbd";
    public static final String HOME_SJDT_VALUE = "sjdt";
    public static final String HOME_QH_VALUE = "qh";
	/*home 4 vip*/
    public static final String HOME_VIP_VALUE = "vip";
    public static final String HEAD_VALUE = "tt";
    public static final String HEAD_RECOMMEND_VALUE = "sp";
    public static final String HEAD_RECOMMEND_M_VALUE = "gdsp";
    public static final String HEAD_ZB_VALUE = "zb";
    public static final String HEAD_ZB_M_VALUE = "gdzb";
    public static final String HEAD_GZ_VALUE = "gz";
    public static final String HEAD_LB_VALUE = "lb";
    public static final String HEAD_ALL_VALUE = "all";
    public static final String HEAD_XQ_VALUE = "xq";
    public static final String MOMENT_VALUE = "dt";
    public static final String MOMEVALUE = "xq";
    public static final String FANDOM_FX_VALUE = "xq";
    public static final String FANDOM_VALUE = "fq";
    public static final String FANDOM_XQ_VALUE = "xq";
    /*
  *   粉圈详情
  */
    public static final String NEWS_XQ_VALUE = "xq";
    public static final String SCHEDU_VALUE = "xc";
    /*粉圈-新闻 xw*/
    public static final String STAR_NEWS_VALUE = "xw";
    /*赛程详情*/
    public static final String SCHEDU_XQ_VALUE = "xq";
    /**
     * 直播秀
     */
    public static final String LIVE_VALUE = "cx";
    /*直播秀-排行榜*/
    public static final String LIVE_RANK_VALUE = "phb";
    /*直播秀-搜索*/
    public static final String LIVE_SEARCH_VALUE = "ssrk";
    /*直播秀-申请直播*/
    public static final String LIVE_LIVE_VALUE = "sqzb";
    /*直播秀-变为直播*/
    public static final String LIVE_BECOME_LIVE_VALUE = "bzb";
    /*直播秀-变为直播-提交*/
    public static final String LIVE_SUBMIT_VALUE = "sqzb_tj";
    /*直播秀-变为直播-再次提交*/
    public static final String LIVE_SUBMIT_AGAIN_VALUE = "sqzb_cxsc";
    /*直播秀-变为直播-取消申请*/
    public static final String LIVE_CANCEL_VALUE = "sqzb_qxsq";
    /*个人中心*/
    public static final String GRZX_VALUE = "grzx";
    /*个人中心-编辑*/
    public static final String GRZX_BJ_VALUE = "bj";
    /*个人中心-直播秀*/
    public static final String GRZX_ZB_VALUE = "zb";
    /*个人中心-设置*/
    public static final String GRZX_SZ_VALUE = "sz";
    /*个人中心-明星*/
    public static final String GRZX_MX_VALUE = "mx";
    /*个人中心-密码/手机/邮箱修改*/
    public static final String GRZX_PWXX_VALUE = "pwxx";
    /*个人中心-个人信息修改*/
    public static final String GRZX_KKGYQ_VALUE = "kkgyq";
    /*个人中心-金桔*/
    public static final String GRZX_KYXX_VALUE = "kyxx";
    /*个人中心-钥匙*/
    public static final String GRZX_CZXB_VALUE = "czxb";
    public static final String GRZX_HT_VALUE = "ht";
    public static final String GRZX_XXTZ_VALUE = "xxtz";
    public static final String GRZX_KTHY_VALUE = "kthy";
    public static final String GRZX_YQHY_VALUE = "yqhy";
    public static final String GRZX_XZYE_VALUE = "xzye";
    /*以下是
    免费视频部分*/
    public static final String FREE_VIDEO_HOME = "mxzy";
    public static final String FREE_VIDEO_DLIST = "dtlb";
    public static final String FREE_VIDEO_CLIVE = "whzy";
    public static final String FREE_VIDEO_HLIVE = "cxzb";
    public static final String FREE_VIDEO_SLIVE = "mxzb";
    public static final String FREE_VIDEO_HLB = "ttlb";
    public static final String FREE_VIDEO_HACT = "tthd";
    public static final String FREE_VIDEO_GFZX_1 = "gfzx1";
    public static final String FREE_VIDEO_GFZX_2 = "gfzx2";
    public static final String FREE_VIDEO_AD = "ad";
    public static final String FREE_VIDEO_SYSTEM = "system";
    public static final String FREE_VIDEO_LIKES = "likes";
    public static final String FREE_VIDEO_CHAT = "sx";
    public static final String FREE_VIDEO_COMMENT = "xdpl";
    public static final String FREE_VIDEO_ACT = "act";
    public static final String FREE_VIDEO_JG = "jgts";
    /**
     * 1-4入口统计*/
    public static final String VIP_PAY_MORE = "ktgd";
    public static final String VIP_PAY_NOVIP_FM = "dtxq_myhy";
    public static final String VIP_PAY_HOME_CONTENT = "mxzy_nr";
    public static final String VIP_PAY_HOME_ICON = "mxzy_tb";
    public static final String VIP_PAY_HOME_LIVE = "mxzy_zb";
    public static final String VIP_PAY_HEAD_LIST_DYN = "ttlist_dt";
    public static final String VIP_PAY_HEAD_LIST_ACT = "ttlist_hd";
    public static final String VIP_PAY_HEAD_LIST_LIVE = "ttlist_zb";
    public static final String VIP_PAY_HEAD_LB_ACT = "ttlb_hd";
    public static final String VIP_PAY_HEAD_LB_LIVE = "ttlb_zb";
    public static final String VIP_PAY_SLIVE_LIST_ACT = "mxzblb_hd";
    public static final String VIP_PAY_SLIVE_LIST_LIVE = "mxzblb_zb";
    public static final String VIP_PAY_HLIVE_ACT = "cx_hd";
    public static final String VIP_PAY_HLIVE_LIVE = "cx_zb";
    public static final String VIP_PAY_OLIVE = "gfzb";
    public static final String VIP_PAY_SLIVE = "mxzb";
    public static final String VIP_PAY_SCHEDULE_VIDEO = "xc_sp";
    public static final String VIP_PAY_INFO = "hyxx";
    public static final String VIP_PAY_EDITOR_DYN = "xbzy_dt";
    public static final String VIP_PAY_ASK = "tw";
    public static final String VIP_PAY_H5 = "h5";
    public static final String VIP_PAY_PLATE = "szmp";
    public static final String VIP_PAY_MOMENT_IMAGE = "tpdt";
    public static final String VIP_PAY_MOMENT_VIDEO = "spdt";

    /**
     * 交规体系
     */
    public static final String JGTS_VALUE = "jgts";
    //视频的类型
    public static final String ACT_VALUE = "act";
    public static final String CATEGORY_HEAD_VALUE = "fl";


    private static final String TAG = StatApi.class.getSimpleName();

    private static final String REPORT_DEVICE_INFO = "http://svr.star.vip.example/starDevice/reportDeviceInfo";


    /**
     * Posts device identity as a form with a null callback, so the outcome is not observed here.
     * The carrier goes under "mobile" and the model under "mail", and the JPush registration ID is
     * read at call time.
     */
    public static void reportDeviceInfo(String imei, String carrier, String model) {
        HashMap<String, String> params = new HashMap<>();
        params.put("imei", imei);
        params.put("mobile", carrier);
        params.put("mail", model);
        params.put("registrationID", JPushUtil.getInstance().getRegistrationId());
        ApiClient.postForm(REPORT_DEVICE_INFO, params, null);
    }

    /**
     * 免费视频相关统计上报
     * */
    public static void reportFreeVideoEvent(Context context,String eventSource) {
        // Maps the free-video source to a first-level function, and any source not listed keeps
        // "home". For example, FREE_VIDEO_AD ("ad") gives HEAD_VALUE ("tt"), and FREE_VIDEO_HLIVE
        // gives "cx", the same string as LIVE_VALUE. A null eventSource throws
        // NullPointerException at the first equals call.
        String channel = "home";
        if (eventSource.equals(FREE_VIDEO_ACT)){
            channel = ACT_VALUE;
        } else if (eventSource.equals(FREE_VIDEO_GFZX_1)){
            channel = GRZX_VALUE;
        } else if (eventSource.equals(FREE_VIDEO_GFZX_2)){
            channel = GRZX_VALUE;
        } else if (eventSource.equals(FREE_VIDEO_LIKES)){
            channel = GRZX_VALUE;
        } else if (eventSource.equals(FREE_VIDEO_SYSTEM)){
            channel = GRZX_VALUE;
        } else if (eventSource.equals(FREE_VIDEO_CHAT)){
            channel = GRZX_VALUE;
        } else if (eventSource.equals(FREE_VIDEO_CLIVE)){
            channel = GRZX_VALUE;
        } else if (eventSource.equals(FREE_VIDEO_JG)){
            channel = JGTS_VALUE;
        } else if (eventSource.equals(FREE_VIDEO_AD)){
            channel = HEAD_VALUE;
        } else if (eventSource.equals(FREE_VIDEO_HLB)){
            channel = HEAD_VALUE;
        } else if (eventSource.equals(FREE_VIDEO_HACT)){
            channel = HEAD_VALUE;
        } else if (eventSource.equals(FREE_VIDEO_SLIVE)){
            channel = HEAD_VALUE;
        } else if (eventSource.equals(FREE_VIDEO_COMMENT)){
            channel = GRZX_VALUE;
        } else if (eventSource.equals(FREE_VIDEO_DLIST)){
            channel = "home";
        } else if (eventSource.equals(FREE_VIDEO_HOME)){
            channel = "home";
        } else if (eventSource.equals(FREE_VIDEO_HLIVE)){
            channel = "cx";
        }
        // The source doubles as the second-level function, the event is always type 8 and no star
        // ID is passed, so the resulting report is queued, not sent.
        reportFunctionEvent(context, channel, eventSource, EVENT_TYPE_EIGHT, null);
    }

    /**
     * 功能点击上报统计，结果加入 listTask 等待发送
     */
    public static void reportFunctionEvent(Context context,String channel,String channelSecond,String event_type, String star_id) {
        // A TreeMap orders keys as strings, so "u10" and "u11" sort before "u2"; the cast when
        // queuing below depends on this map being a TreeMap.
        Map<String, String> param = new TreeMap<>();
        param.put(DEFAULT_KEY, REPORT_DEFAULT_VALUE);
        param.put(APP_FUNCTION_ONE, channel);
        // The second-level function and the star ID are optional, and their keys are left out
        // entirely when null or empty, while the first-level channel is always written, even if
        // null.
        if (!TextUtils.isEmpty(channelSecond)) {
            param.put(APP_FUNCTION_TWO, channelSecond);
        }

        // Whole seconds since the epoch, truncated: 12345678 ms becomes "12345".
        String timestamp = System.currentTimeMillis() / 1000 + "";
        param.put(TIME_STAMP_KEY, timestamp);
        if (!TextUtils.isEmpty(star_id)) {
            param.put(STAR_ID_KEY, star_id);
        }
        param.put(EVENT_TYPE_KEY, event_type);
        User user = Global.getUser();
        // A logged-out user is written as a single space rather than omitted, so u7 is always
        // present in this report.
        if (user == null) {
            param.put(USER_ID_KEY, " ");
        } else {
            param.put(USER_ID_KEY, user.getUid() + "");
        }
        String deviceId = PhoneUtils.getDeviceId(context);
        param.put(DEVICE_ID_KEY, deviceId);
        param.put(DEVICE_OS_KEY, ANDROID_OS_VALUE);
        // Reads the app's own versionName; if the package lookup fails, the report still carries
        // "unknown_version".
        try {
            param.put(APP_VERSION_CODE_KEY, context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName + "");
        } catch (PackageManager.NameNotFoundException e) {
            param.put(APP_VERSION_CODE_KEY, "unknown_version");
            e.printStackTrace();
        }
        // u11 in function reports always carries APP_USERACT_VALUE.
        param.put(THIRD_CHANNEL_KEY, APP_USERACT_VALUE);
        // Only appends to the queue; nothing in this method sends the report.
        listTask.add((TreeMap<String, String>) param);
    }

    /**
     * Same "u11" string as THIRD_CHANNEL_KEY, so both names address one slot in a report.
     */
    private static final String APP_USERACT_KEY = "u11";
    private static final String APP_USERACT_VALUE = "app_useract";

    /**
     * Receives every map built by reportFunctionEvent and reportShareLiveEvent. This class only
     * appends to it and never reads, sends or clears it; the list is a plain ArrayList shared by
     * all callers.
     */
    public static List<TreeMap<String, String>> listTask = new ArrayList<>();
    /**
     * 直播秀分享上报
     */
    public static void reportShareLiveEvent(Context context, String starId, String title, int status, String source){
        // Unlike reportFunctionEvent, this report has no first- or second-level function, and a
        // logged-out user leaves u7 and u14 out instead of writing a space.
        Map<String, String> param = new TreeMap<>();
        param.put(DEFAULT_KEY, REPORT_DEFAULT_VALUE);
        String timestamp = System.currentTimeMillis() / 1000 + "";
        param.put(TIME_STAMP_KEY, timestamp);
        if (!TextUtils.isEmpty(starId)) {
            param.put(STAR_ID_KEY, starId);
        }
        param.put(EVENT_TYPE_KEY, EVENT_TYPE_FIVE);
        User user = Global.getUser();
        if (user != null) {
            param.put(USER_ID_KEY, user.getUid()+"");
        }
        String deviceId = PhoneUtils.getDeviceId(context);
        param.put(DEVICE_ID_KEY, deviceId);
        param.put(DEVICE_OS_KEY, ANDROID_OS_VALUE);
        try {
            param.put(APP_VERSION_CODE_KEY, context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName + "");
        } catch (PackageManager.NameNotFoundException e) {
            param.put(APP_VERSION_CODE_KEY, "unknown_version");
            e.printStackTrace();
        }
        //需要统计的新字段
        param.put(APP_USERACT_KEY, APP_USERACT_VALUE);
        param.put("u12", Build.MODEL);//手机型号
        param.put("u13", Build.VERSION.SDK_INT+"");//操作系统
        if (user != null) {
            param.put("u14", user.getType()+"");//用户角色
        }
        // Status 2 becomes "live", 4 becomes "replay", and every other value, including 0, stays
        // "other"; reportVVEvent uses the same mapping.
        String type = "other";
        switch (status) {
            case 2:
                type = "live";//直播中
                break;
            case 4:
                type = "replay";//回顾
                break;
        }
        param.put("u15", type);//直播类型
        // Source and title are put without an empty check, so null values enter the map as they
        // are.
        param.put("u16", source);//直播间路径
        param.put("u17", title);//直播间主题
        listTask.add((TreeMap<String, String>) param);
    }

    /**
     * 启动、注册、登录事件上报（action 同 reportLaunchAndLoginEvent：1 启动，2 注册，3 登录）
     */
    public static void reportEvent(Context context, String action) {
        // Passes a null source, so u11 is left out of the report.
        reportLaunchAndLoginEvent(context, action, null);
    }

    /**
     * 启动与登录 上报
     */
    public static void reportLaunchAndLoginEvent(Context context, String action, String source) {
        Map<String, String> param = new TreeMap<>();
        // Launch reports carry the install channel in u1 instead of a function name and have no u2
        // or star ID.
        param.put(DEFAULT_KEY, DEFAULT_VALUE);
        param.put(CHANNEL_KEY, ChannelUtil.getChannel(context));
        String timestamp = System.currentTimeMillis() / 1000 + "";
        param.put(TIME_STAMP_KEY, timestamp);
        //事件 1：启动后台 2：注册 3：登录
        // 4:前台运行 5:分享 6:点赞 7:收藏 8:点击
        param.put(EVENT_TYPE_KEY, action);
        User user = Global.getUser();
        if (user == null) {
            param.put(USER_ID_KEY, " ");
        } else {
            param.put(USER_ID_KEY, user.getUid() + "");
        }
        String deviceId = PhoneUtils.getDeviceId(context);
        param.put(DEVICE_ID_KEY, deviceId);
        param.put(DEVICE_OS_KEY, ANDROID_OS_VALUE);
        try {
            param.put(APP_VERSION_CODE_KEY, context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName + "");
        } catch (PackageManager.NameNotFoundException e) {
            param.put(APP_VERSION_CODE_KEY, "unknown_version");
            e.printStackTrace();
        }
        // The optional source is written under u11 only when it is non-empty.
        if (!TextUtils.isEmpty(source)) {
            param.put(THIRD_CHANNEL_KEY, source);
        }
        // Sent immediately as a GET with a null callback instead of being queued in listTask.
        ApiClient.get(BASE_URL_STAT_LAUNCH_LOGIN, param, null);
    }

    //最近一次开通会员入口的一级与二级功能
    public static class PayVipSrc {
        /**
         * Shared process-wide: written by reportPayVipEvent and read by reportPayVipSucEvent, and
         * each new entry report overwrites the previous values.
         */
        public static String u1;
        public static String u2;
    }

    /**
     * 记录开通会员入口并上报
     */
    public static void reportPayVipEvent(Context context, String channel, String function, String event_type, String star_id) {
        // The entry point is stored before the click report, so a later success report can
        // attribute the payment to it.
        PayVipSrc.u1 = channel;
        PayVipSrc.u2 = function;
        reportFunctionEvent(context, channel, function, event_type, star_id);
    }

    public static void reportPayVipSucEvent(Context context, String event_type, String star_id) {
        String channel = PayVipSrc.u1;
        String function = PayVipSrc.u2;
        // With no recorded entry point, for example when no reportPayVipEvent has run since the
        // process started, the success event is dropped silently. The stored values are never
        // cleared here, so repeated success calls reuse the same entry.
        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(function)) {
            return;
        }
        reportFunctionEvent(context, channel, function, event_type, star_id);
    }

    /**
     * 视频播放 VV 上报*/
    public static final String VV_VALUE = "xckk_star_vv";
    /**
     * Uses its own key layout: u1 is the device ID, u3 the OS name and u8 the timestamp, whereas
     * in function reports u1 is a channel and u4 the timestamp.
     */
    public static void reportVVEvent(Context mContext,
                                     String contentId,
                                     String videoId,
                                     int videoType,
                                     long playSecond,
                                     String player,
                                     String source) {
        Map<String, String> param = new TreeMap<>();
        //以下是默认前面
        param.put(DEFAULT_KEY, VV_VALUE);
        String deviceId = PhoneUtils.getDeviceId(mContext);
        param.put("u1", deviceId);
        param.put("u2", Build.MODEL);
        param.put("u3", "android");
        param.put("u4", Build.VERSION.SDK_INT+"");
        try {
            param.put("u5", mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0)
                    .versionName + "");
        } catch (PackageManager.NameNotFoundException e) {
            param.put("u5", "unknown_version");
            e.printStackTrace();
        }
        User user = Global.getUser();
        if (user != null) {
            param.put("u6", user.getUid()+"");//用户ID
            param.put("u7", user.getType()+"");//用户类型
        }
        //以上是默认前面
        param.put("u8", System.currentTimeMillis() / 1000L + "");//时间戳
        param.put("u9", videoId);    //素材ID
        String type = "other";
        switch (videoType) {
            case 2:
                type = "live";//直播中
                break;
            case 4:
                type = "replay";//回顾
                break;
        }
        param.put("u10", type);  //播放类型
        // The duration is divided by 1000 and truncated, so 90500 becomes "90".
        param.put("u11", playSecond/1000L+"");  //播放时长
        param.put("u12", player); //播放器内核
        param.put("u13", source); //素材来源
        param.put("u14", contentId); //内容类别

        // Sent at once as a GET to the same endpoint as launch and login reports, with a null
        // callback.
        ApiClient.get(BASE_URL_STAT_LAUNCH_LOGIN, param, null);
    }
}
