package com.quavelio.starspace.fragment.mobile_live;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The empty page of a live screen's pager. Swiping to it moves the live UI aside, so only the
 * video behind the pager shows.
 */
public class MobileLiveBlankFragment extends Fragment {

    public static MobileLiveBlankFragment newInstance() {
        return new MobileLiveBlankFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Transparent and empty, so touches and the video below stay visible.
        return new FrameLayout(inflater.getContext());
    }
}
