/*
 * Shows adapter items in one horizontal row and scales, fades and marks them by their distance
 * from the strip's center, treating the nearest item as selected. setAdapter registers an observer
 * whose change callback rebuilds the row in buildItemView, which caches each item view by position
 * in mSparseArray and sets count. Every scroll step, and the first five layout passes, go through
 * onScrollChanged, which resizes the visible items, records them in list and reports the nearest
 * one to the listener. When the finger lifts, scrollRunnable polls until scrolling stops, and
 * goBack then picks the nearest item from list and scrolls toward it in small posted steps. The
 * width captured in onMeasure, count, list and selectView are shared by all these paths, so the
 * selection methods depend on a prior build and layout.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.quavelio.starspace.R;
import com.quavelio.starspace.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class HScrollView extends HorizontalScrollView {

    /**
     * The single direct child of this scroll view; the item row is added into it, and init
     * replaces it with a fresh one.
     */
    private FrameLayout mFrameLayout;
    private BaseAdapter mBaseAdapter;
    /**
     * Item views keyed by adapter position from 0; each rebuild hands the cached view back to
     * getView as its convertView, and onDetachedFromWindow empties it.
     */
    SparseArray<View> mSparseArray;
    Rect mRect = new Rect();
    OnSelectChanged changeListener;
    private DataSetObserver mObserver;
    /**
     * Row holding the item views, discarded and recreated on each rebuild.
     */
    LinearLayout linearLayout;
    /**
     * Currently selected item: the third child after a build (null with fewer than three items),
     * then moved by goBack, setSelect and the layout callback of setSelectView.
     */
    View selectView;
    /**
     * item大小的取值 dp
     */
    int item_basic = 50; //基础宽度dp
    int item_increase = 30; //最多增加多少dp

    /**
     * Items visible during the last onScrollChanged pass; goBack only chooses among these.
     */
    List<View> list = new ArrayList<>();
    /**
     * Limits the forced resize in onLayout to the first five layout passes.
     */
    int hasGo = 0; //判断是否执行过onLayout或者onScrollChange
    /**
     * Nearest item found by the previous onScrollChanged pass, which the next pass leaves out when
     * hiding markers.
     */
    View temp4Scroll;
    /**
     * Width of this view in pixels as of the last layout, read in onMeasure; half of it is the
     * center line used by every distance and ratio below.
     */
    float mWith;
    /**
     * Number of cached item views, set after a build and zeroed on detach; onScrollChanged loops
     * to it and setSelectView waits until it is non-zero.
     */
    int count;
    /**
     * Pixels moved per step when soomthScroll splits a distance.
     */
    int length = 10;//px
    /**
     * Receives the item nearest the center and its position from mSparseArray.indexOfValue;
     * onScrollChanged calls it on every pass, goBack only when the selection changes.
     */
    public interface OnSelectChanged{
        void SelectChanged(View view, int index);
    }

    public void setOnSelectChanged(OnSelectChanged changeListener){
        this.changeListener = changeListener;
    }

    public HScrollView(Context context) {
        super(context);
        init();
    }

    public HScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        mFrameLayout = new FrameLayout(getContext());
        mFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        this.addView(mFrameLayout);
        mSparseArray = new SparseArray<>();
    }

    /**
     * 用于下次添加ITEM
     */
    public void removeChildViews(){
        // Clearing first is required because a HorizontalScrollView accepts only one direct child
        // and init adds a new frame; the adapter and its observer stay registered.
        this.removeAllViews();
        init();
    }

    /**
     * A null adapter is ignored; otherwise the old observer is unregistered so the previous
     * adapter no longer triggers rebuilds.
     */
    public void setAdapter(BaseAdapter adapter){
        if(adapter != null){
            if(mBaseAdapter != null && mObserver != null){
                mBaseAdapter.unregisterDataSetObserver(mObserver);
            }
            mBaseAdapter = adapter;
            mObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    buildItemView();
                    super.onChanged();
                }
            };
            mBaseAdapter.registerDataSetObserver(mObserver);
            // Fires the new observer at once, so the row is built right away rather than on the
            // adapter's next change.
            mBaseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the whole row; the first build passes null as convertView, later builds pass the
     * cached view. The first five children then get fixed sizes in dp (30x40, 65x75, 80x80, 65x65,
     * 30x30), which onScrollChanged later overwrites for visible items.
     */
    final void buildItemView(){
        if(mBaseAdapter != null){
            if(linearLayout != null){
                // The old row is emptied before it is dropped, because a cached view that still
                // has a parent cannot be added to the new row.
                linearLayout.removeAllViews();
                mFrameLayout.removeView(linearLayout);
            }
            linearLayout = new LinearLayout(getContext());
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            for(int i = 0; i < mBaseAdapter.getCount(); i++){
                View view = mBaseAdapter.getView(i, mSparseArray.get(i), this);
                mSparseArray.put(i, view);
                linearLayout.addView(mSparseArray.get(i));
            }
            View child0 = linearLayout.getChildAt(0);
            if(child0 != null){
                child0.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dip2px(30), DisplayUtil.dip2px(40)));
            }
            View child1 = linearLayout.getChildAt(1);
            if(child1 != null){
                child1.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dip2px(65), DisplayUtil.dip2px(75)));
            }
            View child2 = linearLayout.getChildAt(2);
            if(child2 != null){
                child2.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dip2px(80), DisplayUtil.dip2px(80)));
            }
            View child3 = linearLayout.getChildAt(3);
            if(child3 != null){
                child3.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dip2px(65), DisplayUtil.dip2px(65)));
            }
            View child4 = linearLayout.getChildAt(4);
            if(child4 != null){
                child4.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dip2px(30), DisplayUtil.dip2px(30)));
            }
            mFrameLayout.addView(linearLayout);
            // count follows the cache size, and the loops in onScrollChanged rely on it.
            count = mSparseArray.size();

            selectView = linearLayout.getChildAt(2);
        }
    }

    private int getTotal(){
        int total = 0;
        for(int i = 0;i<mSparseArray.size();i++){
            total += mSparseArray.get(i).getWidth();
        }
        return total;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWith = this.getWidth();
    }

    /**
     * 调整每个item大小的方法
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Resizes each visible item by its offset from the center: div is the offset's magnitude
        // over half the width, capped at 1. With mWith 1080, offset 270 and dip2px(50), dip2px(30)
        // giving 150 and 90 px, div is 0.5, so the item becomes 195 px square at alpha 0.5; at the
        // center it reaches 240 px and alpha 0.8, and from half the width outward it stays 150 px
        // at alpha 0.2.
        list.clear();
        View tempView = null;
        // Large start value so the first visible item always becomes the nearest candidate.
        float distanceL = 999999;
        for(int i = 0; i < count; i++){
            View view = mSparseArray.get(i);
            if(isViewSee(view)){
                list.add(view);
                float a = getViewCenter(view);
                if(distanceL > Math.abs(a)){
                    distanceL = Math.abs(a);
                    tempView = view;
                }
                // Markers of every visible item except the previous nearest are hidden here; the
                // nearest of this pass is shown after the loop.
                if(temp4Scroll != view){
                    showView(view,false);
                }
                float div;
                if(Math.abs(a) < mWith/2){
                    div = Math.abs(a) / (float)(mWith/2);
                }else{
                    div = 1.0f;
                }

                // Positions 2 up to count-2 scale; the first two and the last item get a fixed
                // square of a quarter of the width minus 20 dp, e.g. 1080/4 - 60 = 210 px when
                // dip2px(20) is 60.
                if((i>=2) && (i<=count-2)){

                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    params.width = DisplayUtil.dip2px(item_basic) + (int)(DisplayUtil.dip2px(item_increase) * (1f - div));
                    params.height = DisplayUtil.dip2px(item_basic) + (int)(DisplayUtil.dip2px(item_increase) * (1f - div));
                    view.setLayoutParams(params);

                    view.setAlpha((float)(0.2 + 0.6*(1f - div)));
                }else{
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    params.width = (int)mWith/4 - DisplayUtil.dip2px(20);
                    params.height = (int)mWith/4 - DisplayUtil.dip2px(20);
                    view.setLayoutParams(params);
                }
            }
        }
        // showView ignores null, which is what tempView stays when no item is visible.
        showView(tempView,true);

        temp4Scroll = tempView;
        if(changeListener != null){
            // Reported on every pass, even when the nearest item has not changed.
            changeListener.SelectChanged(tempView,mSparseArray.indexOfValue(tempView));
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Starts far from any real scroll position so the first run never matches and always polls at
     * least once more.
     */
    int currentX = -999999999;
    int scrollDealy = 50;
    /**
     * Posted on finger lift; it reposts itself every 50 ms until getScrollX reads the same twice
     * in a row, meaning the fling has ended, then snaps with goBack on the UI thread.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if(getScrollX() == currentX){
                SystemClock.sleep(20);
                goBack();
                // Drops any other pending copies, such as one posted by a later finger lift, so
                // only one snap runs.
                getHandler().removeCallbacks(this);
            }else{
                currentX = getScrollX();
                postDelayed(this,scrollDealy);
            }
        }
    };

    /**
     * 控制滚动和大小变小回去
     */
    final void goBack(){
        // Picks from list the item whose center offset is smallest in magnitude, keeping the
        // signed offset as distance; when it differs from selectView the old item's markers are
        // hidden, and the new item is reported and marked only when a listener is set.
        View tempSelectView = null;
        float distance  = 100000000;
        for (View view:list){
            float dis = getViewCenter(view);
            if(Math.abs(dis) < Math.abs(distance)){
                distance = dis;
                tempSelectView = view;
            }
        }
        if(selectView != tempSelectView){
            showView(selectView,false);
            selectView = tempSelectView;
            if(changeListener != null){
                changeListener.SelectChanged(selectView,mSparseArray.indexOfValue(selectView));
                showView(selectView,true);
            }
        }
        // The move is the offset reduced by its share of half the width times the 30 dp growth:
        // with mWith 1080, distance 200 and dip2px(30) of 90, div is about 0.37 and move is about
        // 200 - 33 = 167 px.
        float div = distance / (mWith/2);
        float move = distance - div * DisplayUtil.dip2px(item_increase);
        soomthScroll(move);

    }

    /**
     * 获取view中心相对控件中心的水平偏移
     * @param view
     * @return
     */
    final float getViewCenter(View view){
        // Window x of the view's center minus half the strip width and a further 22 dp; negative
        // means left of that reference. A view at window x 400 with width 200, mWith 1080 and 22
        // dp as 66 px gives 400 + 100 - 540 - 66 = -106.
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[0] + view.getWidth()/2 - mWith/2 - DisplayUtil.dip2px(22);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the finger lift is acted on, and every event still goes to super, so normal drag
        // and fling are kept.
        switch (ev.getAction()){
            case MotionEvent.ACTION_UP:
                post(scrollRunnable);
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isViewSee(View v){
        // getLocalVisibleRect returns false when no part of the view is visible, so fully clipped
        // items are skipped.
        return v.getLocalVisibleRect(mRect);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs the resize pass with zero scroll values on the first five layouts, so sizes and
        // markers are applied before any user scroll; later layouts leave sizes alone.
        if(hasGo < 5){
            onScrollChanged(0, 0, 0, 0);
            hasGo++;
            mRect = new Rect();
            this.getHitRect(mRect);
        }
    }

    /**
     * Moves by f on a new background thread in steps of length pixels 15 ms apart, then the
     * remainder; Java's % keeps the sign, so f = -37 gives three steps of -10 and a final -7. Each
     * call starts its own thread, so overlapping calls add their moves together.
     */
    private void soomthScroll(final float f){
        new Thread(new Runnable() {
            @Override
            public void run() {
                int time = (int) (f / length);
                float length_f = f % length;
                for(int i = 0; i < Math.abs(time); i++){
                    SystemClock.sleep(15);
                    actionThreadMove(f > 0 ? length : -1 * length);
                }
                SystemClock.sleep(15);
                actionThreadMove(length_f);
            }
        }).start();
    }

    /**
     * Posts to the UI thread because scrollBy must run there; the cast drops the fraction, so 6.7
     * moves 6 px.
     */
    final void actionThreadMove(final float len){
        post(new Runnable() {
            @Override
            public void run() {
                scrollBy((int)len, 0);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Emptying the cache and count makes later scroll passes loop over nothing and
        // setSelectView's callback return early.
        mSparseArray.clear();
        count = 0;
        super.onDetachedFromWindow();
    }

    /**
     * 设置当前选中项要在数量加载完以后
     */
    public void setSelectView(){
        // Waits for a global layout with items present; until count is non-zero the callback
        // returns and stays registered. It then selects the middle item at (count+1)/2 - 1, so 5
        // items give index 2 and 4 give index 1, scrolls toward it, snaps with goBack after 100 ms
        // and unregisters itself.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {
                if(count == 0){
                    return;
                }
                int center = (count + 1)/2;
                selectView = mSparseArray.get(center - 1);
                showView(selectView, true);
                int left = selectView.getLeft();
                int x = left + DisplayUtil.dip2px(item_basic)/2;
                float a = getViewCenter(selectView);
                float div = a/(mWith/2);
                if(div > 1){
                    div = 1;
                }
                int move = 0;
                // With 11 or more items the scroll uses a fixed formula: 12 items, a 1080 px width
                // and dip2px(50) of 150 give 2 * 150 / 2 + 540 = 690 px.
                if(count < 11){
                    move = (int) (x - HScrollView.this.getWidth()/2 - div * DisplayUtil.dip2px(item_increase));
                }else{
                    move = (count - 10) * DisplayUtil.dip2px(item_basic)/2 + HScrollView.this.getWidth()/2;
                }

                scrollBy(move,0);

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goBack();
                    }
                },100);

                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }


    public void showView(View view, boolean show) {
        // Toggles both avatar views together, and does nothing for a null item or one lacking
        // either view.
        if(view != null) {
            View ivAvatar = view.findViewById(R.id.iv_avatar);
            View ivAvatarSelected = view.findViewById(R.id.iv_avatar_selected);
            if(ivAvatar != null && ivAvatarSelected != null){
                ivAvatar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                ivAvatarSelected.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    public int getCurrentSelect(){
        // Position of the selected item, or -1 when it is null or not cached; positions equal
        // array indexes because keys run from 0 without gaps.
        return mSparseArray.indexOfValue(selectView);
    }

    /**
     * 设置当前选中
     * @param selectIndex
     */
    public void setSelect(int selectIndex) {
        // Jumps in a single scrollBy with no stepping and no listener call; with offset 270, mWith
        // 1080 and dip2px(30) of 90, div is 0.5 and the move is 270 - 45 = 225 px.
        showView(selectView,false);
        selectView = mSparseArray.get(selectIndex);
        float a = getViewCenter(selectView);
        float div = a/(mWith/2);
        int move = (int) (a - div * DisplayUtil.dip2px(item_increase));
        scrollBy(move, 0);
        showView(selectView,true);
    }
}
