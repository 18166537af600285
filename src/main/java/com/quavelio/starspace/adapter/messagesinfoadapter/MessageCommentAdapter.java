/*
 * Draws comment message rows. Each row owns a MessageInfoTextViewHolder that inflates the row
 * layout, stores itself as the row's tag and has its view fields filled by ButterKnife. getView
 * reuses the holder from a recycled row's tag and has it show the message. It shows avatar,
 * verified badge, name, content, time and a related item. relateType picks whether that item is
 * text, a picture, or a video cover with a play overlay.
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

import de.hdodenhof.circleimageview.CircleImageView;

public class MessageCommentAdapter extends BaseMessageInfoAdapter {
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuse depends on every convertView coming from this adapter, with the holder as its tag.
        MessageInfoTextViewHolder holder = null;
        if (convertView == null) {
            holder = new MessageInfoTextViewHolder();
        } else {
            holder = (MessageInfoTextViewHolder) convertView.getTag();
        }
        // Returns the holder's own row view, which for a recycled row is the same convertView
        // passed in.
        holder.setData(data.get(position));
        return holder.getConvertView();
    }


    class MessageInfoTextViewHolder {
        View convertView;
        @Bind(R.id.iv_item_avatar)
        CircleImageView iv_item_avatar;
        @Bind(R.id.image_star_identify)
        CircleImageView image_star_identify;
        @Bind(R.id.tv_item_name)
        TextView tv_item_name;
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

        /**
         * The tag is set in the constructor, so each row carries its holder from the start and
         * recycling can find it.
         */
        public MessageInfoTextViewHolder() {
            convertView = LayoutUtils.getLayout(R.layout.item_mine_message_comment);
            convertView.setTag(this);
            ButterKnife.bind(this, convertView);
        }

        public View getConvertView() {
            return convertView;
        }

        public void setData(MessageInfo data) {
            ImageLoader.display(iv_item_avatar, data.avatar, DisplayConfig.getUserIconOptions());
            // isSign 1 shows the badge. INVISIBLE keeps its layout space, so names line up across
            // rows.
            image_star_identify.setVisibility(data.isSign == 1 ? View.VISIBLE : View.INVISIBLE);
            tv_item_name.setText(data.nickName);
            tv_item_content.setEText(data.content);
            // With an empty sendTime, the time text is cleared so a reused row shows no time.
            if (!TextUtils.isEmpty(data.sendTime)) {
                tv_item_msgcreatetime.setText(FormatUtil.formatDateTime(data.sendTime));
            } else {
                tv_item_msgcreatetime.setText("");
            }
            // relateType % 3: 0 text, 1 picture, 2 video
            if (data.relateType % 3 == 0) {
                tv_item_relateContent_text.setEText(data.relateContent);
                imgv_item_relateContent_picture.setVisibility(View.INVISIBLE);
                imgv_item_relateContent_picture_play.setVisibility(View.INVISIBLE);
                tv_item_relateContent_text.setVisibility(View.VISIBLE);
            } else if (data.relateType % 3 == 1) {
                // Here relateContent is an image address, and the text view is hidden.
                ImageLoader.display(imgv_item_relateContent_picture, data.relateContent, DisplayConfig.getDefImgCoverOptions());
                tv_item_relateContent_text.setVisibility(View.INVISIBLE);
                imgv_item_relateContent_picture_play.setVisibility(View.INVISIBLE);
                imgv_item_relateContent_picture.setVisibility(View.VISIBLE);
            } else if (data.relateType % 3 == 2) {
                // For video, relateContent is the cover image, and the play icon is shown over it.
                ImageLoader.display(imgv_item_relateContent_picture, data.relateContent, DisplayConfig.getDefImgCoverOptions());
                imgv_item_relateContent_picture_play.setVisibility(View.VISIBLE);
                imgv_item_relateContent_picture.setVisibility(View.VISIBLE);
                tv_item_relateContent_text.setVisibility(View.INVISIBLE);
            }
        }

    }
}
