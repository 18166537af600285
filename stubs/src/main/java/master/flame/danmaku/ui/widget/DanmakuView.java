// Stand-in for DanmakuFlameMaster's DanmakuView (not served): a plain View that scrolls the queued
// danmakus from right to left in lines, through the context's custom drawing when one is set,
// else as text. Use it in layouts for the app's IDanmakuView / master.flame.danmaku.a.f views.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.a.c_2;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.a.a_2;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.i;
import master.flame.danmaku.danmaku.model.d;

public class DanmakuView extends View implements IDanmakuView {

    /** Gap kept between two danmakus on one line, in pixels. */
    private static final float GAP = 20f;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final c_2 mClock = new c_2();
    private final List<d> mPending = new ArrayList<d>();
    private final List<d> mShowing = new ArrayList<d>();
    private DanmakuContext mContext;
    private c_2.a_2 mCallback;
    private boolean mPrepared;
    private boolean mDrawingCache;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void a(a_2 parser, DanmakuContext context) {
        mContext = context;
        context.attach(this);
        synchronized (mPending) {
            if (parser != null && parser.getDanmakus() != null) {
                mPending.addAll(parser.getDanmakus().items);
            }
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mPrepared = true;
                if (mCallback != null) {
                    mCallback.prepared();
                }
            }
        });
    }

    @Override
    public void d() {
        mClock.start();
        postInvalidateOnAnimation();
    }

    @Override
    public void c() {
        mDrawingCache = true;
    }

    @Override
    public void a(d danmaku) {
        synchronized (mPending) {
            mPending.add(danmaku);
        }
        postInvalidateOnAnimation();
    }

    @Override
    public long getCurrentTime() {
        return mClock.time();
    }

    @Override
    public boolean a() {
        return isPrepared();
    }

    @Override
    public boolean b() {
        return isPaused();
    }

    @Override
    public void e() {
        pause();
    }

    @Override
    public void f() {
        resume();
    }

    @Override
    public void g() {
        release();
    }

    @Override
    public boolean isPrepared() {
        return mPrepared;
    }

    @Override
    public boolean isPaused() {
        return mClock.isPaused();
    }

    @Override
    public void pause() {
        mClock.pause();
    }

    @Override
    public void resume() {
        mClock.resume();
        postInvalidateOnAnimation();
    }

    @Override
    public void release() {
        mPrepared = false;
        mClock.pause();
        i stuffer = mContext != null ? mContext.v : null;
        synchronized (mPending) {
            for (d danmaku : mShowing) {
                if (stuffer != null) {
                    stuffer.releaseResource(danmaku);
                }
            }
            mShowing.clear();
            mPending.clear();
        }
        mMainHandler.removeCallbacksAndMessages(null);
        invalidate();
    }

    @Override
    public void setCallback(c_2.a_2 callback) {
        mCallback = callback;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mContext == null || !mClock.isStarted()) {
            return;
        }
        long now = mClock.time();
        if (mCallback != null) {
            mCallback.updateTimer(mClock.timer());
        }
        int width = getWidth();
        boolean hadDanmakus = !mShowing.isEmpty();
        synchronized (mPending) {
            // bring in the danmakus whose time has come and that find a free line
            Iterator<d> pending = mPending.iterator();
            while (pending.hasNext()) {
                d danmaku = pending.next();
                if (danmaku.time > now) {
                    continue;
                }
                if (now - danmaku.time > mContext.B.maxDuration) {
                    pending.remove();
                    continue;
                }
                measure(danmaku);
                int line = freeLine(danmaku, now, width);
                if (line >= 0) {
                    danmaku.line = line;
                    pending.remove();
                    mShowing.add(danmaku);
                }
            }
        }
        Iterator<d> showing = mShowing.iterator();
        while (showing.hasNext()) {
            d danmaku = showing.next();
            float x = left(danmaku, now, width);
            if (x + danmaku.width < 0) {
                showing.remove();
                if (mContext.v != null) {
                    mContext.v.releaseResource(danmaku);
                }
                continue;
            }
            if (mContext.z.measureResetFlag != danmaku.measureFlag) {
                measure(danmaku);
            }
            float y = danmaku.line * lineHeight();
            draw(canvas, danmaku, x, y);
            if (!danmaku.shown) {
                danmaku.shown = true;
                if (mCallback != null) {
                    mCallback.danmakuShown(danmaku);
                }
            }
        }
        if (hadDanmakus && mShowing.isEmpty() && mCallback != null) {
            mCallback.drawingFinished();
        }
        if (!mClock.isPaused() && (!mShowing.isEmpty() || !mPending.isEmpty())) {
            postInvalidateOnAnimation();
        }
    }

    private long duration(d danmaku) {
        return Math.max(1, (long) (danmaku.duration.value * mContext.k));
    }

    /**
     * Every danmaku takes this scrolling position, whatever its type, so fixed danmakus (TYPE_FIX)
     * move right to left like the rest; the library keeps top and bottom fixed danmakus in place
     * for their whole duration.
     */
    private float left(d danmaku, long now, int width) {
        float progress = (now - danmaku.time) / (float) duration(danmaku);
        return width - progress * (width + danmaku.width);
    }

    private float lineHeight() {
        float height = mContext.y.textHeight();
        for (d danmaku : mShowing) {
            height = Math.max(height, danmaku.height);
        }
        return height;
    }

    /** The first line whose last danmaku has moved far enough in, or -1 if none is free. */
    private int freeLine(d danmaku, long now, int width) {
        // Line height is the tallest showing danmaku or the displayer's text height, so one tall
        // custom view makes every line taller and fewer lines fit the view's height.
        float lineHeight = Math.max(1f, Math.max(lineHeight(), danmaku.height));
        int lines = Math.max(1, (int) (getHeight() / lineHeight));
        int limit = mContext.maxLines(danmaku.type);
        if (limit > 0) {
            lines = Math.min(lines, limit);
        }
        for (int line = 0; line < lines; line++) {
            boolean free = true;
            for (d other : mShowing) {
                if (other.line == line && left(other, now, width) + other.width + GAP > width) {
                    free = false;
                    break;
                }
            }
            if (free) {
                return line;
            }
        }
        // every line is busy: wait, unless this type may overlap
        return mContext.overlapForbidden(danmaku.type) ? -1 : 0;
    }

    private void measure(d danmaku) {
        i stuffer = mContext.v;
        if (stuffer != null) {
            stuffer.prepare(danmaku, false);
        } else {
            CharSequence text = danmaku.c != null ? danmaku.c : "";
            danmaku.width = mContext.y.paint.measureText(text, 0, text.length()) + 2 * danmaku.m;
            danmaku.height = mContext.y.textHeight() + 2 * danmaku.m;
        }
        if (danmaku.cache != null) {
            danmaku.cache.recycle();
            danmaku.cache = null;
        }
        danmaku.measureFlag = mContext.z.measureResetFlag;
    }

    private void draw(Canvas canvas, d danmaku, float x, float y) {
        // With the drawing cache on, the library builds danmaku bitmaps on a separate
        // cache-building thread; this stub renders each danmaku's bitmap lazily here, on the main
        // thread, the first time it is drawn after each measure.
        if (mDrawingCache && danmaku.width > 0 && danmaku.height > 0) {
            if (danmaku.cache == null) {
                danmaku.cache = Bitmap.createBitmap((int) Math.ceil(danmaku.width), (int) Math.ceil(danmaku.height),
                        Bitmap.Config.ARGB_8888);
                drawContent(new Canvas(danmaku.cache), danmaku);
            }
            canvas.drawBitmap(danmaku.cache, x, y, null);
            return;
        }
        canvas.save();
        canvas.translate(x, y);
        drawContent(canvas, danmaku);
        canvas.restore();
    }

    private void drawContent(Canvas canvas, d danmaku) {
        i.a_2 holder = (i.a_2) danmaku.viewHolder;
        canvas.save();
        canvas.translate(danmaku.m, danmaku.m);
        if (mContext.v != null && holder != null) {
            holder.itemView.draw(canvas);
        } else {
            CharSequence text = danmaku.c != null ? danmaku.c : "";
            float shadow = mContext.y.config.shadowRadius;
            if (shadow > 0) {
                mContext.y.paint.setShadowLayer(shadow, 0, 0, danmaku.k != 0 ? danmaku.k : 0xff000000);
            } else {
                mContext.y.paint.clearShadowLayer();
            }
            canvas.drawText(text, 0, text.length(), 0, -mContext.y.paint.ascent(), mContext.y.paint);
        }
        canvas.restore();
    }
}
