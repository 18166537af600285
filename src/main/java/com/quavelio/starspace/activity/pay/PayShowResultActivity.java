/*
 * Shows the outcome of a VIP purchase passed in the intent extra "data" as a BuyVipResult.
 * onCreate closes at once when that extra is missing. Otherwise it binds the views, and initData,
 * for order types 1 and 2 only, fills in the two text lines, records growth, marks the buyer as a
 * VIP and posts a PayVipEvent, which PaySureActivity.onEvent receives to deduct the star coins
 * used and close itself. The title buttons close this screen, and the plate button opens
 * VipGetPlateActivity in its place.
 */
package com.quavelio.starspace.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.activity.WebPageActivity;
import com.quavelio.starspace.activity.personcenter.VipGetPlateActivity;
import com.quavelio.starspace.bean.BuyVipResult;
import com.quavelio.starspace.event.CloseGetPlateEvent;
import com.quavelio.starspace.event.PayVipEvent;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.utils.VipUtil;

import de.greenrobot.event.EventBus;

/**
 * Describe : 支付成功
 */
public class PayShowResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled by ButterKnife.bind in onCreate through PayShowResultActivity$$ViewBinder and cleared
     * again in onDestroy.
     */
    @Bind(R.id.title_pay_result)
    TitleView title_pay_result;
    @Bind(R.id.tv_vip_time)
    TextView tv_vip_time;
    @Bind(R.id.tv_extra)
    TextView tv_extra;
    @Bind(R.id.tv_get_plate)
    TextView btnGetPlate;

    private void initData(final BuyVipResult data) {
        // Any other orderType leaves the layout's own texts in place and posts no event.
        if (data.orderType == 2 || data.orderType == 1) {
            setTheme(R.style.AppBaseTheme);
            String tips1 = data.tips1;
            tv_vip_time.setText(tips1);

            String tips2 = data.tips2;
            tv_extra.setText(tips2);

            int growth = data.growth;
            int vipLevel = data.vipLevel;
            // Global growth is only overwritten by a positive value, so a result with growth 0
            // keeps the current growth and level.
            if (growth > 0) {
                Global.setCurrentGrowth(growth, vipLevel);
            }

            String linkUrl = data.linkUrl;
            // Without a link, tv_extra gets no click listener here.
            if (!TextUtils.isEmpty(linkUrl)) {
                setOnclick(linkUrl);
            }

            long starUserId = data.starUserId;
            String nickName = data.nickName;

            VipUtil.addNewVip(starUserId);
            Global.getUser().setType(3);
            // Posted after the user type and the VIP list are updated, so subscribers that read
            // Global.getUser() already see type 3.
            EventBus.getDefault().post(new PayVipEvent(starUserId, nickName));
        }
    }

    private void setOnclick(final String onclick) {
        tv_extra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), WebPageActivity.class);
                intent.putExtra("url", onclick);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BuyVipResult data = getIntent().getParcelableExtra("data");
        // Finishing before setContentView leaves every bound field null, which is why the rest of
        // onCreate must not run.
        if (data == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_pay_show_result2);
        ButterKnife.bind(this);

        initData(data);
        // Both title buttons go to onClick, which only finishes; the left one is also made
        // invisible just below.
        title_pay_result.setTvRightOnClick(this);
        title_pay_result.setBtnLeftOnClick(this);
        title_pay_result.getLeftBtn().setVisibility(View.INVISIBLE);

        btnGetPlate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new CloseGetPlateEvent(true));
                Intent intent = new Intent(getApplicationContext(), VipGetPlateActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
