package com.quavelio.starspace.adapter.MessageInfoAdapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * A recycled row carries its holder in its tag, so only a new row inflates the fans layout.
 */
public class MessageFansAdapter extends BaseMessageInfoAdapter {

    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {
        MessageFansAdapter$MessageFansViewHolder holder;
        if(convertView == null){
            holder = new MessageFansAdapter$MessageFansViewHolder(this);
        }else {
            holder = (MessageFansAdapter$MessageFansViewHolder) convertView.getTag();
        }
        holder.setData(data.get(postion));

        return holder.getConvertView();
    }
}
