/*
 * Renders short-video comments in a list. Each row shows the author's portrait, nickname, plate,
 * time and comment text, plus a star mark when the source user type is 1. Reply comments get a
 * colored prefix built from a string resource and the target's nickname. Taps on the portrait,
 * nickname and comment area go to one optional CommentsClickListener, and when none is set the
 * taps do nothing.
 */
package com.quavelio.starspace.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.ShortVideoCommentInfo;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.ui.TimeRuleView;
import com.quavelio.starspace.ui.user.UserLogo;
import com.quavelio.starspace.ui.user.UserNameView;
import com.quavelio.starspace.ui.user.UserPlateView;

public class ShortVideoAdapter extends CommonAdapter<ShortVideoCommentInfo> {


    private CommentsClickListener mListener;

    public ShortVideoAdapter(Context context, int layoutId) {
        super(context, layoutId);

    }

    /**
     * Plain comments are set as text. When a target nickname exists, the formatted reply string is
     * colored and passed with the content to setEText.
     */
    private void setCommentText(ShortVideoCommentInfo comment, EmojiTextView commentView) {
        if (TextUtils.isEmpty(comment.getTargetNick())) {
            commentView.setText(comment.getContent());
        } else {
            String replay = commentView.getContext().getString(R.string.reply_comment,
                    comment.getTargetNick());
            SpannableStringBuilder parseSS = new SpannableStringBuilder(replay);
            int color = commentView.getContext().getResources().getColor(R.color.widget_focus);
            int color2 = commentView.getContext().getResources().getColor(R.color.text_a90);
            // The span runs from index 2 up to length minus 1, leaving the first two characters
            // and the last one uncolored. For a reply string of length 10 it covers indices 2 to
            // 8.
            int length = replay.length();
            ForegroundColorSpan cs = new ForegroundColorSpan(color);
            ForegroundColorSpan cs2 = new ForegroundColorSpan(color2);
            // Target user type 3 gets the widget_focus color; any other type gets text_a90.
            if (comment.getTargetUserType() == 3)
                parseSS.setSpan(cs, 2, length - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            else
                parseSS.setSpan(cs2, 2, length - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            commentView.setEText(parseSS, comment.getContent());
        }

    }

    @Override
    public void convert(ViewHolder holder, final ShortVideoCommentInfo itemData, int i) {
        // Display data comes from getItem(i), while the click callbacks pass the itemData
        // argument.
        final ShortVideoCommentInfo info = getItem(i);
        UserLogo logoView = (UserLogo) holder.getView(R.id.portrait);
        UserNameView nickView = (UserNameView) holder.getView(R.id.nickname);
        UserPlateView vipView = (UserPlateView) holder.getView(R.id.user_plate);
        TimeRuleView timeView = (TimeRuleView) holder.getView(R.id.tv_time);
        EmojiTextView commentView = (EmojiTextView) holder.getView(R.id.tv_comment);
        ImageView starIcon = (ImageView) holder.getView(R.id.star_mark_ic);
        View commentsView = holder.getView(R.id.ll_comment);
        logoView.setPortrait(info.getSrcImg(), info.getSrcUserType());
        nickView.setNickname(info.getSrcNick(), info.getSrcUserType(), info.getSrcVipLevel());
        vipView.setPlate(info.getVipTitle());
        timeView.setDateTime(info.getPubTime());
        setCommentText(info, commentView);
        if (info.getSrcUserType() == 1) {
            starIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift
            // between rows with and without the mark.
            starIcon.setVisibility(View.INVISIBLE);
        }

        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onUserClick(itemData);
                }
            }
        });
        // A nickname tap reports onCommentClick, the same callback as the comment area; only the
        // portrait reports onUserClick.
        nickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCommentClick(itemData);
                }
            }
        });
        commentsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCommentClick(itemData);
                }
            }
        });
    }

    public interface CommentsClickListener {
        void onCommentClick(ShortVideoCommentInfo itemData);

        void onUserClick(ShortVideoCommentInfo itemData);
    }

    /**
     * Passing null turns off all three tap callbacks, since each one checks for null before
     * calling.
     */
    public void setmListener(CommentsClickListener listener) {
        this.mListener = listener;
    }
}
