/*
 * Image view for a user's plate picture: it stays hidden until a non-empty URL is given, then
 * loads the URL through ImageLoader.
 */
package com.quavelio.starspace.ui.user;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.quavelio.starspace.utils.image.ImageLoader;

public class UserPlateView extends AppCompatImageView {
    
    public UserPlateView(Context context) {
        this(context, null);
    }

    public UserPlateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserPlateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setVisibility(GONE);
    }

    public void setPlate(String url) {
        // Null and "" both hide the view, so rows without a plate take no space.
        if (TextUtils.isEmpty(url)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            ImageLoader.display(this, url);
        }
    }
}
