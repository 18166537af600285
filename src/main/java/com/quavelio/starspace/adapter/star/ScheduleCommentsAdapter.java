package com.quavelio.starspace.adapter.star;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.ScheduleComment;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.ui.user.UserLogo;
import com.quavelio.starspace.ui.user.UserNameView;
import com.quavelio.starspace.ui.user.UserPlateView;
import com.quavelio.starspace.utils.FormatUtil;

import java.util.List;

public class ScheduleCommentsAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<ScheduleComment> mComments;

    private CommentListListener mListener;

    public ScheduleCommentsAdapter(Context context, List<ScheduleComment> comments, CommentListListener listener) {
        mContext = context;
        mComments = comments;
        mListener = listener;
    }

    /**
     * The list must be non-null, because size() is called on it directly.
     */
    @Override
    public int getItemCount() {
        return mComments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Item) holder).setView(position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Item(LayoutInflater.from(mContext).inflate(R.layout.item_detail_comment, parent, false));
    }

    public interface CommentListListener {
        void onCommentClicked(ScheduleComment comment);
        void onUserClicked(long userId, int userType);
    }


    /**
     * Holds one comment row; mData is set on each bind and read by the click handlers, so clicks
     * always act on the latest bound comment.
     */
    class Item extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View mRootView;

        UserLogo mAvatar;
        UserNameView mNameTxt;
        UserPlateView mUserPlateView;
        EmojiTextView mContentTxt;
        TextView mTimeTxt;
        ImageView mStarIdentityImg;

        private ScheduleComment mData;

        public Item(View itemView) {
            super(itemView);

            this.mRootView = itemView;
            mAvatar = (UserLogo) itemView.findViewById(R.id.avatar);
            mNameTxt = (UserNameView) itemView.findViewById(R.id.txt_name);
            mUserPlateView = (UserPlateView) itemView.findViewById(R.id.user_plate);
            mContentTxt = (EmojiTextView) itemView.findViewById(R.id.txt_content);
            mTimeTxt = (TextView) itemView.findViewById(R.id.txt_time);
            mStarIdentityImg = (ImageView) itemView.findViewById(R.id.img_star_identity);
            // The root row gets a listener as well as the avatar and name, and onClick tells them
            // apart by view id.
            mRootView.setOnClickListener(this);
            mAvatar.setOnClickListener(this);
            mNameTxt.setOnClickListener(this);
        }

        public View getRootView() {
            return mRootView;
        }

        /**
         * 前往个人主页
         */
        public void goToHomePage() {
            mListener.onUserClicked(mData.getCommentUserId(), mData.getUserType());
        }

        @Override
        public void onClick(View v) {
            // A tap on the avatar or name opens the commenter's home page through onUserClicked; a
            // tap with any other id, such as the root row, reports the whole comment.
            switch (v.getId()) {
                case R.id.txt_name:
                case R.id.avatar:
                    goToHomePage();
                    break;
                default:
                    mListener.onCommentClicked(mData);
                    break;
            }

        }

        public void setData(ScheduleComment comment) {
            mData = comment;

            mAvatar.setPortrait(mData.getCommentUserImg(), mData.getUserType());
            mNameTxt.setNickname(mData.getCommentNickName(), mData.getUserType(), mData.getVipLevel());
            mUserPlateView.setPlate(mData.getVipTitle());
            // The star badge is shown only for user type 1 and removed from layout for all other
            // types.
            mStarIdentityImg.setVisibility(mData.getUserType() == 1 ? View.VISIBLE : View.GONE);
            // A non-zero reply id marks this comment as a reply, which gets a "reply to nickname"
            // prefix before the content.
            if (mData.getReplyCommentId() != 0) {
                String replyNickName = mData.getReplyCommentNickName();
                String nickNameHead = String.format(mContext.getResources().getString(R.string.txt_comment_reply), replyNickName);
                SpannableStringBuilder spanStr = new SpannableStringBuilder(nickNameHead);
                int color;
                // The replied-to user's name is drawn in the focus color for user type 3 and in
                // the normal text color for every other type.
                switch (mData.getReplyCommentUserType()) {
                    case 3:
                        color = mContext.getResources().getColor(R.color.widget_focus);
                        break;
                    default:
                        color = mContext.getResources().getColor(R.color.iTextColor2);
                        break;
                }
                // The color span assumes the nickname starts at offset 3 of the formatted string.
                // For a nickname of length 4 the span covers characters 3 to 7. If the string
                // resource moves the nickname, the color lands on the wrong characters.
                spanStr.setSpan(new ForegroundColorSpan(color), 3, replyNickName.length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mContentTxt.setEText(spanStr, mData.getContent());
            } else {
                mContentTxt.setEText(mData.getContent());
            }

            // The commenter's own name follows the same color rule, with type 3 getting the focus
            // color.
            if (mData.getUserType() == 3) {
                mNameTxt.setTextColor(mContext.getResources().getColor(R.color.widget_focus));
            } else {
                mNameTxt.setTextColor(mContext.getResources().getColor(R.color.iTextColor2));
            }
            mNameTxt.setText(mData.getCommentNickName());
            mTimeTxt.setText(FormatUtil.formatTime(mData.getCreateTime()));
        }

        public void setView(int position) {
            // Looks up the comment for this position and fills the row through setData.
            mData = mComments.get(position);
            setData(mData);
        }
    }

    /**
     * Swaps in a new list and calls notifyDataSetChanged, so every visible row is bound again from
     * the new list.
     */
    public void setData(List<ScheduleComment> comments) {
        mComments = comments;
        this.notifyDataSetChanged();
    }

}
