/*
 * Binds the upload progress bar of a sending topic row on top of the fields the Item binder
 * assigns, and clears that bar after the inherited fields on unbind.
 */
package com.quavelio.starspace.adapter;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife.Finder;
import com.quavelio.starspace.R;

public class FandomTopicAdpter$SendingItem$$ViewBinder<T extends FandomTopicAdpter.SendingItem>
        extends FandomTopicAdpter$Item$$ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        // The Item binder runs first, so every inherited field is set before the progress bar is
        // added.
        super.bind(finder, target, source);

        target.progressBar = ((ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.fandomTopicUploadProgressBar, "field 'progressBar'"), R.id.fandomTopicUploadProgressBar, "field 'progressBar'"));
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.progressBar = null;
    }
}
