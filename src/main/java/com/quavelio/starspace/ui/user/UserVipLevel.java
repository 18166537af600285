/*
 * An ImageView that draws the level_vip drawable and picks its image by drawable level, hiding
 * itself for level 0 unless a caller forces it to show.
 */
package com.quavelio.starspace.ui.user;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quavelio.starspace.R;

public class UserVipLevel extends ImageView {

	public UserVipLevel(Context context) {
		super(context);
		init();
	}

	public UserVipLevel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UserVipLevel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public UserVipLevel(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	/**
	 * The drawable is set before any level so that setImageLevel has something to act on; at
	 * runtime views start hidden at level 0, and in the layout editor they start at level 1.
	 */
	private void init() {
		setImageResource(R.drawable.level_vip);
		int level = 0;
		if (isInEditMode()) {
			level = 1;
		}
		setVipLevel(level);
	}

	public void setVipLevel(int level) {
		setVipLevel(level, false);
	}

	/**
	 * Visibility is decided first and the level is applied in both branches, so a forced level 0
	 * shows whatever the drawable renders at level 0.
	 */
	public void setVipLevel(int level, boolean forceShow) {
		if (!forceShow && level == 0) {
			setVisibility(GONE);
		} else {
			setVisibility(VISIBLE);
		}
		setImageLevel(level);
	}



}
