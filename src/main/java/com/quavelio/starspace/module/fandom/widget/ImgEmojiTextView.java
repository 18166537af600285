/*
 * Shows a topic's text with up to two badge icons in front of it, picked by the topic's hot and
 * isLight flags. setImgText first sets visibility: null or empty content hides the view, unless a
 * flag is set, in which case the content becomes a single space and the view stays visible so the
 * badge has text to sit on. For flagged topics it puts one placeholder character per badge before
 * the content and runs the whole string through FaceParser.getExpressionString. It then covers
 * each placeholder with a CenterImageSpan. Topics with neither flag go through the inherited
 * setEText.
 */
package com.quavelio.starspace.module.fandom.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.fandom.model.TopicBean;
import com.quavelio.starspace.ui.CenterImageSpan;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.utils.FaceParser;

public class ImgEmojiTextView extends EmojiTextView {

    /**
     * Context kept from the constructor; only used to load the badge drawables.
     */
    private Context mContext;

    public ImgEmojiTextView(Context context) {
        super(context);
        mContext = context;
    }

    public ImgEmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * topicBean must be non-null. The method may write " " into topicBean.topicContent, so it
     * changes the caller's bean.
     */
    public void setImgText(TopicBean topicBean) {
        if (null == topicBean.topicContent || topicBean.topicContent.equals("")) {
            setVisibility(GONE);
            // Example: content "" with hot=1 and isLight=0 gives content " ", then text "x " with
            // the hot icon over index 0.
            if (topicBean.hot == 1 || topicBean.isLight == 1) {
                topicBean.topicContent = " ";
                setVisibility(VISIBLE);
            }
        } else {
            setVisibility(VISIBLE);
        }

        // placeholder characters at the start of the text are replaced by the icons
        if (topicBean.hot == 1 && topicBean.isLight == 0) {
            // The "x" placeholder at index 0 is the character the hot icon span covers, so the
            // real content starts at index 1.
            String text = "x" + topicBean.topicContent;
            SpannableStringBuilder span = new SpannableStringBuilder().append(text);
            SpannableStringBuilder spannableString = FaceParser.getExpressionString(span, 1);
            Drawable hotDrawable = mContext.getResources().getDrawable(R.mipmap.fans_top_icon);
            if (hotDrawable != null) {
                // The bounds are set to the drawable's intrinsic size so the span draws the icon
                // at its natural size.
                hotDrawable.setBounds(0, 0, hotDrawable.getIntrinsicWidth(), hotDrawable.getIntrinsicHeight());
            }
            // INCLUSIVE_EXCLUSIVE: text inserted at index 0 extends the span, but text inserted at
            // index 1 does not.
            spannableString.setSpan(new CenterImageSpan(hotDrawable), 0, 1, Spanned
                    .SPAN_INCLUSIVE_EXCLUSIVE);
            setText(spannableString);
        } else if (topicBean.isLight == 1 && topicBean.hot == 0) {
            String text = "x" + topicBean.topicContent;
            SpannableStringBuilder span = new SpannableStringBuilder().append(text);
            SpannableStringBuilder spannableString = FaceParser.getExpressionString(span, 1);
            Drawable lightDrawable = mContext.getResources().getDrawable(R.mipmap.fans_jing_icon);
            if (lightDrawable != null) {
                lightDrawable.setBounds(0, 0, lightDrawable.getIntrinsicWidth(), lightDrawable.getIntrinsicHeight());
            }
            spannableString.setSpan(new CenterImageSpan(lightDrawable), 0, 1, Spanned
                    .SPAN_INCLUSIVE_EXCLUSIVE);
            setText(spannableString);
        } else if (topicBean.isLight == 1 && topicBean.hot == 1) {
            // Two placeholders: index 0 gets the hot icon and index 1 the light icon, so the hot
            // badge always comes first.
            String text = "xy" + topicBean.topicContent;
            SpannableStringBuilder span = new SpannableStringBuilder().append(text);
            SpannableStringBuilder spannableString = FaceParser.getExpressionString(span, 1);
            Drawable hotDrawable = mContext.getResources().getDrawable(R.mipmap.fans_top_icon);
            if (hotDrawable != null) {
                hotDrawable.setBounds(0, 0, hotDrawable.getIntrinsicWidth(), hotDrawable.getIntrinsicHeight());
            }
            spannableString.setSpan(new CenterImageSpan(hotDrawable), 0, 1, Spanned
                    .SPAN_INCLUSIVE_EXCLUSIVE);

            Drawable lightDrawable = mContext.getResources().getDrawable(R.mipmap.fans_jing_icon);
            if (lightDrawable != null) {
                lightDrawable.setBounds(0, 0, lightDrawable.getIntrinsicWidth(), lightDrawable.getIntrinsicHeight());
            }
            spannableString.setSpan(new CenterImageSpan(lightDrawable), 1, 2, Spanned
                    .SPAN_INCLUSIVE_EXCLUSIVE);
            setText(spannableString);
        } else {
            // Any other flag pair lands here, including values other than 0 or 1, and also empty
            // unflagged content whose view was just set to GONE.
            setEText(topicBean.topicContent);
        }
    }
}
