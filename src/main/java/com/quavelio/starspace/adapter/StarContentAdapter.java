/*
 * Feeds an Android list with four row kinds (banner, live, moment and activity), chosen per
 * position from each StarContent's type. getView inflates a row layout only when no recycled view
 * is passed in, and otherwise reuses the Item holder stored in the view's tag. Each holder binds
 * its views once, then setView fills them for the current position. The adapter's VIP flag and
 * each content's free flag decide whether a lock icon shows and whether a tap opens the content or
 * asks the listener for VIP. Live holders also register in a list, so refreshLives can update them
 * in place without a full data refresh.
 */
package com.quavelio.starspace.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.StarContent;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.event.LiveEvent;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.utils.DigitConverter;
import com.quavelio.starspace.utils.ImgLoader;
import com.quavelio.starspace.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import utils.DpUtils;

public class StarContentAdapter extends BaseAdapter {

    /**
     * View-type ids must lie in 0 to getViewTypeCount() - 1, because BaseAdapter uses them to pick
     * recycled views; these four values cover 0..3 exactly.
     */
    private static final int VIEW_TYPE_BANNER = 2;
    private static final int VIEW_TYPE_LIVE = 0;
    private static final int VIEW_TYPE_MOMENT = 1;
    private static final int VIEW_TYPE_ACTIVITY = 3;

    Context mContext;
    /**
     * Held by reference, so changes the caller makes appear after notifyDataSetChanged; null is
     * treated as an empty list by getCount.
     */
    List<StarContent> mContents;
    StarContentListener mListener;
    /**
     * Every LiveItem holder this adapter creates adds itself here in its constructor, and nothing
     * removes entries, so the list grows with the number of holders rather than with the number of
     * rows.
     */
    List<LiveItem> mLiveItems;
    /**
     * Read once at construction and used for all cover heights; for example, a width of 1080 gives
     * 16:9 covers of 1080 * 9 / 16 = 607 px after integer division.
     */
    int mScreenWidth;
    /**
     * False until setVip is called.
     */
    boolean mIsVip;

    public StarContentAdapter(Context context, List<StarContent> contents, StarContentListener listener) {
        mContext = context;
        mContents = contents;
        mListener = listener;
        mLiveItems = new ArrayList<>();
        mScreenWidth = DpUtils.getScreenWidth(mContext);
    }

    @Override
    public int getCount() {
        // getItem and getItemViewType dereference mContents, so they are only safe to reach for
        // positions below this count.
        return mContents != null ? mContents.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mContents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot and not the content when the
        // list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Any content type outside the four known ones throws, so getView's default branch cannot
        // be reached through this method.
        switch (mContents.get(position).getType()) {
            case StarContent.TYPE_BANNER:
                return VIEW_TYPE_BANNER;
            case StarContent.TYPE_ACTIVITY:
                return VIEW_TYPE_ACTIVITY;
            case StarContent.TYPE_MOMENT:
                return VIEW_TYPE_MOMENT;
            case StarContent.TYPE_LIVE:
                return VIEW_TYPE_LIVE;
            default:
                throw new RuntimeException("No view type fits such content. ");
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Stays null only on the default branch, and then no setView call is made.
        Item item = null;
        switch (getItemViewType(position)) {
            case VIEW_TYPE_BANNER: {
                // Inflated with attachToRoot false so the list adds the view itself, while the
                // parent still supplies layout params.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_star_content_banner, parent, false);
                }
                // Item's constructor stores itself as the tag, so a recycled view already carries
                // its holder; the list hands back only views of the same type, which keeps the
                // cast to the matching subclass valid.
                if (convertView.getTag() != null) {
                    item = (Item) convertView.getTag();
                } else {
                    item = new BannerItem(this, convertView);
                }
                break;
            }
            case VIEW_TYPE_LIVE: {
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R
                            .layout.layout_star_content_live, parent, false);
                }
                if (convertView.getTag() != null) {
                    item = (Item) convertView.getTag();
                } else {
                    item = new LiveItem(this, convertView);
                }
                break;
            }
            case VIEW_TYPE_MOMENT: {
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R
                            .layout.layout_star_content_moment, parent, false);
                }
                if (convertView.getTag() != null) {
                    item = (Item) convertView.getTag();
                } else {
                    item = new MomentItem(this, convertView);
                }
                break;
            }
            case VIEW_TYPE_ACTIVITY: {
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_star_content_activity, parent, false);
                }
                if (convertView.getTag() != null) {
                    item = (Item) convertView.getTag();
                } else {
                    item = new ActivityItem(this, convertView);
                }
                break;
            }
            default:
                convertView = null;
                break;
        }

        if (item != null) {
            // Runs for new and recycled holders alike, so every field that can differ between rows
            // has to be set again in setView.
            item.setView(position);
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct VIEW_TYPE_ constants above.
        return 4;
    }

    /**
     * 刷新直播列表
     */
    public void refreshLives(LiveEvent liveEvent) {
        // Each registered holder checks the event against the live video it currently shows, and
        // holders showing other videos ignore it; getView sets mContent through setView right
        // after it creates a holder.
        for (LiveItem item : mLiveItems) {
            item.refreshData(liveEvent);
        }
    }

    /**
     * 修改状态，VIP、非VIP
     */
    public void setVip(boolean isVip) {
        this.mIsVip = isVip;
        // Rebinds the visible rows so the lock icons match the new flag; onClick reads the flag
        // when tapped, so taps follow the change at once.
        this.notifyDataSetChanged();
    }

    /**
     * openContent is called when a tap hits content the user may open, and insistVip when the
     * content is locked.
     */
    public interface StarContentListener {
        void insistVip();
        void openContent(StarContent content);
    }

    /**
     * Base row holder: it keeps the shared mask and lock views and the content last bound, and it
     * handles taps on the whole row.
     */
    @SuppressWarnings("ConstantConditions")
    /* package */ static class Item implements View.OnClickListener {

        View mRootView;
        /**
         * Filled by the matching ViewBinder when ButterKnife.bind runs in the constructor.
         */
        @Bind(R.id.iv_mask) View mMaskImg;
        @Bind(R.id.iv_lock) ImageView mLockImg;

        /**
         * Each subclass declares its own mAdapter that hides this one; both point at the same
         * adapter.
         */
        final StarContentAdapter mAdapter;
        /**
         * Set by setView and replaced each time the holder is reused for another position.
         */
        StarContent mContent;

        public Item(StarContentAdapter adapter, View rootView) {
            mAdapter = adapter;
            mRootView = rootView;
            // Binding has to happen before any subclass constructor code that touches bound views,
            // such as MomentItem's setMinimumHeight.
            ButterKnife.bind(this, mRootView);
            // getView looks for this tag to reuse the holder.
            mRootView.setTag(this);
            mRootView.setOnClickListener(this);
        }

        public void setView(int position) {
            StarContent content = mAdapter.mContents.get(position);
            mContent = content;
            // The lock hides when the user is VIP or the content is free; for example, isVip false
            // and isFree() false shows it.
            if(mAdapter.mIsVip || content.isFree()) {
                mLockImg.setVisibility(View.GONE);
            } else {
                mLockImg.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // Applies the same rule as the lock icon, evaluated at tap time with the flag read
            // live from the adapter.
            if(mAdapter.mIsVip || mContent.isFree()) {
                mAdapter.mListener.openContent(mContent);
            } else {
                mAdapter.mListener.insistVip();
            }
        }
    }

    /* package */ static class ActivityItem extends Item {
        /**
         * Activity row: a 16:9 cover with content text, start time and an optional place line.
         */
        @Bind(R.id.iv_cover) ImageView mCoverImg;
        @Bind(R.id.tv_content) EmojiTextView mContentTxt;
        @Bind(R.id.tv_time) TextView mTimeTxt;
        @Bind(R.id.tv_place) TextView mPlaceTxt;

        final StarContentAdapter mAdapter;

        public ActivityItem(StarContentAdapter adapter, View rootView) {
            super(adapter, rootView);
            // Assigned only after super returns, so this hiding field is still null while the base
            // constructor runs.
            mAdapter = adapter;
        }

        @Override
        public void setView(int position) {
            super.setView(position);
            // Cover and mask share one params object so the mask spans exactly the image's area.
            FrameLayout.LayoutParams layoutParams = new FrameLayout
                    .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mAdapter.mScreenWidth * 9 / 16);
            mCoverImg.setLayoutParams(layoutParams);
            mMaskImg.setLayoutParams(layoutParams);

            ImageLoader.getInstance().displayImage(mContent.getScreenshot(), mCoverImg);
            mContentTxt.setEText(mContent.getContent());
            // startTime is converted to a String before TimeUtils.formatDateForAct formats it.
            mTimeTxt.setText(TimeUtils.formatDateForAct(String.valueOf(mContent.getStartTime())));

            String place = mContent.getCity();
            // TextUtils.isEmpty is true for both null and "", so either hides the place line; the
            // line is made visible again explicitly because a recycled row may have hidden it.
            if (TextUtils.isEmpty(place)) {
                mPlaceTxt.setVisibility(View.GONE);
            } else {
                mPlaceTxt.setVisibility(View.VISIBLE);
                mPlaceTxt.setText(place);
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    /* package */ static class BannerItem extends Item {

        @Bind(R.id.img_banner) ImageView mBannerImg;
        final StarContentAdapter mAdapter;

        public BannerItem(StarContentAdapter adapter, View rootView) {
            super(adapter, rootView);
            mAdapter = adapter;
        }

        @Override
        public void setView(int position) {
            super.setView(position);
            // Same 16:9 sizing as the activity rows, applied to the banner and its mask together.
            FrameLayout.LayoutParams layoutParams = new FrameLayout
                    .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mAdapter.mScreenWidth * 9 / 16);
            mBannerImg.setLayoutParams(layoutParams);
            mMaskImg.setLayoutParams(layoutParams);
            // Only the image and the lock change per position; a banner row has no text.
            ImageLoader.getInstance().displayImage(mContent.getScreenshot(), mBannerImg);
        }
    }

    @SuppressWarnings("ConstantConditions")
    /* package */ static class LiveItem extends Item {
        @Bind(R.id.iv_cover) ImageView mCoverImg;
        @Bind(R.id.tv_content) EmojiTextView mContentTxt;
        @Bind(R.id.iv_live_status) ImageView mLiveStatusImg;
        @Bind(R.id.tv_play) TextView mPlayTxt;
        @Bind(R.id.tv_comment) TextView mCommentTxt;
        @Bind(R.id.tv_like) TextView mLikeTxt;

        final StarContentAdapter mAdapter;

        public LiveItem(StarContentAdapter adapter, View rootView) {
            super(adapter, rootView);
            mAdapter = adapter;
            // Registers this holder for refreshLives, and it stays registered while it is reused
            // for other rows.
            mAdapter.mLiveItems.add(this);
        }

        public void refreshData(LiveEvent liveEvent) {
            // Matches on either the video's seqId or its relaVedioId, and writes into the shared
            // VideoDetail so that a later setView shows the same values.
            VideoDetail video = mContent.getLive();
            if (liveEvent.getVideoId().equals(video.seqId)
                    || liveEvent.getVideoId().equals(video.relaVedioId)) {

                // A status of -1 leaves the status, title and badge as they are, while the counts
                // below are still updated.
                if (liveEvent.getStatus() != -1) {
                    video.status = liveEvent.getStatus();

                    // Live type 2 shows the start time, or marks the title as a replay once finished
                    if (video.liveType == 0 || video.liveType == 1) {
                        mContentTxt.setEText(video.title);
                    } else if(video.liveType == 2) {
                        if(video.status == 1 || video.status == 2 || video.status == 3) {
                            mContentTxt.setEText(video.title + " 在"
                                    + TimeUtils.getTime(video.playTime,
                                    TimeUtils.LIVE_DATE_FORMAT)
                                    + mAdapter.mContext.getString(R.string.live));
                        } else if(video.status == 4) {
                            mContentTxt.setEText("[回看]" + video.title);
                        }
                    }

                    int resourceId;
                    switch (video.status) {
                        case 4:
                            // Only status 4 gets the ico_livelabel badge; every other status gets
                            // ico_livelabel_none.
                            resourceId = R.drawable.ico_livelabel;
                            break;
                        default:
                            resourceId = R.drawable.ico_livelabel_none;
                            break;
                    }
                    mLiveStatusImg.setImageResource(resourceId);
                }

                // The counts are replaced with the event's numbers as strings; the play count is
                // stored, but mPlayTxt only changes on the next setView.
                video.playNum = String.valueOf(liveEvent.getViews());
                video.comments = String.valueOf(liveEvent.getComments());
                video.likes = String.valueOf(liveEvent.getLikes());

                mCommentTxt.setText(DigitConverter.convertCount(video.comments));
                mLikeTxt.setText(DigitConverter.convertCount(video.likes));
            }
        }

        @Override
        public void setView(int position) {
            super.setView(position);
            VideoDetail video = mContent.getLive();

            // Replaces the lock state that super.setView just set, using the video's own isFree
            // string, where only "1" counts as free; onClick still decides with content.isFree().
            if(mAdapter.mIsVip || video.isFree.equals("1")) {
                mLockImg.setVisibility(View.GONE);
            } else {
                mLockImg.setVisibility(View.VISIBLE);
            }

            FrameLayout.LayoutParams layoutParams;

            // encodeParam is read as width X height. For "720X1280", 1280*16 = 20480 > 720*9 =
            // 6480, so the cover is square; for "1280X720", 11520 is not greater than 11520, so it
            // stays 16:9. A value without an 'X' or with non-digits throws here.
            String[] imageSize = video.encodeParam.split("X");
            int videoWidth = Integer.parseInt(imageSize[0]);
            int videoHeight = Integer.parseInt(imageSize[1]);
            // Videos taller than 16:9 get a square cover
            if (videoHeight * 16 > videoWidth * 9) {
                // Square means a height equal to mScreenWidth, since the width is match_parent.
                layoutParams = new FrameLayout
                        .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mAdapter.mScreenWidth);
                mCoverImg.setLayoutParams(layoutParams);
                mMaskImg.setLayoutParams(layoutParams);
            } else {
                layoutParams = new FrameLayout
                        .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mAdapter.mScreenWidth * 9 / 16);
                mCoverImg.setLayoutParams(layoutParams);
                mMaskImg.setLayoutParams(layoutParams);
            }

            // Uses the shared default video-cover display options from ImgLoader.
            ImageLoader.getInstance().displayImage(video.screenshot, mCoverImg,
                    ImgLoader.getDefVideoCoverOptions());
            // Live type 2 shows the start time, or marks the title as a replay once finished
            if (video.liveType == 0 || video.liveType == 1) {
                mContentTxt.setEText(video.title);
            } else if(video.liveType == 2) {
                // Mirrors the title rules in refreshData, so a status change from an event and a
                // later rebind produce the same title; change both together.
                if(video.status == 1 || video.status == 2 || video.status == 3) {
                    mContentTxt.setEText(video.title + " 在"
                                    + TimeUtils.getTime(video.playTime,
                                    TimeUtils.LIVE_DATE_FORMAT)
                                    + mAdapter.mContext.getString(R.string.live));
                } else if(video.status == 4) {
                    mContentTxt.setEText("[回看]" + video.title);
                }
            }

            // The counts are stored as strings and pass through DigitConverter.convertCount for
            // display.
            mPlayTxt.setText(DigitConverter.convertCount(video.playNum));
            mCommentTxt.setText(DigitConverter.convertCount(video.comments));
            mLikeTxt.setText(DigitConverter.convertCount(video.likes));
            int resourceId;
            // Same badge choice as in refreshData.
            switch (video.status) {
                case 4:
                    resourceId = R.drawable.ico_livelabel;
                    break;
                default:
                    resourceId = R.drawable.ico_livelabel_none;
                    break;
            }
            mLiveStatusImg.setImageResource(resourceId);
        }
    }

    @SuppressWarnings("ConstantConditions")
    /* package */ static class MomentItem extends Item {

        @Bind(R.id.iv_cover) ImageView mCoverImg;
        @Bind(R.id.iv_play) ImageView mPlayImg;
        @Bind(R.id.iv_avatar) ImageView mAvatarImg;
        @Bind(R.id.tv_name) TextView mNameTxt;
        @Bind(R.id.tv_time) TextView mTimeTxt;
        @Bind(R.id.tv_content) EmojiTextView mContentTxt;
        @Bind(R.id.tv_play) TextView mPlayTxt;
        @Bind(R.id.tv_comment) TextView mCommentTxt;
        @Bind(R.id.tv_like) TextView mLikeTxt;
        @Bind(R.id.tv_count) TextView mCountTxt;

        final StarContentAdapter mAdapter;

        public MomentItem(StarContentAdapter adapter, View rootView) {
            super(adapter, rootView);
            mAdapter = adapter;
            // Sets a floor of one 16:9 height per holder, and setView then fixes the exact height.
            mCoverImg.setMinimumHeight(adapter.mScreenWidth * 9 / 16);
        }

        @Override
        public void setView(int position) {
            super.setView(position);

            // Uses RelativeLayout params, unlike the FrameLayout params in the other rows; the
            // params class has to match the cover's parent in the moment layout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout
                    .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mAdapter.mScreenWidth * 9 / 16);
            mCoverImg.setLayoutParams(layoutParams);
            mMaskImg.setLayoutParams(layoutParams);

            // Resource type 1 is shown as an image set with a count badge and type 2 as a video
            // with a play icon; any other value leaves the cover, play icon and count as they
            // were.
            switch (mContent.getResourceType()) {
                case 1:
                    // A null screenshot skips the whole block, including the count and the cover
                    // load.
                    if(mContent.getScreenshot() != null) {
                        mPlayImg.setVisibility(View.GONE);
                        mCountTxt.setVisibility(View.VISIBLE);

                        String url = mContent.getScreenshot();
                        ArrayList<String> imgList = mContent.getImgList();
                        if(imgList != null) {
                            mCountTxt.setText(String.valueOf(imgList.size()));
                            // An empty screenshot string falls back to the first image in the
                            // list; for example, screenshot "" with three images shows a count of
                            // 3 and the first image.
                            if(TextUtils.isEmpty(url)) {
                                url = imgList.get(0);
                            }
                        }

                        ImageLoader.getInstance()
                                .displayImage(url, mCoverImg, ImgLoader.getDefImgCoverOptions());
                    }
                    break;
                case 2:
                    if(mContent.getScreenshot() != null) {
                        mPlayImg.setVisibility(View.VISIBLE);
                        mCountTxt.setVisibility(View.GONE);
                        ImageLoader.getInstance()
                                .displayImage(mContent.getScreenshot(), mCoverImg,
                                        ImgLoader.getDefVideoCoverOptions());
                    }
                    break;
            }

            ImageLoader.getInstance().displayImage(mContent.getUserImg(), mAvatarImg);
            mNameTxt.setText(mContent.getNickName());
            // createTime is converted to a String before TimeUtils.formatTime formats it.
            mTimeTxt.setText(TimeUtils.formatTime(String.valueOf(mContent.getCreateTime())));
            mContentTxt.setEText(mContent.getContent());
            mPlayTxt.setText(DigitConverter.convertCount(mContent.getViews()));
            mCommentTxt.setText(DigitConverter.convertCount(mContent.getComments()));
            mLikeTxt.setText(DigitConverter.convertCount(mContent.getLikes()));
        }
    }
}
