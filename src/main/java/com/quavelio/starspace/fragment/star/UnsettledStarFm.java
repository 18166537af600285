/*
 * Shows a star who has not yet entered: a countdown to the enter time, the support count, a star
 * image and a vote button. onCreateView draws the star passed in the arguments, then fetches fresh
 * info. If the enter time has already passed by more than Global.tolerance, it hands the star to
 * mPanelListener. On each resume, SupportHandler gets message 0 and refetches the support count;
 * onPause removes any pending message. The fragment is registered on EventBus from onCreate to
 * onDestroy, so a PayVipEvent for this star calls supportStar and refreshes the vote button.
 */
package com.quavelio.starspace.fragment.star;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.WebPageActivity;
import com.quavelio.starspace.bean.Star;
import com.quavelio.starspace.event.PayVipEvent;
import com.quavelio.starspace.event.StarEvent;
import com.quavelio.starspace.fragment.AbsContentFm;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.StarManager;
import com.quavelio.starspace.http.busimanager.StarManager.LuckyBagResp;
import com.quavelio.starspace.http.busimanager.StarManager.SupportCountResp;
import com.quavelio.starspace.ui.CountDownView;
import com.quavelio.starspace.ui.CountDownView.CountDownListener;

import de.greenrobot.event.EventBus;

import utils.DpUtils;

import java.util.ArrayList;

/**
 * 尚未登陆的明星页面
 */
public class UnsettledStarFm extends AbsContentFm implements CountDownListener {

    @Bind(R.id.count_down_txt)
    CountDownView mCountDownTxt;
    @Bind(R.id.come_soon_txt)
    TextView comeSoonTxt;
    @Bind(R.id.support_count_txt)
    TextView mSupportCountTxt;
    @Bind(R.id.vote_btn)
    ImageButton mVoteBtn;
    @Bind(R.id.star_img)
    ImageView mStarImg;
    @Bind(R.id.back_btn)
    ImageView mBackBtn;

    private Handler mHandler;

    /**
     * Mode 0 makes the back button open the menu through mPanelListener. Mode 1 shows a back icon
     * and goes back.
     */
    private int mMode;

    Star mStar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fm_unsettled_star, container, false);
        ButterKnife.bind(this, root);

        mHandler = new SupportHandler(this);

        mCountDownTxt = (CountDownView) root.findViewById(R.id.count_down_txt);
        // The image height is the width times 32/25 in integer math; a width of 1080 gives 34560 /
        // 25 = 1382 px.
        mStarImg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DpUtils.getScreenWidth(getActivity()) * 32 / 25));

        Bundle bundle = getArguments();
        if (null != bundle) {
            mStar = bundle.getParcelable("star");
            mMode = bundle.getInt("mode", 0);
            if (mMode == 1) {
                mBackBtn.setImageResource(R.drawable.icn_nav_back);
            }
            setViews();
        }

        // mStar is dereferenced here, so the arguments must carry a "star".
        StarManager.getStarInfo(mStar.getUid(), new RespCallback<Star>() {
            @Override
            public void onSuccess(Star star) {
                mStar = star;

                // If the enter time can't be parsed, enter stays 0, so the check below treats it
                // as past and hands the star over.
                long enter = 0;
                try {
                    enter = Long.parseLong(mStar.getEnterTime());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // Once the enter time is more than Global.tolerance in the past, the star is
                // handed to the panel listener. Otherwise the views, while the fragment is still
                // attached, are refreshed with the new data.
                if (enter < System.currentTimeMillis() - Global.tolerance) {
                    mPanelListener.onStarChange(mStar);

                } else if (isAdded()) {
                    setViews();
                }
            }
        });

        return root;
    }


    /**
     * Per-tick updates are ignored; only the end of the countdown matters.
     */
    @Override
    public void onTime(long t) {

    }

    @Override
    public void onTimeEnd() {
        // The countdown finished, so EVENT_STAR_OFFLINE is posted with the current star.
        EventBus.getDefault().post(new StarEvent(StarEvent.EVENT_STAR_OFFLINE, mStar));
    }

    /**
     * Message 0 triggers a support-count fetch on the fragment the handler holds; any other what
     * value is ignored.
     */
    static class SupportHandler extends Handler {

        private UnsettledStarFm mInstance;

        public SupportHandler(UnsettledStarFm instance) {
            mInstance = instance;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mInstance.getSupportCount();
                    break;
            }
        }
    }

    /**
     * 点击投票按钮
     */
    @OnClick(R.id.vote_btn)
    void vote() {
        // On success, opens the lucky-bag page with the star id passed both as a "starid=<uid>"
        // param and as an extra; uid 42 gives "starid=42". Other outcomes are left to
        // RespCallback's defaults.
        StarManager.checkHomeBag(mStar.getUid(), new RespCallback<LuckyBagResp>() {
            @Override
            public void onSuccess(LuckyBagResp data) {
                String luckyBagUrl = data.config.getActHref();
                Intent intent = new Intent(getActivity(), WebPageActivity.class);
                intent.putExtra("url", luckyBagUrl);
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add("starid=" + mStar.getUid());
                intent.putStringArrayListExtra("params", arrayList);
                intent.putExtra("starId", mStar.getUid());
                intent.putExtra("hasBtn",1);
                intent.putExtra("is_luck_bag",true);
                startActivity(intent);
            }
        });
    }


    /**
     * 拉取饭圈数
     */
    final void getSupportCount() {
        StarManager.getSupportCount(mStar.getUid(), new RespCallback<SupportCountResp>() {

            @Override
            public void onSuccess(SupportCountResp resp) {
                // The count is stored on the star before the attach check, so setViews can show it
                // later.
                mStar.setSupportCount(resp.num);
                // A reply after the fragment is detached only keeps the count.
                if (!isAdded()) {
                    return;
                }
                String supportCount = String.format(getString(R.string.support_count_txt), resp.num);
                mSupportCountTxt.setText(supportCount);
            }
        });
    }

    /**
     * 设置各个视图
     */
    final void setViews() {
        mVoteBtn.setImageResource(mStar.isVip() ? R.drawable.starvote_btn_vip : R.drawable.btn_support);

        String supportCount = String.format(getString(R.string.support_count_txt), mStar.getSupportCount());
        mSupportCountTxt.setText(supportCount);

        // setViews can run twice, once with the argument data and once with the fetched data, so
        // the countdown is stopped before it restarts from the new enter time.
        mCountDownTxt.stopTimer();
        mCountDownTxt.setPara(mStar.getEnterTime(), 1000, "");
        mCountDownTxt.startTimerWithoutSysTime();
        mCountDownTxt.setTimeListener(this);

        ImageLoader.getInstance().displayImage(mStar.getEnterImg(), mStarImg);
        comeSoonTxt.setText(String.format(getString(R.string.come_soon_txt), mStar.getNickName()));

    }


    @Override
    public void onPause() {
        super.onPause();

        mHandler.removeMessages(0);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Posting message 0 on each resume refetches the count whenever the fragment comes back.
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 支付VIP完成
     */
    public void onEventMainThread(PayVipEvent event) {
        mStar.setIsVip(1);
        // supportStar is called only for the star this page shows. A business code or a success
        // both switch to the VIP button; only success refetches the count.
        if (event.getStarId() == mStar.getUid()) {
            StarManager.supportStar(mStar.getUid(), new RespCallback<Object>() {
                @Override
                public void onBusiness(int bizCode) {
                    mVoteBtn.setImageResource(R.drawable.starvote_btn_vip);
                }

                @Override
                public void onSuccess(Object data) {
                    mVoteBtn.setImageResource(R.drawable.starvote_btn_vip);
                    getSupportCount();
                }
            });
        }
    }

    @OnClick(R.id.back_btn)
    void menu() {
        if (mMode == 0) {
            mPanelListener.onMenuClick();
        } else {
            getActivity().onBackPressed();
        }
    }

}
