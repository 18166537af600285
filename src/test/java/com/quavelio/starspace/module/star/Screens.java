package com.quavelio.starspace.module.star;

import android.app.Activity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavelio.starspace.testsupport.AppHost;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** For the star-page job tests: getting to a followed star's page, finding and tapping what the user sees. */
public final class Screens {

    /** Mira, a signed-up fan (not a VIP) who follows Lin Yue (1001) and Tao Tao */
    public static final String MIRA = "13800000001";

    /** a tall screen, so that lists lay out more than their first (crudely tall) items */
    public static final String TALL = "w360dp-h4000dp";

    private Screens() {
    }

    /**
     * The host starts each test as a fresh install in a new process. Robolectric keeps the app's static fields
     * between tests, so the preference singletons would still hold the last test's stored login and first-run
     * flag: they are dropped here, as a new process starts without them.
     */
    public static void freshProcess() {
        for (Class<?> c : new Class<?>[]{com.quavelio.starspace.module.user.AccountManager.class,
                com.quavelio.starspace.app.AccountManager.class, com.quavelio.starspace.app.AppInfoManager.class}) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField("sInstance");
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** logs in by phone and opens the "Stars" tab, which shows the followed star's page */
    public static Activity starsTab(AppHost host, String phone) {
        freshProcess();
        Activity home;
        try {
            home = host.logInByPhone(phone);
        } catch (NullPointerException e) {
            StringBuilder b = new StringBuilder("login went wrong; visited:");
            for (Activity a : host.visited()) {
                b.append('\n').append(AppHost.describe(a));
            }
            throw new AssertionError(b.toString(), e);
        }
        FragmentTabHost tabs = (FragmentTabHost) home.findViewById(android.R.id.tabhost);
        return host.click(tabs.getTabWidget().getChildTabViewAt(2));
    }

    /**
     * What a drawn frame does after a smooth scroll (a pager's page change): the host draws no frames, so the
     * scroll is brought to where the app clock has taken it.
     */
    public static void drawFrame(View scrolling) {
        scrolling.computeScroll();
    }

    /** the text views (shown or not) whose text contains the given text */
    public static List<TextView> withText(Activity activity, String text) {
        List<TextView> out = new ArrayList<TextView>();
        find(activity.getWindow().getDecorView(), text, out);
        return out;
    }

    private static void find(View v, String text, List<TextView> out) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), text, out);
            }
        }
    }

    /** whether a shown view holds this text */
    public static boolean shows(Activity activity, String text) {
        for (String t : AppHost.texts(activity)) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** fails, with what the screen shows, unless a shown view holds this text */
    public static void assertShows(Activity activity, String text) {
        if (!shows(activity, text)) {
            throw new AssertionError("\"" + text + "\" not shown on " + AppHost.describe(activity) + tree(activity));
        }
    }

    /** taps the text as a user does: the nearest view (itself or a parent) that answers taps */
    public static Activity tapText(AppHost host, Activity activity, String text) {
        List<TextView> found = withText(activity, text);
        if (found.isEmpty()) {
            throw new AssertionError("no \"" + text + "\" on " + AppHost.describe(activity));
        }
        View v = found.get(0);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return host.click(v);
    }

    /** what the server stand-in answers to a GET of this URL (the app's host names reach it) */
    public static String server(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = c.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(url, e);
        }
    }

    /** the view tree, one view a line: class, id name, visibility, size, text (for finding one's way) */
    public static String tree(Activity activity) {
        StringBuilder b = new StringBuilder();
        tree(activity.getWindow().getDecorView(), "", b);
        return b.toString();
    }

    private static void tree(View v, String indent, StringBuilder b) {
        b.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                b.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                b.append(" #").append(v.getId());
            }
        }
        b.append(v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        b.append(' ').append(v.getWidth()).append('x').append(v.getHeight());
        if (v instanceof TextView) {
            b.append(" \"").append(((TextView) v).getText()).append('"');
        }
        b.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                tree(g.getChildAt(i), indent + "  ", b);
            }
        }
    }
}
