/*
 * Header bar for a live broadcast: it inflates live_title_view into itself and offers setters for
 * the host avatar, title, audience or diamond count, like count, live time and a focus button.
 * Every constructor runs initView, so the widget fields are bound before any setter runs. Like
 * counts take two paths. setLikesNum and setAddLikesNum keep a running total in tempLikesNum and
 * render it, while setLikes and setPriseCount only write text. Each getter returns the text
 * currently shown.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.utils.FormatUtil;
import com.quavelio.starspace.utils.image.ImageLoader;

public class LiveTitleView extends RelativeLayout {

    private TextView tvFocus;
    ImageView civ_star_pic;
    ImageView iv_pep;
    ImageView iv_time;
    EmojiTextView tv_live_title;
    TextView tv_audience_nums;
    TextView tv_like_nums;
    TextView tv_live_time;
    ImageView star_img;

    public LiveTitleView(Context context) {
        super(context);
        initView(context);
    }

    public LiveTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.live_title_view, this);
        civ_star_pic = (ImageView) view.findViewById(R.id.civ_star_pic);
        tv_live_title = (EmojiTextView) view.findViewById(R.id.tv_live_title);
        tv_audience_nums = (TextView) view.findViewById(R.id.tv_audience_nums);
        tv_like_nums = (TextView) view.findViewById(R.id.tv_like_nums);
        tv_live_time = (TextView) view.findViewById(R.id.tv_live_time);
        iv_pep = (ImageView) view.findViewById(R.id.iv_pep);
        iv_time = (ImageView) view.findViewById(R.id.iv_time);
        star_img = (ImageView) view.findViewById(R.id.star_img);
        tvFocus = (TextView) view.findViewById(R.id.tv_focus);
    }

    /**
     * Shows or hides the live time and audience count together with their icons, using a
     * visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setLiveMode(int visibility) {
        tv_live_time.setVisibility(visibility);
        tv_audience_nums.setVisibility(visibility);
        iv_pep.setVisibility(visibility);
        iv_time.setVisibility(visibility);
    }

    public void setPicAndTitle(String url, String title) {
        ImageLoader.display(civ_star_pic, url);
        tv_live_title.setEText(title);
    }

    /**
     * 设置观众人数、
     * @param audienceNum
     */
    public void setAudienceNum(long audienceNum) {
        tv_audience_nums.setText(FormatUtil.formatFansNum(audienceNum));
    }

    public void setAudienceNum(String audienceNum) {
        tv_audience_nums.setText(audienceNum);
    }

    /**
     * Returns the displayed text, so after setDiamondNum it gives the formatted diamond value
     * rather than an audience count.
     */
    public String getAudienceNum() {
        return tv_audience_nums.getText().toString();
    }

    /**
     * 设置点赞数
     * @param likes
     */
    public void setLikes(String likes) {
        tv_like_nums.setText(likes);
    }

    public String getLikesNum() {
        return tv_like_nums.getText().toString();
    }

    private long maxPN;

    public void setMaxPN(long maxPN) {
        this.maxPN = maxPN;
    }

    public void setOnExitPress(OnClickListener listener) {

    }

    public void setLiveTime(String timeStr) {
        tv_live_time.setText(timeStr);
    }

    public String getLiveTime() {
        return tv_live_time.getText().toString();
    }

    long tempLikesNum;
    /**
     * Replaces the running total. Values from 100000 up use FormatUtil.transfor and smaller ones
     * use formatFansNum, so 99999 and 100000 go through different formatters.
     */
    public void setLikesNum(long likesNum) {
        tempLikesNum = likesNum;

        if (tempLikesNum >= 100000) {
            String transfor = FormatUtil.transfor(tempLikesNum);
            tv_like_nums.setText(transfor);
        }else {
            tv_like_nums.setText(FormatUtil.formatFansNum(tempLikesNum));
        }
    }

    /**
     * Like setLikes, this writes text only and leaves tempLikesNum unchanged, so a later
     * setAddLikesNum redraws from the older total.
     */
    public void setPriseCount(String prise){
        if(tv_like_nums != null){
            tv_like_nums.setText(prise);
        }
    }

    public void setFocusClickListener(OnClickListener listener){
        // A null listener is ignored here, so the focus listener cannot be cleared this way;
        // setIconClickListener passes null through.
        if(tvFocus != null && listener != null){
            tvFocus.setOnClickListener(listener);
        }
    }

    public void setIconClickListener(OnClickListener listener){
        if(civ_star_pic != null){
            civ_star_pic.setOnClickListener(listener);
        }
    }
    public long getTempLikesNum() {
        return tempLikesNum;
    }

    long tempAudienceNum;
    /**
     * Shows a diamond total in the audience slot and forces that text and its icon visible even if
     * setLiveMode hid them. It uses the same 100000 threshold as setLikesNum and hides the focus
     * button when isSelf is true.
     */
    public void setDiamondNum(int dimondNum,long diamondLong ,boolean isSelf){
        tv_audience_nums.setVisibility(View.VISIBLE);
        iv_pep.setVisibility(View.VISIBLE);
        if(diamondLong >= 100000){
            String transforDiamond = FormatUtil.transfor(diamondLong);
            tv_audience_nums.setText(transforDiamond);
        }else {
            tv_audience_nums.setText(FormatUtil.formatFansNum(diamondLong));
        }
        if(isSelf){
            tvFocus.setVisibility(View.GONE);
        }else {
            tvFocus.setVisibility(View.VISIBLE);
        }
    }

    public boolean isStop(long audienceNum) {
        // True when the given count is at or below the running likes total kept by setLikesNum and
        // setAddLikesNum.
        return audienceNum <= tempLikesNum;
    }

    public void setAddLikesNum(long likesNum) {
        // The total changes at once on the calling thread. The text is set in a Runnable posted to
        // the view's UI thread, which reads tempLikesNum when it runs, so several quick adds show
        // the latest sum.
        tempLikesNum+= likesNum;
        post(new Runnable() {
            @Override
            public void run() {
                tv_like_nums.setText(FormatUtil.formatFansNum(tempLikesNum));
            }
        });
    }

    public void setFocusVisible(int visible){
        tvFocus.setVisibility(visible);
    }

    public void setStarImgVisible(int visible){
        star_img.setVisibility(visible);
    }
}
