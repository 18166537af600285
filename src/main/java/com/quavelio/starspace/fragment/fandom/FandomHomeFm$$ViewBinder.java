/*
 * Copies views out of an inflated layout into ten fields of a FandomHomeFm and clears them again.
 * bind looks each id up with findRequiredView, which fails with a message naming the quoted field
 * if the view is absent, and castView then converts the view to the field's declared type. unbind
 * nulls the same fields, so after it runs the fragment holds no view references.
 */
package com.quavelio.starspace.fragment.fandom;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import com.quavelio.starspace.R;

public class FandomHomeFm$$ViewBinder<T extends FandomHomeFm> implements ViewBinder<T> {
    /**
     * Each field takes two steps, find by id and then cast; the order of the fields has no effect
     * on the result.
     */
    @Override
    public void bind(Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.swipe_layout, "field \'mSwipeLayout\'");
        target.mSwipeLayout = finder.castView(view, R.id.swipe_layout, "field \'mSwipeLayout\'");
        view = finder.findRequiredView(source, R.id.lv, "field \'mContentList\'");
        target.mContentList = finder.castView(view, R.id.lv, "field \'mContentList\'");
        view = finder.findRequiredView(source, R.id.emptyFrameLayout, "field \'emptyFrameLayout\'");
        target.emptyFrameLayout = finder.castView(view, R.id.emptyFrameLayout, "field \'emptyFrameLayout\'");
        view = finder.findRequiredView(source, R.id.content_layout_root, "field \'contentLayoutRoot\'");
        target.contentLayoutRoot = finder.castView(view, R.id.content_layout_root, "field \'contentLayoutRoot\'");
        view = finder.findRequiredView(source, R.id.backImg, "field \'backImg\'");
        target.backImg = finder.castView(view, R.id.backImg, "field \'backImg\'");
        view = finder.findRequiredView(source, R.id.moreImg, "field \'moreImg\'");
        target.moreImg = finder.castView(view, R.id.moreImg, "field \'moreImg\'");
        view = finder.findRequiredView(source, R.id.send_topic, "field \'sendTopic\'");
        target.sendTopic = finder.castView(view, R.id.send_topic, "field \'sendTopic\'");
        // title_line is declared as a plain View, so the found view is stored without a castView
        // step.
        view = finder.findRequiredView(source, R.id.title_line, "field \'title_line\'");
        target.title_line = view;
        view = finder.findRequiredView(source, R.id.title_layout, "field \'titleLayout\'");
        target.titleLayout = finder.castView(view, R.id.title_layout, "field \'titleLayout\'");
        view = finder.findRequiredView(source, R.id.title_txt, "field \'titleTxt\'");
        target.titleTxt = finder.castView(view, R.id.title_txt, "field \'titleTxt\'");
    }

    /**
     * Must clear every field that bind sets; the fragment reaches this through ButterKnife.unbind
     * in its onDestroy.
     */
    @Override
    public void unbind(T target) {
        target.mSwipeLayout = null;
        target.mContentList = null;
        target.emptyFrameLayout = null;
        target.contentLayoutRoot = null;
        target.backImg = null;
        target.moreImg = null;
        target.sendTopic = null;
        target.title_line = null;
        target.titleLayout = null;
        target.titleTxt = null;
    }
}
