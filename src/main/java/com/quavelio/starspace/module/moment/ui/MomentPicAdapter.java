/*
 * Pages through a list of image URLs, inflating one page per URL and loading it with ImageLoader
 * using the 1:1 default options; GIFs go through displayGif. Each page's image carries its index
 * as a tag, so a tap reports the page number to MomentPicListener. The page view itself is the key
 * returned from instantiateItem. That is why isViewFromObject compares identity and destroyItem
 * removes the object directly.
 */
package com.quavelio.starspace.module.moment.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.util.List;

/**
 * 帖子详情中的图片ViewPage Adapter
 *
 */

public class MomentPicAdapter extends PagerAdapter implements View.OnClickListener {

    private Context mContext;
    private List<String> mContents;
    private MomentPicListener mListener;

    public MomentPicAdapter(Context context, List<String> contents, MomentPicListener
            listener) {
        mContext = context;
        mContents = contents;
        mListener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mContents != null ? mContents.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.page_moment_pic,
                container, false);
        ImageView img = (ImageView) itemView.findViewById(R.id.img_img);
        // The GIF badge stays hidden on every page.
        itemView.findViewById(R.id.txt_gif).setVisibility(View.GONE);

        // A GIF is detected only by a ".gif" or ".GIF" suffix; every other URL goes through
        // display.
        if (mContents.get(position).endsWith(".gif") || mContents.get(position).endsWith(".GIF")) {
            ImageLoader.displayGif(img, mContents.get(position), DisplayConfig
                    .get1To1DefImgOptions());
        } else {
            ImageLoader.display(img, mContents.get(position), DisplayConfig.get1To1DefImgOptions());
        }


        container.addView(itemView);

        // The position is boxed as an Integer tag and unboxed again in onClick.
        img.setTag(position);
        img.setOnClickListener(this);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onClick(View v) {
        mListener.onPicClick((int) v.getTag());
    }

    public interface MomentPicListener {

        public void onPicClick(int currentPosition);
    }
}
