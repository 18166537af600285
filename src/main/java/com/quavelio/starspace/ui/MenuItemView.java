/*
 * Builds a menu row with a leading icon, a text and a second icon, inflated from one layout into
 * itself and bound with ButterKnife. Attributes of the MenuItemView styleable set the initial
 * contents, and the setters change them later, with setIcon loading its image by URI through the
 * Universal Image Loader singleton.
 */
package com.quavelio.starspace.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavelio.starspace.R;

public class MenuItemView extends RelativeLayout {
    @Bind(android.R.id.icon)
    ImageView ivIcon;
    @Bind(android.R.id.text1)
    TextView tvDesc;
    @Bind(android.R.id.icon1)
    ImageView ivIcon1;

    /**
     * Chains to the three-argument constructor with no attributes and default style 0.
     */
    public MenuItemView(Context context) {
        this(context, null);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
    }

    /**
     * Available only from API 21, where the platform adds the default style resource argument.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MenuItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With this as root the layout's children are attached here and inflate returns this, so
        // binding fills the fields before the attributes below use them.
        ButterKnife.bind(inflater.inflate(R.layout.layout_item,this));

        // Indexes 0, 1 and 2 are positions in the styleable array, used here as text, icon and
        // second icon, so they depend on the attribute order in that declaration; an absent
        // attribute leaves the layout's own content.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuItemView);

        Drawable icon = a.getDrawable(1);
        if (icon != null) {
            ivIcon.setImageDrawable(icon);
        }

        String text = a.getString(0);
        if (text != null) {
            tvDesc.setText(text);
        }

        Drawable icon1 = a.getDrawable(2);
        if (icon1 != null) {
            ivIcon1.setImageDrawable(icon1);
        }

        // Returns the array for reuse; it must not be read after this.
        a.recycle();
    }

    public void setIcon(String uri) {
        // Loads asynchronously, so the icon changes once the image arrives.
        ImageLoader.getInstance().displayImage(uri, ivIcon);
    }

    public void setText(String text) {
        tvDesc.setText(text);
    }

    public void setText(@StringRes int resource) {
        tvDesc.setText(resource);
    }

    public void setIcon1(String uri) {
    }

    public void setIcon1(@DrawableRes int resource) {
        ivIcon1.setImageResource(resource);
    }
}
