package com.quavelio.starspace.testsupport;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** What the user sees: a control shown on the screen with a size, found by its word (or its hint while it has none). */
public final class OnScreen {

    private OnScreen() {
    }

    /** fails unless the view is shown, has a size and lies on the screen; returns it */
    public static <T extends View> T seen(T v) {
        Rect r = new Rect();
        View root = v.getRootView();
        if (!v.isShown() || v.getWidth() <= 0 || v.getHeight() <= 0 || !v.getGlobalVisibleRect(r)
                || r.top < 0 || r.left < 0 || r.bottom > root.getHeight() || r.right > root.getWidth()) {
            throw new AssertionError(v + " is not on the screen (" + r + ", shown " + v.isShown() + ")");
        }
        return v;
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
