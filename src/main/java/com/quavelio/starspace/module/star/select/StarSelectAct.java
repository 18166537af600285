/*
 * Shows every star from the server in a sorted, scrollable list with a letter side bar, and lets
 * the user follow or unfollow stars from it. onCreate binds the views, opens the local STAR table
 * through the DAO session and calls loadData. The loadData callback fills the shared mStars list
 * and builds the side bar letters. Avatar taps go through onAvatarClick, which checks local rules,
 * sends the follow request and mirrors the result into the list, the STAR table and an EventBus
 * StarEvent. onEvent applies StarEvents, including the ones this activity posts itself, back onto
 * mStars.
 */
package com.quavelio.starspace.module.star.select;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.db.DaoManager;
import com.quavelio.starspace.db.StarDao;
import com.quavelio.starspace.db.StarDaoHelper;
import com.quavelio.starspace.event.StarEvent;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.module.star.fans.StarFansListFm;
import com.quavelio.starspace.module.star.home.StarHomeAct;
import com.quavelio.starspace.module.star.model.Star;
import com.quavelio.starspace.module.star.star_search.StarSearchActivity;
import com.quavelio.starspace.module.star.widget.SideBar;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.utils.NetworkUtil;
import com.quavelio.starspace.utils.StarSortUtils;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

import utils.ui.TwoButtonDialog;

/**
 * Serves as its own adapter listener for avatar, fans and name taps, and as the side bar listener
 * for letter jumps.
 */
public class StarSelectAct extends BaseActivity implements StarSelectAdapter.StarListListener,
        SideBar.OnTouchingLetterChangedListener {

    private TitleView mTitleView;
    private SideBar mSideBar;
    private CommonEmptyView mEmptyView;

    private StarSelectAdapter mAdapter;

    /**
     * Handed to the adapter in bindViews; the code changes it in place and then calls
     * notifyDataSetChanged so the list redraws.
     */
    private LinkedList<Star> mStars;

    /**
     * Local STAR table, kept in step with follow state: a row is inserted on follow and deleted on
     * unfollow or when a star goes offline.
     */
    private StarDao mStarDao;

    /**
     * Blocks a second avatar tap while a follow request is in flight; each follow callback sets it
     * back to true.
     */
    private boolean mEnabled;

    /**
     * Kept as a field so onTouchingLetterChanged can scroll the list to a letter.
     */
    private LinearLayoutManager mLayoutManager;


    private void bindViews() {
        mTitleView = (TitleView) findViewById(R.id.title_view);
        mSideBar = (SideBar) findViewById(R.id.side_bar);

        RecyclerView listStar = (RecyclerView) findViewById(R.id.list_star);

        mEmptyView = (CommonEmptyView) findViewById(R.id.empty_view);

        // Created before the adapter because the adapter receives this list when it is
        // constructed.
        mStars = new LinkedList<>();

        mLayoutManager = new LinearLayoutManager(this);
        listStar.setLayoutManager(mLayoutManager);
        mAdapter = new StarSelectAdapter(this, mStars, this);
        listStar.setAdapter(mAdapter);

        mSideBar.setOnTouchingLetterChangedListener(this);
    }

    private void hideEmptyView() {
        mEmptyView.hideLoading();
        mEmptyView.setVisibility(View.GONE);
    }

    private void loadData() {
        StarManager.getAllStar(new RespCallback<StarManager.AllStarResp>() {

            @Override
            public void onBusiness(int code) {
                super.onBusiness(code);
                // Each callback hides the loading view first; the two error paths then show an
                // error view whose retry runs mRefreshListener.
                hideEmptyView();
                showSvrError();
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                hideEmptyView();
                showNetError();
            }

            @Override
            public void onSuccess(StarManager.AllStarResp allStarResp) {
                hideEmptyView();

                // The sorted order sets both the row order and the order of letters on the side
                // bar, since letters are collected while walking mStars.
                List<Star> tmp = StarSortUtils.sort(allStarResp.starsList);
                mStars.addAll(tmp);
                mAdapter.notifyDataSetChanged();

                LinkedList<String> alphabets = new LinkedList<>();
                boolean otherAdd = false;

                // Builds the side bar from first characters. For example, spells "amy", "Ben",
                // "ann", "7up" give A and B, in that order, and mark a non-letter, so the bar
                // becomes @, A, B, #.
                for (Star star : mStars) {
                    // Each star's name spell must be non-empty, because its first character is
                    // read.
                    char alphabet = star.getNameSpell().charAt(0);
                    if ((alphabet >= 'a' && alphabet <= 'z') || (alphabet >= 'A' && alphabet <= 'Z')) {
                        boolean repeated = false;

                        // Matches case-insensitively, so "a" and "A" yield a single upper-case
                        // entry.
                        for (String a : alphabets) {
                            if ((a.equals(String.valueOf(alphabet).toUpperCase())
                                    || a.equals(String.valueOf(alphabet).toLowerCase()))) {
                                repeated = true;
                            }
                        }
                        if (!repeated) {
                            alphabets.add(String.valueOf(alphabet).toUpperCase());
                        }
                    } else {
                        if (!otherAdd) {
                            otherAdd = true;
                        }
                    }
                }

                // "@" is always the first entry, even when no star was loaded.
                alphabets.addFirst("@");

                // "#" is added at most once, at the end, for all names that start with something
                // other than an ASCII letter.
                if (otherAdd) {
                    alphabets.addLast("#");
                }
                String[] aStr = alphabets.toArray(new String[alphabets.size()]);

                mSideBar.setAlphabets(aStr);
            }
        });
    }

    private void showLoading() {
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showLoading();
    }

    private void showNetError() {
        mEmptyView.setError(R.mipmap.net_error, getString(R.string.net_error));
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showError();
        mEmptyView.setRefreshListener(mRefreshListener);
    }

    private void showSvrError() {
        mEmptyView.setError(R.mipmap.empty_server_error, getString(R.string.svr_resp_svr_error));
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showError();
        mEmptyView.setRefreshListener(mRefreshListener);
    }

    @Override
    public void onAvatarClick(final Star star, final StarSelectAdapter.FollowListener listener) {
        // Returns silently while a follow request is still pending.
        boolean enabled = mEnabled;
        if (!enabled) return;

        // 至少需要关注一个爱豆
        int count = mStarDao.loadAll().size();
        // 不能取消关注自己的爱豆
        User user = Global.getUser();
        // The own-star check runs first. The count is the number of rows in the local STAR table:
        // with one row and this star followed, unfollowing would leave none, so the request is
        // refused.
        if (star.getUid() == user.getUid()) {
            showToast(R.string.toast_cant_unfo_self);
            return;
        }
        else if (count <= 1 && star.isFollowed()) {
            showToast(R.string.toast_at_least_1_star);
            return;
        }

        // Shows the loading view and disables taps before the request, so repeated taps cannot
        // send overlapping follow calls.
        showLoading("", false);
        mEnabled = false;

        // Requests the opposite of the star's current follow state.
        StarManager.followStar(star.getUid(), star.isFollowed() ? false : true, new RespCallback<Object>() {
            @Override
            public void onBusiness(int code) {
                super.onBusiness(code);
                endLoading();

                switch (code) {
                    // Code -2 only shows a toast. Code 1001 opens a dialog whose OK deletes the
                    // local row and posts event 514, which onEvent handles by removing the star
                    // from the list.
                    case -2:
                        showToast(R.string.toast_at_most_20_star);
                        break;

                    case 1001: // 该明星已下线
                        showMessageDialog("", getString(R.string.dia_content_star_offline), new TwoButtonDialog.OnOkListener() {
                            @Override
                            public void onOK() {
                                mStarDao.getDatabase().delete("STAR", "uid=?", new String[]{String.valueOf(star.getUid())});
                                EventBus.getDefault().post(new StarEvent(514, star));
                            }
                        });
                        break;
                }

                // Re-enables taps after any business code, including codes not handled by the
                // switch.
                mEnabled = true;
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                endLoading();

                mEnabled = true;
            }

            @Override
            public void onSuccess(Object o) {
                // 更新VO
                star.setFollowed(!star.isFollowed());
                // The fan count moves with the new state. For example, 10 fans with the star
                // unfollowed becomes followed with 11; followed with 10 becomes unfollowed with 9.
                int fans = star.getFansCount();
                star.setFansCount(star.isFollowed() ? ++fans : --fans);

                // 更新holder
                listener.onFollow(star);

                // 更新本地数据库
                if (star.isFollowed()) {
                    // Keeps the STAR table matching the new state, which the count check in this
                    // method relies on.
                    StarDaoHelper.insertStar(mStarDao, star);
                } else {
                    mStarDao.getDatabase().delete("STAR", "UID=?", new String[]{String.valueOf(star.getUid())});
                }

                // 发送全局更新事件
                EventBus.getDefault().post(new StarEvent(513, star));

                endLoading();

                mEnabled = true;
            }
        });
    }

    /**
     * Retries the load from the error view. It reloads only when the network check returns false.
     */
    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {

        @Override
        public void onRefresh() {
            if (!NetworkUtil.ifNetworkErrorToast()) {
                mEmptyView.showLoading();
                loadData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_star_select);
        // Registered here and unregistered in onDestroy, so onEvent only runs while the activity
        // exists.
        EventBus.getDefault().register(this);

        bindViews();

        // Opened after bindViews; the loadData callback does not use the DAO, but onAvatarClick
        // and onEvent do.
        mStarDao = DaoManager.getInstance(this).getSession().getStarDao();

        mTitleView.setBtnLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mTitleView.setBtnRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StarSearchActivity.launch(StarSelectAct.this);
            }
        });

        // Taps are enabled before the first load is requested.
        mEnabled = true;

        showLoading();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(StarEvent event) {
        // Event 514 removes the matching star by uid, if present, and deletes its STAR row. The
        // row may already be gone, in which case the delete affects nothing.
        if (event.eventType == 514) {
            Star removedStar = null;
            for (Star star : mStars) {
                if (star.getUid() == event.star.getUid()) {
                    removedStar = star;
                    break;
                }
            }
            if (removedStar != null) {
                mStars.remove(removedStar);
                mAdapter.notifyDataSetChanged();

                mStarDao.getDatabase().delete("STAR", "UID=?", new String[]{String.valueOf(event.star.getUid())});
            }
        }
        else if (event.eventType == 513) {
            // Event 513 copies the follow flag and fan count from the event's star onto the list
            // entry with the same uid. It then redraws the list; entries not in the list are
            // ignored.
            Star returnedStar = null;
            for (Star star : mStars) {
                if (star.getUid() == event.star.getUid()) {
                    returnedStar = star;
                    break;
                }
            }
            if (returnedStar != null) {
                returnedStar.setIsFollowed(event.star.getIsFollowed());
                returnedStar.setFansCount(event.star.getFansCount());
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFansClick(Star star) {
        StarFansListFm.openStarFansListFm(this, star.getUid());
    }

    @Override
    public void onNameClick(Star star) {
        StarHomeAct.openStarHomeAct(this, star);
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // -1 means the adapter found no row for that letter, so the list stays where it is;
        // otherwise the row is scrolled to the top with no offset.
        int pos = mAdapter.getPositionByChar(s);
        if (pos != -1) {
            mLayoutManager.scrollToPositionWithOffset(pos, 0);
        }
    }
}
