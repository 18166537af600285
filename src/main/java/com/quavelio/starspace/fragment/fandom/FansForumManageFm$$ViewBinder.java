package com.quavelio.starspace.fragment.fandom;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class FansForumManageFm$$ViewBinder<T extends com.quavelio.starspace.fragment.fandom.FansForumManageFm> implements ViewBinder<T> {
	@Override
	public void bind(final Finder finder, final T target, Object source) {
		View view;
		// findRequiredView throws when the id is absent from source. The description string names
		// the field in that error.
		view = finder.findRequiredView(source, 2131689604, "field 'mTitleView'");
		target.mTitleView = finder.castView(view, 2131689604, "field 'mTitleView'");
		view = finder.findRequiredView(source, 2131690053, "field 'requestTitle'");
		target.requestTitle = finder.castView(view, 2131690053, "field 'requestTitle'");
		view = finder.findRequiredView(source, 2131690043, "field 'll_fans_forum_leader'");
		target.ll_fans_forum_leader = finder.castView(view, 2131690043, "field 'll_fans_forum_leader'");
		view = finder.findRequiredView(source, 2131690046, "field 'll_fans_forum_min_leader'");
		target.ll_fans_forum_min_leader = finder.castView(view, 2131690046, "field 'll_fans_forum_min_leader'");
		view = finder.findRequiredView(source, 2131690049, "field 'll_fans_forum_minister'");
		target.ll_fans_forum_minister = finder.castView(view, 2131690049, "field 'll_fans_forum_minister'");
		view = finder.findRequiredView(source, 2131690045, "field 'mGridViewOne'");
		target.mGridViewOne = finder.castView(view, 2131690045, "field 'mGridViewOne'");
		view = finder.findRequiredView(source, 2131690048, "field 'mGridViewTwo'");
		target.mGridViewTwo = finder.castView(view, 2131690048, "field 'mGridViewTwo'");
		view = finder.findRequiredView(source, 2131690051, "field 'mGridViewThree'");
		target.mGridViewThree = finder.castView(view, 2131690051, "field 'mGridViewThree'");
		view = finder.findRequiredView(source, 2131690041, "field 'emptyFrameLayout'");
		target.emptyFrameLayout = finder.castView(view, 2131690041, "field 'emptyFrameLayout'");
		view = finder.findRequiredView(source, 2131690042, "field 'contentLayoutRoot'");
		target.contentLayoutRoot = finder.castView(view, 2131690042, "field 'contentLayoutRoot'");
	}

	@Override
	public void unbind(T target) {
		// Only bound views are cleared. commonEmptyView and the adapters keep their references.
		target.mTitleView = null;
		target.requestTitle = null;
		target.ll_fans_forum_leader = null;
		target.ll_fans_forum_min_leader = null;
		target.ll_fans_forum_minister = null;
		target.mGridViewOne = null;
		target.mGridViewTwo = null;
		target.mGridViewThree = null;
		target.emptyFrameLayout = null;
		target.contentLayoutRoot = null;
	}
}
