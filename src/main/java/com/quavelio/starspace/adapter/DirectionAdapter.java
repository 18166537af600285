/*
 * Builds the rows of a schedule list from StarDirection entries, choosing a bright or an expired
 * layout for each row by comparing its start and end times with the current clock. getItemViewType
 * decides the row type, getView inflates the matching layout once and keeps an Item in the view's
 * tag for reuse, and Item.setData fills that row's title, place and dates. The title can carry up
 * to two inline icons: one for the schedule type and one for the resource type. A row click is
 * passed to the DirectionListener with the entry that was last bound to that row.
 */
package com.quavelio.starspace.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.StarDirection;
import com.quavelio.starspace.ui.CenterImageSpan;
import com.quavelio.starspace.utils.DisplayUtil;
import com.quavelio.starspace.utils.TimeUtils;
import com.quavelio.starspace.utils.text.TextUtil;

import java.util.List;

/**
 * 	日程Adapter
 */
public class DirectionAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * May be null, in which case getCount reports zero rows; the list is held by reference rather
	 * than copied.
	 */
	private List<StarDirection> mContents;//日程列表数据
	private DirectionListener mListener;
	private Paint mPaint;

	public DirectionAdapter(Context context,List<StarDirection> mContents,DirectionListener mListener){
		this.context=context;
		this.mContents=mContents;
		this.mListener=mListener;
		this.mPaint=new Paint();
	}

	@Override
	public int getCount() {
		// A null list counts as empty rather than throwing.
		return mContents!=null ? mContents.size() : 0 ;
	}

	@Override
	public Object getItem(int position) {
		return mContents.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		// Two row types, matching the values 0 (expired look) and 1 (bright look) returned by
		// getItemViewType, so ListView only hands back recycled views of the same type.
		return 2;
	}
	
	/**
	 * Times are parsed as epoch milliseconds, since they are compared with
	 * System.currentTimeMillis. An end time that is empty or "0" counts as no end time.
	 */
	@Override
	public int getItemViewType(int position) {
		if(mContents ==null || mContents.size() == 0){
			return 0;
		}
		
		StarDirection dir = mContents.get(position);
		long startTime = Long.parseLong(dir.getStartTime());
		long endTime = 0;
		if(!TextUtils.isEmpty(dir.getEndTime()) && !dir.getEndTime().equals("0")){
			endTime = Long.parseLong(dir.getEndTime());
		}
		long currTime = System.currentTimeMillis();
		//如果未开始或者进行中 则显示 亮色调
		boolean showLight = (endTime > 0 && endTime >= currTime)|| (endTime == 0 && startTime >= currTime);
		String startTimeStr = TimeUtils.getTime(startTime, TimeUtils.DATE_FORMAT_TIME);
		String endTimeStr = "";
		if(endTime > 0){
			endTimeStr = TimeUtils.getTime(endTime, TimeUtils.DATE_FORMAT_TIME);
		}
		//如果是全天日程，并且日期是今天以内 则显示亮色调，如果有时间的字符串是在00:00以前的，而且是昨天或今天，则显示亮色调
		if( (endTime == 0 && startTimeStr.endsWith("00:00") && (currTime - startTime < 86400000L))
				|| (endTime > 0 && endTimeStr.endsWith("00:00") && (currTime - endTime < 86400000L))){
			showLight = true;
		}
		return showLight ? 1 : 0;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Item item = null;
		// Only new views are inflated by type. A recycled view already has the right layout
		// because of getViewTypeCount, and its Item is taken back from the tag set in the Item
		// constructor.
		if(view == null){
			switch(getItemViewType(position)){
				case 0:
					view  = LayoutInflater.from(context).inflate( R.layout.item_direction_expired,parent,false);
					break;
				case 1:
					view  = LayoutInflater.from(context).inflate( R.layout.item_direction,parent,false);
					break;
				default:
					view  = LayoutInflater.from(context).inflate( R.layout.item_direction_expired,parent,false);
					break;
			}
			item = new Item(view);
		}else{
			item = (Item) view.getTag();
		}
		// Rebinds on every call, so a recycled row shows the data for its new position.
		item.setData(mContents.get(position),getItemViewType(position));
		return item.getRootView();
	}
	
	/**
	 * Holds the child views of one row and the entry it currently shows. It is also the row's
	 * click listener, so a click reports mData from the most recent setData.
	 */
	private class Item implements View.OnClickListener{
		private ImageView mIvResType;// Direction前的图标显示
		private TextView mtitleTxt;//标题文本
		private TextView mStartDateTxt;//	开始时间文本
		private TextView mEndDateTxt;//	结束时间文本
		private View mDateSpaceView; //开始和结束时间之间的space
		
		private TextView mPosTxt;//	位置文本
		private TextView mTimeTxt;//	时间文本
		private StarDirection mData;
		private View mRootView;//容器View
		private int mViewType;
		
		public Item(View rootView){
			mRootView=rootView;
			mtitleTxt=(TextView) rootView.findViewById(R.id.txt_title);
			mtitleTxt.setLineSpacing(DisplayUtil.dip2px(5), 1f);
			mStartDateTxt=(TextView) rootView.findViewById(R.id.txt_start_date);
			mDateSpaceView=rootView.findViewById(R.id.view_date_space);
			mEndDateTxt = (TextView) rootView.findViewById(R.id.txt_end_date);
			mPosTxt=(TextView) rootView.findViewById(R.id.txt_position);
			mTimeTxt=(TextView) rootView.findViewById(R.id.txt_time);
			mIvResType = (ImageView) rootView.findViewById(R.id.iv_res_type);
			// Storing the holder in the tag is what lets getView reuse it when the row view is
			// recycled.
			rootView.setTag(this);
			rootView.setOnClickListener(this);
		}
		/**
		 * When both codes are 0, the title is set as plain text. Otherwise, each code is mapped to
		 * an icon resource (0 means no icon), and the text is cut to fit with an ellipsis and then
		 * followed by spaces that ImageSpans cover. Icon bounds are fixed pixel sizes, with a
		 * smaller set used when the screen is at most 720 px wide.
		 */
		private void setContent(CharSequence content,int schType,int resourceType){
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			Point point = new Point();
			display.getSize(point);
			int screenWidth = point.x;
			// The title is measured before its Paint is used in the ellipsize width calculation
			// below.
			mtitleTxt.measure(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			if(schType == 0 && resourceType == 0){
				mtitleTxt.setText(content);
			}else{
			
				int schIconRes = 0;
				switch(schType){
					case 0:
						schIconRes = 0;
						break;
					case 1:  //官方
						schIconRes = R.mipmap.ic_official_user;
						break;
					case 2:  //尚未确定
						schIconRes = R.mipmap.ic_schedule_not_sure;
						break;
					case 3:  //已经确认
						schIconRes = R.mipmap.ic_schedule_confirm;
						break;
				}
				
				int resType = 0;
				switch(resourceType){
				case 0:
					resType = 0;
					break;
				case 1:  //图片
					resType = R.mipmap.ic_dir_image;
					break;
				case 2:  //视频
					resType = R.mipmap.ic_dir_video;
					break;
				case 3:  //直播
					resType = R.mipmap.ic_schedule_live;
					break;
			}
			
			// Both icons: the text gets four trailing spaces, the schedule icon covers the third
			// from last character, the next one holds a plain span, and the resource icon covers
			// the last one. This leaves one space between the text and the first icon.
			if(resType != 0 && schIconRes != 0){
				Drawable dra = context.getResources().getDrawable(schIconRes);
				if(screenWidth <= 720){
					dra.setBounds(0, 0,52, 30);
				}else{
					dra.setBounds(0, 0,72, 41);
				}
				CenterImageSpan spanIcon = new CenterImageSpan(dra);
				
				Drawable drawable = context.getResources().getDrawable(resType);
				// The image and video icons are square, at 25 or 39 px. Any other resource icon
				// uses the wider 52×30 or 72×39 box.
				if(drawable != null && (resType ==  R.mipmap.ic_dir_video || resType ==   R.mipmap.ic_dir_image )){
					if(screenWidth <= 720){
						drawable.setBounds(0, 0, 25, 25);
					}else{
						drawable.setBounds(0, 0, 39, 39);
					}
				}else{
					if(drawable != null){
						if(screenWidth <= 720){
							drawable.setBounds(0, 0, 52, 30);
						}else{
							drawable.setBounds(0, 0, 72, 39);
						}
					}
				}
				
				// The width limit is dip2px(234) × 2 − 180 px. At a density of 2, that is 468 × 2
				// − 180 = 756 px of text before the ellipsis.
				CharSequence text = TextUtils.ellipsize(content, mtitleTxt.getPaint(), DisplayUtil.dip2px(234)*2 - 90- 90, TextUtils.TruncateAt.END);
				CenterImageSpan span = new CenterImageSpan(drawable);
				StringBuilder s = new StringBuilder();
				s.append(text).append("    ");
				SpannableString spanString = new SpannableString(s.toString());
				
				spanString.setSpan(spanIcon, s.toString().length()-3, s.toString().length()-2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				spanString.setSpan(" ", s.toString().length()-2, s.toString().length()-1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				spanString.setSpan(span, s.toString().length()-1, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				mtitleTxt.setText(spanString);
			}else if(resType == 0 && schIconRes != 0){
				Drawable dra = context.getResources().getDrawable(schIconRes);
				
				if(dra != null){
					if(screenWidth <= 720){
						dra.setBounds(0, 0,52, 30);
					}else{
						dra.setBounds(0, 0,72, 39);
					}
				}
				CharSequence text = TextUtils.ellipsize(content, mtitleTxt.getPaint(), DisplayUtil.dip2px(234)*2 - 90 - 90, TextUtils.TruncateAt.END);
				
				CenterImageSpan span = new CenterImageSpan(dra);
				StringBuilder s = new StringBuilder();
				s.append(text).append("  ");
				SpannableString spanString = new SpannableString(s.toString());
				
				spanString.setSpan(span, s.toString().length()-1, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				mtitleTxt.setText(spanString);
			}else if(resType != 0 && schIconRes == 0){
				Drawable drawable = context.getResources().getDrawable(resType);
				if(drawable != null && (resType ==  R.mipmap.ic_dir_video || resType ==   R.mipmap.ic_dir_image )){
					if(screenWidth <= 720){
						drawable.setBounds(0, 0, 25, 25);
					}else{
						drawable.setBounds(0, 0, 39, 39);
					}
				}else{
					if(drawable != null){
						if(screenWidth <= 720){
							drawable.setBounds(0, 0, 52, 30);
						}else{
							drawable.setBounds(0, 0, 72, 39);
						}
					}
				}
				
				CharSequence text = TextUtils.ellipsize(content, mtitleTxt.getPaint(), DisplayUtil.dip2px(234)*2 - 90 - 90, TextUtils.TruncateAt.END);
				
				CenterImageSpan span = new CenterImageSpan(drawable);
				StringBuilder s = new StringBuilder();
				s.append(text).append("  ");
				SpannableString spanString = new SpannableString(s.toString());
				
				spanString.setSpan(span, s.toString().length()-1, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				mtitleTxt.setText(spanString);
			}
			}
		}
		
		public View getRootView(){
			return mRootView;
		}
		/**
		 * The click is reported only while the adapter's list holds at least one entry.
		 */
		@Override
		public void onClick(View v) {
			if(mContents != null && mContents.size() > 0 ){
				mListener.onDirectionClick(mData);
			}
		}
		
		/**
		 * The title is built first. Then the address row is shown only when an address exists and
		 * is limited to 70 dp wide, and the date area follows one of two layouts chosen by
		 * getShowType.
		 */
		public void setData(StarDirection data,int viewType) {
			this.mData = data;
			setContent(this.mData.getContent(), this.mData.getSchType(),this.mData.getResourceType());
			String startTime = this.mData.getStartTime();
			String endTime = mData.getEndTime();
			String address = this.mData.getAddress();
			if (!TextUtils.isEmpty(address)) {
				mPosTxt.setVisibility(View.VISIBLE);
				mPosTxt.setText(address);
				TextUtil.ellipsizeMaxWidth(mPosTxt,DisplayUtil.dip2px(70));
			}else{
				mPosTxt.setVisibility(View.GONE);
			}
			//0表示非新版的日程
			if(mData.getShowType() == 0){
				//时间
				String time = TimeUtils.getTime(startTime, TimeUtils.DATE_FORMAT_TIME);
				// A start at exactly 00:00 is treated as having no time of day, so the time field
				// is hidden.
				if (time.equals("00:00")) {
					mTimeTxt.setVisibility(View.GONE);
				} else {
					mTimeTxt.setVisibility(View.VISIBLE);
					mTimeTxt.setText(time);
				}
				mStartDateTxt.setTextSize(12);
				mEndDateTxt.setTextSize(12);
				//日期 开始日期
				mStartDateTxt.setText(TimeUtils.getTime(startTime, TimeUtils.DATE_FORMAT_FOR_SCHEDULE));
				//如果结束时间存在，则显示
				if(!TextUtils.isEmpty(endTime) && !endTime.equals("0")){
					mEndDateTxt.setText(TimeUtils.getTime(endTime, TimeUtils.DATE_FORMAT_FOR_SCHEDULE));
					mDateSpaceView.setVisibility(View.VISIBLE);
					mEndDateTxt.setVisibility(View.VISIBLE);
				}else{
					mDateSpaceView.setVisibility(View.GONE);
					mEndDateTxt.setVisibility(View.GONE);
				}
			}else {
				//如果是新版的日程，显示日期字符串,具体时间此处不做展示
				mStartDateTxt.setTextSize(12);
				mStartDateTxt.setText(mData.getDateStr());
				//隐藏日期的其余显示
				mDateSpaceView.setVisibility(View.GONE);
				mEndDateTxt.setVisibility(View.GONE);
				mTimeTxt.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Receives the StarDirection of a row when that row is clicked.
	 */
	public interface DirectionListener{
		public void onDirectionClick(StarDirection data);
	}
	
}
