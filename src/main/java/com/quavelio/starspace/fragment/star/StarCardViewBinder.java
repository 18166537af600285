/*
 * Binds a StarCard holder to its inflated item layout. bind finds each required view by id and
 * casts it into mAvatarImg, mNameTxt or mFollowBtn. It wires debounced clicks from the avatar to
 * enterMainPage and from the follow button to follow. unbind nulls all three fields.
 */
package com.quavelio.starspace.fragment.star;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.quavelio.starspace.R;

public class StarCardViewBinder<T extends StarCard> implements ViewBinder<T> {
    @Override // butterknife.ButterKnife.ViewBinder
    public void bind(Finder finder, T target, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.avatar_img, "field 'mAvatarImg' and method 'enterMainPage'");
        target.mAvatarImg = (ImageView) finder.castView(view, R.id.avatar_img, "field 'mAvatarImg'");
        view.setOnClickListener(new EnterMainPageClickListener(this, target));
        // The name text only needs its field and gets no click listener.
        target.mNameTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.name_txt, "field 'mNameTxt'"), R.id.name_txt, "field 'mNameTxt'");
        View followView = (View) finder.findRequiredView(source, R.id.follow_star_btn, "field 'mFollowBtn' and method 'follow'");
        target.mFollowBtn = (ImageButton) finder.castView(followView, R.id.follow_star_btn, "field 'mFollowBtn'");
        followView.setOnClickListener(new FollowClickListener(this, target));
    }

    @Override // butterknife.ButterKnife.ViewBinder
    public void unbind(T target) {
        target.mAvatarImg = null;
        target.mNameTxt = null;
        target.mFollowBtn = null;
    }
}
