/*
 * Feeds a RecyclerView that mixes live-video and moment rows from one MultiItem list, followed by
 * a single footer row that shows loading, no-more, failure, idle or empty state. The row type
 * comes from the class of each entry's vo, and onCreateViewHolder builds the matching holder.
 * External events such as moment updates, network loss and upload progress are applied by
 * searching either the list or the created moment holders and then notifying the affected rows.
 * loadState is read only when the footer is bound, so a new state appears only after that row is
 * rebound.
 */
package com.quavelio.starspace.adapter.rvadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.event.MomentEvent;
import com.quavelio.starspace.event.NetworkEvent;
import com.quavelio.starspace.event.UploadProgressEvent;
import com.quavelio.starspace.http.parser.MultiItem;
import com.quavelio.starspace.module.live.widget.CyberStarLiveItemView;
import com.quavelio.starspace.module.moment.model.Moment;
import com.quavelio.starspace.module.moment.widget.CStarMomentItemView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LoadMoreAdapter extends RecyclerView.Adapter {

    /**
     * View-type ids; they only need to differ from one another.
     */
    private static final int FOOT_TYPE = 20;
    public static final int LIVE_TYPE = 21;
    public static final int MOMENT_TYPE = 22;

    /**
     * 刷新
     */
    public static final int LOADING = 0;
    /**
     * 到底
     */
    public static final int NOMORE = 1;
    /**
     * 错误
     */
    public static final int LOAD_FAILD = 2;
    /**
     * 啥也不显示
     */
    public static final int IDLE = 3;

    private Context mContext;
    /**
     * emptyTxt and drawableRes come from setEmptyView and are shown only when the footer is the
     * sole row.
     */
    private String emptyTxt;
    private boolean mIsOwn;
    private CyberStarLiveListItemOnClickListener mItemOnClickListener;
    /**
     * Moment holders registered by CStarMomentItem's constructor; refreshProgress searches these
     * because upload progress must reach a live view, not a list entry.
     */
    private LinkedList<CStarMomentItem> mItems;
    private CStarMomentListener mListener;
    private int drawableRes;
    private final List<MultiItem> mLiveList;
    /**
     * Starts as IDLE, so an empty list shows a blank footer rather than the empty view until some
     * load state is set.
     */
    private int loadState = IDLE;

    public LoadMoreAdapter(Context context,
            CyberStarLiveListItemOnClickListener itemOnClickListener, CStarMomentListener listener,
            boolean isOwn) {
        // Passes null videos, which the main constructor turns into an empty list.
        this(context, null, itemOnClickListener, listener, isOwn);
    }

    public LoadMoreAdapter(Context context, List<MultiItem> videos,
            CyberStarLiveListItemOnClickListener itemOnClickListener, CStarMomentListener listener,
            boolean isOwn) {
        this.mContext = context;
        // The caller's list is copied, so later changes to it do not reach the adapter; use
        // addAll, replaceAll or the remove methods instead.
        this.mLiveList = videos == null ? new ArrayList<MultiItem>() : new ArrayList<>(videos);
        this.mItemOnClickListener = itemOnClickListener;
        this.mListener = listener;
        this.mIsOwn = isOwn;
        this.mItems = new LinkedList<>();
    }

    public void addAll(List<MultiItem> liveList) {
        mLiveList.addAll(liveList);
        notifyDataSetChanged();
    }

    public void clear() {
        mLiveList.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns null for an empty list or an out-of-range position; for example, the footer position
     * equals the list size, and the exception is printed instead of thrown.
     */
    public MultiItem getItem(int position) {
        if (mLiveList.size() == 0) {
            return null;
        }

        MultiItem i;
        try {
            i = mLiveList.get(position);
        } catch (Exception e) {
            i = null;
            e.printStackTrace();
        }

        return i;
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so the count is at least 1 even with no data.
        return mLiveList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer; with 3 entries the count is 4 and position 3 is
        // the footer. Other positions are typed by the class of their vo.
        if (getItemCount() - 1 == position) {
            return FOOT_TYPE;
        } else if (mLiveList.get(position).vo instanceof VideoDetail) {
            return LIVE_TYPE;
        } else if (mLiveList.get(position).vo instanceof Moment) {
            return MOMENT_TYPE;
        }

        // A vo that is neither VideoDetail nor Moment is also typed LIVE_TYPE.
        return LIVE_TYPE;
    }

    public int getLoadState() {
        return loadState;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (getItemViewType(i) == FOOT_TYPE) {
            FootHolder footHolder = (FootHolder) holder;
            // A count of 1 means there are no entries: any state other than IDLE shows the empty
            // view with the configured image and text, while IDLE hides everything.
            if (getItemCount() == 1) {//没数据的情况下，更改footview显示状态
                if (loadState != IDLE) {
                    footHolder.changToEmptyView();
                    footHolder.setEmpty(drawableRes, emptyTxt);
                } else {
                    footHolder.changToIdle();
                }
            } else {
                switch (loadState) {
                    case LOADING:
                        footHolder.changToLoading();
                        break;
                    case NOMORE:
                        footHolder.changToNoMore();
                        break;
                    case LOAD_FAILD:
                        footHolder.changToFail();
                        break;
                    case IDLE:
                        footHolder.changToIdle();
                        break;
                    default:
                        footHolder.changToIdle();
                        break;
                }
            }
        } else if (getItemViewType(i) == MOMENT_TYPE) {
            CStarMomentItem item = (CStarMomentItem) holder;
            // This cast holds because getItemViewType returns MOMENT_TYPE only when the vo is a
            // Moment.
            item.setData((Moment) mLiveList.get(i).vo);
        } else {
            CyberStarLiveItem item = (CyberStarLiveItem) holder;
            item.setData((VideoDetail) mLiveList.get(i).vo, mLiveList.get(i));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == FOOT_TYPE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_foot_view,
                    viewGroup, false);
            return new FootHolder(view);
        } else if (i == MOMENT_TYPE) {
            // Moment and live holders build their own views in code, so viewGroup is used only for
            // the footer.
            return new CStarMomentItem();
        } else {
            return new CyberStarLiveItem();
        }
    }

    public void onMomentEvent(MomentEvent event) {
        // Finds the first moment whose dynamic id equals the event's. index stays 0 when nothing
        // matches, but the data null check stops any change in that case.
        int index = 0;
        Moment data = null;
        for (int i = 0; i < mLiveList.size(); i++) {
            Object obj = mLiveList.get(i).vo;
            if (obj instanceof Moment) {
                if (((Moment) obj).getDynamicId().equals(event.getMoment().getDynamicId())) {
                    data = (Moment) obj;
                    index = i;
                    break;
                }
            }
        }
        if (data != null) {
            Moment updateData = event.getMoment();
            switch (event.getType()) {
                case MomentEvent.TYPE_DEL://删除
                    // A delete removes the row and returns early to skip notifyItemChanged; if the
                    // list is now empty, the listener is asked to refresh.
                    mLiveList.remove(index);
                    notifyItemRemoved(index);
                    if (mLiveList.size() == 0) {
                        mListener.refresh();
                    }
                    return;
                case MomentEvent.TYPE_ADD_COMMENT://增加评论
                    // Comment events adjust the local count by one, while like, unlike and view
                    // events copy the counts from the event's moment.
                    data.setComments(data.getComments() + 1);
                    break;
                case MomentEvent.TYPE_DEL_COMMENT://减少评论
                    data.setComments(data.getComments() - 1);
                    break;
                case MomentEvent.TYPE_LIKE:
                case MomentEvent.TYPE_UNLIKE:
                    data.setLikes(updateData.getLikes());
                    break;
                case MomentEvent.TYPE_VIEW://更新
                    data.setLikes(updateData.getLikes());
                    data.setComments(updateData.getComments());
                    data.setViews(updateData.getViews());
                    break;
            }
            // Only the matched row is rebound.
            notifyItemChanged(index);
        }
    }

    public void onNetworkEvent(NetworkEvent event) {
        // Acts only on TYPE_NONE; every moment with status -1 becomes -2, then all rows are
        // rebound.
        if (event.getEventType() == NetworkEvent.TYPE_NONE) { //将发送中的动态置为发送失败
            for (int i = 0; i < mLiveList.size(); i++) {
                Object obj = mLiveList.get(i).vo;
                if (obj instanceof Moment) {
                    if (((Moment) obj).getStatus() == -1) {
                        ((Moment) obj).setStatus(-2);//发送失败
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    public void refreshProgress(UploadProgressEvent event) {
        CStarMomentItem item = null;
        // Matches the first holder whose current moment has status -1 and the event's createTime,
        // so progress goes to the view that is showing the sending moment.
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).mData.getStatus() == -1 &&
                    event.createTime.equals(mItems.get(i).mData.getCreateTime())) {
                item = mItems.get(i);
                break;
            }
        }
        if (item == null) {
            return;
        }
        switch (event.type) {
            case UploadProgressEvent.TYPE_UPDATE_PROGRESS:
                // event.progress is multiplied by 100 and truncated by the int cast; for example,
                // 0.425 becomes 42.
                item.setProgress((int) (event.progress * 100), event.chunkIndex);
                break;
            case UploadProgressEvent.TYPE_ERROR:
                item.setSendFailed();
                break;
        }
    }

    public void removeItem(MultiItem item) {
        if (item == null || mLiveList == null) {
            return;
        }

        // The index is found first so the right row can be notified after the entry is removed.
        for (int i = 0; i < mLiveList.size(); i++) {
            if (mLiveList.get(i).equals(item)) {
                mLiveList.remove(item);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    public void removeMoment(Moment moment) {
        for (int i = 0; i < mLiveList.size(); i++) {
            Object obj = mLiveList.get(i).vo;
            // Only Moment entries are compared, and only the first equal one is removed.
            if (obj instanceof Moment && obj.equals(moment)) {
                mLiveList.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    public void replaceAll(List<MultiItem> liveList) {
        // Clears and refills the list in place, because the field is final.
        mLiveList.clear();
        mLiveList.addAll(liveList);
        notifyDataSetChanged();
    }

    public void setEmptyView(int drawable, String txt) {
        drawableRes = drawable;
        emptyTxt = txt;
    }

    /**
     * Does not notify; the footer shows the new state only when it is next bound.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    /**
     * Base for holders whose whole item view is clickable, with clicks sent to the subclass's
     * onClick.
     */
    private abstract class Item extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Item(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }
    }

    /**
     * Holds the footer's child views. Each changTo method makes at most one of loadFail, loading,
     * emptyView and noMore visible; changToIdle hides all four.
     */
    private class FootHolder extends RecyclerView.ViewHolder {
        private View loadFail;
        private View noMore;
        private View loading;
        private View emptyView;
        private ImageView emptyIv;
        private TextView emptyTv;
        private View idle;

        FootHolder(View itemView) {
            super(itemView);
            loadFail = itemView.findViewById(R.id.load_fail);
            noMore = itemView.findViewById(R.id.no_more);
            loading = itemView.findViewById(R.id.loading);
            emptyView = itemView.findViewById(R.id.rl_empty);
            emptyIv = (ImageView) itemView.findViewById(R.id.iv_empty);
            emptyTv = (TextView) itemView.findViewById(R.id.tv_empty);
            idle = itemView.findViewById(R.id.idle);
        }

        void changToEmptyView() {
            loadFail.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            noMore.setVisibility(View.GONE);
        }

        void changToFail() {
            loadFail.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            noMore.setVisibility(View.GONE);
        }

        void changToIdle() {
            loadFail.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            noMore.setVisibility(View.GONE);
        }

        void changToLoading() {
            loadFail.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
            noMore.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }

        void changToNoMore() {
            loadFail.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            noMore.setVisibility(View.VISIBLE);
        }

        public void setEmpty(int resId, String txt) {
            emptyIv.setImageResource(resId);
            emptyTv.setText(txt);
        }
    }

    private class CyberStarLiveItem extends Item {

        private View btnMore;
        private VideoDetail mData;
        private MultiItem multiItem;
        private View topicTv;

        public CyberStarLiveItem() {
            // The item view is built in code with the adapter's context rather than inflated from
            // a layout.
            super(new CyberStarLiveItemView(mContext));
        }

        @Override
        public void onClick(View v) {
            // Dispatches by which view was clicked. btnMore receives this listener only when the
            // signed-in user created the video.
            if (v == btnMore) {
                mItemOnClickListener.onBtnMore(mData, multiItem);
            } else if (v == itemView) {
                mItemOnClickListener.onItemClick(mData);
            } else if (v == topicTv) {
                mItemOnClickListener.onTopicClick(mData);
            }
        }

        public void setData(VideoDetail detail, MultiItem item) {
            mData = detail;
            multiItem = item;
            ((CyberStarLiveItemView) itemView).setCyberStarLiveData(detail);

            // The signed-in user's uid is read on every bind, and the more button is wired only
            // when it matches the video's creator.
            long mUid = Global.getUser().getUid();
            User user = detail.getCreateUser();
            if (user != null && mUid == user.getUid()) {
                btnMore = ((CyberStarLiveItemView) itemView).getBtnMore();
                btnMore.setOnClickListener(this);
            }
            topicTv = ((CyberStarLiveItemView) itemView).getTopicTv();
            topicTv.setOnClickListener(this);
        }
    }

    private class CStarMomentItem extends RecyclerView.ViewHolder
            implements View.OnClickListener,
            CStarMomentItemView.MomentItemListener {

        private Moment mData;
        private int mProgress;

        public CStarMomentItem() {
            // Each new moment holder adds itself to mItems so that refreshProgress can find it
            // later.
            super(new CStarMomentItemView(mContext, 1));
            itemView.setOnClickListener(this);
            ((CStarMomentItemView) itemView).setListener(this);
            mItems.add(this);
        }

        @Override
        public void onClick(View v) {
            mListener.onItemClick(mData);
        }

        @Override
        public void onDelClick() {
            mListener.onDelClick(mData);
        }

        @Override
        public void onMoreClick() {
            mListener.onMoreClick(mData);
        }

        @Override
        public void onTryAgainClick() {
            mListener.onTryAgainClick(mData);
        }

        public void setData(Moment data) {
            mData = data;
            ((CStarMomentItemView) itemView).setMomentData(data);
            // Progress resets to 0 on every bind, because a recycled holder may now show a
            // different moment.
            mProgress = 0;
            ((CStarMomentItemView) itemView).setProgress(mProgress);
            if (mIsOwn) {
                ((CStarMomentItemView) itemView).setOwn(true);
            }
        }

        public void setProgress(int progress, long chunkIndex) {
            // For videos, a value of 99 or more is shown, but the tip is pinned at 99. A smaller
            // value is shown only if it exceeds the last one, so 42 after 40 updates the view
            // while 38 after 42 is ignored.
            if (mData.getResourceType() == 2 /*视频*/) {
                if (progress >= 99) {
                    mProgress = 99;
                    ((CStarMomentItemView) itemView).setProgress(progress);
                    ((CStarMomentItemView) itemView).setTip(mContext.getString(
                            R.string.txt_sending_video, mProgress));
                } else if (progress > mProgress) {
                    ((CStarMomentItemView) itemView).setProgress(progress);
                    mProgress = progress;
                    ((CStarMomentItemView) itemView).setTip(mContext.getString(
                            R.string.txt_sending_video, mProgress));
                }
            } else if (mData.getResourceType() ==
                    1 /*图片*/) {
                // For images, the bar stays at 0 and the tip counts images instead: chunkIndex 0
                // with 3 images gives 1 and 3.
                if (progress > mProgress) {
                    ((CStarMomentItemView) itemView).setProgress(0);
                    ((CStarMomentItemView) itemView).setTip(mContext.getString(
                            R.string.txt_sending_img, chunkIndex + 1,
                            mData.getImgList().size()));
                    mProgress = progress;
                }
            }
        }

        public void setSendFailed() {
            // Marks both the data and the view as failed with -2, the same status that
            // onNetworkEvent uses.
            mData.setStatus(-2);
            ((CStarMomentItemView) itemView).setStatus(-2);
        }
    }

    /**
     * Callbacks for moment rows. refresh is called when a delete event leaves the list empty.
     */
    public interface CStarMomentListener {

        void onDelClick(Moment moment);

        void onItemClick(Moment moment);

        void onMoreClick(Moment moment);

        void onTryAgainClick(Moment moment);

        void refresh();
    }

    /**
     * Callbacks for live rows. onBtnMore fires only from the more button, which is wired just for
     * the viewer's own videos.
     */
    public interface CyberStarLiveListItemOnClickListener {

        void onBtnMore(VideoDetail videoDetail, MultiItem multiItem);

        void onItemClick(VideoDetail detail);

        void onTopicClick(VideoDetail videoDetail);
    }
}
