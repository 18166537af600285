/*
 * Hosts the app's main screen: a sliding pane with a menu fragment and a content fragment for the
 * currently selected star. On creation it loads the followed stars, either from the local StarDao
 * cache or from the server. handleFo then stores them, picks the star to show, fills the menu and
 * shows that star. Menu clicks, panel opening and EventBus events drive later star switches and
 * refreshes of messages and operations. Delayed tasks for the update check and pending uploads run
 * from a Handler that is cleared in onDestroy.
 */
package com.quavelio.starspace.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;

import com.tencent.bugly.crashreport.CrashReport;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.app.AppInfoManager;
import com.quavelio.starspace.bean.Star;
import com.quavelio.starspace.bean.UploadItem;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.db.DaoManager;
import com.quavelio.starspace.db.LocalUploadManager;
import com.quavelio.starspace.db.MessageDao;
import com.quavelio.starspace.db.StarDao;
import com.quavelio.starspace.event.StarEvent;
import com.quavelio.starspace.event.UserEvent;
import com.quavelio.starspace.fragment.AbsContentFm;
import com.quavelio.starspace.fragment.MenuPanelFm;
import com.quavelio.starspace.fragment.star.StarCardFm;
import com.quavelio.starspace.module.star.home.StarHomeFm;
import com.quavelio.starspace.fragment.star.UnsettledStarFm;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.service.UploadService;
import com.quavelio.starspace.utils.JPushUtil;
import com.quavelio.starspace.utils.MessageHelper;
import com.quavelio.starspace.utils.OperationHelper;
import com.quavelio.starspace.utils.UserUtil;
import com.quavelio.starspace.utils.version.UpdatePresenter;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class MainActivity extends BaseActivity implements SlidingPaneLayout.PanelSlideListener,
        AbsContentFm.PanelListener {
    @Override
    public void onPanelOpened(View view) {
        // Each opening of the menu pane refreshes messages and operation data, so the menu shows
        // current counts.
        queryData();
    }

    @Override
    public void onPanelClosed(View view) {

    }

    @Override
    public void onMenuClick() {
        // Toggles the pane, so the same menu button both opens and closes it.
        if (mSlidingLayout.isOpen()) {
            mSlidingLayout.closePane();
        } else {
            mSlidingLayout.openPane();
        }
    }

    @Override
    public void onStarChange(Star star) {
        // A null star is ignored, so the current content stays as it is.
        if(star!=null){
            showStar(star);
        }
    }

    @Override
    public void onPanelSlide(View view, float v) {

    }

    private SlidingPaneLayout mSlidingLayout;
    private Star mStar;
    private User mUser;
    /**
     * Runs the delayed startup tasks posted in onCreate; onDestroy drops them if the activity ends
     * first.
     */
    private Handler handler = new Handler();

    /**
     * With CLEAR_TOP plus SINGLE_TOP, an existing MainActivity in the task is brought to the front
     * and the activities above it are closed, instead of a second instance being created.
     */
    public static void backToMain(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Reorders, caches and displays the followed stars; called both with cached rows and with a
     * fresh server list. An empty list sends the user to the StarCardFm screen and closes this
     * activity.
     */
    final void handleFo(List<Star> data) {
        if (data.size() > 0) {
            LinkedList<Star> stars = new LinkedList<>();


            for (Star star : data) {
                // Stars owned by the current user go to the head of the list, so mStar defaults to
                // the user's own star when there is one.
                if (star.getUid() == mUser.getUid()) {
                    stars.addFirst(star);
                } else {
                    stars.add(star);
                }
            }
            StarDao starDao = DaoManager.getInstance(getApplicationContext()).getSession().getStarDao();
            // The table is cleared before inserting, so it holds exactly this list and no rows
            // from an earlier list.
            starDao.deleteAll();
            starDao.insertInTx(stars);
            mStar = stars.getFirst();

            long lastStar = AppInfoManager.getInstance(getApplicationContext()).getLastStar();
            int index = 0;
            // The last viewed star is restored only when one was saved (non-zero) and the user
            // type is not 1. Otherwise index stays 0, the head of the reordered list.
            if (lastStar != 0 && mUser.getType() != 1) {
                for (int i = 0, N = stars.size(); i < N; i++) {
                    Star star = stars.get(i);
                    if (star.getUid() == lastStar) {
                        mStar = star;
                        index = i;
                        break;
                    }
                }
            }

            MenuPanelFm menuPanelFm = new MenuPanelFm();

            Bundle bundle = new Bundle();
            // The menu gets the position of the selected star in the same order that was just
            // stored.
            bundle.putInt("index", index);
            menuPanelFm.setArguments(bundle);
            // commitAllowingStateLoss lets the transaction go through even when it runs after the
            // activity state was saved, as can happen from a network callback.
            getSupportFragmentManager().beginTransaction().replace(R.id.menu_panel_fragment, menuPanelFm).commitAllowingStateLoss();
            showStar(mStar);
            queryData();
        } else {
            PublicFmActivity.openFragment(MainActivity.this, StarCardFm.class, null);
            finish();
        }
    }

    /**
     * An invalid user leads straight to StarCardFm. A non-empty cache is used without any network
     * call. Only an empty cache triggers a server fetch, with a blocking loading indicator.
     */
    private void initData() {
        mUser = Global.getUser();

        final StarDao starDao = DaoManager.getInstance(getApplicationContext()).getSession().getStarDao();

        if (!UserUtil.isUserValid(mUser)) {
            PublicFmActivity.openFragment(MainActivity.this, StarCardFm.class, null);
            finish();
            return;
        }
        if (starDao.count() > 0) {
            handleFo(starDao.loadAll());
            return;
        }
        StarManager.getAllFoStars(mUser.getUid(), new RespCallback<StarManager.FoStarsResp>() {
            @Override
            public void onBefore(Request request) {
                showLoading("", false);
            }

            @Override
            public void onAfter() {
                endLoading();
            }

            @Override
            public void onError(Call call, Exception e) {
                endLoading();
                // Host lookup failures, timeouts and socket errors show the no-network message;
                // any other failure shows the general network error. Both paths then leave for
                // StarCardFm.
                if (e instanceof UnknownHostException
                        || e instanceof SocketTimeoutException
                        || e instanceof SocketException) {
                    showToast(R.string.error_no_network);
                } else {
                    showToast(R.string.error_net);
                }
                PublicFmActivity.openFragment(MainActivity.this, StarCardFm.class, null);
                finish();
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                PublicFmActivity.openFragment(MainActivity.this, StarCardFm.class, null);
                finish();
            }

            @Override
            public void onSuccess(StarManager.FoStarsResp resp) {
                // The fetched stars are written here, and handleFo then clears the table and
                // writes them again in reordered form.
                starDao.insertInTx(resp.starsList);
                // Push alias and tags are set up only after a successful fetch of the stars.
                JPushUtil.getInstance().initAliasAndTags();
                handleFo(resp.starsList);
            }

        });

    }

    private void initView() {
        setContentView(R.layout.activity_main);

        mSlidingLayout = (SlidingPaneLayout) findViewById(R.id.main_content);

        float density = getResources().getDisplayMetrics().density;
        // Converts 64 dp to pixels, rounding to the nearest pixel; at density 2.0 this gives 128
        // px and a parallax distance of 256.
        int overhangSize = (int) (64 * density + 0.5f);
        try {
            // The pane's overhang size is set by reflection on its private field. If the field is
            // missing or not accessible, the stack trace is printed and the default overhang
            // stays.
            Field f_overHang = mSlidingLayout.getClass().getDeclaredField("mOverhangSize");
            f_overHang.setAccessible(true);
            f_overHang.setInt(mSlidingLayout, overhangSize);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        mSlidingLayout.setParallaxDistance(overhangSize * 2);
        // A fade colour of 0 means the content is not tinted while the menu is open.
        mSlidingLayout.setSliderFadeColor(0);

        mSlidingLayout.setPanelSlideListener(this);

    }
    /**
     * CLEAR_TASK with NEW_TASK ends every activity in the task and starts MainActivity as its only
     * one.
     */
    public static void newToMain(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void queryData() {
        MessageHelper.getInstance(getApplicationContext()).asyncFetch();
        OperationHelper.getInstance().asyncFetch();
        MessageDao.getInstance().queryMessage();
    }

    /**
     * Chooses the content fragment from the star's enter time. A time later than now minus
     * Global.tolerance gives UnsettledStarFm; any other time gives StarHomeFm.
     */
    private void showStar(final Star star) {
        if (star == null) {
            return;
        } else {
            mStar = star;
        }
        final Bundle bundle = new Bundle();
        bundle.putParcelable("star", star);
        bundle.putInt("mode", 0);
        long enterTime = 0;
        try {
            // An unparseable enter time leaves enterTime at 0, which always selects StarHomeFm.
            enterTime = Long.parseLong(star.getEnterTime());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        final AbsContentFm fm;
        if (enterTime > System.currentTimeMillis() - Global.tolerance) {
            fm = new UnsettledStarFm();
        } else {
            fm = new StarHomeFm();
        }
        // The pane closes first, and the fragment swap waits 300 ms after it.
        mSlidingLayout.closePane();
        mSlidingLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                fm.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.star_content_fragment, fm).commitAllowingStateLoss();
            }
        }, 300);
    }

    private long firstBackTime;

    @Override
    public void onBackPressed() {
        // 菜单栏展示时，只退出展示
        if (mSlidingLayout.isOpen()) {
            mSlidingLayout.closePane();
            return;
        }
        // 非菜单栏展示时，两秒内连续点击退出
        if (System.currentTimeMillis() - firstBackTime > 2000) {
            firstBackTime = System.currentTimeMillis();
            showToast(R.string.app_exit_tip);
            return;
        }
        super.onBackPressed();
        Global.exitApp(getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must be paired with the unregister call in onDestroy, or the bus keeps a
        // reference to this activity.
        EventBus.getDefault().register(this);
        initView();
        // initView must run first because initData can reach showStar, which uses mSlidingLayout.
        initData();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UpdatePresenter p = new UpdatePresenter(MainActivity.this, 3);
                p.getVersionInfo();
            }
        }, 5000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startUploadService();
            }
        }, 1000);
    }



    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Under the EventBus onEvent naming, this runs on the thread that posted the event. An
     * offline-star event switches the content to that star.
     */
    public void onEvent(StarEvent event) {
        switch (event.eventType) {
            case StarEvent.EVENT_STAR_OFFLINE:
                showStar(event.star);
                break;


        }
    }

    /**
     * Runs on the main thread. On a kick-out, the user id is recorded for crash reports, then the
     * user is logged out and the login screen opens in a fresh task with origin 3.
     */
    public void onEventMainThread(UserEvent event) {
        switch (event.eventType) {
            case UserEvent.TYPE_KICKOUT:
                CrashReport.putUserData(getApplicationContext(), "kickout", mUser.getUid()+"");
                CrashReport.startCrashReport();
                if (!UserUtil.isUserValid(mUser)) {
                    return;
                }
                Context context = SZApp.getAppContext();
                Global.logout(context);
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("origin", 3);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Starts UploadService only when locally stored upload items are pending; a null or empty map
     * does nothing.
     */
    final void startUploadService() {
        Map<String, UploadItem> map = LocalUploadManager.getInstance(SZApp.getAppContext()).getUploadItemMap();
        if (map == null || map.size() == 0) {
            return;
        }
        Intent intent = new Intent(this, UploadService.class);
        intent.setAction("com.quavelio.starspace.action.UPLOAD_APP_STARTUP");
        startService(intent);
    }


}
