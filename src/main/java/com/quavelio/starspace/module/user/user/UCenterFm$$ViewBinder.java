/*
 * Connects a UCenterFm to its layout. bind stores eight views in the fragment's fields, three of
 * which also call a handler when tapped. Five more views get only a click handler. unbind sets the
 * eight stored fields back to null, and the fragment must not use them after that.
 */
package com.quavelio.starspace.module.user.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;

/**
 * Binds the user centre header and menu items and routes their clicks.
 */
public class UCenterFm$$ViewBinder<T extends UCenterFm> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Every lookup is required: a missing id makes bind fail, and the string names the field
        // or method in that message.
        View view;
        view = finder.findRequiredView(source, R.id.mPortrait, "field 'mPortrait'");
        target.mPortrait = finder.castView(view, R.id.mPortrait, "field 'mPortrait'");
        view = finder.findRequiredView(source, R.id.mNickname, "field 'mNickname'");
        target.mNickname = finder.castView(view, R.id.mNickname, "field 'mNickname'");
        view = finder.findRequiredView(source, R.id.mUserRole, "field 'mUserRole'");
        target.mUserRole = finder.castView(view, R.id.mUserRole, "field 'mUserRole'");
        view = finder.findRequiredView(source, R.id.iv_sex, "field 'ivSex'");
        target.ivSex = finder.castView(view, R.id.iv_sex, "field 'ivSex'");
        view = finder.findRequiredView(source, R.id.mUserSign, "field 'mUserSign'");
        target.mUserSign = finder.castView(view, R.id.mUserSign, "field 'mUserSign'");
        // The VIP entry is stored so the fragment can update it, and its tap calls vipInfo.
        view = finder.findRequiredView(source, R.id.miv_vip_info, "field 'mivVipInfo' and method 'vipInfo'");
        target.mivVipInfo = finder.castView(view, R.id.miv_vip_info, "field 'mivVipInfo'");
        // Each handler is wrapped in a debouncing listener, so a quick double tap does not call it
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.vipInfo();
            }
        });
        // The field keeps the snake_case name used in the fragment, both here and in unbind.
        view = finder.findRequiredView(source, R.id.miv_diamond_remain, "field 'miv_diamond_remain' and method 'diamond'");
        target.miv_diamond_remain = finder.castView(view, R.id.miv_diamond_remain, "field 'miv_diamond_remain'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.diamond();
            }
        });
        view = finder.findRequiredView(source, R.id.miv_blacklist, "field 'mivBlacklist' and method 'blacklist'");
        target.mivBlacklist = finder.castView(view, R.id.miv_blacklist, "field 'mivBlacklist'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.blacklist();
            }
        });
        // Looked up by a literal id number instead of an R.id name. findRequiredView still fails
        // at bind time if no view in source has it.
        view = finder.findRequiredView(source, 2131689755, "method 'onBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
        // Click-only views get no field, so unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.miv_update_info, "method 'updateInfo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updateInfo();
            }
        });
        view = finder.findRequiredView(source, R.id.miv_ticket_info, "method 'ticketInfo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ticketInfo();
            }
        });
        view = finder.findRequiredView(source, R.id.miv_ticket_list, "method 'ticketList'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ticketList();
            }
        });
        view = finder.findRequiredView(source, R.id.miv_my_topic, "method 'myTopic'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myTopic();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the eight stored fields are cleared. Listeners set in bind stay on their views.
        target.mPortrait = null;
        target.mNickname = null;
        target.mUserRole = null;
        target.ivSex = null;
        target.mUserSign = null;
        target.mivVipInfo = null;
        target.miv_diamond_remain = null;
        target.mivBlacklist = null;
    }
}
