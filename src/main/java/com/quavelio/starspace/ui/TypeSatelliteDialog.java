/*
 * Shows a full-screen translucent dialog in which icon-and-label items fly out from a
 * bottom-centre image onto a half-circle above it. The constructor builds the view tree and asks
 * generatePositions for each item's target offset. Each SatelliteItem then attaches its views and
 * builds its fly-in and fly-out animators, and show() starts the fly-ins. Tapping an item reports
 * its id through SatelliteListener and closes the dialog at once. Tapping anywhere else plays the
 * fly-outs and closes the dialog after they finish.
 */
package com.quavelio.starspace.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.phone.util.ScreenUtil;
import com.quavelio.starspace.R;

import java.util.List;

public class TypeSatelliteDialog extends Dialog implements View.OnClickListener {

    /**
     * The caller's list, read by the constructor, show() and the background tap handler; its order
     * fixes each item's place on the arc.
     */
    private List<SatelliteItem> items;
    /**
     * Receives the id of a tapped item and is called from onClick without a null check, so it must
     * be non-null.
     */
    private SatelliteListener listener;

    // 卫星射线长度
    private int range;

    public TypeSatelliteDialog(Context context, List<SatelliteItem> items,
                               SatelliteListener listener) {
        super(context, R.style.Translucent_NoTitle);

        this.items = items;
        this.listener = listener;

        Resources res = context.getResources();
        // Radius in pixels of the half-circle the items fly to, read by generatePositions.
        range = (int) res.getDimension(R.dimen.pop_satellite_range);

        int h = ScreenUtil.getScreenHeight(context);
        int w = ScreenUtil.getScreenWidth(context);
        FrameLayout root = new FrameLayout(context);
        // Sized to the screen so the transparent background catches taps anywhere outside the
        // items.
        android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(w, h);
        root.setLayoutParams(params);
        root.setBackgroundResource(android.R.color.transparent);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal waits 550 ms so the 500 ms fly-out animations started just below can
                // finish first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 550);

                // exit() skips any item whose fly-in is still running, because only the fly-in
                // animator sets and clears the animating flag.
                for (SatelliteItem item : items) {
                    item.exit();
                }
            }
        });

        ImageView imgView = new ImageView(context);
        int diam = (int) res.getDimension(R.dimen.pop_satellite_center_dia);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(diam, diam, Gravity.BOTTOM
                | Gravity.CENTER_HORIZONTAL);
        // Lifts the centre image by the same bottom-margin dimension that each SatelliteItem uses,
        // so the item icons start stacked level with it.
        flp.setMargins(0, 0, 0,
                (int) context.getResources().getDimension(R.dimen.pop_satellite_margin_bottom));
        imgView.setLayoutParams(flp);
        imgView.setImageResource(R.mipmap.btn_cancel_moment);
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        root.addView(imgView);

        // Positions must exist before the loop below, because setAnimation copies positionX and
        // positionY into the fly-in animator when it is built.
        generatePositions();

        for (SatelliteItem item : items) {
            item.addToRoot(root, context);
            // Icon taps go to onClick, which reads the id that addToRoot stored as the icon's tag.
            item.imgView.setOnClickListener(this);
            item.setAnimation(item.contentFrame);
        }

        setContentView(root);
        Window window = getWindow();

        // Stretches the window over the whole screen, anchored to the bottom.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    /**
     * Splits the upper half-circle into items.size() equal sectors and places each item at the
     * middle of its sector, range pixels from the start point. Negating cos puts item 0 on the
     * left, and negating sin makes every y offset negative, which is upward. Example with two
     * items: segment = PI/2 and the angles are PI/4 and 3PI/4, giving offsets of about
     * (-0.71·range, -0.71·range) and (+0.71·range, -0.71·range).
     */
    private void generatePositions() {
        double segment = Math.PI / items.size();

        for (int i = 0; i < items.size(); i++) {
            SatelliteItem item = items.get(i);
            item.positionX = -Math.cos(i * segment + segment / 2) * range;
            item.positionY = -Math.sin(i * segment + segment / 2) * range;
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the item id set in addToRoot, unboxed here from Integer.
        listener.onSatelliteClick((Integer) v.getTag());
        dismiss();
    }

    @Override
    public void show() {
        // Each item starts its fly-in after the dialog is shown; an item whose fly-in is already
        // running is left alone.
        super.show();

        for (SatelliteItem item : items) {
            item.show();
        }
    }

    public interface SatelliteListener {
        void onSatelliteClick(int id);
    }

    /**
     * Holds one item's id, icon and label, the views addToRoot builds for it and the two animators
     * setAnimation builds. addToRoot must run before setAnimation, and setAnimation must run
     * before show() or exit().
     */
    public static class SatelliteItem {

        /**
         * Attached only to the fly-in animator, so animating is true exactly while a fly-in runs.
         */
        private AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
            }
        };

        /**
         * 卫星的id
         */
        private int id;

        /**
         * 卫星的图标
         */
        private int imgResource;

        /**
         * 卫星的文字
         */
        private String text;

        /**
         * item的直径
         */
        private int itemDiam;

        /**
         * item下方Frame的高度
         */
        private int itemHeight;

        /**
         * item图标与底部的距离
         */
        private int bottomMargin;

        /**
         * 主内容
         */
        private FrameLayout contentFrame;

        /**
         * 主图标
         */
        private ImageView imgView;

        /**
         * 文字
         */
        private TextView txtView;

        /**
         * 飞入动画
         */
        private Animator animIn;

        /**
         * 飞出动画
         */
        private Animator animOut;


        /**
         * Target offset from the start point in pixels, filled by the dialog's generatePositions
         * and read by setAnimation.
         */
        private double positionX, positionY;

        private boolean animating;

        public SatelliteItem(int id, int imgResource, String text) {
            this.id = id;
            this.imgResource = imgResource;
            this.text = text;
        }

        /**
         * Builds a bottom-centred frame with the icon at its top and the label at its bottom, adds
         * the frame to root and tags the icon with the item id.
         */
        public void addToRoot(ViewGroup root, Context context) {
            itemDiam = (int) context.getResources().getDimension(R.dimen.pop_satellite_item_dia);

            contentFrame = new FrameLayout(context);

            itemHeight = (int) context.getResources().getDimension(R.dimen.pop_satellite_item_height);
            bottomMargin = (int) context.getResources().getDimension(R.dimen.pop_satellite_margin_bottom);
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(itemDiam, itemHeight,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            contentFrame.setLayoutParams(flp);
            // The params object is already attached, so changing its margins here still applies at
            // layout. The frame is lowered by itemHeight - itemDiam so the icon's lower edge sits
            // bottomMargin above the screen bottom, with the label hanging below it. Example:
            // bottomMargin 40, itemHeight 70 and itemDiam 50 give a margin of 20, so the frame
            // spans 20 to 90 and the icon 40 to 90.
            flp.setMargins(
                    0,
                    0,
                    0,
                    bottomMargin - itemHeight + itemDiam);

            imgView = new ImageView(context);
            FrameLayout.LayoutParams flp2 = new FrameLayout.LayoutParams(itemDiam,
                    itemDiam, Gravity.TOP
                    | Gravity.CENTER_HORIZONTAL);
            imgView.setLayoutParams(flp2);
            imgView.setImageResource(imgResource);

            txtView = new TextView(context);
            FrameLayout.LayoutParams flp3 = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM |
                            Gravity.CENTER_HORIZONTAL);
            txtView.setLayoutParams(flp3);
            txtView.setTextSize(12);
            txtView.setTextColor(context.getResources().getColor(R.color.bg_content));
            txtView.setText(text);

            contentFrame.addView(imgView);
            contentFrame.addView(txtView);
            root.addView(contentFrame);

            imgView.setTag(id);
        }

        /**
         * Starts the return to the start point unless a fly-in is running.
         */
        public void exit() {
            if (!animating) {
                animOut.start();
            }
        }

        /**
         * Builds two 500 ms accelerating animators on the view's translation: animIn moves to
         * (positionX, positionY) and animOut moves back to zero. Each holder gives a single value,
         * so the starting point is read from the view when the animator starts.
         */
        @SuppressWarnings("deprecation")
        public void setAnimation(View view) {
            PropertyValuesHolder positionXHolder = PropertyValuesHolder.ofFloat("translationX", (float) positionX);
            PropertyValuesHolder positionYHolder = PropertyValuesHolder.ofFloat("translationY", (float) positionY);
            ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(view, positionXHolder, positionYHolder);
            oa.setDuration(500);
            oa.setInterpolator(new AccelerateInterpolator());
            oa.addListener(listener);
            animIn = oa;

            positionXHolder = PropertyValuesHolder.ofFloat("translationX", 0);
            positionYHolder = PropertyValuesHolder.ofFloat("translationY", 0);
            ObjectAnimator oa2 = ObjectAnimator.ofPropertyValuesHolder(view, positionXHolder, positionYHolder);
            oa2.setDuration(500);
            oa2.setInterpolator(new AccelerateInterpolator());
            animOut = oa2;
        }

        public void show() {
            if (!animating) {
                animIn.start();
            }
        }
    }
}
