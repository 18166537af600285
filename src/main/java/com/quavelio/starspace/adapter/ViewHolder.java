/*
 * Caches a row view and its child views for adapter-backed lists. get either inflates a new row
 * and stores the holder in the row's tag, or takes the holder back from a recycled row's tag and
 * updates its position. Child lookups go through a per-holder id cache, and the setters use it to
 * change text, images and visibility by id.
 */
package com.quavelio.starspace.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder 
{
	private final SparseArray<View> mViews;
	private int mPosition;
	private View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int postion)
	{
		mPosition = postion;
		this.mViews = new SparseArray<View>();
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent,
				false);
		mConvertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView,
			ViewGroup parent, int layoutId, int position)
	{

		ViewHolder holder = null;
		// A view without a tag is treated like no view at all, so a fresh row is inflated instead
		// of casting a missing tag.
		if (convertView == null || convertView.getTag() == null)
		{
			holder = new ViewHolder(context, parent, layoutId, position);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
			// Recycled holders keep their cached child views but take the new position.
			holder.mPosition = position;
		}
		return holder;
	}

	public View getConvertView()
	{
		return mConvertView;
	}


	public int getPosition()
	{
		return mPosition;
	}

	/**
	 * Each id is searched with findViewById once and then stored. An id that is not found stores
	 * null, so it is searched again on the next call. The cast is unchecked, so asking for the
	 * wrong type fails only where the result is used.
	 */
	public <T extends View> T getView(int viewId)
	{
		View view = mViews.get(viewId);
		if (view == null)
		{
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	/***
	 * 设置图片
	 * @param viewId
	 * @param bm
	 * @return
	 */
	public ViewHolder setImageBitmap(int viewId, Bitmap bm)
	{
		// Most setters return this so calls can be chained, for example setText followed by
		// setImageResource on one holder; setImageVisibility returns nothing.
		ImageView view = getView(viewId);
		view.setImageBitmap(bm);
		return this;
	}

	/***
	 * 设置ImageView显示资源文件
	 *
	 * @param viewId
	 * @param resId
	 * @return
	 */
	public ViewHolder setImageResource(int viewId, int resId)
	{
		ImageView view = getView(viewId);
		view.setImageResource(resId);
		return this;
	}

	/***
	 * 设置ImageView显示的隐藏
	 * @param viewId
	 * @param state
	 */
	public void setImageVisibility(int viewId, int state) {
		ImageView view = getView(viewId);
		view.setVisibility(state);
	}
	
	/**
	 * get the Text and  set it. 
	 * @param viewId
	 * @param text
	 * @return
	 */
	public ViewHolder setText(int viewId, CharSequence text)
	{
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}
}
