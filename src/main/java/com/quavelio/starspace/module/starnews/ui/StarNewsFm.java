/*
 * Hosts a two-page news screen for one star user: a title bar, two text tabs with a sliding cursor
 * under them, and a ViewPager holding a media list and a social list. onCreateView binds the views
 * and then runs initView. initView reads starUserId from the arguments, builds both child
 * fragments with that id, sizes the cursor once layout is known and wires the pager. Tab clicks
 * and page changes both go through setSelectedItem to recolor the tabs, while scroll callbacks
 * move the cursor by ITEM_OFFSET.
 */
package com.quavelio.starspace.module.starnews.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.fragment.AbsFm;
import com.quavelio.starspace.http.busimanager.StatApi;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class StarNewsFm extends AbsFm implements View.OnClickListener {
    protected static final String TAG = StarNewsFm.class
            .getSimpleName();
    /**
     * Both fields start at 1. The global layout listener replaces them with the tab strip's
     * measured width and a third of it before the cursor is placed.
     */
    private int ITEM_OFFSET = 1;
    private int LAYOUT_WIDTH = 1;
    @Bind(R.id.title)
    TitleView mTilte;
    @Bind(R.id.tv_tab_media)
    TextView tvTabMedia;
    @Bind(R.id.tv_tab_social)
    TextView tvTabSocial;
    @Bind(R.id.view_tab_cursor)
    View viewTabCursor;
    @Bind(R.id.starnews_tab_layout)
    LinearLayout starnewsTabLayout;
    @Bind(R.id.starnews_vp)
    ViewPager starNewsVp;
    private long starUserId;

    private List<TextView> tabs;

    private List<Fragment> fms;

    private void initTabCursor() {
        setSelectedItem(0);
        starnewsTabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Width is zero before layout, so this work runs in a global layout callback. A
                // 900 px strip gives ITEM_OFFSET 300 and a 300 px cursor, and with current item 1
                // the cursor is translated to 1 * 300 * 2 = 600 px.
                LAYOUT_WIDTH = starnewsTabLayout.getWidth();
                ITEM_OFFSET = LAYOUT_WIDTH / 3;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewTabCursor.getLayoutParams();
                params.width = ITEM_OFFSET;
                viewTabCursor.setLayoutParams(params);
                int index = starNewsVp.getCurrentItem();
                float toX = index * ITEM_OFFSET * 2;
                viewTabCursor.setTranslationX(toX);
                tvTabMedia.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

    }

    private void initView() {
        // The id read here is forwarded to both child fragments under the same key.
        starUserId = StringUtils.getParam("starUserId", getArguments());
        mTilte.setBtnLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        tabs = new ArrayList<>();
        tabs.add(tvTabMedia);
        tabs.add(tvTabSocial);
        fms = new ArrayList<>();
        StarNewsMediaFm mediaFm = new StarNewsMediaFm();
        StarNewsSocialFm socialFm = new StarNewsSocialFm();
        Bundle bundle = new Bundle();
        bundle.putLong("starUserId", starUserId);
        mediaFm.setArguments(bundle);
        socialFm.setArguments(bundle);
        fms.add(mediaFm);
        fms.add(socialFm);

        initTabCursor();
        initViewPager();

        tvTabMedia.setOnClickListener(this);
        tvTabSocial.setOnClickListener(this);

    }

    private void initViewPager() {
        // A limit of 2 covers both pages, so the pager keeps the other list alive while one is
        // shown.
        starNewsVp.setOffscreenPageLimit(2);
        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager());
        starNewsVp.setAdapter(adapter);
        starNewsVp.setCurrentItem(0);
        starNewsVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position plus positionOffset is the fractional page. Halfway from page 0 to page
                // 1 with ITEM_OFFSET 300 gives (0 + 0.5) * 300 * 2 = 300 px.
                float tagetX = ((position + positionOffset) * ITEM_OFFSET) * 2;
                viewTabCursor.setTranslationX(tagetX);
            }

            @Override
            public void onPageSelected(int position) {
                // Also reports a usage event that names the selected page and the star user id.
                setSelectedItem(position);

                if (position == 0) {
                    StatApi.reportFunctionEvent(getActivity(), "xw", "mtbd", "1", String.valueOf(starUserId));

                } else {
                    StatApi.reportFunctionEvent(getActivity(), "xw", "sjdt", "1", String.valueOf(starUserId));

                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fm_home_starnews, container, false);
        ButterKnife.bind(this, root);
        initView();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Pages come straight from fms, so the media list is page 0 and the social list is page 1.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fms.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fms.get(position);
        }

    }


    /**
     * Resets every tab to the inactive color, then gives the tab at index the selected color. With
     * two tabs, index must be 0 or 1.
     */
    private void setSelectedItem(int index) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(getResources().getColor(R.color.text_a60));
        }
        tabs.get(index).setTextColor(getResources().getColor(R.color.text_vip));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_media:
                setSelectedItem(0);
                // Switching pages this way also fires onPageSelected, which recolors the tabs
                // again and reports the page event.
                starNewsVp.setCurrentItem(0, true);
                break;
            case R.id.tv_tab_social:
                setSelectedItem(1);
                starNewsVp.setCurrentItem(1, true);
                break;
            case R.id.starnews_vp:
                getActivity().onBackPressed();
                break;
        }
    }

}
