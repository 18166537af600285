/*
 * Feeds a RecyclerView of news rows, with an optional single header view at adapter position 0
 * ahead of the items. getDataPosition translates adapter positions to list indices, and
 * getItemCount adds one for the header. Each content row shows the title, the first image, the
 * source, the view count and the time. A row's title is drawn gray when a Preferences entry for
 * its newsId matches that id, and a click reports the item to the registered listener. setData
 * replaces the list, while appendDatas grows it in place.
 */
package com.quavelio.starspace.module.starnews.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.starnews.model.NewsListInfo;
import com.quavelio.starspace.utils.TimeUtils;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.util.List;

import utils.Preferences;

public class StarNewsMediaAdapter extends RecyclerView.Adapter {

    public static final int HEAD = 0;
    public static final int CONTENT = 1;
    private LayoutInflater inflater;
    private Context mContext;
    private List<NewsListInfo> newsList;
    private View headView;
    private NewsItemClickListener mListener;

    public StarNewsMediaAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == HEAD) {
            // The header holder wraps the one headView instance, so at most one header row can
            // exist.
            holder = new RecyclerView.ViewHolder(headView) {
            };
        } else {
            View v = inflater.inflate(R.layout.item_headline_news, parent, false);
            holder = new MediaViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Header rows need no binding; their content comes from the view passed to addHeadView.
        if (viewType != HEAD) {
            MediaViewHolder vh = (MediaViewHolder) holder;
            final NewsListInfo item = newsList.get(getDataPosition(position));
            Preferences pf = new Preferences(mContext);
            // A stored value equal to the newsId marks the item as read. StarNewsMediaFm writes
            // that entry when a row is clicked.
            String id = pf.getString(item.newsId, "");
            vh.tvTitle.setText(item.title);
            if (item.newsId.equals(id)) {
                vh.tvTitle.setTextColor(mContext.getResources().getColor(R.color.head_txt_888));
            } else {
                vh.tvTitle.setTextColor(mContext.getResources().getColor(R.color.head_txt_333));
            }
            if (!TextUtils.isEmpty(item.imgSrc)) {
                // imgSrc may hold several comma-separated sources. The field itself is cut down to
                // the first one, so later binds of the same item see a single source.
                String[] srcs = item.imgSrc.split(",");
                if (srcs.length > 1) {
                    item.imgSrc = srcs[0];
                }
                ImageLoader.display(vh.imgNews, item
                        .imgSrc, DisplayConfig.get1To1DefImgOptions());
            }
            vh.tvFrom.setText(item.from);
            vh.views.setText(item.views + mContext.getString(R.string.head_news_views));
            if (!TextUtils.isEmpty(item.ptime)) {
                vh.tvTime.setText(TimeUtils.getTime(item.ptime, TimeUtils.DATE_FORMAT_FOR_NEWS));
            }
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onNewsItemClick(item);
                    }
                }
            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        return headView == null || position != 0 ? CONTENT : HEAD;
    }

    @Override
    public int getItemCount() {
        if (newsList == null) {
            return headView == null ? 0 : 1;
        } else {
            return headView == null ? newsList.size() : newsList.size() + 1;
        }
    }

    /**
     * 这种方法只适用于获取一个头部view的情况,若有多个head,则需要修改
     */
    private int getDataPosition(int position) {
        // With a header, adapter position 3 maps to list index 2. Without a header, positions and
        // indices match.
        return headView != null && position > 0 ? position - 1 : position;
    }

    public void setData(List<NewsListInfo> newsList) {
        this.newsList = newsList;
        notifyDataSetChanged();
    }

    /**
     * Has to be set before the RecyclerView queries the adapter, because getItemViewType and
     * getItemCount read headView on every call.
     */
    public void addHeadView(View headView) {
        this.headView = headView;
    }

    public void appendDatas(List<NewsListInfo> appendItems) {
        newsList.addAll(appendItems);
        // The new range starts just after the old items, shifted by one for the header. With 10
        // old items and 5 new ones, the size is 15 and the start is 15 - 5 + 1 = 11, covering
        // positions 11 to 15. The items are added to the same list that was given to setData.
        notifyItemRangeInserted(newsList.size() - appendItems.size() + 1, appendItems.size());
    }

    class MediaViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private ImageView imgNews;
        private TextView tvFrom;
        private TextView views;
        private TextView tvTime;
        private View root;

        public MediaViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            tvTitle = (TextView) itemView.findViewById(R.id.tv_headline_news_title);
            imgNews = (ImageView) itemView.findViewById(R.id.img_headline_news);
            views = (TextView) itemView.findViewById(R.id.tv_headline_views);
            tvTime = (TextView) itemView.findViewById(R.id.tv_news_time);
            tvFrom = (TextView) itemView.findViewById(R.id.tv_news_from);
        }
    }

    public interface NewsItemClickListener {
        void onNewsItemClick(NewsListInfo newsInfo);
    }

    public void setNewsItemClickListener(NewsItemClickListener listener) {
        this.mListener = listener;
    }
}
