/*
 * Hosts the anchor's live screen as a two-page ViewPager: page 0 is a blank placeholder fragment
 * and page 1, shown first, is a StarLiveFragment, or a CyberStarLiveFragment when the global user
 * type is 4. onCreateView binds the views, reads type and VideoDetail from the arguments and calls
 * initFragment, which builds the pages once and attaches a new adapter for each view. Most public
 * methods forward to that inner fragment, so they act only after the first onCreateView; the
 * null-checked ones do nothing before then. The listener and control window are handed to the
 * inner fragment only when the pages are built, so setting them later does not reach it.
 */
package com.quavelio.starspace.activity.live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.adapter.PublicFmPagerAdapter;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.fragment.mobile_live.MobileLiveBlankFragment;
import com.quavelio.starspace.ui.VerticalProgressBar;
import com.quavelio.starspace.ui.control.MobileLiveControlWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LiveAnchorFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    @Bind(R.id.vp_float)
    ViewPager viewPager;

    @Bind(R.id.ib_exit_float)
    ImageView ibExitBtn;

    @Bind(R.id.pb_vertical_simple_shape)
    VerticalProgressBar progressBar;

    /**
     * Page fragments in page order, index 0 blank and index 1 live; filled once by initFragment
     * and reused by every adapter built afterwards.
     */
    protected final ArrayList<Fragment> fmList = new ArrayList<>(2);
    /**
     * Titles matched to fmList by index; Arrays.asList gives a fixed-size list, so it cannot grow
     * with the pages.
     */
    protected final List<String> titleList = Arrays.asList("blank", "ui");

    private StarLiveFragment.LiveFloatingViewListener liveFloatingViewListener;
    private VideoDetail videoDetail;

    /**
     * Stays null until the first onCreateView; the forwarding methods below test this to skip
     * calls made before the pages exist.
     */
    private StarLiveFragment starLiveFragment;
    private int type;

    /**
     * The argument bundle starts empty, so onCreateView reads type as 0 and VideoDetail as null
     * unless a caller puts those keys into getArguments() before the view is created.
     */
    public static LiveAnchorFragment newInstance() {

        Bundle args = new Bundle();

        LiveAnchorFragment fragment = new LiveAnchorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.float_cover_viewpager, container, false);
        // Binding has to come before the click listener and initFragment, which use ibExitBtn and
        // viewPager.
        ButterKnife.bind(this, view);

        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt("type");
            videoDetail = (VideoDetail) args.getParcelable("VideoDetail");
        }

        ibExitBtn.setOnClickListener(this);

        initFragment();
        return view;
    }

    private void initFragment() {
        // The pages are created only while starLiveFragment is null, so fmList gets its two pages
        // once per instance. The adapter is set on every new view.
        if (null == starLiveFragment) {
            // User type 4 selects the CyberStarLiveFragment subclass; getLike and getTime make the
            // same check before casting to it.
            if (Global.getUserType() == 4) {
                starLiveFragment = new CyberStarLiveFragment();
            } else {
                starLiveFragment = new StarLiveFragment();
            }

            Bundle args = getArguments();
            if (args != null) {
                type = args.getInt("type");
                videoDetail = (VideoDetail) args.getParcelable("VideoDetail");

                Bundle bundle = new Bundle();
                bundle.putParcelable("VideoDetail", videoDetail);
                bundle.putInt("type", type);
                starLiveFragment.setArguments(args);
            }
            // This is the only place the listener and control window reach the inner fragment.
            starLiveFragment.setLiveFloatingViewListener(liveFloatingViewListener);
            starLiveFragment.setControlWindow(controlWindow);

            MobileLiveBlankFragment blankFragment = MobileLiveBlankFragment.newInstance();
            fmList.add(blankFragment);
            fmList.add(starLiveFragment);
        }
        // The child fragment manager owns the pages, and a fresh adapter is made for each new view
        // while fmList keeps the same two fragments.
        PublicFmPagerAdapter adapter = new PublicFmPagerAdapter(getChildFragmentManager(), fmList, titleList);
        viewPager.setAdapter(adapter);
        // Opens on the live page at index 1 rather than the blank page.
        viewPager.setCurrentItem(1);
        // All page callbacks in this class are empty, so this registration does not change paging.
        viewPager.addOnPageChangeListener(this);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Toggles between the two pages with a smooth scroll: index 0 becomes 1 and any other index
     * becomes 0, e.g. from the live page 1 to blank page 0; does nothing before the view is bound.
     */
    public void switchViewPager() {
        if (null != viewPager) {
            int item = viewPager.getCurrentItem();
            item = (0 == item ? 1 : 0);
            viewPager.setCurrentItem(item, true);
        }
    }

    /**
     * Read only by initFragment when the pages are first built.
     */
    protected MobileLiveControlWindow.IControlWindow controlWindow;

    public void setControlWindow(MobileLiveControlWindow.IControlWindow controlWindow) {
        this.controlWindow = controlWindow;
    }

    public void setAudNum(long audNum, long priaseNub) {
        if (null != starLiveFragment) {
            starLiveFragment.setAudNum(audNum, priaseNub);
        }
    }

    public void setTempLikeNum(long tempLikeNum) {
        if (null != starLiveFragment) {
            // Sets the inner fragment's field directly instead of calling a method on it.
            starLiveFragment.tempLikeNum = tempLikeNum;
        }
    }

    public void setCamerSwitchAble(boolean camerSwitchAble) {
        if (null != starLiveFragment) {
            starLiveFragment.setCamerSwitchAble(camerSwitchAble);
        }
    }

    public void setLiveFloatingViewListener(StarLiveFragment.LiveFloatingViewListener listener) {
        this.liveFloatingViewListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Only the exit button is registered with this listener; it asks the listener from
        // setLiveFloatingViewListener to go back.
        switch (view.getId()) {
            case R.id.ib_exit_float:
                liveFloatingViewListener.backPressed();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setVideoId(String videoId) {

        if (null != starLiveFragment) {
            starLiveFragment.setVideoId(videoId);
        }
    }

    /**
     * Call only after onCreateView: starLiveFragment is used here without a null check, as in
     * getLike, getDiamond and getTime.
     */
    public String getAudience() {
        return starLiveFragment.getAudience();
    }

    public String getLike(){
        // For user type 4 the like count comes from the cyber subclass's getCyberLike, otherwise
        // from getLike.
        return (Global.getUserType() == 4) ? ((CyberStarLiveFragment)starLiveFragment).getCyberLike() : starLiveFragment.getLike();
    }

    public String getDiamond() {
        return starLiveFragment.getDiamond();
    }


    public void hideDiamond() {
        if (null != starLiveFragment) {
            starLiveFragment.hideDiamond();
        }
    }

    public void showDiamond() {
        if (null != starLiveFragment) {
            starLiveFragment.showDiamond();
        }
    }

    public void reSureGift(String giftId) {
        if (null != starLiveFragment) {
            starLiveFragment.reSureGift(giftId);
        }
    }

    public void setLiveNotice(int type) {
        if (null != starLiveFragment) {
            starLiveFragment.setLiveNotice(type);
        }
    }

    public void setLiveNotice(String linkeUrls) {
        if (null != starLiveFragment) {
            starLiveFragment.setLiveNotice(linkeUrls);
        }
    }

    public void getHistoryComment(VideoDetail videoDetail) {
        if (null != starLiveFragment) {
            starLiveFragment.getHistoryComment(videoDetail);
        }
    }

    public void setStarStartLiveTime(long startTime) {
        if (null != starLiveFragment) {
            starLiveFragment.setStarStartLiveTime(startTime);
        }
    }

    public void startLiveTime() {
        if (null != starLiveFragment) {
            starLiveFragment.startLiveTime();
        }
    }

    public String getTime() {
        // For user type 4 the time comes from getCyberTime on the cyber subclass, otherwise from
        // getTime.
        return Global.getUserType() == 4 ? ((CyberStarLiveFragment) starLiveFragment).getCyberTime() : starLiveFragment.getTime();
    }

    /**
     * focusZooom becomes the bar's maximum and cameraZooom its current value, e.g. (10, 3) shows 3
     * of 10; progressBar is used directly, so the view must be bound.
     */
    public void setFoucsZoom(int focusZooom, int cameraZooom) {
        progressBar.setMaxProgress(focusZooom);
        progressBar.setCurrentProgress(cameraZooom);
    }

    public void setLiving() {
        if (null != starLiveFragment) {
            starLiveFragment.setLiving();
        }
    }

    public void showRetry() {
        if (null != starLiveFragment) {
            starLiveFragment.showRetry();
        }
    }

    public void setAppiontmentData(long id) {
        if (null != starLiveFragment) {
            starLiveFragment.setAppiontmentData(id);
        }
    }

    /**
     * This and the two methods below cast to CyberStarLiveFragment, so they expect the page built
     * for user type 4.
     */
    public void setCyberStarId(String cyberStarId) {
        if (null != starLiveFragment) {
            ((CyberStarLiveFragment) starLiveFragment).setCyberStarId(cyberStarId);
        }
    }

    public void setTitleInfo(String logoUrl, String userName) {
        if (null != starLiveFragment) {
            starLiveFragment.setTitleInfo(logoUrl, userName);
        }
    }

    public void setCyberTitleInfo(String cyberId, String starLevel) {
        if (null != starLiveFragment) {
            ((CyberStarLiveFragment) starLiveFragment).setCyberTitleInfo(cyberId, starLevel);
        }
    }

    public void setLiveDate(String isRestartPush) {
        if (null != starLiveFragment) {
            ((CyberStarLiveFragment) starLiveFragment).setLiveDate(isRestartPush);
        }
    }


}
