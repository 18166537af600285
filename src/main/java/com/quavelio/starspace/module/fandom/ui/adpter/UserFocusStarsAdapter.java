/*
 * Fills a grid cell for each followed star with an avatar, a selection mark shown when the star is
 * followed, a nickname and a fans count. The nickname has a signed or unsigned badge drawn to its
 * right, and the fans count goes through FormatUtil.formatFansNum. The cell layout id is handed to
 * the BaseReAdapter base, and convert does all the per-item binding from the holder's views.
 */
package com.quavelio.starspace.module.fandom.ui.adpter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.adapter.recyclerviewadapter.BaseReAdapter;
import com.quavelio.starspace.adapter.recyclerviewadapter.BaseReViewHolder;
import com.quavelio.starspace.module.star.model.Star;
import com.quavelio.starspace.utils.FormatUtil;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.util.List;

/**
 * Description: 用户关注的Star adapter <br>
 */
public class UserFocusStarsAdapter extends BaseReAdapter<Star> {

    /**
     * The constructor always replaces this default with its layoutResId argument, the same id it
     * passes to the base class.
     */
    int layout = R.layout.item_star_grid;

    public UserFocusStarsAdapter(Context context, int layoutResId, List<Star> data) {
        super(context, layoutResId, data);
        layout = layoutResId;
    }

    @Override
    public void convert(BaseReViewHolder holder, Star s) {
        ImageView starAvatarIv = (ImageView) holder.getView(R.id.img_avatar);
        View starSelectAvatarIv = holder.getView(R.id.btn_select);
        TextView starNameTv = (TextView) holder.getView(R.id.txt_name);
        TextView starFansTv = (TextView) holder.getView(R.id.txt_fans);

        // Resetting to the default portrait before loading keeps a reused cell from showing the
        // previous star's avatar until the new image is displayed.
        starAvatarIv.setImageResource(R.mipmap.default_portrait);
        starSelectAvatarIv.setVisibility(s.isFollowed() ? View.VISIBLE : View.GONE);
        ImageLoader.display(starAvatarIv, s.getPortrait(), DisplayConfig.getStarPortraitOptions());

        starNameTv.setText(s.getNickName());

        Resources resources = mContext.getResources();

        // Both badges are loaded on every bind, though only one is used.
        Drawable signedLogoDrawable = resources.getDrawable(R.mipmap.ic_star_sign_t);
        Drawable noSignLogoDrawable = resources.getDrawable(R.mipmap.ic_star_sign_f);
        // setCompoundDrawables draws each drawable within its existing bounds, so each badge is
        // sized to its minimum width and height here before use.
        signedLogoDrawable.setBounds(0, 0, signedLogoDrawable.getMinimumWidth(), signedLogoDrawable.getMinimumHeight());
        noSignLogoDrawable.setBounds(0, 0, noSignLogoDrawable.getMinimumWidth(), noSignLogoDrawable.getMinimumHeight());
        if (s.isSign()) {
            starNameTv.setCompoundDrawables(null, null, signedLogoDrawable, null);
        } else {
            starNameTv.setCompoundDrawables(null, null, noSignLogoDrawable, null);
        }
        starFansTv.setText(FormatUtil.formatFansNum(s.getFansCount()));
    }
}
