/*
 * Drives the overlay shown above a star's own live stream. It inflates the control layout and
 * feeds status, audience, like, barrage, gift and fan-ranking updates from the pager into the
 * views. It also passes camera, beauty and reschedule actions on to the host. Timed work runs
 * through one Handler keyed by message codes 1 to 6: a per-second clock, two like-bubble pacing
 * loops, drain loops for the barrage and gift queues, and a one-shot fan-list refresh. Update
 * methods add to shared lists and start a loop only when none is pending, and each loop stops once
 * its list or like gap is empty.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alnolia.phone.util.ScreenUtil;
import com.quavelio.livestream.liveplay.LivePlaySDK;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BasicActivity;
import com.quavelio.starspace.activity.MobileLiveActivity;
import com.quavelio.starspace.bean.live.Gift;
import com.quavelio.starspace.bean.live.GiftSonGif;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.bean.live.result.TypeBarrageGift;
import com.quavelio.starspace.bean.live.result.TypeFansItem;
import com.quavelio.starspace.bean.live.result.TypeGift;
import com.quavelio.starspace.bean.live.result.TypeHost;
import com.quavelio.starspace.bean.live.result.TypeStatus;
import com.quavelio.starspace.event.NetworkEvent;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.RtnStringCallback;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.http.busimanager.MobileLiveManager;
import com.quavelio.starspace.ui.barrage.DoubleBarrageView;
import com.quavelio.starspace.ui.barrage.ImageBarrageView;
import com.quavelio.starspace.ui.giftshow.BubbleStarView;
import com.quavelio.starspace.ui.liveview.GiftListDigHelper;
import com.quavelio.starspace.ui.liveview.MobileLiveViewPager;
import com.quavelio.starspace.ui.time_picker.TimePicker;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

import utils.TimeUtils2;
import utils.ui.ToastUtil;
import utils.ui.TwoButtonDialog;

/**
 * Inherits the view references, timing and like counters (mStartTime, tempLikeNum, delay, temp_vn
 * and others) from StarLiveFloatingView, and fills in the abstract overlay hooks for the star-side
 * screen. It is also the pager's status callback and the time picker's pick listener.
 */
public class CyberStarLiveFloatingView extends StarLiveFloatingView implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, MobileLiveViewPager.CyberStarLiveTypeStatusEvent,TimePicker.OnPickListener {
    /**
     * Header that shows avatar, nickname, likes, audience and the fan list. The like loops compare
     * its running like total against tempLikeNum.
     */
    CyberStarLiveTitleView mLiveTitleView;

    TextView tv_cyber_star_id;
    TextView tv_live_date;
    TextView tv_live_time;
    RecyclerView rv_fans_contributions;
    /**
     * 滚动广播；包括进场和滑屏图片广播;
     */
    ImageBarrageView mAvatarBarrage;
    /**
     * Shows queued gifts inside barrageLayout, one per message 5 tick.
     */
    DoubleBarrageView doubleBarrageView;
    LinearLayout barrageLayout;
    /**
     * 广播的集合
     */
    List<TypeBarrageGift> mBarrageData = new ArrayList<>();
    /**
     * 礼物队列的集合
     */
    List<TypeGift> mGiftData = new ArrayList<>();
    /**
     * 礼物的集合
     */
    List<Gift> gifts = new ArrayList<>();
    /**
     * Latest fan contribution ranking, pushed to the header by message 6. Its contents are
     * replaced on each non-null update, so the header always gets the newest full list.
     */
    List<TypeFansItem> fansData = new ArrayList<>();
    public CyberStarLiveFloatingView(Context context) {
        super(context);
        initInflatView(context);
    }

    public CyberStarLiveFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflatView(context);
    }

    public CyberStarLiveFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInflatView(context);
    }

    private void initInflatView(Context context) {
        // Inflated with no parent, so the view is not attached here. LiveFloatPagerAdapter adds it
        // as the second page.
        inflate = View.inflate(context, R.layout.cyber_star_floating_view, null);
        mLiveTitleView = (CyberStarLiveTitleView) inflate.findViewById(R.id.ltv_floating);
        tv_cyber_star_id= (TextView) inflate.findViewById(R.id.tv_cyber_star_id);
        tv_live_date= (TextView) inflate.findViewById(R.id.tv_live_date);
        tv_live_time= (TextView) inflate.findViewById(R.id.tv_live_time);
        rv_fans_contributions= (RecyclerView) inflate.findViewById(R.id.rv_fans_contribution);
        diamond_num = (TextView) inflate.findViewById(R.id.tv_star_live_diamond_num);
        mLiveTitleView.setFocusVisibility(View.GONE);
        iv_camera_switch = (ImageView) inflate.findViewById(R.id.iv_camera_switch);
        iv_beauty_switch = (CheckBox) inflate.findViewById(R.id.iv_beauty_switch);
        star_rl_pager = (MobileLiveViewPager) inflate.findViewById(R.id.star_rl_pager);
        ViewGroup.LayoutParams layoutParams = star_rl_pager.getLayoutParams();
        // The pager takes 11/12 of the screen width, for example 990 px on a 1080 px wide screen.
        layoutParams.width = ScreenUtil.getScreenW(context) * 11 / 12;
        star_rl_pager.setLayoutParams(layoutParams);
        star_rl_pager.setEmptyAskTip(getContext().getString(R.string.live_ask_tip));
        star_rl_pager.setEmptyCommentTip(getContext().getString(R.string.live_comment_tip));
        live_notice = (TextView) inflate.findViewById(R.id.live_notice);
        mAvatarBarrage = (ImageBarrageView) inflate.findViewById(R.id.floating_avatar_barrage);
        barrageLayout = (LinearLayout) inflate.findViewById(R.id.barrage_layout);
        ll_appiontment = (LinearLayout) inflate.findViewById(R.id.ll_appiontment);
        tv_appiontment_time = (TextView) inflate.findViewById(R.id.tv_appiontment_time);
        ctv_appointment_live = (CornerTextView) inflate.findViewById(R.id.ctv_appointment_live);
        bubble_view = (BubbleStarView) inflate.findViewById(R.id.bubble_view);
        iv_gift_anim = (ImageView) inflate.findViewById(R.id.iv_gift_anim);
        star_rl_pager.setGiftImageView(iv_gift_anim);
        ctv_retry = (CornerTextView) inflate.findViewById(R.id.ctv_retry);
        ll_diamond_num = (LinearLayout) inflate.findViewById(R.id.ll_diamond_num);

        //设置监听
        iv_camera_switch.setOnClickListener(this);
        ctv_appointment_live.setOnClickListener(this);
        ctv_retry.setOnClickListener(this);
        iv_beauty_switch.setOnCheckedChangeListener(this);
        star_rl_pager.setLiveTypeStatusEvent(this);
        // Gift display is bound to barrageLayout only after that layout has been found in the
        // inflated tree.
        doubleBarrageView = new DoubleBarrageView(context, barrageLayout);

    }
    @Override
    public void showDiamond() {
        // INVISIBLE keeps the diamond row's space in the layout, so hiding it does not shift the
        // views around it.
        ll_diamond_num.setVisibility(View.VISIBLE);
        mLiveTitleView.setLiveMode(View.VISIBLE);
    }

    @Override
    public void hideDiamond() {
        ll_diamond_num.setVisibility(View.INVISIBLE);
        mLiveTitleView.setLiveMode(View.GONE);
    }

    /**
     * 开始计时
     */
    @Override
    public void startLiveTime() {
        // -1 marks that no start time is set yet. The first call records now, and later calls keep
        // the original start so the clock does not reset.
        if (mStartTime == -1) {
            mStartTime = System.currentTimeMillis();
        }
        // The hasMessages check stops a second message 1 from starting a second loop, which would
        // make the clock tick twice per second.
        if (mHandler != null && !mHandler.hasMessages(1)) {
            mHandler.sendEmptyMessage(1);
        }
    }

    public void setCyberStarId(String videoDetail) {
        tv_cyber_star_id.setText(videoDetail);
    }

    @Override
    public String getAudience() {
        // Returns the viewer count saved by the last updateUIPars call, or the inherited default
        // if none has come yet.
        return temp_vn + "";
    }

    @Override
    public String getDiamond() {
        return diamond_num.getText().toString();
    }

    @Override
    public String getLike() {
        return mLiveTitleView.getLikesNum();
    }
    @Override
    public String getTime() {
        return tv_live_time.getText().toString();
    }

    public void setLiveDate(String startTime) {
        tv_live_date.setText(startTime);
    }

    @Override
    public void setFoucsZoom(int maxProgress, int currentProgress) {
        progressBar.setMaxProgress(maxProgress);
        progressBar.setCurrentProgress(currentProgress);
    }

    @Override
    public void setLiveNotice(int resId) {
        live_notice.setText(resId);
    }

    @Override
    public void setLiveNotice(String notice) {
        live_notice.setText(notice);
    }

    /**
     * Timer and queue pump on the thread that created the view. Each case except 6 reposts itself
     * while it has work, so at most one loop per code runs when callers check hasMessages first.
     * Codes 4 and 5 pace themselves with delay/2, and delay is the same field the like loops set.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {//计时
                // Shows the time since mStartTime and schedules the next tick one second later.
                // This loop runs until its messages are removed.
                tv_live_time.setText(TimeUtils2.formatElapsedHms(mStartTime));
                mHandler.sendEmptyMessageDelayed(1, 1000);
            } else if (msg.what == 2) {//点赞
                // Adds tempBubbleNum bubbles every delay ms until the header total reaches
                // tempLikeNum. updateUIPars sets delay to 200 on this path.
                if (mLiveTitleView
                        .getTempLikesNum() < tempLikeNum) {
                    bubble_view.addStarView(tempBubbleNum);
                    mLiveTitleView
                            .setAddLikesNum(tempBubbleNum);
                    mHandler.sendEmptyMessageDelayed(2, delay);
                }
            }
            else if (msg.what == 3){
                // Same catch-up as code 2 but one like per step at half the delay. For example, a
                // delay of 1000 ms adds one like every 500 ms.
                if (mLiveTitleView.getTempLikesNum() < tempLikeNum) {
                    bubble_view.addStarView(tempBubbleNum);
                    mLiveTitleView.setAddLikesNum(tempBubbleNum);
                    mHandler.sendEmptyMessageDelayed(3, delay / 2);
                }
            }else if (msg.what == 4) {//广播
                if (mBarrageData.size() > 0) {
                    // Shows the oldest queued barrage first, and the queue shrinks by one on each
                    // tick.
                    TypeBarrageGift barrage = mBarrageData.remove(0);
                    // 刷新UI
                    mAvatarBarrage.generateItem(barrage.ia,
                            barrage.nn, barrage.co);
                    mHandler.sendEmptyMessageDelayed(4, delay / 2);
                }

            } else if (msg.what == 5) {//礼物
                if (mGiftData.size() > 0) {
                    TypeGift gift = mGiftData.get(0);
                    // Matches the socket gift against the list loaded by reSureGift. Before that
                    // list loads, gifts is the empty starting list.
                    Gift giftConfig = GiftListDigHelper.findGift(gifts, gift);
                    doubleBarrageView.showGift(giftConfig,gift);
                    mGiftData.remove(0);
                    mHandler.sendEmptyMessageDelayed(5, delay / 2);
                }
            } else if (msg.what == 6){
                // Reached only from updateContribution, which does not reschedule it, so each
                // update refreshes the header once.
                if (fansData!=null) {
                    mLiveTitleView.setFansList(fansData);
                }
            }
        }
    };

    @Override
    public void onEventMainThread(NetworkEvent event) {
        switch (event.eventType) {
            // -1 disconnects the socket and stops the code 2 like loop. Code 3 and the other loops
            // keep any pending messages.
            case -1:
                star_rl_pager.disConnIOSocket();
                mHandler.removeMessages(2);
                break;
            case 0:
            // For event types 0 to 2 the socket is closed first, then reopened only when a videoId
            // is known, so a connection is never restarted with an empty id.
            case 1:
            case 2:
                star_rl_pager.disConnIOSocket();
                if (!TextUtils.isEmpty(videoId)) {
                    star_rl_pager.reConnect();
                }
                break;
        }
    }

    /**
     * Two pages: a clear placeholder at index 0 and the overlay at index 1, so swiping to page 0
     * leaves only the video visible.
     */
    class LiveFloatPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            if (position == 0) {
                view = new View(getContext());
                // Fully transparent, so the view behind shows through.
                view.setBackgroundColor(0x00000000);
                container.addView(view);
            } else {
                // Inflates again if the overlay view is null, so page 1 always has a view to add.
                if (inflate == null) {
                    initInflatView(getContext());
                }
                container.addView(inflate);
                view = inflate;
            }

            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the beauty checkbox is registered here, and its state goes to the host listener
        // when one is set.
        if (buttonView.getId()==R.id.iv_beauty_switch){
            if (listener!=null)
                listener.beautySwitch(isChecked);
        }
    }
    @Override
    protected void onDetachedFromWindow() {
        if (mHandler != null) {
            // Removes every pending message so the clock, like and queue loops stop once the view
            // leaves the window.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Every touch is passed to the play SDK for zoom or focus before normal intercept
        // handling. The return value still comes from the superclass, so child views keep getting
        // events.
        LivePlaySDK.getInstance().zoomOrFoucus(ev);
        return super.onInterceptTouchEvent(ev);
    }
    @Override
    public void switchViewPager() {
        if (viewPager!=null){
            int currentItem = viewPager.getCurrentItem();
            // Toggles between the overlay page and the empty page with a smooth scroll. It does
            // nothing if viewPager is null.
            viewPager.setCurrentItem(currentItem==0?1:0,true);
        }

    }

    @Override
    public void typeStatusEvent(TypeStatus typeStatus) {
        if (typeStatus != null) {
            int status = typeStatus.st;
            // Acts only on a change, so a repeated status does not restart the clock or call
            // endLive twice.
            if (mVideoState != status) {
                //不同状态的处理
                mVideoState = status;
                // Status 2 restarts the clock only if it was started before and is not already
                // ticking, for example after coming back from another state.
                if (mVideoState == 2 &&    mStartTime != -1 && !mHandler
                        .hasMessages(1)) {
                    mHandler.sendEmptyMessage(1);
                } else if (mVideoState == 5) {
                    // Status 5 ends the stream: all handler loops are cleared before the host is
                    // told to end.
                    mHandler.removeCallbacksAndMessages(null);
                    if (listener!=null)
                        listener.endLive();
                }
            }
        }
    }

    @Override
    public void updateAvatarBarrage(List<TypeBarrageGift> list) {
        Message message = mHandler.obtainMessage();
        message.what = 4;
        // New items are added to the queue first. A send happens only if no code 4 message is
        // pending, otherwise the running loop picks them up and the obtained message goes unused.
        mBarrageData.addAll(list);
        if (!mHandler.hasMessages(4)) {
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void updateSequenceGift(List<TypeGift> list) {
        Message message = mHandler.obtainMessage();
        message.what = 5;
        // Same pattern as the barrage queue, feeding the code 5 gift loop.
        mGiftData.addAll(list);
        if (!mHandler.hasMessages(5)) {
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void updateUIPars(final long aus, long tempLikes, long tempVn) {
        tempLikeNum = tempLikes;
        temp_vn = tempVn;
        // Posted to the header view so the audience count is set on its UI thread.
        mLiveTitleView.post(new Runnable() {
            @Override
            public void run() {
                mLiveTitleView.setAudienceNum(aus);
            }
        });
        // likeNum is how many likes the header still has to animate to reach the new total.
        long likeNum = tempLikeNum - mLiveTitleView.getTempLikesNum();
        // With no earlier update the window is assumed to be 10 s. Later calls use the real time
        // since the last update.
        long currentTimeMillis = 10000;
        if (lastMessageTime == 0) {
            lastMessageTime = System.currentTimeMillis();
        } else {
            currentTimeMillis = System.currentTimeMillis() - lastMessageTime;
            lastMessageTime = System.currentTimeMillis();
        }
        if (likeNum <= 0) {
            // Zero or negative gap: the bubble loops stop and the step size is reset.
            tempBubbleNum = 0;
            mHandler.removeMessages(2);
            mHandler.removeMessages(3);
        } else {
            // Splits the window into 200 ms slots. If the window is under 200 ms this is 0, and
            // nothing is rescheduled.
            int countNumPerMill = (int) (currentTimeMillis / 200);
            if (countNumPerMill > 0) {
                if (likeNum >= countNumPerMill) {
                    delay = 200;
                    // More likes than slots: each 200 ms tick adds likeNum / slots and the
                    // remainder shows at once. For example, 10 s gives 50 slots, so 120 likes
                    // means 2 per tick plus 20 now.
                    tempBubbleNum = (int) (likeNum / countNumPerMill);
                    final long lastLikeNum = likeNum % countNumPerMill;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            bubble_view.addStarView((int) lastLikeNum);
                            mLiveTitleView.setAddLikesNum(lastLikeNum);
                        }
                    });
                    mHandler.removeMessages(2);
                    mHandler.removeMessages(3);
                    // Both loops are cleared before code 2 starts after 400 ms, so only one pacing
                    // loop runs.
                    mHandler.sendEmptyMessageDelayed(2, 400);
                } else {
                    // Fewer likes than slots: one like per step, spread over the window. For
                    // example, 10 likes over 10 s gives delay 1000, and code 3 fires every 500 ms.
                    delay = (int) (currentTimeMillis / likeNum);
                    mHandler.removeMessages(2);
                    mHandler.removeMessages(3);
                    mHandler.sendEmptyMessageDelayed(3, delay / 2);
                    tempBubbleNum = 1;
                }
            }
        }
    }

    @Override
    public void showHostMsg(TypeHost typeUserInfo) {

    }

    @Override
    public void setAudNum(long vn, long aus) {
        // aus goes to the likes count and vn to the audience count.
        mLiveTitleView.setLikesNum(aus);
        mLiveTitleView.setAudienceNum(vn);
    }

    @Override
    public void getHistoryComment(VideoDetail videoDetail) {
        star_rl_pager.getHistoryComment(videoDetail);
    }

    @Override
    public void setTitleInfo(String faceUrl, String nickName) {
        mLiveTitleView.setPicAndNickName(faceUrl, nickName);
    }

    @Override
    public void reSureGift(String type) {
        // On success the gift list is enriched, then passed to the pager, kept for gift lookup in
        // code 5, and queued for download.
        LiveManager.queryGifts(type, new RespCallback<List<Gift>>() {
            @Override
            public void onSuccess(List<Gift> response) {
                Gson gson = new Gson();
                for (int i = 0; i < response.size(); i++) {
                    if (response.get(i) != null) {
                        // Only gifts with atype 3 and a non-empty zip list get their JSON parsed
                        // into ZipBean entries, wrapped in a GiftSonGif. Any other gift is left as
                        // it came.
                        if (response.get(i).getAtype() == 3) {
                            if (!TextUtils.isEmpty(response.get(i).getZipList())) {
                                Type listType = new TypeToken<List<GiftSonGif.ZipBean>>() {}.getType();
                                List<GiftSonGif.ZipBean> sonList = gson.fromJson(response.get(i).getZipList(), listType);
                                GiftSonGif sonGif = new GiftSonGif();
                                sonGif.sonList = sonList;
                                response.get(i).setSonGif(sonGif);
                            }
                        }
                    }
                }
                star_rl_pager.setGift(response);
                gifts = response;
                GiftListDigHelper.tryToDownLoadGifts(response);
            }
        });
    }

    @Override
    public void updateContribution(List<TypeFansItem> fansItemList) {

        Message message = mHandler.obtainMessage();
        message.what = 6;
        // Recreates the list if it is null. A null fansItemList keeps the previous ranking, and
        // the header is refreshed anyway.
        if (fansData==null){
            fansData = new ArrayList<>();
        }
        if (fansItemList!=null){
            fansData.clear();
            fansData.addAll(fansItemList);
        }

        mHandler.sendMessage(message);
    }

    @Override
    public void setLiving() {
        live_notice.setVisibility(View.VISIBLE);
        // Going live hides the appointment row and retry button but keeps their space, since they
        // are set INVISIBLE.
        ll_appiontment.setVisibility(View.INVISIBLE);
        ctv_retry.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPicked(final Date date, boolean success) {
        ((BasicActivity)getContext()).showTwoBtnDialog(null, getContext().getString(R.string.live_update_live_time), R.string.cancel, R.string.sure, true, new TwoButtonDialog.DialogClickListener() {
            @Override
            public void onClick(boolean isLeftBtn, View view) {
                // Either button closes the picker popup if one is open. Only the right button
                // sends the new time.
                if (popup != null) {
                    popup.dismiss();
                }
                if (!isLeftBtn){
                    // Sends the picked time as yyyyMMddHHmmss together with the current video's
                    // seqId. This needs the context to be a MobileLiveActivity.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    String startTime = simpleDateFormat.format(date);
                    MobileLiveManager.modifyStarLive(((MobileLiveActivity)getContext()).getVideoDetail().seqId,startTime,new RtnStringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtil.showText("修改失败");
                        }

                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int rtn = jsonObject.getInt("rtn");
                                // rtn 0 means success, and the appointment row is then updated
                                // with the picked time in milliseconds. A non-zero rtn or a
                                // response that fails to parse shows the same server error toast.
                                if (rtn == 0) {
                                    ToastUtil.showText("修改成功");
                                    setAppiontmentData(date.getTime());
                                } else {
                                    ToastUtil.showRes(R.string.tip_server_error,Gravity.CENTER);
                                }
                            } catch (Exception e) {
                                ToastUtil.showRes(R.string.tip_server_error,Gravity.CENTER);
                            }
                        }
                    });

                }
            }
        });
    }
}
