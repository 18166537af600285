/*
 * Shows the third onboarding page. After the first layout pass, it places two text images, two
 * location pins, a line image and the continue button relative to the main guide image, then fades
 * the texts in and moves the pins over 800 ms. Tapping the continue button opens the login screen
 * and finishes the hosting activity.
 */
package com.quavelio.starspace.module.boot;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.user.login.activity.LoginActivity;
import com.quavelio.starspace.utils.DisplayUtil;

public class GuideThirdFm extends Fragment implements View.OnClickListener {

    private int mScreenWidth;
    private int mScreenHeight;

    private ImageView mGuideImg;
    private ImageView mTextOne;
    private ImageView mTextTwo;
    private ImageView mLocationA;
    private ImageView mLocationB;
    private ImageView mImgLine;
    private TextView mGoNext;

    /**
     * Fades between the two values over 800 ms; the ints become floats, so 0 to 1 is a full
     * fade-in.
     */
    private Animator alphaAnim(View target, int startValue, int endValue) {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(target, "alpha", startValue, endValue);
        alphaAnim.setDuration(800);
        return alphaAnim;
    }

    /**
     * Moves translationY from its current value to endValue over 800 ms.
     */
    private Animator translateYAnim(View target, int startValue, int endValue) {
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(target, "translationY", endValue);
        translateAnim.setDuration(800);
        return translateAnim;
    }

    /**
     * Returns early if called before onCreateView has found the views; otherwise every position
     * below comes from measured sizes, so it needs a completed layout.
     */
    private void initView() {
        if (mGuideImg == null) {
            return;
        }
        mScreenWidth = DisplayUtil.getScreenWidth();
        mScreenHeight = DisplayUtil.getScreenHeight();

        // Text one sits 32.5% down the guide image and two thirds of the way across the free space
        // left of centre, using integer arithmetic. For example, a screen of 1080 and a text width
        // of 300 give (540 - 300) * 2 / 3 = 160.
        int tempTextY = (int) (mGuideImg.getY() + mGuideImg.getHeight() * 0.325);
        int tempTextX = (mScreenWidth / 2 - mTextOne.getWidth()) * 2 / 3;
        mTextOne.setX(tempTextX);
        mTextOne.setY(tempTextY);

        // Text two starts a third of the way into the right half's free space and sits 68.6% down
        // the guide image; with the same numbers, this is 540 + 240 / 3 = 620.
        tempTextX = mScreenWidth / 2 + (mScreenWidth / 2 - mTextTwo.getWidth()) / 3;
        tempTextY = (int) (mGuideImg.getY() + mGuideImg.getHeight() * 0.686);

        mTextTwo.setX(tempTextX);
        mTextTwo.setY(tempTextY);

        // Pin A shares text one's left edge, three pin heights above the guide image; pin B is
        // right-aligned with text two, two pin heights below the guide image's top.
        tempTextX = (int) mTextOne.getX();
        tempTextY = (int) (mGuideImg.getY() - mLocationA.getHeight() * 3);

        mLocationA.setX(tempTextX);
        mLocationA.setY(tempTextY);

        tempTextX = (int) (mTextTwo.getX() + mTextTwo.getWidth() - mLocationB.getWidth());
        tempTextY = (int) (mGuideImg.getY() + mLocationB.getHeight() * 2);

        mLocationB.setX(tempTextX);
        mLocationB.setY(tempTextY);

        // The continue button sits 15 dp above the guide image.
        tempTextY = (int) (mGuideImg.getY() - DisplayUtil.dip2px(15.0F) - mGoNext.getHeight());
        mGoNext.setY(tempTextY);

        // The cast requires the line's parent to be a RelativeLayout; the line's height is matched
        // to the guide image before it is shown.
        RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) mImgLine.getLayoutParams();
        lineParams.height = mGuideImg.getHeight();
        mImgLine.setLayoutParams(lineParams);
        mImgLine.setVisibility(View.VISIBLE);

    }

    public static GuideThirdFm newInstance() {
        return new GuideThirdFm();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fm_guide_third_item, container, false);
        TextView title = (TextView) view.findViewById(R.id.title_txt);
        TextView subTitle = (TextView) view.findViewById(R.id.subtitle_txt);
        title.setText(R.string.guide_3_title);
        subTitle.setText(R.string.guide_3_subtitle);

        mGuideImg = (ImageView) view.findViewById(R.id.guide_img);
        mGuideImg.setImageResource(R.mipmap.guide_img_3);

        mTextOne = (ImageView) view.findViewById(R.id.guide_3_text1);
        mTextTwo = (ImageView) view.findViewById(R.id.guide_3_text2);

        mLocationA = (ImageView) view.findViewById(R.id.guide_3_wz1);
        mLocationB = (ImageView) view.findViewById(R.id.guide_3_wz2);

        mImgLine = (ImageView) view.findViewById(R.id.guide_img_line);

        mGoNext = (TextView) view.findViewById(R.id.guide_3_go_next);
        mGoNext.setOnClickListener(this);

        // Removes itself on the first layout, so the animation plays once per inflated view; the
        // older method name is used on Jelly Bean and below.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                startAnim();

            }
        });
        return view;
    }

    public void startAnim() {
        initView();

        Animator alphaTextOne = alphaAnim(mTextOne, 0, 1);
        Animator alphaTextTwo = alphaAnim(mTextTwo, 0, 1);

        // Each pin's target is its text's translationY raised by 0.744 of pin A's height, with pin
        // A's height used for both pins.
        int tableY1 = (int) (mTextOne.getTranslationY() - mLocationA.getHeight() * 0.744);
        int tableY2 = (int) (mTextTwo.getTranslationY() - mLocationA.getHeight() * 0.744);

        Animator translateLoA = translateYAnim(mLocationA, (int) mLocationA.getY(), tableY1);
        Animator translateLoB = translateYAnim(mLocationB, (int) mLocationB.getY(), tableY2);

        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(alphaTextOne, alphaTextTwo, translateLoA, translateLoB);
        animatorSet.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Finishing the activity after starting login means back navigation does not return to
            // the guide.
            case R.id.guide_3_go_next:
                Intent intent = new Intent(getContext(), LoginActivity.class);
                intent.setAction("com.quavelio.starspace.action.AUTO_LAUNCH");
                startActivity(intent);
                getActivity().finish();
                break;
        }
    }
}
