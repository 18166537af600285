/*
 * Connects MaterialActivity's seven view fields to views in an inflated layout, and clears them
 * again. bind looks up each id in source through the finder, which uses the quoted field
 * description to report a missing view. It casts the view to the field's type and stores it on
 * target. unbind sets the same fields back to null so the activity no longer holds its views.
 */
package com.quavelio.starspace.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.TitleView;

public class MaterialActivity$$ViewBinder<T extends MaterialActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.titleView = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'titleView'"), R.id.title, "field 'titleView'");
        target.ll_tabs = finder.castView((View) finder.findRequiredView(source, R.id.ll_tab_material, "field 'll_tabs'"), R.id.ll_tab_material, "field 'll_tabs'");
        target.tvTabImage = finder.castView((View) finder.findRequiredView(source, R.id.tv_tab_image, "field 'tvTabImage'"), R.id.tv_tab_image, "field 'tvTabImage'");
        target.tvTabVideo = finder.castView((View) finder.findRequiredView(source, R.id.tv_tab_video, "field 'tvTabVideo'"), R.id.tv_tab_video, "field 'tvTabVideo'");
        // The cursor field is a plain View, so the found view is assigned without a cast.
        target.viewTabCursor = (View) finder.findRequiredView(source, R.id.view_tab_cursor, "field 'viewTabCursor'");
        target.tabLayoutMaterial = finder.castView((View) finder.findRequiredView(source, R.id.material_tab_layout, "field 'tabLayoutMaterial'"), R.id.material_tab_layout, "field 'tabLayoutMaterial'");
        target.mViewPager = finder.castView((View) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'"), R.id.view_pager, "field 'mViewPager'");
    }

    /**
     * Must clear every field that bind assigns, so that no view reference outlives the binding.
     */
    @Override
    public void unbind(T target) {
        target.titleView = null;
        target.ll_tabs = null;
        target.tvTabImage = null;
        target.tvTabVideo = null;
        target.viewTabCursor = null;
        target.tabLayoutMaterial = null;
        target.mViewPager = null;
    }
}
