package utils.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.quavelio.log.XCLogConfig;

import utils.AppUtils;
import utils.DpUtils;

/**
 * @class ToastHelper
 * 对Toast的简单封装，在屏幕底部居中显示提示。
 * (Joined from com.quavelio.livestream.utils.ToastHelper; the context comes from AppUtils.)
 */
public class ToastHelper {
	public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
	public static final int LENGTH_LONG = Toast.LENGTH_LONG;
	private Toast toast = null;

	/**
	 * Places the toast 150dp above the bottom, centered horizontally.
	 */
	protected ToastHelper(Context context, CharSequence text, int duration) {
		toast = Toast.makeText(context, text, duration);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DpUtils.dpToPx(150.0F, AppUtils.getContext()));
	}

	/**
	 * 静态方法，返回一个ToastHelper对象，设置资源ID
	 */
	public static ToastHelper makeToastFromResource(Context context, int resId, int duration) {
		// Resolves the text with the application context, not the passed context.
		CharSequence text = AppUtils.getContext().getText(resId);
		return new ToastHelper(context, text, duration);
	}

	/**
	 * 静态方法，返回一个ToastHelper对象，设置文本内容
	 */
	public static ToastHelper makeToast(Context context, CharSequence text, int duration) {
		return new ToastHelper(context, text, duration);
	}

	/**
	 * 静态方法，直接显示一个文本内容
	 */
	public static void showToast(String msg) {
		ToastHelper toast = makeToast(AppUtils.getContext(), msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void showToast(int resId) {
		makeToastFromResource(AppUtils.getContext(), resId, Toast.LENGTH_SHORT).show();
	}

	public static void show(String msg) {
		showToast(msg);
	}

	public static void show(int resId) {
		showToast(resId);
	}

	/**
	 * Shown at gravity (for example Gravity.CENTER) instead of near the bottom.
	 */
	public static void show(int resId, int gravity) {
		ToastHelper toast = makeToastFromResource(AppUtils.getContext(), resId, Toast.LENGTH_SHORT);
		toast.toast.setGravity(gravity, 0, 0);
		toast.show();
	}

	public static void showDebugToast(String msg) {
		// Shown only when XCLogConfig.printLog() is true. Otherwise the call does nothing.
		if (XCLogConfig.printLog()) {
			ToastHelper toast = makeToast(AppUtils.getContext(), "[debug]:" + msg, Toast.LENGTH_SHORT);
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
