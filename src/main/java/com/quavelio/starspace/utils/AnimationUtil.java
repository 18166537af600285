/*
 * Static helpers for gift and like animations: getAnimResId maps a gift id string to a frame
 * drawable resource, shootingStar moves an ImageView in a straight line at constant speed, and
 * startLikeHeart plays the like_heart animation resource on an ImageView, optionally with a
 * listener.
 */
package com.quavelio.starspace.utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AnimationUtil {
	private static final String TAG = "AnimationUtil";
	private final ExecutorService deleteWorker;

	public AnimationUtil() {
		deleteWorker = Executors.newSingleThreadExecutor();
	}

	public static Context mContext = SZApp.getAppContext();

	/**
	 * Matches the gift id as an exact string; any id not listed, including an empty string,
	 * returns 0, the value left when no case matches. A null gid throws NullPointerException from
	 * the string switch.
	 */
	public static int getAnimResId(String gid) {
		int resId = 0;
		switch (gid) {
			case "1003":
				// 咖啡
				resId = R.drawable.frame_1_kafei;
				break;
			case "1004":
				// 红色马卡龙
				resId = R.drawable.frame_2_makalong;
				break;
			case "1001":
				// 星星
				resId = R.drawable.frame_3_xingxing;
				break;
			case "1002":
				// 爱心眼泪
				resId = R.drawable.frame_4_biaobai;
				break;
			case "1005":
				// 玫瑰
				resId = R.drawable.frame_7_meigui;
				break;
			case "1006":
				// 钻戒求婚
				resId = R.drawable.frame_8_zuanjie;
				break;
			case "1009":
				// 豪华跑车
				resId = R.drawable.frame_5_paoche;
				break;
			case "1010":
				// 环游世界
				resId = R.drawable.frame_6_huanyoushijie;
				break;

			default:
				break;
		}
		return resId;
	}

	/**
	 * @param targetView 要做动画的view
	 * @param xFromDelta 动画的起始位置x轴position
	 * @param xToDelta 动画结束位置x轴position
	 * @param yFromDelta 动画起始位置y轴position
	 * @param yToDelta 动画结束位置y轴position
	 * @param duration 动画持续时间
	 * @param animationListener 动画回调监听
	 */
	public static void shootingStar(final ImageView targetView, float xFromDelta, float xToDelta, float yFromDelta,
			float yToDelta, long duration, Animation.AnimationListener animationListener) {
		// With the float-only constructor the deltas are absolute pixel offsets from the view's
		// laid-out position; for example, moving from (0,0) to (-300,400) over 1000 ms shifts the
		// view 0.3 px left and 0.4 px down per millisecond.
		TranslateAnimation animation = new TranslateAnimation(xFromDelta, xToDelta, yFromDelta, yToDelta);
		animation.setDuration(duration);
		animation.setInterpolator(new LinearInterpolator());// 使用匀速
		animation.setAnimationListener(animationListener);
		// Keeps the view drawn at its end offset after the animation finishes; the view's layout
		// position itself does not change.
		animation.setFillAfter(true);
		targetView.startAnimation(animation);
	}

	public static void startLikeHeart(Context context, ImageView targetImageView) {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.like_heart);
		targetImageView.startAnimation(animation);
	}
	
	public static void startLikeHeart(Context context, ImageView targetImageView, Animation.AnimationListener animationListener) {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.like_heart);
		animation.setAnimationListener(animationListener);
		targetImageView.startAnimation(animation);
	}

}
