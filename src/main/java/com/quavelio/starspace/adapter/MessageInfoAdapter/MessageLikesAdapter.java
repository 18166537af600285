/*
 * Draws like notifications, one row per MessageInfo in the shared list. getView reuses the holder
 * kept in a recycled row's tag, or creates one that inflates the like layout and binds its views.
 * setData then fills the avatar, badge, name, time and the liked item, which relateType shows as
 * text, a picture, or a picture with a play overlay.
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

import de.hdodenhof.circleimageview.CircleImageView;

public class MessageLikesAdapter extends BaseMessageInfoAdapter {

    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {
    	MessageLikeViewHolder holder;
        // Null convertView means no recycled row. Otherwise the holder comes from the tag, which
        // assumes the row was built by this adapter.
        if(convertView == null){
            holder = new MessageLikeViewHolder(this);
        }else {
            holder = (MessageLikeViewHolder) convertView.getTag();
        }
        // postion must be in 0..getCount()-1, or data.get throws.
        holder.setData(data.get(postion));

        return holder.getConvertView();
    }

    static class MessageLikeViewHolder {
        final MessageLikesAdapter adapter;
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

        public MessageLikeViewHolder(MessageLikesAdapter adapter) {

            this.adapter = adapter;
            convertView = LayoutUtils.getLayout(R.layout.item_mine_message_like);

            // The tag is set before binding so getView can find this holder again when the row is
            // passed back.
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
                tv_item_msgcreatetime.setText(TimeUtils.formatDate(msgInfo.sendTime));
            }
            else
            {
                tv_item_msgcreatetime.setText("");
            }
            // For 0, 1 and 2, each branch sets all three related views' visibility, so nothing
            // from the recycled row's previous item shows. Any other relateType leaves them as
            // they were.
            if(msgInfo.relateType==0){
            	tv_item_relateContent_text.setEText(msgInfo.relateContent);

            	imgv_item_relateContent_picture.setVisibility(View.INVISIBLE);
            	imgv_item_relateContent_picture_play.setVisibility(View.INVISIBLE);
            	tv_item_relateContent_text.setVisibility(View.VISIBLE);
            }else if(msgInfo.relateType==1){
            	
            	// relateContent is an image address in types 1 and 2. The text view is only hidden
            	// and keeps its old text.
            	ImgLoader.displayImageDiskCache(msgInfo.relateContent,imgv_item_relateContent_picture);
            	
            	tv_item_relateContent_text.setVisibility(View.INVISIBLE);
            	imgv_item_relateContent_picture_play.setVisibility(View.INVISIBLE);
            	imgv_item_relateContent_picture.setVisibility(View.VISIBLE);
            }else if(msgInfo.relateType==2){
            	ImgLoader.displayImageDiskCache(msgInfo.relateContent,imgv_item_relateContent_picture);
            	
            	imgv_item_relateContent_picture_play.setVisibility(View.VISIBLE);
            	imgv_item_relateContent_picture.setVisibility(View.VISIBLE);
            	tv_item_relateContent_text.setVisibility(View.INVISIBLE);
            }
        }
    }
}
