/*
 * Lays out images from a NineGridViewAdapter in a grid, up to maxImageSize of them. A single image
 * is drawn at singleImageSize, shaped by singleImageRatio; otherwise cells are square and sized so
 * that three columns fit the width. setAdapter sets the row and column counts, adds or removes
 * child ImageViews to match the image count, reuses views kept in imageViews, and marks
 * NineGridViewWrapper children with an overflow count and gif and video flags. onMeasure then
 * sizes the cells and the view, and onLayout places each child and asks the adapter to display its
 * image.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.starnews.model.ImgInfo;
import com.quavelio.starspace.module.starnews.widget.NineGridViewAdapter;
import com.quavelio.starspace.module.starnews.widget.NineGridViewWrapper;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class NineGridView extends ViewGroup {
	public static final int MODE_FILL = 0; //类似微信排列方式
	/**
	 * This mode differs from MODE_FILL only for exactly four images, which it lays out 2 by 2.
	 */
	public static final int MODE_GRID = 1; //普通的九宫格模式
	/**
	 * This default is in dp, and gridSpacing's default of 3 is also in dp; the constructor
	 * converts both to pixels.
	 */
	private int singleImageSize = 360; //单张图时的大小
	private float singleImageRatio = 1; //控制单张图片的宽高比例
	/**
	 * A value of 0 or below disables the cap in setAdapter.
	 */
	private int maxImageSize = 9; //最大显示的图片数量，达到这个值右下角会显示还有多少张
	private int gridSpacing = 3; //每个图片之间的空白区，单位px
	private int mode = MODE_FILL;

	private int columnCount; // 显示列数
	private int rowCount; // 行数
	private int gridWidth;
	private int gridHeight;
	private List<ImgInfo> mImageInfo;
	/**
	 * Every ImageView created so far, indexed by position. Views removed from the layout stay here
	 * and are reused when the image count grows again.
	 */
	private List<ImageView> imageViews;
	private NineGridViewAdapter mAdapter;
	/**
	 * Ends true only when the first image is a video and at least one child is a
	 * NineGridViewWrapper.
	 */
	private boolean isVedio;

	public NineGridView(Context context) {
		this(context, null);
	}

	public NineGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NineGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The defaults are converted to pixels first, because they serve as fallbacks for the XML
		// attributes read next.
		gridSpacing= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,gridSpacing,dm);
		singleImageSize= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,singleImageSize,dm);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NineGridView);
		// attribute indices within R.styleable.NineGridView
		gridSpacing = (int)typedArray.getDimension(2,gridSpacing);
		// getDimensionPixelSize rounds its result, while the spacing above is truncated by the int
		// cast.
		singleImageSize = typedArray.getDimensionPixelSize(0, singleImageSize);
		singleImageRatio = typedArray.getFloat(1, singleImageRatio);
		maxImageSize = typedArray.getInt(3, maxImageSize);
		mode = typedArray.getInt(4,mode);
		typedArray.recycle();
		imageViews = new ArrayList<>();
	}

	/**
	 * Returns the cached view for a position, or creates one through the adapter. The click
	 * handler captures position, so the view always reports the position it was created for.
	 */
	private ImageView getImageView(final int position) {
		ImageView imageView;
		if (position < imageViews.size()) {
			imageView = imageViews.get(position);
		} else {
			imageView = mAdapter.generateImageView(getContext());
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mAdapter.onImageItemOnClick(getContext(),position,mAdapter.getImageInfo());
				}
			});
			imageViews.add(imageView);
		}
		return imageView;
	}

	public int getMaxSize(){
		return maxImageSize;
	}
	
	public boolean isVedio(){
		return isVedio;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Relies on setAdapter having matched the first children to mImageInfo, and on onMeasure
		// having set gridWidth and gridHeight. For example, with 5 images in 3 columns, child 4
		// sits at row 1, column 1, so left = gridWidth + gridSpacing + paddingLeft.
		if(mImageInfo != null) {
			final int length = mImageInfo.size();
			for (int i = 0; i < length; i++) {
				ImageView imageView = (ImageView) getChildAt(i);
				if (mAdapter != null) {
					// The image is handed to the adapter again on every layout pass.
					mAdapter.onDisplayImage(getContext(),imageView,mImageInfo.get(i).url);
				}
				int rowNum = i / columnCount;
				int columnNum = i % columnCount;
				int left = columnNum * (gridWidth + gridSpacing) + getPaddingLeft();
				int top = rowNum * (gridHeight + gridSpacing) + getPaddingTop();
				int right = left + gridWidth;
				int bottom = top + gridHeight;
				imageView.layout(left, top, right, bottom);
			}
		}
	}
	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
		final int singleImageSizeMax = totalWidth - getPaddingLeft() - getPaddingRight(); //去除padding的宽度
		int width = totalWidth;
		int height = 0;
		if (mImageInfo != null && mImageInfo.size() > 0) {
			// A single image is capped to the inner width. For example, with 300px available and a
			// size of 360px, the width is 300 and the height is 300 / singleImageRatio.
			if (mImageInfo.size() == 1) {
				int w = singleImageSize;
				if(singleImageSizeMax<w){
					w = singleImageSizeMax;
				}
				gridWidth = w;
				gridHeight = (int) (gridWidth/singleImageRatio);
			} else {
				// Three cells and two gaps fill the inner width, even when a 2 by 2 layout is
				// used. For example, with 330px and 3px spacing, each cell is (330 - 6) / 3 =
				// 108px.
				gridWidth = gridHeight = ((singleImageSizeMax) - gridSpacing * 2) / 3;
			}
			// For example, 5 images give 3 columns and 2 rows, so the height is 108 * 2 + 3 plus
			// vertical padding.
			width = gridWidth * columnCount + gridSpacing * (columnCount - 1) + getPaddingLeft() + getPaddingRight();
			height = gridHeight * rowCount + gridSpacing * (rowCount - 1) + getPaddingTop() + getPaddingBottom();
		}
		// The height ignores its measure spec, and with no images it is zero.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
	}

	public void setAdapter(@NonNull NineGridViewAdapter adapter) {
		mAdapter = adapter;
		List<ImgInfo> datas = adapter.getImageInfo();
		if (datas != null && !datas.isEmpty()) {
			setVisibility(VISIBLE);
			int length = datas.size();
			//最多取9个
			if (maxImageSize > 0 && length > maxImageSize) {
				datas = datas.subList(0, maxImageSize);
				length = datas.size();
			}
			// This is the ceiling of length / 3; for example, 7 images give 2 + 1 = 3 rows.
			rowCount = (length / 3) + (length % 3 == 0 ? 0 : 1);
			columnCount = 3;
			if (mode == MODE_GRID) {
				if (length == 4) {
					rowCount = 2;
					columnCount = 2;
				}
			}
			//防止重复添加
			if (mImageInfo == null) {
				for (int i = 0; i < length; i++) {
					ImageView imageView = getImageView(i);
					if (imageView == null) {
						return;
					}
					addView(imageView, generateDefaultLayoutParams());
				}
			} else {
				final int imageCount = mImageInfo.size();
				if (imageCount > length) { //最新的图片数量小于之前的图片数，需要移除多余的View
					int size = imageCount - length;
					// Children from index length onwards are removed from the layout, but they
					// stay in imageViews for reuse.
					removeViews(length, size);
				} else if (imageCount < length) { //最新的图片数量大于之前的图片数，需要补充多余的View数量
					for (int i = imageCount; i < length; i++) {
						ImageView imageView = getImageView(i);
						if (imageView == null) {
							return;
						}
						addView(imageView, generateDefaultLayoutParams());
					}
				}
			}

			// Clears the overflow badge on every cached view, including removed ones, before it is
			// set on the last visible child.
			for (ImageView cachedView : imageViews) {
				if (cachedView instanceof NineGridViewWrapper) {
					((NineGridViewWrapper) cachedView).setMoreNum(0);
				}
			}
			// For example, 12 images with a cap of 9 make child 8 show 3 more.
			if(mAdapter.getImageInfo().size()>maxImageSize){
				View childView = getChildAt(maxImageSize-1);
				if(childView instanceof NineGridViewWrapper){
					NineGridViewWrapper nineGridViewWrapper = (NineGridViewWrapper) childView;
					nineGridViewWrapper.setMoreNum(mAdapter.getImageInfo().size()-maxImageSize);
				}
			}			
			if(mAdapter.getImageInfo().size()==1 && ((ImgInfo) mAdapter.getImageInfo().get(0)).isVideo){
				View childView2 = getChildAt(0);
				if(childView2 instanceof NineGridViewWrapper){
					NineGridViewWrapper nineGridViewWrapper = (NineGridViewWrapper) childView2;
					nineGridViewWrapper.setIsVideo(true);
					isVedio = true;
				}else{
					isVedio = false;
				}
			}			
			// Iterates the adapter's full list, not the capped one. Past the last child,
			// getChildAt returns null, which fails the instanceof check, so extra images are
			// skipped. A gif is detected only by a ".gif" or ".GIF" suffix.
			for(int i=0;i<mAdapter.getImageInfo().size();i++){
				View childView = getChildAt(i);
				if(childView instanceof NineGridViewWrapper){
					NineGridViewWrapper nineGridViewWrapper = (NineGridViewWrapper) childView;
					if(((ImgInfo) mAdapter.getImageInfo().get(i)).url.endsWith(".gif")||((ImgInfo) mAdapter.getImageInfo().get(i)).url.endsWith(".GIF")){
						nineGridViewWrapper.setIsGif(true);
					}else{
						nineGridViewWrapper.setIsGif(false);
					}
				}
			}			
			boolean hasVideo = false;
			for(int i=0;i<mAdapter.getImageInfo().size();i++){
				View childView = getChildAt(i);
				if(childView instanceof NineGridViewWrapper){
					NineGridViewWrapper nineGridViewWrapper = (NineGridViewWrapper) childView;
					// Each child's video flag follows whether the first image is a video, not
					// whether its own image is.
					if(((ImgInfo) mAdapter.getImageInfo().get(0)).isVideo){
						nineGridViewWrapper.setIsVideo(true);
						isVedio = true;
						hasVideo = true;
					}else{						
						nineGridViewWrapper.setIsVideo(false);
					}
				}
			}			
			// Only the loop above decides the final value, so it overrides whatever the
			// single-image block set.
			isVedio = hasVideo;
			// mImageInfo is stored last, so the count comparisons above used the list from the
			// previous call.
			mImageInfo = datas;
			requestLayout();
		} else {
			// Null or empty data hides the view and leaves the existing children and mImageInfo
			// unchanged.
			setVisibility(GONE);
		}
	}

	/**
	 * 设置图片之间的间距
	 */
	public void setGridSpacing(int gridSpacing) {
		// Takes pixels. No relayout is requested, so the value applies on the next measure.
		this.gridSpacing = gridSpacing;
	}

	/**
	 * 最大显示图片的数量
	 */
	public void setMaxSize(int maxSize) {
		// Read by the next setAdapter; a value of 0 or less disables the cap.
		maxImageSize = maxSize;
	}

	/**
	 * 设置单张图片的宽高比
	 */
	public void setSingleImageRatio(float singleImageRatio) {
		// A single image's height is its width divided by this value; for example, 0.5 makes a
		// 300px-wide image 600px high.
		this.singleImageRatio = singleImageRatio;
	}

	/**
	 * 设置单张图片时的宽度
	 */
	public void setSingleImageSize(int singleImageSize) {
		// Takes pixels, unlike the dp default, and is still capped by the available inner width.
		this.singleImageSize = singleImageSize;
	}
}
