/*
 * Wraps the live-streaming backend in static calls. Most methods put their arguments into a string
 * map of request parameters and hand it, with the caller's callback, to ApiClient as a GET or form
 * POST. A second path keeps a room message feed open. receiveMsg fetches a token and a node list,
 * and connMsgServer opens a socket.io socket to the first node. On connect it authenticates when a
 * token is present, then joins the room, and every message batch goes through parseResult into one
 * LMsgResult for the listener. The remaining helpers turn those messages and the current user into
 * VideoComments, choose play addresses by definition level, compute playback offsets, and build
 * avatar URLs and gift text from the static maps at the end.
 */
package com.quavelio.starspace.http.busimanager;

import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.bean.Diamond;
import com.quavelio.starspace.bean.TypeAttr;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.bean.live.Gift;
import com.quavelio.starspace.bean.live.GiftRank;
import com.quavelio.starspace.bean.live.LiveMonitorListBean;
import com.quavelio.starspace.bean.live.Node;
import com.quavelio.starspace.bean.live.ReservedVideo;
import com.quavelio.starspace.bean.live.RespLiveTopicBean;
import com.quavelio.starspace.bean.live.SetDeleteMonitorBean;
import com.quavelio.starspace.bean.live.VideoAddr;
import com.quavelio.starspace.bean.live.VideoComments;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.bean.live.VideoQue;
import com.quavelio.starspace.bean.live.VideoSlice;
import com.quavelio.starspace.bean.live.control.Audience;
import com.quavelio.starspace.bean.live.result.LMsgResult;
import com.quavelio.starspace.bean.live.result.LiveHostApplyResult;
import com.quavelio.starspace.bean.live.result.PriseStatusResult;
import com.quavelio.starspace.bean.live.result.SeqIdResult;
import com.quavelio.starspace.bean.live.result.StarResult;
import com.quavelio.starspace.http.callback.MultiItemRtnCallback;
import com.quavelio.starspace.bean.live.result.TokenNodeResult;
import com.quavelio.starspace.bean.live.result.TypeBarrageGift;
import com.quavelio.starspace.bean.live.result.TypeComm;
import com.quavelio.starspace.bean.live.result.TypeContribution;
import com.quavelio.starspace.bean.live.result.TypeGift;
import com.quavelio.starspace.bean.live.result.TypeHost;
import com.quavelio.starspace.bean.live.result.TypeLiveControl;
import com.quavelio.starspace.bean.live.result.TypeQue;
import com.quavelio.starspace.bean.live.result.TypeRank;
import com.quavelio.starspace.bean.live.result.TypeStatus;
import com.quavelio.starspace.bean.live.result.TypeVideo;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.module.headlines.model.HLListInfo;
import com.quavelio.starspace.module.live.model.CSFans;
import com.quavelio.starspace.module.live.model.CStar;
import com.quavelio.starspace.module.live.model.CyberStar;
import com.quavelio.starspace.module.star.model.Star;
import com.quavelio.starspace.ui.liveview.GiftListDigHelper;
import com.quavelio.starspace.utils.AnimationUtil;
import com.quavelio.starspace.utils.FaceParser;
import com.quavelio.starspace.utils.MyAnimationDrawable;
import com.quavelio.starspace.utils.UserUtil;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static except the connected flag and the inner class LiveFmBannerResp. Because
 * LiveFmBannerResp is a non-static inner class, constructing it needs an enclosing LiveManager
 * instance.
 */
public class LiveManager {
    /** 事件类型：加入 */
    public static final String EVENT_JOIN = "join";

    /** 事件类型：认证 */
    public static final String EVENT_AUTH = "auth";

    /** 事件类型：新消息 */
    public static final String EVENT_MSG = "msg";

    /**
     * Expects Global.getUser() to return a user, because its uid is read directly and added as
     * "userId" next to the code being tested.
     */
    public static void testCode(String code, RespCallback<Object> respCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        User user = Global.getUser();
        params.put("userId", user.getUid() + "");

        ApiClient.get("http://api.liveapp.example/testCode/test", params, respCallback);
    }

    /**
     * The star id is sent under the "userId" key, not "starId".
     */
    public static void getCyberStarInfo(long starId, RespCallback<CyberStar> respCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(starId));

        ApiClient.postForm("http://api.liveapp.example/star/getWangHongInfo", params, respCallback);
    }

    /**
     * Fixed page size of 20, limited to the given video.
     */
    public static void getSingleCyberStarFansRank(long starId, long videoId, int pageNo, RespCallback<CSFansRankResp> respCallback) {
        getCyberStarFansRank(starId, videoId, pageNo, 20, respCallback);
    }

    /**
     * Passes -1 as the video id, so the request carries no video filter.
     */
    public static void getCyberStarFansRank(long starId, int pageNo, RespCallback<CSFansRankResp> respCallback) {
        getCyberStarFansRank(starId, -1, pageNo, 20, respCallback);
    }

    /**
     * Same as the two-argument page call, but the caller picks the page size.
     */
    public static void getCyberStarFansRank(long starId, int pageNo, int count, RespCallback<CSFansRankResp> respCallback) {
        getCyberStarFansRank(starId, -1, pageNo, count, respCallback);
    }

    /**
     * Every overload ends here. A videoId of -1 is the sentinel for "all videos": for example, (7,
     * -1, 0, 20) sends only starId, pageNo and count, while (7, 42, 0, 20) also sends
     * "vedioId"=42.
     */
    public static void getCyberStarFansRank(long starId, long videoId, int pageNo, int count, RespCallback<CSFansRankResp> respCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("starId", String.valueOf(starId));
        if (videoId != -1) {
            params.put("vedioId", String.valueOf(videoId));
        }
        params.put("pageNo", String.valueOf(pageNo));
        params.put("count", String.valueOf(count));

        ApiClient.postForm("http://api.liveapp.example/live/getValuableFansRank", params, respCallback);
    }

    /**
     * 获取前三名贡献榜
     */
    public static void getCyberStarFansRank(long starId, RespCallback<CSFansRankResp> respCallback) {
        // Page 0 with count 3. Pages start at 0 for this endpoint, so this returns the first three
        // entries.
        getCyberStarFansRank(starId, -1, 0, 3, respCallback);
    }

    /**
     * First page (page 0) with 50 entries.
     */
    public static void getCStarRank50(RespCallback<CStarRankResp> respCallback) {
        getCStarRank(0, 50, respCallback);
    }

    /**
     * 获取Banner列表
     */
    public static void getLiveBanner(RespCallback<LiveFmBannerResp> respCallback) {
        // Posts with a null parameter map, so no form fields go with the request.
        ApiClient.postForm("http://api.liveapp.example/live/getWangHongBannerList", null, respCallback);
    }

    /**
     * Plain page-number paging. No paging state is kept here, so the caller must track pageNo
     * itself.
     */
    public static void getCStarRank(int pageNo, int count, RespCallback<CStarRankResp> respCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("count", String.valueOf(count));
        params.put("pageNo", String.valueOf(pageNo));

        ApiClient.get("http://api.liveapp.example/live/getWanghongRankOnPage", params, respCallback);
    }

    /**
     * 获取主播预约信息
     */
    public static void getReservedLiveVideo(RespCallback<ReservedVideo> reservedVideoRespCallback) {
        // Uses the postForm overload without a parameter map.
        ApiClient.postForm("http://api.liveapp.example/starLive/getReservedLiveVideo", reservedVideoRespCallback);
    }

    public static void getLiveMonitorList(RespCallback<LiveMonitorListBean> callbak) {
        // GET with no query parameters.
        ApiClient.get("http://api.liveapp.example/live/GetLiveMonitors", null, callbak);
    }

    /**
     * oper is forwarded unchanged; what each value means is decided by the server.
     */
    public static void setCyberStarLiveControl(long starId, long userId, int oper, RespCallback<SetDeleteMonitorBean> respCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("starId", String.valueOf(starId));
        params.put("userId", String.valueOf(userId));
        params.put("oper", String.valueOf(oper));
        ApiClient.postForm("http://api.liveapp.example/live/LiveMonitor", params, respCallback);
    }


    /**
     * Unlike the pageNo-based ranking calls, this list pages by offset and count. type is sent as
     * a plain int, like the LIVE_TOPIC_TYPE_ constants declared below.
     */
    public static void getLiveTopicList(int type, int offset, int count, RespCallback<RespLiveTopicBean> callback) {
        Map<String, String> params = new HashMap();
        params.put("type", String.valueOf(type));
        params.put("offset", String.valueOf(offset));
        params.put("count", String.valueOf(count));

        ApiClient.get("http://api.liveapp.example/live/getLiveTopicsOnPage", params, callback);
    }

    /**
     * Looks up one viewer (userId) in the context of one star's room (starId).
     */
    public static void getAudienceInfo(long userId, long starId, RespCallback<Audience> callback) {
        Map<String, String> params = new HashMap();
        params.put("userId", String.valueOf(userId));
        params.put("starId", String.valueOf(starId));
        ApiClient.postForm("http://api.liveapp.example/live/GetLiveAudienceInfo", params, callback);
    }

    /**
     * A null or empty videoId sends the request without any "vedioId" field.
     */
    public static void deleteCyberLiveRadio(String videoId, RespCallback<Object> callback) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(videoId)) {
            params.put("vedioId", videoId);
        }

        ApiClient.postForm("http://api.liveapp.example/live/delWangHongLive", params, callback);
    }

    /**
     * The star id again goes under "userId". Unlike deleteCyberLiveRadio, videoId is put into the
     * map without an emptiness check.
     */
    public static void banWHStar(long starId, String videoId, RespCallback<Object> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(starId));
        params.put("vedioId", videoId);

        ApiClient.get("http://api.liveapp.example/live/banLive", params, callback);
    }

    /**
     * All four values go as form fields. oper is forwarded as-is.
     */
    public static void banUser(long videoId, long starId, long userId, int oper, RespCallback<Object> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("videoId", String.valueOf(videoId));
        params.put("starId", String.valueOf(starId));
        params.put("userId", String.valueOf(userId));
        params.put("oper", String.valueOf(oper));
        ApiClient.postForm("http://api.liveapp.example/live/BanLiveUser", params, callback);
    }

    /**
     * Shares the applyLiveHost endpoint. isSubmitted "1" marks this request as a query of the
     * current application state.
     */
    public static void hasApplyLiveHost(RespCallback<LiveHostApplyResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("isSubmitted", "1");
        ApiClient.postForm("http://api.liveapp.example/live/applyLiveHost", params, callback);
    }

    /**
     * Same endpoint with isSubmitted "2". Only that flag tells the server this is a cancellation.
     */
    public static void cancelApplyLiveHost(RespCallback<LiveHostApplyResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("isSubmitted", "2");
        ApiClient.postForm("http://api.liveapp.example/live/applyLiveHost", params, callback);
    }

    /**
     * Same endpoint with no isSubmitted flag. faceImgId is sent as "idImg", idImgId as "auditImgs"
     * and groupId as "videoId", so the key order differs from the parameter names.
     */
    public static void applyLiveHost(String faceImgId, String idImgId, String groupId, String mobile, RespCallback<LiveHostApplyResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("idImg", faceImgId);
        params.put("auditImgs", idImgId);
        params.put("videoId", groupId);
        params.put("mobile", mobile);
        ApiClient.postForm("http://api.liveapp.example/live/applyLiveHost", params, callback);
    }

    /**
     * Callbacks for the message feed. onSocketInit runs once, just after the socket object is
     * created and before it connects. onReceiveMsg runs once per parsed batch, from inside the
     * socket's event listeners.
     */
    public interface OnReceiveMsgListener {
        void onReceiveMsg(LMsgResult result);

        void onSocketInit(Socket socket);
    }

    /**
     * Int values of the same kind as the type argument that getLiveTopicList sends.
     */
    public static final int LIVE_TOPIC_TYPE_ALL = 0;

    public static final int LIVE_TOPIC_TYPE_BUILD = 1;

    public static final int LIVE_TOPIC_TYPE_STAR_LIST = 2;

    @SuppressWarnings("unused")
    private static final String TAG = "LiveManager";
    private boolean connected = false;

    /**
     * 直播列表（明星直播，大咖、路人共用）。priority 为上一页最后一项的位置，null 取第一页。
     */
    public static void pageLiveVedio(String starId, String pageSize, String maxId, String priority,
                                     MultiItemRtnCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("starId", starId);
        params.put("pageSize", pageSize);
        if (!TextUtils.isEmpty(maxId)) {
            params.put("maxId", maxId);
        }
        if (!TextUtils.isEmpty(priority)) {
            params.put("priority", priority);
        }
        ApiClient.get("http://api.liveapp.example/live/pageLiveVedio2", params, callback);
    }

    /**
     * 直播秀列表（网红直播），可按话题筛选。priority、seqId 为上一页最后一项的，null 取第一页。
     */
    public static void pageCyberStarLiveVedio(String starId, String pageSize, String maxId, String priority,
                                              String seqId, String topic, MultiItemRtnCallback callback) {
        // The same rule as pageLiveVedio: starId and pageSize are always sent, and each of the
        // four optional keys is dropped when null or empty. A first, unfiltered page therefore
        // sends only two parameters.
        Map<String, String> params = new HashMap<>();
        params.put("starId", starId);
        params.put("pageSize", pageSize);
        if (!TextUtils.isEmpty(maxId)) {
            params.put("maxId", maxId);
        }
        if (!TextUtils.isEmpty(priority)) {
            params.put("priority", priority);
        }
        if (!TextUtils.isEmpty(seqId)) {
            params.put("seqId", seqId);
        }
        if (!TextUtils.isEmpty(topic)) {
            params.put("topic", topic);
        }
        ApiClient.get("http://api.liveapp.example/live/pageLiveVedioList", params, callback);
    }

    /**
     * 明星直播点赞：一次提交 count 次
     */
    public static void mobileLivePrise(String vedioId, int count, RespCallback respCallback) {
        // count lets one request carry several likes at once; it is converted to its decimal
        // string.
        Map<String, String> params = new HashMap<>();
        params.put("vedioId", vedioId);
        params.put("count", String.valueOf(count));
        ApiClient.get("http://api.liveapp.example/starLive/prise", params, respCallback);
    }

    /**
     * 查询用户在该直播间可提问（已激活）的明星
     */
    public static void queryCanActiveStars(String vedioId, RespCallback<StarResult> respCallback) {
        // Only the video id is sent; the user is not named in the parameters.
        Map<String, String> params = new HashMap<>();
        params.put("vedioId", vedioId);
        ApiClient.get("http://api.liveapp.example/live/queryUserCanActiveStars", params, respCallback);
    }

    /**
     * Takes the same single "vedioId" parameter as leaveLive, prise, priseCancel and priseStatus
     * below.
     */
    public static void enterLive(String vedioId, RespCallback<Object> respCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("vedioId", vedioId);
        ApiClient.get("http://api.liveapp.example/live/enterLive", params, respCallback);
    }

    public static void leaveLive(String vedioId, RespCallback<Object> respCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("vedioId", vedioId);
        ApiClient.get("http://api.liveapp.example/live/leaveLive", params, respCallback);
    }

    public static void prise(String vedioId, RespCallback<Object> respCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("vedioId", vedioId);
        ApiClient.get("http://api.liveapp.example/live/prise", params, respCallback);
    }

    public static void priseCancel(String vedioId, RespCallback<Object> respCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("vedioId", vedioId);
        ApiClient.get("http://api.liveapp.example/live/priseCancel", params, respCallback);
    }

    public static void priseStatus(String vedioId, RespCallback<PriseStatusResult> respCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("vedioId", vedioId);
        ApiClient.get("http://api.liveapp.example/live/priseStatusForVedio", params, respCallback);
    }

    /**
     * The int groupId is sent under the "distance" key, the same key the send* calls below use for
     * their groupId.
     */
    public static void shareWH(int groupId, String videoId, RespCallback<Object> respCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("distance", String.valueOf(groupId));
        params.put("vedioId", videoId);
        ApiClient.get("http://api.liveapp.example/live/shareLive", params, respCallback);
    }

    /**
     * The current time in milliseconds goes in as "rd", so successive request URLs differ. The raw
     * body is handed to a StringCallback; receiveMsg does the parsing.
     */
    public static void getTokenNode(StringCallback respCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("rd", System.currentTimeMillis() + "");
        ApiClient.get("http://msg.liveapp.example/star/connect.json", params, respCallback);
    }

    /**
     * Returns the raw string body, so the caller parses it. maxId and minId are optional bounds
     * and are each dropped when empty.
     */
    public static void queryVideoComments(String vedioId, String pageSize, String maxId, String minId, StringCallback respCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("vedioId", vedioId);
        params.put("pageSize", pageSize);
        if (!TextUtils.isEmpty(maxId)) {
            params.put("maxId", maxId);
        }
        if (!TextUtils.isEmpty(minId)) {
            params.put("minId", minId);
        }
        ApiClient.get("http://api.liveapp.example/live/queryLiveVedioComments", params, respCallback);
    }

    /**
     * Same paging keys as queryVideoComments, but the response is decoded into a List<VideoQue>
     * through RespCallback.
     */
    public static void queryVideoQuestions(String vedioId, String pageSize, String maxId, String minId, RespCallback<List<VideoQue>> respCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("vedioId", vedioId);
        params.put("pageSize", pageSize);
        if (!TextUtils.isEmpty(maxId)) {
            params.put("maxId", maxId);
        }
        if (!TextUtils.isEmpty(minId)) {
            params.put("minId", minId);
        }
        ApiClient.get("http://api.liveapp.example/live/queryLiveVedioQuestions", params, respCallback);
    }

    public static void queryVideoDetail(String vedioId, RespCallback<VideoDetail> respCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("vedioId", vedioId);
        ApiClient.get("http://api.liveapp.example/live/getLiveVedioDetail", params, respCallback);
    }

    /**
     * groupId travels as "distance". The SeqIdResult in the response carries the server's sequence
     * id for the new comment.
     */
    public static void sendComment(String vedioId, String comment, String groupId, RespCallback<SeqIdResult> respCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("vedioId", vedioId);
        params.put("content", comment);
        params.put("distance", groupId);
        ApiClient.get("http://api.liveapp.example/live/sendComment", params, respCallback);
    }

    /**
     * Like sendComment, plus the starId the question is addressed to.
     */
    public static void sendQuestion(String vedioId, String starId, String content, String groupId, RespCallback<SeqIdResult> respCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("vedioId", vedioId);
        params.put("starId", starId);
        params.put("content", content);
        params.put("distance", groupId);
        ApiClient.get("http://api.liveapp.example/live/sendQuestion", params, respCallback);
    }

    /**
     * The text goes under "text" here, not "content" as in sendComment and sendQuestion.
     */
    public static void sendBarrage(String starId, String vedioId, String content, String groupId, RespCallback<SeqIdResult> respCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("starId", starId);
        params.put("vedioId", vedioId);
        params.put("text", content);
        params.put("distance", groupId);
        ApiClient.get("http://api.liveapp.example/live/sendBarrageToStar", params, respCallback);
    }

    /**
     * Takes the generic okhttp Callback, so the caller picks how the body is decoded.
     */
    public static void queryGifts(String vedioId, Callback respCallback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("vedioId", vedioId);
        ApiClient.get("http://api.liveapp.example/live/queryGiftsByVedioId", params, respCallback);
    }

    public static void queryRank(String vedioId, RespCallback<List<GiftRank>> respCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("vedioId", vedioId);
        ApiClient.get("http://api.liveapp.example/live/queryStarGiftRank", params, respCallback);
    }

    /**
     * Same endpoint as sendGift but without the "combo" count.
     */
    public static void sengGift(String starId, String giftId, String vedioId, String groupId, RespCallback<SeqIdResult> respCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("starId", starId);
        params.put("giftId", giftId);
        params.put("vedioId", vedioId);
        params.put("distance", groupId);
        ApiClient.get("http://api.liveapp.example/live/sendGiftToStar", params, respCallback);
    }

    /**
     * giftnum is sent as "combo". Otherwise the request matches sengGift.
     */
    public static void sendGift(String giftnum, String starId, String giftId, String vedioId, String groupId, RespCallback<SeqIdResult> respCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("combo", giftnum);
        params.put("starId", starId);
        params.put("giftId", giftId);
        params.put("vedioId", vedioId);
        params.put("distance", groupId);
        ApiClient.get("http://api.liveapp.example/live/sendGiftToStar", params, respCallback);
    }

    /**
     * First step of the message feed. It fetches the token and node list, and only a status of 200
     * leads to connMsgServer. A failed request, an unparsable body or any other status ends the
     * chain silently, with no listener call and no retry.
     */
    public static void receiveMsg(final String roomID, final OnReceiveMsgListener callback) {
        if (callback == null) {
            throw new NullPointerException("OnReceiveMsgListener can't be null!");
        }

        getTokenNode(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                // The TypeToken of a non-generic class yields the same Type as
                // TokenNodeResult.class.
                Type type = new TypeToken<TokenNodeResult>() {
                }.getType();
                Gson gson = new Gson();
                try {
                    TokenNodeResult result = gson.fromJson(response, type);
                    switch (result.status) {
                        case 200:
                            connMsgServer(roomID, callback, result);
                            break;
                    }
                } catch (Exception e) {
                    e.toString();
                }
            }
        });
    }

    /** 连接消息服务器 */
    public static void connMsgServer(final String roomID, final OnReceiveMsgListener callback, TokenNodeResult tokenNodeResult) {
        // Requires a non-null data block with at least one node; only nodes.get(0) is ever tried.
        // The token may be empty, which skips authentication later.
        final String token = tokenNodeResult.data.token;
        List<Node> nodes = tokenNodeResult.data.nodes;

        Socket socket = null;
        try {
            IO.Options options = new IO.Options();
            // With multiplex off, socket.io builds a new Manager for this socket instead of
            // reusing one cached for the same address. Each room therefore gets its own
            // connection.
            options.multiplex = false;

            socket = IO.socket(nodes.get(0).addr, options);
            // The listener receives the socket before any handler is attached or connect is
            // called. Callers can keep this reference to close it later with disConnIOSocket.
            callback.onSocketInit(socket);
        } catch (URISyntaxException e) {
            e.toString();
        }
        // A final copy is needed because the anonymous listener below cannot capture the
        // reassigned local variable.
        final Socket finalSocket = socket;
        // The connect event picks the handshake. With a non-empty token it authenticates and joins
        // only after a 200 reply; without one it joins straight away.
        socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                if (!TextUtils.isEmpty(token)) {
                    sendAuth(roomID, callback, token, finalSocket);
                } else {
                    sendJoin(roomID, callback, finalSocket);
                }
            }
        });
        // Connects only after the connect handler is registered, so the first connect event cannot
        // be missed.
        socket.connect();
    }

    /** 发送认证 */
    private static void sendAuth(final String roomID, final OnReceiveMsgListener callback, String token, final Socket socket) {
        // The auth reply listener is attached before the emit, so a fast reply is still seen. Only
        // s == 200 moves on to sendJoin; any other value, including the 0 that getS returns for a
        // missing field, stops the handshake.
        socket.on(EVENT_AUTH, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                int s = getS(args);
                switch (s) {
                    case 200:
                        sendJoin(roomID, callback, socket);
                        break;
                }
            }
        });
        // The token is emitted as a bare string argument, not wrapped in JSON.
        socket.emit(EVENT_AUTH, token);
    }

    /** 发送加入 */
    private static void sendJoin(final String roomID, final OnReceiveMsgListener callback, final Socket socket) {
        // The msg listener is registered before the join is sent, so no message that follows the
        // join is lost.
        getMsg(callback, socket);
        // The join acknowledgement is read, but a 200 triggers no further action.
        socket.on(EVENT_JOIN, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                int s = getS(args);
                switch (s) {
                    case 200:
                        new StringBuilder("join room ").append(roomID).append("ok.");
                        break;
                }
            }
        });

        // The join payload is a JSON object whose only field is "roomID".
        JSONObject json = new JSONObject();
        try {
            json.put("roomID", roomID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        socket.emit(EVENT_JOIN, json);
    }

    /**
     * Does nothing when either argument is null. Otherwise every msg event hands its first
     * argument to parseResult, which expects a JSONObject there.
     */
    private static void getMsg(final OnReceiveMsgListener callback, Socket socket) {
        if (socket != null && callback != null) {

            socket.on(EVENT_MSG, new Emitter.Listener() {

                @Override
                public void call(final Object... args) {
                    parseResult(args[0], callback);
                }
            });
        }
    }

    /**
     * Casts the first event argument to JSONObject and reads its "s" field. A missing or
     * non-integer field leaves the value at 0, which no caller's switch handles, so that case
     * counts as failure.
     */
    private static int getS(Object... args) {
        JSONObject result = (JSONObject) args[0];
        int s = 0;
        try {
            s = result.getInt("s");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Upper bound shared by the three filter methods. Only gift, comment and barrage lists are
     * trimmed to it.
     */
    private static final int FILTER_MAX_COUNT = 7;

    /**
     * Keeps the first seven entries of the list as already sorted. For example, 10 sorted comments
     * become a subList view of entries 0 to 6, backed by the original list. Null or short lists
     * are returned unchanged.
     */
    private static List<TypeComm> filterCommList(ArrayList<TypeComm> typeCommList) {
        if (typeCommList != null && typeCommList.size() > FILTER_MAX_COUNT) {
            return typeCommList.subList(0, FILTER_MAX_COUNT);
        }
        return typeCommList;
    }

    private static List<TypeGift> filterGiftList(ArrayList<TypeGift> typeGiftList) {
        if (typeGiftList != null && typeGiftList.size() > FILTER_MAX_COUNT) {
            return typeGiftList.subList(0, FILTER_MAX_COUNT);
        }
        return typeGiftList;
    }

    /**
     * Same seven-entry cut as filterCommList, for barrage gift messages.
     */
    private static List<TypeBarrageGift> filterBarrageList(List<TypeBarrageGift> typeBarrageGiftList) {
        if (typeBarrageGiftList != null && typeBarrageGiftList.size() > FILTER_MAX_COUNT) {
            return typeBarrageGiftList.subList(0, FILTER_MAX_COUNT);
        }
        return typeBarrageGiftList;
    }

    /**
     * Expects a batch shaped as {"s":200,"d":[...]}. Any other status, or a missing or invalid
     * "d", returns without calling the listener. Each element of "d" is routed by its "bs" code
     * into one typed list, and entries with an unknown code are dropped. The lists are then
     * sorted, three of them are trimmed to seven entries, and all are delivered in one
     * onReceiveMsg call.
     */
    public static void parseResult(Object message, OnReceiveMsgListener callback) {
        JSONObject jsonObj = (JSONObject) message;

        JSONArray d = null;
        try {
            if (200 == jsonObj.getInt("s")) {
                d = jsonObj.getJSONArray("d");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (d == null) {
            return;
        }

        LMsgResult result = new LMsgResult();
        String msgJson;
        int bs = 0;
        ArrayList<TypeQue> typeQueList = new ArrayList<TypeQue>();
        ArrayList<TypeGift> typeGiftList = new ArrayList<TypeGift>();
        ArrayList<TypeComm> typeCommList = new ArrayList<TypeComm>();
        ArrayList<TypeVideo> typeVideoList = new ArrayList<TypeVideo>();
        ArrayList<TypeStatus> typeStatusList = new ArrayList<TypeStatus>();
        ArrayList<TypeHost> typeHostList = new ArrayList<TypeHost>();
        ArrayList<TypeRank> typeRankList = new ArrayList<TypeRank>();
        List<TypeAttr> typeAttrsList = new ArrayList<TypeAttr>();
        List<TypeBarrageGift> typeBarrageGiftList = new ArrayList<TypeBarrageGift>();
        List<TypeContribution> typeContributionList = new ArrayList<TypeContribution>();
        List<TypeLiveControl> typeLiveControlList = new ArrayList<TypeLiveControl>();

        for (int i = 0; i < d.length(); i++) {
            // Each element must be a JSON object. getString(i) returns that element's JSON text,
            // which Gson then decodes into the class chosen by bs.
            JSONObject jo = (JSONObject) d.opt(i);
            try {
                bs = jo.getInt("bs");
                msgJson = d.getString(i);
            } catch (JSONException e) {
                msgJson = "";
                e.printStackTrace();
            }

            // Code map: 1 question, 2 and 9 gift, 3 comment, 4 video, 5 status, 6 host, 7 rank, 8
            // attribute, 10 barrage gift, 11 contribution, 12 live control.
            switch (bs) {
                case 1:
                    TypeQue typeQue = new Gson().fromJson(msgJson, TypeQue.class);
                    typeQueList.add(typeQue);
                    break;
                case 2:
                case 9:
                    TypeGift typeGift = new Gson().fromJson(msgJson, TypeGift.class);
                    typeGiftList.add(typeGift);
                    break;
                case 3:
                    TypeComm typeComm = new Gson().fromJson(msgJson, TypeComm.class);
                    typeCommList.add(typeComm);
                    break;
                case 4:
                    TypeVideo typeVideo = new Gson().fromJson(msgJson, TypeVideo.class);
                    typeVideoList.add(typeVideo);
                    break;
                case 5:
                    TypeStatus typeStatus = new Gson().fromJson(msgJson, TypeStatus.class);
                    typeStatusList.add(typeStatus);
                    break;
                case 6:
                    TypeHost typeHost = new Gson().fromJson(msgJson, TypeHost.class);
                    typeHostList.add(typeHost);
                    break;
                case 7:
                    TypeRank typeRank = new Gson().fromJson(msgJson, TypeRank.class);
                    typeRankList.add(typeRank);
                    break;
                case 8:
                    TypeAttr typeAttr = new Gson().fromJson(msgJson, TypeAttr.class);
                    typeAttrsList.add(typeAttr);
                    break;
                case 10:
                    TypeBarrageGift typeBarrageGift = new Gson().fromJson(msgJson, TypeBarrageGift.class);
                    typeBarrageGiftList.add(typeBarrageGift);
                    break;
                case 11:
                    TypeContribution typeContribution = new Gson().fromJson(msgJson, TypeContribution.class);
                    typeContributionList.add(typeContribution);
                    break;
                case 12:
                    TypeLiveControl typeLiveControl = new Gson().fromJson(msgJson, TypeLiveControl.class);
                    typeLiveControlList.add(typeLiveControl);
                    break;
            }
        }
        // 排序
        Collections.sort(typeQueList, new Comparator<TypeQue>() {
            @Override
            public int compare(TypeQue lhs, TypeQue rhs) {
                return compareStar(lhs.ut, rhs.ut);
            }
        });
        Collections.sort(typeGiftList, new Comparator<TypeGift>() {
            @Override
            public int compare(TypeGift lhs, TypeGift rhs) {
                // Descending by gp. For example, gp 100 sorts ahead of gp 10, so the seven-entry
                // cut later keeps the most expensive gifts of the batch.
                return rhs.gp - lhs.gp;
            }
        });
        Collections.sort(typeCommList, new Comparator<TypeComm>() {
            @Override
            public int compare(TypeComm lhs, TypeComm rhs) {
                return compareStar(lhs.ut, rhs.ut);
            }
        });
        Collections.sort(typeVideoList, new Comparator<TypeVideo>() {
            @Override
            public int compare(TypeVideo lhs, TypeVideo rhs) {
                return compareResult(lhs.tm, rhs.tm);
            }
        });
        Collections.sort(typeStatusList, new Comparator<TypeStatus>() {
            @Override
            public int compare(TypeStatus lhs, TypeStatus rhs) {
                return compareResult(lhs.tm, rhs.tm);
            }
        });
        Collections.sort(typeHostList, new Comparator<TypeHost>() {
            @Override
            public int compare(TypeHost lhs, TypeHost rhs) {
                return compareResult(lhs.tm, rhs.tm);
            }
        });
        Collections.sort(typeRankList, new Comparator<TypeRank>() {
            @Override
            public int compare(TypeRank lhs, TypeRank rhs) {
                return compareResult(lhs.tm, rhs.tm);
            }
        });
        Collections.sort(typeContributionList, new Comparator<TypeContribution>() {
            @Override
            public int compare(TypeContribution lhs, TypeContribution rhs) {
                return compareResult(lhs.tm, rhs.tm);
            }
        });

        // Only the gift, comment and barrage lists pass through the seven-entry filters, after
        // sorting; the other lists are delivered in full.
        result.typeQueList = typeQueList;
        result.typeGiftList = filterGiftList(typeGiftList);
        result.typeCommList = filterCommList(typeCommList);
        result.typeVideoList = typeVideoList;
        result.typeStatusList = typeStatusList;
        result.typeHostsList = typeHostList;
        result.typeRanksList = typeRankList;
        result.typeAttrsList = typeAttrsList;
        result.typeBarrageGiftList = filterBarrageList(typeBarrageGiftList);
        result.typeContributionList = typeContributionList;
        result.typeLiveControlList = typeLiveControlList;

        // Called for every batch with a valid "d", even when "d" is empty and every list is empty.
        callback.onReceiveMsg(result);
    }

    /**
     * Returns the sign of lhs - rhs: (5, 3) gives 1, (3, 5) gives -1 and (4, 4) gives 0. This is
     * an ascending comparator for timestamps.
     */
    public static int compareResult(long lhs, long rhs) {
        int result = -1;
        long diff = lhs - rhs;
        if (0 == diff) {
            result = 0;
        } else if (diff > 0) {
            result = 1;
        }
        return result;
    }

    /**
     * Orders non-zero values ascending and puts 0 after the positive ones. Traces: (3, 1) gives 1,
     * (1, 3) gives -1, (3, 0) gives -1 and (0, 3) gives 1. So ut values [0, 3, 1] sort to [1, 3,
     * 0].
     */
    private static int compareStar(int lhs, int rhs) {
        int result = 1;
        if (lhs == rhs) {
            result = 0;
        } else if (lhs < rhs) {
            if (0 != lhs) {
                result = -1;
            }
        } else if (rhs < lhs) {
            if (0 == rhs) {
                result = -1;
            }
        } else {
            result = -1;
        }

        return result;
    }

    /**
     * Returns a playback offset in seconds for the video's status. Status 2 uses a positive caller
     * distance as-is; otherwise it counts from playTime adjusted by Global.tolerance. Status 1
     * gives -1, status 3 gives playLen, status 4 converts distance from milliseconds, and a null
     * detail or any other status gives 0.
     */
    public static int getDistance(VideoDetail videoDetail, int distance) {
        if (null == videoDetail) {
            return 0;
        }
        switch (videoDetail.status) {
            case 2:
                // SMOOTH_DURATION adds half a second before the integer division, so the value
                // rounds to the nearest second. For example, 9,700 ms elapsed after tolerance
                // gives (9,700 + 500) / 1,000 = 10.
                int n = (int) ((System.currentTimeMillis() - videoDetail.playTime - Global.tolerance + SMOOTH_DURATION) / 1000);
                return distance > 0 ? distance : n;
            case 1:
                return -1;
            case 4:
                // The same rounding on the caller's millisecond value: 2,499 gives 2 and 2,500
                // gives 3.
                return (distance + SMOOTH_DURATION) / 1000;
            case 3:
                return videoDetail.playLen;
        }
        return 0;
    }


    /**
     * Picks a play URL by 1-based definition level. An empty or null list gives "", and a single
     * entry is returned whatever def is. Otherwise the caller's list is sorted in place by type
     * ascending, and def is clamped to the last entry. With three addresses, def 2 gives index 1
     * and def 5 gives index 2. def is expected to be at least 1, because def 0 makes the index -1
     * and get throws.
     */
    public static String getAddrByDef(List<VideoAddr> addrs, final int def) {
        String playAddr = "";
        if (null == addrs || 0 == addrs.size()) {
            return playAddr;
        }

        int len = addrs.size();
        if (1 == len) {
            playAddr = addrs.get(0).url;
            return playAddr;
        }

        Collections.sort(addrs, new Comparator<VideoAddr>() {
            @Override
            public int compare(VideoAddr lhs, VideoAddr rhs) {
                return lhs.type - rhs.type;
            }
        });

        if (1 == def) {
            playAddr = addrs.get(0).url;
        } else if (def >= len) {
            playAddr = addrs.get(len - 1).url;
        } else {
            playAddr = addrs.get(def - 1).url;
        }

        return playAddr;
    }

    /**
     * Same selection and clamping as getAddrByDef, over replay slices, returning the first URL in
     * the chosen slice's data. That data must be non-empty, which dataHasException checks for
     * status 4 details.
     */
    public static String getBackAddrByDef(List<VideoSlice> slices, final int def) {
        String backAddr = "";
        if (null == slices || 0 == slices.size()) {
            return backAddr;
        }

        int len = slices.size();
        if (1 == len) {
            backAddr = slices.get(0).data.get(0).url;
            return backAddr;
        }

        Collections.sort(slices, new Comparator<VideoSlice>() {
            @Override
            public int compare(VideoSlice slice1, VideoSlice slice2) {
                return slice1.type - slice2.type;
            }
        });

        if (1 == def) {
            backAddr = slices.get(0).data.get(0).url;
        } else if (def >= len) {
            backAddr = slices.get(len - 1).data.get(0).url;
        } else {
            backAddr = slices.get(def - 1).data.get(0).url;
        }

        return backAddr;
    }

    /**
     * Null is ignored. off() with no arguments then removes every listener registered through
     * sendAuth, sendJoin and getMsg.
     */
    public static void disConnIOSocket(Socket ioSocket) {
        if (null != ioSocket) {
            ioSocket.close();
            ioSocket.off();// 清除之前注册的监听
        }
    }

    /**
     * Builds a local gift comment from the current user and returns null when no user is set.
     * commentType 2 matches the type that injectCommentFromRemoteComment gives server gift
     * messages (bs 2 or 9). gift.giftId and gift.price are parsed from strings, so a non-numeric
     * value throws NumberFormatException.
     */
    public static VideoComments updateCurrGift(Gift gift, String starName) {
        VideoComments commment = new VideoComments();
        User user = Global.getUser();
        if (user == null) {
            return null;
        }

        commment.commentType = 2;
        commment.userId = user.getUid() + "";
        commment.userType = user.getType() + "";
        commment.vipLevel = user.vipLevel;
        commment.userNickName = user.getNickname();
        commment.userImg = user.getPortrait();
        commment.vipTitle = user.vipTitleImg;

        // Fills the gift's text template by replacing %s with starName, or uses "" when either
        // part is missing.
        commment.content = getGiftSentence(gift, starName);
        commment.createTime = System.currentTimeMillis() + "";
        commment.highLightText = gift.highLightText;
        commment.giftId = Long.valueOf(gift.giftId);
        commment.giftNum = 1;
        commment.giftName = gift.giftName;
        commment.giftPrice = Integer.valueOf(gift.price);
        commment.starName = starName;
        return commment;
    }

    /**
     * Uses the selected star's nickname as the name in the gift sentence; selected must not be
     * null.
     */
    public static VideoComments updateCurrGift(Gift gift, Star selected) {
        return updateCurrGift(gift, selected.getNickName());
    }

    /**
     * Local text comment for the current user. commentType 1 is also the type given to plain
     * server comments, and null is returned when no user is set.
     */
    public static VideoComments updateCurrList(String comment) {
        VideoComments commment = new VideoComments();
        User user = Global.getUser();
        if (user == null) {
            return null;
        }
        commment.commentType = 1;
        commment.userId = user.getUid() + "";
        commment.userType = user.getType() + "";
        commment.vipLevel = user.vipLevel;
        commment.userNickName = user.getNickname();
        commment.userImg = user.getPortrait();
        commment.content = comment;
        commment.createTime = System.currentTimeMillis() + "";
        commment.vipTitle = user.vipTitleImg;
        return commment;
    }

    /**
     * Reports true when a detail cannot be played. Status 2 needs a non-empty playAddr. Status 4
     * needs a non-empty backPlayAddr in which every slice has data. Every status also needs a
     * non-empty encodeParam. For example, a status 4 detail with two slices, the second with empty
     * data, returns true.
     */
    public static boolean dataHasException(VideoDetail vDetail) {
        boolean exceptionData = false;

        if (null == vDetail) {
            exceptionData = true;
            return exceptionData;
        }

        int st = vDetail.status;
        if (2 == st) {
            if (null == vDetail.playAddr || 0 == vDetail.playAddr.size()) {
                exceptionData = true;
                return exceptionData;
            }
        } else if (4 == st) {
            if (null == vDetail.backPlayAddr || 0 == vDetail.backPlayAddr.size()) {
                exceptionData = true;
                return exceptionData;
            }

            for (int i = 0, len = vDetail.backPlayAddr.size(); i < len; i++) {
                VideoSlice vSlice = vDetail.backPlayAddr.get(i);
                if (null == vSlice.data || 0 == vSlice.data.size()) {
                    exceptionData = true;
                    return exceptionData;
                }
            }
        }

        if (TextUtils.isEmpty(vDetail.encodeParam)) {
            exceptionData = true;
            return exceptionData;
        }

        return exceptionData;
    }

    /**
     * Edits the message objects in place. A gift message with no highlight text takes it from the
     * local gift with the same id (gi), or gets "" when no such gift exists, so the field is never
     * left null or empty-by-absence after this call.
     */
    public static void inflateRemoteGift(List<TypeGift> typeGiftList, List<Gift> giftList) {
        for (TypeGift typeGift : typeGiftList) {
            if (TextUtils.isEmpty(typeGift.highLightText)) {
                Gift remoteGift = GiftListDigHelper.findGiftByGiftId(giftList, typeGift.gi + "");
                String remoteHLText = (remoteGift == null ? "" : remoteGift.highLightText);
                typeGift.highLightText = remoteHLText;
            }
        }
    }

    /**
     * Copies a server message into an existing comment; nothing happens when either argument is
     * null. bs sets commentType: 1 gives 3, 2 or 9 gives 2, 12 gives 1006, and any other code
     * gives 1. Gift fields are copied only for gift codes.
     */
    public static void injectCommentFromRemoteComment(VideoComments comments, TypeComm msg) {
        if (null == comments || null == msg) {
            return;
        }
        if (1 == msg.bs) {
            comments.commentType = 3;
        } else if (2 == msg.bs || 9 == msg.bs) {
            // 送礼
            comments.commentType = 2;
        } else if (12 == msg.bs) {
            comments.commentType = 1006;
        } else {
            comments.commentType = 1;
        }
        comments.seqid = msg.si + "";
        comments.userId = msg.ui + "";
        comments.userType = msg.ut + "";
        comments.vipLevel = msg.vl;
        comments.userNickName = msg.nn;
        // The avatar is rebuilt from the image domain (ia) and user id. An empty domain gives "".
        comments.userImg = getImgUrl(msg.ia, msg.ui);
        comments.content = msg.co;
        comments.createTime = msg.tm + "";
        comments.starName = msg.sn;
        if (2 == msg.bs || 9 == msg.bs) {
            comments.giftId = msg.gi;
            comments.giftNum = msg.gs;
            comments.giftName = msg.gn;
            comments.highLightText = msg.highLightText;
            comments.giftPrice = msg.gp;
        }
    }

    /**
     * Turns questions into comment messages so one list can show both. bs stays 1, so
     * injectCommentFromRemoteComment later marks them as type 3, and the target star (ts) becomes
     * the star name (sn).
     */
    public static List<TypeComm> toCommMsgFromQue(Iterable<TypeQue> typeQueList) {
        List<TypeComm> commList = new ArrayList<>();
        for (TypeQue typeQue : typeQueList) {
            TypeComm typeComm = new TypeComm();
            typeComm.bs = typeQue.bs;
            typeComm.si = typeQue.si;
            typeComm.tm = typeQue.tm;
            typeComm.co = typeQue.co;
            typeComm.ui = typeQue.ui;
            typeComm.nn = typeQue.nn;
            typeComm.ia = typeQue.ia;
            typeComm.vi = typeQue.vi;
            typeComm.ut = typeQue.ut;
            typeComm.vl = typeQue.vl;
            typeComm.sn = typeQue.ts;
            commList.add(typeComm);
        }
        return commList;
    }

    /**
     * Only entries with bs 12 are kept. tm, vi, ut and vl are not copied, so those fields keep
     * TypeComm's defaults.
     */
    public static List<TypeComm> toCommMsgFromControl(Iterable<TypeLiveControl> typeControlList) {
        List<TypeComm> commList = new ArrayList<>();
        for (TypeLiveControl typeControl : typeControlList) {
            if (typeControl.bs == 12) {
                TypeComm typeComm = new TypeComm();
                typeComm.bs = typeControl.bs;
                typeComm.si = typeControl.si;
                typeComm.co = typeControl.co;
                typeComm.ui = typeControl.ui;
                typeComm.nn = typeControl.nn;
                typeComm.ia = typeControl.ia;
                commList.add(typeComm);
            }
        }
        return commList;
    }

    /**
     * One comment message per gift message. The gift's own highlight text wins, and otherwise the
     * local gift list matched on gi supplies it, falling back to "".
     */
    public static List<TypeComm> toCommMsgFromGift(Iterable<TypeGift> typeGiftList, List<Gift> giftList) {
        List<TypeComm> commList = new ArrayList<>();
        for (TypeGift typeGift : typeGiftList) {
            TypeComm typeComm = new TypeComm();
            typeComm.bs = typeGift.bs;
            typeComm.si = typeGift.si;
            typeComm.tm = typeGift.tm;
            typeComm.co = typeGift.co;
            typeComm.ui = typeGift.ui;
            typeComm.nn = typeGift.nn;
            typeComm.ia = typeGift.ia;
            typeComm.vi = typeGift.vi;
            typeComm.ut = typeGift.ut;
            typeComm.gn = typeGift.gn;
            typeComm.gi = typeGift.gi;
            Gift remoteGift = GiftListDigHelper.findGiftByGiftId(giftList, typeGift.gi + "");
            String remoteHLText = (remoteGift == null ? "" : remoteGift.highLightText);
            typeComm.highLightText = TextUtils.isEmpty(typeGift.highLightText) ? remoteHLText : typeGift.highLightText;
            typeComm.gs = typeGift.gs;
            typeComm.gp = typeGift.gp;
            typeComm.sn = typeGift.sn;
            typeComm.vl = typeGift.vl;
            commList.add(typeComm);
        }
        return commList;
    }

    /**
     * get the network picture with given user id
     */
    public static String getImgUrl(String userImgDomain, long userId) {
        // Returns "" without an image domain. The path is bucketed by userId % 1000; for example,
        // user 123456 fills {1} with 456 and {2} with 123456, and the file name is the 60X60 size.
        if (TextUtils.isEmpty(userImgDomain)) {
            return "";
        }
        String imgUrl = "http://{0}.img.liveapp.example/head/{1}/{2}/60X60.jpg";
        imgUrl = imgUrl.replace("{0}", userImgDomain);
        imgUrl = imgUrl.replace("{1}", (userId % 1000) + "");
        imgUrl = imgUrl.replace("{2}", userId + "");

        return imgUrl;
    }

    /**
     * get the network picture with given user id
     */
    public static String getBigImgUrl(String userImgDomain, long userId) {
        // Same bucketing as getImgUrl, with the 150X150 file name.
        if (TextUtils.isEmpty(userImgDomain)) {
            return "";
        }
        String imgUrl = "http://{0}.img.liveapp.example/head/{1}/{2}/150X150.jpg";
        imgUrl = imgUrl.replace("{0}", userImgDomain);
        imgUrl = imgUrl.replace("{1}", (userId % 1000) + "");
        imgUrl = imgUrl.replace("{2}", userId + "");

        return imgUrl;
    }

    public static void delayDismiss(final View view, long delay) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, usually the main thread. After the delay the view's background is cleared
        // and the view is hidden.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setBackgroundResource(0);
                view.setVisibility(View.GONE);
            }
        }, delay);
    }

    /**
     * Every comment of type 2 or 4 starts its own animation, chosen by gift id, on the same
     * ImageView. The first Runnable clears the background and shows the view; the second hides it
     * 300 ms later through delayDismiss.
     */
    public static void showAnimation(List<VideoComments> commentslist, ImageView imgLike) {

        for (int i = 0, len = commentslist.size(); i < len; i++) {
            VideoComments videoComment = commentslist.get(i);
            if ((2 == videoComment.commentType) || (4 == videoComment.commentType)) {
                int animResId = AnimationUtil.getAnimResId(videoComment.giftId + "");
                // A final copy lets the anonymous Runnables use the parameter, which is not
                // declared final.
                final ImageView finalImgLike = imgLike;
                MyAnimationDrawable.animateRawManually(animResId, imgLike, new Runnable() {
                    @Override
                    public void run() {
                        finalImgLike.setBackgroundResource(0);
                        finalImgLike.setVisibility(View.VISIBLE);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        delayDismiss(finalImgLike, 300);
                    }
                });
            }
        }
    }

    /**
     * Maps positions 0 to 7 to gift images. Any other index returns 0, which is no resource.
     */
    public static int getGiftDlgImg(int index) {
        int imgResId = 0;
        switch (index) {
            case 0:
                imgResId = R.mipmap.gift_xingxing;
                break;
            case 1:
                imgResId = R.mipmap.gift_biaobai;
                break;
            case 2:
                imgResId = R.mipmap.gift_kafei;
                break;
            case 3:
                imgResId = R.mipmap.gift_makalong;
                break;
            case 4:
                imgResId = R.mipmap.gift_xianhua;
                break;
            case 5:
                imgResId = R.mipmap.gift_zuanjie;
                break;
            case 6:
                imgResId = R.mipmap.gift_paoche;
                break;
            case 7:
                imgResId = R.mipmap.gift_huanyoushijie;
                break;
        }
        return imgResId;
    }

    /**
     * Half a second in milliseconds, added before dividing by 1,000 in getDistance so results
     * round to the nearest second.
     */
    public static final int SMOOTH_DURATION = 500;

    /**
     * Compares uids position by position, so buyedList must begin with the video's stars in the
     * same order. For example, video [A, B] with bought [A, B, C] gives true, bought [B, A] gives
     * false, and an empty video list gives true.
     */
    public static boolean isBoughtAllInVideo(List<Star> videoInList, List<Star> buyedList) {
        if (null == videoInList || null == buyedList) {
            return false;
        }
        int nLen = videoInList.size();
        if (nLen > buyedList.size()) {
            return false;
        }

        for (int i = 0; i < nLen; ++i) {
            if (videoInList.get(i).getUid() != buyedList.get(i).getUid()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns a new list holding memberList minus every star whose uid appears in buyedList. For
     * example, members [A, B, C] and bought [B] give [A, C]. If either list is null, memberList
     * itself is returned, not a copy.
     */
    public static List<Star> getNoBuyMembers(List<Star> memberList, List<Star> buyedList) {
        if (memberList == null || buyedList == null) {
            return memberList;
        }
        List<Star> remainList = new ArrayList<>();
        remainList.addAll(memberList);

        int startLength = memberList.size();
        int buyLength = buyedList.size();
        for (int i = 0; i < startLength; i++) {
            for (int j = 0; j < buyLength; j++) {
                if (memberList.get(i).getUid() == buyedList.get(j).getUid()) {
                    // remove(Object) takes out the first element equal to this member, the same
                    // object that addAll copied from memberList.
                    remainList.remove(memberList.get(i));
                }
            }
        }
        return remainList;
    }

    /**
     * A user that fails UserUtil.isValidUser counts as short of diamonds. Otherwise balance is
     * compared with the gift price parsed from its string.
     */
    public static boolean isDiamondNotEnough(Gift gift) {
        boolean notEnough = false;
        if (!UserUtil.isValidUser() || Global.getUser().balance < Integer.valueOf(gift.price)) {
            notEnough = true;
        }
        return notEnough;
    }

    /**
     * The argument is the amount spent, not a new balance: with a balance of 100, passing 30 sets
     * the current diamonds to 70.
     */
    public static void updateUserBalance(int balance) {
        Global.setCurrentDiamond(Global.getUser().balance - balance);
    }

    /**
     * Returns the first entry with recommand == 1, or null when none matches or the list is empty.
     */
    public static Diamond getDefaultDiamond(List<Diamond> priceList) {
        int len = priceList.size();
        for (int i = 0; i < len; i++) {

            Diamond diamond = priceList.get(i);
            if (1 == diamond.recommand) {
                return priceList.get(i);
            }
        }
        return null;
    }

    public static SpannableStringBuilder setNewMsgColumn(VideoQue videoQue) {
        String sendMsg = videoQue.content;
        int curIndex = sendMsg.indexOf("@" + videoQue.targetStarName);
        if (curIndex == -1) {
            curIndex = 0;
        }
        SpannableStringBuilder spannableStringBuilder = FaceParser.getExpressionString(new SpannableStringBuilder().append(sendMsg), 1);
        spannableStringBuilder.setSpan(
                new ForegroundColorSpan(SZApp.getAppContext().getResources().getColor(R.color.name_6989b7)), curIndex,
                curIndex + (TextUtils.isEmpty(videoQue.targetStarName) || !sendMsg.startsWith("@" + videoQue.targetStarName, curIndex) ? 0 : videoQue.targetStarName.length() + 1),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Returns the template from sentenceMap, or null for an unknown name. These templates use {0}
     * as the star placeholder, unlike the %s used by the gift-object overload below.
     */
    public static String getGiftSentence(String giftName) {
        return sentenceMap.get(giftName);
    }

    /**
     * Empty when the gift is null, its text is empty or starName is empty. Otherwise every %s in
     * the gift's text is replaced with starName.
     */
    private static String getGiftSentence(Gift currentGift, String starName) {
        if (null != currentGift && !TextUtils.isEmpty(currentGift.getText())
                && !TextUtils.isEmpty(starName)) {
            return currentGift.getText().replace("%s", starName);
        } else {
            return "";
        }
    }

    /**
     * 礼物在送礼文案中出现的说法，例如 "玫瑰" 为 "99朵玫瑰"；没有时为礼物名本身
     */
    public static String getMatchStr(String giftName) {
        // HashMap allows a null key, so a null gift name finds no entry and is returned as null.
        String match = giftMap.get(giftName);
        return match == null ? giftName : match;
    }

    public static String getHighLightText(VideoComments currentComment) {
        return currentComment.highLightText;
    }

    /**
     * Double-brace initialisation creates an anonymous HashMap subclass filled once at class load.
     * The field is public and not final, so any caller can change or replace the lookup that
     * getMatchStr uses.
     */
    public static Map<String, String> giftMap = new HashMap<String, String>() {
        {
            put("星星", "一颗星");
            put("表白", "表了个白");
            put("咖啡", "咖啡");
            put("马卡龙", "马卡龙");
            put("玫瑰", "99朵玫瑰");
            put("钻戒", "1枚超级钻戒");
            put("跑车", "跑车");
            put("环游世界", "热气球");
        }
    };

    /**
     * Keyed by the same gift names as giftMap. The {0} in each sentence is where the caller puts
     * the star's name.
     */
    public static Map<String, String> sentenceMap = new HashMap<String, String>() {
        {
            put("星星", "送出一颗星，萌萌哒的心意{0}已接收");
            put("表白", "娇羞的表了个白，{0}脸红了！");
            put("咖啡", "请{0}喝咖啡，共度惬意时光");
            put("马卡龙", "送给{0}一整盒马卡龙，爱意满满");
            put("玫瑰", "送给{0}99朵玫瑰，甜蜜又腻歪！");
            put("钻戒", "送给{0}1枚超级钻戒，闪瞎双眼！");
            put("跑车", "送给{0}一辆跑车，酷炫又拉轰！");
            put("环游世界", "居然给{0}送了个热气球，环游世界好浪漫！");
        }
    };

    /**
     * Response shape for getLiveBanner.
     */
    public class LiveFmBannerResp {
        public List<HLListInfo> bannerList;
    }

    /**
     * Response shape for getCStarRank and getCStarRank50.
     */
    public static class CStarRankResp {
        /** 网红排行 */
        public List<CStar> rank;
    }

    /**
     * Response shape for every getCyberStarFansRank overload.
     */
    public static class CSFansRankResp {
        /** 网红FANS */
        public List<CSFans> fn;
    }
}
