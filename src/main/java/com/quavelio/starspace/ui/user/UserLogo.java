/*
 * Shows a round user portrait with an optional star badge at its lower right. setPortrait first
 * sets the type, which controls badge visibility, then loads the image with ImageLoader using a
 * display config chosen by type. The load is skipped when the address is unchanged, unless forced.
 * The badge is sized and placed from the view's width once, after the first layout.
 */
package com.quavelio.starspace.ui.user;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavelio.starspace.R;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;
import com.quavelio.starspace.utils.image.ImgDisplayConfig;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserLogo extends RelativeLayout {

    private CircleImageView mImgView;
    private ImageView mImgSign;
    private Context mContext;
    /**
     * 1 means star; 0 and any other value are treated as a normal user.
     */
    private int mType;
    /**
     * Last loaded address, compared to avoid reloading the same image.
     */
    private String mAddress;

    public UserLogo(Context context) {
        this(context, null);
    }

    public UserLogo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserLogo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void display() {
        ImgDisplayConfig userIconOptions = DisplayConfig.getUserIconOptions();
        ImgDisplayConfig config = null;

        switch (mType) {
            case 0://nothing, normal
                config = userIconOptions;
                break;
            case 1:// star
                config = DisplayConfig.getStarPortraitOptions();
                break;
            default:
                config = userIconOptions;
                break;
        }

        ImageLoader.display(mImgView, mAddress, config);
        invalidate();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.user_logo_layout, this);
        mImgView = (CircleImageView) findViewById(R.id.circle_img);
        mImgSign = (ImageView) findViewById(R.id.img_star_sign);
        // 初始化环的宽度是2，色值是白色
        mImgView.setBorderWidth(2);
        mImgView.setBorderColor(Color.WHITE);
        // The editor shows a placeholder portrait, and at run time the image is cleared until a
        // load.
        mImgView.setImageResource(isInEditMode() ? R.mipmap.default_portrait : 0);

        // The width is 0 before layout, so badge geometry waits for the first global layout. The
        // listener then removes itself so it runs only once. The removal method was renamed at API
        // 16.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                setWidth();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    private void reset() {
    }

    private void setPortrait(String address, boolean forceLoad) {
        // Loads on the first call (mAddress still null), when forced, or when the address differs;
        // the same address otherwise does nothing.
        if (mAddress == null || forceLoad || !mAddress.equals(address)) {
            mAddress = address;
            display();
        }
    }

    private void setType(int type) {
        mType = type;
        // Hidden first so that only type 1 leaves the badge visible.
        mImgSign.setVisibility(GONE);

        switch (mType) {
            case 1://star
                mImgSign.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * The badge side is 8/23 of the width, and both margins put the badge centre on the circle's
     * 45-degree point. For a width of 230, the badge is 80 and the margin is (int)(115 - 81.3 -
     * 40) = -6. Integer division applies to with / 2.
     */
    private void setWidth() {
        int with = getWidth();
        RelativeLayout.LayoutParams imgLp = (LayoutParams) mImgSign.getLayoutParams();
        int width = with * 8 / 23;
        imgLp.height = width;
        imgLp.width = width;
        imgLp.addRule(ALIGN_PARENT_RIGHT);
        imgLp.addRule(ALIGN_PARENT_BOTTOM);
        imgLp.rightMargin = (int) (with / 2 - with / Math.sqrt(2.0) / 2 - imgLp.width / 2);
        imgLp.bottomMargin = (int) (with / 2 - with / Math.sqrt(2.0) / 2 - imgLp.width / 2);
        mImgSign.setLayoutParams(imgLp);
    }

    public void changeWidth() {
        int with = getWidth();
        RelativeLayout.LayoutParams imgLp = (LayoutParams) mImgSign.getLayoutParams();
        // A smaller badge, 8/31 of the width, for callers after layout. For a width of 310, the
        // badge is 80 and the margin is (int)(155 - 109.6 - 40) = 5.
        int width = with * 8 / 31;
        imgLp.height = width;
        imgLp.width = width;
        imgLp.addRule(ALIGN_PARENT_RIGHT);
        imgLp.addRule(ALIGN_PARENT_BOTTOM);
        imgLp.rightMargin = (int) (with / 2 - with / Math.sqrt(2.0) / 2 - imgLp.width / 2);
        imgLp.bottomMargin = (int) (with / 2 - with / Math.sqrt(2.0) / 2 - imgLp.width / 2);
        mImgSign.setLayoutParams(imgLp);
    }

    public void setPortrait(String address) {
        // Type 0: normal portrait, no badge.
        setPortrait(address, 0);
    }

    public void setPortrait(String address, int type) {
        setPortrait(address, type, false);
    }

    @Deprecated
    public void setPortrait(String address, int type, int borderWidth) {
        // Replaces the white 2 px border from init for this view from now on.
        mImgView.setBorderWidth(borderWidth);
        mImgView.setBorderColor(ResourcesCompat.getColor(getResources(), R.color.white_forum_bg, null));
        setPortrait(address, type, false);
    }

    /**
     * @param address
     * @param type
     * @param force   是否强制加载图片
     */
    public void setPortrait(String address, int type, boolean force) {
        // The type is set before loading because display() reads mType to pick the config.
        reset();

        // 设置头像类型
        setType(type);

        setPortrait(address, force);
    }

    public void setStarPortrait(String address) {
        setPortrait(address, 1);
    }

    @Deprecated
    public void setStarPortrait(String address, boolean isAStar) {
        // Maps true to type 1 and false to type 0.
        if (isAStar) {
            setStarPortrait(address);
        } else {
            setPortrait(address);
        }
    }
}
