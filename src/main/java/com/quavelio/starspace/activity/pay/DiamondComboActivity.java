/*
 * Lists diamond packages in a grid and starts a payment for the tapped one. onCreate binds the
 * views, registers on the EventBus and reads the current user. initData then fills in the account
 * name and balance, shows a loading CommonEmptyView and calls loadData for the package list.
 * Tapping a package opens a two-option action sheet, and each choice creates a new PayUtils with a
 * random trade number. A DiamondChangeEvent updates the balance and closes the screen shortly
 * after, while the static payByWx flag makes onResume show a confirmation dialog.
 */
package com.quavelio.starspace.activity.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.adapter.PayComboDiamondAdapter;
import com.quavelio.starspace.bean.Diamond;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.bean.live.result.VipResult;
import com.quavelio.starspace.event.DiamondChangeEvent;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.MobileManager;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.utils.NetworkUtil;
import com.quavelio.starspace.utils.PayUtils;

import de.greenrobot.event.EventBus;

import java.security.SecureRandom;
import java.util.List;

import utils.ui.ActionSheetDialog;
import utils.ui.MenuItem;
import utils.ui.TwoButtonDialog;

/**
 * 选择钻石套餐界面
 */
public class DiamondComboActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    @Bind(R.id.gv_combo_diamond) GridView gv_combo_diamond;
    @Bind(R.id.tv_account_info) TextView tv_account_info;
    @Bind(R.id.tv_diamond_remain) TextView tv_diamond_remain;
    @Bind(R.id.title_pay_diamond) TitleView title_pay_diamond;
    @Bind(R.id.fl__diamond_combo) FrameLayout fl__diamond_combo;
    /**
     * Added over the grid inside fl__diamond_combo to show the loading and error states.
     */
    CommonEmptyView emptyView;


    /**
     * Read once in onCreate; the balance shown from it changes only through DiamondChangeEvent.
     */
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_sure_diamond);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Must be set before initData, which reads the nickname and balance.
        user = Global.getUser();
        initData();
    }

    private void initData() {
        title_pay_diamond.setBtnLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        emptyView = new CommonEmptyView(getApplicationContext());
        fl__diamond_combo.addView(emptyView);
        emptyView.showLoading();
        gv_combo_diamond.setOnItemClickListener(this);
        tv_account_info.setText(user.getNickname());
        tv_diamond_remain.setText(user.balance + "");
        loadData();
    }

    private void loadData() {
        // Requests with an empty id and "2", and reads only diamondPrices from the result.
        MobileManager.verifyVipForAndroid("", "2", new RespCallback<VipResult>() {
            @Override
            public void onError(Exception e) {
                // Shows the error state with mRefreshListener, so tapping it runs loadData again.
                emptyView.showError();
                emptyView.setRefreshListener(mRefreshListener);
            }

            @Override
            public void onSuccess(VipResult vipResult) {
                emptyView.hideLoading();
                // Kept so onItemClick can fetch the tapped package by its grid position.
                memberPrices = vipResult.diamondPrices;
                PayComboDiamondAdapter adapter = new PayComboDiamondAdapter(memberPrices, getApplicationContext());
                gv_combo_diamond.setAdapter(adapter);
            }
        });
    }

    /**
     * 刷新响应监听
     */
    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (!NetworkUtil.ifNetworkErrorToast()) {
                emptyView.showLoading();
                loadData();
            }
        }
    };

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        MobileManager.cancelCallBack();
        // payByWx is static and outlives this instance, so it is cleared here to stop a later
        // screen from opening the dialog in onResume.
        payByWx = false;
        super.onDestroy();
    }

    // 接收钻石变化消息,更新余额后结束此界面
    public void onEvent(DiamondChangeEvent event){
        tv_diamond_remain.setText(event.currentDiamond+"");
        // finish runs 300 ms later on the main thread, so the new balance is visible briefly
        // first.
        tv_diamond_remain.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 300);


    }

    @Override
    protected void onResume() {
        // While payByWx is set, every resume shows the dialog. Only the right button, with a
        // PayUtils present, calls checkServerPayRes(5), shows a query spinner and clears the flag.
        // Cancelling therefore brings the dialog back on the next resume.
        if(payByWx) {
            showTwoBtnDialog(null, getString(R.string.has_pay_over), R.string.cancel, R.string.sure, false, new TwoButtonDialog.DialogClickListener() {
                @Override
                public void onClick(boolean isLeftBtnClick, View dialogImpl) {
                    if(!isLeftBtnClick && payUtils != null){
                        payUtils.checkServerPayRes(5);
                        showLoading("查询中", false);
                        payByWx = false;
                    }
                }
            });
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides any ordering or query spinner when the screen leaves the foreground.
        endLoading();
    }

    public static boolean payByWx = false;
    public static final int PAY_BY_ZFB = 0;
    public static final int PAY_BY_WX = 1;
    List<Diamond> memberPrices;
    PayUtils payUtils;
    int type = -1;

    /**
     * position is final so that the sheet's callback, which runs after the user picks an option,
     * can still read the tapped package.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
        MenuItem menu1 = new MenuItem(R.string.pos_pay_ali, PAY_BY_ZFB);
        MenuItem menu2 = new MenuItem(R.string.pos_pay_we, PAY_BY_WX);
        MenuItem[] menuItems = {menu1, menu2};

        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.clickListener = new ActionSheetDialog.ItemClickListener() {
            @Override
            public void onClicked(int indx, Object obj) {
                // A fresh SecureRandom long, passed through Math.abs, becomes the trade number.
                long tradeNo = Math.abs(new SecureRandom().nextLong());
                // payUtils is replaced on each choice, so onResume's check uses the one from the
                // latest order.
                payUtils = new PayUtils(DiamondComboActivity.this, tradeNo, 1);
                // indx 1 equals both the second item's position and its PAY_BY_WX id, so either
                // reading selects WX; every other value takes the other branch.
                if (indx == PAY_BY_WX) {
                    payByWx = true;
                    type = PAY_BY_ZFB;
                    showLoading("下单中", false);
                    payUtils.payDiamondByWX(memberPrices.get(position).productId,memberPrices.get(position).price);
                } else {
                    type = PAY_BY_WX;
                    payByWx = false;
                    showLoading("下单中", false);
                    payUtils.payDiamondByZFB(memberPrices.get(position).productId, memberPrices.get(position).price);
                }
            }
        };

        dialog.items = menuItems;
        dialog.show();
    }

}
