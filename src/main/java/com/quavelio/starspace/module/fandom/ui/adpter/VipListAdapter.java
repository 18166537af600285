/*
 * Binds VIP star names into rows, reusing views through a ViewHolder kept in the row tag. A tapped
 * row's VipListInfo goes to the listener set through setVIPItemClickListener.
 */
package com.quavelio.starspace.module.fandom.ui.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.adapter.SuperBaseAdpter;
import com.quavelio.starspace.module.fandom.model.VipListInfo;

public class VipListAdapter extends SuperBaseAdpter<VipListInfo> {
    public VipListAdapter(Context context){
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_vip_scrollview, parent,false);
            viewHolder.vipStarName = (TextView) convertView.findViewById(R.id.tv_item_vip_name);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final VipListInfo item = getItem(position);
        // A null item skips the text update, so a recycled row keeps the name it showed before;
        // the click handler below still passes the null item on.
        if(item != null)
            viewHolder.vipStarName.setText(item.nickName);

        // Recreated on each bind so the click reports this position's item; the listener is read
        // at click time and may be null.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null)
                    mListener.onVIPItemClick(item);
            }
        });
        return convertView;
    }

    class ViewHolder{//小明星
        TextView vipStarName;
    }

    public void setVIPItemClickListener(VIPItemClickListener listener){
        mListener = listener;
    }

    private VIPItemClickListener mListener;

    public interface VIPItemClickListener{
        void onVIPItemClick(VipListInfo vip);
    }
}
