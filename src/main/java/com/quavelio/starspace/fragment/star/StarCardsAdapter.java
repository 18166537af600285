/*
 * Supplies card views to the swipe container, keeping one StarCard holder per view.
 */
package com.quavelio.starspace.fragment.star;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.andtinder.model.CardModel;
import com.andtinder.view.CardStackAdapter;

import java.util.Collection;

class StarCardsAdapter extends CardStackAdapter {
    final StarCardFm fragment;

    public StarCardsAdapter(StarCardFm fragment, Context mContext, Collection<CardModel> data) {
        super(mContext, data);
        this.fragment = fragment;
    }

    @Override
    protected View getCardView(int index, CardModel model, View convertView, ViewGroup parent) {
        // A new view creates and registers a fresh StarCard, while a recycled view reuses the
        // holder stored in its tag. setData(index) then rebinds it to mStars[index]. This lines up
        // because the callback builds one CardModel per mStars entry.
        if (convertView == null) {
            convertView = new StarCard(this.fragment, parent).getRootView();
        }
        StarCard card = (StarCard) convertView.getTag();
        card.setData(index);
        return convertView;
    }
}
