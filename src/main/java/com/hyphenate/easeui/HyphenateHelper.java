package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.quavelio.starspace.event.MessageEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * The app's link to the Hyphenate chat SDK. init() is called once from SZApp.onCreate and
 * listens for chat messages for the whole process, telling the screens through EventBus:
 * every received message posts EVENT_CHAT_MESSAGE_RECEIVE (3075) with its conversation id, which
 * refreshes the red dot in HomeAct and the rows of the conversation list.
 */
public class HyphenateHelper {
    private static HyphenateHelper instance;

    private Context appContext;
    private EMMessageListener messageListener;

    private HyphenateHelper() {
    }

    public synchronized static HyphenateHelper getInstance() {
        if (instance == null) {
            instance = new HyphenateHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // A second call keeps the listener already registered.
        if (appContext != null) {
            return;
        }
        appContext = context.getApplicationContext();
        registerMessageListener();
    }

    private void registerMessageListener() {
        messageListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    // In a one-to-one chat the conversation id is the other user's id.
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_CHAT_MESSAGE_RECEIVE, message.getFrom()));
                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {
            }

            @Override
            public void onMessageDelivered(List<EMMessage> messages) {
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
            }
        };
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }
}
