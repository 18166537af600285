/*
 * Shows the user's local chat conversations, most recent last message first, in a swipeable list,
 * with each row filled by user details fetched from the server. loadConversationList reads every
 * conversation from the chat client, drops empty ones and sorts them by last message time.
 * loadDetailInfo sends the conversation ids to StarManager and replaces the adapter contents once
 * user info comes back. Bus events keyed by numeric type either redraw one row or reload the whole
 * list. Marking everything read and deleting a row both change client-side conversation state and
 * then redraw or reload.
 */
package com.hyphenate.easeui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.adapter.EaseConversationAdapter;
import com.hyphenate.easeui.bean.ChatUserInfo;
import com.hyphenate.easeui.itemdecoration.BlackListItemDecoration;
import com.hyphenate.easeui.widget.SwipeItemLayout;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.event.MessageEvent;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.utils.DisplayUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import utils.ui.TwoButtonDialog;

public class ConversationListActivity extends BaseActivity implements EaseConversationAdapter.OnItemClickListener {

    private RecyclerView mConversationRv;
    private CommonEmptyView mEmptyView;
    private EaseConversationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_list);
        initView();
        // Paired with the unregister in onDestroy; the event handler uses adapter, which initView
        // has already created by this point.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        mEmptyView = (CommonEmptyView) findViewById(R.id.empty_view);
        mEmptyView.setEmpty(R.string.empty_chat_conversation_list);
        findViewById(R.id.btn_title_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btn_right_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ignoreUnRead runs only when the dialog listener reports a false result; any
                // other result leaves the messages unread.
                showTwoBtnDialog(null, getString(R.string.dia_confirm_ignore_unread), R.string.cancel, R.string.confirm, true, new TwoButtonDialog.DialogClickListener() {
                    @Override
                    public void onClick(boolean dialogResult, View v) {
                        if (!dialogResult) {
                            ignoreUnRead();
                        }
                    }
                });
            }
        });

        mConversationRv = (RecyclerView) findViewById(R.id.chat_list);
        mConversationRv.setLayoutManager(new LinearLayoutManager(this));
        List<EMConversation> list = loadConversationList();
        // The adapter starts with the sorted conversations, but rows are replaced again in
        // loadDetailInfo once user info arrives.
        adapter = new EaseConversationAdapter(this, list);
        mConversationRv.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        mConversationRv.addItemDecoration(new BlackListItemDecoration(0, 0, 0, DisplayUtil.dip2px(0.5f), getResources().getColor(R.color.divider_color)));
        adapter.setOnItemClickListener(this);
        mConversationRv.setAdapter(adapter);
        loadDetailInfo(list);
    }

    private void loadDetailInfo(final List<EMConversation> conversations) {
        // Builds a comma-joined id list, e.g. ids a, b and c give "a,b,c," and the substring below
        // trims the trailing comma to "a,b,c".
        StringBuffer sb = new StringBuffer();
        for (EMConversation conversation : conversations) {
            sb.append(conversation.conversationId() + ",");
        }
        // No conversations with messages: the list is cleared and the empty view is shown instead
        // of calling the server.
        if (sb.length() == 0) {
            adapter.clear();
            showEmpty(true);
        } else {
            showEmpty(false);
            StarManager.getChatUserInfoByIds(sb.substring(0, sb.length() - 1), new RespCallback<List<ChatUserInfo>>() {
                @Override
                public void onSuccess(List<ChatUserInfo> chatUserInfo) {
                    // A null or empty reply leaves the adapter as it was, so the rows set up
                    // earlier stay on screen.
                    if (chatUserInfo != null && !chatUserInfo.isEmpty()) {
                        adapter.clear();
                        adapter.addAll(conversations);
                        adapter.setChatUserInfo(chatUserInfo);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Marks every conversation the client holds, not only the listed ones, then redraws all rows
     * and posts event type 3077 to other subscribers.
     */
    private void ignoreUnRead() {
        Map<String, EMConversation> conversationList = EMClient.getInstance().chatManager().getAllConversations();
        for (EMConversation conversation : conversationList.values()) {
            conversation.markAllMessagesAsRead();
        }
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new MessageEvent(3077));
    }

    private void refresh() {
        loadDetailInfo(loadConversationList());
    }

    private void showEmpty(boolean flag) {
        mEmptyView.setVisibility(flag ? View.VISIBLE : View.GONE);
        if (flag) {
            mEmptyView.showEmpty();
        }
        mConversationRv.setVisibility(flag ? View.GONE : View.VISIBLE);
    }

    /**
     * Event types 3075/3076 may move a conversation to the top, so a row already at position 0 is
     * only redrawn, while any other position, including a negative one, reloads and re-sorts the
     * whole list. Types 3077/3078 only redraw the matching row if it is present. Events without a
     * conversation id are ignored.
     */
    public void onEventMainThread(MessageEvent event) {
        switch (event.eventType) {
            case 3075:
            case 3076: {
                if (!TextUtils.isEmpty(event.conversationId)) {
                    int index = adapter.getConversationPosition(event.conversationId);
                    if (index == 0) {
                        adapter.notifyItemChanged(0);
                    } else {
                        refresh();
                    }
                }

            }
            break;
            case 3077:
            case 3078: {
                if (!TextUtils.isEmpty(event.conversationId)) {
                    int index = adapter.getConversationPosition(event.conversationId);
                    if (index >= 0) {
                        adapter.notifyItemChanged(index);
                    }
                }
            }
            break;
        }
    }

    /**
     * sort conversations according time stamp of last message
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                // Orders by descending time: for times 100 and 200, con1=100 and con2=200 returns
                // 1, so 200 sorts first; equals compares the boxed Long values by value rather
                // than by reference.
                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    /**
     * load conversation list
     */
    protected List<EMConversation> loadConversationList() {
        // get all conversations
        Map<String, EMConversation> conversions = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // Holds the map's monitor while walking its values.
        synchronized (conversions) {
            for (EMConversation conversation : conversions.values()) {
                // Conversations without messages are left out, so getLastMessage is only read
                // where at least one message exists.
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }

        // If sorting throws, the error is printed and the pairs keep the order they were collected
        // in.
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    @Override
    public void onItemClick(ChatUserInfo info) {
        // The clicked row's ChatUserInfo travels to ChatActivity under the "user_info" extra key.
        startActivity(new Intent(this, ChatActivity.class).putExtra("user_info", info));
    }

    @Override
    public void onItemDelete(ChatUserInfo info) {
        try {
            // The user id is used as the conversation id, matching how loadDetailInfo sends
            // conversation ids to look up users; if deletion throws, the list is not refreshed.
            EMClient.getInstance().chatManager().deleteConversation(info.getUserId(), true);
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
