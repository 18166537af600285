/*
 * Wires a ModifyPwdFm to its layout: bind looks up the three password fields and the commit button
 * by id and stores them on the fragment, then routes clicks on the commit and back views to the
 * fragment's commit and back methods. unbind clears the stored view fields, so the fragment must
 * not use them after unbind until the next bind.
 */
package com.quavelio.starspace.fragment.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;

/**
 * ModifyPwdFm ViewBinder
 */
public class ModifyPwdFm$$ViewBinder<T extends ModifyPwdFm> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T t, Object source) {
        // findRequiredView fails when the id is not found in source, and the description string
        // names the field in that failure.
        t.etPwdOld = finder.castView((View) finder.findRequiredView(source, R.id.et_pwd_old,
                "field 'etPwdOld'"), R.id.et_pwd_old, "field 'etPwdOld'");
        t.etPwdNew = finder.castView((View) finder.findRequiredView(source, R.id.et_pwd_new,
                "field 'etPwdNew'"), R.id.et_pwd_new, "field 'etPwdNew'");
        t.etPwdConfirm = finder.castView((View) finder.findRequiredView(source, R.id
                .et_pwd_confirm, "field 'etPwdConfirm'"), R.id.et_pwd_confirm, "field 'etPwdConfirm'");
        View view;
        view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and " +
                "method 'commit'");
        t.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
        // The debouncing listener drops clicks that arrive in quick succession, so rapid taps do
        // not each start a separate commit.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                t.commit();
            }
        });
        // The back view is not kept in a field and only its click is bound, so unbind has nothing
        // to clear for it.
        view = finder.findRequiredView(source, R.id.ib_back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                t.back();
            }
        });
    }

    @Override
    public void unbind(T t) {
        t.etPwdOld = null;
        t.etPwdNew = null;
        t.etPwdConfirm = null;
        t.btnCommit = null;
    }
}
