/*
 * Connects the five view fields of a MessageSystemViewHolder to the children of an inflated
 * system-message row, and clears them again on unbind.
 */
package com.quavelio.starspace.adapter.messagesinfoadapter;

import android.view.View;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;

public class MessageSystemAdapter$MessageSystemViewHolder$$ViewBinder<T extends MessageSystemAdapter.MessageSystemViewHolder>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Runs when the holder binds itself to its row, with that row as the source. Each lookup fails
     * if the id is missing from the layout, each cast must match the field's declared type, and
     * the quoted name is used in the error text.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.tv_item_content, "field \'tv_item_content\'");
      target.tv_item_content = finder.castView(view, R.id.tv_item_content, "field \'tv_item_content\'");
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
     * Nulls the same fields that bind set, releasing the holder's references to the row's views.
     */
    @Override public void unbind(T target) {
      target.tv_item_content = null;
      target.tv_item_msgcreatetime = null;
      target.tv_item_relateContent_text = null;
      target.imgv_item_relateContent_picture = null;
      target.imgv_item_relateContent_picture_play = null;
    }
  }
