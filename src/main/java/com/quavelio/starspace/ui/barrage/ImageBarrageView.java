/*
 * Scrolls queued avatar comments right to left across a child FrameLayout. generateItem and
 * setSentenceList append to a shared list under its lock. A background feeder, started from a
 * layout pass, wakes every 1 to 2 seconds and takes one item when the previous one has moved far
 * enough. It posts the item to the handler, which inflates a view, places it beyond the right
 * edge, and animates it leftward over 10 seconds before removing it. Detaching from the window
 * stops the feeder.
 */
package com.quavelio.starspace.ui.barrage;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.live.result.TypeBarrageGift;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.ui.user.UserLogo;

import java.util.ArrayList;

public class ImageBarrageView extends FrameLayout {

    /**
     * Static, so all instances share it. The constructor sets it, and a layout pass starts a
     * feeder only while it is true.
     */
    static boolean IS_START = false;
    final ArrayList<TypeBarrageGift> data = new ArrayList();
    FrameLayout frameLayout;
    int height;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs this view, so
     * handleMessage runs there and may touch views.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            final TypeBarrageGift gift = (TypeBarrageGift) msg.obj;
            final RelativeLayout layout = (RelativeLayout) LayoutInflater.from(ImageBarrageView.this.getContext())
                    .inflate(R.layout.item_avater_barrage, null);
            ((TextView) layout.findViewById(R.id.tv_nickname)).setText(gift.nn);
            ((EmojiTextView) layout.findViewById(R.id.tv_comment)).setText(gift.co);
            ((UserLogo) layout.findViewById(R.id.user_avatar)).setPortrait(gift.ia);
            // The new view has not been laid out, so it is measured here to get the width used for
            // its start position.
            ImageBarrageView.this.measureView(layout);
            // For example, with width 1080 and an item 400 wide, the item starts at 1480 and
            // slides linearly to -1080.
            layout.setX((float) (layout.getMeasuredWidth() + ImageBarrageView.this.width));
            ImageBarrageView.this.frameLayout.addView(layout);
            ImageBarrageView.this.lastItemLayout = layout;
            ImageBarrageView.this.setAnimationCacheEnabled(false);
            final ObjectAnimator anim = ObjectAnimator.ofFloat(layout, "translationX", new float[]{(float)
                    (-ImageBarrageView.this.width)});
            anim.setDuration(10000);
            anim.setInterpolator(new LinearInterpolator());
            anim.addListener(new Animator.AnimatorListener() {
                public void onAnimationCancel(Animator arg0) {
                }

                public void onAnimationEnd(Animator arg0) {
                    anim.cancel();

                    layout.clearAnimation();
                    // The layer type applies to this whole view, so any item's end turns the
                    // hardware layer off for items still moving. The next item to start turns it
                    // back on.
                    ImageBarrageView.this.setLayerType(LAYER_TYPE_NONE, null);
                    ImageBarrageView.this.frameLayout.removeView(layout);
                    // Clears the reference only for the item that is ending. A newer item keeps
                    // gating the feeder.
                    if (ImageBarrageView.this.lastItemLayout == layout) {
                        ImageBarrageView.this.lastItemLayout = null;
                    }
                }

                public void onAnimationRepeat(Animator arg0) {
                }

                public void onAnimationStart(Animator arg0) {
                }
            });
            ImageBarrageView.this.setLayerType(LAYER_TYPE_HARDWARE, null);
            anim.start();
        }
    };
    RelativeLayout lastItemLayout;
    float scale;
    int width;
    private UserLogo nowBitmap;
    private volatile Thread feeder;

    public ImageBarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        IS_START = true;
    }

    /**
     * Runs on every layout pass, but starts a feeder only when none is running. Because
     * onDetachedFromWindow nulls the feeder, the next layout after reattaching starts a new one.
     */
    private void init() {
        this.scale = getResources().getDisplayMetrics().density;
        this.frameLayout = (FrameLayout) findViewById(R.id.floating_avatar_barrage);
        if (IS_START && this.feeder == null) {
            startBarrageView();
        }
    }

    private void measureView(View view) {
        int h;
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 is UNSPECIFIED, so the child's width is unconstrained and it takes
        // its natural width.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        if (p.height > 0) {
            h = MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY);
        } else {
            h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        view.measure(childWidthSpec, h);
    }

    public void generateItem(String portrait, String nick, CharSequence cs) {
        TypeBarrageGift gift = new TypeBarrageGift();
        gift.ia = portrait;
        gift.nn = nick;
        // Styled text, such as a SpannableString, keeps its characters but not its spans.
        gift.co = cs != null ? cs.toString() : null;
        synchronized (this.data) {
            this.data.add(gift);
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The feeder loop exits when this no longer refers to its own thread, after its current
        // sleep.
        this.feeder = null;
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        this.width = getWidth();
        this.height = getHeight();
        init();
    }

    public void setSentenceList(ArrayList<TypeBarrageGift> items) {
        synchronized (this.data) {
            this.data.addAll(items);
        }
    }

    public void startBarrageView() {
        Thread t = new Thread() {
            public void run() {
                // Only the thread stored in feeder keeps looping. A later startBarrageView
                // replaces it, and the older thread stops.
                while (ImageBarrageView.this.feeder == this) {
                    try {
                        synchronized (ImageBarrageView.this.data) {
                            // The next item waits until the last one's translationX falls below
                            // half the width. With width 1080, that means below 540.
                            if (ImageBarrageView.this.data.size() > 0 && (ImageBarrageView.this.lastItemLayout == null || ImageBarrageView.this.lastItemLayout.getTranslationX() < ((float) (ImageBarrageView
                                    .this.width / 2)))) {
                                Message msg = ImageBarrageView.this.handler.obtainMessage();
                                msg.obj = ImageBarrageView.this.data.remove(0);
                                ImageBarrageView.this.handler.sendMessage(msg);
                            }
                        }
                        // The sleep happens outside the lock, so producers can add items while the
                        // feeder waits.
                        sleep((long) ((Math.random() * 1000.0d) + 1000.0d));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        this.feeder = t;
        t.start();
    }
}
