package com.quavelio.starspace.adapter.MessageInfoAdapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * A recycled row carries its holder in its tag, so only a new row inflates the likes layout.
 */
public class MessageLikesAdapter extends BaseMessageInfoAdapter {

    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {
    	MessageLikesAdapter$MessageLikeViewHolder holder;
        if(convertView == null){
            holder = new MessageLikesAdapter$MessageLikeViewHolder(this);
        }else {
            holder = (MessageLikesAdapter$MessageLikeViewHolder) convertView.getTag();
        }
        holder.setData(data.get(postion));

        return holder.getConvertView();
    }
}
