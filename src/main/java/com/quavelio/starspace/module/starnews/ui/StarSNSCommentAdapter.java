/*
 * Feeds comment rows from a caller-owned list of StarSNSComment to a BaseAdapter list. getView
 * reuses rows through a ViewHolder kept in the row's tag and writes the commenter's portrait,
 * name, plate, time and text. It also stores the comment in the nickname view's tag. The holder's
 * click methods read that tag back to tell the CommentsClickListener which comment was tapped, so
 * the tag must be set on every bind before any click.
 */
package com.quavelio.starspace.module.starnews.ui;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.starnews.model.StarSNSComment;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.ui.TimeRuleView;
import com.quavelio.starspace.ui.user.UserLogo;
import com.quavelio.starspace.ui.user.UserNameView;
import com.quavelio.starspace.ui.user.UserPlateView;

import java.util.ArrayList;

/**
 * Description：发现，星间，新闻评论信息list的适配器
 */
public class StarSNSCommentAdapter extends BaseAdapter {

    /**
     * This is the caller's list itself, assigned in the constructor. After changing it, the caller
     * must call notifyDataSetChanged, since getCount reads its size directly.
     */
    private ArrayList<StarSNSComment> mDataSet;

    /**
     * May be null; each click method checks it before calling.
     */
    private CommentsClickListener mListener;

    public StarSNSCommentAdapter(ArrayList<StarSNSComment> mComments, CommentsClickListener listener) {
        this.mDataSet = mComments;
        mListener = listener;
    }

    @Override public int getCount() {
        return mDataSet.size();
    }

    @Override public Object getItem(int position) {
        return mDataSet.get(position);
    }

    @Override public long getItemId(int position) {
        // Row ids are only positions, so they do not stay with an item across inserts or removals.
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is offered, so a new row is inflated and its
        // holder saved in the tag; otherwise the recycled row's holder is reused.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_fandom_topic_comment, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StarSNSComment comment = mDataSet.get(position);

        holder.portrait.setPortrait(comment.commentUserImg,comment.userType);
        holder.nickname.setNickname(comment.commentNickName,comment.userType,comment.commentUserVipLevel);
        holder.mUserPlateView.setPlate(comment.vipTitle);
        holder.timeRuleView.setTime(comment.createTime);

        setCommentText(comment, holder.tvComment);

        //星人显示标志
        if (comment.userType == 1) {
            holder.starMarkIc.setVisibility(View.VISIBLE);
        } else {
            holder.starMarkIc.setVisibility(View.INVISIBLE);
        }

        // This is rewritten on every bind so that a recycled row's click handlers report the
        // comment now shown, not the one the row last held.
        holder.nickname.setTag(comment);

        return convertView;
    }

    /**
     * 设置回复评论的字体
     */
    private void setCommentText(StarSNSComment comment, EmojiTextView commentTv) {

        // With no reply target, the text is the plain content. Otherwise a reply prefix from the
        // string resource is colored from index 2 up to one before its end, with widget_focus when
        // replyCommentUserType is 3 and text_a90 in other cases, and is passed with the content to
        // setEText.
        if (TextUtils.isEmpty(comment.replyCommentNickName)) {
            commentTv.setText(comment.content);
        } else {
            SpannableStringBuilder ssb = new SpannableStringBuilder(
                    commentTv.getContext().getString(R.string.reply_comment, comment.replyCommentNickName));

            ForegroundColorSpan whiteSpan = new ForegroundColorSpan(commentTv.getContext().getResources().getColor(R.color.widget_focus));
            ForegroundColorSpan grayspan = new ForegroundColorSpan(commentTv.getContext().getResources().getColor(R.color.text_a90));
            if (comment.replyCommentUserType == 3) {
                ssb.setSpan(whiteSpan, 2,ssb.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }else{
                ssb.setSpan(grayspan, 2,ssb.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

            commentTv.setEText(ssb, comment.content);
        }
    }

    final class ViewHolder {

        @Bind(R.id.portrait)
        UserLogo portrait;
        @Bind(R.id.nickname)
        UserNameView nickname;
        @Bind(R.id.user_plate)
        UserPlateView mUserPlateView;
        @Bind(R.id.tv_time)
        TimeRuleView timeRuleView;
        @Bind(R.id.tv_comment)
        EmojiTextView tvComment;
        @Bind(R.id.star_mark_ic)
        ImageView starMarkIc;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * Reads the comment from the nickname's tag, which getView sets, so the portrait click
         * reports the same comment as the row.
         */
        @OnClick(R.id.portrait) final void onUserAvatarClick() {
            if (mListener != null) {
                mListener.onUserClick((StarSNSComment) nickname.getTag());
            }
        }

        @OnClick(R.id.ll_comment) final void onCommentClick() {
            if (mListener != null) {
                mListener.onCommentClick((StarSNSComment) nickname.getTag());
            }
        }

        @OnClick(R.id.nickname) final void onUserNameClick() {
            if (mListener != null) {
                mListener.onCommentClick((StarSNSComment) nickname.getTag());
            }
        }
    }

    public interface CommentsClickListener {
        void onUserClick(StarSNSComment comment);

        void onCommentClick(StarSNSComment comment);
    }

}
