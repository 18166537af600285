/*
 * Feeds a grid of LiveTopicBean topics. Each cell is drawn as a checkbox image and a title, and
 * their look depends on the topic's isSelect flag. A tap on a cell only reports its position to
 * OnItemSelectClickListener and never changes a flag itself. The caller has to update the topic,
 * and the new look appears only when getView runs again for that cell.
 */
package com.quavelio.starspace.adapter.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.live.LiveTopicBean;

import java.util.List;

/**
 * 直播话题列表Adapter
 */
public class SelectTopicGridAdapter extends BaseAdapter {

    private List<LiveTopicBean> topics;

    private Context context;

    public SelectTopicGridAdapter(Context context, List<LiveTopicBean> topics) {
        this.context = context;
        this.topics = topics;
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public LiveTopicBean getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ids are just positions, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled cell already carries its holder in its tag, so only new cells are inflated
        // and bound with ButterKnife.
        if (convertView == null) {
            // Inflating with no parent means the layout root's own layout params are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.select_topic_grid_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        LiveTopicBean topic = getItem(position);
        if (topic != null) {
            viewHolder.topicTitleTv.setText(topic.getTitle());
            // A selected topic gets select_topic_item_bg and yellow text. Any other topic gets
            // no_select_topic_item_bg and grey-white text.
            if (topic.isSelect()) {
                viewHolder.topicCb.setImageResource(R.drawable.select_topic_item_bg);
                viewHolder.topicTitleTv.setTextColor(context.getResources().getColor(R.color.yellow_ffd00c));
            } else {
                viewHolder.topicCb.setImageResource(R.drawable.no_select_topic_item_bg);
                viewHolder.topicTitleTv.setTextColor(context.getResources().getColor(R.color.white_bfbfbf));
            }
        }

        // A new handler is set on every call, so a recycled cell reports its current position. The
        // listener is checked only at tap time, so it can be set after the grid is shown.
        viewHolder.topic_item_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemSelectClickListener != null) {
                    onItemSelectClickListener.onItemSelectClick(position);
                }
            }
        });

        return convertView;
    }

    static class ViewHolder {

        @Bind(R.id.topic_cb)
        ImageView topicCb;

        @Bind(R.id.topic_title_tv)
        TextView topicTitleTv;

        @Bind(R.id.topic_item_root)
        RelativeLayout topic_item_root;

        ViewHolder(View view) {

            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemSelectClickListener {

        void onItemSelectClick(int position);
    }

    private OnItemSelectClickListener onItemSelectClickListener;

    public void setOnItemSelectClickListener(OnItemSelectClickListener onItemSelectClickListener) {
        this.onItemSelectClickListener = onItemSelectClickListener;
    }
}
