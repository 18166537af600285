/*
 * Handles the star gallery response. On success it shows the fetched stars and replaces the local
 * Card table with them. On a business error or a failure it shows the locally saved cards instead.
 * Either way, addCards fills the fragment's lists, installs the adapter and shows the finish
 * button if any star is already followed.
 */
package com.quavelio.starspace.fragment.star;

import com.andtinder.model.CardModel;
import com.quavelio.starspace.bean.Card;
import com.quavelio.starspace.db.CardDao;
import com.quavelio.starspace.db.DaoManager;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StarManager.StarGalleryResp;

import java.util.ArrayList;
import java.util.List;

class StarGalleryCallback extends RespCallback<StarGalleryResp> {
    final StarCardFm fragment;

    StarGalleryCallback(StarCardFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBusiness(int code) {
        super.onBusiness(code);
        this.showBackupCards();
    }

    @Override
    public void onError(Exception e) {
        super.onError(e);
        this.fragment.showError(e);
        this.showBackupCards();
    }

    @Override
    public void onSuccess(StarGalleryResp resp) {
        this.addCards(resp.starsList);
        CardDao cardDao = DaoManager.getInstance(this.fragment.getActivity()).getSession().getCardDao();
        // Deleting everything before the insert keeps the cache equal to the last successful list.
        cardDao.deleteAll();
        cardDao.insertInTx(resp.starsList);
    }

    private void addCards(List<Card> stars) {
        int i;
        int modelIndex = 0;
        // The same list is appended 100 times. Example: 5 stars give mStars 500 entries, all
        // references to the same 5 Card objects.
        for (i = 0; i < 100; i++) {
            this.fragment.mExactStars = stars;
            this.fragment.mStars.addAll(this.fragment.mExactStars);
        }
        List<CardModel> cardModels = new ArrayList<>();

        // Adds one empty CardModel per mStars entry; the models only set the card count, and each
        // card's data comes from mStars by index.
        for (modelIndex = 0; modelIndex < (stars.size() * 100); modelIndex++) {
            cardModels.add(new CardModel());
        }

        this.fragment.mAdapter = new StarCardsAdapter(this.fragment, this.fragment.getActivity(), cardModels);
        this.fragment.mStarCardContainer.setAdapter(this.fragment.mAdapter);
        // The loop stops at the first followed star, so the button fades in at most once.
        for (Card star : this.fragment.mStars) {
            if (star.isFollowed()) {
                this.fragment.showFinButton();
                return;
            }
        }
    }

    private void showBackupCards() {
        List<Card> stars = DaoManager.getInstance(this.fragment.getActivity()).getSession().getCardDao().loadAll();
        // If nothing is cached, no cards are shown.
        if (stars.size() > 0) {
            this.addCards(stars);
        }
    }
}
