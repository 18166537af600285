/*
 * Custom FrameLayout that inflates one list-item layout and binds a VideoDetail into it. The item
 * shows a cover with a mask overlay, a status icon, title, topic, audience count and hint, a time
 * label, and the creator's avatar, name and location. setCyberStarLiveData calls setCover,
 * setStatus and setTopic, then picks text and hints from liveType and status. coverUrl remembers
 * the last loaded cover, so rebinding the same item skips the reload.
 */
package com.quavelio.starspace.module.live.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.phone.util.ScreenUtil;
import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.ui.user.UserLogo;
import com.quavelio.starspace.utils.FormatUtil;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

public class CyberStarLiveItemView extends FrameLayout {

    private ImageView coverImg;
    private View maskView;
    private String coverUrl;

    private EmojiTextView contentTxt;
    private ImageView statusImg;

    private View portraitContainer;
    private UserLogo userAvatar;//用户头像
    private TextView locationTV;
    private TextView userNameTV;
    private TextView audienceNumTV;//观看人数
    private TextView audienceHintTV;//观看人数提示
    private TextView tvReplyBeginTime;//开始回看日期
    private TextView liveTopicTv;
    private ImageView btnMore;//更多操作按钮

    private int screenW;

    private int mode;

    public static final int MODE_DEFAULT = 0;

    public CyberStarLiveItemView(Context context) {
        super(context);
        init(null);
    }

    public CyberStarLiveItemView(Context context, int mode) {
        super(context);
        init(null);
    }

    /**
     * init(attrs) runs first and sizes the cover using the screen width. The given screenW is
     * stored only afterwards, so it takes effect from the next setCover that loads a new image.
     */
    public CyberStarLiveItemView(Context context, int mode, int screenW) {
        super(context);
        init(null, screenW);
    }

    public CyberStarLiveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CyberStarLiveItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs, int screenW) {
        init(attrs);
        this.screenW = screenW;
    }

    private void init(AttributeSet attrs) {
        // Starting from an empty string means the first non-empty cover always differs from it and
        // is loaded.
        coverUrl = "";
        screenW = ScreenUtil.getScreenW(getContext());
        View view = inflate(getContext(), R.layout.view_cyber_star_live_item, this);
        coverImg = (ImageView) view.findViewById(R.id.img_cover);
        maskView = view.findViewById(R.id.img_mask);
        statusImg = (ImageView) view.findViewById(R.id.img_status);
        contentTxt = (EmojiTextView) view.findViewById(R.id.txt_content);

        userAvatar = (UserLogo) view.findViewById(R.id.portrait);
        locationTV = (TextView) view.findViewById(R.id.tv_location);
        userNameTV = (TextView) view.findViewById(R.id.tv_user_name);

        audienceNumTV = (TextView) view.findViewById(R.id.tv_audience_num);
        audienceHintTV = (TextView) view.findViewById(R.id.tv_audience_hint);
        portraitContainer = view.findViewById(R.id.portrait_container);
        liveTopicTv = (TextView) view.findViewById(R.id.live_topic_tv);
        tvReplyBeginTime = (TextView) view.findViewById(R.id.tv_reply_begin_time);
        btnMore = (ImageView) view.findViewById(R.id.btn_more);

        // Cover and mask fill the width and take a height equal to the screen width, so a
        // 1080-pixel screen gives a 1080-pixel height. Both views share this one params object.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                screenW);
        coverImg.setLayoutParams(params);
        maskView.setLayoutParams(params);
    }

    private void setAudienceNum(String audienceNumStr) {
        audienceNumTV.setText(audienceNumStr);
    }

    private void setLivedAudienceHint() {
        String liveHintTxt = getResources().getString(R.string.live_audience_watched);
        audienceHintTV.setText(liveHintTxt);
    }

    private void setLivingAudienceHint() {
        String liveHintTxt = getResources().getString(R.string.live_audience_watching);
        audienceHintTV.setText(liveHintTxt);
    }

    private void setLocation(String locationStr) {
        locationTV.setText(locationStr);
    }

    private void setUserAvatar(String avatar) {
        userAvatar.setPortrait(avatar, 4);
    }

    private void setUserName(String usernameStr) {
        userNameTV.setText(usernameStr);
    }

    /**
     * Calling this also makes the button visible, so call it only when the button should show.
     */
    public View getBtnMore() {
        btnMore.setVisibility(VISIBLE);
        return btnMore;
    }

    public View getPortraitContainer() {
        return portraitContainer;
    }

    public View getTopicTv() {
        return liveTopicTv;
    }

    public void setContent(String content) {
        // Null or empty content hides the text view rather than leaving a blank line. Any other
        // value makes it visible again, which matters when the view is reused.
        if (TextUtils.isEmpty(content)) {
            contentTxt.setVisibility(GONE);
        } else {
            contentTxt.setVisibility(VISIBLE);
            contentTxt.setEText(content);
        }
    }

    public void setCover(String cover, String encodeParam) {
        // Nothing happens when the cover is null or empty, which leaves the previous image in
        // place, or when it equals the last loaded URL. Each new load resets both heights to
        // screenW, which is when a screenW given to the constructor applies.
        if (!TextUtils.isEmpty(cover) && !cover.equals(coverUrl)) {

            FrameLayout.LayoutParams coverParams =
                    (FrameLayout.LayoutParams) coverImg.getLayoutParams();
            FrameLayout.LayoutParams maskParams =
                    (FrameLayout.LayoutParams) maskView.getLayoutParams();
            coverParams.height = screenW;
            maskParams.height = screenW;
            coverImg.setLayoutParams(coverParams);
            maskView.setLayoutParams(maskParams);

            ImageLoader.display(coverImg, cover, DisplayConfig.get16To9DefImgOptions());
            coverUrl = cover;
        }
    }

    /**
     * args and args.createUser must be non-null, since fields and methods are read from both
     * without checks.
     */
    public void setCyberStarLiveData(VideoDetail args) {
        setCover(args.screenshot, args.encodeParam);
        setStatus(args.status);
        setTopic(args.topic);
        // The label shows only for liveType 2 with status 2, 3 or 4, so a recycled view drops it.
        tvReplyBeginTime.setVisibility(args.liveType == 2 && args.status >= 2 && args.status <= 4 ? VISIBLE : GONE);

        // liveType 0 and 1 show the title, viewNum and the watching hint whatever the status. Any
        // other liveType, or liveType 2 with a status outside 1 to 4, leaves the title, count and
        // hint from the previous binding.
        if (args.liveType == 0
                || args.liveType == 1) {
            setContent(args.title);
            setAudienceNum(args.viewNum);
            setLivingAudienceHint();
        } else if (args.liveType == 2) {

            // Status 2 or 3 uses the audience count and the live label text.
            if (args.status == 2
                    || args.status == 3) {
                setContent(args.title);
                setAudienceNum(args.audience);
                setLivingAudienceHint();
                tvReplyBeginTime.setText(getResources().getString(R.string.living_for_live_list));
            } else if (args.status == 4) {
                setContent(args.title);
                setAudienceNum(args.viewNum);
                setLivedAudienceHint();
                tvReplyBeginTime.setVisibility(VISIBLE);
                tvReplyBeginTime.setText(FormatUtil.formatTime(args.playTime));
            } else if (args.status == 1) {
                setContent(args.title);
                setAudienceNum(args.viewNum);
                setLivingAudienceHint();
            }
        }
        setUserAvatar(args.createUser.getPortrait());
        setLocation(args.position);
        setUserName(args.createUser.getNickname());
    }

    /**
     * Status 1 and 4 have their own icons. Every other value, including 0, 2 and 3, falls to the
     * default icon.
     */
    public void setStatus(int status) {

        int resId;
        switch (status) {

            case 1:
                resId = R.mipmap.ic_star_content_live;
                break;
            case 4:
                resId = R.mipmap.ic_live_reply;
                break;
            default:
                resId = R.mipmap.ic_live_playing;
                break;
        }
        statusImg.setImageResource(resId);
    }

    public void setTopic(String topic) {

        if (!TextUtils.isEmpty(topic)) {
            liveTopicTv.setVisibility(View.VISIBLE);
            liveTopicTv.setText(topic);
        } else {
            liveTopicTv.setVisibility(View.GONE);
        }
    }

    public void setTopicTvColor(int colorId) {
        liveTopicTv.setTextColor(getResources().getColor(colorId));
    }
}
