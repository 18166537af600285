/*
 * Renders one activity card: a cover image with a mask over it, a status label, text content, a
 * start time and a city. The mode comes from the int constructor or from the first attribute of
 * the ActItemView styleable, and it must be known before init runs. init uses it once to size the
 * cover and to hide or drop views. Callers then push data through a setActData overload, which
 * fans out to the individual setters. setStatus checks for the status view that a mode dropped.
 */
package com.quavelio.starspace.module.act.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnolia.phone.util.ScreenUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.module.act.model.StarAct;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.utils.TimeUtils;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

/**
 * 活动项封装
 */
public class ActItemView extends FrameLayout {

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_BRIEF = 1;
    public static final int MODE_HOME = 2;

    /**
     * Layout mode fixed at construction; only init reads it, so later changes would have no effect
     * on the layout.
     */
    private int mode;

    private RoundedImageView coverImg;

    private TextView statusTxt;
    private EmojiTextView contentTxt;
    private TextView timeTxt;
    private TextView placeTxt;

    /**
     * Last URL handed to the one-argument setCover, used to skip reloading the same image; init
     * sets it before any setter can run.
     */
    private String coverUrl;

    public ActItemView(Context context, int mode){
        super(context);
        // Assigned before init, which switches on it; init gets null, so the styleable lookup is
        // skipped and this value stands.
        this.mode = mode;
        init(null);
    }

    public ActItemView(Context context, AttributeSet attrs){
        super(context, attrs);
        init(attrs);
    }

    public ActItemView(Context context, AttributeSet attrs, int styleAttr){
        super(context, attrs, styleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs){
        if(attrs != null){
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ActItemView);
            // Index 0 is the first attribute of the ActItemView styleable; when it is absent the
            // mode falls back to MODE_DEFAULT.
            mode = typedArray.getInt(0, MODE_DEFAULT);
            typedArray.recycle();
        }
        int screenW = ScreenUtil.getScreenW(getContext());

        coverUrl = "";

        inflate(getContext(), R.layout.view_act_item, this);

        coverImg = (RoundedImageView) findViewById(R.id.img_cover);
        View maskView = findViewById(R.id.img_mask);
        statusTxt = (TextView) findViewById(R.id.txt_status);
        contentTxt = (EmojiTextView) findViewById(R.id.txt_content);
        View bottomFrame = findViewById(R.id.frame_counts);
        timeTxt = (TextView) findViewById(R.id.txt_time);
        placeTxt= (TextView)findViewById(R.id.txt_place);

        FrameLayout.LayoutParams lp;
        switch (mode){
            case MODE_BRIEF:
                // Cover and mask get a 16:9 box across the screen width, e.g. 1080 px wide gives
                // 1080*9/16 = 607 px with integer division.
                lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, screenW * 9 / 16);
                coverImg.setLayoutParams(lp);
                maskView.setLayoutParams(lp);
                statusTxt.setVisibility(GONE);
                // Nulling the field makes both setStatus overloads return early in this mode.
                statusTxt = null;
                break;
            case MODE_HOME:
                coverImg.setCornerRadiusDimen(R.dimen.star_content_radius);
                int margin = ScreenUtil.dip2px(5f, getContext());
                // Height is 8/35 of the screen width less six 5 dp margins; if 5 dp is 15 px on a
                // 1080 px screen, w = 1080 - 90 = 990 and h = (int) 226.3 = 226.
                int w = ScreenUtil.getScreenWidth(getContext()) - 6 * margin;
                int h = (int)(w * 8.0 / 35.0);
                lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h, 1);
                coverImg.setLayoutParams(lp);
                maskView.setLayoutParams(lp);
                // Content and the bottom frame are only hidden, so setContent and the other
                // setters still write to them without error.
                contentTxt.setVisibility(GONE);
                bottomFrame.setVisibility(GONE);
                break;
            case MODE_DEFAULT:
            default:
                lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, screenW * 9 / 16);
                coverImg.setLayoutParams(lp);
                maskView.setLayoutParams(lp);
                break;
        }
    }

    public void setActData(StarAct act){
        setCover(act.getScreenshot());
        setStatus(act.getStartTime(), act.getEndTime());
        setContent(act.getContent());
        setTime(act.getStartTime());
        setPlace(act.getCity());
    }

    /**
     * bgMode 1 picks the full-screen image and every other value the half-screen one; only cover
     * and status are set, so content, time and place keep what they showed before.
     */
    public void setActData(StarAct act , int bgMode){
        switch (bgMode) {
            case 1:
                setCover(act.getFullScreen(),bgMode);
                break;
            case 2:
                setCover(act.getHalfScreen(),bgMode);
                break;
            default:
                // For any bgMode other than 1 or 2 the two-argument setCover loads nothing, so the
                // cover is left unchanged.
                setCover(act.getHalfScreen(),bgMode);
                break;
        }
        setStatus(act.getStartTime(), act.getEndTime());
    }

    public void setActData(String cover, String start, String end, boolean isLike, String content, String place){
        setCover(cover);
        setStatus(start, end);
        setContent(content);
        setTime(start);
        setPlace(place);
    }



    public void setContent(String content){
        contentTxt.setEText(content);
    }


    public void setCover(String url){
        // TextUtils.equals treats two nulls as equal, so a repeated null also skips the load.
        if(!TextUtils.equals(this.coverUrl, url)){
            ImageLoader.display(coverImg, url, DisplayConfig.get16To9DefImgOptions());
            this.coverUrl = url;
        }
    }

    /**
     * Loads with no duplicate check and without updating coverUrl, so a later one-argument call
     * still compares against the last URL that it loaded itself.
     */
    public void setCover(String url,int mode){
          switch (mode){
              case 1:
                  ImageLoader.display(coverImg, url, DisplayConfig.get16To9DefImgOptions());
                  break;
              case 2:
                  ImageLoader.display(coverImg, url, DisplayConfig.get16To9DefImgOptions());
                  break;
              default:
                  break;
          }
    }

    public void setPlace(String place){
        if(TextUtils.isEmpty(place)) {
            placeTxt.setVisibility(GONE);
        }else {
            placeTxt.setVisibility(VISIBLE);
            placeTxt.setText(place);
        }
    }

    /**
     * 设置活动状态
     *
     * @param startTime 开始播出时间
     * @param endTime   结束播出时间
     */
    public void setStatus(long startTime, long endTime) {
        if (statusTxt == null) {
            return;
        }
        // Global.tolerance is subtracted from the device clock before comparing. Both bounds count
        // as running: with start 1000 and end 2000, curr 1000 and 2000 give the during text, 999
        // gives before and 2001 after.
        long curr = System.currentTimeMillis() - Global.tolerance;
        if (curr < startTime) {
            statusTxt.setText(getContext().getString(R.string.txt_before_act));
        } else if (curr > endTime) {
            statusTxt.setText(getContext().getString(R.string.txt_after_act));
        } else {
            statusTxt.setText(getContext().getString(R.string.txt_during_act));
        }

    }

    public void setStatus(String start, String end){
        if(statusTxt == null){
            return;
        }
        // A missing bound hides the label; otherwise both strings must be decimal longs, because
        // Long.valueOf throws NumberFormatException on anything else.
        if(TextUtils.isEmpty(start) || TextUtils.isEmpty(end)){
            statusTxt.setVisibility(GONE);
        }else{
            statusTxt.setVisibility(VISIBLE);
            setStatus(Long.valueOf(start), Long.valueOf(end));
        }
    }

    public void setTime(long time){
        timeTxt.setText(TimeUtils.getTime(time, TimeUtils.DATE_FORMAT_ACT));
    }

    public void setTime(String time){
        // An empty or null time leaves the previous text in place; non-numeric text throws
        // NumberFormatException.
        if(!TextUtils.isEmpty(time)){
            setTime(Long.valueOf(time));
        }
    }
}
