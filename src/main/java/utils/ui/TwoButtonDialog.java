package utils.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.quavelio.libxc.R;

/**
 * A dialog with an optional title, a message and one or two buttons. The views are built in
 * code. With two buttons the left one is the cancel side: DialogClickListener.onClick gets true
 * for the left button and false for the right one. A one-button dialog calls
 * OkClickListener.onOK from its OK button. By default a button click also closes the dialog.
 */
public class TwoButtonDialog extends Dialog implements View.OnClickListener {

    /**
     * Called with true when the left (cancel) button was clicked, false for the right one.
     */
    public interface DialogClickListener {
        void onClick(boolean isLeft, View v);
    }

    /** Called when OK is clicked. */
    public interface OkClickListener {
        void onOK();
    }

    public interface OkListener extends OkClickListener {
    }

    public interface OnOkListener extends OkListener {
    }

    public interface OnOKListener extends OkListener {
    }

    /** Close the dialog when a button is clicked, before the listener runs. */
    public boolean autoDismiss = true;
    /** When false the back key does not close the dialog, whatever setCancelable says. */
    public boolean cancelOnBack = true;
    /** Hides the cancel button of a dialog that has an OK listener. */
    public boolean showOkOnly;

    private CharSequence title;
    private CharSequence message;
    private CharSequence leftText;
    private CharSequence rightText;
    private boolean singleButton;
    private DialogClickListener clickListener;
    private OkClickListener okListener;

    private TextView titleView;
    private TextView messageView;
    private Button leftButton;
    private Button rightButton;

    /** A message under a title, with an OK button. */
    public TwoButtonDialog(Context context, int titleRes, String msg) {
        this(context, context.getString(titleRes), msg, null, null);
        showOkOnly = true;
    }

    public TwoButtonDialog(Context context, int titleRes, int msgRes, OkClickListener listener) {
        this(context, context.getString(titleRes), context.getString(msgRes), null, listener);
        showOkOnly = true;
    }

    /** A message with the default title and an OK button. */
    public TwoButtonDialog(Context context, String msg) {
        this(context, R.string.t_message_title, msg);
    }

    public TwoButtonDialog(Context context, int msgRes) {
        this(context, R.string.t_message_title, context.getString(msgRes));
    }

    /** A message without title, with an OK button. flag only selects this constructor. */
    public TwoButtonDialog(Context context, String msg, byte flag) {
        this(context, null, msg, null, null);
        showOkOnly = true;
    }

    /**
     * Cancel and OK (okText, or the default text when null); showOkOnly hides cancel. OK calls
     * listener.onOK().
     */
    public TwoButtonDialog(Context context, String title, String msg, String okText, OkClickListener listener) {
        super(context);
        this.title = title;
        this.message = msg;
        this.leftText = context.getText(R.string.cancel);
        this.rightText = okText != null ? okText : context.getText(R.string.ok);
        this.okListener = listener;
    }

    /** Cancel and OK buttons with the default texts. */
    public TwoButtonDialog(Context context, String msg, DialogClickListener listener) {
        this(context, null, msg, R.string.cancel, R.string.ok, listener);
    }

    public TwoButtonDialog(Context context, String title, String msg, int leftRes, int rightRes,
                           DialogClickListener listener) {
        this(context, title, msg, leftRes, rightRes, listener, false);
    }

    /**
     * A leftRes / rightRes of 0 gives the default text (cancel, OK).
     *
     * @param isSingleBtn show only the right button
     */
    public TwoButtonDialog(Context context, String title, String msg, int leftRes, int rightRes,
                           DialogClickListener listener, boolean isSingleBtn) {
        super(context);
        this.title = title;
        this.message = msg;
        this.leftText = context.getText(leftRes != 0 ? leftRes : R.string.cancel);
        this.rightText = context.getText(rightRes != 0 ? rightRes : R.string.ok);
        this.clickListener = listener;
        this.singleButton = isSingleBtn;
    }

    @Override
    public void show() {
        if (messageView == null) {
            buildViews();
        }
        boolean oneButton = clickListener == null ? showOkOnly : singleButton;
        leftButton.setVisibility(oneButton ? View.GONE : View.VISIBLE);
        super.show();
    }

    private void buildViews() {
        Context context = getContext();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(20);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth(dp(280));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, 0);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(pad, pad, pad, pad);
        messageView.setText(message);
        root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        leftButton = new Button(context);
        leftButton.setText(leftText);
        leftButton.setOnClickListener(this);
        rightButton = new Button(context);
        rightButton.setText(rightText);
        rightButton.setOnClickListener(this);
        buttons.addView(leftButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(rightButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private int dp(float value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onClick(View v) {
        boolean left = v == leftButton;
        if (autoDismiss) {
            dismiss();
        }
        if (clickListener != null) {
            clickListener.onClick(left, v);
        } else if (!left && okListener != null) {
            okListener.onOK();
        }
    }

    @Override
    public void onBackPressed() {
        if (cancelOnBack) {
            super.onBackPressed();
        }
    }
}
