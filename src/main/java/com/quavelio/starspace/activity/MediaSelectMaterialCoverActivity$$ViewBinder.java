/*
 * Connects MediaSelectMaterialCoverActivity to its layout: bind looks up the large preview image,
 * the thumbnail RecyclerView and the title bar by id in source and stores them in the activity's
 * fields. findRequiredView fails when an id is absent, and castView fails when the view has a
 * different type.
 */
package com.quavelio.starspace.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.TitleView;

public class MediaSelectMaterialCoverActivity$$ViewBinder<T extends MediaSelectMaterialCoverActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.iv_detail = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_media_video_cover, "field 'iv_detail'"), R.id.iv_media_video_cover, "field 'iv_detail'");
    target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_media_video_cover, "field 'recyclerView'"), R.id.rv_media_video_cover, "field 'recyclerView'");
    target.title = (TitleView) finder.castView((View) finder.findRequiredView(source, R.id.tv_media_cover, "field 'title'"), R.id.tv_media_cover, "field 'title'");
  }

  /**
   * Only the three references are dropped; any listeners the activity set on these views stay on
   * them.
   */
  @Override public void unbind(T target) {
    target.iv_detail = null;
    target.recyclerView = null;
    target.title = null;
  }
}
