/*
 * Lets the user change a password by entering the old one, a new one and a confirmation. The
 * commit button stays disabled until all three fields hold text, rechecked after every edit.
 * commit checks the new password's length and match, then sends both passwords hashed twice with
 * MD5 to AccountApi.modifyPwd. On success it stores the new password through
 * AccountManager.changePwd and closes. Server result codes become toasts, and a loading indicator
 * covers the request.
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
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavelio.starspace.R;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.module.user.AccountManager;
import com.quavelio.starspace.module.user.request.AccountApi;
import com.quavelio.starspace.utils.EditTextWithClearBtnHelper;
import com.quavelio.starspace.utils.text.AsciiCodeLimitFilter;
import com.cyvolio.common.encrypt.MD5;

import okhttp3.Request;

public class ModifyPwdFm extends BaseFragment implements TextWatcher {

  @Bind(R.id.et_pwd_old)
  EditText etPwdOld;

  @Bind(R.id.et_pwd_new)
  EditText etPwdNew;

  @Bind(R.id.et_pwd_confirm)
  EditText etPwdConfirm;

  @Bind(R.id.btn_commit)
  Button btnCommit;

  @OnClick(R.id.btn_title_bar_left)
  void back() {
    finish();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Inflated without a parent and kept in the inherited mRootView field.
    mRootView = inflater.inflate(R.layout.fm_modify_pwd, null);
    ButterKnife.bind(this, mRootView);
    return mRootView;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Stays disabled until afterTextChanged sees text in all three fields.
    btnCommit.setEnabled(false);
    // Caps each field at 16 characters, the same upper bound commit checks, and applies
    // AsciiCodeLimitFilter.
    etPwdOld.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16), new AsciiCodeLimitFilter() });
    etPwdNew.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16), new AsciiCodeLimitFilter() });
    etPwdConfirm.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16), new AsciiCodeLimitFilter() });
    // The fragment itself watches all three fields, so any edit recomputes the button state from
    // every field.
    etPwdOld.addTextChangedListener(this);
    new EditTextWithClearBtnHelper(etPwdOld, findView(R.id.btn_clear_pwd_old));
    etPwdNew.addTextChangedListener(this);
    new EditTextWithClearBtnHelper(etPwdNew, findView(R.id.btn_clear_pwd_new));
    etPwdConfirm.addTextChangedListener(this);
    new EditTextWithClearBtnHelper(etPwdConfirm, findView(R.id.btn_clear_confirm));
  }

  @OnClick(R.id.btn_commit)
  void commit() {
    final String pwdOld = etPwdOld.getText().toString();
    final String pwdNew = etPwdNew.getText().toString();
    String pwdConfirm = etPwdConfirm.getText().toString();
    if (TextUtils.isEmpty(pwdOld)
        || TextUtils.isEmpty(pwdNew)
        || TextUtils.isEmpty(pwdConfirm)) {
      showToast(R.string.hint_input_new_pwd);
      return;
    }
    // The new password must be 6 to 16 characters. For example, "abc12" (5) gets the same hint as
    // empty input. The old password gets no length check.
    if (pwdNew.length() < 6 || pwdNew.length() > 16) {
      showToast(R.string.hint_input_new_pwd);
      return;
    }
    if (!pwdNew.equals(pwdConfirm)) {
      showToast(R.string.tip_pwd_confirm_error);
      return;
    }
    // Each password is hashed with MD5 and that result is hashed again before the request.
    AccountApi.modifyPwd(MD5.encrypt(MD5.encrypt(pwdOld)), MD5.encrypt(MD5.encrypt(pwdNew)),
        new RespCallback<Object>() {
      @Override public void onSuccess(Object obj) {
        // The stored password changes only after the server accepts. pwdNew is final so this
        // callback can read it.
        AccountManager.changePwd(getContext(), pwdNew);
        showToast(R.string.tip_modify_pwd_succeed);
        finish();
      }

      // Result 411 shows the new-password hint, 412 shows the wrong-old-password tip, and any
      // other code shows a generic server error.
      @Override public void onBusiness(int result) {
        switch (result) {
          case 411:
            showToast(R.string.hint_input_new_pwd);
            break;
          case 412:
            showToast(R.string.tip_old_pwd_error);
            break;
          default:
            showToast(R.string.svr_resp_svr_error);
            break;
        }
      }

      // The loading indicator shown here is closed in onAfter.
      @Override public void onBefore(Request request) {
        showLoading("保存中");
      }

      @Override public void onAfter() {
        endLoading();
      }
    });
  }

  @Override public void beforeTextChanged(CharSequence seq, int start, int count, int after) {

  }

  @Override public void onTextChanged(CharSequence seq, int start, int before, int count) {

  }

  /**
   * Runs after an edit to any of the three fields and reads all three lengths. So clearing only
   * the old password disables the button even with both new fields filled.
   */
  @Override public void afterTextChanged(Editable edit) {
    int lengthA = etPwdNew.length();
    int lengthB = etPwdConfirm.length();
    int lengthC = etPwdOld.length();
    if (lengthA > 0 && lengthB > 0 && lengthC > 0) {
      btnCommit.setEnabled(true);
    } else {
      btnCommit.setEnabled(false);
    }
  }
}
