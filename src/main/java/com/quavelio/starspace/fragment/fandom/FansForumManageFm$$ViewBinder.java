/*
 * ButterKnife binder for FansForumManageFm: bind finds each view marked with Bind in the fragment
 * by its id and stores it in the matching field, and unbind clears the same ten fields.
 * ButterKnife.bind in the fragment's onCreateView drives bind, and ButterKnife.unbind in
 * onDestroyView drives unbind, so the fields hold views only between those two calls.
 */
package com.quavelio.starspace.fragment.fandom;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import com.quavelio.starspace.R;

public class FansForumManageFm$$ViewBinder<T extends com.quavelio.starspace.fragment.fandom.FansForumManageFm> implements ViewBinder<T> {
	@Override
	public void bind(final Finder finder, final T target, Object source) {
		// findRequiredView throws with a message naming the quoted field when the id is not in the
		// inflated layout, so every one of these ids must exist in layout_fans_forum_manage.
		View view;
		view = finder.findRequiredView(source, R.id.title_view, "field 'mTitleView'");
		// castView converts the found view to the field's declared type, such as TitleView here
		// and NoScrollGridView for the three grids.
		target.mTitleView = finder.castView(view, R.id.title_view, "field 'mTitleView'");
		view = finder.findRequiredView(source, R.id.fans_forum_request_loading_tv, "field 'requestTitle'");
		target.requestTitle = finder.castView(view, R.id.fans_forum_request_loading_tv, "field 'requestTitle'");
		view = finder.findRequiredView(source, R.id.ll_fans_forum_leader, "field 'll_fans_forum_leader'");
		target.ll_fans_forum_leader = finder.castView(view, R.id.ll_fans_forum_leader, "field 'll_fans_forum_leader'");
		view = finder.findRequiredView(source, R.id.ll_fans_forum_min_leader, "field 'll_fans_forum_min_leader'");
		target.ll_fans_forum_min_leader = finder.castView(view, R.id.ll_fans_forum_min_leader, "field 'll_fans_forum_min_leader'");
		view = finder.findRequiredView(source, R.id.ll_fans_forum_minister, "field 'll_fans_forum_minister'");
		target.ll_fans_forum_minister = finder.castView(view, R.id.ll_fans_forum_minister, "field 'll_fans_forum_minister'");
		view = finder.findRequiredView(source, R.id.gv_fans_forum_layout_one, "field 'mGridViewOne'");
		target.mGridViewOne = finder.castView(view, R.id.gv_fans_forum_layout_one, "field 'mGridViewOne'");
		view = finder.findRequiredView(source, R.id.gv_fans_forum_layout_two, "field 'mGridViewTwo'");
		target.mGridViewTwo = finder.castView(view, R.id.gv_fans_forum_layout_two, "field 'mGridViewTwo'");
		view = finder.findRequiredView(source, R.id.gv_fans_forum_layout_three, "field 'mGridViewThree'");
		target.mGridViewThree = finder.castView(view, R.id.gv_fans_forum_layout_three, "field 'mGridViewThree'");
		view = finder.findRequiredView(source, R.id.fl_empty, "field 'emptyFrameLayout'");
		target.emptyFrameLayout = finder.castView(view, R.id.fl_empty, "field 'emptyFrameLayout'");
		view = finder.findRequiredView(source, R.id.ll_content_root, "field 'contentLayoutRoot'");
		target.contentLayoutRoot = finder.castView(view, R.id.ll_content_root, "field 'contentLayoutRoot'");
	}

	@Override
	public void unbind(T target) {
		// Once these are null the fragment holds no reference to the destroyed view tree, and any
		// later code that reads these fields gets null.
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
