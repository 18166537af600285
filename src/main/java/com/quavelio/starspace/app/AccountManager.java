/*
 * Keeps the signed-in user's account data in a preference store named "user" and hands out one
 * shared instance of it. Account name, phone and password are Base64-encoded from their
 * platform-charset bytes before storing, and their getters decode them again. The other values are
 * stored as given. Each save method returns this so calls can be chained. cleanAccount and
 * logoutAccount remove different sets of keys, and changePwd also writes a hashed copy of the new
 * password into a separate auto-login preference file.
 */
package com.quavelio.starspace.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.cyvolio.common.encrypt.MD5;

import utils.Preferences;

public class AccountManager extends Preferences {

	private static final String FILE_NAME = "user";
	private static final String KEY_COOKIES = "cookies";

	private static final String KEY_ACCOUNT = "account";
	private static final String KEY_USER_ID = "userId";

	private static final String KEY_SESSION_ID = "sessionId";

	private static final String KEY_LOGINKEY = "loginKey";



	private static final String KEY_PWD = "password";

	private static final String KEY_PHONE = "phone";

	private static final String KEY_TEMP_PHONE = "temp_phone";

	private static final String KEY_TYPE  = "type";


	private static final String KEY_JUMPKEY  = "jumpKey";
	private static final String KEY_AUTO_LOGIN ="autoLogin"	;
	private static final String KEY_ORIGIN	= "origin";
	private static final String KEY_SERIAL = "user_serial";


	/**
	 * getOrigin returns 0 when no origin has been saved, a value distinct from both of these
	 * codes.
	 */
	public static final int ORIGIN_ACCOUNT = 100;
	public static final int ORIGIN_PHONE = 200;

	/**
	 * saveAccounts stores TYPE_ACCOUNT_USER; getAccountType returns -1 when no type has been
	 * saved.
	 */
	public static final int TYPE_ACCOUNT_USER = 1;
	public static final int TYPE_ACCOUNT_THIRD = 2;
	public static final int TYPE_ACCOUNT_WEB = 3;

	/**
	 * Created lazily by getInstance and reused by every later call.
	 */
	private static AccountManager sInstance = null;

    public AccountManager(Context context) {
        super(context, FILE_NAME);
    }

	/**
	 * 修改密码
	 * 同时修改自动登录里面的密码和account-manger中的密码
	 */
	public static void changePwd(Context context,String pwd){
		// The auto-login file gets the MD5.encrypt result under "epsw", while savePwd below keeps
		// the password Base64-encoded in this store, so both copies change together.
		String savePwd = MD5.encrypt(pwd);
		SharedPreferences sharedPreferencesAutoLogin = context.getSharedPreferences("xl-acc-auto-login",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferencesAutoLogin.edit();
		editor.putString("epsw", savePwd);
		editor.apply(); // 然后再保存修改内容

		getInstance(context).savePwd(pwd);
	}


	public static AccountManager getInstance(Context context) {
		// The lock makes concurrent first calls create only one instance. Only the context of the
		// first call reaches the constructor; contexts passed later are ignored.
		synchronized (AccountManager.class) {
			if (sInstance == null) {
				sInstance = new AccountManager(context);
			}
		}
		return sInstance;
	}

	/**
	 * Unlike logoutAccount, this also drops the account name and origin. Neither method removes
	 * the phone, temporary phone, jump key or serial.
	 */
	public void cleanAccount() {
		remove(KEY_ACCOUNT);
		remove(KEY_PWD);
		remove(KEY_COOKIES);
		remove(KEY_USER_ID);
		remove(KEY_SESSION_ID);
		remove(KEY_TYPE);
		remove(KEY_AUTO_LOGIN);
		remove(KEY_ORIGIN);
		remove(KEY_LOGINKEY);
	}

    public String getAccount() {
        // The stored value comes from saveAccount or saveAccounts. A stored string that is not
        // valid Base64 makes Base64.decode throw IllegalArgumentException.
        return new String(Base64.decode(getString(KEY_ACCOUNT, ""),Base64.DEFAULT));
    }

    public int getAccountType() {
        return getInt(KEY_TYPE, -1);
    }

    public String getCookies() {
        return getString(KEY_COOKIES, "");
    }

	public String getJumpKey() {
		return getString(KEY_JUMPKEY,"");
	}

	public String getLoginKey(){
		return getString(KEY_LOGINKEY,"");
	}

	public int getOrigin(){
		return getInt(KEY_ORIGIN,0);
	}

	public String getPhone() {
		return new String(Base64.decode(getString(KEY_PHONE, ""),Base64.DEFAULT));
	}

	public String getPwd() {
		return new String(Base64.decode(getString(KEY_PWD, ""),Base64.DEFAULT));
	}

	public String getSerial() {
		return getString(KEY_SERIAL, "");
	}

	public String getSession() {
		return getString(KEY_SESSION_ID, "");
	}

	public String getTempPhone() {
		return getString(KEY_TEMP_PHONE,"");
	}

	public int getUid() {
		return getInt(KEY_USER_ID, 0);
	}

	public boolean isAutoLogin() {
		return  getBool(KEY_AUTO_LOGIN, false);
	}

	/**
	 * Keeps the account name and origin, so getAccount still returns the last saved name after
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
	}

    public AccountManager saveAccount(String account) {
        // A null account throws NullPointerException at getBytes; the same holds for saveAccounts,
        // savePhone and savePwd.
        putString(KEY_ACCOUNT,Base64.encodeToString(account.getBytes(),Base64.DEFAULT));
        return this;
    }

    /**
     * 保存账号类型
     */
    public AccountManager saveAccountType(int type) {
        putInt(KEY_TYPE, type);
        return this;
    }

    /**
     * 同时保存账号和密码
     */
    public AccountManager saveAccounts(String account, String pwd) {
        putString(KEY_ACCOUNT, Base64.encodeToString(account.getBytes(),Base64.DEFAULT));
        putString(KEY_PWD, Base64.encodeToString(pwd.getBytes(),Base64.DEFAULT));
        saveAccountType(TYPE_ACCOUNT_USER);
        return this;
    }

    public AccountManager saveCookie(String cookie) {
        putString(KEY_COOKIES, cookie);
        return this;
    }

	public AccountManager saveJumpKey(String jumpKey){
		put(KEY_JUMPKEY,jumpKey);
		return this;
	}

	public AccountManager saveLoginKey(String loginKey){
		putString(KEY_LOGINKEY,loginKey);
		return this;
	}


	public AccountManager saveOrigin(int origin){
		putInt(KEY_ORIGIN,origin);
		return this;
	}

    public AccountManager savePhone(String phone) {
        putString(KEY_PHONE,Base64.encodeToString(phone.getBytes(),Base64.DEFAULT));
        return this;
    }

    public AccountManager savePwd(String pwd) {
        putString(KEY_PWD, Base64.encodeToString(pwd.getBytes(),Base64.DEFAULT));
        return this;
    }

	public AccountManager saveSerial(String serial) {
		putString(KEY_SERIAL, serial);
		return this;
	}

	public AccountManager saveSession(String session) {
		put(KEY_SESSION_ID, session);
		return this;
	}

	public AccountManager saveTempPhone(String phone) {
		putString(KEY_TEMP_PHONE, phone);
		return this;
	}

	public AccountManager saveUid(int uid) {
		putInt(KEY_USER_ID, uid);
		return this;
	}

	public AccountManager setAutoLogin(boolean b) {
		putBool(KEY_AUTO_LOGIN, b);
		return this;
	}

}
