/*
 * Shows LiveTopicBean topics in a RecyclerView and reports row taps through the nested
 * OnItemClickLitener. Each row has an image loaded through ImageLoader and the topic title.
 * onCreateViewHolder inflates topic_list_item, and MyViewHolder binds its views with ButterKnife.
 * onBindViewHolder then fills the row, sets the edge padding views, and attaches the tap handler.
 * The adapter keeps a reference to the caller's list rather than a copy, so any change to that
 * list shows only in rows bound afterwards.
 */
package com.quavelio.starspace.adapter.live;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.live.LiveTopicBean;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.util.List;

/**
 * 直播话题列表Adapter
 */
public class LiveTopicAdapter extends RecyclerView.Adapter<LiveTopicAdapter.MyViewHolder> {

    /**
     * A null list makes getItemCount throw, so the constructor must receive a list.
     */
    private List<LiveTopicBean> topics;

    private Context context;

    /**
     * Being static, it holds no reference to the adapter. Its fields are package-visible so that
     * the binder class in this package can assign them.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.topic_img)
        ImageView topicImg;

        @Bind(R.id.topic_tv)
        TextView topicTv;

        @Bind(R.id.left_padding)
        View leftPadding;

        @Bind(R.id.right_padding)
        View rightPadding;

        @Bind(R.id.root)
        RelativeLayout root;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public LiveTopicAdapter(Context context, List<LiveTopicBean> topics) {
        this.context = context;
        this.topics = topics;
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A null entry still counts as an item. Its image and title are cleared.
        LiveTopicBean topic = topics.get(position);
        if (topic != null) {
            ImageLoader.display(holder.topicImg, topic.getImg(), DisplayConfig.get16To9DefImgOptions());
            holder.topicTv.setText(topic.getTitle());
        } else {
            holder.topicImg.setImageDrawable(null);
            holder.topicTv.setText("");
        }

        // Only the ends get outer spacing. With 3 items, 0 shows left padding, 1 shows none, and 2
        // shows right. A single item is both first and last, so it gets both left and right
        // padding.
        if (position == 0) {
            holder.leftPadding.setVisibility(View.VISIBLE);
            holder.rightPadding.setVisibility(position == topics.size() - 1 ? View.VISIBLE : View.GONE);
        } else if (position == topics.size() - 1) {
            holder.leftPadding.setVisibility(View.GONE);
            holder.rightPadding.setVisibility(View.VISIBLE);
        } else {
            holder.leftPadding.setVisibility(View.GONE);
            holder.rightPadding.setVisibility(View.GONE);
        }

        // A handler is attached only if a listener is set when the row is bound. The position
        // passed is the one captured for this bind.
        if (mOnItemClickLitener != null) {
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the row takes its layout params from the RecyclerView, which
        // adds the view itself later.
        View view = LayoutInflater.from(context).inflate(R.layout.topic_list_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    /**
     * TopicAdapter stores a listener of this same type, so one callback can serve both adapters.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
