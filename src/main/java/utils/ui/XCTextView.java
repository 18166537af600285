/*
 * A TextView with no added behaviour; each of its three constructors passes its arguments straight
 * to the matching TextView constructor.
 */
package utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text button of the guide and gift screens.
 */
public class XCTextView extends TextView {

    public XCTextView(Context context) {
        super(context);
    }

    public XCTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XCTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
