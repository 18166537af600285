/*
 * Decides which screen of the application flow to show, based on the server status and on uploads
 * queued on the device. onCreate puts a loading view and two hidden fragments in one container,
 * then initData queries the server. Its callback either shows the waiting fragment with a status
 * code or falls through to checkUpload, which inspects the first local apply upload. mUploadItem,
 * isApplyFmLoaded and the cancel button's visibility are shared across these paths, and upload
 * start events from EventBus can re-run checkUpload while the activity is registered.
 */
package com.quavelio.starspace.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.UploadItem;
import com.quavelio.starspace.bean.live.result.LiveHostApplyResult;
import com.quavelio.starspace.db.LocalUploadManager;
import com.quavelio.starspace.event.UploadProgressEvent;
import com.quavelio.starspace.fragment.CyberStarApplyFm;
import com.quavelio.starspace.fragment.CyberStarApplyWaitingFm;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.ui.CommonEmptyView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Function:星探申请
 */
public class CyberStarApplyActivity extends  BaseActivity implements CyberStarApplyWaitingFm.IApplyWaitingFmListener, CommonEmptyView.OnRefreshListener {
    public static final int ALBUMS_CODE = 100;

    public static final int REQUEST_CODE_CROP = 200;

	/*------------申请标识---------------*/
    /**
     * 未申请
     */
    public static final int APPLY_NONE = 0;
    /**
     * 审核通过
     */
    public static final int APPLY_PASSED = 1;
    /**
     * 审核中
     */
    public static final int APPLY_REVIEWING = 2;
    /**
     * 未通过
     */
    public static final int APPLY_REFUSEED = 3;

    //显示关闭页面的按钮
    @Bind(R.id.btn_title_bar_left)
    ImageButton back;
    //标题
    @Bind(R.id.tv_title_bar_title)
    TextView title;
    //显示撤销申请的按钮
    @Bind(R.id.tv_title_bar_right_text)
    TextView cancel;

    @Bind(R.id.container)
    FrameLayout container;

    /**
     * Both fragments stay in the container for the whole activity and are switched only by hide
     * and show.
     */
    CyberStarApplyFm cyberStarApplyFm; //申请信息填写
    CyberStarApplyWaitingFm cyberStarApplyWaitingFm; //等待审核

    FragmentManager fm;

    private CommonEmptyView emptyView;   //等待框

    /**
     * The upload queued for this application, taken from the first item of getLocalApplyList by
     * checkUpload or by the cancel handler; cancel removes it by its create time.
     */
    UploadItem mUploadItem;

    /**
     * False until the apply fragment has been shown once; after that each showing clears its form
     * first.
     */
    boolean isApplyFmLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cyberstar_apply);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives upload
        // events only while the activity exists.
        EventBus.getDefault().register(this);
        initView();
        initEmptyView();
        // initFragment must run before initData, because every response path switches fragments
        // through fm and the two fragment fields.
        initFragment();
        //获取后台是否有申请
        initData();
    }

    private void initData() {
        LiveManager.hasApplyLiveHost(new RespCallback<LiveHostApplyResult>() {
            @Override
            public void onBusiness(int code) {
                super.onBusiness(code);
                showSvrError();
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                showNetError();
            }

            @Override
            public void onSuccess(final LiveHostApplyResult result) {
                // Only success hides the loading view; the error branches replace it with an error
                // screen whose retry goes through onRefresh.
                emptyView.hideLoading();
                if (result != null) {
                    // Server statuses map to waiting-fragment types: 3 keeps the rejection text, 2
                    // stays 2, and passed becomes 4 and also sets the stored user type to 4. 0 and
                    // -1 mean there is no server record, so the local uploads decide. A null
                    // result or any other status leaves both fragments hidden.
                    switch (result.status) {
                        case APPLY_NONE:
                        case -1:
                            checkUpload();
                            break;
                        case APPLY_REFUSEED:
                            showWaitingFragment(APPLY_REFUSEED, result.rejection);
                            break;
                        case APPLY_REVIEWING:
                            showWaitingFragment(APPLY_REVIEWING, null);
                            break;
                        case APPLY_PASSED:
                            showWaitingFragment(4, null);
                            //将用户类型改为星探
                            Global.getUser().setType(4);
                            break;
                    }
                }
            }

        });
    }

    private void showNetError() {
        emptyView.setError(R.mipmap.net_error, getString(R.string.net_error));
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showError();
    }

    private void showSvrError() {
        emptyView.setError(R.mipmap.empty_server_error, getString(R.string.svr_resp_svr_error));
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showError();
    }

    private void initFragment() {
        fm = getSupportFragmentManager();
        // After recreation the fragment manager still holds the tagged fragments, so both are
        // reused and only the listener is set again.
        cyberStarApplyFm = (CyberStarApplyFm) fm.findFragmentByTag("apply");
        cyberStarApplyWaitingFm = (CyberStarApplyWaitingFm) fm.findFragmentByTag("waiting");
        if (cyberStarApplyFm != null && cyberStarApplyWaitingFm != null) {
            cyberStarApplyWaitingFm.setListener(this);
            return;
        }
        cyberStarApplyFm = new CyberStarApplyFm();
        cyberStarApplyWaitingFm = new CyberStarApplyWaitingFm();
        cyberStarApplyWaitingFm.setListener(this);
        // Both fragments start hidden, so only the loading view shows until a response picks one.
        fm.beginTransaction()
                .add(R.id.container, cyberStarApplyFm, "apply")
                .add(R.id.container, cyberStarApplyWaitingFm, "waiting")
                .hide(cyberStarApplyFm)
                .hide(cyberStarApplyWaitingFm)
                .commit();
    }

    private void initEmptyView() {
        emptyView = new CommonEmptyView(this);
        emptyView.setEmpty(R.string.empty);
        emptyView.setRefreshListener(this);
        container.addView(emptyView);
        emptyView.showLoading();
    }

    private void initView() {
        title.setText(R.string.cyberstar_apply_title);
        cancel.setText(R.string.apply_cancel);
        cancel.setVisibility(View.INVISIBLE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CyberStarApplyActivity.this.finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果是上传中退出，则需要将任务从队列中去掉
                if (mUploadItem == null) {
                    // The local upload is removed before the server cancel call, so it is gone
                    // even if that call fails; the form shows only after the server confirms.
                    List<UploadItem> devoteList = LocalUploadManager.
                            getInstance(getApplicationContext()).getLocalApplyList();
                    if (devoteList.size() > 0) {
                        mUploadItem = devoteList.get(0);
                    }
                }
                if (mUploadItem != null) {
                    LocalUploadManager.getInstance(getApplicationContext()).remove(mUploadItem.getCreateTime());
                }

                //删除申请
                LiveManager.cancelApplyLiveHost(new RespCallback<LiveHostApplyResult>() {
                    @Override
                    public void onSuccess(LiveHostApplyResult data) {
                        showApplyFragment();
                    }
                });

            }
        });
    }

    private void showApplyFragment() {
        if (isApplyFmLoaded) {
            cyberStarApplyFm.clearData();
        }
        isApplyFmLoaded = true;
        cancel.setVisibility(View.GONE);
        // commitAllowingStateLoss lets a network callback that arrives after the state was saved
        // switch fragments without throwing.
        fm.beginTransaction().hide(cyberStarApplyWaitingFm).show(cyberStarApplyFm).commitAllowingStateLoss();
    }

    private void showWaitingFragment(int status, String reason) {
        // The status codes passed in are 1 uploading, 2 reviewing, 3 refused, 4 passed and 5
        // upload failed; reason is non-null only for 3.
        cyberStarApplyWaitingFm.setType(status, reason);
        fm.beginTransaction().hide(cyberStarApplyFm).show(cyberStarApplyWaitingFm).commitAllowingStateLoss();
    }


    @Override
    public void onRefresh() {
        emptyView.showLoading();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(UploadProgressEvent event) {
        // Only the start of an upload with purpose 4 re-checks the local queue.
        if (event.getType() == UploadProgressEvent.TYPE_START && event.purpose == 4) {
            checkUpload();
        }
    }

    /**
     * 检查是否有上传的星探申请
     */
    private void checkUpload() {
        List<UploadItem> devoteList = LocalUploadManager.getInstance(getApplicationContext()).getLocalApplyList();
        // Only the first queued item counts: status -1 shows the uploading state, -2 the failed
        // state, and any other status leaves the current fragment. An empty queue opens the form.
        if (devoteList.size() > 0) {
            mUploadItem = devoteList.get(0);
            //上传中
            if (mUploadItem.getStatus() == -1) {
                showWaitingFragment(1, null);
            } else
            //上传失败
            if (mUploadItem.getStatus() == -2) {
                showWaitingFragment(5, null);
            }
        } else {
            showApplyFragment();
        }
    }

    @Override
    public void reapply() {
        // Called by the waiting fragment to start over from the form.
        cancel.setVisibility(View.INVISIBLE);
        showApplyFragment();
    }

    @Override
    public void showCancel(int show) {
        // show is passed straight to setVisibility, so it must be View.VISIBLE, INVISIBLE or GONE.
        cancel.setVisibility(show);
    }
}
