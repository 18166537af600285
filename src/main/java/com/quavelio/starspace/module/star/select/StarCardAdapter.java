/*
 * Feeds a two-column RecyclerView of star avatars, laid out as a header at position 0, then the
 * signed stars, then one divider row, then the full star list. getItemCount rebuilds the signed
 * subset from the shared star list on every call. getItemViewType, onBindViewHolder and
 * getPositionByChar all index by that subset's size, so they follow the state of the last count.
 * Avatar clicks go to the listener, and refreshStar re-binds any created cell that is showing a
 * given star, without notifying the adapter.
 */
package com.quavelio.starspace.module.star.select;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.phone.util.ScreenUtil;
import com.quavelio.starspace.R;
import com.quavelio.starspace.module.star.model.Star;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.util.LinkedList;

public class StarCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public interface StarCardsListener {
		void onAvatarClick(Star star);
	}

	/**
	 * Inflated by the caller and returned as-is for position 0.
	 */
	private View mHeaderView;
	private Context mContext;
	/**
	 * The caller's own list object, so stars it appends show up after the next notify.
	 */
	private LinkedList<Star> mStars;
	private LinkedList<Star> mSignedStars;
	/**
	 * Each StarHolder adds itself here when constructed and is never removed; refreshStar walks
	 * this list.
	 */
	private LinkedList<StarHolder> mHolders;
	private StarCardsListener mListener;
	private int mScreenWidth;

	/**
	 * ITEM_1 and ITEM_2 are layout resource ids that double as view types, so onCreateViewHolder
	 * inflates straight from the type.
	 */
	public static final int ITEM_0 = 0;
	public static final int ITEM_1 = R.layout.item_star_card_special;
	public static final int ITEM_2 = R.layout.item_star_card;

	public StarCardAdapter(View headerView, Context context,LinkedList<Star> stars,
						   StarCardsListener l) {
		this.mHeaderView = headerView;
		this.mContext = context;
		this.mStars = stars;
		this.mListener = l;
		this.mSignedStars = new LinkedList<>();
		mHolders = new LinkedList<>();
		mScreenWidth = ScreenUtil.getScreenWidth(context);
	}

	@Override
	public int getItemCount() {
		int itemCount = 0;
		if (mHeaderView != null) {
			itemCount = 1;
		}
		// Cleared first so that repeated counts rebuild the subset instead of appending
		// duplicates.
		mSignedStars.clear();
		for (Star s : mStars) {
			if (s.isSign()) {
				mSignedStars.add(s);
			}
		}
		// Header slot, signed stars, all stars, plus one divider; e.g. 3 signed of 10 stars with a
		// header gives 1 + 3 + 10 + 1 = 15.
		return itemCount + mSignedStars.size() + mStars.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// With 3 signed stars: 0 is the header, 1–3 are signed stars, 4 is the divider, and 5
		// onward are the full list.
		if (position == 0) {
			return ITEM_0;
		} else if (position == mSignedStars.size() + 1) {
			return ITEM_1;
		} else {
			return ITEM_2;
		}
	}

	/**
	 * "@" maps to the top and "#" to the last position (signed + all + 1). A letter maps to the
	 * first star whose spelling starts with it, ignoring case, at 2 + signed + index; e.g. 3
	 * signed stars and a match at index 0 give 5. Returns -1 when nothing matches.
	 */
	public int getPositionByChar(String c) {
		int position = -1;

		switch (c) {
			case "@":
				position = 0;
				break;

			case "#":
				position = mStars.size() + mSignedStars.size() + 1;
				break;

			default:
				for (int i = 0; i < mStars.size(); i++) {
					// Needs a non-empty name spelling, since it reads the first character.
					if (String.valueOf(mStars.get(i).getNameSpell().charAt(0)).equalsIgnoreCase(c)) {
						position = 2 + mSignedStars.size() + i;
						break;
					}
				}
				break;
		}

		return position;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int type = getItemViewType(position);
		switch (type) {
			case ITEM_2:
				StarHolder starHolder = (StarHolder) holder;
				// With 3 signed stars, position 2 binds signed star 1, and position 6 binds mStars
				// index 6 − 2 − 3 = 1.
				if (position < mSignedStars.size() + 1) {
					starHolder.setData(mSignedStars.get(position - 1));
				} else {
					starHolder.setData(mStars.get(position - 2 - mSignedStars.size()));
				}
				break;

			// The header and the divider carry no per-star data, so nothing is bound for them.
			default:
				break;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == ITEM_0){
			return new HeaderHolder(mHeaderView);
		} else if (viewType == ITEM_1) {
			View v = LayoutInflater.from(mContext).inflate(ITEM_1, parent, false);
			// The divider reuses HeaderHolder because it is never bound.
			return new HeaderHolder(v);
		} else if (viewType == ITEM_2) {
			View v = LayoutInflater.from(mContext).inflate(ITEM_2, parent, false);
			return new StarHolder(v);
		}
		// Reached only for a view type other than the three above.
		return null;
	}

	public void refreshStar(Star refreshedStar) {
		// Updates cells already on screen in place, matching by equals, so the list does not
		// rebind or scroll.
		for (StarHolder holder : mHolders) {
			if (holder.getStar().equals(refreshedStar)) {
				holder.setData(refreshedStar);
			}
		}
	}

	private class StarHolder extends RecyclerView.ViewHolder implements
		View.OnClickListener {

		private Star mStar;
		private ImageView mAvatarImg;
		private TextView mNameTxt;
		private ImageView mMaskImg;

		public StarHolder(View itemView) {
			super(itemView);
			mAvatarImg = (ImageView) itemView.findViewById(R.id.img_avatar);
			// Square cells of half the screen width, so two of them fill a row of the two-column
			// grid.
			mAvatarImg.setLayoutParams(
					new FrameLayout.LayoutParams(mScreenWidth / 2, mScreenWidth / 2));
			mAvatarImg.setOnClickListener(this);
			mMaskImg = (ImageView) itemView.findViewById(R.id.img_mask);
			mMaskImg.setLayoutParams(
					new FrameLayout.LayoutParams(mScreenWidth / 2, mScreenWidth / 2));
			mNameTxt = (TextView) itemView.findViewById(R.id.txt_name);
			// Registered so refreshStar can reach this cell later.
			mHolders.add(this);
		}

		public Star getStar() {
			return mStar;
		}

		@Override
		public void onClick(View v) {

			mListener.onAvatarClick(mStar);

		}

		public void setData(Star star) {
			mStar = star;
            ImageLoader.display(mAvatarImg, mStar.getPortrait(), DisplayConfig.getDefImgCoverOptions());
			// A followed star shows the mask and hides its name; an unfollowed one does the
			// reverse.
			mMaskImg.setVisibility(star.isFollowed() ? View.VISIBLE : View.GONE);
			mNameTxt.setText(mStar.getNickName());
			mNameTxt.setVisibility(!star.isFollowed() ? View.VISIBLE : View.GONE);
		}
	}

	private class HeaderHolder extends RecyclerView.ViewHolder {

		public HeaderHolder(View itemView) {
			super(itemView);
		}

	}
}
