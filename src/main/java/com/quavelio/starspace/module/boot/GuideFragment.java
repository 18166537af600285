/*
 * Runs the first-launch guide: a ViewPager over three guide page fragments, a row of dots marking
 * the current page, and a skip button. initData must run before findViews, because findViews
 * creates one dot per entry in mList. When a page is selected, its dot is highlighted and that
 * page's startAnim replays its slide. Skip opens LoginActivity with the AUTO_LAUNCH action and
 * finishes the host activity.
 */
package com.quavelio.starspace.module.boot;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnolia.phone.util.ScreenUtil;
import com.quavelio.starspace.R;
import com.quavelio.starspace.adapter.GuidePagerAdapter;
import com.quavelio.starspace.module.user.login.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import utils.ui.XCTextView;

public class GuideFragment extends Fragment implements ViewPager.OnPageChangeListener,View.OnClickListener{
    private ViewPager mPager;
    private LinearLayout mDotLayout;
    /**
     * Dot views, index-aligned with the pages in mList; cleared and refilled each time the view is
     * built.
     */
    private final List<ImageView> mPages = new ArrayList<ImageView>();
    private int currPage = 0;
    private FragmentPagerAdapter mAdapter;
    private ArrayList<Fragment> mList;
    /**
     * Static, so every instance shares it; findViews resets it to 0.
     */
    private static int currIndex = 0;
    private XCTextView skip;

    private void findViews(View view) {
        mPager = (ViewPager) view.findViewById(R.id.guide_pager);
        mDotLayout = (LinearLayout) view.findViewById(R.id.dots);
        skip = (XCTextView) view.findViewById(R.id.skip);
        // With three pages, a limit of 2 keeps all of them created from any position, so the page
        // that onPageSelected animates has its views.
        mPager.setOffscreenPageLimit(2);
        mPages.clear();
        final int len = mList.size();
        for (int i = 0; i < len; i++) {
            ImageView imageView = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The last dot gets no right margin, giving 10 dp gaps between dots and none after the
            // row.
            if (i == len - 1) {
                params.rightMargin = ScreenUtil.dip2px(0f, getActivity());
            } else {
                params.rightMargin = ScreenUtil.dip2px(10f, getActivity());

            }
            mDotLayout.addView(imageView, params);
            mPages.add(imageView);
        }
        mAdapter = new GuidePagerAdapter(getChildFragmentManager(), mList);
        mPager.setAdapter(mAdapter);
        currIndex = 0;
        // No listener is attached yet, so this does not reach onPageSelected; page 0 animates
        // through its own layout listener.
        mPager.setCurrentItem(currIndex);
        selectDots(currIndex);
    }

    private void goHome() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        intent.setAction("com.quavelio.starspace.action.AUTO_LAUNCH");
        startActivity(intent);
        // Finishing the host means leaving the login screen does not return to the guide.
        getActivity().finish();
    }

    private void initData() {
        // Built once per fragment instance, so a recreated view reuses the same three page
        // fragments.
        if (mList == null) {
            mList = new ArrayList<>();
            mList.add(GuideFirstFm.newInstance());
            mList.add(GuideSecondFm.newInstance());
            mList.add(GuideThirdFm.newInstance());
        }
    }

    private void selectDots(int position) {
        int size = mPages.size();
        for (int i = 0; i < size; i++) {
            ImageView im = mPages.get(i);
            if (i == position) {
                im.setImageResource(R.mipmap.dot_on);
            } else {
                im.setImageResource(R.mipmap.dot_nor);
            }
        }
    }

    private void setListeners() {
        mPager.setOnPageChangeListener(this);
        skip.setOnClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_guide, container, false);
        initData();
        findViews(view);
        setListeners();
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currIndex = position;
        selectDots(currIndex);
        // The casts follow the order set in initData; a position outside 0 to 2 only moves the
        // dot.
        if(position == 0){
            ((GuideFirstFm)mList.get(position)).startAnim();
        } else if (position == 1) {
            ((GuideSecondFm)mList.get(position)).startAnim();
        } else if (position == 2){
            ((GuideThirdFm)mList.get(position)).startAnim();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.skip:
                //跳入LoginActivity
                goHome();
                break;
            default:
                break;
        }
    }
}
