/*
 * Feeds a mixed home feed of MultiItem entries into a RecyclerView, choosing one of seven cell
 * kinds from each item's type code. getItemViewType maps the code to a view type and
 * onCreateViewHolder builds the matching holder. onBindViewHolder uses the same view type to cast
 * the item's vo to the matching model and hand it to that holder. Moment, act and live cells use
 * custom item views built in code, while topic, banner, SNS and news cells share one inflated
 * layout with a 16:9 cover. Each of the seven holder kinds keeps its bound model and passes it to
 * the matching HomeActListener method on click, while unknown codes get an empty placeholder that
 * binds nothing.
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

public class HomeActAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids used only inside this adapter; they differ from the MultiItem type codes, e.g.
     * code 3 maps to VIEW_TYPE_BANNER (4) and code 5 to VIEW_TYPE_TOPIC (3).
     */
    private static final int VIEW_TYPE_DEFAULT = 0;
    private static final int VIEW_TYPE_MOMENT = 1;
    private static final int VIEW_TYPE_ACT = 2;
    private static final int VIEW_TYPE_TOPIC = 3;
    private static final int VIEW_TYPE_BANNER = 4;
    private static final int VIEW_TYPE_LIVE = 5;
    private static final int VIEW_TYPE_SNS = 6;
    private static final int VIEW_TYPE_NEWS = 7;

    private List<MultiItem> mContents;
    private Context mContext;
    private HomeActListener mListener;
    /**
     * Read once at construction; the cover-and-text holders size their covers from it.
     */
    private int mScreenWidth;

    public HomeActAdapter(Context context, List<MultiItem> contents, HomeActListener listener) {
        this.mContext = context;
        this.mContents = contents;
        this.mListener = listener;
        this.mScreenWidth = ScreenUtil.getScreenWidth(mContext);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mContents != null ? mContents.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Any code outside 1 to 7 leaves VIEW_TYPE_DEFAULT in place.
        int viewType = VIEW_TYPE_DEFAULT;
        // maps the item's content type to the adapter's view type
        switch (mContents.get(position).type) {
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
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Recomputes the view type so each holder cast matches what onCreateViewHolder built; each
        // item's vo must be the model class for its type code, or the cast throws
        // ClassCastException.
        int viewType = getItemViewType(position);
        switch (viewType) {
            // Default cells show a blank view and have nothing to bind.
            case VIEW_TYPE_DEFAULT:
                break;
            case VIEW_TYPE_MOMENT:
                ((MomentItem) holder).setData((Moment) mContents.get(position).vo);
                break;
            case VIEW_TYPE_ACT:
                ((ActItem) holder).setData((StarAct) mContents.get(position).vo);
                break;
            case VIEW_TYPE_TOPIC:
                ((TopicItem) holder).setData((TopicBean) mContents.get(position).vo);
                break;
            case VIEW_TYPE_BANNER:
                ((BannerItem) holder).setData((Banner) mContents.get(position).vo);
                break;
            case VIEW_TYPE_LIVE:
                ((LiveItem) holder).setData((VideoDetail) mContents.get(position).vo);
                break;
            case VIEW_TYPE_SNS:
                ((SnsItem) holder).setData((SNSListInfo) mContents.get(position).vo);
                break;
            case VIEW_TYPE_NEWS:
                ((NewsItem) holder).setData((NewsListInfo) mContents.get(position).vo);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // onBindViewHolder casts holders back by this same mapping, so the two switches must stay
        // in step when a type is added.
        switch (viewType) {
            case VIEW_TYPE_MOMENT:
                holder = new MomentItem();
                break;
            case VIEW_TYPE_ACT:
                holder = new ActItem();
                break;
            case VIEW_TYPE_TOPIC:
                // The four cover-and-text kinds inflate item_act_def, while moment, act and live
                // cells create their views in code.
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
                // Bare View with no click listener, used for unknown type codes.
                holder = new RecyclerView.ViewHolder(new View(mContext)) {
                };
                break;
        }
        return holder;
    }

    /**
     * Cell click callbacks, one per content kind; each gets the model last bound to the clicked
     * cell.
     */
    public interface HomeActListener {
        void onMomentClicked(Moment moment);

        void onActClicked(StarAct act);

        void onTopicClicked(TopicBean topic);

        void onBannerClicked(Banner banner);

        void onLiveClicked(VideoDetail live);

        void onSnsClicked(SNSListInfo sns);

        void onNewsClicked(NewsListInfo news);
    }

    /**
     * Registers each holder as its whole cell's click listener, so subclasses only supply onClick
     * and their data.
     */
    private abstract class Item extends RecyclerView.ViewHolder implements View.OnClickListener {

        public Item(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }
    }

    private class MomentItem extends Item {

        /**
         * Model last given to setData; onClick passes it to the listener.
         */
        private Moment mData;

        public MomentItem() {
            // The item view built here is itemView itself; setData casts itemView back to
            // MomentItemView.
            super(new MomentItemView(mContext, 2));
        }

        @Override
        public void onClick(View v) {
            mListener.onMomentClicked(mData);
        }

        public void setData(Moment data) {
            this.mData = data;
            ((MomentItemView) itemView).setMomentData(this.mData);
        }
    }

    private class ActItem extends Item {

        private StarAct mData;

        public ActItem() {
            // Same pattern as MomentItem, with ActItemView as itemView.
            super(new ActItemView(mContext, 0));
        }

        @Override
        public void onClick(View v) {
            mListener.onActClicked(mData);
        }

        public void setData(StarAct data) {
            this.mData = data;
            ((ActItemView) itemView).setActData(this.mData);
        }
    }

    class LiveItem extends Item  {

        private VideoDetail mData;

        public LiveItem() {
            // Same pattern, with LiveItemView as itemView.
            super(new LiveItemView(mContext, 0));
        }

        @Override
        public void onClick(View v) {
            mListener.onLiveClicked(mData);
        }

        public void setData(VideoDetail data) {
            this.mData = data;
            ((LiveItemView) itemView).setLiveData(this.mData);
        }
    }

    /**
     * Cover image, mask and title come from item_act_def; the three holders below repeat this
     * setup for other models.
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

            // Cover and mask share one params object for a full-width 16:9 box, so the mask always
            // matches the cover; e.g. a 1080-pixel-wide screen gives 1080 * 9 / 16 = 607 after
            // integer division.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    mScreenWidth * 9 / 16);
            mCoverImg.setLayoutParams(lp);
            mMask.setLayoutParams(lp);
        }

        @Override
        public void onClick(View v) {
            mListener.onTopicClicked(mData);
        }

        public void setData(TopicBean data) {
            this.mData = data;
            // Topic cells show largeCoverImg with the 16:9 default image options and topicTitle as
            // text.
            ImageLoader.display(mCoverImg, this.mData.largeCoverImg, DisplayConfig.get16To9DefImgOptions());
            mContentTxt.setEText(data.topicTitle);
        }
    }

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

            // Same full-width 16:9 sizing as TopicItem.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    mScreenWidth * 9 / 16);
            mCoverImg.setLayoutParams(lp);
            mMask.setLayoutParams(lp);
        }

        @Override
        public void onClick(View v) {
            mListener.onBannerClicked(mData);
        }

        public void setData(Banner data) {
            this.mData = data;
            // Banner cells take the cover from getScreenshot and the text from getContent.
            ImageLoader.display(mCoverImg, this.mData.getScreenshot(), DisplayConfig.get16To9DefImgOptions());
            mContentTxt.setEText(data.getContent());
        }
    }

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

            // Same full-width 16:9 sizing as TopicItem.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    mScreenWidth * 9 / 16);
            mCoverImg.setLayoutParams(lp);
            mMask.setLayoutParams(lp);
        }

        @Override
        public void onClick(View v) {
            mListener.onSnsClicked(mData);
        }

        public void setData(SNSListInfo data) {
            this.mData = data;
            // SNS cells take the cover from screenshot and the text from content.
            ImageLoader.display(mCoverImg, this.mData.screenshot, DisplayConfig.get16To9DefImgOptions());
            mContentTxt.setEText(data.content);
        }
    }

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

            // Same full-width 16:9 sizing as TopicItem.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    mScreenWidth * 9 / 16);
            mCoverImg.setLayoutParams(lp);
            mMask.setLayoutParams(lp);
        }

        @Override
        public void onClick(View v) {
            mListener.onNewsClicked(mData);
        }

        public void setData(NewsListInfo data) {
            this.mData = data;
            // News cells take the cover from coverImg1 and the text from title.
            ImageLoader.display(mCoverImg, this.mData.coverImg1, DisplayConfig.get16To9DefImgOptions());
            mContentTxt.setEText(this.mData.title);
        }
    }
}
