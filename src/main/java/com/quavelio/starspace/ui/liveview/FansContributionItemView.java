/*
 * Shows one fan's avatar as a circular image inflated from an item layout; setData builds the
 * image address from the item's ia and ui fields through LiveManager.getImgUrl and hands it to
 * setCover, which loads it only when it differs from the address already shown.
 */
package com.quavelio.starspace.ui.liveview;

import android.content.Context;
import android.widget.FrameLayout;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.live.result.TypeFansItem;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class FansContributionItemView extends FrameLayout{

    private String mCoverUrl;

    private CircleImageView mCoverImg;


    public FansContributionItemView(Context context) {
        super(context);
        init();
    }

    private void init(){
        mCoverUrl = "";
        // Passing this as the root attaches the layout's views as children of this frame, which
        // lets findViewById on the next line find the avatar.
        inflate(getContext(), R.layout.item_fans_contribution_list, this);
        mCoverImg = (CircleImageView)findViewById(R.id.civ_fans);
    }

    public void setCover(String url){
        // Null input, or input equal to mCoverUrl, loads nothing; an empty address shows the
        // default avatar in place of the previous one.
        if (url != null && !url.equals(mCoverUrl)) {
            // The address is stored before loading, so binding the same fan again skips the
            // reload.
            mCoverUrl = url;
            ImageLoader.display(mCoverImg, mCoverUrl, DisplayConfig.getUserIconOptions());
        }
    }

    public void setData(TypeFansItem data){
        setCover(LiveManager.getImgUrl(data.ia, data.ui));
    }



}
