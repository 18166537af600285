/*
 * Shows the signed-in account together with a password action chosen by account type.
 * onViewCreated first turns an older stored origin code into an account type. A user account then
 * shows its name and opens ModifyPwdFm, while a phone account shows its number and opens
 * SetupPwdFm. Any other type, such as third-party or unset (-1), leaves both labels as the layout
 * has them and gives the row no click handler.
 */
package com.quavelio.starspace.module.user.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.module.user.AccountManager;

public class AccountManageFm extends BaseFragment {

  @Bind(R.id.tv_account) TextView tvAccount;

  @Bind(R.id.tv_modify_pwd) TextView tvModifyPwd;

  @OnClick(R.id.btn_title_bar_left) void back() {
    finish();
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Inflated without a parent, so the root's layout parameters are not taken from the container.
    View rootView = inflater.inflate(R.layout.fm_account_manage, null);
    ButterKnife.bind(this, rootView);
    return rootView;
  }

  /**
   * Unbinding nulls the bound text views, so they must not be touched after the view is destroyed.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    ButterKnife.unbind(this);
  }

  @Override public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    AccountManager accountManager = AccountManager.getInstance(getContext());
    int accountType = accountManager.getAccountType();
    int originType = accountManager.getOriginType();
    // 数据迁移
    if (originType == AccountManager.ORIGIN_ACCOUNT) { // 用户账号登录
      accountType = AccountManager.TYPE_ACCOUNT_USER;
      accountManager.saveAccountType(accountType);
      accountManager.remove("origin");
    } else if (originType == AccountManager.ORIGIN_PHONE) { // 手机一键注册登录
      accountType = AccountManager.TYPE_ACCOUNT_PHONE;
      accountManager.saveAccountType(accountType);
      accountManager.remove("origin");
    }
    switch (accountType) {
      case AccountManager.TYPE_ACCOUNT_USER:
        tvAccount.setText(accountManager.getAccount());
        tvModifyPwd.setText(R.string.modify_pwd);
        view.findViewById(R.id.ll_modify_pwd).setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            modifyPwd();
          }
        });
        break;
      case AccountManager.TYPE_ACCOUNT_PHONE:
        tvAccount.setText(accountManager.getPhone());
        tvModifyPwd.setText(R.string.setup_pwd);
        view.findViewById(R.id.ll_modify_pwd).setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            setupPwd();
          }
        });
        break;
    }
  }

  /**
   * Both password actions open their fragment through PublicFmActivity without arguments.
   */
  private void modifyPwd() {
    PublicFmActivity.openFragment(this, ModifyPwdFm.class, null);
  }

  private void setupPwd() {
    PublicFmActivity.openFragment(this, SetupPwdFm.class, null);
  }
}
