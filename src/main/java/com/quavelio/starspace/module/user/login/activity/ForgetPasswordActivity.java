/*
 * Hosts the two-step forgot-password flow. On first creation it adds the step-one fragment under
 * the tag "step1". nextStep2 hides that fragment and adds step two with slide animations on the
 * back stack. The title bar back button pops that stack, or finishes the activity when nothing is
 * left to pop, and then hides the keyboard.
 */
package com.quavelio.starspace.module.user.login.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.module.user.login.fragment.ForgetPwd1Fm;
import com.quavelio.starspace.module.user.login.fragment.ForgetPwd2Fm;

import java.io.IOException;

import utils.AppUtils;

/**
 * 忘记密码页面
 */
public class ForgetPasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forget_password);
        ButterKnife.bind(this);
        // After recreation the fragment manager restores the existing fragments itself, so adding
        // step one again would stack a duplicate.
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

    /**
     * Returns the text between the first '(' and the last ')'; for example, "cb({\"a\":1})"
     * becomes "{\"a\":1}". Empty input throws IOException. Input with no ')' fails in substring
     * with a negative end index.
     */
    public static String trimResp(String callable) throws IOException {
        if (callable.isEmpty()) {
            throw new IOException("server return empty resp");
        }

        return callable.substring(callable.indexOf('(') + 1, callable.lastIndexOf(')'));
    }

    public void nextStep1() {
        getSupportFragmentManager().beginTransaction().add(R.id.content, ForgetPwd1Fm.newInstance(), "step1").commit();
    }

    public void nextStep2(int type, String value) {
        FragmentManager fm = getSupportFragmentManager();
        // This needs the "step1" fragment from nextStep1 to exist. Back pops the "next" entry,
        // which removes step two and shows step one with the reverse animations.
        fm.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .hide(getSupportFragmentManager().findFragmentByTag("step1"))
                .add(R.id.content, ForgetPwd2Fm.newInstance(type, value), "step2")
                .addToBackStack("next").commit();
    }
}
