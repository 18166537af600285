/*
 * Shows check state through the view's selected state, so a selector drawable can draw it, and
 * keeps the state in checked for classes in this package to read.
 */
package utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SCheckBox extends ImageView {

	public SCheckBox(Context context) {
		super(context);
	}

	public SCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	boolean checked = false; 
	public void setChecked(boolean checked) {
		this.setSelected(checked);
		this.checked = checked; 
	}
}
