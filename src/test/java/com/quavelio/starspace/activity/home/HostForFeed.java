package com.quavelio.starspace.activity.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.quavelio.starspace.R;
import com.quavelio.starspace.module.user.login.activity.LoginActivity;
import com.quavelio.starspace.module.user.widget.VerifyCodeEditor;
import com.quavelio.starspace.testsupport.AppHost;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part for the feed job tests (headlines, activity feed, stars): a new app process for each test, and
 * reading the rows of a list as the user scrolls through it.
 */
public final class HostForFeed {

    private HostForFeed() {
    }

    /**
     * A new process of the app, as the OS starts it: Robolectric keeps the app's classes (and their static singletons
     * bound to an earlier test's app, its settings and its database) from one test to the next, a device doesn't.
     */
    public static void newProcess() {
        clear("com.quavelio.starspace.app.AppInfoManager", "sInstance");
        clear("com.quavelio.starspace.app.AccountManager", "sInstance");
        clear("com.quavelio.starspace.module.user.AccountManager", "sInstance");
        clear("com.quavelio.starspace.module.star.config.StarConfig", "sInstance");
        clear("com.quavelio.starspace.utils.OperationHelper", "sInstance");
        clear("com.quavelio.starspace.db.DaoManager", "sInstance");
        com.quavelio.starspace.module.moment.ui.StarMomentFm.isActive = false; // an earlier test's moments list
    }

    private static void clear(String cls, String field) {
        try {
            Field f = Class.forName(cls).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** the row at this adapter position, scrolled into view as the user does (its view is reused for other rows later) */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder vh = list.findViewHolderForAdapterPosition(position);
        return vh == null ? null : vh.itemView;
    }

    /** the first row of the list that shows this text, scrolled into view */
    public static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (row != null && texts(row).contains(text)) {
                return row;
            }
        }
        return null;
    }

    /** the texts of all rows of the list, row by row as the user scrolls through it */
    public static List<String> rowTexts(RecyclerView list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (row != null) {
                out.addAll(texts(row));
            }
        }
        list.scrollToPosition(0);
        return out;
    }

    /** the non-empty texts of the shown TextViews in a view (whether scrolled on the screen or not) */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<String>();
        addTexts(v, out);
        return out;
    }

    private static void addTexts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                addTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** the view in v showing exactly this text */
    public static View viewWithText(View v, String text) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** in a row of several items: the view with this id of the item that shows this text */
    public static View beside(View row, String text, int id) {
        View v = viewWithText(row, text);
        while (v != null && v != row) {
            v = (View) v.getParent();
            View found = v.findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** a condition on what the user sees */
    public interface Until {
        boolean met();
    }

    /**
     * Lets the app run (its clock, its server's answers) until the condition holds, or about 30 s of the app's clock:
     * AppHost.follow takes 5 quiet seconds of the app's clock as arrival, which a slow answer on a busy machine outlasts.
     */
    public static void runUntil(AppHost host, Until until) {
        for (int i = 0; i < 300 && !until.met(); i++) {
            host.follow(100);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** signs in by phone as AppHost does, waiting for the server's answer; returns where the app went */
    public static Activity signIn(final AppHost host, String phone) {
        host.logInByPhone(phone);
        Until away = new Until() {
            @Override
            public boolean met() {
                return !(host.top() instanceof LoginActivity);
            }
        };
        runUntil(host, away);
        if (host.top() instanceof LoginActivity) {
            // the code was typed before the SMS came: the user types it again and logs in
            View page = ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentByTag("phone").getView();
            ((VerifyCodeEditor) page.findViewById(R.id.editor_verify)).getEditor().setText(standin.StandInServer.smsCode(phone));
            page.findViewById(R.id.btn_login).performClick();
            runUntil(host, away);
        }
        return host.top();
    }
}
