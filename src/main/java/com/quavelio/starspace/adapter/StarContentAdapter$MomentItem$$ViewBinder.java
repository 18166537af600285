/*
 * Binds the ten views of a moment row, after the parent binder has filled the shared mask and lock
 * fields. These are the cover, play icon, avatar, name, time, content, the three counters and the
 * image count. unbind mirrors bind: it calls super first, then nulls each field so the holder
 * drops its view references.
 */
package com.quavelio.starspace.adapter;

import butterknife.ButterKnife.Finder;

import com.quavelio.starspace.R;

public class StarContentAdapter$MomentItem$$ViewBinder<T extends StarContentAdapter.MomentItem> extends StarContentAdapter$Item$$ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        target.mCoverImg = finder.castView(finder.findRequiredView(source, R.id.iv_cover, "field 'mCoverImg'"), R.id.iv_cover, "field 'mCoverImg'");
        target.mPlayImg = finder.castView(finder.findRequiredView(source, R.id.iv_play, "field 'mPlayImg'"), R.id.iv_play, "field 'mPlayImg'");
        target.mAvatarImg = finder.castView(finder.findRequiredView(source, R.id.iv_avatar, "field 'mAvatarImg'"), R.id.iv_avatar, "field 'mAvatarImg'");
        target.mNameTxt = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'mNameTxt'"), R.id.tv_name, "field 'mNameTxt'");
        target.mTimeTxt = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'mTimeTxt'"), R.id.tv_time, "field 'mTimeTxt'");
        target.mContentTxt = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'mContentTxt'"), R.id.tv_content, "field 'mContentTxt'");
        target.mPlayTxt = finder.castView(finder.findRequiredView(source, R.id.tv_play, "field 'mPlayTxt'"), R.id.tv_play, "field 'mPlayTxt'");
        target.mCommentTxt = finder.castView(finder.findRequiredView(source, R.id.tv_comment, "field 'mCommentTxt'"), R.id.tv_comment, "field 'mCommentTxt'");
        target.mLikeTxt = finder.castView(finder.findRequiredView(source, R.id.tv_like, "field 'mLikeTxt'"), R.id.tv_like, "field 'mLikeTxt'");
        // The ids are looked up inside source, so rows of other kinds can reuse names such as
        // tv_content without clashing.
        target.mCountTxt = finder.castView(finder.findRequiredView(source, R.id.tv_count, "field 'mCountTxt'"), R.id.tv_count, "field 'mCountTxt'");
    }

    @Override
    public void unbind(T target) {
        // The parent's fields are cleared before this binder's own, the same order as bind.
        super.unbind(target);
        target.mCoverImg = null;
        target.mPlayImg = null;
        target.mAvatarImg = null;
        target.mNameTxt = null;
        target.mTimeTxt = null;
        target.mContentTxt = null;
        target.mPlayTxt = null;
        target.mCommentTxt = null;
        target.mLikeTxt = null;
        target.mCountTxt = null;
    }
}
