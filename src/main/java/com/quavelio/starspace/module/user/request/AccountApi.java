/*
 * Static request builders for account registration, verification codes, password changes and
 * third-party login. Each method either fills a HashMap of form or query fields or formats a URL
 * template, then passes the result with the caller's callback to ApiClient. No state is kept
 * between calls. Several registration calls post to REG_API with from, response=json and an op
 * field that selects the server action, so op and the extra fields are what tell them apart.
 */
package com.quavelio.starspace.module.user.request;

import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.callback.JsonCallback;
import com.cyvolio.common.encrypt.MD5;
import com.zhy.http.okhttp.callback.Callback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 账号登录，注册，修改密码等相关接口
 */
public class AccountApi {

    /*
        pwd set
     */
    public static final String PWD_SETUP = "https://api.app-portal.example/account/resetPasswd";
    /*
        pwd modify
     */
    public static final String PWD_MODIFY = "https://api.app-portal.example/account/changeUserPass";
    /**
     * loadImgVerifyCode fills the cachetime slot with the current time in milliseconds, so each
     * load requests a different URL.
     */
    protected static final String IMG_VERIFY = "http://verify.app-portal.example/image?t=MVA&cachetime=%s";
    protected static final String REG_API = "https://reg2.app-portal.example/regapi/";
    /**
     * sendPhoneCaptcha formats this with the masked number, and sendMailCaptcha formats
     * SEND_MAIL_CAPTCHA below with the masked address.
     */
    protected static final String SEND_PHONE_CAPTCHA = "http://security.app-portal.example/interface/sms?m=find_send&mobile=%s&jsoncallback=resp";
    protected static final String SEND_MAIL_CAPTCHA = "http://security.app-portal.example/interface/mail?m=find_send_captcha&mail=%s&jsoncallback=resp";

    /*
        验证账号并修改密码
     */
    protected static final String RESET_PWD = "http://security.app-portal.example/interface/account?m=pwd_set&verifycode=%s&cachetime=%s&jsoncallback=resp";
    /**
     * resetPwd fills the cachetime slot with the current time in milliseconds.
     */
    protected static final String RESET_PWD2 = "http://security.app-portal.example/interface/account?m=pwd_set2&cachetime=%s";
    protected static final String CHECK_PHONE_CAPTCHA = "http://security.app-portal.example/interface/sms?m=find_check&code=%s&jsoncallback=resp";
    /**
     * The code slot comes first and the mail slot second, matching the order of checkMailCaptcha's
     * format arguments.
     */
    protected static final String CHECK_EMAIL_CAPTCHA = "http://security.app-portal.example/interface/mail?m=find_check_captcha&code=%s&mail=%s&jsoncallback=resp";
    protected static final String ACCOUNT_CHECK = "http://security.app-portal.example/interface/account?m=check&account=%s&verifycode=%s&jsoncallback=resp";


    //QQ第三方登录
    public static final String QQ = "http://login.app-portal.example/thirdlogin2/entrance.php?partner=qqClient&cu=http://user.app-portal.example/client_login.php&from=mxkj_android";
    //新浪微博第三方登录
    public static final String SINA = "http://login.app-portal.example/thirdlogin2/entrance.php?partner=sinaClient&cu=http://user.app-portal.example/client_login.php&from=mxkj_android";

    //微信第三方登录
    public static final String WECHAT = "http://login.app-portal.example/thirdlogin2/entrance.php?partner=weixin&cu=http://user.app-portal.example/client_login.php&from=ttdk_android&code=%s";

    /**
     * A GET with query parameters rather than a form post. type is fixed at 1, and callback
     * carries the current time in milliseconds, so repeated checks send different values.
     */
    public static void checkAccountBind(String account, JsonCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("op", "checkBind");
        params.put("account", account);
        params.put("type", Integer.toString(1));
        params.put("response", "json");
        params.put("callback", Long.toString(System.currentTimeMillis()));
        ApiClient.get(REG_API, params, callback);
    }


    /**
     * 验证账号信息
     *
     * @param account
     * @param verifyCode
     * @param callback
     */
    public static void checkAccount(final String account, final String verifyCode, Callback callback) {
        // Both values are encoded before formatting, so characters such as @ or spaces stay inside
        // their query fields. ApiClient.removeCookies is called for the same URL before the GET.
        String url = String.format(ACCOUNT_CHECK, encodeParam(account), encodeParam(verifyCode));
        ApiClient.removeCookies(url);
        ApiClient.get(url, callback);
    }

    /**
     * Percent-encodes a query value as UTF-8: "a b@c" becomes "a+b%40c". Null comes back as null,
     * which String.format prints as "null". Java always supports UTF-8, so the catch branch only
     * returns the raw value to satisfy the checked exception.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * 获得apply phone captcha
     *
     * @param callback
     */
    public static void sendApplyPhoneCaptcha(String phone, final RespCallback<Object> callback) {
        // Sends the same fields as requestAuthCode (type 2, op sendSmsMxkj), but posts them to
        // SEND_APPLY_PHONE_CAPTCHA instead of REG_API.
        HashMap<String, String> params = new HashMap<>();
        params.put("from", "mxkj_android");
        params.put("mobile", phone);
        params.put("type", "2");
        params.put("op", "sendSmsMxkj");
        params.put("response", "json");

        ApiClient.postForm(SEND_APPLY_PHONE_CAPTCHA, params, callback);
    }

    /**
     * Although declared below its first use, this compile-time constant already holds its value
     * when any method runs.
     */
    public static final String SEND_APPLY_PHONE_CAPTCHA = "https://reg.app-portal.example/regapi";

    public static void checkApplyPhoneCaptcha(String captcha, final String mobile, final RespCallback<Object> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("from", "mxkj_android");
        params.put("mobile", mobile);
        params.put("type", "2");
        params.put("op", "checkSms");
        params.put("response", "json");
        params.put("code", captcha);

        // Same endpoint as sendApplyPhoneCaptcha; op checkSms plus the code checks an SMS code
        // instead of sending one.
        ApiClient.postForm(SEND_APPLY_PHONE_CAPTCHA, params, callback);
    }

    /**
     * 核对邮箱验证码
     *
     * @param email
     * @param code
     * @param callback
     */
    public static void checkMailCaptcha(String email, String code, Callback callback) {
        ApiClient.get(String.format(CHECK_EMAIL_CAPTCHA, code, encodeParam(email)), callback);
    }

    /**
     * 核对手机验证码
     *
     * @param code
     * @param callback
     */
    public static void checkPhoneCaptcha(String code, Callback callback) {
        ApiClient.get(String.format(CHECK_PHONE_CAPTCHA, code), callback);
    }

    /**
     * 获得mail captcha
     *
     * @param email
     */
    public static void sendMailCaptcha(String email, Callback callback) {
        //隐藏邮箱中间部分
        int pos = email.indexOf('@');
        int start = 1;
        int end = pos - 1;
        StringBuilder sb = new StringBuilder(email);
        for (int i = start; i < end; i++) {
            sb.setCharAt(i, '*');
        }
        String url = String.format(SEND_MAIL_CAPTCHA, sb.toString());
        ApiClient.get(url, callback);
    }

    /**
     * 获得phone captcha
     *
     * @param phone
     * @param callback
     */
    public static void sendPhoneCaptcha(String phone, Callback callback) {
        // Replaces indexes 3 to 6 with '*', so "13812345678" becomes "138****5678". The number
        // needs at least 7 characters, or setCharAt throws StringIndexOutOfBoundsException.
        StringBuilder sb = new StringBuilder(phone);
        int begin = 3;
        int end = 7;
        for (int i = begin; i < end; i++) {
            sb.setCharAt(i, '*');
        }

        String url = String.format(SEND_PHONE_CAPTCHA, sb.toString());
        ApiClient.get(url, callback);
    }


    /**
     * 加载图片验证码
     *
     * @param callback
     */
    public static void loadImgVerifyCode(Callback callback) {
        String url = String.format(IMG_VERIFY, System.currentTimeMillis());
        ApiClient.get(url, callback);
    }

    /**
     * 清理第三方登录所有cookies
     */
    private static void removeThirdLoginCookies() {
        // Clears cookies for three login hosts; each third-party login method calls this before
        // building its request.
        ApiClient.removeCookies("http://ilogin.app-portal.example");
        ApiClient.removeCookies("http://login.app-portal.example");
        ApiClient.removeCookies("http://user.app-portal.example");
    }

    /**
     * QQ第三方登录
     *
     * @param accessToken
     * @param expiresIn
     * @param openId
     * @param callback
     */
    public static void thirdLoginQQ(String accessToken, String expiresIn, String openId, Callback callback) {
        removeThirdLoginCookies();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);
        params.put("expires_in", expiresIn);
        params.put("openid", openId);

        // The token fields go in the form body, while the partner and return address are fixed in
        // the constant's query string.
        ApiClient.postForm(QQ, params, callback);
    }

    /**
     * 新浪微博第三方登录
     *
     * @param accessToken
     * @param expiresIn
     * @param refreshToken
     * @param uid
     * @param callback
     */
    public static void thirdLoginSina(String accessToken, String expiresIn, String refreshToken, String uid, Callback callback) {
        removeThirdLoginCookies();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);
        params.put("expires_in", expiresIn);
        params.put("refresh_token", refreshToken);
        params.put("uid", uid);

        ApiClient.postForm(SINA, params, callback);
    }

    /**
     * 微信第三方登录
     *
     * @param code
     * @param callback
     */
    public static void thirdLoginWechat(String code, Callback callback) {
        removeThirdLoginCookies();
        // The authorization code fills the URL's code slot, and the form is posted with no fields.
        String url = String.format(WECHAT, code);
        ApiClient.postForm(url, callback);
    }

    /**
     * 绑定手机,输入手机号，获取注册的验证码
     *
     * @param phone
     */
    public static void requestAuthCode(String phone, Callback callback) {
        // Posts to REG_API with type 2; sendVerifyCode2Phone sends the same op to the same
        // endpoint with type 1.
        HashMap<String, String> params = new HashMap<>();
        params.put("from", "mxkj_android");
        params.put("mobile", phone);
        params.put("type", "2");
        params.put("op", "sendSmsMxkj");
        params.put("response", "json");
        ApiClient.postForm(REG_API, params, callback);
    }

    /**
     * @param phone
     * @param code
     */
    public static void requestWebSession(String phone, String code, Callback callback) {
        // Posts the phone number and its SMS code under op mobileReg.
        HashMap<String, String> params = new HashMap<>();
        params.put("from", "mxkj_android");
        params.put("mobile", phone);
        params.put("code", code);
        params.put("op", "mobileReg");
        params.put("response", "json");

        ApiClient.postForm(REG_API, params, callback);
    }


    /**
     * 重置手机账号的密码
     */
    public static void resetPwd(String pwd, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        // The form carries the MD5 of the MD5 of the password, not the raw text, whereas modifyPwd
        // and setupPwd below send passwords as given.
        String enc = MD5.encrypt(MD5.encrypt(pwd));
        params.put("psw", enc);
        params.put("pswdeg", Integer.toString(42));

        HashMap<String, String> headers = new HashMap<>();
        // Uses the postForm overload that also takes headers, so the request carries this referer.
        headers.put("referer", "secure.app-portal.example");
        ApiClient.postForm(String.format(RESET_PWD2, System.currentTimeMillis()), params, headers, callback);
    }

    /**
     * 修改密码
     */
    public static void modifyPwd(String oldPwd, String newPwd, RespCallback<Object> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("useroldpass", oldPwd);
        params.put("usernewpass", newPwd);

        ApiClient.postForm(PWD_MODIFY, params, callback);
    }

    /**
     * 设置密码
     */
    public static void setupPwd(String newPwd, RespCallback<Object> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("usernewpass", newPwd);
        ApiClient.postForm(PWD_SETUP, params, callback);
    }


    /**
     * 核对邮箱短信验证码(邮箱注册用)
     *
     * @param mail
     * @param pwd
     * @param code
     */
    public static void regMailAccount(String mail, String pwd, String code, JsonCallback callback) {
        // RegisterVerifyFm calls this for type 2; op emailSmsReg posts the address, password and
        // code in one form.
        HashMap<String, String> params = new HashMap<>();

        params.put("from", "mxkj_android");
        params.put("op", "emailSmsReg");
        params.put("response", "json");

        params.put("email", mail);
        params.put("pwd", pwd);
        params.put("code", code);

        ApiClient.postForm(REG_API, params, callback);
    }

    /**
     * 核对手机短信验证码
     */
    public static void regPhoneAccount(String phone, String pwd, String code, JsonCallback callback) {

        // RegisterVerifyFm calls this for type 1; op mobileRegPwd posts phone, password and code
        // in one form.
        HashMap<String, String> params = new HashMap<>();

        params.put("from", "mxkj_android");
        params.put("op", "mobileRegPwd");
        params.put("response", "json");

        params.put("mobile", phone);
        params.put("pwd", pwd);
        params.put("code", code);
        ApiClient.postForm(REG_API, params, callback);
    }

    public static void sendVerifyCode2Mail(String mail, JsonCallback callback) {
        // op sendMailSms; RegisterVerifyFm treats the reply as sent only when result is 200 and
        // data is 1.
        HashMap<String, String> params = new HashMap<>();

        params.put("from", "mxkj_android");
        params.put("op", "sendMailSms");
        params.put("response", "json");
        params.put("email", mail);

        ApiClient.postForm(REG_API, params, callback);
    }

    public static void sendVerifyCode2Phone(String mobile, JsonCallback callback) {
        // Same op and endpoint as requestAuthCode, with type 1 instead of 2 as the only differing
        // field.
        HashMap<String, String> params = new HashMap<>();

        params.put("from", "mxkj_android");
        params.put("mobile", mobile);
        params.put("type", Integer.toString(1));
        params.put("op", "sendSmsMxkj");
        params.put("response", "json");

        ApiClient.postForm(REG_API, params, callback);
    }
}
