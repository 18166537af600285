/*
 * Grid view that can swallow a release landing on empty space outside every item once a listener
 * has been set; all other touches go to GridView as usual.
 */
package utils.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class SGridView extends GridView {

	private TouchListener listener;

	public SGridView(Context context) {
		super(context);
	}

	public SGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// an ACTION_UP outside any item is consumed when a listener is set
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		int act = ev.getAction() & MotionEvent.ACTION_MASK;
		// pointToPosition returns -1 (INVALID_POSITION) when the point hits no item, such as the
		// gap to the right of a short last row.
		int posi = pointToPosition(x, y);
		if (MotionEvent.ACTION_UP == act && -1 == posi) {
			if (null != this.listener) {
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}

	public interface TouchListener {
	}

	public void setListener(TouchListener listener) {
		this.listener = listener;
	}

}
