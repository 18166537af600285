/*
 * Fills an ActivityItem's cover, content, time and place fields from its row view, after the
 * parent binder has set the shared mask and lock fields, and clears them again on unbind. Each
 * lookup goes through findRequiredView, so a row layout that lacks any of these ids fails at bind
 * time and names the quoted field.
 */
package com.quavelio.starspace.adapter;

import butterknife.ButterKnife.Finder;

import com.quavelio.starspace.R;

public class StarContentAdapter$ActivityItem$$ViewBinder<T extends StarContentAdapter.ActivityItem> extends StarContentAdapter$Item$$ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        target.mCoverImg = finder.castView(finder.findRequiredView(source, R.id.iv_cover, "field 'mCoverImg'"), R.id.iv_cover, "field 'mCoverImg'");
        target.mContentTxt = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'mContentTxt'"), R.id.tv_content, "field 'mContentTxt'");
        target.mTimeTxt = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'mTimeTxt'"), R.id.tv_time, "field 'mTimeTxt'");
        target.mPlaceTxt = finder.castView(finder.findRequiredView(source, R.id.tv_place, "field 'mPlaceTxt'"), R.id.tv_place, "field 'mPlaceTxt'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mCoverImg = null;
        target.mContentTxt = null;
        target.mTimeTxt = null;
        target.mPlaceTxt = null;
    }
}
