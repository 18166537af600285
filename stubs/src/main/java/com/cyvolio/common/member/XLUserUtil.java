// Stand-in for the account SDK's XLUserUtil (com.cyvolio.common.member): the client of the maker's
// sign-in service, which is not available. It keeps the session in memory and answers on the main
// thread:
// - userLoginWithSessionid signs in with the uid and session the app's own server issued;
// - userLoginKeyLogin accepts only a login key this stand-in issued for that uid;
// - userAccountLogin (account + password) cannot be checked without the service and is refused
//   with error code 2;
// - userLogout ends the session.
package com.cyvolio.common.member;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyvolio.common.encrypt.MD5;
import com.cyvolio.common.httpclient.AsyncHttpClient;
import com.cyvolio.common.httpclient.BaseHttpClient;

import java.util.concurrent.CopyOnWriteArrayList;

public class XLUserUtil {

    /** Error code of a refused sign-in. */
    public static final int ERROR_LOGIN_REFUSED = 2;

    private static XLUserUtil instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<XLOnUserListener> listeners = new CopyOnWriteArrayList<XLOnUserListener>();
    private BaseHttpClient httpClient;
    private XLOnUserListener keepAliveListener;
    private boolean keepAlive;
    private XLUserInfo currentUser;
    private String clientVersion = "";

    public static synchronized XLUserUtil getInstance() {
        if (instance == null) {
            instance = new XLUserUtil();
        }
        return instance;
    }

    public void Init(Context context, int businessType, String clientVersion, String peerId) {
        this.clientVersion = clientVersion;
        if (httpClient == null) {
            httpClient = new AsyncHttpClient(clientVersion);
        }
    }

    public void Uninit() {
        keepAlive = false;
        keepAliveListener = null;
        listeners.clear();
    }

    public BaseHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new AsyncHttpClient(clientVersion);
        }
        return httpClient;
    }

    public Handler getHandler() {
        return handler;
    }

    public XLUserInfo getCurrentUser() {
        return currentUser;
    }

    public void setKeepAlive(boolean keepAlive, int interval) {
        this.keepAlive = keepAlive;
    }

    public void setKeepAliveListener(XLOnUserListener listener) {
        keepAliveListener = listener;
    }

    public void detachListener(XLOnUserListener listener) {
        listeners.remove(listener);
    }

    /**
     * @return 1 when the request was started (the answer comes to listener), 0 when it was not
     */
    public int userAccountLogin(final String account, String password, String verifyKey, String verifyCode,
                                final XLOnUserListener listener, final Object context) {
        if (listener == null) {
            return 0;
        }
        listeners.addIfAbsent(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onUserLogin(ERROR_LOGIN_REFUSED, null, context,
                            "account sign-in service unavailable", 0);
                }
            }
        });
        return 1;
    }

    public int userLoginWithSessionid(final int uid, final String session, int businessType, final int sessionType,
                                      final XLOnUserListener listener, final Object context) {
        if (listener == null) {
            return 0;
        }
        listeners.addIfAbsent(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!listeners.contains(listener)) {
                    return;
                }
                if (uid <= 0 || session == null || session.length() == 0) {
                    listener.onUserSessionidLogin(ERROR_LOGIN_REFUSED, "invalid session", null, context, sessionType);
                    return;
                }
                currentUser = newUser(uid, session);
                listener.onUserSessionidLogin(0, "", currentUser, context, sessionType);
            }
        });
        return 1;
    }

    public int userLoginKeyLogin(final int uid, final String loginKey, final XLOnUserListener listener) {
        if (listener == null) {
            return 0;
        }
        listeners.addIfAbsent(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!listeners.contains(listener)) {
                    return;
                }
                if (uid <= 0 || loginKey == null || !loginKey.equals(loginKeyOf(uid))) {
                    listener.onUserLogin(ERROR_LOGIN_REFUSED, null, null, "login key invalid", 0);
                    return;
                }
                String session = currentUser != null && currentUser.getIntValue(XLUserInfo.USERINFOKEY.UserID) == uid
                        ? currentUser.getStringValue(XLUserInfo.USERINFOKEY.SessionID) : loginKey;
                currentUser = newUser(uid, session);
                listener.onUserLogin(0, currentUser, null, "", 0);
            }
        });
        return 1;
    }

    public int userLogout(final XLOnUserListener listener, final Object context) {
        final XLUserInfo user = currentUser;
        currentUser = null;
        if (user != null) {
            user.setLogined(false);
        }
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onUserLogout(0, user, context, 0);
                }
            });
        }
        return 1;
    }

    private static String loginKeyOf(int uid) {
        return uid + "." + MD5.encrypt("member-standin:" + uid);
    }

    private static XLUserInfo newUser(int uid, String session) {
        XLUserInfo user = new XLUserInfo();
        user.put(XLUserInfo.USERINFOKEY.UserID, String.valueOf(uid));
        user.put(XLUserInfo.USERINFOKEY.UserNewNo, String.valueOf(uid));
        user.put(XLUserInfo.USERINFOKEY.SessionID, session);
        user.put(XLUserInfo.USERINFOKEY.loginKey, loginKeyOf(uid));
        user.put(XLUserInfo.USERINFOKEY.JumpKey, MD5.encrypt("jump:" + uid + ":" + session));
        user.put(XLUserInfo.USERINFOKEY.IsVip, "0");
        user.put(XLUserInfo.USERINFOKEY.Order, "0");
        user.setLogined(true);
        return user;
    }
}
