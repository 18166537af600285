/*
 * Decides where a cold start leads and keeps the splash screen up until then. onCreate registers
 * with EventBus, clears the global user, cookie, jump key and every stored star, then launch picks
 * one of three paths. On the first open it goes to the guide after a delay. When auto-login is
 * possible it starts UserService and arms a 30-second timeout. Otherwise it goes to the star wall
 * after a delay. The login result arrives as a UserInternalEvent and leads to profile setup, a
 * notification target, the main screen or the star wall. All delayed tasks share mHandler, and
 * onDestroy drops them.
 */
package com.quavelio.starspace.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.app.AccountManager;
import com.quavelio.starspace.app.AppInfoManager;
import com.quavelio.starspace.bean.Star;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.db.DaoManager;
import com.quavelio.starspace.db.StarDao;
import com.quavelio.starspace.event.MomentRedirectEvent;
import com.quavelio.starspace.event.UserEvent.UserInternalEvent;
import com.quavelio.starspace.fragment.LiveActivity;
import com.quavelio.starspace.fragment.boot.GuideFragment;
import com.quavelio.starspace.fragment.star.StarCardFm;
import com.quavelio.starspace.http.busimanager.StatApi;
import com.quavelio.starspace.service.UserService;
import com.quavelio.starspace.utils.NetworkUtil;
import com.quavelio.starspace.utils.UserUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SplashActivity extends BaseActivity {

    /**
     * 1000 ms is the delay before the guide and the star wall open; added to LAUNCH_MIN_TIME it
     * gives the 1500 ms minimum time on screen.
     */
    private final long LAUNCH_MAX_TIME = 1000;
    private final long LAUNCH_MIN_TIME = 500;
    private final long ANIMATION_TIME = 500;
    /**
     * Created while the activity is built on the main thread, so posted runnables run there; it
     * holds the guide, skip-login and login-timeout tasks.
     */
    private Handler mHandler = new Handler();

    /**
     * Set in onResume, and timeStop in onStop; their difference is how long the splash stayed
     * visible.
     */
    private long timeResume = 0l;
    private long timeStop = 0l;

    /**
     * 停止前保证页面至少存活一定时间,超过这个时间不进行处理
     */
    private void aliveMaxTimeBeforeStop() {
        // A splash visible longer than 1500 ms needs no wait; at exactly 1500 ms the sleep below
        // is 0.
        if (timeStop - timeResume > LAUNCH_MAX_TIME + LAUNCH_MIN_TIME) {
            return;
        } else {
            try {
                // Blocks onStop for the rest of the 1500 ms: resumed at 0 and stopped at 400, it
                // sleeps 1100 ms.
                Thread.sleep(LAUNCH_MAX_TIME + LAUNCH_MIN_TIME - (timeStop - timeResume));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleSuccess(User user) {
        String nickName = user.getNickname();
        // isNewUser 1 reports event "2"; any other value reports "3".
        if (user.isNewUser == 1) {
            StatApi.reportEvent(getApplicationContext(), "2");
        } else {
            StatApi.reportEvent(getApplicationContext(), "3");
        }
        // A new user or an empty nickname is sent to profile editing with SRC 1, even when the
        // launch came from a notification.
        if (TextUtils.isEmpty(nickName) || user.isNewUser == 1) {// 需修改用户信息
            Intent intent = new Intent(this, UserProfileActivity.class);
            intent.putExtra("SRC", 1);
            startActivity(intent);
            finish();
        } else {
            Intent intent = getIntent();
            // 获取推送标记
            boolean isNotification = intent.getBooleanExtra(
                    "notification", false);
            // 跳转
            if (isNotification) {
                redirect2Special(intent);
            } else {
                jump2Main();
            }
        }
        // The fade applies to whichever activity was just started.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * 跳转引导页
     */
    private void jump2Guide() {
        // The guide opens after 1000 ms, not at once; onDestroy removes the task if the splash is
        // destroyed first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PublicFmActivity.openFragment(SplashActivity.this, GuideFragment.class, null);
                finish();
            }
        }, LAUNCH_MAX_TIME);
    }

    /**
     * 跳转主界面
     */
    private void jump2Main() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 跳转明星墙或登录
     */
    final void jump2StarWall() {
        AccountManager acm = AccountManager.getInstance(getApplicationContext());
        // A stored account or phone number means a login happened before, so the user is asked to
        // log in again with origin 4 instead of seeing the star card page.
        if (!TextUtils.isEmpty(acm.getAccount()) || !TextUtils.isEmpty(acm.getPhone())) {// 如果登录后退出了,选择重新登录
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("origin", 4);
            startActivity(intent);
        } else {
            PublicFmActivity.openFragment(this, StarCardFm.class, null);
        }
        // finish runs on both branches, so the splash never stays in the back stack.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void launch() {
        AppInfoManager instance = AppInfoManager.getInstance(this);
        boolean hasOpenApp = instance.getOpenInfo();
        // The flag is saved before the guide opens, so only the first launch ever sees the guide,
        // even if the user leaves it.
        if (!hasOpenApp) {
            instance.saveOpenInfo(true);
            jump2Guide();
        } else if (UserUtil.canTryLogin(getApplicationContext())
                && NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            // Auto-login needs both a login that UserUtil allows and an available network; if
            // either is missing, the launch skips to the star wall.
            tryLogin();
        } else {
            skipLogin();
        }
    }

    /**
     * 登录超时，停止自动登录，回高能墙
     */
    final void loginTimeout() {
        // Runs when no UserInternalEvent arrived within 30 s: it logs out the account, sends the
        // STOP action to UserService, then shows the star wall.
        AccountManager.getInstance(getApplicationContext()).logoutAccount();
        Intent intent = new Intent(getApplicationContext(), UserService.class);
        intent.setAction("com.quavelio.starspace.action.STOP");
        startService(intent);
        jump2StarWall();
    }

    private void redirect2Special(Intent intent) {
        Boolean isJump2StarAttached = true;
        Intent toStarActivity = new Intent();
        // A missing type reads as 0 and opens the main screen only.
        if (intent.getIntExtra("type", 0) == 0) {
            jump2Main();
            return;// 不处理未知推送
        }
        // starId defaults to -1 when absent; it feeds the VIP check and the MomentRedirectEvent.
        long starId = intent.getLongExtra("starId", -1);
        switch (intent.getIntExtra("type", 0)) {
            case 1:
            case 7:
                // Types 1 and 7 open moment detail in mode 3 only when a locally stored star with
                // this uid is a VIP; otherwise no activity opens and a MomentRedirectEvent carries
                // the starId instead.
                StarDao starDao = DaoManager.getInstance(this).getSession().getStarDao();
                List<Star> stars = starDao.loadAll();
                boolean canJump = false;
                for (Star star : stars) {
                    if (star.getUid() == starId && star.isVip()) {
                        canJump = true;
                    }
                }
                if (canJump) {
                    toStarActivity.setClass(this, MomentDetailActivity.class);
                    toStarActivity.putExtra("mode", 3);
                } else {
                    isJump2StarAttached = false;
                }
                // momentId and starId are put even when no class was set; in that case the intent
                // is never started.
                toStarActivity.putExtra("momentId", intent.getStringExtra("momentId"));
                toStarActivity.putExtra("starId", intent.getLongExtra("starId", -1l));
                break;
            case 2:
            case 3:
            case 4:
            case 10:
                toStarActivity.setClass(this, TopicDetailActivity.class);
                toStarActivity.putExtra("topic", (Parcelable) intent.getParcelableExtra("topic"));
                break;
            case 5:
                toStarActivity.setClass(this, WebPageActivity.class);
                toStarActivity.putExtra("url", intent.getStringExtra("url"));
                break;
            case 6:
                toStarActivity.setClass(this, StarHomeActivity.class);
                toStarActivity
                        .putExtra("starId", intent.getLongExtra("starId", -1));
                break;
            case 8:
                toStarActivity.setClass(this, WebPageActivity.class);
                toStarActivity.putExtra("url", intent.getStringExtra("url"));
                break;
            case 9:// 视频推送
                // 判断直播
                String liveType = intent.getStringExtra("liveType");
                // liveType "0" or "1" opens LiveActivity and "2" opens the mobile live terminal;
                // any other value sets no class, so only the main screen opens.
                if (liveType.equals("0") || liveType.equals("1")) {
                    toStarActivity.setClass(this, LiveActivity.class);
                } else if (liveType.equals("2")) {
                    toStarActivity.setClass(this, MobileLiveTerminalActivity.class);
                }
                toStarActivity.putExtra("videoId", intent.getStringExtra("videoId"));
                break;
            case 13:
                toStarActivity.setClass(this, MobileLiveActivity.class);
                toStarActivity.putExtra("from", 3);
                toStarActivity.putExtra("videoId", intent.getStringExtra("videoId"));
                break;
            default:
        }
        // Every type past the zero check starts MainActivity first, so the target opens on top of
        // it and back returns to main.
        startActivity(new Intent(this, MainActivity.class));

        if (isJump2StarAttached) {
            // No component means an unknown type or an unmatched liveType, and nothing besides
            // main is started.
            if (toStarActivity.getComponent() != null) {
                startActivity(toStarActivity);
            }
        } else {
            // Posted for types 1 and 7 when the star was not a VIP in the local list.
            EventBus.getDefault().post(new MomentRedirectEvent(starId));
        }
        finish();
    }

    private void skipLogin() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                jump2StarWall();
            }
        }, LAUNCH_MAX_TIME);
    }

    /**
     * 尝试自动登录
     */
    private void tryLogin() {
        Intent intent = new Intent(this, UserService.class);
        intent.setAction("com.quavelio.starspace.action.AUTO_LOGIN");
        startService(intent);
        // The timeout is 30 * 1000 = 30000 ms; onDestroy clears it once the splash finishes.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loginTimeout();
            }
        }, 30 * 1000);
    }

    //--------------------------------------- 生命周期方法 ------------------------------------

    /**
     * 清除切换环境与用户产生的数据
     *
     */
    public void beforeLaunch() {
        // Runs before launch, so auto-login starts from empty global state and an empty star
        // table.
        Global.setUser(null);
        Global.setCookie("");
        Global.setJumpKey("");
        StarDao dao = DaoManager.getInstance(SZApp.getAppContext()).getSession().getStarDao();
        dao.deleteAll();
    }

    /**
     * Back is ignored, so it cannot leave the splash while a delayed jump or a login is pending.
     */
    @Override
    public void onBackPressed() {
        // 启动页屏蔽返回键
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before launch starts the auto-login service, so the UserInternalEvent has a
        // receiver.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_splash);
        beforeLaunch();
        launch();
    }

    @Override
    protected void onDestroy() {
        // Drops the guide, skip-login and timeout runnables so none of them fires after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //------------------------------------------- 事件处理 --------------------------------------------//
    public void onEvent(UserInternalEvent event) {
        User user = event.getUser();
        // A user UserUtil rejects is logged out and sent to the star wall, the same as a timeout
        // except that UserService gets no STOP.
        if (UserUtil.isUserValid(user)) {
            handleSuccess(user);
        } else {
            AccountManager.getInstance(getApplicationContext()).logoutAccount();
            jump2StarWall();
        }
    }

    @Override
    protected void onResume() {
        timeResume = System.currentTimeMillis();
        super.onResume();

    }

    @Override
    protected void onStop() {
        timeStop = System.currentTimeMillis();
        aliveMaxTimeBeforeStop();

        super.onStop();
    }


}
