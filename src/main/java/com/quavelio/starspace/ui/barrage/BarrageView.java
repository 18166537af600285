/*
 * Scrolls short comments across the view from right to left in horizontal rows (channels).
 * generateItem builds a text view for a message, measures its width and works out row height and
 * row count from the view height when they are unset. It then asks chooseBarrageChannel for a
 * usable row; if one exists, it records the item in itemList and starts its animation via
 * showBarrageItem. itemList is the shared record of items on screen. An animation's start stamps
 * inScreenTime, and its end removes the view and the list entry, which frees the row.
 */
package com.quavelio.starspace.ui.barrage;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.alnolia.phone.util.ScreenUtil;
import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.utils.DisplayUtil;
import com.quavelio.starspace.utils.FaceParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;

public class BarrageView extends RelativeLayout {

    /**
     * Seeded from the clock; used only to pick a random row for an item arriving when no item is
     * on screen.
     */
    private Random random = new Random(System.currentTimeMillis());

    /** 临时变量 */
    private static final String TEMP_TEXT = "弹幕";

    /** 弹幕到字体大小*/
    public static final int TEXT_SIZE = 14;

    /** 滚动到平均时间 */
    public static final int SCROLL_SPEED = 5500;

    /**弹幕文字底色 */
    public static final int TEXT_BACKGROUND_COLOR = R.drawable.round_corner_transparent_20_radius;
    
    private static final String TAG = "BarrageView";

    /**
     * totalHeight, lineHeight and totalLine are set on window focus change, or by generateItem
     * while totalLine is still 0. With totalLine 0, chooseBarrageChannel returns -1 and nothing is
     * shown.
     */
    private int totalHeight = 0;
    private int lineHeight = 0;

    private int totalLine = 0;

    /** 弹幕文字内间距 */
    private int paddingL = 0;
    private int paddingT = 0;
    
    /** 弹幕每个文字的上下间距 */
    private int margin = 0;

    private Context mContext;


    public BarrageView(Context context) {
        this(context, null);
        init();
    }

    public BarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }


    /**
     * Items that hold a row, in the order they were added, so the last match for a row is its
     * newest item.
     */
    private List<BarrageItem> itemList = new Vector<BarrageItem>();


    /**
     * 选择哪一个弹幕出现
     *
     * @return 返回 -1 表示没有渠道能够放下该弹幕
     */
    private int chooseBarrageChannel(BarrageItem item) {

        // With nothing on screen any row is free, so one is picked at random; with no rows, -1
        // rejects the item.
        if (itemList.size() == 0) {
            return totalLine > 0 ? random.nextInt(totalLine) : -1;
        }

        int size = itemList.size();

        // 弹幕数少于渠道数，选择第一条空闲渠道
        if (size < totalLine) {
            // Fewer items than rows means some row holds no item; the first such row, scanning
            // from 0, is returned.
            for (int i = 0; i < totalLine; i++) {
                boolean flag = false;
                for (int j = 0; j < size; j++) {
                    if (i == itemList.get(j).channelPos) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    return i;
                }
            }
        } else {// 弹幕数超出，检查每条渠道
            // 自己目前渲染到的速度 px/ms
            int screenWidth = ScreenUtil.getScreenWidth(getContext()) ;
            // Speed in px/ms, assuming the item covers its text width, both paddings and the
            // screen width in moveSpeed ms. Example: 200 px text, 15 px padding and a 1080 px
            // screen over 5500 ms give 1310 / 5500 ≈ 0.238 px/ms.
            float ownDistancePerMillisecond = (float) (item.textMeasuredWidth + screenWidth + paddingL * 2)
                    / (float) item.moveSpeed;

            for (int i = 0; i < totalLine; i++) {
                BarrageItem currentItem = getLastItemInOneChannel(i);
                if (currentItem == null) {
                    return i;
                }
                // A row whose newest item has not started animating (inScreenTime 0) is skipped.
                if (currentItem.inScreenTime > 0) {
                    float currDistancePerMillisecond = (float) (currentItem.textMeasuredWidth + screenWidth + paddingL * 2)
                            / (float) (currentItem.moveSpeed);
                    float currPassDistance = (float) (System.currentTimeMillis() - currentItem.inScreenTime)
                            * currDistancePerMillisecond;

                    // The row's newest item must have moved at least its padded width, so its tail
                    // is on screen. With the numbers above, after 2000 ms it has moved about 476
                    // px, more than 230.
                    if (currPassDistance > currentItem.textMeasuredWidth + paddingL * 2) {
                        // Time until that item has covered screen width plus padded width: (1080 −
                        // 476 + 230) / 0.238 ≈ 3504 ms.
                        float passTime = (screenWidth - currPassDistance + currentItem.textMeasuredWidth + paddingL * 2)
                                / currDistancePerMillisecond;
                        // The row is accepted only if the new item covers less than a screen width
                        // in that time, so it cannot catch the previous one. Here 3504 × 0.238 ≈
                        // 834 < 1080, so this row is returned.
                        if (passTime * ownDistancePerMillisecond < screenWidth) {
                            return i;
                        }
                    }
                }
            }
            // No row can take the item now, and the caller drops it.
            return -1;
        }
        return 0;
    }

    private TranslateAnimation generateTranslateAnim(BarrageItem item, int screenWidth) {
        //从屏幕右侧移动到文字完全移出左侧
        TranslateAnimation translate = new TranslateAnimation(screenWidth, -item.textMeasuredWidth, 0, 0);
        // Duration is moveSpeed with a linear interpolator, so the speed is constant, as the
        // estimates in chooseBarrageChannel assume. fillAfter holds the end position until the end
        // callback clears the animation.
        translate.setDuration(item.moveSpeed);
        translate.setInterpolator(new LinearInterpolator());
        translate.setFillAfter(true);
        return translate;
    }

    /**
     * 获取每条弹幕的高度 由于字体大小在程序中以写定，并且没有改变，所以在每次生成弹幕的时候，不需要对弹幕的高度进行重新计算，
     * 而只需计算一次，并把它应用到每一个弹幕。
     */
    private int getLineHeight() {
        // Measures the sample text at TEXT_SIZE on a throwaway view and adds margin above and
        // below. For example, 40 px text bounds and a 30 px margin give a 100 px row.
        BarrageItem item = new BarrageItem();
        item.textView = new EmojiTextView(mContext);
        item.textView.setText(TEMP_TEXT);
        item.textView.setTextSize(TEXT_SIZE);
        Rect bounds = new Rect();
        TextPaint paint = item.textView.getPaint();
        paint.getTextBounds(TEMP_TEXT, 0, TEMP_TEXT.length(), bounds);
        return bounds.height() + margin * 2;
    }

    private void init() {
        // Converted from dp to pixels; margin feeds getLineHeight, and paddingL feeds the view
        // padding and the speed estimates.
        paddingL = DisplayUtil.dip2px(5);
        paddingT = DisplayUtil.dip2px(1);
        margin = DisplayUtil.dip2px(10);
    }

    /**
     * 显示一条弹幕
     */

    private void showBarrageItem(final BarrageItem item) {
        int screenWidth = ScreenUtil.getScreenWidth(getContext());
        final int initLeft = screenWidth;
        // 在屏幕外增加一条弹幕，进入准备滚屏
        // 1.设置每个弹幕到位置
        RelativeLayout.LayoutParams layoutRule = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places the item on its row: verticalPos is channelPos times lineHeight.
        layoutRule.topMargin = item.verticalPos;
        //2.设置弹幕到初始位置，即屏幕右侧

        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) item.textView.getLayoutParams();
        textParams.leftMargin = Math.abs(BarrageView.this.getLeft()) + initLeft;
        item.textView.setLayoutParams(textParams);

        //3.加入弹幕到界面
        this.addView(item.textView, layoutRule);

        //弹幕生成一个从右至左到动画
        TranslateAnimation anim = generateTranslateAnim(item, initLeft);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Stamps the real start time that chooseBarrageChannel uses to estimate how far
                // the item has moved.
                item.inScreenTime = System.currentTimeMillis();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                item.textView.clearAnimation();

                // On API level 15 the removal is posted to a Handler, so it runs after this
                // callback returns rather than inside it.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    new Handler().post(new Runnable() {

                        @Override
                        public void run() {
                            removeView(item.textView);
                        }
                    });
                } else {
                    removeView(item.textView);
                }

                // Dropping the item from the list frees its row for chooseBarrageChannel.
                if (itemList.contains(item)) {
                    itemList.remove(item);
                }

            }
        });

        item.textView.startAnimation(anim);
        new StringBuilder().append("textView=").append(item.textView.getText()).append("长度=")
                .append(item.textView.getMeasuredWidth()).append("自己长度=").append(this.getMeasuredWidth());
    }

    /**
     * 创建一个弹幕
     */

    public void generateItem(CharSequence sb, int textColor) {
        BarrageItem item = new BarrageItem();
        item.inScreenTime = 0;
        item.textView = new EmojiTextView(mContext);
        item.textView.setText(sb);
        RelativeLayout.LayoutParams textLayoutRule = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        item.textView.setLayoutParams(textLayoutRule);
        item.textView.setTextSize(TEXT_SIZE);
        // textColor is a color resource id, resolved here to a color value.
        item.textView.setTextColor(getContext().getResources().getColor(textColor));
        item.textView.setSingleLine();
        item.textView.setBackgroundDrawable(getContext().getResources().getDrawable(TEXT_BACKGROUND_COLOR));

        item.textView.setPadding(paddingL, paddingT, paddingL, paddingT);

        //要显示的内容文字的宽度
        item.textMeasuredWidth = (int) getTextWidth(item, sb, TEXT_SIZE);

        item.moveSpeed = SCROLL_SPEED;
        // Row geometry is measured here on first use if onWindowFocusChanged has not set it yet.
        if (totalLine == 0) {
            totalHeight = this.getMeasuredHeight();
            lineHeight = getLineHeight();
            totalLine = totalHeight / lineHeight;
        }

        item.channelPos = chooseBarrageChannel(item);
        // Row -1 yields a negative offset, but such an item is never added or shown.
        item.verticalPos = item.channelPos * lineHeight;

        if (-1 != item.channelPos) {
            itemList.add(item);
            showBarrageItem(item);
        }
    }

    /**
     * Scans every item and returns the newest one in that row, or null if the row is empty.
     */
    public BarrageItem getLastItemInOneChannel(int currChannelPos) {
        int size = itemList.size();
        List<BarrageItem> currChannelList = new ArrayList<BarrageItem>();

        for (int i = 0; i < size; i++) {
            if (currChannelPos == itemList.get(i).channelPos) {
                currChannelList.add(itemList.get(i));
            }
        }
        if (currChannelList.size() == 0) {
            return null;
        } else {
            return currChannelList.get(currChannelList.size() - 1);
        }
    }

    public float getTextWidth(BarrageItem item, CharSequence text, float textSize) {
        // 表情按单个字符宽度估算
        CharSequence charSequencer=FaceParser.replaceEmojiForStr(text,"x");
        
        Rect bounds = new Rect();
        TextPaint paint = item.textView.getPaint();
        // Bounds come from the item's own view paint, so the size already set on that view
        // applies. The result is the bounds width in pixels.
        paint.getTextBounds(charSequencer.toString(), 0, charSequencer.length(), bounds);
        return bounds.width();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Recomputed on every focus change, so a new view height changes totalLine for later items
        // while shown items keep their rows.
        totalHeight = this.getMeasuredHeight();
        lineHeight = getLineHeight();
        totalLine = totalHeight / lineHeight;
    }
}
