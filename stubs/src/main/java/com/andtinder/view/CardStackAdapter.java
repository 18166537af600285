// Stand-in for AndTinder's CardStackAdapter (com.andtinder, not served): a list adapter over card
// models whose subclass supplies each card's view.
package com.andtinder.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.andtinder.model.CardModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class CardStackAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<CardModel> mData;

    public CardStackAdapter(Context context, Collection<CardModel> items) {
        mContext = context;
        mData = new ArrayList<CardModel>(items);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CardModel getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCardView(position, getItem(position), convertView, parent);
    }

    protected abstract View getCardView(int position, CardModel model, View convertView, ViewGroup parent);
}
