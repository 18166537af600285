/*
 * A TextView whose text color switches between two stored colors whenever setEnabled is called.
 * Both colors start as white, and the constructors only pass their arguments through to TextView.
 */
package utils.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class TabButton extends TextView {
    private int disabledColor = Color.WHITE;
    private int enabledColor = Color.WHITE;

    public TabButton(Context context)
    {
        super(context);
    }

    public TabButton(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TabButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // The color is applied after the superclass updates its enabled state, on every call, even
        // when the state is unchanged.
        if (enabled)
        {
            setTextColor(enabledColor);
        }
        else
        {
            setTextColor(disabledColor);
        }
    }
}
