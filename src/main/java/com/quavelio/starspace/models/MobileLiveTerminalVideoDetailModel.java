/*
 * Keeps the state of one live video session: the video detail, the pending likes, the question
 * permission and the play clock. It turns server replies and socket messages into calls on the
 * presenter. Requests go through LiveManager and MobileManager, and each callback checks the
 * destroyed flag first, so nothing reaches the presenter after destroy. The usual order is init or
 * fetchVideoDetailFromServer, then buildSocketConnection, enterLive and startPlayClock, and
 * destroy last. Likes tapped locally build up in a counter and are added into the detail's like
 * total when they are submitted.
 */
package com.quavelio.starspace.models;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.bean.TypeAttr;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.bean.live.Gift;
import com.quavelio.starspace.bean.live.GiftRank;
import com.quavelio.starspace.bean.live.GiftSonGif;
import com.quavelio.starspace.bean.live.VideoAddr;
import com.quavelio.starspace.bean.live.VideoComments;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.bean.live.VideoQue;
import com.quavelio.starspace.bean.live.result.GiftResult;
import com.quavelio.starspace.bean.live.result.LMsgResult;
import com.quavelio.starspace.bean.live.result.SeqIdResult;
import com.quavelio.starspace.bean.live.result.StarResult;
import com.quavelio.starspace.bean.live.result.TypeComm;
import com.quavelio.starspace.bean.live.result.TypeGift;
import com.quavelio.starspace.bean.live.result.TypeHost;
import com.quavelio.starspace.bean.live.result.TypeLiveControl;
import com.quavelio.starspace.bean.live.result.TypeQue;
import com.quavelio.starspace.bean.live.result.TypeRank;
import com.quavelio.starspace.bean.live.result.TypeStatus;
import com.quavelio.starspace.bean.live.result.TypeVideo;
import com.quavelio.starspace.bean.live.result.VideoCommentsResult;
import com.quavelio.starspace.bean.live.result.VipResult;
import com.quavelio.starspace.contracts.MobileLiveLiveTerminalContract;
import com.quavelio.starspace.event.PayVipEvent;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.RtnStringCallback;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.http.busimanager.MobileManager;
import com.quavelio.starspace.module.star.model.Star;
import com.quavelio.starspace.module.star.util.StarUtil;
import com.quavelio.starspace.utils.FormatUtil;
import com.quavelio.starspace.utils.NetworkUtil;
import com.quavelio.starspace.utils.version.UpdateVersionUtils;

import io.socket.client.Socket;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import utils.NumberFormatter;
import utils.TimeUtils2;
import utils.ui.ToastUtil;

/**
 * Receives socket traffic as a LiveManager listener. onSocketInit hands over the socket and
 * onReceiveMsg hands over each decoded message batch. All other state changes come from this
 * model's own requests or from the presenter calling in.
 */
public class MobileLiveTerminalVideoDetailModel implements LiveManager.OnReceiveMsgListener{
    /**
     * BEFORE_LIVE and WAITING are the two results of getLiveTimeOutState when a detail exists;
     * without a detail it returns -1.
     */
    public static final int BEFORE_LIVE = 0;
    public static final int WAITING = 1;
    /**
     * ASK_STATE_UNKNOWN is the value until fetchAskState, hasAsked, onNewVip or getAskAuthState
     * sets one of the other three states.
     */
    public static final int ASK_STATE_UNKNOWN = 100;
    public static final int ASK_STATE_NO_AUTH = 2;
    public static final int ASK_STATE_CAN_ASK = 3;
    public static final int ASK_STATE_HAS_ASKED = 4;
    static final String TAG = "MobileLiveTerminal";
    final MobileLiveLiveTerminalContract.Presenter presenter;
    final Timer timer = new Timer();
    /**
     * Last result of getLiveTimeOutState. handleMsg compares against it to fire
     * onTimeOutStateWaiting only on a change into WAITING.
     */
    int currentTimeOutState;
    /**
     * Diamond total as text, set from rank socket messages or fetchVideoDiamonds; may stay null,
     * which getDiamonds shows as "0".
     */
    String diamonds;
    /**
     * Set once by destroy; every pending callback checks it so late replies do not reach a
     * torn-down presenter.
     */
    boolean destroyed;
    /**
     * True after enterLive, so destroy knows to send the matching leaveLive request.
     */
    boolean enterLive;
    /**
     * Likes tapped locally and not yet submitted; getCurrentPriseCount adds it on top of the
     * server total.
     */
    int priseCount;
    /**
     * Stored by onSocketInit and handed back to LiveManager by disconnIOSocket.
     */
    Socket socket;
    /**
     * Created once and reused; the timerStarted guard stops the same TimerTask from being
     * scheduled twice, which java.util.Timer rejects.
     */
    TimerTask task;
    boolean timerStarted;
    VideoDetail videoDetail;
    String videoId;
    String currentVideoPauseTxt;
    /**
     * Play length from the last successful revisePlayLen; 0 means no server value yet.
     */
    int endPlayLenFromServer;
    int askState = ASK_STATE_UNKNOWN;
    /**
     * Gift catalogue cached by loadGiftList; transferGiftList passes its data to LiveManager to
     * resolve gift messages.
     */
    GiftResult giftResult;
    /**
     * Held only through setDiamondInfo and getDiamondInfo; separate from vipResult, which
     * fetchDiamondPriceInfo fills and caches.
     */
    VipResult diamondInfo;
    /**
     * True while a gift request is in flight, so loadGiftList sends at most one request at a time.
     */
    boolean giftLoading;

    int testCount = 1;
    VipResult vipResult;
    final Gson gson = new Gson();

    /**
     * The videoId may be empty and the detail may be null; init fills one from the other where it
     * can before fetching.
     */
    public MobileLiveTerminalVideoDetailModel(String videoId, VideoDetail videoDetail, MobileLiveLiveTerminalContract.Presenter presenter) {
        this.videoId = videoId;
        this.videoDetail = videoDetail;
        this.presenter = presenter;
    }

    /**
     * The first entry of activeStars counts as the current star; an empty list or a null first
     * entry means there is none.
     */
    private boolean existCurrentStar() {
        return videoDetail != null && videoDetail.activeStars != null && videoDetail.activeStars.size() > 0 && videoDetail.activeStars.get(0) != null;
    }

    private boolean existMarket() {
        return videoDetail != null && videoDetail.market != null;
    }

    /**
     * Edits the given list in place, dropping hosts whose version bounds mav and miv do not
     * include the installed app version. Iterator.remove is used so that removal during the loop
     * does not throw ConcurrentModificationException.
     */
    public static void filterHostList(List<TypeHost> hostsList) {
        String currentAppVersion = UpdateVersionUtils.getVersionInfo(SZApp.getAppContext());
        Iterator<TypeHost> it = hostsList.iterator();
        while (it.hasNext()) {
            TypeHost typeHost = it.next();
            if (!UpdateVersionUtils.currentBetweenCeilAndFloor(currentAppVersion, typeHost.mav, typeHost.miv)) {
                it.remove();
            }
        }
    }

    /**
     * Any exception from the formatter gives "0" rather than failing the caller.
     */
    public static String formatCurrentPriseCount(long priseCount) {
        String formatNum;
        try {
            formatNum = NumberFormatter.formatInteger(priseCount);
        } catch (Exception e) {
            e.printStackTrace();
            formatNum = "0";
        }
        return formatNum;
    }

    /**
     * Returns an empty list without a detail, so playAddrIsChanged can call contains without a
     * null check.
     */
    private List<VideoAddr> getCurrentPlayAddr() {
        return videoAvailable() ? videoDetail.playAddr : Collections.<VideoAddr>emptyList();
    }

    /**
     * Converts the star's uid to text; with no current star it sends an empty id, as sendQuestion
     * does.
     */
    private String getCurrentStarId() {
        return getCurrentStar() != null ? "" + getCurrentStar().getUid() : "";
    }

    private Star getStar() {
        return existCurrentStar() ? videoDetail.activeStars.get(0) : null;
    }

    /**
     * Handles one socket batch. Each message list is checked on its own, so one batch can fire
     * several presenter callbacks. For status, video, rank and attribute lists only the last
     * element is used, since it is the newest snapshot. A null message is ignored.
     */
    private void handleMsg(LMsgResult msg) {
        if (msg != null) {
            // mLastState is saved before getLiveTimeOutState runs, because that call also writes
            // currentTimeOutState. If the state goes from BEFORE_LIVE (0) to WAITING (1), the
            // presenter is told once. If it stays 1 on later batches, nothing fires.
            if (videoAvailable() && isBeforeLive()) {
                int mLastState = currentTimeOutState;
                currentTimeOutState = getLiveTimeOutState();
                if (mLastState != currentTimeOutState && currentTimeOutState == WAITING) {
                    presenter.onTimeOutStateWaiting();
                }

            }
            msg.toString();
            List<TypeQue> typeQueList = msg.typeQueList;
            List<TypeGift> typeGiftList = msg.typeGiftList;
            List<TypeComm> typeCommList = msg.typeCommList;
            List<TypeVideo> typeVideoList = msg.typeVideoList;
            List<TypeStatus> typeStatusList = msg.typeStatusList;
            List<TypeHost> typeHostsList = msg.typeHostsList;
            List<TypeRank> typeRankList = msg.typeRanksList;
            List<TypeAttr> typeAttrList = msg.typeAttrsList;

            // 主备线路
            if (typeHostsList != null && !typeHostsList.isEmpty()) {
                presenter.onNewHostMsg(typeHostsList);
            }
            //处理提问
            if (typeQueList != null && typeQueList.size() > 0) {
                presenter.onNewQuestion(typeQueList);
            }

            //处理评论
            if (typeCommList != null && typeCommList.size() > 0) {
                presenter.onNewCommentList(typeCommList);
            }

            //处理礼物
            if (typeGiftList != null && typeGiftList.size() > 0) {
                presenter.onNewGiftList(typeGiftList);
            }

            //处理视频状态
            if (typeStatusList != null && typeStatusList.size() > 0 && typeStatusList.get(typeStatusList.size() - 1) != null) {
                TypeStatus typeStatus = typeStatusList.get(typeStatusList.size() - 1);
                // The presenter is called only when the status really changes, and it gets the old
                // and new values in that order.
                if (videoDetail.status != typeStatus.st) {
                    int lastStatus = videoDetail.status;
                    videoDetail.status = typeStatus.st;
                    presenter.onVideoStatusChanged(lastStatus, videoDetail.status);
                }
            }

            //处理点赞,观看人数
            if (typeVideoList != null && typeVideoList.size() > 0 && typeVideoList.get(typeVideoList.size() - 1) != null) {
                TypeVideo typeVideo = typeVideoList.get(typeVideoList.size() - 1);
                // The server like count replaces the local total; unsent local taps in priseCount
                // are kept separate and still added by getCurrentPriseCount.
                videoDetail.setLikes(typeVideo.pn);
                presenter.onPriseCountChanged(typeVideo.pn);
                // Audience is never below 1 and view count never below 0. For example au = 0 and
                // vn = -3 are stored as "1" and "0". The comment count is copied as sent.
                int audience = Math.max(typeVideo.au, 1);
                videoDetail.audience = String.valueOf(audience);
                videoDetail.viewNum = "" + Math.max(typeVideo.vn, 0);
                videoDetail.comments = "" + typeVideo.cn;
                presenter.onAudienceCountChanged(audience);
            }

            //处理直播间的余额
            if (typeRankList != null && typeRankList.size() > 0 && typeRankList.get(typeRankList.size() - 1) != null) {
                // The balance is the dn of the first rks entry of the last rank message; a missing
                // or empty rks list leaves diamonds unchanged.
                if (typeRankList.get(typeRankList.size() - 1).rks != null &&
                        typeRankList.get(typeRankList.size() - 1).rks.size() > 0 && typeRankList.get(typeRankList.size() - 1).rks.get(0) != null) {
                    diamonds = "" + typeRankList.get(typeRankList.size() - 1).rks.get(0).dn;
                    presenter.onDiamondChanged(diamonds);
                }
            }

            if (typeAttrList != null && typeAttrList.size() > 0 && typeAttrList.get(typeAttrList.size() - 1) != null) {
                TypeAttr typeAttr = typeAttrList.get(typeAttrList.size() - 1);
                String wt = typeAttr.getWt();
                // The wait tip goes to the presenter on every attribute message, even when it is
                // null or the same as before.
                presenter.onWaitTipChanged(wt);
                String pt = typeAttr.getPt();
                try {
                    // Long.parseLong throws NumberFormatException for null or non-numeric text;
                    // the catch skips only the play-time update, and the address and pause-text
                    // steps below still run.
                    long ptVal = Long.parseLong(pt);
                    // A pt of 0, a pt equal to the current playTime, or a video that is no longer
                    // before live leaves playTime alone. The presenter is told only when the
                    // scheduled start really moves.
                    if (ptVal != 0 && ptVal != videoDetail.playTime && isBeforeLive()) {
                        videoDetail.playTime = ptVal;
                        presenter.onPlayTimeChanged();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                String cpa = typeAttr.getCpa();
                if (!TextUtils.isEmpty(cpa)) {
                    try {
                        // cpa holds a JSON array of play addresses. It replaces playAddr only when
                        // it contains an address missing from the current list. Malformed JSON is
                        // caught and the current addresses are kept.
                        List<VideoAddr> vas = gson.fromJson(cpa, new TypeToken<List<VideoAddr>>() {
                        }.getType());
                        if (vas != null && playAddrIsChanged(vas)) {
                            videoDetail.playAddr = vas;
                            presenter.onPlayAddressChanged();
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                }
                String vpt = typeAttr.getVpt();
                if (!TextUtils.isEmpty(vpt) && vpt.equals(currentVideoPauseTxt)) {
                    currentVideoPauseTxt = vpt;
                }
            }
        }
    }

    /**
     * Sends the leave request; the reply is ignored.
     */
    private void leaveLive() {
        LiveManager.leaveLive(getVideoId(), new RespCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
            }
        });
    }

    /**
     * Adds count to the comment total stored as text, for example "41" plus 2 gives "43". Text
     * that is not a number is left as it is.
     */
    public void addCommentCount( int count){
        try{
            int commentCount = Integer.parseInt(videoDetail.comments);
            videoDetail.comments = String.valueOf(commentCount + count);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
    }

    /**
     * Changes the server-side like total directly, not the pending priseCount.
     */
    public void addPriseCount(long count) {
        videoDetail.setLikes(getLikes() + count);
    }

    /**
     * Registers this model as the message listener for videoId. The socket arrives later through
     * onSocketInit and the messages through onReceiveMsg.
     */
    public void buildSocketConnection() {
        LiveManager.receiveMsg(videoId, this);
    }

    public boolean dataHasException() {
        return LiveManager.dataHasException(videoDetail);
    }

    /**
     * leaveLive runs before destroyed is set. Setting destroyed makes every pending callback do
     * nothing. After timer.cancel, startPlayClock can no longer schedule, because a cancelled
     * Timer rejects new tasks.
     */
    public void destroy() {
        if (enterLive) {
            leaveLive();
        }
        enterLive = false;
        destroyed = true;
        timer.cancel();
        disconnIOSocket();
    }

    public void disconnIOSocket() {
        LiveManager.disConnIOSocket(socket);
    }

    /**
     * The view count goes up by one locally before the server answers, and is never below 1. For
     * example "41" becomes "42" and "-5" becomes "1". Text that is not a number is left as it is.
     */
    public void enterLive() {
        enterLive = true;
        try {
            videoDetail.viewNum = "" + Math.max(1, Integer.parseInt(videoDetail.viewNum) + 1);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        LiveManager.enterLive(videoId, new RespCallback<Object>() {
            @Override
            public void onError(Exception exception) {
                if (!destroyed) {
                    super.onError(exception);
                }
            }

            @Override
            public void onSuccess(Object o) {
                if (!destroyed) {
                    presenter.onEnterLiveSuccess(o);
                }
            }
        });
    }

    /**
     * Decides the question permission from the server's list of stars that can be asked. The
     * current star is looked up with List.contains, which uses equals. If it is not there,
     * StarUtil.starContentReadable chooses between HAS_ASKED and NO_AUTH. handleQuestion runs only
     * after a non-null result.
     */
    public void fetchAskState() {
        LiveManager.queryCanActiveStars(videoDetail.seqId, new RespCallback<StarResult>() {
            @Override
            public void onBusiness(int code) {
                if (!destroyed) {
                    super.onBusiness(code);
                    presenter.onLoadAskStateBusiness();
                }
            }

            @Override
            public void onError(Call call, Exception exception) {
                // The parent onError is called before the destroyed check, so its handling runs
                // even after destroy; only the presenter call is skipped.
                super.onError(call, exception);
                if (!destroyed) {
                    presenter.onLoadAskStateError();
                }
            }

            @Override
            public void onSuccess(StarResult result) {
                if (!destroyed && result != null) {
                    if (result.activeStars != null && result.activeStars.contains(getCurrentStar())) {
                        askState = ASK_STATE_CAN_ASK;
                    } else if (StarUtil.starContentReadable()) {
                        askState = ASK_STATE_HAS_ASKED;
                    } else {
                        askState = ASK_STATE_NO_AUTH;
                    }
                    presenter.handleQuestion();
                }
            }
        });
    }

    /**
     * The first success is cached in vipResult. Later calls answer at once from the cache without
     * a request. A failure leaves the cache null, so the next call tries again.
     */
    public void fetchDiamondPriceInfo() {
        if (vipResult == null) {
            MobileManager.verifyVipForAndroid("", "2", new RespCallback<VipResult>() {
                @Override
                public void onError(Call call, Exception e) {
                    if (!destroyed) {
                        presenter.onLoadDiamondInfoError();
                    }
                }

                @Override
                public void onSuccess(VipResult vipResult) {
                    if (!destroyed && vipResult != null) {
                        MobileLiveTerminalVideoDetailModel.this.vipResult = vipResult;
                        presenter.onLoadDiamondInfoSuccess(MobileLiveTerminalVideoDetailModel.this.vipResult);
                    }
                }
            });
        } else {
            presenter.onLoadDiamondInfoSuccess(vipResult);
        }
    }

    /**
     * On a business error or a network error, a detail passed to the constructor still counts as a
     * completed init. Only a session with no detail at all is reported as failed. A successful
     * reply replaces the detail.
     */
    public void fetchVideoDetailFromServer() {
        if (TextUtils.isEmpty(videoId)) {
            presenter.onVideoInitFailed();
        } else {
            LiveManager.queryVideoDetail(videoId, new RespCallback<VideoDetail>() {
                @Override
                public void onBusiness(int code) {
                    if (!destroyed) {
                        if (videoDetail != null) {
                            presenter.onVideoInitCompleted();
                        } else {
                            presenter.onVideoInitFailed();
                        }
                    }
                }

                @Override
                public void onError(Exception exception) {
                    super.onError(exception);
                    if (!destroyed) {
                        if (videoDetail != null) {
                            presenter.onVideoInitCompleted();
                        } else {
                            presenter.onVideoInitFailed();
                        }
                    }
                }

                @Override
                public void onSuccess(VideoDetail d) {
                    if (!destroyed) {
                        if (d != null) {
                            videoDetail = d;
                            presenter.onVideoInitCompleted();
                        } else {
                            presenter.onVideoInitFailed();
                        }
                    }
                }
            });
        }
    }

    /**
     * On a business error or a network error the cached diamonds, which may be null, are still
     * reported through the success callback. A successful reply with an empty list reports
     * nothing.
     */
    public void fetchVideoDiamonds() {
        LiveManager.queryRank(videoId, new RespCallback<List<GiftRank>>() {
            @Override
            public void onError(Call call, Exception e) {
                if (!destroyed) {
                    presenter.onLoadVideoDiamondsSuccess(diamonds);
                }
            }

            @Override
            public void onSuccess(List<GiftRank> rankList) {
                if (rankList!=null && rankList.size()>0 && !destroyed) {
                    // Only the first rank entry's giftStarDiamonds is kept.
                    diamonds = rankList.get(0).giftStarDiamonds;
                    presenter.onLoadVideoDiamondsSuccess(diamonds);
                }
            }

            @Override
            public void onBusiness(int errCode) {
                if (!destroyed) {
                    presenter.onLoadVideoDiamondsSuccess(diamonds);
                }
            }
        });
    }

    /**
     * A logged-in user of type 0 always gets NO_AUTH, and this overwrites askState whatever
     * fetchAskState found. A null user keeps the stored state.
     */
    public int getAskAuthState() {
        if (Global.getUser()!= null && Global.getUser().getType() == 0) {
            askState = ASK_STATE_NO_AUTH;
        }
        return askState;
    }

    public VideoDetail.TIME_STATE getAskTimeState() {
        return videoDetail.getQuestionState();
    }

    public int getAudience() {
        int audienceInt;
        try {
            audienceInt = Integer.parseInt(videoDetail.audience);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            audienceInt = 0;
        }
        return audienceInt;
    }

    public String getBeforeLiveServerTip() {
        if (existMarket()) {
            return videoDetail.market.getUserWaitingLiveStarText();
        } else {
            return null;
        }
    }

    public int getComments() {
        int number = 0;
        try {
            number = Integer.parseInt(videoDetail.comments);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return number;
    }

    public User getCreator() {
        return videoDetail.createUser;
    }

    public String getCreatorIcon() {
        return getCreator() !=null ? getCreator().getPortrait() :"";
    }

    /**
     * Server likes plus local taps not yet submitted; without a detail only the local taps count.
     */
    public long getCurrentPriseCount() {
        return videoDetail != null ? videoDetail.getLikes() + priseCount : priseCount;
    }

    public Star getCurrentStar() {
        return existCurrentStar() ? videoDetail.activeStars.get(0) : null;
    }

    public String getDefaultPauseText() {
        return videoAvailable() && videoDetail.market != null ? videoDetail.market.getVedioPauseLiveText() : "";
    }

    public VipResult getDiamondInfo() {
        return diamondInfo;
    }

    public String getDiamonds() {
        return !TextUtils.isEmpty(diamonds) ? diamonds : "0";
    }

    /**
     * Until revisePlayLen stores a server length, the locally counted playLen is used.
     */
    public int getEndPlayLenFromServer() {
        return endPlayLenFromServer == 0 ? getPlayLen() : endPlayLenFromServer;
    }

    /**
     * The audience is shown as at least 1. Text that is not a number is returned raw instead of
     * formatted.
     */
    public String getFormatAudience() {
        String audience;
        try {
            long l = Long.parseLong(videoDetail.audience);
            audience = FormatUtil.formatFansNum(Math.max(l, 1));
        } catch (NumberFormatException e) {
            audience = videoDetail.audience;
        }
        return audience;
    }


    public String getFormatCurrentPriseCount() {
        String formatNum;
        try {
            formatNum = NumberFormatter.formatInteger(getCurrentPriseCount());
        } catch (Exception e) {
            e.printStackTrace();
            formatNum = "0";
        }
        return formatNum;
    }

    /**
     * Shows how far the local total is ahead of a remote count. For example 100 server likes plus
     * 3 taps against a remote 98 gives "5".
     */
    public String getFormatCurrentPriseCount(long remotePrise) {
        String formatNum;
        try {
            formatNum = NumberFormatter.formatInteger(getCurrentPriseCount() - remotePrise);
        } catch (Exception e) {
            e.printStackTrace();
            formatNum = "0";
        }
        return formatNum;
    }

    public String getFormatLikes() {
        return FormatUtil.formatFansNum(videoDetail.getLikes());
    }

    public String getFormatPlayLen() {
        return TimeUtils2.formatMinuteSecond(videoDetail.playLen * 1000);
    }

    public String getFormatPlayNum() {
        return FormatUtil.formatFansNum(Long.valueOf(videoDetail.playNum));
    }

    public String getFormatViewNum() {
        String formatViewNum;
        try {
            long l = Long.parseLong(videoDetail.viewNum);
            formatViewNum = FormatUtil.formatFansNum(Math.max(l, 1));
        } catch (NumberFormatException e) {
            formatViewNum = videoDetail.viewNum;
        }
        return formatViewNum;
    }

    /**
     * The gift button shows only for users who are neither stars nor cyberstars, and only while
     * the video can take gifts.
     */
    public int getGiftBtnVisibility() {
        return !Global.getUser().isStar() && !Global.getUser().isCyberstar() && (isLiving() || isPause()) ? View.VISIBLE : View.GONE;
    }

    public GiftResult getGiftList() {
        return giftResult;
    }

    public long getLikes() {
        return videoDetail.getLikes();
    }

    /**
     * Compares now with the scheduled start. For example a playTime 5000 ms in the future gives a
     * negative diff and BEFORE_LIVE, while any time at or after the start gives WAITING. It also
     * stores the result in currentTimeOutState.
     */
    public int getLiveTimeOutState() {
        int state;
        if (videoDetail == null) {
            state = -1;
        } else {
            long diff = System.currentTimeMillis() - videoDetail.playTime;
            if (diff < 0) {
                state = BEFORE_LIVE;
            } else {
                state = WAITING;
            }
            currentTimeOutState = state;
        }
        return state;
    }

    /**
     * Returns null when the video is neither live nor a replay.
     */
    public String getPlayAddrByDef(int def) {
        // live streams always use definition 2; replays use the requested one
        return isLiving() ?  LiveManager.getAddrByDef(videoDetail.playAddr, 2) : isReplay() ? LiveManager.getBackAddrByDef(videoDetail.backPlayAddr, def) : null;
    }

    public int getPlayLen() {
        return videoDetail.playLen;
    }

    /**
     * Returns 0 without a detail or when playNum is not a number.
     */
    public int getPlayNum() {
        int playNum = 0;
        try {
            if (videoAvailable()) {
                playNum = Integer.parseInt(videoDetail.playNum);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return playNum;
    }

    public long getPlayTime() {
        return videoDetail == null ? 0 : videoDetail.playTime;
    }

    public int getPriseCount() {
        return priseCount;
    }

    public String getScreenShot() {
        return videoDetail.screenshot;
    }

    public VideoDetail.TIME_STATE getSendGiftState() {
        return videoDetail.getGiftState();
    }

    public String getShareImg() {
        return videoDetail.shareImg;
    }

    /**
     * Returns 0 when there is no current star.
     */
    public long getStarId() {
        return getStar() == null ? 0 : getStar().getUid();
    }

    public String getStarName() {
        return getCurrentStar() == null ? null : getCurrentStar().getNickName();
    }

    public VideoDetail getVideoDetail() {
        return videoDetail;
    }

    /**
     * An empty videoId falls back to the detail's seqId; that needs a non-null detail.
     */
    public String getVideoId() {
        return !TextUtils.isEmpty(videoId) ? videoId : videoDetail.seqId;
    }

    public long getVideoPlayLen() {
        return videoDetail.playLen;
    }

    public String getVideoPlayLenString() {
        return TimeUtils2.formatMinuteSecond(videoDetail.playLen * 1000);
    }

    public String getVideoPosition() {
        return videoDetail.position;
    }

    public int getVideoStatus() {
        return videoDetail.status;
    }

    public String getVideoTitle() {
        return videoDetail.title;
    }

    public int getViewNum() {
        int viewNum = 0;
        try {
            if (videoAvailable()) {
                viewNum = Integer.parseInt(videoDetail.viewNum);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return viewNum;
    }

    public void hasAsked() {
        askState = ASK_STATE_HAS_ASKED;
    }

    /**
     * A replay needs no refresh and is reported complete at once. Otherwise a missing videoId is
     * taken from the detail's seqId before fetching. With neither available, init fails without a
     * request.
     */
    public void init() {
        if (isReplay()) {
            presenter.onVideoInitCompleted();
        } else {
            if (videoAvailable() && TextUtils.isEmpty(videoId)) {
                videoId = videoDetail.seqId;
            }
            if (!TextUtils.isEmpty(videoId)) {
                fetchVideoDetailFromServer();
            } else {
                presenter.onVideoInitFailed();
            }
        }
    }

    public void initPlayLen() {
        videoDetail.initPlayLen();
    }

    public boolean isBeforeLive() {
        return videoDetail.isBeforeLive();
    }

    public boolean isEndLiving() {
        return videoDetail.isEnd();
    }

    public boolean isFree() {
        return videoAvailable() && videoDetail.isFree();
    }

    public boolean isLiving() {
        return videoDetail != null && videoDetail.isLiving();
    }

    public boolean isMyLive() {
        return videoAvailable() && videoDetail.isMyLive();
    }

    public boolean isPause() {
        return false;
    }

    public boolean isReplay() {
        return videoAvailable() && videoDetail.isReplay();
    }

    public boolean isTimerStarted() {
        return timerStarted;
    }

    /**
     * Sends a request only when no catalogue is cached and none is loading. giftLoading is cleared
     * in both callbacks before the destroyed check, so a later call can try again after an error.
     */
    public void loadGiftList() {
        if (giftResult == null && !giftLoading) {
            giftLoading = true;
            LiveManager.queryGifts(getVideoId(), new RtnStringCallback() {
                @Override
                public void onError(Call call, Exception exception) {
                    giftLoading = false;
                    if (!destroyed) {
                        // The toast is chosen by connectivity: a server-error message when the
                        // network is up, a network message when it is down.
                        if (NetworkUtil.isNetworkConnected()) {
                            ToastUtil.showToast(R.string.tip_server_error);
                        } else {
                            ToastUtil.showToast(R.string.net_error_mobile_live);
                        }
                        presenter.onLoadGiftListError();
                    }
                }

                @Override
                public void onResponse(String s) {
                    giftLoading = false;
                    if (!destroyed) {
                        Type type = new TypeToken<GiftResult>() {
                        }.getType();
                        Gson gson = new Gson();
                        try {
                            giftResult = gson.fromJson(s, type);
                            // Gifts of atype 3 that have a zipList get it parsed as a JSON list of
                            // ZipBean entries, stored on the gift as its GiftSonGif. Any parse
                            // failure is caught below and reported as a load error.
                            if (giftResult.data != null && giftResult.data.size() > 0) {
                                for (int i = 0; i < giftResult.data.size(); i++) {
                                    if (giftResult.data.get(i) != null && giftResult.data.get(i).getAtype() == 3 && !TextUtils.isEmpty(giftResult.data.get(i).getZipList())) {
                                        Type type1 = new TypeToken<List<GiftSonGif.ZipBean>>() {
                                        }.getType();
                                        List<GiftSonGif.ZipBean> sonList = gson.fromJson(giftResult.data.get(i).getZipList(), type1);
                                        GiftSonGif sonGif = new GiftSonGif();
                                        sonGif.sonList = sonList;
                                        giftResult.data.get(i).setSonGif(sonGif);
                                    }
                                }
                            }
                            presenter.onLoadGiftListSuccess();
                        } catch (Exception exception) {
                            exception.toString();
                            presenter.onLoadGiftListError();
                        }
                    }
                }
            });
        }
    }

    /**
     * Only one paging anchor is sent. Ascending keeps firstSeqId and drops currentSeqId;
     * descending does the reverse. The idAsc flag goes back with the result so the presenter knows
     * which end to extend.
     */
    public void loadHistoryComments(String firstSeqId, String currentSeqId, final boolean idAsc) {
        if (idAsc) {
            currentSeqId = null;
        } else {
            firstSeqId = null;
        }
        // Comments are queried by the detail's seqId, while loadHistoryQuestions uses videoId.
        LiveManager.queryVideoComments(videoDetail.seqId, "13", firstSeqId, currentSeqId, new RtnStringCallback() {
            @Override
            public void onError(Call call, Exception exception) {
                if (!destroyed) {
                    presenter.onLoadHistoryCommentsError();
                }
            }

            @Override
            public void onResponse(String s) {
                if (!destroyed) {
                    Type type = new TypeToken<VideoCommentsResult>() {
                    }.getType();
                    Gson gson = new Gson();
                    try {
                        VideoCommentsResult result = gson.fromJson(s, type);
                        presenter.onLoadHistoryCommentsSuccess(result, idAsc);
                    } catch (Exception exception) {
                        presenter.onLoadHistoryCommentsException(exception);
                        exception.toString();
                    }
                }
            }
        });
    }

    /**
     * Same single-anchor rule as loadHistoryComments: idAsc decides which of the two ids is sent.
     */
    public void loadHistoryQuestions(String firstSeqId, String currentSeqId, final boolean idAsc) {
        if (idAsc) {
            currentSeqId = null;
        } else {
            firstSeqId = null;
        }
        LiveManager.queryVideoQuestions(videoId, "13", firstSeqId, currentSeqId, new RespCallback<List<VideoQue>>() {
            @Override
            public void onError(Exception exception) {
                if (!destroyed) {
                    presenter.onLoadHistoryQuestionsError();
                }
            }

            @Override
            public void onSuccess(List<VideoQue> questionList) {
                if (!destroyed) {
                    presenter.onLoadHistoryQuestionsSuccess(questionList, idAsc);
                }
            }
        });
    }

    /**
     * Buying VIP grants question permission at once and sets the global user's type to 3. Because
     * of that type, getAskAuthState no longer forces NO_AUTH.
     */
    public void onNewVip(PayVipEvent event) {
        askState = ASK_STATE_CAN_ASK;
        Global.getUser().setType(3);
    }

    @Override
    public void onReceiveMsg(LMsgResult msg) {
        if (!destroyed) {
            handleMsg(msg);
        }
    }

    @Override
    public void onSocketInit(Socket socket) {
        this.socket = socket;
    }

    /**
     * Returns true when at least one new address is missing from the current list, by equals.
     * Dropping addresses alone does not count. For example current [A, B] with new [A] gives
     * false, while new [A, C] gives true. An empty list or a missing detail gives false.
     */
    protected boolean playAddrIsChanged(List<VideoAddr> vas) {
        boolean isDifferent = false;
        if (vas != null && !vas.isEmpty() && videoAvailable()) {
            for (VideoAddr addr : vas) {
                boolean contains = getCurrentPlayAddr().contains(addr);
                if (!contains) {
                    isDifferent = true;
                    break;
                }
            }
        }
        return isDifferent;
    }

    public boolean praisable() {
        return videoAvailable() && !videoDetail.isEnd();
    }

    /**
     * Counts one local tap; it reaches the server only through the submit methods.
     */
    public void prise() {
        priseCount++;
    }

    public void resetPlayLen() {
        videoDetail.playLen = 0;
    }

    /**
     * Asks the server for the final play length. A reply with playLen 0 counts as failure. On
     * success the detail is replaced and the length is kept for getEndPlayLenFromServer.
     */
    public void revisePlayLen() {
        if (TextUtils.isEmpty(videoId)) {
            presenter.onRevisePlayLenFailed();
        } else {
            LiveManager.queryVideoDetail(videoId, new RespCallback<VideoDetail>() {
                @Override
                public void onBusiness(int code) {
                    if (!destroyed) {
                        presenter.onRevisePlayLenFailed();
                    }
                }

                @Override
                public void onError(Exception exception) {
                    super.onError(exception);
                    if (!destroyed) {
                        presenter.onRevisePlayLenFailed();
                    }
                }

                @Override
                public void onSuccess(VideoDetail d) {
                    if (!destroyed) {
                        if (d == null || d.playLen == 0) {
                            presenter.onRevisePlayLenFailed();
                        } else {
                            videoDetail = d;
                            endPlayLenFromServer = d.playLen;//从服务器获取到的视频的播放长度
                            presenter.onRevisePlayLenSuccess();
                        }
                    }
                }
            });
        }
    }

    /**
     * Once the clock is running, success is reported without a request. Otherwise the refreshed
     * detail replaces the current one and its play length is re-initialised; an empty answer
     * counts as failure.
     */
    public void revisePlayTime() {
        if (timerStarted) {
            presenter.onRevisePlayTimeSuccess();
        } else {
            if (TextUtils.isEmpty(videoId)) {
                presenter.onRevisePlayTimeFailed();
            } else {
                LiveManager.queryVideoDetail(videoId, new RespCallback<VideoDetail>() {
                    @Override
                    public void onBusiness(int code) {
                        if (!destroyed) {
                            presenter.onRevisePlayTimeFailed();
                        }
                    }

                    @Override
                    public void onError(Exception exception) {
                        super.onError(exception);
                        if (!destroyed) {
                            presenter.onRevisePlayTimeFailed();
                        }
                    }

                    @Override
                    public void onSuccess(VideoDetail d) {
                        if (!destroyed) {
                            if (d == null) {
                                presenter.onRevisePlayTimeFailed();
                            } else {
                                videoDetail = d;
                                // Runs on the newly stored detail, so its play length is set up
                                // from the refreshed data.
                                initPlayLen();
                                presenter.onRevisePlayTimeSuccess();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * The distance value sent with the comment comes from LiveManager.getDistance using the detail
     * and the current play length.
     */
    public void sendComment(final String content) {
        LiveManager.sendComment(videoId, content, "" + LiveManager.getDistance(videoDetail, getPlayLen()), new RespCallback<SeqIdResult>() {
            @Override
            public void onBusiness(int code, SeqIdResult result) {
                if (!destroyed) {
                    presenter.onCommentIllegaled(code, result);
                }
            }

            @Override
            public void onError(Exception exception) {
                if (!destroyed) {
                    presenter.onCommentFailed();
                }
            }

            @Override
            public void onSuccess(SeqIdResult rtn) {
                if (!destroyed) {
                    presenter.onCommentSuccess(content);
                }
            }
        });
    }

    public void sendQuestion(final String content, final boolean firstSubmit) {
        // The question goes to the current star's id, with the elapsed play length as a string.
        LiveManager.sendQuestion(videoId, getCurrentStarId(), content, "" + getPlayLen(), new RespCallback<SeqIdResult>() {
            @Override
            public void onBusiness(int code, SeqIdResult rtn) {
                if (!destroyed) {
                    presenter.onQuestionIllegaled(code, rtn, content);
                }
            }

            @Override
            public void onError(Call call, Exception exception) {
                if (!destroyed) {
                    presenter.onQuestionFailed(content);
                }
            }

            @Override
            public void onSuccess(SeqIdResult rtn) {
                // Only a first submission reports success, so a resend does not show the question
                // twice.
                if (!destroyed && firstSubmit) {
                    presenter.onQuestionSuccess(content);
                }
            }
        });
    }

    public void setDiamondInfo(VipResult diamondInfo) {
        this.diamondInfo = diamondInfo;
    }

    /**
     * Ticks once a second after a one-second delay, on the Timer's own background thread. So
     * playLen changes and onPlayLenChanged run off the caller's thread. The timerStarted flag
     * makes repeat calls do nothing.
     */
    public void startPlayClock() {
        if (!timerStarted) {
            if (task == null) {
                task = new TimerTask() {
                    @Override
                    public void run() {
                        videoDetail.playLen++;
                        presenter.onPlayLenChanged(getPlayLen());
                    }
                };
            }
            timer.scheduleAtFixedRate(task, 1000, 1000);
            timerStarted = true;
        }
    }

    /**
     * Sends exactly current likes only when at least that many are pending. For example 12 pending
     * with current 10 sends 10, adds 10 to the total and leaves 2 pending. The local total changes
     * at once, whatever the server replies.
     */
    public void submitMaxPrise2Server(int current) {
        if (priseCount >= current) {
            LiveManager.mobileLivePrise(videoId, current, new RespCallback() {
                @Override
                public void onResponse(Object o) {

                }

                @Override
                public void onSuccess(Object o) {

                }
            });
            videoDetail.setLikes(videoDetail.getLikes() + current);
            priseCount -= current;
        }
    }

    /**
     * Sends all pending taps. The total must be updated before priseCount is cleared, because
     * getCurrentPriseCount reads it. For example 50 likes and 4 taps gives 54 likes and 0 pending.
     */
    public void submitMyPrise2Server() {
        if (priseCount != 0) {
            LiveManager.mobileLivePrise(videoId, priseCount, new RespCallback() {
                @Override
                public void onResponse(Object o) {

                }

                @Override
                public void onSuccess(Object o) {

                }
            });
            videoDetail.setLikes(getCurrentPriseCount());
            priseCount = 0;
        }
    }

    public VideoComments transferGift(Gift gift) {
        return LiveManager.updateCurrGift(gift, getCurrentStar());
    }

    /**
     * Turns gift messages into comment rows with the cached catalogue, or null if none is loaded.
     * Gifts from the current user are dropped, and each row is labelled with the current star's
     * name.
     */
    public List<VideoComments> transferGiftList(List<TypeGift> giftList) {
        List<TypeComm> giftMsgList = LiveManager.toCommMsgFromGift(giftList, giftResult == null ? null : giftResult.data);
        ArrayList<VideoComments> returnList = new ArrayList<>();
        long userId = Global.getUser().getUid();
        for (TypeComm commMsg : giftMsgList) {
            if (commMsg.ui != userId) {
                VideoComments commentMsg = new VideoComments();
                commentMsg.starName = getStarName();
                LiveManager.injectCommentFromRemoteComment(commentMsg, commMsg);
                returnList.add(commentMsg);
            }
        }
        return returnList;
    }

    /**
     * With no logged-in user the list is empty. Null entries are skipped. The user's own comments
     * are kept only when tt is not 0, and tt 1 marks a row as type 1005; all other kept rows are
     * type 1.
     */
    public ArrayList<VideoComments> transferRemoteComments(List<TypeComm> remoteComments) {
        ArrayList<VideoComments> comments = new ArrayList<>();
        User user = Global.getUser();
        if (user != null) {
            long currentUserId = user.getUid();
            for (TypeComm comm : remoteComments) {
                if (comm != null && (comm.ui != currentUserId || comm.tt != 0)) {
                    VideoComments newVC = new VideoComments();
                    newVC.commentType = 1;
                    newVC.seqid = "" + comm.si;
                    newVC.userId = "" + comm.ui;
                    newVC.userType = "" + comm.ut;
                    newVC.vipLevel = comm.vl;
                    newVC.userNickName = comm.nn;
                    newVC.userImg = LiveManager.getImgUrl(comm.ia, comm.ui);
                    newVC.content = comm.co;
                    newVC.createTime = String.valueOf(comm.tm);
                    if (TextUtils.isEmpty(newVC.createTime)) {
                        newVC.createTime = "" + System.currentTimeMillis();
                    }
                    if (comm.tt == 1) {
                        newVC.commentType = 1005;
                    }
                    comments.add(newVC);
                }
            }
        }
        return comments;
    }

    /**
     * Control messages become comment rows of type 1006 with user type "0".
     */
    public VideoComments transferRemoteControlsMsg(TypeLiveControl controls) {
        VideoComments v = new VideoComments();
        v.commentType = 1006;
        v.userNickName = controls.nn;
        v.content = controls.co;
        v.userId = "" + controls.ui;
        v.userImg = LiveManager.getImgUrl(controls.ia, controls.ui);
        v.userType = "0";
        return v;
    }

    /**
     * The current user's own questions are skipped; the rest are copied field by field into
     * VideoQue rows.
     */
    public List<VideoQue> transferRemoteQuestions(List<TypeQue> remoteQuestionList) {
        ArrayList<VideoQue> returnList = new ArrayList<>();
        long userId = Global.getUser().getUid();
        for (TypeQue typeQue : remoteQuestionList) {
            if (typeQue.ui != userId) {
                VideoQue question = new VideoQue();
                question.userId = "" + typeQue.ui;
                question.userType = "" + typeQue.ut;
                question.vipLevel = typeQue.vl;
                question.userNickName = typeQue.nn;
                question.seqid = "" + typeQue.si;
                question.userImg = LiveManager.getImgUrl(typeQue.ia, typeQue.ui);
                question.content = typeQue.co;
                question.targetStarName = typeQue.ts;
                question.createTime = "" + typeQue.tm;
                returnList.add(question);
            }
        }
        return returnList;
    }

    /**
     * Returns the same difference that getFormatCurrentPriseCount(long) formats, as a number.
     */
    public long updateRemotePriseCount(long remotePrise) {
        return getCurrentPriseCount() - remotePrise;
    }

    public boolean videoAvailable() {
        return videoDetail != null;
    }
}
