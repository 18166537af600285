/*
 * Lists blocked chat users in a RecyclerView: a fixed tips row sits at position 0 and one user row
 * per entry follows it, so the list index is the adapter position minus one. The adapter keeps its
 * own copy of the users. replaceAll, clear and remove change that copy and redraw every row. A
 * click passes the tapped view itself to the listener, which reads the data from the tags set in
 * onBindViewHolder.
 */
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.bean.ChatUserInfo;
import com.quavelio.starspace.R;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信黑名单：第一行是提示，下面每行一个被拉黑的用户和解除按钮。
 * 行的tag：整行是ChatUserInfo，解除按钮是用户id。
 */
public class ChatBlackListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_TIPS = 0;
    private static final int VIEW_TYPE_USER = 1;

    private Context context;
    private List<ChatUserInfo> data = new ArrayList<ChatUserInfo>();
    private OnBlackItemClickListener listener;

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list do
     * not reach it. A null list gives an empty adapter.
     */
    public ChatBlackListAdapter(Context context, List<ChatUserInfo> data) {
        this.context = context;
        if (data != null) {
            this.data.addAll(data);
        }
    }

    public void setOnClickListener(OnBlackItemClickListener listener) {
        this.listener = listener;
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void replaceAll(List<ChatUserInfo> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes only the first user with this id, and an unknown id changes nothing. Removing the
     * last user drops the count to zero, so the tips row goes as well.
     */
    public void remove(String userId) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getUserId().equals(userId)) {
                data.remove(i);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * The tips row counts only while there is a user below it.
     */
    @Override
    public int getItemCount() {
        // With 3 users this gives 4 rows: the tips row at 0 and the users at 1 to 3.
        return data.isEmpty() ? 0 : data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_TIPS : VIEW_TYPE_USER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == VIEW_TYPE_TIPS) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_chat_blacklist_tips, parent, false)) {
            };
        }
        return new UserHolder(inflater.inflate(R.layout.item_chat_blacklist, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserHolder) {
            // Row 1 shows data.get(0). The tips row is never bound here, because its holder is not
            // a UserHolder.
            ChatUserInfo info = data.get(position - 1);
            UserHolder userHolder = (UserHolder) holder;
            userHolder.itemView.setTag(info);
            userHolder.removeTv.setTag(info.getUserId());
            userHolder.nameTv.setText(info.getNickName());
            ImageLoader.display(userHolder.avatarIv, info.getUserImg(), DisplayConfig.getUserIconOptions());
        }
    }

    public interface OnBlackItemClickListener {
        void onItemClick(View view);

        void onDeleteClick(View view);
    }

    class UserHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView avatarIv;
        TextView nameTv;
        TextView removeTv;

        UserHolder(View itemView) {
            super(itemView);
            avatarIv = (ImageView) itemView.findViewById(R.id.iv_black_avatar);
            nameTv = (TextView) itemView.findViewById(R.id.tv_black_name);
            removeTv = (TextView) itemView.findViewById(R.id.tv_black_remove);
            itemView.setOnClickListener(this);
            removeTv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener == null) {
                return;
            }
            // The remove button has its own listener, so its taps do not reach the row. Any other
            // view passed in is the whole row.
            if (v == removeTv) {
                listener.onDeleteClick(v);
            } else {
                listener.onItemClick(v);
            }
        }
    }
}
