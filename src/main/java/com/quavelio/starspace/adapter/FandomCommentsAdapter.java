/*
 * Fills a ListView with fandom comments, each row showing portrait, nickname, time, comment text
 * and a star mark for one user type. getView stores the bound comment as the nickname view's tag,
 * and the ViewHolder's click handlers read it back to tell the CommentsClickListener which comment
 * was tapped. A reply to another user gets a colored header from a string resource, its color
 * chosen by that user's type. The caller's list is used directly, so getCount and getItem follow
 * its current contents.
 */
package com.quavelio.starspace.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.quavelio.starspace.bean.fandom.FandomComment;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.ui.TimeRuleView;
import com.quavelio.starspace.ui.user.UserNickname;
import com.quavelio.starspace.ui.user.UserPortrait;

import java.util.ArrayList;

public class FandomCommentsAdapter extends BaseAdapter {

    private ArrayList<FandomComment> mDataSet;

    CommentsClickListener mListener;

    public FandomCommentsAdapter(ArrayList<FandomComment> dataSet,
                                 CommentsClickListener listener) {
        mDataSet = dataSet;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mDataSet.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder holder = null;
        if (contentView == null) {
            // Inflated without a parent, so the XML root's layout params are not applied; the new
            // holder binds views and click handlers once for each inflated row.
            contentView = View.inflate(parent.getContext(), R.layout.item_fandom_comment, null);
            holder = new ViewHolder(this, contentView);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        FandomComment comment = mDataSet.get(position);
        holder.portrait.setPortrait(comment.userImage, comment.userType);
        holder.nickname.setNickname(comment.userName, comment.userType);
        holder.timeRuleView.setTime(comment.time);
        setCommentText(comment, holder.tvComment);
        // userType 1 shows the star mark. Other types use INVISIBLE rather than GONE, so the mark
        // keeps its space and the row layout does not shift.
        if (comment.userType == 1) {
            holder.starMarkIc.setVisibility(View.VISIBLE);
        } else {
            holder.starMarkIc.setVisibility(View.INVISIBLE);
        }
        // Tagging the nickname with this comment keeps the click handlers pointing at this row's
        // comment after the view is recycled for another position.
        holder.nickname.setTag(comment);

        return contentView;

    }

    /**
     * Without a replied-to user name, the content is shown as is. Otherwise the formatted
     * R.string.fandom_comment_content with that name is colored from index 2 up to, but not
     * including, its last character, so a 12-character header gets indices 2 to 10. The header and
     * content then go to setEText together.
     */
    private void setCommentText(FandomComment comment, EmojiTextView tvComment) {
        if (TextUtils.isEmpty(comment.commentedUserName)) {
            tvComment.setText(comment.commentContent);
        } else {
            SpannableStringBuilder style = new SpannableStringBuilder(tvComment.getContext()
                    .getString(R.string.fandom_comment_content, comment.commentedUserName));
            ForegroundColorSpan starSpan = new ForegroundColorSpan(tvComment
                    .getContext().getResources().getColor(R.color.magenta_btn));
            ForegroundColorSpan commonSpan = new ForegroundColorSpan(tvComment
                    .getContext().getResources().getColor(R.color.green_light));
            // Replies to a user of type 3 use the magenta color; all other types get the light
            // green.
            if (comment.commentedUserType == 3) {
                style.setSpan(starSpan, 2, style.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                style.setSpan(commonSpan, 2, style.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            tvComment.setEText(style, comment.commentContent);
        }
    }


    static final class ViewHolder {

        final FandomCommentsAdapter adapter;

        @Bind(R.id.portrait)
        UserPortrait portrait;

        @Bind(R.id.nickname)
        UserNickname nickname;
        @Bind(R.id.time_rule)
        TimeRuleView timeRuleView;
        @Bind(R.id.comment)
        EmojiTextView tvComment;
        @Bind(R.id.star_mark)
        ImageView starMarkIc;

        public ViewHolder(FandomCommentsAdapter adapter, View contentView) {
            this.adapter = adapter;
            ButterKnife.bind(this, contentView);
        }

        /**
         * Tapping the row or the nickname both report onCommentClick, while only the portrait
         * reports onUserClick. Each handler skips the call when no listener is set.
         */
        @OnClick(R.id.comment_item)
        final void onCommentClick() {
            if (adapter.mListener != null) {
                adapter.mListener.onCommentClick((FandomComment) nickname.getTag());
            }
        }

        @OnClick(R.id.nickname)
        final void onUserNameClick() {
            if (adapter.mListener != null) {
                adapter.mListener.onCommentClick((FandomComment) nickname.getTag());
            }
        }

        @OnClick(R.id.portrait)
        final void onUserAvatarClick() {
            if (adapter.mListener != null) {
                adapter.mListener.onUserClick((FandomComment) nickname.getTag());
            }
        }

    }

    public interface CommentsClickListener {
        void onUserClick(FandomComment fandomComment);

        void onCommentClick(FandomComment fandomComment);

    }

}
