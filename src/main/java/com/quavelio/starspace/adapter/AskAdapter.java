/*
 * Binds VideoQue questions into list rows that show an avatar, a nickname and the question text.
 * The nickname gets a colour span and an optional VIP icon, and the question text gets emoji
 * parsing plus a highlight on its "@star" mention. Each row's comment view gets a minimum width
 * worked out from the nickname's display width. Avatar taps go to an OnImgClickListener set
 * through setImgClickListener.
 */
package com.quavelio.starspace.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import baseadapter.AdapterViewHolder;
import baseadapter.BaseListAdapter;

import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.bean.live.VideoQue;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.ui.text.VerticalImageSpan;
import com.quavelio.starspace.utils.DisplayUtil;
import com.quavelio.starspace.utils.FaceParser;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import utils.StringUtils2;

@SuppressWarnings("unchecked")
public class AskAdapter extends BaseListAdapter<VideoQue> {

    /**
     * These view fields are reassigned on every convert call, so between calls they hold the views
     * of the last row bound.
     */
    private TextView tv_nickName;
    private EmojiTextView tv_comments;
    private CircleImageView img;
    private OnImgClickListener imgClickListener;

    public AskAdapter(Context context, int layoutId, List<VideoQue> data) {
        super(context, layoutId, data);
    }


    @Override
    protected void convert(AdapterViewHolder holder, final VideoQue item) {
        tv_nickName = (TextView) holder.getView(R.id.tv_nickname);
        tv_comments = (EmojiTextView) holder.getView(R.id.tv_comments);
        img = (CircleImageView) holder.getView(R.id.img);

        // A new listener is made on each bind so a tap reports the item currently shown in the
        // row.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgClickListener.onImgClick(item);
            }
        });

        ImageLoader.display(img, item.userImg, DisplayConfig.getUserIconOptions());

        String nickName = item.userNickName + " ";
        SpannableStringBuilder nickSp = new SpannableStringBuilder();
        nickSp.append(nickName);
        // Emoji codes are parsed before spans are set, so the span offsets below work on the
        // parsed text.
        nickSp = FaceParser.getExpressionString(nickSp, 1);
        int nickColor = context.getResources().getColor(R.color.txt_color_cc363636);
        if (!TextUtils.isEmpty(item.userNickName)) {
            // The colour covers only the nickname, leaving the trailing space appended above
            // uncoloured.
            nickSp.setSpan(new ForegroundColorSpan(nickColor), 0, item.userNickName.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (item.hasTailIcon()) {
                Drawable drawable = item.getVipLevelDrawable(context);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                // The VIP icon replaces the trailing space, the single character after the
                // nickname.
                nickSp.setSpan(new VerticalImageSpan(drawable), item.userNickName.length(),
                        item.userNickName.length() + 1,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        tv_nickName.setText(nickSp);
        String content = item.content;
        // Only the first "@name" match in the content is highlighted.
        int start = content.indexOf("@" + item.targetStarName);
        SpannableStringBuilder sp = new SpannableStringBuilder();
        sp.append(content);
        sp = FaceParser.getExpressionString(sp, 1);
        if (start != -1) {
            int color = SZApp.getAppContext().getResources().getColor(R.color.name_6989b7);
            // The span length is '@' plus the name; with an empty name it is 0 and no text is
            // coloured.
            int end = TextUtils.isEmpty(item.targetStarName) ? 0 : 1 + item.targetStarName.length();
            sp.setSpan(new ForegroundColorSpan(color), start, end + start,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tv_comments.setText(sp);

        tv_nickName.measure(0, 0);
        // Half the display width is truncated by integer division; a display width of 7 gives 3 *
        // dip2px(14) + dip2px(15), and 100 dp is added for the comment part.
        int nk_w = (StringUtils2.getDisplayWidth(item.userNickName) / 2) * DisplayUtil
                .dip2px(14) + DisplayUtil.dip2px(15);
        int cmt_w = DisplayUtil.dip2px(100);
        tv_comments.setMinimumWidth(nk_w + cmt_w);

    }

    public void setImgClickListener(OnImgClickListener imgClickListener) {
        this.imgClickListener = imgClickListener;
    }

    public interface OnImgClickListener {
        void onImgClick(VideoQue item);
    }

}
