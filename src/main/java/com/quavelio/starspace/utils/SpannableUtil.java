/*
 * Builds display text in which a character range is replaced by a drawable icon, using an
 * ImageSpan aligned to the text bottom. setSpann2String marks one range in each of two strings and
 * joins them; setSpannString marks one range in a single string. A null context, an empty string
 * or a zero resource id gives an empty builder instead of throwing.
 */
package com.quavelio.starspace.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;

public class SpannableUtil {

    /**
     * Each start/end pair indexes into its own string. Example: one = "* Lv", startOne 0, endOne 1
     * shows icon 1 in place of "*".
     */
    public static SpannableStringBuilder setSpann2String(Context context, String one, String two, int startOne, int endOne, int startTwo, int endTwo, int resIcon1, int resIcon2) {

        if (context == null || TextUtils.isEmpty(one) || TextUtils.isEmpty(two) || resIcon1 == 0 || resIcon2 == 0) {
            return new SpannableStringBuilder("");
        }

        SpannableStringBuilder one_sbp = new SpannableStringBuilder(one);
        SpannableStringBuilder two_sbp = new SpannableStringBuilder(two);

        //获得Drawable对象
        Drawable drawable1 = context.getResources().getDrawable(resIcon1);
        //设置图片尺寸缩放
        drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
        //获得Drawable对象
        Drawable drawable2 = context.getResources().getDrawable(resIcon2);
        //设置图片尺寸缩放
        drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());

        //ImageSpan(需要显示的图片)
        ImageSpan imgSpan1 = new ImageSpan(drawable1, ImageSpan.ALIGN_BOTTOM);
        ImageSpan imgSpan2 = new ImageSpan(drawable2, ImageSpan.ALIGN_BOTTOM);
        //起始位置
        one_sbp.setSpan(imgSpan1, startOne, endOne, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //起始位置
        two_sbp.setSpan(imgSpan2, startTwo, endTwo, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Appending a Spanned keeps its spans, so the second icon moves along to its new offset
        // past the end of one.
        one_sbp.append(two_sbp);
        return one_sbp;
    }

    public static SpannableStringBuilder setSpannString(Context context, String temps, int startOne, int endOne, int resIcon) {
        if (context == null || TextUtils.isEmpty(temps) || resIcon == 0) {
            return new SpannableStringBuilder("");
        }
        SpannableStringBuilder temp_sbp = new SpannableStringBuilder(temps);
        //获得Drawable对象
        Drawable temps_drawable = context.getResources().getDrawable(resIcon);
        //设置图片尺寸缩放
        temps_drawable.setBounds(0, 0, temps_drawable.getIntrinsicWidth(), temps_drawable.getIntrinsicHeight());
        //ImageSpan(需要显示的图片)
        ImageSpan temps_imgSpan = new ImageSpan(temps_drawable, ImageSpan.ALIGN_BOTTOM);
        //起始位置
        temp_sbp.setSpan(temps_imgSpan, startOne, endOne, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The range must lie within temps, or setSpan throws.
        return temp_sbp;
    }


}
