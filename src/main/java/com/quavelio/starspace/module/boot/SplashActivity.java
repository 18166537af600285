/*
 * Shows the launch screen with a short meteor animation, then decides where the user goes next. On
 * first run it opens the guide. Otherwise, if a login can be tried and the network is up, it
 * starts an auto-login service and waits for a user event on the EventBus; if not, it opens the
 * login screen once the animation ends. A good login leads to profile completion, a
 * push-notification target, or the home screen with an optional ad fetched first. A failed or
 * timed-out login logs out and falls back to the login screen, and every delayed step runs through
 * one shared Handler.
 */
package com.quavelio.starspace.module.boot;

import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.activity.CyberStarMobileLiveTerminalActivity;
import com.quavelio.starspace.activity.MobileLiveTerminalActivity;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.activity.ScheduleDetailActivity;
import com.quavelio.starspace.activity.WebPageActivity;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.activity.live.LiveAnchorActivity;
import com.quavelio.starspace.activity.shortvideo.ShortVideoDetailActivity;
import com.quavelio.starspace.app.AppInfoManager;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.event.MomentRedirectEvent;
import com.quavelio.starspace.fragment.LiveActivity;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.module.boot.data.Ad;
import com.quavelio.starspace.module.boot.data.DataSource;
import com.quavelio.starspace.module.fandom.ui.TopicDetailActivity;
import com.quavelio.starspace.module.headlines.ui.NewsDetailActivity;
import com.quavelio.starspace.module.moment.ui.MomentDetailAct;
import com.quavelio.starspace.module.star.home.StarHomeAct;
import com.quavelio.starspace.module.starnews.ui.StarSNSDetailActivity;
import com.quavelio.starspace.module.user.AccountManager;
import com.quavelio.starspace.module.user.account.UserProfileActivity;
import com.quavelio.starspace.module.user.event.UserEvent;
import com.quavelio.starspace.module.user.login.activity.LoginActivity;
import com.quavelio.starspace.service.UserService;
import com.quavelio.starspace.utils.DisplayUtil;
import com.quavelio.starspace.utils.NetworkUtil;
import com.quavelio.starspace.utils.UserUtil;

import de.greenrobot.event.EventBus;

/**
 * Module: 应用启动界面
 */
public class SplashActivity extends BaseActivity {
    //登录超时时间
    private final long LAUNCH_MAX_TIME = 1000;
    //登录最小etime时间
    private final long LAUNCH_MIN_TIME = 500;
    //启动动画时间
    private final long ANIMATION_TIME = 1000;

    /**
     * Runnables posted here run on the thread that built the activity. The queue is cleared in
     * onDestroy, so a pending guide, login or timeout jump cannot fire after the activity is gone.
     */
    private Handler mHandler = new Handler();

    /**
     * Super is not called, so the screen stays until one of the navigation steps calls finish.
     */
    @Override
    public void onBackPressed() {
        // 启动页不响应返回键
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Order matters: beforeLaunch clears the global session before launch may start the
        // auto-login service that fills it again.
        playAnim();
        beforeLaunch();
        launch();
    }

    @Override
    protected void onStart() {
        // Events reach onEvent only between onStart and onStop; a login result posted while the
        // activity is stopped is not delivered here.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // A null token matches every callback and message, so all pending delayed jumps are
        // dropped.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void beforeLaunch() {
        // Clears the shared user, cookie and jump key, so the later validity check sees only the
        // result of this launch's login.
        Global.setUser(null);
        Global.setCookie("");
        Global.setJumpKey("");
    }

    private void launch() {
        AppInfoManager manager = AppInfoManager.getInstance(getApplicationContext());
        boolean isOpened = manager.getOpenInfo();
        // The returned value is not used.
        manager.getPreviousVersionCode();
        // The open flag is saved before the guide opens, so the guide shows only on the first
        // launch.
        if(!isOpened) {
            manager.saveOpenInfo(true);
            jump2Guide();
        } else {
            if(UserUtil.canTryLogin(getApplicationContext()) && NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                tryLogin();
            } else {
                skipLogin();
            }
        }
    }

    private void jump2Guide() {
        // Waits ANIMATION_TIME (1000 ms) so the guide opens after the meteor animation ends.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PublicFmActivity.openFragment(SplashActivity.this, GuideFragment.class, null);
                finish();
            }
        }, ANIMATION_TIME);
    }

    private void jump2StarWall() {
        Intent intent = new Intent(this, LoginActivity.class);
        // The action tells LoginActivity it was opened by the launch flow; callers decide the
        // timing, since this method jumps at once.
        intent.setAction("com.quavelio.starspace.action.AUTO_LAUNCH");
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void skipLogin() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                jump2StarWall();
            }
        }, ANIMATION_TIME);
    }

    private void tryLogin() {
        Intent intent = new Intent(this, UserService.class);
        intent.setAction("com.quavelio.starspace.action.AUTO_LOGIN");
        // A failed startService is swallowed; the timeout below is still posted, so the screen
        // still falls through to the login page.
        try {
            startService(intent);
        } catch (Exception e) {
            //ignore
        }
        // The timeout is LAUNCH_MAX_TIME * 30 = 30,000 ms, not the bare 1000 ms constant. It is
        // removed only in onDestroy, after a jump has finished the activity.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loginTimeout();
            }
        }, LAUNCH_MAX_TIME * 30);
    }

    /**
     * Logs out, sends the STOP action to the same service to end the login attempt, then opens the
     * login screen.
     */
    private void loginTimeout() {
        AccountManager.getInstance(getApplicationContext()).logoutAccount();
        Intent intent = new Intent(getApplicationContext(), UserService.class);
        intent.setAction("com.quavelio.starspace.action.STOP");
        startService(intent);
        jump2StarWall();
    }

    /**
     * Validity is judged by UserUtil.isValidUser(), not by the event's user. The event's user is
     * passed on only in the success branch, where handleSuccess reads its fields.
     */
    public void onEvent(UserEvent.UserInternalEvent event) {
        com.quavelio.starspace.bean.User user = event.getUser();

        if(UserUtil.isValidUser()) {
            handleSuccess(user);
        } else {
            AccountManager.getInstance(getApplicationContext()).logoutAccount();
            jump2StarWall();
        }
    }

    /**
     * Launch ad from DataSource; null means home opens with no ad.
     */
    private Ad mAd;

    private void jump2Main() {
        // Guards against a late ad response after the activity is closing; isDestroyed exists only
        // from API 17, so older devices rely on isFinishing alone.
        if(isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
            return;
        }

        Intent intent = new Intent(this, HomeAct.class);
        if(mAd == null) {
            startActivity(intent);
        } else {
            // The flag is reset before the ad is shown.
            Global.ADFinished = false;
            Intent adIntent = new Intent(this, AdLaunchActivity.class);
            adIntent.putExtra("data", mAd);
            // getActivities starts both as one stack, with HomeAct below and AdLaunchActivity on
            // top, so leaving the ad lands on home. FLAG_ONE_SHOT allows one send. If sending
            // fails, the exception is only printed and the splash still finishes.
            PendingIntent pendingIntent = PendingIntent
                    .getActivities(this, 0, new Intent[] {intent, adIntent},
                            PendingIntent.FLAG_ONE_SHOT);
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
        overridePendingTransition(R.anim.fade_in_to_home, R.anim.fade_out_to_home);
        finish();
    }

    private void playAnim() {
        ImageView meteorView = (ImageView) findViewById(R.id.iv_meteor);
        // The meteor moves left by the full screen width and down by a third of its height while
        // alpha rises from 0.5 to 1. On a 1080x1920 screen it ends at x -1080, y 640.
        ValueAnimator valueAnimator = ObjectAnimator.ofPropertyValuesHolder(meteorView,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0, -DisplayUtil.getScreenWidth()),
                PropertyValuesHolder.ofFloat(View.ALPHA, 0.5f, 1f),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0, DisplayUtil.getScreenHeight() / 3));

        // Delegates straight to FloatEvaluator, so each value is a linear blend between start and
        // end of the fraction the interpolator has already shaped.
        valueAnimator.setEvaluator(new FloatEvaluator() {
            @Override
            public Float evaluate(float fraction, Number startValue, Number endValue) {
                return super.evaluate(fraction, startValue, endValue);
            }
        });
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(ANIMATION_TIME);
        valueAnimator.start();
    }

    //登录成功
    private void handleSuccess(com.quavelio.starspace.bean.User acUser) {
        // An empty nickname or isNewUser == 1 sends the user to profile completion, even when the
        // launch came from a push.
        if(TextUtils.isEmpty(acUser.getNickname()) || acUser.isNewUser == 1) {
            UserProfileActivity.perfectProfile(SplashActivity.this);
            finish();
        } else {
            Intent intent = getIntent();
            // The "notification" extra marks a launch from a push message; without it the
            // ad-then-home path runs.
            boolean isFromCloudPush = intent.getBooleanExtra("notification", false);
            if(isFromCloudPush) {
                redirect2Special(intent);
            } else {
                mock();
            }
        }
    }

    /**
     * Every outcome (success, business code or error) ends in jump2Main. Only success sets mAd, so
     * the other two open home with no ad.
     */
    private void mock() {
        DataSource.getData(new RespCallback<Ad>() {
            @Override
            public void onSuccess(Ad data) {
                mAd = data;
                jump2Main();
            }

            @Override
            public void onBusiness(int code) {

                jump2Main();
            }

            @Override
            public void onError(Exception exception) {
                jump2Main();
            }
        });
    }

    private void redirect2Special(Intent intent) {
        Intent toIntent = new Intent();
        boolean directToHome = false;

        // A missing or zero type is handled like a normal launch.
        int type = intent.getIntExtra("type", 0);
        if(type == 0) {
            mock();
            return;
        }
        long starId = intent.getLongExtra("starId", -1);
        switch (type) {
            case 1:
            case 7: {
                // Reads Global.getUser() and expects it to be set. Only users with roleType 1000
                // or type 1 or 3 open the moment detail; others set directToHome and get a
                // MomentRedirectEvent after home starts.
                if(Global.getUser().roleType == 1000 ||
                        Global.getUser().getType() == 3 || Global.getUser().getType() == 1) {
                    toIntent.setClass(this, MomentDetailAct.class);
                    toIntent.putExtra("mode", 3);
                    toIntent.putExtra("from", "jgts");
                } else {
                    directToHome = true;
                }
                toIntent.putExtra("momentId", intent.getStringExtra("momentId"));
                toIntent.putExtra("starId", intent.getLongExtra("starId", -1));
                break;
            }
            case 2:
            case 3:
            case 4:
            case 10: { // 帖子类相关
                toIntent.setClass(this, TopicDetailActivity.class);
                toIntent.putExtra("topic", (Parcelable) intent.getParcelableExtra("topic"));
                break;
            }
            case 5: {
                toIntent.setClass(this, WebPageActivity.class);
                toIntent.putExtra("url", intent.getStringExtra("url"));
                break;
            }
            case 6: {
                toIntent.setClass(this, StarHomeAct.class);
                toIntent.putExtra("starId", intent.getLongExtra("starId", -1));
                break;
            }
            case 8: {
                toIntent.setClass(this, WebPageActivity.class);
                toIntent.putExtra("url", intent.getStringExtra("url"));
                break;
            }
            case 9: {
                // liveType 0 or 1 opens LiveActivity; 2 opens a mobile terminal, the CyberStar one
                // when busiType is 6. Any other value sets no class, so only home opens.
                int liveType = intent.getIntExtra("liveType", -1);
                int busiType = intent.getIntExtra("busiType", -1);
                if(liveType == 0 || liveType == 1) {
                    toIntent.setClass(this, LiveActivity.class);
                } else if(liveType == 2) {
                    if(busiType == 6) {
                        toIntent.setClass(this, CyberStarMobileLiveTerminalActivity.class);
                    } else {
                        toIntent.setClass(this, MobileLiveTerminalActivity.class);
                    }
                }
                toIntent.putExtra("liveFromStr", "other");
                toIntent.putExtra("videoId", intent.getStringExtra("videoId"));
                break;
            }
            case 13: {
                toIntent.setClass(this, LiveAnchorActivity.class);
                toIntent.putExtra("from", 3);
                toIntent.putExtra("videoId", intent.getStringExtra("videoId"));
                break;
            }
            case 14: {
                toIntent.setClass(this, ScheduleDetailActivity.class);
                toIntent.putExtra("starId", intent.getLongExtra("starId", -1));
                toIntent.putExtra("seqid", intent.getStringExtra("seqid"));
                break;
            }
            case 15: {
                toIntent.setClass(this, MomentDetailAct.class);
                // starId is read here as a string extra, while the other cases read it as a long.
                toIntent.putExtra("starId", intent.getStringExtra("starId"));
                toIntent.putExtra("momentId", intent.getStringExtra("momentId"));
                toIntent.putExtra("mode", 3);
                break;
            }
            case 16: {
                toIntent.setClass(this, NewsDetailActivity.class);
                toIntent.putExtra("starUserId", intent.getStringExtra("starUserId"));
                toIntent.putExtra("newsId", intent.getStringExtra("newsId"));
                break;
            }
            case 17: {
                toIntent.setClass(this, StarSNSDetailActivity.class);
                toIntent.putExtra("starUserId", intent.getStringExtra("starUserId"));
                toIntent.putExtra("snsId", intent.getStringExtra("snsId"));
                break;
            }
        }

        // Home is always started first, so the target opens on top of it and going back returns to
        // home.
        startActivity(new Intent(this, HomeAct.class));

        if(directToHome) {
            EventBus.getDefault().post(new MomentRedirectEvent(starId));
        } else {
            // Type 18 has no switch case; its videoId string is parsed as an int, so "42" opens
            // video 42. Integer.parseInt throws NumberFormatException on a null or non-numeric
            // value.
            if(type == 18) {
                ShortVideoDetailActivity.OpenActivity(this, Integer.parseInt(intent.getStringExtra("videoId")));
            } else if(toIntent.getComponent() != null) {
                startActivity(toIntent);
            }

        }
        // The transition is set before finish, so splash and home fade into each other on every
        // push path.
        overridePendingTransition(R.anim.fade_in_to_home, R.anim.fade_out_to_home);
        finish();
    }

}
