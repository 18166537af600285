/*
 * Feeds a ListView with video comments, one row per VideoComments showing avatar, nickname,
 * comment text and a VIP label. The constructor keeps the caller's list, or a new empty one when
 * given null. add and both addAll methods change that list and then refresh the view. getView
 * recycles rows through a ViewHolder that findViews fills once, and fillContent rebinds the fields
 * on every call. Type 1 comments show as plain emoji text; type 2 gift comments get colored spans.
 */
package com.quavelio.starspace.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.bean.live.VideoComments;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.ui.EmojiTextView;
import com.quavelio.starspace.utils.ImgLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CommAdapter extends BaseAdapter {
	private Context mContext;
	private List<VideoComments> commList;
	private LayoutInflater inflater;

	static class ViewHolder {
		CircleImageView img;
		TextView tv_nickname,vip,time;
		EmojiTextView tv_comments;
	}

	public void addAll(List<VideoComments> list) {
		commList.addAll(list);
		notifyDataSetChanged();
	}
	/**
	 * Inserts at index, so 0 places the new comments ahead of those already shown and the current
	 * size appends them.
	 */
	public void addAll(int index , List<VideoComments> list) {
		commList.addAll(index , list);
		notifyDataSetChanged();
	}
	public void add(VideoComments item) {
		commList.add(item);
		notifyDataSetChanged();
	}

	public CommAdapter(Context c, List<VideoComments> list) {
		mContext = c;
		inflater = LayoutInflater.from(c);
		if (null == list) {
			commList = new ArrayList<VideoComments>();
		} else {
			commList = list;
		}
	}

	@Override
	public int getCount() {
		// The constructor never leaves commList null, so this check and the one in getItem fall
		// through to the list itself.
		return null != commList ? commList.size() : 0;
	}

	@Override
	public VideoComments getItem(int position) {
		return null != commList ? commList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			// Inflated without a parent, so layout params on the row's XML root are not applied.
			convertView = inflater.inflate(R.layout.list_item_comments, null);
			holder = new ViewHolder();
			findViews(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VideoComments comm = getItem(position);
		fillContent(holder, comm);
		return convertView;
	}

	private void findViews(ViewHolder holder, View layout) {
		holder.img = (CircleImageView) layout.findViewById(R.id.img);
		holder.tv_nickname = (TextView) layout.findViewById(R.id.nickname);
		holder.tv_comments = (EmojiTextView) layout.findViewById(R.id.comments);
		holder.vip = (TextView) layout.findViewById(R.id.vip);
		holder.time = (TextView) layout.findViewById(R.id.time);
	}

	private void fillContent(ViewHolder holder, VideoComments comm) {
		ImageLoader.getInstance().displayImage(comm.userImg, holder.img, ImgLoader.getUserIconOptions());
		// A colon follows the nickname so the comment text reads after it.
		holder.tv_nickname.setText(comm.userNickName + ":");
		if (1 == comm.commentType) {
			holder.tv_comments.setEText(comm.content);
		} else if (2 == comm.commentType) {
			// gift comment: highlight the star name and the gift text
			String contentTmp = comm.content;
			// An empty star name searches for the empty string, which indexOf finds at 0, giving a
			// zero-length span at the start.
			int startTmp = contentTmp.indexOf(TextUtils.isEmpty(comm.starName) ? "" : comm.starName);
			String match =LiveManager.getMatchStr(TextUtils.isEmpty(comm.giftName) ? "" : comm.giftName);
			int startGift = contentTmp.indexOf(match);
			SpannableString sps = new SpannableString(contentTmp);
			ForegroundColorSpan colorSpanStar = new ForegroundColorSpan(SZApp.getAppContext().getResources().getColor(R.color.magenta));
			// The content must contain the star name. A missing one gives -1 from indexOf, and
			// setSpan rejects a negative start. The gift span is skipped when the gift text is absent.
			sps.setSpan(colorSpanStar, startTmp, startTmp + (TextUtils.isEmpty(comm.starName) ? 0 : comm.starName.length()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan colorSpanDiamond = new ForegroundColorSpan(SZApp.getAppContext().getResources().getColor(R.color.green));
			// A gift string not found gives -1 here, and its span is then left out.
			if (startGift >= 0) {
				sps.setSpan(colorSpanDiamond, startGift, startGift + (TextUtils.isEmpty(match) ? 0 : match.length()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			holder.tv_comments.setEText(sps);
		}

		// userType is compared as a string, and only "3" shows the VIP label. Every other value
		// hides it, so recycled rows do not keep it.
		if ("3".equals(comm.userType)) {
			holder.vip.setVisibility(View.VISIBLE);
		} else {
			holder.vip.setVisibility(View.GONE);
		}
	}
}
