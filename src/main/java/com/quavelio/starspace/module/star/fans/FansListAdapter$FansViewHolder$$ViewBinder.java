/*
 * Uses ButterKnife's Finder to bind a FansViewHolder's four view fields to children of its item
 * view by id, and wires clicks on frame_content to openUserPage. findRequiredView fails when a
 * view with the id is missing, and its message names the field. unbind clears the four fields but
 * leaves the click listener set on the view.
 */
package com.quavelio.starspace.module.star.fans;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.user.UserNameView;

public class FansListAdapter$FansViewHolder$$ViewBinder<T extends FansListAdapter.FansViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // castView casts the found view to the field's type, so a view of the wrong type in the
        // layout fails here at bind time.
        target.mAvatar = finder.castView((View)finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'"), R.id.avatar, "field 'mAvatar'");
        target.mNameTxt = finder.castView((UserNameView)finder.findRequiredView(source, R.id.txt_name, "field 'mNameTxt'"), R.id.txt_name, "field 'mNameTxt'");
        target.mSignTxt = finder.castView((TextView)finder.findRequiredView(source, R.id.txt_sign, "field 'mSignTxt'"), R.id.txt_sign, "field 'mSignTxt'");
        target.mStarNameTxt = finder.castView((UserNameView)finder.findRequiredView(source, R.id.txt_star_name, "field 'mStarNameTxt'"), R.id.txt_star_name, "field 'mStarNameTxt'");
        View view;
        view = finder.findRequiredView(source, R.id.frame_content, "method 'openUserPage'");
        // The debouncing listener drops rapid repeated clicks, so one tap leads to one
        // openUserPage call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openUserPage();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mAvatar = null;
        target.mNameTxt = null;
        target.mSignTxt = null;
        target.mStarNameTxt = null;
    }
}
