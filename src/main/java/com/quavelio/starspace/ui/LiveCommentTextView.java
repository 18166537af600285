/*
 * Live-room text line that renders "name: message", with face codes handed to FaceParser and with
 * badges and colors chosen by user type. Type "3" with vip above 0 gets a level badge over the
 * colon and a VIP-colored name. Type "2" gets an official badge over the colon. setComment and
 * setGift share getSpannableStringBuilder, while setAsk repeats the same steps with its own
 * colors. setGift then layers highlight and gift-name colors on top.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.ui.text.VerticalImageSpan;
import com.quavelio.starspace.utils.FaceParser;

public class LiveCommentTextView extends EmojiTextView {

    public LiveCommentTextView(Context context) {
        super(context);
    }

    @SuppressWarnings("deprecation")
    public LiveCommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("deprecation")
    private Drawable getDrawable(int vip){

        // Levels 1 to 7 map to a badge; any other value returns null and the caller skips the
        // badge.
        Drawable vip_drawable=null;
        switch (vip){
            case 1:
                vip_drawable=getResources().getDrawable(R.mipmap.ic_vip_1);
                break;
            case 2:
                vip_drawable=getResources().getDrawable(R.mipmap.ic_vip_2);
                break;
            case 3:
                vip_drawable=getResources().getDrawable(R.mipmap.ic_vip_3);
                break;
            case 4:
                vip_drawable=getResources().getDrawable(R.mipmap.ic_vip_4);
                break;
            case 5:
                vip_drawable=getResources().getDrawable(R.mipmap.ic_vip_5);
                break;
            case 6:
                vip_drawable=getResources().getDrawable(R.mipmap.ic_vip_6);
                break;
            case 7:
                vip_drawable=getResources().getDrawable(R.mipmap.ic_vip_7);
                break;
        }
        return vip_drawable;
    }

    /**
     * 显示内容包含：
     * 1、昵称
     * 2、VIP可以的@标识
     * 3、表情文字
     *
     * @param name 用户昵称
     * @param vip 用户VIP权限
     * @param msg 发言内容
     * @param usertype 用户Type
     * @return SpannableStringBuilder
     */
    @NonNull
    private SpannableStringBuilder getSpannableStringBuilder(String name, int vip, String msg,String usertype) {
        // name.length() is the index of the colon. The spans below rely on the text before the
        // colon keeping that length after FaceParser runs.
        String content = new StringBuilder(msg).insert(0, name + ": ").toString();
        SpannableStringBuilder builder = FaceParser.getExpressionString(new SpannableStringBuilder().append(content),
                ImageSpan.ALIGN_BASELINE);

        // The badge covers the colon character, range [name.length(), name.length()+1); "Ann: hi"
        // puts it at index 3.
        if("3".equals(usertype) && vip>0){
            Drawable drawable = getDrawable(vip);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
                builder.setSpan(imageSpan, TextUtils.isEmpty(name) ? 0 : name.length(), (TextUtils.isEmpty(name) ? 0 : name.length()) + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.text_vip));
            // Covers only the name itself, so with an empty name the span is empty.
            builder.setSpan(span,0,TextUtils.isEmpty(name) ? 0 : name.length() , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        }else if("2".equals(usertype)){
            // 昵称后 添加官方标识
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_official_user);
            if(drawable != null){
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
                builder.setSpan(imageSpan, TextUtils.isEmpty(name) ? 0 : name.length(), (TextUtils.isEmpty(name) ? 0 : name.length()) + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.white));
            // For these types the white color also covers the colon.
            builder.setSpan(span,0,TextUtils.isEmpty(name) ? 0 : name.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }else {
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.white));
            builder.setSpan(span,0,TextUtils.isEmpty(name) ? 0 : name.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // This also sets the base text color that every caller of this helper inherits.
        setTextColor(getResources().getColor(R.color.white_text));
        return builder;
    }

    public void setAsk(String name, int vip, String msg,String usertype) {
        String content = new StringBuilder(msg).insert(0, name + ": ").toString();
        SpannableStringBuilder builder = FaceParser.getExpressionString(new SpannableStringBuilder().append(content),
                ImageSpan.ALIGN_BASELINE);
        // Unlike the helper, type "2" and other types get no name color span here, only the base
        // color set below.
        if("3".equals(usertype) && vip>0){
            Drawable drawable = getDrawable(vip);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
                builder.setSpan(imageSpan, TextUtils.isEmpty(name) ? 0 : name.length(), (TextUtils.isEmpty(name) ? 0 : name.length()) + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_99333336));
            builder.setSpan(span,0,TextUtils.isEmpty(name) ? 0 : name.length() , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        }else if("2".equals(usertype)){
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_official_user);
            if(drawable != null){
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
                builder.setSpan(imageSpan, TextUtils.isEmpty(name) ? 0 : name.length(), (TextUtils.isEmpty(name) ? 0 : name.length()) + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        setTextColor(getResources().getColor(R.color.iTextColor1));

        setText(builder);
    }

    /**
     * 获取普通评论显示内容
     * @param name 用户昵称
     * @param vip VIP权限
     * @param msg 发言内容
     * @param usertype 用户Type
     */
    public void setComment(String name, int vip, String msg,String usertype) {
        setText(getSpannableStringBuilder(name, vip, msg,usertype));
    }

    /**
     * 获取礼物评论显示内容
     * @param name 用户昵称
     * @param comment 发言内容
     * @param giftName 礼物名称
     * @param hightlightName 需要high 显示文字
     * @param vip VIP权限
     * @param menu 用户Type
     */
    public void setGift(String name, String comment, String giftName,String hightlightName, int vip,String menu) {
        SpannableStringBuilder builder = getSpannableStringBuilder(name, vip, comment,menu);

        // Rebuilt without the space after the colon, so every index found here is one less than in
        // the builder for text after the colon, and the +1 below maps it back. Example: "Ann" with
        // "sent Rose" puts Rose at 9 here and at 10 in "Ann: sent Rose".
        String content = new StringBuilder(comment).insert(0, name + ":").toString();
        int startIndex = content.indexOf(TextUtils.isEmpty(giftName) ? "" : giftName);
        int highlightIndex = 0;

        // A gift name not found in content falls back to 0, giving a span that starts at index 1.
        if (-1 == startIndex) {
            startIndex = 0;
        }
        if(TextUtils.isEmpty(hightlightName)){
            hightlightName = "";
        }
        highlightIndex = content.indexOf(hightlightName);
        // Skips index 0, which also covers an empty highlight because indexOf("") is 0.
        if(highlightIndex>0){
            ForegroundColorSpan span = new ForegroundColorSpan(SZApp.getAppContext().getResources().getColor(R.color.text_vip));
            builder.setSpan(span,highlightIndex+1,highlightIndex+1+(TextUtils.isEmpty(hightlightName) ?  0 : hightlightName.length() ), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // The gift name is colored only when the current user is not flagged by isCyberstar.
        if(!Global.getUser().isCyberstar()){
            ForegroundColorSpan span = new ForegroundColorSpan(SZApp.getAppContext().getResources().getColor(R.color.live_gift));
            builder.setSpan(span,startIndex+1,startIndex+1+(TextUtils.isEmpty(giftName) ?  0 : giftName.length() ), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        setText(builder);
    }
}
