/*
 * Fills the three view fields of StarActFm by looking up their layout ids in the inflated view
 * tree, and clears them again on unbind.
 */
package com.quavelio.starspace.fragment.star;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.TitleView;

public class StarActFm$$ViewBinder<T extends StarActFm> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source) {
        // A required lookup fails at bind time, naming the quoted field, if the id is absent from
        // the tree. The cast fails the same way if the view has another type.
        target.mSwipeLayout = (SwipeLayout) finder.castView((View)finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'"), R.id.swipe_layout, "field 'mSwipeLayout'");
        target.mListView = (ListView) finder.castView((View)finder.findRequiredView(source, R.id.list_view, "field 'mListView'"), R.id.list_view, "field 'mListView'");
        target.titleView = (TitleView) finder.castView((View)finder.findRequiredView(source, R.id.title_view, "field 'titleView'"), R.id.title_view, "field 'titleView'");
    }

    @Override
    public void unbind(T target) {
        // Each field assigned in bind is reset here and stays null until the next bind.
        target.mSwipeLayout = null;
        target.mListView = null;
        target.titleView = null;
    }
}
