/*
 * Shows a list of comments in a RecyclerView, optionally below one header view. setData swaps in
 * the comment list and refreshes every row. Each comment row is a CommentViewHolder whose views
 * are bound by ButterKnife and filled in onBindViewHolder, and it reports taps through
 * CommentsClickListener. The bound CommentsInfo is stored as the tag of the nickname view, and
 * this tag is how the click handlers find the comment of a recycled row. getChildViewHeight reuses
 * the same binding to measure one row offscreen.
 */
package com.quavelio.starspace.module.headlines.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.headlines.model.CommentsInfo;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.ui.TimeRuleView;
import com.quavelio.starspace.ui.user.UserLogo;
import com.quavelio.starspace.ui.user.UserNameView;
import com.quavelio.starspace.ui.user.UserPlateView;

import java.util.List;

public class NewsCommentAdapter
    extends RecyclerView.Adapter {
  private CommentsClickListener mListener;
  private LayoutInflater mInflater;
  /**
   * View types; every position other than the header is CONTENT.
   */
  public static final int HEAD = 0;
  public static final int CONTENT = 1;
  /**
   * Null until setData is called; the given list is kept by reference.
   */
  private List<CommentsInfo> mDatas;
  private Context mContext;

  private View headView;

  public void addHeadView(View headView) {
    this.headView = headView;
  }

  /**
   * 获取Position
   */
  private int getDataPosition(int position) {
    // With a header, position 4 maps to comment index 3; position 0 is left as is because callers
    // return early for HEAD.
    if (headView != null && position > 0) {
      return position - 1;
    }
    return position;
  }

  /**
   * 回调接口
   */
  public interface CommentsClickListener {
    /**
     * 点击评论
     */
    void onCommentClick(CommentsInfo info);

    /**
     * 点击评论用户
     */
    void onUserClick(CommentsInfo info);
  }

  /**
   * 设置监听
   */
  public void setmListener(CommentsClickListener mListener) {
    // Optional: every click handler skips the callback when this is null.
    this.mListener = mListener;
  }

  /**
   * 构造函数
   */
  public NewsCommentAdapter(Context context) {
    this.mContext = context;
    mInflater = LayoutInflater.from(mContext);
  }

  /**
   * 获取子item 高
   */
  public int getChildViewHeight(int position, ViewGroup viewGroup) {
    // Inflates a throwaway row and binds it through onBindViewHolder so the height reflects real
    // content; position is an adapter position, so with a header set, position 0 binds nothing and
    // an unfilled row is measured.
    View itemView = mInflater.inflate(R.layout.item_fandom_topic_comment, viewGroup, false);

    CommentViewHolder viewHolder = new CommentViewHolder(itemView);
    onBindViewHolder(viewHolder, position);

    //不限制大小测量
    int specHeightSize = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    int specWidthSize = specHeightSize;
    int specWidthMode = specHeightSize;
    itemView.measure(specWidthSize, specWidthMode);
    return itemView.getMeasuredHeight();
  }

  @Override
  public int getItemCount() {
    if (mDatas == null) {
      // A header alone counts as one row before any data is set; three comments plus a header give
      // four.
      return headView == null ? 0 : 1;
    }
    return headView == null ? mDatas.size() : mDatas.size() + 1;
  }

  @Override
  public int getItemViewType(int position) {
    if (headView != null && position == 0) {
      return HEAD;
    }
    return CONTENT;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    int type = getItemViewType(position);
    if (type == HEAD) {
      return;
    }
    CommentsInfo mData = mDatas.get(getDataPosition(position));
    CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
    //设置头像
    commentViewHolder.portrait.setPortrait(mData.commentUserImg, mData.userType);
    //设置昵称
    commentViewHolder.nickname.setNickname(mData.commentNickName, mData.userType, mData.commentUserVipLevel);
    //星球计划
    commentViewHolder.mUserPlateView.setPlate(mData.vipTitle);
    //设置时间
    commentViewHolder.timeRuleView.setTime(mData.createTime);
    //设置评论
    setCommentText(mData, commentViewHolder.tvComment);

    // Only userType 1 shows the star mark; INVISIBLE rather than GONE keeps its space in the
    // layout.
    if (mData.userType == 1) {
      commentViewHolder.starMarkIc.setVisibility(View.VISIBLE);
    } else {
      commentViewHolder.starMarkIc.setVisibility(View.INVISIBLE);
    }
    // The click handlers read this tag back, so it is set on every bind to stay in step with
    // recycled rows.
    commentViewHolder.nickname.setTag(mData);
  }

  private void setCommentText(CommentsInfo mData, EmojiTextView tvComment) {
    // Without a reply target the content is shown as is. Otherwise the reply_comment string is
    // formatted with the replied-to nickname, coloured, and passed to setEText together with the
    // content.
    if (TextUtils.isEmpty(mData.replyCommentNickName)) {
      tvComment.setText(mData.content);
    } else {//回复
      SpannableStringBuilder replyText =
          new SpannableStringBuilder(
              tvComment.getContext().getString(R.string.reply_comment, mData.replyCommentNickName));
      ForegroundColorSpan colorSpan =
          new ForegroundColorSpan(tvComment.getContext().getResources().getColor(R.color.widget_focus));
      ForegroundColorSpan grayColorSpan =
          new ForegroundColorSpan(tvComment.getContext().getResources().getColor(R.color.text_a90));
      // replyCommentUserType 3 uses widget_focus and every other value uses text_a90. The span
      // runs from offset 2 to one before the end of the prefix, so a 10-character prefix gets
      // characters 2 to 8 coloured; the prefix needs at least three characters for a valid range.
      if (mData.replyCommentUserType == 3) {
        replyText.setSpan(colorSpan, 2, replyText.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      } else {
        replyText.setSpan(grayColorSpan, 2, replyText.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      }

      tvComment.setEText(replyText, mData.content);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
    RecyclerView.ViewHolder holder;
    if (type == HEAD) {
      // The header holder is an anonymous subclass wrapping headView, since
      // RecyclerView.ViewHolder is abstract.
      holder = new RecyclerView.ViewHolder(headView) {
      };
    } else {
      View itemView = mInflater.inflate(R.layout.item_fandom_topic_comment, viewGroup, false);
      holder = new CommentViewHolder(itemView);
    }

    return holder;
  }

  /**
   * Inner, non-static class so its handlers can reach the adapter's mListener.
   */
  class CommentViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.portrait)
    UserLogo portrait;
    @Bind(R.id.nickname)
    UserNameView nickname;
    @Bind(R.id.tv_time)
    TimeRuleView timeRuleView;
    @Bind(R.id.tv_comment)
    EmojiTextView tvComment;
    @Bind(R.id.star_mark_ic)
    ImageView starMarkIc;
    /**
     * 星球计划
     */
    @Bind(R.id.user_plate)
    UserPlateView mUserPlateView;

    public CommentViewHolder(View itemView) {
      super(itemView);
      // Fills the @Bind fields and hooks the @OnClick methods up to this row's views.
      ButterKnife.bind(this, itemView);
    }

    @OnClick(R.id.portrait)
    void onUserAvatarClick() {
      if (mListener != null) {
        // Avatar taps report a user click with the comment currently bound to this row.
        mListener.onUserClick((CommentsInfo) nickname.getTag());
      }
    }

    @OnClick(R.id.nickname)
    void onUserNameClick() {
      if (mListener != null) {
        mListener.onCommentClick((CommentsInfo) nickname.getTag());
      }
    }

    @OnClick(R.id.ll_comment)
    void onCommentClick() {
      if (mListener != null) {
        mListener.onCommentClick((CommentsInfo) nickname.getTag());
      }
    }
  }

  public void setData(List<CommentsInfo> list) {
    // The list is stored as given, and notifyDataSetChanged redraws every row, including the
    // header.
    this.mDatas = list;
    this.notifyDataSetChanged();
  }
}
