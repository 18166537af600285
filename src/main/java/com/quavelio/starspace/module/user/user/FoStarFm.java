/*
 * Shows the stars the current user follows, read from the local StarDao, in a three-column grid.
 * When the user's type is 1, the user's own star is moved to the front. onCreateView creates the
 * list and the DAO, builds the adapter over that same list, then fills it; later reloads and
 * removals edit the list in place and notify the adapter. StarEvent messages from EventBus trigger
 * either a full reload or the removal of one star, so the fragment registers in onCreate and
 * unregisters in onDestroy. The title's right button opens StarSelectAct, and tapping a star opens
 * its home page.
 */
package com.quavelio.starspace.module.user.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.adapter.star.FoStarAdapter;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.db.DaoManager;
import com.quavelio.starspace.db.StarDao;
import com.quavelio.starspace.db.StarDaoHelper;
import com.quavelio.starspace.event.StarEvent;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.module.star.home.StarHomeAct;
import com.quavelio.starspace.module.star.model.Star;
import com.quavelio.starspace.module.star.select.StarSelectAct;
import com.quavelio.starspace.ui.TitleView;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;

public class FoStarFm extends BaseFragment implements FoStarAdapter.FoStarListListener {

    private View mRootView;
    private TitleView mTitleView;
    private LinkedList<Star> mStars;//关注的明星列表
    private RecyclerView mStarList;
    private FoStarAdapter mAdapter;
    private StarDao mStarDao;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * The order matters: initData creates mStars before bindViews hands it to the adapter, and
     * getData needs that adapter to notify.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fm_fo_star, container, false);
        initData();
        bindViews();
        getData();
        return mRootView;
    }

    private void initData() {
        mStars = new LinkedList<Star>();
        mStarDao = DaoManager.getInstance(getActivity()).getSession().getStarDao();
    }

    private void bindViews() {
        mTitleView = (TitleView) mRootView.findViewById(R.id.title);
        mTitleView.setBtnLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mTitleView.setBtnRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectNew();
            }
        });
        mStarList = (RecyclerView) mRootView.findViewById(R.id.list);
        mStarList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mAdapter = new FoStarAdapter(getActivity(), mStars, this);
        mStarList.setAdapter(mAdapter);
    }

    /**
     * Reads the followed stars from the database on every call. It replaces the list's contents
     * rather than the list object, so the adapter keeps seeing the same list.
     */
    private void getData() {
        mStars.clear();
        mStars.addAll(StarDaoHelper.getFollowStars(mStarDao));
        User user = Global.getUser();
        if(user.getType() == 1){
            // move the user's own star to the front of the list
            Star star = null;
            for(Star s : mStars){
                if(s.getUid() == user.getUid()){
                    star = s;
                    break;
                }
            }
            // Removing the star and adding it back at the head keeps the other stars in their
            // database order.
            if (star != null) {
                mStars.remove(star);
                mStars.addFirst(star);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void selectNew() {
        Intent intent = new Intent(getActivity(), StarSelectAct.class);
        startActivity(intent);
    }

    /**
     * Because of its onEvent name, EventBus calls this on the posting thread. Type 513 reloads the
     * whole list from the database. Type 514 removes the first star whose uid matches and stops
     * right after that removal. Any other type is ignored.
     */
    public void onEvent(StarEvent event) {
        switch (event.eventType) {
            case 513:
                getData();
                break;
            case 514://取消关注
                for (int i = 0; i < mStars.size(); i++) {
                    Star found = mStars.get(i);
                    if (event.star.getUid() == found.getUid()) {
                        mStars.remove(found);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStarClick(Star star) {
        StarHomeAct.openStarHomeAct(getActivity(), star);
    }
}
