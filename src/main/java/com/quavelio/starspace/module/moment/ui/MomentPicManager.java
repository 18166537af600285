/*
 * Drives the image area of the post detail screen. bindViews looks up the views from the root
 * view. display then fills the pager with the post's images and keeps a counter such as "2/5"
 * current through page-change callbacks, and hide collapses the whole area. hideTips and showTips
 * switch between the become-VIP prompt and the time-limit badge. A tap on a page opens PicPlayerFm
 * at that index. bindViews must run before display, hide or the tip methods, since each uses the
 * views it finds.
 */
package com.quavelio.starspace.module.moment.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.fragment.PicPlayerFm;
import com.quavelio.starspace.module.moment.model.Moment;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情图像处理类
 */
public class MomentPicManager implements ViewPager.OnPageChangeListener,
        MomentPicAdapter.MomentPicListener {

    private MomentDetailAct mActivity;
    private ViewPager mImgPager;
    private Moment mMoment;
    private TextView mImgCountTxt;
    private TextView mBecomeVip;
    private RelativeLayout mImgVipTips;
    private LinearLayout mImgLimit;
    private ImageView mLimitIsVip;
    private TextView mImgText;

    public MomentPicManager(MomentDetailAct activity){
        mActivity = activity;
    }

    public void bindViews(View rootView) {
        mImgPager = (ViewPager) rootView.findViewById(R.id.pager_img);
        mImgCountTxt = (TextView) rootView.findViewById(R.id.txt_count);
        mImgVipTips = (RelativeLayout) rootView.findViewById(R.id.img_vip_tips);
        mImgLimit = (LinearLayout) rootView.findViewById(R.id.pic_limit_flag);
        mLimitIsVip = (ImageView) rootView.findViewById(R.id.limit_iv_vip);
        mImgText = (TextView) rootView.findViewById(R.id.pic_limit_text);
        // Even an empty listener makes the tips overlay clickable, so taps on it are consumed here
        // instead of reaching views beneath.
        mImgVipTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        mBecomeVip = (TextView) rootView.findViewById(R.id.img_become_vip);
    }

    public void display(Moment moment) {
        mMoment = moment;
        int size = moment.getImgList().size();
        // The counter appears only for two or more images and starts at the first page.
        if (size > 1) {
            mImgCountTxt.setVisibility(View.VISIBLE);
            String txt = "1/" + size;
            mImgCountTxt.setText(txt);
        } else {
            mImgCountTxt.setVisibility(View.GONE);
        }
        mImgPager.setVisibility(View.VISIBLE);
        mImgPager.setAdapter(new MomentPicAdapter(mActivity, moment.getImgList(), this));
        mImgPager.addOnPageChangeListener(this);
    }

    public void hide() {
        mImgCountTxt.setVisibility(View.GONE);
        mImgPager.setVisibility(View.GONE);
        mImgVipTips.setVisibility(View.GONE);
        mBecomeVip.setVisibility(View.GONE);
        mImgLimit.setVisibility(View.GONE);
        mLimitIsVip.setVisibility(View.GONE);
    }

    public void setBecomeVipClickListener(View.OnClickListener clickListener) {
        mBecomeVip.setOnClickListener(clickListener);
    }

    public void hideTips(boolean isVip, long time) {

        mImgVipTips.setVisibility(View.GONE);
        mBecomeVip.setVisibility(View.GONE);

        // Converts time to whole hours by dividing by 3600 and rounding up, e.g. 5400 gives 2 and
        // 3601 gives 2. Zero or negative time gives 0 or less.
        int diff = (int) Math.ceil(time / 60.0f / 60.0f);
        // For VIP users only the VIP badge is hidden. Non-VIP users see the remaining hours while
        // diff is positive, and the VIP badge once it reaches zero.
        if (isVip) {
            mLimitIsVip.setVisibility(View.GONE);
        } else if (diff > 0) {
            mImgLimit.setVisibility(View.VISIBLE);
            // The formatted hours text is prefixed with a space.
            mImgText.setText( " "+mActivity.getString(R.string.limit_the_remaining_time ,diff));
            mLimitIsVip.setVisibility(View.GONE);
        } else {
            mImgLimit.setVisibility(View.GONE);
            mLimitIsVip.setVisibility(View.VISIBLE);
        }

    }

    public void showTips(){
        mImgVipTips.setVisibility(View.VISIBLE);
        mBecomeVip.setVisibility(View.VISIBLE);
        mImgLimit.setVisibility(View.GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        if (mMoment != null && mMoment.getImgList().size() > 1) {
            // Pager positions are 0-based, so the label adds one, e.g. position 1 of 5 shows
            // "2/5".
            String txt = String.valueOf(position + 1) + "/" + mMoment.getImgList().size();
            mImgCountTxt.setText(txt);
        }
    }

    @Override
    public void onPicClick(int currentPosition) {
        if (mMoment != null) {
            List<String> imageUrls = mMoment.getImgList();
            // The cast requires the image list to be an ArrayList at run time.
            PicPlayerFm.show(mActivity, (ArrayList<String>) imageUrls, currentPosition);
        }
    }

}
