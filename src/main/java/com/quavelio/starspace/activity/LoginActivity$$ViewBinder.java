/*
 * Connects LoginActivity to its layout. bind looks up each required view by id in the source,
 * stores three of them in the target's fields and attaches click listeners that call
 * onClickRootView, onBack and change2EmailFm. unbind clears only those three fields, and the click
 * listeners stay on the views.
 */
package com.quavelio.starspace.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;

public  class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Required field. Throw exception if not bound.
        View view = finder.findRequiredView(source, R.id.kb_detect, "field 'kbLayout'");
        // castView gives the found view the field's type; the description string names the field
        // in the error raised when the view is absent or of the wrong type.
        target.kbLayout = finder.castView(view, R.id.kb_detect, "field 'kbLayout'");
        view = finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'");
        target.mTabLayout = finder.castView(view, R.id.tabs, "field 'mTabLayout'");
        view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");

        view = finder.findRequiredView(source, R.id.rootview, "method 'onClickRootView'");
        // A DebouncingOnClickListener drops a click that comes while an earlier debounced click is
        // still pending, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRootView();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_go_login, "method 'onBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBack();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_change, "method 'change2EmailFm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.change2EmailFm();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.kbLayout = null;
        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
