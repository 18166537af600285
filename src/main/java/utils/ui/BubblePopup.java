package utils.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The popup a BubbleView menu is shown in.
 */
public class BubblePopup extends PopupWindow {

    public BubblePopup(View content) {
        super(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }
}
