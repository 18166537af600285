/*
 * Shows one chat conversation's messages as sent or received bubbles, drawn from a window of the
 * conversation kept in messages. initData loads the newest page and marks the conversation read.
 * While refreshMode is on, every message position shifts by one through offset, and binding the
 * loading row posts loadMore, which prepends the previous page and turns the mode off. addMessage
 * and deleteMessage edit the window. Sent messages get the constructor's status callback, and
 * release clears it again.
 */
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.listener.MessageListItemClickListener;
import com.hyphenate.easeui.ui.ChatPicPlayerFm;
import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.utils.TimeUtils;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息列表的适配器。消息按时间从旧到新排列，先显示最后一页；列表滑到顶部时 ChatActivity 打开
 * refresh mode，位置0多出一行加载中，绑定这一行时再往前加载一页。
 */
public class EaseMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The number of messages per page, for both initData and loadMore.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Two messages further apart than this get the time shown above the later one.
     */
    private static final long TIME_INTERVAL = 5 * 60 * 1000L;

    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_SENT = 1;
    private static final int VIEW_TYPE_RECEIVED = 2;

    private Context context;
    private EMConversation conversation;
    private RecyclerView recyclerView;
    private EMCallBack messageStatusCallback;
    private MessageListItemClickListener itemClickListener;
    /**
     * The messages shown, oldest first. loadMore prepends to this list and addMessage appends to
     * it.
     */
    private List<EMMessage> messages = new ArrayList<EMMessage>();
    /**
     * A main-looper handler for posted redraws, scrolls and page loads. release drops everything
     * still pending on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Avatars for received and sent bubbles. Null draws the default portrait.
     */
    private Bitmap toBitmap;
    private Bitmap myBitmap;
    /**
     * While true, position 0 is the loading row and every message sits one position lower (see
     * offset).
     */
    private boolean refreshMode;
    /**
     * True once the oldest message of the conversation is in the list.
     */
    public boolean isNoMore;

    public EaseMessageAdapter(Context context, EMConversation conversation, RecyclerView recyclerView, EMCallBack callBack) {
        this.context = context;
        this.conversation = conversation;
        this.recyclerView = recyclerView;
        this.messageStatusCallback = callBack;
    }

    /**
     * 加载最后一页消息，并把会话标为已读
     */
    public void initData() {
        List<EMMessage> all = conversation.getAllMessages();
        // With 45 messages, from is 25 and the list holds indices 25 to 44, so isNoMore is false.
        // With 12 messages, from is 0 and all of them are shown.
        int from = Math.max(0, all.size() - PAGE_SIZE);
        messages.clear();
        messages.addAll(all.subList(from, all.size()));
        isNoMore = from == 0;
        for (EMMessage message : messages) {
            watch(message);
        }
        // Marks every message of the conversation read, not only the page that was loaded.
        conversation.markAllMessagesAsRead();
        notifyDataSetChanged();
    }

    /**
     * 往前加载一页：取会话里排在当前第一条之前的消息
     */
    private void loadMore() {
        List<EMMessage> all = conversation.getAllMessages();
        // The page ends just before the current first message, found by id in the full list. If
        // that message is no longer there, the newest messages are taken instead.
        int end = messages.isEmpty() ? all.size() : indexOf(all, messages.get(0).getMsgId());
        if (end < 0) {
            end = all.size();
        }
        // If the first shown message sits at index 25, this takes indices 5 to 24. The next call
        // takes 0 to 4 and sets isNoMore.
        int start = Math.max(0, end - PAGE_SIZE);
        // Copied, because subList is only a view backed by the list that getAllMessages returned.
        List<EMMessage> older = new ArrayList<EMMessage>(all.subList(start, end));
        for (EMMessage message : older) {
            watch(message);
        }
        messages.addAll(0, older);
        isNoMore = start == 0;
        // Turning refreshMode off before notifying removes the loading row, so position
        // older.size() below is the old first message.
        refreshMode = false;
        notifyDataSetChanged();
        // keeps the message that was on top in view, below the ones just added
        recyclerView.scrollToPosition(older.size());
    }

    private static int indexOf(List<EMMessage> list, String msgId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getMsgId().equals(msgId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sent messages report their send result through the callback given to the constructor.
     */
    private void watch(EMMessage message) {
        // Only outgoing messages get the callback, because received ones have no send result to
        // report.
        if (message.direct() == EMMessage.Direct.SEND) {
            message.setMessageStatusCallback(messageStatusCallback);
        }
    }

    public boolean isRefreshMode() {
        return refreshMode;
    }

    /**
     * Does not notify, so the loading row appears or goes only on the next notify call.
     */
    public void setRefreshMode(boolean refreshMode) {
        this.refreshMode = refreshMode;
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Redraws every row, because this avatar appears on each bubble of that side.
     */
    public void setToBitmap(Bitmap bitmap) {
        this.toBitmap = bitmap;
        notifyDataSetChanged();
    }

    public void setMyBitmap(Bitmap bitmap) {
        this.myBitmap = bitmap;
        notifyDataSetChanged();
    }

    /**
     * A message already in the list (a resend) moves to the end.
     */
    public void addMessage(EMMessage message) {
        // For example, with refreshMode on and 10 messages, a new message goes to index 10 and is
        // inserted at position 11.
        int index = indexOf(messages, message.getMsgId());
        if (index >= 0) {
            messages.remove(index);
            // The position is the index plus offset, so the removed row matches what RecyclerView
            // shows.
            notifyItemRemoved(index + offset());
        }
        watch(message);
        messages.add(message);
        notifyItemInserted(messages.size() - 1 + offset());
    }

    public void deleteMessage(EMMessage message) {
        int index = indexOf(messages, message.getMsgId());
        if (index >= 0) {
            messages.remove(index);
            notifyDataSetChanged();
        }
    }

    /**
     * Redraws the rows on the main thread; send callbacks may come from another thread.
     */
    public void refresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    public void selectLastWithDelay(long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The item count is read when the delay ends, so messages added in the meantime
                // are included.
                if (getItemCount() > 0) {
                    recyclerView.scrollToPosition(getItemCount() - 1);
                }
            }
        }, delay);
    }

    public void selectLastWithNoDelay() {
        if (getItemCount() > 0) {
            recyclerView.scrollToPosition(getItemCount() - 1);
        }
    }

    public void release() {
        // Null removes every pending runnable, including a posted loadMore and any delayed
        // scrolls.
        handler.removeCallbacksAndMessages(null);
        for (EMMessage message : messages) {
            // Detaches the status callback from every listed message, so send results no longer
            // reach it.
            message.setMessageStatusCallback(null);
        }
    }

    private int offset() {
        // 1 while the loading row is shown, otherwise 0. Every conversion between a position and
        // an index goes through this.
        return refreshMode ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return messages.size() + offset();
    }

    @Override
    public int getItemViewType(int position) {
        if (refreshMode && position == 0) {
            return VIEW_TYPE_LOADING;
        }
        return messages.get(position - offset()).direct() == EMMessage.Direct.SEND ? VIEW_TYPE_SENT : VIEW_TYPE_RECEIVED;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case VIEW_TYPE_LOADING:
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_chat_loading, parent, false)) {
                };
            case VIEW_TYPE_SENT:
                return new MessageHolder(inflater.inflate(R.layout.item_chat_msg_sent, parent, false), true);
            default:
                return new MessageHolder(inflater.inflate(R.layout.item_chat_msg_received, parent, false), false);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MessageHolder) {
            // The first listed message gets null as its previous message, so it always shows its
            // time.
            int index = position - offset();
            ((MessageHolder) holder).bind(messages.get(index), index == 0 ? null : messages.get(index - 1));
        } else {
            // the loading row is in view: fetch the older page once the layout pass is over
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again when the post runs, because an earlier bind of the loading row
                    // may already have run loadMore and turned the mode off.
                    if (refreshMode) {
                        loadMore();
                    }
                }
            });
        }
    }

    private void openPicture(EMMessage message) {
        ArrayList<EMMessage> images = new ArrayList<EMMessage>();
        // If the message is not found among the image messages, the viewer opens at 0.
        int position = 0;
        for (EMMessage m : messages) {
            if (m.getType() == EMMessage.Type.IMAGE) {
                if (m.getMsgId().equals(message.getMsgId())) {
                    // The index is taken before the add, so it counts image messages only: in
                    // image, text, image, the second image gets 1.
                    position = images.size();
                }
                images.add(m);
            }
        }
        ChatPicPlayerFm.show(context, images, position);
    }

    class MessageHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        /**
         * Set from viewType when the holder is created: the sent layout if true, the received
         * layout otherwise.
         */
        private boolean isSender;
        private EMMessage message;
        private TextView timeTv;
        private ImageView avatarIv;
        private View bubble;
        private EmojiTextView contentTv;
        private ImageView imageIv;
        private View sendingPb;
        private View statusIv;

        MessageHolder(View itemView, boolean isSender) {
            super(itemView);
            this.isSender = isSender;
            timeTv = (TextView) itemView.findViewById(R.id.tv_chat_time);
            avatarIv = (ImageView) itemView.findViewById(R.id.iv_chat_avatar);
            bubble = itemView.findViewById(R.id.bubble);
            contentTv = (EmojiTextView) itemView.findViewById(R.id.tv_chat_content);
            imageIv = (ImageView) itemView.findViewById(R.id.iv_chat_image);
            sendingPb = itemView.findViewById(R.id.pb_sending);
            statusIv = itemView.findViewById(R.id.iv_msg_status);
            avatarIv.setOnClickListener(this);
            avatarIv.setOnLongClickListener(this);
            bubble.setOnClickListener(this);
            bubble.setOnLongClickListener(this);
            // The received layout may lack the status view, so its listener is set only if the
            // view exists. bind touches sendingPb and statusIv only for sent messages, so the sent
            // layout needs both.
            if (statusIv != null) {
                statusIv.setOnClickListener(this);
            }
        }

        void bind(EMMessage message, EMMessage previous) {
            this.message = message;
            // The test is strictly greater: a previous message at 10:00:00 and this one at
            // 10:05:00 differ by exactly 300000 ms, so the time is hidden. At 10:05:01 it shows.
            if (previous == null || message.getMsgTime() - previous.getMsgTime() > TIME_INTERVAL) {
                timeTv.setVisibility(View.VISIBLE);
                timeTv.setText(TimeUtils.getTimestampString(message.getMsgTime()));
            } else {
                timeTv.setVisibility(View.GONE);
            }

            Bitmap avatar = isSender ? myBitmap : toBitmap;
            if (avatar != null) {
                avatarIv.setImageBitmap(avatar);
            } else {
                avatarIv.setImageResource(R.mipmap.default_portrait);
            }

            if (message.getType() == EMMessage.Type.IMAGE) {
                contentTv.setVisibility(View.GONE);
                imageIv.setVisibility(View.VISIBLE);
                EMImageMessageBody body = (EMImageMessageBody) message.getBody();
                String local = body.getLocalUrl();
                // The local file is used while it still exists; otherwise the thumbnail URL is
                // loaded.
                if (local != null && new File(local).exists()) {
                    ImageLoader.display(imageIv, local, DisplayConfig.getChatImageOptions());
                } else {
                    ImageLoader.display(imageIv, body.getThumbnailUrl(), DisplayConfig.getChatImageOptions());
                }
            } else {
                imageIv.setVisibility(View.GONE);
                contentTv.setVisibility(View.VISIBLE);
                // Any type other than IMAGE is read as text, so its body must be an
                // EMTextMessageBody.
                contentTv.setEText(((EMTextMessageBody) message.getBody()).getMessage());
            }

            if (isSender) {
                EMMessage.Status status = message.status();
                // INPROGRESS shows the spinner, and FAIL shows the status icon that onClick treats
                // as the resend target. Any other status hides both.
                sendingPb.setVisibility(status == EMMessage.Status.INPROGRESS ? View.VISIBLE : View.GONE);
                statusIv.setVisibility(status == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (v == avatarIv) {
                if (itemClickListener != null) {
                    itemClickListener.onUserAvatarClick(message.getFrom());
                }
            } else if (v == statusIv) {
                if (itemClickListener != null) {
                    itemClickListener.onResendClick(message);
                }
            } else if (v == bubble) {
                // If the listener returns true, the default is skipped. With no listener, or a
                // false result, an image bubble opens the picture viewer and a text bubble does
                // nothing.
                boolean handled = itemClickListener != null && itemClickListener.onBubbleClick(isSender, message);
                if (!handled && message.getType() == EMMessage.Type.IMAGE) {
                    openPicture(message);
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the long press unconsumed. Returning true for the avatar and
            // the bubble keeps the press from also counting as a click.
            if (itemClickListener == null) {
                return false;
            }
            if (v == avatarIv) {
                itemClickListener.onUserAvatarLongClick(message.getFrom());
                return true;
            } else if (v == bubble) {
                itemClickListener.onBubbleLongClick(message);
                return true;
            }
            return false;
        }
    }
}
