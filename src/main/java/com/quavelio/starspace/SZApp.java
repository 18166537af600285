/*
 * Application class that starts every SDK and shared service when the process launches. MultiDex
 * is installed in attachBaseContext, and onCreate then runs initApp, the one-time upgrade step,
 * the release-only reporting modules and the chat helper. The class also owns the connectivity
 * broadcast receiver and offers static helpers that show error dialogs on the foreground activity
 * from any thread.
 */
package com.quavelio.starspace;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;

import com.hyphenate.easeui.HyphenateHelper;
import com.alnolia.media.MediaStastic;
import com.alnolia.phone.app.KankanPlayerSDK;
import com.umeng.analytics.MobclickAgent;
import com.quavelio.livestream.liveplay.LivePlaySDK;
import com.quavelio.log.XCLogConfig;
import com.quavelio.starspace.activity.ExitActivity;
import com.quavelio.starspace.app.AppExceptionHandler;
import com.quavelio.starspace.app.AppInfoManager;
import com.quavelio.starspace.app.BaseApplication;
import com.quavelio.starspace.http.busimanager.StatApi;
import com.quavelio.starspace.receiver.NetworkReceiver;
import com.quavelio.starspace.utils.DialogManager;
import com.quavelio.starspace.utils.ImgLoader;
import com.quavelio.starspace.utils.JPushUtil;
import com.quavelio.starspace.utils.UmengUtils;
import com.quavelio.starspace.utils.apk.ChannelUtil;
import com.quavelio.starspace.utils.report.BugReporter;
import com.quavelio.starspace.utils.report.StatisticsUtil;
import com.cyvolio.common.base.XLLog;
import com.quavelio.common.AppContextHolder;

import utils.AppUtils;
import utils.ui.TwoButtonDialog;

public class SZApp extends BaseApplication {
    private static final String TAG = "StarZoneApp";

    /**
     * 测试用开关
     */
    private final boolean DEVELOPER_MODE = false;
    /**
     * Bound to the main looper, so the static dialog helpers can be called from any thread while
     * the dialogs are built on the UI thread.
     */
    static Handler handler = new Handler(Looper.getMainLooper());
    private BroadcastReceiver networkReceiver;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in the secondary dex files
        // can load during initialization.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // initApp runs first because it installs the crash handler and sets AppUtils.context
        // before the other steps.
        initApp();
        onUpgrade();
        setupReleaseApp();
        HyphenateHelper.getInstance().init(this);
    }

    /**
     * 防monkey自动化测试
     */
    private void setupMonkey() {
        AppInfoManager.getInstance(getAppContext()).saveOpenInfo(true);
    }

    /**
     * App优化
     */
    private void setupOptimize() {
    }

    /**
     * 正式环境使用的模块
     */
    private void setupReleaseApp() {
        StatisticsUtil.init(this);
        BugReporter.init(this);
    }

    /**
     * 测试环境使用的模块
     */
    protected void setupDebugApp() {
        BugReporter.initDebug(this);
    }

    /**
     * 初始化App
     */
    private void initApp() {
        //捕获异常，退出app
        Thread.setDefaultUncaughtExceptionHandler(new AppExceptionHandler(this));
        //注册网络监控广播
        registerNetworkReceiver();
        AppUtils.context = getApplicationContext();
        ImgLoader.initIML(this);
        AppContextHolder.init(this);
        // Debug logging is turned off in both logging libraries.
        XLLog.DEBUG_MODE = false;//关闭log
        XCLogConfig.printLog(false);
        UmengUtils.initPlatforms();
        JPushUtil.newInstance(this);

        //我们自己捕获异常，所以关闭友盟的异常捕获
        MobclickAgent.setCatchUncaughtExceptions(false);
        MobclickAgent.setDebugMode(false);

        // Only initSuccess sets the flag; the fail and already-initialized callbacks leave Global
        // unchanged.
        if (!Global.isInitFinished()) {
            KankanPlayerSDK.instance().initSync(this, new KankanPlayerSDK.KankanPlayerSDKInitListener() {

                @Override
                public void initSuccess() {
                    Global.setInitFinished(true);
                }

                @Override
                public void initFail() {

                }

                @Override
                public void hadInited() {

                }
            });
        }

        LivePlaySDK.getInstance().init(this);//直播相关的初始化

        //只有初始化sdk之后才能调用获取实例函数
        MediaStastic.getInstance(this);
        //启动时上报
        StatApi.reportLaunchAndLoginEvent(this, "1", "");
    }

    /**
     * 更新时要做的事
     */
    private void onUpgrade() {
        // Runs its body once per install. For example, a stored code of 20 makes 22 > 20 true, so
        // 22 is stored and the channel is updated; on the next start the stored code is 22 and the
        // step is skipped.
        AppInfoManager appInfoManager = AppInfoManager.getInstance(this);
        int code = appInfoManager.getCurrentVersionCode();
        if (22 > code) {
            appInfoManager.setCurrentVersionCode(22);
            //更新渠道号
            ChannelUtil.updateChannel(this);
        }
    }

    /**
     * 注册网络连接相关的广播
     */
    private void registerNetworkReceiver() {
        // The receiver is kept in a field so unregisterNetworkReceiver can remove the same
        // instance.
        networkReceiver = new NetworkReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
    }

    public void unregisterNetworkReceiver() {
        // Clearing the field makes repeat calls no-ops, because unregisterReceiver throws for a
        // receiver that is not registered.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    @Override
    public void onTerminate() {
        // The receiver is removed before the framework's own teardown.
        onDestroyApp();
        super.onTerminate();
    }

    /**
     * Application 特殊情况才会触发onTerminate方法
     */
    public void onDestroyApp() {
        System.out.println("SZApp.onDestroyApp");
        unregisterNetworkReceiver();
    }

    public static void showAlertAppErrorMsg(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // When no activity is in front, the message is dropped without being shown.
                Activity curActivity = getFrontAct();
                if (curActivity != null) {
                    TwoButtonDialog errMsgDialog = new TwoButtonDialog(curActivity, null, msg, "确定", null);
                    errMsgDialog.setCanceledOnTouchOutside(false);
                    errMsgDialog.setCancelable(true);
                    // Only the OK button is shown; back dismisses the dialog, but a touch outside
                    // it does not.
                    errMsgDialog.showOkOnly = true;
                    errMsgDialog.show();
                }
            }
        });
    }

    public static void showExitAppErrorMsg(final String msg) {
        // The same check runs again inside the posted Runnable, because another post may show a
        // dialog between this check and the run, so at most one exit dialog is visible.
        if (DialogManager.ERRDialog != null && DialogManager.ERRDialog.isShowing()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (DialogManager.ERRDialog != null && DialogManager.ERRDialog.isShowing()) {
                    return;
                }
                final Activity curActivity = getFrontAct();
                if (curActivity != null) {
                    DialogManager.ERRDialog = new TwoButtonDialog(curActivity, null, msg, "确定", new TwoButtonDialog.OkListener() {
                        @Override
                        public void onOK() {
                            // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK,
                            // and CLEAR_TASK removes the existing activities so ExitActivity is
                            // left alone in the task.
                            Intent intent = new Intent(getAppContext(), ExitActivity.class);
                            getAppContext().startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        }
                    });
                    DialogManager.ERRDialog
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(
                                        DialogInterface dialog) {
                                    // The shared reference is cleared only if it still points to
                                    // this dialog, so a newer dialog is not forgotten.
                                    if (DialogManager.ERRDialog != null && DialogManager.ERRDialog.equals(dialog)) {
                                        DialogManager.ERRDialog = null;
                                    }
                                }
                            });
                    DialogManager.ERRDialog.setCanceledOnTouchOutside(false);
                    // Not cancelable, so the user can leave only through OK, which leads to
                    // ExitActivity.
                    DialogManager.ERRDialog.setCancelable(false);
                    DialogManager.ERRDialog.show();
                }
            }
        });
    }

}
