/*
 * Lists the monitors set for a star's live room and lets the user delete them. onCreate reads the
 * star id from the intent, builds the adapter over a shared monitors list, shows the loading state
 * and calls loadData, which fills the adapter and the current/max count text or switches the empty
 * view to an empty, error or server-error state. Deleting a row sends a delete request for that
 * monitor's user id and, on success, updates the count and removes the row found again by user id.
 * The error states replace the empty view's refresh listener with one that checks the network
 * first.
 */
package com.quavelio.starspace.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.adapter.live.ControlListAdapter;
import com.quavelio.starspace.bean.live.LiveMonitorListBean;
import com.quavelio.starspace.bean.live.Monitor;
import com.quavelio.starspace.bean.live.SetDeleteMonitorBean;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.utils.NetworkUtil;

import java.util.ArrayList;

public class LiveControlActivity extends BaseActivity implements CommonEmptyView.OnRefreshListener {

    @Bind(R.id.control_list)
    ListView controlList;
    @Bind(R.id.control_now_tv)
    TextView controlNowTv;
    @Bind(R.id.control_title)
    TitleView controlTitle;
    private ControlListAdapter controlListAdapter;
    private ArrayList<Monitor> monitors;
    @Bind(R.id.empty_view)
    CommonEmptyView mEmptyView;
    /**
     * Read from the starId extra, 0 when absent, and sent with each delete request.
     */
    private long starId;
    /**
     * Set by the last non-empty list load and reused as the denominator in the count after a
     * delete; stays 0 until then.
     */
    private int maxNum;
    /**
     * Operation codes for setCyberStarLiveControl; this activity sends only the delete code.
     */
    public static final int OPERATE_LIVE_MONITOR_TYPE_DELETE = 0;
    public static final int OPERATE_LIVE_MONITOR_TYPE_SET = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_control);
        starId = getIntent().getLongExtra("starId",0);
        // Binding follows setContentView so that the views it looks up exist.
        ButterKnife.bind(this);
        initView();
        // The empty view starts visible in its loading state and refreshes through this activity's
        // onRefresh until an error replaces the listener.
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.setEmpty(R.mipmap.no_priase, R.string.no_control);
        mEmptyView.setRefreshListener(this);
        mEmptyView.showLoading();
        loadData();
    }

    private void initView() {
        controlTitle.setBtnLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        monitors = new ArrayList<>();
        controlListAdapter = new ControlListAdapter(this,R.layout.control_list_item, monitors);
        controlListAdapter.setOnItemDeleteClickListener(new ControlListAdapter.OnItemDeleteClickListener() {
            @Override
            public void onItemDelete(Monitor monitor, int position) {
                httpDeleteMonitor(monitor,position);
            }
        });
        controlList.setAdapter(controlListAdapter);
    }

    /**
     * Puts starId under the same key onCreate reads.
     */
    public static void openLiveControlActivity(long starId, Context context){
        Intent intent = new Intent(context,LiveControlActivity.class);
        intent.putExtra("starId",starId);
        context.startActivity(intent);
    }

    private void loadData(){
        LiveManager.getLiveMonitorList(new RespCallback<LiveMonitorListBean>() {

            @Override
            public void onSuccess(LiveMonitorListBean liveMonitorListBean) {
                // The response can arrive after onDestroy has unbound the views, and a null
                // mEmptyView is how that case is detected and skipped.
                if (null == mEmptyView) {
                    return;
                }
                if (null != liveMonitorListBean) {
                    // A null or empty list shows the empty state and clears the adapter, leaving
                    // the count text as it was.
                    if (null == liveMonitorListBean.getMonitors()
                            || liveMonitorListBean.getMonitors().size() == 0) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mEmptyView.showEmpty();
                        controlListAdapter.clear();
                    } else {
                        maxNum=liveMonitorListBean.getMax();
                        // Count text is the control_now string followed by total/max, e.g. total 3
                        // and max 5 end in 3/5.
                        controlNowTv.setText(getResources().getString(R.string.control_now)+liveMonitorListBean.getTotal()+"/"+maxNum);
                        controlListAdapter.replaceAll(liveMonitorListBean.getMonitors());
                        endLoadingEverything();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                if (null == mEmptyView) {
                    return;
                }
                endLoadingEverything();
                showError(e);
            }

            @Override
            public void onBusiness(int rtn) {
                super.onBusiness(rtn);
                if (null == mEmptyView) {
                    return;
                }
                endLoadingEverything();
                showSvrError();
            }
        });
    }
    /**
     * The row is looked up again when the response arrives, so it is removed by monitor rather
     * than by the position captured at click time.
     */
    private int findMonitorPosition(Monitor monitor) {
        for (int i = 0; i < controlListAdapter.getCount(); i++) {
            // Matches on user id, the same key sent in the delete request, returning the first
            // matching index or -1.
            if (controlListAdapter.getItem(i).getUserId() == monitor.getUserId()) {
                return i;
            }
        }
        return -1;
    }
    private void httpDeleteMonitor(final Monitor monitor, final int position){
        LiveManager.setCyberStarLiveControl(starId, monitor.getUserId(), OPERATE_LIVE_MONITOR_TYPE_DELETE, new RespCallback<SetDeleteMonitorBean>() {

            @Override
            public void onSuccess(SetDeleteMonitorBean liveMonitorListBean) {
                if (null != liveMonitorListBean) {
                    // Uses the monitor number returned by the server with maxNum from the last
                    // load, e.g. 2 and 5 give 2/5.
                    controlNowTv.setText(getResources().getString(R.string.control_now)+liveMonitorListBean.getMonitorNum()+"/"+maxNum);
                    int index = findMonitorPosition(monitor);
                    // -1 means the row is no longer in the adapter, e.g. after a reload, so
                    // nothing is removed.
                    if (index >= 0) {
                        controlListAdapter.remove(index);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                showError(e);
            }

            @Override
            public void onBusiness(int rtn) {
                super.onBusiness(rtn);
                showSvrError();
            }
        });
    }

    /**
     * Prints the stack trace, shows the network error state and switches to mRefreshListener, so
     * the next refresh goes through the network check.
     */
    private void showError(Exception ex) {
        ex.printStackTrace();
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showError(R.mipmap.net_error, getString(R.string.svr_resp_offline));
        mEmptyView.setRefreshListener(mRefreshListener);
    }

    /**
     * Reloads only when NetworkUtil.ifNetworkErrorToast returns false, showing the loading state
     * before the request.
     */
    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if(!NetworkUtil.ifNetworkErrorToast()) {
                mEmptyView.showLoading();
                loadData();
            }
        }
    };

    private void endLoadingEverything() {
        mEmptyView.hideLoading();
    }

    /**
     * Same as showError but with the server-error image and text, and without a stack trace.
     */
    private void showSvrError() {
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showError(R.mipmap.empty_server_error, getString(R.string.svr_resp_svr_error));
        mEmptyView.setRefreshListener(mRefreshListener);
    }

    /**
     * Used until the first error replaces it: reloads without the network check and without
     * showing the loading state.
     */
    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound fields, which the loadData callbacks test through mEmptyView to skip
        // late responses.
        ButterKnife.unbind(this);
    }
}
