package com.quavelio.starspace.activity.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.module.live.widget.CyberStarLiveItemView;
import com.quavelio.starspace.module.user.widget.AccountEditor;
import com.quavelio.starspace.module.user.widget.VerifyCodeEditor;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.utils.PayUtils;
import com.quavelio.starspace.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Finding what the user sees and taps, for the live, video and pay job tests. */
public final class LiveUi {

    private LiveUi() {
    }

    /**
     * Starts the app signed in: the stored login of an earlier run in this JVM (the app auto-logs in as that user) or,
     * when the app asks for a login, the phone login of this phone with the code the server stand-in "sent".
     * Returns HomeAct.
     */
    public static HomeAct signIn(AppHost host, String phone) {
        Activity a = null;
        // a busy machine: the login screen may close before home comes; the user then opens the app again
        for (int attempt = 0; attempt < 3; attempt++) {
            a = host.launch();
            if (a != null && a.findViewById(R.id.skip) != null) { // the guide of a first run
                a = host.click(a.findViewById(R.id.skip));
            }
            if (a != null && a.findViewById(R.id.btn_login_phone) != null) {
                host.click(a.findViewById(R.id.btn_login_phone));
                View page = ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("phone").getView();
                VerifyCodeEditor code = (VerifyCodeEditor) page.findViewById(R.id.editor_verify);
                ((AccountEditor) page.findViewById(R.id.editor_account)).getEditor().setText(phone);
                host.click(code.getVerifyCodeView());
                code.getEditor().setText(standin.StandInServer.smsCode(phone));
                host.click(page.findViewById(R.id.btn_login));
                a = host.follow(AppHost.LAUNCH_MS);
            }
            for (int i = 0; i < 10 && host.top() == null; i++) {
                host.follow(AppHost.QUIET_MS);
            }
            for (int i = 0; i < 3 && host.top() != null && !(host.top() instanceof HomeAct); i++) { // a launch ad over home
                host.top().onBackPressed();
                host.follow(AppHost.QUIET_MS);
            }
            if (host.top() instanceof HomeAct) {
                return (HomeAct) host.top();
            }
        }
        throw new AssertionError("not at home: " + (a == null ? "no screen" : AppHost.describe(a)));
    }

    /** taps one of HomeAct's bottom tabs */
    public static Activity tab(AppHost host, HomeAct home, int index) {
        return host.click(((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(index));
    }

    /** the lives tab, then this live's item (scrolled to): the live's screen, once loaded */
    public static Activity openLive(AppHost host, HomeAct home, String title) {
        tab(host, home, 1);
        host.follow(10000);
        Activity live = host.click(clickable(see(home, title)));
        host.follow(10000);
        return live;
    }

    /** the lives tab, then the portrait on this live's item (scrolled to): its cyber-star's page (not yet loaded) */
    public static Activity cyberStarPage(AppHost host, HomeAct home, String live) {
        tab(host, home, 1);
        host.follow(10000);
        View item = see(home, live);
        while (!(item instanceof CyberStarLiveItemView)) {
            item = (View) item.getParent();
        }
        return host.click(see(((CyberStarLiveItemView) item).getPortraitContainer()));
    }

    /** the shown TextViews whose text contains the given text, in view-tree order */
    public static List<TextView> withText(View root, String text) {
        List<TextView> out = new ArrayList<TextView>();
        collect(root, text, out);
        return out;
    }

    private static void collect(View v, String text, List<TextView> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), text, out);
            }
        }
    }

    /**
     * Scrolls the shown lists of the activity, item by item, until a shown view with this id is laid out (a user
     * scrolling down to it); returns it or null.
     */
    public static View seek(Activity a, int id) {
        return seek(a, id, null);
    }

    /** the same for the first shown TextView with this text */
    public static TextView seek(Activity a, String text) {
        return (TextView) seek(a, 0, text);
    }

    /**
     * As the user finds it on the screen: the shown TextView with this text (lists scrolled item by item) brought
     * whole onto the screen as a user scrolls its list or page; fails when it is not there, 0 px or off the screen.
     */
    public static TextView see(Activity a, String text) {
        return (TextView) onScreen(seek(a, 0, text), text);
    }

    /** the same for a shown view with this id (a control shown as an image or placeholder) */
    public static View see(Activity a, int id) {
        return onScreen(seek(a, id, null), a.getResources().getResourceEntryName(id));
    }

    /** the same for a view of a dialog or pop-up: shown, sized and whole on its window */
    public static View see(View v) {
        return onScreen(v.isShown() ? v : null, v.toString());
    }

    /** a finger on the view: down and up at its middle, where it is on the screen (a tap on the video) */
    public static void touch(AppHost host, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        host.follow(1000);
    }

    private static View onScreen(View v, String what) {
        if (v == null) {
            throw new AssertionError("not shown: " + what);
        }
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        ShadowLooper.idleMainLooper();
        android.graphics.Rect seen = new android.graphics.Rect();
        if (v.getWidth() == 0 || v.getHeight() == 0 || !v.getGlobalVisibleRect(seen)
                || seen.width() < v.getWidth() || seen.height() < v.getHeight()) {
            throw new AssertionError("not whole on the screen: " + what + " " + v.getWidth() + "x" + v.getHeight() + " seen " + seen);
        }
        return v;
    }

    private static View seek(Activity a, int id, String text) {
        View v = text == null ? shown(a.getWindow().getDecorView(), id) : text(a, text);
        if (v != null) {
            return v;
        }
        List<RecyclerView> lists = new ArrayList<RecyclerView>();
        lists(a.getWindow().getDecorView(), lists);
        for (RecyclerView list : lists) {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                ShadowLooper.idleMainLooper();
                v = text == null ? shown(a.getWindow().getDecorView(), id) : text(a, text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static View shown(View v, int id) {
        if (!v.isShown()) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = shown(((ViewGroup) v).getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static void lists(View v, List<RecyclerView> out) {
        if (v instanceof RecyclerView && v.isShown()) {
            out.add((RecyclerView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                lists(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** the first shown TextView of the activity with this text, or null */
    public static TextView text(Activity a, String text) {
        List<TextView> l = withText(a.getWindow().getDecorView(), text);
        return l.isEmpty() ? null : l.get(0);
    }

    /** the view itself or the nearest view of the item around it that takes clicks (a list item around a text) */
    public static View clickable(View v) {
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.hasOnClickListeners()) {
                return c;
            }
        }
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            View in = clickableIn(c);
            if (in != null) {
                return in;
            }
        }
        return null;
    }

    /** the first view inside the list item around this view that takes clicks (a button or avatar of the item) */
    public static View clickableInItem(View v) {
        View item = v;
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        for (int i = 0; item instanceof ViewGroup && i < ((ViewGroup) item).getChildCount(); i++) {
            View c = clickableIn(((ViewGroup) item).getChildAt(i));
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    private static View clickableIn(View v) {
        if (v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickableIn(((ViewGroup) v).getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    /** the VIP plans' activation-code entry, by its words */
    public static View codeEntry(Activity plans) {
        return clickable(see(plans, plans.getString(R.string.live_pay_activation_code)));
    }

    /** the device has WeChat installed (its package; the payment itself never reaches it) */
    public static void installWeChat(Activity a) {
        PackageInfo p = new PackageInfo();
        p.packageName = "com.tencent.mm";
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = p.packageName;
        Shadows.shadowOf(a.getPackageManager()).installPackage(p);
    }

    /** WeChat takes the payment of the app's last order (the test marks it paid) and comes back with its answer */
    public static void weChatPays(AppHost host, Activity a) {
        if (!standin.StandInServer.markPaid(String.valueOf(PayUtils.randomNumber))) {
            throw new AssertionError("no order to pay");
        }
        PayResp paid = new PayResp();
        paid.errCode = 0;
        Bundle answer = new Bundle();
        paid.toBundle(answer);
        a.startActivity(new Intent(a, WXPayEntryActivity.class).putExtras(answer));
        host.follow(10000);
    }

    /** taps a gift of a gift panel's grid by its name */
    public static void pick(AppHost host, Dialog d, String name) {
        View cell = withText(d.getWindow().getDecorView(), name).get(0);
        while (!(cell.getParent() instanceof GridView)) {
            cell = (View) cell.getParent();
        }
        GridView grid = (GridView) cell.getParent();
        int position = grid.getPositionForView(cell);
        grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
        host.follow(AppHost.QUIET_MS);
    }
}
