/*
 * Builds a small dark rounded box in code, holding an optional title, a spinning ProgressBar and
 * an optional tip text, and shows it in a window whose own background is made transparent. Title
 * and tips are hidden whenever their text is null or empty. show and dismiss keep a dismissed flag
 * up to date, so callers can ask whether the dialog is closed.
 */
package utils.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinning progress with an optional title and a tip text, on a dark rounded box. The views
 * are built in code. Not cancelable unless constructed or set so.
 */
public class LoadingDialog extends Dialog {

    private TextView titleView;
    private TextView tipsView;
    /**
     * Starts false, so isDismissed returns false for a dialog that has never been shown.
     */
    private boolean dismissed;

    public LoadingDialog(Context context) {
        this(context, null, null);
    }

    public LoadingDialog(Context context, String tips, boolean cancelable) {
        this(context, null, tips);
        // This overrides the setCancelable(false) from the delegated constructor. Touches outside
        // never close the dialog, so with cancelable true only the back key cancels it.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }

    public LoadingDialog(Context context, String title, String tips) {
        super(context);
        // Must run before setContentView further down, because Android refuses window features
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);

        // dp rounds to the nearest pixel, e.g. at density 2.75 dp(18) is 18 * 2.75 + 0.5 = 50.0,
        // giving 50.
        int pad = dp(18);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        root.setMinimumWidth(dp(120));
        GradientDrawable bg = new GradientDrawable();
        // Alpha 0xCC is 204 of 255, so the black box is about 80% opaque.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(dp(8));
        root.setBackgroundDrawable(bg);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setGravity(Gravity.CENTER);
        // Children stack in the order they are added: title, then spinner, then tips.
        root.addView(titleView);

        root.addView(new ProgressBar(context));

        tipsView = new TextView(context);
        tipsView.setTextColor(Color.WHITE);
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tipsView.setGravity(Gravity.CENTER);
        // The top padding only separates the tips from the spinner; a GONE tips view takes no
        // space, padding included.
        tipsView.setPadding(0, dp(8), 0, 0);
        root.addView(tipsView);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // Without this the window's default background would show as a frame around the
            // rounded corners.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Runs last, once both text views exist; a null title or tips leaves that view GONE.
        setTitleText(title);
        setTips(tips);
    }

    private void setTitleText(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /**
     * The text under the progress; empty or null hides it.
     */
    public void setTips(String tips) {
        tipsView.setText(tips);
        tipsView.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void show() {
        // Cleared before super.show, so a dialog that is shown again reports not dismissed.
        dismissed = false;
        super.show();
    }

    @Override
    public void dismiss() {
        dismissed = true;
        super.dismiss();
    }

    /**
     * True once the dialog has been dismissed (or cancelled) and not shown again.
     */
    public boolean isDismissed() {
        return dismissed;
    }

    private int dp(float value) {
        // Adding 0.5 before the int cast rounds to the nearest pixel rather than truncating.
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
