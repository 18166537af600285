/*
 * Binds a CStarSendingActivity's seven view fields to the views in its layout, attaches click
 * handlers to three of them, and clears the fields again on unbind. bind looks up each id through
 * the Finder, casts the view into the matching field, and for the cover image, delete button and
 * set-cover text also installs a listener that calls back into the activity. bind must run after
 * the layout is set and before any of the fields are read.
 */
package com.quavelio.starspace.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.TitleView;

public class CStarSendingActivity$$ViewBinder<T extends CStarSendingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent, and the description text names the field
        // and method in that error.
        view = finder.findRequiredView(source, R.id.title, "field 'mTitleView'");
        target.mTitleView = finder.castView(view, R.id.title, "field 'mTitleView'");
        view = finder.findRequiredView(source, R.id.editor, "field 'mEditTxt'");
        target.mEditTxt = finder.castView(view, R.id.editor, "field 'mEditTxt'");
        view = finder.findRequiredView(source, R.id.img_cover, "field 'mCoverImg' and method " +
                "'clickCover'");
        target.mCoverImg = finder.castView(view, R.id.img_cover, "field 'mCoverImg'");
        // The listener goes on the view that was just found, so a tap on the cover image runs
        // clickCover. DebouncingOnClickListener drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCover();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_del, "field 'mDelBtn' and method " +
                "'removeVideo'");
        target.mDelBtn = finder.castView(view, R.id.btn_del, "field 'mDelBtn'");
        // Tapping the delete button runs removeVideo on the same target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.removeVideo();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_set_cover, "field 'mSetCoverView' and " +
                "method 'setCover'");
        target.mSetCoverView = finder.castView(view, R.id.tv_set_cover, "field 'mSetCoverView'");
        // Tapping the set-cover text runs setCover.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setCover();
            }
        });
        view = finder.findRequiredView(source, R.id.img_play, "field 'mPlayImg'");
        target.mPlayImg = finder.castView(view, R.id.img_play, "field 'mPlayImg'");
        view = finder.findRequiredView(source, R.id.txt_count, "field 'mCountTxt'");
        target.mCountTxt = finder.castView(view, R.id.txt_count, "field 'mCountTxt'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field releases the views, so bind must run again before the activity
        // touches them.
        target.mTitleView = null;
        target.mEditTxt = null;
        target.mCoverImg = null;
        target.mDelBtn = null;
        target.mSetCoverView = null;
        target.mPlayImg = null;
        target.mCountTxt = null;
    }
}
