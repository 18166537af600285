/*
 * Draws follower notifications. getView reuses the holder kept in a recycled row's tag, or creates
 * one that inflates the fans layout and binds four views. setData then fills the avatar, badge,
 * name and time from one MessageInfo.
 */
package com.quavelio.starspace.adapter.MessageInfoAdapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.MessageInfo;
import com.quavelio.starspace.utils.ImgLoader;
import com.quavelio.starspace.utils.LayoutUtils;
import com.quavelio.starspace.utils.TimeUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class MessageFansAdapter extends BaseMessageInfoAdapter {

    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {
        MessageFansViewHolder holder;
        // Null means there is no recycled row; otherwise the tag holds the holder built for that
        // row.
        if(convertView == null){
            holder = new MessageFansViewHolder(this);
        }else {
            holder = (MessageFansViewHolder) convertView.getTag();
        }
        // postion must lie in 0..getCount()-1, or data.get throws.
        holder.setData(data.get(postion));

        return holder.getConvertView();
    }

    static class MessageFansViewHolder {
        final MessageFansAdapter adapter;
        @Bind(R.id.iv_item_avatar)
        CircleImageView iv_item_avatar;

        @Bind(R.id.image_star_identify)
        CircleImageView image_star_identify;

        @Bind(R.id.tv_item_name)
        TextView tv_item_name;

        @Bind(R.id.tv_item_msgcreatetime)
        TextView tv_item_msgcreatetime;

        View convertView;

        public MessageFansViewHolder(MessageFansAdapter adapter) {

            this.adapter = adapter;
            convertView = LayoutUtils.getLayout(R.layout.item_mine_message_fans);

            // Tagging before binding lets getView recover this holder when the row comes back as
            // convertView.
            convertView.setTag(this);

            ButterKnife.bind(this,convertView);
        }

        public View getConvertView() {
            return convertView;
        }

        public void setData(MessageInfo msgInfo){
            ImgLoader.displayProtrait(msgInfo.avatar, iv_item_avatar);
            // isSign 1 shows the badge; any other value hides it with INVISIBLE, which keeps its
            // space.
            image_star_identify.setVisibility(msgInfo.isSign == 1 ? View.VISIBLE : View.INVISIBLE);
            tv_item_name.setText(msgInfo.nickName);
            // An empty sendTime clears the time view.
            if (!TextUtils.isEmpty(msgInfo.sendTime))
            {
                // isEmpty also catches null, so formatDate never sees a null sendTime.
                tv_item_msgcreatetime.setText(TimeUtils.formatDate(msgInfo.sendTime));
            }
            else
            {
                tv_item_msgcreatetime.setText("");
            }
        }
    }
}
