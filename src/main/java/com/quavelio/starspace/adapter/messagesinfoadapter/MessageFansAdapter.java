/*
 * Draws fan message rows. Each row's MessageFansViewHolder inflates item_mine_message_fans, tags
 * the row with itself and has its views bound by ButterKnife. getView reuses that holder from
 * recycled rows, then fills in the avatar, verified badge, name and send time from the MessageInfo
 * at that position.
 */
package com.quavelio.starspace.adapter.messagesinfoadapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.MessageInfo;
import com.quavelio.starspace.utils.FormatUtil;
import com.quavelio.starspace.utils.LayoutUtils;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class MessageFansAdapter extends BaseMessageInfoAdapter {
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageFansViewHolder holder = null;
        // A recycled row is assumed to carry a MessageFansViewHolder tag, which the holder
        // constructor always sets.
        if (convertView == null) {
            holder = new MessageFansViewHolder();
        } else {
            holder = (MessageFansViewHolder) convertView.getTag();
        }
        holder.setData(data.get(position));
        return holder.getConvertView();
    }


    class MessageFansViewHolder {
        View convertView;
        @Bind(R.id.iv_item_avatar)
        CircleImageView iv_item_avatar;
        @Bind(R.id.image_star_identify)
        CircleImageView image_star_identify;
        @Bind(R.id.tv_item_name)
        TextView tv_item_name;
        @Bind(R.id.tv_item_msgcreatetime)
        TextView tv_item_msgcreatetime;


        public MessageFansViewHolder() {
            convertView = LayoutUtils.getLayout(R.layout.item_mine_message_fans);
            // The tag is set before binding, so any later recycling of this row finds the holder.
            convertView.setTag(this);
            ButterKnife.bind(this, convertView);
        }

        public View getConvertView() {
            return convertView;
        }

        public void setData(MessageInfo data) {
            ImageLoader.display(iv_item_avatar, data.avatar, DisplayConfig.getUserIconOptions());
            // Only isSign 1 shows the badge. INVISIBLE keeps the space so rows line up.
            image_star_identify.setVisibility(data.isSign == 1 ? View.VISIBLE : View.INVISIBLE);
            tv_item_name.setText(data.nickName);
            // With an empty sendTime, the time text is cleared.
            if (!TextUtils.isEmpty(data.sendTime)) {
                tv_item_msgcreatetime.setText(FormatUtil.formatDateTime(data.sendTime));
            } else {
                tv_item_msgcreatetime.setText("");
            }
        }

    }
}
