/*
 * Lays out a flat list of gifts as grid cells for a RecyclerView, tracks which gift is selected,
 * and pushes download progress into the cell that shows a given gift. With more than four gifts,
 * getItem turns each adapter position into a list index. Each pair of consecutive positions then
 * holds one gift from the first half and one from the second half of its block of eight, and cells
 * with no gift become padding holders. Binding keeps a gift-id-to-holder map that onGiftProgress
 * and onGiftFinish read. The selectedHolder and selectedGift pair is shared by click handling,
 * binding and reset.
 */
package com.quavelio.starspace.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.live.Gift;
import com.quavelio.starspace.ui.ProcessImageView;
import com.quavelio.starspace.utils.DisplayUtil;
import com.quavelio.starspace.utils.ThreadUtils;
import com.quavelio.starspace.utils.image.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

public class GiftRecycleViewAdapter extends RecyclerView.Adapter<GiftRecycleViewAdapter.ViewHolder> {

    /**
     * View types from getItemViewType: data when a position maps to a gift, padding when its
     * mapped index falls outside the list.
     */
    public static final int TYPE_DATA = 0;
    public static final int TYPE_PADDING = 1;
    private final LayoutInflater inflater;
    private List<Gift> mList;
    /**
     * Holder whose border currently shows the highlight; rebinding a selected gift moves this to
     * the new holder while selectedGift stays the same.
     */
    private ViewHolder selectedHolder;
    private Gift selectedGift;
    private final OnGiftSelectedListener onGiftSelectedListener;
    /**
     * Gift id to the holder that most recently bound that gift, so progress updates can find the
     * cell on screen.
     */
    private final HashMap<String, ViewHolder> giftHolders = new HashMap<String, ViewHolder>();
    /**
     * True when the list held four or fewer gifts at construction; it is fixed then and decides
     * whether getItem remaps positions.
     */
    private boolean singleLine;

    public interface OnGiftSelectedListener {
        void onGiftSelected(Gift gift);
    }

    public GiftRecycleViewAdapter(Context context, List<Gift> mList, OnGiftSelectedListener onGiftSelectedListener) {
        this.mList = mList;
        this.onGiftSelectedListener = onGiftSelectedListener;
        singleLine = this.mList.size() <= 4;
        inflater = LayoutInflater.from(context);
    }

    /**
     * With one line the position is the list index. Otherwise row picks the block of eight, even
     * positions take the first half of that block and odd positions the second half, which starts
     * at ceil(sub_row / 2); an index outside the list returns null and marks padding.
     */
    private Gift getItem(int position) {
        int row = 0;
        int sub_col = position;
        if (!singleLine) {
            row = position >> 3;
            position %= 8;
            final int itemCount = getItemCount();
            // Cells from this block onward, capped at 8 for a full block; e.g. 10 cells at row 1
            // give 2.
            int sub_row = Math.min(8, itemCount - (row << 3));
            //1,column偶数会填充left，奇数会填充右边
            sub_col = position & 1;
            if (sub_col == 0) {
                sub_col = position >> 1;
            } else {
                // Example with 7 gifts: sub_row is 7, so odd position 3 maps to 1 + 3 + 1 = 5 and
                // even position 4 maps to 2; with 5 gifts the count is padded to 8, so position 3
                // maps to 5, which is past the list and gives null.
                sub_col = (sub_row & 1) + (sub_row >> 1) + (position >> 1);
            }
        }
        final int index = (row << 3) + sub_col;
        return index >= 0 && index < mList.size() ? mList.get(index) : null;
    }

    /**
     * Returns the holder last bound to this gift id, or null if none has bound it.
     */
    public ViewHolder getHolder(String giftId) {
        return giftHolders.get(giftId);
    }

    /**
     * Holds one cell's views and the gift bound to it; its click handler drives the selection
     * state shared with the adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout out_border;
        CircleImageView circle;
        public ProcessImageView img;
        TextView name;
        TextView price;
        Gift gift;

        public ViewHolder(View view) {
            super(view);
        }

        /**
         * Must run before binding, since onBindViewHolder and onClick use these fields;
         * onCreateViewHolder calls it right after construction.
         */
        public void holdViews(View view) {
            out_border = (LinearLayout) view.findViewById(R.id.out_border);
            circle = (CircleImageView) view.findViewById(R.id.circle);
            img = (ProcessImageView) view.findViewById(R.id.img);
            name = (TextView) view.findViewById(R.id.name);
            price = (TextView) view.findViewById(R.id.price);

            out_border.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Nothing happens for a repeat click on the same holder and gift, or while the gift's
            // isAnimReady is false; otherwise the previous cell's border and selected flag are
            // cleared before the new ones are set.
            if ((selectedHolder != this || selectedGift != gift) && gift.isAnimReady()) {
                if (selectedHolder != null) {
                    selectedHolder.out_border.setBackgroundResource(0);
                }
                if (selectedGift != null) {
                    selectedGift.setSelected(false);
                }
                out_border.setBackgroundResource(R.drawable.shape_rectangle_border_yellow);
                selectedHolder = this;
                selectedGift = gift;
                gift.setSelected(true);
                if (onGiftSelectedListener != null) {
                    onGiftSelectedListener.onGiftSelected(selectedHolder.gift);
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        int listCount = mList.size();
        //多于4小于7个的时候，补空白，无法整除4时则表现成2行，便于视觉对齐
        if (listCount > 4 && listCount < 7) {
            // 5 or 6 gifts report 8 positions, 7 gifts report 7, and any other size reports the
            // list size.
            listCount = 8;
        }
        return listCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Padding gets its own view type, so RecyclerView never reuses a padding holder for a gift
        // or a gift holder for padding.
        return getItem(position) != null ? TYPE_DATA : TYPE_PADDING;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final Gift gift = getItem(position);
        if (gift == null) {
            // Padding stays invisible but keeps its space, and disabling out_border keeps the cell
            // from firing clicks.
            holder.out_border.setVisibility(View.INVISIBLE);
            holder.out_border.setEnabled(false);
        } else {
            holder.out_border.setVisibility(View.VISIBLE);
            holder.out_border.setEnabled(true);
            // Drops this holder's previous gift entry only if it still points here; another holder
            // may have bound that gift since, and its entry must stay.
            if (holder.gift != null && giftHolders.get(holder.gift.getGiftId()) == holder) {
                giftHolders.remove(holder.gift.getGiftId());
            }
            holder.gift = gift;
            // A gift marked selected claims selectedHolder on rebinding, so a later click or reset
            // clears the border on the right cell.
            if (gift.isSelected()) {
                selectedHolder = holder;
            }
            // Set on every bind so a yellow border left from this holder's previous gift is
            // cleared.
            holder.out_border.setBackgroundResource(gift.isSelected() ? R.drawable.shape_rectangle_border_yellow : 0);
            ImageLoader.display(holder.img, gift.getGiftImg());
            holder.name.setText(gift.giftName);
            holder.price.setText(gift.price + "星币");
            //记录数据与holder的映射关系
            giftHolders.put(gift.getGiftId(), holder);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.dlg_gift_item_mobilelive, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.holdViews(view);
        // With four or fewer cells each takes an equal share, e.g. 3 gifts take a third of the
        // screen each; above four the divisor min(4, ceil(itemCount / 2)) is 4 for every reported
        // count, e.g. 7 gives 4.
        int itemCount = getItemCount();
        //每行数目不超出4列
        if (itemCount <= 4) {
            //平分
            holder.out_border.getLayoutParams().width = DisplayUtil.getScreenWidth() / itemCount;
        } else {
            //每行最多4个，无法整除时侧重左边(即右边可能填充)
            holder.out_border.getLayoutParams().width = DisplayUtil.getScreenWidth() / Math.min(4, (itemCount & 1) + (itemCount >> 1));
        }
        return holder;
    }

    /**
     * Shows full progress in the gift's cell; calls from other threads are posted to the image
     * view so the view is only touched on the main thread. Ids with no bound holder are ignored.
     */
    public void onGiftFinish(String giftId) {
        final ViewHolder giftHolder = giftHolders.get(giftId);
        if (giftHolder != null) {
            if (ThreadUtils.isMainThread()) {
                giftHolder.img.setProgress(100);
            } else {
                giftHolder.img.post(new Runnable() {
                    @Override
                    public void run() {
                        giftHolder.img.setProgress(100);
                    }
                });
            }
        }
    }

    /**
     * Same path as onGiftFinish, but capped at 99 so only onGiftFinish shows 100.
     */
    public void onGiftProgress(String giftId, final int progress) {
        final ViewHolder giftHolder = getHolder(giftId);
        if (giftHolder != null) {
            if (ThreadUtils.isMainThread()) {
                giftHolder.img.setProgress(Math.min(99, progress));
            } else {
                giftHolder.img.post(new Runnable() {
                    @Override
                    public void run() {
                        giftHolder.img.setProgress(Math.min(99, progress));
                    }
                });
            }
        }
    }

    /**
     * Clears the highlight and the selected flag; no cells are rebound here.
     */
    public void reset() {
        if (selectedHolder != null) {
            selectedHolder.out_border.setBackgroundResource(0);
            selectedHolder = null;
        }
        if (selectedGift != null) {
            selectedGift.setSelected(false);
            selectedGift = null;
        }
    }
}
