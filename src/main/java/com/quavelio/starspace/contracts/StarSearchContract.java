/*
 * Defines the search screen's Presenter and View contracts for finding stars and voting for them.
 * The presenter starts a search or hot-list fetch and gets back onFetchHotSearchStarList or
 * onSearchCompleted, then tells the View which state to show. A clicked result goes through a sync
 * step whose callbacks decide between the home-page vote path, the nonexistent-star path, success
 * or failure.
 */
package com.quavelio.starspace.contracts;

import android.view.ViewGroup;

import com.quavelio.starspace.bean.star.StarSearchBean;

import java.util.List;

public interface StarSearchContract {
    
    /**
     * Operations plus the result callbacks that the data layer invokes after search, sync and vote
     * requests.
     */
    interface Presenter{
        void search();
        void handleShowUnsignedStarUI(final StarSearchBean searchStar);
        void handleStarSearchClick(final StarSearchBean starSearchInfo);
        
        void onFetchHotSearchStarListSuccess(final List<StarSearchBean> pageList);
        void onFetchHotSearchStarListFailed();
        
        
        /**
         * The keyword is returned alongside the result so a late answer can be compared with the
         * current query.
         */
        void onSearchCompleted(final String keyword,final List<StarSearchBean> result);
        
        /**
         * Sync outcomes are split by case so the presenter can choose the matching view state for
         * one clicked star.
         */
        void onSyncFailed();
        void onSyncHasHomePageStarVoteInfo(final StarSearchBean starSearchInfo);
        void onSyncNonexistentStarVoteInfo(final StarSearchBean starSearchInfo);
        void onSyncVoteInfoSuccess(final StarSearchBean info);
        void onSyncSuccess();
    
        /**
         * 给明星投票失败
         */
        void onVoteStarFailed(final StarSearchBean starInfo);
        
        /**
         * 给明星投票成功
         */
        void onVoteStarSuccess(final StarSearchBean starInfo);
    }
    
    /**
     * Display states the presenter switches between; showLoading and hideLoading are expected to
     * bracket each request.
     */
    interface View{
        void showHotStar();
        void showSearchResults();
        void showEmptyResultUI();
        void showUnsignedStarUI(final StarSearchBean starInfo);
        
        void showLoading();
        void hideLoading();
    
        /**
         * Lets the presenter ask whether a vote view is already on screen before opening another.
         */
        boolean isShowingVote();
        
        void showContainer(final ViewGroup view);
    }
}
