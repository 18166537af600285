/*
 * Keeps the signed-in user's account data in a preference file named "user" through the
 * Preferences base class, and getInstance hands out one shared instance. Account name, password
 * and phone are Base64-encoded on save and decoded on read, while cookies, session, keys and flags
 * are stored unchanged. Most save methods return this, so calls can be chained, as in
 * saveAccounts(a, p).setAutoLogin(true). cleanAccount and logoutAccount clear sets of stored
 * entries, and changePwd also writes a hash to a separate preference file.
 */
package com.quavelio.starspace.module.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.cyvolio.common.encrypt.MD5;

import utils.Preferences;

public class AccountManager extends Preferences {

    private static final String FILE_NAME = "user";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PWD = "password";
    private static final String KEY_UID = "uid";
    /**
     * Older key for the user id. getUid reads it only when KEY_UID holds 0, and both clearing
     * methods remove this key while neither removes KEY_UID.
     */
    @Deprecated
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_SESSION_ID = "sessionId";
    private static final String KEY_COOKIES = "cookies";
    private static final String KEY_TYPE = "type";
    private static final String KEY_TEMP_PHONE = "temp_phone";
    private static final String KEY_AUTO_LOGIN = "autoLogin";
    private static final String KEY_LOGIN = "login";
    private static final String KEY_THIRD_PARTY = "third_party";
    private static final String KEY_JUMPKEY = "jumpKey";
    private static final String KEY_SERIAL = "user_serial";
    private static final String KEY_LOGINKEY = "loginKey";

    /**
     * 接口废弃
     */
    @Deprecated
    private static final String KEY_ORIGIN = "origin";
    /**
     * Older origin codes. AccountManageFm maps ORIGIN_ACCOUNT to TYPE_ACCOUNT_USER and
     * ORIGIN_PHONE to TYPE_ACCOUNT_PHONE when it finds one stored.
     */
    @Deprecated
    public static final int ORIGIN_ACCOUNT = 100;
    @Deprecated
    public static final int ORIGIN_PHONE = 200;

    /**
     * 账号类型来源
     */
    public static final int TYPE_ACCOUNT_USER = 1;
    public static final int TYPE_ACCOUNT_THIRD = 2;
    public static final int TYPE_ACCOUNT_PHONE = 3;
    private static final String KEY_PHONE = "phone";

    /**
     * Values stored by saveThirdParty. getThirdParty returns 0 when nothing is stored, which
     * matches none of these.
     */
    public interface ThirdParty {
        int WECHAT = 1;
        int WEIBO = 2;
        int QQ = 3;
    }

    /**
     * Created lazily by getInstance and then held statically, so it keeps the Context passed on
     * the first call.
     */
    private static AccountManager sInstance = null;

    public AccountManager(Context context) {
        super(context, FILE_NAME);
    }

    /**
     * The class lock makes concurrent first calls build a single instance. Later calls ignore
     * their context argument and return the same object.
     */
    public static AccountManager getInstance(Context context) {
        synchronized (AccountManager.class) {
            if (sInstance == null) {
                sInstance = new AccountManager(context);
            }
        }
        return sInstance;
    }

    /**
     * Removes the account name, password, cookies, old user id, session, type, auto-login flag,
     * login key and third-party code. It leaves uid, phone, serial, jump key, temp phone and the
     * login flag in place.
     */
    public void cleanAccount() {
        remove(KEY_ACCOUNT);
        remove(KEY_PWD);
        remove(KEY_COOKIES);
        remove(KEY_USER_ID);
        remove(KEY_SESSION_ID);
        remove(KEY_TYPE);
        remove(KEY_AUTO_LOGIN);
        remove(KEY_LOGINKEY);
        remove(KEY_THIRD_PARTY);
    }

    /**
     * Reverses the Base64 applied by saveAccount and saveAccounts, turning the bytes back into
     * text with the platform default charset, the same one getBytes used on save.
     */
    public String getAccount() {
        byte[] bytes = Base64.decode(getString(KEY_ACCOUNT, ""), Base64.DEFAULT);
        return new String(bytes);
    }

    /**
     * Returns -1 when no type was saved, which matches none of the TYPE_ACCOUNT_ constants, so
     * AccountManageFm's switch falls through.
     */
    public int getAccountType() {
        return getInt(KEY_TYPE, -1);
    }

    public String getCookies() {
        return getString(KEY_COOKIES, "");
    }

    public String getLoginKey() {
        return getString(KEY_LOGINKEY, "");
    }

    /**
     * 该接口废弃
     */
    @Deprecated
    public int getOriginType() {
        return getInt(KEY_ORIGIN, -1);
    }

    /**
     * Reverses the Base64 applied by savePhone.
     */
    public String getPhone() {
        byte[] phone = Base64.decode(getString(KEY_PHONE, ""), Base64.DEFAULT);
        return new String(phone);
    }

    /**
     * Reverses the Base64 applied by savePwd and saveAccounts.
     */
    public String getPwd() {
        byte[] bytes = Base64.decode(getString(KEY_PWD, ""), Base64.DEFAULT);
        return new String(bytes);
    }

    public String getSession() {
        return getString(KEY_SESSION_ID, "");
    }

    public String getJumpKey() {
        return getString(KEY_JUMPKEY, "");
    }

    public String getSerial() {
        return getString(KEY_SERIAL, "");
    }

    public int getThirdParty() {
        return getInt(KEY_THIRD_PARTY, 0);
    }

    public String getTempPhone() {
        return getString(KEY_TEMP_PHONE, "");
    }

    /**
     * Prefers KEY_UID and falls back to the old userId key when it is 0 or absent. For example,
     * uid 0 with userId 42 gives 42, and both absent gives 0.
     */
    public int getUid() {
        return getInt(KEY_UID, 0) != 0 ? getInt(KEY_UID, 0) : getInt(KEY_USER_ID, 0);
    }

    public boolean hasLogin() {
        return getBool(KEY_LOGIN, false);
    }

    public boolean isAutoLogin() {
        return getBool(KEY_AUTO_LOGIN, false);
    }

    /**
     * Clears the same entries as cleanAccount except the account name, so the name survives a
     * logout.
     */
    public void logoutAccount() {
        remove(KEY_PWD);
        remove(KEY_COOKIES);
        remove(KEY_USER_ID);
        remove(KEY_SESSION_ID);
        remove(KEY_TYPE);
        remove(KEY_AUTO_LOGIN);
        remove(KEY_LOGINKEY);
        remove(KEY_THIRD_PARTY);
    }

    public AccountManager saveAccount(String account) {
        // Base64.DEFAULT output ends with a line break, and getAccount decodes it back unchanged.
        String accountStr = Base64.encodeToString(account.getBytes(), Base64.DEFAULT);
        putString(KEY_ACCOUNT, accountStr);
        return this;
    }

    public AccountManager saveAccountType(int type) {
        putInt(KEY_TYPE, type);
        return this;
    }

    /**
     * Stores the name and password encoded as saveAccount and savePwd do, and sets the type to
     * TYPE_ACCOUNT_USER. AccountManageFm then shows the name and offers to modify the password.
     */
    public AccountManager saveAccounts(String account, String pwd) {
        String accountStr = Base64.encodeToString(account.getBytes(), Base64.DEFAULT);
        putString(KEY_ACCOUNT, accountStr);
        String pwdStr = Base64.encodeToString(pwd.getBytes(), Base64.DEFAULT);
        putString(KEY_PWD, pwdStr);
        saveAccountType(TYPE_ACCOUNT_USER);
        return this;
    }

    public AccountManager saveCookie(String cookies) {
        putString(KEY_COOKIES, cookies);
        return this;
    }

    public AccountManager saveJumpKey(String jumpKey) {
        put(KEY_JUMPKEY, jumpKey);
        return this;
    }

    public AccountManager saveLoginKey(String loginKey) {
        putString(KEY_LOGINKEY, loginKey);
        return this;
    }

    /**
     * This overload always records a logged-in state. Use the boolean overload to clear it.
     */
    public void saveLoginStatus() {
        putBool(KEY_LOGIN, true);
    }

    public void saveLoginStatus(boolean login) {
        putBool(KEY_LOGIN, login);
    }

    public AccountManager savePhone(String phone) {
        String phoneStr = Base64.encodeToString(phone.getBytes(), Base64.DEFAULT);
        putString(KEY_PHONE, phoneStr);
        return this;
    }

    public AccountManager savePwd(String pwd) {
        String pwdStr = Base64.encodeToString(pwd.getBytes(), Base64.DEFAULT);
        putString(KEY_PWD, pwdStr);
        return this;
    }

    public AccountManager saveSerial(String serial) {
        putString(KEY_SERIAL, serial);
        return this;
    }

    public AccountManager saveSession(String sessionId) {
        put(KEY_SESSION_ID, sessionId);
        return this;
    }

    public void saveThirdParty(int type) {
        putInt(KEY_THIRD_PARTY, type);
    }

    public AccountManager saveTempPhone(String tempPhone) {
        putString(KEY_TEMP_PHONE, tempPhone);
        return this;
    }

    public AccountManager saveUid(int uid) {
        putInt(KEY_UID, uid);
        return this;
    }

    public AccountManager setAutoLogin(boolean autoLogin) {
        putBool(KEY_AUTO_LOGIN, autoLogin);
        return this;
    }

    /**
     * Writes MD5 of the new password under "epsw" in the "xl-acc-auto-login" preference file,
     * applied asynchronously, then stores the password here through savePwd. ModifyPwdFm calls
     * this after the server accepts a change.
     */
    public static void changePwd(Context context, String pwd) {
        SharedPreferences preferences = context.getSharedPreferences("xl-acc-auto-login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("epsw", MD5.encrypt(pwd));
        editor.apply();
        getInstance(context).savePwd(pwd);
    }
}
