/*
 * Fragment hosting the swipeable star cards, where a user picks stars to follow before entering
 * the app. On view creation it resets its lists and requests the star gallery. StarGalleryCallback
 * then fills mStars and installs the adapter, whose StarCard holders change mFoStars, mLastFoStar
 * and the finish button. The finish button leads to completeFo, which either submits the follows
 * for a logged-in user or opens login with the chosen ids. A successful submit stores the last
 * star and opens the main screen. Holders register here as FollowAware, so a toggle on one card is
 * broadcast to all of them.
 */
package com.quavelio.starspace.fragment.star;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andtinder.model.Orientations.Orientation;
import com.andtinder.view.CardContainer;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.LoginActivity;
import com.quavelio.starspace.activity.MainActivity;
import com.quavelio.starspace.app.AppInfoManager;
import com.quavelio.starspace.bean.Card;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 左右滑动的卡片界面
 */

public class StarCardFm extends BaseFragment {
    @Bind(R.id.star_card_container)
    CardContainer mStarCardContainer;
    @Bind(R.id.fin_fo_btn)
    ImageView mFinFoBtn;
    @Bind(R.id.login_btn)
    TextView mLoginBtn;

    /**
     * Stars backing the cards by adapter index; the gallery callback fills it with the fetched
     * list repeated.
     */
    List<Card> mStars;
    /**
     * Stars the user has chosen, in follow order; they are submitted, or passed to the login
     * screen.
     */
    List<Card> mFoStars;
    /**
     * A single copy of the fetched list, used by StarCard to count follows.
     */
    List<Card> mExactStars;
    /**
     * Most recently followed star; unfollowing that star does not clear it.
     */
    Card mLastFoStar;
    StarCardsAdapter mAdapter;
    private List<FollowAware> mRegisters;

    /**
     * 常数，标示用户进入登录界面的来源
     */
    public static final int SRC_NORMAL = 1;
    /**
     * Read from the "src" argument; SRC_KICKOUT makes onActivityCreated show the kicked-out
     * dialog.
     */
    public static final int SRC_KICKOUT = 2;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_begin_children, container, false);
        ButterKnife.bind(this, view);
        // The lists are recreated each time the view is built, so a rebuilt view starts with no
        // chosen stars.
        mStars = new ArrayList<>();
        mFoStars = new ArrayList<>();
        mRegisters = new ArrayList<>();
        mLoginBtn.setVisibility(View.VISIBLE);
        mFinFoBtn.setVisibility(View.GONE);
        mStarCardContainer.setOrientation(Orientation.Lined);
        // The gallery request fills the cards asynchronously; onDestroy cancels it.
        StarManager.getStarGallery(new StarGalleryCallback(this));
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            //判断是否是被登录页踢回来的
            int src = bundle.getInt("src", SRC_NORMAL);
            // A missing "src" defaults to SRC_NORMAL, so only an explicit kick-out shows the
            // dialog.
            if (src == SRC_KICKOUT) {
                showMessageDialog(R.string.toast_star_card_kicked_out);
            }
        }
    }

    @Override
    public void onDestroy() {
        StarManager.cancelStarWallRequest();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This check runs on every resume, so returning from login with a valid user hides the
        // login button.
        if (UserUtil.isUserValid(Global.getUser())) {
            mLoginBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 显示来自http的报错
     */
    final void showError(Exception e) {
        e.printStackTrace();
    }

    @OnClick(R.id.fin_fo_btn)
    void completeFo() {
        // mLastFoStar stays null until the first follow, so finishing before any follow only shows
        // a toast.
        if (mLastFoStar == null) {
            showToast(R.string.toast_star_card_empty_follow);
        } else {
            User user = Global.getUser();
            if (UserUtil.isUserValid(user)) {
                this.afterLogin(user);
            } else {
                this.login();
            }
        }

    }


    @OnClick(R.id.login_btn)
    void login() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        ArrayList<String> foIds = new ArrayList<>();

        // Each followed star's uid is sent as a string, so login can submit the choice afterwards.
        for (Card star : mFoStars) {
            foIds.add(String.valueOf(star.getUid()));
        }
        intent.putStringArrayListExtra("foIds", foIds);
        startActivity(intent);
    }

    private void afterLogin(User user) {
        //提交关注列表，进入主界面
        if (mFoStars.size() > 0) {
            // Example: if mFoStars is [A, B], the ids of A and B go out in one request. If no star
            // is chosen, a user who already follows stars goes straight to the main screen;
            // otherwise nothing happens.
            ArrayList<String> foStarIds = new ArrayList<String>();
            for (Card card : mFoStars) {
                foStarIds.add(String.valueOf(card.getUid()));
            }
            StarManager.followMultipleStars(foStarIds, new FollowMultipleCallback(this));
        } else {//如果已经存在关注，则直接进入主界面
            if (user.followedStarsCount > 0) {
                this.handlerSuccess();
            }
        }
    }


    /**
     * 设置当前lastStar，进入主界面
     */
    final void handlerSuccess() {
        Card lastStar = mLastFoStar;
        // mLastFoStar is kept unless it was unfollowed later. Example: follow A, then B, then
        // unfollow B. mLastFoStar is B, which is not in [A], so A's uid is stored.
        if (!mFoStars.isEmpty() && !mFoStars.contains(lastStar)) {
            lastStar = mFoStars.get(mFoStars.size() - 1);
        }
        int starUid = lastStar.getUid();
        AppInfoManager.getInstance(getContext()).setLastStar(starUid);
        Intent intent = new Intent(getActivity(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    final void awareFollow(Card card, boolean follow) {
        for (FollowAware aware : mRegisters) {
            aware.onFollow(card, follow);
        }
    }

    final void registerAware(FollowAware aware) {
        mRegisters.add(aware);
    }

    final void showFinButton() {
        mFinFoBtn.setVisibility(View.VISIBLE);
        // The button is made visible before the fade starts; FinButtonShowListener then pins alpha
        // at 1.
        mFinFoBtn.clearAnimation();
        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
        // Both the fade-in and the fade-out last 200 ms.
        fadeIn.setDuration(200);
        fadeIn.setAnimationListener(new FinButtonShowListener(this));
        mFinFoBtn.startAnimation(fadeIn);
    }

    final void hideFinButton() {
        mFinFoBtn.clearAnimation();
        AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(200);
        fadeOut.setAnimationListener(new FinButtonHideListener(this));
        mFinFoBtn.startAnimation(fadeOut);
    }

}
