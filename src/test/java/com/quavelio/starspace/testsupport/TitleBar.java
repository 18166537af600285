package com.quavelio.starspace.testsupport;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.TitleView;

/**
 * The title bar a user sees on top of a screen (ui.TitleView), and its buttons as the user finds them: shown, of a
 * size above 0, on the screen.
 */
public final class TitleBar {

    private TitleBar() {
    }

    /** the back arrow at the left of the screen's title bar */
    public static View back(Activity activity) {
        return shown(of(activity).getLeftBtn());
    }

    /** the button at the right of the screen's title bar (more, post, add) */
    public static View right(Activity activity) {
        return shown(of(activity).findViewById(R.id.btn_title_bar_right));
    }

    /**
     * fails unless the screen's title bar, with its back, lies on top of the screen and this page lies right under
     * it down to the screen's bottom; returns the page
     */
    public static <T extends View> T over(Activity activity, T page) {
        back(activity);
        TitleView bar = of(activity);
        View screen = activity.findViewById(android.R.id.content);
        if (y(bar) != y(screen) || !page.isShown() || y(page) != y(bar) + bar.getHeight()
                || y(page) + page.getHeight() != y(screen) + screen.getHeight()) {
            throw new AssertionError("title bar at " + y(bar) + "-" + (y(bar) + bar.getHeight()) + ", page at " + y(page)
                    + "-" + (y(page) + page.getHeight()) + " (shown " + page.isShown() + ") on a screen at " + y(screen)
                    + "-" + (y(screen) + screen.getHeight()));
        }
        return page;
    }

    /** the screen's title bar: the topmost shown one */
    public static TitleView of(Activity activity) {
        TitleView top = topmost(activity.getWindow().getDecorView(), null);
        if (top == null) {
            throw new AssertionError("no title bar shown on " + AppHost.describe(activity));
        }
        return top;
    }

    private static TitleView topmost(View v, TitleView best) {
        if (!v.isShown() || v.getHeight() == 0) {
            return best;
        }
        if (v instanceof TitleView && (best == null || y(v) < y(best))) {
            return (TitleView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                best = topmost(((ViewGroup) v).getChildAt(i), best);
            }
        }
        return best;
    }

    private static int y(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return at[1];
    }

    private static View shown(View button) {
        Rect onScreen = new Rect();
        if (!button.isShown() || button.getWidth() == 0 || button.getHeight() == 0
                || !button.getGlobalVisibleRect(onScreen) || onScreen.width() < button.getWidth()) {
            throw new AssertionError("the title bar's " + button.getResources().getResourceEntryName(button.getId())
                    + " is not shown whole: " + button.getWidth() + "x" + button.getHeight() + " at " + onScreen);
        }
        return button;
    }
}
