/*
 * Shows the new-fans message list by filling in MessageDetailActivity's hooks: a title, type code
 * 1, the label for older messages, a MessageFansAdapter and an empty view. Tapping a row opens the
 * home page of that message's sender.
 */
package com.quavelio.starspace.activity.messagedetail;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.adapter.messagesinfoadapter.BaseMessageInfoAdapter;
import com.quavelio.starspace.adapter.messagesinfoadapter.MessageFansAdapter;
import com.quavelio.starspace.bean.MessageInfo;
import com.quavelio.starspace.module.fandom.ui.UserHomeFm;
import com.quavelio.starspace.ui.CommonEmptyView;

public class NewFansActivity extends MessageDetailActivity {

    @Override
    protected String getMessageTitle() {
        return getString(R.string.title_new_fans);
    }

    @Override
    protected int getMessageType() {
        return 1;
    }

    @Override
    protected String getOldString() {
        return getString(R.string.btn_pre_fans);
    }

    @Override
    protected BaseMessageInfoAdapter getAdapter() {
        return new MessageFansAdapter();
    }

    @Override
    protected CommonEmptyView getCommentEmptyView() {
        // A new empty view is built on the application context at each call, with this screen's
        // own icon and text.
        CommonEmptyView emptyView = new CommonEmptyView(getApplicationContext());
        emptyView.setEmpty(R.mipmap.empty_not_happy, R.string.no_partner);
        return emptyView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's sender id becomes the "userId" argument, so PublicFmActivity hosts a
        // UserHomeFm for the fan who sent this message.
        MessageInfo msg = adapter.getItemOnPosition(position);
        Bundle args = new Bundle();
        args.putLong("userId", msg.sender);
        PublicFmActivity.openFragment(this, UserHomeFm.class, args);
    }
}
