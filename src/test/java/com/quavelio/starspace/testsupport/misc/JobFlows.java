package com.quavelio.starspace.testsupport.misc;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.user.widget.AccountEditor;
import com.quavelio.starspace.module.user.widget.VerifyCodeEditor;
import com.quavelio.starspace.testsupport.AppHost;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Steps the job tests of the t-misc set share (signed-in start, the "Me" tab, going back). */
public final class JobFlows {

    /** the seeded star account (Lin Yue) and a normal user (Mira) of standin/seed.json */
    public static final String STAR_PHONE = "13900001001";
    public static final String USER_PHONE = "13800000001";

    private JobFlows() {
    }

    /** logs in by phone + SMS code from the app's start and opens the "Me" tab of HomeAct */
    public static Activity meTab(AppHost host, String phone) {
        Activity login = host.launch();
        if (login.findViewById(R.id.skip) != null) { // the guide of a first run
            login = host.click(login.findViewById(R.id.skip));
        }
        Activity home = logInHere(host, phone);
        if (home.findViewById(android.R.id.tabhost) == null) {
            throw new AssertionError("not home after login:\n" + AppHost.describe(home));
        }
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        host.follow(2000);
        return home;
    }

    /** the user leaves the top screen (back) and the app settles */
    public static Activity back(AppHost host) {
        host.top().onBackPressed();
        return host.follow(2000);
    }

    /** on the login screen (after a logout): phone login with the code the stand-in "sent", then the "Me" tab */
    public static Activity logInAgain(AppHost host, String phone) {
        Activity home = logInHere(host, phone);
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        host.follow(2000);
        return home;
    }

    /**
     * On the login screen: phone login with the code the stand-in "sent by SMS" (waiting for the code request to
     * reach it, as a user waits for the SMS).
     */
    private static Activity logInHere(AppHost host, String phone) {
        Activity login = host.top();
        host.click(login.findViewById(R.id.btn_login_phone));
        View page = ((FragmentActivity) login).getSupportFragmentManager().findFragmentByTag("phone").getView();
        VerifyCodeEditor code = (VerifyCodeEditor) page.findViewById(R.id.editor_verify);
        ((AccountEditor) page.findViewById(R.id.editor_account)).getEditor().setText(phone);
        String before = standin.StandInServer.smsCode(phone);
        host.click(code.getVerifyCodeView());
        String sent = standin.StandInServer.smsCode(phone);
        for (int i = 0; i < 100 && (sent == null || sent.equals(before)); i++) {
            host.follow(200);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            sent = standin.StandInServer.smsCode(phone);
        }
        code.getEditor().setText(sent);
        host.click(page.findViewById(R.id.btn_login));
        return host.follow(AppHost.LAUNCH_MS);
    }

    /** taps the button with this text in the dialog shown last */
    public static Activity tapInDialog(AppHost host, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = find(dialog.getWindow().getDecorView(), text);
        return host.click(button);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The parent of the TextView with this id showing this text inside the list, scrolling the list down item by
     * item as a user looks for it (null when no item shows it).
     */
    public static View itemWithText(ViewGroup list, int textId, String text) {
        int count = list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount() : 1;
        for (int p = 0; p < count; p++) {
            if (p > 0) {
                ((RecyclerView) list).scrollToPosition(p);
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            View t = findText(list, textId, text);
            if (t != null) {
                return (View) t.getParent();
            }
        }
        return null;
    }

    private static View findText(View v, int id, String text) {
        if (v.getId() == id && v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** lets the app run until this screen is on top (the server's answer comes in real time), at most ~10 s */
    public static Activity awaitTop(AppHost host, Class<? extends Activity> screen) {
        for (int i = 0; i < 100 && !screen.equals(host.top().getClass()); i++) {
            pause();
            host.follow(200);
        }
        return host.top();
    }

    /** lets the app run until this toast shows, at most ~10 s */
    public static String awaitToast(AppHost host, String text) {
        for (int i = 0; i < 100 && !text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())); i++) {
            pause();
            host.follow(200);
        }
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static void pause() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
