/*
 * Fragment base that adds Umeng page tracking under the subclass's simple name, typed view lookup
 * and toast shortcuts on top of AbsFm.
 */
package com.quavelio.starspace.fragment;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.quavelio.starspace.activity.BaseActivity;

import utils.ui.ToastUtil;

public class BaseFragment extends AbsFm {

    public String TAG = BaseActivity.class.getSimpleName();
    public View mRootView;

    /**
     * Replaces the BaseActivity default with the runtime class's simple name, so onResume and
     * onPause report each subclass under its own page name.
     */
    public BaseFragment() {
        this.TAG = getClass().getSimpleName();
    }

    /**
     * Needs mRootView to be set by the subclass; because the cast is unchecked, a wrong T fails
     * with ClassCastException where the result is used.
     */
    public <T extends View> T findView(@IdRes int id) {
        return (T) mRootView.findViewById(id);
    }

    protected <T extends View> T findView(@NonNull View view, @IdRes int id) {
        return (T) view.findViewById(id);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    public void showLongToast(@StringRes int resID) {
        ToastUtil.showLong(resID);
    }

    public void showLongToast(@NonNull CharSequence text) {
        ToastUtil.showLong(text);
    }

    /**
     * Resource toasts are centred, while the CharSequence version below uses ToastUtil's default
     * position.
     */
    public void showToast(@StringRes int resID) {
        ToastUtil.show(resID, Gravity.CENTER);
    }

    public void showToast(@NonNull CharSequence text) {
        ToastUtil.show(text);
    }
}
