/*
 * Image view that throttles taps: after a release or cancel, further releases and cancels within
 * one second return false instead of reaching ImageView, so a quick second tap is not handled as a
 * click.
 */
package utils.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class SImageView extends ImageView {

    public SImageView(Context context) {
        super(context);
    }

    public SImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean touchEnabled = true; 
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (this.touchEnabled) {
                this.touchEnabled = false; 
                // A Handler created here posts to the current thread's looper, normally the UI
                // thread, and re-enables touches after 1000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        touchEnabled = true; 
                    }
                }, 1000);
            }
            else {
                return false;
            }
            break;
        }
        return super.onTouchEvent(event);
    }

}
