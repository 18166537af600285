/*
 * A full-width popup hosting an emoji input column that reports its vertical extent to one outside
 * listener. The constructor inflates the layout and sets window properties. It then finds the root
 * and column views before wiring listeners, since the listeners use those fields. Root clicks,
 * column focus changes and column relayouts all feed the single OnLayoutChangeListener. The bottom
 * value it gets is the column's bottom while focused, otherwise 50dp converted to pixels.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.quavelio.starspace.R;
import com.quavelio.starspace.utils.DisplayUtil;
import com.quavelio.starspace.utils.SystemUtils;

import utils.AppUtils;

public class PopWinWithEmojiColumn extends PopupWindow {
	private View contentView;
	private LinearLayout rootView;
	private EmojiColumn emojiColumn;
	private OnLayoutChangeListener onLayoutChangeListener;

	public PopWinWithEmojiColumn(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.pop_with_emojicolumn, null);
		setContentView(contentView);
		// ADJUST_RESIZE lets the popup's window resize when the soft keyboard appears instead of
		// being covered by it.
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		init();
		findViews(contentView);
		setListeners();
	}

	private void findViews(View contentView) {
		rootView = (LinearLayout) contentView.findViewById(R.id.rootView);
		emojiColumn = (EmojiColumn) contentView.findViewById(R.id.emojiColumn);
	}

	private void init() {
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		// Pairs with setOutsideTouchable so touches outside the popup can dismiss it; the color
		// has zero alpha, so nothing is drawn.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setAnimationStyle(R.style.dialogTB);
	}

	private void setListeners() {
		rootView.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard is hidden before dismiss so it does not stay open after the popup
				// closes.
				if (AppUtils.isKeyboardActive(getEmojiColumn().getEditText()))
					SystemUtils.dismissKeyboard(v.getContext(), getContentView());

				dismiss();
				// Only the bottom argument carries data here; left, top and right are always 0,
				// and bottom is the 50dp collapsed height.
				if (onLayoutChangeListener != null)
					onLayoutChangeListener.onLayoutChange(v, 0, 0, 0,
							DisplayUtil.dip2px(50.0F));
			}
		});
		emojiColumn.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					emojiColumn.focusEdit();
					if (onLayoutChangeListener != null)
						onLayoutChangeListener.onLayoutChange(v, 0, 0, 0,
								emojiColumn.getBottom());
				} else {
					if (onLayoutChangeListener != null)
						onLayoutChangeListener.onLayoutChange(v, 0, 0, 0,
								DisplayUtil.dip2px(50.0F));
				}

			}
		});
		emojiColumn
				.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

					@Override
					public void onLayoutChange(View v, int left, int top,
							int right, int bottom, int oldLeft, int oldTop,
							int oldRight, int oldBottom) {
						// Forwards the column's new bounds unchanged and drops the old ones.
						if (onLayoutChangeListener != null)
							onLayoutChangeListener.onLayoutChange(v, left,
									top, right, bottom);
					}
				});

	}

	public boolean getDanmuState() {
		return emojiColumn.getDanmuState();
	}

	public EmojiColumn getEmojiColumn() {
		return emojiColumn;
	}

	public OnLayoutChangeListener getOnLayoutChangeListener() {
		return onLayoutChangeListener;
	}

	public View getRootView() {
		return rootView;
	}

	public void setDanmuVisible(boolean visible) {
		emojiColumn.setDanmu_toggleVisible(visible);
	}

	/**
	 * Only one listener is held, so a new call replaces the old one; null silences every callback,
	 * since each call site checks for it.
	 */
	public void setOnLayoutChangeListener(
			OnLayoutChangeListener onLayoutChangeListener) {
		this.onLayoutChangeListener = onLayoutChangeListener;
	}

	public interface OnLayoutChangeListener {
		public void onLayoutChange(View v, int left, int top, int right,
				int bottom);
	}
}
