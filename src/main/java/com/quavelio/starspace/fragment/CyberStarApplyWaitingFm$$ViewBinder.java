/*
 * Binds the application-waiting fragment's five views by id into its fields and routes clicks on
 * btn_submit to submit. bind must run before the fragment touches those fields, and unbind nulls
 * the same five fields so the fragment drops its view references.
 */
package com.quavelio.starspace.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;

public class CyberStarApplyWaitingFm$$ViewBinder<T extends CyberStarApplyWaitingFm> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is missing from the
        // layout, so every id here must exist in the inflated view.
        view = finder.findRequiredView(source, R.id.root, "field 'root'");
        target.root = view;
        view = finder.findRequiredView(source, R.id.iv_bg, "field 'iv_bg'");
        target.iv_bg = finder.castView(view, R.id.iv_bg, "field 'iv_bg'");
        view = finder.findRequiredView(source, R.id.apply_status, "field 'apply_status'");
        target.apply_status = finder.castView(view, R.id.apply_status, "field 'apply_status'");
        view = finder.findRequiredView(source, R.id.apply_reason, "field 'apply_reason'");
        target.apply_reason = finder.castView(view, R.id.apply_reason, "field 'apply_reason'");
        view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'submit'");
        target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap
        // triggers submit once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.submit();
            }
        });
    }

    @Override public void unbind(T target) {
        target.root = null;
        target.iv_bg = null;
        target.apply_status = null;
        target.apply_reason = null;
        target.btn_submit = null;
    }
}
