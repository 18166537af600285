/*
 * Fills a LiveItem's cover, title, play, comment, like and live-status views from its row, after
 * the parent binder has set the mask and lock fields, and clears all of them on unbind. A missing
 * id or a view of the wrong type fails here and names the quoted field, rather than failing later
 * when the item is drawn.
 */
package com.quavelio.starspace.adapter;

import butterknife.ButterKnife.Finder;

import com.quavelio.starspace.R;

public class StarContentAdapter$LiveItem$$ViewBinder<T extends StarContentAdapter.LiveItem> extends StarContentAdapter$Item$$ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        target.mCoverImg = finder.castView(finder.findRequiredView(source, R.id.iv_cover, "field 'mCoverImg'"), R.id.iv_cover, "field 'mCoverImg'");
        target.mContentTxt = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'mContentTxt'"), R.id.tv_content, "field 'mContentTxt'");
        target.mPlayTxt = finder.castView(finder.findRequiredView(source, R.id.tv_play, "field 'mPlayTxt'"), R.id.tv_play, "field 'mPlayTxt'");
        target.mCommentTxt = finder.castView(finder.findRequiredView(source, R.id.tv_comment, "field 'mCommentTxt'"), R.id.tv_comment, "field 'mCommentTxt'");
        target.mLikeTxt = finder.castView(finder.findRequiredView(source, R.id.tv_like, "field 'mLikeTxt'"), R.id.tv_like, "field 'mLikeTxt'");
        target.mLiveStatusImg = finder.castView(finder.findRequiredView(source, R.id.iv_live_status, "field 'mLiveStatusImg'"), R.id.iv_live_status, "field 'mLiveStatusImg'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mCoverImg = null;
        target.mContentTxt = null;
        target.mPlayTxt = null;
        target.mCommentTxt = null;
        target.mLikeTxt = null;
        target.mLiveStatusImg = null;
    }
}
