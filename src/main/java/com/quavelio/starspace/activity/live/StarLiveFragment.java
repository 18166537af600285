/*
 * Runs the overlay drawn over a mobile live broadcast: title, audience and like counts, diamond
 * total, appointment text, retry button and a comments pager. Arguments supply a type and a
 * VideoDetail; initFloatingView picks one of three setups by type, and setVideoId loads the gift
 * list and connects the pager to the video server. The pager reports status, diamond and count
 * changes back through the LiveTypeStatusEvent callbacks. updateUIPars spreads each rise in likes
 * over the time since the previous update, using a scheduled executor whose ticks post onto
 * mHandler, which also runs the once-a-second elapsed clock. setControlWindow must run before the
 * view is created, because initView hands controlWindow to the pager.
 */
package com.quavelio.starspace.activity.live;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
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
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BasicActivity;
import com.quavelio.starspace.bean.live.Gift;
import com.quavelio.starspace.bean.live.GiftSonGif;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.bean.live.result.TypeHost;
import com.quavelio.starspace.bean.live.result.TypeStatus;
import com.quavelio.starspace.event.NetworkEvent;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.RtnStringCallback;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.http.busimanager.MobileLiveManager;
import com.quavelio.starspace.szinterface.MobileLiveCarmera;
import com.quavelio.starspace.ui.CornerTextView;
import com.quavelio.starspace.ui.LinkSpan;
import com.quavelio.starspace.ui.LiveTimePopup;
import com.quavelio.starspace.ui.LiveTitleView;
import com.quavelio.starspace.ui.control.LiveDiamoodRankWindow;
import com.quavelio.starspace.ui.control.MobileLiveControlWindow;
import com.quavelio.starspace.ui.giftshow.BubbleStarView;
import com.quavelio.starspace.ui.giftshow.GiftShowView;
import com.quavelio.starspace.ui.liveview.GiftListDigHelper;
import com.quavelio.starspace.ui.liveview.MobileLiveViewPager;
import com.quavelio.starspace.ui.time_picker.TimePicker;
import com.quavelio.starspace.utils.DisplayUtil;
import com.quavelio.starspace.utils.FormatUtil;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONObject;

import utils.TimeUtils2;
import utils.ui.ToastUtil;
import utils.ui.TwoButtonDialog;

public class StarLiveFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, MobileLiveViewPager.LiveTypeStatusEvent, TimePicker.OnPickListener {

    LinearLayout ll_appiontment, ll_diamond_num;
    TextView tv_appiontment_time, live_notice, diamond_num;
    ImageView iv_camera_switch, iv_comment_switch;
    CornerTextView ctv_appointment_live, ctv_retry;
    MobileLiveViewPager star_rl_pager;
    CheckBox iv_beauty_switch;
    BubbleStarView bubble_view;
    GiftShowView iv_gift_anim;
    LiveTitleView mLiveTitleView;
    protected MobileLiveControlWindow.IControlWindow controlWindow;
    public static final String VIDEODETAIL = "VideoDetail";
    public static final String TYPE = "type";
    LiveFloatingViewListener listener;
    public VideoDetail videoDetail;
    public int type;
    boolean isComment = true;//true为评论模式，false为问答模式
    public long tempLikeNum;
    protected ScheduledExecutorService scheduledExecutor;
    int tempBubbleNum = 1;
    String videoId = "";
    public List<Gift> gifts;
    LiveTimePopup popup;
    /**
     * Opens a LiveTimePopup under the tapped link; the picked date comes back through onPicked,
     * which dismisses this same popup.
     */
    private View.OnClickListener linkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popup = new LiveTimePopup(getContext());
            popup.setDatePickListener(StarLiveFragment.this);
            popup.showAt(v);
        }
    };
    /**
     * Runs three self-rescheduling loops keyed by msg.what: 1 refreshes the elapsed time every
     * 1000 ms, while 2 and 3 add tempBubbleNum stars at delay or delay / 2 ms until the title
     * view's count reaches tempLikeNum. Sending a what only when none is queued keeps each loop to
     * a single chain.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Elapsed time is measured from mStartTime, so a clock started while mStartTime is
                // still -1 would count from the epoch; startLiveTime and typeStatusEvent check for
                // this first.
                mLiveTitleView.setLiveTime(TimeUtils2.formatElapsedMinSec(mStartTime));
                mHandler.sendEmptyMessageDelayed(1, 1000);
            } else if (msg.what == 2) {
                if (mLiveTitleView.getTempLikesNum() < tempLikeNum) {
                    bubble_view.addStarView(tempBubbleNum);
                    mLiveTitleView.setAddLikesNum(tempBubbleNum);
                    mHandler.sendEmptyMessageDelayed(2, delay);
                }
            } else if (msg.what == 3) {
                if (mLiveTitleView.getTempLikesNum() < tempLikeNum) {
                    bubble_view.addStarView(tempBubbleNum);
                    mLiveTitleView.setAddLikesNum(tempBubbleNum);
                    mHandler.sendEmptyMessageDelayed(3, delay / 2);
                }
            }
        }
    };
    /**
     * Last viewer figure received in updateUIPars; it is only read back as text by getAudience.
     */
    long temp_vn = 0;
    /**
     * Base period in ms of the message 2 loop; message 3 runs at half of it, 100 ms.
     */
    int delay = 200;
    long lastMessageTime = 0;
    /**
     * Stars still to animate, and the likes per tick and stars per tick, all worked out in
     * updateUIPars and used up by remotePriseTask.
     */
    protected long bubbleTaskCount = 0;
    protected long priseCountTaskSeed;
    protected int priseAnimTaskSeed;
    /**
     * heart is the measured gap in ms between two updateUIPars calls; lastHeart is the time of the
     * previous call, 0 until the first one.
     */
    protected long heart;
    protected long lastHeart;
    /**
     * Likes still to add to the title view for the current update; each tick of remotePriseTask
     * lowers it.
     */
    protected long updateRemotePriseCount;
    protected Runnable remotePriseTask;

    public String getAudience() {
        return temp_vn + "";
    }

    public String getLike() {
        // Reads the count the title view is showing now, which may still trail tempLikeNum while
        // the increase is played out.
        return mLiveTitleView.getTempLikesNum() + "";
    }

    public String getTime() {
        return mLiveTitleView.getLiveTime();
    }

    public String getDiamond() {
        return diamond_num.getText().toString();
    }

    /**
     * Switches to appointment mode by hiding the live notice and filling the appointment line,
     * where only the formatted time can be clicked.
     */
    public void setAppiontmentData(long time) {
        live_notice.setVisibility(View.INVISIBLE);
        ll_appiontment.setVisibility(View.VISIBLE);
        String formatTime = TimeUtils2.formatDateTime(time);
        String appointmentText = "直播将在" + formatTime + "分开始";
        SpannableString spannableString = new SpannableString(appointmentText);
        LinkSpan clickableSpan = new LinkSpan(linkListener);
        clickableSpan.setLinkTextColor(getResources().getColor(R.color.iTextColor0));
        // The span starts at 4 because the fixed prefix before the time is four characters long,
        // so it covers exactly formatTime; for example, a 16-character time spans offsets 4 to 20.
        spannableString.setSpan(clickableSpan, 4, 4 + formatTime.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_appiontment_time.setText(spannableString);
        // A transparent highlight hides the press colour, and LinkMovementMethod is needed or the
        // LinkSpan never gets the tap.
        tv_appiontment_time.setHighlightColor(getResources().getColor(android.R.color.transparent));
        tv_appiontment_time.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void initView(View view) {
        mLiveTitleView = (LiveTitleView) view.findViewById(R.id.ltv_floating);
        iv_comment_switch = (ImageView) view.findViewById(R.id.iv_comment_switch);
        diamond_num = (TextView) view.findViewById(R.id.tv_star_live_diamond_num);
        iv_camera_switch = (ImageView) view.findViewById(R.id.iv_camera_switch);
        iv_beauty_switch = (CheckBox) view.findViewById(R.id.iv_beauty_switch);

        star_rl_pager = (MobileLiveViewPager) view.findViewById(R.id.star_rl_pager);

        live_notice = (TextView) view.findViewById(R.id.live_notice);
        ll_appiontment = (LinearLayout) view.findViewById(R.id.ll_appiontment);
        tv_appiontment_time = (TextView) view.findViewById(R.id.tv_appiontment_time);
        ctv_appointment_live = (CornerTextView) view.findViewById(R.id.ctv_appointment_live);
        bubble_view = (BubbleStarView) view.findViewById(R.id.bubble_view);
        iv_gift_anim = (GiftShowView) view.findViewById(R.id.iv_gift_anim);
        ctv_retry = (CornerTextView) view.findViewById(R.id.ctv_retry);
        ll_diamond_num = (LinearLayout) view.findViewById(R.id.ll_diamond_num);
        ViewGroup.LayoutParams layoutParams = star_rl_pager.getLayoutParams();
        // The pager takes eleven twelfths of the screen width; a 1080 px screen gives 990 px.
        layoutParams.width = ScreenUtil.getScreenW(getContext()) * 11 / 12;
        star_rl_pager.setLayoutParams(layoutParams);
        star_rl_pager.setEmptyAskTip(getContext().getString(R.string.live_ask_tip));
        star_rl_pager.setEmptyCommentTip(getContext().getString(R.string.live_comment_tip));
        star_rl_pager.setGiftImageView(iv_gift_anim);
        // Passes whatever controlWindow holds at this moment, so setControlWindow has to be called
        // before onViewCreated.
        star_rl_pager.setControlWindow(controlWindow);
        bubble_view.setOffSetX(80);
        // Both bubble sizes come from screen height: half of it for height and a quarter for
        // width, e.g. 960 and 480 on a 1920 px tall screen.
        bubble_view.getLayoutParams().height = DisplayUtil.getScreenHeight() / 2;
        bubble_view.getLayoutParams().width = DisplayUtil.getScreenHeight() / 4;
        iv_camera_switch.setOnClickListener(this);
        ctv_appointment_live.setOnClickListener(this);
        ctv_retry.setOnClickListener(this);
        iv_comment_switch.setOnClickListener(this);
        ll_diamond_num.setOnClickListener(this);
        iv_beauty_switch.setOnCheckedChangeListener(this);
        // Registering this fragment lets the pager call typeStatusEvent, updateDiamondNums,
        // updateUIPars and showHostMsg.
        star_rl_pager.setLiveTypeStatusEvent(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.iv_beauty_switch:
                // Every listener call is null-checked, so taps before setLiveFloatingViewListener
                // do nothing.
                if (listener != null) listener.beautySwitch(isChecked);
                break;
        }
    }

    @Override
    public void onClick(View v) {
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
            case R.id.ll_diamond_num:
                // Opens the diamond ranking for the logged-in user, not for the broadcast's
                // creator.
                new LiveDiamoodRankWindow(getActivity(), Global.getUser().getUid()).show();
                break;
            case R.id.iv_comment_switch:
                // Flips the mode at once, before the animation ends; the pager is also switched
                // right away at the end of this case.
                isComment = !isComment;
                // The first half turns the icon edge-on (0 to 90 degrees) in 150 ms; the icon is
                // swapped only when that half ends.
                ObjectAnimator animator = ObjectAnimator.ofFloat(iv_comment_switch, "rotationY", 0, 90);
                animator.setDuration(150);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        iv_comment_switch.setImageResource(isComment ? R.mipmap.mobile_live_ask : R.mipmap.mobile_live_comment);
                        // The second half runs from 270 to 360 degrees, so the new icon turns in
                        // from the far edge-on side instead of showing mirrored.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(iv_comment_switch, "rotationY", 270, 360);
                        animator.setDuration(150);
                        animator.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();
                star_rl_pager.switchCommentAndAsk();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes to NetworkEvent; onDestroy unregisters, which must stay paired with this.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.star_live_floating_fragment, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        // Clears every queued clock and star message so no loop touches views after the fragment
        // is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        if (bubble_view != null) {
            bubble_view.stop();
        }
        // Stops the like-spreading ticks, and removes any pending remotePriseTask from handler.
        if (scheduledExecutor != null) scheduledExecutor.shutdownNow();
        handler.removeCallbacks(remotePriseTask);
        super.onDestroy();
    }

    public void onEventMainThread(NetworkEvent event) {
        switch (event.eventType) {
            // With no network the socket is closed and the message 2 star loop stops; message 1
            // and message 3 keep running.
            case NetworkEvent.TYPE_NONE:
                star_rl_pager.disConnIOSocket();
                mHandler.removeMessages(2);
                break;
            case NetworkEvent.TYPE_MOBILE:
            case NetworkEvent.TYPE_WIFI:
            case NetworkEvent.TYPE_SWITCH:
                // On any connect or switch the old socket is always closed first; reconnecting
                // only happens once setVideoId has stored an id.
                star_rl_pager.disConnIOSocket();
                if (!TextUtils.isEmpty(videoId)) star_rl_pager.reConnect();
                break;
        }
    }

    @Override
    public void onPicked(final Date date, boolean fromPost) {
        ((BasicActivity) getContext()).showTwoBtnDialog(null, getContext().getString(R.string.live_update_live_time), R.string.cancel,
                R.string.sure, true, new TwoButtonDialog.DialogClickListener() {
                    @Override
                    public void onClick(boolean isCancel, View view) {
                        if (popup != null) {
                            popup.dismiss();
                        }
                        if (!isCancel) {
                            // The server takes the new time as a fourteen-digit yyyyMMddHHmmss
                            // string, e.g. 2:05:09 pm on a given day becomes that day's digits
                            // followed by 140509.
                            String time = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
                            // The seqId comes from the hosting activity, so the context must be a
                            // LiveAnchorActivity as well as a BasicActivity or these casts throw.
                            MobileLiveManager.modifyStarLive((((LiveAnchorActivity) getContext()).getVideoDetail()).seqId, time, new RtnStringCallback() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    ToastUtil.show("修改失败");
                                }

                                @Override
                                public void onResponse(String response) {
                                    try {
                                        JSONObject json = new JSONObject(response);
                                        int rtn = json.getInt("rtn");
                                        // Only rtn 0 counts as success; then the appointment line
                                        // is redrawn with the picked time. Any other rtn or a
                                        // reply that fails to parse shows the server error tip.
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

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before initView and initFloatingView because both use type and
        // videoDetail; without a bundle, type stays 0 and initFloatingView does nothing.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt(TYPE);
            videoDetail = bundle.getParcelable(VIDEODETAIL);
        }
        // The list is created before initFloatingView so the gift callback from setVideoId has
        // somewhere to append.
        gifts = new ArrayList<>();
        initView(view);
        initFloatingView();
    }

    private void initFloatingView() {
        if (videoDetail != null) {
            // Type 1 is the only setup that shows appointment data and hides the diamond counter.
            // Type 2 starts with the retry button, the elapsed clock origin and the current like
            // total. Type 3 shows the diamond counter. Title info is set only when
            // Global.getUserType() is 1.
            if (type == 1) {
                if (Global.getUserType() == 1){
                    setTitleInfo(videoDetail.createUser.getPortrait(), videoDetail.title);
                    setAudNum(videoDetail.getAums(), videoDetail.getLikes());
                }
                setAppiontmentData(videoDetail.playTime);
                setVideoId(videoDetail.seqId);
                hideDiamond();
                getHistoryComment(videoDetail);
            } else if (type == 2) {
                if (Global.getUserType() == 1){
                    setTitleInfo(videoDetail.createUser.getPortrait(), videoDetail.title);
                    setAudNum(videoDetail.getAums(), videoDetail.getLikes());
                }
                setVideoId(videoDetail.seqId);
                setLiving();
                setLiveNotice("正在尝试重连");
                // Sets the clock origin only; ticking begins when typeStatusEvent sees status 2 or
                // startLiveTime is called.
                setStarStartLiveTime(videoDetail.playTime + Global.tolerance);
                getHistoryComment(videoDetail);
                // Set after setAudNum so the title view already holds the same likes, and no stars
                // are replayed for them.
                tempLikeNum = videoDetail.getLikes();
                showRetry();
            } else if (type == 3) {
                setVideoId(videoDetail.seqId);
                setLiving();
                setLiveNotice(R.string.mobile_connect_ser);
                getHistoryComment(videoDetail);
                if (Global.getUserType() == 1){
                    showDiamond();
                    setTitleInfo(videoDetail.createUser.getPortrait(), videoDetail.title);
                }
            }
        }
    }

    public void getHistoryComment(VideoDetail videoDetail) {
        star_rl_pager.getHistoryComment(videoDetail);
    }

    public void reSureGift(String giftId) {

    }

    public void setTitleInfo(String iconUrl, String videoTitle) {
        mLiveTitleView.setPicAndTitle(iconUrl, videoTitle);
    }

    public void setAudNum(long audNum, long likeNum) {
        mLiveTitleView.setLikesNum(likeNum);
        mLiveTitleView.setAudienceNum(audNum);
    }

    public void showDiamond() {
        ll_diamond_num.setVisibility(View.VISIBLE);
        // setLiveMode gets 0 here and 8 in hideDiamond; the two methods toggle the same three
        // views in opposite ways.
        mLiveTitleView.setLiveMode(0);
        iv_comment_switch.setVisibility(View.VISIBLE);
    }

    public void hideDiamond() {
        iv_comment_switch.setVisibility(View.INVISIBLE);
        ll_diamond_num.setVisibility(View.INVISIBLE);
        mLiveTitleView.setLiveMode(8);
    }

    public void setCamerSwitchAble(boolean able) {
        iv_camera_switch.setClickable(able);
    }

    public void setVideoId(String seqId) {
        // Runs the gift query and the server connection only when the id changes, so calling this
        // again with the same id does nothing.
        if (!TextUtils.equals(videoId, seqId)) {
            videoId = seqId;
            LiveManager.queryGifts(seqId, new RespCallback<List<Gift>>() {
                @Override
                public void onSuccess(List<Gift> gifts) {
                    Gson gson = new Gson();
                    for (int i = 0; i < gifts.size(); i++) {
                        // Only gifts with atype 3 and a non-empty zip list get a GiftSonGif, built
                        // by parsing that list as JSON into ZipBean entries. Null entries are
                        // skipped, and a malformed list makes Gson throw inside the callback.
                        if (gifts.get(i) != null && gifts.get(i).getAtype() == 3) {
                            if (!TextUtils.isEmpty(gifts.get(i).getZipList())) {
                                List<GiftSonGif.ZipBean> sonGifBeans;
                                // This local type and the callback's gifts parameter hide the
                                // fragment fields of the same names, which is why the field list
                                // is reached through StarLiveFragment.this.
                                Type type = new TypeToken<List<GiftSonGif.ZipBean>>() {
                                }.getType();
                                sonGifBeans = gson.fromJson(gifts.get(i).getZipList(), type);
                                GiftSonGif giftSonGif = new GiftSonGif();
                                giftSonGif.sonList = sonGifBeans;
                                gifts.get(i).setSonGif(giftSonGif);
                            }
                        }
                    }
                    star_rl_pager.setGift(gifts);
                    // Adds to the fragment's list rather than replacing it.
                    StarLiveFragment.this.gifts.addAll(gifts);
                    GiftListDigHelper.tryToDownLoadGifts(gifts);
                }
            });
            // Connecting does not wait for the gift query; both start for the same seqId.
            star_rl_pager.connVideoServer(seqId);
        }
    }

    public void setLiveNotice(String str) {
        if (live_notice != null) {
            live_notice.setText(str);
        }
    }

    public void setLiveNotice(int str) {
        live_notice.setText(str);
    }

    public void setLiveFloatingViewListener(LiveFloatingViewListener listener) {
        this.listener = listener;
    }

    public void setControlWindow(MobileLiveControlWindow.IControlWindow controlWindow) {
        this.controlWindow = controlWindow;
    }

    /**
     * mVideoState starts at -1 so the first status received always counts as a change. mStartTime
     * at -1 means the clock origin is unset.
     */
    int mVideoState = -1;
    long mStartTime = -1;

    public void setStarStartLiveTime(long startTime) {
        this.mStartTime = startTime;
    }

    public interface LiveFloatingViewListener extends MobileLiveCarmera {
        void reTry();

        void endLive(int type);
    }

    public void showRetry() {
        // Changes visibility only while attached, which keeps a late call from touching views
        // after detach.
        if (!isDetached()) {
            live_notice.setVisibility(View.INVISIBLE);
            ctv_retry.setVisibility(View.VISIBLE);
            ll_appiontment.setVisibility(View.INVISIBLE);
        }
    }

    public void startLiveTime() {
        // Keeps an origin already set by setStarStartLiveTime and falls back to now only when none
        // is set.
        if (mStartTime == -1) mStartTime = System.currentTimeMillis();
        if (mHandler != null && !mHandler.hasMessages(1)) {
            mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void typeStatusEvent(TypeStatus event) {
        if (event != null) {
            int st = event.st;
            // Acts only on a change of st, so a repeated status starts nothing twice. Status 2
            // starts the clock if an origin exists and no tick is queued.
            if (mVideoState != st) {
                mVideoState = st;
                if (mVideoState == 2 && mStartTime != -1 && !mHandler.hasMessages(1)) {
                    mHandler.sendEmptyMessage(1);
                } else if (mVideoState == 5 || mVideoState == 3) {
                    mHandler.removeCallbacksAndMessages(null);
                    if (listener != null) {
                        listener.endLive(event.ty);
                    }
                }
            }
        }
    }

    @Override
    public void showHostMsg(TypeHost typeHost) {
    }

    public void setLiving() {
        live_notice.setVisibility(View.VISIBLE);
        ll_appiontment.setVisibility(View.INVISIBLE);
        ctv_retry.setVisibility(View.INVISIBLE);
    }

    @Override
    public void updateDiamondNums(final int diamondNums) {
        // Posting runs the update on the view's UI thread, since the count may arrive from
        // elsewhere. The counter is made visible unless type is 1, matching hideDiamond for that
        // setup.
        diamond_num.post(new Runnable() {
            @Override
            public void run() {
                if (type != 1)
                    ll_diamond_num.setVisibility(View.VISIBLE);
                diamond_num.setText(FormatUtil.formatFansNum(diamondNums));
            }
        });
    }

    @Override
    public synchronized void updateUIPars(final long aus, long tempLikeNum, long temp_vn) {
        StarLiveFragment.this.tempLikeNum = tempLikeNum;
        StarLiveFragment.this.temp_vn = temp_vn;
        mLiveTitleView.post(new Runnable() {
            @Override
            public void run() {
                mLiveTitleView.setAudienceNum(aus);
            }
        });
        // The amount to play out is the gap between the new total and what the title view shows
        // now; zero or less schedules nothing.
        final long ndiff = tempLikeNum - mLiveTitleView.getTempLikesNum();
        if (scheduledExecutor != null) {
            // Any earlier spreading is stopped before new ones are worked out; likes not yet added
            // are folded into the new ndiff.
            scheduledExecutor.shutdownNow();
        }
        // heart is the interval between two updates; the like increase is spread over it in timed ticks
        if (lastHeart == 0) {
            // With no earlier update the gap is assumed to be 20000 ms.
            heart = 20000;
            lastHeart = System.currentTimeMillis();
        } else {
            long now = System.currentTimeMillis();
            heart = now - lastHeart;
            lastHeart = now;
        }
        updateRemotePriseCount = ndiff;
        if (updateRemotePriseCount > 0) {
            // Ticks are spaced heart / ndiff ms, clamped to 200 to 1000; ndiff 50 over 20000 ms
            // gives 400 ms and 50 ticks, one like and one star each. ndiff 1000 gives 200 ms and
            // 100 ticks of 10.
            int mills = (int) Math.min(1000, Math.max(200, heart / updateRemotePriseCount));
            int countMills = (int) Math.ceil((heart + 0.f) / mills);

            final int bubbleTicks = (int) Math.floor((heart + 0.f) / mills);
            // Stars are capped at 10 per tick over the available ticks, so a large ndiff draws
            // fewer stars than likes while the full count is still added.
            bubbleTaskCount = Math.min(updateRemotePriseCount, bubbleTicks * 10);
            if (updateRemotePriseCount <= countMills) {
                priseCountTaskSeed = 1;
                priseAnimTaskSeed = 1;
            } else {
                // Per-tick amounts are rounded down, e.g. 1050 likes over 100 ticks gives 10 per
                // tick. The last ticks then add less, because each tick takes the smaller of the
                // amount per tick and what is left.
                priseCountTaskSeed = (long) Math.floor((updateRemotePriseCount + 0.0) / countMills);
                priseAnimTaskSeed = (int) Math.min(10, (long) Math.floor((updateRemotePriseCount + 0.0) / bubbleTicks));
            }
            if (bubbleTaskCount > 0) {
                // The runnable is built once and reused; it reads the fields on every tick, so
                // values from a later update take effect without rebuilding it.
                if (remotePriseTask == null) {
                    remotePriseTask = new Runnable() {

                        @Override
                        public void run() {
                            // The executor thread only posts; view changes and the shared counters
                            // are handled on mHandler's thread under the fragment lock.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    synchronized (StarLiveFragment.this) {
                                        final int taskSeed = (int) Math.min(priseAnimTaskSeed, bubbleTaskCount);
                                        final long countSeed = Math.min(priseCountTaskSeed, updateRemotePriseCount);
                                        if (taskSeed > 0) {
                                            bubble_view.addStarView(taskSeed);
                                            bubbleTaskCount -= taskSeed;
                                        }

                                        if (countSeed > 0) {
                                            updateRemotePriseCount -= countSeed;
                                            mLiveTitleView.setAddLikesNum(countSeed);
                                        }
                                    }
                                }
                            });
                        }
                    };
                }
                // A new single-thread executor is made for each update with rising likes. It fires
                // every mills ms from now, and once both counters reach zero its ticks do nothing
                // until the next update or onDestroy shuts it down.
                scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
                if (!scheduledExecutor.isShutdown()) {
                    scheduledExecutor.scheduleAtFixedRate(remotePriseTask, 0, mills, TimeUnit.MILLISECONDS);
                }
            }
        }
    }
}
