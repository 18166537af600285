package com.quavelio.starspace.module.star.select;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alnolia.phone.util.ScreenUtil;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.StarMessage;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.db.DaoManager;
import com.quavelio.starspace.db.StarDaoHelper;
import com.quavelio.starspace.module.star.model.Star;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.LinkedList;
import java.util.List;

/**
 * Popup grid of the followed stars, four cells per row, with a trailing "add" cell. Cells are
 * built once here and bound to data on every show.
 */
public class StarChooseWindow extends PopupWindow {
    private StarChooseListener mListener;
    private Context mContext;
    private LinkedList<Star> mStars;
    private LinkedList<StarHolder> mHolders;
    private List<StarMessage> mMessages;

    private int mItemWidth, mItemHeight;
    private int mItemHorMargin, mItemVerMargin;
    private int mDotMargin;
    private int mDotPadding;

    public StarChooseWindow(Context context, StarChooseListener listener) {
        super(context);

        mContext = context;
        mListener = listener;

        int screenWidth = ScreenUtil.getScreenWidth(context);

        // Sizes scale from a 750-wide layout to the real screen width. At 1080 px: side padding
        // 70*1080/750 = 100, top/bottom padding 38, and each cell (1080 - 200) / 4 = 220.
        int framPadding = (int) (70.0 * screenWidth / 750);
        int framTopBottomPadding = (int) (27.0 * screenWidth / 750);

        mItemWidth = (int) ((screenWidth - framPadding * 2) / 4.0);
        mItemHeight = (int) ((screenWidth - framPadding * 2) / 4.0);

        mItemHorMargin = (int) (13.0 * screenWidth / 750);
        mItemVerMargin = (int) (13.0 * screenWidth / 750);

        // For a circle of diameter d inscribed in a square, the gap between the square's corner
        // and the circle along each axis is d(√2-1)/(2√2). Using that as the dot's margin puts the
        // dot on the avatar's rim, then 4dp is taken off. At 1080 px: d = 220 - 2*18 = 184, giving
        // 26 px before the 4dp.
        mDotMargin = (int) ((mItemHeight - mItemHorMargin * 2) * (Math.sqrt(2) - 1) / (2 * Math.sqrt(2)))
                - ScreenUtil.dip2px(4, context);

        mDotPadding = ScreenUtil.dip2px(1, context);

        mStars = new LinkedList<>();
        mHolders = new LinkedList<>();

        mStars.addAll(StarDaoHelper.getFollowStars(DaoManager.getInstance(context).getSession().getStarDao()));

        // A star user sees their own entry first
        User user = Global.getUser();
        if (user.getType() == 1) {
            for (Star star : mStars) {
                if (star.getUid() == user.getUid()) {
                    // The break right after changing the list is required. Continuing the for-each
                    // over a modified LinkedList would throw ConcurrentModificationException.
                    mStars.remove(star);
                    mStars.addFirst(star);
                    break;
                }
            }
        }

        mMessages = DaoManager.getInstance(context).getSession().getStarMessageDao().loadAll();

        View windowView = LayoutInflater.from(context).inflate(R.layout.window_star_choose, null);
        setContentView(windowView);

        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

        int stars = mStars.size();
        // There are stars+1 cells, and rows = ceil((stars+1)/4); for example, 4 stars need 2 rows.
        // The height is capped at four rows, so any count of 20 or more always takes the cap.
        int rows = stars >= 20 ? stars / 4 : (stars / 4 + 1);
        setHeight(rows > 4 ? mItemHeight * 4 + framTopBottomPadding * 2 : mItemHeight * rows + framTopBottomPadding * 2);

        // A non-null background lets outside touches and the back key dismiss the popup on older
        // platform versions. The visible colour is set on the content view instead.
        StateListDrawable stateListDrawable = new StateListDrawable();
        setBackgroundDrawable(stateListDrawable);

        windowView.setBackgroundColor(mContext.getResources().getColor(R.color.bg_content));

        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);

        LinearLayout frameStarChoose = (LinearLayout) windowView.findViewById(R.id.frame_star_choose);
        frameStarChoose.setPadding(framPadding, framTopBottomPadding, framPadding, framTopBottomPadding);
        LinearLayout starBar = null;
        // One extra holder for the "add" button
        for (int i = 0; i < stars + 1; i++) {
            StarHolder starHolder = new StarHolder();

            // Start a new row when there is none yet or the current one already holds four cells.
            if (starBar == null || starBar.getChildCount() >= 4) {
                starBar = new LinearLayout(mContext);
                starBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                starBar.setOrientation(LinearLayout.HORIZONTAL);
                starBar.setWeightSum(4);

                frameStarChoose.addView(starBar);
            }

            starBar.addView(starHolder.getRootView());
            if (i == stars) {
                // Fill the last row with empty placeholders
                int restCount = 4 - starBar.getChildCount();
                for (int j = 0; j < restCount; j++) {
                    View v = new View(mContext);
                    // Placeholders take the same weight, size and margins as real cells so the
                    // columns of the last row line up. If the row is already full, restCount is 0.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, mItemWidth - mItemHorMargin * 2, 1f);
                    params.setMargins(mItemHorMargin, mItemVerMargin, mItemHorMargin, mItemVerMargin);
                    v.setLayoutParams(params);
                    starBar.addView(v);
                }
            }
            // Holder i shows star i, and the last holder is the add cell. showStars depends on
            // this order and on there being exactly stars+1 holders.
            mHolders.add(starHolder);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        showStars();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        showStars();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        showStars();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        showStars();
    }

    /**
     * Binds each holder to the star at the same index, and the final holder to null, which makes
     * it the add button. This runs after every show.
     */
    public void showStars() {
        for (int i = 0; i < mHolders.size(); i++) {
            if (i < mHolders.size() - 1) {
                mHolders.get(i).setStar(mStars.get(i));
            }
            else {
                mHolders.get(i).setStar(null);
            }
        }
    }

    public interface StarChooseListener {
        void onAddChoose();

        void onStarChoose(Star star);
    }

    /**
     * One grid cell: an avatar, plus an unread dot pinned to its top-end corner.
     */
    private class StarHolder implements View.OnClickListener {
        private ImageView mAvatarImg;
        private ImageView mUnreadDot;
        private FrameLayout mRootView;

        private Star mStar;

        @SuppressLint("InflateParams")
        public StarHolder() {
            mAvatarImg = new CircleImageView(mContext);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mAvatarImg.setLayoutParams(layoutParams);

            mUnreadDot = new ImageView(mContext);
            FrameLayout.LayoutParams layoutParamsDot = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
            layoutParamsDot.setMargins(0, mDotMargin, mDotMargin, 0);
            mUnreadDot.setLayoutParams(layoutParamsDot);
            mUnreadDot.setPadding(mDotPadding, mDotPadding, mDotPadding, mDotPadding);
            mUnreadDot.setImageResource(R.mipmap.ic_dot_red);
            mUnreadDot.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_white_ring));
            mUnreadDot.setVisibility(View.GONE);

            mRootView = new FrameLayout(mContext);
            // Zero width with weight 1 splits the row evenly into four. The height equals the cell
            // width minus both margins, so the cell is square.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, mItemWidth - mItemHorMargin * 2, 1f);
            params.setMargins(mItemHorMargin, mItemVerMargin, mItemHorMargin, mItemVerMargin);
            mRootView.setLayoutParams(params);

            mRootView.addView(mAvatarImg);
            mRootView.addView(mUnreadDot);

            mRootView.setOnClickListener(this);
        }

        public View getRootView() {
            return mRootView;
        }

        @Override
        public void onClick(View v) {
            // A null star marks the add cell. The popup closes after either choice.
            if (mStar == null)
                mListener.onAddChoose();
            else
                mListener.onStarChoose(mStar);
            StarChooseWindow.this.dismiss();
        }

        public void setStar(Star star) {
            mStar = star;
            if (mStar != null) {
                ImageLoader.display(mAvatarImg, mStar.getPortrait(), DisplayConfig.getStarPortraitOptions());
                for (StarMessage sm : mMessages) {
                    // The dot shows if any stored message for this uid has a topic or dynamic
                    // count above zero.
                    if (sm.uid == mStar.getUid() && (sm.topicNum > 0 || sm.dynamicNum > 0)) {
                        mUnreadDot.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
            else {
                mAvatarImg = new ImageView(mContext);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mAvatarImg.setLayoutParams(layoutParams);
                mAvatarImg.setScaleType(ImageView.ScaleType.FIT_XY);
                mAvatarImg.setImageResource(R.mipmap.btn_star_add_new);

                mRootView.addView(mAvatarImg);
            }
        }
    }
}
