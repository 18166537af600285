/*
 * Fills CyberStarApplyActivity's title-bar and container fields from the layout by id, casting
 * each view to its field type, and unbind sets them back to null. ButterKnife.bind in onCreate
 * calls bind right after setContentView, so every id is present when it runs.
 */
package com.quavelio.starspace.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;

public class CyberStarApplyActivity$$ViewBinder<T extends CyberStarApplyActivity> implements ButterKnife.ViewBinder<T> {

	  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
	    target.back = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.btn_title_bar_left, "field 'back'"), R.id.btn_title_bar_left, "field 'back'");
	    target.title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title_bar_title, "field 'title'"), R.id.tv_title_bar_title, "field 'title'");
	    target.cancel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title_bar_right_text, "field 'cancel'"), R.id.tv_title_bar_right_text, "field 'cancel'");
	    target.container = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.container, "field 'container'"), R.id.container, "field 'container'");
	  }

	  /**
	   * Reverses bind field by field so the activity drops its view references.
	   */
	  @Override public void unbind(T target) {
	    target.back = null;
	    target.title = null;
	    target.cancel = null;
	    target.container = null;
	  }

}
