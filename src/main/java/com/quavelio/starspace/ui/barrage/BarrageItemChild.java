/*
 * A RelativeLayout whose content comes from the item_barrage layout, inflated into itself by each
 * constructor, so callers get a ready view with no further setup.
 */
package com.quavelio.starspace.ui.barrage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavelio.starspace.R;

public class  BarrageItemChild extends RelativeLayout{

    public BarrageItemChild(Context context) {
        super(context);
        init(context);
    }

    public BarrageItemChild(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BarrageItemChild(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        // Passing this as root attaches the inflated views to this layout instead of returning a
        // detached tree.
        View.inflate(context, R.layout.item_barrage,this);
    }
}
