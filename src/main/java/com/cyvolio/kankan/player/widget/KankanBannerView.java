/*
 * Banner that leads to a VIP purchase. Once inflated, it colours part of its text, marks the text
 * selected (which Android needs for marquee scrolling) and passes banner clicks to
 * Callback.onActionBuyVIP. Views are set up only in onFinishInflate, so it has to be inflated from
 * XML.
 */
package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.player.R;

public class KankanBannerView extends RelativeLayout {
	private RelativeLayout mLyBanner;
	private TextView mTvBannerInfo;
	
	Callback mCallback;
	
	public KankanBannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public KankanBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KankanBannerView(Context context) {
		super(context);
	}
	
	private void initViews(){
		mLyBanner = (RelativeLayout) findViewById(R.id.layout_banner);
		mTvBannerInfo = (TextView) findViewById(R.id.tv_banner_info);
		
		SpannableString sp = new SpannableString(mTvBannerInfo.getText());
		// Colours characters 11 to 14, since the end index 15 is exclusive; the text needs at
		// least 15 characters or setSpan throws.
		sp.setSpan(new ForegroundColorSpan(0xff13bce4), 11, 15,
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		mTvBannerInfo.setText(sp);
		mTvBannerInfo.setSelected(true);
		
		mLyBanner.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mCallback != null){
					mCallback.onActionBuyVIP();
				}
			}
		
		});
	}
	
	/**
	 * Both hide and show check the visibility first, so calling them again changes nothing.
	 */
	public void hide(){
		if(getVisibility()==View.VISIBLE){
			setVisibility(View.GONE);
		}
	}
	
	public boolean isShowing(){
		return getVisibility()==View.VISIBLE;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}
	
	public void setCallback(Callback callback){
		this.mCallback = callback;
	}
	
	public void show(){
		if(getVisibility() != View.VISIBLE){
			setVisibility(View.VISIBLE);
		}
	}
	
	public interface Callback {
		public void onActionBuyVIP();
	}
}
