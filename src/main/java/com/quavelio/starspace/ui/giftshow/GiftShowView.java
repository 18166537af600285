/*
 * Plays gift animations in this layout one at a time and queues any that arrive while one is
 * showing. Layered gifts go through start: an optional background image loads first, then each
 * sub-gif gets one of nine stacked BigGifShowView layers, driven by its own GiftShowController
 * path plus a frame sequence, and a timer ends the gift after its duration. Single-sequence gifts
 * go through startOld and play on one extra layer, ending when that layer reports its frames
 * stopped. isShowAnim marks the busy state; each end path clears it and calls checkAnimCache,
 * which plays queued layered gifts before queued single-sequence ones.
 */
package com.quavelio.starspace.ui.giftshow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.CyberStarMobileLiveTerminalActivity;
import com.quavelio.starspace.activity.MobileLiveTerminalActivity;
import com.quavelio.starspace.bean.live.Gift;
import com.quavelio.starspace.bean.live.GiftSonGif;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GiftShowView extends RelativeLayout {

    private Context mContext; //活动上下文

    //gif帧动画的 View 即叠放顺序
    private List<View> mViewList;

    private List<View> mGifViewList;

    private LinearLayout mGiftGiveTitle;  //赠送标题的布局
    private TextView mGiveName;          //赠送文字
    private TextView mGiftName;          //礼物名字

    //礼物背景图
    private ImageView mBgImg;
    /**
     * The layer used only for single-sequence gifts from startOld.
     */
    private BigGifShowView mShowOld;


    /**
     * Busy flag, set from the moment a gift starts until its end path runs; while it is set, start
     * and startOld queue instead of playing.
     */
    private boolean isShowAnim = false;

    /**
     * mGiftData and mData are parallel queues for start, added to and removed from together, so
     * index 0 of each belongs to the same gift.
     */
    private List<Gift> mGiftData;     //所有的礼物
    private List<List<List<MyFrame>>> mData;  //帧动画的所有礼物

    /**
     * mGiftOldData, mOldData and mListenerData are parallel queues for startOld and are kept
     * aligned in the same way.
     */
    private List<Gift> mGiftOldData;     //所有的礼物
    private List<List<MyFrame>> mOldData;  //帧动画的所有礼物

    private List<GiftShowAnimListener> mListenerData;


    public GiftShowView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public GiftShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public GiftShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    /**
     * 检查缓存,有的话先把缓存信息进行展示
     */
    private void checkAnimCache() {
        // Layered gifts come first; a single-sequence gift plays only when that queue is empty.
        // Removing from the front keeps arrival order.
        if (mGiftData != null && mGiftData.size() > 0 && mData != null && mData.size() > 0) {
            startAnim(mGiftData.remove(0), mData.remove(0));
        } else if (mGiftOldData != null && mGiftOldData.size() > 0 && mOldData != null && mOldData.size() > 0 &&
                mListenerData != null && mListenerData.size() > 0) {
            startOld(mGiftOldData.remove(0), mOldData.remove(0), mListenerData.remove(0));
        }
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.gift_show_view, this);
        mBgImg = (ImageView) findViewById(R.id.gift_show_bg);
        mViewList = new ArrayList<>();
        mGifViewList = new ArrayList<>();
        BigGifShowView mShow1 = (BigGifShowView) findViewById(R.id.show1);
        BigGifShowView mShow2 = (BigGifShowView) findViewById(R.id.show2);
        BigGifShowView mShow3 = (BigGifShowView) findViewById(R.id.show3);
        BigGifShowView mShow4 = (BigGifShowView) findViewById(R.id.show4);
        BigGifShowView mShow5 = (BigGifShowView) findViewById(R.id.show5);
        BigGifShowView mShow6 = (BigGifShowView) findViewById(R.id.show6);
        BigGifShowView mShow7 = (BigGifShowView) findViewById(R.id.show7);
        BigGifShowView mShow8 = (BigGifShowView) findViewById(R.id.show8);
        BigGifShowView mShow9 = (BigGifShowView) findViewById(R.id.show9);
        mShowOld = (BigGifShowView) findViewById(R.id.show_old);
        mGiftGiveTitle = (LinearLayout) findViewById(R.id.gift_give_title);
        mGiveName = (TextView) findViewById(R.id.give_name);
        mGiftName = (TextView) findViewById(R.id.gift_name);
        // Sub-gif i always goes to layer i in this order, so only nine sub-gifs can show.
        mViewList.add(mShow1);
        mViewList.add(mShow2);
        mViewList.add(mShow3);
        mViewList.add(mShow4);
        mViewList.add(mShow5);
        mViewList.add(mShow6);
        mViewList.add(mShow7);
        mViewList.add(mShow8);
        mViewList.add(mShow9);
        mGiftData = new ArrayList<>();
        mData = new ArrayList<>();
        mGiftOldData = new ArrayList<>();
        mOldData = new ArrayList<>();
        mListenerData = new ArrayList<>();
    }

    private void startAnim(final Gift gift, final List<List<MyFrame>> data) {
        // Set before the asynchronous image load so gifts arriving meanwhile are queued.
        isShowAnim = true;
        if (!TextUtils.isEmpty(gift.getBackImg())) {
            // The layers wait for the background. On success afterBgLoad runs, and returning false
            // lets Glide still put the image in the view. On failure this gift is dropped, the
            // background is hidden and the next queued gift starts.
            ImageLoader.display(mBgImg, gift.getBackImg(), new RequestListener() {
                @Override
                public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            isShowAnim = false;
                            mBgImg.setVisibility(GONE);
                            checkAnimCache();
                        }
                    });
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                    afterBgLoad(gift, data);
                    return false;
                }
            });
            mBgImg.setVisibility(View.VISIBLE);
        } else {
            // With no background URL, any earlier background is hidden and the layers start at
            // once.
            mBgImg.setVisibility(View.GONE);
            afterBgLoad(gift, data);

        }
    }

    public void afterBgLoad(Gift gift, List<List<MyFrame>> data) {


        // Sub-gif i uses layer i and frame list data.get(i), so data needs an entry for each
        // sub-gif shown; any past the ninth layer are skipped.
        if (gift.getSonGif().sonList != null) {
            for (int i = 0; i < gift.getSonGif().sonList.size(); i++) {
                GiftSonGif.ZipBean zipBean = gift.getSonGif().sonList.get(i);
                if (i < mViewList.size()) {
                    BigGifShowView viewBg = (BigGifShowView) mViewList.get(i);
                    // A new controller per layer replays that sub-gif's path to fill the gift's
                    // duration, and startFrame gets the same duration in seconds.
                    GiftShowController giftShowController = new GiftShowController(viewBg, zipBean, gift.getDuration());
                    giftShowController.startAnim();
                    viewBg.startFrame(data.get(i), gift.getDuration(), true);
                    // Already set by startAnim; kept while a son view starts.
                    isShowAnim = true;
                }
            }
        }
        // The gift ends on this timer, 50 ms after its duration, not on any layer callback; it
        // hides the background and giver line, then plays the next queued gift.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                isShowAnim = false;
                mBgImg.setVisibility(GONE);
                mGiftGiveTitle.setVisibility(GONE);
                checkAnimCache();
            }
        }, gift.getDuration() * 1000L + 50L);
        showGiveInfo(gift);
    }

    public void showGiveInfo(Gift gift) {
        // The giver line needs both a nickname and text. It always shows in
        // CyberStarMobileLiveTerminalActivity, never in MobileLiveTerminalActivity, and elsewhere
        // only when the current user isCyberstar. The gift's end path hides it, not this method.
        if (mContext instanceof CyberStarMobileLiveTerminalActivity) {
            if (!TextUtils.isEmpty(gift.getGiveNickName()) && !TextUtils.isEmpty(gift.getText())) {
                mGiftGiveTitle.setVisibility(View.VISIBLE);
                mGiveName.setText(gift.getGiveNickName() + "：");
                mGiftName.setText(gift.getText());
            }
        } else if (mContext instanceof MobileLiveTerminalActivity) {

        } else {
            if (Global.getUser().isCyberstar() && !TextUtils.isEmpty(gift.getGiveNickName()) && !TextUtils.isEmpty(gift.getText())) {
                mGiftGiveTitle.setVisibility(View.VISIBLE);
                mGiveName.setText(gift.getGiveNickName() + "：");
                mGiftName.setText(gift.getText());
            }
        }
    }

    public void start(final Gift gift, final List<List<MyFrame>> data, final GiftShowAnimListener listener) {
        if (!isShowAnim) {
            startAnim(gift, data);
        } else {
            mGiftData.add(gift);
            mData.add(data);
        }
        // animFinish fires the gift's duration after this call, whether the gift played at once or
        // waited in the queue.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.animFinish();
            }
        }, gift.getDuration() * 1000L);
    }

    public void startOld(final Gift gift, List<MyFrame> data, final GiftShowAnimListener listener) {
        // Unlike start, completion and queue advance come from the layer's onStop callback.
        if (!isShowAnim) {
            showGiveInfo(gift);
            mShowOld.setFrameAnimListener(new BigGifShowView.OnFrameFinishedListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onStop() {
                    if (listener != null) listener.animFinish();
                    // Cleared before posting, so the posted checkAnimCache sees the view as free.
                    isShowAnim = false;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mGiftGiveTitle.setVisibility(GONE);
                            checkAnimCache();
                        }
                    });

                }
            });
            mShowOld.startFrame(data, gift.getDuration(), false);
            isShowAnim = true;
        } else {
            // Queued with its listener, which is called only once this gift later plays and stops.
            mGiftOldData.add(gift);
            mOldData.add(data);
            mListenerData.add(listener);
        }
    }

    public interface GiftShowAnimListener {
        public void animFinish();
    }
}
