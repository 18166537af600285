/*
 * Drives the viewer-side overlay of a mobile live room. It binds the title bar, the diamond and
 * star-id labels, a danmaku view with its DanmuControl, and two gift rows wrapped by
 * DoubleBarrageView, and passes taps such as focus changes, the diamond rank and the ban button to
 * the presenter cast to CyberStarLivePresenter. Remote data comes in through the public add, set
 * and show methods and is queued in fields. Runnables on the inherited handler then release it:
 * barrages at up to seven per second, sequence gifts every 150 ms while any remain, and diamond
 * and audience counts in one-second steps spread over the time since the previous update.
 * onCreateView must bind the views before any of these methods run, and onDestroy nulls the
 * danmaku view, which stops the queued barrage task.
 */
package com.quavelio.starspace.fragment.mobile_live;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.bean.live.Gift;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.bean.live.result.TypeBarrageGift;
import com.quavelio.starspace.bean.live.result.TypeFansItem;
import com.quavelio.starspace.bean.live.result.TypeGift;
import com.quavelio.starspace.contracts.MobileLiveLiveTerminalContract.CyberStarLivePresenter;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.models.MobileLiveTerminalVideoDetailModel;
import com.quavelio.starspace.module.live.danmu.DanmuControl;
import com.quavelio.starspace.ui.CyberStarLiveTitleView;
import com.quavelio.starspace.ui.EmojiColumn;
import com.quavelio.starspace.ui.barrage.DoubleBarrageView;
import com.quavelio.starspace.utils.DisplayUtil;
import com.quavelio.starspace.utils.FormatUtil;
import com.quavelio.starspace.utils.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import master.flame.danmaku.a.f;

import utils.ui.TwoButtonDialog;

/**
 * Also takes the title bar's focus callback and the emoji column's free-danmu callbacks; the
 * latter is registered only for the user types allowed in onViewCreated.
 */
public class CyberStarMobileLiveUserUIFragment extends MobileLiveUserUIFragment implements CyberStarLiveTitleView.OnFocusChangeListener, EmojiColumn.IFreeDanmu{
    public static final int DANMU_MAX_LENGTH = 20;
    /**
     * Nulled in onDestroy; addRemoteBarrage and its task treat null as the view being gone and
     * return early.
     */
    protected f mDanmakuView;
    protected DanmuControl mDanmuControl;
    protected CyberStarLiveTitleView title;
    protected TextView tv_diamond_num,tv_star_id;   //钻石数量
    protected LinearLayout sequence_gifts;
    protected LinearLayout sequence_gifts_two;
    protected ImageView iv_forbid;

    protected DoubleBarrageView doubleBarrageView;  //礼物礼金

    /**
     * Wall-clock times of the last diamond and audience updates; 0 means none yet, so the next
     * update spreads its change over a default of 15 seconds.
     */
    private long lastDiaTime,lastAudTime;

    /**
     * The id is kept under the "videoId" key in the arguments Bundle, which Android keeps when it
     * re-creates the fragment.
     */
    public static CyberStarMobileLiveUserUIFragment newInstance(String videoId) {
        CyberStarMobileLiveUserUIFragment fragment = new CyberStarMobileLiveUserUIFragment();
        Bundle args = new Bundle();
        args.putString("videoId",videoId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initTitle(View rootView) {
        title = (CyberStarLiveTitleView) rootView.findViewById(R.id.lt_mobilelive_title);
        title.setOnFocusChangeListener(this);
        title.setIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlWindow.showControlWindow(0,-1L,-1);
            }

        });
    }

    @Override
    public void initUI(String picUrl, String nickName, String audienceNumStr, long priseCount, String countTime,int visibility,int streamSecrecyType,String noticeStr,boolean mIsSpeak) {
        title.setLiveMode(streamSecrecyType);
        title.setPicAndNickName(picUrl, nickName);
        title.setAudienceNum(audienceNumStr);
        showPriseCount(priseCount);
        iv_gift.setVisibility(visibility);
        if (queFm != null) {
            queFm.onNewInfo(noticeStr,mIsSpeak);
        }
        if (commFm != null) {
            commFm.onNewInfo(noticeStr);
        }
    }

    /**
     * Overload that also fills the star id, the diamond label and the focus state; the diamond
     * text must be a plain integer afterwards, because setDiamondCount parses it.
     */
    public void initUI(String starId,String diamondNum,boolean isFocus, String picUrl, String nickName, String audienceNumStr, long priseCount, String countTime,int visibility,int streamSecrecyType,String noticeStr,boolean mIsSpeak) {
        title.setLiveMode(streamSecrecyType);
        title.setPicAndNickName(picUrl, nickName);
        title.setAudienceNum(audienceNumStr);
        title.setFocusState(isFocus);
        showPriseCount(priseCount);
        iv_gift.setVisibility(visibility);
        tv_star_id.setText(starId);
        tv_diamond_num.setText(diamondNum);
        // The notice text only reaches child fragments that exist; before initFragment runs, both
        // are null and are skipped.
        if (queFm != null) {
            queFm.onNewInfo(noticeStr,mIsSpeak);
        }
        if (commFm != null) {
            commFm.onNewInfo(noticeStr);
        }
    }

    /**
     * Relays the title bar's focus toggle; like every presenter use here, the cast assumes a
     * CyberStarLivePresenter.
     */
    @Override
    public void onFoucusChanged(boolean isAddFocus) {
        ((CyberStarLivePresenter) presenter).addFocusState(isAddFocus);
    }

    @Override
    protected void initView(View rootView) {
        // Base views are bound first, then this subclass's own; the danmaku view must be found
        // before DanmuControl is built around it, and both gift rows before DoubleBarrageView
        // wraps them.
        super.initView(rootView);
        tv_diamond_num = (TextView) rootView.findViewById(R.id.tv_star_live_diamond_num);
        tv_diamond_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CyberStarLivePresenter mPresenter = (CyberStarLivePresenter) presenter;
                mPresenter.openWhDiamondRank();
            }
        });
        tv_star_id = (TextView) rootView.findViewById(R.id.tv_cyber_star_id);
        sequence_gifts = (LinearLayout) rootView.findViewById(R.id.sequence_gifts);
        sequence_gifts_two = (LinearLayout) rootView.findViewById(R.id.sequence_gifts_two);
        mDanmakuView = (f) rootView.findViewById(R.id.sv_danmaku);
        mDanmuControl = new DanmuControl(getActivity(),mDanmakuView);
        iv_forbid = (ImageView) rootView.findViewById(R.id.iv_forbid);
        User user = Global.getUser();
        // Only a roleType of 1000 makes the ban button visible and gives it a listener; for other
        // users it keeps its layout state.
        if(user.roleType == 1000){
            iv_forbid.setVisibility(View.VISIBLE);
            iv_forbid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTwoBtnDialog(getString(R.string.live_ban_alert),getString(R.string.live_ban_content),R.string.live_ban_cancel,R.string.live_ban_submit,false,new TwoButtonDialog.DialogClickListener(){
                        @Override
                        public void onClick(boolean isCancel, View v) {
                            // banWH runs only on the confirming button; cancelling does nothing.
                            if(!isCancel){
                                CyberStarLivePresenter mPresenter = (CyberStarLivePresenter) presenter;
                                mPresenter.banWH();
                            }
                        }
                    });
                }
            });
        }
        doubleBarrageView = new DoubleBarrageView(getActivity(),sequence_gifts,sequence_gifts_two);
    }

    @Override
    public void initViewLocation() {
        super.initViewLocation();
    }

    public void updateFreeDanmuCount() {
        emoji_editor.updateFreeDanmuCount();
    }

    @Override
    public void showPriseCount(long priseCount) {
        // The raw count is stored in the inherited field; only the formatted string reaches the
        // title.
        currentShowingPriseCount = priseCount;
        title.setPriseCount(MobileLiveTerminalVideoDetailModel.formatCurrentPriseCount(priseCount));
    }

    public void setEndViewData(String videoId, String anchorId, String onLineTime, String audienceSavedSum, boolean normalBack) {
        // The star's portrait, nickname and uid come from the presenter; normalBack chooses the
        // four-value setData, otherwise only the anchor id is passed.
        User user = ((CyberStarLivePresenter) presenter).getWHInfo();
        mobile_end_view.setStarInfo(user.portrait,user.getNickname(),user.uid+"");
        if(normalBack)
            mobile_end_view.setData(videoId, anchorId, onLineTime, audienceSavedSum);
        else
            mobile_end_view.setData(anchorId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates this subclass's own layout, then binds the title before initView, so the title
        // exists for anything initView triggers.
        rootView = inflater.inflate(R.layout.fragment_cyber_star_mobile_live_user_ui, container,false);
        initTitle(rootView);
        initView(rootView);
        // Posted rather than called, so initViewLocation runs on a later message-loop turn, after
        // this method has returned and the views are attached.
        handler.post(new Runnable() {  //刷新组件位location
            @Override
            public void run() {
                initViewLocation();
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // User types 1 and 4 get no danmu toggle and are never registered as the IFreeDanmu
        // callback; every other type gets both.
        if(Global.getUserType() != 1  && Global.getUserType() != 4){
            emoji_editor.setDanmu_toggleVisible(true);
            emoji_editor.setIFreeDanmu(this);
        }else{
            emoji_editor.setDanmu_toggleVisible(false);
        }
        // The title receives the control window only after super.onViewCreated has run.
        title.setIControlWindow(controlWindow);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mDanmakuView != null && mDanmakuView.a() && mDanmakuView.b()){
            //重启弹幕显示
            mDanmakuView.f();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mDanmakuView != null && mDanmakuView.a()) {
            //暂时关闭弹幕显示
            mDanmakuView.e();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(doubleBarrageView != null)
            doubleBarrageView.destory();

        // Nulling the field after release makes addRemoteBarrage and any pending remoteBarrageTask
        // return early instead of using the released view.
        if (mDanmakuView != null) {
            // dont forget release!
            mDanmakuView.g();
            mDanmakuView = null;
        }
    }

    /**
     * 添加弹幕
     * @param pic
     * @param nickName
     * @param danmu
     */
    public void addNewBarrage(String pic,String nickName,String danmu) {
        // The VIP flag comes from the local user; remote barrages take theirs from their own ut
        // field instead.
        mDanmuControl.addDanmu(pic, nickName, danmu, Global.getUser().isVip());
    }

    /**
     * 全球瞩目
     * @param gift
     */
    public void addNewSequenceGift(Gift gift) {
        // Shows a gift from the local user; before initView builds the gift view this does
        // nothing.
        if(doubleBarrageView != null) {
            doubleBarrageView.showGift(Global.getUser(), gift);
        }
    }

    protected Runnable remoteBarrageTask;
    /**
     * Pending remote barrages; each call replaces the whole batch, and the task drains it.
     */
    protected final Vector<TypeBarrageGift> remoteBarrages = new Vector<>();
    /**
     * 远端弹幕
     * @param barrages
     */
    public void addRemoteBarrage(List<TypeBarrageGift> barrages) {
        if (barrages == null || barrages.isEmpty() || mDanmakuView == null)
            return;

        // Removing the posted task before refilling keeps a single chain of the self-reposting
        // task; otherwise each call would add another chain and raise the rate.
        handler.removeCallbacks(remoteBarrageTask);
        remoteBarrages.clear();
        remoteBarrages.addAll(barrages);
        // The Runnable is built once and reused, and always reads the current contents of
        // remoteBarrages.
        if (remoteBarrageTask == null) {
            remoteBarrageTask = new Runnable() {
                @Override
                public void run() {
                    if (mDanmakuView == null || remoteBarrages.size() <= 0)
                        return;

                    List<TypeBarrageGift> tmpBarrages = new ArrayList<>();
                    Iterator<TypeBarrageGift> iterator = remoteBarrages.iterator();
                    while(iterator.hasNext()) {
                        TypeBarrageGift barrage = iterator.next();
                        iterator.remove();
                        // Barrages whose ui equals the local user's uid are taken off the queue
                        // without being shown.
                        if (barrage.ui != Global.getUser().getUid()) {
                            tmpBarrages.add(barrage);
                            // At most seven are shown per run: the eighth one kept is put back at
                            // the head and the loop stops. With ten queued, one of them from the
                            // local user, the first run shows seven and the run a second later
                            // shows the other two.
                            if (tmpBarrages.size() <= 7) {
                                mDanmuControl.addDanmu(LiveManager.getImgUrl(barrage.ia,barrage.ui), barrage.nn, barrage.co, barrage.ut == 3);
                            } else {
                                remoteBarrages.add(0, barrage);
                                break;
                            }
                        }

                    }
                    // Reposts after one second even when the queue is now empty; that run returns
                    // at the check above and ends the chain.
                    handler.postDelayed(this, 1000);
                }
            };
        }
        // While paused the batch is stored, but the task is not posted.
        if (!paused)
            handler.postDelayed(remoteBarrageTask, 0);
    }

    protected Runnable remoteSequenceGiftTask;
    /**
     * Queued gifts grouped by string key, each list in arrival order.
     */
    protected final HashMap<String, List<TypeGift>> remoteSeqGiftMap = new HashMap<>();
    /**
     * Marks a live task chain so a second call does not start another; it is reset only when the
     * task finds the map empty or the gift view null.
     */
    boolean isRunning = false;
    /**
     * 远端全球瞩目
     */
    public void addRemoteSequenceGift(HashMap<String,List<TypeGift>> giftMap) {
        if (giftMap == null || giftMap.isEmpty() || doubleBarrageView == null)
            return;

        // Once more than 100 keys are queued, each incoming batch is dropped whole rather than
        // merged.
        if(remoteSeqGiftMap.size() > 100)
            return;

        Iterator<String> it = giftMap.keySet().iterator();
        while(it.hasNext()){
            String key = it.next();
            if(remoteSeqGiftMap.containsKey(key)){
                // For a new key the incoming list is stored by reference, so later addAll and
                // remove(0) calls change the caller's list object.
                remoteSeqGiftMap.get(key).addAll(giftMap.get(key));
            }else{
                remoteSeqGiftMap.put(key, giftMap.get(key));
            }
        }

        if(remoteSequenceGiftTask == null) {
            remoteSequenceGiftTask = new Runnable() {
                @Override
                public void run() {
                    if (doubleBarrageView == null || remoteSeqGiftMap.size() <= 0) {
                        isRunning = false;
                        return;
                    }
                    if (remoteSeqGiftMap.size() == 0) return;
                    // Keys that the gift view reports as showing are served first, and only the
                    // first match is handled in a run.
                    List<String> keys = doubleBarrageView.getCurrentShowingTags();
                    boolean isCanShow = false;
                    for(String key : keys){
                        if(remoteSeqGiftMap.containsKey(key)) {
                            isCanShow = true;
                            List<TypeGift> list = remoteSeqGiftMap.get(key);
                            TypeGift giftTemp = list.get(0);

                            boolean result = doubleBarrageView.showGift(mGiftListDigHelper.findLocalGift(giftTemp), giftTemp);

                            // The head gift is removed only when showGift reports success;
                            // otherwise the same gift is retried 150 ms later. A list that becomes
                            // empty removes its key.
                            if(result) {
                                list.remove(0);
                                if (list.size() == 0) {
                                    remoteSeqGiftMap.remove(key);
                                }
                            }
                            handler.postDelayed(this, 150);
                            return;
                        }
                    }

                    // When no showing key matches, the first key in the HashMap's iteration order,
                    // which is unspecified, is served instead.
                    if(!isCanShow){
                        Iterator<String> iterator = remoteSeqGiftMap.keySet().iterator();
                        if(iterator.hasNext()){
                            String key = iterator.next();
                            List<TypeGift> list = remoteSeqGiftMap.get(key);
                            TypeGift giftTemp = list.get(0);

                            boolean result = doubleBarrageView.showGift(mGiftListDigHelper.findLocalGift(giftTemp), giftTemp);

                            if(result) {
                                list.remove(0);
                                if (list.size() == 0) {
                                    remoteSeqGiftMap.remove(key);
                                }
                            }
                            handler.postDelayed(this, 150);
                        }
                    }

                }
            };
        }
        // isRunning is set only when the task is actually posted, so a call made while paused
        // leaves it false and a later call can start the chain.
        if (!paused && !isRunning) {
            isRunning = true;
            handler.postDelayed(remoteSequenceGiftTask, 0);
        }
    }

    /**
     * 更新粉丝贡献榜
     * @param fansRank
     */
    public void updateFansContribution(List<TypeFansItem> fansRank){
        title.setFansList(fansRank);
    }

    /**
     * 刷新钻石数量
     * @param diamondNum
     */
    public void setDiamondCount(String diamondNum) {
        // The change is spread over the seconds since the previous call, or 15 for the first.
        // Example: label 100, new value "120", previous call 12.4 s ago: second is 12 and count is
        // 20, and FormatUtil.getRandomList(20, 12) supplies the steps; each run adds the next step
        // to the label and reposts after 1000 ms until the list is empty.
        long currentTime = System.currentTimeMillis();
        int second = 15;
        if(lastDiaTime !=0){
            second = (int) ((currentTime - lastDiaTime)/1000);
        }
        lastDiaTime = currentTime;
        if (!TextUtils.isEmpty(diamondNum)) {
            // Both the argument and the label's text go through Integer.parseInt, so both must be
            // plain integer text.
            int diaTarget = Integer.parseInt(diamondNum);
            int diaCur = Integer.parseInt(tv_diamond_num.getText().toString());
            final int count = diaTarget - diaCur;
            // Only increases animate; a lower or equal value leaves the label unchanged.
            if (count > 0) {
                // A running animation is replaced; the new one starts from whatever the label
                // shows now, so steps already added stay.
                if(remoteDiamondTask != null)
                     handler.removeCallbacks(remoteDiamondTask);
                final List<Integer> diaList = FormatUtil.getRandomList(count,second);
                remoteDiamondTask = new Runnable() {

                    @Override
                    public void run() {
                        if (diaList.size() > 0) {
                            int size = diaList.get(0);
                            diaList.remove(0);
                            // Each step adds to the label's current text, not to a saved start
                            // value.
                            int currentAliveCount = Integer.parseInt(tv_diamond_num.getText().toString());
                            tv_diamond_num.setText("" + (size + currentAliveCount));
                            handler.postDelayed(remoteDiamondTask, 1000);
                        }
                    }
                };
                handler.post(remoteDiamondTask);
            }
        }
    }

    public void setFocusState(boolean isFocused){
        title.setFocusState(isFocused);
    }

    protected Runnable remoteDiamondTask,remoteAudienceTask;
    @Override
    public void showVideoAudience(String obtainWatchNum) {
        // Returns when detached, without updating lastAudTime.
        if(getActivity() == null) return;

        final int second,time = 1000;
        long currentTime = System.currentTimeMillis();
        if(lastAudTime ==0){
            second = 15;
        }else{
            second = (int) ((currentTime - lastAudTime)/time);
        }
        lastAudTime = currentTime;
        if (!TextUtils.isEmpty(obtainWatchNum)) {
            // Commas are stripped before parsing, so "1,234" becomes 1234.
            int targetAudience = Integer.parseInt(obtainWatchNum.replace(",",""));
            int currentAudience = title.getAudienceNum();
            final int count = targetAudience - currentAudience;
            if (count != 0) {
                if(remoteAudienceTask != null)
                    handler.removeCallbacks(remoteAudienceTask);
                // increase is true when the target is below the shown count. Example: shown 1300,
                // target 1234: count is -66, the list is built from 66, and each step is negated
                // before it is added, so the count falls step by step. Unlike diamonds, any
                // nonzero change animates.
                final boolean increase = count < 0;
                final List<Integer> audList = FormatUtil.getRandomList(increase ? -count : count,second);
                remoteAudienceTask = new Runnable() {

                    @Override
                    public void run() {
                        if (audList.size() > 0) {
                            int size = audList.get(0);
                            audList.remove(0);

                            if (increase)
                                size = -size;
                            title.setAudienceNum(title.getAudienceNum() + size);

                            handler.postDelayed(remoteAudienceTask,time);
                        }
                    }
                };
                handler.post(remoteAudienceTask);
            }
        }

    }

    @Override
    public void showVideoPlayLen(String length) {

    }

    /**
     * 弹出分享框组件
     *
     * @param videoDetail
     * @param actvity
     * @param listener
     */
    @Override
    public void showShareDlg(VideoDetail videoDetail, Activity actvity, ShareUtil.ShareListener listener) {
        // The listener is set on ShareUtil after the share call rather than passed into it.
        ShareUtil.shareWHMobileLive(actvity,videoDetail, false);
        ShareUtil.setListener(listener);
    }

    @Override
    public void showLivingUI() {
        // Once live play shows, the root background becomes transparent and the comment button is
        // hidden.
        fl_root.setBackgroundColor(SZApp.getAppContext().getResources().getColor(R.color.transparent));
        iv_show_comment.setVisibility(View.GONE);
    }

    /**
     * Read from the presenter's current video detail on each call; nothing is cached here.
     */
    @Override
    public int getAvailableDanmuCount() {
        //返回可用的弹幕数量
        return presenter.getVideoDetail().barrage;
    }

    @Override
    public int getFreeDanmuTotalCount() {
        //返回单场免费弹幕数量
        return presenter.getVideoDetail().totalBarrage;
    }

    public boolean getDanmuState() {
        return emoji_editor.getDanmuState();
    }

    @Override
    public void initFragment() {
        // Both child fragments go into fl_pager, with the question fragment hidden and the comment
        // fragment shown. Each setCustomAnimations call applies to the hide or show that follows
        // it, so the two panels use different animations.
        fm = getChildFragmentManager();

        commFm = MobileLiveCommentFragment.newInstance(videoId, 1);
        queFm = MobileLiveQueFragment.newInstance(videoId);

        commFm.setInfoProvider(this);
        commFm.setIControlWindow(controlWindow);
        queFm.setInfoProvider(this);
        fm.beginTransaction()
                .add(R.id.fl_pager, commFm)
                .add(R.id.fl_pager, queFm)
                .setCustomAnimations(R.anim.qus_enter_anim, R.anim.ques_exit_anim)
                .hide(queFm)
                .setCustomAnimations(R.anim.comment_enter_anim, R.anim.comment_exit_anim)
                .show(commFm)
                .commit();
    }

    @Override
    public void initOtherViewLocation() {
        // Both margins are reset to a base, 0 for danmaku and 68dp for gifts, so repeated calls
        // don't keep adding. The base then grows by the pager's bottom margin plus its height
        // minus 15dp. Example: pager height 200 px, bottom margin 50 px, with 15dp as 30 px and
        // 68dp as 136 px, gives 220 px and 356 px. Only the first gift row is moved.
        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) fl_pager.getLayoutParams();
        RelativeLayout.LayoutParams danmuParams = (RelativeLayout.LayoutParams) mDanmakuView.getView().getLayoutParams();
        RelativeLayout.LayoutParams giftParams = (RelativeLayout.LayoutParams) sequence_gifts.getLayoutParams();

        danmuParams.bottomMargin = 0;
        giftParams.bottomMargin = DisplayUtil.dip2px(68f);

        danmuParams.bottomMargin = danmuParams.bottomMargin + frameLayoutParams.bottomMargin + frameLayoutParams.height - DisplayUtil.dip2px(15f);
        giftParams.bottomMargin = giftParams.bottomMargin + frameLayoutParams.bottomMargin + frameLayoutParams.height - DisplayUtil.dip2px(15f);

        mDanmakuView.getView().setLayoutParams(danmuParams);
        sequence_gifts.setLayoutParams(giftParams);
    }
}
