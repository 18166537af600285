/*
 * Each display method ends in post, which drops null text, then builds, positions and shows a
 * short or long Toast on the application context. post runs that work at once when called on the
 * main looper and otherwise queues it on a handler bound to the main looper. Most public methods
 * are aliases that forward to one of the show overloads. makeText and makeToast only build a
 * toast, and showCancelable shows one directly on the calling thread and hands it back.
 */
package utils.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import utils.AppUtils;

/**
 * Toasts over the application context (AppUtils.context). Texts may be shown from any thread;
 * the toast itself is always made on the main thread.
 */
public final class ToastUtil {

    /**
     * Created once with the main looper, so a runnable posted from any thread runs on the main
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    private static Context context() {
        return AppUtils.getContext();
    }

    private static void post(final CharSequence text, final int duration, final int gravity) {
        // A null text is silently ignored, for example when a caller passes a missing string.
        if (text == null) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // context() is read when the runnable runs, not when it was posted.
                Toast toast = Toast.makeText(context(), text, duration);
                // A gravity of 0 keeps the toast's default position; any other value moves it
                // there with zero offsets, e.g. Gravity.CENTER centres it.
                if (gravity != 0) {
                    toast.setGravity(gravity, 0, 0);
                }
                toast.show();
            }
        };
        // On the main thread the toast is shown at once; from any other thread it waits for the
        // main queue, since building a Toast needs a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    public static void show(CharSequence text) {
        post(text, Toast.LENGTH_SHORT, 0);
    }

    public static void show(CharSequence text, int gravity) {
        post(text, Toast.LENGTH_SHORT, gravity);
    }

    public static void show(int resId) {
        // The resource text is looked up on the calling thread before posting; an unknown resId
        // throws Resources.NotFoundException there.
        post(context().getText(resId), Toast.LENGTH_SHORT, 0);
    }

    /**
     * gravity is a Gravity value such as Gravity.CENTER (17).
     */
    public static void show(int resId, int gravity) {
        post(context().getText(resId), Toast.LENGTH_SHORT, gravity);
    }

    public static void showLong(CharSequence text) {
        post(text, Toast.LENGTH_LONG, 0);
    }

    public static void showLong(int resId) {
        post(context().getText(resId), Toast.LENGTH_LONG, 0);
    }

    public static void showWithGravity(int resId, int gravity) {
        show(resId, gravity);
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showToast(int resId, int gravity) {
        show(resId, gravity);
    }

    public static void showRes(int resId) {
        show(resId);
    }

    public static void showRes(int resId, int gravity) {
        show(resId, gravity);
    }

    public static void showText(CharSequence text) {
        show(text);
    }

    public static void showTextRes(int resId) {
        show(resId);
    }

    public static void showResText(int resId) {
        show(resId);
    }

    public static void showResToast(int resId) {
        show(resId);
    }

    public static void showToastRes(int resId) {
        show(resId);
    }

    public static void showMessage(CharSequence text) {
        show(text);
    }

    public static void showMessageRes(int resId) {
        show(resId);
    }

    /**
     * An error message, shown in the middle of the screen.
     */
    public static void showToastError(CharSequence text) {
        // Gravity.CENTER is nonzero, so post applies it rather than the default position.
        show(text, Gravity.CENTER);
    }

    public static void showToastInfo(CharSequence text) {
        show(text);
    }

    /**
     * A toast that is not shown yet.
     */
    public static Toast makeText(Context context, CharSequence text) {
        // Uses the given context and never goes through post, so the caller must show it, on a
        // looper thread.
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static Toast makeToast(CharSequence text) {
        return Toast.makeText(context(), text, Toast.LENGTH_SHORT);
    }

    /**
     * Shows the text and returns its toast, so that the caller can cancel it early. Call on the
     * main thread.
     */
    public static Toast showCancelable(CharSequence text) {
        // No null check and no thread switch here, unlike post.
        Toast toast = Toast.makeText(context(), text, Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }
}
