/*
 * Copies three views out of an inflated layout into a UserTopicFm's list, swipe container and
 * empty-area fields when binding, and sets those same fields back to null when unbinding.
 */
package com.quavelio.starspace.fragment.user;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.SwipeLayout;

public class UserTopicFm$$ViewBinder<T extends UserTopicFm> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder,final T target, Object source) {
        // Each lookup passes the field's description so a missing id can be reported against that
        // field, and castView then narrows the found View to the field's type.
        target.mListView = (ListView)finder.castView((View)finder.findRequiredView(source, R.id.listview, "field 'mListView'"), R.id.listview, "field 'mListView'");
        target.mSwipeLayout = (SwipeLayout)finder.castView((View)finder.findRequiredView(source, R.id.swipe_load_layout, "field 'mSwipeLayout'"), R.id.swipe_load_layout, "field 'mSwipeLayout'");
        target.emptyFrameLayout = (FrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.empty_fandom_topic, "field 'emptyFrameLayout'"), R.id.empty_fandom_topic, "field 'emptyFrameLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mListView = null;
        target.mSwipeLayout = null;
        target.emptyFrameLayout = null;
    }
}
