/*
 * Reports a soft keyboard opening by watching this layout's height. A shrink of at least
 * keyboardHeight pixels, which starts at 200, sends -3 to the listener and raises the threshold to
 * that shrink.
 */
package utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KeyboardListenRelativeLayout extends RelativeLayout {
	private int keyboardHeight = 200;
	private KeyboardChangedListener listener;

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardListenRelativeLayout(Context context) {
		super(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// For example, going from 1800 to 1100 shrinks by 700, so 700 becomes the threshold and -3
		// is sent. Growing back from 1100 to 1800 meets that 700 and resets the threshold to 200.
		// The first layout, with oldh 0, can only reach the reset branch.
		if (oldh - h >= keyboardHeight) {
			keyboardHeight = oldh - h;
			if (null != listener) {
				listener.onKeyboardStateChanged(-3);
			}
		} else if (h - oldh >= keyboardHeight) {
			keyboardHeight = 200;
		}
	}

	public void setKbChangedListener(KeyboardChangedListener listener) {
		this.listener = listener;
	}

	public interface KeyboardChangedListener {
		/** -3: the keyboard opened. */
		void onKeyboardStateChanged(int state);
	}

}
