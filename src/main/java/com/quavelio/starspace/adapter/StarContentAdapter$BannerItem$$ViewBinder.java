/*
 * Binds the banner image field on top of the mask and lock fields that the parent binder handles.
 * On unbind it nulls that field after the parent's unbind, so the holder no longer references the
 * view.
 */
package com.quavelio.starspace.adapter;

import butterknife.ButterKnife.Finder;
import com.quavelio.starspace.R;

public class StarContentAdapter$BannerItem$$ViewBinder<T extends StarContentAdapter.BannerItem> extends StarContentAdapter$Item$$ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        target.mBannerImg = finder.castView(finder.findRequiredView(source, R.id.img_banner, "field 'mBannerImg'"), R.id.img_banner, "field 'mBannerImg'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mBannerImg = null;
    }
}
