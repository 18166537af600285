/*
 * Shows the membership packages returned by MobileManager.verifyVipForAndroidNew in a vertical
 * list, and sends the tapped one to PaySureActivity. onCreate binds the views, then initView adds
 * a loading CommonEmptyView before initData starts the request, because both callbacks use that
 * view. On error the view shows its error state and mRefreshListener, which reruns initData; on
 * success it is removed and a list adapter is built. A PayVipEvent on the EventBus closes the
 * screen, and onDestroy unregisters from the bus and cancels pending requests.
 */
package com.quavelio.starspace.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.adapter.recyclerviewadapter.BaseReAdapter;
import com.quavelio.starspace.adapter.recyclerviewadapter.BaseReViewHolder;
import com.quavelio.starspace.adapter.recyclerviewadapter.OnItemOnClick4RecycleView;
import com.quavelio.starspace.bean.Price;
import com.quavelio.starspace.bean.live.result.VipResult;
import com.quavelio.starspace.event.PayVipEvent;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.MobileManager;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.module.star.model.Star;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.ui.WrapContentLinearLayoutManager;
import com.quavelio.starspace.utils.NetworkUtil;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.List;

/**
 * 开通专属会员界面
 */
public class ComboSelectActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.rv_combo_select)
    RecyclerView rv_combo_select;
    @Bind(R.id.tv_combo_des)
    TextView tv_combo_des;
    @Bind(R.id.title_combo_select)
    TitleView title_combo_select;
    @Bind(R.id.iv_combo_select)
    ImageView iv_combo_select;
    @Bind(R.id.ll_root_view)
    LinearLayout ll_root_view;



    /**
     * Read from the "starId" extra with 0 as default, sent as text to the VIP request, and
     * forwarded to PaySureActivity and ActivationCode.
     */
    long starId;
    CommonEmptyView commonEmptyView;
    /**
     * Set on each successful load and handed to the adapter; item clicks index into this same list
     * by position.
     */
    List<Price> memberPrices;
    String starName;
    /**
     * Chooses open or renew wording in quertDataBase. It is false, meaning open, when the extra is
     * missing.
     */
    boolean has_buy = false;
    /**
     * Passed on unchanged to PaySureActivity; null if the extra is absent.
     */
    String refId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combo_select);
        ButterKnife.bind(this);
        initView();
        initData();
        // The bus calls onEvent(PayVipEvent) on this instance from here until onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        Intent intent = getIntent();
        starId = intent.getLongExtra("starId",0);
        //TODO (测试)
        if(true){
            starId = 0l;
        }
        refId = intent.getStringExtra("refId");
        // 判断是续费还是开通
        has_buy = intent.getBooleanExtra("has_buy", false);
        title_combo_select.setTitle("开通会员");
        // starId is sent through string concatenation, so 0 goes out as "0".
        MobileManager.verifyVipForAndroidNew(starId+"", "1", new RespCallback<VipResult>() {
            @Override
            public void onError(Exception e) {
                // Swaps loading for the error state and attaches mRefreshListener, so tapping it
                // reruns initData.
                commonEmptyView.hideLoading();
                commonEmptyView.resume();
                commonEmptyView.showError();
                commonEmptyView.setRefreshListener(mRefreshListener);
            }

            @Override
            public void onSuccess(VipResult vipResult) {
                commonEmptyView.hideLoading();
                if(commonEmptyView != null)
                    ll_root_view.removeView(commonEmptyView);
                memberPrices = vipResult.memberPrices;
                // A new adapter is made on every success, so a retry replaces the old rows instead
                // of adding to them.
                BaseReAdapter<Price> mAdapter = new BaseReAdapter<Price>(getApplicationContext(),R.layout.combo_info_view,memberPrices) {
                    @Override
                    public void convert(BaseReViewHolder baseReViewHolder, Price t) {
                        ((TextView)baseReViewHolder.getView(R.id.tv_combo_info)).setText(t.slogan);
                        // Rows are recycled, so both branches set visibility. A null or empty
                        // giveRuleDesc hides the extra line.
                        if(TextUtils.isEmpty(t.giveRuleDesc)){
                            baseReViewHolder.getView(R.id.tv_other_info).setVisibility(View.GONE);
                        }else {
                            baseReViewHolder.getView(R.id.tv_other_info).setVisibility(View.VISIBLE);
                            ((TextView)baseReViewHolder.getView(R.id.tv_other_info)).setText(t.giveRuleDesc);
                        }

                        // Only recommend == 1 shows the badge; any other value hides it.
                        baseReViewHolder.getView(R.id.iv_is_recomm).setVisibility(t.recommend==1?View.VISIBLE:View.GONE);
                        ((TextView)baseReViewHolder.getView(R.id.tv_now_price)).setText("￥"+BigDecimal.valueOf(t.price).movePointLeft(2).stripTrailingZeros().toPlainString());
                        // The comparison uses the cent values, so the old price shows whenever
                        // the two differ.
                        if(t.price == t.originalPrice){
                            // 原价和现价一样就去掉原价栏
                            baseReViewHolder.getView(R.id.rl_cost_price).setVisibility(View.GONE);
                        }else {
                            // Prices are rendered by moving the decimal point two places left and
                            // dropping trailing zeros. For example, 1990 shows as "￥19.9", and
                            // 3000 shows as "￥30" because toPlainString avoids "3E+1".
                            baseReViewHolder.getView(R.id.rl_cost_price).setVisibility(View.VISIBLE);
                            ((TextView) baseReViewHolder.getView(R.id.tv_old_price)).setText("￥"+BigDecimal.valueOf(t.originalPrice).movePointLeft(2).stripTrailingZeros().toPlainString());
                        }
                    }

                };
                // The tapped entry is read back from memberPrices by position, which matches data
                // while the list is unchanged.
                mAdapter.setOnItemClickListener(new OnItemOnClick4RecycleView<Price>() {
                    @Override
                    public void onItemClick(ViewGroup parent, View view, Price data, int position) {
                        // The intent is built with the application context but started through
                        // this activity, so no new-task flag is needed.
                        Intent intent = new Intent(getApplicationContext(), PaySureActivity.class);
                        intent.putExtra("month", memberPrices.get(position).months);
                        intent.putExtra("starId", starId);
                        intent.putExtra("starName", starName);
                        intent.putExtra("slogn", memberPrices.get(position).slogan);
                        intent.putExtra("price",memberPrices.get(position).price);
                        intent.putExtra("refId", refId);
                        startActivity(intent);
                    }
                });
                rv_combo_select.setAdapter(mAdapter);
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        // Pending MobileManager callbacks and the star-info request are cancelled so they do not
        // arrive at this destroyed screen.
        MobileManager.cancelCallBack();
        ApiClient.cancel("http://api.service.example/star/getStarInfo");
        super.onDestroy();
    }

    /**
     * Any posted PayVipEvent closes this screen; the event's contents are not read.
     */
    public void onEvent(PayVipEvent event){
        finish();
    }

    private void initView() {
        title_combo_select.setBtnLeftOnClick(this);
        LinearLayoutManager manager = new WrapContentLinearLayoutManager(getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_combo_select.setLayoutManager(manager);
        commonEmptyView = new CommonEmptyView(getApplicationContext());
        // Inserted at index 0 so the loading view sits above the list until onSuccess removes it.
        // initData's callbacks rely on it already existing.
        ll_root_view.addView(commonEmptyView, 0);
        commonEmptyView.showLoading();
    }

    /**
     * Loads the star by starId and keeps its nickname for the payment screen. It stores the
     * portrait in the static PayVipEvent.portrait, then sets the title, hint and header image,
     * picking open or renew wording from has_buy.
     */
    private void quertDataBase() {
        StarManager.getStarInfo(starId, new RespCallback<Star>() {
            @Override
            public void onSuccess(Star star) {
                // 判断是续费还是开通
                starName = star.getNickName();
                PayVipEvent.portrait = star.getPortrait();
                if(!has_buy) {
                    tv_combo_des.setText("温馨提示：开通"+starName+"专属会员，仅享受TA的专属权益");
                    title_combo_select.setTitle("开通"+starName+"专属会员");
                }else{
                    tv_combo_des.setText("温馨提示：续费"+starName+"专属会员，仅享受TA的专属权益");
                    title_combo_select.setTitle("续费"+starName+"专属会员");
                }
                ImageLoader.display(iv_combo_select,star.getVipImage(), DisplayConfig.getDefImgCoverOptions());
            }
        });
    }

    /**
     * Runs on taps of rl_Invite_code through the binder's debounced listener, and opens
     * ActivationCode for the same starId.
     */
    @OnClick(R.id.rl_Invite_code)
    public void inviteCode(View view){
        Intent intent=new Intent(getApplicationContext(),ActivationCode.class);
        intent.putExtra("starId",starId);
        startActivity(intent);
    }

    /**
     * 刷新响应监听
     */
    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Retries only when ifNetworkErrorToast returns false; initData then reads the extras
            // again and reissues the request.
            if (!NetworkUtil.ifNetworkErrorToast()) {
                commonEmptyView.showLoading();
                initData();
            }
        }
    };

    /**
     * Only the title's left button gets this listener, so any call here closes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }
}
