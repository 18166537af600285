/*
 * Adapts a list of VideoQue entries for a list view and puts a transparent spacer row ahead of
 * them, so a short list sits lower in the view. Row p above zero shows entry p-1 with the ask
 * background, the sender portrait and ask-style text. Every mutator changes the shared list and
 * then notifies observers so the list view redraws.
 */
package com.quavelio.starspace.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.live.VideoQue;
import com.quavelio.starspace.ui.LiveCommentTextView;
import com.quavelio.starspace.ui.user.UserLogo;
import com.quavelio.starspace.utils.DisplayUtil;
import com.quavelio.starspace.utils.LayoutUtils;

import java.util.List;

public class MobileLiveAskForStar extends BaseAdapter {

	/**
	 * Shared with the caller by reference, so changes made outside this adapter show up on the
	 * next redraw.
	 */
	List<VideoQue> data;

	public MobileLiveAskForStar(List<VideoQue> data) {
		this.data = data;
	}

	public void add(VideoQue content) {
		data.add(content);
		notifyDataSetChanged();
	}

	public void addAll(int position, List<VideoQue> content) {
		data.addAll(position, content);
		notifyDataSetChanged();
	}

	public void addAll(List<VideoQue> content) {
		data.addAll(content);
		notifyDataSetChanged();
	}

	public void clear() {
		data.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Adds one row for the spacer at position 0, which is why every other position reads the
		// list at index p-1.
		return data.size() + 1;
	}

	@Override
	public VideoQue getItem(int position) {
		return data.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * The seqid of the entry at list index 0, the head of the current list.
	 */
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
			// The spacer shrinks by dip2px(35) per entry. With two entries it is dip2px(165) minus
			// two times dip2px(35). From five entries upward the result is negative and is clamped
			// to zero.
			int compareHeight = DisplayUtil.dip2px(165) - leftSize
					* DisplayUtil.dip2px(35);
			compareHeight = compareHeight > 0 ? compareHeight : 0;
			convertView
					.setLayoutParams(new AbsListView.LayoutParams(DisplayUtil
							.dip2px(290), compareHeight));
		} else {
			final VideoQue info = data.get(position - 1);

			ViewHold viewholder = null;

			// The spacer is a plain View, not a RelativeLayout, so it is never reused here; only
			// rows built in the else branch come back with a tagged holder.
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

			viewholder.ll_txt.setBackgroundResource(R.drawable.bg_mobile_live_ask);
			viewholder.rl_comment_icon_container.setPortrait(info.userImg,
					Integer.valueOf(info.userType));
			viewholder.tv_comments.setAsk(info.userNickName, info.vipLevel,
					info.content, info.userType);
			// Storing the holder lets a recycled row skip the findViewById lookups next time.
			convertView.setTag(viewholder);
		}

		return convertView;
	}

	class ViewHold {
		RelativeLayout ll_txt;
		UserLogo rl_comment_icon_container;
		TextView tv_nickname;
		LiveCommentTextView tv_comments;
	}
}
