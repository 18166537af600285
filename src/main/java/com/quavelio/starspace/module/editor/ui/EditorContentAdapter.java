/*
 * A RecyclerView adapter whose rows are the moments still being published, followed by the server
 * contents. The first getPublishingCount() positions index mPublishingMoments, and later positions
 * index mContents shifted by that count. Holders add themselves to per-kind lists when created, so
 * refreshLives, refreshNews and refreshProgress can redraw matching rows directly without
 * notifying the adapter. Clicks are forwarded to EditorContentListener with the row's bound
 * content or moment.
 */
package com.quavelio.starspace.module.editor.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.app.AppInfoManager;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.event.LiveEvent;
import com.quavelio.starspace.event.UploadProgressEvent;
import com.quavelio.starspace.module.editor.model.EditorContent;
import com.quavelio.starspace.module.live.widget.LiveItemView;
import com.quavelio.starspace.module.moment.model.Moment;
import com.quavelio.starspace.module.moment.widget.MomentItemView;
import com.quavelio.starspace.utils.FormatUtil;
import com.quavelio.starspace.utils.TimeUtils;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.util.LinkedList;
import java.util.List;

/**
 * 星编主页的信息流：先是发表中的片刻，后面是服务器返回的内容（片刻、直播、新闻）
 */
public class EditorContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * VIEW_TYPE_DEFAULT covers content types this adapter does not know and gets an empty
     * placeholder row.
     */
    private static final int VIEW_TYPE_DEFAULT = 0;
    private static final int VIEW_TYPE_PUBLISHING = 1;
    private static final int VIEW_TYPE_MOMENT = 2;
    private static final int VIEW_TYPE_LIVE = 3;
    private static final int VIEW_TYPE_NEWS = 4;

    private Context mContext;
    /**
     * Whether the page is the signed-in user's own; only then the more buttons show.
     */
    private boolean mIsOwn;
    /**
     * Compared with EditorHomeFm.PAGE_EDITOR_INFORMATION when a MomentItem is created, to choose
     * its display mode.
     */
    private long mPageType;
    /**
     * Both lists are the caller's own objects, stored by reference. Changes to them show up only
     * after the caller notifies the adapter.
     */
    private LinkedList<Moment> mPublishingMoments;
    private List<EditorContent> mContents;
    private EditorContentListener mListener;
    /**
     * Holders are added on creation and never removed. These lists therefore contain every holder
     * ever created, including recycled ones now bound to other data, which is why each refresh
     * method checks the holder's bound data.
     */
    private LinkedList<PublishingItem> mPublishingItems;
    private LinkedList<LiveItem> mLiveItems;
    private LinkedList<NewsItem> mNewsItems;
    /**
     * A news id with a stored string in this store counts as already read.
     */
    private AppInfoManager mNewsRead;

    public EditorContentAdapter(Context context, boolean isOwn, long pageType, LinkedList<Moment> publishingMoments,
                                List<EditorContent> contents, EditorContentListener listener) {
        mContext = context;
        mIsOwn = isOwn;
        mPageType = pageType;
        mPublishingMoments = publishingMoments;
        mContents = contents;
        mListener = listener;
        mPublishingItems = new LinkedList<>();
        mLiveItems = new LinkedList<>();
        mNewsItems = new LinkedList<>();
        mNewsRead = AppInfoManager.getInstance(SZApp.getAppContext());
    }

    /**
     * A null publishing list counts as zero rows.
     */
    private int getPublishingCount() {
        return mPublishingMoments != null ? mPublishingMoments.size() : 0;
    }

    @Override
    public int getItemCount() {
        // For example, 2 publishing moments and 5 contents give 7 rows. A null mContents
        // contributes none.
        return getPublishingCount() + (mContents != null ? mContents.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 publishing moments, position 1 is a publishing row and position 3 maps to
        // mContents index 1.
        if (position < getPublishingCount()) {
            return VIEW_TYPE_PUBLISHING;
        }
        // mContents is not null-checked. When it is null, getItemCount stops at the publishing
        // rows, so this line is not reached.
        switch (mContents.get(position - getPublishingCount()).getType()) {
            case EditorContent.TYPE_MOMENT:
                return VIEW_TYPE_MOMENT;
            case EditorContent.TYPE_LIVE:
                return VIEW_TYPE_LIVE;
            case EditorContent.TYPE_NEWS:
                return VIEW_TYPE_NEWS;
            default:
                return VIEW_TYPE_DEFAULT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_PUBLISHING:
                return new PublishingItem();
            case VIEW_TYPE_MOMENT:
                return new MomentItem();
            case VIEW_TYPE_LIVE:
                return new LiveItem();
            case VIEW_TYPE_NEWS:
                // Only news rows are inflated from a layout. The other holders build their item
                // view in code.
                return new NewsItem(LayoutInflater.from(mContext).inflate(R.layout.item_star_content_news, parent, false));
            default:
                // An anonymous holder over a blank View gives unknown content a row that draws
                // nothing and takes no clicks.
                return new RecyclerView.ViewHolder(new View(mContext)) {
                };
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Publishing rows come first, so their position is used unshifted. Content holders get the
        // shifted index. The default holder is neither kind and is left unbound.
        if (holder instanceof PublishingItem) {
            ((PublishingItem) holder).setData(mPublishingMoments.get(position));
        } else if (holder instanceof Item) {
            ((Item) holder).setView(mContents.get(position - getPublishingCount()));
        }
    }

    /**
     * Redraws the live rows showing the event's video; the fragment has already copied the new
     * counts into the content's VideoDetail.
     */
    public void refreshLives(LiveEvent event) {
        // Every registered live holder is checked, including off-screen ones, and each one whose
        // bound video has the event's id is redrawn.
        for (LiveItem item : mLiveItems) {
            if (item.mContent != null && item.mContent.getLive() != null) {
                VideoDetail live = item.mContent.getLive();
                if (event.getVideoId().equals(live.seqId)) {
                    ((LiveItemView) item.itemView).setLiveData(live);
                }
            }
        }
    }

    /**
     * Redraws the views count and the read state of the row showing this news.
     */
    public void refreshNews(EditorContent content) {
        // Rows are matched by EditorContent.equals, and every match is refreshed.
        for (NewsItem item : mNewsItems) {
            if (content.equals(item.mContent)) {
                item.refreshData();
            }
        }
    }

    public void refreshProgress(UploadProgressEvent event) {
        // Only a moment still in status -1 with the event's createTime matches. The loop stops at
        // the first match, whatever the event type.
        for (PublishingItem item : mPublishingItems) {
            // only moments still being sent (status -1) that match the event
            if (item.mData != null && item.mData.getStatus() == -1 && event.createTime.equals(item.mData.getCreateTime())) {
                // Type 2 carries progress as a fraction, e.g. 0.456 becomes 45. Type 5 marks
                // failure. Any other type is ignored.
                switch (event.type) {
                    case 2:
                        item.setProgress((int) (event.progress * 100.0F), event.chunkIndex);
                        break;
                    case 5:
                        item.setSendFailed();
                        break;
                }
                break;
            }
        }
    }

    /**
     * onItemClick and onMoreClick are overloaded: the EditorContent versions serve server rows,
     * and the Moment versions serve publishing rows.
     */
    public interface EditorContentListener {
        void onItemClick(EditorContent content);

        void onContentClick(EditorContent content, int position);

        void onMoreClick(EditorContent content);

        void onItemClick(Moment moment);

        void onDelClick(Moment moment);

        void onMoreClick(Moment moment);

        void onTryAgainClick(Moment moment);
    }

    /**
     * 发表中的片刻：进度、失败重发、删除
     */
    private class PublishingItem extends RecyclerView.ViewHolder implements View.OnClickListener,
            MomentItemView.MomentItemListener {
        /**
         * mProgress keeps the highest progress shown, so a late or lower event never moves the
         * display backwards.
         */
        private Moment mData;
        private int mProgress;

        PublishingItem() {
            super(new MomentItemView(mContext, MomentItemView.MODE_MOMENT_LIST));
            itemView.setOnClickListener(this);
            ((MomentItemView) itemView).setListener(this);
            mPublishingItems.add(this);
        }

        void setData(Moment moment) {
            mData = moment;
            ((MomentItemView) itemView).setMomentData(mData);
            // Resetting here makes a recycled holder start from zero for its new moment.
            mProgress = 0;
            ((MomentItemView) itemView).setProgress(0);
            ((MomentItemView) itemView).setOwn(mIsOwn);
        }

        /**
         * For a video, progress 99 or more always updates: the bar takes the raw value while the
         * tip shows 99. Otherwise only a rise updates, so with events 40, 30 and 100, 30 is
         * skipped and 100 gives bar 100 and tip 99.
         */
        void setProgress(int progress, long chunkIndex) {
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
                // For images the bar stays at 0, and the tip counts pictures: chunkIndex 1 of a
                // 3-image list shows 2 and 3.
                if (progress > mProgress) {
                    ((MomentItemView) itemView).setProgress(0);
                    int totalCount = mData.getImgList().size();
                    ((MomentItemView) itemView).setTip(mContext.getString(R.string.txt_sending_img, chunkIndex + 1, totalCount));
                    mProgress = progress;
                }
            }
        }

        void setSendFailed() {
            // Setting -2 on the moment itself means a rebind still shows the failure. It also
            // stops refreshProgress from matching this moment, which requires -1.
            mData.setStatus(-2);
            ((MomentItemView) itemView).setStatus(-2);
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
    }

    /**
     * Base holder of the server contents: clicks report the bound content.
     */
    private class Item extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Null until the first setView. The click handler passes whatever is bound at the time of
         * the click.
         */
        EditorContent mContent;

        Item(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            mListener.onItemClick(mContent);
        }

        void setView(EditorContent content) {
            mContent = content;
        }
    }

    /**
     * For server moments only the more button reaches the listener. The delete and retry callbacks
     * do nothing.
     */
    private class MomentItem extends Item implements MomentItemView.MomentItemListener {
        MomentItem() {
            // the information page shows the related stars and the more button
            super(new MomentItemView(mContext, mPageType == EditorHomeFm.PAGE_EDITOR_INFORMATION
                    ? MomentItemView.MODE_EDITOR_INFO : MomentItemView.MODE_EDITOR_HOME));
            ((MomentItemView) itemView).setListener(this);
        }

        @Override
        void setView(EditorContent content) {
            super.setView(content);
            ((MomentItemView) itemView).setEditorContentData(content);
            ((MomentItemView) itemView).setOwn(mIsOwn);
        }

        @Override
        public void onDelClick() {
        }

        @Override
        public void onMoreClick() {
            mListener.onMoreClick(mContent);
        }

        @Override
        public void onTryAgainClick() {
        }
    }

    private class LiveItem extends Item {
        LiveItem() {
            // Registration lets refreshLives find this holder later.
            super(new LiveItemView(mContext, LiveItemView.MODE_DEFAULT));
            mLiveItems.add(this);
        }

        @Override
        void setView(EditorContent content) {
            super.setView(content);
            ((LiveItemView) itemView).setLiveData(content.getLive());
        }
    }

    private class NewsItem extends Item {
        private ImageView mCoverImg;
        private TextView mContentTxt;
        private TextView mFromTxt;
        private TextView mViewsTxt;

        NewsItem(View itemView) {
            super(itemView);
            mCoverImg = (ImageView) itemView.findViewById(R.id.img_cover);
            mContentTxt = (TextView) itemView.findViewById(R.id.txt_content);
            mFromTxt = (TextView) itemView.findViewById(R.id.txt_from);
            mViewsTxt = (TextView) itemView.findViewById(R.id.txt_views);
            // Registration lets refreshNews find this holder later.
            mNewsItems.add(this);
        }

        /**
         * Reads mContent, so it must run only after setView has bound content.
         */
        void refreshData() {
            mViewsTxt.setText(FormatUtil.convertCount(mContent.getViews()));
            // news read before is drawn grey
            boolean readState = mNewsRead.getString(String.valueOf(mContent.getRelatedId()), null) != null;
            // Read news is drawn in the lighter grey and unread news in the darker one.
            mContentTxt.setTextColor(readState ? Color.parseColor("#888888") : Color.parseColor("#333333"));
        }

        @Override
        void setView(EditorContent content) {
            super.setView(content);
            // mContent is already set by super.setView, so the fields below read the newly bound
            // content.
            ImageLoader.display(mCoverImg, mContent.getScreenshot(), DisplayConfig.get16To9DefTinyImgOptions());
            mContentTxt.setText(mContent.getContent());
            // The source and the creation time, formatted with the news date pattern, fill the
            // string resource's two placeholders.
            mFromTxt.setText(String.format(mContext.getString(R.string.txt_news_from), mContent.getFrom(),
                    TimeUtils.getTime(mContent.getCreateTime(), TimeUtils.DATE_FORMAT_FOR_NEWS)));
            refreshData();
        }
    }
}
