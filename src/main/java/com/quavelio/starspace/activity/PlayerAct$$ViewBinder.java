/*
 * Binds the rootView, tv_finishbtn and playerView fields of PlayerAct by id; each view is
 * required, so a missing id fails during binding. unbind sets all three fields back to null.
 */
package com.quavelio.starspace.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;

public class PlayerAct$$ViewBinder<T extends PlayerAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.rootView, "field 'rootView'");
    // The field tv_finishbtn is bound to the id tv_momemt_detail, not to an id of its own name.
    view = finder.findRequiredView(source, R.id.tv_momemt_detail, "field 'tv_finishbtn'");
    target.tv_finishbtn = finder.castView(view, R.id.tv_momemt_detail, "field 'tv_finishbtn'");
    view = finder.findRequiredView(source, R.id.playerView, "field 'playerView'");
    target.playerView = finder.castView(view, R.id.playerView, "field 'playerView'");
  }

  @Override public void unbind(T target) {
    target.rootView = null;
    target.tv_finishbtn = null;
    target.playerView = null;
  }
}
