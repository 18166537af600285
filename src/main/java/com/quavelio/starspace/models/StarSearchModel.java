/*
 * Backs a star search screen: a local table of stars synced incrementally from a server, keyword
 * search over it, and applying (voting) for a star's home page. init must run first, because it
 * obtains both DAOs from the DaoManager session and starts a sync from the stored max sequence id;
 * every method that touches searchDao or userVoteInfoDao depends on that. Network callbacks report
 * to the presenter unless destroy has set the destroyed flag. Three lists record stars with
 * server-fetched vote info and stars with a vote-info or vote request in flight, so repeated calls
 * for the same star are dropped. Static helpers filter results and order them by match level, then
 * name spelling.
 */
package com.quavelio.starspace.models;

import android.app.Activity;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.bean.star.StarSearchBean;
import com.quavelio.starspace.bean.star.StarVoteInfo;
import com.quavelio.starspace.contracts.StarSearchContract;
import com.quavelio.starspace.db.DaoManager;
import com.quavelio.starspace.db.StarSearchBeanDao;
import com.quavelio.starspace.db.UserStarVoteInfoDao;
import com.quavelio.starspace.http.ApiClient;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.utils.ShareUtil;
import com.quavelio.starspace.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class StarSearchModel {

    /**
     * 15 is the resCode that triggers onSyncNonexistentStarVoteInfo in the vote-info and vote
     * callbacks.
     */
    public static final int RTN_NONEXISTENT_STAR = 15;//该主播不存在
    public static final int RTN_STAR_HAS_SIGNED = 1021;//该主播已经被申请
    private static final String TAG = "StarSearchActivity";
    private StarSearchBeanDao searchDao;
    private UserStarVoteInfoDao userVoteInfoDao;
    private StarSearchContract.Presenter presenter;
    /**
     * Set while the hot-list request is pending, so repeated fetchHotSearchStarList calls send one
     * request.
     */
    private boolean hotFetching;
    /**
     * Once true, callbacks still finish their bookkeeping and some database writes, but they stop
     * calling the presenter.
     */
    private boolean destroyed;
    /**
     * Stars whose vote info came from the server, via the hot list or syncVoteInfo.
     * inflateVoteInfoFromLocal prefers these over the database. Lookups use StarSearchBean
     * equality through contains, indexOf and remove.
     */
    private final List<StarSearchBean> syncedStarList;
    /**
     * Stars with a hasApplyHomePage request in flight; each callback removes its star again.
     */
    private final List<StarSearchBean> syningStarList;
    /**
     * Stars with an apply request in flight, used to ignore a second vote for the same star.
     */
    private final List<StarSearchBean> votingStarList;


    public StarSearchModel(StarSearchContract.Presenter presenter) {
        this.presenter = presenter;
        this.syncedStarList = new ArrayList<>();
        this.syningStarList = new ArrayList<>();
        this.votingStarList = new ArrayList<>();
    }

    public static void filterResults(List<StarSearchBean> starSearchBeanList) {
        // Removes in place through the iterator, so the list must be non-null and modifiable. A
        // bean is dropped whenever StringUtils.existUnletter is false for its nickname.
        Iterator<StarSearchBean> iterator = starSearchBeanList.iterator();
        while (iterator.hasNext()) {
            String nickName = iterator.next().getNickName();
            if (!StringUtils.existUnletter(nickName))
                iterator.remove();
        }
    }

    /**
     * 是否该自动展示某个明星
     */
    public boolean needAutoShowStar(List<StarSearchBean> starSearchBeanList) {

        // True only for exactly one non-null result that has no home page. Two results give false
        // even if neither has a page.
        return starSearchBeanList != null && starSearchBeanList.size() == 1 && starSearchBeanList.get(0) != null && !starSearchBeanList.get(0).hasHomePage();
    }

    /**
     * 获取要自动展示的主页
     */
    public StarSearchBean getAutoShowStar(List<StarSearchBean> starSearchBeanList) {
        // Returns the first element whatever its home-page state, or null for a null or empty
        // list.
        return starSearchBeanList != null && starSearchBeanList.size() > 0 ? starSearchBeanList.get(0) : null;
    }

    public boolean dataBaseIsEmpty() {
        // Loads the whole table just to test emptiness.
        List<StarSearchBean> starSearchBeanList = this.searchDao.loadAll();
        return starSearchBeanList == null || starSearchBeanList.isEmpty();
    }

    public String generateVoteTip(StarSearchBean starSearchBean) {
        // The full check comes first, so a full star gets the "opening" text whether or not the
        // user voted. Otherwise a non-voter is shown the target and current count, and a voter the
        // current count and remaining distance.
        if (starSearchBean.voteCountIsFull()) {
            return "已有"
                    + starSearchBean.getVoteCount()
                    + "人申请开通"
                    + starSearchBean.getNickName()
                    + "的主页\n"
                    + starSearchBean.getNickName()
                    + "主页开通ing…";
        }
        if (!starSearchBean.isVoted())
            return "达到"
                    + starSearchBean.getFullVote()
                    + "人后,"
                    + starSearchBean.getNickName()
                    + "的主页即将开通！\n已有"
                    + starSearchBean.getVoteCount()
                    + "人申请，快来申请开通吧！";
        else
            return "已有"
                    + starSearchBean.getVoteCount()
                    + "人申请开通"
                    + starSearchBean.getNickName()
                    + "的主页\n距离开通主页还差"
                    + starSearchBean.getDistance()
                    + "人，快分享给小伙伴们吧！";
    }

    public void removeNonexistentStar(StarSearchBean starSearchBean) {
        // Deletes the star from both the search table and the user's vote table.
        this.searchDao.delete(starSearchBean);
        this.userVoteInfoDao.remove(starSearchBean);
    }

    /**
     * 持久化点赞信息
     */
    public void updateVoteState(StarSearchBean starSearchBean) {
        // The search table row is always written, but the vote table keeps a row only while
        // isVoted is true.
        this.searchDao.insertOrReplace(starSearchBean);
        if (starSearchBean.isVoted())
            this.userVoteInfoDao.tryToInsert(starSearchBean);
        else
            this.userVoteInfoDao.remove(starSearchBean);
    }

    public void fetchHotSearchStarList() {
        if (!hotFetching) {
            // The flag is cleared in all three callbacks before the destroyed check, so a later
            // call can fetch again even after a failure.
            hotFetching = true;
            String url = "http://svr.star.vip.alnolia.com/starInfoSearch/getHotStarInfoSearchList";
            Map<String, String> params = new HashMap<>();
            ApiClient.get(url, params, new RespCallback<List<StarSearchBean>>() {
                @Override
                public void onBusiness(int resCode) {
                    super.onBusiness(resCode);
                    hotFetching = false;
                    if (destroyed) return;
                    presenter.onFetchHotSearchStarListFailed();
                }

                @Override
                public void onError(Call call, Exception e) {
                    hotFetching = false;
                    if (destroyed) return;
                    presenter.onFetchHotSearchStarListFailed();
                }

                @Override
                public void onSuccess(List<StarSearchBean> result) {
                    // Hot-list beans become a source that inflateVoteInfoFromLocal copies vote
                    // counts from.
                    syncedStarList.addAll(result);
                    hotFetching = false;
                    if (destroyed) return;
                    presenter.onFetchHotSearchStarListSuccess(result);
                }
            });
        }
    }

    public void init() {
        this.searchDao = DaoManager.getInstance(SZApp.getAppContext()).getSession().getStarSearchBeanDao();
        this.userVoteInfoDao = DaoManager.getInstance(SZApp.getAppContext()).getSession().getUserStarVoteInfoDao();
        // The sync is incremental: only records after the largest locally stored sequence id are
        // requested.
        syncStarList(searchDao.readMaxSeqId());
    }

    public void searchStar(String keyWord) {
        // The DAO results are passed on with the keyword as is; ordering is done separately by
        // sortSearchResults.
        List<StarSearchBean> results = searchDao.searchStars(keyWord);
        if (presenter != null)
            presenter.onSearchCompleted(keyWord, results);
    }

    /**
     * @see #sortSearchResults(String, List)
     * @see #generateComparator(String)
     */
    private static void checkShowNameAndKeywordList(String keyword, List<StarSearchBean> starSearchBeanList) {
        StarSearchBean findBean = null;
        boolean exactlyMatch = false;
        // Every bean runs its own checkShowNameAndKeywordList. findBean ends as the last bean
        // whose containsIgnoreCase(keyword) is true. If no nickname equals the keyword ignoring
        // case, that bean shows the keyword as its name. If some nickname matches exactly, no show
        // name is changed.
        for (StarSearchBean starSearchBean : starSearchBeanList) {
            if (!exactlyMatch && starSearchBean.getNickName().equalsIgnoreCase(keyword)) {
                exactlyMatch = true;
            }
            starSearchBean.checkShowNameAndKeywordList();
            if (starSearchBean.containsIgnoreCase(keyword))
                findBean = starSearchBean;
        }
        if (findBean != null && !exactlyMatch) {
            findBean.setShowName(keyword);
        }
    }

    private static Comparator<? super StarSearchBean> generateComparator(final String keyword) {
        return new Comparator<StarSearchBean>() {
            @Override
            public int compare(StarSearchBean starSearchBean, StarSearchBean starSearchBean2) {
                // Sorts higher match levels first, because compare returns b minus a. For example,
                // levels 3 and 1 give 1 - 3 = -2, so the level-3 bean comes first. Equal levels
                // fall back to ascending nameSpell.
                if (starSearchBean.getMatchLevel(keyword) == starSearchBean2.getMatchLevel(keyword)) {
                    return starSearchBean.getNameSpell().compareTo(starSearchBean2.getNameSpell());
                }
                return starSearchBean2.getMatchLevel(keyword) - starSearchBean.getMatchLevel(keyword);
            }
        };
    }

    /**
     * 搜索的时候调用
     */
    public static void sortSearchResults(String keywords, List<StarSearchBean> starSearchBeanList) {
        // Show names are fixed before sorting, so the order sees the final state of each bean.
        checkShowNameAndKeywordList(keywords, starSearchBeanList);
        Collections.sort(starSearchBeanList, generateComparator(keywords));
    }

    public void syncStarList(final String maxSeqId) {
        Map<String, String> params = new HashMap<>();
        params.put("maxSeqId", maxSeqId);
        String url = "http://svr.star.vip.alnolia.com/starInfoSearch/getStarInfoSearchList";

        ApiClient.get(url, params, new RespCallback<List<StarSearchBean>>() {
            @Override
            public void onBusiness(int resCode) {
                super.onBusiness(resCode);
                if (presenter != null && !destroyed)
                    presenter.onSyncFailed();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                if (presenter != null && !destroyed)
                    presenter.onSyncFailed();
            }

            @Override
            public void onSuccess(List<StarSearchBean> starSearchBeanList) {
                // With a null presenter, nothing is written. Otherwise, beans flagged removed are
                // split out and deleted in one transaction, and the rest are inserted or replaced
                // in another. This happens even after destroy, and only the success notice is
                // skipped then. A null or empty list still counts as success.
                if (presenter != null) {
                    if (starSearchBeanList != null && !starSearchBeanList.isEmpty()) {
                        List<StarSearchBean> shouldRemove = new ArrayList<>();
                        Iterator<StarSearchBean> iterator = starSearchBeanList.iterator();
                        while (iterator.hasNext()) {
                            StarSearchBean next = iterator.next();
                            if (next.isRemoved()) {
                                shouldRemove.add(next);
                                iterator.remove();
                            }
                        }
                        searchDao.deleteInTx(shouldRemove);
                        searchDao.insertOrReplaceInTx(starSearchBeanList);
                        if (!destroyed)
                            presenter.onSyncSuccess();
                    } else if (!destroyed) {
                        presenter.onSyncSuccess();
                    }
                }
            }
        });
    }

    /**
     * 检查点赞信息，判断用户是否赞过主播。
     *
     * @return true，表示存在；false，表示不存在。
     */
    public boolean inflateVoteInfoFromLocal(StarSearchBean starSearchBean) {
        // A star found in syncedStarList copies its full vote, count and voted flag from the
        // synced copy. Otherwise only the voted flag is set, looked up by the current user's uid
        // and the star's userId, and the counts stay as they were. The method returns true only in
        // the first case.
        boolean isExist = syncedStarList.contains(starSearchBean);
        if (isExist) {
            StarSearchBean temp = syncedStarList.get(syncedStarList.indexOf(starSearchBean));
            starSearchBean.setFullVote(temp.getFullVote());
            starSearchBean.setVoteCount(temp.getVoteCount());
            starSearchBean.setVoted(temp.isVoted());
        } else {
            starSearchBean.setVoted(userVoteInfoDao.userHasVoted("" + Global.getUser().getUid(), starSearchBean.getUserId()));
        }
        return isExist;
    }

    public void syncVoteInfo(final StarSearchBean starSearchBean) {
        // Only one vote-info request per star (by equality) may be pending.
        if (syningStarList.contains(starSearchBean))
            return;
        syningStarList.add(starSearchBean);
        Map<String, String> param = new HashMap<>();
        param.put("starUserId", starSearchBean.getUserId());
        String url = "http://svr.star.vip.alnolia.com/starInfoSearch/hasApplyHomePage";
        ApiClient.get(url, param, new RespCallback<StarVoteInfo>() {
                    @Override
                    public void onBusiness(int resCode) {
                        // Each callback removes the star from syningStarList first, so a later
                        // call can retry whatever the outcome.
                        syningStarList.remove(starSearchBean);
                        if (destroyed)
                            return;
                        super.onBusiness(resCode);
                        switch (resCode) {
                            case RTN_NONEXISTENT_STAR:
                                presenter.onSyncNonexistentStarVoteInfo(starSearchBean);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        syningStarList.remove(starSearchBean);
                        super.onError(call, e);
                    }

                    @Override
                    public void onSuccess(StarVoteInfo result) {
                        syningStarList.remove(starSearchBean);
                        // The vote table follows the server even after destroy. The in-memory bean
                        // is then updated and saved, and moved to the end of syncedStarList;
                        // remove then add replaces any equal older entry.
                        if (result.hasVoted()) {
                            userVoteInfoDao.tryToInsert(starSearchBean);
                        } else {
                            userVoteInfoDao.remove(starSearchBean);
                        }
                        if (destroyed) return;
                        starSearchBean.setVoted(result.hasVoted());
                        starSearchBean.setFullVote(result.getFullVote());
                        starSearchBean.setVoteCount(result.getVoteCount());
                        searchDao.insertOrReplace(starSearchBean);
                        syncedStarList.remove(starSearchBean);
                        syncedStarList.add(starSearchBean);
                        presenter.onSyncVoteInfoSuccess(starSearchBean);
                    }
                });
    }

    public void destroy() {
        this.destroyed = true;
    }

    public void voteStar(final StarSearchBean voteStar) {
        if (votingStarList.contains(voteStar))
            return;
        votingStarList.add(voteStar);
        Map<String, String> param = new HashMap<>();
        param.put("starUserId", voteStar.getUserId());
        String url = "http://svr.star.vip.alnolia.com/starInfoSearch/applyBuildStarHomePage";
        ApiClient.get(url, param, new RespCallback<Object>() {
                    @Override
                    public void onBusiness(int resCode) {
                        super.onBusiness(resCode);
                        votingStarList.remove(voteStar);
                        if (destroyed) return;
                        // A nonexistent star triggers both onSyncNonexistentStarVoteInfo and
                        // onVoteStarFailed; other codes trigger only the failure.
                        switch (resCode) {
                            case RTN_NONEXISTENT_STAR:
                                presenter.onSyncNonexistentStarVoteInfo(voteStar);
                                break;
                            default:
                                break;
                        }
                        presenter.onVoteStarFailed(voteStar);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        votingStarList.remove(voteStar);
                        if (destroyed) return;
                        presenter.onVoteStarFailed(voteStar);
                    }

                    @Override
                    public void onSuccess(Object result) {

                        if (destroyed) return;
                        votingStarList.remove(voteStar);
                        // The count is raised by one locally instead of being refetched. Nothing
                        // here writes to the database; updateVoteState is the method that persists
                        // a bean's vote state.
                        voteStar.setVoteCount(voteStar.getVoteCount() + 1);
                        voteStar.setVoted(true);
                        presenter.onVoteStarSuccess(voteStar);
                    }
                });
    }

    public void shareVotedStar(StarSearchBean connectBean, Activity activity) {
        // Sharing is handed to ShareUtil with the given activity.
        ShareUtil.shareStarToVote(activity, connectBean);
    }

}
