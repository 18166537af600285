/*
 * Shows the signed-in user's profile summary and a menu of account entries. The user is read from
 * Global in onActivityCreated and repainted by fillUserData on every onResume. The fragment is
 * registered on the default EventBus from onCreate to onDestroy. A PayVipEvent marks the cached
 * user as type 3 and repaints the screen. Each menu click opens its own screen, and the two ticket
 * entries reuse a web page screen with different url extras.
 */
package com.quavelio.starspace.module.user.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.DiamondRemainActivity;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.activity.WebPageActivity;
import com.quavelio.starspace.activity.personcenter.VipInfoActivity;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.event.PayVipEvent;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.module.fandom.ui.UserTopicActivity;
import com.quavelio.starspace.module.user.account.UserProfileActivity;
import com.quavelio.starspace.ui.MenuItemView;
import com.quavelio.starspace.ui.user.UserNickname;
import com.quavelio.starspace.ui.user.UserPortrait;
import com.quavelio.starspace.ui.user.UserRole;
import com.quavelio.starspace.ui.user.UserSignature;

import de.greenrobot.event.EventBus;

public class UCenterFm extends BaseFragment {

    @Bind(R.id.mPortrait)
    UserPortrait mPortrait;
    @Bind(R.id.mNickname)
    UserNickname mNickname;
    @Bind(R.id.mUserRole)
    UserRole mUserRole;
    @Bind(R.id.iv_sex)
    ImageView ivSex;
    @Bind(R.id.mUserSign)
    UserSignature mUserSign;
    @Bind(R.id.miv_vip_info)
    MenuItemView mivVipInfo;
    @Bind(R.id.miv_diamond_remain)
    MenuItemView miv_diamond_remain;
    @Bind(R.id.miv_blacklist)
    MenuItemView mivBlacklist;


    private User mUser;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This pairs with unregister in onDestroy. Both ends must stay in matching lifecycle
        // callbacks so the fragment is registered exactly once.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView and before onResume, so mUser is set by the time
        // fillUserData first runs. If Global has no user, fillUserData does nothing.
        mUser = Global.getUser();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ucenter, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        fillUserData();
    }


    @OnClick(2131689755)
    void onBack() {
        finish();
    }

    private void fillUserData() {
        if (mUser == null) {
            return;
        }
        mPortrait.setUser(mUser);
        mNickname.setUser(mUser);
        mUserRole.setRole(mUser.roleType);
        ivSex.setImageLevel(mUser.sex);
        mUserSign.setSignature(mUser.signature);

        // Type 3 selects the activation label. Every other type shows the plain VIP label.
        if (mUser.getType() == 3) {
            mivVipInfo.setText(R.string.f_ucenter_menu_vip_activation);
        } else {
            mivVipInfo.setText(R.string.f_ucenter_menu_vip);
        }

        int balance = mUser.balance;
        // A balance at or below zero is clamped, so a balance of -5 displays as 0 and a balance of
        // 12 displays as 12.
        miv_diamond_remain.setText(getString(R.string.f_ucenter_menu_diamond_num, (balance <= 0 ? 0 : balance)));

        // the blacklist entry is only shown for role types 1 and 1000
        if (mUser.roleType != 1 && mUser.roleType != 1000) {
            // Nothing in this fragment makes the entry visible again, so once hidden it stays
            // hidden for this view.
            mivBlacklist.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.miv_update_info)
    public void updateInfo() {
        UserProfileActivity.modifyProfile(getContext());
    }

    @OnClick(R.id.miv_vip_info)
    public void vipInfo() {
        startActivity(new Intent(getActivity(), VipInfoActivity.class));
    }

    @OnClick(R.id.miv_ticket_info)
    public void ticketInfo() {
        // The url extra is the only difference between this entry and the ticket-list entry below.
        Intent intent = new Intent(getActivity(), WebPageActivity.class);
        intent.putExtra("url", "http://app.example/app/ticketslist.html");
        startActivity(intent);
    }

    @OnClick(R.id.miv_ticket_list)
    public void ticketList() {
        Intent intent = new Intent(getActivity(), WebPageActivity.class);
        intent.putExtra("url", "http://app.example/app/kktickets.html");
        startActivity(intent);
    }

    @OnClick(R.id.miv_diamond_remain)
    public void diamond() {
        startActivity(new Intent(getContext(), DiamondRemainActivity.class));
    }

    @OnClick(R.id.miv_my_topic)
    public void myTopic() {
        startActivity(new Intent(getContext(), UserTopicActivity.class));
    }

    @OnClick(R.id.miv_blacklist)
    public void blacklist() {
        // Opens BlacklistFm inside PublicFmActivity with no arguments.
        PublicFmActivity.openFragment(this, BlacklistFm.class, null);
    }

    public void onEventMainThread(PayVipEvent event) {
        // The type check means a repeated event, or an event with no cached user, changes nothing
        // and skips the repaint.
        if (mUser != null && mUser.getType() != 3) {
            mUser.setType(3);// 更新本地缓存数据
            fillUserData();
        }
    }


}
