/*
 * Adds up the unread message counts of all conversations returned by the chat client's manager.
 */
package com.hyphenate.easeui.utils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.Map;

public class MessageUtils {

    /**
     * 获取所有会话的未读消息总数
     */
    public static int getUnreadMsgCountTotal() {
        int unreadMsgCountTotal = 0;
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        // With no conversations the loop never runs and the total stays 0. Counts of 2 and 3 give
        // 5.
        for (EMConversation conversation : conversations.values()) {
            unreadMsgCountTotal += conversation.getUnreadMsgCount();
        }
        return unreadMsgCountTotal;
    }
}
