/*
 * Adapts VideoComments entries for a list view behind a transparent spacer row at position 0,
 * whose height falls as entries are added. Each other row takes its background and text from
 * commentType: 1 is a comment, 2 and 4 are gifts, and 1005 and 1006 are grey system-style lines.
 * When Global reports user type 4, the avatar is hidden and a tap on the nickname part of the text
 * calls goToHomepage. That method hands the user to the control window when one is set, or else
 * starts a screen chosen by the sender's user type.
 */
package com.quavelio.starspace.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.activity.CStarHomeActivity;
import com.quavelio.starspace.activity.PublicFmActivity;
import com.quavelio.starspace.bean.live.VideoComments;
import com.quavelio.starspace.module.fandom.ui.UserHomeFm;
import com.quavelio.starspace.module.star.home.StarHomeAct;
import com.quavelio.starspace.ui.LiveCommentTextView;
import com.quavelio.starspace.ui.control.MobileLiveControlWindow;
import com.quavelio.starspace.ui.user.UserLogo;
import com.quavelio.starspace.utils.DisplayUtil;
import com.quavelio.starspace.utils.LayoutUtils;

import java.util.List;

public class MobileLiveCommentForStar extends BaseAdapter {

	List<VideoComments> data;
	/**
	 * Optional callback. When it is set and the current user type is 4, a tapped nickname opens in
	 * it instead of a new screen. It can be swapped later through setControlWindow.
	 */
	private MobileLiveControlWindow.IControlWindow mControlWindow;

	public MobileLiveCommentForStar(List<VideoComments> data,MobileLiveControlWindow.IControlWindow controlWindow) {
		this.data = data;
		this.mControlWindow = controlWindow;
	}

	public void add(VideoComments content) {
		data.add(content);
		notifyDataSetChanged();
	}

	public void addAll(int position, List<VideoComments> content) {
		data.addAll(position, content);
		notifyDataSetChanged();
	}

	public void addAll(List<VideoComments> content) {
		data.addAll(content);
		notifyDataSetChanged();
	}

	public void clear() {
		data.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Adds one row for the spacer, so the list index is always the position minus one.
		return data.size() + 1;
	}

	@Override
	public VideoComments getItem(int position) {
		// The spacer has no entry, so position 0 yields null.
		return position == 0 ? null : data.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public String getMinId() {
		if (data != null && data.size() > 0) {
			return data.get(0).seqid;
		} else {
			return "";
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			convertView = new View(parent.getContext());
			convertView.setBackgroundColor(parent.getContext().getResources()
					.getColor(R.color.transparent));
			convertView.setClickable(false);
			int leftSize = data.size();
			// With three entries the height is dip2px(165) minus three times dip2px(35). At five
			// or more entries it is negative and is clamped to zero by the next line.
			int compareHeight = DisplayUtil.dip2px(165) - leftSize
					* DisplayUtil.dip2px(35);
			compareHeight = compareHeight > 0 ? compareHeight : 0;
			convertView
					.setLayoutParams(new AbsListView.LayoutParams(DisplayUtil
							.dip2px(290), compareHeight));
		} else {
			final VideoComments info = data.get(position - 1);
			ViewHold viewholder = null;

			// Only a RelativeLayout can be a recycled comment row carrying a holder; the plain
			// spacer View falls through and a new row is inflated.
			if (convertView != null && convertView instanceof RelativeLayout) {
				viewholder = (ViewHold) convertView.getTag();
			} else {
				convertView = LayoutUtils.getLayout(R.layout.item_mobile_live_comment);
				viewholder = new ViewHold();
				viewholder.rl_comment_icon_container = (UserLogo) convertView
						.findViewById(R.id.rl_comment_icon_container);
				viewholder.tv_nickname = (TextView) convertView
						.findViewById(R.id.tv_nickname);
				viewholder.tv_comments = (LiveCommentTextView) convertView
						.findViewById(R.id.tv_comments);
				viewholder.ll_txt = (RelativeLayout) convertView
						.findViewById(R.id.ll_txt);
			}

			viewholder.rl_comment_icon_container.setPortrait(info.userImg,
					Integer.valueOf(info.userType));
			if(Global.getUserType() == 4){
				viewholder.rl_comment_icon_container.setVisibility(View.GONE);
				// Touches whose x is below this pixel width are treated as touches on the
				// nickname.
				final float nickNameWidth = viewholder.tv_comments.getPaint().measureText(info.userNickName);
				//系统消息不需要处理
				if(1005 != info.commentType){
					// The listener keeps the down coordinates in its own fields so that ACTION_UP
					// can measure how far the finger moved.
					viewholder.tv_comments.setOnTouchListener(new View.OnTouchListener() {
						private float downX;
						private float downY;
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							switch(event.getAction()){
								case MotionEvent.ACTION_DOWN:
									downX = event.getX();
									downY = event.getY();
									//按下位置超出昵称宽度时消费事件
									return downX > nickNameWidth;
								case MotionEvent.ACTION_MOVE:
									if(event.getX() - downX > 20 && event.getY() - downY > 20){
									}
									break;
								case MotionEvent.ACTION_UP:
									// A tap counts only if it began inside the nickname width and
									// moved less than 20 pixels right and down. For example, with
									// a width of 80, a down at x 30 and an up at x 35 opens the
									// page.
									if(downX < nickNameWidth && event.getX() - downX < 20 && event.getY() - downY < 20){
                                        goToHomepage(info,parent.getContext());
									}
									break;
								default:
									break;
							}
							// Returning false leaves the event to the text view's own handling.
							return false;
						}
					});
				}else{
					// System messages get no listener. Clearing it also removes one left behind by
					// a recycled row that showed another comment type.
					viewholder.tv_comments.setOnTouchListener(null);
				}
			}

			// Each branch sets the background as well as the text, so a recycled row does not keep
			// the look of the type it showed before.
			if (1 == info.commentType) {
				viewholder.ll_txt.setBackgroundResource(R.drawable.bg_mobile_live_comment);
				viewholder.tv_comments.setComment(info.userNickName,
						info.vipLevel, info.content,info.userType);
			} else if (2 == info.commentType || info.commentType == 4) {
				viewholder.ll_txt.setBackgroundResource(R.drawable.bg_mobile_live_comment);
				viewholder.tv_comments.setGift(info.userNickName, info.content,
						info.starName, info.highLightText, info.vipLevel,info.userType);
			} else if (1005 == info.commentType) {
				viewholder.ll_txt.setBackgroundResource(R.drawable.bg_mobilelive_sys_info_item);
				viewholder.tv_comments.setTextColor(parent.getContext().getResources().getColor(R.color.black_333333));
				viewholder.tv_comments.setText("系统消息:"	+ info.content);
			} else if (1006 == info.commentType) {
				viewholder.ll_txt.setBackgroundResource(R.drawable.bg_mobilelive_sys_info_item);
				viewholder.tv_comments.setTextColor(parent.getContext().getResources().getColor(R.color.black_333333));
				// The nickname and the content are joined with one space and no other styling.
				viewholder.tv_comments.setText(info.userNickName + " "
                        + info.content);
			}

			// Storing the holder lets a recycled row skip the lookups in the else branch above.
			convertView.setTag(viewholder);
		}

		return convertView;
	}

    /**
     * 点击跳转到首页
     * @param info
     * @param context
     */
    private void goToHomepage(VideoComments info,Context context) {
        // The zero defaults remain when parsing fails. Because userType is parsed first, a bad
        // userType also leaves userId at zero.
        long userId = 0L;
		int userType = 0;
        try{
			userType = Integer.valueOf(info.userType);
            userId = Long.parseLong(info.userId);
        }catch (NumberFormatException nfe){
            nfe.printStackTrace();
        }
        if(mControlWindow != null && Global.getUserType() == 4){
            // The control window takes precedence over starting any screen, but only while the
            // current user type is 4.
            mControlWindow.showControlWindow(3, userId,userType);
        }else{
			// Type 4 opens CStarHomeActivity with the id under "starIdLong", and type 1 opens
			// StarHomeAct. Every other type, including zero from a failed parse, opens UserHomeFm
			// through PublicFmActivity.
			if(userType == 4){
				Intent it = new Intent(context,CStarHomeActivity.class);
				it.putExtra("starIdLong",userId);
				context.startActivity(it);
			}else if(userType == 1){
                StarHomeAct.openStarHomeAct(context, userId);
			}else{
				Bundle bundle = new Bundle();
				bundle.putLong("userId", userId);
				PublicFmActivity.openFragment(context, UserHomeFm.class, bundle);
            }
		}
    }

    /**
     * Passing null makes nickname taps start screens again instead of using the control window.
     */
    public void setControlWindow(MobileLiveControlWindow.IControlWindow controlWindow) {
        this.mControlWindow = controlWindow;
    }

    class ViewHold {
		RelativeLayout ll_txt;
		UserLogo rl_comment_icon_container;
		TextView tv_nickname;
		LiveCommentTextView tv_comments;
	}
}
