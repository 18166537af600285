/*
 * Binds BannerInfo items into a row of rounded banner images sized from the screen width and the
 * item count. getView inflates or recycles a row, resizes it with changeImgWidth, then loads the
 * full or half-size URL through the shared ImageLoader. A row click reports its item to the
 * listener set by setBannerItemClickListener, or does nothing when none is set.
 */
package com.quavelio.starspace.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.bean.fandom.BannerInfo;
import com.quavelio.starspace.utils.DisplayUtil;
import com.quavelio.starspace.utils.ImgLoader;

import utils.DpUtils;

public class BannerListAdapter extends SuperBaseAdpter<BannerInfo> {
	/**
	 * Side padding in dp, taken off the screen width once for each side.
	 */
	private static final int GAP_LEFT_RIGHT = 15;
	/**
	 * Gap in dp placed before every image except the first when more than one banner is shown.
	 */
	private static final int GAP_MARGIN = 8;
	BannerItemClickListener mListener;
	public BannerListAdapter(Context ctx)
	{
		super(ctx);
	}
	
	static class ViewHolder{
		final BannerListAdapter adapter;
		RoundedImageView bannerImg;
		public ViewHolder(BannerListAdapter adapter)
		{
			this.adapter=adapter;
		}
	}
	
	/**
	 * One banner spans the screen width minus both paddings; two or more each take half of what
	 * remains after one gap is also removed. If dip2px gives 45 for 15 and 24 for 8 on a 1080px
	 * screen, one banner is 990px and otherwise each is (1080-90-24)/2 = 483px. The cast requires
	 * the image's parent in the row layout to be a LinearLayout.
	 */
	private void changeImgWidth(BannerListAdapter.ViewHolder holder, int pos){
		int count=getCount();
		LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)holder.bannerImg.getLayoutParams();
		if(1==count){
			lp.width = DpUtils.getScreenWidth(SZApp.getAppContext()) - DisplayUtil.dip2px(GAP_LEFT_RIGHT)*2;
			lp.setMargins(0,0,0,0);
		}else if(2==count){
			lp.width = (DpUtils.getScreenWidth(SZApp.getAppContext()) - DisplayUtil.dip2px(GAP_LEFT_RIGHT)*2-DisplayUtil.dip2px(GAP_MARGIN))/2;
			lp.setMargins(pos>0?DisplayUtil.dip2px(GAP_MARGIN):0,0,0,0);
		}else{
			lp.width = (DpUtils.getScreenWidth(SZApp.getAppContext()) - DisplayUtil.dip2px(GAP_LEFT_RIGHT)*2-DisplayUtil.dip2px(GAP_MARGIN))/2;
			lp.setMargins(pos>0?DisplayUtil.dip2px(GAP_MARGIN):0,0,0,0);
		}
		lp.height = DisplayUtil.dip2px(66 + 2);
		holder.bannerImg.setLayoutParams(lp);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder =null;
		if(null==convertView){
			holder=new ViewHolder(this);
			convertView = inflater.inflate(R.layout.ui_custom_banner_status, parent,false);
			holder.bannerImg = (RoundedImageView) convertView.findViewById(R.id.bg_img);
			holder.bannerImg.setCornerRadiusDimen(R.dimen.margin_2);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Sizing runs on every bind, so a recycled view gets the width and margin for this
		// position and the current count.
		changeImgWidth(holder, position);
		final BannerInfo item = getItem(position);
		// A lone banner uses the full imgUrl; rows of two or more use halfSizeImg to match the
		// half width.
		if (null != item && getCount() < 2) {
			ImageLoader.getInstance().displayImage(item.imgUrl, holder.bannerImg, ImgLoader.getDefImgCoverOptions());
		} else {
			ImageLoader.getInstance().displayImage(item.halfSizeImg, holder.bannerImg, ImgLoader.getDefImgCoverOptions());
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mListener) {
					mListener.onBannerItemClick(item);
				}
			}
		});
		return convertView;
	}

	public interface BannerItemClickListener {
		void onBannerItemClick(BannerInfo bannerInfo);
	}

	public void setBannerItemClickListener(BannerItemClickListener mBannerItemClickListener) {
		mListener = mBannerItemClickListener;
	}
}
