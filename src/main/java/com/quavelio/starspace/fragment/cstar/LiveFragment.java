/*
 * Shows one star's feed of live videos and moments in a RecyclerView with pull-to-refresh and
 * load-more-on-scroll. loadData replaces the whole list with the first server page, putting
 * moments still being uploaded on this device ahead of it; loadMoreData appends later pages, using
 * the priority and seqId of the last item as the cursor. Both requests go to
 * LiveManager.pageCyberStarLiveVedio, and results are applied to the shared LoadMoreAdapter. Click
 * listeners send each video or moment to viewing, deletion or re-upload, depending on its status.
 * The fragment registers with EventBus in onCreate and unregisters in onDestroy, and upload,
 * delete, moment and network events reload or update the adapter.
 */
package com.quavelio.starspace.fragment.cstar;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.PlayerAct;
import com.quavelio.starspace.activity.live.TopicLiveActivity;
import com.quavelio.starspace.adapter.rvadapter.LoadMoreAdapter;
import com.quavelio.starspace.bean.UploadItem;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.db.LocalUploadManager;
import com.quavelio.starspace.event.DeleteLiveEvent;
import com.quavelio.starspace.event.MomentEvent;
import com.quavelio.starspace.event.NetworkEvent;
import com.quavelio.starspace.event.UploadProgressEvent;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.fragment.PicPlayerFm;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.http.busimanager.MobileLiveManager;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.http.busimanager.StatApi;
import com.quavelio.starspace.http.callback.MultiItemRtnCallback;
import com.quavelio.starspace.http.parser.MultiItem;
import com.quavelio.starspace.module.moment.model.Moment;
import com.quavelio.starspace.module.moment.ui.MomentDetailAct;
import com.quavelio.starspace.module.moment.util.MomentUtil;
import com.quavelio.starspace.service.UploadService;
import com.quavelio.starspace.utils.DisplayUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utils.ui.ActionSheetDialog;
import utils.ui.MenuItem;
import utils.ui.ToastUtil;
import utils.ui.TwoButtonDialog;

/**
 * Des: 星云视屏
 */
public class LiveFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mSwipeLayout;
    private LoadMoreAdapter mLoadMoreAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Read from the "starIdLong" argument in onCreate; stays 0 when the fragment has no arguments.
     * It is compared with the signed-in user's uid to decide whether this is the user's own page.
     */
    private long mStarId; //明星id
    /**
     * Starts false, so a failed first load shows no refresh-failed toast. Any finished load,
     * successful or failed, sets it to true, so later failures do show the toast.
     */
    private boolean isRefresh = false;

    /**
     * Adapter callbacks for live video rows: more opens a delete sheet, tapping a row jumps to the
     * live screen, and tapping the topic opens that topic's list.
     */
    LoadMoreAdapter.CyberStarLiveListItemOnClickListener homeActListener = new LoadMoreAdapter.CyberStarLiveListItemOnClickListener() {

        @Override
        public void onBtnMore(VideoDetail vo, MultiItem item) {
            if (vo != null) {
                moreOption(vo, item);
            }
        }

        @Override
        public void onItemClick(VideoDetail vo) {
            openAct(vo);
        }

        @Override
        public void onTopicClick(VideoDetail vo) {
            if (vo != null) {
                TopicLiveActivity.openTopicLiveActivityWithTopic(getActivity(), vo.topic);
            }
        }
    };

    /**
     * Adapter callbacks for moment rows. Moment statuses -2 and -1 are treated as local upload
     * records; 0, 1, 2 and 4 are deleted through the server. Any other status is ignored by both
     * the delete and the click paths.
     */
    LoadMoreAdapter.CStarMomentListener momentListener = new LoadMoreAdapter.CStarMomentListener() {

        //点击删除：本地上传中的只删除本地记录，其余调接口删除
        @Override
        public void onDelClick(Moment vo) {
            switch (vo.getStatus()) {
                case -2:
                case -1:
                    // Removes the local record and the row right away, with no confirmation
                    // dialog; moreOption asks for confirmation before deleting.
                    cancelUpload(vo);
                    break;
                case 0:
                case 1:
                case 2:
                case 4:
                    delMoment(vo);
                    break;
            }
        }

        //点击item，按状态查看本地或服务端的动态
        @Override
        public void onItemClick(Moment vo) {

            // The statistics event is reported on every click, before the status check, even when
            // the status opens nothing.
            StatApi.reportFunctionEvent(getActivity(), "dt", "xq", "2", String.valueOf(vo.getUserId()));

            switch (vo.getStatus()) {
                case 1:
                    openMoment(vo);
                    break;
                case -1:
                    scanSendingMoment(vo);
                    break;
                case 0:
                    scanConvertingMoment(vo);
                    break;
            }
        }

        //点击更多，弹出删除选项
        @Override
        public void onMoreClick(Moment vo) {
            moreOption(vo);
        }

        //手动重试，重新上传
        @Override
        public void onTryAgainClick(Moment vo) {
            reUpload(vo);
        }

        @Override
        public void refresh() {
            loadData();
        }
    };

    /**
     * Builds a one-entry action sheet. The tapped index is ignored because Delete is the only
     * item, and the moment's status picks which confirmation dialog appears.
     */
    private void moreOption(final Moment moment) {
        ActionSheetDialog dialog = new ActionSheetDialog(getActivity());

        MenuItem[] items = new MenuItem[1];
        items[0] = new MenuItem(R.string.delete);
        dialog.items = items;
        dialog.listener = new ActionSheetDialog.ItemClickListener() {
            @Override
            public void onClicked(int index, Object item) {
                switch (moment.getStatus()) {
                    case -2:
                    case -1:
                        showDelDialogForUploading(moment);
                        break;
                    case 0:
                    case 1:
                    case 2:
                    case 4:
                        showDelDialog(moment);
                        break;
                }
            }
        };

        dialog.show();
    }


    /**
     * Same one-item Delete sheet for a live video; the MultiItem is passed along so the matching
     * adapter row can be removed once the server delete succeeds.
     */
    private void moreOption(final VideoDetail videoDetail, final MultiItem multiItem) {
        ActionSheetDialog dialog = new ActionSheetDialog(getActivity());

        MenuItem[] items = new MenuItem[1];
        items[0] = new MenuItem(R.string.delete);
        dialog.items = items;
        dialog.listener = new ActionSheetDialog.ItemClickListener() {
            @Override
            public void onClicked(int index, Object item) {
                showDelDialog(videoDetail, multiItem);
            }
        };

        dialog.show();
    }

    /**
     * Rebuilds an UploadItem from a failed moment and hands it to UploadService. Image moments
     * keep their existing local file URIs as local images and their http URLs as material images.
     * Video moments need the local video to exist. If any required local file is gone, nothing is
     * sent and a toast is shown. Resource types other than 1 and 2 skip the file checks and send
     * only the content.
     */
    public void reUpload(Moment moment) {
        //本地资源文件不存在时不重新上传
        boolean valid = true;
        UploadItem uploadItem = new UploadItem(1);
        final int resourceType = moment.getResourceType();
        uploadItem.setCreateTime(moment.getCreateTime());
        uploadItem.setType(resourceType);
        switch (resourceType) {
            case 1:     //图文
                List<String> imgs = moment.getImgList();
                ArrayList<String> localImgs = new ArrayList<>();
                // Entries that start with neither "file" nor "http" are silently left out of both
                // lists.
                for (String str : imgs) {
                    if (str.startsWith("file")) {
                        File pic = new File(str.substring(7));
                        if (pic.exists()) {
                            localImgs.add(str);
                        } else {
                            valid = false;
                            break;
                        }
                    }
                }
                if (valid) {
                    uploadItem.setLocalImgs(localImgs);

                    ArrayList<String> matImgs = new ArrayList<>();
                    for (String str : imgs) {
                        if (str.startsWith("http")) {
                            matImgs.add(str);
                        }
                    }
                    uploadItem.setMaterialImgs(matImgs);
                }

                break;
            case 2:     //视频

                String video = moment.getPlayaddr();
                File vid = video.startsWith("file") ? new File(video.substring(7)) : new File(video);
                if (vid.exists()) {
                    uploadItem.setLocalVideo(video);
                    // Long.parseLong throws NumberFormatException if the stored video id is not
                    // numeric, which would abort the re-upload.
                    uploadItem.setVideoId(Long.parseLong(moment.getVideoId()));
                    uploadItem.setLocalCover(moment.getScreenshot());
                } else {
                    valid = false;
                }

                break;
        }

        if (valid) {
            uploadItem.setContent(moment.getContent());

            Intent intent = new Intent(getActivity(), UploadService.class);
            intent.setAction("com.quavelio.starspace.action.UPLOAD_AGAIN");
            intent.putExtra("item", uploadItem);
            // The UPLOAD_AGAIN action and the "item" extra are what the service receives; the list
            // is then reloaded so the moment's new state appears.
            getActivity().startService(intent);

            loadData();
        } else {
            showToast(R.string.local_file_not_exist);
        }
    }

    private void openAct(VideoDetail vo) {
      MobileLiveManager.jumpToLive(vo, getActivity(), "zbzy");
    }


    private void scanSendingMoment(Moment moment) {
        switch (moment.getResourceType()) {
            case 1:
                List<String> imgs = moment.getImgList();
                PicPlayerFm.show(getActivity(), (ArrayList<String>) imgs, 0);
                break;
            case 2:
                String video = moment.getPlayaddr();
                File vid = video.startsWith("file") ? new File(video.substring(7)) : new File(video);
                if (vid.exists()) {
                    Intent intent = new Intent(getActivity(), PlayerAct.class);
                    intent.putExtra("path", video);
                    // For "1280X544", width is 1280 and height is 544, so hToW = 544 / 1280 =
                    // 0.425. A value with no "X" or with non-numeric parts throws inside the try
                    // block and falls back to 1.0. When the value is null, no hToW extra is added
                    // at all.
                    String heightWidth = moment.getEncodeparam();
                    if (heightWidth != null) {
                        //videosize: 1280X544 当前视频分辨率
                        String[] wh = heightWidth.split("X");
                        float hToW;
                        try {
                            int width = Integer.parseInt(wh[0]);
                            int height = Integer.parseInt(wh[1]);
                            hToW = height / (float) width;
                        } catch (Exception e) {
                            hToW = 1.0f;
                        }
                        intent.putExtra("hToW", hToW);
                    }
                    intent.putExtra("screenshot", moment.getScreenshot());
                    startActivity(intent);
                } else {
                    showToast(R.string.local_file_not_exist);
                }
                break;
        }
    }

    /**
     * Plays a moment whose video is still converting, from its local file. An empty or null play
     * address is rejected before the file check, and the aspect ratio is worked out the same way
     * as in scanSendingMoment.
     */
    private void scanConvertingMoment(Moment moment) {
        String video = moment.getPlayaddr();

        if (TextUtils.isEmpty(video)) {
            showToast(R.string.local_file_not_exist);
            return;
        }

        File vid = video.startsWith("file") ? new File(video.substring(7)) : new File(video);
        if (vid.exists()) {
            Intent intent = new Intent(getActivity(), PlayerAct.class);
            intent.putExtra("path", moment.getPlayaddr());
            String heightWidth = moment.getEncodeparam();
            if (heightWidth != null) {
                //videosize: 1280X544 当前视频分辨率
                String[] wh = heightWidth.split("X");
                float hToW;
                try {
                    int width = Integer.parseInt(wh[0]);
                    int height = Integer.parseInt(wh[1]);
                    hToW = height / (float) width;
                } catch (Exception e) {
                    hToW = 1.0f;
                }
                intent.putExtra("hToW", hToW);
            }

            intent.putExtra("screenshot", moment.getScreenshot());
            startActivity(intent);

        } else {
            showToast(R.string.local_file_not_exist);
        }
    }

    /**
     * Only status 1 moments reach this path; the fixed arguments are passed unchanged to the
     * detail activity.
     */
    private void openMoment(Moment moment) {
        MomentDetailAct.openMomentDetailAct(getActivity(), moment, 1, "whzy");
    }

    /**
     * Confirmation for stopping an in-progress upload; delUploadingMoment runs only if the user
     * confirms rather than cancels.
     */
    private void showDelDialogForUploading(final Moment moment) {
        showTwoBtnDialog(null, getString(R.string.dia_content_end_send), R.string.dia_cancel_end_send, R.string.dia_confirm_end_send, true, new TwoButtonDialog.DialogClickListener() {
            @Override
            public void onClick(boolean isCancel, View v) {
                if (!isCancel) {
                    delUploadingMoment(moment);
                }
            }
        });
    }

    /**
     * On confirmation, deletes the live video on the server by its seqId. Only the given MultiItem
     * is removed from the adapter on success, with no full reload; a failure shows a centered
     * toast and leaves the list unchanged.
     */
    private void showDelDialog(final VideoDetail videoDetail, final MultiItem multiItem) {
        String title = null;
        String content = getString(R.string.dia_content_del_moment);
        showTwoBtnDialog(title, content, R.string.cancel, R.string.confirm, true, new TwoButtonDialog.DialogClickListener() {
            @Override
            public void onClick(boolean isCancel, View v) {
                if (!isCancel) {
                    LiveManager.deleteCyberLiveRadio(videoDetail.seqId, new RespCallback<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            mLoadMoreAdapter.removeItem(multiItem);
                        }

                        @Override
                        public void onError(Exception e) {
                            super.onError(e);
                            ToastUtil.show(R.string.toast_delete_fail, Gravity.CENTER);
                        }
                    });
                }
            }
        });

    }

    private void showDelDialog(final Moment moment) {
        String title = null;
        String content = getString(R.string.dia_content_del_moment);
        showTwoBtnDialog(title, content, R.string.cancel, R.string.confirm, true, new TwoButtonDialog.DialogClickListener() {
            @Override
            public void onClick(boolean isCancel, View v) {
                if (!isCancel)
                    delMoment(moment);
            }
        });
    }

    /**
     * Status -2 goes through cancelUpload, which removes the row directly. For status -1 the local
     * record is deleted by create time, and the list is reloaded only if that delete reports
     * success. Any other status does nothing.
     */
    public void delUploadingMoment(Moment moment) {
        if (moment.getStatus() == -2) {
            cancelUpload(moment);
        } else if (moment.getStatus() == -1) {
            boolean ret = LocalUploadManager.getInstance(getActivity()).delete(moment.getCreateTime());
            if (ret) {
                loadData();
            } else {
                showToast(R.string.svr_resp_fail);
            }
        }
    }

    /**
     * 删除本地未上传完成的动态，只删除本地数据，不调接口
     */
    public void cancelUpload(Moment moment) {
        // The upload record is keyed by the moment's create time, the same key reUpload and
        // delUploadingMoment use.
        LocalUploadManager.getInstance(getActivity()).remove(moment.getCreateTime());
        mLoadMoreAdapter.removeMoment(moment);
    }

    /**
     * Deletes a server-side moment by dynamic id. On success the row is removed and a TYPE_DEL
     * MomentEvent is posted for this star; this fragment also receives that event through
     * onEvent(MomentEvent), because the star id matches.
     */
    public void delMoment(final Moment moment) {
        StarManager.deleteMoment(moment.getDynamicId(), new RespCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                mLoadMoreAdapter.removeMoment(moment);
                EventBus.getDefault().post(new MomentEvent(mStarId, MomentEvent.TYPE_DEL, moment));
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                ToastUtil.show(R.string.toast_delete_fail, Gravity.CENTER);
            }

            @Override
            public void onBusiness(int errcode) {
                // Business error codes not listed here produce no message.
                switch (errcode) {
                    case -1:
                        showToast(R.string.svr_resp_fail);
                        break;
                    case 38:
                        showToast(R.string.svr_resp_fail);
                        break;
                    case 15:
                        showToast(R.string.svr_resp_no_such_moment);
                        break;
                    case 1001:
                    case 1002:
                        showToast(R.string.svr_resp_cannot_del_moment);
                        break;
                }
            }
        });

    }

    /**
     * Failure of a load-more page: stops the spinner, sets the footer load state to 2 and redraws,
     * keeping the rows already shown.
     */
    private void loadFailed() {
        mSwipeLayout.setRefreshing(false);
        mLoadMoreAdapter.setLoadState(2);
        mLoadMoreAdapter.notifyDataSetChanged();
    }

    /**
     * Requests the first page of 10 with a null priority and seqId, which means no cursor. Server
     * items are stamped and refreshed before local uploading moments are put at the front, and the
     * adapter contents are replaced rather than appended.
     */
    private void loadData() {
        final String priority = null;
        final String seqId = null;

        LiveManager.pageCyberStarLiveVedio(String.valueOf(mStarId), "10", null, priority, seqId, null, new MultiItemRtnCallback() {

            @Override
            public void onSuccess(List<MultiItem> data) {
                initCallbackData(data);
                initMomentData(data);

                List<MultiItem> momentItems = getUploadingMomentsItem();
                if (momentItems.size() > 0) {
                    if (data != null) {
                        data.addAll(0, momentItems);
                    } else {
                        data = momentItems;
                    }
                }

                mSwipeLayout.setRefreshing(false);

                // The count includes the prepended local items, so 7 server items plus 3 uploading
                // moments give 10 and set state 3, which lets the scroll listener page further.
                // Fewer than 10 set state 1, which stops further paging.
                if (data != null && data.size() >= 10) {
                    mLoadMoreAdapter.setLoadState(3);
                } else {
                    mLoadMoreAdapter.setLoadState(1);
                }

                if (data != null) {
                    mLoadMoreAdapter.replaceAll(data);
                } else {
                    mLoadMoreAdapter.clear();
                }

                isRefresh = true;
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                refreshFailed();
            }

            @Override
            public void onBusiness(int errcode) {
                super.onBusiness(errcode);
                refreshFailed();
            }
        });
    }


    /**
     * Sets state 0 before the request, so the scroll listener will not start a second page while
     * this one is running. It then asks for the next 10 items after the last loaded one.
     */
    private void loadMoreData() {

        mLoadMoreAdapter.setLoadState(0);
        mLoadMoreAdapter.notifyDataSetChanged();

        int itemCount = mLoadMoreAdapter.getItemCount();
        String priority;
        String seqId;
        if (itemCount > 1) {

            // Uses the item one position before the adapter's last position as the cursor. Its
            // priority is turned into a string, so a null priority becomes "null". Its seqId is
            // used only when that item is a VideoDetail.
            MultiItem item = mLoadMoreAdapter.getItem(itemCount - 2);

            priority = null;
            seqId = null;
            if (item != null) {
                priority = item.priority + "";
                Object vo = item.vo;
                if (vo instanceof VideoDetail) {
                    VideoDetail videoDetail = (VideoDetail) vo;
                    seqId = videoDetail.seqId;
                }
            }
        } else {
            priority = null;
            seqId = null;
        }


        LiveManager.pageCyberStarLiveVedio(String.valueOf(mStarId), "10", null, priority, seqId, null, new MultiItemRtnCallback() {

            @Override
            public void onSuccess(List<MultiItem> data) {
                // Pages added here only get busiType stamped; unlike loadData they do not pass
                // through initMomentData or get local moments merged in.
                initCallbackData(data);

                if (data != null && data.size() >= 10) {
                    mLoadMoreAdapter.setLoadState(3);
                } else {
                    mLoadMoreAdapter.setLoadState(1);
                }

                if (data != null) {
                    mLoadMoreAdapter.addAll(data);
                } else {
                    mLoadMoreAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                loadFailed();
            }

            @Override
            public void onBusiness(int errcode) {
                super.onBusiness(errcode);
                loadFailed();
            }
        });
    }

    /**
     * Failure of loadData: stops the spinner and sets state 2 only when the adapter holds exactly
     * one position, so existing rows stay visible after a failed refresh. The toast also requires
     * the fragment to still be attached.
     */
    private void refreshFailed() {
        mSwipeLayout.setRefreshing(false);

        if (mLoadMoreAdapter.getItemCount() == 1) {
            mLoadMoreAdapter.setLoadState(2);
        }

        mLoadMoreAdapter.notifyDataSetChanged();

        if (isRefresh && isAdded()) {
            Toast.makeText(getContext(), R.string.txt_refresh_failed, Toast.LENGTH_SHORT).show();
        }
        isRefresh = true;
    }

    /**
     * Wraps each locally uploading moment of this star as a type 1 MultiItem with an empty
     * priority. Inserting at index 0 reverses the order MomentUtil returned.
     */
    private List<MultiItem> getUploadingMomentsItem() {
        List<MultiItem> items = new ArrayList<>();
        List<Moment> moments = MomentUtil.getUploadingMoments(mStarId, "NONE");
        for (Moment vo : moments) {
            MultiItem item = new MultiItem();
            item.vo = vo;
            item.type = 1;
            item.priority = "";
            items.add(0, item);
        }

        return items;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_rv, container, false);
    }

    /**
     * Registering here, before the view exists, means events can arrive at any point until
     * onDestroy unregisters the fragment.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        Bundle argument = getArguments();
        if (argument != null) {
            mStarId = argument.getLong("starIdLong");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // onViewCreated has already run, so the swipe layout and adapter used by loadData are set;
        // the spinner is turned on after the asynchronous request is started.
        super.onActivityCreated(savedInstanceState);
        loadData();
        mSwipeLayout.setRefreshing(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Only events for this star are passed on to the adapter; under EventBus's onEvent naming this
     * runs on the posting thread.
     */
    public void onEvent(MomentEvent event) {
        if (mStarId == event.getStarId()) {
            mLoadMoreAdapter.onMomentEvent(event);
        }
    }

    /**
     * Any live-delete event reloads the list, whichever star it concerns.
     */
    public void onEvent(DeleteLiveEvent event) {
        loadData();
    }

    public void onEventMainThread(NetworkEvent event) {
        mLoadMoreAdapter.onNetworkEvent(event);
    }


    /**
     * Upload progress is acted on only on the signed-in user's own page. Start and end events
     * change which moments exist, so they trigger a full reload; progress and error events only
     * update rows already shown.
     */
    public void onEventMainThread(UploadProgressEvent event) {
        if (Global.getUser().getUid() == mStarId) {
            switch (event.type) {
                case UploadProgressEvent.TYPE_START:
                case UploadProgressEvent.TYPE_END:
                    loadData();
                    break;
                case UploadProgressEvent.TYPE_UPDATE_PROGRESS:
                case UploadProgressEvent.TYPE_ERROR:
                    mLoadMoreAdapter.refreshProgress(event);
                    break;
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Finds the views and builds the adapter. On the user's own page the list gets 45dp of bottom
     * padding, the adapter's own-page flag is set, and a different empty message is used.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.cstar_live_swipel);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.cstar_live_rv);
        if (mStarId == Global.getUser().getUid())
            mRecyclerView.setPadding(0,0,0, DisplayUtil.dip2px(45.0F));
        mSwipeLayout.setColorSchemeResources(R.color.star_home_fans_count);
        mSwipeLayout.setOnRefreshListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mLoadMoreAdapter = new LoadMoreAdapter(getActivity(), homeActListener,momentListener, mStarId == Global.getUser().uid);
        if(mStarId == Global.getUser().getUid())
            mLoadMoreAdapter.setEmptyView(R.mipmap.no_live, getString(R.string.cstar_no_live_self));
        else
            mLoadMoreAdapter.setEmptyView(R.mipmap.no_live, getString(R.string.cstar_no_live));
        mRecyclerView.setAdapter(mLoadMoreAdapter);
        mRecyclerView.addOnScrollListener(mScrollListener);
    }

    /**
     * Starts a page load when scrolling is not being dragged and the list cannot scroll further
     * down. It also requires more than one adapter position and a load state other than 0 (a
     * request is running) or 1 (the last page was short).
     */
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // 拖动过程中不触发加载更多
            if (RecyclerView.SCROLL_STATE_DRAGGING != newState && isScrollBottom(recyclerView)) {
                if (mLoadMoreAdapter.getItemCount() > 1) {
                    if (mLoadMoreAdapter.getLoadState() != 1 && mLoadMoreAdapter.getLoadState() != 0) {
                        loadMoreData();
                    }
                }
            }
        }
    };

    private boolean isScrollBottom(RecyclerView rv) {
        // canScrollVertically(1) checks downward scrolling; false means the bottom has been
        // reached.
        return !rv.canScrollVertically(1);
    }


    @Override
    public void onRefresh() {
        loadData();
    }


    /**
     * Stamps busiType 6 on every VideoDetail in a page before it reaches the adapter; other item
     * types and a null list are left as they are.
     */
    public void initCallbackData(List<MultiItem> items) {
        if (items != null) {
            for (MultiItem item : items) {
                if (item.vo instanceof VideoDetail) {
                    VideoDetail videoDetail = (VideoDetail) item.vo;
                    videoDetail.busiType = 6;
                }
            }
        }
    }


    /**
     * 初始化星秀动态数据，进行刷洗动态状态
     */
    public void initMomentData(List<MultiItem> items) {
        // Runs only on first-page results from loadData, once per server Moment, before local
        // uploading items are added to the list.
        if (items != null) {
            for (MultiItem item : items) {
                if (item.vo instanceof Moment) {
                    Moment star = (Moment) item.vo;
                    MomentUtil.fillConvertingMoment(star);
                    MomentUtil.delLocalMoments(star);
                }
            }
        }
    }
}
