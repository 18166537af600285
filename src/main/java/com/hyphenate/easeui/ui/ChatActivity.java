/*
 * Runs a one-to-one chat screen on the Hyphenate chat SDK. onCreate reads the peer from the
 * "user_info" extra, builds the title bar, message list and input menu, loads both avatars into
 * the adapter, and registers itself as the SDK message listener until onDestroy. Outgoing text and
 * images all go through sendMessage, which hands the message to the SDK, appends it to
 * EaseMessageAdapter and scrolls to the end. Incoming messages are filtered to this peer, and read
 * marking waits in needMarkAsRead while the screen is not resumed. Bubble clicks route by a "type"
 * attribute to detail screens; long clicks and picture picking come back through onActivityResult
 * by request code.
 */
package com.hyphenate.easeui.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.adapter.EaseMessageAdapter;
import com.hyphenate.easeui.bean.ChatUserInfo;
import com.hyphenate.easeui.listener.MessageListItemClickListener;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.EaseChatExtendMenu;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.util.PathUtil;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.activity.CyberStarMobileLiveTerminalActivity;
import com.quavelio.starspace.activity.MobileLiveTerminalActivity;
import com.quavelio.starspace.activity.WebPageActivity;
import com.quavelio.starspace.activity.shortvideo.ShortVideoDetailActivity;
import com.quavelio.starspace.event.MessageEvent;
import com.quavelio.starspace.fragment.LiveActivity;
import com.quavelio.starspace.module.fandom.model.TopicBean;
import com.quavelio.starspace.module.fandom.ui.TopicDetailActivity;
import com.quavelio.starspace.module.headlines.ui.NewsDetailActivity;
import com.quavelio.starspace.module.moment.ui.MomentDetailAct;
import com.quavelio.starspace.module.starnews.ui.StarSNSDetailActivity;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.utils.FaceUtil;
import com.quavelio.starspace.utils.UserUtil;
import com.quavelio.starspace.utils.image.ImageLoader;
import com.quavelio.starspace.utils.runtimepermission.PermissionsManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

public class ChatActivity extends BaseActivity implements EMMessageListener, MessageListItemClickListener {
    protected static final String TAG = "ChatActivity";
    /**
     * Delay in milliseconds before scrolling to the newest message when one arrives while the list
     * is already at the bottom.
     */
    private static final long DELAY_TIME = 300L;
    /**
     * 打开相机的requestcode
     */
    protected static final int REQUEST_CODE_CAMERA = 2;
    /**
     * 打开图库的requestcode
     */
    protected static final int REQUEST_CODE_LOCAL = 3;
    /**
     * 图片点击项
     */
    static final int ITEM_TAKE_PICTURE = 1;
    /**
     * These two ids are matched in MyItemClickListener: ITEM_PICTURE opens the gallery,
     * ITEM_TAKE_PICTURE the camera.
     */
    static final int ITEM_PICTURE = 2;

    private TitleView mTitleView;
    private RecyclerView mChatListRv;
    private EaseMessageAdapter mMessageAdapter;
    private ChatUserInfo mChatUserInfo;
    private MyItemClickListener extendMenuItemClickListener;
    /**
     * Set by selectPicFromCamera just before the capture intent starts, and read back in
     * onActivityResult, because the camera writes to this file rather than returning data.
     */
    private File cameraFile;
    private EaseChatInputMenu inputMenu;
    /**
     * The three arrays are parallel: index i gives the label, icon and id of one extend-menu item,
     * so index 0 is the gallery item and index 1 the camera item, and all three must keep the same
     * length.
     */
    public int[] itemStrings = {R.string.attach_picture, R.string.attach_take_pic};
    public int[] itemdrawables = {R.drawable.talk_picture, R.drawable.talk_camera};
    public int[] itemIds = {ITEM_PICTURE, ITEM_TAKE_PICTURE};
    /**
     * True only between onResume and onPause; onMessageReceived uses it to decide whether messages
     * can be marked read at once.
     */
    private boolean isResume;
    /**
     * Remembers across a pause that the text field had focus, so onResume can give it back.
     */
    private boolean needRequestFocus;
    private EMConversation conversation;
    private ClipboardManager clipboard;
    /**
     * From the "need_finish" extra; when true, the title's right button and the peer's avatar
     * close this screen instead of opening the peer's home page.
     */
    private boolean needFinish;
    /**
     * Triggers loading of older messages when a fling reaches the top of the list.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            //下拉刷新
            if ((recyclerView.computeVerticalScrollOffset() == 0) && (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING)
                    && !mMessageAdapter.isRefreshMode() && !mMessageAdapter.isNoMore) {
                // Requires all four conditions: offset 0 means the top is reached, SETTLING means
                // a fling is still moving, and the two adapter flags stop a second trigger while a
                // load runs or after history is used up.
                mMessageAdapter.setRefreshMode(true);
                // Notifies the adapter of a new row at position 0 and scrolls to it so that row is
                // shown.
                mMessageAdapter.notifyItemInserted(0);
                recyclerView.scrollToPosition(0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Without a peer nothing on this screen can work, so the activity closes before any view
        // or listener is set up.
        mChatUserInfo = getIntent().getParcelableExtra("user_info");
        if (mChatUserInfo == null) {
            finish();
            return;
        }
        // getExtras() cannot be null here, since the "user_info" extra was just read from the same
        // intent.
        needFinish = getIntent().getExtras().getBoolean("need_finish", false);

        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the list and input menu
        // stay visible above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // initView must run before the avatar loads, because their callbacks write into
        // mMessageAdapter, which initView creates.
        initView();
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Loads the peer's avatar as a Bitmap and passes it to the adapter when ready; a null
        // result leaves the adapter unchanged.
        ImageLoader.displayAsBitmap(ChatActivity.this, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                if (resource != null) {
                    mMessageAdapter.setToBitmap(resource);
                }
            }
        }, mChatUserInfo.getUserImg());
        // Same for the signed-in user's portrait, which the adapter keeps apart from the peer's.
        ImageLoader.displayAsBitmap(ChatActivity.this, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        if (resource != null) {
                            mMessageAdapter.setMyBitmap(resource);
                        }
                    }
                }, Global.getUser().getPortrait()
        );

        // Registered last, after the adapter and conversation exist, since onMessageReceived uses
        // both; onDestroy removes it.
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    private void initView() {

        mTitleView = (TitleView) findViewById(R.id.title_view);
        mTitleView.setTitle(mChatUserInfo.getNickName());
        mTitleView.setBtnRight(R.mipmap.personal_ic);
        mTitleView.setBtnRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (needFinish) {
                    finish();
                } else {
                    try {
                        // The peer id is a String; a value that is not a number is caught below,
                        // so the click does nothing.
                        Long userId = Long.valueOf(mChatUserInfo.getUserId());
                        UserUtil.jumpToHome(ChatActivity.this, userId, mChatUserInfo.getType(), true);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        mChatListRv = (RecyclerView) findViewById(R.id.chat_list);
        mChatListRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        //获取此会话的所有消息
        conversation = EMClient.getInstance().chatManager().getConversation(mChatUserInfo.getUserId(), EMConversation.EMConversationType.Chat, true);
        // The callback reports send results. Both branches return early once the activity is
        // finishing or destroyed, so a late result does not touch a dead screen; isDestroyed()
        // needs API 17, which is why older devices check isFinishing() alone.
        mMessageAdapter = new EaseMessageAdapter(this, conversation, mChatListRv, new EMCallBack() {
            @Override
            public void onSuccess() {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (ChatActivity.this.isFinishing()) {
                        return;
                    }
                } else {
                    if (ChatActivity.this.isFinishing() || ChatActivity.this.isDestroyed()) {
                        return;
                    }
                }
                mMessageAdapter.refresh();
            }

            @Override
            public void onError(int code, String error) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (ChatActivity.this.isFinishing()) {
                        return;
                    }
                } else {
                    if (ChatActivity.this.isFinishing() || ChatActivity.this.isDestroyed()) {
                        return;
                    }
                }
                // For SDK error code 210 the user sees the send_fail_no_permission message; every
                // error still refreshes the list so the failed message's state is redrawn.
                if (code == 210) {
                    showToast(R.string.send_fail_no_permission);
                }
                mMessageAdapter.refresh();
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
        // A finger-down on the list is passed to the input menu as a back press; when that returns
        // true the touch is consumed. inputMenu is assigned later in this method, which is fine
        // because touches arrive only after setup.
        mChatListRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    return inputMenu.onBackPressed();
                }

                return false;
            }
        });

        mChatListRv.setAdapter(mMessageAdapter);
        mTitleView.setBtnLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter loads the conversation's messages first, then jumps to the last one without
        // animation delay.
        mMessageAdapter.initData();
        mMessageAdapter.selectLastWithNoDelay();
        mMessageAdapter.setItemClickListener(this);
        extendMenuItemClickListener = new MyItemClickListener();
        inputMenu = (EaseChatInputMenu) findViewById(R.id.input_menu);
        // For this one peer id the input menu is hidden, so the user can read but not type or
        // attach.
        if ("1009106517".equals(mChatUserInfo.getUserId())) {
            inputMenu.setVisibility(View.GONE);
        }
        // Text input is capped at 200 characters by the menu.
        inputMenu.setMaxLenth(200);
        for (int i = 0; i < itemStrings.length; i++) {
            inputMenu.registerExtendMenuItem(itemStrings[i], itemdrawables[i], itemIds[i], extendMenuItemClickListener);
        }
        // The input menu reports two events: when the extend panel opens, the list scrolls to the
        // end after 150 ms so the last message stays in view; sent text goes to sendTextMessage.
        inputMenu.init(this, mChatListRv, new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onExtendLayoutPopUp() {
                mMessageAdapter.selectLastWithDelay(150);
            }

            @Override
            public void onSendMessage(String s) {
                sendTextMessage(s);
            }
        }, mTitleView);
        mChatListRv.addOnScrollListener(onScrollListener);
    }


    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        // Applies a read mark that onMessageReceived deferred while paused, then posts event 3077
        // with the conversation id so other parts of the app can update.
        if (needMarkAsRead && conversation != null) {
            needMarkAsRead = false;
            conversation.markAllMessagesAsRead();
            EventBus.getDefault().post(new MessageEvent(3077, conversation.conversationId()));
        }
        if (needRequestFocus) {
            inputMenu.getEditText().requestFocus();
        }
        // Cleared each time so focus is restored only once per pause.
        needRequestFocus = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
        EditText editText = inputMenu.getEditText();
        // Recorded here because focus state may not survive the pause; onResume uses the flag.
        if (editText != null && editText.hasFocus()) {
            needRequestFocus = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EMClient.getInstance().chatManager().removeMessageListener(this);
        // the adapter is not created when the activity finishes early in onCreate
        if (mMessageAdapter != null) {
            mMessageAdapter.release();
        }
    }

    @Override
    public void onBackPressed() {
        // The input menu gets the back press first, and the activity only closes when the menu
        // reports it had nothing to close.
        if (!inputMenu.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Set when messages arrive while the screen is paused, or when no arriving message matched;
     * onResume then marks the whole conversation read.
     */
    private boolean needMarkAsRead = false;

    @Override
    public void onMessageReceived(List<EMMessage> list) {
        boolean needSelectWithoutDelay = false;
        for (EMMessage emMessage : list) {
            // Keeps only messages sent by the peer or addressed to the peer; messages of other
            // conversations are ignored here.
            if (emMessage.getFrom().equals(mChatUserInfo.getUserId()) || emMessage.getTo().equals(mChatUserInfo.getUserId())) {
                // canScrollVertically(1) is false when the list is at the bottom; only then does
                // the list follow the new message, so a user reading older history is not pulled
                // down.
                if (!mChatListRv.canScrollVertically(1)) {
                    mMessageAdapter.addMessage(emMessage);
                    mMessageAdapter.selectLastWithDelay(DELAY_TIME);
                    needSelectWithoutDelay = true;
                } else {
                    mMessageAdapter.addMessage(emMessage);
                    needSelectWithoutDelay = true;
                }
            }
        }
        // Messages are marked read at once only if at least one matched and the screen is resumed;
        // otherwise marking waits for onResume.
        if (needSelectWithoutDelay && isResume) {
            needMarkAsRead = false;
            conversation.markAllMessagesAsRead();
        } else {
            needMarkAsRead = true;
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {

    }

    @Override
    public void onMessageRead(List<EMMessage> list) {

    }

    @Override
    public void onMessageDelivered(List<EMMessage> list) {

    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {

    }

    @Override
    public void onUserAvatarClick(String username) {
        // Only the peer's avatar reacts; clicking the user's own avatar does nothing. Navigation
        // follows the same needFinish rule as the title bar's right button.
        if (mChatUserInfo.getUserId().equals(username)) {
            if (needFinish) {
                finish();
            } else {
                try {
                    UserUtil.jumpToHome(this, Long.valueOf(mChatUserInfo.getUserId()), mChatUserInfo.getType(), true);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onUserAvatarLongClick(String username) {

    }

    @Override
    public void onBubbleLongClick(EMMessage message) {
        // Only text messages open the context menu; its choice comes back in onActivityResult
        // under request code 14.
        if (message.getType().ordinal() == EMMessage.Type.TXT.ordinal()) {
            startActivityForResult(new Intent(this, ContextMenuActivity.class)
                    .putExtra("message", message), 14);
        }
    }

    @Override
    public boolean onBubbleClick(boolean isSender, EMMessage message) {
        // Returns true only once a screen has been started. Nothing is handled when isSender is
        // false, and an unknown type leaves the result false.
        boolean result = false;
        try {
            if (!isSender) {
                return result;
            }

            Intent intent;
            // Each case reads its own string attributes from the message. Any exception from a
            // missing attribute or from number parsing is caught below, and the result stays false
            // because it is set only after startActivity.
            int type = message.getIntAttribute("type");
            switch (type) {
                case 7: {
                    //动态
                    intent = new Intent(this, MomentDetailAct.class);
                    intent.putExtra("type", 7);
                    intent.putExtra("momentId", message.getStringAttribute("dynamicId"));
                    intent.putExtra("starId", message.getStringAttribute("starUserId"));
                    intent.putExtra("from", "sx");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    result = true;
                }

                break;
                case 9: {
                    //直播
                    int liveType = message.getIntAttribute("liveType");
                    // liveType 0 or 1 opens LiveActivity; 2 opens a mobile terminal, chosen by
                    // busiType; any other value returns false without starting anything. For
                    // example liveType 2 with busiType 6 opens
                    // CyberStarMobileLiveTerminalActivity, and busiType 5 opens
                    // MobileLiveTerminalActivity.
                    switch (liveType) {
                        case 0:
                        case 1:
                            intent = new Intent(this, LiveActivity.class);
                            break;
                        case 2: {
                            int busiType = message.getIntAttribute("busiType");
                            if (busiType == 6) {
                                intent = new Intent(this, CyberStarMobileLiveTerminalActivity.class);
                            } else {
                                intent = new Intent(this, MobileLiveTerminalActivity.class);
                            }
                            break;
                        }
                        default:
                            return result;
                    }
                    intent.putExtra("liveType", liveType);
                    intent.putExtra("videoId", message.getStringAttribute("videoId"));
                    intent.putExtra("starId", message.getStringAttribute("starUserId"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("liveFromStr", "other");
                    startActivity(intent);
                    result = true;
                }

                break;
                case 16: {
                    //新闻
                    intent = new Intent(this, NewsDetailActivity.class);
                    intent.putExtra("starUserId", message.getStringAttribute("starUserId"));
                    intent.putExtra("newsId", message.getStringAttribute("targetId"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    result = true;
                }
                break;
                case 17: {
                    //新官方
                    intent = new Intent(this, StarSNSDetailActivity.class);
                    // starUserId arrives as a String but is passed as a long here; a non-numeric
                    // value throws and is caught below.
                    intent.putExtra("starUserId", Long.parseLong(message.getStringAttribute("starUserId")));
                    intent.putExtra("snsId", message.getStringAttribute("targetId"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    result = true;
                }
                break;
                case 18:
                    //小视频
                    ShortVideoDetailActivity.OpenActivity(this, Integer.parseInt(message.getStringAttribute("targetId")));
                    result = true;
                    break;
                case 8: {
                    intent = new Intent(this, WebPageActivity.class);
                    intent.putExtra("url", message.getStringAttribute("href"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    result = true;
                }
                break;
                case 10: {
                    //话题
                    intent = new Intent(this, TopicDetailActivity.class);
                    intent.putExtra("type", 10);
                    TopicBean topicBean = new TopicBean();
                    topicBean.groupId = message.getStringAttribute("groupId");
                    topicBean.topicId = message.getStringAttribute("topicId");
                    intent.putExtra("topic", topicBean);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    result = true;
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onResendClick(final EMMessage message) {
        if (message != null) {
            // Resetting the status to CREATE lets the SDK send the failed message again as a new
            // attempt; the message is then added to the adapter and event 3076 is posted, as in
            // sendMessage but without scrolling.
            message.setStatus(EMMessage.Status.CREATE);
            EMClient.getInstance().chatManager().sendMessage(message);
            mMessageAdapter.addMessage(message);
            EventBus.getDefault().post(new MessageEvent(3076, mChatUserInfo.getUserId()));
        }
    }


    /**
     * 消息扩展菜单项点击事件
     */
    class MyItemClickListener implements EaseChatExtendMenu.EaseChatExtendMenuItemClickListener {

        /**
         * Maps an extend-menu item id to its picker; ids not in itemIds are ignored.
         */
        @Override
        public void onClick(int itemId, View view) {
            switch (itemId) {
                case ITEM_TAKE_PICTURE:
                    selectPicFromCamera();
                    break;
                case ITEM_PICTURE:
                    selectPicFromLocal();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 copies the message text and 2 deletes it. The cast to EMTextMessageBody
        // holds because onBubbleLongClick opens this menu only for text messages.
        if (requestCode == 14 && data != null) {
            //ContextMenu
            Parcelable parcelable = data.getParcelableExtra("message");
            switch (resultCode) {
                case 1:
                    if (parcelable instanceof EMMessage) {
                        EMMessage emMessage = (EMMessage) parcelable;
                        clipboard.setPrimaryClip(ClipData.newPlainText(null,
                                ((EMTextMessageBody) emMessage.getBody()).getMessage()));
                    }
                    break;
                case 2:
                    if (parcelable instanceof EMMessage) {
                        EMMessage emMessage = (EMMessage) parcelable;
                        // Deleted from the SDK's conversation store first and then from the
                        // adapter, so the list and the stored history match.
                        conversation.removeMessage(emMessage.getMsgId());
                        mMessageAdapter.deleteMessage(emMessage);
                    }
                    break;
                default:
                    break;
            }
        }
        // Both picker branches run only on RESULT_OK; a cancelled camera leaves the empty
        // cameraFile path unsent because the file must exist.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) { // 发送照片
                if (cameraFile != null && cameraFile.exists())
                    sendImageMessage(cameraFile.getAbsolutePath());
            } else if (requestCode == REQUEST_CODE_LOCAL) {
                // 发送本地图片
                if (data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        sendPicByUri(selectedImage);
                    }
                }
            }
        }
    }


    /**
     * 照相获取图片
     */
    public void selectPicFromCamera() {
        if (!EaseCommonUtils.isSdcardExist()) {
            Toast.makeText(this, R.string.sd_card_does_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        // The file name joins the current user name and the current time in milliseconds, so each
        // shot gets a new file; mkdirs makes sure the image folder exists before the camera
        // writes.
        cameraFile = new File(PathUtil.getInstance().getImagePath(), EMClient.getInstance().getCurrentUser()
                + System.currentTimeMillis() + ".jpg");
        cameraFile.getParentFile().mkdirs();
        startActivityForResult(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
                REQUEST_CODE_CAMERA);
    }

    /**
     * 从图库获取图片
     */
    public void selectPicFromLocal() {
        Intent intent;
        // Below API 19 a generic content picker filtered to images is used; newer versions pick
        // straight from external image storage.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    protected void sendImageMessage(String filePath) {
        sendMessage(EMMessage.createImageSendMessage(filePath, false, mChatUserInfo.getUserId()));
    }

    protected void sendTextMessage(String content) {
        // The text passes through FaceUtil.getString before the message is built.
        sendMessage(EMMessage.createTxtSendMessage(FaceUtil.getString(content), mChatUserInfo.getUserId()));
    }

    protected void sendMessage(EMMessage message) {
        if (message != null) {
            EMClient.getInstance().chatManager().sendMessage(message);
            mMessageAdapter.addMessage(message);
            // The 300 ms delay lets the adapter show the new row before the list scrolls to it.
            mMessageAdapter.selectLastWithDelay(300);
            // Event 3076 carries the peer id and is posted for every outgoing message.
            EventBus.getDefault().post(new MessageEvent(3076, mChatUserInfo.getUserId()));
        }
    }

    /**
     * 根据图库图片uri发送图片
     *
     * @param selectedImage
     */
    protected void sendPicByUri(Uri selectedImage) {
        String[] filePathColumn = {MediaStore.Images.ImageColumns.DATA};
        // Asks the content provider for the file path in the DATA column; a null cursor is handled
        // below by treating the URI as a plain file path.
        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        if (cursor != null) {
            String picturePath = null;
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (columnIndex != -1) {
                    picturePath = cursor.getString(columnIndex);
                }
            }
            cursor.close();
            cursor = null;

            // A missing column, an empty result or a stored text "null" all count as no picture
            // and show a centered toast instead of sending.
            if (picturePath == null || picturePath.equals("null")) {
                Toast toast = Toast.makeText(this, R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            sendImageMessage(picturePath);
        } else {
            // Taken when there is no cursor, for example a file URI, where the URI path is the
            // file path itself.
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(this, R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;

            }
            sendImageMessage(file.getAbsolutePath());
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Permission results are passed on to PermissionsManager, which handles requests made
        // through it.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);

    }
}
