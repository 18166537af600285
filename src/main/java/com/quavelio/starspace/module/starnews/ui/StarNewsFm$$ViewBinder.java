/*
 * Copies the six views of a StarNewsFm layout into the fragment's bound fields, and clears them
 * again. bind looks up each id in source through the finder, which requires the view to be present
 * and casts it to the field's type. unbind nulls the same fields so the fragment no longer holds
 * those views once its view is torn down.
 */
package com.quavelio.starspace.module.starnews.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.TitleView;

public class StarNewsFm$$ViewBinder<T extends StarNewsFm> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The text passed with each id names the target field, so a lookup or cast problem can be
        // traced to that field.
        target.mTilte = (TitleView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTilte'"), R.id.title, "field 'mTilte'");
        target.tvTabMedia = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tab_media, "field 'tvTabMedia'"), R.id.tv_tab_media, "field 'tvTabMedia'");
        target.tvTabSocial = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tab_social, "field 'tvTabSocial'"), R.id.tv_tab_social, "field 'tvTabSocial'");
        // viewTabCursor is declared as a plain View, so the required lookup is stored directly
        // without a cast.
        target.viewTabCursor = (View) finder.findRequiredView(source, R.id.view_tab_cursor, "field 'viewTabCursor'");
        target.starnewsTabLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.starnews_tab_layout, "field 'starnewsTabLayout'"), R.id.starnews_tab_layout, "field 'starnewsTabLayout'");
        target.starNewsVp = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.starnews_vp, "field 'starNewsVp'"), R.id.starnews_vp, "field 'starNewsVp'");
    }

    @Override
    public void unbind(T target) {
        target.mTilte = null;
        target.tvTabMedia = null;
        target.tvTabSocial = null;
        target.viewTabCursor = null;
        target.starnewsTabLayout = null;
        target.starNewsVp = null;
    }
}
