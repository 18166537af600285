/*
 * Settings screen that shows the cache size, clears the cache, opens the account, blacklist, push,
 * feedback, declaration, report and about screens, and logs out after confirmation. onCreate
 * inflates the layout, binds views, hides rows the current account may not use, then starts a
 * background thread that measures the cache and posts the size back to the label. onStart repeats
 * the blacklist visibility check each time the screen becomes visible. onDestroy unbinds first,
 * which nulls the fields that the background cache callback checks before writing.
 */
package com.quavelio.starspace.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.easeui.ui.ChatBlackListActivity;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.activity.WebPageActivity;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.module.user.AccountManager;
import com.quavelio.starspace.module.user.account.AccountManageFm;
import com.quavelio.starspace.module.user.login.activity.LoginActivity;
import com.quavelio.starspace.module.user.user.BlacklistFm;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.utils.CacheFileUtils;
import com.quavelio.starspace.utils.PermissionUtil;

import utils.ui.TwoButtonDialog;
import utils.ui.ToastUtil;

public class SettingActivity extends BaseActivity {

    @Bind(R.id.tv_setting_cache)
    TextView tv_setting_cache;
    @Bind(R.id.setting_title)
    TitleView setting_title;

    @Bind(R.id.divider_blacklist)
    View divider_blacklist;
    @Bind(R.id.fragment_magager_blacklist)
    View fragment_magager_blacklist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must follow setContentView so the ids resolve, and precede initData and
        // checkCache, which both read bound fields.
        ButterKnife.bind(this);
        initData();
        checkCache();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.fragment_setting_account_manager)
    void accountSetting(View v){
        PublicFmActivity.openFragment(SettingActivity.this, AccountManageFm.class, null);
    }

    /**
     * User type 4 goes to the chat library's blacklist activity, and users with blacklist
     * permission get the in-app BlacklistFm. Anyone else has the clicked row hidden and nothing
     * opens.
     */
    @OnClick(R.id.fragment_magager_blacklist)
    void managerBlackList(View v){
        User u = Global.getUser();
        if (u.getType() == 4){
            Intent it = new Intent(this, ChatBlackListActivity.class);
            startActivity(it);
            return;
        }else if(PermissionUtil.hasBlackListPermission(u)){
            PublicFmActivity.openFragment(SettingActivity.this, BlacklistFm.class, null);
            return;
        }else if (v.getVisibility() == View.VISIBLE) {
            v.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.fragment_setting_msg_push)
    void push(View v){
        startActivity(new Intent(getApplicationContext(), MsgPushActivity.class));
    }

    @OnClick(R.id.fragment_setting_clean_cache)
    void clearCache(View v){
        // The toast and the zero label are shown at once, before the background deletion has
        // finished. The file work runs on a new thread so the UI thread does not wait on disk I/O.
        ToastUtil.makeToast(getString(R.string.cache_has_clear)).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                CacheFileUtils.deleteCacheFile(getApplicationContext());
            }
        }).start();
        tv_setting_cache.setText(R.string.zero_cache);
    }

    @OnClick(R.id.fragment_setting_feedback)
    void feedBack(View v){
        startActivity(new Intent(getApplicationContext(), FeedBackActivity.class));
    }

    @OnClick(R.id.fragment_setting_declare)
    void declare(View v){
        Intent it = new Intent(getApplicationContext(), WebPageActivity.class);
        // The page title and address are passed as extras under the keys "title" and "url".
        it.putExtra("title", getString(R.string.setting_declare));
        it.putExtra("url", "http://web.example/app/copyright.html");
        startActivity(it);
    }

    @OnClick(R.id.fragment_setting_report)
    void report(View v){
        startActivity(new Intent(getApplicationContext(), ReportActivity.class));
    }

    @OnClick(R.id.fragment_setting_about)
    void aboutUs(View v){
        startActivity(new Intent(getApplicationContext(), AboutUsActivity.class));
    }

    @OnClick(R.id.btn_logout)
    void logout(){

        // The left button is cancel and the right is quit; only a right-button click logs out.
        showTwoBtnDialog(null, getString(R.string.sure_to_logout), R.string.cancel, R.string.exit_menu_quit, true, new TwoButtonDialog.DialogClickListener() {
            @Override
            public void onClick(boolean isLeftBtnClicked, View v) {
                if (!isLeftBtnClicked) {
                    // The global session is cleared before control is handed to the login screen.
                    // overridePendingTransition then swaps the default animation of the transition
                    // just requested for a fade.
                    Global.logout(SettingActivity.this);
                    LoginActivity.userLogout(SettingActivity.this);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        });

    }
    @Override
    protected void onDestroy() {
        // Unbinding before super nulls tv_setting_cache, so a cache size that arrives after this
        // point is not written to a dead view.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    private void initData(){
        setting_title.setBtnLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Accounts of type 2 never see the account-management row.
        if(AccountManager.getInstance(getApplicationContext()).getAccountType() == 2){
            findViewById(R.id.fragment_setting_account_manager).setVisibility(View.GONE);
        }
        User u = Global.getUser();
        // The divider and the row are hidden together so no stray divider remains. They are only
        // ever hidden here, never shown again.
        if (u.getType() != 4 && !PermissionUtil.hasBlackListPermission(u)){
            divider_blacklist.setVisibility(View.GONE);
            fragment_magager_blacklist.setVisibility(View.GONE);
        }

    }

    /**
     * getCacheSize runs off the UI thread, and post moves setText back onto it. The field is
     * checked twice because unbind may null it between posting and running.
     */
    private void checkCache(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String cacheSize = CacheFileUtils.getCacheSize(getApplicationContext());
                if (tv_setting_cache != null){
                    tv_setting_cache.post(new Runnable() {
                        @Override
                        public void run() {
                            if (tv_setting_cache != null){
                                tv_setting_cache.setText(cacheSize);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * This repeats the initData check on every start, so a user who lost blacklist access
     * elsewhere no longer sees the row on return.
     */
    @Override
    protected void onStart() {
        super.onStart();
        User u = Global.getUser();
        if (u.getType() != 4 && !PermissionUtil.hasBlackListPermission(u)){
            divider_blacklist.setVisibility(View.GONE);
            fragment_magager_blacklist.setVisibility(View.GONE);
        }
    }
}
