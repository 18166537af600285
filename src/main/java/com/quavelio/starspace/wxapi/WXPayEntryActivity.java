/*
 * Handles WeChat payment results, whether they arrive in a new instance through onCreate or in an
 * existing one through onNewIntent. Only pay responses of type 5 are handled. A success posts an
 * H5PayEvent and, if an order is tracked in PayUtils.randomNumber, asks the server to confirm it
 * through PayUtils. The confirmed result then shows either a full VIP result screen or a diamond
 * popup, or an error dialog if the check fails. A failed payment posts a failure event and closes
 * the activity.
 */
package com.quavelio.starspace.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.activity.MobileLiveTerminalActivity;
import com.quavelio.starspace.activity.WebPageActivity;
import com.quavelio.starspace.activity.pay.DiamondComboActivity;
import com.quavelio.starspace.activity.pay.PaySureActivity;
import com.quavelio.starspace.bean.BuyVipResult;
import com.quavelio.starspace.event.H5PayEvent;
import com.quavelio.starspace.event.PayVipEvent;
import com.quavelio.starspace.fragment.LiveActivity;
import com.quavelio.starspace.ui.PopPayResHelper;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.utils.PayUtils;
import com.quavelio.starspace.utils.VipUtil;

import de.greenrobot.event.EventBus;

import utils.ui.ToastUtil;
import utils.ui.TwoButtonDialog;

public class WXPayEntryActivity extends BaseActivity implements View.OnClickListener, PopPayResHelper.DissmissLis {

    /**
     * Null until ButterKnife.bind in initView, which runs only in the VIP branch, so these fields
     * are used only after it.
     */
    @Bind(R.id.title_pay_result)
    TitleView title_pay_result;
    @Bind(R.id.tv_vip_time)
    TextView tv_vip_time;

    @Bind(R.id.tv_extra)
    TextView tv_extra;

    private void getData(Intent intent) {
        Bundle extras = intent.getExtras();
        // With no extras nothing is parsed and the activity does nothing further.
        if (extras != null) {
            PayResp payResp = new PayResp(extras);
            if (payResp.getType() == 5) {
                if (payResp.errCode == 0) {
                    // The event goes out before the server check; it carries 0 here and 1 on the
                    // failure path below.
                    EventBus.getDefault().post(new H5PayEvent("W1", 0));

                    // A value of -1 skips the server check and just closes; the same value also
                    // suppresses the failure toast below.
                    if (PayUtils.randomNumber == -1) {
                        finish();
                    } else {
                        PayUtils payUtils = new PayUtils(new PayUtils.PayResultListener() {
                            @Override
                            public void success(final BuyVipResult vipResult, long number) {
                                endLoading();
                                // OrderType 1 or 2 gets the full result layout and 0 gets a popup.
                                // For any other value loading ends but nothing is shown and the
                                // activity stays open.
                                if (vipResult.orderType == 2 || vipResult.orderType == 1) {
                                    // Set before initView, so the layout inflated by
                                    // setContentView there uses this theme.
                                    setTheme(R.style.AppBaseTheme);

                                    initView();
                                    String tips1 = vipResult.tips1;
                                    tv_vip_time.setText(tips1);
                                    String tips2 = vipResult.tips2;
                                    tv_extra.setText(tips2);

                                    int growth = vipResult.growth;
                                    int vipLevel = vipResult.vipLevel;
                                    // Growth is stored only when it is positive, so a growth of 0
                                    // leaves the stored growth and VIP level untouched.
                                    if (growth > 0) {
                                        Global.setCurrentGrowth(growth, vipLevel);
                                    }
                                    String linkUrl = vipResult.linkUrl;
                                    // The extra text becomes a link to a web page only when the
                                    // server sent a non-empty URL.
                                    if (!TextUtils.isEmpty(linkUrl)) {
                                        setOnclick(linkUrl);
                                    }
                                    String expireDate = vipResult.expireDate;
                                    if (!TextUtils.isEmpty(expireDate)) {
                                        Global.setCurrentExpireDate(expireDate);
                                    }
                                    long starUserId = vipResult.starUserId;
                                    String nickName = vipResult.nickName;

                                    // Records the buyer as a VIP and updates the current user's
                                    // type before announcing the purchase.
                                    VipUtil.addNewVip(starUserId);
                                    Global.getUser().setType(3);
                                    EventBus.getDefault().post(new PayVipEvent(starUserId, nickName));

                                } else if (vipResult.orderType == 0) {
                                    setTheme(android.R.style.Theme_Translucent_NoTitleBar);

                                    int diamondNumber = vipResult.balanceChange;
                                    int currentDiamond = vipResult.balance;

                                    Global.setCurrentDiamond(currentDiamond);

                                    // The popup shows the diamond change and the new balance; its
                                    // dismiss callback finishes this activity.
                                    PopPayResHelper resHelper = new PopPayResHelper(diamondNumber, currentDiamond, 1, WXPayEntryActivity.this);
                                    resHelper.show();
                                    resHelper.setDissmissLis(WXPayEntryActivity.this);
                                }
                            }

                            @Override
                            public void fail() {
                                setTheme(android.R.style.Theme_Translucent_NoTitleBar);
                                endLoading();
                                // Tapping OK on the error dialog closes the activity.
                                showMessageDialog(null, getString(R.string.pay_error_notice), new TwoButtonDialog.OkClickListener() {
                                    @Override
                                    public void onOK() {
                                        finish();
                                    }
                                });
                            }

                        });
                        // Loading is shown before the check starts, and both success and fail end
                        // it.
                        showLoading("查询中", false);
                        payUtils.checkServerPayRes(3);
                    }

                } else {
                    EventBus.getDefault().post(new H5PayEvent("W1", 1));
                    setTheme(android.R.style.Theme_Translucent_NoTitleBar);
                    if (PayUtils.randomNumber != -1) {
                        ToastUtil.showToast(R.string.pay_failed);
                    }
                    finish();
                }
            }
        }
    }

    private void initView() {
        setContentView(R.layout.activity_pay_show_result2);
        ButterKnife.bind(this);
        title_pay_result.setTvRightOnClick(this);
        title_pay_result.setBtnLeftOnClick(this);
        // The left title button is hidden, and both title actions finish the activity through
        // onClick.
        title_pay_result.getLeftBtn().setVisibility(View.INVISIBLE);
    }

    private void setOnclick(final String onclick) {
        tv_extra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), WebPageActivity.class);
                // The page opens in WebPageActivity with the server link passed as the "url"
                // extra.
                intent.putExtra("url", onclick);
                startActivity(intent);

            }
        });
    }

    @Override
    public void dismiss() {
        finish();
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent =getIntent();
        // These pay-by-WeChat flags are cleared as soon as any payment result arrives, before it
        // is parsed.
        DiamondComboActivity.payByWx = false;
        PaySureActivity.payByWx = false;
        LiveActivity.payByWx = false;
        MobileLiveTerminalActivity.payByWx = false;
        getData(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() would still return the intent that started the activity, so the new intent
        // is parsed directly.
        getData(intent);

    }

}
