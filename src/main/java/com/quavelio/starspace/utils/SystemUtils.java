/*
 * Shows and hides the soft keyboard for a view through InputMethodManager. The hide variants
 * either clear or keep focus. The show variants make the view focusable, request focus and ask for
 * the keyboard with SHOW_FORCED. When the context is an Activity, they also post a delayed call to
 * DisplayUtil.getKeyboardHeight, so it runs after the show request.
 */
package com.quavelio.starspace.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SystemUtils {


    /**
     * 隐藏输入法并清除焦点
     */

    public static void dismissKeyboard(Context context, View v) {

        // A null view does nothing; any exception from the service lookup or the hide call is
        // caught and dropped.
        if (v != null) {
            try {
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏键盘
                // Clearing focus after hiding is the only difference from
                // dismissKeyboardRemainFocus.
                v.clearFocus();
            } catch (Exception e) {
                e.toString();
            }
        }
    }

    /**
     * 隐藏输入法，且保持焦点
     */

    public static void dismissKeyboardRemainFocus(Context context, View v) {

        // Focus stays on the view, so the keyboard can be reopened for the same field.
        if (v != null) {
            try {
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏键盘

            } catch (Exception e) {
                e.toString();
            }
        }
    }


    /**
     * A View argument whose static type is EditText selects the EditText overload instead, which
     * opens the keyboard after a delay.
     */
    public static void showKeyboard(final Context context, final View view) {
        if (view != null) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_FORCED);
            // Only an Activity can be passed on to DisplayUtil; other contexts skip the height
            // call.
            if (context instanceof Activity) {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DisplayUtil.getKeyboardHeight(((Activity) context));
                    }
                }, 100);
            }
        }
    }


    /**
     * The show request waits 500 ms after focus is requested, and the height call waits 600 ms, so
     * the height is read after the keyboard was asked to open.
     */
    public static void showKeyboard(final Context context, final EditText view) {
        if (view != null) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_FORCED);
                }
            }, 500);

            if (context instanceof Activity) {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DisplayUtil.getKeyboardHeight(((Activity) context));
                    }
                }, 600);
            }

        }
    }


    /**
     * 立即打开输入法（无延时）
     */
    public static void showKeyboardWithNoDelay(final Context context, final EditText view) {

        // Same steps as the View overload, but typed for EditText so callers can open the keyboard
        // at once and avoid the 500 ms delay.
        if (view != null) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_FORCED);
            if (context instanceof Activity) {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This still runs 100 ms later; only the show request itself has no delay.
                        DisplayUtil.getKeyboardHeight(((Activity) context));
                    }
                }, 100);
            }
        }
    }


}
