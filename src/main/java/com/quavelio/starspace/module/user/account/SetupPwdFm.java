/*
 * Sets a password for an account, opened from AccountManageFm for phone accounts, with the new
 * password typed twice. The commit button is enabled only while both fields hold text. commit
 * checks that the new password is 6 to 16 characters and matches the confirmation, then sends it
 * hashed twice with MD5 to AccountApi.setupPwd. On success it shows a tip and closes, and unlike
 * ModifyPwdFm it stores nothing in AccountManager.
 */
package com.quavelio.starspace.module.user.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavelio.starspace.R;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.module.user.request.AccountApi;
import com.quavelio.starspace.ui.CornerTextView;
import com.quavelio.starspace.utils.text.AsciiCodeLimitFilter;
import com.cyvolio.common.encrypt.MD5;

import okhttp3.Request;

public class SetupPwdFm extends BaseFragment implements TextWatcher {

  @Bind(R.id.et_pwd_new)
  EditText etPwdNew;

  @Bind(R.id.et_pwd_confirm)
  EditText etPwdConfirm;

  /**
   * A CornerTextView acts as the button, so its enabled state decides whether taps reach commit.
   */
  @Bind(R.id.btn_commit)
  CornerTextView btnCommit;

  @OnClick(R.id.btn_title_bar_left)
  void back() {
    finish();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fm_setup_pwd, null);
    ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Stays disabled until afterTextChanged sees text in both fields.
    btnCommit.setEnabled(false);
    // Caps input at 16 characters, the same upper bound commit checks.
    etPwdNew.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16), new AsciiCodeLimitFilter() });
    etPwdConfirm.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16), new AsciiCodeLimitFilter() });
    etPwdNew.addTextChangedListener(this);
    etPwdConfirm.addTextChangedListener(this);
  }

  @OnClick(R.id.btn_commit)
  void commit() {
    final String pwdNew = etPwdNew.getText().toString();
    String pwdConfirm = etPwdConfirm.getText().toString();
    if (TextUtils.isEmpty(pwdNew) || TextUtils.isEmpty(pwdConfirm)) {
      showToast(R.string.hint_input_new_pwd);
      return;
    }
    // The accepted range is 6 to 16 characters. For example, length 5 fails and 16 passes.
    if (pwdNew.length() < 6 || pwdNew.length() > 16) {
      showToast(R.string.hint_input_new_pwd);
      return;
    }
    if (!pwdNew.equals(pwdConfirm)) {
      showToast(R.string.tip_pwd_confirm_error);
      return;
    }
    // The server receives the new password with MD5 applied twice.
    AccountApi.setupPwd(MD5.encrypt(MD5.encrypt(pwdNew)), new RespCallback<Object>() {
      @Override
      public void onSuccess(Object obj) {
        showToast(R.string.tip_setup_pwd_succeed);
        finish();
      }

      @Override
      public void onBusiness(int result) {
        // Result 411 shows the new-password hint, and every other business code shows a generic
        // server error.
        switch (result) {
          case 411:
            showToast(R.string.hint_input_new_pwd);
            break;
          default:
            showToast(R.string.svr_resp_svr_error);
            break;
        }
      }

      @Override
      public void onBefore(Request request) {
        showLoading("");
      }

      @Override
      public void onAfter() {
        endLoading();
      }
    });
  }

  @Override public void beforeTextChanged(CharSequence seq, int start, int count, int after) {

  }

  @Override public void onTextChanged(CharSequence seq, int start, int before, int count) {

  }

  /**
   * Enables commit only while both fields are non-empty, so "abc" with an empty confirmation stays
   * disabled. Length and match are left to commit.
   */
  @Override public void afterTextChanged(Editable edit) {
    int lengthA = etPwdNew.length();
    int lengthB = etPwdConfirm.length();
    if (lengthA > 0 && lengthB > 0) {
      btnCommit.setEnabled(true);
    } else {
      btnCommit.setEnabled(false);
    }
  }
}
