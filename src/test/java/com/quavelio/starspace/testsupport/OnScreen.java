package com.quavelio.starspace.testsupport;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

/** What the user sees: a control shown on the screen with a size, found by its word (or its hint while it has none). */
public final class OnScreen {

    private OnScreen() {
    }

    /** fails unless the view is shown, has a size and lies on the screen; returns it */
    public static <T extends View> T seen(T v) {
        if (!onScreen(v)) {
            throw new AssertionError(v + " is not on the screen (shown " + v.isShown() + ")");
        }
        return v;
    }

    private static boolean onScreen(View v) {
        Rect r = new Rect();
        View root = v.getRootView();
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(r) && r.top >= 0
                && r.left >= 0 && r.bottom <= root.getHeight() && r.right <= root.getWidth()
                && r.height() == v.getHeight();
    }

    /** scrolls the shown lists down, half a list at a time as a user swipes, until this word is wholly on the screen */
    public static TextView scrollTo(Activity activity, String word) {
        View decor = activity.getWindow().getDecorView();
        for (int i = 0; i < 40; i++) {
            TextView found = find(decor, word);
            if (found != null && onScreen(found)) {
                return found;
            }
            scroll(decor);
            ShadowLooper.idleMainLooper();
        }
        throw new AssertionError("\"" + word + "\" not reached by scrolling " + AppHost.describe(activity));
    }

    private static void scroll(View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof RecyclerView) {
            v.scrollBy(0, v.getHeight() / 2);
        } else if (v instanceof AbsListView) {
            ((AbsListView) v).scrollListBy(v.getHeight() / 2);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            scroll(((ViewGroup) v).getChildAt(i));
        }
    }

    /**
     * the text view on the screen that shows this word, as its text or, while it has no text, as its hint; of two,
     * the one drawn on top (a bar lying over an editor)
     */
    public static TextView word(Activity activity, String word) {
        TextView found = find(activity.getWindow().getDecorView(), word);
        if (found == null) {
            throw new AssertionError("no \"" + word + "\" on " + AppHost.describe(activity));
        }
        return seen(found);
    }

    private static TextView find(View v, String word) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence hint = t.getHint();
            if (word.equals(t.getText().toString().trim())
                    || t.getText().length() == 0 && hint != null && word.equals(hint.toString())) {
                return t;
            }
        }
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            TextView f = find(((ViewGroup) v).getChildAt(i), word);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** taps the control that shows this word: the text itself or the nearest view around it that takes taps */
    public static Activity tap(AppHost host, Activity activity, String word) {
        View v = word(activity, word);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return host.click(v);
    }

    /** taps a control shown without a word (a placeholder image) once it is seen on the screen */
    public static Activity tap(AppHost host, View control) {
        return host.click(seen(control));
    }
}
