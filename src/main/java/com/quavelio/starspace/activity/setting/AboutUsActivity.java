/*
 * Shows the About screen: the installed version name, a button that checks the server for a newer
 * build, a fixed web page opened in WebPageActivity, and confirm-then-call actions for two phone
 * numbers taken from string resources. onCreate reads the installed versionCode into current_order
 * and then requests the latest version. When the server's order is greater, the button gets this
 * activity as its click listener. The update dialog then either starts UpdateVersionUtils.loadAPP
 * or, if the system downloads provider is disabled, sends the user to its settings.
 */
package com.quavelio.starspace.activity.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.activity.WebPageActivity;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RtnStringCallback;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.utils.version.UpdateVersionUtils;

import okhttp3.Call;

import org.json.JSONObject;

import utils.ui.TwoButtonDialog;
import utils.ui.ToastUtil;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.setting_title)
    TitleView setting_title;


    @Bind(R.id.btn_update_version)
    Button btn_update_version;


    /**
     * current_order is the installed versionCode and order the value returned by the server; both
     * stay 0 until filled in.
     */
    int current_order,order;

    @Bind(R.id.tv_current_version)
    TextView tv_current_version;
    /**
     * Filled from the server response in updateVersion; version, des and url are later used by the
     * update dialog.
     */
    String current_version_name,updatetime,des,url,version,size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_about_us);
        // Binding follows setContentView so that the bound ids exist in the inflated layout.
        ButterKnife.bind(this);
        initView();
        getCurrentVersionCode();
        updateVersion();
    }

    private void initView(){
        setting_title.setTitle(R.string.title_about);
        setting_title.setBtnLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getCurrentVersionCode(){
        PackageInfo packInfo = UpdateVersionUtils.getPackageInfo(getApplicationContext());
        // Without package info current_order stays 0, so any positive server order counts as an
        // update.
        if (packInfo != null) {

            current_order = packInfo.versionCode;
            current_version_name = packInfo.versionName;

            tv_current_version.setText("版本"+ current_version_name);
        }


    }

    private void openDownloadManager() {
        try {
            // Tries the details page of the downloads provider; if no activity handles it, falls
            // back to the list of all applications.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

            intent.setData(Uri.parse("package:" + "com.android.providers.downloads"));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent appListIntent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            startActivity(appListIntent);
        }
    }

    private void showDownloadManger(){
        showTwoBtnDialog(null, "下载管理器未启用，启用后继续下载?", R.string.cancel, R.string.go_to_setting, false, new TwoButtonDialog.DialogClickListener() {
            @Override
            public void onClick(boolean isBtnLeft, View rootView) {
                if(!isBtnLeft) {
                    openDownloadManager();
                }
            }
        });
    }

    private void updateVersion(){
        ApiClient.get("https://api.service.example/system/getLatestVersion",new RtnStringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.show(R.string.svr_resp_offline_old);
            }

            @Override
            public void onResponse(String response) {
                // The regex matches a literal backslash followed by n and turns each one into a
                // real newline before the JSON is parsed.
                String replace = response.replaceAll("\\\\n", "\n");

                // A missing key or malformed body goes to the empty catch, which leaves the button
                // text and listener as they were; fields read before the failure keep their new
                // values.
                try {
                    JSONObject jsonObject = new JSONObject(replace);


                    JSONObject datas = jsonObject.getJSONObject("data");

                    order = datas.getInt("order");//上线next版本号

                    version = datas.getString("version");//上线版本号
                    updatetime = datas.getString("updatetime");//更新日期
                    url = datas.getString("url");//下载地址
                    size =datas.getString("size");//包的大小
                    des = datas.getString("desc");

                    // Example: a server order of 12 against an installed versionCode of 11 offers
                    // the update; 11 or lower shows the up-to-date text and attaches no listener.
                    if (order>current_order){
                        btn_update_version.setText("版本更新："+version);
                        btn_update_version.setOnClickListener(AboutUsActivity.this);

                    }else {
                        btn_update_version.setText("已是最新版本");

                    }

                } catch (Exception e) {

                }
            }
        });
    }



    /**
     * Held so the dialog's own listener can dismiss it; the listener reads it only when a button
     * is clicked, after the assignment below.
     */
    TwoButtonDialog SDdialog;
    @Override
    public void onClick(View v) {
        // Reached only from the update button. The title gains a non-wifi prefix when the device
        // is not on wifi, and the body is the server's description.
        SDdialog = showTwoBtnDialog((UpdateVersionUtils.isWifi(getApplicationContext())?"":"非wifi下,") +
                        "更新至版本"+version, des, R.string.cancel, R.string.update_immediately, true,
                new TwoButtonDialog.DialogClickListener() {
                    @Override
                    public void onClick(boolean isBtnLeft, View rootView) {


                        if (!isBtnLeft) {
                            // The values 2, 3 and 4 are PackageManager's disabled states; in those
                            // the user is asked to enable the download manager instead of
                            // downloading.
                            int commonStateSystem = getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
                            switch (commonStateSystem) {
                                case 2:
                                case 3:
                                case 4:
                                    showDownloadManger();
                                    break;
                                default:
                                    if (SDdialog != null) SDdialog.dismiss();
                                    UpdateVersionUtils.loadAPP(getApplicationContext(), url);
                                    break;
                            }

                        } else if (SDdialog != null) {
                            SDdialog.dismiss();
                        }

                    }
                }, false);

    }

    @OnClick(R.id.tv_user_protocol)
    public void userProtocol(View view){
        Intent intent = new Intent(this.getApplicationContext(), WebPageActivity.class);
        intent.putExtra("url","http://www.service.example/app/useragreement.html");
        startActivity(intent);
    }

    @OnClick(R.id.tv_buss_phone)
    public void callShangwu(View view){
        showTwoBtnDialog(null, "呼叫 " + getResources().getString(R.string.shangwu) + " ？", R.string.cancel, R.string.sure, true, new TwoButtonDialog.DialogClickListener() {
            @Override
            public void onClick(boolean isBtnLeft, View rootView) {
                if (!isBtnLeft) {
                    // The number is the string resource with its dashes removed, so "12-34"
                    // becomes tel:1234; ACTION_CALL places the call directly and needs the call
                    // permission.
                    Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+ getResources().getString(R.string.shangwu).replace("-","")));
                    startActivity(intent);

                }
            }
        });


    }

    @OnClick(R.id.tv_about_kefu)
    public void callKeFu(View view){
        showTwoBtnDialog(null, "呼叫 " + getResources().getString(R.string.kefu) + " ？", R.string.cancel, R.string.sure, true, new TwoButtonDialog.DialogClickListener() {
            @Override
            public void onClick(boolean isBtnLeft, View rootView) {
                if (!isBtnLeft) {
                    Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+getResources().getString(R.string.kefu).replace("-","")));
                    startActivity(intent);

                }
            }
        });



    }

    @Override
    protected void onDestroy() {
        // Bound fields are released before the activity is torn down.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

}
