/*
 * Shows face icons in a swipeable pager, one grid per page, with a row of dot indicators that
 * tracks the current page. onCreateView copies the page count and the per-page face lists from
 * FaceUtil into static fields, then builds the dots, inflates one page layout per page, registers
 * itself as the page-change listener and finally attaches the adapter. Each grid holds
 * COUNT_PER_PAGE face cells plus a trailing delete cell. Taps are forwarded to a FaceListener as
 * either a delete or a face index counted across all pages.
 */
package com.quavelio.starspace.fragment.modular;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.phone.util.ScreenUtil;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.bean.FaceEntity;
import com.quavelio.starspace.utils.FaceUtil;

import java.util.ArrayList;
import java.util.List;

public class FaceFm extends Fragment implements ViewPager.OnPageChangeListener{

	private ViewPager mPager;//滑动工具
	private FaceListener listener;
	private ArrayList<View> views = null;
	private LayoutInflater mInflater;
	/**
	 * These static fields are shared by every instance of this fragment and are overwritten each
	 * time onCreateView runs.
	 */
	private static int COUNT_PER_PAGE = 0;
	private static int pageCount = 0;
	private static int faces = 0;
	private static List<List<FaceEntity>> mList = null;
	/**
	 * Holds one dot image per page, in page order, so a dot's index equals its page position.
	 */
	private final List<ImageView> mPages = new ArrayList<ImageView>();
	private static float DOT_SIZE = 10;
	private LinearLayout mDotLayout;
	/**
	 * Restored by fillContent whenever the view is rebuilt.
	 */
	private int currPage = 0;
	private int idSelected = 0;
	private int idNormal = 0;
	private int delId = 0;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		View view = inflater.inflate(R.layout.fm_face_container,container,false);
		faces = FaceUtil.getInstance().getPageCount();
		pageCount = FaceUtil.getInstance().getPageCount();
		mList = FaceUtil.getInstance().getFacePageLists();
		idNormal = R.mipmap.icon_triggle;
		idSelected = R.mipmap.icon_triggle_on;
		delId = R.mipmap.icon_delet;

		COUNT_PER_PAGE = FaceUtil.COUNT_PER_PAGE;
		// Order matters: findViews and addViews need pageCount set first, and the adapter is
		// attached last so instantiateItem finds the page views already built.
		findViews(view);
		addViews();
		setListener();
		fillContent();
		return view;
	}

	private void fillContent() {
		mPager.setAdapter(mPagerAdapter);
		mPager.setCurrentItem(currPage);
		selectDots(currPage);
	}
	private void findViews(View view) {
		mPager = (ViewPager)view.findViewById(R.id.pager);
		mDotLayout = (LinearLayout)view.findViewById(R.id.dots);
		// Cleared because the view can be rebuilt, and stale dots from an old layout would
		// otherwise stay in the list and be recoloured by selectDots.
		mPages.clear();
		for (int i = 0; i < pageCount; i++) {
			ImageView image = new ImageView(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			// The gap between dots is DOT_SIZE dp converted to pixels for the current screen.
			params.rightMargin =(int) ScreenUtil.dip2px(DOT_SIZE
					,SZApp.getAppContext());
			mDotLayout.addView(image,params);
			mPages.add(image);
		}
	}

	private void addViews() {
		views = new ArrayList<View>();
		for(int i=0; i<pageCount; i++) {
			LinearLayout grid = (LinearLayout) mInflater.
					inflate(R.layout.fm_face_page, mPager, false);
			views.add(grid);
		}
	}

	/**
	 * Returns the prebuilt page views themselves as pager items, which is why isViewFromObject
	 * compares by identity.
	 */
	PagerAdapter mPagerAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// The grid adapter and click handler are set again each time the pager instantiates
			// this page.
			initSubLayoutViews(position);
			((ViewPager)container).addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(views.get(position));
		}
	};

	private void initSubLayoutViews(final int location) {
		GridView gv = (GridView) views.get(location).
				findViewById(R.id.gridViewBq);
		// The extra cell is the delete button; with COUNT_PER_PAGE 20 the grid has 21 cells and
		// position 20 is delete.
		gv.setAdapter(new GridAdapter(COUNT_PER_PAGE + 1, location));
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					// Converts a page-local position to an index across all pages, e.g.
					// COUNT_PER_PAGE 20, page 2, position 3 gives 43.
					int rId = COUNT_PER_PAGE * location + position;
					if (position == COUNT_PER_PAGE) {
						listener.onFaceDel();
					} else {
						// A cell whose entity has a null name sends no callback.
						if (mList.get(location).get(position).getName() != null) {
							listener.onFaceSelected(rId);
						}
					}
				}
			}
		});
	}



	/**
	 * Marks only the dot at index as selected; an out-of-range index leaves every dot normal.
	 */
	private void selectDots(int index){
		final int len = mPages.size();
		for(int i=0; i<len; i++) {
			ImageView image = mPages.get(i);
			if(i == index){
				image.setImageResource(idSelected);
			} else {
				image.setImageResource(idNormal);
			}
		}
	}

	private void setListener() {
		mPager.setOnPageChangeListener(this);
	}

	public void onPageScrollStateChanged(int arg0) {
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	public void onPageSelected(int cur) {
		// Stored so the selected page is restored when the view is rebuilt.
		currPage = cur;
		selectDots(currPage);
	}
	public void setListener(FaceListener listener) {
		// A null argument is ignored, so this method cannot clear a listener that is already set.
		if (listener != null) {
			this.listener = listener;
		}
	}

	/**
	 * count includes the trailing delete cell, and pageIndex picks which face list supplies the
	 * icons.
	 */
	public class GridAdapter extends BaseAdapter {
		int count;
		int pageIndex;
		public GridAdapter(int count, int pageIndex) {
			this.count = count;
			this.pageIndex = pageIndex;
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = mInflater.inflate(R.layout.fm_face_item, parent, false);
			}
			TextView imgView = (TextView)view.findViewById(R.id.img);
			// The last position always shows the delete icon instead of a face.
			if (position == count - 1) {
				imgView.setBackgroundResource(delId);
			} else {
				int resId = mList.get(pageIndex).get(position).getId();
				if(resId != 0){
					imgView.setBackgroundResource(resId);
				}else {
					// Resetting to 0 matters because convertView is recycled and would otherwise
					// keep the previous cell's icon.
					imgView.setBackgroundResource(0);
				}
			}
			return view;
		}

	}

	/**
	 * Implemented by the host to receive delete taps and selected face indices.
	 */
	public interface FaceListener {
		/**
		 * 选择删除
		 */
		void onFaceDel();

		/**
		 * 选择附加表情
		 */
		void onFaceSelected(int resId);
	}
}
