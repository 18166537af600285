/*
 * Hosts the two-step registration flow. The first step is an account-entry fragment, prefilled
 * from the intent's "account" extra. nextStep2 hides it and adds the verification fragment with
 * the given type and account on the back stack. The title bar back button pops that stack, or
 * finishes the activity when it is empty, and then hides the keyboard.
 */
package com.quavelio.starspace.module.user.login.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.module.user.login.fragment.RegisterAccountFm;
import com.quavelio.starspace.module.user.login.fragment.RegisterVerifyFm;

import utils.AppUtils;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity{

    /**
     * Public codes for the two kinds of account.
     */
    public static final int TYPE_PHONE = 1;
    public static final int TYPE_EMAIL = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        // Skipped on recreation because the fragment manager restores step one itself.
        if (savedInstanceState == null) {
            nextStep1();
        }
    }

    @OnClick(R.id.btn_title_bar_left)
    void onBack() {
        boolean ret = getSupportFragmentManager().popBackStackImmediate();
        if (!ret) {
            finish();
        }
        AppUtils.dismissKeyboard(this);
    }

    public void nextStep1() {
        // When the intent has no "account" extra, null is passed to the fragment.
        String account = getIntent().getStringExtra("account");
        getSupportFragmentManager().beginTransaction().add(R.id.content, RegisterAccountFm.newInstance(account), "step1").commit();
    }

    public void nextStep2(int type, String account) {
        FragmentManager fm = getSupportFragmentManager();
        // The step-one fragment must exist. commitAllowingStateLoss does not throw after state has
        // been saved, but this step can then be lost on restore.
        fm.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .hide(getSupportFragmentManager().findFragmentByTag("step1"))
                .add(R.id.content, RegisterVerifyFm.newInstance(type, account), "step2")
                .addToBackStack("next").commitAllowingStateLoss();
    }

}
