/*
 * Grid adapter for the pictures of one group, which reads and writes the selection state shared in
 * MaterialExpListAdapter. selChildIds maps a group id to its selected positions, selGroupIds holds
 * the groups whose pictures are all selected, and selNum counts selected pictures. A checkmark tap
 * updates this state while holding MaterialExpListAdapter.sLockObj, calls changeGroupState, and
 * then reports through onSelListener.
 */
package com.quavelio.starspace.adapter.mediaselect;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.utils.ImgLoader;
import com.quavelio.starspace.utils.LayoutUtils;

import java.util.ArrayList;
import java.util.List;

import utils.ui.ToastHelper;

class MaterialInnerPicAdapter extends BaseAdapter{

	final MaterialExpListAdapter adapter;
	int groupId;
	List<String> picDatas;
	
	public MaterialInnerPicAdapter(MaterialExpListAdapter ad, int id, boolean isSel, List<String> datas){
		adapter = ad;
		groupId = id;
		picDatas = datas;
		List<Integer> list = adapter.selChildIds.get(id);
		// With isSel set and no existing selection for this group, every position is preselected.
		// For example, 4 pictures store [0, 1, 2, 3].
		if(isSel && (list == null || list.size() == 0)){
			List<Integer> ids = new ArrayList<Integer>();
			int size = datas.size();
			for(int i = 0; i < size; i++){
				ids.add(i);
			}
			adapter.selChildIds.put(id, ids);
		}
	}
	
	
	@Override
	public int getCount() {
		return picDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return picDatas.get(position);
	}

	@Override
	public long getItemId(int postion) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MaterialPicViewHolder holder = null;
		if(convertView == null){
			holder = new MaterialPicViewHolder(this);
			
			convertView = LayoutUtils.getLayout(R.layout.item_material_sel_img);
			holder.pic = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.is_select = (ImageView) convertView.findViewById(R.id.iv_is_play);
			convertView.setTag(holder);
		}else{
			holder = (MaterialPicViewHolder) convertView.getTag();
		}
		
		if(adapter.isEditable){
			holder.is_select.setVisibility(View.VISIBLE);
		}else{
			holder.is_select.setVisibility(View.INVISIBLE);
		}
		ImgLoader.displayImage(picDatas.get(position), holder.pic);
		// A group that is missing from selChildIds has no selected pictures.
		holder.is_select.setSelected(adapter.selChildIds.get(groupId) != null && adapter.selChildIds.get(groupId).contains(position));
		
		holder.pic.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(adapter.onSelListener != null){
					adapter.onSelListener.itemClick(groupId, position);
				}
			}
		});
		holder.is_select.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// While mCanChoose is false, a tap only shows a toast and changes no state.
				if(!adapter.mCanChoose){
				    ToastHelper.show(R.string.oper_slow, Gravity.CENTER);
				    return ;
				}
				synchronized (MaterialExpListAdapter.sLockObj) {
					List<Integer> list = adapter.selChildIds.get(groupId);
					if(list == null)
						list = new ArrayList<Integer>();
					// Boxing the value makes remove() drop the matching value rather than the
					// element at that index. A list emptied this way is removed from the map, so a
					// missing entry still means nothing is selected.
					if(list.contains(Integer.valueOf(position))){
						v.setSelected(false);
						list.remove(Integer.valueOf(position));
						if(list.size() == 0){
							adapter.selChildIds.remove(Integer.valueOf(groupId));
						}
						adapter.selNum -= 1;
					}else{
						v.setSelected(true);
						list.add(Integer.valueOf(position));
						adapter.selChildIds.put(Integer.valueOf(groupId), list);
						adapter.selNum += 1;
					}
					// A group counts as fully selected only when its selected count equals its
					// picture count. For example, with 3 pictures and positions 0 and 2 selected,
					// tapping 1 brings the size to 3 and adds the group.
					if(list.size() != picDatas.size()){
						for(Integer un_group : adapter.selGroupIds){
							if(un_group == groupId){
								adapter.selGroupIds.remove(un_group);
								// The break ends the for-each loop right after it modifies the
								// collection it is walking.
								break;
							}
						}
					}else{
						adapter.selGroupIds.add(Integer.valueOf(groupId));
					}
					adapter.changeGroupState();
				}
				// The listener is called outside the lock and receives the updated selNum total.
				if(adapter.onSelListener != null){
					adapter.onSelListener.imgSel(groupId, position, adapter.selNum);
				}
			}
		});
		return convertView;
	}

}
