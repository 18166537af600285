/*
 * List view that scrolls toward its end after a height change and refreshes its adapter after a
 * state restore. Both actions are posted to a Handler, so they run after the current pass instead
 * of during it.
 */
package utils.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.ListView;

import utils.Logger2;

public class SListView extends ListView {
    private boolean needReLoc = true;
    private static final Logger2 LOGGER = new Logger2("SListView");

    public SListView(Context context) {
        super(context);
    }

    public SListView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);    
    }

    public SListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);   
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // Posting defers the refresh until the restore has finished; only BaseAdapter exposes
        // notifyDataSetChanged, which is why the instanceof check is needed.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if(getAdapter() instanceof BaseAdapter) {
                        BaseAdapter adapter = ((BaseAdapter) getAdapter());
                        if(null != adapter) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    LOGGER.warn("onRestoreInstanceState", e.toString());
                }
            }
        });
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    private int count = 0;
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.count = this.getCount();
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips the first sizing (oldh is 0), empty lists, and lists where setNeedReLoc(false) was
        // called.
        if(0 != oldh && this.count > 0 && this.needReLoc) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Passes a position past the last counted item, for example 120 for 20 items,
                    // after a 200 ms delay that lets the new size settle.
                    setSelection(count + 100);
                }

            }, 200);
        }
    }

    /**
     * Passing false stops onSizeChanged from jumping toward the end of the list.
     */
    public void setNeedReLoc(boolean need) { 
        this.needReLoc = need;
    }
}
