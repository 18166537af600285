/*
 * Drives the first step of password recovery. It fetches an image captcha on start and keeps the
 * confirm button enabled only while the account and code fields both hold text. On confirm it
 * classifies the account as phone (type 1) or mail (type 2) and asks the server to check it. The
 * reply's result code picks the outcome: a matching flag hands the account to
 * ForgetPasswordActivity.nextStep2, an unregistered account gets a dialog offering to register,
 * and a rejected code reloads the captcha. mAccount and mType are written before each check and
 * read back by the response handlers.
 */
package com.quavelio.starspace.module.user.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavelio.starspace.R;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.module.user.login.activity.ForgetPasswordActivity;
import com.quavelio.starspace.module.user.request.AccountApi;
import com.quavelio.starspace.module.user.widget.AccountEditor;
import com.quavelio.starspace.module.user.widget.util.EditorDelegate;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

import utils.PhoneUtils;
import utils.StringUtils2;
import utils.ui.TwoButtonDialog;

public class ForgetPwd1Fm extends BaseFragment implements EditorDelegate.EditActionListener {
    /**
     * Values of the "result" field in the account-check reply; handleCheckResp maps each one to a
     * prompt, and 0 means success.
     */
    public static final int ACCOUNT_NULL              = 1001;
    public static final int NO_EMAIL_ACCOUNT          = 1002;
    public static final int NO_PHONE_ACCOUNT          = 1003;
    public static final int NO_NUM_ACCOUNT            = 1004;
    public static final int VERIFY_INVALID            = 1006;
    public static final int API_ERROR                 = 1009;

    /**
     * Filled by ButterKnife.bind in onCreateView, so they are null until the view exists.
     */
    @Bind(R.id.editor_account) AccountEditor mAccountEditor;
    @Bind(R.id.et_verify_code) EditText      mVerifyCodeEditor;
    @Bind(R.id.iv_verify_code) ImageView     mVerifyCodeView;
    @Bind(R.id.btn_confirm)    Button        mConfirmBtn;

    /**
     * Set by checkAccount before the request goes out, so the response handlers know which account
     * and kind to report; mType is 1 for phone and 2 for mail.
     */
    private String mAccount;
    private int    mType;

    /**
     * The arguments bundle stays empty; this step takes no input.
     */
    public static ForgetPwd1Fm newInstance() {
        Bundle      args     = new Bundle();
        ForgetPwd1Fm fragment = new ForgetPwd1Fm();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_forget_pwd1, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the first captcha once the activity exists; later reloads come from tapping the
        // image or from a VERIFY_INVALID reply.
        reloadVerifyCode();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAccountEditor.setEditListener(this);
        // The button stays disabled until afterEditorChanged sees text in both fields.
        mConfirmBtn.setEnabled(false);
        ImageView   noticeIv      = (ImageView) view.findViewById(R.id.iv_icon);
        ImageButton imgCleanRb = (ImageButton) view.findViewById(R.id.btn_clear1);
        // The delegate reports edits of the code field to this fragment, the same listener the
        // account editor uses, so a change in either field reruns afterEditorChanged.
        EditorDelegate editorDelegate = new EditorDelegate(noticeIv, mVerifyCodeEditor, imgCleanRb);
        editorDelegate.setEditListener(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the keyboard action to default handling.
        return false;
    }

    @Override
    public void afterEditorChanged(Editable s) {
        // Only length is tested here. For example, account "a" with an empty code keeps confirm
        // off, and one typed digit turns it on; format checks wait for nextStep.
        if (mAccountEditor.length() > 0 && mVerifyCodeEditor.length() > 0) {
            mConfirmBtn.setEnabled(true);
        } else {
            mConfirmBtn.setEnabled(false);
        }
    }

    @OnClick(R.id.iv_verify_code) void refreshVerifyCode() {
        reloadVerifyCode();
    }

    @OnClick(R.id.btn_confirm) void confirm() {
        nextStep();
    }

    private void checkAccount(String account, String verifyCode, int type) {
        mAccount = account;
        mType = type;
        // onBefore shows the loading view and onAfter ends it, so it goes away whether the call
        // reached onResponse or onError.
        AccountApi.checkAccount(mAccount, verifyCode, new StringCallback() {
            @Override
            public void onBefore(Request request) {
                showLoading("", false);
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                handleNetworkError(e);
            }

            @Override
            public void onAfter() {
                endLoading();
            }

            @Override
            public void onResponse(String response) {
                handleCheckResp(response);
            }
        });

    }

    private void handleCheckResp(String response) {
        try {
            // An unparsable body throws into the catch below and shows the server error toast.
            JSONObject json = new JSONObject(ForgetPasswordActivity.trimResp(response));
            // optInt gives 0 when "result" is missing, so such a body takes the success branch.
            int ret = json.optInt("result");
            switch (ret) {
                case 0:
                    checkedAccountOk(json.optJSONObject("data"));
                    return;
                case ACCOUNT_NULL:
                    promptNotReg(mType, mAccount);
                    return;
                case NO_EMAIL_ACCOUNT:
                    promptMailNotReg(mAccount);
                    return;
                case NO_PHONE_ACCOUNT:
                    promptPhoneNotReg(mAccount);
                    return;
                // This code gets the same not-registered prompt as an empty account result.
                case NO_NUM_ACCOUNT:
                    promptNotReg(mType, mAccount);
                    return;
                case VERIFY_INVALID:
                    // The server rejected the current image, so a fresh captcha is fetched along
                    // with the error toast.
                    reloadVerifyCode();
                    showToast(R.string.tip_verify_code_error);
                    return;
                case API_ERROR:
                    showToast(R.string.tip_server_error);
                    return;
                default:
                    showToast(R.string.tip_server_error);
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.tip_server_error);
        }
    }

    // type 1 is a phone account, type 2 a mail account
    private void promptNotReg(int type, String sAccount) {
        // Any other type shows nothing; nextStep only passes 1 or 2.
        if (type == 1) {
            promptPhoneNotReg(sAccount);
        } else if (type == 2) {
            promptMailNotReg(sAccount);
        }
    }

    private void promptMailNotReg(final String sAccount) {
        // Choosing register (isCancel false) calls redirect2Reg with the account; cancel only
        // closes the dialog.
        showTwoBtnDialog(null, getString(R.string.tip_email_not_register), R.string.cancel, R.string.register, true, new TwoButtonDialog.DialogClickListener() {
            @Override
            public void onClick(boolean isCancel, View v) {
                if (!isCancel) {
                    redirect2Reg(sAccount);
                }
            }
        });
    }

    private void promptPhoneNotReg(final String sAccount) {
        showTwoBtnDialog(null, getString(R.string.tip_phone_not_register), R.string.cancel, R.string.register, true, new TwoButtonDialog.DialogClickListener() {
            @Override
            public void onClick(boolean isCancel, View v) {
                if (!isCancel) {
                    redirect2Reg(sAccount);
                }
            }
        });
    }

    private void checkedAccountOk(JSONObject data) {
        int match = 0;
        // The data object holds one flag per account kind: "v2" is read for mail and "v3" for
        // phone. A missing key counts as 0 and leads to the not-registered prompt.
        if (mType == 2) {
            match = data.optInt("v2", 0);
        } else if (mType == 1) {
            match = data.optInt("v3", 0);
        }

        if (match != 0) {
            // The cast requires ForgetPasswordActivity as host, which moves on to the next step
            // with the checked type and account.
            ForgetPasswordActivity activity = (ForgetPasswordActivity) getActivity();
            activity.nextStep2(mType, mAccount);
        } else {
           promptNotReg(mType, mAccount);
        }
    }


    private void redirect2Reg(String sAccount) {
        Intent intent = new Intent();
        intent.putExtra("account", sAccount);
        intent.putExtra("reg", true);
        // Finishes the activity with RESULT_OK and the extras "account" and "reg" set to true, so
        // a caller that started it for a result gets the typed account back.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private void nextStep() {
        String account    = mAccountEditor.getText();
        String verifyCode = mVerifyCodeEditor.getText().toString();


        // Phone is tested first, so input that passes both tests is checked as type 1; input that
        // passes neither never reaches the server.
        if (PhoneUtils.isValidPhoneNumber(account)) {
            checkAccount(account, verifyCode, 1);
        } else if (StringUtils2.isEmailAddress(account)) {
            checkAccount(account, verifyCode, 2);
        } else {
            showToast(R.string.tip_phone_or_email_error);
        }
    }

    private void reloadVerifyCode() {
        // No loading view is shown; on success the new bitmap replaces the captcha image.
        AccountApi.loadImgVerifyCode(new BitmapCallback() {
            @Override
            public void onError(Call call, Exception e) {
                handleNetworkError(e);
            }

            @Override
            public void onResponse(Bitmap response) {
                mVerifyCodeView.setImageBitmap(response);
            }
        });
    }

    private void handleNetworkError(Exception e) {
        // SvrException and other failures, such as timeouts, all show the network error toast.
        showToast(R.string.tip_network_error);
    }
}
