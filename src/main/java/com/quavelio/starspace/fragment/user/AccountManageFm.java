/*
 * Account screen that shows the signed-in identity and a row that opens either password change or
 * password setup. The login origin stored by AccountManager picks the case. Origin 100 shows the
 * account name and opens ModifyPwdFm; origin 200 shows the phone number and opens SetupPwdFm. Any
 * other origin leaves the layout's texts as they are and attaches no row listener. Bound views are
 * released in onDestroyView.
 */
package com.quavelio.starspace.fragment.user;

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
import com.quavelio.starspace.app.AccountManager;
import com.quavelio.starspace.fragment.BaseFragment;

public class AccountManageFm extends BaseFragment {
    @Bind(R.id.tv_account)
    TextView tvAccount;
    @Bind(R.id.tv_modify_pwd)
    TextView tvModifyPwd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null parent means the layout's root layout attributes aren't resolved against a
        // container.
        View root = inflater.inflate(R.layout.fm_account_mange, null);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AccountManager am = AccountManager.getInstance(getContext());
        /*
        根据登录来源显示修改密码或设置密码：
        100 为帐号登录，200 为手机登录
         */
        switch (am.getOrigin()) {
            // 100 is the origin written by AccountLoginFm.login.
            case 100:
                tvAccount.setText(am.getAccount());
                tvModifyPwd.setText(R.string.modify_pwd);
                // The row is found directly rather than bound, so the binder doesn't manage its
                // listener.
                view.findViewById(R.id.ll_modify_pwd).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modifyPwd();
                    }
                });
                break;
            case 200:
                tvAccount.setText(am.getPhone());
                tvModifyPwd.setText(R.string.setup_pwd);
                view.findViewById(R.id.ll_modify_pwd).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setupPwd();
                    }
                });
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, tvAccount and tvModifyPwd are null, so nothing may touch them once the view
        // is destroyed.
        ButterKnife.unbind(this);
    }

    /**
     * 返回
     */
    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }

    /**
     * 展示修改密码的fragment
     */
    final void modifyPwd() {
        // Opens the fragment through PublicFmActivity with no arguments.
        PublicFmActivity.openFragment(this, ModifyPwdFm.class, null);
    }

    /**
     * 设置密码
     */
    final void setupPwd() {
        PublicFmActivity.openFragment(this, SetupPwdFm.class, null);
    }
}
