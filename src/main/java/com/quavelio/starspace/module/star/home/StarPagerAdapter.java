/*
 * Pages through a list of stars, giving each page a StarHomeFm in mode 1. When there are two or
 * more stars, getCount reports PAGE_COUNT, and getItem wraps positions with a modulo so the list
 * repeats. Destroyed fragments go back into mStarHomeFms after a delay, and getItem reuses a
 * cached one whose star uid matches before it builds a new one.
 */
package com.quavelio.starspace.module.star.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.quavelio.starspace.module.star.model.Star;

import java.util.LinkedList;
import java.util.List;

/**
 * 明星主页数据适配器
 */
public class StarPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Page count that stands in for endless scrolling. With 3 stars, positions 0 to 499 cycle
     * through indices 0, 1, 2. A single star gives one page.
     */
    public static final int PAGE_COUNT = 500;

    private List<Star> mStars;

    private LinkedList<StarHomeFm> mStarHomeFms;

    public StarPagerAdapter(FragmentManager fm, List<Star> stars) {
        super(fm);
        mStars = stars;
        mStarHomeFms = new LinkedList<>();
    }


    @Override
    public Fragment getItem(int position) {
        // Example: 3 stars, position 7 gives 7 % 3 = 1, the second star.
        position = position % mStars.size();

        StarHomeFm fragment = null;
        boolean fromCache = false;

        if (mStarHomeFms.size() > 0) {
            for (StarHomeFm starHomeFm : mStarHomeFms) {
                if (starHomeFm.mStar.getUid() == mStars.get(position).getUid()) {
                    fromCache = true;
                    fragment = starHomeFm;
                    break;
                }
            }
        }

        if (fromCache) {
            // A cached fragment is taken out of the cache, so one instance is never handed to two
            // pages at once.
            mStarHomeFms.remove(fragment);
        } else {
            fragment = new StarHomeFm();
            Bundle bundle = new Bundle();
            bundle.putParcelable("star", mStars.get(position));
            bundle.putInt("mode", 1);
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page through getItem, which is
        // what lets the cache be used again.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        int count = mStars != null ? mStars.size() : 0;
        if (count > 1) {
            count = PAGE_COUNT;
        }
        return count;
    }

    @Override
    public void destroyItem(final ViewGroup container, int position, final Object object) {
        super.destroyItem(container, position, object);

        // The fragment enters the cache only 1000 ms after destruction, posted on the container's
        // handler.
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                mStarHomeFms.add((StarHomeFm) object);
            }
        }, 1000);

    }

}
