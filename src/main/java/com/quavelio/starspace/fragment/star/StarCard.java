/*
 * View holder for one swipeable star card. It inflates the item layout, binds its views, stores
 * itself as the root view's tag and registers with the fragment for follow changes. setData fills
 * the card from the fragment's star list by position. The follow button toggles that star's state,
 * updates the fragment's follow list and finish button, then broadcasts the change so each holder
 * showing the same star refreshes its icon.
 */
package com.quavelio.starspace.fragment.star;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.Card;

class StarCard implements FollowAware {
    @Bind(R.id.avatar_img)
    ImageView mAvatarImg;
    @Bind(R.id.name_txt)
    TextView mNameTxt;
    @Bind(R.id.follow_star_btn)
    ImageButton mFollowBtn;

    private View mRootView;
    private Card mStar;
    final StarCardFm fragment;

    public StarCard(StarCardFm fragment, ViewGroup container) {
        this.fragment = fragment;
        mRootView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.layout_star_card_item, container, false);
        ButterKnife.bind(this, mRootView);
        // StarCardsAdapter reads this tag back to reuse the holder when the view is recycled.
        mRootView.setTag(this);
        // Every holder registered here receives each later awareFollow broadcast, including its
        // own.
        fragment.registerAware(this);
    }

    /**
     * 占位，目前没用。进入明星主页
     */
    @OnClick(R.id.avatar_img)
    public void enterMainPage() {

    }

    @OnClick(R.id.follow_star_btn)
    void follow() {

        boolean follow = mStar.isFollowed();
        this.addFollow();
    }

    public View getRootView() {
        return mRootView;
    }

    public void setData(int position) {
        // position indexes mStars, which holds the fetched list repeated, so it must be below
        // mStars.size().
        mStar = fragment.mStars.get(position);
        ImageLoader.getInstance().displayImage(mStar.getBackgroundImg(), mAvatarImg);
        mNameTxt.setText(mStar.getNickName());
        mFollowBtn.setImageResource(mStar.isFollowed() ? R.mipmap.icon_star_following : R.mipmap.icon_star_unfollow);
    }

    private void addFollow() {
        int totalFollowStars = 0;
        // Follows are counted over mExactStars, a single copy of the list; mStars repeats the same
        // Card objects, so counting there would multiply the total.
        for (Card star : fragment.mExactStars) {
            totalFollowStars = star.isFollowed() ? totalFollowStars + 1 : totalFollowStars;
        }
        if (mStar.isFollowed()) {
            mStar.setIsFollowed(0);
            fragment.mFoStars.remove(mStar);
            //UI显示
            mFollowBtn.setImageResource(R.mipmap.icon_star_unfollow);
            totalFollowStars--;
            //隐藏下方的结束定制按钮
            if (totalFollowStars == 0) {
                // Example: with one star followed, unfollowing it gives 1 - 1 = 0 and the button
                // fades out; with two followed the count drops to 1 and the button stays.
                fragment.hideFinButton();
            }
            fragment.awareFollow(mStar, false);
        } else {
            mStar.setIsFollowed(1);
            fragment.mLastFoStar = mStar;
            fragment.mFoStars.add(mStar);
            mFollowBtn.setImageResource(R.mipmap.icon_star_following);
            totalFollowStars++;
            //显示下方的结束定制按钮
            if (totalFollowStars == 1) {
                // Only the first follow (count going from 0 to 1) fades the button in, so later
                // follows do not restart the animation.
                fragment.showFinButton();
            }
            fragment.awareFollow(mStar, true);
        }
    }

    @Override
    public void onFollow(Card star, boolean follow) {
        // Checked by equals, so every holder currently bound to this star updates, including the
        // one that toggled it.
        if (mStar.equals(star)) {
            mFollowBtn.setImageResource(follow ? R.mipmap.icon_star_following : R.mipmap.icon_star_unfollow);
        }
    }
}
