/*
 * Binds a moment's comments into recycled rows. getView inflates item_detail_comment only when no
 * row is recycled and keeps an Item holder in the row's tag. Item.setData fills the avatar, name,
 * star mark, reply-prefixed content and time. The same holder is the click listener for the row,
 * the avatar and the name, and it reports the bound comment to the CommentListListener.
 */
package com.quavelio.starspace.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.Comment;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.ui.user.UserLogo;
import com.quavelio.starspace.ui.user.UserNameView;
import com.quavelio.starspace.utils.FormatUtil;

import java.util.List;

/**
 * ListView adapter for a moment's comments. Taps on the avatar or name open the commenter's page,
 * taps anywhere else on the row open the comment menu. The list is the caller's, so the caller
 * calls notifyDataSetChanged after changing it.
 */
public class MomentCommentsAdapter extends BaseAdapter {
    private Context mContext;
    private List<Comment> mComments;
    /**
     * Called on every tap without a null check, so a listener is required.
     */
    private CommentListListener mListener;

    public MomentCommentsAdapter(Context context, List<Comment> comments, CommentListListener listener) {
        mContext = context;
        mComments = comments;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mComments.size();
    }

    @Override
    public Comment getItem(int position) {
        return mComments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item item;
        if (convertView == null) {
            // Passing parent with false gives the row its layout params without attaching it,
            // because the ListView adds the returned row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_detail_comment, parent, false);
            item = new Item(convertView);
            // The holder is kept in the tag so a recycled row skips the findViewById lookups.
            convertView.setTag(item);
        } else {
            item = (Item) convertView.getTag();
        }
        item.setData(mComments.get(position));
        return convertView;
    }

    public interface CommentListListener {
        void onCommentClicked(Comment comment);

        void onUserClicked(long userId, int userType);
    }

    /**
     * Holder for one comment row. mData is the comment last bound and is what the clicks report.
     */
    class Item implements View.OnClickListener {
        UserLogo mAvatar;
        UserNameView mNameTxt;
        EmojiTextView mContentTxt;
        TextView mTimeTxt;
        ImageView mStarIdentityImg;

        /**
         * Replaced on each setData, so a recycled row reports the comment it shows now, not the
         * one it was created for.
         */
        private Comment mData;

        Item(View itemView) {
            mAvatar = (UserLogo) itemView.findViewById(R.id.avatar);
            mNameTxt = (UserNameView) itemView.findViewById(R.id.txt_name);
            mContentTxt = (EmojiTextView) itemView.findViewById(R.id.txt_content);
            mTimeTxt = (TextView) itemView.findViewById(R.id.txt_time);
            mStarIdentityImg = (ImageView) itemView.findViewById(R.id.img_star_identity);
            // One listener serves three views, and onClick tells them apart by view id.
            itemView.setOnClickListener(this);
            mAvatar.setOnClickListener(this);
            mNameTxt.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txt_name:
                case R.id.avatar:
                    mListener.onUserClicked(mData.getCommentUserId(), mData.getUserType());
                    break;
                // Any view other than the name or the avatar, in practice the row itself, counts
                // as a tap on the comment.
                default:
                    mListener.onCommentClicked(mData);
                    break;
            }
        }

        void setData(Comment comment) {
            mData = comment;

            mAvatar.setPortrait(mData.getCommentUserImg(), mData.getUserType());
            // Comment carries no VIP level; 0 shows no level icon.
            mNameTxt.setNickname(mData.getCommentNickName(), mData.getUserType(), 0);
            // userType 1 shows the star identity icon. GONE is used instead of INVISIBLE so the
            // icon leaves no gap, and the value is set on every bind so a recycled row does not
            // keep the previous state.
            mStarIdentityImg.setVisibility(mData.getUserType() == 1 ? View.VISIBLE : View.GONE);
            // A non-zero reply id marks a reply: the replied-to nickname is put in front, coloured.
            if (mData.getReplyCommentId() != 0) {
                String replyNickName = mData.getReplyCommentNickName();
                // txt_comment_reply is formatted with the replied-to nickname, and the resulting
                // head is passed ahead of the comment body.
                String nickNameHead = String.format(mContext.getResources().getString(R.string.txt_comment_reply), replyNickName);
                SpannableStringBuilder spanStr = new SpannableStringBuilder(nickNameHead);
                // A reply target with userType 3 gets the widget_focus colour and everyone else
                // gets iTextColor2; the commenter's name below follows the same rule.
                int color = mData.getReplyCommentUserType() == 3
                        ? mContext.getResources().getColor(R.color.widget_focus)
                        : mContext.getResources().getColor(R.color.iTextColor2);
                // The nickname is searched for because its position depends on the string
                // resource. For example, a head of "Reply Ann:" gives start 6, so the span covers
                // 6 to 9. If the nickname is not found, no colour is applied.
                int start = nickNameHead.indexOf(replyNickName);
                if (start >= 0) {
                    spanStr.setSpan(new ForegroundColorSpan(color), start, start + replyNickName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                mContentTxt.setEText(spanStr, mData.getContent());
            } else {
                mContentTxt.setEText(mData.getContent());
            }
            // The colour is set on every bind because a recycled name view keeps the colour of the
            // comment it showed before.
            mNameTxt.setTextColor(mData.getUserType() == 3
                    ? mContext.getResources().getColor(R.color.widget_focus)
                    : mContext.getResources().getColor(R.color.iTextColor2));
            mTimeTxt.setText(FormatUtil.formatTime(mData.getCreateTime()));
        }
    }
}
