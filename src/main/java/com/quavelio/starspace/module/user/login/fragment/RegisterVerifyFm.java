/*
 * Second step of account registration: shows where a verification code was sent, requests that
 * code, and collects the code and a password before registering. The account and its type (1
 * phone, 2 mail) arrive as arguments and are read in onCreate. Views are bound in onCreateView and
 * listeners attached in onViewCreated; onActivityCreated then fills the tip text and triggers the
 * first code request. Edits in either editor drive afterEditorChanged, which enables confirm.
 * confirm validates, regAccount posts through AccountApi, and on success handleRegResult hands the
 * account and password back to the host activity.
 */
package com.quavelio.starspace.module.user.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.WebPageActivity;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.callback.JsonCallback;
import com.quavelio.starspace.module.user.request.AccountApi;
import com.quavelio.starspace.module.user.widget.PasswordEditor;
import com.quavelio.starspace.module.user.widget.VerifyCodeEditor;
import com.quavelio.starspace.module.user.widget.util.EditorDelegate;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

public class RegisterVerifyFm extends BaseFragment implements VerifyCodeEditor.OnVerifyCodeClickListener,
        EditorDelegate.EditActionListener {
    @Bind(R.id.tv_register_send_tip)
    protected TextView mSendTip;
    @Bind(R.id.editor_password)
    protected PasswordEditor mPwdEditor;
    @Bind(R.id.editor_verify)
    protected VerifyCodeEditor mVerifyEditor;
    @Bind(R.id.btn_confirm)
    protected Button mConfirmBtn;

    /**
     * Phone number or mail address being registered; empty if the "account" key is missing, null
     * if the fragment has no arguments.
     */
    protected String mAccount;
    /**
     * 1 selects the phone endpoints and 2 the mail ones; any other value makes regAccount and
     * sendVerifyCode send nothing.
     */
    protected int mRegType = 1;

    /**
     * Guards against repeat registration requests: regAccount clears it, and a posted task sets it
     * back after one second whether or not the request has finished.
     */
    private boolean canClickable = true;


    /**
     * Returns the account and the password currently typed to the host activity with RESULT_OK,
     * then finishes that activity.
     */
    private void complete2Login(String uid, String sessionId) {
        String pwd = mPwdEditor.getEditor().getText().toString();
        Intent intent = new Intent();
        intent.putExtra("account", mAccount);
        intent.putExtra("password", pwd);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private void handleRegResult(JSONObject obj) {
        // optInt gives 0 when "result" is missing or not a number, which falls to the default
        // branch. Example: result 600 with msg 1 shows the expired-code toast, result 600 with msg
        // 3 the wrong-code toast, and result 201 counts as success like 200.
        int result = obj.optInt("result");
        switch (result) {
            case 200:
            case 201:
                String sessionId = obj.optString("sessionid");
                String uid = obj.optString("uid");
                complete2Login(uid, sessionId);
                break;
            case 600:
                int msgId = obj.optInt("msg");
                if (msgId == 1) {
                    showToast(R.string.tip_verify_code_expire);
                } else {
                    showToast(R.string.tip_verify_code_error);
                }
                break;
            default:
                showToast(R.string.tip_server_error);
                break;
        }
    }

    /**
     * Stores type and account as fragment arguments so onCreate can read them back, including
     * after the system recreates the fragment.
     */
    public static RegisterVerifyFm newInstance(int type, String account) {
        Bundle b = new Bundle();
        b.putInt("type", type);
        b.putString("account", account);
        RegisterVerifyFm fm = new RegisterVerifyFm();
        fm.setArguments(b);

        return fm;
    }

    private void regAccount() {
        if (canClickable) {
            canClickable = false;
            // Posting on the editor's view runs the reset on the main thread after 1000 ms.
            mVerifyEditor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    canClickable = true;
                }
            }, 1000);
            String verifyCode = mVerifyEditor.getText();
            String pwd = mPwdEditor.getText();
            // onBefore and onAfter bracket the request with showLoading and endLoading; a network
            // failure and an unrecognised result both end in the server-error toast.
            JsonCallback callback = new JsonCallback() {
                @Override
                public void onBefore(Request request) {
                    showLoading("", false);
                }

                @Override
                public void onError(Call call, Exception e) {
                    e.printStackTrace();
                    showToast(R.string.tip_server_error);
                }

                @Override
                public void onResponse(JSONObject obj) {
                    handleRegResult(obj);
                }

                @Override
                public void onAfter() {
                    endLoading();
                }
            };
            if (mRegType == 1) {//register by phone
                AccountApi.regPhoneAccount(mAccount, pwd, verifyCode, callback);
            } else if (mRegType == 2) {
                AccountApi.regMailAccount(mAccount, pwd, verifyCode, callback);
            }
        }
    }

    /**
     * Opens the user agreement page in WebPageActivity, passing its address and the localized
     * title as extras.
     */
    @OnClick(R.id.tv_accept_agreement)
    protected void acceptAgreement() {
        Intent intent = new Intent(getContext(), WebPageActivity.class);
        intent.putExtra("url", "http://web.app-portal.example/app/useragreement.html");
        intent.putExtra("title", getString(R.string.user_agreement));
        startActivity(intent);
    }

    /**
     * Runs after any edit in either editor. Confirm is enabled only for a code of exactly 6
     * characters and a non-empty password, so a 5-character code keeps it disabled. This password
     * rule is looser than checkInput's 6 to 16.
     */
    @Override
    public void afterEditorChanged(Editable editable) {
        int verifyCodeLen = mVerifyEditor.length();
        int pwdLen = mPwdEditor.length();
        boolean enabled = true;

        if (verifyCodeLen != 6 || pwdLen <= 0) {
            enabled = false;
        }
        mConfirmBtn.setEnabled(enabled);
    }

    /**
     * Checks the code before the password so at most one toast appears. Example: a 6-character
     * code with a 4-character password shows the password-strength toast and returns false.
     */
    protected boolean checkInput() {
        if (mVerifyEditor.length() != 6) {
            showToast(R.string.tip_verify_code_format_error);
        } else {
            int pwdLen = mPwdEditor.length();
            if (pwdLen < 6 || pwdLen > 16) {
                showToast(R.string.tip_pwd_strength_invalid);
            } else {
                return true;
            }
        }
        return false;
    }


    /**
     * Reached through the binder's debounced click; regAccount runs only when checkInput passes.
     */
    @OnClick(R.id.btn_confirm)
    protected void confirm() {
        if (checkInput()) {
            regAccount();
        }
    }

    /**
     * The lifecycle calls onViewCreated before this method, so the code-click listener is already
     * registered when the code view's click is performed below.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mRegType == 1) {
            mSendTip.setText(getString(R.string.tip_register_send_phone, mAccount));
        } else if (mRegType == 2) {
            mSendTip.setText(getString(R.string.tip_register_send_email, mAccount));
        }

        mVerifyEditor.getVerifyCodeView().performClick();
    }

    /**
     * Missing keys default to phone type and an empty account; with no arguments at all, the
     * fields keep 1 and null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            mRegType = b.getInt("type", 1);
            mAccount = b.getString("account", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. ButterKnife.bind then runs the generated binder, which fills
        // the @Bind fields and wires the click methods.
        View view = inflater.inflate(R.layout.fm_register_verify, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the editor's resend countdown when the fragment is destroyed.
        mVerifyEditor.stopCountDown();
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Returning false leaves the keyboard action unconsumed, so the default handling applies.
        return false;
    }

    @Override
    public void onVerifyCodeClick() {
        // Focuses the code field, starts the resend countdown, then requests the code;
        // sendVerifyCode stops the countdown again if the request fails.
        mVerifyEditor.focus();
        mVerifyEditor.startCountDown();
        sendVerifyCode();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mVerifyEditor.setCodeClickListener(this);
        mVerifyEditor.setEditListener(this);
        mPwdEditor.setEditListener(this);

        // Confirm starts disabled; only afterEditorChanged enables it, once both fields meet its
        // length rule.
        mConfirmBtn.setEnabled(false);
    }

    protected void sendVerifyCode() {
        JsonCallback callback = new JsonCallback() {
            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                mVerifyEditor.stopCountDown();
                showToast(R.string.tip_server_error);
            }

            @Override
            public void onResponse(JSONObject obj) {
                int result = obj.optInt("result");
                int data = obj.optInt("data");
                // A phone send counts as successful whatever the reply; a mail send needs result
                // 200 and data 1. Example: mail type with result 200 and data 0 shows the
                // server-error toast.
                if ((result == 200 && mRegType == 2 && data == 1)
                        || mRegType == 1) {
                    //发送成功,无处理
                } else {
                    showToast(R.string.tip_server_error);
                }
            }
        };
        if (mRegType == 1) {
            AccountApi.sendVerifyCode2Phone(mAccount, callback);
        } else if (mRegType == 2) {
            AccountApi.sendVerifyCode2Mail(mAccount, callback);
        }
    }


}
