/*
 * A TextView that shows a user's signature and falls back to the default_signature string resource
 * whenever the signature is null or empty.
 */
package com.quavelio.starspace.ui.user;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quavelio.starspace.R;

public class UserSignature extends TextView {
	public UserSignature(Context context) {
		super(context);
		init();
	}

	public UserSignature(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UserSignature(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@TargetApi(21)
	public UserSignature(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	/**
	 * Runs after the super constructor has applied the XML attributes, so any text set in the
	 * layout is replaced by the default signature until setSignature is called.
	 */
	private void init() {
		setSignature("");
	}

	public void setSignature(String signature) {
		if (TextUtils.isEmpty(signature)) {
			setText(R.string.default_signature);
		} else {
			setText(signature);
		}
	}
}
