/*
 * Shows, in a three-column grid, the stars a given user follows, loaded once by the user id in the
 * fragment arguments. onCreateView binds the views and builds the adapter over the shared mStars
 * list. It then puts a loading empty view over the hidden grid, sends the request and registers
 * for EventBus. The request callbacks either fill mStars and reveal the grid, or turn the empty
 * view into its empty or error state, with a retry listener on error. onDestroyView unregisters,
 * unbinds and cancels the request.
 */
package com.quavelio.starspace.module.fandom.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.adapter.recyclerviewadapter.OnItemOnClick4RecycleView;
import com.quavelio.starspace.event.StarEvent;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.module.fandom.request.FandomApi;
import com.quavelio.starspace.module.fandom.ui.adpter.UserFocusStarsAdapter;
import com.quavelio.starspace.module.star.home.StarHomeAct;
import com.quavelio.starspace.module.star.model.Star;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.utils.NetworkUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import utils.ui.ToastUtil;

public class UserFocusStarsFm extends BaseFragment implements OnItemOnClick4RecycleView<Star> {

    @Bind(R.id.swipe_target)
    RecyclerView mRecyclerGridView;
    @Bind(R.id.swipe_layout)
    SwipeLayout mSwipeLayout;

    private UserFocusStarsAdapter mAdapter;
    private List<Star> mStars;//关注的明星
    CommonEmptyView commonEmptyView;
    @Bind(R.id.fl_followstars_root)
    FrameLayout emptyFrameLayout;
    private Long userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_user_focus_stars, container, false);
        // Binding has to come first, because initView and initEmptyView read the bound fields.
        ButterKnife.bind(this,root);
        initView();
        initEmptyView();
        // The request runs after both init methods, since it needs userId from initView and
        // commonEmptyView from initEmptyView.
        requestData();
        EventBus.getDefault().register(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // The view fields are null after this, so the event subscription and the pending request
        // are dropped in the same step.
        ButterKnife.unbind(this);
        FandomApi.cancelFollowStarsRequest();
        super.onDestroyView();
    }

    private void initEmptyView() {
        commonEmptyView = new CommonEmptyView(getActivity());
        commonEmptyView.setEmpty(R.mipmap.empty_not_happy, R.string.user_not_attention_stars);
        emptyFrameLayout.addView(commonEmptyView);
        // The grid stays invisible until a non-empty result arrives in onSuccess.
        mSwipeLayout.setVisibility(View.INVISIBLE);
        commonEmptyView.showLoading();
    }

    private void initView() {
        // Arguments must be set by the caller; if the "userId" key is absent, getLong yields 0.
        userId = getArguments().getLong("userId");
        // Refresh and load-more are turned off because the whole list comes back in one request.
        mSwipeLayout.setRefreshEnabled(false);
        mSwipeLayout.setLoadMoreEnabled(false);

        GridLayoutManager manager = new GridLayoutManager(getActivity(),3);
        manager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerGridView.setLayoutManager(manager);
        // The adapter gets this same list object, so the later addAll and remove calls on mStars
        // are what the grid shows after notifyDataSetChanged.
        mStars = new ArrayList<>();
        mAdapter = new UserFocusStarsAdapter(getActivity(),R.layout.item_star_grid,mStars);
        mAdapter.setOnItemClickListener(this);
        mRecyclerGridView.setAdapter(mAdapter);
    }

    private void requestData() {
        FandomApi.getUserAllFoStars(userId, new RespCallback<FandomApi.AllStarResp>() {
            @Override
            public void onBusiness(int rescode) {
                switch (rescode) {
                    case 15:
                        //条目为空
                        commonEmptyView.showEmpty();
                        break;
                    // Codes other than 15 only hide the loading state; the grid is not made
                    // visible here.
                    default:
                        commonEmptyView.hideLoading();
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                commonEmptyView.showError();
                // The retry listener is attached only once a request has failed.
                commonEmptyView.setRefreshListener(mRefreshListener);
                showError(e);
            }

            @Override
            public void onSuccess(FandomApi.AllStarResp allStarResp) {
                for(Star star:allStarResp.starsList){
                    // Each loaded star is marked with isFollowed 0 before it is displayed.
                    star.setIsFollowed(0);
                }
                if (allStarResp.starsList.size() == 0) {
                    commonEmptyView.showEmpty();
                } else {
                    mSwipeLayout.setVisibility(View.VISIBLE);
                    commonEmptyView.hideLoading();
                    mStars.addAll(allStarResp.starsList);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void showError(Exception e) {
        e.printStackTrace();
        ToastUtil.show(R.string.svr_resp_offline_old);
    }

    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // With no network a toast is shown and the error state stays. Otherwise the view goes
            // back to loading and the request is sent again.
            if(NetworkUtil.ifNetworkErrorToast()) {
                return;
            }
            commonEmptyView.showLoading();
            requestData();
        }
    };

    /**
     * EventBus calls this on the main thread because of the method name. Only event type 514 is
     * handled, and every other type is ignored. For 514 it removes the first star whose uid
     * matches the event's star. It returns right after the removal, so the loop never continues
     * over the changed list.
     */
    public void onEventMainThread(StarEvent event){
        switch(event.eventType){
            case 514:
                for(Star star:mStars){
                    boolean sameUid = star.getUid() == event.star.getUid();
                    if(sameUid){
                        mStars.remove(star);
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                }
                break;
        }
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, Star star, int position) {
        // The clicked star's uid is passed to StarHomeAct to open that star's home screen.
        Long starUid = star.getUid();
        StarHomeAct.openStarHomeAct(getActivity(),starUid);
    }
}
