/*
 * Screen for changing the account password. onViewCreated limits each of the three fields to 16
 * characters with a length filter plus AsciiCodeLimitFilter, and registers the fragment as their
 * shared text watcher, which enables the commit button only while all three fields are non-empty.
 * commit checks the input again and sends the old and new passwords to UserApi.modifyPwd, each
 * passed through MD5.encrypt twice. On success it stores the plain new password through
 * AccountManager and closes. The view fields are filled by ButterKnife.bind in onCreateView, so
 * every method that uses them depends on that call having run first.
 */
package com.quavelio.starspace.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavelio.starspace.R;
import com.quavelio.starspace.app.AccountManager;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.UserApi;
import com.quavelio.starspace.utils.AsciiCodeLimitFilter;
import com.quavelio.starspace.utils.EditTextWithClearBtnHelper;
import com.cyvolio.common.encrypt.MD5;

import okhttp3.Request;

/**
 * 修改密码
 */
public class ModifyPwdFm extends BaseFragment implements TextWatcher {

    @Bind(R.id.et_pwd_old)
    EditText etPwdOld;

    @Bind(R.id.et_pwd_new)
    EditText etPwdNew;

    @Bind(R.id.et_pwd_confirm)
    EditText etPwdConfirm;

    @Bind(R.id.btn_commit)
    Button btnCommit;

    /**
     * One watcher serves all three fields, so s is ignored and every field is rechecked on each
     * edit; for example old "a", new empty and confirm "b" leaves the button disabled.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (etPwdNew.length() > 0 && etPwdConfirm.length() > 0 && etPwdOld.length() > 0) {
            btnCommit.setEnabled(true);
        } else {
            btnCommit.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fm_modify_pwd, null);
        // Binding must happen here, before onViewCreated, because the filters and listeners set up
        // there use the bound fields.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The button starts disabled because all fields are empty, and afterTextChanged only runs
        // after the first edit.
        btnCommit.setEnabled(false);
        etPwdOld.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), new AsciiCodeLimitFilter()});
        etPwdNew.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), new AsciiCodeLimitFilter()});
        etPwdConfirm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), new AsciiCodeLimitFilter()});

        etPwdOld.addTextChangedListener(this);
        new EditTextWithClearBtnHelper(etPwdOld, findView(R.id
                .clear_etPwdOld));

        etPwdNew.addTextChangedListener(this);
        new EditTextWithClearBtnHelper(etPwdNew, findView(R.id
                .clear_etPwdNew));

        etPwdConfirm.addTextChangedListener(this);
        new EditTextWithClearBtnHelper(etPwdConfirm, findView(R.id
                .clear_etPwdConfirm));
    }

    @OnClick(R.id.ib_back)
    void back() {
        finish();
    }

    @OnClick(R.id.btn_commit)
    void commit() {
        final String pwdOld = etPwdOld.getText().toString();
        final String pwdNew = etPwdNew.getText().toString();
        String pwdConfirm = etPwdConfirm.getText().toString();

        // Empty fields are rejected here even though the button is normally disabled while any
        // field is empty.
        if (TextUtils.isEmpty(pwdOld) || TextUtils.isEmpty(pwdNew) || TextUtils.isEmpty(pwdConfirm)) {
            showToast(R.string.please_input);
            return;
        }

        // The new password must be 6 to 16 characters; for example "abc12" has 5, so the
        // please_input toast is shown and nothing is sent.
        if (pwdNew.length() < 6 || pwdNew.length() > 16) {
            showToast(R.string.please_input);
            return;
        }

        if (!pwdNew.equals(pwdConfirm)) {
            showToast(R.string.confirm_psw_err);
            return;
        }
        // Both passwords are passed through MD5.encrypt twice before sending, while the confirm
        // value is only compared locally and never sent.
        UserApi.modifyPwd(MD5.encrypt(MD5.encrypt(pwdOld)), MD5.encrypt(MD5.encrypt(pwdNew)), new
                RespCallback<Object>() {

                    @Override
                    public void onBefore(Request request) {
                        showLoading("保存中");
                    }

                    @Override
                    public void onAfter() {
                        endLoading();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        // The value stored here is the plain new password, not the
                        // double-encrypted value sent to the server.
                        AccountManager.changePwd(getContext(), pwdNew);
                        showToast(R.string.modify_success);
                        finish();
                    }

                    @Override
                    public void onBusiness(int code) {
                        switch (code) {
                            //旧密码错误
                            case 412:
                                showToast(R.string.old_psw_err);
                                break;
                            //密码输入错误
                            case 411:
                                showToast(R.string.please_input);
                                break;
                            // Any code other than 411 or 412 falls back to the generic failure
                            // toast.
                            default:
                                showToast(R.string.modify_failure);
                        }
                    }
                });
    }
}
