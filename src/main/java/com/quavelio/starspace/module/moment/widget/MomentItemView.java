/*
 * A FrameLayout card that shows one post: a cover, author, time, counters, a VIP mark and, in some
 * modes, upload status or related stars. Every mode inflates the same layout, and the mode, fixed
 * before init runs, decides which child views are looked up; the others stay null, and most
 * setters quietly skip null views. setMomentData and setEditorContentData spread a model object
 * across the per-field setters, which pick the cover source and box size, the mark level and the
 * status display. Button clicks go to the MomentItemListener given through setListener.
 */
package com.quavelio.starspace.module.moment.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnolia.phone.util.ScreenUtil;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.module.editor.model.EditorContent;
import com.quavelio.starspace.module.editor.ui.RelatedStarsAdapter;
import com.quavelio.starspace.module.moment.model.Moment;
import com.quavelio.starspace.module.star.model.Star;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.ui.user.UserLogo;
import com.quavelio.starspace.ui.user.UserNameView;
import com.quavelio.starspace.utils.FormatUtil;
import com.quavelio.starspace.utils.TimeUtils;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.util.ArrayList;

/**
 * Moment列表item
 */
public class MomentItemView extends FrameLayout implements View.OnClickListener {

    /**
     * Display modes. init reads the mode to choose which views to bind and how to size the cover;
     * setCoverImg, setMomentData, setStatus and setRelatedStars also branch on it.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_MOMENT_LIST = 1;
    public static final int MODE_BRIEF = 2;
    public static final int MODE_EDITOR_INFO = 3;
    public static final int MODE_EDITOR_HOME = 4;

    /**
     * Sentinel for setImgCount that hides the count text; any other value, including 0, is shown.
     */
    private static final int IMG_COUNT_NONE = -1;

    /**
     * Comes from the constructor argument or from attribute index 0 of the MomentItemView
     * styleable; the XML constructors fall back to MODE_DEFAULT when the attribute is absent.
     */
    private int mode;
    /**
     * Screen width in pixels, read once in init; every cover height derives from it. For example,
     * 1080 gives 1080 * 9 / 16 = 607 with integer division.
     */
    private int screenW;

    private View delBtn;
    private View moreBtn;
    private View playImg;
    private View tryAgainBtn;
    private View maskImg;
    private UserLogo avatar;
    private ImageView coverImg;
    private ImageView ivVip;
    private ProgressBar progressBar;
    private TextView commentTxt;
    private TextView imgCountTxt;
    private TextView likeTxt;
    private TextView timeTxt;
    private TextView tipTxt;
    private TextView videoDurationTxt;
    private TextView viewTxt;
    private EmojiTextView contentTxt;
    private TextView tvMark;
    private RecyclerView relatedStarsRV;

    private UserNameView nameTxt;

    /**
     * Last URL handled by the two-argument setCoverImg. It starts as "" so a rebound view can skip
     * reloading the same image.
     */
    private String coverUrl;

    private RelatedStarsAdapter mRelatedStarsAdapter;

    private MomentItemListener listener;

    private Context mContext;

    /**
     * mode must be assigned before init, because init's switch reads it; passing null attrs skips
     * the attribute read, so the value given here is kept.
     */
    public MomentItemView(Context context, int mode) {
        super(context);
        this.mode = mode;
        this.mContext = context;
        init(null);
    }

    public MomentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MomentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * 初始化
     */
    private void init(AttributeSet attrs) {
        // Set here so the two XML constructors, which never assign mContext themselves, also have
        // it.
        mContext = getContext();
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MomentItemView);
            // Index 0 is the first attribute declared in the styleable.
            mode = ta.getInt(0, MODE_DEFAULT);
            ta.recycle();
        }
        screenW = ScreenUtil.getScreenW(getContext());
        coverUrl = "";

        // Attaches the layout as this view's children; every findViewById below depends on it.
        inflate(getContext(), R.layout.view_moment_item, this);

        coverImg = (ImageView) findViewById(R.id.img_cover);
        maskImg = findViewById(R.id.img_mask);
        tvMark = (TextView) findViewById(R.id.tv_mark);
        ivVip = (ImageView) findViewById(R.id.iv_vip);
        contentTxt = (EmojiTextView) findViewById(R.id.txt_content);

        switch (mode) {
            case MODE_MOMENT_LIST:
                playImg = findViewById(R.id.img_play);
                avatar = (UserLogo) findViewById(R.id.img_avatar);
                nameTxt = (UserNameView) findViewById(R.id.txt_name);
                timeTxt = (TextView) findViewById(R.id.txt_time);
                imgCountTxt = (TextView) findViewById(R.id.txt_count);
                videoDurationTxt = (TextView) findViewById(R.id.txt_duration);
                viewTxt = (TextView) findViewById(R.id.txt_view);
                likeTxt = (TextView) findViewById(R.id.txt_like);
                commentTxt = (TextView) findViewById(R.id.txt_comment);
                progressBar = (ProgressBar) findViewById(R.id.progress_bar);
                tipTxt = (TextView) findViewById(R.id.txt_tip);
                tryAgainBtn = findViewById(R.id.btn_try_again);
                delBtn = findViewById(R.id.btn_del);
                moreBtn = findViewById(R.id.btn_more);

                // List mode only sets a minimum height, so setCoverImg(String, String) can later
                // grow the cover to a square.
                coverImg.setMinimumHeight(screenW * 9 / 16);
                maskImg.setMinimumHeight(screenW * 9 / 16);
                tryAgainBtn.setOnClickListener(this);
                delBtn.setOnClickListener(this);
                moreBtn.setOnClickListener(this);
                break;
            // Brief mode hides the header and counters and binds none of their fields, so the
            // setters for them do nothing here.
            case MODE_BRIEF:
                findViewById(R.id.img_avatar).setVisibility(GONE);
                findViewById(R.id.txt_name).setVisibility(GONE);
                findViewById(R.id.txt_time).setVisibility(GONE);
                findViewById(R.id.txt_count).setVisibility(GONE);
                findViewById(R.id.frame_counts).setVisibility(GONE);

                // One params object is shared by cover and mask, so both get the same fixed 16:9
                // height.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, screenW * 9 / 16);

                coverImg.setLayoutParams(params);
                maskImg.setLayoutParams(params);
                break;
            // Binds the more button and related-stars list, then has no break, so it also runs the
            // MODE_EDITOR_HOME bindings below.
            case MODE_EDITOR_INFO:
                moreBtn = findViewById(R.id.btn_more);
                relatedStarsRV = (RecyclerView) findViewById(R.id.rv_related_stars);

                coverImg.setMinimumHeight(screenW * 9 / 16);
                maskImg.setMinimumHeight(screenW * 9 / 16);
                moreBtn.setVisibility(VISIBLE);
                moreBtn.setOnClickListener(this);
                relatedStarsRV.setVisibility(VISIBLE);
                // falls through to bind the common editor views
            case MODE_EDITOR_HOME:
                playImg = findViewById(R.id.img_play);
                avatar = (UserLogo) findViewById(R.id.img_avatar);
                nameTxt = (UserNameView) findViewById(R.id.txt_name);
                timeTxt = (TextView) findViewById(R.id.txt_time);
                imgCountTxt = (TextView) findViewById(R.id.txt_count);
                videoDurationTxt = (TextView) findViewById(R.id.txt_duration);
                viewTxt = (TextView) findViewById(R.id.txt_view);
                likeTxt = (TextView) findViewById(R.id.txt_like);
                commentTxt = (TextView) findViewById(R.id.txt_comment);
                coverImg.setMinimumHeight(screenW * 9 / 16);
                maskImg.setMinimumHeight(screenW * 9 / 16);
                break;
            case MODE_DEFAULT:
            default:
                playImg = findViewById(R.id.img_play);
                avatar = (UserLogo) findViewById(R.id.img_avatar);
                nameTxt = (UserNameView) findViewById(R.id.txt_name);
                timeTxt = (TextView) findViewById(R.id.txt_time);
                imgCountTxt = (TextView) findViewById(R.id.txt_count);
                videoDurationTxt = (TextView) findViewById(R.id.txt_duration);
                viewTxt = (TextView) findViewById(R.id.txt_view);
                likeTxt = (TextView) findViewById(R.id.txt_like);
                commentTxt = (TextView) findViewById(R.id.txt_comment);

                // Default mode uses a fixed 16:9 height, matching the one-argument setCoverImg it
                // is paired with in setMomentData.
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, screenW * 9 / 16);

                coverImg.setLayoutParams(params2);
                maskImg.setLayoutParams(params2);
                break;
        }
    }

    /**
     * 设置内容相关明星
     */
    private void setRelatedStars(ArrayList<Star> relatedStarInfo) {
        // Only editor-info mode binds relatedStarsRV, so the list is ignored in every other mode.
        if (mode == MODE_EDITOR_INFO) {
            // A span count of 1 with horizontal orientation gives a single row that scrolls
            // sideways. The layout manager is replaced on each call.
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 1);
            layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
            relatedStarsRV.setLayoutManager(layoutManager);
            if (mRelatedStarsAdapter == null) {
                // The decoration is added only when the adapter is first created, so rebinding
                // does not stack extra spacing; later calls only swap the list.
                relatedStarsRV.addItemDecoration(new SpaceItemDecoration(4));
                mRelatedStarsAdapter = new RelatedStarsAdapter(mContext, relatedStarInfo);
                relatedStarsRV.setAdapter(mRelatedStarsAdapter);
            } else {
                mRelatedStarsAdapter.setList(relatedStarInfo);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while no listener is set. Only list mode registers all three buttons;
        // editor-info mode registers only the more button.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.btn_try_again:
                    listener.onTryAgainClick();
                    break;
                case R.id.btn_del:
                    listener.onDelClick();
                    break;
                case R.id.btn_more:
                    listener.onMoreClick();
                    break;
            }
        }
    }

    public void setAvatar(String url, int uType) {
        if (avatar != null) {
            avatar.setPortrait(url, uType);
        }
    }

    public void setComments(int count) {
        if (commentTxt != null) {
            commentTxt.setText(FormatUtil.convertCount(count));
        }
    }

    public void setContent(String content) {
        if (contentTxt != null) {
            contentTxt.setEText(content);
        }
    }

    /**
     * Always uses 16:9 display options, with no resizing and no check against coverUrl; default
     * and brief modes use this version.
     */
    public void setCoverImg(String originUrl) {
        if (coverImg != null) {
            ImageLoader.display(coverImg, originUrl, DisplayConfig.get16To9DefImgOptions());
        }
    }

    public void setCoverImg(String originUrl, String paramstr) {
        // Reloads only when the URL differs from the last one, except that an empty URL always
        // goes through.
        if (!TextUtils.equals(coverUrl, originUrl) || "".equals(originUrl)) {
            // Only these modes size the cover here. In the other modes nothing is loaded and only
            // coverUrl is recorded.
            if (mode == MODE_MOMENT_LIST || mode == MODE_EDITOR_INFO || mode == MODE_EDITOR_HOME) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverImg.getLayoutParams();
                RelativeLayout.LayoutParams maskParams = (RelativeLayout.LayoutParams) maskImg.getLayoutParams();
                try {
                    // paramstr is read as "WIDTHXHEIGHT", such as "720X1280". A null string, a
                    // missing part or a non-number throws, and the catch falls back to 16:9.
                    String[] size = paramstr.split("X");
                    int width = Integer.parseInt(size[0]);
                    int height = Integer.parseInt(size[1]);
                    // Height/width above 5/8 gets a square box of screenW. For example, 720X1280
                    // gives 10240 > 3600, so square; 1280X720 gives 5760 vs 6400, so 16:9;
                    // 1280X800 ties at 6400, which is not greater, so 16:9.
                    if (height * 8 > width * 5) {
                        params.height = screenW;
                        maskParams.height = screenW;
                        coverImg.setLayoutParams(params);
                        maskImg.setLayoutParams(maskParams);
                        ImageLoader.display(coverImg, originUrl, DisplayConfig.get1To1DefImgOptions());
                    } else {
                        params.height = screenW * 9 / 16;
                        maskParams.height = screenW * 9 / 16;
                        coverImg.setLayoutParams(params);
                        maskImg.setLayoutParams(maskParams);
                        ImageLoader.display(coverImg, originUrl, DisplayConfig.get16To9DefImgOptions());
                    }
                } catch (Exception e) {
                    params.height = screenW * 9 / 16;
                    maskParams.height = screenW * 9 / 16;
                    coverImg.setLayoutParams(params);
                    maskImg.setLayoutParams(maskParams);
                    ImageLoader.display(coverImg, originUrl, DisplayConfig.get16To9DefImgOptions());
                }
            }
            coverUrl = originUrl;
        }
    }

    /**
     * Uses videoDurationTxt and playImg without a null check, so it expects a mode that binds
     * them, which is every mode except MODE_BRIEF.
     */
    public void setEditorContentData(EditorContent content) {
        setCoverImg(content.getScreenshot(), content.getEncodeparam());
        // Runs before the video branch below, so that branch can hide the play icon after
        // setResType may have shown it.
        setResType(content.getResourceType());
        setAvatar(content.getUserImg(), content.getUserType());
        setName(content.getNickName(), content.getUserType(), R.color.white);

        // The timestamp is turned into a string because setTime hands a string to
        // FormatUtil.formatTime.
        setTime(String.valueOf(content.getCreateTime()));
        if (content.getResourceType() == 1) {
            setImgCount(content.getImgList().size());
        } else {
            setImgCount(IMG_COUNT_NONE);
        }
        // A video (type 1) with a play address shows its duration in place of the play icon;
        // otherwise the duration is hidden and the icon stays as setResType left it.
        if (content.getType() == 1 && !TextUtils.isEmpty(content.playaddr)) {
            videoDurationTxt.setVisibility(View.VISIBLE);
            videoDurationTxt.setText(TimeUtils.secondToDate(content.getPlaylen()));
            playImg.setVisibility(View.GONE);
        } else {
            videoDurationTxt.setVisibility(View.GONE);
        }

        // vip数据问题，1.阅读：认证明星角色，title标记 vip图标隐藏，2.vip文章，标记 limited等级为vip，title标记 vip图标显现，
        // 3.vip文章免费限时，标记 limited等级为vip，title标记 限时 vip图标隐藏
        if (Global.getUser().isStar()) {
            setMark(1, 0);
        } else if (content.isFree()) {
            setMark(1, 0);
        } else if (content.getFreeTime() > 0) {
            // The branches are checked in order, so a star user or a free item never reaches the
            // limited-time mark. freeTime goes to setMark unchanged, and setMark treats it as
            // seconds.
            setMark(2, content.getFreeTime());
        } else {
            setMark(3, 0);
        }

        setContent(content.getContent());
        setViews(content.getViews());
        setLikes(content.getLikes());
        setComments(content.getComments());
        // setRelatedStars checks the mode too; this check just avoids fetching the list in other
        // modes.
        if (mode == MODE_EDITOR_INFO) {
            setRelatedStars(content.getRelatedStarInfo());
        }
    }

    public void setImgCount(int count) {
        if (imgCountTxt != null) {
            if (count != IMG_COUNT_NONE) {
                imgCountTxt.setVisibility(VISIBLE);
                imgCountTxt.setText(String.valueOf(count));
            } else {
                imgCountTxt.setVisibility(GONE);
            }
        }
    }

    public void setLikes(int count) {
        if (likeTxt != null) {
            likeTxt.setText(FormatUtil.convertCount(count));
        }
    }

    public void setListener(MomentItemListener listener) {
        this.listener = listener;
    }

    /**
     * vip数据问题，1.阅读：认证明星角色，title标记 vip图标隐藏，2.vip文章，标记 limited等级为vip，title标记 vip图标显现，
     * 3.vip文章免费限时，标记 limited等级为vip，title标记 限时 vip图标隐藏
     */
    public void setMark(int level, long freeTime) {
        // Level 2 shows the remaining-time text and hides the VIP icon. Level 3 shows only the VIP
        // icon and leaves its text hidden. Any other level, such as the 1 the callers use, hides
        // both. tvMark and ivVip are bound in every mode, so no null check is needed.
        switch (level) {
            case 2:
                tvMark.setVisibility(View.VISIBLE);
                ivVip.setVisibility(View.GONE);
                // Float division rounds part of an hour up. For example, 5400 seconds gives 1.5,
                // which becomes 2, and a single second already gives 1.
                int d = (int) Math.ceil(freeTime / 60f / 60f);
                tvMark.setText(" " + getContext().getString(R.string.limit_the_remaining_time, d));
                break;
            case 3:
                tvMark.setVisibility(View.GONE);
                tvMark.setText(R.string.vip_right);
                ivVip.setVisibility(View.VISIBLE);
                break;
            default:
                tvMark.setVisibility(View.GONE);
                ivVip.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The cover source depends on the mode: the screenshot for default and list, the cover image
     * for brief, and none for the editor modes. The local coverUrl hides the field of the same
     * name.
     */
    public void setMomentData(Moment data) {
        String coverUrl = null;
        if (mode == MODE_DEFAULT || mode == MODE_MOMENT_LIST) {
            coverUrl = data.getScreenshot();
        } else if (mode == MODE_BRIEF) {
            coverUrl = data.getCoverImg();
        }

        // If no cover was found, the first image of imgList is used instead.
        if (TextUtils.isEmpty(coverUrl) && data.getImgList() != null
                && data.getImgList().size() > 0) {
            coverUrl = data.getImgList().get(0);
        }

        // Default and brief keep their fixed 16:9 box. The other modes size the box from the
        // encode parameter.
        if (mode == MODE_DEFAULT || mode == MODE_BRIEF) {
            setCoverImg(coverUrl);
        } else {
            setCoverImg(coverUrl, data.getEncodeparam());
        }
        setVideoDuration(data.getResourceType(), data.getPlaylen());
        setAvatar(data.getUserImg(), data.getUserType());
        setName(data.getNickName(), data.getUserType(), R.color.white);

        setTime(data.getCreateTime());
        if (data.getResourceType() == 1 && data.getImgList() != null) {
            setImgCount(data.getImgList().size());
        } else {
            setImgCount(IMG_COUNT_NONE);
        }


        if (Global.getUser().isStar()) {
            setMark(1, 0);
        } else if (data.isFree()) {
            setMark(1, 0);
        } else if (data.getFreeTime() > 0) {
            setMark(2, data.getFreeTime());
        } else {
            setMark(3, 0);
        }
        // Brief mode shows the title in place of the body text.
        if (mode == MODE_BRIEF) {
            setContent(data.getTitle());
        } else {
            setContent(data.getContent());
        }
        setViews(data.getViews());
        setLikes(data.getLikes());
        setComments(data.getComments());

        // Upload status is applied only to the current user's own posts, and setStatus itself acts
        // only in list mode.
        if (data.getUserId() == Global.getUser().getUid()) {
            setStatus(data.getStatus());
        }
    }

    /**
     * 设置moment item内容
     */
    public void setMomentData(String coverUrl, int resType, String avatarUrl,
                              int uType, String nickname, String time, int imgCount, boolean
                                      isLimit, long freeTime,
                              String content,
                              int viewCount, int likeCount, int commentCount, long playLen) {
        // Always uses the one-argument cover setter, so the cover is neither resized nor checked
        // against the last URL. isLimit takes the place of isFree in the mark choice.
        setCoverImg(coverUrl);
        setVideoDuration(resType, playLen);
        setAvatar(avatarUrl, uType);
        setName(nickname, uType, R.color.white);
        setTime(time);
        if (resType == 1) {
            setImgCount(imgCount);
        } else {
            setImgCount(IMG_COUNT_NONE);
        }

        // vip数据问题，1.阅读：认证明星角色，title标记 vip图标隐藏，2.vip文章，标记 limited等级为vip，title标记 vip图标显现，
        // 3.vip文章免费限时，标记 limited等级为vip，title标记 限时 vip图标隐藏
        if (Global.getUser().isStar()) {
            setMark(1, 0);
        } else if (isLimit) {
            setMark(1, 0);
        } else if (freeTime > 0) {
            setMark(2, freeTime);
        } else {
            setMark(3, 0);
        }

        setContent(content);
        setViews(viewCount);
        setLikes(likeCount);
        setComments(commentCount);
    }

    public void setName(String name) {
        if (nameTxt != null) {
            nameTxt.setText(name);
        }
    }

    /**
     * levelBg is a color resource id passed straight on to UserNameView.
     */
    public void setName(String name, int uType, int levelBg) {
        if (nameTxt != null) {
            nameTxt.setNicknameAndColor(name, uType, levelBg);
        }
    }


    public void setOwn(boolean isOwn) {
        if (moreBtn != null) {
            moreBtn.setVisibility(isOwn ? VISIBLE : GONE);
        }
    }

    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    /**
     * Type 2 shows the play icon. setVideoDuration hides it again for type 2 wherever the duration
     * view exists.
     */
    public void setResType(int type) {
        if (playImg != null) {
            playImg.setVisibility(type == 2 ? VISIBLE : GONE);
        }
    }

    /**
     * Acts only in list mode, the only mode that binds delBtn, progressBar and tipTxt. Statuses:
     * -1 waiting to send, -2 send failed with retry, 0 converting, 1 normal with time, 2 banned
     * with delete, 4 transcoding failed. Each listed case sets all six views, so no earlier status
     * shows through; an unlisted value such as 3 leaves the views unchanged.
     */
    public void setStatus(int status) {
        if (mode == MODE_MOMENT_LIST) {
            switch (status) {
                case -1:
                    delBtn.setVisibility(GONE);
                    moreBtn.setVisibility(VISIBLE);
                    progressBar.setVisibility(VISIBLE);
                    timeTxt.setVisibility(INVISIBLE);
                    tipTxt.setVisibility(VISIBLE);
                    tipTxt.setText(R.string.txt_wait_till_send);
                    tryAgainBtn.setVisibility(GONE);
                    break;
                case -2:
                    delBtn.setVisibility(GONE);
                    moreBtn.setVisibility(VISIBLE);
                    progressBar.setVisibility(VISIBLE);
                    timeTxt.setVisibility(INVISIBLE);
                    tipTxt.setVisibility(VISIBLE);
                    tipTxt.setText(R.string.txt_fail_sending);
                    tryAgainBtn.setVisibility(VISIBLE);
                    break;
                case 0:
                    delBtn.setVisibility(GONE);
                    moreBtn.setVisibility(VISIBLE);
                    progressBar.setVisibility(GONE);
                    timeTxt.setVisibility(GONE);
                    tipTxt.setVisibility(VISIBLE);
                    tipTxt.setText(R.string.txt_converting);
                    tryAgainBtn.setVisibility(GONE);
                    break;
                case 1:
                    delBtn.setVisibility(GONE);
                    moreBtn.setVisibility(VISIBLE);
                    progressBar.setVisibility(GONE);
                    timeTxt.setVisibility(VISIBLE);
                    tipTxt.setVisibility(GONE);
                    tryAgainBtn.setVisibility(GONE);
                    break;
                case 2:
                    delBtn.setVisibility(VISIBLE);
                    moreBtn.setVisibility(VISIBLE);
                    progressBar.setVisibility(GONE);
                    timeTxt.setVisibility(VISIBLE);
                    tipTxt.setVisibility(VISIBLE);
                    tipTxt.setText(R.string.txt_banned);
                    tryAgainBtn.setVisibility(GONE);
                    break;
                case 4:
                    delBtn.setVisibility(GONE);
                    moreBtn.setVisibility(VISIBLE);
                    progressBar.setVisibility(GONE);
                    timeTxt.setVisibility(GONE);
                    tipTxt.setVisibility(VISIBLE);
                    tipTxt.setText(R.string.txt_fail_coding);
                    tryAgainBtn.setVisibility(GONE);
                    break;
            }
        }
    }

    public void setTime(String timestamp) {
        if (timeTxt != null) {
            timeTxt.setText(FormatUtil.formatTime(timestamp));
        }
    }

    public void setTip(String tip) {
        if (tipTxt != null) {
            tipTxt.setText(tip);
        }
    }

    /**
     * playImg is used without a check, but init binds it in every mode that binds
     * videoDurationTxt, so it is non-null whenever this branch runs.
     */
    public void setVideoDuration(int resType, long playLen) {
        if (videoDurationTxt != null) {
            if (resType == 2) {
                videoDurationTxt.setVisibility(View.VISIBLE);
                videoDurationTxt.setText(TimeUtils.secondToDate(playLen));
                playImg.setVisibility(View.GONE);
            } else {
                videoDurationTxt.setVisibility(View.GONE);
            }
        }
    }

    public void setViews(int count) {
        if (viewTxt != null) {
            viewTxt.setText(FormatUtil.convertCount(count));
        }
    }

    /**
     * Receives clicks forwarded by onClick from the retry, delete and more buttons.
     */
    public interface MomentItemListener {

        void onDelClick();

        void onMoreClick();

        void onTryAgainClick();
    }

    /**
     * Adds a fixed left inset before each related-star item; the value 4 passed in is in raw
     * pixels.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
                state) {
            // Only the left edge is set, so the first item is also inset and the last has no
            // trailing gap.
            outRect.left = space;
        }
    }

}
