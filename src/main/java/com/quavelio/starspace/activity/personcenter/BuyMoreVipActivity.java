/*
 * Shows a grid of stars the user has not bought yet. When the intent carries a "starList" array of
 * IDs, the grid is narrowed to those stars. onCreate binds the views, registers with EventBus and
 * then loads the list into a CommonEmptyView overlay, which shows loading, empty or error states.
 * Tapping a grid item opens ComboSelectActivity for that star. The data field is filled by the
 * load and read by the click handler. A PayVipEvent closes the page, and onDestroy unregisters
 * from EventBus and cancels the request.
 */
package com.quavelio.starspace.activity.personcenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.activity.pay.ComboSelectActivity;
import com.quavelio.starspace.adapter.NotBuyStarAdapter;
import com.quavelio.starspace.bean.NotBuyStarInfo;
import com.quavelio.starspace.event.PayVipEvent;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StatApi;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.utils.NetworkUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BuyMoreVipActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Bind(R.id.gv_buy_more_vip)
    GridView gv_buy_more_vip;
    @Bind(R.id.title_buy_more)
    TitleView title_buy_more;
    @Bind(R.id.fl_root_buymore)
    FrameLayout fl_root_buymore;

    /**
     * IDs from the "starList" extra. This is null when the extra is absent.
     */
    long[] starLists;
    /**
     * Set only by a non-empty successful load. onItemClick indexes it by grid position because the
     * adapter is built on this same list.
     */
    List<NotBuyStarInfo> data;
    CommonEmptyView commonEmptyView;
    /**
     * Optional caller tag from the "from" extra, forwarded as "refId" when non-empty.
     */
    String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView     (R.layout.activity_buy_more_vip);
        // Must run before initData, which uses the bound fields fl_root_buymore, title_buy_more
        // and gv_buy_more_vip.
        ButterKnife.bind(this);
        // Needed for onEvent(PayVipEvent) to be delivered. It is paired with the unregister call
        // in onDestroy.
        EventBus.getDefault().register(this);
        initData();
    }

    private void initData() {
        starLists = getIntent().getLongArrayExtra("starList");
        from = getIntent().getStringExtra("from");
        commonEmptyView = new CommonEmptyView(getApplicationContext());
        // The empty view is laid over the grid's root and starts in its loading state until a load
        // callback changes it.
        fl_root_buymore.addView(commonEmptyView);
        commonEmptyView.showLoading();
        title_buy_more.setBtnLeftOnClick(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        loadData();
        gv_buy_more_vip.setOnItemClickListener(this);
    }

    private void loadData() {
        // The IDs are wrapped before the request so that the success callback can filter against
        // them.
        final List<NotBuyStarInfo> tmpStarList = wrapStarLists(starLists);
        ApiClient.get("http://api.service.example/star/getNotBuyStarList",
                new RespCallback<NotBuyStarsInfoWrapper>() {
                    @Override public void onError(Exception e) {
                        commonEmptyView.showError();
                        // The retry listener is attached only after an error, so the error view
                        // can start a reload.
                        commonEmptyView.setRefreshListener(mRefreshListener);
                    }

                    @Override public void onSuccess(NotBuyStarsInfoWrapper result) {
                        List<NotBuyStarInfo> tempData = result.starsList;
                        // With an empty result the adapter is not replaced and data keeps its
                        // earlier value.
                        if (tempData.isEmpty()) {
                            commonEmptyView.showEmpty();
                        } else {
                            commonEmptyView.hideLoading();
                            // A null or empty ID list means no filtering. Otherwise retainAll
                            // keeps only entries equal, by NotBuyStarInfo.equals, to one of the
                            // ID-only wrappers. For example, IDs {5, 9} against a result of 5, 7,
                            // 9 would drop 7 if equality compares userId.
                            if(null != tmpStarList && tmpStarList.size() != 0){
                                tempData.retainAll(tmpStarList);
                            }
                            data = tempData;
                            NotBuyStarAdapter adapter = new NotBuyStarAdapter(data);
                            gv_buy_more_vip.setAdapter(adapter);
                        }
                    }
                });
    }

    /**
     * Turns each ID into a NotBuyStarInfo with only userId set. A null array gives an empty list,
     * which disables filtering.
     */
    private List<NotBuyStarInfo> wrapStarLists(long[] starLists) {
        List<NotBuyStarInfo> tmpStarList = new ArrayList<>();
        if(null != starLists) {
            for (long starId : starLists) {
                NotBuyStarInfo star = new NotBuyStarInfo();
                star.userId = starId;
                tmpStarList.add(star);
            }
        }
        return tmpStarList;
    }

    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {
        @Override public void onRefresh() {
            // Reloads only when the network check reports no error. Otherwise the error view
            // stays.
            if (!NetworkUtil.ifNetworkErrorToast()) {
                commonEmptyView.showLoading();
                loadData();
            }
        }
    };


    /**
     * Response shape for the list request, whose starsList is read in onSuccess.
     */
    class NotBuyStarsInfoWrapper {
        List<NotBuyStarInfo> starsList;
    }

    @Override protected void onDestroy() {
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        // Cancels a request still pending for the same address used in loadData, so its callback
        // does not touch views of a destroyed activity.
        ApiClient.cancel("http://api.service.example/star/getNotBuyStarList");
        super.onDestroy();
    }

    /**
     * Closes this page once a VIP payment event is posted.
     */
    public void onEvent(PayVipEvent event) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NotBuyStarInfo tmpStar = data.get(position);
        long curtTime = System.currentTimeMillis();
        long tolerance = Global.tolerance;
        Long.parseLong(tmpStar.enterTime);

        Intent intent = new Intent(getApplicationContext(), ComboSelectActivity.class);
        // Passes the tapped star's ID and nickname to the package selection page.
        intent.putExtra("starId", tmpStar.userId);
        intent.putExtra("starName", tmpStar.nickName);
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("refId", from);
        }
        startActivity(intent);
        // Reports the payment entry point to statistics.
        StatApi.reportPayVipEvent(this, "home", "ktgd", "6", null);
    }
}
