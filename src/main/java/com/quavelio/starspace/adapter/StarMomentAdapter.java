/*
 * Feeds a ListView of moments from a shared LinkedList. Each row gets one of four view types,
 * chosen from the moment's status and its width-by-height encode parameter. getView inflates an
 * Item or SendingItem holder only when no recycled view exists, then always calls setData to size
 * the cover and fill texts, images and buttons. SendingItem holders subscribe to the default
 * EventBus and match UploadProgressEvent by createTime to show progress or drop the finished
 * moment. Clicks go to the owner's MomentListener, and the owner must call unregisterSendings.
 */
package com.quavelio.starspace.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.Moment;
import com.quavelio.starspace.event.UploadProgressEvent;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.utils.DigitConverter;
import com.quavelio.starspace.utils.ImgLoader;
import com.quavelio.starspace.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import utils.DpUtils;

public class StarMomentAdapter extends BaseAdapter {
    /**
     * These are the view type ids. getViewTypeCount returns 4, so getItemViewType may only return
     * values from 0 to 3. The SENDING types are for moments with status -1 or -2.
     */
    private static final int TYPE_UNDEFINED = -1;
    private static final int TYPE_SENDING_1_1 = 0;
    private static final int TYPE_SENDING_16_9 = 1;
    private static final int TYPE_16_9 = 2;
    private static final int TYPE_1_1 = 3;

    Context mContext;
    /**
     * The list is held by reference. setLocalMoments and upload completion change it in place, and
     * changes made by the owner show up on the next notifyDataSetChanged.
     */
    LinkedList<Moment> mMoments;
    MomentListener mListener;
    boolean mIsOwn;
    /**
     * Every SendingItem that is constructed adds itself here, and it stays subscribed to EventBus
     * until unregisterSendings runs.
     */
    HashSet<SendingItem> mSendingItems;

    /**
     * Screen width in pixels, read once at construction. All cover and mask heights are derived
     * from it.
     */
    int mScreenWidth;

    public StarMomentAdapter(Context context, LinkedList<Moment> moments, MomentListener listener,
                             boolean isOwn) {
        mContext = context;
        mMoments = moments;
        mListener = listener;
        mIsOwn = isOwn;
        mScreenWidth = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        mSendingItems = new HashSet<>();
    }

    @Override
    public int getCount() {
        // A null list yields an empty view. getItem and getItemViewType assume the list is
        // non-null.
        return mMoments != null ? mMoments.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mMoments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Statuses -1 and -2 map to the sending types and every other status maps to the displayed
     * types. Within each pair, the aspect test picks square or wide.
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        Moment moment = mMoments.get(position);
        StringBuilder sb = new StringBuilder();
        sb.append("getItemViewType: param -> ").append(moment.getEncodeparam());
        // encodeparam is "widthXheight"; media taller than 5/8 of its width gets the square layout
        switch (moment.getStatus()) {
            case -2:
            case -1:
                String param = moment.getEncodeparam();
                if (!TextUtils.isEmpty(param)) {
                    String[] wh = param.split("X");
                    float width = Integer.parseInt(wh[0]);
                    // Example: "720X1280" gives 1280 * 8 = 10240 > 720 * 5 = 3600, so it is
                    // square. "1280X720" gives 5760, which is not above 6400, so it is wide. A
                    // param without an X throws from the array index, and non-integer parts throw
                    // from parseInt.
                    type = Integer.parseInt(wh[1]) * 8.0F > width * 5.0F ? TYPE_SENDING_1_1 : TYPE_SENDING_16_9;
                } else {
                    type = TYPE_SENDING_16_9;
                }
                break;
            default:
                String param2 = moment.getEncodeparam();
                if (!TextUtils.isEmpty(param2)) {
                    String[] wh = param2.split("X");
                    float width = Integer.parseInt(wh[0]);
                    // The same aspect test as above, choosing between the displayed square and
                    // wide types.
                    type = Integer.parseInt(wh[1]) * 8.0F > width * 5.0F ? TYPE_1_1 : TYPE_16_9;
                } else {
                    type = TYPE_16_9;
                }
                break;
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The ListView recycles views per view type, so a recycled convertView already carries a
        // holder of the matching class. Only a fresh row needs inflating.
        View view = convertView;
        if (view == null) {
            switch (getItemViewType(position)) {
                case TYPE_SENDING_16_9:
                case TYPE_SENDING_1_1:
                    view = new SendingItem(this, parent).getRootView();
                    break;
                case TYPE_16_9:
                case TYPE_1_1:
                    view = new Item(this, parent).getRootView();
                    break;
                default:
                    view = new Item(this, parent).getRootView();
                    break;
            }
        }
        // Each holder stored itself as its root view's tag in its constructor, so this cast gets
        // back an Item or a SendingItem.
        Item item = (Item) view.getTag();
        item.setData(position);
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * Sorting by ascending createTime and then pushing each moment to the front leaves the newest
     * at the head. For example, times 100 and 200 give [200, 100, ...existing]. Every createTime
     * must parse as a long, or the sort throws NumberFormatException. A null or empty list changes
     * nothing and skips the refresh.
     */
    public void setLocalMoments(List<Moment> delayMoments) {
        if (delayMoments != null && delayMoments.size() != 0) {
            Collections.sort(delayMoments, new Comparator<Moment>() {
                @Override
                public int compare(Moment lhs, Moment rhs) {
                    return Long.compare(Long.parseLong(lhs.getCreateTime()),
                            Long.parseLong(rhs.getCreateTime()));
                }
            });
            for (Moment moment : delayMoments) {
                mMoments.addFirst(moment);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Call this when the list is torn down. Each SendingItem registered itself in its constructor.
     */
    public void unregisterSendings() {
        for (SendingItem item : mSendingItems) {
            EventBus.getDefault().unregister(item);
        }
    }

    /**
     * Row holder that inflates the row, binds its views and acts as the click listener for the
     * whole row. Its button handlers forward the currently bound mData to the adapter's listener.
     */
    static class Item implements View.OnClickListener {
        @Bind(R.id.cover_img)
        ImageView mCoverImg;
        @Bind(R.id.play_img)
        ImageView mPlayImg;
        @Bind(R.id.avatar_img)
        ImageView mAvatarImg;
        @Bind(R.id.name_txt)
        TextView mNameTxt;
        @Bind(R.id.time_txt)
        TextView mTimeTxt;
        @Bind(R.id.content_txt)
        EmojiTextView mContentTxt;
        @Bind(R.id.view_txt)
        TextView mViewTxt;
        @Bind(R.id.comment_txt)
        TextView mCommentTxt;
        @Bind(R.id.like_txt)
        TextView mLikeTxt;
        @Bind(R.id.count_txt)
        TextView mCountTxt;
        @Bind(R.id.mask_img)
        View mMask;
        @Bind(R.id.tip_txt)
        TextView mTipTxt;
        @Bind(R.id.send_btn)
        TextView mSendBtn;
        @Bind(R.id.option_btn)
        ImageView mOptionBtn;
        @Bind(R.id.btn_moment_del)
        TextView mDelBtn;

        private View mRootView;
        /**
         * Cached view type. The value -1 means setData has not yet sized the cover for this
         * holder.
         */
        protected int mType;
        /**
         * The moment last bound by setData. Every click handler acts on it.
         */
        protected Moment mData;
        final StarMomentAdapter adapter;

        public Item(StarMomentAdapter adapter, ViewGroup parent) {
            this.adapter = adapter;
            // attachToRoot is false so the ListView can add the row itself, while parent still
            // supplies the layout params.
            mRootView = LayoutInflater.from(adapter.mContext)
                    .inflate(R.layout.meteor_item_moment_square, parent, false);
            ButterKnife.bind(this, mRootView);
            mRootView.setTag(this);
            mRootView.setOnClickListener(this);
            // The option button shows only in the owner's own list. SendingItem overrides this.
            mOptionBtn.setVisibility(adapter.mIsOwn ? View.VISIBLE : View.GONE);
            // The minimum height is 9/16 of the screen width, in integer arithmetic. A screen 1080
            // px wide gives 9720 / 16 = 607.
            mCoverImg.setMinimumHeight(adapter.mScreenWidth * 9 / 16);
            mMask.setMinimumHeight(adapter.mScreenWidth * 9 / 16);
            mType = -1;
        }

        public View getRootView() {
            return mRootView;
        }

        /**
         * A holder is only reused for rows of the same view type, so cover sizing runs only on the
         * first call. Content is refilled on every call.
         */
        public void setData(int position) {
            if (mType == -1) {
                mType = adapter.getItemViewType(position);
                RelativeLayout.LayoutParams lp;
                // view types 0 and 3 are the square layouts
                switch (mType) {
                    case 3:
                    case 0:
                        // Square types get a cover as tall as the screen is wide, and the others
                        // get 9/16 of it. The cover and the mask share one params object, so they
                        // stay the same size.
                        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, adapter.mScreenWidth);
                        break;
                    default:
                        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                adapter.mScreenWidth * 9 / 16);
                        break;
                }
                mCoverImg.setLayoutParams(lp);
                mMask.setLayoutParams(lp);
            }
            mData = adapter.mMoments.get(position);
            switch (mData.getResourceType()) {
                // Resource type 1 needs a non-null first image. Without one, nothing in this block
                // changes.
                case 1:
                    if (mData.getImgList() != null && mData.getImgList().size() > 0
                            && mData.getImgList().get(0) != null) {
                        mPlayImg.setVisibility(View.GONE);
                        mCountTxt.setVisibility(View.VISIBLE);
                        mTipTxt.setVisibility(View.GONE);

                        // 先显示缩率图，没有就显示一张
                        String coverUrl = mData.getScreenshot();
                        if (TextUtils.isEmpty(coverUrl)) {
                            coverUrl = mData.getImgList().get(0);
                        }
                        ImageLoader.getInstance().displayImage(
                                coverUrl, mCoverImg, ImgLoader.getDefImgCoverOptions());
                        mCountTxt.setText(String.valueOf(mData.getImgList().size()));
                    }
                    break;
                case 2:
                    // Type 2 shows the play icon over the screenshot. The status then decides the
                    // tip text and which of the delete and send buttons appear.
                    if (mData.getScreenshot() != null) {
                        mPlayImg.setVisibility(View.VISIBLE);
                        mCountTxt.setVisibility(View.GONE);
                        ImageLoader.getInstance().displayImage(mData.getScreenshot(),
                                mCoverImg, ImgLoader.getDefVideoCoverOptions());
                    }
                    switch (mData.getStatus()) {
                        case 0:
                            mTimeTxt.setVisibility(View.GONE);
                            mTipTxt.setVisibility(View.VISIBLE);
                            mTipTxt.setText(R.string.meteor_moment_transcoding);
                            mDelBtn.setVisibility(View.GONE);
                            mSendBtn.setVisibility(View.GONE);
                            break;
                        case 1:
                            mTimeTxt.setVisibility(View.VISIBLE);
                            mTipTxt.setVisibility(View.GONE);
                            mDelBtn.setVisibility(View.GONE);
                            mSendBtn.setVisibility(View.GONE);
                            break;
                        case 2:
                            mTimeTxt.setVisibility(View.VISIBLE);
                            mTipTxt.setVisibility(View.VISIBLE);
                            mTipTxt.setText(R.string.meteor_moment_authorization_error);
                            // Delete is offered only in the owner's own list.
                            if (adapter.mIsOwn) {
                                mDelBtn.setVisibility(View.VISIBLE);
                            }
                            mSendBtn.setVisibility(View.GONE);
                            break;
                        case 3:
                            mTipTxt.setVisibility(View.VISIBLE);
                            mTipTxt.setText(R.string.meteor_moment_risk_blocked);
                            if (adapter.mIsOwn) {
                                mDelBtn.setVisibility(View.VISIBLE);
                            }
                            mSendBtn.setVisibility(View.GONE);
                            break;
                        case 4:
                            mTipTxt.setVisibility(View.VISIBLE);
                            mTipTxt.setText(R.string.moment_encode_error_tip);
                            if (adapter.mIsOwn) {
                                mDelBtn.setVisibility(View.VISIBLE);
                            }
                            mSendBtn.setVisibility(View.GONE);
                            break;
                    }
                    break;
            }
            // These fields are filled for every resource type and status.
            ImageLoader.getInstance().displayImage(mData.getUserImg(), mAvatarImg,
                    ImgLoader.getStarPortraitOptions());
            mNameTxt.setText(mData.getNickName());
            mTimeTxt.setText(TimeUtils.formatTime(mData.getCreateTime()));
            mContentTxt.setEText(mData.getContent());
            mViewTxt.setText(DigitConverter.convertCount(mData.getViews()));
            mCommentTxt.setText(DigitConverter.convertCount(mData.getComments()));
            mLikeTxt.setText(DigitConverter.convertCount(mData.getLikes()));
        }

        @Override
        public void onClick(View v) {
            if (mData.getStatus() == 1 || mData.getResourceType() == 1) {
                adapter.mListener.openMoment(mData);
            } else if (mData.getStatus() == 0) {
                adapter.mListener.scanConvertingVideo(mData);
            }
        }

        @OnClick(R.id.option_btn)
        public void showMoreOption() {
            // The moment is also stored as the button's tag, so code holding the view can read it
            // back.
            mOptionBtn.setTag(mData);
            adapter.mListener.moreOption(mData);
        }

        @OnClick(R.id.btn_moment_del)
        public void del() {
            adapter.mListener.delMoment(mData);
        }

        @OnClick(R.id.send_btn)
        public void onError() {
            adapter.mListener.reUpload(mData);
        }
    }

    /**
     * Holder for moments with status -1 or -2, shown while the moment waits, uploads or has
     * failed. It owns the progress bar and follows upload events for its moment.
     */
    public static class SendingItem extends Item {
        @Bind(R.id.moment_progressbar)
        ProgressBar mProgressBar;

        private int mProgress;

        public SendingItem(StarMomentAdapter adapter, ViewGroup parent) {
            super(adapter, parent);
            // These override what Item's constructor set, and they show the option button even
            // when the list is not the owner's.
            mProgressBar.setVisibility(View.VISIBLE);
            mTipTxt.setVisibility(View.VISIBLE);
            mTimeTxt.setVisibility(View.INVISIBLE);
            mOptionBtn.setVisibility(View.VISIBLE);

            adapter.mSendingItems.add(this);
            // EventBus keeps a subscriber reachable and keeps delivering events to it until it is
            // unregistered. unregisterSendings does that through mSendingItems.
            EventBus.getDefault().register(this);
        }

        @Override
        @OnClick(R.id.btn_moment_del)
        public void del() {
            adapter.mListener.cancelUpload(mData);
        }

        @Override
        public void onClick(View v) {
            adapter.mListener.scanMoment(mData);
        }

        /**
         * Every sending holder receives every event, so the createTime match below picks out the
         * row the event belongs to.
         */
        public void onEventMainThread(UploadProgressEvent event) {
            StringBuilder sb = new StringBuilder();
            sb.append("onEventMainThread: data -> ").append(mData);
            if (mData != null) {
                sb.append("onEventMainThread: data time -> ").append(mData.getCreateTime());
            }
            sb.append("onEventMainThread: event time -> ").append(event.createTime);
            // A holder that is not yet bound, or that has been recycled onto another moment,
            // ignores the event.
            if (mData == null || !event.createTime.equals(mData.getCreateTime())) {
                return;
            }
            int progress;

            // Event type 1 resets the bar and type 2 reports progress. Type 3 shows completion,
            // type 4 drops the moment from the list and asks for a refresh, and type 5 shows
            // failure with the retry button.
            switch (event.getType()) {
                case 1:
                    mProgressBar.setProgress(0);
                    mDelBtn.setVisibility(View.GONE);
                    mSendBtn.setVisibility(View.GONE);
                    break;
                case 2:
                    if (mData.getResourceType() == 2) {
                        // The progress is multiplied by 100 and truncated, so 0.457 becomes 45.
                        // From 99 on, the text stays at 99 while the bar takes the raw value.
                        // Below that, an update is shown only if it is higher than mProgress, so
                        // the display never moves backwards.
                        progress = (int) (event.getProgress() * 100);
                        if (progress >= 99) {
                            mProgress = 99;
                            mProgressBar.setProgress(progress);
                            mTipTxt.setText(adapter.mContext.getString(R.string.meteor_sending_progress,
                                    mProgress));
                        } else if (progress > mProgress) {
                            mProgressBar.setProgress(progress);
                            mProgress = progress;
                            mTipTxt.setText(adapter.mContext.getString(R.string.meteor_sending_progress,
                                    progress));
                        }
                    } else if (mData.getResourceType() == 1) {
                        progress = (int) (100 * event.getProgress());
                        if (progress > mProgress) {
                            mProgressBar.setProgress(progress);
                            // Shows which image is being sent as the zero-based chunkIndex plus
                            // one, over the list size. For example, chunkIndex 1 with three images
                            // shows 2 and 3.
                            mTipTxt.setText(adapter.mContext.getString(
                                    R.string.meteor_sending_img_progress,
                                    event.chunkIndex + 1L, mData.getImgList().size()));
                        }
                    }
                    mDelBtn.setVisibility(View.GONE);
                    mSendBtn.setVisibility(View.GONE);
                    break;
                case 3:
                    mProgressBar.setProgress(100);
                    mTipTxt.setText(adapter.mContext.getString(R.string.upload_successful)
                            + " 100%");
                    mDelBtn.setVisibility(View.GONE);
                    mSendBtn.setVisibility(View.GONE);
                    break;
                case 4:
                    mDelBtn.setVisibility(View.GONE);
                    mSendBtn.setVisibility(View.GONE);
                    // LinkedList.remove matches the moment using Moment.equals. After the refresh,
                    // this holder may be rebound to another row.
                    adapter.mMoments.remove(mData);
                    adapter.notifyDataSetChanged();
                    adapter.mListener.uploadRefresh();
                    break;
                case 5:
                    mTipTxt.setText(R.string.moment_upload_failed);
                    mProgressBar.setProgress(0);
                    mDelBtn.setVisibility(View.GONE);
                    // Only a failure shows the send button, whose click asks the listener to
                    // re-upload.
                    mSendBtn.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void setData(int position) {
            super.setData(position);
            mData = adapter.mMoments.get(position);

            // Image moments keep the send button 50 dp from the right edge, and the others use no
            // margin. The params are changed in place and set again so the new margin takes
            // effect.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSendBtn.getLayoutParams();
            switch (mData.getResourceType()) {
                case 1:
                    lp.rightMargin = DpUtils.dpToPx(50.0F, adapter.mContext);
                    break;
                default:
                    lp.rightMargin = DpUtils.dpToPx(0.0F, adapter.mContext);
                    break;
            }
            mSendBtn.setLayoutParams(lp);

            // Progress is reset because the holder may have shown another moment's upload before
            // it was recycled.
            mProgress = 0;
            mTipTxt.setVisibility(View.VISIBLE);
            mDelBtn.setVisibility(View.GONE);
            // Status -1 is waiting and offers no retry. Status -2 is a failed upload and shows the
            // send button so it can be retried.
            if (mData.getStatus() == -1) {
                mTipTxt.setText(R.string.moment_waiting_upload);
                mSendBtn.setVisibility(View.GONE);
            } else if (mData.getStatus() == -2) {
                mTipTxt.setText(R.string.moment_upload_failed);
                mSendBtn.setVisibility(View.VISIBLE);
            }

            // The bar is hidden for image moments, whose progress appears only in the tip text.
            if (mData.getResourceType() == 1) {
                mProgressBar.setVisibility(View.INVISIBLE);
            } else if (mData.getResourceType() == 2) {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(0);
            }
        }

        @Override
        @OnClick(R.id.option_btn)
        public void showMoreOption() {
            mOptionBtn.setTag(mData);
            adapter.mListener.moreOptionForUploading(mData);
        }
    }

    /**
     * Callbacks for each user action and upload outcome. The adapter calls them from click
     * handlers and from main-thread EventBus events.
     */
    public interface MomentListener {
        void scanMoment(Moment data);

        void delMoment(Moment data);

        void openMoment(Moment data);

        void moreOption(Moment data);

        void moreOptionForUploading(Moment data);

        void cancelUpload(Moment data);

        void reUpload(Moment data);

        void scanConvertingVideo(Moment data);

        void uploadRefresh();
    }
}
