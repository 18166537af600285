/*
 * Supplies rows for a list of like messages: getView creates or reuses a MessageLikeViewHolder and
 * fills it from the MessageInfo at the given position in the inherited data list. The holder
 * inflates its layout once, stores itself as the view's tag and binds its fields, so a recycled
 * convertView leads straight back to its holder. setData writes the sender's avatar, badge, name
 * and time, then uses relateType to pick one of three ways to show the related content.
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

public class MessageLikesAdapter extends BaseMessageInfoAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageLikeViewHolder holder;
        // A null convertView means there is no row to reuse, so a new holder inflates one.
        // Otherwise the tag set in the holder's constructor gives back the existing holder.
        if (convertView == null) {
            holder = new MessageLikeViewHolder();
        } else {
            holder = (MessageLikeViewHolder) convertView.getTag();
        }
        holder.setData(data.get(position));
        return holder.getConvertView();
    }

    class MessageLikeViewHolder {
        @Bind(R.id.iv_item_avatar)
        CircleImageView iv_item_avatar;
        @Bind(R.id.image_star_identify)
        CircleImageView image_star_identify;
        @Bind(R.id.tv_item_name)
        TextView tv_item_name;
        @Bind(R.id.tv_item_msgcreatetime)
        TextView tv_item_msgcreatetime;
        @Bind(R.id.tv_item_relateContent_text)
        EmojiTextView tv_item_relateContent_text;
        @Bind(R.id.imgv_item_relateContent_picture)
        ImageView imgv_item_relateContent_picture;
        @Bind(R.id.imgv_item_relateContent_picture_play)
        ImageView imgv_item_relateContent_picture_play;
        View convertView;

        public MessageLikeViewHolder() {
            convertView = LayoutUtils.getLayout(R.layout.item_mine_message_like);
            // The tag must be set before the view is handed out, since getView reads it back on
            // reuse to avoid a second inflate and bind.
            convertView.setTag(this);
            ButterKnife.bind(this, convertView);
        }

        public View getConvertView() {
            return convertView;
        }

        public void setData(MessageInfo messageInfo){
            ImageLoader.display(iv_item_avatar,messageInfo.avatar, DisplayConfig.getUserIconOptions());
            // INVISIBLE rather than GONE keeps the badge's space in the layout when isSign is
            // anything other than 1.
            image_star_identify.setVisibility(messageInfo.isSign==1?View.VISIBLE:View.INVISIBLE);
            tv_item_name.setText(messageInfo.nickName);
            // An empty or null time clears the field. This matters on reused rows, which would
            // otherwise still show the previous message's time.
            if (!TextUtils.isEmpty(messageInfo.sendTime)) {
                tv_item_msgcreatetime.setText(FormatUtil.formatDateTime(messageInfo.sendTime));
            } else {
                tv_item_msgcreatetime.setText("");
            }
            // A remainder of 0 shows relateContent as text, 1 loads it as a picture, and 2 adds
            // the play icon over the picture; for example, relateType 5 gives 2. Every branch sets
            // all three views because a reused row keeps the last row's visibility. A negative
            // relateType gives a negative remainder, so no branch runs and the views stay as they
            // were.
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
