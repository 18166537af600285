/*
 * Runs the second onboarding page by combining a layout-triggered animation with a background load
 * of gesture frames. After the first layout pass, the page places images relative to the main
 * guide image, fades two of them in over one second, and raises six stars from below the screen
 * over 800 ms. At the same time, a worker thread reads every gesture frame resource into bytes and
 * hands the list back on the main thread. The gesture animation starts only after both the layout
 * animation and the frame load have happened, in whichever order they finish. myFrames and
 * mAnimStarted are the state shared by those two paths, and both are read and written only on the
 * main thread.
 */
package com.quavelio.starspace.module.boot;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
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
import com.quavelio.starspace.ui.giftshow.BigGifShowView;
import com.quavelio.starspace.ui.giftshow.MyFrame;
import com.quavelio.starspace.utils.DisplayUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class GuideSecondFm extends Fragment {

    private int mScreenWidth;
    private int mScreenHeight;

    private ImageView mGuideImg;
    private ImageView mImgEgg;
    private ImageView mImgBra;
    private ImageView mStar1;
    private ImageView mStar2;
    private ImageView mStar3;
    private ImageView mStar4;
    private ImageView mStar5;
    private ImageView mStar6;
    private BigGifShowView mGesture;

    /**
     * Frame resources for the gesture animation, read in this order by the loader thread; each
     * readable entry becomes one MyFrame.
     */
    private int[] gesture = new int[]{R.mipmap.gesture01,
            R.mipmap.gesture02, R.mipmap.gesture03, R.mipmap.gesture04,
            R.mipmap.gesture05, R.mipmap.gesture06, R.mipmap.gesture07,
            R.mipmap.gesture08, R.mipmap.gesture09, R.mipmap.gesture10,
            R.mipmap.gesture11, R.mipmap.gesture12, R.mipmap.gesture13,
            R.mipmap.gesture14, R.mipmap.gesture15, R.mipmap.gesture16,
            R.mipmap.gesture17, R.mipmap.gesture18, R.mipmap.gesture19,
            R.mipmap.gesture20, R.mipmap.gesture21, R.mipmap.gesture22,
            R.mipmap.gesture23, R.mipmap.gesture24, R.mipmap.gesture05};

    /**
     * Set on the main thread once the loader thread started in onCreateView finishes. A frame whose
     * resource fails to read is skipped, so the list can be shorter than gesture.
     */
    private List<MyFrame> myFrames;

    /**
     * True once startAnim has run for the current view, so the loader's completion callback knows
     * whether to start the gesture itself.
     */
    private boolean mAnimStarted;

    /**
     * Fades target between the two values over 1000 ms; the ints are widened to floats, so 0 and 1
     * give a full fade-in.
     */
    private Animator alphaAnim(View target, int startValue, int endValue) {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(target, "alpha", startValue, endValue);
        alphaAnim.setDuration(1000);
        return alphaAnim;
    }

    /**
     * Animates translationX from the view's current translation to endValue over 800 ms; endValue
     * is a translation offset, not an absolute X.
     */
    private Animator translateXAnim(View target, int startValue, int endValue) {
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(target, "translationX", endValue);
        translateAnim.setDuration(800);
        return translateAnim;

    }

    /**
     * Animates translationY from its current value to endValue over 800 ms.
     */
    private Animator translateYAnim(View target, int startValue, int endValue) {
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(target, "translationY", endValue);
        translateAnim.setDuration(800);
        return translateAnim;

    }

    /**
     * Must run after layout, because every position here comes from measured widths and heights,
     * which are zero before then. Puts the bra image at 55% of screen height and a third of its
     * own width left of the guide image, lifts the egg a quarter of its height above the guide
     * image, and places the gesture view over the guide image's right edge.
     */
    private void initView() {
        mScreenWidth = DisplayUtil.getScreenWidth();
        mScreenHeight = DisplayUtil.getScreenHeight();
        mImgBra.setY((float) (mScreenHeight * 0.55));
        mImgBra.setX(mGuideImg.getX() - mImgBra.getWidth() / 3);
        mImgEgg.setY((float) (mGuideImg.getY() - mImgEgg.getHeight() * 0.25));
        mGesture.setX(mGuideImg.getX() + mGuideImg.getWidth() - mGesture.getWidth() / 2);
        mGesture.setY(mGuideImg.getY() + mGuideImg.getHeight() / 2 - mGesture.getWidth());

        // Hidden here and made visible again by startAnim, which fades them in from alpha 0.
        mImgBra.setVisibility(View.GONE);
        mImgEgg.setVisibility(View.GONE);

        // Stars start just below the bottom of the screen, so their rise in startAnim comes from
        // off screen.
        mStar1.setY((float) (mScreenHeight + mStar1.getHeight()));
        mStar2.setY((float) (mScreenHeight + mStar2.getHeight()));
        mStar3.setY((float) (mScreenHeight + mStar3.getHeight()));
        mStar4.setY((float) (mScreenHeight + mStar4.getHeight()));
        mStar5.setY((float) (mScreenHeight + mStar4.getHeight()));
        mStar6.setY((float) (mScreenHeight + mStar4.getHeight()));

        // All stars share one X: screenWidth - tempWidth reduces to guide X + guide width - 1.5
        // star widths. For example, a guide at 100 with width 800 and stars 40 wide gives X = 840.
        float tempWidth = (float) (mScreenWidth - mGuideImg.getX() - mGuideImg.getWidth() + mStar1.getWidth() * 1.5);
        mStar1.setX(mScreenWidth - tempWidth);
        mStar2.setX(mScreenWidth - tempWidth);
        mStar3.setX(mScreenWidth - tempWidth);
        mStar4.setX(mScreenWidth - tempWidth);
        mStar5.setX(mScreenWidth - tempWidth);
        mStar6.setX(mScreenWidth - tempWidth);
    }

    public static GuideSecondFm newInstance() {
        return new GuideSecondFm();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fm_guide_second_item, container, false);
        TextView title = (TextView) view.findViewById(R.id.title_txt);
        TextView subTitle = (TextView) view.findViewById(R.id.subtitle_txt);
        title.setText(R.string.guide_2_title);
        subTitle.setText(R.string.guide_2_subtitle);

        mGuideImg = (ImageView) view.findViewById(R.id.guide_img);
        mGuideImg.setImageResource(R.mipmap.guide_img_2_replace);

        mImgEgg = (ImageView) view.findViewById(R.id.guide_2_img1);
        mImgBra = (ImageView) view.findViewById(R.id.guide_2_img2);
        mStar1 = (ImageView) view.findViewById(R.id.guide_star_1);
        mStar2 = (ImageView) view.findViewById(R.id.guide_star_2);
        mStar3 = (ImageView) view.findViewById(R.id.guide_star_3);
        mStar4 = (ImageView) view.findViewById(R.id.guide_star_4);
        mStar5 = (ImageView) view.findViewById(R.id.guide_star_5);
        mStar6 = (ImageView) view.findViewById(R.id.guide_star_6);
        mGesture = (BigGifShowView) view.findViewById(R.id.guide_2_gesture);
        // Positions depend on measured sizes, so the animation waits for the first layout pass.
        // The listener removes itself first, so startAnim runs once per inflated view; the older
        // method name is used on Jelly Bean and below.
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

        // Resources are taken here on the main thread while the fragment is attached, and the
        // worker uses only this reference. Resetting both fields makes a recreated view wait for
        // its own frames.
        final Resources res = getResources();
        myFrames = null;
        mAnimStarted = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<MyFrame> frames = new ArrayList<>();
                for (int i = 0; i < gesture.length; i++) {
                    try {

                        MyFrame myFrame = new MyFrame();
                        // Each resource is read fully into memory, and its stream is closed in
                        // finally even when reading fails; an IOException drops only that frame.
                        InputStream in = res.openRawResource(gesture[i]);
                        byte[] bytes;
                        try {
                            bytes = IOUtils.toByteArray(in);
                        } finally {
                            in.close();
                        }
                        myFrame.bytes = bytes;
                        frames.add(myFrame);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                // Publishing through view.post keeps every access to myFrames and mAnimStarted on
                // the main thread, so no locking is needed. If startAnim has already run, the
                // gesture starts here; otherwise startAnim starts it.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        myFrames = frames;
                        if (mAnimStarted) {
                            showGif();
                        }
                    }
                });
            }
        }).start();


        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * initView has to come first, because the star targets below read the positions it sets.
     */
    public void startAnim() {
        initView();

        mImgBra.setVisibility(View.VISIBLE);
        mImgEgg.setVisibility(View.VISIBLE);

        Animator animBra = alphaAnim(mImgBra, 0, 1);
        Animator animEgg = alphaAnim(mImgEgg, 0, 1);

        // Y targets are translationY values, with each star rising by a different multiple of star
        // 1's height. Example: a screen height of 1920 and a star height of 40 put star 1 at Y
        // 1960, giving (1960 - 20) - 1920 = 20 as its target.
        int tempStar1 = (int) (mStar1.getY() - mStar1.getHeight() / 2) - mScreenHeight;
        int tempStar2 = (int) (mStar2.getY() - mStar1.getHeight() * 1.5) - mScreenHeight;
        int tempStar3 = (int) (mStar3.getY() - mStar1.getHeight() * 3) - mScreenHeight;
        int tempStar4 = (int) (mStar4.getY() - mStar1.getHeight() * 3.5) - mScreenHeight;
        int tempStar5 = (int) (mStar5.getY() - mStar1.getHeight() * 4) - mScreenHeight;
        int tempStar6 = (int) (mStar6.getY() - mStar1.getHeight() * 5.5) - mScreenHeight;

        // Star 1 only rises; the others also drift sideways by fractions of star 1's width added
        // to their current translationX, so negative factors move a star left.
        int tempStarX2 = (int) (mStar2.getTranslationX() + mStar1.getWidth() * 0.3);
        int tempStarX3 = (int) (mStar3.getTranslationX() + mStar1.getWidth());
        int tempStarX4 = (int) (mStar4.getTranslationX() - mStar1.getWidth() * 0.4);
        int tempStarX5 = (int) (mStar5.getTranslationX() - mStar1.getWidth() * 0.2);
        int tempStarX6 = (int) (mStar6.getTranslationX() + mStar1.getWidth() * 0.75);

        Animator animStar1 = translateYAnim(mStar1, (int) mStar1.getY(), tempStar1);
        Animator animStar2 = translateYAnim(mStar2, (int) mStar2.getY(), tempStar2);
        Animator animStar3 = translateYAnim(mStar3, (int) mStar3.getY(), tempStar3);
        Animator animStar4 = translateYAnim(mStar4, (int) mStar4.getY(), tempStar4);
        Animator animStar5 = translateYAnim(mStar5, (int) mStar5.getY(), tempStar5);
        Animator animStar6 = translateYAnim(mStar6, (int) mStar6.getY(), tempStar6);

        Animator animStar2X = translateXAnim(mStar2, (int) mStar2.getX(), tempStarX2);
        Animator animStar3X = translateXAnim(mStar3, (int) mStar3.getX(), tempStarX3);
        Animator animStar4X = translateXAnim(mStar4, (int) mStar4.getX(), tempStarX4);
        Animator animStar5X = translateXAnim(mStar5, (int) mStar5.getX(), tempStarX5);
        Animator animStar6X = translateXAnim(mStar6, (int) mStar6.getX(), tempStarX6);

        // All thirteen animators start together, with the fades lasting 1000 ms and the moves 800
        // ms.
        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(animBra, animEgg,
                animStar1, animStar2, animStar3, animStar4, animStar5, animStar6, animStar2X, animStar3X, animStar4X, animStar5X, animStar6X);
        animatorSet.start();

        // The gesture starts with the set if the frames are loaded, otherwise once they are.
        mAnimStarted = true;
        showGif();

    }

    /**
     * Does nothing until the frames have been delivered; 200 and true are passed straight to
     * BigGifShowView.startFrame.
     */
    private void showGif() {
        if (myFrames != null) {
            mGesture.startFrame(myFrames, 200, true);
        }
    }
}
