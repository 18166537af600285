/*
 * Shows a grid of thumbnails, each loaded from an image URI string in the list through the shared
 * Universal Image Loader instance. Cells are recycled through a ThumbnailViewHolder kept in the
 * view tag. Cells are square: a third of the parent's inner width, or half of it when
 * imgSizeIsFour(true) was set. Video lists also show the play overlay.
 */
package com.quavelio.starspace.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavelio.starspace.R;

import java.util.ArrayList;

public class ThumbnailAdapter extends BaseAdapter{

	private ArrayList<String> thumbnails;
	private ImageLoader imageLoader;
	private boolean isVideo;
	private boolean isFour;
	
	public ThumbnailAdapter(ArrayList<String> thumbnails, boolean isVideo){
		imageLoader = ImageLoader.getInstance();
		this.thumbnails = thumbnails;
		this.isVideo = isVideo;
	}
	
	@Override
	public int getCount() {
		return thumbnails.size();
	}

	@Override
	public Object getItem(int position) {
		return thumbnails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThumbnailViewHolder holder;
		if (convertView == null){
			convertView = View.inflate(parent.getContext(), R.layout.item_thumbnail, null);
			holder = new ThumbnailViewHolder(this, convertView);
			convertView.setTag(holder);
		}else{
			holder = (ThumbnailViewHolder)convertView.getTag();
		}
		ImageView imageView = holder.thumbnail;
		
		// Sizing runs only while the image view has not been laid out (width 0). For example, a
		// 720px parent with 12px padding on each side gives (720-24)/3 = 232px squares.
		if (imageView.getWidth() == 0){
			int left = parent.getPaddingLeft();
			int right = parent.getPaddingRight();
			int width = parent.getWidth() - left - right;
			int w = (width) / 3;
			imageView.getLayoutParams().height = w;
			imageView.getLayoutParams().width = w;
		}
		
		// The width is still 0 here, because changing layout params does not lay the view out. So
		// with isFour this block overrides the one above and gives (720-24)/2 = 348px.
		if (imageView.getWidth() == 0 && isFour){
			int left = parent.getPaddingLeft();
			int right = parent.getPaddingRight();
			int width = parent.getWidth() - left - right;
			int w = (width) / 2;
			imageView.getLayoutParams().height = w;
			imageView.getLayoutParams().width = w;
		}
		// Non-video cells hide the play overlay. Video cells show the default image until the
		// loader replaces it.
		if (!isVideo){
			holder.player.setVisibility(View.GONE);
		}else{
			holder.thumbnail.setImageResource(R.drawable.star_story_default);
		}
		
		imageLoader.displayImage(thumbnails.get(position), holder.thumbnail);
		return convertView;
	}

	//是否四张图片
		public void imgSizeIsFour(boolean isFour) {
			// Read only while a cell's width is still 0, so it affects cells before their first
			// layout.
			this.isFour = isFour;
		}
}
