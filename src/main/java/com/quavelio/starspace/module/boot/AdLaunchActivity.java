/*
 * Shows a launch advertisement passed in the Intent extra "data". The screen closes itself when
 * the ad is missing or outside its start-to-expiry window, when it is skipped or times out, and
 * after it is opened. Once the banner image loads, handleCompleted reveals a countdown skip button
 * whose onFinish ends the screen, and a posted Runnable closes it after 10 seconds regardless. A
 * banner tap routes on the ad type to a web page, moment, live room, topic or news screen, parsing
 * key=value pairs from the param string, then finishes. onDestroy sets Global.ADFinished and
 * cancels the pending timeout.
 */
package com.quavelio.starspace.module.boot;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.activity.CyberStarMobileLiveTerminalActivity;
import com.quavelio.starspace.activity.MobileLiveTerminalActivity;
import com.quavelio.starspace.activity.WebPageActivity;
import com.quavelio.starspace.fragment.LiveActivity;
import com.quavelio.starspace.module.boot.data.Ad;
import com.quavelio.starspace.module.boot.widget.CountDownSkipButton;
import com.quavelio.starspace.module.fandom.model.TopicBean;
import com.quavelio.starspace.module.fandom.ui.TopicDetailActivity;
import com.quavelio.starspace.module.headlines.ui.NewsDetailActivity;
import com.quavelio.starspace.module.moment.ui.MomentDetailAct;
import com.quavelio.starspace.utils.image.ImageLoader;
import com.quavelio.starspace.utils.image.ImgDisplayConfig;

import utils.timer.CountDownListener;

public class AdLaunchActivity extends BaseActivity implements CountDownListener, View.OnClickListener {

    private CountDownSkipButton mTimerBtn;
    private ImageView mBannerView;
    private ImageView mLogoView;
    private Ad mAd;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status and navigation bars as far as each API level allows: immersive sticky
        // from KitKat, plain fullscreen flags from 4.2, and only low-profile on 4.1.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN);

        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
            );
        }
        //取出Ad
        mAd = getIntent().getParcelableExtra("data");
        // Finishing here still leads to onDestroy, so Global.ADFinished is set even when no ad is
        // shown.
        if (mAd == null) {
            finish();
            return;
        }
        //判断是否在活动起止日期内
        long millis = System.currentTimeMillis();
        long startTime = mAd.startDate;
        long endTime = mAd.expireDate;
        // Both bounds are inclusive: an ad is still shown at exactly startDate or expireDate by
        // the device clock.
        if (millis < startTime || millis > endTime) {
            finish();
            return;
        }
        //可以展示
        setContentView(R.layout.activity_ad_launch);
        initView();
        initData();
        // Hard limit: the screen closes after 10 seconds even if the image never loads and the
        // countdown never starts.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 10000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every exit path, including the early finishes in onCreate; the removal that
        // follows drops the pending 10-second finish so it cannot fire after destruction.
        Global.ADFinished = true;
        //去除全部任务
        mHandler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        mTimerBtn = (CountDownSkipButton) findViewById(R.id.tv_time);
        mBannerView = (ImageView) findViewById(R.id.iv_banner);
        mLogoView = (ImageView) findViewById(R.id.iv_logo);
        mTimerBtn.setCountDownListener(this);
        mTimerBtn.setOnClickListener(this);
        mBannerView.setOnClickListener(this);
        ViewGroup.LayoutParams layoutParams = mBannerView.getLayoutParams();
        // Height becomes 1.5 times the declared width, e.g. 400 gives 600; editing the params in
        // place is enough because the first layout pass has not happened yet.
        layoutParams.height = (int) (layoutParams.width * 1.5);
    }

    private void initData() {
        // Only an all-lowercase or all-uppercase .gif suffix takes the GIF path; a mixed-case
        // suffix such as .Gif is loaded as a still image.
        if (mAd.imageUrl != null && (mAd.imageUrl.endsWith(".gif") || mAd.imageUrl.endsWith(".GIF"))) {
            ImageLoader.displayGif(mBannerView, mAd.imageUrl, new ImgDisplayConfig(), new RequestListener() {
                @Override
                public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                    // On the GIF path a failed load still reveals the countdown, so the ad can
                    // close through it.
                    handleCompleted();
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                    handleCompleted();
                    // Returning false lets Glide carry on with its normal handling and put the
                    // resource into the view.
                    return false;
                }
            });
        } else {
            ImageLoader.display(mBannerView, mAd.imageUrl, new RequestListener() {
                @Override
                public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                    // A failed still-image load does not call handleCompleted, so the skip button
                    // stays hidden and only the 10-second timeout ends the screen.
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                    handleCompleted();
                    return false;
                }
            });
        }
    }

    /**
     * Back is swallowed, so the screen ends only through the countdown, the skip button, a banner
     * jump or the timeout.
     */
    @Override
    public void onBackPressed() {
        //nothing
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        timeUp();
    }

    private void handleCompleted() {
        mTimerBtn.setVisibility(View.VISIBLE);
        // delayTime is passed on from the ad as is; the button calls onFinish when it runs out.
        mTimerBtn.setTimeAndStart(mAd.delayTime);
        mLogoView.setVisibility(View.VISIBLE);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_global);
    }

    /**
     * 倒计时结束
     */
    private void timeUp() {
        skip();
    }

    /**
     * 跳过
     */
    private void skip() {
        finish();
    }

    /**
     * 跳去互动专题
     *
     * @param param 参数
     */
    private void goTopic(String param) {
        // Values are taken by position and keys are ignored: "a=1&b=2&c=3" gives groupId 1,
        // topicId 2, starId 3. Fewer than three pairs, or a pair without '=', throws
        // ArrayIndexOutOfBoundsException.
        String[] params = param.split("&");
        String[] split = params[0].split("=");
        String[] split1 = params[1].split("=");
        String[] split2 = params[2].split("=");
        String groupId = split[1];
        String topicId = split1[1];
        String starId = split2[1];
        Intent intent = new Intent(this, TopicDetailActivity.class);
        TopicBean bean = new TopicBean();
        bean.groupId = groupId;
        bean.topicId = topicId;
        intent.putExtra("topic", bean);
        intent.putExtra("starId", starId);
        startActivity(intent);
    }

    /**
     * 跳去星闻
     *
     * @param param
     */
    private void goStarNews(String param) {
        // By position, "x=55&y=9" puts 55 into newsId and 9 into starUserId; commentId is always
        // "0".
        String[] params = param.split("&");
        String[] uids = params[0].split("=");
        String[] cids = params[1].split("=");
        String uid = uids[1];
        String cid = cids[1];
        Intent intent = new Intent(this, NewsDetailActivity.class);
        intent.putExtra("starUserId", cid);
        intent.putExtra("newsId", uid);
        intent.putExtra("commentId", "0");
        startActivity(intent);
    }

    /**
     * 去动态
     *
     * @param param 参数
     */
    private void goDynamic(String param) {
        String[] params = param.split("&");
        String[] userids = params[0].split("=");
        String[] dynamicids = params[1].split("=");
        String userid = userids[1];
        String dynamicid = dynamicids[1];
        // The second value must parse as a long, or Long.valueOf throws NumberFormatException.
        MomentDetailAct.openMomentDetailAct(this, Long.valueOf(dynamicid), userid,
                3, "ad");
    }

    /**
     * 跳去活动
     *
     * @param ad 参数
     */
    private void goLive(Ad ad) {
        String param = ad.param;
        // Only the text between the first and second '=' is used as the video id.
        String[] split = param.split("=");
        String code = split[1];
        Intent intent;
        // liveType 0 or 1 opens LiveActivity; 2 picks one of the two mobile terminals by busiType
        // 6; any other type starts nothing, though onBannerClick still finishes afterwards.
        if (ad.liveType == 0 || ad.liveType == 1) {
            intent = new Intent(this, LiveActivity.class);
        } else if (ad.liveType == 2) {
            if (ad.busiType == 6) {
                intent = new Intent(this, CyberStarMobileLiveTerminalActivity.class);
            } else {
                intent = new Intent(this, MobileLiveTerminalActivity.class);
            }
        } else {
            return;
        }
        intent.putExtra("liveType", ad.liveType);
        intent.putExtra("videoId", code);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("liveFromStr", "other");
        startActivity(intent);
    }

    private void goWebPage(String param) {
        // The URL is the text after the first '=', and an empty URL opens nothing.
        String[] split = param.split("=", 2);
        // The limit of 2 keeps later '=' signs inside the URL, so "u=x?a=1" yields "x?a=1"; a
        // param with no '=' throws ArrayIndexOutOfBoundsException.
        String url = split[1];
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(this, WebPageActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    /**
     * banner跳转
     */
    private void onBannerClick() {
        // A null ad, an empty param and type 10 all return without finishing, so the ad stays on
        // screen.
        if (mAd == null) {
            return;
        }
        if (TextUtils.isEmpty(mAd.param)) {
            return;
        }
        String param = mAd.param;
        int adType = mAd.type;
        // Types with no case here, such as 2 or 3, start nothing but still reach finish below.
        switch (adType) {
            case 0:
                //0 自定义WebView跳转
                goWebPage(param);
                break;
            case 1:
                //去动态
                goDynamic(param);
                break;
            case 4:
                //跳去活动
                goLive(mAd);
                break;
            case 5:
                //5 跳去互动专题
                goTopic(param);
                break;
            case 6:
                //跳去星闻
                goStarNews(param);
                break;
            case 10:
                //10 空（不跳转）
                return;
        }
        // Reached after every handled jump, including a goLive that found no matching live type.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_banner:
                onBannerClick();
                break;
            case R.id.tv_time:
                skip();
                break;
            default:
                break;
        }
    }
}
