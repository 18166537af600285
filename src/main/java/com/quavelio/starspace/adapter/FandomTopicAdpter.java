/*
 * Feeds a list view with topic rows taken from a shared LinkedList of TopicBean, choosing one of
 * two row holders by each topic's status. getView builds an Item or a SendingItem on first use,
 * keeps it as the row view's tag and rebinds it through setData. setData reads flags and counts
 * that the adapter's setters store beforehand. SendingItem holders also listen on the default
 * EventBus for upload progress, update their row as events arrive and drop the topic from the list
 * when an upload ends. Local topics not yet on the server are inserted by setUserTopicLocalTopic
 * or setLocalTopic at positions computed from hotCount and starCount.
 */
package com.quavelio.starspace.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.fandom.TopicBean;
import com.quavelio.starspace.event.UploadProgressEvent;
import com.quavelio.starspace.ui.CenterImageSpan;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.ui.user.UserNickname;
import com.quavelio.starspace.ui.user.UserPortrait;
import com.quavelio.starspace.utils.DigitConverter;
import com.quavelio.starspace.utils.FaceParser;
import com.quavelio.starspace.utils.ImgLoader;
import com.quavelio.starspace.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class FandomTopicAdpter extends BaseAdapter {

    /**
     * This is the caller's list itself, not a copy: clear, the local-topic inserts and the removal
     * on upload end all change it. getCount, getItem and setData read it by position.
     */
    final LinkedList<TopicBean> mTopicList;
    Context mContext;
    TopicItemClickListener listener;
    /**
     * It grows by one for each SendingItem built, and only unregisterSendings walks it.
     */
    List<SendingItem> sendingItems; // 处于上传过程的TopicItem

    public FandomTopicAdpter(Context context, LinkedList<TopicBean> list) {
        mContext = context;
        mTopicList = list;
        sendingItems = new ArrayList<SendingItem>();
    }

    /**
     * Empties the shared list and refreshes the view; with a null list nothing happens.
     */
    public void clear() {
        if (mTopicList != null) {
            mTopicList.clear();
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        return mTopicList != null ? mTopicList.size() : 0;
    }

    public Object getItem(int position) {
        return mTopicList.get(position);
    }

    /**
     * The row position doubles as the id, so ids do not stay attached to a topic across inserts or
     * removals.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Sending (-1) and failed (-2) topics map to view type 0 and get a SendingItem; every other
     * status maps to 1. Returned values must stay within 0 to getViewTypeCount() - 1 for view
     * recycling.
     */
    public int getItemViewType(int position) {
        TopicBean item = mTopicList.get(position);
        switch (item.status) {
            case -1: // 正在发送
            case -2: // 发送失败
                return 0;
            default:
                return 1;
        }
    }

    /**
     * A recycled convertView is only offered for the same view type, so its tag is already the
     * matching Item or SendingItem. New views get their holder from the Item constructor, which
     * sets the tag. Either way, setData rebinds the row's fields for this position.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            Item item;
            switch (getItemViewType(position)) {
                case 0:
                    item = new SendingItem(this, parent);
                    convertView = item.getRootView();
                    break;
                case 1:
                default:
                    item = new Item(this, parent);
                    convertView = item.getRootView();
            }
        }

        Item item = (Item) convertView.getTag();
        item.setData(position);
        return convertView;
    }

    /**
     * This must match the two values that getItemViewType returns.
     */
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * setData reads this flag on each binding. Changing it does not refresh the list, so the
     * effect shows only on rows bound afterwards.
     */
    Boolean isShow = false;

    public void setGroupShow(Boolean isShow) {
        this.isShow = isShow;
    }

    /**
     * When true, every row shows the topic's own time. When false, only rows whose userId equals
     * starId do; the others show the last comment time.
     */
    Boolean isTime = false;

    public void setUserTopicTime(Boolean isTime) {
        this.isTime = isTime;
    }

    /**
     * Row holder for posted topics. It is built once per row view, stored as that view's tag and
     * rebound with setData for each position the view shows. Clicking the row reports the
     * currently bound topicData to the listener.
     */
    class Item implements View.OnClickListener {

        private View mRootView;
        final FandomTopicAdpter adapter;

        /**
         * The row is inflated with parent for layout params but not attached, because the list
         * attaches it itself. ButterKnife.bind must run before setData touches any field, and the
         * tag is what getView reads back.
         */
        public Item(FandomTopicAdpter adapter, ViewGroup parent) {
            this.adapter = adapter;
            mRootView = LayoutInflater.from(adapter.mContext).inflate(
                    R.layout.fandom_other_topic_item, parent, false);
            ButterKnife.bind(this, mRootView);
            mRootView.setTag(this);
            mRootView.setOnClickListener(this);
        }

        // 内容
        @Bind(R.id.fandomTopicImgContent)
        LinearLayout imgContent;
        @Bind(R.id.fandomTopicFromSource)
        UserNickname fansName;
        // 用户头像
        @Bind(R.id.fandomTopicUserIcon)
        UserPortrait userIamge;
        // 时间
        @Bind(R.id.fandomTopicTime)
        TextView time;
        // 话题内容
        @Bind(R.id.fandomTopicContent)
        EmojiTextView topicContent;
        // 视频播放的按钮
        @Bind(R.id.fandomTopicPlayIcon)
        ImageView playIcon;
        // 话题图片
        @Bind(R.id.fandomTopicImageContent)
        RoundedImageView imageContentOne;
        @Bind(R.id.fandomTopicImageContentTwo)
        RoundedImageView imageContentTwo;
        @Bind(R.id.fandomTopicImageContentThree)
        RoundedImageView imageContentThree;
        // 浏览数
        @Bind(R.id.fandomTopicReadNum)
        TextView readNum;
        // 评论数
        @Bind(R.id.fandomTopicCommentNum)
        TextView commentNum;
        // 点赞数
        @Bind(R.id.fandomTopicLikesNum)
        TextView likesNum;
        // 来源
        @Bind(R.id.fandomTopicGroupFrom)
        TextView groupFrom;
        // 重新发送
        @Bind(R.id.fandomTopicSendAgain)
        TextView sendAgain;
        // 删除
        @Bind(R.id.fandomTopicDelTopic)
        TextView topicDelete;
        // !
        @Bind(R.id.fandomTopicWarning)
        ImageView imgWarning;
        @Bind(R.id.fandomTopicFansTopicLayout)
        LinearLayout fansTopicLayout;
        // 星球靠前，本地漫评靠后
        @Bind(R.id.fandomTopicFansGap)
        View fansGap;

        @Bind(R.id.fandomTopicLine)
        View fansLine;

        /**
         * Set by setData and read at click time by the row and delete handlers and, in
         * SendingItem, by upload events, so it refers to the topic most recently bound to this
         * view.
         */
        protected TopicBean topicData;

        /**
         * Shows at most three thumbnails: the count is capped at 3, so five URLs fill all three
         * views and the rest are skipped. With an empty array imgCount is 0, no branch runs, and
         * the three views keep whatever visibility they had.
         */
        private void fillImage(TopicBean item) {
            int imgCount = item.thumbImageUrls.length >= 3 ? 3
                    : item.thumbImageUrls.length;
            if (imgCount == 1) {
                ImageLoader.getInstance().displayImage(
                        item.thumbImageUrls[0], imageContentOne,
                        ImgLoader.getDefImgCoverOptions());
                imageContentOne.setVisibility(View.VISIBLE);
                imageContentTwo.setVisibility(View.GONE);
                imageContentThree.setVisibility(View.GONE);
            } else if (imgCount == 2) {
                ImageLoader.getInstance().displayImage(
                        item.thumbImageUrls[0], imageContentOne,
                        ImgLoader.getDefImgCoverOptions());
                ImageLoader.getInstance().displayImage(
                        item.thumbImageUrls[1], imageContentTwo,
                        ImgLoader.getDefImgCoverOptions());
                imageContentOne.setVisibility(View.VISIBLE);
                imageContentTwo.setVisibility(View.VISIBLE);
                imageContentThree.setVisibility(View.GONE);
            } else if (imgCount == 3) {
                ImageLoader.getInstance().displayImage(
                        item.thumbImageUrls[0], imageContentOne,
                        ImgLoader.getDefImgCoverOptions());
                ImageLoader.getInstance().displayImage(
                        item.thumbImageUrls[1], imageContentTwo,
                        ImgLoader.getDefImgCoverOptions());
                ImageLoader.getInstance().displayImage(
                        item.thumbImageUrls[2], imageContentThree,
                        ImgLoader.getDefImgCoverOptions());
                imageContentOne.setVisibility(View.VISIBLE);
                imageContentTwo.setVisibility(View.VISIBLE);
                imageContentThree.setVisibility(View.VISIBLE);
            }
        }

        // 置顶与亮点和
        private void topicTopOrLight(TopicBean item) {
            // 置顶

            if (item.hot == 1 && item.isLight == 0) {
                // A one-character placeholder is prepended and then covered by an image span over
                // range 0..1, so the badge is drawn in front of the text. The span is set on the
                // builder FaceParser returns, after expressions are parsed.
                String str = "x" + item.topicContent;
                SpannableStringBuilder spannableStringBuilder = FaceParser
                        .getExpressionString(new SpannableStringBuilder()
                                .append(str), 1);
                Drawable drawable = adapter.mContext.getResources()
                        .getDrawable(R.drawable.fandom_top_selected);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                spannableStringBuilder.setSpan(new CenterImageSpan(drawable), 0,
                        1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                topicContent.setText(spannableStringBuilder);
            } else if (item.isLight == 1 && item.hot == 0) {
                // 亮点

                String str = "x" + item.topicContent;
                SpannableStringBuilder spannableStringBuilder = FaceParser
                        .getExpressionString(new SpannableStringBuilder()
                                .append(str), 1);
                Drawable drawable = adapter.mContext.getResources()
                        .getDrawable(R.drawable.fandom_light_selected);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                spannableStringBuilder.setSpan(new CenterImageSpan(drawable), 0,
                        1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                topicContent.setText(spannableStringBuilder);
            } else if (item.isLight == 1 && item.hot == 1) {
                // 亮点和置顶
                String str = "xy" + item.topicContent;
                SpannableStringBuilder spannableStringBuilder = FaceParser
                        .getExpressionString(new SpannableStringBuilder()
                                .append(str), 1);
                // Two placeholders get one span each: 0..1 gets the pinned badge and 1..2 the
                // highlight badge, so both icons come before the content.
                Drawable drawable = adapter.mContext.getResources()
                        .getDrawable(R.drawable.fandom_top_selected);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                spannableStringBuilder.setSpan(new CenterImageSpan(drawable), 0,
                        1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                Drawable drawable1 = adapter.mContext.getResources()
                        .getDrawable(R.drawable.fandom_light_selected);
                drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(),
                        drawable1.getIntrinsicHeight());

                spannableStringBuilder.setSpan(new CenterImageSpan(drawable1),
                        1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                topicContent.setText(spannableStringBuilder);
            } else {
                // Any other combination, including hot or isLight values other than 0 and 1, shows
                // the plain text through setEText with no badge.
                topicContent.setEText(item.topicContent);
            }
        }

        public View getRootView() {
            return mRootView;
        }

        @Override
        public void onClick(View v) {
            // With no listener set, a row click does nothing.
            if (adapter.listener != null) {
                adapter.listener.onTopicItemClick(topicData);
            }
        }

        /**
         * The holder is reused across positions, so per-row controls are reset here. The warning
         * and the delete and resend controls are hidden, and only the branches below or
         * SendingItem show them again.
         */
        public void setData(final int position) {
            topicData = (TopicBean) adapter.mTopicList.get(position);
            imgWarning.setVisibility(View.GONE);
            userIamge.setPortrait(topicData.userImage, topicData.userType);
            fansName.setNickname(topicData.userName, topicData.userType);
            // Only a topic tagged by setLocalTopic carries this marker. Its row shows the fans
            // header and hides the line. The gap appears when the star has server topics, or when
            // local star topics were counted.
            if (topicData.fansFirstTopic != null && topicData.fansFirstTopic.equals("fansFirstTopic")) { // 需要显示
                fansTopicLayout.setVisibility(View.VISIBLE);
                fansLine.setVisibility(View.GONE);

                // 分割线
                if (adapter.starCount == 0) { // 星球无消息
                    fansGap.setVisibility(View.GONE);
                    if (adapter.starLoacalCount > 0) {
                        fansGap.setVisibility(View.VISIBLE);

                    }

                } else {
                    fansGap.setVisibility(View.VISIBLE);
                }

            } else {
                fansTopicLayout.setVisibility(View.GONE);
                fansLine.setVisibility(View.VISIBLE);

            }

            // An empty topic with a badge gets a single space as content, so topicTopOrLight has
            // text after the placeholder. This writes into the bean, so the space remains on later
            // bindings.
            if (topicData.topicContent == null
                    || topicData.topicContent.equals("")) {
                topicContent.setVisibility(View.GONE);
                if (topicData.hot == 1 || topicData.isLight == 1) {
                    topicData.topicContent = " ";
                    topicContent.setVisibility(View.VISIBLE);
                }
            } else {
                topicContent.setVisibility(View.VISIBLE);
            }

            topicTopOrLight(topicData);
            String lastTimeStr = null;
            // lastCommentTime is in seconds; multiplying by 1000 gives milliseconds as a string,
            // for example "1500" becomes "1500000". Long.valueOf throws NumberFormatException on
            // non-numeric text.
            if (topicData.lastCommentTime != null) {
                long time_first = Long
                        .valueOf(topicData.lastCommentTime) * 1000;
                lastTimeStr = String.valueOf(time_first);
            }
            if (isTime) { // 根据时间的多少来显示
                time.setText(TimeUtils.formatTime(topicData.time));
            } else {

                // starId defaults to 0, so until setFandomStarId is called, only topics with
                // userId 0 take the own-time branch.
                if (topicData.userId.longValue() == starId.longValue()) {// 本人时间显示
                    time.setText(TimeUtils.formatTime(topicData.time));
                } else {
                    time.setText(TimeUtils.formatTime(lastTimeStr));
                }

            }
            // Counts go through DigitConverter as strings; only the read count gets a text suffix.
            readNum.setText(DigitConverter.convertCount(String
                    .valueOf(topicData.readNum))
                    + "人浏览");
            commentNum.setText(DigitConverter.convertCount(String
                    .valueOf(topicData.commentNum)));
            likesNum.setText(DigitConverter.convertCount(String
                    .valueOf(topicData.likesNum)));
            topicDelete.setVisibility(View.GONE);
            sendAgain.setVisibility(View.GONE);
            // 来源
            if (isShow) {
                // The group name gets a "#" prefix and shows only when setGroupShow(true) was
                // called before binding.
                groupFrom.setVisibility(View.VISIBLE);
                groupFrom.setText("#" + topicData.groupName);
            } else {
                groupFrom.setVisibility(View.GONE);
            }
            // 图文消息
            if (topicData.topicType == 0) {
                // Text-only topics (type 0) hide the whole media area.
                imgContent.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
            } else if (topicData.topicType == 1) {// 图片
                // The first image is reset to a plain background before loading, so a recycled row
                // does not keep showing the previous topic's picture while the new one loads.
                imageContentOne.setImageResource(R.drawable.bg_black_drawable);
                imgContent.setVisibility(View.VISIBLE);
                playIcon.setVisibility(View.GONE);
                imgContent.setVisibility(View.VISIBLE);
                fillImage(topicData);
            } else if (topicData.topicType == 2) {// 视频
                // Video rows use only the first image view as the cover. The default cover is set
                // first and is replaced by the screenshot only when one is present.
                imgContent.setVisibility(View.VISIBLE);
                playIcon.setVisibility(View.VISIBLE);
                imageContentThree.setVisibility(View.GONE);
                imageContentTwo.setVisibility(View.GONE);
                imageContentOne.setImageResource(R.drawable.video_default_cover);
                if (topicData.screenshot != null
                        && !topicData.screenshot.equals("")) {
                    ImageLoader.getInstance().displayImage(
                            topicData.screenshot, imageContentOne,
                            ImgLoader.getDefVideoCoverOptions());
                }

                // For video topics the time line is replaced by the upload state; statuses not
                // listed leave the time set above.
                switch (topicData.status) {
                    case 0: // 上传中
                        time.setText(R.string.load_post_video_waiting);

                        break;

                    case 2: // 审核中
                        time.setText(R.string.uploading_audit);

                        break;
                    case 3: // 成功
                        time.setText(R.string.uploda_post_succeed);

                        break;
                    case 4: // 失败
                        time.setText(R.string.video_failed);
                        // 可删除
                        if (Global.getUser().getUid() == topicData.userId) {
                            // Only the owner of a failed video gets the delete control.
                            topicDelete.setVisibility(View.VISIBLE);
                        }

                        break;
                    default:
                        break;
                }
            }

            // A new handler is set on each binding. It reads topicData at click time, so it
            // reports the topic bound at that moment. SendingItem.setData replaces it after super
            // runs.
            topicDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.listener.delFailTopic(topicData);

                }
            });

        }
    }

    /**
     * Holder for topics still being sent or whose send failed. It adds a progress bar and upload
     * event handling to Item.
     */
    public class SendingItem extends Item {

        @Bind(R.id.fandomTopicUploadProgressBar)
        ProgressBar progressBar;
        final FandomTopicAdpter adapter;
        /**
         * The highest video progress shown so far, in percent. Each setData resets it to 0, so a
         * reused holder starts over.
         */
        int mProgress;

        /**
         * Each construction registers with the default EventBus and records the holder in
         * sendingItems. The holder keeps receiving events until unregisterSendings is called.
         */
        public SendingItem(FandomTopicAdpter adapter, ViewGroup parent) {
            super(adapter, parent);
            this.adapter = adapter;
            adapter.sendingItems.add(this);
            EventBus.getDefault().register(this);
        }

        /**
         * Runs on the main thread for every upload event. Because every registered holder receives
         * every event, the topic's time serves as the key: events whose createTime differs are
         * ignored, as are events before the first setData.
         */
        public void onEventMainThread(UploadProgressEvent event) {

            if (topicData == null || !event.createTime.equals(topicData.time)) {
                return;
            }

            String[] path = topicData.thumbImageUrls;
            switch (event.getType()) {
                case UploadProgressEvent.TYPE_START: // 准备上传
                    progressBar.setProgress(0);
                    topicDelete.setVisibility(View.GONE);
                    sendAgain.setVisibility(View.GONE);
                    imgWarning.setVisibility(View.GONE);
                    break;
                case UploadProgressEvent.TYPE_UPDATE_PROGRESS:// 正在传输
                    // 视频
                    if (topicData.topicType == 2) {
                        // Progress is a fraction, so 0.456 becomes 45. For video the bar only
                        // moves forward, because a value below mProgress is skipped.
                        int value = (int) (event.getProgress() * 100);
                        if (value >= mProgress) {
                            progressBar.setProgress(value);
                            mProgress = value;
                            time.setText(adapter.mContext
                                    .getString(R.string.uploading_file));
                        }
                    } else if (topicData.topicType == 1) {
                        // For images, the bar and text change only when the value exceeds
                        // mProgress. The text shows the chunk number counted from one against the
                        // thumbnail count; chunkIndex 0 with three thumbnails gives 1 and 3.
                        int value = (int) (event.getProgress() * 100);
                        if (value > mProgress) {
                            progressBar.setProgress(value);
                            time.setText(adapter.mContext.getString(
                                    R.string.uploading_images, event.chunkIndex
                                            + 1, topicData.thumbImageUrls.length));

                        }
                    }
                    topicDelete.setVisibility(View.GONE);
                    sendAgain.setVisibility(View.GONE);
                    imgWarning.setVisibility(View.GONE);
                    break;
                case UploadProgressEvent.TYPE_UPLOAD_FINISH: // 传输结束
                    topicDelete.setVisibility(View.GONE);
                    sendAgain.setVisibility(View.GONE);
                    imgWarning.setVisibility(View.GONE);
                    progressBar.setProgress(100);
                    break;
                case UploadProgressEvent.TYPE_END: // 上传成功

                    // The finished topic leaves the shared list, and the list is refreshed before
                    // uploadRefresh is called, so the listener sees the list without it.
                    adapter.mTopicList.remove(topicData);
                    topicDelete.setVisibility(View.GONE);
                    sendAgain.setVisibility(View.GONE);
                    imgWarning.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    adapter.listener.uploadRefresh(topicData);
                    break;
                case UploadProgressEvent.TYPE_ERROR:// 上传失败

                    // On failure the bar is reset, and the delete, resend and warning controls
                    // open, matching what setData shows for status -2.
                    progressBar.setProgress(0);

                    topicDelete.setVisibility(View.VISIBLE);
                    sendAgain.setVisibility(View.VISIBLE);
                    imgWarning.setVisibility(View.VISIBLE);
                    time.setText(R.string.uploading_fail);
                    break;

            }
        }

        @Override
        public void setData(int position) {
            // super.setData runs first, and this method then overrides its time text and delete
            // handler. Reversing the order would let Item's values win.
            super.setData(position);
            topicData = (TopicBean) adapter.mTopicList.get(position);
            mProgress = 0;
            if (topicData.status == -1) {// 正在发送
                time.setText(R.string.posting);
                topicDelete.setVisibility(View.GONE);
                sendAgain.setVisibility(View.GONE);
                imgWarning.setVisibility(View.GONE);
            } else if (topicData.status == -2) { // 发送失败
                time.setText(R.string.uploading_fail);
                topicDelete.setVisibility(View.VISIBLE);
                sendAgain.setVisibility(View.VISIBLE);
                imgWarning.setVisibility(View.VISIBLE);
            }

            // The bar is shown only for video topics. INVISIBLE keeps its space in the layout, so
            // rows do not shift.
            if (topicData.topicType == 2) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
            }

            // This replaces Item's delete handler: sending rows report delTopic rather than
            // delFailTopic.
            topicDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.listener.delTopic(topicData);

                }
            });
            sendAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.listener.reUpload(topicData);

                }
            });

        }
    }

    /**
     * Unregisters every holder this adapter has built. Call it when the list goes away; otherwise
     * the EventBus keeps delivering to these holders and keeps references to them.
     */
    public void unregisterSendings() {
        for (SendingItem item : sendingItems) {
            EventBus.getDefault().unregister(item);
        }
    }

    private int mUploadCount; // 每次上传总张数

    private List<TopicBean> hotList;
    private LinkedList<TopicBean> mNoHotList;
    private int hotCount = 0;

    /**
     * The number of hot topics at the head of the list. It is the insert offset for local topics,
     * so it must be set before they are added.
     */
    public void setHotCount(int hotCount) {
        this.hotCount = hotCount;

    }

    private int insertPosition = 0;

    public void setInsertPosition(int position) {
        insertPosition = position;

    }

    /**
     * Callbacks from rows and upload events. delTopic and reUpload come from sending rows,
     * delFailTopic from failed video rows, and uploadRefresh after a finished upload.
     */
    public interface TopicItemClickListener {
        void onTopicItemClick(TopicBean item);

        void delTopic(TopicBean item);

        void reUpload(TopicBean item);

        void delFailTopic(TopicBean item);

        void uploadRefresh(TopicBean item);
        void scrollToPosition(int position);
    }

    public void setTopicItemClickListener(TopicItemClickListener l) {
        listener = l;
    }

    /**
     * Compared with each topic's userId to pick out the star's own topics, both for the time
     * display and in setLocalTopic.
     */
    Long starId = 0l;

    public void setFandomStarId(Long id) {
        starId = id;

    }

    /**
     * starCount is set from outside. starLoacalCount is set only by setLocalTopic, when starCount
     * is 0. setData reads both to decide whether the gap above the fans header shows.
     */
    int starCount = 0;
    int starLoacalCount = 0;

    public void setStarTopicCount(int count) {

        starCount = count;

    }

    // 漫评
    private Long mImgCount;

    /**
     * Sorts the local topics oldest first, parsing time as a long; a non-numeric time throws
     * NumberFormatException. All of them are then inserted right after the hotCount hot rows. For
     * example, with hotCount 2 and times "300" and "100", the topic at 100 lands at index 2 and
     * the one at 300 at index 3. The sort reorders the caller's list, and null or empty input
     * returns before anything changes.
     */
    public void setUserTopicLocalTopic(List<TopicBean> mOtherTopics) {

        if (mOtherTopics == null || mOtherTopics.size() == 0) {
            return;
        }
        mUploadCount = mOtherTopics.size();
        Collections.sort(mOtherTopics, new Comparator<TopicBean>() {
            @Override
            public int compare(TopicBean lhs, TopicBean rhs) {
                long lhsTime = Long.parseLong(lhs.time);
                long rhsTime = Long.parseLong(rhs.time);
                return lhsTime < rhsTime ? -1 : (lhsTime == rhsTime ? 0 : 1);
            }
        });
        mTopicList.addAll(hotCount, mOtherTopics);

        notifyDataSetChanged();

    }

    // 星球
    public void setLocalTopic(List<TopicBean> mOtherTopics) {
        List<TopicBean> starTopics = new ArrayList<TopicBean>();
        List<TopicBean> fanTopics = new ArrayList<TopicBean>();
        if (mOtherTopics == null || mOtherTopics.size() == 0) {
            return;
        }
        mUploadCount = mOtherTopics.size();
        Collections.sort(mOtherTopics, new Comparator<TopicBean>() {
            @Override
            public int compare(TopicBean lhs, TopicBean rhs) {
                long lhsTime = Long.parseLong(lhs.time);
                long rhsTime = Long.parseLong(rhs.time);
                return lhsTime < rhsTime ? -1 : (lhsTime == rhsTime ? 0 : 1);
            }
        });

        // Topics whose userId equals starId go to the very front; the rest go after the hot rows,
        // the star's server topics and the new star rows. With hotCount 1, starCount 3 and two
        // local star topics, the other topics start at index 6.
        for (TopicBean m : mOtherTopics) {
            if (m.userId.longValue() == starId.longValue()) {
                starTopics.add(m);
            } else {
                fanTopics.add(m);
            }

        }

        // When the star has no server topics, the newest local star topic (last after sorting) is
        // marked so that its row shows the fans header. starLoacalCount records how many local
        // star rows there are, for the gap in setData.
        if (starTopics.size() - 1 >= 0 && starCount == 0) { // 星球无消息时添加
            starLoacalCount = starTopics.size();
            starTopics.get(starTopics.size() - 1).fansFirstTopic = "fansFirstTopic";

        }

        if (starTopics.size() > 0) {
            mTopicList.addAll(0, starTopics);
        }
        if (fanTopics.size() > 0) {
            // The index is applied after starTopics is already at the front, so it counts those new
            // rows too.
            mTopicList.addAll(hotCount + starCount + starTopics.size(), fanTopics);
        }

        notifyDataSetChanged();
    }

}
