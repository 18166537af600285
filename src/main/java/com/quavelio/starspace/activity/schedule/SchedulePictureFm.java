/*
 * Shows a trip's images in a three-column grid, with images still waiting in the local upload
 * store placed above the server's images. loadImages fetches the first server page of 15, puts the
 * local records from getLocalData on top and, the first time local records are found, queues their
 * count and starts UploadService. loadMoreData appends pages of 12 from the minId cursor.
 * Main-thread EventBus events drive upload state: PicNumEvent queues batch sizes, and
 * UploadProgressEvent inserts, marks and, at the end of a batch, reloads items. mImgList is shared
 * by reference with the adapter and is read by index when the picture player is opened.
 */
package com.quavelio.starspace.activity.schedule;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.recycler.adapter.wrapper.ExtraViewAdapter;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.ScheduleDetailActivity;
import com.quavelio.starspace.bean.schedule.ScheduleImg;
import com.quavelio.starspace.db.LocalUploadManager;
import com.quavelio.starspace.event.PreviewDataEvent;
import com.quavelio.starspace.event.UploadProgressEvent;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.fragment.PicPlayerFm;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.service.UploadService;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import utils.ui.ToastUtil;

/**
 * schedulePicture Fragment
 * 行程的图片页面
 */

public class SchedulePictureFm extends BaseFragment implements OnLoadMoreListener, ScheduleImgItemClick {

    // 表示当前是上传等待状态
    public static final int BEFORE_UPLOAD = 0;
    // 表示当前正在上传
    public static final int IN_UPLOAD = -1;
    // 表示上传完成
    public static final int COMPLETE_UPLOAD = 1;
    // 表示上传失败
    public static final int FAIL_UPLOAD = -2;
    /**
     * 滑动刷新布局实例
     */
    private SwipeLayout mSwipeLayout;
    /**
     * RecyclerView 实例
     */
    private RecyclerView mRecyclerView;
    /**
     * 适配器
     */
    private ScheduleImageAdapter mAdapter;
    /**
     * Wraps mAdapter so the empty tip can be shown as an extra view; this wrapper is what the
     * RecyclerView holds, so notifying it redraws the whole grid.
     */
    private ExtraViewAdapter mSmartRecyclerAdapter;
    /**
     * 数据源
     */
    private ArrayList<ScheduleImg> mImgList;
    /**
     * 加载更多时使用的最小id
     */
    private long minId;
    /**
     * Inflated in onCreateView; initView looks up its children, so it needs onCreateView to have
     * run first.
     */
    private View mRootView;
    /**
     * Cast from getActivity in initView; the adapter inflates rows with it and showPicPlayer reads
     * getImgNum from it.
     */
    private ScheduleDetailActivity mActivity;
    // 用来保存本地上传的图片相关数据
    private ArrayMap<String, ScheduleImg> mLocalImgList;
    /**
     * 显示空数据的view
     */
    private CommonEmptyView mEmptyImgTips;
    /**
     * Read from the arguments in onActivityCreated; loadImages, loadMoreData, deletePic and
     * getLocalData use it.
     */
    private String seqId;
    private long userId;

    //控制上拉加载
    private boolean mCanLoadMore = false;
    /**
     * Holds what the data last allowed, so that setCanLoadMore can apply it again; load-more is
     * enabled only when both this and mCanLoadMore are true.
     */
    private boolean mLoadMoreEnable = false;
    //已上传完成的图片计数，达到本批数量后刷新
    private int mDelayNum = 0;
    //判断当前是否有在正在上传
    private boolean mHasUploading = false;
    /**
     * Queue of batch sizes, oldest first; the TYPE_END handler compares mDelayNum against the head
     * and removes the head once that batch is done.
     */
    private LinkedList<Integer> mUploadNumList;
    // 确保每次进入不会增加多次本地图片
    private boolean mHasLoaded = false;
    /**
     * Set when the picture player asks for more images, so the next page is posted back to it as a
     * PreviewDataEvent.
     */
    private boolean mIsFromPicPlayer = false;
    //即将用来查看图集的位置
    private int mCurPicPosition = 0;

    public SchedulePictureFm() {
    }

    /**
     * Stores the keys "seqid" and "userId" that onActivityCreated reads back, so instances must be
     * created here for getArguments to hold them.
     */
    public static SchedulePictureFm newInstance(String seqId, long userId) {
        SchedulePictureFm fragment = new SchedulePictureFm();
        Bundle args = new Bundle();
        args.putString("seqid", seqId);
        args.putLong("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fm_schedule_img, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard stops a second registration if onActivityCreated runs again; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Arguments are read first, then initView creates the lists, adapter and views, then
        // initData starts the request whose callback uses them.
        seqId = getArguments().getString("seqid");
        userId = getArguments().getLong("userId");
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 单独存放每批上传图片的数量
     */
    public void onEventMainThread(PicNumEvent event) {
        // Counts of zero or less are ignored, so the -1 that deletePic posts never enters the
        // queue.
        int num = event.getPicNum();
        if (num <= 0) {
            return;
        }
        if (mUploadNumList == null) {
            mUploadNumList = new LinkedList<>();
        }
        mUploadNumList.add(num);
    }

    /**
     * 行程图片的后台上传事件
     */
    public void onEventMainThread(UploadProgressEvent event) {
        // Only events for purpose 3 are handled.
        int purpose = event.purpose;
        // 3: 行程图片上传
        if (purpose != 3) {
            return;
        }
        String createTime = event.createTime;
        switch (event.getType()) {
            case UploadProgressEvent.TYPE_END:
                // Each TYPE_END bumps mDelayNum until it reaches the head count minus one. For a
                // batch of 3, the first two ends raise it to 1 and 2, and the third sees 2 == 3 -
                // 1, reloads, resets the counter, drops the head and clears mHasUploading.
                if (mUploadNumList != null) {
                    // Expects at least one queued batch; LinkedList.getFirst throws when the list
                    // is empty.
                    int value = mUploadNumList.getFirst();
                    if (mDelayNum == value - 1) {
                        onRefresh();
                        mDelayNum = 0;
                        mUploadNumList.removeFirst();
                        mHasUploading = false;
                    } else {
                        mDelayNum++;
                    }
                }
                break;
            //通知单个文件上传完毕
            case UploadProgressEvent.TYPE_UPLOAD_FINISH:
                // Finds the first item whose createTime matches the event; when none matches, for
                // example after a reload, nothing changes.
                int index = -1;
                int size = mImgList.size();
                for (int i = 0; i < size; i++) {
                    ScheduleImg img = mImgList.get(i);
                    if (img.createTime.equals(createTime)) {
                        index = i;
                        break;
                    }
                }
                if (index < 0) {
                    break;
                }
                mImgList.get(index).status = COMPLETE_UPLOAD;
                //前一个item标记为正在上传
                if (index > 0) {
                    mImgList.get(index - 1).status = IN_UPLOAD;
                    mAdapter.notifyItemChanged(index - 1);
                }
                mAdapter.notifyItemChanged(index);
                break;
            case UploadProgressEvent.TYPE_START:
                // Only records not already in mLocalImgList come back from getLocalData, so a
                // second TYPE_START for a known batch adds nothing.
                showEmptyImgTip(false);
                List<ScheduleImg> scheduleList = getLocalData();
                if (scheduleList == null || scheduleList.size() == 0) {
                    return;
                }
                // Only the last item of the new batch gets a status here: it waits if another
                // batch is already uploading; otherwise it becomes the uploading item and sets the
                // flag.
                if (mHasUploading) {
                    scheduleList.get(scheduleList.size() - 1).status = BEFORE_UPLOAD;
                } else {
                    scheduleList.get(scheduleList.size() - 1).status = IN_UPLOAD;
                    mHasUploading = true;
                }
                // The new records go to the top in their list order, with server images below.
                mImgList.addAll(0, scheduleList);
                mAdapter.notifyDataSetChanged();
                break;
            //标记上传失败
            case UploadProgressEvent.TYPE_ERROR:
                // The same lookup by createTime; only the matching item is marked failed, and the
                // items around it keep their status.
                int index2 = -1;
                int size2 = mImgList.size();
                for (int i = 0; i < size2; i++) {
                    ScheduleImg img2 = mImgList.get(i);
                    if (img2.createTime.equals(createTime)) {
                        index2 = i;
                        break;
                    }
                }
                if (index2 < 0) {
                    break;
                }
                mImgList.get(index2).status = FAIL_UPLOAD;
                mAdapter.notifyItemChanged(index2);
                break;
            default:
                break;
        }
    }

    /**
     * 从本地数据库拉取数据
     *
     * @return 尚未显示过的本地图片，无本地数据时为null
     */
    private List<ScheduleImg> getLocalData() {
        // Keys map to lists of images. Lists whose key was not yet known are returned, then
        // mLocalImgList is replaced by the current keys, so keys no longer in the store are
        // forgotten. With {A} known and {A, B} stored, B's images come back and {A, B} becomes
        // known.
        ArrayMap<String, List<ScheduleImg>> taskList = LocalUploadManager.getInstance(getContext())
                .getScheduleList(userId, seqId);
        if (taskList == null) {
            return null;
        }
        List<ScheduleImg> imgsList = new ArrayList<>();
        // The current keys are gathered in a separate map so that containsKey keeps seeing the
        // previous set for the whole loop.
        SimpleArrayMap<String, ScheduleImg> newList = new ArrayMap<>();
        Set<String> keys = taskList.keySet();
        for (String key : keys) {
            List<ScheduleImg> curItemList = taskList.get(key);
            //只加入尚未记录过的本地数据
            if (!mLocalImgList.containsKey(key)) {
                imgsList.addAll(curItemList);
            }
            // Each key is kept with its list's first image, so each list must be non-empty for
            // get(0) to succeed.
            newList.put(key, curItemList.get(0));
        }
        mLocalImgList.clear();
        mLocalImgList.putAll(newList);
        return imgsList;
    }

    /**
     * Clearing the known keys makes the next getLocalData return every local record again, so the
     * reload shows them above the server page.
     */
    public void onRefresh() {
        mLocalImgList.clear();
        loadImages();
    }

    private void initData() {
        loadImages();
    }

    private void initView() {
        // Created before the adapter, which keeps this same list; later changes to mImgList
        // followed by a notify call are what the grid shows.
        mImgList = new ArrayList<>();
        mLocalImgList = new ArrayMap<>();
        mActivity = (ScheduleDetailActivity) getActivity();
        mSwipeLayout = (SwipeLayout) mRootView.findViewById(R.id.swipe_layout);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.swipe_target);
        mAdapter = new ScheduleImageAdapter(mImgList);
        mAdapter.setOnItemClickListener(this);
        mEmptyImgTips = new CommonEmptyView(getContext());
        mEmptyImgTips.setEmpty(R.mipmap.no_priase, R.string.schedule_without_img);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mEmptyImgTips.setGravity(13);
        mEmptyImgTips.setLayoutParams(params);
        showGrid();
        // Refresh by pulling is off, and load-more stays off until updateLoadMoreEnable finds both
        // conditions true; the listener is set now so that only the flag changes later.
        mSwipeLayout.setRefreshEnabled(false);
        mSwipeLayout.setLoadMoreEnabled(false);
        mSwipeLayout.setOnLoadMoreListener(this);
        mSwipeLayout.setLoadMoreEnabled(false);
    }

    private void loadImages() {
        // The first page always starts from cursor 0 and asks for 15 images.
        StarManager.getScheduleImages(seqId, 0L, 15, new RespCallback<StarManager.ScheduleImgResp>() {
            @Override
            public void onSuccess(StarManager.ScheduleImgResp data) {
                mSwipeLayout.endRefresh();
                // This cursor is where loadMoreData continues.
                minId = data.minId;
                List<ScheduleImg> strings = getLocalData();
                //判断是否当前页面有本地缓存信息，如果有加入延迟检测列表
                if (!mHasLoaded && strings != null && !strings.isEmpty()) {
                    mHasLoaded = true;
                    if (mUploadNumList == null) {
                        mUploadNumList = new LinkedList<>();
                    }
                    mUploadNumList.add(strings.size());
                    UploadService.start(mRootView.getContext(), 3);
                }
                // Refilled in place rather than replaced, because the adapter holds this list
                // object.
                mImgList.clear();
                mImgList.addAll(data.imgs);
                //判断是否当前页面有本地缓存信息，//如果有，优先显示本地数据
                if (strings != null && !strings.isEmpty()) {
                    // The local images are inserted above the server page in their list order, as
                    // in case 1. For example, [a, b, c] is shown as a, b, c.
                    int pos = 0;
                    for (ScheduleImg img : strings) {
                        mImgList.add(pos++, img);
                    }
                }
                // The empty tip is shown with load-more off; showEmptyImgTip notifies the wrapping
                // adapter, which redraws the grid.
                if (mImgList.size() == 0) {
                    updateLoadMoreEnable(false);
                    showEmptyImgTip(true);
                } else {
                    updateLoadMoreEnable(true);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Exception exception) {
                super.onError(exception);
            }
        });
    }

    /**
     * Always records the request, but applies it only once the swipe layout exists. It turns
     * load-more on only when mCanLoadMore and enable are both true.
     */
    private void updateLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
        if (mSwipeLayout == null) {
            return;
        }
        if (mCanLoadMore && enable) {
            mSwipeLayout.setLoadMoreEnabled(true);
            return;
        }
        mSwipeLayout.setLoadMoreEnabled(false);
    }

    /**
     * The key is the image's createTime, as passed from onDeleteImg; only the store is changed
     * here, and the caller updates the list.
     */
    public void deleteLocalPic(String key) {
        LocalUploadManager.getInstance(getContext()).remove(key);
    }

    private void showGrid() {
        // Three images per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        mSmartRecyclerAdapter = new ExtraViewAdapter(mAdapter);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mSmartRecyclerAdapter);
    }

    /**
     * Showing sets the tip as the wrapper's extra view and hiding removes it; both then notify the
     * wrapper.
     */
    private void showEmptyImgTip(boolean show) {
        if (show) {
            mEmptyImgTips.showEmpty();
            mSmartRecyclerAdapter.setExtraView(mEmptyImgTips);
        } else {
            mSmartRecyclerAdapter.removeExtraView();
        }
        mSmartRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {
        loadMoreData();
    }

    private void loadMoreData() {
        // Later pages take 12 images starting from the saved minId cursor.
        StarManager.getScheduleImages(seqId, minId, 12, new RespCallback<StarManager.ScheduleImgResp>() {
            @Override
            public void onSuccess(StarManager.ScheduleImgResp data) {
                // An empty page ends paging: noMore is set and the loading state is cleared,
                // leaving minId and the list unchanged.
                if (data.imgs.isEmpty()) {
                    mSwipeLayout.noMore(true);
                    mSwipeLayout.setLoadingMore(false);
                    return;
                }
                mSwipeLayout.endLoadMore();
                minId = data.minId;
                mImgList.addAll(data.imgs);
                // When the player asked for the page, the whole updated list is posted under
                // "data" with TYPE_SCHEDULE, and the flag is cleared first.
                if (mIsFromPicPlayer) {
                    mIsFromPicPlayer = false;
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("data", mImgList);
                    EventBus.getDefault().post(new PreviewDataEvent(PreviewDataEvent.TYPE_SCHEDULE, bundle));
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception exception) {
                super.onError(exception);
                // Clearing the flag on failure keeps a later load-more from the grid from posting
                // to the player.
                mIsFromPicPlayer = false;
                mSwipeLayout.endLoadMore();
            }
        });
    }

    /**
     * Item click listener
     *
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(View view, int position) {
        // The position comes from ViewHolder.onClick and indexes mImgList directly.
        showPicPlayer(position);
    }

    private void showPicPlayer(int position) {
        // Builds three parallel lists in mImgList order (URLs, operator names with "" for null,
        // user ids), so a position reported by the player maps to the same index in mImgList.
        int size = mImgList.size();
        ArrayList<String> imgUrls = new ArrayList<>();
        ArrayList<String> optList = new ArrayList<>();
        long[] uidAry = new long[mImgList.size()];
        for (int i = 0; i < size; i++) {
            imgUrls.add(mImgList.get(i).imgUrl);
            optList.add(mImgList.get(i).optMan == null ? "" : mImgList.get(i).optMan);
            uidAry[i] = mImgList.get(i).userId;
        }
        PicPlayerFm.showWithDel(getActivity(), imgUrls, optList, uidAry, position, mActivity.getImgNum(), new PicPlayerFm.OnDeleteImgListener() {
            @Override
            public void onDeleteImg(int position) {
                // Among the status constants only COMPLETE_UPLOAD is positive, so uploaded items
                // are deleted on the server; waiting, uploading and failed items lose only their
                // local record. Either way the item leaves the list at once, without waiting for
                // the server's reply.
                ScheduleImg img = mImgList.get(position);
                if (img.status > 0) {
                    deletePic(img.seqid, img.imgUrl);
                } else {
                    deleteLocalPic(img.createTime);
                }
                mImgList.remove(position);
                if (mImgList.size() == 0) {
                    showEmptyImgTip(true);
                }
                mAdapter.notifyDataSetChanged();
            }
        }, new PicPlayerFm.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int position) {
                // Remembers the player's position and sets the flag, so loadMoreData posts the
                // grown list back to the player.
                mIsFromPicPlayer = true;
                mCurPicPosition = position;
                loadMoreData();
            }
        });
    }

    /**
     * 删除行程的图片
     *
     * @param schedId
     * @param delUrl  大图url
     */
    private void deletePic(long schedId, final String delUrl) {
        // The image id is sent as a string. Business code 1111 shows the permission-refused toast;
        // any other business code, and any error, shows the delete-failed toast.
        StarManager.deleteSchedulePic(schedId + "", seqId, new RespCallback<JSONObject>() {

            @Override
            public void onBusiness(int bizCode) {
                switch (bizCode) {
                    case 1111:
                        ToastUtil.show(R.string.toast_delete_permission_refused);
                        break;
                    default:
                        dispathError();
                }
            }

            @Override
            public void onError(Exception ex) {
                super.onError(ex);
                dispathError();
            }

            @Override
            public void onSuccess(JSONObject data) {
                // Removes the first item with the deleted URL, if one is still in the list, then
                // posts PicNumEvent(-1), which this fragment's handler ignores because it is not
                // positive.
                Iterator<ScheduleImg> iterator = mImgList.listIterator();
                while (iterator.hasNext()) {
                    ScheduleImg img = iterator.next();
                    if (img.imgUrl.equals(delUrl)) {
                        iterator.remove();
                        break;
                    }
                }
                EventBus.getDefault().post(new PicNumEvent(-1));
                mAdapter.notifyDataSetChanged();
            }

            private void dispathError() {
                ToastUtil.show(R.string.toast_delete_fail);
            }
        });
    }

    /**
     * An outside gate for load-more; it applies the last value stored by updateLoadMoreEnable
     * again with the new gate.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        this.mCanLoadMore = canLoadMore;
        updateLoadMoreEnable(mLoadMoreEnable);
    }


    /**
     * Binds each ScheduleImg's picture and upload status label; it reads the list it was given,
     * which is mImgList.
     */
    public class ScheduleImageAdapter extends RecyclerView.Adapter<ScheduleImageAdapter.ViewHolder> {
        private List<ScheduleImg> mData;
        private ScheduleImgItemClick mItemClickListener;

        public ScheduleImageAdapter(List<ScheduleImg> dataList) {
            mData = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated with mActivity, so initView must have set it before the grid lays
            // out.
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_schedule_img, parent, false);
            return new ViewHolder(view, mItemClickListener);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ScheduleImg img = mData.get(position);
            ImageLoader.display(holder.mImageView, img.imgUrl, DisplayConfig.getDefImgCoverOptions());
            // Waiting, uploading and failed show a label and complete hides it; any other value
            // leaves the label as the recycled holder last had it.
            switch (img.status) {
                case BEFORE_UPLOAD:
                    holder.mTvStatus.setVisibility(View.VISIBLE);
                    holder.mTvStatus.setText(R.string.status_upload_watting);
                    break;
                case IN_UPLOAD:
                    holder.mTvStatus.setVisibility(View.VISIBLE);
                    holder.mTvStatus.setText(R.string.status_uploading);
                    break;
                case COMPLETE_UPLOAD:
                    holder.mTvStatus.setVisibility(View.GONE);
                    break;
                case FAIL_UPLOAD:
                    holder.mTvStatus.setVisibility(View.VISIBLE);
                    holder.mTvStatus.setText(R.string.status_upload_fail);
                    break;
                default:
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * Swaps the list reference, so items added to the old list afterwards are no longer shown.
         */
        public void setData(List<ScheduleImg> data) {
            this.mData = data;
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(ScheduleImgItemClick listener) {
            this.mItemClickListener = listener;
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private final RoundedImageView mImageView;
            private final TextView mTvStatus;
            private ScheduleImgItemClick mListener;

            public ViewHolder(View itemView, ScheduleImgItemClick listener) {
                super(itemView);
                mImageView = (RoundedImageView) itemView.findViewById(R.id.iv_schedule_img_item);
                mTvStatus = (TextView) itemView.findViewById(R.id.tv_upload_status);
                this.mListener = listener;
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Reports the layout position; with no listener, the click does nothing.
                    mListener.onItemClick(v, getLayoutPosition());
                }
            }
        }
    }
}
