/*
 * Fills the seven view fields of a like-row holder from its row view and clears them on unbind. It
 * binds no content field, so the like layout needs no tv_item_content id. findRequiredView throws
 * with the quoted field name when an id is missing, and castView converts each view to the field's
 * declared type.
 */
package com.quavelio.starspace.adapter.MessageInfoAdapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.quavelio.starspace.R;

public class MessageLikesAdapter$MessageLikeViewHolder$$ViewBinder<T extends MessageLikesAdapter.MessageLikeViewHolder> implements ViewBinder<T> {
        /**
         * source is the row view the holder passed to ButterKnife.bind, and every id is searched
         * within it.
         */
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
          // The related text and both picture views are required even though setData hides some of
          // them per row, so the like layout must hold all three.
          view = finder.findRequiredView(source, R.id.tv_item_relateContent_text, "field 'tv_item_relateContent_text'");
          target.tv_item_relateContent_text = finder.castView(view, R.id.tv_item_relateContent_text, "field 'tv_item_relateContent_text'");
          view = finder.findRequiredView(source, R.id.imgv_item_relateContent_picture, "field 'imgv_item_relateContent_picture'");
          target.imgv_item_relateContent_picture = finder.castView(view, R.id.imgv_item_relateContent_picture, "field 'imgv_item_relateContent_picture'");
          view = finder.findRequiredView(source, R.id.imgv_item_relateContent_picture_play, "field 'imgv_item_relateContent_picture_play'");
          target.imgv_item_relateContent_picture_play = finder.castView(view, R.id.imgv_item_relateContent_picture_play, "field 'imgv_item_relateContent_picture_play'");
        }

        /**
         * After unbind these fields are null until bind runs again.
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
