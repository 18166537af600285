/*
 * Fragment that shows the state of a live-host application and its media upload, and lets the user
 * reupload or reapply. State arrives either from the host through setType or from
 * UploadProgressEvent posts on the EventBus, and both paths end in initData. initData records the
 * state in mType, sets the four views and toggles the host's cancel control. submit branches on
 * mType: a failed upload is restarted through UploadService from the first locally stored
 * application item, and a refusal cancels the application on the server before the host is told to
 * reapply.
 */
package com.quavelio.starspace.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.UploadItem;
import com.quavelio.starspace.bean.live.result.LiveHostApplyResult;
import com.quavelio.starspace.db.LocalUploadManager;
import com.quavelio.starspace.event.UploadProgressEvent;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.http.busimanager.StatApi;
import com.quavelio.starspace.service.UploadService;
import com.quavelio.starspace.utils.NetworkUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import utils.ui.ToastUtil;
import utils.ui.TwoButtonDialog;

public class CyberStarApplyWaitingFm extends AbsFm {

    /**
     * State codes accepted by initData and setType; mType keeps the last one, and submit acts only
     * on APPLY_UPLOAD_FAILED and APPLY_REFUSE.
     */
    public static final int NOT_APPLY = 0;
    public static final int APPLY_UPLOADING = 1;
    public static final int APPLY_REVIEWING = 2;
    public static final int APPLY_REFUSE = 3;
    public static final int APPLY_PASSED = 4;
    public static final int APPLY_UPLOAD_FAILED = 5;
    public static final int APPLY_UPLOAD_SUCC = 6;

    int mType;
    /**
     * Set in onViewCreated; setType uses it to decide whether initData can run at once.
     */
    boolean viewCreated = false;
    String msg;
    IApplyWaitingFmListener listener;

    @Bind(R.id.root)
    View root;
    @Bind(R.id.iv_bg)
    ImageView iv_bg;
    @Bind(R.id.apply_status)
    TextView apply_status;
    @Bind(R.id.apply_reason)
    TextView apply_reason;
    @Bind(R.id.btn_submit)
    TextView btn_submit;

    /**
     * Requires the views to be bound. Each handled state sets the visibility of all four views, so
     * nothing from the previous state shows through; NOT_APPLY and unknown codes only store type
     * and msg and leave the screen untouched.
     */
    public void initData(int type, String msg) {

        mType = type;
        this.msg = msg;
        switch (type) {
            case NOT_APPLY:
                break;
            case APPLY_UPLOADING:
                apply_status.setVisibility(View.VISIBLE);
                apply_reason.setVisibility(View.VISIBLE);
                btn_submit.setVisibility(View.INVISIBLE);
                iv_bg.setVisibility(View.VISIBLE);
                iv_bg.setImageResource(R.mipmap.apply_waiting);
                // Clears refusal or error text left from an earlier state; updateProgress later
                // fills this view with the percentage.
                apply_reason.setText("");

                apply_status.setText(R.string.apply_waiting_uploading);
                if (listener != null) {
                    listener.showCancel(View.INVISIBLE);
                }
                break;
            case APPLY_REVIEWING:
                apply_status.setVisibility(View.VISIBLE);
                apply_reason.setVisibility(View.INVISIBLE);
                btn_submit.setVisibility(View.INVISIBLE);
                iv_bg.setVisibility(View.VISIBLE);
                iv_bg.setImageResource(R.mipmap.apply_waiting);

                apply_status.setText(R.string.apply_waiting_reviewing);
                if (listener != null) {
                    listener.showCancel(View.INVISIBLE);
                }
                break;
            case APPLY_REFUSE:
                apply_status.setVisibility(View.VISIBLE);
                apply_reason.setVisibility(View.VISIBLE);
                btn_submit.setVisibility(View.VISIBLE);
                iv_bg.setVisibility(View.VISIBLE);
                iv_bg.setImageResource(R.mipmap.apply_upload_failed);

                apply_status.setText(R.string.apply_waiting_refuse);
                // msg carries the refusal reason; event-driven calls pass null, which shows no
                // reason text.
                apply_reason.setText(msg);
                btn_submit.setText(R.string.apply_reapply);
                if (listener != null) {
                    listener.showCancel(View.VISIBLE);
                }
                break;
            case APPLY_PASSED:
                apply_status.setVisibility(View.VISIBLE);
                apply_reason.setVisibility(View.INVISIBLE);
                btn_submit.setVisibility(View.INVISIBLE);
                iv_bg.setVisibility(View.VISIBLE);
                iv_bg.setImageResource(R.mipmap.apply_waiting);

                apply_status.setText(R.string.apply_waiting_congratulations);
                if (listener != null) {
                    listener.showCancel(View.INVISIBLE);
                }
                break;
            case APPLY_UPLOAD_FAILED:
                apply_status.setVisibility(View.VISIBLE);
                apply_reason.setVisibility(View.VISIBLE);
                btn_submit.setVisibility(View.VISIBLE);
                iv_bg.setVisibility(View.VISIBLE);
                iv_bg.setImageResource(R.mipmap.apply_upload_failed);

                apply_status.setText(R.string.apply_waiting_upload_fail);
                apply_reason.setText(msg);
                // The same button reads as reupload here and as reapply for a refusal; submit
                // picks the action from mType, not from the label.
                btn_submit.setText(R.string.apply_waiting_reupload);

                if (listener != null) {
                    listener.showCancel(View.VISIBLE);
                }
                break;
            case APPLY_UPLOAD_SUCC:
                apply_status.setVisibility(View.VISIBLE);
                apply_reason.setVisibility(View.INVISIBLE);
                btn_submit.setVisibility(View.INVISIBLE);
                iv_bg.setVisibility(View.VISIBLE);
                iv_bg.setImageResource(R.mipmap.apply_waiting);

                apply_status.setText(R.string.apply_waiting_upload_succ);
                if (listener != null) {
                    listener.showCancel(View.INVISIBLE);
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fm_cyberstar_apply_waiting, container, false);
        ButterKnife.bind(this, root);
        // greenrobot EventBus throws when a subscriber registers twice, and the view can be
        // recreated while this instance lives on, since the only unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(UploadProgressEvent event) {
        // only upload events of the application flow (purpose 4) are handled here
        if (event.purpose != 4) {
            return;
        }
        // Each upload phase maps to a screen state: start and progress show uploading, finish
        // shows upload succeeded, end moves to reviewing, and error moves to upload failed with no
        // reason text.
        switch (event.type) {
            case UploadProgressEvent.TYPE_START:
                initData(CyberStarApplyWaitingFm.APPLY_UPLOADING,null);
                break;
            case UploadProgressEvent.TYPE_UPDATE_PROGRESS:
                // initData runs first because it clears apply_reason; updateProgress then writes
                // the percentage over it.
                initData(CyberStarApplyWaitingFm.APPLY_UPLOADING,null);
                updateProgress(event);
                break;
            case UploadProgressEvent.TYPE_UPLOAD_FINISH:
                initData(CyberStarApplyWaitingFm.APPLY_UPLOAD_SUCC,null);
                break;
            case UploadProgressEvent.TYPE_END:
                initData(CyberStarApplyWaitingFm.APPLY_REVIEWING,null);
                break;
            case UploadProgressEvent.TYPE_ERROR:
                initData(CyberStarApplyWaitingFm.APPLY_UPLOAD_FAILED,null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    @OnClick(R.id.btn_submit)
    void submit() {
        // A refusal with no listener does nothing, because the reapply step needs the host.
        if (mType == APPLY_UPLOAD_FAILED) {
            reUpload();
        } else if (mType == APPLY_REFUSE) {
            if (listener != null) {
                // Only success is handled here: the cancel is reported to statistics and the host
                // is asked to reapply.
                LiveManager.cancelApplyLiveHost(new RespCallback<LiveHostApplyResult>() {
                    @Override
                    public void onSuccess(LiveHostApplyResult data) {
                        StatApi.reportFunctionEvent(getActivity(), "cx", "sqzb_qxsq", "1", null);
                        listener.reapply();
                    }
                });
            }
        }
    }

    /**
     * Uses the first stored application item. op 1 requires both the video and the images to
     * exist, op 0 only the images, and any other value skips the file check. The network is
     * checked after the files but before anything starts, so with no network only a toast appears.
     * An empty list or a missing file shows the dialog that can discard the local items.
     */
    void reUpload() {
        List<UploadItem> uploadItemList = LocalUploadManager.getInstance(getActivity().getApplicationContext()).getLocalApplyList();
        if (uploadItemList.size() > 0) {
            UploadItem item = uploadItemList.get(0);
            boolean fileExist = true;
            int op = item.getmCurUploading();
            if (op == 1) {
                fileExist = checkVideo(item) && checkImg(item);
            } else if (op == 0) {
                fileExist = checkImg(item);
            }
            if (!NetworkUtil.isNetworkConnected()) {
                ToastUtil.show(R.string.apply_waiting_network_none);
                return;
            }
            if (fileExist) {
                Intent intent = new Intent(getActivity(), UploadService.class);
                intent.setAction("com.quavelio.starspace.action.UPLOAD_AGAIN");
                intent.putExtra("item", item);
                getActivity().startService(intent);
                StatApi.reportFunctionEvent(getActivity(), "cx", "sqzb_cxsc", "1", null);
            } else {
                showReUploadFailDialog(getString(R.string.apply_waiting_reupload_file_not_exist));
            }
        } else {
            showReUploadFailDialog(getString(R.string.apply_waiting_reupload_fail));
        }
    }

    boolean checkImg(UploadItem item) {
        for (String img : item.getLocalImg()) {
            if (img.startsWith("file")) {
                if (!(new File(img.substring(7))).exists()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Unlike checkImg, a path without the file prefix is checked as a plain file path instead of
     * being treated as present.
     */
    boolean checkVideo(UploadItem item) {
        boolean fileExist;

        String video = item.getLocalVideo();
        if (video.startsWith("file")) {
            if ((new File(video.substring(7))).exists()) {
                fileExist = true;
            } else {
                fileExist = false;
            }
        } else {
            if ((new File(video)).exists()) {
                fileExist = true;
            } else {
                fileExist = false;
            }
        }
        return fileExist;
    }

    public void setListener(IApplyWaitingFmListener listener) {
        this.listener = listener;
    }

    /**
     * Before onViewCreated, the call is posted to the handler instead of touching the views now;
     * onDestroy drops it if it is still queued.
     */
    public void setType(final int type, final String msg) {
        if (viewCreated) {
            initData(type, msg);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initData(type, msg);
                }
            });
        }
    }

    /**
     * R.string.cancel fills the okStrId slot and R.string.confirm the cancelStrId slot. A click
     * reporting ok false deletes every locally stored application item by its creation time and
     * asks the host to reapply; ok true does nothing more.
     */
    void showReUploadFailDialog(String msg) {
        showTwoBtnDialog(null, msg, R.string.cancel, R.string.confirm, true, new TwoButtonDialog.DialogClickListener() {
            @Override
            public void onClick(boolean ok, View v) {
                if (!ok) {
                    for (UploadItem item : LocalUploadManager.getInstance(getActivity().getApplicationContext()).getLocalApplyList()) {
                        LocalUploadManager.getInstance(getActivity().getApplicationContext()).remove(item.getCreateTime());
                    }
                    if (listener != null) {
                        listener.reapply();
                    }
                }
            }
        });
    }

    /**
     * Video progress is a fraction scaled to a whole percent and capped at 100, for example 0.427
     * becomes 42.7 and shows as 42%; photo progress shows chunkIndex as it is, and other upload
     * types leave the text unchanged.
     */
    private void updateProgress(UploadProgressEvent event) {
        // uploadType 1: video, 0: photos
        if (event.uploadType == 1) {
            float per = event.progress * 100;
            if (per >= 100) {
                per = 100;
            }
            apply_reason.setText(getString(R.string.apply_waiting_uploading_video_percentage, (int) per + "%"));
        } else if (event.uploadType == 0) {
            apply_reason.setText(getString(R.string.apply_waiting_uploading_photo_percentage, event.chunkIndex + ""));
        }
    }

    /**
     * Implemented by the host: showCancel receives a View visibility constant, VISIBLE only in the
     * refused and upload-failed states, and reapply is called after a refusal is cancelled or
     * after the local items are discarded.
     */
    public interface IApplyWaitingFmListener {
        void showCancel(int visible);

        void reapply();
    }
}
