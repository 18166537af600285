/*
 * Hosts the boot guide: a ViewPager with the four guide page fragments, a row of indicator dots
 * and a skip link. onCreateView sets the dot images, builds the dots and listeners, then init
 * creates the pages once, binds the adapter and selects the first page. Page changes come back
 * through onPageSelected, which moves the highlighted dot; the skip link, like the last page's
 * button, opens StarCardFm and finishes the host activity.
 */
package com.quavelio.starspace.fragment.boot;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.adapter.GuidePagerAdapter;
import com.quavelio.starspace.fragment.star.StarCardFm;

import java.util.ArrayList;
import java.util.List;

import utils.DpUtils;
import utils.ui.XCTextView;

public class GuideFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * One ImageView per page, in page order; selectDots indexes it by pager position.
     */
    private final List<ImageView> mPages = new ArrayList<ImageView>();

    private ArrayList<Fragment> mList;

    private GuideSecondFm       fmSecond;

    private GuideFirstFm        fmFirst;

    private GuideThirdFm        fmThird;

    private GuideFourFm         fmFour;

    private FragmentPagerAdapter mAdapter;

    private static final int PAGE_COUNT = 4;

    /**
     * Used only as the gap in dp to the right of each dot, not as the dot's size.
     */
    private static float DOT_SIZE = 10.f;

    private int currPage = 0;

    private int idSelected = 0;

    private int idNormal = 0;

    /**
     * Static, so the value is shared by every instance of this class.
     */
    private static int currIndex = 0;

    /**
     * Stays true until the first init, so the four pages go into mList and the adapter is built
     * only once, even if the view is created again.
     */
    private boolean          isNotInit = true;

    private int              lastIndex = 0;

    private LinearLayout mDotLayout;
    private ViewPager mPager;
    private XCTextView skip;
    
	private void findViews(View view) {

    	mPager = (ViewPager)view.findViewById(R.id.pager);
    	mDotLayout = (LinearLayout)view.findViewById(R.id.llInfoBar);
    	skip = (XCTextView)view.findViewById(R.id.tvSkip);
    	
        // Empties the list so it holds only the dots created in this pass, keeping its indexes
        // aligned with pager positions.
        mPages.clear();

        // one indicator dot per page; the last one gets no right margin
        for (int i = 0; i < PAGE_COUNT; i++) {
            ImageView p = new ImageView(getActivity());
            LinearLayout.LayoutParams _p = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // With four pages and DOT_SIZE 10, dots 0 to 2 get a 10 dp gap and dot 3 gets 0, so
            // there are three gaps between four dots.
            if (i == (PAGE_COUNT - 1)) {
                _p.rightMargin = DpUtils.dpToPx(0, getActivity());
            } else {
                _p.rightMargin = DpUtils.dpToPx(DOT_SIZE, getActivity());
            }
            mDotLayout.addView(p, _p);
            mPages.add(p);
        }
	}

    private void goHome() {
        PublicFmActivity.openFragment(this, StarCardFm.class, null);
        getActivity().finish();
    }

    private void init() {

		if (mList == null) {
		    mList = new ArrayList<Fragment>();
		}
		
		if (fmFirst == null) {
			fmFirst = GuideFirstFm.newInstance();
		}

		if (fmSecond == null) {
			fmSecond = GuideSecondFm.newInstance();
		}

		if (fmThird == null) {
		    fmThird = GuideThirdFm.newInstance();
		}
		
		if (fmFour == null) {
			fmFour = GuideFourFm.newInstance();
		}
		
		if (isNotInit) {
			isNotInit = false;

        mList.add(fmFirst);
        mList.add(fmSecond);
        mList.add(fmThird);
		mList.add(fmFour);
		
        mAdapter = new GuidePagerAdapter(getChildFragmentManager(), mList);
		}

		mPager.setAdapter(mAdapter);

		// lastIndex is never changed here, so the pager starts on page 0 and its dot is
		// highlighted at once, without waiting for onPageSelected.
		currIndex = lastIndex;
		mPager.setCurrentItem(currIndex);
		selectDots(currIndex);
    }
    
    /**
     * Example: with position 2, dots 0, 1 and 3 get idNormal and dot 2 gets idSelected; a position
     * outside 0 to 3 leaves every dot normal.
     */
    private void selectDots(int position) {
        int size = mPages.size();
        ImageView p;
        for (int i = 0; i < size; i++) {
            p = mPages.get(i);
            if (i == position) {
                p.setImageResource(idSelected);
            } else {
                p.setImageResource(idNormal);
            }
        }
    }

    private void setListeners() {
		mPager.setOnPageChangeListener(this);
        skip.setOnClickListener(this);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	View layView = inflater.inflate(R.layout.act_guide, container, false);
       
    	// These ids must be set before init, which passes them to selectDots.
    	idNormal = R.mipmap.dot_nor;
        idSelected = R.mipmap.dot_on;
        
        findViews(layView);
        setListeners();
        init();
        
        return layView;
    }

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		currIndex = position;
		selectDots(currIndex);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvSkip:
			goHome();
			break;
		}
	}
}
