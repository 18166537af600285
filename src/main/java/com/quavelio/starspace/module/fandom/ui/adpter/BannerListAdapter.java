/*
 * Feeds a strip of banner images and sizes each row from the total item count. One banner spans
 * the screen width less the side gaps. Two or more banners each take half of that width, with a
 * gap before every item but the first. Each bind recomputes the size, picks the full or half-size
 * image URL, and attaches a click handler. That handler passes the row's BannerInfo to the
 * listener set through setBannerItemClickListener, if there is one.
 */
package com.quavelio.starspace.module.fandom.ui.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alnolia.phone.util.ScreenUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.adapter.SuperBaseAdpter;
import com.quavelio.starspace.module.fandom.model.BannerInfo;
import com.quavelio.starspace.utils.DisplayUtil;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

public class BannerListAdapter extends SuperBaseAdpter<BannerInfo> {
    /**
     * Side gap in dp, subtracted twice (left and right) from the screen width.
     */
    private static final int GAP_LEFT_RIGHT = 15;
    /**
     * Gap in dp between two banners, given as the left margin of every item after the first.
     */
    private static final int GAP_MARGIN     = 8;

    public BannerListAdapter(Context context){
        super(context);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_banner_scrollview, parent,false);
            viewHolder.bannerImg = (RoundedImageView) convertView.findViewById(R.id.banner_img);
            viewHolder.bannerImg.setCornerRadiusDimen(R.dimen.corner_radius_img);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Sizing runs on every bind, so a recycled row gets the width and margin for this position
        // and the current count.
        changeImgWidth(viewHolder, position);

        final BannerInfo item = getItem(position);
        // A lone banner is drawn at nearly full width and uses imgUrl; with two or more, each is
        // drawn at half width and uses halfSizeImg.
        if(getCount() < 2) {
            ImageLoader.display(viewHolder.bannerImg, item.imgUrl, DisplayConfig.getDefImgCoverOptions());
        } else {
            ImageLoader.display(viewHolder.bannerImg, item.halfSizeImg, DisplayConfig.getDefImgCoverOptions());
        }

        // The listener is read at click time, so one set after binding still gets clicks; the
        // handler is replaced on each bind so a recycled row reports its current item.
        convertView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(mListener != null)
                    mListener.onBannerItemClick(item);
            }
        });
        return convertView;
    }
    
    /**
     * 根据item的总数，计算view的宽度是否缩放
     */
    private void changeImgWidth(ViewHolder viewHolder, int position){
        final int count = getCount();

        // The cast requires banner_img to sit directly inside a LinearLayout in
        // item_banner_scrollview; any other parent makes this throw ClassCastException.
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)viewHolder.bannerImg.getLayoutParams();
        // For example, on a 1080px screen where 15dp and 8dp convert to 45 and 24 px, one banner
        // is 1080 - 90 = 990 px wide, and two or more are (1080 - 90 - 24) / 2 = 483 px each, the
        // integer division dropping any odd pixel.
        if(1 == count){
            //一个图片直接铺满
            params.width = ScreenUtil.getScreenW(SZApp.getAppContext()) - DisplayUtil.dip2px(GAP_LEFT_RIGHT) * 2;
            // Margins are cleared explicitly because a recycled view may still carry the left gap
            // from a multi-item layout.
            params.setMargins(0,0,0,0);
        } else if(2 == count){
            //两个图片，算间隙
            params.width = (ScreenUtil.getScreenW(SZApp.getAppContext()) - DisplayUtil.dip2px(GAP_LEFT_RIGHT) * 2
                    - DisplayUtil.dip2px(GAP_MARGIN)) / 2;
            params.setMargins(position > 0 ? DisplayUtil.dip2px(GAP_MARGIN) : 0,0,0,0);
        } else {
            //三个以上只放两个，算间隙
            params.width = (ScreenUtil.getScreenW(SZApp.getAppContext()) - DisplayUtil.dip2px(GAP_LEFT_RIGHT) * 2
                    - DisplayUtil.dip2px(GAP_MARGIN)) / 2;
            params.setMargins(position > 0 ? DisplayUtil.dip2px(GAP_MARGIN) : 0,0,0,0);
        }
        params.height = 68;//固定高度，实际场景中任意比例，增加请修改这个
        // The height is stored in dp and then converted in place, so these two lines must stay in
        // this order; a different fixed height means editing the 68 above.
        params.height = DisplayUtil.dip2px(params.height);
        viewHolder.bannerImg.setLayoutParams(params);
    }

    class ViewHolder{
        RoundedImageView bannerImg;
    }

    public void setBannerItemClickListener(BannerItemClickListener listener){
        mListener = listener;
    }

    /**
     * Nullable; each click checks it before calling.
     */
    private BannerItemClickListener mListener;

    public interface BannerItemClickListener{
        void onBannerItemClick(BannerInfo banner);
    }
}
