package com.quavelio.starspace.module.star;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.app.FragmentActivity;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.module.user.widget.AccountEditor;
import com.quavelio.starspace.module.user.widget.VerifyCodeEditor;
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

    private Screens() {
    }

    /**
     * The host starts each test as a fresh install in a new process. Robolectric keeps the app's static fields
     * between tests, so the preference singletons would still hold the last test's stored login and first-run
     * flag, and the event bus the last test's subscribers: they are dropped here, as a new process starts without them.
     */
    public static void freshProcess() {
        drop(com.quavelio.starspace.module.user.AccountManager.class, "sInstance");
        drop(com.quavelio.starspace.app.AccountManager.class, "sInstance");
        drop(com.quavelio.starspace.app.AppInfoManager.class, "sInstance");
        // the last test's screens and services are still subscribed to the process-wide event bus
        drop(de.greenrobot.event.EventBus.class, "defaultInstance");
    }

    private static void drop(Class<?> c, String field) {
        try {
            java.lang.reflect.Field f = c.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Phone login as a user does it (AppHost.logInByPhone's steps), waiting out the resend countdown when a code
     * was asked for shortly before (the countdown service outlives a test in the host).
     */
    public static Activity logInByPhone(AppHost host, String phone) {
        Activity login = host.launch();
        if (login.findViewById(R.id.skip) != null) { // the guide of a first run
            login = host.click(login.findViewById(R.id.skip));
        }
        if (login.findViewById(R.id.btn_login_phone) == null) {
            throw new AssertionError("no login screen: " + AppHost.describe(login));
        }
        host.click(login.findViewById(R.id.btn_login_phone));
        View page = ((FragmentActivity) login).getSupportFragmentManager().findFragmentByTag("phone").getView();
        VerifyCodeEditor code = (VerifyCodeEditor) page.findViewById(R.id.editor_verify);
        ((AccountEditor) page.findViewById(R.id.editor_account)).getEditor().setText(phone);
        if (code.getVerifyCodeView().isCounting()) {
            host.follow(61000); // "Resend in ..s": the user waits for the resend
        }
        host.click(code.getVerifyCodeView());
        code.getEditor().setText(standin.StandInServer.smsCode(phone));
        host.click(page.findViewById(R.id.btn_login));
        return host.follow(AppHost.LAUNCH_MS);
    }

    /** logs in by phone and opens the "Stars" tab, which shows the followed star's page */
    public static Activity starsTab(AppHost host, String phone) {
        freshProcess();
        Activity home = logInByPhone(host, phone);
        for (int i = 0; i < 20 && !(home instanceof HomeAct); i++) { // the login answer, then the launch ad over home
            home = host.follow(AppHost.QUIET_MS);
        }
        if (!(home instanceof HomeAct)) {
            throw new AssertionError("not home after login: " + AppHost.describe(home));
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
            throw new AssertionError("\"" + text + "\" not shown on " + AppHost.describe(activity));
        }
    }

    /**
     * taps the text as a user does: the nearest view (itself or a parent) that answers taps, of the first text view on
     * the screen that shows it (else of the first that holds it, else of the first whose hint shows it)
     */
    public static Activity tapText(AppHost host, Activity activity, String text) {
        List<TextView> found = withText(activity, text);
        if (found.isEmpty()) {
            findHint(activity.getWindow().getDecorView(), text, found);
        }
        if (found.isEmpty()) {
            throw new AssertionError("no \"" + text + "\" on " + AppHost.describe(activity));
        }
        View v = found.get(0);
        for (TextView t : found) {
            if (onScreen(t)) {
                v = t;
                break;
            }
        }
        View shown = v;
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        if (!v.hasOnClickListeners()) { // a view that handles its own taps (a tab)
            v = shown;
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
        }
        return host.click(v);
    }

    private static void findHint(View v, String text, List<TextView> out) {
        if (v instanceof TextView && v.isShown() && String.valueOf(((TextView) v).getHint()).contains(text)) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                findHint(((ViewGroup) v).getChildAt(i), text, out);
            }
        }
    }

    /** whether the user sees the view: shown, of a size above 0 and (in part) on the screen */
    public static boolean onScreen(View v) {
        return v != null && v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(new Rect());
    }

    /** the view, once it is asserted that the user sees it (a placeholder or an icon that has no word) */
    public static <V extends View> V shown(V v) {
        if (!onScreen(v)) {
            throw new AssertionError("not on the screen: " + v);
        }
        return v;
    }

    /** the view with this id beside the shown text (a count beside its word), asserted on the screen */
    public static View beside(Activity activity, String text, int id) {
        for (TextView t : withText(activity, text)) {
            if (onScreen(t) && text.equals(t.getText().toString())) {
                for (View v = t; v.getParent() instanceof View; v = (View) v.getParent()) {
                    View found = ((View) v.getParent()).findViewById(id);
                    if (found != null) {
                        return shown(found);
                    }
                }
            }
        }
        throw new AssertionError("nothing beside \"" + text + "\" on " + AppHost.describe(activity));
    }

    /** whether the dialog shown last holds this text */
    public static boolean dialogShows(String text) {
        List<TextView> found = new ArrayList<TextView>();
        find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text, found);
        return !found.isEmpty();
    }

    /** taps an entry of the dialog shown last (an action sheet) by its text */
    public static Activity tapInDialog(AppHost host, String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        List<TextView> found = new ArrayList<TextView>();
        find(dialog.getWindow().getDecorView(), text, found);
        if (found.isEmpty()) {
            throw new AssertionError("no \"" + text + "\" in the dialog");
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
}
