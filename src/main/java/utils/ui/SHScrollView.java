/*
 * Horizontal strip that turns a BaseAdapter's views into children of one LinearLayout inside this
 * scroll view. setAdapter registers an observer and triggers it at once, and each onChanged
 * rebuilds the container from the adapter, reusing earlier views by position from a cache. The
 * container is centered when the XML gravity is "center" and the container is narrower than the
 * screen. The view also claims touch streams from its parent, so ancestors do not take over drags.
 */
package utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.alnolia.quavelio.libxc.R;

import utils.AppUtils;
import utils.Logger2;

public class SHScrollView extends HorizontalScrollView implements OnClickListener {

	/**
	 * Cache of adapter views keyed by position, passed back to getView as the convertView so items
	 * can be reused across rebuilds; it is cleared when a new adapter is set.
	 */
	private SparseArray<View> views; 
	private BaseAdapter adapter;
	private DataSetObserver observer;
	private LinearLayout container;
	private ClickListener listener;
	private boolean centered = false;
	private static final Logger2 LOGGER = new Logger2("SHScrollView");
	private Scroller scroller; 

	public SHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public SHScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		this.scroller = new Scroller(this.getContext(), new DecelerateInterpolator());
		if (null == this.views) {
			this.views = new SparseArray<View>();
		}
		TypedArray ta = this.getContext().obtainStyledAttributes(attrs, R.styleable.xc);
		String gravity = ta.getString(R.styleable.xc_t_hscrollview_gravity);
		ta.recycle();
		if (null != gravity && "center".equals(gravity)) {
			this.centered = true;
		}
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// While the scroller is running, scroll to its current x and request another frame, so the
		// animation continues until it finishes.
		if (this.scroller.computeScrollOffset()) {
			this.scrollTo(this.scroller.getCurrX(), 0);
			this.postInvalidate();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		// The layout params are replaced on each draw while this condition holds, making the
		// container a centered wrap_content child.
		if (null != this.container && this.centered && container.getWidth() < AppUtils.getScreenWidth()) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			this.container.setLayoutParams(params);
		}
		super.draw(canvas);
	}

	@Override
	public void onClick(View v) {
		if (null != this.listener && null != this.adapter) {
			if (null != v) {
				if (this.adapter.isEnabled(v.getId())) {
					v.getId();
				}
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		ViewParent parent = this.getParent();
		if (null != parent) {
			// Stopping ancestors from intercepting lets this view keep horizontal drags even
			// inside a vertical scroller.
			parent.requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(ev);
	}

	public void setAdapter(BaseAdapter base) {
		if (null != base) {
			// Detaches the observer from the previous adapter so that adapter no longer rebuilds
			// this view.
			if (null != this.adapter && null != this.observer) {
				this.adapter.unregisterDataSetObserver(this.observer);
			}
			this.views.clear();
			this.adapter = base;
			this.observer = new DataSetObserver() {

				@Override
				public void onChanged() {
					if (null != SHScrollView.this.adapter) {
						if (null == SHScrollView.this.container) {
							SHScrollView.this.container = new LinearLayout(SHScrollView.this.getContext());
						} else {
							SHScrollView.this.container.removeAllViews();
						}
						for (int i = 0; i < SHScrollView.this.adapter.getCount(); i++) {
							View v = SHScrollView.this.adapter.getView(i, SHScrollView.this.views.get(i),
									SHScrollView.this);
							v.setOnClickListener(SHScrollView.this);
							SHScrollView.this.views.put(i, v);
							SHScrollView.this.container.addView(v);
						}
						// The container is attached only once; later rebuilds refill it in place.
						if (null == SHScrollView.this.container.getParent()) {
							SHScrollView.this.addView(SHScrollView.this.container);
						}
					}
					super.onChanged();
				}
			};
			this.adapter.registerDataSetObserver(this.observer);
			// Fires onChanged right away, so the first build happens without waiting for a data
			// change.
			this.adapter.notifyDataSetChanged();
		}
	}

	public interface ClickListener {
	}

	public void setListener(ClickListener listener) {
		this.listener = listener;
	}

}
