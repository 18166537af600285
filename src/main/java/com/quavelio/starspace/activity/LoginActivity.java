/*
 * Runs the login screen. Two login fragments sit in a tabbed pager, and the outcome arrives later
 * as a UserEvent on the event bus. A valid new or nickname-less user goes to profile setup. Any
 * other valid user gets their star list, after followMultipleStars when "foIds" came in the
 * intent. That list is saved locally and leads to MainActivity, or to StarCardFm when it is empty.
 * An invalid user gets an error message and the stored account is cleared.
 */
package com.quavelio.starspace.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavelio.starspace.R;
import com.quavelio.starspace.app.AccountManager;
import com.quavelio.starspace.bean.Star;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.db.DaoManager;
import com.quavelio.starspace.db.StarDao;
import com.quavelio.starspace.event.UserEvent;
import com.quavelio.starspace.fragment.EmailLoginFm;
import com.quavelio.starspace.fragment.star.StarCardFm;
import com.quavelio.starspace.fragment.user.AccountLoginFm;
import com.quavelio.starspace.fragment.user.PhoneLoginFm;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.http.busimanager.StatApi;
import com.quavelio.starspace.service.CountDownService;
import com.quavelio.starspace.utils.JPushUtil;
import com.quavelio.starspace.utils.UserUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import utils.KeyboardUtil;
import utils.ui.KeyboardListenRelativeLayout;
import utils.ui.SScrollView;
import utils.ui.KeyboardStateListener;

public class LoginActivity extends BaseActivity implements PhoneLoginFm.LoginAction,KeyboardStateListener {
    /**
     * Values of the "origin" intent extra, telling where the screen was opened from; a missing
     * extra is read as SRC_LOGIN.
     */
    public static final int SRC_LOGOUT = 2;
    public static final int SRC_KICTOUT = 3;
    public static final int SRC_LAUNCH = 4;

    public static final int SRC_LOGIN = 1;
    /**
     * Tab titles read by LoginPageAdapter by position, so their order has to match fragmentList.
     */
    String[] titles = new String[]{"验证手机", "密码登录"};
    @Bind(R.id.kb_detect)
    KeyboardListenRelativeLayout kbLayout;//父容器
    @Bind(R.id.tabs)
    public TabLayout mTabLayout;
    /**
     * Pages of the pager, filled in initData; LoginPageAdapter reads this list directly, so it
     * must be filled before the adapter is set.
     */
    List<Fragment> fragmentList;
    @Bind(R.id.viewpager)
    public ViewPager mViewPager;
    /**
     * Set from each incoming login event; getFoStars reads its uid, so it is only usable after a
     * UserEvent has arrived.
     */
    private User mUser;

    private LoginPageAdapter mAdapter;
    private PhoneLoginFm phoneLoginFm;
    AccountLoginFm accountLoginFm;
    SScrollView mScrollView;
    /**
     * Made on the main thread while the activity is built, so the delayed scroll runnables run on
     * the UI thread.
     */
    Handler handler=new Handler();
    /**
     * Calls followMultipleStars with the ids in one request, and on success reloads the full list
     * through getFoStars. Business code 14 and -1 each get their own toast; any other code only
     * closes the loading dialog.
     */
    private void foStars(ArrayList<String> foids){
        StarManager.followMultipleStars(foids, new RespCallback<Object>() {
            @Override
            public void onBefore(Request request) {
                showLoading(getString(R.string.login_loading),false);
            }

            @Override
            public void onBusiness(int code) {
                endLoading();
                switch (code){
                    case 14:
                        showToast(R.string.follow_limit);
                        break;
                    case -1:
                        showToast(R.string.net_err);
                        break;
                }
            }

            @Override
            public void onSuccess(Object response) {
               getFoStars();
            }
            @Override
            public void onError(Exception error) {
                super.onError(error);
                endLoading();
            }
        });
    }

   final void getFoStars(){
       // Fetches every star for the logged-in user. A result goes to handleFo and an error to the
       // failure toast; onAfter closes the loading dialog in both cases.
       StarManager.getAllFoStars(mUser.getUid(), new RespCallback<StarManager.FoStarsResp>() {
           @Override
           public void onBefore(Request request) {
             showLoading(getString(R.string.login_loading),false);
           }

           @Override
           public void onSuccess(StarManager.FoStarsResp response) {
               handleFo(response.starsList);
           }

           @Override
           public void onError(Exception error) {
               handleFail();
           }

           @Override
           public void onAfter() {
               endLoading();
           }
       });
    }
    final void handleFail(){
        showToast("同步数据失败,请重新登录");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive login results; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    private void initView() {
        setContentView(R.layout.activity_login);
        // Binding has to come after setContentView, because the binder looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);
        mScrollView= (SScrollView) findViewById(R.id.ssv_scroll);
    }

    private void initData() {
        fragmentList = new ArrayList<>(2);


        phoneLoginFm = new PhoneLoginFm();
        fragmentList.add(phoneLoginFm);

        accountLoginFm = new AccountLoginFm();
        fragmentList.add(accountLoginFm);

        mAdapter = new LoginPageAdapter(this, getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // A limit of 2 keeps the views of both login pages alive while the user switches tabs.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setupWithViewPager(mViewPager);
        int src=getIntent().getIntExtra("origin",1);
        // For logout, kick-out and launch origins the back button is hidden; a missing extra reads
        // as 1 and keeps it shown.
        if(src==LoginActivity.SRC_LOGOUT || src==LoginActivity.SRC_KICTOUT|| src==LoginActivity.SRC_LAUNCH){
            findViewById(R.id.btn_go_login).setVisibility(View.GONE);
        }
        int orgin = AccountManager.getInstance(this).getOrigin();
        // origin 100 opens the password login page
        if(orgin == 100 ){
            mViewPager.setCurrentItem(1);
        }
        if(src==SRC_KICTOUT ){
            // A kick-out also shows a notice dialog over the login page.
            showMessageDialog(R.string.user_out_notice);
        }

        kbLayout.setKbChangedListener(this);

    }
    @OnClick(R.id.btn_go_login)
    public void onBack(){
        super.onBackPressed();
    }

    @Override
    public void onLoginStart() {
        showLoading(getString(R.string.login_loading), false);
    }

    @Override
    public void onLoginEnd() {
        endLoading();
    }

    @Override
    public void onLoginError() {
        endLoading();
    }

    @Override
    public void onKeyboardStateChanged(int state) {
        // Both are checked because this callback can come from the layout at any time.
        if(handler!=null && mScrollView!=null) {
            switch (state) {
                case -3://键盘变为显示状态
                    final View focus = mScrollView.findFocus();//键盘焦点获取
                    if(focus instanceof  EditText) {
                    final   EditText text= (EditText) focus;
                        // The scroll waits 300 ms and uses accountLoginFm.sH whichever tab holds
                        // the focused field, then hands the focus back to that field.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(mScrollView!=null && text!=null) {
                                    mScrollView.scrollBy(0, accountLoginFm.sH);
                                    text.requestFocus();
                                }
                            }
                        }, 300);
                    }
                    break;

                default:
                    // Any other keyboard state puts the form back at the top.
                    mScrollView.scrollTo(0,0);
            }
        }

    }

    @OnClick(R.id.rootview)
    public  void onClickRootView(){
        KeyboardUtil.hideKeyboard(this);
    }
    @OnClick(R.id.btn_change)
    public void change2EmailFm(){
        KeyboardUtil.hideKeyboard(this);
        // Opens EmailLoginFm inside PublicFmActivity with request code 100.
        PublicFmActivity.openFragmentForResult(this,EmailLoginFm.class,null,100);
    }

    /**
     * EventBus calls this on the main thread for each UserInternalEvent, and UserUtil.isUserValid
     * decides the path. A missing "errorCode" reads as 0, and handleFailure's default branch shows
     * the generic retry toast for it.
     */
    public void onEventMainThread(UserEvent.UserInternalEvent event) {
        endLoading();
        mUser = event.user;

        if (UserUtil.isUserValid(mUser)) {
            handleSuccess();

        } else {
            Bundle bundle = event.bundle;
            handleFailure(bundle.getInt("errorCode", 0), bundle.getString("errorDesc"));
            AccountManager.getInstance(getApplicationContext()).cleanAccount();
        }
    }

    /**
     * A non-empty list replaces the whole local star table in one transaction, then sets up push
     * aliases and tags and opens the main screen. A null or empty list opens StarCardFm instead.
     * The fade animation applies in both cases.
     */
    final void handleFo(List<Star> stars){
        if(stars!=null && stars.size()>0) {
            StarDao dao = DaoManager.getInstance(getApplicationContext()).getSession().getStarDao();
            dao.deleteAll();
            dao.insertInTx(stars);
            JPushUtil.getInstance().initAliasAndTags();
            MainActivity.newToMain(this);
        }else{
            PublicFmActivity.openFragment(this,StarCardFm.class,null);
        }
        overridePendingTransition(R.anim.alpha_show,R.anim.alpha_hide);


    }

    /**
     * Shows the message that belongs to a login error code.
     */
    private void handleFailure(int errorCode, String errorDesc) {
        // Codes 6, 7, 9 and 12 show nothing. Any code not listed here, 0 included, shows the
        // generic retry toast.
        switch (errorCode) {
            case 1:
                showToast("登录繁忙，请稍后再试");
                break;
            case 2:
                showToast(R.string.tip_account_not_register);
                break;
            case 3:
                showToast(R.string.svr_resp_wrong_id_psw);
                break;
            case 4:
                // Code 4 is the only one shown as a dialog instead of a toast.
                showMessageDialog(R.string.relogin_notice);
                break;
            case 5:
                showToast(R.string.tip_network_problem);
                break;
            case 6:
            case 7:
            case 9:
            case 12:
                break;
            case 8:
                showToast(R.string.unkown_error_retry);
                break;
            case 302:
            case 500:
            case 501:
            case 502:
                showToast(R.string.unkown_error_retry);
                break;
            case 65670:
                showToast(R.string.tip_login_sync_fail);
                break;
            case 16777214:
            case 16777215:
                showToast(R.string.unkown_error_retry);
                break;
            case 16781309:
            case 16781310:
            case 16781311:
                showToast(R.string.tip_network_problem);
                break;
            default:
                showToast(R.string.unkown_error_retry);
                break;
        }

    }


    private void handleSuccess() {


        // These ids are either passed on to profile setup or followed straight away, depending on
        // the branch below.
        ArrayList<String> foIdList = getIntent().getStringArrayListExtra("foIds");
        String nickname = mUser.getNickname();
        // A new user is reported as event "2" and any other user as event "3".
        if (mUser.isNewUser == 1) {//新用户
            StatApi.reportEvent(getApplicationContext(), "2");
        }else{
            StatApi.reportEvent(getApplicationContext(), "3");
        }
        if (TextUtils.isEmpty(nickname) || mUser.isNewUser == 1)//仍旧是新用户，或用户从未设置过昵称--》创建昵称
        {
            // The new-user path passes SRC 1 and the same ids on and finishes this activity. The
            // other path leaves this activity open while handleFo starts the next screen.
            Intent intent = new Intent(LoginActivity.this, UserProfileActivity.class);
            intent.putExtra("SRC", 1);
            intent.putStringArrayListExtra("foIds", foIdList);
            startActivity(intent);
            finish();
        } else {//老用户--》直接获取明星 加 进入主页
            if (foIdList != null && foIdList.size() > 0) {
                foStars(foIdList);
            }else{
                getFoStars();
            }
            // The countdown service is stopped only on the returning-user path.
            stopService(new Intent(this, CountDownService.class));
        }

    }

}
