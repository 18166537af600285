/*
 * Drives the account login screen: the user types an account and password or picks a social
 * provider, and the fragment starts the matching login and reports progress to its host activity
 * through LoginAction. Password login goes straight to UserService. Social logins first run
 * UMShareAPI authorization, then send the provider tokens to AccountApi, and a successful reply's
 * user id and session are passed to UserService as a session login. Results come back as EventBus
 * events handled on the main thread, so the fragment registers in onCreate and unregisters in
 * onDestroy. The host must implement LoginAction, and view fields are valid only after
 * onCreateView binds them.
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
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.WebPageActivity;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.callback.JsonCallback;
import com.quavelio.starspace.module.user.AccountManager;
import com.quavelio.starspace.module.user.event.ThirdLoginEvent;
import com.quavelio.starspace.module.user.event.UserEvent;
import com.quavelio.starspace.module.user.login.activity.ForgetPasswordActivity;
import com.quavelio.starspace.module.user.login.activity.LoginActivity;
import com.quavelio.starspace.module.user.login.activity.RegisterActivity;
import com.quavelio.starspace.module.user.login.presenter.LoginAction;
import com.quavelio.starspace.module.user.request.AccountApi;
import com.quavelio.starspace.module.user.widget.AccountEditor;
import com.quavelio.starspace.module.user.widget.PasswordEditor;
import com.quavelio.starspace.module.user.widget.util.EditorDelegate;
import com.quavelio.starspace.service.UserService;
import com.quavelio.starspace.utils.SystemUtils;
import com.quavelio.starspace.wxapi.WXEntryActivity;

import de.greenrobot.event.EventBus;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

import utils.ui.LoadingDialog;

/**
 * desc : 帐号登录Fragment
 */
public class AccountLoginFm extends BaseFragment implements UMAuthListener,
        EditorDelegate.EditActionListener {

    @Bind(R.id.btn_back)
    ImageButton btnBack;

    @Bind(R.id.editor_account)
    AccountEditor mAccountEditor;

    @Bind(R.id.editor_password)
    PasswordEditor mPwdEditor;

    @Bind(R.id.btn_login)
    Button btnLogin;

    /**
     * Host activity callback, set in onAttach. The password and third-party login paths report
     * onLoginStart and failures through it.
     */
    private LoginAction mLoginAction;

    private AccountManager mAccountManager;

    /**
     * The two request codes (256 and 512) only need to differ, so that onActivityResult can tell a
     * return from registration apart from one from password recovery.
     */
    public static final int REQUEST_CODE_REGISTER = 0x100;

    public static final int REQUEST_CODE_FORGET = 0x200;

    /**
     * Created lazily on the first social login tap in doAuth, from the application context.
     */
    private UMShareAPI mShareAPI;


    /**
     * canBack is stored in the arguments rather than a field, so it survives the fragment being
     * recreated. onActivityCreated reads it to show the back button.
     */
    public static AccountLoginFm newInstance(boolean canBack) {
        Bundle args = new Bundle();
        args.putBoolean("canBack", canBack);
        AccountLoginFm frag = new AccountLoginFm();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must be in place before a ThirdLoginEvent or UserInternalEvent is posted.
        // It is undone in onDestroy so events stop reaching this fragment.
        EventBus.getDefault().register(this);
        mAccountManager = AccountManager.getInstance(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_account_login, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both editors report text changes and IME actions back to this fragment through
        // afterEditorChanged and onEditorAction.
        mAccountEditor.setEditListener(this);
        mPwdEditor.setEditListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Prefills the last saved account, which login stores, so a returning user only needs to
        // type the password.
        String account = mAccountManager.getAccount();
        if (!TextUtils.isEmpty(account)) {
            mAccountEditor.setText(account);
            mAccountEditor.focus();
        }

        Bundle args = getArguments();
        if (args != null) {
            // A missing or false value leaves the back button as the layout defines it; only true
            // makes it visible.
            boolean canBack = args.getBoolean("canBack", false);
            if (canBack) {
                btnBack.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clears the flag that doAuth sets for WEIXIN and the static loading dialog, so neither
        // keeps pointing at this screen after it is gone.
        WXEntryActivity.isLogin = false;
        EventBus.getDefault().unregister(this);
        if (Config.dialog != null) {
            Config.dialog = null;
        }
        ButterKnife.unbind(this);
        super.onDestroy();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches fill the account from the result. When a password is also returned, they
        // press the login button, so login runs through the same validation as a tap.
        if (requestCode == REQUEST_CODE_REGISTER) {
            if (data != null) {
                String account = data.getStringExtra("account");
                mAccountEditor.setText(account);
                String password = data.getStringExtra("password");
                if (!TextUtils.isEmpty(password)) {
                    mPwdEditor.setText(password);
                    btnLogin.performClick();
                }
            }
        } else if (requestCode == REQUEST_CODE_FORGET) {
            if (data != null) {
                String account = data.getStringExtra("account");
                mAccountEditor.setText(account);
                String password = data.getStringExtra("password");
                if (!TextUtils.isEmpty(password)) {
                    mPwdEditor.setText(password);
                    btnLogin.performClick();
                }
                // A reg flag from recovery sends the user on to registration with the account
                // prefilled. That result then lands in the REQUEST_CODE_REGISTER branch above.
                boolean reg = data.getBooleanExtra("reg", false);
                if (reg) {
                    Intent intent = new Intent(getActivity(), RegisterActivity.class);
                    intent.putExtra("account", account);
                    startActivityForResult(intent, REQUEST_CODE_REGISTER);
                }
            }
        }
    }

    @OnClick(R.id.btn_back)
    void onBack() {
        getActivity().onBackPressed();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time because the login methods call mLoginAction without a null check.
        if (context instanceof LoginAction) {
            mLoginAction = (LoginAction) context;
        } else {
            throw new IllegalStateException("parent activity must implement LoginAction");
        }
    }

    @Override
    public void afterEditorChanged(Editable s) {
        // For example, account "bob" with an empty password leaves the button disabled; typing one
        // password character enables it.
        boolean enable = mAccountEditor.length() > 0 && mPwdEditor.length() > 0;
        btnLogin.setEnabled(enable);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Fires on the IME done action or on an Enter key down. A hardware Enter sends both down
        // and up events, and ignoring the up keeps it to one login. Returning false lets the
        // editor's own handling continue.
        if ((event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                && (EditorInfo.IME_ACTION_DONE == actionId ||
                (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()))) {
            btnLogin.performClick();
        }
        return false;
    }

    @OnClick(R.id.btn_login)
    void onAccountLogin() {
        String account = mAccountEditor.getText();
        String password = mPwdEditor.getText();

        // The login button is already disabled while either field is empty, but this check still
        // covers performClick calls from onActivityResult and onEditorAction.
        if (TextUtils.isEmpty(account)) {
            showToast("帐号不能为空");
        } else if (TextUtils.isEmpty(password)) {
            showToast("密码不能为空");
        } else {
            login(account, password);
        }
    }

    @OnClick(R.id.btn_forget_pwd)
    void forgetPwd() {
        Intent forgetIntent = new Intent(getActivity(), ForgetPasswordActivity.class);
        startActivityForResult(forgetIntent, REQUEST_CODE_FORGET);
    }

    /**
     * The cast requires the host to be LoginActivity, which is stricter than the LoginAction check
     * in onAttach.
     */
    @OnClick(R.id.btn_login_phone)
    void phoneLogin() {
        ((LoginActivity) getActivity()).openPhoneLogin();
    }

    @OnClick(R.id.btn_register)
    void register() {
        Intent registerIntent = new Intent(getActivity(), RegisterActivity.class);
        startActivityForResult(registerIntent, REQUEST_CODE_REGISTER);
    }

    @OnClick(R.id.tv_accept_agreement)
    void acceptAgreement() {
        Intent intent = new Intent(getContext(), WebPageActivity.class);
        intent.putExtra("url", "http://agreement.example/app/useragreement.html");
        intent.putExtra("title", getString(R.string.user_agreement));
        startActivity(intent);
    }

    /**
     * The outcome comes back asynchronously from UserService. The account, account type 1 and
     * auto-login are saved as soon as the request is sent, before that outcome is known.
     */
    private void login(String account, String password) {
        mLoginAction.onLoginStart();
        Intent intentService = new Intent(getContext(), UserService.class);
        intentService.setAction("com.quavelio.starspace.action.ACCOUNT_LOGIN");
        intentService.putExtra("account", account);
        intentService.putExtra("password", password);
        getContext().startService(intentService);
        AccountManager.getInstance(getContext()).saveAccount(account)
                .saveAccountType(1)
                .setAutoLogin(true);
    }

    /**
     * Only errorCode 3 is handled: the password is cleared and the keyboard reopened on it for
     * another try. A bundle without errorCode reads as 0 and does nothing.
     */
    public void onEventMainThread(UserEvent.UserInternalEvent event) {
        Bundle bundle = event.bundle;
        if (bundle != null) {
            int errCode = bundle.getInt("errorCode", 0);
            String errDes = bundle.getString("errorDesc");
            switch (errCode) {
                case 3:
                    mPwdEditor.getEditor().getText().clear();
                    SystemUtils.showKeyboard(getContext(), mPwdEditor.getEditor());
                    break;
            }
        }

    }

    /**
     * 第三方登录
     *
     * @param event 登录结果
     */
    public void onEventMainThread(ThirdLoginEvent event) {
        // Reports the start, then lets handleResp report success or failure. The third-party
        // marker 1 is saved whatever the retCode was.
        mLoginAction.onLoginStart();
        handleResp(event.response);
        mAccountManager.saveThirdParty(1);
    }

    private void handleResp(JSONObject resp) {
        // retCode 0 means success. The user id and session id from the reply become a session
        // login, and account type 2 is stored.
        int retCode = resp.optInt("retCode");
        if (retCode == 0) {
            String userId = resp.optString("userid");
            String sessionId = resp.optString("sessionid");
            sessionLogin(userId, sessionId);
            AccountManager.getInstance(getContext()).saveAccountType(2).setAutoLogin(true);
        } else {
            mLoginAction.onLoginError();
        }
    }

    private void sessionLogin(String userId, String sessionId) {
        mLoginAction.onLoginStart();
        if (getActivity() != null) {
            Intent intentService = new Intent(getActivity(), UserService.class);
            intentService.setAction("com.quavelio.starspace.action.WEB_SESSION_LOGIN");
            // userId must be a decimal integer string, since it is parsed with Integer.valueOf
            // before being sent under uid. Nothing is started if the fragment is no longer
            // attached.
            intentService.putExtra("uid", Integer.valueOf(userId));
            intentService.putExtra("session", sessionId);
            getActivity().startService(intentService);
        }
    }

    /**
     * Each social button starts authorization and then locks itself for 3.5 seconds through
     * limitClick.
     */
    @OnClick(R.id.btn_login_wechat)
    public void onWechatLogin(View v) {
        doAuth(SHARE_MEDIA.WEIXIN);
        limitClick(v);
    }

    @OnClick(R.id.btn_login_sina)
    public void onSinaLogin(View v) {
        doAuth(SHARE_MEDIA.SINA);
        limitClick(v);
    }

    @OnClick(R.id.btn_login_qq)
    public void onQQLogin(View v) {
        doAuth(SHARE_MEDIA.QQ);
        limitClick(v);
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> data) {
        // SINA and QQ tokens are forwarded to AccountApi. WEIXIN has no case here, so its
        // completion is not handled in this method.
        switch (share_media) {
            case SINA:
                String sinaToken = data.get("access_token");
                String sinaExpires = data.get("expires_in");
                String refreshToken = data.get("refresh_token");
                String uid = data.get("uid");
                sinaLogin(sinaToken, sinaExpires, refreshToken, uid);
                break;
            case QQ:
                String qqToken = data.get("access_token");
                String qqExpires = data.get("expires_in");
                String openId = data.get("openid");
                qqLogin(qqToken, qqExpires, openId);
                break;
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        showToast("授权失败，请重试");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        showToast("取消授权");
    }

    private void doAuth(SHARE_MEDIA thirdParty) {
        if (mShareAPI == null) {
            mShareAPI = UMShareAPI.get(getContext().getApplicationContext());
        }
        // Only QQ and WEIXIN are checked for an installed app; SINA goes straight to
        // authorization. WEIXIN also sets WXEntryActivity.isLogin before authorizing.
        boolean isInstall = mShareAPI.isInstall(getActivity(), thirdParty);
        switch (thirdParty) {
            case QQ:
                if (!isInstall) {
                    showToast("还没安装QQ呢");
                    return;
                }
                break;
            case WEIXIN:
                if (!isInstall) {
                    showToast("还没安装微信呢");
                    return;
                } else {
                    WXEntryActivity.isLogin = true;
                }
                break;
        }
        // The dialog is kept in the static Config.dialog before authorization starts, and
        // onDestroy clears it.
        Config.dialog = new LoadingDialog(getActivity());
        Config.dialog.show();
        mShareAPI.doOauthVerify(getActivity(), thirdParty, this);
    }

    /**
     * 新浪微博登录请求
     *
     * @param accessToken  新浪token
     * @param expiresIn    过期时间
     * @param refreshToken 刷新token
     * @param uid          新浪uid
     */
    private void sinaLogin(String accessToken, String expiresIn, String refreshToken, String
            uid) {
        AccountApi.thirdLoginSina(accessToken, expiresIn, refreshToken,
                uid, new ThirdLoginRespCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        handleResp(response);
                        // Marker 2 is stored after handleResp regardless of the reply's retCode;
                        // qqLogin stores 3 the same way.
                        mAccountManager.saveThirdParty(2);
                    }
                });
    }

    private void qqLogin(String accessToken, String expiresIn, String openId) {
        AccountApi.thirdLoginQQ(accessToken, expiresIn, openId, new ThirdLoginRespCallback() {
            @Override
            public void onResponse(JSONObject response) {
                handleResp(response);
                mAccountManager.saveThirdParty(3);
            }
        });
    }

    /**
     * Shared base for the SINA and QQ requests: onBefore reports the start, and onError logs and
     * reports failure, so each caller supplies only onResponse.
     */
    private abstract class ThirdLoginRespCallback extends JsonCallback {
        @Override
        public void onBefore(Request request) {
            mLoginAction.onLoginStart();
        }

        @Override
        public void onError(Call call, Exception e) {
            e.printStackTrace();
            mLoginAction.onLoginError();
        }
    }

    /**
     * Posting to the view runs the re-enable on the UI thread after 3500 ms. Taps in between are
     * ignored because the view is not clickable.
     */
    private void limitClick(final View v){
        v.setClickable(false);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setClickable(true);
            }
        },3500);
    }
}
