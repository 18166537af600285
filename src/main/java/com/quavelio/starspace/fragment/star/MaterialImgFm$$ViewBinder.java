/*
 * Butter Knife binder for MaterialImgFm: bind looks up six views by id in the given source and
 * assigns them to the fragment's fields, and unbind sets those same fields back to null.
 */
package com.quavelio.starspace.fragment.star;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.SwipeLayout;

public class MaterialImgFm$$ViewBinder<T extends MaterialImgFm> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is absent from the source, so the layout must contain
        // all six ids; castView then checks the view's type, and each quoted field name is used in
        // those failure messages.
        target.mSwipeLayout = (SwipeLayout) finder.castView(
            (View) finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'"), R.id.swipe_layout,
            "field 'mSwipeLayout'");
        // The list is looked up under swipe_target, not an id of its own name, matching the @Bind
        // on mExpListView.
        target.mExpListView = (ExpandableListView) finder.castView(
            (View) finder.findRequiredView(source, R.id.swipe_target, "field 'mExpListView'"), R.id.swipe_target,
            "field 'mExpListView'");
        target.rl_state_two =
            (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_state_two, "field 'rl_state_two'"),
                R.id.rl_state_two, "field 'rl_state_two'");
        target.foot_bar = (RelativeLayout) finder.castView(
            (View) finder.findRequiredView(source, R.id.foot_bar, "field 'foot_bar'"), R.id.foot_bar, "field 'foot_bar'");
        target.check_box_image_choose = (ImageView) finder.castView(
            (View) finder.findRequiredView(source, R.id.check_box_image_choose, "field 'check_box_image_choose'"), R.id.check_box_image_choose,
            "field 'check_box_image_choose'");
        target.picDetail = (ViewPager) finder.castView(
            (View) finder.findRequiredView(source, R.id.vp_media_select_pic, "field 'picDetail'"), R.id.vp_media_select_pic, "field 'picDetail'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the fragment's references to the views once they are unbound.
        target.mSwipeLayout = null;
        target.mExpListView = null;
        target.rl_state_two = null;
        target.foot_bar = null;
        target.check_box_image_choose = null;
        target.picDetail = null;
    }
}
