/*
 * Serves a fixed list of fragments to a ViewPager. The page count and each page come from the
 * fragment list, and each tab title comes from the title list at the same index, so the title list
 * must hold at least as many entries as the fragment list.
 */
package com.quavelio.starspace.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PublicFmPagerAdapter extends FragmentPagerAdapter{

    private final ArrayList<Fragment> fmList;
    private final List<String> titleList;

    /**
     * Both lists are kept by reference, so later changes to them are seen by this adapter.
     */
    public PublicFmPagerAdapter(FragmentManager fm, ArrayList<Fragment> fmList,List<String> titleList) {
        super(fm);
        this.fmList = fmList;
        this.titleList = titleList;
    }

    @Override
    public int getCount() {
        return fmList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fmList.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Keeps the base PagerAdapter answer, which reports every page as unchanged, so
        // notifyDataSetChanged does not recreate existing pages.
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
