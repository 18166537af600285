package com.quavelio.starspace.adapter.MessageInfoAdapter;

import android.view.View;
import android.view.ViewGroup;

public class MessageCommentAdapter extends BaseMessageInfoAdapter {

    /**
     * A recycled row carries its holder in its tag, so only a new row inflates a layout and binds
     * views.
     */
    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {
    	MessageCommentAdapter$MessageInfoTextViewHolder holder;
        if(convertView == null){
            holder = new MessageCommentAdapter$MessageInfoTextViewHolder(this);
        }else {
            holder = (MessageCommentAdapter$MessageInfoTextViewHolder) convertView.getTag();
        }
        holder.setData(data.get(postion));

        return holder.getConvertView();
    }
}
