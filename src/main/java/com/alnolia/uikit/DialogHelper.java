/*
 * Single helper for a short toast; a null context is skipped as well.
 */
package com.alnolia.uikit;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 界面提示工具。
 */
public class DialogHelper {

	/**
	 * 短时间的提示；没有文字时不显示。
	 */
	public static void showToast(Context context, String text) {
		if (context == null || TextUtils.isEmpty(text)) {
			return;
		}
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
