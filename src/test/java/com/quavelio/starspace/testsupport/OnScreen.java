package com.quavelio.starspace.testsupport;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * What the user of a phone sees and reaches: a control found by its word (or an empty one's hint, or a field by its
 * hint), the page scrolled as a user scrolls it until the control lies whole on the screen with a size, and tapped.
 */
public final class OnScreen {

    private OnScreen() {
    }

    /** fails unless the view is shown, has a size and lies whole on the screen; returns it */
    public static <T extends View> T seen(T v) {
        if (!onScreen(v)) {
            throw new AssertionError(describe(v) + " is not whole on the screen (shown " + v.isShown() + ")");
        }
        return v;
    }

    private static boolean onScreen(View v) {
        Rect r = new Rect();
        View root = v.getRootView();
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(r) && r.top >= 0
                && r.left >= 0 && r.bottom <= root.getHeight() && r.right <= root.getWidth()
                && r.height() == v.getHeight() && r.width() == v.getWidth();
    }

    /** fails unless a finger can hit the control: 48dp high and wide at least; returns it */
    public static <T extends View> T fingerSized(T v) {
        float dp48 = 48 * v.getResources().getDisplayMetrics().density;
        if (v.getHeight() < dp48 || v.getWidth() < dp48) {
            throw new AssertionError(describe(v) + " is " + v.getWidth() + "x" + v.getHeight() + " px, under 48dp");
        }
        return v;
    }

    /**
     * fails unless the text reads clearly (contrast at least 3:1) on what is drawn behind it: the backgrounds of the
     * view and of the views around it, down to the first solid one (over black: a dimmed screen or a camera cover)
     */
    public static <T extends TextView> T readable(T t) {
        int behind = Color.BLACK;
        List<Integer> layers = new ArrayList<Integer>();
        for (View v = t; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            Drawable d = v.getBackground();
            ColorStateList fill = d instanceof GradientDrawable ? ((GradientDrawable) d).getColor() : null;
            int c = d instanceof ColorDrawable ? ((ColorDrawable) d).getColor() : fill != null ? fill.getDefaultColor() : 0;
            layers.add(0, c);
            if (Color.alpha(c) == 255) {
                break;
            }
        }
        for (int c : layers) {
            behind = ColorUtils.compositeColors(c, behind);
        }
        double contrast = ColorUtils.calculateContrast(ColorUtils.compositeColors(t.getCurrentTextColor(), behind), behind);
        if (contrast < 3) {
            throw new AssertionError(describe(t) + String.format(" is #%08X on #%08X, contrast %.2f", t.getCurrentTextColor(), behind, contrast));
        }
        return t;
    }

    /**
     * Scrolls the pages that hold the view (as a user's swipe does) until it lies whole on the screen, and checks
     * that it is shown there with a size.
     */
    public static View reach(View v) {
        for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
            if (p.getParent() instanceof ScrollView) {
                ScrollView page = (ScrollView) p.getParent();
                int top = 0;
                for (View c = v; c != p; c = (View) c.getParent()) {
                    top += c.getTop();
                }
                page.scrollTo(0, Math.max(0, top + v.getHeight() / 2 - page.getHeight() / 2));
                ShadowLooper.idleMainLooper();
            }
        }
        return seen(v);
    }

    /** scrolls the shown lists down, half a list at a time as a user swipes, until this word is wholly on the screen */
    public static TextView scrollTo(Activity activity, String word) {
        View decor = activity.getWindow().getDecorView();
        for (int i = 0; i < 40; i++) {
            for (TextView found : find(decor, word, false)) {
                if (onScreen(found)) {
                    return found;
                }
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
     * the text view that shows this word, as its text or, while it has no text, as its hint, brought whole onto the
     * screen; of two on the screen, the one drawn on top (a bar lying over an editor)
     */
    public static TextView word(Activity activity, String word) {
        List<TextView> found = candidates(activity, word);
        if (found.isEmpty()) {
            throw new AssertionError("no \"" + word + "\" on " + AppHost.describe(activity));
        }
        return (TextView) reach(found.get(0));
    }

    /** the text view of a dialog or pop-up that shows this word, whole on its window */
    public static TextView word(android.app.Dialog dialog, String word) {
        List<TextView> found = find(dialog.getWindow().getDecorView(), word, false);
        if (found.isEmpty()) {
            throw new AssertionError("no \"" + word + "\" in the dialog");
        }
        return seen(found.get(0));
    }

    /** the shown field whose hint says this, brought onto the screen */
    public static EditText field(Activity activity, String hint) {
        for (TextView t : find(activity.getWindow().getDecorView(), hint, true)) {
            if (t instanceof EditText) {
                return (EditText) reach(t);
            }
        }
        throw new AssertionError("no field \"" + hint + "\" on " + AppHost.describe(activity));
    }

    /**
     * Taps the word as a user does: the nearest view (itself or a parent) that answers taps, of the first such word
     * (a page's title may read the same as its button)
     */
    public static Activity tap(AppHost host, Activity activity, String word) {
        for (TextView t : candidates(activity, word)) {
            View v = t;
            while (!answersTaps(v) && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            if (answersTaps(v)) {
                reach(t);
                return host.click(v);
            }
        }
        throw new AssertionError("no \"" + word + "\" to tap on " + AppHost.describe(activity));
    }

    /** taps a control shown without a word (a placeholder image) once it is seen on the screen */
    public static Activity tap(AppHost host, View control) {
        return host.click(seen(control));
    }

    private static boolean answersTaps(View v) {
        return v.hasOnClickListeners() || v instanceof android.widget.CompoundButton;
    }

    /** the shown views with this word: those on the screen first, the one drawn on top first, then the others */
    private static List<TextView> candidates(Activity activity, String word) {
        List<TextView> all = find(activity.getWindow().getDecorView(), word, false);
        List<TextView> out = new ArrayList<TextView>();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getGlobalVisibleRect(new Rect())) {
                out.add(all.get(i));
            }
        }
        for (TextView t : all) {
            if (!out.contains(t)) {
                out.add(t);
            }
        }
        return out;
    }

    private static List<TextView> find(View root, String word, boolean hintOnly) {
        List<TextView> out = new ArrayList<TextView>();
        find(root, word, hintOnly, out);
        return out;
    }

    private static void find(View v, String word, boolean hintOnly, List<TextView> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence hint = t.getHint();
            boolean byHint = hintOnly || t.getText().length() == 0;
            if (!hintOnly && word.equals(t.getText().toString().trim()) || byHint && hint != null && word.equals(hint.toString())) {
                out.add(t);
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            find(((ViewGroup) v).getChildAt(i), word, hintOnly, out);
        }
    }

    private static String describe(View v) {
        return v instanceof TextView ? "\"" + ((TextView) v).getText() + "\"" : v.toString();
    }
}
