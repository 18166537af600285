/*
 * Binds the four view fields of a BlacklistAdapter.ItemHolder to the views with matching ids in
 * its row, and clears them again on unbind. ItemHolder's constructor runs bind, so the fields are
 * set before onBindViewHolder reads them.
 */
package com.quavelio.starspace.module.user.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.user.UserLogo;
import com.quavelio.starspace.ui.user.UserNameView;

public class BlacklistAdapter$ItemHolder$$ViewBinder<T extends BlacklistAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on a missing id instead of returning null, so every row layout must
    // contain all four ids.
    view = finder.findRequiredView(source, R.id.portrait, "field 'portrait'");
    target.portrait = finder.castView(view, R.id.portrait, "field 'portrait'");
    view = finder.findRequiredView(source, R.id.nickname, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.nickname, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.tv_operation, "field 'tvOperate'");
    target.tvOperate = finder.castView(view, R.id.tv_operation, "field 'tvOperate'");
    // itemTitle is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.bg_item_title, "field 'itemTitle'");
    target.itemTitle = view;
  }

  /**
   * Nulling all four fields drops the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.portrait = null;
    target.nickname = null;
    target.tvOperate = null;
    target.itemTitle = null;
  }
}
