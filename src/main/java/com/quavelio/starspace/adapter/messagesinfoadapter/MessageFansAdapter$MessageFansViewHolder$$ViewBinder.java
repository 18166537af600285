/*
 * Fills the four view fields of a fan message row holder by resource id, and nulls them on unbind.
 * Each lookup fails with the quoted field description if the layout lacks that view, and castView
 * casts it to the field's declared type.
 */
package com.quavelio.starspace.adapter.messagesinfoadapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MessageFansAdapter$MessageFansViewHolder$$ViewBinder<T extends MessageFansAdapter.MessageFansViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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

  @Override
  public void unbind(T target) {
    target.iv_item_avatar = null;
    target.image_star_identify = null;
    target.tv_item_name = null;
    target.tv_item_msgcreatetime = null;
  }
}
