/*
 * Static helpers for app-wide state: string resources, screen size in pixels, clipboard copy and
 * hiding the keyboard. The static context must be assigned before getString, isKeyboardActive, the
 * screen-size getters or copy are called, because each dereferences it directly and a null context
 * throws NullPointerException. Keyboard hiding works from a passed Activity instead, and the
 * app-state checks delegate to AppVisibilityUtil and ActivityStack.
 */
package utils;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class AppUtils {

    public static float scale = 1;

    /**
     * Shared by most helpers below; nothing in this class assigns it, so it stays null until set
     * elsewhere.
     */
    public static Context context;

    private static final Logger2 log = new Logger2("SUtils");

    public static Context getContext() {
        return context;
    }

    public static String getString(int id) {
        return context.getString(id);

    }

    public static void dismissKeyboard(Activity activity) {
        // Clears focus by default, so the focused view also loses focus.
        dismissKeyboard(activity, true);
    }

    public static void dismissKeyboard(Activity activity, boolean clearFocus) {

        if (activity != null) {
            try {
                final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

                final View currentFocus = activity.getCurrentFocus();
                // With no focused view there is no window token to hide from, so nothing happens;
                // any exception from the service call is only logged.
                if (currentFocus != null) {
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                    if (clearFocus) currentFocus.clearFocus();
                }
            } catch (Exception ex) {
                log.error("dismissKeyboard", ex.toString());
            }
        }


    }

    @Deprecated
    public static boolean isKeyboardActive(EditText editText) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        return imm.isActive(editText);
    }


    static public int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    static public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }


    /**
     * True when an activity of this app is on top of the screen.
     */
    public static boolean isAppForeground(Context context) {
        return AppVisibilityUtil.isAppForeground(context);
    }

    /**
     * True while the app's UI is up: at least one of its activities is alive (registered in
     * ActivityStack and not yet destroyed).
     */
    public static boolean isAppRunning(Context context) {
        // Ignores its context argument and reads only the shared ActivityStack instance.
        return !ActivityStack.getInstance().activities.isEmpty();
    }

    public static String copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) AppUtils.context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
        // Returns its input unchanged so the call can be used inline.
        return text;
    }

}
