/*
 * Shows LiveTopicBean topics in a RecyclerView using topic_grid_item cells. Each cell has an image
 * loaded through ImageLoader and the topic title. Rows are filled the same way as in
 * LiveTopicAdapter, but without the edge padding views. Taps go to a
 * LiveTopicAdapter.OnItemClickLitener, so a single callback can serve both adapters.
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

public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.MyTopicHolder> {

    private List<LiveTopicBean> topics;

    private Context context;

    /**
     * It is an inner, non-static class, so each holder keeps a reference to its adapter. Its
     * fields are package-visible so that the binder class in this package can assign them.
     */
    class MyTopicHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.topic_img)
        ImageView topicImg;

        @Bind(R.id.topic_tv)
        TextView topicTv;

        @Bind(R.id.root)
        RelativeLayout root;

        public MyTopicHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    public TopicAdapter(Context context, List<LiveTopicBean> topics) {
        this.context = context;
        this.topics = topics;
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    @Override
    public void onBindViewHolder(final MyTopicHolder holder, final int position) {
        LiveTopicBean topic = topics.get(position);
        // A null entry still counts as an item. Its image and title are cleared.
        if (topic != null) {
            ImageLoader.display(holder.topicImg, topic.getImg(), DisplayConfig.get16To9DefImgOptions());
            holder.topicTv.setText(topic.getTitle());
        } else {
            holder.topicImg.setImageDrawable(null);
            holder.topicTv.setText("");
        }
        // A handler is attached only if a listener is set when the row is bound. The position
        // passed is the one captured at that bind.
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
    public MyTopicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the RecyclerView adds the view itself, while the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.topic_grid_item, parent, false);
        MyTopicHolder holder = new MyTopicHolder(view);
        return holder;
    }

    private LiveTopicAdapter.OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(LiveTopicAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
