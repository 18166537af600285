/*
 * Feeds a RecyclerView with one fixed header view followed by one row per comment, so adapter
 * position p > 0 shows comment p − 1. The header is the view given to the constructor; it is
 * wrapped when a holder is created and never bound. Comment rows are CommentItemView holders that
 * keep their Comment and pass avatar taps and row taps to the CommentListener along with it. The
 * adapter reads the caller's list on every count and bind.
 */
package com.quavelio.starspace.module.moment.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quavelio.starspace.module.moment.model.Comment;
import com.quavelio.starspace.ui.CommentItemView;

import java.util.LinkedList;

/**
 * 帖子评论Adapter
 *
 */

public class MomentCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_DEFAULT = 0;
    private static final int VIEW_TYPE_HEADER = 1;

    private Context mContext;

    private LinkedList<Comment> mComments;

    private View mHeaderView;

    private CommentListener mListener;

    public MomentCommentAdapter(View headerView, Context context, LinkedList<Comment> comments,
                                CommentListener listener) {
        mHeaderView = headerView;
        mContext = context;
        mComments = comments;
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, whatever the list size.
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        } else {
            return VIEW_TYPE_DEFAULT;
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot is added for the header, and a null list still yields the header alone.
        if (mComments != null) {
            return mComments.size() + 1;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        // Header rows need no binding. Comment rows shift the index by one, e.g. position 3 shows
        // mComments.get(2).
        if (itemViewType == VIEW_TYPE_DEFAULT) {
            Item item = (Item) holder;
            item.setData(mComments.get(position - 1));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
                // header view.
                holder = new RecyclerView.ViewHolder(mHeaderView) {
                };
                break;
            case VIEW_TYPE_DEFAULT:
            default:
                holder = new Item();
                break;
        }
        return holder;
    }

    private class Item extends RecyclerView.ViewHolder implements View.OnClickListener,
            CommentItemView.CommentItemListener {

        private Comment mData;

        public Item() {
            // The row view is built in code with the adapter's context rather than inflated
            // against the parent.
            super(new CommentItemView(mContext));
            CommentItemView itemView = (CommentItemView) this.itemView;
            itemView.setCommentItemListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onAvatarClick() {
            // Reports the comment last given to setData, so the callback follows the row as views
            // are recycled.
            mListener.onAvatarClick(mData);
        }

        @Override
        public void onClick(View v) {
            mListener.onCommentClick(mData);
        }

        public void setData(Comment data) {
            mData = data;
            CommentItemView itemView = (CommentItemView) this.itemView;
            itemView.setData(data.getCommentUserImg(), data.getUserType(), data.getVipLevel(),
                    data.getCommentNickName(), data.getContent(), data.getCreateTime(),
                    data.getReplyCommentNickName(), data.getReplyCommentUserType(), data.getVipTitle());
        }
    }

    public interface CommentListener {

        void onAvatarClick(Comment comment);

        void onCommentClick(Comment comment);
    }
}
