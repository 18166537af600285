/*
 * Receives live-room push messages for one video through LiveManager and turns each batch into
 * updates of the shared videoDetail plus calls on the presenter. buildSocketConnection registers
 * this model as the receiver. onReceiveMsg drops batches once destroyed and hands the rest to
 * handleMsg. handleMsg forwards each non-empty list whole, or applies only its last element where
 * a list carries state snapshots. Barrage sending and the single fans-rank fetch go through
 * LiveManager callbacks that report to the same presenter, cast to CyberStarLivePresenter for
 * events the base contract lacks. videoId, videoDetail, destroyed, gson, diamonds and
 * currentTimeOutState are inherited from the base model.
 */
package com.quavelio.starspace.models;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.bean.TypeAttr;
import com.quavelio.starspace.bean.live.VideoAddr;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.bean.live.result.LMsgResult;
import com.quavelio.starspace.bean.live.result.SeqIdResult;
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
import com.quavelio.starspace.contracts.MobileLiveLiveTerminalContract;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.LiveManager;

import java.util.List;

public class CyberStarMobileLiveTerminalVideoDetailModel extends MobileLiveTerminalVideoDetailModel {

    /**
     * The presenter is typed as CyberStarLivePresenter here, which is what makes the later casts
     * of the inherited presenter field hold.
     */
    public CyberStarMobileLiveTerminalVideoDetailModel(String vid, VideoDetail videoDetail, MobileLiveLiveTerminalContract.CyberStarLivePresenter presenter) {
        super(vid, videoDetail, presenter);
    }

    @Override
    public void buildSocketConnection() {
        // LiveManager delivers each incoming batch back through onReceiveMsg on this object.
        LiveManager.receiveMsg(videoId, this);
    }

    private void handleMsg(LMsgResult lMsgResult) {
        if (lMsgResult == null) return;
        // The timeout state is recomputed only while the video is available and not yet live. The
        // presenter hears only of a change into state 1. For example, a move from 0 to 1 fires
        // onTimeOutStateWaiting once, and a following batch still at 1 fires nothing.
        if (videoAvailable() && isBeforeLive()) {
            int lastLiveTimeState = currentTimeOutState;
            currentTimeOutState = getLiveTimeOutState();
            if (lastLiveTimeState != currentTimeOutState) {
                // 1: waiting state
                if (currentTimeOutState == 1)
                    presenter.onTimeOutStateWaiting();
            }
        }
        lMsgResult.toString();
        List<TypeQue> typeQueList = lMsgResult.typeQueList;
        List<TypeGift> typeGiftList = lMsgResult.typeGiftList;
        List<TypeComm> typeCommList = lMsgResult.typeCommList;
        List<TypeVideo> typeVideoList = lMsgResult.typeVideoList;
        List<TypeStatus> typeStatusList = lMsgResult.typeStatusList;
        List<TypeHost> typeHostsList = lMsgResult.typeHostsList;
        List<TypeRank> typeRanksList = lMsgResult.typeRanksList;
        List<TypeAttr> typeAttrsList = lMsgResult.typeAttrsList;
        List<TypeBarrageGift> typeBarrageGiftList = lMsgResult.typeBarrageGiftList;
        List<TypeContribution> typeContributionList = lMsgResult.typeContributionList;
        List<TypeLiveControl> typeLiveControlList = lMsgResult.typeLiveControlList;
        // Event-style lists (hosts, questions, comments, barrages, contributions, gifts, controls)
        // are forwarded whole; a null or empty list is skipped.
        if (typeHostsList != null && !typeHostsList.isEmpty()) {
            presenter.onNewHostMsg(typeHostsList);
        }
        if (typeQueList != null && typeQueList.size() > 0) {
            presenter.onNewQuestion(typeQueList);
        }
        if (typeCommList != null && typeCommList.size() > 0) {
            presenter.onNewCommentList(typeCommList);
        }
        if (typeBarrageGiftList != null && typeBarrageGiftList.size() > 0) {
            ((MobileLiveLiveTerminalContract.CyberStarLivePresenter) presenter).onNewBarrage(typeBarrageGiftList);
        }
        if (typeContributionList != null && typeContributionList.size() > 0) {
            ((MobileLiveLiveTerminalContract.CyberStarLivePresenter) presenter).onNewFansContribution(typeContributionList);
        }
        if (typeGiftList != null && typeGiftList.size() > 0) {
            presenter.onNewGiftList(typeGiftList);
        }
        // Only the last status entry counts as the current one. onVideoStatusChanged fires only
        // when it differs from the stored status, and it receives both the old and new values.
        if (typeStatusList != null && typeStatusList.size() > 0 && typeStatusList.get(typeStatusList.size() - 1) != null) {
            TypeStatus status = typeStatusList.get(typeStatusList.size() - 1);
            if (videoDetail.status != status.st) {
                int oldStatus = videoDetail.status;
                videoDetail.status = status.st;
                presenter.onVideoStatusChanged(oldStatus, videoDetail.status);
            }
        }
        // Counts come from the last video entry. Audience is clamped to at least 1 (au 0 is shown
        // as "1"), and views are floored at 0. Comments are copied as sent, and dc is reported as
        // the diamond count.
        if (typeVideoList != null && typeVideoList.size() > 0 && typeVideoList.get(typeVideoList.size() - 1) != null) {
            TypeVideo video = typeVideoList.get(typeVideoList.size() - 1);
            videoDetail.setLikes(video.pn);
            presenter.onPriseCountChanged(video.pn);
            int audienceNum = Math.max(video.au, 1);
            videoDetail.audience = String.valueOf(audienceNum);
            videoDetail.viewNum = "" + Math.max(video.vn, 0);//观看数
            videoDetail.comments = "" + video.cn;
            presenter.onAudienceCountChanged(audienceNum);
            int diamondCount = video.dc;//钻石数
            presenter.onDiamondChanged(String.valueOf(diamondCount));
        }
        // This block runs after the video block. When both arrive in one batch, the first rank
        // entry's dn is the last value passed to onDiamondChanged, and it is also kept in the
        // diamonds field.
        if (typeRanksList != null && typeRanksList.size() > 0 && typeRanksList.get(typeRanksList.size() - 1) != null && typeRanksList.get(typeRanksList.size() - 1).rks != null && typeRanksList.get(typeRanksList.size() - 1).rks.size() > 0 && typeRanksList.get(typeRanksList.size() - 1).rks.get(0) != null) {
            diamonds = "" + typeRanksList.get(typeRanksList.size() - 1).rks.get(0).dn;
            presenter.onDiamondChanged(diamonds);
        }
        if (typeAttrsList != null && typeAttrsList.size() > 0 && typeAttrsList.get(typeAttrsList.size() - 1) != null) {
            TypeAttr attr = typeAttrsList.get(typeAttrsList.size() - 1);//wt:waitTip,pt:playTime
            String waitTip = attr.getWt();
            presenter.onWaitTipChanged(waitTip);
            String playTime = attr.getPt();
            // Long.parseLong throws NumberFormatException for null, empty or non-numeric pt, so
            // those values are ignored. A zero or unchanged play time is also ignored, and a new
            // one is accepted only before the live starts.
            try {
                long newPlayTime = Long.parseLong(playTime);
                if (newPlayTime != 0 && newPlayTime != videoDetail.playTime && isBeforeLive()) {
                    videoDetail.playTime = newPlayTime;
                    presenter.onPlayTimeChanged();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            String cpa = attr.getCpa();

            // cpa holds a JSON array of VideoAddr. The play addresses are replaced, and the
            // presenter told, only when parsing yields a list that playAddrIsChanged reports as
            // different. Malformed JSON is caught and ignored.
            if (!TextUtils.isEmpty(cpa)) {
                try {
                    List<VideoAddr> androidVideoAddrs = gson.fromJson(cpa, new com.google.gson.reflect.TypeToken<List<VideoAddr>>() {
                    }.getType());
                    if (androidVideoAddrs != null && playAddrIsChanged(androidVideoAddrs)) {
                        videoDetail.playAddr = androidVideoAddrs;
                        presenter.onPlayAddressChanged();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
            String vpt = attr.getVpt();
            // An empty vpt leaves the previous pause text in place.
            if (!TextUtils.isEmpty(vpt) && !vpt.equals(currentVideoPauseTxt)) {
                currentVideoPauseTxt = vpt;
            }
        }
        if (typeLiveControlList != null && typeLiveControlList.size() > 0) {
            presenter.onNewControlList(typeLiveControlList);
        }
    }

    @Override
    public void onReceiveMsg(LMsgResult result) {
        // After destroy, pushes that are still arriving are discarded before any state or
        // presenter change.
        if (destroyed) return;
        handleMsg(result);
    }

    public void sendBarrage(String userId, final String msg) {
        // The distance is computed from videoDetail and the current play length and sent as a
        // string. Every callback checks destroyed first. On success, the current user's portrait
        // and nickname are passed with the message text, so the presenter gets the barrage without
        // waiting for a push.
        LiveManager.sendBarrage(userId, videoId, msg, "" + LiveManager.getDistance(videoDetail, getPlayLen()), new RespCallback<SeqIdResult>() {
            @Override
            public void onError(Exception e) {
                if (destroyed) return;
                ((MobileLiveLiveTerminalContract.CyberStarLivePresenter) presenter).onBarrageFailed();
            }

            @Override
            public void onSuccess(SeqIdResult result) {
                if (destroyed) return;
                ((MobileLiveLiveTerminalContract.CyberStarLivePresenter) presenter).onBarrageSuccess(Global.getUser().getPortrait(), Global.getUser().getNickname(), msg);
            }

            @Override
            public void onBusiness(int resCode, SeqIdResult data) {
                if (destroyed) return;
                ((MobileLiveLiveTerminalContract.CyberStarLivePresenter) presenter).onBarrageIllegaled(resCode, data);
            }
        });
    }

    public void getSingleFansRank() {
        // getVideoId is parsed to a long, so a non-numeric id throws NumberFormatException before
        // any request is sent. Only success is handled, and the presenter is called only when the
        // fn list is non-empty.
        LiveManager.getSingleCyberStarFansRank(getStarId(), Long.parseLong(getVideoId()), 0, new RespCallback<LiveManager.CSFansRankResp>() {
            @Override
            public void onSuccess(LiveManager.CSFansRankResp result) {
                if (result != null && result.fn != null && result.fn.size() > 0) {
                    ((MobileLiveLiveTerminalContract.CyberStarLivePresenter) presenter).onSingleFansRankInit(result.fn);
                }
            }
        });
    }

}
