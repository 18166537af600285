/*
 * Feeds the chat conversation list. Each row shows a conversation's partner, taken from a map
 * filled by setChatUserInfo, together with the unread count, last message and time read from the
 * conversation itself. The adapter keeps its own copy of the conversation list. clear redraws the
 * rows, but addAll and setChatUserInfo change the data without notifying, so their changes show
 * only after the next notify call. Taps on a row's content or on its delete button reach the
 * listener with the ChatUserInfo bound to that row.
 */
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.bean.ChatUserInfo;
import com.hyphenate.easeui.widget.SwipeItemLayout;
import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.utils.TimeUtils;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话列表：头像、昵称、最后一条消息、时间和未读数；左滑出现删除
 */
public class EaseConversationAdapter extends RecyclerView.Adapter<EaseConversationAdapter.ConversationHolder> {
    private Context context;
    private List<EMConversation> conversations = new ArrayList<EMConversation>();
    /**
     * The users' details by user id (the conversation id of a one-to-one chat).
     */
    private Map<String, ChatUserInfo> userInfos = new HashMap<String, ChatUserInfo>();
    private OnItemClickListener onItemClickListener;

    public EaseConversationAdapter(Context context, List<EMConversation> conversations) {
        this.context = context;
        if (conversations != null) {
            this.conversations.addAll(conversations);
        }
    }

    public void clear() {
        conversations.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<EMConversation> list) {
        conversations.addAll(list);
    }

    /**
     * Replaces the whole map. If a user appears twice, the later entry is kept.
     */
    public void setChatUserInfo(List<ChatUserInfo> chatUserInfo) {
        userInfos.clear();
        for (ChatUserInfo info : chatUserInfo) {
            userInfos.put(info.getUserId(), info);
        }
    }

    /**
     * @return the row of the conversation with this id, or -1
     */
    public int getConversationPosition(String conversationId) {
        // A linear scan in which the first match wins. A null id never matches, so it gives -1.
        for (int i = 0; i < conversations.size(); i++) {
            if (conversations.get(i).conversationId().equals(conversationId)) {
                return i;
            }
        }
        return -1;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * The details of a user the server did not return yet carry only the id, shown as the name.
     */
    private ChatUserInfo getUserInfo(EMConversation conversation) {
        // This fallback means every row gets some info, so clicks never receive null from here.
        ChatUserInfo info = userInfos.get(conversation.conversationId());
        if (info == null) {
            info = new ChatUserInfo(conversation.conversationId(), conversation.conversationId(), null, null, 0);
        }
        return info;
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    @Override
    public ConversationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConversationHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_conversation, parent, false));
    }

    @Override
    public void onBindViewHolder(ConversationHolder holder, int position) {
        EMConversation conversation = conversations.get(position);
        ChatUserInfo info = getUserInfo(conversation);
        // Stored on the holder so that a click reports the user of whichever conversation the
        // recycled row shows now.
        holder.info = info;
        holder.nameTv.setText(info.getNickName());
        ImageLoader.display(holder.avatarIv, info.getUserImg(), DisplayConfig.getUserIconOptions());

        int unread = conversation.getUnreadMsgCount();
        if (unread > 0) {
            holder.unreadTv.setVisibility(View.VISIBLE);
            // more than 99 shows as 99+
            holder.unreadTv.setText(unread > 99 ? "99+" : String.valueOf(unread));
        } else {
            holder.unreadTv.setVisibility(View.GONE);
        }

        EMMessage last = conversation.getLastMessage();
        if (last != null) {
            holder.timeTv.setText(TimeUtils.getTimestampString(last.getMsgTime()));
            // A last message of any type other than text shows as the picture label in brackets.
            if (last.getType() == EMMessage.Type.TXT) {
                holder.messageTv.setEText(((EMTextMessageBody) last.getBody()).getMessage());
            } else {
                holder.messageTv.setText("[" + context.getString(R.string.attach_picture) + "]");
            }
        } else {
            // A conversation with no messages clears the texts that a recycled row may still show
            // from another conversation.
            holder.timeTv.setText("");
            holder.messageTv.setText("");
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ChatUserInfo info);

        void onItemDelete(ChatUserInfo info);
    }

    /**
     * The row layout's root must be a SwipeItemLayout, because a delete tap casts itemView to it.
     */
    class ConversationHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ChatUserInfo info;
        ImageView avatarIv;
        TextView unreadTv;
        TextView timeTv;
        TextView nameTv;
        EmojiTextView messageTv;

        ConversationHolder(View itemView) {
            super(itemView);
            avatarIv = (ImageView) itemView.findViewById(R.id.iv_conversation_avatar);
            unreadTv = (TextView) itemView.findViewById(R.id.tv_conversation_unread);
            timeTv = (TextView) itemView.findViewById(R.id.tv_conversation_time);
            nameTv = (TextView) itemView.findViewById(R.id.tv_conversation_name);
            messageTv = (EmojiTextView) itemView.findViewById(R.id.tv_conversation_message);
            // The listeners go on the content and on the delete button, not on the whole row, so
            // the swipe container itself takes no clicks.
            itemView.findViewById(R.id.conversation_content).setOnClickListener(this);
            itemView.findViewById(R.id.tv_conversation_delete).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // info stays null until the first bind, so a tap before that does nothing.
            if (onItemClickListener == null || info == null) {
                return;
            }
            // The row is closed before the listener runs, so it goes back to its unswiped state
            // whatever the listener does next.
            if (v.getId() == R.id.tv_conversation_delete) {
                ((SwipeItemLayout) itemView).close();
                onItemClickListener.onItemDelete(info);
            } else {
                onItemClickListener.onItemClick(info);
            }
        }
    }
}
