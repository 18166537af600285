/*
 * Card view for one moment, inflated from view_cstar_moment_item and run in one of two modes,
 * taken from the constructor argument or from the MomentItemView styleable attribute. init binds
 * child views for the mode: MODE_MOMENT_LIST also binds the progress bar, tip text and retry,
 * delete and more buttons, and gives the cover a minimum 16:9 height; MODE_DEFAULT fixes cover and
 * mask to a 16:9 height. setMomentData is the main entry: it picks a cover and then fills
 * duration, avatar, name, time, content and view count, and sets status only for the current
 * user's own moments. The setters skip views that the mode left unbound, and button clicks are
 * forwarded to a MomentItemListener.
 */
package com.quavelio.starspace.module.moment.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnolia.phone.util.ScreenUtil;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.module.moment.model.Moment;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.ui.user.UserLogo;
import com.quavelio.starspace.utils.FormatUtil;
import com.quavelio.starspace.utils.TimeUtils;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

public class CStarMomentItemView extends FrameLayout implements View.OnClickListener {

    /**
     * Mode values read in init and checked again by setCoverImg, setMomentData and setStatus.
     */
    public static final int MODE_DEFAULT                    = 0;
    public static final int MODE_MOMENT_LIST                = 1;//嘉宾动态列表界面
    private UserLogo    avatar;
    private ImageView       coverImg;
    private View            maskImg;
    private EmojiTextView   contentTxt;
    private TextView        nameTxt;
    private TextView        timeTxt;
    private TextView        videoDurationTxt;
    private TextView        viewTxt;
    private TextView        tipTxt;
    private ProgressBar     progressBar;
    private View            moreBtn;
    private View            delBtn;
    private View            tryAgainBtn;

    private MomentItemListener  listener;
    /**
     * The last cover URL handled by setCoverImg(String, String), used to skip reloading the same
     * image.
     */
    private String coverUrl;
    private int screenW;
    private Context mContext;
    private int mode;

    public CStarMomentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CStarMomentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public CStarMomentItemView(Context context, int mode) {
        super(context);
        // The mode is stored before init runs, because init's switch depends on it.
        this.mode = mode;
        mContext = context;
        init(null);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            // Only the XML constructors pass attributes, so only they read the mode here; it
            // defaults to MODE_DEFAULT when the attribute is absent.
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.MomentItemView);
            mode = array.getInt(0, MODE_DEFAULT);
            array.recycle();
        }
        // Cover heights derive from the screen width. For a 1080 px wide screen, 1080 * 9 / 16
        // gives 607 in integer arithmetic.
        screenW = ScreenUtil.getScreenW(getContext());
        // Starting from an empty string means the first non-empty URL always differs from the
        // stored one.
        coverUrl = "";
        inflate(getContext(), R.layout.view_cstar_moment_item, this);
        coverImg = (ImageView) findViewById(R.id.img_cover);
        maskImg = findViewById(R.id.img_mask);

        contentTxt = (EmojiTextView) findViewById(R.id.txt_content);
        switch (mode) {
            case MODE_MOMENT_LIST:
                avatar = (UserLogo) findViewById(R.id.img_avatar);
                nameTxt = (TextView) findViewById(R.id.txt_name);
                timeTxt = (TextView) findViewById(R.id.txt_time);
                videoDurationTxt = (TextView) findViewById(R.id.txt_duration);
                viewTxt = (TextView) findViewById(R.id.txt_view);
                progressBar = (ProgressBar) findViewById(R.id.progress_bar);
                tipTxt = (TextView) findViewById(R.id.txt_tip);
                tryAgainBtn = findViewById(R.id.btn_try_again);
                delBtn = findViewById(R.id.btn_del);
                moreBtn = findViewById(R.id.btn_more);
                // A minimum height rather than a fixed one, since setCoverImg later sets the real
                // height from the video's aspect ratio.
                coverImg.setMinimumHeight(screenW * 9 / 16);
                maskImg.setMinimumHeight(screenW * 9 / 16);
                tryAgainBtn.setOnClickListener(this);
                delBtn.setOnClickListener(this);
                moreBtn.setOnClickListener(this);
                break;
            case MODE_DEFAULT:
            default:
                avatar = (UserLogo) findViewById(R.id.img_avatar);
                nameTxt = (TextView) findViewById(R.id.txt_name);
                timeTxt = (TextView) findViewById(R.id.txt_time);
                videoDurationTxt = (TextView) findViewById(R.id.txt_duration);
                viewTxt = (TextView) findViewById(R.id.txt_view);
                // In default mode cover and mask share one params object with a fixed 16:9 height.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenW * 9 / 16);
                coverImg.setLayoutParams(params);
                maskImg.setLayoutParams(params);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener is set, and only list mode registers the three
        // buttons.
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

    /**
     * The avatar is bound in both modes, so the null check matters only if the layout lacks that
     * view.
     */
    public void setAvatar(String avatarUrl, int userType) {
        if (avatar != null) {
            avatar.setPortrait(avatarUrl, userType);
        }
    }

    public void setContent(String content) {
        if (contentTxt != null) {
            contentTxt.setEText(content);
        }
    }

    /**
     * Always loads with 16:9 options and never compares against the stored coverUrl.
     */
    public void setCoverImg(String coverUrl) {
        if (coverImg != null) {
            ImageLoader.display(coverImg, coverUrl, DisplayConfig.get16To9DefImgOptions());
        }
    }

    public void setCoverImg(String coverUrl, String encodeparam) {
        // Skips work when the URL matches the last one, but an empty URL always goes through.
        // TextUtils.equals treats two nulls as equal, and a null URL differs from the initial "".
        if (!TextUtils.equals(this.coverUrl, coverUrl) || "".equals(coverUrl)) {
            if (mode == MODE_MOMENT_LIST) {
                // These casts require the cover and mask to carry RelativeLayout parameters.
                RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) coverImg.getLayoutParams();
                RelativeLayout.LayoutParams maskParams = (RelativeLayout.LayoutParams) maskImg.getLayoutParams();
                try {
                    // The encode parameter is expected as width "X" height. With "1280X720", 720 *
                    // 8 = 5760 is not above 1280 * 5 = 6400, so the cover gets 16:9. With
                    // "720X1280", 10240 > 3600, so it becomes square. A null value, a missing part
                    // or a non-number falls to the catch and uses 16:9.
                    String[] arr = encodeparam.split("X");
                    int w = Integer.parseInt(arr[0]);
                    int h = Integer.parseInt(arr[1]);
                    // Checks h / w > 5 / 8 by cross-multiplying, which avoids integer division.
                    if (h * 8 > w * 5) {//如果高比宽的5:8还要大，那么使用1:1
                        coverParams.height = screenW;
                        maskParams.height = screenW;
                        coverImg.setLayoutParams(coverParams);
                        maskImg.setLayoutParams(maskParams);
                        ImageLoader.display(coverImg, coverUrl, DisplayConfig.get1To1DefImgOptions());
                    } else {
                        coverParams.height = screenW * 9 / 16;
                        maskParams.height = screenW * 9 / 16;
                        coverImg.setLayoutParams(coverParams);
                        maskImg.setLayoutParams(maskParams);
                        ImageLoader.display(coverImg, coverUrl, DisplayConfig.get16To9DefImgOptions());
                    }
                } catch (Exception e) {
                    coverParams.height = screenW * 9 / 16;
                    maskParams.height = screenW * 9 / 16;
                    coverImg.setLayoutParams(coverParams);
                    maskImg.setLayoutParams(maskParams);
                    ImageLoader.display(coverImg, coverUrl, DisplayConfig.get16To9DefImgOptions());
                }
            }
            // The URL is recorded even outside list mode, where nothing is displayed.
            this.coverUrl = coverUrl;
        }
    }

    public void setListener(MomentItemListener listener) {
        this.listener = listener;
    }

    public void setMomentData(Moment moment) {
        // Outside the two known modes the screenshot is ignored and coverUrl stays null, so the
        // image-list fallback decides.
        String coverUrl = null;
        if (mode == MODE_DEFAULT || mode == MODE_MOMENT_LIST) {
            coverUrl = moment.getScreenshot();
        }
        // TextUtils.isEmpty covers both null and an empty screenshot.
        if (TextUtils.isEmpty(coverUrl)) {
            if (moment.getImgList() != null && moment.getImgList().size() > 0) {
                coverUrl = moment.getImgList().get(0); //如果没有封面图片，则使用第一张动态图片作为封面图片
            }
        }
        // Default mode uses the plain 16:9 loader; every other mode uses the aspect-aware one,
        // which displays only in list mode.
        if (mode == MODE_DEFAULT) {
            setCoverImg(coverUrl);
        } else {
            setCoverImg(coverUrl, moment.getEncodeparam());
        }
        setVideoDuration(moment.getResourceType(), moment.getPlaylen());
        setAvatar(moment.getUserImg(), moment.getUserType());
        setName(moment.getNickName(), moment.getUserType(), R.color.white);
        setTime(moment.getCreateTime());
        setContent(moment.getContent());
        setViews(moment.getViews());

        // For other users' moments the status views keep whatever state they already had.
        if (moment.getUserId() == Global.getUser().getUid()) {
            setStatus(moment.getStatus());
        }
    }

    public void setName(String name) {
        if (nameTxt != null) {
            nameTxt.setText(name);
        }
    }

    /**
     *
     * @param name 设置用户名
     * @param type 用户类型（未使用）
     * @param resId 资源id（未使用）
     */
    public void setName(String name, int type, int resId) {
        if (nameTxt != null) {
            nameTxt.setText(name);
        }
    }

    public void setOwn(boolean isOwn) {
        // moreBtn is bound only in list mode, so this does nothing in default mode.
        if (moreBtn != null)
             moreBtn.setVisibility(isOwn ? View.VISIBLE : View.GONE);
    }

    public void setProgress(int progress) {
        // progressBar is bound only in list mode, so this does nothing in default mode.
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    /**
     * Acts only in list mode, where every view it touches is bound. A status that matches no case
     * leaves all views as they were.
     */
    public void setStatus(int status) {
        if (mode == MODE_MOMENT_LIST) {
            switch (status) {
                // Status 0 shows the converting tip and hides both the time and the progress bar.
                case 0:
                    delBtn.setVisibility(View.GONE);
                    moreBtn.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    timeTxt.setVisibility(View.GONE);
                    tipTxt.setVisibility(View.VISIBLE);
                    tipTxt.setText(R.string.txt_converting);
                    tryAgainBtn.setVisibility(View.GONE);
                    break;
                case -2:
                    //发布失败
                    delBtn.setVisibility(View.GONE);
                    moreBtn.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the time's space in the layout while the
                    // progress bar and retry button show.
                    timeTxt.setVisibility(View.INVISIBLE);
                    tipTxt.setVisibility(View.VISIBLE);
                    tipTxt.setText(R.string.txt_fail_sending);
                    tryAgainBtn.setVisibility(View.VISIBLE);
                    break;

                // Status 1 is the only case that shows the time without a tip.
                case 1:
                    delBtn.setVisibility(View.GONE);
                    moreBtn.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    timeTxt.setVisibility(View.VISIBLE);
                    tipTxt.setVisibility(View.GONE);
                    tryAgainBtn.setVisibility(View.GONE);
                    break;

                // Status 2 is the only case that shows the delete button, together with the banned
                // tip.
                case 2:
                    delBtn.setVisibility(View.VISIBLE);
                    moreBtn.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    timeTxt.setVisibility(View.VISIBLE);
                    tipTxt.setVisibility(View.VISIBLE);
                    tipTxt.setText(R.string.txt_banned);
                    tryAgainBtn.setVisibility(View.GONE);
                    break;

                case 4:
                    //编码失败
                    delBtn.setVisibility(View.GONE);
                    moreBtn.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    timeTxt.setVisibility(View.GONE);
                    tipTxt.setVisibility(View.VISIBLE);
                    tipTxt.setText(R.string.txt_fail_coding);
                    tryAgainBtn.setVisibility(View.GONE);
                    break;

                case -1:
                    //准备发布
                    delBtn.setVisibility(View.GONE);
                    moreBtn.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    timeTxt.setVisibility(View.INVISIBLE);
                    tipTxt.setVisibility(View.VISIBLE);
                    tipTxt.setText(R.string.txt_wait_till_send);
                    tryAgainBtn.setVisibility(View.GONE);
                    break;
            }
        }
    }

    public void setTime(String timestamp) {
        if (timeTxt != null) {
           // The raw timestamp string is formatted by FormatUtil.formatTime before display.
           timeTxt.setText(FormatUtil.formatTime(timestamp));

        }
    }

    public void setTip(String tip) {
        if (tipTxt != null) {
            tipTxt.setText(tip);
        }
    }

    /**
     * The duration label is shown only for type code 2; any other code hides it with GONE, so it
     * takes no space.
     */
    public void setVideoDuration(int typeCode, long durationInSec) {
        if (videoDurationTxt != null) {
            if (typeCode == 2) {
                videoDurationTxt.setVisibility(VISIBLE);
                videoDurationTxt.setText(TimeUtils.secondToDate(durationInSec));
            } else {
                videoDurationTxt.setVisibility(GONE);
            }
        }
    }

    public void setViews(int views) {
        if (viewTxt != null) {
           // The count is shown in the form FormatUtil.convertCount returns, not as the raw
           // number.
           viewTxt.setText(FormatUtil.convertCount(views));
        }
    }

    /**
     * The callbacks carry no arguments, so the receiver must already know which moment this view
     * is showing.
     */
    public interface MomentItemListener {
        public void onDelClick();
        public void onMoreClick();
        public void onTryAgainClick();
    }

}
