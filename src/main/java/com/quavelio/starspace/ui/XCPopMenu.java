/*
 * Builds a dropdown popup menu from a list of items, showing each item as a fixed-size, centered
 * text row. When a row is tapped, the menu reports that row's id to a MenuListener and then
 * closes. Each show method first displays the window through PopupWindow and then calls afterShow.
 * afterShow dims the host Activity's window and installs dismiss handling that restores the window
 * and calls the optional OnDismissListener. Item ids travel as view tags from construction to
 * onClick.
 */
package com.quavelio.starspace.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.cyvolio.kankan.player.util.KankanUIUtils;

import java.util.List;

public class XCPopMenu extends PopupWindow implements View.OnClickListener{
    
    /**
     * Receives the id of the row the user tapped, just before the menu closes.
     */
    public interface MenuListener{
        public abstract void onPopItemClicked(int id);
    }
    
    public interface OnDismissListener{
        public void onDismiss();
    }

    /**
     * One menu row: its id is handed back on click and its title is the row text. A disabled row
     * is still shown, but its view is disabled.
     */
    public static class PopupItem{
        private int mId;
        private String mTitle;
        private boolean mEnabled;
        
        public PopupItem(int id, String title){
            mId = id;
            mTitle = title;
            mEnabled = true;
        }
        
        public PopupItem(int id, String title, boolean enabled) {
            mId = id;
            mTitle = title;
            mEnabled = enabled;
        }
    }   
    
    private Context mContext;
    private MenuListener mListener;
    private OnDismissListener mDismissListener;
    
    public XCPopMenu(Context context, List<PopupItem> items, MenuListener listener) {
        super(context);
        mContext = context;
        mListener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.window_popup_menu, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty StateListDrawable gives the window a non-null, invisible background. Together
        // with outside touchability, this lets taps outside the menu close it.
        setBackgroundDrawable(new StateListDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popup_slide_top);
        setFocusable(true);
        setTouchable(true);
        
        LinearLayout container = (LinearLayout) view.findViewById(R.id.frame_content);
        // Taps on the container itself, outside any row, close the menu without notifying the
        // listener.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(); 
            }
        });
        
        for(PopupItem item:items){
            TextView textView = new TextView(context);
            // Rows are 115 by 35 dp, converted to pixels for the current density.
            textView.setWidth(KankanUIUtils.dip2px(context, 115));
            textView.setHeight(KankanUIUtils.dip2px(context, 35));
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.selector_app_bg_popup_item);
            textView.setTextColor(mContext.getResources().getColor(android.R.color.black));
            // The id is stored as a boxed Integer tag so onClick can read it back from the tapped
            // view.
            textView.setTag(item.mId);
            textView.setText(item.mTitle);
            textView.setEnabled(item.mEnabled);
            textView.setOnClickListener(this);
            container.addView(textView);
        }

    }

    private void afterShow(){
        // Runs only for a non-null Activity context. Otherwise nothing is dimmed and no dismiss
        // callback is installed, so the OnDismissListener set below is not called.
        if(!(null == mContext || !(mContext instanceof Activity))){
            final View parentView = ((Activity) mContext).getWindow().getDecorView();
            parentView.setAlpha(0.7f);
            // Uses PopupWindow's own listener slot, which the public setOnDismissListener below
            // leaves alone. The decor view alpha goes back to 1.0 before the custom listener runs.
            super.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    parentView.setAlpha(1.0f);
                    if(null != mDismissListener)
                        mDismissListener.onDismiss();
                }
            });
        }
    }
    
    @Override
    public void onClick(View view) {
        // Reads back the tag set in the constructor and notifies before closing.
        mListener.onPopItemClicked((Integer) view.getTag()); 
        this.dismiss(); 
    }
    
    /**
     * Only stores the callback; it is invoked from the handler that afterShow installs.
     */
    public void setOnDismissListener(OnDismissListener listener){
        mDismissListener = listener;
    }
    
    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor); 
        afterShow();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff); 
        afterShow();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity); 
        afterShow();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y); 
        afterShow();
    }
}
