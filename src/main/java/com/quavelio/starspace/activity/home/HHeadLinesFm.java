/*
 * Shows the headlines screen: a TitleView with its left button hidden, above a ViewPager whose
 * pages come from the fms list through a FragmentPagerAdapter. onCreateView binds the views with
 * ButterKnife and then initView fills fms with a single HeadLinesAllFm before wiring the pager.
 * Page selections are reported to StatApi, and onDestroyView unbinds the views.
 */
package com.quavelio.starspace.activity.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.fragment.BaseFragment;
import com.quavelio.starspace.http.busimanager.StatApi;
import com.quavelio.starspace.module.headlines.ui.HeadLinesAllFm;
import com.quavelio.starspace.ui.TitleView;

import java.util.ArrayList;
import java.util.List;

public class HHeadLinesFm extends BaseFragment implements View.OnClickListener {
    protected static final String TAG = HHeadLinesFm.class.getSimpleName();

    private int ITEM_OFFSET = 1;
    private int LAYOUT_WIDTH = 1;

    @Bind(R.id.headline_vp)
    ViewPager headlineVp;
    @Bind(R.id.title_view)
    TitleView title_view;

    FragmentManager fm;
    private List<Fragment> fms;


    private void initTabCursor() {
        setSelectedItem(0);

    }

    private void initView() {
        title_view.setBtnLeftVisible(View.GONE);
        fms = new ArrayList<>();
        HeadLinesAllFm headLinesAllFm = new HeadLinesAllFm();
        fms.add(headLinesAllFm);
        initTabCursor();
        initViewPager();

    }

    private void initViewPager() {
        // Keeps up to two pages on each side of the current one alive instead of recreating them.
        headlineVp.setOffscreenPageLimit(2);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager());
        headlineVp.setAdapter(adapter);
        headlineVp.setCurrentItem(0);
        headlineVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setSelectedItem(position);
                // Position 0 is reported as "all"; any other position is reported as "gz".
                if (position == 0) {
                    StatApi.reportFunctionEvent(getActivity(), "tt", "all", "1", null);
                } else {
                    StatApi.reportFunctionEvent(getActivity(), "tt", "gz", "1", null);
                }

            }
        });
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows fms, so initView's single HeadLinesAllFm gives one page.
            return fms.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fms.get(position);
        }


    }

    private void setSelectedItem(int position) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.headline_vp:
                getActivity().onBackPressed();
                break;

            default:
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_home_headlines, container, false);
        // Must run before initView, which uses title_view and headlineVp.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }




}
