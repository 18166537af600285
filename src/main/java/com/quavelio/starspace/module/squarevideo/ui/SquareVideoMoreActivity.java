/*
 * Shows short-video categories as a horizontally scrolling tab strip above a ViewPager that holds
 * one SquareVideoFm page per category. onCreate binds the views, shows a loading state in a
 * CommonEmptyView and then requests the category list from ShortVideoManager. On success the tabs
 * and pages are rebuilt only when the list differs from the one already held; on failure an error
 * view with a retry action is shown. After the tab strip is laid out, each tab's measured width is
 * recorded, and an underline cursor is placed and moved from those widths as pages are scrolled or
 * selected.
 */
package com.quavelio.starspace.module.squarevideo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.phone.util.ScreenUtil;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.BaseActivity;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.ShortVideoManager;
import com.quavelio.starspace.http.busimanager.StatApi;
import com.quavelio.starspace.module.squarevideo.model.ShortVideoCategory;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class SquareVideoMoreActivity extends BaseActivity {

    private int mColumnSelectIndex = 0;  // 当前选中的栏目
    private int mScreenWidth = 0;// 屏幕宽度
    private int mItemWidth = 0; // 栏目宽度
    /**
     * Sum of the widths of the tabs left of the current one; added to mTabOffset to get the
     * cursor's translationX.
     */
    private int mItemOffset = 1;  //前面item的总宽度(px)
    private int mLayoutWidth = 1;
    /**
     * Gap that centers the cursor inside the current tab: (tab width - cursor width) / 2.
     */
    private int mTabOffset = 1;   //偏移多少px

    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private LinearLayout mVideoNavigation;              //ScrollView的内容容器
    private HorizontalScrollView mHorizontalScrollView; // 用来显示子栏目
    private ViewPager mViewPager;                      //ViewPager
    private ArrayList<ShortVideoCategory> mVideoChannelList = new ArrayList<ShortVideoCategory>();
    /**
     * Tab widths in child order, filled only after layout in initTabColumn's posted Runnable;
     * cursor placement reads from it.
     */
    private ArrayList<Integer> mVideoChannelTitleWidthList = new ArrayList<Integer>();

    private View mNavigationTabCursor;

    private CommonEmptyView mEmptyView;
    private TitleView titleView;
    private FrameLayout emptyFrameLayout;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initEmptyView, which adds into emptyFrameLayout; loadData runs
        // last because its callbacks use both.
        setContentView(R.layout.activity_square_video_more);
        initView();
        initEmptyView();
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initEmptyView() {
        mEmptyView = new CommonEmptyView(this);
        mEmptyView.showTile(this.mListener,"全部视频");
        mEmptyView.setEmpty(R.mipmap.empty_not_happy, R.string.empty);
        emptyFrameLayout.addView(mEmptyView);
        mEmptyView.showLoading();
    }
    /**
     * Fetches the category list; any failure hides the loading state and shows the matching error
     * view.
     */
    private void loadData() {
        ShortVideoManager.getShortVideoCategoryList(new RespCallback<ShortVideoManager.ShortVideoCategoryResp>() {
            @Override
            public void onBusiness(int code) {
                super.onBusiness(code);
                endLoadingEveryThing();
                showSvrError();
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                endLoadingEveryThing();
                showNetError();
            }

            @Override
            public void onSuccess(ShortVideoManager.ShortVideoCategoryResp resp) {
                // A null response or a null list is shown as a server error.
                if (resp == null || resp.categoryList == null) {
                    endLoadingEveryThing();
                    showSvrError();
                    return;
                }
                mHorizontalScrollView.setVisibility(View.VISIBLE);
                mEmptyView.hideLoading();
                mEmptyView.setVisibility(View.GONE);
                if (resp.categoryList.size() > 0) {
                    // 最多按5个栏目平分屏幕宽度
                    mItemWidth = resp.categoryList.size() > 5 ? mScreenWidth / 5 : mScreenWidth / resp.categoryList.size();
                    //判断频道的列表是否变化
                    if(isCategoryChanged(mVideoChannelList,resp.categoryList)) {
                        mVideoChannelList.clear();
                        mVideoChannelList.addAll(resp.categoryList);
                        setChangeView();
                    }
                }
            }
        });
    }

    // 判断频道的列表是否变化(category和name可能都会发生变化)
    private boolean isCategoryChanged(List<ShortVideoCategory> list1,List<ShortVideoCategory> list2) {
        if (list1 == null || list2 == null) {
            return true;
        }
        if (list1 != null && list2 != null) {
            if ((list1 == null || list2 == null) || (list1.size() == list2.size())) {
                for (int i = 0; i < list1.size(); i++) {
                    ShortVideoCategory c1 = list1.get(i);
                    int j = 0;
                    for(;j<list2.size();j++) {
                        ShortVideoCategory c2 = list2.get(j);
                        if(c1.getCategory() == c2.getCategory() && TextUtils.equals(c1.getName(), c2.getName())) {
                            break;
                        }
                    }
                    if(j == list2.size()) {
                        return true;
                    }
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Only hides the loading state; the error helpers called next make the empty view visible
     * again.
     */
    private void endLoadingEveryThing() {
        mEmptyView.hideLoading();
        mEmptyView.setVisibility(View.GONE);
    }

    private void initView() {
        mScreenWidth = ScreenUtil.getScreenWidth(this);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.square_video_navigation_sc);
        mVideoNavigation = (LinearLayout) findViewById(R.id.square_video_category_content);
        mViewPager = (ViewPager)findViewById(R.id.star_square_video_vp);
        mNavigationTabCursor = findViewById(R.id.view_tab_cursor);
        titleView = (TitleView)findViewById(R.id.square_video_title);
        emptyFrameLayout = (FrameLayout)findViewById(R.id.empty_detail_fl);
        titleView.setBtnLeftOnClick(mListener);
    }

    private void setChangeView() {
        initTabColumn();
        initFragment();
    }

    //填充ScrollView标签
    private void initTabColumn() {

        // Tabs are rebuilt from scratch, and each TextView's id is set to its index.
        mVideoNavigation.removeAllViews();
        int count = mVideoChannelList.size();
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            LayoutInflater mInflater = LayoutInflater.from(this);
            View view = mInflater.inflate(R.layout.tv_video_channel_name, null);
            TextView columnTextView = (TextView) view.findViewById(R.id.text3);
            columnTextView.setId(i);
            columnTextView.setText(mVideoChannelList.get(i).getName());
            if (mColumnSelectIndex == i) {
                columnTextView.setSelected(true);
            }
            // Selects the clicked tab and deselects the rest; the pager is moved to the clicked
            // tab's child index.
            columnTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    for (int i = 0; i < mVideoNavigation.getChildCount(); i++) {
                        View localView = mVideoNavigation.getChildAt(i);
                        if (localView != v) {
                            localView.setSelected(false);
                        } else {
                            localView.setSelected(true);
                            mViewPager.setCurrentItem(i);
                        }
                    }
                }
            });
            mVideoNavigation.addView(columnTextView, i);
        }
        ((TextView)mVideoNavigation.getChildAt(0)).setTextColor(ContextCompat.getColor(this, R.color.text_vip));

        // Posted so it runs after layout, when getWidth returns real tab sizes.
        mVideoNavigation.post(new Runnable() {
            @Override
            public void run() {
                //重新适配一下Item宽度
                int itemOffset = 0;
                // If the tabs don't fill the screen, the leftover space is shared evenly. For
                // example, a 1080 px screen with a 900 px strip and 3 tabs adds 60 px to each tab.
                if (mVideoNavigation.getWidth() < mScreenWidth && mVideoChannelList.size() > 0) {
                    itemOffset = (mScreenWidth - mVideoNavigation.getWidth()) / mVideoChannelList.size();
                    for (int i = 0; i < mVideoChannelList.size(); i++) {
                        View localView = mVideoNavigation.getChildAt(i);
                        int width = localView.getWidth() + itemOffset;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                        localView.setLayoutParams(params);
                    }
                }
                for(int i=0;i<mVideoNavigation.getChildCount();i++) {
                    View localView = mVideoNavigation.getChildAt(i);
                    // itemOffset is added because getWidth still returns the width from before the
                    // new layout params take effect.
                    mVideoChannelTitleWidthList.add(localView.getWidth() + itemOffset);
                }

                // Puts the cursor under the current page's tab before any scrolling happens.
                try {
                    updateItemOffset(mViewPager.getCurrentItem());
                    mNavigationTabCursor.setTranslationX(mItemOffset + mTabOffset);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        updateItemOffset(position);
                        float offset = 0;
                        if(position < mVideoChannelTitleWidthList.size() - 1) {
                            // The distance between the centers of the current and next tabs. With
                            // two 360 px tabs this is 180 + 180 = 360, so a 0.5 positionOffset
                            // moves the cursor 180 px. On the last page it stays 0 and the cursor
                            // holds still.
                            offset = mVideoChannelTitleWidthList.get(position + 1) / 2 + mVideoChannelTitleWidthList.get(position) / 2;
                        }
                        mNavigationTabCursor.setTranslationX(offset * positionOffset + mItemOffset + mTabOffset);
                    }

                    @Override
                    public void onPageSelected(int position) {
                        mViewPager.setCurrentItem(position);
                        selectTab(position);
                        // The reported event key is "fl" followed by the selected category id.
                        String ft = "fl"+mVideoChannelList.get(position).getCategory();
                        StatApi.reportFunctionEvent(SquareVideoMoreActivity.this,"tt",ft,"1",null);
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                });
            }
        });
    }

    // 获取某个item的实际偏移宽度
    private int getItemOffsetWidth(int position) {
        int real_offset = 0;
        if (mVideoChannelTitleWidthList != null && mVideoChannelTitleWidthList.size() > position && position >= 0) {
            for (int i = 0; i <= position; i++) {
                real_offset += mVideoChannelTitleWidthList.get(i);
            }
        }
        return real_offset;
    }

    // 动态更新左右下划线
    private void updateItemOffset(int position) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mNavigationTabCursor.getLayoutParams();
        if (mVideoChannelTitleWidthList == null || mVideoChannelTitleWidthList.size() == 0) {
            return;
        }
        // For example, a 360 px tab with a 60 px cursor gives 150.
        mTabOffset = (mVideoChannelTitleWidthList.get(position) - params.width) / 2;  //实际偏移量
        if (position > 0) {
            // With 360 px tabs and position 2 this is 720, so the cursor's translationX becomes
            // 720 + 150 = 870.
            mItemOffset = getItemOffsetWidth(position - 1);
        } else {
            mItemOffset = 0;
        }
    }

    //选中状态改变
    private void selectTab(int position) {

        mColumnSelectIndex = position;
        for (int i = 0; i < mVideoNavigation.getChildCount(); i++) {
            View localView = mVideoNavigation.getChildAt(position);
            int moveLen = localView.getMeasuredWidth();
            // Scroll position that puts the tab's center at the screen center. For example, a tab
            // at left 720 with width 360 on a 1080 px screen gives 720 + 180 - 540 = 360.
            int x = localView.getLeft() + moveLen / 2 - mScreenWidth / 2;
            mHorizontalScrollView.smoothScrollTo(x, 0);
        }
        // Only the selected tab gets the text_vip color; all others get text_a60.
        for (int j = 0; j < mVideoNavigation.getChildCount(); j++) {
            TextView checkView = (TextView) mVideoNavigation.getChildAt(j);
            checkView.setSelected(j == mColumnSelectIndex);
            if(j == mColumnSelectIndex) {
                checkView.setTextColor(ContextCompat.getColor(this, R.color.text_vip));
            }else {
                checkView.setTextColor(ContextCompat.getColor(this, R.color.text_a60));
            }
        }
    }
    //初始化Fragment
    private void initFragment() {
        mFragments.clear();
        for (int i = 0; i < mVideoChannelList.size(); i++) {
            // Each page receives its category's name and id as arguments under the keys "name" and
            // "category".
            Bundle data = new Bundle();
            data.putString("name", mVideoChannelList.get(i).getName());
            data.putInt("category",mVideoChannelList.get(i).getCategory());
            SquareVideoFm newFragment = new SquareVideoFm();
            newFragment.setArguments(data);
            mFragments.add(newFragment);
        }
        // A new adapter is set on every rebuild, so the pager's page list always matches
        // mVideoChannelList.
        SquareVideoFragmentPagerAdapter mAdapetr = new SquareVideoFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mAdapetr);
    }

    /**
     * Shared by the title's left button and the empty view's title; both close the screen.
     */
    View.OnClickListener mListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private void showNetError() {
        // The tab strip is hidden only when no categories were ever loaded, so tabs from an
        // earlier success stay visible behind the error.
        if (mVideoChannelList == null || mVideoChannelList.size() == 0) {
            mHorizontalScrollView.setVisibility(View.GONE);
        }
        mEmptyView.setError(R.mipmap.net_error, getString(R.string.net_error));
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showError();
        // The retry action is attached each time an error is shown.
        mEmptyView.setRefreshListener(mRefreshListener);
    }

    private void showSvrError() {
        if (mVideoChannelList == null || mVideoChannelList.size() == 0) {
            mHorizontalScrollView.setVisibility(View.GONE);
        }
        mEmptyView.setError(R.mipmap.empty_server_error, getString(R.string.svr_resp_svr_error));
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showError();
        mEmptyView.setRefreshListener(mRefreshListener);
    }

    public CommonEmptyView.OnRefreshListener mRefreshListener = new CommonEmptyView.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // Reloads only when ifNetworkErrorToast returns false; otherwise the error view stays
            // as it is.
            if (!NetworkUtil.ifNetworkErrorToast()) {
                mEmptyView.showLoading();
                loadData();
            }
        }
    };

    /**
     * Takes any Context and starts this screen with no extras.
     */
    public static void openActivity(@NonNull Context activity) {
        Intent intent = new Intent(activity, SquareVideoMoreActivity.class);
        activity.startActivity(intent);
    }
}
