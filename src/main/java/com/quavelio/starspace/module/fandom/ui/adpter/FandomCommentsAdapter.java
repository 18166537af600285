/*
 * Lists a topic's comments from a caller-owned ArrayList and binds the author's avatar, name,
 * plate, time and comment text into recycled rows. Authors whose userType is 1 are marked with a
 * star icon, and a reply gets a coloured prefix naming the user it answers. Each bind stores the
 * row's FandomComment as the nickname view's tag. The ViewHolder click handlers read that tag back
 * to tell the CommentsClickListener which comment was touched.
 */
package com.quavelio.starspace.module.fandom.ui.adpter;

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
import com.quavelio.starspace.module.fandom.model.FandomComment;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.ui.TimeRuleView;
import com.quavelio.starspace.ui.user.UserLogo;
import com.quavelio.starspace.ui.user.UserNameView;
import com.quavelio.starspace.ui.user.UserPlateView;

import java.util.ArrayList;

public class FandomCommentsAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so the caller's later changes show after
     * notifyDataSetChanged; it must not be null because getCount reads its size.
     */
    private ArrayList<FandomComment> mDataSet;
    private CommentsClickListener    mListener;

    public FandomCommentsAdapter( ArrayList<FandomComment> data, CommentsClickListener listener) {
        mDataSet = data;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = View.inflate(parent.getContext(), R.layout.item_fandom_topic_comment, null);
            // The ViewHolder constructor binds fields and click handlers once per inflated row;
            // later binds only refresh the data.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        final FandomComment comment = mDataSet.get(position);
        holder.portrait.setPortrait(comment.userImage,comment.userType);
        holder.nickname.setNickname(comment.userName, comment.userType, comment.vipLevel);
        holder.mUserPlateView.setPlate(comment.vipTitle);
        holder.timeRuleView.setTime(comment.time);
        setCommentText(comment, holder.tvComment);
        if(comment.userType ==1 ){
            //判断是否显示小明星标志
            holder.starMarkIc.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
            // between star and non-star authors.
            holder.starMarkIc.setVisibility(View.INVISIBLE);
        }
        // The ViewHolder click handlers read this tag, so it must be refreshed on every bind or a
        // recycled row would report the comment it showed before.
        holder.nickname.setTag(comment);
        return convertView;
    }

    private void setCommentText(FandomComment bean, EmojiTextView textView){
        // No replied-to user means a plain comment; a null name and an empty name both count as
        // none.
        if (TextUtils.isEmpty(bean.commentedUserName)){
            textView.setText(bean.commentContent);
        }else{
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(textView.getContext().getString(R.string.reply_comment,bean.commentedUserName));
            ForegroundColorSpan span = new ForegroundColorSpan(textView.getContext().getResources().getColor(R.color.widget_focus));
            ForegroundColorSpan span2 = new ForegroundColorSpan(textView.getContext().getResources().getColor(R.color.text_a90));
            // The span runs from index 2 to one before the end of the formatted prefix; for a
            // 10-character prefix that covers characters 2 through 8. commentedUserType 3 gets the
            // widget_focus colour, and any other value gets text_a90.
            if(bean.commentedUserType==3){
                //是明星，样式显示为样式1
                stringBuilder.setSpan(span, 2, stringBuilder.length()-1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }else{
                //其它，样式显示为2
                stringBuilder.setSpan(span2, 2, stringBuilder.length()-1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            textView.setEText(stringBuilder, bean.commentContent);
        }
    }

    final class ViewHolder{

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
        ImageView starMarkIc;    //是否明星

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.ll_comment)
        final void onCommentClick(){
            // A null listener drops the click; this holds for all three handlers.
            if(mListener!=null){
                mListener.onCommentClick((FandomComment)nickname.getTag());
            }
        }

        @OnClick(R.id.portrait)
        final void onUserAvatarClick(){
            if(mListener!=null){
                mListener.onUserClick((FandomComment)nickname.getTag());
            }
        }

        /**
         * Tapping the name reports onCommentClick, the same as tapping the comment area.
         */
        @OnClick(R.id.nickname)
        final void onUserNameClick(){
            if(mListener!=null){
                mListener.onCommentClick((FandomComment)nickname.getTag());
            }
        }
    }

    /**
     * onUserClick comes from the avatar; onCommentClick comes from the comment area and the
     * nickname.
     */
    public interface CommentsClickListener{
        void onUserClick(FandomComment bean);
        void onCommentClick(FandomComment bean);
    }
}
