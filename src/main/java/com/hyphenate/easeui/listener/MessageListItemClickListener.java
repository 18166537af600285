package com.hyphenate.easeui.listener;

import com.hyphenate.chat.EMMessage;

/**
 * Clicks on a chat row. onBubbleClick returns true when the listener handled the click; on false
 * the row does its own default action (an image bubble opens the picture viewer).
 */
public interface MessageListItemClickListener {
    void onResendClick(EMMessage message);

    boolean onBubbleClick(boolean isSender, EMMessage message);

    void onBubbleLongClick(EMMessage message);

    void onUserAvatarClick(String username);

    void onUserAvatarLongClick(String username);
}
