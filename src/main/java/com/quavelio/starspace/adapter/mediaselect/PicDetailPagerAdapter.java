/*
 * ViewPager adapter that shows each URL in data as a full page ImageView on a black background,
 * loaded through ImageLoader. Pages are created in instantiateItem and removed in destroyItem.
 * Because getItemPosition returns POSITION_NONE, the pager rebuilds every page after
 * notifyDataSetChanged, so setData replaces all pages.
 */
package com.quavelio.starspace.adapter.mediaselect;

import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.util.List;

public class PicDetailPagerAdapter extends PagerAdapter {

    public List<String > data;

    /**
     * Leaves data null; since getCount dereferences it, setData must run before the pager asks for
     * a count.
     */
    public PicDetailPagerAdapter(){

    }
    public PicDetailPagerAdapter(List<String > data){
        this.data = data;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView)object);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Treats every existing page as gone, so a data change rebuilds pages instead of keeping
        // stale images.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(SZApp.getAppContext());
        view.setBackgroundResource(R.color.black);
        ImageLoader.display(view,data.get(position), DisplayConfig.getDefImgCoverOptions());
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the ImageView itself, so identity comparison matches a page to its
        // view.
        return view==object;
    }
    public void setData(List<String > data){
        this.data=data;
        SystemClock.sleep(100);
        notifyDataSetChanged();
    }
}
