/*
 * Shows the system-notice list for MessageDetailActivity with type code 4 and a
 * MessageSystemAdapter. A tap routes on relateIdType: 1 opens a moment, 2 a topic, 3 a news item
 * and 4 a star news post. A value of -1, or any value no branch matches, opens nothing. Unlike the
 * likes screen, the star user id for news and star news comes from the item's ext string, with "0"
 * used when that string is empty.
 */
package com.quavelio.starspace.activity.messagedetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.adapter.messagesinfoadapter.BaseMessageInfoAdapter;
import com.quavelio.starspace.adapter.messagesinfoadapter.MessageSystemAdapter;
import com.quavelio.starspace.bean.MessageInfo;
import com.quavelio.starspace.module.fandom.model.TopicBean;
import com.quavelio.starspace.module.fandom.ui.TopicDetailActivity;
import com.quavelio.starspace.module.headlines.ui.NewsDetailActivity;
import com.quavelio.starspace.module.moment.ui.MomentDetailAct;
import com.quavelio.starspace.module.starnews.ui.StarSNSDetailActivity;
import com.quavelio.starspace.ui.CommonEmptyView;

public class NewSystemActivity extends MessageDetailActivity {

    @Override
    protected String getMessageTitle() {
        return getString(R.string.title_sys_notify);
    }

    @Override
    protected int getMessageType() {
        // Type code 4 for the base class, next to 1 for fans and 2 for likes.
        return 4;
    }

    @Override
    protected String getOldString() {
        return getString(R.string.btn_pre_sys_notify);
    }

    @Override
    protected BaseMessageInfoAdapter getAdapter() {
        return new MessageSystemAdapter();
    }

    @Override
    protected CommonEmptyView getCommentEmptyView() {
        CommonEmptyView emptyView = new CommonEmptyView(getApplicationContext());
        emptyView.setEmpty(R.mipmap.empty_no_comment, R.string.nothing_is_here);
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

    /**
     * relateIdType:动态为1，专题为2，资讯为3, 星闻动态为4
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MessageInfo msg = adapter.getItemOnPosition(position);
        // -1 is checked first and returns with no screen opened. Values such as 0 or 5 fall
        // through every branch and end the same way.
        if (msg.relateIdType == -1) {
            return;
        } else if (msg.relateIdType == 1) {//moment
            // Sends the same extras as the likes screen, but with mode 2 and from "system", so
            // each source passes different values.
            Intent it = new Intent(getApplicationContext(), MomentDetailAct.class);
            it.putExtra("starId", "" + msg.receiver);
            it.putExtra("momentId", String.valueOf(msg.relateId));
            it.putExtra("commentId", String.valueOf(msg.commentId));
            it.putExtra("mode", 2);
            it.putExtra("from", "system");
            startActivity(it);
        } else if (msg.relateIdType == 2) {//专题
            // Built the same way as the likes screen's fallback branch, but here it needs
            // relateIdType to be exactly 2.
            Intent it = new Intent(getApplicationContext(), TopicDetailActivity.class);
            TopicBean bean = new TopicBean();
            bean.groupId = msg.fandomId;
            bean.topicId = msg.relateId;
            bean.topicType = msg.relateType;
            bean.thumbImageUrls = new String[0];
            bean.commentId = String.valueOf(msg.commentId);
            it.putExtra("topic", bean);
            startActivity(it);
        } else if (msg.relateIdType == 3) {//资讯
            Intent it = new Intent(getApplicationContext(), NewsDetailActivity.class);
            // TextUtils.isEmpty covers both null and "", and either one falls back to "0". Here
            // the star user id stays a String.
            it.putExtra("starUserId", TextUtils.isEmpty(msg.ext) ? "0" : msg.ext);
            it.putExtra("newsId", String.valueOf(msg.relateId));
            it.putExtra("commentId", String.valueOf(msg.commentId));
            startActivity(it);
        } else if (msg.relateIdType == 4) {//星闻动态
            Intent it = new Intent(getApplicationContext(), StarSNSDetailActivity.class);
            // Here the star user id is parsed to a long, so ext must hold a decimal number: "1024"
            // gives 1024L, and an empty ext gives 0L.
            it.putExtra("starUserId", Long.parseLong(TextUtils.isEmpty(msg.ext) ? "0" : msg.ext));
            it.putExtra("snsId", String.valueOf(msg.relateId));
            it.putExtra("commentId", String.valueOf(msg.commentId));
            startActivity(it);
        }
    }
}
