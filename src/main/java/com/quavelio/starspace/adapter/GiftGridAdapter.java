/*
 * Binds gift entries to grid cells and remembers which holder last showed each gift id. With that
 * map, download progress and the selection highlight can be updated on a single cell without
 * rebinding the whole grid. convert rebuilds a cell from the Gift's own selected flag, progress
 * and image. setGiftProgress and onSelectedGiftChanged then change the mapped cell directly, and
 * reset clears the selected flags and asks for a full redraw.
 */
package com.quavelio.starspace.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import baseadapter.AdapterViewHolder;
import baseadapter.BaseListAdapter;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.live.Gift;
import com.quavelio.starspace.ui.ProcessImageView;
import com.quavelio.starspace.utils.ThreadUtils;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 礼物网格列表
 *
 */
public class GiftGridAdapter extends BaseListAdapter<Gift> {

    /**
     * Chooses where the selection border is drawn: 1 means the inner out_border view, 2 means the
     * whole cell, and any other value draws no border.
     */
    private final int itemType;

    /**
     * Maps gift id to the holder that most recently displayed it. A recycled holder is only ever
     * stored under its latest gift.
     */
    private final HashMap<String, AdapterViewHolder> helpers = new HashMap<String, AdapterViewHolder>();

    public GiftGridAdapter(Context context, int itemViewResId,
                           List<Gift> data, int type) {
        super(context, itemViewResId, data);
        this.itemType = type;
    }

    @Override
    protected void convert(AdapterViewHolder helper, final Gift item) {
        View view = helper.getView(R.id.out_border);
        helper.getView(R.id.circle);
        ProcessImageView img = (ProcessImageView) helper.getView(R.id.img);
        TextView name = (TextView) helper.getView(R.id.name);
        TextView price = (TextView) helper.getView(R.id.price);
        ImageView zhuang = (ImageView) helper.getView(R.id.sequence_icon);

        switch (itemType) {
            case 1:
                view.setBackgroundResource(item.isSelected() ? R.drawable.shape_rectangle_border_yellow : 0);
                break;
            case 2:
                helper.convertView.setBackgroundResource(item.isSelected() ? R.drawable.shape_rectangle_border_yellow : 0);
                break;
            default:
                break;
        }

        // Progress is capped at 99 until the animation is ready, so 100 always means ready. For
        // example, a download that reports 100 before the animation is ready still shows 99.
        int p = item.isAnimReady() ? 100 : Math.min(item.getDownLoadProgress(), 99);
        img.setProgress(p);
        ImageLoader.display(img, item.getGiftImg());
        name.setText(item.giftName);
        price.setText(item.price + "星币");
        zhuang.setVisibility(item.getAtype() == 1 ? View.VISIBLE : View.GONE);

        // Removes the old mapping of this recycled holder before storing it under its new gift id,
        // so progress for the old gift no longer changes this cell.
        helpers.values().remove(helper);
        helpers.put(item.getGiftId(), helper);
    }

    /**
     * Returns true whenever a holder is given, even if it has no image view. Off the main thread,
     * the update is posted to the view so it runs on the UI thread.
     */
    private boolean setProgress(final int progress, AdapterViewHolder helper) {
        boolean success = false;
        if (helper != null) {
            final ProcessImageView img = (ProcessImageView) helper.getView(R.id.img);
            if (img != null) {
                if (ThreadUtils.isMainThread()) {
                    img.setProgress(progress);
                } else {
                    img.post(new Runnable() {
                        @Override
                        public void run() {
                            img.setProgress(progress);
                        }
                    });
                }
            }
            success = true;
        }
        return success;
    }

    /**
     * The holder whose border was last turned on by onSelectedGiftChanged, so it can be turned off
     * on the next change.
     */
    private AdapterViewHolder currentHelper;

    /**
     * Moves the yellow border from the previous cell to the cell now showing this gift. The Gift's
     * selected flag is left unchanged. If no holder is mapped to the gift, nothing changes and the
     * previous highlight stays.
     */
    public void onSelectedGiftChanged(Gift item) {
        if (item == null) {
            return;
        }
        String id = item.getGiftId();
        AdapterViewHolder holder = helpers.get(id);
        if (holder != null) {
            if (currentHelper != null) {
                View preView = currentHelper.getView(R.id.out_border);
                if (preView != null) {
                    preView.setBackgroundResource(0);
                }
            }
            View view = holder.getView(R.id.out_border);
            if (view != null) {
                view.setBackgroundResource(R.drawable.shape_rectangle_border_yellow);
            }
            currentHelper = holder;
        }
    }

    /**
     * Clears the selected flag on every gift in the adapter's data and returns true if any gift
     * was selected. A redraw is requested for each gift that was cleared.
     */
    public boolean reset() {
        boolean result = false;
        for (Gift item : data) {
            if (item.isSelected()) {
                item.setSelected(false);
                result = true;
                this.notifyDataSetChanged();
            }
        }
        return result;
    }

    /**
     * Looks up the cell now showing this gift id. It returns false when no cell is mapped to it,
     * for example because the gift has not been bound yet.
     */
    public boolean setGiftProgress(String gid, int progress) {
        AdapterViewHolder holder = helpers.get(gid);
        return setProgress(progress, holder);
    }
}
