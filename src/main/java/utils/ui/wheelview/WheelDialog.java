/*
 * Builds a modal dialog around a NumberPicker whose indexes 0 to n-1 stand for the given strings,
 * and keeps no state but the activity that hosts both the picker and the dialog. Each call to show
 * makes a new picker and dialog. The picked index is read only when OK is pressed, and Cancel
 * passes nothing on.
 */
package utils.ui.wheelview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alnolia.quavelio.libxc.R;

/**
 * Picks one of a list of values on a wheel. The wheel starts at the anchor's current text when
 * that is one of the values; OK hands the picked value to the listener.
 */
public class WheelDialog {

    private final Activity activity;

    public WheelDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(View anchor, final String[] values, final OnWheelResultListener listener) {
        // An empty list would set the maximum to -1, below the minimum of 0, so nothing is shown
        // then. Nothing is shown on a finishing activity either.
        if (values == null || values.length == 0 || activity.isFinishing()) {
            return;
        }
        final NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setWrapSelectorWheel(false);
        // Keeps the picker's text field from taking focus, so the value changes only by scrolling
        // the wheel.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // If the anchor is not a TextView, or its text matches no value, the wheel stays at index
        // 0.
        if (anchor instanceof TextView) {
            CharSequence current = ((TextView) anchor).getText();
            for (int i = 0; i < values.length; i++) {
                // contentEquals compares characters, so a styled CharSequence still matches. The
                // break keeps the first of any duplicates; for example, "B" in {"A","B","B"}
                // selects index 1.
                if (values[i].contentEquals(current)) {
                    picker.setValue(i);
                    break;
                }
            }
        }
        new AlertDialog.Builder(activity)
                .setView(picker)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // The index the picker reports lies within 0 to values.length-1, so it
                            // always names a value. With a null listener, OK just closes the
                            // dialog.
                            listener.setWheelText(values[picker.getValue()]);
                        }
                    }
                })
                .show();
    }
}
