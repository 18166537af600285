/*
 * First guide page: it sets its title, subtitle and picture, then slides four decorative images in
 * from the screen edges. The slide needs measured sizes, so onCreateView registers a one-shot
 * global layout listener that calls startAnim after the first layout. startAnim first has initView
 * park each image just past the left or right edge at a fixed fraction of the screen height. It
 * then runs six 800 ms translations together. GuideFragment calls startAnim again whenever this
 * page is selected, and each call resets the images and replays the slide.
 */
package com.quavelio.starspace.module.boot;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.utils.DisplayUtil;

public class GuideFirstFm extends Fragment{
    private ImageView mImgBbt;
    private ImageView mImgTtq;
    private ImageView mTextOne;
    private ImageView mTextTwo;
    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * Example on a 1920 px tall screen: text one sits at y 1440, text two at 1031, bbt at 839 and
     * ttq at 428. Left-side images start at x = -width, fully off the left edge. Right-side ones
     * start with their left edge one width beyond the right edge.
     */
    private void initView() {
        mScreenWidth = DisplayUtil.getScreenWidth();
        mScreenHeight = DisplayUtil.getScreenHeight();
        //左  y = 0.75
        int x = -mTextOne.getWidth();
        int y = (int) (mScreenHeight*0.75);
        mTextOne.setX(x);
        mTextOne.setY(y);
        // 右 y = 0.537
        int x1 = mScreenWidth + mTextTwo.getWidth();
        int y1 = (int) (mScreenHeight*0.537);
        mTextTwo.setY(y1);
        mTextTwo.setX(x1);
        //左  y =0.437
        int y2 = (int) (mScreenHeight*0.437);
        mImgBbt.setX(-mImgBbt.getWidth());
        mImgBbt.setY(y2);
        // 右 y = (int) (mScreenHeight*0.223)
        int y3 = (int) (mScreenHeight*0.223);
        mImgTtq.setX(mScreenWidth + mImgTtq.getWidth());
        mImgTtq.setY(y3);
    }

    public static GuideFirstFm newInstance() {
        return new GuideFirstFm();
    }

    /**
     * A single-value ObjectAnimator starts from the property's current value, so the motion begins
     * wherever initView left the view.
     */
    private Animator translateXAnim(View view, int fromX, int toX) {
        ObjectAnimator translate = ObjectAnimator.ofFloat(view, "translationX", toX);
        translate.setDuration(800);
        return translate;
    }
    private Animator translateYAnim(View view, int fromY, int toY) {
        ObjectAnimator translate = ObjectAnimator.ofFloat(view, "translationY", toY);
        translate.setDuration(800);
        return translate;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fm_guide_first_item, container, false);
        ((TextView)view.findViewById(R.id.title_txt)).setText(R.string.guide_1_title);
        ((TextView)view.findViewById(R.id.subtitle_txt)).setText(R.string.guide_1_subtitle);
        ((ImageView)view.findViewById(R.id.guide_img)).setImageResource(R.mipmap.guide_img_1);
        mTextOne = ((ImageView)view.findViewById(R.id.guide_1_text1));
        mTextTwo = ((ImageView)view.findViewById(R.id.guide_1_text2));
        mImgBbt = ((ImageView)view.findViewById(R.id.guide_1_bbt));
        mImgTtq = ((ImageView)view.findViewById(R.id.guide_1_ttq));
        // The widths and heights read in initView and startAnim are 0 before layout, so the first
        // run waits for it.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Removed at once so the slide follows only the first layout, not every later
                    // pass; below API 16 the older method name is used.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                startAnim();
            }
        });
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void startAnim() {
        initView();
        mTextOne.setVisibility(View.VISIBLE);
        mTextTwo.setVisibility(View.VISIBLE);
        mImgBbt.setVisibility(View.VISIBLE);
        mImgTtq.setVisibility(View.VISIBLE);
        //  1    左  Y = 0.75  x =0.69
        int x1 = (int) ((mScreenWidth/2-mTextOne.getWidth())*0.69);
        Animator am = translateXAnim(mTextOne, (int)mTextOne.getX(), x1);
        // 2    右 y = 0.537    X = 0.91
        int x2 = (int) ((mScreenWidth-(mScreenWidth/2-mTextTwo.getWidth())*0.91)-mTextTwo.getWidth());
        Animator am1 = translateXAnim(mTextTwo, (int)mTextTwo.getX(), x2);
        // 3   左  y =0.437
        int x3 = x1+mTextOne.getWidth()-mImgBbt.getWidth();
        int y = (int) (mTextOne.getY()- mImgBbt.getHeight()/2);
        Animator am2 = translateXAnim(mImgBbt, (int)mImgBbt.getX(), x3);
        Animator am3 = translateYAnim(mImgBbt, (int)mImgBbt.getY(), y);
        // 4    右  y = (int) (mScreenHeight*0.223) X= 0.9
        int x4 = (int) (x2+mTextTwo.getWidth()*0.9);
        int y1 = (int) (mTextTwo.getY()- mImgTtq.getHeight()*2/3);
        Animator am4 = translateXAnim(mImgTtq, (int)mImgTtq.getX(), x4);
        Animator am5 = translateYAnim(mImgTtq, (int)mImgTtq.getY(), y1);
        AnimatorSet animatorSet = new AnimatorSet();
        // All six run at once, so each image moves on both axes within the same 800 ms.
        animatorSet.playTogether(am1,am,am2,am3,am4,am5);
        animatorSet.start();
    }
}
