/*
 * Shows the user's own tab: a child user-center fragment chosen by user type, plus a lucky bag
 * button that is visible only while the last server check returned a bag. Each resume reloads
 * messages and checks the bag again, so the button and mBag follow the latest reply.
 */
package com.quavelio.starspace.activity.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.LuckyBag;
import com.quavelio.starspace.db.MessageDao;
import com.quavelio.starspace.fragment.AbsFm;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.module.star.util.StarUtil;
import com.quavelio.starspace.module.user.user.StarUCenterFm;
import com.quavelio.starspace.module.user.user.UCenterFm;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.util.List;

public class HMineFm extends AbsFm implements View.OnClickListener {

    private ImageView mBagBtn;
    private View mRootView;

    /**
     * Bag from the last check. It is null after an empty, rejected or failed reply, and openBag
     * passes it on as it is.
     */
    private LuckyBag mBag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view and the child manager lookup mean the child user-center fragment is
        // added only once and is never stacked.
        if (mRootView != null) {
            return mRootView;
        }
        mRootView = inflater.inflate(R.layout.fm_home_mine, container, false);
        mBagBtn = (ImageView) mRootView.findViewById(R.id.btn_bag);
        mBagBtn.setOnClickListener(this);
        BaseFragment fragment;
        // Star users (type 1) get StarUCenterFm; every other type gets UCenterFm.
        if (Global.getUser().getType() == 1) {
            fragment = new StarUCenterFm();
        } else {
            fragment = new UCenterFm();
        }
        if (getChildFragmentManager().findFragmentById(R.id.content) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume refreshes messages and asks the server for a bag again.
        MessageDao.getInstance().queryMessage();
        getBag();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bag:
                openBag();
                break;
        }
    }

    private void getBag() {
        // A reply with null or empty contents hides the button. Otherwise the first bag is used,
        // and an icon ending in .gif or .GIF goes through the GIF loader.
        StarManager.checkBag(5, new RespCallback<StarManager.LuckyBagResp>() {
            @Override
            public void onSuccess(StarManager.LuckyBagResp result) {
                List<LuckyBag> bags = result.contents;
                if (bags == null || bags.size() <= 0) {
                    mBag = null;
                    mBagBtn.setVisibility(View.GONE);
                } else {
                    mBag = bags.get(0);
                    mBagBtn.setVisibility(View.VISIBLE);
                    if (mBag.getIcon().endsWith(".gif") ||
                            mBag.getIcon().endsWith(".GIF")) {
                        ImageLoader.displayGif(mBagBtn, mBag.getIcon(), DisplayConfig.getDefImgCoverOptions());
                    } else {
                        ImageLoader.display(mBagBtn, mBag.getIcon(), DisplayConfig.getDefImgCoverOptions());
                    }
                }
            }

            @Override
            public void onBusiness(int bizCode) {
                // Business codes and errors clear the bag and hide the button, the same as an
                // empty reply.
                mBag = null;
                mBagBtn.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                mBag = null;
                mBagBtn.setVisibility(View.GONE);
            }
        });
    }

    private void openBag() {
        StarUtil.openLuckyBag(getActivity(), mBag);
    }
}
