/*
 * Copies the four views that UserTopicActivity marks with @Bind out of a layout into its fields,
 * and clears them again on unbind. Each lookup uses the finder's required-view check and a cast to
 * the field's declared type, and passes the field name as the text used when that check fails.
 */
package com.quavelio.starspace.module.fandom.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.TitleView;

public class UserTopicActivity$$ViewBinder<T extends UserTopicActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        ((T)target).mSwipeLayout=(SwipeLayout)finder.castView((View)finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'"),R.id.swipe_layout, "field 'mSwipeLayout'");
        ((T)target).emptyFrameLayout=(FrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.fl_my_topic_root, "field 'emptyFrameLayout'"),R.id.fl_my_topic_root, "field 'emptyFrameLayout'");
        ((T)target).mListView=(RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.swipe_target, "field 'mListView'"),R.id.swipe_target, "field 'mListView'");
        ((T)target).mTitle=(TitleView)finder.castView((View)finder.findRequiredView(source, R.id.activity_user_topic_title, "field 'mTitle'"),R.id.activity_user_topic_title, "field 'mTitle'");
    }

    /**
     * Sets all four fields that bind filled back to null.
     */
    @Override
    public void unbind(T target) {
        ((T)target).mSwipeLayout=null;
        ((T)target).emptyFrameLayout=null;
        ((T)target).mListView=null;
        ((T)target).mTitle=null;
    }
}
