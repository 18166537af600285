package utils.ui;

/**
 * Told by KeyboardListenRelativeLayout when the soft keyboard opens (state -3).
 */
public interface KeyboardStateListener extends KeyboardListenRelativeLayout.KeyboardChangedListener {
}
