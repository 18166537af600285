/*
 * Keeps the MessageInfo rows behind the message list adapters and leaves only getView to
 * subclasses. addData and removeData change the shared list and refresh the view, while getCount
 * and getItemOnPosition read it.
 */
package com.quavelio.starspace.adapter.MessageInfoAdapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quavelio.starspace.bean.MessageInfo;
import com.quavelio.starspace.bean.fandom.TopicBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public abstract class BaseMessageInfoAdapter extends BaseAdapter {
    
    List<MessageInfo> data;
    
    public void addData(List<MessageInfo> info){
    	if(data==null){
    		data=new ArrayList<MessageInfo>();
    	}
    	
        // If info holds every current row by equals, the old rows are cleared first. So data [a,b]
        // with info [a,b,c] yields [a,b,c], while info [c] is simply appended to give [a,b,c].
        if(info.containsAll(data)){
            data.clear();
        }
        data.addAll(info);

        notifyDataSetChanged();
    }
    
    public void addData(MessageInfo[] info){
    	if(data==null){
    		data=new ArrayList<MessageInfo>();
    	}
        addData(Arrays.asList(info));
    }
    
    public void removeData(TopicBean info){
    	if(data!=null){

	    	Iterator<MessageInfo> infoiterator = data.iterator();
	    	while(infoiterator.hasNext()){
	    		// Each entry's relateId must be non-null here, and the list is refreshed once for
	    		// every removed row.
	    		if(infoiterator.next().relateId.equals(info.topicId)){
	    			infoiterator.remove();
	    			notifyDataSetChanged();
	    		}
	    	}
	    	
    	}
    }
    
    public BaseMessageInfoAdapter(List<MessageInfo> data) {
        this.data = data;
    }

    
    public BaseMessageInfoAdapter() {
    	data=new ArrayList<MessageInfo>();
	}

    @Override
    public abstract View getView(int i, View view, ViewGroup viewGroup);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // Always null; the row for a position comes from getItemOnPosition.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public MessageInfo getItemOnPosition(int postion){
        return data.get(postion);
    }
}
