/*
 * Builds a round user avatar with two overlay badges: a "V" badge at the bottom end and a VIP
 * badge centered at the bottom. Every constructor gets the shared ImageLoader singleton and then
 * builds the children, and both badges start hidden. The setPortrait overloads load the image only
 * when the URL changed or a reload is forced. Each call hides the badges and then shows the one
 * that matches the type: 1 shows the V badge, 3 shows the VIP badge. setUser also adds or removes
 * a VIP ring border, and the vipBorder flag records whether that border is currently applied.
 */
package com.quavelio.starspace.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.util.DisplayOptions;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserPortrait extends FrameLayout {

    private CircleImageView portraitView;
    private ImageLoader imageLoader;
    /**
     * Holds the URL last handed to the image loader, so later calls can skip loading the same URL
     * again.
     */
    private String portraitUrl;
    ImageView vipBadge ;
    ImageView avatarVBadge ;

    private int type;
    /**
     * True only while setUser has drawn the VIP border. It tells setUser to clear that border when
     * the user is no longer type 3.
     */
    private boolean vipBorder;

    public UserPortrait(Context context) {
        super(context);
        imageLoader = ImageLoader.getInstance();
        initViews(context);
    }

    public UserPortrait(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageLoader = ImageLoader.getInstance();
        initViews(context);
    }

    public UserPortrait(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageLoader = ImageLoader.getInstance();
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UserPortrait(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        imageLoader = ImageLoader.getInstance();
        initViews(context);
    }

    private void hideBadges(){
        vipBadge.setVisibility(GONE);
        avatarVBadge.setVisibility(GONE);
    }

    private void initViews(Context context) {
        // Runs once per instance from each constructor. The listener gets a reference to this
        // view.
        getViewTreeObserver().addOnPreDrawListener(new PortraitPreDrawListener(this));

        //portrait
        portraitView = new CircleImageView(context);
        portraitView.setImageResource(R.mipmap.default_portrait);
        FrameLayout.LayoutParams params = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        portraitView.setLayoutParams(params);
        // Children are added portrait first, so the badges added afterwards draw on top of it.
        addView(portraitView);

        //vipBadge
        vipBadge = new ImageView(context);
        vipBadge.setImageResource(R.mipmap.ic_fans_vip_big);
        params = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // The negative margin lets the VIP badge hang 5 px below the bottom edge of the frame.
        params.bottomMargin = -5;
        vipBadge.setLayoutParams(params);
        addView(vipBadge);

        //avatar
        avatarVBadge = new ImageView(context);
        avatarVBadge.setImageResource(R.mipmap.ic_user_avatar_v);
        params = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END | Gravity.BOTTOM;
        avatarVBadge.setLayoutParams(params);
        addView(avatarVBadge);

        hideBadges();

    }

    // Resizes a badge view to the given width and height.
    static void setViewSize(ImageView view, int width, int height) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Only ever makes a badge visible, never hides one. Callers must call hideBadges first, or a
     * badge from an earlier type stays on screen.
     */
    private void setType(int type) {
        switch (type) {
            case 1:
                avatarVBadge.setVisibility(View.VISIBLE);
                break;
            case 3:
               vipBadge.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public void setPortrait(String url, int type) {
        setPortrait(url, type, false);
    }

    /**
     * Sets a white-background border and clears vipBorder, then loads without forcing a reload.
     */
    public void setPortrait(String url, int type, int borderWidth) {
        portraitView.setBorderWidth(borderWidth);
        portraitView.setBorderColor(getResources().getColor(R.color.white_forum_bg));
        vipBorder = false;
        setPortrait(url, type, false);
    }
    public void setPortrait(String url, int type, boolean useChache) {

        this.type = type;
        hideBadges();
        // Loads when nothing has loaded yet, when a reload is forced, or when the URL differs. For
        // example, two calls with the same URL and useChache false load only once, but the badges
        // are refreshed both times.
        if((portraitUrl == null || useChache == true || (portraitUrl!= null&&portraitUrl.equals(url) == false))){

            portraitUrl = url;
            DisplayImageOptions options = DisplayOptions.getPortraitOptions();

            // Verified users (type 1) get a different set of display options.
            if(this.type == 1){
                options= DisplayOptions.getVerifiedPortraitOptions();
            }

            imageLoader.displayImage(portraitUrl, portraitView,options);

        }
        setType(type);

    }

    public void setUser(User user) {
        setPortrait(user.portrait,user.getType());
        // A border left from an earlier VIP user is removed. For example, type 3 then type 1 sets
        // the width back to 0 and shows only the V badge.
        if (vipBorder && type != 3) {
            portraitView.setBorderWidth(0);
            vipBorder = false;
        }

        // setPortrait has already shown the badge for this type. Case 3 here also adds the 2 px
        // VIP-colored ring and sets vipBorder.
        switch (type) {
            case 1:
                //认证
                avatarVBadge.setVisibility(View.VISIBLE);
                break;
            case 3:
                //会员
                vipBadge.setVisibility(View.VISIBLE);
                portraitView.setBorderWidth(2);
                portraitView.setBorderColor(getResources().getColor(R.color.text_vip));
                vipBorder = true;
                break;
        }
    }
}
