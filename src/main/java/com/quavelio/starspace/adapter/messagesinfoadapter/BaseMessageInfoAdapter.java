/*
 * Shared list backing for the message adapters. It holds MessageInfo rows, answers count and
 * positional lookups, and leaves row drawing to subclasses through the abstract getView. addData
 * merges or replaces batches of messages, and removeData drops rows tied to a topic. Both refresh
 * the list.
 */
package com.quavelio.starspace.adapter.messagesinfoadapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quavelio.starspace.bean.MessageInfo;
import com.quavelio.starspace.module.fandom.model.TopicBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public abstract class BaseMessageInfoAdapter extends BaseAdapter {
   List<MessageInfo> data;

    public BaseMessageInfoAdapter() {
        data = new ArrayList<>();
    }

    public BaseMessageInfoAdapter(List<MessageInfo> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null. Subclasses read rows through data or getItemOnPosition.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    /**
     * Uses MessageInfo.equals. With data [a,b], adding [a,b,c] gives [a,b,c], while adding [c,d]
     * gives [a,b,c,d]. Empty data is always contained, so it is simply appended to.
     */
    public void addData(List<MessageInfo> list) {
        if (data == null) {
            data = new ArrayList<>();
        }
        // A list that already covers the current data replaces it
        if (list.containsAll(data)) {
            data.clear();
        }
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(MessageInfo[] msgs) {
        if (data == null) {
            data = new ArrayList<>();
        }
        // Arrays.asList wraps the array as a list view, so the same merge-or-replace rule applies.
        addData(Arrays.asList(msgs));
    }

    public MessageInfo getItemOnPosition(int position) {
        return data.get(position);
    }

    public void removeData(TopicBean info) {
        if (data != null) {
            for (Iterator<MessageInfo> it = data.iterator(); it.hasNext(); ) {
                MessageInfo tmp = it.next();
                // Matches relateId against the topic's topicId. Every matching row is removed,
                // with one refresh for each removal.
                if (tmp.relateId.equals(info.topicId)) {
                    it.remove();
                    notifyDataSetChanged();
                }
            }
        }
    }
}
