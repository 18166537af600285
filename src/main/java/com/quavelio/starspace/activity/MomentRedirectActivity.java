/*
 * Shows a loading view while it fetches one moment, identified by moment id and star id from the
 * intent. When the fetch succeeds, it opens MomentDetailActivity with that moment and closes.
 * Business codes and network failures are turned into an empty, error or redirect state. Each
 * failure display is posted with a one-second delay on mEmptyView.
 */
package com.quavelio.starspace.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.Star;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.TitleView;

import de.greenrobot.event.EventBus;

public class MomentRedirectActivity extends BaseActivity {
    @Bind(R.id.title_view)
    TitleView mTitleView;

    @Bind(R.id.empty_view)
    CommonEmptyView mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moment_redirect);
        ButterKnife.bind(this);
        mTitleView.setBtnLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        String momentId = intent.getStringExtra("momentId");
        // A missing starId defaults to 0, which is still sent with the request.
        final long starId = intent.getLongExtra("starId", 0l);
        StarManager.getMomentDetail(starId, momentId, 0, new RespCallback<StarManager.MomentDetailResp>() {
            @Override
            public void onSuccess(StarManager.MomentDetailResp resp) {
                Intent intent = new Intent(MomentRedirectActivity.this, MomentDetailActivity.class);
                intent.putExtra("moment", resp.dynamic);
                // The detail screen is opened in mode 3 and this activity closes, so it never
                // stays in the back stack.
                intent.putExtra("mode", 3);
                startActivity(intent);
                finish();
            }

            @Override
            public void onBusiness(int code) {
                // The loading view is hidden before any code is handled. A code not listed below
                // leaves the view hidden and shows nothing.
                recover();
                switch (code) {
                    case 15:
                        onMomentDel();
                        return;
                    case 500:
                        showSvrError();
                        return;
                    case 1403:
                        // finish is called right after the star info request starts, without
                        // waiting for its result.
                        redirect2Home(starId);
                        finish();
                        return;

                    default:
                        return;
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                recover();
                showNetError();
            }
        });
    }

    /**
     * Unlike the error views, the deleted-moment message does not close the activity, so it stays
     * on screen.
     */
    final void onMomentDel() {
        if (mEmptyView != null) {
            mEmptyView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEmptyView.hideLoading();
                    mEmptyView.setEmpty(R.string.share_deleted_tips);
                    mEmptyView.showEmpty();
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            }, 1000L);
        }
    }

    final void recover() {
        // Hides loading and the whole empty view; the delayed methods make the view visible again
        // when there is something to show.
        mEmptyView.hideLoading();
        mEmptyView.setVisibility(View.GONE);
    }

    final void redirect2Home(long starId) {
        StarManager.getStarInfo(starId, new RespCallback<Star>() {
            @Override
            public void onSuccess(Star resp) {
                recover();
                // Posts the star's uid as a plain Long on the default EventBus, so it reaches
                // subscribers of that type.
                EventBus.getDefault().post(resp.getUid());
                finish();
            }

            @Override
            public void onBusiness(int code) {
                super.onBusiness(code);
                recover();
                showSvrError();
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                recover();
                showNetError();
            }
        });
    }

    /**
     * After one second the network error is shown and the activity finishes in the same step.
     */
    final void showNetError() {
        if (mEmptyView != null) {
            mEmptyView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.showError(R.drawable.icon_moment_empty_network, getString(R.string.moment_net_error));
                    finish();
                }
            }, 1000L);
        }
    }

    /**
     * Same flow as showNetError, with the server-error icon and text.
     */
    final void showSvrError() {
        if (mEmptyView != null) {
            mEmptyView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.showError(R.drawable.icon_moment_empty_svr_error, getString(R.string.moment_svr_error));
                    finish();
                }
            }, 1000L);
        }
    }
}
