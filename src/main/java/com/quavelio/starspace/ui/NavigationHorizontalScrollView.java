package com.quavelio.starspace.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Single-row horizontal strip built from a BaseAdapter. The only direct child is a FrameLayout
 * that holds a LinearLayout of item views.
 */
public class NavigationHorizontalScrollView extends HorizontalScrollView implements View.OnClickListener {

    private BaseAdapter mBaseAdapter;

    private FrameLayout mFrameLayout;

    private SparseArray<View> mSparseArray;

    private int oldPosition;

    private OnItemClickListener onItemClickListener;

    /**
     * 构建View
     */
    private void buildItemView() {
        // Views kept in mSparseArray are passed back to getView as convertView and stored under
        // their position key. A new row is added to the frame on every call.
        if (mBaseAdapter != null) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            for (int i = 0; i < mBaseAdapter.getCount(); i++) {
                View v = mBaseAdapter.getView(i, mSparseArray.get(i), this);
                mSparseArray.put(i, v);
                linearLayout.addView(mSparseArray.get(i));
            }
            mFrameLayout.addView(linearLayout);
        }

    }

    private View getItemView(int position) {
        return mSparseArray.get(position);
    }

    /**
     * HorizontalScrollView accepts only one direct child, so every other view goes inside this
     * frame.
     */
    private void init() {
        mFrameLayout = new FrameLayout(getContext());
        mFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(mFrameLayout);
        mSparseArray = new SparseArray<>();
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // Keys are 0..n-1 in insertion order, so the index equals the position. indexOfValue
            // compares by reference and gives -1 for a view it does not hold.
            int position = mSparseArray.indexOfValue(v);
            oldPosition = position;
            onItemClickListener.click(position);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * The frame is the single child the scroll view needs, so it is recreated right after
     * clearing.
     */
    public void removeChildViews() {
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
        if (baseAdapter != null) {
            mBaseAdapter = baseAdapter;
            // Each call registers one more observer. notifyDataSetChanged then triggers the first
            // build and resets oldPosition to 0.
            mBaseAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    oldPosition = 0;
                    buildItemView();
                    super.onChanged();
                }
            });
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
