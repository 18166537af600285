package com.quavelio.starspace.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the first-run guide. The list is owned by the guide fragment and shown as it is.
 */
public class GuidePagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fmList;

    public GuidePagerAdapter(FragmentManager fm, List<Fragment> fmList) {
        super(fm);
        this.fmList = fmList;
    }

    @Override
    public int getCount() {
        return fmList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fmList.get(position);
    }
}
