/*
 * ButterKnife binder for the statement fragment. On bind, it finds the empty view and the
 * expandable list by id inside source, casts them and stores them in the target's fields. It also
 * attaches a debounced click listener to the title bar's left button, which calls onBack. Unbind
 * clears the two view fields.
 */
package com.quavelio.starspace.module.user.user.star.view;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.CommonEmptyView;

public class AbsStatementDetailFm$$ViewBinder<T extends com.quavelio.starspace.module.user.user.star.view.AbsStatementDetailFm> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    target.mEmptyView = (CommonEmptyView) finder.castView(view, R.id.empty, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = (ExpandableListView) finder.castView(view, R.id.list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.btn_title_bar_left, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mEmptyView = null;
    target.mListView = null;
  }
}
