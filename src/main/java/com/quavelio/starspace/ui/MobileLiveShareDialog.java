/*
 * Shows a translucent, full-width, centred share dialog whose buttons report a numeric channel
 * code to a ShareDialogListener. Clicks on the share buttons arrive in onClick. For some channels
 * it first checks that a given package is installed, and if not it shows a toast instead of
 * calling the listener. The start button is wired separately through setStartLiveListener, and
 * setLiveNotice changes its label.
 */
package com.quavelio.starspace.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.quavelio.starspace.R;

import java.util.ArrayList;
import java.util.List;

import utils.ui.ToastUtil;

public class MobileLiveShareDialog extends Dialog implements View.OnClickListener {
    /**
     * Receives the channel code. It is called without a null check, so it must be non-null.
     */
    private ShareDialogListener listener;
    View rootView;

    public MobileLiveShareDialog(Context context, ShareDialogListener listener) {
        super(context, R.style.Translucent_NoTitle);
        this.listener = listener;
        rootView = View.inflate(context, R.layout.window_mobile_live_share, null);
        rootView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        rootView.findViewById(R.id.button_qq_share).setOnClickListener(this);
        rootView.findViewById(R.id.button_qzone_share).setOnClickListener(this);
        rootView.findViewById(R.id.button_weibo_share).setOnClickListener(this);
        rootView.findViewById(R.id.button_wechat_share).setOnClickListener(this);
        rootView.findViewById(R.id.button_friend_share).setOnClickListener(this);
        rootView.findViewById(R.id.button_copy_link).setOnClickListener(this);
        // The root view's tag holds the Context the dialog was created with.
        rootView.setTag(context);
        setContentView(rootView);

        // Window attributes are applied after setContentView. The dialog spans the screen width,
        // wraps its height to the content and is centred.
        Window window = getWindow();
        WindowManager.LayoutParams wp = window.getAttributes();
        wp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wp.gravity = Gravity.CENTER;
        window.setAttributes(wp);
    }

    /**
     * Lists every installed package and looks for an exact package-name match, so each call
     * queries the package manager afresh. A null list yields false.
     */
    private boolean packageAvailable(Context context, String pkgName) {

        PackageManager pm = context.getPackageManager();
        List<PackageInfo> info = pm.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (null != info) {
            for (int i = 0; i < info.size(); i++) {
                pName.add(info.get(i).packageName);
            }
        }
        return pName.contains(pkgName);
    }

    @Override
    public void onClick(View view) {
        // Codes sent to the listener: 0 for the weibo button, 1 wechat, 2 friend, 3 qq, 4 qzone, 5
        // copy link and -1 start. The weibo and copy-link codes are sent without any install
        // check.
        switch (view.getId()) {
            case R.id.button_qq_share:
                if (packageAvailable(getContext(), "com.tencent.mobileqq")) {
                    listener.onMediaClick(3);
                } else {
                    ToastUtil.show(R.string.toast_qzone_qq_not_installed);
                }
                break;
            case R.id.button_weibo_share:
                listener.onMediaClick(0);
                break;
            case R.id.button_wechat_share:
                if (packageAvailable(getContext(), "com.tencent.mm")) {
                    listener.onMediaClick(1);
                } else {
                    ToastUtil.show(R.string.toast_wechat_not_installed);
                }
                break;
            case R.id.button_friend_share:
                if (packageAvailable(getContext(), "com.tencent.mm")) {
                    listener.onMediaClick(2);
                } else {
                    ToastUtil.show(R.string.toast_wechat_not_installed);
                }
                break;
            case R.id.button_qzone_share:
                // Either of two packages satisfies the qzone check, while the qq button accepts
                // only the first of them.
                if (packageAvailable(getContext(), "com.tencent.mobileqq") || packageAvailable(getContext(), "com.qzone")) {
                    listener.onMediaClick(4);
                } else {
                    ToastUtil.show(R.string.toast_qzone_qq_not_installed);
                }
                break;

            case R.id.button_copy_link:
                listener.onMediaClick(5);
                break;
            // The constructor does not register this dialog on button_start, so this case runs
            // only if the dialog itself is passed to setStartLiveListener.
            case R.id.button_start:
                listener.onMediaClick(-1);
                break;
        }
    }

    public interface ShareDialogListener {
        void onMediaClick(int type);

    }

    public void setStartLiveListener(View.OnClickListener listener) {
        // rootView exists from the constructor on, so this can be called at any time after
        // construction.
        View startLiveBtn = rootView.findViewById(R.id.button_start);
        startLiveBtn.setOnClickListener(listener);
    }

    public void setLiveNotice(int noticeResId) {
        // noticeResId must be a string resource id, and the view is cast, so button_start must be
        // a Button.
        Button view = (Button) rootView.findViewById(R.id.button_start);
        view.setText(noticeResId);
    }
}
