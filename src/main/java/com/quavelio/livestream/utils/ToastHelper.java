/*
 * Wraps an Android Toast placed 150 dp above the bottom edge. Factory methods build one from text
 * or a string resource, and the static shortcuts show a short toast at once using the
 * AppEnvironment context. Debug toasts carry a "[debug]:" prefix and appear only when
 * XCLogConfig.printLog() returns true.
 */
package com.quavelio.livestream.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.quavelio.livestream.env.AppEnvironment;
import com.quavelio.log.XCLogConfig;

/**
 * @class ToastHelper
 * 对Toast的简单封装，在屏幕底部居中显示提示。
 */
public class ToastHelper {
	public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
	public static final int LENGTH_LONG = Toast.LENGTH_LONG;
	private Toast toast = null;

	protected ToastHelper(Context context, CharSequence text, int duration) {
		toast = Toast.makeText(context, text, duration);
		// The offset is converted from dp with the AppEnvironment context rather than the one
		// passed in, so one instance uses both contexts.
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DensityUtils.dpToPx(AppEnvironment.getContext(), 150.0F));
	}

	/**
	 * 静态方法，返回一个ToastHelper对象，设置资源ID
	 */
	public static ToastHelper makeToastFromResource(Context context, int resId, int duration) {
		// The resource text is resolved through the AppEnvironment context whatever context is
		// passed, and that passed context is used only to build the Toast.
		CharSequence text = AppEnvironment.getContext().getText(resId);
		ToastHelper toastHelper = new ToastHelper(context, text, duration);
		return toastHelper;
	}

	/**
	 * 静态方法，返回一个ToastHelper对象，设置文本内容
	 */
	public static ToastHelper makeToast(Context context, CharSequence text, int duration) {
		ToastHelper toastHelper = new ToastHelper(context, text, duration);
		return toastHelper;
	}

	/**
	 * 静态方法，直接显示一个文本内容
	 */
	public static void showToast(String msg) {
		ToastHelper toast = makeToast(AppEnvironment.getContext(), msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void showDebugToast(String msg) {
		if (XCLogConfig.printLog()) {
			ToastHelper toast = makeToast(AppEnvironment.getContext(), String.valueOf("[debug]:" + msg), Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * 显示当前ToastHelper对象
	 */
	public void show() {
		if (toast != null) {
			toast.show();
		}
	}

	/**
	 * 设置当前ToastHelper对象显示的文本内容
	 */
	public void setText(String text) {
		if (toast != null) {
			toast.setText(text);
		}
	}
}
