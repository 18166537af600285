/*
 * Binds one landscape live-room comment row: it sets the avatar and nickname views, then builds a
 * single styled string of nickname, separator and content for the comment view. The name color,
 * the row background and which extra words get colored depend on the VIP flag and on commentType.
 * All span offsets are taken from the plain string s.
 */
package com.quavelio.starspace.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.widget.RelativeLayout;
import android.widget.TextView;

import baseadapter.AdapterViewHolder;
import baseadapter.BaseListAdapter;

import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.bean.live.VideoComments;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.ui.text.VerticalImageSpan;
import com.quavelio.starspace.ui.user.UserLogo;
import com.quavelio.starspace.utils.FaceParser;

import java.util.List;

public class LandscapeAdapter extends BaseListAdapter<VideoComments> {

    private Context context;
    /**
     * These views are reassigned on every convert call, so between binds they point at the row
     * bound most recently.
     */
    private RelativeLayout ll_txt;
    private TextView tv_nickname;
    private EmojiTextView tv_comments;

    public LandscapeAdapter(Context context, int adapterLayoutId, List<VideoComments> datas) {
        super(context, adapterLayoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(AdapterViewHolder holder, final VideoComments item) {
        //横屏评论
        UserLogo iv_icon = (UserLogo) holder.getView(R.id.rl_comment_icon_container);
        ll_txt = (RelativeLayout) holder.getView(R.id.ll_txt);
        tv_nickname = (TextView) holder.getView(R.id.tv_nickname);
        tv_comments = (EmojiTextView) holder.getView(R.id.tv_comments);
        iv_icon.setPortrait(item.userImg, Integer.valueOf(item.userType));
        tv_nickname.setText(item.userNickName + ":");

        //判断是不是vip
        int nameColor;
        // VIP wins over commentType; otherwise type 1, which gets the dark background below, uses
        // a white name and every other type the dark one.
        if (item.isVip()) {
            nameColor = context.getResources().getColor(R.color.txt_color_edb727);
        } else {
            if (1 == item.commentType) {
                nameColor = context.getResources().getColor(R.color.white);
            } else {
                nameColor = context.getResources().getColor(R.color.black_333333);
            }
        }

        // With a tail icon the separator is two spaces, the first later covered by the level
        // image; otherwise it is a full-width colon. For nickname "Amy" and content "hi" that
        // gives "Amy  hi" or "Amy：hi". new StringBuilder(item.content) throws NullPointerException
        // on null content.
        String s = new StringBuilder(item.content).insert(0, new StringBuilder().append(item.userNickName).append(item.hasTailIcon() ? "  " : "：").toString()).toString();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder().append(s);
        // The parser's result replaces the builder, yet later offsets are still computed from s.
        spannableStringBuilder = FaceParser.getExpressionString(spannableStringBuilder, 1);

        CharacterStyle span = null;
        int start = 0, end = 0;
        // With an icon and a name, the name gets its own color span and the image takes the char
        // after it: for "Amy" that is color 0..3 and image 3..4. Otherwise one color span covers
        // name plus colon, 0..4; an empty name gives a 0..0 span.
        if (item.hasTailIcon() && !TextUtils.isEmpty(item.userNickName)) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(nameColor), start, item.userNickName.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            Drawable drawable = item.getVipLevelDrawable(context);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            span = new VerticalImageSpan(drawable);
            start = item.userNickName.length();
            end = item.userNickName.length() + 1;
        } else {
            span = new ForegroundColorSpan(nameColor);
            end = TextUtils.isEmpty(item.userNickName) ? 0 : item.userNickName.length() + 1;
        }
        spannableStringBuilder.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        //评论  文字颜色
        if (1 == item.commentType) {
            // Types other than 1 to 4 set neither background nor text color, so a recycled row
            // keeps what its last bind left.
            ll_txt.setBackgroundResource(R.drawable.live_ll_black);
            tv_comments.setTextColor(context.getResources().getColor(R.color.white_text));
        } else if (2 == item.commentType || 4 == item.commentType) {
            ll_txt.setBackgroundResource(R.drawable.live_ll_white);
            tv_comments.setTextColor(context.getResources().getColor(R.color.black_text));

            String starName = item.starName;
            String temp = "";
            if (!TextUtils.isEmpty(starName)) {
                temp = starName;
            }
            // An empty starName makes temp "", which indexOf finds at 0, giving a zero-length
            // span. Only the first match is colored, and it may fall in the nickname: for s
            // "Star：hi Star" the span is 0..4.
            int startIndex = s.indexOf(temp);//取值starName
            String highLightName = item.highLightText;
            // highLightText goes straight to indexOf, so it must not be null; an empty one is
            // found at 0 and yields a zero-length span.
            int highLightNameIndex = s.indexOf(highLightName);
            if (-1 != startIndex) {
                spannableStringBuilder.setSpan(
                        new ForegroundColorSpan(SZApp.getAppContext().getResources().getColor(R.color.name_6989b7)),
                        startIndex, TextUtils.isEmpty(item.starName) ? startIndex : startIndex + item.starName.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // When the highlight text is not found, it is not colored.
            if (-1 != highLightNameIndex) {
                spannableStringBuilder.setSpan(
                        new ForegroundColorSpan(SZApp.getAppContext().getResources().getColor(R.color.red_ff5831)),
                        highLightNameIndex,
                        TextUtils.isEmpty(highLightName) ? highLightNameIndex : highLightNameIndex + highLightName.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

        } else if (3 == item.commentType) {
            ll_txt.setBackgroundResource(R.drawable.live_ll_white);
            tv_comments.setTextColor(context.getResources().getColor(R.color.black_text));
            // Colors "@" plus the star name, so the width is the name length + 1; "Bo" covers 3
            // chars. If it is not found, nothing is colored.
            int at = s.indexOf("@" + (TextUtils.isEmpty(item.starName) ? "" : item.starName));
            if (at != -1) {
                spannableStringBuilder.setSpan(
                        new ForegroundColorSpan(SZApp.getAppContext().getResources().getColor(R.color.name_6989b7)),
                        at,
                        (TextUtils.isEmpty(item.starName) ? 0 : item.starName.length()) + at + 1,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        tv_comments.setText(spannableStringBuilder);
    }
}
