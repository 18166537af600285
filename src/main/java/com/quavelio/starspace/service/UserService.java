/*
 * Runs an Android Service that drives user login through XLUserUtil, choosing the path from the
 * action of each start intent: auto, account, web-session or client-session login, logout, and
 * stop. Every login path reports to mListener, whose callbacks go to handleLoginResult. On success
 * it stores the login credentials, then fetches the user profile. That fetch in turn syncs
 * followed stars and VIP ids into the local database, sets push alias and tags, and signs in to
 * the EMClient chat service. Results are posted on EventBus as UserInternalEvent (a User on
 * success, a Bundle with errorCode on failure) or UserLogoutEvent. The isCancel flag, reset at
 * each start and set by ACTION_STOP, makes late login and profile callbacks be dropped.
 */
package com.quavelio.starspace.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.alnolia.phone.util.Util;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.app.AppInfoManager;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.bean.VipStar;
import com.quavelio.starspace.db.DaoManager;
import com.quavelio.starspace.db.StarDao;
import com.quavelio.starspace.db.VipStarDao;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.http.busimanager.StatApi;
import com.quavelio.starspace.module.fandom.model.UserVips;
import com.quavelio.starspace.module.fandom.request.FandomApi;
import com.quavelio.starspace.module.star.model.Star;
import com.quavelio.starspace.module.user.AccountManager;
import com.quavelio.starspace.module.user.event.UserEvent;
import com.quavelio.starspace.module.user.request.UserApi;
import com.quavelio.starspace.utils.JPushUtil;
import com.quavelio.starspace.utils.UserUtil;
import com.cyvolio.common.base.XLUtilTools;
import com.cyvolio.common.httpclient.AsyncHttpClient;
import com.cyvolio.common.member.XLOnUserListener;
import com.cyvolio.common.member.XLUserInfo;
import com.cyvolio.common.member.XLUserUtil;

import de.greenrobot.event.EventBus;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

import utils.StringUtils2;
import utils.DeviceUtils;
import utils.PhoneUtils;

/**
 * package: com.quavelio.starspace.service.
 * description :处理用户登录及在线监听服务
 */

public class UserService extends Service {
    public final String TAG = UserService.class.getSimpleName();
    /**
     * Intent actions that onStartCommand dispatches on; ACTION_KILL_SELF is also the action
     * startAlarm schedules.
     */
    public final static String ACTION_STOP = "com.quavelio.starspace.action.STOP";
    public static final String ACTION_AUTO_LOGIN = "com.quavelio.starspace.action.AUTO_LOGIN";
    public static final String ACTION_CLIENT_SESSION_LOGIN = "com.quavelio.starspace.action.CLIENT_SESSION_LOGIN";
    public static final String ACTION_WEB_SESSION_LOGIN = "com.quavelio.starspace.action.WEB_SESSION_LOGIN";
    public static final String ACTION_ACCOUNT_LOGIN = "com.quavelio.starspace.action.ACCOUNT_LOGIN";
    public static final String ACTION_SYNC = "com.quavelio.starspace.action.SYNC";
    public static final String ACTION_LOGOUT = "com.quavelio.starspace.action.LOGOUT";
    public static final String ACTION_KILL_SELF = "com.quavelio.starspace.action.KILL_SELF";
    public static final String ACTION_LOGOUT_FAILED = "com.quavelio.starspace.action.LOGOUT_FAILED";
    public static final String ACTION_LOGOUT_SUCCEED = "com.quavelio.starspace.action.LOGOUT_SUCCEED";
    public static final String ACTION_SYNC_FAIL = "com.quavelio.starspace.action.SYNC_FAILED";
    public static final String ACTION_SYNC_SUCCEEDED = "com.quavelio.starspace.action.SYNC_SUCCEED";
    public static final String ACTION_LOGIN_SUCCEED = "com.quavelio.starspace.action.LOGIN_SUCCEED";
    public static final String ACTION_LOGIN_FAILED = "com.quavelio.starspace.action.LOGIN_FAILED";

    /**
     * Default code in failure Bundles, used when a sync step fails without a more specific code
     * and substituted by onSyncFail for any negative code.
     */
    public static final int ERROR_CODE_SYNC_FAIL = 65670;
    /**
     * Counts EMClient login errors for signInHX retries; it is reset to 0 only on a successful
     * sign-in.
     */
    private int signInHX_count = 0;
    /**
     * With the counter starting at 0, signInHX makes one first attempt plus up to 3 retries, so at
     * most 4 login calls.
     */
    private final int LOGIN_RETRY_COUNT = 3;
    private int retryTime = 0;
    /**
     * Set by ACTION_STOP and cleared at the start of every onStartCommand; while true, login and
     * profile callbacks are ignored so a stopped login posts no result.
     */
    private boolean isCancel = false;

    public UserService() {
    }


    /**
     * Registered in onCreate as the keep-alive listener; error codes 4 or 5 post a UserEvent with
     * code 4100, and any other code posts nothing.
     */
    private XLOnUserListener mKeepLiveListener = new SimpleUserListener() {
        @Override
        public boolean onUserLogout(int errorCode, XLUserInfo userInfo, Object extraData, int userType) {
            if (errorCode == 4 || errorCode == 5) {
                EventBus.getDefault().post(new UserEvent(null, 4100));
            }
            return true;
        }
    };
    /**
     * Passed to every login and logout call; both login callbacks go to handleLoginResult unless
     * isCancel is set.
     */
    private XLOnUserListener mListener = new SimpleUserListener() {

        @Override
        public boolean onUserLogin(int errorCode, XLUserInfo userInfo, Object extraData,
                                   String errortip, int userType) {

            if (!isCancel) {
                handleLoginResult(errorCode, userInfo, errortip);
            }
            return false;
        }

        @Override
        public boolean onUserSessionidLogin(int errorCode, String errortip, XLUserInfo userInfo, Object extraData, int userType) {
            if (!isCancel) {

                handleLoginResult(errorCode, userInfo, errortip);
            }

            return false;
        }

    };

    /**
     * Reads the "account" and "password" extras and starts an account login; the result arrives
     * later in mListener, and the return code is not checked here, unlike in autoAccountLogin.
     */
    private void accountLogin(Intent intent) {
        String account = intent.getStringExtra("account");
        String pwd = intent.getStringExtra("password");


        XLUserUtil.getInstance().userAccountLogin(account,
                pwd, "", "",
                mListener, "[account:" + account + "]");

    }

    /**
     * A return of 0 from userAccountLogin is reported at once as a sync failure with the default
     * code, which also logs out both clients.
     */
    private void autoAccountLogin(String account, String pwd) {
        int result = XLUserUtil.getInstance().userAccountLogin(account,
                pwd, "", "",
                mListener, "[account:" + account + "]");

        if (result == 0) {
            onSyncFail(ERROR_CODE_SYNC_FAIL);
        }
    }

    /**
     * uid falls back to 0 when the extra is missing; session model 1 is what separates this path
     * from webSessionLogin's 0.
     */
    private void clientSessionLogin(Intent intent) {
        int uid = intent.getIntExtra("uid", 0);
        String session = intent.getStringExtra("session");

        sessionLogin(uid, session, 1);
    }

    /**
     * Second sync step after the profile fetch: on success it replaces the cached followed stars,
     * sends the VIP-id request and reports sync success; on error the whole login fails.
     */
    private void getFoStars(final User user) {
        StarManager.getAllFoStars(user.getUid(),
                new RespCallback<StarManager.FoStarsResp>() {
                    @Override
                    public void onError(Exception e) {
                        onSyncFail(ERROR_CODE_SYNC_FAIL);
                    }

                    @Override
                    public void onSuccess(StarManager.FoStarsResp resp) {

                        handleFo(resp.starsList);

                        // Only onSuccess is overridden here, so the VipStar table is rewritten
                        // only on a successful reply.
                        FandomApi.getUserVipIds(new RespCallback<UserVips>() {
                            @Override
                            public void onSuccess(UserVips userVips) {

                                List<Long> vips = userVips.vips;
                                VipStarDao vs_dao = DaoManager.getInstance(getApplicationContext()).getSession().getVipStarDao();
                                List<VipStar> list = new LinkedList<>();
                                for (Long star_id :
                                        vips) {
                                    VipStar vs = new VipStar();
                                    vs.setStar_id(star_id);
                                    list.add(vs);
                                }

                                // Deleting before inserting leaves the table holding exactly the
                                // returned ids; an empty vips list leaves it empty.
                                vs_dao.deleteAll();
                                vs_dao.insertOrReplaceInTx(list);
                            }
                        });

                        // Runs right after the VIP request is sent, not after its reply, so
                        // listeners may see success while the VIP table still holds older rows.
                        onSyncSuccess(user);
                    }
                });
    }

    /**
     * A null or empty list leaves the existing Star rows untouched; otherwise the table is
     * replaced in one transaction.
     */
    private void handleFo(List<Star> list) {
        if (list != null && list.size() > 0) {
            StarDao starDao = DaoManager.getInstance(getApplicationContext()).getSession().getStarDao();
            starDao.deleteAll();
            starDao.insertInTx(list);
        }
    }

    /**
     * Success needs all three: non-null userInfo, userIsLogined() true and errorCode 0; errorCode
     * 0 with a userInfo that is not logged in still fails. A failure carries the code and the tip
     * converted by transformGBKString.
     */
    private void handleLoginResult(int errorCode, XLUserInfo userInfo, String errortip) {
        Bundle bundle = new Bundle();
        if (userInfo != null && userInfo.userIsLogined() && errorCode == 0) {
            setLoginParams(getApplicationContext(), userInfo);
            onLoginSucceed();
        } else {
            bundle.putInt("errorCode", errorCode);
            bundle.putString("errorDesc", XLUtilTools
                    .transformGBKString(errortip));

            onLoginFail(bundle);
        }
    }

    /**
     * Reuses the uid and login key that setLoginParams saved on an earlier successful login.
     */
    private void loginKeyLogin() {
        AccountManager am = AccountManager.getInstance(getApplicationContext());

        int uid = am.getUid();
        String loginKey = am.getLoginKey();

        XLUserUtil.getInstance().userLoginKeyLogin(uid, loginKey, mListener);
    }

    private void logout(Intent intent) {
        onLogout();
    }

    /**
     * Posts the failure Bundle and clears the saved serial; unlike onSyncFail, it does not log out
     * the clients.
     */
    private void onLoginFail(Bundle bundle) {
        EventBus.getDefault().post(new UserEvent.UserInternalEvent(null, bundle));

        AccountManager.getInstance(getApplicationContext()).saveSerial("");
    }

    /**
     * Fetches the profile once login is accepted. Unknown host, socket timeout and socket errors
     * map to 16781311, any other RuntimeException to 500, and everything else to
     * ERROR_CODE_SYNC_FAIL.
     */
    private void onLoginSucceed() {
        UserApi.fetchUser(new RespCallback<User>() {
            @Override
            public void onError(Call call, Exception e) {

                if (e instanceof UnknownHostException
                        || e instanceof SocketTimeoutException
                        || e instanceof SocketException) {
                    onSyncFail(16781311);
                } else if (e instanceof RuntimeException) {
                    onSyncFail(500);
                } else {
                    onSyncFail(ERROR_CODE_SYNC_FAIL);
                }
            }

            @Override
            public void onSuccess(User user) {
                // Star sync, push setup and chat sign-in start side by side; a chat login error
                // only triggers retries and never fails the sync.
                if (!isCancel) {
                    getFoStars(user);

                    //注册别名和推送、注册极光
                    JPushUtil.getInstance().initAliasAndTags(user);

                    String userID = String.valueOf(user.getUid());

                    //登录环信
                    signInHX(userID, UserUtil.getHXAccountPwd(userID));
                }
            }
        });
    }

    /**
     * Clears the saved account and detaches the keep-alive listener before the logout call, then
     * posts UserLogoutEvent and stops the service.
     */
    private void onLogout() {
        AccountManager.getInstance(this).logoutAccount();
        XLUserUtil.getInstance().setKeepAlive(false, 0);
        XLUserUtil.getInstance().setKeepAliveListener(null);
        XLUserUtil.getInstance().userLogout(mListener, null);
        EventBus.getDefault().post(new UserEvent.UserLogoutEvent(null, ""));
        stopSelf();
    }

    /**
     * Undoes a partly finished login by stopping keep-alive and logging out both XLUserUtil and
     * EMClient before posting the error. Negative codes become ERROR_CODE_SYNC_FAIL, so -1 is
     * posted as 65670, while 500 or 16781311 pass through unchanged.
     */
    private void onSyncFail(int errorCode) {
        // 确保退出时，取消内存形式登录
        XLUserUtil.getInstance().setKeepAlive(false, 0);
        XLUserUtil.getInstance().userLogout(mListener, null);
        EMClient.getInstance().logout(true);

        Bundle bundle = new Bundle();
        if (errorCode < 0) {
            bundle.putInt("errorCode", ERROR_CODE_SYNC_FAIL);
        } else {
            bundle.putInt("errorCode", errorCode);
        }

        EventBus.getDefault().post(new UserEvent.UserInternalEvent(null, bundle));
    }

    /**
     * A UserInternalEvent carrying a User and no Bundle is what marks success, as opposed to the
     * failure events with only a Bundle.
     */
    private void onSyncSuccess(User user) {
        setUserInfo(user);
        EventBus.getDefault().post(new UserEvent.UserInternalEvent(user, null));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; binding throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }


    /**
     * Uses the same fixed value 21 that onCreate passes to Init; the last argument is a label
     * built from uid and session type.
     */
    private void sessionLogin(int uid, String session, int model) {

        XLUserUtil.getInstance().userLoginWithSessionid(uid, session, 21, model, mListener, "[uid:" + uid + "sessionType:" + model + "]");

    }

    @Override
    public void onCreate() {
        super.onCreate();


        // Exceptions are printed and swallowed, so the service keeps running even if Init fails.
        try {
            XLUserUtil.getInstance().Init(getApplicationContext(), 21,
                "2.9.1", Util.getPeerid(this));

            XLUserUtil.getInstance().setKeepAliveListener(mKeepLiveListener);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onDestroy() {
        // Pairs with the Init in onCreate.
        XLUserUtil.getInstance().Uninit();
        super.onDestroy();
    }

    private void setUserInfo(User user) {
        Global.setUser(user);
        // Parses currentTime as a long, so a non-numeric value throws NumberFormatException;
        // tolerance is local minus server time, e.g. 1000500 minus 1000000 gives 500.
        Global.svrTime = Long.parseLong(user.currentTime);
        Global.tolerance = System.currentTimeMillis() - Global.svrTime;

        // Clears the stored password once the user is synced.
        AccountManager.getInstance(getApplicationContext()).savePwd("");

        //保存登陆标记
        AccountManager.getInstance(getApplicationContext()).saveLoginStatus();
        statistics(user);
    }

    /**
     * @param userID
     * @param pwd    环信登录注册
     */
    private void signInHX(final String userID, final String pwd) {
        // On error, retries recursively with the same credentials while signInHX_count is below
        // LOGIN_RETRY_COUNT; since the counter resets only on success, after three failed retries
        // it stays at 3. On success it loads all groups and conversations.
        EMClient.getInstance().login(userID, pwd, new EMCallBack() {//回调
            @Override
            public void onSuccess() {

                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                signInHX_count = 0;

            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String error) {
                if (signInHX_count < LOGIN_RETRY_COUNT) {
                    signInHX_count++;
                    signInHX(userID, pwd);
                }
            }
        });
    }

    /**
     * Schedules a one-shot start of this service with ACTION_KILL_SELF; cancelling first with the
     * same request code 100 drops any earlier pending alarm.
     */
    private void startAlarm() {
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

        Intent intent = new Intent(this, UserService.class);
        intent.setAction(UserService.ACTION_KILL_SELF);

        PendingIntent pendingIntent = PendingIntent.getService(this, 100, intent, PendingIntent.FLAG_ONE_SHOT);

        am.cancel(pendingIntent);
        // The trigger value is elapsedRealtime plus 1000 * 60 * 60 * 36 = 129,600,000 ms, which is
        // 36 hours.
        am.set(AlarmManager.RTC, SystemClock.elapsedRealtime() + 1000 * 60 * 60 * 36, pendingIntent);
    }

    private void statistics(User user) {
        final AppInfoManager aim = AppInfoManager.getInstance(getApplicationContext());

        int prev = aim.getPreviousVersionCode();
        // Device info is reported for new users or when cur exceeds the stored previous version
        // code, which is then set to cur so the report fires once per upgrade.
        int cur = 22;

        // 新用户或版本升级后上报设备信息
        if (user.isNewUser == 1 || cur > prev) {
            AccountManager am = AccountManager.getInstance(getApplicationContext());
            String source = am.getAccount();
            String phone = "", email = "";

            // The account goes out as phone or email only when it matches that format; otherwise
            // both stay empty strings.
            if (PhoneUtils.isValidPhoneNumber(source)) {
                phone = source;
            }

            if (StringUtils2.isEmailAddress(source)) {
                email = source;
            }

            StatApi.reportDeviceInfo(DeviceUtils.getDeviceUuid(getApplicationContext()), phone, email);
            aim.setPreviousVersionCode(cur);
        }

        // thirdParty 1, 2 and 3 pick the wx, wb and qq prefixes; any other value leaves subType
        // empty.
        int tp = AccountManager.getInstance(this).getThirdParty();
        String subType = "";

        // New users get a "2" event with the zc suffix and then, like every user, the "3" event
        // below, which for them still carries the zc subType.
        if (user.isNewUser == 1) {
            switch (tp) {
                case 3:
                    subType = "qqzc";
                    break;
                case 1:
                    subType = "wxzc";
                    break;
                case 2:
                    subType = "wbzc";
                    break;
            }
            // 登录成功-首次注册
            StatApi.reportLaunchAndLoginEvent(getApplicationContext(), "2", subType);
        } else {
            // 普通登录
            switch (tp) {
                case 3:
                    subType = "qqdl";
                    break;
                case 1:
                    subType = "wxdl";
                    break;
                case 2:
                    subType = "wbdl";
                    break;
            }
        }

        StatApi.reportLaunchAndLoginEvent(getApplicationContext(), "3", subType);
    }

    private void tryAutoLogin() {

        AccountManager accountManager = AccountManager.getInstance(getApplicationContext());

        String account = accountManager.getAccount();
        String pwd = accountManager.getPwd();

        // Prefers the stored account and password when UserUtil.isAccountValid accepts them;
        // otherwise logs in with the saved uid and login key.
        if (UserUtil.isAccountValid(account, pwd)) {
            autoAccountLogin(account, pwd);
        } else {
            loginKeyLogin();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        String action = null;
        if (intent != null) {
            action = intent.getAction();
        }

        // Cleared before dispatch so any new action re-enables callbacks; a null intent or action
        // does nothing else.
        isCancel = false;

        if (action != null) {
            if (ACTION_AUTO_LOGIN.equals(action)) {

                tryAutoLogin();

            } else if (ACTION_ACCOUNT_LOGIN.equals(action)) {
                accountLogin(intent);
            } else if (ACTION_LOGOUT.equals(action)) {
                logout(intent);
            } else if (ACTION_SYNC.equals(action)) {
            } else if (ACTION_WEB_SESSION_LOGIN.equals(action)) {
                webSessionLogin(intent);
            } else if (ACTION_CLIENT_SESSION_LOGIN.equals(action)) {
                clientSessionLogin(intent);
            } else if (ACTION_KILL_SELF.equals(action)) {
            } else if (ACTION_STOP.equals(action)) {
                ((AsyncHttpClient) XLUserUtil.getInstance()
                        .getHttpClient()).cancelRequests(getApplicationContext(), true);
                UserApi.cancelUserRequest();
                XLUserUtil.getInstance().detachListener(mListener);
                XLUserUtil.getInstance().getHandler().removeCallbacksAndMessages(null);
                XLUserUtil.getInstance().setKeepAlive(false, 0);
                // Set last, after mListener is detached and handler messages are cleared, so any
                // callback still in flight is dropped; the service itself keeps running.
                isCancel = true;
            }

        }
        // START_NOT_STICKY keeps the system from restarting the service after it is killed.
        return START_NOT_STICKY;
    }

    private void webSessionLogin(Intent intent) {
        int uid = intent.getIntExtra("uid", 0);
        String session = intent.getStringExtra("session");

        // Same as clientSessionLogin but with session model 0.
        sessionLogin(uid, session, 0);
    }

    /**
     * 保存登录成功后返回的登录信息
     *
     * @param context
     * @param userInfo
     */
    public void setLoginParams(Context context, XLUserInfo userInfo) {
        // Persists the uid and login key that loginKeyLogin later reuses, and keeps the jump key
        // and cookie in Global.
        AccountManager.getInstance(context).saveUid(userInfo.getIntValue(XLUserInfo.USERINFOKEY.UserID));
        AccountManager.getInstance(context).saveLoginKey(userInfo.getStringValue(XLUserInfo.USERINFOKEY.loginKey));
        Global.setJumpKey(userInfo.getStringValue(XLUserInfo.USERINFOKEY.JumpKey));
        Global.setCookie(UserUtil.buildCookie(context, userInfo));
    }


}
