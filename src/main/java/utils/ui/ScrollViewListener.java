package utils.ui;

/**
 * Told each time an XCScrollView scrolls.
 */
public interface ScrollViewListener {
    void onScrollChanged(XCScrollView scrollView, int x, int y, int oldx, int oldy);
}
