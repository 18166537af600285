/*
 * Wires the views of one moment row into a StarMomentAdapter.Item and connects three of its
 * buttons to the item's handlers. bind runs once per row, after the row layout is inflated. Each
 * field is looked up by its resource id inside source and cast to the field's declared type, so a
 * layout missing one of these ids fails at bind time rather than later. The send, option and
 * delete buttons get debounced click listeners that call back into the item, which keeps the
 * handler logic in the item class. unbind clears every field that bind set and leaves the
 * listeners on the views.
 */
package com.quavelio.starspace.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;

public class StarMomentAdapter$Item$$ViewBinder<T extends StarMomentAdapter.Item> implements ButterKnife.ViewBinder<T> {
    
    public StarMomentAdapter$Item$$ViewBinder() {
        
    }
    
    @Override
    public void bind(final ButterKnife.Finder finder, final T item, Object source) {
        // findRequiredView fails with the quoted description when the id is absent from source.
        // castView then casts to the field's type, so an id bound to the wrong widget class also
        // fails here.
        item.mCoverImg = finder.castView(finder.findRequiredView(source, R.id.cover_img, "field 'mCoverImg'"), R.id.cover_img, "field 'mCoverImg'");
        item.mPlayImg = finder.castView(finder.findRequiredView(source, R.id.play_img, "field 'mPlayImg'"), R.id.play_img, "field 'mPlayImg'");
        item.mAvatarImg = finder.castView(finder.findRequiredView(source, R.id.avatar_img, "field 'mAvatarImg'"), R.id.avatar_img, "field 'mAvatarImg'");
        item.mNameTxt = finder.castView(finder.findRequiredView(source, R.id.name_txt, "field 'mNameTxt'"), R.id.name_txt, "field 'mNameTxt'");
        item.mTimeTxt = finder.castView(finder.findRequiredView(source, R.id.time_txt, "field 'mTimeTxt'"), R.id.time_txt, "field 'mTimeTxt'");
        item.mContentTxt = finder.castView(finder.findRequiredView(source, R.id.content_txt, "field 'mContentTxt'"), R.id.content_txt, "field 'mContentTxt'");
        item.mViewTxt = finder.castView(finder.findRequiredView(source, R.id.view_txt, "field 'mViewTxt'"), R.id.view_txt, "field 'mViewTxt'");
        item.mCommentTxt = finder.castView(finder.findRequiredView(source, R.id.comment_txt, "field 'mCommentTxt'"), R.id.comment_txt, "field 'mCommentTxt'");
        item.mLikeTxt = finder.castView(finder.findRequiredView(source, R.id.like_txt, "field 'mLikeTxt'"), R.id.like_txt, "field 'mLikeTxt'");
        item.mCountTxt = finder.castView(finder.findRequiredView(source, R.id.count_txt, "field 'mCountTxt'"), R.id.count_txt, "field 'mCountTxt'");
        // mMask is declared as a plain View, so no cast is needed.
        item.mMask = finder.findRequiredView(source, R.id.mask_img, "field 'mMask'");
        item.mTipTxt = finder.castView(finder.findRequiredView(source, R.id.tip_txt, "field 'mTipTxt'"), R.id.tip_txt, "field 'mTipTxt'");

        // The view is kept in a local so the same instance can be stored in the field and also
        // given a listener. Clicking it calls onError, which forwards to the listener's reUpload.
        View sendBtn = finder.findRequiredView(source, R.id.send_btn, "field 'mSendBtn' and method 'onError'");
        item.mSendBtn = finder.castView(sendBtn, R.id.send_btn, "field 'mSendBtn'");
        sendBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                item.onError();
            }
        });

        View optionBtn = finder.findRequiredView(source, R.id.option_btn, "field 'mOptionBtn' and method 'showMoreOption'");
        item.mOptionBtn = finder.castView(optionBtn, R.id.option_btn, "field 'mOptionBtn'");
        optionBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                item.showMoreOption();
            }
        });

        View delView = finder.findRequiredView(source, R.id.btn_moment_del, "field 'mDelBtn' and method 'del'");
        item.mDelBtn = finder.castView(delView, R.id.btn_moment_del, "field 'mDelBtn'");
        // del is called through the item reference, so for a SendingItem the overriding del runs
        // and the click cancels the upload instead of deleting.
        delView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                item.del();
            }
        });
    }
    
    @Override
    public void unbind(T target) {
        target.mCoverImg = null;
        target.mPlayImg = null;
        target.mAvatarImg = null;
        target.mNameTxt = null;
        target.mTimeTxt = null;
        target.mContentTxt = null;
        target.mViewTxt = null;
        target.mCommentTxt = null;
        target.mLikeTxt = null;
        target.mCountTxt = null;
        target.mMask = null;
        target.mTipTxt = null;
        target.mSendBtn = null;
        target.mOptionBtn = null;
        target.mDelBtn = null;
    }
}
