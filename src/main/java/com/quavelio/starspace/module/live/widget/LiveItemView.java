/*
 * Custom FrameLayout that shows one live item. It has a rounded cover with a mask, a status icon,
 * a VIP mark, a title, and a bottom area showing either view, like and comment counts or a start
 * time. One init inflates a full-width layout sized from the screen, and the other a half layout
 * sized from a given parent width. setLiveData binds either a VideoDetail or loose values through
 * setCover, setStatus, setContent and the count and time setters. coverUrl remembers the last
 * cover, so the same image is not reloaded.
 */
package com.quavelio.starspace.module.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.phone.util.ScreenUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.utils.DisplayUtil;
import com.quavelio.starspace.utils.FormatUtil;
import com.quavelio.starspace.utils.TimeUtils;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

public class LiveItemView extends FrameLayout {

    private RoundedImageView coverImg;
    private View maskView;
    private String coverUrl;

    private EmojiTextView contentTxt;
    private ImageView statusImg;
    private ImageView imgVipSign;

    private View countsFrame;
    private TextView viewTxt;
    private TextView likeTxt;
    private TextView commentTxt;

    private View timeFrame;
    private TextView timeTxt;

    private int screenW;

    private int mode;

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_BRIEF = 1;
    public static final int MODE_BRIEF_SCHEDULE = 2;

    public LiveItemView(Context context, int mode) {
        super(context);
        this.mode = mode;
        init(null);
    }

    public LiveItemView(Context context, int mode, int screenW) {
        super(context);
        this.mode = mode;
        init(null, screenW);
    }

    public LiveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LiveItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Half layout: the cover is parentW wide and parentW*9/16 high, truncated, so 540 gives 303.
     * Non-null attrs would replace the constructor's mode with the styleable value at index 0,
     * default 0.
     */
    private void init(AttributeSet attrs, int parentW) {
        coverUrl = "";
        screenW = parentW;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LiveItemView);
            mode = a.getInt(0, 0);
            a.recycle();
        }
        inflate(getContext(), R.layout.view_live_item_half, this);
        coverImg = (RoundedImageView) findViewById(R.id.img_cover);
        maskView = findViewById(R.id.img_mask);
        statusImg = (ImageView) findViewById(R.id.img_status);
        imgVipSign = (ImageView) findViewById(R.id.img_vip_limit);
        contentTxt = (EmojiTextView) findViewById(R.id.txt_content);

        countsFrame = findViewById(R.id.frame_counts);
        viewTxt = (TextView) findViewById(R.id.txt_view);
        likeTxt = (TextView) findViewById(R.id.txt_like);
        commentTxt = (TextView) findViewById(R.id.txt_comment);

        timeFrame = findViewById(R.id.frame_time);
        timeTxt = (TextView) findViewById(R.id.txt_time);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                screenW,
                screenW * 9 / 16);
        coverImg.setLayoutParams(params);
        maskView.setLayoutParams(params);

    }

    /**
     * Full layout: the cover fills the width and is screenW*9/16 high, so a 1080-pixel screen
     * gives 607 after integer division. The int-mode constructor passes null attrs and so keeps
     * its own mode.
     */
    private void init(AttributeSet attrs) {
        coverUrl = "";
        screenW = ScreenUtil.getScreenW(getContext());
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LiveItemView);
            mode = a.getInt(0, 0);
            a.recycle();
        }
        inflate(getContext(), R.layout.view_live_item, this);
        coverImg = (RoundedImageView) findViewById(R.id.img_cover);
        maskView = findViewById(R.id.img_mask);
        statusImg = (ImageView) findViewById(R.id.img_status);
        imgVipSign = (ImageView) findViewById(R.id.img_vip_limit);
        contentTxt = (EmojiTextView) findViewById(R.id.txt_content);

        countsFrame = findViewById(R.id.frame_counts);
        viewTxt = (TextView) findViewById(R.id.txt_view);
        likeTxt = (TextView) findViewById(R.id.txt_like);
        commentTxt = (TextView) findViewById(R.id.txt_comment);

        timeFrame = findViewById(R.id.frame_time);
        timeTxt = (TextView) findViewById(R.id.txt_time);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                screenW * 9 / 16);
        coverImg.setLayoutParams(params);
        maskView.setLayoutParams(params);

    }

    /**
     * Hides both bottom frames. setStatus shows one of them again, so call this after setLiveData
     * or setStatus.
     */
    public void hideBottom() {
        timeFrame.setVisibility(View.GONE);
        countsFrame.setVisibility(View.GONE);
    }

    /**
     * Pads the title 5dp top and bottom and 18dp on the right, with no left padding.
     */
    public void setBottomTextAlignLeft() {

        int top = (int) DisplayUtil.convertDpToPixel(5.0F);
        int right = (int) DisplayUtil.convertDpToPixel(18.0F);
        contentTxt.setPadding(0, top, right, top);
    }

    public void setComments(int comments) {

        commentTxt.setText(FormatUtil.convertCount(comments));
    }

    public void setContent(String content) {
        contentTxt.setEText(content);
    }

    public void setCover(String cover, String encodeParam) {

        if (coverUrl == null) {
            coverUrl = "";
        }
        if (!TextUtils.isEmpty(cover) && !cover.equals(coverUrl)) {

            FrameLayout.LayoutParams coverParams =
                    (FrameLayout.LayoutParams) coverImg.getLayoutParams();
            FrameLayout.LayoutParams maskParams =
                    (FrameLayout.LayoutParams) maskView.getLayoutParams();

            try {
                // encodeParam is read as width, a capital X, then height, for example 720X1280.
                // When height*8 > width*5, meaning taller than 5/8 of the width, the cover becomes
                // square at screenW. 720X1280 gives 10240 > 3600, so it is square, while 1280X720
                // gives 5760 > 6400, which is false, so it gets the 16:9 height.
                if (!TextUtils.isEmpty(encodeParam)) {
                    String[] size = encodeParam.split("X");
                    int width = Integer.parseInt(size[0]);
                    int height = Integer.parseInt(size[1]);
                    if ((height * 8) > (width * 5)) {
                        coverParams.height = screenW;
                        maskParams.height = screenW;
                    } else {
                        coverParams.height = screenW * 9 / 16;
                        maskParams.height = screenW * 9 / 16;
                    }
                } else {
                    coverParams.height = screenW * 9 / 16;
                    maskParams.height = screenW * 9 / 16;
                }
            } catch (Exception e) {
                // A non-number part, a missing X or a lowercase x throws above and lands here with
                // the 16:9 height, the same result as an empty encodeParam.
                coverParams.height = screenW * 9 / 16;
                maskParams.height = screenW * 9 / 16;
            }
            coverImg.setLayoutParams(coverParams);
            maskView.setLayoutParams(maskParams);

            ImageLoader.display(coverImg, cover, DisplayConfig.get16To9DefImgOptions());
            coverUrl = cover;
        }
    }

    public void setLikes(int likes) {
        likeTxt.setText(FormatUtil.convertCount(likes));
    }

    /**
     * viewNum, likes and comments are strings parsed with Integer.valueOf, so each must be a
     * decimal int. Null or other text throws NumberFormatException out of this method after the
     * cover, status and title have already been applied.
     */
    public void setLiveData(VideoDetail args) {
        setCover(args.screenshot, args.encodeParam);
        setStatus(args.status);

        setVipSign(!args.isFree());

        // Only liveType 0, 1 and 2 set the title. For other types, or liveType 2 with a status
        // outside 1 to 4, the previous title stays.
        if (args.liveType == 0
                || args.liveType == 1) {
            setContent(args.title);
        } else if (args.liveType == 2) {

            if (args.status == 2
                    || args.status == 3) {
                setContent(args.title);
            } else if (args.status == 4) {
                // The replay prefix is added only once. A title that already starts with it is
                // shown as is, and a null title goes to setContent unchanged.
                if (args.title != null && !args.title.startsWith("[回看]")) {
                    setContent("[回看]" + args.title);
                } else {
                    setContent(args.title);
                }
            } else if (args.status == 1) {
                setContent(args.title);
            }
        }
        setViews(Integer.valueOf(args.viewNum));
        setLikes(Integer.valueOf(args.likes));
        setComments(Integer.valueOf(args.comments));
        setTime(args.playTime);
    }

    /**
     * Binds loose values the same way, except that status 4 always gets the prefix without
     * checking for one already present.
     */
    public void setLiveData(String cover, String encodeParam, int liveType, int status, boolean isFree, String str, int viewNum, int likes, int comments, long playTime) {
        setCover(cover, encodeParam);
        setStatus(status);
        if (liveType == 0 || liveType == 1) {
            setContent(str);
        } else if (liveType == 2) {

            if (status == 2 || status == 3) {
                setContent(str);
            } else if (status == 4) {
                setContent("[回看]" + str);
            } else if (status == 1) {
                setContent(str);
            }
        }
        setViews(viewNum);
        setLikes(likes);
        setComments(comments);
        setTime(playTime);
    }

    /**
     * radius is a dimension resource ID, which RoundedImageView resolves to pixels for the cover
     * corners.
     */
    public void setLiveItemRadius(int radius) {
        coverImg.setCornerRadiusDimen(radius);
    }

    /**
     * Status 1 shows the time frame and hides the counts. Status 4 and every other value show the
     * counts and hide the time.
     */
    public void setStatus(int status) {

        int resId;
        switch (status) {

            case 1:
                resId = R.mipmap.ic_star_content_live;
                timeFrame.setVisibility(VISIBLE);
                countsFrame.setVisibility(GONE);
                break;
            case 4:
                resId = R.mipmap.ic_live_reply;
                timeFrame.setVisibility(GONE);
                countsFrame.setVisibility(VISIBLE);
                break;
            default:
                resId = R.mipmap.ic_live_playing;
                timeFrame.setVisibility(GONE);
                countsFrame.setVisibility(VISIBLE);
                break;
        }
        statusImg.setImageResource(resId);
    }

    /**
     * setLiveData always sets the time, even when setStatus has hidden its frame, so a later
     * switch to status 1 shows a current value.
     */
    public void setTime(long time) {
        timeTxt.setText(TimeUtils.getTime(String.valueOf(time), TimeUtils.LIVE_DATE_FORMAT));
    }

    public void setViews(int views) {
        viewTxt.setText(FormatUtil.convertCount(views));
    }

    public void setVipSign(boolean isVip) {
        imgVipSign.setVisibility(isVip ? VISIBLE : GONE);
    }
}
