/*
 * A RecyclerView adapter that shows a fixed header view at position 0, followed by one row per
 * Moment, so adapter position n maps to list index n-1. Each row holder adds itself to mItems when
 * it is created. refreshProgress walks those holders to push upload progress or a failure onto the
 * row whose moment is still sending and whose create time matches the event. Row clicks and the
 * row view's delete, more and retry callbacks are passed to the StarMomentListener along with the
 * bound moment.
 */
package com.quavelio.starspace.module.moment.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quavelio.starspace.R;
import com.quavelio.starspace.event.UploadProgressEvent;
import com.quavelio.starspace.module.moment.model.Moment;
import com.quavelio.starspace.module.moment.widget.MomentItemView;

import java.util.LinkedList;

public class StarMomentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LinkedList<Moment> mContents;

    private StarMomentListener mListener;

    private boolean mIsOwn;

    private Context mContext;

    private View mHeaderView;
    /**
     * Holders are added here on creation, including ones that are currently detached;
     * refreshProgress skips those with no adapter position.
     */
    private LinkedList<Item> mItems;

    private static final int VIEW_TYPE_DEF = 0;

    private static final int VIEW_TYPE_HEADER = 1;

    public StarMomentAdapter(Context context, LinkedList<Moment> contents, boolean isOwn, StarMomentListener listener,
                             View headerView) {
        mContext = context;
        mContents = contents;
        mIsOwn = isOwn;
        mListener = listener;
        mHeaderView = headerView;
        mItems = new LinkedList<>();
    }

    @Override
    public int getItemCount() {
        // The header always counts as one item, so null contents gives 1 and three moments give 4.
        return mContents != null ? mContents.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return VIEW_TYPE_HEADER;

            default:
                return VIEW_TYPE_DEF;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header occupies position 0, so position 1 binds mContents.get(0).
        if (getItemViewType(position) != VIEW_TYPE_HEADER) {
            ((Item) holder).setData(mContents.get(position - 1));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                // ViewHolder is abstract, hence the empty anonymous subclass wrapping the single
                // shared header view.
                holder = new RecyclerView.ViewHolder(mHeaderView) {
                };
                break;

            default:
                holder = new Item();
                break;
        }
        return holder;
    }

    private class Item extends RecyclerView.ViewHolder implements View.OnClickListener, MomentItemView.MomentItemListener {
        private Moment mData;

        private int mProgress;

        public Item() {
            super(new MomentItemView(mContext, 1));
            itemView.setOnClickListener(this);
            ((MomentItemView) itemView).setListener(this);
            mItems.add(this);
        }

        @Override
        public void onClick(View v) {
            mListener.onItemClick(mData);
        }


        /**
         * Binding resets mProgress to 0 because holders are reused, and a stale higher value would
         * make setProgress ignore the new moment's early updates.
         */
        public void setData(Moment moment) {
            mData = moment;
            ((MomentItemView) itemView).setMomentData(mData);
            mProgress = 0;
            ((MomentItemView) itemView).setProgress(0);
            if (mIsOwn) {
                ((MomentItemView) itemView).setOwn(true);
            }
        }

        /**
         * Updates only move forward past mProgress. For video, 99 or more stores and shows 99 in
         * the tip while the bar gets the raw value, so 100 gives bar 100 and tip 99. For images,
         * the bar stays at 0 and the tip gets chunkIndex + 1 and the image count, so chunkIndex 2
         * of 5 images passes 3 and 5.
         */
        public void setProgress(int progress, long chunkIndex) {
            // resource type 2: video, 1: images
            if (mData.getResourceType() == 2) {
                if (progress >= 99) {
                    mProgress = 99;
                    ((MomentItemView) itemView).setProgress(progress);
                    ((MomentItemView) itemView).setTip(mContext.getString(R.string.txt_sending_video, mProgress));
                } else if (progress > mProgress) {
                    ((MomentItemView) itemView).setProgress(progress);
                    mProgress = progress;
                    ((MomentItemView) itemView).setTip(mContext.getString(R.string.txt_sending_video, progress));
                }
            } else if (mData.getResourceType() == 1) {
                if (progress > mProgress) {
                    ((MomentItemView) itemView).setProgress(0);
                    int totalCount = mData.getImgList().size();
                    ((MomentItemView) itemView).setTip(mContext.getString(R.string.txt_sending_img, chunkIndex + 1, totalCount));
                    mProgress = progress;
                }
            }
        }

        public void setSendFailed() {
            // Status -2 is set on both the model and the view; refreshProgress only matches status
            // -1, so this row gets no later updates.
            mData.setStatus(-2);
            ((MomentItemView) itemView).setStatus(-2);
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
    }

    public interface StarMomentListener {
        void onItemClick(Moment moment);

        void onDelClick(Moment moment);

        void onMoreClick(Moment moment);

        void onTryAgainClick(Moment moment);
    }

    public void refreshProgress(UploadProgressEvent event) {
        for (Item item : mItems) {
            // only moments still being sent (status -1) that match the event
            if (item.getAdapterPosition() != RecyclerView.NO_POSITION && item.mData.getStatus() == -1
                    && event.createTime.equals(item.mData.getCreateTime())) {
                // Type 2 carries a fraction scaled to a percent and truncated by the cast, so
                // 0.456 becomes 45. Type 5 marks failure, and other types are ignored.
                switch (event.type) {
                    case 2:
                        item.setProgress((int) (event.progress * 100.0F), event.chunkIndex);
                        break;

                    case 5:
                        item.setSendFailed();
                        break;
                }
                // Stops after the first matching holder, so at most one row is updated per event.
                break;
            }
        }
    }
}
