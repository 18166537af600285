/*
 * A registration step that takes a phone number or an email and asks the server whether it is
 * already bound. It then either moves the host RegisterActivity on or offers to log in with that
 * account. The next button is enabled whenever the editor holds text. nextStep picks type 1 for a
 * valid phone number or type 2 for an email and passes it to checkAccount. A prefilled account
 * arrives through the arguments set by newInstance, and choosing to log in finishes the host with
 * RESULT_OK and the account as a result extra.
 */
package com.quavelio.starspace.module.user.login.fragment;

import android.app.Activity;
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavelio.starspace.R;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.callback.JsonCallback;
import com.quavelio.starspace.module.user.login.activity.RegisterActivity;
import com.quavelio.starspace.module.user.request.AccountApi;
import com.quavelio.starspace.module.user.widget.AccountEditor;
import com.quavelio.starspace.module.user.widget.util.EditorDelegate;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

import utils.PhoneUtils;
import utils.StringUtils2;
import utils.ui.TwoButtonDialog;

/**
 * 注册账号
 */
public class RegisterAccountFm extends BaseFragment implements EditorDelegate.EditActionListener {

    @Bind(R.id.editor_account)
    AccountEditor mAccountEditor;
    @Bind(R.id.btn_next)
    Button        btnNext;

    /**
     * Click guard for nextStep: each accepted click clears it and sets it again 1000 ms later, so
     * taps within that second are ignored.
     */
    private boolean canClickable = true;

    public static RegisterAccountFm newInstance(String account) {
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        RegisterAccountFm fm = new RegisterAccountFm();
        fm.setArguments(bundle);
        return fm;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnNext.setEnabled(false);
        mAccountEditor.setEditListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read without a null check, so the fragment must be created through
        // newInstance. An empty or missing account leaves the editor blank.
        String account = getArguments().getString("account");
        if (!TextUtils.isEmpty(account)) mAccountEditor.setText(account);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent and bound here, before onViewCreated uses btnNext and
        // mAccountEditor.
        View view = inflater.inflate(R.layout.fm_register_account, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.btn_next)
    void nextStep() {
        if (canClickable) {
            canClickable = false;
            // The reset is posted on the button, so it runs on the main thread one second after
            // the click.
            btnNext.postDelayed(new Runnable() {
                @Override
                public void run() {
                    canClickable = true;
                }
            }, 1000);
            String account = mAccountEditor.getText();
            // Phone is checked before email, so text that passes both checks registers as a phone,
            // type 1.
            if (PhoneUtils.isValidPhoneNumber(account)) {
                phoneRegister(account);
            } else if (StringUtils2.isEmailAddress(account)) {
                emailRegister(account);
            } else {
                showToast(R.string.tip_phone_or_email_error);
            }
        }
    }

    private void phoneRegister(String account) {
        checkAccount(account, 1);
    }

    private void emailRegister(String account) {
        checkAccount(account, 2);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    @Override
    public void afterEditorChanged(Editable editable) {
        // Only emptiness is checked here, so any text enables the button; the format is validated
        // on click.
        boolean canNext = editable.length() > 0;
        if (canNext) {
            btnNext.setEnabled(true);
        } else {
            btnNext.setEnabled(false);
        }
    }

    private void checkAccount(final String account, final int type) {
        // Loading is shown here and again in onBefore, and onAfter ends it after either outcome.
        showLoading("", false);
        AccountApi.checkAccountBind(account, new JsonCallback() {
            @Override
            public void onAfter() {
                endLoading();
            }

            @Override
            public void onBefore(Request request) {
                showLoading("", false);
            }

            @Override
            public void onError(Call call, Exception e) {
                // Errors are logged and the user is told the check failed.
                e.printStackTrace();
                showToast(R.string.tip_server_error);
            }

            @Override
            public void onResponse(JSONObject response) {
                // Only result 200 is acted on. binded 0 means the account is free and moves the
                // host to step two with the type and account. binded 1 offers login, and any other
                // binded value does nothing. The cast requires the host to be RegisterActivity.
                if (200 == response.optInt("result")) {
                    int binded = response.optInt("binded");
                    if (binded == 0) {
                        ((RegisterActivity) getActivity()).nextStep2(type, account);
                    } else if (binded == 1) {
                        if (type == 1)
                            promptPhoneExist(account);
                        else
                            promptEmailExist(account);
                    }
                } else {
                    showToast(R.string.tip_server_error);
                }
            }
        });
    }

    private void promptEmailExist(final String account) {
        showTwoBtnDialog(null, getString(R.string.tip_email_had_reg_and_direct_login), R
                .string.cancel, R.string.tip_login_direct, true, new TwoButtonDialog.DialogClickListener() {
            @Override
            public void onClick(boolean isLeft, View v) {
                // Only the right button redirects; the left button triggers nothing in this
                // listener.
                if (!isLeft) {
                    redirectLogin(account);
                }
            }
        });
    }

    private void promptPhoneExist(final String account) {
        showTwoBtnDialog(null, getString(R.string.tip_phone_had_reg_and_direct_login), R
                .string.cancel, R.string.tip_login_direct, false, new TwoButtonDialog.DialogClickListener() {
            @Override
            public void onClick(boolean isLeft, View v) {
                if (!isLeft) {
                    redirectLogin(account);
                }
            }
        });
    }

    /**
     * 跳转到登录页
     */
    private void redirectLogin(String account) {
        // The account is returned in an extra named account with RESULT_OK, and then the host
        // activity finishes.
        Intent intent = new Intent();
        intent.putExtra("account", account);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
