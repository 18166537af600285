// Stand-in for the Hyphenate chat SDK's EMChatManager (com.hyphenate.chat, not served).
// Conversations are kept in memory per signed-in user; a sent message is stored in the conversation
// with its recipient and marked sent at once, as there is no chat server.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final EMClient client;
    /**
     * Listeners are kept but this stub never calls them, since no message ever arrives from
     * elsewhere; the SDK calls them as messages come in.
     */
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();
    /** Every user's conversations, by user name, for as long as the process runs. */
    private final Map<String, Hashtable<String, EMConversation>> stored = new HashMap<String, Hashtable<String, EMConversation>>();
    private Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Makes the signed-in user's stored conversations the current ones. */
    public synchronized void loadAllConversations() {
        String user = String.valueOf(client.getCurrentUser());
        Hashtable<String, EMConversation> mine = stored.get(user);
        if (mine == null) {
            mine = conversations;
            stored.put(user, mine);
        }
        conversations = mine;
    }

    synchronized void unload() {
        conversations = new Hashtable<String, EMConversation>();
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id, type);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new Hashtable<String, EMConversation>(conversations);
    }

    public synchronized boolean deleteConversation(String username, boolean deleteMessages) {
        EMConversation removed = conversations.remove(username);
        if (removed != null && deleteMessages) {
            removed.clearAllMessages();
        }
        return removed != null;
    }

    public synchronized EMMessage getMessage(String messageId) {
        for (EMConversation conversation : conversations.values()) {
            EMMessage message = conversation.getMessage(messageId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    public void sendMessage(EMMessage message) {
        message.setFrom(client.getCurrentUser());
        message.setStatus(EMMessage.Status.INPROGRESS);
        EMConversation conversation = getConversation(message.getTo(), EMConversation.EMConversationType.Chat, true);
        conversation.appendMessage(message);
        message.setStatus(EMMessage.Status.SUCCESS);
        // The callback runs on the caller's thread before sendMessage returns, whereas the SDK
        // sends in the background and reports success or error once the server answers.
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Makes an image message's file available at its local path. The only copies there can be are
     * on this device, so a missing file is reported as an error.
     */
    public void downloadAttachment(final EMMessage message) {
        EMCallBack callback = message.getMessageStatusCallback();
        if (!(message.getBody() instanceof EMImageMessageBody)) {
            if (callback != null) {
                callback.onError(400, "message has no attachment");
            }
            return;
        }
        EMImageMessageBody body = (EMImageMessageBody) message.getBody();
        File local = new File(stripScheme(body.getLocalUrl()));
        File source = new File(stripScheme(body.getRemoteUrl()));
        try {
            if (!local.exists() && source.isFile()) {
                copy(source, local);
            }
            if (local.exists()) {
                if (callback != null) {
                    callback.onProgress(100, null);
                    callback.onSuccess();
                }
            } else if (callback != null) {
                callback.onError(404, "attachment not found: " + body.getRemoteUrl());
            }
        } catch (IOException e) {
            if (callback != null) {
                callback.onError(500, e.getMessage());
            }
        }
    }

    private static String stripScheme(String url) {
        if (url == null) {
            return "";
        }
        return url.startsWith("file://") ? url.substring(7) : url;
    }

    private static void copy(File from, File to) throws IOException {
        File parent = to.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
