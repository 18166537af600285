/*
 * Checks a server for a newer app build and prompts the user to install it through the system
 * download manager. The constructor reads the installed version and when the optional prompt was
 * last cancelled; getVersionInfo then fetches the latest release and shows either a forced prompt,
 * whose left button quits the app, or an optional one limited by a per-version cancel count and a
 * one-day pause. Both prompts check that the downloads provider is enabled and otherwise send the
 * user to its settings. The Activity passed in must be a BasicActivity, since every dialog is
 * shown through it.
 */
package com.quavelio.starspace.utils.version;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.activity.BasicActivity;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RtnStringCallback;
import com.quavelio.starspace.viewholder.BaseDialogHolder;

import okhttp3.Call;

import org.json.JSONObject;

import utils.ui.TwoButtonDialog;
import utils.ui.ToastUtil;

public class UpdatePresenter {

    /**
     * Kept so the optional prompt's click handler can dismiss its own dialog.
     */
    TwoButtonDialog SDdialog;

    /**
     * Minimum gap between optional prompts: 86,400,000 ms is 24 hours.
     */
    private static final long time = 86400000L;

    private String des;

    /**
     * 表示服务器返回的app顺序，如果该顺序大于本机上的app顺序，则提示更新
     */
    private int order;

    private String version;

    private String updatetime;

    private String url;

    private String size;

    private Activity context;

    /**
     * Installed versionCode, compared with the server's order and applyVersion.
     */
    private int current_order;

    private String current_version_name;

    /**
     * Times the optional prompt was cancelled for the current server version, read from prefs
     * keyed by the version string.
     */
    private int hascancel;

    private SharedPreferences sp;

    private BaseDialogHolder holder;
    /**
     * Cancel limit; the optional prompt stops once hascancel reaches it.
     */
    private int count;
    /**
     * When the optional prompt was last cancelled; 0 if never, so the one-day check passes the
     * first time.
     */
    private long last_show_dialog_time;

    public UpdatePresenter(Activity context, int count) {
        this.context = context;
        this.count = count;
        PackageInfo pkInfo = UpdateVersionUtils.getPackageInfo(SZApp.getAppContext());
        current_order = pkInfo.versionCode;
        current_version_name = pkInfo.versionName;
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        last_show_dialog_time = sp.getLong("last_show_dialog_time",0);
    }

    /**
     * 启动系统应用程序管理界面
     */
    private void openDownloadManager() {
        try {
            // Opens the downloads provider's settings page so the user can enable it; if no
            // activity handles that, the list of all apps opens instead.
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + "com.android.providers.downloads"));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            context.startActivity(intent);
        }
    }

    private void showDownloadManger() {
        ((BasicActivity) context).showTwoBtnDialog(null, "下载管理器未启用，启用后继续下载", R.string.cancel, R.string.go_to_setting, false, new TwoButtonDialog.DialogClickListener() {
            @Override
            public void onClick(boolean isLeftButton, View view) {
                if (!isLeftButton) {
                    openDownloadManager();
                }
            }
        });
    }

    private void showforceUpdateDialog() {

        ((BasicActivity) context).showTwoBtnDialog("升级体验全新版本V" + version, des, R.string.logout_app, R.string.update_immediately, false, new TwoButtonDialog.DialogClickListener() {
            @Override
            public void onClick(boolean isLeftButton, View view) {
                if (!isLeftButton) {
                    PackageManager pm = context.getPackageManager();
                    int state = pm.getApplicationEnabledSetting("com.android.providers.downloads");
                    // All three disabled states lead to the enable prompt instead of enqueuing the
                    // download.
                    if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                        showDownloadManger();
                    } else {
                        UpdateVersionUtils.loadAPP(SZApp.getAppContext(), url);
                        ((BasicActivity) context).showLoading("下载中", false);
                    }
                } else {
                    // The left button of the forced prompt quits the app rather than just closing
                    // the dialog.
                    Global.exitApp(context);
                }
            }
        }, false);
    }

    /**
     * 获取最新版本信息
     */
    public void getVersionInfo() {
        // This local url hides the field, hence UpdatePresenter.this.url below for the download
        // link.
        String url = "https://api.example/system/getLatestVersion";
        ApiClient.get(url, new RtnStringCallback() {
            // Network failures are ignored and no prompt appears.
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject origin = new JSONObject(response);
                    // A missing key or wrong type throws into the empty catch, so a malformed
                    // reply shows no prompt.
                    JSONObject valid_object = origin.getJSONObject("data");
                    order = valid_object.getInt("order");
                    int forceUpdate = valid_object.getInt("forceUpdate");
                    version = valid_object.getString("version");
                    updatetime = valid_object.getString("updatetime");
                    UpdatePresenter.this.url = valid_object.getString("url");
                    size = valid_object.getString("size");
                    des = valid_object.getString("desc");
                    int applyVersion = valid_object.getInt("applyVersion");
                    hascancel = sp.getInt(version, 0);
                    // Ms since the last cancel; this local name hides the static limit, which is
                    // read as UpdatePresenter.time.
                    long time = System.currentTimeMillis() - last_show_dialog_time;
                    //如果后台配置了强制下载，就强制下载
                    if (forceUpdate == 1 && order > current_order && applyVersion >= current_order) {
                        // Forced when the flag is 1, the server build is newer and applyVersion is
                        // at least the installed build: order 120, installed 100, applyVersion 110
                        // forces; applyVersion 90 does not.
                        showforceUpdateDialog();
                    } else {
                        // The optional prompt needs a newer build, fewer cancels than count for
                        // this version and more than a day since the last cancel; count 3 allows
                        // it after 0, 1 or 2 cancels.
                        if (order > current_order && hascancel < UpdatePresenter.this.count && time > UpdatePresenter.time) {
                            showDialog();
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 显示更新对话框
     */
    public void showDialog() {
        // The title gets a non-Wi-Fi prefix when the active network isn't Wi-Fi.
        SDdialog = ((BasicActivity) context).showTwoBtnDialog(new StringBuilder().append(UpdateVersionUtils.isWifi(context) ? "" : "非wifi下,").append("更新至版本").append(version).toString(), des, R.string.cancel, R.string.update_immediately, false, new TwoButtonDialog.DialogClickListener() {
            @Override
            public void onClick(boolean isLeftButton, View view) {
                if (!isLeftButton) {
                    PackageManager pm = context.getPackageManager();
                    int state = pm.getApplicationEnabledSetting("com.android.providers.downloads");
                    if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                        showDownloadManger();
                    } else {
                        UpdateVersionUtils.loadAPP(SZApp.getAppContext(), url);
                        ToastUtil.show(R.string.load_background);
                        if (SDdialog != null)
                            SDdialog.dismiss();
                    }
                } else {
                    if (SDdialog != null) {
                        SDdialog.dismiss();
                    }
                    // Pre-increment so the stored count includes this cancel; commit writes
                    // synchronously.
                    sp.edit().putInt(version, ++hascancel).commit();
                    // Starts the one-day pause from this cancel; showing the prompt alone does not
                    // reset it.
                    sp.edit().putLong("last_show_dialog_time",System.currentTimeMillis()).commit();
                }
            }
        }, false);
    }

}
