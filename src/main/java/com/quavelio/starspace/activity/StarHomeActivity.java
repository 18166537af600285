/*
 * Shows a star's home page and chooses one of two fragments by how recently the star entered. The
 * star comes from the "star" extra. When that extra is absent, the star is fetched by the "starId"
 * extra while mEmptyView shows loading. Only a successful fetch opens a fragment; a failure leaves
 * an error view showing. Both fragments receive the same bundle from packBundle and replace
 * whatever is in starHomeContent.
 */
package com.quavelio.starspace.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.Star;
import com.quavelio.starspace.module.star.home.StarHomeFm;
import com.quavelio.starspace.fragment.star.UnsettledStarFm;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.ui.CommonEmptyView;

/**
 * 明星主页
 */
public class StarHomeActivity extends BaseActivity {

    @Bind(R.id.starHomeEmptyView)
    CommonEmptyView mEmptyView;
    /**
     * Set in onCreate from the intent or the fetch; openFragment and packBundle need it to be
     * non-null.
     */
    Star mStar;


    final void openFragment() {
        // enterTime is compared against currentTimeMillis as a millisecond timestamp; a star who
        // entered later than now minus Global.tolerance gets the unsettled page. Long.parseLong
        // throws on a non-numeric value.
        if (Long.parseLong(mStar.getEnterTime()) > System.currentTimeMillis() - Global.tolerance) {
            openUnsettledFragment();
        } else {
            openSettledFragment();
        }
    }

    private void openSettledFragment() {
        Bundle bundle = packBundle();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        StarHomeFm starHomeFm = new StarHomeFm();
        starHomeFm.setArguments(bundle);
        transaction.replace(R.id.starHomeContent, starHomeFm);
        // commitAllowingStateLoss lets this run from a network callback that arrives after state
        // was saved, where commit would throw.
        transaction.commitAllowingStateLoss();
    }

    private void openUnsettledFragment() {
        Bundle bundle = packBundle();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        UnsettledStarFm unsettledStarFm = new UnsettledStarFm();
        unsettledStarFm.setArguments(bundle);
        transaction.replace(R.id.starHomeContent, unsettledStarFm);
        transaction.commitAllowingStateLoss();
    }


    @NonNull
    private Bundle packBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("star", mStar);
        // Both fragments receive mode 1.
        bundle.putInt("mode", 1);
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_home);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        mStar = intent.getParcelableExtra("star");
        if (mStar == null) {
            // Without a starId extra, the request uses -1.
            long starId = intent.getLongExtra("starId", -1);
            mEmptyView.showLoading();
            StarManager.getStarInfo(starId, new RespCallback<Star>() {
                @Override
                public void onBusiness(int code) {
                    super.onBusiness(code);
                    // Any business failure code hides the loading view and shows the server error.
                    mEmptyView.hideLoading();
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.showError(R.drawable.error_comm, getString(R.string.web_error));
                }

                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    e.printStackTrace();
                    mEmptyView.hideLoading();
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.showError(R.drawable.no_network_com, getString(R.string.netword_error));
                }

                @Override
                public void onSuccess(Star star) {
                    mStar = star;
                    // The fragment opens before the empty view is hidden, and both happen only on
                    // success.
                    openFragment();
                    mEmptyView.hideLoading();
                    mEmptyView.setVisibility(View.GONE);
                }
            });
        } else {
            openFragment();
        }
    }
}
