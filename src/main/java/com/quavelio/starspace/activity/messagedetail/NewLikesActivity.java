/*
 * Shows the likes message list for MessageDetailActivity with type code 2, a MessageLikesAdapter
 * and its own empty view. A tap routes on the item's relateIdType: 1 opens the moment detail, 3
 * the news detail, and every other value a topic detail built from the item's fandom and topic
 * fields. Ids travel as strings in the extras, while mode stays an int.
 */
package com.quavelio.starspace.activity.messagedetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.adapter.messagesinfoadapter.BaseMessageInfoAdapter;
import com.quavelio.starspace.adapter.messagesinfoadapter.MessageLikesAdapter;
import com.quavelio.starspace.bean.MessageInfo;
import com.quavelio.starspace.module.fandom.model.TopicBean;
import com.quavelio.starspace.module.fandom.ui.TopicDetailActivity;
import com.quavelio.starspace.module.headlines.ui.NewsDetailActivity;
import com.quavelio.starspace.module.moment.ui.MomentDetailAct;
import com.quavelio.starspace.ui.CommonEmptyView;

public class NewLikesActivity extends MessageDetailActivity {

    @Override
    protected String getMessageTitle() {
        return getString(R.string.like);
    }

    @Override
    protected int getMessageType() {
        // Type code handed to the base class; the fans screen returns 1 and the system screen 4.
        return 2;
    }

    @Override
    protected String getOldString() {
        return getString(R.string.btn_pre_like);
    }

    @Override
    protected BaseMessageInfoAdapter getAdapter() {
        return new MessageLikesAdapter();
    }

    @Override
    protected CommonEmptyView getCommentEmptyView() {
        CommonEmptyView emptyView = new CommonEmptyView(getApplicationContext());
        emptyView.setEmpty(R.mipmap.no_priase, R.string.nothing_is_here);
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
        MessageInfo msg = adapter.getItemOnPosition(position);
        if (msg.relateIdType == 1) {//moment
            // Receiver, related id and comment id are sent as strings built from numbers, so a
            // relateId of 42 becomes "42". Mode 0 and the "likes" tag mark this screen as the
            // entry point for MomentDetailAct.
            Intent it = new Intent(getApplicationContext(), MomentDetailAct.class);
            it.putExtra("starId", "" + msg.receiver);
            it.putExtra("momentId", String.valueOf(msg.relateId));
            it.putExtra("commentId", String.valueOf(msg.commentId));
            it.putExtra("mode", 0);
            it.putExtra("from", "likes");
            startActivity(it);
        } else if (msg.relateIdType == 3) {//news
            Intent it = new Intent(getApplicationContext(), NewsDetailActivity.class);
            it.putExtra("starUserId", "" + msg.receiver);
            it.putExtra("newsId", String.valueOf(msg.relateId));
            startActivity(it);
        } else {//fandom
            // Any relateIdType other than 1 or 3, including unknown values, lands here. The whole
            // TopicBean travels under "topic", and its thumbnail array is set to an empty array
            // rather than left unset.
            Intent it = new Intent(getApplicationContext(), TopicDetailActivity.class);
            TopicBean bean = new TopicBean();
            bean.groupId = msg.fandomId;
            bean.topicId = msg.relateId;
            bean.topicType = msg.relateType;
            bean.thumbImageUrls = new String[0];
            bean.commentId = String.valueOf(msg.commentId);
            it.putExtra("topic", bean);
            startActivity(it);
        }
    }
}
