package utils.ui;

import android.widget.TextView;

/**
 * Views of a tips SpinnerAdapter row.
 */
final class TipsViewHolder {
    TextView textView;
}
