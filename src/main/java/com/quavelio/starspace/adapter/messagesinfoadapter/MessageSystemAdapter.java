/*
 * Supplies rows for a list of system messages, using the same holder-in-tag reuse as the like
 * list. getView inflates a new MessageSystemViewHolder only when no convertView is given;
 * otherwise it reads the existing holder from the tag. It then calls setData with the MessageInfo
 * at the position, which shows the message content and formatted send time and chooses how to show
 * relateContent from relateType modulo 3.
 */
package com.quavelio.starspace.adapter.messagesinfoadapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.MessageInfo;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.utils.FormatUtil;
import com.quavelio.starspace.utils.LayoutUtils;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

public class MessageSystemAdapter extends BaseMessageInfoAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageSystemViewHolder holder;
        if (convertView == null) {
            holder = new MessageSystemViewHolder();
        } else {
            // The cast only holds for views this adapter created, since only they carry a
            // MessageSystemViewHolder as their tag.
            holder = (MessageSystemViewHolder) convertView.getTag();
        }
        holder.setData(data.get(position));
        return holder.getConvertView();
    }

    class MessageSystemViewHolder {
        View convertView;
        @Bind(R.id.tv_item_content)
        EmojiTextView tv_item_content;
        @Bind(R.id.tv_item_msgcreatetime)
        TextView tv_item_msgcreatetime;
        @Bind(R.id.tv_item_relateContent_text)
        EmojiTextView tv_item_relateContent_text;
        @Bind(R.id.imgv_item_relateContent_picture)
        ImageView imgv_item_relateContent_picture;
        @Bind(R.id.imgv_item_relateContent_picture_play)
        ImageView imgv_item_relateContent_picture_play;

        public MessageSystemViewHolder() {
            convertView = LayoutUtils.getLayout(R.layout.item_mine_message_system);
            // Storing the holder on the view lets getView recover it from a recycled row without
            // inflating or binding again. bind must run after inflation so that its lookups find
            // the row's children.
            convertView.setTag(this);
            ButterKnife.bind(this, convertView);
        }

        public View getConvertView() {
            return convertView;
        }

        public void setData(MessageInfo messageInfo){
            tv_item_content.setEText(messageInfo.content);
            // A missing time clears the field, so a reused row does not keep the earlier message's
            // time.
            if (!TextUtils.isEmpty(messageInfo.sendTime)) {
                tv_item_msgcreatetime.setText(FormatUtil.formatDateTime(messageInfo.sendTime));
            } else {
                tv_item_msgcreatetime.setText("");
            }
            // relateType 3 gives 0 and shows the text, 4 gives 1 and shows only the picture, and 5
            // gives 2 and adds the play icon. Each branch sets all three views because rows are
            // reused. A negative relateType matches no branch and leaves the views as they were.
            if (messageInfo.relateType%3 == 0) {
                tv_item_relateContent_text.setEText(messageInfo.relateContent);
                imgv_item_relateContent_picture.setVisibility(View.INVISIBLE);
                imgv_item_relateContent_picture_play.setVisibility(View.INVISIBLE);
                tv_item_relateContent_text.setVisibility(View.VISIBLE);

            }else if (messageInfo.relateType%3 == 1){
                ImageLoader.display(imgv_item_relateContent_picture,messageInfo.relateContent,DisplayConfig.getDefImgCoverOptions());
                tv_item_relateContent_text.setVisibility(View.INVISIBLE);
                imgv_item_relateContent_picture_play.setVisibility(View.INVISIBLE);
                imgv_item_relateContent_picture.setVisibility(View.VISIBLE);

            }else if (messageInfo.relateType%3 == 2){
                ImageLoader.display(imgv_item_relateContent_picture,messageInfo.relateContent,DisplayConfig.getDefImgCoverOptions());
                imgv_item_relateContent_picture_play.setVisibility(View.VISIBLE);
                imgv_item_relateContent_picture.setVisibility(View.VISIBLE);
                tv_item_relateContent_text.setVisibility(View.INVISIBLE);
            }
        }
    }
}
