/*
 * Login entry screen whose initial state depends on the intent action. On first creation it adds
 * AccountLoginFm, passing true only for the login actions, and also shows a dialog for a kick-out.
 * Static helpers restart it as a fresh task for logout, kick-out or an invalid session. It listens
 * on EventBus for UserInternalEvent: when UserUtil reports a valid user it moves on to the profile
 * or home screen, otherwise it shows a message for the error code and clears the stored account.
 * The LoginAction callbacks show and hide the loading indicator.
 */
package com.quavelio.starspace.module.user.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.module.user.AccountManager;
import com.quavelio.starspace.module.user.account.UserProfileActivity;
import com.quavelio.starspace.module.user.event.UserEvent;
import com.quavelio.starspace.module.user.login.fragment.AccountLoginFm;
import com.quavelio.starspace.module.user.login.fragment.PhoneLoginFm;
import com.quavelio.starspace.module.user.login.presenter.LoginAction;
import com.quavelio.starspace.service.CountDownService;
import com.quavelio.starspace.service.UserService;
import com.quavelio.starspace.utils.UserUtil;

import de.greenrobot.event.EventBus;

import utils.ui.TwoButtonDialog;

/**
 * 登录时候弹出的第一个页面
 */
public class LoginActivity extends BaseActivity implements LoginAction {
    public static final String ACTION_LOGIN = "com.quavelio.starspace.action.LOGIN";
    public static final String ACTION_LOGIN_FOLLOW = "com.quavelio.starspace.action.LOGIN_FOLLOW";
    public static final String ACTION_LOGOUT = "com.quavelio.starspace.action.LOGOUT";
    public static final String ACTION_KICTOUT = "com.quavelio.starspace.action.KICTOUT";
    public static final String ACTION_AUTO_LAUNCH = "com.quavelio.starspace.action.AUTO_LAUNCH";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering here and unregistering in onDestroy must stay paired, or the bus keeps
        // delivering events to a destroyed activity.
        EventBus.getDefault().register(this);

        // On recreation the fragment manager restores the fragments, so adding the page again
        // would duplicate it.
        if (savedInstanceState == null) {
            initLoginPage();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * 用户登录行为，被踢下线
     * @param context
     */
    public static void kictoutUser(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setAction(ACTION_KICTOUT);
        // NEW_TASK plus CLEAR_TASK removes every activity in the existing task, leaving the login
        // page as the only one; NEW_TASK also allows starting from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 用户手动登出
     */
    public static void userLogout(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setAction(ACTION_LOGOUT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Uses ACTION_LOGOUT, the same action as userLogout, so the login page treats an invalid
     * session exactly like a manual logout.
     */
    public static void sessionInvalid(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setAction(ACTION_LOGOUT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 默认为登录页，可能为自动登录登出页，可能为自动登录踢人页
     */
    private void initLoginPage() {
        boolean autoWish = true;

        String action = getIntent().getAction();
        if (TextUtils.isEmpty(action)) {
            action = ACTION_LOGIN;
        }

        // Only ACTION_LOGIN and ACTION_LOGIN_FOLLOW keep autoWish true; kick-out, logout, auto
        // launch and any unknown action set it false. For example, an intent with no action
        // becomes ACTION_LOGIN above and gets true.
        switch (action) {
            case ACTION_LOGIN:
            case ACTION_LOGIN_FOLLOW:
                break;
            case ACTION_KICTOUT:
                autoWish = false;
                break;
            case ACTION_LOGOUT:
                autoWish = false;
                break;
            case ACTION_AUTO_LAUNCH:
                autoWish = false;
                break;
            default:
                autoWish = false;
                break;
        }

        // The "account" tag is what openPhoneLogin looks up to hide this fragment.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                AccountLoginFm.newInstance(autoWish), "account").commit();

        if (ACTION_KICTOUT.equals(action)) {
            promptKickout();
        }
    }

    private void promptKickout() {
        showMessageDialog(R.string.tip_kickout);
    }

    /**
     * Hides the account fragment and adds the phone login on the "login" back stack, so Back
     * returns to account login. The account fragment must already exist. commitAllowingStateLoss
     * lets this run after state is saved, for example from a dialog callback, but the step can
     * then be lost if the activity is restored.
     */
    public void openPhoneLogin() {
        PhoneLoginFm fm = new PhoneLoginFm();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .hide(fragmentManager.findFragmentByTag("account"))
                .add(android.R.id.content, fm, "phone")
                .addToBackStack("login").commitAllowingStateLoss();
    }

    private void handleFailure(int code, String desc) {
        // Maps each login error code to the feedback shown. Code 2 offers a switch to
        // verification-code login. Codes 1 and 3 show toasts, and code 4 shows a dialog. Codes 6,
        // 7, 9 and 12 show nothing. Network codes show a network toast, and every other code shows
        // the server-error toast.
        switch (code) {
            case 1:
                showToast("登录繁忙，请稍后再试");
                break;
            case 2:
                promptNoAccount();
                break;
            case 3:
                showToast(R.string.svr_resp_wrong_id_psw);
                break;
            case 4:
                showMessageDialog(R.string.tip_login_kickout);
                break;
            case 8:
            case 302:
            case 500:
            case 501:
            case 502:
            case 16777214:
            case 16777215:
                showToast(R.string.tip_server_error);
                break;
            // A constant from UserService used as a case label; it must not equal any other label
            // here, or the switch will not compile.
            case UserService.ERROR_CODE_SYNC_FAIL:
                showToast(R.string.tip_login_sync_fail);
                break;

            // 这些错误不提示
            case 6:
            case 7:
            case 9:
            case 12:
                break;

            // 网络问题
            case 5:
            case 16781309:
            case 16781310:
            case 16781311:
                showToast(R.string.tip_network_problem);
                break;


            default:
                showToast(R.string.tip_server_error);
                break;

        }
    }

    /**
     * 弹窗提示用户使用验证码登录
     */
    private void promptNoAccount() {
        // The prompt says the account does not exist. The listener opens the phone login only when
        // it receives false.
        showTwoBtnDialog(null, "账号不存在，可使用验证码快捷登录", R.string.cancel, R.string.verify_login,
                true, new TwoButtonDialog.DialogClickListener() {
                    @Override
                    public void onClick(boolean button, View v) {
                        if (!button) {
                            openPhoneLogin();
                        }
                    }
                });
    }

    /**
     * EventBus calls this on the main thread because of the method name. Success is decided by
     * UserUtil.isValidUser(), not by event.user. On failure a missing errorCode reads as 0, which
     * falls to the default branch and shows the server-error toast.
     */
    public void onEventMainThread(UserEvent.UserInternalEvent event) {
        endLoading();

        User user = event.user;
        if (UserUtil.isValidUser()) {
            handleSuccess(user);
        } else {
            Bundle data = event.bundle;
            int error = data.getInt("errorCode", 0);
            String desc = data.getString("errorDesc");
            handleFailure(error, desc);
            // The stored account is cleared only after the error message has been chosen and
            // shown.
            AccountManager.getInstance(getApplicationContext()).cleanAccount();
        }
    }

    private void handleSuccess(User user) {
        // CountDownService is stopped first, before either navigation branch runs.
        stopService(new Intent(this, CountDownService.class));

        //用户没有昵称跳转到完善资料UI；如果是新注册帐号，也强制跳转完善资料
        if (TextUtils.isEmpty(user.getNickname()) || user.isNewUser == 1) {
            //未完善就跳转到完善资料页面
            UserProfileActivity.perfectProfile(this);
            // Only the profile branch finishes here; the home branch leaves this activity to
            // HomeAct.jumpToHome.
            finish();
        } else {
            //登录成功，跳转到首页
            HomeAct.jumpToHome(this);
        }
    }

    @Override
    public void onLoginStart() {
        // Called when a login attempt starts; shows the tip_logging_in text.
        showLoading(getString(R.string.tip_logging_in), false);
    }

    @Override
    public void onLoginEnd() {
        // onLoginEnd and onLoginError both just hide the loading indicator; error feedback comes
        // through the UserInternalEvent path.
        endLoading();
    }

    @Override
    public void onLoginError() {

        endLoading();
    }

}
