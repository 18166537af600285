/*
 * Shows a star user's own profile page: a cover, a portrait, counters for moments, fans and
 * topics, and a menu of rows that open other screens. onCreate reads the signed-in user from
 * Global, and the view is inflated once and cached in mRootView. Every onResume requests the
 * star's info through StarManager, stores it in mStar and redraws the header and diamond row from
 * it. Click handlers that need star data read mStar and do nothing until the first response has
 * arrived, while the rest open their screens directly. onDestroy unbinds the views.
 */
package com.quavelio.starspace.module.user.user;

import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.MaterialActivity;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.activity.WebPageActivity;
import com.quavelio.starspace.activity.messagedetail.MessageNoticeActivity;
import com.quavelio.starspace.activity.setting.SettingActivity;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.db.MessageDao;
import com.quavelio.starspace.event.MessageEvent;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.module.fandom.ui.FandomHomeFm;
import com.quavelio.starspace.module.fandom.ui.UserTopicActivity;
import com.quavelio.starspace.module.moment.ui.StarMomentFm;
import com.quavelio.starspace.module.star.fans.StarFansListFm;
import com.quavelio.starspace.module.star.model.Star;
import com.quavelio.starspace.module.user.user.star.view.DiamondStatementDetailFm;
import com.quavelio.starspace.module.user.user.star.view.VipStatementDetailFm;
import com.quavelio.starspace.module.user.widget.MenuItemView;
import com.quavelio.starspace.module.user.widget.TwoLineTextView;
import com.quavelio.starspace.ui.user.UserLogo;
import com.quavelio.starspace.utils.FormatUtil;
import com.quavelio.starspace.utils.image.ImageLoader;

import okhttp3.Request;

import utils.ui.FilterUtils;

/**
 * 偶像个人中心
 *
 */
public class StarUCenterFm extends BaseFragment {
    @Bind(R.id.iv_cover)
    ImageView ivCover;
    @Bind(R.id.portrait)
    UserLogo mPortrait;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_moment)
    TwoLineTextView mMomentText;
    @Bind(R.id.tv_fans)
    TwoLineTextView mFansText;
    @Bind(R.id.tv_fandom)
    TwoLineTextView mTopicsText;
    @Bind(R.id.btn_message)
    MenuItemView mMsgNoticeView;
    @Bind(R.id.btn_diamond)
    MenuItemView mDiamondView;

    /**
     * Signed-in user, read once in onCreate. Its nickname and portrait fill the header before any
     * star data arrives, and its uid keys the star request.
     */
    private User mUser;
    /**
     * Last star info received from the server. It stays null until the first successful response,
     * and handlers that need it do nothing while it is null.
     */
    private Star mStar;
    /**
     * True until the first request starts, so only the first load of this fragment shows the
     * loading indicator. Later refreshes on resume run without it.
     */
    private boolean mIsInit = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUser = Global.getUser();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated and bound only once and then kept, so a recreated view reuses
        // the same view tree and bindings instead of inflating again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fm_star_ucenter, null);
            ButterKnife.bind(this, mRootView);
        }

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(mUser.getNickname());
        mPortrait.setPortrait(mUser.portrait, 1);
    }

    /**
     * Called from every onResume, so the header refreshes each time the page comes back. onSuccess
     * stores the star before redrawing, so click handlers see the same data the screen shows.
     */
    private void init() {
        StarManager.getStarInfo(mUser.getUid(), new RespCallback<Star>() {
            @Override
            public void onSuccess(Star star) {
                mStar = star;
                setData(star);
            }

            @Override
            public void onBefore(Request request) {
                if (mIsInit) {
                    showLoading("");
                }
                mIsInit = false;
            }

            @Override
            public void onAfter() {
                // Closes the indicator that onBefore may have shown. endLoading is also called on
                // refreshes that showed none.
                endLoading();
            }
        });
    }

    /**
     * A null star leaves every view as it was, including the header set in onViewCreated.
     */
    private void setData(Star star) {
        if (star != null) {
            ImageLoader.display(ivCover, star.getBackgroundImg());
            ColorMatrix cMatrix = new ColorMatrix();
            cMatrix.set(FilterUtils.getColorMatrix(-70));
            ivCover.setColorFilter(new ColorMatrixColorFilter(cMatrix));

            // The portrait still comes from mUser, not from the star response; only the title
            // switches to the star's nickname.
            mPortrait.setPortrait(mUser.portrait, 1);
            mPortrait.changeWidth();

            tvTitle.setText(star.getNickName());
            // Counts are shown as plain numbers via String.valueOf; for example, a dynamic count
            // of 12 shows as "12" under the mood label.
            mMomentText.set2LineText(getString(R.string.mood), String.valueOf(star.getDynamicCount()));
            mFansText.set2LineText(getString(R.string.fans), String.valueOf(star.getFansCount()));
            mTopicsText.set2LineText(getString(R.string.topic), String.valueOf(star.getFanTopicsCount()));


            // The diamond row is shown only when isShowDiamonds is exactly 1, and any other value,
            // such as 0, hides it. When shown, its right-hand text is the diamonds value passed
            // through FormatUtil.formatDuesVips.
            if (star.isShowDiamonds == 1) {
                mDiamondView.setVisibility(View.VISIBLE);
                mDiamondView.setRightText(FormatUtil.formatDuesVips(star.diamonds));
                // The extra icon follows the same isShowDiamondDetail == 1 test that myDiamond
                // uses before opening details.
                if (star.isShowDiamondDetail == 1) {
                    mDiamondView.showIcon1();
                } else {
                    mDiamondView.hideIcon1();
                }
            } else {
                mDiamondView.setVisibility(View.GONE);
            }

            // The member divider follows the diamond row: hidden while the row is gone and shown
            // again when the row comes back.
            if (mDiamondView.getVisibility() == View.GONE) {
                findView(R.id.divider_member).setVisibility(View.GONE);
            } else {
                findView(R.id.divider_member).setVisibility(View.VISIBLE);
            }


            // The share row's badge text and background are set on every successful load. In the
            // binder the row itself is bound only to the share click.
            MenuItemView miv = (MenuItemView) findView(R.id.miv_share);
            miv.setRightTextBg(R.drawable.yellow_corner_bg);
            miv.setRightText(getString(R.string.accept_diamond_free));
        }

    }

    /**
     * 通告
     */
    @OnClick(R.id.btn_message)
    void msgNotify() {
        startActivity(new Intent(getContext(), MessageNoticeActivity.class));
    }

    /**
     * 设置
     */
    @OnClick(R.id.btn_settings)
    void settings() {
        startActivity(new Intent(getContext(), SettingActivity.class));
    }

    /**
     * 我的钻石
     */
    @OnClick(R.id.btn_diamond)
    void myDiamond() {
        // Does nothing before star data has loaded or when details are disabled, which matches the
        // icon hidden in setData.
        if (mStar != null) {
            if (mStar.isShowDiamondDetail == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("diamonds", mStar.diamonds);
                bundle.putInt("userType", 1);
                PublicFmActivity.openFragment(this, DiamondStatementDetailFm.class, bundle);
            }
        }
    }

    /**
     * 我的动态
     */
    @OnClick(R.id.tv_moment)
    void myMoment() {
        if (mStar != null) {
            StarMomentFm.openStarMomentFm(getActivity(), mStar.getUid());
        }
    }

    /*
    * 我关注的明星
    * */
    @OnClick(R.id.btn_follow_star)
    void myFollowStar() {
        PublicFmActivity.openFragment(this, FoStarFm.class, null);
    }

    /**
     * 我的粉丝
     */
    @OnClick(R.id.tv_fans)
    void myFans() {
        if (mStar != null) {
            StarFansListFm.openStarFansListFm(getActivity(), mStar.getUid());
        }
    }

    /**
     * 我的会员
     */
    @OnClick(R.id.btn_member)
    void myMembers() {
        // Opens the member statement only when star data is loaded and isShowVipDetail is 1,
        // passing the vips and dues strings as received.
        if (mStar != null) {
            if (mStar.isShowVipDetail == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("vips", mStar.vips);
                bundle.putString("dues", mStar.dues);
                PublicFmActivity.openFragment(this, VipStatementDetailFm.class, bundle);
            }
        }
    }

    /**
     * 我的话题
     */
    @OnClick(R.id.btn_topic)
    void myTopics() {
        startActivity(new Intent(getContext(), UserTopicActivity.class));
    }


    /**
     * 我的话题
     */
    @OnClick(R.id.tv_fandom)
    void myFandom() {
        if (mStar != null) {
            Bundle bundle = new Bundle();
            // The fandom id is turned into a string by concatenation, so 42 becomes "42", because
            // this bundle key carries a string.
            bundle.putString("groupId", mStar.getFandomId() + "");
            PublicFmActivity.openFragment(this, FandomHomeFm.class, bundle);
        }
    }

    /**
     * 我的票券
     * 通过 webview 打开
     */
    @OnClick(R.id.btn_ticket)
    void myTicket() {
        Intent intent = new Intent(getActivity(), WebPageActivity.class);
        intent.putExtra("url", "http://app.example/app/ticketslist.html");
        startActivity(intent);
    }

    /*
    * 我的周边
    * */
    @OnClick(R.id.btn_material)
    void myMaterial() {
        startActivity(new Intent(getContext(), MaterialActivity.class));
    }

    /*
    * share
    * */
    @OnClick(R.id.miv_share)
    void share() {
        Intent intent = new Intent(getActivity().getApplicationContext(), WebPageActivity.class);
        intent.putExtra("url", "http://m.app.example/share/app_invite/index.html");
        startActivity(intent);
    }

    public void onEventMainThread(MessageEvent event) {
    }

    @Override
    public void onResume() {
        super.onResume();
        init();
        // The red dot on the message row is recomputed on each resume from the stored message
        // total. It shows for any total above zero and is hidden at zero.
        mMsgNoticeView.shouldShowRedPoint(MessageDao.getInstance().getTotalMessage() > 0);
    }

    @Override
    public void onDestroy() {
        // Unbinding before the superclass call nulls the eight bound view fields. mRootView is not
        // cleared here.
        ButterKnife.unbind(StarUCenterFm.this);
        super.onDestroy();

    }
}
