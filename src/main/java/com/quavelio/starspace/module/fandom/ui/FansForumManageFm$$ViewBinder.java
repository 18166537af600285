/*
 * Connects the forum management fragment's fields to the views in its inflated layout, using
 * ButterKnife's generated-binder contract. bind looks up each view by its resource id inside the
 * given source, casts it to the field's declared type and stores it on the target. unbind sets the
 * same eleven fields back to null. The fragment calls bind right after inflating its layout,
 * before it touches any of these fields, and unbind when its view is destroyed.
 */
package com.quavelio.starspace.module.fandom.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.NoScrollGridView;
import com.quavelio.starspace.ui.TitleView;

@SuppressWarnings("unchecked")
public class FansForumManageFm$$ViewBinder<T extends FansForumManageFm> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup uses findRequiredView, so a layout lacking any of these ids makes binding fail
     * at once instead of leaving a null field. The quoted field text is used only in the error
     * message. castView then checks that the view matches the field type, for example that title
     * really is a TitleView.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'mTitleView'");
        target.mTitleView = (TitleView) finder.castView(view, R.id.title, "field 'mTitleView'");
        view = finder.findRequiredView(source, R.id.tv_fans_forum_request_title, "field 'requestTitle'");
        target.requestTitle = (TextView) finder.castView(view, R.id.tv_fans_forum_request_title, "field 'requestTitle'");
        view = finder.findRequiredView(source, R.id.ll_fans_forum_leader, "field 'leaderLayout'");
        target.leaderLayout = (LinearLayout) finder.castView(view, R.id.ll_fans_forum_leader, "field 'leaderLayout'");
        view = finder.findRequiredView(source, R.id.ll_fans_forum_min_leader, "field 'minLeaderLayout'");
        target.minLeaderLayout = (LinearLayout) finder.castView(view, R.id.ll_fans_forum_min_leader, "field 'minLeaderLayout'");
        view = finder.findRequiredView(source, R.id.ll_fans_forum_minister, "field 'ministerLayout'");
        target.ministerLayout = (LinearLayout) finder.castView(view, R.id.ll_fans_forum_minister, "field 'ministerLayout'");
        view = finder.findRequiredView(source, R.id.ll_all_type_layout, "field 'allTypeLayout'");
        target.allTypeLayout = (LinearLayout) finder.castView(view, R.id.ll_all_type_layout, "field 'allTypeLayout'");
        view = finder.findRequiredView(source, R.id.tv_fans_forum_gridone, "field 'mGridViewOne'");
        target.mGridViewOne = (NoScrollGridView) finder.castView(view, R.id.tv_fans_forum_gridone, "field 'mGridViewOne'");
        view = finder.findRequiredView(source, R.id.tv_fans_forum_gridtwo, "field 'mGridViewTwo'");
        target.mGridViewTwo = (NoScrollGridView) finder.castView(view, R.id.tv_fans_forum_gridtwo, "field 'mGridViewTwo'");
        view = finder.findRequiredView(source, R.id.tv_fans_forum_gridthree, "field 'mGridViewThree'");
        target.mGridViewThree = (NoScrollGridView) finder.castView(view, R.id.tv_fans_forum_gridthree, "field 'mGridViewThree'");
        // The fl_forum_root container becomes emptyFrameLayout, which the fragment later uses as
        // the host for its loading, empty and error view.
        view = finder.findRequiredView(source, R.id.fl_forum_root, "field 'emptyFrameLayout'");
        target.emptyFrameLayout = (FrameLayout) finder.castView(view, R.id.fl_forum_root, "field 'emptyFrameLayout'");
        view = finder.findRequiredView(source, R.id.ll_forum_cotent_root, "field 'contentLayoutRoot'");
        target.contentLayoutRoot = (LinearLayout) finder.castView(view, R.id.ll_forum_cotent_root, "field 'contentLayoutRoot'");
    }

    /**
     * Clears every field set in bind, so the fragment holds no references to views from a
     * destroyed view hierarchy. Using any of these fields after this call fails on null.
     */
    @Override
    public void unbind(T target) {
        target.mTitleView = null;
        target.requestTitle = null;
        target.leaderLayout = null;
        target.minLeaderLayout = null;
        target.ministerLayout = null;
        target.allTypeLayout = null;
        target.mGridViewOne = null;
        target.mGridViewTwo = null;
        target.mGridViewThree = null;
        target.emptyFrameLayout = null;
        target.contentLayoutRoot = null;
    }
}
