/*
 * Pager adapter that serves a replaceable list of fragments. setFragments removes the old
 * fragments from the FragmentManager before swapping in the new list and notifying.
 * getItemPosition reports every page as changed, so the pager rebuilds all of them.
 */
package com.quavelio.starspace.module.squarevideo.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class SquareVideoFragmentPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;

	private FragmentManager fm;

	public SquareVideoFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fm = fm;
		this.fragments = fragments;
	}
	
	/**
	 * With this constructor the list stays null until setFragments is called, and getCount needs
	 * it to be non-null.
	 */
	public SquareVideoFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
		this.fm = fm;
	}
	
	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

    @Override
    public int getItemPosition(Object object) {
       return PagerAdapter.POSITION_NONE;    
    }
    
     @Override  
     public Object instantiateItem(ViewGroup container, int position) {
     	return super.instantiateItem(container, position);
     }

	public void setFragments(ArrayList<Fragment> fragments) {
		// FragmentPagerAdapter reattaches fragments it finds already in the manager by tag. The
		// old ones are removed, and the removal is executed immediately, so that getItem is asked
		// for the new list.
		if (this.fragments!= null){  
		    FragmentTransaction ft= fm.beginTransaction();  
		    for (Fragment f:this.fragments){  
		        ft.remove(f);  
		    }  
		    ft.commit();  
		    fm.executePendingTransactions();  
		}  
		this.fragments = fragments;  
		notifyDataSetChanged();  
	}

}
