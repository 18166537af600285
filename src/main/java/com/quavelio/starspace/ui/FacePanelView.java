/*
 * A face panel is built from FaceUtil's page count and page lists, which are read once in the
 * constructor. It creates one dot image and one inflated page view per page, kept at matching
 * indexes in mPages and views. The pager adapter attaches these page views and wires up each
 * page's grid with initPage whenever a page is instantiated. Grid taps go to the optional
 * FaceListener, and onPageSelected moves the highlighted dot to the shown page.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.FaceEntity;
import com.quavelio.starspace.utils.FaceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板（fragment.modular.FaceFm 的 View 版本）：表情按页排在 ViewPager 里，每页最后一格是删除键，
 * 下方圆点标出当前页。A tap on a face reports its index over all pages (COUNT_PER_PAGE * page +
 * cell) through FaceListener.onFaceSelected; the delete key reports onFaceDel.
 */
public class FacePanelView extends FrameLayout implements ViewPager.OnPageChangeListener {

    /**
     * onFaceSelected's position is the index over all pages, not the cell within a page.
     */
    public interface FaceListener {
        /**
         * 选择删除
         */
        void onFaceDel();

        /**
         * 选择附加表情
         */
        void onFaceSelected(int position);
    }

    /**
     * Dot spacing is in dp; the constructor turns it into pixels with the screen density.
     */
    private static final float DOT_SIZE = 10;

    private ViewPager mPager;
    private LinearLayout mDotLayout;
    private FaceListener listener;
    /**
     * Holds one page view per pager position; views are created once and reused each time the
     * pager attaches them again.
     */
    private final ArrayList<View> views = new ArrayList<View>();
    /**
     * Dot images, indexed by the page they stand for.
     */
    private final List<ImageView> mPages = new ArrayList<ImageView>();
    private LayoutInflater mInflater;
    private int countPerPage;
    private int pageCount;
    /**
     * Faces per page. A page's list may hold fewer than countPerPage faces, and the grid leaves
     * the extra cells empty.
     */
    private List<List<FaceEntity>> mList;

    public FacePanelView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.fm_face_container, this, false);
        addView(view);
        // These values are read once, so later changes in FaceUtil do not reach a panel that
        // already exists.
        pageCount = FaceUtil.getInstance().getPageCount();
        mList = FaceUtil.getInstance().getFacePageLists();
        countPerPage = FaceUtil.COUNT_PER_PAGE;

        mPager = (ViewPager) view.findViewById(R.id.pager);
        mDotLayout = (LinearLayout) view.findViewById(R.id.dots);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < pageCount; i++) {
            ImageView image = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only a right margin is set, so there is a gap after every dot, the last one
            // included.
            params.rightMargin = (int) (DOT_SIZE * density);
            mDotLayout.addView(image, params);
            mPages.add(image);
        }
        for (int i = 0; i < pageCount; i++) {
            views.add(mInflater.inflate(R.layout.fm_face_page, mPager, false));
        }
        // The adapter is set only after views is filled, because instantiateItem looks pages up in
        // views by position.
        mPager.setAdapter(mPagerAdapter);
        mPager.addOnPageChangeListener(this);
        // Marks the first dot, matching the page the pager opens on.
        selectDots(0);
    }

    public void setListener(FaceListener listener) {
        this.listener = listener;
    }

    private final PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // initPage runs on every instantiate, so a page that was destroyed and brought back
            // gets a new grid adapter and click listener.
            initPage(position);
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page is detached but stays in views for its next instantiate.
            container.removeView(views.get(position));
        }
    };

    private void initPage(final int page) {
        GridView gv = (GridView) views.get(page).findViewById(R.id.gridViewBq);
        // One cell more than the faces of a page: the delete key.
        gv.setAdapter(new GridAdapter(countPerPage + 1, page));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener == null) {
                    return;
                }
                // The extra cell at index countPerPage is the delete key. With 20 faces per page,
                // cell 20 deletes, while cell 5 on page 2 reports 45.
                if (position == countPerPage) {
                    listener.onFaceDel();
                } else if (position < mList.get(page).size() && mList.get(page).get(position).getName() != null) {
                    listener.onFaceSelected(countPerPage * page + position);
                }
            }
        });
    }

    private void selectDots(int index) {
        for (int i = 0; i < mPages.size(); i++) {
            mPages.get(i).setImageResource(i == index ? R.mipmap.icon_triggle_on : R.mipmap.icon_triggle);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectDots(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Cell adapter for one page; count includes the delete key as its last cell.
     */
    private class GridAdapter extends BaseAdapter {
        private final int count;
        private final int pageIndex;

        GridAdapter(int count, int pageIndex) {
            this.count = count;
            this.pageIndex = pageIndex;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            // The item is just its position; getView looks the face up in mList itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = mInflater.inflate(R.layout.fm_face_item, parent, false);
            }
            TextView imgView = (TextView) view.findViewById(R.id.img);
            // count - 1 equals countPerPage here, the delete key's cell.
            if (position == count - 1) {
                imgView.setBackgroundResource(R.mipmap.icon_delet);
            } else if (position < mList.get(pageIndex).size()) {
                imgView.setBackgroundResource(mList.get(pageIndex).get(position).getId());
            } else {
                // Resource 0 clears the background, because a recycled cell may still show an
                // earlier face.
                imgView.setBackgroundResource(0);
            }
            return view;
        }
    }
}
