/*
 * Fills the eight view fields of a comment row holder from its row view, and clears them on
 * unbind. Each field is found by its R.id through findRequiredView, which fails with the quoted
 * field description when the layout lacks that id. castView then casts the view to the field's
 * declared type, such as CircleImageView or EmojiTextView.
 */
package com.quavelio.starspace.adapter.messagesinfoadapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.EmojiTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MessageCommentAdapter$MessageInfoTextViewHolder$$ViewBinder<T extends MessageCommentAdapter.MessageInfoTextViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines finds the view, then casts it and stores it. The same id and description
    // appear in both calls, so an error names the right field.
    view = finder.findRequiredView(source, R.id.iv_item_avatar, "field 'iv_item_avatar'");
    target.iv_item_avatar = finder.castView(view, R.id.iv_item_avatar, "field 'iv_item_avatar'");
    view = finder.findRequiredView(source, R.id.image_star_identify, "field 'image_star_identify'");
    target.image_star_identify = finder.castView(view, R.id.image_star_identify, "field 'image_star_identify'");
    view = finder.findRequiredView(source, R.id.tv_item_name, "field 'tv_item_name'");
    target.tv_item_name = finder.castView(view, R.id.tv_item_name, "field 'tv_item_name'");
    view = finder.findRequiredView(source, R.id.tv_item_content, "field 'tv_item_content'");
    target.tv_item_content = finder.castView(view, R.id.tv_item_content, "field 'tv_item_content'");
    view = finder.findRequiredView(source, R.id.tv_item_msgcreatetime, "field 'tv_item_msgcreatetime'");
    target.tv_item_msgcreatetime = finder.castView(view, R.id.tv_item_msgcreatetime, "field 'tv_item_msgcreatetime'");
    view = finder.findRequiredView(source, R.id.tv_item_relateContent_text, "field 'tv_item_relateContent_text'");
    target.tv_item_relateContent_text = finder.castView(view, R.id.tv_item_relateContent_text, "field 'tv_item_relateContent_text'");
    view = finder.findRequiredView(source, R.id.imgv_item_relateContent_picture, "field 'imgv_item_relateContent_picture'");
    target.imgv_item_relateContent_picture = finder.castView(view, R.id.imgv_item_relateContent_picture, "field 'imgv_item_relateContent_picture'");
    view = finder.findRequiredView(source, R.id.imgv_item_relateContent_picture_play, "field 'imgv_item_relateContent_picture_play'");
    target.imgv_item_relateContent_picture_play = finder.castView(view, R.id.imgv_item_relateContent_picture_play, "field 'imgv_item_relateContent_picture_play'");
  }

  @Override
  public void unbind(T target) {
    target.iv_item_avatar = null;
    target.image_star_identify = null;
    target.tv_item_name = null;
    target.tv_item_content = null;
    target.tv_item_msgcreatetime = null;
    target.tv_item_relateContent_text = null;
    target.imgv_item_relateContent_picture = null;
    target.imgv_item_relateContent_picture_play = null;
  }
}
