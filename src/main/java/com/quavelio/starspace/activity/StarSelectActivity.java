/*
 * Lists all stars in a grid and lets the user follow or unfollow them, while keeping at least one
 * followed star. onCreate fetches the full list through StarManager into mStars, the list given to
 * the adapter. The adapter calls onFollow with the tapped position and that cell's views. Follow
 * state and fan count change locally only after the server accepts the request, and a StarEvent is
 * then posted. The count of the local star table decides both the back-press guard and the
 * last-unfollow guard.
 */
package com.quavelio.starspace.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.adapter.StarSelectAdapter;
import com.quavelio.starspace.bean.Star;
import com.quavelio.starspace.db.DaoManager;
import com.quavelio.starspace.db.StarDao;
import com.quavelio.starspace.event.StarEvent;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.utils.DigitConverter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 明星选择:至少关注一位明星
 */
public class StarSelectActivity extends BaseActivity implements StarSelectAdapter.StarSelectListener {

    @Bind(R.id.contactTitle)
    TitleView mTitleView;
    @Bind(R.id.selectedCntTxt)
    TextView mCountTxt;
    @Bind(R.id.starGrid)
    GridView mStarGrid;
    @Bind(R.id.starHomeEmptyView)
    CommonEmptyView mEmptyView;
    StarSelectAdapter mAdapter;
    /**
     * Filled once in onSuccess; the positions passed to onFollow index into this list.
     */
    List<Star> mStars;
    private StarDao mStarDao;

    /**
     * A network failure gets the no-network image, while showSvrError shows the server-error
     * image.
     */
    final void showError(Exception e) {
        e.printStackTrace();
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showError(R.drawable.no_network_com, getString(R.string.netword_error)); // 通信失败
    }

    final void showSvrError() {
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showError(R.drawable.error_comm, getString(R.string.web_error)); // 服务端错误
    }

    @Override
    public void onBackPressed() {
        // Counts rows in the local star table, not the loaded list; with no rows and a user type
        // other than 1, back only shows a toast.
        int follownum = (int) mStarDao.count();
        if (Global.getUserType() != 1 && follownum <= 0) {
            showToast(R.string.at_lease);
        } else {
            super.onBackPressed();
        }
    }

    //----------------------------------生命周期方法----------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_select);
        ButterKnife.bind(this);
        mStarDao = DaoManager.getInstance(getApplicationContext()).getDao(StarDao.class);
        mTitleView.setBtnLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title's left button goes through the same guard as the back key.
                onBackPressed();
            }
        });
        mStars = new ArrayList<>();
        mAdapter = new StarSelectAdapter(this, mStars, this);
        mStarGrid.setAdapter(mAdapter);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showLoading();
        // 获取数据
        StarManager.getAllStar(new RespCallback<StarManager.AllStarResp>() {
            @Override
            public void onBusiness(int code) {
                super.onBusiness(code);
                showSvrError();
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                showError(e);
            }

            @Override
            public void onSuccess(StarManager.AllStarResp resp) {
                mEmptyView.hideLoading();
                mEmptyView.setVisibility(View.GONE);
                mStars.addAll(resp.starsList);
                // The count text is the register string formatted with the number of stars loaded.
                mCountTxt.setText(String.format(getString(R.string.register), mStars.size()));
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    //---------------------------外部接口---------------------------

    @Override
    public void onFollow(final int position, final View checker, final TextView countTxt) {
        final Star star = mStars.get(position);
        showLoading("", false);
        // Following oneself is refused before any request is sent.
        if (star.getUid() == Global.getUser().getUid()) {
            endLoading();
            showToast(R.string.warn_follow_self);
        } else if (mStarDao.count() == 1 && mStars.get(position).isFollowed()) {// 无明星不允许解除关注
            endLoading();
            showToast(R.string.at_lease);
        } else {
            // Sends the flipped state: a followed star gets an unfollow request, any other star a
            // follow request.
            StarManager.followStar(star.getUid(), !star.isFollowed(), new RespCallback<Object>() {

                @Override
                public void onAfter() {
                    endLoading();
                }

                @Override
                public void onBusiness(int code) {

                    // Codes -1, -2, 1001 and 14 each show their own toast; any other code shows
                    // nothing.
                    switch (code) {
                        case -1:
                            showToast(R.string.night_mode_hint);
                            break;
                        case -2:
                            showToast(R.string.warn_night_mode);
                            break;
                        case 1001:
                            showToast(R.string.only_akey);
                            break;
                        case 14:
                            showToast(R.string.black_user_warn);
                            break;
                        default:
                    }
                }

                @Override
                public void onError(Exception e) {

                    super.onError(e);
                    e.printStackTrace();
                    showToast(R.string.netword_error); // 通信失败
                }

                @Override
                public void onSuccess(Object respBody) {
                    Star local = mStars.get(position);
                    // The state flips first, and the fan count then follows the new state: a star
                    // not yet followed with 10 fans becomes followed with 11.
                    local.setIsFollowed(local.isFollowed() ? 0 : 1);
                    local.setFansCount(local.isFollowed() ? local.getFansCount() + 1 : local.getFansCount() - 1);
                    checker.setVisibility(local.isFollowed() ? View.VISIBLE : View.GONE);
                    countTxt.setText(DigitConverter.convertFans(local.getFansCount()));
                    // Posts the updated star with EVENT_STAR_FOLLOW on the default EventBus.
                    EventBus.getDefault().post(new StarEvent(StarEvent.EVENT_STAR_FOLLOW, local));
                }
            });
        }
    }
}
