package com.hyphenate.easeui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.CStarHomeActivity;
import com.quavelio.starspace.activity.home.HomeAct;
import com.quavelio.starspace.activity.live.LiveUi;
import com.quavelio.starspace.module.star.Screens;
import com.quavelio.starspace.module.user.UserHost;
import com.quavelio.starspace.testsupport.AppHost;
import com.quavelio.starspace.testsupport.OnScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Job 50: a fan opens a cyber-star's page from her live on the live tab, starts a private chat, sends a text
 * (a blank one is not sent) and a picture from the gallery, and sees both in the conversation; a long press on
 * her text opens its menu over the chat, whose Copy puts the text on the clipboard and whose Delete removes it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UserChatJobTest {

    @Before
    public void host() {
        AppHost.giveDeviceId();
        AppHost.startServer();
    }

    @Test
    public void fanChatsWithACyberStarFromHerPage() throws Exception {
        AppHost host = new AppHost();
        Screens.freshProcess();
        HomeAct home = LiveUi.signIn(host, Screens.MIRA);
        Activity page = LiveUi.cyberStarPage(host, home, "Song requests");
        assertEquals(CStarHomeActivity.class, page.getClass());
        host.follow(10000);
        Screens.assertShows(page, "Tao Tao");

        Activity chat = host.click(LiveUi.see(page, R.id.btn_chat));
        assertEquals(ChatActivity.class, chat.getClass());
        Screens.assertShows(chat, "Tao Tao");
        EMConversation conversation = EMClient.getInstance().chatManager()
                .getConversation("1004", EMConversation.EMConversationType.Chat, false);
        int before = conversation == null ? 0 : conversation.getAllMessages().size();

        // a blank text is not sent and stays in the box
        EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
        input.setText("   ");
        host.click(chat.findViewById(R.id.btn_send));
        assertEquals("   ", input.getText().toString());
        conversation = EMClient.getInstance().chatManager().getConversation("1004", EMConversation.EMConversationType.Chat, true);
        assertEquals(before, conversation.getAllMessages().size());

        input.setText("Loved the song requests last night!");
        host.click(chat.findViewById(R.id.btn_send));
        assertEquals("", input.getText().toString());
        EMMessage text = conversation.getLastMessage();
        assertEquals(EMMessage.Type.TXT, text.getType());
        assertEquals("Loved the song requests last night!", ((EMTextMessageBody) text.getBody()).getMessage());
        Screens.assertShows(chat, "Loved the song requests last night!");

        // a picture from the gallery: the OS's picker hands back the one the user chose
        host.click(chat.findViewById(R.id.btn_more));
        GridView extend = (GridView) chat.findViewById(R.id.extend_menu);
        assertEquals(View.VISIBLE, extend.getVisibility());
        for (int i = 0; i < extend.getChildCount(); i++) {
            if (Screens.withText(chat, chat.getString(R.string.attach_picture)).contains(((android.view.ViewGroup) extend.getChildAt(i)).getChildAt(1))) {
                extend.performItemClick(extend.getChildAt(i), i, extend.getItemIdAtPosition(i));
            }
        }
        Intent pick = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        File photo = galleryPhoto();
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        host.follow(AppHost.QUIET_MS);

        EMMessage picture = conversation.getLastMessage();
        assertEquals(EMMessage.Type.IMAGE, picture.getType());
        assertEquals(photo.getAbsolutePath(), ((EMImageMessageBody) picture.getBody()).getLocalUrl());
        assertEquals(before + 2, conversation.getAllMessages().size());
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.chat_list);
        View lastRow = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        assertNotNull(lastRow);
        assertEquals(View.VISIBLE, lastRow.findViewById(R.id.iv_chat_image).getVisibility());
        Screens.assertShows(chat, "Loved the song requests last night!");

        // a photo the gallery no longer holds: the media store has no row for it, so she is told and nothing is sent
        Uri gone = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "404");
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(gone));
        host.follow(AppHost.QUIET_MS);
        assertEquals("No pictures found", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 2, conversation.getAllMessages().size());

        // a long press on her text: its menu, whose Copy puts the text on the clipboard
        Activity menu = messageMenu(host, chat, "Loved the song requests last night!");
        LiveUi.touch(host, OnScreen.fingerSized(OnScreen.word(menu, "Copy")));
        UserHost.handBack(chat, menu);
        host.follow(AppHost.QUIET_MS);
        assertEquals(chat, host.top());
        ClipboardManager clip = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Loved the song requests last night!", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // and whose Delete removes it from the conversation
        menu = messageMenu(host, chat, "Loved the song requests last night!");
        LiveUi.touch(host, OnScreen.fingerSized(OnScreen.word(menu, "Delete")));
        UserHost.handBack(chat, menu);
        host.follow(AppHost.QUIET_MS);
        assertEquals(before + 1, conversation.getAllMessages().size());
        assertNull(conversation.getMessage(text.getMsgId()));
        assertFalse(Screens.shows(chat, "Loved the song requests last night!"));
    }

    /** a finger held on the message, through the window: its menu, shown whole over the chat with both entries */
    private static Activity messageMenu(AppHost host, Activity chat, String message) {
        View v = OnScreen.word(chat, message);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        Activity menu = host.follow(AppHost.QUIET_MS);
        assertEquals(ContextMenuActivity.class, menu.getClass());
        assertTrue(menu.getWindow().getDecorView().getHeight() < chat.getWindow().getDecorView().getHeight() / 2);
        OnScreen.readable(OnScreen.word(menu, "Copy"));
        OnScreen.readable(OnScreen.word(menu, "Delete"));
        return menu;
    }

    /** a photo in the device's gallery */
    private static File galleryPhoto() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File f = new File(dir, "concert.png");
        FileOutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f;
    }
}
