/*
 * Base adapter for a grid of images. It holds a context and the list of images to show, and
 * subclasses must load each URL into an ImageView through onDisplayImage. It also offers two click
 * hooks that do nothing unless overridden, and a factory that builds the image view for each cell.
 */
package com.quavelio.starspace.module.starnews.widget;

import android.content.Context;
import android.widget.ImageView;

import com.quavelio.starspace.module.starnews.model.ImgInfo;
import com.quavelio.starspace.ui.NineGridView;

import java.io.Serializable;
import java.util.List;

/**
 * Describe: 九花格控件adapter
 */
public abstract class NineGridViewAdapter implements Serializable {
  protected Context context;
  private List<ImgInfo> imageInfo;

  public NineGridViewAdapter(Context context, List<ImgInfo> imageInfo) {
    this.context = context;
    this.imageInfo = imageInfo;
  }

  public abstract void onDisplayImage(Context context, ImageView imageView, String url);

  protected void onImageItemClick(Context context, NineGridView nineGridView, int index,
      List<ImgInfo> imgInfos) {
  }

  public void onImageItemOnClick(Context context, int position, List<ImgInfo> imgInfoList) {

  }

  /**
   * Each cell is a NineGridViewWrapper scaled with CENTER_CROP, so the image fills the cell and
   * any overflow is cropped. Override this to supply a different view.
   */
  public ImageView generateImageView(Context context) {
    NineGridViewWrapper imageView = new NineGridViewWrapper(context);
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    return imageView;
  }

  public List<ImgInfo> getImageInfo() {
    return imageInfo;
  }

  public void setImageInfo(List<ImgInfo> imageInfo) {
    this.imageInfo = imageInfo;
  }
}
