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

    /** the lives tab, then this live's item: the live's screen, once loaded */
    public static Activity openLive(AppHost host, HomeAct home, String title) {
        tab(host, home, 1);
        host.follow(10000);
        Activity live = host.click(clickable(text(home, title)));
        host.follow(10000);
        return live;
    }

    /** the lives tab, then the portrait on this live's item: its cyber-star's page (not yet loaded) */
    public static Activity cyberStarPage(AppHost host, HomeAct home, String live) {
        tab(host, home, 1);
        host.follow(10000);
        View item = text(home, live);
        while (!(item instanceof CyberStarLiveItemView)) {
            item = (View) item.getParent();
        }
        return host.click(((CyberStarLiveItemView) item).getPortraitContainer());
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
