package com.quavelio.starspace.testsupport.misc;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavelio.starspace.testsupport.AppHost;

import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * What the user of a phone sees and reaches: a word (or a field by its hint) on the page, the page scrolled as a user
 * scrolls it until the view lies whole on the screen, with a size, and then tapped.
 */
public final class OnScreen {

    private OnScreen() {
    }

    /** the shown text view that reads this word, scrolled onto the screen; fails with the screen's texts if none */
    public static TextView word(Activity a, String text) {
        List<TextView> found = new ArrayList<TextView>();
        find(a.getWindow().getDecorView(), text, false, found);
        if (found.isEmpty()) {
            throw new AssertionError("no \"" + text + "\" on " + AppHost.describe(a));
        }
        return (TextView) reach(found.get(0));
    }

    /** the shown field whose hint says this, scrolled onto the screen */
    public static EditText field(Activity a, String hint) {
        List<TextView> found = new ArrayList<TextView>();
        find(a.getWindow().getDecorView(), hint, true, found);
        if (found.isEmpty() || !(found.get(0) instanceof EditText)) {
            throw new AssertionError("no field \"" + hint + "\" on " + AppHost.describe(a));
        }
        return (EditText) reach(found.get(0));
    }

    /**
     * Taps the word as a user does: the nearest view (itself or a parent) that answers taps, of the first such word
     * (a page's title may read the same as its button)
     */
    public static Activity tap(AppHost host, Activity a, String text) {
        List<TextView> found = new ArrayList<TextView>();
        find(a.getWindow().getDecorView(), text, false, found);
        for (TextView word : found) {
            View v = word;
            while (!answersTaps(v) && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            if (answersTaps(v)) {
                reach(word);
                return host.click(v);
            }
        }
        throw new AssertionError("no \"" + text + "\" to tap on " + AppHost.describe(a));
    }

    private static boolean answersTaps(View v) {
        return v.hasOnClickListeners() || v instanceof android.widget.CompoundButton;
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
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
        }
        Rect seen = new Rect();
        int[] screen = new int[2];
        v.getRootView().getLocationOnScreen(screen);
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0 || !v.getGlobalVisibleRect(seen)
                || seen.width() != v.getWidth() || seen.height() != v.getHeight()
                || seen.bottom > v.getRootView().getHeight() || seen.right > v.getRootView().getWidth()) {
            throw new AssertionError(describe(v) + " is not whole on the screen: " + seen);
        }
        return v;
    }

    private static String describe(View v) {
        return v instanceof TextView ? "\"" + ((TextView) v).getText() + "\"" : v.toString();
    }

    private static void find(View v, String text, boolean hint, List<TextView> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = hint ? ((TextView) v).getHint() : ((TextView) v).getText();
            if (t != null && text.equals(t.toString().trim())) {
                out.add((TextView) v);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), text, hint, out);
            }
        }
    }
}
