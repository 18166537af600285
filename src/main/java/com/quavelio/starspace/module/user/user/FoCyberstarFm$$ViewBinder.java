/*
 * Connects FoCyberstarFm's four view fields to the views with matching ids in the inflated layout,
 * and sets them back to null on unbind.
 */
package com.quavelio.starspace.module.user.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.TitleView;

public class FoCyberstarFm$$ViewBinder<T extends FoCyberstarFm> implements ButterKnife.ViewBinder<T> {
    /**
     * Each field is found as a required view and then cast to the field's type. The quoted text
     * names the field in the error the finder raises when the id is missing or the cast fails.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
        target.mRoot = (FrameLayout) finder.castView(view, R.id.root, "field 'mRoot'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitleView'");
        target.mTitleView = (TitleView) finder.castView(view, R.id.title, "field 'mTitleView'");
        view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'");
        target.mSwipeLayout = (SwipeLayout) finder.castView(view, R.id.swipe_layout, "field 'mSwipeLayout'");
        view = finder.findRequiredView(source, R.id.swipe_target, "field 'mCyberstarList'");
        target.mCyberstarList = (RecyclerView) finder.castView(view, R.id.swipe_target, "field 'mCyberstarList'");
    }

    /**
     * Drops every bound view reference, so the fragment no longer holds views from a torn-down
     * layout.
     */
    @Override public void unbind(T target) {
        target.mRoot = null;
        target.mTitleView = null;
        target.mSwipeLayout = null;
        target.mCyberstarList = null;
    }
}
