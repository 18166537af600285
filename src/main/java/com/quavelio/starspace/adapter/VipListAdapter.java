/*
 * Binds VipListInfo items, obtained through the superclass, to rows that show each item's
 * nickName. Rows are recycled through a VipListViewHolder kept in the view tag. A tap on a row
 * passes its item to the listener registered with setVIPItemClickListener.
 */
package com.quavelio.starspace.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.fandom.VipListInfo;

public class VipListAdapter extends SuperBaseAdpter<VipListInfo>{

    /** vip 点击监听器 **/
    VIPItemClickListener mListener;
    
	public VipListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		VipListViewHolder holder = null;
		if(convertView == null){
			holder = new VipListViewHolder(this);
			convertView = inflater.inflate(R.layout.item_vip_list, parent, false);
			holder.vipStarName = (TextView) convertView.findViewById(R.id.tv_star_name);
			convertView.setTag(holder);
		}else{
			holder = (VipListViewHolder) convertView.getTag();
		}
		
		final VipListInfo item = getItem(position);
		if(item != null){
			holder.vipStarName.setText(item.nickName);
		}
		
		// A new click listener is set on every bind, so a recycled row reports the item at its
		// current position. mListener is read at tap time, so taps before registration are
		// ignored.
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.onVIPItemClick(item);
				}
			}
		});
		
		return convertView;
	}
	
	public void setVIPItemClickListener(VIPItemClickListener l){
		this.mListener = l;
	}
	
	public interface VIPItemClickListener{
	    
	    void onVIPItemClick(VipListInfo item);
	    
	}
	
}
