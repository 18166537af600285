/*
 * Looks up each view that CropImgActivity's fields need by its layout id, casts it to the field's
 * type and stores it on the target. bind has to run after the content view is set, as onCreate
 * there does it, because findRequiredView fails when an id is missing from the layout.
 */
package com.quavelio.starspace.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.ui.cropper.ClipImageLayout;

public class CropImgActivity$$ViewBinder<T extends CropImgActivity> implements ButterKnife.ViewBinder<T> {

	  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
	    target.title = (TitleView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
	    target.btnCropImgCancel = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_crop_img_cancel, "field 'btnCropImgCancel'"), R.id.btn_crop_img_cancel, "field 'btnCropImgCancel'");
	    target.btnCropImgOk = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_crop_img_ok, "field 'btnCropImgOk'"), R.id.btn_crop_img_ok, "field 'btnCropImgOk'");
	    target.rlBtnContainer = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_btn_container, "field 'rlBtnContainer'"), R.id.rl_btn_container, "field 'rlBtnContainer'");
	    target.clipImg = (ClipImageLayout) finder.castView((View) finder.findRequiredView(source, R.id.clip_img, "field 'clipImg'"), R.id.clip_img, "field 'clipImg'");
	  }

	  /**
	   * Clears the same five fields bind filled, so the target keeps no view references after
	   * unbinding.
	   */
	  @Override public void unbind(T target) {
	    target.title = null;
	    target.btnCropImgCancel = null;
	    target.btnCropImgOk = null;
	    target.rlBtnContainer = null;
	    target.clipImg = null;
	  }

}
