/*
 * Feeds a RecyclerView with a fixed header view followed by a list of StarContent items, turning
 * each item's numeric type into one of several holder kinds. Topic, news and social posts get a
 * different layout depending on whether the sign flag is set. Adapter position 0 is always the
 * header, and position p shows content index p - 1, which is the index each holder's setView
 * receives. SNS, unsigned news, unsigned topic and live holders add themselves to per-kind lists
 * when created, and the public refresh methods walk those lists to update counts in place without
 * a rebind. Holder clicks go to the StarContentListener, either as a whole-row click or, for
 * social posts, as a click on one image in the grid.
 */
package com.quavelio.starspace.module.star.home;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnolia.phone.util.ScreenUtil;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.app.AppInfoManager;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.event.LiveEvent;
import com.quavelio.starspace.module.act.widget.ActItemView;
import com.quavelio.starspace.module.live.widget.LiveItemView;
import com.quavelio.starspace.module.moment.widget.MomentItemView;
import com.quavelio.starspace.module.star.model.StarContent;
import com.quavelio.starspace.module.star.util.StarUtil;
import com.quavelio.starspace.module.starnews.model.ImgInfo;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.ui.NineGridView;
import com.quavelio.starspace.utils.FormatUtil;
import com.quavelio.starspace.utils.TimeUtils;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class StarContentAdapter extends RecyclerView.Adapter {
    public static final int FREE_MODE = 1;
    public static final int LIMIT_FREE_MODE = 2;
    public static final int VIP_RIGHT_MODE = 3;
    private static final int VIEW_TYPE_DEFAULT = 0;
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_LIVE = 2;
    private static final int VIEW_TYPE_MOMENT = 3;
    private static final int VIEW_TYPE_BANNER = 4;
    private static final int VIEW_TYPE_ACTIVITY = 5;
    private static final int VIEW_TYPE_TOPIC = 6;
    private static final int VIEW_TYPE_TOPIC_UNSIGNED = 7;
    private static final int VIEW_TYPE_NEWS = 8;
    private static final int VIEW_TYPE_NEWS_UNSIGNED = 9;
    private static final int VIEW_TYPE_SNS = 10;
    private static final int VIEW_TYPE_SNS_UNSIGNED = 11;
    /**
     * Chooses between the signed and unsigned layouts for content types 5, 6 and 7;
     * getItemViewType reads it, so a change needs a full rebind, which setSign does.
     */
    private boolean mIsSign;
    private boolean mIsVip;
    /**
     * Screen width in pixels, read once in the constructor; NewsItem, TopicItem and BannerItem
     * derive image heights from it.
     */
    private int mScreenWidth;
    private Context mContext;
    private View mHeaderView;
    private List<StarContent> mContents;
    private StarContentListener mListener;
    /**
     * Filled by the LiveItem constructor and walked by refreshLives; the other three lists work
     * the same way for their holder kinds, and nothing in this adapter removes entries.
     */
    private LinkedList<LiveItem> mLiveItems;
    private LinkedList<SNSItem> mSnsItems;
    private LinkedList<UnsignedNewsItem> mNewsItems;
    private LinkedList<UnsignedTopicItem> mTopicItems;

    /**
     * Holds the read markers checked by UnsignedNewsItem: a stored string under a news item's
     * related id counts as read.
     */
    private AppInfoManager mNewsRead;

    public StarContentAdapter(Context context, List<StarContent> contents,
                              StarContentListener listener, View headerView) {
        mContext = context;
        mContents = contents;
        mListener = listener;
        mHeaderView = headerView;
        mLiveItems = new LinkedList<>();
        mSnsItems = new LinkedList<>();
        mNewsItems = new LinkedList<>();
        mTopicItems = new LinkedList<>();
        mScreenWidth = ScreenUtil.getScreenWidth(mContext);
        mNewsRead = AppInfoManager.getInstance(SZApp.getAppContext());
    }

    @Override
    public int getItemCount() {
        // One extra row for the header; with null contents only the header is shown. Example: 5
        // contents give a count of 6, with positions 1 to 5 mapping to content indices 0 to 4.
        return mContents != null ? mContents.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Content types outside 1 to 7 keep this default, which gets an empty placeholder View and
        // is never bound.
        int viewType = VIEW_TYPE_DEFAULT;
        if (position == 0) {
            viewType = VIEW_TYPE_HEADER;
        } else {
            // content type of the item -> view type
            switch (mContents.get(position - 1).getType()) {
                case 1:
                    viewType = VIEW_TYPE_MOMENT;
                    break;
                case 2:
                    viewType = VIEW_TYPE_ACTIVITY;
                    break;
                case 3:
                    viewType = VIEW_TYPE_BANNER;
                    break;
                case 4:
                    viewType = VIEW_TYPE_LIVE;
                    break;
                case 5:
                    // Type 5 example: with mIsSign true it becomes VIEW_TYPE_TOPIC and a
                    // TopicItem, and with it false VIEW_TYPE_TOPIC_UNSIGNED and an
                    // UnsignedTopicItem; types 6 and 7 pick news and social holders the same way.
                    viewType = mIsSign ? VIEW_TYPE_TOPIC : VIEW_TYPE_TOPIC_UNSIGNED;
                    break;
                case 6:
                    viewType = mIsSign ? VIEW_TYPE_NEWS : VIEW_TYPE_NEWS_UNSIGNED;
                    break;
                case 7:
                    viewType = mIsSign ? VIEW_TYPE_SNS : VIEW_TYPE_SNS_UNSIGNED;
                    break;
                default:
                    break;
            }
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and default rows carry no Item, so only the other rows are cast and bound, with
        // the position shifted by one to index mContents.
        if (position != 0 && getItemViewType(position) != VIEW_TYPE_DEFAULT) {
            ((Item) holder).setView(position - 1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_DEFAULT:
                // An empty anonymous subclass, because ViewHolder is abstract; it pairs with the
                // default view type.
                holder = new RecyclerView.ViewHolder(new View(mContext)) {
                };
                break;
            case VIEW_TYPE_HEADER:
                // Wraps the header view passed to the constructor; onBindViewHolder never binds
                // it.
                holder = new RecyclerView.ViewHolder(mHeaderView) {
                };
                break;
            case VIEW_TYPE_MOMENT:
                // Moment, live and activity holders build their item views in code instead of
                // inflating a layout, so parent is not used for them.
                holder = new MomentItem();
                break;
            case VIEW_TYPE_LIVE:
                holder = new LiveItem();
                break;
            case VIEW_TYPE_ACTIVITY:
                holder = new ActivityItem();
                break;
            case VIEW_TYPE_BANNER:
                holder = new BannerItem(LayoutInflater.from(mContext).inflate(R.layout
                        .item_star_content_banner, parent, false));
                break;
            case VIEW_TYPE_TOPIC:
                holder = new TopicItem(LayoutInflater.from(mContext).inflate(R.layout
                        .item_star_content_topic_sign, parent, false));
                break;
            case VIEW_TYPE_TOPIC_UNSIGNED:
                holder = new UnsignedTopicItem(LayoutInflater.from(mContext).inflate(R.layout
                        .item_star_content_topic,
                        parent, false));
                break;
            case VIEW_TYPE_NEWS:
                holder = new NewsItem(LayoutInflater.from(mContext).inflate(R.layout
                        .item_star_content_news_sign, parent, false));
                break;
            case VIEW_TYPE_NEWS_UNSIGNED:
                holder = new UnsignedNewsItem(LayoutInflater.from(mContext).inflate(R.layout
                        .item_star_content_news, parent, false));
                break;
            case VIEW_TYPE_SNS:
                holder = new SNSItem(LayoutInflater.from(mContext).inflate(R.layout
                        .item_star_content_sns, parent, false));
                break;
            // Uses the same layout as VIEW_TYPE_SNS; the separate view type keeps its own holder
            // pool while binding stays identical.
            case VIEW_TYPE_SNS_UNSIGNED:
                holder = new UnsignedSNSItem(LayoutInflater.from(mContext).inflate(R.layout
                        .item_star_content_sns, parent, false));
                break;
            default:
                break;
        }
        // Null only for view types not handled above, and every value getItemViewType returns has
        // a case.
        return holder;
    }

    public void refreshLives(LiveEvent event) {
        // Every live holder gets the event, and each one checks whether the event's video id
        // matches its own bound content.
        for (LiveItem item : mLiveItems) {
            item.refreshData(event);
        }
    }

    /**
     * The holders list grows with each holder created. Every holder whose bound content equals
     * the given one is refreshed.
     */
    public void refreshNews(StarContent content) {
        for (UnsignedNewsItem item : mNewsItems) {
            if (item.mContent.equals(content)) {
                item.refreshData();
            }
        }
    }

    public void refreshSns(StarContent content) {
        // Stops at the first holder whose content is equal, unlike refreshNews, which updates
        // every match; UnsignedSNSItem holders are in this list too, through the SNSItem
        // constructor.
        for (SNSItem item : mSnsItems) {
            if (item.mContent.equals(content)) {
                item.refreshData();
                break;
            }
        }
    }

    public void refreshTopic(StarContent content) {
        // Also stops at the first match; refreshData repeats the equality check before writing the
        // attend count.
        for (UnsignedTopicItem item : mTopicItems) {
            if (item.mContent.equals(content)) {
                item.refreshData(content);
                break;
            }
        }
    }

    public void setSign(boolean isSign) {
        // Rebinds only on a real change, because the flag alters view types and every row must be
        // recreated.
        if (isSign != mIsSign) {
            mIsSign = isSign;
            notifyDataSetChanged();
        }
    }

    public void setVip(boolean isVip) {
        // Same guard as setSign: an unchanged flag does not trigger a full rebind.
        if (mIsVip != isVip) {
            mIsVip = isVip;
            notifyDataSetChanged();
        }
    }

    /**
     * Receives clicks from the holders: onItemClick for a tap on a whole row, and onContentClick
     * with the tapped image's index inside a social post grid.
     */
    public interface StarContentListener {
        void onItemClick(StarContent content);

        void onContentClick(StarContent content, int index);
    }

    /**
     * Adds nothing to SNSItem; the unsigned social view type gets its own holder class while
     * binding and refresh stay shared.
     */
    private class UnsignedSNSItem extends SNSItem {

        UnsignedSNSItem(View itemView) {
            super(itemView);
        }
    }

    /**
     * Binds social posts. An original post fills the main text and grid; a repost shows its
     * reshipped title on top and the original content and media inside the repost frame. The
     * holder is the grid listener for both image grids.
     */
    class SNSItem extends Item implements SnsGridAdapter.SnsGridListener {
        private TextView mNameTxt;
        private TextView mDescriptionTxt;
        private ImageView mFromImg;
        private EmojiTextView mContentTxt;
        private NineGridView mImgGrid;
        private LinearLayout mRepoFrame;
        private EmojiTextView mRepoContentTxt;
        private NineGridView mRepoImgGrid;
        private TextView mTimeTxt;
        private TextView mCommentsTxt;
        private TextView mLikesTxt;

        SNSItem(View itemView) {
            super(itemView);
            mNameTxt = (TextView) itemView.findViewById(R.id.txt_name);
            mDescriptionTxt = (TextView) itemView.findViewById(R.id.txt_description);
            mFromImg = (ImageView) itemView.findViewById(R.id.img_from);
            mContentTxt = (EmojiTextView) itemView.findViewById(R.id.txt_content);
            mImgGrid = (NineGridView) itemView.findViewById(R.id.grid_img);
            mRepoFrame = (LinearLayout) itemView.findViewById(R.id.frame_repo);
            mRepoContentTxt = (EmojiTextView) itemView.findViewById(R.id.txt_repo_content);
            mRepoImgGrid = (NineGridView) itemView.findViewById(R.id.grid_repo_img);
            mTimeTxt = (TextView) itemView.findViewById(R.id.txt_time);
            mCommentsTxt = (TextView) itemView.findViewById(R.id.txt_comments);
            mLikesTxt = (TextView) itemView.findViewById(R.id.txt_likes);
            // Registers for refreshSns; the list keeps this holder while its bound content changes
            // as it is recycled.
            mSnsItems.add(this);
        }

        /**
         * Sizes the single-image cell of both grids from the image's aspect ratio. Example: 1200
         * by 900 gives 1.33, at least 1.1428572, so a 228dp cell with ratio 1.3333334; 900 by 1200
         * gives 0.75, at most 0.875, so 170dp with ratio 0.75; 1000 by 1000 falls between and gets
         * a square 228dp cell.
         */
        private void generateGrid(String width, String height) {
            float w = 0;
            float h = 0;
            if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
                try {
                    w = Float.valueOf(width);
                    h = Float.valueOf(height);
                } catch (Exception e) {
                    // Either value failing to parse leaves both w and h at 0, so w / h is NaN,
                    // both comparisons below fail and the square branch runs; a positive width
                    // with height "0" gives Infinity and takes the wide branch.
                    w = 0;
                }
                if (w / h >= 1.1428572F) {
                    int size = ScreenUtil.dip2px(228f, mContext);
                    mImgGrid.setSingleImageSize(size);
                    mRepoImgGrid.setSingleImageSize(size);
                    mImgGrid.setSingleImageRatio(1.3333334F);
                    mRepoImgGrid.setSingleImageRatio(1.3333334F);
                } else if (w / h <= 0.875F) {
                    int size = ScreenUtil.dip2px(170f, mContext);
                    mImgGrid.setSingleImageSize(size);
                    mRepoImgGrid.setSingleImageSize(size);
                    mImgGrid.setSingleImageRatio(0.75F);
                    mRepoImgGrid.setSingleImageRatio(0.75F);
                } else {
                    int size = ScreenUtil.dip2px(228f, mContext);
                    mImgGrid.setSingleImageSize(size);
                    mRepoImgGrid.setSingleImageSize(size);
                    mImgGrid.setSingleImageRatio(1);
                    mRepoImgGrid.setSingleImageRatio(1);
                }
            } else {
                // A missing width or height falls back to the same square 228dp cell.
                int size = ScreenUtil.dip2px(228f, mContext);
                mImgGrid.setSingleImageSize(size);
                mRepoImgGrid.setSingleImageSize(size);
                mImgGrid.setSingleImageRatio(1);
                mRepoImgGrid.setSingleImageRatio(1);
            }
        }

        @Override
        public void onItemClick(int index) {
            // Passes the tapped grid index together with this holder's current content.
            mListener.onContentClick(mContent, index);
        }

        /**
         * Only the comment and like counts are rewritten; text and media stay as bound.
         */
        void refreshData() {
            mCommentsTxt.setText(FormatUtil.convertCount(mContent.getComments()));
            mLikesTxt.setText(FormatUtil.convertCount(mContent.getLikes()));
        }

        @Override
        public void setView(int position) {
            super.setView(position);
            mNameTxt.setText(mContent.getNickName());
            // The nickname is removed wherever it occurs in the title, so a title "Nick shared a
            // photo" with nickname "Nick" shows " shared a photo".
            mDescriptionTxt.setText(mContent.getTitle().replace(mContent.getNickName(), ""));
            ImageLoader.display(mFromImg, mContent.getSnsTypeUrl());
            mTimeTxt.setText(FormatUtil.formatTime(mContent.getCreateTime()));
            mCommentsTxt.setText(FormatUtil.convertCount(mContent.getComments()));
            mLikesTxt.setText(FormatUtil.convertCount(mContent.getLikes()));
            // An original post hides the repost frame and puts its content in the main text; empty
            // text becomes a single space.
            if (mContent.isOrigin()) {
                mRepoFrame.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(mContent.getContent())) {
                    mContentTxt.setEText(mContent.getContent());
                } else {
                    mContentTxt.setText(" ");
                }
            } else {
                // A repost shows its reshipped title in the main text and the original content
                // inside the repost frame.
                mRepoFrame.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mContent.getReshipTitle())) {
                    mContentTxt.setEText(mContent.getReshipTitle());
                } else {
                    mContentTxt.setText(" ");
                }
                if (!TextUtils.isEmpty(mContent.getContent())) {
                    mRepoContentTxt.setEText(mContent.getContent());
                } else {
                    mRepoContentTxt.setText(" ");
                }
            }
            // Type 1 hides both grids, 2 and 4 show the image list, and 3 shows one video cell
            // built from the screenshot; other types leave the grids as they were.
            switch (mContent.getResourceType()) {
                case 1:
                    mImgGrid.setVisibility(View.GONE);
                    mRepoImgGrid.setVisibility(View.GONE);
                    break;
                case 2:
                case 4:
                    for (ImgInfo imgInfo : mContent.middlePlusInfos) {
                        // Marks every image as a still image before the list reaches the grid
                        // adapter.
                        imgInfo.isVideo = false;
                    }
                    if (mContent.isOrigin()) {
                        mImgGrid.setVisibility(View.VISIBLE);
                        mImgGrid.setAdapter(new SnsGridAdapter(mContext, mContent.middlePlusInfos,
                                this));
                    } else {
                        mImgGrid.setVisibility(View.GONE);
                        mRepoImgGrid.setVisibility(View.VISIBLE);
                        mRepoImgGrid.setAdapter(new SnsGridAdapter(mContext, mContent
                                .middlePlusInfos, this));
                    }
                    // Single-image sizing runs only when there is exactly one image.
                    if (mContent.middlePlusInfos.size() == 1) {
                        generateGrid(mContent.middlePlusInfos.get(0).width, mContent
                                .middlePlusInfos.get(0).height);
                    }
                    break;
                case 3:
                    // Builds a one-element list for the video from its screenshot, with both
                    // dimensions defaulting to "0".
                    ImgInfo imgInfo = new ImgInfo();
                    imgInfo.url = mContent.getScreenshot();
                    imgInfo.width = "0";
                    imgInfo.height = "0";
                    imgInfo.isVideo = true;
                    if (!TextUtils.isEmpty(mContent.getEncodeparam())) {
                        // Example: "1280X720" splits into width "1280" and height "720"; "1280X"
                        // splits into one element, so height stays "0"; "X720" has an empty first
                        // part, so width is "0".
                        String[] wh = mContent.getEncodeparam().split("X");
                        imgInfo.width = wh.length < 1 || TextUtils.isEmpty(wh[0]) ? "0" : wh[0];
                        imgInfo.height = wh.length < 2 || TextUtils.isEmpty(wh[1]) ? "0" : wh[1];
                    }
                    ArrayList<ImgInfo> list = new ArrayList<>();
                    list.add(imgInfo);
                    if (mContent.isOrigin()) {
                        mImgGrid.setVisibility(View.VISIBLE);
                        mImgGrid.setAdapter(new SnsGridAdapter(mContext, list, this));
                    } else {
                        mImgGrid.setVisibility(View.GONE);
                        mRepoImgGrid.setVisibility(View.VISIBLE);
                        mRepoImgGrid.setAdapter(new SnsGridAdapter(mContext, list, this));
                    }
                    // Video cells are always sized here: "0" dimensions give NaN and the square
                    // branch, while 1280 by 720 gives 1.78 and the wide 228dp cell.
                    generateGrid(imgInfo.width, imgInfo.height);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Binds a news row with cover, text, source line and view count, and greys the text once the
     * news is marked read.
     */
    private class UnsignedNewsItem extends Item implements View.OnClickListener {
        private ImageView mCoverImg;
        private TextView mContentTxt;
        private TextView mFromTxt;
        private TextView mViewsTxt;

        UnsignedNewsItem(View itemView) {
            super(itemView);
            mCoverImg = (ImageView) itemView.findViewById(R.id.img_cover);
            mContentTxt = (TextView) itemView.findViewById(R.id.txt_content);
            mFromTxt = (TextView) itemView.findViewById(R.id.txt_from);
            mViewsTxt = (TextView) itemView.findViewById(R.id.txt_views);
            // Registers for refreshNews.
            mNewsItems.add(this);
        }

        void refreshData() {
            // Refreshes only the view count.
            mViewsTxt.setText(FormatUtil.convertCount(mContent.getViews()));
        }

        @Override
        public void setView(int position) {
            super.setView(position);

            // The extension check covers only all-lowercase or all-uppercase; a mixed-case ".Gif"
            // goes through the plain display call.
            if (mContent.getScreenshot().endsWith(".gif") || mContent.getScreenshot().endsWith(".GIF")) {
                ImageLoader.displayGif(mCoverImg, mContent.getScreenshot(), DisplayConfig.get16To9DefTinyImgOptions());
            } else {
                ImageLoader.display(mCoverImg, mContent.getScreenshot(), DisplayConfig.get16To9DefTinyImgOptions());
            }

            mContentTxt.setText(mContent.getContent());

            // Read state is the presence of any stored string under the related id; the stored
            // value itself is not examined.
            boolean readState = mNewsRead.getString(String
                    .valueOf(mContent.getRelatedId()), null) != null;
            // Read rows use the lighter #888888, unread rows #333333.
            mContentTxt.setTextColor(readState ? Color.parseColor("#888888") : Color.parseColor
                    ("#333333"));

            // txt_news_from takes the source first and the create time, formatted for news,
            // second.
            mFromTxt.setText(String.format(mContext.getString(R.string.txt_news_from), mContent
                    .getFrom(), TimeUtils.getTime(mContent.getCreateTime(), TimeUtils
                    .DATE_FORMAT_FOR_NEWS)));
            mViewsTxt.setText(FormatUtil.convertCount(mContent.getViews()));
        }
    }

    /**
     * Signed news row: a full-width cover with a mask of the same size, and the content text.
     */
    private class NewsItem extends Item {
        private ImageView mCoverImg;
        private TextView mContentTxt;
        private View mMaskImg;

        NewsItem(View itemView) {
            super(itemView);
            mCoverImg = (ImageView) itemView.findViewById(R.id.img_cover);
            mContentTxt = (TextView) itemView.findViewById(R.id.txt_content);
            mMaskImg = itemView.findViewById(R.id.img_mask);
            // Cover and mask share one params object whose height is 28/75 of the screen width; a
            // 1080 pixel screen gives 30240 / 75 = 403 after integer division.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout
                    .LayoutParams.MATCH_PARENT, mScreenWidth * 28 / 75);
            mCoverImg.setLayoutParams(params);
            mMaskImg.setLayoutParams(params);
        }

        @Override
        public void setView(int position) {
            super.setView(position);
            ImageLoader.display(mCoverImg, mContent.getScreenshot(), DisplayConfig
                    .get16To9DefImgOptions());
            mContentTxt.setText(mContent.getContent());
        }
    }

    /**
     * Topic row for the unsigned layout; its attend line shows the content's comment count, and
     * refreshTopic updates that line.
     */
    private class UnsignedTopicItem extends Item {
        private ImageView mCoverImg;
        private TextView mTitle;
        private TextView mContentTxt;
        private TextView mAttendTxt;

        UnsignedTopicItem(View itemView) {
            super(itemView);
            mCoverImg = (ImageView) itemView.findViewById(R.id.img_cover);
            mTitle = (TextView) itemView.findViewById(R.id.content_title);
            mContentTxt = (TextView) itemView.findViewById(R.id.txt_content);
            mAttendTxt = (TextView) itemView.findViewById(R.id.txt_attend);
            mTopicItems.add(this);
        }

        void refreshData(StarContent content) {
            // Skips the write when this holder is now bound to other content.
            if (mContent.equals(content)) {
                mAttendTxt.setText(String.format(mContext.getString(R.string.txt_topic_attend),
                        FormatUtil.convertCount(mContent.getComments())));
            }
        }

        @Override
        public void setView(int position) {
            super.setView(position);
            ImageLoader.display(mCoverImg, mContent.getScreenshot(), DisplayConfig
                    .get16To9DefTinyImgOptions());
            mTitle.setText(mContent.getTitle());
            mContentTxt.setText(mContent.getContent());
            mAttendTxt.setText(String.format(mContext.getString(R.string.txt_topic_attend),
                    FormatUtil.convertCount(mContent.getComments())));
        }
    }

    /**
     * Signed topic row with a cover, a play icon and the title as text.
     */
    private class TopicItem extends Item {
        private ImageView mCoverImg;
        private ImageView mPlayImg;
        private EmojiTextView mContentTxt;
        private View mMaskImg;

        TopicItem(View itemView) {
            super(itemView);
            mCoverImg = (ImageView) itemView.findViewById(R.id.img_cover);
            mPlayImg = (ImageView) itemView.findViewById(R.id.img_play);
            mContentTxt = (EmojiTextView) itemView.findViewById(R.id.txt_content);
            mMaskImg = itemView.findViewById(R.id.img_mask);
            // Height is 9/16 of the screen width: 1080 pixels gives 9720 / 16 = 607 after integer
            // division.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout
                    .LayoutParams.MATCH_PARENT, mScreenWidth * 9 / 16);
            mCoverImg.setLayoutParams(params);
            mMaskImg.setLayoutParams(params);
        }

        @Override
        public void setView(int position) {
            super.setView(position);
            ImageLoader.display(mCoverImg, mContent.getScreenshot(), DisplayConfig
                    .get16To9DefImgOptions());
            // The play icon shows only for resource type 2.
            mPlayImg.setVisibility(mContent.getResourceType() == 2
                    ? View.VISIBLE : View.GONE);
            mContentTxt.setText(mContent.getTitle());
        }
    }

    /**
     * Banner row showing only the screenshot; image and mask use the same 9/16 height as
     * TopicItem.
     */
    private class BannerItem extends Item {
        private ImageView mBannerImg;
        private View mMaskImg;

        BannerItem(View itemView) {
            super(itemView);
            mBannerImg = (ImageView) itemView.findViewById(R.id.img_banner);
            mMaskImg = itemView.findViewById(R.id.img_mask);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout
                    .LayoutParams.MATCH_PARENT, mScreenWidth * 9 / 16);
            mBannerImg.setLayoutParams(params);
            mMaskImg.setLayoutParams(params);
        }

        @Override
        public void setView(int position) {
            super.setView(position);
            ImageLoader.display(mBannerImg, mContent.getScreenshot(), DisplayConfig
                    .get16To9DefImgOptions());
        }
    }

    /**
     * Activity row drawn by an ActItemView created in code.
     */
    private class ActivityItem extends Item {
        ActivityItem() {
            super(new ActItemView(mContext, 0));
        }

        @Override
        public void setView(int position) {
            // The locked flag passed to setActData is true only when the content is not free and
            // StarUtil reports star content as not readable; start and end times are passed as
            // strings of their numeric values.
            super.setView(position);
            ((ActItemView) itemView).setActData(mContent.getScreenshot(), String.valueOf(mContent
                    .getStartTime()), String.valueOf(mContent.endTime), !mContent.isFree() && !StarUtil
                    .starContentReadable(), mContent.getContent(), mContent.getCity());
        }
    }

    /**
     * Moment row drawn by a MomentItemView created in code; only the image count is passed, not
     * the image list.
     */
    private class MomentItem extends Item {
        MomentItem() {
            super(new MomentItemView(mContext, 0));
        }

        @Override
        public void setView(int position) {
            // getImgList() must not be null here, since its size is read directly.
            super.setView(position);
            ((MomentItemView) itemView).setMomentData(mContent.getScreenshot(), mContent
                    .getResourceType(), mContent.getUserImg(), mContent.getUserType(), mContent.getNickName(),
                    String.valueOf(mContent.getCreateTime()),
                    mContent.getImgList().size(),
                    mContent.isFree(),
                    mContent.getFreeTime(), mContent.getContent(), mContent.getViews(), mContent
                            .getLikes(), mContent.getComments(), mContent.getVideoDuration());
        }
    }

    /**
     * Live row drawn by a LiveItemView; it registers in mLiveItems so that refreshLives can update
     * its counts.
     */
    private class LiveItem extends Item {
        LiveItem() {
            super(new LiveItemView(mContext, 0));
            mLiveItems.add(this);
        }

        void refreshData(LiveEvent event) {
            // A match on either seqId or relaVedioId is enough; the event's counts are written as
            // strings into the VideoDetail from the bound content, which is then rendered again.
            VideoDetail live = mContent.getLive();
            if (event.getVideoId().equals(live.seqId) || event.getVideoId().equals(live
                    .relaVedioId)) {
                live.viewNum = String.valueOf(event.getViews());
                live.playNum = String.valueOf(event.getPlayNum());
                live.comments = String.valueOf(event.getComments());
                live.likes = String.valueOf(event.getLikes());
                ((LiveItemView) itemView).setLiveData(live);
            }
        }

        @Override
        public void setView(int position) {
            super.setView(position);
            ((LiveItemView) itemView).setLiveData(mContent.getLive());
        }
    }

    /**
     * Base holder for all content rows: setView stores the content at the given index so that
     * subclasses, which call super first, can read mContent, and a tap on the row reports that
     * content.
     */
    class Item extends RecyclerView.ViewHolder implements View.OnClickListener {
        StarContent mContent;

        public Item(View itemView) {
            super(itemView);
            // The tag lets code that holds only the item view get back to this holder.
            itemView.setTag(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            mListener.onItemClick(mContent);
        }

        public void setView(int position) {
            // position here is a content index, already shifted by one in onBindViewHolder.
            mContent = mContents.get(position);
        }
    }
}
