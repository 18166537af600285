/*
 * Runs the second recovery step on top of RegisterVerifyFm, reusing its account, type, code editor
 * and password editor. sendVerifyCode asks for a phone or mail code according to the type. Once
 * checkInput passes, confirm checks the entered code. A 0 result sends the new password, and a
 * second 0 finishes the activity with the account and password. Each reply is parsed as JSON, and
 * its "result" code picks a toast or the next request; a parse failure shows the server error
 * toast.
 */
package com.quavelio.starspace.module.user.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.user.login.activity.ForgetPasswordActivity;
import com.quavelio.starspace.module.user.request.AccountApi;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

public class ForgetPwd2Fm extends RegisterVerifyFm {
    /**
     * Result codes from the send, check and reset requests; only some of them have a case in the
     * switches below, and the rest reach a default branch.
     */
    public static final int GATEWAY_ERROR            = 12;   //网关错误
    public static final int NO_PERMISSION            = 4001; //禁止访问
    public static final int VERIFY_CODE_NOT_MATCH    = 3002;
    public static final int VERIFY_CODE_TOO_MAX      = 3003; //验证码超过次数
    public static final int SEND_EMAIL_VERIFY_CODE_FAIL = 3007;
    public static final int SEND_PHONE_VERIFY_CODE_FAIL = 3005;
    public static final int PHONE_NOT_SET            = 1101; //手机号没有设置
    public static final int EMAIL_NOT_SET            = 1201; //邮箱没有设置
    public static final int PHONE_INCONSISTENT       = 1104; //发送手机号码不一致
    public static final int EMAIL_INCONSISTENT       = 1204; //发送邮箱不一致
    public static final int RESET_FREQUENT           = 1010;
    public static final int VERIFY_CODE_NOT_EXIST    = 3009;  //验证码记录不存在
    public static final int UID_NOT_MATCH            = 3010;  //帐号uid不匹配
    public static final int VERIFY_CODE_VERIFIED     = 3011; //已经验证过了
    public static final int VERIFY_CODE_EXPIRE       = 3012;
    public static final int NOT_SUPPORT_TYPE         = 32;
    public static final int VERIFY_CODE_EMPTY        = 33; //验证码为空
    public static final int AUTHKEY_EXCEPTION        = 41;
    public static final int AUTHKEY_4002             = 4002;
    public static final int AUTHKEY_PERMISSION_DENIED= 4003; //权限不足
    public static final int AUTHKEY_MAXTIME          = 4004; //超过验证的最大次数
    public static final int NO_AUTHKEY                = 4005;

    /**
     * regType takes the same values as the first step, 1 for phone and 2 for mail; it and the
     * account are stored under "type" and "account".
     */
    public static ForgetPwd2Fm newInstance(int regType, String account) {
        Bundle      args     = new Bundle();
        ForgetPwd2Fm fragment = new ForgetPwd2Fm();
        args.putInt("type", regType);
        args.putString("account", account);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_forget_pwd2, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick(R.id.btn_confirm) @Override
    protected void confirm() {
        // checkInput comes from RegisterVerifyFm; the password is only sent after the code check
        // returns 0.
        if (checkInput()) {
            checkVerifyCode();
        }
    }

    // type 1 is a phone account, type 2 a mail account
    @Override
    protected void sendVerifyCode() {
        StringCallback callback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                // A failed send stops the countdown on mVerifyEditor and shows the server error
                // toast.
                mVerifyEditor.stopCountDown();
                showToast(R.string.tip_server_error);
            }

            @Override
            public void onResponse(String response) {
                handleSendResult(response);
            }
        };

        // An mRegType other than 1 or 2 sends nothing.
        if (mRegType == 1) {
            AccountApi.sendPhoneCaptcha(mAccount, callback);
        } else if (mRegType == 2) {
            AccountApi.sendMailCaptcha(mAccount, callback);
        }
    }

    private void handleSendResult(String response) {
        try {
            JSONObject json = new JSONObject(ForgetPasswordActivity.trimResp(response));
            int retCode = json.optInt("result");
            // Success and any code not listed return without a message.
            switch (retCode) {
                case PHONE_NOT_SET:
                    showToast("没有设置手机号码");
                    return;
                case PHONE_INCONSISTENT:
                    showToast("发送手机号码不一致");
                    return;
                case EMAIL_NOT_SET:
                    showToast("没有设置邮箱");
                    return;
                case EMAIL_INCONSISTENT:
                    showToast("发送邮箱不一致");
                    return;
                case VERIFY_CODE_TOO_MAX:
                    showToast("验证码超过次数");
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.tip_server_error);
        }
    }

    private void checkVerifyCode() {
        StringCallback callback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                showToast(R.string.tip_server_error);
            }

            @Override
            public void onResponse(String response) {
                handleCheckResult(response);
            }
        };

        String captchaVal = mVerifyEditor.getText();
        // The phone check sends only the code, while the mail check also sends the account.
        if (mRegType == 1) {
            AccountApi.checkPhoneCaptcha(captchaVal, callback);
        } else if (mRegType == 2) {
            AccountApi.checkMailCaptcha(mAccount, captchaVal, callback);
        }
    }

    private void handleCheckResult(String response) {
        try {
            JSONObject json = new JSONObject(ForgetPasswordActivity.trimResp(response));
            int retCode = json.optInt("result");
            switch (retCode) {
                case 0:
                    // A 0 result chains straight into the reset request with the password typed in
                    // mPwdEditor.
                    resetPassword();
                    return;
                case VERIFY_CODE_EMPTY:
                    showToast("验证码空");
                    return;
                case VERIFY_CODE_EXPIRE:
                    showToast(R.string.tip_verify_code_expire);
                    return;
                case VERIFY_CODE_NOT_EXIST:
                    showToast(R.string.tip_verify_code_error);
                    return;
                case VERIFY_CODE_NOT_MATCH:
                    showToast("验证码类型不匹配");
                    return;
                case VERIFY_CODE_VERIFIED:
                    showToast("已验证过");
                    return;
                case UID_NOT_MATCH:
                    showToast("账号uid不匹配");
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.tip_server_error);
        }
    }

    private void resetPassword() {
        String passwd      = mPwdEditor.getText();
        AccountApi.resetPwd(passwd, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                showToast(R.string.tip_server_error);
            }

            @Override
            public void onResponse(String response) {
                handleResetPwdResult(response);
            }
        });
    }

    private void handleResetPwdResult(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int   ret  = json.optInt("result");
            switch (ret) {
                // Only 0 ends the flow; RESET_FREQUENT and GATEWAY_ERROR show a toast, and other
                // codes leave the screen unchanged.
                case 0:
                    complete2Login();
                    return;
                case RESET_FREQUENT:
                    showToast("操作频繁");
                    return;
                case GATEWAY_ERROR:
                    showToast(R.string.tip_server_error);
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.tip_server_error);
        }
    }

    private void complete2Login() {
        String passwd = mPwdEditor.getEditor().getText().toString();

        Intent intent = new Intent();
        intent.putExtra("account", mAccount);
        intent.putExtra("password", passwd);
        Activity activity = getActivity();
        // The reply can arrive after the fragment has left its activity, when getActivity returns
        // null; the result is then dropped.
        if (activity == null) {
            return;
        }
        // RESULT_OK with the "account" and "password" extras gives a caller that started the
        // activity for a result the new credentials.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
