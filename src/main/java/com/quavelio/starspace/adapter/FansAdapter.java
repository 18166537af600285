/*
 * Binds one follower entry to a row view through the shared BaseListAdapter and AdapterViewHolder.
 * The avatar is always set. Then the user type decides which name view is shown: a star name alone
 * for type 1, or a nickname with a signature for any other type.
 */
package com.quavelio.starspace.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import baseadapter.AdapterViewHolder;
import baseadapter.BaseListAdapter;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.star.model.Fans;
import com.quavelio.starspace.ui.user.UserLogo;
import com.quavelio.starspace.ui.user.UserNameView;

import java.util.List;

/**
 * 粉丝适配器
 *
 */
public class FansAdapter extends BaseListAdapter<Fans> {

    public FansAdapter(Context context, int itemViewResId) {
        super(context, itemViewResId);
    }

    public FansAdapter(Context context, int itemViewResId,
                       List<Fans> data) {
        super(context, itemViewResId, data);
    }

    @Override
    protected void convert(AdapterViewHolder helper, Fans item) {
        // Views are looked up through the holder on each bind, and each branch below sets
        // visibility explicitly, so a recycled row never keeps the layout of its previous user
        // type.
        UserLogo mAvatarImg = (UserLogo) helper.getView(R.id.avatar);
        UserNameView mNicknameTxt = (UserNameView) helper.getView(R.id.txt_name);
        TextView mSignTxt = (TextView) helper.getView(R.id.txt_sign);
        UserNameView mStarNameTxt = (UserNameView) helper.getView(R.id.txt_star_name);
        mAvatarImg.setPortrait(item.getUserImg(), item.getUserType());

        switch (item.getUserType()) {
            case 1: {
                // INVISIBLE rather than GONE keeps the hidden views' space, so both row variants
                // keep the same height and layout.
                mNicknameTxt.setVisibility(View.INVISIBLE);
                mSignTxt.setVisibility(View.INVISIBLE);
                mStarNameTxt.setVisibility(View.VISIBLE);
                mStarNameTxt.setNickname(item.getNickName(), item.getUserType(), item.getVipLevel());
                break;
            }

            default:
                mNicknameTxt.setVisibility(View.VISIBLE);
                mSignTxt.setVisibility(View.VISIBLE);
                mStarNameTxt.setVisibility(View.INVISIBLE);
                // The user type and VIP level are passed along with the name so the name view can
                // style it.
                mNicknameTxt.setNickname(item.getNickName(), item.getUserType(),
                        item.getVipLevel());
                mSignTxt.setText(item.getSignature());
                break;
        }
    }
}
