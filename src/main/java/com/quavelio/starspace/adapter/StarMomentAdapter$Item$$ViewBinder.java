package com.quavelio.starspace.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Binds Item's fields to views in an inflated row and wires three click handlers. unbind clears
 * the same fields.
 */
public class StarMomentAdapter$Item$$ViewBinder<T extends StarMomentAdapter.Item> implements ButterKnife.ViewBinder<T> {
    
    public StarMomentAdapter$Item$$ViewBinder() {
        
    }
    
    @Override
    public void bind(final ButterKnife.Finder finder, final T item, Object source) {
        // findRequiredView fails when an id is absent, so the row layout must contain every view
        // listed here.
        item.mCoverImg = finder.castView(finder.findRequiredView(source, 2131689832, "field 'mCoverImg'"), 2131689832, "field 'mCoverImg'");
        item.mPlayImg = finder.castView(finder.findRequiredView(source, 2131689833, "field 'mPlayImg'"), 2131689833, "field 'mPlayImg'");
        item.mAvatarImg = finder.castView(finder.findRequiredView(source, 2131690179, "field 'mAvatarImg'"), 2131690179, "field 'mAvatarImg'");
        item.mNameTxt = finder.castView(finder.findRequiredView(source, 2131690125, "field 'mNameTxt'"), 2131690125, "field 'mNameTxt'");
        item.mTimeTxt = finder.castView(finder.findRequiredView(source, 2131690127, "field 'mTimeTxt'"), 2131690127, "field 'mTimeTxt'");
        item.mContentTxt = finder.castView(finder.findRequiredView(source, 2131690126, "field 'mContentTxt'"), 2131690126, "field 'mContentTxt'");
        item.mViewTxt = finder.castView(finder.findRequiredView(source, 2131690197, "field 'mViewTxt'"), 2131690197, "field 'mViewTxt'");
        item.mCommentTxt = finder.castView(finder.findRequiredView(source, 2131690199, "field 'mCommentTxt'"), 2131690199, "field 'mCommentTxt'");
        item.mLikeTxt = finder.castView(finder.findRequiredView(source, 2131690198, "field 'mLikeTxt'"), 2131690198, "field 'mLikeTxt'");
        item.mCountTxt = finder.castView(finder.findRequiredView(source, 2131689828, "field 'mCountTxt'"), 2131689828, "field 'mCountTxt'");
        item.mMask = finder.findRequiredView(source, 2131690191, "field 'mMask'");
        item.mTipTxt = finder.castView(finder.findRequiredView(source, 2131690201, "field 'mTipTxt'"), 2131690201, "field 'mTipTxt'");

        View sendBtn = finder.findRequiredView(source, 2131690202, "field 'mSendBtn' and method 'onError'");
        item.mSendBtn = finder.castView(sendBtn, 2131690202, "field 'mSendBtn'");
        // DebouncingOnClickListener drops a click that follows another too quickly.
        sendBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                item.onError();
            }
        });

        View optionBtn = finder.findRequiredView(source, 2131690203, "field 'mOptionBtn' and method 'showMoreOption'");
        item.mOptionBtn = finder.castView(optionBtn, 2131690203, "field 'mOptionBtn'");
        optionBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                item.showMoreOption();
            }
        });

        // del() is virtual, so for a SendingItem this reaches cancelUpload instead of delMoment.
        View delView = finder.findRequiredView(source, 2131689834, "field 'mDelBtn' and method 'del'");
        item.mDelBtn = finder.castView(delView, 2131689834, "field 'mDelBtn'");
        delView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                item.del();
            }
        });
    }
    
    @Override
    public void unbind(T target) {
        // Only fields are cleared; the click listeners stay attached to the views.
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
