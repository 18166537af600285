/*
 * Builds the host-side overlay shown over a live video stream. It inflates a control layer with
 * the title, diamonds, camera, beauty and comment switches, the comment pager, the appointment and
 * retry notices and the like bubbles. That layer becomes page 1 of a two-page ViewPager whose page
 * 0 is a transparent blank view, so swiping shows or hides the controls over the video. Button
 * presses go out through LiveFloatingViewListener, while MobileLiveViewPager pushes status,
 * diamond and counter updates in through its callbacks. One Handler runs three self-rescheduling
 * loops: message 1 ticks the elapsed live time, and messages 2 and 3 add like stars until the
 * local count catches up with the server count.
 */
package com.quavelio.starspace.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.quavelio.starspace.bean.live.result.TypeHost;
import com.quavelio.starspace.bean.live.result.TypeStatus;
import com.quavelio.starspace.event.NetworkEvent;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.RtnStringCallback;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.http.busimanager.MobileLiveManager;
import com.quavelio.starspace.szinterface.MobileLiveCarmera;
import com.quavelio.starspace.ui.giftshow.BubbleStarView;
import com.quavelio.starspace.ui.liveview.GiftListDigHelper;
import com.quavelio.starspace.ui.liveview.MobileLiveViewPager;
import com.quavelio.starspace.utils.FormatUtil;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

import utils.TimeUtils2;
import utils.ui.TwoButtonDialog;
import utils.ui.ToastUtil;

/**
 * 视频直播的视频悬浮view
 */
public class StarLiveFloatingView extends RelativeLayout implements View.OnClickListener,
        CheckBox.OnCheckedChangeListener, MobileLiveViewPager.LiveTypeStatusEvent,
        com.quavelio.starspace.ui.time_picker.TimePicker.OnPickListener {
    TextView diamond_num;
    LiveTitleView mLiveTitleView;
    /**
     * Control layer inflated by initInflatView; the pager adapter adds this same instance as page
     * 1 each time that page is instantiated.
     */
    View inflate;
    ImageView iv_camera_switch;
    CheckBox iv_beauty_switch;
    ImageView iv_comment_switch;
    MobileLiveViewPager star_rl_pager;
    TextView live_notice;
    LinearLayout ll_appiontment;
    TextView tv_appiontment_time;
    CornerTextView ctv_appointment_live;
    LiveFloatingViewListener listener;
    BubbleStarView bubble_view;
    ImageView iv_gift_anim;
    CornerTextView ctv_retry;
    LinearLayout ll_diamond_num;
    ViewPager viewPager;
    VerticalProgressBar progressBar;
    LiveTimePopup popup;
    /**
     * Starts empty, so the first non-empty id passed to setVideoId counts as a change;
     * NetworkEvent reconnects only once an id is set.
     */
    String videoId = "";
    /**
     * -1 means no status received yet, so the first TypeStatus always counts as a change in
     * typeStatusEvent.
     */
    int mVideoState = -1;
    /**
     * -1 means the live timer has no start point; startLiveTime fills in the current time unless
     * setStarStartLiveTime supplied one first.
     */
    long mStartTime = -1;
    /**
     * 点赞数
     */
    public long tempLikeNum;
    /**
     * Stars added per tick of message 2 or 3; updateUIPars recomputes it for each server update.
     */
    int tempBubbleNum = 1;

    /**
     * Every constructor ends in initView, so every instance registers with EventBus and builds its
     * pager at construction.
     */
    public StarLiveFloatingView(Context context) {
        super(context);
        initView(context);
    }

    public StarLiveFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StarLiveFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Clicking the time span in the appointment text opens a time picker anchored to this view;
     * the picker reports back through onPicked, which also dismisses it through the popup field.
     */
    private View.OnClickListener linkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popup = new LiveTimePopup(getContext());
            popup.setDatePickListener(StarLiveFloatingView.this);
            popup.showAt(StarLiveFloatingView.this);
        }
    };
    /**
     * Toggled by the comment switch; after the flip animation it picks which icon is shown.
     */
    boolean isComment = true;


    /**
     * Handler created on the constructing thread's looper; every loop below reschedules itself, so
     * it runs until its messages are removed.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 shows time elapsed since mStartTime and repeats every 1000 ms; only detach
            // or live status 5 removes it.
            if (msg.what == 1) {
                mLiveTitleView.setLiveTime(TimeUtils2.formatElapsedMinSec(mStartTime));
                mHandler.sendEmptyMessageDelayed(1, 1000);
            } else if (msg.what == 2) {
                // Message 2 adds tempBubbleNum stars every delay ms and ends the loop by not
                // rescheduling once the local count reaches tempLikeNum.
                if (mLiveTitleView.getTempLikesNum() < tempLikeNum) {//如果本地数 小于 服务器数才去
                    bubble_view.addStarView(tempBubbleNum);
                    mLiveTitleView.setAddLikesNum(tempBubbleNum);
                    mHandler.sendEmptyMessageDelayed(2, delay);
                }
            } else if (msg.what == 3) {
                if (mLiveTitleView.getTempLikesNum() < tempLikeNum) {//如果本地数 小于 服务器数才去
                    bubble_view.addStarView(tempBubbleNum);
                    mLiveTitleView.setAddLikesNum(tempBubbleNum);
                    mHandler.sendEmptyMessageDelayed(3, delay / 2);
                }
            }
        }

    };

    /**
     * Builds the control layer without attaching it to this view; the pager adapter attaches it
     * later.
     */
    private void initInflatView(Context context) {
        inflate = View.inflate(context, R.layout.star_live_floating_view, null);
        mLiveTitleView = (LiveTitleView) inflate.findViewById(R.id.ltv_floating);
        diamond_num = (TextView) inflate.findViewById(R.id.tv_star_live_diamond_num);
        iv_camera_switch = (ImageView) inflate.findViewById(R.id.iv_camera_switch);
        iv_beauty_switch = (CheckBox) inflate.findViewById(R.id.iv_beauty_switch);
        iv_comment_switch = (ImageView) inflate.findViewById(R.id.iv_comment_switch);
        star_rl_pager = (MobileLiveViewPager) inflate.findViewById(R.id.star_rl_pager);
        ViewGroup.LayoutParams layoutParams = star_rl_pager.getLayoutParams();
        // Pager width is 11/12 of the screen; for example 1080 * 11 / 12 = 990 px, multiplied
        // first so integer division loses less.
        layoutParams.width = ScreenUtil.getScreenW(context) * 11 / 12;
        star_rl_pager.setLayoutParams(layoutParams);
        star_rl_pager.setEmptyAskTip(getContext().getString(R.string.live_ask_tip));
        star_rl_pager.setEmptyCommentTip(getContext().getString(R.string.live_comment_tip));
        live_notice = (TextView) inflate.findViewById(R.id.live_notice);
        ll_appiontment = (LinearLayout) inflate.findViewById(R.id.ll_appiontment);
        tv_appiontment_time = (TextView) inflate.findViewById(R.id.tv_appiontment_time);
        ctv_appointment_live = (CornerTextView) inflate.findViewById(R.id.ctv_appointment_live);
        bubble_view = (BubbleStarView) inflate.findViewById(R.id.bubble_view);
        iv_gift_anim = (ImageView) inflate.findViewById(R.id.iv_gift_anim);
        // The pager receives this ImageView as the surface for gift animations.
        star_rl_pager.setGiftImageView(iv_gift_anim);
        ctv_retry = (CornerTextView) inflate.findViewById(R.id.ctv_retry);
        ll_diamond_num = (LinearLayout) inflate.findViewById(R.id.ll_diamond_num);
        iv_camera_switch.setOnClickListener(this);
        ctv_appointment_live.setOnClickListener(this);
        ctv_retry.setOnClickListener(this);
        iv_comment_switch.setOnClickListener(this);
        iv_beauty_switch.setOnCheckedChangeListener(this);
        star_rl_pager.setLiveTypeStatusEvent(this);
    }

    /**
     * 获取观众数量
     */
    public String getAudience() {
        // Returns temp_vn, the vn value from the last updateUIPars, not the aus count shown as
        // audience; it is "0" before any update.
        return temp_vn + "";
    }

    /**
     * 获取我的钻石数量
     */
    public String getDiamond() {
        // Reads back the displayed text, so the value is already formatted by FormatUtil rather
        // than a raw number.
        return diamond_num.getText().toString();
    }

    /**
     * 获取历史评论
     */
    public void getHistoryComment(VideoDetail videoDetail) {
        star_rl_pager.getHistoryComment(videoDetail);
    }

    /**
     * 获取点赞数量
     */
    public String getLike() {
        return mLiveTitleView.getLikesNum();
    }

    /**
     * 获取时长
     */
    public String getTime() {
        return mLiveTitleView.getLiveTime();
    }

    /**
     * 隐藏钻石
     */
    public void hideDiamond() {
        // Reversed by showDiamond, which makes the same three views visible again.
        iv_comment_switch.setVisibility(INVISIBLE);
        ll_diamond_num.setVisibility(INVISIBLE);
        mLiveTitleView.setLiveMode(View.GONE);
    }

    protected void initView(Context context) {
        // Paired with the unregister in onDetachedFromWindow; registration happens only here, at
        // construction.
        EventBus.getDefault().register(this);
        // The control layer must exist before the adapter is set, because instantiating page 1
        // adds it to the pager.
        initInflatView(context);
        // Inflating with this as the root attaches the cover pager layout directly to this view.
        View view = View.inflate(context, R.layout.float_cover_viewpager, this);
        viewPager = (ViewPager) view.findViewById(R.id.vp_float);
        viewPager.setAdapter(new LiveFloatPagerAdapter());
        // With only two pages, ViewPager clamps item 2 to the last index, so the overlay opens on
        // page 1, the controls.
        viewPager.setCurrentItem(2);
        view.findViewById(R.id.ib_exit_float).setOnClickListener(this);
        // The vertical bar shows the camera zoom level set through setFoucsZoom.
        progressBar = (VerticalProgressBar) view.findViewById(R.id.pb_vertical_simple_shape);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the beauty switch is wired to this listener; the listener may be null, so the
        // change is then dropped.
        switch (buttonView.getId()) {
            case R.id.iv_beauty_switch:
                if (listener != null) listener.beautySwitch(isChecked);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each button only forwards to the listener when one is set, except the comment switch,
        // which is handled here.
        switch (v.getId()) {
            case R.id.iv_camera_switch:
                if (listener != null) listener.cameraSwitch();
                break;
            case R.id.ctv_retry:
                if (listener != null) listener.reTry();
                break;
            case R.id.ctv_appointment_live:
                if (listener != null) listener.startLive();
                break;
            case R.id.iv_comment_switch:
                // The flip runs in two 150 ms halves. It turns 0 to 90 degrees so the icon is
                // edge-on, swaps the icon, then turns 270 to 360 so the new face comes in.
                isComment = !isComment;

                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(iv_comment_switch, "rotationY", new float[]{0.0F, 90.0F});
                objectAnimator.setDuration(150);
                objectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // isComment was already toggled before the animation started, so the icon
                        // reflects the new mode.
                        iv_comment_switch.setImageResource(isComment ? R.mipmap.mobile_live_ask : R.mipmap.mobile_live_comment);

                        ObjectAnimator end = ObjectAnimator.ofFloat(iv_comment_switch, "rotationY", new float[]{270.0F, 360.0F});
                        end.setDuration(150);
                        end.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                objectAnimator.start();
                // The pager switches mode right at the click, while the icon flip is still
                // running.
                star_rl_pager.switchCommentAndAsk();
                break;
            case R.id.ib_exit_float:
                if (listener != null) listener.backPressed();
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing every message stops the time and bubble loops, so they no longer touch views
        // after detach.
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * greenrobot EventBus delivers this on the main thread by its method name. Types 0, 1 and 2
     * drop and re-open the comment socket, once a video id is set. Type -1 only disconnects and
     * stops the message-2 bubble loop.
     */
    public void onEventMainThread(NetworkEvent event) {
        int code = event.eventType;
        switch (code) {
            case 0:
            case 1:
            case 2:
                star_rl_pager.disConnIOSocket();
                if (!TextUtils.isEmpty(videoId)) {
                    star_rl_pager.reConnect();
                }
                break;
            case -1:
                star_rl_pager.disConnIOSocket();
                mHandler.removeMessages(2);
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch is passed to the play SDK for zoom or focus first; interception itself is
        // left to the default behaviour.
        LivePlaySDK.getInstance().zoomOrFoucus(ev);
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Assumes the context is a BasicActivity, and in the callback a MobileLiveActivity; any other
     * context fails the casts.
     */
    @Override
    public void onPicked(final Date date, boolean dateChanged) {

        ((BasicActivity) getContext()).showTwoBtnDialog(null,
                getContext().getString(R.string.live_update_live_time),
                R.string.cancel, R.string.sure, true, new TwoButtonDialog.DialogClickListener() {

                    @Override
                    public void onClick(boolean positiveBtnClicked, View alertDialogImpl) {
                        // The picker is dismissed whichever button is pressed; the time change is
                        // sent only when positiveBtnClicked is false.
                        if (popup != null) {
                            popup.dismiss();
                        }
                        if (!positiveBtnClicked) {
                            // Fourteen digits from year to seconds, formatted in the device's
                            // default time zone.
                            SimpleDateFormat SDF = new SimpleDateFormat("yyyyMMddHHmmss");
                            String time = SDF.format(date);
                            // The live is identified by seqId from the activity's current
                            // VideoDetail.
                            MobileLiveManager.modifyStarLive(
                                    ((MobileLiveActivity) getContext()).getVideoDetail().seqId,
                                    time,
                                    new RtnStringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e) {
                                            ToastUtil.show("修改失败");
                                        }

                                        @Override
                                        public void onResponse(String response) {
                                            JSONObject jsonObject;
                                            try {
                                                jsonObject = new JSONObject(response);
                                                // rtn 0 means success: the appointment text is
                                                // rebuilt with the picked time. Any other rtn or a
                                                // parse error shows the server error toast.
                                                int rtn = jsonObject.getInt("rtn");
                                                if (rtn == 0) {
                                                    ToastUtil.show("修改成功");
                                                    setAppiontmentData(date.getTime());
                                                } else {
                                                    ToastUtil.show(R.string.tip_server_error, 17);
                                                }
                                            } catch (Exception e) {
                                                ToastUtil.show(R.string.tip_server_error, 17);
                                            }
                                        }
                                    });

                        }

                    }
                });

    }

    /**
     * 重新获得礼物
     */
    public void reSureGift(String videoId) {
        // Reloads the gift list unconditionally, unlike setVideoId, and does not reconnect. Rows
        // with atype 3 and a non-empty zipList get that JSON parsed into ZipBean entries, wrapped
        // as their sonGif. Null rows are skipped, but the whole list still goes to the pager and
        // the downloader.
        LiveManager.queryGifts(videoId, new RespCallback<List<Gift>>() {
            @Override
            public void onSuccess(List<Gift> rows) {
                Gson gson = new Gson();
                for (int i = 0; i < rows.size(); i++) {
                    if (rows.get(i) != null && rows.get(i).getAtype() == 3) {
                        if (!TextUtils.isEmpty(rows.get(i).getZipList())) {
                            // The anonymous TypeToken subclass keeps the generic list type so Gson
                            // can build ZipBean elements.
                            Type listType = new TypeToken<List<GiftSonGif.ZipBean>>() {
                            }.getType();
                            List<GiftSonGif.ZipBean> zipBeanList = gson.fromJson(rows.get(i).getZipList(), listType);
                            GiftSonGif giftSonGif = new GiftSonGif();
                            giftSonGif.sonList = zipBeanList;
                            rows.get(i).setSonGif(giftSonGif);
                        }
                    }
                }
                star_rl_pager.setGift(rows);
                GiftListDigHelper.tryToDownLoadGifts(rows);
            }
        });
    }

    /**
     * 设置预约数据
     */
    public void setAppiontmentData(long time) {
        // The notice, the appointment row and the retry button are shown one at a time; here the
        // appointment row wins.
        live_notice.setVisibility(INVISIBLE);
        ll_appiontment.setVisibility(VISIBLE);

        String formatDateTime = TimeUtils2.formatDateTime(time);
        String containerTime = "直播将在" + formatDateTime + "分开始";
        SpannableString spannableString = new SpannableString(containerTime);
        LinkSpan linkSpan = new LinkSpan(linkListener);
        linkSpan.setLinkTextColor(getResources().getColor(R.color.iTextColor0));
        // Offset 4 is the length of the four-character prefix before the time, so the link covers
        // exactly the formatted time. Changing the prefix requires changing this offset.
        spannableString.setSpan(linkSpan, 4, 4 + formatDateTime.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_appiontment_time.setText(spannableString);
        // A transparent highlight stops the pressed link from painting a background;
        // LinkMovementMethod is what makes the span receive clicks.
        tv_appiontment_time.setHighlightColor(getResources().getColor(android.R.color.transparent));
        tv_appiontment_time.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 设置观众数 点赞数
     */
    public void setAudNum(long aus, long tempLikeNum) {
        // Sets the title counts directly without bubbles; the parameter shadows the tempLikeNum
        // field and leaves the field unchanged.
        mLiveTitleView.setLikesNum(tempLikeNum);
        mLiveTitleView.setAudienceNum(aus);
    }


    /**
     * 设置摄像头是否可以点击
     */
    public void setCamerSwitchAble(boolean can) {
        iv_camera_switch.setClickable(can);
    }

    /**
     * 设置聚焦焦距
     *
     * @param max  最大焦距
     * @param cuur 当前焦距
     */
    public void setFoucsZoom(int max, int cuur) {
        // The maximum is set before the current value so the bar can place the progress on the new
        // scale.
        progressBar.setMaxProgress(max);
        progressBar.setCurrentProgress(cuur);
    }

    /**
     * 设置 直播点击事件
     */
    public void setLiveFloatingViewListener(LiveFloatingViewListener listener) {
        this.listener = listener;
    }

    /**
     * 设置直博提示语
     */
    public void setLiveNotice(int resTxt) {
        live_notice.setText(resTxt);
    }

    /**
     * 设置直播提示语
     */
    public void setLiveNotice(String text) {
        live_notice.setText(text);
    }

    /**
     * 设置直播中的状态
     */
    public void setLiving() {
        // Shows only the live notice, hiding the appointment row and the retry button.
        live_notice.setVisibility(VISIBLE);
        ll_appiontment.setVisibility(INVISIBLE);
        ctv_retry.setVisibility(INVISIBLE);
    }

    /**
     * Call before startLiveTime to count from this start time; otherwise startLiveTime uses the
     * current time.
     */
    public void setStarStartLiveTime(long startTime) {
        mStartTime = startTime;
    }

    /**
     * 设置头像和标题
     */
    public void setTitleInfo(String text, String text1) {
        mLiveTitleView.setPicAndTitle(text, text1);
    }

    /**
     * 设置视频ID
     *
     * @param videoId 视频ID
     */
    public void setVideoId(String videoId) {
        // Repeating the same id does nothing; a new id reloads gifts and reconnects. The
        // connection starts immediately, without waiting for the gift query.
        if (!TextUtils.equals(this.videoId, videoId)) {
            this.videoId = videoId;
            LiveManager.queryGifts(videoId, new RespCallback<List<Gift>>() {
                @Override
                public void onSuccess(List<Gift> rows) {
                    Gson gson = new Gson();
                    for (int i = 0; i < rows.size(); i++) {
                        if (rows.get(i) != null && rows.get(i).getAtype() == 3) {
                            if (!TextUtils.isEmpty(rows.get(i).getZipList())) {
                                Type listType = new TypeToken<List<GiftSonGif.ZipBean>>() {
                                }.getType();
                                List<GiftSonGif.ZipBean> zipBeanList = gson.fromJson(rows.get(i).getZipList(), listType);
                                GiftSonGif giftSonGif = new GiftSonGif();
                                giftSonGif.sonList = zipBeanList;
                                rows.get(i).setSonGif(giftSonGif);
                            }
                        }
                    }
                    star_rl_pager.setGift(rows);
                    GiftListDigHelper.tryToDownLoadGifts(rows);
                }
            });
            star_rl_pager.connVideoServer(videoId);
        }
    }

    /**
     * 显示钻石
     */
    public void showDiamond() {
        ll_diamond_num.setVisibility(VISIBLE);
        mLiveTitleView.setLiveMode(View.VISIBLE);
        iv_comment_switch.setVisibility(VISIBLE);
    }

    /**
     * 显示主播信息
     */
    @Override
    public void showHostMsg(TypeHost typeHost) {

    }

    /**
     * 显示重试
     */
    public void showRetry() {
        // Shows only the retry button, hiding the notice and the appointment row.
        live_notice.setVisibility(INVISIBLE);
        ctv_retry.setVisibility(VISIBLE);
        ll_appiontment.setVisibility(INVISIBLE);
    }

    public void startLiveTime() {
        // An existing start time is kept, so calling this again resumes from the same origin.
        if (mStartTime == -1) {
            mStartTime = System.currentTimeMillis();
        }
        // The hasMessages check keeps a second tick loop from starting, which would refresh the
        // time twice per second.
        if (mHandler != null && !mHandler.hasMessages(1)) {
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * 切换悬浮层页面
     */
    public void switchViewPager() {
        // Animates between the blank page and the controls; any page other than 0 goes to 0.
        if (viewPager != null) {
            int i = viewPager.getCurrentItem();
            viewPager.setCurrentItem(i == 0 ? 1 : 0, true);
        }
    }

    @Override
    public void typeStatusEvent(TypeStatus typeStatus) {
        // Acts only when the status changes. Status 2 starts ticking if a start time exists and no
        // tick is queued. If 2 arrives before startLiveTime, startLiveTime starts the tick later.
        // Status 5 clears every message and reports endLive; other statuses are only recorded.
        if (typeStatus != null) {
            int status = typeStatus.st;
            if (mVideoState != status) {//状态变化才设 或者 第一次
                mVideoState = status;
                if (mVideoState == 2 && mStartTime != -1 && !mHandler.hasMessages(1)) {//正在直播 并且计时开始了
                    mHandler.sendEmptyMessage(1);
                } else if (mVideoState == 5) {//结束直播
                    mHandler.removeCallbacksAndMessages(null);
                    if (listener != null) listener.endLive();
                }
            }
        }
    }

    @Override
    public void updateDiamondNums(final int num) {
        // Posted to the view's queue so the text is set on the UI thread.
        diamond_num.post(new Runnable() {
            @Override
            public void run() {
                diamond_num.setText(FormatUtil.formatFansNum(num));
            }
        });
    }

    /**
     * temp_vn is the last vn received. delay is the ms between message-2 ticks, and message 3 uses
     * half of it. lastMessageTime is when updateUIPars last ran, or 0 before the first call.
     */
    long temp_vn = 0;
    int delay = 200;
    long lastMessageTime = 0;

    /**
     * Spreads the gap between server and local likes over the time since the last update, cut into
     * 200 ms slices. The first call assumes 10000 ms. If the interval is under 200 ms there are no
     * slices, so nothing is rescheduled and any running loop continues toward the new target.
     */
    @Override
    public void updateUIPars(final long aus, long pn, long vn) {
        tempLikeNum = pn;
        temp_vn = vn;
        mLiveTitleView.post(new Runnable() {
            @Override
            public void run() {
                mLiveTitleView.setAudienceNum(aus);
            }
        });
        // Positive when the server has more likes than the title shows locally; zero or less stops
        // both bubble loops.
        long temp = pn - mLiveTitleView.getTempLikesNum();
        long timeDelay = 10000;
        if (lastMessageTime == 0) {
            lastMessageTime = System.currentTimeMillis();
        } else {
            timeDelay = System.currentTimeMillis() - lastMessageTime;
            lastMessageTime = System.currentTimeMillis();
        }
        new StringBuilder("temp=").append(temp).append("pn=").append(pn).append("时间=").append(timeDelay);
        if (temp <= 0) {
            tempBubbleNum = 0;
            mHandler.removeMessages(2);
            mHandler.removeMessages(3);
        } else {
            // Example with many likes: 3000 ms gives 15 slices, and 47 new likes make 3 stars per
            // tick. The remainder of 2 is shown at once, and ticks run every 200 ms starting after
            // 400 ms.
            int i = (int) (timeDelay / 200);
            if (i > 0) {
                if (temp >= i) {
                    delay = 200;
                    tempBubbleNum = (int) (temp / i);
                    final long modnum = temp % i;// 余数
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            bubble_view.addStarView((int) modnum);//直接发送 余数
                            mLiveTitleView.setAddLikesNum(modnum);
                        }
                    });
                    mHandler.removeMessages(2);
                    mHandler.removeMessages(3);
                    mHandler.sendEmptyMessageDelayed(2, 200 * 2);
                } else {// 点赞数少于时间片数时，按平均间隔逐个出星
                    // Example with few likes: 3000 ms and 5 likes give delay 600. Message 3 then
                    // adds one star every 300 ms, so the five stars appear over about 1.5 seconds.
                    delay = (int) (timeDelay / temp);
                    mHandler.removeMessages(2);
                    mHandler.removeMessages(3);
                    mHandler.sendEmptyMessageDelayed(3, delay / 2);
                    tempBubbleNum = 1;
                }
            }
        }
    }

    /**
     * The other callbacks this view fires (camera, beauty, start live, back) come from the
     * MobileLiveCarmera supertype.
     */
    public interface LiveFloatingViewListener extends MobileLiveCarmera {
        void endLive();

        void reTry();

    }

    /**
     * Page 0 is a new transparent view each time it is instantiated; page 1 reuses the one
     * inflated control layer. destroyItem removes the view, so the control layer can be re-added
     * later.
     */
    class LiveFloatPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position == 0) {
                View topView = new View(getContext());
                topView.setBackgroundColor(Color.TRANSPARENT);
                container.addView(topView);
                return topView;
            } else {
                // initView normally creates the layer before the adapter exists; this rebuilds it
                // only if it is still missing.
                if (inflate == null) {
                    initInflatView(getContext());
                }
                container.addView(inflate);
                return inflate;
            }
        }
    }

}
