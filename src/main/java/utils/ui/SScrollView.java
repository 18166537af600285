/*
 * A ScrollView with no added behaviour; each of its three constructors passes its arguments
 * straight to the matching ScrollView constructor.
 */
package utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll container of the form screens.
 */
public class SScrollView extends ScrollView {

    public SScrollView(Context context) {
        super(context);
    }

    public SScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
