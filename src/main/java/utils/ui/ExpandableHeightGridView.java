/*
 * Lets the grid grow to the full height of all its rows instead of scrolling inside its own
 * bounds. Once any listener object is set, it also swallows a finger release that lands outside
 * every cell; the listener type declares no methods, so setting one only switches that on.
 */
package utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableHeightGridView extends GridView{
	private GridTouchListener listener;

	public ExpandableHeightGridView(Context context) {
		super(context);
	}

	public ExpandableHeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandableHeightGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Under AT_MOST, MEASURED_SIZE_MASK is the largest height a measure spec can carry, so
		// every row gets measured; the resulting height is then copied into the layout params.
		int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height = getMeasuredHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int act = event.getAction() & MotionEvent.ACTION_MASK;
		// pointToPosition gives -1 when the point lies on no cell, and the check below relies on
		// that.
		int position = pointToPosition(x, y);
		// 抬起位置不在任何条目上且设置了监听时，消费该事件
		if (MotionEvent.ACTION_UP == act && -1==position) {
			if (listener!=null) {
				return true;
			}
		}
		return super.onTouchEvent(event);
	}


	public void setListener(GridTouchListener listener) {
		this.listener = listener;
	}
	
	public interface GridTouchListener{
		
	}
}
