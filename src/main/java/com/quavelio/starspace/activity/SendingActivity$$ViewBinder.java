/*
 * Connects SendingActivity's view fields to the views in its layout and wires three of those views
 * to click methods on the activity. bind looks up each id with findRequiredView, casts the view to
 * the field's type and stores it. For img_cover, btn_del and tv_set_cover it also installs a
 * DebouncingOnClickListener that calls clickCover, removeVideo and setCover. unbind nulls the same
 * eight fields so the activity keeps no view references afterwards.
 */
package com.quavelio.starspace.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.TitleView;

public class SendingActivity$$ViewBinder<T extends SendingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field from the description string, when the id is not
    // found in source, so every id listed here must exist in activity_sending.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.editor, "field 'mEditTxt'");
    target.mEditTxt = finder.castView(view, R.id.editor, "field 'mEditTxt'");
    view = finder.findRequiredView(source, R.id.grid_img, "field 'mImgGrid'");
    target.mImgGrid = finder.castView(view, R.id.grid_img, "field 'mImgGrid'");
    view = finder.findRequiredView(source, R.id.img_cover, "field 'mCoverImg' and method 'clickCover'");
    target.mCoverImg = finder.castView(view, R.id.img_cover, "field 'mCoverImg'");
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so clickCover does not open two screens from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickCover();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_del, "field 'mDelBtn' and method 'removeVideo'");
    target.mDelBtn = finder.castView(view, R.id.btn_del, "field 'mDelBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.removeVideo();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_set_cover, "field 'mSetCoverView' and method 'setCover'");
    target.mSetCoverView = finder.castView(view, R.id.tv_set_cover, "field 'mSetCoverView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.setCover();
      }
    });
    view = finder.findRequiredView(source, R.id.img_play, "field 'mPlayImg'");
    target.mPlayImg = finder.castView(view, R.id.img_play, "field 'mPlayImg'");
    view = finder.findRequiredView(source, R.id.txt_count, "field 'mCountTxt'");
    target.mCountTxt = finder.castView(view, R.id.txt_count, "field 'mCountTxt'");
  }

  @Override
  public void unbind(T target) {
    // The fields are cleared in the same set that bind filled; a field added to bind also needs
    // clearing here.
    target.mTitleView = null;
    target.mEditTxt = null;
    target.mImgGrid = null;
    target.mCoverImg = null;
    target.mDelBtn = null;
    target.mSetCoverView = null;
    target.mPlayImg = null;
    target.mCountTxt = null;
  }
}
