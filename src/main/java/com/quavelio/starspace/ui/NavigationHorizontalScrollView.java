/*
 * Shows an adapter's item views in one horizontal row inside a scroll view, and rebuilds the row
 * whenever the adapter reports a data change. init makes a FrameLayout the single child of the
 * scroll view and creates a position-to-view cache. buildItemView asks the adapter for each view,
 * passing in the cached view for reuse, and places the views in a fresh LinearLayout inside that
 * frame. setAdapter registers a DataSetObserver, and attach and detach re-register and unregister
 * it, so the adapter holds no observer while the view is detached. Clicks are mapped back to
 * positions through the cache and passed to OnItemClickListener.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class NavigationHorizontalScrollView extends HorizontalScrollView implements View.OnClickListener {

    private BaseAdapter mBaseAdapter;

    private FrameLayout mFrameLayout;

    /**
     * Item views keyed by adapter position. buildItemView fills it and onClick searches it.
     * Entries whose keys lie beyond the current count stay in it after the count shrinks.
     */
    private SparseArray<View> mSparseArray;

    /**
     * Set to the clicked position in onClick and reset to 0 on every data change.
     */
    private int oldPosition;

    private OnItemClickListener onItemClickListener;

    private DataSetObserver mDataSetObserver;

    /**
     * True while mDataSetObserver is registered with mBaseAdapter. It prevents registering twice
     * and prevents unregistering an observer that is not registered.
     */
    private boolean mObserverRegistered;

    /**
     * 构建View
     */
    private void buildItemView() {
        // Views kept in mSparseArray are passed back to getView as convertView and stored under
        // their position key. The previous row in the frame is replaced on every call.
        if (mBaseAdapter != null) {
            mFrameLayout.removeAllViews();
            LinearLayout linearLayout = new LinearLayout(getContext());
            for (int i = 0; i < mBaseAdapter.getCount(); i++) {
                View v = mBaseAdapter.getView(i, mSparseArray.get(i), this);
                // A view reused from the cache still sits inside the previous row. That row was
                // removed from the frame but keeps its children, so the view is detached first,
                // because a view can have only one parent.
                if (v.getParent() instanceof ViewGroup) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
                // The click listener is attached only if one is set at build time. A listener set
                // later takes effect on the next rebuild.
                if (onItemClickListener != null) {
                    v.setOnClickListener(this);
                }
                mSparseArray.put(i, v);
                linearLayout.addView(mSparseArray.get(i));
            }
            mFrameLayout.addView(linearLayout);
        }

    }

    private View getItemView(int position) {
        return mSparseArray.get(position);
    }

    private void init() {
        // Runs from every constructor and from removeChildViews. A HorizontalScrollView accepts
        // only one direct child, and this frame is that child.
        mFrameLayout = new FrameLayout(getContext());
        mFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(mFrameLayout);
        mSparseArray = new SparseArray<>();
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // indexOfValue compares by reference and returns an index into the sparse array. That
            // index equals the position while the keys run contiguously from 0. A view that is not
            // cached gives -1.
            int position = mSparseArray.indexOfValue(v);
            oldPosition = position;
            onItemClickListener.click(position);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers after a detach and rebuilds, since data changes made while detached were
        // not observed.
        if (mBaseAdapter != null && mDataSetObserver != null && !mObserverRegistered) {
            mBaseAdapter.registerDataSetObserver(mDataSetObserver);
            mObserverRegistered = true;
            buildItemView();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering here keeps the adapter from holding this view through the observer once it
        // is off screen.
        if (mObserverRegistered) {
            mBaseAdapter.unregisterDataSetObserver(mDataSetObserver);
            mObserverRegistered = false;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void removeChildViews() {
        // Clears the frame and recreates it with an empty cache. The adapter and observer are
        // kept, so the next data change or attach rebuilds into the new frame.
        removeAllViews();
        init();
    }

    public NavigationHorizontalScrollView(Context context) {
        super(context);
        init();
    }

    public NavigationHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NavigationHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public void setAdapter(BaseAdapter baseAdapter) {
        // A null adapter is ignored and the current one stays in place.
        if (baseAdapter != null) {
            if (mObserverRegistered) {
                mBaseAdapter.unregisterDataSetObserver(mDataSetObserver);
                mObserverRegistered = false;
            }
            mBaseAdapter = baseAdapter;
            // Each call replaces the previous observer. notifyDataSetChanged then triggers the first
            // build and resets oldPosition to 0.
            mDataSetObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    oldPosition = 0;
                    buildItemView();
                    super.onChanged();
                }
            };
            mBaseAdapter.registerDataSetObserver(mDataSetObserver);
            mObserverRegistered = true;
            mBaseAdapter.notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void click(int position);
    }


}
