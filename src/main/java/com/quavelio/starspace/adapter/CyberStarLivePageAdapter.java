/*
 * RecyclerView adapter for a live video list. Each MultiItem's vo is bound as a VideoDetail into a
 * CyberStarLiveItemView, behind an optional header at position 0 that shifts every data index by
 * one. The setHeadOn* methods forward pull-to-refresh move, refresh and complete events to the
 * header's SwipeHeadView, and they do nothing until the header holder exists. Row, portrait and
 * topic clicks go to one CyberStarLiveListItemOnClickListener. Under a GridLayoutManager the
 * header and footer each take a full row.
 */
package com.quavelio.starspace.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.http.parser.MultiItem;
import com.quavelio.starspace.module.live.widget.CyberStarLiveItemView;
import com.quavelio.starspace.ui.SwipeHeadView;

import java.util.List;

public class CyberStarLivePageAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    public static final int TYPE_NORMAL = 1000;
    public static final int TYPE_HEADER = 1001;
    public static final int TYPE_FOOTER = 1002;

    private Context mContext;
    private List<MultiItem> mLiveList;
    private View headerView;
    private View footerView;
    private CyberStarLiveListItemOnClickListener mItemOnClickListener;
    private RecyclerView mRecyclerView;
    /**
     * Set only when the header holder is created, so setHeadOn* calls are ignored before that.
     */
    HeaderViewHolder headerViewHolder;
    private OnRefreshListener onRefreshListener;
    /**
     * When false, bound rows show the topic text in color_888888. The topic click is still routed
     * to the listener.
     */
    private boolean isTopicTvClick = true;


    public interface CyberStarLiveListItemOnClickListener {
        void onItemClick(VideoDetail videoDetail);
        void onAvatarClick(VideoDetail videoDetail);
        void onTopicClick(VideoDetail videoDetail);
    }

    private boolean haveHeaderView() {
        return headerView != null;
    }

    private boolean isHeaderView(int position) {
        return haveHeaderView() && position == 0;
    }

    /**
     * Called from both onAttachedToRecyclerView and addHeaderView, so whichever runs later
     * installs the lookup. The lookup checks header and footer state each time it is asked. With
     * span count 3, the header position gets 3 spans and every other row gets 1.
     */
    private void ifGridLayoutManager() {
        if (mRecyclerView == null) return;
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (isHeaderView(position) || isFooterView(position))
                            ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    private boolean isFooterView(int position) {
        return haveFooterView() && position == getItemCount() - 1;
    }

    public boolean haveFooterView() {
        return footerView != null;
    }

    public CyberStarLivePageAdapter(Context context, List<MultiItem> liveList, CyberStarLiveListItemOnClickListener itemOnClickListener) {
        this.mContext = context;
        this.mLiveList = liveList;
        this.mItemOnClickListener = itemOnClickListener;
    }

    public CyberStarLivePageAdapter(Context context, List<MultiItem> liveList, CyberStarLiveListItemOnClickListener itemOnClickListener, boolean isTopicTvClick) {
        this.mContext = context;
        this.mLiveList = liveList;
        this.mItemOnClickListener = itemOnClickListener;
        this.isTopicTvClick = isTopicTvClick;
    }


    @Override
    public int getItemViewType(int position) {
        if (isHeaderView(position)) {
            return TYPE_HEADER;
        } else if (isFooterView(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
           // The footer type inflates its own cyber_star_recycler_header layout and is not stored
           // in headerViewHolder, so the setHeadOn* calls only reach the header.
           if (viewType == TYPE_FOOTER){
               return new HeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cyber_star_recycler_header,viewGroup,false),mContext);
           }
        if (viewType == TYPE_HEADER) {
            headerViewHolder = new HeaderViewHolder(headerView,mContext);
            return headerViewHolder;
        }

        // Normal rows build their view in code rather than inflating it from viewGroup.
        return new CyberStarLiveItem(new CyberStarLiveItemView(mContext));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Only data rows are bound. With a header, adapter position p reads mLiveList.get(p - 1),
        // so position 1 shows the first item. The vo must be a VideoDetail, or the cast fails.
        if (viewHolder instanceof CyberStarLiveItem) {
            if (headerView!=null){
                ((CyberStarLiveItem) viewHolder).setData((VideoDetail) mLiveList.get(position-1).vo, isTopicTvClick);
            }else {
                ((CyberStarLiveItem) viewHolder).setData((VideoDetail) mLiveList.get(position).vo, isTopicTvClick);
            }

        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        try {
            // Only the first attached RecyclerView is kept; later attachments leave mRecyclerView
            // unchanged. Errors from the layout manager setup are printed, not thrown.
            if (null == mRecyclerView && mRecyclerView != recyclerView) mRecyclerView = recyclerView;
            ifGridLayoutManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero items, and a header adds one.
        int count = (mLiveList == null ? 0 : mLiveList.size());
        if (headerView != null) {
            count++;
        }
        return count;
    }

    /**
     * Arguments are passed in order to HeaderViewHolder.onMove.
     */
    public void setHeadOnMove(int offset,boolean autoRefresh,boolean isDrag){
        if(headerViewHolder!=null){
            headerViewHolder.onMove(offset,autoRefresh,isDrag);
        }
    }
    public void setHeadOnRefresh(){
        if(headerViewHolder!=null){
            headerViewHolder.onRefresh();
        }
    }
    public void setHeadOnComplete(){
        if(headerViewHolder!=null){
            headerViewHolder.onComplete();
        }
    }


    public void addHeaderView(View header) {
        // Only one header is allowed; a second call throws IllegalStateException.
        if (haveHeaderView()) {
            throw new IllegalStateException("headerview has already exists!");
        } else {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            header.setLayoutParams(params);
            headerView = header;
            ifGridLayoutManager();
            // Inserting at 0 moves every existing row down one position.
            notifyItemInserted(0);
        }
    }

    public MultiItem getItem(int position) {
        // Maps an adapter position to a list index the same way onBindViewHolder does. A null or
        // empty list returns null.
        if (mLiveList == null||mLiveList.size()==0) return null;
        if (headerView==null) {
            return mLiveList.get(position);
        }else {
            return mLiveList.get(position - 1);
        }
    }

    public static  class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Context context;
        private SwipeHeadView swipe_headview;

        public HeaderViewHolder(View headerView,Context context) {
            super(headerView);
            this.context = context;
            // The header view must contain a SwipeHeadView with id swipe_headview for the
            // forwarding methods below to work.
            swipe_headview = (SwipeHeadView) headerView.findViewById(R.id.swipe_headview);
        }


        @Override
        public void onClick(View view) {


        }

        public void onMove(int y, boolean isComplete, boolean automatic) {
            swipe_headview.onMove(y,isComplete,automatic);
        }

        public void onRefresh() {
            swipe_headview.onRefresh();
        }

        public void onComplete() {
            swipe_headview.onComplete();
        }

    }
    private abstract class Item extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Item(View itemView) {
            super(itemView);
            // Each row registers its holder as the click listener, so CyberStarLiveItem.onClick
            // compares the clicked view to tell row, portrait and topic clicks apart.
            itemView.setOnClickListener(this);
        }
    }

    class CyberStarLiveItem extends Item {
        private VideoDetail mData;

        View portrait;
        View topicTv;



        public CyberStarLiveItem(View root) {
            super(root);
            root.setOnClickListener(this);
            portrait = ((CyberStarLiveItemView) root).getPortraitContainer();
            portrait.setOnClickListener(this);
            topicTv = ((CyberStarLiveItemView)root).getTopicTv();
            topicTv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == itemView) {
                // mData is the item from the most recent setData call. The listener is called
                // without a null check, so one must be passed to the constructor.
                mItemOnClickListener.onItemClick(this.mData);
            } else if (v == portrait) {
                mItemOnClickListener.onAvatarClick(this.mData);
            } else if (v == topicTv){
                mItemOnClickListener.onTopicClick(mData);
            }
        }

        public void setData(VideoDetail item, boolean isTopicTvClick) {
            mData = item;
            ((CyberStarLiveItemView) itemView).setCyberStarLiveData(item);
            // The gray color is applied only when isTopicTvClick is false. Otherwise the color set
            // by setCyberStarLiveData stays.
            if (!isTopicTvClick){
                ((CyberStarLiveItemView) itemView).setTopicTvColor(R.color.color_888888);
            }
        }
    }
}
