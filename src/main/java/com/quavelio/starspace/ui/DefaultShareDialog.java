/*
 * Share dialog whose buttons each map to a fixed media id passed to
 * ShareDialogListener.onMediaClick: 0 to 5 for the targets and -1 for back. Buttons that need an
 * installed app first check its package and show a toast instead when it is missing. The dialog
 * dismisses after every click, the toast case included. isHalfScreen chooses a centered fixed-size
 * window or a full-width sheet at the bottom.
 */
package com.quavelio.starspace.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quavelio.starspace.R;

import java.util.ArrayList;
import java.util.List;

import utils.ui.ToastUtil;

public class DefaultShareDialog extends Dialog implements View.OnClickListener {

    /**
     * Called without a null check in onClick, so it must be non-null before any button is tapped.
     */
    private ShareDialogListener listener;

    public interface ShareDialogListener {
        void onMediaClick(int mediaId);
    }

    public DefaultShareDialog(Context context, ShareDialogListener listener, boolean isHalfScreen) {
        super(context, R.style.Translucent_NoTitle);
        this.listener = listener;
        View shareView = View.inflate(context, R.layout.window_share, null);
        shareView.setBackgroundColor(context.getResources().getColor(android.R.color.white));

        shareView.findViewById(R.id.button_qq_share).setOnClickListener(this);
        shareView.findViewById(R.id.button_qzone_share).setOnClickListener(this);
        shareView.findViewById(R.id.button_weibo_share).setOnClickListener(this);
        shareView.findViewById(R.id.button_wechat_share).setOnClickListener(this);
        shareView.findViewById(R.id.button_friend_share).setOnClickListener(this);
        shareView.findViewById(R.id.button_copy_link).setOnClickListener(this);
        shareView.findViewById(R.id.button_back).setOnClickListener(this);
        shareView.setTag(context);

        setContentView(shareView);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // The half-screen size comes from dimension resources, while the other mode sizes the
        // window to its content.
        if (isHalfScreen) {
            lp.width = (int) context.getResources().getDimension(
                    R.dimen.share_window_width);
            lp.height = (int) context.getResources().getDimension(
                    R.dimen.share_window_height);
            lp.gravity = Gravity.CENTER;
        } else {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
        }

        dialogWindow.setAttributes(lp);
    }

    /**
     * Gathers the names of all installed packages and checks the name against that list, so each
     * call walks the full package list.
     */
    private boolean packageAvailable(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        // Flag 0 asks for only basic package info, which is all the name check needs.
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        List<String> paks = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                paks.add(pinfo.get(i).packageName);
            }
        }

        if (paks.contains(packageName)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_weibo_share:
                listener.onMediaClick(0);
                break;
            case R.id.button_wechat_share:
                if (!packageAvailable(getContext(), "com.tencent.mm")) {
                    ToastUtil.show(R.string.toast_wechat_not_installed);
                } else {
                    listener.onMediaClick(1);
                }
                break;
            case R.id.button_friend_share:
                if (!packageAvailable(getContext(), "com.tencent.mm")) {
                    ToastUtil.show(R.string.toast_wechat_not_installed);
                } else {
                    listener.onMediaClick(2);
                }
                break;
            case R.id.button_qq_share:
                if (!packageAvailable(getContext(), "com.tencent.mobileqq")) {
                    ToastUtil.show(R.string.toast_qzone_qq_not_installed);
                } else {
                    listener.onMediaClick(3);
                }
                break;
            case R.id.button_qzone_share:
                // The toast appears only when neither package is installed; either one alone
                // allows sharing.
                if (!packageAvailable(getContext(), "com.tencent.mobileqq")
                        && !packageAvailable(getContext(), "com.qzone")) {
                    ToastUtil.show(R.string.toast_qzone_qq_not_installed);
                } else {
                    listener.onMediaClick(4);
                }
                break;
            case R.id.button_copy_link:
                listener.onMediaClick(5);
                break;
            case R.id.button_back:
                listener.onMediaClick(-1);
                break;
            default:
                break;
        }
        // Runs after every branch, so the dialog closes even when only a toast was shown.
        dismiss();
    }

}
