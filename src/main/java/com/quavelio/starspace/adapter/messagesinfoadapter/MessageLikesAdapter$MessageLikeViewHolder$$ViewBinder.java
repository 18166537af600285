/*
 * Connects each view field of a MessageLikeViewHolder to the matching child of an inflated
 * like-message row, and later drops those references. ButterKnife calls bind when the holder binds
 * itself to its row view, passing a finder and that view as the source. unbind clears the same
 * seven fields that bind fills.
 */
package com.quavelio.starspace.adapter.messagesinfoadapter;

import android.view.View;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;

public class MessageLikesAdapter$MessageLikeViewHolder$$ViewBinder<T extends MessageLikesAdapter.MessageLikeViewHolder>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of calls first looks up the view by its resource id, failing when the layout lacks
     * it. It then casts the view to the field's declared type, and the quoted field name appears
     * in the error when either step fails.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.iv_item_avatar, "field \'iv_item_avatar\'");
      target.iv_item_avatar = finder.castView(view, R.id.iv_item_avatar, "field \'iv_item_avatar\'");
      view = finder.findRequiredView(source, R.id.image_star_identify, "field \'image_star_identify\'");
      target.image_star_identify = finder.castView(view, R.id.image_star_identify, "field \'image_star_identify\'");
      view = finder.findRequiredView(source, R.id.tv_item_name, "field \'tv_item_name\'");
      target.tv_item_name = finder.castView(view, R.id.tv_item_name, "field \'tv_item_name\'");
      view = finder.findRequiredView(source, R.id.tv_item_msgcreatetime, "field \'tv_item_msgcreatetime\'");
      target.tv_item_msgcreatetime = finder.castView(view, R.id.tv_item_msgcreatetime, "field \'tv_item_msgcreatetime\'");
      view = finder.findRequiredView(source, R.id.tv_item_relateContent_text, "field \'tv_item_relateContent_text\'");
      target.tv_item_relateContent_text = finder.castView(view, R.id.tv_item_relateContent_text, "field \'tv_item_relateContent_text\'");
      view = finder.findRequiredView(source, R.id.imgv_item_relateContent_picture, "field \'imgv_item_relateContent_picture\'");
      target.imgv_item_relateContent_picture = finder.castView(view, R.id.imgv_item_relateContent_picture, "field \'imgv_item_relateContent_picture\'");
      view = finder.findRequiredView(source, R.id.imgv_item_relateContent_picture_play, "field 'imgv_item_relateContent_picture_play'");
      target.imgv_item_relateContent_picture_play = finder.castView(view, R.id.imgv_item_relateContent_picture_play, "field 'imgv_item_relateContent_picture_play'");
    }

    /**
     * Sets every field that bind filled back to null, so the holder no longer keeps the row's
     * views alive.
     */
    @Override public void unbind(T target) {
      target.iv_item_avatar = null;
      target.image_star_identify = null;
      target.tv_item_name = null;
      target.tv_item_msgcreatetime = null;
      target.tv_item_relateContent_text = null;
      target.imgv_item_relateContent_picture = null;
      target.imgv_item_relateContent_picture_play = null;
    }
  }
