/*
 * Builds parameter maps for live-broadcast backend calls, sends them through ApiClient, and routes
 * a VideoDetail to the matching screen. The static field type is shared state. setLiveType derives
 * it from a VideoDetail's busiType. startRecord, stopRecord, modifyStarLive, appointmentLive and
 * buildFinish then pick the star, march or editor endpoint family from it. setLiveType should
 * therefore run before those calls; otherwise whatever value was last set (initially STAR_LIVE)
 * decides the endpoint. jumpToLive separately reads liveType, status, market data and the current
 * user to decide which activity to start.
 */
package com.quavelio.starspace.http.busimanager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.activity.CyberStarMobileLiveTerminalActivity;
import com.quavelio.starspace.activity.MobileLiveTerminalActivity;
import com.quavelio.starspace.activity.MobileReLiveUserActivity;
import com.quavelio.starspace.activity.WebPageActivity;
import com.quavelio.starspace.activity.live.LiveAnchorActivity;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.fragment.LiveActivity;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RtnStringCallback;
import com.quavelio.starspace.utils.version.UpdateVersionUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import utils.DeviceUtils;

/**
 * 后端业务接口管理类
 */
public class MobileLiveManager {

    /**
     * Shared base host for the endpoint constants below; getPushAddr and the three share URLs do
     * not build on it.
     */
    private static final String _SERVER_HOST_STAR = "http://api.example";

    public static final String STAR_START_LIVE = _SERVER_HOST_STAR + "/starLive/startLiveVedio";

    public static final String STAR_END_LIVE = _SERVER_HOST_STAR + "/starLive/endLiveVedio";

    public static final String BUILD_STAR_LIVE = _SERVER_HOST_STAR + "/starLive/buildStarLiveVedio";

    public static final String STAR_MODIFY_START_TIME = _SERVER_HOST_STAR + "/starLive/modifyStarLive";

    public static final String FINISH_BUILD = _SERVER_HOST_STAR + "/starLive/finishBuild";

    public static final String STAR_DANMU_QUERY = _SERVER_HOST_STAR + "/starLive/queryDanMuData";

    public static final String LIVE_REPORT = _SERVER_HOST_STAR + "/live/saveLiveAppLog";

    public static final String STAR_SHARE_URL = "http://web.example/h5/act/sharelive/index.html";

    /**
     * The march endpoint family is chosen by the request methods when type is SCH_LIVE.
     */
    public static final String STAR_START_MARCH_LIVE = _SERVER_HOST_STAR + "/marchLive/startLiveVedio";

    public static final String STAR_END_MARCH_LIVE = _SERVER_HOST_STAR + "/marchLive/endLiveVedio";

    public static final String BUILD_MARCH_LIVE = _SERVER_HOST_STAR + "/marchLive/buildStarLiveVedio";

    public static final String STAR_MODIFY_START_MARCH_TIME = _SERVER_HOST_STAR + "/marchLive/modifyStarLive";

    public static final String FINISH_MARCH_LIVE = _SERVER_HOST_STAR + "/marchLive/finishBuild";

    /**
     * The editor endpoint family is chosen by the request methods when type is EDITOR_LIVE.
     */
    public static final String STAR_START_EDITOR_LIVE = _SERVER_HOST_STAR + "/edtiorLive/startLiveVedio";

    public static final String STAR_END_EDITOR_LIVE = _SERVER_HOST_STAR + "/edtiorLive/endLiveVedio";

    public static final String BUILD_EDITOR_LIVE = _SERVER_HOST_STAR + "/edtiorLive/buildStarLiveVedio";

    public static final String STAR_MODIFY_START_EDITOR_TIME = _SERVER_HOST_STAR + "/edtiorLive/modifyStarLive";

    public static final String FINISH_EDITOR_LIVE = _SERVER_HOST_STAR + "/edtiorLive/finishBuild";

    public static final String REPLAY_SHARE_URL = "http://web.example/app/promotion.html";

    public static String kReportCodePLGetPushURL="10001_";
    public static String kReportCodePLPushStream="10002_";
    public static String kReportCodePLNotiStart="10003_";
    public static String kReportCodePLNotiEnd="10004_";

    public static final String CYBER_STAR_SHARE_URL = "http://m.example/share/wh_live/index.html";

    /**
     * In every request method below, CYBER_STAR_LIVE takes the same branch and endpoints as
     * STAR_LIVE.
     */
    public enum PushLiveType{
        STAR_LIVE,SCH_LIVE,EDITOR_LIVE,CYBER_STAR_LIVE;
    }

    /**
     * Process-wide value read by each request method; whichever setLiveType call ran last decides
     * the endpoint for every later call from any screen.
     */
    public static PushLiveType type = PushLiveType.STAR_LIVE;

    public static void getPushAddr(String vedioId, Callback callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("vedioId", vedioId);
        // Uses its own https address rather than _SERVER_HOST_STAR, and the endpoint does not
        // depend on type.
        String url = "https://api.example/starLive/getStarLivePushAddr";
        ApiClient.get(url, params, callback);
    }

    /**
     * 保存app状态
     * @param vedioId
     * @param desc
     */
    public static void saveAppState(String vedioId, String desc) {

        // Device id and app version are read from the application context and attached to every
        // report, along with the fixed os value.
        String imei = DeviceUtils.getDeviceUuid(SZApp.getAppContext());
        String version = UpdateVersionUtils.getVersionInfo(SZApp.getAppContext());

        Map<String, String> params = new HashMap<String, String>();
        params.put("vedioId", vedioId);
        params.put("desc", desc);
        params.put("imei", imei);
        params.put("version", version);
        params.put("os", "android");
        String url = LIVE_REPORT;
        // No callback is passed, so nothing here reacts to the report's outcome.
        ApiClient.get(url, params, null);

    }

    /**
     * 开启录制
     * @param vedioId
     * @param callback
     */
    public static void startRecord(String vedioId,String streamId, String position, StringCallback callback){
        String url = STAR_START_LIVE;
        Map<String, String> params = new HashMap<String, String>();
        params.put("vedioId", vedioId);
        params.put("streamId", streamId);

        // Only star and cyber-star starts send position; march and editor starts send just vedioId
        // and streamId.
        if(type.equals(PushLiveType.STAR_LIVE) || type.equals(PushLiveType.CYBER_STAR_LIVE)){
            params.put("position", position);
            url = STAR_START_LIVE;
        }else if(type.equals(PushLiveType.SCH_LIVE)){
            url = STAR_START_MARCH_LIVE;
        }else if(type.equals(PushLiveType.EDITOR_LIVE)){
            url = STAR_START_EDITOR_LIVE;
        }
        ApiClient.get(url, params, callback);
    }

    public static void stopRecord(String vedioId,String streamId, StringCallback callback){
        String url = STAR_END_LIVE;
        Map<String, String> params = new HashMap<String, String>();
        params.put("vedioId", vedioId);
        params.put("streamId", streamId);

        // Same type-to-endpoint mapping as startRecord, except that no position is sent for any
        // type.
        if(type.equals(PushLiveType.STAR_LIVE) || type.equals(PushLiveType.CYBER_STAR_LIVE)){
            url = STAR_END_LIVE;
        }else if(type.equals(PushLiveType.SCH_LIVE)){
            url = STAR_END_MARCH_LIVE;
        }else if(type.equals(PushLiveType.EDITOR_LIVE)){
            url = STAR_END_EDITOR_LIVE;
        }

        ApiClient.get(url, params, callback);
    }

    /**
     * 修改直播开始时间
     * @param vedioId 视频id
     * @param playTime 直播开始时间
     * @param callback 回调
     */
    public static void modifyStarLive(String vedioId, String playTime, StringCallback callback){
        String url = STAR_MODIFY_START_TIME;
        Map<String, String> params = new HashMap<String, String>();
        params.put("vedioId", vedioId);
        params.put("playTime", playTime);
        // Only the URL depends on type; vedioId and playTime are sent the same way for every mode.
        if(type.equals(PushLiveType.STAR_LIVE) || type.equals(PushLiveType.CYBER_STAR_LIVE)){
            url = STAR_MODIFY_START_TIME;
        }else if(type.equals(PushLiveType.SCH_LIVE)){
            url = STAR_MODIFY_START_MARCH_TIME;
         }else if(type.equals(PushLiveType.EDITOR_LIVE)){
            url = STAR_MODIFY_START_EDITOR_TIME;
        }
        ApiClient.get(url, params, callback);
    }

    /**
     *
     * 预约直播
     * @param title 标题
     * @param operType 直播模式
     * @param playTime 开播时间
     * @param schId
     * @param callback 回调
     *
     */
    public static void appointmentLive(String title, String operType, String playTime,String cover,String position, String schId, String topic, RtnStringCallback callback) {

        String url = BUILD_STAR_LIVE;
        Map<String, String> params = new HashMap<String, String>();
        params.put("title", title);
        params.put("operType", operType);
        params.put("playTime", playTime);
        params.put("cover", cover);
        // The fields sent depend on type. Star and cyber-star add position, plus topic when it is
        // non-empty. March adds schId. Editor sends only title, operType, playTime and cover.
        if(type.equals(PushLiveType.STAR_LIVE) || type.equals(PushLiveType.CYBER_STAR_LIVE)){
            params.put("position", position);
            url = BUILD_STAR_LIVE;
            if (!TextUtils.isEmpty(topic)) params.put("topic", topic);

        }else if(type.equals(PushLiveType.SCH_LIVE)){
            params.put("schId", schId);
            url = BUILD_MARCH_LIVE;
        }else if(type.equals(PushLiveType.EDITOR_LIVE)){
            url = BUILD_EDITOR_LIVE;
        }
        ApiClient.get(url, params, callback);

    }

    /**
     * 创建直播完成
     * @param vedioId
     * @param position
     * @param callback
     */
    public static void buildFinish(String vedioId, String position, StringCallback callback){
        String url = FINISH_BUILD;

        // Star and cyber-star send a parameter map that includes position. March and editor append
        // vedioId directly to the URL and use the ApiClient.get overload without a map, so
        // position is not sent for them.
        if(type.equals(PushLiveType.STAR_LIVE) || type.equals(PushLiveType.CYBER_STAR_LIVE)){
            Map<String, String> params = new HashMap<String, String>();
            params.put("vedioId", vedioId);
            params.put("position", position);
            url = FINISH_BUILD;
            ApiClient.get(url, params, callback);
        }else if(type.equals(PushLiveType.SCH_LIVE)){
            url = FINISH_MARCH_LIVE;
            ApiClient.get(url+"?vedioId="+vedioId, callback);
        }else if(type.equals(PushLiveType.EDITOR_LIVE)){
            url = FINISH_EDITOR_LIVE;
            ApiClient.get(url+"?vedioId="+vedioId, callback);
        }
    }

    public static void setLiveType(VideoDetail videoDetail){
        type = PushLiveType.CYBER_STAR_LIVE;
        // Defaults to CYBER_STAR_LIVE, so any busiType other than 1, 2 or 5 ends up on the star
        // endpoint family; for example, busiType 3 yields CYBER_STAR_LIVE.
        if(videoDetail.busiType == 1){
            type = PushLiveType.STAR_LIVE;
        }else if(videoDetail.busiType == 2){
            type = PushLiveType.SCH_LIVE;
        }else if (videoDetail.busiType == 5){
            type = PushLiveType.EDITOR_LIVE;
        }else if (videoDetail.busiType == 6){
            type = PushLiveType.CYBER_STAR_LIVE;
        }
  }

    /**
     * 根据videoDetail的liveType、status、market和busiType打开对应的直播页面
     * 1.liveType==2 且status==1 或 status==2 且是自己创建的：go live anchor
     * 2.liveType==2 且status==4：go reLive user
     * 3.liveType==2 且status==1 且 market不空且H5链接不空且切换时间未过：go h5webview
     * 4.liveType==2 且busiType==6：go cyber star live terminal，否则 go live terminal
     * 5.其他liveType 且status==1 且 market不空且H5链接不空且切换时间未过：go h5webview
     * 6.其他liveType：go live activity
     *
     * @param videoDetail
     * @param activity
     * @param fromStr
     */
    public static void jumpToLive(VideoDetail videoDetail, Activity activity, String fromStr) {

        // Checks run in order and each match returns, so a creator opening their own status 1 or 2
        // broadcast reaches the anchor screen even when the H5 placeholder conditions would also
        // hold.
        if (videoDetail.liveType == 2) {

            //live anchor

            if((videoDetail.status == 1 || videoDetail.status == 2) && Global.getUser().getUid() == videoDetail.createUser.getUid() ){
                LiveAnchorActivity.openLiveAnchorActivity(videoDetail, null,
                        activity);
                return;
            }

            //reLiveUser
            if (videoDetail.status == 4){
                Intent intent =
                        new Intent(activity, MobileReLiveUserActivity.class);
                // The replay screen receives only seqId under the key videoId, not the whole
                // VideoDetail.
                intent.putExtra("videoId", videoDetail.seqId);
                intent.putExtra("liveFromStr" , fromStr);
                activity.startActivity(intent);
                return;
            }



            //h5 webview
            if ((videoDetail.status == 1) && videoDetail.market != null
                    && !TextUtils.isEmpty(videoDetail.market.getPlaceholderH5Url())
                    && videoDetail.market
                    .getH5OrPlayChangeTimePoint() > System
                    .currentTimeMillis() - Global.tolerance) {
                // Reached when status is 1, a placeholder H5 URL exists, and the switch point is
                // later than now minus Global.tolerance. For example, with now at 100000 and
                // tolerance at 5000, a point of 96000 passes (96000 > 95000), but 94000 falls
                // through to the terminal screens.
                Intent intent =
                        new Intent(activity, WebPageActivity.class);
                intent.putExtra(
                        "url",
                        videoDetail.market
                                .getPlaceholderH5Url());
                // activeStars must hold at least one entry; the first entry's uid is sent as a
                // string.
                intent.putExtra("starId", videoDetail.activeStars.get(0).getUid()+"");
                activity.startActivity(intent);

                return;
            }

            //live terminal
            if (videoDetail.busiType == 6) {
                // busiType 6 selects the cyber-star terminal and every other busiType selects the
                // regular terminal; both receive the full VideoDetail as an extra.
                Intent intent =
                        new Intent(activity, CyberStarMobileLiveTerminalActivity.class);
                intent.putExtra("videoDetail", videoDetail);
                intent.putExtra("liveFromStr" , fromStr);
                activity.startActivity(intent);
            }
            else {
                Intent intent =
                        new Intent(activity, MobileLiveTerminalActivity.class);
                intent.putExtra("videoDetail", videoDetail);
                intent.putExtra("liveFromStr" , fromStr);
                activity.startActivity(intent);
            }
        }

        else {
            //h5 webview
            if(( videoDetail.status == 1) && videoDetail.market != null
                    && !TextUtils.isEmpty(videoDetail.market.getPlaceholderH5Url())
                    && videoDetail.market
                    .getH5OrPlayChangeTimePoint() > System
                    .currentTimeMillis() - Global.tolerance){
                // Uses the same H5 placeholder test as the liveType 2 path; the anchor and status
                // 4 checks are not applied for other liveType values.
                Intent intent =
                        new Intent(activity, WebPageActivity.class);
                intent.putExtra(
                        "url",
                        videoDetail.market
                                .getPlaceholderH5Url());
                intent.putExtra("starId", videoDetail.activeStars.get(0).getUid()+"");
                activity.startActivity(intent);
            }
            else {
                // Falls back to LiveActivity, which, like the replay screen, gets only seqId under
                // videoId.
                Intent intent =
                        new Intent(activity, LiveActivity.class);
                intent.putExtra("videoId", videoDetail.seqId);
                intent.putExtra("liveFromStr" , fromStr);
                activity.startActivity(intent);
            }
        }
    }

}
