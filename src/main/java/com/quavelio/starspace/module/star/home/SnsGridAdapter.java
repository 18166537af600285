/*
 * Feeds a list of image info to the nine-grid base class, loading each thumbnail with square tiny
 * options. On a tap it runs the base class's handling and then reports the index to the listener
 * given to the constructor.
 */
package com.quavelio.starspace.module.star.home;

import android.content.Context;
import android.widget.ImageView;

import com.quavelio.starspace.module.starnews.model.ImgInfo;
import com.quavelio.starspace.module.starnews.widget.NineGridViewAdapter;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.util.List;

public class SnsGridAdapter extends NineGridViewAdapter 
{	
	private SnsGridListener mListener;
	
	public SnsGridAdapter(Context context, List<ImgInfo> dataList, SnsGridListener listener)
	{
		super(context, dataList);
		mListener = listener;
	}
	
	public interface SnsGridListener
	{
		void onItemClick(int pos);
	}
	
	
	/** 填充ImageView */
    @Override
    public void onDisplayImage(Context context, ImageView imageView, String url) {
        ImageLoader.display(imageView, url, DisplayConfig.get1To1DefTinyImgOptions());
    }

    /** ImageView点击事件 */
    @Override
    public void onImageItemOnClick(Context context, int index, List<ImgInfo> imgInfos) {
    	// The base handling runs first, and only then does the listener receive the tapped index.
    	super.onImageItemOnClick(context, index, imgInfos);
    	
    	mListener.onItemClick(index);
    }
}
