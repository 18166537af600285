/*
 * Extends the Item binder for SendingItem holders. bind runs all the parent lookups first and then
 * adds the required progress bar, and unbind clears the parent fields before nulling progressBar.
 */
package com.quavelio.starspace.module.fandom.ui.adpter;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;

public class FandomTopicAdpter$SendingItem$$ViewBinder<T extends FandomTopicAdpter.SendingItem> extends FandomTopicAdpter$Item$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.topic_progress_bar, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.topic_progress_bar, "field 'progressBar'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.progressBar = null;
  }
}
