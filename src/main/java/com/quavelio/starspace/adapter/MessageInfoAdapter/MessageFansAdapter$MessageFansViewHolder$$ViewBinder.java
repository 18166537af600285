/*
 * Fills the four view fields of a follower-row holder from its row view and clears them on unbind.
 * findRequiredView throws with the quoted field name if an id is missing from the layout. castView
 * converts each found view to the field's declared type.
 */
package com.quavelio.starspace.adapter.MessageInfoAdapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.quavelio.starspace.R;

public class MessageFansAdapter$MessageFansViewHolder$$ViewBinder<T extends MessageFansAdapter.MessageFansViewHolder> implements ViewBinder<T> {
    @Override public void bind(Finder finder, T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.iv_item_avatar, "field 'iv_item_avatar'");
      target.iv_item_avatar = finder.castView(view, R.id.iv_item_avatar, "field 'iv_item_avatar'");
      view = finder.findRequiredView(source, R.id.image_star_identify, "field 'image_star_identify'");
      target.image_star_identify = finder.castView(view, R.id.image_star_identify, "field 'image_star_identify'");
      view = finder.findRequiredView(source, R.id.tv_item_name, "field 'tv_item_name'");
      target.tv_item_name = finder.castView(view, R.id.tv_item_name, "field 'tv_item_name'");
      view = finder.findRequiredView(source, R.id.tv_item_msgcreatetime, "field 'tv_item_msgcreatetime'");
      target.tv_item_msgcreatetime = finder.castView(view, R.id.tv_item_msgcreatetime, "field 'tv_item_msgcreatetime'");
    }

    /**
     * Nulling the fields drops the holder's references to the row's views; they are unusable until
     * bind runs again.
     */
    @Override public void unbind(T target) {
      target.iv_item_avatar = null;
      target.image_star_identify = null;
      target.tv_item_name = null;
      target.tv_item_msgcreatetime = null;
    }
  }
