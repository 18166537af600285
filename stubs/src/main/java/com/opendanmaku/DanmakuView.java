// Stand-in for opendanmaku's DanmakuView (not served): a plain View that runs the items it is given
// from right to left in lines. a(item) queues an item at the end, b(item) at the front.
package com.opendanmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DanmakuView extends View {

    private static final float GAP = 30f;

    private final LinkedList<a_2> mWaiting = new LinkedList<a_2>();
    private final List<a_2> mRunning = new ArrayList<a_2>();

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void a(a_2 item) {
        synchronized (mWaiting) {
            mWaiting.addLast(item);
        }
        postInvalidateOnAnimation();
    }

    public void b(a_2 item) {
        synchronized (mWaiting) {
            mWaiting.addFirst(item);
        }
        postInvalidateOnAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        int width = getWidth();
        synchronized (mWaiting) {
            while (!mWaiting.isEmpty()) {
                a_2 item = mWaiting.getFirst();
                int line = freeLine(item, now, width);
                if (line < 0) {
                    break;
                }
                mWaiting.removeFirst();
                item.line = line;
                item.startTime = now;
                mRunning.add(item);
            }
        }
        Iterator<a_2> running = mRunning.iterator();
        while (running.hasNext()) {
            a_2 item = running.next();
            float x = item.left(now, width);
            if (x + item.getWidth() < 0) {
                running.remove();
                continue;
            }
            item.draw(canvas, x, item.line * lineHeight(item));
        }
        if (!mRunning.isEmpty() || !mWaiting.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }

    private float lineHeight(a_2 item) {
        return item.getHeight() + GAP / 3;
    }

    private int freeLine(a_2 item, long now, int width) {
        int lines = Math.max(1, (int) (getHeight() / lineHeight(item)));
        for (int line = 0; line < lines; line++) {
            boolean free = true;
            for (a_2 other : mRunning) {
                if (other.line == line && other.left(now, width) + other.getWidth() + GAP > width) {
                    free = false;
                    break;
                }
            }
            if (free) {
                return line;
            }
        }
        return -1;
    }
}
