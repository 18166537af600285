/*
 * Binds one grid cell of the image adapter. It finds img_img and btn_del in the cell view, stores
 * them in the Item's fields, and routes their taps through debouncing listeners to onAddClick and
 * onDelClick. Both ids are required, and a missing one makes findRequiredView throw. unbind clears
 * both fields.
 */
package com.quavelio.starspace.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;

public class SendingActivity$ImageAdapter$Item$$ViewBinder<T extends SendingActivity.ImageAdapter.Item> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_img, "field 'imgImg' and method 'onAddClick'");
    target.imgImg = finder.castView(view, R.id.img_img, "field 'imgImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onAddClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_del, "field 'mDelBtn' and method 'onDelClick'");
    target.mDelBtn = finder.castView(view, R.id.btn_del, "field 'mDelBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onDelClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.imgImg = null;
    target.mDelBtn = null;
  }
}
