/*
 * Shows a dialog listing the current monitors and lets the user delete one. Construction inflates
 * the layout, wires the title's back button and the adapter's delete callback, shows the empty
 * view's loading state and starts loadData, which fills the shared monitors list through the
 * adapter and writes the "current/max" counter. A delete goes to httpDeleteMonitor, which removes
 * the tapped row and rewrites the counter from the server's count. Errors from either request
 * switch the empty view into an error state whose retry reloads the list.
 */
package com.quavelio.starspace.ui.control;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavelio.starspace.R;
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

/**
 * Implements CommonEmptyView.OnRefreshListener so the empty view's retry starts out calling
 * onRefresh here; after an error it is replaced by mRefreshListener.
 */
public class LiveControlListWindow extends Dialog implements CommonEmptyView.OnRefreshListener {
    TitleView controlTitle;
    ListView controlList;
    TextView controlNowTv;
    CommonEmptyView mEmptyView;
    private Context context;

    /**
     * Operation codes passed as the third argument of LiveManager.setCyberStarLiveControl; this
     * dialog only sends the delete code.
     */
    public static final int OPERATE_LIVE_MONITOR_TYPE_DELETE = 0;
    public static final int OPERATE_LIVE_MONITOR_TYPE_SET = 1;
    /**
     * Star the deletion request applies to; it stays 0 until setStarId is called, and the list
     * request does not use it.
     */
    private long starId;
    private ControlListAdapter controlListAdapter;
    /**
     * Limit shown after the slash in the counter; it is set only when a non-empty list arrives, so
     * it is 0 before that.
     */
    private int maxNum;
    /**
     * Backing list handed to the adapter; in this class its contents change only through adapter
     * calls.
     */
    private ArrayList<Monitor> monitors;


    public LiveControlListWindow(Context context) {
        this(context, R.style.ControlDialog);
    }

    public LiveControlListWindow(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);

    }

    /**
     * Prepares the empty view's icon and text for the empty state and shows its loading state
     * while the first request runs; the dialog itself handles retry until an error swaps in
     * mRefreshListener.
     */
    private void initEmpty() {
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.setEmpty(R.mipmap.no_priase, R.string.no_control);
        mEmptyView.setRefreshListener(this);
        mEmptyView.showLoading();
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated with no parent; it becomes the dialog's content at the end of this method.
        View rootView = LayoutInflater.from(context).inflate(R.layout.activity_live_control, null);
        controlList = (ListView) rootView.findViewById(R.id.control_list);
        controlNowTv = (TextView) rootView.findViewById(R.id.control_now_tv);

        controlTitle = (TitleView) rootView.findViewById(R.id.control_title);
        mEmptyView = (CommonEmptyView) rootView.findViewById(R.id.empty_view);
        controlTitle.setBtnLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        monitors = new ArrayList<>();
        controlListAdapter = new ControlListAdapter(context, R.layout.control_list_item, monitors);
        controlListAdapter.setOnItemDeleteClickListener(new ControlListAdapter.OnItemDeleteClickListener() {
            @Override
            public void onItemDelete(Monitor data, int position) {
                httpDeleteMonitor(data, position);
            }
        });
        controlList.setAdapter(controlListAdapter);
        // loadData starts here in the constructor, before setStarId can run, which works because
        // the list request does not take starId.
        initEmpty();
        loadData();

        super.setContentView(rootView);
    }


    private void endLoadingEverything() {
        mEmptyView.hideLoading();
    }

    /**
     * 删除场控
     *
     * @param data
     * @param position
     */
    private void httpDeleteMonitor(final Monitor data, final int position) {
        // Sends the delete operation for data's user under starId; position comes from the
        // adapter's callback and is used only once the response arrives, so it must still name the
        // same row then.
        LiveManager.setCyberStarLiveControl(starId, data.getUserId(), OPERATE_LIVE_MONITOR_TYPE_DELETE, new RespCallback<SetDeleteMonitorBean>() {
            @Override
            public void onBusiness(int status) {
                super.onBusiness(status);
                showSvrError();
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                showError(e);

            }

            @Override
            public void onSuccess(SetDeleteMonitorBean bean) {
                if (bean != null) {
                    // The counter is rebuilt from the server's remaining count, e.g. a monitorNum
                    // of 2 with maxNum 5 appends "2/5" to the control_now text.
                    controlNowTv.setText(context.getResources().getString(R.string.control_now) + bean.getMonitorNum() + "/" + maxNum);
                    controlListAdapter.remove(position);
                    // The empty state is judged from the server count, not from the adapter's
                    // size.
                    if(bean.getMonitorNum()==0){
                        mEmptyView.setVisibility(View.VISIBLE);
                        mEmptyView.showEmpty();
                    }
                }
            }
        });
    }

    /**
     * 获取场控列表
     */
    private void loadData() {
        LiveManager.getLiveMonitorList(new RespCallback<LiveMonitorListBean>() {
            @Override
            public void onBusiness(int status) {
                super.onBusiness(status);
                endLoadingEverything();
                showSvrError();
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                endLoadingEverything();
                showError(e);
            }

            @Override
            public void onSuccess(LiveMonitorListBean bean) {
                if (bean != null) {
                    // A null or empty list shows the empty state and clears the adapter; max and
                    // total are not read in this case.
                    if (bean.getMonitors() == null || bean.getMonitors().size() == 0) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mEmptyView.showEmpty();
                        controlListAdapter.clear();
                    } else {
                        // The total is taken from the server's field rather than from the size of
                        // the returned list.
                        maxNum = bean.getMax();
                        controlNowTv.setText(context.getResources().getString(R.string.control_now) + bean.getTotal() + "/" + maxNum);
                        controlListAdapter.replaceAll(bean.getMonitors());
                        endLoadingEverything();
                    }

                }
            }
        });
    }

    /**
     * Network failure: logs the stack trace, shows the offline error and routes the next retry
     * through the network check in mRefreshListener.
     */
    private void showError(Exception e) {
        e.printStackTrace();
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showError(R.mipmap.net_error, context.getString(R.string.svr_resp_offline));
        mEmptyView.setRefreshListener(mRefreshListener);

    }

    /**
     * Used from the onBusiness callbacks; it matches showError but uses the server-error picture
     * and text.
     */
    private void showSvrError() {
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showError(R.mipmap.empty_server_error, context.getString(R.string.svr_resp_svr_error));
        mEmptyView.setRefreshListener(mRefreshListener);
    }


    @Override
    public void onRefresh() {
        loadData();
    }


    /**
     * Retry after an error: reloads only when NetworkUtil.ifNetworkErrorToast() returns false, and
     * shows the loading state first.
     */
    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (!NetworkUtil.ifNetworkErrorToast()) {
                mEmptyView.showLoading();
                loadData();
            }
        }
    };

    /**
     * Must be called before the user deletes a monitor, because httpDeleteMonitor sends this
     * value.
     */
    public void setStarId(long starId) {
        this.starId = starId;
    }
}
