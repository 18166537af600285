/*
 * Pages through images, handing each gesture either to the paging logic or, by returning false, to
 * the zoomable image in touchImage. The intercept and touch handlers apply the same rule: paging
 * runs when the image is at normal scale, or when it is panned to the edge it is being dragged
 * away from. The press position is kept twice, in downX/downY for tap detection and in downPoint
 * for drag deltas, and both are refreshed on every ACTION_DOWN. touchImage must be assigned before
 * any touch arrives, since both handlers read it on every event.
 */
package utils.ui;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class GalleryViewPager extends ViewPager {
	protected ItemClickListener itemClickListener;
	/**
	 * Set by computeDragDelta on each ACTION_DOWN and read for MOVE and UP deltas, so a MOVE or UP
	 * must follow a DOWN that this method has seen.
	 */
	PointF		                      downPoint;
	public TouchImageView     		  touchImage;
	
	// 记录按下Down时的坐标，用于判断是否是点击
	private float					  downX;
	private float					  downY;
	
	
	public GalleryViewPager(Context context) {
		super(context);
	}
	
	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 根据传入的点坐标值判断是否是点击（移动距离未超过误差）。
	 */
	private static boolean isTapGesture(float oldX, float newX, float oldY, float newY) {
		// 判断误差
		float offset = 5;	
		float offsetX = Math.abs(oldX - newX);
		float offsetY = Math.abs(oldY - newY);
		
		// Each axis is checked on its own against a 5 px tolerance: a release 4 px right of the
		// press counts as a tap, while 6 px does not.
		if (offsetX > offset || offsetY > offset) {
			return false;
			}
		return true;
		}
	
	/**
	 * 根据传入的事件计算相对按下点的 x y 增量值，按下及其它事件返回null
	 */
	private float[] computeDragDelta(MotionEvent event) {
		// DOWN only stores the anchor and yields null, as does any other action such as cancel.
		// MOVE and UP yield the current point minus the anchor, so a press at (200, 50) moved to
		// (150, 52) gives {-50, 2}, a leftward drag.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downPoint = new PointF(event.getX(0), event.getY(0));
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			PointF currentPoint = new PointF(event.getX(0), event.getY(0));
			return new float[] { currentPoint.x - downPoint.x, currentPoint.y - downPoint.y };
		}
		return null;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		/**
		 * 判断是否是点击事件
		 */
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			float newX = event.getX();
			float newY = event.getY();
			
			if (isTapGesture(downX, newX, downY, newY)) {
				if (itemClickListener != null) {
					getCurrentItem();
				}
			} else {
				super.onInterceptTouchEvent(event);
			}
		}
		/**
		 * 记录Down事件的位置坐标。
		 */
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		}

		
		// Returning false leaves the stream with touchImage; true lets the pager take over the
		// gesture for its swipe.
		boolean intercepted = false;
		float[] delta = computeDragDelta(event);
		
		if (touchImage.isNormalScale()) {//核心代码 保证图片放大的时候 必须移动到边界才滑动 图片
			intercepted = super.onInterceptTouchEvent(event);
		}else if (delta != null && touchImage.atRightEdge && delta[0] < 0) {//左滑动的时候
			intercepted = super.onInterceptTouchEvent(event);
		}else if (delta != null && touchImage.atLeftEdge && delta[0] > 0) {//右滑动的时候
			intercepted = super.onInterceptTouchEvent(event);
		}else if (delta == null && (touchImage.atLeftEdge || touchImage.atRightEdge)) {
			intercepted = super.onInterceptTouchEvent(event);
		}
		
		return intercepted;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		/**
		 * 判断是否是点击事件
		 */
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			float newX = event.getX();
			float newY = event.getY();
			
			if (isTapGesture(downX, newX, downY, newY)) {
				if (itemClickListener != null) {
					getCurrentItem();
				}
			} else {
				// The release ends only a drag the rules below let start.
				return super.onTouchEvent(event);
			}
		}
		/**
		 * 记录Down事件的位置坐标。
		 */
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		}

		
		boolean intercepted = false;
		// These are the same four rules as in onInterceptTouchEvent, but here they decide whether
		// the pager's own scrolling handles the event.
		float[] delta = computeDragDelta(event);
		
		if (touchImage.isNormalScale()) {//核心代码 保证图片放大的时候 必须移动到边界才滑动 图片		
			intercepted = super.onTouchEvent(event);		
		}else if (delta != null && touchImage.atRightEdge && delta[0] < 0) {//左滑动的时候	
			intercepted = super.onTouchEvent(event);			
		}else if (delta != null && touchImage.atLeftEdge && delta[0] > 0) {//右滑动的时候				
			intercepted = super.onTouchEvent(event);			
		}else if (delta == null && (touchImage.atLeftEdge || touchImage.atRightEdge)) {
			intercepted = super.onTouchEvent(event);
		}
		
		return intercepted;
	}
		
	/**
	 * 设置自定义点击监听事件
	 */
	public void setOnItemClickListener(ItemClickListener clickListener) {
		// ItemClickListener declares no methods, so the value only matters as non-null in the tap
		// checks.
		this.itemClickListener = clickListener;
	}
	
	public interface ItemClickListener {
		
	}
	

}
