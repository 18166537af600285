/*
 * Runs login by phone number and SMS code inside a host activity that must implement LoginAction.
 * Typing in either editor rechecks, through afterEditorChanged, whether the code button and the
 * login button are enabled. Tapping the code button validates the number, starts the countdown,
 * requests a code and stores the number as a temp phone. Login posts the number and code and
 * reports start, end and errors to the host. On success it hands uid and session to UserService
 * and saves the account locally. Server replies are JSON objects whose result field is matched
 * against the code constants declared at the top.
 */
package com.quavelio.starspace.module.user.login.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.WebPageActivity;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.module.user.AccountManager;
import com.quavelio.starspace.module.user.login.presenter.LoginAction;
import com.quavelio.starspace.module.user.request.AccountApi;
import com.quavelio.starspace.module.user.widget.AccountEditor;
import com.quavelio.starspace.module.user.widget.VerifyCodeEditor;
import com.quavelio.starspace.module.user.widget.VerifyCodeView;
import com.quavelio.starspace.module.user.widget.util.EditorDelegate;
import com.quavelio.starspace.service.UserService;
import com.quavelio.starspace.utils.SystemUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import utils.PhoneUtils;

public class PhoneLoginFm extends BaseFragment implements VerifyCodeEditor.OnVerifyCodeClickListener,
        EditorDelegate.EditActionListener {

    //region 请求返回值

    /**
     * 成功
     */
    public static final int SUCCESS = 200;
    /**
     * 成功登录
     */
    public static final int SUCCESS_LOGIN = 201;
    public static final int ERROR_FROM = 402;
    public static final int IP_BAN = 400;
    /**
     * 同一个手机号短时间内发送次数过于频繁
     */
    public static final int SMS_MOBILE_BAN = 401;
    public static final int SMS_SECOND_BAN = 403;
    public static final int CHANGE_PWD_INVALID = 405;
    /**
     * 修改密码地址失效
     */
    public static final int CHANGE_PWD_EXPIRE = 406;
    /**
     * 签名验证失败
     */
    public static final int ERROR_SIGN = 408;
    /**
     * 缺少参数
     */
    public static final int LACK_OF_PARAMETER = 300;
    /**
     * 参数格式不正确
     */
    public static final int INVALID_PARAMETER = 301;
    /**
     * 该邮箱已经存在
     */
    public static final int EMAIL_EXISTS = 702;
    /**
     * 该电话号码已经存在
     */
    public static final int MOBILE_EXISTS = 703;

    /**
     * 验证码过期
     */
    public static final int MSG_CODE_INVALID = 1;
    /**
     * 验证码错误
     */
    public static final int MSG_CODE_ERROR = 0;
    /**
     * 系统错误
     */
    public static final int API_ERROR = 500;
    //endregion

    //region 错误码

    /**
     * 验证失败
     */
    public static final int WRONG_CODE = 600;

    //endregion

    //region UI

    @Bind(R.id.editor_account)
    AccountEditor      mAccountEditor;//手机号
    @Bind(R.id.editor_verify)
    VerifyCodeEditor   mVerifyCodeEditor;//验证码
    @Bind(R.id.btn_login)
    Button             btnLogin;//登录

    //endregion

    private LoginAction mLoginAction;//Activity登录接口

    //region initView

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The login callbacks and handleError all call mLoginAction, so the host is checked on
        // attach and fails at once with a clear message rather than later.
        if (!(context instanceof LoginAction)) {
            throw new IllegalStateException("parent activity must implement LoginAction");
        }
        mLoginAction = (LoginAction) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent, so the container does not supply layout params
        // for the root of fm_phone_login.
        View rootView = inflater.inflate(R.layout.fm_phone_login, null);
        // Binding has to happen here because onViewCreated dereferences the bound fields right
        // after.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The login button starts disabled and is enabled only by afterEditorChanged, once both
        // editors hold enough text.
        btnLogin.setEnabled(false);
        mAccountEditor.setEditListener(this);
        mVerifyCodeEditor.stopCountDown();
        mVerifyCodeEditor.setEditListener(this);
        mVerifyCodeEditor.setCodeClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 输入上次登录的手机号
        AccountManager accountManager = AccountManager.getInstance(getContext());
        // The temp phone is filled in first. The saved login phone then replaces it only when no
        // temp phone is saved and that phone is non-empty and valid, so the temp phone wins.
        String tempPhone = accountManager.getTempPhone();
        mAccountEditor.getEditor().setText(PhoneUtils.formatPhoneNumber(tempPhone));
        String phone = accountManager.getPhone();
        if (TextUtils.isEmpty(tempPhone) && !TextUtils.isEmpty(phone) && PhoneUtils.isValidPhoneNumber(phone)) {
            mAccountEditor.getEditor().setText(PhoneUtils.formatPhoneNumber(phone));
        }
    }

    //endregion

    //region 事件处理

    @OnClick(R.id.btn_title_bar_left)
    void onBack() {
        getActivity().onBackPressed();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Fires only when there is no key event or on key down, so one Enter press does not log in
        // twice, on down and on up. The trigger is action id 6 or the Enter key, and returning
        // false still lets the editor do its default handling.
        if ((event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                && ((6 == actionId) || ((event != null) && (KeyEvent.KEYCODE_ENTER == event.getKeyCode())))) {
            btnLogin.performClick();
        }
        return false;
    }

    @Override
    public void afterEditorChanged(Editable editable) {
        EditText editor = mAccountEditor.getEditor();
        VerifyCodeView verifyCodeView = mVerifyCodeEditor.getVerifyCodeView();
        // The code button needs at least 13 characters in the account editor and no running
        // countdown. Login also needs exactly 6 characters of code. For example, 12 account
        // characters keep both disabled whatever the code holds.
        verifyCodeView.setEnabled(editor.length() >= 13 && !verifyCodeView.isCounting());
        btnLogin.setEnabled(editor.length() >= 13 && mVerifyCodeEditor.length() == 6);
    }

    @Override
    public void onVerifyCodeClick() {
        EditText editor = mAccountEditor.getEditor();
        // Spaces are stripped before validation, so a number shown with separators is checked and
        // sent without spaces.
        String phone = PhoneUtils.removeSpaces(editor.getText().toString().trim());

        if (PhoneUtils.isValidPhoneNumber(phone)) {
            // The countdown starts and the number is saved before any server reply. A failed
            // request still leaves the timer running and the temp phone stored, and
            // onActivityCreated refills that number next time.
            mVerifyCodeEditor.startCountDown();
            mVerifyCodeEditor.focus();
            sendAuthCode(phone);
            AccountManager.getInstance(getContext()).saveTempPhone(phone);
        } else {
            showToast(R.string.tip_phone_format_error);
            editor.requestFocus();
        }
    }

    @OnClick(R.id.btn_login)
    void onLogin() {
        String phone = PhoneUtils.removeSpaces(mAccountEditor.getEditor().getText().toString().trim());
        String verifyCode = mVerifyCodeEditor.getEditor().getText().toString();
        // Checks run in order: an invalid number first, then a code that is not exactly 6
        // characters. The request is sent only when both pass, and an empty code fails the second
        // check.
        if (!PhoneUtils.isValidPhoneNumber(phone)) {
            showToast(R.string.tip_phone_format_error);
        } else if (TextUtils.isEmpty(verifyCode) || verifyCode.length() != 6) {
            showToast(R.string.tip_verify_code_format_error);
        } else {
            phoneLogin(phone, verifyCode);
        }
    }

    @OnClick(R.id.tv_accept_agreement)
    void acceptAgreement() {
        // Opens the user agreement in WebPageActivity, passing the page address and a localized
        // title as extras.
        Intent intent = new Intent(getContext(), WebPageActivity.class);
        intent.putExtra("url", "http://agreement.example/app/useragreement.html");
        intent.putExtra("title", getString(R.string.user_agreement));
        startActivity(intent);
    }

    //endregion

    //region 登录

    /**
     * 获取验证码
     */
    private void sendAuthCode(String phone) {
        // Only network errors and the two result codes handled in handleAuthCodeResp produce a
        // message. Every other result, success included, shows nothing.
        AccountApi.requestAuthCode(phone, new Callback<JSONObject>() {
            @Override
            public void onBefore(Request request) {
            }

            @Override
            public void onError(Call call, Exception e) {
                handleError(e);
            }

            @Override
            public void onResponse(JSONObject jsonObject) {
                int result = jsonObject.optInt("result");
                handleAuthCodeResp(result);
            }

            @Override
            public JSONObject parseNetworkResponse(Response response) throws IOException, JSONException {
                // The body is read whole as a string and parsed. A body that is not JSON makes
                // this method throw JSONException instead of returning an object.
                String resp = response.body().string();
                return new JSONObject(resp);
            }
        });
    }

    private void phoneLogin(final String phone, String verifyCode) {
        AccountApi.requestWebSession(phone, verifyCode, new Callback<JSONObject>() {
            @Override
            public void onBefore(Request request) {
                // onBefore tells the host that the login request is starting. onAfter does
                // nothing, so the host hears the end only through handleError or, for rejected
                // replies, through onLoginError.
                mLoginAction.onLoginStart();
            }

            @Override
            public void onAfter() {
            }

            @Override
            public void onError(Call call, Exception e) {
                handleError(e);
            }

            @Override
            public void onResponse(JSONObject jsonObject) {
                handleREGResp(jsonObject);
            }

            @Override
            public JSONObject parseNetworkResponse(Response response) throws IOException, JSONException {
                String resp = response.body().string();
                return new JSONObject(resp);
            }
        });
    }

    /**
     * Both requests share this method, so a failed code request also calls onLoginEnd on the host.
     * Unknown host and socket exceptions count as network errors. Any other exception, such as a
     * socket timeout, which is not a SocketException, shows the server error tip.
     */
    private void handleError(Exception e) {
        mLoginAction.onLoginEnd();
        if (e instanceof UnknownHostException || e instanceof SocketException) {
            showToast(R.string.tip_network_error);
        } else {
            showToast(R.string.tip_server_error);
        }
    }

    private void handleAuthCodeResp(int result) {
        // Only the rate limit code and the server error code produce a message. Any other result,
        // including SUCCESS, falls through with no feedback.
        switch (result) {
            case SMS_MOBILE_BAN:
                showToast("操作太频繁啦，休息一会吧");
                break;
            case API_ERROR:
                showToast(R.string.tip_server_error);
                break;
        }
    }

    private void handleREGResp(JSONObject jsonObject) {
        // SUCCESS and SUCCESS_LOGIN share the login path. WRONG_CODE reopens the keyboard on the
        // code editor and reads msg: 1 gives the expired tip, and any other value gives the wrong
        // code tip, including a missing msg, which optInt reads as 0. Every other result counts as
        // a login error.
        switch (jsonObject.optInt("result")) {
            case SUCCESS:
            case SUCCESS_LOGIN:
                login(jsonObject.optString("uid"), jsonObject.optString("sessionid"));
                break;
            case WRONG_CODE:
                mLoginAction.onLoginError();
                SystemUtils.showKeyboard(getContext(), mVerifyCodeEditor.getEditor());
                if (jsonObject.optInt("msg") == MSG_CODE_INVALID) {
                    showToast(R.string.tip_verify_code_expire);
                } else {
                    showToast(R.string.tip_verify_code_error);
                }
                break;
            default:
                mLoginAction.onLoginError();
                showToast(R.string.tip_server_error);
        }
    }

    private void login(String uid, String session) {
        // Session setup is handed to UserService through an explicit action with uid and session
        // extras. The uid goes through Integer.valueOf, so it must be a decimal integer string.
        // optString returns an empty string when uid is absent, and parsing that throws.
        Intent userServiceIntent = new Intent(getContext(), UserService.class);
        userServiceIntent.setAction("com.quavelio.starspace.action.WEB_SESSION_LOGIN");
        userServiceIntent.putExtra("uid", Integer.valueOf(uid));
        userServiceIntent.putExtra("session", session);
        getContext().startService(userServiceIntent);
        // The saved phone is read from the editor when the reply arrives, with spaces removed.
        String account = PhoneUtils.removeSpaces(mAccountEditor.getEditor().getText().toString().trim());
        // Saves the session, the phone, account type 3 and auto login, then clears the temp phone.
        // With the temp phone empty, onActivityCreated later fills the editor from the saved
        // phone.
        AccountManager.getInstance(getContext())
                .saveSession(session)
                .savePhone(account)
                .saveAccountType(3)
                .setAutoLogin(true)
                .saveTempPhone("");
    }

    //endregion

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is dismissed whenever the fragment pauses, so it does not stay open after
        // the screen leaves the foreground.
        SystemUtils.dismissKeyboard(getContext(), mAccountEditor);
    }
}
