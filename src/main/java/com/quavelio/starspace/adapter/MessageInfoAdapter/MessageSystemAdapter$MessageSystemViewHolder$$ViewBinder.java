/*
 * Wires the view fields of a MessageSystemViewHolder to the views inside a row layout, and
 * releases them again. bind looks up each id under the source view through the ButterKnife Finder,
 * casts the view to the field's declared type and assigns it. unbind sets the same fields back to
 * null. The holder's constructor calls ButterKnife.bind, which reaches this bind, so the row
 * layout must already be inflated by then.
 */
package com.quavelio.starspace.adapter.MessageInfoAdapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.quavelio.starspace.R;

public class MessageSystemAdapter$MessageSystemViewHolder$$ViewBinder<T extends MessageSystemAdapter.MessageSystemViewHolder> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field description when the layout lacks the id,
        // so each of these five ids has to exist in the row layout.
        target.tv_item_content = finder.castView((View) finder.findRequiredView(source, R.id.tv_item_content, "field 'tv_item_content'"), R.id.tv_item_content, "field 'tv_item_content'");
        target.tv_item_msgcreatetime = finder.castView((View) finder.findRequiredView(source, R.id.tv_item_msgcreatetime, "field 'tv_item_msgcreatetime'"), R.id.tv_item_msgcreatetime, "field 'tv_item_msgcreatetime'");
        target.tv_item_relateContent_text = finder.castView((View) finder.findRequiredView(source, R.id.tv_item_relateContent_text, "field 'tv_item_relateContent_text'"), R.id.tv_item_relateContent_text, "field 'tv_item_relateContent_text'");
        target.imgv_item_relateContent_picture = finder.castView((View) finder.findRequiredView(source, R.id.imgv_item_relateContent_picture, "field 'imgv_item_relateContent_picture'"), R.id.imgv_item_relateContent_picture, "field 'imgv_item_relateContent_picture'");
        target.imgv_item_relateContent_picture_play = finder.castView((View) finder.findRequiredView(source, R.id.imgv_item_relateContent_picture_play, "field 'imgv_item_relateContent_picture_play'"), R.id.imgv_item_relateContent_picture_play, "field 'imgv_item_relateContent_picture_play'");
    }

    @Override
    public void unbind(T target) {
        target.tv_item_content = null;
        target.tv_item_msgcreatetime = null;
        target.tv_item_relateContent_text = null;
        target.imgv_item_relateContent_picture = null;
        target.imgv_item_relateContent_picture_play = null;
    }
}
