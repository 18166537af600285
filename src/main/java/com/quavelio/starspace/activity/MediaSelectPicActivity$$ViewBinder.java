/*
 * Connects MediaSelectPicActivity to its layout: bind looks up each required view by id in source,
 * casts it to the field's type and stores it in the activity. The title text, the right title
 * button, the arrow icon and the left title button also get click listeners that call the
 * activity's title, onsureClick, arrow and backBtn methods. unbind clears the nine view fields but
 * leaves those listeners on the views.
 */
package com.quavelio.starspace.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;

public class MediaSelectPicActivity$$ViewBinder<T extends MediaSelectPicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Holds each view that needs both a field and a click listener, so one lookup serves both.
    View view;
    target.gridview = (GridView) finder.castView((View) finder.findRequiredView(source, R.id.gridview_media_pic, "field 'gridview'"), R.id.gridview_media_pic, "field 'gridview'");
    target.fl_state_two = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_state_two, "field 'fl_state_two'"), R.id.fl_state_two, "field 'fl_state_two'");
    target.foot_bar = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.foot_bar, "field 'foot_bar'"), R.id.foot_bar, "field 'foot_bar'");
    target.check_box_image_choose = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.check_box_image_choose, "field 'check_box_image_choose'"), R.id.check_box_image_choose, "field 'check_box_image_choose'");
    // Debouncing listeners ignore further clicks until the main thread has handled the first, so a
    // quick double tap runs the handler once.
    view = (View) finder.findRequiredView(source, R.id.tv_title_bar_title, "field 'title' and method 'title'");
    target.title = (TextView) finder.castView(view, R.id.tv_title_bar_title, "field 'title'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.title(p0);
      }
    });
    target.picDetail = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp_media_select_pic, "field 'picDetail'"), R.id.vp_media_select_pic, "field 'picDetail'");
    target.tv_title_pic_num = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title_pic_num, "field 'tv_title_pic_num'"), R.id.tv_title_pic_num, "field 'tv_title_pic_num'");
    // The confirm handler is attached here even though the activity keeps the button unclickable
    // until something is selected.
    view = (View) finder.findRequiredView(source, R.id.btn_title_bar_right, "field 'btn_title_bar_right' and method 'onsureClick'");
    target.btn_title_bar_right = (Button) finder.castView(view, R.id.btn_title_bar_right, "field 'btn_title_bar_right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onsureClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_pic_arrow, "field 'iv_pic_arrow' and method 'arrow'");
    target.iv_pic_arrow = (ImageView) finder.castView(view, R.id.iv_pic_arrow, "field 'iv_pic_arrow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.arrow(p0);
      }
    });
    // The left button is looked up only to attach backBtn; the activity has no field for it, so
    // unbind has nothing to clear.
    view = (View) finder.findRequiredView(source, R.id.btn_title_bar_left, "method 'backBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backBtn(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.gridview = null;
    target.fl_state_two = null;
    target.foot_bar = null;
    target.check_box_image_choose = null;
    target.title = null;
    target.picDetail = null;
    target.tv_title_pic_num = null;
    target.btn_title_bar_right = null;
    target.iv_pic_arrow = null;
  }
}
