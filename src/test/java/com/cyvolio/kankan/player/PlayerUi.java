package com.cyvolio.kankan.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvolio.kankan.player.core.videoview.XCKanKanVideoView;
import com.quavelio.starspace.testsupport.AppHost;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** Finding the player's views and the dialogs it shows, for the player's tests. */
public final class PlayerUi {

    private PlayerUi() {
    }

    /** something outside the player's screen (a file manager, a screen of the app) opens it with this intent */
    public static Activity open(AppHost host, Intent intent) {
        AppHost.app().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return host.follow(AppHost.QUIET_MS);
    }

    /**
     * A file manager opens a video file with KankanPlayerActivity; the device gives the surface and the decoder
     * says "prepared". Returns the player screen.
     */
    public static Activity playFile(AppHost host, File file) {
        Activity player = open(host, new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))
                .setClass(AppHost.app(), KankanPlayerActivity.class));
        XCKanKanVideoView video = PlayerDevice.videoView(player.getWindow().getDecorView());
        PlayerDevice.surfaceCreated(video);
        PlayerDevice.prepared(video);
        return player;
    }

    /** the user presses back on the player */
    public static void back(AppHost host, Activity player) {
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.follow(AppHost.QUIET_MS);
    }

    /** the user taps the middle of the view (a single tap: the double-tap time passes) */
    public static void tap(View v) {
        long now = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** the first view of the class under root */
    public static <T extends View> T find(View root, Class<T> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T v = find(g.getChildAt(i), cls);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** the shown TextView (or button) with this text under root, or null */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView v = withText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** the dialog on top, if one is showing */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** the user taps the button of the showing dialog */
    public static void tapInDialog(String button) {
        Dialog d = dialog();
        if (d == null) {
            throw new AssertionError("no dialog is showing");
        }
        TextView b = withText(d.getWindow().getDecorView(), button);
        if (b == null) {
            throw new AssertionError("no \"" + button + "\" in the dialog");
        }
        b.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
