package com.quavelio.starspace.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

 /**
  * Serves LoginActivity's pages and tab titles to the pager by reading the activity's fields on
  * every call. Each position maps to the fragment and title at the same index, and the page count
  * is the size of fragmentList.
  */
 final class LoginPageAdapter extends FragmentPagerAdapter {
    LoginActivity activity;
    public LoginPageAdapter(LoginActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public  final  int getCount() {
        // fragmentList must already be filled when the adapter is attached, since the count is
        // read straight from it.
        return activity.fragmentList.size();
    }

    @Override
    public final  Fragment getItem(int position) {
        return activity.fragmentList.get(position);
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return activity.titles[position];
    }

}
