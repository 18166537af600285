/*
 * Horizontal list that enlarges and brightens each item's icon the closer its child sits to the
 * middle, and after a drag snaps the nearest child toward the middle. Every scroll runs
 * onScrollChanged, which resizes and fades the icons and reports the nearest child to the
 * listener. ACTION_UP starts a poll that waits for scrolling to go idle. goBack then picks the
 * nearest child, and soomthScroll moves it in small steps from a worker thread, posting each step
 * back to the view. scrollToken is shared by these steps: ACTION_DOWN and each new snap bump it,
 * so an older stepping thread stops at its next check.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quavelio.starspace.R;
import com.quavelio.starspace.utils.DisplayUtil;

/**
 * 横向RecycleView，自带位置定位和大小变化
 */
public class HRecyclerView extends RecyclerView {

	private int mWith;

	private View currentSelectView;
	/**
	 * Icon edge in dp for children at or beyond half the width away; item_increase is the extra dp
	 * added at the exact center.
	 */
	private int item_basic = 38;
	private int item_increase = 30;
	/**
	 * 每次多久检测一次当前的状态，然后选中VIEW并移至对应位置
	 */
	int scrollDealy = 50;

	private Runnable scrollRunnable = new Runnable() {

		@Override
		public void run() {

			// Only once scrolling has settled is the nearest child final, so until then the check
			// is re-posted every scrollDealy ms.
			if (getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
				SystemClock.sleep(20);
				goBack();
				// Drops any still-queued copy of this runnable, such as one posted by a second
				// ACTION_UP.
				getHandler().removeCallbacks(this);
			} else {
				postDelayed(this, scrollDealy);
			}

		}

	};

	/**
	 * Step size in pixels used by soomthScroll.
	 */
	private int length = 10;

	private volatile int scrollToken;

	public HRecyclerView(Context context) {
		super(context);
	}

	public HRecyclerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public HRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void actionThreadMove(final float len) {

		this.post(new Runnable() {

			@Override
			public void run() {
				scrollBy((int) len, 0);

			}
		});
	}

	/**
	 * Offset of the view's center from the list's center, negative to the left. It measures the
	 * view in window coordinates against the list's own width, so it matches the list center only
	 * when the list starts at the window's left edge. Example: width 1000, child at x 450 and 100
	 * wide gives 450+50-500 = 0.
	 */
	private float getViewCenter(View view) {

		int[] locations = new int[2];
		view.getLocationInWindow(locations);
		return locations[0]+view.getWidth()/2-getWidth()/2;
	}

	private void goBack() {
		// The sentinel is larger than any on-screen offset, so the first child wins the first
		// comparison; with no children the method returns without scrolling.
		float t = 100000000;
		View ChildView = null;
		for (int i = 0; i < getChildCount(); i++) {

			float t3 = getViewCenter(getChildAt(i));
			if (Math.abs(t) > Math.abs(t3)) {
				t = t3;
				ChildView = getChildAt(i);
			}
		}
		if (ChildView == null) {
			return;
		}
		// Here the listener fires only when the snapped child differs from the last one.
		if (currentSelectView != ChildView) {
			currentSelectView = ChildView;
			int posion = getChildAdapterPosition(currentSelectView);
			if (onRecyclerSelectChangedListener != null) {
				onRecyclerSelectChangedListener.onChanged(currentSelectView, posion);
			}
		}
		// Shortens the move in proportion to the offset. Example: width 1000, offset 200,
		// dip2px(item_increase) of 90 gives 200 - 200/500*90 = 164.
		float scorll = t - t / (getWidth() / 2) * DisplayUtil.dip2px(item_increase);
		soomthScroll(scorll);

	}

	private void soomthScroll(final float len) {

		final int token = ++scrollToken;
		new Thread(new Runnable() {

			@Override
			public void run() {

				// Splits the distance into whole steps and a signed remainder: 164 gives 16 steps
				// of 10 then 4, and -164 gives 16 steps of -10 then -4, with 15 ms before each
				// move.
				int time = (int) (len / length);
				float last = len % length;
				for (int i = 0; i < Math.abs(time); i++) {
					SystemClock.sleep(15);
					// A newer snap or touch has changed the token, so this thread gives up.
					if (token != scrollToken) {
						return;
					}
					actionThreadMove(len > 0 ? length : -length);
				}
				SystemClock.sleep(15);
				if (token != scrollToken) {
					return;
				}
				actionThreadMove(last);
			}
		}).start();
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {


		float small = 999999;
		int ChildCount = getChildCount();
		float to = 0;
		for (int i = 0; i < ChildCount; i++) {
			View child = getChildAt(i);
			float t1 = Math.abs(getViewCenter(child));
			if (small > t1) {
				small = t1;
				currentSelectView = child;
			}
			// 计算显示比例
			float scorllPercent;
			// to falls from 1 at the center to 0 at half the width and beyond. With width 1000 and
			// distance 250 it is 0.5, so the icon gets 38 dp plus half of 30 dp, and alpha 0.5.
			if ((t1) < getWidth() / 2) {
				scorllPercent = t1 / (getWidth() / 2);
				to = 1 - scorllPercent;
			} else {
				scorllPercent = 1;
				to = 1 - scorllPercent;
			}
			// Every child must contain a view with this id.
			View view = child.findViewById(R.id.iv_item_vipinfo);

			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			layoutParams.width = DisplayUtil.dip2px(item_basic)
					+ (int) (DisplayUtil.dip2px(item_increase) * to);

			layoutParams.height = DisplayUtil.dip2px(item_basic)
					+ (int) (DisplayUtil.dip2px(item_increase) * to);
			view.setLayoutParams(layoutParams);


			view.setAlpha((float) (0.2 + 0.6 * to));

		}
		// Reported on every scroll change, even when the nearest child is unchanged.
		int p = getChildAdapterPosition(currentSelectView);
		if (onRecyclerSelectChangedListener != null) {
			onRecyclerSelectChangedListener.onChanged(currentSelectView, p);
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_SCROLL:

			break;
		case MotionEvent.ACTION_DOWN:
			// A new touch cancels any snap still stepping.
			scrollToken++;
			break;
		case MotionEvent.ACTION_UP:
			this.post(scrollRunnable);
			break;
		}
		return super.onTouchEvent(event);
	}

	OnRecyclerSelectChangedListener onRecyclerSelectChangedListener;

	public void setOnRecyclerSelectChangedListener(
			OnRecyclerSelectChangedListener onRecyclerSelectChangedListener) {
		this.onRecyclerSelectChangedListener = onRecyclerSelectChangedListener;
	}

	public interface OnRecyclerSelectChangedListener {
		void onChanged(View view, int position);
	}

	/**
	 * Uses the same distance as goBack plus 10 dp further in the same direction, through
	 * RecyclerView's own smooth scroll. The listener is reached through the onScrollChanged calls
	 * that result.
	 */
	public void setSelect(View view) {
		float t1 = getViewCenter(view);
		float scorll = t1 - t1 / (getWidth() / 2) * DisplayUtil.dip2px(item_increase);
		if (scorll > 0) {
			scorll -= DisplayUtil.dip2px(10);
		} else {
			scorll += DisplayUtil.dip2px(10);
		}
		smoothScrollBy((int) (scorll), 0);
	}

}
