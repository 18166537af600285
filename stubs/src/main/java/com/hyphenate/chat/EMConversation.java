// Stand-in for the Hyphenate chat SDK's EMConversation (com.hyphenate.chat, not served): the
// messages with one user, in memory, oldest first.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final String id;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation(String id, EMConversationType type) {
        this.id = id;
        this.type = type;
    }

    public String conversationId() {
        return id;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized EMMessage getMessage(String messageId) {
        for (EMMessage message : messages) {
            if (message.getMsgId().equals(messageId)) {
                return message;
            }
        }
        return null;
    }

    /**
     * Nothing in this stub marks a message unread, so this gives 0, whereas the SDK counts
     * received messages not yet read.
     */
    public synchronized int getUnreadMsgCount() {
        int unread = 0;
        for (EMMessage message : messages) {
            if (message.isUnread()) {
                unread++;
            }
        }
        return unread;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) {
            message.setUnread(false);
        }
    }

    public synchronized void removeMessage(String messageId) {
        EMMessage message = getMessage(messageId);
        if (message != null) {
            messages.remove(message);
        }
    }

    synchronized void appendMessage(EMMessage message) {
        EMMessage same = getMessage(message.getMsgId());
        if (same != null) {
            // a resent message keeps one place in the conversation, at the end
            messages.remove(same);
        }
        messages.add(message);
    }

    synchronized void clearAllMessages() {
        messages.clear();
    }
}
