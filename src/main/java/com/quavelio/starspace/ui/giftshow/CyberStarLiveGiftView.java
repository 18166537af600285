package com.quavelio.starspace.ui.giftshow;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.bean.live.Gift;
import com.quavelio.starspace.bean.live.result.TypeGift;
import com.quavelio.starspace.ui.user.UserLogo;
import com.quavelio.starspace.utils.DisplayUtil;
import com.quavelio.starspace.utils.MyAnimationDrawable;

import java.util.List;
import java.util.Vector;

/**
 * Shows one gift notice at a time as a row that slides in over this RelativeLayout. generateItem
 * fills the row from a TypeGift and generateMyItem from Global.getUser() and the Gift. Both
 * measure the row, place it just left of the view at the bottom edge, then chain five 800 ms
 * animators: slide in, count grow, count shrink, translationY to 0, then fade, after which the row
 * is removed. isGiftAtBottom is the busy flag: while it is set, a call builds a row but neither
 * adds nor animates it, and returns false. width and height come from onLayout.
 */
public class CyberStarLiveGiftView extends RelativeLayout {

    private static final String TAG = "CyberStarLiveGiftView";

    /**
     * Set when a row starts and cleared when its translationY step ends, so the next row can enter
     * while the previous one fades.
     */
    private boolean isGiftAtBottom = false;

    private List<CyberStarLiveGiftItem> gifts = new Vector<CyberStarLiveGiftItem>();

    /**
     * Duration in milliseconds of every animator this class builds.
     */
    private static final int MOVELEFTDURATION = 800;

    private int width;

    /**
     * Zero until the first layout; new rows are placed at height minus their own height.
     */
    private int height;

    public CyberStarLiveGiftView(Context context) {
        this(context, null);
        // init is empty, so the repeated calls through the chained constructors do nothing.
        init();
    }

    public CyberStarLiveGiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public CyberStarLiveGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * A single target value makes each animator start from the property's value at start time;
     * here alpha goes to 0 while translationY goes to tx, together and linearly.
     */
    private AnimatorSet generateTranslateAndAlpha(View v, int tx){
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator alpha = ObjectAnimator.ofFloat(v, "alpha", 0);
        alpha.setDuration(MOVELEFTDURATION);
        alpha.setInterpolator(new LinearInterpolator());

        ObjectAnimator translation = ObjectAnimator.ofFloat(v, "translationY", tx);
        translation.setDuration(MOVELEFTDURATION);
        translation.setInterpolator(new LinearInterpolator());

        animatorSet.play(alpha).with(translation);

        return animatorSet;
    }

    /**
     * Like the other builders, it animates from the view's current translationX, read when
     * started, to tx.
     */
    private ObjectAnimator generateTranslateXAnim(View v, int tx){

        ObjectAnimator translation = ObjectAnimator.ofFloat(v, "translationX", tx);
        translation.setDuration(MOVELEFTDURATION);
        translation.setInterpolator(new LinearInterpolator());

        return translation;
    }

    private ObjectAnimator generateTranslateYAnim(View v, int ty){

        ObjectAnimator translation = ObjectAnimator.ofFloat(v, "translationY", ty);
        translation.setDuration(MOVELEFTDURATION);
        translation.setInterpolator(new LinearInterpolator());

        return translation;
    }

    private void init(){

    }

    /**
     * A null-root inflate leaves params null, so MATCH_PARENT width and WRAP_CONTENT height are
     * assumed; the zero, unspecified parent spec lets the width follow content, and the height is
     * exact only for a positive fixed height.
     */
    private void measureView(View child){
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = getChildMeasureSpec(0, 0, params.width);
        int lpHeight = params.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * The listener sits on scaleX only; scaleY has the same duration, so it fires when both have
     * finished.
     */
    public void animateClickNum(View v, float fromX, float toX, long times, Animator.AnimatorListener animatorListener){

        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", fromX, toX);
        scaleX.setDuration(MOVELEFTDURATION);
        scaleX.setInterpolator(new LinearInterpolator());
        scaleX.addListener(animatorListener);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", fromX, toX);
        scaleY.setDuration(MOVELEFTDURATION);
        scaleY.setInterpolator(new LinearInterpolator());

        animatorSet.play(scaleX).with(scaleY);

        animatorSet.start();
    }


    /**
     * Returns true only when the row was added and its animation chain started.
     */
    public boolean generateItem(Gift gift, TypeGift typeGift){

        boolean generateSuc = false;

        LinearLayout item = (LinearLayout)LayoutInflater.from(this.getContext()).inflate(R.layout.item_cyber_star_live_gift,
                null);

        UserLogo userLogo = (UserLogo)item.findViewById(R.id.user_avatar);
        ImageView giftIV = (ImageView)item.findViewById(R.id.iv_gift_anim);
        TextView nickNameTV = (TextView)item.findViewById(R.id.tv_nickname);
        TextView giftNameTV = (TextView)item.findViewById(R.id.tv_gift_name);
        TextView clickNumTV = (TextView)item.findViewById(R.id.tv_click_num);

        // Fields nn, ia, gs and gn feed nickname, avatar, count and gift name; a gs of 3 shows as
        // "x 3".
        nickNameTV.setText(typeGift.nn);
        userLogo.setPortrait(typeGift.ia);
        clickNumTV.setText("x " + typeGift.gs);
        giftNameTV.setText(typeGift.gn);
        setGiftView(giftIV, gift);

        // Measured before adding so its size can place it: a row 300 px wide and 60 px high in a
        // 400 px tall view gets x = -300 and y = 340.
        measureView(item);
        int widthItem = item.getMeasuredWidth();
        int heightItem = item.getMeasuredHeight();

        item.setX(-widthItem);
        item.setY(height - heightItem);

        // When busy, the built row is dropped unattached and false tells the caller it was not
        // shown.
        if (!isGiftAtBottom){
            isGiftAtBottom = true;

            // Timeline: slide in from 0 to 800 ms to translationX dip2px(10), grow 800 to 1600,
            // shrink 1600 to 2400, translationY 2400 to 3200, fade 3200 to 4000, then removal.
            ObjectAnimator translateX = generateTranslateXAnim(item, DisplayUtil.dip2px(10));
            ObjectAnimator translateY = generateTranslateYAnim(item, 0);
            AnimatorSet translateAlpha = generateTranslateAndAlpha(item, 0);
            // Attached only to the shrink pulse, so translateY starts once the count is back to
            // normal size.
            MyAnimationListener scaleNumAnimationListener = new MyAnimationListener(){

                @Override
                public void onAnimationEnd(Animator animation) {
                    translateY.start();
                }
            };
            translateX.addListener(new MyAnimationListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    item.clearAnimation();

                    // The grow pulse runs first and its end starts the shrink pulse, which alone
                    // calls scaleNumAnimationListener, so translateY.start() is reached once.
                    CyberStarLiveGiftView.this.animateClickNum(clickNumTV, 1, 1.5f, MOVELEFTDURATION, new MyAnimationListener(){
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            CyberStarLiveGiftView.this.animateClickNum(clickNumTV, 1.5f, 1, MOVELEFTDURATION, scaleNumAnimationListener);
                        }
                    });
                }
            });
            translateY.addListener(new MyAnimationListener(){

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Cleared before the fade, at about 3200 ms, so a new row may start while this
                    // one is still fading.
                    isGiftAtBottom = false;
                    translateAlpha.start();
                }
            });
            translateAlpha.addListener(new MyAnimationListener(){

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Removing the row after its fade keeps finished rows from piling up in this
                    // layout.
                    item.clearAnimation();
                    item.setVisibility(GONE);
                    CyberStarLiveGiftView.this.removeView(item);
                }
            });

            // Added before the first animator starts so the row is attached while it animates.
            addView(item);
            translateX.start();
            generateSuc = true;
        }

        return generateSuc;
    }

    /**
     * Same layout and animation chain as generateItem, but the nickname and avatar come from
     * Global.getUser() and the count and name from the Gift; returns false when a row is already
     * running.
     */
    public boolean generateMyItem(Gift gift){

        boolean generateSuc = false;

        LinearLayout item = (LinearLayout)LayoutInflater.from(this.getContext()).inflate(R.layout.item_cyber_star_live_gift,
                null);

        UserLogo userLogo = (UserLogo)item.findViewById(R.id.user_avatar);
        ImageView giftIV = (ImageView)item.findViewById(R.id.iv_gift_anim);
        TextView nickNameTV = (TextView)item.findViewById(R.id.tv_nickname);
        TextView giftNameTV = (TextView)item.findViewById(R.id.tv_gift_name);
        TextView clickNumTV = (TextView)item.findViewById(R.id.tv_click_num);

        User user = Global.getUser();
        nickNameTV.setText(user.getNickname());
        userLogo.setPortrait(user.portrait);
        // A combo of 5 shows as "x 5".
        clickNumTV.setText("x " + gift.getCombo());
        giftNameTV.setText(gift.getGiftName());
        setGiftView(giftIV, gift);

        measureView(item);
        int widthItem = item.getMeasuredWidth();
        int heightItem = item.getMeasuredHeight();

        item.setX(-widthItem);
        item.setY(height - heightItem);

        if (!isGiftAtBottom){
            isGiftAtBottom = true;

            ObjectAnimator translateX = generateTranslateXAnim(item, DisplayUtil.dip2px(10));
            ObjectAnimator translateY = generateTranslateYAnim(item, 0);
            AnimatorSet translateAlpha = generateTranslateAndAlpha(item, 0);
            MyAnimationListener scaleNumAnimationListener = new MyAnimationListener(){

                @Override
                public void onAnimationEnd(Animator animation) {
                    translateY.start();
                }
            };
            translateX.addListener(new MyAnimationListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    item.clearAnimation();

                    CyberStarLiveGiftView.this.animateClickNum(clickNumTV, 1, 1.5f, MOVELEFTDURATION, new MyAnimationListener(){
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            CyberStarLiveGiftView.this.animateClickNum(clickNumTV, 1.5f, 1, MOVELEFTDURATION, scaleNumAnimationListener);
                        }
                    });
                }
            });
            translateY.addListener(new MyAnimationListener(){

                @Override
                public void onAnimationEnd(Animator animation) {
                    isGiftAtBottom = false;
                    translateAlpha.start();
                }
            });
            translateAlpha.addListener(new MyAnimationListener(){

                @Override
                public void onAnimationEnd(Animator animation) {
                    item.clearAnimation();
                    item.setVisibility(GONE);
                    CyberStarLiveGiftView.this.removeView(item);
                }
            });

            addView(item);
            translateX.start();
            generateSuc = true;
        }

        return generateSuc;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Stored on every layout so rows created later use the current height.
        width = this.getWidth();
        height = this.getHeight();
        this.init();
    }

    /**
     * The callback handed to MyAnimationDrawable clears img's drawable and makes it visible.
     */
    public void setGiftView(ImageView img, Gift gift){
        MyAnimationDrawable.animateFileManually(gift, img, new Runnable() {
            @Override
            public void run() {
                img.setImageResource(0);
                img.setVisibility(View.VISIBLE);
            }
        }, null);
    }


    /**
     * No-op AnimatorListener, so the anonymous subclasses above override only onAnimationEnd.
     */
    public class MyAnimationListener implements Animator.AnimatorListener{

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}
