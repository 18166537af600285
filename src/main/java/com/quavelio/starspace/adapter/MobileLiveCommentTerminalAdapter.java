/*
 * Renders live-stream comments with one extra head row placed after the last comment, at position
 * datas.size(). Comments arrive through add or addAll. Each of these calls notifyDataSetChanged,
 * which also reports the row count, head row included, to an optional OnNotifyListener. getView
 * builds an emoji-parsed, coloured line per comment styled by commentType, and dims the row just
 * before firstVisibleItem. Tapping a portrait opens a star or user home screen.
 */
package com.quavelio.starspace.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.activity.StarHomeActivity;
import com.quavelio.starspace.bean.live.VideoComments;
import com.quavelio.starspace.module.fandom.ui.UserHomeFm;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.ui.user.UserPortrait;
import com.quavelio.starspace.utils.FaceParser;

import java.util.ArrayList;
import java.util.List;

public class MobileLiveCommentTerminalAdapter extends BaseAdapter {

    public static final float HEAD_ALPHA = 0.4F;


    public interface OnNotifyListener {

        void onNotify(int count);
    }

    private Context context;

    private final List<VideoComments> datas = new ArrayList<VideoComments>();

    private int currentHeadHeight;

    /**
     * Set from outside through setFirstVisibleItem. Setting it does not refresh rows; it takes
     * effect on the next getView.
     */
    private int firstVisibleItem;

    private OnNotifyListener onNotifyListener;

    public MobileLiveCommentTerminalAdapter(Context context) {
        this.context = context;
    }

    public void add(VideoComments entity) {
        // A null entity is ignored without a refresh; addAll adds lists as given.
        if (entity == null) {
            return;
        }

        datas.add(entity);
        notifyDataSetChanged();
    }

    /**
     * The index must lie between 0 and datas.size(), or List.addAll throws
     * IndexOutOfBoundsException.
     */
    public void addAll(int position, List<VideoComments> all) {
        datas.addAll(position, all);
        notifyDataSetChanged();
    }

    public void addAll(List<VideoComments> all) {
        datas.addAll(all);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One more than the comment count to make room for the head row, so an empty adapter still
        // has one row.
        return datas.size() + 1;
    }

    public int getFirstVisibleItem() {
        return firstVisibleItem;
    }

    @Override
    public VideoComments getItem(int i) {
        if (i == datas.size()) {
            return null;
        }
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Returns the first non-empty seqid found scanning upward from index 0 when polling, or
     * downward from the end otherwise; the head row's null is skipped. With seqids "", "7", "9",
     * polling gives "7" and otherwise "9". If no seqid is non-empty, it returns null.
     */
    public String getMinId(boolean polling) {
        if (polling) {
            for (int i = 0; i < getCount(); i++) {
                VideoComments entity = getItem(i);
                if (entity != null && !TextUtils.isEmpty(entity.seqid)) {
                    return entity.seqid;
                }
            }
        } else {
            for (int i = getCount() - 1; i >= 0; i--) {
                VideoComments entity = getItem(i);
                if (entity != null && !TextUtils.isEmpty(entity.seqid)) {
                    return entity.seqid;
                }
            }
        }
        return null;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused for the head only if it contains v_head, since a comment row
        // may be handed back here. A newly inflated head gets a height of 2 pixels.
        if (position == datas.size()) {
            if (convertView == null || convertView.findViewById(R.id.v_head) == null) {
                convertView = View.inflate(context, R.layout.mobile_live_item_comment_head, null);
                convertView.findViewById(R.id.v_head).getLayoutParams().height = 2;
            }
        } else {
            ViewHolder holder;
            // Reuse requires rl_comment_icon_container, the view the holder wires up, so only a
            // view with it is treated as carrying a ViewHolder tag.
            if (convertView == null || convertView.findViewById(R.id.rl_comment_icon_container) ==
                    null) {
                convertView = View.inflate(context, R.layout.mobile_live_item_comment, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            VideoComments entity = getItem(position);
            holder.comment = entity;
            // Every row not dimmed is set back to full opacity, which clears alpha left over from
            // a recycled row's earlier position.
            convertView.setAlpha(firstVisibleItem - 1 == position ? HEAD_ALPHA : 1);

            // Integer.valueOf throws NumberFormatException when userType is not a decimal integer.
            holder.rl_comment_icon_container.setPortrait(entity.userImg,
                    Integer.valueOf(entity.userType));

            holder.tv_nickname.setText(entity.userNickName + ":");

            int color = entity.isVip() ?
                    context.getResources().getColor(R.color.comments_text_vip_color) :
                    context.getResources().getColor(R.color.comments_text_other_color);
            // The displayed text is the nickname, a colon, then the content, so "Ann" and "hi"
            // give "Ann:hi". All span offsets below are indexes into this string.
            String messageStr = new StringBuilder(entity.content).insert(0,
                    entity.userNickName + ":").toString();
            SpannableStringBuilder builder = new SpannableStringBuilder().append(messageStr);
            builder = FaceParser.getExpressionString(builder, 1);
            //给昵称部分设置前景色
            builder.setSpan(new ForegroundColorSpan(color), 0,
                    TextUtils.isEmpty(entity.userNickName) ? 0 : entity.userNickName.length() + 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            //重置默认背景
            holder.ll_txt.setBackgroundResource(R.drawable.liveshow_sysmsg_bg);
            // Both backgrounds are reset before the type branches because rows are recycled and
            // type 3 switches ll_txt to another drawable.
            convertView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            // Type 1 only changes the text colour. Type 2 also colours the star name and the
            // matched gift name. Type 3 changes the background and colours "@" plus the star name.
            if (1 == entity.commentType) {
                holder.tv_comments.setTextColor(context.getResources().getColor(R.color
                        .comments_text_prompt_color));
            } else if (2 == entity.commentType) {
                holder.tv_comments.setTextColor(context.getResources().getColor(R.color
                        .comments_text_other_color));
                int startIndex = messageStr.indexOf(TextUtils.isEmpty(entity.starName) ? "" : entity
                        .starName);
                String matchGiftName = LiveManager.getMatchStr(TextUtils.isEmpty(entity.giftName) ?
                        "" : entity.giftName);
                // When the match string is not found, giftIndex falls back to 0 and the span runs
                // from the start of the text for the match's length. An empty starName or gift
                // match yields a zero-length span, because indexOf("") is 0.
                int giftIndex = messageStr.indexOf(matchGiftName);
                giftIndex = -1 == giftIndex ? 0 : giftIndex;
                if (-1 != startIndex) {
                    builder.setSpan(new ForegroundColorSpan(SZApp.getAppContext().getResources()
                            .getColor(R.color.main_pink)), startIndex,
                            startIndex + (TextUtils.isEmpty(entity.starName) ? 0 : entity.starName
                                    .length()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                builder.setSpan(new ForegroundColorSpan(SZApp.getAppContext().getResources()
                        .getColor(R.color.comments_text_vip_color)), giftIndex,
                        giftIndex + (TextUtils.isEmpty(matchGiftName) ? 0 : matchGiftName.length
                                ()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (3 == entity.commentType) {
                holder.ll_txt.setBackgroundResource(R.drawable.live_shut_up_bg);
                holder.tv_comments.setTextColor(context.getResources().getColor(R.color
                        .black_text_dark));
                // The span covers "@" plus starName and is clamped to the text length. In
                // "Bo:@Ann" idIndex is 3 and the end is min(3+3+1, 7) = 7.
                int idIndex = messageStr.indexOf("@" + entity.starName);
                idIndex = -1 == idIndex ? 0 : idIndex;
                builder.setSpan(new ForegroundColorSpan(SZApp.getAppContext().getResources()
                        .getColor(R.color.comments_live_text_color)), idIndex,
                        Math.min(idIndex + entity.starName.length() + 1, messageStr.length()),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            holder.tv_comments.setEText(builder);
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // The list is refreshed first, then the listener receives getCount(), which includes the
        // head row; after the first comment arrives it receives 2.
        super.notifyDataSetChanged();
        if (onNotifyListener != null) {
            onNotifyListener.onNotify(getCount());
        }
    }

    public void setCurrentHeadHeight(int currentHeadHeight) {
        this.currentHeadHeight = currentHeadHeight;
    }

    public void setFirstVisibleItem(int firstVisibleItem) {
        this.firstVisibleItem = firstVisibleItem;
    }


    public void setOnNotifyListener(OnNotifyListener onNotifyListener) {
        this.onNotifyListener = onNotifyListener;
    }


    public static class ViewHolder implements View.OnClickListener {

        public VideoComments comment;
        public View rootView;

        public UserPortrait rl_comment_icon_container;
        public TextView tv_nickname;
        public EmojiTextView tv_comments;
        public RelativeLayout ll_txt;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            rl_comment_icon_container = (UserPortrait) rootView.findViewById(R.id
                    .rl_comment_icon_container);
            tv_nickname = (TextView) rootView.findViewById(R.id.tv_name);
            tv_comments = (EmojiTextView) rootView.findViewById(R.id.tv_comments);
            ll_txt = (RelativeLayout) rootView.findViewById(R.id.ll_txt);
            // Only the portrait is clickable. The holder is the listener and reads whichever
            // comment was last stored in it by getView.
            rl_comment_icon_container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_comment_icon_container:
                    if (comment != null) {
                        // userType "1" opens StarHomeActivity with the id as starId; any other
                        // type opens UserHomeFm with it as userId. Long.valueOf throws
                        // NumberFormatException if userId is not numeric.
                        if ("1".equals(comment.userType)) {
                            Intent intent = new Intent(v.getContext(), StarHomeActivity.class);
                            intent.putExtra("starId", Long.valueOf(comment.userId));
                            v.getContext().startActivity(intent);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putLong("userId", Long.valueOf(comment.userId));
                            PublicFmActivity.openFragment(v.getContext(), UserHomeFm.class, bundle);
                        }
                    }
                    break;
            }
        }
    }
}
