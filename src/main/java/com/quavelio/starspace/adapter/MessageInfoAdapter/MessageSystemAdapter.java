/*
 * Fills each row of the system-message list from a MessageInfo item. getView reuses the holder
 * stored as the tag of a recycled row, or builds a new holder that inflates the row layout, binds
 * its views and tags itself. Either way, setData writes the item into the views and the holder's
 * row view is returned. The related-content area shows text or a picture, plus a play marker for
 * relateType 2.
 */
package com.quavelio.starspace.adapter.MessageInfoAdapter;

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
import com.quavelio.starspace.utils.ImgLoader;
import com.quavelio.starspace.utils.LayoutUtils;
import com.quavelio.starspace.utils.TimeUtils;

/**
 * 消息页面---》系统消息
 */
public class MessageSystemAdapter extends BaseMessageInfoAdapter {
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MessageSystemViewHolder holder;
        if (convertView == null) {
            holder = new MessageSystemViewHolder();
        } else {
            // A recycled row carries its holder as its tag, because the constructor sets the tag
            // before the row is first handed out.
            holder = (MessageSystemViewHolder) convertView.getTag();
        }
        MessageInfo messageInfo = data.get(position);
        holder.setData(messageInfo);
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
            convertView = LayoutUtils.getLayout(R.layout.item_message_system);

            convertView.setTag(this);


            // ButterKnife fills the annotated fields from convertView here, so they stay null
            // until construction finishes and setData may only run afterwards.
            ButterKnife.bind(this, convertView);
        }

        public View getConvertView() {
            return convertView;
        }


        public void setData(MessageInfo messageInfo) {
            tv_item_content.setEText(messageInfo.content);
            if(!TextUtils.isEmpty(messageInfo.sendTime)){
                tv_item_msgcreatetime.setText(TimeUtils.formatDate(messageInfo.sendTime));
            } else {
                // Clear the time explicitly so a recycled row does not keep the previous item's
                // time.
                tv_item_msgcreatetime.setText("");
            }

            // INVISIBLE hides the unused views but keeps their space, so the row height stays the
            // same for text and picture items. A relateType other than 0, 1 or 2 changes nothing
            // here and leaves the related views as the previous item on this row set them.
            if (messageInfo.relateType == 0) {
                tv_item_relateContent_text.setEText(messageInfo.relateContent);
                imgv_item_relateContent_picture.setVisibility(View.INVISIBLE);
                imgv_item_relateContent_picture_play.setVisibility(View.INVISIBLE);
                tv_item_relateContent_text.setVisibility(View.VISIBLE);
            } else if (messageInfo.relateType == 1) {
                // For picture types, relateContent is passed to ImgLoader as the image source
                // instead of being shown as text.
                ImgLoader.displayImageDiskCache(messageInfo.relateContent, imgv_item_relateContent_picture);
                tv_item_relateContent_text.setVisibility(View.INVISIBLE);
                imgv_item_relateContent_picture_play.setVisibility(View.INVISIBLE);
                imgv_item_relateContent_picture.setVisibility(View.VISIBLE);
            } else if (messageInfo.relateType == 2) {
                ImgLoader.displayImageDiskCache(messageInfo.relateContent, imgv_item_relateContent_picture);
                imgv_item_relateContent_picture_play.setVisibility(View.VISIBLE);
                imgv_item_relateContent_picture.setVisibility(View.VISIBLE);
                tv_item_relateContent_text.setVisibility(View.INVISIBLE);
            }
        }
    }
}
