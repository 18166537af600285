/*
 * Shows gift banners in one or two vertical LinearLayouts, with the combo count drawn as digit
 * images. Each gift is keyed by sender and gift. If a banner with that key is already on screen,
 * its combo text, timestamp and bounce are refreshed. Otherwise a pooled or newly inflated banner
 * slides in, and the two layouts together are kept to two banners. Per-banner state lives in view
 * tags: the avatar holds the last refresh time, the nickname holds the "destory" removal mark, and
 * the combo view holds a price. A Timer started in the constructor clears stale banners until
 * destory() cancels it, and every banner shares the three TranslateAnimations and one NumAnim.
 */
package com.quavelio.starspace.ui.barrage;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.bean.live.Gift;
import com.quavelio.starspace.bean.live.result.TypeGift;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.ui.user.UserLogo;
import com.quavelio.starspace.utils.MyAnimationDrawable;
import com.quavelio.starspace.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DoubleBarrageView {
    /**
     * Static and shared by all instances. Each constructor puts the same eleven entries again, so
     * building a second instance only overwrites equal values. getComboSpan looks up every
     * character of the combo text here.
     */
    public static final HashMap<Character, Integer> map = new HashMap();
    private static final String DESTORY = "destory";
    /**
     * Keys of the banners that showGift(Gift, TypeGift) added to barrageLayout. removeGiftView and
     * removeGiftViewImm drop a key when its banner goes. Banners in barrageLayoutTwo are never
     * recorded.
     */
    List<String> tagList = new ArrayList();
    private Context mContext;
    private LinearLayout barrageLayout;
    private LinearLayout barrageLayoutTwo;
    private TranslateAnimation downAnim;
    private TranslateAnimation inAnim;
    private Timer timer = new Timer();
    /**
     * Pool of banner views that have been detached from the window. addGiftView takes views from
     * the front of it.
     */
    private List<View> giftViewCollection = new ArrayList();
    private TranslateAnimation outAnim;

    private NumAnim giftNumAnim;

    public DoubleBarrageView(Context context, LinearLayout barrageLayout) {
        map.put('x', R.mipmap.combo_x);
        map.put('0', R.mipmap.combo_0);
        map.put('1', R.mipmap.combo_1);
        map.put('2', R.mipmap.combo_2);
        map.put('3', R.mipmap.combo_3);
        map.put('4', R.mipmap.combo_4);
        map.put('5', R.mipmap.combo_5);
        map.put('6', R.mipmap.combo_6);
        map.put('7', R.mipmap.combo_7);
        map.put('8', R.mipmap.combo_8);
        map.put('9', R.mipmap.combo_9);
        this.mContext = context;
        this.barrageLayout = barrageLayout;
        init();
    }

    public DoubleBarrageView(Context context, LinearLayout barrageLayout, LinearLayout barrageLayoutTwo) {
        map.put('x', R.mipmap.combo_x);
        map.put('0', R.mipmap.combo_0);
        map.put('1', R.mipmap.combo_1);
        map.put('2', R.mipmap.combo_2);
        map.put('3', R.mipmap.combo_3);
        map.put('4', R.mipmap.combo_4);
        map.put('5', R.mipmap.combo_5);
        map.put('6', R.mipmap.combo_6);
        map.put('7', R.mipmap.combo_7);
        map.put('8', R.mipmap.combo_8);
        map.put('9', R.mipmap.combo_9);
        this.mContext = context;
        this.barrageLayout = barrageLayout;
        this.barrageLayoutTwo = barrageLayoutTwo;
        init();
    }

    /**
     * When the pool is empty, inflates a banner with wrap-content size and a 10 px top margin. It
     * also registers a detach listener that stays on the view, so the banner re-enters the pool
     * each time a layout removes it. When the pool has views, it takes and removes the first one.
     */
    private View addGiftView() {
        View view;
        if (this.giftViewCollection.size() <= 0) {
            view = LayoutInflater.from(this.mContext).inflate(R.layout.item_cyber_star_live_gift, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = 10;
            view.setLayoutParams(params);
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    giftViewCollection.add(v);
                }
            });
        } else {
            view = this.giftViewCollection.get(0);
            this.giftViewCollection.remove(view);
        }
        return view;
    }

    /**
     * Swaps two banners after gView slides out. It removes gView, then the child at idx, then
     * whatever child has moved into idx. It re-inserts gView at idx and targetGview at targetIdx
     * and bounces both counts. outAnim is shared, so this listener replaces any listener that a
     * pending removal set on it.
     */
    private void changeView(final View gView, final int idx, final View targetGview, final int targetIdx) {
        this.outAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                DoubleBarrageView.this.barrageLayout.removeView(gView);
                DoubleBarrageView.this.barrageLayout.removeViewAt(idx);
                View tempView = DoubleBarrageView.this.barrageLayout.getChildAt(idx);
                if (tempView != null) {
                    DoubleBarrageView.this.barrageLayout.removeView(tempView);
                }
                DoubleBarrageView.this.barrageLayout.addView(gView, idx);
                DoubleBarrageView.this.barrageLayout.addView(targetGview, targetIdx);
                TextView textView = (TextView) gView.findViewById(R.id.tv_click_num);
                DoubleBarrageView.this.giftNumAnim.start(textView);
                textView = (TextView) targetGview.findViewById(R.id.tv_click_num);
                DoubleBarrageView.this.giftNumAnim.start(textView);
            }

            public void onAnimationRepeat(Animation arg0) {

            }

            public void onAnimationStart(Animation arg0) {

            }
        });
        ThreadUtils.runOnUiThread(new Runnable() {
            public void run() {
                gView.startAnimation(DoubleBarrageView.this.outAnim);
            }
        });
    }

    /**
     * Runs every 2000 ms, starting at once; the Timer thread posts each tick to the UI thread. Each tick looks for the first
     * banner whose avatar timestamp is at least 2000 ms old, tags its nickname "destory" and
     * starts its removal. At most one banner goes per tick, and barrageLayoutTwo is checked first.
     * So a banner lasts 2000 to about 4000 ms after its last refresh. For example, a banner
     * stamped at t=500 is 1500 ms old at the 2000 tick and 3500 ms old at the 4000 tick, when it
     * goes.
     */
    private void clearTiming() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                ThreadUtils.runOnUiThread(new Runnable() {
                public void run() {
                View subView;
                if (DoubleBarrageView.this.barrageLayoutTwo != null) {
                    int size = DoubleBarrageView.this.barrageLayoutTwo.getChildCount();
                    for (int i = 0; i < size; i++) {
                        subView = DoubleBarrageView.this.barrageLayoutTwo.getChildAt(i);
                        UserLogo icon = (UserLogo) subView.findViewById(R.id.user_avatar);
                        TextView name = (TextView) subView.findViewById(R.id.tv_nickname);
                        // The avatar tag must hold the Long set by showGift. A banner without one
                        // gives a null Long, and unboxing it throws NullPointerException.
                        long showTime = System.currentTimeMillis() - ((Long) icon.getTag()).longValue();
                        if (showTime >= 2000) {
                            // The mark is read when outAnim ends. The removal listener only takes
                            // out a child whose nickname still carries "destory".
                            name.setTag("destory");
                            DoubleBarrageView.this.removeMyGiftView(i);
                            return;
                        }
                    }
                }
                int size = DoubleBarrageView.this.barrageLayout.getChildCount();
                for (int i = 0; i < size; i++) {
                    subView = DoubleBarrageView.this.barrageLayout.getChildAt(i);
                    UserLogo icon = (UserLogo) subView.findViewById(R.id.user_avatar);
                    TextView name = (TextView) subView.findViewById(R.id.tv_nickname);
                    long showTime = System.currentTimeMillis() - ((Long) icon.getTag()).longValue();
                    if (showTime >= 2000) {
                        name.setTag("destory");
                        DoubleBarrageView.this.removeGiftView(i);
                        return;
                    }
                }
                }
                });
            }
        };
        this.timer.schedule(timerTask, 0, 2000);
    }

    /**
     * When true, fixes barrageLayout's height to its first child's current height, and leaves it
     * unchanged if there are no children. Before the first layout pass getHeight() is 0, so the
     * result would be 0. When false, the height goes back to WRAP_CONTENT.
     */
    private void dynamicChangeGiftParentH(boolean isShowSeq) {
        if (isShowSeq) {
            if (this.barrageLayout.getChildCount() != 0) {
                ViewGroup.LayoutParams lp = this.barrageLayout.getLayoutParams();
                lp.height = this.barrageLayout.getChildAt(0).getHeight();
                this.barrageLayout.setLayoutParams(lp);
                return;
            }
            return;
        }
        ViewGroup.LayoutParams lp = this.barrageLayout.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.barrageLayout.setLayoutParams(lp);
    }

    /**
     * Each anim resource must load as a single TranslateAnimation; a resource that loads as an
     * AnimationSet fails the cast with ClassCastException. The removal timer starts here, so it
     * runs from construction on.
     */
    private void init() {
        this.inAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this.mContext, R.anim.gift_in);
        this.outAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this.mContext, R.anim.gift_out);
        this.downAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this.mContext, R.anim.gift_down);
        this.giftNumAnim = new NumAnim();
        clearTiming();
    }

    /**
     * Captures the view at idx, slides it out, and then checks the child at idx. If the layout
     * holds idx or fewer children by then, nothing happens. Otherwise the child at idx is removed
     * only if its nickname is marked "destory". The key dropped from tagList is the one on the
     * view captured at the start.
     */
    private void removeGiftView(final int idx) {
        final View gView = this.barrageLayout.getChildAt(idx);
        this.outAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                if (DoubleBarrageView.this.barrageLayout.getChildCount() <= idx) {
                    return;
                }
                View tv = DoubleBarrageView.this.barrageLayout.getChildAt(idx).findViewById(R.id.tv_nickname);
                if (tv.getTag() != null && tv.getTag().equals("destory")) {
                    DoubleBarrageView.this.tagList.remove(gView.getTag());
                    DoubleBarrageView.this.barrageLayout.removeViewAt(idx);
                }
            }

            public void onAnimationRepeat(Animation arg0) {

            }

            public void onAnimationStart(Animation arg0) {

            }
        });
        ThreadUtils.runOnUiThread(new Runnable() {
            public void run() {
                gView.startAnimation(DoubleBarrageView.this.outAnim);
            }
        });
    }

    /**
     * Removes the banner at once, with no animation, and drops its key from tagList. idx must be a
     * valid index: getChildAt returns null otherwise, and getTag then throws.
     */
    private void removeGiftViewImm(int idx) {
        View gView = this.barrageLayout.getChildAt(idx);
        this.tagList.remove(gView.getTag());
        this.barrageLayout.removeViewAt(idx);
    }

    /**
     * Works like removeGiftView, but on barrageLayoutTwo. It has no tagList bookkeeping because
     * those banners are never recorded there.
     */
    private void removeMyGiftView(final int idx) {
        final View gView = this.barrageLayoutTwo.getChildAt(idx);
        this.outAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                if (DoubleBarrageView.this.barrageLayoutTwo.getChildCount() <= idx) {
                    return;
                }
                View v = DoubleBarrageView.this.barrageLayoutTwo.getChildAt(idx).findViewById(R
                        .id.tv_nickname);
                if (v.getTag() == null || !v.getTag().equals("destory")) {
                    return;
                }
                DoubleBarrageView.this.barrageLayoutTwo.removeViewAt(idx);
            }

            public void onAnimationRepeat(Animation arg0) {

            }

            public void onAnimationStart(Animation arg0) {

            }
        });
        ThreadUtils.runOnUiThread(new Runnable() {
            public void run() {
                gView.startAnimation(DoubleBarrageView.this.outAnim);
            }
        });
    }

    private void removeMyGiftViewImm(int idx) {
        View gView = this.barrageLayoutTwo.getChildAt(idx);
        this.barrageLayoutTwo.removeViewAt(idx);
    }

    /**
     * Walks i from the last child down to the first and reads each child's price tag. A missing or
     * non-Integer tag counts as 0, and the exception is printed. For child i it scans j from 0 and
     * swaps with the first earlier child whose price is lower. For example, prices [100, 300] give
     * i=1 and j=0, because 300>100, so changeView(child1, 0, child0, 1) runs. The swaps happen
     * when outAnim ends, so later passes of this loop still see the old order.
     */
    private void sortView() {
        int gifateChildCount = this.barrageLayout.getChildCount();
        if (gifateChildCount > 1) {
            for (int i = gifateChildCount - 1; i >= 0; i--) {
                View child = this.barrageLayout.getChildAt(i);
                if (child != null) {
                    TextView tv = (TextView) child.findViewById(R.id.tv_click_num);
                    int giftOneNum = 0;
                    try {
                        giftOneNum = ((Integer) tv.getTag()).intValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    for (int j = 0; j < gifateChildCount; j++) {
                        View sChild = this.barrageLayout.getChildAt(j);
                        if (sChild != null) {
                            tv = (TextView) sChild.findViewById(R.id.tv_click_num);
                            int giftTwoNum = 0;
                            try {
                                giftTwoNum = ((Integer) tv.getTag()).intValue();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                            if (giftOneNum > giftTwoNum && j < i) {
                                changeView(child, j, sChild, i);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, and only the constructor calls init. After this
     * call the instance never clears stale banners again.
     */
    public void destory() {
        if (this.timer != null) {
            this.timer.cancel();
        }
    }

    /**
     * Builds "x" followed by the number and replaces each character with the image for it. For
     * example, 12 becomes "x12" with spans combo_x, combo_1 and combo_2, each drawn at its
     * intrinsic size.
     */
    public SpannableString getComboSpan(int comboNum) {
        String comboNumStr = "x" + comboNum;
        SpannableString spannableString = new SpannableString(comboNumStr);
        for (int i = 0; i < comboNumStr.length(); i++) {
            Character comNumStrC = comboNumStr.charAt(i);
            // A negative combo adds '-', which has no entry in map. Unboxing the null result then
            // throws NullPointerException.
            int comNumResId = ((Integer) map.get(comNumStrC)).intValue();
            Drawable drawable = this.mContext.getResources().getDrawable(comNumResId);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // The flag 1 is ImageSpan.ALIGN_BASELINE, and 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            // so each image covers exactly one character.
            spannableString.setSpan(new ImageSpan(drawable, 1), i, i + 1, 33);
        }
        return spannableString;
    }

    /**
     * Returns the live list itself, so callers see later additions and removals.
     */
    public List<String> getCurrentShowingTags() {
        return this.tagList;
    }

    /**
     * The Runnable clears the image resource and makes the view visible.
     * MyAnimationDrawable.animateFileManually decides when it runs.
     */
    public void setGiftView(final ImageView img, Gift gift) {
        MyAnimationDrawable.animateFileManually(gift, img, new Runnable() {

            @Override
            public void run() {
                img.setImageResource(0);
                img.setVisibility(View.VISIBLE);
            }
        }, null);
    }

    /**
     * Handles the gifts shown in barrageLayoutTwo, which must be non-null because the key lookup
     * starts there. The key is the uid joined with the gift id. A match only gets its combo span,
     * timestamp and bounce refreshed. A new banner gets no price tag and no tagList entry, so the
     * sorting and tagList paths never see it.
     */
    public void showGift(User daoSendUser, Gift gift) {
        final View gView;
        final UserLogo icon;
        final ImageView imgGift;
        final TextView name;
        final TextView giftName;
        final TextView clickNum;
        String tag = daoSendUser.getUid() + gift.getGiftId();
        View targetView = this.barrageLayoutTwo.findViewWithTag(tag);
        if (targetView == null) {
            // Makes room when the two layouts already hold two or more banners between them. The
            // oldest banner in barrageLayout goes first. Only when barrageLayout is empty is the
            // oldest in barrageLayoutTwo removed. For example, with one banner in each layout,
            // barrageLayout's banner is removed.
            if ((this.barrageLayout.getChildCount() + this.barrageLayoutTwo.getChildCount()) > 1) {
                if (this.barrageLayout.getChildCount() > 0) {
                    removeGiftViewImm(0);
                } else {
                    removeMyGiftViewImm(0);
                }
            }
            gView = addGiftView();
            gView.setTag(tag);
            icon = (UserLogo) gView.findViewById(R.id.user_avatar);
            imgGift = (ImageView) gView.findViewById(R.id.iv_gift_anim);
            name = (TextView) gView.findViewById(R.id.tv_nickname);
            giftName = (TextView) gView.findViewById(R.id.tv_gift_name);
            clickNum = (TextView) gView.findViewById(R.id.tv_click_num);
            if (daoSendUser.getType() == 3) {
                name.setTextColor(mContext.getResources().getColor(R.color.widget_focus));
            } else {
                name.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            name.setText(daoSendUser.getNickname());
            icon.setPortrait(daoSendUser.getPortrait());
            clickNum.setText(getComboSpan(gift.getCombo()));
            giftName.setText(gift.getText());
            setGiftView(imgGift, gift);
            // The timestamp starts the banner's life for clearTiming. The empty nickname tag
            // clears a "destory" mark that a pooled view may still carry from its earlier removal.
            icon.setTag(Long.valueOf(System.currentTimeMillis()));
            name.setTag("");
            this.barrageLayoutTwo.addView(gView);
            this.barrageLayoutTwo.invalidate();
            gView.startAnimation(this.inAnim);
            // inAnim is shared, so this listener replaces the one set for any banner still sliding
            // in. When the animation ends, only the latest count bounces.
            this.inAnim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation arg0) {
                    DoubleBarrageView.this.giftNumAnim.start(clickNum);
                }

                public void onAnimationRepeat(Animation arg0) {

                }

                public void onAnimationStart(Animation arg0) {

                }
            });
            return;
        }
        // A repeat of the same sender and gift. Refreshing the timestamp restarts the banner's
        // 2000 ms life, so a steady combo keeps it on screen.
        final TextView clickTV = (TextView) targetView.findViewById(R.id.tv_click_num);
        icon = (UserLogo) targetView.findViewById(R.id.user_avatar);
        clickTV.setText(getComboSpan(gift.getCombo()));
        icon.setTag(Long.valueOf(System.currentTimeMillis()));
        this.giftNumAnim.start(clickTV);
    }

    /**
     * Returns true when the gift was shown or merged into an existing banner. It returns false
     * when there is no room, and in that case it never evicts anything. Matching looks only in
     * barrageLayout. Room is two minus barrageLayoutTwo's children: one banner there leaves one
     * slot here, and two leave none.
     */
    public boolean showGift(Gift gift, TypeGift typeGift) {
        boolean isShow = false;
        final View gView;
        final UserLogo icon;
        final ImageView imgGift;
        final TextView name;
        final TextView giftName;
        final TextView clickNum;
        // ui and gi joined by an underscore, so ui 12 and gi 3 give "12_3"; the sequence gift maps
        // use the same key.
        String tag = "" + typeGift.ui + "_" + typeGift.gi;
        int userType = typeGift.ut;
        View targetView = this.barrageLayout.findViewWithTag(tag);
        if (targetView == null) {
            int showSize = 2;
            if (!(this.barrageLayoutTwo == null || this.barrageLayoutTwo.getChildCount() <= 0)) {
                showSize = 2 - this.barrageLayoutTwo.getChildCount();
            }
            if (this.barrageLayout.getChildCount() < showSize) {
                isShow = true;
                gView = addGiftView();
                gView.setTag(tag);
                icon = (UserLogo) gView.findViewById(R.id.user_avatar);
                imgGift = (ImageView) gView.findViewById(R.id.iv_gift_anim);
                name = (TextView) gView.findViewById(R.id.tv_nickname);
                giftName = (TextView) gView.findViewById(R.id.tv_gift_name);
                clickNum = (TextView) gView.findViewById(R.id.tv_click_num);
                name.setText(typeGift.nn);
                if (userType == 3) {
                    name.setTextColor(mContext.getResources().getColor(R.color.widget_focus));
                } else {
                    name.setTextColor(mContext.getResources().getColor(R.color.white));
                }
                icon.setPortrait(LiveManager.getImgUrl(typeGift.ia, typeGift.ui));
                clickNum.setText(getComboSpan(typeGift.gs));
                giftName.setText(typeGift.co);
                setGiftView(imgGift, gift);
                icon.setTag(Long.valueOf(System.currentTimeMillis()));
                // The total price, read by sortView to order banners.
                clickNum.setTag(Integer.valueOf(typeGift.getAllPrice()));
                name.setTag("");
                this.tagList.add(tag);
                this.barrageLayout.addView(gView);
                this.barrageLayout.invalidate();
                gView.startAnimation(this.inAnim);
                this.inAnim.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation arg0) {
                        DoubleBarrageView.this.giftNumAnim.start(clickNum);
                    }

                    public void onAnimationRepeat(Animation arg0) {

                    }

                    public void onAnimationStart(Animation arg0) {

                    }
                });
            } else {
                isShow = false;
            }
        } else {
            // The merge path also updates the price tag, so sortView sees the new total.
            final TextView clickTV = (TextView) targetView.findViewById(R.id.tv_click_num);
            icon = (UserLogo) targetView.findViewById(R.id.user_avatar);
            clickTV.setText(getComboSpan(typeGift.gs));
            icon.setTag(Long.valueOf(System.currentTimeMillis()));
            clickTV.setTag(Integer.valueOf(typeGift.getAllPrice()));
            this.giftNumAnim.start(clickTV);
            isShow = true;
        }
        return isShow;
    }

    /**
     * Bounces one combo count at a time. A new start stops the previous bounce, even when it was
     * running on a different banner.
     */
    public class NumAnim {
        private Animator lastAnimator = null;

        public void start(View view) {
            // Listeners are removed first so nothing reacts to the stop. end() then jumps the
            // earlier view to its final scale 1.0 and alpha 1.0, so it is not left frozen
            // mid-bounce.
            if (this.lastAnimator != null) {
                this.lastAnimator.removeAllListeners();
                this.lastAnimator.end();
                this.lastAnimator.cancel();
            }
            // Scale passes through the keyframes 1.8, 0.8, 1.2, 1.0 over 1000 ms while alpha rises
            // from 0.4 to 1.
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.8f, 0.8f, 1.2f, 1.0f});
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.8f, 0.8f, 1.2f, 1.0f});
            ObjectAnimator anim3 = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.4f, 1.0f});
            AnimatorSet set = new AnimatorSet();
            this.lastAnimator = set;
            set.setDuration(1000);
            set.setInterpolator(new TimeInterpolator() {
                private float factor = 9.0f;

                // Square root of the elapsed fraction, so the bounce runs front-loaded. At 250 ms
                // the input is 0.25 and the output is 0.5, halfway through the keyframes.
                public float getInterpolation(float input) {
                    return (float) Math.pow((double) input, 0.5d);
                }
            });
            set.playTogether(new Animator[]{anim1, anim2, anim3});
            set.start();
        }
    }
}
