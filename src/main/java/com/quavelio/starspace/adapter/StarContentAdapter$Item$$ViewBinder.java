/*
 * Looks up the mask and lock views that every row kind shares and stores them on the target Item.
 * The row-specific binders extend it and call super first, and unbind clears both fields.
 */
package com.quavelio.starspace.adapter;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.quavelio.starspace.R;

public class StarContentAdapter$Item$$ViewBinder<T extends StarContentAdapter.Item> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source) {
        // The mask field is typed as a plain View, so it needs no castView.
        target.mMaskImg = finder.findRequiredView(source, R.id.iv_mask, "field 'mMaskImg'");
        target.mLockImg = finder.castView(finder.findRequiredView(source, R.id.iv_lock, "field 'mLockImg'"), R.id.iv_lock, "field 'mLockImg'");
    }

    @Override
    public void unbind(T target) {
        target.mMaskImg = null;
        target.mLockImg = null;
    }
}
