/*
 * Connects a UserHomeFm instance to the views of its inflated layout and later lets them go. bind
 * looks up each resource id in the source through the ButterKnife finder, casts the view to the
 * type of the matching field and stores it on the target. unbind nulls the same seventeen fields.
 * The two methods must stay in step: every field set in bind is cleared in unbind, and every id
 * must exist in the layout passed as source.
 */
package com.quavelio.starspace.module.fandom.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.NavigationHorizontalScrollView;
import com.quavelio.starspace.ui.tabview.SmartTabLayout;
import com.quavelio.starspace.ui.user.UserGender;
import com.quavelio.starspace.ui.user.UserLogo;
import com.quavelio.starspace.ui.user.UserPlateView;
import com.quavelio.starspace.ui.user.UserRoleView;
import com.quavelio.starspace.ui.user.UserVipLevel;

/**
 * The type parameter lets one binder serve UserHomeFm or any subclass, since it only touches
 * fields declared on UserHomeFm.
 */
public class UserHomeFm$$ViewBinder<T extends UserHomeFm> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs once per view creation and takes two calls per field. The first is a lookup that fails,
     * quoting the field description, when the id is absent. The second is a cast that fails with
     * the same description when the view is not of the field's type. The local view variable is
     * reused for every pair.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the target field, so a layout without the back button id
        // reports "field 'titleBack'" in the resulting exception.
        view = (View) finder.findRequiredView(source, R.id.layout_user_back_deep, "field 'titleBack'");
        target.titleBack = (ImageView) finder.castView(view, R.id.layout_user_back_deep, "field 'titleBack'");
        view = (View) finder.findRequiredView(source, R.id.layout_user_more_deep, "field 'titleMore'");
        target.titleMore = (ImageView) finder.castView(view, R.id.layout_user_more_deep, "field 'titleMore'");
        view = (View) finder.findRequiredView(source, R.id.fl_userhome_root, "field 'emptyFrameLayout'");
        target.emptyFrameLayout = (FrameLayout) finder.castView(view, R.id.fl_userhome_root, "field 'emptyFrameLayout'");
        view = (View) finder.findRequiredView(source, R.id.ll_content_layout, "field 'contentLayout'");
        target.contentLayout = (LinearLayout) finder.castView(view, R.id.ll_content_layout, "field 'contentLayout'");
        view = (View) finder.findRequiredView(source, R.id.iv_user_avatar, "field 'userHeadImg'");
        target.userHeadImg = (UserLogo) finder.castView(view, R.id.iv_user_avatar, "field 'userHeadImg'");
        // The scroll view and the layout that holds the VIP list come from two different ids. The
        // fragment toggles the layout's visibility and gives the scroll view its adapter
        // separately.
        view = (View) finder.findRequiredView(source, R.id.horizontal_ScrollView, "field 'mHorizontalScrollView'");
        target.mHorizontalScrollView = (NavigationHorizontalScrollView) finder.castView(view, R.id.horizontal_ScrollView, "field 'mHorizontalScrollView'");
        view = (View) finder.findRequiredView(source, R.id.ll_horizontal_ScrollView, "field 'vipListLayout'");
        target.vipListLayout = (LinearLayout) finder.castView(view, R.id.ll_horizontal_ScrollView, "field 'vipListLayout'");
        view = (View) finder.findRequiredView(source, R.id.layout_user_title, "field 'userName'");
        target.userName = (TextView) finder.castView(view, R.id.layout_user_title, "field 'userName'");
        view = (View) finder.findRequiredView(source, R.id.img_edit, "field 'editImg'");
        target.editImg = (ImageView) finder.castView(view, R.id.img_edit, "field 'editImg'");
        view = (View) finder.findRequiredView(source, R.id.tv_user_signature, "field 'userSignature'");
        target.userSignature = (TextView) finder.castView(view, R.id.tv_user_signature, "field 'userSignature'");
        view = (View) finder.findRequiredView(source, R.id.view_pager_tab, "field 'smartTabLayout'");
        target.smartTabLayout = (SmartTabLayout) finder.castView(view, R.id.view_pager_tab, "field 'smartTabLayout'");
        // This field is named exactly like its resource id, unlike the others.
        view = (View) finder.findRequiredView(source, R.id.user_vp, "field 'user_vp'");
        target.user_vp = (ViewPager) finder.castView(view, R.id.user_vp, "field 'user_vp'");
        view = (View) finder.findRequiredView(source, R.id.img_sex, "field 'userSex'");
        target.userSex = (UserGender) finder.castView(view, R.id.img_sex, "field 'userSex'");
        view = (View) finder.findRequiredView(source, R.id.img_vip, "field 'vipLevel'");
        target.vipLevel = (UserVipLevel) finder.castView(view, R.id.img_vip, "field 'vipLevel'");
        view = (View) finder.findRequiredView(source, R.id.img_role, "field 'userRole'");
        target.userRole = (UserRoleView) finder.castView(view, R.id.img_role, "field 'userRole'");
        view = (View) finder.findRequiredView(source, R.id.img_is_year_vip, "field 'isYear'");
        target.isYear = (ImageView) finder.castView(view, R.id.img_is_year_vip, "field 'isYear'");
        view = (View) finder.findRequiredView(source, R.id.img_plate, "field 'userPlate'");
        target.userPlate = (UserPlateView) finder.castView(view, R.id.img_plate, "field 'userPlate'");
    }

    /**
     * Clears exactly the seventeen fields that bind set, so the fragment no longer holds the
     * destroyed view tree. Until bind runs again, any read of these fields yields null.
     */
    @Override
    public void unbind(T target) {
        target.titleBack = null;
        target.titleMore = null;
        target.emptyFrameLayout = null;
        target.contentLayout = null;
        target.userHeadImg = null;
        target.mHorizontalScrollView = null;
        target.vipListLayout = null;
        target.userName = null;
        target.editImg = null;
        target.userSignature = null;
        target.smartTabLayout = null;
        target.user_vp = null;
        target.userSex = null;
        target.vipLevel = null;
        target.userRole = null;
        target.isYear = null;
        target.userPlate = null;
    }
}
