/*
 * Drives the activity section of a star's home screen. bindViews looks up the views and sizes the
 * two banner images, setActs shows zero, one or two acts plus a "more" button, and taps open a web
 * page or the full act list. setActs keeps its own copy of the list so that onClick can find the
 * URL for the tapped banner. bindViews must run before setActs, because setActs writes to the
 * bound views.
 */
package com.quavelio.starspace.module.star.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.phone.util.ScreenUtil;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.WebPageActivity;
import com.quavelio.starspace.module.act.model.StarAct;
import com.quavelio.starspace.module.act.ui.StarActFm;
import com.quavelio.starspace.utils.MessageHelper;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HomeActsManager implements View.OnClickListener
{
	private Context		mContext;
	private long		mStarId;
	private View		mActTitle, mMoreActBtn;
	
	private View		mActFrame, mActFrame1, mActFrame2;
	private ImageView	mActImg1, mActImg2;
	private TextView	mActTxt1, mActTxt2;

	private List<StarAct> mActs;
	/**
	 * Pixel sizes worked out once in initData from the screen width and from 5dp and 2dp.
	 */
	private int mScreenWidth, mActImgMargin, mScreenMargin;
	
	public HomeActsManager(Context context, long starId)
	{
		mContext = context;
		mStarId = starId;
		
		initData();
	}
	
	private void initData()
	{
		mActs = new LinkedList<>();
		mScreenWidth = ScreenUtil.getScreenWidth(mContext);
		mActImgMargin = ScreenUtil.dip2px(5, mContext);
		mScreenMargin = ScreenUtil.dip2px(2, mContext);
	}
	
	/**
	 * Hides tv when either time is null or does not parse as a long; otherwise it compares
	 * System.currentTimeMillis() minus Global.tolerance with the range. With start 1000 and end
	 * 2000, an adjusted now of 500 gives the before text, 1500 gives during and 2500 gives after;
	 * a value equal to either end counts as during.
	 */
	private void setActStatus(String startTime, String endTime, TextView tv)
	{
		if (startTime == null || endTime == null)
		{
			tv.setVisibility(View.GONE);
			return;
		}
		
		long st;
		long et;
		try
		{
			st = Long.valueOf(startTime);
			et = Long.valueOf(endTime);
		}
		catch (Exception e)
		{
			tv.setVisibility(View.GONE);
			return;
		}		
		
		tv.setVisibility(View.VISIBLE);
		
		long st2et = System.currentTimeMillis() - Global.tolerance;
		
		if (st2et < st)
		{
			tv.setText(mContext.getString(R.string.txt_before_act));
		}
		else if (st2et > et)
		{
			tv.setText(mContext.getString(R.string.txt_after_act));
		}
		else
		{
			tv.setText(mContext.getString(R.string.txt_during_act));
		}
	}
	
	public void bindViews(View v)
	{
		mActTitle = v.findViewById(R.id.frame_act_title);
		mMoreActBtn = v.findViewById(R.id.btn_more_act);
		
		mActFrame = v.findViewById(R.id.frame_act);
		mActFrame1 = v.findViewById(R.id.frame_act_1);
		mActImg1 = (ImageView) v.findViewById(R.id.img_act_1);
		// Height is (width - 4*5dp - 2*2dp) * 8/35; for 1080 px at density 3 that is (1080 - 60 -
		// 12) * 8 / 35 = 230.4, truncated to 230.
		mActImg1.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 
				(int) ((mScreenWidth - 4 * mActImgMargin - 2 * mScreenMargin) * 8.0 / 35.0) ));
		mActTxt1 = (TextView) v.findViewById(R.id.txt_act_1);
		
		mActFrame2 = v.findViewById(R.id.frame_act_2);
		mActImg2  = (ImageView) v.findViewById(R.id.img_act_2);
		mActImg2.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 
				(int) ((mScreenWidth - 4 * mActImgMargin - 2 * mScreenMargin) * 8.0 / 35.0) ));
		mActTxt2 = (TextView) v.findViewById(R.id.txt_act_2);
		
		mMoreActBtn.setOnClickListener(this);
		mActImg1.setOnClickListener(this);
		mActImg2.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.btn_more_act:
			StarActFm.openStarActFm(mContext, mStarId);
			break;
			
		case R.id.img_act_1:			
			// The size check lets a tap do nothing when no act has been set yet or the list was
			// empty.
			if (mActs != null && mActs.size() > 0)
			{
				Intent intent = new Intent(mContext, WebPageActivity.class);
				intent.putExtra("url", mActs.get(0).getActiveUrl());
				intent.putExtra("starId", mStarId);
				intent.putExtra("starId", String.valueOf(mStarId));
				ArrayList<String> params = new ArrayList<>();
				params.add("starid=" + mStarId);
				intent.putStringArrayListExtra("params", params);
				intent.putExtra("from", "jx");
				mContext.startActivity(intent);
				// Once the page is opened, MessageHelper is asked to fetch asynchronously, using
				// the application context.
				MessageHelper.getInstance(mContext.getApplicationContext()).asyncFetch();
			}
			break;
		case R.id.img_act_2:
			// The second banner needs at least two acts, since it reads index 1.
			if (mActs != null && mActs.size() > 1)
			{
				Intent intent = new Intent(mContext, WebPageActivity.class);
				intent.putExtra("url", mActs.get(1).getActiveUrl());
				intent.putExtra("starId", mStarId);
				intent.putExtra("starId", String.valueOf(mStarId));
				ArrayList<String> params = new ArrayList<>();
				params.add("starid=" + mStarId);
				intent.putStringArrayListExtra("params", params);
				intent.putExtra("from", "jx");
				mContext.startActivity(intent);
				MessageHelper.getInstance(mContext.getApplicationContext()).asyncFetch();
			}
			break;
			
		default:
			break;
		}
	}

	public void setActs(List<StarAct> acts)
	{
		// Clearing first keeps acts from an earlier call out of what onClick uses.
		mActs.clear();
		if (acts != null)
			mActs.addAll(acts);
		if (acts == null || acts.size() == 0) 
		{
			mActTitle.setVisibility(View.GONE);
			mActFrame.setVisibility(View.GONE);
			mActFrame1.setVisibility(View.GONE);
			mActFrame2.setVisibility(View.GONE);
			mMoreActBtn.setVisibility(View.GONE);
		}
		else if (acts.size() == 1)
		{
			mActTitle.setVisibility(View.VISIBLE);
			mActFrame.setVisibility(View.VISIBLE);
			mActFrame1.setVisibility(View.VISIBLE);
			// A single act gets the full-screen image with ultra-wide options, and the second
			// frame and the more button are hidden.
			ImageLoader.display(mActImg1, acts.get(0).getFullScreen(), DisplayConfig.getDefUltraWideImgOptions());
			setActStatus(acts.get(0).getStartTime(), acts.get(0).getEndTime(), mActTxt1);
			
			mActFrame2.setVisibility(View.GONE);
			mMoreActBtn.setVisibility(View.GONE);
		}
		else
		{
			mActTitle.setVisibility(View.VISIBLE);
			mActFrame.setVisibility(View.VISIBLE);
			mActFrame1.setVisibility(View.VISIBLE);
			mActFrame2.setVisibility(View.VISIBLE);
			
			// With two or more acts, both banners use half-screen images with 16:9 options.
			ImageLoader.display(mActImg1, acts.get(0).getHalfScreen(), DisplayConfig.get16To9DefImgOptions());
			setActStatus(acts.get(0).getStartTime(), acts.get(0).getEndTime(), mActTxt1);
			ImageLoader.display(mActImg2, acts.get(1).getHalfScreen(), DisplayConfig.get16To9DefImgOptions());
			setActStatus(acts.get(1).getStartTime(), acts.get(1).getEndTime(), mActTxt2);
			
			// Only the first two acts are shown here, so the more button appears only when a third
			// exists.
			if (acts.size() > 2)
				mMoreActBtn.setVisibility(View.VISIBLE);
			else
				mMoreActBtn.setVisibility(View.GONE);
		}
	}
}
