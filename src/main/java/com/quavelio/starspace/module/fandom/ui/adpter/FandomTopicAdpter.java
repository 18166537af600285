/*
 * Feeds a RecyclerView with fandom topic rows drawn from a caller-owned LinkedList, with an
 * optional header view at position 0 that shifts every data index down by one. Each topic's status
 * picks its holder: -1 and -2 get a SendingItem, any other value a plain Item, and both bind the
 * same row layout in setData. setData resets recycled visibility, then fills text, counters and a
 * nine-grid of images or a video cover. SendingItem holders receive EventBus upload events, match
 * them to their topic by creation time, and update the row, or drop the topic when the upload
 * ends. Local topics are merged in by setLocalTopic or setUserTopicLocalTopic at indexes worked
 * out from hotCount, starCount and starId, and row clicks go to a TopicItemClickListener.
 */
package com.quavelio.starspace.module.fandom.ui.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alnolia.phone.util.ScreenUtil;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.event.UploadProgressEvent;
import com.quavelio.starspace.module.fandom.model.TopicBean;
import com.quavelio.starspace.module.fandom.widget.ImgEmojiTextView;
import com.quavelio.starspace.module.starnews.model.ImgInfo;
import com.quavelio.starspace.module.starnews.widget.NineGridViewAdapter;
import com.quavelio.starspace.ui.NineGridView;
import com.quavelio.starspace.ui.user.UserLogo;
import com.quavelio.starspace.ui.user.UserNameView;
import com.quavelio.starspace.ui.user.UserPlateView;
import com.quavelio.starspace.utils.FormatUtil;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class FandomTopicAdpter extends RecyclerView.Adapter {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder. SENDING
     * covers topics with status -1 or -2, END every other topic, and HEAD the optional header row.
     */
    private static final int SENDING = 0;
    private static final int END = 1;
    private static final int HEAD = 2;

    /**
     * Optional header that takes adapter position 0; while it is set, adapter positions run one
     * ahead of indexes in mTopicList.
     */
    private View headView;
    /**
     * The constructor keeps the caller's list itself, so clear, the local-topic merges and a
     * finished upload all change that list directly.
     */
    private final LinkedList<TopicBean> mTopicList;
    private TopicItemClickListener listener;
    private Context mContext;
    private Boolean isShow = false;
    /**
     * When true, every row shows the topic's own time; when false, only the star's own topics do
     * and the other rows show their last comment time.
     */
    private Boolean isTime = false;
    /**
     * Index offset in mTopicList after which both local-topic merges insert.
     */
    private int hotCount = 0;
    /**
     * User id of the star; topics with this userId count as the star's own when local topics are
     * split and when the shown time is chosen.
     */
    private Long starId = 0L;

    /**
     * Each SendingItem created by this adapter is added here so that unregisterSendings can take
     * every one of them off EventBus.
     */
    private List<SendingItem> sendingItems;

    public FandomTopicAdpter(Context context, LinkedList<TopicBean> beans) {
        mContext = context;
        mTopicList = beans;
        sendingItems = new ArrayList<>();
    }

    /**
     * Maps an adapter position to a list index: with a header, position 3 gives index 2; without
     * one, or for position 0, the position is returned unchanged.
     */
    private int getDataPosition(int index) {
        if (headView == null || index <= 0) {
            return index;
        }
        return index - 1;
    }

    public void addHeadView(View headView) {
        this.headView = headView;
    }

    /**
     * Empties the caller's list and redraws, leaving only the header if one is set; a null list is
     * left alone and nothing is notified.
     */
    public void clear() {
        if (mTopicList != null) {
            mTopicList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * One row per topic plus one for the header, so five topics with a header give six rows; a
     * null list still counts the header.
     */
    public int getItemCount() {
        return mTopicList == null ? (headView == null ? 0 : 1) : (headView == null ? mTopicList.size() : mTopicList.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        // The header test must come first, because with a header set there is no topic behind
        // position 0.
        if (position == 0 && headView != null)
            return HEAD;
        // Status -1 and -2 are the two states SendingItem.setData handles; every other status is
        // drawn by a plain Item.
        int status = mTopicList.get(getDataPosition(position)).status;
        switch (status) {
            case -1:
            case -2:
                return SENDING;
            default:
                return END;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header has nothing to bind; every other holder is an Item or a SendingItem, so the
        // cast holds.
        if (getItemViewType(position) == HEAD)
            return;
        ((Item) holder).setData(getDataPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // SENDING and END inflate the same row layout, so that layout must also hold the progress
        // bar that the SendingItem binding requires.
        switch (viewType) {
            case HEAD:
                // RecyclerView.ViewHolder is abstract, so the header is wrapped in an empty
                // anonymous subclass; the same headView instance is used each time.
                holder = new RecyclerView.ViewHolder(headView) {
                };
                break;
            case SENDING:
                View sendingView = LayoutInflater.from(mContext).inflate(R.layout.item_fans_topic, parent, false);
                holder = new SendingItem(sendingView);
                break;

            default:
                View endView = LayoutInflater.from(mContext).inflate(R.layout.item_fans_topic, parent, false);
                holder = new Item(endView);
                break;
        }
        return holder;
    }

    /**
     * Holder for one topic row. It acts as the click listener for the views setData hooks up, and
     * keeps the last bound TopicBean so that clicks report the topic currently shown.
     */
    class Item extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.include_topic_divider)
        View fansLine;
        @Bind(R.id.item_container)
        LinearLayout itemContainer;
        @Bind(R.id.tv_item_topic_user)
        UserNameView fansName;
        @Bind(R.id.item_topic_user_plate)
        UserPlateView userPlate;
        @Bind(R.id.iv_item_topic_avatar)
        UserLogo userIamge;
        @Bind(R.id.tv_item_topic_time)
        TextView time;
        @Bind(R.id.tv_item_topic_content)
        ImgEmojiTextView topicContent;
        @Bind(R.id.topic_item_nine_grid)
        NineGridView nineGridView;
        @Bind(R.id.tv_item_topic_read_num)
        TextView readNum;
        @Bind(R.id.tv_item_topic_comments)
        TextView commentNum;
        @Bind(R.id.tv_item_topic_like_container)
        LinearLayout likesContainer;
        @Bind(R.id.tv_item_topic_like_img)
        ImageView likesImg;
        @Bind(R.id.tv_item_topic_like_num)
        TextView likesNum;
        @Bind(R.id.tv_item_topic_group)
        TextView groupFrom;
        @Bind(R.id.tv_item_topic_send_again)
        TextView sendAgain;
        @Bind(R.id.tv_item_topic_delete)
            //发送失败  编码失败
        TextView topicDelete;
        @Bind(R.id.img_warning)
        ImageView imgWarning;
        @Bind(R.id.fans_topic_layout)
        LinearLayout fansTopicLayout;
        @Bind(R.id.fans_title_gap)
        View fansGap;
        @Bind(R.id.iv_item_topic_title)
        RelativeLayout mTitle;
        /**
         * Topic passed to the last setData call; it is reassigned on every bind as holders are
         * recycled.
         */
        protected TopicBean topicData;
        /**
         * Loaded once per holder and replayed on the like icon each time the like area is tapped.
         */
        private final Animation animation;
        private View mRootView;

        public Item(View itemView) {
            super(itemView);
            mRootView = itemView;
            // The @Bind fields are filled here before anything reads them; after that, the holder
            // is stored as the root view's tag.
            ButterKnife.bind(this, mRootView);
            animation = AnimationUtils.loadAnimation(mContext, R.anim.like_click_anim);
            mRootView.setTag(this);
        }

        public View getRootView() {
            return mRootView;
        }

        @Override
        public void onClick(View v) {
            // Taps are dropped while no listener is set. For the delete button, its tag picks the
            // callback: tag 0 calls delTopic and any other Integer calls delFailTopic.
            if (listener != null) {
                if (v.getId() == R.id.item_container) {
                    listener.onTopicItemClick(topicData);
                } else if (v.getId() == R.id.tv_item_topic_like_container) {
                    likesImg.startAnimation(animation);
                    listener.onLikeClick(topicData);
                } else if (v.getId() == R.id.tv_item_topic_comments) {
                    listener.onCommentClick(topicData);
                } else if (v.getId() == R.id.tv_item_topic_send_again) {
                    listener.reUpload(topicData);
                } else if (v.getId() == R.id.tv_item_topic_delete) {
                    Object data = v.getTag();
                    if (data instanceof Integer) {
                        int status = (int) data;
                        if (status == 0) {
                            listener.delTopic(topicData);
                        } else {
                            listener.delFailTopic(topicData);
                        }
                    }
                } else if (v.getId() == R.id.iv_item_topic_title) {
                    listener.onLogoAndNickClick(topicData);
                } else {
                    listener.onTopicItemClick(topicData);
                }
            }
        }

        /**
         * Takes a data index, not an adapter position; onBindViewHolder converts first. Holders
         * are recycled, so each visibility this method controls is set on every call and never
         * left over from the previous topic.
         */
        public void setData(int position) {
            mTitle.setOnClickListener(this);
            itemContainer.setOnClickListener(this);
            topicData = mTopicList.get(position);
            // Reset on each bind because a recycled holder may still be showing the warning icon
            // from an earlier SendingItem state.
            imgWarning.setVisibility(View.GONE);
            // setLocalTopic puts this marker on the newest local star topic. That row shows the
            // section layout instead of the divider, and its gap stays hidden only when both
            // starCount and starLoacalCount are zero.
            if (topicData.fansFirstTopic != null && topicData.fansFirstTopic.equals("fansFirstTopic")) {
                fansTopicLayout.setVisibility(View.VISIBLE);
                fansLine.setVisibility(View.GONE);
                if(starCount == 0 ){
                    fansGap.setVisibility(View.GONE);
                    if (starLoacalCount>0){
                        fansGap.setVisibility(View.VISIBLE);
                    }
                }else{
                    fansGap.setVisibility(View.VISIBLE);
                }
            } else {
                fansTopicLayout.setVisibility(View.GONE);
                fansLine.setVisibility(View.VISIBLE);
            }
            userIamge.setPortrait(topicData.userImage, topicData.userType);
            fansName.setNickname(topicData.userName, topicData.userType,topicData.vipLevel);
            userPlate.setPlate(topicData.vipTitle);
            topicContent.setImgText(topicData);
            String time1 = null;
            // The last comment time is multiplied by 1000 as a number, so "1500" becomes
            // "1500000". A null value leaves time1 null for formatTime, and a non-numeric one
            // throws NumberFormatException.
            if (topicData.lastCommentTime != null) {
                time1 = String.valueOf(Long.valueOf(topicData.lastCommentTime) * 1000);
            }
            // With isTime set, every row shows its own time; otherwise only topics by starId do,
            // and the rest show the scaled last-comment time. The status switch further down can
            // still replace this text.
            if (isTime) {
                time.setText(FormatUtil.formatTime(topicData.time));
            } else {
                if (topicData.userId.longValue() == starId.longValue()) {
                    time.setText(FormatUtil.formatTime(topicData.time));
                } else {
                    time.setText(FormatUtil.formatTime(time1));
                }

            }
            readNum.setText(readNum.getContext().getResources().getString(R.string.format_pv, FormatUtil.convertCount(String.valueOf(topicData.readNum))));
            commentNum.setText(FormatUtil.convertCount(String.valueOf(topicData.commentNum)));
            commentNum.setOnClickListener(this);
            likesNum.setText(FormatUtil.convertCount(String.valueOf(topicData.likesNum)));


            // The like icon is selected only when isLiked is exactly 1.
            if (topicData.isLiked == 1) {
                likesImg.setSelected(true);
            } else {
                likesImg.setSelected(false);
            }

            likesContainer.setOnClickListener(this);
            // Both action buttons start hidden here; the status switch below and
            // SendingItem.setData show them again where needed.
            topicDelete.setVisibility(View.GONE);
            sendAgain.setVisibility(View.GONE);
            if (isShow) {
                groupFrom.setVisibility(View.VISIBLE);
                StringBuffer sb = new StringBuffer();
                sb.append("#");
                sb.append(topicData.groupName);
                groupFrom.setText(sb.toString());
            } else {
                groupFrom.setVisibility(View.GONE);
            }
            final ArrayList<String> imageInfos = new ArrayList<>();
            // A type 2 topic shows a single entry, its screenshot, marked as a video; any other
            // type shows one entry per URL in imageUrls.
            imageInfos.addAll(topicData.topicType == 2 ? Collections.singletonList(topicData.screenshot) : Arrays.asList(topicData.imageUrls));
            List<ImgInfo> imginfos = new ArrayList<>();
            for (String imgUrl : imageInfos) {
                ImgInfo info = new ImgInfo();
                info.url = imgUrl;
                if (topicData.topicType == 2) {
                    info.isVideo = true;
                }
                imginfos.add(info);
            }
            // A single image is sized to 90 dp, converted to pixels for this screen.
            nineGridView.setSingleImageSize(ScreenUtil.dip2px(90, mContext));
            nineGridView.setAdapter(new NineGridViewAdapter(mContext, imginfos) {
                @Override
                public void onDisplayImage(Context context, ImageView imageView, String imgUrl) {
                    // Video covers, URLs ending in ".gif" or ".GIF", and all other images each use
                    // a different loader call; an extension such as ".Gif" takes the plain image
                    // path.
                    if (nineGridView.isVedio()) {
                        ImageLoader.display(imageView, imgUrl, DisplayConfig.getDefVideoCoverOptions());
                    } else {
                        if (imgUrl.endsWith(".gif") || imgUrl.endsWith(".GIF")) {
                            ImageLoader.displayGifAsBitmap(imageView, imgUrl, DisplayConfig.get1To1DefImgOptions());
                        } else {
                            ImageLoader.display(imageView, imgUrl, DisplayConfig.get1To1DefImgOptions());
                        }

                    }
                }

                @Override
                public void onImageItemOnClick(Context context, int index, List<ImgInfo> urlList) {
                    // The base adapter's own click handling runs first; then the listener gets the
                    // topic and the tapped image index.
                    super.onImageItemOnClick(context, index, urlList);
                    if (listener != null) {
                        listener.onImageClick(topicData, index);
                    }
                }
            });
            // Statuses 0, 2, 3 and 4 overwrite the time text. Status 4 also shows the delete
            // button, but only when Global.getUser() is the topic's author. Any other status keeps
            // the time set above.
            switch (topicData.status) {
                case 0:
                    time.setText(R.string.txt_converting);
                    break;
                case 2:
                    time.setText(R.string.txt_banned);
                    break;
                case 3:
                    time.setText(R.string.txt_deleted);
                    break;
                case 4:
                    time.setText(R.string.txt_fail_coding);
                    if (Global.getUser().getUid() == topicData.userId) {
                        topicDelete.setVisibility(View.VISIBLE);
                    } else {
                        topicDelete.setVisibility(View.GONE);
                    }
                    break;
            }
            // Tag 1 sends delete taps to delFailTopic; SendingItem.setData changes the tag to 0
            // afterwards.
            topicDelete.setTag(1);
            topicDelete.setOnClickListener(this);

        }
    }

    /**
     * Row holder for topics with status -1 or -2 that also follows upload progress. Each instance
     * registers itself with EventBus and adds itself to sendingItems as it is created.
     */
    public class SendingItem extends Item {
        @Bind(R.id.topic_progress_bar)
        ProgressBar progressBar;
        private int mProgress;

        public SendingItem(View itemView) {
            super(itemView);
            sendingItems.add(this);
            // The registration lasts until unregisterSendings runs; recycling or rebinding the
            // holder does not undo it.
            EventBus.getDefault().register(this);
        }

        @Override
        public void setData(int position) {
            // The parent fills the shared parts first; the lines below then override the time
            // text, button visibility and delete tag for the two sending states.
            super.setData(position);
            topicData = mTopicList.get(position);
            // mProgress holds the highest video progress shown so far and restarts at 0 for each
            // newly bound topic.
            mProgress = 0;
            if (topicData.status == -1) {
                time.setText(R.string.txt_wait_till_send);
                topicDelete.setVisibility(View.GONE);
                sendAgain.setVisibility(View.GONE);
                imgWarning.setVisibility(View.GONE);
            } else if (topicData.status == -2) {
                time.setText(R.string.txt_fail_sending);
                topicDelete.setVisibility(View.VISIBLE);
                sendAgain.setVisibility(View.VISIBLE);
                imgWarning.setVisibility(View.VISIBLE);
            }
            // Only video topics (type 2) show the bar; other types keep it INVISIBLE, so it still
            // takes up its space in the row.
            if (topicData.topicType == 2) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
            }
            // Tag 0 sends delete taps to delTopic instead of delFailTopic.
            topicDelete.setTag(0);
            sendAgain.setOnClickListener(this);
        }

        /**
         * EventBus delivers every upload event on the main thread to every registered holder; each
         * holder acts only when the event's createTime equals its topic's time. Type 1 resets the
         * row, 2 reports progress, 3 fills the bar, 4 removes the topic and calls uploadRefresh,
         * and 5 shows the failure state with retry and delete.
         */
        public void onEventMainThread(UploadProgressEvent event) {
            if (topicData == null || !event.createTime.equals(topicData.time)) {
                return;
            }
            String[] thumbImageUrls = topicData.thumbImageUrls;
            switch (event.getType()) {
                case 1:
                    progressBar.setProgress(0);
                    topicDelete.setVisibility(View.GONE);
                    sendAgain.setVisibility(View.GONE);
                    imgWarning.setVisibility(View.GONE);
                    break;
                case 2:
                    if (topicData.topicType == 2) {
                        // getProgress is scaled to a percentage, so 0.42 becomes 42. For videos, a
                        // value below the highest one shown is ignored, so the bar never moves
                        // backwards.
                        int progress = (int) (event.getProgress() * 100);
                        if (progress >= mProgress) {
                            progressBar.setProgress(progress);
                            mProgress = progress;
                            time.setText(mContext.getString(R.string.txt_sending));
                        }
                    } else if (topicData.topicType == 1) {
                        int progress = (int) (event.getProgress() * 100);
                        if (progress > mProgress) {
                            progressBar.setProgress(progress);
                            // Image topics show the current chunk counted from one, out of the
                            // number of thumbnail URLs, so chunkIndex 1 with three thumbnails
                            // displays as 2 of 3.
                            time.setText(mContext.getString(R.string.txt_sending_img, event.chunkIndex + 1L, topicData.thumbImageUrls.length));
                        }
                    }
                    topicDelete.setVisibility(View.GONE);
                    sendAgain.setVisibility(View.GONE);
                    imgWarning.setVisibility(View.GONE);
                    break;
                case 3:
                    topicDelete.setVisibility(View.GONE);
                    sendAgain.setVisibility(View.GONE);
                    imgWarning.setVisibility(View.GONE);
                    progressBar.setProgress(100);
                    break;
                case 4:
                    // The topic is removed from the caller's list and the whole list is redrawn
                    // before the listener is told, so a listener must be set by the time this
                    // event arrives.
                    mTopicList.remove(topicData);
                    topicDelete.setVisibility(View.GONE);
                    sendAgain.setVisibility(View.GONE);
                    imgWarning.setVisibility(View.GONE);
                    notifyDataSetChanged();
                    listener.uploadRefresh(topicData);
                    break;
                case 5:
                    progressBar.setProgress(0);
                    topicDelete.setVisibility(View.VISIBLE);
                    sendAgain.setVisibility(View.VISIBLE);
                    imgWarning.setVisibility(View.VISIBLE);
                    time.setText(R.string.txt_fail_sending);
                    break;
            }

        }
    }

    public void setTopicItemClickListener(TopicItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for row actions; each one receives the TopicBean the holder was last bound to.
     */
    public interface TopicItemClickListener {

        void onTopicItemClick(TopicBean bean);//topic Item

        void onCommentClick(TopicBean bean);//topic 评论

        void onLikeClick(TopicBean bean);//topic 点赞

        void onImageClick(TopicBean bean, int position);//preview Image

        /**
         * Called when the send-again button on a status -2 row is tapped.
         */
        void reUpload(TopicBean bean);

        /**
         * Called for a delete tap on a plain row, where the button is shown only for status 4 and
         * only to the author.
         */
        void delFailTopic(TopicBean bean);

        /**
         * Called after a type 4 upload event, once the topic has already been removed from the
         * list.
         */
        void uploadRefresh(TopicBean bean);

        /**
         * Called for a delete tap on a sending row, whose delete tag is 0.
         */
        void delTopic(TopicBean bean);

        /**
         * Called when the mTitle area of a row is tapped.
         */
        void onLogoAndNickClick(TopicBean topicData);
    }

    public void setGroupShow(Boolean bool) {
        isShow = bool;
    }

    public void setUserTopicTime(Boolean bool) {
        isTime = bool;
    }

    /**
     * Index offset for both local-topic merges. It must not exceed the list size at insert time,
     * or LinkedList.addAll throws IndexOutOfBoundsException.
     */
    public void setHotCount(int count) {
        hotCount = count;
    }

    public void setFandomStarId(Long id) {
        starId = id;
    }

    /**
     * starCount is set through setStarTopicCount and shifts the insert index for other local
     * topics. starLoacalCount is set by setLocalTopic. Together they decide whether the section
     * row's gap shows.
     */
    private int starCount = 0;
    private int starLoacalCount = 0;
    public void setStarTopicCount(int count) {
        starCount = count;
    }

    /**
     * Sorts the caller's list in place, oldest first by numeric time; a non-numeric time throws
     * NumberFormatException. The star's own topics go to the head and the rest start after them at
     * hotCount + starCount + their count, for example 2 + 3 + 1 gives index 6. Null or empty input
     * changes nothing and does not notify.
     */
    public void setLocalTopic(List<TopicBean> topic) {
        List<TopicBean> starList = new ArrayList<TopicBean>();
        List<TopicBean> topicList = new ArrayList<TopicBean>();
        if (topic != null && topic.size() != 0) {
            Collections.sort(topic, new Comparator<TopicBean>() {
                @Override
                public int compare(TopicBean topic1, TopicBean topic2) {
                    return Long.valueOf(Long.parseLong(topic1.time)).compareTo(Long.parseLong(topic2.time));
                }
            });
            for (TopicBean bean : topic) {
                if (bean.userId.longValue() == starId.longValue()) {
                    starList.add(bean);
                } else {
                    topicList.add(bean);
                }
            }
            // The newest local star topic, which is last after the oldest-first sort, is marked
            // only while starCount is zero; with two local star topics, starLoacalCount then
            // becomes 2.
            if ((starList.size() - 1) >= 0 && starCount == 0) {
                starLoacalCount = starList.size();
                starList.get(starList.size() - 1).fansFirstTopic = "fansFirstTopic";
            }
            if (starList.size() > 0) {
                mTopicList.addAll(0, starList);
            }
            if (topicList.size() > 0) {
                mTopicList.addAll(hotCount + starCount + starList.size(), topicList);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Sorts the given list in place, oldest first by numeric time, then inserts all of it at index
     * hotCount, so with hotCount 2 the first local topic lands at index 2. Null or empty input
     * changes nothing, and a non-numeric time throws NumberFormatException.
     */
    public void setUserTopicLocalTopic(List<TopicBean> topic) {
        if (topic != null && topic.size() != 0) {
            Collections.sort(topic, new Comparator<TopicBean>() {
                @Override
                public int compare(TopicBean topic1, TopicBean topic2) {
                    return Long.valueOf(Long.parseLong(topic1.time)).compareTo(Long.parseLong(topic2.time));
                }
            });
            mTopicList.addAll(hotCount, topic);
            notifyDataSetChanged();
        }
    }

    /**
     * Holders register themselves when created, and nothing else in this class unregisters them,
     * so this call is what ends event delivery to every SendingItem made so far.
     */
    public void unregisterSendings(){
        for (SendingItem item : sendingItems) {
            EventBus.getDefault().unregister(item);
        }
    }
}
