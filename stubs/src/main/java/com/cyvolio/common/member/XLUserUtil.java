// Stand-in for the account SDK's XLUserUtil (com.cyvolio.common.member): the client of the maker's
// sign-in service, which is not available. It keeps the session in memory and answers on the main
// thread:
// - userLoginWithSessionid signs in with the uid and session the app's own server issued;
// - userLoginKeyLogin accepts only a login key this stand-in issued for that uid;
// - userAccountLogin (account + password) is checked by the account server, which keeps the
//   passwords the app's register / reset / change-password requests set (the server stand-in's
//   /member/accountLogin): 0 signs in with the uid and session it issues, 2 no such account,
//   3 wrong password, 5 no answer;
// - userLogout ends the session.
package com.cyvolio.common.member;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyvolio.common.encrypt.MD5;
import com.cyvolio.common.httpclient.AsyncHttpClient;
import com.cyvolio.common.httpclient.BaseHttpClient;
import com.cyvolio.common.httpclient.BaseHttpClientListener;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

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
    private Context appContext;

    /** the account server's sign-in with account and password */
    static final String ACCOUNT_LOGIN_URL = "http://login.app-portal.example/member/accountLogin";
    /** Error code of a sign-in that got no answer (network). */
    public static final int ERROR_NETWORK = 5;

    public static synchronized XLUserUtil getInstance() {
        if (instance == null) {
            instance = new XLUserUtil();
        }
        return instance;
    }

    public void Init(Context context, int businessType, String clientVersion, String peerId) {
        this.clientVersion = clientVersion;
        this.appContext = context;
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
        String body = "account=" + encode(account) + "&password=" + encode(MD5.encrypt(MD5.encrypt(password)));
        getHttpClient().post(appContext, ACCOUNT_LOGIN_URL,
                new Header[]{new BasicHeader("Content-Type", "application/x-www-form-urlencoded")},
                body.getBytes(Charset.forName("UTF-8")), new BaseHttpClientListener() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        if (!listeners.contains(listener)) {
                            return;
                        }
                        int code;
                        XLUserInfo user = null;
                        try {
                            JSONObject o = new JSONObject(new String(responseBody, Charset.forName("UTF-8")));
                            code = o.optInt("result", ERROR_LOGIN_REFUSED);
                            if (code == 0) {
                                user = currentUser = newUser(o.optInt("uid"), o.optString("sessionid"));
                            }
                        } catch (JSONException e) {
                            code = ERROR_LOGIN_REFUSED;
                        }
                        listener.onUserLogin(code, user, context, code == 0 ? "" : "sign-in refused", 0);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        if (listeners.contains(listener)) {
                            listener.onUserLogin(ERROR_NETWORK, null, context, String.valueOf(error), 0);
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

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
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
