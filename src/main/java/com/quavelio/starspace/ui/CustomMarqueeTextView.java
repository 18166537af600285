/*
 * Reports itself as always focused, so a marquee ellipsized TextView keeps scrolling its text even
 * when another view holds focus.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 始终视为已获得焦点的TextView，使marquee持续滚动
 */

public class CustomMarqueeTextView extends TextView {

  public CustomMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public CustomMarqueeTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomMarqueeTextView(Context context) {
    super(context);
  }

  @Override
  public boolean isFocused() {
    return true;
  }
}
