/*
 * Binds a mixed list of star social posts to a RecyclerView, picking one of three row layouts
 * (plain text, image grid or video cover) from each entry's contentType. getItemViewType maps the
 * content type to a view type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the recycled holder back to that type and calls its setData. All three
 * holders fill the same header (star name, action text, source icon), switch between an original
 * and a reshared layout on isOrigin, and fill the same footer of time, like count and comment
 * count. Like, comment and row clicks go to the single SNSItemClickListener held by the adapter,
 * while taps on media open the player or picture viewer directly.
 */
package com.quavelio.starspace.module.starnews.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.phone.util.ScreenUtil;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.PlayerAct;
import com.quavelio.starspace.fragment.PicPlayerFm;
import com.quavelio.starspace.module.starnews.model.ImgInfo;
import com.quavelio.starspace.module.starnews.model.SNSListInfo;
import com.quavelio.starspace.module.starnews.widget.NineGridViewAdapter;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.ui.NineGridView;
import com.quavelio.starspace.utils.FormatUtil;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Uses the raw RecyclerView.Adapter type, so holders come back as RecyclerView.ViewHolder and each
 * bind has to cast them to the subtype created for that view type.
 */
public class SNSListAdapter extends RecyclerView.Adapter {
    /**
     * View type constants returned by getItemViewType and switched on by onCreateViewHolder and
     * onBindViewHolder; the three values must stay distinct for the casts in onBindViewHolder to
     * hold.
     */
    public static final int TYPE_TXT = 0;
    public static final int TYPE_IMG = 1;
    public static final int TYPE_VIDEO = 2;

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * The caller's list itself, not a copy; whoever changes it must also tell the adapter through
     * the RecyclerView notify calls, since getItemCount and the binds read it directly.
     */
    private final LinkedList<SNSListInfo> mList;
    /**
     * Read at click time rather than at bind time, so setting or replacing it after rows are bound
     * still routes clicks to the new listener; while it is null, clicks are ignored.
     */
    private SNSItemClickListener listener;

    /**
     * The inflater is built once from the context and reused for every row; the context is also
     * kept for dp conversion, starting the player activity and showing the picture viewer.
     */
    public SNSListAdapter(Context context, LinkedList<SNSListInfo> list) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        this.mList = list;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so the RecyclerView never calls getItemViewType or the
        // bind methods, which would fail on a null list.
        return mList == null ? 0 : mList.size();
    }

    /**
     * 0 纯文字, 1 图片, 2 视频
     */
    @Override
    public int getItemViewType(int position) {
        // Maps the server content type to a layout: 1 gives text, 2 and 4 both give the image
        // grid, 3 gives video.
        SNSListInfo SNSListInfo = mList.get(position);
        // Starts at TYPE_TXT, so any content type outside 1 to 4 (for example 0 or 5) falls back
        // to the plain text row instead of an unknown view type.
        int type = 0;
        switch (SNSListInfo.contentType) {
            case 1:
                type = TYPE_TXT;
                break;
            case 2:
            case 4:
                type = TYPE_IMG;
                break;
            case 3:
                type = TYPE_VIDEO;
                break;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recomputes the view type for this position; RecyclerView hands over a holder created for
        // that same type, which is why each cast below matches the class built in
        // onCreateViewHolder.
        SNSListInfo SNSListInfo = mList.get(position);
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_TXT:
                TxtViewHolder txtHolder = (TxtViewHolder) holder;
                txtHolder.setData(SNSListInfo);
                break;
            case TYPE_IMG:
                ImgViewHolder imgHolder = (ImgViewHolder) holder;
                imgHolder.setData(SNSListInfo);
                break;
            case TYPE_VIDEO:
                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                videoViewHolder.setData(SNSListInfo);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only ever returns one of the three constants, so each call reaches one
        // of the cases below and this null is replaced.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_TXT:
                View viewTxt = mInflater.inflate(R.layout.item_starsns_txt, parent, false);
                viewHolder = new TxtViewHolder(viewTxt);
                break;
            case TYPE_IMG:
                View viewImg = mInflater.inflate(R.layout.item_starsns_img, parent, false);
                viewHolder = new ImgViewHolder(viewImg);
                break;
            case TYPE_VIDEO:
                View videoImg = mInflater.inflate(R.layout.item_starsns_vidio, parent, false);
                viewHolder = new VideoViewHolder(videoImg);
                break;
        }

        return viewHolder;
    }

    /**
     * Replaces any earlier listener; only one receiver of like, comment and row clicks exists per
     * adapter.
     */
    public void setSNSItemClickListener(SNSItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * stars标题栏 user头像，名字，时间点赞评论
     */
    class TxtViewHolder extends RecyclerView.ViewHolder {
        private TextView starName;// 明星名字
        private TextView starSend;// 明星发布的内容 例如 发表说说、、
        private ImageView imgFrom;// 来源图标外链
        private EmojiTextView content;// 说的内容
        private EmojiTextView contentTranspond;// 原的内容
        /**
         * Container for the reshared part of a post; shown only when isOrigin is not 1.
         */
        private LinearLayout TrLayout;
        // header end
        private TextView time;
        /**
         * Shows the like count and doubles as the like button, its selected state marking whether
         * the current user has liked the post.
         */
        private TextView likeNum;
        private TextView commentNum;

        /**
         * Looks up all child views once per holder, so later binds of recycled rows only set
         * values.
         */
        public TxtViewHolder(View itemView) {
            super(itemView);
            starName = (TextView) itemView.findViewById(R.id.tv_sns_star_name);
            starSend = (TextView) itemView.findViewById(R.id.tv_sns_stars_send);
            imgFrom = (ImageView) itemView.findViewById(R.id.img_coment_from);
            content = (EmojiTextView) itemView.findViewById(R.id.tv_item_sns_content);
            contentTranspond = (EmojiTextView) itemView.findViewById(R.id.tv_item_sns_transpond);
            TrLayout = (LinearLayout) itemView.findViewById(R.id.ll_transpond_layout);
            time = (TextView) itemView.findViewById(R.id.tv_item_topic_read_num);
            likeNum = (TextView) itemView.findViewById(R.id.tv_item_topic_like_num);
            commentNum = (TextView) itemView.findViewById(R.id.tv_item_topic_comments);
        }

        /**
         * Binds one text post; every view is set on both branches, so a recycled holder keeps
         * nothing from the previous post it showed.
         */
        public void setData(final SNSListInfo item) {
            // A null entry leaves the row exactly as it was last bound.
            if (item == null) return;
            // 明星名字和描述
            starName.setText(item.starUserName);
            // Strips the star's name out of the title so the action text follows the name view
            // without repeating it: with starUserName "Star" and title "Star posted", the action
            // view shows " posted".
            String string = item.title.replace(item.starUserName, "");
            starSend.setText(string);
            // 如果是原创
            if (item.isOrigin == 1) {
                // An original post hides the reshare block and shows its own text in the main
                // view, hiding that view when the text is null or empty.
                TrLayout.setVisibility(View.GONE);
                if (item.content != null && !item.content.equals("")) {
                    content.setVisibility(View.VISIBLE);
                    content.setText(item.content);
                } else {
                    content.setVisibility(View.GONE);
                }
            } else {
                // For a reshare the roles swap: the main view shows the resharing comment
                // (reshipTitle) and the inner reshare block shows the original text.
                TrLayout.setVisibility(View.VISIBLE);
                content.setVisibility(View.VISIBLE);
                contentTranspond.setText(item.content);
                content.setText(item.reshipTitle);
            }
            //footer
            time.setText(FormatUtil.formatTime(item.releaseTime));
            // Zero or negative counts are shown as a literal "0"; only positive counts go through
            // FormatUtil.convertCount, which receives the number as a string.
            if (item.likes <= 0) {
                likeNum.setText("0");
            } else {
                likeNum.setText(FormatUtil.convertCount(String.valueOf(item.likes)));
            }
            // Set on both branches because the view is recycled; leaving out the else would carry
            // a liked state over to another post.
            if (item.isLiked == 1) {
                likeNum.setSelected(true);
            } else {
                likeNum.setSelected(false);
            }
            if (item.comments <= 0) {
                commentNum.setText("0");
            } else {
                commentNum.setText(FormatUtil.convertCount(String.valueOf(item.comments)));
            }
            // 加载来自图标
            ImageLoader.display(imgFrom, item.typeUrl, DisplayConfig.getDefImgCoverOptions());

            // Listeners are set again on every bind so that each captures the current item; a
            // recycled row therefore reports the post it now shows, not one it showed earlier.
            likeNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLikeClick(item, likeNum);
                    }
                }
            });
            commentNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCommentClick(item);
                    }
                }
            });
            // A tap anywhere on the row outside the like and comment views opens the post through
            // onItemClick.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });

        }
    }

    /**
     * stars标题栏 user头像，名字，时间点赞评论
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        private TextView starName;// 明星名字
        private TextView starSend;// 明星发布的内容 例如 发表说说、、
        private ImageView imgFrom;// 来源图标外链
        private EmojiTextView content;// 说的内容
        private EmojiTextView contentTranspond;// 原的内容
        /**
         * Two grids hold the single video cover: this one for original posts, and the one below,
         * which sits inside the reshare block, for reshares.
         */
        private NineGridView nineGridView;
        private NineGridView nineGridViewTr;
        /**
         * Wraps the original post's video grid; it is hidden for reshares so only the grid inside
         * the reshare block shows.
         */
        private LinearLayout videoLayout;
        private LinearLayout TrLayout;
        // header end
        private TextView time;
        private TextView likeNum;
        private TextView commentNum;

        /**
         * Uses the video grid ids, which differ from those in the image layout, so each holder
         * finds the grid of its own layout.
         */
        public VideoViewHolder(View itemView) {
            super(itemView);
            starName = (TextView) itemView.findViewById(R.id.tv_sns_star_name);
            starSend = (TextView) itemView.findViewById(R.id.tv_sns_stars_send);
            imgFrom = (ImageView) itemView.findViewById(R.id.img_coment_from);
            content = (EmojiTextView) itemView.findViewById(R.id.tv_item_sns_content);
            contentTranspond = (EmojiTextView) itemView.findViewById(R.id.tv_item_sns_transpond);
            videoLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_video_content);
            TrLayout = (LinearLayout) itemView.findViewById(R.id.ll_transpond_layout);
            nineGridView = (NineGridView) itemView.findViewById(R.id.social_nine_video_grid);
            nineGridViewTr = (NineGridView) itemView.findViewById(R.id.social_nine_video_trgrid);
            time = (TextView) itemView.findViewById(R.id.tv_item_topic_read_num);
            likeNum = (TextView) itemView.findViewById(R.id.tv_item_topic_like_num);
            commentNum = (TextView) itemView.findViewById(R.id.tv_item_topic_comments);
        }

        /**
         * Binds a video post as a one-item grid whose tile is the video's screenshot, sized from
         * the resolution held in encodeparam.
         */
        public void setData(final SNSListInfo item) {
            if (item == null) return;
            // 明星名字和描述
            starName.setText(item.starUserName);
            // Same name stripping as the other holders, so all three row types show the same
            // header text.
            String string = item.title.replace(item.starUserName, "");
            starSend.setText(string);
            // 加载来自图标
            ImageLoader.display(imgFrom, item.typeUrl, DisplayConfig.getDefImgCoverOptions());
            // Built fresh for each bind and left empty when encodeparam is empty, in which case
            // the chosen grid gets an adapter with no tiles.
            ArrayList<ImgInfo> list = new ArrayList<>();
            // encodeparam holds the resolution as width, an upper case X, then height; the split
            // below relies on that format.
            if (!TextUtils.isEmpty(item.encodeparam)) {
                ImgInfo imgInfo = new ImgInfo();
                imgInfo.url = item.screenshot;
                // For "1280X720" the split gives "1280" and "720", which are stored both as ints
                // for the comparison and as strings on the tile.
                String[] split = item.encodeparam.split("X");
                int widthSize = Integer.parseInt(split[0]);
                int heightSize = Integer.parseInt(split[1]);
                imgInfo.width = split[0];
                imgInfo.height = split[1];
                imgInfo.isVideo = true;
                list.add(imgInfo);
                // Sizes both grids at once, since which one is shown is only decided further down:
                // square gives 228 dp at ratio 1, landscape 228 dp at 1.33, portrait 170 dp at
                // 3/4. For 1280X720 the landscape branch is taken.
                if (widthSize == heightSize) {
                    nineGridView.setSingleImageSize(ScreenUtil.dip2px(228, mContext));
                    nineGridView.setSingleImageRatio(1f);
                    nineGridViewTr.setSingleImageSize(ScreenUtil.dip2px(228, mContext));
                    nineGridViewTr.setSingleImageRatio(1f);
                } else if (widthSize > heightSize) {
                    nineGridView.setSingleImageSize(ScreenUtil.dip2px(228, mContext));
                    nineGridView.setSingleImageRatio(1.33f);
                    nineGridViewTr.setSingleImageSize(ScreenUtil.dip2px(228, mContext));
                    nineGridViewTr.setSingleImageRatio(1.33f);
                } else if (widthSize < heightSize) {
                    nineGridView.setSingleImageSize(ScreenUtil.dip2px(170, mContext));
                    nineGridView.setSingleImageRatio(3f / 4f);
                    nineGridViewTr.setSingleImageSize(ScreenUtil.dip2px(170, mContext));
                    nineGridViewTr.setSingleImageRatio(3f / 4f);
                }
            }

            // 如果是原创
            if (item.isOrigin == 1) {
                // Original video post: its own text goes in the main view (hidden when empty), the
                // reshare block is hidden and the outer video container is shown.
                if (item.content != null && !item.content.equals("")) {
                    content.setVisibility(View.VISIBLE);
                    content.setText(item.content);
                } else {
                    content.setVisibility(View.GONE);
                }
                TrLayout.setVisibility(View.GONE);
                videoLayout.setVisibility(View.VISIBLE);
                // A new adapter per bind so that its click handler captures the current item's
                // play address and screenshot.
                nineGridView.setAdapter(new NineGridViewAdapter(mContext, list) {
                    @Override
                    public void onDisplayImage(Context context, ImageView imageView, String url) {
                        ImageLoader.display(imageView, url, DisplayConfig.getDefVideoCoverOptions());
                    }

                    @Override
                    public void onImageItemOnClick(Context context, int index, List<ImgInfo> urlList) {
                        // Runs the base grid click handling before starting the player.
                        super.onImageItemOnClick(context, index, urlList);
                        Intent intent = new Intent(mContext, PlayerAct.class);
                        // The player gets a height-to-width ratio only when encodeparam has two
                        // parts and both are non-zero, which also keeps the division from going by
                        // zero.
                        if (!TextUtils.isEmpty(item.encodeparam)) {
                            String[] split = item.encodeparam.split("X");
                            if (split.length > 1) {
                                int width = Integer.parseInt(split[0]);
                                int height = Integer.parseInt(split[1]);
                                if (width != 0 && height != 0) {
                                    // Height over width as a float: for "1280X720" this is 720 /
                                    // 1280 = 0.5625; for "720X1280" it is about 1.78.
                                    float t = height / (float) width;
                                    intent.putExtra("hToW", t);
                                }

                            }
                        }
                        // The stream address and cover screenshot go to the player under the
                        // "path" and "screenshot" keys whether or not the ratio was added.
                        intent.putExtra("path", item.playaddr);
                        intent.putExtra("screenshot", item.screenshot);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                // Reshared video: the outer video container is hidden and the cover is shown in
                // the grid inside the reshare block, under the reshare comment.
                TrLayout.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
                content.setText(item.reshipTitle);
                contentTranspond.setText(item.content);
                contentTranspond.invalidate();

                // Same player launch as for original posts, bound to the grid inside the reshare
                // block.
                nineGridViewTr.setAdapter(new NineGridViewAdapter(mContext, list) {
                    @Override
                    public void onDisplayImage(Context context, ImageView imageView, String url) {
                        ImageLoader.display(imageView, url, DisplayConfig.getDefVideoCoverOptions());
                    }

                    @Override
                    public void onImageItemOnClick(Context context, int index, List<ImgInfo> urlList) {
                        super.onImageItemOnClick(context, index, urlList);
                        Intent intent = new Intent(mContext, PlayerAct.class);
                        if (!TextUtils.isEmpty(item.encodeparam)) {
                            String[] split = item.encodeparam.split("X");
                            if (split.length > 1) {
                                int width = Integer.parseInt(split[0]);
                                int height = Integer.parseInt(split[1]);
                                if (width != 0 && height != 0) {
                                    float t = height / (float) width;
                                    intent.putExtra("hToW", t);
                                }
                            }
                        }
                        intent.putExtra("path", item.playaddr);
                        intent.putExtra("screenshot", item.screenshot);
                        mContext.startActivity(intent);
                    }
                });
            }
            //footer
            time.setText(FormatUtil.formatTime(item.releaseTime));
            // Footer values are set the same way in all three holders; any change to counts or
            // like state has to be made in each one.
            if (item.likes <= 0) {
                likeNum.setText("0");
            } else {
                likeNum.setText(FormatUtil.convertCount(String.valueOf(item.likes)));
            }
            if (item.isLiked == 1) {
                likeNum.setSelected(true);
            } else {
                likeNum.setSelected(false);
            }
            if (item.comments <= 0) {
                commentNum.setText("0");
            } else {
                commentNum.setText(FormatUtil.convertCount(String.valueOf(item.comments)));
            }
            // 点击事件
            likeNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLikeClick(item, likeNum);
                    }
                }
            });

            // Comment taps pass only the item; like taps also pass the like view, so the receiver
            // can update that view directly.
            commentNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCommentClick(item);
                    }
                }
            });
            // Row taps report the post bound at the time of the tap, as with the other listeners
            // set in this bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });
        }
    }

    /**
     * stars标题栏 user头像，名字，时间点赞评论
     */
    class ImgViewHolder extends RecyclerView.ViewHolder {
        private TextView starName;// 明星名字
        private TextView starSend;// 明星发布的内容 例如 发表说说、、
        private ImageView imgFrom;// 来源图标外链
        private EmojiTextView content;// 说的内容
        private EmojiTextView contentTranspond;// 原的内容
        /**
         * Grid for an original post's images; the next grid sits inside the reshare block and is
         * used for reshares.
         */
        private NineGridView nineGridView;
        private NineGridView nineGridViewTr;
        private LinearLayout TrLayout;
        // header end
        private TextView time;
        private TextView likeNum;
        private TextView commentNum;

        /**
         * Uses the image grid ids, which differ from the video layout's, so this holder finds the
         * grids of item_starsns_img.
         */
        public ImgViewHolder(View itemView) {
            super(itemView);
            starName = (TextView) itemView.findViewById(R.id.tv_sns_star_name);
            starSend = (TextView) itemView.findViewById(R.id.tv_sns_stars_send);
            imgFrom = (ImageView) itemView.findViewById(R.id.img_coment_from);
            content = (EmojiTextView) itemView.findViewById(R.id.tv_item_sns_content);
            contentTranspond = (EmojiTextView) itemView.findViewById(R.id.tv_item_sns_transpond);
            nineGridView = (NineGridView) itemView.findViewById(R.id.social_nine_grid);
            nineGridViewTr = (NineGridView) itemView.findViewById(R.id.social_nine_grid_transpond);
            TrLayout = (LinearLayout) itemView.findViewById(R.id.ll_transpond_layout);
            time = (TextView) itemView.findViewById(R.id.tv_item_topic_read_num);
            likeNum = (TextView) itemView.findViewById(R.id.tv_item_topic_like_num);
            commentNum = (TextView) itemView.findViewById(R.id.tv_item_topic_comments);
        }

        /**
         * Binds an image post: the grid shows the middlePlusInfos images, while a tap opens the
         * viewer on the originalInfos URLs.
         */
        public void setData(final SNSListInfo item) {
            if (item == null) return;
            // 明星名字和描述
            starName.setText(item.starUserName);
            String string = item.title.replace(item.starUserName, "");
            starSend.setText(string);
            // 加载来自图标
            ImageLoader.display(imgFrom, item.typeUrl, DisplayConfig.getDefImgCoverOptions());
            // Copy of the display image entries handed to whichever grid is shown.
            ArrayList<ImgInfo> list = new ArrayList<>();
            // Sizes are only set when there is at least one image. For an image post with no
            // images, the grids get an empty list.
            if (item.middlePlusInfos != null && item.middlePlusInfos.size() > 0) {
                // All display images are passed to the grid; only a single image changes how it is
                // sized.
                list.addAll(item.middlePlusInfos);
                // 如果为一张图加载他的宽高
                if (item.middlePlusInfos.size() == 1) {
                    // With one image its own width and height strings decide the tile size; with
                    // two or more the grid's own layout is left as it is.
                    String width = item.middlePlusInfos.get(0).width;
                    String height = item.middlePlusInfos.get(0).height;

                    // Parsing happens only when both strings are non-null and non-empty, so a lone
                    // image without a size keeps the grid's current size settings.
                    if (width != null && !width.equals("") && height != null && !height.equals("")) {
                        // Parsed as floats, so decimal sizes are accepted, unlike the integer
                        // parse used for video resolutions.
                        float widthSize = Float.parseFloat(item.middlePlusInfos.get(0).width);
                        float heightSize = Float.parseFloat(item.middlePlusInfos.get(0).height);
                        // Landscape gives 228 dp at 1.33, portrait 170 dp at 3/4, and equal sides
                        // fall to the last branch at 228 dp and ratio 1; for width "300" and
                        // height "400" the portrait branch is taken.
                        if (widthSize > heightSize) {
                            nineGridView.setSingleImageSize(ScreenUtil.dip2px(228, mContext));
                            nineGridView.setSingleImageRatio(1.33f);
                            nineGridViewTr.setSingleImageSize(ScreenUtil.dip2px(228, mContext));
                            nineGridViewTr.setSingleImageRatio(1.33f);
                        } else if (widthSize < heightSize) {
                            nineGridView.setSingleImageSize(ScreenUtil.dip2px(170, mContext));
                            nineGridView.setSingleImageRatio(3f / 4f);
                            nineGridViewTr.setSingleImageSize(ScreenUtil.dip2px(170, mContext));
                            nineGridViewTr.setSingleImageRatio(3f / 4f);
                        } else {
                            nineGridView.setSingleImageSize(ScreenUtil.dip2px(228, mContext));
                            nineGridView.setSingleImageRatio(1f);
                            nineGridViewTr.setSingleImageSize(ScreenUtil.dip2px(228, mContext));
                            nineGridViewTr.setSingleImageRatio(1f);
                        }
                    }
                }
            }
                // 如果是原创
                if (item.isOrigin == 1) {
                    //图片
                    if (item.content != null && !item.content.equals("")) {
                        // Shows the post's own text only when it is non-empty, otherwise the main
                        // text view is hidden.
                        content.setVisibility(View.VISIBLE);
                        content.setText(item.content);
                    } else {
                        content.setVisibility(View.GONE);
                    }
                    // Original image post: the reshare block is hidden and the outer grid is shown
                    // and gets the image list.
                    TrLayout.setVisibility(View.GONE);
                    nineGridView.setVisibility(View.VISIBLE);
                    // A new adapter per bind, so its click handler opens the images of the item
                    // bound now.
                    nineGridView.setAdapter(new NineGridViewAdapter(mContext, list) {
                        @Override
                        public void onDisplayImage(Context context, ImageView imageView, String url) {
                            // A grid flagged as video shows its tiles with the video cover
                            // options; otherwise images go through the 1:1 default options.
                            if (!nineGridView.isVedio()) {
                                // GIFs are recognised only by a ".gif" or ".GIF" suffix and shown
                                // through displayGifAsBitmap; other endings, including mixed case,
                                // take the normal image path.
                                if (url.endsWith(".gif") || url.endsWith(".GIF")) {
                                    ImageLoader.displayGifAsBitmap(imageView, url, DisplayConfig.get1To1DefImgOptions());
                                } else {
                                    ImageLoader.display(imageView, url, DisplayConfig.get1To1DefImgOptions());
                                }
                            } else {
                                ImageLoader.display(imageView, url, DisplayConfig.getDefVideoCoverOptions());
                            }
                        }

                        @Override
                        public void onImageItemOnClick(Context context, int index, List<ImgInfo> urlList) {
                            // Base click handling runs before the picture viewer is shown.
                            super.onImageItemOnClick(context, index, urlList);
                            // The viewer gets the originalInfos URLs in order, not the display
                            // images shown in the grid; when originalInfos is null or empty the
                            // list stays empty.
                            ArrayList<String> uriList = new ArrayList<String>();
                            if (item.originalInfos != null && item.originalInfos.size() > 0) {
                                Iterator<ImgInfo> iterator = item.originalInfos.iterator();
                                while (iterator.hasNext()) {
                                    ImgInfo next = iterator.next();
                                    uriList.add(next.url);
                                }
                            }
                            // The tapped grid index is passed unchanged as the starting position
                            // in the viewer's list.
                            PicPlayerFm.show(mContext, uriList, index);
                        }
                    });
                } else {
                    //图片
                    if (item.reshipTitle != null && !item.reshipTitle.equals("")) {
                        // Reshared image post: the main view shows the reshare comment, and is
                        // hidden when that comment is empty.
                        content.setVisibility(View.VISIBLE);
                        content.setText(item.reshipTitle);
                    } else {
                        content.setVisibility(View.GONE);
                    }
                    // The original text goes into the reshare block, which is shown below while
                    // the outer grid is hidden.
                    contentTranspond.setText(item.content);
                    contentTranspond.invalidate();
                    TrLayout.setVisibility(View.VISIBLE);
                    nineGridView.setVisibility(View.GONE);

                    // Reshared images are bound into the grid inside the reshare block with the
                    // same display and click rules as the outer grid.
                    nineGridViewTr.setAdapter(new NineGridViewAdapter(mContext, list) {
                        @Override
                        public void onDisplayImage(Context context, ImageView imageView, String url) {
                            // Checks the reshare grid's own video flag, not the outer grid's,
                            // since only this grid is shown for reshares.
                            if (!nineGridViewTr.isVedio()) {
                                if (url.endsWith(".gif") || url.endsWith(".GIF")) {
                                    ImageLoader.displayGifAsBitmap(imageView, url, DisplayConfig.get1To1DefImgOptions());
                                } else {
                                    ImageLoader.display(imageView, url, DisplayConfig.get1To1DefImgOptions());
                                }
                            } else {
                                ImageLoader.display(imageView, url, DisplayConfig.getDefVideoCoverOptions());
                            }
                        }

                        @Override
                        public void onImageItemOnClick(Context context, int index, List<ImgInfo> urlList) {
                            super.onImageItemOnClick(context, index, urlList);
                            // Same original-image URL list as for original posts, so a tap opens
                            // the same viewer whichever grid is shown.
                            ArrayList<String> uriList = new ArrayList<String>();
                            if (item.originalInfos != null && item.originalInfos.size() > 0) {
                                Iterator<ImgInfo> iterator = item.originalInfos.iterator();
                                while (iterator.hasNext()) {
                                    ImgInfo next = iterator.next();
                                    uriList.add(next.url);
                                }
                            }
                            PicPlayerFm.show(mContext, uriList, index);
                        }
                    });
                }

            //footer
            time.setText(FormatUtil.formatTime(item.releaseTime));
            // Footer binding matches the text and video holders: non-positive counts show "0", and
            // the like state is set on both branches.
            if (item.likes <= 0) {
                likeNum.setText("0");
            } else {
                likeNum.setText(FormatUtil.convertCount(String.valueOf(item.likes)));
            }
            if (item.isLiked == 1) {
                likeNum.setSelected(true);
            } else {
                likeNum.setSelected(false);
            }
            if (item.comments <= 0) {
                commentNum.setText("0");
            } else {
                commentNum.setText(FormatUtil.convertCount(String.valueOf(item.comments)));
            }

            likeNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLikeClick(item, likeNum);
                    }
                }
            });

            commentNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCommentClick(item);
                    }
                }
            });

            // The three listeners are replaced on every bind, so each click reaches the adapter's
            // current listener with the item this row now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });
        }
    }

    /**
     * Receiver for row-level actions; the adapter calls it only while it is set and never handles
     * likes or comments itself.
     */
    public interface SNSItemClickListener {
        /**
         * Also gets the like view that was tapped, so the receiver can change its count or
         * selected state after the like request.
         */
        void onLikeClick(SNSListInfo info, View likeTxv);

        /**
         * Called when the comment count view is tapped, with the post bound to that row.
         */
        void onCommentClick(SNSListInfo item);

        /**
         * Called when the row itself is tapped outside the like and comment views and outside a
         * grid tile whose own handler takes the tap.
         */
        void onItemClick(SNSListInfo item);
    }
}
