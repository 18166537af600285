package utils.ui;

import android.widget.TextView;

/**
 * Views of a normal SpinnerAdapter row.
 */
final class NormalViewHolder {
    TextView textView;
    SCheckBox checkBox;
}
