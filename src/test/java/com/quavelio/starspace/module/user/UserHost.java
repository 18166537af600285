package com.quavelio.starspace.module.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.quavelio.starspace.R;
import com.quavelio.starspace.testsupport.AppHost;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/** What the user jobs need of the host beyond AppHost: typing, results handed back, a second device. */
public final class UserHost {

    private UserHost() {
    }

    /** something the user waits to see */
    public interface Shown {
        boolean now();
    }

    /** lets the app run until the user sees it (the server's answers take real time), at most 60 s */
    public static void await(AppHost host, Shown shown) {
        long end = System.currentTimeMillis() + 60000;
        while (!shown.now() && System.currentTimeMillis() < end) {
            host.follow(500);
        }
    }

    /** waits for a screen of this class on top, and returns the top one */
    public static Activity awaitTop(AppHost host, final Class<? extends Activity> cls) {
        final AppHost h = host;
        await(host, new Shown() {
            @Override
            public boolean now() {
                return h.top() != null && h.top().getClass() == cls;
            }
        });
        return host.top();
    }

    /** waits for this toast, and returns the latest one */
    public static String awaitToast(AppHost host, final CharSequence text) {
        await(host, new Shown() {
            @Override
            public boolean now() {
                return text.toString().equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
        });
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** waits until the server stand-in has "sent" a code to this address, and returns it */
    public static String awaitCode(AppHost host, final String to) {
        await(host, new Shown() {
            @Override
            public boolean now() {
                return standin.StandInServer.smsCode(to) != null;
            }
        });
        return standin.StandInServer.smsCode(to);
    }

    /** waits for the fragment with this tag, and returns its view */
    public static View awaitPage(AppHost host, final Activity a, final String tag) {
        await(host, new Shown() {
            @Override
            public boolean now() {
                return ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag) != null;
            }
        });
        return page(a, tag);
    }

    /** launches the app and goes to the login screen (skipping the guide of a first run) */
    public static Activity toLogin(AppHost host) {
        Activity a = host.launch();
        if (a.findViewById(R.id.skip) != null) {
            a = host.click(a.findViewById(R.id.skip));
        }
        return a;
    }

    /**
     * Logs in as a user does with phone and SMS code, waiting for the code to arrive (AppHost.logInByPhone reads
     * it at once, before a slow answer has come). Returns the top screen after the login.
     */
    public static Activity logInByPhone(AppHost host, String phone) {
        Activity login = toLogin(host);
        host.click(login.findViewById(R.id.btn_login_phone));
        View page = page(login, "phone");
        type(((com.quavelio.starspace.module.user.widget.AccountEditor) page.findViewById(R.id.editor_account)).getEditor(), phone);
        com.quavelio.starspace.module.user.widget.VerifyCodeEditor code =
                (com.quavelio.starspace.module.user.widget.VerifyCodeEditor) page.findViewById(R.id.editor_verify);
        host.click(code.getVerifyCodeView());
        type(code.getEditor(), awaitCode(host, phone));
        host.click(page.findViewById(R.id.btn_login));
        return host.top();
    }

    /** from login to the code step of the register screen for this account, by the words the user sees */
    public static Activity toRegisterCodeStep(AppHost host, Activity login, String account) {
        Activity reg = tap(host, login, login.getString(R.string.register));
        awaitPage(host, reg, "step1");
        type(field(reg, reg.getString(R.string.account_hint_account)), account);
        tap(host, reg, reg.getString(R.string.account_next));
        return reg;
    }

    /** types the code and the password into the fields the register screen's code step shows */
    public static void enterRegisterCode(AppHost host, Activity reg, String code, String password) {
        awaitPage(host, reg, "step2");
        type(field(reg, reg.getString(R.string.account_hint_code)), code);
        type(field(reg, reg.getString(R.string.password)), password);
    }

    /** the view of the fragment with this tag */
    public static View page(Activity a, String tag) {
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /**
     * What the user sees on the screen: the shown text view (label, button, field) in the tree of root whose text (an
     * empty one's hint) is this, or the shown field whose hint is this when hint is set; scrolled onto the screen as
     * the user scrolls to it. Fails unless it then lies whole on the screen with a size.
     */
    public static android.widget.TextView seen(View root, CharSequence text, boolean hint) {
        android.widget.TextView v = find(root, text.toString(), hint, false);
        if (v == null) {
            throw new AssertionError((hint ? "no field \"" : "no \"") + text + "\" shown among " + shownTexts(root, new StringBuilder()));
        }
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.graphics.Rect r = new android.graphics.Rect();
        if (v.getWidth() == 0 || !v.getGlobalVisibleRect(r) || r.height() < v.getHeight() || r.width() < v.getWidth()) {
            throw new AssertionError("\"" + text + "\" is not whole on the screen: " + r);
        }
        return v;
    }

    /** the shown field whose hint is this, on the screen */
    public static EditText field(Activity a, CharSequence hint) {
        return (EditText) seen(a.getWindow().getDecorView(), hint, true);
    }

    /** taps, as the user does, the shown control with this word (a title of the same word is not a control) */
    public static Activity tap(AppHost host, Activity a, CharSequence text) {
        View v = seen(a.getWindow().getDecorView(), text, false);
        View control = v.hasOnClickListeners() || v.isClickable() ? v : find(a.getWindow().getDecorView(), text.toString(), false, true);
        if (control != null) {
            v = seen(control, text, false);
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return host.click(v);
    }

    private static StringBuilder shownTexts(View v, StringBuilder out) {
        if (v.isShown() && v instanceof android.widget.TextView) {
            out.append(" \"").append(((android.widget.TextView) v).getText()).append('"');
        }
        for (int i = 0; v.isShown() && v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            shownTexts(((android.view.ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private static android.widget.TextView find(View v, String text, boolean hint, boolean tappable) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof android.widget.TextView) {
            android.widget.TextView t = (android.widget.TextView) v;
            // the user sees an empty field's hint
            CharSequence s = hint || t.getText().length() == 0 ? t.getHint() : t.getText();
            if (s != null && text.equals(s.toString()) && (!tappable || t.hasOnClickListeners() || t.isClickable())) {
                return t;
            }
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.TextView t = find(((android.view.ViewGroup) v).getChildAt(i), text, hint, tappable);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** the shown view with this text in the tree of root (a dialog's button, a list row) */
    public static View withText(View root, CharSequence text) {
        if (root instanceof android.widget.TextView && text.toString().equals(((android.widget.TextView) root).getText().toString())
                && root.isShown()) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = withText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** the button with this text of the dialog shown last */
    public static View dialogButton(int textRes) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : withText(d.getWindow().getDecorView(), d.getContext().getText(textRes));
    }

    /** waits for a dialog with a button of this text, and returns the button */
    public static View awaitDialogButton(AppHost host, final int textRes) {
        await(host, new Shown() {
            @Override
            public boolean now() {
                return dialogButton(textRes) != null;
            }
        });
        return dialogButton(textRes);
    }

    /** the user taps into the field and types */
    public static void type(EditText e, String text) {
        e.requestFocus();
        e.setText("");
        for (int i = 0; i < text.length(); i++) {
            e.append(text.substring(i, i + 1));
        }
    }

    /** the OS hands the result of a finished activity to the one that started it for a result */
    public static void handBack(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** another device: a form post to the server stand-in, answered as text */
    public static String post(String url, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = c.getOutputStream();
            out.write(form.getBytes(Charset.forName("UTF-8")));
            out.close();
            return read(c);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** what the server stand-in holds of the signed-in user (its getUserInfo answer, asked with the app's cookie) */
    public static String userOnServer() {
        return asSignedIn("http://api.example/star/getUserInfo");
    }

    /** what the server stand-in answers to a GET of this URL asked with the app's login cookie */
    public static String asSignedIn(String url) {
        return withCookie(com.quavelio.starspace.Global.getCookie(), url);
    }

    /** what the server stand-in answers to a GET of this URL asked with this cookie (another device's session) */
    public static String withCookie(String cookie, String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestProperty("Cookie", cookie);
            return read(c);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(url, e);
        }
    }

    private static String read(HttpURLConnection c) throws java.io.IOException {
        InputStream in = c.getInputStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            b.write(buf, 0, n);
        }
        in.close();
        return new String(b.toByteArray(), Charset.forName("UTF-8"));
    }

    /** another device signs in to this phone by SMS code (the server ends the sessions it had) */
    public static String signInElsewhere(String phone) {
        String reg = "http://reg2.app-portal.example/regapi/";
        post(reg, "op=sendSmsMxkj&type=2&response=json&mobile=" + phone);
        return post(reg, "op=mobileReg&response=json&mobile=" + phone + "&code=" + standin.StandInServer.smsCode(phone));
    }

    /** the cookie of the session another device gets by signing in to this phone */
    public static String cookieElsewhere(String phone) {
        com.google.gson.JsonObject o = new com.google.gson.JsonParser().parse(signInElsewhere(phone)).getAsJsonObject();
        return "userid=" + o.get("uid").getAsString() + "; sessionid=" + o.get("sessionid").getAsString();
    }

    /** an account that registered with a password on another device */
    public static String registerElsewhere(String phone, String password) {
        String reg = "http://reg2.app-portal.example/regapi/";
        post(reg, "op=sendSmsMxkj&type=1&response=json&mobile=" + phone);
        return post(reg, "op=mobileRegPwd&response=json&mobile=" + phone + "&pwd=" + password
                + "&code=" + standin.StandInServer.smsCode(phone));
    }

    /** what the account server says to a sign-in with this account and password (its result code) */
    public static String accountSignIn(String account, String password) {
        return post("http://login.app-portal.example/member/accountLogin", "account=" + account + "&password="
                + com.cyvolio.common.encrypt.MD5.encrypt(com.cyvolio.common.encrypt.MD5.encrypt(password)));
    }
}
