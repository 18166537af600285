/*
 * Lets the user pick stars to follow from a grid, then follows them on the server and stores them
 * locally. When the view is first created it loads all stars, sorts them, takes the
 * already-followed ones as the starting selection and builds the side letter index. A failed load
 * sends the user to login and closes the screen. Avatar taps toggle a star's followed flag and its
 * place in the shared selection list foStars, which also shows or hides the finish button.
 * Finishing drops stars already in the local database, sends the remaining uids in one follow
 * request, then writes stars back locally and notifies OnSelectedStarListener.
 */
package com.quavelio.starspace.module.star.select;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.db.DaoManager;
import com.quavelio.starspace.db.StarDao;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.module.star.config.StarConfig;
import com.quavelio.starspace.module.star.model.Star;
import com.quavelio.starspace.module.star.widget.SideBar;
import com.quavelio.starspace.module.user.login.activity.LoginActivity;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.utils.JPushUtil;
import com.quavelio.starspace.utils.StarSortUtils;
import com.quavelio.starspace.utils.UserUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import utils.ui.TwoButtonDialog;

public class StarCardFragment extends BaseFragment implements StarCardAdapter.StarCardsListener,
        View.OnClickListener, SideBar.OnTouchingLetterChangedListener {

    public interface OnSelectedStarListener {
        void onSelected();
    }

    private ViewGroup mRootView;

    private CommonEmptyView mEmptyView;
    private View mFinishBtn;
    private SideBar mSideBar;
    private StarCardAdapter mAdapter;
    private GridLayoutManager mLayoutManager;

    private StarDao mStarDao;

    /**
     * Handed by reference to the adapter, which reads it directly; onSuccess fills it in place.
     */
    private LinkedList<Star> mStars;
    /**
     * Current selection: seeded with the stars already followed when the load returns, changed by
     * avatar taps, and pruned of locally stored stars in autoFoStars.
     */
    private LinkedList<Star> foStars;

    private OnSelectedStarListener mOnSelectedStarListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation, so setup and loading run once per fragment
        // instance.
        if (mRootView == null) {
            mRootView = (ViewGroup) inflater.inflate(R.layout.act_star_card, container, false);
            // Order matters here. initData creates mStars before bindViews gives it to the
            // adapter, and bindViews assigns mEmptyView before showLoading uses it.
            initData();
            bindViews();
            showLoading();
            getData();
        }
        return mRootView;
    }

    private void getData() {
        StarManager.getAllStar(new RespCallback<StarManager.AllStarResp>() {
            @Override
            public void onBusiness(int code) {
                super.onBusiness(code);
                redirect2Login();
                finish();
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                redirect2Login();
                finish();
            }

            @Override
            public void onSuccess(StarManager.AllStarResp resp) {
                hideEmptyView();

                List<Star> sortedStar = StarSortUtils.sort(resp.starsList);
                // Appends to the list the adapter holds; since getData runs once, the list starts
                // out empty.
                mStars.addAll(sortedStar);

                for (Star star : mStars) {
                    if (star.isFollowed()) {
                        foStars.add(star);
                    }
                }

                // The resulting getItemCount call rebuilds the adapter's signed subset from the
                // new stars.
                mAdapter.notifyDataSetChanged();
                setSideChars();
            }
        });
    }

    private void hideEmptyView() {
        mEmptyView.hideLoading();
        mEmptyView.setVisibility(View.GONE);
    }

    private void bindViews() {
        RecyclerView list = (RecyclerView) mRootView.findViewById(R.id.list_star);
        mLayoutManager = new GridLayoutManager(SZApp.getAppContext(), 2);
        list.setLayoutManager(mLayoutManager);
        View headerView = LayoutInflater.from(SZApp.getAppContext()).inflate(R.layout.layout_star_card, list, false);
        mAdapter = new StarCardAdapter(headerView, SZApp.getAppContext(), mStars, this);
        // The header and the divider span both columns; star cells take one column each.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = mAdapter.getItemViewType(position);
                switch (type) {
                    case StarCardAdapter.ITEM_0:
                    case StarCardAdapter.ITEM_1:
                        return 2;
                    default:
                        return 1;
                }
            }
        });
        list.setAdapter(mAdapter);

        mSideBar = (SideBar) mRootView.findViewById(R.id.side_bar);
        mSideBar.setBg(true);
        mSideBar.setOnTouchingLetterChangedListener(this);

        mFinishBtn = mRootView.findViewById(R.id.btn_finish);
        mFinishBtn.setOnClickListener(this);

        mEmptyView = (CommonEmptyView) mRootView.findViewById(R.id.empty_view);
    }

    private void initData() {
        mStars = new LinkedList<>();
        foStars = new LinkedList<>();
        mStarDao = DaoManager.getInstance(SZApp.getAppContext()).getSession().getStarDao();
    }

    private void setSideChars() {
        boolean hasStartWithNum = false;
        LinkedList<String> startWithW = new LinkedList<>();
        for (Star s : mStars) {
            char firstC = s.getNameSpell().charAt(0);
            // ASCII letter ranges: 97–122 are a–z and 65–90 are A–Z; any other first character
            // counts toward "#".
            if ((firstC >= 97 && firstC <= 122) || (firstC >= 65 && firstC <= 90)) {
                boolean isExist = false;
                // Letters are stored in upper case in order of first appearance, and mStars is
                // sorted, so the index follows list order.
                for (String str : startWithW) {
                    boolean eqU = str.equals(String.valueOf(firstC).toUpperCase());
                    boolean eqL = str.equals(String.valueOf(firstC).toLowerCase());
                    isExist = isExist || eqU || eqL;
                }
                if (!isExist) {
                    startWithW.add(String.valueOf(firstC).toUpperCase());
                }
            } else {
                if (!hasStartWithNum) {
                    hasStartWithNum = true;
                }
            }
        }
        // "@" always comes first, and "#" is added last only if some spelling starts with a
        // non-letter; e.g. "baby", "Bob", "1abc" give "@", "B", "#".
        startWithW.addFirst("@");
        if (hasStartWithNum) {
            startWithW.addLast("#");
        }

        mSideBar.setAlphabets(startWithW.toArray(new String[startWithW.size()]));
    }

    @Override
    public void onAvatarClick(Star star) {
        // Decides membership from the flag before it is flipped below; flipping first would swap
        // add and remove.
        if (star.isFollowed()) {
            foStars.remove(star);
        } else {
            foStars.add(star);
        }
        // The finish button is visible only while at least one star is selected.
        if (foStars.size() > 0) {
            mFinishBtn.setVisibility(View.VISIBLE);
        } else {
            mFinishBtn.setVisibility(View.GONE);
        }

        star.setFollowed(!star.isFollowed());
        // Updates the tapped cell in place rather than notifying the whole adapter.
        mAdapter.refreshStar(star);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:
                // Requires at least one selected star, then a valid user, before following.
                if (foStars.size() == 0) {
                    showToast(R.string.toast_at_least_1_star);
                } else if (isUserLogin()) {
                    autoFoStars();
                } else {
                    redirect2Login();
                }
        }
    }

    private boolean isUserLogin() {
        return UserUtil.isValidUser();
    }

    private void autoFoStars() {
        // 1. 去掉本地已关注的明星

        List<Star> localStars = mStarDao.loadAll();
        // Removes through the iterator, because removing from foStars inside a for-each would
        // throw ConcurrentModificationException; the stars are removed from the selection itself.
        Iterator<Star> iterator = foStars.iterator();
        while (iterator.hasNext()) {
            Star foStar = iterator.next();
            for (Star localStar : localStars) {
                if (localStar.getUid() == foStar.getUid()) {
                    iterator.remove();
                    break;
                }
            }
        }

        // Each tag is a star uid as a string, used both for the follow request and for push tags.
        final LinkedList<String> tags = new LinkedList<>();
        final LinkedList<Star> followedStars = new LinkedList<>();

        for (Star star : foStars) {
            tags.add(String.valueOf(star.getUid()));
            followedStars.add(star);
        }

        // When every selected star is already stored locally, no request is sent and the listener
        // is told at once.
        if (followedStars.isEmpty()) {
            if (mOnSelectedStarListener != null) {
                mOnSelectedStarListener.onSelected();
            }
        } else {
            showLoading("",false);

            // 2. 开始关注
            StarManager.followMultipleStars(tags, new RespCallback<Object>() {

                @Override
                public void onSuccess(Object o) {
                    // Pushing each star to the front reverses the order: local [A, B] then
                    // followed [X, Y] gives [Y, X, B, A]. The new stars come first, and
                    // insertOrReplace overwrites rows that share a key.
                    LinkedList<Star> all = new LinkedList<>();
                    List<Star> local = mStarDao.loadAll();
                    for (Star star1 : local) {
                        all.addFirst(star1);
                    }
                    for (Star followedStar : followedStars) {
                        all.addFirst(followedStar);
                    }

                    // followedStars is non-empty in this branch, so the getLast call below cannot
                    // throw.
                    for (Star anAll : all) {
                        mStarDao.insertOrReplace(anAll);
                    }
                    //设置最后关注的明星
                    StarConfig.getInstance(SZApp.getAppContext()).saveLastStarId(followedStars.getLast().getUid());

                    // 3. 提交新关注明星的标签给极光
                    JPushUtil.getInstance().addTagIDs(tags);

                    // Loading ends before the listener runs, so the next screen never sees the
                    // spinner.
                    endLoading();
                    if (mOnSelectedStarListener != null) {
                        mOnSelectedStarListener.onSelected();
                    }
                }

                @Override
                public void onBusiness(int retCode) {
                    // Shows the limit message in a dialog, then still stores the selection locally
                    // and saves the last star.
                    super.onBusiness(retCode);
                    new TwoButtonDialog(getActivity(),
                            "",
                            getString(R.string.toast_at_most_20_star),
                            getString(R.string.ok),
                            new TwoButtonDialog.OnOkListener() {

                                @Override
                                public void onOK() {
                                }
                            }).show();

                    LinkedList<Star> all = new LinkedList<>();
                    List<Star> local = mStarDao.loadAll();
                    for (Star star1 : local) {
                        all.addFirst(star1);
                    }

                    for (Star followedStar : followedStars) {
                        all.addFirst(followedStar);
                    }

                    for (Star anAll : all) {
                        mStarDao.insertOrReplace(anAll);
                    }
                    //设置最后关注的明星
                    StarConfig.getInstance(SZApp.getAppContext()).saveLastStarId(followedStars.getLast().getUid());

                    // Here push tags are re-initialised from null instead of adding the new uids
                    // as onSuccess does.
                    JPushUtil.getInstance().initAliasAndTags(null);

                    endLoading();
                    if (mOnSelectedStarListener != null) {
                        mOnSelectedStarListener.onSelected();
                    }
                }

                @Override
                public void onError(Exception e) {
                    // Nothing is stored on failure, and the selection is kept so the user can tap
                    // finish again.
                    super.onError(e);
                    endLoading();
                    showNetError();
                }
            });
        }
    }

    private void redirect2Login() {
        // getContext is null once the fragment is detached, e.g. when a response arrives after the
        // screen has closed.
        if (getContext() != null) {
            Intent intent = new Intent(getContext(), LoginActivity.class);

            // The login action depends on whether any star is selected when the redirect happens.
            if (foStars.isEmpty()) {
                intent.setAction("com.quavelio.starspace.action.LOGIN");
            } else {
                intent.setAction("com.quavelio.starspace.action.LOGIN_FOLLOW");
            }

            startActivity(intent);
        }
    }

    private void showLoading() {
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showLoading();
    }

    private void showNetError() {
        mEmptyView.setError(R.mipmap.net_error, getString(R.string.net_error));
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showError();
    }

    private void showSvrError() {
        mEmptyView.setError(R.mipmap.empty_server_error, getString(R.string.svr_resp_svr_error));
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showError();
    }

    public void setOnSelectedStarListener(OnSelectedStarListener onSelectedStarListener) {
        mOnSelectedStarListener = onSelectedStarListener;
    }

    @Override
    public void onTouchingLetterChanged(String alphabet) {
        int position = mAdapter.getPositionByChar(alphabet);
        // -1 means no star matches; otherwise the matched row is scrolled to the top with no
        // offset.
        if (position != -1) {
            mLayoutManager.scrollToPositionWithOffset(position, 0);
        }
    }
}
