/*
 * Splits a gift list into pages of eight for a ViewPager, each page a four-column GridView with
 * its own GiftGridAdapter. The adapter of each page is kept by page position from instantiateItem
 * until destroyItem, and progress updates, refreshes and reset loop over just those live adapters.
 * A grid tap selects a gift when GiftListDigHelper accepts it, moves the selected flag away from
 * currentGift, redraws every live page and reports the gift to the listener.
 */
package com.quavelio.starspace.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.live.Gift;
import com.quavelio.starspace.ui.liveview.GiftListDigHelper;

import java.util.Collections;
import java.util.List;

public class GiftViewPagerAdapter extends PagerAdapter implements AdapterView.OnItemClickListener {

    public static final int TYPE_MOBILE = 1;
    public static final int TYPE_STATIC = 2;

    public interface OnGiftSelectedListener {
        void onGiftSelected(Gift gift);
    }

    private final Context context;
    private final List<Gift> gifts;
    private final OnGiftSelectedListener onGiftSelectedListener;
    private Gift currentGift;
    /**
     * Page position to that page's grid adapter; only pages currently instantiated are present.
     */
    private SparseArray<GiftGridAdapter> adapters = new SparseArray<GiftGridAdapter>();
    private int itemType;

    public GiftViewPagerAdapter(Context context, List<Gift> gifts, OnGiftSelectedListener onGiftSelectedListener, int type) {
        this.context = context;
        this.gifts = gifts;
        this.onGiftSelectedListener = onGiftSelectedListener;
        this.itemType = type;
    }

    /**
     * Page index times eight gives the first gift, e.g. page 2 covers indices 16 to 23, cut at the
     * list end. The sublist is a view backed by gifts, and pages out of range get an empty list.
     */
    private List<Gift> getAdapterData(int index) {
        int startIndex = index << 3;
        if (startIndex < gifts.size() && startIndex >= 0) {
            return gifts.subList(startIndex, Math.min(startIndex + 8, gifts.size()));
        }
        return Collections.emptyList();
    }

    /**
     * Picks the cell layout from the type given at construction; any other type yields 0.
     */
    private int getGridAdapterResId() {
        int itemRes = 0;
        switch (itemType) {
            case TYPE_MOBILE:
                itemRes = R.layout.dlg_gift_item_mobilelive;
                break;
            case TYPE_STATIC:
                itemRes = R.layout.dlg_gift_item;
                break;
            default:
                itemRes = 0;
                break;
        }
        return itemRes;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((View) object));
        adapters.remove(position);
    }

    @Override
    public int getCount() {
        if (gifts != null) {
            // Rounds up to whole pages: 17 gifts give 2 full pages plus 1 for the remainder, so 3.
            return (gifts.size() >> 3) + (gifts.size() % 8 != 0 ? 1 : 0);
        }
        return 0;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        GridView giftGrid = new GridView(context);
        giftGrid.setNumColumns(4);
        GiftGridAdapter adapter = new GiftGridAdapter(context, getGridAdapterResId(), getAdapterData(position), itemType);
        giftGrid.setAdapter(adapter);
        adapters.put(position, adapter);
        giftGrid.setOnItemClickListener(this);
        container.addView(giftGrid);
        return giftGrid;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Stops at the first adapter whose setGiftProgress returns true, so at most one page is
     * updated per call.
     */
    public void onGiftFinish(String giftId) {
        for (int i = 0; i < adapters.size(); i++) {
            GiftGridAdapter adapter = adapters.valueAt(i);
            if (adapter != null && adapter.setGiftProgress(giftId, 100)) {
                break;
            }
        }
    }

    /**
     * Capped at 99 so that only onGiftFinish passes 100.
     */
    public void onGiftProgress(String giftId, int progress) {
        for (int i = 0; i < adapters.size(); i++) {
            GiftGridAdapter adapter = adapters.valueAt(i);
            if (adapter != null && adapter.setGiftProgress(giftId, Math.min(99, progress))) {
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        // Ignores taps from grids not backed by GiftGridAdapter and positions whose item is not a
        // Gift.
        if (adapter == null || !(adapter instanceof GiftGridAdapter)) return;
        Object obj = adapter.getItem(position);
        if (obj == null || !(obj instanceof Gift)) return;
        Gift gift = (Gift) obj;
        // Tapping the current gift again does nothing, and a gift is only selected when
        // checkGiftAndDownloadNecessary returns true. Every live page is redrawn because the old
        // and new gift can sit on different pages.
        if (gift != currentGift && GiftListDigHelper.checkGiftAndDownloadNecessary(gift)) {
            gift.setSelected(true);
            if (currentGift != null) {
                currentGift.setSelected(false);
            }
            currentGift = gift;
            for (int i = 0; i < adapters.size(); i++) {
                GiftGridAdapter gridAdapter = adapters.valueAt(i);
                if (gridAdapter != null) {
                    gridAdapter.notifyDataSetChanged();
                }
            }
            if (onGiftSelectedListener != null) {
                onGiftSelectedListener.onGiftSelected(gift);
            }
        }
    }


    public void refresh() {
        for (int i = 0; i < adapters.size(); i++) {
            GiftGridAdapter adapter = adapters.valueAt(i);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * index counts entries of the SparseArray in key order, not page positions; once pages are
     * destroyed the two differ.
     */
    public void refresh(int index) {
        if (index >= 0 && index < adapters.size()) {
            GiftGridAdapter adapter = adapters.valueAt(index);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stops after the first adapter whose reset returns true, then forgets currentGift so a later
     * tap on that gift selects it again.
     */
    public void reset() {
        for (int i = 0; i < adapters.size(); i++) {
            GiftGridAdapter adapter = adapters.valueAt(i);
            if (adapter != null && adapter.reset()) {
                break;
            }
        }
        currentGift = null;
    }
}
