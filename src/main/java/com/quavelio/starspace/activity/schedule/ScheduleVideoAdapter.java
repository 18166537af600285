/*
 * Adapter for the videos linked to a trip: rows whose type equals TYPE_LIVE get a live card built
 * in code, and every other row gets an inflated card with cover, title and play count. Each holder
 * keeps its row's ScheduleVideoDetail and position, and passes the detail to ScheduleVideoListener
 * when clicked. Live holders add themselves to mLiveItems when created, so refreshLives can push
 * counts from a LiveEvent into each one whose video id matches.
 */
package com.quavelio.starspace.activity.schedule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.event.LiveEvent;
import com.quavelio.starspace.module.live.widget.LiveItemView;
import com.quavelio.starspace.utils.DisplayUtil;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.util.LinkedList;
import java.util.List;

/**
 * @DESCRIPTION: 行程详情中关联的视频的适配器
 */
public class ScheduleVideoAdapter extends RecyclerView.Adapter {

    /**
     * Raw type values found in the data; getItemViewType turns TYPE_LIVE into view type 1 and
     * everything else, TYPE_NORMAL included, into 0.
     */
    private static final int TYPE_NORMAL = 8;
    private static final int TYPE_LIVE = 4;

    private Context mContext;
    private List<VideoList> mData;
    /**
     * Every live holder created is appended here and none is removed, so refreshLives reaches
     * recycled holders too.
     */
    private LinkedList<LiveItem> mLiveItems;
    private LinkedList<VideoItem> mVideoItems;
    ScheduleVideoListener mListener;

    public ScheduleVideoAdapter(Context context, List<VideoList> data, ScheduleVideoListener listener) {
        mContext = context;
        mData = data;
        mListener = listener;
        mLiveItems = new LinkedList<>();
        mVideoItems = new LinkedList<>();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, type 4 gives view type 1 (live), while 8 or any other value gives 0
        // (video).
        switch (mData.get(position).type) {
            case TYPE_LIVE:
                return 1;
            case TYPE_NORMAL:
            default:
                return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType yields only 0 or 1, so one of the two cases always builds the holder.
        Item item = null;
        switch (viewType) {
            case 0:
                item = new VideoItem(LayoutInflater.from(mContext).inflate(R.layout.item_schedule_video, parent, false));
                break;
            case 1:
                item = new LiveItem();
                break;
            default:
                break;
        }
        return item;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Item) holder).setView(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here, but setData clears the list in place and so needs it
        // to be non-null.
        return mData == null ? 0 : mData.size();
    }

    public void setData(List<VideoList> data) {
        // Copies into the list passed to the constructor, so the caller's list changes as well.
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Each live holder checks the event's id against its own row, so calling this for any video is
     * harmless.
     */
    public void refreshLives(LiveEvent event) {
        for (LiveItem item : mLiveItems) {
            item.refreshData(event);
        }
    }

    /**
     * 用于判断是直播还是视频的viewholder
     */
    class Item extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected ScheduleVideoDetail mContent;

        public Item(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        public void setView(int position) {
            // The position is stored as the view's tag so that VideoItem.onClick can redraw its
            // row.
            mContent = mData.get(position).vo;
            itemView.setTag(position);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(mContent);
            }
        }
    }

    class LiveItem extends Item {

        public LiveItem() {
            // The live card's view is built in code rather than inflated, and the holder registers
            // itself for refreshLives.
            super(new LiveItemView(mContext, 2, DisplayUtil.dip2px(165.0F)));
            mLiveItems.add(this);
        }

        public void setData(VideoDetail detail) {
            ((LiveItemView) itemView).setLiveData(detail);
        }

        @Override
        public void setView(int position) {
            super.setView(position);
            ((LiveItemView) itemView).setLiveData(mContent);
        }

        public void refreshData(LiveEvent event) {
            // Matches when the event's video id equals seqId or relaVedioId; the counts are
            // written as strings into the shared detail object, so later binds of this row show
            // them too.
            VideoDetail detail = mContent;
            if (event.getVideoId().equals(detail.seqId) || event.getVideoId().equals(detail.relaVedioId)) {
                detail.viewNum = String.valueOf(event.getViews());
                detail.playNum = String.valueOf(event.getPlayNum());
                detail.comments = String.valueOf(event.getComments());
                detail.likes = String.valueOf(event.getLikes());
                ((LiveItemView) itemView).setLiveData(detail);
            }
        }
    }

    class VideoItem extends Item {
        private final RoundedImageView mCoverImage;
        private final TextView mTvContent;
        private final TextView mTvCheckTimes;

        public VideoItem(View itemView) {
            super(itemView);
            mCoverImage = (RoundedImageView) itemView.findViewById(R.id.img_cover);
            mTvContent = (TextView) itemView.findViewById(R.id.txt_content);
            mTvCheckTimes = (TextView) itemView.findViewById(R.id.txt_view);
            mVideoItems.add(this);
        }

        @Override
        public void setView(int position) {
            super.setView(position);
            ImageLoader.display(mCoverImage, mContent.screenshot, DisplayConfig.getDefBigImgCoverOptions());
            mTvContent.setText(mContent.title);
            mTvCheckTimes.setText(String.valueOf(mContent.playNum));
        }

        @Override
        public void onClick(View v) {
            // 更新本地视频的播放量
            try {
                // Bumps the local play count before opening the video, so "12" becomes "13" and
                // the row is redrawn at its tagged position.
                int plays = Integer.valueOf(mContent.playNum) + 1;
                mContent.playNum = String.valueOf(plays);
                ScheduleVideoAdapter.this.notifyItemChanged((int) v.getTag());
            } catch (NumberFormatException e) {
                // 播放量缺失或不是整数时不更新
            }
            // The listener is called whether or not the count could be updated.
            super.onClick(v);
        }
    }

    public interface ScheduleVideoListener {
        void onItemClick(ScheduleVideoDetail videoDetail);
    }
}
