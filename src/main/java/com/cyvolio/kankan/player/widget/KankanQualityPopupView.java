/*
 * Builds and shows a popup of quality choices, one text row per quality, with the current one
 * tinted blue and selected. Each show call rebuilds the rows from the list it is given. Tapping a
 * row only reports that quality to the callback; the popup stays open until hide is called or the
 * user touches outside it. Either way of dismissing reaches the callback's onPopupViewDismiss.
 */
package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvolio.kankan.player.data.KankanVideoQuality;

import java.util.List;

/**
 * 清晰度选择弹框：每个清晰度一行，当前清晰度为选中状态。
 */
public class KankanQualityPopupView {

	public interface Callback {
		void onQualitySelected(KankanVideoQuality quality);

		void onPopupViewDismiss();
	}

	private final Context mContext;
	private final PopupWindow mPopupWindow;
	private final LinearLayout mContentView;
	private Callback mCallback;

	public KankanQualityPopupView(Context context) {
		mContext = context;
		mContentView = new LinearLayout(context);
		mContentView.setOrientation(LinearLayout.VERTICAL);
		mPopupWindow = new PopupWindow(mContentView);
		// Being focusable and outside-touchable, with a background drawable set, lets a touch
		// outside the popup dismiss it.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (mCallback != null) {
					mCallback.onPopupViewDismiss();
				}
			}
		});
	}

	public Callback getCallback() {
		return mCallback;
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	public boolean isShowing() {
		return mPopupWindow.isShowing();
	}

	public void hide() {
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * 在屏幕坐标 (x, y) 处显示 width x height 的弹框。
	 */
	public void show(View anchor, List<KankanVideoQuality> qualities, KankanVideoQuality current, int x, int y,
			int width, int height) {
		mContentView.removeAllViews();
		// Rows share the height by integer division: 300 px for 4 qualities gives 75 each, but 100
		// px for 3 gives 33 each and leaves 1 px blank. An empty list skips the division by zero.
		int itemHeight = qualities.isEmpty() ? height : height / qualities.size();
		for (final KankanVideoQuality quality : qualities) {
			TextView item = new TextView(mContext);
			item.setText(quality.getProfileName());
			item.setGravity(Gravity.CENTER);
			// This is reference equality, so current is highlighted only if it is the same object
			// as an entry in the list.
			item.setTextColor(quality == current ? Color.rgb(0x2b, 0x9e, 0xf3) : Color.WHITE);
			item.setSelected(quality == current);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mCallback != null) {
						mCallback.onQualitySelected(quality);
					}
				}
			});
			mContentView.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		}
		mPopupWindow.setWidth(width);
		mPopupWindow.setHeight(height);
		mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
	}
}
