package utils.ui;

import android.content.Context;

/**
 * A titled message with a confirm and a cancel button. listener.onClick gets false when confirm
 * was clicked and true for cancel.
 */
public class ConfirmDialog extends TwoButtonDialog {

    public ConfirmDialog(Context context, String title, String msg, int confirmRes, int cancelRes,
                         ConfirmListener listener) {
        // The cancel button takes the left place, which reports true.
        super(context, title, msg, cancelRes, confirmRes, listener);
    }
}
