/*
 * Binds VideoComments rows into a list and builds colored, icon-decorated spannable text for the
 * commenter name and the comment body. The type value given at construction picks one of two row
 * shapes. Type 2 fills separate name, comment and time views. Any other value hides the name view
 * and writes the name in front of the comment text. In both shapes commentType decides which parts
 * of the content are recolored. Portrait clicks go to an OnImgClickListener, and each
 * notifyDataSetChanged call is followed by the OnNotifyListener callback.
 */
package com.quavelio.starspace.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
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
import com.quavelio.starspace.utils.FormatUtil;

import java.util.List;

public class CommentsAdapter extends BaseListAdapter<VideoComments> {

    /**
     * These row views are kept in fields and reassigned on every convert call, so they only refer
     * to the row currently being bound. The time view is looked up only in the type 2 branch.
     */
    private TextView tv_nickname;
    private EmojiTextView tv_comments;
    private TextView time;
    private Context context;

    /**
     * Row shape selector: 2 means separate nickname, comment and time views, and any other value
     * merges the name into the comment text. The constructor always replaces the default of 1.
     */
    private int type = 1;

    public interface OnNotifyListener {
        void onNotify();
    }

    public interface OnImgClickListener {
        void onImgClick(VideoComments videoComments);
    }

    /**
     * Read when the click happens, not when the row is bound, so a listener set after binding
     * still receives clicks. A null listener makes portrait clicks do nothing.
     */
    private OnImgClickListener imgClickListener;

    public CommentsAdapter(Context context, int layoutId, List<VideoComments> datas, int type) {
        super(context, layoutId, datas);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void convert(final AdapterViewHolder helper, final VideoComments item) {

        if (null != item) {

            final UserLogo user_logo = helper.getView(R.id.rl_comment_icon_container);

            tv_nickname = helper.getView(R.id.tv_nickname);
            tv_comments = helper.getView(R.id.tv_comments);
            user_logo.setPortrait(item.userImg, Integer.valueOf(item.userType));

            // A new click listener is attached on every bind, so a recycled portrait view reports
            // the item it was most recently bound to.
            user_logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imgClickListener != null) {
                        imgClickListener.onImgClick(item);
                    }
                }
            });

            if (type == 2) {
                time = helper.getView(R.id.time);
                tv_nickname.setVisibility(View.VISIBLE);
                int color;
                if (item.isVip()) {
                    color = context.getResources().getColor(R.color.txt_color_edb727);
                } else {
                    color = context.getResources().getColor(R.color.txt_color_cc363636);
                }
                // The trailing space reserves one character for the VIP tail icon. Example:
                // nickname Amy with a tail icon becomes 'Amy ' (4 characters); the color span
                // covers 0..3 and the image span covers the space at 3..4.
                String nickName = item.userNickName + (item.hasTailIcon() ? " " : "");
                // Span offsets below are counted in the plain nickname, so they line up with the
                // returned builder only while FaceParser.getExpressionString leaves the nickname
                // characters at the same positions.
                SpannableStringBuilder builder = FaceParser.getExpressionString(new SpannableStringBuilder().append(nickName), 1);
                if (!TextUtils.isEmpty(item.userNickName)) {
                    builder.setSpan(new ForegroundColorSpan(color),
                            0, item.userNickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (item.hasTailIcon()) {
                        Drawable tailDrawable = item.getVipLevelDrawable(context);
                        tailDrawable.setBounds(
                                0, 0, tailDrawable.getIntrinsicWidth(),
                                tailDrawable.getIntrinsicHeight());
                        builder.setSpan(new VerticalImageSpan(tailDrawable),
                                item.userNickName.length(),
                                item.userNickName.length() + 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                tv_nickname.setText(builder);

                // commentType chooses the content styling. 1 shows the text as it is, 2 and 4
                // recolor a star name and a highlight phrase, and 3 recolors an @mention. Any
                // other value sets no comment text in this branch.
                switch (item.commentType) {
                    case 1:
                        tv_comments.setEText(item.content);
                        break;
                    case 2:
                    case 4:
                        String contentStr = item.content;
                        SpannableString ss = new SpannableString(contentStr);
                        if (!TextUtils.isEmpty(contentStr)) {
                            if (!TextUtils.isEmpty(item.starName) && contentStr.contains(item.starName)) {
                                String starName = TextUtils.isEmpty(item.starName) ? "" : item.starName;
                                // Only the first occurrence is colored. Example: content 'Bob
                                // likes Star' with starName 'Star' gives startIndex 10 and a span
                                // over 10..14.
                                int startIndex = contentStr.indexOf(starName);
                                ss.setSpan(new ForegroundColorSpan(
                                                SZApp.getAppContext().getResources()
                                                        .getColor(R.color.name_6989b7)),
                                        startIndex,
                                        startIndex + (TextUtils.isEmpty(item.starName) ? 0
                                                : item.starName.length()),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            // This check is independent of the star name check, so both colors can
                            // be applied to the same content.
                            if (!TextUtils.isEmpty(item.highLightText)
                                    && contentStr.contains(item.highLightText)) {
                                String highLightText = item.highLightText;
                                int startIndex = contentStr.indexOf(highLightText);
                                ss.setSpan(new ForegroundColorSpan(
                                                SZApp.getAppContext().getResources()
                                                        .getColor(R.color.red_ff5831)),
                                        startIndex,
                                        startIndex + (TextUtils.isEmpty(highLightText) ? 0
                                                : highLightText.length()),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }

                        tv_comments.setEText(ss);
                        break;
                    case 3:
                        String content = item.content;

                        // If the mention is not found, the span starts at 0, and Math.min keeps
                        // the end inside the text. Example: 'hi @Lea' with starName 'Lea' gives
                        // index 3 and end min(7, 7) = 7. 'hello' gives index 0 and end min(4, 5) =
                        // 4, which colors the first four characters.
                        int index = content.indexOf("@" + item.starName) == -1 ? 0 : content.indexOf("@" + item.starName);

                        SpannableString spanText = new SpannableString(item.content);
                        spanText.setSpan(new ForegroundColorSpan(
                                SZApp.getAppContext().getResources().getColor(R.color.name_6989b7)),
                                index,
                                Math.min(index + item.starName.length() + 1, content.length()),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_comments.setEText(spanText);
                        break;
                }
                time.setText(FormatUtil.formatTime(item.createTime));
            } else {
                // Rows that are not type 2 write the name in front of the comment inside
                // tv_comments instead of in a view of its own.
                tv_nickname.setVisibility(View.GONE);
                String mUserName = item.userNickName;
                int color;

                if (item.isVip()) {
                    color = context.getResources().getColor(R.color.txt_color_edb727);
                } else {
                    color = context.getResources().getColor(R.color.txt_color_cc363636);
                }
                String txtPingLun = "：";
                // Tail-icon rows get two spaces after the name, and the first space later carries
                // the icon. Other rows get the txtPingLun separator. Example: 'Amy' and 'hello'
                // give 'Amy  hello' with an icon, or Amy, the separator and hello without one.
                String content = new StringBuilder(item.content)
                        .insert(0, mUserName + (item.hasTailIcon() ? "  " : txtPingLun)).toString();
                SpannableStringBuilder builder = FaceParser.getExpressionString(new SpannableStringBuilder().append(content), 1);
                // Holds a span object plus its start and end, so the single setSpan call below
                // applies whichever case was chosen.
                Object[] spans = new Object[]{};
                if (item.hasTailIcon() && !TextUtils.isEmpty(mUserName)) {
                    builder.setSpan(new ForegroundColorSpan(color),
                            0, mUserName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    Drawable tailDrawable = item.getVipLevelDrawable(context);
                    tailDrawable.setBounds(
                            0, 0, tailDrawable.getIntrinsicWidth(),
                            tailDrawable.getIntrinsicHeight());

                    spans = new Object[]{
                            new VerticalImageSpan(tailDrawable),
                            mUserName.length(),
                            mUserName.length() + 1
                    };
                } else {
                    // Without a tail icon the color covers the name plus the one-character
                    // separator, for example 0..4 for 'Amy'. An empty name gives 0..0.
                    spans = new Object[]{
                            new ForegroundColorSpan(color),
                            0,
                            TextUtils.isEmpty(mUserName) ? 0 : (mUserName.length() + 1)
                    };
                }
                builder.setSpan(spans[0],
                        (int) spans[1], (int) spans[2], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // This name color span is set in both cases. With a tail icon it also covers the
                // icon position, for example 0..4 for 'Amy'.
                builder.setSpan(new ForegroundColorSpan(color),
                        0, TextUtils.isEmpty(mUserName) ? 0 : (mUserName.length() + 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Offsets are searched in the merged string, so they include the name prefix. A
                // star name or highlight that also occurs in the nickname matches there first.
                // commentType 1 and unlisted values add no spans.
                switch (item.commentType) {
                    case 2:
                    case 4:
                        if (!TextUtils.isEmpty(item.starName) && content.contains(item.starName)) {
                            String starName = TextUtils.isEmpty(item.starName) ? "" : item.starName;
                            int startIndex = content.indexOf(starName);
                            builder.setSpan(new ForegroundColorSpan(
                                            SZApp.getAppContext().getResources()
                                                    .getColor(R.color.name_6989b7)),
                                    startIndex,
                                    startIndex + (TextUtils.isEmpty(item.starName) ? 0
                                            : item.starName.length()),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (!TextUtils.isEmpty(item.highLightText)
                                && content.contains(item.highLightText)) {
                            String highLightText = item.highLightText;
                            int startIndex = content.indexOf(highLightText);
                            builder.setSpan(new ForegroundColorSpan(
                                            SZApp.getAppContext().getResources()
                                                    .getColor(R.color.red_ff5831)),
                                    startIndex,
                                    startIndex + (TextUtils.isEmpty(highLightText) ? 0
                                            : highLightText.length()),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        break;
                    case 3:
                        // Same fallback as the type 2 branch: a missing @mention starts the span
                        // at 0, and the end is clamped to the merged text length.
                        int startIndex = content.indexOf("@" + item.starName);
                        if (startIndex == -1) startIndex = 0;
                        builder.setSpan(new ForegroundColorSpan(
                                        SZApp.getAppContext().getResources().getColor(
                                                R.color.name_6989b7)),
                                startIndex,
                                Math.min(startIndex + item.starName.length() + 1, content.length()),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                }
                tv_comments.setText(builder);
            }
        }
    }

    /**
     * Refreshes the list first and then fires the listener, so the callback sees data that has
     * already been notified. A null listener is skipped.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (listener != null) {
            listener.onNotify();
        }
    }

    private OnNotifyListener listener;

    public void setOnNotifyListener(OnNotifyListener listener) {
        this.listener = listener;
    }

    public void setImgClickListener(OnImgClickListener imgClickListener) {
        this.imgClickListener = imgClickListener;
    }

}
