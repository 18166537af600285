/*
 * ButterKnife binder for CStarSearchActivity. bind finds each required view by id in the source
 * and assigns it, cast to the field's type, to the matching package-visible field; unbind clears
 * the same fields. A missing view makes findRequiredView fail, with the quoted field description
 * in its message.
 */
package com.quavelio.starspace.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;

public class CStarSearchActivity$$ViewBinder<T extends com.quavelio.starspace.activity.CStarSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines is one lookup, then one cast and assignment, for one field.
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.btn_clear, "field 'btnClear'");
    target.btnClear = finder.castView(view, R.id.btn_clear, "field 'btnClear'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    view = finder.findRequiredView(source, R.id.lv, "field 'mlv'");
    target.mlv = finder.castView(view, R.id.lv, "field 'mlv'");
    view = finder.findRequiredView(source, R.id.fl_lv_container, "field 'mLvContainer'");
    target.mLvContainer = finder.castView(view, R.id.fl_lv_container, "field 'mLvContainer'");
    view = finder.findRequiredView(source, R.id.rl_empty_container, "field 'mEmptyContainer'");
    target.mEmptyContainer = finder.castView(view, R.id.rl_empty_container, "field 'mEmptyContainer'");
    view = finder.findRequiredView(source, R.id.rl_root, "field 'mRLRoot'");
    target.mRLRoot = finder.castView(view, R.id.rl_root, "field 'mRLRoot'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mCommontView'");
    target.mCommontView = finder.castView(view, R.id.empty_view, "field 'mCommontView'");
  }

  @Override
  public void unbind(T target) {
    target.etSearch = null;
    target.btnClear = null;
    target.tvCancel = null;
    target.mlv = null;
    target.mLvContainer = null;
    target.mEmptyContainer = null;
    target.mRLRoot = null;
    target.mCommontView = null;
  }
}
