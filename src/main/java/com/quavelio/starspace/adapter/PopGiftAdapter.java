/*
 * Binds gifts to rows showing image, name and price, and outlines the row whose position equals
 * selectPos. It also receives download callbacks: convert records which holder currently shows
 * each gift id, and onProgress and onFinish look that holder up to set the image's progress. Both
 * callbacks switch to the UI thread, then post to the image view. Progress stays at most 99 until
 * onFinish sets 100.
 */
package com.quavelio.starspace.adapter;

import android.content.Context;
import android.widget.TextView;

import baseadapter.AdapterViewHolder;
import baseadapter.BaseListAdapter;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.live.Gift;
import com.quavelio.starspace.ui.ProcessImageView;
import com.quavelio.starspace.ui.liveview.GiftListDigHelper;
import com.quavelio.starspace.utils.ThreadUtils;
import com.quavelio.starspace.utils.image.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 礼物适配器
 */
public class PopGiftAdapter extends BaseListAdapter<Gift> implements GiftListDigHelper.DownLoadListener {

    private Context context;
    private CircleImageView circle;
    private ProcessImageView img;
    private TextView name, price;
    private List<Gift> mList = null;
    /**
     * -1 means no row is selected, since positions start at 0.
     */
    private int selectPos = -1;
    private int currPos = 0;
    /**
     * Maps a gift id to the holder that last bound it; each holder is mapped under at most one id.
     */
    private final HashMap<String, AdapterViewHolder> helpers = new HashMap<>();
    private String priceStr;

    public PopGiftAdapter(Context context, int layoutResId, List<Gift> list) {
        super(context, layoutResId, list);
        this.context = context;
        priceStr = context.getString(R.string.txt_count_diamond);
        if (list != null) {
            mList = list;
        } else {
            mList = new ArrayList<Gift>();
        }
    }

    @Override
    protected void convert(AdapterViewHolder holder, Gift gift) {
        circle = (CircleImageView) holder.getView(R.id.circle);
        circle.setTag(false);
        img = (ProcessImageView) holder.getView(R.id.img);
        name = (TextView) holder.getView(R.id.name);
        price = (TextView) holder.getView(R.id.price);
        currPos = holder.getPosition();
        // Drops this recycled holder's previous gift id first, so progress for that gift no longer
        // reaches this row; values().remove removes one matching entry, which is enough because
        // each holder has at most one.
        helpers.values().remove(holder);
        helpers.put(gift.getGiftId(), holder);
        if (currPos == selectPos) {
            holder.itemView.setBackgroundResource(R.drawable.shape_rectangle_border_yellow);
        } else {
            holder.itemView.setBackgroundResource(0);
        }

        ImageLoader.display(img, gift.getGiftImg());

        name.setText(gift.giftName);
        // The price string carries a "{0}" placeholder that is replaced with the gift's price.
        price.setText(priceStr.replace("{0}", gift.price));
    }


    @Override
    public void onFinish(final String giftId) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final AdapterViewHolder holder = helpers.get(giftId);
                // No holder means the gift is not bound to any row, so the update is dropped.
                if (holder == null) {
                    return;
                }
                final ProcessImageView imageView = (ProcessImageView) holder.getView(R.id.img);
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setProgress(100);
                    }
                });
            }
        });
    }

    @Override
    public void onProgress(final String giftId, final int progress) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final AdapterViewHolder holder = helpers.get(giftId);
                if (holder == null) {
                    return;
                }
                final ProcessImageView imageView = (ProcessImageView) holder.getView(R.id.img);
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Capped at 99 so only onFinish shows completion.
                        imageView.setProgress(Math.min(99, progress));
                    }
                });
            }
        });
    }

    /**
     * Clears the selection and redraws so no row keeps the outline.
     */
    public void reset() {
        selectPos = -1;
        notifyDataSetChanged();
    }

    /**
     * Only stores the position; the outline moves at the next bind, for example after
     * notifyDataSetChanged.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }
}
