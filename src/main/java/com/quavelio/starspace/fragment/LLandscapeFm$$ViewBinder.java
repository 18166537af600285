/*
 * Generated view binder for LLandscapeFm: bind looks up three required views in the inflated
 * layout and casts them into the fragment's fields, and unbind clears those fields.
 */
package com.quavelio.starspace.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.EmojiColumn;
import com.quavelio.starspace.ui.SwipeLayout;

public class LLandscapeFm$$ViewBinder<T extends LLandscapeFm> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a layout without the id fails here instead of leaving the
        // field null, and the description string names the field in that failure.
        view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'");
        target.mSwipeLayout = (SwipeLayout) finder.castView(view, R.id.swipe_layout, "field 'mSwipeLayout'");
        view = finder.findRequiredView(source, R.id.swipe_target, "field 'mListView'");
        target.mListView = (ListView) finder.castView(view, R.id.swipe_target, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.emojiColumn, "field 'emojiColumn'");
        target.emojiColumn = (EmojiColumn) finder.castView(view, R.id.emojiColumn, "field 'emojiColumn'");
    }

    @Override
    public void unbind(T target) {
        // Unbinding nulls the references so the fragment no longer holds views from a destroyed
        // layout; any later use of these fields needs a null check.
        target.mSwipeLayout = null;
        target.mListView = null;
        target.emojiColumn = null;
    }
}
