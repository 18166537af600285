/*
 * Connects one FansListAdapter.Item to its row view. bind finds four required views by id, casts
 * them into the Item's fields, and routes clicks on avater_layout to openUserPage. unbind clears
 * the four view fields.
 */
package com.quavelio.starspace.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;

public class FansListAdapter$Item$$ViewBinder<T extends FansListAdapter.Item> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field when the id is absent from the row
        // view, so every bound id must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.item_fans_avatar, "field 'mAvatar'");
        target.mAvatar = finder.castView(view, R.id.item_fans_avatar, "field 'mAvatar'");
        view = finder.findRequiredView(source, R.id.item_fans_name, "field 'mNameTxt'");
        target.mNameTxt = finder.castView(view, R.id.item_fans_name, "field 'mNameTxt'");
        view = finder.findRequiredView(source, R.id.item_fans_sign_txt, "field 'mSignTxt'");
        target.mSignTxt = finder.castView(view, R.id.item_fans_sign_txt, "field 'mSignTxt'");
        view = finder.findRequiredView(source, R.id.item_fans_star_name_txt,
                "field 'mStarNameTxt'");
        target.mStarNameTxt = finder.castView(view, R.id.item_fans_star_name_txt,
                "field 'mStarNameTxt'");
        view = finder.findRequiredView(source, R.id.avater_layout, "method 'openUserPage'");
        // ButterKnife's debouncing listener drops repeated clicks that arrive in quick succession
        // before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View clicked
            ) {
                target.openUserPage();
            }
        });
    }

    @Override public void unbind(T target) {
        target.mAvatar = null;
        target.mNameTxt = null;
        target.mSignTxt = null;
        target.mStarNameTxt = null;
    }
}
