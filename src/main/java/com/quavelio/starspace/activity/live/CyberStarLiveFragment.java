/*
 * Drives a floating live-stream overlay: it binds a title view, a danmaku view and a gift-banner
 * view, then animates elapsed time, likes, audience and diamonds from pushed updates. Barrages,
 * gifts and fan lists are queued in lists and drained by mHandler one item per tick, each message
 * kind rescheduling itself while work remains. Grouped sequence gifts collect in remoteSeqGiftMap
 * and are drained every 150 ms by remoteDiamondTask on the inherited handler, with isRunning
 * keeping a single loop alive. Like deltas are spread across the gap between updateUIPars calls by
 * a one-thread scheduler that posts remotePriseTask back to handler. onViewCreated must run before
 * the update methods, since it creates the views and queues they use, and onDestroy cancels every
 * loop before releasing the danmaku view.
 */
package com.quavelio.starspace.activity.live;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.live.Gift;
import com.quavelio.starspace.bean.live.GiftSonGif;
import com.quavelio.starspace.bean.live.result.TypeBarrageGift;
import com.quavelio.starspace.bean.live.result.TypeFansItem;
import com.quavelio.starspace.bean.live.result.TypeGift;
import com.quavelio.starspace.bean.live.result.TypeStatus;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.module.live.danmu.DanmuControl;
import com.quavelio.starspace.ui.CyberStarLiveTitleView;
import com.quavelio.starspace.ui.barrage.DoubleBarrageView;
import com.quavelio.starspace.ui.liveview.GiftListDigHelper;
import com.quavelio.starspace.ui.liveview.MobileLiveViewPager;
import com.quavelio.starspace.utils.FormatUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import master.flame.danmaku.controller.IDanmakuView;

import utils.TimeUtils2;

/**
 * Implementing the pager's status callback routes live-state changes into typeStatusEvent.
 */
public class CyberStarLiveFragment extends StarLiveFragment implements MobileLiveViewPager.CyberStarLiveTypeStatusEvent {

    private LinearLayout diamondLayout;


    LinearLayout cyberInfoLayout;

    LinearLayout barrageLayout;
    IDanmakuView mDanmakuView;
    private DanmuControl danmuControl;


    public DoubleBarrageView doubleBarrageView;


    /**
     * mBarrageData is drained by MSG_PLAY_BARRAGE, mGiftData by MSG_PLAY_GIFT, and fansData holds
     * the latest contribution list shown on MSG_FANS.
     */
    public List<TypeBarrageGift> mBarrageData;
    public List<TypeGift> mGiftData;
    public List<TypeFansItem> fansData;

    TextView tv_cyber_star_id;
    TextView tv_live_date;
    TextView tv_live_time;
    CyberStarLiveTitleView mLiveTitleView;

    /**
     * The no-argument Handler runs on the Looper of the thread that creates the fragment. Each
     * branch re-sends its own code only while work remains, so a loop stops by itself once its
     * queue empties or the likes catch up. The hasMessages checks elsewhere keep at most one loop
     * per code.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TIME) {
                tv_live_time.setText(TimeUtils2.formatElapsedHms(mStartTime));
                mHandler.sendEmptyMessageDelayed(MSG_TIME, 1000);
            } else if (msg.what == MSG_PLAY_LIKE) {
                // Likes step by tempBubbleNum per tick until the title view's local count reaches
                // tempLikeNum. MSG_PLAY_LIKE_PRE runs the same loop at twice the rate, delay / 2.
                if ((mLiveTitleView.getTempLikesNum() < tempLikeNum)) {
                    bubble_view.addStarView(tempBubbleNum);
                    mLiveTitleView.setAddLikesNum(tempBubbleNum);
                    mHandler.sendEmptyMessageDelayed(MSG_PLAY_LIKE, delay);
                }
            } else if (msg.what == MSG_PLAY_LIKE_PRE){
                if ((mLiveTitleView.getTempLikesNum() < tempLikeNum)) {
                    bubble_view.addStarView(tempBubbleNum);
                    mLiveTitleView.setAddLikesNum(tempBubbleNum);
                    mHandler.sendEmptyMessageDelayed(MSG_PLAY_LIKE_PRE, delay / 2);
                }
            } else if (msg.what == MSG_PLAY_BARRAGE) {
                // Barrages play in arrival order, one every delay / 2, and ut equal to 3 becomes
                // the last argument of addDanmu.
                if (mBarrageData.size() > 0) {
                    TypeBarrageGift barrage = mBarrageData.remove(0);
                    danmuControl.addDanmu(LiveManager.getImgUrl(barrage.ia, barrage.ui), barrage.nn, barrage.co, barrage.ut == 3);
                    mHandler.sendEmptyMessageDelayed(MSG_PLAY_BARRAGE, delay / 2);
                }
            } else if (msg.what == MSG_PLAY_GIFT) {
                if (mGiftData != null && mGiftData.size() > 0) {
                    TypeGift giftTyte = mGiftData.get(0);
                    if (giftTyte != null) {
                        Gift giftbean = GiftListDigHelper.findGift(gifts, giftTyte);
                        // A refused gift stays at the head and is retried on the next tick. Once
                        // more than 500 are queued, the head is dropped even when showGift refuses
                        // it.
                        if (doubleBarrageView.showGift(giftbean, giftTyte) || mGiftData.size() > 500) {
                            mGiftData.remove(0);
                        }
                    }
                    mHandler.sendEmptyMessageDelayed(MSG_PLAY_GIFT, delay / 2);
                }
            } else if (msg.what == MSG_FANS) {
                // MSG_FANS is one-shot and is not rescheduled.
                if (fansData != null) {
                    mLiveTitleView.setFansList(fansData);
                }
            }
        }
    };


    /**
     * The message codes only need to be distinct from each other.
     */
    private static final int MSG_TIME = 1;
    private static final int MSG_PLAY_GIFT = 5;
    private static final int MSG_PLAY_BARRAGE = 4;
    private static final int MSG_PLAY_LIKE = 2;
    private static final int MSG_PLAY_LIKE_PRE = 3;
    private static final int MSG_FANS = 6;


    /**
     * Returns the title view's running count, which lags tempLikeNum while the like animation is
     * still catching up.
     */
    public String getCyberLike() {
        return String.valueOf(mLiveTitleView.getTempLikesNum());
    }

    public String getCyberTime() {
        return tv_live_time != null ? tv_live_time.getText().toString() : "";
    }

    /**
     * Example: gifts (ui 7, gi 2), (ui 7, gi 3), (ui 7, gi 2) give "7_2" mapped to the first and
     * third gift, and "7_3" mapped to the second. LinkedList keeps the later remove(0) cheap.
     */
    public HashMap<String, List<TypeGift>> getSeqMap(List<TypeGift> gifts) {
        HashMap<String, List<TypeGift>> _map = new HashMap<>();
        List<TypeGift> _temp;
        for (int i = 0; i < gifts.size(); i++) {
            TypeGift _gift = gifts.get(i);
            // The key is ui and gi as text joined by an underscore, as the banners' tags. One list
            // per key holds gifts in list order. A null list throws.
            String giftMark = _gift.ui + "_" + _gift.gi;
            if (_map.containsKey(giftMark)) {
                _map.get(giftMark).add(_gift);
            } else {
                _temp = new LinkedList<>();
                _temp.add(_gift);
                _map.put(giftMark, _temp);
            }
        }
        return _map;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cyber_star_live_floating_fragment, container, false);
    }


    /**
     * The loops are stopped before the danmaku view is released, so no pending tick reaches
     * addDanmu or showGift on a torn-down view.
     */
    @Override
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (scheduledExecutor != null) {
            scheduledExecutor.shutdownNow();
        }

        handler.removeCallbacks(remotePriseTask);
        handler.removeCallbacks(remoteAudienceTask);
        handler.removeCallbacks(remoteDiamondTask);
        handler.removeCallbacks(diamondCountTask);

        if (mDanmakuView != null) {
            // dont forget release!
            mDanmakuView.release();
            mDanmakuView = null;
        }
        doubleBarrageView.destory();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a prepared danmaku view is paused or resumed. Resume also requires that the view is
        // currently paused.
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            if (mDanmakuView.isPaused()) {
                mDanmakuView.resume();
            }
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initCyberView runs first because initCyberFloatingView writes into the views it looks
        // up.
        initCyberView(view);
        initView(view);
        initCyberFloatingView();


        // The queues are created here, so barrage, gift and fan updates must arrive after
        // onViewCreated. Each call replaces the queues and drops any pending items.
        doubleBarrageView = new DoubleBarrageView(getContext(), barrageLayout);
        mBarrageData = new ArrayList<>();
        mGiftData = new ArrayList<>();
        fansData = new ArrayList<>();

    }



    /**
     * type selects the header content. Type 1 shows the creator's title and counts. Type 2 adds
     * the creator uid as the star id and today's date. Type 3 uses the logged-in user's uid and
     * leaves the counts unset.
     */
    private void initCyberFloatingView() {
        if (videoDetail != null) {
            if (type == 1) {
                setCyberTitleInfo(videoDetail.createUser.getPortrait(), videoDetail.createUser.getNickname());
                setAudNum(videoDetail.getAums(), videoDetail.getLikes());
            } else if (type == 2) {
                setCyberStarId(videoDetail.createUser.getUid() + "");
                setLiveDate(TimeUtils2.getCurrentDate());
                setCyberTitleInfo(videoDetail.createUser.getPortrait(), videoDetail.createUser.getNickname());
                setAudNum(videoDetail.getAums(), videoDetail.getLikes());
            } else if (type == 3) {
                setCyberStarId(Global.getUser().getUid() + "");
                setLiveDate(TimeUtils2.getCurrentDate());
                setCyberTitleInfo(videoDetail.createUser.getPortrait(), videoDetail.createUser.getNickname());
            }
        }
    }

    private void initCyberView(View rootView) {
        mLiveTitleView = rootView.findViewById(R.id.cyber_ltv_floating);
        mLiveTitleView.setIControlWindow(controlWindow);
        mLiveTitleView.setFocusVisibility(View.GONE);

        cyberInfoLayout = rootView.findViewById(R.id.cyber_info_layout);
        barrageLayout = rootView.findViewById(R.id.barrage_layout);
        mDanmakuView = (IDanmakuView) rootView.findViewById(R.id.danmaku_view);
        tv_cyber_star_id = rootView.findViewById(R.id.tv_cyber_star_id);
        tv_live_date = rootView.findViewById(R.id.tv_live_date);
        tv_live_time = rootView.findViewById(R.id.tv_live_time);

        diamondLayout = rootView.findViewById(R.id.ll_diamond_num);
        // Clicks on the diamond row go to this fragment's own OnClickListener implementation.
        diamondLayout.setOnClickListener(this);

        danmuControl = new DanmuControl(getActivity(), mDanmakuView);


    }


    /**
     * A null status is ignored.
     */
    @Override
    public void typeStatusEvent(TypeStatus typeState) {
        if (typeState == null) {
            return;
        }
        int oldoid = typeState.ty;
        int newState = typeState.st;

        // Only a change of st acts, so repeats of the same state do nothing. State 2 starts the
        // clock when a start time is set (-1 means unset) and no tick is pending. States 3, 4 and
        // 5 cancel every mHandler loop, clock included, and pass ty to endLive.
        if (mVideoState != newState) {
            //重置状态
            mVideoState = newState;
            // 开始直播
            if (mVideoState == 2 && mStartTime != -1 && !mHandler.hasMessages
                    (MSG_TIME)) {
                mHandler.sendEmptyMessage(MSG_TIME);
            } else if (mVideoState == 5 || mVideoState == 3 || mVideoState == 4) {
                mHandler.removeCallbacksAndMessages(null);
                if (listener != null) {
                    listener.endLive(oldoid);
                }
            }
        }
    }

    /**
     * Barrages are appended, and the drain loop starts only when none is pending, so repeated
     * calls do not speed playback up.
     */
    @Override
    public void updateAvatarBarrage(List<TypeBarrageGift> barageList) {
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_PLAY_BARRAGE;
        mBarrageData.addAll(barageList);
        if (!mHandler.hasMessages(MSG_PLAY_BARRAGE)) {
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void updateDiamondNums(final int diamondNums) {
        // Posting to diamond_num moves the setText onto the view's UI thread, whatever thread
        // calls this.
        diamond_num.post(new Runnable() {
            @Override
            public void run() {
                diamond_num.setText(diamondNums + "");
            }
        });

    }

    @Override
    public void updateContribution(List<TypeFansItem> fansList) {
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_FANS;
        if (fansData == null) {
            fansData = new ArrayList<>();
        }
        if (fansList != null) {
            fansData.clear();
            fansData.addAll(fansList);
        }
        mHandler.sendMessage(msg);
    }


    @Override
    public void updateSequenceGift(List<TypeGift> sequenceGiftList) {
        // New groups are appended to an existing key's list, which keeps per-key arrival order
        // across calls.
        HashMap<String, List<TypeGift>> tempMap = getSeqMap(sequenceGiftList);
        for (String key : tempMap.keySet()) {
            if (remoteSeqGiftMap.containsKey(key)) {
                remoteSeqGiftMap.get(key).addAll(tempMap.get(key));
            } else {
                remoteSeqGiftMap.put(key, tempMap.get(key));
            }
        }

        // The task is built once and reused across calls. It shows at most one gift per run and
        // reposts itself every 150 ms.
        if (remoteDiamondTask == null) {
            remoteDiamondTask = new Runnable() {
                @Override
                public void run() {
                    // When the map is empty, the run ends without reposting and clears isRunning,
                    // so the next updateSequenceGift restarts it.
                    if (doubleBarrageView != null && remoteSeqGiftMap.size() > 0) {

                        if (remoteSeqGiftMap.size() != 0) {
                            // gifts already on screen continue first
                            Iterator<String> iterator = doubleBarrageView.getCurrentShowingTags().iterator();

                            // Keys whose banner is already showing go first, so a running combo
                            // continues in its slot. The return skips the general pass for this
                            // run.
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                if (remoteSeqGiftMap.containsKey(key)) {
                                    List<TypeGift> seqGiftList = remoteSeqGiftMap.get(key);
                                    TypeGift typeGift = seqGiftList.get(0);
                                    Gift giftbean = GiftListDigHelper.findGift(gifts, typeGift);
                                    if (doubleBarrageView.showGift(giftbean, typeGift)) {
                                        seqGiftList.remove(0);
                                        if (seqGiftList.size() == 0) {
                                            remoteSeqGiftMap.remove(key);
                                        }
                                    }
                                    handler.postDelayed(this, 150);
                                    return;
                                }
                            }

                            // Otherwise the first key in HashMap iteration order is tried, which
                            // is not arrival order. A refused gift stays at its list head and is
                            // retried 150 ms later.
                            Iterator<String> iter = remoteSeqGiftMap.keySet().iterator();
                            while (iter.hasNext()) {
                                String key = iter.next();
                                List<TypeGift> seqGiftList = remoteSeqGiftMap.get(key);
                                TypeGift typeGift = seqGiftList.get(0);
                                Gift giftbean = GiftListDigHelper.findGift(gifts, typeGift);
                                if (doubleBarrageView.showGift(giftbean, typeGift)) {
                                    seqGiftList.remove(0);
                                    if (seqGiftList.size() == 0) {
                                        remoteSeqGiftMap.remove(key);
                                    }
                                }
                                handler.postDelayed(this, 150);
                                break;
                            }
                        }
                    } else
                        isRunning = false;
                }
            };

        }
        // isRunning is set false only inside the task once the map is empty, so only one 150 ms
        // loop runs at a time.
        if (!isRunning) {
            isRunning = true;
            handler.postDelayed(remoteDiamondTask, 0);
        }

    }


    protected Runnable remotePriseTask;
    protected Runnable remoteAudienceTask;
    protected Runnable remoteDiamondTask;
    private Runnable diamondCountTask;
    protected ScheduledExecutorService scheduledExecutor;
    /**
     * These counters belong to one like round. updateUIPars resets them, and remotePriseTask
     * counts them down.
     */
    protected int priseAnimTaskSeed;//一次任务需要显示的星星
    protected long priseCountTaskSeed;//一次任务需要累加多少点赞数
    protected long bubbleTaskCount = 0;
    /**
     * updateRemotePriseCount is the number of likes still to add in the current round.
     * bubbleTaskCount is the number of bubbles still to show.
     */
    protected long updateRemotePriseCount;
    /**
     * heart is the milliseconds between the last two updateUIPars calls, and lastHeart is the
     * timestamp of the previous call.
     */
    protected long heart, lastHeart;


    /**
     * The text is parsed after stripping commas, and non-numeric text throws
     * NumberFormatException. The difference from the shown count is split by
     * FormatUtil.getRandomList(p, 20), and one part is applied per second with its sign restored.
     * A new value cancels an unfinished ramp, which then continues from whatever is shown.
     * Example: shown 1000 and "1,050" give p = 50.
     */
    public void showVideoAudience(String audienceStr) {
        if (!TextUtils.isEmpty(audienceStr)) {
            int p = Integer.parseInt(audienceStr.replace(",", ""));
            p = p - mLiveTitleView.getAudienceNum();
            if (p != 0) {
                if (remoteAudienceTask != null) {
                    handler.removeCallbacks(remoteAudienceTask);
                }

                boolean isNega = false;
                if (p < 0) {
                    p = -p;
                    isNega = true;
                }
                final boolean isNegative = isNega;
                final List<Integer> audienceList = FormatUtil.getRandomList(p, 20);
                remoteAudienceTask = new Runnable() {
                    @Override
                    public void run() {
                        if (audienceList.size() > 0) {
                            int diff = audienceList.get(0);
                            diff = isNegative ? -diff : diff;
                            audienceList.remove(0);
                            mLiveTitleView.setAudienceNum(mLiveTitleView.getAudienceNum() + diff);
                            handler.postDelayed(remoteAudienceTask, 1000);
                        }
                    }
                };
                handler.post(remoteAudienceTask);
            }
        }

    }

    /**
     * Only an increase is animated, so a lower or equal value is ignored here. diamond_num must
     * hold an integer, or parseInt throws.
     */
    public void setDiamondCount(String diamondCountStr) {
        if (!TextUtils.isEmpty(diamondCountStr)) {
            int p = Integer.parseInt(diamondCountStr);
            int old = Integer.parseInt(diamond_num.getText().toString());
            p = p - old;
            if (p > 0) {
                if (diamondCountTask != null) {
                    handler.removeCallbacks(diamondCountTask);
                }

                final List<Integer> diamondList = FormatUtil.getRandomList(p, 20);
                diamondCountTask = new Runnable() {
                    @Override
                    public void run() {
                        if (diamondList.size() > 0) {
                            int pri = diamondList.get(0);
                            diamondList.remove(0);
                            // The text is re-read on each tick, so a direct set from
                            // updateDiamondNums in between is built upon rather than overwritten.
                            int diamondCount = Integer.parseInt(diamond_num.getText().toString());
                            diamondCount = diamondCount + pri;
                            diamond_num.setText(diamondCount + "");
                            handler.postDelayed(diamondCountTask, 1000);
                        }
                    }
                };
                handler.post(diamondCountTask);
            }
        }
    }

    boolean isRunning = false;
    HashMap<String, List<TypeGift>> remoteSeqGiftMap = new HashMap<>();


    /**
     * synchronized matches the block in remotePriseTask, so a tick never reads counters while a
     * new round is half set up.
     */
    @Override
    public synchronized void updateUIPars(long audienceNum, long likesNum, long vn) {
        tempLikeNum = likesNum;
        temp_vn = vn;
        showVideoAudience(String.valueOf(audienceNum));

        // giveLike is measured against what the title view already shows, so likes left over from
        // the previous round are folded into this one.
        long giveLike = likesNum - mLiveTitleView.getTempLikesNum();
        // Each call cancels the previous schedule and any pending post, so only the latest round
        // animates.
        if (scheduledExecutor != null) {
            scheduledExecutor.shutdownNow();
        }
        handler.removeCallbacks(remotePriseTask);

        //根据心跳来决定点赞及气泡任务的频率
        if (lastHeart == 0) {
            // On the first call there is no previous timestamp, so a 20000 ms heartbeat is
            // assumed.
            heart = 20000L;
            lastHeart = System.currentTimeMillis();
        } else {
            long curr = System.currentTimeMillis();
            heart = curr - lastHeart;
            lastHeart = curr;
        }


        updateRemotePriseCount = giveLike;

        if (updateRemotePriseCount > 0) {
            // Example: heart 20000 and 50 likes give bubbleInterval 400, likeInterval 50 and
            // likeIntervalBubble 50. That makes bubbleTaskCount 50 with both seeds 1, so one like
            // and one bubble land every 400 ms. With 500 likes, the interval clamps to 200, both
            // intervals become 100, and each tick adds 5 likes and 5 bubbles.
            int bubbleInterval = (int) Math.min(1000, Math.max(200, heart / updateRemotePriseCount));//刷新气泡频率
            int likeInterval = (int) Math.ceil((heart + 0.0f) / bubbleInterval);//刷新任务频率
            int likeIntervalBubble = (int) Math.floor((heart + 0.0f) / bubbleInterval);//最高气泡刷新频率（10个）

            // A zero heartbeat gives likeIntervalBubble 0, so bubbleTaskCount is 0 and nothing is
            // scheduled.
            bubbleTaskCount = Math.min(updateRemotePriseCount, 10 * likeIntervalBubble);
            if (updateRemotePriseCount <= likeInterval) {
                priseCountTaskSeed = 1;
                priseAnimTaskSeed = 1;
            } else {

                priseCountTaskSeed = (long) Math.floor((updateRemotePriseCount + 0.0) / likeInterval);//气泡任务频率总是等于气泡或累加点赞的刷新频率
                priseAnimTaskSeed = (int) Math.min(10L, (long) Math.floor((updateRemotePriseCount + 0.0) / likeIntervalBubble));
            }

            if (bubbleTaskCount > 0) {
                if (remotePriseTask == null) {
                    remotePriseTask = new Runnable() {
                        @Override
                        public void run() {
                            synchronized (CyberStarLiveFragment.this) {
                                // Each tick is clamped to what remains, so the totals never exceed
                                // the round's counts. After they run out, ticks do nothing until
                                // the next updateUIPars cancels the scheduler.
                                int bubbleShowCount = (int) Math.min(priseAnimTaskSeed, bubbleTaskCount);//robot泡泡数量只会小于等于10
                                long updatePCount = Math.min(priseCountTaskSeed, updateRemotePriseCount);//update点赞数量需保证在剩余点赞数量内
                                if (bubbleShowCount > 0) {
                                    bubble_view.addStarView(bubbleShowCount);
                                    bubbleTaskCount -= bubbleShowCount;
                                }
                                if (updatePCount > 0) {
                                    updateRemotePriseCount -= updatePCount;
                                    mLiveTitleView.setAddLikesNum(updatePCount);
                                }
                            }
                        }
                    };
                }

                // A new executor is needed because a shut-down one cannot be reused. Its thread
                // only posts to handler, so the view updates stay on handler's thread.
                scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
                if (!scheduledExecutor.isShutdown()) {
                    scheduledExecutor.scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {
                            handler.post(remotePriseTask);
                        }
                    }, 0, bubbleInterval, TimeUnit.MILLISECONDS);
                }
            }
        }


    }


    public void setCyberTitleInfo(String url, String name) {
        mLiveTitleView.setPicAndNickName(url, name);
    }

    public void setCyberStarId(String id) {
        tv_cyber_star_id.setText(id);
    }

    public void setLiveDate(String date) {
        tv_live_date.setText(date);
    }


    @Override
    public void setAudNum(long audiencenum, long likesnum) {
        mLiveTitleView.setLikesNum(likesnum);
        mLiveTitleView.setAudienceNum(audiencenum);
    }

    /**
     * The first start time is kept across repeat calls, and hasMessages prevents a second clock
     * loop.
     */
    @Override
    public void startLiveTime() {
        if (mStartTime == -1) {
            mStartTime = System.currentTimeMillis();
        }
        if (mHandler != null && !mHandler.hasMessages(MSG_TIME)) {
            mHandler.sendEmptyMessage(MSG_TIME);
        }
    }

    /**
     * For gifts with atype 3 and a non-empty zip list, the JSON is parsed into sonList. Null
     * entries are skipped but kept in the list. The list then goes to the pager, to gifts, which
     * findGift reads during playback, and to the downloader.
     */
    @Override
    public void reSureGift(String videoId) {
        LiveManager.queryGifts(videoId, new RespCallback<List<Gift>>() {
            @Override
            public void onSuccess(List<Gift> gifts) {
                Gson gson = new Gson();
                for (int i = 0; i < gifts.size(); i++) {
                    if (gifts.get(i) != null) {
                        if (gifts.get(i).getAtype() == 3) {
                            //解析为子连送数据
                            if (!TextUtils.isEmpty(gifts.get(i).getZipList())) {
                                Type type = new TypeToken<List<GiftSonGif.ZipBean>>() {
                                }.getType();
                                List<GiftSonGif.ZipBean> zipBeanList = gson.fromJson(gifts.get(i).getZipList(), type);

                                GiftSonGif sonGif = new GiftSonGif();
                                sonGif.sonList = zipBeanList;
                                gifts.get(i).setSonGif(sonGif);
                            }
                        }
                    }
                }
                star_rl_pager.setGift(gifts);
                CyberStarLiveFragment.this.gifts = gifts;
                GiftListDigHelper.tryToDownLoadGifts(gifts);
            }
        });
    }
}
