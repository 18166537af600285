/*
 * Shows a user's round portrait with optional star and VIP badge images stacked on it in a
 * FrameLayout. initView adds the portrait, VIP tag and star tag as children, hides both tags, and
 * registers a one-time pre-draw listener that scales the tags to the measured size. Each
 * setPortrait call records the type, hides the tags, reloads the image only when needed and shows
 * the badge for type 1 or 3. setUser adds an orange border for type 3, tracked by vipBorder so it
 * can be removed when the same view later shows another type.
 */
package com.quavelio.starspace.ui.user;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.utils.ImgLoader;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * <b>function: </b>显示用户信息<br>
 */

public class UserPortrait extends FrameLayout {

    private CircleImageView portrait;
    private String currentUrl;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    ImageView vipTag;
    ImageView starTag;

    /**
     * Last type passed to setPortrait; display reads it to choose image options, so it must be set
     * before the image loads.
     */
    private int userType;
    /**
     * True only while the border on portrait is the orange one set by setUser for type 3.
     */
    private boolean vipBorder;

    public UserPortrait(Context context) {
        super(context);
        initView(context);
    }

    public UserPortrait(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserPortrait(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public UserPortrait(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    final void change(ImageView iv, int w, int h) {
        // Assumes the view's layout params are this FrameLayout's LayoutParams, as they are for
        // the tags added in initView.
        LayoutParams lp = (LayoutParams) iv.getLayoutParams();
        lp.width = w;
        lp.height = h;
        iv.setLayoutParams(lp);
    }

    private void display() {
        DisplayImageOptions options = ImgLoader.getUserIconOptions();
        // Type 1 loads with the star portrait options; every other type uses the user icon
        // options.
        if (userType == 1) {
            options = ImgLoader.getStarPortraitOptions();
        }

        imageLoader.displayImage(currentUrl, portrait, options);
    }

    private void initView(final Context context) {

        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // Runs once, before the first draw after measuring; for a 90 by 90 view the star
                // tag becomes 30 by 30, and the VIP tag becomes 25 high (90 * 2 / 7 in integer
                // math) and 50 wide.
                int w = getMeasuredWidth() / 3;
                int h = getMeasuredHeight() / 3;

                if (null != starTag) {
                    change(starTag, w, h);
                }

                if (null != vipTag) {
                    int test2 = getMeasuredHeight() * 2 / 7;
                    LayoutParams lp = (LayoutParams) vipTag.getLayoutParams();
                    lp.width = test2 * 2;
                    lp.height = test2;
                    lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    vipTag.setLayoutParams(lp);
                }
                getViewTreeObserver().removeOnPreDrawListener(this);
                // Removing the listener limits the sizing to one pass, and returning false cancels
                // this draw so the next pass uses the new tag sizes.
                return false;
            }
        });

        portrait = new CircleImageView(context);
        portrait.setImageResource(R.mipmap.user_icon_default_main);
        portrait.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(portrait);

        vipTag = new ImageView(context);
        vipTag.setImageResource(R.mipmap.user_vip);
        LayoutParams vipLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        vipLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // The negative margin lets the VIP tag hang 5 pixels below the bottom edge; it survives
        // the pre-draw resize because that edits the same params object.
        vipLp.bottomMargin = -5;
        vipTag.setLayoutParams(vipLp);
        addView(vipTag);

        starTag = new ImageView(context);
        starTag.setImageResource(R.mipmap.user_star);
        LayoutParams starLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        starLp.gravity = Gravity.END | Gravity.BOTTOM;
        starTag.setLayoutParams(starLp);
        addView(starTag);

        // Both tags start hidden until a type is set.
        reset();
    }

    /**
     * 重置状态
     */
    private void reset() {
        vipTag.setVisibility(GONE);
        starTag.setVisibility(GONE);
    }

    private void setPortrait(String url, boolean reload) {
        // Reloads on the first call, when forced, or when the URL differs; passing the same URL
        // again keeps the current image.
        if (currentUrl == null || reload || !currentUrl.equals(url)) {
            currentUrl = url;
            display();
        }
    }

    private void setType(int type) {
        switch (type) {
            case 1:
                starTag.setVisibility(VISIBLE);
                break;
            case 3:
                vipTag.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    public void setPortrait(String url, int type) {
        setPortrait(url, type, false);
    }

    public void setPortrait(String url, int type, int borderWidth) {
        // Sets a white border of the given width; clearing vipBorder stops setUser from later
        // zeroing this border.
        portrait.setBorderWidth(borderWidth);
        portrait.setBorderColor(getResources().getColor(R.color.color_white));
        vipBorder = false;
        setPortrait(url, type, false);
    }

    public void setPortrait(String url, int type, boolean reload) {
        // userType is set before setPortrait(url, reload) because display reads it; reset runs
        // before setType so a tag from an earlier type does not stay visible.
        userType = type;
        reset();
        setPortrait(url, reload);
        setType(type);
    }

    public void setUser(User user) {
        setPortrait(user.portrait, user.getType());
        // Drops an orange border left by an earlier type 3 user when this user has another type.
        if (vipBorder && userType != 3) {
            portrait.setBorderWidth(0);
            vipBorder = false;
        }

        // Only VIP gets the orange border here. Other types keep a border set through setPortrait.
        switch (userType) {
            case 1:
                starTag.setVisibility(VISIBLE);
                break;
            case 3:
                vipTag.setVisibility(VISIBLE);
                portrait.setBorderWidth(2);
                portrait.setBorderColor(getResources().getColor(R.color.color_vip_orange_border));
                vipBorder = true;
                break;
            default:
                break;
        }
    }
}
