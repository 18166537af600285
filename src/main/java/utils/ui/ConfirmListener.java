package utils.ui;

/**
 * Click listener of ConfirmDialog and of two-button dialogs: onClick gets true for the cancel
 * button, false for the confirm button.
 */
public interface ConfirmListener extends TwoButtonDialog.DialogClickListener {
}
