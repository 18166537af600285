/*
 * Shows a list of Star entries in a RecyclerView, one row each with avatar, nickname plus a sign
 * icon, and a formatted fan count. onCreateViewHolder inflates a row into a StarHolder, and
 * onBindViewHolder hands that holder a position so it reads the Star straight from the shared
 * list. A tap on the avatar, name or fan count sends the bound Star to the FoStarListListener.
 */
package com.quavelio.starspace.adapter.star;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.star.model.Star;
import com.quavelio.starspace.utils.FormatUtil;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.util.LinkedList;

public class FoStarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;

    /**
     * Kept as the caller's own list reference, so later changes by the caller reach the adapter
     * but are drawn only after the adapter is notified.
     */
    private LinkedList<Star> mStars;

    private FoStarListListener mListener;

    public FoStarAdapter(Context context, LinkedList<Star> stars, FoStarListListener listener) {
        mContext = context;
        mStars = stars;
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows zero rows instead of failing.
        return mStars != null ? mStars.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((StarHolder) holder).setData(position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params are applied.
        return new StarHolder(LayoutInflater.from(mContext).inflate(R.layout.item_fo_star, parent, false));
    }

    public interface FoStarListListener {
        void onStarClick(Star zone);
    }

    /**
     * Holders are reused across positions, so mStar is replaced on every bind and a click reports
     * whichever Star was bound last.
     */
    private class StarHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mAvatarImg;
        private TextView mNameTxt;
        private TextView mFansTxt;

        private Star mStar;

        public StarHolder(View itemView) {
            super(itemView);

            mAvatarImg = (ImageView) itemView.findViewById(R.id.img_avatar);
            mNameTxt = (TextView) itemView.findViewById(R.id.txt_name);
            mFansTxt = (TextView) itemView.findViewById(R.id.txt_fans);

            mAvatarImg.setOnClickListener(this);
            mNameTxt.setOnClickListener(this);
            mFansTxt.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            mListener.onStarClick(mStar);
        }

        public void setData(int position) {
            mStar = mStars.get(position);

            ImageLoader.display(mAvatarImg, mStar.getPortrait(), DisplayConfig.getStarPortraitOptions());
            mNameTxt.setText(mStar.getNickName());

            // The sign icon is chosen by isSign(). Its bounds must be set because
            // setCompoundDrawables draws with the drawable's current bounds, which would otherwise
            // leave the icon with no size.
            Drawable drawable = mContext.getResources().getDrawable(mStar.isSign() ? R.mipmap.ic_star_sign_t : R.mipmap.ic_star_sign_f);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            // The icon sits on the right of the nickname; the other three slots are cleared.
            mNameTxt.setCompoundDrawables(null, null, drawable, null);

            mFansTxt.setText(FormatUtil.formatFansNum(mStar.getFansCount()));
        }
    }
}
