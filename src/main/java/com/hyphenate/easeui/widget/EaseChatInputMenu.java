/*
 * The bottom bar of a chat screen. The constructor inflates the layout and looks up the edit box,
 * the more button, the send button and the extend menu. init then wires the clicks, the text
 * watcher and the optional title-bar touch. Sending clears the box and hands the text to
 * ChatInputMenuListener. The more button toggles the extend menu and hides the keyboard. Tapping
 * the box closes the menu and scrolls the list to its last item. onBackPressed lets the host close
 * the menu before leaving.
 */
package com.hyphenate.easeui.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.TitleView;

/**
 * 聊天页面底部的输入菜单：输入框、扩展按钮、发送按钮和扩展菜单（图片、拍照）
 */
public class EaseChatInputMenu extends LinearLayout implements View.OnClickListener {
    private Context context;
    private EditText editText;
    private View buttonMore;
    private View buttonSend;
    private EaseChatExtendMenu chatExtendMenu;
    private RecyclerView listView;
    /**
     * Stays null until init, so send and pop-up callbacks are skipped before then.
     */
    private ChatInputMenuListener listener;
    private InputMethodManager inputManager;

    public EaseChatInputMenu(Context context) {
        this(context, null);
    }

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
        // the views are there before init(), so extend items can be registered first
        LayoutInflater.from(context).inflate(R.layout.ease_widget_chat_input_menu, this);
        editText = (EditText) findViewById(R.id.et_sendmessage);
        buttonMore = findViewById(R.id.btn_more);
        buttonSend = findViewById(R.id.btn_send);
        chatExtendMenu = (EaseChatExtendMenu) findViewById(R.id.extend_menu);
        // The system keyboard service, used by hideKeyboard with two window tokens.
        inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * @param listView  消息列表，键盘弹出时滚到最后一条
     * @param listener  发送消息和扩展菜单弹出的回调
     * @param titleView 点击标题栏时收起扩展菜单和键盘
     */
    public void init(Context context, RecyclerView listView, ChatInputMenuListener listener, TitleView titleView) {
        // Replaces the constructor's context; hideKeyboard checks this one for an Activity.
        this.context = context;
        this.listView = listView;
        this.listener = listener;
        // Clicks are only wired here, so the buttons and the box do nothing until init has run.
        buttonMore.setOnClickListener(this);
        buttonSend.setOnClickListener(this);
        editText.setOnClickListener(this);
        // The send button replaces the extend button while there is text.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace counts as text here: the send button shows, but onClick won't send
                // blank text.
                if (!TextUtils.isEmpty(s)) {
                    buttonMore.setVisibility(View.GONE);
                    buttonSend.setVisibility(View.VISIBLE);
                } else {
                    buttonMore.setVisibility(View.VISIBLE);
                    buttonSend.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The title bar is optional. On each touch-down it closes the menu and keyboard, and
        // because the handler returns false the title view still gets the touch.
        if (titleView != null) {
            titleView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        onBackPressed();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 注册扩展菜单的item
     */
    public void registerExtendMenuItem(int nameRes, int drawableRes, int itemId,
                                       EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
        chatExtendMenu.registerMenuItem(nameRes, drawableRes, itemId, listener);
    }

    public void setMaxLenth(int maxLength) {
        // Replaces every existing input filter with a single length filter, so text longer than
        // the limit can't be typed.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_send) {
            String s = editText.getText().toString();
            // Blank text is not sent and stays in the box.
            if (!TextUtils.isEmpty(s.trim()) && listener != null) {
                // The box is cleared before the callback, which fires the TextWatcher and brings
                // the more button back. The listener receives the untrimmed text, with leading and
                // trailing spaces kept.
                editText.setText("");
                listener.onSendMessage(s);
            }
        } else if (id == R.id.btn_more) {
            toggleMore();
        } else if (id == R.id.et_sendmessage) {
            // Typing closes the extend menu; the list follows to the last message.
            chatExtendMenu.setVisibility(View.GONE);
            // Skips the scroll when there is no list, no adapter or no items, since position -1 is
            // not valid.
            if (listView != null && listView.getAdapter() != null && listView.getAdapter().getItemCount() > 0) {
                listView.scrollToPosition(listView.getAdapter().getItemCount() - 1);
            }
        }
    }

    /**
     * 显示或隐藏扩展菜单，显示时收起键盘
     */
    private void toggleMore() {
        // The menu opens only from GONE; any other state closes it. The listener hears only about
        // openings.
        if (chatExtendMenu.getVisibility() == View.GONE) {
            hideKeyboard();
            chatExtendMenu.setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onExtendLayoutPopUp();
            }
        } else {
            chatExtendMenu.setVisibility(View.GONE);
        }
    }

    private void hideKeyboard() {
        // First hides the keyboard for whatever view has focus in the host Activity. It then hides
        // it again for the edit box's window, which also covers a context that is not an Activity.
        if (context instanceof Activity) {
            View focus = ((Activity) context).getCurrentFocus();
            if (focus != null) {
                inputManager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard and the extend menu.
     *
     * @return true when the extend menu was open and is now closed
     */
    public boolean onBackPressed() {
        // The keyboard is hidden whether or not the menu was open. The return value tells the
        // caller whether this press was used up.
        hideKeyboard();
        if (chatExtendMenu.getVisibility() == View.VISIBLE) {
            chatExtendMenu.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    public interface ChatInputMenuListener {
        /**
         * 扩展菜单弹出
         */
        void onExtendLayoutPopUp();

        /**
         * 发送消息按钮点击
         */
        void onSendMessage(String content);
    }
}
