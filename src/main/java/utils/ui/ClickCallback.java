package utils.ui;

/**
 * Called with the id and the tag of the menu item that was clicked.
 */
public interface ClickCallback {
    void onClicked(int id, Object tag);
}
