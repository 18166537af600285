/*
 * Shows a mixed feed in a RecyclerView, one row per MultiItem whose type field picks the row kind
 * and whose vo field carries that kind's data. getItemViewType maps type to a view-type constant,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder casts vo and hands it to
 * that holder's setData. Moments, acts and lives use item views built in code; topics, banners,
 * SNS and news inflate one shared cover layout sized to 16:9 of the screen width. Each holder
 * reports taps to the HomeActListener given to the constructor, passing the data it was bound with
 * last.
 */
package com.quavelio.starspace.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alnolia.phone.util.ScreenUtil;
import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.Banner;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.http.parser.MultiItem;
import com.quavelio.starspace.module.act.model.StarAct;
import com.quavelio.starspace.module.act.widget.ActItemView;
import com.quavelio.starspace.module.fandom.model.TopicBean;
import com.quavelio.starspace.module.live.widget.LiveItemView;
import com.quavelio.starspace.module.moment.model.Moment;
import com.quavelio.starspace.module.moment.widget.MomentItemView;
import com.quavelio.starspace.module.starnews.model.NewsListInfo;
import com.quavelio.starspace.module.starnews.model.SNSListInfo;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.util.List;

public class LivePageAdapter extends RecyclerView.Adapter {

    /**
     * View-type values run 0 to 7, each one more than the last; they are local to this adapter and
     * differ from the MultiItem.type values that getItemViewType translates.
     */
    public static final int VIEW_TYPE_DEFAULT = 0;
    public static final int VIEW_TYPE_MOMENT = 1;
    public static final int VIEW_TYPE_ACT = VIEW_TYPE_MOMENT + 1;
    public static final int VIEW_TYPE_TOPIC = VIEW_TYPE_ACT + 1;
    public static final int VIEW_TYPE_BANNER = VIEW_TYPE_TOPIC + 1;
    public static final int VIEW_TYPE_LIVE = VIEW_TYPE_BANNER + 1;
    public static final int VIEW_TYPE_SNS = VIEW_TYPE_LIVE + 1;
    public static final int VIEW_TYPE_NEWS = VIEW_TYPE_SNS + 1;
    private static final String VIDEO_ENCODEPARAM = "16X9";

    private Context mContext;
    /**
     * Held by reference, not copied, so the caller's later changes to the list show up once the
     * adapter is notified.
     */
    private List<MultiItem> mLivePages;

    private HomeActAdapter.HomeActListener mListener;
    /**
     * Read once in the constructor; each inflated holder derives its 16:9 cover height from it.
     */
    private int mScreenWidth;

    public LivePageAdapter(Context context, List<MultiItem> livePages, HomeActAdapter.HomeActListener listener) {
        mContext = context;
        mLivePages = livePages;
        mListener = listener;
        mScreenWidth = ScreenUtil.getScreenWidth(context);
    }

    /**
     * Returns null when the list is null or empty; otherwise position must be in range, since
     * List.get throws for anything else.
     */
    public MultiItem getItem(int position) {
        if (mLivePages == null || mLivePages.size() == 0) {
            return null;
        }
        return mLivePages.get(position);
    }

    @Override
    public int getItemCount() {
        if (mLivePages != null) {
            return mLivePages.size();
        } else {
            return 0;
        }
    }

    /**
     * The mapping is not one to one by value: type 3 becomes VIEW_TYPE_BANNER (4) and type 5
     * becomes VIEW_TYPE_TOPIC (3), so a new type needs a case here as well as in both switches
     * below. Unknown types fall to VIEW_TYPE_DEFAULT. No null check is needed, since RecyclerView
     * asks only for positions below getItemCount, which is 0 for a null list.
     */
    @Override
    public int getItemViewType(int position) {
        MultiItem item = mLivePages.get(position);
        int viewType = 0;
        switch (item.type) {
            case 1:
                viewType = VIEW_TYPE_MOMENT;
                break;
            case 2:
                viewType = VIEW_TYPE_ACT;
                break;
            case 3:
                viewType = VIEW_TYPE_BANNER;
                break;
            case 4:
                viewType = VIEW_TYPE_LIVE;
                break;
            case 5:
                viewType = VIEW_TYPE_TOPIC;
                break;
            case 6:
                viewType = VIEW_TYPE_NEWS;
                break;
            case 7:
                viewType = VIEW_TYPE_SNS;
                break;
            default:
                viewType = VIEW_TYPE_DEFAULT;
        }
        return viewType;
    }

    /**
     * Re-derives the view type and casts both holder and vo; a vo whose class does not match its
     * type throws ClassCastException. VIEW_TYPE_DEFAULT has no case here, so such rows stay empty.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_MOMENT:
                MomentItem momentItem = (MomentItem) holder;
                Moment moment = (Moment) mLivePages.get(position).vo;
                momentItem.setData(moment);
                break;
            case VIEW_TYPE_ACT:
                ActItem actItem = (ActItem) holder;
                StarAct act = (StarAct) mLivePages.get(position).vo;
                actItem.setData(act);
                break;
            case VIEW_TYPE_TOPIC:
                TopicItem topicItem = (TopicItem) holder;
                TopicBean topic = (TopicBean) mLivePages.get(position).vo;
                topicItem.setData(topic);
                break;
            case VIEW_TYPE_BANNER:
                BannerItem bannerItem = (BannerItem) holder;
                Banner banner = (Banner) mLivePages.get(position).vo;
                bannerItem.setData(banner);
                break;
            case VIEW_TYPE_LIVE:
                LiveItem liveItem = (LiveItem) holder;
                VideoDetail video = (VideoDetail) mLivePages.get(position).vo;
                liveItem.setData(video);
                break;
            case VIEW_TYPE_SNS:
                SnsItem snsItem = (SnsItem) holder;
                SNSListInfo sns = (SNSListInfo) mLivePages.get(position).vo;
                snsItem.setData(sns);
                break;
            case VIEW_TYPE_NEWS:
                NewsItem newsItem = (NewsItem) holder;
                NewsListInfo newsInfo = (NewsListInfo) mLivePages.get(position).vo;
                newsItem.setData(newsInfo);
                break;
        }
    }

    /**
     * Each case must build the holder class that onBindViewHolder casts to for the same type. The
     * four cover kinds inflate item_act_def with attachToRoot false, leaving RecyclerView to
     * attach the view; the default case wraps a bare empty View.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_MOMENT:
                holder = new MomentItem();
                break;
            case VIEW_TYPE_ACT:
                holder = new ActItem();
                break;
            case VIEW_TYPE_TOPIC:
                holder = new TopicItem(LayoutInflater.from(mContext).inflate(R.layout.item_act_def, parent, false));
                break;
            case VIEW_TYPE_BANNER:
                holder = new BannerItem(LayoutInflater.from(mContext).inflate(R.layout.item_act_def, parent, false));
                break;
            case VIEW_TYPE_LIVE:
                holder = new LiveItem();
                break;
            case VIEW_TYPE_SNS:
                holder = new SnsItem(LayoutInflater.from(mContext).inflate(R.layout.item_act_def, parent, false));
                break;
            case VIEW_TYPE_NEWS:
                holder = new NewsItem(LayoutInflater.from(mContext).inflate(R.layout.item_act_def, parent, false));
                break;
            default:
                holder = new RecyclerView.ViewHolder(new View(mContext)) {
                };
        }
        return holder;
    }

    /**
     * Moment row; its view is created directly with the fixed argument 2 rather than inflated.
     */
    private class MomentItem extends Item {

        private Moment mData;

        public MomentItem() {
            super(new MomentItemView(mContext, 2));
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // mData is whatever setData stored last, so a recycled row reports the moment it
            // currently shows.
            mListener.onMomentClicked(mData);
        }

        public void setData(Moment data) {
            mData = data;
            ((MomentItemView) itemView).setMomentData(mData);
        }

    }

    /**
     * Live row, package-visible unlike the other holders; its view is likewise built in code.
     */
    class LiveItem extends Item {

        private VideoDetail mData;

        public LiveItem() {
            super(new LiveItemView(mContext, 0));
        }

        @Override
        public void onClick(View view) {
            mListener.onLiveClicked(mData);
        }

        public void setData(VideoDetail data) {
            mData = data;
            ((LiveItemView) itemView).setLiveData(mData);
        }

    }

    /**
     * Act row, built in code like the moment and live rows.
     */
    private class ActItem extends Item {

        private StarAct mData;

        public ActItem() {
            super(new ActItemView(mContext, 1));
        }

        @Override
        public void onClick(View view) {
            mListener.onActClicked(mData);
        }

        public void setData(StarAct act) {
            mData = act;
            ((ActItemView) itemView).setActData(mData);
        }

    }

    /**
     * Topic row over the shared cover layout.
     */
    private class TopicItem extends Item {

        private TopicBean mData;
        private ImageView mCoverImg;
        private View mMask;
        private EmojiTextView mContentTxt;

        public TopicItem(View itemView) {
            super(itemView);
            mCoverImg = (ImageView) itemView.findViewById(R.id.img_cover);
            mMask = itemView.findViewById(R.id.img_mask);
            mContentTxt = (EmojiTextView) itemView.findViewById(R.id.txt_content);
            // The height is 9/16 of the screen width with integer division: a 1080 px screen gives
            // 9720 / 16 = 607 px. Cover and mask receive the same params object, so they share one
            // size.
            ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mScreenWidth * 9 / 16);
            mCoverImg.setLayoutParams(lp);
            mMask.setLayoutParams(lp);
        }

        @Override
        public void onClick(View view) {
            mListener.onTopicClicked(mData);
        }

        public void setData(TopicBean topic) {
            mData = topic;
            // Loads the large cover with the 16:9 default options; the title goes through
            // setEText.
            ImageLoader.display(mCoverImg, mData.largeCoverImg, DisplayConfig.get16To9DefImgOptions());
            mContentTxt.setEText(topic.topicTitle);
        }
    }

    /**
     * The constructor registers each holder as its own row click listener, so subclasses only
     * implement onClick, each routing the tap to the matching mListener callback. mListener is
     * used without a null check, so it must be set before any tap.
     */
    private abstract class Item extends RecyclerView.ViewHolder implements View.OnClickListener {

        public Item(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

    }

    /**
     * Banner row over the shared cover layout, sized like TopicItem.
     */
    private class BannerItem extends Item {

        private Banner mData;
        private ImageView mCoverImg;
        private View mMask;
        private EmojiTextView mContentTxt;

        public BannerItem(View itemView) {
            super(itemView);
            mCoverImg = (ImageView) itemView.findViewById(R.id.img_cover);
            mMask = itemView.findViewById(R.id.img_mask);
            mContentTxt = (EmojiTextView) itemView.findViewById(R.id.txt_content);
            ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mScreenWidth * 9 / 16);
            mCoverImg.setLayoutParams(lp);
            mMask.setLayoutParams(lp);
        }

        @Override
        public void onClick(View view) {
            mListener.onBannerClicked(mData);
        }

        public void setData(Banner banner) {
            mData = banner;
            // Banner data is read through getters, where the other cover rows read fields.
            ImageLoader.display(mCoverImg, mData.getScreenshot(), DisplayConfig.get16To9DefImgOptions());
            mContentTxt.setEText(mData.getContent());
        }

    }

    /**
     * SNS row over the shared cover layout, showing its screenshot and content.
     */
    private class SnsItem extends Item {

        private SNSListInfo mData;
        private ImageView mCoverImg;
        private View mMask;
        private EmojiTextView mContentTxt;

        public SnsItem(View itemView) {
            super(itemView);
            mCoverImg = (ImageView) itemView.findViewById(R.id.img_cover);
            mMask = itemView.findViewById(R.id.img_mask);
            mContentTxt = (EmojiTextView) itemView.findViewById(R.id.txt_content);
            ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mScreenWidth * 9 / 16);
            mCoverImg.setLayoutParams(lp);
            mMask.setLayoutParams(lp);
        }

        @Override
        public void onClick(View view) {
            mListener.onSnsClicked(mData);
        }

        public void setData(SNSListInfo sns) {
            mData = sns;
            ImageLoader.display(mCoverImg, mData.screenshot, DisplayConfig.get16To9DefImgOptions());
            mContentTxt.setEText(mData.content);
        }

    }

    /**
     * News row over the shared cover layout, using the first cover image and the title.
     */
    private class NewsItem extends Item {

        private NewsListInfo mData;
        private ImageView mCoverImg;
        private View mMask;
        private EmojiTextView mContentTxt;

        public NewsItem(View itemView) {
            super(itemView);
            mCoverImg = (ImageView) itemView.findViewById(R.id.img_cover);
            mMask = itemView.findViewById(R.id.img_mask);
            mContentTxt = (EmojiTextView) itemView.findViewById(R.id.txt_content);
            ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mScreenWidth * 9 / 16);
            mCoverImg.setLayoutParams(lp);
            mMask.setLayoutParams(lp);
        }

        @Override
        public void onClick(View view) {
            mListener.onNewsClicked(mData);
        }

        public void setData(NewsListInfo news) {
            mData = news;
            ImageLoader.display(mCoverImg, mData.coverImg1, DisplayConfig.get16To9DefImgOptions());
            mContentTxt.setEText(mData.title);
        }
    }

}
