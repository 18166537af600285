/*
 * Base fragment that gives subclasses one shared loading dialog, message and error dialogs, a
 * delayed keyboard pop-up and back-stack-aware closing. The loading dialog lives in a single
 * field: the show and set methods create or reuse it, and endLoading dismisses it. onDestroy
 * dismisses it, drops it and clears every message queued on the fragment's handler, so no delayed
 * task runs afterwards. The dialog helpers build a TwoButtonDialog on getActivity(), so they need
 * the fragment to be attached.
 */
package com.quavelio.starspace.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.EditText;

import com.quavelio.starspace.R;
import com.quavelio.starspace.utils.SystemUtils;

import utils.AppUtils;
import utils.Logger2;
import utils.ui.LoadingDialog;
import utils.ui.TwoButtonDialog;

public abstract class AbsFm extends Fragment {
    private final Logger2 log = new Logger2("AbsFm");
    /**
     * Fetched once when the fragment object is built and not tied to the host activity.
     */
    public Context mAppContext = AppUtils.getContext();
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment;
     * showKeyboard and subclasses post to it, and onDestroy clears it.
     */
    public Handler handler = new Handler();
    /**
     * Single loading dialog shared by every show, set and end method; it is null until first
     * created and again after onDestroy.
     */
    private LoadingDialog loading;
    public void exit() {

    }

    /**
     * Only dismisses; the reference is kept, so setLoading and setLoadingCancelable still see the
     * old dialog.
     */
    public void endLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    /**
     * Pops the top back-stack entry when there is one, otherwise finishes the host activity unless
     * it is already finishing. Any exception, such as from a null manager or activity, is caught
     * and logged with just the method name.
     */
    public void finish() {
        try {
            FragmentManager fm = getFragmentManager();
            int stackCount = fm.getBackStackEntryCount();
            if (stackCount > 0) {
                fm.popBackStack();
            } else {
                if (!getActivity().isFinishing()) {
                    getActivity().finish();
                }
            }
        } catch (Exception e) {
            log.error("", "finish");
        }

    }

    /**
     * Runs the same pop-or-finish steps as finish, logging under its own name on failure.
     */
    protected void finishFragment() {
        try {
            FragmentManager fm = getFragmentManager();
            int stackCount = fm.getBackStackEntryCount();
            if (stackCount > 0) {
                fm.popBackStack();
            } else {
                if (!getActivity().isFinishing()) {
                    getActivity().finish();
                }
            }
        } catch (Exception e) {
            log.error("", "finishFragment");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog, then clears the reference.
        endLoading();
        loading = null;
        // Removing every callback and message cancels a showKeyboard request that has not fired
        // yet, plus anything subclasses posted, so none of it runs after destruction.
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }

    /**
     * Creates and shows the dialog only when none exists; an existing one, even a dismissed one,
     * just gets new tips and is not shown again.
     */
    public void setLoading(String msg) {
        if (loading == null) {
            loading = new LoadingDialog(getActivity());
            loading.setTips(msg);
            loading.show();
        } else {
            loading.setTips(msg);
        }
    }

    /**
     * Does nothing when no dialog has been created yet, so it must follow a show or set call to
     * take effect.
     */
    public void setLoadingCancelable(boolean cancelable) {
        if (loading != null) {
            loading.setCancelable(cancelable);
        }
    }

    public void showErrorDialog(int resID) {
        new TwoButtonDialog(getActivity(), R.string.t_error_title, resID, null).show();
    }

    public void showErrorDialog(String msg) {
        new TwoButtonDialog(getActivity(), R.string.t_error_title, msg).show();
    }

    /**
     * A null edit is ignored; otherwise the keyboard request runs 500 ms later on the handler and
     * is dropped if onDestroy comes first.
     */
    public void showKeyboard(final EditText edit) {
        if (edit != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SystemUtils.showKeyboard(getContext(), edit);
                }
            }, 500);
        }
    }

    /**
     * Reuses the current dialog unless it is null or already dismissed, then updates the tips and
     * shows it, so repeated calls keep a single dialog on screen.
     */
    public void showLoading(String msg) {
        if (loading == null || loading.isDismissed()) {
            loading = new LoadingDialog(getActivity());
        }
        loading.setTips(msg);
        loading.show();
    }

    /**
     * Always dismisses any current dialog and builds a fresh one carrying both the message and the
     * title.
     */
    public void showLoading(String msg, String title) {
        endLoading();
        loading = new LoadingDialog(getActivity(), msg, title);
        loading.show();
    }

    /**
     * Dismisses the old dialog on the calling thread, then builds and shows the new one on the
     * main thread, directly when already there and through runOnUiThread otherwise.
     */
    public void showLoading(final String msg, final boolean cancelable) {
        endLoading();
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loading = new LoadingDialog(getActivity(), msg, cancelable);
            loading.show();
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loading = new LoadingDialog(getActivity(), msg, cancelable);
                    loading.show();
                }
            });
        }
    }

    public void showMessageDialog(int resID) {
        new TwoButtonDialog(getActivity(), R.string.t_message_title, resID, null).show();
    }

    public void showMessageDialog(int titleResId, int msgResId) {
        new TwoButtonDialog(getActivity(), titleResId, msgResId, null).show();
    }

    public void showMessageDialog(int titleResId, String msg) {
        new TwoButtonDialog(getActivity(), titleResId, msg).show();
    }

    /**
     * On OK with finishActivity true, sets RESULT_OK on the host and calls finish, which pops the
     * back stack when it has entries, so the activity ends only when the stack is empty.
     */
    public void showMessageDialog(int msgResId, final boolean finishActivity) {
        new TwoButtonDialog(getActivity(), R.string.t_message_title, msgResId,
                new TwoButtonDialog.OkListener() {

                    @Override
                    public void onOK() {
                        if (finishActivity) {
                            getActivity().setResult(Activity.RESULT_OK);
                            finish();
                        }

                    }
                }).show();
    }

    public void showMessageDialog(String msg) {
        new TwoButtonDialog(getActivity(), R.string.t_message_title, msg).show();
    }

    public void showMessageDialog(String title, String msg,
                                  String btnText, boolean cancelable,
                                  TwoButtonDialog.OkListener listener) {
        TwoButtonDialog twoButtonDialog = new TwoButtonDialog(getActivity(), title, msg, btnText, listener);
        twoButtonDialog.setCancelable(cancelable);
        twoButtonDialog.show();
    }

    public void showMessageDialog(String title, String msg,
                                  TwoButtonDialog.OkListener listener) {
        new TwoButtonDialog(getActivity(), title, msg, null, listener).show();
    }

    public void showMessageDialog(String msg, final boolean finishActivity) {
        new TwoButtonDialog(getActivity(), getString(R.string.t_message_title), msg, null,
                new TwoButtonDialog.OkListener() {

                    @Override
                    public void onOK() {
                        if (finishActivity) {
                            getActivity().setResult(Activity.RESULT_OK);
                            finish();
                        }

                    }

                }).show();
    }

    public void showMessageDialogConfirm(int resID) {
        new TwoButtonDialog(getActivity(), resID).show();
    }

    public void showMessageDialogConfirm(String msg) {
        new TwoButtonDialog(getActivity(), msg).show();
    }

    /**
     * 显示不带标题的dialog
     */
    public void showMessageDialogConfirmWithoutTitle(String msg) {
        new TwoButtonDialog(getActivity(), msg, (byte) 0).show();
    }

    /**
     * cancelable drives both back-key cancelling and cancelling on an outside touch.
     */
    public void showTwoBtnDialog(String title, String msg, int okStrId, int cancelStrId, boolean cancelable, final TwoButtonDialog.DialogClickListener listener) {
        TwoButtonDialog dialog = new TwoButtonDialog(getActivity(), title, msg, okStrId, cancelStrId, listener);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

}
