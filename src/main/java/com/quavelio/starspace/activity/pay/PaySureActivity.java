/*
 * Confirms a VIP purchase and starts payment through PayUtils, either fully in star coins or with
 * payVipByZFB or payVipByWX for the rest. initData reads the order from the intent and shows its
 * price, and the cb_pay listener and payNow both count 10 fen per coin. When PayShowResultActivity
 * posts PayVipEvent, onEvent deducts the coins used and closes this screen. The static payByWx
 * flag, set when a WX order starts, makes onResume ask whether that payment finished and then
 * query the server.
 */
package com.quavelio.starspace.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.event.DiamondChangeEvent;
import com.quavelio.starspace.event.PayVipEvent;
import com.quavelio.starspace.http.busimanager.StatApi;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.utils.PayUtils;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.Random;

import utils.ui.TwoButtonDialog;

/**
 * 确认支付页面
 */
public class PaySureActivity extends BaseActivity {
	/**
	 * Static, so it outlives an instance; it is cleared once the server check starts, on a coin or
	 * ZFB order, or when this activity is destroyed.
	 */
	public static boolean payByWx=false;
	@Bind(R.id.title_pay_sure)
	TitleView title_pay_sure;
	@Bind(R.id.cb_zfb)
	CheckBox cb_zfb;
	@Bind(R.id.cb_wx)
	CheckBox cb_wx;
	@Bind(R.id.rl_zfb)
	RelativeLayout rl_zfb;
	@Bind(R.id.rl_wx)
	RelativeLayout rl_wx;
	@Bind(R.id.tv_diamond)
	TextView tv_diamond;
	@Bind(R.id.cb_pay)
	CheckBox cb_pay;
	@Bind(R.id.tv_pay_star_name)
	TextView tv_pay_star_name;
	@Bind(R.id.tv_pay_price)
	TextView tv_pay_price;
	@Bind(R.id.tv_payactivity_paynow)
	TextView tv_payactivity_paynow;

	int month;
	long starId;
	int price;
	String refId;

	/**
	 * Per-order state set by payNow: currentPrice is the fen left to pay in the app, and p is the
	 * PayUtils that onResume reuses for the server check.
	 */
	int currentPrice;
	long random;
	User user;
	/**
	 * Stays 0 unless coins are spent, which keeps onEvent from deducting anything after an
	 * app-only payment.
	 */
	int useBalance = 0;
	PayUtils p;

	/**
	 * 初始化数据
     */
	private void initData() {
		user = Global.getUser();
		if (user!=null){
			// A negative balance is shown as 0, and cb_pay only responds to taps when the balance
			// is positive.
			tv_diamond.setText((user.balance>0?user.balance:0)+" 星币");
			cb_pay.setClickable(user.balance > 0 ? true : false);

			Intent intent = getIntent();
			month = intent.getIntExtra("month", 12);
			starId = intent.getLongExtra("starId", 0);
			starId = 0;
			price = intent.getIntExtra("price", 0);
			refId = intent.getStringExtra("refId");
			intent.getStringExtra("starName");
			String slogn = intent.getStringExtra("slogn");
			// A missing extra is replaced here because refId is passed on to every PayUtils call
			// in payNow.
			if (refId == null) refId = "";

			tv_pay_star_name.setText(slogn + "明星空间会员");
			// price is in fen: 3000 shows "￥ 30", and 1999 shows "￥ 19.99".
			final String yuan = BigDecimal.valueOf(price).movePointLeft(2).stripTrailingZeros().toPlainString();
			tv_pay_price.setText("￥ " + yuan);//显示钱
			tv_payactivity_paynow.setText("立即支付   ￥ " + yuan);//显示钱

			cb_pay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Coins needed are price / 10 with integer division, for example 300 coins
                        // for 3000 fen and 199 coins for 1999 fen.
                        if (user.balance >= price / 10) {
                            tv_payactivity_paynow.setText("立即支付  " + price / 10 + "星币");
                            // Coins cover the whole price, so both app payment rows are greyed out
                            // and made unclickable.
                            cb_wx.setButtonDrawable(R.drawable.pay_radio_uneable);
                            cb_zfb.setButtonDrawable(R.drawable.pay_radio_uneable);
                            rl_zfb.setClickable(false);
                            rl_wx.setClickable(false);
                        } else {
                            double use = user.balance;
                            // Remainder in yuan: price 3000 and balance 120 give (300 - 120.0) /
                            // 10 = 18.0, shown as "18" once the trailing ".0" is cut, while
                            // balance 125 gives 17.5, which is kept as is.
                            double sure = (price / 10 - use) / 10;
                            String sure_ = String.valueOf(sure);
                            if (sure == (int) sure) {
                                sure_ = sure_.substring(0, sure_.lastIndexOf("."));
                            }
                            tv_payactivity_paynow.setText("立即支付   ￥ " + sure_);
                        }
                    } else {
                        // Unchecking restores both rows and the full price text built above.
                        cb_wx.setButtonDrawable(R.drawable.pay_radio_btn);
                        cb_zfb.setButtonDrawable(R.drawable.pay_radio_btn);
                        rl_zfb.setClickable(true);
                        rl_wx.setClickable(true);
                        tv_payactivity_paynow.setText("立即支付   ￥ " + yuan);
                    }
				}
			});

		}
	}

	/**
	 * 初始化view
     */
	private void initView() {
        title_pay_sure.setBtnLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
	}
	@OnClick(R.id.rl_zfb)
	public void chooesZFB(View v){
		// Tapping the row that is already selected changes nothing; otherwise the two boxes
		// switch, so only the tapped one is checked.
		if (!cb_zfb.isChecked()){
			cb_zfb.setChecked(true);
			cb_wx.setChecked(false);
		}
	}
	@OnClick(R.id.rl_wx)
	public void chooesWX(View v){
		if (!cb_wx.isChecked()){
			cb_wx.setChecked(true);
			cb_zfb.setChecked(false);
		}
	}
	@OnClick(R.id.tv_payactivity_paynow)
	public void payNow(View v){
        // The button is locked for 3.5 s so quick taps cannot start repeat orders; onDestroy
        // removes the pending unlock.
        tv_payactivity_paynow.setClickable(false);
        tv_payactivity_paynow.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_payactivity_paynow.setClickable(true);
            }
        }, 3500);
        showLoading("下单中", false);
		// Each tap makes a new random value and PayUtils, so the server check in onResume always
		// goes to the latest order.
		random = Math.abs(new Random().nextLong());
		p = new PayUtils(PaySureActivity.this, random, 0);
		currentPrice = price;
		if (cb_pay.isChecked()){
			// Coin-only path: with price 3000 and a balance of at least 300, it spends 300 coins
			// and returns before any app payment starts.
			if (user.balance>=price/10){
				p.payByDiamond(month,price/10, starId, random, refId);
				useBalance = price / 10;
				payByWx = false;
				return;
			}else {
				useBalance = user.balance;
				// Mixed payment: a balance of 120 against price 3000 leaves 3000 - 1200 = 1800 fen
				// for the app, matching the ￥ 18 shown by the cb_pay listener.
				currentPrice = price-useBalance*10;
			}
		}else {
			useBalance = 0;
		}
		if (cb_zfb.isChecked()){
			payByWx = false;
			p.payVipByZFB(month, currentPrice, useBalance, starId, refId);
		}
		if (cb_wx.isChecked()){
			// Set before the call so that the next onResume offers the completion dialog.
			payByWx = true;
			p.payVipByWX(month, currentPrice, useBalance, starId, refId);
		}
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_sure);
		ButterKnife.bind(this);

        initView();
        initData();
		EventBus.getDefault().register(this);
	}

	@Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // getHandler is null once the view is detached; otherwise its pending callbacks, including
        // payNow's unlock runnable, are removed so none runs after unbind.
        if(tv_payactivity_paynow.getHandler()!=null) {
            tv_payactivity_paynow.getHandler().removeCallbacksAndMessages(null);
        }
		ButterKnife.unbind(this);
		// Reset so a later PaySureActivity does not show the completion dialog for this screen's
		// order.
		PaySureActivity.payByWx = false;
		super.onDestroy();
	}

	private static final int SDK_PAY_FLAG = 1;
	//回调更新页面
	public void onEvent(PayVipEvent event) {
		// The shared User's balance is changed in place, for example 500 with useBalance 300
		// becomes 200, and the event carries 200 and -300.
		if(useBalance > 0) {
			Global.setCurrentDiamond(user.balance -= useBalance);
			EventBus.getDefault().post(new DiamondChangeEvent(user.balance, -useBalance));
			StatApi.reportPayVipSucEvent(this, "7", null);
		}
		finish();
	}

    @Override
    protected void onPause() {
        // The loading that payNow shows is ended 600 ms after this activity pauses.
        title_pay_sure.postDelayed(new Runnable() {
            @Override
            public void run() {
                endLoading();
            }
        }, 600);
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (payByWx) {
            // Only the right button (sure) runs checkServerPayRes(4) and clears payByWx, so
            // cancelling keeps the flag and the dialog comes back on the next resume.
            showTwoBtnDialog(null, getString(R.string.has_pay_over), R.string.cancel, R.string.sure, false, new TwoButtonDialog.DialogClickListener() {
                @Override
                public void onClick(boolean leftBtn, View view) {
                    if (!leftBtn) {
                        if (p != null) {
                            p.checkServerPayRes(4);
                            showLoading("查询中", false);
                            payByWx = false;
                        }
                    }
                }
            });
        }
        super.onResume();
    }
}
