/*
 * Specializes the message-detail list for received comments: the overrides supply the title, type
 * code 3, the earlier-items button text, an empty view and a comment adapter to the base class.
 * Tapping an item reads relateIdType from its MessageInfo and opens the detail screen for that
 * kind of content, passing the related id and comment id so the target screen can locate the
 * comment.
 */
package com.quavelio.starspace.activity.messagedetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.shortvideo.ShortVideoDetailActivity;
import com.quavelio.starspace.adapter.messagesinfoadapter.BaseMessageInfoAdapter;
import com.quavelio.starspace.adapter.messagesinfoadapter.MessageCommentAdapter;
import com.quavelio.starspace.bean.MessageInfo;
import com.quavelio.starspace.module.fandom.model.TopicBean;
import com.quavelio.starspace.module.fandom.ui.TopicDetailActivity;
import com.quavelio.starspace.module.headlines.ui.NewsDetailActivity;
import com.quavelio.starspace.module.moment.ui.MomentDetailAct;
import com.quavelio.starspace.module.starnews.ui.StarSNSDetailActivity;
import com.quavelio.starspace.ui.CommonEmptyView;

/**
 * 收到的评论消息列表
 *
 */
public class NewCommentActivity extends MessageDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getMessageTitle() {
        return getString(R.string.comment_num);
    }

    @Override
    protected int getMessageType() {
        // Fixed message type code for this screen, handed to the base class through this override.
        return 3;
    }

    @Override
    protected String getOldString(){
        return getString(R.string.btn_pre_comment);
    }

    @Override
    protected CommonEmptyView getCommentEmptyView() {
        // A fresh empty view is built on each call, using the application context, with the
        // no-comment image and a generic empty text.
        CommonEmptyView emptyView=new CommonEmptyView(getApplicationContext());
        emptyView.setEmpty(R.mipmap.img_empty_no_comment, R.string.nothing_is_here);
        return emptyView;
    }

    @Override
    protected BaseMessageInfoAdapter getAdapter(){
        MessageCommentAdapter adapter = new MessageCommentAdapter();
        return adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // adapter is inherited; position is the tapped row's index in it.
        MessageInfo message = adapter.getItemOnPosition(position);
        Intent intent;
        // relateIdType is cast to int and matched against 1 to 5; any other value opens nothing.
        switch ((int)message.relateIdType){
            case 1:
                intent = new Intent(getApplicationContext(), MomentDetailAct.class);
                // Ids go out as strings, the star id built by concatenating receiver with an empty
                // string.
                intent.putExtra("starId",""+message.receiver);
                intent.putExtra("momentId",String.valueOf(message.relateId));
                intent.putExtra("commentId",String.valueOf(message.commentId));
                intent.putExtra("mode",2);
                intent.putExtra("from","xdpl");
                startActivity(intent);
                break;

            case 2:
                intent = new Intent(getApplicationContext(), TopicDetailActivity.class);
                TopicBean bean=new TopicBean();
                bean.groupId=message.fandomId;
                bean.topicId=message.relateId;
                bean.topicType=message.relateType;
                // An empty thumbnail array is set so the bean carries no null image list.
                bean.thumbImageUrls=new String[]{};
                bean.commentId=String.valueOf(message.commentId);
                intent.putExtra("topic", bean);
                startActivity(intent);
                break;
            case 3:
                intent = new Intent(getApplicationContext(), NewsDetailActivity.class);
                // An empty ext becomes "0", so the star user id extra is never empty; here it
                // stays a string.
                intent.putExtra("starUserId", TextUtils.isEmpty(message.ext)?"0":message.ext);
                intent.putExtra("newsId",String.valueOf(message.relateId));
                intent.putExtra("commentId",String.valueOf(message.commentId));
                startActivity(intent);
                break;
            case 4:
                intent = new Intent(getApplicationContext(), StarSNSDetailActivity.class);
                // Unlike the news case, ext is parsed to a long, so a non-numeric ext throws
                // NumberFormatException and no screen opens.
                intent.putExtra("starUserId",Long.parseLong(TextUtils.isEmpty(message.ext)?"0":message.ext));
                intent.putExtra("snsId",String.valueOf(message.relateId));
                intent.putExtra("commentId",String.valueOf(message.commentId));
                startActivity(intent);
                break;
            case 5:
                // The short-video screen is opened through its own static helper, with relateId
                // parsed as an int and commentId narrowed to int.
                ShortVideoDetailActivity.OpenActivity(getApplicationContext(),Integer.parseInt(message.relateId),(int) message.commentId);
                break;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
