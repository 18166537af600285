package com.quavelio.starspace.fragment.fandom;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class FandomHomeFm$$ViewBinder<T extends FandomHomeFm> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the view is missing, so every field below is non-null after
        // bind returns.
        view = finder.findRequiredView(source, 2131689699, "field \'mSwipeLayout\'");
        target.mSwipeLayout = finder.castView(view, 2131689699, "field \'mSwipeLayout\'");
        view = finder.findRequiredView(source, 2131689492, "field \'mContentList\'");
        target.mContentList = finder.castView(view, 2131689492, "field \'mContentList\'");
        view = finder.findRequiredView(source, 2131690055, "field \'emptyFrameLayout\'");
        target.emptyFrameLayout = finder.castView(view, 2131690055, "field \'emptyFrameLayout\'");
        view = finder.findRequiredView(source, 2131690056, "field \'contentLayoutRoot\'");
        target.contentLayoutRoot = finder.castView(view, 2131690056, "field \'contentLayoutRoot\'");
        view = finder.findRequiredView(source, 2131690060, "field \'backImg\'");
        target.backImg = finder.castView(view, 2131690060, "field \'backImg\'");
        view = finder.findRequiredView(source, 2131690062, "field \'moreImg\'");
        target.moreImg = finder.castView(view, 2131690062, "field \'moreImg\'");
        view = finder.findRequiredView(source, 2131690057, "field \'sendTopic\'");
        target.sendTopic = finder.castView(view, 2131690057, "field \'sendTopic\'");
        view = finder.findRequiredView(source, 2131690063, "field \'title_line\'");
        // title_line is declared as View, so no cast is needed.
        target.title_line = view;
        view = finder.findRequiredView(source, 2131690058, "field \'titleLayout\'");
        target.titleLayout = finder.castView(view, 2131690058, "field \'titleLayout\'");
        view = finder.findRequiredView(source, 2131690061, "field \'titleTxt\'");
        target.titleTxt = finder.castView(view, 2131690061, "field \'titleTxt\'");
    }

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
